/*
 * The customer shown on a service order, as a mutable bean. Most fields have both accessors;
 * customerID, goGreen and vipStatus can only be set. The mobile number is written through
 * setMobilePhone but read through getMobileNumber. The address is kept flat on the customer rather
 * than as an Address object.
 */
package com.obvenia.pos.transactions.orders.model;

/**
 * The customer of a service order, with the delivery address shown for the order.
 */
public class OrderCustomer {

    /**
     * A Long here, while Order.customerID is a String.
     */
    private Long customerID;
    /**
     * A separate number from customerID; neither is derived from the other here.
     */
    private String customerNumber;
    private String firstName;
    private String lastName;
    private String email;
    private String phoneNumber;
    private String mobileNumber;
    /**
     * goGreen and vipStatus are Strings with setters only; nothing in this class reads them.
     */
    private String goGreen;
    private String vipStatus;
    /**
     * A flattened address with a single line; its zip field is named zipCode, not zip as in
     * Address.
     */
    private String addressLine1;
    private String city;
    private String state;
    private String country;
    private String zipCode;

    public void setCustomerID(Long customerID) {
        this.customerID = customerID;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    /** Sets the number that getMobileNumber returns. */
    public void setMobilePhone(String mobileNumber) {
        // JavaBeans introspection pairs getters and setters by name, so this setter makes a
        // write-only mobilePhone property and getMobileNumber a read-only mobileNumber property.
        this.mobileNumber = mobileNumber;
    }

    public void setGoGreen(String goGreen) {
        this.goGreen = goGreen;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
