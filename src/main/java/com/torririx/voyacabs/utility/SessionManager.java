/*
 * Keeps the app's login, customer and current trip-booking data in one private SharedPreferences
 * file, so the data lasts between screens and app restarts. One editor is opened in the
 * constructor and shared by every write method. Each write method stages its keys and then saves
 * them together. Most save with commit; setToken saves with apply. Getters read straight from the
 * preferences and fall back to an empty string, or to false for the login flag, when nothing is
 * stored. Trip details are written in two groups, by setTripInfoOne and setTripInfoTwo, and read
 * back one field at a time.
 */
package com.torririx.voyacabs.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    private SharedPreferences pref;
    private Context context;
    /**
     * The file name is fixed, so every SessionManager built on any Context of this app reads and
     * writes the same data.
     */
    private String PREFERENCE_NAME = "VoyaCabs";
    /**
     * Created once and reused by every write method; staged changes are not visible to readers
     * until a commit or apply, which is why each write method ends with one.
     */
    private SharedPreferences.Editor editor;

    private static final  String KEY_DEVICE_ID = "DEVICE_ID";
    private static final String KEY_LOGIN_STATUS = "LOGIN_STATUS";
    private static final String KEY_SKIP = "SKIP";
    private static final String KEY_OTP_CODE = "OTP_CODE";
    private static final String KEY_PHONE_NUMBER = "PHONE_NUMBER";
    private static final String KEY_TOKEN_ID = "TOKEN_ID";

    /**
     * Route and schedule keys, all written together by setTripInfoOne.
     */
    private static final String KEY_FROM_LOCATION_ID = "FROM_LOCATION_ID";
    private static final String KEY_FROM_LOCATION = "FROM_LOCATION";
    private static final String KEY_TO_LOCATION = "TO_LOCATION";
    private static final String KEY_PICKUP_LOCATION = "PICKUP_LOCATION";
    private static final String KEY_START_DATE = "START_DATE";
    private static final String KEY_END_DATE = "END_DATE";
    private static final String KEY_TRIP_TYPE = "TRIP_TYPE";
    private static final String KEY_PICKUP_TIME = "PICKUP_TIME";

    /**
     * These key strings end with a space, and the space is part of the stored key, so any code
     * reading this file by key must use the exact text, space included.
     */
    private static final String KEY_TOTAL_KM = "TOTAL_KM ";
    private static final String KEY_PACKAGE_KM = "PACKAGE_KM ";
    private static final String KEY_BASE_FARE = "BASE_FARE ";
    private static final String KEY_SERVICE_TAX = "SERVICE_TAX ";
    private static final String KEY_DRIVER_CHARGE = "DRIVER_CHARGE ";
    private static final String KEY_ADVANCE_AMOUNT = "ADVANCE_AMOUNT ";
    private static final String KEY_TOTAL_AMOUNT = "TOTAL_AMOUNT ";
    private static final String KEY_REMAINING_AMOUNT = "REMAINING_AMOUNT ";
    private static final String KEY_PER_KM_PRICE = "PER_KM_PRICE ";
    private static final String KEY_CAB_NAME = "CAB_NAME ";
    private static final String KEY_CAB_IMAGE = "CAB_IMAGE ";
    private static final String KEY_MIN_KM = "MIN_KM ";
    private static final String KEY_TRIP_DAYS = "TRIP_DAYS ";
    private static final String KEY_NO_SEATS = "NO_SEATS ";
    private static final String KEY_TOTAL_DRIVER_FARE = "TOTAL_DRIVER_FARE ";
    private static final String KEY_OTP_STATUS = "OTP_STATUS ";

    /**
     * Customer keys written by setCustomerDetails; the phone number, OTP code and OTP status keys
     * above are also written by setOTPAndPhone.
     */
    private static final String KEY_USER_ID = "USER_ID";
    private static final String KEY_USER_NAME = "USER_NAME";
    private static final String KEY_EMAIL = "EMAIL";
    private static final String KEY_USER_TYPE = "USER_TYPE";


    private static final String KEY_TOTAL_BASE_FARE = "TOTAL_BASE_FARE ";
    private static final String KEY_GRAND_TOTAL = "GRAND_TOTAL ";
    private static final String KEY_ADDRESS = "ADDRESS";


    /**
     * Opens the preferences file in private mode, so only this app can read it, and prepares the
     * shared editor.
     */
    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void setDeviceId(String deviceId){
        editor.putString(KEY_DEVICE_ID,deviceId);
        // commit writes to disk on the calling thread and finishes before returning.
        editor.commit();
    }

    public String getDeviceId(){
       return pref.getString(KEY_DEVICE_ID,"");
    }

    public void setLoginStatus(boolean loginStatus){
        editor.putBoolean(KEY_LOGIN_STATUS,loginStatus);
        editor.commit();
    }

    public boolean getLoginStatus(){
        // Defaults to false, so a fresh install or a session emptied by clearDetails reads as not
        // logged in.
        return pref.getBoolean(KEY_LOGIN_STATUS,false);
    }

    public void setSkipOption(String skip){
        editor.putString(KEY_SKIP,skip);
        editor.commit();
    }

    public String getSkip(){
        return  pref.getString(KEY_SKIP,"");
    }

    /**
     * Writes the same phone number, OTP code and OTP status keys as setCustomerDetails; whichever
     * of the two runs last decides the stored values.
     */
    public void setOTPAndPhone(String otp,String phoneNumber,String otpStatus){
        editor.putString(KEY_OTP_CODE,otp);
        editor.putString(KEY_PHONE_NUMBER,phoneNumber);
        editor.putString(KEY_OTP_STATUS,otpStatus);
        editor.commit();
    }

    public String getOTP(){
        return pref.getString(KEY_OTP_CODE,"");
    }

    public String getPhoneNumber(){
        return pref.getString(KEY_PHONE_NUMBER,"");
    }

    /**
     * Saves the whole customer record in one commit, replacing any phone number, OTP code and OTP
     * status stored earlier by setOTPAndPhone.
     */
    public void setCustomerDetails(String strCustomerId,String strCustomerName,String strPhoneNumber,String strEmail,String strOtp,String otpStatus){
        editor.putString(KEY_USER_ID,strCustomerId);
        editor.putString(KEY_USER_NAME,strCustomerName);
        editor.putString(KEY_PHONE_NUMBER,strPhoneNumber);
        editor.putString(KEY_EMAIL,strEmail);
        editor.putString(KEY_OTP_CODE,strOtp);
        editor.putString(KEY_OTP_STATUS,otpStatus);
        editor.commit();
    }

    public String getUserId(){
        return pref.getString(KEY_USER_ID,"");
    }

    public String getOtpStatus(){
        return pref.getString(KEY_OTP_STATUS,"");
    }


    public String getUserName(){
        return pref.getString(KEY_USER_NAME,"");
    }

    /**
     * Removes only the OTP code; the phone number and OTP status stay, and getOTP then returns its
     * empty default.
     */
    public void clearOTP(){
        editor.remove(KEY_OTP_CODE);
        editor.commit();
    }

    public void setToken(String token){
        editor.putString(KEY_TOKEN_ID,token);
        // Unlike commit, apply updates the in-memory values at once and writes to disk in the
        // background, so getToken sees the new token right away, even before it reaches disk.
        editor.apply();
    }
    public String getToken(){
        return pref.getString(KEY_TOKEN_ID,"");
    }

    public String getEmailId(){
        return pref.getString(KEY_EMAIL,"");
    }


    //Trip one details store
    public void setTripInfoOne(String strFromLocationId,String strFromLocation,String strToLocation,String strPickUpLocation,String strStartDate,String strEndDate,String strTripType,String strPickupTime){
        editor.putString(KEY_FROM_LOCATION_ID,strFromLocationId);
        editor.putString(KEY_FROM_LOCATION,strFromLocation);
        editor.putString(KEY_TO_LOCATION,strToLocation);
        editor.putString(KEY_PICKUP_LOCATION,strPickUpLocation);
        editor.putString(KEY_START_DATE,strStartDate);
        editor.putString(KEY_END_DATE,strEndDate);
        editor.putString(KEY_TRIP_TYPE,strTripType);
        editor.putString(KEY_PICKUP_TIME,strPickupTime);
        editor.commit();
    }


    /**
     * Every amount and distance is kept as text, so readers must parse it themselves; for example,
     * a base fare passed as "1200" comes back from getBaseFare as "1200". All fifteen values are
     * saved in a single commit.
     */
    public void setTripInfoTwo(String strTotalKm, String baseFare, String serviceTax, String driverCharges, String advanceAmount, String totalAmount, String remainingAmount, String strKmPrice, String strSeats, String strCabName, String minKm, String tripDays, String cabsImage,String strPackageKm,String strTotalDriverBata){
        editor.putString(KEY_TOTAL_KM,strTotalKm);
        editor.putString(KEY_BASE_FARE,baseFare);
        editor.putString(KEY_SERVICE_TAX,serviceTax);
        editor.putString(KEY_DRIVER_CHARGE,driverCharges);
        editor.putString(KEY_ADVANCE_AMOUNT,advanceAmount);
        editor.putString(KEY_TOTAL_AMOUNT,totalAmount);
        editor.putString(KEY_REMAINING_AMOUNT,remainingAmount);
        editor.putString(KEY_PER_KM_PRICE,strKmPrice);
        editor.putString(KEY_NO_SEATS,strSeats);
        editor.putString(KEY_CAB_NAME,strCabName);
        editor.putString(KEY_CAB_IMAGE,cabsImage);
        editor.putString(KEY_MIN_KM,minKm);
        editor.putString(KEY_TRIP_DAYS,tripDays);
        editor.putString(KEY_PACKAGE_KM,strPackageKm);
        editor.putString(KEY_TOTAL_DRIVER_FARE,strTotalDriverBata);
        editor.commit();
    }


    /**
     * Each trip getter returns the empty string both when nothing was ever stored and after
     * clearBookingDetails, so callers cannot tell these two cases apart by the value.
     */
    public String getFromLocation(){
        return pref.getString(KEY_FROM_LOCATION,"");
    }

    public String getToLocation(){
        return pref.getString(KEY_TO_LOCATION,"");
    }

    public String getPickupLocation(){
        return pref.getString(KEY_PICKUP_LOCATION,"");
    }

    public String getStartDate(){
        return pref.getString(KEY_START_DATE,"");
    }

    public String getEndDate(){
        return pref.getString(KEY_END_DATE,"");
    }

    public String getTripType(){
        return pref.getString(KEY_TRIP_TYPE,"");
    }

    public String getPickupTime(){
        return pref.getString(KEY_PICKUP_TIME,"");
    }

    public String getTotalKm(){
        return pref.getString(KEY_TOTAL_KM,"");
    }

    public String getPackageKm(){
        return pref.getString(KEY_PACKAGE_KM,"");
    }

    public String getBaseFare(){
        return pref.getString(KEY_BASE_FARE,"");
    }

    public String getServiceTax(){
        return pref.getString(KEY_SERVICE_TAX,"");
    }

    public String getDriverCharges(){
        return pref.getString(KEY_DRIVER_CHARGE,"");
    }

    public String getAdvanceAmount(){
        return pref.getString(KEY_ADVANCE_AMOUNT,"");
    }

    public String getTotalAmount(){
        return pref.getString(KEY_TOTAL_AMOUNT,"");
    }

    public String getRemainingAmount(){
        return pref.getString(KEY_REMAINING_AMOUNT,"");
    }

    public String getPerKmPrice(){
        return pref.getString(KEY_PER_KM_PRICE,"");
    }

    public String getCabName(){
        return pref.getString(KEY_CAB_NAME,"");
    }

    public String getCabImage(){
        return pref.getString(KEY_CAB_IMAGE,"");
    }

    public String getTripDays(){
        return pref.getString(KEY_TRIP_DAYS,"");
    }

    public String getMinKm(){
        return pref.getString(KEY_MIN_KM,"");
    }

    public String getNoSeats(){
        return pref.getString(KEY_NO_SEATS,"");
    }

    /**
     * Returns the value that setTripInfoTwo received as its last argument, strTotalDriverBata.
     */
    public String getTotalDriverCharge() {
        return pref.getString(KEY_TOTAL_DRIVER_FARE,"");
    }

    /**
     * Reads the same key as getTotalAmount, so the two methods always return the same text.
     */
    public String getGrandTotal(){
        return pref.getString(KEY_TOTAL_AMOUNT,"");
    }



    /**
     * Empties every key in the file, including device id, login status, skip option, token and
     * customer data. Afterwards getLoginStatus returns false and every string getter returns an
     * empty string.
     */
    public void clearDetails(){
        editor.clear();
        editor.commit();
    }

    /**
     * Overwrites the trip keys with empty strings instead of removing them, while login, customer
     * and token data stay as they are. Getters then return the same empty text they would return
     * as a default.
     */
    public void clearBookingDetails(){
        editor.putString(KEY_FROM_LOCATION_ID,"");
        editor.putString(KEY_FROM_LOCATION,"");
        editor.putString(KEY_TO_LOCATION,"");
        editor.putString(KEY_PICKUP_LOCATION,"");
        editor.putString(KEY_START_DATE,"");
        editor.putString(KEY_END_DATE,"");
        editor.putString(KEY_TRIP_TYPE,"");
        editor.putString(KEY_PICKUP_TIME,"");
        editor.putString(KEY_TOTAL_KM,"");
        editor.putString(KEY_BASE_FARE,"");
        editor.putString(KEY_SERVICE_TAX,"");
        editor.putString(KEY_DRIVER_CHARGE,"");
        editor.putString(KEY_ADVANCE_AMOUNT,"");
        editor.putString(KEY_TOTAL_AMOUNT,"");
        editor.putString(KEY_REMAINING_AMOUNT,"");
        editor.putString(KEY_PER_KM_PRICE,"");
        editor.putString(KEY_NO_SEATS,"");
        editor.putString(KEY_CAB_NAME,"");
        editor.putString(KEY_CAB_IMAGE,"");
        editor.putString(KEY_MIN_KM,"");
        editor.putString(KEY_TRIP_DAYS,"");
        editor.commit();
    }

}
