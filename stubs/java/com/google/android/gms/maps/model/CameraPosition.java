package com.google.android.gms.maps.model;

/*
 * Stand-in for the Google Maps camera position (the map can't be had here, see GoogleMap): where
 * the camera is centred.
 */
public final class CameraPosition {

    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}
