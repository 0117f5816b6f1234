/*
 * Gson fills both fields from the keys status and data. A missing status stays 0, and a missing
 * data key leaves the vehicle list null.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of /vehicle_list/{id}: status and the user's vehicles.
 */
public class AllVehicleData {
    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private List<AvailableDataVehicles> data;

    public int getStatus() {
        return status;
    }

    public List<AvailableDataVehicles> getData() {
        return data;
    }
}
