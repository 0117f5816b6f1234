package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the voucher service's /customers: the number of matches and the matching customers.
 */
public class VaucharResponse {
    @SerializedName("count")
    private int count;

    @SerializedName("data")
    private List<VaucharData> data;

    public int getCount() {
        return count;
    }

    public List<VaucharData> getData() {
        return data;
    }
}
