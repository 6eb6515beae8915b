/*
 * Lists the signed-in user's past bookings and opens the details of one when it is tapped. On view
 * creation it posts the user id from SessionManager through HttpProcessor. responseResult builds
 * one Booking per history entry, taking the trip fields from the first element of that entry's
 * bookingdetails array, and shows them through a BookingAdapter. A tap on a row sends that
 * Booking's fields, plus the user's name, phone and email from the session, as extras to
 * HistoryDetailsActivity. One static instance is shared through getInstance and cleared in
 * onDestroy.
 */
package com.torririx.voyacabs.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.torririx.voyacabs.R;
import com.torririx.voyacabs.activity.HistoryDetailsActivity;
import com.torririx.voyacabs.adapter.BookingAdapter;
import com.torririx.voyacabs.interfaces.OnItemClickListener;
import com.torririx.voyacabs.model.Booking;
import com.torririx.voyacabs.utility.HttpProcessor;
import com.torririx.voyacabs.utility.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class HistoryFragment extends Fragment implements HttpProcessor.HttpResponser,OnItemClickListener {


    private View mView;
    /**
     * Shared instance for getInstance; null until first requested and again after onDestroy.
     */
    private static HistoryFragment historyFragment=null;

    private RecyclerView historyListView;
    private Context mContext;
    /**
     * Scratch reference reused by the parse loop and by onClick for the tapped row; it holds only
     * the last booking assigned.
     */
    private Booking booking;
    /**
     * Backs the adapter, so row positions given to onClick index into it; rebuilt on every reply
     * that has a history array.
     */
    private List<Booking> bookingList;
    private BookingAdapter mBookingAdapter;

    /**
     * Created in initUi and read both for the request's user id and for the contact extras sent on
     * a tap.
     */
    private SessionManager mSessionManager;

    /**
     * Creates the instance on first call and returns that same object on every later call, until
     * it is destroyed with its activity or screen.
     */
    public static Fragment getInstance() {
        if (historyFragment == null) {
            historyFragment = new HistoryFragment();
        }

        return historyFragment;
    }

    public HistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the next getInstance build a new fragment instead of returning this destroyed one.
        historyFragment = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_history, container, false);

        // initUi must run first, because getBookingList reads the mContext and mSessionManager
        // that it sets.
        initUi();
        getBookingList();


        return mView;
    }

    private void getBookingList() {
        // The form carries only the session's user id, under profile_id.
        RequestBody mRequestBody = new FormEncodingBuilder()
                .add("profile_id",mSessionManager.getUserId()).
                        build();

        HttpProcessor mHttpProcessor = new HttpProcessor(mContext,true,
                "https://booking-service.example/index.php/api/mybookinghistory",
                "POST",mRequestBody);

        // The reply reaches responseResult because this fragment registers itself as the listener.
        mHttpProcessor.executeRequest("mybookinghistory");
        mHttpProcessor.setHttpResponserListener(this);
    }

    private void initUi() {

        mContext = getActivity();
        mSessionManager = new SessionManager(mContext);
        historyListView = mView.findViewById(R.id.booking_list_id);
    }

    /**
     * TAG is ignored, so any reply given to this listener is parsed as booking history.
     */
    @Override
    public void responseResult(JSONObject result, String TAG) {
        // Expects the reply as result.mybookinghistory. An empty array gives an empty list, and
        // a reply without it, such as an error reply, leaves the list as it is.
        JSONObject listObject = result.optJSONObject("result");
        JSONArray  bookingArray = listObject == null ? null : listObject.optJSONArray("mybookinghistory");
        if (bookingArray == null) {
            return;
        }

        bookingList = new ArrayList<>();

        for(int iBookingList=0;iBookingList<bookingArray.length();iBookingList++)
        {
            JSONObject bookingObject = bookingArray.optJSONObject(iBookingList);

            booking = new Booking();
            // The top-level entry gives the id, starting location, order date and status;
            // optString yields an empty string for any missing key.
            booking.setStrBookingId(bookingObject.optString("bookingid"));
            booking.setStrFromLocation(bookingObject.optString("current_location"));
            booking.setStrBookingDate(bookingObject.optString("order_date"));
            booking.setStrTripStatus(bookingObject.optString("status"));

            JSONArray bookingDetailsArray = bookingObject.optJSONArray("bookingdetails");

            // Only the first element of bookingdetails is read and any others are ignored, so each
            // history entry becomes exactly one row.
            JSONObject bookingSubObject = bookingDetailsArray.optJSONObject(0);

            booking.setStrTripType(bookingSubObject.optString("triptype"));
            booking.setStrCabName(bookingSubObject.optString("vehiclename"));
            booking.setStrPickUpDate(bookingSubObject.optString("pickupdate"));
            booking.setStrEndDate(bookingSubObject.optString("dropdate"));
            booking.setTripDays(bookingSubObject.optString("numofdays"));
            booking.setStrPickupLocation(bookingSubObject.optString("pickuplocation"));
            booking.setStrToLocation(bookingSubObject.optString("droplocation"));
            booking.setStrSeats(bookingSubObject.optString("noofseats"));
            booking.setStrKmPrice(bookingSubObject.optString("costperkm"));
            booking.setMinKm(bookingSubObject.optString("minperkm"));
            booking.setStrTotalKm(bookingSubObject.optString("totalkm"));
            booking.setDriverCharger(bookingSubObject.optString("driverbata"));
            booking.setStrPackageKm(bookingSubObject.optString("packagekm"));
            booking.setBaseFair(bookingSubObject.optString("totalbasefare"));
            booking.setStrTotalDriverCharge(bookingSubObject.optString("totaldriverbata"));
            booking.setStrTax(bookingSubObject.optString("totalpercentage"));
            booking.setStrGrandTotal(bookingSubObject.optString("grandtotalgst"));

            bookingList.add(booking);        }

        // A new adapter over the new list replaces the old one, with this fragment receiving row
        // taps.
        mBookingAdapter = new BookingAdapter(mContext,bookingList,this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        historyListView.setLayoutManager(mLayoutManager);
        historyListView.setAdapter(mBookingAdapter);

    }

    @Override
    public void onClick(View view, int position) {

        // position comes from the adapter built over bookingList, so it indexes this same list.
        booking = bookingList.get(position);

        Intent historyIntent = new Intent(mContext,HistoryDetailsActivity.class);
        // The contact extras come from the session, not from the booking.
        historyIntent.putExtra("user_name",mSessionManager.getUserName());
        historyIntent.putExtra("phone_number",mSessionManager.getPhoneNumber());
        historyIntent.putExtra("email",mSessionManager.getEmailId());
        historyIntent.putExtra("booking_date",booking.getStrBookingDate());
        historyIntent.putExtra("current_location",booking.getStrFromLocation());
        historyIntent.putExtra("status",booking.getStrTripStatus());
        historyIntent.putExtra("vehicle_name",booking.getStrCabName());
        historyIntent.putExtra("trip_type",booking.getStrTripType());
        // putExtra replaces a value already stored under the same key, so total_km ends up holding
        // getStrTotalKm from below and this value is not delivered; drop_location is likewise put
        // twice, with the same value both times.
        historyIntent.putExtra("total_km",booking.getStrTripDistance());
        historyIntent.putExtra("drop_location",booking.getStrToLocation());
        historyIntent.putExtra("pickup_date",booking.getStrPickUpDate());
        historyIntent.putExtra("drop_date",booking.getStrEndDate());
        historyIntent.putExtra("num_of_days",booking.getTripDays());
        historyIntent.putExtra("pickup_location",booking.getStrPickupLocation());
        historyIntent.putExtra("drop_location",booking.getStrToLocation());
        historyIntent.putExtra("no_seats",booking.getStrSeats());
        historyIntent.putExtra("per_km_cost",booking.getStrKmPrice());
        historyIntent.putExtra("min_km",booking.getMinKm());
        historyIntent.putExtra("total_km",booking.getStrTotalKm());
        historyIntent.putExtra("driver_fare",booking.getDriverCharger());
        historyIntent.putExtra("package_km",booking.getStrPackageKm());
        historyIntent.putExtra("total_base_fare",booking.getBaseFair());
        historyIntent.putExtra("total_driver_charges",booking.getStrTotalDriverCharge());
        historyIntent.putExtra("total_tax",booking.getStrTax());
        historyIntent.putExtra("grand_total",booking.getStrGrandTotal());

        // Opens the details screen on top of the host activity, which stays on the back stack.
        startActivity(historyIntent);

    }

    @Override
    public void onLongClick(View view, int position) {

    }
}
