/*
 * Builds a grid of twelve quick-pick buttons for a till screen and turns a click into either a
 * transaction row or a list of matching items. The constructor calls initComponents to create the
 * buttons, then loadForm reads the quick pick detail rows for one label, venue and store. loadForm
 * puts each row's item id into itemList and its type, attribute and classification values into
 * attributeList, both at the row's index, and styles the button for that index. A button handler
 * copies its slot's values into fields and calls loaRow. loaRow either adds the item to the parent
 * frame through addRow or opens a product list of items that share an attribute. The static
 * windowList and children lists are shared by every instance so that disposeAllInstances can close
 * the dialogs and product list windows they opened.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.pojo.PriceBookDetailsBean;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.pos.transactions.CouponDetails;
import com.obvenia.pos.transactions.DiscountDetails;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.ui.transactions.action.SearchTransaction;
import com.obvenia.pos.ui.transactions.common.SalesType;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.TriggerFlagService;
import com.obvenia.utilities.TriggerFlagType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.border.DropShadowBorder;

/**
 * Panel to display quick pick items on QPID screen.
 */
public class JframeQPItemsrans extends JPanel {
	
    /**
     * Frame that receives the added rows; addRow and loaRow cast it to the sale, refund or
     * exchange frame class picked by parentType.
     */
    JFrameParent parent =null;
    String strItemValue =null;
    /**
     * Chooses the branch in addRow and which frame class parent is cast to; matched ignoring case
     * against "NormalSale", "Refund", "RefundVerified" and "jFrameExchangeSale".
     */
    String parentType =null;
     /**
      * On an exchange frame, true makes the next added row a refund line. addRow sets it back to
      * false after one exchange addition, so later clicks add sales lines.
      */
     boolean msaleORreturn;
    /**
     * Dialog that hosts this panel; the constructor registers it in windowList so a later instance
     * can dispose it.
     */
    private JDialog jDialog;
    private String qp_idTrans;
    /**
     * Item id for each slot, taken from column 0 of the quick pick rows; index i matches button
     * slot i and may hold an empty id for attribute picks.
     */
    ArrayList itemList =new ArrayList();
    /**
     * One Vector per slot holding, in order, quick pick type, attribute name, attribute value,
     * classification type and classification id; the button handlers read these by position 0 to
     * 4.
     */
    ArrayList attributeList =new ArrayList();
    Vector attribute =null;
    /**
     * Filled from a slot's attribute Vector by a button handler just before loaRow is called.
     */
    String quickPickType=null;
    String attributeName=null;
    String attributeValue=null;
    String classificationType=null;
    String classificationValue=null;

    /**
     * Placeholder image path, resolved against the working directory the program was started from;
     * read by getNoImageIcon.
     */
    private String noImageAvailablePath = System.getProperty("user.dir") + "/res/images/no-image-available.png";


    /**
     * Dialogs opened by every instance of this panel; static so a new panel can close the dialogs
     * of earlier ones.
     */
    public static List<JDialog> windowList = new ArrayList<JDialog>();
    /**
     * Product list windows opened by loaRow for attribute picks;
     * JFrameProductItemList.disposeAllInstances is the call that closes them.
     */
    public static List<Object> children = new ArrayList<Object>();//children of this window, created by this window


