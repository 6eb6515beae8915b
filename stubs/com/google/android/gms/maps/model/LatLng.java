package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services' LatLng (a maps service, not rebuilt): a latitude and a longitude.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Stores values as given, while Play services' LatLng clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
