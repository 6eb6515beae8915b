/*
 * Tests the sign-up and sign-in flow of LoginRegisterActivity, which switches between a login
 * screen, a register screen and an OTP screen. Most tests register a phone number first or ask for
 * a new one, act on the views, and read the results from SessionManager, the visible texts or the
 * queue of started activities. Server replies arrive asynchronously, so refusals and navigation
 * are awaited before any assertion. The last two tests skip the network: they pass a reply
 * straight to the fragments' handlers, or send local broadcasts to the register screen, and reach
 * the fragments through their singleton getInstance methods.
 */
package com.torririx.voyacabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.content.LocalBroadcastManager;

import com.torririx.voyacabs.activity.HomeActivity;
import com.torririx.voyacabs.activity.LoginRegisterActivity;
import com.torririx.voyacabs.fragment.LoginFragment;
import com.torririx.voyacabs.fragment.RegisterFragment;
import com.torririx.voyacabs.utility.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Register, the OTP step, login and the register screen's push messages. */
public class LoginRegisterTest extends AppTestCase {

    @Test
    public void registerStoresCustomerAndOpensOtp() throws Exception {
        // Each test gets its own phone number, so an earlier registration in another test cannot
        // make this one fail as a duplicate.
        String phone = newPhone();
        LoginRegisterActivity activity = register(phone);
        SessionManager session = new SessionManager(activity);
        assertEquals(phone, session.getPhoneNumber());
        assertEquals("Asha Rao", session.getUserName());
        assertFalse(session.getUserId().isEmpty());
        // The stored OTP is exactly four digits, which the wrong-code choice in
        // rightOtpLogsInAndOpensHome relies on.
        assertTrue(session.getOTP().matches("\\d{4}"));
        assertTrue(screenTexts(activity).contains("Registered, enter the OTP sent to your phone"));
    }

    @Test
    public void registerRefusalShowsServerMessage() throws Exception {
        String phone = newPhone();
        register(phone);
        // A second, separate activity sends the number just registered, so the server answers with
        // its duplicate refusal.
        final LoginRegisterActivity again = launch(LoginRegisterActivity.class, null);
        click(again, R.id.txt_register_redirect_id);
        sendRegistration(again, "Asha Rao", phone, "4321");
        waitUntil(() -> screenTexts(again).contains("This phone number is already registered"));
        // Without an OTP field the register screen never moved on to the OTP step.
        assertNull(again.findViewById(R.id.edit_otp_id));
    }

    @Test
    public void registerChecksFieldsAndLocationAndLinksToLogin() throws Exception {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // With both the GPS and the network provider off, the register screen cannot get a
        // location, which the last field check below depends on.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LoginRegisterActivity activity = launch(LoginRegisterActivity.class, null);
        click(activity, R.id.txt_register_redirect_id);

        // Each call below makes exactly one input invalid and keeps the rest valid, so every
        // assertion targets one message. The null PIN error here shows that errors appear only on
        // the fields that fail.
        sendRegistration(activity, "", newPhone(), "4321");
        assertEquals("Please enter customer name", error(activity, R.id.edit_company_name_id));
        assertNull(error(activity, R.id.edit_pin_id));
        // Five digits fails the ten-digit rule.
        sendRegistration(activity, "Asha Rao", "98765", "4321");
        assertEquals("Please enter 10 digit phone number", error(activity, R.id.edit_admin_phone_id));
        // Three digits fails the four-digit PIN rule.
        sendRegistration(activity, "Asha Rao", newPhone(), "432");
        assertEquals("Please enter 4 digit pin number", error(activity, R.id.edit_pin_id));
        sendRegistration(activity, "Asha Rao", newPhone(), "4321");
        // Every field is valid now, but with no provider enabled the request stops at the location
        // step and only a toast appears.
        assertEquals("Unable to get your location, Please check GPS", latestToast());

        // Turning on the network provider alone is enough for registration to reach the OTP
        // screen.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        sendRegistration(activity, "Asha Rao", newPhone(), "4321");
        waitUntil(() -> activity.findViewById(R.id.edit_otp_id) != null);

        // Switches back to the register screen with the activity's own fragment switch before
        // testing its link to login.
        activity.changeFragment(LoginRegisterActivity.REGISTER_FRAGMENT);
        idle();
        click(activity, R.id.txt_login_redirect_id);
        assertTrue(activity.findViewById(R.id.btn_login_id).isShown());
    }

