/*
 * Booking summary screen: it reads every trip and fare value that earlier steps saved in
 * SessionManager, fills the read-only views and keeps the name, phone and email editable. Two
 * payment paths share one JSON "bookingdetails" payload built from the same fields. Pay advance
 * hands that payload to PayAdvanceActivity in an Intent. Pay cash asks for confirmation and then
 * POSTs it to the cash-booking API. A successful response clears the stored booking, empties the
 * back stack and returns the HomeActivity host to its home fragment.
 */
package com.torririx.voyacabs.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;
import com.torririx.voyacabs.R;
import com.torririx.voyacabs.activity.BaseActivity;
import com.torririx.voyacabs.activity.HomeActivity;
import com.torririx.voyacabs.activity.PayAdvanceActivity;
import com.torririx.voyacabs.utility.HttpProcessor;
import com.torririx.voyacabs.utility.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripInfoFragment extends Fragment implements View.OnClickListener, HttpProcessor.HttpResponser {
    /**
     * Shared instance handed out by getInstance and cleared in onDestroy.
     */
    private static TripInfoFragment tripInfoFragment;
    private View view;
    private Context mContext;
    private EditText txtUserName, txtPhoneNumber, txtEmail;
    private Button btnPayAdvance, btnPayCash;
    private ImageView imageCar;
    private TextView txtCurrentDate, txtTripType, txtFromLocation, txtToLocation,
            txtPickupLocation, txtStartDate, txtEndDate, txtTotalDistance, txtBaseFare, txtDriverCharge,
            txtTax, txtTotalFare, txtAdvanceAmount, txtRemainingAmount, txtPerKmPrice, txtExtraCharge,
            txtTitleOne, txtTitleTwo, txtTitleThree, txtTitleFour;
    private SessionManager mSessionManager;
    private String strUserName, strPhoneNumber, strEmail, strFromLocation, strToLocation, strCurrentDate,
            strPickupLocation, strStartDate, strEndDate, strPickupTime, strTripType, strTotalKm, strBaseFare,
            strDriverCharge, strTotalAmount, strAdvanceAmount, strRemainingAmount, strPerKmPrice, strServiceTax;
    private SimpleDateFormat mSimpleDateFormat;
    /**
     * Day-month-year with a 12-hour clock and AM/PM marker; used only for the current-date label.
     */
    private String strDateFormat = "dd-MM-yyyy hh:mm a";
    private SweetAlertDialog mSweetAlertDialog;

    public TripInfoFragment() {
    }

    /**
     * Lazily creates and caches the fragment; after onDestroy resets the field, the next call
     * builds a new one.
     */
    public static Fragment getInstance() {
        if (tripInfoFragment == null) {
            tripInfoFragment = new TripInfoFragment();
        }
        return tripInfoFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tripInfoFragment = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trip_info, container, false);
        // initUi must come first: it creates the session manager and formatter and finds the views
        // that getUserDetails fills.
        initUi();
        getUserDetails();
        listeners();
        return view;
    }

    private void initUi() {
        mContext = getActivity();
        mSessionManager = new SessionManager(mContext);
        // Locale.US keeps the AM/PM marker and digits independent of the device language.
        mSimpleDateFormat = new SimpleDateFormat(strDateFormat, Locale.US);
        imageCar = view.findViewById(R.id.image_cab_id);
        txtCurrentDate = view.findViewById(R.id.txt_current_date_id);
        txtUserName = view.findViewById(R.id.txt_customer_name_id);
        txtPhoneNumber = view.findViewById(R.id.txt_phone_number_id);
        txtEmail = view.findViewById(R.id.txt_email_id);
        txtTripType = view.findViewById(R.id.txt_trip_type_id);
        txtFromLocation = view.findViewById(R.id.txt_from_location_id);
        txtToLocation = view.findViewById(R.id.txt_to_location_id);
        txtPickupLocation = view.findViewById(R.id.txt_pickup_location_id);
        txtStartDate = view.findViewById(R.id.txt_start_date_id);
        txtEndDate = view.findViewById(R.id.txt_end_date_id);
        txtTotalDistance = view.findViewById(R.id.txt_fare_distance_id);
        txtBaseFare = view.findViewById(R.id.txt_base_fare_id);
        txtDriverCharge = view.findViewById(R.id.txt_driver_charge_id);
        txtTax = view.findViewById(R.id.txt_gst_percent_id);
        txtTotalFare = view.findViewById(R.id.txt_total_fare_id);
        txtAdvanceAmount = view.findViewById(R.id.txt_advance_payment_id);
        txtRemainingAmount = view.findViewById(R.id.txt_remaining_amount_id);
        btnPayAdvance = view.findViewById(R.id.btn_pay_advance_id);
        btnPayCash = view.findViewById(R.id.btn_pay_cash_id);
        txtTitleOne = view.findViewById(R.id.txt_title_one_id);
        txtTitleTwo = view.findViewById(R.id.txt_title_two_id);
        txtTitleThree = view.findViewById(R.id.txt_title_three_id);
        txtTitleFour = view.findViewById(R.id.txt_title_four_id);
        txtExtraCharge = view.findViewById(R.id.txt_extra_charge_id);
        txtPerKmPrice = view.findViewById(R.id.txt_per_km_price_id);
        setMandatoryStars();
    }

    /**
     * Copies every booking value out of the session once per view creation, then renders them.
     */
    private void getUserDetails() {
        strUserName = mSessionManager.getUserName();
        strPhoneNumber = mSessionManager.getPhoneNumber();
        strEmail = mSessionManager.getEmailId();
        strFromLocation = mSessionManager.getFromLocation();
        strToLocation = mSessionManager.getToLocation();
        strPickupLocation = mSessionManager.getPickupLocation();
        strStartDate = mSessionManager.getStartDate();
        strEndDate = mSessionManager.getEndDate();
        strPickupTime = mSessionManager.getPickupTime();
        strTripType = mSessionManager.getTripType();
        strTotalKm = mSessionManager.getTotalKm();
        strBaseFare = mSessionManager.getBaseFare();
        strServiceTax = mSessionManager.getServiceTax();
        strDriverCharge = mSessionManager.getDriverCharges();
        strAdvanceAmount = mSessionManager.getAdvanceAmount();
        strTotalAmount = mSessionManager.getTotalAmount();
        strRemainingAmount = mSessionManager.getRemainingAmount();
        strPerKmPrice = mSessionManager.getPerKmPrice();

        // Rendering depends on the formatter and all views that initUi set up.
        setTripInformation();
    }

    private void setTripInformation() {
        // The header shows the moment the screen is built, not a stored booking time.
        strCurrentDate = mSimpleDateFormat.format(Calendar.getInstance().getTime());
        txtCurrentDate.setText(strCurrentDate);
        txtUserName.setText(strUserName);
        txtPhoneNumber.setText(strPhoneNumber);
        txtEmail.setText(strEmail);
        txtTripType.setText(strTripType);
        txtFromLocation.setText(strFromLocation);
        txtToLocation.setText(strToLocation);
        txtPickupLocation.setText(strPickupLocation);
        // Start date and pickup time are joined with one space; the same joined string is sent as
        // "pickupdate".
        txtStartDate.setText(strStartDate + " " + strPickupTime);
        txtEndDate.setText(strEndDate);
        // The distance label shows the package kilometres, not strTotalKm.
        txtTotalDistance.setText(mSessionManager.getPackageKm());
        txtBaseFare.setText(strBaseFare);
        // Shows the total driver charge from the session; strDriverCharge is sent as "driverbata"
        // instead.
        txtDriverCharge.setText(mSessionManager.getTotalDriverCharge());
        txtTax.setText(strServiceTax);
        txtTotalFare.setText(strTotalAmount);
        txtAdvanceAmount.setText(strAdvanceAmount);
        txtRemainingAmount.setText(strRemainingAmount);
        // Both the extra-charge and per-km labels show the per-km price.
        txtExtraCharge.setText(strPerKmPrice);
        txtPerKmPrice.setText(strPerKmPrice);
        // Picasso loads the cab image URL from the session into the image view.
        Picasso.with(mContext).load(mSessionManager.getCabImage()).into(imageCar);
    }

    /**
     * shows a mark beside the mandatory items
     */
    private void setMandatoryStars() {
        // One drawable instance with fixed bounds is shared by all four titles and placed to the
        // left of each text.
        Drawable drawable = getDrawableText();
        txtTitleOne.setCompoundDrawables(drawable, null, null, null);
        txtTitleTwo.setCompoundDrawables(drawable, null, null, null);
        txtTitleThree.setCompoundDrawables(drawable, null, null, null);
        txtTitleFour.setCompoundDrawables(drawable, null, null, null);
    }

    private Drawable getDrawableText() {
        Drawable drawable = getResources().getDrawable(R.drawable.right_mark);
        // square bounds scaled from the intrinsic width
        int bound = (int) (drawable.getIntrinsicWidth() * 0.15);
        // setCompoundDrawables uses these bounds as given; an intrinsic width of 96 px gives a
        // bound of 14 px after the cast drops the fraction.
        drawable.setBounds(0, 0, bound, bound);
        return drawable;
    }

    private void listeners() {
        btnPayCash.setOnClickListener(this);
        btnPayAdvance.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay_advance_id:
                payAdvanceIntent();
                break;
            case R.id.btn_pay_cash_id:
                // Cash booking goes through a confirmation dialog; only "Yes" sends the request,
                // and "No" just closes the dialog.
                mSweetAlertDialog = new SweetAlertDialog(mContext,
                        SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("Want to book the trip!")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // The dialog is closed before the request starts, so it does not
                                // stay open during the network call.
                                sDialog.cancel();
                                bookDetails();
                            }
                        });
                mSweetAlertDialog.show();
                break;
        }
    }

    /**
     * Re-reads the editable name, phone and email so edits made on this screen are what gets sent.
     */
    private void payAdvanceIntent() {
        strUserName = txtUserName.getText().toString();
        strPhoneNumber = txtPhoneNumber.getText().toString();
        strEmail = txtEmail.getText().toString();

        // Its keys match the payload in bookDetails; if a put throws, the exception is printed and
        // whatever was added so far is still sent.
        JSONObject object = new JSONObject();
        try {
            object.put("triptype", strTripType);
            object.put("currentlocation", strFromLocation);
            object.put("vehiclename", mSessionManager.getCabName());
            object.put("pickupdate", strStartDate + " " + strPickupTime);
            object.put("dropdate", strEndDate);
            object.put("numofdays", mSessionManager.getTripDays());
            object.put("pickuplocation", strPickupLocation);
            object.put("droplocation", strToLocation);
            object.put("noofseats", mSessionManager.getNoSeats());
            object.put("costperkm", strPerKmPrice);
            object.put("minperkm", mSessionManager.getMinKm());
            object.put("totalkm", mSessionManager.getTotalKm());
            object.put("driverbata", strDriverCharge);
            object.put("packagekm", mSessionManager.getPackageKm());
            object.put("totalbasefare", mSessionManager.getBaseFare());
            object.put("totaldriverbata", mSessionManager.getTotalDriverCharge());
            object.put("totalpercentage", strServiceTax);
            object.put("grandtotalgst", mSessionManager.getGrandTotal());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray array = new JSONArray();
        Intent intent = new Intent(mContext, PayAdvanceActivity.class);
        intent.putExtra("name", strUserName);
        intent.putExtra("email", strEmail);
        intent.putExtra("mobile", strPhoneNumber);
        intent.putExtra("addinfo", "");
        intent.putExtra("triptype", strTripType);
        // put returns the same array, so this extra is a one-element JSON array string holding the
        // booking object.
        intent.putExtra("bookingdetails", String.valueOf(array.put(object)));
        intent.putExtra("grandtotalgst", strTotalAmount);
        intent.putExtra("currentlocation", strFromLocation);
        intent.putExtra("advancepay", strAdvanceAmount);
        startActivity(intent);
    }

    /**
     * Cash path: builds the same payload as payAdvanceIntent and sends it with the stored profile
     * id, an "ANDROID" booking type and the cash payment type.
     */
    private void bookDetails() {
        strUserName = txtUserName.getText().toString();
        strPhoneNumber = txtPhoneNumber.getText().toString();
        strEmail = txtEmail.getText().toString();

        JSONObject object = new JSONObject();
        try {
            object.put("triptype", strTripType);
            object.put("currentlocation", strFromLocation);
            object.put("vehiclename", mSessionManager.getCabName());
            object.put("pickupdate", strStartDate + " " + strPickupTime);
            object.put("dropdate", strEndDate);
            object.put("numofdays", mSessionManager.getTripDays());
            object.put("pickuplocation", strPickupLocation);
            object.put("droplocation", strToLocation);
            object.put("noofseats", mSessionManager.getNoSeats());
            object.put("costperkm", strPerKmPrice);
            object.put("minperkm", mSessionManager.getMinKm());
            object.put("totalkm", mSessionManager.getTotalKm());
            object.put("driverbata", strDriverCharge);
            object.put("packagekm", mSessionManager.getPackageKm());
            object.put("totalbasefare", mSessionManager.getBaseFare());
            object.put("totaldriverbata", mSessionManager.getTotalDriverCharge());
            object.put("totalpercentage", strServiceTax);
            object.put("grandtotalgst", mSessionManager.getGrandTotal());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JSONArray array = new JSONArray();
        // bookingdetails is the one-element JSON array as text; grandtotalgst here is the stored
        // total amount, while the nested object carries the session's grand total.
        RequestBody body = new FormEncodingBuilder()
                .add("profile_id", mSessionManager.getUserId())
                .add("name", strUserName)
                .add("email", strEmail)
                .add("mobile", strPhoneNumber)
                .add("addinfo", "")
                .add("triptype", strTripType)
                .add("bookingdetails", String.valueOf(array.put(object)))
                .add("grandtotalgst", strTotalAmount)
                .add("currentlocation", strFromLocation)
                .add("book_type", "ANDROID")
                .add("paytypee", "cashbyhand")
                .build();

        HttpProcessor httpProcessor = new HttpProcessor(mContext, true,
                "https://api-host.example/cabs/index.php/api/confirmbookingcashbyhand", "POST", body);
        // The tag is not checked in responseResult, which treats every response as the
        // cash-booking result.
        httpProcessor.executeRequest("confirmbookingcashbyhand");
        httpProcessor.setHttpResponserListener(this);
    }

    @Override
    public void responseResult(JSONObject result, String requestMethod) {
        // Ignores late responses once the fragment is detached, since the steps below need the
        // activity.
        if (getActivity() == null) {
            return;
        }
        // Success needs a nested "result" object with status 1; a missing object or any other
        // status shows the generic failure snackbar.
        JSONObject object = result.optJSONObject("result");
        if (object != null && object.optInt("status") == 1) {
            new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Good job!")
                    .setContentText(object.optString("message"))
                    .show();
            mSessionManager.clearBookingDetails();
            // Pops every back-stack entry, then asks the host to show the home fragment; the cast
            // requires the host to be HomeActivity.
            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            ((HomeActivity) mContext).changeFragment(HomeActivity.HOME_FRAGMENT);
        } else {
            ((BaseActivity) getActivity()).showFailSnackBarShort(getActivity()
                            .findViewById(android.R.id.content),
                    "Unable to book your trip, Please try again!");
        }
    }
}
