/*
 * Describes one cab option with its pricing as a plain mutable bean of String fields, each exposed
 * through a getter and setter with no logic. Values are stored exactly as given and fields never
 * set remain null, so callers must parse the price, seat and kilometre strings themselves. Many
 * field names match Booking's, though Cabs also carries the trip type, the base and driver bata
 * totals and strGroundTotal.
 */
package com.torririx.voyacabs.model;

/**
 * Modal class is used to maintain getter setter of passing value for Cab List of VoyaCab android App
 *
 */
public class Cabs {
    /**
     * Identity, display and per-kilometre pricing of the cab; strCabImage and cabsImage on the
     * next line are two separate fields, each set and read on its own.
     */
    private String strCabId,strCabName,strCabImage,strKmPrice,strTotalPrice,strSeats;
    /**
     * Fare inputs and per-trip totals; no setter derives strTotalBase or strTotalDriverBata from
     * baseFair, driverCharger or tripDays, so the caller supplies every total.
     */
    private String cabsImage, driverCharger, baseFair, tripDays, minKm,tripType,strPackageKm,strTotalBase,strTotalDriverBata;
    /**
     * strGroundTotal is independent of strTax and the other totals; it changes only through its
     * own setter.
     */
    private String strTax,strGroundTotal;

    public String getStrCabId() {
        return strCabId;
    }

    public void setStrCabId(String strCabId) {
        this.strCabId = strCabId;
    }

    public String getStrCabName() {
        return strCabName;
    }

    public void setStrCabName(String strCabName) {
        this.strCabName = strCabName;
    }

    public String getStrCabImage() {
        return strCabImage;
    }

    public void setStrCabImage(String strCabImage) {
        this.strCabImage = strCabImage;
    }

    public String getStrKmPrice() {
        return strKmPrice;
    }

    public void setStrKmPrice(String strKmPrice) {
        this.strKmPrice = strKmPrice;
    }

    public String getStrTotalPrice() {
        return strTotalPrice;
    }

    public void setStrTotalPrice(String strTotalPrice) {
        this.strTotalPrice = strTotalPrice;
    }

    public String getStrSeats() {
        return strSeats;
    }

    public void setStrSeats(String strSeats) {
        this.strSeats = strSeats;
    }

    public String getCabsImage() {
        return cabsImage;
    }

    public void setCabsImage(String cabsImage) {
        this.cabsImage = cabsImage;
    }

    public String getDriverCharger() {
        return driverCharger;
    }

    public void setDriverCharger(String driverCharger) {
        this.driverCharger = driverCharger;
    }

    public String getBaseFair() {
        return baseFair;
    }

    public void setBaseFair(String baseFair) {
        this.baseFair = baseFair;
    }

    public String getTripDays() {
        return tripDays;
    }

    public void setTripDays(String tripDays) {
        this.tripDays = tripDays;
    }

    public String getMinKm() {
        return minKm;
    }

    public void setMinKm(String minKm) {
        this.minKm = minKm;
    }

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public String getStrPackageKm() {
        return strPackageKm;
    }

    public void setStrPackageKm(String strPackageKm) {
        this.strPackageKm = strPackageKm;
    }

    public String getStrTotalBase() {
        return strTotalBase;
    }

    public void setStrTotalBase(String strTotalBase) {
        this.strTotalBase = strTotalBase;
    }

    public String getStrTotalDriverBata() {
        return strTotalDriverBata;
    }

    public void setStrTotalDriverBata(String strTotalDriverBata) {
        this.strTotalDriverBata = strTotalDriverBata;
    }

    public String getStrTax() {
        return strTax;
    }

    public void setStrTax(String strTax) {
        this.strTax = strTax;
    }

    /**
     * Returns whatever text was last set, or null before any call to setStrGroundTotal.
     */
    public String getStrGroundTotal() {
        return strGroundTotal;
    }

    public void setStrGroundTotal(String strGroundTotal) {
        this.strGroundTotal = strGroundTotal;
    }
}
