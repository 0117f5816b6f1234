/*
 * Gson target for one cart offer: its name and detail text, each null when its key is absent.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class CartOfferList {
    @SerializedName("offer_name")
    private String offerName;
    @SerializedName("detail")
    private String detail;

    public String getOfferName() {
        return offerName;
    }

    public String getDetail() {
        return detail;
    }
}
