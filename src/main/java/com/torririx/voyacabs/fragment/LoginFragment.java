/*
 * Phone-and-PIN login screen. A tap on login reads both fields and marks each empty one with an
 * error. Otherwise it posts mobile_no and password to the login endpoint through HttpProcessor,
 * which shows a progress dialog and hands the reply to responseResult on the main thread. Status 1
 * stores the customer in SessionManager, sets the login flag, opens HomeActivity and finishes the
 * host; any other reply shows a failure snackbar with the server's message. The register link asks
 * the ChangeNotify given to setNotifyChanged to swap in the register screen.
 */
package com.torririx.voyacabs.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.torririx.voyacabs.R;
import com.torririx.voyacabs.activity.BaseActivity;
import com.torririx.voyacabs.activity.HomeActivity;
import com.torririx.voyacabs.activity.LoginRegisterActivity;
import com.torririx.voyacabs.interfaces.ChangeNotify;
import com.torririx.voyacabs.utility.API;
import com.torririx.voyacabs.utility.HttpProcessor;
import com.torririx.voyacabs.utility.SessionManager;

import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener,
        HttpProcessor.HttpResponser {

    private View view;
    /**
     * Shared instance from getInstance. onDestroy clears it so a destroyed fragment is never
     * handed out again.
     */
    private static LoginFragment loginFragment;
    private EditText edtPhoneNumber, edtPin;
    private Button btnLogin;
    private TextView txtRegisterRedirect;
    /**
     * Must be set through setNotifyChanged before the register link is tapped.
     */
    private ChangeNotify changeNotify;
    private String strPhoneNumber, strPin;
    private SessionManager sessionManager;
    private Context mContext;

    /**
     * The framework re-creates fragments through a public no-argument constructor.
     */
    public LoginFragment() {
    }

    public static LoginFragment getInstance() {
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
        }
        return loginFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginFragment = null;
    }

    public void setNotifyChanged(ChangeNotify changeNotify) {
        this.changeNotify = changeNotify;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login, container, false);

        // initUI must run before the listeners are set, because it finds the views they go on.
        initUI();
        txtRegisterRedirect.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        return view;
    }

    /**
     * initializes all UI elements present on Screen
     */
    private void initUI() {
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);

        edtPhoneNumber = view.findViewById(R.id.edit_login_phone_id);
        edtPin = view.findViewById(R.id.edit_login_pin_id);
        btnLogin = view.findViewById(R.id.btn_login_id);
        txtRegisterRedirect = view.findViewById(R.id.txt_register_redirect_id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_register_redirect_id:
                changeNotify.changeFragment(LoginRegisterActivity.REGISTER_FRAGMENT);
                break;

            case R.id.btn_login_id:
                validateUser();
                break;
        }
    }

    /**
     * Logs the user in, otherwise shows errors on the empty views
     */
    private void validateUser() {
        strPhoneNumber = edtPhoneNumber.getText().toString();
        strPin = edtPin.getText().toString();
        // Both fields are checked so that each empty one gets its own error. Nothing is sent until
        // both have text.
        if (strPhoneNumber.isEmpty() || strPin.isEmpty()) {
            if (strPhoneNumber.isEmpty())
                edtPhoneNumber.setError("Please enter phone number");
            if (strPin.isEmpty())
                edtPin.setError("Please enter pin number");
            return;
        }
        RequestBody body = new FormEncodingBuilder()
                .add("mobile_no", strPhoneNumber)
                .add("password", strPin)
                .build();

        // true keeps a progress dialog up until the reply or the failure is handled.
        HttpProcessor httpProcessor = new HttpProcessor(mContext, true,
                API.BASE_URL + API.LOGIN, "POST", body);
        // The listener is set after executeRequest. HttpProcessor posts the reply to the main
        // looper, which cannot run it before this click handler returns.
        httpProcessor.executeRequest("login");
        httpProcessor.setHttpResponserListener(this);
    }

    @Override
    public void responseResult(JSONObject result, String requestMethod) {
        // The reply can arrive after the fragment has left its activity, and there is then nothing
        // to update.
        if (getActivity() == null) {
            return;
        }
        // A reply without a result object is read as an empty one: status defaults to 0 and the
        // snackbar message to an empty string.
        JSONObject object = result.optJSONObject("result");
        if (object == null) {
            object = new JSONObject();
        }
        if (object.optInt("status") == 1) {
            // Stores profile id, name, mobile and email from the reply; the last two arguments are
            // a fixed empty string and "login".
            sessionManager.setCustomerDetails(object.optString("profile_id"),
                    object.optString("first_name"), object.optString("mobile_no"),
                    object.optString("email"), "", "login");
            sessionManager.setLoginStatus(true);
            // Finishing after starting Home means back from Home does not return to the login
            // screen.
            startActivity(new Intent(mContext, HomeActivity.class));
            getActivity().finish();
        } else {
            ((BaseActivity) getActivity()).showFailSnackBarShort(getActivity()
                    .findViewById(android.R.id.content), object.optString("message"));
        }
    }
}
