package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of /getOffers/: status and the offers shown in the home slider.
 */
public class GetOffers {
    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private List<OfferData> offerData;

    public int getStatus() {
        return status;
    }

    public List<OfferData> getOfferData() {
        return offerData;
    }
}
