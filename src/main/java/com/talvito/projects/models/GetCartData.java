/*
 * Gson envelope for the cart: a status, a message and the CartData body.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class GetCartData {

    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    /**
     * Public field that is also read through getData; it is null when the reply has no data key.
     */
    @SerializedName("data")
    public CartData data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public CartData getData() {
        return data;
    }
}
