package com.talvito.projects.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Receives SMS_RECEIVED and, while the OTP screen waits for a code (pref otp_task), hands the
 * message text to the bound listener.
 */
public class IncomingSms extends BroadcastReceiver {

    private static SmsListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        if (mListener == null || !sharedPreferences.getBoolean("otp_task", false)) {
            return;
        }
        // A long SMS arrives in parts; their bodies are joined into one text.
        StringBuilder messageText = new StringBuilder();
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            messageText.append(message.getMessageBody());
        }
        mListener.messageReceived(messageText.toString());
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}
