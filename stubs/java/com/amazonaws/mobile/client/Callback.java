/*
 * Stand-in for the AWS Mobile Client sign-in (Cognito), a service that cannot be reached here.
 * It signs every user in as a guest.
 */
package com.amazonaws.mobile.client;

public interface Callback<R> {
    void onResult(R result);

    void onError(Exception e);
}
