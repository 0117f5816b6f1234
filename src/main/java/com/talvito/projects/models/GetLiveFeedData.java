/*
 * Gson target for a status, a message and a list of LiveFeedResponse entries, with getters and no
 * setters.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetLiveFeedData {
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private List<LiveFeedResponse> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<LiveFeedResponse> getData() {
        return data;
    }
}
