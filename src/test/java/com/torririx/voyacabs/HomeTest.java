/*
 * Drives HomeActivity under Robolectric through its menu tiles and back presses, and covers
 * logout, the help page and the cab list screen. Each test launches its own activity through the
 * shared test base. It then reads the outcome from the fragment manager, the session store, the
 * queue of started activities or the latest toast. The navigation test must run in its written
 * order: each opened screen is left with a back press, so the next tile is clicked from the home
 * screen.
 */
package com.torririx.voyacabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.torririx.voyacabs.activity.CabsListActivity;
import com.torririx.voyacabs.activity.HomeActivity;
import com.torririx.voyacabs.activity.LoginRegisterActivity;
import com.torririx.voyacabs.fragment.BookCabFragment;
import com.torririx.voyacabs.fragment.HelpFragment;
import com.torririx.voyacabs.fragment.HistoryFragment;
import com.torririx.voyacabs.fragment.HomeFragment;
import com.torririx.voyacabs.utility.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The Home menu, logging out, the help page and CabsListActivity. */
public class HomeTest extends AppTestCase {

    /**
     * Returns whatever fragment sits in the home content container right now; the tests check its
     * type to learn which screen is showing.
     */
    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_content_id);
    }

    @Test
    public void homeMenuOpensScreensAndBackReturns() throws Exception {
        final HomeActivity home = launch(HomeActivity.class, null);
        assertTrue(shown(home) instanceof HomeFragment);

        click(home, R.id.layout_book_cabs_id);
        assertTrue(shown(home) instanceof BookCabFragment);
        // Waits until the from-location spinner has been given an adapter before pressing back, so
        // leaving the screen is tested on a fully set-up form.
        waitUntil(() -> ((Spinner) home.findViewById(R.id.spnr_from_location_id)).getAdapter() != null);
        home.onBackPressed();
        // Runs pending main-thread work so the fragment check below sees the state after the back
        // press.
        idle();
        assertTrue(shown(home) instanceof HomeFragment);

        click(home, R.id.layout_book_history_id);
        assertTrue(shown(home) instanceof HistoryFragment);
        // Same wait for the booking list, which must have its adapter before the screen is left.
        waitUntil(() -> ((RecyclerView) home.findViewById(R.id.booking_list_id)).getAdapter() != null);
        home.onBackPressed();
        idle();

        click(home, R.id.layout_support_id);
        assertTrue(shown(home) instanceof HelpFragment);
        home.onBackPressed();
        idle();

        // These two tiles only raise a toast; the fragment check after them confirms that neither
        // click replaced the home screen.
        click(home, R.id.layout_packages_id);
        assertEquals("This feature will coming soon...", latestToast());
        click(home, R.id.layout_airport_id);
        assertEquals("This feature will coming soon...", latestToast());
        assertTrue(shown(home) instanceof HomeFragment);

        // With the home fragment already showing, back finishes the activity instead of going to
        // an earlier screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() throws Exception {
        // Seeds a logged-in session in the application's storage before launch, so the logout has
        // stored state to clear.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setLoginStatus(true);
        session.setCustomerDetails("7", "Asha Rao", "9876543210", "asha@example.com", "", "login");
        HomeActivity home = launch(HomeActivity.class, null);

        click(home, R.id.layout_logout_id);
        assertFalse(session.getLoginStatus());
        // After logout the user id reads back as an empty string, not null.
        assertEquals("", session.getUserId());
        // The next started activity must be the login screen, and home finishes itself so back
        // cannot return to it.
        assertTrue(openNext(home) instanceof LoginRegisterActivity);
        assertTrue(home.isFinishing());
    }

    @Test
    public void helpShowsHelpPage() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        click(home, R.id.layout_support_id);
        assertTrue(screenTexts(home).contains(home.getString(R.string.help_text)));
    }

    @Test
    public void cabsListActivityOpensWithItsLayout() {
        CabsListActivity activity = launch(CabsListActivity.class, null);
        // Only checks that the content root is visible; nothing inside the list is inspected.
        assertTrue(activity.findViewById(android.R.id.content).isShown());
    }
}
