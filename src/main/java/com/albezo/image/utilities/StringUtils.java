package com.albezo.image.utilities;

/**
 * Common String Utility java class
 */
public class StringUtils {
	
	/**
	 * Check Non Empty String
	 * @param raw
	 * @return true if the string is not null and not blank
	 */
	  public static boolean isNonEmpty(String raw){
	    
		    // Whitespace-only strings count as empty: " " gives false.
		    return (raw != null && !raw.trim().isEmpty());
	  }

}
