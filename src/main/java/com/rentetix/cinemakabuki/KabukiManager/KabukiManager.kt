/*
 * Keeps the movie catalogue, the local purchase records and the download state for titles in one
 * shared singleton. The catalogue JSON comes through Downloader, is parsed with Moshi, cached on
 * disk encrypted by LibCipher under the analytics user id, and loaded into mMovies the first time
 * a lookup finds the list empty. Purchases go through the RevenueCat Purchases library.
 * getOffering fills mPackages, which getPackage, getPrice and setPurchase need to find a store
 * product. Each result is stored as an encrypted four-field comma record in the default
 * SharedPreferences. Image and voice-guide zip downloads run on background threads and report
 * through DownloadCallback, mostly posted back to the UI thread, while expiry checks compare
 * stored epoch-second timestamps against the current time.
 */
package com.rentetix.cinemakabuki.KabukiManager

import android.app.Activity
import android.content.Context
import androidx.preference.PreferenceManager
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.rentetix.cinemakabuki.KabukiManager.Model.Movie
import com.rentetix.cinemakabuki.KabukiManager.Model.TopJson
import com.rentetix.cinemakabuki.TopApplication
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.purchaseWith
import com.revenuecat.purchases.restorePurchasesWith
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/**
 * A single shared instance whose fields are read and replaced from the caller's thread, from
 * `thread {}` blocks and from library callbacks. All timestamps it stores are epoch seconds,
 * obtained as System.currentTimeMillis() / 1000.
 */
object KabukiManager {
    /**
     * 31 days in seconds: 31 * 86,400 = 2,678,400.
     */
    private const val EXPIRE_TIMEINTERVAL = 31 * 24 * 60 * 60
    /**
     * 12 hours in seconds: 12 * 3,600 = 43,200. setUsedTicket adds this to the current time to get
     * the ticket's expiry.
     */
    private const val EXPIRE_USEDTICKET = 12 * 60 * 60 //12時間(切り捨て）
    /**
     * cancelDownloadJson and cancelDownloadZip use this Downloader with the request ids it returns
     * to cancel a transfer and drop its observer.
     */
    internal var mDownloader = Downloader
    private var mAwsLogin: AwsLogin = AwsLogin
    /**
     * Request id of the JSON download in flight. Each callback path of downloadJson resets it to 0
     * when it finishes.
     */
    internal var mJsonRequestId = 0
    /**
     * The caller's callback for downloadJson. cancelDownloadJson sets it to null, and the inner
     * callbacks reach it only through `?.`, so results that arrive after a cancel are dropped.
     */
    internal var mDownloadCallback: DownloadCallback? = null
    /**
     * Maps titleId to the Downloader request id of that title's zip download. It is written and
     * cleared from background threads and read by cancelDownloadZip.
     */
    internal var mZipRequestIds: MutableMap<Int, Int> = ConcurrentHashMap()
    internal const val VOICEGUIDE_ZIP_NAME = "voiceguide.zip"
    /**
     * getUpdateFromTopJson overwrites googleplay, needUpdate, allBilling and major from each
     * catalogue that is loaded.
     */
    private var googleplay = ""
    private var needUpdate = false
    private var allBilling = false
    /**
     * When true, setPurchase records every title as a free item and makes no store purchase.
     */
    private var freeVersion = false
    private var major = 1


    fun init() {
        mAwsLogin.init(TopApplication.context())

        mDownloader.init()
        setFirstBoot()
    }

    fun getFreeversion():Boolean {
        return freeVersion
    }

    /**
     * Reports a connection only when the active network has a Wi-Fi, cellular, Ethernet or
     * Bluetooth transport. It returns false when there is no active network, when no capabilities
     * are available, or when only some other transport is present.
     */
    fun isNetworkConnect():Boolean {
        val cm = TopApplication.context().getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        val nw      = cm.activeNetwork ?: return false
        val actNw = cm.getNetworkCapabilities(nw) ?: return false
        return when {
            actNw.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) -> true
            actNw.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            actNw.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            actNw.hasTransport(android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
            else -> false
        }
    }

    fun getGooglePlay():String {
        return googleplay
    }

    fun needAppUpdate(): Boolean {
        return needUpdate
    }

    fun isBilling():Boolean {
        return allBilling
    }

    /**
     * The packages of the current RevenueCat offering. The list stays empty until getOffering
     * succeeds, and until then getPackage finds nothing for any title.
     */
    internal var mPackages:MutableList<Package> = mutableListOf()

    private var mMovies:MutableList<Movie> = mutableListOf()

    /**
     * Maps titleId to a store purchase date in epoch seconds. checkPurchaseDate fills it from
     * CustomerInfo. It lives only in memory, so restorePurchase can use it only after a
     * checkPurchaseDate call with CustomerInfo has run in the same process.
     */
    private var mPurchaserDate:MutableMap<Int,Long> = mutableMapOf() //titleId timestamp


    /**
     * Returns the titles that are visible now, loading the cached catalogue first if the in-memory
     * list is empty.
     */
    fun getMovies():List<Movie> {

        //まだ読み込まれてない人は読み込み
        if(mMovies.size < 1) {
            // Decrypt, then parse, then load into memory. A null at any step leaves mMovies empty,
            // so the next call tries again.
            loadEncryptJson().also{ if(it != null) {
                parseMovieJson(it).also{ json ->
                    if(json != null) {
                        getMoviesByJson(json)
                    }
                }
            }
            }
        }
        //公開日時とステータスがオーケーの人を返す
        val now = System.currentTimeMillis() / 1000
        // A title is listed only when its statusInfo is at least PREPARE and its start time has
        // passed. For example, with now = 1,000 a movie starting at 999 is included and one
        // starting at 1,000 is not.
        val retList = mutableListOf<Movie>()
        mMovies.map { it.let{ movie ->
            if(movie.statusInfo >= KabukiParameter.StatusType.PREPARE.type) {
                if(movie.timeMovieStart < now) {
                    retList.add(movie)
                }
            }
        }}
        return retList
    }