    /** Creates new form JframeQPItemsrans */
    public JframeQPItemsrans() {
        // Builds only the buttons; itemList and attributeList stay empty, so the button handlers
        // find no slot data to read.
        initComponents();
    }
    /**
     * Panel constructor
     * @param parentObj 
     */
    public JframeQPItemsrans(JFrameParent parentObj, GraphicsDevice graphicsDevice,String pParentType,boolean saleORreturn,JDialog jDialog,String qp_id,String venue,String store,String classificationType, String classificationId)
    {
       
        // parentType is stored before anything else so it is already set when the later steps run.
        parentType =pParentType;
        // Buttons must exist before loadForm runs, because loadForm writes text, icons and borders
        // onto them.
        initComponents();
        this.jDialog=jDialog;
        parent=parentObj;
        msaleORreturn=saleORreturn;
        qp_idTrans=qp_id;
        // Fills the buttons and the per-slot lists from the database for this quick pick label.
        loadForm(qp_id,venue,store,classificationType,classificationId);
        // Closes every dialog registered by earlier panels and clears the list; this dialog is
        // added only afterwards, so only it stays registered. Product list children are left open
        // here.
        disposeAllInstances(false);
        windowList.add(jDialog);
    }
    /**
     * Loads the panel
     * @param qp_idTrans 
     */
    public void loadForm(String qp_idTrans,String venue,String store,String classificationType, String classificationId){
        // Each row is a String array of item_id, image_url, item_description,
        // quicl_pick_detail_id, type, attribute_name and attribute_value, in that order; an empty
        // list when the fetch fails.
        ArrayList qpList = getDataList("qp",qp_idTrans,venue,store);// quick pick details
        ArrayList lDataList =new ArrayList();
        // A null classification type becomes "" so slot Vector index 3 never holds null;
        // classificationId is stored as given.
        classificationType = (null!=classificationType)?classificationType:"";
        if(qpList != null){
            // Every row is added to itemList and attributeList, but only indexes 0 to 11 have a
            // button, so any row after the twelfth gets no button.
            for(int i=0;i<qpList.size();i++)
            {
                String[] data = (String[])qpList.get(i);
                String itemId = data[0];
                String sellingPrice = "";
                //Fetch item's selling price
               if(itemId != null && !itemId.equals("")){
                BulkDBOperations bulk = new BulkDBOperations();
                UserManagement.getInstance();
                BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
                bulkTbHandler.setCollector(bulk);
                String query = null;
                query = "select SellingPrice from item where ItemID='"+itemId+"'";
                
                bulk.setBulkFetch(query);
                if(bulkTbHandler.fetch(true)){
                    lDataList = bulk.getList();
                    // Takes the first column of the first returned row as the price.
                    String [] spArray = (String[])lDataList.get(0);
                    sellingPrice = spArray[0];
                  }
               }
                // The stored URL is used only to decide whether a local image path is built; the
                // image itself is read from images/qp.
                String imageUrl = data[1];
                // Rows arrive in order, so index i always equals the list's current size and this
                // acts as an append.
                itemList.add(i,data[0]);
                
                // The order of these five adds is the order the handlers read back with get(0) to
                // get(4).
                attribute = new Vector();
                attribute.add(data[4]);
                attribute.add(data[5]);
                attribute.add(data[6]);
                attribute.add(classificationType);
                attribute.add(classificationId);
                attributeList.add(i, attribute);
                String itemDescription = data[2];
                // A blank description falls back to the attribute name, and for eight known names
                // the display name is looked up by id. For example attribute_name "Brand" with
                // attribute_value "7" shows the description of brand 7. When that lookup finds
                // nothing, the name "Brand" is used; a name such as "Vendor" has no branch and
                // stays as is.
                if(itemDescription == null || itemDescription.trim().length() == 0){
                    itemDescription = data[5];
                    if(itemDescription.equalsIgnoreCase("Department")){
                        itemDescription = getAttributeName("department",data[6]);
                    }else if(itemDescription.equalsIgnoreCase("Category")){
                        itemDescription = getAttributeName("category",data[6]);
                    }else if(itemDescription.equalsIgnoreCase("Brand")){
                        itemDescription = getAttributeName("brand",data[6]);
                    }else if(itemDescription.equalsIgnoreCase("Color")){
                        itemDescription = getAttributeName("color",data[6]);
                    }else if(itemDescription.equalsIgnoreCase("Season")){
                        itemDescription = getAttributeName("season",data[6]);
                    }else if(itemDescription.equalsIgnoreCase("Size")){
                        itemDescription = getAttributeName("size",data[6]);
                    }else if(itemDescription.equalsIgnoreCase("Style")){
                        itemDescription = getAttributeName("style",data[6]);
                    }else if(itemDescription.equalsIgnoreCase("SubCategory")){
                        itemDescription = getAttributeName("subCategory",data[6]);
                    }
                    if(itemDescription == null){
                        itemDescription = data[5];
                    }
                }
                // Any description longer than 30 characters sets the shared JframeQPID.increment
                // to 5; nothing here sets it back.
                if(itemDescription.length() > 30){
                    JframeQPID.increment = 5;
                }
                if(itemDescription.length() > 10){
                        itemDescription.replace(" ", "<br>");
                }
                // parseInt throws NumberFormatException if column 3 is not a plain integer, which
                // stops loading the remaining slots.
                int quantity = Integer.parseInt(data[3]);
                String imagePath = "" ;
                // The path is relative to the working directory, e.g. item id "A100" gives
                // "images/qp/A100.jpg". A blank image URL leaves "", which never exists as a file,
                // so the button gets the text label instead.
                if(imageUrl != null && imageUrl.trim().length() > 0){
                    imagePath = "images/qp/" + itemId + ".jpg";
                }
                BufferedImage bufferedImage=null;
                File isImageExist = null;
                
                // Currency and the shadow border are fetched or built again for every row, so all
                // slots use the same currency prefix.
                GeneralSettingsTableHandler generalSettingsTbHandler=new GeneralSettingsTableHandler();
                String currency = generalSettingsTbHandler.fetchCurrency();
                DropShadowBorder shadow = new DropShadowBorder(Color.BLACK, 5);
                // Slot i is shown on jButton(i+1); the row position of each button is set in
                // initComponents.
                if(i==0){
                	
                	
                    // An item slot shows currency plus price, e.g. "$" and "12.50" give "$12.50".
                    // An attribute slot shows its description cut to 12 characters, e.g. "Seasonal
                    // Specials" becomes "Seasonal Spe".
                    if (itemId != null && !itemId.equals(""))//If itemid contains some data
                    {
                        jButton1.setText(currency + sellingPrice);
                    } else {
                        
                        if(null != itemDescription && !"".equals(itemDescription) && itemDescription.length() > 12)//if itemDescription is not null, not empty and length > 12 then display only its first 12 characters
                        {
                        	jButton1.setText(itemDescription.substring(0, 12));
                        }else {
                        	jButton1.setText(itemDescription);
                        }
                        
                    } 
                    jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
                    jButton1.setBorder(shadow);
                    
                    isImageExist = new File(imagePath);
                    // The icon is built and scaled to 100 by 80 before the file check, whether or
                    // not the file exists.
                    ImageIcon imageIcon = new ImageIcon(new ImageIcon(imagePath).getImage().getScaledInstance(100, 80, java.awt.Image.SCALE_DEFAULT));
                    // Slot 0 keeps the icon branch when the description contains "DEFAULT" even
                    // without an image file; slots 1 to 11 check only whether the file exists.
                    if(!isImageExist.exists() && !itemDescription.contains("DEFAULT")){
                            // getNoImageButton adds a label to the same button and returns it, so
                            // the field still refers to the button placed in the layout.
                            jButton1 = JframeQPItemsrans.getNoImageButton(jButton1,itemDescription);
                          }else{
                          jButton1.setIcon(imageIcon);
                    }
                    jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
                    // Only slot 0's button is made non-focusable here.
                    jButton1.setFocusable(false);
                    jButton1.setBackground(new java.awt.Color(255,255,255));
                    jButton1.setToolTipText(itemDescription);

                }
                else if(i==1){

                	
                	
                    // Slot 1, second button of the top row; same text rule as slot 0.
                    if (itemId != null && !itemId.equals(""))//If itemid contains some data
                    {
                        jButton2.setText(currency + sellingPrice);
                    } else {
                        
                        if(null != itemDescription && !"".equals(itemDescription) && itemDescription.length() > 12)//if itemDescription is not null, not empty and length > 12 then display only its first 12 characters
                        {
                        	jButton2.setText(itemDescription.substring(0, 12));
                        }else {
                        	jButton2.setText(itemDescription);
                        }
                        
                    } 
                    jButton2.setHorizontalTextPosition(SwingConstants.CENTER);
                    jButton2.setBorder(shadow);
                    
                	
                    isImageExist = new File(imagePath);
                    ImageIcon imageIcon = new ImageIcon(new ImageIcon(imagePath).getImage().getScaledInstance(100, 80, java.awt.Image.SCALE_DEFAULT));
                    // Without the "DEFAULT" exception, any slot lacking an image file gets the
                    // wrapped description label.
                    if(!isImageExist.exists()){
                          jButton2 = JframeQPItemsrans.getNoImageButton(jButton2,itemDescription);
                          }else{
                          jButton2.setIcon(imageIcon);
                    }
                    jButton2.setVerticalTextPosition(SwingConstants.BOTTOM);
                    jButton2.setBackground(new java.awt.Color(255,255,255));
                    jButton2.setToolTipText(itemDescription);

                }
                else if(i==2){
                	
                	
                    // Slot 2, third button of the top row.
                    if (itemId != null && !itemId.equals(""))//If itemid contains some data
                    {
                        jButton3.setText(currency + sellingPrice);
                    } else {
                        
                        if(null != itemDescription && !"".equals(itemDescription) && itemDescription.length() > 12)//if itemDescription is not null, not empty and length > 12 then display only its first 12 characters
                        {
                        	jButton3.setText(itemDescription.substring(0, 12));
                        }else {
                        	jButton3.setText(itemDescription);
                        }
                        
                    } 
                    jButton3.setHorizontalTextPosition(SwingConstants.CENTER);
                    jButton3.setBorder(shadow);
                    
                    isImageExist = new File(imagePath);
                    ImageIcon imageIcon = new ImageIcon(new ImageIcon(imagePath).getImage().getScaledInstance(100, 80, java.awt.Image.SCALE_DEFAULT));
                    if(!isImageExist.exists()){
                        jButton3 = JframeQPItemsrans.getNoImageButton(jButton3,itemDescription);
                        }else{
                        jButton3.setIcon(imageIcon);
                    }
                    jButton3.setVerticalTextPosition(SwingConstants.BOTTOM);
                    jButton3.setBackground(new java.awt.Color(255,255,255));
                    jButton3.setToolTipText(itemDescription);

                }

                else if(i==3){

                    
                	
                    // Slot 3, fourth button of the top row, placed after the flexible gap in the
                    // horizontal layout.
                    if (itemId != null && !itemId.equals(""))//If itemid contains some data
                    {
                        jButton4.setText(currency + sellingPrice);
                    } else {
                        
                        if(null != itemDescription && !"".equals(itemDescription) && itemDescription.length() > 12)//if itemDescription is not null, not empty and length > 12 then display only its first 12 characters
                        {
                        	jButton4.setText(itemDescription.substring(0, 12));
                        }else {
                        	jButton4.setText(itemDescription);
                        }
                        
                    } 
                    jButton4.setHorizontalTextPosition(SwingConstants.CENTER);
                    jButton4.setBorder(shadow);
                     
                	
                    isImageExist = new File(imagePath);
                    ImageIcon imageIcon = new ImageIcon(new ImageIcon(imagePath).getImage().getScaledInstance(100, 80, java.awt.Image.SCALE_DEFAULT));
                    if(!isImageExist.exists()){
                        jButton4 = JframeQPItemsrans.getNoImageButton(jButton4,itemDescription);
                    }else{
                        jButton4.setIcon(imageIcon);
                    }
                    jButton4.setVerticalTextPosition(SwingConstants.BOTTOM);
                    jButton4.setBackground(new java.awt.Color(255,255,255));
                    jButton4.setToolTipText(itemDescription);

                }
                else if(i==4){

                    
                	
                    // Slot 4, fifth button of the top row.
                    if (itemId != null && !itemId.equals(""))//If itemid contains some data
                    {
                        jButton5.setText(currency + sellingPrice);
                    } else {
                        
                        if(null != itemDescription && !"".equals(itemDescription) && itemDescription.length() > 12)//if itemDescription is not null, not empty and length > 12 then display only its first 12 characters
                        {
                        	jButton5.setText(itemDescription.substring(0, 12));
                        }else {
                        	jButton5.setText(itemDescription);
                        }
                        
                    } 
                    jButton5.setHorizontalTextPosition(SwingConstants.CENTER);
                    jButton5.setBorder(shadow);
                    
                    isImageExist = new File(imagePath);
                    ImageIcon imageIcon = new ImageIcon(new ImageIcon(imagePath).getImage().getScaledInstance(100, 80, java.awt.Image.SCALE_DEFAULT));
                    if(!isImageExist.exists()){
                        jButton5 = JframeQPItemsrans.getNoImageButton(jButton5,itemDescription);
                    }else{
                        jButton5.setIcon(imageIcon);
                    }
                    jButton5.setVerticalTextPosition(SwingConstants.BOTTOM);
                    jButton5.setBackground(new java.awt.Color(255,255,255));
                    jButton5.setToolTipText(itemDescription);

                        }
                else if(i==5){

                    // Slot 5, last button of the top row.
                    if (itemId != null && !itemId.equals(""))//If itemid contains some data
                    {
                        jButton6.setText(currency + sellingPrice);
                    } else {
                        
                        if(null != itemDescription && !"".equals(itemDescription) && itemDescription.length() > 12)//if itemDescription is not null, not empty and length > 12 then display only its first 12 characters
                        {
                        	jButton6.setText(itemDescription.substring(0, 12));
                        }else {
                        	jButton6.setText(itemDescription);
                        }
                        
                    } 
                    jButton6.setHorizontalTextPosition(SwingConstants.CENTER);
                    jButton6.setBorder(shadow);
                    
                    isImageExist = new File(imagePath);
                    ImageIcon imageIcon = new ImageIcon(new ImageIcon(imagePath).getImage().getScaledInstance(100, 80, java.awt.Image.SCALE_DEFAULT));
                    if(!isImageExist.exists()){
                        jButton6 = JframeQPItemsrans.getNoImageButton(jButton6,itemDescription);
                    }else{
                        jButton6.setIcon(imageIcon);
                    }
                    jButton6.setVerticalTextPosition(SwingConstants.BOTTOM);
                    jButton6.setBackground(new java.awt.Color(255,255,255));
                    jButton6.setToolTipText(itemDescription);

                }
                else if(i==6){

                	

                    // Slot 6 is jButton7, which the layout puts third in the bottom row rather
                    // than first.
                    if (itemId != null && !itemId.equals(""))//If itemid contains some data
                    {
                        jButton7.setText(currency + sellingPrice);
                    } else {
                        
                        if(null != itemDescription && !"".equals(itemDescription) && itemDescription.length() > 12)//if itemDescription is not null, not empty and length > 12 then display only its first 12 characters
                        {
                        	jButton7.setText(itemDescription.substring(0, 12));
                        }else {
                        	jButton7.setText(itemDescription);
                        }
                        
                    } 
                    jButton7.setHorizontalTextPosition(SwingConstants.CENTER);
                    jButton7.setBorder(shadow);
                    
                    isImageExist = new File(imagePath);
                    ImageIcon imageIcon = new ImageIcon(new ImageIcon(imagePath).getImage().getScaledInstance(100, 80, java.awt.Image.SCALE_DEFAULT));
                    if(!isImageExist.exists()){
                        jButton7 = JframeQPItemsrans.getNoImageButton(jButton7,itemDescription);
                    }else{
                        jButton7.setIcon(imageIcon);
                    }
                    jButton7.setVerticalTextPosition(SwingConstants.BOTTOM);
                    jButton7.setBackground(new java.awt.Color(255,255,255));
                    jButton7.setToolTipText(itemDescription);
                }
                else if(i==7){

                	

                    // Slot 7 is jButton8, fourth in the bottom row.
                    if (itemId != null && !itemId.equals(""))//If itemid contains some data
                    {
                        jButton8.setText(currency + sellingPrice);
                    } else {
                        
                        if(null != itemDescription && !"".equals(itemDescription) && itemDescription.length() > 12)//if itemDescription is not null, not empty and length > 12 then display only its first 12 characters
                        {
                        	jButton8.setText(itemDescription.substring(0, 12));
                        }else {
                        	jButton8.setText(itemDescription);
                        }
                        
                    } 
                    jButton8.setHorizontalTextPosition(SwingConstants.CENTER);
                    jButton8.setBorder(shadow);
                    
                    isImageExist = new File(imagePath);
                    ImageIcon imageIcon = new ImageIcon(new ImageIcon(imagePath).getImage().getScaledInstance(100, 80, java.awt.Image.SCALE_DEFAULT));
                    if(!isImageExist.exists()){
                        jButton8 = JframeQPItemsrans.getNoImageButton(jButton8,itemDescription);
                    }else{
                        jButton8.setIcon(imageIcon);
                    }
                    jButton8.setVerticalTextPosition(SwingConstants.BOTTOM);
                    jButton8.setBackground(new java.awt.Color(255,255,255));
                    jButton8.setToolTipText(itemDescription);

                }
                else if(i==8){

                    
                	
                    // Slot 8 is jButton9, first button of the bottom row, directly under jButton1.
                    if (itemId != null && !itemId.equals(""))//If itemid contains some data
                    {
                        jButton9.setText(currency + sellingPrice);
                    } else {
                        
                        if(null != itemDescription && !"".equals(itemDescription) && itemDescription.length() > 12)//if itemDescription is not null, not empty and length > 12 then display only its first 12 characters
                        {
                        	jButton9.setText(itemDescription.substring(0, 12));
                        }else {
                        	jButton9.setText(itemDescription);
                        }
                        
                    } 
                    jButton9.setHorizontalTextPosition(SwingConstants.CENTER);
                    jButton9.setBorder(shadow);
                    
                    
                    isImageExist = new File(imagePath);
                    ImageIcon imageIcon = new ImageIcon(new ImageIcon(imagePath).getImage().getScaledInstance(100, 80, java.awt.Image.SCALE_DEFAULT));
                    if(!isImageExist.exists()){
                        jButton9 = JframeQPItemsrans.getNoImageButton(jButton9,itemDescription);
                    }else{
                        jButton9.setIcon(imageIcon);
                    }
                    jButton9.setVerticalTextPosition(SwingConstants.BOTTOM);
                    jButton9.setBackground(new java.awt.Color(255,255,255));
                    jButton9.setToolTipText(itemDescription);

                }
                else if(i==9){

                    
                	
                    // Slot 9 is jButton10, second button of the bottom row.
                    if (itemId != null && !itemId.equals(""))//If itemid contains some data
                    {
                        jButton10.setText(currency + sellingPrice);
                    } else {
                        
                        if(null != itemDescription && !"".equals(itemDescription) && itemDescription.length() > 12)//if itemDescription is not null, not empty and length > 12 then display only its first 12 characters
                        {
                        	jButton10.setText(itemDescription.substring(0, 12));
                        }else {
                        	jButton10.setText(itemDescription);
                        }
                        
                    } 
                    jButton10.setHorizontalTextPosition(SwingConstants.CENTER);
                    jButton10.setBorder(shadow);
                    
                    isImageExist = new File(imagePath);
                    ImageIcon imageIcon = new ImageIcon(new ImageIcon(imagePath).getImage().getScaledInstance(100, 80, java.awt.Image.SCALE_DEFAULT));
                    if(!isImageExist.exists()){
                        jButton10 = JframeQPItemsrans.getNoImageButton(jButton10,itemDescription);
                    }else{
                        jButton10.setIcon(imageIcon);
                    }
                    jButton10.setVerticalTextPosition(SwingConstants.BOTTOM);
                    jButton10.setBackground(new java.awt.Color(255,255,255));
                    jButton10.setToolTipText(itemDescription);

                }
                else if(i==10){

                	// Slot 10 is jButton11, fifth button of the bottom row.
                	if (itemId != null && !itemId.equals(""))//If itemid contains some data
                    {
                        jButton11.setText(currency + sellingPrice);
                    } else {
                        
                        if(null != itemDescription && !"".equals(itemDescription) && itemDescription.length() > 12)//if itemDescription is not null, not empty and length > 12 then display only its first 12 characters
                        {
                        	jButton11.setText(itemDescription.substring(0, 12));
                        }else {
                        	jButton11.setText(itemDescription);
                        }
                        
                    } 
                    jButton11.setHorizontalTextPosition(SwingConstants.CENTER);
                    jButton11.setBorder(shadow);
                    
                	
                    isImageExist = new File(imagePath);
                    ImageIcon imageIcon = new ImageIcon(new ImageIcon(imagePath).getImage().getScaledInstance(100, 80, java.awt.Image.SCALE_DEFAULT));
                    if(!isImageExist.exists()){
                        jButton11 = JframeQPItemsrans.getNoImageButton(jButton11,itemDescription);
                    }else{
                        jButton11.setIcon(imageIcon);
                    }
                    jButton11.setVerticalTextPosition(SwingConstants.BOTTOM);
                    jButton11.setBackground(new java.awt.Color(255,255,255));
                    jButton11.setToolTipText(itemDescription);
                }
                else if(i==11){

                    
                	
                    // Slot 11 is jButton12, last button of the bottom row; rows beyond this index
                    // get no button.
                    if (itemId != null && !itemId.equals(""))//If itemid contains some data
                    {
                        jButton12.setText(currency + sellingPrice);
                    } else {
                        
                        if(null != itemDescription && !"".equals(itemDescription) && itemDescription.length() > 12)//if itemDescription is not null, not empty and length > 12 then display only its first 12 characters
                        {
                        	jButton12.setText(itemDescription.substring(0, 12));
                        }else {
                        	jButton12.setText(itemDescription);
                        }
                        
                    } 
                    jButton12.setHorizontalTextPosition(SwingConstants.CENTER);
                    jButton12.setBorder(shadow);
                    
                    isImageExist = new File(imagePath);
                    ImageIcon imageIcon = new ImageIcon(new ImageIcon(imagePath).getImage().getScaledInstance(100, 80, java.awt.Image.SCALE_DEFAULT));
                    if(!isImageExist.exists()){
                        jButton12 = JframeQPItemsrans.getNoImageButton(jButton12,itemDescription);
                    }else{
                        jButton12.setIcon(imageIcon);
                    }
                    jButton12.setVerticalTextPosition(SwingConstants.BOTTOM);
                    jButton12.setBackground(new java.awt.Color(255,255,255));
                    jButton12.setToolTipText(itemDescription);

                }
            }
           }
    }
    
