/*
 * Sign-up screen that takes a name, mobile number, optional email and optional referral code, or
 * prefills them from Facebook or Google sign-in. On the manual path, the OTP button runs validate,
 * then doSignUpProcess and checkReferalCode (a server check only when a code was typed), then
 * nextProcess, which calls the sign-up API and opens OtpActivity or an existing-account dialog. On
 * the social path, fbLogin → callGraphApi, or signIn → onActivityResult → handleSignInResult, fill
 * the form, record socialId and social_user_id, and then call callCheckOldUser. callCheckOldUser
 * either logs a linked account straight in (shared preferences, vehicle save, chat profile,
 * MainActivity) or shows the dialog for one or two matching accounts. Every API call reads the
 * level1 and level2 preference values, and the social fields (socialId, social_user_id, age,
 * gender, city) are carried as extras into OtpActivity.
 */
package com.talvito.projects.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.talvito.projects.R;
import com.talvito.projects.activity.MainActivity;
import com.talvito.projects.activity.OtpActivity;
import com.talvito.projects.activity.SplashActivity;
import com.talvito.projects.activity.TermsConditionsActivity;
import com.talvito.projects.models.Addvehicle;
import com.talvito.projects.models.CheckSocialLogin;
import com.talvito.projects.models.RegisterUserSignUp;
import com.talvito.projects.models.VaucharResponse;
import com.talvito.projects.rest.ApiInterface;
import com.talvito.projects.rest.RetroClient;
import com.talvito.projects.rest.RetrofitClient;
import com.talvito.projects.ui.CustomButton;
import com.talvito.projects.ui.CustomTextView;
import com.talvito.projects.utils.ViewUtilities;
import com.moe.pushlibrary.MoEHelper;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the connection-failure callback only to log it; the Google client built below does
 * not take this listener.
 */
