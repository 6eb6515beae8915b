/*
 * Shows the static help layout. getInstance hands out one shared instance, and onDestroy drops it,
 * so the next call builds a fresh fragment instead of returning a destroyed one.
 */
package com.torririx.voyacabs.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torririx.voyacabs.R;

/**
 * Help page.
 */
public class HelpFragment extends Fragment {
    private static HelpFragment helpFragment = null;

    public static Fragment getInstance() {
        if (helpFragment == null) {
            helpFragment = new HelpFragment();
        }
        return helpFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        helpFragment = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_help, container, false);
    }
}
