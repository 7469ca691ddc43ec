/*
 * Follows the guide flow end to end. Film 101 is bought and downloaded on the list, its play
 * button opens RecognizeActivity, and a recognition reported through the engine's JNI director
 * callback opens AudioGuideActivity. The tests then check that screen's contact, completion,
 * time-out, back and background behavior. The helpers build on each other (openGuide calls
 * openRecognize, which calls tapPlay), so each test starts from the stage it needs.
 */
package com.rentetix.cinemakabuki

import android.app.Notification
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.rentetix.cinemakabuki.KabukiManager.KabukiManager
import com.rentetix.cinemakabuki.KabukiManager.KabukiParameter
import com.rentetix.sapkit.core.EVX_APP_STATE
import com.rentetix.sapkit.core.sapkitJNI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

class GuideTest : AppTest() {
    private val audio get() = TopApplication.audioManager

    /** Taps play on the downloaded film 101 and waits for the recognizer to listen. */
    private fun openRecognize(timeOut: Double? = null): ActivityController<RecognizeActivity> {
        tapPlay(timeOut)
        val recognize = AppDriver.openStarted<RecognizeActivity>()
        AppDriver.settle { audio.state == EVX_APP_STATE.wait_and_recog }
        return recognize
    }

    /** Taps play on the downloaded film 101, which starts the screen that loads the recognizer. */
    private fun tapPlay(timeOut: Double? = null) {
        putMovies(film(101))
        purchased(101)
        downloaded(101)
        val main = launchList()
        // Only a given timeOut rewrites the film's content JSON, with a 30 s total and a 10 s
        // contact time. With null, the sample guide's own JSON stays.
        timeOut?.let { File(KabukiManager.jsonFileURL(KabukiManager.getMovie(101)!!)).writeText(
            """{"totalTime": 30.0, "contactTime": 10.0, "timeOut": $it}""") }
        // The row is bound only after the status reads downloaded, so the button clicked is the
        // one for a downloaded film.
        AppDriver.settle { KabukiManager.getDownloadStatus(101) == KabukiParameter.MovieDownloadStatus.downloaded }
        AppDriver.row(main, 0).requireViewById<View>(R.id.movieListGuideButton).performClick()
    }

    /** The engine recognizes the film at the given second of the guide. */
    private fun recognizeAt(seconds: Double) {
        // Calls the SWIG director entry the native engine would call, so the report takes the same
        // Java path as a real recognition. The sleep and settle let what it triggers run before
        // the test checks.
        sapkitJNI.SwigDirector_EVXAudioManagerCPPObserver_recognizedFP(audio, null, seconds)
        Thread.sleep(50)
        AppDriver.settle { true }
    }

    private fun openGuide(timeOut: Double? = null): ActivityController<AudioGuideActivity> {
        openRecognize(timeOut)
        recognizeAt(2.0)
        AppDriver.settle { started<AudioGuideActivity>() }
        return AppDriver.openStarted()
    }

    @Test
    fun playLoadsTheRecognizerAndWaitsListeningThenDimsAndBackCloses() {
        val recognize = openRecognize().get()
        assertEquals("Film 101", recognize.requireViewById<TextView>(R.id.recognizeTitle).text)
        assertEquals(View.GONE, recognize.requireViewById<View>(R.id.indicator).visibility)
        assertEquals(View.VISIBLE, recognize.requireViewById<View>(R.id.needEarphoneLabel).visibility)
        val dark = recognize.requireViewById<View>(R.id.darkLayout)
        assertEquals(View.INVISIBLE, dark.visibility)
        // The screen dims after a wait. 2.1 s of real time plus one looper second pass before the
        // dark layer is expected visible.
        Thread.sleep(2100)
        AppDriver.passTime(1000)
        assertEquals(View.VISIBLE, dark.visibility)
        recognize.requireViewById<View>(R.id.recognizeBackButton).performClick()
        assertTrue(recognize.isFinishing)
    }

