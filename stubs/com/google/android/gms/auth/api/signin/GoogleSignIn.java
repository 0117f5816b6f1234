package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for Google Sign-In's GoogleSignIn. The sign-in service needs Google Play services,
 * which this build cannot reach, so a sign-in (SignInActivity) always signs in as the one account
 * of stubs/signin-account.properties. Its tasks are the real play-services-tasks ones.
 */
public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /**
     * The result of the sign-in screen: the account when it returned a result, a failed task with
     * CANCELED when it returned none (data is null).
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        Properties account = new Properties();
        try (InputStream in = GoogleSignIn.class.getResourceAsStream("/signin-account.properties")) {
            account.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new GoogleSignInAccount(account.getProperty("id"),
                account.getProperty("name"), account.getProperty("email")));
    }
}
