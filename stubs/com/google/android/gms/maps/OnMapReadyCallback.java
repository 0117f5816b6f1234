package com.google.android.gms.maps;

/**
 * Stand-in for the Maps SDK's OnMapReadyCallback (the map needs the Google Play services renderer,
 * which this build does not have).
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
