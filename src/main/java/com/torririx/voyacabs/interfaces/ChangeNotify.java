package com.torririx.voyacabs.interfaces;

/**
 * Interface is used to call the method and logic into activity from Fragments
 *
 */
public interface ChangeNotify {
    void changeFragment(int frag);

    void changeFragment(int frag, String mValue);

    void changeFragment(int frag, String fromD, String toD, String mProLoc, String mDropOff, String totalKm, String totalDriverCharge, String mGrandTotal, String mExtractedAmount);
}
