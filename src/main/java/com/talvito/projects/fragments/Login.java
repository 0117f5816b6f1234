/*
 * Collects a mobile number, checks it locally, and asks the server whether that number can log in,
 * moving to OtpActivity when it can. init loads the preferences and the two header values once in
 * onCreateView, before any click can happen, and checkLogin sends them along with the number. A
 * status-1 reply whose data has a name, email or mobile number is saved to preferences, and then
 * the OTP screen opens with the number. Other statuses show the server's message. setupUI attaches
 * keyboard-hiding touch listeners across the layout, and a separate button opens
 * TermsConditionsActivity.
 */
package com.talvito.projects.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
import com.talvito.projects.R;
import com.talvito.projects.activity.OtpActivity;
import com.talvito.projects.activity.TermsConditionsActivity;
import com.talvito.projects.models.SignIn;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.ui.CustomTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends Fragment {
    private EditText mobile_no;
    private Button generateOtp;
    private SharedPreferences sharedPreferences;
    /**
     * Header values sent with the login request; init fills them from preferences, with empty
     * strings when unset.
     */
    private String header_lvl_1;
    private String header_lvl_2;
    private Context mContext;
    private ProgressBar prog_login;
    private CustomTextView termsBtn;

    public static Login newInstance() {
        return new Login();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_login, container, false);
        mContext = getContext();
        prog_login = view.findViewById(R.id.login_progress_bar);

        mobile_no = view.findViewById(R.id.login_phone_et);

        generateOtp = view.findViewById(R.id.generate_otp_btn);
        generateOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate already shows its own toast on failure; the field error is added on top
                // of it.
                if (validate()) {
                    doLoginProcess();
                } else {
                    mobile_no.setError("Required");
                }
            }
        });
        termsBtn = view.findViewById(R.id.termsButton);
        termsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), TermsConditionsActivity.class);
                startActivity(intent);
            }
        });
        // Set up touch listener for non-text box views to hide keyboard.
        setupUI(view.findViewById(R.id.containerLayout_login));

        // init must run before the button can trigger checkLogin, which needs sharedPreferences
        // and the header fields that init sets.
        init();
        return view;
    }
    /**
     * Walks the view tree depth first from the given root, so every non-EditText descendant,
     * containers included, gets the touch listener.
     */
    private void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(getActivity());
                    // Returning false leaves the touch unconsumed, so the view's own click and
                    // scroll handling still happen.
                    return false;
                }
            });
        }
       //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }

    }

    /**
     * Needs both an activity and a focused view, because the keyboard is closed through the
     * focused view's window token; otherwise it does nothing.
     */
    private static void hideSoftKeyboard(Activity activity) {
        if(activity!=null && activity.getCurrentFocus()!=null){
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void doLoginProcess() {
        prog_login.setVisibility(View.VISIBLE);
        // The spinner shown here is hidden in either callback of checkLogin.
        checkLogin(mobile_no.getText().toString(), header_lvl_1, header_lvl_2);
    }

    private void checkLogin(final String mobNumber, String level1, String level2) {
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        Log.e("otp", level1 + "__" + level2);
        Call<SignIn> signInCall;
        signInCall = apiInterface.checkLogin(level1, level2, mobNumber);
        signInCall.enqueue(new Callback<SignIn>() {
            @Override
            public void onResponse(Call<SignIn> call, Response<SignIn> response) {
                prog_login.setVisibility(View.GONE);
                // isAdded guards the later getContext and startActivity calls, which need the
                // fragment attached; a detached fragment ignores the reply apart from hiding the
                // spinner.
                if (response.isSuccessful() && isAdded()) {
                    Toast.makeText(FacebookSdk.getApplicationContext(),response.body().getStatus()+"",Toast.LENGTH_SHORT);
                    if(response.body().getStatus() == 1) {
                        // One non-null field out of the three is enough; all three are then
                        // stored, and any of them may be null.
                        if(response.body().getData().getName() != null || response.body().getData().getEmail() != null || response.body().getData().getMobile_number() != null) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("OtpThruLogin", true);
                            editor.putString("username", response.body().getData().getName());
                            editor.putString("user_mail", response.body().getData().getEmail());
                            editor.putString("user_mobile", response.body().getData().getMobile_number());
                            // commit writes synchronously, so the stored user details are saved
                            // before OtpActivity starts.
                            editor.commit();
                            Intent intent = new Intent(getContext(), OtpActivity.class);
                            intent.putExtra("socialId" ,0);
                            intent.putExtra("mob_num", mobNumber);
                            startActivity(intent);
                        }
                    }else{
                        Toast.makeText(getContext(),response.body().getMsg(),Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SignIn> call, Throwable t) {
                Toast.makeText(mContext, "Something went Wrong with Api Response", Toast.LENGTH_LONG).show();
                prog_login.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Accepts any text of ten or more characters. An empty field fails with the blank-field toast,
     * and a five-character entry such as 98765 fails with the incorrect-number toast. Eleven
     * characters pass, because length is checked only from below.
     */
    private boolean validate() {
        boolean valid = true;
        String mobNo = mobile_no.getText().toString();
        if (TextUtils.isEmpty(mobNo)) {
            Toast.makeText(mContext, "Phone number field cannot be left blank", Toast.LENGTH_LONG).show();
            valid = false;
        } else if (mobNo.length() < 10) {
            Toast.makeText(mContext, "The Phone Number you entered is incorrect", Toast.LENGTH_LONG).show();
            valid = false;
        }
        return valid;
    }

    /**
     * Reads the headers once, so later changes to them in preferences are not seen until the view
     * is created again.
     */
    private void init() {
        sharedPreferences = mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        header_lvl_1 = sharedPreferences.getString("level1", "");
        header_lvl_2 = sharedPreferences.getString("level2", "");
    }
}
