/*
 * Registration screen: it collects a customer's name, phone, email and PIN, checks them, and POSTs
 * them with the stored messaging token to the register API. initUI must run before the token read
 * because it creates the SessionManager. A local broadcast receiver is registered only between
 * onResume and onPause; it refreshes the token and toasts pushed messages. When the server
 * answers, responseResult stores the new profile in the session and asks the host, through
 * ChangeNotify, to switch to the OTP screen. The location permission is requested from onResume,
 * and a working GPS is a precondition for sending the request.
 */
package com.torririx.voyacabs.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.torririx.voyacabs.R;
import com.torririx.voyacabs.activity.BaseActivity;
import com.torririx.voyacabs.activity.LoginRegisterActivity;
import com.torririx.voyacabs.fcm.NotificationUtils;
import com.torririx.voyacabs.interfaces.ChangeNotify;
import com.torririx.voyacabs.utility.GPSTracker;
import com.torririx.voyacabs.utility.HttpProcessor;
import com.torririx.voyacabs.utility.SessionManager;

import org.json.JSONObject;

/**
 * Implements HttpResponser so the HttpProcessor requests fired here report back through
 * responseResult.
 */
public class RegisterFragment extends Fragment implements View.OnClickListener,
        HttpProcessor.HttpResponser {

    private View view;
    /**
     * Shared instance handed out by getInstance and reset in onDestroy.
     */
    private static RegisterFragment registerFragment;
    private EditText edtCustomerName, edtPhoneNumber, edtEmail, edtPin;
    private Button btnRegister;
    private TextView txtLoginRedirect;
    private ChangeNotify changeNotify;
    /**
     * The typed values are copied here on each register click and read again in responseResult to
     * fill the session, so they must stay unchanged until the response arrives.
     */
    private String strCustomerName, strPhoneNumber, strEmail, strPin, strProfileId,
            strTokenId;
    private SessionManager sessionManager;
    private Context mContext;
    private GPSTracker gpsTracker;
    private double cusLatitude, cusLongitude;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Request code passed with the location permission request.
     */
    private int REQUEST_CODE = 100;

    public RegisterFragment() {
    }

    /**
     * Returns the cached instance, or creates one if none exists; after onDestroy nulls the field,
     * the next call builds a fresh fragment.
     */
    public static RegisterFragment getInstance() {
        if (registerFragment == null) {
            registerFragment = new RegisterFragment();
        }
        return registerFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerFragment = null;
    }

    public void setNotifyChanged(ChangeNotify changeNotify) {
        this.changeNotify = changeNotify;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_register, container, false);

        // Order matters: initUI sets mContext and sessionManager, which getTokenId reads, and
        // creates the views that clickListeners wires.
        initUI();
        getTokenId();
        clickListeners();
        return view;
    }

    /**
     * sets onClick Listeners to all UI elements present on Screen
     */
    private void clickListeners() {
        txtLoginRedirect.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    /**
     * initializes all UI elements present on Screen
     */
    private void initUI() {
        mContext = getActivity();
        gpsTracker = new GPSTracker(mContext);
        sessionManager = new SessionManager(mContext);

        txtLoginRedirect = view.findViewById(R.id.txt_login_redirect_id);
        edtCustomerName = view.findViewById(R.id.edit_company_name_id);
        edtPhoneNumber = view.findViewById(R.id.edit_admin_phone_id);
        edtEmail = view.findViewById(R.id.edit_admin_email_id);
        edtPin = view.findViewById(R.id.edit_pin_id);
        btnRegister = view.findViewById(R.id.btn_register_admin_id);
    }

    /**
     * gets the tokenId from the sessionManager
     */
    private void getTokenId() {
        // Builds the receiver now but does not register it; onResume registers it for both actions
        // and onPause removes it.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // On "registrationComplete" it subscribes to the "global" topic and re-reads
                    // the token, so a token saved after this screen opened still reaches the
                    // request.
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    displayFirebaseRegId();
                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                    Toast.makeText(mContext,
                            "Push notification: " + message,
                            Toast.LENGTH_LONG).show();

                }
            }
        };
        // Reads the stored token at once, so a token saved in an earlier run is used even if no
        // broadcast arrives.
        displayFirebaseRegId();
    }


    /**
     * Fetches reg id from the session
     */
    private void displayFirebaseRegId() {
        // Whatever SessionManager holds is sent as token_id with the registration.
        strTokenId = sessionManager.getToken();
    }

    @Override
    public void onResume() {
        super.onResume();
        // register FCM registration complete receiver
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the fragment will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area
        NotificationUtils.clearNotifications(mContext);
        // Runs on every resume, so the request is shown again each time the screen returns while
        // permission is still denied.
        if (!checkPermission()) {
            showPermissionAccess();
        }
    }

    @Override
    public void onPause() {
        // One unregister call removes the receiver from both filters it was registered with in
        // onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Requests the GPS permission
     */
    private void showPermissionAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Requested through the host activity, so the grant result goes to the activity's
            // callback with request code 100, not to this fragment.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
        }
    }

    /**
     * Checks whether the GPS permission is granted
     *
     * @return the boolean
     */
    private boolean checkPermission() {
        return (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_login_redirect_id:
                // changeNotify is used without a null check, so setNotifyChanged must be called
                // before the user can tap here.
                changeNotify.changeFragment(LoginRegisterActivity.LOGIN_FRAGMENT);
                break;

            case R.id.btn_register_admin_id:
                getCustomerDetails();
                break;
        }
    }


    /**
     * gets the details from the user
     */
    private void getCustomerDetails() {
        strCustomerName = edtCustomerName.getText().toString();
        strPhoneNumber = edtPhoneNumber.getText().toString();
        strEmail = edtEmail.getText().toString();
        strPin = edtPin.getText().toString();
        validateUser();
    }

    /**
     * Validates user details and registers them, otherwise shows errors on the views
     */
    private void validateUser() {
        // The first branch runs only when all four fields are non-empty; inside it, a 9-digit
        // phone such as "987654321" fails the length check, and a PIN "123" fails the 4-digit
        // check.
        if (!strCustomerName.equals("") && !strPhoneNumber.equals("")
                && !strEmail.equals("") && !strPin.equals("")) {
            if (strPhoneNumber.isEmpty())
                edtPhoneNumber.setError("Please enter phone number");
            else if (strPhoneNumber.length() < 10)
                edtPhoneNumber.setError("Please enter 10 digit phone number");
            else if (strPin.length() < 4)
                edtPin.setError("Please enter 4 digit pin number");
            else {
                // The request is sent only when the tracker reports a location can be got;
                // otherwise a warning toast is shown through the host, which must be a
                // BaseActivity.
                if (gpsTracker.canGetLocation()) {
                    addCustomerDetails();
                } else {
                    ((BaseActivity) mContext).warningToast(mContext, "Unable to get your location, Please check GPS");
                }
            }

        } else {
            // Each empty field gets its own error, so several errors can show at once.
            if (strCustomerName.equals(""))
                edtCustomerName.setError("Please enter customer name");
            if (strPhoneNumber.equals(""))
                edtPhoneNumber.setError("Please enter phone number");
            if (strEmail.equals(""))
                edtEmail.setError("Please enter email");
            if (strPin.equals(""))
                edtPin.setError("Please enter pin number");
        }
    }

    /**
     * Fires a HTTP request to the server with customer details
     */
    private void addCustomerDetails() {
        // The PIN is sent as the password field, and strTokenId is the value read from the
        // session.
        RequestBody body = new FormEncodingBuilder()
                .add("first_name", strCustomerName)
                .add("mobile_no", strPhoneNumber)
                .add("email", strEmail)
                .add("password", strPin)
                .add("token_id", strTokenId)
                .build();

        HttpProcessor httpProcessor = new HttpProcessor(mContext, true,
                "https://api-host.example/cabs/index.php/api/register", "POST", body);
        // "register" is the tag that responseResult compares with its requestMethod argument.
        httpProcessor.executeRequest("register");
        httpProcessor.setHttpResponserListener(this);
    }

    /**
     * Gets the response Result from {@link HttpProcessor}
     *
     * @param result        the result
     * @param requestMethod the request method
     */
    @Override
    public void responseResult(JSONObject result, String requestMethod) {
        // Skips the response once the fragment is detached, because the UI calls below need the
        // activity.
        if (requestMethod.equals("register") && getActivity() != null) {
            JSONObject object = result.optJSONObject("result");
            // With no nested "result" an empty object is used, so optInt gives 0 and the failure
            // snackbar shows an empty message.
            if (object == null) {
                object = new JSONObject();
            }
            if (object.optInt("status") == 1) {
                // profile_id is read from the top-level response, while status, OTP and message
                // come from the nested "result" object.
                strProfileId = result.optString("profile_id");
                sessionManager.setCustomerDetails(strProfileId, strCustomerName,
                        strPhoneNumber, strEmail, object.optString("OTP"), "register");

                // Moves to the OTP screen before showing the success message on the activity's
                // content view.
                changeNotify.changeFragment(LoginRegisterActivity.OTP_FRAGMENT);
                ((BaseActivity) getActivity()).showSuccessSnackBar(getActivity()
                        .findViewById(android.R.id.content), object.optString("message"));
                // Clears the inputs only after the session already holds the copied values.
                clearUserFields();
            } else {
                ((BaseActivity) getActivity()).showFailSnackBarShort(getActivity()
                        .findViewById(android.R.id.content), object.optString("message"));
            }
        }
    }

    /**
     * clears the UI elements by making them text as Empty
     */
    private void clearUserFields() {
        edtCustomerName.setText("");
        edtPhoneNumber.setText("");
        edtEmail.setText("");
        edtPin.setText("");
    }

    /**
     * Shows an alert that the account has been blocked
     */
    private void showBlockedAlert() {
        // Non-cancelable dialog; its OK button only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Admin has been blocked your account.Please contact admin");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Sends the OTP
     */
    private void sendOtp() {
        // Empty form body; the phone number travels in the query string of the URL.
        RequestBody body = new FormEncodingBuilder()
                .build();

        HttpProcessor httpProcessor = new HttpProcessor(mContext, true, "https://sms.example/sms-api/index.php?mobile=" +
                strPhoneNumber + "&projecttitle=project&vkey=YOUR_SMS_API_KEY", "POST", body);
        httpProcessor.executeRequest("&projecttitle=project&vkey=YOUR_SMS_API_KEY");
        httpProcessor.setHttpResponserListener(this);
    }
}
