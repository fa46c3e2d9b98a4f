package com.obvenia.pos.databasehandler;
import com.obvenia.communication.jms.EmailReceipt;
import com.obvenia.pos.configuration.pojo.email.DynamicTemplateDataModel;
import com.obvenia.pos.configuration.pojo.email.EmailToModel;
import com.obvenia.pos.configuration.pojo.email.PersonalizationsModel;
import com.obvenia.pos.configuration.pojo.email.ReceiptItemDetailsModel;
import com.obvenia.pos.configuration.pojo.email.ReceiptModel;
import com.obvenia.pos.usermanagement.UserManagement;
import com.albezo.image.utilities.StringUtils;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds customer receipt emails and the loyalty and surcharge text from the POS transaction
 * tables.
 */
public class POSTransactionsTableHandler extends TableHandler {
    private static final Logger _logger = LoggerFactory.getLogger(POSTransactionsTableHandler.class);

    //String to hold sub total.
    String subTotal = "";
    TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
    /**
     * To send email receipt to customer
     * @param transactionNumber number of the transaction (or of the exchanged transaction) to send the receipt for
     */
    public void sendDigitalReceipt(String transactionNumber) {
        // Nothing is queried or sent while digital receipts are disabled in the transaction
        // settings.
        if (TransactionsSettingsTableHandler.getInstance().getDigitalReceiptEnabled()) {

            // escape the transaction number before putting it into the SQL literal
            String quotedTransactionNumber = String.valueOf(transactionNumber).replace("\\", "\\\\").replace("'", "''");

            /// Fetching all the required transaction details merchant and customer details
            String sql = " SELECT\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t (SELECT NAME FROM company)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tmerchantName,\t (SELECT NAME FROM store)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tstoreName,\t\t (SELECT CONCAT(\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t \tHeaderLine1, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t \t'\\r\\n', \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t \tHeaderLine2, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t \t'\\r\\n', \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t \tHeaderLine3,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t \t'\\r\\n') FROM store) \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tstoreAddress,\t \tp.TransactionType\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\ttransactionType, ROUND(SUM(IF(p.TransactionType = 2, IF(p.TotalTax > 0, -1, 1) * p.TotalTax, p.TotalTax)), 2) \t\t\t\ttotalTax,\t\t ROUND(SUM(IF(p.TransactionType = 2, IF(p.TotalDiscount > 0, -1, 1) * p.TotalDiscount, p.TotalDiscount)), 2)\ttotalDiscount,\t ROUND(SUM(IF(p.TransactionType = 2, IF(p.TotalAmount > 0, -1, 1) * p.TotalAmount, p.TotalAmount)), 2) \t\ttotalAmount,\t CONCAT(c.FirstName, ' ', c.LastName)                                                                        customerName, c.CustomerNumber                                                                                            customerNumber,  c.Email                                                                                                     customerEmail,   REPLACE(NOW(), '-', ' ')                                                                                    transactionDate, IF(p.ExchangeTransaction IS NULL, 'false', 'true') \t\t\t\t\t\t\t\t\t\t\t\t\t\t\tisExchangeSale\t FROM \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t \tpostransactions p \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t     LEFT OUTER JOIN                                                                                                                  customer c                                                                                                                   ON p.CustomerID = c.CustomerNumber                                                                                   WHERE \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t IF(p.ExchangeTransaction IS NULL, p.TransactionNumber = '"
                    + quotedTransactionNumber + "', p.ExchangeTransaction = '" + quotedTransactionNumber + "')";
            // The totals are SUMs with no GROUP BY, so the query returns one row covering every
            // matched row. Rows without an ExchangeTransaction match on their own number; rows
            // with one match only when it equals the given number. For TransactionType 2 each
            // amount is forced to zero or below: a stored 3.50 becomes -3.50, and a stored -3.50
            // stays -3.50.
            List<Map<String, Object>> transactionList = getList(sql);
            // Only the single aggregate row is read. Its non-summed columns (customer, type,
            // exchange flag) come from one of the matched rows.
            Map<String, Object> transaction = transactionList.get(0);
            String customerEmail = transaction.get("customerEmail").toString();
            String customerNumber = transaction.get("customerNumber").toString();
            String transactionType = transaction.get("transactionType").toString();
            Boolean isExchangeSale = Boolean.valueOf(transaction.get("isExchangeSale").toString());
            // An exchange takes precedence over the stored type. Otherwise type 1 gives SALE, type
            // 2 gives REFUND, and any other type leaves the receipt type empty.
            String receiptType = isExchangeSale ? "EXCHANGE" : transactionType.equals("1") ? "SALE" : transactionType.equals("2") ? "REFUND" : "";
            // The receipt is built and sent only when the customer has a non-empty email.
            // Otherwise nothing is sent.
            if (transaction != null && !transaction.isEmpty() && StringUtils.isNonEmpty(customerEmail)) {
                String merchantName = transaction.get("merchantName").toString();
                String storeName = transaction.get("storeName").toString();
                String storeAddress = transaction.get("storeAddress").toString();
                String customerName = transaction.get("customerName").toString();
                // transactionDate comes from NOW() in the database with its hyphens turned into
                // spaces, so it is the time of sending, not a stored transaction time.
                String transactionDate = transaction.get("transactionDate").toString();
                String totalTax = transaction.get("totalTax").toString();
                String totalDiscount = transaction.get("totalDiscount").toString();
                String totalAmount = transaction.get("totalAmount").toString();

                DynamicTemplateDataModel dynamicTemplateDataModel = new DynamicTemplateDataModel(merchantName, storeName,
                        storeAddress, receiptType, customerName, transactionNumber,
                        transactionDate, totalTax, totalDiscount, totalAmount);

                List<ReceiptItemDetailsModel> itemDetails = new ArrayList<>();

                // Fetching the item lines of the transaction
                sql = " SELECT\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t i.Name                                         \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\titemName, \t\t i.SellingPrice                                 \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\titemPrice,\t\t ROUND(IF(p.TransactionType = 2, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t \tIF(pd.Quantity > 0, -1, 1) * pd.Quantity, pd.Quantity), 2) \t\t\t\t\t\t\t\t\t\t\t\t\titemQuantity,\t ROUND(IF(p.TransactionType = 2, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t \tIF(pd.Tax > 0, -1, 1) * pd.Tax, pd.Tax), 2)                                         \t\t\t\t\t\titemTax,\t\t ROUND(pd.Savings, 2)                                     \t\t\t\t\t\t\t\t\t\t\t\t\t\titemDiscount,\t ROUND(IF(p.TransactionType = 2, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t \tIF((pd.Rate * pd.Quantity) > 0, -1, 1) * (pd.Rate * pd.Quantity), (pd.Rate * pd.Quantity)), 2)              itemSubTotal,\t ROUND(IF(p.TransactionType = 2, \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t \tIF((((pd.Rate * pd.Quantity) - pd.Savings) + pd.Tax) > 0, -1, 1) \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t \t* (((pd.Rate * pd.Quantity) - pd.Savings) + pd.Tax), (((pd.Rate * pd.Quantity) - pd.Savings) + pd.Tax)), 2)\titemTotal\t\t FROM postransactions p \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t \tLEFT OUTER JOIN postransactionsitemdetails pd \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t \t\tON pd.TransactionNumber = p.TransactionNumber\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t \tLEFT OUTER JOIN item i \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t \t\tON i.ItemID = pd.ItemID \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t WHERE \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t IF(p.ExchangeTransaction IS NULL, p.TransactionNumber = '"
                        + quotedTransactionNumber + "', p.ExchangeTransaction = '" + quotedTransactionNumber + "')";

                // This returns one row per item line of every matched transaction. The refund sign
                // rule is applied to quantity, tax, subtotal and total, but Savings keeps its
                // stored sign, so a refunded line with 1.00 savings still shows 1.00.
                List<Map<String, Object>> transactionItems = getList(sql);
                // This local Double shadows the String field of the same name, which this method
                // leaves unchanged.
                Double subTotal = 0.0;
                if (transactionItems != null) {
                    for (Map<String, Object> item : transactionItems) {
                        String itemName = item.get("itemName").toString();
                        String itemPrice = item.get("itemPrice").toString();
                        String itemQuantity = item.get("itemQuantity").toString();
                        String itemTax = item.get("itemTax").toString();
                        String itemDiscount = item.get("itemDiscount").toString();
                        String itemSubTotal = item.get("itemSubTotal").toString();
                        item.get("itemTotal").toString();

                        // The receipt subtotal is the sum of the rounded line subtotals, so refund
                        // lines add up to a negative value: -4.00 and -2.50 give -6.5.
                        subTotal += Double.valueOf(itemSubTotal);
                        ReceiptItemDetailsModel receiptItemDetails = new ReceiptItemDetailsModel(itemName, itemPrice, itemQuantity,
                                itemTax, itemDiscount, itemSubTotal);
                        itemDetails.add(receiptItemDetails);
                    }
                }
                // The "#.##" pattern keeps at most two decimals and drops trailing zeros: 10.0
                // prints as "10" and -6.5 as "-6.5".
                dynamicTemplateDataModel.setSubTotal(new DecimalFormat("#.##").format(subTotal));
                dynamicTemplateDataModel.setItemDetails(itemDetails);

                EmailToModel emailToModel = new EmailToModel(customerEmail, customerName);
                PersonalizationsModel personalizationsModel = new PersonalizationsModel(Arrays.asList(emailToModel),
                        dynamicTemplateDataModel, null);
                // The subject uses the store name from UserManagement, not the storeName column
                // read above.
                personalizationsModel.setSubject("Receipt from " + UserManagement.getStoreName());

                ReceiptModel receiptModel = new ReceiptModel(Arrays.asList(personalizationsModel));
                receiptModel.setMerchantID(UserManagement.getInstance().getMerchantID());
                receiptModel.setCustomerNumber(customerNumber);

                new EmailReceipt().sendDigitalReceiptJMS(receiptModel);
            }

        }
    }

