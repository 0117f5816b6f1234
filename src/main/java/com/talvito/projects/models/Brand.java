package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One car maker of /brand_model with its models. The models list is an ArrayList because it is
 * passed on as a Serializable intent extra.
 */
public class Brand {
    @SerializedName("id")
    private String id;

    @SerializedName("manufacturer_name")
    private String manufacturerName;

    @SerializedName("models")
    private ArrayList<ModelData> models;

    public String getId() {
        return id;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public ArrayList<ModelData> getModels() {
        return models;
    }
}
