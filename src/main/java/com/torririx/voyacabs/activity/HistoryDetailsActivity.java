/*
 * Displays the details of one booking from the history. It reads each value from string extras on
 * the launching intent, derives the advance and remaining amounts from the grand total, and writes
 * them all into text views. onCreate binds the views first, then reads the extras and fills the
 * views, so the fill step can rely on every view field being set. Four title labels also get a
 * small check-mark icon on their left.
 */
package com.torririx.voyacabs.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torririx.voyacabs.R;
import com.torririx.voyacabs.fragment.TripInfoFragment;
import com.torririx.voyacabs.utility.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class HistoryDetailsActivity extends AppCompatActivity {

    private Context mContext;
    private SweetAlertDialog mSweetAlertDialog;
    private SessionManager mSessionManager;
    private SimpleDateFormat mSimpleDateFormat;

    private Button btnPayAdvance, btnPayCash;


    private TextView txtCurrentDate, txtUserName, txtPhoneNumber, txtEmail, txtTripType,
            txtFromLocation, txtToLocation, txtPickupLocation, txtStartDate, txtEndDate,
            txtTotalDistance, txtBaseFare, txtDriverCharge, txtTax, txtTotalFare, txtAdvanceAmount,
            txtRemainingAmount;
    private TextView txtTitleOne, txtTitleTwo, txtTitleThree, txtTitleFour, txtExtraCharge, txtPerKmPrice;


    private String strCurrentDate, strUserName, strPhoneNumber, strEmail, strFromLocation,
            strToLocation, strPickupLocation, strStartDate, strEndDate, strTripType,
            strTotalKm, strBaseFare, strServiceTax, strDriverCharge, strAdvanceAmount,
            strTotalAmount, strRemainingAmount, strPerKmPrice, strPickupTime;
    /**
     * Pattern for date-time text with a 12-hour clock and an AM/PM marker; it builds
     * mSimpleDateFormat with the US locale so the marker text does not change with the device
     * language.
     */
    private String strDateFormat = "dd-MM-yyyy hh:mm a";

    private static TripInfoFragment tripInfoFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_details);
        initUi();
        getUserDetails();
    }

    /**
     * Must run before getUserDetails, which ends by writing into these view fields;
     * setMandatoryStars also needs the four title views found here.
     */
    private void initUi() {
        mContext = this;
        mSessionManager = new SessionManager(mContext);
        mSimpleDateFormat = new SimpleDateFormat(strDateFormat, Locale.US);


        txtCurrentDate = findViewById(R.id.txt_current_date_id);
        txtUserName = findViewById(R.id.txt_customer_name_id);
        txtPhoneNumber = findViewById(R.id.txt_phone_number_id);
        txtEmail = findViewById(R.id.txt_email_id);
        txtTripType = findViewById(R.id.txt_trip_type_id);
        txtFromLocation = findViewById(R.id.txt_from_location_id);
        txtToLocation = findViewById(R.id.txt_to_location_id);
        txtPickupLocation = findViewById(R.id.txt_pickup_location_id);
        txtStartDate = findViewById(R.id.txt_start_date_id);
        txtEndDate = findViewById(R.id.txt_end_date_id);
        txtTotalDistance = findViewById(R.id.txt_fare_distance_id);
        txtBaseFare = findViewById(R.id.txt_base_fare_id);
        txtDriverCharge = findViewById(R.id.txt_driver_charge_id);
        txtTax = findViewById(R.id.txt_gst_percent_id);
        txtTotalFare = findViewById(R.id.txt_total_fare_id);
        txtAdvanceAmount = findViewById(R.id.txt_advance_payment_id);
        txtRemainingAmount = findViewById(R.id.txt_remaining_amount_id);
        btnPayAdvance = findViewById(R.id.btn_pay_advance_id);
        btnPayCash = findViewById(R.id.btn_pay_cash_id);

        txtTitleOne = findViewById(R.id.txt_title_one_id);
        txtTitleTwo = findViewById(R.id.txt_title_two_id);
        txtTitleThree = findViewById(R.id.txt_title_three_id);
        txtTitleFour = findViewById(R.id.txt_title_four_id);
        txtExtraCharge = findViewById(R.id.txt_extra_charge_id);
        txtPerKmPrice = findViewById(R.id.txt_per_km_price_id);

        setMandatoryStars();

    }

    /**
     * Each extra is read by key and is null if the launching screen did not put it; the text
     * fields just receive what is there, but the amount math below needs grand_total to hold a
     * number.
     */
    private void getUserDetails() {
        strCurrentDate = getIntent().getStringExtra("booking_date");
        strUserName = getIntent().getStringExtra("user_name");
        strPhoneNumber = getIntent().getStringExtra("phone_number");
        strEmail = getIntent().getStringExtra("email");
        strFromLocation = getIntent().getStringExtra("current_location");
        strToLocation = getIntent().getStringExtra("drop_location");
        strPickupLocation = getIntent().getStringExtra("pickup_location");
        strStartDate = getIntent().getStringExtra("pickup_date");
        strEndDate = getIntent().getStringExtra("drop_date");
        strTripType = getIntent().getStringExtra("trip_type");
        strTotalKm = getIntent().getStringExtra("package_km");
        strBaseFare = getIntent().getStringExtra("total_base_fare");
        strServiceTax = getIntent().getStringExtra("total_tax");
        strDriverCharge = getIntent().getStringExtra("total_driver_charges");
        strTotalAmount = getIntent().getStringExtra("grand_total");
        strPerKmPrice = getIntent().getStringExtra("per_km_cost");
        // Advance payment is 20% of the grand total
        strAdvanceAmount = String.valueOf((Float.parseFloat(strTotalAmount) * 20 / 100));
        // Subtracts the advance from the parsed total, so a grand total of "1000" gives an advance
        // of "200.0" and a remainder of "800.0"; a null grand total throws NullPointerException
        // and a non-numeric one throws NumberFormatException, and either ends onCreate.
        strRemainingAmount = String.valueOf((Float.parseFloat(strTotalAmount)) - (Float.parseFloat(strAdvanceAmount)));

        // Called only at this point, so the views are filled after both derived amounts exist.
        setTripInformation();
    }


    /**
     * Copies the fields into their views one to one; the per-km price text goes into both the
     * extra-charge view and the per-km view.
     */
    private void setTripInformation() {
        txtCurrentDate.setText(strCurrentDate);
        txtUserName.setText(strUserName);
        txtPhoneNumber.setText(strPhoneNumber);
        txtEmail.setText(strEmail);
        txtTripType.setText(strTripType);
        txtFromLocation.setText(strFromLocation);
        txtToLocation.setText(strToLocation);
        txtPickupLocation.setText(strPickupLocation);
        txtStartDate.setText(strStartDate);
        txtEndDate.setText(strEndDate);
        txtTotalDistance.setText(strTotalKm);
        txtBaseFare.setText(strBaseFare);
        txtDriverCharge.setText(strDriverCharge);
        txtTax.setText(strServiceTax);
        txtTotalFare.setText(strTotalAmount);
        txtAdvanceAmount.setText(strAdvanceAmount);
        txtRemainingAmount.setText(strRemainingAmount);
        txtExtraCharge.setText(strPerKmPrice);
        txtPerKmPrice.setText(strPerKmPrice);
    }

    /**
     * All four labels share one Drawable instance, so any later change to its bounds or state
     * shows on every one of them.
     */
    private void setMandatoryStars() {

        Drawable drawableLeft = getDrawableText();
        txtTitleOne.setCompoundDrawables(drawableLeft, null, null, null);
        txtTitleTwo.setCompoundDrawables(drawableLeft, null, null, null);
        txtTitleThree.setCompoundDrawables(drawableLeft, null, null, null);
        txtTitleFour.setCompoundDrawables(drawableLeft, null, null, null);

    }

    /**
     * Scales the right_mark icon to a square 15% of its intrinsic width, truncated by the int
     * cast: 120 px gives 18 and 50 px gives 7. setCompoundDrawables draws using the drawable's own
     * bounds, so setBounds must come first or the icon is drawn with empty bounds.
     */
    private Drawable getDrawableText() {

        Drawable dr = getResources().getDrawable(R.drawable.right_mark);
        int iconSize = (int) (dr.getIntrinsicWidth() * 0.15);
        dr.setBounds(0, 0, iconSize, iconSize);
        return dr;

    }
}
