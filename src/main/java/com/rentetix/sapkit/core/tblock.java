/*
 * Wraps a native block holding a buffer, timestamp and prepared flag; stores its address, forwards
 * accessors to sapkitJNI, and frees it once if owned.
 */
package com.rentetix.sapkit.core;

public class tblock {
  /**
   * Native address; set to 0 once deleted, after which accessors pass 0 to native code.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected tblock(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tblock obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Clearing swigCMemOwn before freeing and zeroing swigCPtr makes any repeat call, including
    // from finalize, do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sapkitJNI.delete_tblock(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setBuffer(SWIGTYPE_p_std__vectorT_short_t value) {
    sapkitJNI.tblock_buffer_set(swigCPtr, this, SWIGTYPE_p_std__vectorT_short_t.getCPtr(value));
  }

  public SWIGTYPE_p_std__vectorT_short_t getBuffer() {
    long cPtr = sapkitJNI.tblock_buffer_get(swigCPtr, this);
    // The wrapper does not own the vector, so deleting it never frees the vector.
    return (cPtr == 0) ? null : new SWIGTYPE_p_std__vectorT_short_t(cPtr, false);
  }

  public void setTimestamp(double value) {
    sapkitJNI.tblock_timestamp_set(swigCPtr, this, value);
  }

  public double getTimestamp() {
    return sapkitJNI.tblock_timestamp_get(swigCPtr, this);
  }

  public void setPrepared(boolean value) {
    sapkitJNI.tblock_prepared_set(swigCPtr, this, value);
  }

  public boolean getPrepared() {
    return sapkitJNI.tblock_prepared_get(swigCPtr, this);
  }

  public tblock() {
    this(sapkitJNI.new_tblock(), true);
  }

}
