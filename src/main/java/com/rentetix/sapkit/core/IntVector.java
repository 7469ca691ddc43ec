/*
 * Wraps a native int sequence by address, forwarding every operation to sapkitJNI with swigCPtr
 * and this wrapper. The public constructors own the native object they create, and delete, also
 * reached through finalize, frees it at most once.
 */
package com.rentetix.sapkit.core;

public class IntVector {
  private long swigCPtr;
  /**
   * Ownership flag: only an owning wrapper calls delete_IntVector, while an adopted address passed
   * with false is never freed here.
   */
  protected boolean swigCMemOwn;

  protected IntVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IntVector obj) {
    // Maps a null wrapper to address 0 for native calls.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Address 0 means never bound or already deleted, so repeated calls do nothing and the native
    // delete runs at most once.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sapkitJNI.delete_IntVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IntVector() {
    this(sapkitJNI.new_IntVector__SWIG_0(), true);
  }

  public IntVector(long n) {
    this(sapkitJNI.new_IntVector__SWIG_1(n), true);
  }

  public long size() {
    return sapkitJNI.IntVector_size(swigCPtr, this);
  }

  public long capacity() {
    return sapkitJNI.IntVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    sapkitJNI.IntVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return sapkitJNI.IntVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    sapkitJNI.IntVector_clear(swigCPtr, this);
  }

  public void add(int x) {
    sapkitJNI.IntVector_add(swigCPtr, this, x);
  }

  public int get(int i) {
    return sapkitJNI.IntVector_get(swigCPtr, this, i);
  }

  public void set(int i, int x) {
    sapkitJNI.IntVector_set(swigCPtr, this, i, x);
  }

}
