/*
 * Builds a sale transaction from the sale lines of an exchange sale screen, attaches its tenders,
 * saves it and prints its receipts and disclaimer slips. Every SaveSale overload runs the same
 * steps in order: buildSale refills the transaction from jTableSales, then tenders are added
 * through addTender or copied from the split tender list, then printTransaction or
 * printSplitTransaction calls saveTransaction and prints. All callers share static state: the
 * parent screen and the store set by getSaveTransaction, the layaway plan in prepaid, and the one
 * lazily created instance. getSaveTransaction has to run before any instance method, because every
 * one of them reads the parent screen.
 */
package com.obvenia.pos.ui.transactions.action;

import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsItemDetails;
import com.obvenia.pos.transactions.POSTransactionsPackageItemDetails;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.transactions.Prepaid;
import com.obvenia.pos.ui.transactions.JFrameCashSale;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameRelatedItems;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Saves the sale part of the exchange sale screen (the items of jTableSales) and prints its
 * receipt; the counterpart of SaveRefundTransaction. As there, the screen set by the latest
 * getSaveTransaction call is the one every instance method works on.
 */
public class SaveSaleTransaction {

    private static final Logger _logger = LoggerFactory.getLogger(SaveSaleTransaction.class);

    /**
     * Static and shared by every caller; null until getSaveTransaction or setParent sets it, and
     * each instance method dereferences it through getParent.
     */
    private static JFrameExchangeSale parent;

    /** The layaway (prepaid) plan of the sale being saved; set by the layaway screen. */
    public static Prepaid prepaid = null;

    /**
     * Recreated, with its transaction settings loaded, on every getSaveTransaction call.
     */
    private static Store storeObj = null;

    /** The transaction printed by printDisclaimer when it is not the screen's own sale (a reprint). */
    private POSTransaction posTransaction = null;

    /**
     * Private so that the holder's instance is the only one.
     */
    private SaveSaleTransaction() {
    }

    /**
     * The JVM initialises this holder once, on the first getSaveTransaction call, so the single
     * instance is created lazily and exactly once.
     */
    private static final class LazyHolderSaveSaleTransaction {
        public static final SaveSaleTransaction saveSaleTransaction = new SaveSaleTransaction();
    }

    /**
     * Loads the store's transaction settings, points the shared parent at the given screen and
     * drops any reprint override, so getPosTransaction falls back to that screen's sale.
     */
    public static SaveSaleTransaction getSaveTransaction(JFrameExchangeSale parent) {
        storeObj = new Store();
        storeObj.getTransactionSettings();
        setParent(parent);
        LazyHolderSaveSaleTransaction.saveSaleTransaction.posTransaction = null;
        return LazyHolderSaveSaleTransaction.saveSaleTransaction;
    }

    public static JFrameExchangeSale getParent() {
        return parent;
    }

    public static void setParent(JFrameExchangeSale parent) {
        SaveSaleTransaction.parent = parent;
    }

    /** The sale transaction that is saved (the screen's sale unless another was set). */
    public POSTransaction getPosTransaction() {
        // Without an override, the transaction built and saved is the screen's own sale object, so
        // buildSale writes straight into it.
        return posTransaction != null ? posTransaction : getParent().getSaletransactionObj();
    }

    public void setPosTransaction(POSTransaction posTransaction) {
        this.posTransaction = posTransaction;
    }

