/*
 * Reads a reply with a numeric status and a message from the JSON keys "status" and "msg".
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class SendFeedback {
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
