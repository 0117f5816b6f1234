/*
 * Signs new users up through the Sign Up tab, covers the Facebook and Google buttons, and holds
 * the static helpers that SignInTest imports. loginRegister opens LoginRegister after the app
 * start and car choice a new install goes through; existingUser and newOtp set up accounts and
 * codes by calling the backend directly; type, googleSignIn and oldUserDialog drive the form and
 * its dialog. Tests then check started activities and their extras, toasts, shared preferences,
 * and the user data handed to Freshchat and MoEngage. The error tests run their taps inside
 * backendFails and check that no screen was started.
 */
package com.talvito.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.freshchat.consumer.sdk.Freshchat;
import com.moengage.core.analytics.MoEAnalyticsHelper;
import com.talvito.projects.activity.LoginRegister;
import com.talvito.projects.activity.MainActivity;
import com.talvito.projects.activity.OtpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-up and social sign-in on LoginRegister's Sign Up tab (fragments/Register), after a car is
 * chosen; its helpers serve SignInTest too.
 */
public class SignUpTest extends JobSupport {

    @Test
    public void signUpWithAFriendsReferralCodeEarnsTheBonus() {
        LoginRegister screen = loginRegister();
        // The referral code is the fixed prefix followed by the friend's user id.
        String code = "RAVI" + existingUser("Ravi", "", "9200000001");
        type(screen, R.id.signup_name, "Meena");
        type(screen, R.id.signup_mobile, "9200000002");
        type(screen, R.id.signup_referral, code);
        screen.findViewById(R.id.signup_generate_otp).performClick();
        // The OTP screen opens only after the referral code is accepted.
        OtpActivity otp = open(screen, OtpActivity.class);

        type(otp, R.id.otpEditTxt, newOtp("9200000002"));
        otp.findViewById(R.id.verifyOtp).performClick();
        next(otp, MainActivity.class);
        // A referral sign-up gives 200 points, against 100 for a plain sign-in.
        assertEquals("200", prefs().getString("vauchar_points", ""));
    }

