/*
 * Gson maps one address object onto five String fields, each null when its key is absent from the
 * reply.
 */
package com.talvito.projects.rest;

import com.google.gson.annotations.SerializedName;

/**
 * One saved address of /address_list, with the fields sent to /add_address.
 */
public class AvailableDataAddress {
    @SerializedName("id")
    private String id;

    @SerializedName("place")
    private String place;

    @SerializedName("locality")
    private String locality;

    /**
     * Read from the JSON key land_mark, and the getter keeps the underscore, so callers use
     * getLand_mark.
     */
    @SerializedName("land_mark")
    private String landMark;

    @SerializedName("area")
    private String area;

    public String getId() {
        return id;
    }

    public String getPlace() {
        return place;
    }

    public String getLocality() {
        return locality;
    }

    public String getLand_mark() {
        return landMark;
    }

    public String getArea() {
        return area;
    }
}
