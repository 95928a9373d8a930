package com.google.android.gms.maps.model;

/*
 * Stand-in for the Google Maps marker options (the map can't be had here, see GoogleMap).
 */
public final class MarkerOptions {

    private String mTitle;
    private LatLng mPosition;

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
