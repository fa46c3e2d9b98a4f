/*
 * Turns the refund rows of an exchange sale frame into a type-2 POSTransaction with item,
 * package-component and split-tender records, saves it, then repairs item rows, updates loyalty
 * points, prints or emails receipts and opens the cash drawer. One shared instance comes from
 * getSaveTransaction, which must run first because every method reads the static parent frame it
 * stores. Four SaveSaleRefund overloads cover a single tender, a card tender with a CRM step, a
 * two-entry split and a caller-built tender list. The second and fourth hand saving and printing
 * to printRefundTransaction and printSplitRefundTransaction.
 */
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
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.databasehandler.AuthorizedotnetSettingsTableHandler;
import com.obvenia.pos.ui.transactions.common.JFrameCRMBuilder;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrintMessages;
import com.obvenia.utilities.Constants;
import java.awt.EventQueue;
import java.util.Iterator;
import com.obvenia.pos.configuration.CashDrawerSetting;
import com.obvenia.pos.databasehandler.PCChargeTransactionsTableHandler;
import com.obvenia.pos.databasehandler.AuthorizeDotNetTransactionsTableHandler;
import com.obvenia.communication.BulkDBOperations;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;

/**
 * Saves refund transactions of the exchange sale screen and prints or emails
 * their receipts.
 * <p>
 * Saves refund sales: builds the refund transaction with its item, package
 * and split-tender records, then runs the CRM step or prints the refund.
 * <p>
 * Saves a refund from the exchange sale frame. It then reconciles the saved item rows, updates
 * loyalty points, and prints or mails the receipt according to pay mode and store settings.
 * <p>
 * Saves the refund side of an exchange as a type-2 transaction built from the parent frame's
 * refund table. It then prints or emails receipts and extra tender copies.
 */
public class SaveRefundTransaction {
    /**
     * Shared by every method for debug traces and for the catch blocks. Those blocks log and
     * swallow exceptions, so each save method returns its result flag instead of throwing.
     * getLogger hands the same logger to callers outside this class.
     */
    private static final Logger _logger = LoggerFactory.getLogger(SaveRefundTransaction.class);

    /**
     * Frame whose refund table, text fields and flags feed every save. It is static, so the last
     * frame passed to getSaveTransaction or setParent is the one all later calls use. This holds
     * even through the single shared instance, so two frames cannot be served at once.
     */
    private static JFrameExchangeSale parent;

    /**
     * Store settings, rebuilt and reloaded with getTransactionSettings on every getSaveTransaction
     * call. The printing code reads only its isGoGreen flag, which decides whether a customer
     * whose go-green status is N is asked about email receipts.
     */
    private static Store storeObj = null;
    public static JFrame current;

    /**
     * Reads the items table of SaveSaleTransaction's parent frame, not the refund table of this
     * class's own parent, so the two frames must not be confused when changing it.
     */
    private JTable getTableitem() {
        return SaveSaleTransaction.getParent().jTableItems;
    }

    /**
     * Loaded only by the constructor. isValidPrevent calls getSTSSettings on it; since any
     * instance has gone through that constructor, the field is set before an instance method can
     * run.
     */
    private static STSSetting stssetting = null;

  
    /**
     * Runs once, when the holder class below is first initialised. It replaces the Store that
     * getSaveTransaction has just built with a new one, loads its transaction settings, and
     * creates the STSSetting used by isValidPrevent.
     */
    private SaveRefundTransaction() {
        storeObj = new Store();
        stssetting = new STSSetting();
        storeObj.getTransactionSettings();
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so runs the private constructor,
     * only on first access to its field. Class initialisation is thread-safe, so exactly one
     * instance exists without any explicit locking.
     */
    private static final class LazyHolderSaveRefundTransaction {

        public static final SaveRefundTransaction saveRefundTransaction = new SaveRefundTransaction();

    }

    /**
     * Each call refreshes store settings and rebinds the static parent before returning the same
     * instance, so callers should come through here whenever the exchange frame changes. On the
     * very first call the holder runs the constructor after the Store built here, so storeObj ends
     * up as the constructor's copy.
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

    /**
     * Null until getSaveTransaction or setParent has run; every save and print method dereferences
     * it at once, so calling any of them earlier throws NullPointerException.
     */
    public static JFrameExchangeSale getParent() {
        return parent;
    }

    /**
     * Serial numbers entered on the frame, keyed by refund table row index. The row loops look
     * them up with Integer keys and append an empty string, so a row with no entry is stored with
     * the text null as its serial number.
     */
    private Map getSerialNumberList() {
        return getParent().serialNumberList;
    }

    /**
     * Static setter: changing the parent here also changes it for the shared instance and for any
     * other code holding that instance.
     */
    public static void setParent(JFrameExchangeSale parent) {
        SaveRefundTransaction.parent = parent;
    }

    /**
     * Modal dialog on the parent frame. The print paths use it to hold the operator until a
     * merchant copy has finished before the next copy is sent to the printer.
     */
    private void showMessageDialog(String message) {
        JOptionPane.showMessageDialog(getParent(), message);
    }

    /**
     * Sends the refund receipt to the given mail address, as a digital receipt when enabled.
     */
    private void mailRefundReceipt(String pReceipt, String pMailId) throws Exception {
        // A null or blank address returns without sending anything, so callers can pass whatever
        // getCustomerIDF gave them without checking it first.
        if (pMailId == null || pMailId.trim().length() == 0) {
            return;
        }
        // Digital receipts are looked up by the stored refund number, so pReceipt is not used on
        // this path, and getRefundSaleTranno must already hold this refund's number when the
        // method is called.
        if (parent.isDigitalReceiptEnabled) {
            new POSTransactionsTableHandler().sendDigitalReceipt(getParent().getRefundSaleTranno());
        } else {
            // The mail goes out as a point-to-point message to main of type customermailtosend,
            // with priority argument 5. Its payload is the receipt text, a # separator, then the
            // address.
            Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "customermailtosend", "string", 5, 0L, pReceipt + "#" + pMailId);
        }
    }

