package com.freshchat.consumer.sdk;

/**
 * Stand-in for the Freshchat SDK's UnreadCountCallback (the SDK is not served here, so a small
 * working replacement takes its place).
 */
public interface UnreadCountCallback {

    void onResult(FreshchatCallbackStatus status, int count);
}
