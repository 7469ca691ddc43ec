/*
 * Stand-in for AWS Pinpoint analytics, a service that cannot be reached here: a small working
 * replacement. Session events and recorded events are kept until submitEvents appends them as
 * JSON lines, with the endpoint user id, to pinpoint-events.jsonl in the app's files folder.
 */
package com.amazonaws.mobileconnectors.pinpoint;

import android.content.Context;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;

public class PinpointConfiguration {
    final Context context;

    public PinpointConfiguration(Context context, AWSCredentialsProvider credentialsProvider, AWSConfiguration configuration) {
        this.context = context;
    }
}
