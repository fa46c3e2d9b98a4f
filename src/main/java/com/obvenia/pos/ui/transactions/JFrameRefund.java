package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.ui.transactions.action.SaveRefundTransaction;
import com.obvenia.pos.ui.transactions.common.SalesType;
import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Refund sale (Transactions > Refund): the Sales screen held in return mode, so every line is a
 * returned line and saving writes a refund through SaveRefundTransaction. When a past transaction
 * is picked (setData), only items of that transaction can be returned, up to the quantity sold.
 */
public class JFrameRefund extends JFrameExchangeSale {

    private static final long serialVersionUID = 7403716010372922791L;

    public JFrameRefund(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        this(parentObj, graphicsDevice, false);
    }

    /** @param fromNormalSale true when the normal sale screen hands over to the refund */
    public JFrameRefund(JFrameParent parentObj, GraphicsDevice graphicsDevice, boolean fromNormalSale) {
        super(parentObj, graphicsDevice);
        setTitle("[POS] Refund Sale");
        setRefundFlags(true);
    }

    @Override
    protected String childFormName() {
        return "JFrameRefund";
    }

    @Override
    public void setRefundEnabled(boolean enabled) {
        super.setRefundEnabled(true);
    }

    @Override
    public void resetValues() {
        super.resetValues();
        refundFlag = true;
        isRefund = true;
    }

    /** A returned line, with the store's default quantity and the item's cost price. */
    public void addRow(String itemid, String UPC, String Name, String SellingPrice, String DiscountID, String DiscountRate, String TaxID,
            String TaxRate1, String TaxRate2, String Dependant, String MinTaxable, String calcTaxRate1, String calcTaxRate2,
            String minTaxable2) {
        String costPrice = null;
        try {
            costPrice = new ItemTableHandler().itemCP(UPC);
        } catch (RuntimeException e) {
            _logger.error(e.getMessage(), e);
        }
        addRow(itemid, UPC, Name, SellingPrice, DiscountID, DiscountRate, TaxID, TaxRate1, TaxRate2, Dependant, MinTaxable,
                String.valueOf(getDefaultQty()), "", "0", getUnitCost(costPrice), SalesType.Refund, "",
                String.valueOf(getTransactionTableRowCount() + 1), calcTaxRate1, calcTaxRate2, minTaxable2);
    }

    /**
     * True when the item may be returned once more: always without a picked transaction, else only
     * while the quantity returned stays below the quantity that transaction sold.
     */
    public boolean checkAddingInRow(String itemId) {
        String transactionNumber = getTextFieldTransactionID().getText().trim();
        if (transactionNumber.length() == 0) {
            return true;
        }
        double sold = 0;
        try {
            TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
            java.sql.PreparedStatement pst = tb.getConnection().prepareStatement(
                    "select sum(quantity) from postransactionsitemdetails where TransactionNumber = ? and ItemID = ?");
            pst.setString(1, transactionNumber);
            pst.setString(2, itemId);
            ArrayList data = tb.getData(pst);
            if (data != null && !data.isEmpty() && ((String[]) data.get(0))[0] != null) {
                sold = Double.parseDouble(((String[]) data.get(0))[0]);
            }
        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        }
        if (getDiffQty(itemId) + getDefaultQty() > sold) {
            JOptionPane.showMessageDialog(this, "This item was not sold in transaction " + transactionNumber + " in that quantity.");
            return false;
        }
        return true;
    }

    /** Saves the refund (pay mode, amount handed back, card details) and prints it when set to. */
    public boolean SaveSale(Integer payMode, Double amountPaid, String referenceNumber, String authCode, String cardNumber, String issuer,
            String giftCardBalance) {
        splitJTableItems();
        return SaveRefundTransaction.getSaveTransaction(this).SaveSaleRefund(payMode, amountPaid, referenceNumber, authCode, cardNumber,
                issuer, giftCardBalance, null, printOnSave);
    }
}
