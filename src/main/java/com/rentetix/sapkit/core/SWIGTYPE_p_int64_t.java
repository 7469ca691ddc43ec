/*
 * Opaque holder for a native int64_t pointer address; it never frees memory and ignores the
 * ownership flag it is given.
 */
package com.rentetix.sapkit.core;

public class SWIGTYPE_p_int64_t {
  private long swigCPtr;

  protected SWIGTYPE_p_int64_t(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_int64_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_int64_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