    @Test
    public void refusedSignUpsStayOnTheForm() {
        LoginRegister screen = loginRegister();
        existingUser("Asha", "asha@example.com", "9200000003");
        type(screen, R.id.signup_name, "Kiran");
        type(screen, R.id.signup_mobile, "9200000004");
        // An unknown referral code is refused with its own toast.
        type(screen, R.id.signup_referral, "NOPE1");
        screen.findViewById(R.id.signup_generate_otp).performClick();
        waitFor(() -> "Invalid Code".equals(ShadowToast.getTextOfLatestToast()));

        // The referral is cleared so that the next tap gets past the code check and reaches the
        // email check.
        type(screen, R.id.signup_referral, "");
        type(screen, R.id.signup_email, "asha@example.com");
        screen.findViewById(R.id.signup_generate_otp).performClick();
        waitFor(() -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused tap may start a screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void knownMobileIsOfferedItsAccount() {
        LoginRegister screen = loginRegister();
        existingUser("Vikram", "", "9200000005");
        type(screen, R.id.signup_name, "Vikram");
        type(screen, R.id.signup_mobile, "9200000005");
        screen.findViewById(R.id.signup_generate_otp).performClick();
        // A mobile that is already registered gets the old-user dialog instead of an OTP screen,
        // and the dialog shows that mobile.
        Dialog dialog = oldUserDialog("9200000005");

        dialog.findViewById(R.id.okBtnOldUser).performClick();
        // Confirming the dialog starts the OTP screen with the mobile as mob_num.
        Intent intent = next(screen, OtpActivity.class);
        assertEquals("9200000005", intent.getStringExtra("mob_num"));
        // Building the OTP screen from that intent sends a code, which the toast reports.
        Robolectric.buildActivity(OtpActivity.class, intent).setup();
        waitFor(() -> "Your Otp is Sent T0: 9200000005".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void facebookLoginOfALinkedAccountLogsInDirectly() {
        LoginRegister screen = loginRegister();
        // The account is made without email, and check_otp links social id 1 with this social user
        // id to it, so the Facebook button can find a linked account.
        backend("/register/", "name", "Test User", "mob_number", "9200000006");
        String id = backend("/check_otp/", "mob_number", "9200000006", "otp", newOtp("9200000006"),
                "social_id", "1", "social_user_id", "1000000000000001").getAsJsonObject("data").get("id").getAsString();

        // One tap goes straight to MainActivity, with no OTP screen.
        screen.findViewById(R.id.login_button).performClick();
        next(screen, MainActivity.class);
        assertTrue(prefs().getBoolean("is_logged_in", false));
        assertEquals(id, prefs().getString("user_id", ""));
        waitFor(() -> !prefs().getString("vehicle_id_for_booking", "").isEmpty());
        // The signed-in user's phone must reach Freshchat and the user id must reach MoEngage as
        // unique_id.
        assertEquals("9200000006", Freshchat.getInstance(app()).getUser().getPhone());
        assertEquals(id, MoEAnalyticsHelper.INSTANCE.getUserAttributes().get("unique_id"));
    }

    @Test
    public void googleSignInOfANewAccountSignsUpAndOfAKnownEmailOffersTheAccount() {
        LoginRegister screen = loginRegister();
        googleSignIn(screen);
        // The progress bar hides once the Google result has been checked against the backend.
        waitFor(() -> screen.findViewById(R.id.progress_signup).getVisibility() == View.GONE);
        // The Google result carries no mobile, so the user types one.
        type(screen, R.id.signup_mobile, "9200000007");
        screen.findViewById(R.id.signup_generate_otp).performClick();
        Intent intent = next(screen, OtpActivity.class);
        // Google sign-ups carry socialId 2 and the social user id, where the Facebook link above
        // uses 1.
        assertEquals(2, intent.getIntExtra("socialId", 0));
        assertEquals("1000000000000001", intent.getStringExtra("social_user_id"));
        assertEquals("test.user@example.com", prefs().getString("user_mail", ""));

        // An account now exists with the Google account's email, so the second Google sign-in must
        // offer that account, whose mobile the dialog shows.
        existingUser("Test User", "test.user@example.com", "9200000008");
        googleSignIn(screen);
        oldUserDialog("9200000008");
    }

    @Test
    public void anErrorReplyLeavesTheFormAsItIs() {
        LoginRegister screen = loginRegister();
        type(screen, R.id.signup_name, "Nina");
        type(screen, R.id.signup_mobile, "9200000009");
        View progress = screen.findViewById(R.id.progress_signup);
        // Both requests fail, and the progress bar must hide after each one.
        backendFails(() -> {
            screen.findViewById(R.id.signup_generate_otp).performClick();
            waitFor(() -> progress.getVisibility() == View.GONE);
            googleSignIn(screen);
            waitFor(() -> progress.getVisibility() == View.GONE);
        });
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void leavingBeforeTheServerAnswersOpensNothing() {
        LoginRegister screen = loginRegister();
        // This mobile is registered, so the sign-in tap below would otherwise open an OTP screen.
        existingUser("Omar", "", "9200000014");
        type(screen, R.id.signup_name, "Nina");
        type(screen, R.id.signup_mobile, "9200000015");
        screen.findViewById(R.id.signup_generate_otp).performClick();
        type(screen, R.id.login_phone_et, "9200000014");
        screen.findViewById(R.id.generate_otp_btn).performClick();
        // Each form is left before its reply arrives; settle then lets the replies land, and
        // nothing may start.
        for (Fragment form : screen.getSupportFragmentManager().getFragments()) {
            leave(form);
        }
        settle(1000);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aServerErrorOnTheOtpKeepsTheOtpScreen() {
        startApp();
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class,
                new Intent(app(), OtpActivity.class).putExtra("oldUser", 0)).setup().get();
        backendFails(() -> {
            type(otp, R.id.otpEditTxt, "1234");
            otp.findViewById(R.id.verifyOtp).performClick();
            // The progress bar hiding marks that the failed reply was handled.
            waitFor(() -> !otp.findViewById(R.id.progress_bar).isShown());
            assertNull(shadowOf(otp).getNextStartedActivity());
        });
    }

    /** Opens the sign-in screens as ModelAdapterNew does once a new install has chosen its car. */
    static LoginRegister loginRegister() {
        // Steps run in this order: the app is started, the car is chosen, the model id is saved,
        // and then the screen is built with the model, brand and model name extras.
        startApp();
        chooseSwift();
        prefs().edit().putString("selected_model_id", "101").commit();
        Intent intent = new Intent(app(), LoginRegister.class)
                .putExtra("modelId", "101").putExtra("brandId", "1").putExtra("modelName", "Swift");
        return Robolectric.buildActivity(LoginRegister.class, intent).setup().get();
    }

    /** A user an earlier sign-up made (backend calls only, no session here); returns the user id. */
    static String existingUser(String name, String email, String mobile) {
        backend("/register/", "name", name, "email", email, "mob_number", mobile);
        // check_otp with a fresh code completes the registration begun by register and returns the
        // new user's id from its data.
        return backend("/check_otp/", "mob_number", mobile, "otp", newOtp(mobile))
                .getAsJsonObject("data").get("id").getAsString();
    }

    /** The code of the SMS the server sends when asked again. */
    static String newOtp(String mobile) {
        // The backend returns the new code in its reply, so tests can type it.
        return backend("/resend_otp", "mob_number", mobile).getAsJsonObject("data").get("otp").getAsString();
    }

    /**
     * Sets the text directly, with no key events; the id must name an EditText in that activity,
     * or the cast fails.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps "Continue with Google" and returns the sign-in screen's result to the app. */
    private static void googleSignIn(LoginRegister screen) {
        // The tap only records the sign-in intent; getNextStartedActivity takes it off the queue
        // and hands it back as the result, with RESULT_OK and an empty Intent, so later checks see
        // only what the app starts afterwards.
        screen.findViewById(R.id.login_google).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
    }

    private static Dialog oldUserDialog(String mobile) {
        // Waits until the newest dialog exists and is showing, then checks that it shows the
        // expected mobile.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(mobile, ((TextView) dialog.findViewById(R.id.mobileOldUser)).getText().toString());
        return dialog;
    }
}
