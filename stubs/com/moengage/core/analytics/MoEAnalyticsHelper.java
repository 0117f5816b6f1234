package com.moengage.core.analytics;

import android.content.Context;
import android.util.Log;

import com.moengage.core.Properties;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the MoEngage SDK's MoEAnalyticsHelper (the SDK is not served here, so a small
 * working replacement takes its place). No analytics server is reached: the user attributes and
 * the tracked events are kept in memory (getUserAttributes, getTrackedEvents) and written to the
 * log. The legacy MoEHelper stand-in keeps its attributes here too.
 */
public final class MoEAnalyticsHelper {

    public static final MoEAnalyticsHelper INSTANCE = new MoEAnalyticsHelper();

    private static final String TAG = "MoEngage";

    /** A tracked event: its name and attributes. */
    public static final class Event {
        public final String name;
        public final Properties properties;

        Event(String name, Properties properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    private final Map<String, Object> userAttributes = new LinkedHashMap<>();
    private final List<Event> trackedEvents = new ArrayList<>();

    private MoEAnalyticsHelper() {
    }

    public void trackEvent(Context context, String eventName, Properties properties) {
        trackedEvents.add(new Event(eventName, properties));
        Log.d(TAG, "event " + eventName + " " + properties);
    }

    public void setUniqueId(Context context, String uniqueId) {
        setUserAttribute(context, "unique_id", uniqueId);
    }

    public void setFirstName(Context context, String firstName) {
        setUserAttribute(context, "first_name", firstName);
    }

    public void setEmailId(Context context, String emailId) {
        setUserAttribute(context, "email_id", emailId);
    }

    public void setMobileNumber(Context context, String mobileNumber) {
        setUserAttribute(context, "mobile_number", mobileNumber);
    }

    public void setUserAttribute(Context context, String name, Object value) {
        userAttributes.put(name, value);
        Log.d(TAG, "user attribute " + name + " = " + value);
    }

    /** The user's attributes, by name; the user logs out by clearing them. */
    public Map<String, Object> getUserAttributes() {
        return userAttributes;
    }

    public List<Event> getTrackedEvents() {
        return trackedEvents;
    }
}
