/*
 * Gathers network addresses and endpoint names as constants in a class that cannot be
 * instantiated.
 */
package com.torririx.voyacabs.utility;

public class API {
    public static final String BASE_URL = "https://booking-api.example/app/index.php/api/";

    // otp related params
    public static final String OTP_URL = "https://sms-gateway.example/sms-api/index.php?mobile=";
    /**
     * OTP_URL ends in an open mobile parameter, so a number goes right after it and OTP_KEY's
     * extra query parameters follow.
     */
    public static final String OTP_KEY = "&projecttitle=PROJECT_TITLE&vkey=YOUR_VKEY";

    /**
     * Each of these names one server operation by a short string; none carries a base address
     * itself.
     */
    public static final String FROM_LOCATION = "fromplace";
    public static final String TO_LOCATION = "tolocation";
    public static final String REGISTER = "register";
    public static final String VERIFY_PHONE_NUMBER = "verifyPhoneNumber";
    public static final String UPDATE_PIN = "updatenewpin";
    public static final String FORGOT_PIN = "forgotpassotp";
    public static final String GET_CABS_LIST= "activevehiclepricelist";
    public static final String CONFIRM_BOOK_CASH= "confirmbookingcashbyhand";
    public static final String PAYMENT_GATEWAY= "confirmbookingonlinepayment";
    public static final String BOOKING_HISTORY= "mybookinghistory";
    public static final String LOGIN = "login";
    public static final String ACTIVE_STATUS = "uptstatusverified";

    /**
     * Package-private, read by ConfigApp in the same package when it posts the version check.
     */
    static  final String CONFIG_URL = "https://app-config.example/appconfig/Configuration/config_api.php";

    private API(){}

}
