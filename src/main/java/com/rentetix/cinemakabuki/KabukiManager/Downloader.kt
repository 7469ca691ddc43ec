/*
 * Downloads the movie catalogue JSON, per-title images and zip archives, and recovery files from
 * one S3 bucket, and deletes recovery files there. Each download method first waits for the AWS
 * mobile client to leave the UNKNOWN user state. It then builds a new S3 client and
 * TransferUtility with that file type's retry count and timeouts, starts the transfer into a local
 * file, and returns the transfer id, or 0 when nothing was started. Started transfers stay in
 * mObservers until their DownloadListener removes them on a final state or an error, and that
 * listener passes progress, success and error codes to the caller's DownloadCallback. The JSON
 * download is skipped when the remote ETag matches the one saved in default shared preferences,
 * and a new ETag is saved only after that download completes.
 */
package com.rentetix.cinemakabuki.KabukiManager

import androidx.preference.PreferenceManager

import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.UserState
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.amazonaws.services.s3.model.ObjectMetadata
import com.rentetix.cinemakabuki.TopApplication

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Level
import java.util.logging.Logger

import kotlin.concurrent.thread

object Downloader {
    private lateinit var mCredentialProvider: CognitoCachingCredentialsProvider
    private lateinit var mTransferUtility: TransferUtility

    /**
     * Holds one observer per transfer in flight, so checkDownloadingKey can find duplicates and
     * the listeners can drop finished entries. The copy-on-write list lets listener callbacks
     * remove entries while other code iterates the list.
     */
    var mObservers: MutableList<TransferObserver> = CopyOnWriteArrayList()
    private var bInitializeAws = false
    /**
     * Seconds already waited by waitInitAws. The value carries over between calls and is reset to
     * zero only when the wait gives up.
     */
    private var nInitSec = 0


    private enum class DOWNLOAD_TYPE(val type: Int) {
        json(1),
        image(2),
        zip(3),
    }

    val AWS_BUCKET = "production-cinemakabuki-app"

    private val PREFIX_VERSION = "v1"
    private val ROOT_KEY = "movie"
    private val JSON_MOVIES_FILENAME = "movies.json"
    private val JSON_MOVIE_ETAG = "movie_etag"


    /**
     * Passed to setMaxErrorRetry, so a failed request is retried once after the first attempt. The
     * same applies to the image and zip counts.
     */
    private val JSON_RETRYCOUNT = 1
    /**
     * 30 * 1000 = 30,000 ms, so 30 seconds for both connect and socket timeouts.
     */
    private val JSON_TIMEOUT_MILSEC = 30 * 1000

    private val IMAGE_RETRYCOUNT = 1
    /**
     * 60 * 1000 = 60,000 ms, one minute for both connect and socket timeouts on images.
     */
    private val IMAGE_TIMEOUT_MILSEC = 60 * 1000

    private val ZIP_RETRYCOUNT = 1
    /**
     * 10 * 60 * 1000 = 600,000 ms, ten minutes, because archives are the largest transfers.
     */
    private val ZIP_TIMEOUT_MILSEC = 10 * 60 * 1000

    private val DOWNLOAD_JSON_KEY = "json"
    private val DOWNLOAD_IMAGE_KEY = "image"
    private val DOWNLOAD_ZIP_KEY = "zip"

    /**
     * Forgets tracked observers without cancelling their transfers, and silences the AWS SDK's
     * java.util.logging output.
     */
    fun init() {
        mObservers.clear()
        Logger.getLogger("com.amazonaws").level = Level.OFF
    }

    /** Polls the AWS client state once a second, giving up after about ten seconds */
    private fun waitInitAws(): Boolean {
        MMLog.d(AWSMobileClient.getInstance().currentUserState().userState.toString())
        if (AWSMobileClient.getInstance().currentUserState().userState == UserState.UNKNOWN) {
            // Starting from 0 with the state stuck at UNKNOWN, the method sleeps at counts 0
            // through 10, which is eleven one-second sleeps. The check at count 11 then returns
            // false.
            if (nInitSec > 10) {
                nInitSec = 0
                return false
            }
            Thread.sleep(1 * 1000L)
            nInitSec++
            return waitInitAws()
        }
        return true
    }