    /**
     * True once the title's status has reached OPEN. It is false for an unknown title or a lower
     * status.
     */
    fun isPrepareZip(titleId: Int):Boolean {
        getMovie(titleId).also {
            if(it == null) {
                return false
            }
            if(it.statusInfo >= KabukiParameter.StatusType.OPEN.type) {
                return true
            }
        }
        return false
    }


    /**
     * Searches the whole of mMovies, not the filtered list from getMovies, so a title whose start
     * time is still ahead is found too. If several entries share a titleId, the first match wins.
     */
    fun getMovie(titleId: Int):Movie? {

        if(mMovies.size <= 0) {
            getMovies()
        }
        mMovies.map { it.let { movie ->
            if(movie.titleId == titleId) {
                return movie
            }
        }}
        return null
    }


    /**
     * Links a title to its store package by comparing each package identifier with the movie's
     * packageKey. It returns null when the title or a matching package is absent.
     */
    private fun getPackage(titleId: Int):Package? {
        getMovie(titleId).also {
            if(it == null) {
                return null
            }
            mPackages.map { pkg ->
                if(pkg.identifier == it.packageKey) {
                    return pkg
                }
            }

        }
        return null
    }

    /**
     * Gives the store's formatted price text, or null when no package matches the title.
     */
    fun getPrice(titleId: Int):String? {
        getPackage(titleId).also { pkg ->
            if(pkg == null) {
                return null
            }
            return pkg.product.price.formatted
        }

    }

    /**
     * Stored record fields are [0] titleId, [1] store product id, [2] status marker and [3] expiry
     * in epoch seconds. The result is the number of seconds left, and it is negative once expired.
     * For example, expiry 1,604,800 with now 1,600,000 gives 4,800. The result is null if there is
     * no record, the status is not purchased, or the expiry is 0.
     */
    fun getTimeValidPurchase(titleId: Int):Long? {
        val status = getPurchaseStatus(titleId) ?: return null
        if( status[2] != KabukiParameter.PurchasesStatus.purchased.type){
            return null
        }
        val time = status[3].toLong()
        if(time == 0L) {
            return null
        }
        return time - (System.currentTimeMillis()/1000)
    }

    /**
     * Fetches the current offering and caches its packages. Errors reach the callback as -201 for
     * a library error, -203 for an empty package list and -202 when there is no current offering.
     * Success reports requestId 0 with an empty path.
     */
    fun getOffering(callback: DownloadCallback) {
        Purchases.sharedInstance.getOfferingsWith({
            callback.downloadError(0, -201, it.message)
        },{ offers ->
            offers.current.also { offer ->
                offer?.availablePackages?.also {
                    if(it.isNullOrEmpty()) {
                        callback.downloadError(0, -203, "item is nothing")
                        return@also
                    }
                    mPackages = it.toMutableList()
                    callback.downloadSuccess(0, "")
                    // Leaves the whole success lambda so the -202 error below is not also sent
                    // after a success.
                    return@getOfferingsWith
                }
            }
            callback.downloadError(0, -202, "item is nothing")
        })
    }


    /**
     * Decides whether the store purchase of a title is still within its viewing period. The answer
     * is false when the local record already says purchased. With CustomerInfo, the purchase date
     * for the title's product is cached in mPurchaserDate, and a missing package or date yields
     * false. With null, a date cached by an earlier call is used. For example, date 1,000,000 with
     * 30 days gives expiry 3,592,000, so the result is true while now is below that.
     */
    fun checkPurchaseDate(titleId:Int, info: CustomerInfo?): Boolean {

        getPurchaseStatus(titleId).also {
            if(it != null) {
                if(it[2] == KabukiParameter.PurchasesStatus.purchased.type) {
                    return false
                }
            }
        }
        //購入日付が設定済みかそうでないかで処理を変える
        if(info != null) {
            //購入日付の設定
            getPackage(titleId).also {
                if(it == null) {
                    return false
                }
                info.getPurchaseDateForProductId(it.product.id).also {date ->
                    if(date == null) {
                        return false
                    } else {
                        MMLog.d("last purchaseDate is $titleId:$date")
                        mPurchaserDate[titleId] = date.time / 1000
                    }
                }
            }

        }

        //購入日付があったら処理
        mPurchaserDate[titleId].also { date ->
            if(date != null) {
                getMovie(titleId).also {movie ->
                    if(movie == null) {
                        return false
                    }
                    // Only titles whose status has reached OPEN can count as a valid restored
                    // purchase.
                    if(movie.statusInfo < KabukiParameter.StatusType.OPEN.type) {
                        return false
                    }
                    //expiredTimeとの比較
                    val expiredTime = getExpiredTimeSubstription(date, movie.expirationDays)
                    if(expiredTime > System.currentTimeMillis() / 1000) {
                        return true
                    }
                }

            }
        }
        return false
    }

    /**
     * Runs a store restore and collects every visible title whose purchase is still valid.
     * UnknownBackendError counts as nothing to restore and gives Success(null). Any other error
     * gives Error(-801). A success passes the matching ids, or null when none match. The callbacks
     * come from the library, not necessarily on the UI thread.
     */
    fun checkRestorePurchases(callback:RestoreCallback) {
        thread {
            Purchases.sharedInstance.restorePurchasesWith({
                MMLog.d("restore error!!!")
                MMLog.d("code:" + it.code )
                MMLog.d(it.message)
                setEvent(MyPinpointManager.PinpointEventType.ErrorRevenue, content = "{\"method\": \"checkRestorePurchases\", \"code\":\""+it.code+"\", \"info\":\""+it.message+"\"}")
                //UnknownBackendErrorは復元対象なしとして扱う
                if (it.code == PurchasesErrorCode.UnknownBackendError) {
                    callback.Success(null)
                } else {
                    callback.Error(-801,it.message)
                }
            },{ info ->
                MMLog.d("restore success!!!")
                val list = mutableListOf<Int>()
                MMLog.d("mMovie is " + getMovies().size)
                // checkPurchaseDate caches each title's purchase date here, so restorePurchase can
                // later be called with only the titleId.
                getMovies().map {
                    if(checkPurchaseDate(it.titleId, info)) {
                        list.add(it.titleId)
                    }
                }
                if(list.isNotEmpty()) {
                    callback.Success(list)
                } else {
                    callback.Success(null)
                }
            })
        }
    }

