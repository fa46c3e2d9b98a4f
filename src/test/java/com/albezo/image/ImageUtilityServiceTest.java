/*
 * Checks item and quick-pick image indexing against the MySQL POS database on localhost. setUp
 * empties the item, index and quick-pick tables and seeds them with rows pointing at one generated
 * PNG. It then runs indexItemImage once, and most tests only inspect the files and index paths
 * that single run left under the working folder.
 */
package com.albezo.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.albezo.image.utility.db.DBConfiguration;
import com.albezo.image.utility.serverImpl.BigLineItemImageImpl;
import com.albezo.image.utility.serverImpl.ImageUtilityServiceImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.BeforeClass;
import org.junit.Test;

/** Item and quick-pick image indexing of com.albezo.image against the local POS database. */
public class ImageUtilityServiceTest {

	private static DBConfiguration db;
	private static String imageUrl;

	@BeforeClass
	public static void setUp() throws Exception {
		db = new DBConfiguration();
		db.setDbHost("localhost");
		db.setDbPort(3306);
		db.setDbName("POS");
		db.setDbUser("root");
		db.setDbPassword("");
		// A 40 by 30 PNG in the temp folder; its file URI is the image of every seeded item and
		// quick-pick detail that has one.
		File source = File.createTempFile("item", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", source);
		imageUrl = source.toURI().toString();
		// Made beforehand; the quick-pick tests read images/qp below it.
		new File(System.getProperty("user.dir"), "images").mkdirs();
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/POS", "root", "");
				Statement s = c.createStatement()) {
			s.executeUpdate("DELETE FROM item");
			s.executeUpdate("DELETE FROM item_image_index");
			s.executeUpdate("DELETE FROM quick_pick");
			s.executeUpdate("DELETE FROM quickpick_detail");
			// I1 has a plain UPC, I2 a UPC with parent-folder steps, and I3 no image at all.
			s.executeUpdate("INSERT INTO item (ItemID, UPC, Image) VALUES ('I1','0123','" + imageUrl + "'), ('I2','/../../escape','" + imageUrl + "'), ('I3','9','')");
			// Only I1 and I2 get index rows.
			s.executeUpdate("INSERT INTO item_image_index (ItemID) VALUES ('I1'), ('I2')");
			s.executeUpdate("INSERT INTO quick_pick (quick_pick_id, venueid, storeid) VALUES (7, 5, 6)");
			s.executeUpdate("INSERT INTO quickpick_detail (quicl_pick_detail_id, quick_pick_id, label_no, store_id, venueID, item_id, image_url)"
					+ " VALUES (3, 7, '7', 6, 5, 'Q', '" + imageUrl + "')");
		}
		new ImageUtilityServiceImpl().indexItemImage(db);
	}

	@Test
	public void indexesItemImagesAndRecordsTheirPath() throws Exception {
		File thumb = new File(System.getProperty("user.dir"), "Product-images/item0123_small.png");
		assertTrue(thumb.exists());
		// The source is 40 wide, so the thumbnail width of 144 means it is scaled up as well.
		assertEquals(144, ImageIO.read(thumb).getWidth());
		assertTrue(new ImageUtilityServiceImpl().fetchImagePathFromIndex("I1", db).endsWith("Product-images/item0123_small.png"));
	}

	@Test
	public void namesQuickPickImagesByItemAndDetailId() throws Exception {
		// The name joins item_id Q and detail id 3; the 100 by 80 size comes from a 40 by 30
		// source.
		BufferedImage qp = ImageIO.read(new File(System.getProperty("user.dir"), "images/qp/Q3.jpg"));
		assertEquals(100, qp.getWidth());
		assertEquals(80, qp.getHeight());
	}

	@Test
	public void takesTheQuickPicksOwnVenueAndStore() throws Exception {
		File qp = new File(System.getProperty("user.dir"), "images/qp/R4.jpg");
		// Removed first so that only this run can have written it.
		qp.delete();
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/POS", "root", "");
				Statement s = c.createStatement()) {
			// Quick pick 1 carries venue 8 and store 9, unlike quick pick 8 with 5 and 6, which
			// the new detail row names.
			s.executeUpdate("INSERT INTO quick_pick (quick_pick_id, venueid, storeid) VALUES (1, 8, 9), (8, 5, 6)");
			s.executeUpdate("INSERT INTO quickpick_detail (quicl_pick_detail_id, quick_pick_id, label_no, store_id, venueID, item_id, image_url)"
					+ " VALUES (4, 8, '8', 6, 5, 'R', '" + imageUrl + "')");
			try {
				new ImageUtilityServiceImpl().indexItemImage(db);
			} finally {
				s.executeUpdate("DELETE FROM quick_pick WHERE quick_pick_id IN (1, 8)");
				s.executeUpdate("DELETE FROM quickpick_detail WHERE quicl_pick_detail_id = 4");
			}
		}
		assertTrue(qp.exists());
	}

	@Test
	public void keepsImageNamesInsideTheImageFolder() throws Exception {
		// The I2 image must not land outside the working folder, and its index path stays empty.
		assertFalse(new File(System.getProperty("user.dir"), "escape_small.png").exists());
		assertEquals("", new ImageUtilityServiceImpl().fetchImagePathFromIndex("I2", db));
	}

	@Test
	public void givesTheBigImageAtTheConfiguredSize() throws Exception {
		ImageIcon icon = new BigLineItemImageImpl().indexBigLineItemImage("I1", db);
		assertEquals(300, icon.getIconWidth());
		assertEquals(300, icon.getIconHeight());
		// I3 has no image, so the default big image comes back; an item with no row gives null.
		assertTrue(new BigLineItemImageImpl().indexBigLineItemImage("I3", db).getDescription().endsWith("res/images/big-image.png"));
		assertNull(new BigLineItemImageImpl().indexBigLineItemImage("none", db));
	}
}
