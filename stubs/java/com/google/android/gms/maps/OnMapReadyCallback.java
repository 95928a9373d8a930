package com.google.android.gms.maps;

/*
 * Stand-in for the Google Maps ready callback (the map can't be had here, see SupportMapFragment).
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