    /**
     * Lays a line-wrapped JXLabel over the button in place of a picture. The description becomes
     * the label text, or "NA" when it has 2 or fewer characters. Each call adds another label, so
     * it is meant to be called once per button.
     */
    public static JButton getNoImageButton(JButton noImageButton, String itemDescription) {
    	try {
			JXLabel noLabel;
			String itemName = "";
			// A null description throws inside the try, so the error is logged and the button is
			// returned with no label added.
			if(itemDescription.length()>2){
				itemName = itemDescription;
			}else{
				itemName = "NA";
			}
			noLabel = new JXLabel(itemName, SwingConstants.CENTER);
			noLabel.setLineWrap(true);
			noLabel.setPreferredSize(new Dimension(80, 100));
			noLabel.setOpaque(false);

			// Top padding depends on length: 21 to 29 characters get 20 pixels, e.g. a
			// 25-character name; more than 30 get 1 pixel; all others, including exactly 30 and 20
			// or fewer, get 30 pixels.
			if (itemDescription.length() > 20 && itemDescription.length() < 30) {
				noLabel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
			} else if (itemDescription.length() > 30) {
				noLabel.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
			} else {
				noLabel.setBorder(BorderFactory.createEmptyBorder(30, 0, 0, 0));
			}
			Font font = new Font("Serif", Font.BOLD, 14);
			noLabel.setFont(font);
			noLabel.setAlignmentX(0.1f);
			noLabel.setAlignmentY(0.05f);

			// The label becomes a child component of the button, drawn together with the button's
			// own text, which is aligned to the bottom center.
			noImageButton.add(noLabel);
			noImageButton.setVerticalAlignment(SwingConstants.BOTTOM);
			noImageButton.setHorizontalAlignment(SwingConstants.CENTER);
    	} catch(Exception e) {
    		Constants.logger.error("Error in getNoImageButton() method :: " + e.getMessage());
    	}
		return noImageButton;
	}
    /**
     * Resizes the image to 100 by 80 and writes it as images/qp/imageName under the absolute
     * working directory. The format name is taken from path's extension, e.g. "photo.png" gives
     * "png". Write failures are printed to standard output rather than thrown.
     */
    private void saveImage(String path,BufferedImage bufferedImage,String imageName) 
    {
    // With no dot in path, lastIndexOf returns -1 and the whole path becomes the format name.
    String strExt = path.substring(path.lastIndexOf(".") + 1, path.length());
    File file = new File(path);
    String strGetPath = new File("").getAbsolutePath();
    String strGetPath1 = new File(strGetPath).getPath();
    try {
        int imgType = bufferedImage.getType();
        BufferedImage image1 = resizeImage(bufferedImage, imgType);
        ImageIO.write(image1, strExt, new File(strGetPath1+ File.separator+"images"+File.separator+"qp"+File.separator+imageName));
    } catch (Exception e) {

        System.out.println("Write error for " + file.getPath() + ": " + e.getMessage());
    }
 }
    private BufferedImage resizeImage(BufferedImage originalImage, int type){
	// BufferedImage cannot be constructed with TYPE_CUSTOM, so such sources are drawn into a
	// TYPE_INT_RGB target instead.
	BufferedImage resizedImage = new BufferedImage(100, 80, type == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_RGB : type);
	Graphics2D g = resizedImage.createGraphics();
	// The source is scaled to 102 by 80 inside a 100-wide target, so its rightmost 2 columns fall
	// outside and are clipped.
	g.drawImage(originalImage, 0, 0, 100 + 2, 80, null);
	g.dispose();

	return resizedImage;
    }
    /**
     * Only the type "qp" produces a query; any other or blank type returns an empty list. The
     * label number is quoted in the SQL, while store and venue ids are inserted unquoted as
     * numbers.
     */
    private ArrayList getDataList(String lType,String qp_id,String venueId,String storeId) {
            ArrayList lDataList =new ArrayList();
            if(lType != null && lType.trim().length() > 0){
                lType = lType.trim();
                BulkDBOperations bulk = new BulkDBOperations();
                UserManagement usrObj = UserManagement.getInstance();
                BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
                bulkTbHandler.setCollector(bulk);
                String query = null;
                if(lType.equalsIgnoreCase("qp")){
                    query = "SELECT item_id,image_url,item_description,quicl_pick_detail_id,type,attribute_name,attribute_value FROM quickpick_detail WHERE label_no='"+qp_id+"'AND (store_id="+storeId+" AND venueID="+venueId+")";
                }
                if(query != null && query.trim().length() > 0){
                    bulk.setBulkFetch(query);
                    // On a failed fetch the freshly created empty list is returned, so callers get
                    // a list even when nothing was read.
                    if(bulkTbHandler.fetch(true)){
                            lDataList = bulk.getList();
                    }
                }
            }
            return lDataList;
    }
    /**
     * Looks up the display text for an attribute id in the table named by lType, ignoring case.
     * Department reads its backtick-quoted name column; the other seven read description. Returns
     * null for an unknown type, no rows or a failed fetch.
     */
    private String getAttributeName(String lType,String attributeId) {
	    String attributeName = null;
	    if(lType != null && lType.trim().length() > 0){
	        lType = lType.trim();
	        BulkDBOperations bulk = new BulkDBOperations();
	        UserManagement usrObj = UserManagement.getInstance();
	        BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
	        bulkTbHandler.setCollector(bulk);
	        String query = null;
	        if(lType.equalsIgnoreCase("department")){
	            query = "SELECT `name` FROM department WHERE departmentId='"+attributeId+"'";
	        }else if(lType.equalsIgnoreCase("category")){
	            query = "SELECT description FROM category WHERE categoryID='"+attributeId+"'";
	        }else if(lType.equalsIgnoreCase("brand")){
	            query = "SELECT description FROM brand WHERE BrandId='"+attributeId+"'";
	        }else if(lType.equalsIgnoreCase("color")){
	            query = "SELECT description FROM color WHERE colorId='"+attributeId+"'";
	        }else if(lType.equalsIgnoreCase("season")){
	            query = "SELECT description FROM season WHERE seasonId='"+attributeId+"'";
	        }else if(lType.equalsIgnoreCase("size")){
	            query = "SELECT description FROM size WHERE sizeID='"+attributeId+"'";
	        }else if(lType.equalsIgnoreCase("style")){
	            query = "SELECT description FROM style WHERE styleID='"+attributeId+"'";
	        }else if(lType.equalsIgnoreCase("subCategory")){
	            query = "SELECT description FROM subcategory WHERE subCategoryID='"+attributeId+"'";
	        }
	        if(query != null && query.trim().length() > 0){
	            bulk.setBulkFetch(query);
	            if(bulkTbHandler.fetch(true)){
	                ArrayList list = bulk.getList();
	                if(list != null){
	                    Iterator it = list.iterator();
	                    String[] rowdata = null;
	                    // When several rows match, each overwrites the last, so the final row's
	                    // first column is returned.
	                    while(it.hasNext()){                    	
                            rowdata = (String[])it.next();
                            attributeName =rowdata[0];
	                    }
	                }
	            }
	        }
	    }
	    return attributeName;
	}        
            /**
             * Looks up an item by id, prices it through the price book, applies trigger flags and
             * zero-price entry, then adds it to the parent frame matching parentType and refreshes
             * totals and focus.
             */
            public void addRow(String lItemId)
            {
           // parent must be a JFrameExchangeSale at this point; the cast throws ClassCastException
           // for any other frame.
           parent = (JFrameExchangeSale) parent;
            // The static negotiation flag is cleared before every quick pick addition.
            JFrameExchangeSale.negotiateEnabled =false;
               // With the sales-verified box shown and ticked, the maximum refundable quantity and
               // total item quantity are recomputed before the row is added.
               if (((JFrameExchangeSale) parent).jCheckBoxSalesVerified.isVisible() && ((JFrameExchangeSale) parent).jCheckBoxSalesVerified.isSelected()) {
                   TransactionFactory.getInstance().getTotalMaxRefundedQty();
                ((JFrameExchangeSale) parent).getTotalItemQty();

            }
             Store storeObj = new Store();
             // Loads the transaction settings into storeObj so getDefaultQty reflects them.
             storeObj.getTransactionSettings();
            String itemId = lItemId;
            String upc=null;
            String sellingPrice=null;
            String quantity=String.valueOf(storeObj.getDefaultQty());
            String discountId=null;
            String discountRate=null;
            String taxId=null;
            String taxRate1=null;
            String taxRate2=null;
            String dependent=null;
            String minTaxable=null;
            String minTaxable2=null;
            String unitCost=null;
            String itemName=null;
            String lDiscountType=null;
            String couponId=null;
            String coupondesc=null;
            String customerNumber = null;
            int lPriceBookId=0;
            // The int copy of the default quantity drops any fraction; it is the quantity used for
            // exchange refund lines.
            int defaultQty=(int)storeObj.getDefaultQty();
            String columnName="itemID";
            String columnName2="ItemID";
            Item itemObj=new Item();
            ArrayList dataList=null;
            DiscountDetails discountDetails = new DiscountDetails();
            // The transaction's discount and coupon lists are passed only to addRowOnCheck on the
            // verified exchange path.
            ArrayList disclist = discountDetails.getDiscountsPerTransaction();
            CouponDetails objCoupon = new CouponDetails();
            List<String[]> coupanlist = objCoupon.getCouponsPerTransaction();
            PriceBookDetailsBean priceBookDetailsBean = new PriceBookDetailsBean();
            ItemTableHandler itemTable = new ItemTableHandler();
            boolean isItemCalculatorClosed = false;
            if(itemId!=null&&itemId.trim().length()>0)
            {
                 // The id is passed through allowSpclChars before the lookup on the two item id
                 // column names.
                 dataList=itemObj.getData2(columnName.trim(),columnName2.trim(),Miscellaneous.allowSpclChars(itemId));
            }
            if(dataList!=null)
            {
                Iterator listIterator=dataList.iterator();
                // Each matching row overwrites every local value, so if several rows match, the
                // last one wins.
                while(listIterator.hasNext())
                {
                    String[] data=(String[])listIterator.next();
                    itemId=data[0];
                    upc=data[1];
                   
                         customerNumber= "";


        				// Only an exchange parent supplies a customer number for price book
        				// lookup; other parents use "".
        				if (parent instanceof JFrameExchangeSale) {

        					customerNumber = ((JFrameExchangeSale) parent).jTextFieldCustomerID.getText();
        				}
        				// The price book gives the selling price plus an optional discount id,
        				// rate and type. Missing values become "", "0" and the item's own discount
        				// type from column 16.
        				priceBookDetailsBean =  itemTable.getPriceBookeDetails(upc, data[2],customerNumber);
                     sellingPrice =  Double.toString(priceBookDetailsBean.getSellingPrice());    
                    if (priceBookDetailsBean.getDiscountId() != null) {
        				discountId =  Long.toString(priceBookDetailsBean.getDiscountId());
        			}
        			else {
        				discountId  = "";
        			}
                    if (priceBookDetailsBean.getDiscountRate() != null) {
        				discountRate = Double.toString(priceBookDetailsBean.getDiscountRate());  
        			}
        			else {
        				    discountRate = "0";
        			}
                   if (priceBookDetailsBean.getDiscountType() != null) {
        				lDiscountType =  Integer.toString(priceBookDetailsBean.getDiscountType());  
        			}
        			else {
        				lDiscountType = data[16];
        			}
                    taxId=data[5];
                        try{
                        // Column 12 equal to "1" or "true", ignoring case and surrounding spaces,
                        // marks the item tax-exempt and zeroes both rates; on any exception the
                        // item's own rates from columns 6 and 7 are kept.
                        if( data[12]!= null && ( data[12].trim().equalsIgnoreCase("1") || data[12].trim().equalsIgnoreCase("true"))){
                            taxRate1 ="0";
                            taxRate2 ="0";
                        }else{
                            taxRate1 = data[6];
                            taxRate2 = data[7];
                        }
                        }catch(Exception  lExp){
                                taxRate1 = data[6];
                                taxRate2 = data[7];
                        }
                        
                    dependent= data[8];
                    minTaxable= data[9];
                    minTaxable2=data[17];
                    itemName=data[10];
                    couponId = "";
                    coupondesc = "0";
                    if(data[11]!=null&&data[11].trim().length()>0)
                    {unitCost=data[11];
                    }
                    else
                    {
                        unitCost="0"; // if supplier's price is not set for particular item, we consider it as zero.
                    }
                }
                // Trigger flags apply only to exchange parents. Force-quantity replaces the
                // quantity, e.g. "3.0" becomes 3 and then "3". Force-weighing hands the item to
                // the weighing display and returns before any row is added or totals change.
                if(parentType!=null && parentType.equalsIgnoreCase("jFrameExchangeSale"))
                {
                	TriggerFlagService triggerFlagService = new TriggerFlagService();
                	String triggerFlag = triggerFlagService.getItemTriggerFlagByItemId(itemId);
                	if(!Miscellaneous.isNullAndEmpty(triggerFlag))
                	{
                		if(triggerFlag.equalsIgnoreCase(TriggerFlagType.FORCE_QUNATITY.getValue()))
                		{
                			String qtyVal = triggerFlagService.getTriggerFlagForceQty((JFrameExchangeSale)parent);
                			defaultQty=Double.valueOf(qtyVal).intValue();
                			quantity=String.valueOf(defaultQty);
                		}else if(triggerFlag.equalsIgnoreCase(TriggerFlagType.FORCE_WEIGHING.getValue()))
                		{
                			triggerFlagService.callWeighingToDisplay((JFrameExchangeSale)parent,itemId);
                			return;
                		}
                	}
                }
            // A null or blank id, or one of twelve zeros, skips adding and shows the not-available
            // message instead.
            if(itemId!=null&&!itemId.equals("000000000000")&&itemId.trim().length()>0)
            {
                // A zero price opens the ItemCalculator so the cashier enters price and quantity;
                // when no row matched, sellingPrice is null and this step is skipped.
                if(sellingPrice!=null&&Double.parseDouble(sellingPrice)==0)
                {
                    boolean edited=false;
                    // The dialog is modal, so setVisible(true) blocks until it closes and the loop
                    // below reads values the calculator already holds.
                    final JDialog jDialog = new JDialog(parent, "ItemCalculator");
                    jDialog.setAlwaysOnTop(true);
                    jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                   ItemCalculator itemCalculator=new ItemCalculator(jDialog);
                   itemCalculator.setVisible(true);
                   itemCalculator.setEnabled(true);
                   jDialog.add(itemCalculator);
                   jDialog.setModal(true);
                   jDialog.setSize(270, 700);
                   jDialog.setVisible(true);
                   jDialog.setResizable(false);

                   edited=false;
                   // Leaves once the calculator holds both a price and a quantity, or reports that
                   // it was closed; a tax-exempt choice zeroes both rates.
                   while(edited!=true&&itemCalculator.isClosed!=true) //While the dialog box is not closed and the user has not entered the price and quantity
                   {
                       sellingPrice=itemCalculator.itemPrice;
                       quantity=itemCalculator.itemQuantity;
                       if(sellingPrice!=null&& itemCalculator.itemQuantity!=null)
                       {
                           edited=true;
                       }
                       if(itemCalculator.taxExampted){
                            taxRate1 ="0";
                            taxRate2 ="0";
                       }
                   }
                 // A closed calculator means the entry was abandoned, so no row is added below.
                 isItemCalculatorClosed=itemCalculator.isClosed;
                }

                parent.setVisible(true);

                if(isItemCalculatorClosed!=true)
                {
                   // Normal sale and plain refund add the row and recompute totals; a verified
                   // refund adds it only when checkAddingInRow accepts the id.
                   if(parentType!=null&&parentType.equalsIgnoreCase("NormalSale"))
                    {
                        ((JFrameNormalSale)parent).addRow(itemId, upc,itemName,sellingPrice,discountId,discountRate,taxId,taxRate1,taxRate2,dependent,minTaxable,unitCost,"0","0",minTaxable2);
                        ((JFrameNormalSale)parent).CalculateTotals();
                    }
                   else if((parentType!=null&&parentType.equalsIgnoreCase("Refund")))
                    {
                        ((JFrameRefund)parent).addRow(itemId, upc,itemName,sellingPrice,discountId,discountRate,taxId,taxRate1,taxRate2,dependent,minTaxable,"0","0",minTaxable2);
                        ((JFrameRefund)parent).CalculateTotals();
                    }
                   else if((parentType!=null&&parentType.equalsIgnoreCase("RefundVerified")))
                    {
                       if(((JFrameRefund)parent).checkAddingInRow(itemId))
                    {
                      ((JFrameRefund)parent).addRow(itemId, upc,itemName,sellingPrice,discountId,discountRate,taxId,taxRate1,taxRate2,dependent,minTaxable,"0","0",minTaxable2);
                      ((JFrameRefund)parent).CalculateTotals();
                    }
                    }
                   else if((parentType!=null&&parentType.equalsIgnoreCase("jFrameExchangeSale")))
                    {
                       
                       // In refund mode on an exchange, a ticked verified box routes the line
                       // through SearchTransaction with the discount and coupon lists; otherwise
                       // it is added as a Refund line with the integer default quantity and the
                       // next row number.
                       if(msaleORreturn)
                       {
                        if (((JFrameExchangeSale) parent).jCheckBoxSalesVerified.isSelected()) {
                            SearchTransaction.getSearchTransaction((JFrameExchangeSale) parent).addRowOnCheck(disclist,coupanlist,taxRate1,taxRate2,minTaxable,minTaxable2,itemId, itemName, upc, sellingPrice, discountId, discountRate, taxId,dependent, unitCost, couponId,coupondesc,lDiscountType );
                        }
                        else
                        {
                             ((JFrameExchangeSale)parent).addRow(itemId, upc,itemName,sellingPrice,discountId,discountRate,taxId,taxRate1,taxRate2,dependent,minTaxable,String.valueOf(defaultQty),couponId,coupondesc,unitCost,SalesType.Refund,lDiscountType,Integer.toString(((JFrameExchangeSale)parent).getTransactionTableRowCount()+1),"0","0",minTaxable2);
                        }                        
                       }
                       else
                       {
                           ((JFrameExchangeSale)parent).addRow(itemId, upc,itemName,sellingPrice,discountId,discountRate,taxId,taxRate1,taxRate2,dependent,minTaxable,quantity,couponId,coupondesc,unitCost,SalesType.Sales,lDiscountType,Integer.toString(((JFrameExchangeSale)parent).getTransactionTableRowCount()+1),"0","0",minTaxable2);
                      ((JFrameExchangeSale)parent).itemFeeCheck(itemId,sellingPrice,quantity);
                      // For serialized items, lastindex is set to the current row count before the
                      // serial number prompt opens; an EncryptionException from the prompt is
                      // logged and the row stays.
                      ItemTableHandler itemTableHandler = new ItemTableHandler();
                        boolean serializationFlag = itemTableHandler.isItemSerialized(itemId);
                        if (serializationFlag) {
                            try {
                                ((JFrameExchangeSale) parent).lastindex = ((JFrameExchangeSale) parent).getTransactionRows().size();
                                 ((JFrameExchangeSale)parent).displaySerializationPrompt("1");
                            } catch (EncryptDecrypt.EncryptionException ex) {
                                Logger.getLogger(JframeQPItemsrans.class.getName()).log(Level.SEVERE, null, ex);
                            }                 
                        }
                      

                       }
                       
                       ((JFrameExchangeSale)parent).CalculateTotals();
                       ((JFrameExchangeSale)parent).setRefundFlags(true);
                       // After any exchange addition, the sold count, refund flags and promotions
                       // are recomputed over the whole transaction table.
                       TransactionFactory.getInstance((JFrameExchangeSale)parent).setTotalItemSold();                                           
                       ((JFrameExchangeSale)parent).promotionalChk(((JFrameExchangeSale)parent).getTransactionTable());
                       // Refund mode lasts for one addition only.
                       msaleORreturn=false;
                    }
                }

                // Clears the parent's submit flag and shows it again, whether or not a row was
                // added.
                parent.submitFlag=false;
                parent.setVisible(true);

                // Hands keyboard focus back to the frame type that received the row.
                if(parentType!=null&&parentType.equalsIgnoreCase("NormalSale"))
                {
                    ((JFrameNormalSale)parent).setCustomFocus();
                }
                else if(parentType!=null&&parentType.equalsIgnoreCase("Refund"))
                {
                    ((JFrameRefund)parent).setCustomFocus();
                }
                else if(parentType!=null&&parentType.equalsIgnoreCase("RefundVerified"))
                {
                    ((JFrameRefund)parent).setCustomFocus();
                }
                else if(parentType!=null&&parentType.equalsIgnoreCase("jFrameExchangeSale"))
                {
                    ((JFrameExchangeSale)parent).setCustomFocus();
                }

            }

            }
            else
            {

                // Shown for a null, blank or all-zero id; the total item sold update below still
                // runs.
                JOptionPane.showMessageDialog(this,"The item is not available for Sale/Refund.");
                

            }
            // Runs on every path except the force-weighing return, and requires an exchange parent
            // for the cast.
            TransactionFactory.getInstance((JFrameExchangeSale)parent).setTotalItemSold();
            }
            
