package ru.seldaza.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A branch's point on the map. The server sends the coordinates as text.
 */
public class Poi implements ClusterItem {

    public int id;

    public String title;

    public String latitude;

    public String longitude;

    @Override
    public LatLng getPosition() {
        return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }
}
