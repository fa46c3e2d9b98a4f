package com.obvenia.pos.ui.transactions.common;

import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.databasehandler.CustomerTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.utilities.CommonProcessDialog;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.math.BigDecimal;
import java.security.Security;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the state that the sale, tender and receipt code share while one transaction is under way
 * (CRM prompt flags, card holder, customer number, per-row coupon and quantity changes, refund
 * limits, gift receipt items) and the customer and transaction look-ups they need, locally and,
 * where the local database has no answer, in the central (CAS) database.
 */
public class TransactionFactory {

    private static final Logger _logger = LoggerFactory.getLogger(TransactionFactory.class);

    /** UPCs of the items that get a gift receipt. */
    private static ArrayList<String> listOfGiftReceiptItems = new ArrayList<String>();

    private JFrame parent;
    private JFrameParent parentCRM;

    private boolean isCRMBuilder = false;
    private boolean isCRMBuilderYES_NO = false;
    private boolean isCRMExchangetransaction = false;
    private boolean isDebitCard = false;

    private String customerNumber = "";
    private String cardNumber = "";
    private String creditCardNumber = "";
    private String cardHolderFirstName = "";
    private String cardHolderLastName = "";
    private String[] goGreenDetails = null;

    private String refundTransactionNumber = null;
    private String transactionCouponId = "";
    private String transactionCouponAmnt = "";
    private HashMap<String, Boolean> transactionCouponMap = new HashMap<String, Boolean>();
    private int totalMaxRefundedQty = -1;

    private double totalItemSold = 0;
    private HashMap<Integer, String> couponAppliedToItem = new HashMap<Integer, String>();
    private HashMap<Integer, Boolean> changeInCouponAppliedToItem = new HashMap<Integer, Boolean>();
    private HashMap<Integer, Double> quantityAppliedToItem = new HashMap<Integer, Double>();
    private HashMap<Integer, Boolean> changeInQuantityAppliedToItem = new HashMap<Integer, Boolean>();
    private HashMap<Integer, Boolean> couponAppliedAtItemLevel = new HashMap<Integer, Boolean>();
    private HashMap<Integer, Boolean> changeInNoItem = new HashMap<Integer, Boolean>();
    private HashMap<Integer, Boolean> messageClearFlag = new HashMap<Integer, Boolean>();

    private TransactionFactory() {
    }

    private static final class LazyHolderTransactionFactory {
        private static final TransactionFactory transactionFactory = new TransactionFactory();
    }

    public static TransactionFactory getInstance() {
        return LazyHolderTransactionFactory.transactionFactory;
    }

    /**
     * Returns the shared instance bound to the given screen; the refund checks and the item count
     * work on the screen bound last.
     */
    public static TransactionFactory getInstance(JFrame parent) {
        TransactionFactory factory = getInstance();
        factory.setParent(parent);
        return factory;
    }

    public void setParent(JFrame parent) {
        this.parent = parent;
    }

    public static ArrayList<String> getListOfGiftReceiptItems() {
        return listOfGiftReceiptItems;
    }

    public static void setListOfGiftReceiptItems(String upc) {
        listOfGiftReceiptItems.add(upc);
    }

    public void voidClearListOfGiftItemsList() {
        listOfGiftReceiptItems.clear();
    }

    /** Focus moves from the component that uses this policy to next. */
    public FocusTraversalPolicy getFocusTraversalPolicy(final Component next) {
        return new FocusTraversalPolicy() {
            public Component getComponentAfter(Container aContainer, Component aComponent) {
                return next;
            }

            public Component getComponentBefore(Container aContainer, Component aComponent) {
                return next;
            }

            public Component getFirstComponent(Container aContainer) {
                return next;
            }

            public Component getLastComponent(Container aContainer) {
                return next;
            }

            public Component getDefaultComponent(Container aContainer) {
                return next;
            }
        };
    }

    // ---- CRM prompt state ----

    public boolean getIsCRMBuilder() {
        return isCRMBuilder;
    }

    public void setIsCRMBuilder(boolean isCRMBuilder) {
        this.isCRMBuilder = isCRMBuilder;
    }

