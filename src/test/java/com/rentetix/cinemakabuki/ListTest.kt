/*
 * Checks the movie list as the user sees it: each row's title, price, button, time left and
 * thumbnail, and the restore row at the end. It also covers offline use of the saved list, the
 * forced-update alert, and the info and help pages. Rows are read back as text through
 * AppDriver.rows, with their fields joined by " | ".
 */
package com.rentetix.cinemakabuki

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import com.rentetix.cinemakabuki.KabukiManager.KabukiParameter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

class ListTest : AppTest() {
    @Test
    fun listShowsEachOpenFilmWithThumbnailPriceButtonAndTimeLeftThenRestoreRow() {
        // Film 105 starts an hour ahead and is left out; 103 with status 1 shows the prepare
        // button; only the billed films that are not purchased show a price.
        putMovies(film(101), film(102, billing = true), film(103, status = 1), film(104, billing = true),
            film(105, start = now() + 3600))
        // Two days and an hour remain, and the row shows 残り2日, so the time left is rounded down to
        // whole days.
        purchased(104, now() + 2 * 86_400 + 3600)
        downloaded(104)
        val main = launchList()
        // Thumbnails arrive after the rows, so the check waits until no row still reads "no
        // thumbnail".
        AppDriver.settle { AppDriver.rows(main).none { it.endsWith("no thumbnail") } }
        assertEquals(listOf(
            "Film 101 | - | button_free | - | thumbnail",
            "Film 102 | 価格 ¥480 | button_buy | - | thumbnail",
            "Film 103 | - | button_prepare | - | thumbnail",
            "Film 104 | - | button_play | 残り2日 | thumbnail",
            "[購入を復元する]"), AppDriver.rows(main))
    }

    @Test
    fun listIsKeptEncryptedAndUsedOffline() {
        putMovies(film(101))
        launchList()
        val saved = File(KabukiParameter.getLocalMovieJsonPath())
        // The saved list must not hold a title in plain text.
        assertFalse(saved.readText().contains("Film 101"))
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // With the device offline and the published list gone, the second launch can only get its
        // rows from the saved file.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        File(bucket, "v1/movie/movies.json").delete()
        val main = launchList()
        assertEquals("Film 101", AppDriver.rows(main)[0].substringBefore(" |"))
    }

    @Test
    fun majorVersionAbove24ShowsTheUpdateAlertWhoseOkOpensTheStore() {
        // A published major version of 25 is enough to block the app; the alert's OK opens the
        // store page for the app and closes the list.
        putMovies(film(101), major = 25)
        val main = AppDriver.launch().get()
        AppDriver.settle { shownAlert() != null }
        assertEquals(string(R.string.update_application_alert_title), shownAlert()!!.first)
        tapAlert()
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=app", store.dataString)
        assertTrue(main.isFinishing)
    }

    @Test
    fun infoButtonOpensTheFilmPageAndBackClosesIt() {
        putMovies(film(101))
        val main = launchList()
        AppDriver.row(main, 0).requireViewById<View>(R.id.movieListLinkButton).performClick()
        val web = AppDriver.openStarted<WebActivity>().get()
        assertEquals("https://example.com/films/101", shadowOf(web.requireViewById<WebView>(R.id.webView)).lastLoadedUrl)
        web.requireViewById<View>(R.id.webBackButton).performClick()
        assertTrue(web.isFinishing)
    }

    @Test
    fun helpButtonOpensTheHelpPageAndBackClosesIt() {
        putMovies(film(101))
        val main = launchList()
        main.requireViewById<View>(R.id.helpButton).performClick()
        val help = AppDriver.openStarted<HelpActivity>().get()
        val url = shadowOf(help.requireViewById<WebView>(R.id.webView)).lastLoadedUrl
        // The help page comes from the app's assets; the path after android_asset/ is read back to
        // check that it holds the help text (使い方).
        assertTrue(app.assets.open(url.substringAfter("android_asset/")).reader().readText().contains("使い方"))
        help.requireViewById<View>(R.id.helpBackButton).performClick()
        assertTrue(help.isFinishing)
    }
}
