/*
 * Runs a play-and-recognize audio session screen. onCreate reads overlay settings and a title from
 * the intent, starts the audio manager receiving, and collects four of its flows, moving each
 * event onto the UI thread. A main-looper timer shows a dark overlay after a period without touch,
 * and touches or alerts restore or pause it. While paused during play_and_recog, a foreground
 * service keeps the session going until resume stops it. destroyProcess tears down the scope, the
 * state, receiving and the service once, whether it is reached from onDestroy or from a back or
 * alert path.
 */
package com.rentetix.cinemakabuki

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.appcompat.app.AppCompatActivity
import com.rentetix.cinemakabuki.KabukiManager.KabukiManager
import com.rentetix.cinemakabuki.databinding.ActivityAudioGuideBinding
import com.rentetix.sapkit.core.EVX_APP_STATE
import com.rentetix.utilities.showAlert
import com.rentetix.utilities.translucentWhenTouchDown
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

class AudioGuideActivity : AppCompatActivity() {

    /**
     * With no dispatcher in its context, launch runs the collectors on the default dispatcher,
     * which is why each handler goes through runOnUiThread; the scope is cancelled only in
     * destroyProcess.
     */
    private val scope = CoroutineScope(EmptyCoroutineContext)
    
    private lateinit var binding: ActivityAudioGuideBinding  
    private var movieTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAudioGuideBinding.inflate(layoutInflater)
        
        setContentView(binding.root)

        // -999 means the extra is absent, and then originalDarkLayoutVisibility stays null.
        intent.getIntExtra("originalDarkLayoutVisibility", -999).let {
            if (it != -999) {
                originalDarkLayoutVisibility = it
            }
        }
        // Defaults to INVISIBLE when the extra is absent; this value stays shown until the timer
        // or a touch changes it.
        binding.darkLayout.visibility = intent.getIntExtra("darkLayoutVisibility", View.INVISIBLE)
        movieTitle = intent.getStringExtra("movieTitle")

        // Paired with finishReceiving in destroyProcess.
        TopApplication.audioManager.startReceiving()
        scope.launch {
            TopApplication.audioManager.timeOutFlow.collect {
                runOnUiThread { timeOut() }
            }
        }
        scope.launch {
            TopApplication.audioManager.contactedFlow.collect {
                runOnUiThread { contacted() }
            }
        }
        scope.launch {
            TopApplication.audioManager.playCompletionFlow.collect {
                runOnUiThread { playCompletion() }
            }
        }
        scope.launch {
            TopApplication.audioManager.changeAudioRouteFlow.collect {
                runOnUiThread { audioRouteChange() }
            }
        }
        // onResume calls brightnessTimerStart again right after this, but the
        // brightnessModeIsValid guard makes that second call a no-op, so only one runnable chain
        // is posted.
        brightnessTimerStart()
        fullScreen()
        updateEarphoneLabelVisible()
        startPlayAndRecognize()
        
