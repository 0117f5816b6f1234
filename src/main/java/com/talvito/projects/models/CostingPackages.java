package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One service package of /get_costing. Ids and prices arrive as Strings; not_to_add and
 * to_be_removed are comma-separated service ids or null. The package contents (key "pckg") are an
 * ArrayList because they are passed on as a Serializable intent extra.
 */
public class CostingPackages {
    @SerializedName("service_id")
    private String serviceId;

    @SerializedName("service_title")
    private String serviceTitle;

    @SerializedName("title")
    private String title;

    @SerializedName("desc")
    private String desc;

    @SerializedName("heading")
    private List<String> heading;

    @SerializedName("grand_total")
    private String grandTotal;

    @SerializedName("gst")
    private String gst;

    @SerializedName("img")
    private String img;

    @SerializedName("not_to_add")
    private String notToAdd;

    @SerializedName("to_be_removed")
    private String toBeRemoved;

    @SerializedName("pckg")
    private ArrayList<PackageDetail> packageDetailArrayList;

    public String getService_id() {
        return serviceId;
    }

    public String getService_title() {
        return serviceTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getHeading() {
        return heading;
    }

    public String getGrand_total() {
        return grandTotal;
    }

    public String getGst() {
        return gst;
    }

    public String getImg() {
        return img;
    }

    public String getNot_to_add() {
        return notToAdd;
    }

    public String getTo_be_removed() {
        return toBeRemoved;
    }

    public ArrayList<PackageDetail> getPackageDetailArrayList() {
        return packageDetailArrayList;
    }
}
