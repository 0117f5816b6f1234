/*
 * Gson envelope for one offer's details: a status, a message and an OfferDescriptionData body read
 * from data.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class GetOfferDescription {

    /**
     * Null when the data key is missing, so check it before reading its fields.
     */
    @SerializedName("data")
    private OfferDescriptionData offerDescriptionData;

    @SerializedName("msg")
    private String msg;

    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public OfferDescriptionData getOfferDescriptionData() {
        return offerDescriptionData;
    }
}
