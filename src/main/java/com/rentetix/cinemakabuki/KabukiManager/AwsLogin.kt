/*
 * Guards a single initialization of the shared AWSMobileClient and tracks when the client has
 * reported a settled user state. init registers the state listener first, then starts
 * initialization. doingLogin blocks repeat calls while one is in flight, and the callback clears
 * it on both success and error. isLogin returns initAws, which only the listener sets.
 */
package com.rentetix.cinemakabuki.KabukiManager

import android.content.Context
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.UserState
import com.amazonaws.mobile.client.UserStateDetails
import com.amazonaws.mobile.config.AWSConfiguration

object AwsLogin {

    var doingLogin = false
    private var initAws = false
    private var listening = false

    fun isLogin(): Boolean {
        return initAws
    }

    fun init(context: Context) {
        // Skips the work once the listener has seen a settled state or while an initialize call is
        // pending; because an error also clears doingLogin, a later call tries again.
        if (!initAws && !doingLogin) {

            // Aws
            listenUserStatus()

            MMLog.d("login!!!!!!!!")

            doingLogin = true

            val awsConfiguration = AWSConfiguration(context)
            // The callback only logs and clears doingLogin; marking the client ready is left to
            // the listener.
            AWSMobileClient.getInstance().initialize(context, awsConfiguration,
                object : Callback<UserStateDetails> {
                    override fun onResult(result: UserStateDetails) {
                        MMLog.d("AWSMobileClient initialized. User State is " + result.userState)
                        doingLogin = false
                    }

                    override fun onError(e: Exception) {
                        MMLog.d("Initialization error." + e)
                        doingLogin = false
                    }
                }
            )
        }
    }


    fun listenUserStatus() {
        // One listener serves every later init call.
        if (listening) return
        listening = true
        /* User Listener */
        AWSMobileClient.getInstance().addUserStateListener {
            // A signed-out user also counts as initialized; the two token-invalid states and any
            // other state leave initAws unchanged.
            when (it.userState) {
                UserState.GUEST -> {
                    initAws = true
                    MMLog.d("user is in guest mode")
                }
                UserState.SIGNED_OUT -> {
                    initAws = true
                    MMLog.d("user is signed out")
                }
                UserState.SIGNED_IN -> {
                    initAws = true
                    MMLog.d("user is signed in")
                }
                UserState.SIGNED_OUT_USER_POOLS_TOKENS_INVALID -> MMLog.d("need to login again")
                UserState.SIGNED_OUT_FEDERATED_TOKENS_INVALID -> MMLog.d("user logged in via federation, but currently needs new tokens")
                else -> MMLog.d("unsupported")
            }
        }
    }

}
