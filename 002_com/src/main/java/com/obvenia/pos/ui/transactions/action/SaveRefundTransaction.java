package com.obvenia.pos.ui.transactions.action;
import com.obvenia.communication.Communicator;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.STSSetting;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.CustomerTableHandler;
import com.obvenia.pos.databasehandler.LoyaltyProgramDetailsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsItemDetailsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsItemDetails;
import com.obvenia.pos.transactions.POSTransactionsPackageItemDetails;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.JFrameCashSale;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameRelatedItems;
import com.obvenia.pos.ui.transactions.JframeVenueNextPayment;
import com.obvenia.pos.ui.transactions.SendVIPCustomerMailThread;
import com.obvenia.pos.ui.transactions.common.JFrameCustomerModifyEmail;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CommonProcessDialog;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.LoyaltyUtils;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;

import java.awt.Color;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Saves refund transactions of the exchange sale screen and prints or emails
 * their receipts.
 */
public class SaveRefundTransaction {
    private static final Logger _logger = LoggerFactory.getLogger(SaveRefundTransaction.class);

    /**
     * Static and shared by every caller. It is set by getSaveTransaction or setParent, and every
     * instance method reads it.
     */
    private static JFrameExchangeSale parent;

    private static Store storeObj = null;
    public static JFrame current;

    private JTable getTableitem() {
        return SaveSaleTransaction.getParent().jTableItems;
    }

    private static STSSetting stssetting = null;

  
    /**
     * Runs once, when the holder class is first used. On that first call it replaces the Store
     * made by getSaveTransaction.
     */
    private SaveRefundTransaction() {
        storeObj = new Store();
        stssetting = new STSSetting();
        storeObj.getTransactionSettings();
    }

    /**
     * Holder idiom: the JVM initialises this class on first access, so the single instance is
     * created lazily and only once.
     */
    private static final class LazyHolderSaveRefundTransaction {

        public static final SaveRefundTransaction saveRefundTransaction = new SaveRefundTransaction();

    }

    /**
     * Every call reloads the store's transaction settings and rebinds the shared static parent, so
     * all callers work against the last frame passed in.
     */
    public static SaveRefundTransaction getSaveTransaction(JFrameExchangeSale parent) {

        storeObj = new Store();
        storeObj.getTransactionSettings();
        setParent(parent);
        return LazyHolderSaveRefundTransaction.saveRefundTransaction;
    }

    public static Logger getLogger() {
        return _logger;
    }

    public static JFrameExchangeSale getParent() {
        return parent;
    }

    private Map getSerialNumberList() {
        return getParent().serialNumberList;
    }

    public static void setParent(JFrameExchangeSale parent) {
        SaveRefundTransaction.parent = parent;
    }

    private void showMessageDialog(String message) {
        JOptionPane.showMessageDialog(getParent(), message);
    }

