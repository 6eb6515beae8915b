/*
 * Shows a full-screen splash screen whose logo plays two animations together. After a fixed delay,
 * it reads this app's version code, version name and package name from the package manager and
 * passes them to ConfigApp.isUpdated. onCreate drives the sequence: it sets the layout, initUi
 * starts the animations, and pageRedirection schedules appConfiguration. The remaining fields are
 * filled in only along that path.
 */
package com.torririx.voyacabs.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.torririx.voyacabs.R;
import com.torririx.voyacabs.utility.ConfigApp;

public class SplashActivity extends BaseActivity {
    // In milliseconds
    private final int DELAY_TIME = 3000;

    private ConfigApp configApp;
    private Context mContext;
    private int versionCode;
    private String versionName, packageName;

    // animation declaration
    private Animation leftToRightAnim, zoomInAnim;
    AnimationSet animationSet;
    private ImageView imgLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        initUi();
        pageRedirection();
    }

    /**
     * <p>
     * Initialize all views from xml layout
     * </p>
     */
    private void initUi() {
        mContext = SplashActivity.this;
        // Passing false keeps each child animation's own interpolator instead of sharing the
        // set's; both children still run at the same time on the logo.
        animationSet = new AnimationSet(false);

        // set animation
        leftToRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right);
        zoomInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);

        // initialize views
        imgLogo = findViewById(R.id.image_logo_id);

        animationSet.addAnimation(leftToRightAnim);
        animationSet.addAnimation(zoomInAnim);
        // start animation
        imgLogo.startAnimation(animationSet);

    }

    /**
     * <p>
     * redirected to next page
     * </p>
     */
    private void pageRedirection() {
        // The no-argument Handler is bound to the calling thread's looper, which here is the main
        // thread, so appConfiguration runs on the UI thread 3000 ms after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                appConfiguration();
            }
        }, DELAY_TIME);
    }

    /**
     * <p>
     * App version control list detection
     * </p>
     */
    private void appConfiguration() {
        mContext = SplashActivity.this;
        configApp = new ConfigApp();

        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pinfo.versionCode;
            versionName = pinfo.versionName;
            packageName = pinfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, versionCode stays 0 and the two strings stay null, and
            // isUpdated below still runs with "0" as the version code.
            e.printStackTrace();
        }
        configApp.isUpdated(mContext, String.valueOf(versionCode), versionName, packageName);
    }
}
