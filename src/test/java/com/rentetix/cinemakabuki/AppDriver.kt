package com.rentetix.cinemakabuki

import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * Plays the phone's and the user's part for the app under Robolectric: the network, the
 * permission prompts, the passing of time and the opening of started activities.
 */
object AppDriver {
    val app: TopApplication get() = RuntimeEnvironment.getApplication() as TopApplication

    fun networkOn() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    /** Runs the main looper and waits for background work until done() holds. */
    fun settle(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    fun passTime(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Answers the prompt the activity asked for last; the prompt's closing resumes it. */
    fun answerPermission(controller: ActivityController<out android.app.Activity>, allow: Boolean) {
        val request = shadowOf(controller.get()).lastRequestedPermission
        if (allow) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // The prompt is an activity for result; its answer comes back the way the system sends it.
        val prompt = shadowOf(controller.get()).nextStartedActivityForResult.intent
        val answer = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(request.requestedPermissions.size) { result })
        controller.pause()
        shadowOf(controller.get()).receiveResult(prompt, android.app.Activity.RESULT_OK, answer)
        controller.resume()
    }

    /** Opens the activity the app started last, as the system does. */
    inline fun <reified T : android.app.Activity> openStarted(): ActivityController<T> {
        val intent = shadowOf(app).nextStartedActivity
        check(intent.component?.className == T::class.java.name) { "started $intent" }
        return Robolectric.buildActivity(T::class.java, intent).setup()
    }

    /** Starts the app from its launcher (or a link), allows both prompts and opens the list. */
    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): ActivityController<MainActivity> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        var answered: Any? = null
        while (shadowOf(splash.get()).lastRequestedPermission.let { it != null && it !== answered }) {
            answered = shadowOf(splash.get()).lastRequestedPermission
            answerPermission(splash, true)
        }
        passTime(500)
        settle { splash.get().isFinishing }
        return openStarted()
    }

    fun loaded(main: MainActivity) =
        main.requireViewById<View>(R.id.loadingView).visibility != View.VISIBLE && list(main).adapter!!.itemCount > 0

    fun list(main: MainActivity): RecyclerView = main.requireViewById(R.id.movieListRecyclerView)

    /** Binds row i as the list shows it. */
    fun row(main: MainActivity, i: Int): View {
        val adapter = list(main).adapter!!
        val holder = adapter.createViewHolder(list(main), adapter.getItemViewType(i))
        adapter.bindViewHolder(holder, i)
        return holder.itemView
    }

    /** title | price or label | button image | time left | thumbnail, one line a row. */
    fun rows(main: MainActivity): List<String> = (0 until list(main).adapter!!.itemCount).map { i ->
        val row = row(main, i)
        val restore = row.findViewById<TextView?>(R.id.restoreButton)
        if (restore != null) return@map "[${restore.text}]"
        fun text(id: Int) = row.requireViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text else "-" }
        val button = row.requireViewById<ImageView>(R.id.movieListGuideButton)
        val image = if (button.visibility == View.VISIBLE) main.resources.getResourceEntryName(
            shadowOf(button.drawable).createdFromResId) else "-"
        val thumbnail = row.requireViewById<ImageView>(R.id.movieListThumbnail)
        val shown = if (thumbnail.visibility == View.VISIBLE && thumbnail.drawable != null) "thumbnail" else "no thumbnail"
        listOf(text(R.id.movieListTitleLabel), text(R.id.priceLabel), image, text(R.id.expirationDateLabel), shown)
            .joinToString(" | ")
    }
}
