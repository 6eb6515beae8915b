/*
 * Hosts the sign-in flow as login, register and OTP fragments swapped into one container. Before
 * showing login, it registers itself as the change listener on the login and register fragments,
 * so those fragments can switch screens by position. None of the switches here use the back stack.
 */
package com.torririx.voyacabs.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.torririx.voyacabs.R;
import com.torririx.voyacabs.fragment.LoginFragment;
import com.torririx.voyacabs.fragment.OTPFragment;
import com.torririx.voyacabs.fragment.RegisterFragment;
import com.torririx.voyacabs.interfaces.ChangeNotify;
import com.torririx.voyacabs.utility.SessionManager;

public class LoginRegisterActivity extends BaseActivity implements ChangeNotify {

    // Positions of the fragments in the fragment array
    public static final int LOGIN_FRAGMENT = 0;
    /**
     * FRAGMENT_COUNT is derived from OTP_FRAGMENT, so OTP_FRAGMENT must stay the highest index.
     */
    public static final int REGISTER_FRAGMENT = 1;
    public static final int OTP_FRAGMENT = 2;


    private Context mContext;
    private SessionManager sessionManager;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private static final String TAG_VERIFY_FRAGMENT = "TAG_VERIFY_FRAGMENT";
    private static final int FRAGMENT_COUNT = OTP_FRAGMENT + 1;
    private Fragment[] fragment;
    private static int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        initUI();
        // Applies the slide-in enter animation once this screen's content is set.
        overridePendingTransitionEnter();
    }

    private void initUI() {
        mContext = this;
        sessionManager = new SessionManager(mContext);
        initFragment();
    }

    private void initFragment() {
        fragment = new Fragment[FRAGMENT_COUNT];
        fragment[LOGIN_FRAGMENT] = LoginFragment.getInstance();
        fragment[REGISTER_FRAGMENT] = RegisterFragment.getInstance();
        // The OTP screen is built directly and, unlike the other two, gets no listener here.
        fragment[OTP_FRAGMENT] = new OTPFragment();
        showLoginFragment();
    }

    /**
     * Listeners are attached before the login fragment is committed, so it can call changeFragment
     * as soon as it is shown.
     */
    private void showLoginFragment() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        ((LoginFragment) fragment[LOGIN_FRAGMENT]).setNotifyChanged(this);
        ((RegisterFragment) fragment[REGISTER_FRAGMENT]).setNotifyChanged(this);
        fragmentTransaction.replace(R.id.login_register_content_id, fragment[LOGIN_FRAGMENT]);

        fragmentTransaction.commit();

    }

    @Override
    public void changeFragment(int position) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.login_register_content_id, fragment[position]);
        fragmentTransaction.commit();
    }

    /**
     * The tag is ignored, so this behaves like the one-argument form and replaces the screen
     * without a back-stack entry.
     */
    @Override
    public void changeFragment(int position, String tag) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.login_register_content_id, fragment[position]);
        fragmentTransaction.commit();
    }

    /**
     * Trip-search switching has no role in this flow; the call only writes an error-level log line
     * and changes nothing.
     */
    @Override
    public void changeFragment(int position, String tag, String locationId,
                               String startDate, String endDate, String tripType,
                               String strPickupTime, String strPickUpLocation,
                               String strToLocation) {
        Log.e("Empty Tag", "Empty Tag");
    }
}
