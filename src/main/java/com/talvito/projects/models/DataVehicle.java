/*
 * Holder for one vehicle id string, decoded by Gson from vehicle_id and replaceable through its
 * setter.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class DataVehicle {
    @SerializedName("vehicle_id")
    private String vehicle_id;

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }
}
