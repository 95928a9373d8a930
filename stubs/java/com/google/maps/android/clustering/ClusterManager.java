package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the Google Maps clustering utility; it and the map renderer can't be had here.
 * Nothing is grouped: addItem puts each item on the map as its own marker. Set as the map's
 * marker-click listener, it hands a click on an item's marker to its OnClusterItemClickListener.
 */
public class ClusterManager<T extends ClusterItem>
        implements GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraChangeListener {

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final GoogleMap mMap;
    private final Map<Marker, T> mItems = new HashMap<>();
    private OnClusterItemClickListener<T> mItemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        mMap = map;
    }

    public void addItem(T item) {
        mItems.put(mMap.addMarker(new MarkerOptions().position(item.getPosition())), item);
    }

    /** Every item already has its own marker, so there is nothing to regroup. */
    public void cluster() {
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        T item = mItems.get(marker);
        return item != null && mItemClickListener != null && mItemClickListener.onClusterItemClick(item);
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        cluster();
    }
}
