/*
 * Holds process-wide managers in its companion object and hands out the application context to
 * other code. onCreate must assign self before anything calls context(), since the Purchases setup
 * reads it. pinpointManager is initialized before its user id becomes the Purchases app user id.
 * Every activity creation starts a pinpoint session, and every destruction ends one.
 */
package com.rentetix.cinemakabuki

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.rentetix.cinemakabuki.KabukiManager.KabukiManager
import com.rentetix.cinemakabuki.KabukiManager.MyPinpointManager
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration

class TopApplication : Application(), Application.ActivityLifecycleCallbacks {

    companion object {
        var audioManager: EVXAudioManager = EVXAudioManager()
        var pinpointManager: MyPinpointManager = MyPinpointManager()

        // アプリケーション内でapplicationContextを使用するため--------------------
        private lateinit var self: TopApplication
        /**
         * Calling this before onCreate has assigned self throws, because self is lateinit.
         */
        fun context(): Context = self.applicationContext
    }

    override fun onCreate() {
        super.onCreate()
        self = this
        registerActivityLifecycleCallbacks(this)
        pinpointManager.init()
        KabukiManager.init()
        // Observer mode is off, so Purchases itself handles purchase completion rather than only
        // watching it.
        val configuration = PurchasesConfiguration.Builder(context(), "REVENUECAT_API_KEY")
            .observerMode(false)
            .appUserID(pinpointManager.getUserId())
        Purchases.configure(configuration.build())
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        pinpointManager.endSession()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // With several activities alive, this runs once per created activity, not once per app
        // launch.
        pinpointManager.startSession()
    }


    override fun onActivityResumed(activity: Activity) {
    }

}