    /**
     * Prints one disclaimer slip for each item of JFrameExchangeSale.disclamerList: the item, the
     * disclaimer text of its subcategory and, where the subcategory asks for it, a signature line.
     */
    public void printDisclaimer(PrintReportString posprinting) {
        // With no disclaimer map or an empty one, nothing is printed and no query runs.
        if (JFrameExchangeSale.disclamerList == null || JFrameExchangeSale.disclamerList.isEmpty()) {
            return;
        }
        // buildSale sets the number to "1"; when the transaction still carries that value or has
        // none, the number the screen recorded through setNormalSaleTransno is printed instead.
        String txnNumber = getPosTransaction() != null && getPosTransaction().getTransactionNumber() != null
                && !"1".equals(getPosTransaction().getTransactionNumber()) ? getPosTransaction().getTransactionNumber() : getParent().getNormalSaleTransno();
        for (String itemId : JFrameExchangeSale.disclamerList.keySet()) {
            // One prepared-statement query per item, joined to its subcategory; only items whose
            // subcategory has a disclaimer return a row.
            ArrayList<String[]> rows = new com.obvenia.pos.databasehandler.POSTransactionsTableHandler().executeQueryAsPreparedStatement(
                    "SELECT i.Name, s.Disclaimer, s.SignatureRequired FROM item i, subcategory s WHERE i.SubCategoryID = s.SubCategoryID"
                            + " AND i.ItemID = ? AND s.Disclaimer IS NOT NULL", java.util.Arrays.asList(itemId));
            // Items without a disclaimer get no slip.
            if (rows == null || rows.isEmpty()) {
                continue;
            }
            String[] row = rows.get(0);
            StringBuilder slip = new StringBuilder();
            slip.append("Transaction: ").append(txnNumber == null ? "" : txnNumber).append("\r\n");
            // A null item name falls back to the item id.
            slip.append("Item: ").append(row[0] == null ? itemId : row[0]).append("\r\n\r\n");
            slip.append(row[1]).append("\r\n\r\n");
            // After trimming, the flag counts as set for "1", or for "Y" or "true" in any case;
            // any other value, such as "0" or "N", prints no signature line.
            if (row[2] != null && (row[2].trim().equals("1") || row[2].trim().equalsIgnoreCase("Y") || row[2].trim().equalsIgnoreCase("true"))) {
                slip.append("\r\n\r\nSignature: ______________________________\r\n");
            }
            // Each item's slip is a separate print job.
            posprinting.printTextDisclaimer(slip.toString(), false);
        }
    }

    /** Sale paid with one tender (cash, check, gift card, coupon...). */
    public boolean SaveSale(Integer payMode, Double amountPaid, String referenceNumber, String authCode, String cardNumber, String issuer,
            String lGiftCardBalance, String excTransactionNo, boolean printReceipt) {
        // If building fails, nothing is saved and no tender is added.
        if (!buildSale(payMode, amountPaid, lGiftCardBalance, excTransactionNo)) {
            return false;
        }
        // the tender records the amount due (a new layaway's deposit); the amount handed over stays in AmountPaid
        addTender(payMode, prepaid != null ? prepaid.getDeposit() : getPosTransaction().getTotalAmount(), referenceNumber, authCode, cardNumber, issuer);
        // printTransaction saves first and prints only after the save succeeds.
        boolean saved = printTransaction(payMode, printReceipt, "", "", excTransactionNo, false);
        if (saved) {
            // the layaway's deposit sale is done: the next sales are plain sales again
            prepaid = null;
            // The layaway screen's static copies are cleared as well, so neither class still holds
            // the plan. For example, a 20 deposit on a 100 cart is saved with a tender of 20 and a
            // total of 20.
            com.obvenia.pos.ui.transactions.JLayAway.prepaid = null;
            com.obvenia.pos.ui.transactions.JLayAway.isLayawayPrint = false;
        }
        return saved;
    }

    /** Sale paid by card: the receipts carry the card holder and the sequence number. */
    public boolean SaveSale(Integer payMode, Double amountPaid, String referenceNumber, String authCode, String cardNumber, String issuer,
            String sCardHolder, String sequenceNumber, String excTransactionNo, boolean printReceipt) {
        // No gift card balance is recorded for a card sale.
        if (!buildSale(payMode, amountPaid, "", excTransactionNo)) {
            return false;
        }
        // The tender is the full transaction total, whatever amountPaid was handed over.
        addTender(payMode, getPosTransaction().getTotalAmount(), referenceNumber, authCode, cardNumber, issuer);
        return printTransaction(payMode, printReceipt, sCardHolder, sequenceNumber, excTransactionNo, false);
    }

