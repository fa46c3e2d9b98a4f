/*
 * A Swing dialog takes a negotiated amount for an exchange sale and spreads it over the parent
 * window's transaction table. Confirm stores the amount and a flag on the parent. It then scales
 * the price of each row that has a positive price by the ratio of that amount to the parent's net
 * total, and recomputes each row's tax through getTaxAfterNegotiate. Any remaining gap is pushed
 * onto the last row, the row columns are written back, and the parent is asked to recalculate its
 * totals. Cancel resets the parent's amount and flag and leaves the table as it is.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.transactions.Item;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

public class JFrameNegotiate extends JFrame {
    private static final long serialVersionUID = 1L;
    private JButton jButtonCancel;
    private JButton jButtonConfirm;
    private JLabel jLabel1;
    private JPanel jPanel1;
    /**
     * Free-text input for the negotiated amount. It is parsed with Double.valueOf only when
     * Confirm is pressed.
     */
    private JTextField jTextField1;

    public JFrameNegotiate(JFrameExchangeSale parentObj) {
        parent = parentObj;
        initComponents();
        setAlwaysOnTop(true);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("[POS] Negotiate Price");
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        jButtonConfirm = new JButton();
        jButtonCancel = new JButton();
        jTextField1 = new JTextField();
        jLabel1 = new JLabel();

        jButtonConfirm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonConfirmActionPerformed(evt);
            }
        });

        // The constructor runs after this method and replaces this with DISPOSE_ON_CLOSE, so
        // closing the dialog never exits the application.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jButtonConfirm.setText("Confirm");

        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jLabel1.setText("Enter the amount");

        // The inner panel stacks the label and amount field above the Confirm and Cancel buttons,
        // with fixed gaps; the field is fixed at 98 by 35.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGap(57)
                                                .addComponent(jButtonConfirm)
                                                .addGap(39)
                                                .addComponent(jButtonCancel))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGap(50)
                                                .addComponent(jLabel1)
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addContainerGap(55, Short.MAX_VALUE)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel1))
                                .addGap(36)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jButtonConfirm)
                                        .addComponent(jButtonCancel))
                                .addContainerGap())
        );

        // The content pane holds the panel with fixed right and bottom gaps and stretchable left
        // and top gaps.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap(50, Short.MAX_VALUE)
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(108))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap(43, Short.MAX_VALUE)
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(97))
        );

        pack();
    }

    /**
     * Non-numeric or empty input throws NumberFormatException before any parent field changes. A
     * net total of zero makes the rate non-finite, and that then carries into every scaled price.
     */
    private void jButtonConfirmActionPerformed(ActionEvent evt) {
        ((JFrameExchangeSale) parent).negotiateAmount = Double.valueOf(jTextField1.getText());
        ((JFrameExchangeSale) parent).negotiateEnabled = true;
        // The window closes here, but the method keeps running and still updates the parent
        // afterwards; the text field has already been read.
        this.dispose();

        // Percentage of the current net total that the negotiated amount represents
        double negotiateRate = 100 / Double.valueOf(((JFrameExchangeSale) parent).jTextFieldNetTotal.getText()) * ((JFrameExchangeSale) parent).negotiateAmount;
        ((JFrameExchangeSale) parent).negotiateRateGlobal = negotiateRate;
        // Running sum of the tax-inclusive line totals of rows processed so far. The last row uses
        // it to work out the remainder. For example, a net total of 200 and an amount of 150 give
        // a rate of 75.
        double calculatedTotal = 0.0;
        // Rows whose price in column 4 is not positive are skipped: they stay unchanged, add
        // nothing to calculatedTotal, and never get the last-row adjustment, even if they are the
        // final row.
        for (int jj = 0; jj < ((JFrameExchangeSale) parent).getTransactionTable().getRowCount(); jj++)
            if (Double.valueOf(((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 4).toString()) > 0.0) {
                Double qty = Double.valueOf(((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 5).toString());
                // The pre-negotiation total from column 16 is kept so the discount can be measured
                // after the row is overwritten.
                String oldTotal = ((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 16).toString();
                // New unit price = old price / 100 × rate; for example, 40 at rate 75 gives 30,
                // and with quantity 2 the row's negotiated total is 60.
                String productSellingPriceStr = String.valueOf(((Double.valueOf(((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 4).toString()) / 100) * negotiateRate));
                String negotiatedTotalStr = String.valueOf(Double.valueOf(productSellingPriceStr) * qty);
                // Arguments come from columns 9, 10 and 12 as the two tax rates and minTaxable1,
                // then quantity (5), dp (7), tax id (8) and minTaxable2 (27).
                Double tax = getTaxAfterNegotiate(Double.valueOf(negotiatedTotalStr), Double.valueOf(productSellingPriceStr),
                        ((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 9).toString(),
                        ((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 10).toString(),
                        ((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 12).toString(),
                        Double.valueOf(((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 5).toString()),
                        Double.valueOf(((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 7).toString()),
                        ((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 8).toString(),
                        ((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 27).toString());
                String taxitemStr = String.valueOf(tax);
                // The line total includes tax, so the remainder logic below aims at the negotiated
                // amount as a tax-inclusive grand total.
                Double lineTotal = Double.valueOf(taxitemStr) + Double.valueOf(negotiatedTotalStr);

                // On the last row, absorb the rounding difference so the total matches the negotiated amount
                if (jj == ((JFrameExchangeSale) parent).getTransactionTable().getRowCount() - 1 && calculatedTotal + lineTotal < ((JFrameExchangeSale) parent).negotiateAmount) {
                    // Adds the shortfall to the last row's pre-tax total. For example, if the
                    // running total plus this line is 149.97 against 150, then 0.03 is added. Tax
                    // is then recomputed on the new total, so the line also gains tax on that
                    // 0.03.
                    negotiatedTotalStr = String.valueOf(Double.valueOf(negotiatedTotalStr) + (((JFrameExchangeSale) parent).negotiateAmount - (calculatedTotal + lineTotal)));
                    tax = getTaxAfterNegotiate(Double.valueOf(negotiatedTotalStr), Double.valueOf(productSellingPriceStr),
                            ((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 9).toString(),
                            ((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 10).toString(),
                            ((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 12).toString(),
                            Double.valueOf(((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 5).toString()),
                            Double.valueOf(((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 7).toString()),
                            ((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 8).toString(),
                            ((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 27).toString());
                    taxitemStr = String.valueOf(tax);
                    lineTotal = Double.valueOf(taxitemStr) + Double.valueOf(negotiatedTotalStr);
                } else if (jj == ((JFrameExchangeSale) parent).getTransactionTable().getRowCount() - 1 && calculatedTotal + lineTotal > ((JFrameExchangeSale) parent).negotiateAmount) {
                    // The same signed formula as the branch above; here the difference is
                    // negative, so the last row's pre-tax total is reduced by the overshoot.
                    negotiatedTotalStr = String.valueOf(Double.valueOf(negotiatedTotalStr) + (((JFrameExchangeSale) parent).negotiateAmount - (calculatedTotal + lineTotal)));
                    tax = getTaxAfterNegotiate(Double.valueOf(negotiatedTotalStr), Double.valueOf(productSellingPriceStr),
                            ((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 9).toString(),
                            ((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 10).toString(),
                            ((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 12).toString(),
                            Double.valueOf(((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 5).toString()),
                            Double.valueOf(((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 7).toString()),
                            ((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 8).toString(),
                            ((JFrameExchangeSale) parent).getTransactionTable().getValueAt(jj, 27).toString());
                    taxitemStr = String.valueOf(tax);
                    lineTotal = Double.valueOf(taxitemStr) + Double.valueOf(negotiatedTotalStr);
                }
                // The unit price is re-derived from the possibly adjusted total so that column 4
                // times quantity matches column 16; a zero quantity gives a non-finite price.
                productSellingPriceStr = String.valueOf(Double.valueOf(negotiatedTotalStr) / qty);

                calculatedTotal += lineTotal;
                // The discount is the drop from the previous total; for example, 80 down to 60
                // gives 20.
                String disc = String.valueOf(Double.valueOf(oldTotal) - Double.valueOf(negotiatedTotalStr));
                ((JFrameExchangeSale) parent).getTransactionTable().setValueAt(productSellingPriceStr, jj, 4);
                Double.valueOf(Miscellaneous.convertDiscAmtToDiscPerc(((JFrameExchangeSale) parent).getTransactionTable(), disc, true));
                ((JFrameExchangeSale) parent).getTransactionTable().setValueAt(negotiatedTotalStr, jj, 16);
                ((JFrameExchangeSale) parent).getTransactionTable().setValueAt(taxitemStr, jj, 14);
                ((JFrameExchangeSale) parent).getTransactionTable().setValueAt(String.valueOf(lineTotal), jj, 15);
            }
        ((JFrameExchangeSale) parent).CalculateTotals();
    }

    /**
     * Returns the combined tax of both rates for one row, rounded to two decimals. The modes and
     * thresholds come from the first row returned by Item.getTaxChk for the tax id. Every string
     * argument is parsed with Double.parseDouble, so a non-numeric value throws
     * NumberFormatException.
     */
    private Double getTaxAfterNegotiate(Double negotiatedTotal, Double productSellingPrice, String taxrate1, String taxrate2, String minTaxable1, Double qty, Double dp, String taxID, String minTaxable2) {
        Double taxrate1tax = 0.0;
        Double taxrate2tax = 0.0;
        String taxChk = "";
        String taxrate1taxStr = "";
        String taxrate2taxStr = "";
        String taxFullOverDataTaxRate1temp = "";
        String taxFullOverDataTaxRate2temp = "";
        String taxRate1TaxableDate = "0.00";
        String taxRate2TaxableDate = "0.00";
        Item item = new Item();
        ArrayList<String[]> taxFullOverData = item.getTaxChk(taxID);
        // With no tax-check row, both modes stay empty and the check flag stays blank, so both
        // rates use the plain percentage path without compounding, and both thresholds stay at
        // zero. Flag and thresholds are read only when the row has at least nine entries.
        if (taxFullOverData != null && taxFullOverData.size() > 0) {
            String[] foData = taxFullOverData.get(0);
            taxFullOverDataTaxRate1temp = foData[0];
            taxFullOverDataTaxRate2temp = foData[1];
            if (foData.length >= 9) {
                taxChk = foData[6];
                taxRate1TaxableDate = foData[7];
                taxRate2TaxableDate = foData[8];
            }
        }
        // The eligibility test uses the unit price times quantity, less dp percent, rather than
        // negotiatedTotal. For example, 30 × 2 with dp 10 gives 54, which must exceed
        // taxRate1TaxableDate.
        if (Double.parseDouble(taxrate1) > 0 && productSellingPrice * qty - productSellingPrice * qty * dp / 100 > Double.parseDouble(taxRate1TaxableDate)) {

            if (taxFullOverDataTaxRate1temp.equalsIgnoreCase("O")) {
                // Mode "O" (case-insensitive) taxes only the amount over minTaxable1 per unit. For
                // example, a total of 100, minTaxable1 of 20, quantity 2 and rate 10 give (100 −
                // 40) × 10 / 100 = 6; a negative result is clamped to zero.
                taxrate1tax = ((negotiatedTotal - Double.parseDouble(minTaxable1) * qty) * Double.parseDouble(taxrate1)) / 100;
                if (taxrate1tax < 0) taxrate1tax = 0.0;
                // A positive taxRate1TaxableDate below the total gives the tax on the excess above
                // it. That amount is subtracted from the tax when minTaxable1 is non-zero and
                // replaces the tax otherwise. For example, a total of 100, a threshold of 80 and
                // rate 10 give 2.
                if (Double.parseDouble(taxRate1TaxableDate) > 0 && negotiatedTotal > Double.parseDouble(taxRate1TaxableDate)) {
                    double maxtax = (((negotiatedTotal - Double.parseDouble(taxRate1TaxableDate)) * Double.parseDouble(taxrate1)) / 100);
                    if (Double.parseDouble(minTaxable1) != 0) {
                        taxrate1tax = taxrate1tax - maxtax;
                    } else {
                        taxrate1tax = maxtax;
                    }
                }
                taxrate1taxStr = Double.toString((double) Math.round(taxrate1tax * 100) / 100);
            } else {
                // The non-"O" mode applies rate 1 to the whole negotiated total, with the same
                // threshold handling as above.
                taxrate1tax = (negotiatedTotal * Double.parseDouble(taxrate1)) / 100;

                if (Double.parseDouble(taxRate1TaxableDate) > 0 && negotiatedTotal > Double.parseDouble(taxRate1TaxableDate)) {

                    double maxTax2 = (((negotiatedTotal - Double.parseDouble(taxRate1TaxableDate)) * Double.parseDouble(taxrate1)) / 100);
                    if (Double.parseDouble(minTaxable1) != 0) {
                        taxrate1tax = taxrate1tax - maxTax2;
                    } else {
                        taxrate1tax = maxTax2;
                    }
                }
                taxrate1taxStr = Double.toString(rounding.round(taxrate1tax, 2));
            }
        }
        // The rate 2 gate compares the same discounted amount against minTaxable2 rather than
        // taxRate2TaxableDate.
        if (Double.parseDouble(taxrate2) > 0 && (productSellingPrice * qty - productSellingPrice * qty * dp / 100) > Double.parseDouble(minTaxable2)) {
            // The exact string "true" (case-sensitive) makes rate 2 compound on top of rate 1's
            // tax, with no threshold handling. For example, a total of 100, rate 1 tax of 6 and
            // rate 2 of 5 give 5.3.
            if (taxChk.equals("true")) {
                if (taxFullOverDataTaxRate2temp.equalsIgnoreCase("O")) {
                    taxrate2taxStr = Double.toString((negotiatedTotal + taxrate1tax - Double.parseDouble(minTaxable2) * qty) * Double.parseDouble(taxrate2) / 100);
                    taxrate1tax += Double.parseDouble(taxrate2taxStr);
                } else {
                    taxrate2taxStr = Double.toString((negotiatedTotal + taxrate1tax) * Double.parseDouble(taxrate2) / 100);
                    taxrate1tax += Double.parseDouble(taxrate2taxStr);
                }
            } else {
                if (taxFullOverDataTaxRate2temp.equalsIgnoreCase("O")) {
                    // In "O" mode the amount over minTaxable2 per unit is taxed. Unlike rate 1, a
                    // negative result is not clamped here.
                    taxrate2taxStr = Double.toString((negotiatedTotal - Double.parseDouble(minTaxable2) * qty) * Double.parseDouble(taxrate2) / 100);

                    taxrate2tax = Double.parseDouble(taxrate2taxStr);
                    if (Double.parseDouble(taxRate2TaxableDate) > 0 && negotiatedTotal > Double.parseDouble(taxRate2TaxableDate)) {
                        double maxtax2 = ((negotiatedTotal - Double.parseDouble(taxRate2TaxableDate)) * Double.parseDouble(taxrate2)) / 100;
                        if (Double.parseDouble(minTaxable2) != 0) {
                            taxrate2tax = taxrate2tax - maxtax2;
                        } else {
                            taxrate2tax = maxtax2;
                        }
                    }
                    taxrate1tax += taxrate2tax;
                } else {
                    taxrate2taxStr = Double.toString(negotiatedTotal * Double.parseDouble(taxrate2) / 100);

                    taxrate2tax = Double.parseDouble(taxrate2taxStr);
                    // Above a positive taxRate2TaxableDate, rate 2 tax becomes a fixed amount on
                    // the band between minTaxable2 and the threshold. For example, a threshold of
                    // 500, minTaxable2 of 100 and rate 5 give 20, whatever the total.
                    if (Double.parseDouble(taxRate2TaxableDate) > 0 && negotiatedTotal > Double.parseDouble(taxRate2TaxableDate)) {
                        double maxtax2 = ((Double.parseDouble(taxRate2TaxableDate) - Double.parseDouble(minTaxable2)) * Double.parseDouble(taxrate2)) / 100;
                        taxrate2tax = maxtax2;
                    }
                    taxrate1tax += taxrate2tax;
                }
            }
        }
        // Only the summed tax is rounded to cents, half up through Math.round; for example, 6.347
        // becomes 6.35.
        taxrate1tax = (double) Math.round(taxrate1tax * 100) / 100;
        return taxrate1tax;
    }

    /**
     * Closing the dialog with Cancel clears the negotiation on the parent without touching the
     * table, so rows changed by an earlier Confirm keep their values.
     */
    private void jButtonCancelActionPerformed(ActionEvent evt) {
        ((JFrameExchangeSale) parent).negotiateAmount = 0.0;
        ((JFrameExchangeSale) parent).negotiateEnabled = false;
        this.dispose();
    }

    /**
     * The field initializer runs before the constructor body, so parent is null during
     * construction until the constructor assigns it. Every use casts it to JFrameExchangeSale,
     * which the constructor's parameter type guarantees.
     */
    JFrameParent parent = null;

}
