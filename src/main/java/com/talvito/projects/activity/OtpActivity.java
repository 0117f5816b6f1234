/*
 * Verifies the one-time code sent to the user's mobile number and completes sign-in. With a
 * connection, init loads the user's details from preferences and starts a 60-second resend
 * countdown; for an intent marked oldUser it also requests a code right away. The verify button,
 * the countdown text (acting as a resend link) and an SMS listener all lead to otpProcess. On
 * acceptance, otpProcess stores the login state and ids, then registers the chosen vehicle, tags
 * the user in MoEngage, records a "Signed Up" event and opens MainActivity. The countdown and the
 * resend click share timerValue, which decides whether a resend is allowed.
 */
package com.talvito.projects.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talvito.projects.R;
import com.talvito.projects.models.Addvehicle;
import com.talvito.projects.models.SignIn;
import com.talvito.projects.models.VerifyOtp;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomButton;
import com.talvito.projects.ui.CustomTextView;
import com.talvito.projects.utils.IncomingSms;
import com.talvito.projects.utils.SmsListener;
import com.talvito.projects.utils.Utilities;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpActivity extends BaseActivity {
    private EditText otpEditTxt;
    private Button verifyOtp;
    private ImageView backImg;
    private TextView textTimer, messageTxt, resendMessageTxt, verificationCodeTxt;
    /**
     * Read only by checkLenght and cleared when a code is rejected; validate uses its own local of
     * the same name instead.
     */
    private String value = "";
    private SharedPreferences sharedPreferences;
    /**
     * Most of these are loaded from preferences in init; mobile_no can be replaced by the intent's
     * mob_num, and otp is set in otpProcess.
     */
    private String name, email, mobile_no, level_1, level_2, otp, userId;
    private ProgressBar progressBar;
    private AlertDialog dialog;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * The seconds left at the countdown's latest tick; the resend click reads it to decide whether
     * to send again.
     */
    int timerValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utilities.checkInternetConnection()) {
            setContentView(R.layout.otp_screen);
            init();
            // Stores otp_task as true in preferences before any listener is attached.
            setOtpDetectTrue();
            verifyOtp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validate()) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard before the request so the progress bar and any toast
                        // are not covered.
                        imm.hideSoftInputFromWindow(otpEditTxt.getWindowToken(), 0);
                        otpProcess();
                    }
                }
            });
            backImg.setOnClickListener(view -> finish());
            textTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("Time", "" + timerValue);
                    // A resend only happens once the countdown's last tick has set timerValue to 1
                    // or less; a click at, say, 37 does nothing.
                    if (timerValue <= 1) {
                        // A new countdown is started first; its ticks raise timerValue back toward
                        // 59, which blocks repeated resends.
                        timer();
                        otpEditTxt.setText("");
                        resendMessageTxt.setText("Resend verification code in");
                        progressBar.setVisibility(View.VISIBLE);
                        resendOtp(level_1, level_2, mobile_no);
                    }
                }

            });

            IncomingSms.bindListener(new SmsListener() {
                @Override
                public void messageReceived(String messageText) {
                    Log.d("Text", "message received");
                    // Takes up to five leading characters, so "48213 is your code" gives "48213";
                    // if the result has under 4 characters, validate shows a toast and nothing is
                    // submitted.
                    String otp = messageText.substring(0, Math.min(messageText.length(), 5)); // this will get the first (left) 5 digit
                    otpEditTxt.setText(otp.trim());
                    if (validate()) {
                        otpProcess();
                    }
                }
            });
        } else {
            // Offline, init only loads the preference-backed fields and then returns before
            // touching any view.
            init();
            showInternetDialog();
        }
    }

    private void setOtpDetectTrue() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("otp_task", true);
        // commit writes the flag synchronously before the screen continues.
        editor.commit();
    }

    private void showInternetDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dailog_background, null);
        CustomTextView messageTextView = dialogView.findViewById(R.id.messageTxt);
        CustomButton okBtn = dialogView.findViewById(R.id.okBtn);
        CustomButton cancelBtn = dialogView.findViewById(R.id.cancelBtn);
        okBtn.setVisibility(View.GONE);
        cancelBtn.setText("OK");
        messageTextView.setText("Something did not go through! Please check your network connection and try again");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(dialogView);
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
        // Not cancelable, so the only way out is the button, which finishes the activity.
        alertDialog.setCancelable(false);
        dialog = alertDialog.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }


    public void init() {
        sharedPreferences = getSharedPreferences("gaadizo_pref", MODE_PRIVATE);
        progressBar = findViewById(R.id.progress_bar);
        name = sharedPreferences.getString("username", "");
        email = sharedPreferences.getString("user_mail", "");
        mobile_no = sharedPreferences.getString("user_mobile", "");
        level_1 = sharedPreferences.getString("level1", "");
        level_2 = sharedPreferences.getString("level2", "");
        otpEditTxt = findViewById(R.id.otpEditTxt);
        backImg = findViewById(R.id.backImg);
        textTimer = findViewById(R.id.timer);
        messageTxt = findViewById(R.id.messageTxt);
        verifyOtp = findViewById(R.id.verifyOtp);
        resendMessageTxt = findViewById(R.id.resendMessageTxt);
        verificationCodeTxt = findViewById(R.id.verificationCodeTxt);
        // offline no layout is set, so only the preference-backed fields above are loaded
        if (otpEditTxt == null) {
            return;
        }
        otpEditTxt.requestFocus();
        // Uses the mobile number stored in preferences, which is read before any oldUser override
        // below.
        messageTxt.setText("We have sent a verification code to " + mobile_no);
        timer();
        // With oldUser set to 1, the number comes from the mob_num extra and a fresh code is
        // requested immediately; otherwise the code sent earlier is expected.
        if (getIntent().getExtras().getInt("oldUser") == 1) {
            mobile_no = getIntent().getStringExtra("mob_num");
            resendOtp(level_1, level_2, mobile_no);
        }
    }

    public void timer() {
        // Runs for 60 seconds with a tick each second; the shown value counts down from 59 on its
        // own counter, not from the millisUntilFinished argument.
        new CountDownTimer(60000, 1000) {
            int time = 59;

            @Override
            public void onTick(long l) {
                textTimer.setText(checkDigit(time) + " sec");
                timerValue = time;
                time--;
            }

            @Override
            public void onFinish() {
                // On finish only the texts change; timerValue keeps the last tick's value, which
                // lets the next click resend.
                resendMessageTxt.setText("Didn't receive code");
                textTimer.setText("Resend Verification code >");
            }
        }.start();
    }

    public String checkDigit(int number) {
        // Pads single digits, so 7 becomes "07" while 12 stays "12".
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    public boolean checkLenght() {

        // True when the stored value has fewer than 4 characters.
        if (value.length() < 4)
            return true;
        else
            return false;
    }


    /**
     * An empty field gets a blank-field toast and 1 to 3 characters get an incorrect-code toast; 4
     * or more characters pass, with no upper limit or digit check.
     */
    private boolean validate() {
        String value = otpEditTxt.getText().toString();

        if (TextUtils.isEmpty(value)) {
            Toast.makeText(this, "Otp field cannot be left blank", Toast.LENGTH_LONG).show();
            return false;
        }
        if (value.length() < 4) {
            Toast.makeText(this, "The Otp you entered is incorrect", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void otpProcess() {
        progressBar.setVisibility(View.VISIBLE);
        otp = otpEditTxt.getText().toString();
        // Without a socialId extra, the default 0 is sent as the string "0".
        String socialId = String.valueOf(getIntent().getIntExtra("socialId", 0));
        String social_user_id = getIntent().getStringExtra("social_user_id");
        String gender = getIntent().getStringExtra("gender");
        String city = getIntent().getStringExtra("city");
        String age = getIntent().getStringExtra("age");

        String referralCode = getIntent().getStringExtra("code");
        // A missing token falls back to the default, so it is sent as an empty string.
        String pushToken = sharedPreferences.getString("push_token", "");
        Log.e("pushhhh", pushToken);


        if (pushToken != null) {
            ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
            Log.e("CheckOtp", level_1 + "=" + level_2 + "=" + name + "=" + mobile_no + "=" + pushToken+"="+1+"="+socialId);
            // The literal 1 in this call is the same on every request.
            Call<VerifyOtp> verifyOtpCall = apiInterface.validateOtp(level_1, level_2, name, email, mobile_no, otp, referralCode, pushToken, 1, socialId, social_user_id, gender, city,age);
            verifyOtpCall.enqueue(new Callback<VerifyOtp>() {
                @Override
                public void onResponse(Call<VerifyOtp> call, retrofit2.Response<VerifyOtp> response) {
                    progressBar.setVisibility(View.GONE);
                    // A status of 1 means the code was accepted. An error reply has no body.
                    if (response.body() != null && response.body().getStatus() == 1) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("is_logged_in", true);
                        // user_id is saved and committed before saveSelectedVechicle runs, because
                        // that request reads user_id back from preferences.
                        editor.putString("user_id", response.body().getData().getId().toString());
                        editor.putString("vauchar_id", response.body().getData().getVouchar_id());
                        editor.putString("vauchar_points", response.body().getData().getPoints());
                        editor.commit();
                        // Queued without being awaited, so MainActivity opens before
                        // vehicle_id_for_booking may have been stored.
                        saveSelectedVechicle();
                        MoEHelper.getInstance(getApplicationContext()).setUniqueId(response.body().getData().getId().toString());
                        sendReferralCodeToMoengage(referralCode, response.body().getData().getPoints());
                        Intent intent = new Intent(OtpActivity.this, MainActivity.class);
                        OtpActivity.this.startActivity(intent);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        value = "";
                        // An empty message, or an error reply, shows no toast. The message is
                        // assumed to be non-null.
                        if (response.body() != null && !response.body().getMsg().isEmpty()) {
                            Log.e("OtpMsg", response.body().getMsg());
                            Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_LONG).show();
                        }

                    }
                }

                @Override
                public void onFailure(Call<VerifyOtp> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Exception", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void saveSelectedVechicle() {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        // Sends the brand and model ids stored earlier in preferences; missing ones are sent as
        // empty strings.
        Call<Addvehicle> addvehicleCall = apiInterface.addVehicle(level_1, level_2, sharedPreferences.getString("selected_brand_id", ""), sharedPreferences.getString("selected_model_id", ""), sharedPreferences.getString("user_id", ""));
        addvehicleCall.enqueue(new Callback<Addvehicle>() {
            @Override
            public void onResponse(Call<Addvehicle> call, retrofit2.Response<Addvehicle> response) {
                progressBar.setVisibility(View.GONE);
                if (response.body() != null && response.body().getStatus() == 1) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Stores the new vehicle id under the key vehicle_id_for_booking.
                    editor.putString("vehicle_id_for_booking", response.body().getData().getVehicle_id());
                    editor.commit();
                } else {

                    // Logs the server message when there is a body, otherwise the HTTP status
                    // message.
                    Log.e("success", "" + (response.body() != null ? response.body().getMsg() : response.message()));

                }
            }

            @Override
            public void onFailure(Call<Addvehicle> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.e("Failure", "" + t);
            }
        });
    }

    /**
     * The third argument is the mobile number the code should be sent to.
     */
    public void resendOtp(String level1, String level2, String otp_no) {
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        Call<SignIn> signUpCall = apiInterface.resendOtp(level1, level2, otp_no);
        signUpCall.enqueue(new Callback<SignIn>() {
            @Override
            public void onResponse(Call<SignIn> call, retrofit2.Response<SignIn> response) {
                // Hides the progress bar that the resend click showed.
                progressBar.setVisibility(View.GONE);
                // A non-successful HTTP reply is ignored without any message.
                if (response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), "" + response.body().getStatus(), Toast.LENGTH_SHORT);
                    if (response.body().getStatus() == 1) {
                        // The confirmation shows the mobile_no field, not the number passed as an
                        // argument.
                        Toast.makeText(OtpActivity.this, "Your Otp is Sent T0: " + mobile_no, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(OtpActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<SignIn> call, Throwable t) {
                Toast.makeText(OtpActivity.this, "Something went Wrong with Api Response", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The toolbar home button finishes the activity directly.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendReferralCodeToMoengage(String referralCode, String points) {
        // Only a non-null, non-empty code is marked "Yes"; null and empty both send "No", with the
        // code attribute passed through as given.
        if (referralCode != null) {
            if (!referralCode.isEmpty()) {
                Log.e("referral", "called");
                Properties properties = new Properties();
                properties.addAttribute("referralCode", referralCode);
                properties.addAttribute("referral", "Yes");
                MoEAnalyticsHelper.INSTANCE.trackEvent(this, "Signed Up", properties);
            } else {
                Properties properties = new Properties();
                properties.addAttribute("referralCode", referralCode);
                properties.addAttribute("referral", "No");
                MoEAnalyticsHelper.INSTANCE.trackEvent(this, "Signed Up", properties);
            }
        } else {
            Properties properties = new Properties();
            properties.addAttribute("referralCode", referralCode);
            properties.addAttribute("referral", "No");
            MoEAnalyticsHelper.INSTANCE.trackEvent(this, "Signed Up", properties);

        }
    }
}
