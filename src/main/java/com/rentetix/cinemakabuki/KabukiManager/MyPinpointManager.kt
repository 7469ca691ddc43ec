/*
 * Wraps a Pinpoint client for session tracking, a stable per-install user id and custom analytics
 * events. init must run first: pinpointManager is lateinit, so calling any other method before it
 * throws UninitializedPropertyAccessException. bInit turns repeat init calls into no-ops.
 */
package com.rentetix.cinemakabuki.KabukiManager

import android.content.Context
import androidx.preference.PreferenceManager
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager
import com.amazonaws.mobileconnectors.pinpoint.targeting.endpointProfile.EndpointProfileUser
import com.rentetix.cinemakabuki.TopApplication
import java.util.UUID

class MyPinpointManager {

    private val EVENT_KEY = "cinemakabuki"
    private lateinit var pinpointManager: PinpointManager
    private var mAwsLogin: AwsLogin = AwsLogin
    private var bInit: Boolean = false
    private val appkey = "YOUR_PINPOINT_APP_ID"
    private var initAwsTimeCount = 100



    fun init(){
        initConfig(TopApplication.context())
    }

    private fun initConfig(context: Context) {
        if(!bInit){
        	// Turns off java.util.logging output from the com.amazonaws loggers before the SDK
        	// starts.
        	java.util.logging.Logger.getLogger("com.amazonaws").setLevel(java.util.logging.Level.OFF)
	        // AwsLogin is initialised before the Pinpoint configuration is built from
	        // AWSMobileClient.
	        mAwsLogin.init(context)
            val awsConfiguration = AWSConfiguration(context)
            val pinpointConfiguration = PinpointConfiguration(context, AWSMobileClient.getInstance(), awsConfiguration)
            pinpointManager = PinpointManager(pinpointConfiguration)
            bInit = true
        }
    }

    fun startSession(){
        pinpointManager.sessionClient.startSession()
    }
    fun endSession(){
        pinpointManager.sessionClient.stopSession()
	    // Submits right after stopping, so queued events are sent without waiting.
	    pinpointManager.analyticsClient.submitEvents()
    }

    /**
     * Resolves the id in order: first the endpoint's own user id, then one stored in default
     * preferences under appkey, then a new random UUID with its hyphens removed (36 characters
     * down to 32), which is saved for later launches. Any id not taken from the endpoint is
     * written to the endpoint profile.
     */
    fun getUserId(): String{
        val profile = pinpointManager.targetingClient.currentEndpoint()
        var userId = profile.user.userId
        if (userId == null) { // unique user
            val appUser = EndpointProfileUser()
            val prefs = PreferenceManager.getDefaultSharedPreferences(TopApplication.context())
            userId = prefs.getString(appkey, null)
            if( userId == null) {
                userId = UUID.randomUUID().toString().replace("-", "")
                prefs.edit().putString(appkey, userId).apply()
            }
            appUser.setUserId(userId)
            profile.user = appUser
            pinpointManager.targetingClient.updateEndpointProfile(profile)
        }
        MMLog.d(AWSMobileClient.getInstance().currentUserState().toString())
        return userId
    }

    fun setEvent(eventType: PinpointEventType, titleId: Int = 0, eventContent: String = ""){
        val analyticsClient = pinpointManager.getAnalyticsClient()
        val event = analyticsClient.createEvent(EVENT_KEY)
        // The enum code goes out as a numeric metric, e.g. Purchase is 6.0.
        event.addMetric("eventType", eventType.type.toDouble())
        // A titleId of 0, the default, means the event carries no title attribute.
        if( titleId != 0 ){
            event.addAttribute("eventTitleId", titleId.toString())
        }
        event.addAttribute("eventContent", eventContent)
        event.addMetric("debugFlag", 0.0)
        analyticsClient.recordEvent(event)
        // Each event is submitted right after it is recorded.
        analyticsClient.submitEvents()
    }

    enum class PinpointEventType(val type: Int){
        FirstBoot(1),
        Recognition(2),
        WatchedDatetime(3),
        ContactedDatetime(4),
        DownloadedItem(5),
        Purchase(6),
        TicketUsed(7),
        ExpireTicket(8),
        ExpirePurchase(9),
        ErrorRevenue(10)
    }
}
