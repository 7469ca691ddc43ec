/*
 * Drives EVXAudioManager directly, with no screens, by calling changeState and its recognition
 * callbacks. It observes the results on the manager's flows and state and on
 * ModelManager.recogInfo.
 */
package com.rentetix.cinemakabuki

import com.rentetix.sapkit.core.EVX_APP_STATE
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

/** Recognition, contact, time-out and resume rules of EVXAudioManager over the engine's reports. */
class EVXAudioManagerTest : AppTest() {
    private val audio get() = TopApplication.audioManager
    private val info get() = ModelManager.recogInfo

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun next(flow: Flow<Boolean?>): Deferred<Boolean?> = GlobalScope.async(Dispatchers.Unconfined) { flow.first() }

    /**
     * Waits at most 2 s. A missing event fails the test with a timeout exception instead of
     * hanging.
     */
    private fun arrived(event: Deferred<Boolean?>) = runBlocking { withTimeout(2000) { event.await() }; true }

    /** Plays a 20 s guide whose ticket counts as used past 5 s. */
    private fun play(timeOut: Double? = 60.0) {
        val sound = folder.newFile().apply { writeBytes(ByteArray(48000 * 4 * 20)) }
        audio.setAudioData(sound.path, 20.0, 5.0, timeOut, folder.newFile().path)
        // Detection is stamped as now; tests move it into the past to make time pass.
        info.detectTime = Date().time
        audio.changeState(EVX_APP_STATE.play_and_recog)
    }

    @Test
    fun recognitionWhileWaitingStoresTheMatchAndStops() {
        audio.changeState(EVX_APP_STATE.wait_and_recog)
        val recognized = next(audio.recognizedFlow)
        audio.recognizedEAW(3.5)
        assertTrue(arrived(recognized))
        assertEquals(3.5, info.contentTimestamp, 0.0)
        assertEquals(Date().time.toDouble(), info.detectTime.toDouble(), 1000.0)
        assertEquals(EVX_APP_STATE.stop, audio.state)
    }

    @Test
    fun recognitionWhilePlayingFollowsTheFilmAndContactsOnce() {
        play()
        assertEquals(20.0, info.totalTime, 0.0)
        audio.recognizedFP(null, 20.0)
        assertEquals("past the end is ignored", 0.0, info.contentTimestamp, 0.0)
        audio.recognizedFP(null, 4.0)
        assertEquals(4.0, info.contentTimestamp, 0.0)
        val contacted = next(audio.contactedFlow)
        audio.recognizedFP(null, 6.0)
        assertTrue(arrived(contacted))
        // A second contact must not follow: after 7 s and a 200 ms wait the collector is still
        // pending.
        val again = next(audio.contactedFlow)
        audio.recognizedFP(null, 7.0)
        Thread.sleep(200)
        assertFalse(again.isCompleted)
        again.cancel()
        assertEquals(EVX_APP_STATE.play_and_recog, audio.state)
    }

    @Test
    fun silencePastTheTimeOutStopsPlayback() {
        play(timeOut = 1.0)
        val timedOut = next(audio.timeOutFlow)
        AppDriver.passTime(1000)
        assertEquals(EVX_APP_STATE.play_and_recog, audio.state)
        // The first second passed with detection still fresh, so nothing timed out. Moving
        // detection 1.5 s back makes the next check exceed the 1 s timeOut.
        info.detectTime = Date().time - 1500
        AppDriver.passTime(1000)
        assertTrue(arrived(timedOut))
        assertEquals(EVX_APP_STATE.stop, audio.state)
    }

    @Test
    fun playbackIsDueWhileMoreThanTenSecondsRemain() {
        // Before play, totalTime is 0, so no time remains to play.
        assertFalse(audio.shouldPlayByTimestamp())
        play()
        info.contentTimestamp = 5.0
        assertTrue(audio.shouldPlayByTimestamp())
        // Detected at 5 s with 6 s elapsed, the position is about 11 s of 20. That leaves 9 s,
        // under the ten-second margin.
        info.detectTime = Date().time - 6000
        assertFalse(audio.shouldPlayByTimestamp())
    }
}
