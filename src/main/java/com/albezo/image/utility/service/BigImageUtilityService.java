package com.albezo.image.utility.service;

import com.albezo.image.utility.db.DBConfiguration;

import javax.swing.ImageIcon;

/**
 * Declares one operation; the database details travel with each call, not with the implementation.
 */
public interface BigImageUtilityService {

	/**
	 * Indexes the big line item ImageIcon of a particular item and returns it.
	 *
	 * @param itemId
	 *            Id of the item for which an ImageIcon has to be indexed
	 * 
	 */
	ImageIcon indexBigLineItemImage(String itemId,
			DBConfiguration DBConfiguration) throws Exception;
}