    /** Sale paid by card with cash back (or a second pay mode, paymode2) for cashAmount. */
    public boolean SaveSale(Integer payMode, Double amountPaid, String referenceNumber, String authCode, String cardNumber, Double cashAmount,
            String issuer, String paymode2, String sCardHolder, String sequenceNumber, String excTransactionNo, boolean printReceipt) {
        if (!buildSale(payMode, amountPaid, "", excTransactionNo)) {
            return false;
        }
        // A null cash amount is treated as 0.
        double cash = cashAmount == null ? 0.0 : cashAmount;
        // The card tender is the paid amount minus the cash part: amountPaid 50 with cash 20 gives
        // a card tender of 30.
        addTender(payMode, amountPaid - cash, referenceNumber, authCode, cardNumber, issuer);
        // The second tender is added only when cash is non-zero and paymode2 is not blank.
        // paymode2 must parse as an integer; addTender runs outside buildSale's try, so a
        // NumberFormatException here leaves this method.
        if (cash != 0.0 && paymode2 != null && paymode2.trim().length() > 0) {
            addTender(Integer.valueOf(paymode2.trim()), cash, "", "", "", "");
        }
        return printTransaction(payMode, printReceipt, sCardHolder, sequenceNumber, excTransactionNo, false);
    }

    /** Sale paid with several tenders (split tender); the tenders come from the split tender screen. */
    public boolean SaveSale(ArrayList<POSTransactionsSplitTenderDetails> pSplitTenderDetailsList, String sCardHolder, String sequenceNumber,
            String excTransactionNo, boolean printReceipt, POSTransactionsSplitTenderDetails pSplitTxnObj, POSTransaction pTxnObj) {
        // payMode ends up as the id of the last tender that is not 99, or 1 when there is none.
        // total stays -1 when no 99 entry exists.
        double paid = 0.0;
        int payMode = 1;
        double total = -1;
        if (pSplitTenderDetailsList != null) {
            for (POSTransactionsSplitTenderDetails tender : pSplitTenderDetailsList) {
                // pay mode 99 is the split tender screen's total of all tenders, not a tender
                if (tender.getPayModeID() == 99) {
                    total = tender.getAmount();
                    continue;
                }
                paid += tender.getAmount();
                payMode = tender.getPayModeID();
            }
        }
        // amountPaid is the amount of the 99 entry when there is one, otherwise the sum of the
        // tenders. For example, cash 30, card 20 and a 99 entry of 50 give 50, with the card's pay
        // mode.
        if (!buildSale(payMode, total >= 0 ? total : paid, "", excTransactionNo)) {
            return false;
        }
        // The tenders are copied in after buildSale has emptied the split list; the 99 total entry
        // is left out.
        if (pSplitTenderDetailsList != null) {
            for (POSTransactionsSplitTenderDetails tender : pSplitTenderDetailsList) {
                if (tender.getPayModeID() == 99) {
                    continue;
                }
                // This takes the number buildSale has just set.
                tender.setTransactionNumber(getPosTransaction().getTransactionNumber());
                getPosTransaction().getTransactionSplitTenderItems().add(tender);
            }
        }
        // An exchange is saved without printing anything.
        if (excTransactionNo != null && excTransactionNo.trim().length() > 0) {
            return saveTransaction(excTransactionNo);
        }
        // All flags are false: no gift balance, no credit card copies and not a reprint.
        return printSplitTransaction(pSplitTenderDetailsList, printReceipt, false, false, "", false, false, false, false);
    }

