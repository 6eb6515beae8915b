/*
 * Verifies the code entered after registration against the one held by SessionManager. On a tap of
 * verify, an empty entry and a mismatch each put an error on the field and keep the screen. A
 * match clears the stored code, sets the login flag, opens HomeActivity and finishes the host
 * activity, so back does not lead here.
 */
package com.torririx.voyacabs.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torririx.voyacabs.R;
import com.torririx.voyacabs.activity.HomeActivity;
import com.torririx.voyacabs.utility.SessionManager;

/**
 * Checks the code sent at registration against the one stored with the customer.
 */
public class OTPFragment extends Fragment implements View.OnClickListener {

    private View view;
    private EditText edtOtp;
    private SessionManager sessionManager;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_otp, container, false);
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        edtOtp = view.findViewById(R.id.edit_otp_id);
        // Verify is the only view given this listener, so onClick does not check the view id.
        view.findViewById(R.id.btn_verify_otp_id).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        String strOtp = edtOtp.getText().toString();
        if (strOtp.isEmpty()) {
            edtOtp.setError("Please enter OTP");
        } else if (!strOtp.equals(sessionManager.getOTP())) {
            edtOtp.setError("Invalid OTP");
        } else {
            sessionManager.clearOTP();
            sessionManager.setLoginStatus(true);
            startActivity(new Intent(mContext, HomeActivity.class));
            getActivity().finish();
        }
    }
}
