/*
 * Signs existing users in through the Sign In tab and the OTP screen it opens. Accounts are made
 * beforehand with existingUser, and the current code is fetched from the backend with newOtp, so
 * tests enter a code the server accepts. signIn types the mobile, taps the button and returns the
 * opened OtpActivity; after verification, tests read the session values the app wrote to shared
 * preferences. The pdu helper builds a raw SMS so that the SMS-received broadcast fills in the
 * code without typing.
 */
package com.talvito.projects;

import static com.talvito.projects.SignUpTest.existingUser;
import static com.talvito.projects.SignUpTest.loginRegister;
import static com.talvito.projects.SignUpTest.newOtp;
import static com.talvito.projects.SignUpTest.next;
import static com.talvito.projects.SignUpTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;

import com.talvito.projects.activity.LoginRegister;
import com.talvito.projects.activity.MainActivity;
import com.talvito.projects.activity.OtpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Sign-in on LoginRegister's Sign In tab (fragments/Login) and the OTP screen it opens (OtpActivity). */
public class SignInTest extends JobSupport {

    @Test
    public void signInWithTheRightCodeLogsInAndSavesTheCar() {
        LoginRegister screen = loginRegister();
        String id = existingUser("Nisha", "", "9200000010");
        OtpActivity otp = signIn(screen, "9200000010");
        assertEquals("We have sent a verification code to 9200000010", text(otp, R.id.messageTxt));
        // Reading through getAll checks that the stored value is a Boolean true, where getBoolean
        // would throw on a value of another type.
        assertEquals(Boolean.TRUE, prefs().getAll().get("OtpThruLogin"));

        type(otp, R.id.otpEditTxt, newOtp("9200000010"));
        otp.findViewById(R.id.verifyOtp).performClick();
        next(otp, MainActivity.class);
        assertTrue(prefs().getBoolean("is_logged_in", false));
        assertEquals(id, prefs().getString("user_id", ""));
        assertEquals(id, prefs().getString("vauchar_id", ""));
        // A plain sign-in gives 100 points; the referral sign-up in SignUpTest expects 200.
        assertEquals("100", prefs().getString("vauchar_points", ""));
        // The car id is saved after a separate asynchronous call, hence the waitFor.
        waitFor(() -> !prefs().getString("vehicle_id_for_booking", "").isEmpty());
    }

    @Test
    public void unknownMobileIsToldToSignUp() {
        LoginRegister screen = loginRegister();
        type(screen, R.id.login_phone_et, "9200000011");
        screen.findViewById(R.id.generate_otp_btn).performClick();
        waitFor(() -> "This mobile number is not registered. Please sign up first".equals(ShadowToast.getTextOfLatestToast()));
        // An unregistered mobile gets only the toast and no OTP screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void wrongCodeIsRefusedAndANewOneCanBeAskedAfterTheCountdown() {
        LoginRegister screen = loginRegister();
        existingUser("Kabir", "", "9200000012");
        OtpActivity otp = signIn(screen, "9200000012");
        // A wrong code is rejected with a toast and leaves the user logged out.
        type(otp, R.id.otpEditTxt, "0000");
        otp.findViewById(R.id.verifyOtp).performClick();
        waitFor(() -> "The OTP you entered is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().getBoolean("is_logged_in", false));
        assertNull(shadowOf(otp).getNextStartedActivity());

        // Advances the main looper clock by 60 seconds so that the resend countdown ends; the
        // timer view sends a new code only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        otp.findViewById(R.id.timer).performClick();
        waitFor(() -> "Your Otp is Sent T0: 9200000012".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void codeOfTheSmsIsFilledInAndVerified() {
        LoginRegister screen = loginRegister();
        existingUser("Tara", "", "9200000013");
        OtpActivity otp = signIn(screen, "9200000013");
        String code = newOtp("9200000013");
        // The broadcast carries one PDU in "pdus" and the "3gpp" format; the message text begins
        // with the code the app must pick out.
        app().sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu(code + " is your verification code")}).putExtra("format", "3gpp"));
        next(otp, MainActivity.class);
        // The code read from the SMS must be in the OTP field.
        assertEquals(code, text(otp, R.id.otpEditTxt));
        assertTrue(prefs().getBoolean("is_logged_in", false));
    }

    /** Signs in with the mobile on the Sign In tab and opens the OTP screen it starts. */
    private static OtpActivity signIn(LoginRegister screen, String mobile) {
        type(screen, R.id.login_phone_et, mobile);
        screen.findViewById(R.id.generate_otp_btn).performClick();
        return open(screen, OtpActivity.class);
    }

    /** A 3GPP SMS-DELIVER PDU from sender 1234 with the text in UCS-2, as the radio hands it over. */
    private static byte[] pdu(String text) {
        // UTF-16BE gives two bytes per character, so a 30-character text makes a 60-byte body.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The fixed 15-byte header is written unchanged.
        pdu.write(new byte[]{0x00, 0x04, 0x04, (byte) 0x81, 0x21, 0x43, 0x00, 0x08, 0x52, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00}, 0, 15);
        // write(int) keeps only the low eight bits, so the length byte is correct only for bodies
        // up to 255 bytes, i.e. 127 characters.
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }
}
