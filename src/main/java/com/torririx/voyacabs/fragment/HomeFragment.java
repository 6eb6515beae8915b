/*
 * Home menu with six tiles: booking a cab, history and help switch the host activity's fragment;
 * packages and airport show a notice; and logout clears the session and returns to the login
 * screen. initUi looks up the tile views, listeners() gives each one this fragment as its click
 * listener, and onClick dispatches by view id. One static instance is shared through getInstance
 * and cleared in onDestroy.
 */
package com.torririx.voyacabs.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torririx.voyacabs.R;
import com.torririx.voyacabs.activity.BaseActivity;
import com.torririx.voyacabs.activity.HomeActivity;
import com.torririx.voyacabs.activity.LoginRegisterActivity;
import com.torririx.voyacabs.utility.SessionManager;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeFragment extends Fragment implements View.OnClickListener{

    /**
     * Shared instance for getInstance; null until first requested and again after onDestroy.
     */
    private static HomeFragment homeFragment=null;
    private View mView;

    private LinearLayout layoutBookCabs;
    private LinearLayout layoutHistory;
    private LinearLayout layoutPackages;
    private LinearLayout layoutHelp;
    private LinearLayout layoutAirport;
    private LinearLayout layoutLogout;

    private Context mContext;

    private SessionManager mSessionManager;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the instance on first call and returns that same object on every later call, until
     * it is destroyed with its activity or screen.
     */
    public static Fragment getInstance() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }

        return homeFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference lets getInstance create a new fragment once this one is
        // destroyed.
        homeFragment = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_home, container, false);

        // initUi must come first, since listeners() attaches to the views it looks up.
        initUi();
        listeners();

      return mView;
    }

    private void initUi() {

        mContext = getActivity();
        mSessionManager = new SessionManager(mContext);

        layoutBookCabs = mView.findViewById(R.id.layout_book_cabs_id);
        layoutHistory = mView.findViewById(R.id.layout_book_history_id);
        layoutPackages = mView.findViewById(R.id.layout_packages_id);
        layoutHelp = mView.findViewById(R.id.layout_support_id);
        layoutAirport = mView.findViewById(R.id.layout_airport_id);
        layoutLogout  = mView.findViewById(R.id.layout_logout_id);
    }

    private void listeners() {

        layoutBookCabs.setOnClickListener(this);
        layoutHistory.setOnClickListener(this);
        layoutPackages.setOnClickListener(this);
        layoutHelp.setOnClickListener(this);
        layoutAirport.setOnClickListener(this);
        layoutLogout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // mContext is cast to HomeActivity for the fragment-switching tiles and to BaseActivity
        // for the notice tiles, so the host must be of those types or the cast throws; ids not
        // listed here are ignored.
        switch (view.getId())
        {
            case R.id.layout_book_cabs_id:
                ((HomeActivity)mContext).changeFragment(HomeActivity.BOOK_CABS_FRAGMENT,"BOOK_CABS_FRAGMENT");
                break;
            case R.id.layout_book_history_id:
                ((HomeActivity)mContext).changeFragment(HomeActivity.HISTORY_FRAGMENT,"HISTORY_FRAGMENT");
                break;
            case R.id.layout_packages_id:
                ((BaseActivity)mContext).infoToast(mContext,"This feature will coming soon...");
                break;
            case R.id.layout_support_id:
                ((HomeActivity)mContext).changeFragment(HomeActivity.HELP_FRAGMENT,"HELP_FRAGMENT");
                break;
            case R.id.layout_airport_id:
                ((BaseActivity)mContext).infoToast(mContext,"This feature will coming soon...");
                break;
            case R.id.layout_logout_id:
                // Clears the session before opening the login screen. Finishing the host
                // afterwards removes it from the back stack, so Back from the login screen does
                // not return here.
                mSessionManager.clearDetails();
                Intent intent = new Intent(mContext,LoginRegisterActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
        }

    }
}
