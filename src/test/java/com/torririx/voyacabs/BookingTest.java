/*
 * Drives the booking flow end to end through Robolectric against the test server. A freshly
 * registered customer fills the Book Cab form, lists cabs, books one on the trip info screen by
 * cash or advance payment, and reviews it in the booking history. Helpers play the user's part:
 * picking dates and times through the dialogs, choosing place suggestions and laying out list
 * rows. Each test then asserts what the screens, toasts, dialogs and SessionManager hold. Some
 * tests seed SessionManager directly, or call responseResult by hand, to reach states a user could
 * not easily produce.
 */
package com.torririx.voyacabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.okhttp.FormEncodingBuilder;
import com.torririx.voyacabs.activity.HistoryDetailsActivity;
import com.torririx.voyacabs.activity.HomeActivity;
import com.torririx.voyacabs.activity.PayAdvanceActivity;
import com.torririx.voyacabs.adapter.BookingAdapter;
import com.torririx.voyacabs.adapter.LocationAdapter;
import com.torririx.voyacabs.fragment.CabsListFragment;
import com.torririx.voyacabs.fragment.HomeFragment;
import com.torririx.voyacabs.fragment.TripInfoFragment;
import com.torririx.voyacabs.model.Booking;
import com.torririx.voyacabs.utility.HttpProcessor;
import com.torririx.voyacabs.utility.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Book a cab, the cab list, the trip info with cash booking, the advance payment and the
 * booking history. The stand-in prices an Etios round trip of two days at 6405.0.
 */
public class BookingTest extends AppTestCase {

