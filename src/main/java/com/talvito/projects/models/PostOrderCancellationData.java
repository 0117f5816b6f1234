package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of /submit_cancel: status and msg.
 */
public class PostOrderCancellationData {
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
