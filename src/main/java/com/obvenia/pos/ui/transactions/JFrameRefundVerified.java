package com.obvenia.pos.ui.transactions;

import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;

/**
 * Verified refund: a refund that must name the past transaction the items come from; items are
 * accepted only as far as that transaction sold them (see JFrameRefund.checkAddingInRow).
 */
public class JFrameRefundVerified extends JFrameRefund {

    private static final long serialVersionUID = 7403716010372922792L;

    public JFrameRefundVerified(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        super(parentObj, graphicsDevice);
        setTitle("[POS] Verified Refund");
    }

    @Override
    protected String childFormName() {
        return "JFrameRefundVerified";
    }

    @Override
    public void resetValues() {
        super.resetValues();
        lRefundverSaleFlag = true;
        jCheckBoxSalesVerified.setSelected(true);
    }

    /** The sale cannot be tendered before its original transaction is picked. */
    @Override
    public boolean ValidateSale(int tender) {
        if (getTextFieldTransactionID().getText().trim().length() == 0) {
            openSearchTransaction();
            submitFlag = false;
            return false;
        }
        return super.ValidateSale(tender);
    }
}
