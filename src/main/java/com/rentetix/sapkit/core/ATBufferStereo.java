/*
 * Exposes a native stereo audio buffer through JNI. Each getter and setter reads or writes one
 * native field (buffer, firstframes, lastframes, read, write, mask), and init, capacity, size,
 * pushframes and popframes run native operations on that buffer. Frames move in and out only
 * through native short pointers, so no sample data is copied into Java arrays here. Ownership and
 * release follow the same flag-then-delete pattern as the other wrappers.
 */
package com.rentetix.sapkit.core;

// audio buffer
public class ATBufferStereo {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ATBufferStereo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ATBufferStereo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sapkitJNI.delete_ATBufferStereo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Passes only the native address of the given vector holder; a null argument reaches native code
   * as address 0.
   */
  public void setBuffer(SWIGTYPE_p_std__vectorT_short_t value) {
    sapkitJNI.ATBufferStereo_buffer_set(swigCPtr, this, SWIGTYPE_p_std__vectorT_short_t.getCPtr(value));
  }

  /**
   * Wraps the address of the native vector member, passing false as the holder's second
   * constructor argument, and returns null when that address is 0.
   */
  public SWIGTYPE_p_std__vectorT_short_t getBuffer() {
    long cPtr = sapkitJNI.ATBufferStereo_buffer_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_std__vectorT_short_t(cPtr, false);
  }

  public void setFirstframes(int value) {
    sapkitJNI.ATBufferStereo_firstframes_set(swigCPtr, this, value);
  }

  public int getFirstframes() {
    return sapkitJNI.ATBufferStereo_firstframes_get(swigCPtr, this);
  }

  public void setLastframes(int value) {
    sapkitJNI.ATBufferStereo_lastframes_set(swigCPtr, this, value);
  }

  public int getLastframes() {
    return sapkitJNI.ATBufferStereo_lastframes_get(swigCPtr, this);
  }

  public void setRead(int value) {
    sapkitJNI.ATBufferStereo_read_set(swigCPtr, this, value);
  }

  public int getRead() {
    return sapkitJNI.ATBufferStereo_read_get(swigCPtr, this);
  }

  public void setWrite(int value) {
    sapkitJNI.ATBufferStereo_write_set(swigCPtr, this, value);
  }

  public int getWrite() {
    return sapkitJNI.ATBufferStereo_write_get(swigCPtr, this);
  }

  public void setMask(int value) {
    sapkitJNI.ATBufferStereo_mask_set(swigCPtr, this, value);
  }

  public int getMask() {
    return sapkitJNI.ATBufferStereo_mask_get(swigCPtr, this);
  }

  public void init() {
    sapkitJNI.ATBufferStereo_init(swigCPtr, this);
  }

  public int capacity() {
    return sapkitJNI.ATBufferStereo_capacity(swigCPtr, this);
  }

  public int size() {
    return sapkitJNI.ATBufferStereo_size(swigCPtr, this);
  }

  public void popframes(SWIGTYPE_p_short frame) {
    sapkitJNI.ATBufferStereo_popframes(swigCPtr, this, SWIGTYPE_p_short.getCPtr(frame));
  }

  public void pushframes(SWIGTYPE_p_short frame) {
    sapkitJNI.ATBufferStereo_pushframes(swigCPtr, this, SWIGTYPE_p_short.getCPtr(frame));
  }

  public ATBufferStereo() {
    this(sapkitJNI.new_ATBufferStereo(), true);
  }

}
