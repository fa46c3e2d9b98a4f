/*
 * Stores suspended point-of-sale sales and reads them back, using a header row in
 * susp_transaction_tb and one item row per line in suspendedtransactions, linked by susp_trans_id.
 * insertRecords writes the header first and writes the items only after the header succeeds. It
 * sends each successful SQL statement through Communicator, tagged with the register ID. A new
 * header gets status 'S'; isRecordExists counts that status and insertResumeRecord overwrites it.
 * Both receipt builders combine getSuspendedTransactions, for the header and totals, with
 * getSuspendedTransactionDetails, for the item rows, and lay them out as a wide page or a
 * 48-column slip.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.transactions.SuspendedTransactions;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.Miscellaneous;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Calls executeQuery, execQuery, getList, getCount and the timestamp helpers without defining
 * them, so that database work comes from TableHandler or above.
 */
public class SuspendedTransactionsTableHandler extends TableHandler {

    private static final Logger _logger = LoggerFactory.getLogger(SuspendedTransactionsTableHandler.class);
    /**
     * Single shared instance, created on the first getInstance call and returned on every later
     * one.
     */
    private static SuspendedTransactionsTableHandler tableHandlerObj = null;

    /**
     * Prepares a value to sit between single quotes in a SQL literal by doubling each backslash
     * and each single quote, so it's becomes it''s. A null value becomes the text null through
     * String.valueOf. Caller-supplied and transaction text in this class passes through here.
     */
    private static String escapeSqlLiteral(Object value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }

    public static SuspendedTransactionsTableHandler getInstance() {
        if (tableHandlerObj == null) {
            tableHandlerObj = new SuspendedTransactionsTableHandler();
        }
        return tableHandlerObj;
    }

    /**
     * The generic TableHandler operations return false without touching the database; suspended
     * sales go through the named methods below.
     */
    @Override
    public boolean add() {
        return false;
    }

    @Override
    public boolean update() {
        return false;
    }

    @Override
    public boolean delete() {
        return false;
    }

    @Override
    public boolean fetch(boolean pFetchAll) {
        return false;
    }

    /**
     * Counts headers with status 'S', the status insertRecords writes. Once insertResumeRecord
     * sets any other status, that header is no longer counted. A null or empty result leaves the
     * answer false.
     */
    public boolean isRecordExists() {
        Constants.logger.debug("Getting suspended transactions from pos");
        boolean lExists = false;
        String lQuery = "SELECT COUNT(*) cnt FROM susp_transaction_tb WHERE susp_trans_status ='S' ";
        List lDataList = executeQuery(lQuery);
        if ((lDataList != null) && (lDataList.size() > 0)) {
            // Rows come back as String arrays, so the count is parsed from text: "3" gives true
            // and "0" gives false.
            String lData[] = (String[]) lDataList.get(0);
            int lCount = Integer.parseInt(lData[0]);
            if (lCount > 0) {
                lExists = true;
            }
        }
        Constants.logger.debug("Suspended transaction are exist in POS :: " + lExists);
        return lExists;
    }

