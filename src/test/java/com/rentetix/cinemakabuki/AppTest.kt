/*
 * Before each test, freshApp points the storage and catalogue stubs at a new temporary folder,
 * installs new pinpoint and audio managers, resets ModelManager and the KabukiManager and
 * Downloader statics, and turns the network on. The helpers then write the server side into the
 * bucket folder (movies.json, thumbnails, guide zips) and fake a purchase or a finished download.
 * They also launch the app to a loaded list and read or tap the alert on screen.
 */
package com.rentetix.cinemakabuki

import android.app.Activity
import android.content.DialogInterface
import com.rentetix.cinemakabuki.KabukiManager.Downloader
import com.rentetix.cinemakabuki.KabukiManager.KabukiManager
import com.rentetix.cinemakabuki.KabukiManager.KabukiParameter
import com.rentetix.cinemakabuki.KabukiManager.MyPinpointManager
import com.rentetix.sapkit.core.EVX_APP_STATE
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Base of the tests: each starts from an empty storage folder that it fills, the sample catalogue
 * and fresh app-wide state (the process outlives one test under Robolectric).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val folder = TemporaryFolder()
    lateinit var bucket: File
    lateinit var catalogue: File
    val app get() = AppDriver.app
    /**
     * Read relative to the working directory. Its film 101 supplies the thumbnail and guide bytes
     * copied for every film.
     */
    private val sample = File("stubs/storage/${Downloader.AWS_BUCKET}")

    @Before
    fun freshApp() {
        val storage = folder.newFolder("storage")
        bucket = File(storage, Downloader.AWS_BUCKET)
        // Set anew in each test because system properties outlive a single test in the same JVM.
        System.setProperty("stubs.storage", storage.path)
        catalogue = folder.newFile("catalogue.csv").apply { writeText("film_102,film_102_guide,¥480\n") }
        System.setProperty("stubs.catalogue", catalogue.path)
        TopApplication.pinpointManager = MyPinpointManager().apply { init() }
        TopApplication.audioManager = EVXAudioManager()
        ModelManager.recogInfo.apply {
            titleId = 0; detectTime = 0; contentTimestamp = 0.0; contentTimestampFirst = 0.0; totalTime = 0.0
            state = EVX_APP_STATE.stop.swigValue()
        }
        ModelManager.shouldBackToPreviousView = false
        // needUpdate, mMovies and mPurchaserDate are private statics, so they are reached by
        // reflection. The null receiver works because the fields are static.
        fun field(name: String) = KabukiManager::class.java.getDeclaredField(name).apply { isAccessible = true }
        field("needUpdate").setBoolean(null, false)
        (field("mMovies").get(null) as MutableList<*>).clear()
        (field("mPurchaserDate").get(null) as MutableMap<*, *>).clear()
        KabukiManager.mPackages = mutableListOf()
        Downloader.mObservers.clear()
        AppDriver.networkOn()
    }

    /**
     * Parent folders are made first, so a key such as v1/movie/101/1/t.png lands at that path
     * under the bucket.
     */
    fun put(key: String, bytes: ByteArray) = File(bucket, key).apply { parentFile!!.mkdirs(); writeBytes(bytes) }

    /**
     * One movies.json entry. By default the film is not billing, has status_info 3, a 7-day
     * expiration and guide version 1. Its package_key film_<id> matches the key purchased()
     * passes.
     */
    fun film(id: Int, billing: Boolean = false, status: Int = 3, start: Long = 1_700_000_000, days: Int = 7, guide: Int = 1) =
        """{"title_id": $id, "name": "Film $id", "movie_url": "https://example.com/films/$id",
        "lang_name": "日本語", "lang_locale": "ja_JP", "lang_id": 1, "search_word": "film",
        "movie_start": $start, "status_info": $status, "image_filename": "t.png", "image_version": 1,
        "billing": $billing, "free_version": false, "orderby": $id, "expiration_days": $days,
        "package_key": "film_$id", "voiceguide_version": $guide, "voiceguide_pre_version": 0}"""

    fun moviesJson(vararg films: String, major: Int = 1) =
        """{"googleplay": "market://details?id=app", "major_android": $major, "billing": true, "movies": [${films.joinToString()}]}"""

    /** Puts movies.json and a thumbnail for each film. */
    fun putMovies(vararg films: String, major: Int = 1) {
        put("v1/movie/movies.json", moviesJson(*films, major = major).toByteArray())
        // Each title_id in the joined JSON gets a thumbnail, so film(101) and film(102) get
        // v1/movie/101/1/t.png and v1/movie/102/1/t.png.
        Regex("\"title_id\": (\\d+)").findAll(films.joinToString()).forEach {
            put("v1/movie/${it.groupValues[1]}/1/t.png", File(sample, "v1/movie/101/1/thumbnail.png").readBytes())
        }
    }

    /** The sample film's guide package: a 30 s guide, used past 10 s, timing out after 60 s. */
    val sampleGuide get() = File(sample, "v1/movie/101/1/voiceguide.zip").readBytes()

    fun putGuide(id: Int, version: Int = 1) = put("v1/movie/$id/$version/voiceguide.zip", sampleGuide)

    /** Marks the film bought until the given time, as a purchase does. */
    fun purchased(id: Int, until: Long = now() + 86_400) = KabukiManager.setPurchaseStatus(id, "film_$id", until, false)

    /** Unpacks the film's guide as a finished download leaves it. */
    fun downloaded(id: Int, version: Int = 1) {
        // The zip is copied to its own temp file, unpacked into the film's local version folder,
        // and only then is the film keyed as downloaded.
        val zip = folder.newFile().apply { writeBytes(sampleGuide) }
        com.rentetix.cinemakabuki.KabukiManager.LibZip.unzip(zip.path, KabukiParameter.getLocalVersionPath(id, version))
        KabukiManager.setKeyDownloadedVoiceguide(id)
    }

    /**
     * Seconds, not milliseconds, to match purchased(), whose default end is 86 400 s (one day)
     * ahead.
     */
    fun now() = System.currentTimeMillis() / 1000

    fun launchList(): MainActivity = AppDriver.launch().get().also { main -> AppDriver.settle { AppDriver.loaded(main) } }

    /** The title and message of the alert on screen, or null. */
    fun shownAlert(): Pair<String?, String?>? {
        // Only an AppCompat alert counts. A dialog of another type, or one already dismissed,
        // gives null.
        val dialog = ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog ?: return null
        if (!dialog.isShowing) return null
        val title = dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()
        val message = dialog.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()
        return title to message
    }

    fun tapAlert(which: Int = DialogInterface.BUTTON_POSITIVE) {
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(which).performClick()
        // settle { true } idles the main looper once, so the click's effects land before the test
        // reads state.
        AppDriver.settle { true }
    }

    fun string(id: Int, vararg args: Any): String = app.getString(id, *args)

    inline fun <reified T : Activity> started(): Boolean =
        org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity()?.component?.className == T::class.java.name
}
