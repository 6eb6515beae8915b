/*
 * Hosts the main screens as fragments that swap in and out of one content container, indexed by
 * the position constants below. It implements ChangeNotify so fragments can ask it to switch
 * screens by position: without history, with a tagged back-stack entry, or with trip search values
 * passed as arguments. Back presses unwind the back stack first, then return to the home screen,
 * and finish the activity only from home.
 */
package com.torririx.voyacabs.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torririx.voyacabs.R;
import com.torririx.voyacabs.fragment.AirportFragment;
import com.torririx.voyacabs.fragment.BookCabFragment;
import com.torririx.voyacabs.fragment.CabsListFragment;
import com.torririx.voyacabs.fragment.HelpFragment;
import com.torririx.voyacabs.fragment.HistoryFragment;
import com.torririx.voyacabs.fragment.HomeFragment;
import com.torririx.voyacabs.fragment.PackageFragment;
import com.torririx.voyacabs.fragment.TripInfoFragment;
import com.torririx.voyacabs.interfaces.ChangeNotify;

public class HomeActivity extends BaseActivity implements ChangeNotify {
    /**
     * Each constant is an index into the fragment array, so the values must stay 0-based and
     * consecutive, with AIRPORT_FRAGMENT last.
     */
    public static final int HOME_FRAGMENT = 0;
    public static final int BOOK_CABS_FRAGMENT = 1;
    public static final int HISTORY_FRAGMENT = 2;
    public static final int PACKAGE_FRAGMENT = 3;
    public static final int HELP_FRAGMENT = 4;
    public static final int CABS_LIST_FRAGMENT = 5;
    public static final int TRIP_INFO_FRAGMENT = 6;
    public static final int AIRPORT_FRAGMENT = 7;

    /**
     * Gives eight slots, one past the highest index; a screen added after AIRPORT_FRAGMENT must
     * become the new base here.
     */
    private static final int FRAGMENT_COUNT = AIRPORT_FRAGMENT + 1;

    private Context mContext;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private Fragment[] fragment;
    private static int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initUi();
    }

    private void initUi() {
        mContext = this;
        initFragment();
    }

    /**
     * Fills each slot once per activity creation and then shows home; a position passed to
     * changeFragment at or above FRAGMENT_COUNT makes the array access throw.
     */
    private void initFragment() {
        fragment = new Fragment[FRAGMENT_COUNT];
        fragment[HOME_FRAGMENT] = HomeFragment.getInstance();
        fragment[BOOK_CABS_FRAGMENT] = BookCabFragment.getInstance();
        fragment[HISTORY_FRAGMENT] = HistoryFragment.getInstance();
        fragment[PACKAGE_FRAGMENT] = PackageFragment.getInstance();
        fragment[HELP_FRAGMENT] = HelpFragment.getInstance();
        fragment[CABS_LIST_FRAGMENT] = CabsListFragment.getInstance();
        fragment[TRIP_INFO_FRAGMENT] = TripInfoFragment.getInstance();
        fragment[AIRPORT_FRAGMENT] = AirportFragment.getInstance();

        showHomeFragment();
    }

    private void showHomeFragment() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.home_fragment_content_id, fragment[HOME_FRAGMENT]);
        fragmentTransaction.commit();

    }
 
    /**
     * When the back stack is empty, a visible home screen finishes the activity and any other
     * screen returns to home. Otherwise the default behavior pops the latest entry. Home is shown
     * without a back-stack entry, so the next back press from home exits.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (fragment[HOME_FRAGMENT].isVisible()) {
                finish();
            } else {
                showHomeFragment();

            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Replaces the container content without adding a back-stack entry, so back from the new
     * screen goes through the home check in onBackPressed.
     */
    @Override
    public void changeFragment(int position) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.home_fragment_content_id, fragment[position]);
        fragmentTransaction.commit();

    }

    @Override
    public void changeFragment(int position, String tag) {

        fragmentManager = getSupportFragmentManager();
        // Flag 0 pops only the entries above the one named tag and leaves that entry on top. If no
        // entry has the tag, nothing is popped and a new transaction is pushed under it, so
        // repeating a tag returns to its earlier entry instead of stacking another.
        boolean fragmentPopped = fragmentManager.popBackStackImmediate(tag, 0);
        if (!fragmentPopped) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.home_fragment_content_id, fragment[position]);
            fragmentTransaction.addToBackStack(tag);
            fragmentTransaction.commit();
        }


    }

    @Override
    public void changeFragment(int position, String tag, String locationId,
                               String startDate, String endDate, String tripType,
                               String strPickupTime, String strPickUpLocation,
                               String strToLocation) {
        fragmentManager = getSupportFragmentManager();
        boolean fragmentPopped = fragmentManager.popBackStackImmediate(tag, 0);
        if (!fragmentPopped) {
            // Arguments are set only when a new transaction is made; if the tag was popped, the
            // fragment keeps the arguments it already had.
            Bundle mBundle = new Bundle();
            mBundle.putString("strLocationId", locationId);
            mBundle.putString("strStartDate", startDate);
            mBundle.putString("strEndDate", endDate);
            mBundle.putString("strTripType", tripType);
            mBundle.putString("strPickupTime", strPickupTime);
            mBundle.putString("strPickupLocation", strPickUpLocation);
            mBundle.putString("strToLocation", strToLocation);
            fragment[position].setArguments(mBundle);
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.home_fragment_content_id, fragment[position]);
            fragmentTransaction.addToBackStack(tag);
            fragmentTransaction.commit();
        }
    }


}
