/*
 * Carries the header text, lines and totals of one receipt as plain fields. It computes nothing,
 * so subTot, discount, tax and totalAmount hold whatever the caller sets, and nothing checks that
 * they agree with the items.
 */
package com.obvenia.pos.transactions.sales.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * A sale receipt (invoice) printed as a PDF: the store, the receipt number and dates, delivery
 * details, terms, its lines and its totals.
 */
public class SaleReceipt {

    private String title;
    private String receiptNumber;
    /**
     * Dates are kept as ready-made strings; no format is parsed or checked here.
     */
    private String invoiceDate;
    private String dateExpected;
    /**
     * Has a setter but no getter, so it can be filled but not read back through this class.
     */
    private String deliveryDate;
    private String storeName;
    private String storeAddress;
    private String storePhone;
    /**
     * A string; this class does not load or check whatever it names.
     */
    private String storeLogo;
    private String deliveryAddress;
    /**
     * Write-only like deliveryDate: it has a setter and no getter.
     */
    private String shipToAddress;
    /**
     * Strings rather than flags, so both may be set at once; nothing here makes them exclusive.
     */
    private String delivery;
    private String pickUp;
    private String placedBy;
    private String terms;
    private String termsAndCond;
    /**
     * A live reference to the caller's list; nothing is copied.
     */
    private List<SaleReceiptItems> items;
    /**
     * Totals are stored as given, and a null stays null when read.
     */
    private BigDecimal subTot;
    private BigDecimal discount;
    private BigDecimal tax;
    private BigDecimal shippingHandling;
    /**
     * Write-only: it has a setter but no getter, unlike the other totals.
     */
    private BigDecimal deliveryCharge;
    /**
     * Kept apart from totalAmount; nothing here adds the fees into the total.
     */
    private BigDecimal totalFee;
    private BigDecimal totalAmount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getDateExpected() {
        return dateExpected;
    }

    public void setDateExpected(String dateExpected) {
        this.dateExpected = dateExpected;
    }

    /**
     * The value set here can only be read back through the field, since no getter exists.
     */
    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * Stores the ship-to address; no getter reads it back.
     */
    public void setShipToAddress(String shipToAddress) {
        this.shipToAddress = shipToAddress;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getPickUp() {
        return pickUp;
    }

    public void setPickUp(String pickUp) {
        this.pickUp = pickUp;
    }

    public String getPlacedBy() {
        return placedBy;
    }

    public void setPlacedBy(String placedBy) {
        this.placedBy = placedBy;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getTermsAndCond() {
        return termsAndCond;
    }

    public void setTermsAndCond(String termsAndCond) {
        this.termsAndCond = termsAndCond;
    }

    /**
     * Returns the stored reference itself, or null if never set.
     */
    public List<SaleReceiptItems> getItems() {
        return items;
    }

    public void setItems(List<SaleReceiptItems> items) {
        this.items = items;
    }

    public BigDecimal getSubTot() {
        return subTot;
    }

    public void setSubTot(BigDecimal subTot) {
        this.subTot = subTot;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public BigDecimal getTax() {
        return tax;
    }

    public void setTax(BigDecimal tax) {
        this.tax = tax;
    }

    public BigDecimal getShippingHandling() {
        return shippingHandling;
    }

    public void setShippingHandling(BigDecimal shippingHandling) {
        this.shippingHandling = shippingHandling;
    }

    /**
     * The stored charge is not added to totalFee or totalAmount by this class.
     */
    public void setDeliveryCharge(BigDecimal deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public BigDecimal getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(BigDecimal totalFee) {
        this.totalFee = totalFee;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }
}
