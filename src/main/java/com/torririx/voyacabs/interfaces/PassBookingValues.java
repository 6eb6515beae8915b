/*
 * Callback interface that passes a booking's locations, dates and cab price.
 */
package com.torririx.voyacabs.interfaces;

public interface PassBookingValues {
    void changeFragment(int frag, String mFromLocation, String mToLocation, String mFromDate, String mToDate,String cab_price);
}
