/*
 * Wraps a native buffer object addressed by swigCPtr, exposing accessors for its _w, _r, _num,
 * _chunksize and tblocks fields along with init, push, pop and element access, all forwarded to
 * sapkitJNI with that address. Sample data crosses only as SWIGTYPE_p_short addresses, never as
 * Java arrays. The tblock and tblocks wrappers it returns are created without ownership, so they
 * never free what they point to.
 */
package com.rentetix.sapkit.core;

public class buffers {
  private long swigCPtr;
  /**
   * Only an owning wrapper, such as one from the public constructor, calls delete_buffers when
   * deleted or finalized.
   */
  protected boolean swigCMemOwn;

  protected buffers(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(buffers obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Address 0 marks a wrapper that is already deleted, so repeated calls are no-ops and the
    // native delete runs at most once.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sapkitJNI.delete_buffers(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void set_w(int value) {
    sapkitJNI.buffers__w_set(swigCPtr, this, value);
  }

  public int get_w() {
    return sapkitJNI.buffers__w_get(swigCPtr, this);
  }

  public void set_r(int value) {
    sapkitJNI.buffers__r_set(swigCPtr, this, value);
  }

  public int get_r() {
    return sapkitJNI.buffers__r_get(swigCPtr, this);
  }

  public void set_num(int value) {
    sapkitJNI.buffers__num_set(swigCPtr, this, value);
  }

  public int get_num() {
    return sapkitJNI.buffers__num_get(swigCPtr, this);
  }

  public void set_chunksize(int value) {
    sapkitJNI.buffers__chunksize_set(swigCPtr, this, value);
  }

  public int get_chunksize() {
    return sapkitJNI.buffers__chunksize_get(swigCPtr, this);
  }

  public void setTblocks(SWIGTYPE_p_std__vectorT_tblock_t value) {
    // A null argument is passed as address 0 through getCPtr.
    sapkitJNI.buffers_tblocks_set(swigCPtr, this, SWIGTYPE_p_std__vectorT_tblock_t.getCPtr(value));
  }

  public SWIGTYPE_p_std__vectorT_tblock_t getTblocks() {
    long cPtr = sapkitJNI.buffers_tblocks_get(swigCPtr, this);
    // A zero address yields null; otherwise the wrapper is non-owning, so dropping it never frees
    // the native vector.
    return (cPtr == 0) ? null : new SWIGTYPE_p_std__vectorT_tblock_t(cPtr, false);
  }

  public void init(int n, int s) {
    sapkitJNI.buffers_init(swigCPtr, this, n, s);
  }

  public void clear() {
    sapkitJNI.buffers_clear(swigCPtr, this);
  }

  public void push(SWIGTYPE_p_short data, int dlen, double timestamp) {
    // The sample buffer is passed only as a native address, with a null wrapper becoming 0, and
    // dlen and timestamp are forwarded unchanged.
    sapkitJNI.buffers_push__SWIG_0(swigCPtr, this, SWIGTYPE_p_short.getCPtr(data), dlen, timestamp);
  }

  public void push(SWIGTYPE_p_short data, int sz) {
    sapkitJNI.buffers_push__SWIG_1(swigCPtr, this, SWIGTYPE_p_short.getCPtr(data), sz);
  }

  public tblock get(int i) {
    // Unlike getTblocks there is no zero check here, and the tblock is built with ownership off,
    // so deleting it never frees the element.
    return new tblock(sapkitJNI.buffers_get(swigCPtr, this, i), false);
  }

  public tblock back() {
    return new tblock(sapkitJNI.buffers_back(swigCPtr, this), false);
  }

  public void push() {
    sapkitJNI.buffers_push__SWIG_2(swigCPtr, this);
  }

  public tblock front() {
    return new tblock(sapkitJNI.buffers_front(swigCPtr, this), false);
  }

  public double pop(SWIGTYPE_p_short buff, int buff_size) {
    // buff is passed as a native address with buff_size; the double result comes straight from
    // native code.
    return sapkitJNI.buffers_pop__SWIG_0(swigCPtr, this, SWIGTYPE_p_short.getCPtr(buff), buff_size);
  }

  public void pop() {
    sapkitJNI.buffers_pop__SWIG_1(swigCPtr, this);
  }

  public int size() {
    return sapkitJNI.buffers_size(swigCPtr, this);
  }

  public int num() {
    return sapkitJNI.buffers_num(swigCPtr, this);
  }

  public int chunksize() {
    return sapkitJNI.buffers_chunksize(swigCPtr, this);
  }

  public buffers() {
    // The public no-argument constructor creates a native object that this wrapper owns and later
    // frees.
    this(sapkitJNI.new_buffers(), true);
  }

}
