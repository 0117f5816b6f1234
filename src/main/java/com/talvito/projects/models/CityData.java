/*
 * Gson target for a status, a message and a list of CityResponse entries.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityData {
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private List<CityResponse> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null when the reply carries no data key, so check it before iterating.
     */
    public List<CityResponse> getData() {
        return data;
    }
}
