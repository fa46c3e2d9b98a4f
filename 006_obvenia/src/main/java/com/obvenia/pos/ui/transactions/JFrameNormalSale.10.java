package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelListener;

public class JFrameNormalSale  extends JFrameParent implements TableModelListener    {

	private JTable jTableItems;
	private JTextField jTextFieldReferenceNumber;
	private JTextField jTextFieldFixDiscount;
	private JTextField jTextVendor;
	/**
	 * Discount limits, checked only when the reference number is empty. A highAmt of 0 disables
	 * the upper check.
	 */
	double highAmt = 0.0;
	double lowAmt = 0.0;
	private JTextField jTextComment;
	private POSTransaction transactionObj= null; 
	private JTable jTableItemsBackup;

	public void revertRefundSale() {
		String deleteRefNumber = jTextFieldReferenceNumber.getText();
		// With an empty reference number there is nothing to delete.
		if(deleteRefNumber.equals(""))
		{
			System.out.println("don't delete");
		}
		else{
			// transactionObj starts null, so it must be assigned before this runs with a non-empty
			// reference number.
			transactionObj.delete(deleteRefNumber);
		}
	}

	private void jButtonPackageSaleActionPerformed(ActionEvent evt)     {
		// ---------------------------------------------------------------------
		// Check Whether The Session Is Timed Out Or Not
		// ---------------------------------------------------------------------
		if(!UserManagement.getInstance().sessionTimedout()) {
			if(preventReSubmit()) 	{
				if(!UserManagement.getInstance().checkAccessRights("72","3")){
					JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_RIGHTS_MESSAGE);
					// submitFlag is cleared here and at the end of ValidateSale1, so the next
					// submit is accepted.
					submitFlag=false;
				}
				else if(ValidateSale1()) {
					try {
						// This line of code is to catch the newly entered cell data
						jTableItems.editCellAt(-1,0);
						// ValidateSale1 has already run PackageSearch1. The backup is then copied
						// over jTableItems cell by cell, so jTableItems needs at least as many
						// rows and columns as the backup.
						for(int j=0;j<jTableItemsBackup.getRowCount();j++)
						{
							for(int i=0;i<jTableItemsBackup.getColumnCount();i++)
							{
								jTableItems.setValueAt(jTableItemsBackup.getValueAt(j, i),j, i);
							}
						}
					}catch(Exception ex) {
						Constants.logger.debug("ex.getMessage"+ex);
					}
				}// end validation
			}
		}//end if session timedout
		else {
			revertRefundSale();
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
		// ---------------------------------------------------------------------
		// End Check Whether The Session Is Timed Out Or Not
		// ---------------------------------------------------------------------
	}

