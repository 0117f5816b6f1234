package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's LatLng (the map needs the Google Play services renderer, which this
 * build does not have): a point on the map.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
