package com.torririx.voyacabs.fragment;

import android.support.v4.app.Fragment;

/**
 * Home shows a "coming soon" toast instead of this screen, so it has no view yet.
 */
public class PackageFragment extends Fragment {
    /**
     * Created on the first getInstance call and never cleared, so one instance serves the whole
     * process.
     */
    private static PackageFragment packageFragment = null;

    public static Fragment getInstance() {
        if (packageFragment == null) {
            packageFragment = new PackageFragment();
        }
        return packageFragment;
    }
}
