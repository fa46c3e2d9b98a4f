/*
 * Downloads item and QuickPick images named in the database, saves scaled copies to disk and
 * records item image paths in Item_Image_index. indexItemImage first runs initiateQPImageDownload,
 * then passes each unindexed item through downloadProductImage and saveImage, and finally sends
 * the queued path updates through updateItemIndex. Item images become 144x144 item{UPC}_small.png
 * files under Product-images in the working directory. QuickPick images become 100x80 {id}.jpg
 * files under images/qp. The only test for the QuickPick case is whether the substring "qp"
 * appears in the target directory.
 */
package com.albezo.image.utility.serverImpl;

import com.albezo.image.utilities.Miscellaneous;
import com.albezo.image.utility.QP.QPItem;
import com.albezo.image.utility.db.DBConfiguration;
import com.albezo.image.utility.db.RCDatabaseUtil;
import com.albezo.image.utility.service.ImageUtilityService;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;

/**
 * Fetching QuickPick & Item images
 * 
 *  QuickPick Images are downloaded in Seperate Location
 */
public class ImageUtilityServiceImpl implements ImageUtilityService {
	
	/**
	 * indexItemImage locks on this static object, so index runs are serialized across every
	 * instance, not just within one.
	 */
	static final ImageUtilityServiceImpl imageUtilityHandlerForSyn  = new ImageUtilityServiceImpl();
	
	private static final String PRODUCT_IMAGE = "Product-images";
	
	private static final String PRODUCT_IMAGE_EXTENSION = "_small.png";
	
	private static final String ITEM = "item";
	
	private static final String ITEM_IMAGE = "item";
	
	/**
	 * The first ? takes the saved path and the second the ItemID, matching the order
	 * addQueryInBatch stores them in.
	 */
	private String itemIndexUpdateQuery = "update Item_Image_index set ImagePath = ?, IndexFlag = 'Y' WHERE ItemID = ?";
	
	/**
	 * Entries accumulate until updateItemIndex sends the whole list as one batch and clears it.
	 */
	private ArrayList itemIndexUpdateList = new ArrayList<>();

	/**
	 * This method fetches an image from the url and stores a resized copy into dirPath.
	 * Item images are saved as item{UPC}_small.png and an
	 * 'update Item_Image_index set ImagePath = ? .....' entry is added to batch.
	 * QuickPick images (dirPath containing "qp") are saved as {itemId}.jpg
	 * @param itemId
	 * @param upc
	 * @param fullImagePath image url
	 * @param dirPath
	 * @throws IOException
	 */
	public void downloadProductImage(String itemId, String upc, String fullImagePath, String dirPath) throws IOException {
		boolean isItemDirCreate = true;
		if (isItemDirCreate) {
			String imageUrl = "";
			BufferedImage bufferedImage = null;
			
				imageUrl = fullImagePath;

				if (imageUrl != null && imageUrl.trim().length() > 0) {
					String imageName;
					// A dirPath containing "qp" anywhere, even in a parent folder name, gets
					// QuickPick naming. Otherwise the name is "item" plus the UPC, so UPC 0123
					// gives item0123.
					if(!dirPath.contains("qp")){
						imageName = ITEM + upc;
					}else{
						imageName = itemId;
					}
					// No file is written at this path; saveImage only takes the text after its
					// last dot, which is always "jpg" because of this suffix.
					String imagePath =  dirPath+"/"+fullImagePath + ".jpg";
					URL url = new URL(imageUrl);
					// A failing URL or read throws IOException out of this method. An unsupported
					// format instead gives null, which fails inside saveImage's try.
					bufferedImage = ImageIO.read(url);
					// saving image to file system
					saveImage(imagePath, bufferedImage, imageName, itemId, dirPath);
				}
			}
		}

