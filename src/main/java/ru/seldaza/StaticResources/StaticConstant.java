/*
 * Holds shared string keys and two static helpers that query device state from an Activity: the
 * last known location and whether a network connection is active. Both check a runtime permission
 * first. If it is missing they start an asynchronous permission request and return null or false
 * at once, so callers must call again after the user answers.
 */
package ru.seldaza.StaticResources;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;

/**
 * Common constants. Permissions to work with location.
 */

public class StaticConstant {

    public static final String BROADCAST_CALL_MAP_FROM_ADDRESS_LIST = "Broadcast_Call_Map_From_Address_List";
    public static final String GET_BRANCHES_PREFS = "get_branches";
    public static final String GET_BRANCHES_TIME = "get_branches_time";
    /**
     * Request code handed to requestPermissions; the Activity gets it back in
     * onRequestPermissionsResult to identify this request.
     */
    private static final int REQUEST_LOCATION_PERMISSIONS = 1;
    private static String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    public static Location GetLocation(Activity act) {
        String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
        String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

        LocationManager locationManager = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
        // Requests permissions only when both fine and coarse location are denied; either grant
        // alone lets the lookup proceed.
        if (ActivityCompat.checkSelfPermission(act, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(act, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Запрашиваем разрешение
            ActivityCompat.requestPermissions(act,LOCATION_PERMISSIONS,REQUEST_LOCATION_PERMISSIONS);
            return null;
        } else {
            // Tries GPS, then network, then the passive provider, keeping the first non-null
            // cached fix. No fresh update is requested, so the result can be stale, or null even
            // with permission.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

            return location;
        }
    }

    public static boolean isNetworkConnected(Activity act) {
        String ACCESS_NETWORK_STATE = Manifest.permission.ACCESS_NETWORK_STATE;
        if (ActivityCompat.checkSelfPermission(act, ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Запрашиваем разрешение
            ActivityCompat.requestPermissions(act,LOCATION_PERMISSIONS,REQUEST_LOCATION_PERMISSIONS);
            return false;
        } else {
            ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A network that is still connecting counts as connected; with no active network the
            // result is false.
            return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }
    }
}
