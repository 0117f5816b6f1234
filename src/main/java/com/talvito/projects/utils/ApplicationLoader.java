package com.talvito.projects.utils;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;

/**
 * The app's Application: keeps the application context for the static helpers that have none.
 */
public class ApplicationLoader extends Application {

    public static volatile Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        // The Facebook SDK is ready from the start (Register reads its context before Main starts).
        FacebookSdk.sdkInitialize(this);
    }
}
