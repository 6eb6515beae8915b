package com.torririx.voyacabs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torririx.voyacabs.activity.HomeActivity;
import com.torririx.voyacabs.activity.LoginRegisterActivity;
import com.torririx.voyacabs.fragment.BookCabFragment;
import com.torririx.voyacabs.fragment.CabsListFragment;
import com.torririx.voyacabs.fragment.HelpFragment;
import com.torririx.voyacabs.fragment.HistoryFragment;
import com.torririx.voyacabs.fragment.HomeFragment;
import com.torririx.voyacabs.fragment.LoginFragment;
import com.torririx.voyacabs.fragment.RegisterFragment;
import com.torririx.voyacabs.fragment.TripInfoFragment;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;
import com.torririx.voyacabs.utility.HttpProcessor;
import com.torririx.voyacabs.utility.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as it joins itself, with Robolectric as the Android host and the backend stand-in
 * (stubs/server.py, started by the build) answering its calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Every controller launched during the test, so that closeActivities can close them all
     * afterwards.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Each test starts as a new process would: without the screens' shared instances. */
    @Before
    public void clearSharedInstances() throws IllegalAccessException {
        // These screens keep a static instance that would otherwise carry over from one test to
        // the next in the same JVM.
        for (Class<?> type : new Class<?>[]{HomeFragment.class, BookCabFragment.class,
                CabsListFragment.class, TripInfoFragment.class, HistoryFragment.class,
                HelpFragment.class, LoginFragment.class, RegisterFragment.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Only static fields typed as the class itself are cleared, which leaves constants
                // and other statics untouched.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return start(type, intent).get();
    }

    /** Launches the activity for a test that drives its lifecycle further. */
    protected <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup runs create, start, resume and visible. The idle call then runs the work those
        // steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller;
    }

    /** Opens the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected Activity openNext(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity also removes the intent, so each started activity is opened only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        // The intent must name its component, because the class is loaded by that name.
        return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /**
     * Registers a new customer on the register screen, as a user would, with location on.
     * Returns the login/register activity, left on the OTP screen.
     */
    protected LoginRegisterActivity register(String phone) throws InterruptedException {
        Application application = RuntimeEnvironment.getApplication();
        // Grants location permission and turns GPS on, so that GPSTracker.canGetLocation returns
        // true during registration.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        final LoginRegisterActivity activity = launch(LoginRegisterActivity.class, null);
        click(activity, R.id.txt_register_redirect_id);
        sendRegistration(activity, "Asha Rao", phone, "4321");
        // The registration reply comes back from a network thread, and the OTP field exists only
        // once the OTP screen is shown.
        waitUntil(() -> activity.findViewById(R.id.edit_otp_id) != null);
        return activity;
    }

    protected static void sendRegistration(Activity activity, String name, String phone, String pin) {
        type(activity, R.id.edit_company_name_id, name);
        type(activity, R.id.edit_admin_phone_id, phone);
        type(activity, R.id.edit_admin_email_id, "asha@example.com");
        type(activity, R.id.edit_pin_id, pin);
        click(activity, R.id.btn_register_admin_id);
    }

    /** A new customer, registered and past the OTP: returns the Home screen that opens. */
    protected HomeActivity loggedInCustomer() throws Exception {
        LoginRegisterActivity activity = register(newPhone());
        // Reads back the code that registration stored in the session, which is the value
        // OTPFragment compares against.
        type(activity, R.id.edit_otp_id, new SessionManager(activity).getOTP());
        click(activity, R.id.btn_verify_otp_id);
        return (HomeActivity) openNext(activity);
    }

    /** A phone number the stand-in server has not seen in this run. */
    protected static String newPhone() {
        // Always ten digits, from 9000000000 to 9999999999. For example, 1234567890123
        // microseconds gives 9000000000 + 567890123 = 9567890123. The sequence repeats only after
        // 1000 seconds.
        return String.valueOf(9000000000L + (System.nanoTime() / 1000) % 1000000000L);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted to the main looper before the caller checks the screen.
        idle();
    }

    /**
     * Does not idle, because callers follow it with a click that does.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    /** The text of the last toast, MDToast's included. */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Toasts with their own TextView are read from that view, and the others from the shadow's
        // stored text.
        return toast.getView() instanceof TextView
                ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    protected static List<String> screenTexts(Activity activity) {
        return texts(activity.findViewById(android.R.id.content));
    }

    /** Runs the main looper until the condition holds; replies arrive from other threads. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The test fails after 20 seconds. The 20 ms sleep between looper runs gives the network
        // threads time to post their replies.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            idle();
            Thread.sleep(20);
        }
        // Also runs work posted in the same pass in which the condition became true.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews (buttons and fields included) under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden views are skipped along with their children. An empty field shows its hint in
        // brackets, for example "[Phone]", or "" if it has no hint.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            texts.add(textView.getText().length() > 0 ? textView.getText().toString()
                    : textView.getHint() == null ? "" : "[" + textView.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @After
    public void closeActivities() throws Exception {
        // Replies still on their way are handed over before their screens close.
        Field client = HttpProcessor.class.getDeclaredField("okHttpClient");
        // The field is private, so this lookup is tied to its exact name in HttpProcessor.
        client.setAccessible(true);
        final Dispatcher dispatcher = ((OkHttpClient) client.get(null)).getDispatcher();
        waitUntil(() -> dispatcher.getRunningCallCount() == 0);
        for (ActivityController<?> controller : controllers) {
            controller.close();
        }
        // Runs the work posted while the activities were closing, so none of it reaches the next
        // test.
        idle();
    }
}
