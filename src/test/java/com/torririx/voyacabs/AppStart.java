package com.torririx.voyacabs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.torririx.voyacabs.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import java.time.Duration;

/**
 * The app's start here, where Robolectric is the Android host: does the launcher's part and no
 * more. Starts SplashActivity, runs the main looper past the 3-second splash and the version
 * check, then prints the activity that opens next (or the update prompt shown instead) and the
 * texts on its screen. The README's start command runs it.
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        final Activity splash = launch(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        System.out.println("Started SplashActivity");
        // Moves the main looper's clock three seconds forward, so the splash's delayed step runs
        // without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The version check reply arrives from a network thread, so the loop waits for either
        // outcome: an activity being started or a dialog being shown.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // When a dialog is showing, it takes the place of the next screen and no activity is
        // opened.
        if (dialog != null) {
            System.out.println("SplashActivity shows a dialog:");
            print(texts(dialog.getWindow().getDecorView()));
        } else {
            Activity next = openNext(splash);
            System.out.println("Opened " + next.getClass().getSimpleName() + ":");
            print(texts(next.getWindow().getDecorView()));
        }
    }

    /**
     * Each text is printed on its own line, indented two spaces under its heading.
     */
    private static void print(Iterable<String> texts) {
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }
}
