/*
 * Shows a waiting screen that listens for one movie's audio and opens AudioGuideActivity once the
 * audio manager reports recognition. onCreate looks up the movie from the "movieTitleId" extra and
 * finishes if there is none. onResume starts receiving audio, collects the recognition and
 * route-change flows, then finishes, jumps straight to the guide, or loads the recognizer on a
 * worker thread and switches to wait_and_recog. onPause undoes this in reverse. While recognizing,
 * a timer shows darkLayout after a spell without touches, and a touch-down hides it again.
 */
package com.rentetix.cinemakabuki

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.rentetix.cinemakabuki.KabukiManager.KabukiManager
import com.rentetix.cinemakabuki.KabukiManager.Model.Movie
import com.rentetix.cinemakabuki.KabukiManager.MyPinpointManager
import com.rentetix.cinemakabuki.databinding.ActivityRecognizeBinding
import com.rentetix.sapkit.core.EVX_APP_STATE
import com.rentetix.utilities.translucentWhenTouchDown
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File
import java.util.Date
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

class RecognizeActivity : AppCompatActivity() {
    private lateinit var binding: ActivityRecognizeBinding

    /**
     * True from the start of setNecessaryDataToAudioManager until its main-thread half ends, so a
     * resume during loading does not start a second load.
     */
    private var preparingRecognize = false
    /**
     * Created in each onResume and cancelled in onPause, so the flows are only collected while the
     * screen is in front.
     */
    private var scope: CoroutineScope? = null

    /**
     * The visibility darkLayout returns to on brightening; null means dim mode has not set one,
     * and brightnessTimerStop then leaves darkLayout as it is.
     */
    private var originalDarkLayoutVisibility: Int? = null
    /**
     * Time of the last brightening in milliseconds; null after dimming, so the timer does not dim
     * again until a touch resets it.
     */
    private var brightnessStartTime: Long? = null
    /**
     * Gate for the dim feature: changeBrightness does nothing while false, and start and stop
     * return early when already in the wanted state.
     */
    private var brightnessModeIsValid = false
    private val brightnessTimerHandler = Handler(Looper.getMainLooper())
    /**
     * Runnable that re-posts itself every 1000 ms; stop sets it to null so a tick that is already
     * running does not post again.
     */
    private var brightnessTimer: Runnable? = null
    /**
     * With 1000 ms ticks and a strict "greater than" check, darkLayout appears on the first tick
     * more than 2000 ms after the last touch, so 2 to 3 seconds later.
     */
    private val brightnessInterval: Long = 2000 // 暗転までの時間(ミリ秒)

    private lateinit var movie: Movie

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRecognizeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 暗転抑止
        window.addFlags(FLAG_KEEP_SCREEN_ON)

        // Intentから作品を特定
        val titleId = intent.getIntExtra("movieTitleId", -1)
        // A missing extra gives -1, which goes through getMovie like any other id; on null the
        // screen finishes before fullScreen and the back button are set up.
        KabukiManager.getMovie(titleId)?.let {
            movie = it
        } ?: run {
            this.finish()
            return
        }

        // フルスクリーン設定
        fullScreen()