	/**
	 * Merges rows whose column 3, column 6, column 7 and column 16 values match, ignoring case,
	 * and sums their quantities. It then rebuilds the table from the merged list. The table needs
	 * at least 28 columns, and every column read except 6 must be non-null.
	 */
	public void RowItemsConsolidation()
	{
		ArrayList aListSalesBasic = new ArrayList();
		String[] aStringSalesBasic=null;
		ArrayList aListSalesConsolidated_ID_Discount = new ArrayList();
		String[] aStringSalesConsolidated_ID_Discount = null;
		ArrayList aListSalesConsolidated = new ArrayList();
		for(int jj=0;jj<jTableItems.getRowCount();jj++)
		{
			aStringSalesBasic=new String[jTableItems.getColumnCount()];
			aStringSalesConsolidated_ID_Discount = new String[4];
			aStringSalesBasic[0]=jTableItems.getValueAt(jj, 3).toString();
			aStringSalesBasic[1]=jTableItems.getValueAt(jj, 1).toString();
			aStringSalesBasic[2]=jTableItems.getValueAt(jj, 2).toString();
			aStringSalesBasic[3]=jTableItems.getValueAt(jj, 4).toString();
			// A null or empty column 6 is stored as "0", so it matches rows that hold "0" there.
			aStringSalesBasic[4]=((jTableItems.getValueAt(jj, 6) == null) ||jTableItems.getValueAt(jj, 6).toString().equalsIgnoreCase(""))? "0":jTableItems.getValueAt(jj, 6).toString();
			aStringSalesBasic[5]=(jTableItems.getValueAt(jj, 7).toString() !=null)? jTableItems.getValueAt(jj, 7).toString() : "0";
			aStringSalesBasic[6]=jTableItems.getValueAt(jj, 8).toString();
			aStringSalesBasic[7]=jTableItems.getValueAt(jj, 9).toString();
			aStringSalesBasic[8]=jTableItems.getValueAt(jj, 10).toString();
			aStringSalesBasic[9]=jTableItems.getValueAt(jj, 11).toString();
			aStringSalesBasic[10]=jTableItems.getValueAt(jj, 12).toString();
			aStringSalesBasic[11]=jTableItems.getValueAt(jj, 5).toString(); //Quantity
			aStringSalesBasic[12]=(jTableItems.getValueAt(jj, 17).toString() !=null   )?  jTableItems.getValueAt(jj, 16).toString(): "0";
			aStringSalesBasic[13]=jTableItems.getValueAt(jj, 18).toString();
			aStringSalesBasic[14]=jTableItems.getValueAt(jj, 19).toString();
			aStringSalesBasic[15]=jTableItems.getValueAt(jj, 25).toString();
			aStringSalesBasic[16]=jTableItems.getValueAt(jj, 26).toString();
			aStringSalesBasic[17]=jTableItems.getValueAt(jj, 27).toString();
			// Key used to merge rows: columns 0, 4, 5 and 12 of the row
			aStringSalesConsolidated_ID_Discount[0] = aStringSalesBasic[0];
			aStringSalesConsolidated_ID_Discount[1] = aStringSalesBasic[4];
			aStringSalesConsolidated_ID_Discount[2] = aStringSalesBasic[5];
			aStringSalesConsolidated_ID_Discount[3] = aStringSalesBasic[12];
			aListSalesBasic.add(aStringSalesBasic);
			// The first row always starts the consolidated list.
			if(jj==0)
			{
				aListSalesConsolidated_ID_Discount.add(aStringSalesConsolidated_ID_Discount);
				aListSalesConsolidated.add(aStringSalesBasic);
			}
			int consolidatedListSize = aListSalesConsolidated.size();
			boolean addedToConsolidatedList = false;
			if(jj>0)
			{
				// The consolidated list never holds two entries with the same key, so at most one
				// entry can match here.
				for(int innerjj=0;innerjj<consolidatedListSize;innerjj++)
				{
					if(((String[])aListSalesConsolidated_ID_Discount.get(innerjj))[0].equalsIgnoreCase(aStringSalesBasic[0]) && ((String[])aListSalesConsolidated_ID_Discount.get(innerjj))[1].equalsIgnoreCase(aStringSalesBasic[4]) && ((String[])aListSalesConsolidated_ID_Discount.get(innerjj))[2].equalsIgnoreCase(aStringSalesBasic[5]) && ((String[])aListSalesConsolidated_ID_Discount.get(innerjj))[3].equalsIgnoreCase(aStringSalesBasic[12]))
					{
						int indexOfentry = innerjj;
						String[] aStringSalesConsolidatedArray = new String[18];

						aStringSalesConsolidatedArray[0] = ((String[])aListSalesConsolidated.get(indexOfentry))[0];
						aStringSalesConsolidatedArray[1] = ((String[])aListSalesConsolidated.get(indexOfentry))[1];
						aStringSalesConsolidatedArray[2] = ((String[])aListSalesConsolidated.get(indexOfentry))[2];
						aStringSalesConsolidatedArray[3] = ((String[])aListSalesConsolidated.get(indexOfentry))[3];
						aStringSalesConsolidatedArray[4] = ((String[])aListSalesConsolidated.get(indexOfentry))[4];
						aStringSalesConsolidatedArray[5] = ((String[])aListSalesConsolidated.get(indexOfentry))[5];
						aStringSalesConsolidatedArray[6] = ((String[])aListSalesConsolidated.get(indexOfentry))[6];
						aStringSalesConsolidatedArray[7] = ((String[])aListSalesConsolidated.get(indexOfentry))[7];
						aStringSalesConsolidatedArray[8] = ((String[])aListSalesConsolidated.get(indexOfentry))[8];
						aStringSalesConsolidatedArray[9] = ((String[])aListSalesConsolidated.get(indexOfentry))[9];
						aStringSalesConsolidatedArray[10] = ((String[])aListSalesConsolidated.get(indexOfentry))[10];
						aStringSalesConsolidatedArray[11] = ((String[])aListSalesConsolidated.get(indexOfentry))[11];
						aStringSalesConsolidatedArray[12] = ((String[])aListSalesConsolidated.get(indexOfentry))[12];
						aStringSalesConsolidatedArray[13] = ((String[])aListSalesConsolidated.get(indexOfentry))[13];
						aStringSalesConsolidatedArray[14] = ((String[])aListSalesConsolidated.get(indexOfentry))[14];
						aStringSalesConsolidatedArray[15] = ((String[])aListSalesConsolidated.get(indexOfentry))[15];
						aStringSalesConsolidatedArray[16] = ((String[])aListSalesConsolidated.get(indexOfentry))[16];
						aStringSalesConsolidatedArray[17] = ((String[])aListSalesConsolidated.get(indexOfentry))[17];

						aStringSalesConsolidated_ID_Discount[0] = aStringSalesConsolidatedArray[0];
						aStringSalesConsolidated_ID_Discount[1] = aStringSalesConsolidatedArray[4];
						aStringSalesConsolidated_ID_Discount[2] = aStringSalesConsolidatedArray[5];
						aStringSalesConsolidated_ID_Discount[3] = aStringSalesConsolidatedArray[12];

						// The matched entry is removed and its merged copy appended, so merged
						// items move to the end of the rebuilt table.
						aListSalesConsolidated.remove(indexOfentry);
						aListSalesConsolidated_ID_Discount.remove(indexOfentry);
						// Quantities must parse as integers, or NumberFormatException leaves this
						// method. For example, matching rows with quantities 2 and 3 give one row
						// of 5.
						int newQuantity = (Integer.parseInt(aStringSalesConsolidatedArray[11])+ Integer.parseInt(aStringSalesBasic[11]));
						aStringSalesConsolidatedArray[11] = String.valueOf(newQuantity);
						aListSalesConsolidated.add(aStringSalesConsolidatedArray);
						aListSalesConsolidated_ID_Discount.add(aStringSalesConsolidated_ID_Discount);
						addedToConsolidatedList = true;
						// Shrinking the bound keeps the loop from reaching the re-appended entry.
						consolidatedListSize = consolidatedListSize-1;
					}
				}
				if(!addedToConsolidatedList)
				{
					aListSalesConsolidated.add(aStringSalesBasic);
					aListSalesConsolidated_ID_Discount.add(aStringSalesConsolidated_ID_Discount);
				}

			}
		}

		NewSale1();
		for(int alistsales=0;alistsales<aListSalesConsolidated.size();alistsales++)
		{
			addRow(((String[])aListSalesConsolidated.get(alistsales))[0],((String[])aListSalesConsolidated.get(alistsales))[1],((String[])aListSalesConsolidated.get(alistsales))[2],((String[])aListSalesConsolidated.get(alistsales))[3],((String[])aListSalesConsolidated.get(alistsales))[4],((String[])aListSalesConsolidated.get(alistsales))[5],((String[])aListSalesConsolidated.get(alistsales))[6],((String[])aListSalesConsolidated.get(alistsales))[7],((String[])aListSalesConsolidated.get(alistsales))[8],((String[])aListSalesConsolidated.get(alistsales))[9],((String[])aListSalesConsolidated.get(alistsales))[10],((String[])aListSalesConsolidated.get(alistsales))[11],((String[])aListSalesConsolidated.get(alistsales))[12],((String[])aListSalesConsolidated.get(alistsales))[13],((String[])aListSalesConsolidated.get(alistsales))[14],((String[])aListSalesConsolidated.get(alistsales))[15],((String[])aListSalesConsolidated.get(alistsales))[16],((String[])aListSalesConsolidated.get(alistsales))[17]);
			// Totals are recalculated after each added row.
			CalculateTotals();
		}
	}