        binding.audioGuideBackButton.translucentWhenTouchDown()
        binding.audioGuideBackButton.setOnClickListener { touchBackButton(true) }
    }

    override fun onResume() {
        super.onResume()
        brightnessTimerStart()
        fullScreen()
        // Stops the service that onPause may have started.
        stopService(Intent(TopApplication.context(), EVXAudioService::class.java))
    }

    override fun onPause() {
        super.onPause()
        brightnessTimerStop()
        // The service is started only while a session is running, so a stopped session does not
        // keep it alive in the background.
        if (TopApplication.audioManager.state == EVX_APP_STATE.play_and_recog) {
            startForegroundService(Intent(TopApplication.context(), EVXAudioService::class.java))
        }
    }

    /**
     * Set on the first teardown; touchBackButton calls destroyProcess and then finish(), which
     * leads to onDestroy calling it a second time.
     */
    private var destroyed = false
    private fun destroyProcess() {
        if (destroyed) {
            return
        }
        destroyed = true
        // Cancelling first keeps late flow events from calling UI handlers during teardown.
        scope.cancel()
        stopPlayAndRecognize()
        TopApplication.audioManager.finishReceiving()
        stopService(Intent(TopApplication.context(), EVXAudioService::class.java))
    }

    override fun onDestroy() {
        destroyProcess()
        super.onDestroy()
    }

    private fun startPlayAndRecognize() {
        // The guard skips changeState when the manager is already in the target state;
        // stopPlayAndRecognize does the same.
        if (TopApplication.audioManager.state != EVX_APP_STATE.play_and_recog) {
            TopApplication.audioManager.changeState(EVX_APP_STATE.play_and_recog)
        }
    }

    private fun stopPlayAndRecognize() {
        if (TopApplication.audioManager.state != EVX_APP_STATE.stop) {
            TopApplication.audioManager.changeState(EVX_APP_STATE.stop)
        }
    }

    private fun fullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.window.insetsController?.hide(
                WindowInsets.Type.statusBars()
                        or WindowInsets.Type.navigationBars()
            )
            this.window.insetsController?.systemBarsBehavior =
                WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            @Suppress("DEPRECATION")
            val decorView = this.window.decorView
            decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
    }

    private fun updateEarphoneLabelVisible() {
        // The earphone hint is shown only when output is not external; audioRouteChange re-runs
        // this check on each route change.
        binding.needEarphoneLabel.visibility =
            if (TopApplication.audioManager.isExternalOutput()) View.GONE else View.VISIBLE
    }

    fun timeOut() {
        // Stopping the timer restores the resting overlay so the alert is not hidden; its confirm
        // leaves without the back confirmation.
        brightnessTimerStop()
        showTimeOutAlert()
    }

    private fun showTimeOutAlert() {
        val title = resources.getString(R.string.time_out_alert_title)
        val message = resources.getString(R.string.time_out_alert_message)
        showAlert(this,
            title, message,
            { touchBackButton(false) },
            null)
    }

    fun contacted() {
        // Records the ticket as used for the current recognised title.
        KabukiManager.setUsedTicket(ModelManager.recogInfo.titleId)
    }

    fun playCompletion() {
        // A used count above zero marks the title watched and shows a thank-you alert titled by
        // movieTitle, or empty when there is none. Both branches set shouldBackToPreviousView and
        // leave.
        if (KabukiManager.getUsedTicket(ModelManager.recogInfo.titleId)>0) {
            KabukiManager.watchedMovie(ModelManager.recogInfo.titleId)
            brightnessTimerStop()
            val title = movieTitle?: ""
            val message = resources.getString(R.string.thank_you_for_using_alert_message)
            showAlert(this,
                title, message,
                {
                    ModelManager.shouldBackToPreviousView = true
                    touchBackButton(false) 
                },
                null)
        } else {
            ModelManager.shouldBackToPreviousView = true
            touchBackButton(false) 
        }
    }

    fun audioRouteChange() {
        updateEarphoneLabelVisible()
    }

    private val brightnessTimerHandler = Handler(Looper.getMainLooper())
    /**
     * Resting overlay visibility. Null means none has been captured yet, so brightnessTimerStart
     * substitutes INVISIBLE.
     */
    private var originalDarkLayoutVisibility : Int? = null
    private var brightnessStartTime : Long? = null
    private var brightnessTimer : Runnable? = null
    private val brightnessInterval : Long = 2000
    private var brightnessModeIsValid : Boolean = false
    private fun brightnessTimerStart() {
        if (brightnessModeIsValid) {
            return
        }
        brightnessModeIsValid = true

        // Applies INVISIBLE through changeBrightness(false), which also stamps the start time; an
        // intent value is left as is until the first dark tick.
        if (originalDarkLayoutVisibility == null) {
            originalDarkLayoutVisibility = View.INVISIBLE
            changeBrightness(dark = false)
        }

        brightnessStartTime = Date().time
        // Ticks every 1000 ms and goes dark once more than 2000 ms have passed. Starting at 0, the
        // ticks near 1000 and 2000 do not qualify, so the overlay usually turns VISIBLE near 3000.
        brightnessTimer = object : Runnable {
            override fun run() {
                brightnessStartTime?.let {
                    val current = Date().time
                    val interval = current - it
                    if (interval > brightnessInterval) {
                        changeBrightness(dark = true)
                    }
                }
                // Reposts through the field, so nulling brightnessTimer in brightnessTimerStop
                // ends the chain.
                brightnessTimer?.let {
                    brightnessTimerHandler.postDelayed(it, 1000)
                }
            }
        }
        brightnessTimer?.let {
            brightnessTimerHandler.postDelayed(it, 1000)
        }
    }

    /**
     * Removing the callback and nulling brightnessTimer keeps any pending tick from reposting. The
     * overlay goes back to its resting visibility. originalDarkLayoutVisibility is cleared, so the next
     * start uses INVISIBLE.
     */
    private fun brightnessTimerStop() {
        if (!brightnessModeIsValid) {
            return
        }
        brightnessModeIsValid = false

        brightnessTimer?.let {
            brightnessTimerHandler.removeCallbacks(it)
        }
        brightnessTimer = null

        originalDarkLayoutVisibility?.let {
            binding.darkLayout.visibility = it
        }
        originalDarkLayoutVisibility = null
    }
    private fun changeBrightness(dark: Boolean) {
        // Ignored while the timer is stopped, so touches during an alert leave the overlay alone.
        if (!brightnessModeIsValid) {
            return
        }
        if (dark) {
            // Clearing the start time stops further dark checks until a touch stamps it again.
            brightnessStartTime = null
            binding.darkLayout.visibility = View.VISIBLE
        } else {
            // A touch restarts the count and brings back the resting visibility.
            brightnessStartTime = Date().time
            originalDarkLayoutVisibility?.let {
                binding.darkLayout.visibility = it
            }
        }
    }

    private fun touchBackButton(showAlert: Boolean) {
        // The timer is paused while the confirmation is shown. Cancel restarts it and reapplies
        // full-screen; confirm tears down and finishes.
        if (showAlert) {
            brightnessTimerStop()
            val title = resources.getString(R.string.audio_guide_back_alert_title)
            val message = resources.getString(R.string.audio_guide_back_alert_message)
            showAlert(this,
                title, message,
                {
                    destroyProcess()
                    finish()
                },
                {
                    brightnessTimerStart()
                    fullScreen()
                })
        } else {
            destroyProcess()
            finish()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Activity.onTouchEvent receives only touches that no view consumed, and only ACTION_DOWN
        // restarts the dim countdown.
        if (event?.action == android.view.MotionEvent.ACTION_DOWN) {
            changeBrightness(false)
        }
        return super.onTouchEvent(event)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            // Back is consumed on ACTION_DOWN, so the system never finishes the screen directly
            // and the confirmation alert is used instead.
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                touchBackButton(true)
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }
}
