package com.talvito.projects;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvito.projects.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What the account and order tests share: home and its account tab as a signed-in user opens
 * them, and following the app from one screen to the next.
 */
public abstract class AccountSupport extends JobSupport {

    /** A signed-in user (returns the id) who has chosen the Swift, as home needs. */
    protected static String user(String name, String mobile) {
        String id = signedInUser(name, mobile);
        chooseSwift();
        return id;
    }

    /** Starts the app (home, for a signed-in user) and opens the account footer tab. */
    protected static ActivityController<MainActivity> account() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, startApp()).setup();
        home.get().findViewById(R.id.home_my_account).performClick();
        waitFor(() -> home.get().findViewById(R.id.layoutLogOut) != null);
        return home;
    }

    /** Starts the screen that the given one started last, with the intent it was given. */
    protected static <T extends Activity> T next(Activity from) {
        return next(shadowOf(from).getNextStartedActivity());
    }

    protected static View firstRow(RecyclerView list) {
        waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }
}
