package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.ui.config.JFrameAutoCoupon;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.rounding;
import com.albezo.image.utility.serverImpl.ImageUtilityServiceImpl;
import com.albezo.image.utility.service.ImageUtilityService;
import java.awt.Rectangle;
import java.io.File;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Sale screen whose line items live in rows, one Vector per item. The totals are recomputed from
 * the table into the text fields.
 */
public class JFrameNormalSale extends JFrameParent implements  TableModelListener {

	Vector rows;
	
	/**
	 * This is the quantity for rows built by the second createBlankElement, and at 0 those rows
	 * start with zero totals.
	 */
	int defaultQty=0; // Default qty of ordered item   
	/**
	 * This is the places argument passed to df.round for every amount, except the per-row rounding
	 * in CalculateTotals, which uses 2.
	 */
	int rounding_2=0;
	rounding df=new rounding();
	private double taxOfTransaction=0;
	private boolean isPoleDisplayAttached=false;
	private CustomerPoleDisplay PoleDisplay=null;
	
	private ImageUtilityService imageUtilityService;
	private String noImageAvailablePath = System.getProperty("user.dir") + "/res/images/no-image-available.png";
	private javax.swing.JCheckBox jCheckBoxTaxExempt;
	private javax.swing.JTable jTableItems;
	private javax.swing.JTextField jTextFieldDiscount;
	private javax.swing.JTextField jTextFieldFixDiscount;
	private javax.swing.JTextField jTextFieldItemTotal;
	private javax.swing.JTextField jTextFieldNetTotal;
	private javax.swing.JTextField jTextFieldTax;
	private javax.swing.JTextField jTextItemTotalwoTax;

