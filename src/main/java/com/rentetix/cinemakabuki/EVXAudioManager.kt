/*
 * Wraps a native audio engine that plays content audio while recognizing it from the microphone,
 * and turns its callbacks into events on Kotlin shared flows. Callers load recognizer data with
 * updateRecognizer, pass audio paths with setAudioData, then drive the engine through changeState.
 * Recognition callbacks write playback timing into the shared ModelManager.recogInfo, which both
 * the engine's time parameters and the timestamp checks read. A once-a-second timer on the main
 * looper stops playback when no recognition arrives within the timeout. Headset and Bluetooth
 * broadcast receivers, registered by startReceiving, restart playback and update the mute state
 * when the audio route changes.
 */
package com.rentetix.cinemakabuki

import android.Manifest
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.AudioTrack
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.app.ActivityCompat

import com.rentetix.sapkit.core.EVXAudioManagerCPP
import com.rentetix.sapkit.core.EVXAudioManagerCPPObserver
import com.rentetix.sapkit.core.EVX_APP_STATE
import com.rentetix.sapkit.core.EVX_INPUT_DEVICE

import java.io.File
import java.util.Date

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class EVXAudioManager : EVXAudioManagerCPPObserver() {
    /**
     * Every read returns the native engine's current state, not a value stored here.
     */
    var state : EVX_APP_STATE = EVX_APP_STATE.stop
        get() = audioManager.state
        private set

    private var audioPath: String? = null
    private var waitingAudioPath: String? = null
    private var totalTime = 0.0
    private var contactTime = 0.0
    /**
     * When null, checkTimeOut uses a 7200-second limit.
     */
    private var timeOut: Double? = null
    /**
     * Set at most once per playback when the contact time is passed; cleared when a waiting-state
     * recognition arrives.
     */
    private var isContacted = false
    private var a2dpConnected = false
    /**
     * No dispatcher is given, so launched emits run on Dispatchers.Default.
     */
    private val scope = CoroutineScope(EmptyCoroutineContext)

    /**
     * These flows have no replay or buffer, so each emit suspends until current subscribers take
     * the value, and a value emitted with no subscriber is dropped.
     */
    var recognizedFlow: MutableSharedFlow<Boolean?> = MutableSharedFlow()
    var playCompletionFlow: MutableSharedFlow<Boolean?> = MutableSharedFlow()
    var changeAudioRouteFlow: MutableSharedFlow<Boolean?> = MutableSharedFlow()
    var timeOutFlow: MutableSharedFlow<Boolean?> = MutableSharedFlow()
    var contactedFlow: MutableSharedFlow<Boolean?> = MutableSharedFlow()

    private val tag = "EVXAudioManager"

    private val audioManager = EVXAudioManagerCPP()
    fun updateRecognizer(
        efpApiKey: String,
        efpPackedDBPath: String,
        eawApiKey: String,
        eawCsvPath: String
    ) {
        // fp
        var dbSize: Int = File(efpPackedDBPath).length().toInt()
        // Passes the whole database file: offset 0 and its byte length.
        audioManager.updateFPRecognizer(efpApiKey, efpPackedDBPath, 0, dbSize)

        // eaw
        audioManager.updateEAWRecognizer(eawApiKey)

        // Each line with at least two comma-separated fields adds one entry; for example
        // "1500,12.5" calls addEAWTime(1500, 12.5). Shorter lines are skipped, and a non-numeric
        // field throws, which stops reading the remaining lines.
        File(eawCsvPath).forEachLine { item ->
            val dat = item.split(',')
            if (dat.count() >= 2) {
                val ms = dat[0].toLong()
                val sec = dat[1].toDouble()
                audioManager.addEAWTime(ms, sec)
            }
        }
    }

    /**
     * Bound to the main looper, so checkTimeOut runs on the main thread.
     */
    private val timeOutHandler = Handler(Looper.getMainLooper())
    private var timeOutTimer: Runnable? = null

    init {
        audioManager.setObserver(this)
        // Checks for time-out once a second, re-arming itself each time
        timeOutTimer = Runnable {
            checkTimeOut()
            timeOutTimer?.let { timeOutHandler.postDelayed(it, 1000) }
        }
        timeOutTimer?.let { timeOutHandler.postDelayed(it, 1000) }
    }

    private var audioDeviceName = "internal"
    private var bluetoothAudioDeviceName = "internal"
    private var presetId = EVX_INPUT_DEVICE.GENERIC
    /**
     * The internal speaker is enabled only while neither a wired headset nor a Bluetooth device is
     * recorded.
     */
    private fun updateMuteState() {
        val enableInternalSpeaker = !isExternalOutput()
        audioManager.updateMuteState(enableInternalSpeaker)
    }

    fun setAudioData(audioPath: String, totalTime: Double, contactTime: Double, timeOut: Double?, waitingAudioPath: String) {
        this.audioPath = audioPath
        this.totalTime = totalTime
        this.contactTime = contactTime
        this.timeOut = timeOut
        this.waitingAudioPath = waitingAudioPath
    }

    /**
     * Time parameters are pushed before the native state change. Audio files are loaded only when
     * entering a state, so repeated calls with the same state do not reload them.
     */
    fun changeState(state: EVX_APP_STATE) {

        if(state == EVX_APP_STATE.play_and_recog) {
            audioManager.updateTimeParameter(
                ModelManager.recogInfo.detectTime / 1000.0,
                ModelManager.recogInfo.contentTimestamp,
                deviceLatency
            )
        }

        if( state == EVX_APP_STATE.wait_and_recog && audioManager.state != EVX_APP_STATE.wait_and_recog )  {
            val isValid = waitingAudioPath != null && File(waitingAudioPath!!).exists()
            if( isValid ) {
                val dbSize: Int = File(waitingAudioPath!!).length().toInt()
                // Loads the whole waiting-audio file; the engine is told whether it is valid even
                // when it is missing.
                audioManager.updateAudioInfo(waitingAudioPath, 100, 0, dbSize)
            }
            audioManager.updateWaitingAudioValid(isValid)
        }

        // update path
        if( state == EVX_APP_STATE.play_and_recog && audioManager.state != EVX_APP_STATE.play_and_recog ) {
            if( audioPath != null ) {
                val dbSize: Int = File(audioPath!!).length().toInt()
                audioManager.updateAudioInfo(audioPath, 100, 0, dbSize)
            }
        }


        updateMuteState()

        var device: EVX_INPUT_DEVICE
        // Pixel 3 and Pixel 3 XL use the VOICE_RECOGNITION preset; every other model uses
        // CAMCORDER. This replaces any preset set earlier through setAudioDevicePreset.
        if (android.os.Build.MODEL.equals("Pixel 3", ignoreCase = true) || android.os.Build.MODEL.equals("Pixel 3 XL", ignoreCase = true)) {
            device = EVX_INPUT_DEVICE.VOICE_RECOGNITION;
        } else {
            device = EVX_INPUT_DEVICE.CAMCORDER;
        }
        setAudioDevicePreset(device)

        audioManager.changeState(state)

        if( state == EVX_APP_STATE.play_and_recog ) {
            // Converts frames to seconds at 48000 Hz; for example, 2,880,000 frames gives 60.0 s.
            ModelManager.recogInfo.totalTime = audioManager.audioFrames() / 48000.0
        }

        // Stored as the raw enum value so shouldPlayByTimestamp can compare it without the engine.
        ModelManager.recogInfo.state = state.swigValue()
    }

    /**
     * Estimates the current content position as the last recognized content time plus the wall
     * time elapsed since that detection. For example, contentTimestamp 100, 20 s elapsed and
     * totalTime 125 give 5 s remaining, so the result is false. It is true only if more than 10 s
     * remain.
     */
    fun shouldPlayByTimestamp(): Boolean {
        if (ModelManager.recogInfo.state != EVX_APP_STATE.play_and_recog.swigValue()) {
            return false
        }
        val lastTimestamp = ModelManager.recogInfo.detectTime / 1000.0
        val currentTimestamp = Date().time / 1000.0
        val diff = currentTimestamp - lastTimestamp
        val estimatedTime = ModelManager.recogInfo.contentTimestamp + diff
        val rest = ModelManager.recogInfo.totalTime - estimatedTime
        return rest > 10.0
    }

    fun isExternalOutput(): Boolean 
    {
        // A plugged headset, or any Bluetooth name other than "internal", counts as external.
        return audioDeviceName != "internal" || bluetoothAudioDeviceName != "internal"
    }
    
    fun setAudioDevicePreset( _presetId: EVX_INPUT_DEVICE = EVX_INPUT_DEVICE.GENERIC ) {
        presetId = _presetId
        audioManager.setAudioDevicePreset( _presetId )
    }

    private fun log(msg: String) {
        Log.d(tag, msg)
    }

    /**
     * For example, with timeOut null and the last detection 7201 s ago, playback stops. detectTime
     * is cleared, and the stopped state makes later ticks return early.
     */
    private fun checkTimeOut() {
        if (state != EVX_APP_STATE.play_and_recog) {
            return
        }
        val lastTimestamp = ModelManager.recogInfo.detectTime / 1000.0
        val currentTimestamp = Date().time / 1000.0
        val diff = currentTimestamp - lastTimestamp
        if (diff > (timeOut ?: 7200.0)) {
            ModelManager.recogInfo.detectTime = 0
            changeState(EVX_APP_STATE.stop)
            scope.launch {
                timeOutFlow.emit(null)
            }
        }    
    }

    /**
     * Adds the minimum record and play buffer sizes in bytes, halves the sum and divides by 48000
     * to get seconds. For example, 3840 + 3840 gives 3840 / 48000 = 0.08 s, to which the
     * device-specific offset is added.
     */
    private val deviceLatency: Double
        get() {
            val bufferSizeRecord = AudioRecord.getMinBufferSize(
                48000,
                AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT
            )
            val bufferSizePlay = AudioTrack.getMinBufferSize(
                48000,
                AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT
            )
            val actualBufferSize = bufferSizeRecord + bufferSizePlay
            val secondLatency = (actualBufferSize / 2).toDouble() / 48000
            return secondLatency + ModelManager.deviceSpecificLatency.toDouble()
        }

    /**
     * While waiting, the first recognition records the wall time and content position, stops the
     * engine and signals recognizedFlow. During playback it refreshes those values so the engine
     * resyncs to the recognized position.
     */
    override fun recognizedFP(meta: String?, recognizeTime: Double) {
        val timestamp = recognizeTime

        val currentTimestamp = Date().time

        if (state == EVX_APP_STATE.wait_and_recog) {
            ModelManager.recogInfo.detectTime = currentTimestamp
            ModelManager.recogInfo.contentTimestamp = timestamp
            isContacted = false
            changeState(EVX_APP_STATE.stop)
            scope.launch {
                recognizedFlow.emit(null)
            }
        } else if (state == EVX_APP_STATE.play_and_recog) {
            // Ignores positions at or beyond the end of the loaded audio.
            if (timestamp >= ModelManager.recogInfo.totalTime) {
                return
            }
            // Fires contactedFlow once, when content has advanced more than contactTime past the
            // first recognized position.
            if (timestamp - ModelManager.recogInfo.contentTimestampFirst > contactTime
                && !isContacted
            ) {
                isContacted = true
                scope.launch {
                    contactedFlow.emit(null)
                }
            }
            ModelManager.recogInfo.detectTime = currentTimestamp
            ModelManager.recogInfo.contentTimestamp = timestamp
            audioManager.updateTimeParameter(
                ModelManager.recogInfo.detectTime / 1000.0,
                ModelManager.recogInfo.contentTimestamp,
                deviceLatency
            )
        }

        // Reached only during playback, because the waiting branch has already stopped the engine.
        if( state == EVX_APP_STATE.play_and_recog ) {
            audioManager.changedPlayTime()
        }
    }

    override fun recognizedEAW(recognizeTime: Double) {
        // EAW recognitions follow the same path as fingerprint ones, without metadata.
        recognizedFP(null, recognizeTime)
    }

    private fun audioRouteChange() {
        // Going through stop makes the play transition reload the audio path and reapply the
        // preset and the time parameters.
        if (state == EVX_APP_STATE.play_and_recog) {
            changeState(EVX_APP_STATE.stop)
            changeState(EVX_APP_STATE.play_and_recog)
        }
        scope.launch {
            changeAudioRouteFlow.emit(null)
        }
        updateMuteState()
    }

    inner class HeadsetConnectionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The "state" extra is 0 when unplugged. A null intent gives null, which is not 0, so
            // it is recorded as "headset".
            val state = intent?.getIntExtra("state", 0)

            audioDeviceName = if (state == 0) "internal" else "headset"
            audioRouteChange()
        }
    }

    inner class BluetoothConnectionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Each A2DP connection-state broadcast queries the profile proxy again to learn the
            // connected device.
            startBluetoothMonitor()
            audioRouteChange()
        }
    }

    private var headsetReceiver: HeadsetConnectionReceiver? = null
    private var bluetoothReceiver: BluetoothConnectionReceiver? = null
    private var bluetoothAdapter: BluetoothAdapter? = null
    private var bluetoothA2dp: BluetoothA2dp? = null
    private var profileListener: BluetoothProfile.ServiceListener? = null

    /**
     * The proxy arrives asynchronously in onServiceConnected. A previous proxy is closed only when
     * both the adapter and the proxy are set.
     */
    private fun startBluetoothMonitor() {
        if (bluetoothAdapter != null && bluetoothA2dp != null) {
            bluetoothAdapter!!.closeProfileProxy(BluetoothProfile.A2DP, bluetoothA2dp)
            bluetoothA2dp = null
            bluetoothAdapter = null
            profileListener = null
        }

        if (bluetoothAdapter == null) {
            val bluetoothManager = TopApplication.context().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            bluetoothAdapter = bluetoothManager.adapter
        }

        profileListener = object : BluetoothProfile.ServiceListener {
            override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                if (profile == BluetoothProfile.A2DP) {
                    bluetoothA2dp = proxy as BluetoothA2dp
                    var devices : List<BluetoothDevice>? = null
                    // On API 31 and above, the device list is read only with BLUETOOTH_CONNECT
                    // granted; otherwise it stays null and the route is treated as internal.
                    if( Build.VERSION.SDK_INT >= 31) {
                        if( ActivityCompat.checkSelfPermission( TopApplication.context(), Manifest.permission.BLUETOOTH_CONNECT)
                            == PackageManager.PERMISSION_GRANTED   ) {
                            devices = bluetoothA2dp?.getConnectedDevices()
                        }
                    } else {
                        devices = bluetoothA2dp?.getConnectedDevices()
                    }
                    if ( (devices != null) && (devices.size > 0)) {
                        a2dpConnected = true
                        // Only the first connected device's name is kept.
                        bluetoothAudioDeviceName = devices[0].name
                        log(audioDeviceName)
                    } else {
                        a2dpConnected = false
                        bluetoothAudioDeviceName = "internal"
                        log("no a2dp device")
                    }
                    audioRouteChange()
                }
            }

            override fun onServiceDisconnected(profile: Int) {
                if (profile == BluetoothProfile.A2DP) {
                    a2dpConnected = false
                    bluetoothAudioDeviceName = "internal"
                    log("bluetooth is disconnected")
                    audioRouteChange()
                }
            }
        }

        // Cleared until the listener delivers a new proxy. With no adapter, no proxy is requested.
        bluetoothA2dp = null
        bluetoothAdapter?.getProfileProxy(TopApplication.context(), profileListener, BluetoothProfile.A2DP)
    }

    fun startReceiving() {
        headsetReceiver = HeadsetConnectionReceiver()
        bluetoothReceiver = BluetoothConnectionReceiver()
        // Registered on the application context, so both receivers stay active until
        // finishReceiving.
        TopApplication.context().registerReceiver(headsetReceiver, IntentFilter(Intent.ACTION_HEADSET_PLUG))
        TopApplication.context().registerReceiver(
            bluetoothReceiver,
            IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
        )
        startBluetoothMonitor()
    }

    fun finishReceiving() {
        TopApplication.context().unregisterReceiver(headsetReceiver)
        TopApplication.context().unregisterReceiver(bluetoothReceiver)
    }

    /**
     * Called by the native engine when playback finishes; forwarded as a null event.
     */
    override fun audioPlayCompletion() {
        scope.launch {
            playCompletionFlow.emit(null)
        }
    }

    companion object {
        // Loads the native 'sapkit' library.
        init {
            // Runs in the class's static initializer, so the library is loaded before any instance
            // creates the native engine.
            System.loadLibrary("sapkit")
        }
    }
}