    /**
     * Creates the Cognito credentials provider from the app's AWS configuration while
     * bInitializeAws is false, then blocks the calling thread until the client state is known or
     * the wait gives up.
     */
    fun awsInit(): Boolean {
        if (bInitializeAws == false) {
            val awsConfiguration = AWSConfiguration(TopApplication.context())
            mCredentialProvider = CognitoCachingCredentialsProvider(
                    TopApplication.context(),
                    awsConfiguration)

        }

        return waitInitAws()

    }

    /**
     * Makes a blocking metadata request for the catalogue JSON. It returns null if AWS is not
     * ready or the request throws, "match" if the remote ETag equals the stored one, and otherwise
     * the remote ETag.
     */
    private fun checkEtag() : String? {
        if (awsInit() == false)
            return null

        val config = ClientConfiguration()
        config.setMaxErrorRetry(JSON_RETRYCOUNT)
        config.setConnectionTimeout(JSON_TIMEOUT_MILSEC)
        config.setCurlLogging(true)
        config.setSocketTimeout(JSON_TIMEOUT_MILSEC)

        val s3= AmazonS3Client(
                mCredentialProvider,
                Region.getRegion(Regions.AP_NORTHEAST_1),
                config)

        // Resolves to "v1/movie/movies.json".
        val keyName = "${PREFIX_VERSION}/${ROOT_KEY}/${JSON_MOVIES_FILENAME}"
        MMLog.d(keyName)
        try {
            val meta = s3.getObjectMetadata(
                    Downloader.AWS_BUCKET,
                    keyName)
            // With no ETag stored, getJsonEtag returns "0", so a first run always sees a mismatch
            // and downloads.
            if (getJsonEtag() == meta.eTag)
                return "match"

            return meta.eTag

        } catch (e: Exception) {
            MMLog.d(e.toString())
        }
        return null
    }


    /**
     * Returns false without touching mTransferUtility when AWS is not ready. Otherwise it replaces
     * the shared utility, so cancel acts through whichever utility was built most recently.
     */
    private fun setTransferUtil(retry: Int, timeoutMilsec: Int) : Boolean {
        if (awsInit() == false)
            return false

        val config = ClientConfiguration()
        config.setMaxErrorRetry(retry)
        config.setConnectionTimeout(timeoutMilsec)
        config.setCurlLogging(true)
        config.setSocketTimeout(timeoutMilsec)

        val s3= AmazonS3Client(
                mCredentialProvider,
                Region.getRegion(Regions.AP_NORTHEAST_1),
                config )

        s3.setS3ClientOptions (
                S3ClientOptions.builder().setAccelerateModeEnabled(false).build())


        ObjectMetadata()
                .addUserMetadata("If-None-Match", "0")

        mTransferUtility = TransferUtility
                .builder()
                .context(TopApplication.context())
                .s3Client(s3)
                .build()

        return true
    }

    /**
     * The callback receives success with an empty path when the file is unchanged, and error 908
     * when the ETag could not be read. Both cases return 0, so callers must tell them apart
     * through the callback.
     */
    fun downloadJson(callback: DownloadCallback) : Int {

        val etag = checkEtag()
        if (etag == "match") {
            MMLog.d("Not Modified.")
            callback.downloadSuccess(0, "")
            return 0
        }

        if (etag == null) {
            callback.downloadError(0, 908, "etag取得の失敗")
            return 0
        }

        // If AWS is not ready here, the method returns 0 and no callback is called.
        if (setTransferUtil(JSON_RETRYCOUNT, JSON_TIMEOUT_MILSEC) == false)
            return 0

        val keyName = "${PREFIX_VERSION}/${ROOT_KEY}/${JSON_MOVIES_FILENAME}"
        val destFilePath = KabukiParameter
                .getLocalTempPath(JSON_MOVIES_FILENAME)

        val destFile = File(destFilePath)
        MMLog.d(keyName)
        val downloadObserver = mTransferUtility
                .download(AWS_BUCKET, keyName, destFile)

        // The ETag goes to the listener rather than being stored now, so a failed or cancelled
        // download leaves the old value and the next call tries again.
        downloadObserver.setTransferListener(DownloadListener(
                downloadObserver.absoluteFilePath,
                downloadObserver.id, callback, etag))

        mObservers.add(downloadObserver)

        return downloadObserver.id
    }


