package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Properties;

/**
 * Stand-in for the Facebook SDK's LoginManager. Facebook login is a sign-in service this build
 * cannot reach, so a login signs in as the one account of stubs/signin-account.properties and
 * hands its LoginResult to the registered callback on the main thread. The app registers the
 * callback right after it asks for the login, so the result is posted, not given at once.
 */
public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onSuccess(new LoginResult(new AccessToken(accountId()))));
    }

    /** The callback gets the results of the logins from now on. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** No session is kept, so there is nothing to end. */
    public void logOut() {
    }

    private static String accountId() {
        Properties account = new Properties();
        try (InputStream in = LoginManager.class.getResourceAsStream("/signin-account.properties")) {
            account.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("signin-account.properties cannot be read", e);
        }
        return account.getProperty("id");
    }
}
