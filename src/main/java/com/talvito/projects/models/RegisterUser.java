package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of /add_app_id: status, msg and the level_one/level_two header values in data.headers.
 */
public class RegisterUser {
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private DataSignUp data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataSignUp getData() {
        return data;
    }
}
