/*
 * Starts the app from SplashActivity, checks where it sends the user, and drives ConfigApp's
 * version check to test both forms of the update dialog. startApp moves the main looper clock past
 * any delayed start and waits for the next started activity. The login flag in SessionManager then
 * decides between the login and home screens. checkVersion runs the check directly with a chosen
 * version code and returns the dialog it raises, so each test can press a button and read the next
 * started activity.
 */
package com.torririx.voyacabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.torririx.voyacabs.activity.HomeActivity;
import com.torririx.voyacabs.activity.LoginRegisterActivity;
import com.torririx.voyacabs.activity.SplashActivity;
import com.torririx.voyacabs.utility.ConfigApp;
import com.torririx.voyacabs.utility.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The splash, the version check and the update prompts. */
public class StartTest extends AppTestCase {

    /**
     * Returns the activity the splash opens, after asserting that the splash finishes itself.
     */
    private Activity startApp() throws Exception {
        final SplashActivity splash = launch(SplashActivity.class, null);
        // Moves the main-looper clock forward three seconds, so work the splash posted with a
        // delay can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return openNext(splash);
    }

    @Test
    public void startOpensLoginWhenLoggedOut() throws Exception {
        assertTrue(startApp() instanceof LoginRegisterActivity);
    }

    @Test
    public void startOpensHomeWhenLoggedIn() throws Exception {
        // Only the login flag is set; the splash needs no customer details to choose home.
        new SessionManager(RuntimeEnvironment.getApplication()).setLoginStatus(true);
        assertTrue(startApp() instanceof HomeActivity);
    }

    /** The server compares the version code sent with its latest (5) and minimum (1). */
    private AlertDialog checkVersion(SplashActivity splash, String versionCode) throws Exception {
        // Runs the check with the given version code and a fixed version name; the dialog is
        // raised later, so the test waits for it.
        new ConfigApp().isUpdated(splash, versionCode, "0.9", splash.getPackageName());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Update Available"));
        return dialog;
    }

    @Test
    public void updatePromptSkipGoesOnAndUpdateOpensTheStore() throws Exception {
        SplashActivity splash = launch(SplashActivity.class, null);
        // Code 4 is below the latest (5) but not below the minimum (1), so skipping is allowed;
        // the negative button moves on to the login screen.
        checkVersion(splash, "4").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(LoginRegisterActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Clears the recorded dialog, so the wait in the second check finds the new dialog rather
        // than the first one.
        ShadowDialog.reset();
        checkVersion(splash, "4").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button starts a view intent at the store address and finishes the splash.
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://apps.example/voyacabs", store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void forcedUpdateOffersOnlyUpdate() throws Exception {
        SplashActivity splash = launch(SplashActivity.class, null);
        // Code 0 is below the minimum (1), so the update is forced.
        AlertDialog dialog = checkVersion(splash, "0");
        // A forced prompt leaves the skip button hidden.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
    }
}
