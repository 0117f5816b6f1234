/*
 * Handles a refreshed push token. onNewToken stores the token in the app's private preferences
 * file along with an empty register id, and logs it through sendRegistrationToServer. It then
 * announces the token to in-process listeners with a "registrationComplete" local broadcast that
 * carries it as the "token" extra. Last, it passes the token to the Freshchat SDK so that SDK's
 * pushes reach this device.
 */
package com.talvito.projects.firebase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "onNewToken:::::: "+token);
        // The empty second argument overwrites any earlier "register_id" value each time a new
        // token arrives.
        storeRegIdInPref(token,"");


        sendRegistrationToServer(token);

        // Notify local listeners that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        Freshchat.getInstance(this).setPushRegistrationToken(token);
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
        SharedPreferences pref = getApplicationContext().getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("push_token", pushToken);
        editor.putString("register_id", registerId);
        // commit() writes synchronously, so the token is on disk before onNewToken sends the local
        // broadcast.
        editor.commit();
    }
}