    /**
     * Single-title form of checkRestorePurchases, with the same error mapping. On success it
     * passes a one-element list when the purchase is still valid, and null otherwise.
     */
    fun checkRestorePurchase(titleId: Int,callback:RestoreCallback) {
        thread {
            Purchases.sharedInstance.restorePurchasesWith({
                MMLog.d("restore error!!!")
                MMLog.d("code:" + it.code )
                MMLog.d(it.message)
                setEvent(MyPinpointManager.PinpointEventType.ErrorRevenue, content = "{\"method\": \"checkRestorePurchase\", \"code\":\""+it.code+"\", \"info\":\""+it.message+"\"}")
                //UnknownBackendErrorは復元対象なしとして扱う
                if (it.code == PurchasesErrorCode.UnknownBackendError) {
                    callback.Success(null)
                } else {
                    callback.Error(-801,it.message)
                }
            },{ info ->
                MMLog.d("restore success!!!")
                if(checkPurchaseDate(titleId, info)) {
                    callback.Success(listOf(titleId))
                } else {
                    callback.Success(null)
                }
            })
        }
    }


    /**
     * Turns a purchase date cached by an earlier checkPurchaseDate into a stored purchased record.
     * The expiry is counted from that date, not from now. It returns false when no date is cached,
     * the period has passed, the package or movie is missing, or a purchased record already
     * exists. That last case comes from checkPurchaseDate's first check.
     */
    fun restorePurchase(titleId: Int): Boolean {
        MMLog.d("restore start!!")
        //購入日付があったら処理
        mPurchaserDate[titleId].also { date ->
            if(date != null) {
                if(!checkPurchaseDate(titleId, null)) {
                    return false
                }
                getPackage(titleId).also { pkg ->
                    if(pkg == null) {
                        return false
                    }
                    getMovie(titleId).also {
                        if(it == null) {
                            return false
                        }
                        //expiredTimeとの比較
                        val expiredTime = getExpiredTimeSubstription(date, it.expirationDays)
                        setPurchaseStatus(titleId, pkg.product.sku,expiredTime, false)

                        return true
                    }
                }
            } else {
                return false
            }
        }
    }

    /**
     * Decides in a fixed order: an interrupted purchase, then no purchase, an expired used ticket,
     * and an expired purchase. Only then does it look at the download state. The two expiry checks
     * also send analytics events, so calling this repeatedly can log the same expiry several
     * times.
     */
    fun getDownloadStatus(titleId: Int): KabukiParameter.MovieDownloadStatus {
        if(getBeforePurchase(titleId)) {
            return KabukiParameter.MovieDownloadStatus.errorPurchase
        }
        //購入してない場合
        if(!getPurchased(titleId)) {
            return KabukiParameter.MovieDownloadStatus.notPurchase
        }
        //使用済みチケットが期限切れの場合
        if(expiredTicket(titleId)) {
            setEvent(MyPinpointManager.PinpointEventType.ExpireTicket, titleId)
            return KabukiParameter.MovieDownloadStatus.expiredTicket
        }
        //購入済みだが期限切れの場合
        if(expiredSubstription(titleId)) {
            setEvent(MyPinpointManager.PinpointEventType.ExpirePurchase, titleId)
            return KabukiParameter.MovieDownloadStatus.expiredPurchase
        }

        //購入済みの場合
        val downloaded = getKeyDownloadedVoiceguide(titleId)
        // In spite of its name, this local value is true when the voice-guide file for the title's
        // current version already exists on disk.
        val needUpdate = !(needDownloadVoiceGuide(titleId))
        // The flag is set and the file exists gives downloaded. Neither is present gives
        // notDownload. The flag is set but the file for the current version is missing gives
        // needUpdate. The file is present without the flag gives notDownload.
        if(downloaded && needUpdate) {
            return KabukiParameter.MovieDownloadStatus.downloaded
        } else if(!downloaded && !needUpdate) {
            return KabukiParameter.MovieDownloadStatus.notDownload
        } else if(downloaded && !needUpdate) {
            return KabukiParameter.MovieDownloadStatus.needUpdate
        } else if(!downloaded && needUpdate) {
            return KabukiParameter.MovieDownloadStatus.notDownload
        }
        // The four branches above cover every combination of the two flags, so this line is not
        // reached.
        return KabukiParameter.MovieDownloadStatus.notPurchase
    }

    /**
     * Reads the per-title "voice guide unpacked" flag. It defaults to false when it was never set.
     */
    private fun getKeyDownloadedVoiceguide(titleId: Int):Boolean {
        val key = KabukiParameter.getDownloadedKey(titleId)
        PreferenceManager.getDefaultSharedPreferences(TopApplication.context()).apply {
            return getBoolean(key, false)
        }
    }

    internal fun setKeyDownloadedVoiceguide(titleId: Int) {
        val key = KabukiParameter.getDownloadedKey(titleId)
        PreferenceManager.getDefaultSharedPreferences(TopApplication.context()).apply {
            // commit() writes synchronously, so the flag is on disk before downloadZip reports
            // success.
            edit().putBoolean(key, true).commit()
        }
    }