            /**
             * Handles a quick pick click: checks the session, then adds an item directly or lists
             * items sharing an attribute. A timed-out session instead opens the login screen and
             * closes the parent, all quick pick dialogs and their product lists.
             */
            public void loaRow(String itemId,String quickPickType,String attributeName,String attributeValue,String classificationType, String classificationId)
    {

         if(!UserManagement.getInstance().sessionTimedout())
        {
         	ItemTableHandler itemTableHandler = new ItemTableHandler(); 
	           parent = (JFrameExchangeSale) parent;
            JFrameExchangeSale.negotiateEnabled =false;
	            	
                    // An ITEM pick is added through addRow, then the disclaimer setting is
                    // applied. "1" asks the cashier and records the id only on yes; any other
                    // non-null value records it without asking; null records nothing.
                    if (quickPickType.equalsIgnoreCase("ITEM"))//if quick pick row is directly an item
	                {
	                              addRow(itemId);      
                              
	                               String discCheck = itemTableHandler.isDisclamarPrompt(itemId);
                                if (null != discCheck) {
                                    // The static disclaimer map is created the first time any item
                                    // needs it.
                                    if(JFrameExchangeSale.disclamerList == null)
                                    {
                                        JFrameExchangeSale.disclamerList = new HashMap<String,Integer>();
                                    }
                                    if (discCheck.equals("1")) {
                                        int choice = JOptionPane.showConfirmDialog(this, "Do you want to add a Disclaimer on the receipt?", "[POS System]", JOptionPane.YES_NO_OPTION);
                                        if (choice == JOptionPane.YES_OPTION)
                                        JFrameExchangeSale.disclamerList.put(itemId, 1);                                       
                                       
                                    } else {
                                    JFrameExchangeSale.disclamerList.put(itemId, 1);
                                    
                                }
                              
                                
                                }
	                        
	                        return;
	                        
	                } else if(quickPickType.equalsIgnoreCase("Attr")&& attributeName.trim().length()>0 && attributeValue.trim().length()>0) 
	                {
                           // select the items having the given attribute
                           StringBuilder querytogetItemList = new StringBuilder("SELECT Name,Image,SellingPrice,ItemID FROM ITEM WHERE ");
	        		// Maps the attribute name to the item column it filters on. For example
	        		// "Category" with value 4 gives "SELECT Name,Image,SellingPrice,ItemID FROM
	        		// ITEM WHERE CategoryID = 4 AND Status='Active'".
	        		if(attributeName.equalsIgnoreCase("Category")){
	        			querytogetItemList = querytogetItemList.append("CategoryID");
	        		}else if(attributeName.equalsIgnoreCase("SubCategory")){
	        			querytogetItemList = querytogetItemList.append("SubCategoryID");
	        		}else if(attributeName.equalsIgnoreCase("Department")){
	        			querytogetItemList = querytogetItemList.append("DepartmentID");
	        		}else if(attributeName.equalsIgnoreCase("Style")){
	        			querytogetItemList = querytogetItemList.append("StyleID");
	        		}else if(attributeName.equalsIgnoreCase("Size")){
	        			querytogetItemList = querytogetItemList.append("SizeID");
	        		}else if(attributeName.equalsIgnoreCase("Color")){
	        			querytogetItemList = querytogetItemList.append("ColorID");
                                }else if(attributeName.equalsIgnoreCase("Vendor")){
	        			querytogetItemList = querytogetItemList.append("SupplierName");
	        		}else if(attributeName.equalsIgnoreCase("Brand")){
	        			querytogetItemList = querytogetItemList.append("BrandID");
	        		}else if(attributeName.equalsIgnoreCase("Season")){
	        			querytogetItemList = querytogetItemList.append("SeasonID");
                                }
                                // Vendor compares the supplier name as a quoted string with each
                                // single quote doubled, so O'Neil becomes 'O''Neil'. Every other
                                // attribute value is inserted unquoted as a numeric id, and only
                                // Active items are selected.
                                querytogetItemList = querytogetItemList.append(attributeName.equalsIgnoreCase("Vendor") ? " = '"+ attributeValue.replace("'", "''") + "' AND Status='Active' " : " = "+ attributeValue + " AND Status='Active' "); 
				ArrayList lItemDataList =new ArrayList();
				BulkDBOperations bulk = new BulkDBOperations();
				BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
				bulkTbHandler.setCollector(bulk);
				bulk.setBulkFetch(querytogetItemList.toString());
				if(bulkTbHandler.fetch(true)){
					lItemDataList = bulk.getList();
				}
				if (lItemDataList != null && lItemDataList.size() > 0) {
					// The product list is owned by this panel and recorded in children, so
					// disposeAllInstances(true) can close it later.
					JFrameProductItemList frameProductItemList = new JFrameProductItemList(this, true);
                                        frameProductItemList.loadItems(lItemDataList);
					frameProductItemList.setVisible(true);
					
					children.add(frameProductItemList);
				} else {
					// Show message that no items are found in this category
					JOptionPane.showMessageDialog(this, "No Items Are Present In This Quick Pick", "[POS System] Error", JOptionPane.ERROR_MESSAGE);
					 return;
				}
				
	                }else{
                                // Any other pick type, or an attribute pick with a blank name or
                                // value, shows the same no-items error.
                                JOptionPane.showMessageDialog(this, "No Items Are Present In This Quick Pick", "[POS System] Error", JOptionPane.ERROR_MESSAGE);
		                return;
                            }
	        		}
	        else{
						
		UserManagement.getInstance().reLoginScreen();

                disposeParent();

                disposeAllInstances(true);
			
		}

	}
           
            
    /**
     * Closes the parent frame, which must be a JFrameExchangeSale for the cast to succeed.
     */
    public void disposeParent(){
        ((JFrameExchangeSale)parent).dispose();
        
    }
    // Disposes all open quick pick dialogs and, if requested, their child windows
    public static void disposeAllInstances(boolean disposeChildren) {
        // Disposes every registered dialog, then clears the list so it no longer holds them.
        for (JDialog obj : windowList) {
            obj.dispose();
        }

        windowList.clear();

        if (disposeChildren) {
            // Product list windows are closed only on request, as on session timeout; the
            // constructor passes false and leaves them open.
            JFrameProductItemList.disposeAllInstances(true);
        }
    }

