/*
 * Walks through getting a film's guide from the list: the confirm sheet, free grants, paid
 * purchases and their errors, downloads, restore, and the resets when a purchase or used ticket
 * runs out. A paid outcome is chosen by creating a PaidPurchases before the tap, which replaces
 * the shared Purchases instance. Without one, the first test's purchase ends in the failed alert.
 * Each tap is followed by settle so that posted callbacks run before the checks.
 */
package com.rentetix.cinemakabuki

import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.rentetix.cinemakabuki.KabukiManager.KabukiManager
import com.rentetix.cinemakabuki.KabukiManager.KabukiParameter
import com.rentetix.cinemakabuki.KabukiManager.KabukiParameter.MovieDownloadStatus
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.util.Date

class PurchaseTest : AppTest() {
    /**
     * The always-true condition in settle waits on no particular state; the row index counts from
     * the top of the list.
     */
    private fun tapGuide(main: MainActivity, row: Int) {
        AppDriver.row(main, row).requireViewById<View>(R.id.movieListGuideButton).performClick()
        AppDriver.settle { true }
    }

    private fun sheet(main: MainActivity) = main.requireViewById<PurchaseConfirmView>(R.id.purchaseConfirm)

    private fun tap(view: View, id: Int) {
        view.requireViewById<View>(id).performClick()
        AppDriver.settle { true }
    }

    @Test
    fun buyShowsTheConfirmSheetWithThePriceAndTheUnpaidPurchaseEndsInTheFailedAlert() {
        putMovies(film(102, billing = true))
        val main = launchList()
        tapGuide(main, 0)
        val sheet = sheet(main)
        // The confirm view may appear only after the tap returns, so the check waits for it before
        // reading the button label.
        AppDriver.settle { sheet.requireViewById<View>(R.id.confirmView).visibility == View.VISIBLE }
        assertEquals("¥480で購入", sheet.requireViewById<TextView>(R.id.purchaseConfirmPurchaseButton).text)
        tap(sheet, R.id.purchaseConfirmPurchaseButton)
        AppDriver.settle { shownAlert() != null }
        assertEquals(string(R.string.purchase_failed_alert_title), shownAlert()!!.first)
        tapAlert()
        // Dismissing the failed alert also hides the sheet, and the film stays notPurchase.
        assertEquals(View.GONE, sheet.visibility)
        assertEquals(MovieDownloadStatus.notPurchase, KabukiManager.getDownloadStatus(102))
    }

    @Test
    fun freeFilmIsGrantedAtOnceAndItsDownloadStarts() {
        putMovies(film(101))
        putGuide(101)
        val main = launchList()
        tapGuide(main, 0)
        // A free film shows the free OK label. The tap grants it at once, without the store, and
        // opens the download view, and the download then finishes on its own.
        assertEquals(string(R.string.purchase_free_ok), sheet(main).requireViewById<TextView>(R.id.purchaseConfirmPurchaseButton).text)
        sheet(main).requireViewById<View>(R.id.purchaseConfirmPurchaseButton).performClick()
        assertTrue(KabukiManager.getPurchased(101))
        assertEquals(View.VISIBLE, main.requireViewById<View>(R.id.downloadView).visibility)
        AppDriver.settle { KabukiManager.getDownloadStatus(101) == MovieDownloadStatus.downloaded }
    }

    @Test
    fun scheduleOpensTheFilmPageAndCancelClosesTheSheet() {
        putMovies(film(101))
        val main = launchList()
        tapGuide(main, 0)
        tap(sheet(main), R.id.purchaseConfirmScheduleButton)
        AppDriver.openStarted<WebActivity>()
        // The schedule button opens the film page while the sheet stays, so cancel can still close
        // it; neither button marks the film bought.
        tap(sheet(main), R.id.purchaseConfirmCancelButton)
        assertEquals(View.GONE, sheet(main).visibility)
        assertFalse(KabukiManager.getPurchased(101))
    }

