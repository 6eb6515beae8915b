/*
 * Shows a screen that only inflates the cabs list layout and has no logic of its own.
 */
package com.torririx.voyacabs.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torririx.voyacabs.R;

public class CabsListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cabs_list);

    }
}
