/*
 * A launch screen that makes sure the microphone permission and, on API 31 and above, the
 * Bluetooth connect permission are granted, one after the other, before it opens MainActivity
 * after a 500 ms delay. onResume drives the sequence and starts at most one request per call. A
 * grant only updates the flags, so the next step runs when the activity resumes after the system
 * dialog. A recovery_code in the launch URI starts a purchase recovery, and the transition waits
 * for both it and the delay. A denial either finishes the activity or sends the user to the app
 * settings page.
 */
package com.rentetix.cinemakabuki

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.rentetix.cinemakabuki.KabukiManager.DownloadCallback
import com.rentetix.cinemakabuki.KabukiManager.KabukiManager
import com.rentetix.cinemakabuki.KabukiManager.MMLog
import com.rentetix.cinemakabuki.databinding.ActivitySplashBinding
import com.rentetix.utilities.showAlert

class SplashActivity: AppCompatActivity() {
    private lateinit var binding: ActivitySplashBinding
    private val launchHandler = Handler(Looper.getMainLooper())
    private var micPermission = false
    /**
     * True from the start of a request until it is granted; a denied request leaves it set, so
     * onResume starts nothing further.
     */
    private var nowMicPermissionProcessing = false
    /**
     * Request codes that onRequestPermissionsResult uses to tell the mic reply (1) from the
     * Bluetooth reply (2).
     */
    private val evxMicPermission = 1
    private var bluetoothPermission = false
    private var nowBluetoothPermissionProcessing = false
    private val evxBluetoothPermission = 2
    /**
     * Set only by the delayed launch callback; together with recovering it decides whether
     * transitionToNextActivity proceeds.
     */
    private var waitTimeHasElapsed = false
    internal var recovering = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ActivitySplashBinding.inflate(this.layoutInflater)
        setContentView(this.binding.root)

        this.micPermission = this.isAllowedRecordAudioPermission()
        this.bluetoothPermission = this.isAllowedBluetoothPermission()

        // With no launch URI or no recovery_code, recovering stays false and only the delay gates
        // the transition.
        val uri = this.intent.data ?: return
        MMLog.d(uri.toString())

        val recoveryCode = uri.getQueryParameter("recovery_code") ?: return
        this.recovering = true
        // Both outcomes clear recovering and then try the transition. On error the user must first
        // dismiss the alert. If the 500 ms delay has not passed yet, the delayed callback performs
        // the launch later.
        KabukiManager.revoveryPurchase(recoveryCode, object : DownloadCallback {
            override fun downloadSuccess(requestId: Int, filepath: String) {
                this@SplashActivity.recovering = false
                this@SplashActivity.transitionToNextActivity()
            }
            override fun downloadError(requestId: Int, status: Int, errMsg: String) {
                val title = this@SplashActivity.resources.getString(R.string.recovery_failed_alert_title)
                val message = this@SplashActivity.resources.getString(R.string.recovery_failed_alert_message)
                showAlert(this@SplashActivity, title, message, {
                    this@SplashActivity.recovering = false
                    this@SplashActivity.transitionToNextActivity()
                }, null)
            }
            override fun downloadProgress(requestId: Int, completeCount: Long, totalCount: Long) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Stops a pending request from being issued again when the activity resumes while its
        // dialog is open.
        if (this.nowMicPermissionProcessing){
            return
        }
        if (this.nowBluetoothPermissionProcessing){
            return
        }
        if (!this.micPermission){
            this.nowMicPermissionProcessing = true
            this.checkMicPermission()
        } else if (!this.bluetoothPermission){
            this.nowBluetoothPermissionProcessing = true
            this.checkBluetoothPermission()
        } else {
            // Example: both permissions granted and no recovery running. After 500 ms the flag
            // becomes true and transitionToNextActivity starts MainActivity at once.
            launchHandler.postDelayed({
                this.waitTimeHasElapsed = true
                this.transitionToNextActivity()
            }, 500)
        }
    }

    override fun onPause() {
        super.onPause()
        // Drops the pending launch. The next onResume posts it again, so the 500 ms wait starts
        // over.
        this.launchHandler.removeCallbacksAndMessages(null)
    }

    private fun isAllowedRecordAudioPermission(): Boolean{
        return ContextCompat.checkSelfPermission(
            this,  Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
    }

    private fun isAllowedBluetoothPermission(): Boolean{
        // Below API 31 BLUETOOTH_CONNECT is not a runtime permission, so it counts as granted.
        return if (Build.VERSION.SDK_INT < 31){
            true
        } else {
            ContextCompat.checkSelfPermission(
                this,  Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun checkMicPermission(){
        // A rationale is due after an earlier denial, so the message is shown first and the
        // request follows when the alert's action runs.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,  Manifest.permission.RECORD_AUDIO)){
            val message = this.resources.getString(R.string.mic_permission_alert_message)
            showAlert(this, null, message, {
                this.requestRecordAudioPermission()
            }, null)
        } else {
            this.requestRecordAudioPermission()
        }
    }

    private fun checkBluetoothPermission(){
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,  Manifest.permission.BLUETOOTH_CONNECT)){
            val message = this.resources.getString(R.string.bluetooth_permission_comment)
            showAlert(this, null, message, {
                this.requestBluetoothPermission()
            }, null)
        } else {
            this.requestBluetoothPermission()
        }
    }

    private fun requestRecordAudioPermission(){
        ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.RECORD_AUDIO), this.evxMicPermission
        )
    }

    private fun requestBluetoothPermission(){
        if (Build.VERSION.SDK_INT < 31){
            return
        }
        ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.BLUETOOTH_CONNECT), this.evxBluetoothPermission
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == this.evxMicPermission) {
            // One permission was requested, so exactly one result is expected. An empty array, as
            // from an interrupted request, is handled as a denial.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.nowMicPermissionProcessing = false
                this.micPermission = true
            } else {
                // A rationale after a denial means the system would still ask again, yet the
                // activity simply closes. Otherwise the permission can only be granted from the
                // settings page.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)){
                    this.finish()
                } else {
                    val message = this.resources.getString(R.string.mic_permission_alert_message)
                    showAlert(this, null, message, {
                        this.openSetting()
                    }, null)
                }
            }
        } else if (requestCode == this.evxBluetoothPermission){
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.nowBluetoothPermissionProcessing = false
                this.bluetoothPermission = true
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_CONNECT)){
                    this.finish()
                } else {
                    val message = this.resources.getString(R.string.bluetooth_permission_comment)
                    showAlert(this, null, message, {
                        this.openSetting()
                    }, null)
                }
            }
        }
    }

    /**
     * Opens this app's details page in system settings and closes the splash, so the permission
     * checks run again at the next launch.
     */
    private fun openSetting(){
        val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        this.startActivity(intent)
        this.finish()
    }

    internal fun transitionToNextActivity() {
        // Called both by the delayed launch and by the recovery callbacks, so whichever finishes
        // last performs the launch.
        if (this.recovering || !this.waitTimeHasElapsed){
            return
        }

        val mainIntent = Intent(this, MainActivity::class.java)
        mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(mainIntent)
        // Passing 0 for both animations removes the transition animation between the splash and
        // MainActivity.
        overridePendingTransition(0, 0)
        finish()
    }
}
