package com.albezo.image.utility.service;

import com.albezo.image.utility.db.DBConfiguration;

/**
 * All three operations receive the database details as an argument on every call, and each may
 * throw any checked exception.
 */
public interface ImageUtilityService {

	/**
	 * <h3>Usage pattern</h3>
	 * <p>
	 * The method is used by a calling application to index the item ImageIcons
	 * of the POS database.
	 * </p>
	 */
	void indexItemImage(DBConfiguration dbConfiguration) throws Exception;

	/**
	 * <h3>Usage pattern</h3>
	 * <p>
	 * The method is used by a calling application to start the download of the
	 * ImageIcon of a new item.
	 * </p>
	 * <p>
	 * DBConfiguration would be the host details for the POS database exposed as an
	 * object
	 * </p>
	 */
	void initiateNewItemImageDownload(String itemId,
			DBConfiguration dbConfiguration) throws Exception;

	/**
	 * <h3>Usage pattern</h3>
	 * <p>
	 * The method returns the location of the imageIconfile on the physical file
	 * system. This method is to be used by the calling application to query and
	 * fetch the file location
	 * </p>
	 */
	String fetchImagePathFromIndex(String itemId,
			DBConfiguration dbConfiguration) throws Exception;
}
