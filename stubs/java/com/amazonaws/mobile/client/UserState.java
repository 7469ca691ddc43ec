/*
 * Stand-in for the AWS Mobile Client sign-in (Cognito), a service that cannot be reached here.
 * It signs every user in as a guest.
 */
package com.amazonaws.mobile.client;

public enum UserState {
    GUEST,
    SIGNED_OUT,
    SIGNED_IN,
    SIGNED_OUT_USER_POOLS_TOKENS_INVALID,
    SIGNED_OUT_FEDERATED_TOKENS_INVALID,
    UNKNOWN
}
