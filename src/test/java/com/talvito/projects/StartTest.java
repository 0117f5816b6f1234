package com.talvito.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.talvito.projects.activity.MainActivity;
import com.talvito.projects.activity.TutorialActivity;

import org.junit.Test;

/** The start: SplashActivity registers the install and routes it. */
public class StartTest extends JobSupport {

    @Test
    public void newInstallIsRegisteredAndSeesTheTutorial() {
        assertEquals(TutorialActivity.class.getName(), startApp().getComponent().getClassName());
        assertFalse(prefs().getString("level1", "").isEmpty());
        assertFalse(prefs().getString("level2", "").isEmpty());
        assertFalse(prefs().getString("android_id", "").isEmpty());
    }

    @Test
    public void loggedInUserGoesHome() {
        prefs().edit().putBoolean("is_logged_in", true).putString("user_id", "1").commit();
        assertEquals(MainActivity.class.getName(), startApp().getComponent().getClassName());
    }
}
