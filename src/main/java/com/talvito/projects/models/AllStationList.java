/*
 * Gson target for a status, a message and a list of station entries read from the data key.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AllStationList {
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private ArrayList<AllStationData> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the decoded ArrayList itself, typed as List, so changes made by callers alter this
     * object's list. Returns null when the reply had no data key.
     */
    public List<AllStationData> getData() {
        return data;
    }
}
