/*
 * Gson target for a reply with only a numeric status and a message; an absent status decodes to 0.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class DeleteAllFromCart {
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
