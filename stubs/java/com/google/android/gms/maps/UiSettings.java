package com.google.android.gms.maps;

/*
 * Stand-in for the Google Maps UI settings; the map renderer can't be had here, so there are no
 * controls to show or hide.
 */
public class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
