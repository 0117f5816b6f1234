/*
 * Gson target for one cart line: service and model ids, name, image reference, and price with GST.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class CartItemList {
    @SerializedName("service_id")
    private String serviceId;
    @SerializedName("model_id")
    private String modelId;
    /**
     * A primitive double, as is gst, so a missing key decodes to 0.0 rather than null. Binary
     * floating point can also round: for example, 0.1 + 0.2 does not equal 0.3.
     */
    @SerializedName("amount")
    private double amount;
    @SerializedName("gst")
    private double gst;
    @SerializedName("name")
    private String name;
    @SerializedName("img")
    private String img;

    public String getServiceId() {
        return serviceId;
    }

    public String getModelId() {
        return modelId;
    }

    public double getAmount() {
        return amount;
    }

    public double getGst() {
        return gst;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