    @Test
    fun leavingWhileTheRecognizerLoadsListensOnlyOnReturn() {
        tapPlay()
        // Opened without running the main looper, so the screen is left before the loaded
        // recognizer is handed back to it.
        val recognize = Robolectric.buildActivity(RecognizeActivity::class.java, shadowOf(app).nextStartedActivity)
            .create().start().resume().pause()
        val indicator = recognize.get().requireViewById<View>(R.id.indicator)
        // The indicator hiding shows the recognizer has loaded. The state staying stop shows it
        // did not start listening while paused.
        AppDriver.settle { indicator.visibility == View.GONE }
        assertEquals(EVX_APP_STATE.stop, audio.state)
        recognize.resume()
        AppDriver.settle { audio.state == EVX_APP_STATE.wait_and_recog }
    }

    @Test
    fun recognitionOpensTheAudioGuide() {
        openRecognize()
        recognizeAt(2.0)
        AppDriver.settle { started<AudioGuideActivity>() }
        assertEquals(101, ModelManager.recogInfo.titleId)
        assertEquals(2.0, ModelManager.recogInfo.contentTimestamp, 0.0)
    }

    @Test
    fun guidePlaysMarksTheTicketOnContactAndOnCompletionThanksAndReturnsToTheList() {
        val guide = openGuide().get()
        assertEquals(EVX_APP_STATE.play_and_recog, audio.state)
        assertEquals(30.0, ModelManager.recogInfo.totalTime, 0.0)
        // 11 s is past the guide's 10 s contact time, so the ticket is marked used.
        recognizeAt(11.0)
        AppDriver.settle { KabukiManager.getUsedTicket(101) > 0 }
        // Reports the end of audio as the engine does. The thank-you alert, titled with the film
        // name, should follow.
        sapkitJNI.SwigDirector_EVXAudioManagerCPPObserver_audioPlayCompletion(audio)
        AppDriver.settle { shownAlert() != null }
        assertEquals("Film 101" to string(R.string.thank_you_for_using_alert_message), shownAlert())
        tapAlert()
        assertTrue(guide.isFinishing)
        assertEquals(EVX_APP_STATE.stop, audio.state)
        assertTrue(ModelManager.shouldBackToPreviousView)
    }

    @Test
    fun timeOutShowsItsAlert() {
        openGuide(timeOut = 1.0)
        // With timeOut 1 s, 1.1 s of real time since detection plus one looper second lets the
        // time-out check fire.
        Thread.sleep(1100)
        AppDriver.passTime(1000)
        AppDriver.settle { shownAlert() != null }
        assertEquals(string(R.string.time_out_alert_title), shownAlert()!!.first)
        assertEquals(EVX_APP_STATE.stop, audio.state)
    }

    @Test
    fun backAsksBeforeLeavingTheGuide() {
        val guide = openGuide().get()
        // The back key and the on-screen back button raise the same confirmation. Negative keeps
        // the guide open; positive closes it and stops the audio.
        guide.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(string(R.string.audio_guide_back_alert_title), shownAlert()!!.first)
        tapAlert(android.content.DialogInterface.BUTTON_NEGATIVE)
        assertFalse(guide.isFinishing)
        guide.requireViewById<View>(R.id.audioGuideBackButton).performClick()
        tapAlert()
        assertTrue(guide.isFinishing)
        assertEquals(EVX_APP_STATE.stop, audio.state)
    }

    @Test
    fun inTheBackgroundTheServiceKeepsTheGuideGoing() {
        val guide = openGuide()
        // Pausing the guide starts EVXAudioService. Robolectric only records the intent, so the
        // service is built and started by hand from it.
        guide.pause()
        val intent = shadowOf(app).nextStartedService
        assertEquals(EVXAudioService::class.java.name, intent.component!!.className)
        val service = Robolectric.buildService(EVXAudioService::class.java, intent).create().startCommand(0, 1).get()
        val notification: Notification = shadowOf(service).lastForegroundNotification
        assertEquals(string(R.string.audio_guide_message), shadowOf(notification).contentTitle)
        // Resuming the guide stops the service again.
        guide.resume()
        assertEquals(EVXAudioService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun returnWhilePlaybackIsDueJumpsBackToTheGuide() {
        openGuide()
        // A new list screen opened while the guide is still due to play starts the recognizer,
        // which then goes straight on to the guide.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        AppDriver.settle { started<RecognizeActivity>() }
        AppDriver.openStarted<RecognizeActivity>()
        AppDriver.settle { started<AudioGuideActivity>() }
    }
}