    @Test
    fun priceThatCannotBeHadShowsTheInternetAlert() {
        putMovies(film(102, billing = true))
        val main = launchList()
        // With the price catalogue removed after launch, no price can be had when the sheet opens.
        // The internet-failed alert shows at once, and dismissing it closes the sheet.
        catalogue.delete()
        tapGuide(main, 0)
        assertEquals(string(R.string.internet_failed_alert_title), shownAlert()!!.first)
        tapAlert()
        assertEquals(View.GONE, sheet(main).visibility)
    }

    @Test
    fun paidPurchaseOutcomes() {
        putMovies(film(102, billing = true))
        putGuide(102)
        val main = launchList()
        fun buy() {
            tapGuide(main, 0)
            AppDriver.settle { sheet(main).requireViewById<View>(R.id.confirmView).visibility == View.VISIBLE }
            tap(sheet(main), R.id.purchaseConfirmPurchaseButton)
        }
        // A pending payment (the Boolean false) shows the waiting alert while the sheet stays
        // visible; afterwards the film is left in errorPurchase.
        PaidPurchases(purchaseError = PurchasesError(PurchasesErrorCode.PaymentPendingError, "pending") to false)
        buy()
        AppDriver.settle { shownAlert() != null }
        assertEquals(string(R.string.waiting_for_payment_alert_title), shownAlert()!!.first)
        assertEquals(View.VISIBLE, sheet(main).visibility)
        tapAlert()
        assertEquals(View.GONE, sheet(main).visibility)
        assertEquals(MovieDownloadStatus.errorPurchase, KabukiManager.getDownloadStatus(102))

        // An error whose Boolean is true counts as the user cancelling: the sheet closes with no
        // alert and the film goes back to notPurchase.
        PaidPurchases(purchaseError = PurchasesError(PurchasesErrorCode.StoreProblemError, "cancelled") to true)
        buy()
        AppDriver.settle { sheet(main).visibility == View.GONE }
        assertNull(shownAlert())
        assertEquals(MovieDownloadStatus.notPurchase, KabukiManager.getDownloadStatus(102))

        // With a purchase that succeeds, the flow runs on until the guide is downloaded.
        PaidPurchases()
        buy()
        AppDriver.settle { KabukiManager.getDownloadStatus(102) == MovieDownloadStatus.downloaded }
    }

    @Test
    fun buyingAFilmTheStoreAlreadySoldRestoresIt() {
        putMovies(film(102, billing = true))
        putGuide(102)
        val main = launchList()
        // The store already reports film_102_guide as bought. Buying therefore restores it: the
        // film is marked purchased before the already-purchased alert is dismissed, and the
        // download follows.
        PaidPurchases(bought = mapOf("film_102_guide" to Date()))
        tapGuide(main, 0)
        AppDriver.settle { sheet(main).requireViewById<View>(R.id.confirmView).visibility == View.VISIBLE }
        tap(sheet(main), R.id.purchaseConfirmPurchaseButton)
        AppDriver.settle { shownAlert() != null }
        assertEquals(string(R.string.already_purchased_alert_title), shownAlert()!!.first)
        assertTrue(KabukiManager.getPurchased(102))
        tapAlert()
        AppDriver.settle { KabukiManager.getDownloadStatus(102) == MovieDownloadStatus.downloaded }
    }

    @Test
    fun downloadShowsProgressUnzipsAndMarksTheGuide() {
        putMovies(film(101))
        putGuide(101)
        purchased(101)
        val main = launchList()
        val view = main.requireViewById<View>(R.id.downloadView)
        // The download view appears and is hidden again once the download ends; at that point it
        // reads 100%, the guide is unpacked into the version 1 folder, and the row shows play.
        AppDriver.settle { view.visibility == View.GONE }
        assertEquals("Film 101", view.requireViewById<TextView>(R.id.downloadTitle).text)
        assertEquals("100%", view.requireViewById<TextView>(R.id.downloadProgress).text)
        assertEquals(MovieDownloadStatus.downloaded, KabukiManager.getDownloadStatus(101))
        assertTrue(File(KabukiParameter.getVoiceguidePath(101, 1), "sound.pcm").isFile)
        assertTrue(AppDriver.rows(main)[0].contains("button_play"))
    }