    /**
     * Loads the placeholder image and scales it to the same 100 by 80 size used for item images.
     */
    private ImageIcon getNoImageIcon() {
        return new ImageIcon(new ImageIcon(noImageAvailablePath).getImage().getScaledInstance(100, 80, java.awt.Image.SCALE_DEFAULT));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {

        // The twelve buttons are created before any listener or layout refers to them.
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        jButton7 = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();
        jButton9 = new javax.swing.JButton();
        jButton10 = new javax.swing.JButton();
        jButton11 = new javax.swing.JButton();
        jButton12 = new javax.swing.JButton();

        setBackground(new java.awt.Color(255, 255, 255));
        jButton1.setBackground(new java.awt.Color(255, 255, 255));
        jButton1.setForeground(new java.awt.Color(51, 51, 51));
        // Each button's name is its position on screen: 1 to 6 across the top row, 7 to 12 across
        // the bottom row.
        jButton1.setName("1"); // NOI18N
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // Only jButton2 turns off the painted focus rectangle.
        jButton2.setFocusPainted(false);
        jButton2.setName("2"); // NOI18N
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jButton3.setName("3"); // NOI18N
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton4.setName("4"); // NOI18N
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jButton5.setName("5"); // NOI18N
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        jButton6.setName("6"); // NOI18N
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });

