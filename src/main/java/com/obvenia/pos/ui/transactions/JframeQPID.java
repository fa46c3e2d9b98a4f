/*
 * Shows up to twelve quick-pick buttons for a sale, refund or exchange frame, and adds chosen
 * items to that frame as transaction rows. loadForm merges quick-pick rows defined at enterprise,
 * venue and store level, labels the matching buttons, and stores each button's venue, store and
 * classification in arrays indexed by button number. A button press reads that button's detail
 * rows and opens one of two windows: an item-list popup, or, for a single attribute row, a product
 * list of active items that share the attribute. addRow prices an item through the price book,
 * applies trigger flags and shows a calculator when the price is zero, then hands the row to the
 * parent frame that parentType selects. Static lists track open dialogs and product lists so that
 * disposeAllInstances can close them together, as loaRow does when the session has timed out.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.pojo.PriceBookDetailsBean;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.pos.transactions.CouponDetails;
import com.obvenia.pos.transactions.DiscountDetails;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.ui.transactions.action.SearchTransaction;
import com.obvenia.pos.ui.transactions.common.SalesType;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.TriggerFlagService;
import com.obvenia.utilities.TriggerFlagType;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.jdesktop.swingx.border.DropShadowBorder;

/**
 * Panel whose buttons jButton1 to jButton12 are created by initComponents and then filled by
 * loadForm; both constructors keep that order, because loadForm writes straight into the buttons.
 */
public class JframeQPID extends javax.swing.JPanel {

    /**
     * Frame that receives rows. addRow casts it to JFrameNormalSale, JFrameRefund or
     * JFrameExchangeSale according to parentType, and the popups and the calculator dialog use it
     * as their owner.
     */
    JFrameParent parent = null;
    String strItemValue = null;
    /**
     * Selects the cast and the row call in addRow: "NormalSale", "Refund", "RefundVerified" or
     * "jFrameExchangeSale", compared ignoring case. Any other value, or null, adds no row and sets
     * no focus.
     */
    String parentType = null;
    /**
     * In exchange-sale mode, true makes addRow add the item as a refund and false adds it as a
     * sale. addRow sets it back to false after each exchange add.
     */
    boolean msaleORreturn;
    /**
     * Dialog hosting this panel. The constructor records it in windowList so that a later panel or
     * a timed-out session can dispose it.
     */
    private JDialog jDialog;
    /**
     * Handed on to each item-list popup and not otherwise read here.
     */
    GraphicsDevice graphicsDevice;
    /**
     * Passed unchanged to each item-list popup; addRow reads msaleORreturn instead of this flag.
     */
    boolean saleORreturn;
    /**
     * The single item-list popup this panel keeps; loadQuickPickItemPopup disposes the previous
     * one before it builds the next.
     */
    JDialog jDialogQP;
    /**
     * Per-button values indexed by button number 1 to 12, so index 0 stays null. loadForm writes
     * these four arrays and the button handlers read them.
     */
    String[] venueId = new String[13];
    String[] storeId = new String[13];
    String[] classification = new String[13];
    String[] classificationType = new String[13];
    /**
     * Counts the rows that loadForm handles, summed across calls, since nothing here resets it.
     */
    int counter = 0;
    /**
     * Static, so every panel shares it. The constructor disposes and clears whatever earlier
     * panels recorded, then adds its own dialog.
     */
    public static List<JDialog> windowList = new ArrayList<>();
    /**
     * Product-list frames opened by loaRow, collected across all panels in one static list.
     */
    public static List<Object> children = new ArrayList<>();
    /**
     * Set back to 0 each time an item-list popup is about to be shown.
     */
    public static int increment = 0;

    /**
     * Loads the labels without a parent, dialog or graphics device, so parentType stays null and
     * windowList is left untouched.
     */
    public JframeQPID() {
        initComponents();
        loadForm("0");
    }

    /**
     * Keeps the given frame and dialog and loads the labels. It then closes every dialog that
     * earlier panels recorded before recording its own; doing the last two steps the other way
     * round would dispose this panel's own dialog too.
     */
    public JframeQPID(JFrameParent parentObj, GraphicsDevice graphicsDevice, String pParentType, boolean saleORreturn, JDialog jDialog) {
        this.parentType = pParentType;
        initComponents();
        this.jDialog = jDialog;
        this.parent = parentObj;
        this.saleORreturn = saleORreturn;
        this.graphicsDevice = graphicsDevice;
        loadForm("0");
        disposeAllInstances(false);
        windowList.add(jDialog);// add instance of jdialog to windowlist to keep track/margin of windows
    }

