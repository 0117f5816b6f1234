package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of /vehicle_details_insert: status, msg and the id of the saved vehicle.
 */
public class Addvehicle {
    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private DataVehicle data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataVehicle getData() {
        return data;
    }
}
