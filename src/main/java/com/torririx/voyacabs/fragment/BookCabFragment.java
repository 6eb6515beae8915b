/*
 * Builds a cab-booking form with a spinner of departure cities loaded by a backend POST, two place
 * fields fed by Places Autocomplete, date and time pickers, and a trip-type radio group.
 * onCreateView sets it up in a fixed order, and initUi must run first because the later steps use
 * the views and mContext it fills. Picker callbacks, item clicks and the radio group store the
 * user's choices in string fields. The find button re-reads the text fields, checks them, passes
 * the values to HomeActivity and SessionManager, and then clears the form. Autocomplete lookups
 * run in the Filter's worker thread, and their results are swapped into the adapter on the UI
 * thread.
 */
package com.torririx.voyacabs.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.torririx.voyacabs.R;
import com.torririx.voyacabs.activity.BaseActivity;
import com.torririx.voyacabs.activity.HomeActivity;
import com.torririx.voyacabs.adapter.LocationAdapter;
import com.torririx.voyacabs.model.FromLocation;
import com.torririx.voyacabs.utility.HttpProcessor;
import com.torririx.voyacabs.utility.SessionManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, sending each click to a handler by view id, and as the
 * HttpProcessor listener that receives the backend's city list.
 */
public class BookCabFragment extends Fragment implements View.OnClickListener, HttpProcessor.HttpResponser {
    /**
     * Single shared instance returned by getInstance().
     */
    private static BookCabFragment bookCabFragment = null;

    private View view;
    private AutoCompleteTextView toAutoCompView;
    private AutoCompleteTextView pickupAutoCompView;

    /**
     * Used as the tag for the autocomplete error logs.
     */
    private static String LOG_TAG = "Log";
    /**
     * Joined with the two constants below, this gives the endpoint PLACES_API_BASE +
     * "/autocomplete/json", and autocomplete() appends the query string to it.
     */
    private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";



    private Button btnFindCar;
    private EditText edtStartDate, edtEndDate, edtStartTime;
    private DatePickerDialog mDatePickerDialog;
    private TimePickerDialog mTimePickerDialog;

    /**
     * Both date pickers write the field text with this pattern, as a two-digit day and month
     * followed by a four-digit year.
     */
    private String strDateFormat = "dd-MM-yyyy";
    private String strYearDateFormat = "yyyy-MM-dd";
    /**
     * hh is the 12-hour hour that the AM/PM marker "a" goes with, so 14:05 formats as "02:05 PM".
     */
    private String strTimeFormat = "hh:mm a";
    private String strTripType;
    private String strPickUpLocation, strToLocation;
    private SessionManager mSessionManager;
    /**
     * An empty strFromLocationId means no city is chosen. verifyDetails tests it against "", and
     * clearField resets it.
     */
    private String strStartDate, strEndDate, strPickupTime, strFromLocation="", strFromLocationId="";
    private Calendar mCalender;
    private SimpleDateFormat mSimpleDateFormat, mSimpleYearDateFormat, mSimpleTimeFormat;
    private Context mContext;
    private RadioGroup rGrpTripType;
    private RadioButton rBtnTripType;
    private Spinner spnrFromCity;
    /**
     * Indexes match spinner positions. Index 0 is the placeholder, so backend entries start at
     * position 1.
     */
    private ArrayList<FromLocation> fromLocationList;
    private FromLocation fromLocation;
    private LocationAdapter adapterFromCity;

    /**
     * Compared against requestCode in onActivityResult.
     */
    private final int PLACE_PICKER_REQUEST_CODE = 100;
    /**
     * Written only when onActivityResult receives a place-picker result.
     */
    private double cusLatitude, cusLongitude;

    public BookCabFragment() {
        // Round trip is the default, so verifyDetails requires an end date until the user selects
        // the one-way button.
        strTripType = "roundtrip";
    }

