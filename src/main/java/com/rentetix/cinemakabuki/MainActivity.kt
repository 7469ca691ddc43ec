/*
 * Runs the main movie list screen. On each resume it fetches the catalogue JSON and the price
 * offering through KabukiManager, then rebuilds the RecyclerView cells from the manager's movie
 * data and adds a trailing restore cell. When the JSON load ends, the screen may instead force an
 * app update or jump straight to recognition. Otherwise it resets expired titles and starts a
 * sequential download queue of content zips. Tapping a cell leads to purchase, download or
 * recognition depending on the title's download status, and Boolean fields shared across callbacks
 * keep loads, downloads, purchasing and restoring from overlapping.
 */
package com.rentetix.cinemakabuki

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.rentetix.cinemakabuki.KabukiManager.DownloadCallback
import com.rentetix.cinemakabuki.KabukiManager.KabukiManager
import com.rentetix.cinemakabuki.KabukiManager.KabukiParameter
import com.rentetix.cinemakabuki.KabukiManager.KabukiParameter.MovieDownloadStatus.downloaded
import com.rentetix.cinemakabuki.KabukiManager.KabukiParameter.MovieDownloadStatus.errorPurchase
import com.rentetix.cinemakabuki.KabukiManager.KabukiParameter.MovieDownloadStatus.expiredPurchase
import com.rentetix.cinemakabuki.KabukiManager.KabukiParameter.MovieDownloadStatus.expiredTicket
import com.rentetix.cinemakabuki.KabukiManager.KabukiParameter.MovieDownloadStatus.needUpdate
import com.rentetix.cinemakabuki.KabukiManager.KabukiParameter.MovieDownloadStatus.notDownload
import com.rentetix.cinemakabuki.KabukiManager.KabukiParameter.MovieDownloadStatus.notPurchase
import com.rentetix.cinemakabuki.KabukiManager.Model.Movie
import com.rentetix.cinemakabuki.KabukiManager.RestoreCallback
import com.rentetix.cinemakabuki.databinding.ActivityMainBinding
import com.rentetix.utilities.showAlert
import com.rentetix.utilities.translucentWhenTouchDown

class MainActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate, so every member that touches the views must run after it.
     */
    private lateinit var binding: ActivityMainBinding

    /**
     * Receives movieCellModelList through submitList in both paths of updateList.
     */
    private val adapter = MovieListAdapter()
    /**
     * Only the full path of updateList assigns this, and each assignment starts a thumbnail
     * download for every movie whose image KabukiManager reports as still needed.
     */
    private var movies = listOf<Movie>()
        set(value) {
            field = value
            value.indices.forEach { i ->
                val movie = movies[i]
                if (KabukiManager.needDownloadImage(movie.titleId)) {
                    KabukiManager.downloadImage(movie.titleId, object : DownloadCallback {
                        override fun downloadProgress(
                            requestId: Int,
                            completeCount: Long,
                            totalCount: Long
                        ) {
                        }

                        // When a thumbnail arrives and no bitmap is cached for that title yet,
                        // only that title's cell is refreshed, through the image-only path of
                        // updateList.
                        override fun downloadSuccess(requestId: Int, filepath: String) {
                            if (movieListImages[movie.titleId] == null) {
                                updateList(movie.titleId)
                            }
                        }

                        override fun downloadError(requestId: Int, status: Int, errMsg: String) {
                        }
                    })
                }
            }
        }
    /**
     * Decoded thumbnails keyed by titleId, kept across full list rebuilds so a cached title's file
     * isn't decoded again.
     */
    private val movieListImages = mutableMapOf<Int, Bitmap>()
    /**
     * Cell models in display order. The full refresh replaces this list, and the image-only
     * refresh changes its entries in place.
     */
    private var movieCellModelList = mutableListOf<MovieCellModel>()

    /**
     * Automatic download queue. Its head is treated as the entry in progress, and
     * contentDownloadFinish pops it on success.
     */
    private var needDownloadContents = mutableListOf<Movie>()
    /**
     * Set while the catalogue JSON is loading, so repeated resumes don't start a second request.
     */
    private var jsonDownloading = false
    private var offeringDownloading = false
    /**
     * Cleared at the start of each offering request and set on its error. It is copied into every
     * cell built afterwards.
     */
    private var priceGetFailed = false
    /**
     * Allows only one content zip download at a time, whether it was started from the queue or
     * from a tap.
     */
    private var contentDownloading = false
    /**
     * purchasing and restoring both make downloadJson return early, so the list isn't reloaded
     * while the purchase or restore panel is open.
     */
    private var purchasing = false
    private var restoring = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val layoutManager = LinearLayoutManager(this)
        binding.movieListRecyclerView.layoutManager = layoutManager
        binding.movieListRecyclerView.adapter = adapter

        binding.helpButton.translucentWhenTouchDown()
        binding.helpButton.setOnClickListener { touchHelpButton() }
    }

    override fun onResume() {
        super.onResume()
        // Both requests start on every resume. Each has its own guard flag, so a request still in
        // flight is not duplicated.
        downloadJson()
        downloadOffering()
    }

    //region JSON取得

    internal fun downloadJson() {
        // Skipped while a previous load is pending or while a purchase or restore panel is open.
        // showRestoreSuccessAlert calls this again once a restore has finished.
        if (jsonDownloading) {
            return
        }
        if (purchasing) {
            return
        }
        if (restoring) {
            return
        }
        jsonDownloading = true
        binding.loadingView.show()
        KabukiManager.downloadJson(object : DownloadCallback {
            override fun downloadProgress(requestId: Int, completeCount: Long, totalCount: Long) {
            }

            // Success and error both end in downloadedJson, so the list is always built from
            // whatever data KabukiManager currently holds.
            override fun downloadSuccess(requestId: Int, filepath: String) {
                downloadedJson()
            }

            override fun downloadError(requestId: Int, status: Int, errMsg: String) {
                downloadedJson()
            }
        })
    }

    private fun downloadedJson() {
        // The flag is cleared before the follow-up steps, so an alert that calls downloadJson
        // later is not blocked.
        binding.loadingView.hide()
        jsonDownloading = false
        // An app update takes priority. Once checkUpdate shows its alert, no list refresh, expiry
        // check or download happens.
        if (!checkUpdate()) {
            // A pending timestamp playback skips the list refresh and goes to recognition instead.
            if (jumpToRecognizeViewIfNeeded()) {
                return
            }
            updateList()
            // expiredCheck reads the movies field that updateList has just refreshed, so
            // updateList must run first.
            expiredCheck()
            contentDownloadIfNeeded()
        }
    }

    private fun downloadOffering() {
        if (offeringDownloading) {
            return
        }
        offeringDownloading = true
        priceGetFailed = false
        KabukiManager.getOffering(object : DownloadCallback {
            override fun downloadProgress(requestId: Int, completeCount: Long, totalCount: Long) {
            }

            override fun downloadSuccess(requestId: Int, filepath: String) {
                downloadedOffering()
            }

            override fun downloadError(requestId: Int, status: Int, errMsg: String) {
                // The flag is set before the shared completion path so that the rebuilt cells
                // carry it.
                priceGetFailed = true
                downloadedOffering()
            }
        })
    }

    private fun downloadedOffering() {
        offeringDownloading = false
        // Refreshes the cells so prices, or the failure flag, appear in them. This may run before
        // the JSON load finishes, in which case getMovies decides what is listed.
        updateList()
    }

    private fun checkUpdate(): Boolean {
        // Returns true only after showing the update alert, which tells downloadedJson to stop.
        if (KabukiManager.needAppUpdate()) {
            updateApplication()
            return true
        }
        return false
    }

    private fun updateApplication() {
        val title = resources.getString(R.string.update_application_alert_title)
        val message = resources.getString(R.string.update_application_alert_message)
        val googlePlay = KabukiManager.getGooglePlay()

        showAlert(this, title, message, {
            // Confirming finishes this activity and then opens the store link held by
            // KabukiManager through an ACTION_VIEW intent.
            finish()
            val browserIntent = Intent(Intent.ACTION_VIEW)
            browserIntent.data = Uri.parse(googlePlay)
            startActivity(browserIntent)
        }, null)
    }

    /**
     * With a titleId, only that title's cell gets its bitmap loaded and is notified. With null,
     * every cell model is rebuilt from KabukiManager.
     */
    private fun updateList(onlyImageUpdate: Int? = null) {
        if (onlyImageUpdate != null) {
            val titleId = onlyImageUpdate
            // Stays 0 when no cell matches, so position 0 is the one notified.
            var index = 0
            movieCellModelList.indices.forEach { i ->
                val cellModel = movieCellModelList[i]
                if (cellModel.id == titleId) {
                    index = i
                    // If the movie isn't found, this return leaves updateList itself, so neither
                    // submitList nor the item notification runs.
                    val movie = KabukiManager.getMovie(cellModel.id) ?: return
                    if (!KabukiManager.needDownloadImage(movie.titleId)) {
                        // Decodes only when the image is on disk and nothing is cached yet.
                        // Otherwise the cell keeps its current image.
                        if (movieListImages[movie.titleId] == null) {
                            val filepath = KabukiParameter.getImageFile(
                                movie.titleId,
                                movie.image_version,
                                movie.imageFilename
                            )
                            val bitmap = BitmapFactory.decodeFile(filepath)
                            movieListImages[movie.titleId] = bitmap
                            cellModel.image = movieListImages[movie.titleId]
                            cellModel.km_needDownloadImage = false
                        }
                    }
                }
            }
            adapter.submitList(movieCellModelList)
            // The same list instance is resubmitted, so the changed cell is also notified
            // explicitly by its position.
            adapter.notifyItemChanged(index)
        } else {
            // Assigning movies here also starts any missing thumbnail downloads through the
            // setter.
            movies = KabukiManager.getMovies()
            if (movies.isNotEmpty()) {
                movieCellModelList = mutableListOf()
                movies.forEach { movie ->
                    if (!KabukiManager.needDownloadImage(movie.titleId)) {
                        // Caches a bitmap for each title whose image is present, so the new cell
                        // can show it immediately.
                        if (movieListImages[movie.titleId] == null) {
                            val filepath = KabukiParameter.getImageFile(
                                movie.titleId,
                                movie.image_version,
                                movie.imageFilename
                            )
                            val bitmap = BitmapFactory.decodeFile(filepath)
                            movieListImages[movie.titleId] = bitmap
                        }
                    }
                    // Download status, price, freeversion state and purchase validity are read
                    // once here. The tap handler below reads the status again when tapped.
                    val cellModel = MovieCellModel(
                        movie.titleId,
                        movie.name,
                        KabukiManager.getPrice(movie.titleId),
                        priceGetFailed,
                        movieListImages[movie.titleId],
                        movie.billing,
                        movie.freeVersion,
                        { titleId ->
                            KabukiManager.getMovie(titleId)?.let { selectedMovie ->
                                transitionToWeb(selectedMovie)
                            }
                        },
                        { titleId ->
                            KabukiManager.getMovie(titleId)?.let { selectedMovie ->
                                if (KabukiManager.isPrepareZip(selectedMovie.titleId)) {
                                    // The status is read at tap time, and nothing happens unless
                                    // isPrepareZip is true for the title.
                                    when (KabukiManager.getDownloadStatus(selectedMovie.titleId)) {
                                        notPurchase -> {
                                            showConfirmPurchase(selectedMovie)
                                        }
                                        // notDownload and needUpdate start a download that opens
                                        // recognition when it finishes, while downloaded opens
                                        // recognition directly.
                                        notDownload, downloaded, needUpdate -> {
                                            transitionToRecognizeIfDownloaded(selectedMovie)
                                        }
                                        expiredTicket, expiredPurchase -> {
                                            // Expired titles rerun the expiry check, which resets
                                            // them and shows the matching alert.
                                            expiredCheck()
                                        }
                                        errorPurchase -> {
                                            // A title in errorPurchase goes back to the purchase
                                            // confirmation, the same as an unpurchased one.
                                            showConfirmPurchase(selectedMovie)
                                        }
                                    }
                                }
                            }
                        },
                        KabukiManager.needDownloadImage(movie.titleId),
                        KabukiManager.isPrepareZip(movie.titleId),
                        KabukiManager.getDownloadStatus(movie.titleId),
                        KabukiManager.getFreeversion(),
                        KabukiManager.getTimeValidPurchase(movie.titleId),
                        false,
                        {}
                    )
                    movieCellModelList.add(cellModel)
                }
                // Trailing cell that opens the restore view
                val cellModel = MovieCellModel(
                    -1,
                    "",
                    "",
                    false,
                    null,
                    false,
                    false,
                    {},
                    {},
                    false,
                    false,
                    notPurchase,
                    false,
                    null,
                    true,
                    { runOnUiThread { showRestoreView() } }
                )
                // The restore cell, with id -1, is appended after every movie, and its callback
                // opens the restore panel on the UI thread.
                movieCellModelList.add(cellModel)
                adapter.submitList(movieCellModelList)
            } else {
                // With no movies the list is cleared entirely, so no restore cell is shown.
                movieCellModelList = mutableListOf()
                adapter.submitList(movieCellModelList)
            }
        }
    }

    /**
     * Each pass resets and reports only one category of expired title. Expired tickets come first,
     * and confirming their alert runs the scan again, so expired purchases still found are
     * reported in the next pass.
     */
    private fun expiredCheck() {
        val expiredContentNames = mutableListOf<String>()
        val expiredContentTitleIds = mutableListOf<Int>()
        val expiredPurchaseNames = mutableListOf<String>()
        val expiredPurchaseTitleIds = mutableListOf<Int>()
        movies.forEach { movie ->
            val status = KabukiManager.getDownloadStatus(movie.titleId)
            if (status == expiredTicket) {
                expiredContentNames.add(movie.name)
                expiredContentTitleIds.add(movie.titleId)
            } else if (status == expiredPurchase) {
                expiredPurchaseNames.add(movie.name)
                expiredPurchaseTitleIds.add(movie.titleId)
            }
        }
        // For example, with movie A in expiredTicket and movie B in expiredPurchase, this pass
        // handles only A. B is picked up when the alert's OK reruns the scan.
        if (expiredContentTitleIds.size > 0) {
            expiredContentTitleIds.forEach { titleId ->
                KabukiManager.resetMovie(titleId)
            }
            // The list is rebuilt after the resets so the cells show the new statuses before the
            // alert appears.
            updateList()
            // The alert title lists the expired movie names, one per line.
            val title = expiredContentNames.joinToString("\n")
            val desc = resources.getString(R.string.thank_you_for_using_alert_message)
            showAlert(this, title, desc, {
                expiredCheck()
            }, null)
        } else if (expiredPurchaseTitleIds.size > 0) {
            expiredPurchaseTitleIds.forEach { titleId ->
                KabukiManager.resetMovie(titleId)
            }
            updateList()
            val title = expiredPurchaseNames.joinToString("\n")
            val desc = resources.getString(R.string.expired_purchase_alert_message)
            // This alert does nothing on confirmation and does not rescan.
            showAlert(this, title, desc, {}, null)
        }
    }
    //endregion

    //region 画面遷移
    private fun jumpToRecognizeViewIfNeeded(): Boolean {
        // Only when audio playback by timestamp is due, and the title in ModelManager.recogInfo
        // exists, does this take over from the list refresh.
        if (TopApplication.audioManager.shouldPlayByTimestamp()) {
            KabukiManager.getMovie(ModelManager.recogInfo.titleId)?.let { selectedMovie ->
                transitionToRecognizeIfDownloaded(selectedMovie)
                return true
            }
        }
        return false
    }

    private fun transitionToRecognizeIfDownloaded(selectedMovie: Movie) {
        // Any other status does nothing here.
        when (KabukiManager.getDownloadStatus(selectedMovie.titleId)) {
            notDownload -> {
                // Passes true so that recognition opens once the download succeeds.
                contentDownload(selectedMovie, true)
            }
            downloaded -> {
                transitionToRecognize(selectedMovie)
            }
            needUpdate -> {
                contentDownload(selectedMovie, true)
            }
            else -> {}
        }
    }

    private fun transitionToWeb(selectedMovie: Movie) {
        val intent = Intent(this, WebActivity::class.java)
        // WebActivity reads the movie URL under the extra key "movieURL".
        intent.putExtra("movieURL", selectedMovie.movieUrl)
        startActivity(intent)
    }

    private fun transitionToRecognize(selectedMovie: Movie) {
        val intent = Intent(this, RecognizeActivity::class.java)
        // RecognizeActivity reads the title under the extra key "movieTitleId".
        intent.putExtra("movieTitleId", selectedMovie.titleId)
        startActivity(intent)
    }

    private fun transitionToHelp() {
        val intent = Intent(this, HelpActivity::class.java)
        startActivity(intent)
    }
    //endregion

    //region 課金
    private fun showConfirmPurchase(selectedMovie: Movie) {
        // Set before the panel opens and cleared only by finishOfPurchasing, which every exit path
        // of the purchase flow reaches.
        purchasing = true
        // The first callback opens the movie's web page, and the second runs the purchase. The
        // third shows the network failure alert, and the trailing lambda closes the panel.
        binding.purchaseConfirm.show(selectedMovie, {
            transitionToWeb(selectedMovie)
        }, {
            // Only billed titles that are not free, while the app is not in free-version mode,
            // check for an earlier purchase before buying.
            if (selectedMovie.billing && (!selectedMovie.freeVersion) && (!KabukiManager.getFreeversion())) {
                KabukiManager.checkRestorePurchase(selectedMovie.titleId, object : RestoreCallback {
                    override fun Success(titleIds: List<Int>?) {
                        // Any non-null list, even an empty one, counts as already purchased. The
                        // title is then restored and not bought again.
                        if (titleIds != null) {
                            KabukiManager.restorePurchase(selectedMovie.titleId)
                            showAlreadyPurchaseAlert(selectedMovie)
                        } else {
                            invokePurchase(selectedMovie)
                        }
                    }

                    override fun Error(status: Int, errMsg: String) {
                        // A failed restore check is reported as a purchase failure, not a network
                        // failure.
                        showFailedAlert(false)
                    }
                })
            } else {
                invokePurchase(selectedMovie)
            }
        }, {
            showFailedAlert(true)
        }) {
            finishOfPurchasing()
        }
    }

    private fun invokePurchase(selectedMovie: Movie) {
        // This activity is passed in, and the result arrives through the download-style callback.
        KabukiManager.setPurchase(this, selectedMovie.titleId, object : DownloadCallback {
            override fun downloadProgress(requestId: Int, completeCount: Long, totalCount: Long) {
            }

            override fun downloadSuccess(requestId: Int, filepath: String) {
                // After a successful purchase the content download starts without opening
                // recognition, and the panel closes.
                contentDownload(selectedMovie, false)
                finishOfPurchasing()
            }

            override fun downloadError(requestId: Int, status: Int, errMsg: String) {
                when (status) {
                    // Status 300 closes the panel without any alert. Status 301 shows the
                    // waiting-for-payment alert, and any other status shows the purchase failure
                    // alert.
                    300 -> {
                        finishOfPurchasing()
                    }
                    301 -> {
                        showWaitingForPaymentAlert()
                    }
                    else -> {
                        showFailedAlert(false)
                    }
                }
            }
        })
    }

    /**
     * Posted to the UI thread, so any callback may call it. Removing the panel and clearing
     * purchasing together lets downloadJson run again.
     */
    private fun finishOfPurchasing() {
        runOnUiThread {
            binding.purchaseConfirm.remove()
            purchasing = false
        }
    }

    private fun showFailedAlert(internetError: Boolean) {
        runOnUiThread {
            // The internetError flag chooses only the title. The message is the same for both
            // cases.
            val title = if (internetError) {
                resources.getString(R.string.internet_failed_alert_title)
            } else {
                resources.getString(R.string.purchase_failed_alert_title)
            }
            val desc = resources.getString(R.string.purchase_failed_alert_message)
            // The panel stays open until this alert is confirmed.
            showAlert(this, title, desc, {
                finishOfPurchasing()
            }, null)
        }
    }

    private fun showWaitingForPaymentAlert() {
        runOnUiThread {
            val title = resources.getString(R.string.waiting_for_payment_alert_title)
            val desc = resources.getString(R.string.waiting_for_payment_alert_message)
            showAlert(this, title, desc, {
                // Confirming closes the purchase panel.
                finishOfPurchasing()
            }, null)
        }
    }

    private fun showAlreadyPurchaseAlert(selectedMovie: Movie) {
        runOnUiThread {
            val title = resources.getString(R.string.already_purchased_alert_title)
            val desc = resources.getString(R.string.already_purchased_alert_message)
            showAlert(this, title, desc, {
                // Confirming starts the content download and then closes the panel.
                contentDownload(selectedMovie, false)
                finishOfPurchasing()
            }, null)
        }
    }
    //endregion

    //region 動画ダウンロード
    private fun contentDownloadIfNeeded() {
        // Rebuilt from scratch on each call, listing every title whose status is notDownload or
        // needUpdate.
        needDownloadContents = mutableListOf()
        KabukiManager.getMovies().forEach { movie ->
            val status = KabukiManager.getDownloadStatus(movie.titleId)
            if (status == notDownload || status == needUpdate) {
                needDownloadContents.add(movie)
            }
        }
        if (needDownloadContents.size > 0) {
            // Only the head is started here. contentDownloadFinish starts each later entry after
            // the one before succeeds.
            contentDownload(needDownloadContents[0], false)
        }
    }

    internal fun contentDownload(selectedMovie: Movie, needTransition: Boolean) {
        // A call made while another download runs is dropped, not queued.
        if (contentDownloading) {
            return
        }
        contentDownloading = true
        val status = KabukiManager.getDownloadStatus(selectedMovie.titleId)
        if (status == notDownload || status == needUpdate) {
            binding.downloadView.show(selectedMovie.name, status)
            // If downloadZip returns false, it is treated at once as a failed download.
            if (!KabukiManager.downloadZip(
                    selectedMovie.titleId,
                    object : DownloadCallback {
                        override fun downloadProgress(
                            requestId: Int,
                            completeCount: Long,
                            totalCount: Long
                        ) {
                            // Progress is passed on as the fraction of bytes completed.
                            binding.downloadView.updatePercent(completeCount.toDouble() / totalCount)
                        }

                        override fun downloadSuccess(requestId: Int, filepath: String) {
                            contentDownloadFinish(selectedMovie, needTransition, true)
                        }

                        override fun downloadError(requestId: Int, status: Int, errMsg: String) {
                            // After an error, the finish step is told not to open recognition.
                            contentDownloadFinish(selectedMovie, false, false)
                        }
                    }
                )
            ) {
                contentDownloadFinish(selectedMovie, false, false)
            }
        } else if (status == downloaded) {
            // A title that is already downloaded counts as a success, so chaining and the
            // transition still go ahead.
            contentDownloadFinish(selectedMovie, needTransition, true)
        }
    }

    private fun contentDownloadFinish(
        selectedMovie: Movie,
        needTransition: Boolean,
        success: Boolean
    ) {
        runOnUiThread {
            // Cleared before chaining so that the next contentDownload passes the guard.
            contentDownloading = false
            binding.downloadView.hide()
            // The list is rebuilt so the finished title's cell shows its new status.
            updateList()
            if (success) {
                if (needDownloadContents.size > 0) {
                    // The head is popped whichever movie just finished. For example, the queue [A,
                    // B, C] becomes [B, C] after a success, and then B starts.
                    needDownloadContents.removeAt(0)
                    if (needDownloadContents.size > 0) {
                        contentDownload(needDownloadContents[0], false)
                    }
                }
                if (needTransition) {
                    transitionToRecognize(selectedMovie)
                }
            } else {
                // After a failure the queue is not advanced. The remaining entries wait until
                // contentDownloadIfNeeded rebuilds the queue.
                val title = resources.getString(R.string.download_failed_alert_title)
                val desc = resources.getString(R.string.download_failed_alert_message)
                showAlert(this, title, desc, {}, null)
            }
        }
    }
    //endregion

    //region リストア
    private fun showRestoreView() {
        // Blocks downloadJson until finishOfRestore clears it.
        restoring = true
        // The first callback runs the restore check for all purchases, and the second closes the
        // panel.
        binding.restoreView.show({
            KabukiManager.checkRestorePurchases(object : RestoreCallback {
                override fun Success(titleIds: List<Int>?) {
                    // Each returned title is restored. Only titles that KabukiManager can find are
                    // named in the alert, and no alert appears when none are named.
                    if (titleIds != null) {
                        val names = mutableListOf<String>()
                        titleIds.forEach { titleId ->
                            KabukiManager.restorePurchase(titleId)
                            val movie = KabukiManager.getMovie(titleId)
                            movie?.name?.let { names.add(it) }
                        }
                        if (names.size > 0) {
                            showRestoreSuccessAlert(names.joinToString("\n"))
                        }
                    }
                    // The panel closes right after the success alert is posted, whether or not any
                    // titles came back.
                    finishOfRestore()
                }

                override fun Error(status: Int, errMsg: String) {
                    // The failure alert is posted before the panel is closed.
                    showRestoreFailedAlert()
                    finishOfRestore()
                }
            })
        }, {
            finishOfRestore()
        })
    }

    private fun finishOfRestore() {
        // Posted to the UI thread, so any callback may call it.
        runOnUiThread {
            binding.restoreView.remove()
            restoring = false
        }
    }

    private fun showRestoreFailedAlert() {
        runOnUiThread {
            val title = resources.getString(R.string.restore_failed_alert_title)
            val desc = resources.getString(R.string.restore_failed_alert_message)
            showAlert(this, title, desc, {}, null)
        }
    }

    private fun showRestoreSuccessAlert(purchased: String) {
        runOnUiThread {
            val desc = resources.getString(R.string.restore_success_alert_message)
            // The restored movie names form the alert title, and confirming reloads the catalogue
            // JSON so the restored titles can be downloaded.
            showAlert(this, purchased, desc, {
                downloadJson()
            }, null)
        }
    }
    //endregion

    //region タッチ処理
    private fun touchHelpButton() {
        transitionToHelp()
    }
    //endregion
}
