package com.obvenia.pos.ui.transactions.action;

import com.obvenia.externalinterface.dwolla.DwollaAPI;
import com.obvenia.externalinterface.dwolla.DwollaAPIException;
import com.obvenia.externalinterface.dwolla.DwollaTransactionException;
import com.obvenia.externalinterface.dwolla.DwollaTransactions;
import com.obvenia.externalinterface.dwolla.DwollaUserContacts;
import com.obvenia.externalinterface.rest.api.endpoints.dwolla.DwollaParamRequiredException;
import com.obvenia.pos.ui.transactions.JFrameDwollaPayment;
import com.obvenia.pos.ui.transactions.JFrameDwollaRefundTransactions;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.utilities.JFrameParent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action of the Dwolla button of the payment options: reads the Dwolla payments the merchant
 * received and the merchant's Dwolla contacts, then opens the Dwolla payment screen (or the
 * Dwolla refund screen for a refund) for the sale screen's net total. One shared instance serves
 * every screen; the screen it acts on is the one set last.
 */
public class DwollaTransaction implements ActionListener {

    private static final Logger _logger = LoggerFactory.getLogger(DwollaTransaction.class);

    private static JFrameParent parent;

    /** Received Dwolla payments, as read by getDwollaTransactionDetails. */
    public List<DwollaTransactions> listOfDwollaTransaction = new ArrayList<DwollaTransactions>();
    /** Dwolla id to {image, id, name} of the merchant's contacts. */
    public HashMap<String, String[]> lContactDataMap = new HashMap<String, String[]>();
    private String dateOfDwollaTransactions = "";

    private DwollaTransaction() {
    }

    private static class LazyHolderDwollaTransaction {
        public static final DwollaTransaction dwollaTransaction = new DwollaTransaction();
    }

    public static DwollaTransaction getDwollaTransaction() {
        return LazyHolderDwollaTransaction.dwollaTransaction;
    }

    public void setParent(JFrameParent parent) {
        DwollaTransaction.parent = parent;
    }

    /** When the listed payments were read (MM/dd/yyyy hh:mm a). */
    public String getDateOfDwollaTransactions() {
        return dateOfDwollaTransactions;
    }

    /** Reads the received payments and the contacts from Dwolla. */
    public void getDwollaTransactionDetails() throws DwollaAPIException, DwollaParamRequiredException, DwollaTransactionException {
        DwollaAPI dwollaAPI = new DwollaAPI();
        dateOfDwollaTransactions = new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(Calendar.getInstance().getTime());
        listOfDwollaTransaction = new ArrayList<DwollaTransactions>(dwollaAPI.getDwollaTransactions());
        lContactDataMap = new HashMap<String, String[]>();
        List<DwollaUserContacts> contacts = dwollaAPI.getUserContacts(null, null);
        if (contacts != null) {
            for (DwollaUserContacts contact : contacts) {
                lContactDataMap.put(contact.getId(), new String[] {contact.getImage(), contact.getId(), contact.getName()});
            }
        }
        // Payers who are not contacts are listed under the name the payment carries.
        for (DwollaTransactions transaction : listOfDwollaTransaction) {
            if (!lContactDataMap.containsKey(transaction.getSourceId())) {
                lContactDataMap.put(transaction.getSourceId(), new String[] {"", transaction.getSourceId(), transaction.getSourceName()});
            }
        }
    }

    /** Opens the Dwolla payment (or refund) screen for the sale screen's net total. */
    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            getDwollaTransactionDetails();
            JFrameExchangeSale sale = (JFrameExchangeSale) parent;
            double amount = Double.parseDouble(sale.jTextFieldNetTotal.getText().trim());
            if (sale.isRefundEnabled() || amount < 0) {
                JFrameDwollaRefundTransactions refund = new JFrameDwollaRefundTransactions(sale, Math.abs(amount), lContactDataMap);
                refund.setVisible(true);
            } else {
                JFrameDwollaPayment payment = new JFrameDwollaPayment(sale, listOfDwollaTransaction, lContactDataMap, dateOfDwollaTransactions, amount);
                payment.setVisible(true);
            }
            sale.setEnabled(false);
        } catch (Throwable ex) {
            _logger.error("Dwolla payment could not be started", ex);
            TransactionFactory.getInstance(parent).showExceptionDialog(ex);
            if (parent != null) {
                parent.submitFlag = false;
                parent.setEnabled(true);
            }
        }
    }
}
