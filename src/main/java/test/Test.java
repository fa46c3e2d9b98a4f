/*
 * Builds a connection configuration for a POS database on localhost port 3306, then asks the big
 * line item image service to index the image for item "A".
 */
package test;

import com.albezo.image.utility.db.DBConfiguration;
import com.albezo.image.utility.serverImpl.BigLineItemImageImpl;
import com.albezo.image.utility.serverImpl.ImageUtilityServiceImpl;
import com.albezo.image.utility.service.BigImageUtilityService;

public class Test {

	public static void main(String args[]) throws Exception {

		// The instance is discarded, so only its constructor runs.
		new ImageUtilityServiceImpl();
		BigImageUtilityService bigImageUtilityService = new BigLineItemImageImpl();
		DBConfiguration dbc = new DBConfiguration();
		dbc.setDbHost("localhost");
		dbc.setDbPort(3306);
		dbc.setDbName("POS");
		dbc.setDbUser("root");
		dbc.setDbPassword("root");

		// The returned ImageIcon is ignored, and any exception propagates out of main.
		bigImageUtilityService.indexBigLineItemImage("A", dbc);
	}

}
