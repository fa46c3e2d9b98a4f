/*
 * Loops over the rows of the given JTable, creating a new Item, with its own handler, for each
 * row.
 */
package com.obvenia.pos.transactions;

import java.util.HashMap;

import javax.swing.JTable;

public class LoyaltyProgramProcessor
{
	public void calculateLoyaltyPointEarned(HashMap loyaltyDetails, JTable items)
	{
		for(int row=0; row<items.getRowCount();row++)
		{	
			Item currItem= new Item();
		
		}
	}
	

}
