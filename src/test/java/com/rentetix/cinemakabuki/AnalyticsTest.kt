/*
 * Checks analytics by reading the events the pinpoint manager writes to a file in the app's files
 * folder, one JSON object a line. Setup makes film 101 bought and gives it a guide. The events
 * from the splash screen and the list's download are then read back in order.
 */
package com.rentetix.cinemakabuki

import com.rentetix.cinemakabuki.KabukiManager.KabukiManager
import com.rentetix.cinemakabuki.KabukiManager.KabukiParameter.MovieDownloadStatus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.io.File

class AnalyticsTest : AppTest() {
    private val file get() = File(app.filesDir, "pinpoint-events.jsonl")

    private fun submitted() = file.readLines().map { JSONObject(it) }

    @Test
    fun sessionsFollowTheScreensAndEventsAreSubmittedWithTheUserId() {
        putMovies(film(101))
        putGuide(101)
        purchased(101)
        // Deleted after setup, so only events from the screens below are read back.
        file.delete()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create()
        // Creating and then destroying the splash screen is expected to give exactly a session
        // start followed by a session stop.
        splash.destroy()
        assertEquals(listOf("_session.start", "_session.stop"), submitted().map { it.getString("event") })
        launchList()
        AppDriver.settle { KabukiManager.getDownloadStatus(101) == MovieDownloadStatus.downloaded }
        val downloaded = submitted().last()
        assertEquals(5.0, downloaded.getJSONObject("metrics").getDouble("eventType"), 0.0)
        assertEquals("101", downloaded.getJSONObject("attributes").getString("eventTitleId"))
        val userId = TopApplication.pinpointManager.getUserId()
        // Every event, the session ones included, must carry the user id the manager reports.
        assertTrue(submitted().all { it.getString("userId") == userId })
    }
}
