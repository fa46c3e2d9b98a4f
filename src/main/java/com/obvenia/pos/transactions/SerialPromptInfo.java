/*
 * Carries the answers to a serial prompt for one item as plain text fields, each with a getter and
 * setter. Nothing here validates, formats or saves them, so checks such as a required serial
 * number or a date format belong to callers. Every field starts null until set, including
 * transactionDate, which is text rather than a date type.
 */
package com.obvenia.pos.transactions;

/**
 * The serial information prompted for a serialized item: serial number, customer, vendor, ten free
 * fields and the transaction it was sold, refunded or transferred in.
 */
public class SerialPromptInfo {

    private String itemID;
    /**
     * Paired with itemID; nothing here ensures the serial is unique for the item or non-empty.
     */
    private String itemSerialNo;
    /**
     * Customer and vendor details are kept as text only, not as links to customer or vendor
     * records.
     */
    private String customerName;
    private String customerAddress;
    private String vendorName;
    private String vendorLicence;
    /**
     * field1 to field10 are ten independent free-form slots with no names or rules here, so their
     * meaning comes from whatever prompt setup fills them.
     */
    private String field1;
    private String field2;
    private String field3;
    private String field4;
    private String field5;
    private String field6;
    private String field7;
    private String field8;
    private String field9;
    private String field10;
    /**
     * Register and user ids are text, stored as given without lookup.
     */
    private String registerId;
    private String userId;
    /**
     * Plain text with no parsing, so sorting or comparing dates from this object depends on the
     * format callers write.
     */
    private String transactionDate;
    /**
     * Text ids of the sale, refund or transfer; nothing here ties them to a stored transaction.
     */
    private String transaction_No;
    private String transaction_type;
    /**
     * Stored apart from transaction_type; the class does not check that the two agree.
     */
    private String transClassification;

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getItemSerialNo() {
        return itemSerialNo;
    }

    public void setItemSerialNo(String itemSerialNo) {
        this.itemSerialNo = itemSerialNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorLicence() {
        return vendorLicence;
    }

    public void setVendorLicence(String vendorLicence) {
        this.vendorLicence = vendorLicence;
    }

    public String getField1() {
        return field1;
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }

    public String getField2() {
        return field2;
    }

    public void setField2(String field2) {
        this.field2 = field2;
    }

    public String getField3() {
        return field3;
    }

    public void setField3(String field3) {
        this.field3 = field3;
    }

    public String getField4() {
        return field4;
    }

    public void setField4(String field4) {
        this.field4 = field4;
    }

    public String getField5() {
        return field5;
    }

    public void setField5(String field5) {
        this.field5 = field5;
    }

    public String getField6() {
        return field6;
    }

    public void setField6(String field6) {
        this.field6 = field6;
    }

    public String getField7() {
        return field7;
    }

    public void setField7(String field7) {
        this.field7 = field7;
    }

    public String getField8() {
        return field8;
    }

    public void setField8(String field8) {
        this.field8 = field8;
    }

    public String getField9() {
        return field9;
    }

    public void setField9(String field9) {
        this.field9 = field9;
    }

    public String getField10() {
        return field10;
    }

    public void setField10(String field10) {
        this.field10 = field10;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getTransaction_No() {
        return transaction_No;
    }

    public void setTransaction_No(String transaction_No) {
        this.transaction_No = transaction_No;
    }

    public String getTransaction_type() {
        return transaction_type;
    }

    public void setTransaction_type(String transaction_type) {
        this.transaction_type = transaction_type;
    }

    public String getTransClassification() {
        return transClassification;
    }

    public void setTransClassification(String transClassification) {
        this.transClassification = transClassification;
    }
}
