package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of /register/: status 1 (registered), 0 (error in data.error_msg) or 2 (the number
 * already has an account, in data.user).
 */
public class RegisterUserSignUp {
    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }
}
