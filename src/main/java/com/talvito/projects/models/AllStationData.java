package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

/**
 * One service station of /getAllServiceStation/, put on the map. Latitude and longitude arrive
 * as Strings and are parsed by the caller.
 */
public class AllStationData {
    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("shop_name")
    private String shopName;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getShop_name() {
        return shopName;
    }
}
