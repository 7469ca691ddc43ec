/*
 * Wraps a native float sequence that is held only by the address in swigCPtr; each method forwards
 * that address and the wrapper itself to a matching sapkitJNI call, so no element data lives on
 * the Java side. The public constructors create and own a new native object, and delete, also run
 * from finalize, releases it at most once.
 */
package com.rentetix.sapkit.core;

public class FloatVector {
  private long swigCPtr;
  /**
   * True only while this wrapper must free the native object; the protected constructor lets a
   * caller adopt an address without taking ownership.
   */
  protected boolean swigCMemOwn;

  protected FloatVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FloatVector obj) {
    // A null wrapper becomes address 0 when passed to native calls.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Zeroing the address after the first call makes any further delete or finalize a no-op, and
    // clearing the flag first keeps the native delete from running twice.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sapkitJNI.delete_FloatVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public FloatVector() {
    this(sapkitJNI.new_FloatVector__SWIG_0(), true);
  }

  public FloatVector(long n) {
    this(sapkitJNI.new_FloatVector__SWIG_1(n), true);
  }

  public long size() {
    return sapkitJNI.FloatVector_size(swigCPtr, this);
  }

  public long capacity() {
    return sapkitJNI.FloatVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    sapkitJNI.FloatVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return sapkitJNI.FloatVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    sapkitJNI.FloatVector_clear(swigCPtr, this);
  }

  public void add(float x) {
    sapkitJNI.FloatVector_add(swigCPtr, this, x);
  }

  public float get(int i) {
    return sapkitJNI.FloatVector_get(swigCPtr, this, i);
  }

  public void set(int i, float x) {
    sapkitJNI.FloatVector_set(swigCPtr, this, i, x);
  }

}
