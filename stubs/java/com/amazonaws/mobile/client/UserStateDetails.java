/*
 * Stand-in for the AWS Mobile Client sign-in (Cognito), a service that cannot be reached here.
 * It signs every user in as a guest.
 */
package com.amazonaws.mobile.client;

public class UserStateDetails {
    private final UserState userState;

    public UserStateDetails(UserState userState) { this.userState = userState; }

    public UserState getUserState() { return userState; }

    @Override
    public String toString() { return "UserStateDetails{userState=" + userState + "}"; }
}