    public boolean getIsCRMBuilderYES_NO() {
        return isCRMBuilderYES_NO;
    }

    public void setIsCRMBuilderYES_NO(boolean isCRMBuilderYES_NO) {
        this.isCRMBuilderYES_NO = isCRMBuilderYES_NO;
    }

    public boolean getIsCRMExchangetransaction() {
        return isCRMExchangetransaction;
    }

    public void setIsCRMExchangetransaction(boolean isCRMExchangetransaction) {
        this.isCRMExchangetransaction = isCRMExchangetransaction;
    }

    public boolean getIsDebitCard() {
        return isDebitCard;
    }

    public void setIsDebitCard(boolean isDebitCard) {
        this.isDebitCard = isDebitCard;
    }

    public JFrameParent getParentCRM() {
        return parentCRM;
    }

    /** The tender screen that the CRM prompt resumes once the customer is registered. */
    public void setParentCRM(JFrameParent parentCRM) {
        this.parentCRM = parentCRM;
    }

    /**
     * Asks for the customer's details after a sale (JFrameCRMBuilder) and, when they are given,
     * registers the customer; the prompt then resumes the receipt through currentParent.
     *
     * @return true when the customer was registered and the prompt took over the receipt
     */
    public boolean callCRMBuilder(JFrameExchangeSale saleParent, JFrameParent currentParent, Integer payMode, boolean printReceipt,
            String sCardHolder, String sequenceNumber, int transactionType, boolean typeOfPrintSale, String excTransactionNo,
            String customerIdFromUI, boolean runCRM) {
        if (!runCRM) {
            return false;
        }
        String customerName = (cardHolderFirstName + " " + cardHolderLastName).trim();
        if (customerName.length() == 0 && sCardHolder != null) {
            customerName = sCardHolder;
        }
        JFrameCRMBuilder.isCustomerUpdatedorAdd = false;
        JFrameCRMBuilder crmBuilder = new JFrameCRMBuilder(saleParent, currentParent != null ? currentParent : saleParent,
                getCRMCustomerId(), customerName, payMode, printReceipt, sCardHolder, sequenceNumber, transactionType,
                typeOfPrintSale, excTransactionNo, false);
        crmBuilder.setVisible(true);
        if (JFrameCRMBuilder.isCustomerUpdatedorAdd) {
            crmBuilder.addCRMDetails(JFrameCRMBuilder.textFieldEmailAdd.getText(), "", "", customerIdFromUI);
            JFrameCRMBuilder.isCustomerUpdatedorAdd = false;
            return true;
        }
        return false;
    }

    /**
     * Registers the Dwolla payer as a customer (or updates the one typed on the screen).
     *
     * @return the customer number, or null when the customer was not saved
     */
    public String registerCustomer(JFrameParent currentParent, String dwollaId, String customerName, double amount,
            String typeMultipleSplit, String customerNumberFromUI) {
        JFrameCRMBuilder crmBuilder = new JFrameCRMBuilder((JFrameParent) parent, currentParent, dwollaId, amount, true, customerName);
        crmBuilder.setTypeMultipleSplit(typeMultipleSplit);
        String number = customerNumberFromUI;
        if (number == null || number.length() == 0) {
            number = getCustomerNumberByDwollaId(dwollaId);
        }
        boolean update = number != null && number.length() > 0;
        // A new customer gets its number from the CRM builder, which leaves it in payCustomerId.
        if (crmBuilder.addCRMDetailsUpdated("", "", "", update ? number : null, update)) {
            String saved = update ? number : JFrameExchangeSale.payCustomerId;
            setCustomerNumber(saved);
            return saved;
        }
        return null;
    }

    /**
     * Asks whether the receipt is to be emailed to the customer, showing the address on file so
     * it can be corrected (JFrameCustomerModifyEmail).
     *
     * @return true when the receipt is to be emailed
     */
    public boolean customerEmail(JFrameParent owner, String customerNumber, String customerMailId) {
        JFrameCustomerModifyEmail emailFrame = new JFrameCustomerModifyEmail(owner, customerNumber, customerMailId);
        emailFrame.setVisible(true);
        return emailFrame.isEmailReceipt();
    }

