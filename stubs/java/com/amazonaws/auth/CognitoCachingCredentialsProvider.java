/*
 * Stand-in for the AWS Mobile Client sign-in (Cognito), a service that cannot be reached here.
 * It signs every user in as a guest.
 */
package com.amazonaws.auth;

import android.content.Context;
import com.amazonaws.mobile.config.AWSConfiguration;

public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {
    public CognitoCachingCredentialsProvider(Context context, AWSConfiguration configuration) {
    }
}
