package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/*
 * Stand-in for a Google Maps camera move (the map can't be had here, see GoogleMap): the point
 * the camera is to centre on.
 */
public class CameraUpdate {

    final LatLng mTarget;

    CameraUpdate(LatLng target) {
        mTarget = target;
    }
}
