/*
 * Wraps a station list reply: an integer status, a message and a list of StationListResponse items
 * from the "data" key. The list stays null if that key is absent.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StationList {
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private List<StationListResponse> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<StationListResponse> getData() {
        return data;
    }
}