	public void addRow(String itemid,String UPC,String Name,String SellingPrice,String DiscountID,String DiscountRate,String TaxID,String TaxRate1,String TaxRate2,String Dependant,String MinTaxable , String Quantity,String CoupanId, String CoupanDisc,String pCostPrice,String calcTaxRate1,String calcTaxRate2,String minTaxable2) {
		
		
		Vector r = new Vector();

		r = createBlankElement(itemid,UPC,Name,SellingPrice,DiscountID,DiscountRate,TaxID,TaxRate1,TaxRate2,Dependant,MinTaxable,Quantity,CoupanId,CoupanDisc,pCostPrice,calcTaxRate1,calcTaxRate2,minTaxable2);
		// This is computed before the append, so y is the top of the new row: 3 rows of height 20
		// give y = 60.
		Rectangle rect = new Rectangle(0, jTableItems.getRowCount() * jTableItems.getRowHeight(), 700, 500);
		rows.addElement(r);

		jTableItems.addNotify();
		jTableItems.revalidate();
		jTableItems.scrollRectToVisible(rect);
		
	}
	public Vector createBlankElement(String itemid,String UPC,String Name,String SellingPrice,String DiscountID,String DiscountRate,String TaxID,String TaxRate1,String TaxRate2,String Dependant,String MinTaxable , String Quantity,String CoupanId, String CoupanDisc,String pCostPrice,String calcTaxRate1,String calcTaxRate2,String minTaxable2) {
		
		double discount=0;
		double tax=0;
		double total=0;
		double itemtotal=0;
		double fixCoupanDisc = 0;
		String fixCoupanID = "";
		// This resets the running figure, so after this call taxOfTransaction holds only this
		// row's tax.
		taxOfTransaction = 0;
		
		// Quantity must be an integer string here, and "1.5" throws NumberFormatException,
		// although the coupon lines below parse it as a double.
		itemtotal=(Double.parseDouble(SellingPrice)*(Integer.parseInt(Quantity)));  
        if(Double.parseDouble(DiscountRate)>0)
        {
            discount=(itemtotal*Double.parseDouble(DiscountRate)/100);
        }
        discount = df.round(discount, rounding_2);
        itemtotal=itemtotal-discount;
        
        itemtotal = df.round(itemtotal, rounding_2);
        
       
        String[] lFixCoupanArr = JFrameAutoCoupon.getFixCoupan();
        if(lFixCoupanArr != null && lFixCoupanArr.length >= 2)
        {
       	 fixCoupanID = lFixCoupanArr[0];
       	fixCoupanDisc = Double.parseDouble(lFixCoupanArr[1])*Double.parseDouble(Quantity);
        }else if(Double.parseDouble(CoupanDisc)>0){
       	 fixCoupanDisc = Double.parseDouble(CoupanDisc)*Double.parseDouble(Quantity);
        }
       
        fixCoupanDisc = df.round(fixCoupanDisc, rounding_2);
        // The fixed coupon is subtracted only while the percentage-discounted total is above zero.
        // It is also added into the stored discount, so that value covers both.
        if(itemtotal>0)
        {
        	itemtotal = itemtotal - fixCoupanDisc;
        	discount = discount+fixCoupanDisc;
        }
        
       
        
		// Taxability tests the unit price after the percentage discount, ignoring the coupon,
		// against MinTaxable. The tax itself is taken on itemtotal after the coupon. With price
		// 10, DiscountRate 20 and MinTaxable 5, the unit price is 8, and 8 >= 5, so the item is
		// taxed.
		if((Double.parseDouble(TaxRate1)>0) && ((Double.parseDouble(SellingPrice)-(Double.parseDouble(SellingPrice)*Double.parseDouble(DiscountRate)/100))>=(Double.parseDouble(MinTaxable))))
        {
            tax=(itemtotal*Double.parseDouble(TaxRate1)/100);
            calcTaxRate1 = Double.toString(df.round(tax, rounding_2));
		}
        if((Double.parseDouble(TaxRate2)>0) && ((Double.parseDouble(SellingPrice)-(Double.parseDouble(SellingPrice)*Double.parseDouble(DiscountRate)/100))>=(Double.parseDouble(minTaxable2)) ))
        {
        	
        	// Only the exact string "true" compounds, and then tax 2 is charged on itemtotal plus
        	// tax 1. With itemtotal 100, TaxRate1 5 and TaxRate2 2, tax 2 is 2.10 here and 2.00 in
        	// the else branch.
        	if(Dependant.equals("true"))
            {
            	calcTaxRate2 = Double.toString(df.round(((itemtotal+tax)*Double.parseDouble(TaxRate2)/100), rounding_2));
                tax=tax+Double.parseDouble(calcTaxRate2);
                
            }else
            {
                // This share is kept unrounded, and only the combined tax is rounded below.
                calcTaxRate2 = Double.toString((itemtotal*Double.parseDouble(TaxRate2)/100));
                tax=tax+Double.parseDouble(calcTaxRate2);
                }
          }
        tax = df.round(tax, rounding_2);

        total=itemtotal+tax;
        total = df.round(total, rounding_2);
		
		// Element order is positional. The totals methods read table columns 4, 5, 7, 9 to 15 and
		// 18 by index, where 13 and 14 hold strings and 15 holds a Double.
		Vector t = new Vector();
		  
		ImageIcon imageIcon=getItemImage(UPC,itemid);
		if(null==imageIcon){
			t.addElement("");
		}else{
			t.addElement(imageIcon);
		}
		
		t.addElement(UPC);
		t.addElement(Name);
		t.addElement(itemid);
		t.addElement(df.doubleToString(Double.parseDouble(SellingPrice)));
		t.addElement(Integer.parseInt(Quantity));
		t.addElement(DiscountID);
		t.addElement(DiscountRate);
		t.addElement(TaxID);
		t.addElement(TaxRate1);
		t.addElement(TaxRate2);
		t.addElement(Dependant);
		t.addElement(MinTaxable);
		t.addElement(String.valueOf(discount));
		t.addElement(String.valueOf(tax));
		t.addElement(total);
		t.addElement(df.doubleToString(itemtotal));
		// With an automatic fixed coupon the row stores that coupon's id but the CoupanDisc
		// argument as the amount, not the per-unit value used above.
		if(lFixCoupanArr != null && lFixCoupanArr.length >= 2)
		{
			t.addElement(fixCoupanID);
			t.addElement(CoupanDisc);
		}else{
			t.addElement(CoupanId);
			t.addElement(CoupanDisc);
		}
		t.addElement(pCostPrice);
		t.addElement(0);
		taxOfTransaction=taxOfTransaction+tax;
		t.addElement(calcTaxRate1);
		t.addElement(calcTaxRate2);
		t.addElement(minTaxable2);
		
		return t;
	}
	
