package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookException (Facebook login is a sign-in service this build
 * cannot reach): the error a login reports.
 */
public class FacebookException extends RuntimeException {
}
