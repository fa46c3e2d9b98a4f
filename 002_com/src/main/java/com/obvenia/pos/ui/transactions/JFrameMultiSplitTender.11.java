package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.pccharge.JFrameCreditCardSale;
import com.obvenia.pos.ui.pccharge.JFrameDebitCardSale;
import com.obvenia.pos.ui.transactions.action.DwollaTransaction;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.JsonUtil;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameMultiSplitTender extends JFrameParent {

    private static final Logger _logger = LoggerFactory.getLogger(DwollaTransaction.class);
    public JFrameParent parent = null;
    public Store storeObj = null;
    boolean refundFlag = false;

    /**
     * A popup that lists saved cards and hands the one ticked row to the owning split-tender
     * frame.
     */
    class JFrameCreditCardDetails extends JFrameParent {

        private JPanel jPanel = null;
        private JButton jButtonClose = null;
        private JButton jButtonSelect = null;
        private JCheckBox jCheckBox = null;
        private DefaultTableModel jTablemodel;
        private JScrollPane jScrollPane1 = null;
        private JList jList = null;
        public JTable salesItems;
        public Vector<Vector> items;
        public JFrameExchangeSale parentObj;

        public JFrameCreditCardDetails(Vector<Vector> items, String type, JFrameParent parent, String amount, JFrame currentFrame) {
            // On selection currentFrame is cast to JFrameMultiSplitTender, so any other frame
            // makes the selection throw ClassCastException.
            final JFrame current = currentFrame;
            jButtonSelect = new JButton("Submit");
            jButtonClose = new JButton("Close");
            jPanel = new JPanel();
            jPanel.setBorder(BorderFactory.createLineBorder(Color.black));
            jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
            JPanel datapanel = new JPanel();
            datapanel.setLayout(new FlowLayout(java.awt.FlowLayout.CENTER));

            jTablemodel = new JFrameCreditCardDetails.MyTableModel();
            final String transcationType = type;
            final JFrameParent frame = parent;
            final Vector<Vector> itemsformPage = items;
            final String amountEntered = amount;
            if (null != items && items.size() > 0) {

                for (Vector item : items) {
                    // Every row starts unchecked. Column 1 shows the card string at index 2 of the
                    // item; index 1 is what gets passed on when the row is picked.
                    jTablemodel.addRow(new Object[]{false, item.get(2)});
                }
            }
            salesItems = new JTable(jTablemodel);

            salesItems.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            salesItems.getColumnModel().getColumn(0).setPreferredWidth(50);
            salesItems.getColumnModel().getColumn(1).setPreferredWidth(150);
            salesItems.getColumnModel().getColumn(1).setResizable(false);
            salesItems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            salesItems.setRowHeight(40);
            salesItems.setModel(jTablemodel);
            salesItems.setFont(new Font("Arial", Font.BOLD, 14));
            salesItems.getTableHeader().setReorderingAllowed(false);
            salesItems.setRowSelectionAllowed(true);
            salesItems.setShowVerticalLines(false);
            salesItems.setBounds(0, 0, 200, 200);
            //Put the table in a scroll pane to make the column header appear
            JScrollPane sp = new JScrollPane(salesItems);
            sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            sp.setPreferredSize(new Dimension(200, 180));
            sp.setBorder(BorderFactory.createEmptyBorder());

            datapanel.add(sp);
            // There is no Submit step: any click in the table rescans the checkboxes, so the click
            // that ticks a box starts processing right away.
            salesItems.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent evt) {
                    cardSelected(evt);
                }

                private void cardSelected(MouseEvent evt) {
                    boolean removed = false;
                    jTablemodel.getRowCount();
                    ArrayList removal = new ArrayList();
                    // counter is reset on each pass, so every checked row is collected. Two or
                    // more ticked boxes end in the one-card message rather than a pick.
                    for (int i = 0; i < jTablemodel.getRowCount(); i++) {
                        boolean checked = (Boolean) jTablemodel.getValueAt(i, 0);
                        int counter = 0;
                        if (checked && counter == 0) {
                            removal.add(i);
                            counter++;
                        }
                    }
                    if (removal.size() < 1) {
                        JOptionPane.showMessageDialog(JFrameParent.currentFrame, ConstantMessages.PLEASE_SELECT_ATLEAST_ONE_CARD);
                        return;
                    }
                    if (removal.size() > 1) {
                        JOptionPane.showMessageDialog(JFrameParent.currentFrame, ConstantMessages.PLEASE_SELECT_ONE_CARD);
                        return;
                    }
                    if (removal.size() == 1) {

                        // The table row index is used straight into the items vector. This holds
                        // only while rows are added in items order and the table has no sorter.
                        Integer selected = (Integer) removal.get(0);
                        Vector v = itemsformPage.get(selected);

                        // The popup closes before processing, so dialogs raised by processing are
                        // not covered by it.
                        JFrameCreditCardDetails.this.dispose();

                        // Strips the twelve-asterisk mask and keeps the visible digits, for
                        // example "************1234" to "1234". This is the fallback when the
                        // gateway returns no Last4.
                        String cardNumber = ((String) v.get(2)).replace("************", "");
                        try {
                            ((JFrameMultiSplitTender) current).processAfterSelecting(transcationType, amountEntered, (String) v.get(1), frame, cardNumber);
                        } catch (InterruptedException ex) {
                            java.util.logging.Logger.getLogger(JFrameCreditCardDetails.class.getName()).log(Level.SEVERE, null, ex);
                        }

                    }

                }
            });
            jButtonClose.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    JFrameCreditCardDetails.this.dispose();
                }
            });
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(java.awt.FlowLayout.RIGHT));
            jButtonClose.setBounds(20, 325, 75, 35);
            jButtonClose.setHorizontalAlignment(SwingConstants.LEFT);
            jButtonClose.setVerticalAlignment(SwingConstants.BOTTOM);
            buttonPanel.add(jButtonClose);

            jPanel.add(datapanel);
            jPanel.add(buttonPanel);
            add(jPanel);
            setContentPane(jPanel);
            setBackground(Color.WHITE);
            setUndecorated(true);
            pack();
        }

        /**
         * Column 0 is Boolean, so it renders as a checkbox and is the only editable cell.
         */
        public class MyTableModel extends DefaultTableModel {

            public MyTableModel() {
                super(new String[]{"", "Card Number"}, 0);
            }

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                Class clazz = String.class;
                switch (columnIndex) {
                    case 0:
                        clazz = Boolean.class;
                        break;
                    case 2:
                        clazz = Boolean.class;
                        break;
                }
                return clazz;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return column == 0;
            }

            @Override
            public void setValueAt(Object aValue, int row, int column) {
                // Only Boolean writes to column 0 are kept, so the card number column never
                // changes through the table.
                if (aValue instanceof Boolean && column == 0) {
                    System.out.println(aValue);
                    Vector rowData = (Vector) getDataVector().get(row);
                    rowData.set(0, ((Boolean) aValue).booleanValue());
                    fireTableCellUpdated(row, column);
                }
            }
        }

    }

    /**
     * True only for a non-null string holding something other than whitespace.
     */
    private boolean isNotEmpty(String value) {
        return (null != value && !"".equals(value.trim()));
    }

    /**
     * Form-encodes with UTF-8, so "a b&c" becomes "a+b%26c". A null input stays null.
     */
    private static String encodeQueryValue(String value) throws UnsupportedEncodingException {
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Builds a gateway URL from type (credit, debit or ebt, any case) and refundFlag, then sends
     * it and parses the reply. On approval it adds Amount to the parent's ebtProcessedAmount,
     * keeps the reference fields, fills the parent card form and runs its process action. parent
     * is cast to JFrameExchangeSale and then to the card frame for the type, so it must be both.
     */
    public void processPaygistixHttpServiceAfterSelecting(String type, String amount, String refNumber, final JFrameParent parent, String cardNumber) {
        _logger.info("In JFrameMultiSplitTender inside processPaygistixHttpServiceAfterSelecting method with parameters type,amount,refNumber,parent,cardNumber");
        storeObj.getADNSettings();
        String username = storeObj.getLoginName();
        String password = storeObj.getTransactionKey();
        String gatewayurl = storeObj.getUrl();
        String paygisticUrl = "";
        BufferedReader br = null;
        String paygisticResponse = "";
        String readline = "";
        String key = "";
        String value = "";
        HashMap<String, String> finalresponse = new HashMap<String, String>();
        File responsefile = null;

        // A null or blank gateway URL sends nothing and shows the VERIFY_CONFIG dialog.
        if (gatewayurl != null && gatewayurl.trim().length() > 0) {
            try {
                String encodedUsername = encodeQueryValue(username);
                String encodedPassword = encodeQueryValue(password);
                String encodedAmount = encodeQueryValue(amount);
                String encodedRefNumber = encodeQueryValue(refNumber);
                // Refund branches are tested before the sale branch of the same type. A plain type
                // test placed first would send refunds as sales.
                if (type.equalsIgnoreCase("credit") && refundFlag) {
                    //refund
                    paygisticUrl = gatewayurl + "/credit/?Username=" + encodedUsername + "&Password=" + encodedPassword + "&Amount=" + encodedAmount;
                    // PNRef is left out only for a null reference. An empty string is still sent
                    // as "&PNRef=".
                    if (refNumber != null) {
                        paygisticUrl += "&PNRef=" + encodedRefNumber;
                    }
                } else if (type.equalsIgnoreCase("credit")) {
                    //sale
                    paygisticUrl = gatewayurl + "/sale/?Username=" + encodedUsername + "&Password=" + encodedPassword + "&Amount=" + encodedAmount;
                }//process Debit Return Transaction
                else if (type.equalsIgnoreCase("debit") && refundFlag) {
                    paygisticUrl = gatewayurl + "/DebitCardCredit/?Username=" + encodedUsername + "&Password=" + encodedPassword + "&Amount=" + encodedAmount;
                    if (refNumber != null) {
                        paygisticUrl += "&PNRef=" + encodedRefNumber;
                    }
                } else if (type.equalsIgnoreCase("debit")) {
                    // A debit sale goes to the sale endpoint with creditordebit=debit, while a
                    // debit refund uses DebitCardCredit.
                    paygisticUrl = gatewayurl + "/sale/?Username=" + encodedUsername + "&Password=" + encodedPassword + "&creditordebit=debit&Amount=" + encodedAmount;
                } //process EBT Return Transaction
                else if (type.equalsIgnoreCase("ebt") && refundFlag) {
                    // An EBT refund uses the credit endpoint, told apart by TenderType=EBT.
                    paygisticUrl = gatewayurl + "/credit/?TenderType=" + "EBT" + "&Username=" + encodedUsername + "&Password=" + encodedPassword + "&Amount=" + encodedAmount;
                    if (refNumber != null) {
                        paygisticUrl += "&PNRef=" + encodedRefNumber;
                    }
                } else if (type.equalsIgnoreCase("ebt")) {
                    paygisticUrl = gatewayurl + "/sale/?TenderType=" + "EBT" + "&Username=" + encodedUsername + "&Password=" + encodedPassword + "&creditordebit=debit&Amount=" + encodedAmount;
                }

                // The terminal popup opens before the request, which runs on the calling thread
                // and blocks it until the gateway answers.
                JFrameExchangeSale jfes = new JFrameExchangeSale();
                jfes.openPopUpToSendrequestToTermainal();
                _logger.info("gateway url ->" + gatewayurl);
                paygisticResponse = JsonUtil.getRequestForPayGistixSale(paygisticUrl.toString());

            } catch (Exception ex) {
                // A failure while building or sending is only logged. The response stays empty and
                // parsing still runs, so with no pairs the Message lookup throws and the catch
                // shows POS_DATA_NOT_SAVED_MESSAGE.
                java.util.logging.Logger.getLogger(JFrameMultiSplitTender.class.getName()).log(Level.INFO, null, ex);
            }
            try {
                _logger.info("paygistic Response received");
                if (paygisticResponse != null && paygisticResponse.trim().length() > 0) {
                    // The gateway reply is read as key=value pairs joined by '&', with no URL
                    // decoding. For example "Status=0&Amount=12.50&Last4=1234" gives Status "0",
                    // Amount "12.50" and Last4 "1234". A pair without '=' is skipped, a value is
                    // cut at its second '=', and a repeated key keeps its last value.
                    String result[] = paygisticResponse.split("&");
                    for (String nameValue : result) {
                        if (nameValue != null) {
                            String values1[] = nameValue.split("=");
                            if (values1 != null && values1.length >= 2) {
                                key = values1[0];
                                // A value of only whitespace is stored as "".
                                if (values1[1] != null && values1[1].trim().length() > 0) {
                                    value = values1[1];
                                } else {
                                    value = "";
                                }
                                finalresponse.put(key, value);
                                _logger.info("paygistic Response storing in hash map :" + key);
                            }
                        }
                    }
                }
                // Only Status "0" takes the approval path. If Status is absent, or Amount is
                // missing or not numeric, an exception is thrown into the catch below, which shows
                // POS_DATA_NOT_SAVED_MESSAGE. If Amount fails, ebtProcessedAmount stays as it was.
                if ((finalresponse != null && !finalresponse.isEmpty() && finalresponse.get("Status").equals("0"))) {
                    ((JFrameExchangeSale)parent).ebtProcessedAmount = ((JFrameExchangeSale) parent).ebtProcessedAmount + Double.valueOf(finalresponse.get("Amount"));
                    _logger.info("paygistic Response status is " + finalresponse.get("Status"));
                    // These are static fields, so every approved reply overwrites them for all
                    // JFrameExchangeSale users.
                    JFrameExchangeSale.authCode = finalresponse.get("AuthCode");
                    JFrameExchangeSale.pnRef = finalresponse.get("PNRef");
                    JFrameExchangeSale.lastFour = finalresponse.get("Last4");
                    JFrameExchangeSale.cardTypeFromPagystixResponse = finalresponse.get("CardType");

                    // Credit fills a JFrameCreditCardSale, while debit and EBT both fill a
                    // JFrameDebitCardSale. flagPreventVerif is set before the process action is
                    // invoked.
                    if (type.equalsIgnoreCase("credit")) {
                        ((JFrameCreditCardSale) parent).flagPreventVerif = true;
                        // A non-blank Last4 from the gateway wins; otherwise the digits from the
                        // chosen saved card are used.
                        if (finalresponse.get("Last4") != null && finalresponse.get("Last4").trim().length() > 0) {
                            ((JFrameCreditCardSale) parent).jTextFieldCreditCardNumber.setText(finalresponse.get("Last4"));
                        } else {
                            ((JFrameCreditCardSale) parent).jTextFieldCreditCardNumber.setText(cardNumber);
                        }
                        ((JFrameCreditCardSale) parent).jTextFieldCardHolderFirstName.setText(finalresponse.get("Name"));
                        ((JFrameCreditCardSale) parent).jButtonProcessActionPerformed(null);
                    } else if (type.equalsIgnoreCase("debit")) {
                        ((JFrameDebitCardSale) parent).flagPreventVerif = true;
                        ((JFrameDebitCardSale) parent).setName(finalresponse.get("Name"));
                        if (finalresponse.get("Last4") != null && finalresponse.get("Last4").trim().length() > 0) {
                            ((JFrameDebitCardSale) parent).setDebitCardNumber(finalresponse.get("Last4"));
                        } else {
                            ((JFrameDebitCardSale) parent).setDebitCardNumber(cardNumber);
                        }
                        ((JFrameDebitCardSale) parent).jButtonProcessActionPerformed(null);
                    } else if (type.equalsIgnoreCase("EBT")) {
                        ((JFrameDebitCardSale) parent).flagPreventVerif = true;
                        ((JFrameDebitCardSale) parent).setName(finalresponse.get("Name"));
                        if (finalresponse.get("Last4") != null && finalresponse.get("Last4").trim().length() > 0) {
                            ((JFrameDebitCardSale) parent).setDebitCardNumber(finalresponse.get("Last4"));
                        } else {
                            ((JFrameDebitCardSale) parent).setDebitCardNumber(cardNumber);
                        }
                        ((JFrameDebitCardSale) parent).jButtonProcessActionPerformed(null);
                    }

                } else if ((finalresponse.get("Message").equalsIgnoreCase("aborted"))) {
                    // Message is compared ignoring case. "aborted" and "origPNRRequired" get fixed
                    // texts; any other reply shows the gateway's Message as it is.
                    JOptionPane.showMessageDialog(JFrameMultiSplitTender.this, ConstantMessages.TXN_ABORTED, "Error", JOptionPane.ERROR_MESSAGE);
                } else if ((finalresponse.get("Message").equalsIgnoreCase("origPNRRequired"))) {
                    JOptionPane.showMessageDialog(JFrameMultiSplitTender.this, ConstantMessages.ORIGINAL_PNR, "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(JFrameMultiSplitTender.this, finalresponse.get("Message"), "Error", JOptionPane.ERROR_MESSAGE);
                }

            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(JFrameExchangeSale.class.getName()).log(Level.INFO, null, ex);
                JOptionPane.showMessageDialog(JFrameMultiSplitTender.this, ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE, "Error", JOptionPane.ERROR_MESSAGE);
            } finally {
                if (!finalresponse.isEmpty()) {
                    finalresponse = null;
                }
                if (br != null) {
                    try {
                        br.close();
                        if (responsefile.exists()) {
                            responsefile.delete();
                        }
                    } catch (Exception ex) {
                        java.util.logging.Logger.getLogger(JFrameExchangeSale.class.getName()).log(Level.INFO, null, ex);
                    }
                }


            }
        } else {
            JOptionPane.showMessageDialog(JFrameParent.currentFrame, ConstantMessages.VERIFY_CONFIG, "Error", JOptionPane.ERROR_MESSAGE);
        }

    }
}
