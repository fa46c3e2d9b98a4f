package com.obvenia.pos.transactions;

import com.obvenia.pos.databasehandler.CustomerTableHandler;
import com.obvenia.utilities.Constants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A customer as the customer screens fill it in, and the way to the customer table (through
 * CustomerTableHandler).
 */
public class Customer {

    public String customerNumber;
    public String stFirstName;
    public String stLastName;
    public String stAddress;
    public String stCity;
    public String stState;
    public String stCountry;
    public String zip;
    public String phone;
    public String stEmail;
    public String drivingLicense;
    public String status;
    public String MobileNo;
    public String linkedcustid1;
    public String linkedcustid2;
    public String birthdate;
    public String anverdate;
    public String spousename;
    public String spousedob;
    public String CreatedById;
    public String CreatedOn;
    public String Comment;
    public String GoGreen;
    public String points;
    public String loyaltyProgram;
    public String CategoryId;
    public String custgroup;
    /** Ids of the static groups the customer is assigned to. */
    public String[] custStaic;

    /** Set when add() found the customer already there and updated it instead. */
    private boolean update;

    private static final String FETCH_ALL = "select CustomerNumber, ifnull(Email,''), ifnull(Phone,'') from customer order by CustomerID, FirstName, LastName";

    private static final String FETCH_BY_TRANSACTION = "select c.CustomerNumber, ifnull(c.Email,''), ifnull(c.Phone,'') from customer c, postransactions p"
            + " where p.CustomerID = c.CustomerNumber and p.TransactionNumber = ?";

    private CustomerTableHandler handler() {
        return new CustomerTableHandler();
    }

    public boolean add() {
        return handler().add(this);
    }

    public boolean update() {
        return handler().update(this);
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public String getLoyaltyProgram() {
        return loyaltyProgram;
    }

    public void setLoyaltyProgram(String loyaltyProgram) {
        this.loyaltyProgram = loyaltyProgram;
    }

    public String getPhone() {
        return phone;
    }

    public String getCustomerEmailId() {
        return stEmail;
    }

    /**
     * Sets a field by its column in the customer table's order: CustomerNumber, FirstName,
     * LastName, Address, City, State, Country, ZipCode, Phone, Email, DrivingLicense, Status,
     * MobilePhone, LinkedCustomer1, LinkedCustomer2, DateBirth, DateAnniversary, SpouseName,
     * SpouseDOB, CreatedBy, CreatedOn, Comment, GoGreen, Points.
     */
    public void set(int index, String value) {
        switch (index) {
            case 0: customerNumber = value; break;
            case 1: stFirstName = value; break;
            case 2: stLastName = value; break;
            case 3: stAddress = value; break;
            case 4: stCity = value; break;
            case 5: stState = value; break;
            case 6: stCountry = value; break;
            case 7: zip = value; break;
            case 8: phone = value; break;
            case 9: stEmail = value; break;
            case 10: drivingLicense = value; break;
            case 11: status = value; break;
            case 12: MobileNo = value; break;
            case 13: linkedcustid1 = value; break;
            case 14: linkedcustid2 = value; break;
            case 15: birthdate = value; break;
            case 16: anverdate = value; break;
            case 17: spousename = value; break;
            case 18: spousedob = value; break;
            case 19: CreatedById = value; break;
            case 20: CreatedOn = value; break;
            case 21: Comment = value; break;
            case 22: GoGreen = value; break;
            case 23: points = value; break;
            default: break;
        }
    }

    /** True when a customer with this number, or (when given) this email, is on file. */
    public boolean isCustomerExist() {
        return handler().isCustomerExists(customerNumber, phone, stEmail, drivingLicense);
    }

    public boolean isCustomerNumberExists(String customerNumber) {
        return handler().isCustomerNumberExists(customerNumber);
    }

    public ArrayList getData(String columnName, String value) {
        return handler().getData(columnName, value);
    }

    /** The frequency-based customer categories: id, name. */
    public ArrayList getFrequecy() {
        return handler().getFrquecyBased();
    }

    public ArrayList<String[]> getFrequencyLevels(String frequencyID) {
        return handler().getFrequencyLevels(frequencyID);
    }

    /** The static customer groups: id, name. */
    public ArrayList getStaticGroup() {
        return handler().getStaticBased();
    }

    /** All customers (number, email, phone), as Customer objects; null when there are none. */
    public ArrayList getAllCustomerData() {
        return toCustomers(new CustomerTableHandler().executeQuery(FETCH_ALL));
    }

    /**
     * The customer of the given transaction, as a list of Customer objects; given a select query
     * instead (as the customer screens pass), the rows of that query. Null when none.
     */
    public ArrayList getAllCustomerData(String transactionNumber) {
        CustomerTableHandler tableHandler = new CustomerTableHandler();
        if (transactionNumber != null && transactionNumber.trim().toLowerCase().startsWith("select")) {
            return tableHandler.executeQuery(transactionNumber);
        }
        Connection connection = tableHandler.getConnection();
        if (connection == null) {
            return null;
        }
        try {
            PreparedStatement pst = connection.prepareStatement(FETCH_BY_TRANSACTION);
            pst.setString(1, transactionNumber);
            return toCustomers(tableHandler.executePreparedStatement(pst));
        } catch (SQLException ex) {
            Constants.logger.error("getAllCustomerData", ex);
            tableHandler.closeConnection();
            return null;
        }
    }

    private ArrayList toCustomers(ArrayList rows) {
        if (rows == null) {
            return null;
        }
        ArrayList customers = new ArrayList();
        for (Object row : rows) {
            String[] data = (String[]) row;
            Customer customer = new Customer();
            customer.customerNumber = data[0];
            customer.stEmail = data[1];
            customer.phone = data[2];
            customers.add(customer);
        }
        return customers;
    }
}