    /**
     * For titleId 12, version 3 and filename "a.png", the S3 key is "v1/movie/12/3/a.png" and the
     * local temp file is "12-3-a.png".
     */
    fun downloadImage(titleId : Int, version : Int, filename : String, callback: DownloadCallback) : Int {

        if (setTransferUtil(IMAGE_RETRYCOUNT, IMAGE_TIMEOUT_MILSEC) == false)
            return 0

        val keyName = "${PREFIX_VERSION}/${ROOT_KEY}/${titleId}/${version}/${filename}"

        /** 既にダウンロード中の場合はなにもしない  */
        if (checkDownloadingKey(keyName)) {

            MMLog.d("${keyName} stopped. because this is downloading")
            return 0
        }

        // The dashes flatten the key into a single temp file name, so the same title, version and
        // name always map to the same local file.
        val destFilePath = KabukiParameter
                .getLocalTempPath("${titleId}-${version}-${filename}")

        val destFile = File(destFilePath)

        val downloadObserver = mTransferUtility
                .download(AWS_BUCKET, keyName, destFile)

        downloadObserver.setTransferListener(DownloadListener(
                downloadObserver.absoluteFilePath,
                downloadObserver.id, callback))

        mObservers.add(downloadObserver)

        return downloadObserver.id
    }

    /**
     * Unlike downloadImage, this method does not check for a transfer already running on the same
     * key, so a repeated call starts a second transfer into the same temp file.
     */
    fun downloadZip(titleId : Int, version : Int, filename : String,callback: DownloadCallback) : Int {

        if (setTransferUtil(ZIP_RETRYCOUNT, ZIP_TIMEOUT_MILSEC) == false)
            return 0

        val keyName = "${PREFIX_VERSION}/${ROOT_KEY}/${titleId}/${version}/${filename}"

        val destFilePath = KabukiParameter.getLocalTempPath("${titleId}-${version}-${filename}")

        val destFile = File(destFilePath)

        val downloadObserver = mTransferUtility
                .download(AWS_BUCKET, keyName, destFile)

        downloadObserver.setTransferListener(DownloadListener(
                downloadObserver.absoluteFilePath,
                downloadObserver.id,callback))

        mObservers.add(downloadObserver)

        return downloadObserver.id
    }

    /**
     * Uses the JSON retry count and timeouts, and writes straight into the project path rather
     * than a temp path.
     */
    fun downloadRecoveryFile(recoveryFilename : String, callback: DownloadCallback) : Int {

        if (setTransferUtil(JSON_RETRYCOUNT, JSON_TIMEOUT_MILSEC) == false)
            return 0

        val keyName = "recovery/${recoveryFilename}"

        val destFilePath = KabukiParameter.getLocalProjectPath() + recoveryFilename
        val destFile = File(destFilePath)

        MMLog.d(keyName)
        val downloadObserver = mTransferUtility.download(AWS_BUCKET, keyName, destFile)

        downloadObserver.setTransferListener(
                DownloadListener(
                        downloadObserver.absoluteFilePath,
                        downloadObserver.id, callback))

        Downloader.mObservers.add(downloadObserver)

        return downloadObserver.id
    }

    /**
     * Returns as soon as the delete is started. Failures are only logged, and the callback
     * parameter is never called.
     */
    fun deleteRecoveryFile(recoveryFilename : String, callback: DownloadCallback) {

        if (awsInit() == false)
            return

        val config = ClientConfiguration()
        config.setMaxErrorRetry(JSON_RETRYCOUNT)
        config.setConnectionTimeout(JSON_TIMEOUT_MILSEC)
        config.setCurlLogging(true)
        config.setSocketTimeout(JSON_TIMEOUT_MILSEC)

        val s3= AmazonS3Client(
                mCredentialProvider,
                Region.getRegion(Regions.AP_NORTHEAST_1),
                config )

        val keyName = "recovery/${recoveryFilename}"
        MMLog.d(keyName)
        // The delete request is a blocking network call, so it runs on a new thread instead of the
        // caller's.
        thread {
            try {
                s3.deleteObject(
                        AWS_BUCKET,
                        keyName)
            } catch (e: Exception) {
                MMLog.d("delete error!")
            }
        }

    }

    /**
     * This is a linear match on the full S3 key. An entry stays only while its transfer has not
     * reached a state or error that makes the listener remove it.
     */
    fun checkDownloadingKey(key : String) : Boolean {

        for (observer in mObservers)
            if (observer.key == key)
                return true

        return false
    }

