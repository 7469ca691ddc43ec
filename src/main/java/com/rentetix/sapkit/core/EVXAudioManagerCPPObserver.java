/*
 * Base observer whose public constructor allocates a native peer and connects this Java object to
 * it, so native code can call recognized, recognizedFP, recognizedEAW and audioPlayCompletion on
 * subclasses that override them. The default methods forward to the native implementations.
 * Ownership can be handed to native code or taken back.
 */
package com.rentetix.sapkit.core;

public class EVXAudioManagerCPPObserver {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected EVXAudioManagerCPPObserver(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EVXAudioManagerCPPObserver obj) {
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
        sapkitJNI.delete_EVXAudioManagerCPPObserver(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership first, so delete only drops the address and leaves the native object alive.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Updates the Java flag and the native side together so both agree on which side frees the peer.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    sapkitJNI.EVXAudioManagerCPPObserver_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    sapkitJNI.EVXAudioManagerCPPObserver_change_ownership(this, swigCPtr, true);
  }

  public void recognized(int topIndex, double position) {
    sapkitJNI.EVXAudioManagerCPPObserver_recognized(swigCPtr, this, topIndex, position);
  }

  public void recognizedFP(String json, double position) {
    sapkitJNI.EVXAudioManagerCPPObserver_recognizedFP(swigCPtr, this, json, position);
  }

  public void recognizedEAW(double position) {
    sapkitJNI.EVXAudioManagerCPPObserver_recognizedEAW(swigCPtr, this, position);
  }

  public void audioPlayCompletion() {
    sapkitJNI.EVXAudioManagerCPPObserver_audioPlayCompletion(swigCPtr, this);
  }

  public EVXAudioManagerCPPObserver() {
    this(sapkitJNI.new_EVXAudioManagerCPPObserver(), true);
    // Must follow this(...) because it needs the address and the ownership flag set there.
    sapkitJNI.EVXAudioManagerCPPObserver_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