    private fun deleteKeyDownloadedVoiceguide(titleId: Int) {
        val key = KabukiParameter.getDownloadedKey(titleId)
        PreferenceManager.getDefaultSharedPreferences(TopApplication.context()).apply {
            edit().remove(key).commit()
        }
    }

    /**
     * True only when a readable record exists and its status field equals the purchased marker.
     */
    fun getPurchased(titleId: Int) : Boolean {
        //読む
        getPurchaseStatus(titleId).also {
            if(it == null) {
                return false
            }
            if(it[2] == KabukiParameter.PurchasesStatus.purchased.type) {
                return true
            }
        }
        return false
    }

    /**
     * The before marker is written just before the store purchase starts. A record still in this
     * state means no final result was recorded, and getDownloadStatus reports errorPurchase for
     * it.
     */
    private fun getBeforePurchase(titleId: Int) : Boolean {
        //読む
        getPurchaseStatus(titleId).also {
            if(it == null) {
                return false
            }
            if(it[2] == KabukiParameter.PurchasesStatus.before.type) {
                return true
            }
        }
        return false
    }

    /**
     * Decrypts the per-title preference value with the user id and splits it on commas. Anything
     * that does not split into exactly four fields is treated as no record.
     */
    private fun getPurchaseStatus(titleId: Int): List<String>? {
        val key = KabukiParameter.getPurchaseKey(titleId)
        val value = PreferenceManager.getDefaultSharedPreferences(TopApplication.context()).getString(key,null)
        if(value == null) {
            return null
        } else {
            val decoded = LibCipher.decrypt(value, getUid())
            //カンマで区切って4つの情報に分ける
            val spl = decoded.split(",")
            if(spl.size != 4) {
                return null
            }
            return spl
        }
    }

    /**
     * Builds "titleId,productId,status,expiry" and stores it encrypted. For example, titleId 12
     * expiring at 1,604,800 gives "12,<productId>,<status>,1604800". The product id must contain
     * no comma, or getPurchaseStatus would not get four fields back. `before` defaults to true, so
     * callers recording a finished purchase pass false.
     */
    internal fun setPurchaseStatus(titleId: Int, storeProductId: String, expireTimestamp: Long, before: Boolean = true) {
        var setString = ""

        if(before) {
            setString = "$titleId,$storeProductId,${KabukiParameter.PurchasesStatus.before},$expireTimestamp"
        } else {
            setString = "$titleId,$storeProductId,${KabukiParameter.PurchasesStatus.purchased},$expireTimestamp"
        }

        MMLog.d(setString)
        //エンコード
        val encoded = LibCipher.encrypt(setString, getUid())
        //書き込み
        val key = KabukiParameter.getPurchaseKey(titleId)
        PreferenceManager.getDefaultSharedPreferences(TopApplication.context()).apply {
            edit().putString(key, encoded).commit()
        }
    }

    /**
     * Records a purchase of a title and reports the result to the callback. -300 means an unknown
     * title and -301 means no package. Positive codes 300 and 301 mark a user cancel and a pending
     * payment. Negative codes -302 and -303 mark store failures.
     */
    fun setPurchase(activity: Activity, titleId: Int, callback: DownloadCallback) {
        //titleIDを元に映画情報を取得
        val movie = getMovie(titleId)
        if(movie == null) {
            callback.downloadError(0, -300, "No movieinfo found.")
            return
        }
        // A title that is not billed, a free title, or free-version mode skips the store. It is
        // recorded as purchased under product "freeitem" with an expiry of now plus
        // expirationDays, and logs a Purchase event with price "0".
        if(!movie.billing || movie.freeVersion || freeVersion) {
            setPurchaseStatus(titleId, "freeitem", getExpiredTimeSubstription(expirationDays = movie.expirationDays), false)
            setEvent(MyPinpointManager.PinpointEventType.Purchase, titleId, "0")
            callback.downloadSuccess(0, "")
            return
        }

        getPackage(titleId).also {
            if(it == null) {
                callback.downloadError(0, -301, "No package found.")
                return
            }
            //先に有効期限をはかせておく
            setPurchaseStatus(titleId, it.product.id, getExpiredTimeSubstription(expirationDays = movie.expirationDays))

            Purchases.sharedInstance.purchaseWith(
                PurchaseParams.Builder(activity, it.product).build(),
                onError = { error, userCancelled ->
                    //決済待機中なら「支払い待機中」
                    if (error.code == PurchasesErrorCode.PaymentPendingError) {
                        callback.downloadError(0, 301, "支払い待機中")
                     }
                    //キャンセルなら「キャンセルしました」
                    else if (userCancelled) {
                        deletePurchase(titleId)
                        callback.downloadError(0, 300, "キャンセルしました。")
                    } else {
                        deletePurchase(titleId)
                        callback.downloadError(0, -302, error.message)
                    }
                } ,
                onSuccess = { transaction, _ ->
                    if(transaction != null) {
                        // The expiry is counted from the moment of success, and only the
                        // transaction's first product id is stored.
                        setPurchaseStatus(titleId, transaction.productIds[0], getExpiredTimeSubstription(expirationDays = movie.expirationDays), false)
                        setEvent(MyPinpointManager.PinpointEventType.Purchase, titleId, it.product.price.formatted)
                        callback.downloadSuccess(0, "")
                    } else {
                        deletePurchase(titleId)
                        callback.downloadError(0, -303, "購入時にエラーが発生しました")
                    }
                })
        }

    }

    /**
     * Returns the base time plus expirationDays whole days in seconds. A base of 0 means now. For
     * example, base 1,000,000 with 7 days gives 1,000,000 + 604,800 = 1,604,800.
     */
    private fun getExpiredTimeSubstription(baseTimestamp: Long = 0, expirationDays: Int):Long {
        //基準時刻(秒)。0なら現在時刻
        val base = if (baseTimestamp == 0L) {
            System.currentTimeMillis() / 1000
        } else {
            baseTimestamp
        }

        return base + expirationDays * (24 * 60 * 60)
    }

