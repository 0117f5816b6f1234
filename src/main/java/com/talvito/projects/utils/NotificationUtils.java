package com.talvito.projects.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Helpers for push messages: tells whether the app is in the background.
 */
public class NotificationUtils {

    public NotificationUtils(Context context) {
    }

    /**
     * True unless this app's process is running in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && context.getPackageName().equals(process.processName)) {
                    return false;
                }
            }
        }
        return true;
    }
}
