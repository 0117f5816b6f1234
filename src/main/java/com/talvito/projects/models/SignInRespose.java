package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

/**
 * The user and the sent OTP in the reply of /login and /resend_otp.
 */
public class SignInRespose {
    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("mobile_number")
    private String mobileNumber;

    @SerializedName("otp")
    private long otp;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile_number() {
        return mobileNumber;
    }

    public long getOtp() {
        return otp;
    }
}