    /**
     * Returns today moved by the given number of days, in the dd-MM-yyyy form the session is
     * checked against. Calendar.add rolls over month ends, so on 31 January a fromToday of 1 gives
     * 01-02 of that year.
     */
    private static String day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day.getTime());
    }

    /**
     * Picks a date as a user does: clicking the field opens a DatePickerDialog, which is moved to
     * the day and confirmed with its positive button so the app's own date listener fills the
     * field.
     */
    private static void pickDate(Activity activity, int id, int fromToday) {
        // The picker reads Robolectric's clock, the app the real one (as its minimum date).
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 1000);
        click(activity, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        // Calendar.MONTH and DatePickerDialog both count months from 0, so no offset is needed.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types into a location field and picks a suggestion from the places server's list. */
    private static void choose(Activity activity, int id, String typed, String choice) throws Exception {
        final AutoCompleteTextView field = activity.findViewById(id);
        // Focused as a user's field would be before typing.
        field.requestFocus();
        field.setText(typed);
        // Suggestions arrive from the server on another thread. waitUntil keeps the main looper
        // running until the adapter holds at least one.
        waitUntil(() -> field.getAdapter().getCount() > 0);
        // Every suggestion equal to choice is completed: the dropdown must be showing with that
        // row selected for performCompletion to put its text into the field. There is no break, so
        // the last equal entry wins.
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (choice.equals(field.getAdapter().getItem(i))) {
                field.showDropDown();
                idle();
                field.setListSelection(i);
                idle();
                field.performCompletion();
            }
        }
        // Fails here when no suggestion matched, since the field still holds the typed text.
        assertEquals(choice, field.getText().toString());
    }

    /** A new customer fills the booking form and taps Find car; returns once the cabs are listed. */
    private HomeActivity findCar() throws Exception {
        // Uses a new customer each time, so the history only ever holds this test's bookings.
        HomeActivity home = loggedInCustomer();
        click(home, R.id.layout_book_cabs_id);
        final Spinner cities = home.findViewById(R.id.spnr_from_location_id);
        // The city list comes from the server, so the spinner has no adapter until that reply is
        // handled.
        waitUntil(() -> cities.getAdapter() != null);
        // Position 0 is the From City prompt and 1 is Bengaluru.
        cities.setSelection(1);
        idle();
        choose(home, R.id.auto_to_location_id, "mysu", "Mysuru Palace");
        choose(home, R.id.auto_pickup_location_id, "airport", "Bengaluru Airport");
        // Start today and end tomorrow: the two-day round trip the Etios price in the class
        // comment belongs to.
        pickDate(home, R.id.edit_start_date_id, 0);
        pickDate(home, R.id.edit_end_date_id, 1);
        // The time picker is accepted at its default time, so the stored pickup time varies
        // between runs.
        click(home, R.id.edit_start_time_id);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(home, R.id.btn_find_car_submit_id);
        final RecyclerView cabs = home.findViewById(R.id.cabs_list_id);
        // The cab list gets its adapter only once the price list reply has been handled.
        waitUntil(() -> cabs.getAdapter() != null);
        return home;
    }

    /** Finds a car and taps Book now on the first one listed, an Etios. */
    private HomeActivity bookFirstCab() throws Exception {
        HomeActivity home = findCar();
        row((RecyclerView) home.findViewById(R.id.cabs_list_id), 0)
                .findViewById(R.id.txt_book_now_id).performClick();
        idle();
        return home;
    }

    /**
     * Measures and lays the list out at a fixed 1080 by 5000 pixels so RecyclerView binds its
     * rows. Without a layout pass findViewHolderForAdapterPosition finds no holder, and reading
     * itemView throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The fragment now in Home's content container, used to tell which screen is up.
     */
    private static Object shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_content_id);
    }

    /**
     * Texts from the whole window of the latest dialog shown.
     */
    private static List<String> dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Taps Pay cash on the trip info screen and confirms, up to the server's answer. */
    private static void payCash(final HomeActivity home) throws Exception {
        click(home, R.id.btn_pay_cash_id);
        // The cash button first asks for confirmation in a SweetAlert dialog.
        assertTrue(dialogTexts().contains("Are you sure?"));
        // Confirming sends the booking. The reply comes later, so callers wait for its outcome
        // themselves.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
    }

    @Test
    public void findCarSavesTripAndOpensCabList() throws Exception {
        HomeActivity home = findCar();
        assertTrue(shown(home) instanceof CabsListFragment);
        SessionManager session = new SessionManager(home);
        assertEquals("Bengaluru", session.getFromLocation());
        assertEquals("Mysuru Palace", session.getToLocation());
        assertEquals("Bengaluru Airport", session.getPickupLocation());
        assertEquals(day(0), session.getStartDate());
        assertEquals(day(1), session.getEndDate());
        assertEquals("roundtrip", session.getTripType());
        // Only the time's shape is checked, since the picker was accepted at its default time.
        assertTrue(session.getPickupTime().matches("\\d\\d:\\d\\d [AP]M"));

        // Back on the emptied form, the trip's locations are to be chosen again.
        home.onBackPressed();
        final Spinner cities = home.findViewById(R.id.spnr_from_location_id);
        // The returned form loads its cities again, so the test waits for the adapter once more.
        waitUntil(() -> cities.getAdapter() != null);
        click(home, R.id.btn_find_car_submit_id);
        // The from city and then the to location are reported missing again, so the form kept
        // nothing of the trip.
        assertEquals("Please choose from location", latestToast());
        cities.setSelection(1);
        idle();
        click(home, R.id.btn_find_car_submit_id);
        assertEquals("Please choose to location", latestToast());
    }

    @Test
    public void suggestionsComeOnTheFormRestoredAfterRecreation() throws Exception {
        // Home is started without any customer; the form is reached directly.
        ActivityController<HomeActivity> controller = start(HomeActivity.class, null);
        click(controller.get(), R.id.layout_book_cabs_id);
        // Moving to the cab list leaves the form behind it, so back can return to it after
        // recreation.
        controller.get().changeFragment(HomeActivity.CABS_LIST_FRAGMENT, "CABS_LIST_FRAGMENT", "1",
                day(0), day(1), "roundtrip", "09:00 AM", "Coorg", "Ooty");
        idle();
        // recreate destroys and rebuilds the activity as a configuration change would, restoring
        // its fragments.
        controller.recreate();
        controller.get().onBackPressed();
        idle();
        // The form that back restores must still fetch suggestions.
        choose(controller.get(), R.id.auto_to_location_id, "mysu", "Mysuru Palace");
    }

    @Test
    public void findCarWarnsInFieldOrderAndOneWayHidesEndDate() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        click(home, R.id.layout_book_cabs_id);
        final Spinner cities = home.findViewById(R.id.spnr_from_location_id);
        waitUntil(() -> cities.getAdapter() != null);
        // Row 0 is the From City prompt, so real cities start at position 1.
        assertTrue(cities.getAdapter() instanceof LocationAdapter);
        assertEquals("From City", ((TextView) cities.getAdapter().getView(0, null, cities)).getText());
        assertEquals("Bengaluru", ((TextView) cities.getAdapter().getView(1, null, cities)).getText());

        // Each submit reports only the first missing field, in the order from, to, pickup, start
        // date, end date.
        click(home, R.id.btn_find_car_submit_id);
        assertEquals("Please choose from location", latestToast());
        // City 2 this time; all that matters is that some city is chosen.
        cities.setSelection(2);
        idle();
        click(home, R.id.btn_find_car_submit_id);
        assertEquals("Please choose to location", latestToast());
        choose(home, R.id.auto_to_location_id, "ooty", "Ooty");
        click(home, R.id.btn_find_car_submit_id);
        assertEquals("Please choose pickup location", latestToast());
        choose(home, R.id.auto_pickup_location_id, "central", "Chennai Central");
        click(home, R.id.btn_find_car_submit_id);
        assertEquals("Please choose trip start date location", latestToast());
        pickDate(home, R.id.edit_start_date_id, 3);
        click(home, R.id.btn_find_car_submit_id);
        assertEquals("Please choose trip end date location", latestToast());

        // One way hides the end date and drops it from the checks, so the next warning is about
        // the pickup time.
        click(home, R.id.rBtn_one_way_trip_id);
        assertEquals(View.GONE, home.findViewById(R.id.edit_end_date_id).getVisibility());
        click(home, R.id.btn_find_car_submit_id);
        assertEquals("Please choose pickup time location", latestToast());
        click(home, R.id.rBtn_round_trip_id);
        assertEquals(View.VISIBLE, home.findViewById(R.id.edit_end_date_id).getVisibility());
    }

    @Test
    public void cabListShowsFaresAndBookNowStoresTotals() throws Exception {
        HomeActivity home = findCar();
        RecyclerView cabs = home.findViewById(R.id.cabs_list_id);
        // The server lists three cabs for this trip.
        assertEquals(3, cabs.getAdapter().getItemCount());
        View etios = row(cabs, 0);
        assertTrue(texts(etios).containsAll(Arrays.asList("Etios", "4", "11", "6405.0")));

        etios.findViewById(R.id.txt_fair_break_up_id).performClick();
        idle();
        Dialog breakup = ShadowDialog.getLatestDialog();
        // The breakup parts add up to the total: 5500.0 + 600.0 + 305.0 = 6405.0, and the advance
        // 1281.0 is one fifth of it.
        assertTrue(dialogTexts().containsAll(Arrays.asList(
                "500", "250", "2", "5500.0", "600.0", "305.0", "6405.0", "1281.0")));
        breakup.findViewById(R.id.btn_ok_id).performClick();
        idle();
        assertFalse(breakup.isShowing());

        // Book now stores the chosen cab's totals in the session and moves to trip info; 6405.0 −
        // 1281.0 leaves the remaining 5124.0.
        etios.findViewById(R.id.txt_book_now_id).performClick();
        idle();
        SessionManager session = new SessionManager(home);
        assertEquals("Etios", session.getCabName());
        assertEquals("6405.0", session.getTotalAmount());
        assertEquals("1281.0", session.getAdvanceAmount());
        assertEquals("5124.0", session.getRemainingAmount());
        assertTrue(shown(home) instanceof TripInfoFragment);
    }

    @Test
    public void payCashBooksTripAndReturnsHome() throws Exception {
        final HomeActivity home = bookFirstCab();
        // Trip info shows the customer's name along with the trip and its three amounts.
        assertTrue(screenTexts(home).containsAll(Arrays.asList("Asha Rao", "roundtrip",
                "Bengaluru", "Mysuru Palace", "Bengaluru Airport", "6405.0", "1281.0", "5124.0")));

        payCash(home);
        // The confirmation comes only after the server's reply, which is handled from another
        // thread.
        waitUntil(() -> dialogTexts().contains("Good job!"));
        assertTrue(dialogTexts().stream().anyMatch(text -> text.matches("Your booking \\d+ is confirmed")));
        // A confirmed booking empties the saved trip and returns to Home.
        assertEquals("", new SessionManager(home).getFromLocation());
        assertTrue(shown(home) instanceof HomeFragment);
    }

    /** The trip info screen as Book now leaves it, for the given customer id. */
    private ActivityController<HomeActivity> tripInfo(String profileId) {
        // Seeds the session as Book now would, skipping the form: first the customer, then the
        // trip, then the cab and amounts. Here 3202.5 − 640.5 = 2562.0, and 640.5 is a fifth of
        // 3202.5.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setCustomerDetails(profileId, "Asha Rao", "9876543210", "asha@example.com", "", "login");
        session.setTripInfoOne("1", "Bengaluru", "Ooty", "Bengaluru Airport", day(1), "", "onewaytrip", "09:30 AM");
        session.setTripInfoTwo("250.0", "2750.0", "152.5", "300.0", "640.5", "3202.5", "2562.0", "11", "4",
                "Etios", "250", "1", "https://cabs-api.example/images/car.png", "250", "300");
        // Started only after seeding, so the values are in place before the screen opens.
        ActivityController<HomeActivity> controller = start(HomeActivity.class, null);
        controller.get().changeFragment(HomeActivity.TRIP_INFO_FRAGMENT, "TRIP_INFO_FRAGMENT");
        idle();
        return controller;
    }

    @Test
    public void payCashRefusalShowsSnackbar() throws Exception {
        // The profile id "unknown" gets a refusal from the server.
        final HomeActivity home = tripInfo("unknown").get();
        payCash(home);
        waitUntil(() -> screenTexts(home).contains("Unable to book your trip, Please try again!"));
        // A refusal keeps the trip info screen up.
        assertTrue(shown(home) instanceof TripInfoFragment);
    }

    @Test
    public void closedTripInfoIsNeitherAnsweredNorReused() throws Exception {
        ActivityController<HomeActivity> closed = tripInfo("1");
        TripInfoFragment old = (TripInfoFragment) shown(closed.get());
        // Destroys the activity and with it the shown fragment.
        closed.pause().stop().destroy();
        // A late success reply to the destroyed fragment must neither throw nor act on the gone
        // screen.
        old.responseResult(new JSONObject("{\"result\":{\"status\":1,\"message\":\"Booked\"}}"), "confirmbookingcashbyhand");
        idle();
        // A new trip info screen gets a new fragment, not the destroyed one.
        assertNotSame(old, shown(tripInfo("1").get()));
    }

    /** An error reply, without the result object, leaves each screen standing. */
    @Test
    public void errorReplyLeavesScreensStanding() throws Exception {
        // Shaped like an error reply: a status and an error text but no result object.
        JSONObject error = new JSONObject("{\"status\":false,\"error\":\"Unknown method\"}");
        final HomeActivity home = tripInfo("1").get();
        ((HttpProcessor.HttpResponser) shown(home)).responseResult(error, "confirmbookingcashbyhand");
        idle();
        // Trip info treats the error reply as a refusal.
        assertTrue(screenTexts(home).contains("Unable to book your trip, Please try again!"));

        home.changeFragment(HomeActivity.HISTORY_FRAGMENT, "HISTORY_FRAGMENT");
        idle();
        final RecyclerView bookings = home.findViewById(R.id.booking_list_id);
        // Waits for the history's own reply before feeding in the error, so the real reply cannot
        // land after it.
        waitUntil(() -> bookings.getAdapter() != null);
        ((HttpProcessor.HttpResponser) shown(home)).responseResult(error, "mybookinghistory");

        home.changeFragment(HomeActivity.CABS_LIST_FRAGMENT, "CABS_LIST_FRAGMENT", "1", day(0), day(1),
                "roundtrip", "09:00 AM", "Coorg", "Ooty");
        idle();
        final RecyclerView cabs = home.findViewById(R.id.cabs_list_id);
        waitUntil(() -> cabs.getAdapter() != null);
        ((HttpProcessor.HttpResponser) shown(home)).responseResult(error, "activevehiclepricelist");
        // The three cabs already listed stay.
        assertEquals(3, cabs.getAdapter().getItemCount());

        home.changeFragment(HomeActivity.BOOK_CABS_FRAGMENT, "BOOK_CABS_FRAGMENT");
        idle();
        final Spinner cities = home.findViewById(R.id.spnr_from_location_id);
        waitUntil(() -> cities.getAdapter() != null);
        ((HttpProcessor.HttpResponser) shown(home)).responseResult(error, "fromplace");
        // The spinner keeps the four entries it already had.
        assertEquals(4, cities.getAdapter().getCount());
    }

    @Test
    public void payAdvancePostsBookingAndShowsItsOutcome() throws Exception {
        HomeActivity home = tripInfo("1").get();
        // Pay advance starts the payment activity with the advance and the booking as a JSON
        // array.
        click(home, R.id.btn_pay_advance_id);
        Intent payment = shadowOf(home).getNextStartedActivity();
        assertEquals("640.5", payment.getStringExtra("advancepay"));
        assertEquals("Etios", new JSONArray(payment.getStringExtra("bookingdetails"))
                .getJSONObject(0).getString("vehiclename"));
        // Launched from the intent Home built, as Android would.
        PayAdvanceActivity pay = launch(PayAdvanceActivity.class, payment);
        WebView page = pay.findViewById(R.id.web_view_payment_id);
        // No URL is loaded into the WebView when it opens.
        assertNull("the posted page is not reloaded at once", shadowOf(page).getLastLoadedUrl());

        // What the page does in a browser: post the booking, follow the stand-in's unpaid answer.
        HttpURLConnection post = (HttpURLConnection) new URL(BuildConfig.BASE_URL
                + "confirmbookingonlinepayment?").openConnection();
        // Redirects are not followed, so the Location header of the unpaid answer can be handed to
        // the page client.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream body = post.getOutputStream()) {
            body.write("paytypee=onlinepayment&advancepay=640.5".getBytes());
        }
        // The page client reacts to the URL a page starts loading; the unpaid answer's target
        // brings up the failure dialog.
        shadowOf(page).getWebViewClient().onPageStarted(page, post.getHeaderField("Location"), null);
        idle();
        assertTrue(dialogTexts().contains("Transaction failed"));
        // The success URL brings up the success dialog, and confirming it finishes the payment
        // activity.
        shadowOf(page).getWebViewClient().onPageStarted(page,
                "http://cabs-api.example/index.php/api/placeordersuccessmesage", null);
        idle();
        assertTrue(dialogTexts().contains("Transaction successful"));
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void historyListsBookingsAndOpensDetails() throws Exception {
        final HomeActivity home = bookFirstCab();
        payCash(home);
        // Waits until the cash booking has returned to Home, so the history includes it.
        waitUntil(() -> shown(home) instanceof HomeFragment);

        click(home, R.id.layout_book_history_id);
        final RecyclerView bookings = home.findViewById(R.id.booking_list_id);
        waitUntil(() -> bookings.getAdapter() != null);
        // The new customer has only this one booking.
        assertEquals(1, bookings.getAdapter().getItemCount());
        View booking = row(bookings, 0);
        assertTrue(texts(booking).containsAll(Arrays.asList("Etios", day(0), "roundtrip",
                "250.0", "Bengaluru", "Mysuru Palace", "2", "New Booking")));
        assertEquals(Color.parseColor("#FF944D"),
                ((TextView) booking.findViewById(R.id.txt_trip_status_id)).getCurrentTextColor());

        // Tapping a row starts HistoryDetailsActivity, and openNext launches it from that intent.
        booking.performClick();
        Activity details = openNext(home);
        assertTrue(details instanceof HistoryDetailsActivity);
        assertEquals("Bengaluru Airport", ((TextView) details.findViewById(R.id.txt_pickup_location_id)).getText());
        assertTrue(screenTexts(details).containsAll(Arrays.asList("Asha Rao", "6405.0", "1281.0", "5124.0")));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void bookingStatusColours() {
        HomeActivity home = launch(HomeActivity.class, null);
        // Each status paired with the text colour its row must use. Verifying shares #FF944D with
        // New Booking in the history test.
        String[][] statusColours = {{"Verifying", "#FF944D"}, {"Trip Started", "#4ab329"},
                {"Hold", "#da2620"}, {"Trip Closed", "#cc6c2c"}};
        for (String[] statusColour : statusColours) {
            Booking booking = new Booking();
            booking.setStrTripStatus(statusColour[0]);
            // Raw types let createViewHolder and bindViewHolder be called without naming the
            // adapter's holder type.
            RecyclerView.Adapter adapter = new BookingAdapter(home, Collections.singletonList(booking), null);
            // The FrameLayout parent supplies layout params for inflating the row.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(home), 0);
            adapter.bindViewHolder(holder, 0);
            TextView status = holder.itemView.findViewById(R.id.txt_trip_status_id);
            assertEquals(statusColour[0], status.getText().toString());
            assertEquals(Color.parseColor(statusColour[1]), status.getCurrentTextColor());
        }
    }

    @Test
    public void unreachableServerOrUnreadableReplyShowsToastOnly() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        // Set by the listener if either case reaches it. It is an array so the lambda can write to
        // it.
        final boolean[] answered = {false};
        // Port 9 on the local host refuses the connection, which gives onFailure. The second URL
        // answers with a body that is not JSON.
        String[][] cases = {{"http://127.0.0.1:9/index.php/api/fromplace", "Unable to reach the server, please try again"},
                {"http://backend.example/index.php/api/nosuchcall", "Unable to read the server's reply, please try again"}};
        for (String[] urlToast : cases) {
            // Reset so the toast read below is this case's own.
            ShadowToast.reset();
            HttpProcessor processor = new HttpProcessor(home, true, urlToast[0], "POST",
                    new FormEncodingBuilder().build());
            processor.executeRequest("fromplace");
            // Set after executeRequest, as LoginFragment does. The reply is posted to the main
            // looper, which does not run before this line.
            processor.setHttpResponserListener((result, tag) -> answered[0] = true);
            final Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            // deliver dismisses the progress dialog and shows the toast in one main-thread task,
            // so once the dialog is closed the toast is there too.
            waitUntil(() -> !progress.isShowing());
            assertEquals(urlToast[1], ShadowToast.getTextOfLatestToast());
        }
        // Neither failure reached the listener; errors end in a toast only.
        assertFalse(answered[0]);
    }
}
