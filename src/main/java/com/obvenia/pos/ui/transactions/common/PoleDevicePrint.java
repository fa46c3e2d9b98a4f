/*
 * Runnable that shows one cart item on a customer pole display, by clearing the screen and then
 * writing the item name, a quantity-at-price line and the subtotal.
 */
package com.obvenia.pos.ui.transactions.common;

import com.obvenia.utilities.CustomerPoleDisplay;

public class PoleDevicePrint implements Runnable{
   
	 CustomerPoleDisplay cp = null;
	 String name;
	 String itemcount;
	 String sellingPrice;
	 String tot;
     public PoleDevicePrint(CustomerPoleDisplay cp,String name, String itemcount,String sellingPrice,String tot) {		
		this.cp = cp;
		this.name = name;
		this.itemcount = itemcount;
		this.sellingPrice = sellingPrice;
		this.tot = tot;
	}
	
	public  void run() {
		
		// synchronized on a null reference would throw NullPointerException, so a missing display
		// ends the task quietly instead.
		if(cp == null) {
			return;
		}
		synchronized(cp) {
			
			if(cp!=null && cp.isPolePresent())
			{
				cp.clearDisplay();
				cp.writeCustomerPoleDisplayForItemInCart(name, itemcount + "@" + sellingPrice + " SUBT " , tot);
			}
		}		
			
	}
	
}