    @Test
    fun purchasedFilmsMissingTheGuideAreFetchedOneAfterAnother() {
        // After one launch, all three purchased films that lack a guide are fetched one after
        // another.
        putMovies(film(101), film(104), film(105))
        listOf(101, 104, 105).forEach { putGuide(it); purchased(it) }
        launchList()
        AppDriver.settle { listOf(101, 104, 105).all { KabukiManager.getDownloadStatus(it) == MovieDownloadStatus.downloaded } }
    }

    @Test
    fun failedDownloadShowsTheAlert() {
        putMovies(film(101))
        // No guide package is published, so the download fails with its alert and the status stays
        // notDownload.
        purchased(101)
        launchList()
        AppDriver.settle { shownAlert() != null }
        assertEquals(string(R.string.download_failed_alert_title), shownAlert()!!.first)
        assertEquals(MovieDownloadStatus.notDownload, KabukiManager.getDownloadStatus(101))
    }

    /**
     * The restore row is the last row of the list. Its button opens the restore sheet, whose own
     * button starts the restore. The helper waits until the sheet closes and returns it.
     */
    private fun restore(main: MainActivity): View {
        val rows = AppDriver.list(main).adapter!!.itemCount
        AppDriver.row(main, rows - 1).requireViewById<View>(R.id.restoreButton).performClick()
        AppDriver.settle { true }
        val view = main.requireViewById<View>(R.id.restoreView)
        assertEquals(View.VISIBLE, view.visibility)
        view.requireViewById<View>(R.id.restoreButton).performClick()
        AppDriver.settle { view.visibility == View.GONE }
        return view
    }

    @Test
    fun restoreWithNothingBoughtClosesTheSheet() {
        putMovies(film(102, billing = true))
        restore(launchList())
        assertNull(shownAlert())
    }

    @Test
    fun restoreRestoresEveryReportedFilmAndNamesThem() {
        putMovies(film(101, billing = true), film(102, billing = true))
        // Both films are written into the catalogue, one line each, so the reported guide products
        // can be matched back to the films.
        catalogue.writeText("film_101,film_101_guide,¥300\nfilm_102,film_102_guide,¥480\n")
        val main = launchList()
        PaidPurchases(bought = mapOf("film_101_guide" to Date(), "film_102_guide" to Date()))
        restore(main)
        AppDriver.settle { shownAlert() != null }
        // The success alert's title lists the restored films' titles, one per line.
        assertEquals("Film 101\nFilm 102" to string(R.string.restore_success_alert_message), shownAlert())
        assertTrue(KabukiManager.getPurchased(101) && KabukiManager.getPurchased(102))
    }

    @Test
    fun restoreErrorShowsTheRestoreFailedAlert() {
        putMovies(film(102, billing = true))
        val main = launchList()
        PaidPurchases(restoreError = PurchasesError(PurchasesErrorCode.StoreProblemError, "down"))
        restore(main)
        AppDriver.settle { shownAlert() != null }
        assertEquals(string(R.string.restore_failed_alert_title), shownAlert()!!.first)
    }

    @Test
    fun purchasePastItsDaysIsResetWithItsAlert() {
        putMovies(film(101, billing = true))
        // An expiry 10 in the past is found at launch: the purchase is reset and the alert names
        // the film.
        purchased(101, now() - 10)
        launchList()
        assertEquals("Film 101" to string(R.string.expired_purchase_alert_message), shownAlert())
        assertFalse(KabukiManager.getPurchased(101))
    }

    @Test
    fun usedTicketPastItsTwelveHoursIsResetWithTheThankYouAlert() {
        putMovies(film(101))
        purchased(101)
        downloaded(101)
        // A used ticket one unit past its end is found at launch: the purchase is reset, the
        // voice-guide folder is deleted, and the thank-you alert names the film.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putLong(KabukiParameter.getUsedTicketKey(101), now() - 1).commit()
        launchList()
        assertEquals("Film 101" to string(R.string.thank_you_for_using_alert_message), shownAlert())
        assertFalse(KabukiManager.getPurchased(101))
        assertFalse(File(KabukiParameter.getVoiceguidePath(101, 1)).exists())
    }
}
