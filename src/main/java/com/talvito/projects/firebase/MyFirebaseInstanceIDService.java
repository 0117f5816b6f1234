package com.talvito.projects.firebase;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Receives refreshed push tokens and hands each one to local storage, local listeners and
 * Freshchat.
 */
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d(TAG, "onNewToken:::::: "+s);
        // register_id is reset to an empty string whenever a new token arrives.
        storeRegIdInPref(s,"");


        sendRegistrationToServer(s);

        // Notify local listeners that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", s);
        // Listeners must register for the "registrationComplete" action and read the "token"
        // extra.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        Freshchat.getInstance(this).setPushRegistrationToken(s);
    }


    /**
     * Only logs the new token.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        Log.e(TAG, "sendRegistrationToServer: " + token);
    }

    private void storeRegIdInPref(String pushToken, String registerId) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("gaadizo_pref", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("push_token", pushToken);
        editor.putString("register_id", registerId);
        // commit() writes synchronously, so the token is stored before the broadcast goes out.
        editor.commit();
    }
}