    internal fun deletePurchase(titleId: Int) {
        val key = KabukiParameter.getPurchaseKey(titleId)
        PreferenceManager.getDefaultSharedPreferences(TopApplication.context()).apply {
            edit().remove(key).commit()
        }
    }

    /**
     * Returns the used ticket's expiry timestamp, or 0 when no ticket was used for the title.
     */
    fun getUsedTicket(titleId: Int): Long {
        val key = KabukiParameter.getUsedTicketKey(titleId)
        PreferenceManager.getDefaultSharedPreferences(TopApplication.context()).apply {
            return getLong(key,0)
        }
    }

    fun setUsedTicket(titleId: Int) {
        print("set!!")
        // The ticket expires 12 hours after use. For example, using it at 1,000,000 stores
        // 1,043,200.
        val set = (System.currentTimeMillis() / 1000) + EXPIRE_USEDTICKET
        val key = KabukiParameter.getUsedTicketKey(titleId)
        PreferenceManager.getDefaultSharedPreferences(TopApplication.context()).apply {
            edit().putLong(key, set).commit()
        }
        setEvent(MyPinpointManager.PinpointEventType.TicketUsed, titleId)
    }

    private fun deleteUsedTicket(titleId: Int) {

        print("delete ticket!! " + titleId)
        val key = KabukiParameter.getUsedTicketKey(titleId)
        PreferenceManager.getDefaultSharedPreferences(TopApplication.context()).apply {
            edit().remove(key).commit()
        }
    }

    /**
     * An unset ticket (0) never counts as expired. Otherwise it is expired only when now is
     * strictly past the stored expiry.
     */
    private fun expiredTicket(titleId: Int): Boolean {

        val now = System.currentTimeMillis() / 1000
        val time = getUsedTicket(titleId)
        if(0L == time) {
            //設定されていないなら切れていない扱い
            return false
        }
        return now > time
    }


    /**
     * Compares field 3 of the record with now. When no record exists the result is false, and an
     * expiry equal to now still counts as valid.
     */
    private fun expiredSubstription(titleId: Int): Boolean {

        val prc =getPurchaseStatus(titleId) ?: return false
        val now = System.currentTimeMillis() / 1000
        return now > prc[3].toLong()
    }


    fun watchedMovie(titleId: Int) {
        setEvent(MyPinpointManager.PinpointEventType.WatchedDatetime, titleId)
    }

    /**
     * Clears everything local for a title. With dir=true the whole movie folder is removed.
     * Otherwise only the current version's voice-guide folder is removed, which needs the title in
     * the catalogue. The downloaded flag, the purchase record and the used ticket are always
     * deleted afterwards.
     */
    fun resetMovie(titleId: Int, dir: Boolean = false) {

        print("resetが発生")
        if(dir) {
            //映画のフォルダごと消す
            deleteMovie(titleId)
        } else {
            //voiceguideフォルダ内のデータを消す
            deleteVoiceGuideFile(titleId)
        }

        //キーを削除
        deleteKeyDownloadedVoiceguide(titleId)
        //購入データを消す
        deletePurchase(titleId)
        //使用チケットを消す
        deleteUsedTicket(titleId)
    }

    /**
     * Always returns true. The outcome arrives through the callback on the UI thread. Offline, a
     * valid cached catalogue counts as success, and without one the JSON ETag is deleted and error
     * status 1 is reported. Online, the download result picks between the new file and the cache.
     * Status 3 means the file was unchanged and the cache is unusable. Status 2 means the new file
     * is unusable and so is the cache.
     */
    fun downloadJson(callback: DownloadCallback): Boolean {
        mDownloadCallback = callback

        //最新のjsonダウンロード処理
        thread {
            //ネットワーク接続があるか確認する
            if(!isNetworkConnect()) {
                //ネットワーク接続ができないなら、ローカルにあるかどうか確認する。
                if(checkLocalJson()) {
                    //ローカルにあるなら、成功として返す
                    ThreadUtils.runOnUiThread {
                        callback.downloadSuccess(0, "")
                    }
                } else {
                    //ローカルにないなら、エラーとして返す
                    ThreadUtils.runOnUiThread {
                        mDownloader.deleteJsonEtag()
                        mDownloadCallback?.downloadError(0, 1, "最初の起動で、かつnetworkにつながっていない")
                    }
                }
                return@thread
            }
            // The downloader's callbacks are handled on new threads so that file reading,
            // decryption and parsing run off the caller's thread.
            mJsonRequestId = mDownloader.downloadJson(object: DownloadCallback {
                override fun downloadSuccess(requestId: Int, filepath: String) {
                    thread {
                        //requestIdが0ならETAGに変更なし
                        if(requestId == 0) {
                            //ETAGが変わらないのでローカルファイルの確認
                            if(checkLocalJson()) {
                                ThreadUtils.runOnUiThread {
                                    mDownloadCallback?.downloadSuccess(0,"")
                                }
                            } else {
                                ThreadUtils.runOnUiThread {
                                    mDownloader.deleteJsonEtag()
                                    mDownloadCallback?.downloadError(0,3,"etag変更なし:ローカルのjsonの展開失敗")
                                }
                            }
                            mJsonRequestId = 0
                            return@thread
                        }
                        var isError = false
                        try {
                            //ETAGが変更があるのでjsonの展開
                            parseMovieJson(File(filepath).readText()).also { movies ->
                                if (movies != null) {
                                    // The raw text is saved encrypted as the new cache before
                                    // memory is replaced, so a later offline start reads this same
                                    // catalogue.
                                    saveJson(File(filepath).readText())
                                    //jsonが展開できたらメモリに展開する
                                    getMoviesByJson(movies)
                                    //成功する場合、テンポラリファイルを消しておく
                                    clearTemp(filepath)

                                    //古いローカルファイルを削除する
                                    deleteOldMovie(movies.movies)

                                    ThreadUtils.runOnUiThread {
                                        mDownloadCallback?.downloadSuccess(0,"")
                                    }

                                } else {
                                    isError = true
                                }
                            }
                        } catch(e: Exception) {
                            MMLog.d(e.toString())
                            isError = true
                        }
                        //ETAGは変更あったけど、jsonのエラーだからローカルファイルで対応
                        if(isError) {
                            if (checkLocalJson()) {
                                ThreadUtils.runOnUiThread {
                                    mDownloadCallback?.downloadSuccess(0, "")
                                }
                            } else {
                                mDownloader.deleteJsonEtag()
                                ThreadUtils.runOnUiThread {
                                    mDownloadCallback?.downloadError(0, 2, "ローカルのjsonの展開失敗")
                                }
                            }
                        }
                        mJsonRequestId = 0
                    }
                }

                override fun downloadError(requestId: Int, status: Int, errMsg: String) {
                    thread {
                        try {
                            //907以外はローカルにjsonがあるかないかで返す
                            if (status != 907) {
                                if (checkLocalJson()) {
                                    ThreadUtils.runOnUiThread {
                                        mDownloadCallback?.downloadSuccess(0, "")
                                    }
                                } else {
                                    mDownloader.deleteJsonEtag()
                                    ThreadUtils.runOnUiThread {
                                        mDownloadCallback?.downloadError(requestId, status, errMsg)
                                    }
                                }
                            }
                        } catch(e: Exception) {
                            mDownloader.deleteJsonEtag()
                            ThreadUtils.runOnUiThread {
                                mDownloadCallback?.downloadError(requestId, status, errMsg)
                            }
                        }
                        mJsonRequestId = 0
                    }
                }

                override fun downloadProgress(requestId: Int, completeCount: Long, totalCount: Long) {
                }
            })
        }
        return true
    }


