package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

/**
 * One booked item of /booking_summary. Amount and gst are numbers; the discount arrives as a
 * numeric String.
 */
public class CartSummaryData {
    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("discount_amount")
    private String discountAmount;

    @SerializedName("amount")
    private double amount;

    @SerializedName("gst")
    private double gst;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDiscount_amount() {
        return discountAmount;
    }

    public double getAmount() {
        return amount;
    }

    public double getGst() {
        return gst;
    }
}
