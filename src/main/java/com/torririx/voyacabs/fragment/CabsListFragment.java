/*
 * Shows the vehicles and prices available for one trip. When its view is created it reads the trip
 * details from the fragment arguments and posts them as a form through HttpProcessor, with itself
 * as the listener for the reply. responseResult then turns each entry of the reply's vehicle array
 * into a Cabs object and shows the list in a RecyclerView. A static field keeps one shared
 * instance, handed out by getInstance and cleared in onDestroy. The request is sent again each
 * time the view is recreated.
 */
package com.torririx.voyacabs.fragment;

import android.content.Context;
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
import com.torririx.voyacabs.adapter.CabsAdapter;
import com.torririx.voyacabs.interfaces.OnItemClickListener;
import com.torririx.voyacabs.model.Cabs;
import com.torririx.voyacabs.utility.HttpProcessor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CabsListFragment extends Fragment implements HttpProcessor.HttpResponser,OnItemClickListener {

    /**
     * Root view inflated in onCreateView; initUi looks up the list inside it, so this must be set
     * first.
     */
    private View view;

    /**
     * Shared instance for getInstance; null until first requested and again after onDestroy.
     */
    private static CabsListFragment cabsListFragment=null;

    private Context mContext;
    private Cabs mCabs;
    /**
     * Replaced by a new list on every reply that carries a vehicle array, never appended to.
     */
    private List<Cabs> mCabsList;

    private RecyclerView mCabsListView;
    private CabsAdapter mCabsAdapter;

    private Bundle mBundle;

    private String strLocationId;
    private String strStartDate;
    private String strEndDate;
    private String strTripType;
    private String strPickupTime;
    private String strPickupLocation;
    private String strToLocation;

    private String strLocation;


    private int carsImage[]={R.drawable.car_image_two,R.drawable.cab_one_image};
    private String strCabName[]={"Maruthi","Etios"};
    private String strTotalPrice[]={"1200.00","1450.00"};
    private int strKmPrice[]={9,14};
    private String strSeats[]={"4","9"};
    private int strTripDays[]={5,2};
    private int driverCharge[]={300,350};
    private int minKm[]={250,150};
    private int baseFare[] = {3500,2650};



    public CabsListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference lets the next getInstance build a new fragment rather than
        // return this destroyed one.
        cabsListFragment = null;
    }

    /**
     * Creates the instance on first call and returns that same object on every later call, until
     * it is destroyed with its activity or screen.
     */
    public static Fragment getInstance() {
        if (cabsListFragment == null) {
            cabsListFragment = new CabsListFragment();
        }

        return cabsListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_cabs_list, container, false);

        // Order matters: initUi sets mContext, which the request needs, and getBookingValues fills
        // the fields the form is built from, so getCabsList must come last.
        initUi();
        getBookingValues();
        getCabsList();

        return view;
    }

    private void getBookingValues() {
        // Requires arguments to be set before the fragment is shown, since getArguments returns
        // null otherwise and the first getString would throw; a missing key leaves that field
        // null.
        mBundle = this.getArguments();
        strLocationId = mBundle.getString("strLocationId");
        strStartDate = mBundle.getString("strStartDate");
        strEndDate = mBundle.getString("strEndDate");
        strTripType = mBundle.getString("strTripType");
        strPickupTime = mBundle.getString("strPickupTime");
        strPickupLocation = mBundle.getString("strPickupLocation");
        strToLocation = mBundle.getString("strToLocation");

    }

    private void getCabsList() {

        // Sends the trip details read in getBookingValues as a URL-encoded form, so they must be
        // loaded before this runs.
        RequestBody mRequestBody = new FormEncodingBuilder()
                .add("currentlocation",strLocationId)
                .add("triptype",strTripType)
                .add("fromtime",strPickupTime)
                .add("totime",strPickupTime)
                .add("pickuplocation",strPickupLocation)
                .add("droplocation",strToLocation)
                .add("fromdate",strStartDate)
                .add("todate",strEndDate).
                        build();

        HttpProcessor mHttpProcessor = new HttpProcessor(mContext,true,
                "https://booking-service.example/index.php/api/activevehiclepricelist",
                "POST",mRequestBody);

        // The reply reaches responseResult because this fragment registers itself as the listener.
        mHttpProcessor.executeRequest("activevehiclepricelist");
        mHttpProcessor.setHttpResponserListener(this);

    }

    private void initUi() {
        mContext=getActivity();
        mCabsListView = view.findViewById(R.id.cabs_list_id);

    }

    /**
     * TAG is ignored, so any reply given to this listener is read as the vehicle price list.
     */
    @Override
    public void responseResult(JSONObject result, String TAG) {

        // Expects the reply as result.vehiclepricing. An empty array gives an empty list, and a
        // reply without it, such as an error reply, leaves the list as it is.
        JSONObject resultObject = result.optJSONObject("result");
        JSONArray cabsListArray = resultObject == null ? null : resultObject.optJSONArray("vehiclepricing");
        if (cabsListArray == null) {
            return;
        }

        mCabsList = new ArrayList<>();

        for(int iCabsList = 0; iCabsList<cabsListArray.length();iCabsList++)
        {
            JSONObject cabVehicleObject = cabsListArray.optJSONObject(iCabsList);
            mCabs = new Cabs();
            // optString gives an empty string for a missing key, so an entry holding only car_name
            // yields a Cabs with its name set and its other text fields empty.
            mCabs.setCabsImage(cabVehicleObject.optString("car_image"));
            mCabs.setStrCabName(cabVehicleObject.optString("car_name"));
            mCabs.setTripType(cabVehicleObject.optString("triptype"));
            mCabs.setTripType(cabVehicleObject.optString("currentlocation"));
            mCabs.setTripDays(cabVehicleObject.optString("numofdays"));
            mCabs.setStrKmPrice(cabVehicleObject.optString("costperkm"));
            mCabs.setStrSeats(cabVehicleObject.optString("noofseats"));
            mCabs.setMinKm(cabVehicleObject.optString("minperkm"));
            mCabs.setStrPackageKm(cabVehicleObject.optString("packagekm"));
            mCabs.setStrTotalDriverBata(cabVehicleObject.optString("totaldriverbata"));
            mCabs.setStrTotalBase(cabVehicleObject.optString("totalbasefare"));
            mCabs.setStrTax(cabVehicleObject.optString("totalpercentage"));
            mCabs.setStrGroundTotal(cabVehicleObject.optString("grandtotalgst"));
            mCabs.setDriverCharger(cabVehicleObject.optString("driverbata"));

            mCabsList.add(mCabs);
        }

        // A new adapter is built over the new list with this fragment as its click listener, and
        // setting it replaces whatever the list showed before.
        mCabsAdapter = new CabsAdapter(mContext,mCabsList,this);

        // A default LinearLayoutManager lays the rows out in one vertical column; it is attached
        // again on each reply, before the adapter.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mCabsListView.setLayoutManager(mLayoutManager);
        mCabsListView.setAdapter(mCabsAdapter);

    }

    @Override
    public void onClick(View view, int position) {

    }

    @Override
    public void onLongClick(View view, int position) {

    }
}
