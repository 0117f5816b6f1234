/*
 * Robolectric tests of how the app starts. They check which screen the splash routes a new install
 * or a signed-in user to, and that registering the install stores the level1, level2 and
 * android_id preferences. They also check that, without a network, the splash and other screens
 * show a dialog whose cancel button closes them. Each test reads its outcome from shared
 * preferences or from the next activity that the Robolectric shadow recorded.
 */
package com.talvito.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.talvito.projects.activity.AddressListActivity;
import com.talvito.projects.activity.BrandSearchActivity;
import com.talvito.projects.activity.DateTimeActivity;
import com.talvito.projects.activity.MainActivity;
import com.talvito.projects.activity.OtpActivity;
import com.talvito.projects.activity.SplashActivity;
import com.talvito.projects.activity.TutorialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The start: SplashActivity registers the install and routes it. */
public class StartTest extends JobSupport {

    @Test
    public void newInstallIsRegisteredAndSeesTheTutorial() {
        // The intent from startApp() names the screen the splash sent the install to, and the
        // three non-empty preferences show that registration stored its values.
        assertEquals(TutorialActivity.class.getName(), startApp().getComponent().getClassName());
        assertFalse(prefs().getString("level1", "").isEmpty());
        assertFalse(prefs().getString("level2", "").isEmpty());
        assertFalse(prefs().getString("android_id", "").isEmpty());
    }

    @Test
    public void loggedInUserGoesHome() {
        // commit() writes synchronously, so the splash reads both values when it starts.
        prefs().edit().putBoolean("is_logged_in", true).putString("user_id", "1").commit();
        assertEquals(MainActivity.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void tutorialsSelectCarOpensTheBrandList() {
        // The flag is set first so the assertion below can show that the tutorial resets it.
        // Because the expected value is "" while the default is null, the tutorial must write an
        // empty string rather than remove the key.
        prefs().edit().putString("add_vehicle_from_my_account", "true").commit();
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, startApp()).setup().get();
        // A stale flag would send the new install's car to My Vehicles instead of sign-in.
        assertEquals("", prefs().getString("add_vehicle_from_my_account", null));
        // the slides' pictures come from the image server named in the settings
        waitFor(() -> find(tutorial.findViewById(R.id.slider_tutorial),
                v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null) != null);
        // The click waits until at least one ImageView in the slider has a drawable, that is,
        // until a slide picture has loaded.
        tutorial.findViewById(R.id.selectCar).performClick();
        assertEquals(BrandSearchActivity.class.getName(),
                shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutInternetTheStartSaysSoAndRegistersNothing() {
        // With no active network info, the connectivity manager reports no connection.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancelBtn).performClick();
        assertTrue(splash.isFinishing());
        // The 500 ms pause gives a delayed start time to fire. The null next activity and the
        // empty level1 then show that nothing was started or registered, not merely that it had
        // not happened yet.
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(prefs().getString("level1", "").isEmpty());
    }

    @Test
    public void screensOpenedWithoutInternetOnlySaySoAndClose() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : List.of(MainActivity.class, AddressListActivity.class,
                DateTimeActivity.class, OtpActivity.class)) {
            Activity opened = Robolectric.buildActivity(screen).setup().get();
            // The simple name is the assertion message, so a failure names the screen. Each screen
            // is set up just before its check, so the latest dialog is that screen's own.
            assertTrue(screen.getSimpleName(), ShadowAlertDialog.getLatestAlertDialog().isShowing());
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancelBtn).performClick();
            assertTrue(opened.isFinishing());
        }
    }
}
