package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Play services' PlacePicker (a maps service, not rebuilt): reads the picked place
 * from the extras "latitude" and "longitude" of the result Intent it is given.
 */
public class PlacePicker {
    public static Place getPlace(Context context, Intent data) {
        return new Place(new LatLng(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0)));
    }
}