    /**
     * Returns false when offline or when the title is unknown, and true once the download is
     * started. On success the temporary file is moved to the title's versioned image path, and
     * that path is passed back on the UI thread.
     */
    fun downloadImage(titleId: Int, callback: DownloadCallback): Boolean {

        if(!isNetworkConnect()) {
            return false
        }

        getMovie(titleId).also{
            if (it == null) {
                return false
            }
            thread {
                mDownloader.downloadImage(titleId, it.image_version, it.imageFilename, object :
                    DownloadCallback {
                    override fun downloadSuccess(requestId: Int, filepath: String) {
                        //ダウンロード成功
                        try {
                            //moveする
                            val outFile = KabukiParameter.getImageFile(titleId, it.image_version, it.imageFilename)
                            moveTemp2UserDir(filepath, outFile)
                            ThreadUtils.runOnUiThread {
                                callback.downloadSuccess(requestId, outFile)
                            }
                        } catch (e: Exception) {
                            ThreadUtils.runOnUiThread {
                                // A failed move reports the exception's hash code as the status,
                                // so the number only marks that an error happened.
                                callback.downloadError(requestId, e.hashCode(), e.toString())
                            }
                        }
                    }

                    override fun downloadError(requestId: Int, status: Int, errMsg: String) {
                        ThreadUtils.runOnUiThread {
                            callback.downloadError(requestId, status, errMsg)
                        }
                    }

                    override fun downloadProgress(requestId: Int, completeCount: Long, totalCount: Long) {

                    }
                })
            }
        }

        return true
    }

    /**
     * Returns false when offline or when the title is unknown. Otherwise it downloads the
     * voice-guide zip for the title's current version, unpacks it into that version's folder,
     * deletes the zip, and succeeds only when the voice-guide path exists afterwards. Progress and
     * errors are passed straight through on the downloader's thread, while success and unpack
     * failures are posted to the UI thread.
     */
    fun downloadZip(titleId: Int, callback: DownloadCallback): Boolean {

        if(!isNetworkConnect()) {
            return false
        }

        getMovie(titleId).also{
            if (it == null) {
                return false
            }
            val version = it.versionVoiceGuide

            thread {
                val id = mDownloader.downloadZip(titleId, version, VOICEGUIDE_ZIP_NAME, object :
                    DownloadCallback {
                    override fun downloadSuccess(requestId: Int, filepath: String) {
                        thread {
                            //解凍してzipを消す
                            //ダウンロード成功
                            try {
                                //解凍する -> 解凍が成功したか判定する必要がある
                                LibZip.unzip(filepath ,KabukiParameter.getLocalVersionPath( titleId, version))
                                //解凍が終わったらzipを消す
                                clearTemp(filepath)
                                //解凍マークをつける ここで
                                val file = KabukiParameter.getVoiceguidePath(titleId, version)
                                // Only after the unpacked folder is found does it set the
                                // downloaded flag. getDownloadStatus needs both that flag and the
                                // folder to report downloaded.
                                if(File(file).exists()) {
                                    //解凍できたかも
                                    setEvent(MyPinpointManager.PinpointEventType.DownloadedItem, titleId )
                                    setKeyDownloadedVoiceguide(titleId)
                                    ThreadUtils.runOnUiThread {
                                        callback.downloadSuccess(requestId, file)
                                    }
                                } else {
                                    ThreadUtils.runOnUiThread {
                                        callback.downloadError(requestId, 401, "解凍に失敗しました")
                                    }
                                }

                            } catch (e: Exception) {
                                MMLog.d(e.toString())
                                ThreadUtils.runOnUiThread {
                                    callback.downloadError(requestId, e.hashCode(), e.toString())
                                }
                            }
                            mZipRequestIds.remove(titleId)
                        }
                    }

                    override fun downloadError(requestId: Int, status: Int, errMsg: String) {
                        callback.downloadError(requestId, status, errMsg)
                        mZipRequestIds.remove(titleId)
                    }

                    override fun downloadProgress(
                        requestId: Int,
                        completeCount: Long,
                        totalCount: Long
                    ) {

                        callback.downloadProgress(requestId, completeCount, totalCount)

                    }
                })
                // The request id is registered so cancelDownloadZip can find it. The success and
                // error paths remove it.
                mZipRequestIds[titleId] = id
            }
        }
        return true
    }


