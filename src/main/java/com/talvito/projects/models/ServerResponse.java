package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the voucher service's /verifycredentials: status and msg.
 */
public class ServerResponse {
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
