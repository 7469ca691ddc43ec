package com.rentetix.cinemakabuki

/**
 * The guide's content JSON, in seconds. Without timeOut, EVXAudioManager waits 7200 s.
 */
data class ContentInfoModel(
    val totalTime: Double,
    val contactTime: Double,
    val timeOut: Double?
)