    /**
     * Creates the fragment lazily on first use. onDestroy nulls the field, so the next call builds
     * a fresh fragment and not the destroyed one.
     */
    public static Fragment getInstance() {
        if (bookCabFragment == null) {
            bookCabFragment = new BookCabFragment();
        }
        return bookCabFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bookCabFragment = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_book_cab, container, false);

        initUi();
        getFromLocation();
        getToLocation();
        getPickupLocation();
        listeners();
        return view;
    }

    private void initUi() {
        // Every later step, including the HTTP request, the keyboard helper and the dialogs, uses
        // this context.
        mContext = getActivity();

        toAutoCompView = view.findViewById(R.id.auto_to_location_id);
        pickupAutoCompView = view.findViewById(R.id.auto_pickup_location_id);
        mSessionManager = new SessionManager(mContext);

        btnFindCar = view.findViewById(R.id.btn_find_car_submit_id);
        spnrFromCity = view.findViewById(R.id.spnr_from_location_id);
        rGrpTripType = view.findViewById(R.id.rGrp_trip_type_id);
        edtStartDate = view.findViewById(R.id.edit_start_date_id);
        edtEndDate = view.findViewById(R.id.edit_end_date_id);
        edtStartTime = view.findViewById(R.id.edit_start_time_id);

        // Locale.US keeps the digits and the AM/PM marker the same whatever the device locale is.
        mSimpleDateFormat = new SimpleDateFormat(strDateFormat, Locale.US);
        mSimpleYearDateFormat = new SimpleDateFormat(strYearDateFormat, Locale.US);
        mSimpleTimeFormat = new SimpleDateFormat(strTimeFormat, Locale.US);

        // Must run after the findViewById calls above, because it sets drawables on those views.
        getDrawableResource();
    }

    private void getFromLocation() {
        // Builds an empty form body, so the POST carries no parameters.
        RequestBody body = new FormEncodingBuilder().build();
        HttpProcessor httpProcessor = new HttpProcessor(mContext, true,
                "https://backend.example/index.php/api/fromplace", "POST", body);
        // The "fromplace" string is the request tag, which responseResult receives back as TAG.
        httpProcessor.executeRequest("fromplace");
        httpProcessor.setHttpResponserListener(this);
    }

    @Override
    public void responseResult(JSONObject result, String TAG) {
        // Expects a "result" object holding a "fromplace" array. Each entry must supply
        // "location_id" and "from_location". A reply without it, such as an error reply, leaves
        // the spinner as it is.
        JSONObject locationObject = result.optJSONObject("result");
        JSONArray locationArray = locationObject == null ? null : locationObject.optJSONArray("fromplace");
        if (locationArray == null) {
            return;
        }
        // A new list is built for each reply. The placeholder with id "0" is put first so that
        // spinner position 0 is never a real city.
        fromLocationList = new ArrayList<>();
        fromLocationList.add(new FromLocation("0", "From City"));
        for (int i = 0; i < locationArray.length(); i++) {
            JSONObject fromLocationObject = locationArray.optJSONObject(i);
            // A fresh object is created for each entry, so the list never holds the same instance
            // twice. optString yields "" for a missing key, which gives an empty id and name.
            fromLocation = new FromLocation();
            fromLocation.setStrLocationId(fromLocationObject.optString("location_id"));
            fromLocation.setStrLocationName(fromLocationObject.optString("from_location"));
            fromLocationList.add(fromLocation);
        }

        adapterFromCity = new LocationAdapter(mContext, fromLocationList);
        spnrFromCity.setAdapter(adapterFromCity);
    }

    private void getPickupLocation() {
        // Each field gets its own adapter instance, so the two fields keep separate prediction
        // lists.
        pickupAutoCompView.setAdapter(new GooglePlacesAutocompleteAdapter(getActivity(), R.layout.location_data_item));
        pickupAutoCompView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // Only picking a suggestion sets the pickup location. Free typing leaves the last
                // picked value, or null, in place.
                strPickUpLocation = (String) adapterView.getItemAtPosition(i);
                hideKeyboardFrom(mContext, pickupAutoCompView);

            }
        });
    }

    /**
     * Uses the view's window token to close the soft keyboard. If the service is missing, the call
     * is skipped.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void getToLocation() {
        // Works like the pickup field, but picking an item here does not hide the keyboard.
        toAutoCompView.setAdapter(new GooglePlacesAutocompleteAdapter(getActivity(), R.layout.location_data_item));
        toAutoCompView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                strToLocation = (String) adapterView.getItemAtPosition(i);
            }
        });
    }
    private void listeners() {
        edtStartDate.setOnClickListener(this);
        edtEndDate.setOnClickListener(this);
        edtStartTime.setOnClickListener(this);
        btnFindCar.setOnClickListener(this);

        rGrpTripType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Compares the button label text, so a label other than the two below leaves the
                // trip type and the end-date field unchanged.
                rBtnTripType = view.findViewById(checkedId);
                if ((rBtnTripType.getText().equals("Round Trip"))) {
                    strTripType = "roundtrip";
                    edtEndDate.setVisibility(View.VISIBLE);
                } else if (rBtnTripType.getText().equals("One Way Trip")) {
                    strTripType = "onewaytrip";
                    edtEndDate.setVisibility(View.GONE);
                    // Emptying the end date makes getTripDetails read "". verifyDetails accepts
                    // that because it checks the end date only for "roundtrip".
                    edtEndDate.setText("");
                }
            }
        });
        spnrFromCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the "From City" placeholder
                if (i != 0) {
                    // Reselecting the placeholder does nothing, so the city picked before stays
                    // stored.
                    strFromLocationId = fromLocationList.get(i).getStrLocationId();
                    strFromLocation = fromLocationList.get(i).getStrLocationName();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void getDrawableResource() {
        // setCompoundDrawables draws nothing useful unless bounds are set, and getDrawableText
        // sets them below.
        Drawable drawableLocation = getResources().getDrawable(R.drawable.location_icon);
        Drawable drawableCalender = getResources().getDrawable(R.drawable.calendar_icon);
        Drawable drawableTime = getResources().getDrawable(R.drawable.watch_icon);

        Drawable locationDrawable = getDrawableText(drawableLocation);
        Drawable calendarDrawable = getDrawableText(drawableCalender);
        Drawable timeDrawable = getDrawableText(drawableTime);

        // The same Drawable object is shared by the two location fields, and another one by the
        // two date fields.
        toAutoCompView.setCompoundDrawables(null, null, locationDrawable, null);
        pickupAutoCompView.setCompoundDrawables(null, null, locationDrawable, null);
        edtStartDate.setCompoundDrawables(null, null, calendarDrawable, null);
        edtEndDate.setCompoundDrawables(null, null, calendarDrawable, null);
        edtStartTime.setCompoundDrawables(null, null, timeDrawable, null);
    }

    private Drawable getDrawableText(Drawable drawableText) {
        // Scales the icon to 40% of its intrinsic width and uses that value for both sides. For
        // example, a width of 60 gives a 24 by 24 box, whatever the original height.
        int size = (int) (drawableText.getIntrinsicWidth()*0.4);
        drawableText.setBounds(0,0,size,size);
        return drawableText;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_find_car_submit_id:
                verifyDetails();
                break;
            case R.id.edit_end_date_id:
                showEndDatePicker();
                break;
            case R.id.edit_start_date_id:
                showStartDatePicker();
                break;
            case R.id.edit_start_time_id:
                showTimePicker();
                break;
        }
    }

    private void verifyDetails() {
        // Runs first so the date and time strings match the current field text and not older
        // picker values.
        getTripDetails();
        // Checks run in order, and only the first failure shows a toast, so one tap reports one
        // missing item.
        if (strFromLocationId.equals("")) {
            ((BaseActivity) mContext).warningToast(mContext, "Please choose from location");
        } else if (strToLocation == null || strToLocation.isEmpty()) {
            ((BaseActivity) mContext).warningToast(mContext, "Please choose to location");
        } else if (strPickUpLocation == null || strPickUpLocation.isEmpty()) {
            ((BaseActivity) mContext).warningToast(mContext, "Please choose pickup location");
        } else if (strStartDate.isEmpty()) {
            ((BaseActivity) mContext).warningToast(mContext, "Please choose trip start date location");
        } else if (strEndDate.isEmpty() && strTripType.equals("roundtrip")) {
            ((BaseActivity) mContext).warningToast(mContext, "Please choose trip end date location");
        } else if (strPickupTime.isEmpty()) {
            ((BaseActivity) mContext).warningToast(mContext, "Please choose pickup time location");
        } else {
            ((HomeActivity) mContext).changeFragment(HomeActivity.CABS_LIST_FRAGMENT, "CABS_LIST_FRAGMENT",strFromLocationId, strStartDate, strEndDate, strTripType, strPickupTime, strPickUpLocation, strToLocation);
            // Saves the trip before clearField erases the chosen values.
            mSessionManager.setTripInfoOne(strFromLocationId, strFromLocation, strToLocation, strPickUpLocation, strStartDate, strEndDate, strTripType, strPickupTime);
            // Clears the text fields and the chosen locations, which must be chosen again. The
            // trip type keeps its value.
            clearField();
        }
    }

    /**
     * Leaves strFromLocation and the spinner's selection as they are. Only the id is blanked, and
     * verifyDetails checks the id.
     */
    private void clearField() {
        toAutoCompView.setText("");
        pickupAutoCompView.setText("");
        edtStartDate.setText("");
        edtStartTime.setText("");
        edtEndDate.setText("");
        strFromLocationId = "";
        strToLocation = null;
        strPickUpLocation = null;
    }

    private void getTripDetails() {
        // Overwrites the strings that the picker callbacks set with whatever the fields now show,
        // including text the user cleared.
        strStartDate = edtStartDate.getText().toString();
        strEndDate = edtEndDate.getText().toString();
        strPickupTime = edtStartTime.getText().toString();
    }

    private void showStartDatePicker() {
        // The current moment is used both as the dialog's initial date and as the minimum date, so
        // earlier days cannot be chosen.
        mCalender = Calendar.getInstance();
        mDatePickerDialog = new DatePickerDialog(mContext, android.app.AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar newDateCalender = Calendar.getInstance();
                // The month arrives zero-based from DatePicker, which matches Calendar. The hour
                // and minute stay at the current time, but the date format does not show them.
                newDateCalender.set(year, month, day);
                edtStartDate.setText(mSimpleDateFormat.format(newDateCalender.getTime()));
                strStartDate = mSimpleDateFormat.format(newDateCalender.getTime());
            }
        }, mCalender.get(Calendar.YEAR), mCalender.get(Calendar.MONTH), mCalender.get(Calendar.DAY_OF_MONTH));
        mDatePickerDialog.getDatePicker().setMinDate(mCalender.getTimeInMillis());
        mDatePickerDialog.show();
    }

    private void showEndDatePicker() {
        // Same setup as the start date. The minimum is today, not the chosen start date.
        mCalender = Calendar.getInstance();
        mDatePickerDialog = new DatePickerDialog(mContext, android.app.AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar newDateCalender = Calendar.getInstance();
                newDateCalender.set(year, month, day);
                edtEndDate.setText(mSimpleDateFormat.format(newDateCalender.getTime()));
                strEndDate = mSimpleDateFormat.format(newDateCalender.getTime());
            }
        }, mCalender.get(Calendar.YEAR), mCalender.get(Calendar.MONTH), mCalender.get(Calendar.DAY_OF_MONTH));
        mDatePickerDialog.getDatePicker().setMinDate(mCalender.getTimeInMillis());
        mDatePickerDialog.show();
    }

    private void showTimePicker() {
        mCalender = Calendar.getInstance();
        // The final false opens the dialog in 12-hour mode. It starts at the current hour and
        // minute.
        mTimePickerDialog = new TimePickerDialog(mContext, android.app.AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker oTimePicker, int selectHours, int selectsMinuts) {
                Calendar newTime = Calendar.getInstance();
                newTime.set(Calendar.HOUR_OF_DAY, selectHours);
                newTime.set(Calendar.MINUTE, selectsMinuts);
                // For example, 9 and 30 are formatted as "09:30 AM". The seconds left over from
                // getInstance are not shown by the format.
                edtStartTime.setText(mSimpleTimeFormat.format(newTime.getTime()));
                strPickupTime = mSimpleTimeFormat.format(newTime.getTime());
            }
        }, mCalender.get(Calendar.HOUR_OF_DAY), mCalender.get(Calendar.MINUTE), false);
        mTimePickerDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. For the place-picker code, the chosen place's
        // coordinates are stored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PLACE_PICKER_REQUEST_CODE:
                    final Place place = PlacePicker.getPlace(mContext, data);
                    cusLatitude = place.getLatLng().latitude;
                    cusLongitude = place.getLatLng().longitude;
                    break;
                case Activity.RESULT_CANCELED:
                    // In this case changed are not performed.
                    Log.i("ContentValues", "User chose not to make required location settings changes.");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Blocking network call, so it is run from the Filter's worker thread. It returns null on a
     * URL or connection error, or if the JSON can't be read before the list is created.
     */
    public List<String> autocomplete(String input) {
        ArrayList<String> resultList = null;

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            // The API key is read from string resources, which requires the fragment to be
            // attached.
            String strApiKey = getResources().getString(R.string.place_autocomplete_api);
            String strCountryCode = "country:in";
            // Predictions are limited to the country code "in". The input is UTF-8 URL-encoded, so
            // "MG Road" is sent as "MG+Road".
            String strUrl = PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON + "?key=" + strApiKey + "&components=" + strCountryCode + "&input=" + URLEncoder.encode(input, "utf8");
            URL url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            // Reads the response body in chunks of up to 1024 chars until the stream returns -1.
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            Log.e(LOG_TAG, "Error processing Places API URL", e);
            return resultList;
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error connecting to Places API", e);
            return resultList;
        } finally {
            if (conn != null) {
                // Runs on both the success path and the error returns, releasing the connection.
                conn.disconnect();
            }
        }

        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            // getJSONArray throws when "predictions" is missing. The catch below logs it and null
            // is returned.
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Extract the Place descriptions from the results
            resultList = new ArrayList<>(predsJsonArray.length());
            for (int i = 0; i < predsJsonArray.length(); i++) {
                // If a later entry lacks "description", the exception leaves resultList holding
                // only the entries added before it.
                resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Cannot process JSON results", e);
        }
        return resultList;
    }

    /**
     * Replaced each time either adapter's getFilter runs, so it holds the filter created last.
     */
    protected Filter filter;

    /**
     * Keeps its own resultList outside ArrayAdapter's storage, so getCount and getItem must read
     * that list.
     */
    class GooglePlacesAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {
        private List<String> resultList;

        GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the dropdown shows nothing before the first lookup
            // or after a failed one.
            return resultList == null ? 0 : resultList.size();
        }

        @Override
        public String getItem(int index) {
            // An empty description is returned as null, and the item-click handlers then store
            // null as the location.
            return resultList.get(index).isEmpty() ? null : resultList.get(index);
        }

        @NonNull
        @Override
        public Filter getFilter() {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // A null constraint leaves count at 0, which makes publishResults clear the
                    // list.
                    if (constraint != null) {
                        // resultList itself is replaced in publishResults, on the UI thread that
                        // reads it.
                        List<String> places = autocomplete(constraint.toString());

                        if (places != null) {
                            filterResults.values = places;
                            filterResults.count = places.isEmpty() ? 0 : places.size();
                        }
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // A zero count or a failed lookup sets the list to null and invalidates the
                    // data, so the dropdown closes and does not show stale predictions.
                    if (results != null && results.count > 0) {
                        resultList = (List<String>) results.values;
                        notifyDataSetChanged();
                    } else {
                        resultList = null;
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }
    }


}