    /**
     * Saves the built sale and prints its receipts (customer copy, and the merchant copy for
     * cards). An exchange (excTransactionNo set) is only saved: its receipt is printed by
     * SaveExchangeTransaction.
     */
    public boolean printTransaction(Integer payMode, boolean printReceipt, String sCardHolder, String sequenceNumber, String excTransactionNo,
            boolean flagPreventVerification) {
        // Saving comes first; a failed save or an exchange returns before any printing or drawer
        // opening.
        boolean result = saveTransaction(excTransactionNo);
        if (!result || (excTransactionNo != null && excTransactionNo.trim().length() > 0)) {
            return result;
        }
        try {
            // With printOnSave off, neither a receipt nor the cash drawer is handled.
            if (getParent().printOnSave) {
                PrintReportString posprinting = new PrintReportString();
                if (printReceipt) {
                    String txnNumber = getPosTransaction().getTransactionNumber();
                    // Pay modes 2 and 3 print two card receipts, copy 1 and copy 2, unless
                    // flagPreventVerification is set. Between the copies a modal dialog blocks
                    // until OK is pressed, except for debit cards.
                    if (payMode != null && (payMode.intValue() == 2 || payMode.intValue() == 3) && !flagPreventVerification) {
                        posprinting.printTextWithOutDialogOnOtherThread(
                                getPosTransaction().getReceiptStringCardPayment(1, getParent().taxOfTransaction, sCardHolder, sequenceNumber), true);
                        if (!TransactionFactory.getInstance().getIsDebitCard()) {
                            JOptionPane.showMessageDialog(getParent(), "Press ok for next copy when Merchant Copy Printing is over!");
                        }
                        posprinting.printTextWithOutDialogOnOtherThread(
                                getPosTransaction().getReceiptStringCardPayment(2, getParent().taxOfTransaction, sCardHolder, sequenceNumber), true);
                    } else {
                        posprinting.printTextWithOutDialogOnOtherThread(getPosTransaction().PrintRcpt(txnNumber, getParent().taxOfTransaction, false), true);
                    }
                    // Disclaimer slips print only together with a receipt.
                    printDisclaimer(posprinting);
                }
                // The drawer is opened whenever printOnSave is on, even when printReceipt is
                // false.
                getParent().openCD(posprinting, payMode);
            }
        } catch (Exception e) {
            _logger.error("Printing the sale receipt failed", e);
        }
        return result;
    }

    /** Saves the built split tender sale and prints its receipt with all tenders. */
    public boolean printSplitTransaction(ArrayList<POSTransactionsSplitTenderDetails> pSplitTenderDetailsList, boolean printReceipt,
            boolean flagPreventVerification, boolean giftFlag, String strGiftCardBalance, boolean creditFlag, boolean mulCreditcardFlag,
            boolean isDwolla, boolean isReprint) {
        // Passing null means the exchange branch is never taken.
        boolean result = saveTransaction(null);
        if (!result) {
            return false;
        }
        try {
            if (getParent().printOnSave && printReceipt) {
                PrintReportString posprinting = new PrintReportString();
                // The receipt is labelled "Credit" when either credit flag is set.
                String payCardType = creditFlag || mulCreditcardFlag ? "Credit" : "";
                posprinting.printTextWithOutDialogOnOtherThread(
                        getPosTransaction().PrintRcpt(getParent().taxOfTransaction, isReprint, giftFlag ? strGiftCardBalance : "", flagPreventVerification,
                                payCardType), true);
                // One more receipt is printed for each tender with pay mode 2 or 3, each preceded
                // by a blocking dialog.
                if ((creditFlag || mulCreditcardFlag) && !flagPreventVerification && pSplitTenderDetailsList != null) {
                    for (POSTransactionsSplitTenderDetails tender : pSplitTenderDetailsList) {
                        if (tender.getPayModeID() == 2 || tender.getPayModeID() == 3) {
                            JOptionPane.showMessageDialog(getParent(), "Press ok for next copy when Merchant Copy Printing is over!");
                            posprinting.printTextWithOutDialogOnOtherThread(getPosTransaction().PrintRcpt(tender, getParent().taxOfTransaction, ""), true);
                        }
                    }
                }
                // The drawer is opened with pay mode 1 whatever the tenders were.
                getParent().openCD(posprinting, 1);
            }
        } catch (Exception e) {
            _logger.error("Printing the split tender receipt failed", e);
        }
        // Returns true once the save has succeeded, even when printing threw.
        return true;
    }