    @Test
    public void rightOtpLogsInAndOpensHome() throws Exception {
        LoginRegisterActivity activity = register(newPhone());
        SessionManager session = new SessionManager(activity);
        String otp = session.getOTP();

        click(activity, R.id.btn_verify_otp_id);
        assertEquals("Please enter OTP", error(activity, R.id.edit_otp_id));
        // Picks a code that is sure to differ from the stored one: 0000, or 1111 when the stored
        // OTP is itself 0000.
        type(activity, R.id.edit_otp_id, otp.equals("0000") ? "1111" : "0000");
        click(activity, R.id.btn_verify_otp_id);
        assertEquals("Invalid OTP", error(activity, R.id.edit_otp_id));
        // A wrong code leaves the session logged out.
        assertFalse(session.getLoginStatus());

        type(activity, R.id.edit_otp_id, otp);
        click(activity, R.id.btn_verify_otp_id);
        assertTrue(openNext(activity) instanceof HomeActivity);
        assertTrue(activity.isFinishing());
        assertTrue(session.getLoginStatus());
        // A successful check leaves the stored OTP as an empty string.
        assertEquals("", session.getOTP());
    }

    @Test
    public void loginOpensHome() throws Exception {
        String phone = newPhone();
        SessionManager session = new SessionManager(register(phone));
        // Clears what registration stored, so the asserted name, phone and id can only have been
        // set again by the login.
        session.clearDetails();

        LoginRegisterActivity activity = launch(LoginRegisterActivity.class, null);
        type(activity, R.id.edit_login_phone_id, phone);
        type(activity, R.id.edit_login_pin_id, "4321");
        click(activity, R.id.btn_login_id);
        // The login reply arrives asynchronously, so the test waits for a started activity before
        // taking it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(openNext(activity) instanceof HomeActivity);
        assertTrue(session.getLoginStatus());
        assertEquals("Asha Rao", session.getUserName());
        assertEquals(phone, session.getPhoneNumber());
        assertFalse(session.getUserId().isEmpty());
    }

    @Test
    public void loginChecksFieldsShowsRefusalAndLinksToRegister() throws Exception {
        LoginRegisterActivity activity = launch(LoginRegisterActivity.class, null);
        click(activity, R.id.btn_login_id);
        assertEquals("Please enter phone number", error(activity, R.id.edit_login_phone_id));
        assertEquals("Please enter pin number", error(activity, R.id.edit_login_pin_id));

        // A number that was never registered, so the server refuses the login.
        type(activity, R.id.edit_login_phone_id, newPhone());
        type(activity, R.id.edit_login_pin_id, "4321");
        click(activity, R.id.btn_login_id);
        waitUntil(() -> screenTexts(activity).contains("Wrong phone number or PIN"));
        assertFalse(new SessionManager(activity).getLoginStatus());

        click(activity, R.id.txt_register_redirect_id);
        assertTrue(activity.findViewById(R.id.btn_register_admin_id).isShown());
    }

    @Test
    public void errorReplyWithoutResultIsARefusal() throws Exception {
        // A reply with status false and an error text but no result field.
        JSONObject error = new JSONObject("{\"status\":false,\"error\":\"Unknown method\"}");
        LoginRegisterActivity activity = launch(LoginRegisterActivity.class, null);
        // Passes the reply straight to the login fragment's handler, then to the register
        // fragment's handler after switching screens, with no network call.
        LoginFragment.getInstance().responseResult(error, "login");
        click(activity, R.id.txt_register_redirect_id);
        RegisterFragment.getInstance().responseResult(error, "register");
        idle();
        // Neither handler treats the reply as a success: no OTP screen appears, the activity stays
        // open and the session stays logged out.
        assertNull(activity.findViewById(R.id.edit_otp_id));
        assertFalse(activity.isFinishing());
        assertFalse(new SessionManager(activity).getLoginStatus());
    }

    @Test
    public void pushMessagesOnRegisterScreen() throws Exception {
        ActivityController<LoginRegisterActivity> controller = start(LoginRegisterActivity.class, null);
        LoginRegisterActivity activity = controller.get();
        click(activity, R.id.txt_register_redirect_id);
        // Puts the activity through a pause and resume while the register screen is up; both
        // broadcasts below are sent only after this cycle.
        controller.pause().resume();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);

        // A local broadcast with the action pushNotification and a message extra, which the
        // register screen shows as a prefixed toast.
        broadcasts.sendBroadcast(new Intent("pushNotification").putExtra("message", "Cab on the way"));
        idle();
        assertEquals("Push notification: Cab on the way", ShadowToast.getTextOfLatestToast());
        // A count of one checks that the message was shown a single time after the pause and
        // resume cycle.
        assertEquals(1, ShadowToast.shownToastCount());

        // Stores a new token first, so the registrationComplete broadcast has a value for the
        // fragment to pick up.
        new SessionManager(activity).setToken("token-2");
        broadcasts.sendBroadcast(new Intent("registrationComplete"));
        idle();
        // strTokenId is private, so reflection reads it from the singleton register fragment.
        Field token = RegisterFragment.class.getDeclaredField("strTokenId");
        token.setAccessible(true);
        assertEquals("token-2", token.get(RegisterFragment.getInstance()));
    }
}
