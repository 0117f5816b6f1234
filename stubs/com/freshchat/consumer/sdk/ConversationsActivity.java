package com.freshchat.consumer.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Part of the stand-in for the Freshchat SDK (the SDK is not served here, so a small working
 * replacement takes its place): the conversations screen that Freshchat.showConversations opens.
 * The app opens it from the application context, which cannot show a dialog, hence an activity;
 * the app's manifest declares it. No chat server is reached, so it has no conversations to list.
 */
public class ConversationsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Conversations");
        TextView empty = new TextView(this);
        empty.setText("No conversations yet.");
        empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        empty.setGravity(Gravity.CENTER);
        setContentView(empty);
    }
}