public class Register extends Fragment implements GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = Register.class.getSimpleName();
    /**
     * Request code that onActivityResult uses to pick out the Google sign-in result from the
     * results the Facebook callback manager also receives.
     */
    private static final int RC_SIGN_IN = 7;

    private CallbackManager callbackManager;
    private EditText mobile_et, name_et, email_et, referral_et;
    private View referralView;
    private CustomTextView terms;
    private Button genrate_otp;
    private ProgressBar prog_signup;
    private Context mContext;
    private SharedPreferences sharedPreferences;

    private LoginButton loginButton_new;
    private RelativeLayout loginButton, google_login_button;
    private GoogleSignInClient mGoogleSignInClient;
    private SignInButton btnSignIn;

    /**
     * Kept in a field so the Graph callback can read the user id from the request's access token.
     */
    private GraphRequest request;
    /**
     * Set only when callCheckOldUser logs an existing account in; passed to MoEHelper as the
     * unique id.
     */
    private String userId;
    private String social_user_id;
    private String level_one, level_two;
    /**
     * Origin codes sent to the social-login check and OTP extras: socialId stays 0 for a manual
     * sign-up, becomes 1 after Facebook and 2 after Google.
     */
    private int socialIdFb = 1;
    private int socialIdGoogle = 2;
    private int socialId = 0;
    /**
     * city, age and gender are filled only by the Facebook path; on other paths they stay null and
     * are passed to OtpActivity as null extras.
     */
    private String city;
    private String age;
    private String gender;
    /**
     * Filled from the second data entry of a status-2 social check and read by the dialog's
     * second-account row.
     */
    private String mobNoOldUser;
    private String secondUserEmail;
    private String secondUserMob;
    /**
     * Held in a field so the dialog's cancel listener, created before the dialog exists, can
     * dismiss it.
     */
    private AlertDialog dialog;

    public static Register newInstance() {
        return new Register();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.signup, container, false);

        // Captured once here and used by the asynchronous callbacks for toasts, preferences and
        // intents.
        mContext = getContext();

        // Initialises the Facebook SDK before the callback manager and LoginManager are used by
        // fbLogin.
        FacebookSdk.sdkInitialize(FacebookSdk.getApplicationContext());

        btnSignIn = view.findViewById(R.id.btn_sign_in);

        // Private preferences shared across the app; level1 and level2 stored here are sent with
        // every request this screen makes.
        sharedPreferences = mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        loginButton = view.findViewById(R.id.login_button);
        google_login_button = view.findViewById(R.id.login_google);
        name_et = view.findViewById(R.id.signup_name);
        referralView = view.findViewById(R.id.UnderLine3);
        referral_et = view.findViewById(R.id.signup_referral);
        mobile_et = view.findViewById(R.id.signup_mobile);
        email_et = view.findViewById(R.id.signup_email);
        genrate_otp = view.findViewById(R.id.signup_generate_otp);
        prog_signup = view.findViewById(R.id.progress_signup);
        terms = view.findViewById(R.id.termsButtonSignUp);

        // Both social buttons get a 60-pixel corner radius with their own fill colour.
        ViewUtilities.roundedCorner(google_login_button, "#F1F1F3", 60f);
        ViewUtilities.roundedCorner(loginButton, "#2F4EA0", 60f);

        //Creating google account SignIn request
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();
        // Client asks only for the default profile plus email, which handleSignInResult copies
        // into the form.
        mGoogleSignInClient = GoogleSignIn.getClient(requireActivity(), gso);

        terms.setOnClickListener(v -> {
            Intent tc = new Intent(getContext(), TermsConditionsActivity.class);
            startActivity(tc);
        });

        // Reads the field texts at click time and starts the referral check and sign-up only when
        // validate accepts them.
        genrate_otp.setOnClickListener(v -> {
                    if (validate()) {
                        doSignUpProcess(name_et.getText().toString(),
                                email_et.getText().toString(),
                                mobile_et.getText().toString());
                    }
                }
        );

        loginButton.setOnClickListener(v -> {
            fbLogin();
        });

        // Starts Google sign-in; its result returns through onActivityResult.
        google_login_button.setOnClickListener(v -> signIn());

        // callbackManager takes care of managing the callbacks call to communicate with fb
        callbackManager = CallbackManager.Factory.create();

        //setup UI on single click on anywhere except on edit text
        setupUI(view.findViewById(R.id.containerLayout_signup));

        // Every descendant of the container is already wired to hide the keyboard on touch.
        return view;
    }

    /*
     * method to setup the screen based on touch action perform.
     * */
    @SuppressLint("ClickableViewAccessibility")
    private void setupUI(View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            // Returning false leaves the touch unconsumed, so buttons and other views still
            // receive their clicks after the keyboard is hidden.
            view.setOnTouchListener((v, event) -> {
                hideSoftKeyboard(getActivity());
                return false;
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Recursion reaches every nested child; EditTexts are skipped above so touching a
            // field keeps the keyboard open.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /*
     * method to hide keyboard if it is visible
     * */
    private static void hideSoftKeyboard(Activity activity) {
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }


    private void signIn() {
        // The intent opens Google's account picker; the chosen account is read in onActivityResult
        // under RC_SIGN_IN.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void fbLogin() {
        // Here what permission we are seeking for
        List<String> permissionNeeds = Arrays.asList("email", "public_profile", "user_friends");
        // Passing the fragment makes the login result arrive in this fragment's onActivityResult,
        // which hands it to callbackManager so the callback below fires.
        LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);
        // Only a successful login continues to the Graph request; cancel and error are just
        // logged.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // if successful  login then we will run the call grph api
                callGraphApi(loginResult);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "onCancel: ");
            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
            }
        });
    }

    /*
     * method to fetch data using fb graph api
     * we collect the necessary data from fb graph api and display it on the text view
     * */
    private void callGraphApi(LoginResult loginResult) {
        // using the graphRequest the user data is fetched using the access token
        request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                (object, response) -> {
                    // A null JSON object means the Graph call returned no data, so the form is
                    // left untouched.
                    JSONObject json = response.getJSONObject();
                    if (json == null) {
                        return;
                    }
                    // This local userId shadows the field and holds the Facebook user id taken
                    // from the access token.
                    String userId = request.getAccessToken().getUserId();
                    Log.e("facebook", json.toString());
                    Log.e("SampleFacebook", userId);

                    try {
                        String user_email = "";
                        String user_name = "";
                        String fb_profile_url = "";

                        // JSONObject.getString throws when a key is absent, so a response without
                        // name goes straight to the catch and skips the old-user check.
                        if (json.getString("name") != null) {
                            name_et.setText(json.getString("name"));
                            user_name = json.getString("name");
                        }
                        if (json.has("email") && json.getString("email") != null) {
                            email_et.setText(json.getString("email"));
                            user_email = json.getString("email");
                        }
                        // Optional keys are checked with has first so a missing one leaves age or
                        // gender unchanged rather than throwing.
                        if (json.has("age_range") && json.getString("age_range") != null)
                            age = json.getString("age_range");
                        if (json.has("gender") && json.getString("gender") != null)
                            gender = json.getString("gender");
                        if (json.has("picture") && json.getString("picture") != null) {
                            // The picture value is a nested object that getString returns as JSON
                            // text; it is parsed again and picture → data → url is stored as
                            // user_profile_url.
                            final String profilePicUrlObject = json.getString("picture");
                            JSONObject profilePicUrlJson = new JSONObject(profilePicUrlObject);

                            JSONObject profilePicJson = profilePicUrlJson.getJSONObject("data");

                            fb_profile_url = profilePicJson.getString("url");
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("user_profile_url", fb_profile_url);
                            editor.commit();
                        }

                        // Clicks the mobile field, the one value Facebook does not supply.
                        mobile_et.performClick();
                        // Marks the form as Facebook-sourced so sign-up and the OTP screen receive
                        // socialId 1 and the Facebook user id.
                        socialId = socialIdFb;
                        social_user_id = userId;
                        Log.e("SocialData", user_name + "---" + user_email + "----" + age + gender + city + "--" + fb_profile_url);
                        // Facebook users get a fixed placeholder city that is later passed to
                        // OtpActivity.
                        city = "Not Available";
                        // user_email stays an empty string when the profile had no email, and the
                        // check is still made.
                        callCheckOldUser(socialIdFb, user_email);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,email,picture.type(large),gender,locale,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void callCheckOldUser(int socialId, String user_email) {
        Log.e("DataForOldUser", socialId + "--" + user_email + "---" + social_user_id + "---level_one-->" + sharedPreferences.getString("level1", "") + "-----level_two-->" + sharedPreferences.getString("level2", ""));
        // The progress bar stays visible until either callback below hides it.
        prog_signup.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        // The server matches the account by social type, social user id and email, scoped by the
        // stored level values.
        Call<CheckSocialLogin> call = apiInterface.checkSocialLogin(
                sharedPreferences.getString("level1", ""),
                sharedPreferences.getString("level2", ""),
                socialId,
                social_user_id,
                user_email);
        call.enqueue(new Callback<CheckSocialLogin>() {
            @Override
            public void onResponse(Call<CheckSocialLogin> call, Response<CheckSocialLogin> response) {
                prog_signup.setVisibility(View.GONE);
                // The progress bar is hidden before this guard, and the guard stops the response
                // from touching views or starting activities once the fragment is detached.
                if (response.body() == null || !isAdded()) {
                    return;
                }
                // check for the old user for mobNumber
                if (response.body().getStatus() == 1) {
                    if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("is_logged_in", true);
                        editor.putString("user_id", String.valueOf(response.body().getData().get(0).getId()));
                        editor.putString("username", response.body().getData().get(0).getName());
                        editor.putString("user_mail", response.body().getData().get(0).getEmail());
                        editor.putString("user_mobile", response.body().getData().get(0).getMobile_number());
                        editor.putString("vauchar_id", response.body().getData().get(0).getVouchar_id());
                        // commit writes synchronously, so saveSelectedVechicle and
                        // updateUserInfoForChat read the user_id, name, email and mobile just
                        // stored.
                        editor.commit();

                        userId = String.valueOf(response.body().getData().get(0).getId());
                        saveSelectedVechicle();
                        updateUserInfoForChat();

                        // Ties the returned account id to this device in MoEHelper before the main
                        // screen opens.
                        MoEHelper.getInstance(FacebookSdk.getApplicationContext()).setUniqueId(userId);

                        Intent mainIntent = new Intent(mContext, MainActivity.class);
                        startActivity(mainIntent);
                    }
                } else if (response.body().getStatus() == 2) {
                    if (response.body().getData().size() > 1) {
                        secondUserMob = response.body().getData().get(1).getMobile_number();
                        secondUserEmail = response.body().getData().get(1).getEmail();
                        // The trimmed mobile of the second entry is what the second row sends to
                        // OtpActivity as mob_num.
                        mobNoOldUser = response.body().getData().get(1).getMobile_no().trim();
                        showOldUserDailogBox(1, String.valueOf(response.body().getData().get(0).getMobile_number()), user_email, "", "" + response.body().getData().get(0).getMobile_no(), 1);
                    } else
                        showOldUserDailogBox(1, String.valueOf(response.body().getData().get(0).getMobile_number()), user_email, "", "" + response.body().getData().get(0).getMobile_no(), 0);
                }
                else
                    Log.e("data", response.body().getMsg());
            }

            @Override
            public void onFailure(Call<CheckSocialLogin> call, Throwable t) {
                // On network failure only the progress bar is reset; the user can tap a sign-in
                // button again.
                prog_signup.setVisibility(View.GONE);
                Log.e("API Failure", t.toString());
            }
        });
    }

    //pass the stored user details to Freshchat
    private void updateUserInfoForChat() {
        try {
            // Fetches the current chat user, changes its fields and then sets it back, so
            // unchanged fields stay as they were.
            FreshchatUser user = Freshchat.getInstance(FacebookSdk.getApplicationContext()).getUser();

            // Reloads the same preferences file so the values committed just before this call are
            // read.
            sharedPreferences = mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);

            user.setFirstName(sharedPreferences.getString("username", ""));
            user.setLastName("");
            user.setEmail(sharedPreferences.getString("user_mail", ""));
            // The stored mobile is sent with a fixed country prefix, and the last name is cleared.
            user.setPhone("+91", sharedPreferences.getString("user_mobile", ""));

            Freshchat.getInstance(FacebookSdk.getApplicationContext()).setUser(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * method to save the selected vehicle for the user
     * */
    private void saveSelectedVechicle() {
        prog_signup.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        // Sends the brand and model chosen earlier with the user_id the caller has just committed.
        Call<Addvehicle> call = apiInterface.addVehicle(
                sharedPreferences.getString("level1", ""),
                sharedPreferences.getString("level2", ""),
                sharedPreferences.getString("selected_brand_id", ""),
                sharedPreferences.getString("selected_model_id", ""),
                sharedPreferences.getString("user_id", "")
        );
        call.enqueue(new Callback<Addvehicle>() {
            @Override
            public void onResponse(Call<Addvehicle> call, Response<Addvehicle> response) {
                prog_signup.setVisibility(View.GONE);
                // On status 1 the returned vehicle id is stored under vehicle_id_for_booking for
                // later booking screens.
                if (response.body() != null && response.body().getStatus() == 1) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("vehicle_id_for_booking", response.body().getData().getVehicle_id());
                    editor.commit();
                    Log.e("success", "" + response.body().getMsg());

                } else if (response.body() != null) {
                    // Any other status shows the server message; a null body shows nothing.
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Addvehicle> call, Throwable t) {
                // A network failure is only logged; login has already moved on regardless.
                Log.e("onFailure", "" + t);

                prog_signup.setVisibility(View.GONE);
            }
        });
    }

    private void doSignUpProcess(final String name, final String email, final String mobile) {

        // Sign-up always goes through the referral check first, even when no code was entered.
        checkReferalCode(name, email, mobile);

    }

    private void checkReferalCode(final String name, final String email, final String mobile) {
        // An empty referral field skips the server check and signs up with an empty code.
        if (referral_et.getText().length() == 0) {
            nextProcess(name, email, mobile, "");
        } else {
            // The code check uses the context-based client and the auth token from SplashActivity,
            // unlike the other calls here.
            ApiInterface apiInterface = RetrofitClient.getClient(FacebookSdk.getApplicationContext()).create(ApiInterface.class);
            Call<VaucharResponse> call = apiInterface.checkVaucherCode(
                    SplashActivity.getAuthToken(),
                    referral_et.getText().toString()
            );
            call.enqueue(new Callback<VaucharResponse>() {
                @Override
                public void onResponse(Call<VaucharResponse> call, Response<VaucharResponse> response) {
                    // Count 1 means the code exists, so sign-up continues with the trimmed code;
                    // count 0 shows a toast, and any other count or an unsuccessful HTTP response
                    // does nothing.
                    if (response.isSuccessful()) {
                        if (response.body().getCount() == 1) {
                            nextProcess(name, email, mobile, referral_et.getText().toString().trim());
                        } else if (response.body().getCount() == 0) {
                            Toast.makeText(mContext, "Invalid Code", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<VaucharResponse> call, Throwable t) {
                    // On failure sign-up does not start, and the user has to tap the button again.
                    Log.e("test", "check referal code api failed" + t.toString());
                }
            });
        }
    }

    private void nextProcess(final String name, final String email, final String mobile, final String code) {
        prog_signup.setVisibility(View.VISIBLE);
        // Reads the level values again at call time so they are current even after another screen
        // changes them.
        sharedPreferences = mContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        level_one = sharedPreferences.getString("level1", "");
        level_two = sharedPreferences.getString("level2", "");
        ApiInterface apiInterface = RetroClient.getClient().create(ApiInterface.class);
        Log.e("Data", level_one + "----" + level_two + "---" + name + email + mobile);
        // An empty or null email selects the overload without an email; for example, name "Asha",
        // email "" and a mobile call the four-argument version.
        Call<RegisterUserSignUp> call = (email != null && email.length() > 0) ? apiInterface.signUpUser(level_one, level_two, name, email, mobile)
                : apiInterface.signUpUser(level_one, level_two, name, mobile);

        call.enqueue(new Callback<RegisterUserSignUp>() {
            @Override
            public void onResponse(Call<RegisterUserSignUp> call, Response<RegisterUserSignUp> response) {
                prog_signup.setVisibility(View.GONE);
                // The progress bar is hidden first; the guard keeps a detached fragment from
                // opening activities.
                if (response.body() == null || !isAdded()) {
                    return;
                }
                // Status 1: the typed details are saved, then OtpActivity receives the social
                // origin and profile fields plus the validated referral code.
                if (response.body().getStatus() == 1) {

                    saveUserInfo();

                    Intent otpIntent = new Intent(getContext(), OtpActivity.class);
                    otpIntent.putExtra("socialId", socialId);
                    otpIntent.putExtra("social_user_id", social_user_id);
                    otpIntent.putExtra("gender", gender);
                    otpIntent.putExtra("city", city);
                    otpIntent.putExtra("age", age);
                    otpIntent.putExtra("code", code);
                    startActivity(otpIntent);

                } else if (response.body().getStatus() == 0) {
                    prog_signup.setVisibility(View.GONE);
                    if (response.body() != null && response.body().getData() != null)
                        Toast.makeText(mContext, response.body().getData().getError_msg(), Toast.LENGTH_LONG).show();
                }
                //check for the accound already exists with this number.
                else if (response.body().getStatus() == 2) {
                    prog_signup.setVisibility(View.GONE);

                    if (response.body().getData().getUserDetails() != null) {
                        Log.e("UserData", response.body().getData().getUserDetails().getEmail_id());
                        showOldUserDailogBox(1, response.body().getData().getUserDetails().getMobile_number(), response.body().getData().getUserDetails().getEmail_id(), code, mobile, 0);
                    }
                }
            }

            @Override
            public void onFailure(Call<RegisterUserSignUp> call, Throwable t) {
                Log.e("Failure", t.toString());
                prog_signup.setVisibility(View.GONE);
            }
        });
    }

    private void saveUserInfo() {
        // Records the sign-up time in MoEHelper as the current date.
        MoEHelper.getInstance(getActivity()).setUserAttribute("signedUpOn", new Date());

        // Stores the form texts rather than server data, so later screens see exactly what was
        // typed or prefilled.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("username", name_et.getText().toString());
        editor.putString("user_mail", email_et.getText().toString());
        editor.putString("user_mobile", mobile_et.getText().toString());
        editor.commit();
    }

    /**
     * Checks run in order and stop at the first failure: empty mobile, mobile shorter than 9
     * characters, then empty name. For example "12345678" is rejected and "123456789" passes.
     * Email is never checked.
     */
    private boolean validate() {
        String mobileNumber = mobile_et.getText().toString();
        String userName = name_et.getText().toString();
        if (TextUtils.isEmpty(mobileNumber)) {
            Toast.makeText(mContext, "Phone number field cannot be left blank", Toast.LENGTH_LONG).show();
            return false;
        } else if (mobileNumber.length() < 9) {
            Toast.makeText(mContext, "The Phone Number you entered is incorrect", Toast.LENGTH_LONG).show();
            return false;
        } else if (TextUtils.isEmpty(userName)) {
            Toast.makeText(mContext, "Name field cannot be left blank", Toast.LENGTH_LONG).show();
            return false;
        } else
            return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook callback manager first; only RC_SIGN_IN is then
        // treated as a Google result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // A failed or cancelled Google task only prints its exception and leaves the form
            // unchanged.
            if (task.isSuccessful()) {
                GoogleSignInAccount account = task.getResult();
                handleSignInResult(account);
            } else
                task.getException().printStackTrace();
        }
    }

    private void handleSignInResult(GoogleSignInAccount account) {
        Log.d(TAG, "handleSignInResult:" + account);
        // A null account leaves the form and the social fields unchanged.
        if (account != null) {
            Log.e(TAG, "display name: " + account.getDisplayName());

            String personName = account.getDisplayName();
            String personEmail = account.getEmail();
            String personId = account.getId();
            Uri personPhoto = account.getPhotoUrl();

            name_et.setText(personName);
            email_et.setText(personEmail);
            // Marks the form as Google-sourced so later calls send socialId 2 with the Google
            // account id.
            socialId = socialIdGoogle;
            social_user_id = personId;

            // The profile photo is optional and is stored only when the account has one.
            if (personPhoto != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("user_profile_url", personPhoto.toString());
                editor.commit();
            }
            // The Google email may be null, and it is passed to the old-user check as given.
            callCheckOldUser(socialIdGoogle, personEmail);
        }
    }

    @Override
    public void onStart() {
        // Adds nothing to the default start behaviour.
        super.onStart();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }

    /**
     * mobile and email are only shown in the dialog, mob_num is the number OtpActivity receives,
     * oldUser is forwarded as an extra, and showOtherOptions 1 shows the second account row.
     */
    private void showOldUserDailogBox(int oldUser, String mobile, String email, String referral_code, String mob_num, int showOtherOptions) {
        Log.e("LoginData", mob_num);
        View v = getLayoutInflater().inflate(R.layout.dailog_old_user, null);
        CustomButton ok = v.findViewById(R.id.okBtnOldUser);
        CustomButton cancel = v.findViewById(R.id.cancelBtnOldUser);
        CustomTextView mob = v.findViewById(R.id.mobileOldUser);
        CustomTextView tagLine = v.findViewById(R.id.taglineOldUser);
        mob.setText(mobile);
        ((CustomTextView) v.findViewById(R.id.emailOldUser)).setText(email);
        RelativeLayout userOne = v.findViewById(R.id.userOne);
        RelativeLayout userSecond = v.findViewById(R.id.userSecond);

        // In two-account mode the OK button is hidden and each row is the choice; the first row
        // reuses OK's click listener, which is set further down before any tap can happen.
        if (showOtherOptions == 1) {
            userSecond.setVisibility(View.VISIBLE);
            ok.setVisibility(View.GONE);
            tagLine.setText("Multiple Accounts Detected. Please choose your Account to procced");
            ((CustomTextView) v.findViewById(R.id.mobileOldUserSecond)).setText(secondUserMob);
            ((CustomTextView) v.findViewById(R.id.emailOldUserSecond)).setText(secondUserEmail);
            userOne.setOnClickListener(view -> {
                ok.performClick();
            });
            // The second row opens OTP with the second account's mobile kept in mobNoOldUser
            // instead of mob_num.
            userSecond.setOnClickListener(view -> {
                saveUserInfo();

                Intent intent = new Intent(getContext(), OtpActivity.class);
                intent.putExtra("oldUser", oldUser);
                intent.putExtra("mob_num", mobNoOldUser);
                intent.putExtra("socialId", socialId);
                intent.putExtra("social_user_id", social_user_id);
                intent.putExtra("gender", gender);
                intent.putExtra("city", city);
                intent.putExtra("age", age);
                intent.putExtra("code", referral_code);
                startActivity(intent);
            });
        } else
            userOne.setClickable(false);

        // The dialog layout was inflated with no parent, so the builder supplies its window.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(v);
        cancel.setOnClickListener(view -> dialog.dismiss());
        ok.setOnClickListener(view -> {
            saveUserInfo();

            Intent intent = new Intent(getContext(), OtpActivity.class);
            intent.putExtra("oldUser", oldUser);
            intent.putExtra("mob_num", mob_num);
            intent.putExtra("socialId", socialId);
            intent.putExtra("social_user_id", social_user_id);
            intent.putExtra("gender", gender);
            intent.putExtra("city", city);
            intent.putExtra("age", age);
            intent.putExtra("code", referral_code);
            startActivity(intent);
        });
        // Not cancelable, so back or an outside tap cannot close it; only the cancel button or a
        // choice leaves the dialog.
        builder.setCancelable(false);
        dialog = builder.create();
        // The animation style is set on the created dialog's window before show.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }
}
