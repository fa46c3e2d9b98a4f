/*
 * Looks up one item's image URL, downloads the image and returns it stretched to the sizes in the
 * fullimage.width and fullimage.height properties. indexBigLineItemImage reads the row,
 * downloadItemImage loads the image and scales it through resizeImage, and the database helper is
 * closed in finally. If no row matches or loading fails, the result is null. A row with an empty
 * ItemID or Image gives big-image.png from the working directory instead.
 */
package com.albezo.image.utility.serverImpl;

import com.albezo.image.utilities.Properties;
import com.albezo.image.utility.db.DBConfiguration;
import com.albezo.image.utility.db.RCDatabaseUtil;
import com.albezo.image.utility.service.BigImageUtilityService;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.sql.ResultSet;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class BigLineItemImageImpl implements BigImageUtilityService {
	
	private static String noImageAvailablePath = System.getProperty("user.dir") + "/res/images/big-image.png";
	/**
	 * Shared static fields, overwritten with the property values on every download.
	 */
	private static Integer width ,height;

	@Override
	public ImageIcon indexBigLineItemImage(String itemId, DBConfiguration dbConfiguration) throws Exception {

		RCDatabaseUtil casDatabaseUtil = new RCDatabaseUtil(dbConfiguration);
		String itemImageQuery = "select ItemID,UPC,Image from item WHERE Image IS NOT NULL and ItemID = ? LIMIT 1";
		ImageIcon imageIcon = null;
		if (null != itemImageQuery && !"".equals(itemImageQuery)) {
			try {
				ResultSet resultSet = casDatabaseUtil.fetch(itemImageQuery, itemId);
				while (resultSet.next()) {

					String itemid = resultSet.getString("ItemID");
					resultSet.getString("UPC");
					String imageUrl = resultSet.getString("Image");

					// The query already excludes NULL images, so only empty strings reach the
					// fallback branch.
					if (!"".equals(itemid) && !"".equals(imageUrl)) {

						imageIcon = downloadItemImage(imageUrl);
					}else{
							imageIcon = new ImageIcon(noImageAvailablePath);
						}					
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				casDatabaseUtil.close();
			}
		}
		return imageIcon;
	}

	@SuppressWarnings("static-access")
	private static ImageIcon downloadItemImage(String imageUrl) {
		BufferedImage bufferedImage = null;
		ImageIcon imageIcon = null;
		// These conversions sit outside the try, so a missing or non-numeric property throws
		// NumberFormatException to indexBigLineItemImage, which prints it and returns null.
		width = Integer.valueOf(Properties.get("fullimage.width"));
		height = Integer.valueOf(Properties.get("fullimage.height"));
		
		try {
			URL url = new URL(imageUrl);
			bufferedImage = ImageIO.read(url);
			// ImageIO.read returns null when no reader fits the data; getType then throws, and the
			// catch turns that into a null icon.
			int imgType = bufferedImage.getType();
			bufferedImage = resizeImage(bufferedImage, imgType,width ,height);
			imageIcon = new ImageIcon(bufferedImage);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return imageIcon;
	}

	/**
	 * return resized buffered image
	 * @param originalImage
	 * @param type
	 * @param width
	 * @param height
	 * @return 
	 */
	private static BufferedImage resizeImage(BufferedImage originalImage, int type ,int width,int height) {

		// Stretches to exactly width by height without keeping the aspect ratio. A source of
		// TYPE_CUSTOM (0) makes this constructor throw IllegalArgumentException.
		BufferedImage resizedImage = new BufferedImage(width, height, type);
		Graphics2D g = resizedImage.createGraphics();
		g.drawImage(originalImage, 0, 0, width, height, null);
		g.dispose();
		return resizedImage;
	}
}
