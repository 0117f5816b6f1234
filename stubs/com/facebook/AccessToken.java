package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessToken (Facebook login is a sign-in service this build
 * cannot reach): the token of a login, naming the signed-in user.
 */
public class AccessToken {

    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