    /**
     * Labels each button from the merged rows of getDataList("qp") and stores that row's scope
     * under the button number. Buttons without a row keep their default text and style, and their
     * array slots keep whatever an earlier call stored.
     */
    public void loadForm(String qpId) {

        // One border instance, black, with shadow size 5, opacity 0.2, corner size 3 and shadows
        // on all four sides, is shared by every labelled button.
        DropShadowBorder shadow = new DropShadowBorder(Color.BLACK, 5, .2f, 3, true, true, true, true);

        ArrayList qpList = getDataList("qp");
        if (qpList != null) {

            for (Object object : qpList) {
                // Row layout from getDataList: button number, label, venue id, store id,
                // classification type, classification id.
                String[] data = (String[]) object;
                String qp_id = data[0];
                String label = data[1];
                // A blank label still fills the slot, so the button shows "---" but still opens
                // its popup when pressed.
                if (label == null || label.equals("")) {
                    label = "---";
                }
                counter++;
                // The id text picks the button, and only "1" to "12" match. For example, row
                // {"3","Drinks","5","0",t,c} sets jButton3's text to "Drinks", venueId[3]="5",
                // storeId[3]="0", classificationType[3]=t and classification[3]=c.
                if (qp_id.equals("1")) {
                    jButton1.setBorder(shadow);
                    jButton1.setBackground(new Color(255, 255, 255));
                    jButton1.setText(label);
                    venueId[Integer.parseInt(qp_id)] = data[2];
                    storeId[Integer.parseInt(qp_id)] = data[3];
                    classificationType[Integer.parseInt(qp_id)] = data[4];
                    classification[Integer.parseInt(qp_id)] = data[5];
                    
                } else if (qp_id.equals("2")) {
                    jButton2.setText(label);
                    jButton2.setBorder(shadow);
                    jButton2.setBackground(new Color(255, 255, 255));
                    venueId[Integer.parseInt(qp_id)] = data[2];
                    storeId[Integer.parseInt(qp_id)] = data[3];
                    classificationType[Integer.parseInt(qp_id)] = data[4];
                    classification[Integer.parseInt(qp_id)] = data[5];
                } else if (qp_id.equals("3")) {
                    jButton3.setText(label);
                    jButton3.setBorder(shadow);
                    jButton3.setBackground(new Color(255, 255, 255));
                    venueId[Integer.parseInt(qp_id)] = data[2];
                    storeId[Integer.parseInt(qp_id)] = data[3];
                    classificationType[Integer.parseInt(qp_id)] = data[4];
                    classification[Integer.parseInt(qp_id)] = data[5];
                } else if (qp_id.equals("4")) {
                    jButton4.setText(label);
                    jButton4.setBorder(shadow);
                    jButton4.setBackground(new Color(255, 255, 255));
                    venueId[Integer.parseInt(qp_id)] = data[2];
                    storeId[Integer.parseInt(qp_id)] = data[3];
                    classificationType[Integer.parseInt(qp_id)] = data[4];
                    classification[Integer.parseInt(qp_id)] = data[5];
                } else if (qp_id.equals("5")) {
                    jButton5.setText(label);
                    jButton5.setBorder(shadow);
                    jButton5.setBackground(new Color(255, 255, 255));
                    venueId[Integer.parseInt(qp_id)] = data[2];
                    storeId[Integer.parseInt(qp_id)] = data[3];
                    classificationType[Integer.parseInt(qp_id)] = data[4];
                    classification[Integer.parseInt(qp_id)] = data[5];
                } else if (qp_id.equals("6")) {
                    jButton6.setText(label);
                    jButton6.setBorder(shadow);
                    jButton6.setBackground(new Color(255, 255, 255));
                    venueId[Integer.parseInt(qp_id)] = data[2];
                    storeId[Integer.parseInt(qp_id)] = data[3];
                    classificationType[Integer.parseInt(qp_id)] = data[4];
                    classification[Integer.parseInt(qp_id)] = data[5];
                } else if (qp_id.equals("7")) {
                    jButton7.setText(label);
                    jButton7.setBorder(shadow);
                    jButton7.setBackground(new Color(255, 255, 255));
                    venueId[Integer.parseInt(qp_id)] = data[2];
                    storeId[Integer.parseInt(qp_id)] = data[3];
                    classificationType[Integer.parseInt(qp_id)] = data[4];
                    classification[Integer.parseInt(qp_id)] = data[5];
                } else if (qp_id.equals("8")) {
                    jButton8.setText(label);
                    jButton8.setBorder(shadow);
                    jButton8.setBackground(new Color(255, 255, 255));
                    venueId[Integer.parseInt(qp_id)] = data[2];
                    storeId[Integer.parseInt(qp_id)] = data[3];
                    classificationType[Integer.parseInt(qp_id)] = data[4];
                    classification[Integer.parseInt(qp_id)] = data[5];
                } else if (qp_id.equals("9")) {
                    jButton9.setText(label);
                    jButton9.setBorder(shadow);
                    jButton9.setBackground(new Color(255, 255, 255));
                    venueId[Integer.parseInt(qp_id)] = data[2];
                    storeId[Integer.parseInt(qp_id)] = data[3];
                    classificationType[Integer.parseInt(qp_id)] = data[4];
                    classification[Integer.parseInt(qp_id)] = data[5];
                } else if (qp_id.equals("10")) {
                    jButton10.setText(label);
                    jButton10.setBorder(shadow);
                    jButton10.setBackground(new Color(255, 255, 255));
                    venueId[Integer.parseInt(qp_id)] = data[2];
                    storeId[Integer.parseInt(qp_id)] = data[3];
                    classificationType[Integer.parseInt(qp_id)] = data[4];
                    classification[Integer.parseInt(qp_id)] = data[5];
                } else if (qp_id.equals("11")) {
                    jButton11.setText(label);
                    jButton11.setBorder(shadow);
                    jButton11.setBackground(new Color(255, 255, 255));
                    venueId[Integer.parseInt(qp_id)] = data[2];
                    storeId[Integer.parseInt(qp_id)] = data[3];
                    classificationType[Integer.parseInt(qp_id)] = data[4];
                    classification[Integer.parseInt(qp_id)] = data[5];
                } else if (qp_id.equals("12")) {
                    // Twelve is the last slot; the arrays hold 13 entries so that index 12 fits.
                    jButton12.setText(label);
                    jButton12.setBorder(shadow);
                    jButton12.setBackground(new Color(255, 255, 255));
                    venueId[Integer.parseInt(qp_id)] = data[2];
                    storeId[Integer.parseInt(qp_id)] = data[3];
                    classificationType[Integer.parseInt(qp_id)] = data[4];
                    classification[Integer.parseInt(qp_id)] = data[5];
                }

            }
        }
    }

