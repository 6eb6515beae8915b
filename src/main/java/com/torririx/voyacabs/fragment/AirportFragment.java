package com.torririx.voyacabs.fragment;

import android.support.v4.app.Fragment;

/**
 * Home shows a "coming soon" toast instead of this screen, so it has no view yet.
 */
public class AirportFragment extends Fragment {
    /**
     * Created on the first getInstance call and never cleared, so one instance serves the whole
     * process.
     */
    private static AirportFragment airportFragment = null;

    public static Fragment getInstance() {
        if (airportFragment == null) {
            airportFragment = new AirportFragment();
        }
        return airportFragment;
    }
}
