package com.freshchat.consumer.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Freshchat SDK's Freshchat (the SDK is not served here, so a small working
 * replacement takes its place). It keeps the chat user, the push token, the notification config
 * and the count of unread messages, and shows the conversations screen (ConversationsActivity).
 * No chat server is reached: messages arrive only through setUnreadCount.
 */
public class Freshchat {

    private static Freshchat instance;

    private FreshchatUser user;
    private String pushRegistrationToken;
    private FreshchatNotificationConfig notificationConfig;
    private int unreadCount;

    private Freshchat() {
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    /** The kept user; a new, empty one before any was set. */
    public FreshchatUser getUser() {
        if (user == null) {
            user = new FreshchatUser();
        }
        return user;
    }

    public void setUser(FreshchatUser user) {
        this.user = user;
    }

    /** Forgets the user and the user's unread messages. */
    public static void resetUser(Context context) {
        Freshchat freshchat = getInstance(context);
        freshchat.user = null;
        freshchat.unreadCount = 0;
    }

    public void setPushRegistrationToken(String token) {
        pushRegistrationToken = token;
    }

    public String getPushRegistrationToken() {
        return pushRegistrationToken;
    }

    public void setNotificationConfig(FreshchatNotificationConfig config) {
        notificationConfig = config;
    }

    public FreshchatNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    /** Hands the unread count to the callback on the main thread. */
    public void getUnreadCountAsync(UnreadCountCallback callback) {
        int count = unreadCount;
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onResult(FreshchatCallbackStatus.STATUS_SUCCESS, count));
    }

    /** Stand-in only: the number of messages not yet read, as the chat server would report it. */
    public void setUnreadCount(int count) {
        unreadCount = count;
    }

    /** Shows the conversations screen; the messages count as read from then on. */
    public static void showConversations(Context context) {
        getInstance(context).unreadCount = 0;
        context.startActivity(new Intent(context, ConversationsActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
