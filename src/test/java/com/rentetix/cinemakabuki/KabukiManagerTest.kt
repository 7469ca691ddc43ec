/*
 * Checks KabukiManager's rules directly, without any screen: how a film's download status is
 * chosen, how long a used ticket lasts, which films the list keeps, how recovery codes fail, how
 * the saved list is handled, and how the guide package unpacks. Most tests first load or publish a
 * movie list, because the manager looks up each film in that list. Calls that report through a
 * DownloadCallback go through outcome. It waits for the first result and turns it into a short
 * string to compare.
 */
package com.rentetix.cinemakabuki

import android.net.ConnectivityManager
import androidx.preference.PreferenceManager
import com.rentetix.cinemakabuki.KabukiManager.DownloadCallback
import com.rentetix.cinemakabuki.KabukiManager.KabukiManager
import com.rentetix.cinemakabuki.KabukiManager.KabukiParameter
import com.rentetix.cinemakabuki.KabukiManager.KabukiParameter.MovieDownloadStatus
import com.rentetix.cinemakabuki.KabukiManager.LibCipher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

/** The rules of KabukiManager that the list, purchase, download and recovery rest on. */
class KabukiManagerTest : AppTest() {
    /**
     * Parses the JSON and hands the films to the manager, so later status and list calls see them;
     * the value returned here is not used.
     */
    private fun load(vararg films: String) = KabukiManager.getMoviesByJson(KabukiManager.parseMovieJson(moviesJson(*films)))

    /** Runs a KabukiManager call that reports to a DownloadCallback and gives its outcome. */
    private fun outcome(call: (DownloadCallback) -> Unit): String {
        // Stays null until a callback fires: success records "success" and an error records "error
        // " plus its status, so a -805 failure reads "error -805". Progress reports are ignored.
        var result: String? = null
        call(object : DownloadCallback {
            override fun downloadSuccess(requestId: Int, filepath: String) { result = "success" }
            override fun downloadProgress(requestId: Int, completeCount: Long, totalCount: Long) {}
            override fun downloadError(requestId: Int, status: Int, errMsg: String) { result = "error $status" }
        })
        // The result may arrive after the call returns, so the app is allowed to run until one is
        // recorded; the !! below assumes settle only returns once the condition holds.
        AppDriver.settle { result != null }
        return result!!
    }

    @Test
    fun downloadStatusFollowsPurchaseDownloadUpdateAndBothExpiries() {
        // Film 102's guide = 2, set against the download recorded with version = 1 further down,
        // is what makes 102 report needUpdate.
        load(film(101), film(102, guide = 2))
        assertEquals(MovieDownloadStatus.notPurchase, KabukiManager.getDownloadStatus(101))
        // A purchase recorded with only a product id and an expiry, before purchased(101)
        // completes it, leaves the film in errorPurchase rather than notDownload.
        KabukiManager.setPurchaseStatus(101, "film_101", now() + 100)
        assertEquals(MovieDownloadStatus.errorPurchase, KabukiManager.getDownloadStatus(101))
        purchased(101)
        assertEquals(MovieDownloadStatus.notDownload, KabukiManager.getDownloadStatus(101))
        downloaded(101)
        assertEquals(MovieDownloadStatus.downloaded, KabukiManager.getDownloadStatus(101))
        purchased(102)
        downloaded(102, version = 1)
        assertEquals(MovieDownloadStatus.needUpdate, KabukiManager.getDownloadStatus(102))
        // A used ticket that has not run out keeps a downloaded film downloaded; the next edit
        // moves the same key one unit into the past, which turns it into expiredTicket.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putLong(KabukiParameter.getUsedTicketKey(101), now() + 100).commit()
        assertEquals(MovieDownloadStatus.downloaded, KabukiManager.getDownloadStatus(101))
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putLong(KabukiParameter.getUsedTicketKey(101), now() - 1).commit()
        assertEquals(MovieDownloadStatus.expiredTicket, KabukiManager.getDownloadStatus(101))
        // Once the purchase's expiry has passed, expiredPurchase wins over the version gap, so 102
        // goes from needUpdate to expiredPurchase.
        purchased(102, now() - 1)
        assertEquals(MovieDownloadStatus.expiredPurchase, KabukiManager.getDownloadStatus(102))
    }

    @Test
    fun usedTicketLastsTwelveHours() {
        KabukiManager.setUsedTicket(101)
        // The ticket is stored as an expiry in the same unit as now(); 12 hours is 43200 of those,
        // and the 2.0 margin covers time passing between the two calls.
        assertEquals(12 * 3600.0, (KabukiManager.getUsedTicket(101) - now()).toDouble(), 2.0)
    }

    @Test
    fun moviesListsOnlyFilmsBeingPreparedOrOpenWhoseStartHasPassed() {
        // Of the four films, the status-0 film and the status-3 film whose start is 60 ahead are
        // dropped, and statuses 1 and 2 are kept in list order, giving [102, 104].
        load(film(101, status = 0), film(102, status = 1), film(103, status = 3, start = now() + 60), film(104, status = 2))
        assertEquals(listOf(102, 104), KabukiManager.getMovies().map { it.titleId })
        // isPrepareZip answers for a film whether or not it is listed: false for the status-1 film
        // and true for the hidden status-3 one.
        assertFalse(KabukiManager.isPrepareZip(102))
        assertTrue(KabukiManager.isPrepareZip(103))
    }