        // jButton7 is named 9 because the layout places it third in the bottom row.
        jButton7.setName("9"); // NOI18N
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });

        // jButton8 sits fourth in the bottom row, hence the name 10.
        jButton8.setName("10"); // NOI18N
        jButton8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });

        // jButton9 is first in the bottom row, under jButton1, hence the name 7.
        jButton9.setName("7"); // NOI18N
        jButton9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton9ActionPerformed(evt);
            }
        });

        // jButton10 sits second in the bottom row, hence the name 8.
        jButton10.setName("8"); // NOI18N
        jButton10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton10ActionPerformed(evt);
            }
        });

        jButton11.setName("11"); // NOI18N
        jButton11.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton11ActionPerformed(evt);
            }
        });

        jButton12.setName("12"); // NOI18N
        jButton12.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton12ActionPerformed(evt);
            }
        });

        // Horizontally, jButton1 and jButton9 share the first column, followed by a 12-pixel gap.
        // The top row then runs 2, 3, 4, a stretching gap, 5, 6; the bottom row runs 10, a
        // stretching gap, 7, 8, 11, a 13-pixel gap, 12. Every button is 108 pixels wide.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButton9, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE))
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButton4, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButton5, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButton6, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButton10, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButton7, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButton8, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton11, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                        .addGap(13, 13, 13)
                        .addComponent(jButton12, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        // The five bottom-row buttons to the right of jButton9 are kept at one shared width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButton10, jButton11, jButton12, jButton7, jButton8});

        // Top-row buttons start 122 pixels high and can stretch; after an 18-pixel gap the bottom
        // row stays at a fixed 122 pixels.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButton1, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE)
                    .addComponent(jButton2, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE)
                    .addComponent(jButton3, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE)
                    .addComponent(jButton4, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE)
                    .addComponent(jButton5, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE)
                    .addComponent(jButton6, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButton10, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton7, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton8, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton11, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButton9, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButton12, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        // The whole bottom row is kept at one shared height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButton10, jButton11, jButton12, jButton7, jButton8, jButton9});

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Slot 0 must have been filled by loadForm, or get throws IndexOutOfBoundsException. Its five
     * stored values are copied into the fields and passed to loaRow with the slot's item id.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        attribute = (Vector)attributeList.get(0);
        if(attribute != null){
            quickPickType = attribute.get(0).toString();
            attributeName = attribute.get(1).toString();
            attributeValue = attribute.get(2).toString();
            classificationType = attribute.get(3).toString();
            classificationValue = attribute.get(4).toString();
        }
        loaRow(itemList.get(0).toString(), quickPickType, attributeName, attributeValue, classificationType, classificationValue);


    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Slot 1, second in the top row.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        attribute = (Vector)attributeList.get(1);
        if(attribute != null){
            quickPickType = attribute.get(0).toString();
            attributeName = attribute.get(1).toString();
            attributeValue = attribute.get(2).toString();
            classificationType = attribute.get(3).toString();
            classificationValue = attribute.get(4).toString();
        }

        loaRow(itemList.get(1).toString(), quickPickType, attributeName, attributeValue, classificationType, classificationValue);
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Slot 2, third in the top row.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        attribute = (Vector)attributeList.get(2);
        if(attribute != null){
            quickPickType = attribute.get(0).toString();
            attributeName = attribute.get(1).toString();
            attributeValue = attribute.get(2).toString();
            classificationType = attribute.get(3).toString();
            classificationValue = attribute.get(4).toString();
        }

        loaRow(itemList.get(2).toString(), quickPickType, attributeName, attributeValue, classificationType, classificationValue);
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Slot 3, fourth in the top row.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        attribute = (Vector)attributeList.get(3);
        if(attribute != null){
            quickPickType = attribute.get(0).toString();
            attributeName = attribute.get(1).toString();
            attributeValue = attribute.get(2).toString();
            classificationType = attribute.get(3).toString();
            classificationValue = attribute.get(4).toString();
        }

        loaRow(itemList.get(3).toString(), quickPickType, attributeName, attributeValue, classificationType, classificationValue);
    }//GEN-LAST:event_jButton4ActionPerformed

    /**
     * Slot 4, fifth in the top row.
     */
    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        attribute = (Vector)attributeList.get(4);
        if(attribute != null){
            quickPickType = attribute.get(0).toString();
            attributeName = attribute.get(1).toString();
            attributeValue = attribute.get(2).toString();
            classificationType = attribute.get(3).toString();
            classificationValue = attribute.get(4).toString();
        }

        loaRow(itemList.get(4).toString(), quickPickType, attributeName, attributeValue, classificationType, classificationValue);
    }//GEN-LAST:event_jButton5ActionPerformed

    /**
     * Slot 5, last in the top row.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        
        attribute = (Vector)attributeList.get(5);
        if(attribute != null){
            quickPickType = attribute.get(0).toString();
            attributeName = attribute.get(1).toString();
            attributeValue = attribute.get(2).toString();
            classificationType = attribute.get(3).toString();
            classificationValue = attribute.get(4).toString();
        }

        loaRow(itemList.get(5).toString(), quickPickType, attributeName, attributeValue, classificationType, classificationValue);
    }//GEN-LAST:event_jButton6ActionPerformed

    /**
     * jButton9 is the first bottom-row button, so it reads slot 8 rather than slot 9.
     */
    private void jButton9ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton9ActionPerformed
        attribute = (Vector)attributeList.get(8);
        if(attribute != null){
            quickPickType = attribute.get(0).toString();
            attributeName = attribute.get(1).toString();
            attributeValue = attribute.get(2).toString();
            classificationType = attribute.get(3).toString();
            classificationValue = attribute.get(4).toString();
        }

        loaRow(itemList.get(8).toString(), quickPickType, attributeName, attributeValue, classificationType, classificationValue);
    }//GEN-LAST:event_jButton9ActionPerformed

    /**
     * jButton10 is the second bottom-row button and reads slot 9.
     */
    private void jButton10ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton10ActionPerformed
        attribute = (Vector)attributeList.get(9);
        if(attribute != null){
            quickPickType = attribute.get(0).toString();
            attributeName = attribute.get(1).toString();
            attributeValue = attribute.get(2).toString();
            classificationType = attribute.get(3).toString();
            classificationValue = attribute.get(4).toString();
        }

        loaRow(itemList.get(9).toString(), quickPickType, attributeName, attributeValue, classificationType, classificationValue);
    }//GEN-LAST:event_jButton10ActionPerformed

    /**
     * jButton7 is third in the bottom row and reads slot 6, matching loadForm's i==6 branch.
     */
    private void jButton7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton7ActionPerformed
        
        attribute = (Vector)attributeList.get(6);
        if(attribute != null){
            quickPickType = attribute.get(0).toString();
            attributeName = attribute.get(1).toString();
            attributeValue = attribute.get(2).toString();
            classificationType = attribute.get(3).toString();
            classificationValue = attribute.get(4).toString();
        }

        loaRow(itemList.get(6).toString(), quickPickType, attributeName, attributeValue, classificationType, classificationValue);
    }//GEN-LAST:event_jButton7ActionPerformed

    /**
     * jButton8 is fourth in the bottom row and reads slot 7.
     */
    private void jButton8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton8ActionPerformed
        attribute = (Vector)attributeList.get(7);
        if(attribute != null){
            quickPickType = attribute.get(0).toString();
            attributeName = attribute.get(1).toString();
            attributeValue = attribute.get(2).toString();
            classificationType = attribute.get(3).toString();
            classificationValue = attribute.get(4).toString();
        }

        loaRow(itemList.get(7).toString(), quickPickType, attributeName, attributeValue, classificationType, classificationValue);
    }//GEN-LAST:event_jButton8ActionPerformed

    /**
     * jButton11, fifth in the bottom row, reads slot 10.
     */
    private void jButton11ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton11ActionPerformed
        attribute = (Vector)attributeList.get(10);
        if(attribute != null){
            quickPickType = attribute.get(0).toString();
            attributeName = attribute.get(1).toString();
            attributeValue = attribute.get(2).toString();
            classificationType = attribute.get(3).toString();
            classificationValue = attribute.get(4).toString();
        }

        loaRow(itemList.get(10).toString(), quickPickType, attributeName, attributeValue, classificationType, classificationValue);
    }//GEN-LAST:event_jButton11ActionPerformed

    /**
     * jButton12, last in the bottom row, reads slot 11.
     */
    private void jButton12ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton12ActionPerformed
        attribute = (Vector)attributeList.get(11);
        if(attribute != null){
            quickPickType = attribute.get(0).toString();
            attributeName = attribute.get(1).toString();
            attributeValue = attribute.get(2).toString();
        }

        loaRow(itemList.get(11).toString(), quickPickType, attributeName, attributeValue, classificationType, classificationValue);
    }//GEN-LAST:event_jButton12ActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton10;
    private javax.swing.JButton jButton11;
    private javax.swing.JButton jButton12;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JButton jButton7;
    private javax.swing.JButton jButton8;
    private javax.swing.JButton jButton9;
    // End of variables declaration//GEN-END:variables

    public static void main(String[] args) {
    }

}