    /** Writes the built sale, and records its number on the screen. */
    private boolean saveTransaction(String excTransactionNo) {
        // The result of save alone decides success; nothing that follows runs on failure.
        boolean result = getPosTransaction().save();
        if (result) {
            // The screen keeps the saved number; printDisclaimer falls back to it.
            getParent().setNormalSaleTransno(getPosTransaction().getTransactionNumber());
            // The related-items cart list is emptied after each successful save.
            if (JFrameRelatedItems.recItemAddedToCart != null) {
                JFrameRelatedItems.recItemAddedToCart.clear();
            }
            InstallSetup.getGrossGrandTotal();
        } else {
            _logger.error("The sale {} was not saved", getPosTransaction().getTransactionNumber());
        }
        return result;
    }

    /**
     * Fills the sale transaction from the screen: header, one item row per line of jTableSales
     * (package items also as their component rows), totals summed from the lines.
     */
    private boolean buildSale(Integer payMode, Double amountPaid, String lGiftCardBalance, String excTransactionNo) {
        try {
            // The screen's splitJTableItems runs before its sale table is read.
            getParent().splitJTableItems();
            UserManagement userMgt = UserManagement.getInstance();
            POSTransaction txn = getPosTransaction();
            // The three lists are cleared first, so building twice does not add the rows twice.
            txn.getTransactionItems().clear();
            txn.getTransactionPackageItems().clear();
            txn.getTransactionSplitTenderItems().clear();
            // The employee and register ids must be numeric; otherwise parseInt throws, which is
            // caught below and returns false.
            txn.setEmployeeID(Integer.parseInt(userMgt.getEmployeeID()));
            txn.setPOSID(Integer.parseInt(userMgt.getRegisterID()));
            // The id and number are reset to 1 and "1" on each build, before the save.
            txn.setTransactionID(1);
            txn.setTransactionNumber("1");
            txn.setTransactionType(1);
            txn.setRemarks("Sale");
            txn.setCustomerID(getParent().jTextFieldCustomerID.getText());
            // The credit pay mode flag overrides the given pay mode with 9.
            txn.setPayModeID(JFrameCashSale.isCreditPaymode ? 9 : payMode);
            txn.setTaxID("");
            txn.setGiftCardBalance(lGiftCardBalance);
            txn.setAmountPaid(amountPaid == null ? 0.0 : amountPaid);
            txn.setRoyalty(0);
            txn.setTaxExempt(getParent().jCheckBoxTaxExempt.isSelected());
            txn.setDiscountReasonID("");
            txn.setCommission(0);
            txn.setComment(getParent().jTextComment.getText());
            // the deposit sale of a new layaway refers to the layaway
            txn.setExchTrasactionno(prepaid != null ? prepaid.getPrepaidTransNumber() : excTransactionNo);

            // Columns read: 3 item id, 4 rate, 5 quantity, 6 discount id, 8 tax id, 13 discount,
            // 14 tax, 15 line amount, 16 item total, 17 coupon id, 18 coupon, 20 unit cost, 25 and
            // 26 tax rates.
            JTable table = getParent().jTableSales;
            Item item = new Item();
            ArrayList aList = item.getPackageItemDetails();
            double totalTax = 0.0;
            double totalDiscount = 0.0;
            double totalCoupon = 0.0;
            double totalAmount = 0.0;
            for (int i = 0; i < table.getRowCount(); i++) {
                POSTransactionsItemDetails details = new POSTransactionsItemDetails();
                String itemId = table.getValueAt(i, 3).toString();
                double quantity = number(table.getValueAt(i, 5));
                // Rate, discount and coupon are taken as absolute values; quantity, tax and totals
                // keep their sign.
                double rate = Math.abs(number(table.getValueAt(i, 4)));
                double discount = Math.abs(number(table.getValueAt(i, 13)));
                double coupon = Math.abs(number(table.getValueAt(i, 18)));
                double tax = number(table.getValueAt(i, 14));
                double itemTotal = number(table.getValueAt(i, 16));
                details.setTransactionNumber(txn.getTransactionNumber());
                details.setItemSrl(i + 1);
                details.setItemID(Miscellaneous.allowSpclChars(itemId));
                details.setQuantity(quantity);
                details.setRate(rate);
                details.setCoupanDiscount(coupon);
                details.setCoupanID(table.getValueAt(i, 17).toString());
                // The stored discount excludes the coupon: a discount of 5 with a coupon of 2 is
                // stored as discount 3 and coupon 2.
                details.setDiscount(discount - coupon);
                details.setDiscountID(table.getValueAt(i, 6).toString());
                details.setTaxID(table.getValueAt(i, 8).toString());
                // Both tax rates are rounded to lineItemRounding places.
                details.setTaxRate1(rounding.round(number(table.getValueAt(i, 25)), JFrameExchangeSale.lineItemRounding));
                details.setTaxRate2(rounding.round(number(table.getValueAt(i, 26)), JFrameExchangeSale.lineItemRounding));
                details.setTax(tax);
                details.setItemtotal(itemTotal);
                details.setRemarks("Sale");
                double packageCost = addPackageItems(txn, aList, item, table, i, quantity, rate, tax, discount);
                // For a package, unit cost is cost divided by quantity, so a cost of 30 over 3
                // gives 10; a quantity of 0 keeps the whole cost. Lines that are not packages take
                // column 20.
                double unitCost = packageCost >= 0 ? (quantity != 0 ? packageCost / quantity : packageCost) : number(table.getValueAt(i, 20));
                details.setUnitcostprice(String.valueOf(rounding.round(unitCost, JFrameExchangeSale.lRounding)));
                // The serial number is looked up by row index; a missing entry concatenates to the
                // text "null".
                details.setItemSerialNumber(getParent().serialNumberList.get(Integer.valueOf(i)) + "");
                txn.getTransactionItems().add(details);
                totalTax += tax;
                totalDiscount += discount - coupon;
                totalCoupon += coupon;
                // The total sums column 15, while each line's item total comes from column 16.
                totalAmount += number(table.getValueAt(i, 15));
            }
            txn.setTotalTax(totalTax);
            txn.setTotalDiscount(totalDiscount);
            txn.setDiscountAmount(totalCoupon);
            // a new layaway's deposit sale totals the deposit taken, not the cart
            txn.setTotalAmount(prepaid != null ? prepaid.getDeposit() : totalAmount);
            return true;
        } catch (Exception e) {
            _logger.error("The sale could not be built from the screen", e);
            return false;
        }
    }

