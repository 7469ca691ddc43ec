/*
 * Wraps a native sequence of strings by address, and every method hands swigCPtr and this wrapper
 * to sapkitJNI, so strings cross the boundary one at a time on add, get and set. Public
 * constructors create and own the native object, and delete, also called from finalize, frees it
 * at most once.
 */
package com.rentetix.sapkit.core;

public class StringVector {
  private long swigCPtr;
  /**
   * When false, delete only forgets the address and leaves the native object alive, as for an
   * address adopted through the protected constructor.
   */
  protected boolean swigCMemOwn;

  protected StringVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StringVector obj) {
    // A null wrapper is sent to native code as address 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // After the first call swigCPtr is 0, so later delete or finalize calls skip the native delete
    // entirely.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sapkitJNI.delete_StringVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public StringVector() {
    this(sapkitJNI.new_StringVector__SWIG_0(), true);
  }

  public StringVector(long n) {
    this(sapkitJNI.new_StringVector__SWIG_1(n), true);
  }

  public long size() {
    return sapkitJNI.StringVector_size(swigCPtr, this);
  }

  public long capacity() {
    return sapkitJNI.StringVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    sapkitJNI.StringVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return sapkitJNI.StringVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    sapkitJNI.StringVector_clear(swigCPtr, this);
  }

  public void add(String x) {
    sapkitJNI.StringVector_add(swigCPtr, this, x);
  }

  public String get(int i) {
    return sapkitJNI.StringVector_get(swigCPtr, this, i);
  }

  public void set(int i, String x) {
    sapkitJNI.StringVector_set(swigCPtr, this, i, x);
  }

}