    /**
     * Single-query form. It returns one row per item line of this transaction only, and exchange
     * rows are not looked up. Transaction and customer columns repeat on every row, so the header
     * values are read from the first row.
     */
    public void sendDigitalReceiptOld(String transactionNumber) {

        if (TransactionsSettingsTableHandler.getInstance().getDigitalReceiptEnabled()) {

            // escape the transaction number before putting it into the SQL literal
            String quotedTransactionNumber = String.valueOf(transactionNumber).replace("\\", "\\\\").replace("'", "''");

            /// Fetching all the required transaction details merchant and customer details
            String sql = "SELECT  (SELECT NAME FROM company)               merchantName,           (SELECT NAME FROM store)                       storeName,              (SELECT CONCAT(HeaderLine1, '\\r\\n',                                      HeaderLine2, '\\r\\n',                                                 HeaderLine3, '\\r\\n') FROM store)         storeAddress,           p.TransactionType                              transactionType,        CONCAT(c.FirstName, ' ', c.LastName)           customerName,           c.CustomerNumber                               customerNumber,         c.Email                                        customerEmail,          p.TransactionNumber                            transactionNumber,      REPLACE(NOW(), '-', ' ')                       transactionDate,        p.TotalTax                                     totalTax,               p.TotalDiscount                                totalDiscount,          p.TotalAmount                                  totalAmount,            i.Name                                         itemName,               i.SellingPrice                                 itemPrice,              pd.Quantity                                    itemQuantity,           pd.Tax                                         itemTax,                pd.Savings                                     itemDiscount,           ROUND((pd.Rate * pd.Quantity), 2)              subTotal,               ROUND(((pd.Rate * pd.Quantity) - pd.Savings)                           + pd.Tax, 2)                                   itemTotal               FROM postransactions p                                                     LEFT OUTER JOIN                                                            postransactionsitemdetails pd                                          ON p.TransactionNumber = pd.TransactionNumber                      LEFT OUTER JOIN                                                            customer c                                                             ON p.CustomerID = c.CustomerNumber                                 LEFT OUTER JOIN                                                            item i                                                                 ON i.ItemID = pd.ItemID                                        WHERE                                                                      p.TransactionNumber = '"
                    + quotedTransactionNumber + "'";
            List<Map<String, Object>> transactionList = getList(sql);
            Map<String, Object> transaction = transactionList.get(0);
            String customerEmail = transaction.get("customerEmail").toString();
            String customerNumber = transaction.get("customerNumber").toString();

            if (StringUtils.isNonEmpty(customerEmail)) {
                String merchantName = transaction.get("merchantName").toString();
                String storeName = transaction.get("storeName").toString();
                String storeAddress = transaction.get("storeAddress").toString();
                String transactionType = transaction.get("transactionType").toString();
                String customerName = transaction.get("customerName").toString();
                String transactionDate = transaction.get("transactionDate").toString();
                String totalTax = transaction.get("totalTax").toString();
                String totalDiscount = transaction.get("totalDiscount").toString();
                String subTotal = transaction.get("subTotal").toString();
                String totalAmount = transaction.get("totalAmount").toString();

                // Here type 3 maps to EXCHANGE. sendDigitalReceipt derives EXCHANGE from
                // ExchangeTransaction instead.
                String receiptType = transactionType.equals("1") ? "SALE" : transactionType.equals("2") ? "REFUND"
                        : transactionType.equals("3") ? "EXCHANGE" : "";

                DynamicTemplateDataModel dynamicTemplateDataModel = new DynamicTemplateDataModel(merchantName, storeName,
                        storeAddress, receiptType, customerName, transactionNumber,
                        transactionDate, subTotal, totalTax, totalDiscount, totalAmount);

                List<ReceiptItemDetailsModel> itemDetails = new ArrayList<>();
                // Every returned row is one item line, so this loop walks the same list the header
                // was read from. Amounts keep their stored sign here.
                for (Map<String, Object> transactionDetails : transactionList) {
                    String itemName = transactionDetails.get("itemName").toString();
                    String itemPrice = transactionDetails.get("itemPrice").toString();
                    String itemQuantity = transactionDetails.get("itemQuantity").toString();
                    String itemTax = transactionDetails.get("itemTax").toString();
                    String itemDiscount = transactionDetails.get("itemDiscount").toString();
                    String itemTotal = transactionDetails.get("itemTotal").toString();

                    ReceiptItemDetailsModel receiptItemDetails = new ReceiptItemDetailsModel(itemName, itemPrice, itemQuantity,
                            itemTax, itemDiscount, itemTotal);
                    itemDetails.add(receiptItemDetails);
                }
                dynamicTemplateDataModel.setItemDetails(itemDetails);

                EmailToModel emailToModel = new EmailToModel(customerEmail, customerName);
                PersonalizationsModel personalizationsModel = new PersonalizationsModel(Arrays.asList(emailToModel),
                        dynamicTemplateDataModel, null);
                personalizationsModel.setSubject("Receipt from " + UserManagement.getStoreName());

                ReceiptModel receiptModel = new ReceiptModel(Arrays.asList(personalizationsModel));
                receiptModel.setMerchantID(UserManagement.getInstance().getMerchantID());
                receiptModel.setCustomerNumber(customerNumber);

                new EmailReceipt().sendDigitalReceiptJMS(receiptModel);
            }

        }
    }