    /**
     * Adds the component rows of a package item line (rate, tax and discount shared out by the
     * components' list value) and returns the line's cost, or -1 when the line is no package.
     */
    private double addPackageItems(POSTransaction txn, ArrayList aList, Item item, JTable table, int row, double quantity, double rate,
            double tax, double discount) {
        // Without a package list, every line is treated as a non-package line.
        if (aList == null) {
            return -1;
        }
        String packageId = table.getValueAt(row, 3).toString();
        ArrayList<String[]> components = new ArrayList<String[]>();
        ArrayList<String[]> componentItems = new ArrayList<String[]>();
        double listValue = 0.0;
        for (int ii = 0; ii < aList.size(); ii++) {
            String[] packageRow = (String[]) aList.get(ii);
            // In a package row, index 0 is the package id, 2 the component item id and 3 the
            // component quantity per package.
            if (packageRow[0].equals(packageId)) {
                ArrayList itemDetails = item.getItemIDDetails(packageRow[2]);
                if (itemDetails == null || itemDetails.isEmpty()) {
                    // Components with no item details are left out of both the rows and the list
                    // value.
                    continue;
                }
                String[] itemRow = (String[]) itemDetails.get(0);
                components.add(packageRow);
                // The kept values are, in order, item id, price (used as rate) and unit cost.
                componentItems.add(new String[] {itemRow[0], itemRow[2], itemRow[11]});
                // The list value sums quantity per package × price × line quantity over all
                // components.
                listValue += Double.parseDouble(packageRow[3]) * Double.parseDouble(itemRow[2]) * quantity;
            }
        }
        if (components.isEmpty()) {
            return -1;
        }
        double cost = 0.0;
        double lineValue = rate * quantity;
        for (int c = 0; c < components.size(); c++) {
            String[] itemRow = componentItems.get(c);
            double componentQuantity = quantity * Double.parseDouble(components.get(c)[3]);
            // For example, with components A (1 per package, price 6) and B (2 per package, price
            // 2) and a line of quantity 1 at rate 8, the list value is 10. A gets rate 4.8 and
            // share 0.6; B gets rate 1.6 and share 0.4. The shares add up to 1.
            double componentRate = listValue == 0 ? 0 : rate / listValue * Double.parseDouble(itemRow[1]);
            // A list value or line value of 0 gives a rate and share of 0 instead of dividing by
            // zero.
            double share = lineValue == 0 ? 0 : componentRate * componentQuantity * quantity / lineValue;
            POSTransactionsPackageItemDetails details = new POSTransactionsPackageItemDetails();
            details.setTransactionNumber(txn.getTransactionNumber());
            details.setItemID(itemRow[0]);
            details.setQuantity(componentQuantity);
            // Rate keeps the component's list price; the shared-out rate goes into
            // ManipulatedRate.
            details.setRate(Double.parseDouble(itemRow[1]));
            details.setDiscountID(table.getValueAt(row, 6).toString());
            details.setDiscount(discount * share);
            details.setTaxID(table.getValueAt(row, 8).toString());
            details.setTax(tax * share);
            details.setRemarks("Sale");
            details.setManipulatedRate(componentRate);
            details.setItemSrl(row + 1);
            details.setPackageID(packageId);
            details.setUnitCost(itemRow[2]);
            txn.getTransactionPackageItems().add(details);
            // The package cost is the sum of unit cost × component quantity over its components.
            cost += Double.parseDouble(itemRow[2]) * componentQuantity;
        }
        return cost;
    }

