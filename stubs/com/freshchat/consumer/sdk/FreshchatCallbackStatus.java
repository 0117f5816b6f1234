package com.freshchat.consumer.sdk;

/**
 * Stand-in for the Freshchat SDK's FreshchatCallbackStatus (the SDK is not served here, so a
 * small working replacement takes its place): how an asynchronous call ended.
 */
public enum FreshchatCallbackStatus {
    STATUS_SUCCESS
}