    /**
     * Builds the refund transaction from the refund table, saves it and, when
     * printing on save is on, prints or emails the receipt.
     *
     * @return true when the transaction was saved
     */
    public boolean SaveSaleRefund(Integer PayMode, Double AmountPaid, String ReferenceNumber, String AuthCode,
            String CardNumber, String Issuer, String lGiftCardBalance, String ExcTransactionNo, boolean printReceipt) {
        getParent().splitJTableItems();
        getParent().chk = 1;
        boolean _lresult = false;
        String giftPreventVerification = "";
        String[] tempStr = new String[5];
        POSTransactionsPackageItemDetails objPOSTransactionsPackageItemDetails = null;
        double unitCost = 0.0;
        boolean isPackageItem = false;
        boolean isStoreCredit = false;
        try {
            UserManagement userMgt = null;
            userMgt = UserManagement.getInstance();
            String storeId = Integer.toString(userMgt.getStoreId());
            String merchantId = userMgt.getMerchantID();
            String registerId = userMgt.getRegisterID();

            TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
            ArrayList validateGiftCardInfo = tb.executeQuery("select validategift from stssettings where storeid = " + storeId);

            // A null result falls back to "1". A non-null result is read from its first row, so an
            // empty list throws and the save fails through the catch.
            if (validateGiftCardInfo != null) {
                tempStr = (String[]) validateGiftCardInfo.get(0);
                giftPreventVerification = tempStr[0];
            } else {
                giftPreventVerification = "1";
            }

            int i = 0;
            getParent().getRefundtransactionObj().setReferenceDocumentNumber(getParent().jTextFieldReferenceNumber.getText());
            getParent().setRefundtransactionObj(new POSTransaction());
            // A non-numeric employee or register id throws here, before anything is saved, and the
            // method returns false.
            getParent().getRefundtransactionObj().setEmployeeID(Integer.parseInt(userMgt.getEmployeeID()));
            getParent().getRefundtransactionObj().setPOSID(Integer.parseInt(userMgt.getRegisterID()));
            getParent().getRefundtransactionObj().setTransactionID(1);
            getParent().getRefundtransactionObj().setTransactionNumber("1");
            getParent().getRefundtransactionObj().setTransactionType(2);

            getParent().getRefundtransactionObj().setRemarks("Refund");
            getParent().getRefundtransactionObj().setCustomerID(getParent().jTextFieldCustomerID.getText());

            // Store credit overrides the PayMode argument with 9 here and on the tender row. The
            // receipt branches further down still test the PayMode argument.
            if (JFrameCashSale.isCreditPaymode) {
                // this payment mode is used for store Credit  under Exchange Sale
                getParent().getRefundtransactionObj().setPayModeID(9);
                isStoreCredit = true;
            } else {
                getParent().getRefundtransactionObj().setPayModeID(PayMode);
            }
            getParent().getRefundtransactionObj().setTaxID("");
            getParent().getRefundtransactionObj().setGiftCardBalance(lGiftCardBalance);
            getParent().getRefundtransactionObj().setTotalTax(getParent().TotalTaxRefund);
            getParent().getRefundtransactionObj().setTotalDiscount(getParent().DiscountRefund);
            getParent().getRefundtransactionObj().setTotalAmount(getParent().NetTotalRefund);
            getParent().getRefundtransactionObj().setAmountPaid(AmountPaid);
            getParent().getRefundtransactionObj().setReferenceDocumentNumber(parent.getTextFieldTransactionID().getText());
            getParent().getRefundtransactionObj().setRoyalty(Double.parseDouble("0"));
            getParent().getRefundtransactionObj().setTaxExempt(parent.jCheckBoxTaxExempt.isSelected());
            getParent().getRefundtransactionObj().setDiscountReasonID("");
            getParent().getRefundtransactionObj().setDiscountAmount(getParent().getTotalCouponAmountRefund());
            getParent().getRefundtransactionObj().setCommission(Double.parseDouble("0"));
            getParent().getRefundtransactionObj().setRefundReasons(getParent().getRefundReasonsID());

            getParent().getRefundtransactionObj().setComment(getParent().jTextComment.getText());

            Item item = new Item();
            // Distinct package ids from column 0 of the package detail rows. Each row also carries
            // the component item id in column 2 and the per-package quantity in column 3.
            ArrayList aList = item.getPackageItemDetails();
            ArrayList<String> aSubListPackageId = new ArrayList<String>();
            if (aList != null) {
                for (int ii = 0; ii < aList.size(); ii++) {
                    if (!aSubListPackageId.contains(((String[]) aList.get(ii))[0])) {
                        aSubListPackageId.add(((String[]) aList.get(ii))[0]);
                    }
                }
            }

            for (; i < getParent().getTableRefund().getRowCount(); i++) {
                // Reset per row. It turns true only when at least one component was found, so a
                // package id with no component rows takes its cost from column 20.
                isPackageItem = false;
                POSTransactionsItemDetails objPOSTransactionsItemDetails = new POSTransactionsItemDetails();

                objPOSTransactionsItemDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
                // The serial is the 1-based row position, and the package components of the row
                // get the same serial.
                objPOSTransactionsItemDetails.setItemSrl(i + 1);
                ArrayList tempArrayList = null;
                ArrayList<String[]> packagedItemList = new ArrayList<String[]>();
                ArrayList<String[]> subPackageList = new ArrayList<String[]>();
                String[] packagedItemStringArr = null;
                double totalPackageRateActual = 0.0;
                getParent().getTableRefund().setBackground(new Color(255));
                // package items are split into their component items
                if (aSubListPackageId.contains(getParent().getTableRefund().getValueAt(i, 3).toString())) {
                    for (int ii = 0; ii < aList.size(); ii++) {
                        if (((String[]) aList.get(ii))[0].equals(getParent().getTableRefund().getValueAt(i, 3).toString())) {
                            subPackageList.add((String[]) aList.get(ii));
                            tempArrayList = new ArrayList<String[]>();
                            // Only the first row returned is read. Its columns 0, 2 and 11 are
                            // kept as component item id, rate and cost, matching how they are used
                            // below. An empty result throws, and the save ends through the catch
                            // below.
                            tempArrayList = item.getItemIDDetails(((String[]) aList.get(ii))[2]);
                            packagedItemStringArr = new String[3];
                            packagedItemStringArr[0] = ((String[]) tempArrayList.get(0))[0];
                            packagedItemStringArr[1] = ((String[]) tempArrayList.get(0))[2];
                            packagedItemStringArr[2] = ((String[]) tempArrayList.get(0))[11];
                            packagedItemList.add(packagedItemStringArr);
                            // Sum over the package's components of component quantity times
                            // component rate times the row quantity. Example: 2 of A at 5 and 1 of
                            // B at 10, with row quantity 1, gives 2*5*1 + 1*10*1 = 20.
                            totalPackageRateActual += Double.parseDouble(((String[]) aList.get(ii))[3]) * Double.parseDouble(packagedItemStringArr[1]) * Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString());
                            packagedItemStringArr = null;
                            tempArrayList = null;

                        }
                    }
                    // Reset per row so one package's cost never carries into the next package row.
                    unitCost = 0.0;
                    for (int pil = 0; pil < packagedItemList.size(); pil++) {
                        isPackageItem = true;
                        objPOSTransactionsPackageItemDetails = new POSTransactionsPackageItemDetails();
                        double itemQuantity = 0.0;
                        // Component quantity is the row quantity times the per-package quantity in
                        // column 3 of the package row: 1 package holding 2 of A gives 2.
                        itemQuantity = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()) * Double.parseDouble(((String[]) subPackageList.get(pil))[3]);
                        double fraction = 0.0;
                        double itemRate = 0.0;
                        double itemTax = 0.0;
                        double itemDiscount = 0.0;
                        String itemCost = null;
                        // Share of the list value that the row rate in column 4 covers. In the
                        // example a row rate of 18 gives 18 / 20 = 0.9, so A gets rate 4.5 and B
                        // gets 9. A total of zero gives an infinite or NaN fraction, not an
                        // exception, since this is double division.
                        fraction = Double.valueOf(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString()) / totalPackageRateActual);
                        itemRate = Double.valueOf(fraction * Double.parseDouble(((String[]) packagedItemList.get(pil))[1]));
                        itemCost = ((String[]) packagedItemList.get(pil))[2];
                        // Row tax from column 14 per unit of row value, applied to the component's
                        // value. Example: tax 5.4 on rate 18 and quantity 1 is 0.3 per unit, so A
                        // gets 0.3 * 4.5 * 2 = 2.7 and B gets 0.3 * 9 * 1 = 2.7, which adds back
                        // to 5.4. A zero row rate or quantity makes the divisor zero.
                        itemTax = Double.valueOf(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 14).toString()) / (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString()) * Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString())) * itemRate * itemQuantity * Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()));
                        // Same split as the tax, using the row discount from column 13.
                        itemDiscount = Double.valueOf(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 13).toString()) / (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString()) * Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString())) * itemRate * itemQuantity * Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()));
                        objPOSTransactionsPackageItemDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
                        objPOSTransactionsPackageItemDetails.setItemID(((String[]) packagedItemList.get(pil))[0]);
                        // Refund quantities are stored negative, while rates, discounts and taxes
                        // stay positive.
                        objPOSTransactionsPackageItemDetails.setQuantity(itemQuantity * -1);
                        objPOSTransactionsPackageItemDetails.setRate(Double.parseDouble(((String[]) packagedItemList.get(pil))[1]));
                        objPOSTransactionsPackageItemDetails.setDiscountID(getParent().getTableRefund().getValueAt(i, 6).toString());
                        objPOSTransactionsPackageItemDetails.setDiscount(itemDiscount);
                        objPOSTransactionsPackageItemDetails.setTaxID(getParent().getTableRefund().getValueAt(i, 8).toString());
                        objPOSTransactionsPackageItemDetails.setTax(itemTax);
                        objPOSTransactionsPackageItemDetails.setRemarks("Refund");
                        objPOSTransactionsPackageItemDetails.setManipulatedRate(itemRate);
                        objPOSTransactionsPackageItemDetails.setItemSrl(i + 1);
                        objPOSTransactionsPackageItemDetails.setPackageID(getParent().getTableRefund().getValueAt(i, 3).toString());
                        objPOSTransactionsPackageItemDetails.setUnitCost(itemCost);
                        getParent().getRefundtransactionObj().getTransactionPackageItems().add(objPOSTransactionsPackageItemDetails);
                        // Component costs are summed against the negated quantity, so unitCost
                        // ends negative: cost 2 for 2 of A adds -4. This total replaces column 20
                        // as the row's unit cost when the row is a package.
                        unitCost += (Double.parseDouble(itemCost) * -itemQuantity);
                    }
                }
                objPOSTransactionsItemDetails.setItemID(Miscellaneous.allowSpclChars(getParent().getTableRefund().getValueAt(i, 3).toString()));
                // Same sign rule as the package components: the quantity is stored negative.
                objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()) * -1);
                double discount = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 13).toString());
                double totalPOSRate = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString());
                // The rate is stored as a positive value whatever sign the table holds.
                if (totalPOSRate < 0) {
                    totalPOSRate = (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString())) * -1;
                }
                objPOSTransactionsItemDetails.setRate(totalPOSRate);

                double coupanDiscount = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 18).toString());
                if (discount < 0) {
                    discount = discount * -1;
                }
                if (coupanDiscount < 0) {
                    coupanDiscount = coupanDiscount * -1;
                }
                // The stored discount excludes the coupon part, which is kept separately: a
                // discount of 5 with a coupon of 2 stores 3 and 2.
                double totalPOSDis = (double) (discount - coupanDiscount);
                objPOSTransactionsItemDetails.setCoupanDiscount(coupanDiscount);
                objPOSTransactionsItemDetails.setCoupanID(getParent().getTableRefund().getValueAt(i, 17).toString());
                objPOSTransactionsItemDetails.setDiscount(totalPOSDis);
                objPOSTransactionsItemDetails.setDiscountID(getParent().getTableRefund().getValueAt(i, 6).toString());
                objPOSTransactionsItemDetails.setTaxID(getParent().getTableRefund().getValueAt(i, 8).toString());
                // An empty tax rate cell is stored as zero. A filled one is rounded to
                // lineItemRounding places.
                if (getParent().getTableRefund().getValueAt(i, 25).toString().length() > 0) {
                    double aTaxRate1 = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 25).toString());
                    objPOSTransactionsItemDetails.setTaxRate1(rounding.round(aTaxRate1, JFrameExchangeSale.lineItemRounding));
                } else {
                    objPOSTransactionsItemDetails.setTaxRate1(Double.parseDouble(getParent().decimalformat.format(0.0)));
                }

                if (getParent().getTableRefund().getValueAt(i, 26).toString().length() > 0) {
                    double aTaxRate2 = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 26).toString());
                    objPOSTransactionsItemDetails.setTaxRate2(rounding.round(aTaxRate2, JFrameExchangeSale.lineItemRounding));
                } else {
                    objPOSTransactionsItemDetails.setTaxRate2(Double.parseDouble(getParent().taxDecimalformat.format(0.0)));
                }
                objPOSTransactionsItemDetails.setTax(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 14).toString()));
                objPOSTransactionsItemDetails.setItemtotal(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 16).toString()));
                objPOSTransactionsItemDetails.setRemarks("Refund");
                if (!isPackageItem) {
                    objPOSTransactionsItemDetails.setUnitcostprice(String.valueOf(rounding.round(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 20).toString()), JFrameExchangeSale.lRounding)));
                } else {
                    objPOSTransactionsItemDetails.setUnitcostprice(String.valueOf(rounding.round(unitCost, JFrameExchangeSale.lRounding)));
                }
                objPOSTransactionsItemDetails.setItemtotal(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 16).toString()));
                //Insert Serialnumber into objPOSTransactionsItemDetails:
                objPOSTransactionsItemDetails.setItemSerialNumber(getSerialNumberList().get(new Integer(i)) + "");

                getParent().getRefundtransactionObj().getTransactionItems().add(objPOSTransactionsItemDetails);
            }
            // One tender row is written per refund, however many item rows there are.
            POSTransactionsSplitTenderDetails objPOSTransactionsSplitTenderDetails = new POSTransactionsSplitTenderDetails();
            objPOSTransactionsSplitTenderDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
            if (JFrameCashSale.isCreditPaymode) {
                objPOSTransactionsSplitTenderDetails.setPayModeID(9);
            } else {
                objPOSTransactionsSplitTenderDetails.setPayModeID(PayMode);
            }
            // The tender carries the net total only when it is negative. A zero or positive net
            // total records 0.
            if (Double.parseDouble(getParent().jTextFieldNetTotal.getText()) < 0) {
                objPOSTransactionsSplitTenderDetails.setAmount(Double.parseDouble(getParent().jTextFieldNetTotal.getText()));
            } else {
                objPOSTransactionsSplitTenderDetails.setAmount(0.0);
            }
            // For PayMode 7 the reference is the selected coupon id instead of the reference
            // number passed in.
            if (PayMode.intValue() == 7) {
                objPOSTransactionsSplitTenderDetails.setReferenceNumber(getParent().selectedCouponId);
            } else {
                objPOSTransactionsSplitTenderDetails.setReferenceNumber(ReferenceNumber);
            }
            objPOSTransactionsSplitTenderDetails.setAuthCode(AuthCode);
            objPOSTransactionsSplitTenderDetails.setCardNumber(CardNumber);
            objPOSTransactionsSplitTenderDetails.setIssuer(Issuer);

            getParent().getRefundtransactionObj().getTransactionSplitTenderItems().add(objPOSTransactionsSplitTenderDetails);
            getParent().getRefundtransactionObj().setExchTrasactionno(ExcTransactionNo);//fetch that transaction no fron exchange sale

            // Everything after this, including loyalty, the next-payment fields and printing, runs
            // only when the save returns true.
            _lresult = getParent().getRefundtransactionObj().save();
            // Temp Pos Item and Pos Item verification
            if (_lresult) {
                boolean isEqueal = false;
                POSTransactionsTableHandler posTbHandler = new POSTransactionsTableHandler();
                _logger.debug("verifyTempItemAndPosItemTables for Txn No --> " + getParent().getRefundtransactionObj().getTransactionNumber());
                // With an exchange number the check also covers the normal sale of the exchange;
                // without one it covers only the refund.
                if (null != ExcTransactionNo && !"".equals(ExcTransactionNo)) {
                    isEqueal = posTbHandler.verifyTempItemAndPosItemTablesForRefund(getParent().getNormalSaleTransno(), objPOSTransactionsSplitTenderDetails.getTransactionNumber());
                } else {
                    isEqueal = posTbHandler.verifyTempItemAndPosItemTables(objPOSTransactionsSplitTenderDetails.getTransactionNumber());
                }
                _logger.debug("PosTxnItemDetails Table and Temp PosItem table is Same --> " + isEqueal);
                if (!isEqueal) {
                    // The timestamp is formatted once, so every re-inserted row carries the same
                    // time.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
                    Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                    POSTransactionsItemDetails transactionsItemDetails = null;
                    POSTransactionsItemDetailsTableHandler tableHandlerPOSItemsObj = new POSTransactionsItemDetailsTableHandler();
                    _logger.debug("Calling getTempPosItemDetails()");
                    List<POSTransactionsItemDetails> itemDetailses = tableHandlerPOSItemsObj.getTempPosItemDetails();
                    if (null != itemDetailses && !itemDetailses.isEmpty()) {
                        for (int j = 0; j < itemDetailses.size(); j++) {
                            transactionsItemDetails = itemDetailses.get(j);
                            // Temp rows marked "Refund" are re-inserted under the refund number.
                            // All other temp rows go under the normal sale number.
                            if ("Refund".equals(transactionsItemDetails.getRemarks())) {
                                transactionsItemDetails.setTransactionNumber(objPOSTransactionsSplitTenderDetails.getTransactionNumber());
                            } else {
                                transactionsItemDetails.setTransactionNumber(getParent().getNormalSaleTransno());
                            }
                            boolean isInserted = tableHandlerPOSItemsObj.add(transactionsItemDetails, objPOSTransactionsSplitTenderDetails.getPayModeID() + "", sdf.format(timestamp));
                            _logger.debug("Item Inserted in to PosItemDetails Table--> " + isInserted);
                        }
                    }
                }
                //if Loyalty number and points present
                if (getParent().jTextLoyaltyEarned != null && (getParent().loyaltyEnroll || getParent().jTextLoyaltyEarned.getText().trim().length() > 0) && JFrameExchangeSale.printLoyaltyProgram) {
                    //if the external Transaction no. is not present then update,
                    //else do not update the loyalty points in customer and loyaltyprogramdetails table
                    String transactionNumber = "";
                    //get holds the corresponding transaction number
                    if (ExcTransactionNo != null && ExcTransactionNo.trim().length() > 0) {
                        transactionNumber = ExcTransactionNo;
                    } else {
                        transactionNumber = getParent().getRefundtransactionObj().getTransactionNumber();
                    }

                    CustomerTableHandler customerTableHandler = new CustomerTableHandler();

                    // Points are written only when ExcTransactionNo is null. An empty string uses
                    // the refund number above but skips this update.
                    if (ExcTransactionNo == null) {
                        //calculate the current points
                        double pointsEarned = LoyaltyUtils.calculateActualPoints(getParent().getLoyaltyPointsEarnedForItem(), getParent().getLoyaltyPointsEarnedForCash());
                        getParent().setEarnings(pointsEarned);
                        // update the customer table
                        customerTableHandler.updateCustomerLoyaltyPoints(getParent().getRefundtransactionObj().getCustomerID(), pointsEarned, getParent().getRedeemed());
                        // update the loyalty program table
                        LoyaltyProgramDetailsTableHandler loyaltyProgramDetailsTableHandler = new LoyaltyProgramDetailsTableHandler();
                        // The earnings are recorded negated under "REDEEMED".
                        if (getParent().getEarnings() < 0.0) {
                            loyaltyProgramDetailsTableHandler.updateLoyaltyDetails(getParent().getRefundtransactionObj().getCustomerID(), userMgt.getEmployeeID(), transactionNumber, "REDEEMED", -getParent().getEarnings());
                        } else {
                            loyaltyProgramDetailsTableHandler.updateLoyaltyDetails(getParent().getRefundtransactionObj().getCustomerID(), userMgt.getEmployeeID(), transactionNumber, "REDEEMED", -getParent().getEarnings());
                        }
                    }
                }

            	//related item
            	if (JFrameRelatedItems.recItemAddedToCart != null && !JFrameRelatedItems.recItemAddedToCart.isEmpty()) {
            		JFrameRelatedItems.recItemAddedToCart.clear();
            	}
            	
                //set values to JframeVenueNextPayment
                JframeVenueNextPayment.transactionNumber = getParent().getRefundtransactionObj().getTransactionNumber();
                JframeVenueNextPayment.empId = String.valueOf(getParent().getRefundtransactionObj().getEmployeeID());
                JframeVenueNextPayment.transactionType = String.valueOf(getParent().getRefundtransactionObj().getTransactionType());
                JframeVenueNextPayment.posId = String.valueOf(getParent().getRefundtransactionObj().getPOSID());
                
                // This must be set before printing, because every PrintRcpt call below takes
                // getRefundSaleTranno().
                getParent().setRefundSaleTranno(getParent().getRefundtransactionObj().getTransactionNumber());
                InstallSetup.getGrossGrandTotal();//Save Totals Calculation while completing transaction
            }
            if (_lresult && getParent().printOnSave) {
                PrintReportString posprinting = new PrintReportString();
                // Because && binds tighter than ||, this reads (PayMode not 1, not 8, not 10, and
                // not a 4 while check printing is prevented) OR !printReceipt. With printReceipt
                // false this branch is always taken and prints nothing, so only openCD below runs.
                // The else-if below therefore gets PayMode 10, or PayMode 4 with check printing
                // prevented, and the last branch gets PayMode 1 or 8.
                if (PayMode.intValue() != 1 && (!getParent().isPreventCheckPrint() || PayMode.intValue() != 4)
                        && PayMode.intValue() != 8 && PayMode.intValue() != 10 || !printReceipt) {
                    if (printReceipt) {
                        long Receipt1 = System.currentTimeMillis();
                        String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
                        String CustMailId = "";
                        String goGreenStatus = "";
                        if (lCusNo != null && lCusNo.trim().length() > 0) {
                            // Element 1 is read as the mail address and element 3 as the go-green
                            // flag. Both stay empty when no customer id is entered.
                            String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                            if (lDataStr != null && lDataStr.length > 0) {
                                CustMailId = lDataStr[1];
                                goGreenStatus = lDataStr[3];
                            }
                        }
                        //Print Merchant Copy 
                        posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(1, getParent().taxOfTransaction, false), true);
                        if (getParent().isRecieptPrint() == false) {
                            if (getParent().isCustomerEmailExists() == false) {
                                //Print Customer Copy 
                                posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false), true);
                            } else {
                                // The dialog holds back the customer copy until the operator
                                // confirms that the merchant copy is done.
                                showMessageDialog("Press ok for next copy when Merchant Copy Printing is over!");
                                posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false), true);
                            }

                        } else {
                            //Prints Customer Copy 
                            if (lCusNo.trim().length() == 0) {
                                posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false), true);
                            } else if (!getParent().isCustomerEmailExists()) {
                                posprinting.printTextWithOutDialog(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false), true);
                            } else if (goGreenStatus != null && goGreenStatus.trim().length() != 0 && goGreenStatus.trim().equalsIgnoreCase("Y")) {
                                int answer = -1;
                                // When the CRM builder flag is set, its stored yes/no answer
                                // replaces the dialog. The flag is cleared afterwards, so the next
                                // receipt goes through the dialog branch.
                                if (TransactionFactory.getInstance().getIsCRMBuilder()) {
                                    // get yes no answer here
                                    if (TransactionFactory.getInstance().getIsCRMBuilderYES_NO()) {
                                        // print receipt
                                        answer = JOptionPane.YES_OPTION;
                                    } else {
                                        // do not print and print at last time 
                                        answer = JOptionPane.NO_OPTION;
                                    }
                                    if (answer == JOptionPane.YES_OPTION || answer == JOptionPane.OK_OPTION) {
                                        // The port is set to "LPT1" and then taken back from the
                                        // hardware settings. In this branch nothing prints in
                                        // between.
                                        getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                        getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                    } else {
                                        JOptionPane.showMessageDialog(JFrameParent.currentFrame, "Press ok for next copy once the Merchant Copy has printed! ");
                                        posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false), true);
                                    }
                                    TransactionFactory.getInstance().setIsCRMBuilder(false);
                                } else {
                                    answer = JOptionPane.NO_OPTION;

                                    if (!parent.disableEmailReceipt) {
                                    	// PayModes 8 and 2 answer Yes without asking. With email
                                    	// receipts disabled the answer stays No and the receipt
                                    	// prints.
                                    	if (PayMode.intValue() != 8 && PayMode.intValue() != 2) {
                                    		// Cancel or closing the dialog is treated like No, and
                                    		// the receipt prints.
                                    		answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                                    	} else {
                                    		answer = JOptionPane.YES_OPTION;
                                    	}
                                    }

                                    // on Yes the receipt is emailed, otherwise it is printed on the POS printer
                                    if (answer == JOptionPane.YES_OPTION || answer == JOptionPane.OK_OPTION) {
                                        getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                        getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                    } else {
                                        posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false), true);
                                    }
                                }
                            } else if (goGreenStatus != null && goGreenStatus.trim().length() != 0 && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()) {
                                // The progress dialog is disposed before customerEmail runs.
                                CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();                               
                                boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
                                if (isCustomeEmail) {
                                    getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                    String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
                                    
                                    getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                } else {
                                    posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false), true);
                                }                               

                            } else {
                                showMessageDialog("Press ok for next copy when Merchant Copy Printing is over!");
                                posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false), true);
                            }
                        }

                    }
                } else if (PayMode.intValue() != 1 && PayMode.intValue() != 8) {

                    if (printReceipt) {
                        // PrintRcpt returns the receipt text, which is reused for every printout
                        // and for the mail message.
                        String lMsg = getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                        String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
                        String CustMailId = "";
                        String goGreenStatus = "";
                        if (lCusNo != null && lCusNo.trim().length() > 0) {
                            String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                            if (lDataStr != null && lDataStr.length > 0) {
                                CustMailId = lDataStr[1];
                                goGreenStatus = lDataStr[3];
                            }
                        }
                        if (getParent().isRecieptPrint() == false) {
                            //Print Customer Copy 

                            if (getParent().isCustomerEmailExists() == false) {
                                posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                            } else {
                                posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                            }

                        } else {
                            //Prints Customer Copy 

                            if (lCusNo.trim().length() == 0) {
                                posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                            } else if (getParent().isCustomerEmailExists() == false) {
                                posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                            } else if (goGreenStatus != null && goGreenStatus.trim().length() != 0 && goGreenStatus.trim().equalsIgnoreCase("Y")) {
                                int answer = -1;
                                if (TransactionFactory.getInstance().getIsCRMBuilder()) {
                                    // get yes no answer here
                                    if (TransactionFactory.getInstance().getIsCRMBuilderYES_NO()) {
                                        // print receipt
                                        answer = JOptionPane.YES_OPTION;
                                    } else {
                                        // do not print and print at last time 
                                        answer = JOptionPane.NO_OPTION;
                                    }
                                    if (answer == JOptionPane.YES_OPTION || answer == JOptionPane.OK_OPTION) {
                                        // PrintRcpt runs while the port is "LPT1", and then the
                                        // port is taken back from the hardware settings.
                                        getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                        getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                                        getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                    } else {
                                        JOptionPane.showMessageDialog(JFrameParent.currentFrame, "Press ok for next copy once the Merchant Copy has printed! ");
                                        posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                                    }
                                    TransactionFactory.getInstance().setIsCRMBuilder(false);
                                } else {
                                    answer = JOptionPane.NO_OPTION;

                                    if (!parent.disableEmailReceipt) {
                                    	if (PayMode.intValue() != 8 && PayMode.intValue() != 2) {
                                    		answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                                    	} else {
                                    		answer = JOptionPane.YES_OPTION;
                                    	}
                                    }

                                    // on Yes the receipt is emailed, otherwise it is printed on the POS printer
                                    if (answer == JOptionPane.YES_OPTION || answer == JOptionPane.OK_OPTION) {
                                        getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                        getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                                        getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                    } else {
                                        posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                                    }
                                }
                            } else if (goGreenStatus != null && goGreenStatus.trim().length() != 0 && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()) {
                                CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                
                                boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
                                if (isCustomeEmail) {
                                    getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                    String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
                                    
                                    getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                                    getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                } else {
                                    posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                                }
                            } else {
                                posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                            }
                        }

                        // email the receipt to the customer
                        if (lCusNo != null && lCusNo.trim().length() > 0 && !parent.disableEmailReceipt) {
                            String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                            if (lDataStr != null && lDataStr.length > 0) {
                                CustMailId = lDataStr[1];
                                if (CustMailId != null && CustMailId.trim().length() > 0) {
                                    if (parent.isDigitalReceiptEnabled) {
                                        POSTransactionsTableHandler pTTH = new POSTransactionsTableHandler();
                                        pTTH.sendDigitalReceipt(getParent().getRefundSaleTranno());
                                    } else {
                                        String lMessage = lMsg + "#" + CustMailId;
                                        // The mail message is the receipt text, then "#", then the
                                        // address.
                                        Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "customermailtosend", "string", 5, 0L, lMessage.toString());
                                    }
                                }
                                // The VIP mail thread starts whenever customer data was found,
                                // even when the mail address is blank.
                                new Thread(new SendVIPCustomerMailThread(lCusNo, String.valueOf(getParent().getRefundtransactionObj().getAmountPaid()))).start();
                            }
                        }

                    }
                } else if (printReceipt) {
                    String lMsg = getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                    _logger.info(lMsg);
                    String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
                    String CustMailId = "";
                    String goGreenStatus = "";
                    if (lCusNo != null && lCusNo.trim().length() > 0) {
                        String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                        if (lDataStr != null && lDataStr.length > 0) {
                            CustMailId = lDataStr[1];
                            goGreenStatus = lDataStr[3];
                        }
                    }
                    // store credit refunds also print a merchant copy with a signature line
                    if (getParent().isRecieptPrint() == false) {
                        if (getParent().isCustomerEmailExists() == false) {
                            if (isStoreCredit) {
                                // replaceAll takes a regex, but this pattern has no special
                                // characters, so it acts as a plain text swap.
                                String merchantCopy = lMsg.replaceAll("CUSTOMER COPY", "MERCHANT COPY");
                                StringBuffer strRcptBuffer = new StringBuffer("");
                                strRcptBuffer.append("\r\n\r\n");
                                strRcptBuffer.append("Signature : _________________________ ");
                                strRcptBuffer.append("\r\n");
                                merchantCopy = merchantCopy + strRcptBuffer.toString();
                                System.out.println("Merchant copy .....\n " + merchantCopy);
                                // The merchant copy with the signature line prints first. The
                                // dialog waits for the operator before the customer copy goes out
                                // on another thread.
                                posprinting.printTextWithContext(merchantCopy, true);
                                JOptionPane.showMessageDialog(JFrameParent.currentFrame, ConstantMessages.PRINT_CUSTOMER_COPY);
                            }
                            posprinting.printTextOnOtherThread(lMsg, true);
                        } else {
                            if (isStoreCredit) {
                                String merchantCopy = lMsg.replaceAll("CUSTOMER COPY", "MERCHANT COPY");
                                StringBuffer strRcptBuffer = new StringBuffer("");
                                strRcptBuffer.append("\r\n\r\n");
                                strRcptBuffer.append("Signature : _________________________ ");
                                strRcptBuffer.append("\r\n");
                                merchantCopy = merchantCopy + strRcptBuffer.toString();
                                System.out.println("Merchant copy .....\n " + merchantCopy);
                                posprinting.printTextWithContext(merchantCopy, true);
                                JOptionPane.showMessageDialog(JFrameParent.currentFrame, ConstantMessages.PRINT_CUSTOMER_COPY);
                            }
                            posprinting.printTextOnOtherThread(lMsg, true);
                        }
                    } else if (lCusNo.trim().length() == 0) {
                        if (isStoreCredit) {
                            String merchantCopy = lMsg.replaceAll("CUSTOMER COPY", "MERCHANT COPY");
                            StringBuffer strRcptBuffer = new StringBuffer("");
                            strRcptBuffer.append("\r\n\r\n");
                            strRcptBuffer.append("Signature : _________________________ ");
                            strRcptBuffer.append("\r\n");
                            merchantCopy = merchantCopy + strRcptBuffer.toString();
                            System.out.println("Merchant copy .....\n " + merchantCopy);
                            posprinting.printTextWithContext(merchantCopy, true);
                            JOptionPane.showMessageDialog(JFrameParent.currentFrame, ConstantMessages.PRINT_CUSTOMER_COPY);
                        }
                        posprinting.printTextOnOtherThread(lMsg, true);
                    } else if (getParent().isCustomerEmailExists() == false) {
                        if (isStoreCredit) {
                            String merchantCopy = lMsg.replaceAll("CUSTOMER COPY", "MERCHANT COPY");
                            StringBuffer strRcptBuffer = new StringBuffer("");
                            strRcptBuffer.append("\r\n\r\n");
                            strRcptBuffer.append("Signature : _________________________ ");
                            strRcptBuffer.append("\r\n");
                            merchantCopy = merchantCopy + strRcptBuffer.toString();
                            System.out.println("Merchant copy .....\n " + merchantCopy);
                            posprinting.printTextWithContext(merchantCopy, true);
                            JOptionPane.showMessageDialog(JFrameParent.currentFrame, ConstantMessages.PRINT_CUSTOMER_COPY);
                        }
                        posprinting.printTextOnOtherThread(lMsg, true);
                    } else if (goGreenStatus != null && goGreenStatus.trim().length() != 0 && goGreenStatus.trim().equalsIgnoreCase("Y")) {
                        if (TransactionFactory.getInstance().getIsCRMBuilder()) {
                            if (TransactionFactory.getInstance().getIsCRMBuilderYES_NO()) {
                                getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                                getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                            } else {
                                JOptionPane.showMessageDialog(JFrameParent.currentFrame, "Press ok for next copy once the Merchant Copy has printed! ");
                                posprinting.printTextOnOtherThread(lMsg, true);
                            }
                            TransactionFactory.getInstance().setIsCRMBuilder(false);
                        } else {
                            int answer = JOptionPane.NO_OPTION;
                            if (!parent.disableEmailReceipt) {
                                if (PayMode.intValue() != 8 && PayMode.intValue() != 2) {
                                    answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                                } else {
                                    answer = JOptionPane.YES_OPTION;
                                }
                            }
                            // YES_OPTION and OK_OPTION are both 0 in JOptionPane, so this matches
                            // the YES-or-OK tests in the other branches.
                            if (answer == JOptionPane.YES_OPTION) {
                                getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                                getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                if (isStoreCredit) {
                                    String merchantCopy = lMsg.replaceAll("CUSTOMER COPY", "MERCHANT COPY");
                                    StringBuffer strRcptBuffer = new StringBuffer("");
                                    strRcptBuffer.append("\r\n\r\n");
                                    strRcptBuffer.append("Signature : _________________________ ");
                                    strRcptBuffer.append("\r\n");
                                    merchantCopy = merchantCopy + strRcptBuffer.toString();
                                    System.out.println("Merchant copy .....\n " + merchantCopy);
                                    posprinting.printTextWithContext(merchantCopy, true);
                                }
                            } else {
                                if (isStoreCredit) {
                                    String merchantCopy = lMsg.replaceAll("CUSTOMER COPY", "MERCHANT COPY");
                                    StringBuffer strRcptBuffer = new StringBuffer("");
                                    strRcptBuffer.append("\r\n\r\n");
                                    strRcptBuffer.append("Signature : _________________________ ");
                                    strRcptBuffer.append("\r\n");
                                    merchantCopy = merchantCopy + strRcptBuffer.toString();
                                    System.out.println("Merchant copy .....\n " + merchantCopy);
                                    posprinting.printTextWithContext(merchantCopy, true);
                                    JOptionPane.showMessageDialog(JFrameParent.currentFrame, ConstantMessages.PRINT_CUSTOMER_COPY);
                                }
                                posprinting.printTextOnOtherThread(lMsg, true);
                            }
                        }
                    } else if (goGreenStatus != null && goGreenStatus.trim().length() != 0 && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()) {
                        CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                        boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
                        if (isCustomeEmail) {
                            getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                            String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
                            getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                            getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                        } else {
                            posprinting.printTextOnOtherThread(lMsg, true);
                        }
                    } else {
                        posprinting.printTextOnOtherThread(lMsg, true);
                    }

                    // email the receipt to the customer
                    if (lCusNo != null && lCusNo.trim().length() > 0 && !parent.disableEmailReceipt) {
                        String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                        if (lDataStr != null && lDataStr.length > 0) {
                            CustMailId = lDataStr[1];
                            if (CustMailId != null && CustMailId.trim().length() > 0) {
                                if (parent.isDigitalReceiptEnabled) {
                                    new POSTransactionsTableHandler().sendDigitalReceipt(getParent().getRefundSaleTranno());
                                } else {
                                    String lMessage = lMsg + "#" + CustMailId;
                                    Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "customermailtosend", "string", 5, 0L, lMessage.toString());
                                }
                            }
                            new Thread(new SendVIPCustomerMailThread(lCusNo, String.valueOf(getParent().getRefundtransactionObj().getAmountPaid()))).start();
                        }
                    }
                }
                // Runs after every branch above, including when printReceipt is false, but only
                // for a saved refund with printOnSave on.
                getParent().openCD(posprinting, PayMode);
            }

        } catch (Exception e) {
            _logger.error(" Exception Normalsale : SaveSale(5)  ", e);
        }
        // Runs on success and failure alike.
        getParent().rownos.clear();
        // The additional receipt prints only for a saved refund with no exchange number, whether
        // or not printOnSave is set.
        if (_lresult && (null == ExcTransactionNo || "".equals(ExcTransactionNo))) {
            PrintReportString.printAdditionalReceipt(getParent());
        }
        return _lresult;
    }

   
}