    /**
     * Builds a description of the loyalty redemption programs.
     * @return earningPoints
     */
    public String getEarningPointsDetails() {
        String earnString = "";
        LoyaltyProgramDetailsTableHandler loyaltyProgramDetailsTableHandler = new LoyaltyProgramDetailsTableHandler();
        ArrayList loyaltyProgramDetailsList = loyaltyProgramDetailsTableHandler.obtainLoyaltyRedeemedProagramDetailsCombo();
        GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
        String currency = generalSettingsTbHandler.fetchCurrency();

        // Three lists are appended in a fixed order: amount-off, free-item, then free-category
        // programs. Each entry is a String[] with the points at index 2. The result is an empty
        // string when all three lists are empty.
        if (loyaltyProgramDetailsList != null && loyaltyProgramDetailsList.size() > 0) {
            for (Object loyaltyProgramDetails : loyaltyProgramDetailsList) {
                String[] data = (String[]) loyaltyProgramDetails;
                // With points "100", currency "$" and amount "5", this appends "100 Points Earns
                // $5 OFF \n".
                earnString += data[2] + " Points Earns " + currency + data[3] + " OFF \n";
            }
        }
        loyaltyProgramDetailsList = loyaltyProgramDetailsTableHandler.obtainItemLoyaltyRedeemedProagramDetailsCombo();
        if (loyaltyProgramDetailsList != null && loyaltyProgramDetailsList.size() > 0) {
            for (Object loyaltyProgramDetails : loyaltyProgramDetailsList) {
                String[] data = (String[]) loyaltyProgramDetails;
                // Index 6 supplies the text placed before "Item FREE", for example "100 Points get
                // Soda Item FREE \n".
                earnString += data[2] + " Points get " + data[6] + " Item FREE \n";
            }
        }
        loyaltyProgramDetailsList = loyaltyProgramDetailsTableHandler.obtainCategoryLoyaltyRedeemedProagramDetailsCombo();
        if (loyaltyProgramDetailsList != null && loyaltyProgramDetailsList.size() > 0) {
            for (Object loyaltyProgramDetails : loyaltyProgramDetailsList) {
                String[] data = (String[]) loyaltyProgramDetails;
                earnString += data[2] + " Points get " + data[6] + " Category item FREE \n";
            }
        }
        return earnString;
    }