        // 戻るボタンの設定
        binding.recognizeBackButton.apply {
            translucentWhenTouchDown()
            setOnClickListener { touchBackButton() }
        }
    }

    override fun onResume() {
        super.onResume()
        // FullScreenの再設定
        fullScreen()

        TopApplication.audioManager.startReceiving()

        // The scope has no dispatcher, so launch runs the collectors on the default background
        // dispatcher, which is why each event is passed to runOnUiThread.
        scope = CoroutineScope(EmptyCoroutineContext).also { scope ->
            scope.launch {
                TopApplication.audioManager.recognizedFlow.collect {
                    runOnUiThread { recognized() }
                }
            }

            scope.launch {
                TopApplication.audioManager.changeAudioRouteFlow.collect {
                    runOnUiThread { audioRouteChange() }
                }
            }
        }

        // 前の画面に戻る指示があれば閉じる
        if (ModelManager.shouldBackToPreviousView) {
            ModelManager.shouldBackToPreviousView = false
            finish()
            return
        }
        // タイムスタンプ再生が必要ならガイド画面へ遷移する
        if (jumpToGuideViewIfNeeded()) return

        updateGUI(movie)

        activeProcess()
    }

    /**
     * Cancels the collectors first so a late recognition cannot open the guide, then stops
     * receiving, then stops recognition and dimming.
     */
    override fun onPause() {
        super.onPause()
        scope?.cancel()
        TopApplication.audioManager.finishReceiving()
        resignProcess()
    }

    //region Active Resign Process ====================================================================================
    private fun activeProcess() {
        if (preparingRecognize) return // すでに準備中ならリターンする
        startRecognizeIfNeeded()
    }

    private fun resignProcess() {
        stopRecognize()
    }
    //endregion

    private fun updateGUI(movie: Movie) {
        binding.recognizeTitle.text = movie.name
        updateEarphoneLabelVisible()
    }

    private fun updateEarphoneLabelVisible() {
        // The earphone hint hides when output goes to an external device and shows for the
        // built-in output.
        binding.needEarphoneLabel.visibility = if (TopApplication.audioManager.isExternalOutput()) View.GONE else View.VISIBLE
    }

    private fun jumpToGuideViewIfNeeded():Boolean{
        // The guide opens without animation only after the background load finishes and only if
        // the screen is still resumed.
        if (TopApplication.audioManager.shouldPlayByTimestamp()) {
            setNecessaryDataToAudioManager { transitionToAudioGuideView(animated = false) }
            return true
        }
        return false
    }

    private fun transitionToAudioGuideView(animated:Boolean){
        Intent(this, AudioGuideActivity::class.java).apply {
            putExtra("originalDarkLayoutVisibility", View.INVISIBLE)
            // The current darkLayout visibility goes to the next screen, so a dimmed screen is
            // handed on dimmed.
            putExtra("darkLayoutVisibility", binding.darkLayout.visibility)
            putExtra("movieTitle", movie.name)
        }.also {
            // Cleared before leaving, so the following onPause leaves darkLayout as it was instead
            // of restoring it.
            originalDarkLayoutVisibility = null
            startActivity(it)

            if (!animated) {
                // 遷移時のアニメーションを無くす
                overridePendingTransition(0, 0)
            }
        }
    }

    //region Utils --------------------------------------------------------------------------------------------------------
    private fun fullScreen() {
        // API 30 and above hide the bars through WindowInsetsController; older versions use the
        // deprecated flags. Either way a swipe shows the bars for a while.
        if (Build.VERSION.SDK_INT >= 30) {
            window.insetsController?.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            window.insetsController?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    private fun brightnessTimerStart() {
        if (brightnessModeIsValid) return
        // Set before changeBrightness below, which would otherwise return at once and never record
        // a start time.
        brightnessModeIsValid = true

        if (originalDarkLayoutVisibility == null) {
            originalDarkLayoutVisibility = View.INVISIBLE
            changeBrightness(isDark = false)
        }

        brightnessTimer = Runnable {
            // After dimming the start time is null, so ticks skip the check but keep re-posting
            // until stopped.
            brightnessStartTime?.let { startTime ->
                val currentTime = Date().time

                // 一定時間経過で暗転
                if (currentTime - startTime > brightnessInterval) {
                    changeBrightness(isDark = true)
                }
            }
            brightnessTimer?.let {
                brightnessTimerHandler.postDelayed(it, 1000)
            }
        }
        brightnessTimer?.let {
            brightnessTimerHandler.postDelayed(it, 1000)
        }
    }

    private fun brightnessTimerStop() {
        if (!brightnessModeIsValid) return
        brightnessModeIsValid = false

        // Pending ticks are removed and the reference dropped, so a tick running at this moment
        // cannot re-post.
        brightnessTimer?.let { brightnessTimerHandler.removeCallbacks(it) }
        brightnessTimer = null

        originalDarkLayoutVisibility?.let { binding.darkLayout.visibility = it }
        originalDarkLayoutVisibility = null
    }

    private fun changeBrightness(isDark: Boolean) {
        // Touches before recognition starts or after it stops have no effect here.
        if (!brightnessModeIsValid) return
        if (isDark) {
            brightnessStartTime = null
            binding.darkLayout.visibility = View.VISIBLE
        } else {
            brightnessStartTime = Date().time
            // Brightening restarts the clock and puts darkLayout back to its saved visibility,
            // INVISIBLE when set by brightnessTimerStart.
            originalDarkLayoutVisibility?.let { binding.darkLayout.visibility = it }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only touch-downs that no child view consumed reach this method.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            changeBrightness(isDark = false)
        }
        return super.onTouchEvent(event)
    }

    private fun setNecessaryDataToAudioManager(action: (() -> Unit)) {
        if (TopApplication.audioManager.state == EVX_APP_STATE.wait_and_recog) stopRecognize() // AudioManagerの設定処理を行う前に一度recognizeを止める。

        preparingRecognize = true
        binding.indicator.show()
        // The recognizer is updated off the main thread with the two fixed strings as given, plus
        // the movie's packed DB and CSV paths; the rest runs on the UI thread.
        thread {
            TopApplication.audioManager.updateRecognizer(
                    "dnRaeeIGIRt6hG7ADmrT29rEKX9kvpdQYgsGj0Xyi2arycBm3OfvxY+GJqd5dL/d7Y3zlHPCbh+dyNnb77BMFECcyaAMjQqXHS03nWy46ZXCmpk9ZPU3XeDTFFKT/+wf",
                    KabukiManager.packedDBPath(movie),
                    "pBQ9inKpnQ1+ZPStxgfWxkdThNysrWYV040Qw9exqMA6pLy0Y2xpYWL1vkFLgSor",
                    KabukiManager.eawCsvPath(movie))
            runOnUiThread {
                setNecessaryDataToAudioManagerMain(action)
            }
        }
    }

    private fun setNecessaryDataToAudioManagerMain(action: (() -> Unit)) {
        // 作品のコンテンツ情報(Json)を読み込み、音声データとともにAudioManagerに渡す
        val json = File(KabukiManager.jsonFileURL(movie)).readText()
        val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        // If fromJson returns null, the audio data and the action are skipped, but the indicator
        // is still hidden and the flag cleared.
        val contentInfoModel = moshi.adapter(ContentInfoModel::class.java).fromJson(json)
        contentInfoModel?.let {
            TopApplication.audioManager.setAudioData(
                    KabukiManager.soundPath(movie),
                    contentInfoModel.totalTime,
                    contentInfoModel.contactTime,
                    contentInfoModel.timeOut,
                    KabukiManager.waitingSoundPath(movie))

            // A screen left while the recognizer loaded starts nothing; onResume prepares again.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) action.invoke()
        }
        binding.indicator.hide()
        // Cleared in every case, so the next onResume can start another load.
        preparingRecognize = false
    }

    private fun startRecognizeIfNeeded() {
        setNecessaryDataToAudioManager {
            // Recognition state is set first; the dim timer then starts and brightens the screen
            // at once.
            TopApplication.audioManager.changeState(EVX_APP_STATE.wait_and_recog)
            brightnessTimerStart()
        }
    }

    private fun stopRecognize() {
        brightnessTimerStop()
        // Dimming has already been stopped above; the state change is skipped only when the
        // manager is already stopped.
        if (TopApplication.audioManager.state == EVX_APP_STATE.stop) return
        TopApplication.audioManager.changeState(EVX_APP_STATE.stop)
    }
    //endregion

    //region AudioManager Callback --------------------------------------------------------------------------------------------------------
    internal fun recognized() {
        // Runs on the UI thread for each recognition event: it logs the event, stores the title
        // id, then opens the guide with animation.
        KabukiManager.setEvent(MyPinpointManager.PinpointEventType.Recognition, movie.titleId)
        //region Actions to handle recognized-------------------------------
        ModelManager.recogInfo.titleId = movie.titleId
        transitionToAudioGuideView(animated = true)
        //endregion
    }

    internal fun audioRouteChange() {
        updateEarphoneLabelVisible()
    }
    //endregion

    //region Button Callback --------------------------------------------------------------------------------------------------------
    private fun touchBackButton() {
        // Finishing leads to onPause, which stops receiving and recognition.
        this@RecognizeActivity.finish()
    }
    //endregion
}
