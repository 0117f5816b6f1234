package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

/**
 * Status and msg reply of /enquiry, /multiple_cart_delete, /payment_success and
 * /request_live_feed.
 */
public class EnquiryData {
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