    /**
     * Runs up to three queries, one per level, and merges the results so each button number
     * appears once, with the most specific level winning. Returns an empty list when lType is
     * blank, is not "qp", or when no query yields rows.
     */
    private ArrayList getDataList(String lType) {
        ArrayList lenterpriseDataList = new ArrayList(12);
        ArrayList lvenueDataList = new ArrayList(12);
        ArrayList lstoreDataList = new ArrayList(12);
        ArrayList lDataList = new ArrayList(12);

        if (lType != null && lType.trim().length() > 0) //atleast one search criteria  is selected
        {
            lType = lType.trim();

            // One collector serves all three fetches: each setBulkFetch replaces the query, and
            // each getList is read straight after its own fetch, before the next query overwrites
            // it.
            BulkDBOperations bulk = new BulkDBOperations();
            BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
            bulkTbHandler.setCollector(bulk);

            String enterprisequery = null;
            String venuequery = null;
            String storequery = null;
            UserManagement userManagement = UserManagement.getInstance();
            // Only "qp" builds queries. Any other type leaves all three null, so every fetch is
            // skipped and the result stays empty.
            if (lType.equalsIgnoreCase("qp")) {
                // Enterprise rows come from a different table with zero store and venue ids and
                // different column names, but they select the same six-column order that loadForm
                // expects.
                enterprisequery = "SELECT quick_pick_id,button_label,venueId,storeid,attrClassification_Type,attrClassification_ID FROM quick_pick WHERE storeid=0 AND venueID=0 ORDER BY quick_pick_id";
                
                // Venue rows: the current venue with store id 0.
                venuequery = "SELECT label_no,label,venueId,store_id,classification,classification_id FROM quickpick WHERE store_id =0 AND venueID =" + UserManagement.getVenueID() + " ORDER BY label_no";
               
                // Store rows: the current store within the current venue.
                storequery = "SELECT label_no,label,venueId,store_id,classification,classification_id FROM quickpick WHERE store_id =" + UserManagement.getStoreId() + " AND venueID =" + UserManagement.getVenueID() + " ORDER BY label_no";
            }

            if (enterprisequery != null && enterprisequery.trim().length() > 0) {
                bulk.setBulkFetch(enterprisequery);
                // A failing fetch leaves that level's list at its empty default, so the other
                // levels still merge.
                if (bulkTbHandler.fetch(true)) {

                    lenterpriseDataList = bulk.getList();
                }
            }
            if (venuequery != null && venuequery.trim().length() > 0) {
                bulk.setBulkFetch(venuequery);

                if (bulkTbHandler.fetch(true)) {

                    lvenueDataList = bulk.getList();
                }
            }
            if (storequery != null && storequery.trim().length() > 0) {
                bulk.setBulkFetch(storequery);

                if (bulkTbHandler.fetch(true)) {
                    lstoreDataList = bulk.getList();

                }
            }

            // keyed by button number: venue entries override enterprise ones, store entries override both
            HashMap<String, Object> qpMap = new HashMap<String, Object>();
            // Element 0 of each row, the button number, is the map key, so a later put for the
            // same number replaces the earlier row.
            if (lenterpriseDataList != null && lenterpriseDataList.size() > 0) {
                for (Object object : lenterpriseDataList) {
                    String[] arr = (String[]) object;
                    qpMap.put(arr[0], object);
                }
            }

            if (lvenueDataList != null && lvenueDataList.size() > 0) {
                for (Object object : lvenueDataList) {
                    String[] arr = (String[]) object;
                    qpMap.put(arr[0], object);
                }
            }

            // For example, enterprise rows 1, 2 and 3, venue row 2 and store row 3 give button 1
            // from enterprise, button 2 from the venue and button 3 from the store.
            if (lstoreDataList != null && lstoreDataList.size() > 0) {
                for (Object object : lstoreDataList) {
                    String[] arr = (String[]) object;
                    qpMap.put(arr[0], object);
                }
            }

            if (qpMap != null && !qpMap.isEmpty()) {
                // HashMap order is unspecified, which does not matter here because loadForm routes
                // each row by its id, not by its position.
                lDataList = new ArrayList(qpMap.values());
            }

        }
        return lDataList;
    }

