/*
 * Opaque holder for the address of a native vector of short; it has no delete and ignores the
 * ownership argument it receives.
 */
package com.rentetix.sapkit.core;

public class SWIGTYPE_p_std__vectorT_short_t {
  private long swigCPtr;

  protected SWIGTYPE_p_std__vectorT_short_t(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__vectorT_short_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__vectorT_short_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
