/*
 * Gson target carrying only a status number and a message text; if the status key is missing, the
 * field stays 0.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class DeleteItemFromCart {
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
