/*
 * Runnable that clears a customer pole display and writes either a two-message screen or a
 * total-amount screen, holding the display's lock so tasks sharing that display do not interleave
 * their clear and write steps.
 */
package com.obvenia.pos.ui.transactions.common;

import com.obvenia.utilities.CustomerPoleDisplay;

public class PoleDevicePrinter implements Runnable{
   
	 CustomerPoleDisplay cp = null;
	 String message1;
	 String message2;
	 String message3;
     public PoleDevicePrinter(CustomerPoleDisplay cp,String message1, String message2,String message3) {		
		this.cp = cp;
		this.message1 = message1;
		this.message2 = message2;
		this.message3 = message3;
	}
	
	public  void run() {
		
		if(cp == null) {
			return;
		}
		synchronized(cp) {
			
			if(cp!=null && cp.isPolePresent())
			{
				cp.clearDisplay();
				// A null message3 chooses the plain two-message write; any non-null value, even an
				// empty string, chooses the total-amount layout.
				if(message3 == null){					
					cp.writeCustomerPoleDisplay(message1, message2);					
				}
				else{
					cp.writeCustomerPoleDisplayForTotalAmount(message1, message2,message3);
				}
			}
		}		
			
	}
	
}
