package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

/**
 * One offer of /getOffers/: its id and the image file shown in the slider.
 */
public class OfferData {
    @SerializedName("id")
    private int id;

    @SerializedName("image")
    private String image;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
