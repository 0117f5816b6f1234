/*
 * Checks the app's background services and screens that need no sign-in flow. The notify helper
 * feeds a data message straight into the messaging service's onMessageReceived, takes the newest
 * posted notification and returns the intent its tap would start, so tests can assert where a
 * notification leads for different login states and message ids. The map tests host the Location
 * fragment in a bare AppCompatActivity, capture the GoogleMap from getMapAsync in a one-element
 * array, and compare its markers with the backend's station count, or with zero when the backend
 * fails.
 */
package com.talvito.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.firebase.messaging.RemoteMessage;
import com.talvito.projects.activity.LiveFeedActivity;
import com.talvito.projects.activity.LoginRegister;
import com.talvito.projects.activity.MainActivity;
import com.talvito.projects.activity.OtpScreenActivity;
import com.talvito.projects.firebase.MyFirebaseInstanceIDService;
import com.talvito.projects.firebase.MyFirebaseMessagingService;
import com.talvito.projects.fragments.Location;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Push messages, the push token, the stations map and the app's other services and screens. */
public class PushTest extends JobSupport {

    private Intent notify(int id, int bookingId) {
        Bundle bundle = new Bundle();
        // The extra is a JSON string; id and b_id are put in as bare numbers, so the booking id 7
        // arrives as a number, not a quoted string.
        bundle.putString("extra", "{\"msg\":\"Your car is being washed\",\"title\":\"Live feed\",\"id\":" + id
                + ",\"b_id\":" + bookingId + "}");
        bundle.putString("note", "Thanks, see you soon!");
        // A fresh service is created on each call and invoked directly, with no Firebase delivery
        // in between.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(bundle));
        List<Notification> posted = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // The last entry is the newest, since earlier calls in the same test post notifications
        // too.
        Notification notification = posted.get(posted.size() - 1);
        assertEquals("Live feed", shadowOf(notification).getContentTitle().toString());
        // The saved intent shows the target activity and its extras without sending the
        // PendingIntent.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void dataMessageOpensTheScreenForTheUserAndMessage() {
        // Before login is set, the notification leads to LoginRegister.
        assertEquals(LoginRegister.class.getName(), notify(2, 7).getComponent().getClassName());
        prefs().edit().putBoolean("is_logged_in", true).commit();
        Intent liveFeed = notify(2, 7);
        assertEquals(LiveFeedActivity.class.getName(), liveFeed.getComponent().getClassName());
        // Message id 2 also stores b_id, as the string "7", under booking_id.
        assertEquals("7", prefs().getString("booking_id", ""));
        LiveFeedActivity feed = Robolectric.buildActivity(LiveFeedActivity.class, liveFeed).setup().get();
        feed.findViewById(R.id.back_to_previous_live_feeds).performClick();
        // The feed's back button must lead to MainActivity.
        next(feed, MainActivity.class);
        // With login still set, message id 1 leads to MainActivity instead of the feed.
        assertEquals(MainActivity.class.getName(), notify(1, 7).getComponent().getClassName());
    }

    @Test
    public void newPushTokenIsStoredAndHandedOn() {
        // The service is called directly with a new token, as Firebase would call it.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onNewToken("token-1");
        assertEquals("token-1", prefs().getString("push_token", ""));
        // The same token must reach Freshchat's push registration.
        assertEquals("token-1", Freshchat.getInstance(app()).getPushRegistrationToken());
    }

    @Test
    public void stationsMapShowsEveryStation() {
        startApp();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Location()).commitNow();
        SupportMapFragment mapFragment = (SupportMapFragment) host.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.map);
        // A one-element array, because the lambda can only capture effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(googleMap -> map[0] = googleMap);
        int stations = backend("/getAllServiceStation/").getAsJsonArray("data").size();
        // Markers come after the asynchronous station reply, so poll until their count matches the
        // backend's list.
        waitFor(() -> map[0] != null && map[0].getMarkers().size() == stations);
        assertNotNull(map[0].getCameraTarget());
    }

    @Test
    public void stationsMapStaysEmptyWhenTheServerAnswersAnError() {
        startApp();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        backendFails(() -> {
            // The fragment is added inside backendFails so that its station request fails; settle
            // gives the failed reply time to arrive before the block ends.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Location()).commitNow();
            settle(1000);
        });
        SupportMapFragment mapFragment = (SupportMapFragment) host.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(googleMap -> map[0] = googleMap);
        waitFor(() -> map[0] != null);
        // A failed station reply must leave the map with no markers.
        assertEquals(0, map[0].getMarkers().size());
    }

    @Test
    public void otpScreenAndServiceStart() {
        // Only checks that the OTP screen inflates and that the service can be created.
        assertNotNull(Robolectric.buildActivity(OtpScreenActivity.class).setup().get().findViewById(R.id.otpEditTxt));
        assertNotNull(Robolectric.buildService(MyFirebaseService.class).create().get());
    }
}