    @Test
    fun recoveryFileFailures() {
        load(film(101))
        // Each file content is paired with the status expected: no expiry gives -808, an expiry
        // that is not a number gives -804, a past expiry gives -805, and an unknown or non-numeric
        // film id gives -803 even with a valid expiry.
        val cases = mapOf("101" to -808, "101,soon" to -804, "101,${now() - 1}" to -805,
            "999,${now() + 60}" to -803, "x,${now() + 60}" to -803)
        cases.entries.forEachIndexed { i, (content, status) ->
            put("recovery/C$i", content.toByteArray())
            assertEquals(content, "error $status", outcome { KabukiManager.revoveryPurchase("C$i", it) })
        }
        // A code with no file behind it gives -802.
        assertEquals("error -802", outcome { KabukiManager.revoveryPurchase("missing", it) })
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // An empty set of capabilities on the active network makes the device look offline, so C0
        // reports -800 instead of the -808 its content gives online.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        assertEquals("error -800", outcome { KabukiManager.revoveryPurchase("C0", it) })
        // None of the failures, online or offline, marked film 101 purchased.
        assertFalse(KabukiManager.getPurchased(101))
    }

    @Test
    fun savedListUnderAnotherKeyIsDropped() {
        val other = "0123456789abcdef0123456789abcdef"
        // Decrypting with the same key returns the JSON unchanged, so the rejection below comes
        // from the key and not from damaged data.
        val sealed = LibCipher.encrypt(moviesJson(film(101)), other)
        assertEquals(moviesJson(film(101)), LibCipher.decrypt(sealed, other))
        val saved = File(KabukiParameter.getLocalMovieJsonPath()).apply { writeText(sealed) }
        // checkLocalJson rejects a saved list it cannot open and deletes the file as well.
        assertFalse(KabukiManager.checkLocalJson())
        assertFalse(saved.exists())
    }

    @Test
    fun movieListEtagMatchChangedAndFailedPaths() {
        putMovies(film(101))
        assertEquals("success", outcome { KabukiManager.downloadJson(it) })
        val saved = File(KabukiParameter.getLocalMovieJsonPath())
        // The first save time is kept, and then the file's time is set to 0, so a second fetch
        // that rewrote the file would show up.
        val firstSave = saved.lastModified()
        saved.setLastModified(0)
        assertEquals("success", outcome { KabukiManager.downloadJson(it) })
        assertEquals("unchanged ETag keeps the saved list", 0, saved.lastModified())
        // A second film changes the published list, so the manager then holds both films and the
        // file has been written again.
        putMovies(film(101), film(102))
        assertEquals("success", outcome { KabukiManager.downloadJson(it) })
        assertEquals(2, KabukiManager.getMovies().size)
        assertTrue(saved.lastModified() >= firstSave)
        // A published list that cannot be parsed, and then no published list at all, both still
        // end in success because the saved copy is used.
        put("v1/movie/movies.json", "{broken".toByteArray())
        assertEquals("a broken list falls back to the saved one", "success", outcome { KabukiManager.downloadJson(it) })
        File(bucket, "v1/movie/movies.json").delete()
        assertEquals("success", outcome { KabukiManager.downloadJson(it) })
        // The fetch fails, with 908, only when there is neither a usable published list nor a
        // saved copy.
        saved.delete()
        assertEquals("error 908", outcome { KabukiManager.downloadJson(it) })
    }

    @Test
    fun guidePackageWithoutItsFolderOrWithAnEntryOutsideItFailsToUnpack() {
        load(film(101))
        // Builds a one-entry zip in memory that holds "{}" under the given entry name.
        fun zipOf(entry: String) = java.io.ByteArrayOutputStream().also { bytes ->
            java.util.zip.ZipOutputStream(bytes).use { it.putNextEntry(java.util.zip.ZipEntry(entry)); it.write("{}".toByteArray()) }
        }.toByteArray()
        // An entry at the package root, rather than inside a folder, fails with 401.
        put("v1/movie/101/1/voiceguide.zip", zipOf("content.json"))
        assertEquals("error 401", outcome { KabukiManager.downloadZip(101, it) })
        // An entry whose name climbs out with "../" must fail and must not leave content.json in
        // the film's folder.
        put("v1/movie/101/1/voiceguide.zip", zipOf("../content.json"))
        assertTrue(outcome { KabukiManager.downloadZip(101, it) }.startsWith("error"))
        assertFalse(File(KabukiParameter.getLocalMoviePath(101), "content.json").exists())
        // The published guide package unpacks and places eaw.csv in version 1's voice-guide
        // folder.
        putGuide(101)
        assertEquals("success", outcome { KabukiManager.downloadZip(101, it) })
        assertTrue(File(KabukiParameter.getVoiceguidePath(101, 1), "eaw.csv").isFile)
    }
}
