package com.moe.pushlibrary;

import android.content.Context;
import android.util.Log;

import com.moengage.core.analytics.MoEAnalyticsHelper;

/**
 * Stand-in for the MoEngage SDK's legacy MoEHelper (the SDK is not served here, so a small
 * working replacement takes its place). It keeps the user attributes in the one store of the
 * MoEAnalyticsHelper stand-in.
 */
public class MoEHelper {

    private final Context context;

    private MoEHelper(Context context) {
        this.context = context;
    }

    public static MoEHelper getInstance(Context context) {
        return new MoEHelper(context);
    }

    public void setUniqueId(String uniqueId) {
        MoEAnalyticsHelper.INSTANCE.setUniqueId(context, uniqueId);
    }

    public void setUserAttribute(String name, Object value) {
        MoEAnalyticsHelper.INSTANCE.setUserAttribute(context, name, value);
    }

    /** Forgets the user's attributes. */
    public void logoutUser() {
        MoEAnalyticsHelper.INSTANCE.getUserAttributes().clear();
        Log.d("MoEngage", "user logged out");
    }
}
