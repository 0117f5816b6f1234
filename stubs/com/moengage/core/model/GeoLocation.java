package com.moengage.core.model;

/**
 * Stand-in for the MoEngage SDK's GeoLocation (the SDK is not served here, so a small working
 * replacement takes its place): a location as a user attribute.
 */
public class GeoLocation {

    public final double latitude;
    public final double longitude;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