    /**
     * Each element of pTxnList is one item line of a single sale; a null or empty list writes
     * nothing and returns false. If the header insert fails it returns false at once with no items
     * written. Otherwise it returns false if any item insert fails, shows a dialog unless
     * printReceipt is set, and ends with a suspendeddata broadcast.
     */
    public boolean insertRecords(ArrayList<SuspendedTransactions> pTxnList, boolean printReceipt) throws Exception {
        boolean lAdded = false;
        StringBuffer lInnerBuffer = new StringBuffer();
        if ((null != pTxnList) && (!pTxnList.isEmpty()) && (pTxnList.size() > 0)) {
            Long unixTime = this.getUnixTimeStamp("");
            int maxKey = 1 + this.getCount("susp_transaction_tb");
            // The header key is the current header row count plus one plus the getUnixTimeStamp
            // value truncated to int. With 4 existing rows and a timestamp of 1000, the key is
            // 1005.
            int transNum = maxKey + unixTime.intValue();

            String SusQuery = "insert into susp_transaction_tb(susp_trans_id,susp_trans_date,TransType,employee_id,susp_trans_status,susp_reg_id,customer_id,coupon_id,discount_id,TotalAmount,reference_trans_no,comments) values(";
            String SusParam = null;
            UserManagement uM = UserManagement.getInstance();
            String txnStatus = "S";
            String SusTemp = null;
            int txnType = 0;
            String custNo = "";
            double total = 0;
            double coupanId = 0;
            double discountId = 0;
            double couponAmount = 0;
            String referenceTxn = "NA";
            String comments ="";
            // for Suspen Transaction 
            for (SuspendedTransactions masterSusEntry : pTxnList) {
                masterSusEntry.setSuspendTransactionID(String.valueOf(transNum));
                txnType = masterSusEntry.getReturnFlag();
                total = total + masterSusEntry.getTotal();
                referenceTxn = masterSusEntry.getReferenceTransactionNumber();
                custNo = masterSusEntry.getCustomerNumber();
                coupanId = masterSusEntry.getCouponid();
                discountId = masterSusEntry.getDiscountid();
                couponAmount = masterSusEntry.getTrasLevelCoupon();
                comments = masterSusEntry.getSuspendComments();
            }
            // The transaction-level coupon moves the total toward zero: 50 with a coupon of 5
            // becomes 45, and -50 becomes -45.
            if (total >= 0) // Net Amount is positive
            {
                total = total - couponAmount;
            }
            else {
                total = total + couponAmount;
            }
            // An empty customer number is stored as 0. getSuspendedTransactions then shows
            // UNASSIGNED when no customer row has that number.
            if (custNo.equals("")) {
                custNo = "0";
            }
            // Every header value, numbers included, is written as a quoted literal, in the column
            // order listed in SusQuery.
            SusParam = new String();
            SusParam += "'" + (transNum) + "',";
            SusParam += "'" + this.getCurrentTimeStampInMillieSecond() + "',";
            SusParam += "'" + (txnType) + "',";
            SusParam += "'" + uM.getEmployeeID() + "',";
            SusParam += "'" + (txnStatus) + "',";
            SusParam += "'" + uM.getRegisterID() + "',";
            SusParam += "'" + escapeSqlLiteral(custNo) + "',";
            SusParam += "'" + coupanId + "',";
            SusParam += "'" + discountId + "',";
            SusParam += "'" + total + "',";
            SusParam += "'" + escapeSqlLiteral(referenceTxn) + "',";
            // Comments of 255 characters or more keep only their first 255 characters, and the cut
            // happens before escaping.
            SusParam += "'" + escapeSqlLiteral(comments.length()>=255?comments.substring(0,255):comments) + "'";
            SusParam += ")";
            SusTemp = new String();
            SusTemp = SusQuery + SusParam;
            System.out.println(SusTemp);
            Constants.logger.debug("Storing query for Suspending Transcation : " + SusTemp);
            // The header must be stored before any item row, because item rows carry its
            // susp_trans_id. When it fails, nothing else is written or sent.
            lAdded = execQuery(SusTemp);
            if (!lAdded) {
                return false;
            } else {
                Constants.logger.debug("Transaction suspended successfully");
                // The header SQL text is sent to "main" with this register's ID only after it has
                // succeeded; item inserts below are sent the same way.
                Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0L, SusTemp.toString());
            }

            SusParam = null;
            SusTemp = null;
            String strDiscountId1 = Double.toString(discountId);
            strDiscountId1 = strDiscountId1.substring(0, strDiscountId1.indexOf("."));

            String strcoupanId1 = Double.toString(coupanId);
            strcoupanId1 = strcoupanId1.substring(0, strcoupanId1.indexOf("."));

            // Values must match these columns one for one. The first five values are the item key,
            // the header key, then getSku, getName and getItemid, which land in the itemid, name
            // and sku columns. getRecords(String) selects sku, NAME, itemid in that same order.
            String lQuery = "insert into suspendedtransactions"
                    + "(id,susp_trans_id,itemid, name, sku, price, quantity, dicountid, discountrate, taxid, taxrate1, taxrate2, dependent, mixtaxtable, discount, tax, total, itemtotal, date, couponid, couponamount, costprice, discountType, mintaxable2,changeInQantity,changeInCoupon,changeInNoItem,itemLevelCoupon,quantityAppliedToItem) values (";
            String lQueryParam = null;
            String lTmpQry = null;
            String qty = null;
            lInnerBuffer.append("<PURCHASEITEMS>");
            for (SuspendedTransactions lTransactions : pTxnList) {
                // The item key is recomputed before each insert from the current item row count
                // plus one plus a fresh timestamp. Each successful insert raises the count, so two
                // lines in the same second still differ: 10 rows at time 1000 give 1011, then
                // 1012.
                unixTime = this.getUnixTimeStamp("");
                maxKey = 1 + this.getCount("suspendedtransactions");
                int transID = maxKey + unixTime.intValue();
                String strQry = "SELECT ItemID FROM item WHERE UPC='" + escapeSqlLiteral(lTransactions.getName()) + "'";
                getItemId(strQry);
                lQueryParam = new String();
                lQueryParam += "'" + transID + "',";
                lQueryParam += "'" + transNum + "',";
                lQueryParam += "'" + escapeSqlLiteral(lTransactions.getSku()) + "',";
                lQueryParam += "'" + escapeSqlLiteral(lTransactions.getName()) + "',";
                lQueryParam += "'" + escapeSqlLiteral(lTransactions.getItemid()) + "',";
                lQueryParam += lTransactions.getPrice() + ",";
                qty = Double.toString(lTransactions.getQuantity());
                // Quantities are stored without a sign. Any text form containing a minus is
                // negated, so -2.0 becomes 2.0 and -0.0 becomes 0.0.
                if (qty.contains("-")) {
                    lQueryParam += Double.toString(lTransactions.getQuantity() * -1.0) + ",";
                } else {
                    lQueryParam += Double.toString(lTransactions.getQuantity()) + ",";
                }
                lQueryParam += lTransactions.getDiscountid() + ",";
                lQueryParam += lTransactions.getDiscountrate() + ",";
                lQueryParam += lTransactions.getTaxid() + ",";
                lQueryParam += lTransactions.getTaxrate1() + ",";
                lQueryParam += lTransactions.getTaxrate2() + ",";
                lQueryParam += "'" + escapeSqlLiteral(lTransactions.getDependent()) + "',";
                lQueryParam += lTransactions.getMixtaxtable() + ",";
                lQueryParam += lTransactions.getDiscount() + ",";
                lQueryParam += lTransactions.getTax() + ",";
                lQueryParam += lTransactions.getTotal() + ",";
                lQueryParam += lTransactions.getItemtotal() + ",";
                // The row date comes from the database clock in Unix seconds at insert time, not
                // from the Java timestamps used for the keys.
                lQueryParam += "unix_timestamp(now())" + ",";
                lQueryParam += lTransactions.getCouponid() + ",";
                lQueryParam += lTransactions.getAmount() + ",";
                lQueryParam += lTransactions.getCostPrice() + ",";
                // This value is followed by the opening quote of the mintaxable2 literal, which
                // the next line closes.
                lQueryParam += lTransactions.getDiscounttype() + ",'";
                lQueryParam += escapeSqlLiteral(lTransactions.getMintaxable2()) + "',";
                // Each of the four boolean flags is written as a quoted Y or N, in the order
                // changeInQantity, changeInCoupon, changeInNoItem, itemLevelCoupon.
                if(lTransactions.getChangeInQty()){
                   lQueryParam += "'Y'" + ","; 
                }else{
                   lQueryParam += "'N'" + ","; 
                }
                if(lTransactions.getChangeInCoupon()){
                   lQueryParam += "'Y'" + ","; 
                }else{
                   lQueryParam += "'N'" + ","; 
                }
                
                if(lTransactions.getChangeInNoItem()){
                   lQueryParam += "'Y'" + ","; 
                }else{
                   lQueryParam += "'N'" + ","; 
                }
                
                if(lTransactions.getItemLevelCoupon()){
                   lQueryParam += "'Y'" + ","; 
                }else{
                   lQueryParam += "'N'" + ","; 
                }
                
                // The last value has no trailing comma. A new column needs a comma here and its
                // name added to lQuery.
                lQueryParam += lTransactions.getQtyAplliedToItem();
                
                lQueryParam += ")";
                lTmpQry = new String();
                lTmpQry = lQuery + lQueryParam;
                System.out.println(lTmpQry);
                // A failed item insert is logged and the loop goes on. The method's result is
                // false if any item insert fails.
                boolean lItemAdded = execQuery(lTmpQry);
                lAdded = lAdded && lItemAdded;
                if (lItemAdded) {
                    Constants.logger.info("sucessfully inserted in suspendedtransactions table of suspend query :: " + lTmpQry);
                    Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0L, lTmpQry.toString());
                } else {
                    Constants.logger.error("failed to insert in suspendedtransactions table of suspend query :: " + lTmpQry);
                }
                lQueryParam = null;
                lTmpQry = null;
            }
            // The dialog is shown only when no receipt is printed. Because it is modal, it blocks
            // this thread, so the message below is sent only after the user closes it.
            if (!printReceipt) {
                JOptionPane.showMessageDialog(null, "The transaction has been successfully suspended");
            }
            // Sent after the loop even if some item inserts failed. The message is suspendeddata
            // followed by the current time in milliseconds and the register ID, separated by
            // colons.
            Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0L, "suspendeddata:" + this.getCurrTimeInMilliSecond() + ":" + UserManagement.getInstance().getRegisterID());
        }
        return lAdded;
    }

    /**
     * Reads every item row of every suspended sale, with no filter, as String-array rows starting
     * itemid, NAME, sku. The two empty-string columns hold the customerNumber and customerName
     * positions in each row.
     */
    public ArrayList getRecords() {
        ArrayList lDataList = null;
        String lQuery = "SELECT itemid, NAME, sku, price, quantity, dicountid, discountrate, taxid, taxrate1, taxrate2, dependent, mixtaxtable, discount, tax, total, itemtotal, couponid, couponamount, costprice, discounttype, '' customerNumber,'' customerName, mintaxable2,changeInQantity,changeInCoupon,changeInNoItem,itemLevelCoupon,quantityAppliedToItem FROM suspendedtransactions ";
        lDataList = executeQuery(lQuery);
        return lDataList;
    }

    /**
     * Reads the item rows of one sale by header key, in the same column layout as the unfiltered
     * read except that sku and itemid swap places.
     */
    public ArrayList getRecords(String strSuspendedID) {
        ArrayList lDataList = null;
        String lQuery = "SELECT sku, NAME, itemid, price, quantity, dicountid, discountrate, taxid, taxrate1, taxrate2, dependent, mixtaxtable, discount, tax, total, itemtotal, couponid, couponamount, costprice, discounttype, '' customerNumber,'' customerName, mintaxable2,changeInQantity,changeInCoupon,changeInNoItem,itemLevelCoupon,quantityAppliedToItem FROM suspendedtransactions WHERE susp_trans_id ='" + escapeSqlLiteral(strSuspendedID) + "'";
        lDataList = executeQuery(lQuery);
        return lDataList;
    }

    /**
     * Deletes every item row of every suspended sale. Header rows in susp_transaction_tb remain,
     * so isRecordExists is unaffected.
     */
    public boolean deleteRecords() {
        boolean lDeleted = false;
        String lQuery = "delete FROM suspendedtransactions";
        lDeleted = execQuery(lQuery);
        return lDeleted;
    }

    /**
     * Updates the existing header row rather than adding one: it sets the status to strStatus and
     * records this register in resume_reg_id. A key matching no row changes nothing in the table.
     */
    public boolean insertResumeRecord(String strStatus, String strSusTxn) {
        UserManagement userManagement = UserManagement.getInstance();
        boolean inserted = false;
        String updateQuery = "UPDATE susp_transaction_tb SET susp_trans_status='" + escapeSqlLiteral(strStatus) + "',resume_reg_id='" + userManagement.getRegisterID() + "' WHERE susp_trans_id= '" + escapeSqlLiteral(strSusTxn) + "' ";
        Constants.logger.debug("Query inserting resume data: " + updateQuery);
        inserted = execQuery(updateQuery);
        return inserted;
    }
    
    /**
     * Builds the wide receipt and returns an empty string when no header map is found. With a
     * header but no items, only the header block is produced. The result is also written to the
     * receipt file.
     */
    public String getSuspendedReceiptString8pt5x11(String transactionNumber) {
        StringBuffer receiptString = new StringBuffer("");
        Miscellaneous misc = Miscellaneous.getInstance();
        GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
        String currency = generalSettingsTbHandler.fetchCurrency();
        Map<String, Object> suspendedTransactions = this.getSuspendedTransactions(transactionNumber);
        List<Map<String, Object>> suspendedTransactionDetails = this.getSuspendedTransactionDetails(transactionNumber);
        if (suspendedTransactions != null && !suspendedTransactions.isEmpty()) {
            receiptString.append("\r\n");
            receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 34));
            receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("SUSPEND RECEIPT", 15));
            receiptString.append("\r\n\r\n\r\n");

            // Every label is 21 characters, so a width of 21 plus the value length covers the
            // whole text. A transaction ID of 1005 gives a width of 25.
            receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Transaction Number : " + suspendedTransactions.get("transactionID"), 21 + (suspendedTransactions.get("transactionID") != null ? suspendedTransactions.get("transactionID").toString().length() : 0)));
            receiptString.append("\r\n");
            receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Register           : " + suspendedTransactions.get("register"), 21 + (suspendedTransactions.get("register") != null ? suspendedTransactions.get("register").toString().length() : 0)));
            receiptString.append("\r\n");
            receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Store              : " + suspendedTransactions.get("storeName"), 21 + (suspendedTransactions.get("storeName") != null ? suspendedTransactions.get("storeName").toString().length() : 0)));
            receiptString.append("\r\n");
            receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Employee           : " + suspendedTransactions.get("employeeName"), 21 + (suspendedTransactions.get("employeeName") != null ? suspendedTransactions.get("employeeName").toString().length() : 0)));
            receiptString.append("\r\n");
            receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Suspended Date     : " + suspendedTransactions.get("suspendDate"), 21 + (suspendedTransactions.get("suspendDate") != null ? suspendedTransactions.get("suspendDate").toString().length() : 0)));
            receiptString.append("\r\n");
            receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Customer Name      : " + suspendedTransactions.get("customerName"), 21 + (suspendedTransactions.get("customerName") != null ? suspendedTransactions.get("customerName").toString().length() : 0)));
            receiptString.append("\r\n\r\n\r\n");

            if (suspendedTransactionDetails != null && !suspendedTransactionDetails.isEmpty()) {
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 2));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("UPC", 9));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Product", 27));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("QTY", 9));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Price(" + currency + ")", 14));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Discount", 14));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Total", 14));
                receiptString.append("\r\n");
                receiptString.append("---------------------------------------------------------------------------------------");
                receiptString.append("\r\n");

                for (Map<String, Object> suspendedTransactionItem : suspendedTransactionDetails) {
                    // The keys sku, name, price, discount, itemtotal and quantity are read from
                    // the maps built by getSuspendedTransactionDetails. Column widths are UPC 9,
                    // product 27, qty 9, price 13, discount 12 and total 14.
                    receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt(suspendedTransactionItem.get("sku").toString(), 9));
                    String itemName = suspendedTransactionItem.get("name").toString();
                    String itemNameSubString = "";
                    String price = suspendedTransactionItem.get("price").toString();
                    String discount = suspendedTransactionItem.get("discount").toString();
                    String itemTotal = suspendedTransactionItem.get("itemtotal").toString();
                    String qty = suspendedTransactionItem.get("quantity").toString();

                    // Names over 25 characters are split: the first 25 go in the product column
                    // and the rest on a following line indented 11. A 30-character name leaves 5
                    // characters for the second line.
                    if (itemName.length() > 25) {
                        itemNameSubString = itemName.substring(25, itemName.length());
                        itemName = itemName.substring(0, 25);
                    }

                    receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt(itemName, 27));
                    // Numbers are right-aligned by a blank of the column width minus the text
                    // length, followed by the text at its own length. Quantity 2.0 gets a blank of
                    // 6, then 3 characters, to fill 9.
                    receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 9 - qty.length()));
                    receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt(qty, qty.length()));
                    receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 13 - price.length()));
                    receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt(price, price.length()));
                    receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 12 - discount.length()));
                    receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt(discount, discount.length()));
                    receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 14 - itemTotal.length()));
                    receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt(itemTotal, itemTotal.length()));
                    if (itemNameSubString.length() > 0) {
                        receiptString.append("\r\n");
                        receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 11));
                        receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt(itemNameSubString, 25));
                    }
                    receiptString.append("\r\n");
                }
                receiptString.append("---------------------------------------------------------------------------------------");
                // Subtotal, tax and total come from the header query's sums and are rounded there
                // to two places. Each gets a dollar sign and is right-aligned in 14 columns after
                // a 70-column label.
                String subtotal = "$" + suspendedTransactions.get("subtotal").toString();
                String tax = "$" + suspendedTransactions.get("totalTax").toString();
                String totalAmount = "$" + suspendedTransactions.get("totalAmount").toString();

                receiptString.append("\r\n");
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Subtotal", 70));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 14 - subtotal.length()));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt(subtotal, subtotal.length()));
                receiptString.append("\r\n");
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Tax", 70));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 14 - tax.length()));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt(tax, tax.length()));
                receiptString.append("\r\n");
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("TOTAL", 70));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 14 - totalAmount.length()));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt(totalAmount, totalAmount.length()));
                receiptString.append("\r\n");
                receiptString.append("---------------------------------------------------------------------------------------");
                receiptString.append("\r\n");
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 30));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Total Savings : ", 16));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt(suspendedTransactions.get("totalSavings").toString(), suspendedTransactions.get("totalSavings").toString().length()));

                receiptString.append("\r\n\r\n\r\n");
                // The label takes 11 columns, matching the 11-space indent placed before each
                // continued comment line.
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Comments :", 11));
                String comments = suspendedTransactions.get("comments").toString();
                int commentsLength = comments != null ? comments.length() : 0;
                String commentsArray[] = new String[0];
                if (commentsLength > 76) {
                    // The lookbehind on \G splits after every 76 characters, so 160 characters
                    // give lines of 76, 76 and 8. Text of 76 characters or fewer stays on one
                    // line.
                    commentsArray = comments.split("(?<=\\G.{76})");
                    for (String commentsLine : commentsArray) {
                        receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt(commentsLine, 76));
                        receiptString.append("\r\n");
                        receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 11));
                    }
                } else {
                    receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt(comments, 76));
                }
            }
        }
        // The file is written even when the result is empty. The narrow builder below does not
        // write it.
        this.writeAdditionalReceipt(receiptString.toString());
        return receiptString.toString();
    }

    /**
     * Builds the 48-column slip and returns an empty string when no header is found. Each item
     * prints its full name on one line, then UPC, quantity, price and total, then its discount in
     * parentheses at the right edge.
     */
    public String getSuspendedReceiptString(String transactionNumber) {
        StringBuffer receiptString = new StringBuffer("");
        Miscellaneous misc = Miscellaneous.getInstance();
        GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
        String currency = generalSettingsTbHandler.fetchCurrency();
        Map<String, Object> suspendedTransactions = this.getSuspendedTransactions(transactionNumber);
        List<Map<String, Object>> suspendedTransactionDetails = this.getSuspendedTransactionDetails(transactionNumber);
        if (suspendedTransactions != null && !suspendedTransactions.isEmpty()) {
            receiptString.append("\r\n");
            receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 15));
            receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("SUSPEND RECEIPT", 15));
            receiptString.append("\r\n\r\n");

            receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Transaction Number : " + suspendedTransactions.get("transactionID"), 21 + (suspendedTransactions.get("transactionID") != null ? suspendedTransactions.get("transactionID").toString().length() : 0)));
            receiptString.append("\r\n");
            receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Register           : " + suspendedTransactions.get("register"), 21 + (suspendedTransactions.get("register") != null ? suspendedTransactions.get("register").toString().length() : 0)));
            receiptString.append("\r\n");
            receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Store              : " + suspendedTransactions.get("storeName"), 21 + (suspendedTransactions.get("storeName") != null ? suspendedTransactions.get("storeName").toString().length() : 0)));
            receiptString.append("\r\n");
            receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Employee           : " + suspendedTransactions.get("employeeName"), 21 + (suspendedTransactions.get("employeeName") != null ? suspendedTransactions.get("employeeName").toString().length() : 0)));
            receiptString.append("\r\n");
            receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Suspended Date     : " + suspendedTransactions.get("suspendDate"), 21 + (suspendedTransactions.get("suspendDate") != null ? suspendedTransactions.get("suspendDate").toString().length() : 0)));
            receiptString.append("\r\n");
            receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Customer Name      : " + suspendedTransactions.get("customerName"), 21 + (suspendedTransactions.get("customerName") != null ? suspendedTransactions.get("customerName").toString().length() : 0)));
            receiptString.append("\r\n\r\n");

            if (suspendedTransactionDetails != null && !suspendedTransactionDetails.isEmpty()) {
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Product/UPC", 15));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("QTY", 7));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Price(" + currency + ")", 13));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Total", 13));
                receiptString.append("\r\n");
                receiptString.append("------------------------------------------------");
                receiptString.append("\r\n");

                for (Map<String, Object> suspendedTransactionItem : suspendedTransactionDetails) {
                    String itemName = suspendedTransactionItem.get("name").toString();
                    receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt(itemName, 48));
                    receiptString.append("\r\n");
                    String itemTotal = suspendedTransactionItem.get("itemtotal").toString();
                    String itemDiscount = "(" + suspendedTransactionItem.get("discount").toString() + ")";
                    String itemPrice = suspendedTransactionItem.get("price").toString();

                    receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt(suspendedTransactionItem.get("sku").toString(), 15));
                    receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt(suspendedTransactionItem.get("quantity").toString(), 7));
                    receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 13 - itemPrice.length()));
                    receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt(itemPrice, itemPrice.length()));
                    receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 13 - itemTotal.length()));
                    receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt(itemTotal, itemTotal.length()));
                    receiptString.append("\r\n");
                    // The blank and the discount text add up to 48 columns. A discount of 1.5
                    // becomes (1.5) after 43 blanks.
                    receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 48 - itemDiscount.length()));
                    receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("(" + suspendedTransactionItem.get("discount").toString() + ")", itemDiscount.length()));

                    receiptString.append("\r\n");
                }
                receiptString.append("------------------------------------------------");
                receiptString.append("\r\n");
                String subTotal = "$" + suspendedTransactions.get("subtotal").toString();
                // Label width plus amount length is 48, so the amount ends at the right edge.
                // $12.5 leaves 43 columns for Subtotal.
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Subtotal", 48 - subTotal.length()));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("$" + suspendedTransactions.get("subtotal").toString(), subTotal.length()));
                receiptString.append("\r\n");
                String totalTax = "$" + suspendedTransactions.get("totalTax").toString();
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Tax", 48 - totalTax.length()));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("$" + suspendedTransactions.get("totalTax").toString(), totalTax.length()));
                receiptString.append("\r\n");
                String totalAmount = "$" + suspendedTransactions.get("totalAmount").toString();
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("TOTAL", 48 - totalAmount.length()));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("$" + suspendedTransactions.get("totalAmount").toString(), totalAmount.length()));
                receiptString.append("\r\n");
                receiptString.append("------------------------------------------------");
                receiptString.append("\r\n");
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 12));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Total Savings : ", 16));
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt(suspendedTransactions.get("totalSavings").toString(), suspendedTransactions.get("totalSavings").toString().length()));

                receiptString.append("\r\n\r\n\r\n");
                receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Comments :", 11));
                String comments = suspendedTransactions.get("comments").toString();
                int commentsLength = comments != null ? comments.length() : 0;
                String commentsArray[] = new String[0];
                // Same wrapping as the wide receipt, at 47 characters per line.
                if (commentsLength > 47) {
                    commentsArray = comments.split("(?<=\\G.{47})");
                    for (String commentsLine : commentsArray) {
                        receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt(commentsLine, 47));
                        receiptString.append("\r\n");
                        receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 11));
                    }
                } else {
                    receiptString.append(misc.getPrintLPADForAdditionalPrintLeftAmt(comments, 47));
                }
            }
        }
        return receiptString.toString();
    }

    /**
     * Replaces res/last_additional_receipt.txt, a path relative to the working directory, with the
     * given text. A null receipt leaves an empty file. Failures such as a missing res directory
     * are logged, not thrown.
     */
    public void writeAdditionalReceipt(String receipt) {
        try {
            File receiptFile = new File("res/last_additional_receipt.txt");
            if (receiptFile.exists()) {
                receiptFile.delete();
            }
            FileWriter fstream = new FileWriter("res/last_additional_receipt.txt");
            if (fstream != null) {
                BufferedWriter out = new BufferedWriter(fstream);
                if (receipt != null) {
                    out.write(receipt);
                }
                out.close();
            }
        } catch (Exception e) {
            this.getLogger().error(e.getMessage(), e);
        }
    }

    /**
     * Left joins keep the header row even when its register, store, employee, customer or items
     * are absent. Tax, itemtotal and discount are summed over the sale's item rows, and the
     * customer name is first plus last name or UNASSIGNED. Returns the first map, or null when
     * getList gives null or no rows.
     */
    public Map<String, Object> getSuspendedTransactions(String transactionNumber) {
        //This sql is for MySql
        String sql = "SELECT susp.susp_trans_id as                 transactionID, susp.susp_reg_id as                   register, s.NAME as                             storeName, e.NAME as                             employeeName, From_unixtime(susp.susp_trans_date) as suspendDate, Ifnull(Concat(c.firstname, ' ', Ifnull(c.lastname, '')), 'UNASSIGNED') as                                       customerName, ROUND(susp.totalamount, 2) as            totalAmount, susp.discount_id as                   discountID, susp.coupon_id as                     couponID, ROUND(SUM(spt.tax), 2) as             totalTax, ROUND(SUM(spt.itemtotal), 2) as       subtotal, ROUND(SUM(spt.discount), 2) as        totalSavings, IFNULL(susp.comments, '')             comments FROM   susp_transaction_tb susp LEFT OUTER JOIN register r              ON r.registerid = susp.susp_reg_id LEFT OUTER JOIN store s              ON s.storeid = r.storeid LEFT OUTER JOIN employee e              ON susp.employee_id = e.employeeid LEFT OUTER JOIN customer c              ON susp.customer_id = c.CustomerNumber LEFT OUTER JOIN suspendedtransactions spt              ON susp.susp_trans_id = spt.susp_trans_id WHERE  susp.susp_trans_id = '" + escapeSqlLiteral(transactionNumber) + "'";
        List<Map<String, Object>> suspendedTransactions = this.getList(sql);
        return suspendedTransactions != null && !suspendedTransactions.isEmpty() ? suspendedTransactions.get(0) : null;
    }

    /**
     * Returns every column of each item row for one header, as maps keyed by column name, passed
     * through from getList unchanged.
     */
    public List<Map<String, Object>> getSuspendedTransactionDetails(String transactionNumber) {
        String sql = "SELECT * FROM suspendedtransactions WHERE susp_trans_id = '" + escapeSqlLiteral(transactionNumber) + "'";
        return this.getList(sql);
    }
}
