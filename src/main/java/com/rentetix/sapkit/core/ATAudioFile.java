/*
 * Wraps a native audio file object behind a JNI handle. The public constructor allocates the
 * native peer and owns it, and each instance method passes the stored address and this object to a
 * matching sapkitJNI call. Callers attach a file at a start offset, query frame count, channel
 * count and rate, copy frames into a native short buffer, then detach. The op_ statics reach their
 * target only through a raw void pointer, while the _op_ methods run read, seek, tell and close on
 * this instance's peer.
 */
package com.rentetix.sapkit.core;

public class ATAudioFile {
  /**
   * When true, delete frees the native object; it is cleared before freeing so a second delete, or
   * a later finalize, cannot free it again.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ATAudioFile(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null so a missing object reaches native code as address 0.
   */
  protected static long getCPtr(ATAudioFile obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so a direct call and finalize cannot both free the peer; zeroing the address
   * makes every later delete a no-op, including for wrappers that never owned their peer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sapkitJNI.delete_ATAudioFile(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ATAudioFile() {
    this(sapkitJNI.new_ATAudioFile(), true);
  }

  /**
   * The shorter overloads drop audioSize, then totalSize, and call separate native entries rather
   * than passing placeholder values from Java.
   */
  public int attach(String file, int start, SWIGTYPE_p_int64_t totalSize, SWIGTYPE_p_int64_t audioSize) {
    return sapkitJNI.ATAudioFile_attach__SWIG_0(swigCPtr, this, file, start, SWIGTYPE_p_int64_t.getCPtr(totalSize), SWIGTYPE_p_int64_t.getCPtr(audioSize));
  }

  public int attach(String file, int start, SWIGTYPE_p_int64_t totalSize) {
    return sapkitJNI.ATAudioFile_attach__SWIG_1(swigCPtr, this, file, start, SWIGTYPE_p_int64_t.getCPtr(totalSize));
  }

  public int attach(String file, int start) {
    return sapkitJNI.ATAudioFile_attach__SWIG_2(swigCPtr, this, file, start);
  }

  public boolean isAttached() {
    return sapkitJNI.ATAudioFile_isAttached(swigCPtr, this);
  }

  public void detach() {
    sapkitJNI.ATAudioFile_detach(swigCPtr, this);
  }

  public int nframes() {
    return sapkitJNI.ATAudioFile_nframes(swigCPtr, this);
  }

  public int nch() {
    return sapkitJNI.ATAudioFile_nch(swigCPtr, this);
  }

  public int fs() {
    return sapkitJNI.ATAudioFile_fs(swigCPtr, this);
  }

  public void getframes(int start, int count, SWIGTYPE_p_short buffer) {
    sapkitJNI.ATAudioFile_getframes(swigCPtr, this, start, count, SWIGTYPE_p_short.getCPtr(buffer));
  }

  public static int op_read(SWIGTYPE_p_void arg0, SWIGTYPE_p_unsigned_char arg1, int arg2) {
    return sapkitJNI.ATAudioFile_op_read(SWIGTYPE_p_void.getCPtr(arg0), SWIGTYPE_p_unsigned_char.getCPtr(arg1), arg2);
  }

  public static int op_seek(SWIGTYPE_p_void arg0, SWIGTYPE_p_opus_int64 arg1, int arg2) {
    return sapkitJNI.ATAudioFile_op_seek(SWIGTYPE_p_void.getCPtr(arg0), SWIGTYPE_p_opus_int64.getCPtr(arg1), arg2);
  }

  public static SWIGTYPE_p_opus_int64 op_tell(SWIGTYPE_p_void arg0) {
    return new SWIGTYPE_p_opus_int64(sapkitJNI.ATAudioFile_op_tell(SWIGTYPE_p_void.getCPtr(arg0)), true);
  }

  public static int op_close(SWIGTYPE_p_void arg0) {
    return sapkitJNI.ATAudioFile_op_close(SWIGTYPE_p_void.getCPtr(arg0));
  }

  public int _op_read(SWIGTYPE_p_unsigned_char buffer, int size) {
    return sapkitJNI.ATAudioFile__op_read(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(buffer), size);
  }

  public int _op_seek(SWIGTYPE_p_opus_int64 offset, int whence) {
    return sapkitJNI.ATAudioFile__op_seek(swigCPtr, this, SWIGTYPE_p_opus_int64.getCPtr(offset), whence);
  }

  public SWIGTYPE_p_opus_int64 _op_tell() {
    return new SWIGTYPE_p_opus_int64(sapkitJNI.ATAudioFile__op_tell(swigCPtr, this), true);
  }

  public int _op_close() {
    return sapkitJNI.ATAudioFile__op_close(swigCPtr, this);
  }

}
