/*
 * Lets the user choose which items of an earlier transaction go on a gift receipt, then prints it.
 * The constructor builds a four-column table (UPC, Description, Quantity, Select), and formLoad
 * fills it from the transaction's item details. For an exchange it reads only the sale half, and
 * it falls back to a CAS search when the local lookup returns null. Clicking a row flips its
 * Select cell, and Select All or Clear All set every row. Ok collects UPCs for the selected rows
 * into TransactionFactory's static gift-receipt list, builds receipt text through the parent's
 * transactionObj and prints it only if that list is not empty. Ok after printing, and Cancel, both
 * clear the list and reshow the parent, which must be a JFrameNSShowTransaction.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.databasehandler.POSTransactionsItemDetailsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameGiftReceiptSettings extends JFrame{

	private static final Logger _logger = LoggerFactory.getLogger(JFrameGiftReceiptSettings.class);
	/**
	 * columns holds the header names; rows is never assigned, so the model starts with no rows,
	 * since DefaultTableModel treats a null data vector as empty.
	 */
	Vector columns, rows;
	DefaultTableModel tabModel;
	/**
	 * Expected to hold a slash-separated ID whose second part is "3" for an exchange transaction.
	 */
	public  String transId=null;
	JFrameParent parent;
	private POSTransactionsTableHandler posTbHandler = null;
	private POSTransactionsTableHandler posTbHandler1 = null;

	public JFrameGiftReceiptSettings(JFrameParent parentObj,String transId) {
		this.parent=parentObj;
		this.transId=transId;
		posTbHandler = new POSTransactionsTableHandler();
		posTbHandler1 = new POSTransactionsTableHandler();
		initComponents();
		this.formLoad();

	}

	private void initComponents() {
		panel1 = new JPanel();
		scrollPane1 = new JScrollPane();
		table1 = new JTable();
		buttonSelctAll = new JButton();
		buttonClearAll = new JButton();
		buttonOk = new JButton();
		buttonCancel = new JButton();

		//======== this ========
		setTitle("Gift Receipt Settings");
		Container contentPane = getContentPane();
		contentPane.setLayout(null);

		//======== panel1 ========
		{
			panel1.setBackground(Color.white);
			panel1.setLayout(null);


			//======== scrollPane1 ========
			{

				//---- table1 ----
				columns=new Vector<String>();
				// Index 3, the Select column, holds the Boolean that every handler below reads and
				// writes.
				String []colName={"UPC","Description","Quantity","Select"};
				this.addColumns(colName);
				tabModel = new DefaultTableModel();
				tabModel.setDataVector(rows, columns);
				table1 = new JTable(tabModel) 
				{
					// Takes each column's type from the value in row 0, so the Boolean Select
					// cells are drawn as check boxes and the string cells use the centred String
					// renderer.
					public Class getColumnClass(int column)
					{
						return getValueAt(0, column).getClass();
					}

					// Every cell is read-only; the Select state is changed only by the mouse
					// listener and the buttons.
					public boolean isCellEditable(int row, int column)
					{
						return false;
					}
				};

				table1.setRowHeight(50);
				DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) table1.getDefaultRenderer(String.class); 
				renderer.setHorizontalAlignment(SwingConstants.CENTER);  
				table1.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent evt) {
						jTableItemsMouseClicked(evt);
					}
				});
				scrollPane1.setViewportView(table1);
			}
			panel1.add(scrollPane1);
			scrollPane1.setBounds(0, 0, 560, 278);

			//---- buttonSelctAll ----
			buttonSelctAll.setText("Select All");

			buttonSelctAll.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					jButtonSelctAllActionPerformed(evt);
				}
			});
			panel1.add(buttonSelctAll);
			buttonSelctAll.setBounds(35, 290, 105, 35);

			//---- buttonClearAll ----
			buttonClearAll.setText("Clear All");

			buttonClearAll.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					jButtonClearAllActionPerformed(evt);
				}
			});
			panel1.add(buttonClearAll);
			buttonClearAll.setBounds(163, 290, 110, 35);

			//---- buttonOk ----
			buttonOk.setText("Ok");

			buttonOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					jButtonOkActionPerformed(evt);
				}
			});
			panel1.add(buttonOk);
			buttonOk.setBounds(296, 290, 105, 35);



			// The window's close button does nothing, so the frame is left only through Ok or
			// Cancel, and both reshow the parent.
			setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);  
			//---- buttonCancel ----
			buttonCancel.setText("Cancel");

			buttonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					jButtonCancelActionPerformed(evt);
				}
			});
			panel1.add(buttonCancel);
			buttonCancel.setBounds(424, 290, 110, 35);

			{ // compute preferred size
				Dimension preferredSize = new Dimension();
				for(int i = 0; i < panel1.getComponentCount(); i++) {
					Rectangle bounds = panel1.getComponent(i).getBounds();
					preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
					preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
				}
				Insets insets = panel1.getInsets();
				preferredSize.width += insets.right;
				preferredSize.height += insets.bottom;
				panel1.setMinimumSize(preferredSize);
				panel1.setPreferredSize(preferredSize);
			}
		}
		contentPane.add(panel1);
		panel1.setBounds(0, 0, 560, 335);

		// This temporary size is replaced by pack(), which uses the preferred size computed just
		// below.
		setSize(200, 200);
		{ // compute preferred size
			Dimension preferredSize = new Dimension();
			for(int i = 0; i < contentPane.getComponentCount(); i++) {
				Rectangle bounds = contentPane.getComponent(i).getBounds();
				preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
				preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
			}
			Insets insets = contentPane.getInsets();
			preferredSize.width += insets.right;
			preferredSize.height += insets.bottom;
			contentPane.setMinimumSize(preferredSize);
			contentPane.setPreferredSize(preferredSize);
		}
		pack();
		// Centres the frame on its owner, or on the screen when it has none.
		setLocationRelativeTo(getOwner());
	}

	public void addColumns(String colName[])
	{
		for(int i=0;i<colName.length;i++)
			columns.addElement(colName[i]);
	}  

	public void formLoad(){
		try
		{
			TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");

			POSTransactionsItemDetailsTableHandler PosTransItemDetails = new POSTransactionsItemDetailsTableHandler();
			List<String[]> posTransItemDetailsList = null;

			// With no slash in transId, values[1] throws; the catch below logs it and the table
			// stays empty.
			String[] values = transId.split("/");
			if(values[1]!=null && values[1].trim().length()>0 && values[1].equals("3")){
				// Single quotes are doubled to keep the ID inside the SQL string literal; sorting
				// by transactiontype decides which of two rows is read as the sale.
				ArrayList datalist = tb.executeQuery("select t.transactiontype, t.transactionnumber from postransactions t where t.exchangetransaction = '"+ transId.replace("'", "''") + "' order by t.transactiontype");		

				String lSaleTxnNum = null;
				String lRefundTxnNum = null;

				if(datalist!=null && !datalist.isEmpty()){
					String[] lData = null;
					// With two linked rows the first is taken as the sale and the second as the
					// refund.
					if(datalist.size()==2){
						lData = (String[]) datalist.get(0);
						lSaleTxnNum = lData[1];
						lData = (String[]) datalist.get(1);
						lRefundTxnNum = lData[1];
					}
					else
					{
						lData = (String[]) datalist.get(0);
						// With one row, type "1" marks a sale; otherwise the number is kept as the
						// refund, and lSaleTxnNum stays null for the lookup below.
						if(lData[0].equals("1"))//SALES
							lSaleTxnNum = lData[1];
						else
							lRefundTxnNum = lData[1];

					}
				}

				posTransItemDetailsList = PosTransItemDetails.getAllList(lSaleTxnNum);

			}
			else
				posTransItemDetailsList = PosTransItemDetails.getAllList(transId);

			// A null local result, not an empty list, triggers the CAS search by the full transId.
			if(posTransItemDetailsList==null){
				posTransItemDetailsList = TransactionFactory.getInstance().searchTransactionItemsFromCAS(transId);
			}

			if (posTransItemDetailsList != null) {

				for (String[] aarTransactionItemList : posTransItemDetailsList) {
					Vector v=new Vector();
					// Detail field 2 fills both the UPC and Description cells, field 3 fills
					// Quantity, and Select starts unchecked.
					v.add(aarTransactionItemList[2]);
					v.add(aarTransactionItemList[2]);
					v.add(aarTransactionItemList[3]);
					v.add(false);
					tabModel.addRow(v); 
				}
			}
			else
			{
				// Shown only when both lookups return null; an empty list just leaves the table
				// empty.
				JOptionPane.showMessageDialog(this, "Sorry data is not found.");
			}

		}
		catch (Exception e) {
			_logger.error(e.getMessage(), e);
		}
	}

	private void jTableItemsMouseClicked(MouseEvent evt) {                                           

		// Clicks are ignored once the user session has timed out.
		if (UserManagement.getInstance().sessionTimedout()) {
			return;
		}

		int row = table1.getSelectedRow();
		// Parsing the cell's text accepts either a Boolean or a "true"/"false" string in the
		// Select column.
		boolean isChecked = Boolean.parseBoolean(table1.getValueAt(row, 3).toString());

		if(isChecked==true){
			table1.setValueAt(false, row, 3);
		}
		else
		{
			table1.setValueAt(true, row, 3);
		}

	}                                          

	private JScrollPane scrollPane1;
	private JTable table1;
	private JButton buttonSelctAll;
	private JButton buttonClearAll;
	private JButton buttonOk;
	private JButton buttonCancel;
	private JPanel panel1;


	public void jButtonSelctAllActionPerformed(ActionEvent evt) {
		for(int i=0;i<table1.getRowCount();i++){
			table1.setValueAt(true, i, 3);
		}

	}  

	public void jButtonClearAllActionPerformed(ActionEvent evt) {
		for(int i=0;i<table1.getRowCount();i++){
			table1.setValueAt(false, i, 3);
		}
	}

	public void jButtonOkActionPerformed(java.awt.event.ActionEvent evt) {

		try
		{
			TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");

			String giftReceipt =null;
			PrintReportString posprinting = new PrintReportString();

			for(int i=0;i<table1.getRowCount();i++){

				if(Boolean.parseBoolean(table1.getValueAt(i, 3).toString())==true){

					// Treats the first cell as an item ID and looks up its UPC in the item table,
					// doubling quotes as above.
					String UPCQuery = "select UPC from item where itemid ='"+table1.getValueAt(i, 0).toString().replace("'", "''")+"'";

					ArrayList datalist = tb.executeQuery(UPCQuery);

					if(datalist!=null && !datalist.isEmpty())
					{
						for (int j=0;j< datalist.size();j++)
						{
							String[] arrUPC = (String[])datalist.get(j);
							if(arrUPC!=null && arrUPC.length>0)
								TransactionFactory.setListOfGiftReceiptItems(arrUPC[0]);
						}
					}

				}

			}

			((JFrameNSShowTransaction) parent).transactionObj.setTransactionNumber(transId); 

			boolean lExchange = false;

			String[] lArr = transId.split("/");
			// Same exchange test as formLoad, with a length check, so an ID without a slash is
			// treated as a plain sale here.
			if(lArr!=null && lArr.length>1 && lArr[1]!=null && lArr[1].trim().length()>0 && lArr[1].trim().equals("3")){
				lExchange = true;
			}

			if(lExchange)
			{
				// The receipt text is built before the check below, so it is created even when
				// nothing was selected.
				giftReceipt = ((JFrameNSShowTransaction) parent).transactionObj.PrintExchangeGiftRcpt(transId,true,true,0.0);	
			
			}
			else
			{
				giftReceipt = ((JFrameNSShowTransaction) parent).transactionObj.PrintRcptGift(0.0,true);	
			}

			// Prints only if at least one UPC was collected; rows whose item ID has no UPC row
			// also lead to the error message.
			if(!TransactionFactory.getListOfGiftReceiptItems().isEmpty()){
				// Cleared before printing so this output is not treated as the merchant copy.
				Constants.isMerchnatCopy = false;
				posprinting.printTextWithoutOpeningCD(giftReceipt,true);
				// Emptying the shared list keeps these items off the next gift receipt.
				TransactionFactory.getInstance().voidClearListOfGiftItemsList();
				dispose();
				parent.setVisible(true);
			}
			else{
				JOptionPane.showMessageDialog(this, "Please select an item","[POS]ERROR",JOptionPane.ERROR_MESSAGE);
			}

		}
		catch (Exception e) {
			_logger.error(e.getMessage(), e);
		}
	}

	public void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
		// Clears any UPCs left in the shared list before returning to the parent.
		TransactionFactory.getInstance().voidClearListOfGiftItemsList();
		dispose();
		parent.setVisible(true);
	}

}