	/**
	 * Returns a 60x70 icon and falls back to the placeholder when the index gives no path or the
	 * file does not exist. Any exception yields null, which the row builders store as "".
	 */
	public ImageIcon getItemImage(String upc, String itemId){
		ImageIcon imageIcon=null;
		
		String imagePath = "";
		try {
			imageUtilityService = new ImageUtilityServiceImpl();
			imagePath = imageUtilityService.fetchImagePathFromIndex(itemId, DatabaseHandler.getDBConfiguration());
			if(null==imagePath){
				imageIcon=new ImageIcon(new ImageIcon(noImageAvailablePath).getImage().getScaledInstance(60, 70, java.awt.Image.SCALE_DEFAULT) );  
			}else{
				File isImageExist=new File(imagePath);
				imageIcon=new ImageIcon(new ImageIcon(imagePath).getImage().getScaledInstance(60, 70, java.awt.Image.SCALE_DEFAULT) );  
				if(!isImageExist.exists()){
					imageIcon=new ImageIcon(new ImageIcon(noImageAvailablePath).getImage().getScaledInstance(60, 70, java.awt.Image.SCALE_DEFAULT) );  
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageIcon;
	}
	
	
	
	/**
	 * Builds a row for defaultQty units instead of a passed quantity. With defaultQty at 0 the
	 * item total is 0, so no coupon is subtracted and no tax arises. The coupon amount here is per
	 * unit and is not multiplied by a quantity.
	 */
	public Vector createBlankElement(String itemid,String UPC,String Name,String SellingPrice,String DiscountID,String DiscountRate,String TaxID,String TaxRate1,String TaxRate2,String Dependant,String MinTaxable, String pCostPrice,String calcTaxRate1,String calcTaxRate2,String minTaxable2) {
		double discount=0;
		double tax=0;
		double total=0;
		double itemtotal=0;
		double fixCoupanDisc = 0;
		String fixCoupanID = "";
		
		String[] lFixCoupanArr = JFrameAutoCoupon.getFixCoupan();
	 	
		GeneralSettingsTableHandler generalSettingsTbHandler =  new GeneralSettingsTableHandler();
	 	// The currency is read from settings on every call, and it prefixes the pole display
	 	// prices.
	 	String currency = generalSettingsTbHandler.fetchCurrency();
		if(lFixCoupanArr != null && lFixCoupanArr.length >= 2)
		{
			fixCoupanID = lFixCoupanArr[0];
			fixCoupanDisc = Double.parseDouble(lFixCoupanArr[1]);
		}
		fixCoupanDisc = df.round(fixCoupanDisc, rounding_2);
		
		itemtotal=Double.parseDouble(SellingPrice)*defaultQty;  
		itemtotal = df.round(itemtotal, rounding_2);
        if(Double.parseDouble(DiscountRate)>0)
        {
            discount=(itemtotal*Double.parseDouble(DiscountRate)/100);
        }
        discount = df.round(discount, rounding_2);
        
        itemtotal=itemtotal-discount;
        
        if(itemtotal>0)
        {
        	itemtotal = itemtotal - fixCoupanDisc;
        	discount = discount+fixCoupanDisc;
        }
        if((Double.parseDouble(TaxRate1)>0) && ((Double.parseDouble(SellingPrice)-(Double.parseDouble(SellingPrice)*Double.parseDouble(DiscountRate)/100))>=(Double.parseDouble(MinTaxable))) )
        {
            tax=(itemtotal*Double.parseDouble(TaxRate1)/100);
            calcTaxRate1 = Double.toString(df.round(tax, rounding_2));
		}
        if((Double.parseDouble(TaxRate2)>0) && ((Double.parseDouble(SellingPrice)-(Double.parseDouble(SellingPrice)*Double.parseDouble(DiscountRate)/100))>=(Double.parseDouble(minTaxable2)) ))
        {
            if(Dependant.equals("true"))
            {
            	calcTaxRate2 = Double.toString(df.round(((itemtotal+tax)*Double.parseDouble(TaxRate2)/100), rounding_2));
                tax=tax+Double.parseDouble(calcTaxRate2);
            }else
            {
            	calcTaxRate2 = Double.toString((itemtotal*Double.parseDouble(TaxRate2)/100));
                tax=tax+Double.parseDouble(calcTaxRate2);
            }
        }
        tax = df.round(tax, rounding_2);
        
        
        total=itemtotal+tax;
        total = df.round(total, rounding_2);
		Vector t = new Vector();
		ImageIcon imageIcon=getItemImage(UPC,itemid);
		if(null==imageIcon){
			t.addElement("");
		}else{
			t.addElement(imageIcon);
		}
		
		t.addElement(UPC);
		t.addElement(Name);
		t.addElement(itemid);
		t.addElement(df.doubleToString(Double.parseDouble(SellingPrice)));
		t.addElement(defaultQty);
		t.addElement(DiscountID);
		t.addElement(DiscountRate);
		t.addElement(TaxID);
		t.addElement(TaxRate1);
		t.addElement(TaxRate2);
		t.addElement(Dependant);
		t.addElement(MinTaxable);
		t.addElement(String.valueOf(discount));
		t.addElement(String.valueOf(tax));
		t.addElement(total);
		t.addElement(df.doubleToString(itemtotal));
		if(lFixCoupanArr != null && lFixCoupanArr.length >= 2)
		{
			t.addElement(fixCoupanID);
			t.addElement(fixCoupanDisc);
		}else{
			t.addElement(0);
			t.addElement(0);
		}
		t.addElement(pCostPrice);
		t.addElement(0);
		taxOfTransaction=taxOfTransaction+(tax*defaultQty);
		t.addElement(calcTaxRate1);
		t.addElement(calcTaxRate2);
		t.addElement(minTaxable2);
		// PoleDisplay must be non-null whenever isPoleDisplayAttached is true, because it is
		// called here without a check.
		if(isPoleDisplayAttached)
		{
			PoleDisplay.writeCustomerPoleDisplay(Name,currency+SellingPrice,Integer.toString(defaultQty),currency+df.doubleToString(Double.parseDouble(SellingPrice)*defaultQty));
		}
		return t;
	}
	public void deleteRow(int index) {
		// -1 is treated as no selection and ignored, while any other out-of-range index throws
		// from removeElementAt.
		if (index != -1) {
			rows.removeElementAt(index);
			jTableItems.addNotify();
		}

	}

	public void tableChanged(TableModelEvent source) {
		String msg = "";

		// Every event type returns at once, so table edits trigger no recalculation here.
		switch (source.getType()) {
		default:
			return;
		}

	
	}
	public void CalculateTotals()
    {
      double doubleItemTotal=0;
      double doubleTotalDiscount=0;
      double doubleCoupanDiscount = 0;
      double doubleTotalTax=0;
      double doubleFixDiscount=0;
      double doubleNetTotal=0;
      double doubleItemTotalwoTax=0;
      
          for(int i=0;i<jTableItems.getRowCount();i++)
          {
        	  // The substring keeps the dot, so a length over 2 means two or more decimals.
        	  // "12.345" is rounded to two places and "12.5" is added as it is. Columns 13, 18 and
        	  // 14 follow the same rule, using a literal 2 rather than rounding_2.
        	  if((jTableItems.getValueAt(i,15).toString()).contains("."))
              {
            	  if(jTableItems.getValueAt(i,15).toString().substring((jTableItems.getValueAt(i,15).toString()).indexOf(".")).length()>2)
            	  {
            		  doubleItemTotal+=(df.round(Double.parseDouble(jTableItems.getValueAt(i,15).toString()),2));
            	  }else
            	  {
                  doubleItemTotal+=Double.parseDouble(jTableItems.getValueAt(i,15).toString());
            	  }
              }else
              {	  
            	  doubleItemTotal+=Double.parseDouble(jTableItems.getValueAt(i,15).toString());
              }
            if((jTableItems.getValueAt(i,13).toString()).contains("."))
            {
      	  		if(jTableItems.getValueAt(i,13).toString().substring((jTableItems.getValueAt(i,13).toString()).indexOf(".")).length()>2)
      	  		{
      	  			doubleTotalDiscount+=(df.round(Double.parseDouble(jTableItems.getValueAt(i,13).toString()),2));
      	  			
      	  		}else
      	  		{
      	  			doubleTotalDiscount+=Double.parseDouble(jTableItems.getValueAt(i,13).toString());
      	  		}	
            }else
            {	  
      	  		doubleTotalDiscount+=Double.parseDouble(jTableItems.getValueAt(i,13).toString());
            }
            
            if((jTableItems.getValueAt(i,18).toString()).contains("."))
            {
      	  		if(jTableItems.getValueAt(i,18).toString().substring((jTableItems.getValueAt(i,18).toString()).indexOf(".")).length()>2)
      	  		{
      	  			doubleCoupanDiscount+=(df.round(Double.parseDouble(jTableItems.getValueAt(i,18).toString()),2));
      	  		}else
      	  		{
      	  			doubleCoupanDiscount+=Double.parseDouble(jTableItems.getValueAt(i,18).toString());
      	  		}	
            }else
            {	  
      	  		doubleCoupanDiscount+=Double.parseDouble(jTableItems.getValueAt(i,18).toString());
            }
            if((jTableItems.getValueAt(i,14).toString()).contains("."))
            {
      	  		if(jTableItems.getValueAt(i,14).toString().substring((jTableItems.getValueAt(i,14).toString()).indexOf(".")).length()>2)
      	  		{
      	  			doubleTotalTax+=(df.round(Double.parseDouble(jTableItems.getValueAt(i,14).toString()),2));
      	  		}else
      	  		{
      	  			doubleTotalTax+=Double.parseDouble(jTableItems.getValueAt(i,14).toString());
      	  		}	
            }else
            {	  
      	  		doubleTotalTax+=Double.parseDouble(jTableItems.getValueAt(i,14).toString());
            }
           
          }
	 	  // This is taken before the exemption branch, so it stays item total minus tax whether or
	 	  // not the sale is exempt.
	 	  doubleItemTotalwoTax = df.round(doubleItemTotal-doubleTotalTax, rounding_2);
	 	 // Exemption removes the summed tax from the displayed figures only, and the row values in
	 	 // the table are left unchanged.
	 	 if((jCheckBoxTaxExempt.isSelected()))
	 	 {
	 		doubleItemTotal = df.round(doubleItemTotal-doubleTotalTax, rounding_2);
	 		doubleTotalTax =0.00;
	 	 }else
	 	 {
	 		 doubleTotalTax = df.round(doubleTotalTax, rounding_2);
	 	 }
	 	  doubleItemTotal = df.round(doubleItemTotal, rounding_2);
	 	  doubleItemTotalwoTax = df.round(doubleItemTotalwoTax, rounding_2);
	 	  doubleTotalDiscount = df.round(doubleTotalDiscount, rounding_2);
          jTextFieldTax.setText(df.doubleToString(doubleTotalTax));
          jTextFieldTax.validate();
          jTextItemTotalwoTax.setText(df.doubleToString(doubleItemTotalwoTax));
          jTextItemTotalwoTax.validate();
          jTextFieldItemTotal.setText(df.doubleToString(doubleItemTotal));
          jTextFieldItemTotal.validate();
          jTextFieldDiscount.setText(df.doubleToString(doubleTotalDiscount));
          jTextFieldDiscount.validate();
          // The field text must parse as a number, or NumberFormatException is thrown.
          doubleFixDiscount = df.round(Double.parseDouble(jTextFieldFixDiscount.getText()), rounding_2);
          jTextFieldFixDiscount.validate();
          jTextFieldFixDiscount.setText(df.doubleToString(doubleFixDiscount));
          jTextFieldNetTotal.setText(df.doubleToString(df.round(doubleItemTotal-doubleFixDiscount, rounding_2)));
          String s=jTextFieldNetTotal.getText();
          // Pad a single decimal digit to two places
          String SecondWord = s.substring(s.indexOf( "."  ) + 1, s.length()   );
          if(SecondWord.length()==1)
          {
	          s=s+"0";
	          jTextFieldNetTotal.setText(s);
          }
          jTextFieldNetTotal.validate();
          
          
    }
	/**
	 * Recomputes tax and total for every row from the table's own values. It keeps the stored
	 * discount in column 13, which includes any coupon, and writes columns 13 to 15 back with the
	 * same types that createBlankElement uses.
	 */
	public void ReCalculateTotals()
    {
      double doubleItemTotal=0;
      double doubleItemTotalwoTax = 0;
      double doubleTotalDiscount=0;
      double doubleTotalTax=0;
      double doubleFixDiscount=0;
      double doubleNetTotal=0;
      
      double discount=0;
      double tax=0;
      double total=0;
      double itemtotal=0;
      double SellingPrice=0, Quantity=0, TaxRate1=0, TaxRate2=0, DiscountRate=0, MinTaxable=0;
      String Dependant="";
      
          for(int i=0;i<jTableItems.getRowCount();i++)
          {
        	  discount=0;
              tax=0;
              total=0;
        	 
        	  SellingPrice = Double.parseDouble((jTableItems.getValueAt(i,4)).toString());
        	  Quantity = Double.parseDouble((jTableItems.getValueAt(i,5)).toString());
        	  TaxRate1 = Double.parseDouble((jTableItems.getValueAt(i,9)).toString());
        	  TaxRate2 = Double.parseDouble((jTableItems.getValueAt(i,10)).toString());
        	  DiscountRate = Double.parseDouble((jTableItems.getValueAt(i,7)).toString());
        	  Dependant= (jTableItems.getValueAt(i,11)).toString();
        	  MinTaxable = Double.parseDouble((jTableItems.getValueAt(i,12)).toString()); 

              itemtotal=(SellingPrice*Quantity);
              
              discount=Double.parseDouble(jTableItems.getValueAt(i,13).toString());
              itemtotal=itemtotal-discount;
              
              // One gate covers both taxes and is checked against MinTaxable only, with no per-row
              // rounding of the results.
              if((SellingPrice-(SellingPrice*DiscountRate/100))>=(MinTaxable))
              {
                  if(TaxRate1>0)
                  {
                      tax=(itemtotal*TaxRate1/100);
                  }
                            
                  if(TaxRate2>0)
                  {
                      if(Dependant.equals("true"))
                      {
                          tax=tax+(itemtotal+tax)*TaxRate2/100;
                      }else
                      {
                          tax=tax+itemtotal*TaxRate2/100;
                      }
                  }
              }
              // Unlike CalculateTotals, exemption here zeroes each row's tax and writes that zero
              // into the table.
              if((jCheckBoxTaxExempt.isSelected()))
              {
            	  tax=0;
              }
              total=itemtotal+tax;
            jTableItems.setValueAt(String.valueOf(discount), i,13);
            jTableItems.setValueAt(String.valueOf(tax), i,14);
            jTableItems.setValueAt(total, i,15);
            doubleItemTotal+=total;
            doubleItemTotalwoTax += (total-tax);
             doubleTotalDiscount+=discount;
            doubleTotalTax+=tax;
          }
          doubleItemTotal = df.round(doubleItemTotal, rounding_2);
          doubleTotalDiscount = df.round(doubleTotalDiscount, rounding_2);
          jTextFieldTax.setText(df.doubleToString(doubleTotalTax));
          jTextFieldTax.validate();
          jTextFieldItemTotal.setText(df.doubleToString(doubleItemTotal));
          jTextFieldItemTotal.validate();
          
          jTextItemTotalwoTax.setText(df.doubleToString(doubleItemTotalwoTax));
          jTextItemTotalwoTax.validate();
          
          jTextFieldDiscount.setText(df.doubleToString(doubleTotalDiscount));
          jTextFieldItemTotal.validate();
          doubleFixDiscount = Double.parseDouble(jTextFieldFixDiscount.getText());
          jTextFieldFixDiscount.validate();
          jTextFieldNetTotal.setText(df.doubleToString(doubleItemTotal-doubleFixDiscount));
          jTextFieldNetTotal.validate();
          
          
    }

}
