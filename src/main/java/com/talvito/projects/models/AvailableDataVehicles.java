/*
 * Describes one vehicle entry decoded by Gson, with every field kept as a string, the identifiers
 * included. The id, type id, model name and manufacturer name can be reset through setters. Model
 * id, vehicle number and last-service text have only getters, so they keep their decoded values.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class AvailableDataVehicles {
    @SerializedName("id")
    private String id;

    /**
     * Kept as text even though it holds an identifier, so compare it with equals rather than
     * numerically.
     */
    @SerializedName("vehicle_type_id")
    private String vehicle_type_id;

    @SerializedName("model_id")
    private String model_id;

    @SerializedName("model_name")
    private String model_name;

    @SerializedName("manufacturer_name")
    private String manufacturer_name;

    @SerializedName("vehicle_number")
    private String vehicle_number;

    /**
     * Raw text as received; nothing here parses it as a date.
     */
    @SerializedName("lastservice")
    private String lastservice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVehicle_type_id() {
        return vehicle_type_id;
    }

    public void setVehicle_type_id(String vehicle_type_id) {
        this.vehicle_type_id = vehicle_type_id;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getManufacturer_name() {
        return manufacturer_name;
    }

    public void setManufacturer_name(String manufacturer_name) {
        this.manufacturer_name = manufacturer_name;
    }

    public String getModel_id() {
        return model_id;
    }

    public String getVehicle_number() {
        return vehicle_number;
    }

    public String getLastservice() {
        return lastservice;
    }
}
