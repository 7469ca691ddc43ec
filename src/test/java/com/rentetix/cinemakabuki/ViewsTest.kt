/*
 * Exercises two views without the rest of the app: the download view's message and percentage, and
 * a list row's button, price label and time-left label for each download state. bind builds one
 * row from a MovieCellModel in which only the fields under test vary. button reads back which
 * drawable the guide button shows.
 */
package com.rentetix.cinemakabuki

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.rentetix.cinemakabuki.KabukiManager.KabukiParameter.MovieDownloadStatus
import com.rentetix.cinemakabuki.databinding.LayoutMovieBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ViewsTest : AppTest() {
    @Test
    fun downloadViewShowsThePercentageAndNeverThrowsOnAnEmptyTotal() {
        val view = DownloadView(app)
        val percent = view.requireViewById<TextView>(R.id.downloadProgress)
        view.show("Film", MovieDownloadStatus.needUpdate)
        assertEquals(string(R.string.download_update_message), view.requireViewById<TextView>(R.id.downloadMessage).text)
        assertEquals("0%", percent.text)
        // 0.25 shows 25%, NaN from 0/0 shows 0% and infinity shows 100%, so a total of zero cannot
        // break the label.
        mapOf(0.25 to "25%", 0.0 / 0 to "0%", 1.0 / 0 to "100%").forEach { (fraction, text) ->
            view.updatePercent(fraction)
            assertEquals(text, percent.text)
        }
    }

    private fun bind(status: MovieDownloadStatus, price: String? = "¥480", priceFailed: Boolean = false,
                     billing: Boolean = true, prepared: Boolean = true, timeLeft: Long? = null): LayoutMovieBinding {
        val binding = LayoutMovieBinding.inflate(LayoutInflater.from(app), FrameLayout(app), false)
        // bind's parameters fill the price, price-failed, billing, prepared, status and time-left
        // positions; the other arguments are fixed.
        MovieListViewHolder(binding).bind(MovieCellModel(1, "Film", price, priceFailed, null, billing, false, {}, {},
            false, prepared, status, false, timeLeft, false, {}))
        return binding
    }

    /**
     * Gives the name of the drawable resource the guide button was created from, or "hidden" when
     * the button is not visible.
     */
    private fun LayoutMovieBinding.button() =
        if (movieListGuideButton.visibility != View.VISIBLE) "hidden"
        else app.resources.getResourceEntryName(shadowOf(movieListGuideButton.drawable).createdFromResId)

    @Test
    fun rowButtonAndLabelForEachState() {
        // A film that is not prepared shows the prepare button.
        assertEquals("button_prepare", bind(MovieDownloadStatus.notPurchase, prepared = false).button())
        bind(MovieDownloadStatus.expiredPurchase).apply {
            assertEquals("button_buy", button())
            assertEquals("価格 ¥480", priceLabel.text)
        }
        // A failed price and a missing price each disable the button and show their own label in
        // place of the price.
        bind(MovieDownloadStatus.notPurchase, priceFailed = true).apply {
            assertEquals(string(R.string.price_get_error), priceLabel.text)
            assertFalse(movieListGuideButton.isEnabled)
        }
        bind(MovieDownloadStatus.errorPurchase, price = null).apply {
            assertEquals(string(R.string.price_not_yet), priceLabel.text)
            assertFalse(movieListGuideButton.isEnabled)
        }
        assertEquals("button_free", bind(MovieDownloadStatus.notPurchase, billing = false).button())
        // 23 hours 59 minutes 59 seconds left shows 残り23時間, while 47 hours shows 残り1日, so under a
        // day counts hours and a day or more counts whole days rounded down.
        bind(MovieDownloadStatus.needUpdate, timeLeft = 23 * 3600 + 3599).apply {
            assertEquals("button_play", button())
            assertEquals("残り23時間", expirationDateLabel.text)
        }
        assertEquals("残り1日", bind(MovieDownloadStatus.downloaded, timeLeft = 47 * 3600).expirationDateLabel.text)
        // A film not yet downloaded has no time-left label, and a film whose used ticket has
        // expired has no guide button.
        assertEquals(View.GONE, bind(MovieDownloadStatus.notDownload).expirationDateLabel.visibility)
        assertEquals("hidden", bind(MovieDownloadStatus.expiredTicket).button())
    }
}
