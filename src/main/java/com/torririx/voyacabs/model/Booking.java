/*
 * Holds one booking history entry as a plain mutable bean: every field is a String with a matching
 * getter and setter, and nothing is computed, parsed or checked here. Callers fill it field by
 * field through the setters and read it back through the getters, so any field never set stays
 * null, and numeric values such as prices, distances and kilometre counts must be parsed by
 * whoever uses them. Many field names match those in Cabs, so the same cab and pricing values
 * appear in both types beside the trip and customer details.
 */
package com.torririx.voyacabs.model;

/**
 * Modal class is used to maintain getter setter of passing value for Booking History of VoyaCab android App
 *
 */
public class Booking {
    /**
     * Customer, route, cab and pricing values, all kept as text; strTax is declared in this group,
     * and minKm, tripDays, baseFair and driverCharger lack the str prefix but behave the same way,
     * each getter returning exactly what its setter last stored.
     */
    private String strBookingId,strCustomerName,strPhoneNumber,strEmail,strFromLocation,strTripDistance,
    strToLocation,strCabId,strCabName,strCabImage,strKmPrice,strTotalPrice,strSeats,
            cabsImage, driverCharger, baseFair, tripDays, minKm,strTax;
    /**
     * Pickup, end and package totals; strPickupLocation is a separate field from strFromLocation,
     * and the two are set and read independently, so filling one never fills the other.
     */
    private String strPickupLocation,strEndDate,strPickUpDate,strGrandTotal,strTotalDriverCharge,strPackageKm;
    /**
     * Totals, dates, trip type and trip status; none of these is limited to a set of values here,
     * so any text, an empty string or null is accepted and returned unchanged.
     */
    private String strTotalKm,strBookingDate,strTripType,strTripStatus;

    /**
     * Each getter and setter pair below reads or writes one field directly, with no conversion,
     * trimming or default value.
     */
    public String getStrTax() {
        return strTax;
    }

    public void setStrTax(String strTax) {
        this.strTax = strTax;
    }

    public String getStrTotalKm() {
        return strTotalKm;
    }

    public void setStrTotalKm(String strTotalKm) {
        this.strTotalKm = strTotalKm;
    }

    public String getStrPackageKm() {
        return strPackageKm;
    }

    public void setStrPackageKm(String strPackageKm) {
        this.strPackageKm = strPackageKm;
    }

    public String getStrGrandTotal() {
        return strGrandTotal;
    }

    public void setStrGrandTotal(String strGrandTotal) {
        this.strGrandTotal = strGrandTotal;
    }

    public String getStrTotalDriverCharge() {
        return strTotalDriverCharge;
    }

    public void setStrTotalDriverCharge(String strTotalDriverCharge) {
        this.strTotalDriverCharge = strTotalDriverCharge;
    }

    public String getStrPickupLocation() {
        return strPickupLocation;
    }

    public void setStrPickupLocation(String strPickupLocation) {
        this.strPickupLocation = strPickupLocation;
    }

    public String getStrEndDate() {
        return strEndDate;
    }

    public void setStrEndDate(String strEndDate) {
        this.strEndDate = strEndDate;
    }

    /**
     * strPickUpDate and strEndDate are separate from strBookingDate; no date format is enforced,
     * so comparing or sorting them relies on the caller using one format.
     */
    public String getStrPickUpDate() {
        return strPickUpDate;
    }

    public void setStrPickUpDate(String strPickUpDate) {
        this.strPickUpDate = strPickUpDate;
    }

    public String getStrBookingId() {
        return strBookingId;
    }

    public void setStrBookingId(String strBookingId) {
        this.strBookingId = strBookingId;
    }

    public String getStrCustomerName() {
        return strCustomerName;
    }

    public void setStrCustomerName(String strCustomerName) {
        this.strCustomerName = strCustomerName;
    }

    public String getStrPhoneNumber() {
        return strPhoneNumber;
    }

    public void setStrPhoneNumber(String strPhoneNumber) {
        this.strPhoneNumber = strPhoneNumber;
    }

    public String getStrEmail() {
        return strEmail;
    }

    public void setStrEmail(String strEmail) {
        this.strEmail = strEmail;
    }

    public String getStrFromLocation() {
        return strFromLocation;
    }

    public void setStrFromLocation(String strFromLocation) {
        this.strFromLocation = strFromLocation;
    }

    public String getStrTripDistance() {
        return strTripDistance;
    }

    public void setStrTripDistance(String strTripDistance) {
        this.strTripDistance = strTripDistance;
    }

    public String getStrToLocation() {
        return strToLocation;
    }

    public void setStrToLocation(String strToLocation) {
        this.strToLocation = strToLocation;
    }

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

    /**
     * strTotalPrice, strGrandTotal and strTotalDriverCharge are stored independently; no setter
     * updates one from the others, so they agree only if the caller sets them together.
     */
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

    public String getStrBookingDate() {
        return strBookingDate;
    }

    public void setStrBookingDate(String strBookingDate) {
        this.strBookingDate = strBookingDate;
    }

    public String getStrTripType() {
        return strTripType;
    }

    public void setStrTripType(String strTripType) {
        this.strTripType = strTripType;
    }

    public String getStrTripStatus() {
        return strTripStatus;
    }

    public void setStrTripStatus(String strTripStatus) {
        this.strTripStatus = strTripStatus;
    }
}
