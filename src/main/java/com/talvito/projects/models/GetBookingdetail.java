package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of /booking_summary/{book_id}/: status, msg and the booking with its items.
 */
public class GetBookingdetail {
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private GetBookingdetailData data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public GetBookingdetailData getData() {
        return data;
    }
}
