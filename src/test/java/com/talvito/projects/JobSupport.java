package com.talvito.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;
import com.talvito.projects.activity.MainActivity;
import com.talvito.projects.activity.SplashActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import backend.BackendServer;

import com.sun.net.httpserver.HttpServer;

/**
 * What the job tests share: the stub backend on the port of the app's settings, the app's
 * preferences, waiting for the app's network callbacks on the main looper, and finding the
 * tabs, rows, texts and views of its screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobSupport {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start(8002);
    }

    /**
     * What a device has when the app starts: its unique id, which the start sends, and Picasso's
     * provider, which Robolectric creates only when asked.
     */
    @Before
    public void device() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return app().getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds (the app's HTTP calls answer on it). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Runs the main looper for the given time: the app's calls (or ones it should not make) get the time to answer. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Takes the fragment off its screen at once, as leaving the screen does, before replies come. */
    protected static void leave(Fragment fragment) {
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
    }

    /** Waits for the screen to start another, checks which, and returns the intent it was given. */
    protected static Intent next(Activity from, Class<?> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen that the given one started, as the app starts it. */
    protected static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
    }

    /** Starts the screen that the intent names, with the intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Intent intent) {
        assertNotNull("no screen started", intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app from its launcher and returns the screen it opens next. */
    protected static Intent startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * A call to the stub backend as the registered install makes it (form fields as name, value
     * pairs; a POST when there are any), for setting up what other jobs made before.
     */
    protected static JsonObject backend(String path, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request.Builder request = new Request.Builder().url("http://localhost:8002" + path)
                .header("level_one", prefs().getString("level1", ""))
                .header("level_two", prefs().getString("level2", ""));
        if (form.length > 0) {
            request.post(body.build());
        }
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the app, signs a new user up with the backend (register, OTP) and stores the session
     * the way OtpActivity and the sign-up screens store it; returns the user id.
     */
    protected static String signedInUser(String name, String mobile) {
        startApp();
        backend("/register/", "name", name, "email", "", "mob_number", mobile);
        String otp = backend("/resend_otp", "mob_number", mobile).getAsJsonObject("data").get("otp").getAsString();
        JsonObject user = backend("/check_otp/", "name", name, "email", "", "mob_number", mobile, "otp", otp)
                .getAsJsonObject("data");
        String id = user.get("id").getAsString();
        prefs().edit().putBoolean("is_logged_in", true).putString("user_id", id)
                .putString("vauchar_id", user.get("vouchar_id").getAsString())
                .putString("vauchar_points", user.get("points").getAsString())
                .putString("username", name).putString("user_mail", "").putString("user_mobile", mobile).commit();
        return id;
    }

    /** Chooses the seed catalogue's Maruti Suzuki Swift (brand 1, model 101) as the car screens do. */
    protected static void chooseSwift() {
        prefs().edit().putString("selected_brand_id", "1").putString("selected_brand_name", "Maruti Suzuki")
                .putString("vehicle_id_for_costing", "101").putString("selected_model_id", "101")
                .putString("default_selected_vehicle_id", "1")
                .putString("default_selected_vehicle_name", "Swift").commit();
    }

    /** Selects a service tab and returns its package list once it has loaded. */
    protected static RecyclerView tab(MainActivity main, int index, int listId) {
        TabLayout tabs = main.findViewById(R.id.icon_tabs_services);
        tabs.getTabAt(index).view.performClick();
        waitFor(() -> main.findViewById(listId) != null
                && ((RecyclerView) main.findViewById(listId)).getAdapter() != null);
        return main.findViewById(listId);
    }

    /** The row view of a list position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the screen's TextView with this id. */
    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the TextView with this id below the view. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The first view of the tree, depth first, that matches; null if none does. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return (T) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Matches a TextView that shows exactly this text. */
    protected static Predicate<View> withText(String text) {
        return v -> v instanceof TextView && text.contentEquals(((TextView) v).getText());
    }

    /**
     * Pulls the layout down to refresh it: its refresh listener runs as at the end of the pull
     * (the spinner's animation, which calls it on a device, is not drawn here).
     */
    protected static void pull(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the steps while the stand-in backend is down, as on a network failure; then starts it anew. */
    protected static void backendDown(Runnable steps) {
        BackendServer.start(8002).stop();
        try {
            steps.run();
        } finally {
            BackendServer.start(8002);
        }
    }

    /** Runs the steps while the backend answers every call with a server error (HTTP 500); then starts the stand-in anew. */
    protected static void backendFails(Runnable steps) {
        backendDown(() -> {
            HttpServer failing;
            try {
                failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8002), 0);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            failing.createContext("/", exchange -> {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            failing.start();
            try {
                steps.run();
            } finally {
                failing.stop(0);
            }
        });
    }

    /**
     * Waits until the backend shows the condition, without running the main looper, and a little
     * longer, so that the app's answer waits on the looper while the test goes on.
     */
    protected static void untilBackend(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertTrue("timed out waiting for the backend", condition.getAsBoolean());
    }
}
