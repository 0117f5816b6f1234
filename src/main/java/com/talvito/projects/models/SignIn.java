/*
 * Wraps a sign-in reply: an integer status, message text and a nested SignInRespose object taken
 * from the "data" key, all with getters only.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class SignIn {
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private SignInRespose data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public SignInRespose getData() {
        return data;
    }
}