    /**
     * True when the image file for the title's current image version is absent. An unknown title
     * gives false.
     */
    fun needDownloadImage(titleId: Int): Boolean {
        getMovie(titleId).also {
            if (it == null) {
                return false
            }
            val path = KabukiParameter.getImageFile(titleId, it.image_version, it.imageFilename)
            val f = File(path)
            return !f.exists() //ファイルがなかったらDLする
        }
    }

    //true = newversionのダウンロードが必要
    private fun needDownloadVoiceGuide(titleId: Int): Boolean {
        getMovie(titleId).also {
            if (it == null) {
                return false
            }
            val path = KabukiParameter.getVoiceguidePath(titleId,it.versionVoiceGuide)
            val f = File(path)
            //ファイルがなかったらDLする
            return !f.exists()
        }
    }

    fun setEvent(eventType: MyPinpointManager.PinpointEventType, titleId: Int = 0, content: String = "") {
        TopApplication.pinpointManager.setEvent(eventType,titleId,content)
    }

    /**
     * The callback is cleared first, so results still in flight are dropped by the `?.` calls in
     * downloadJson.
     */
    fun cancelDownloadJson() {
        mDownloadCallback = null
        mDownloader.cancel(mJsonRequestId)
        mDownloader.removeObserver(mJsonRequestId)
    }

    /**
     * Does nothing when no zip download is recorded for the title.
     */
    fun cancelDownloadZip(titleId: Int) {
        mZipRequestIds[titleId].also { id ->
            if(id != null) {
                mDownloader.cancel(id)
                mDownloader.removeObserver(id)
            }
        }
    }


    /************************* 音声ガイドのファイル **************************/
    private fun voiceguideFile(movie: Movie, filename: String): String {
        // Joins the title's current voice-guide folder and a file name. For example, packedDBPath
        // gives "<voiceguide path>/packed.db".
        return KabukiParameter.getVoiceguidePath(movie.titleId, movie.versionVoiceGuide) + "/" + filename
    }

    fun packedDBPath(movie: Movie): String = voiceguideFile(movie, "packed.db")

    fun eawCsvPath(movie: Movie): String = voiceguideFile(movie, "eaw.csv")

    fun jsonFileURL(movie: Movie): String = voiceguideFile(movie, "content.json")

    fun soundPath(movie: Movie): String = voiceguideFile(movie, "sound.pcm")

    fun waitingSoundPath(movie: Movie): String = voiceguideFile(movie, "waiting.pcm")

