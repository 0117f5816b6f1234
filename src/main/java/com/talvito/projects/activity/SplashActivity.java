/*
 * Checks for a network connection at launch, then registers the device with the main backend and
 * routes onward. When online, onCreate inflates the splash layout and starts registerUser. When
 * offline, it shows a blocking dialog whose only button closes the app. registerUser's callback
 * stores the returned header values and the device id in the gaadizo_pref file, and openNextScreen
 * reads the login flags from that same file. The preferences and progress bar fields are set only
 * on the online path, so registerUser must run after them.
 */
package com.talvito.projects.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talvito.projects.BuildConfig;
import com.talvito.projects.R;
import com.talvito.projects.models.Herders;
import com.talvito.projects.models.RegisterUser;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.utils.ApplicationLoader;
import com.talvito.projects.utils.Utilities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. It registers the install with the backend, which hands back the level1/level2
 * values every later call sends, then opens MainActivity for a logged-in user and the tutorial
 * for anyone else.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Set in onCreate only when online, and the callbacks read it, so it stays null on the offline
     * path.
     */
    private SharedPreferences sharedPreferences;
    private ProgressBar progressBar;
    private AlertDialog dialog;

    /**
     * The Authorization header value of the voucher service.
     */
    public static String getAuthToken() {
        // Uses the stored application context, so it works where no Context is at hand, but only
        // after ApplicationLoader.onCreate has set it.
        return ApplicationLoader.applicationContext.getString(R.string.voucher_auth_token);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Offline path: the layout and preferences are never set up, and only the dialog appears.
        if (Utilities.checkInternetConnection()) {
            setContentView(R.layout.activity_splash);
            progressBar = findViewById(R.id.splash_progress_bar);
            sharedPreferences = getSharedPreferences("gaadizo_pref", MODE_PRIVATE);
            registerUser();
        } else {
            showInternetDialog();
        }
    }

    private void showInternetDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dailog_background, null);
        TextView messageTxt = dialogView.findViewById(R.id.messageTxt);
        Button okBtn = dialogView.findViewById(R.id.okBtn);
        Button cancelBtn = dialogView.findViewById(R.id.cancelBtn);
        // The OK slot is hidden and the cancel button is relabelled OK, so the one visible button
        // is the one that finishes the activity.
        okBtn.setVisibility(View.GONE);
        cancelBtn.setText("OK");
        messageTxt.setText("Something did not go through! Please check your network connection and try again");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Back press and outside taps cannot dismiss it, which leaves the button as the only way
        // out.
        builder.setCancelable(false);
        dialog = builder.create();
        // Set after create(), since the window exists only from then, and before show().
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Sends the push token, the device id, the OS and app versions and the stored mail. Status 1
     * stores the returned headers as level1/level2 and the device id as android_id, then routes on.
     */
    private void registerUser() {
        // Read once and captured as final, so the callback stores exactly the value that was sent.
        final String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        ApiInterface apiService = RetroClient.getClient().create(ApiInterface.class);
        // Missing preferences become empty strings, so a first launch with no push token or mail
        // still sends the request.
        Call<RegisterUser> call = apiService.registerUser(getString(R.string.app_key),
                sharedPreferences.getString("push_token", ""), androidId, Build.VERSION.RELEASE,
                BuildConfig.VERSION_NAME, sharedPreferences.getString("user_mail", ""));
        call.enqueue(new Callback<RegisterUser>() {
            @Override
            public void onResponse(Call<RegisterUser> call, Response<RegisterUser> response) {
                // Hidden on every reply. On an unsuccessful HTTP status nothing else happens, and
                // the splash stays open.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // The body is read only after isSuccessful(). Status 1 means registered; any
                    // other status shows the server's msg and stays on the splash.
                    if (response.body().getStatus() == 1) {
                        Herders headers = response.body().getData().getHeaders();
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("level1", headers.getLevel_one());
                        editor.putString("level2", headers.getLevel_two());
                        editor.putString("android_id", androidId);
                        // commit() writes synchronously, so level1 and level2 are stored before
                        // the next screen can read them.
                        editor.commit();
                        openNextScreen();
                    } else {
                        Toast.makeText(SplashActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<RegisterUser> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Network or parsing failure only shows a toast, with no retry, so the user stays
                // on the splash.
                Toast.makeText(SplashActivity.this, "Something went Wrong with Api Response", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void openNextScreen() {
        // Both must hold. For example, is_logged_in true with user_id "" still goes to the
        // tutorial.
        boolean loggedIn = sharedPreferences.getBoolean("is_logged_in", false)
                && !sharedPreferences.getString("user_id", "").isEmpty();
        Intent intent = new Intent(SplashActivity.this, loggedIn ? MainActivity.class : TutorialActivity.class);
        startActivity(intent);
        // Removes the splash, so pressing back on the next screen does not return here.
        finish();
    }
}
