/*
 * Drives a native audio engine from Java through one owned native peer, which the public
 * constructor allocates. Every instance method passes the peer's address and this object to a
 * sapkitJNI call. Callers configure recognizers (a begin, append, end sequence, fingerprint data
 * from a packed database, or auth data), the input device preset, calibration and timing
 * parameters. They also attach an observer and move the engine between EVX_APP_STATE values. Audio
 * passes through static input and output callbacks keyed by a void user-data pointer, and through
 * instance _input and _output methods that take a short buffer, its size, the sample rate and, for
 * callbacks, a system time.
 */
package com.rentetix.sapkit.core;

public class EVXAudioManagerCPP {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected EVXAudioManagerCPP(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EVXAudioManagerCPP obj) {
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
        sapkitJNI.delete_EVXAudioManagerCPP(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public EVXAudioManagerCPP() {
    this(sapkitJNI.new_EVXAudioManagerCPP(), true);
  }

  /**
   * Static entry that identifies its target only by the opaque user_data address, not by this
   * wrapper's handle; the boolean result comes straight from native code.
   */
  public static boolean inputCallback(SWIGTYPE_p_void user_data, SWIGTYPE_p_short audio_buffer, int audio_buffer_size, int sampleRate) {
    return sapkitJNI.EVXAudioManagerCPP_inputCallback(SWIGTYPE_p_void.getCPtr(user_data), SWIGTYPE_p_short.getCPtr(audio_buffer), audio_buffer_size, sampleRate);
  }

  public static boolean outputCallback(SWIGTYPE_p_void user_data, SWIGTYPE_p_short audio_buffer, int audio_buffer_size, int sampleRate) {
    return sapkitJNI.EVXAudioManagerCPP_outputCallback(SWIGTYPE_p_void.getCPtr(user_data), SWIGTYPE_p_short.getCPtr(audio_buffer), audio_buffer_size, sampleRate);
  }

  /**
   * Returns null when the native bridge yields address 0, otherwise a holder built with false as
   * its second constructor argument.
   */
  public static SWIGTYPE_p_void _inputBridge(SWIGTYPE_p_void user_data) {
    long cPtr = sapkitJNI.EVXAudioManagerCPP__inputBridge(SWIGTYPE_p_void.getCPtr(user_data));
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public boolean _inputPrepare(SWIGTYPE_p_short audio_buffer, int audio_buffer_size, int sampleRate) {
    return sapkitJNI.EVXAudioManagerCPP__inputPrepare(swigCPtr, this, SWIGTYPE_p_short.getCPtr(audio_buffer), audio_buffer_size, sampleRate);
  }

  public static SWIGTYPE_p_void _outputBridge(SWIGTYPE_p_void user_data) {
    long cPtr = sapkitJNI.EVXAudioManagerCPP__outputBridge(SWIGTYPE_p_void.getCPtr(user_data));
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public boolean _outputPrepare(SWIGTYPE_p_short audio_buffer, int audio_buffer_size, int sampleRate) {
    return sapkitJNI.EVXAudioManagerCPP__outputPrepare(swigCPtr, this, SWIGTYPE_p_short.getCPtr(audio_buffer), audio_buffer_size, sampleRate);
  }

  public boolean _inputCallback(SWIGTYPE_p_short audio_buffer, int audio_buffer_size, int sampleRate, double systemTime) {
    return sapkitJNI.EVXAudioManagerCPP__inputCallback(swigCPtr, this, SWIGTYPE_p_short.getCPtr(audio_buffer), audio_buffer_size, sampleRate, systemTime);
  }

  public boolean _outputCallback(SWIGTYPE_p_short audio_buffer, int audio_buffer_size, int sampleRate, double systemTime) {
    return sapkitJNI.EVXAudioManagerCPP__outputCallback(swigCPtr, this, SWIGTYPE_p_short.getCPtr(audio_buffer), audio_buffer_size, sampleRate, systemTime);
  }

  public static double timeIntervalSince1970() {
    return sapkitJNI.EVXAudioManagerCPP_timeIntervalSince1970();
  }

  public void updateRecognizerBegin() {
    sapkitJNI.EVXAudioManagerCPP_updateRecognizerBegin(swigCPtr, this);
  }

  public void updateRecognizerAppend(String str, int loop) {
    sapkitJNI.EVXAudioManagerCPP_updateRecognizerAppend(swigCPtr, this, str, loop);
  }

  public void updateRecognizerEnd() {
    sapkitJNI.EVXAudioManagerCPP_updateRecognizerEnd(swigCPtr, this);
  }

  public void updateFPRecognizer(String apiKey, String packedDBPath, int dbStart, int dbSize) {
    sapkitJNI.EVXAudioManagerCPP_updateFPRecognizer(swigCPtr, this, apiKey, packedDBPath, dbStart, dbSize);
  }

  public void updateEAWRecognizer(String authData) {
    sapkitJNI.EVXAudioManagerCPP_updateEAWRecognizer(swigCPtr, this, authData);
  }

  public void addEAWTime(long player_time, double scoreInterval) {
    sapkitJNI.EVXAudioManagerCPP_addEAWTime(swigCPtr, this, player_time, scoreInterval);
  }

  /**
   * Sends the preset's integer value; a null device throws NullPointerException in Java before any
   * native call is made.
   */
  public void setAudioDevicePreset(EVX_INPUT_DEVICE device) {
    sapkitJNI.EVXAudioManagerCPP_setAudioDevicePreset(swigCPtr, this, device.swigValue());
  }

  public void setOver44(boolean value) {
    sapkitJNI.EVXAudioManagerCPP_setOver44(swigCPtr, this, value);
  }

  /**
   * Passes both the observer's native address (0 for null) and the Java object itself, so native
   * code receives the peer and the Java reference together.
   */
  public void setObserver(EVXAudioManagerCPPObserver observer) {
    sapkitJNI.EVXAudioManagerCPP_setObserver(swigCPtr, this, EVXAudioManagerCPPObserver.getCPtr(observer), observer);
  }

  public void setCalibration(int countSec) {
    sapkitJNI.EVXAudioManagerCPP_setCalibration(swigCPtr, this, countSec);
  }

  public void changeState(EVX_APP_STATE state) {
    sapkitJNI.EVXAudioManagerCPP_changeState(swigCPtr, this, state.swigValue());
  }

  /**
   * Maps the native state number back to a constant through swigToEnum, which throws
   * IllegalArgumentException if the number matches none of them.
   */
  public EVX_APP_STATE getState() {
    return EVX_APP_STATE.swigToEnum(sapkitJNI.EVXAudioManagerCPP_getState(swigCPtr, this));
  }

  /**
   * The two shorter overloads omit fileSize, then dataStart, and call separate native entries
   * rather than passing default values from Java.
   */
  public void updateAudioInfo(String path, int ch, int dataStart, int fileSize) {
    sapkitJNI.EVXAudioManagerCPP_updateAudioInfo__SWIG_0(swigCPtr, this, path, ch, dataStart, fileSize);
  }

  public void updateAudioInfo(String path, int ch, int dataStart) {
    sapkitJNI.EVXAudioManagerCPP_updateAudioInfo__SWIG_1(swigCPtr, this, path, ch, dataStart);
  }

  public void updateAudioInfo(String path, int ch) {
    sapkitJNI.EVXAudioManagerCPP_updateAudioInfo__SWIG_2(swigCPtr, this, path, ch);
  }

  public void updateWaitingAudioValid(boolean value) {
    sapkitJNI.EVXAudioManagerCPP_updateWaitingAudioValid(swigCPtr, this, value);
  }

  public long audioFrames() {
    return sapkitJNI.EVXAudioManagerCPP_audioFrames(swigCPtr, this);
  }

  public int playbackPosition() {
    return sapkitJNI.EVXAudioManagerCPP_playbackPosition(swigCPtr, this);
  }

  public void updateMuteState(boolean value) {
    sapkitJNI.EVXAudioManagerCPP_updateMuteState(swigCPtr, this, value);
  }

  public void updateTimeParameter(double detectTime, double contentTime, double latency) {
    sapkitJNI.EVXAudioManagerCPP_updateTimeParameter(swigCPtr, this, detectTime, contentTime, latency);
  }

  public void updateDeviceLatency(double value) {
    sapkitJNI.EVXAudioManagerCPP_updateDeviceLatency(swigCPtr, this, value);
  }

  public void changedPlayTime() {
    sapkitJNI.EVXAudioManagerCPP_changedPlayTime(swigCPtr, this);
  }

  public void testPlay() {
    sapkitJNI.EVXAudioManagerCPP_testPlay(swigCPtr, this);
  }

}
