package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

/**
 * One dent-paint service inside a PackageDetailDentPaint. Id, amount and gst arrive as Strings.
 */
public class PackageDataDentPaint {
    @SerializedName("id")
    private String id;

    @SerializedName("service_name")
    private String serviceName;

    @SerializedName("amount")
    private String amount;

    @SerializedName("gst")
    private String gst;

    public String getId() {
        return id;
    }

    public String getService_name() {
        return serviceName;
    }

    public String getAmount() {
        return amount;
    }

    public String getGst() {
        return gst;
    }
}
