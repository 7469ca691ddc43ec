/*
 * Declares the Java side of a native bridge: apart from the four SwigDirector methods, each method
 * here is a static native entry point that passes native objects as raw addresses held in longs.
 * Constructors such as new_tblock return a fresh address, each delete_ entry frees one, and
 * instance operations take that address plus the Java proxy that stored it. Proxy classes such as
 * tblock call these with their stored pointer. The static block runs native module setup once when
 * the class initializes. The SwigDirector methods run the other way, carrying calls from native
 * code into Java observer objects.
 */
package com.rentetix.sapkit.core;

public class sapkitJNI {
  /**
   * Frees the native tblock at this address; tblock.delete calls it only while the proxy owns the
   * memory and then zeroes its pointer, so that path never frees an address twice.
   */
  public final static native void delete_tblock(long jarg1);
  /**
   * The extra proxy argument beside each raw pointer keeps the Java object reachable for the whole
   * native call, so its finalizer cannot free the native object while the call is still using it;
   * the same holds for each entry point below that takes a proxy argument.
   */
  public final static native void tblock_buffer_set(long jarg1, tblock jarg1_, long jarg2);
  /**
   * tblock.getBuffer turns a 0 result into null and wraps any other address without taking
   * ownership of it.
   */
  public final static native long tblock_buffer_get(long jarg1, tblock jarg1_);
  public final static native void tblock_timestamp_set(long jarg1, tblock jarg1_, double jarg2);
  public final static native double tblock_timestamp_get(long jarg1, tblock jarg1_);
  public final static native void tblock_prepared_set(long jarg1, tblock jarg1_, boolean jarg2);
  public final static native boolean tblock_prepared_get(long jarg1, tblock jarg1_);
  /**
   * Allocates a native tblock and returns its address; tblock's public constructor takes ownership
   * of that address.
   */
  public final static native long new_tblock();
  public final static native void delete_IntVector(long jarg1);
  /**
   * Index arguments for get and set are Java ints, while size and capacity come back as longs, so
   * a caller comparing an index against size needs a cast.
   */
  public final static native int IntVector_get(long jarg1, IntVector jarg1_, int jarg2);
  public final static native void IntVector_set(long jarg1, IntVector jarg1_, int jarg2, int jarg3);
  public final static native void IntVector_clear(long jarg1, IntVector jarg1_);
  public final static native void IntVector_add(long jarg1, IntVector jarg1_, int jarg2);
  public final static native long IntVector_size(long jarg1, IntVector jarg1_);
  public final static native long IntVector_capacity(long jarg1, IntVector jarg1_);
  public final static native void IntVector_reserve(long jarg1, IntVector jarg1_, long jarg2);
  public final static native boolean IntVector_isEmpty(long jarg1, IntVector jarg1_);
  /**
   * Each vector type has two constructors: __SWIG_0 takes no arguments and __SWIG_1 takes one
   * long; both return the new native vector's address.
   */
  public final static native long new_IntVector__SWIG_0();
  public final static native long new_IntVector__SWIG_1(long jarg1);
  public final static native void delete_FloatVector(long jarg1);
  public final static native float FloatVector_get(long jarg1, FloatVector jarg1_, int jarg2);
  public final static native void FloatVector_set(long jarg1, FloatVector jarg1_, int jarg2, float jarg3);
  public final static native void FloatVector_clear(long jarg1, FloatVector jarg1_);
  public final static native void FloatVector_add(long jarg1, FloatVector jarg1_, float jarg2);
  public final static native long FloatVector_size(long jarg1, FloatVector jarg1_);
  public final static native long FloatVector_capacity(long jarg1, FloatVector jarg1_);
  public final static native void FloatVector_reserve(long jarg1, FloatVector jarg1_, long jarg2);
  public final static native boolean FloatVector_isEmpty(long jarg1, FloatVector jarg1_);
  public final static native long new_FloatVector__SWIG_0();
  public final static native long new_FloatVector__SWIG_1(long jarg1);
  public final static native void delete_StringVector(long jarg1);
  public final static native String StringVector_get(long jarg1, StringVector jarg1_, int jarg2);
  public final static native void StringVector_set(long jarg1, StringVector jarg1_, int jarg2, String jarg3);
  public final static native void StringVector_clear(long jarg1, StringVector jarg1_);
  public final static native void StringVector_add(long jarg1, StringVector jarg1_, String jarg2);
  public final static native long StringVector_size(long jarg1, StringVector jarg1_);
  public final static native long StringVector_capacity(long jarg1, StringVector jarg1_);
  public final static native void StringVector_reserve(long jarg1, StringVector jarg1_, long jarg2);
  public final static native boolean StringVector_isEmpty(long jarg1, StringVector jarg1_);
  public final static native long new_StringVector__SWIG_0();
  public final static native long new_StringVector__SWIG_1(long jarg1);
  public final static native void delete_buffers(long jarg1);
  /**
   * These setters write the native _num, _chunksize, _r and _w fields directly, without going
   * through init, push, pop or clear.
   */
  public final static native void buffers__num_set(long jarg1, buffers jarg1_, int jarg2);
  public final static native int buffers__num_get(long jarg1, buffers jarg1_);
  public final static native void buffers__chunksize_set(long jarg1, buffers jarg1_, int jarg2);
  public final static native int buffers__chunksize_get(long jarg1, buffers jarg1_);
  public final static native void buffers__r_set(long jarg1, buffers jarg1_, int jarg2);
  public final static native int buffers__r_get(long jarg1, buffers jarg1_);
  public final static native void buffers__w_set(long jarg1, buffers jarg1_, int jarg2);
  public final static native int buffers__w_get(long jarg1, buffers jarg1_);
  public final static native void buffers_tblocks_set(long jarg1, buffers jarg1_, long jarg2);
  public final static native long buffers_tblocks_get(long jarg1, buffers jarg1_);
  public final static native void buffers_init(long jarg1, buffers jarg1_, int jarg2, int jarg3);
  public final static native int buffers_num(long jarg1, buffers jarg1_);
  public final static native int buffers_chunksize(long jarg1, buffers jarg1_);
  public final static native int buffers_size(long jarg1, buffers jarg1_);
  /**
   * get, front and back return native addresses as longs, not Java objects, so the caller must
   * wrap them itself.
   */
  public final static native long buffers_get(long jarg1, buffers jarg1_, int jarg2);
  public final static native long buffers_front(long jarg1, buffers jarg1_);
  public final static native long buffers_back(long jarg1, buffers jarg1_);
  /**
   * Each native overload gets its own suffixed symbol: pop__SWIG_0 takes an address and an int and
   * returns a double, while pop__SWIG_1 takes nothing extra; push likewise has forms with three,
   * two and zero extra arguments.
   */
  public final static native double buffers_pop__SWIG_0(long jarg1, buffers jarg1_, long jarg2, int jarg3);
  public final static native void buffers_pop__SWIG_1(long jarg1, buffers jarg1_);
  public final static native void buffers_push__SWIG_0(long jarg1, buffers jarg1_, long jarg2, int jarg3, double jarg4);
  public final static native void buffers_push__SWIG_1(long jarg1, buffers jarg1_, long jarg2, int jarg3);
  public final static native void buffers_push__SWIG_2(long jarg1, buffers jarg1_);
  public final static native void buffers_clear(long jarg1, buffers jarg1_);
  public final static native long new_buffers();
  /**
   * Each constant getter asks native code for the value on every call instead of caching it in
   * Java, so Java callers always see the values defined on the native side.
   */
  public final static native int BUFF_LEN_get();
  public final static native double SAMPLE_RATE_get();
  public final static native int RB_SIZE_get();
  public final static native int UNPROCESSED_get();
  public final static native int VOICE_RECOGNITION_get();
  public final static native int CAMCORDER_get();
  public final static native int VOICE_COMMUNICATION_get();
  public final static native int GENERIC_get();
  public final static native int DEFAULT_DEVICE_MAGIC_NUMBER_get();
  public final static native int BLUETOOTH_DEVICE_MAGIC_NUMBER_get();
  public final static native int calibration_get();
  public final static native int INPUT_CHS_get();
  public final static native int OUTPUT_CHS_get();
  public final static native int playing_get();
  public final static native int stop_get();
  public final static native int show_and_recog_get();
  public final static native int play_and_recog_get();
  public final static native int wait_and_recog_get();
  public final static native int recognizing_get();
  public final static native int SPECTRUM_LEVEL_N_get();
  public final static native int SPECTRUM_BAND_N_get();
  /**
   * Takes no object address or proxy, so it can be called without any EVXAudioManagerCPP instance.
   */
  public final static native double EVXAudioManagerCPP_timeIntervalSince1970();
  public final static native void EVXAudioManagerCPP_updateMuteState(long jarg1, EVXAudioManagerCPP jarg1_, boolean jarg2);
  public final static native void EVXAudioManagerCPP_updateWaitingAudioValid(long jarg1, EVXAudioManagerCPP jarg1_, boolean jarg2);
  public final static native void EVXAudioManagerCPP_changeState(long jarg1, EVXAudioManagerCPP jarg1_, int jarg2);
  public final static native int EVXAudioManagerCPP_getState(long jarg1, EVXAudioManagerCPP jarg1_);
  public final static native long EVXAudioManagerCPP_audioFrames(long jarg1, EVXAudioManagerCPP jarg1_);
  public final static native int EVXAudioManagerCPP_playbackPosition(long jarg1, EVXAudioManagerCPP jarg1_);
  public final static native void EVXAudioManagerCPP_changedPlayTime(long jarg1, EVXAudioManagerCPP jarg1_);
  /**
   * The three updateAudioInfo forms take a string plus three, two or one int; each is a separate
   * native symbol, so each must be present in the loaded library.
   */
  public final static native void EVXAudioManagerCPP_updateAudioInfo__SWIG_0(long jarg1, EVXAudioManagerCPP jarg1_, String jarg2, int jarg3, int jarg4, int jarg5);
  public final static native void EVXAudioManagerCPP_updateAudioInfo__SWIG_1(long jarg1, EVXAudioManagerCPP jarg1_, String jarg2, int jarg3, int jarg4);
  public final static native void EVXAudioManagerCPP_updateAudioInfo__SWIG_2(long jarg1, EVXAudioManagerCPP jarg1_, String jarg2, int jarg3);
  public final static native void EVXAudioManagerCPP_updateTimeParameter(long jarg1, EVXAudioManagerCPP jarg1_, double jarg2, double jarg3, double jarg4);
  public final static native void EVXAudioManagerCPP_updateRecognizerBegin(long jarg1, EVXAudioManagerCPP jarg1_);
  public final static native void EVXAudioManagerCPP_updateRecognizerAppend(long jarg1, EVXAudioManagerCPP jarg1_, String jarg2, int jarg3);
  public final static native void EVXAudioManagerCPP_updateRecognizerEnd(long jarg1, EVXAudioManagerCPP jarg1_);
  public final static native void EVXAudioManagerCPP_updateFPRecognizer(long jarg1, EVXAudioManagerCPP jarg1_, String jarg2, String jarg3, int jarg4, int jarg5);
  public final static native void EVXAudioManagerCPP_updateDeviceLatency(long jarg1, EVXAudioManagerCPP jarg1_, double jarg2);
  public final static native void EVXAudioManagerCPP_updateEAWRecognizer(long jarg1, EVXAudioManagerCPP jarg1_, String jarg2);
  public final static native void EVXAudioManagerCPP_setOver44(long jarg1, EVXAudioManagerCPP jarg1_, boolean jarg2);
  public final static native void EVXAudioManagerCPP_setAudioDevicePreset(long jarg1, EVXAudioManagerCPP jarg1_, int jarg2);
  public final static native void EVXAudioManagerCPP_setCalibration(long jarg1, EVXAudioManagerCPP jarg1_, int jarg2);
  /**
   * _inputBridge, _outputBridge, inputCallback and outputCallback take only raw longs and no
   * proxy, so no Java object is held reachable during these calls; the underscored _inputCallback
   * and _outputCallback work on an instance and take an extra double.
   */
  public final static native long EVXAudioManagerCPP__inputBridge(long jarg1);
  public final static native long EVXAudioManagerCPP__outputBridge(long jarg1);
  public final static native boolean EVXAudioManagerCPP_inputCallback(long jarg1, long jarg2, int jarg3, int jarg4);
  public final static native boolean EVXAudioManagerCPP_outputCallback(long jarg1, long jarg2, int jarg3, int jarg4);
  public final static native boolean EVXAudioManagerCPP__inputCallback(long jarg1, EVXAudioManagerCPP jarg1_, long jarg2, int jarg3, int jarg4, double jarg5);
  public final static native boolean EVXAudioManagerCPP__outputCallback(long jarg1, EVXAudioManagerCPP jarg1_, long jarg2, int jarg3, int jarg4, double jarg5);
  public final static native boolean EVXAudioManagerCPP__inputPrepare(long jarg1, EVXAudioManagerCPP jarg1_, long jarg2, int jarg3, int jarg4);
  public final static native boolean EVXAudioManagerCPP__outputPrepare(long jarg1, EVXAudioManagerCPP jarg1_, long jarg2, int jarg3, int jarg4);
  /**
   * Passes both the observer's native address and its Java proxy, so the observer stays reachable
   * at least for the length of this call.
   */
  public final static native void EVXAudioManagerCPP_setObserver(long jarg1, EVXAudioManagerCPP jarg1_, long jarg2, EVXAudioManagerCPPObserver jarg2_);
  public final static native void EVXAudioManagerCPP_testPlay(long jarg1, EVXAudioManagerCPP jarg1_);
  public final static native void EVXAudioManagerCPP_addEAWTime(long jarg1, EVXAudioManagerCPP jarg1_, long jarg2, double jarg3);
  public final static native long new_EVXAudioManagerCPP();
  public final static native void delete_EVXAudioManagerCPP(long jarg1);
  public final static native void EVXAudioManagerCPPObserver_recognized(long jarg1, EVXAudioManagerCPPObserver jarg1_, int jarg2, double jarg3);
  public final static native void EVXAudioManagerCPPObserver_recognizedFP(long jarg1, EVXAudioManagerCPPObserver jarg1_, String jarg2, double jarg3);
  public final static native void EVXAudioManagerCPPObserver_recognizedEAW(long jarg1, EVXAudioManagerCPPObserver jarg1_, double jarg2);
  public final static native void EVXAudioManagerCPPObserver_audioPlayCompletion(long jarg1, EVXAudioManagerCPPObserver jarg1_);
  public final static native long new_EVXAudioManagerCPPObserver();
  public final static native void delete_EVXAudioManagerCPPObserver(long jarg1);
  /**
   * Binds the Java observer obj to the native object at cptr so that native calls can reach it
   * through the SwigDirector methods below; mem_own and weak_global are passed straight through to
   * native code.
   */
  public final static native void EVXAudioManagerCPPObserver_director_connect(EVXAudioManagerCPPObserver obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void EVXAudioManagerCPPObserver_change_ownership(EVXAudioManagerCPPObserver obj, long cptr, boolean take_or_release);
  public final static native long new_ATBufferStereo();
  public final static native void ATBufferStereo_mask_set(long jarg1, ATBufferStereo jarg1_, int jarg2);
  public final static native int ATBufferStereo_mask_get(long jarg1, ATBufferStereo jarg1_);
  public final static native void ATBufferStereo_init(long jarg1, ATBufferStereo jarg1_);
  public final static native int ATBufferStereo_capacity(long jarg1, ATBufferStereo jarg1_);
  public final static native int ATBufferStereo_size(long jarg1, ATBufferStereo jarg1_);
  public final static native void ATBufferStereo_pushframes(long jarg1, ATBufferStereo jarg1_, long jarg2);
  public final static native void ATBufferStereo_popframes(long jarg1, ATBufferStereo jarg1_, long jarg2);
  public final static native void ATBufferStereo_write_set(long jarg1, ATBufferStereo jarg1_, int jarg2);
  public final static native int ATBufferStereo_write_get(long jarg1, ATBufferStereo jarg1_);
  public final static native void ATBufferStereo_read_set(long jarg1, ATBufferStereo jarg1_, int jarg2);
  public final static native int ATBufferStereo_read_get(long jarg1, ATBufferStereo jarg1_);
  public final static native void ATBufferStereo_buffer_set(long jarg1, ATBufferStereo jarg1_, long jarg2);
  public final static native long ATBufferStereo_buffer_get(long jarg1, ATBufferStereo jarg1_);
  public final static native void ATBufferStereo_firstframes_set(long jarg1, ATBufferStereo jarg1_, int jarg2);
  public final static native int ATBufferStereo_firstframes_get(long jarg1, ATBufferStereo jarg1_);
  public final static native void ATBufferStereo_lastframes_set(long jarg1, ATBufferStereo jarg1_, int jarg2);
  public final static native int ATBufferStereo_lastframes_get(long jarg1, ATBufferStereo jarg1_);
  public final static native void delete_ATBufferStereo(long jarg1);
  public final static native long new_ATAudioFile();
  public final static native void delete_ATAudioFile(long jarg1);
  public final static native boolean ATAudioFile_isAttached(long jarg1, ATAudioFile jarg1_);
  /**
   * attach has three forms, all taking a path string and an int, followed by two, one or zero
   * further longs; each returns an int.
   */
  public final static native int ATAudioFile_attach__SWIG_0(long jarg1, ATAudioFile jarg1_, String jarg2, int jarg3, long jarg4, long jarg5);
  public final static native int ATAudioFile_attach__SWIG_1(long jarg1, ATAudioFile jarg1_, String jarg2, int jarg3, long jarg4);
  public final static native int ATAudioFile_attach__SWIG_2(long jarg1, ATAudioFile jarg1_, String jarg2, int jarg3);
  public final static native void ATAudioFile_detach(long jarg1, ATAudioFile jarg1_);
  public final static native int ATAudioFile_nch(long jarg1, ATAudioFile jarg1_);
  public final static native int ATAudioFile_nframes(long jarg1, ATAudioFile jarg1_);
  public final static native int ATAudioFile_fs(long jarg1, ATAudioFile jarg1_);
  public final static native void ATAudioFile_getframes(long jarg1, ATAudioFile jarg1_, int jarg2, int jarg3, long jarg4);
  /**
   * The op_ entries take only a long and no proxy, while the underscored _op_ forms work on an
   * instance; op_tell and _op_tell return a long, the others an int.
   */
  public final static native int ATAudioFile_op_close(long jarg1);
  public final static native int ATAudioFile_op_read(long jarg1, long jarg2, int jarg3);
  public final static native int ATAudioFile_op_seek(long jarg1, long jarg2, int jarg3);
  public final static native long ATAudioFile_op_tell(long jarg1);
  public final static native int ATAudioFile__op_close(long jarg1, ATAudioFile jarg1_);
  public final static native int ATAudioFile__op_read(long jarg1, ATAudioFile jarg1_, long jarg2, int jarg3);
  public final static native int ATAudioFile__op_seek(long jarg1, ATAudioFile jarg1_, long jarg2, int jarg3);
  public final static native long ATAudioFile__op_tell(long jarg1, ATAudioFile jarg1_);

  static {
    // Runs once when the class initializes, before any entry point above can be used. If the
    // native library is not yet loaded, this call throws UnsatisfiedLinkError; the class then
    // fails to initialize, and any later use of it throws NoClassDefFoundError.
    swig_module_init();
  }

  /**
   * Native code calls these static methods to deliver observer callbacks into Java. Each one
   * forwards to the matching method on obj, so a Java subclass of EVXAudioManagerCPPObserver that
   * overrides recognized receives reg_id and time. obj must not be null, or NullPointerException
   * is thrown here.
   */
  public static void SwigDirector_EVXAudioManagerCPPObserver_recognized(EVXAudioManagerCPPObserver obj, int reg_id, double time) {
    obj.recognized(reg_id, time);
  }

  /**
   * Forwards the fingerprint id string and time unchanged to the Java override of recognizedFP.
   */
  public static void SwigDirector_EVXAudioManagerCPPObserver_recognizedFP(EVXAudioManagerCPPObserver obj, String fp_id, double time) {
    obj.recognizedFP(fp_id, time);
  }

  /**
   * Forwards only a time value, because recognizedEAW carries no id.
   */
  public static void SwigDirector_EVXAudioManagerCPPObserver_recognizedEAW(EVXAudioManagerCPPObserver obj, double time) {
    obj.recognizedEAW(time);
  }

  /**
   * Takes no payload beyond obj; it simply runs the Java override of audioPlayCompletion.
   */
  public static void SwigDirector_EVXAudioManagerCPPObserver_audioPlayCompletion(EVXAudioManagerCPPObserver obj) {
    obj.audioPlayCompletion();
  }

  /**
   * Native one-time setup, called only from the static block; because it is private, nothing else
   * can run it again.
   */
  private final static native void swig_module_init();
}
