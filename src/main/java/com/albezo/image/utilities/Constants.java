package com.albezo.image.utilities;

/**
 * Constant Value Utility
 *
 */
public class Constants {

	/**
	 * Loading this class also reads the properties file, because POS_DATABASE below is set from it
	 * at class initialisation.
	 */
	public static final String DEFAULT_CHAR_SET = "UTF-8";
	/**
	 * Database name for fetching POS , QP images
	 */
	public static final String POS_DATABASE = Properties.get("kpi.pos.database");
	
}
