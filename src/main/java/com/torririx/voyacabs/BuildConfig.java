package com.torririx.voyacabs;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torririx.voyacabs";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.0.0";
  public static final String BASE_URL = "https://cabs-api.example/index.php/api/";
  public static final String MAPS_ADDRESS_URL = "https://maps.googleapis.com/maps/api/geocode/json?";

  public static final String OPT_URL = "https://sms-gateway.example/sms-api/index.php?mobile=";
}