    private void addTender(Integer payMode, Double amount, String referenceNumber, String authCode, String cardNumber, String issuer) {
        POSTransactionsSplitTenderDetails tender = new POSTransactionsSplitTenderDetails();
        tender.setTransactionNumber(getPosTransaction().getTransactionNumber());
        // The same credit pay mode override as in buildSale.
        tender.setPayModeID(JFrameCashSale.isCreditPaymode ? 9 : payMode);
        tender.setAmount(amount == null ? 0.0 : amount);
        // The pay mode is compared before the override. Pay mode 7 takes the screen's selected
        // coupon id as reference and ignores referenceNumber.
        if (payMode != null && payMode.intValue() == 7) {
            tender.setReferenceNumber(getParent().selectedCouponId);
        } else {
            tender.setReferenceNumber(referenceNumber);
        }
        tender.setAuthCode(authCode);
        tender.setCardNumber(cardNumber);
        tender.setIssuer(issuer);
        getPosTransaction().getTransactionSplitTenderItems().add(tender);
    }

    /**
     * Null or blank values count as 0; anything else must parse as a double after trimming, or
     * NumberFormatException is thrown, which buildSale catches.
     */
    private static double number(Object value) {
        if (value == null || value.toString().trim().length() == 0) {
            return 0.0;
        }
        return Double.parseDouble(value.toString().trim());
    }
}
