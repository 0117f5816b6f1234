package com.talvito.projects.models.offer;

import com.google.gson.annotations.SerializedName;

/**
 * The primary or secondary service of an offer. The prices are boxed so that absent keys stay
 * null and an empty object serializes back to "{}".
 */
public class Service {
    @SerializedName("service_name")
    private String serviceName;

    @SerializedName("total")
    private Float total;

    @SerializedName("discount")
    private Float discount;

    @SerializedName("gst")
    private Float gst;

    public String getService_name() {
        return serviceName;
    }

    public Float getTotal() {
        return total;
    }

    public Float getDiscount() {
        return discount;
    }

    public Float getGst() {
        return gst;
    }
}
