package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/*
 * Stand-in for the Google Maps clustering utility's item type (the map can't be had here, see
 * ClusterManager).
 */
public interface ClusterItem {
    LatLng getPosition();
}
