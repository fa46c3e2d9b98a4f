/*
 * A mutable address with a getter and setter for each field and one check, isValid, which reports
 * whether the four required fields hold non-blank text. Setters accept any value, null included,
 * so an Address can hold an invalid state until isValid is asked.
 */
package com.obvenia.pos.transactions.orders.model;

/**
 * A delivery or billing address of a service order (table address).
 */
public class Address {

    /**
     * Null until set; isValid does not look at it, so a new unsaved address can still pass.
     */
    private Long addressID;
    private String address1;
    private String address2;
    /**
     * street is kept apart from address1 and address2, and isValid does not require it.
     */
    private String street;
    private String city;
    private String state;
    /**
     * country is not among the fields isValid requires, so an address without one still passes.
     */
    private String country;
    private String zip;
    /**
     * name, phone and email are optional as far as isValid is concerned.
     */
    private String name;
    private String phone;
    private String email;
    /**
     * Free text; nothing here limits it to delivery or billing.
     */
    private String addressType;

    public Long getAddressID() {
        return addressID;
    }

    public void setAddressID(Long addressID) {
        this.addressID = addressID;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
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

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    /** An address needs at least its first line, city, state and zip. */
    public boolean isValid() {
        // Blank means null or only whitespace. Example: address1 "12 Main St", city "Springfield",
        // state " ", zip "12345" gives false, because state trims to an empty string.
        return !isBlank(address1) && !isBlank(city) && !isBlank(state) && !isBlank(zip);
    }

    private static boolean isBlank(String value) {
        // The null test comes first so trim never runs on null; trim strips every character up to
        // U+0020, so a tab-only value also counts as blank.
        return value == null || value.trim().length() == 0;
    }
}
