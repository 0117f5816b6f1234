package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Maps SDK's GoogleMap. The map needs the Google Play services renderer, which
 * this build does not have, so nothing is drawn: the map keeps the markers added to it and the
 * point its camera was last moved to, and getMarkers and getCameraTarget read them.
 */
public class GoogleMap {

    private final List<MarkerOptions> markers = new ArrayList<>();
    private LatLng cameraTarget;

    GoogleMap() {
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    /** The point the camera was last moved to, or null before any move. */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }
}