	/**
	 * Saves it to a smaller size
	 * @param path
	 * @param bufferedImage
	 * @param imageName
	 * @param itemId
	 * @param dirPath
	 */
	public void saveImage(String path, BufferedImage bufferedImage, String imageName, String itemId, String dirPath) {

		String productImagePath =  dirPath+"/"+imageName+PRODUCT_IMAGE_EXTENSION;
		// path always ends in ".jpg", so strExt is "jpg" and both the _small.png item files and
		// the QuickPick files go through the JPEG writer.
		String strExt = path.substring(path.lastIndexOf(".") + 1, path.length());
		File file = new File(path);
		try {
			int imgType = bufferedImage.getType();
			BufferedImage resizedImage = null;
			if(!dirPath.contains("qp")){
				// productImagePath is the text stored in the index, while the file goes to the
				// canonical path that resolveInsideDirectory returns.
				File productImageFile = resolveInsideDirectory(dirPath, imageName+PRODUCT_IMAGE_EXTENSION);
				resizedImage = resizeProductImage(bufferedImage, imgType);
				// The index update is queued only when ImageIO found a writer and wrote the file.
				if (ImageIO.write(resizedImage, strExt, productImageFile)) {
					addQueryInBatch(productImagePath, itemId);
				}
			}else{
				File qpImageFile = resolveInsideDirectory(dirPath, imageName+".jpg");
				resizedImage = resizeQpImage(bufferedImage, imgType);
				ImageIO.write(resizedImage, strExt, qpImageFile);
			}
			
		} catch (Exception e) {
			// Every failure, including a null image or a rejected name, is printed and not thrown,
			// so the caller's loop moves on to the next image.
			System.out.println("failed to save image " + file.getPath() + ": " + e.getMessage());
		}
	}
	/**
	 * Resolves fileName against the canonical dirPath and throws IOException unless the result
	 * lies strictly inside it. For example, "../x.jpg" and "." are rejected, while
	 * "item0123_small.png" resolves to a child of dirPath.
	 */
	private static File resolveInsideDirectory(String dirPath, String fileName) throws IOException {
		File base = new File(dirPath).getCanonicalFile();
		File target = new File(base, fileName).getCanonicalFile();
		if (target.equals(base) || !target.toPath().startsWith(base.toPath())) {
			throw new IOException("Invalid image file name: " + fileName);
		}
		return target;
	}

	/**
	 * return resized buffered image
	 * @param originalImage
	 * @param type
	 * @return 
	 */
	public BufferedImage resizeProductImage(BufferedImage originalImage, int type) {

		// Stretches to a fixed 144x144 without keeping the aspect ratio; the QuickPick version
		// below uses 100 wide by 80 high.
		BufferedImage resizedImage = new BufferedImage(144, 144, type);
		Graphics2D g = resizedImage.createGraphics();
		g.drawImage(originalImage, 0, 0, 144, 144, null);
		g.dispose();
		return resizedImage;
	}
	public BufferedImage resizeQpImage(BufferedImage originalImage, int type) {

		BufferedImage resizedImage = new BufferedImage(100, 80, type);
		Graphics2D g = resizedImage.createGraphics();
		g.drawImage(originalImage, 0, 0, 100, 80, null);
		g.dispose();
		return resizedImage;
	}
	
