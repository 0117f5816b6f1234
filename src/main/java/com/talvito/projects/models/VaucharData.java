/*
 * Gson maps one customer object onto four String fields, so points arrives as text and needs
 * parsing before any arithmetic. Any absent key leaves its field null.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

/**
 * One customer of the voucher service's /customers. Every field is a String.
 */
public class VaucharData {
    @SerializedName("id")
    private String id;

    @SerializedName("referral_code")
    private String referralCode;

    @SerializedName("points")
    private String points;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getReferral_code() {
        return referralCode;
    }

    public String getPoints() {
        return points;
    }

    public String getName() {
        return name;
    }
}
