package com.rentetix.cinemakabuki

import com.rentetix.sapkit.core.EVX_APP_STATE

/**
 * State shared by the list, recognition and audio guide screens and EVXAudioManager.
 */
object ModelManager {
    /**
     * The last recognition. detectTime is the wall time of the detection in ms, the content
     * timestamps and totalTime are seconds into the guide, and state is an EVX_APP_STATE
     * swigValue.
     */
    class RecogInfo {
        var titleId = 0
        var detectTime = 0L
        var contentTimestamp = 0.0
        var contentTimestampFirst = 0.0
        var totalTime = 0.0
        var state = EVX_APP_STATE.stop.swigValue()
    }

    val recogInfo = RecogInfo()
    var shouldBackToPreviousView = false
    /** Seconds added to the buffer latency of this device */
    var deviceSpecificLatency = 0f
}
