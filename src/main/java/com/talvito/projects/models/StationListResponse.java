/*
 * Describes one station as read from JSON: id, shop name, address, req_pickup as an int, service
 * day, distance, coordinates and an image string. Only stationImg and distanceFrom can be set
 * after parsing.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class StationListResponse {
    @SerializedName("id")
    private int id;
    @SerializedName("shop_name")
    private String shop_name;

    @SerializedName("address")
    private String address;

    @SerializedName("req_pickup")
    private int req_pickup;
    /**
     * Numeric distance from the server, kept apart from the string field distanceFrom below.
     */
    @SerializedName("distance")
    private double distance;
    @SerializedName("service_day")
    private String service_day;
    /**
     * Coordinates arrive as doubles here, while SummaryData keeps its latitude and longitude as
     * strings.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("stationImg")
    private String stationImg;
    /**
     * Carries no SerializedName and is not tied to any annotated key; its value is supplied
     * through setDistanceFrom.
     */
    private String distanceFrom;

    public String getStationImg() {
        return stationImg;
    }

    public void setStationImg(String stationImg) {
        this.stationImg = stationImg;
    }

    public String getDistanceFrom() {
        return distanceFrom;
    }

    public void setDistanceFrom(String distanceFrom) {
        this.distanceFrom = distanceFrom;
    }

    public int getId() {
        return id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getAddress() {
        return address;
    }

    public int getReq_pickup() {
        return req_pickup;
    }

    public String getService_day() {
        return service_day;
    }

    public double getDistance() {
        return distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