    /**
     * Builds the refund transaction from the refund table, saves it and, when
     * printing on save is on, prints or emails the receipt.
     *
     * @return true when the transaction was saved
     */
    public boolean SaveSaleRefund(Integer PayMode, Double AmountPaid, String ReferenceNumber, String AuthCode,
            String CardNumber, String Issuer, String lGiftCardBalance, String ExcTransactionNo, boolean printReceipt) {
        // The frame's splitJTableItems runs before any refund row is read. chk is set to 1 here,
        // before the save, so it is set whether or not the save below succeeds.
        getParent().splitJTableItems();
        getParent().chk = 1;
        boolean _lresult = false;
        String giftPreventVerification = "";
        String[] tempStr = new String[5];
        POSTransactionsPackageItemDetails objPOSTransactionsPackageItemDetails = null;
        double unitCost = 0.0;
        boolean isPackageItem = false;
        boolean isStoreCredit = false;
        // Everything from the gift lookup to the cash drawer is one try block. Any exception, from
        // parsing a table cell to a printer call, is logged by the catch, and the method returns
        // whatever _lresult held then, which is true if the save had already succeeded.
        try {
            UserManagement userMgt = null;
            userMgt = UserManagement.getInstance();
            String storeId = Integer.toString(userMgt.getStoreId());
            String merchantId = userMgt.getMerchantID();
            String registerId = userMgt.getRegisterID();

            TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
            // Reads validategift for the logged-in store from the central database. The store ID
            // is numeric text from Integer.toString and is placed directly in the SQL.
            ArrayList validateGiftCardInfo = tb.executeQuery("select validategift from stssettings where storeid = " + storeId);

            // A non-null result is read at row 0, column 0. An empty list throws
            // IndexOutOfBoundsException and ends the method through the catch before anything is
            // saved. A null result sets the value to 1.
            if (validateGiftCardInfo != null) {
                tempStr = (String[]) validateGiftCardInfo.get(0);
                giftPreventVerification = tempStr[0];
            } else {
                giftPreventVerification = "1";
            }

            int i = 0;
            getParent().getRefundtransactionObj().setReferenceDocumentNumber(getParent().jTextFieldReferenceNumber.getText());
            // A fresh POSTransaction replaces the frame's refund object, so each call starts with
            // empty item, package and tender lists. Every setter below and the save act on this
            // new object, which stays on the frame for printing.
            getParent().setRefundtransactionObj(new POSTransaction());
            getParent().getRefundtransactionObj().setEmployeeID(Integer.parseInt(userMgt.getEmployeeID()));
            getParent().getRefundtransactionObj().setPOSID(Integer.parseInt(userMgt.getRegisterID()));
            // The item, package and tender records built below copy getTransactionNumber at build
            // time, so they take the value set here. Code after save reads the number again from
            // the transaction object.
            getParent().getRefundtransactionObj().setTransactionID(1);
            getParent().getRefundtransactionObj().setTransactionNumber("1");
            getParent().getRefundtransactionObj().setTransactionType(2);

            getParent().getRefundtransactionObj().setRemarks("Refund");
            // The customer number comes straight from the frame's text field. The print code reads
            // that field again, so an empty field means no customer lookup, no go-green prompt and
            // no email later.
            getParent().getRefundtransactionObj().setCustomerID(getParent().jTextFieldCustomerID.getText());

            // JFrameCashSale.isCreditPaymode is a static flag owned by another frame. When set, it
            // overrides the caller's PayMode with 9 on both the transaction and its tender.
            // isStoreCredit then makes the cash-style print branch add a signed merchant copy.
            if (JFrameCashSale.isCreditPaymode) {
                // this payment mode is used for store Credit  under Exchange Sale
                getParent().getRefundtransactionObj().setPayModeID(9);
                isStoreCredit = true;
            } else {
                getParent().getRefundtransactionObj().setPayModeID(PayMode);
            }
            getParent().getRefundtransactionObj().setTaxID("");
            getParent().getRefundtransactionObj().setGiftCardBalance(lGiftCardBalance);
            // Totals come from fields the frame computed for the refund side (TotalTaxRefund,
            // DiscountRefund, NetTotalRefund), not from the rows summed below. The frame must have
            // refreshed them before this call, or the header and the item rows disagree.
            getParent().getRefundtransactionObj().setTotalTax(getParent().TotalTaxRefund);
            getParent().getRefundtransactionObj().setTotalDiscount(getParent().DiscountRefund);
            getParent().getRefundtransactionObj().setTotalAmount(getParent().NetTotalRefund);
            getParent().getRefundtransactionObj().setAmountPaid(AmountPaid);
            // This overload takes the reference document number from the frame's transaction ID
            // field; the other overloads use jTextFieldReferenceNumber instead.
            getParent().getRefundtransactionObj().setReferenceDocumentNumber(parent.getTextFieldTransactionID().getText());
            getParent().getRefundtransactionObj().setRoyalty(Double.parseDouble("0"));
            getParent().getRefundtransactionObj().setTaxExempt(parent.jCheckBoxTaxExempt.isSelected());
            getParent().getRefundtransactionObj().setDiscountReasonID("");
            // The header discount amount carries the frame's coupon total for the refund side,
            // while the per-row coupon amounts go on each item record built below.
            getParent().getRefundtransactionObj().setDiscountAmount(getParent().getTotalCouponAmountRefund());
            getParent().getRefundtransactionObj().setCommission(Double.parseDouble("0"));
            getParent().getRefundtransactionObj().setRefundReasons(getParent().getRefundReasonsID());

            getParent().getRefundtransactionObj().setComment(getParent().jTextComment.getText());

            // Package definitions are loaded once for all rows. Each row is a String array; as the
            // code indexes it, index 0 holds the package ID, 2 the component item ID and 3 the
            // component's quantity in the package.
            Item item = new Item();
            ArrayList aList = item.getPackageItemDetails();
            ArrayList<String> aSubListPackageId = new ArrayList<String>();
            // aSubListPackageId lists each package ID once, so the row loop can test membership
            // before scanning every package row. A null aList leaves it empty, so every refund row
            // is then saved as a plain item and the inner scan never touches aList.
            if (aList != null) {
                for (int ii = 0; ii < aList.size(); ii++) {
                    if (!aSubListPackageId.contains(((String[]) aList.get(ii))[0])) {
                        aSubListPackageId.add(((String[]) aList.get(ii))[0]);
                    }
                }
            }

            // One item record per refund table row, with ItemSrl numbered from 1 in row order.
            // Package rows also add one package-component record per component, all carrying that
            // same ItemSrl and the package ID.
            for (; i < getParent().getTableRefund().getRowCount(); i++) {
                // Reset for every row, so a plain item that follows a package row still takes its
                // unit cost from column 20 rather than from the package's unitCost total.
                isPackageItem = false;
                POSTransactionsItemDetails objPOSTransactionsItemDetails = new POSTransactionsItemDetails();

                objPOSTransactionsItemDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
                objPOSTransactionsItemDetails.setItemSrl(i + 1);
                ArrayList tempArrayList = null;
                // packagedItemList and subPackageList are filled in step, one entry per component,
                // so index pil addresses the same component in both. The first holds the
                // component's ID, rate and unit cost; the second holds its package row, with the
                // quantity at index 3.
                ArrayList<String[]> packagedItemList = new ArrayList<String[]>();
                ArrayList<String[]> subPackageList = new ArrayList<String[]>();
                String[] packagedItemStringArr = null;
                double totalPackageRateActual = 0.0;
                // new Color(255) is RGB 0x0000FF, pure blue, and the same colour is set on the
                // whole table on each pass of the loop.
                getParent().getTableRefund().setBackground(new Color(255));
                // package items are split into their component items
                if (aSubListPackageId.contains(getParent().getTableRefund().getValueAt(i, 3).toString())) {
                    for (int ii = 0; ii < aList.size(); ii++) {
                        if (((String[]) aList.get(ii))[0].equals(getParent().getTableRefund().getValueAt(i, 3).toString())) {
                            subPackageList.add((String[]) aList.get(ii));
                            tempArrayList = new ArrayList<String[]>();
                            // Component details come from getItemIDDetails by item ID, and only
                            // its first row is used: index 0 is the ID, 2 the rate and 11 the unit
                            // cost. An empty result throws and ends the save through the catch.
                            tempArrayList = item.getItemIDDetails(((String[]) aList.get(ii))[2]);
                            packagedItemStringArr = new String[3];
                            packagedItemStringArr[0] = ((String[]) tempArrayList.get(0))[0];
                            packagedItemStringArr[1] = ((String[]) tempArrayList.get(0))[2];
                            packagedItemStringArr[2] = ((String[]) tempArrayList.get(0))[11];
                            packagedItemList.add(packagedItemStringArr);
                            // totalPackageRateActual sums component quantity times component list
                            // rate times the row quantity from column 5. Example: components A
                            // (quantity 1, rate 6) and B (quantity 2, rate 2) with row quantity 1
                            // give 6 + 4 = 10.
                            totalPackageRateActual += Double.parseDouble(((String[]) aList.get(ii))[3]) * Double.parseDouble(packagedItemStringArr[1]) * Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString());
                            packagedItemStringArr = null;
                            tempArrayList = null;

                        }
                    }
                    // unitCost restarts for each package row. It collects the cost of that
                    // package's components for the item record built after this loop.
                    unitCost = 0.0;
                    for (int pil = 0; pil < packagedItemList.size(); pil++) {
                        isPackageItem = true;
                        objPOSTransactionsPackageItemDetails = new POSTransactionsPackageItemDetails();
                        double itemQuantity = 0.0;
                        // A component's quantity is the row quantity times the component's
                        // quantity in the package. Row quantity 1 and B's 2 give 2; row quantity
                        // -1 gives -2.
                        itemQuantity = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()) * Double.parseDouble(subPackageList.get(pil)[3]);
                        double fraction = 0.0;
                        double itemRate = 0.0;
                        double itemTax = 0.0;
                        double itemDiscount = 0.0;
                        String itemCost = null;
                        // fraction scales list rates to the price actually charged. Row rate 8
                        // over total 10 gives 0.8, so A's rate 6 becomes 4.8 and B's 2 becomes
                        // 1.6, and 4.8×1 + 1.6×2 = 8 recovers the row rate. A zero total divides
                        // by zero and yields Infinity or NaN in double arithmetic, not an
                        // exception.
                        fraction = Double.valueOf(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString()) / totalPackageRateActual);
                        itemRate = Double.valueOf(fraction * Double.parseDouble(packagedItemList.get(pil)[1]));
                        itemCost = packagedItemList.get(pil)[2];
                        // Tax is spread by value: the row's tax per unit of rate times quantity,
                        // times this component's rate, quantity and row quantity. With row tax
                        // 0.8, rate 8 and quantity 1 the ratio is 0.1, so A gets 0.1×4.8×1×1 =
                        // 0.48 and B gets 0.1×1.6×2×1 = 0.32, summing to 0.8. The discount line
                        // does the same with column 13.
                        itemTax = Double.valueOf(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 14).toString()) / (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString()) * Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString())) * itemRate * itemQuantity * Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()));
                        itemDiscount = Double.valueOf(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 13).toString()) / (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString()) * Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString())) * itemRate * itemQuantity * Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()));
                        objPOSTransactionsPackageItemDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
                        objPOSTransactionsPackageItemDetails.setItemID(packagedItemList.get(pil)[0]);
                        // Refund quantities are stored positive, as the other refund saves and the
                        // reports have them.
                        objPOSTransactionsPackageItemDetails.setQuantity(Math.abs(itemQuantity));
                        // Rate keeps the component's list rate while ManipulatedRate holds the
                        // scaled rate. Both the catalogue price and the share actually charged are
                        // therefore stored for the component.
                        objPOSTransactionsPackageItemDetails.setRate(Double.parseDouble(packagedItemList.get(pil)[1]));
                        // Each component takes the row's discount ID from column 6 and tax ID from
                        // column 8, so the spread amounts above stay tied to the same discount and
                        // tax codes as the package row.
                        objPOSTransactionsPackageItemDetails.setDiscountID(getParent().getTableRefund().getValueAt(i, 6).toString());
                        objPOSTransactionsPackageItemDetails.setDiscount(itemDiscount);
                        objPOSTransactionsPackageItemDetails.setTaxID(getParent().getTableRefund().getValueAt(i, 8).toString());
                        objPOSTransactionsPackageItemDetails.setTax(itemTax);
                        objPOSTransactionsPackageItemDetails.setRemarks("Refund");
                        objPOSTransactionsPackageItemDetails.setManipulatedRate(itemRate);
                        // ItemSrl and PackageID tie each component record to the item record built
                        // for this row, which carries the package ID as its item ID.
                        objPOSTransactionsPackageItemDetails.setItemSrl(i + 1);
                        objPOSTransactionsPackageItemDetails.setPackageID(getParent().getTableRefund().getValueAt(i, 3).toString());
                        objPOSTransactionsPackageItemDetails.setUnitCost(itemCost);
                        getParent().getRefundtransactionObj().getTransactionPackageItems().add(objPOSTransactionsPackageItemDetails);
                        // Cost is accumulated against the negated quantity, so a negative refund
                        // quantity gives a positive cost. Example: cost 3 with quantity -1 adds 3;
                        // with quantity -2 it adds 6.
                        unitCost += (Double.parseDouble(itemCost) * -itemQuantity);
                    }
                }
                // allowSpclChars is applied to the item ID of the item record only; the package
                // component records keep the raw IDs from getItemIDDetails.
                objPOSTransactionsItemDetails.setItemID(Miscellaneous.allowSpclChars(getParent().getTableRefund().getValueAt(i, 3).toString()));
                // Same sign rule as the package components: the quantity is stored positive.
                objPOSTransactionsItemDetails.setQuantity(Math.abs(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString())));
                double discount = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 13).toString());
                // The rate is stored as a positive value, so a negative rate from the refund table
                // is flipped: -8 becomes 8, while 8 stays 8.
                double totalPOSRate = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString());
                if (totalPOSRate < 0) {
                    totalPOSRate = (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString())) * -1;
                }
                objPOSTransactionsItemDetails.setRate(totalPOSRate);

                // Column 18 is the coupon part of the row's discount and column 17 its coupon ID.
                // Both amounts are made positive, and the stored discount is the remainder after
                // the coupon. Example: discount -5 with coupon -2 stores coupon 2 and discount 3.
                double coupanDiscount = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 18).toString());
                if (discount < 0) {
                    discount = discount * -1;
                }
                if (coupanDiscount < 0) {
                    coupanDiscount = coupanDiscount * -1;
                }
                double totalPOSDis = (discount - coupanDiscount);
                objPOSTransactionsItemDetails.setCoupanDiscount(coupanDiscount);
                objPOSTransactionsItemDetails.setCoupanID(getParent().getTableRefund().getValueAt(i, 17).toString());
                objPOSTransactionsItemDetails.setDiscount(totalPOSDis);
                objPOSTransactionsItemDetails.setDiscountID(getParent().getTableRefund().getValueAt(i, 6).toString());
                objPOSTransactionsItemDetails.setTaxID(getParent().getTableRefund().getValueAt(i, 8).toString());
                // Tax rates in columns 25 and 26 are optional. An empty cell stores 0 passed
                // through the frame's format, while a filled one is rounded to lineItemRounding
                // places.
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
                // Tax and item total, from columns 14 and 16, keep the sign they have in the
                // table, unlike quantity, rate and the discounts, which are made positive.
                objPOSTransactionsItemDetails.setTax(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 14).toString()));
                objPOSTransactionsItemDetails.setItemtotal(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 16).toString()));
                objPOSTransactionsItemDetails.setRemarks("Refund");
                // Plain items round column 20's unit cost. Package rows store the component cost
                // total from unitCost. Both are rounded to lRounding places and stored as text.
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
            // This overload stores one tender record for the whole refund. Its pay mode follows
            // the same store-credit override as the transaction header.
            POSTransactionsSplitTenderDetails objPOSTransactionsSplitTenderDetails = new POSTransactionsSplitTenderDetails();
            objPOSTransactionsSplitTenderDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
            if (JFrameCashSale.isCreditPaymode) {
                objPOSTransactionsSplitTenderDetails.setPayModeID(9);
            } else {
                objPOSTransactionsSplitTenderDetails.setPayModeID(PayMode);
            }
            // The tender carries the amount given back (the negative net total, as a positive
            // amount, as the reports read refund tenders). A zero or positive net total records 0.
            if (Double.parseDouble(getParent().jTextFieldNetTotal.getText()) < 0) {
                objPOSTransactionsSplitTenderDetails.setAmount(-Double.parseDouble(getParent().jTextFieldNetTotal.getText()));
            } else {
                objPOSTransactionsSplitTenderDetails.setAmount(0.0);
            }
            // For pay mode 7 the reference number is the coupon the frame has selected, not the
            // caller's ReferenceNumber.
            if (PayMode.intValue() == 7) {
                objPOSTransactionsSplitTenderDetails.setReferenceNumber(getParent().selectedCouponId);
            } else {
                objPOSTransactionsSplitTenderDetails.setReferenceNumber(ReferenceNumber);
            }
            // Auth code, card number and issuer are stored exactly as passed. This overload does
            // no masking; the list-based overload is the one that cuts card numbers to four
            // characters.
            objPOSTransactionsSplitTenderDetails.setAuthCode(AuthCode);
            objPOSTransactionsSplitTenderDetails.setCardNumber(CardNumber);
            objPOSTransactionsSplitTenderDetails.setIssuer(Issuer);

            getParent().getRefundtransactionObj().getTransactionSplitTenderItems().add(objPOSTransactionsSplitTenderDetails);
            getParent().getRefundtransactionObj().setExchTrasactionno(ExcTransactionNo);//fetch that transaction no fron exchange sale

            // save decides the method's result. The database follow-ups below run only when it
            // returned true, and printing additionally needs printOnSave.
            _lresult = getParent().getRefundtransactionObj().save();
            // Temp Pos Item and Pos Item verification
            if (_lresult) {
                boolean isEqueal = false;
                POSTransactionsTableHandler posTbHandler = new POSTransactionsTableHandler();
                _logger.debug("verifyTempItemAndPosItemTables for Txn No --> " + getParent().getRefundtransactionObj().getTransactionNumber());
                // With an exchange number, the temporary item rows are compared against both the
                // normal sale and this refund; without one, only against this refund.
                if (null != ExcTransactionNo && !"".equals(ExcTransactionNo)) {
                    isEqueal = posTbHandler.verifyTempItemAndPosItemTablesForRefund(getParent().getNormalSaleTransno(), objPOSTransactionsSplitTenderDetails.getTransactionNumber());
                } else {
                    isEqueal = posTbHandler.verifyTempItemAndPosItemTables(objPOSTransactionsSplitTenderDetails.getTransactionNumber());
                }
                _logger.debug("PosTxnItemDetails Table and Temp PosItem table is Same --> " + isEqueal);
                if (!isEqueal) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
                    Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                    POSTransactionsItemDetails transactionsItemDetails = null;
                    POSTransactionsItemDetailsTableHandler tableHandlerPOSItemsObj = new POSTransactionsItemDetailsTableHandler();
                    _logger.debug("Calling getTempPosItemDetails()");
                    // getTempPosItemDetails takes no transaction number, so on a mismatch every
                    // row in the temporary table is written again. Rows remarked Refund go to this
                    // refund and all others to the normal sale. The timestamp is formatted once,
                    // so all rows share it.
                    List<POSTransactionsItemDetails> itemDetailses = tableHandlerPOSItemsObj.getTempPosItemDetails();
                    if (null != itemDetailses && !itemDetailses.isEmpty()) {
                        for (int j = 0; j < itemDetailses.size(); j++) {
                            transactionsItemDetails = itemDetailses.get(j);
                            if ("Refund".equals(transactionsItemDetails.getRemarks())) {
                                transactionsItemDetails.setTransactionNumber(objPOSTransactionsSplitTenderDetails.getTransactionNumber());
                            } else {
                                transactionsItemDetails.setTransactionNumber(getParent().getNormalSaleTransno());
                            }
                            // The add result is only logged; a failed insert leaves _lresult true
                            // and the flow continues to loyalty and printing.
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

                    // Points are written only when ExcTransactionNo is null. An empty string picks
                    // the refund number above but skips this block, so a plain refund gets loyalty
                    // updates only when called with null.
                    if (ExcTransactionNo == null) {
                        //calculate the current points
                        double pointsEarned = LoyaltyUtils.calculateActualPoints(getParent().getLoyaltyPointsEarnedForItem(), getParent().getLoyaltyPointsEarnedForCash());
                        getParent().setEarnings(pointsEarned);
                        // update the customer table
                        customerTableHandler.updateCustomerLoyaltyPoints(getParent().getRefundtransactionObj().getCustomerID(), pointsEarned, getParent().getRedeemed());
                        // update the loyalty program table
                        LoyaltyProgramDetailsTableHandler loyaltyProgramDetailsTableHandler = new LoyaltyProgramDetailsTableHandler();
                        // The detail row is written with type REDEEMED and the negated earnings
                        // whichever arm runs. Earnings of -4 store 4; earnings of 4 store -4.
                        if (getParent().getEarnings() < 0.0) {
                            loyaltyProgramDetailsTableHandler.updateLoyaltyDetails(getParent().getRefundtransactionObj().getCustomerID(), userMgt.getEmployeeID(), transactionNumber, "REDEEMED", -getParent().getEarnings());
                        } else {
                            loyaltyProgramDetailsTableHandler.updateLoyaltyDetails(getParent().getRefundtransactionObj().getCustomerID(), userMgt.getEmployeeID(), transactionNumber, "REDEEMED", -getParent().getEarnings());
                        }
                    }
                }

            	//related item
            	if (JFrameRelatedItems.recItemAddedToCart != null && !JFrameRelatedItems.recItemAddedToCart.isEmpty()) {
            		// The related-items cart is a static list on another frame. It is cleared only
            		// after a successful save, so a failed save leaves it intact.
            		JFrameRelatedItems.recItemAddedToCart.clear();
            	}
            	
                //set values to JframeVenueNextPayment
                JframeVenueNextPayment.transactionNumber = getParent().getRefundtransactionObj().getTransactionNumber();
                JframeVenueNextPayment.empId = String.valueOf(getParent().getRefundtransactionObj().getEmployeeID());
                JframeVenueNextPayment.transactionType = String.valueOf(getParent().getRefundtransactionObj().getTransactionType());
                JframeVenueNextPayment.posId = String.valueOf(getParent().getRefundtransactionObj().getPOSID());
                
                // The refund number is stored on the frame before printing, because the PrintRcpt
                // calls and digital receipts below look the receipt up by getRefundSaleTranno.
                getParent().setRefundSaleTranno(getParent().getRefundtransactionObj().getTransactionNumber());
                InstallSetup.getGrossGrandTotal();//Save Totals Calculation while completing transaction
            }
            // Printing runs only after a successful save with printOnSave on. A failed save prints
            // nothing and also skips the cash drawer.
            if (_lresult && getParent().printOnSave) {
                PrintReportString posprinting = new PrintReportString();
                // && binds tighter than ||, so this reads as (not 1, not a prevented 4, not 8, not
                // 10) || !printReceipt. With printReceipt false this branch is always taken and
                // prints nothing. Otherwise pay mode 2 comes here, 10 or a prevented 4 goes to the
                // next branch, and 1 or 8 to the last.
                if (PayMode.intValue() != 1 && (!getParent().isPreventCheckPrint() || PayMode.intValue() != 4)
                        && PayMode.intValue() != 8 && PayMode.intValue() != 10 || !printReceipt) {
                    if (printReceipt) {
                        long Receipt1 = System.currentTimeMillis();
                        // lCusNo is read from the text field. A blank field skips the
                        // getCustomerIDF lookup, leaving the address and go-green status as empty
                        // strings for every test below.
                        String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
                        String CustMailId = "";
                        String goGreenStatus = "";
                        if (lCusNo != null && lCusNo.trim().length() > 0) {
                            // As the code reads the array, index 1 holds the mail address and
                            // index 3 the go-green flag. The length test only rejects an empty
                            // array, so a non-empty array needs at least four entries.
                            String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                            if (lDataStr != null && lDataStr.length > 0) {
                                CustMailId = lDataStr[1];
                                goGreenStatus = lDataStr[3];
                            }
                        }
                        //Print Merchant Copy 
                        posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(1, getParent().taxOfTransaction, false), true);
                        // With isRecieptPrint false, the customer copy prints right after the
                        // merchant copy. Only when the customer has an email is the operator first
                        // asked to wait.
                        if (getParent().isRecieptPrint() == false) {
                            if (getParent().isCustomerEmailExists() == false) {
                                //Print Customer Copy 
                                posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false), true);
                            } else {
                                showMessageDialog("Press ok for next copy when Merchant Copy Printing is over!");
                                posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false), true);
                            }

                        } else {
                            //Prints Customer Copy 
                            if (lCusNo.trim().length() == 0) {
                                posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false), true);
                            } else if (!getParent().isCustomerEmailExists()) {
                                // On this path the customer copy is printed with
                                // printTextWithOutDialog, not the OnOtherThread variant used
                                // elsewhere in this branch.
                                posprinting.printTextWithOutDialog(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false), true);
                            } else if (goGreenStatus != null && goGreenStatus.trim().length() != 0 && goGreenStatus.trim().equalsIgnoreCase("Y")) {
                                // A go-green customer, with status Y, either follows the answer
                                // the CRM builder already recorded or is asked about email. The
                                // CRM flag is reset after use, so its answer applies to this
                                // receipt only.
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
                                    // JOptionPane.YES_OPTION and OK_OPTION are both 0, so this
                                    // test accepts only the first button. On yes the port is set
                                    // to LPT1 and then restored from hardware settings with
                                    // nothing printed in between, so no customer copy comes out.
                                    if (answer == JOptionPane.YES_OPTION || answer == JOptionPane.OK_OPTION) {
                                        getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                        getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                    } else {
                                        JOptionPane.showMessageDialog(JFrameParent.currentFrame, "Press ok for next copy once the Merchant Copy has printed! ");
                                        posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false), true);
                                    }
                                    TransactionFactory.getInstance().setIsCRMBuilder(false);
                                } else {
                                    // Without a CRM answer the default is NO_OPTION, so with email
                                    // receipts disabled the copy is printed. Pay modes 8 and 2
                                    // skip the prompt and count as yes. Any other mode shows a
                                    // confirm dialog, whose No, Cancel or close all lead to
                                    // printing.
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
                                        getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                        // mailRefundReceipt sends the customer copy text to the
                                        // address from getCustomerIDF. A blank address sends
                                        // nothing, and no copy is printed on this path either.
                                        mailRefundReceipt(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false), CustMailId);
                                    } else {
                                        posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false), true);
                                    }
                                }
                            } else if (goGreenStatus != null && goGreenStatus.trim().length() != 0 && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()) {
                                // The progress dialog is closed before customerEmail opens its own
                                // dialog. A true result skips printing, since the port is only
                                // switched and restored; false prints the customer copy.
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
                                // Any other status, including blank, or N in a store without
                                // go-green, pauses for the merchant copy and then prints the
                                // customer copy.
                                showMessageDialog("Press ok for next copy when Merchant Copy Printing is over!");
                                posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false), true);
                            }
                        }

                    }
                } else if (PayMode.intValue() != 1 && PayMode.intValue() != 8) {

                    // This branch serves pay mode 10, or 4 while check printing is prevented, when
                    // printReceipt is true. lMsg is a single PrintRcpt text, printed without
                    // opening the cash drawer and reused as the email body.
                    if (printReceipt) {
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
                        // Both arms print the same text the same way, so isCustomerEmailExists
                        // makes no difference while isRecieptPrint is false.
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
                                // As in the card branch, a recorded CRM yes rebuilds the receipt
                                // with PrintRcpt while the port is LPT1 and restores the port
                                // afterwards, with nothing printed through posprinting. A no
                                // pauses and prints lMsg.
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
                                // Same go-green N handling as the card branch, ending on the
                                // drawer-free print when customerEmail returns false.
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
                } else if (printReceipt) {
                    // The last branch covers pay modes 1 and 8 when printReceipt is true. The
                    // receipt text is logged at info level before anything prints.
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
                                // The merchant copy is the customer text with CUSTOMER COPY
                                // replaced by MERCHANT COPY and a signature line added after two
                                // blank lines. replaceAll treats its first argument as a regex,
                                // which this literal matches as plain text. It prints through
                                // printTextWithContext, and a dialog then holds the operator
                                // before the customer copy.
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
                            // printTextOnOtherThread is the variant used throughout this branch,
                            // unlike the WithOutDialog and WithoutOpeningCD variants of the two
                            // branches above.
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
                        // A recorded CRM yes rebuilds PrintRcpt on the LPT1 port and restores the
                        // port. Nothing prints through posprinting on that path, so the
                        // store-credit merchant copy is not printed there either.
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
                            // This compares only to YES_OPTION, which has the same value 0 as
                            // OK_OPTION. On yes a store-credit merchant copy prints with no pause
                            // dialog after it.
                            int answer = JOptionPane.NO_OPTION;
                            if (!parent.disableEmailReceipt) {
                                if (PayMode.intValue() != 8 && PayMode.intValue() != 2) {
                                    answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                                } else {
                                    answer = JOptionPane.YES_OPTION;
                                }
                            }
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
                        // Same go-green N handling as above, printing lMsg through
                        // printTextOnOtherThread when customerEmail returns false.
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
                // openCD runs after every successful save with printOnSave on, including when
                // printReceipt is false and nothing was printed; PayMode is passed along to it.
                getParent().openCD(posprinting, PayMode);
            }

        } catch (Exception e) {
            // The second overload logs the same message text, so the stack trace, not the message,
            // tells which overload failed.
            _logger.error(" Exception Normalsale : SaveSale(5)  ", e);
        }
        // rownos is cleared and the additional receipt printed outside the try, so both run even
        // after an exception. The additional receipt needs a successful save and is skipped for
        // exchanges, where ExcTransactionNo is non-empty.
        getParent().rownos.clear();
        if (_lresult && (null == ExcTransactionNo || "".equals(ExcTransactionNo))) {
            PrintReportString.printAdditionalReceipt(getParent());
        }
        return _lresult;
    }
	/**
	 * Card-style refund with a single tender. It builds the same records as the first overload and
	 * passes the cardholder and sequence number on to the card receipts. Saving happens in
	 * printRefundTransaction, reached directly or after a CRM step when compAddToMailingList is
	 * set, the pay mode is 2 and no CRM exchange is running.
	 */
	public boolean SaveSaleRefund(Integer PayMode, Double AmountPaid, String ReferenceNumber, String AuthCode, String CardNumber, String Issuer,String sCardHolder,String sequenceNumber,String ExcTransactionNo,boolean printReceipt) {
		// There is no store-credit override here: the transaction and its tender always take the
		// caller's PayMode.
		getParent().splitJTableItems();
		boolean _lresult=false;
		double unitCost=0;
		boolean isPackageItem=false;
		// Passed to callCRMBuilder as its last argument. If it is still false after a successful
		// save, the CRM builder is called a second time, with true.
		boolean runCRMforCreditOrDebit=false;
		try
		{
			int i=0;
			UserManagement userMgt=null;
			
			userMgt=UserManagement.getInstance();

			getParent().setRefundtransactionObj(new POSTransaction());
			getParent().getRefundtransactionObj().setEmployeeID(Integer.parseInt(userMgt.getEmployeeID()));
			getParent().getRefundtransactionObj().setPOSID(Integer.parseInt(userMgt.getRegisterID()));
			getParent().getRefundtransactionObj().setTransactionID(1);
			getParent().getRefundtransactionObj().setTransactionNumber("1");
			getParent().getRefundtransactionObj().setTransactionType(2);
			getParent().getRefundtransactionObj().setRemarks("Refund");
			getParent().getRefundtransactionObj().setCustomerID(getParent().jTextFieldCustomerID.getText());
			getParent().getRefundtransactionObj().setPayModeID(PayMode);
			getParent().getRefundtransactionObj().setTaxID("");
			getParent().getRefundtransactionObj().setTotalTax(getParent().TotalTaxRefund);
			getParent().getRefundtransactionObj().setTotalDiscount(getParent().DiscountRefund);
			getParent().getRefundtransactionObj().setTotalAmount(getParent().NetTotalRefund);
			// AmountPaid is stored as a non-positive figure: -12.5 stays, 12.5 becomes -12.5, and
			// 0 becomes -0.0. A null AmountPaid throws on unboxing, and the catch logs it.
			if(AmountPaid<0.0)
				getParent().getRefundtransactionObj().setAmountPaid(AmountPaid);
			else
				getParent().getRefundtransactionObj().setAmountPaid(AmountPaid*-1);
			
			// This overload takes the reference field, where the first overload uses the frame's
			// transaction ID field.
			getParent().getRefundtransactionObj().setReferenceDocumentNumber(getParent().jTextFieldReferenceNumber.getText());
			getParent().getRefundtransactionObj().setRoyalty(Double.parseDouble("0"));
			getParent().getRefundtransactionObj().setTaxExempt(getParent().jCheckBoxTaxExempt.isSelected());
			getParent().getRefundtransactionObj().setDiscountReasonID("");
			// The discount amount is parsed from the fixed-discount text field. A blank or
			// non-numeric field throws NumberFormatException, and nothing is saved.
			getParent().getRefundtransactionObj().setDiscountAmount(Double.parseDouble(getParent().getTextFieldFixDiscount().getText()));
			getParent().getRefundtransactionObj().setCommission(Double.parseDouble("0"));
			getParent().getRefundtransactionObj().setRefundReasons(getParent().getRefundReasonsID());
			getParent().getRefundtransactionObj().setComment(getParent().jTextComment.getText());
			
			POSTransactionsItemDetails objPOSTransactionsItemDetails;
			
			Item item=new Item();
		    ArrayList aList=item.getPackageItemDetails();
		    ArrayList<String> aSubListPackageId = new ArrayList<String>();
		    if(aList!=null){
		      for(int ii=0;ii<aList.size();ii++){
		         if(!aSubListPackageId.contains(((String[])aList.get(ii))[0]))
		            aSubListPackageId.add(((String[])aList.get(ii))[0]);
		      }
		    }
		    
			for(;i<getParent().getTableRefund().getRowCount();i++)
			{
				objPOSTransactionsItemDetails= new POSTransactionsItemDetails();
				objPOSTransactionsItemDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
				objPOSTransactionsItemDetails.setItemSrl(i+1);
				 
				ArrayList tempArrayList=null;
				ArrayList<String[]> packagedItemList=new ArrayList<String[]>();
				ArrayList<String[]> subPackageList=new ArrayList<String[]>();
				String[] packagedItemStringArr=null;
				double totalPackageRateActual=0.0;
				if(aSubListPackageId.contains(getParent().getTableRefund().getValueAt(i, 3).toString())){
		               for(int ii=0;ii<aList.size();ii++) { 
		                  if(((String[])aList.get(ii))[0].equals(getParent().getTableRefund().getValueAt(i, 3).toString())) {
		                	   subPackageList.add(((String[])aList.get(ii)));
		                	  tempArrayList=new ArrayList();
		                	  tempArrayList=item.getItemIDDetails(((String[])aList.get(ii))[2]);
		                	  packagedItemStringArr=new String[3];
		                	  packagedItemStringArr[0]=((String[])tempArrayList.get(0))[0];
		                      packagedItemStringArr[1]=((String[])tempArrayList.get(0))[2];
		                      packagedItemStringArr[2]=((String[])tempArrayList.get(0))[11];
		                      packagedItemList.add(packagedItemStringArr);
		                      totalPackageRateActual=totalPackageRateActual+((Double.parseDouble(((String[])aList.get(ii))[3]))	* (Double.parseDouble(packagedItemStringArr[1]))* Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()));                 
		                      packagedItemStringArr=null;
		                      tempArrayList=null;
		                    } 
		                  } 
		                unitCost=0.0;
		                for(int pil=0;pil<packagedItemList.size();pil++){
		                   isPackageItem=true;
		                  POSTransactionsPackageItemDetails objPOSTransactionsPackageItemDetails=new POSTransactionsPackageItemDetails();
		                  double itemQuantity=0.0;
		                  itemQuantity=(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()))*( Double.parseDouble(subPackageList.get(pil)[3]));
		                  double fraction=0.0;
		                  double itemRate=0.0;
		                  double itemTax=0.0;
		                  double itemDiscount=0.0;
		                  String itemCost=null;
		                  fraction=Double.valueOf(Double.parseDouble((getParent().getTableRefund().getValueAt(i, 4)).toString())/totalPackageRateActual);
		                  itemRate=Double.valueOf(fraction*(Double.parseDouble(packagedItemList.get(pil)[1])));
		                  itemCost=packagedItemList.get(pil)[2];
		                  itemTax=Double.valueOf(((Double.parseDouble(getParent().getTableRefund().getValueAt(i, 14).toString()) / (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString())* (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()))))*itemRate*itemQuantity*((Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()))))); 
		                  itemDiscount=Double.valueOf(((Double.parseDouble(getParent().getTableRefund().getValueAt(i, 13).toString()) / (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString())* (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()))))*itemRate*itemQuantity*((Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString())))));
		                          
		                  objPOSTransactionsPackageItemDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
		                  objPOSTransactionsPackageItemDetails.setItemID((packagedItemList.get(pil)[0]));
		                  // Component quantities keep the sign of the row quantity here, and the
		                  // component remark is empty rather than Refund.
		                  objPOSTransactionsPackageItemDetails.setQuantity(itemQuantity);
		                  objPOSTransactionsPackageItemDetails.setRate(Double.parseDouble((packagedItemList.get(pil)[1])));
		                  objPOSTransactionsPackageItemDetails.setDiscountID(getParent().getTableRefund().getValueAt(i, 6).toString());
		                  objPOSTransactionsPackageItemDetails.setDiscount(itemDiscount);
		                  objPOSTransactionsPackageItemDetails.setTaxID((getParent().getTableRefund().getValueAt(i, 8)).toString());
		                  objPOSTransactionsPackageItemDetails.setTax(itemTax);
		                  objPOSTransactionsPackageItemDetails.setRemarks("");
		                  objPOSTransactionsPackageItemDetails.setManipulatedRate(itemRate);
		                  objPOSTransactionsPackageItemDetails.setItemSrl(i+1);
		                  objPOSTransactionsPackageItemDetails.setPackageID((getParent().getTableRefund().getValueAt(i, 3)).toString());
		                  objPOSTransactionsPackageItemDetails.setUnitCost(itemCost);
		                  getParent().getRefundtransactionObj().getTransactionPackageItems().add(objPOSTransactionsPackageItemDetails);
		                  unitCost=unitCost+Double.parseDouble(itemCost)*(-itemQuantity);
		                }
		              }
				objPOSTransactionsItemDetails.setItemID(Miscellaneous.allowSpclChars(getParent().getTableRefund().getValueAt(i, 3).toString()));
				
				// If the quantity text contains a minus, its first character is dropped: -2
				// becomes 2. The rate test below does the same, so -8.00 is stored as 8.00.
				if(getParent().getTableRefund().getValueAt(i, 5).toString().length()>0 && getParent().getTableRefund().getValueAt(i, 5).toString().contains("-"))
					objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString().substring(1)));
				else
					objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()));
					
				if(getParent().getTableRefund().getValueAt(i, 4).toString().length()>0 && getParent().getTableRefund().getValueAt(i, 4).toString().contains("-"))
					objPOSTransactionsItemDetails.setRate(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString().substring(1)));
				else
					objPOSTransactionsItemDetails.setRate(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString()));
				
				// The branches below always end at |discount| − |coupon|. Discount -5 with coupon
				// -2 gives 5 + (-2) = 3 before the coupon is made positive, and 5 − 2 = 3 after.
				// Discount 5 with coupon 0 skips both and stays 5. Discount 5 with coupon -2 gives
				// 5 − 2 = 3.
				double totalPOSDis = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 13).toString());
				double coupanDiscount = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 18).toString());

				if(totalPOSDis<0) {
					totalPOSDis = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 13).toString())*-1;
					totalPOSDis = totalPOSDis + coupanDiscount;	
				}
				if(coupanDiscount<0)
					coupanDiscount = coupanDiscount * (-1) ;
				
				double discount = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 13).toString());
				if(coupanDiscount>0){
					totalPOSDis = Math.abs(discount) - coupanDiscount;
				}
				objPOSTransactionsItemDetails.setCoupanDiscount(coupanDiscount);
				objPOSTransactionsItemDetails.setCoupanID(getParent().getTableRefund().getValueAt(i, 17).toString());
				objPOSTransactionsItemDetails.setDiscount(totalPOSDis);
				objPOSTransactionsItemDetails.setDiscountID(getParent().getTableRefund().getValueAt(i, 6).toString());
				objPOSTransactionsItemDetails.setTaxID((getParent().getTableRefund().getValueAt(i, 8)).toString());
				
				// Tax rates are rounded by formatting through taxDecimalformat and parsing back,
				// rather than with rounding.round as in the first overload.
				if(getParent().getTableRefund().getValueAt(i, 25).toString().length()>0)
					objPOSTransactionsItemDetails.setTaxRate1(Double.parseDouble(getParent().taxDecimalformat.format(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 25).toString()))));
				else
					objPOSTransactionsItemDetails.setTaxRate1(Double.parseDouble(getParent().decimalformat.format(0.0)));
				
				if(getParent().getTableRefund().getValueAt(i, 26).toString().length()>0)
					objPOSTransactionsItemDetails.setTaxRate2(Double.parseDouble(getParent().taxDecimalformat.format(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 26).toString()))));	
				else
					objPOSTransactionsItemDetails.setTaxRate2(Double.parseDouble(getParent().decimalformat.format(0.0)));
				
				objPOSTransactionsItemDetails.setTax(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 14).toString()));
				objPOSTransactionsItemDetails.setItemtotal(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 16).toString()));
				objPOSTransactionsItemDetails.setRemarks("Refund");
					if(!(isPackageItem)){
					
						double parseDouble = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 20).toString());
						// lRounding is read through the frame instance here and through
						// JFrameExchangeSale elsewhere; as a static field, it is the same value
						// either way.
						objPOSTransactionsItemDetails.setUnitcostprice(String.valueOf(rounding.round(parseDouble,getParent().lRounding)));	
						
					}else
						objPOSTransactionsItemDetails.setUnitcostprice(String.valueOf(rounding.round(unitCost,getParent().lRounding)));
				objPOSTransactionsItemDetails.setItemSerialNumber(getSerialNumberList().get(new Integer(i))+"");
				getParent().getRefundtransactionObj().getTransactionItems().add(objPOSTransactionsItemDetails);
			}
			// The tender amount is the net total negated when the net is negative, and 0
			// otherwise, as in the first overload.
			POSTransactionsSplitTenderDetails objPOSTransactionsSplitTenderDetails=new POSTransactionsSplitTenderDetails();
			objPOSTransactionsSplitTenderDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
			objPOSTransactionsSplitTenderDetails.setPayModeID(PayMode);
			if((Double.parseDouble(getParent().jTextFieldNetTotal.getText())<0.0))
				objPOSTransactionsSplitTenderDetails.setAmount(-Double.parseDouble(getParent().jTextFieldNetTotal.getText()));
			else
				objPOSTransactionsSplitTenderDetails.setAmount(0.0);
			if(PayMode==7)
			{
				objPOSTransactionsSplitTenderDetails.setReferenceNumber(getParent().selectedCouponId);
			}
			else
			{
			objPOSTransactionsSplitTenderDetails.setReferenceNumber(ReferenceNumber);
			}
			objPOSTransactionsSplitTenderDetails.setAuthCode(AuthCode);
			objPOSTransactionsSplitTenderDetails.setCardNumber(CardNumber);
			// When the payment.gateway property matches PaymentGatewaySelection.PAYGISTIX, the
			// last four digits, reference and auth code come from static fields of the exchange
			// frame, overriding the caller's values. Those fields are cleared right after, so a
			// later refund cannot pick them up.
			if(Constants.posConnectionDetails.getProperty("payment.gateway").equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX)) {
				objPOSTransactionsSplitTenderDetails.setCardNumber(JFrameExchangeSale.lastFour);
				objPOSTransactionsSplitTenderDetails.setReferenceNumber(JFrameExchangeSale.pnRef);
				objPOSTransactionsSplitTenderDetails.setAuthCode(JFrameExchangeSale.authCode);  
				JFrameExchangeSale.lastFour = null;
				JFrameExchangeSale.pnRef = null ;
				JFrameExchangeSale.authCode = null ;
			}
			// Issuer is set after the gateway override, so it keeps the caller's value under every
			// gateway.
			objPOSTransactionsSplitTenderDetails.setIssuer(Issuer);
			getParent().getRefundtransactionObj().getTransactionSplitTenderItems().add(objPOSTransactionsSplitTenderDetails);
			
			getParent().getRefundtransactionObj().setExchTrasactionno(ExcTransactionNo);
			if (_lresult){
				getParent().setRefundSaleTranno(getParent().getRefundtransactionObj().getTransactionNumber());
				InstallSetup.getGrossGrandTotal();
			}
		// Any refund that fails this test goes straight to printRefundTransaction at the else
		// below.
		if(parent.compAddToMailingList && PayMode==2 && !TransactionFactory.getInstance().getIsCRMExchangetransaction() && !_lresult){
			AuthorizedotnetSettingsTableHandler tableHandler = AuthorizedotnetSettingsTableHandler.getInstance();
			// Of all rows returned by preventVerification, only the last is kept: index 0 goes
			// into handKey and index 1 into preventVerification.
			ArrayList dataList = tableHandler.preventVerification();
			String handKey = null;
			String preventVerification = null; 
			boolean isCRMCalled = false;
			
			if(dataList!=null){	
				Iterator it = dataList.iterator();
				while(it.hasNext()){
					String[] data = (String[]) it.next();
					handKey = data[0];
					preventVerification = data[1];
				}
			}
		
				// A value of 1 skips the first CRM call, leaving isCRMCalled false so the refund
				// is saved and printed below. Otherwise runCRMforCreditOrDebit is false for pay
				// modes 2 and 3; with PayMode already 2 here it is always false, and that false is
				// passed as the last argument.
				if((preventVerification != null && preventVerification.equals("1")) || preventVerification == "1"){
					
				}else{
					_logger.info("Adding additional implementation to prevent CRM to run in between card processing passing false to run the CRM");
					if(PayMode==2 || PayMode==3)
						runCRMforCreditOrDebit=false;
					else
						runCRMforCreditOrDebit=true;
					// If callCRMBuilder returns true, nothing is saved in this method and it
					// returns false.
					isCRMCalled = TransactionFactory.getInstance(getParent()).callCRMBuilder(getParent(), TransactionFactory.getInstance().getParentCRM(), PayMode, printReceipt, sCardHolder, sequenceNumber, 1, false, "", getParent().getRefundtransactionObj().getCustomerID(), runCRMforCreditOrDebit);
				}
			// The customer ID is replaced by the number TransactionFactory now holds, even when no
			// CRM call ran. The same number is copied into the frame field before
			// printRefundTransaction, which reads that field for receipts and mail.
			getParent().getRefundtransactionObj().setCustomerID(TransactionFactory.getInstance().getCustomerNumber()); 
				if(!isCRMCalled && !_lresult){
					parent.jTextFieldCustomerID.setText(TransactionFactory.getInstance().getCustomerNumber());
					_lresult=printRefundTransaction(PayMode, printReceipt,sCardHolder,sequenceNumber,ExcTransactionNo, userMgt);
					
					// After a successful save, with the first CRM run held back, the CRM builder
					// runs again with true. If it returns true, the saved row's CustomerID is
					// updated locally and the same SQL is sent to main as a query message.
					// customerNubmer is cleared only when the local update succeeded.
					if(_lresult && !runCRMforCreditOrDebit){
						
						isCRMCalled = TransactionFactory.getInstance(getParent()).callCRMBuilder(getParent(), TransactionFactory.getInstance().getParentCRM(), PayMode, printReceipt, sCardHolder, sequenceNumber, 1, false, "", getParent().getRefundtransactionObj().getCustomerID(), true);
						if(isCRMCalled){
							// quotes are doubled so the customer number cannot break out of the SQL literal
							StringBuilder sqlStr = new StringBuilder("UPDATE postransactions SET CustomerID = '"+String.valueOf(JFrameCRMBuilder.customerNubmer).replace("'", "''")+"' where TransactionID = "+getParent().getRefundtransactionObj().getTransactionID()+"");
							POSTransactionsTableHandler posTransactionTableHandler = new POSTransactionsTableHandler();
							boolean updateResult = posTransactionTableHandler.execQuery(sqlStr.toString());
							if(updateResult){
								Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 1, 0L, sqlStr.toString());
								JFrameCRMBuilder.customerNubmer = "";
							}
						}
					}
				}
			}else{
				_lresult=printRefundTransaction(PayMode, printReceipt,sCardHolder,sequenceNumber,ExcTransactionNo, userMgt);
			}
			
		}catch(Exception e){
	 	_logger.error(" Exception Normalsale : SaveSale(5)  ",e);	
					}
		// The pole display message is queued on the Swing event thread whatever the outcome. chk,
		// rownos and the additional receipt follow the same rules as in the first overload.
		if(getParent().getCustomerPoleDisplay().isPolePresent())
			EventQueue.invokeLater(new PoleDevicePrintMessages(getParent().getCustomerPoleDisplay()));
	
			getParent().chk=1;
			getParent().rownos.clear();
			if(_lresult && (null ==ExcTransactionNo || "".equals(ExcTransactionNo)))
			PrintReportString.printAdditionalReceipt(getParent());
		return(_lresult);
	}
 
    /**
     * Saves the refund and prints its receipt, handling loyalty updates,
     * e-mail delivery and cash drawer opening.
     */
    public boolean printRefundTransaction(Integer PayMode, boolean printReceipt , String sCardHolder, String sequenceNumber,String ExcTransactionNo,UserManagement userMgt) {
        // save runs before the try, so an exception from it reaches the caller, whose catch logs
        // it. The caller must already have built the refund object with its items and tenders.
        boolean _lresult = getParent().getRefundtransactionObj().save();
        try {
            // Check that the temp item table and the POS item table match for the transaction
            if (_lresult) {
                boolean isEqueal = false;
                POSTransactionsTableHandler posTbHandler = new POSTransactionsTableHandler();
                _logger.debug("verifyTempItemAndPosItemTables for Txn No --> " + getParent().getRefundtransactionObj().getTransactionNumber());
                 // Handling for exchange transaction , we need to compare transaction record for normal transaction & exchange transaction  
                 if (null != ExcTransactionNo && !"".equals(ExcTransactionNo)) {
                    isEqueal = posTbHandler.verifyTempItemAndPosItemTablesForRefund(getParent().getNormalSaleTransno(), getParent().getRefundtransactionObj().getTransactionNumber());
                 } else {
                    isEqueal = posTbHandler.verifyTempItemAndPosItemTables(getParent().getRefundtransactionObj().getTransactionNumber());
                 }
                 
                _logger.debug("PosTxnItemDetails Table and Temp PosItem table is Same --> " + isEqueal);
                // Same repair as in the first overload. Here each rewritten row takes the
                // transaction's pay mode rather than the tender's.
                if (!isEqueal) {
                   SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
                   Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                   POSTransactionsItemDetails transactionsItemDetails = null;
                   POSTransactionsItemDetailsTableHandler tableHandlerPOSItemsObj = new POSTransactionsItemDetailsTableHandler();
                   
                   _logger.debug("Calling getTempPosItemDetails()");
                   List<POSTransactionsItemDetails> itemDetailses = tableHandlerPOSItemsObj.getTempPosItemDetails();
                   if (null != itemDetailses && !itemDetailses.isEmpty()) {
                       for (int j = 0; j < itemDetailses.size(); j++) {
                           transactionsItemDetails = itemDetailses.get(j);
                           if ("Refund".equals(transactionsItemDetails.getRemarks())) {
                               transactionsItemDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
                           }else 
                           {
                               transactionsItemDetails.setTransactionNumber(getParent().getNormalSaleTransno());
                           }
                           boolean isInserted = tableHandlerPOSItemsObj.add(transactionsItemDetails, getParent().getRefundtransactionObj().getPayModeID() + "", sdf.format(timestamp));
                           _logger.debug("Item Inserted in to PosItemDetails Table--> " + isInserted);
                       }

                   }
                }
        // Loyalty program Updated
                if (getParent().jTextLoyaltyEarned != null) {
                    if (getParent().loyaltyEnroll || getParent().jTextLoyaltyEarned.getText().trim().length() > 0) {
                        if (JFrameExchangeSale.printLoyaltyProgram) {
                          String transactionNumber = "";
                          if (ExcTransactionNo != null && ExcTransactionNo.trim().length() > 0) {
                              transactionNumber = ExcTransactionNo;
                          } else {
                              transactionNumber = getParent().getRefundtransactionObj().getTransactionNumber();
                          }
                          CustomerTableHandler customerTableHandler = new CustomerTableHandler();
                          if(null == ExcTransactionNo){
                            // Unlike the first overload, earnings are not recalculated here;
                            // getEarnings must already hold the value the frame computed.
                            customerTableHandler.updateCustomerLoyaltyPoints(getParent().getRefundtransactionObj().getCustomerID(), getParent().getEarnings(), getParent().getRedeemed());
                            LoyaltyProgramDetailsTableHandler loyaltyProgramDetailsTableHandler = new LoyaltyProgramDetailsTableHandler();
                            if (getParent().getEarnings() < 0D) {
                              loyaltyProgramDetailsTableHandler.updateLoyaltyDetails(getParent().getRefundtransactionObj().getCustomerID(), userMgt.getEmployeeID(), transactionNumber, "REDEEMED", -getParent().getEarnings());
                            }else {
                              loyaltyProgramDetailsTableHandler.updateLoyaltyDetails(getParent().getRefundtransactionObj().getCustomerID(), userMgt.getEmployeeID(), transactionNumber, "REDEEMED", -getParent().getEarnings());
                            }
                          }
                        }
                    }
                }
                // The refund number is stored before the print branches below, whose PrintRcpt
                // calls and digital receipts are keyed by it.
                getParent().setRefundSaleTranno(getParent().getRefundtransactionObj().getTransactionNumber());
                InstallSetup.getGrossGrandTotal();
            }
            // While a CRM exchange is in progress, the save result is returned without any
            // printing or cash-drawer step.
            if (TransactionFactory.getInstance().getIsCRMExchangetransaction() == false) {
                if (_lresult && getParent().printOnSave) {
                    PrintReportString posprinting = new PrintReportString();
                    // Branch order decides the receipt style: a prevented gift print with pay mode
                    // 5 first, then any non-cash mode except a prevented check, then cash (1),
                    // then what remains, which is pay mode 4 while check printing is prevented.
                    if (getParent().isPreventGiftPrint() && PayMode == 5) {
                        if (printReceipt) {
                            // lMsg is one PrintRcpt text reused for printing and for the email
                            // below. The paths that call PrintRcpt again build a fresh text.
                            String lMsg = getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                            String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
                            String CustMailId = "";
                            String goGreenStatus ="";
                            if (lCusNo != null && lCusNo.trim().length() > 0) {
                                String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                                if (lDataStr != null && lDataStr.length > 0) {
                                    CustMailId = lDataStr[1];
                                    goGreenStatus = lDataStr[3];
                                    _logger.debug("Go Green Status is: " + goGreenStatus);
                                }
                            }
                            // With isRecieptPrint false, the customer-email test changes nothing:
                            // both arms print lMsg without a dialog.
                            if (!getParent().isRecieptPrint()) {
                                if (!getParent().isCustomerEmailExists()) {
                                    posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                } else {
                                    posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                }
                            } else if (!getParent().isCustomerEmailExists()) {
                                posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                            } else if (goGreenStatus != null && goGreenStatus.trim().length() != 0
                                    && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()) {
                                CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
                                if (isCustomeEmail) {
                                    String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
                                    getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                    getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                                    getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                } else {
                                    posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                }
                            } else {
                                // Go-green status Y, a blank status, or N in a store without
                                // go-green all reach this prompt. Only OK_OPTION, which is 0 like
                                // yes, rebuilds the receipt on LPT1; any other answer prints lMsg.
                                CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                int answer = JOptionPane.NO_OPTION;
                                if (!parent.disableEmailReceipt) {
                                    answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                                }
                                if (answer == JOptionPane.OK_OPTION) {
                                    getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                    getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                                    getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                } else {
                                    posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                }
                            }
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
                    } 
                    //For Other than Cash
                    else if (PayMode != 1 && !(getParent().isPreventCheckPrint() && PayMode == 4)) {
                        // lMsg is the customer card copy. It is the text printed on most paths
                        // below and the text emailed at the end of this branch.
                        if (printReceipt) {
                            boolean lMailSent = false;
                            String lMsg = getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false);
                            String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
                            String CustMailId = "";
                            String goGreenStatus = "";
                            if (lCusNo != null && lCusNo.trim().length() > 0) {
                                String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                                if (lDataStr != null && lDataStr.length > 0) {
                                    CustMailId = lDataStr[1];
                                    goGreenStatus = lDataStr[3];
                                    _logger.debug("Go Green Status is: " + goGreenStatus);
                                }
                            }
                            //for credit
                            if (PayMode == 2 && getParent().isPreventCreditPrint()) {
                                if (!getParent().isRecieptPrint()) {
                                    if (!getParent().isCustomerEmailExists()) {
                                        posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                    } else {
                                        posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                    }
                                } else if (lCusNo.trim().length() == 0) {
                                    posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                } else if (!getParent().isCustomerEmailExists()) {
                                    posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                } else if (goGreenStatus != null && goGreenStatus.trim().length() != 0
                                        && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()) {
                                    CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                    boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
                                    if (isCustomeEmail) {
                                        String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
                                        getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                        // Between switching to LPT1 and restoring the port,
                                        // getReceiptStringCardPayment is called; its returned text
                                        // is not kept.
                                        getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false);
                                        getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                    } else {
                                        posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                    }
                                } else if (TransactionFactory.getInstance().getIsCRMBuilder()) {
                                    if (TransactionFactory.getInstance().getIsCRMBuilderYES_NO()) {
                                        getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                        getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false);
                                        getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                    } else {
                                        CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                        JOptionPane.showMessageDialog(JFrameParent.currentFrame, "Press ok for next copy once the Merchant Copy has printed! ");
                                        posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                    } 
                                } else {
                                    int answer = JOptionPane.NO_OPTION;
                                    if (!parent.disableEmailReceipt) {
                                        // Inside this pay-mode-2 branch the test always picks the
                                        // automatic yes, so no prompt appears. With email receipts
                                        // disabled the answer stays no and lMsg prints.
                                        if (PayMode != 8 && PayMode != 2) {
                                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                            answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                                        } else {
                                            answer = JOptionPane.YES_OPTION;
                                        }
                                    }
                                    if (answer == JOptionPane.OK_OPTION) {
                                        // Set PosPrinter Link
                                        getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                        getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false);
                                        getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                    } else {
                                        posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                    } 
                                }
                            } //for debit
                            else if (PayMode == 3 && getParent().isPreventDebitPrint()) {
                                // Debit mirrors the credit branch, except that its final arm has
                                // no CRM-answer step and no automatic yes. It always prompts about
                                // email when email receipts are allowed.
                                if (!getParent().isRecieptPrint()) {
                                    if (!getParent().isCustomerEmailExists()) {
                                        posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                    } else {
                                        posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                    }
                                } else if (lCusNo.trim().length() == 0) {
                                    posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                } else if (!getParent().isCustomerEmailExists()) {
                                    posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                } else if (goGreenStatus != null && goGreenStatus.trim().length() != 0
                                        && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()) {
                                    CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                    boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
                                    if (isCustomeEmail) {
                                        getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                        String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
                                        getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false);
                                        getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                    } else {
                                        posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                    }
                                } else {
                                    CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                    int answer = JOptionPane.NO_OPTION;
                                    if (!parent.disableEmailReceipt) {
                                        answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                                    }
                                    if (answer == JOptionPane.OK_OPTION) {
                                        // Set PosPrinter Link
                                        getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                        getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false);
                                        getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                    } else {
                                        posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                    }
                                }
                            } else {
                                // Remaining card modes print a merchant copy first, built with the
                                // cardholder and sequence number, unless TransactionFactory marks
                                // a debit card. Debit cards also skip every pause dialog, so their
                                // customer copy follows at once.
                                if (TransactionFactory.getInstance().getIsDebitCard() == false) {
                                    posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(1, getParent().taxOfTransaction, sCardHolder, sequenceNumber), true);
                                }
                                if (!getParent().isRecieptPrint()) {
                                    if (!getParent().isCustomerEmailExists()) {
                                        if (TransactionFactory.getInstance().getIsDebitCard() == false) {
                                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                            showMessageDialog("Press ok for next copy when Merchant Copy Printing is over! ");
                                        }
                                        posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, sCardHolder, sequenceNumber), true);
                                    } else {
                                        if (TransactionFactory.getInstance().getIsDebitCard() == false) {
                                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                            showMessageDialog("Press ok for next copy when Merchant Copy Printing is over! ");
                                        }
                                        posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, sCardHolder, sequenceNumber), true);
                                    }
                                } else if (lCusNo.trim().length() == 0) {
                                    if (TransactionFactory.getInstance().getIsDebitCard() == false) {
                                        CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                        showMessageDialog("Press ok for next copy when Merchant Copy Printing is over! ");
                                    }
                                    posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, sCardHolder, sequenceNumber), true);
                                } else if (!getParent().isCustomerEmailExists()) {
                                    posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, sCardHolder, sequenceNumber), true);
                                } else {
                                    // The go-green test here asks the transaction by customer
                                    // number instead of reading index 3 of getCustomerIDF.
                                    boolean goGreenStatusFlag = getParent().getRefundtransactionObj().getCustomerGoGreen(lCusNo);
                                    if (goGreenStatusFlag) {
                                        if (TransactionFactory.getInstance().getIsCRMBuilder()) {
                                            if (TransactionFactory.getInstance().getIsCRMBuilderYES_NO()) {                                                  
                                                // A CRM yes only switches and restores the port; no
                                                // customer copy prints on that path.
                                                getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                                getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                            } else {
                                                if (TransactionFactory.getInstance().getIsDebitCard() == false) {
                                                    CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                                    showMessageDialog("Press ok for next copy when Merchant Copy Printing is over!");
                                                }
                                                posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, sCardHolder, sequenceNumber), true);
                                            }
                                            // The CRM flag is reset once its answer has been used,
                                            // whichever way it went.
                                            TransactionFactory.getInstance().setIsCRMBuilder(false);
                                        } else {
                                            int answer = JOptionPane.NO_OPTION;
                                            if (!parent.disableEmailReceipt) {
                                                if (PayMode != 8 && PayMode != 2) {
                                                    CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                                    answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                                                } else {
                                                    answer = JOptionPane.YES_OPTION;
                                                }
                                            }
                                            if (answer == JOptionPane.OK_OPTION) {
                                                // Set PosPrinter Link
                                                getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                                getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                            } else {
                                                posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, sCardHolder, sequenceNumber), true);
                                            }
                                        }
                                    } else if (!goGreenStatusFlag && storeObj.isGoGreen()) {
                                        CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                        boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
                                        if (isCustomeEmail) {
                                            getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                            String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
                                            getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                        } else {
                                            posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, sCardHolder, sequenceNumber), true);
                                        }
                                    } else {
                                        if (TransactionFactory.getInstance().getIsDebitCard() == false) {
                                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                            showMessageDialog("Press ok for next copy when Merchant Copy Printing is over!");
                                        }
                                        posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, sCardHolder, sequenceNumber), true);
                                    }
                                }
                            }
                            // Digital receipts here are keyed by getTransactionNumber, which
                            // equals getRefundSaleTranno once the save has set it.
                            if (lCusNo != null && lCusNo.trim().length() > 0 && !parent.disableEmailReceipt) {
                                String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                                if (lDataStr != null && lDataStr.length > 0) {
                                    CustMailId = lDataStr[1];
                                    if (CustMailId != null && CustMailId.trim().length() > 0) {
                                        if (parent.isDigitalReceiptEnabled) {
                                            new POSTransactionsTableHandler().sendDigitalReceipt(getParent().getRefundtransactionObj().getTransactionNumber());
                                        } else {
                                            String lMessage = lMsg + "#" + CustMailId;
                                            Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "customermailtosend", "string", 5, 0L, lMessage.toString());
                                        }
                                        lMailSent = true;
                                    }
                                    new Thread(new SendVIPCustomerMailThread(lCusNo, String.valueOf(getParent().getRefundtransactionObj().getAmountPaid()))).start();
                                }
                            }
                        }
                    } 
                    //Cash pay Mode
                    else if (PayMode == 1) {
                        // For cash, CashDrawerSetting.openCDOnCashTxn selects
                        // printTextOnOtherThread; without it the same decisions print through
                        // printTextWithoutOpeningCDonOtherThread. Unlike the other arm, this one
                        // prints only when printReceipt is set.
                        if (CashDrawerSetting.openCDOnCashTxn) {
                            if (printReceipt) {
                                String lMsg = getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                                String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
                                String CustMailId = "";
                                String goGreenStatus = "";
                                if (lCusNo != null && lCusNo.trim().length() > 0) {
                                    String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                                    if (lDataStr != null && lDataStr.length > 0) {
                                        CustMailId = lDataStr[1];
                                        goGreenStatus = lDataStr[3];
                                        _logger.debug("Go Green Status is: " + goGreenStatus);
                                    }
                                }
                                if (!getParent().isRecieptPrint()) {
                                    if (!getParent().isCustomerEmailExists()) {
                                        posprinting.printTextOnOtherThread(lMsg, true);
                                    } else {
                                        posprinting.printTextOnOtherThread(lMsg, true);
                                    }
                                } else if (lCusNo.trim().length() == 0) {
                                    posprinting.printTextOnOtherThread(lMsg, true);
                                } else if (!getParent().isCustomerEmailExists()) {
                                    posprinting.printTextOnOtherThread(lMsg, true);
                                } else if (goGreenStatus != null && goGreenStatus.trim().length() != 0
                                        && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()) {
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
                                    // Go-green Y, a blank status, or N in a store without go-green
                                    // all reach this prompt. Cash has no CRM-answer step.
                                    CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                    int answer = JOptionPane.NO_OPTION;
                                    if (!parent.disableEmailReceipt) {
                                        answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                                    }
                                    if (answer == JOptionPane.OK_OPTION) {
                                        // Set PosPrinter Link
                                        getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                        getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                                        getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                    } else {
                                        posprinting.printTextOnOtherThread(lMsg, true);
                                    }
                                }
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
                        } 
                        else if (printReceipt) {
                            String lMsg = getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                            String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
                            String CustMailId = "";
                            String goGreenStatus = "";
                            if (lCusNo != null && lCusNo.trim().length() > 0) {
                                String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                                if (lDataStr != null && lDataStr.length > 0) {
                                    CustMailId = lDataStr[1];
                                    goGreenStatus = lDataStr[3];
                                    _logger.debug("Go Green Status is: " + goGreenStatus);
                                }
                            }
                            if (!getParent().isRecieptPrint()) {
                                posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                            } else if (lCusNo.trim().length() == 0) {
                                posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                            } else if (!getParent().isCustomerEmailExists()) {
                                posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                            } else if (goGreenStatus != null && goGreenStatus.trim().length() != 0
                                    && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()) {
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
                                CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                int answer = JOptionPane.NO_OPTION;
                                if (!parent.disableEmailReceipt) {
                                    answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                                }
                                if (answer == JOptionPane.OK_OPTION) {
                                    // Set PosPrinter Link
                                    getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                    getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                                    getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                } else {
                                    posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                                } 
                            }
                            //send mail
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
                    } 
                    else if (printReceipt) {
                        // Reached only for pay mode 4 while check printing is prevented. The
                        // receipt prints without opening the cash drawer.
                        String lMsg = getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                        String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
                        String CustMailId = "";
                        String goGreenStatus = "";
                        if (lCusNo != null && lCusNo.trim().length() > 0) {
                            String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                            if (lDataStr != null && lDataStr.length > 0) {
                                CustMailId = lDataStr[1];
                                goGreenStatus = lDataStr[3];
                                _logger.debug("Go Green Status is: " + goGreenStatus);
                            }
                        }
                        if (!getParent().isRecieptPrint()) {
                            if (!getParent().isCustomerEmailExists()) {
                                posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                            } else {
                                posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                            }
                        } else if (lCusNo.trim().length() == 0) {
                            posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                        } else if (!getParent().isCustomerEmailExists()) {
                            posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                        } else if (goGreenStatus != null && goGreenStatus.trim().length() != 0
                                && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()) {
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
                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                            int answer = JOptionPane.NO_OPTION;
                            if (!parent.disableEmailReceipt) {
                                answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                            }
                            if (answer == JOptionPane.OK_OPTION) {
                                // Set PosPrinter Link
                                getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                                getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                            } else {
                                posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                            }
                        }
                        //send mail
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
                    // openCD follows every successful refund with printOnSave on, whichever branch
                    // ran and whether or not printReceipt was set.
                    getParent().openCD(posprinting, PayMode);
                }
            }
        } catch (Exception e) {
            // Errors after the save are logged, and the method still returns the save result, so a
            // printing failure does not mark the refund as failed.
            _logger.error(e.getMessage(),e);
        }
        return _lresult;
    }

	/**
	 * Two-tender refund. The transaction is stored with pay mode 6 and gets two tender records:
	 * the first for Paymode2 with CashAmount, the second for PayMode with AmountPaid, both with
	 * their signs unchanged. It saves and prints itself without a CRM step: a main receipt first,
	 * then extra per-tender copies.
	 */
	public boolean SaveSaleRefund(Integer PayMode, Double AmountPaid, String ReferenceNumber, String AuthCode,
			String CardNumber, Double CashAmount, String Issuer, String Paymode2, String sCardHolder,
			String sequenceNumber, String ExcTransactionNo, boolean printReceipt) {
		getParent().splitJTableItems();
		boolean _lresult = false;
		double unitCost = 0;
		boolean isPackageItem = false;
		try {
			int i = 0;
			UserManagement userMgt = null;
			userMgt = UserManagement.getInstance();
			getParent().setRefundtransactionObj(new POSTransaction());
			getParent().getRefundtransactionObj().setEmployeeID(Integer.parseInt(userMgt.getEmployeeID()));
			getParent().getRefundtransactionObj().setPOSID(Integer.parseInt(userMgt.getRegisterID()));
			getParent().getRefundtransactionObj().setTransactionID(1);
			getParent().getRefundtransactionObj().setTransactionNumber("1");
			getParent().getRefundtransactionObj().setTransactionType(2);
			getParent().getRefundtransactionObj().setRemarks("Refund");
			getParent().getRefundtransactionObj().setCustomerID(getParent().jTextFieldCustomerID.getText());
			// Pay mode 6 goes on the transaction while the individual modes go on the two tenders;
			// the list-based overload does the same.
			getParent().getRefundtransactionObj().setPayModeID(6);
			getParent().getRefundtransactionObj().setTaxID("");
			getParent().getRefundtransactionObj().setTotalTax(getParent().TotalTaxRefund);
			getParent().getRefundtransactionObj().setTotalDiscount(getParent().DiscountRefund);
			getParent().getRefundtransactionObj().setComment(getParent().jTextComment.getText());
			getParent().getRefundtransactionObj().setTotalAmount(getParent().NetTotalRefund);
			// AmountPaid holds the cash part only when Paymode2 parses to 1, made non-positive:
			// 7.25 becomes -7.25. Any other second mode stores 0. A non-numeric Paymode2 throws,
			// and nothing is saved.
			if (Integer.parseInt(Paymode2) == 1) {
				if (CashAmount < 0.0) {
					getParent().getRefundtransactionObj().setAmountPaid(CashAmount);
				} else {
					getParent().getRefundtransactionObj().setAmountPaid(CashAmount * -1.0);
				}
			} else {
				getParent().getRefundtransactionObj().setAmountPaid(0.0);
			}
			getParent().getRefundtransactionObj()
					.setReferenceDocumentNumber(getParent().jTextFieldReferenceNumber.getText());
			getParent().getRefundtransactionObj().setRoyalty(Double.parseDouble("0"));
			getParent().getRefundtransactionObj().setTaxExempt(getParent().jCheckBoxTaxExempt.isSelected());
			getParent().getRefundtransactionObj().setDiscountReasonID("");
			getParent().getRefundtransactionObj().setDiscountAmount(0.0);
			getParent().getRefundtransactionObj().setCommission(Double.parseDouble("0"));
			getParent().getRefundtransactionObj().setRefundReasons(getParent().getRefundReasonsID());
			Item item = new Item();
			ArrayList aList = item.getPackageItemDetails();
			ArrayList<String> aSubListPackageId = new ArrayList<String>();
			if (aList != null)
				for (int ii = 0; ii < aList.size(); ii++) {
					if (!aSubListPackageId.contains(((String[]) aList.get(ii))[0]))
						aSubListPackageId.add(((String[]) aList.get(ii))[0]);
				}

			for (; i < getParent().getTableRefund().getRowCount(); i++) {
				POSTransactionsItemDetails objPOSTransactionsItemDetails = new POSTransactionsItemDetails();
				objPOSTransactionsItemDetails
						.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
				objPOSTransactionsItemDetails.setItemSrl(i + 1);
				ArrayList tempArrayList = null;
				ArrayList packagedItemList = new ArrayList();
				ArrayList subPackageList = new ArrayList();
				String[] packagedItemStringArr = null;
				double totalPackageRateActual = 0;

				if (aSubListPackageId.contains(getParent().getTableRefund().getValueAt(i, 3).toString())) {
					for (int ii = 0; ii < aList.size(); ii++) {
						if (((String[]) aList.get(ii))[0]
								.equals(getParent().getTableRefund().getValueAt(i, 3).toString())) {
							subPackageList.add((String[]) aList.get(ii));
							tempArrayList = new ArrayList();
							tempArrayList = item.getItemIDDetails(((String[]) aList.get(ii))[2]);
							packagedItemStringArr = new String[3];
							packagedItemStringArr[0] = ((String[]) tempArrayList.get(0))[0];
							packagedItemStringArr[1] = ((String[]) tempArrayList.get(0))[2];
							packagedItemStringArr[2] = ((String[]) tempArrayList.get(0))[11];
							packagedItemList.add(packagedItemStringArr);
							totalPackageRateActual += Double.parseDouble(((String[]) aList.get(ii))[3])
									* Double.parseDouble(packagedItemStringArr[1])
									* Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString());
							packagedItemStringArr = null;
							tempArrayList = null;
						}
					}
					unitCost = 0.0;
					for (int pil = 0; pil < packagedItemList.size(); pil++) {
						isPackageItem = true;
						POSTransactionsPackageItemDetails objPOSTransactionsPackageItemDetails = new POSTransactionsPackageItemDetails();

						double itemQuantity = 0.0;
						itemQuantity = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString())
								* Double.parseDouble(((String[]) subPackageList.get(pil))[3]);
						double fraction = 0;
						double itemRate = 0.0;
						double itemTax = 0.0;
						double itemDiscount = 0.0;

						String itemCost = null;

						fraction = Double.valueOf(
								Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString())
										/ totalPackageRateActual);
						itemRate = Double.valueOf(
								fraction * Double.parseDouble(((String[]) packagedItemList.get(pil))[1]));

						itemCost = ((String[]) packagedItemList.get(pil))[2];
						itemTax = Double.valueOf((Double.parseDouble(getParent().getTableRefund().getValueAt(i, 14)
								.toString()))
								/ ((Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString()))
										* (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5)
												.toString())))
								* (itemRate * itemQuantity)
								* (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString())));
						itemDiscount = Double.valueOf((Double.parseDouble(getParent().getTableRefund().getValueAt(i, 13)
								.toString()))
								/ ((Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString()))
										* (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5)
												.toString())))
								* (itemRate * itemQuantity)
								* (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString())));

						objPOSTransactionsPackageItemDetails.setTransactionNumber(
								getParent().getRefundtransactionObj().getTransactionNumber());
						objPOSTransactionsPackageItemDetails
								.setItemID(((String[]) packagedItemList.get(pil))[0]);
						objPOSTransactionsPackageItemDetails.setQuantity(itemQuantity);
						objPOSTransactionsPackageItemDetails
								.setRate(Double.parseDouble(((String[]) packagedItemList.get(pil))[1]));
						objPOSTransactionsPackageItemDetails
								.setDiscountID(getParent().getTableRefund().getValueAt(i, 6).toString());
						objPOSTransactionsPackageItemDetails.setDiscount(itemDiscount);
						objPOSTransactionsPackageItemDetails
								.setTaxID(getParent().getTableRefund().getValueAt(i, 8).toString());
						objPOSTransactionsPackageItemDetails.setTax(itemTax);
						objPOSTransactionsPackageItemDetails.setRemarks("");
						objPOSTransactionsPackageItemDetails.setManipulatedRate(itemRate);
						objPOSTransactionsPackageItemDetails.setItemSrl(i + 1);
						objPOSTransactionsPackageItemDetails
								.setPackageID(getParent().getTableRefund().getValueAt(i, 3).toString());
						getParent().getRefundtransactionObj().getTransactionPackageItems()
								.add(objPOSTransactionsPackageItemDetails);
						// The unit cost is set after the record has been added to the list. It is
						// the same object, so the saved record still carries it.
						objPOSTransactionsPackageItemDetails.setUnitCost(itemCost);
						unitCost += Double.parseDouble(itemCost) * -itemQuantity;
					}
				}

				objPOSTransactionsItemDetails
						.setItemID(Miscellaneous.allowSpclChars(getParent().getTableRefund().getValueAt(i, 3).toString()));

					// Quantity and rate drop their first character when the text contains a minus,
					// as in the second overload: -3 is stored as 3.
					if(getParent().getTableRefund().getValueAt(i, 5) !=null && getParent().getTableRefund().getValueAt(i, 5).toString().contains("-")){
						objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString().substring(1)));
					}else{
	                    objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()));
					}
					if(getParent().getTableRefund().getValueAt(i, 4) !=null && getParent().getTableRefund().getValueAt(i, 4).toString().contains("-")){
						objPOSTransactionsItemDetails.setRate(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString().substring(1)));
					}else{
						objPOSTransactionsItemDetails.setRate(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString()));
					}

				// The discount is made positive and reduced by the positive coupon when there is
				// one: -5 and -2 give 5 − 2 = 3, while -5 with coupon 0 stays 5.
				double totalPOSDis = Double
						.parseDouble(getParent().getTableRefund().getValueAt(i, 13).toString());
				if (totalPOSDis < 0) {

					totalPOSDis = (Double
							.parseDouble(getParent().getTableRefund().getValueAt(i, 13).toString()) * -1);
				}
				double coupanDiscount = Double
						.parseDouble(getParent().getTableRefund().getValueAt(i, 18).toString());
				if (coupanDiscount < 0) {

					coupanDiscount = (Double
							.parseDouble(getParent().getTableRefund().getValueAt(i, 18).toString()) * -1);
				}
				
				if (coupanDiscount > 0) {
					totalPOSDis = totalPOSDis - coupanDiscount;
				}	
				
				objPOSTransactionsItemDetails.setCoupanDiscount(coupanDiscount);
				objPOSTransactionsItemDetails
						.setCoupanID(getParent().getTableRefund().getValueAt(i, 17).toString());			
				
				objPOSTransactionsItemDetails.setDiscount(totalPOSDis);
				
				objPOSTransactionsItemDetails
						.setDiscountID(getParent().getTableRefund().getValueAt(i, 6).toString());
				objPOSTransactionsItemDetails
						.setTaxID(getParent().getTableRefund().getValueAt(i, 8).toString());
				if (getParent().getTableRefund().getValueAt(i, 25).toString().length() > 0) {
					objPOSTransactionsItemDetails
							.setTaxRate1(Double.parseDouble(getParent().taxDecimalformat
									.format(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 25).toString()))));
				} else {
					objPOSTransactionsItemDetails.setTaxRate1(Double.parseDouble(getParent().decimalformat.format(0.0)));
				}
				if (getParent().getTableRefund().getValueAt(i, 26).toString().length() > 0) {
					objPOSTransactionsItemDetails
							.setTaxRate2(Double.parseDouble(getParent().taxDecimalformat
									.format(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 26).toString()))));
				} else {
					objPOSTransactionsItemDetails.setTaxRate2(Double.parseDouble(getParent().decimalformat.format(0.0)));
				}
				objPOSTransactionsItemDetails
						.setTax(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 14).toString()));
				objPOSTransactionsItemDetails
						.setItemtotal(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 16).toString()));
				objPOSTransactionsItemDetails.setRemarks("Refund");
				if (!isPackageItem)
					objPOSTransactionsItemDetails
							.setUnitcostprice(String.valueOf(rounding.round(Double.parseDouble(getParent().getTableRefund()
									.getValueAt(i, 20).toString()), JFrameExchangeSale.lRounding)));
				else
					objPOSTransactionsItemDetails
							.setUnitcostprice(String.valueOf(rounding.round(unitCost, JFrameExchangeSale.lRounding)));
				
				objPOSTransactionsItemDetails.setItemSerialNumber(getSerialNumberList().get(new Integer(i)) + "");
				getParent().getRefundtransactionObj().getTransactionItems().add(objPOSTransactionsItemDetails);
			}
			// The list keeps the two tenders in the order they are added, so the extra-copy loop
			// after printing visits the Paymode2 tender first.
			ArrayList<POSTransactionsSplitTenderDetails> lSplitTenderDetailsList = new ArrayList<POSTransactionsSplitTenderDetails>();
			// Generating Two Entries for PayMode
			// Pay mode
			// Return Pay mode
			POSTransactionsSplitTenderDetails objPOSTransactionsSplitTenderDetails = new POSTransactionsSplitTenderDetails();
			objPOSTransactionsSplitTenderDetails
					.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
			objPOSTransactionsSplitTenderDetails.setPayModeID(Integer.parseInt(Paymode2));
			objPOSTransactionsSplitTenderDetails.setAmount(CashAmount);
			if (Integer.parseInt(Paymode2) == 7) {
				objPOSTransactionsSplitTenderDetails.setReferenceNumber(getParent().selectedCouponId);
			} else {
				objPOSTransactionsSplitTenderDetails.setReferenceNumber(ReferenceNumber);
			}
			objPOSTransactionsSplitTenderDetails.setAuthCode("");
			// Only the last four characters of the frame's gift card number are kept: a
			// 16-character number keeps its last 4, a 3-character one stays whole. The field is
			// then cleared, so the next refund cannot reuse it.
			if(getParent().giftCardNumber!=null && getParent().giftCardNumber.length()>0) {
				if(getParent().giftCardNumber.length()>4) {
					objPOSTransactionsSplitTenderDetails.setCardNumber(getParent().giftCardNumber.substring(getParent().giftCardNumber.length()-4));
				} else {
					objPOSTransactionsSplitTenderDetails.setCardNumber(getParent().giftCardNumber);
				}
				getParent().giftCardNumber = null;
			} else {
				objPOSTransactionsSplitTenderDetails.setCardNumber("");
			}

			// The issuer text is Check for 4, Gift for 5 and empty for 1. Any other Paymode2
			// leaves it null.
			String referenceIssuer = null;
			if (Paymode2.equals("1")) {
				referenceIssuer = "";
			} else if (Paymode2.equals("4")) {
				referenceIssuer = "Check";
			} else if (Paymode2.equals("5")) {
				referenceIssuer = "Gift";
			}

			objPOSTransactionsSplitTenderDetails.setIssuer(referenceIssuer);
			getParent().getRefundtransactionObj().getTransactionSplitTenderItems()
					.add(objPOSTransactionsSplitTenderDetails);
			lSplitTenderDetailsList.add(objPOSTransactionsSplitTenderDetails);

			objPOSTransactionsSplitTenderDetails = new POSTransactionsSplitTenderDetails();
			objPOSTransactionsSplitTenderDetails
					.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
			objPOSTransactionsSplitTenderDetails.setPayModeID(PayMode);
			objPOSTransactionsSplitTenderDetails.setAmount(AmountPaid);
			if (PayMode == 7) {
				objPOSTransactionsSplitTenderDetails.setReferenceNumber(getParent().selectedCouponId);
			} else {
				objPOSTransactionsSplitTenderDetails.setReferenceNumber(ReferenceNumber);
			}
			objPOSTransactionsSplitTenderDetails.setAuthCode(AuthCode);
			objPOSTransactionsSplitTenderDetails.setCardNumber(CardNumber);
			objPOSTransactionsSplitTenderDetails.setIssuer(Issuer);
			getParent().getRefundtransactionObj().getTransactionSplitTenderItems()
					.add(objPOSTransactionsSplitTenderDetails);
			lSplitTenderDetailsList.add(objPOSTransactionsSplitTenderDetails);
			
			getParent().getRefundtransactionObj().setExchTrasactionno(ExcTransactionNo);
			
			// This overload saves directly. After it only the refund number and grand total are
			// updated: no item-table repair, loyalty update or related-items clearing runs here.
			_lresult = getParent().getRefundtransactionObj().save();

			if (_lresult) {
				getParent().setRefundSaleTranno(getParent().getRefundtransactionObj().getTransactionNumber());
				InstallSetup.getGrossGrandTotal();
			}

			// printReceipt

			if (_lresult && getParent().printOnSave) {
				PrintReportString posprinting = new PrintReportString();
				boolean flagPreventVerif = false;
				boolean first = true;
				java.util.ArrayList dataList = null;
				String preventVerification = null;

				// When ActivePaymentGateway equals the literal tested here, the
				// AuthorizedotnetSettingsTableHandler rows are used. Their first row is replaced
				// by a five-column row [col0, 1, 1, col1, col2] appended at the end; with one row,
				// that becomes the only row. Other gateways use the
				// PCChargeTransactionsTableHandler rows unchanged, which need at least five
				// columns for the reads below.
				if (getParent().ActivePaymentGateway.equals("AUTH.NET")) {
					AuthorizedotnetSettingsTableHandler tableHandler = AuthorizedotnetSettingsTableHandler
							.getInstance();
					dataList = tableHandler.preventVerification();
					if (dataList != null && dataList.size() > 0) {
						String data[] = (String[]) dataList.get(0);
						dataList.remove(0);
						String[] Arr = new String[5];
						Arr[0] = data[0];
						Arr[1] = "1";
						Arr[2] = "1";
						Arr[3] = data[1];
						Arr[4] = data[2];
						dataList.add(Arr);
					}
				} else {
					PCChargeTransactionsTableHandler tableHandler = PCChargeTransactionsTableHandler
							.getInstance();
					dataList = tableHandler.preventVerification();
				}

				POSTransactionsSplitTenderDetails lDetails = null;
				String cardType = null;
				int payModeId = 0;
				payModeId = Integer.parseInt(Paymode2);
				// If either tender's pay mode opens the drawer for splits, the main receipt prints
				// through printTextOnOtherThread; otherwise through
				// printTextWithoutOpeningCDonOtherThread. The main receipt prints whatever
				// printReceipt is.
				if (getParent().openCDForSplit(PayMode) || getParent().openCDForSplit(payModeId)) {
					String lCusNo=getParent().jTextFieldCustomerID.getText().toString();
					String CustMailId="";
					String goGreenStatus="";
					if(lCusNo!=null && lCusNo.trim().length()>0){
						String[] lDataStr=getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());

						if(lDataStr!=null && lDataStr.length>0){
							CustMailId = lDataStr[1];
							goGreenStatus = lDataStr[3];
							_logger.debug("Go Green Status is: "+goGreenStatus);
						}
					}
					_logger.debug("Opening cash drawer on split sales");
					// Without isRecieptPrint, or for a customer without email, the receipt simply
					// prints. Each arm builds the text with a new PrintRcpt call rather than
					// reusing one string.
					if(!getParent().isRecieptPrint()){
						if(!getParent().isCustomerEmailExists()){
							posprinting.printTextOnOtherThread(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), true);

						}else {
							posprinting.printTextOnOtherThread(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), true);
						}
					}else{
						if(!getParent().isCustomerEmailExists()){
							posprinting.printTextOnOtherThread(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), true);

						}else{
							//GoGreen Changes
							if(goGreenStatus != null && goGreenStatus.trim().length()!=0 && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()){
								CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
								boolean isCustomeEmail=TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
								if(isCustomeEmail){
									getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
									String CustMailIdcopy=JFrameCustomerModifyEmail.modifyCustomerEmailID;
									getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
								}else{
									posprinting.printTextOnOtherThread(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), true);
								}
							}
							else{
								// For any other customer a confirm dialog decides. Yes, value 0,
								// switches the port and mails the freshly built receipt through
								// mailRefundReceipt. Any other answer, or disabled email receipts,
								// prints it.
								CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
								int answer = JOptionPane.NO_OPTION;
								if (!SaveRefundTransaction.parent.disableEmailReceipt) {
									answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame,
											"The receipt will be emailed to the customer.");
								}
								if(answer == JOptionPane.YES_OPTION) {
									getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
									getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
									mailRefundReceipt(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), CustMailId);
								}else{
									posprinting.printTextOnOtherThread(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), true);
								}
							}
						}
					}
										
				} else { 

					String lCusNo=getParent().jTextFieldCustomerID.getText().toString();
					String CustMailId="";
					String goGreenStatus="";
					if(lCusNo!=null && lCusNo.trim().length()>0){
						String[] lDataStr=getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());

						if(lDataStr!=null && lDataStr.length>0){
							CustMailId = lDataStr[1];
							goGreenStatus = lDataStr[3];
							_logger.debug("Go Green Status is: "+goGreenStatus);
						}
					}
					// Same decision tree as the drawer branch, with every print going through
					// printTextWithoutOpeningCDonOtherThread.
					if(!getParent().isRecieptPrint()){
						if(!getParent().isCustomerEmailExists()){
							posprinting.printTextWithoutOpeningCDonOtherThread(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), true);

						}else{
							posprinting.printTextWithoutOpeningCDonOtherThread(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), true);
						}
					}else{
						if(!getParent().isCustomerEmailExists()){
							posprinting.printTextWithoutOpeningCDonOtherThread(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), true);
						}else{
							//GoGreen Changes
							if(goGreenStatus != null && goGreenStatus.trim().length()!=0 && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()){
								CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
								boolean isCustomeEmail=TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
								if(isCustomeEmail){
									getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
									String CustMailIdcopy=JFrameCustomerModifyEmail.modifyCustomerEmailID;
									getParent().getRefundtransactionObj().printerPortFromHardwareSettings();

								}else{
									posprinting.printTextWithoutOpeningCDonOtherThread(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), true);
								}
							}
							else{
								CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
								int answer = JOptionPane.NO_OPTION;
								if (!SaveRefundTransaction.parent.disableEmailReceipt) {
									answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame,
											"The receipt will be emailed to the customer.");
								}
								if(answer == JOptionPane.YES_OPTION){
									getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
									getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
									mailRefundReceipt(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), CustMailId);
								}else{
									posprinting.printTextWithoutOpeningCDonOtherThread(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), true);
								}
							}
						}
					}


				}
				// Extra copies go to tenders in list order, the Paymode2 tender first. Only pay
				// modes 2 to 5 qualify, and each reads its flag from the last dataList row at
				// index 3, 4, 1 and 2 respectively. Under the reshaped gateway rows, modes 4 and 5
				// therefore read 1.
				payModeId = 0;

				for (int lCnt = 0; lCnt < lSplitTenderDetailsList.size(); lCnt++) {
					lDetails = lSplitTenderDetailsList.get(lCnt);
					cardType = lDetails.getIssuer();
					payModeId = lDetails.getPayModeID();

					if ((payModeId != 0 && payModeId != 1)
							&& (payModeId == 2 || payModeId == 3 || payModeId == 4 || payModeId == 5)) {
						if (payModeId == 5) {
							if (dataList != null) {
								for (Iterator it = dataList.iterator(); it.hasNext();) {
									String data[] = (String[]) it.next();
									preventVerification = data[2];

								}
							}
							// A value of 1 sets flagPreventVerif, and that tender's extra copy is
							// skipped.
							if ("1".equals(preventVerification)) {
								flagPreventVerif = true;
							}
						} else if (payModeId == 4) {
							if (dataList != null) {
								for (Iterator it = dataList.iterator(); it.hasNext();) {
									String data[] = (String[]) it.next();
									preventVerification = data[1];

								}
							}
							if ("1".equals(preventVerification)) {
								flagPreventVerif = true;
							}
						} else if (payModeId == 2) {
							if (dataList != null) {
								for (Iterator it = dataList.iterator(); it.hasNext();) {
									String data[] = (String[]) it.next();
									preventVerification = data[3];

								}
							}
							if ("1".equals(preventVerification)) {
								flagPreventVerif = true;
							}
						} else if (payModeId == 3) {
							if (dataList != null) {
								for (Iterator it = dataList.iterator(); it.hasNext();) {
									String data[] = (String[]) it.next();
									preventVerification = data[4];

								}
							}
							if ("1".equals(preventVerification)) {
								flagPreventVerif = true;
							}
						}
						// The first qualifying tender shows a single pause dialog, even when
						// printReceipt is false and nothing is printed. Each copy uses PrintRcpt
						// with the tender record and the cardholder.
						if (!flagPreventVerif) {
							if (first) {
								first = false;
								CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
								showMessageDialog("Press ok for next copy when " + "Customer Copy Printing is over! ");
							}
							
							if(printReceipt){
								posprinting.printTextWithoutOpeningCDonOtherThread(getParent().getRefundtransactionObj()
										.PrintRcpt(lDetails, getParent().taxOfTransaction, sCardHolder), true );
							}
							
						}
						// The flag is reset per tender. A null dataList leaves preventVerification
						// null, so no tender is treated as prevented.
						flagPreventVerif = false;
					}
				}

			}

		} catch (Exception e) {

			_logger.error(" Exception Normalsale : SaveSale(6)  ", e);

		}
		getParent().chk = 1;
		getParent().rownos.clear();
		if (_lresult && (null == ExcTransactionNo || "".equals(ExcTransactionNo))) {
			PrintReportString.printAdditionalReceipt(getParent());
		}
		return _lresult;
	}
	/**
	 * Refund with a caller-built list of tenders. It derives print flags from the tenders' issuers
	 * and the gateway settings, fills the transaction from the refund table, and rewrites the
	 * tender records themselves for storage. Saving and printing are then handed to
	 * printSplitRefundTransaction.
	 */
	public boolean SaveSaleRefund(ArrayList<POSTransactionsSplitTenderDetails> pSplitTenderDetailsList,String sCardHolder,String sequenceNumber,String ExcTransactionNo, boolean printReceipt,POSTransactionsSplitTenderDetails pSplitTxnObj,POSTransaction pTxnObj) {
		getParent().splitJTableItems();
		boolean _lresult=false;
		String payCardType="";
		boolean creditFlag=false;
		boolean giftFlag=false;
		boolean mulCreditcardFlag=false;
		boolean flagPreventVerification = true;
		double unitCost=0.00;  // variables for adding the itemunitcost
		boolean isPackageItem=false; // flag whether the package item is in the list of items
		ArrayList validateCardField=new ArrayList();
		ArrayList validateGiftField=new ArrayList();
		ArrayList issuer=new ArrayList();
		ArrayList creditCardArr=new ArrayList();
				try{
					UserManagement userMgt = null;
					userMgt = UserManagement.getInstance();
					AuthorizeDotNetTransactionsTableHandler ADNT = null;
					PCChargeTransactionsTableHandler pcchargetablehandler=null;
					// Any gateway other than PCCHARGE, or none, uses the Authorize.Net handler.
					String paymentgateway=Constants.posConnectionDetails.getProperty("payment.gateway");
					ArrayList validateCardInfo=null;
					 if("PCCHARGE".equalsIgnoreCase(paymentgateway))
					 {
						 pcchargetablehandler = PCChargeTransactionsTableHandler.getInstance();
						 validateCardInfo = pcchargetablehandler.preventVerification();
					 }
					 else
					 {
						 ADNT = AuthorizeDotNetTransactionsTableHandler.getInstance();
				  	     validateCardInfo=ADNT.preventVerification(getParent().ActivePaymentGateway);
					 }
					UserManagement management = userMgt;
					String storeId = Integer.toString(UserManagement.getStoreId());
					String terminalRegister=userMgt.getRegisterID();
					TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
					ArrayList validateGiftCardInfo=tb.executeQuery("select validategift from stssettings where storeid = "+storeId);
									
					
					if(pSplitTenderDetailsList !=null){
						for(int i=0;i<pSplitTenderDetailsList.size();i++){
							issuer.add(pSplitTenderDetailsList.get(i).getIssuer());
						}
					}
					// creditCardArr collects every issuer other than Gift, Cash or empty, ignoring
					// case. A second such tender sets mulCreditcardFlag, which splits credit
					// printing into separately built copy 1 and copy 2 receipts. A null issuer
					// throws here and ends the save in the catch.
					for(int i=0;i<issuer.size();i++){
						if(!((String)issuer.get(i)).equalsIgnoreCase("Gift") && !((String)issuer.get(i)).equalsIgnoreCase("Cash") && !((String)issuer.get(i)).equalsIgnoreCase("")){
							creditCardArr.add(issuer.get(i));
							if(creditCardArr!=null && creditCardArr.size()>1){
								mulCreditcardFlag=true;
							}
						}
					}
					// Column 1 of each gateway settings row goes into validateCardField, and only
					// its first entry is tested below. A card tender with no settings rows throws
					// IndexOutOfBoundsException.
					if(validateCardInfo !=null){
							for(int i=0;i<validateCardInfo.size();i++){
								validateCardField.add(((String[])validateCardInfo.get(i))[1]);
							}
					}	
					if(validateGiftCardInfo != null && validateGiftCardInfo.size() >0){
						for(int i=0;i<validateGiftCardInfo.size();i++){
							getLogger().debug("Index gift card is "+i);
							validateGiftField.add(((String[])validateGiftCardInfo.get(i))[0]);
						}
					}
					
					
					// creditFlag is set when any card tender exists and the first settings value
					// is 0. flagPreventVerification starts true and each assignment keeps it true,
					// so the printing method receives true from here.
					if(validateCardField !=null && issuer !=null){
						for(int i=0;i<issuer.size();i++){
							if(!((String)issuer.get(i)).equalsIgnoreCase("Gift") && !((String)issuer.get(i)).equalsIgnoreCase("Cash") && !((String)issuer.get(i)).equalsIgnoreCase("")){
								if((((String)validateCardField.get(0)).equals("0"))){
									flagPreventVerification = true;
									creditFlag = true;
								}
							}
						}
					}
					
					// validateGiftField is always a list here, so giftFlag follows the issuers
					// alone. contains is exact and case-sensitive, unlike the ignore-case tests
					// above, so an issuer written as gift does not set it.
					if(validateGiftField !=null && issuer !=null){
						if((issuer.contains("Gift"))){
							flagPreventVerification = true;
							giftFlag = true;
						}
					}
					// When several gift tenders exist, the last one's balance is kept for the gift
					// receipt.
					String strGiftCardBalance="";
					if(pSplitTenderDetailsList !=null){
						for(int i=0;i<pSplitTenderDetailsList.size();i++){
							if(pSplitTenderDetailsList.get(i).getIssuer().equalsIgnoreCase("Gift")){
								strGiftCardBalance = pSplitTenderDetailsList.get(i).getGiftCardBalance(); 
							}
								
						}
					}
					
					// mode starts at 2 and is overwritten by each loop over the tenders. An empty
					// list leaves it 2 for the cash-drawer call.
					int i=0,mode=2;
					boolean flagCash=false;
					POSTransactionsSplitTenderDetails lPOSTransactionsSplitTenderDetails = null;
					String amount=null;
					getParent().setRefundtransactionObj(new POSTransaction());			
					getParent().getRefundtransactionObj().setEmployeeID(Integer.parseInt(userMgt.getEmployeeID()));
					getParent().getRefundtransactionObj().setPOSID(Integer.parseInt(userMgt.getRegisterID()));				
					getParent().getRefundtransactionObj().setTransactionID(1);
					getParent().getRefundtransactionObj().setTransactionNumber("1");					
					getParent().getRefundtransactionObj().setTransactionType(2);					
					getParent().getRefundtransactionObj().setRemarks("Refund");
					getParent().getRefundtransactionObj().setCustomerID(getParent().jTextFieldCustomerID.getText());				
					getParent().getRefundtransactionObj().setPayModeID(6);
					getParent().getRefundtransactionObj().setTaxID("");
					getParent().getRefundtransactionObj().setComment(getParent().jTextComment.getText());
					getParent().getRefundtransactionObj().setTotalTax(getParent().TotalTaxRefund);
					getParent().getRefundtransactionObj().setTotalDiscount(getParent().DiscountRefund);
					getParent().getRefundtransactionObj().setTotalAmount(getParent().NetTotalRefund);
					// AmountPaid comes from the first tender, in list order, whose mode is 1, 99,
					// 8 or 11; later tenders are not examined. With no match, it is set to 0
					// below.
					for(int lCnt = 0; lCnt < pSplitTenderDetailsList.size(); lCnt++)
					{
						flagCash = false;
						lPOSTransactionsSplitTenderDetails = pSplitTenderDetailsList.get(lCnt);
						mode = lPOSTransactionsSplitTenderDetails.getPayModeID();
						 // sCardHolder doubles as a caller tag here. With JFrameRefund, a cash
						 // tender stores a positive amount paid, and its own amount is overwritten
						 // with the net total made non-positive: a net of 12.5 or -12.5 both give
						 // -12.5, which is later stored as 12.5.
						 if(mode == 1 &&  sCardHolder.equals("JFrameRefund")){
							
							if(lPOSTransactionsSplitTenderDetails.getAmount() < 0.00)
							{
								getParent().getRefundtransactionObj().setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount() * -1);
						    }
							else
							{
								getParent().getRefundtransactionObj().setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount());
						    }
							if(Double.parseDouble(getParent().jTextFieldNetTotal.getText().toString())<0.00){
								lPOSTransactionsSplitTenderDetails.setAmount(Double.parseDouble(getParent().jTextFieldNetTotal.getText().toString()));
							}
							else{
								lPOSTransactionsSplitTenderDetails.setAmount(0 - Double.parseDouble(getParent().jTextFieldNetTotal.getText().toString()));
							}
							flagCash = true;
								break;
						}
						else if(mode == 99)
						{
							// Mode 99 keeps its amount exactly as given. The tender loop below
							// skips mode 99, so it sets the amount paid without being stored as a
							// tender.
							getParent().getRefundtransactionObj().setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount());
							flagCash = true;
							break;
						}
						else if(mode == 1){
							// Modes 1, 8 and 11 store a non-positive amount paid without the
							// caller tag: 20 becomes -20, and -20 stays.
							if(lPOSTransactionsSplitTenderDetails.getAmount() < 0.00)
							{
								getParent().getRefundtransactionObj().setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount());
						    }
							else
							{
								getParent().getRefundtransactionObj().setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount() * -1);
						    }
							flagCash = true;
							break;
						}
						else if(mode == 8){
							if(lPOSTransactionsSplitTenderDetails.getAmount() < 0.00)
							{
								getParent().getRefundtransactionObj().setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount());
						    }
							else
							{
								getParent().getRefundtransactionObj().setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount() * -1);
						    }
							flagCash = true;
							break;
						}
						else if(mode == 11){
							if(lPOSTransactionsSplitTenderDetails.getAmount() < 0.00)
							{
								getParent().getRefundtransactionObj().setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount());
						    }
							else
							{
								getParent().getRefundtransactionObj().setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount() * -1);
						    }
							flagCash = true;
							break;
						}
					}
					// if no cash transaction then amount paid is set to 0
					if(!flagCash){
						getParent().getRefundtransactionObj().setAmountPaid(0);
					}
					getParent().getRefundtransactionObj().setReferenceDocumentNumber(getParent().jTextFieldReferenceNumber.getText());				
					getParent().getRefundtransactionObj().setRoyalty(Double.parseDouble("0"));
					getParent().getRefundtransactionObj().setTaxExempt(getParent().jCheckBoxTaxExempt.isSelected());				
					getParent().getRefundtransactionObj().setDiscountReasonID("");					
					getParent().getRefundtransactionObj().setDiscountAmount(0.00);
					getParent().getRefundtransactionObj().setCommission(Double.parseDouble("0"));
					getParent().getRefundtransactionObj().setRefundReasons(getParent().getRefundReasonsID());
					Item item=new Item();			
					//get List of package details, array[0]=PackageId,array[2]=ItemId,array[3]=Quantity
					ArrayList aList=item.getPackageItemDetails();
					ArrayList aSubListPackageId=new ArrayList();					
					if(aList!=null){							
						for(int ii=0;ii<aList.size();ii++){
							if(!aSubListPackageId.contains(((String[])aList.get(ii))[0])){
								aSubListPackageId.add(((String[])aList.get(ii))[0]);
							}
						}
					}
					for(;i < getParent().getTableRefund().getRowCount() ; i++)
						{
							POSTransactionsItemDetails objPOSTransactionsItemDetails=new POSTransactionsItemDetails();
							objPOSTransactionsItemDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
							objPOSTransactionsItemDetails.setItemSrl(i + 1);
							ArrayList tempArrayList=null;//variable to get details of individual package items
							ArrayList packagedItemList=new ArrayList();//variable to add the item details array should contain total three members[0]as itemId,[1]as rate,[2]as unit cost
							ArrayList subPackageList=new ArrayList();//variable to add the package detail rows of the current package
							String[] packagedItemStringArr=null;//variable to get the item details of individual package item
							double totalPackageRateActual=0.00;
							if(aSubListPackageId.contains(getParent().getTableRefund().getValueAt(i, 3).toString())){
								//condition satisfied only if item is package item
								//gets the item details for particular package and adds to a array
								for(int ii=0;ii<aList.size();ii++){
									if(((String[])aList.get(ii))[0].equals(getParent().getTableRefund().getValueAt(i, 3).toString())){
										subPackageList.add(((String[])aList.get(ii)));
										//gets individual item details
										tempArrayList=new ArrayList();
										tempArrayList=item.getItemIDDetails(((String[])aList.get(ii))[2]);
										packagedItemStringArr=new String[3];
										packagedItemStringArr[0]=((String[])tempArrayList.get(0))[0];//adds iteemId to the array										
										packagedItemStringArr[1]=((String[])tempArrayList.get(0))[2];//item rate
										packagedItemStringArr[2]=((String[])tempArrayList.get(0))[11];//item unit cost
										packagedItemList.add(packagedItemStringArr);
										//calculating total package value with actual rates
										totalPackageRateActual+=Double.parseDouble(((String[])aList.get(ii))[3])*Double.parseDouble(packagedItemStringArr[1])*Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString());
										packagedItemStringArr=null;
										tempArrayList=null;
									}
								}
								unitCost=0.00;
								//adds the individual item for a package to the items table
								for(int pil=0;pil<packagedItemList.size();pil++){
									isPackageItem=true;//set item as package item
									POSTransactionsPackageItemDetails objPOSTransactionsPackageItemDetails=new POSTransactionsPackageItemDetails();
									double itemQuantity=0;//to get individual item quantity
									itemQuantity=Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString())*Double.parseDouble(((String[])subPackageList.get(pil))[3]);
									double fraction=0;
									double itemRate=0;
									double itemTax=0;
									double itemDiscount=0;
									String itemCost=null;
									// Same proportional split as in the first overload: with a
									// total of 10 and a row rate of 8, each component rate is
									// scaled by 0.8.
									fraction=Double.valueOf(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString())/totalPackageRateActual);
									itemRate=Double.valueOf(fraction*Double.parseDouble(((String[])packagedItemList.get(pil))[1]));
									itemCost = ((String[]) packagedItemList.get(pil))[2];
									itemTax=Double.valueOf((Double.parseDouble(getParent().getTableRefund().getValueAt(i, 14).toString())/(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString())*Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString())))*itemRate*itemQuantity*Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()));
									itemDiscount=Double.valueOf((Double.parseDouble(getParent().getTableRefund().getValueAt(i, 13).toString())/(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString())*Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString())))*itemRate*itemQuantity*Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()));
									objPOSTransactionsPackageItemDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
									objPOSTransactionsPackageItemDetails.setItemID(((String[])packagedItemList.get(pil))[0]);
									objPOSTransactionsPackageItemDetails.setQuantity(itemQuantity);
									objPOSTransactionsPackageItemDetails.setRate(Double.parseDouble(((String[])packagedItemList.get(pil))[1]));
									objPOSTransactionsPackageItemDetails.setDiscountID(getParent().getTableRefund().getValueAt(i, 6).toString());
									objPOSTransactionsPackageItemDetails.setDiscount(itemDiscount);
									objPOSTransactionsPackageItemDetails.setTaxID(getParent().getTableRefund().getValueAt(i, 8).toString());
									objPOSTransactionsPackageItemDetails.setTax(itemTax);
									objPOSTransactionsPackageItemDetails.setRemarks("");
									objPOSTransactionsPackageItemDetails.setManipulatedRate(itemRate);
									objPOSTransactionsPackageItemDetails.setItemSrl(i + 1);
									objPOSTransactionsPackageItemDetails.setPackageID(getParent().getTableRefund().getValueAt(i, 3).toString());
									getParent().getRefundtransactionObj().getTransactionPackageItems().add(objPOSTransactionsPackageItemDetails);
									objPOSTransactionsPackageItemDetails.setUnitCost(itemCost);
									unitCost+= Double.parseDouble(itemCost)*-itemQuantity;	
								}
							}
							objPOSTransactionsItemDetails.setItemID(Miscellaneous.allowSpclChars(getParent().getTableRefund().getValueAt(i, 3).toString()));					
							// The same first-character stripping of a minus as in the second and
							// third overloads applies to quantity and rate.
							if(null != getParent().getTableRefund().getValueAt(i, 5) && getParent().getTableRefund().getValueAt(i, 5).toString().contains("-")){
								objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString().substring(1)));
							}else
								objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()));
							if(null != getParent().getTableRefund().getValueAt(i, 4) && getParent().getTableRefund().getValueAt(i, 4).toString().contains("-")){
								objPOSTransactionsItemDetails.setRate(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString().substring(1)));
							}else
								objPOSTransactionsItemDetails.setRate(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString()));
							// Discount and coupon are made positive and subtracted, as in the
							// first overload: -5 and -2 store a discount of 3 and a coupon of 2.
							double coupanDiscount =Double.parseDouble(getParent().getTableRefund().getValueAt(i,18).toString());
							double discount    =Double.parseDouble(getParent().getTableRefund().getValueAt(i,13).toString());
							if(discount<0.00){
								discount = discount * -1;
							}
							if(coupanDiscount<0.00){
								coupanDiscount =  coupanDiscount * -1;
							}
							double totalPOSDis = discount-coupanDiscount;
							objPOSTransactionsItemDetails.setCoupanDiscount(coupanDiscount );
							objPOSTransactionsItemDetails.setCoupanID((getParent().getTableRefund().getValueAt(i, 17).toString()));
							objPOSTransactionsItemDetails.setDiscount(totalPOSDis);
							objPOSTransactionsItemDetails.setDiscountID(getParent().getTableRefund().getValueAt(i, 6).toString());
							objPOSTransactionsItemDetails.setTaxID(getParent().getTableRefund().getValueAt(i, 8).toString());
							if(getParent().getTableRefund().getValueAt(i, 25).toString().length() > 0){
							objPOSTransactionsItemDetails.setTaxRate1(Double.parseDouble(getParent().taxDecimalformat.format(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 25).toString()))));
							}else{
							objPOSTransactionsItemDetails.setTaxRate1(Double.parseDouble(getParent().decimalformat.format(0)));
							}
							if(getParent().getTableRefund().getValueAt(i, 26).toString().length() > 0){
							objPOSTransactionsItemDetails.setTaxRate2(Double.parseDouble(getParent().taxDecimalformat.format(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 26).toString()))));
							}else{
								objPOSTransactionsItemDetails.setTaxRate2(Double.parseDouble(getParent().decimalformat.format(0)));
							}
							objPOSTransactionsItemDetails.setTax(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 14).toString()));
							objPOSTransactionsItemDetails.setItemtotal(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 16).toString())); 							
							objPOSTransactionsItemDetails.setRemarks("Refund");
							if(!isPackageItem){
								double itemUnitCost=Double.parseDouble(getParent().getTableRefund().getValueAt(i, 20).toString());
								objPOSTransactionsItemDetails.setUnitcostprice(String.valueOf(rounding.round(itemUnitCost,JFrameExchangeSale.lRounding)));
							}else{
								objPOSTransactionsItemDetails.setUnitcostprice(String.valueOf(rounding.round(unitCost,JFrameExchangeSale.lRounding)));
							}
							objPOSTransactionsItemDetails.setItemSerialNumber(getSerialNumberList().get(new Integer(i))+"");
							getParent().getRefundtransactionObj().getTransactionItems().add(objPOSTransactionsItemDetails);	
						}
					// Tenders are stored in list order, with SerialId counting from 1 and skipping
					// mode 99 so serials stay consecutive. The list entries themselves are
					// changed, so the caller's objects show the new number, card digits and
					// amounts.
					POSTransactionsSplitTenderDetails objPOSTransactionsSplitTenderDetails = null;
					int lItemSrl = 1;
					for(int lCnt1 = 0; lCnt1 < pSplitTenderDetailsList.size(); lCnt1++)
						{
							objPOSTransactionsSplitTenderDetails = pSplitTenderDetailsList.get(lCnt1);
							mode = objPOSTransactionsSplitTenderDetails.getPayModeID();
							if(mode == 99 )
								continue;
							objPOSTransactionsSplitTenderDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
							// Card numbers keep their last four characters after trimming: a
							// 16-digit number keeps its last 4, and a 3-character value stays
							// whole.
							if(objPOSTransactionsSplitTenderDetails.getCardNumber()!=null && objPOSTransactionsSplitTenderDetails.getCardNumber().trim().length()>0)
							{
								String lNewCardNumber = objPOSTransactionsSplitTenderDetails.getCardNumber().trim();
								if(lNewCardNumber!=null && lNewCardNumber.trim().length()>0){
									if(lNewCardNumber.trim().length()>=4) lNewCardNumber = lNewCardNumber.substring(lNewCardNumber.length()-4);
								}else lNewCardNumber = "0000";
								objPOSTransactionsSplitTenderDetails.setCardNumber(lNewCardNumber);
								lNewCardNumber = null;
							}
							double lAmt = objPOSTransactionsSplitTenderDetails.getAmount();
							// Split tender amounts are stored as the positive amount given back, as
							// the reports read refund tenders. -12.50 becomes 12.50.
							if(lAmt < 0.00) objPOSTransactionsSplitTenderDetails.setAmount(-1*lAmt);
							objPOSTransactionsSplitTenderDetails.setSerialId(lItemSrl);
							// Mode 7 tenders take the frame's selected coupon as their reference;
							// the others keep their own reference.
							if(mode == 7) {
								objPOSTransactionsSplitTenderDetails.setReferenceNumber(getParent().selectedCouponId);		
							}else{
								objPOSTransactionsSplitTenderDetails.setReferenceNumber(objPOSTransactionsSplitTenderDetails.getReferenceNumber());
							}
							lItemSrl++;
							getParent().getRefundtransactionObj().getTransactionSplitTenderItems().add(objPOSTransactionsSplitTenderDetails);
						}
					getParent().getRefundtransactionObj().setExchTrasactionno(ExcTransactionNo);
					// The CRMflag loop stops at the first tender with mode 2 or 8. mode then holds
					// that tender's pay mode, or the last tender's when none matches, and that
					// value reaches the cash-drawer call after printing.
					boolean CRMflag=false;
					for(int lCnt1 = 0; lCnt1 < pSplitTenderDetailsList.size(); lCnt1++)
					{
						lPOSTransactionsSplitTenderDetails = pSplitTenderDetailsList.get(lCnt1);
						mode = lPOSTransactionsSplitTenderDetails.getPayModeID();
						if(mode == 2 || mode == 8)
						{
							CRMflag=true;
							break;
						}
					}
					// payCardType is still empty here; printSplitRefundTransaction sets it to Gift
					// or Credit as it chooses receipts.
					_lresult=printSplitRefundTransaction(mode, payCardType,pSplitTenderDetailsList,printReceipt,flagPreventVerification,giftFlag,strGiftCardBalance,creditFlag,mulCreditcardFlag,ExcTransactionNo,userMgt);
					
							
				}
				catch(Exception e)
				{
					_logger.error(" Exception Normalsale : SaveSale(6)  ",e);
				}
				getParent().chk = 1;
				getParent().rownos.clear();
				if(_lresult && (null == ExcTransactionNo || "".equals(ExcTransactionNo)))PrintReportString.printAdditionalReceipt(getParent());
				return _lresult;

}


	/**
	 * Saves the refund transaction, records VenueNext payments, syncs the item details and loyalty points,
	 * then prints and e-mails the receipts and opens the cash drawer.
	 *
	 * @param pSplitTenderDetailsList : List of Credit or Debit or Check transaction details
	 *
	 * @return flag indicating success [true] or failure [false] of the save
	 */
	public boolean printSplitRefundTransaction(int mode,String payCardType, ArrayList<POSTransactionsSplitTenderDetails> pSplitTenderDetailsList,
			boolean printReceipt, boolean flagPreventVerification,boolean giftFlag,String strGiftCardBalance,boolean creditFlag,boolean mulCreditcardFlag, String ExcTransactionNo,UserManagement userMgt) {
		// Saves first, outside the try, so a failure reaches the caller's catch. Everything after,
		// from the venuenextapicall rows to printing, is skipped while a CRM exchange transaction
		// is in progress, and the save result is returned.
		boolean _lresult =  getParent().getRefundtransactionObj().save();
		try
		{
		if(!TransactionFactory.getInstance().getIsCRMExchangetransaction()){
			if(_lresult) {
				boolean isJMSSent = false;
				boolean result = false;
				
				BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
				BulkDBOperations bulk = new BulkDBOperations();
				
				UserManagement userMngt = UserManagement.getInstance();
				// Each tender with pay mode 11 adds a venuenextapicall row holding its QR code,
				// requested and approved amounts, and this refund's register, type, employee and
				// number. Only the QR text is escaped; the other values are numbers or fields of
				// the refund transaction.
				for (int i = 0; i < pSplitTenderDetailsList.size(); i++) {
					if (pSplitTenderDetailsList.get(i).getPayModeID() == 11) {
						String query = "INSERT INTO venuenextapicall (QRCode,RequestedAmount,ApprovedAmount,POSID,TransactionType,EmployeeID,TransactionNumber) "
								+ "VALUES (\"" + escapeSqlLiteral(String.valueOf(pSplitTenderDetailsList.get(i).getVnDiscountQR())) + "\",\""
								+ pSplitTenderDetailsList.get(i).getVnRequestedAmount() + "\",\""
								+ pSplitTenderDetailsList.get(i).getAmount() + "\",\""
								+ String.valueOf(getParent().getRefundtransactionObj().getPOSID()) + "\",\""
								+ String.valueOf(getParent().getRefundtransactionObj().getTransactionType())
								+ "\",\"" + String.valueOf(getParent().getRefundtransactionObj().getEmployeeID())
								+ "\",\"" + getParent().getRefundtransactionObj().getTransactionNumber() + "\")";
						
						// The collector is set before each statement and update runs once per
						// tender, so several mode 11 tenders each add their own row. After a
						// successful local update the same statement is sent to main as a query
						// message, and its result is only logged.
						bulkDBOperationsTableHandler.setCollector(bulk);
						bulk.setBulkUpdate(query);
						result = bulkDBOperationsTableHandler.update();
						if (result) {
							isJMSSent = Communicator.getInstance()
									.sendMessage("main", userMngt.getRegisterID(),
											"ptp", "query", "string", 5, 0L,
											query);
							_logger.debug(
									"jButtonOkActionPerformed() :: JframeVenueNextPayment.java  JMS result : " + isJMSSent);
						}
					}
				}
				
				boolean isEqueal = false;
				POSTransactionsTableHandler posTbHandler = new POSTransactionsTableHandler();
				_logger.debug("verifyTempItemAndPosItemTables for Txn No --> "+getParent().getRefundtransactionObj().getTransactionNumber());
				
				if(null != ExcTransactionNo  && !"".equals(ExcTransactionNo))
				{
					isEqueal = posTbHandler.verifyTempItemAndPosItemTablesForRefund(getParent().getNormalSaleTransno(),getParent().getRefundtransactionObj().getTransactionNumber());

				}else{
					isEqueal = posTbHandler.verifyTempItemAndPosItemTables(getParent().getRefundtransactionObj().getTransactionNumber());

				}
				_logger.debug("PosTxnItemDetails Table and Temp PosItem table is Same --> "+isEqueal );
				
				// Same repair as in printRefundTransaction, using the transaction's pay mode for
				// every rewritten row.
				if(!isEqueal){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
					Timestamp timestamp =  new Timestamp(System.currentTimeMillis());

					POSTransactionsItemDetails tansactionsItemDetails = null; 
					POSTransactionsItemDetailsTableHandler tableHandlerPOSItemsObj = new POSTransactionsItemDetailsTableHandler();
					_logger.debug("Calling getTempPosItemDetails()");
					List<POSTransactionsItemDetails> itemDetailses = tableHandlerPOSItemsObj.getTempPosItemDetails();
					if(null != itemDetailses && !itemDetailses.isEmpty()){
						for (int j = 0; j < itemDetailses.size(); j++) {
							tansactionsItemDetails = itemDetailses.get(j);
							if("Refund".equals(tansactionsItemDetails.getRemarks()) ){
								tansactionsItemDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
							}else{
								tansactionsItemDetails.setTransactionNumber(getParent().getNormalSaleTransno());
							}
							boolean isInserted = tableHandlerPOSItemsObj.add(tansactionsItemDetails, getParent().getRefundtransactionObj().getPayModeID()+"", sdf.format(timestamp));
							_logger.debug("Item Inserted in to PosItemDetails Table--> "+isInserted );
						}

					}
				}
				// Loyalty update as in printRefundTransaction: stored earnings are used, and only
				// a null ExcTransactionNo writes them.
				if(getParent().jTextLoyaltyEarned != null &&  ((getParent().loyaltyEnroll || getParent().jTextLoyaltyEarned.getText().trim().length() > 0)&& JFrameExchangeSale.printLoyaltyProgram)){
							String transactionNumber = "";
							if(ExcTransactionNo != null && ExcTransactionNo.trim().length() > 0){
								transactionNumber = ExcTransactionNo;
							}else{
								transactionNumber = getParent().getRefundtransactionObj().getTransactionNumber();
							}
							CustomerTableHandler customerTableHandler = new CustomerTableHandler();
							if(ExcTransactionNo == null) {
								customerTableHandler.updateCustomerLoyaltyPoints(getParent().getRefundtransactionObj().getCustomerID(), getParent().getEarnings(), getParent().getRedeemed());
							    LoyaltyProgramDetailsTableHandler loyaltyProgramDetailsTableHandler = new LoyaltyProgramDetailsTableHandler();
								if(getParent().getEarnings() < 0.0){
									loyaltyProgramDetailsTableHandler.updateLoyaltyDetails(getParent().getRefundtransactionObj().getCustomerID(), userMgt.getEmployeeID(), transactionNumber, "REDEEMED", -getParent().getEarnings());
								}else{
									loyaltyProgramDetailsTableHandler.updateLoyaltyDetails(getParent().getRefundtransactionObj().getCustomerID(), userMgt.getEmployeeID(), transactionNumber, "REDEEMED", -getParent().getEarnings());
								}
							}
					    }
				if(JFrameRelatedItems.recItemAddedToCart !=null && !JFrameRelatedItems.recItemAddedToCart.isEmpty())
					JFrameRelatedItems.recItemAddedToCart.clear();
				getParent().setRefundSaleTranno(getParent().getRefundtransactionObj().getTransactionNumber());
				InstallSetup.getGrossGrandTotal();
			}
		
		if(_lresult && getParent().printOnSave){

			//If set to print while saves. Prints the receipt copies and e-mails them to the customer
			PrintReportString posprinting=new PrintReportString();

			POSTransactionsSplitTenderDetails lDetails = null;
			String cardType= null;
			int lPayModeID = 0;
			int lPayMode = 0;
			boolean lIsOpenCD = false;
			boolean preventVerification = false;

			// lIsOpenCD becomes true if any tender's pay mode opens the drawer for splits; once
			// true, later tenders are not asked.
			for(int lCnt =0;lCnt<pSplitTenderDetailsList.size();lCnt++){
				lDetails =  pSplitTenderDetailsList.get(lCnt);
				cardType = lDetails.getIssuer();
				lPayModeID = lDetails.getPayModeID();
				if(!lIsOpenCD){
					lIsOpenCD = getParent().openCDForSplit(lPayModeID);
				}

			}
			// lPayMode ends as 2 if any tender has pay mode 2, otherwise as the last tender's
			// mode. The drawer-free branch uses it to pause before the main receipt.
			for(int lCnt =0;lCnt<pSplitTenderDetailsList.size();lCnt++){
				lDetails =  pSplitTenderDetailsList.get(lCnt);
				cardType = lDetails.getIssuer();
				lPayMode = lDetails.getPayModeID();
				if(lPayMode == 2){
					break;
				}
			}

				// Two parallel branches follow. With a drawer-opening tender, copies print through
				// printTextOnOtherThread; otherwise through the WithoutOpeningCD variants. Within
				// each, the order is gift, then credit, then the main receipt.
				if(lIsOpenCD){


					if(printReceipt){
						// With giftFlag, a gift receipt with the balance prints first and is then
						// mailed. SaveSaleRefund passes flagPreventVerification as true, so
						// giftFlag alone decides.
						if (flagPreventVerification && giftFlag) {
							payCardType = "Gift";
							String lMsg =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,strGiftCardBalance,flagPreventVerification,payCardType);
							_logger.info(lMsg);

							String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
							String CustMailId = "";
							if(lCusNo!=null && lCusNo.trim().length()>0)
							{
								String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
								if(lDataStr!=null && lDataStr.length>0)
									CustMailId = lDataStr[1];
							}

							// The gift receipt prints without any go-green or email prompt; its
							// mail is sent in the block right after.
							posprinting.printTextOnOtherThread(lMsg,true);

							if(lCusNo!=null && lCusNo.trim().length()>0 && !parent.disableEmailReceipt)
							{
								String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
								if(lDataStr!=null && lDataStr.length>0)
								{
									CustMailId = lDataStr[1];
									if(CustMailId!=null && CustMailId.trim().length()>0)
									{
										if(parent.isDigitalReceiptEnabled) {
											new POSTransactionsTableHandler().sendDigitalReceipt(getParent().getRefundtransactionObj().getTransactionNumber());
										} else {
											String lMessage = lMsg+"#"+CustMailId;
											Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","customermailtosend","string",5,0L,lMessage.toString());
										}
									}
									Thread lTh = new Thread(new SendVIPCustomerMailThread(lCusNo,String.valueOf(getParent().getRefundtransactionObj().getAmountPaid())));
									lTh.start();
								}
							}
						}
						if (flagPreventVerification && creditFlag) {
							// With several card tenders, copy 1 and copy 2 of the credit receipt
							// are built separately, and each is printed or mailed through its own
							// go-green chain.
							if(mulCreditcardFlag){
								String lMsg =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,1,"Credit",0);
								_logger.info(lMsg);
								System.out.println(lMsg);
								String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
								String CustMailId = "";
								String goGreenStatus = "";
								if(lCusNo!=null && lCusNo.trim().length()>0)
								{
									String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
									if(lDataStr!=null && lDataStr.length>0)
									{
										CustMailId = lDataStr[1];
										goGreenStatus = lDataStr[3];
										_logger.debug("Go Green Status is: " + goGreenStatus);
									}
								}
								// Copy 1 prints directly when isRecieptPrint is false or the
								// customer has no email. A go-green N customer in a go-green store
								// goes through customerEmail; anyone else is prompted.
								if (!getParent().isRecieptPrint()) {
									if (getParent().isCustomerEmailExists() == false) {
										posprinting.printTextOnOtherThread(lMsg,true);
									}
									else {
										posprinting.printTextOnOtherThread(lMsg,true);

									}
								} else {
									if (getParent().isCustomerEmailExists() == false) {
										posprinting.printTextOnOtherThread(lMsg,true);
									} else if (goGreenStatus != null && goGreenStatus.trim().length() != 0 && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()) {
										CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
										boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
										if (isCustomeEmail) {
											getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
											String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
											getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,1,"Credit",1);
											getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
										}else {
											posprinting.printTextOnOtherThread(lMsg,true);
										}
									} else {

										CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
										// answer starts at 1, the value of NO_OPTION, so with
										// email receipts disabled the copy prints.
										int answer = 1;
										if(!parent.disableEmailReceipt)
												answer = JOptionPane.showConfirmDialog(
														getParent(),
														"The receipt will be emailed to the customer.");
										if (answer == JOptionPane.YES_OPTION) {
											getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
											getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,1,"Credit",1);
											getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
										} else {
											posprinting.printTextOnOtherThread(lMsg,true);
										}
									}
								}

								if(lCusNo!=null && lCusNo.trim().length()>0 && !parent.disableEmailReceipt)
								{
									String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
									if(lDataStr!=null && lDataStr.length>0)
									{
										CustMailId = lDataStr[1];
										if(CustMailId!=null && CustMailId.trim().length()>0)
										{
											if(parent.isDigitalReceiptEnabled) {
												new POSTransactionsTableHandler().sendDigitalReceipt(getParent().getRefundtransactionObj().getTransactionNumber());
											} else {
												String lMessage = lMsg+"#"+CustMailId;
												Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","customermailtosend","string",5,0L,lMessage.toString());
											}
										}
										Thread lTh = new Thread(new SendVIPCustomerMailThread(lCusNo,String.valueOf(getParent().getRefundtransactionObj().getAmountPaid())));
										lTh.start();
									}
								}

								String lMsg1 =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,2,"Credit",0);
								String lCusNo1 = getParent().jTextFieldCustomerID.getText().toString();
								if (!getParent().isRecieptPrint()) {
									if (getParent().isCustomerEmailExists() == false) {
										posprinting.printTextOnOtherThread(lMsg1,true);
									}
									else {
										posprinting.printTextOnOtherThread(lMsg1,true);
									}
								} else {
									// Unlike copy 1, copy 2 also checks for an empty customer
									// number before the email test.
									if (lCusNo.trim().length() == 0) {
										posprinting.printTextOnOtherThread(lMsg1,true);
									} else if (getParent().isCustomerEmailExists() == false) {
										posprinting.printTextOnOtherThread(lMsg1,true);
									} else if (goGreenStatus != null && goGreenStatus.trim().length() != 0 && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()) {
										CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
										boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
										if (isCustomeEmail) {
											getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
											String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
											// On the go-green and yes paths, copy 1's text is
											// rebuilt and logged rather than copy 2's, with the
											// port set to LPT1 meanwhile.
											String lMsg2 = getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,1,"Credit",1);
											_logger.info(lMsg2);
											getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
										} else {
											posprinting.printTextOnOtherThread(lMsg1,true);
										}
									} else {
										CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
										int answer = 1;
										if(!parent.disableEmailReceipt)
											answer = JOptionPane.showConfirmDialog(
													JFrameParent.currentFrame,
													"The receipt will be emailed to the customer.");
										if (answer == JOptionPane.YES_OPTION) {
											getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
											String lMsg2 = getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,1,"Credit",1);
											_logger.info(lMsg2);
											getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
										} else {
											posprinting.printTextOnOtherThread(lMsg1,true);
										}
									}
								}
								if(lCusNo1!=null && lCusNo1.trim().length()>0 && !parent.disableEmailReceipt)
								{
									String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
									if(lDataStr!=null && lDataStr.length>0)
									{
										CustMailId = lDataStr[1];
										if(CustMailId!=null && CustMailId.trim().length()>0)
										{
											if(parent.isDigitalReceiptEnabled) {
												new POSTransactionsTableHandler().sendDigitalReceipt(getParent().getRefundtransactionObj().getTransactionNumber());
											} else {
												String lMessage = lMsg1+"#"+CustMailId;
												Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","customermailtosend","string",5,0L,lMessage.toString());
											}
										}
										Thread lTh1 = new Thread(new SendVIPCustomerMailThread(lCusNo1,String.valueOf(getParent().getRefundtransactionObj().getAmountPaid())));
										lTh1.start();
									}
								}

							  }else {
									// A single card tender prints one Credit receipt and is not
									// mailed in this branch.
									payCardType = "Credit";
									String lMsg =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,strGiftCardBalance,flagPreventVerification,payCardType);
									_logger.info(lMsg);

									String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
									String CustMailId = "";
									if(lCusNo!=null && lCusNo.trim().length()>0)
									{
										String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
										if(lDataStr!=null && lDataStr.length>0)
											CustMailId = lDataStr[1];
									}

									posprinting.printTextOnOtherThread(lMsg,true);

								}


						}
						String customerid=getParent().jTextFieldCustomerID.getText();
						getParent().getSaletransactionObj().getExchTrasactionno();
						// The pause before the main receipt needs a customer, a card or gift
						// tender, and a customer not marked go-green.
						if (customerid != null && customerid.trim().length() > 0 && (creditFlag || giftFlag) && !getParent().getSaletransactionObj().getCustomerGoGreenStatusByCustomerId(customerid)) {
							CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
							showMessageDialog("Press OK for next copy when Merchant copy prining is over");
						}


						// The main receipt with the gift balance is built once and reused for
						// printing and mail. The go-green status here is asked of the transaction
						// by customer number.
						String lMsg =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,strGiftCardBalance);
						_logger.info(lMsg);

						String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
						String CustMailId = "";
						if(lCusNo!=null && lCusNo.trim().length()>0)
						{
							String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
							if(lDataStr!=null && lDataStr.length>0)
								CustMailId = lDataStr[1];
						}

						if (!getParent().isRecieptPrint()) {
							if (getParent().isCustomerEmailExists() == false) {
								posprinting.printTextOnOtherThread(lMsg,true);
							}
							else {
								posprinting.printTextOnOtherThread(lMsg,true);
							}
						} else {

							if (lCusNo.trim().length() == 0) {
								posprinting.printTextOnOtherThread(lMsg,true);

							} else {
								if (getParent().isCustomerEmailExists() == false) {
									posprinting.printTextOnOtherThread(lMsg,true);
								} else {
									boolean goGreenStatus = getParent().getRefundtransactionObj().getCustomerGoGreen(lCusNo);
									if (goGreenStatus == true) {

										CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
										int answer = 1;
										if(!parent.disableEmailReceipt)
												answer = JOptionPane.showConfirmDialog(
														JFrameParent.currentFrame,
														"The receipt will be emailed to the customer.");
										if (answer == JOptionPane.YES_OPTION) {
											getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
											String lMsg1 =   getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,strGiftCardBalance);
											_logger.info(lMsg1);
											getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
										} else {

											CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
											// A confirm dialog serves as the pause here; its
											// answer is ignored and the receipt prints.
											JOptionPane
											.showConfirmDialog(
													JFrameParent.currentFrame,
													"Press ok for next copy once the Merchant Copy has printed! ");
											posprinting.printTextOnOtherThread(lMsg,true);
										}

									}  else if (goGreenStatus == false && storeObj.isGoGreen()) {

										CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
										boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
										if (isCustomeEmail) {
											getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
											String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
											String lMsg1 =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,strGiftCardBalance);
											_logger.info(lMsg1);
											getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
										} else {
											posprinting.printTextOnOtherThread(lMsg,true);
										}
									} else {


										CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
										JOptionPane
										.showConfirmDialog(
												JFrameParent.currentFrame,
												"Press ok for next copy once the Merchant Copy has printed! ");
										posprinting.printTextOnOtherThread(lMsg,true);
									}
								}
							}



						}
						if(lCusNo!=null && lCusNo.trim().length()>0 && !parent.disableEmailReceipt)
						{
							String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
							if(lDataStr!=null && lDataStr.length>0)
							{
								CustMailId = lDataStr[1];
								if(CustMailId!=null && CustMailId.trim().length()>0)
								{
									if(parent.isDigitalReceiptEnabled) {
										new POSTransactionsTableHandler().sendDigitalReceipt(getParent().getRefundtransactionObj().getTransactionNumber());
									} else {
										String lMessage = lMsg+"#"+CustMailId;
										Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","customermailtosend","string",5,0L,lMessage.toString());
									}
								}
								Thread lTh = new Thread(new SendVIPCustomerMailThread(lCusNo,String.valueOf(getParent().getRefundtransactionObj().getAmountPaid())));
								lTh.start();
							}
						}
					}
				}else{
					// Drawer-free branch: the same sequence, printing with the variants that do
					// not open the cash drawer.
					if(printReceipt){
						if (flagPreventVerification && giftFlag) {
							payCardType = "Gift";
							String lMsg =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,strGiftCardBalance,flagPreventVerification,payCardType);
							_logger.info(lMsg);

							String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
							String CustMailId = "";
							if(lCusNo!=null && lCusNo.trim().length()>0)
							{
								String[] lDataStr = getParent().getSaletransactionObj().getCustomerIDF(getParent().getSaletransactionObj().getTransactionNumber());
								if(lDataStr!=null && lDataStr.length>0)
									CustMailId = lDataStr[1];
							}

							// The gift receipt in this branch prints with
							// printTextWithoutOpeningCD, not on another thread.
							posprinting.printTextWithoutOpeningCD(lMsg,true);

							if(lCusNo!=null && lCusNo.trim().length()>0 && !parent.disableEmailReceipt)
							{
								String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
								if(lDataStr!=null && lDataStr.length>0)
								{
									CustMailId = lDataStr[1];
									if(CustMailId!=null && CustMailId.trim().length()>0)
									{
										if(parent.isDigitalReceiptEnabled) {
											new POSTransactionsTableHandler().sendDigitalReceipt(getParent().getRefundtransactionObj().getTransactionNumber());
										} else {
											String lMessage = lMsg+"#"+CustMailId;
											Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","customermailtosend","string",5,0L,lMessage.toString());
										}
									}
									Thread lTh = new Thread(new SendVIPCustomerMailThread(lCusNo,String.valueOf(getParent().getRefundtransactionObj().getAmountPaid())));
									lTh.start();
								}
							}
						}
						if (flagPreventVerification && creditFlag) {
							if(mulCreditcardFlag){
								String lMsg =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,1,"Credit",0);
								_logger.info(lMsg);

								String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
								String CustMailId = "";
								if(lCusNo!=null && lCusNo.trim().length()>0)
								{
									String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
									if(lDataStr!=null && lDataStr.length>0)
										CustMailId = lDataStr[1];
								}
								posprinting.printTextWithoutOpeningCDonOtherThread(lMsg,true);

								if(lCusNo!=null && lCusNo.trim().length()>0 && !parent.disableEmailReceipt)
								{
									String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
									if(lDataStr!=null && lDataStr.length>0)
									{
										CustMailId = lDataStr[1];
										if(CustMailId!=null && CustMailId.trim().length()>0)
										{
											if(parent.isDigitalReceiptEnabled) {
												new POSTransactionsTableHandler().sendDigitalReceipt(getParent().getRefundtransactionObj().getTransactionNumber());
											} else {
												String lMessage = lMsg+"#"+CustMailId;
												Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","customermailtosend","string",5,0L,lMessage.toString());
											}
										}
										Thread lTh = new Thread(new SendVIPCustomerMailThread(lCusNo,String.valueOf(getParent().getRefundtransactionObj().getAmountPaid())));
										lTh.start();
									}
								}

								// Copy 2 here passes 1 as the last PrintRcpt argument, where the
								// drawer branch passes 0.
								String lMsg1 =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,2,"Credit",1);
								String lCusNo1 = getParent().jTextFieldCustomerID.getText().toString();
								if(lCusNo!=null && lCusNo.trim().length()>0)
								{
									String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
									if(lDataStr!=null && lDataStr.length>0)
										CustMailId = lDataStr[1];
								}
								posprinting.printTextWithoutOpeningCDonOtherThread(lMsg1,true);

								if(lCusNo1!=null && lCusNo1.trim().length()>0  )
								{
									String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
									if(lDataStr!=null && lDataStr.length>0 && !parent.disableEmailReceipt)
									{
										CustMailId = lDataStr[1];
										if(CustMailId!=null && CustMailId.trim().length()>0)
										{
											if(parent.isDigitalReceiptEnabled) {
												new POSTransactionsTableHandler().sendDigitalReceipt(getParent().getRefundtransactionObj().getTransactionNumber());
											} else {
												String lMessage = lMsg1+"#"+CustMailId;
												Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","customermailtosend","string",5,0L,lMessage.toString());
											}
										}
										Thread lTh1 = new Thread(new SendVIPCustomerMailThread(lCusNo1,String.valueOf(getParent().getRefundtransactionObj().getAmountPaid())));
										lTh1.start();
									}
								}
							}else {
									payCardType = "Credit";
									String lMsg =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,strGiftCardBalance,flagPreventVerification,payCardType);
									_logger.info(lMsg);

									String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
									String CustMailId = "";
									if(lCusNo!=null && lCusNo.trim().length()>0)
									{
										String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
										if(lDataStr!=null && lDataStr.length>0)
											CustMailId = lDataStr[1];
									}

									posprinting.printTextWithoutOpeningCDonOtherThread(lMsg,true);

									if(lCusNo!=null && lCusNo.trim().length()>0 && !parent.disableEmailReceipt)
									{
										String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
										if(lDataStr!=null && lDataStr.length>0)
										{
											CustMailId = lDataStr[1];
											if(CustMailId!=null && CustMailId.trim().length()>0)
											{
												if(parent.isDigitalReceiptEnabled) {
													new POSTransactionsTableHandler().sendDigitalReceipt(getParent().getRefundtransactionObj().getTransactionNumber());
												} else {
													String lMessage = lMsg+"#"+CustMailId;
													Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","customermailtosend","string",5,0L,lMessage.toString());
												}
											}
											Thread lTh = new Thread(new SendVIPCustomerMailThread(lCusNo,String.valueOf(getParent().getRefundtransactionObj().getAmountPaid())));
											lTh.start();
										}
									}

								}

						}
						String customerid=getParent().jTextFieldCustomerID.getText();
						// Here the pause needs giftFlag, so a credit-only refund does not pause at
						// this point; pay mode 2 pauses below when isRecieptPrint is false.
						if (customerid != null && customerid.trim().length() > 0 && giftFlag  && !getParent().getSaletransactionObj().getCustomerGoGreenStatusByCustomerId(customerid)) {
							CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
							showMessageDialog("Press OK for next copy when Merchant copy prining is over");
						}

						String lMsg =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,strGiftCardBalance);
						_logger.info(lMsg);
						String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
						String CustMailId = "";
						if(lCusNo!=null && lCusNo.trim().length()>0)
						{
							String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
							if(lDataStr!=null && lDataStr.length>0)
								CustMailId = lDataStr[1];
						}

						if (!getParent().isRecieptPrint()) {

							if(lPayMode ==2){
								CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
								JOptionPane.showMessageDialog(JFrameParent.currentFrame,"Press ok for next copy once the Merchant Copy has printed! ");
							}

							if (getParent().isCustomerEmailExists() == false) {
								posprinting.printTextWithoutOpeningCDonOtherThread(lMsg,true);
							}
							else {
								posprinting.printTextWithoutOpeningCDonOtherThread(lMsg,true);
							}
						} else {

							if (lCusNo.trim().length() == 0) {
								posprinting.printTextWithoutOpeningCDonOtherThread(lMsg,true);

							} else {
								if (getParent().isCustomerEmailExists() == false) {
									posprinting.printTextWithoutOpeningCDonOtherThread(lMsg,true);
								} else {
									boolean goGreenStatus = getParent().getRefundtransactionObj().getCustomerGoGreen(lCusNo);
									if (goGreenStatus == true) {

										CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
										int answer = 1;
										if(!parent.disableEmailReceipt)
												answer = JOptionPane.showConfirmDialog(
														JFrameParent.currentFrame,
														"The receipt will be emailed to the customer.");
										if (answer == JOptionPane.YES_OPTION) {
											getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
											getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,strGiftCardBalance);
											getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
										} else {

											CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
											JOptionPane
											.showMessageDialog(
													JFrameParent.currentFrame,
													"Press ok for next copy once the Merchant Copy has printed! ");
											posprinting.printTextWithoutOpeningCDonOtherThread(lMsg,true);
										}

									}  else if (goGreenStatus == false && storeObj.isGoGreen()) {

										CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
										boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
										if (isCustomeEmail) {
											getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
											String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
											getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,strGiftCardBalance);
											getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
										} else {
											posprinting.printTextWithoutOpeningCDonOtherThread(lMsg,true);
										}
									} else {

										CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
										JOptionPane
										.showMessageDialog(
												JFrameParent.currentFrame,
												"Press ok for next copy once the Merchant Copy has printed! ");
										posprinting.printTextWithoutOpeningCDonOtherThread(lMsg,true);
									}
								}
							}



						}
						if(lCusNo!=null && lCusNo.trim().length()>0 && !parent.disableEmailReceipt)
						{
							String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
							if(lDataStr!=null && lDataStr.length>0)
							{
								CustMailId = lDataStr[1];
								if(CustMailId!=null && CustMailId.trim().length()>0)
								{
									if(parent.isDigitalReceiptEnabled) {
										new POSTransactionsTableHandler().sendDigitalReceipt(getParent().getRefundtransactionObj().getTransactionNumber());
									} else {
										String lMessage = lMsg+"#"+CustMailId;
										Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","customermailtosend","string",5,0L,lMessage.toString());
									}
								}
								Thread lTh = new Thread(new SendVIPCustomerMailThread(lCusNo,String.valueOf(getParent().getRefundtransactionObj().getAmountPaid())));
								lTh.start();
							}
						}
					}
				}
				_logger.debug("Before opening the cash drawer while doing Exchange Tx with Paymode "+mode);
				// The drawer call gets the mode chosen in SaveSaleRefund, not lPayMode, and runs
				// only after a successful save with printOnSave on.
				getParent().openCDForRefund(posprinting,mode);
				return _lresult;
			}
		}
		}catch(Exception e){
			// A failure after the save is logged, and the save result is still returned.
			getLogger().error(e.getMessage(),e); 
		}
		return _lresult;
	}
	


	/**
	 * Escapes a value for use inside a quoted SQL string literal.
	 */
	private static String escapeSqlLiteral(String value) {
		// Backslash-escapes each character that would end or break a quoted literal: backslash,
		// both quote kinds, NUL, newline, carriage return and character 0x1A, which becomes \Z.
		// Example: a"b becomes a\"b, and x'y becomes x\'y. A null value throws on length().
		StringBuilder sb = new StringBuilder(value.length() + 8);
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '"': sb.append("\\\""); break;
			case '\'': sb.append("\\'"); break;
			case '\0': sb.append("\\0"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\u001A': sb.append("\\Z"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Tells whether receipt printing is prevented for the given pay mode.
	 */
	boolean isValidPrevent(int paymode) {
		// Reads the STS settings on each call. A null result, or a flag other than 1, leaves gift
		// printing allowed.
		STSSetting stsList = stssetting.getSTSSettings();
		boolean isGiftPrevFlag = false;
		if(null != stsList && "1".equals(stsList.getPrventVer())){
			isGiftPrevFlag = true;
		}
		// Pay modes 2, 3 and 4 use the frame's per-mode prevent flags, and 5 uses the STS flag.
		// Any other mode, such as 1 or 8, returns false.
		if(paymode == 2 && getParent().isPreventCreditPrint()){
			return true;
		} 
		if(paymode == 3 && getParent().isPreventDebitPrint()){
			return true;
		}
		if(paymode == 4 && getParent().isPreventCheckPrint()){
			return true;
		}
		if(paymode == 5 && isGiftPrevFlag){
			return true;
		}
		return false;
	}

   
}
