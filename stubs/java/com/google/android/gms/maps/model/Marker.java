package com.google.android.gms.maps.model;

import java.util.List;

/*
 * Stand-in for a Google Maps marker (the map can't be had here, see GoogleMap): a title and a
 * position in the map's list of markers; remove takes it off that list.
 */
public final class Marker {

    private final List<Marker> mMapMarkers;
    private final String mTitle;
    private final LatLng mPosition;

    /** Made by GoogleMap.addMarker, which passes its list of markers. */
    public Marker(List<Marker> mapMarkers, String title, LatLng position) {
        mMapMarkers = mapMarkers;
        mTitle = title;
        mPosition = position;
    }

    public String getTitle() {
        return mTitle;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void remove() {
        mMapMarkers.remove(this);
    }
}
