/*
 * Opens a small modal dialog where the user enters a payout amount, which is then added to the
 * parent exchange sale as a refund line built from the item whose id is PAYOUT. The amount is
 * checked against a signed decimal pattern, and the item's price, discount and tax data are read
 * with one joined query. The row goes to the parent's addRow with the entered amount in place of
 * the selling price. A successful payout and Cancel both close the dialog through the same helper,
 * which disables refund on the parent and clears its refund-sale flag. The parent frame must be a
 * JFrameExchangeSale, because each action casts it to that type.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.ui.transactions.common.SalesType;
import com.obvenia.utilities.JFrameParent;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.HttpURLConnection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.axis.utils.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFramePayout extends JDialog{
    private Logger _logger = LoggerFactory.getLogger(JFramePayout.class);
    /**
     * Lets the anonymous listeners refer to the dialog itself.
     */
    private JFramePayout payoutFrame = this;
    private JFrameParent parentFrame;
    private JPanel payoutPanel ;
    private JLabel payoutLabel;
    private JTextField payoutAmountTextField;
    private JButton applyButton;
    private JButton cancelButton;
    BulkDBOperationsTableHandler bulkDBOperationsTableHandler;
    private HttpURLConnection paxConnection;

    public JFramePayout(JFrameParent parentFrame){
        this.parentFrame=parentFrame;
        payoutPanel = new JPanel();
        payoutLabel = new JLabel();
        payoutAmountTextField = new JTextField(); 
        applyButton=new JButton();
        cancelButton=new JButton();

        this.setTitle("PAYOUT");    
        this.setAlwaysOnTop(true);
        // Application-modal, so other windows of the application take no input until the dialog
        // closes.
        this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        getContentPane().setLayout(null);                
        this.parentFrame.getSize();  
        payoutLabel.setText("Please enter the payout amount:");
        payoutLabel.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
        payoutLabel.setBounds(100,25,200, 30);    
        payoutAmountTextField.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
        payoutAmountTextField.setBounds(100,50, 200,30);    
        applyButton.setText("PAYOUT");    
        applyButton.setBackground(new java.awt.Color(0, 163, 0));
        applyButton.setForeground(Color.WHITE);
        applyButton.setFocusPainted(false);
        applyButton.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
        applyButton.setBounds(100,100, 90,35);  
        applyButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                // The dialog is disabled while payout runs and enabled again afterwards, even when
                // payout has already disposed it.
                payoutFrame.setEnabled(false);
                payout();
                payoutFrame.setEnabled(true);
            }
        });
        cancelButton.setText("CANCEL");
        cancelButton.setBackground(new java.awt.Color(200, 0, 0));
        cancelButton.setForeground(Color.WHITE);    
        cancelButton.setFocusPainted(false);
        cancelButton.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
        cancelButton.setBounds(210,100, 90,35);
        cancelButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                payoutFrame.setEnabled(false);
                disposeDialog();
                payoutFrame.setEnabled(true);
            }
        });    
        payoutPanel.setLayout(null);
        payoutPanel.setBackground(Color.WHITE);    
        payoutPanel.add(payoutLabel);
        payoutPanel.add(payoutAmountTextField);
        payoutPanel.add(applyButton);
        payoutPanel.add(cancelButton);
        payoutPanel.setSize(400,200);    
        add(payoutPanel);    
        // Centres the 400 by 200 dialog on the parent; for a parent at x 100 with width 1000, the
        // left edge is 100 + 500 - 200 = 400.
        setBounds(parentFrame.getBounds().x + parentFrame.getWidth()/2 - 200,parentFrame.getBounds().y + parentFrame.getHeight()/2 -100,400,200);    
        payoutAmountTextField.requestFocus();
        bulkDBOperationsTableHandler=new BulkDBOperationsTableHandler();
    }
    
    public void payout(){
        String payoutAmount=payoutAmountTextField.getText();        
        // Accepts an optional minus sign, then digits, then an optional fraction with at least one
        // digit: 12.50 and -5 pass, while .5, 12. and 1,5 are rejected.
        if (!StringUtils.isEmpty(payoutAmount) && payoutAmount.matches("-?\\d+(\\.\\d+)?")){        
            // The IF wrappers turn missing discount and tax data into empty ids or zero rates, so
            // a PAYOUT item without a discount or tax type still yields a full row of strings,
            // with columns running from ItemID at index 0 to DiscountType at index 13.
            String sql=" SELECT  i.ItemID, i.UPC, i.Name, i.SellingPrice sellingPrice, "+
                       " IF(i.DiscountID IS NULL, '', i.DiscountID) discountID, "+
                       " IF(d.Rate IS NULL, '0.0', d.Rate) rate, "+
                       " IF(t.TaxID IS NULL, '', t.TaxID) taxID, "+
                       " IF(t.TaxRate1 IS NULL, '0', t.TaxRate1) taxRate1, "+
                       " IF(t.TaxRate2 IS NULL, '0', t.TaxRate2) taxRate2, "+
                       " IF(t.dependant IS NULL || t.dependant = 0,'false','true') dependant, "+
                       " IF(t.MinTaxable IS NULL, '0', t.MinTaxable) minTaxable, "+
                       " IF(i.CostPrice IS NULL, '0', i.CostPrice) costPrice, "+
                       " IF(t.MinTaxable2 IS NULL, '0', t.MinTaxable2) minTaxable2, "+
                       " d.DiscountType "+
                       " FROM item i "+
                       " LEFT OUTER JOIN discount d ON d.DiscountID = i.DiscountID "+
                       " LEFT OUTER JOIN taxtypes t ON t.TaxID = i.TaxID "+
                       " WHERE i.ItemID = '" + "PAYOUT" + "'";
            List<String[]> payoutItemList=new BulkDBOperationsTableHandler().getData(sql);
            if(null!=payoutItemList&&!payoutItemList.isEmpty()){
                // Only the first matching row is used; the entered amount fills the selling price
                // slot in place of index 3, and the line number is the parent's current row count
                // plus one.
                String item[] = payoutItemList.get(0);
                ((JFrameExchangeSale)parentFrame).addRow(item[0], item[1], item[2], payoutAmount, item[4], item[5], item[6], item[7], item[8], item[9], item[10], "1", "", "0", item[11], SalesType.Refund, item[13], Integer.toString(((JFrameExchangeSale)parentFrame).getTransactionTableRowCount()+1), "0", "0",item[12]);
                ((JFrameExchangeSale)parentFrame).setRefundEnabled(false);
                disposeDialog();
            }else{
                // An empty result means no item with id PAYOUT exists, so nothing is added and the
                // dialog stays open.
                JOptionPane.showMessageDialog(this, "To perform this action, you must create a payout item first.");
            }
        }else{
            // A blank or non-numeric amount leaves the dialog open, so the user can correct the
            // entry.
            JOptionPane.showMessageDialog(this, "It's not a valid payout amount.");
        }
    }
    
    /**
     * Shared by Cancel and by a successful payout; the parent's refund control and its refund-sale
     * flag are reset before the dialog is disposed.
     */
    private void disposeDialog(){
        ((JFrameExchangeSale)parentFrame).setRefundEnabled(false);
        ((JFrameExchangeSale)parentFrame).lRefundverSaleFlag=false;
        dispose();
    
    }
    
}
