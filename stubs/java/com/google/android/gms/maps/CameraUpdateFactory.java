package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/*
 * Stand-in for the Google Maps camera moves (the map can't be had here, see GoogleMap). Without a
 * renderer there is no zoom, so fitting bounds centres on them and the padding plays no part.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds.getCenter());
    }
}