    /**
     * Describes the loyalty points earned or redeemed in a transaction.
     * @param transactionNumber number of the transaction
     * @return loyalty points details, or an empty string when there are none
     */
    public String getCustomerEarnPointsDetais(String transactionNumber) {
        String output = "You ";
        boolean earnFlag = false;
        boolean redeemedFlag = false;
        int points = 0;
        int total = 0;
        // escape the transaction number before putting it into the SQL literal
        String quotedTransactionNumber = String.valueOf(transactionNumber).replace("\\", "\\\\").replace("'", "''");
        String earnDetailsString = "SELECT c.points,l.transaction_type,l.points FROM loyalty_details l,customer c WHERE l.customer_id = c.CustomerNumber AND l.transaction_number= '" + quotedTransactionNumber + "'";
        getLogger().debug("Query to be executed to getCustomerEarnPointsDetais = {}", earnDetailsString);
        ArrayList pointsdataList = getData(earnDetailsString);
        getLogger().debug("End of getCustomerEarnPointsDetais. details sent = {}", pointsdataList);
        if (pointsdataList != null && !pointsdataList.isEmpty()) {
            // The loop stops at the first EARNED or REDEEMED row, so only one loyalty row is
            // counted and only one flag is ever set. Rows of other types are skipped. If none
            // match, the result is "You Points 0 Your total is 0".
            for (Object pointsData : pointsdataList) {
                String[] pointsDataArray = (String[]) pointsData;
                if (pointsDataArray[1].equals("EARNED")) {
                    earnFlag = true;
                    points += Integer.parseInt(pointsDataArray[2]);
                    // The total is the customer's balance from customer.points, not a sum of the
                    // loyalty rows. Both points columns must parse as int, or parseInt throws.
                    total = Integer.parseInt(pointsDataArray[0]);
                    break;
                } else if (pointsDataArray[1].equals("REDEEMED")) {
                    redeemedFlag = true;
                    points += Integer.parseInt(pointsDataArray[2]);
                    total = Integer.parseInt(pointsDataArray[0]);
                    break;
                }
            }

            if (earnFlag) {
                output += " EARNED ";
            }
            if (redeemedFlag) {
                if (output.contains("EARNED")) {
                    output += "/REDEEMED ";
                } else {
                    output += " REDEEMED ";
                }
            }
            // A redeemed row stored with negative points is reported as a positive amount. For
            // example, -30 with a balance of 290 gives "You REDEEMED Points 30 Your total is 290".
            // An earned row of 50 gives "You  EARNED Points 50 Your total is 320", with two spaces
            // after "You".
            if (points < 0 && redeemedFlag) {
                output = "You REDEEMED Points " + (-(points)) + " Your total is " + total;
                return output;
            }
            output += "Points " + points + " Your total is " + total;
        } else {
            output = "";
        }

        return output;
    }

    /**
     * Reads the surcharge label from the POS configuration.
     * @return surchargeLabel, "Non Cash Fee" when none is configured
     */
    public String getSurchargeLabel() {
        String surchargeLabel = null;
        String[] surchargeLabels = null;
        try {
            // This local handler shadows the field tb of the same name.
            TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
            // Only the first column of the first LABEL_SURCHARGE row is used. Any further rows are
            // ignored.
            ArrayList surchargeLabelList = tb.getData("select configuration_value from pos_configuration where configuration_name='LABEL_SURCHARGE'");
            if (surchargeLabelList != null && surchargeLabelList.size() > 0) {
                surchargeLabels = (String[]) surchargeLabelList.get(0);
                surchargeLabel = surchargeLabels[0];
            } else {
                surchargeLabel = "Non Cash Fee";
            }

        } catch (Exception ex) {
            _logger.error("Error while loading surcharge label configuration" + ex.getMessage());
            // The same fallback label is used when the lookup throws as when no row exists, so
            // this method never returns null for those cases.
            surchargeLabel = "Non Cash Fee";
        }

        return surchargeLabel;
    }

}
