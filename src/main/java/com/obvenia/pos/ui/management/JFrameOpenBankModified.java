package com.obvenia.pos.ui.management;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Open-bank screen, modified mode: the opening balance is proposed from the amount this register's
 * bank was last closed with, and the cashier confirms or corrects it before it is saved.
 */
public class JFrameOpenBankModified extends JFrameOpenBank {

    private static final long serialVersionUID = 7403716010372922711L;

    private static final String FETCH_LAST_CLOSE = "select Amount from accounttransactions"
            + " where POSID = ? and TransactionType = 2 order by TransactionID desc limit 1";

    public JFrameOpenBankModified(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        super(parentObj, graphicsDevice, "OPEN BANK - MODIFIED MODE");
    }

    /**
     * Proposes the last closing amount of this register, then does the checks of the simple mode.
     */
    @Override
    public void formLoad() {
        ArrayList lastClose = new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(FETCH_LAST_CLOSE,
                Arrays.asList(com.obvenia.pos.usermanagement.UserManagement.getInstance().getRegisterID()));
        if (lastClose != null && !lastClose.isEmpty() && ((String[]) lastClose.get(0))[0] != null) {
            jTextFieldOpeningBalance.setText(String.format(java.util.Locale.US, "%.2f",
                    parseAmount(((String[]) lastClose.get(0))[0])));
        }
        super.formLoad();
    }
}
