package com.torririx.voyacabs.utility;

import android.content.Context;
import android.location.LocationManager;

/**
 * Tells whether the device can give a location: the GPS or the network provider is on.
 */
public class GPSTracker {
    private LocationManager locationManager;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Only checks whether a provider is switched on. It says nothing about whether a location fix
     * exists or whether permission has been granted.
     */
    public boolean canGetLocation() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