	@Override
	public synchronized void indexItemImage(DBConfiguration dbConfiguration) throws Exception {

		RCDatabaseUtil casDatabaseUtil = new RCDatabaseUtil(dbConfiguration);
		boolean isProductDirExist = true;
		try {
			synchronized (imageUtilityHandlerForSyn) {
			// QuickPick images run first. That method prints and swallows its own errors, so the
			// item pass below still runs.
			initiateQPImageDownload(casDatabaseUtil);
			
			String itemImageQuery = "select ItemID,UPC,Image from item WHERE Image IS NOT NULL and ItemId Not in (select ItemId from Item_Image_index where IndexFlag='Y')";
			
			String strProductImageFolder = System.getProperty("user.dir") + "/"	+ PRODUCT_IMAGE;
			File itemImageDir = new File(strProductImageFolder);
			if (!itemImageDir.exists()) {
				
				System.out.println("Creating Product-images Directory");
				// If the directory can't be created, no rows are read and updateItemIndex is
				// skipped.
				isProductDirExist = Miscellaneous.getInstance().makeDirectory(strProductImageFolder);
				System.out.println("Directory is " + isProductDirExist);
				}
			// The subquery leaves out items already flagged 'Y', so a rerun only fetches items not
			// yet indexed.
			ResultSet resultSet = casDatabaseUtil.fetch(itemImageQuery);
			if (isProductDirExist) {
				while (resultSet.next()) {						
					String itemId = resultSet.getString("ItemID");
					String UPC = resultSet.getString("UPC");
					String image = resultSet.getString("Image");

					if (!"".equals(itemId) && !"".equals(image)) {
						// An IOException from one download ends this loop, so updateItemIndex
						// isn't reached and the queued entries stay in the list for a later call.
						downloadProductImage(itemId, UPC, image,strProductImageFolder);						
					}
					}						
					// Uses the connection opened by the fetch above, which is still open; close in
					// finally releases it.
					updateItemIndex(casDatabaseUtil);															
				} 
			}
	}catch (Exception e) {
		e.printStackTrace();
	} finally {
		casDatabaseUtil.close();
	}
}
	@SuppressWarnings("unchecked")
	private void addQueryInBatch(String imagePath,String itemId){
		try {
			
		String[] updateArray = new String[]{imagePath,itemId};	
			itemIndexUpdateList.add(updateArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void updateItemIndex(RCDatabaseUtil casDatabaseUtil) throws Exception {
		casDatabaseUtil.update(itemIndexUpdateQuery,itemIndexUpdateList);				
		// The list is cleared only after update returns, so a failed batch keeps its entries.
		itemIndexUpdateList.clear();


	}
	
	@SuppressWarnings("unchecked")
	public void initiateQPImageDownload(RCDatabaseUtil casDatabaseUtil) throws Exception {
	        String quickPickIdFetch  = "SELECT DISTINCT quick_pick_id FROM quickpick_detail WHERE image_url != '' ";
	        ArrayList qpIdList = new ArrayList<>();
	        ArrayList qpImageList = new ArrayList<>();
	        String queryFetchVenueAndStoreId = null;
	        String queryToFetchQpImage = "";
	        try {
	        	ResultSet rs = casDatabaseUtil.fetch(quickPickIdFetch);
	        	while(rs.next()){
	        		int qp_id = rs.getInt(1);
	        		qpIdList.add(qp_id);	
	        	}
	        	
	        	rs.close();
	        	// Each fetch opens a new connection, so close() follows each drained result set to
	        	// release it before the next query.
	        	casDatabaseUtil.close();
	        	for(int i =0 ; i < qpIdList.size();i++){
	        		// Takes a single venue and store pair per QuickPick id.
	        		queryFetchVenueAndStoreId = "SELECT DISTINCT qp.venueid,qp.storeid FROM quick_pick qp,quickpick_detail qpd WHERE qp.quick_pick_id = qpd.quick_pick_id AND qpd.quick_pick_id ="+qpIdList.get(i)+" AND qpd.image_url IS NOT NULL  LIMIT 1";
	        		rs = casDatabaseUtil.fetch(queryFetchVenueAndStoreId);
	        		if(rs.next()){
	        			int venueId = rs.getInt(1);
	        			int storeId = rs.getInt(2);
	        			// Detail rows are matched by label_no equal to the QuickPick id and by
	        			// that venue and store.
	        			queryToFetchQpImage = "SELECT item_id,image_url,item_description,quicl_pick_detail_id,type,attribute_name,attribute_value FROM quickpick_detail WHERE label_no='"+qpIdList.get(i)+"'AND (store_id="+storeId+" AND venueID="+venueId+")";
	        			if(queryToFetchQpImage != null && queryToFetchQpImage.trim().length() > 0){
	        				rs.close();
	        				casDatabaseUtil.close();
	        				rs = casDatabaseUtil.fetch(queryToFetchQpImage);
	        				QPItem qpItem = null;
	        				while(rs.next()){
	        					qpItem = new QPItem();
	        					qpItem.setItemId(rs.getString("item_id"));
	        					qpItem.setImage_url(rs.getString("image_url"));
	        					qpItem.setItem_description(rs.getString("item_description"));
	        					qpItem.setQuicl_pick_detail_id(rs.getString("quicl_pick_detail_id"));
	        					qpItem.setType(rs.getString("type"));
	        					qpItem.setAttribute_name(rs.getString("attribute_name"));
	        					qpItem.setAttribute_value(rs.getString("attribute_value"));
	        					qpImageList.add(qpItem);
	        				}
	        			}
	        		}
	        		rs.close();
		        	casDatabaseUtil.close();
	        	}
	        	File qpDirectory = new File(System.getProperty("user.dir")+"/images/qp");
		        	if(!qpDirectory.exists()){
		        		// mkdir creates only the last folder, so it needs images to exist in the
		        		// working directory. If it doesn't, each later write fails inside
		        		// saveImage and is printed.
		        		qpDirectory.mkdir();
		        	}
		        if(qpImageList != null && qpImageList.size() > 0){
		        	
		    			Iterator iterator = qpImageList.iterator();
		    			while (iterator.hasNext()) {
		    				QPItem qpItem = (QPItem) iterator.next();		
		    				// The file name is item_id followed by quicl_pick_detail_id; the empty
		    				// UPC goes unused because this path takes the QuickPick branch.
		    				downloadProductImage(qpItem.getItemId()+qpItem.getQuicl_pick_detail_id(), "", qpItem.getImage_url(),qpDirectory.getAbsolutePath());
		    			}
		        						
		    		} 
	        	
			} catch (Exception ex) {
				ex.printStackTrace();
				// Any failure stops the remaining QuickPick work; finally still runs and the
				// exception never reaches indexItemImage.
				return;
			} finally{
	        	casDatabaseUtil.close();
	        }
	        	
	   }
	
	
	@Override
	public void initiateNewItemImageDownload(String itemId,DBConfiguration dbConfiguration) throws Exception {
		
		RCDatabaseUtil casDatabaseUtil = new RCDatabaseUtil(dbConfiguration);
		String itemImageQuery = "select ItemID,UPC,Image from item WHERE Image IS NOT NULL and ItemID = ? LIMIT 1";
		String strProductImageFolder = System.getProperty("user.dir") + "/"	+ PRODUCT_IMAGE;
		
		if (null != itemImageQuery && !"".equals(itemImageQuery)) {
			try {
				ResultSet rs = casDatabaseUtil.fetch(itemImageQuery, itemId);
				while (rs.next()) {
					
					String itemid = rs.getString("ItemID");
					String UPC = rs.getString("UPC");
					String imageUrl = rs.getString("Image");
					if (!"".equals(itemid) && !"".equals(imageUrl)) {
						// Updates queued here aren't sent; they wait in the list until the next
						// updateItemIndex call.
						downloadProductImage(itemid, UPC, imageUrl,strProductImageFolder);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				casDatabaseUtil.close();
			}
		}
	}

	@Override
	public String fetchImagePathFromIndex(String itemId, DBConfiguration dbConfiguration) throws Exception {
		
		RCDatabaseUtil casDatabaseUtil = new RCDatabaseUtil(dbConfiguration);
		String sql = "SELECT ImagePath FROM `item_image_index` WHERE ItemID = ? AND ImagePath IS NOT NULL LIMIT 1;";
		// Stays "" when the item has no row with a non-null path. Only SQLException is caught;
		// other failures reach the caller after close.
		String imagePath = "";
		try {
			ResultSet resultSet = casDatabaseUtil.fetch(sql, itemId);
			while(resultSet.next()){
				imagePath = resultSet.getString("ImagePath");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			casDatabaseUtil.close();
		}
		return imagePath;
	}
	
}