    public void showExceptionDialog(Throwable ex) {
        _logger.error(ex.getMessage(), ex);
        CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
        JOptionPane.showMessageDialog(parent, ex.getMessage() != null ? ex.getMessage() : ex.toString(), "[POS] ERROR",
                JOptionPane.ERROR_MESSAGE);
    }

    // ---- card holder and customer ----

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCreditCardNumber(String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    public void setCardHolderFirstName(String cardHolderFirstName) {
        this.cardHolderFirstName = cardHolderFirstName == null ? "" : cardHolderFirstName.trim();
    }

    public void setCardHolderLastName(String cardHolderLastName) {
        this.cardHolderLastName = cardHolderLastName == null ? "" : cardHolderLastName.trim();
    }

    /**
     * The id the CRM stores (encrypted, in customer.alt_id1) for a card payer: the card holder's
     * name with the last four digits of the card.
     */
    public String getCRMCustomerId() {
        String number = (creditCardNumber != null && creditCardNumber.length() > 0) ? creditCardNumber : cardNumber;
        if (number == null) {
            number = "";
        }
        number = number.replaceAll("[^0-9]", "");
        String lastFour = number.length() > 4 ? number.substring(number.length() - 4) : number;
        return (cardHolderFirstName + cardHolderLastName).toUpperCase().replace(" ", "") + lastFour;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    /** The customer number of the customer with this email address or mobile phone, or null. */
    public String getCustomerNumber(String email, String phone) {
        String value = null;
        if (email != null && email.trim().length() > 0) {
            value = firstValue(new CustomerTableHandler(), "select CustomerNumber from customer where Email = ?", email.trim());
        }
        if (value == null && phone != null && phone.trim().length() > 0) {
            value = firstValue(new CustomerTableHandler(), "select CustomerNumber from customer where MobilePhone = ?", phone.trim());
        }
        return value;
    }

    /** The customer number stored for a card payer (see getCRMCustomerId), or null. */
    public String getCustomerNumberByCustomerCardNumber(String customerId, String cardType, boolean searchCAS) {
        if (customerId == null || customerId.length() == 0) {
            return null;
        }
        String encrypted = ConfigurationFactory.getInstance().encryptText(customerId);
        String sql = "select CustomerNumber from customer where alt_id1 = ?";
        String value = firstValue(new CustomerTableHandler(), sql, encrypted);
        if (value == null && searchCAS) {
            ArrayList<String[]> rows = queryCAS(sql, encrypted);
            if (rows != null && !rows.isEmpty()) {
                value = rows.get(0)[0];
            }
        }
        return value;
    }

    public String getCustomerNumberByDwollaId(String dwollaId) {
        if (dwollaId == null || dwollaId.length() == 0) {
            return null;
        }
        return firstValue(new CustomerTableHandler(), "select CustomerNumber from customer where dwolla_id = ?", dwollaId);
    }

    /** The first name stored for this Dwolla or card id, else the card holder's name. */
    public String getCustomerName(String customerId) {
        String name = null;
        if (customerId != null && customerId.length() > 0) {
            name = firstValue(new CustomerTableHandler(), "select FirstName from customer where dwolla_id = ?", customerId);
        }
        if (name == null) {
            name = (cardHolderFirstName + " " + cardHolderLastName).trim();
        }
        return name;
    }

    /** First and last name of the transaction's customer (the receipt header), empty when none. */
    public ArrayList<String> ptintCustomerName(String transactionNumber, int type) {
        ArrayList<String> result = new ArrayList<String>();
        ArrayList<String[]> rows = customerOfTransaction("c.FirstName, c.LastName", transactionNumber, type);
        if (rows != null && !rows.isEmpty()) {
            String[] row = rows.get(0);
            result.add(nvl(row[0]));
            result.add(nvl(row[1]));
        }
        return result;
    }

    /** First name, last name, address, phone, email, city, state and zip of the transaction's customer. */
    public ArrayList<String> ptintCustomerNameWithInfo(String transactionNumber, int type) {
        ArrayList<String> result = new ArrayList<String>();
        ArrayList<String[]> rows = customerOfTransaction(
                "c.FirstName, c.LastName, c.Address, c.MobilePhone, c.Email, c.City, c.State, c.ZipCode", transactionNumber, type);
        if (rows != null && !rows.isEmpty()) {
            for (String value : rows.get(0)) {
                result.add(nvl(value));
            }
        }
        return result;
    }

    /**
     * Type 1 reads the customer of a sale or refund; type 2 that of an exchange, through its sale
     * and refund transactions.
     */
    private ArrayList<String[]> customerOfTransaction(String columns, String transactionNumber, int type) {
        if (transactionNumber == null) {
            return null;
        }
        String sql;
        if (type == 2) {
            sql = "select " + columns + " from customer c, postransactions p, postransactionsexchange e where c.CustomerNumber = p.CustomerID"
                    + " and (p.TransactionNumber = e.TransactionSale or p.TransactionNumber = e.TransactionRefund) and e.TransactionNumber = ?";
        } else {
            sql = "select " + columns + " from customer c, postransactions p where c.CustomerNumber = p.CustomerID and p.TransactionNumber = ?";
        }
        return query(new CustomerTableHandler(), sql, transactionNumber.trim());
    }

    public boolean updateCustomerIdInPOSTransactionsExchange(String customerNumber, String exchangeTransactionNumber) {
        POSTransactionsTableHandler handler = new POSTransactionsTableHandler();
        try {
            PreparedStatement pst = handler.getConnection().prepareStatement(
                    "update postransactions set CustomerID = ? where TransactionNumber in "
                            + "(select TransactionSale from postransactionsexchange where TransactionNumber = ?"
                            + " union select TransactionRefund from postransactionsexchange where TransactionNumber = ?)");
            pst.setString(1, customerNumber);
            pst.setString(2, exchangeTransactionNumber);
            pst.setString(3, exchangeTransactionNumber);
            return handler.execPreparedStatement(pst);
        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
            return false;
        }
    }

    /** Records one Dwolla payment against the POS transaction it paid. */
    public boolean saveDwollaPayment(String dwollaTransactionNumber, String dwollaImage, double amount, String date, String dwollaId,
            String dwollaName, String transactionNumber) {
        POSTransactionsTableHandler handler = new POSTransactionsTableHandler();
        try {
            PreparedStatement pst = handler.getConnection().prepareStatement(
                    "insert into dwollatransactions (DwollaTransactionNumber, DwollaImage, Amount, TransactionDate, DwollaID, DwollaName, TransactionNumber)"
                            + " values (?,?,?,?,?,?,?)");
            pst.setString(1, dwollaTransactionNumber);
            pst.setString(2, dwollaImage);
            pst.setDouble(3, amount);
            pst.setString(4, date);
            pst.setString(5, dwollaId);
            pst.setString(6, dwollaName);
            pst.setString(7, transactionNumber);
            return handler.execPreparedStatement(pst);
        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
            return false;
        }
    }

    // ---- go green and email receipts ----

    public String[] getGoGreenDetails() {
        return goGreenDetails;
    }

    public void setGoGreenDetails(String[] goGreenDetails) {
        this.goGreenDetails = goGreenDetails;
    }

    /** Marks the receipt that an email receipt would carry (sale, split tender or exchange). */
    public void setEmailReceiptDetails(String transactionNumber, String cardHolder) {
        setEmailReceipt(transactionNumber, cardHolder, "Sale");
    }

    public void setSplitTenderEmailReceiptDetails(String transactionNumber, String cardHolder) {
        setEmailReceipt(transactionNumber, cardHolder, "SplitTender");
    }

    public void setExchnageEmailReceiptDetails(String transactionNumber, String cardHolder) {
        setEmailReceipt(transactionNumber, cardHolder, "Exchange");
    }

    public void setSplitTenderExchnageEmailReceiptDetails(String transactionNumber, String cardHolder) {
        setEmailReceipt(transactionNumber, cardHolder, "SplitTenderExchange");
    }

    private void setEmailReceipt(String transactionNumber, String cardHolder, String type) {
        EmailReceiptDetails.getInstance().setDetails(transactionNumber, cardHolder, type);
    }

    /**
     * Adds the "Total Items Sold" line and the cashier's comment to a receipt; refunds (type 2)
     * show no item count.
     */
    public StringBuffer addUserCommentToBuffer(double totalItemSold, StringBuffer strRcptBuffer, String userComment, String transactionType) {
        if (transactionType == null || !transactionType.trim().equals("2")) {
            String count = new BigDecimal(Double.toString(totalItemSold)).stripTrailingZeros().toPlainString();
            strRcptBuffer.append("Total Items Sold: " + count);
            strRcptBuffer.append("\r\n");
        }
        if (userComment != null && userComment.trim().length() > 0) {
            strRcptBuffer.append("Comment: " + userComment.trim());
            strRcptBuffer.append("\r\n");
        }
        return strRcptBuffer;
    }

    // ---- per-row coupon and quantity changes of the sale being edited ----

    public void setCouponAppliedToItem(int row, String couponDesc) {
        couponAppliedToItem.put(row, couponDesc);
    }

    public String getCouponAppliedToItem(int row) {
        return couponAppliedToItem.get(row);
    }

    public void setChangeInCouponAppliedToItem(int row, boolean changed) {
        changeInCouponAppliedToItem.put(row, changed);
    }

    public void setQuantityAppliedToItem(int row, double quantity) {
        quantityAppliedToItem.put(row, quantity);
    }

    /** The stored quantity of the row, -1 when none was stored. */
    public double getQuantityAppliedToItem(int row) {
        Double quantity = quantityAppliedToItem.get(row);
        return quantity == null ? -1 : quantity;
    }

    public void setChangeInQuantityAppliedToItem(int row, boolean changed) {
        changeInQuantityAppliedToItem.put(row, changed);
    }

    public void setCouponAppliedAtItemLevel(int row, boolean atItemLevel) {
        couponAppliedAtItemLevel.put(row, atItemLevel);
    }

    /** The coupon that was applied to the row automatically (not keyed at item level), or null. */
    public String getAutomaticCouponApplied(int row) {
        Boolean atItemLevel = couponAppliedAtItemLevel.get(row);
        if (atItemLevel != null && !atItemLevel) {
            return couponAppliedToItem.get(row);
        }
        return null;
    }

    public void setChangeInNoItem(int row, boolean changed) {
        changeInNoItem.put(row, changed);
    }

    public void setMessageClearFlag(int row, boolean clear) {
        messageClearFlag.put(row, clear);
    }

    /** Counts the quantity of the items on the bound sale screen (column 5 of its item table). */
    public void setTotalItemSold() {
        double total = 0;
        if (parent instanceof JFrameExchangeSale && ((JFrameExchangeSale) parent).jTableItems != null) {
            javax.swing.JTable table = ((JFrameExchangeSale) parent).jTableItems;
            for (int i = 0; i < table.getRowCount(); i++) {
                try {
                    total += Math.abs(Double.parseDouble(String.valueOf(table.getValueAt(i, 5))));
                } catch (NumberFormatException e) {
                    _logger.debug("Row {} has no quantity", i);
                }
            }
        }
        totalItemSold = total;
    }

    /** Clears what was kept for the finished sale. */
    public void resetTotalItemSold() {
        totalItemSold = 0;
        couponAppliedToItem.clear();
        changeInCouponAppliedToItem.clear();
        quantityAppliedToItem.clear();
        changeInQuantityAppliedToItem.clear();
        couponAppliedAtItemLevel.clear();
        changeInNoItem.clear();
        messageClearFlag.clear();
        isCRMExchangetransaction = false;
    }

    // ---- refunds against a verified sale ----

    public void setRefundTransactionNumber(String refundTransactionNumber) {
        this.refundTransactionNumber = refundTransactionNumber;
        totalMaxRefundedQty = -1;
    }

    public void setTransactionCouponId(String transactionCouponId) {
        this.transactionCouponId = transactionCouponId;
    }

    public void setTransactionCouponAmnt(String transactionCouponAmnt) {
        this.transactionCouponAmnt = transactionCouponAmnt;
    }

    public void setTransactionCouponMap(String transactionNumber, boolean hasCoupon) {
        transactionCouponMap.put(transactionNumber == null ? "" : transactionNumber.trim(), hasCoupon);
    }

    /** Forgets the refund limit of the verified sale. */
    public void voidTotalMaxRefundedQty() {
        totalMaxRefundedQty = -1;
        refundTransactionNumber = null;
    }

    /** Quantity of the verified sale that is not yet refunded. */
    public int getTotalMaxRefundedQty() {
        if (refundTransactionNumber == null) {
            return 0;
        }
        totalMaxRefundedQty = (int) Math.round(soldQuantity(null) - refundedQuantity(null));
        return totalMaxRefundedQty;
    }

    /** Quantity of this item of the verified sale that is not yet refunded. */
    public int getMaxItemsForRefund(String itemId) {
        if (refundTransactionNumber == null || itemId == null) {
            return 0;
        }
        return (int) Math.round(soldQuantity(itemId) - refundedQuantity(itemId));
    }

    private double soldQuantity(String itemId) {
        String sql = "select sum(abs(Quantity)) from postransactionsitemdetails where TransactionNumber = ?";
        ArrayList<String[]> rows = itemId == null ? query(new POSTransactionsTableHandler(), sql, refundTransactionNumber)
                : query(new POSTransactionsTableHandler(), sql + " and ItemID = ?", refundTransactionNumber, itemId);
        return sum(rows);
    }

    private double refundedQuantity(String itemId) {
        String sql = "select sum(abs(d.Quantity)) from postransactionsitemdetails d, postransactions p where d.TransactionNumber = p.TransactionNumber"
                + " and p.TransactionType = 2 and p.ReferenceDocumentNumber = ?";
        ArrayList<String[]> rows = itemId == null ? query(new POSTransactionsTableHandler(), sql, refundTransactionNumber)
                : query(new POSTransactionsTableHandler(), sql + " and d.ItemID = ?", refundTransactionNumber, itemId);
        return sum(rows);
    }

    /**
     * Checks the refund lines of the bound sale screen (negative quantity in column 5, item id in
     * column 3) against what the verified sale still allows, and warns when one is over.
     *
     * @return true when every refund line is within the limit
     */
    public boolean validateRefundTransaction() {
        if (!(parent instanceof JFrameExchangeSale) || refundTransactionNumber == null) {
            return true;
        }
        javax.swing.JTable table = ((JFrameExchangeSale) parent).jTableItems;
        HashMap<String, Double> refunded = new HashMap<String, Double>();
        for (int i = 0; i < table.getRowCount(); i++) {
            try {
                double qty = Double.parseDouble(String.valueOf(table.getValueAt(i, 5)));
                if (qty < 0) {
                    String itemId = String.valueOf(table.getValueAt(i, 3));
                    refunded.put(itemId, (refunded.containsKey(itemId) ? refunded.get(itemId) : 0) + Math.abs(qty));
                }
            } catch (NumberFormatException e) {
                _logger.debug("Row {} has no quantity", i);
            }
        }
        for (String itemId : refunded.keySet()) {
            int max = getMaxItemsForRefund(itemId);
            if (refunded.get(itemId) > max) {
                JOptionPane.showMessageDialog(parent, "The quantity attempting to be returned for item " + itemId
                        + " exceeds the quantity originally sold (" + max + ").");
                return false;
            }
        }
        return true;
    }

    /** Runs validateRefundTransaction when the bound screen refunds against a verified sale. */
    public boolean validateRefundTransactionWithSalesVerified() {
        if (parent instanceof JFrameExchangeSale && ((JFrameExchangeSale) parent).jCheckBoxSalesVerified != null
                && ((JFrameExchangeSale) parent).jCheckBoxSalesVerified.isSelected()) {
            return validateRefundTransaction();
        }
        return true;
    }

    public double roundDouble(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // ---- central (CAS) database look-ups, used when the local database has no answer ----

    /** Runs the transaction search of the show-transaction screen in the central database. */
    public ArrayList<String[]> saerchTransactionsInCAS(String sql) {
        return queryCAS(sql);
    }

    /** The item rows of a transaction, in the columns of POSTransactionsItemDetailsTableHandler.getAllList. */
    public List<String[]> searchTransactionItemsFromCAS(String transactionNumber) {
        return queryCAS("SELECT TransactionNumber,ItemSrl,ItemID,quantity,Rate,DiscountID,TaxID,Remarks,Discount,Tax,CoupanID,CoupanAmt"
                + " from postransactionsitemdetails where TransactionNumber = ? order by TransactionNumber,((Rate-Discount-CoupanAmt)+Tax) ASC",
                transactionNumber);
    }

    /** customerid, email, status and gogreen of the customer, as one list, or null. */
    public ArrayList<String> searchGoGreenStatusInCAS(String customerNumber) {
        ArrayList<String[]> rows = queryCAS("SELECT customerid,email,status,gogreen FROM customer where customernumber = ?", customerNumber);
        if (rows == null || rows.isEmpty()) {
            return null;
        }
        return new ArrayList<String>(Arrays.asList(rows.get(0)));
    }

    /** The first column of each row the licence query finds in the central database. */
    public List<String> searchDrivingLicenseFromCAS(String sql) {
        ArrayList<String[]> rows = queryCAS(sql);
        if (rows == null) {
            return null;
        }
        ArrayList<String> result = new ArrayList<String>();
        for (String[] row : rows) {
            result.add(row[0]);
        }
        return result;
    }

    /**
     * Opens the central database named in the connection properties (server.db.*; encrypted when
     * pos.code.active.key is YES) and runs the query; null when it is not configured or fails.
     */
    private ArrayList<String[]> queryCAS(String sql, String... params) {
        Properties properties = Constants.posConnectionDetails;
        if (properties == null || isEmpty(properties.getProperty("server.db.location")) || isEmpty(properties.getProperty("server.db.name"))
                || isEmpty(properties.getProperty("server.db.user.name"))) {
            return null;
        }
        String name = properties.getProperty("server.db.name");
        String user = properties.getProperty("server.db.user.name");
        String password = properties.getProperty("server.db.user.password");
        Connection connection = null;
        try {
            if (properties.getProperty("pos.code.active.key") != null
                    && properties.getProperty("pos.code.active.key").trim().equalsIgnoreCase("YES")) {
                Security.addProvider(new com.sun.crypto.provider.SunJCE());
                name = ConfigurationFactory.getInstance().decryptText(name);
                user = ConfigurationFactory.getInstance().decryptText(user);
                password = ConfigurationFactory.getInstance().decryptText(password);
            }
            Class.forName("com.mysql.jdbc.Driver");
            connection = DriverManager.getConnection("jdbc:mysql://" + properties.getProperty("server.db.location") + ":3306/" + name, user,
                    password);
            PreparedStatement pst = connection.prepareStatement(sql);
            for (int i = 0; i < params.length; i++) {
                pst.setString(i + 1, params[i]);
            }
            ResultSet rs = pst.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            ArrayList<String[]> rows = new ArrayList<String[]>();
            while (rs.next()) {
                String[] row = new String[md.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = rs.getString(i + 1);
                }
                rows.add(row);
            }
            rs.close();
            pst.close();
            return rows.isEmpty() ? null : rows;
        } catch (Exception e) {
            _logger.error("Central database search failed: " + e.getMessage(), e);
            return null;
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    _logger.debug(e.getMessage());
                }
            }
        }
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private ArrayList<String[]> query(com.obvenia.pos.databasehandler.TableHandler handler, String sql, String... params) {
        return handler.executeQueryAsPreparedStatement(sql, Arrays.asList(params));
    }

    private String firstValue(com.obvenia.pos.databasehandler.TableHandler handler, String sql, String... params) {
        ArrayList<String[]> rows = query(handler, sql, params);
        if (rows != null && !rows.isEmpty() && rows.get(0).length > 0 && rows.get(0)[0] != null && rows.get(0)[0].length() > 0) {
            return rows.get(0)[0];
        }
        return null;
    }

    private double sum(ArrayList<String[]> rows) {
        if (rows == null || rows.isEmpty() || rows.get(0)[0] == null) {
            return 0;
        }
        try {
            return Double.parseDouble(rows.get(0)[0]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    private static String nvl(String value) {
        return value == null ? "" : value;
    }
}
