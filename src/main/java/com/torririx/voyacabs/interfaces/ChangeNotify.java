package com.torririx.voyacabs.interfaces;

/**
 * Interface is used to call the method and logic into activity from Fragments
 *
 */
public interface ChangeNotify {
    void changeFragment(int position);

    void changeFragment(int position, String tag);

    /**
     * All booking values are passed as strings, and every implementer must keep this argument
     * order.
     */
    void changeFragment(int position, String tag, String locationId, String startDate, String endDate, String tripType, String strPickupTime, String strPickUpLocation, String strToLocation);
}
