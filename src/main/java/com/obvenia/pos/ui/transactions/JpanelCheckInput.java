/*
 * Collects cheque details for a Payment in a fixed-size Swing panel hosted in a JDialog, and
 * reports the outcome through the public payment and completed fields. The host calls setData
 * first, which supplies the Payment and dialog and pre-fills the amount. Process copies the fields
 * into the Payment and marks it SUCCESS, closing the dialog only when that works. Back marks the
 * Payment ABORTED and closes the dialog. Reset restores the pre-filled amount and clears every
 * other input.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.transactions.PayMode;
import com.obvenia.pos.transactions.Payment;

import java.math.BigDecimal;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class JpanelCheckInput extends JPanel {

	/**
	 * Shared with the caller. It is filled in by setData, or created here when Back or Process
	 * runs without one, and holds the final status, amount and cheque details.
	 */
	public Payment payment;
	/**
	 * Host window that Back and a successful Process dispose. It is only assigned in setData, so
	 * that call has to come before either button is used.
	 */
	public JDialog dialog;
	/**
	 * Set true only after every setter in checkAndAcceptPayment succeeds, and set false on each
	 * rejected attempt. Back does not change it, so after an abort it stays false unless an
	 * earlier Process succeeded.
	 */
	public boolean completed = false;

	
    /**
     * Creates new form JpanelCheckInput
     */
    public JpanelCheckInput() {
        // Builds all the child components. It must finish before setData, because setData writes
        // into amount_text.
        initComponents();
    }

   
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        account_type_text = new javax.swing.JComboBox<String>();
        jbutton_back = new javax.swing.JButton();
        account_label = new javax.swing.JLabel();
        account_holder_label = new javax.swing.JLabel();
        account_type_label = new javax.swing.JLabel();
        bank_name_label = new javax.swing.JLabel();
        check_number_label = new javax.swing.JLabel();
        amount_label = new javax.swing.JLabel();
        ticket_label = new javax.swing.JLabel();
        transit_label = new javax.swing.JLabel();
        title = new javax.swing.JLabel();
        transit_text = new javax.swing.JTextField();
        jbutton_process = new javax.swing.JButton();
        account_no_text = new javax.swing.JTextField();
        jbutton_reset = new javax.swing.JButton();
        account_holder_text = new javax.swing.JTextField();
        bank_name_text = new javax.swing.JTextField();
        check_number_text = new javax.swing.JTextField();
        amount_text = new javax.swing.JTextField();
        ticket_text = new javax.swing.JTextField();

        // Minimum and maximum are both 505 by 553, so layout managers cannot resize the panel.
        setMaximumSize(new java.awt.Dimension(505, 553));
        setMinimumSize(new java.awt.Dimension(505, 553));

        // Index 0 holds the "Select" prompt rather than an account type. Reset returns the box to
        // that entry.
        account_type_text.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Select", "Checking", "Business Checking", "Savings" }));

        jbutton_back.setBackground(new java.awt.Color(102, 102, 102));
        jbutton_back.setForeground(new java.awt.Color(255, 255, 255));
        jbutton_back.setText("Back");
        jbutton_back.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbutton_backActionPerformed(evt);
            }
        });

        // Font style 1 is Font.BOLD. Every field label uses bold 13-point text, and the title uses
        // 18-point.
        account_label.setFont(new java.awt.Font("Tahoma", 1, 13));
        account_label.setText("Account Number");

        account_holder_label.setFont(new java.awt.Font("Tahoma", 1, 13));
        account_holder_label.setText("Account Holder Name");

        account_type_label.setFont(new java.awt.Font("Tahoma", 1, 13));
        account_type_label.setText("Account Type");

        bank_name_label.setFont(new java.awt.Font("Tahoma", 1, 13));
        bank_name_label.setText("Bank Name");

        check_number_label.setFont(new java.awt.Font("Tahoma", 1, 13));
        check_number_label.setText("Check Number");

        amount_label.setFont(new java.awt.Font("Tahoma", 1, 13));
        amount_label.setText("Amount");

        ticket_label.setFont(new java.awt.Font("Tahoma", 1, 13));
        ticket_label.setText("Ticket");

        transit_label.setFont(new java.awt.Font("Tahoma", 1, 13));
        transit_label.setText("Transit Number");

        title.setFont(new java.awt.Font("Tahoma", 1, 18));
        title.setText("Enter Check Details");
        title.setFocusCycleRoot(true);
        title.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);

        jbutton_process.setBackground(new java.awt.Color(0, 153, 102));
        jbutton_process.setForeground(new java.awt.Color(255, 255, 255));
        jbutton_process.setText("Process");
        jbutton_process.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbutton_processActionPerformed(evt);
            }
        });

        account_no_text.setToolTipText("");
        account_no_text.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                account_no_textActionPerformed(evt);
            }
        });

        jbutton_reset.setBackground(new java.awt.Color(255, 51, 51));
        jbutton_reset.setForeground(new java.awt.Color(255, 255, 255));
        jbutton_reset.setText("Reset");
        jbutton_reset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbutton_resetActionPerformed(evt);
            }
        });

        // GroupLayout is applied to the panel itself, so every component added below belongs to
        // this panel.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally there is a 30-pixel left margin, a column of labels, a 50-pixel gap and a
        // column of inputs. The Process, Reset and Back buttons sit in one row under the inputs,
        // at widths 101, 76 and default, with 10-pixel gaps between them.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(title, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(transit_label)
                            .addComponent(account_label)
                            .addComponent(account_holder_label)
                            .addComponent(account_type_label)
                            .addComponent(bank_name_label)
                            .addComponent(check_number_label)
                            .addComponent(amount_label, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(ticket_label, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 139, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(50, 50, 50)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(account_type_text, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(ticket_text)
                            .addComponent(amount_text)
                            .addComponent(check_number_text)
                            .addComponent(bank_name_text)
                            .addComponent(account_holder_text)
                            .addComponent(account_no_text)
                            .addComponent(transit_text)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jbutton_process, javax.swing.GroupLayout.PREFERRED_SIZE, 101, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(10, 10, 10)
                                .addComponent(jbutton_reset, javax.swing.GroupLayout.PREFERRED_SIZE, 76, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(10, 10, 10)
                                .addComponent(jbutton_back)))))
                .addContainerGap(30, Short.MAX_VALUE))
        );
        // Vertically each label shares a baseline with its input, and the rows run from transit
        // down to ticket with the standard unrelated spacing between them. Process and Back are 47
        // pixels tall. Reset sits 1 pixel lower and stretches to fill the row.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(41, 41, 41)
                .addComponent(title, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(transit_text, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(transit_label))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(account_no_text, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(account_label))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(account_holder_text, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(account_holder_label))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(account_type_text, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(account_type_label))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(bank_name_text, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(bank_name_label))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(check_number_text, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(check_number_label))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(amount_text, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(amount_label))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(ticket_text, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(ticket_label))
                .addGap(26, 26, 26)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(1, 1, 1)
                        .addComponent(jbutton_reset, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jbutton_process, javax.swing.GroupLayout.PREFERRED_SIZE, 47, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jbutton_back, javax.swing.GroupLayout.PREFERRED_SIZE, 47, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(22, 22, 22))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Cancels cheque entry. The caller still gets a Payment object, whose ABORTED status tells it
     * that nothing was accepted.
     */
    private void jbutton_backActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbutton_backActionPerformed
        
	    // Creates a Payment when setData supplied none, so the status below always has an object
	    // to be stored on.
	    if (payment == null) {
		payment = new Payment();
	    }
	    // Status is the only field Back writes. Any values left by an earlier Process stay on the
	    // object.
	    payment.setStatus(Payment.PaymentStatus.ABORTED);
	    dialog.dispose();
    }//GEN-LAST:event_jbutton_backActionPerformed

    private void jbutton_processActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbutton_processActionPerformed
        // The dialog stays open after an Invalid Amount message. Callers must check
        // isCompleted rather than assume success.
        checkAndAcceptPayment();
        // checkAndAcceptPayment has already shown its own error dialog when completed is false, so
        // nothing more is done here on failure.
        if (completed) {
            dialog.dispose();
        }
    }//GEN-LAST:event_jbutton_processActionPerformed

    private void account_no_textActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_account_no_textActionPerformed
        
    }//GEN-LAST:event_account_no_textActionPerformed

    private void jbutton_resetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbutton_resetActionPerformed
        // The amount is reset to the value held in payment, not to blank. After a successful
        // Process that value is the rounded amount the user entered, not the one passed to
        // setData.
        amount_text.setText(payment.getAmount().toString());
	transit_text.setText("");
	account_no_text.setText("");
	account_holder_text.setText("");
	account_type_text.setSelectedIndex(0);
	bank_name_text.setText("");
	check_number_text.setText("");
	ticket_text.setText("");
    }//GEN-LAST:event_jbutton_resetActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel account_holder_label;
    private javax.swing.JTextField account_holder_text;
    private javax.swing.JLabel account_label;
    private javax.swing.JTextField account_no_text;
    private javax.swing.JLabel account_type_label;
    private javax.swing.JComboBox<String> account_type_text;
    private javax.swing.JLabel amount_label;
    private javax.swing.JTextField amount_text;
    private javax.swing.JLabel bank_name_label;
    private javax.swing.JTextField bank_name_text;
    private javax.swing.JLabel check_number_label;
    private javax.swing.JTextField check_number_text;
    private javax.swing.JButton jbutton_back;
    private javax.swing.JButton jbutton_process;
    private javax.swing.JButton jbutton_reset;
    private javax.swing.JLabel ticket_label;
    private javax.swing.JTextField ticket_text;
    private javax.swing.JLabel title;
    private javax.swing.JLabel transit_label;
    private javax.swing.JTextField transit_text;
    // End of variables declaration//GEN-END:variables

    public void setData(Payment payment, JDialog dialog) {
	// Keeps references to the caller's Payment and dialog, so every later change made by this
	// panel is visible to the caller.
	this.payment = payment;
	this.dialog = dialog;
	// BigDecimal.toString fills the amount field, so a value such as 25.50 appears with its
	// trailing zero.
	amount_text.setText(payment.getAmount().toString());
    }

    /**
     * Validates the amount field and copies the cheque fields onto payment. On success completed
     * is true and the amount is stored at two decimal places. On failure an "Invalid Amount" error
     * is shown and completed is false.
     */
    public void checkAndAcceptPayment() {
	// An empty amount is rejected here without touching payment. Text made only of spaces passes
	// this test and fails later, at the BigDecimal parse.
	if (amount_text.getText() != null && amount_text.getText().length() > 0) {

	    if (payment == null) {
		payment = new Payment();
	    }
	    // The setters run in order, and the amount is parsed only at the fourth call. If the parse
	    // fails, pay mode, reference number and auth code have already been written to payment.
	    try {
		payment.setPayMode(PayMode.CHECK);
		// The cheque number is stored as the reference number, and the transit number as the auth
		// code.
		payment.setReferenceNumber(check_number_text.getText());
		payment.setAuthCode(transit_text.getText());
		// new BigDecimal throws NumberFormatException for text such as "12,50" or "abc". The catch
		// below reports that as an invalid amount.
		payment.setResponseAmount(new BigDecimal(amount_text.getText()));
		// Marked validated with no check on the cheque, transit or account fields. Each of them
		// may be empty.
		payment.setCheckValidated(true);
		payment.setCardHolderName(account_holder_text.getText());
		// The account number text is passed as entered, with no trimming to four digits.
		payment.setCardLastFourDigits(account_no_text.getText());
		payment.setStatus(Payment.PaymentStatus.SUCCESS);
		// Reached only when no setter above has thrown. This flag is what the Process handler
		// checks before disposing the dialog.
		completed = true;
	    } catch (Exception ex) {
		JOptionPane.showMessageDialog(this, "Invalid Amount", "Error", JOptionPane.ERROR_MESSAGE);
		completed = false;
		// Returning here skips the rounding step, so payment's amount keeps whatever value it had
		// before.
		return;
	    }

	    // The response amount keeps the exact text the user typed, and amount gets the rounded
	    // copy. For example, "12.345" becomes 12.35, "12.3" becomes 12.30, and "-5" becomes -5.00,
	    // because the code does no sign check.
	    payment.setAmount(payment.getResponseAmount().setScale(2, BigDecimal.ROUND_HALF_UP));

	} else {
	    // The empty-field case leaves payment untouched, and the dialog stays open for another
	    // try.
	    JOptionPane.showMessageDialog(this, "Invalid Amount", "Error", JOptionPane.ERROR_MESSAGE);
	    completed = false;
	}
    }

    /**
     * Read by the host after the dialog closes to tell an accepted cheque from a cancelled or
     * never-submitted one.
     */
    public boolean isCompleted() {
	return completed;
    }
}
