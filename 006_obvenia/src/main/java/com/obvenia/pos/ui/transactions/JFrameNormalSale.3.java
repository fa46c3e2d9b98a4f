package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.transactions.Item;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import java.util.ArrayList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelListener;

public class JFrameNormalSale extends JFrameParent implements TableModelListener {

	double highAmt = 0.0;
	double lowAmt = 0.0;
	private JTable jTableItems;
	private JTextField jTextFieldFixDiscount;
	private JTextField jTextFieldReferenceNumber;
	private JTextField jTextVendor;
	private JTextField jTextComment;
	
	public void PackageSearch() { 
        /*search for Package Item*/
        try{
            String itemId = null;
            ArrayList aListPackage = new ArrayList();
            ArrayList aListSales = new ArrayList();
            int j=0;
            String strPackageitemID="";
                for (int i = 0; i < jTableItems.getRowCount(); i++) {
                    // Column 1 holds the item compared with the package components; a null cell
                    // throws here and the search is only logged.
                    aListSales.add(i,jTableItems.getValueAt(i, 1).toString());
                }                    
            Item item = new Item();           
            ArrayList aList=item.getPackageItemDetails(aListSales);
            int intSize=aList.size();
            int i=0;
            int answer=0;
            String strPackageUPC="",strItemsList="";
            if(aList != null)
            {
                while (i<intSize)
                {
                    while(i<intSize)
                    {
                         String[] data = (String[])aList.get(i);
                         // Rows come back grouped by package ID, so a change of ID means the
                         // previous package's component list is complete and can be compared with
                         // the sale.
                         if(!strPackageitemID.equals("")&&!strPackageitemID.equals(data[0].toString())){
                            // containsAll ignores order and repeats, so a package matches whenever
                            // each of its items appears in the sale at least once.
                            if(aListSales.containsAll(aListPackage))
                            {                          
                               JOptionPane.showMessageDialog(this, "A package exists for items in the transaction.("+strItemsList+") Package item UPC is "+strPackageitemID, "[POS System] Package ",
                                       JOptionPane.INFORMATION_MESSAGE);
                            }
                            strItemsList="";
                            aListPackage = new ArrayList();
                            j=0;
                    
                         }
                         aListPackage.add(j,data[1]);//Items under Package 
                         strPackageUPC=data[0].toString();//Package Item
                         if(!strItemsList.equals(""))strItemsList=strItemsList+",";
                         strItemsList=strItemsList+data[1].toString();
                         j++;i++;
                         strPackageitemID=data[0].toString();
                    }
                    if(i==intSize)
                    {
                        if(aListSales.containsAll(aListPackage))
                        {                                
                        }
                    }
                    aListPackage = new ArrayList();
                }
            }
        }catch(Exception e)
        {
          Constants.logger.debug("Exception ItemPackageSearch "+e);  
        }
    }
	
	public boolean ValidateSale() {

		boolean blnResult=true;
		ArrayList msg = new ArrayList();
		String refNumber = jTextFieldReferenceNumber.getText();
		try{
			if (jTableItems.getRowCount() == 0) {
				msg.add("Please add an Item!");
			}
			if(jTextComment.getText().length()>50){
				msg.add("Comment can not be more than 50 character.");
				jTextComment.requestFocus();
			}
			// Discount limits apply only when no reference number is entered; a highAmt of 0 means
			// no upper limit.
			if(refNumber.equals("")){
				if (Double.parseDouble(jTextFieldFixDiscount.getText().toString()) < lowAmt ) {
					   msg.add("Please enter Discount greater than or equal to Lower limit Amount ("+lowAmt+")!");					  
				}
                                if (highAmt >0 && Double.parseDouble(jTextFieldFixDiscount.getText().toString()) > highAmt ) {
					   msg.add("Please enter Discount less than or equal to Higher Limit Amount ("+highAmt+")!");					  
				}
			}
			// All failed checks are gathered first so the cashier sees them in one dialog.
			if (!msg.isEmpty()) {
				JOptionPane.showMessageDialog(this, msg.toArray(), "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
				blnResult=false;
				jTextVendor.requestFocus();
			}
			// Package search and row consolidation run whether or not validation passed.
			if(Constants.PACKAGE_RANGUP_FLAG_SALE){
				PackageSearch1();}else{PackageSearch();}		
			RowItemsConsolidation();
		}catch (Exception e) {
			Constants.logger.debug(" Exception Normalsale ValidateSale "+e);
		}
		// submitFlag is cleared on every return, valid or not.
		submitFlag = false;
		return blnResult;
	}

	public void selectCell(int row, int col) {

		 // -1 is the JTable value for no selected row or column, so nothing is selected then.
		 if (row == -1 || col
					     == -1) {
					      // no cell is selected
					   }else{ // cell row,col is selected
		 				jTableItems.setRowSelectionInterval(row, row);
		 				jTableItems.setColumnSelectionInterval(col, col);
					  }
	}
	
}
