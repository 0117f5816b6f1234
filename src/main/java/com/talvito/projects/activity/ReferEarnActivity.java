/*
 * Shows the user's referral code and points, and offers several ways to copy or share a message
 * built from the code. onCreate binds the views and calls getUsersVaucherDetail at once and again
 * on each pull-to-refresh. A successful reply with at least one entry fills in the code, the
 * points and completeMsgToShare, and stores the voucher id and code in shared preferences. Every
 * share action sends completeMsgToShare and both copy controls copy the code, so until such a
 * reply arrives they carry an empty string. Only the first entry of the returned list is used.
 */
package com.talvito.projects.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvito.projects.R;
import com.talvito.projects.models.VaucharData;
import com.talvito.projects.models.VaucharResponse;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetrofitClient;
import com.talvito.projects.ui.CustomButton;
import com.talvito.projects.ui.CustomTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferEarnActivity extends AppCompatActivity {

    private LinearLayout backBtn;
    private CustomTextView toolbarTitle;
    private CustomTextView referralView;
    private CustomTextView credits;
    private CustomButton copy;
    private ImageView copyTxt;
    private CustomButton shareBtn;
    private LinearLayout facebookBtn;
    private LinearLayout gmailBtn;
    private ImageView whatsApp;
    private SharedPreferences sharedPreferences;
    private VaucharData data;
    private String code = "";
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialog progressDialog;
    /**
     * Fixed prefix of the share message; the full message is this text followed directly by the
     * referral code.
     */
    private String part1 = "Earn upto Rs3000 discount on car service & repairs. Download the Autofix app at http://download.autofix.example/app and use the referral code ";
    private String completeMsgToShare = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_earn);
        sharedPreferences = getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        toolbarTitle = findViewById(R.id.toolbar_about_us_title);
        toolbarTitle.setText("Refer & Earn");
        referralView = findViewById(R.id.referralView);
        credits = findViewById(R.id.creditsTv);

        swipeRefreshLayout = findViewById(R.id.swiperefresh_referEarn);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getUsersVaucherDetail();
            }
        });
        // Runs before the copy and share views are bound, but its callback only touches views and
        // the refresh layout bound above.
        getUsersVaucherDetail();

        copy = findViewById(R.id.copy);
        copyTxt = findViewById(R.id.copyCode);
        copyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText();
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText();
            }
        });
        whatsApp = findViewById(R.id.whatsApp);
        backBtn = findViewById(R.id.back_to_previous);
        facebookBtn = findViewById(R.id.facebookBtn);
        facebookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToFacebook();
            }
        });
        gmailBtn = findViewById(R.id.gmailBtn);
        gmailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToGmail();
            }
        });
        shareBtn = findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDataToMultiple();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        whatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToWhatsApp();
            }
        });
    }

    private void copyText() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies only the bare code, not the full share message.
        ClipData clip = ClipData.newPlainText("Autofix Referrals", code);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Text Copied", Toast.LENGTH_LONG).show();
    }

    private void sendToGmail() {
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        // This MIME type limits the targets to apps that handle email, and the empty recipient
        // array leaves the To field blank.
        emailIntent.setType("message/rfc822");
// Add the recipients
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[0]);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Autofix's Referrals");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, completeMsgToShare);
        startActivity(emailIntent);
    }

    private void sendToWhatsApp() {
        PackageManager pm = getPackageManager();
        try {

            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");

            // Throws NameNotFoundException when the package is not installed, which jumps to the
            // toast before any intent starts.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            //Check if package exists or not. If not then code
            //in catch block will be called
            waIntent.setPackage("com.whatsapp");

            waIntent.putExtra(Intent.EXTRA_TEXT, completeMsgToShare);
            startActivity(Intent.createChooser(waIntent, "Share with"));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void sendDataToMultiple() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, completeMsgToShare);
        sendIntent.setType("text/plain");
        // Starts the send without a chooser, leaving the system to pick the handler or ask.
        startActivity(sendIntent);
    }

    private void sendToFacebook() {
        try {
            Intent shareIntent = new Intent();
            // Targets one named composer activity. If it cannot be started, the exception is
            // caught below and the fallback search runs.
            shareIntent.setClassName("com.facebook.katana", "com.facebook.katana.activity.composer.ImplicitShareIntentHandler");
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, completeMsgToShare);
            startActivity(shareIntent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, completeMsgToShare);
            // Fallback scans every activity that handles a plain-text send and starts the first
            // one whose class name contains the substring. If none matches, nothing happens.
            for (final ResolveInfo app : getPackageManager().queryIntentActivities(intent, 0)) {
                if (app.activityInfo.name.contains("facebook")) {
                    final ActivityInfo activity = app.activityInfo;
                    final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.setComponent(name);
                    startActivity(intent);
                    break;
                }
            }
        }
    }

    private void getUsersVaucherDetail() {
        // A new progress dialog is created on each call, including each pull-to-refresh.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Calculating Points...");
        if (progressDialog != null) {
            progressDialog.show();
        }
        Log.e("Apiresponse", "called" + sharedPreferences.getString("user_id", ""));
        // Sends the auth token held by SplashActivity and the stored user id, which is empty if
        // none is saved.
        RetrofitClient.getClient(getApplicationContext()).create(ApiInterface.class).getVaucherData(SplashActivity.getAuthToken(), sharedPreferences.getString("user_id", "")).enqueue(new Callback<VaucharResponse>() {
            @Override
            public void onResponse(Call<VaucharResponse> call, Response<VaucharResponse> response) {
                // Both callbacks dismiss the dialog and stop the refresh spinner, so another pull
                // can start a new request.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    // An empty list leaves the previous code, points and message unchanged.
                    if (response.body().getData().size() > 0) {

                        data = response.body().getData().get(0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("vauchar_id", data.getId());
                        editor.putString("vauchar_referral_code", data.getReferral_code());
                        // Stores the voucher id and code so other screens can read them from the
                        // same preferences file.
                        editor.commit();
                        credits.setText(response.body().getData().get(0).getPoints());
                        referralView.setText(response.body().getData().get(0).getReferral_code());
                        code = response.body().getData().get(0).getReferral_code();
                        Log.e("Apiresponse", response.body().getData().get(0).getPoints() + "----" + response.body().getData().get(0).getName() + response.body().getData().get(0).getId());
                        // The message is rebuilt only here, so sharing before the first successful
                        // reply sends an empty string.
                        completeMsgToShare = part1 + code;
                    }
                } else {
                    // A non-success reply only logs; the displayed values and message stay as they
                    // were.
                    Log.e("Apiresponse", "failed1");
                }
            }

            @Override
            public void onFailure(Call<VaucharResponse> call, Throwable t) {
                // A network failure also leaves the current values unchanged.
                swipeRefreshLayout.setRefreshing(false);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
