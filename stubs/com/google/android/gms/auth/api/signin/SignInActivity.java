package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Part of the stand-in for Google Sign-In (the sign-in service needs Google Play services, which
 * this build cannot reach): the screen the sign-in intent opens. It signs in at once, without a
 * choice, and returns RESULT_OK; GoogleSignIn.getSignedInAccountFromIntent then yields the account
 * of stubs/signin-account.properties. The app's manifest declares it.
 */
public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
