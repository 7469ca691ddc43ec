/*
 * Drives the launch screen through its permission prompts, its timed hand-off to the list,
 * refusals, and recovery links that arrive as a view intent carrying a recovery_code. Permissions
 * are asked one at a time, microphone first. Each answer goes back through AppDriver before the
 * next prompt is checked. The clock is moved by hand so the timing of the hand-off can be pinned
 * down.
 */
package com.rentetix.cinemakabuki

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.rentetix.cinemakabuki.KabukiManager.KabukiManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

class LaunchTest : AppTest() {
    @Test
    fun launchAsksForTheMicrophoneThenBluetoothThenOpensTheList() {
        putMovies(film(101))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(splash.get()).lastRequestedPermission.requestedPermissions[0])
        AppDriver.answerPermission(splash, true)
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, shadowOf(splash.get()).lastRequestedPermission.requestedPermissions[0])
        AppDriver.answerPermission(splash, true)
        // After both grants, 400 of passed time is not enough to open the list and a further 100
        // is, so the hand-off falls after 400 and by 500.
        AppDriver.passTime(400)
        assertFalse(started<MainActivity>())
        AppDriver.passTime(100)
        assertTrue(started<MainActivity>())
        assertTrue(splash.get().isFinishing)
    }

    @Test
    fun refusalClosesTheAppOrSendsTheUserToSettings() {
        val asked = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // If the system says a rationale should be shown, a refusal just closes the launch screen.
        // If it says not, the refusal is final, and the alert's button opens this app's settings
        // page before the screen closes.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true)
        AppDriver.answerPermission(asked, false)
        assertTrue(asked.get().isFinishing)

        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false)
        val never = Robolectric.buildActivity(SplashActivity::class.java).setup()
        AppDriver.answerPermission(never, false)
        assertEquals(string(R.string.mic_permission_alert_message), shownAlert()?.second)
        tapAlert()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
        assertTrue(never.get().isFinishing)
    }

    /**
     * Builds the link the launch screen reads: the cinemakabuki scheme, the recovery host, and the
     * code as the recovery_code query value.
     */
    private fun link(code: String) = Intent(Intent.ACTION_VIEW, Uri.parse("cinemakabuki://recovery?recovery_code=$code"))

    @Test
    fun recoveryLinkMarksTheFilmPurchasedThenOpensTheList() {
        putMovies(film(101, billing = true, days = 3))
        launchList()
        // The file names film 101 and an expiry 600 ahead. After the link is handled the film is
        // purchased and its validity comes from the film's days = 3 (259200 within 5). The code's
        // file is removed once it has been used.
        val code = put("recovery/ABC", "101,${now() + 600}".toByteArray())
        val main = AppDriver.launch(link("ABC")).get()
        AppDriver.settle { AppDriver.loaded(main) }
        assertTrue(KabukiManager.getPurchased(101))
        assertEquals(3 * 86_400.0, KabukiManager.getTimeValidPurchase(101)!!.toDouble(), 5.0)
        AppDriver.settle { !code.exists() }
        assertTrue(AppDriver.rows(main)[0].contains("button_play"))
    }

    @Test
    fun badRecoveryCodeShowsTheAlertThenTheList() {
        putMovies(film(101, billing = true))
        launchList()
        // An expired code shows the recovery-failed alert. After the alert is dismissed the film
        // stays unpurchased, the code's file is kept, and the launch screen is still running.
        put("recovery/OLD", "101,${now() - 1}".toByteArray())
        val splash = Robolectric.buildActivity(SplashActivity::class.java, link("OLD")).setup()
        AppDriver.settle { shownAlert() != null }
        assertEquals(string(R.string.recovery_failed_alert_title), shownAlert()!!.first)
        tapAlert()
        assertFalse(KabukiManager.getPurchased(101))
        assertTrue(File(bucket, "recovery/OLD").exists())
        assertFalse(splash.get().isFinishing)
    }
}
