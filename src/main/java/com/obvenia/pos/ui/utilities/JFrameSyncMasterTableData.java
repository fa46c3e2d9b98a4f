/*
 * Shows a full-screen Swing form where the user ticks groups of POS tables, picks a direction (Get
 * From CAS or Send to CAS) and starts a synchronization. initComponents builds two tabs of check
 * boxes plus the direction boxes and buttons. The direction boxes call toggle to clear and
 * disable, or to re-enable, a group of boxes that only the get direction uses. Synchronize checks
 * the session and runs synchronizeMasterTableData on a new thread. That method turns the ticks
 * into a comma-separated table list, then fetches tables from the server into the POS database,
 * zips local tables and pushes them to CAS, or runs the transaction data synchronizer.
 */
package com.obvenia.pos.ui.utilities;

import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.externalinterface.SyncMasterTables;
import com.obvenia.importexport.ImportExport;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.ProgressDisplay;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.menu.SystemAdminsCredentialsValidator;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CasPosTxnDataSynchronizer;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.sun.crypto.provider.SunJCE;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.security.Security;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The frame that contains the UI elements for synchronizing the database with the
 * server database.
 */
public class JFrameSyncMasterTableData extends JFrameParent implements TableModelListener, ItemListener{

	private static final long serialVersionUID = 7403123450372922758L;
	private JPanel jPanel1;
	private JButton jButtonBack;
	private JButton jButtonClear;
	private JButton jButtonSynchronize;
	private JButton jButtonLogo;
	private JTabbedPane jTabbedPane;
	private JPanel jPaymentPanel;
	private JPanel jPosPanel;
	private JPanel jInventoryPanel;
	private JPanel jTransCodePanel;
	private JPanel jCustomerPanel;
	private JCheckBox jCheckBoxPCC;
	private JCheckBox jCheckBoxAuthNet;
	private JCheckBox jCheckBoxSTS;
	private JCheckBox jCheckBoxTCC;
	private JCheckBox jCheckBoxWhiteList;
	private JCheckBox jCheckBoxBackup;
	private JCheckBox jCheckBoxMail;
	private JCheckBox jCheckBoxCashDrawer;
	private JCheckBox jCheckBoxBank;
	private JCheckBox jCheckBoxSpeedKeys;
	private JCheckBox jCheckBoxPackage;
	private JCheckBox jCheckBoxRelatedItem;
	private JCheckBox jCheckBoxCustCategory;
	private JCheckBox jCheckBoxUserRights;
	private JCheckBox jCheckBoxItem;
	private JCheckBox jCheckBoxDepartment;
	private JCheckBox jCheckBoxCategory;
	private JCheckBox jCheckBoxSubCategory;
	private JCheckBox jCheckBoxStyle;
	private JCheckBox jCheckBoxColor;
	private JCheckBox jCheckBoxSize;
	private JCheckBox jCheckBoxVendor;
	private JCheckBox jCheckBoxBrand;
	private JCheckBox jCheckBoxSeason;
	private JCheckBox jCheckBoxTaxCodes;
	private JCheckBox jCheckBoxDiscCodes;
	private JCheckBox jCheckBoxCouponCodes;
	private JCheckBox jCheckBoxRefundCodes;
	private JCheckBox jCheckBoxRoyaltyLevels;
	private JCheckBox jCheckBoxPriceBooks;
	private JCheckBox jCheckBoxPrepaidSetting;
	private JCheckBox jCheckBoxSerialPrompt;
	private JCheckBox jCheckBoxCustDetails;
	/**
	 * Frame to return to from Back. Only the two-argument constructor sets it.
	 * jButtonBackActionPerformed reads it, and so does the send-transaction path, so both need
	 * that constructor.
	 */
	JFrameParent parent = null;
	/**
	 * Compared in jButtonBackActionPerformed by calling equals on this field, so setFormName must
	 * have been called before Back is used.
	 */
	String FormName = null;
	private JButton jButtonSupport;
	private JCheckBox jCheckBoxGatewaySettings;
	private JCheckBox jCheckBoxGiftCardSettings;
	private JCheckBox jCheckBoxWhiteListInformation;
	private JCheckBox jCheckBoxBackupSettings;
	private JCheckBox jCheckBoxBankSettings;
	private JCheckBox jCheckBoxEmailSettings;
	private JCheckBox jCheckBoxConfigurationSettings;
	private JCheckBox jCheckBoxItemRecommendations;
	private JCheckBox jCheckBoxMasterItem;
	private JCheckBox jCheckBoxVendors;
	private JCheckBox jCheckBoxCoupons;
	private JCheckBox jCheckBoxDiscounts;
	private JCheckBox jCheckBoxPrepaidSettings;
	private JCheckBox jCheckBoxPriceBook;
	private JCheckBox jCheckBoxCustomerDetails;
	private JCheckBox jCheckBoxCustomerGroups;
	private JLabel jLabelPaymentSettings;
	private JLabel jLabelPosSettings;
	private JLabel jLabelInventory;
	private JLabel jLabelTransaction;
	private JLabel jLabelCustomer;
	/**
	 * Direction boxes. Their listeners untick the other one when one is ticked, so at most one is
	 * ticked at a time. synchronizeMasterTableData refuses to run when neither is ticked.
	 */
	private JCheckBox jCheckBoxsendToCAS;
	private JCheckBox jCheckBoxgetFromCAS;
	private JPanel jMasterTablePanel;
	private JPanel jTransactionalDataPanel;
	/**
	 * Sits on the Transactional Data tab. With Get it adds five postransactions tables and
	 * triggers deleteOtherPOSTransactions. With Send it runs CasPosTxnDataSynchronizer in place of
	 * the master table export.
	 */
	private JCheckBox jCheckBoxSyncTransactionData;
	private JLabel jLabelTransactionWarning;

	
	/**
	 * Builds the form without a parent frame, so parent stays null. Back and the send-transaction
	 * path both dereference parent, so they need the two-argument constructor.
	 */
	public JFrameSyncMasterTableData(java.awt.GraphicsDevice graphicsDevice) {
		initComponents();
		setWindowFull(graphicsDevice);
		// Components are created and laid out first. Then the window is sized to the given device.
		// Finally jPanel1 is wrapped with the background image and becomes the content pane.
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+ "/sync_master_back.png")));
	}

	
	/**
	 * Same setup as the one-argument constructor. It also stores the calling frame, so Back can
	 * show it again and the transaction progress window can be placed over it.
	 */
	public JFrameSyncMasterTableData(JFrameParent parentObj, java.awt.GraphicsDevice graphicsDevice) {
		initComponents();
		setWindowFull(graphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+ "/sync_master_back.png")));
		parent = parentObj;
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    private void initComponents() {
	    
	    // UIManager keys are global for the current look and feel. This value and the insets
	    // change below therefore also apply to tabbed panes created later elsewhere in the
	    // application.
	    UIManager.put("TabbedPane.contentOpaque", Boolean.FALSE); //to set the transparency of tabbedpane
	    
	    // Keeps the current top, bottom and right tab-area insets and sets the left one to 330
	    // pixels, which shifts the tab row to the right. The left value is fixed rather than
	    // added, so building the form again still gives 330, not 660.
	    Insets tabInset= UIManager.getInsets("TabbedPane.tabAreaInsets");
	    UIManager.put("TabbedPane.tabAreaInsets" ,new Insets(tabInset.top, 330, tabInset.bottom, tabInset.right));
	    
	    jPanel1 = new JPanel();
        jPaymentPanel=new JPanel();
        jPosPanel=new JPanel();
        jInventoryPanel=new JPanel();
        jTransCodePanel=new JPanel();
        jCustomerPanel=new JPanel();
		jButtonBack = new JButton();
        jButtonClear = new JButton();
        jButtonSynchronize = new JButton();
        jTabbedPane=new JTabbedPane();
        jCheckBoxPCC=new JCheckBox();
        jCheckBoxWhiteList=new JCheckBox();
        jCheckBoxAuthNet=new JCheckBox();
        jCheckBoxSTS=new JCheckBox();
        jCheckBoxTCC=new JCheckBox();
        jCheckBoxBackup =new JCheckBox();
        jCheckBoxMail=new JCheckBox();
        jCheckBoxCashDrawer =new JCheckBox();
        jCheckBoxBank=new JCheckBox();
        jCheckBoxSpeedKeys=new JCheckBox();
        jCheckBoxPackage=new JCheckBox();
        jCheckBoxRelatedItem =new JCheckBox();
        jCheckBoxCustCategory=new JCheckBox();
        jCheckBoxUserRights=new JCheckBox();
        jCheckBoxItem=new JCheckBox();
        jCheckBoxDepartment=new JCheckBox();
        jCheckBoxCategory=new JCheckBox();
        jCheckBoxSubCategory=new JCheckBox();
        jCheckBoxStyle=new JCheckBox();
        jCheckBoxColor=new JCheckBox();
        jCheckBoxSize=new JCheckBox();
        jCheckBoxVendor=new JCheckBox();
        jCheckBoxBrand=new JCheckBox();
        jCheckBoxSeason=new JCheckBox();
        jCheckBoxTaxCodes=new JCheckBox();
        jCheckBoxDiscCodes=new JCheckBox();
        jCheckBoxCouponCodes=new JCheckBox();
        jCheckBoxRefundCodes=new JCheckBox();
        jCheckBoxRoyaltyLevels=new JCheckBox();
        jCheckBoxPriceBooks=new JCheckBox();
        jCheckBoxPrepaidSetting=new JCheckBox();
        jCheckBoxSerialPrompt=new JCheckBox();
        jCheckBoxCustDetails=new JCheckBox();
        jButtonSupport = new JButton();
		jButtonLogo=new JButton();

		
		jCheckBoxGatewaySettings=new JCheckBox();
		jCheckBoxGiftCardSettings=new JCheckBox();
		jCheckBoxWhiteListInformation=new JCheckBox();
		jCheckBoxBackupSettings=new JCheckBox();
		jCheckBoxBankSettings=new JCheckBox();
		jCheckBoxEmailSettings=new JCheckBox();
		jCheckBoxConfigurationSettings=new JCheckBox();
		jCheckBoxItemRecommendations=new JCheckBox();
		jCheckBoxMasterItem=new JCheckBox();
		jCheckBoxVendors=new JCheckBox();
		jCheckBoxCoupons=new JCheckBox();
		jCheckBoxDiscounts=new JCheckBox();
		jCheckBoxPrepaidSettings=new JCheckBox();
		jCheckBoxPriceBook=new JCheckBox();
		jCheckBoxCustomerDetails=new JCheckBox();
		jCheckBoxCustomerGroups=new JCheckBox();
		jLabelCustomer=new JLabel("CUSTOMER");
		jLabelInventory=new JLabel("INVENTORY");
		jLabelPaymentSettings=new JLabel("PAYMENT SETTINGS");
		jLabelTransaction=new JLabel("TRANSACTIONS");
		jLabelPosSettings=new JLabel("POS SETTINGS");
		// The HTML text lets the label show the warning in red. It sits on the Transactional Data
		// tab beside the transaction sync box.
		jLabelTransactionWarning=new JLabel("<html><body> <font color='red'> Warning this may cause your data to be overwritten </font></body></html>");
		jCheckBoxSyncTransactionData=new JCheckBox();
		jCheckBoxsendToCAS=new JCheckBox();
		jCheckBoxgetFromCAS=new JCheckBox();
		
		jMasterTablePanel=new JPanel();
		 jTransactionalDataPanel=new JPanel();
        // Tabs sit at the bottom of the pane. Content opacity is turned off above and the pane
        // itself is non-opaque, so the background image shows through the tab content.
        jTabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
        jTabbedPane.setOpaque(false);

        // The window's close button does nothing. The form is left through Back, which shows the
        // parent again, or through the session-timeout paths that dispose it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Synchronize Master Table Data from CAS");
        setResizable(false);

        // Null layout: every component below is placed by explicit setBounds pixel values, so
        // moving one does not shift the others.
        jPanel1.setLayout(null);
        jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        // Master Table tab. Headings and check boxes form three columns at x=10, 320 and 620, each
        // row 30 pixels below the last; for example, Gift Card Settings is at y=70 and Whitelist
        // Information at y=100.
        addIt(jTabbedPane, "Master Table", jMasterTablePanel);
        
        jMasterTablePanel.setLayout(null); // for the master table panel
        jMasterTablePanel.add(jLabelPaymentSettings);
		jMasterTablePanel.setBounds(0,0,750,500);
		jMasterTablePanel.setBorder(null);
		jLabelPaymentSettings.setBounds(5,0,200,30);
		jLabelPaymentSettings.setFont(new Font("Arial", Font.BOLD, 18));
		
		jCheckBoxGatewaySettings.setFont(new Font("Arial", Font.BOLD, 14));
		jCheckBoxGatewaySettings.setText("Gateway Settings");
		jCheckBoxGatewaySettings.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jCheckBoxGatewaySettings.setMargin(new Insets(0,0,0,0));
		jMasterTablePanel.add(jCheckBoxGatewaySettings);
		jCheckBoxGatewaySettings.setBounds(10,40,200,30);
		jCheckBoxGatewaySettings.setContentAreaFilled(false);
		
		
		
		jCheckBoxGiftCardSettings.setFont(new Font("Arial", Font.BOLD, 14));
		jCheckBoxGiftCardSettings.setText("Gift Card Settings");
		jCheckBoxGiftCardSettings.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jCheckBoxGiftCardSettings.setMargin(new Insets(0,0,0,0));
		jMasterTablePanel.add(jCheckBoxGiftCardSettings);
		jCheckBoxGiftCardSettings.setBounds(10,70,200,30);
		jCheckBoxGiftCardSettings.setContentAreaFilled(false);
		jCheckBoxWhiteListInformation.setFont(new Font("Arial", Font.BOLD, 14));
		jCheckBoxWhiteListInformation.setText("Whitelist Information");
		jCheckBoxWhiteListInformation.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jCheckBoxWhiteListInformation.setMargin(new Insets(0,0,0,0));
		jMasterTablePanel.add(jCheckBoxWhiteListInformation);
		jCheckBoxWhiteListInformation.setBounds(10,100,200,30);
		jCheckBoxWhiteListInformation.setContentAreaFilled(false);

		
		jMasterTablePanel.add(jLabelPosSettings);
		jLabelPosSettings.setFont(new Font("Arial", Font.BOLD, 18));
		jLabelPosSettings.setBounds(10,150,200,30);
		
		jCheckBoxBackupSettings.setFont(new Font("Arial", Font.BOLD, 14));
		jCheckBoxBackupSettings.setText("Backup Settings");
		jCheckBoxBackupSettings.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jCheckBoxBackupSettings.setMargin(new Insets(0,0,0,0));
		jMasterTablePanel.add(jCheckBoxBackupSettings);
		jCheckBoxBackupSettings.setBounds(10,180,200,30);
		jCheckBoxBackupSettings.setContentAreaFilled(false);
		
		jCheckBoxBankSettings.setFont(new Font("Arial", Font.BOLD, 14));
		jCheckBoxBankSettings.setText("Bank Settings");
		jCheckBoxBankSettings.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jCheckBoxBankSettings.setMargin(new Insets(0,0,0,0));
		jMasterTablePanel.add(jCheckBoxBankSettings);
		jCheckBoxBankSettings.setBounds(10,210,200,30);
		jCheckBoxBankSettings.setContentAreaFilled(false);
		
		jCheckBoxEmailSettings.setFont(new Font("Arial", Font.BOLD, 14));
		jCheckBoxEmailSettings.setText("Email Information");
		jCheckBoxEmailSettings.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jCheckBoxEmailSettings.setMargin(new Insets(0,0,0,0));
		jMasterTablePanel.add(jCheckBoxEmailSettings);
		jCheckBoxEmailSettings.setBounds(10,240,200,30);
		jCheckBoxEmailSettings.setContentAreaFilled(false);
		
		jCheckBoxConfigurationSettings.setFont(new Font("Arial", Font.BOLD, 14));
		jCheckBoxConfigurationSettings.setText("Configurations");
		// When this box is ticked on the get path, the list entry is system_configuration; the
		// tooltip text is not used by synchronizeMasterTableData.
		jCheckBoxConfigurationSettings.setToolTipText("system_configurations");
		jCheckBoxConfigurationSettings.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jCheckBoxConfigurationSettings.setMargin(new Insets(0,0,0,0));
		jMasterTablePanel.add(jCheckBoxConfigurationSettings);
		jCheckBoxConfigurationSettings.setBounds(10,270,200,30);
		jCheckBoxConfigurationSettings.setContentAreaFilled(false);
		
		jMasterTablePanel.add(jLabelInventory);
		jLabelInventory.setFont(new Font("Arial", Font.BOLD, 18));
		jLabelInventory.setBounds(320,0,200,30);
	
		jCheckBoxItemRecommendations.setFont(new Font("Arial", Font.BOLD, 14));
		jCheckBoxItemRecommendations.setText("Item Recommendations");
		jCheckBoxItemRecommendations.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jCheckBoxItemRecommendations.setMargin(new Insets(0,0,0,0));
		jMasterTablePanel.add(jCheckBoxItemRecommendations);
		jCheckBoxItemRecommendations.setBounds(320,40,200,30);
		jCheckBoxItemRecommendations.setContentAreaFilled(false);
		
		jCheckBoxMasterItem.setFont(new Font("Arial", Font.BOLD, 14));
		jCheckBoxMasterItem.setText("Master Item");
		jCheckBoxMasterItem.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jCheckBoxMasterItem.setMargin(new Insets(0,0,0,0));
		jMasterTablePanel.add(jCheckBoxMasterItem);
		jCheckBoxMasterItem.setBounds(320,70,200,30);
		jCheckBoxMasterItem.setContentAreaFilled(false);
		
		jCheckBoxVendors.setFont(new Font("Arial", Font.BOLD, 14));
		jCheckBoxVendors.setText("Vendors");
		jCheckBoxVendors.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jCheckBoxVendors.setMargin(new Insets(0,0,0,0));
		jMasterTablePanel.add(jCheckBoxVendors);
		jCheckBoxVendors.setBounds(320,100,200,30);
		jCheckBoxVendors.setContentAreaFilled(false);
		
		jMasterTablePanel.add(jLabelTransaction);
		jLabelTransaction.setBounds(320,150,200,30);
		jLabelTransaction.setFont(new Font("Arial", Font.BOLD, 18));
		
		jCheckBoxCoupons.setFont(new Font("Arial", Font.BOLD, 14));
		jCheckBoxCoupons.setText("Coupons");
		jCheckBoxCoupons.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jCheckBoxCoupons.setMargin(new Insets(0,0,0,0));
		jMasterTablePanel.add(jCheckBoxCoupons);
		jCheckBoxCoupons.setBounds(320,180,200,30);
		jCheckBoxCoupons.setContentAreaFilled(false);
		
		jCheckBoxDiscounts.setFont(new Font("Arial", Font.BOLD, 14));
		jCheckBoxDiscounts.setText("Discounts");
		jCheckBoxDiscounts.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jCheckBoxDiscounts.setMargin(new Insets(0,0,0,0));
		jMasterTablePanel.add(jCheckBoxDiscounts);
		jCheckBoxDiscounts.setBounds(320,210,200,30);
		jCheckBoxDiscounts.setContentAreaFilled(false);
		
		jCheckBoxPrepaidSettings.setFont(new Font("Arial", Font.BOLD, 14));
		jCheckBoxPrepaidSettings.setText("Prepaid Settings");
		jCheckBoxPrepaidSettings.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jCheckBoxPrepaidSettings.setMargin(new Insets(0,0,0,0));
		jMasterTablePanel.add(jCheckBoxPrepaidSettings);
		jCheckBoxPrepaidSettings.setBounds(320,240,200,30);
		jCheckBoxPrepaidSettings.setContentAreaFilled(false);
		
		jCheckBoxPriceBook.setFont(new Font("Arial", Font.BOLD, 14));
		jCheckBoxPriceBook.setText("Price Book");
		jCheckBoxPriceBook.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jCheckBoxPriceBook.setMargin(new Insets(0,0,0,0));
		jMasterTablePanel.add(jCheckBoxPriceBook);
		jCheckBoxPriceBook.setBounds(320,270,200,30);
		jCheckBoxPriceBook.setContentAreaFilled(false);
		
		jMasterTablePanel.add(jLabelCustomer);
		jLabelCustomer.setBounds(620,0,150,30);
		jLabelCustomer.setFont(new Font("Arial", Font.BOLD, 18));
		
		jCheckBoxCustomerDetails.setFont(new Font("Arial", Font.BOLD, 14));
		jCheckBoxCustomerDetails.setText("Customer Details");
		jCheckBoxCustomerDetails.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jCheckBoxCustomerDetails.setMargin(new Insets(0,0,0,0));
		jMasterTablePanel.add(jCheckBoxCustomerDetails);
		jCheckBoxCustomerDetails.setBounds(620,40,150,30);
		jCheckBoxCustomerDetails.setContentAreaFilled(false);
		
		jCheckBoxCustomerGroups.setFont(new Font("Arial", Font.BOLD, 14));
		jCheckBoxCustomerGroups.setText("Customer Groups");
		jCheckBoxCustomerGroups.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jCheckBoxCustomerGroups.setMargin(new Insets(0,0,0,0));
		jMasterTablePanel.add(jCheckBoxCustomerGroups);
		jCheckBoxCustomerGroups.setBounds(620,70,150,30);
		jCheckBoxCustomerGroups.setContentAreaFilled(false);
		
		// Second tab. It holds only the transaction sync box and the warning label.
		// synchronizeMasterTableData reads that box to add transaction tables or to start the
		// transaction synchronizer.
		jTransactionalDataPanel.setLayout(null); // for the transactional data panel
		addIt(jTabbedPane, "Transactional Data", jTransactionalDataPanel);
	
		
		jCheckBoxSyncTransactionData.setFont(new Font("Arial", Font.BOLD, 20));
		jCheckBoxSyncTransactionData.setText("Sync My Transaction Data");
		jCheckBoxSyncTransactionData.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jCheckBoxSyncTransactionData.setMargin(new Insets(0,0,0,0));
		jTransactionalDataPanel.add(jCheckBoxSyncTransactionData);
		jCheckBoxSyncTransactionData.setBounds(320,70,300,30);
		
		jTransactionalDataPanel.add(jLabelTransactionWarning);
		jLabelTransactionWarning.setFont(new Font("Arial", Font.BOLD, 14));
		jLabelTransactionWarning.setBounds(300,0,1000,273);
		
		// the two direction check boxes exclude each other
		jCheckBoxgetFromCAS.setFont(new Font("Arial", Font.BOLD, 14));
		jCheckBoxgetFromCAS.setText("Get From CAS");
		jCheckBoxgetFromCAS.setOpaque(false);
		jCheckBoxgetFromCAS.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jCheckBoxgetFromCAS.setMargin(new Insets(0,30,0,0));
		jCheckBoxgetFromCAS.setContentAreaFilled(false);
		// Ticking Get unticks Send and re-enables the get-only boxes without clearing them.
		// Unticking Get does nothing, so the boxes keep their state. setSelected on the other box
		// does not fire its ActionListener, which is why toggle is called here directly.
		jCheckBoxgetFromCAS.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if(jCheckBoxgetFromCAS.isSelected()){
					jCheckBoxsendToCAS.setSelected(false);
					toggle(true,"Get_From_CAS");
				}
			}
		});
		// Direction boxes go on jPanel1 below the tabbed pane rather than on a tab, so they stay
		// visible whichever tab is showing.
		jPanel1.add(jCheckBoxgetFromCAS);
		jCheckBoxgetFromCAS.setBounds(600,630,260,30);
		
		jCheckBoxsendToCAS.setFont(new Font("Arial", Font.BOLD, 14));
		jCheckBoxsendToCAS.setText("Send to CAS");
		jCheckBoxsendToCAS.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jCheckBoxsendToCAS.setMargin(new Insets(0,30,0,0));
		jCheckBoxsendToCAS.setOpaque(false);
		jCheckBoxsendToCAS.setContentAreaFilled(false);
		// Ticking Send unticks Get, then clears and disables the get-only boxes. Unticking Send
		// clears them again but re-enables them. Both calls pass "Send_to_CAS", which toggle
		// matches case-insensitively against "send_to_cas".
		jCheckBoxsendToCAS.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if(jCheckBoxsendToCAS.isSelected()){
					jCheckBoxgetFromCAS.setSelected(false);
					toggle(false,"Send_to_CAS");
				}
				else{
					toggle(true,"Send_to_CAS");
				}
			}
		});
		jPanel1.add(jCheckBoxsendToCAS);
		jCheckBoxsendToCAS.setBounds(400,630,260,30);
		
		// The tabbed pane fills 800x380 pixels at (50,240) inside the 1024x768 panel. The
		// direction boxes and buttons sit below it, at y=630 and lower.
		jPanel1.add(jTabbedPane);
		jTabbedPane.setBounds(50,240,800,380);
		jTabbedPane.setOpaque(false);
		
		ImageIcon backIcon = new ImageIcon("res/images/back_but.png");
		jButtonBack.setIcon(backIcon);
		jButtonBack.setFont(new Font("Arial", Font.BOLD, 20));
		jButtonBack.setBorderPainted(false);
		jButtonBack.setContentAreaFilled(false);
		jButtonBack.setFocusPainted(false);
		// Back, Clear and Synchronize each delegate to a private handler below. When clicked,
		// those handlers run on the event thread; Synchronize hands the real work to a new thread.
		jButtonBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonBackActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonBack);
		jButtonBack.setBounds(898,650,97,87);
		
		ImageIcon clearIcon = new ImageIcon("res/images/clear_but.png");
		jButtonClear.setIcon(clearIcon);
		jButtonClear.setFont(new Font("Arial", Font.BOLD, 20));
		jButtonClear.setBorderPainted(false);
		jButtonClear.setContentAreaFilled(false);
		jButtonClear.setFocusPainted(false);
		jButtonClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonClearActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonClear);
		jButtonClear.setBounds(679,687,101,53);
		
		ImageIcon syncIcon = new ImageIcon("res/images/synchronize_but.png");
		jButtonSynchronize.setIcon(syncIcon);
		jButtonSynchronize.setFont(new Font("Arial", Font.BOLD, 20));
		jButtonSynchronize.setBorderPainted(false);
		jButtonSynchronize.setContentAreaFilled(false);
		jButtonSynchronize.setFocusPainted(false);
		jButtonSynchronize.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonSynchronizeActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonSynchronize);
		jButtonSynchronize.setBounds(790,687,101,53);
		
		ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
		if(logoIcon != null){
			jButtonLogo.setIcon(logoIcon);
		}
		jButtonLogo.setBorderPainted(false);
		jPanel1.add(jButtonLogo);
		jButtonLogo.setBounds(52,70,117,117);
		
		ImageIcon supportIcon = null;
		if(Miscellaneous.isLiveSupportAvailable()){
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		}
		else{
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		}
		jButtonSupport.setIcon(supportIcon);
		jButtonSupport.setFont(new Font("Arial", Font.BOLD, 18));
		jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		// The click handler acts only if Miscellaneous.isLiveSupportAvailable returns true at
		// click time, not at build time.
		jButtonSupport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonjButtonSupportActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonSupport);
		jButtonSupport.setBounds(50,585,79,80);
		
		jPanel1.setBounds(100,100,1024,768);
		// Passes the panel, this frame and graphicsDevice to FunctionKeySetting.setActions; which
		// key bindings result is decided there.
		FunctionKeySetting.setActions(jPanel1, this, graphicsDevice);
		
		try{
			// Adds a second logo button at the bottom-left, built from
			// Constants.IMAGE_RESOURCE_PATH plus COMPANY_LOGO. Any exception while building it is
			// logged at info level, and the form carries on without it.
			String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;
			if(alternateImageLocation != null && alternateImageLocation.trim().length() > 0){
				ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
				JButton logoLabel = new JButton();
				logoLabel.setIcon(logoIcon1);
				logoLabel.setBorderPainted(false);
				logoLabel.setVisible(true);
				jPanel1.add(logoLabel);
				logoLabel.setBounds(18,683,145,64);
				logoLabel.setContentAreaFilled(false);
			}
		}catch(Exception ex){
			Constants.logger.info(ex.getMessage(), ex);
		}
		// pack sizes the frame from its contents before the constructor calls setWindowFull.
		pack();
    }
    /**
     * Ticking the item box also ticks the department, category, subcategory, style, colour, size,
     * vendor, brand, season, tax, discount, coupon and royalty boxes. Unticking it leaves them as
     * they are.
     */
    private void jjCheckBoxItemMouseClicked(MouseEvent evt){	
    	
    	if(jCheckBoxItem.isSelected()){
    		jCheckBoxDepartment.setSelected(true);
    		jCheckBoxCategory.setSelected(true);
    		jCheckBoxSubCategory.setSelected(true);
    		jCheckBoxStyle.setSelected(true);
    		jCheckBoxColor.setSelected(true);
    		jCheckBoxSize.setSelected(true);
    		jCheckBoxVendor.setSelected(true);
    		jCheckBoxBrand.setSelected(true);
    		jCheckBoxSeason.setSelected(true);
    		jCheckBoxTaxCodes.setSelected(true);
    		jCheckBoxDiscCodes.setSelected(true);
    		jCheckBoxCouponCodes.setSelected(true);
    		jCheckBoxRoyaltyLevels.setSelected(true);
    	}
    }

   
    /**
     * Stores the name that jButtonBackActionPerformed compares with "JFrameMenuUtils"; both
     * branches there take the same steps.
     */
    public void setFormName(String formName) {
		FormName = formName;
	}
    
    /**
     * Tab titles are HTML: the text is placed in a 210-pixel-wide centred table at font size 14.
     * For example, addIt(tp, "Master Table", panel) gives a wide, large-print label. Tabs are
     * added in call order, so Master Table is index 0 and Transactional Data is index 1.
     */
    public void addIt(JTabbedPane tabbedPane, String text, JPanel tabbedPanel) {
        tabbedPane.addTab("<html><body><table width='210' align='center' valign='middle' >" +
                          "<font size='14'> " + text + " </font> </table></body></html>", tabbedPanel);
    }
	
    /**
     * Unticks the boxes on both tabs, the two direction boxes and the refund box, then calls
     * toggle(true, "Clear") to clear the get-only group and enable it. setSelected(false) on the
     * direction boxes fires none of their listeners, so without that call the group could stay
     * disabled after Send had been ticked. The sync thread also calls this with a null event after
     * some runs.
     */
    private void jButtonClearActionPerformed(ActionEvent evt) {
    	jCheckBoxGatewaySettings.setSelected(false);
    	jCheckBoxGiftCardSettings.setSelected(false);
    	jCheckBoxWhiteList.setSelected(false);
    	jCheckBoxBackupSettings.setSelected(false);
    	jCheckBoxWhiteListInformation.setSelected(false);
    	jCheckBoxBackup.setSelected(false);
    	jCheckBoxBankSettings.setSelected(false);
    	jCheckBoxEmailSettings.setSelected(false);
    	jCheckBoxConfigurationSettings.setSelected(false);
    	jCheckBoxItemRecommendations.setSelected(false);
    	jCheckBoxMasterItem.setSelected(false);
    	jCheckBoxVendors.setSelected(false);
    	jCheckBoxCoupons.setSelected(false);
		jCheckBoxDiscounts.setSelected(false);
    	jCheckBoxPriceBook.setSelected(false);
		jCheckBoxPrepaidSettings.setSelected(false);
		jCheckBoxCustomerDetails.setSelected(false);
    	jCheckBoxCustomerGroups.setSelected(false);
    	jCheckBoxsendToCAS.setSelected(false);
    	jCheckBoxgetFromCAS.setSelected(false);
    	jCheckBoxRefundCodes.setSelected(false);
    	jCheckBoxSyncTransactionData.setSelected(false);
    	this.toggle(true,"Clear");
	}

	/**
	 * The session is checked first. If it has timed out, the relogin screen is shown and this form
	 * is disposed without syncing. Otherwise each click starts a new thread running
	 * synchronizeMasterTableData, so that method's progress display and dialogs are driven from
	 * that thread.
	 */
	private void jButtonSynchronizeActionPerformed(ActionEvent evt) {
		
		if(!UserManagement.getInstance().sessionTimedout()){
			Runnable lSynchronizeMasterDataRunnable=new Runnable(){
	    		 public void run() {
	    			 synchronizeMasterTableData();
	    		 }
	    	   };
	    	   
			Thread lSynchronizeMasterDataThread=new Thread(lSynchronizeMasterDataRunnable);
			lSynchronizeMasterDataThread.start();
		}
		else{
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}	
		
	}
	
	/**
	 * Turns the ticked boxes into table names, each followed by a comma, then branches on
	 * direction. Get strips the last comma, sends server credentials and the list, and loads the
	 * returned path into POS tables. Send asks for confirmation, then either runs the transaction
	 * synchronizer or zips local tables and updates CAS. Names are appended without checking for
	 * repeats, so Master Item plus Vendors lists "vendor," twice.
	 */
	public void synchronizeMasterTableData(){
		
		StringBuffer lTableNames=new StringBuffer();
		boolean gettingfromcas=false;
		// Boxes without a direction test add their tables in both directions. Those tested against
		// jCheckBoxsendToCAS are the boxes toggle disables under Send, plus the transaction box,
		// so they only contribute when getting.
		if(jCheckBoxGatewaySettings.isSelected()){
			lTableNames.append("merchantpcchargesettings"+",");
			lTableNames.append("venuepcchargesettings"+",");
			lTableNames.append("storepcchargesettings"+",");
			lTableNames.append("authrizedotnetsettings"+",");
			lTableNames.append("authrizedotnetsettings_cards"+",");
		}
		if(jCheckBoxGiftCardSettings.isSelected()){
			lTableNames.append("stssettings"+",");
			lTableNames.append("tccsettings"+",");
		}
		if(jCheckBoxWhiteListInformation.isSelected() && !jCheckBoxsendToCAS.isSelected()){ //for data is coming from cas 
			lTableNames.append("whitelist"+",");
		}
		if(jCheckBoxBackupSettings.isSelected()){
			lTableNames.append("generalsettings"+",");
		}
		if(jCheckBoxEmailSettings.isSelected() && !jCheckBoxsendToCAS.isSelected()){
			lTableNames.append("emailsettings"+",");
		}
		if(jCheckBoxBankSettings.isSelected() && !jCheckBoxsendToCAS.isSelected()){
			lTableNames.append("cashdrawersettings"+",");
			lTableNames.append("generalsettings_bank"+",");
		}
		if(jCheckBoxConfigurationSettings.isSelected() && !jCheckBoxsendToCAS.isSelected()){
			lTableNames.append("system_configuration"+",");
		}
    	// This group shares generalsettings_packageitem and generalsettings_relateditemdetails
    	// with the package and related item boxes, so ticking both sets lists those names twice.
    	if(jCheckBoxItemRecommendations.isSelected()  && !jCheckBoxsendToCAS.isSelected()){
    		lTableNames.append("generalsettings_packageitem"+",");
    		lTableNames.append("generalsettings_relateditemdetails"+",");
    		lTableNames.append("generalsettings_relateditemrecommendations"+",");
    	}
    	if(jCheckBoxPackage.isSelected()){
    		lTableNames.append("generalsettings_packageitem"+",");
    	}
    	if(jCheckBoxRelatedItem.isSelected()){
    		lTableNames.append("generalsettings_relateditemdetails"+",");
    	}
    	
    	if(jCheckBoxCustCategory.isSelected()){
    		lTableNames.append("customer_category"+",");
    		lTableNames.append("customer_category_levels"+",");
    		lTableNames.append("accessrights_user"+",");
    	}
    	// Master Item adds seventeen tables, from item and department through quick pick, store
    	// balances and vendor. It has no direction test, so it is sent in both directions.
    	if(jCheckBoxMasterItem.isSelected()){
    		lTableNames.append("item"+",");
    		lTableNames.append("department"+",");
    		lTableNames.append("item_extended_info"+",");
    		lTableNames.append("category"+",");
    		lTableNames.append("subcategory"+",");
    		lTableNames.append("style"+",");
    		lTableNames.append("color"+",");
    		lTableNames.append("size"+",");
    		lTableNames.append("brand"+",");
    		lTableNames.append("season"+",");
    		lTableNames.append("serial_prompt_details"+",");
    		lTableNames.append("serial_prompt_fields"+",");
    		lTableNames.append("quickpick"+",");
    		lTableNames.append("quickpick_detail"+",");
    		lTableNames.append("quick_pick"+",");
    		lTableNames.append("storebalances"+",");
    		lTableNames.append("vendor"+",");
    	}
    	if(jCheckBoxVendors.isSelected()  && !jCheckBoxsendToCAS.isSelected()){
    		lTableNames.append("vendor"+",");
    	}
    	if(jCheckBoxTaxCodes.isSelected()){
    		lTableNames.append("taxtypes"+",");
    		lTableNames.append("taxtypes_override"+",");
    	}
    	if(jCheckBoxDiscounts.isSelected()  && !jCheckBoxsendToCAS.isSelected()){
    		lTableNames.append("discount"+",");
    		lTableNames.append("Disc_Promo"+",");
    		lTableNames.append("discount_entitlement"+",");
    		
    	}
    	if(jCheckBoxCoupons.isSelected()  && !jCheckBoxsendToCAS.isSelected()){
    		lTableNames.append("coupon"+",");
    		
    	}
    	if(jCheckBoxRefundCodes.isSelected()){
    		lTableNames.append("refundreasons"+",");
    	}
    	if(jCheckBoxRoyaltyLevels.isSelected()){
    		lTableNames.append("royalty"+",");
    		
    	}
    
        if(jCheckBoxPriceBook.isSelected() && !jCheckBoxsendToCAS.isSelected()){
        	lTableNames.append("pricebook"+",");
    		lTableNames.append("pricebook_discountdetails"+",");
    		lTableNames.append("pricebookdetails"+",");
    		lTableNames.append("pb_groupdetails"+",");
    	}
        if(jCheckBoxPrepaidSettings.isSelected() && !jCheckBoxsendToCAS.isSelected()){
    		lTableNames.append("prepaidsettings"+",");
    		lTableNames.append("fees"+",");
        }
        if(jCheckBoxSerialPrompt.isSelected()){
    		lTableNames.append("serial_prompt_details"+",");
			lTableNames.append("serial_prompt_fields"+",");
        }
        if(jCheckBoxItem.isSelected()){
    		lTableNames.append("item"+",");
    	}
        
		// Customer Details always adds customer. It adds customer_assignments only when the
		// customer category box is also ticked. Customer Groups adds customer_assignments too when
		// getting, so that name can appear twice.
		if(jCheckBoxCustomerDetails.isSelected()){
			if(jCheckBoxCustCategory.isSelected()){ //if customer category is selected
				lTableNames.append("customer"+",");
				lTableNames.append("customer_assignments"+",");
				
			}
			else{
				lTableNames.append("customer"+",");
			}
		}
        if(jCheckBoxCustomerGroups.isSelected()  && !jCheckBoxsendToCAS.isSelected()){
			lTableNames.append("customer_category"+",");
			lTableNames.append("customer_category_levels"+",");
			lTableNames.append("customer_assignments"+",");
       }
        // Besides adding the five transaction tables, this sets gettingfromcas.
        // deleteOtherPOSTransactions then runs for this register once the server returns a
        // non-blank path.
        if(jCheckBoxSyncTransactionData.isSelected()  && !jCheckBoxsendToCAS.isSelected()){
        	// for Transactional Data
        	lTableNames.append("postransactions"+",");
			lTableNames.append("postransactionsexchange"+",");
			lTableNames.append("postransactionsitemdetails"+",");
			lTableNames.append("postransactionspackageitemdetails"+",");
			lTableNames.append("postransactionssplittenderdetails"+",");
			gettingfromcas = true;
       }   
        
  		// The comma-terminated list is empty here when nothing applicable to the chosen direction
  		// is ticked.
  		String lTableParam=lTableNames.toString();
  		boolean flag = false;
		// With neither direction ticked, the user is prompted and nothing else happens.
		if(jCheckBoxgetFromCAS.isSelected() || jCheckBoxsendToCAS.isSelected())
			flag = true;
		else if(!jCheckBoxgetFromCAS.isSelected() && !jCheckBoxsendToCAS.isSelected()){
  			JOptionPane.showMessageDialog(this, "Please Select Synchronization Option");
  			return;
  		}
  		
        // With Send plus the transaction box and no tables, the empty list would fail the
        // non-empty check on the send path. Replacing it with "test" lets execution reach the
        // transaction branch. For example, only the transaction box and Send ticked turns "" into
        // "test", and the synchronizer runs.
        if(jCheckBoxSyncTransactionData.isSelected() && jCheckBoxsendToCAS.isSelected()){
        	if(lTableParam.trim().length() == 0){ // if no table is selected this will execute
        		lTableParam="test"; //dummy value
        	}
        	
        }
  		boolean lUpdated=false;
  		  // The get path runs only with a non-empty list. Get with nothing applicable ticked skips
  		  // both direction blocks and reaches the final prompt.
  		  if(jCheckBoxgetFromCAS.isSelected() && lTableParam.trim().length() >0){
  			ProgressDisplay.startInstanceWithBounds("Synchronize Master Tables", getBounds().x, getBounds().y);
  			ProgressDisplay.updateBar(2, "Collecting Table names for Synchronization");
			if(lTableParam != null && lTableParam.trim().length() > 0){
				
				// Drops the trailing comma: "stssettings,tccsettings," becomes
				// "stssettings,tccsettings".
				lTableParam=lTableParam.substring(0,lTableParam.length() -1);
				FileInputStream fis = null;
				Properties lProperties=Constants.posConnectionDetails;
				
				try{
					ExternalRequestProcessor lRequestProcessor=new ExternalRequestProcessor();
					UserManagement lUserManagement=UserManagement.getInstance();
					String serverDBLocation=null;
	 				String serverDBName=null;
	 				String serverDBUserName=null;
	 				String serverDBPassword=null;
	 				Constants.logger.debug("parsing system.properties for getting server information.");
					// Server location, database name and user name must be present and non-empty;
					// the password is not checked. When one is missing the user is told, and
					// because this return is inside the try, the finally below also runs and
					// reports a failed run.
					if(lProperties.getProperty("server.db.location")==null
						||lProperties.getProperty("server.db.location").length()==0
						||lProperties.getProperty("server.db.name")==null
						||lProperties.getProperty("server.db.name").length()==0
						||lProperties.getProperty("server.db.user.name")==null
						||lProperties.getProperty("server.db.user.name").length()==0
					 ){
						ProgressDisplay.updateBar(0, "Synchronization failed");
						JOptionPane.showMessageDialog(this,ConstantMessages.POS_NO_DATABASE_INFO);
						ProgressDisplay.endInstance();
						return;
					}
					 // When pos.code.active.key equals "yes" in any case after trimming, the
					 // SunJCE provider is registered and the name, user and password are decrypted
					 // through ConfigurationFactory. The location is used as stored. Any other
					 // value uses all four as stored.
					 if(lProperties.getProperty("pos.code.active.key")!= null && lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES")){ 
						 serverDBLocation=lProperties.getProperty("server.db.location");
						 serverDBName=lProperties.getProperty("server.db.name");
						 serverDBUserName=lProperties.getProperty("server.db.user.name");
						 serverDBPassword=lProperties.getProperty("server.db.user.password");
						 ProgressDisplay.updateBar(8, "Collecting information for connecting to the Server");
						 Security.addProvider(new SunJCE());
						 serverDBName=ConfigurationFactory.getInstance().decryptText(serverDBName);
						 serverDBUserName=ConfigurationFactory.getInstance().decryptText(serverDBUserName);
						 serverDBPassword=ConfigurationFactory.getInstance().decryptText(serverDBPassword);
					 }
					 else{
						serverDBLocation=lProperties.getProperty("server.db.location");
						serverDBName=lProperties.getProperty("server.db.name");
						serverDBUserName=lProperties.getProperty("server.db.user.name");
						serverDBPassword=lProperties.getProperty("server.db.user.password");
					 }
					
					if(fis!=null){
						fis.close();
						fis=null;
					}
					
					
					ProgressDisplay.updateBar(10,"Constructing the request for the server");
					
					// Positional request: 0 location, 1 database name, 2 user, 3 password, 4
					// merchant ID, 5 register ID, 6 comma-separated tables. Index 5 is reused
					// below for deleteOtherPOSTransactions.
					String[] lRequestData=new String[7];
					lRequestData[0]=serverDBLocation;
					lRequestData[1]=serverDBName;
					lRequestData[2]=serverDBUserName;
					lRequestData[3]=serverDBPassword;
					lRequestData[4]=lUserManagement.getMerchantID();
					lRequestData[5]=lUserManagement.getRegisterID();
					lRequestData[6]=lTableParam;
					
					Constants.logger.debug("fetching record from server");
					ProgressDisplay.updateBar(11,"Request created successfully");
					ProgressDisplay.updateBar(12,"Sending the Sync request to server");
					// A null or blank path leaves lUpdated false, so the finally reports failure.
					// Otherwise the result of updatePOSTables decides. deleteOtherPOSTransactions
					// is called with the register ID only when transaction data was requested.
					String lPath=lRequestProcessor.getMasterTableSyncStatus(lRequestData);
					ProgressDisplay.updateBar(80, "Receiveing resposnse from the server");
					ProgressDisplay.updateBar(81, "Resposnse received from the server");
					if(lPath != null && lPath.trim().length() > 0){
						ProgressDisplay.updateBar(85, "Updating the POS tables with Sync data");
						lUpdated=SyncMasterTables.updatePOSTables(lPath);
						if(gettingfromcas){
							SyncMasterTables.deleteOtherPOSTransactions(lRequestData[5]);
						}
						}
					
					
					}catch(Exception lExp){
						lExp.printStackTrace();
					}finally{
						// Runs on every exit from the try. Success shows the completion dialog and
						// closes the progress display. Failure shows the error dialog, clears the
						// selections and opens SystemAdminsCredentialsValidator always on top.
						try{
							if(fis!=null){
								fis.close();
								fis=null;
							}
							if(lUpdated){
								ProgressDisplay.updateBar(100, "Synchronization is successfully completed");
								JOptionPane.showMessageDialog(this, "Synchronization has been completed.","[POS System] Information ", JOptionPane.INFORMATION_MESSAGE);
								ProgressDisplay.endInstance();
								return;
							}else{
								ProgressDisplay.updateBar(0, "Synchronization failed");
								JOptionPane.showMessageDialog(this, "An error has occurred during the synchronization process.","[POS System] Error ", JOptionPane.ERROR_MESSAGE);
								ProgressDisplay.endInstance();
								jButtonClearActionPerformed(null);
								SystemAdminsCredentialsValidator adminsCredentialsValidator=new SystemAdminsCredentialsValidator();
								 adminsCredentialsValidator.setResizable(false);
								 adminsCredentialsValidator.setAlwaysOnTop(true);
								 adminsCredentialsValidator.setVisible(true);
							}
						}catch(Exception lExp){
							ProgressDisplay.updateBar(0, "Synchronization failed");
							ProgressDisplay.endInstance();
							lExp.printStackTrace();
						}
					}
				return;
			}else{
				ProgressDisplay.updateBar(0, "No tables selected");
				ProgressDisplay.endInstance();
				JOptionPane.showMessageDialog(this, "Please select at least one table for the sync process!!");
				return;
			}
		}
		if(jCheckBoxsendToCAS.isSelected() && lTableParam.trim().length() > 0){
			// for the check box in question if user want to continue or exit
			int confimation= JOptionPane.showConfirmDialog(this, "Caution: Please confirm that you want to proceed with this sync transaction, as it cannot be reversed", "[POS]System", JOptionPane.OK_CANCEL_OPTION);
			if(confimation == JOptionPane.OK_OPTION){
				
		    // With the transaction box ticked, the send path only runs
		    // CasPosTxnDataSynchronizer.syncWithProgressBar and returns, so master table boxes
		    // ticked alongside are not exported in this run. The progress window is placed at the
		    // parent's position, so parent must be set.
		    if(jCheckBoxSyncTransactionData.isSelected()){
        		ProgressDisplay.startInstanceWithBounds("Transcation Data Synchronization", parent.getBounds().x, parent.getBounds().y);
        		try{
        			CasPosTxnDataSynchronizer.syncWithProgressBar();
        		}catch(Exception exp){
        			Constants.logger.error(exp.getMessage(), exp);
        			ProgressDisplay.updateBar(0, "Transaction data synchronization Failed due to some Exception");
        			ProgressDisplay.endInstance();
        			return;
        		}
        		ProgressDisplay.updateBar(100, "Transaction data synchronization done successfully");
        		JOptionPane.showMessageDialog(this, "On Demand Data Synchronization completed successfully", "[POS System] Information ", JOptionPane.INFORMATION_MESSAGE);
        		ProgressDisplay.endInstance();
        		jButtonClearActionPerformed(null);
        		if(lTableParam.equals("test")){
        			lTableParam=null;
				}
				return;
		    }
					// Master table export: local database settings are read, makeZipPOSData packs
					// the listed tables from the POS database under the "Tables" destination, and
					// the resulting path is passed to updateCASTables.
					if(lTableParam != null && lTableParam.trim().length() > 0){
						ProgressDisplay.startInstanceWithBounds("Synchronize Master Tables", getBounds().x, getBounds().y);
						ProgressDisplay.updateBar(2, "Collecting Table names for Synchronization");
						try{
							// removing one comma symbol from the end
							lTableParam=lTableParam.substring(0,lTableParam.length() -1);
							ImportExport ie = new ImportExport();
							UserManagement  lUserManagement=UserManagement.getInstance();
							String localDBLocation = null;
				 			String username = null;
				 			String password = null;
				 			String database = null;
				 			String merchantId = null;
				 			String registerId = null;
				 			String destinationPath = "Tables";
				 			merchantId = lUserManagement.getMerchantID();
				 			registerId = lUserManagement.getRegisterID();
							Properties lProperties=Constants.posConnectionDetails;
							Constants.logger.debug("parsing system.properties for getting server information.");
							// Local db.location, db.name and db.user.name must be non-empty.
							// Otherwise the user is told, and the finally below also reports a
							// failure.
							if(lProperties.getProperty("db.location") == null
									|| lProperties.getProperty("db.location").length() == 0
									|| lProperties.getProperty("db.name") == null
									|| lProperties.getProperty("db.name").length() == 0
									|| lProperties.getProperty("db.user.name") == null
									|| lProperties.getProperty("db.user.name").length() == 0
							){
								
								ProgressDisplay.updateBar(0, "Synchronization failed");
								JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATABASE_INFO);
								ProgressDisplay.endInstance();
								return;
							}
							
							// Only the user name and password are decrypted here. The database
							// name and location are used as stored, unlike the server settings on
							// the get path, where the name is decrypted too.
							if(lProperties.getProperty("pos.code.active.key")!= null && lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES")){ //are the database credentials encrypted or not
								
								localDBLocation = lProperties.getProperty("db.location");
								database = lProperties.getProperty("db.name");
								username = lProperties.getProperty("db.user.name");
								password = lProperties.getProperty("db.user.password");
								ProgressDisplay.updateBar(8, "Collecting information for connecting to the Server");
								Security.addProvider(new SunJCE());
								username = ConfigurationFactory.getInstance().decryptText(username);
								password = ConfigurationFactory.getInstance().decryptText(password);
							}
							else{
								
								localDBLocation = lProperties.getProperty("db.location");
								database = lProperties.getProperty("db.name");
								username = lProperties.getProperty("db.user.name");
								password = lProperties.getProperty("db.user.password");
							}
							
							ProgressDisplay.updateBar(10, "Initiating import data from POS");
							String lPath = ie.makeZipPOSData(lTableParam,localDBLocation, username, password, database, merchantId, registerId,destinationPath);
							ProgressDisplay.updateBar(50, "Successfully imported data From POS");
							ProgressDisplay.updateBar(60, "Initiation export data to CAS");
	                		ProgressDisplay.updateBar(70, "Updating the CAS tables with Sync data");
	    					lUpdated=SyncMasterTables.updateCASTables(lPath);
	    					
						}catch (Exception ex) {
							ProgressDisplay.updateBar(0, "Synchronization failed");
							ProgressDisplay.endInstance();
						}finally{
							
							if(lUpdated){
								ProgressDisplay.updateBar(100, "Synchronization is successfully completed");
								JOptionPane.showMessageDialog(this, "Synchronization has been completed.","[POS System] Information ", JOptionPane.INFORMATION_MESSAGE);
								ProgressDisplay.endInstance();
							}else{
								ProgressDisplay.updateBar(0, "Synchronization failed");
								JOptionPane.showMessageDialog(this, "An error has occurred during the synchronization process.","[POS System] Error ", JOptionPane.ERROR_MESSAGE);
								ProgressDisplay.endInstance();
							}
							return;
						}
				 		
				}else{
					if(lTableParam != null && lTableParam.trim().length() == 0){
					
					JOptionPane.showMessageDialog(this, "Please select at least one table for the sync process!!");
					return;
					}
					if(jCheckBoxSyncTransactionData.isSelected()  && !jCheckBoxsendToCAS.isSelected()){
						ProgressDisplay.updateBar(0, "No tables selected");
						ProgressDisplay.endInstance();
						JOptionPane.showMessageDialog(this, "Please select at least one table for the sync process!!");
						return;
			       }			
				}  
			}
			else{
				this.jButtonBackActionPerformed(null);
			}
		}
		else{
			JOptionPane.showMessageDialog(this, "Please select at least one table for the sync process!!");
			return;
		}
	}
    /**
     * With a live session, resets parent.submitFlag, shows and re-maximizes the parent on
     * graphicsDevice, and disposes this form. Both FormName branches take the same steps. A
     * timed-out session opens the relogin screen instead. parent and FormName must both be set.
     */
    private void jButtonBackActionPerformed(ActionEvent evt) {
        if(!UserManagement.getInstance().sessionTimedout()) {
        	if(FormName.equals("JFrameMenuUtils")){
	        	parent.submitFlag = false;
	            parent.setVisible(true);
	            parent.setWindowFull(graphicsDevice);
	            dispose();
        	}
        	else{
	            parent.submitFlag = false;
	            parent.setVisible(true);
	            parent.setWindowFull(graphicsDevice);
	            dispose();
	        }
		}
		else {
			UserManagement.getInstance().reLoginScreen();
      	 	dispose();
		}	
		

	}

    /**
     * Acts only when live support is available at click time. Always-on-top is turned off for this
     * frame before SupportTypeSelection is created, and nothing here turns it back on.
     */
    private void jButtonjButtonSupportActionPerformed(ActionEvent evt){
        if(Miscellaneous.isLiveSupportAvailable()){
        	setAlwaysOnTop(false);
        	new SupportTypeSelection();
        }
    }

  
    /**
     * Empty body, so table model events have no effect on this form.
     */
    public void tableChanged(TableModelEvent evt) {
    	
    }
    

	/**
	 * Empty body, so item events have no effect; the direction boxes react through their
	 * ActionListeners instead.
	 */
	public void itemStateChanged(ItemEvent evt) {
		
	}

	/**
	 * status enables (true) or disables (false) the eleven get-only boxes. For "send_to_cas" or
	 * "clear", compared ignoring case, they are unticked first. Any other label, such as
	 * "Get_From_CAS", only changes the enabled state and keeps the ticks. For example, ticking
	 * Send calls toggle(false, "Send_to_CAS"), which unticks and greys out Vendors.
	 */
	public void toggle(boolean status, String send_or_get_from_cas){
		if(send_or_get_from_cas.equalsIgnoreCase("send_to_cas") || send_or_get_from_cas.equalsIgnoreCase("clear")){
			jCheckBoxWhiteListInformation.setSelected(false);
	    	jCheckBoxEmailSettings.setSelected(false);
	    	jCheckBoxConfigurationSettings.setSelected(false);
	    	jCheckBoxBankSettings.setSelected(false);
	    	jCheckBoxItemRecommendations.setSelected(false);
	    	jCheckBoxVendors.setSelected(false);
	    	jCheckBoxCoupons.setSelected(false);
			jCheckBoxDiscounts.setSelected(false);
	    	jCheckBoxPriceBook.setSelected(false);
			jCheckBoxPrepaidSettings.setSelected(false);
	    	jCheckBoxCustomerGroups.setSelected(false);
		}
		jCheckBoxWhiteListInformation.setEnabled(status);
    	jCheckBoxEmailSettings.setEnabled(status);
    	jCheckBoxConfigurationSettings.setEnabled(status);
    	jCheckBoxBankSettings.setEnabled(status);
    	jCheckBoxItemRecommendations.setEnabled(status);
    	jCheckBoxVendors.setEnabled(status);
    	jCheckBoxCoupons.setEnabled(status);
    	jCheckBoxDiscounts.setEnabled(status);
    	jCheckBoxPriceBook.setEnabled(status);
    	jCheckBoxPrepaidSettings.setEnabled(status);
    	jCheckBoxCustomerGroups.setEnabled(status);
	}
	
}
