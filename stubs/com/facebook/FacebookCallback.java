package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookCallback (Facebook login is a sign-in service this build
 * cannot reach): the outcome of a login.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