    /************************* Json関係の処理**************************/
    internal fun parseMovieJson(jsonString: String): TopJson? {
        // A new Moshi instance with Kotlin reflection support is built on each call. Any parse
        // failure is logged and gives null.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        try {
            val adapter = moshi.adapter(TopJson::class.java)
            return adapter.fromJson(jsonString)
        } catch (e: Exception) {
            MMLog.d(e.toString())
        }
        return null
    }


    /**
     * Encrypts the JSON with the user id and overwrites the cached catalogue file. It returns
     * false if encryption or writing throws.
     */
    internal fun saveJson(jsonString: String): Boolean {
        val file = KabukiParameter.getLocalMovieJsonPath()
        //書き込み
        try {
            val encoded = LibCipher.encrypt(jsonString, getUid())
            //書き込み
            File(file).writeText(encoded)
            return true
        } catch(e: Exception) {
            MMLog.d(e.toString())
            return false
        }
    }


    /**
     * Returns null when the cache file is absent. If decryption throws, the file is deleted so a
     * damaged cache is not read again.
     */
    private fun loadEncryptJson():String? {
        val file = KabukiParameter.getLocalMovieJsonPath()
        if (!File(file).exists()) {
            return null
        }
        try {
            val decode = LibCipher.decrypt(File(file).readText(), getUid())
            return decode
        } catch (e: Exception) {
            MMLog.d(e.toString())
        }
        //復号に失敗した場合には、ファイルは削除する
        deleteEncryptFile()
        return null
    }

    private fun deleteEncryptFile() {
        File(KabukiParameter.getLocalMovieJsonPath()).delete()
    }

    //ローカルのjsonの整合性を確認する
    internal fun checkLocalJson():Boolean {
        try {
            loadEncryptJson().also {
                if(it == null) {
                    return false
                }
                return parseMovieJson(it) != null
            }
        } catch (e: Exception) {
            return false
        }

    }


    /**
     * Deletes the current version's voice-guide folder. Nothing is deleted when the title is not
     * in the catalogue.
     */
    private fun deleteVoiceGuideFile(titleId: Int) {
        getMovie(titleId).also{
            if (it == null) {
                return
            }
            val file = KabukiParameter.getVoiceguidePath(titleId, it.versionVoiceGuide)
            File(file).deleteRecursively()

        }
    }

    private fun deleteMovie(titleId: Int) {
        val file = KabukiParameter.getLocalMoviePath(titleId)
        File(file).deleteRecursively()
    }

    //古い映画の削除
    internal fun deleteOldMovie(movies: List<Movie>) {
        //dirを取得する
        val dirs = File(KabukiParameter.getLocalProjectPath()).listFiles { x -> x.isDirectory }
        // Only folders whose names parse as integers are candidates. For example, folders "12",
        // "15" and "tmp" with a catalogue holding only 12 leave 15 to be reset, while "tmp" is
        // never touched.
        val dirList = mutableListOf<Int>()

        dirs?.map {
            try {
                //数値のフォルダ名だけを対象にする
                dirList.add(it.name.toInt())
            } catch(e: Exception) {
                //何もしない
            }
        }

        //jsonにある映画は対象から外す
        movies.map {
            if(dirList.contains(it.titleId)) {
                dirList.remove(it.titleId)
            }
        }
        //残ったものを削除する
        dirList.map {
            // resetMovie with dir=true also removes the title's purchase record, downloaded flag
            // and used ticket.
            resetMovie(it, true)
        }

    }

    /**
     * Replaces the whole in-memory catalogue and first applies the catalogue's global settings. A
     * null json changes nothing and returns false.
     */
    internal fun getMoviesByJson(json: TopJson?): Boolean {
        if(json == null) {
            return false
        }
        //ここで、グローバルのアップデートの表示をする
        getUpdateFromTopJson(json)
        mMovies.clear()
        mMovies = json.movies.toMutableList()
        return true
    }

    private fun getUpdateFromTopJson(json: TopJson) {
        //グーグルプレイ
        googleplay = json.googleplay
        major = json.major
        allBilling = json.billing
        //メジャーバージョンが24より大きい、アップデートが必要
        if(major > 24) {
            // needUpdate is only ever set to true here. For example, major 25 sets it and major 24
            // leaves the previous value.
            needUpdate = true
        }
    }

    /**
     * The analytics user id is the key passed to LibCipher for both purchase records and the
     * cached catalogue.
     */
    private fun getUid(): String {
        return TopApplication.pinpointManager.getUserId()
    }

    internal fun clearTemp(file: String) {
        MMLog.d("delete : $file")
        File(file).delete()
    }

    //ファイルの移動
    internal fun moveTemp2UserDir(from: String, to: String) {
        // The destination is deleted first, then the source is copied over it with overwrite and
        // deleted. copyTo throws when the source is missing, and downloadImage catches that.
        val sfile = File(from)
        val cfile = File(to)
        if(cfile.exists()) {
            cfile.delete()
        }
        sfile.copyTo(cfile, true)
        sfile.delete()
    }

    private fun setFirstBoot() {
        //アプリの起動
        val defaltSharedPreferences = PreferenceManager.getDefaultSharedPreferences(TopApplication.context())
        // The FirstBoot event is sent once per install. The flag is written with commit() right
        // after the event.
        if(defaltSharedPreferences.getBoolean("evx_cinemakabuki_firstboot",false) == false) {
            setEvent(MyPinpointManager.PinpointEventType.FirstBoot)
            defaltSharedPreferences.edit().putBoolean("evx_cinemakabuki_firstboot",true).commit()
        }
    }

    //リカバリーのための処理
    fun revoveryPurchase(recoveryFilename: String, callback:DownloadCallback) {
        // Restores a purchase from a downloaded recovery file holding "movieId,expiryTime". For
        // example, "12,2000000" read at now 1,999,000 is accepted and title 12 is recorded as
        // purchased. The stored expiry is now plus the movie's expirationDays, not the time in the
        // file. Errors are -800 offline, -802 fetch failed, -807 no file, -808 wrong field count,
        // -803 bad id or unknown title, -804 bad time and -805 time already passed.
        if(!isNetworkConnect()) {
            callback.downloadError(0, -800, "networkがつながっていません。")
            return
        }

        mDownloader.downloadRecoveryFile(recoveryFilename, object: DownloadCallback {
            override fun downloadSuccess(requestId: Int, filepath: String) {
                MMLog.d("取得に成功！！")
                val file = File(filepath)
                if(!file.exists()) {
                    callback.downloadError(0,-807,"ファイルの保存に失敗しました")
                    return
                }
                val str = file.readText()
                val spl = str.split(",")

                val now = System.currentTimeMillis() / 1000


                if(spl.size != 2) {
                    //失敗
                    callback.downloadError(0, -808, "復旧コードに不備があり失敗しました")
                    return
                }
                val movieId = spl[0].toIntOrNull()
                // toIntOrNull gives null for a time that does not fit in an Int, and that case is
                // reported as -804.
                val time = spl[1].toIntOrNull()
                if(movieId != null) {
                    if(time != null) {
                        if(now < time) {
                            //成功
                            getMovie(movieId).also { movie ->
                                if(movie == null) {
                                    callback.downloadError(0, -803, "内容が不整合(映画情報の取得失敗)による失敗しました")
                                    return
                                }
                                // getMovie returns only from the revoveryPurchase function here,
                                // so the following code runs only when the movie exists.
                                setPurchaseStatus(movieId, "android_recovery", getExpiredTimeSubstription(expirationDays = movie.expirationDays),false)
                            }


                            //ファイル削除
                            mDownloader.deleteRecoveryFile(recoveryFilename, object: DownloadCallback {
                                override fun downloadSuccess(requestId: Int, filepath: String) {

                                }

                                override fun downloadError(requestId: Int, status: Int, errMsg: String) {

                                }

                                override fun downloadProgress(
                                    requestId: Int,
                                    completeCount: Long,
                                    totalCount: Long
                                ) {
                                }
                            })
                            file.delete()
                            callback.downloadSuccess(0, "success")

                        } else {
                            //時間の有効期限切れ
                            callback.downloadError(0, -805, "コードの期限が切れています")
                        }
                    } else {
                        //時間の不整合
                        callback.downloadError(0, -804, "内容が不整合(時間の不整合)による失敗しました")
                    }
                } else {
                    //映画情報の不整合
                    callback.downloadError(0, -803, "内容が不整合(映画情報の取得失敗)による失敗しました")
                }
            }

            override fun downloadError(requestId: Int, status: Int, errMsg: String) {

                //失敗
                callback.downloadError(0, -802, "取得に失敗しました")

            }

            override fun downloadProgress(requestId: Int, completeCount: Long, totalCount: Long) {

            }
        })
    }

}
