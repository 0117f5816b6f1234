package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of /get_costing/{vehicleId}/{id}: status, msg and the service packages with prices.
 */
public class CostData {
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private CostDataPackage data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public CostDataPackage getData() {
        return data;
    }
}