	/**
	 * Collects every failed check and shows them together in one dialog. Returns false only when a
	 * message was added.
	 */
	public boolean ValidateSale1(){

		boolean blnResult=true;
		ArrayList msg = new ArrayList();
		String refNumber=jTextFieldReferenceNumber.getText();

		try{   
			// no items in the table
			if( jTableItems.getRowCount()==0)
			{
				msg.add("Please add an Item!");
			}
			if(jTextComment.getText().length()>50){
				msg.add("Comment can not be more than 50 character.");
				jTextComment.requestFocus();
			}
			if(refNumber.equals("")){
				// With lowAmt 5 and highAmt 20, a discount of 3 or 25 is rejected and 12 passes. A
				// blank or non-numeric discount throws; this is logged, the remaining checks are
				// skipped, and blnResult keeps its value.
				if(Double.parseDouble(jTextFieldFixDiscount.getText().toString())<lowAmt){
					msg.add("Please enter Discount greater than or equal to Lower limit Amount ("+lowAmt+")!");
				}

				if(highAmt >0 && Double.parseDouble(jTextFieldFixDiscount.getText().toString()) >highAmt){
					msg.add("Please enter Discount less than or equal to Higher Limit Amount ("+highAmt+")!");
				}
			}

			if( !msg.isEmpty())
			{       
				JOptionPane.showMessageDialog(this, msg.toArray(), "[POS System] Error ",  JOptionPane.ERROR_MESSAGE);
				blnResult=false;
				jTextVendor.requestFocus();
			}

			// Package search runs whenever items exist, even after a failed check.
			if(jTableItems != null && jTableItems.getRowCount()>0)
			{
				PackageSearch1();
			}

		}catch(Exception e) {
			Constants.logger.debug(" Exception Normalsale ValidateSale "+e);
		}
		submitFlag=false;
		return blnResult;
	}
}