    /**
     * Handles a button press. It reads the button's detail rows for the venue and store that
     * defined the button, then opens the item-list popup, or acts on a lone non-item row through
     * loaRow.
     */
    public void loadQuickPickItemPopup(String qp_id, String venue, String store, String classificationType, String classificationId) {
        // Only one popup per panel: the previous one is disposed before the new one is built.
        if (jDialogQP != null) {
            jDialogQP.dispose();
        }
        // The popup is owned by the parent frame, not by this panel's own dialog.
        jDialogQP = new JDialog(parent);
        jDialogQP.setTitle("Quick Pick Items");

        JframeQPItemsrans jframeQPID = null;
        try {
            // The venue and store come from the row that won in getDataList, so a button defined
            // at venue level looks up details with store id 0 and that venue.
            ArrayList qpList = getQuickPicItemList("qp", qp_id, venue, store);
            // Exactly one detail row is acted on directly; zero rows or several rows fall to the
            // else branch and open the full list.
            if (qpList.size() == 1) {
                JframeQPID jframeQPID1 = null;
                if (qpList != null) {
                    String quickPicType = null;
                    String attributeName = null;
                    String attributeValue = null;
                    
                    // With a single row, this loop runs once; it reads columns 4 to 6, which
                    // getQuickPicItemList selects as type, attribute name and attribute value.
                    Iterator listIterator = qpList.iterator();
                    while (listIterator.hasNext()) {
                        String[] data = (String[]) listIterator.next();
                        attributeName=data[5];
                        attributeValue=data[6];
                        quickPicType = data[4];
                        
                        // Only type "Item" opens the list popup; any other type goes to loaRow,
                        // which acts only on "Attr".
                        if ("" != quickPicType && quickPicType.equalsIgnoreCase("Item")) {
                            // The list popup always receives "jFrameExchangeSale" as its parent
                            // type here, whatever this panel's parentType is.
                            jframeQPID = new JframeQPItemsrans(parent, graphicsDevice, "jFrameExchangeSale", saleORreturn, jDialogQP, qp_id, venue, store, classificationType, classificationId);
                            jDialogQP.add(jframeQPID);
                            // The popup uses a fixed 727 by 300 size at screen position 175, 60,
                            // stays on top and cannot be resized.
                            jDialogQP.setSize(727, 300);
                            increment = 0;
                            jDialogQP.setAlwaysOnTop(true);
                            jDialogQP.setLocation(175, 60);
                            jDialogQP.setResizable(false);

                            jDialogQP.setVisible(true);
                        }else{
                            // A single attribute row skips the list popup; the new dialog stays
                            // hidden and is disposed on the next button press.
                            loaRow(quickPicType,attributeName,attributeValue, classificationType, classificationId);
                        }
                    }

                }
            } else {

                // With zero or several detail rows, the list popup is built with the same settings
                // as the single-item case.
                jframeQPID = new JframeQPItemsrans(parent, graphicsDevice, "jFrameExchangeSale", saleORreturn, jDialogQP, qp_id, venue, store, classificationType, classificationId);
                jDialogQP.add(jframeQPID);
                jDialogQP.setSize(727, 300);
                increment = 0;
                jDialogQP.setAlwaysOnTop(true);
                jDialogQP.setLocation(175, 60);
                jDialogQP.setResizable(false);

                jDialogQP.setVisible(true);
            }
        } catch (Exception ex) {
            // Any exception is logged at SEVERE and swallowed, so the press simply shows nothing
            // further.
            Logger.getLogger(JframeQPID.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Returns the detail rows for one button as arrays of item id, image URL, description, detail
     * id, type, attribute name and attribute value, sorted by description. The result is empty for
     * a blank or non-"qp" type, or when the fetch fails.
     */
    private ArrayList getQuickPicItemList(String lType, String qp_id, String venueId, String storeId) {
        ArrayList lDataList = new ArrayList();

        if (lType != null && lType.trim().length() > 0) //atleast one search criteria  is selected
        {
            lType = lType.trim();

            BulkDBOperations bulk = new BulkDBOperations();
            UserManagement userManagement = UserManagement.getInstance();
            BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
            bulkTbHandler.setCollector(bulk);

            String query = null;

            if (lType.equalsIgnoreCase("qp")) {
                // Rows are matched on the button number and on the exact store and venue pair
                // stored for that button, so details at other levels are not mixed in.
                query = "SELECT item_id,image_url,item_description,quicl_pick_detail_id,type,attribute_name,attribute_value FROM quickpick_detail WHERE label_no='" + qp_id + "'AND (store_id=" + storeId + " AND venueID=" + venueId + ") ORDER BY item_description ASC";
            }

            if (query != null && query.trim().length() > 0) //check sql is formed
            {
                bulk.setBulkFetch(query);

                // When the fetch fails, the empty list created above is returned.
                if (bulkTbHandler.fetch(true)) {
                    lDataList = bulk.getList();
                }
            }

        }
        return lDataList;

    }

    /**
     * Acts on an attribute-type quick pick by listing the active items that share the attribute;
     * other types are ignored. With a timed-out session it instead shows the login screen and
     * closes the parent frame and every tracked dialog.
     */
    public void loaRow(String quickPickType, String attributeName, String attributeValue, String classificationType, String classificationId) {

        // The session check comes first, so no query runs for a session that has timed out.
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (quickPickType.equalsIgnoreCase("Attr")) {
                // Both name and value must be non-blank after trimming; otherwise nothing is
                // queried or shown.
                if (attributeName.trim().length() > 0 && attributeValue.trim().length() > 0) {
                    // The result rows hold name, image and selling price, which is the data handed
                    // to JFrameProductItemList.loadItems.
                    StringBuilder querytogetItemList = new StringBuilder("SELECT Name,`Image`,SellingPrice FROM ITEM WHERE ");
                    // Each of the nine attribute names maps to one ITEM column. For example,
                    // "Category" with value 7 yields "... WHERE CategoryID = 7 AND Status='Active'
                    // ".
                    if (attributeName.equalsIgnoreCase("Category")) {
                        querytogetItemList = querytogetItemList.append("CategoryID");
                    } else if (attributeName.equalsIgnoreCase("SubCategory")) {
                        querytogetItemList = querytogetItemList.append("SubCategoryID");
                    } else if (attributeName.equalsIgnoreCase("Department")) {
                        querytogetItemList = querytogetItemList.append("DepartmentID");
                    } else if (attributeName.equalsIgnoreCase("Style")) {
                        querytogetItemList = querytogetItemList.append("StyleID");
                    } else if (attributeName.equalsIgnoreCase("Size")) {
                        querytogetItemList = querytogetItemList.append("SizeID");
                    } else if (attributeName.equalsIgnoreCase("Color")) {
                        querytogetItemList = querytogetItemList.append("ColorID");
                    } else if (attributeName.equalsIgnoreCase("Vendor")) {
                        querytogetItemList = querytogetItemList.append("SupplierName");
                    } else if (attributeName.equalsIgnoreCase("Brand")) {
                        querytogetItemList = querytogetItemList.append("BrandID");
                    } else if (attributeName.equalsIgnoreCase("Season")) {
                        querytogetItemList = querytogetItemList.append("SeasonID");
                    }
                    // Vendor is matched as quoted text with each single quote doubled, so
                    // "North's" becomes 'North''s'. The other attributes are appended as the bare
                    // value.
                    if (attributeName.equalsIgnoreCase("Vendor")) {
                        querytogetItemList = querytogetItemList.append(" = '" + attributeValue.replace("'", "''") + "' AND Status='Active' ");
                    } else {
                        querytogetItemList = querytogetItemList.append(" = " + attributeValue + " AND Status='Active' ");
                    }
                   
                    ArrayList lItemDataList = new ArrayList();
                    BulkDBOperations bulk = new BulkDBOperations();
                    BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
                    bulkTbHandler.setCollector(bulk);
                    // Runs on a fresh collector, separate from the one used for the quick-pick
                    // lookups.
                    bulk.setBulkFetch(querytogetItemList.toString());
                    if (bulkTbHandler.fetch(true)) {
                        lItemDataList = bulk.getList();
                    }
                     // The product list opens only when at least one active item matches; with no
                     // match, the press shows nothing.
                     if(lItemDataList!=null && lItemDataList.size()>0){
                    // This panel is passed to the product list, and it is recorded in the static
                    // children list.
                    JFrameProductItemList frameProductItemList = new JFrameProductItemList(this,false);
                    children.add(frameProductItemList);
                    frameProductItemList.loadItems(lItemDataList);
                    frameProductItemList.setVisible(true);
                    }
                }

            }
        } else {
            // Order matters here: the login screen is requested first, then the parent frame and
            // every dialog in windowList are disposed, along with the item-list popups through the
            // true flag.
            UserManagement.getInstance().reLoginScreen();
            disposeParent();
            disposeAllInstances(true);
        }
    }

    /**
     * Looks up one item, prices it, and adds it as a row to the parent frame chosen by parentType,
     * then recalculates totals and restores focus. A null lookup result shows a message instead; a
     * forced-weighing trigger hands the item to the weighing flow and returns early.
     */
    public void addRow(String lItemId) {
        // Runs only for an exchange sale or refund parent whose sales-verified box is both shown
        // and ticked.
        if (parent instanceof JFrameExchangeSale && ((JFrameExchangeSale) parent).jCheckBoxSalesVerified.isVisible() && ((JFrameExchangeSale) parent).jCheckBoxSalesVerified.isSelected()) {
            TransactionFactory.getInstance().getTotalMaxRefundedQty();
            ((JFrameExchangeSale) parent).getTotalItemQty();

        }

        // Transaction settings must be loaded before the default quantity is read from storeObj.
        Store storeObj = new Store();
        storeObj.getTransactionSettings();

        String itemId = lItemId;
        String upc = null;
        String sellingPrice = null;
        // The default quantity comes from store settings. A forced-quantity trigger or the
        // calculator replaces it.
        String quantity = String.valueOf(storeObj.getDefaultQty());
        String discountId = null;
        String discountRate = null;
        String taxId = null;
        String taxRate1 = null;
        String taxRate2 = null;
        String dependent = null;
        String minTaxable = null;
        String minTaxable2 = null;
        String unitCost = null;
        String itemName = null;
        String lDiscountType = null;
        String couponId = null;
        String coupondesc = null;
        int lPriceBookId = 0;
        // Integer copy of the default quantity, replaced by a forced-quantity trigger.
        int defaultQty = (int) storeObj.getDefaultQty();

        // The same column is passed in two spellings to getData2.
        String columnName = "itemID";
        String columnName2 = "ItemID";

        Item itemObj = new Item();
        ArrayList dataList = null;

        // The per-transaction discount and coupon lists are used only by the verified
        // exchange-refund path through addRowOnCheck.
        DiscountDetails discountDetails = new DiscountDetails();
        ArrayList disclist = discountDetails.getDiscountsPerTransaction();
        List<String[]> coupanlist = new CouponDetails().getCouponsPerTransaction();

        PriceBookDetailsBean priceBookDetailsBean = new PriceBookDetailsBean();
        ItemTableHandler itemTable = new ItemTableHandler();

        // Becomes true only when the calculator dialog was closed instead of completed; in that
        // case no row is added.
        boolean isItemCalculatorClosed = false;

        //fetch the item details corresponding to itemid
        if (itemId != null && itemId.trim().length() > 0) {
            // The id is passed through Miscellaneous.allowSpclChars before the lookup; a null or
            // blank id skips the lookup and leads to the not-available message.
            dataList = itemObj.getData2(columnName.trim(), columnName2.trim(), Miscellaneous.allowSpclChars(itemId));
        }

        if (dataList != null) {
            Iterator listIterator = dataList.iterator();
            // Every returned row overwrites the same fields, so with several rows the last one
            // decides what is added.
            while (listIterator.hasNext()) {
                String[] data = (String[]) listIterator.next();

                itemId = data[0];
                upc = data[1];
                String customerNumber;
                // Only an exchange-sale parent supplies a customer number to the price-book
                // lookup; every other parent passes an empty string.
                if (parent instanceof JFrameExchangeSale) {
                    customerNumber = ((JFrameExchangeSale) parent).jTextFieldCustomerID.getText();
                } else {
                    customerNumber = "";
                }
                // The price book decides the selling price and discount from the UPC, column 2 of
                // the item row and the customer.
                priceBookDetailsBean = itemTable.getPriceBookeDetails(upc, data[2], customerNumber);
                sellingPrice = Double.toString(priceBookDetailsBean.getSellingPrice().doubleValue());
                // A missing discount id becomes "" and a missing rate becomes "0", so the row
                // calls always receive strings.
                if (priceBookDetailsBean.getDiscountId() != null) {
                    discountId = Long.toString(priceBookDetailsBean.getDiscountId().longValue());
                } else {
                    discountId = "";
                }
                if (priceBookDetailsBean.getDiscountRate() != null) {
                    discountRate = Double.toString(priceBookDetailsBean.getDiscountRate().doubleValue());
                } else {
                    discountRate = "0";
                }
                // Without a price-book discount type, the item row's column 16 is used instead.
                if (priceBookDetailsBean.getDiscountType() != null) {
                    lDiscountType = Integer.toString(priceBookDetailsBean.getDiscountType().intValue());
                } else {
                    lDiscountType = data[16];
                }

                taxId = data[5];
                try {
                    // A column-12 value of "1" or "true", ignoring case and spaces, zeroes both
                    // tax rates; any other value keeps the item's own rates from columns 6 and 7.
                    if (data[12] != null && (data[12].trim().equalsIgnoreCase("1") || data[12].trim().equalsIgnoreCase("true"))) {
                        taxRate1 = "0";
                        taxRate2 = "0";
                    } else {
                        taxRate1 = data[6];
                        taxRate2 = data[7];
                    }
                } catch (Exception lExp) {
                    taxRate1 = data[6];
                    taxRate2 = data[7];
                }

                dependent = data[8];
                minTaxable = data[9];
                minTaxable2 = data[17];
                itemName = data[10];
                couponId = "";
                coupondesc = "0";

                // A blank or null unit cost is sent as "0".
                if (data[11] != null && data[11].trim().length() > 0) {
                    unitCost = data[11];
                } else {
                    unitCost = "0";
                }
            }
            //Used to get the trigger type for the item if any is available
            //Based on the type the user is navigated
            if (parentType != null && parentType.equalsIgnoreCase("jFrameExchangeSale")) {
                // Trigger flags are checked only when parentType is "jFrameExchangeSale", using
                // the item id from the last row read.
                TriggerFlagService triggerFlagService = new TriggerFlagService();
                String triggerFlag = triggerFlagService.getItemTriggerFlagByItemId(itemId);
                if (!Miscellaneous.isNullAndEmpty(triggerFlag)) {
                    if (triggerFlag.equalsIgnoreCase(TriggerFlagType.FORCE_QUNATITY.getValue())) {
                        String qtyVal = triggerFlagService.getTriggerFlagForceQty((JFrameExchangeSale) parent);
                        // The forced quantity is parsed as a double and truncated: "3.0" gives 3
                        // and "2.5" gives 2, and quantity becomes that whole number as text.
                        defaultQty = Double.valueOf(qtyVal).intValue();
                        quantity = String.valueOf(defaultQty);
                    } else if (triggerFlag.equalsIgnoreCase(TriggerFlagType.FORCE_WEIGHING.getValue())) {
                        // Forced weighing hands the item to the weighing display and returns at
                        // once, so no row is added here and the final setTotalItemSold is skipped.
                        triggerFlagService.callWeighingToDisplay((JFrameExchangeSale) parent, itemId);
                        return;
                    }
                }

            }
            // A null, blank or twelve-zero item id skips pricing and adding, but still reaches the
            // final exchange-sale update.
            if (itemId != null && !itemId.equals("000000000000") && itemId.trim().length() > 0) {

                //open the item calculator popup and ask for the manual selling price if the price is '0.00'
                if (sellingPrice != null && Double.parseDouble(sellingPrice) == 0.00) {
                    // The calculator dialog is owned by the parent and is disposed when closed.
                    JDialog jDialog = new JDialog(parent, "ItemCalculator");
                    jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    ItemCalculator itemCalculator = new ItemCalculator(jDialog);

                    //add parent form componet to jdilog
                    itemCalculator.setVisible(true);
                    itemCalculator.setEnabled(true);
                    jDialog.add(itemCalculator);
                    // Because the dialog is modal, setVisible(true) below blocks until the
                    // calculator is hidden; the settings after it apply only once it returns.
                    jDialog.setModal(true);

                    jDialog.setSize(270, 700);

                    jDialog.setVisible(true);
                    jDialog.setAlwaysOnTop(true);
                    jDialog.setResizable(false);
                    boolean edited = false;
                    // Reads the calculator's price and quantity and stops once both are set or the
                    // calculator reports it was closed. A tax-exempt choice zeroes both rates.
                    while (!edited && !itemCalculator.isClosed) {

                        sellingPrice = itemCalculator.itemPrice;
                        quantity = itemCalculator.itemQuantity;
                        if (sellingPrice != null && itemCalculator.itemQuantity != null) {
                            edited = true;
                        }
                        if (itemCalculator.taxExampted) {
                            taxRate1 = "0";
                            taxRate2 = "0";
                        }
                    }
                    // Remembers whether the calculator was closed so that the add below is
                    // skipped; the focus handling still runs.
                    isItemCalculatorClosed = itemCalculator.isClosed;
                }
                parent.setVisible(true);

                // Rows are added only when no calculator was shown or it returned values.
                if (!isItemCalculatorClosed) {
                    // NormalSale and Refund rows take no quantity argument; only exchange-sale
                    // rows pass the quantity worked out above.
                    if (parentType != null && parentType.equalsIgnoreCase("NormalSale")) {
                        ((JFrameNormalSale) parent).addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, unitCost, "0", "0", minTaxable2);
                        ((JFrameNormalSale) parent).CalculateTotals();
                    } else if (parentType != null && parentType.equalsIgnoreCase("Refund")) {
                        ((JFrameRefund) parent).addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, "0", "0", minTaxable2);
                        ((JFrameRefund) parent).CalculateTotals();
                    } else if (parentType != null && parentType.equalsIgnoreCase("RefundVerified")) {
                        // RefundVerified adds the row only when the refund frame's
                        // checkAddingInRow accepts this item id.
                        if (((JFrameRefund) parent).checkAddingInRow(itemId)) {

                            ((JFrameRefund) parent).addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, "0", "0", minTaxable2);
                            ((JFrameRefund) parent).CalculateTotals();
                        }
                    } else if (parentType != null && parentType.equalsIgnoreCase("jFrameExchangeSale")) {
                        // Exchange mode: msaleORreturn true adds the item as a refund, false as a
                        // sale.
                        if (msaleORreturn) {
                            if (((JFrameExchangeSale) parent).jCheckBoxSalesVerified.isSelected()) {
                                // With the sales-verified box ticked, the refund row goes through
                                // SearchTransaction together with the transaction's discount and
                                // coupon lists.
                                SearchTransaction.getSearchTransaction((JFrameExchangeSale) parent).addRowOnCheck(disclist, coupanlist, taxRate1, taxRate2, minTaxable, minTaxable2, itemId, itemName, upc, sellingPrice, discountId, discountRate, taxId, dependent, unitCost, couponId, coupondesc, lDiscountType);
                            } else {
                                ((JFrameExchangeSale) parent).addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, quantity, couponId, coupondesc, unitCost, SalesType.Refund, lDiscountType, Integer.toString(((JFrameExchangeSale) parent).getTransactionTableRowCount() + 1), "0", "0", minTaxable2);
                            }

                        } else {
                            ((JFrameExchangeSale) parent).addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, quantity, couponId, coupondesc, unitCost, SalesType.Sales, lDiscountType, Integer.toString(((JFrameExchangeSale) parent).getTransactionTableRowCount() + 1), "0", "0", minTaxable2);
                           
                            // The row number is the current row count plus one, so with 4 rows the
                            // new sale row is numbered "5". A serialized item records the new row
                            // count as lastindex before the serial prompt opens.
                            ItemTableHandler itemTableHandler=new ItemTableHandler();
                            if (itemTableHandler.isItemSerialized(itemId)) {
                                try {
                                    ((JFrameExchangeSale) parent).lastindex=((JFrameExchangeSale) parent).getTransactionRows().size();
                                    ((JFrameExchangeSale) parent).displaySerializationPrompt("1");
                                } catch (EncryptDecrypt.EncryptionException ex) {
                                    // A failure in the serial prompt is logged, and the sale row
                                    // stays added.
                                    Logger.getLogger(JframeQPItemsrans.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }

                        }
                        ((JFrameExchangeSale) parent).CalculateTotals();
                        ((JFrameExchangeSale) parent).setRefundFlags(true);
                        // After any exchange add, the totals, refund flags, items sold and
                        // promotion check are all updated in this order, and msaleORreturn is
                        // reset so that the next item defaults to a sale.
                        TransactionFactory.getInstance((JFrameExchangeSale) parent).setTotalItemSold();
                        ((JFrameExchangeSale) parent).promotionalChk(((JFrameExchangeSale) parent).getTransactionTable());
                        msaleORreturn = false;
                    }
                }// if correct itemCalculator value is entered ends
                // submitFlag is cleared on every path that passes the id check, whether a row was
                // added or the calculator was closed.
                parent.submitFlag = false;

                parent.setVisible(true);
                // Focus goes back to the parent frame type named by parentType; RefundVerified
                // uses the refund frame's focus.
                if (parentType != null && parentType.equalsIgnoreCase("NormalSale")) {
                    ((JFrameNormalSale) parent).setCustomFocus();
                } else if (parentType != null && parentType.equalsIgnoreCase("Refund")) {
                    ((JFrameRefund) parent).setCustomFocus();
                } else if (parentType != null && parentType.equalsIgnoreCase("RefundVerified")) {
                    ((JFrameRefund) parent).setCustomFocus();
                } else if (parentType != null && parentType.equalsIgnoreCase("jFrameExchangeSale")) {
                    ((JFrameExchangeSale) parent).setCustomFocus();
                }
            }

        } else {
            // Shown only when the item lookup returned null; the user must dismiss it before the
            // method continues.
            JOptionPane.showMessageDialog(this, "The item is not available for Sale/Refund.");

        }
        // Runs on every path except forced weighing, for an exchange sale or refund parent.
        if (parent instanceof JFrameExchangeSale) {
            // After an exchange-sale add, this runs a second time, following the call inside the
            // add branch.
            TransactionFactory.getInstance((JFrameExchangeSale) parent).setTotalItemSold();
        }

    }

    /**
     * Disposes the parent sale frame, whatever its type.
     */
    public void disposeParent() {
        // Called by loaRow when the session has timed out, before every tracked dialog is closed.
        parent.dispose();
    }

    /**
     * Static, so it closes the dialogs of every panel, not only this one. Passing true also closes
     * every JframeQPItemsrans window through that class's own disposeAllInstances.
     */
    public static void disposeAllInstances(boolean disposeChildren) {// dispose all windows except primary window
        // Each recorded dialog is disposed before the list is cleared, so a later call does not
        // see already disposed dialogs.
        for (JDialog obj : windowList) {
            obj.dispose();

        }
        windowList.clear();
        if (disposeChildren) {//if it is true then dispose the child windows as well
            JframeQPItemsrans.disposeAllInstances(true);
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The twelve buttons exist before loadForm runs, which sets their text, border and
        // background.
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

        // Each button's name is its slot number, matching the index its handler reads from the
        // arrays.
        jButton1.setName("1"); // NOI18N
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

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

        jButton7.setName("7"); // NOI18N
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });

        jButton8.setName("8"); // NOI18N
        jButton8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });

        jButton9.setName("9"); // NOI18N
        jButton9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton9ActionPerformed(evt);
            }
        });

        jButton10.setName("10"); // NOI18N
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

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, all twelve buttons share one resizable column; jButton1's 137-pixel
        // preferred width sets the column width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jButton12, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton11, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton10, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton9, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton8, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton7, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton6, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton5, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton4, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton3, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton2, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, the buttons stack from 1 to 12, each 34 pixels high with related gaps, and a
        // flexible gap at the top pushes the stack down.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton2, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton3, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton4, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton5, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton6, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton7, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton8, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton9, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton10, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton11, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton12, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Each handler passes its own button number and the values loadForm stored at that index; a
     * slot that no row filled passes nulls.
     */
    private void jButton8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton8ActionPerformed
        loadQuickPickItemPopup("8", venueId[8], storeId[8], classificationType[8], classification[8]);
    }//GEN-LAST:event_jButton8ActionPerformed

    /**
     * Button 1 reads index 1, since index 0 of the arrays is never filled.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        loadQuickPickItemPopup("1", venueId[1], storeId[1], classificationType[1], classification[1]);
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        loadQuickPickItemPopup("2", venueId[2], storeId[2], classificationType[2], classification[2]);
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        loadQuickPickItemPopup("3", venueId[3], storeId[3], classificationType[3], classification[3]);
    }//GEN-LAST:event_jButton3ActionPerformed

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        loadQuickPickItemPopup("4", venueId[4], storeId[4], classificationType[4], classification[4]);
    }//GEN-LAST:event_jButton4ActionPerformed

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        loadQuickPickItemPopup("5", venueId[5], storeId[5], classificationType[5], classification[5]);
    }//GEN-LAST:event_jButton5ActionPerformed

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        loadQuickPickItemPopup("6", venueId[6], storeId[6], classificationType[6], classification[6]);
    }//GEN-LAST:event_jButton6ActionPerformed

    private void jButton7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton7ActionPerformed
        loadQuickPickItemPopup("7", venueId[7], storeId[7], classificationType[7], classification[7]);
    }//GEN-LAST:event_jButton7ActionPerformed

    private void jButton9ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton9ActionPerformed
        loadQuickPickItemPopup("9", venueId[9], storeId[9], classificationType[9], classification[9]);
    }//GEN-LAST:event_jButton9ActionPerformed

    private void jButton10ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton10ActionPerformed
        loadQuickPickItemPopup("10", venueId[10], storeId[10], classificationType[10], classification[10]);
    }//GEN-LAST:event_jButton10ActionPerformed

    private void jButton11ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton11ActionPerformed
        loadQuickPickItemPopup("11", venueId[11], storeId[11], classificationType[11], classification[11]);
    }//GEN-LAST:event_jButton11ActionPerformed

    private void jButton12ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton12ActionPerformed
        // Button 12 reads index 12, the last entry of the 13-element arrays.
        loadQuickPickItemPopup("12", venueId[12], storeId[12], classificationType[12], classification[12]);
    }//GEN-LAST:event_jButton12ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    /**
     * The buttons are declared by the form editor and reached only through the generated setup and
     * loadForm.
     */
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
}
