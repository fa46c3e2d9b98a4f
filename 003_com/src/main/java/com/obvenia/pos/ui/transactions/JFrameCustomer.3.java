package com.obvenia.pos.ui.transactions;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.utilities.JFrameParent;
import java.awt.event.ActionEvent;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameCustomer extends JFrameParent {

    public static final Logger _logger = LoggerFactory.getLogger(JFrameCustomer.class);

    String strTmpCutomer = "";

    JFrameKeyboard jFrameKeyboard = null;
    JFrameNumberPad jFrameNumberPad = null;
    ThreadCustomer cThread = null;

    // Variables declaration - do not modify
    private JButton jButtonCustomerSearch1;
    private JButton jButtonCustomerSearch2;
    private JLabel jLabelCustomerNumber;
    private JTextField jTextCustomerNumber;
    private JTextField jTextDLNumber;
    private JTextField jTextFieldFirstName;
    private JTextField jTextLastName;
    private JTextField jTextAddress;
    private JTextField jTextCountry;
    private JTextField jTextEmail;
    private JTextField jTextPhone;
    private JTextField jTextState;
    private JTextField jTextCity;
    private JTextField jTextZipCode;

    private JTextField jTextLinkCustid1;
    private JTextField jTextLinkCustid2;
    private JTextField jTextMobileNo;
    private JTextField jTextBirthDate;
    private JTextField jTextAnverDate;
    private JTextField jTextSpouseName;
    private JTextField jTextSpousedate;
    private JCheckBox jAutoGenCheckBox;

    // End of variables declaration

    public void jTextFieldFirstNameCaretUpdate(javax.swing.event.CaretEvent evt) {
        try {

            startThread();
        } catch (Exception ex) {
            _logger.error(ex.getMessage(), ex);

        }
    }

    private void startThread() {
        // Every caret update lands here. The reference is replaced, but earlier threads are not
        // stopped and still run their own delayed check.
        cThread = new ThreadCustomer(this);
        cThread.start();

    }

    /**
     * Waits for the first-name input to settle, then fills the form from card data
     * when the text looks like a card swipe (contains '%' and '?').
     */
    private class ThreadCustomer extends Thread {
        JFrameCustomer frame = null;
        int count = 0;

        private ThreadCustomer(JFrameCustomer aThis) {
            frame = aThis;
        }

        @Override
        public void run() {
            try {
                // The 2000 ms wait gives a swipe time to finish typing into the field before the
                // text is read. Reading any earlier would catch a partial track.
                Thread.sleep(2000);
                // This shared field is overwritten by every thread that wakes, so it holds
                // whatever the field contained when the last thread read it.
                strTmpCutomer = jTextFieldFirstName.getText();
                // Track 1 of a magnetic stripe starts with '%' and ends with '?', so only text
                // holding both sentinels is parsed as a card swipe. Typed names skip this.
                if (strTmpCutomer.contains("%") && strTmpCutomer.contains("?")) {
                    List<String> listCustomerDetails = ConfigurationFactory.getInstance().getCustomerDetailsFromCard(strTmpCutomer);
                    setCustomerCardInfromation(listCustomerDetails);

                }
            } catch (Exception ex) {
                _logger.error("Exception in Add Customer " + ex);
            }
        }
    }

    /**
     * Set Data to TextBox from FrameKeyBoard
     *
     * @param field
     */
    public void setKeyPadData(JTextField field) {
        // Keyboard and number pad are shown only when the hardware setting enables them.
        // jFrameKeyboard must be assigned before a field is clicked in that case. The pad opens at
        // this frame's top-left corner.
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            jFrameKeyboard._setData(field);
            jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
            jFrameKeyboard.setVisible(true);
        }
    }

    /**
     * Opens the customer search screen for the linked customer field whose button was pressed.
     */
    private void jButtonFindpopupCustomerActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonFindpopupCustomerActionPerformed
        System.out.println("Source of the action is>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + evt.getSource());
        _logger.debug("Getting Customer List ");
        // The button that fired picks which linked-customer field is searched and filled. The 1 or
        // 2 passed along matches that field. The field reference lets the search screen write the
        // chosen id back.
        if (evt.getSource().equals(jButtonCustomerSearch1)) {
            JCustomerSearchScreen jSearchScreen = new JCustomerSearchScreen(this, graphicsDevice, jTextLinkCustid1.getText().toString().trim(), 1);
            jSearchScreen.sendTextFieldCustomerReference(jTextLinkCustid1);
            jSearchScreen.setLocation(getBounds().x, getBounds().y);
            jSearchScreen.setAlwaysOnTop(true);
            popupFrame = jSearchScreen;

        } else if (evt.getSource().equals(jButtonCustomerSearch2)) {
            JCustomerSearchScreen jSearchScreen = new JCustomerSearchScreen(this, graphicsDevice, jTextLinkCustid2.getText().toString().trim(), 2);
            jSearchScreen.setLocation(getBounds().x, getBounds().y);
            jSearchScreen.sendTextFieldCustomerReference(jTextLinkCustid2);
            jSearchScreen.setAlwaysOnTop(true);
            popupFrame = jSearchScreen;
        }
    }// GEN-LAST:event_jButtonFindpopupCustomerActionPerformed

    /**
     * Set Data to TextBox from FrameNumberPad
     *
     * @param field
     */
    public void setNumberPadData(JTextField field) {
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            jFrameNumberPad._setData(field);
            jFrameNumberPad.setLocation(getBounds().x, getBounds().y);
            jFrameNumberPad.setVisible(true);
        }
    }

    private void jAutoGenCheckBoxMouseClicked(java.awt.event.MouseEvent evt) {
        // When auto-generate is on, the number is cleared and locked so no manual value is sent.
        // The asterisk marks the field as required only for manual entry.
        if (jAutoGenCheckBox.isSelected()) {
            jLabelCustomerNumber.setText("CUSTOMER NUMBER:");
            jTextCustomerNumber.setText("");
            jTextCustomerNumber.setEnabled(false);
        } else {
            jLabelCustomerNumber.setText("*CUSTOMER NUMBER:");
            jTextCustomerNumber.setEnabled(true);
            jTextCustomerNumber.requestFocus();
        }
    }

    private void jTextEmailMouseClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextEmail);
    }

    private void jTextMobileClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextMobileNo);
    }

    private void jTextCustomerNumberClicked(java.awt.event.MouseEvent evt) {
        // The keypad must not edit the number while auto-generate owns it.
        if (!jAutoGenCheckBox.isSelected() && jTextCustomerNumber.isEnabled()) {
            setKeyPadData(jTextCustomerNumber);
        }
    }

    private void jTextDLNumClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextDLNumber);
    }

    private void jTextBirthdataClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextBirthDate);
    }

    private void jTextAnverDateClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextAnverDate);
    }

    private void jTextSpNAmeClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextSpouseName);
    }

    private void jTextSDNAmeClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextSpousedate);
    }

    private void jTextPhoneMouseClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextPhone);
    }

    private void jTextFrequecyMouseClicked(java.awt.event.MouseEvent evt) {

    }

    private void jTextCountryMouseClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextCountry);
    }

    private void jTextLinkedid1Pressed(java.awt.event.MouseEvent evt) {

        _logger.debug("Getting List Customers");
        setKeyPadData(jTextLinkCustid1);
    }

    private void jTextLinkedid2Pressed(java.awt.event.MouseEvent evt) {

        setKeyPadData(jTextLinkCustid2);
    }

    private void jTextZipCodeMouseClicked(java.awt.event.MouseEvent evt) {
        // Zip code is the only field here that uses the number pad instead of the full keyboard.
        setNumberPadData(jTextZipCode);
    }

    private void jTextStateMouseClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextState);
    }

    private void jTextCityMouseClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextCity);
    }

    private void jTextAddressMouseClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextAddress);
    }

    private void jTextLastNameMouseClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextLastName);
    }

    private void jTextFieldFirstNameMouseClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextFieldFirstName);
    }

    private void jTextAddressKeyPressed(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_jTextAddressKeyPressed
    }// GEN-LAST:event_jTextAddressKeyPressed

    private void formKeyPressed(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_formKeyPressed
    }// GEN-LAST:event_formKeyPressed

    private void jButtonShowTrasactionActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonShowTrasactionActionPerformed

        // Guards against a double click opening the transactions screen twice.
        if (preventReSubmit()) {
            String lCustomerNo = jTextCustomerNumber.getText();

            String lCustomerName1 = jTextFieldFirstName.getText();
            String lCustomerName2 = jTextLastName.getText();
            // Null becomes empty so the joined name never reads "null". With both names empty the
            // title is a single space.
            lCustomerName1 = (lCustomerName1 == null) ? "" : lCustomerName1;
            lCustomerName2 = (lCustomerName2 == null) ? "" : lCustomerName2;

            JFrameShowCustomerTransactions lcostfrsme = new JFrameShowCustomerTransactions(this, this.graphicsDevice, lCustomerNo, lCustomerName1 + " "
                    + lCustomerName2);
            lcostfrsme.setVisible(true);
            lcostfrsme.setFormName("JFrameCustomer");
            // The frame is hidden, not disposed, so its entered fields survive if it is shown
            // again.
            this.setVisible(false);
        }

    }// GEN-LAST:event_jButtonShowTrasactionActionPerformed

}
