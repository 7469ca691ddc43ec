/*
 * Stand-in for the AWS Mobile Client sign-in (Cognito), a service that cannot be reached here.
 * It signs every user in as a guest.
 */
package com.amazonaws.mobile.client;

import android.content.Context;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The state is UNKNOWN until initialize reports a guest to the listeners and the callback. */
public class AWSMobileClient implements AWSCredentialsProvider {
    private static final AWSMobileClient INSTANCE = new AWSMobileClient();
    private final List<UserStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile UserStateDetails state = new UserStateDetails(UserState.UNKNOWN);

    public static AWSMobileClient getInstance() { return INSTANCE; }

    public UserStateDetails currentUserState() { return state; }

    public void addUserStateListener(UserStateListener listener) { listeners.add(listener); }

    public void initialize(Context context, AWSConfiguration configuration, Callback<UserStateDetails> callback) {
        state = new UserStateDetails(UserState.GUEST);
        for (UserStateListener listener : listeners) {
            listener.onUserStateChanged(state);
        }
        callback.onResult(state);
    }
}