    /**
     * Returns false instead of throwing when no TransferUtility has been built yet or the SDK call
     * fails. A successful cancel leads the listener to report error 907.
     */
    fun cancel(requestId : Int) : Boolean {
        try {
            return mTransferUtility.cancel(requestId)
        } catch (e : Exception) {
            return false
        }
    }


    /**
     * Only the first observer with the id is removed, and an unknown id is a no-op.
     */
    fun removeObserver(id : Int) {

        var observerIndex = -1
        for ((index, observer) in mObservers.withIndex() ) {
            if (observer.id == id) {
                observerIndex = index
                break
            }
        }

        if (observerIndex >= 0) {
            mObservers.removeAt(observerIndex)
        }

    }


    /**
     * Maps transfer states to DownloadCallback results and removes the matching observer. A
     * non-null etag marks the catalogue JSON download, whose ETag is saved on completion.
     */
    private class DownloadListener(val filepath : String, val reqId : Int,
                                   val callback: DownloadCallback, val etag : String? = null ) : TransferListener {
        // Set once onError has reported, so the FAILED state that follows it is not reported again.
        private var errorReported = false

        override fun onStateChanged(id: Int, state: TransferState) {

            when (state) {
                TransferState.FAILED -> {
                    removeObserver(id)
                    if (!errorReported) callback.downloadError(id, 901, "ダウンロードに失敗しました")
                }

                TransferState.UNKNOWN -> {
                    removeObserver(id)
                    callback.downloadError(id, 904, "未知のエラーが発生しました")
                }

                // Treated as a failure: the observer is dropped and error 906 is reported, but the
                // transfer itself is not cancelled here.
                TransferState.WAITING_FOR_NETWORK -> {
                    removeObserver(id)
                    callback.downloadError(id, 906, "ネットワークがつながっていません")
                }

                TransferState.CANCELED -> {
                    removeObserver(id)
                    callback.downloadError(id, 907, "キャンセルしました")
                }

                // The callback runs before the ETag is saved, so code running inside
                // downloadSuccess still reads the previous ETag.
                TransferState.COMPLETED -> {
                    removeObserver(id)
                    callback.downloadSuccess(id, filepath)
                    if (etag != null)
                        setJsonEtag(etag)
                }
                TransferState.IN_PROGRESS -> {
                }

                else -> {
                    removeObserver(id)
                    callback.downloadError(id, 999, "unknownError:" + state.name)
                }

            }
        }

        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
            callback.downloadProgress(id, bytesCurrent, bytesTotal)


        }

        /**
         * Reports the exception message with code 2 and sets errorReported, which keeps the later
         * FAILED state from also sending 901. When the message is null, the observer is still
         * removed but nothing is reported here.
         */
        override fun onError(id: Int, ex: Exception) {
            MMLog.d("error!!")

            // Looks up by reqId rather than id.
            for ( observer in mObservers) {
                if (observer.id == reqId) {
                    observer.cleanTransferListener()
                    mObservers.remove(observer)
                    val msg = ex.message
                    if (msg != null) {
                        System.out.print(msg)
                        errorReported = true
                        callback.downloadError(id, 2, msg)
                    }
                    return
                }
            }
            // No observer with reqId remains once the download was cancelled or has already ended.
        }
    }






    /**
     * Returns "0" when no ETag has been saved, and returns an empty string instead of null.
     */
    private fun getJsonEtag(): String {
        var pref = PreferenceManager.getDefaultSharedPreferences(TopApplication.context())
        return pref.getString(JSON_MOVIE_ETAG, "0").orEmpty()
    }

    private fun setJsonEtag(etag: String) {
        MMLog.d("setEtag!!!")
        var pref = PreferenceManager.getDefaultSharedPreferences(TopApplication.context())
        val editor = pref.edit()
        editor.putString(JSON_MOVIE_ETAG, etag).apply()
    }

    /**
     * After removal, checkEtag compares against the default "0", so the next downloadJson fetches
     * the file again instead of reporting it unchanged.
     */
    fun deleteJsonEtag() {
        var pref = PreferenceManager.getDefaultSharedPreferences(TopApplication.context())
        val editor = pref.edit()
        editor.remove(JSON_MOVIE_ETAG).apply()
    }

}
