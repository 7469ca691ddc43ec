/*
 * Stand-in for the native sapkit library (the audio engine with its microphone and speaker),
 * built by the build as libsapkit.so. It holds the state and audio data the app hands it and
 * listens to nothing and plays nothing: recognitions and play completion reach the app the way
 * the engine reports them, through the observer's recognizedFP, recognizedEAW and
 * audioPlayCompletion (sapkitJNI.SwigDirector_*). Only the entries the app reaches are here.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

#define FN(name) JNICALL Java_com_rentetix_sapkit_core_sapkitJNI_##name

enum { STOP, RECOGNIZING, WAIT_AND_RECOG, PLAY_AND_RECOG, SHOW_AND_RECOG, CALIBRATION, PLAYING };
enum { GENERIC, CAMCORDER, VOICE_RECOGNITION, VOICE_COMMUNICATION, UNPROCESSED };

typedef struct {
    jint state;
    jlong audioFrames;      /* frames of the last audio file: 16-bit stereo PCM at 48 kHz */
    jint preset;
    jboolean mute;          /* true while the internal speaker may play */
    jboolean waitingAudioValid;
    jint eawTimes;
    jlong observer;
    double detectTime, contentTime, latency;
} Manager;

#define M(ptr) ((Manager *)(intptr_t)(ptr))

JNIEXPORT void FN(swig_1module_1init)(JNIEnv *env, jclass cls) {}

JNIEXPORT jint FN(stop_1get)(JNIEnv *env, jclass cls) { return STOP; }
JNIEXPORT jint FN(recognizing_1get)(JNIEnv *env, jclass cls) { return RECOGNIZING; }
JNIEXPORT jint FN(wait_1and_1recog_1get)(JNIEnv *env, jclass cls) { return WAIT_AND_RECOG; }
JNIEXPORT jint FN(play_1and_1recog_1get)(JNIEnv *env, jclass cls) { return PLAY_AND_RECOG; }
JNIEXPORT jint FN(show_1and_1recog_1get)(JNIEnv *env, jclass cls) { return SHOW_AND_RECOG; }
JNIEXPORT jint FN(calibration_1get)(JNIEnv *env, jclass cls) { return CALIBRATION; }
JNIEXPORT jint FN(playing_1get)(JNIEnv *env, jclass cls) { return PLAYING; }
JNIEXPORT jint FN(GENERIC_1get)(JNIEnv *env, jclass cls) { return GENERIC; }
JNIEXPORT jint FN(CAMCORDER_1get)(JNIEnv *env, jclass cls) { return CAMCORDER; }
JNIEXPORT jint FN(VOICE_1RECOGNITION_1get)(JNIEnv *env, jclass cls) { return VOICE_RECOGNITION; }
JNIEXPORT jint FN(VOICE_1COMMUNICATION_1get)(JNIEnv *env, jclass cls) { return VOICE_COMMUNICATION; }
JNIEXPORT jint FN(UNPROCESSED_1get)(JNIEnv *env, jclass cls) { return UNPROCESSED; }

JNIEXPORT jlong FN(new_1EVXAudioManagerCPP)(JNIEnv *env, jclass cls) {
    return (jlong)(intptr_t)calloc(1, sizeof(Manager));
}

JNIEXPORT void FN(delete_1EVXAudioManagerCPP)(JNIEnv *env, jclass cls, jlong ptr) { free(M(ptr)); }

/* The observer is only an address; nothing here calls it. */
JNIEXPORT jlong FN(new_1EVXAudioManagerCPPObserver)(JNIEnv *env, jclass cls) {
    return (jlong)(intptr_t)calloc(1, 1);
}

JNIEXPORT void FN(delete_1EVXAudioManagerCPPObserver)(JNIEnv *env, jclass cls, jlong ptr) {
    free((void *)(intptr_t)ptr);
}

JNIEXPORT void FN(EVXAudioManagerCPPObserver_1director_1connect)(JNIEnv *env, jclass cls, jobject obj,
        jlong ptr, jboolean memOwn, jboolean weakGlobal) {}

JNIEXPORT void FN(EVXAudioManagerCPP_1setObserver)(JNIEnv *env, jclass cls, jlong ptr, jobject self,
        jlong observer, jobject observerObj) {
    M(ptr)->observer = observer;
}

JNIEXPORT void FN(EVXAudioManagerCPP_1updateFPRecognizer)(JNIEnv *env, jclass cls, jlong ptr, jobject self,
        jstring apiKey, jstring packedDBPath, jint dbStart, jint dbSize) {}

JNIEXPORT void FN(EVXAudioManagerCPP_1updateEAWRecognizer)(JNIEnv *env, jclass cls, jlong ptr, jobject self,
        jstring authData) {
    M(ptr)->eawTimes = 0;
}

JNIEXPORT void FN(EVXAudioManagerCPP_1addEAWTime)(JNIEnv *env, jclass cls, jlong ptr, jobject self,
        jlong playerTime, jdouble scoreInterval) {
    M(ptr)->eawTimes++;
}

JNIEXPORT void FN(EVXAudioManagerCPP_1setAudioDevicePreset)(JNIEnv *env, jclass cls, jlong ptr, jobject self,
        jint device) {
    M(ptr)->preset = device;
}

JNIEXPORT void FN(EVXAudioManagerCPP_1updateMuteState)(JNIEnv *env, jclass cls, jlong ptr, jobject self,
        jboolean value) {
    M(ptr)->mute = value;
}

JNIEXPORT void FN(EVXAudioManagerCPP_1updateAudioInfo_1_1SWIG_10)(JNIEnv *env, jclass cls, jlong ptr,
        jobject self, jstring path, jint ch, jint dataStart, jint fileSize) {
    M(ptr)->audioFrames = fileSize > dataStart ? (fileSize - dataStart) / 4 : 0;
}

JNIEXPORT void FN(EVXAudioManagerCPP_1updateWaitingAudioValid)(JNIEnv *env, jclass cls, jlong ptr, jobject self,
        jboolean value) {
    M(ptr)->waitingAudioValid = value;
}

JNIEXPORT void FN(EVXAudioManagerCPP_1updateTimeParameter)(JNIEnv *env, jclass cls, jlong ptr, jobject self,
        jdouble detectTime, jdouble contentTime, jdouble latency) {
    M(ptr)->detectTime = detectTime;
    M(ptr)->contentTime = contentTime;
    M(ptr)->latency = latency;
}

JNIEXPORT void FN(EVXAudioManagerCPP_1changedPlayTime)(JNIEnv *env, jclass cls, jlong ptr, jobject self) {}

JNIEXPORT void FN(EVXAudioManagerCPP_1changeState)(JNIEnv *env, jclass cls, jlong ptr, jobject self, jint state) {
    M(ptr)->state = state;
}

JNIEXPORT jint FN(EVXAudioManagerCPP_1getState)(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    return M(ptr)->state;
}

JNIEXPORT jlong FN(EVXAudioManagerCPP_1audioFrames)(JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    return M(ptr)->audioFrames;
}
