package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One car model of a Brand. Serializable because the list travels as an intent extra.
 */
public class ModelData implements Serializable {
    @SerializedName("id")
    private String id;

    @SerializedName("model_name")
    private String modelName;

    @SerializedName("manufacturer_id")
    private String manufacturerId;

    public String getId() {
        return id;
    }

    public String getModel_name() {
        return modelName;
    }

    public String getManufacturer_id() {
        return manufacturerId;
    }
}
