/*
 * Pairs a location id with its display name; either constructor may be used, and the no-argument
 * one leaves both fields null until the setters run.
 */
package com.torririx.voyacabs.model;

public class FromLocation {
    private String strLocationId;
    private String strLocationName;

    /**
     * Stores both arguments as given, with no check for null or blank values.
     */
    public FromLocation(String strLocationId, String strLocationName) {
        this.strLocationId = strLocationId;
        this.strLocationName = strLocationName;
    }

    public FromLocation(){

    }

    public String getStrLocationId() {
        return strLocationId;
    }

    public void setStrLocationId(String strLocationId) {
        this.strLocationId = strLocationId;
    }

    public String getStrLocationName() {
        return strLocationName;
    }

    public void setStrLocationName(String strLocationName) {
        this.strLocationName = strLocationName;
    }
}
