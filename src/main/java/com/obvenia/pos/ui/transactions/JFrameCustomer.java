/*
 * Runs the point-of-sale screen for adding, finding and editing customers. initComponents builds a
 * General tab of contact fields and a Groups tab that moves static groups between an available
 * list and a chosen list, tracked in htstatic and htstaticSelecttedgp. Save validates the fields
 * into the shared Customer cObj, calls add or update, then hands control back to the opener held
 * in parent, routed by its class name or FormName. Search turns the filled fields into SQL, tries
 * the local database, a remote request and a POS fallback, then opens JFrameCustomerLookup. The
 * public Set methods fill the form and group lists from row data, and preventReSubmit uses
 * submitFlag to block repeat submits.
 */
package com.obvenia.pos.ui.transactions;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.transactions.Customer;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import java.awt.GraphicsDevice;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.utilities.Miscellaneous;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import java.awt.event.ActionEvent;
import com.obvenia.pos.databasehandler.CustomerTableHandler;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.pos.ui.pccharge.JFrameCheckSale;
import com.obvenia.pos.ui.pccharge.JFrameCreditCardSale;
import com.obvenia.pos.ui.pccharge.JFrameDebitCardSale;
import com.obvenia.pos.ui.pccharge.JFrameGiftCardSale;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import java.util.Enumeration;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import com.obvenia.communication.BulkDBOperations;
import com.obvenia.communication.Communicator;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import java.util.HashMap;
import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.utilities.EncryptDecrypt;
import java.security.Security;
import java.util.Properties;
import java.awt.event.KeyEvent;
import com.obvenia.pos.configuration.SupportTypeSelection;
/**
 * Customer entry screen. Every container uses absolute positioning on a fixed 1024x768 panel, so
 * moving any control means editing its setBounds numbers by hand. The form the user sees is the
 * two tabs added near the end of initComponents, General and Groups.
 * <p>
 * Customer form. The save handling validates the entered fields, checks
 * linked customers and loyalty enrolment, persists the record, and then
 * returns focus to the form that opened this one.
 */
public class JFrameCustomer extends JFrameParent {

	/**
	 * Background check for swiped card data in the first-name field.
	 * jTextFieldFirstNameCaretUpdate starts one of these on every caret change, so a burst of
	 * typed or swiped characters starts one worker per change. Each worker sleeps, reads the
	 * field, and acts only when the text still looks like card data. The parsed details are then
	 * written back through setCustomerCardInfromation.
	 */
	private class ThreadCustomer extends Thread {

		JFrameCustomer frame = null;
		int count = 0;

		private ThreadCustomer(JFrameCustomer aThis) {
			frame = aThis;
		}

		public void run() {
			try {

				// The two-second sleep comes before the read, so the check sees the field as it
				// stands after any input that arrived during the pause, not the partial text that
				// fired the caret event. An interruption during the sleep ends up in the catch
				// below.
				Thread.sleep(2000);
				// Each worker reads the field into its own variable, so workers started together
				// do not overwrite each other's card data.
				String strTmpCutomer = jTextFieldFirstName.getText();
				// swiped card data is framed by the '%' and '?' sentinels
				if (strTmpCutomer.contains("%") && strTmpCutomer.contains("?")) {
					// getCustomerDetailsFromCard turns the raw card text into a list that
					// setCustomerCardInfromation reads by position 0 to 6, so the list must hold
					// at least seven entries. invokeAndWait blocks this worker until the event
					// thread has filled the form. An exception thrown there comes back wrapped and
					// lands in the catch below.
					List<String> listCustomerDetails = ConfigurationFactory.getInstance().getCustomerDetailsFromCard(strTmpCutomer);
					// The form is filled on the event thread, as Swing requires.
					SwingUtilities.invokeAndWait(() -> setCustomerCardInfromation(listCustomerDetails));
				}
			} catch (Exception ex) {
				// Any failure, whether during the sleep, the parsing or the form update, is only
				// logged. The field keeps whatever text it had and no message is shown.
				_logger.error("Exception in Add Customer " + ex);

			}
		}
	}

	/**
	 * jScrollPane holds the available static groups. The loader methods assign new scroll panes to
	 * both fields, but only the instance held when initComponents adds it to jGroupPanel is on
	 * screen. A later reassignment changes the field without changing the display.
	 */
	private JScrollPane jScrollPane,jScrollPaneAllFreLavel;
	/**
	 * Models behind the Groups tab lists. jListModel holds the available static groups and
	 * jListModelSelectesStGrp the chosen ones, and moving a group removes it from one and adds it
	 * to the other. The two-argument constructor creates all six before initComponents runs,
	 * because loadFreqCombo, called from there, appends to jListModelAllFrequencyLavel.
	 */
	private DefaultListModel jListModel,jListModelSelectesStGrp ,jListModelFrequencyLavel,
	jListModelTransactionFrequencyLavel,jListModelGrossMarginFrequencyLavel,jListModelAllFrequencyLavel;
	private static final long serialVersionUID = 7403716010372922736L;
	/**
	 * The frame that opened this one. Save and Back make it visible again, reset its submitFlag
	 * and then pick a cast by its class name, so it must be set before either button is used. Only
	 * the two-argument constructor sets it.
	 */
	JFrameParent parent = null;

    /**
     * True from its declaration and read only in initComponents, where it decides whether the
     * Clear button gets its default bounds.
     */
    boolean mCheck=true;
	JFrameKeyboard jFrameKeyboard = null;
	JFrameNumberPad jFrameNumberPad=null;
	/**
	 * The record that Save fills field by field and then persists through add or update. Only the
	 * two-argument constructor creates it. Save overwrites fields one at a time and returns at the
	 * first failed check, so values from an earlier failed save stay in it until overwritten.
	 */
	Customer cObj = null;
	/**
	 * Name of the opening form, set through setFormName. When the parent is one of the payment
	 * screens, Save and Back overwrite it with the parent's class name. They then compare it
	 * case-insensitively to choose how to hand control back.
	 */
	String FormName = null;
	private DefaultComboBoxModel jComboModel1,model;
	private JList mJList;
	/**
	 * htFrequecy maps a frequency name to its {id, name} row and is recreated on each
	 * loadFreqCombo call; loadStaticGroup also writes static group rows into it. htstatic maps an
	 * available static group's displayed name to its row, and htstaticSelecttedgp does the same
	 * for chosen groups. Save takes element 0 of a chosen row as the group id. htFreQuencyLabel
	 * maps a frequency level id to its row.
	 */
	Hashtable htFrequecy = null,htstatic = null,htstaticSelecttedgp = new Hashtable();Hashtable htFreQuencyLabel = new Hashtable();
	/**
	 * Fields on the opening exchange sale screen, supplied by sendTextFieldCustomerReference.
	 * After a successful save, and only when flagSetValueToExchangeSale is true, the saved
	 * customer's name goes into jtextFieldObject and the customer number into jtextFieldObjectID.
	 */
	private JTextField jtextFieldObject = null;
	private JTextField jtextFieldObjectID = null;
	private boolean flagSetValueToExchangeSale = false;
	/**
	 * Linked customer ids are held apart from jTextLinkCustid1 and jTextLinkCustid2, because
	 * SetCustomerData puts linked customer names into those fields and the ids here. Save
	 * validates and stores these ids, not the field text.
	 */
	private String linkedCustomerId1 = null;
	
	public String getLinkedCustomerId1() {
		return linkedCustomerId1;
	}

	public void setLinkedCustomerId1(String linkedCustomerId1) {
		this.linkedCustomerId1 = linkedCustomerId1;
	}

	public String getLinkedCustomerId2() {
		return linkedCustomerId2;
	}

	public void setLinkedCustomerId2(String linkedCustomerId2) {
		this.linkedCustomerId2 = linkedCustomerId2;
	}

	private String linkedCustomerId2 = null;

	private Store storeObj = null;
	/**
	 * Set by Search and cleared by Clear. While true, Save does not reject a manually entered
	 * customer number that already exists, so a record brought back from a search can be saved
	 * under its own number.
	 */
	private boolean onClickSearchButtonFlag = false;
	/**
	 * Records that the user answered yes to the loyalty enrolment prompt during Save. It is passed
	 * to updateLoyalityandPosTransactionDetails, where it is one of the conditions for writing
	 * loyalty points. Clear resets it.
	 */
	private boolean loyalityEnableByUser = false;	
	/**
	 * Email of the customer loaded by SetCustomerData. Save skips the duplicate-email check when
	 * the entered address equals this one ignoring case, so an existing customer is not rejected
	 * for keeping its own address. Clear resets it to empty.
	 */
	private String customerEmail= "";
	
	/**
	 * The most recently started card-check worker. Starting a new one only replaces this
	 * reference; earlier workers keep running until their own check finishes.
	 */
	ThreadCustomer cThread = null;
	
	public static final Logger _logger = LoggerFactory.getLogger(JFrameCustomer.class);

	private JButton jButtonSupport;
	private ButtonGroup buttonGroup;
	private JButton jButtonClear;
	private JButton jButtonBack;
	private JButton jButtonLogo;
	private JButton jButtonSave;
	private JButton jButtonSearch;
	private JButton jButtonShowTransaction;

    // Variables declaration - do not modify
    private JButton jButtonCustomerSearch1;
	private JButton jButtonCustomerSearch2;
	private JButton jButtonmMoveForward;
	private JButton jButtonMoveBackward;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JLabel jLabelCusType;
	private JLabel jLindCustId1Label;
	private JLabel jLindCustId2Label;
	private JLabel jCusttypeLabel;
	private JLabel jLabelSale;
	private JLabel jCustGruopLabel;
	private JLabel jLabelCustomerNumber;
	private JLabel jLabelDLNum;
	private JLabel jLabelMode;
	private JLabel jLabelCustomerType;
	private JLabel jLabelMobileNo;
	private JLabel jLabelBirthDate;
	private JLabel jLabelAnverdate;
	private JLabel jLabelSpousename;
	private JLabel jLabelSpouseBdate;
	private JLabel jDateFormatLabel1;
	private JLabel jDateFormatLabe2;
	private JLabel jDateFormatLabel3;
	private JLabel jLabelSelectedGroup;
	private JLabel jLabelDeSelectedGroup;
	private JLabel jCustStaticLabel;
	private JLabel jLabelGoGreen;
	private JLabel jLabelFrequencyLavel;
	private JLabel jLabelGorssMargin;
	private JPanel jPanelCustomer;
	private JLabel jLabelComment;
	private JTextField jTextCustomerNumber;
	private JTextField jTextDLNumber;
	private JTextField jTextFieldFirstName;
	private JTextField jTextLastName;
	private JTextField jTextAddress;
	private JTextField jTextCountry;
	private JTextField jTextEmail;
	private JTextField jTextPhone;
	private JTextField jTextState;
	private JTextField jTextCity;
	private JTextField jTextZipCode;
	private JTextField jTextLinkCustid1;
	private JTextField jTextLinkCustid2;
	private JTextField jTextMobileNo;
	private JTextField jTextBirthDate;
	private JTextField jTextAnverDate;
	private JTextField jTextSpouseName;
	private JTextField jTextSpousedate;
	private JList jTextCustGroup;
	private JList jTextStaticSelectedGroup;
	private JList jTextFrequencyLavelGroup;
	private JList jTextAllFrequencyLavelGroup;
	private JList jListTransactionFrequencyLavelGroup;
	private JList jListGrossMarginFrequencyLavelGroup;
	private JCheckBox jAutoGenCheckBox;
	private JCheckBox jGoGreenCheckBox;
	private JCheckBox jCustomerType;


	/** Creates new form JFrameCustomer */
	public JFrameCustomer(GraphicsDevice graphicsDevice) {
		// This constructor leaves parent, cObj, the keypads and the list models as declared; only
		// the two-argument constructor creates them. initComponents must run first, because the
		// lines after it use jPanelCustomer and jTextFieldFirstName, which it creates.
		initComponents();
		setWindowFull(graphicsDevice);	
		// Replaces the content pane with a wrapper that paints the background image behind
		// jPanelCustomer. This must follow initComponents, which creates the panel and sets its
		// bounds.
		setContentPane(wrapInBackgroundImage(jPanelCustomer, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+ "/pos_giftcardinq_back.png")));
		jTextFieldFirstName.requestFocus();
		formLoad();
		
	}

	public void setFormName(String formName){
		this.FormName = formName;
	}

	@SuppressWarnings({ "unused", "unchecked" })
	public JFrameCustomer(JFrameParent parentObj,GraphicsDevice graphicsDevice){
		parent = parentObj;
		jListModel = new DefaultListModel();
		jListModelSelectesStGrp = new DefaultListModel();
		jListModelFrequencyLavel = new DefaultListModel();
		jListModelAllFrequencyLavel = new DefaultListModel();
		jListModelTransactionFrequencyLavel = new DefaultListModel();
		jListModelGrossMarginFrequencyLavel = new DefaultListModel();
		initComponents();
		setWindowFull(graphicsDevice);
       	setContentPane(wrapInBackgroundImage(jPanelCustomer, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+ "/pos_giftcardinq_back.png")));
		// Both keypads are owned by this form. setKeyPadData and setNumberPadData show them, so
		// the field click handlers only work once these two lines have run.
		jFrameKeyboard = new JFrameKeyboard(this);
		jFrameNumberPad=new JFrameNumberPad(this);
		cObj = new Customer();
		formLoad();

		// Clears the first-name field and, after a 50 ms pause on a separate thread, asks for
		// focus there. The focus request therefore comes after the constructor has returned and
		// the caller has had the chance to show the frame.
		Thread t = new Thread(new Runnable() {
			public void run() {
				try 
				{
					jTextFieldFirstName.setText("");
					{
						Thread.sleep(50);
						jTextFieldFirstName.requestFocus();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
		});
		t.start();
	
	}
	
	public void formLoad(){
		jAutoGenCheckBox.setSelected(true);
		jTextCustomerNumber.setEnabled(false);
		loadStaticGroup();
	}
	
	/**
	 * Called by the exchange sale screen with its customer name field, its customer id field and
	 * whether Save should write the saved customer back into them. With lFlag false the two fields
	 * are kept, but Save leaves them untouched.
	 */
	public void sendTextFieldCustomerReference(JTextField jTextFieldCust, JTextField jTextFieldCustID, boolean lFlag){
		jtextFieldObject = jTextFieldCust;
		jtextFieldObjectID = jTextFieldCustID;
		flagSetValueToExchangeSale = lFlag;			
	}

	
	/**
	 * Loads frequency rows, each {id, name}, recreates htFrequecy keyed by name and appends each
	 * name to jListModelAllFrequencyLavel. It returns the names in query order, or a one-element
	 * array holding a blank when the query gives nothing, so a JList built from the result always
	 * has one entry. Example: rows [3, Weekly] and [5, Monthly] return [Weekly, Monthly], and
	 * htFrequecy maps Weekly to [3, Weekly]. A repeated name keeps the last row in the table but
	 * appears twice in the array.
	 */
	public String[] loadFreqCombo(){
		 htFrequecy = new Hashtable();
		String[] lData =null;
		String[] lTemp = {" "};
		String Id = null;
		String name = null;
		String[] Value,data;
		Customer lCustomer = new Customer();
		Iterator it;
		ArrayList lAllFreqDatalist =  lCustomer.getFrequecy();
		mJList  = new JList();
		if(lAllFreqDatalist != null ){
			int lcount = 0;
			lData = new String[lAllFreqDatalist.size()];
			it = lAllFreqDatalist.iterator();
			while(it.hasNext()){
				data = ((String[])it.next());
				Id = data[0];
				name = data[1];
				Value = new String[2];
				Value[0] = Id;
				Value[1] = name;
				htFrequecy.put(name, Value); 
				lData[lcount] = name;
				jListModelAllFrequencyLavel.addElement(name);
				lcount ++;
				
				
			}

		}
		// Both branches only give the scroll pane field a new pane around the scratch list mJList.
		// The lists shown in the tab take their data from the returned array.
		if(lAllFreqDatalist != null && lAllFreqDatalist .size() > 0){
			jScrollPaneAllFreLavel = new JScrollPane(mJList);
		}
		else
		{
			mJList = new JList(new String[0]);
			jScrollPaneAllFreLavel = new JScrollPane(mJList);
		}

		
		if(lData != null && lData.length > 0)
		{
			return  lData;
		}
		return  lTemp;
	}
	
	/**
	 * Reads the static groups and stores each {id, name} row in htFrequecy under its name, so
	 * frequency names and static group names share one table. A static group named like a
	 * frequency replaces that frequency's entry. htFrequecy must already exist, which
	 * loadFreqCombo ensures when it runs first.
	 */
	public void loadStaticGroup(){
		mJList  = new JList();
		String[] lData =null;
		String Id = null;
		String name = null;
		Customer lCustomer = new Customer();
		Iterator it;
		ArrayList Datalist;
		Datalist =  lCustomer.getStaticGroup();
		String[] data;
		if(Datalist != null ){
			int lcount = 0;
			lData = new String[Datalist.size()];
			it = Datalist.iterator();
			while(it.hasNext()){
				data = ((String[])it.next());
				Id = data[0];
				name = data[1];
				htFrequecy.put(name, data); 
				lData[lcount] = name;
				lcount ++;
			}
		}
		
	}
	

	/**
	 * Rebuilds htstatic and jListModel from the static groups and returns their names. Non-blank
	 * names are upper-cased for the table key and the list entry, while the stored row keeps the
	 * original spelling in element 1. The list model is filled from the sorted, de-duplicated
	 * keys, but the returned array keeps query order and repeats. Example: rows [1, vip], [2,
	 * Staff] and [3, vip] give keys VIP and STAFF, a model of [STAFF, VIP], and a return of [VIP,
	 * STAFF, VIP].
	 */
	public String[] loadStaticGroupStr(){
		mJList  = new JList();
		htstatic = new Hashtable();
		jListModel = new DefaultListModel();
		String[] lData =null;
		String[] lTemp = {" "};
		String Id = null;
		String name = null;
		Customer lCustomer = new Customer();
		Iterator it;
		ArrayList Datalist;
		Datalist =  lCustomer.getStaticGroup();
		String[] data;
		if(Datalist != null ){
			int lcount = 0;
			lData = new String[Datalist.size()];
			it = Datalist.iterator();
			while(it.hasNext()){
				data = ((String[])it.next());
				Id = data[0];
				if(data[1] != null && data[1].trim().length() > 0)
				{
					name = data[1].toUpperCase();
				}
				else
				{
					name = data[1];
				}
				htstatic.put(name, data); 
				lData[lcount] = name;
				lcount ++;
			}
			if(htstatic!=null && !htstatic.isEmpty())
			{

				// A TreeSet sorts the upper-cased names in natural string order and drops repeats
				// before they reach the list.
				Set setstatic = new TreeSet();
				setstatic.addAll(htstatic.keySet());
				Iterator iterator = setstatic.iterator();
				while(iterator.hasNext())
				{
					jListModel.addElement(iterator.next());
				}
			}
		}
		    if(lData != null && lData.length > 0)
			{
		    	jScrollPane = new JScrollPane(mJList);
			}
		    else
		    {
		    	mJList = new JList(new String[0]);
		    	jScrollPane = new JScrollPane(mJList);
		    }
		if(lData != null && lData.length > 0)
		{
			return  lData;
		}
		return  lTemp;
	}


	/**
	 * Resets htstaticSelecttedgp to an empty table. It then adds every static group row to
	 * htstatic and its name to jListModel, the available list's model. htstatic and jListModel
	 * must already exist, as loadStaticGroupStr creates them. Returns the names, or a single blank
	 * entry when there are none.
	 */
	public String[] loadSelectedStsgrp(){
		String[] lData =null;
		String[] lTemp = {" "};
		htstaticSelecttedgp = new Hashtable();
		mJList  = new JList();
		String Id = null;
		String name = null;
		Customer lCustomer = new Customer();
		Iterator it;
		ArrayList Datalist;
		Datalist =  lCustomer.getStaticGroup();
		String[] data;
		if(Datalist != null ){
			int lcount = 0;
			lData = new String[Datalist.size()];
			it = Datalist.iterator();
			while(it.hasNext()){
				data = ((String[])it.next());
				Id = data[0];
				name = data[1];
				htstatic.put(name, data); 
				lData[lcount] = name;
				jListModel.addElement(name);
				lcount ++;
			}
		}
		if(lData != null && lData.length > 0)
		{
			jScrollPane = new JScrollPane(mJList);
		}
		else
		{
			mJList = new JList(new String[0]);
			jScrollPane = new JScrollPane(mJList);
		}

		if(lData != null && lData.length > 0)
		{
			return  lData;
		}
		return  lTemp;
	}


	public void applyFrequecy(){
	}

	/**
	 * Returns the levels for one frequency id as an array of the rows getFrequencyLevels supplies,
	 * or null when there are none. Each slot holds the row array itself, so a row keeps its own
	 * length whatever width the allocation gives.
	 */
	private String[][] getFrequencyLevles(String lFrequencyID){
		String[][] lReturnFreqLevelArr = null;
	    Customer lCustomer = new Customer();
	    ArrayList<String[]> lDataList =  lCustomer.getFrequencyLevels(lFrequencyID);
	    if(lDataList != null && lDataList.size() > 0)
	    {
	    	lReturnFreqLevelArr = new String[lDataList.size()][3];
	    	String[] lTempArr = null;
	    	for(int lCount = 0; lCount < lDataList.size(); lCount++)
	    	{
	    		lTempArr = lDataList.get(lCount);
	    		lReturnFreqLevelArr[lCount] = lTempArr;
	    		lTempArr = null;
	    	}
	    }else{
	    	lReturnFreqLevelArr = null;
	    }
	    return lReturnFreqLevelArr;
	}

	
	public void addIt(JTabbedPane tabbedPane,String text,String imagename,JPanel tabbedPanel){
		tabbedPane.addTab(text,tabbedPanel);
	}


    /**
     * Holds the General and Groups tabs, the only tabs added in initComponents. It is placed on
     * jPanelCustomer at 205,230 with size 663x395.
     */
    private JTabbedPane tabbedPane = new JTabbedPane();
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane5;
    private JTextArea jTextAreaComment;
    private JPanel jGeneralPanel ;
    private JPanel jGroupPanel ;
    private JTextField jTextDrivingLicense;
    private JTextField jTextDateOfBirth;
    private JLabel jLabelDrivingLicense;
    private JLabel jLabelDateOfBirth;
    /**
     * jChcCheckBoxLoyalty starts hidden. Save ticks it when the user accepts enrolment,
     * SetCustomerData ticks it for an enrolled customer, and its state decides whether Save stores
     * Y or N for the loyalty program. jTextLoyaltyEarned shows the points SetCustomerData
     * receives, and Save copies that text into the exchange sale screen.
     */
    private JCheckBox jChcCheckBoxLoyalty;
    private JTextField jTextLoyaltyEarned;

    /**
     * Creates every control, wires its listeners to the handler methods below and places it with
     * setBounds. The loaders called while creating the group lists write to htstatic, jListModel,
     * htFrequecy and jListModelAllFrequencyLavel, so the list models must exist before this runs.
     * Controls on jGeneralPanel and jGroupPanel appear in the tabs. The title, buttons and logos
     * sit directly on jPanelCustomer.
     */
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        jScrollPane = new javax.swing.JScrollPane();
        jScrollPane2 = new javax.swing.JScrollPane();
        jScrollPaneAllFreLavel = new javax.swing.JScrollPane();
        jPanelCustomer = new javax.swing.JPanel();
        jGeneralPanel = new javax.swing.JPanel();
        jGeneralPanel.setOpaque(false);
        jGeneralPanel.setForeground(Color.WHITE);
        jGroupPanel = new javax.swing.JPanel();
        jGroupPanel.setOpaque(false);
        jGroupPanel.setForeground(Color.WHITE);
        JPanel jContactPanel = new javax.swing.JPanel();
        JPanel jPersonalPanel = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabelComment = new javax.swing.JLabel();
        jLabelCustomerNumber = new javax.swing.JLabel();
        jLabelDLNum = new javax.swing.JLabel();
        jLabelCustomerType = new javax.swing.JLabel();
        jLabelMobileNo = new javax.swing.JLabel();
        jTextCustomerNumber = new javax.swing.JTextField();
        jTextDLNumber = new javax.swing.JTextField();
        jAutoGenCheckBox = new javax.swing.JCheckBox();
        jGoGreenCheckBox = new javax.swing.JCheckBox();
        jCustomerType = new javax.swing.JCheckBox();
        jTextFieldFirstName = new javax.swing.JTextField();
        jTextLastName = new javax.swing.JTextField();
        jTextAreaComment = new javax.swing.JTextArea();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jTextCity = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jTextState = new javax.swing.JTextField();
        jTextZipCode = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jTextCountry = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jTextPhone = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        jTextEmail = new javax.swing.JTextField();
        jTextLinkCustid1 = new javax.swing.JTextField();
        jTextLinkCustid2 = new javax.swing.JTextField();
        jTextMobileNo = new javax.swing.JTextField();
        jTextBirthDate = new javax.swing.JTextField();
        jDateFormatLabel1 = new javax.swing.JLabel();
        jDateFormatLabe2 = new javax.swing.JLabel();
        jCustStaticLabel = new javax.swing.JLabel();
        jDateFormatLabe2 = new javax.swing.JLabel();
        jLabelDeSelectedGroup = new javax.swing.JLabel();
        jLabelSelectedGroup = new javax.swing.JLabel();
        jLabelGoGreen = new javax.swing.JLabel();
        jLabelFrequencyLavel = new javax.swing.JLabel();
        jDateFormatLabel3 = new javax.swing.JLabel();
        jLabelGorssMargin = new javax.swing.JLabel();
        jTextAnverDate = new javax.swing.JTextField();
        jTextSpouseName = new javax.swing.JTextField();
        jTextSpousedate = new javax.swing.JTextField();
        // Each loadStaticGroupStr call replaces jListModel and htstatic, so after these two lines
        // both hold the objects from the second call. The arrays passed here are only initial
        // data. Further down, jTextCustGroup is switched to jListModel and
        // jTextStaticSelectedGroup to jListModelSelectesStGrp.
        jTextCustGroup = new javax.swing.JList<String>(loadStaticGroupStr());
        jTextStaticSelectedGroup = new javax.swing.JList<String>(loadStaticGroupStr());
        jTextFrequencyLavelGroup = new javax.swing.JList();        
        // Each loadFreqCombo call recreates htFrequecy and appends every frequency name again to
        // jListModelAllFrequencyLavel.
        jTextAllFrequencyLavelGroup = new javax.swing.JList<String>(loadFreqCombo());
        jListTransactionFrequencyLavelGroup = new javax.swing.JList<String>(loadFreqCombo());
        jListGrossMarginFrequencyLavelGroup = new javax.swing.JList<String>(loadFreqCombo());  
        jLabel1 = new javax.swing.JLabel();
        jLabelMode = new javax.swing.JLabel();
        jButtonClear = new javax.swing.JButton();
        jButtonBack = new javax.swing.JButton();
        jButtonSave = new javax.swing.JButton();
        jButtonCustomerSearch1 = new javax.swing.JButton();
        jButtonCustomerSearch2 = new javax.swing.JButton();
        jButtonSearch = new javax.swing.JButton();
        jButtonShowTransaction = new javax.swing.JButton();
        jButtonmMoveForward = new javax.swing.JButton();
        jButtonMoveBackward = new javax.swing.JButton();
        jTextAddress = new javax.swing.JTextField();
        jButtonLogo = new JButton();
        jButtonSupport = new javax.swing.JButton();
        jLindCustId1Label = new javax.swing.JLabel();
        jLindCustId2Label = new javax.swing.JLabel();
        jCusttypeLabel = new javax.swing.JLabel();
        jLabelSale = new javax.swing.JLabel();
        jCustGruopLabel = new javax.swing.JLabel();
        jLabelBirthDate = new javax.swing.JLabel();
        jLabelAnverdate = new javax.swing.JLabel();
        jLabelSpousename = new javax.swing.JLabel();
        jLabelSpouseBdate = new javax.swing.JLabel();


        jTextDrivingLicense=new JTextField();
        jTextDateOfBirth=new JTextField();
        jLabelDrivingLicense=new JLabel();
        jLabelDateOfBirth=new JLabel();
        jChcCheckBoxLoyalty=new JCheckBox();
        jTextLoyaltyEarned=new JTextField();
        jTextLoyaltyEarned.setFont(new Font("Arial", 0, 15));
        jTextLoyaltyEarned.setVisible(false);
        jTextLoyaltyEarned.setEditable(false);
        jTextLoyaltyEarned.setBounds(620, 20, 40, 25);
        jGeneralPanel.add(jTextLoyaltyEarned);
        // The loyalty figure is centred in its box.
        jTextLoyaltyEarned.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // A second JPanel replaces the one created above. Nothing was added to the first instance,
        // so everything placed on jPanelCustomer from here on goes to this one, which the
        // constructors later wrap as the content pane.
        jPanelCustomer = new javax.swing.JPanel();
        // With no layout manager, each component appears exactly where its setBounds call puts it.
        getContentPane().setLayout(null);

        // The window close button does nothing. The user leaves through Back or Save, and both of
        // them restore the opening form.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Add Customer");
        setResizable(false);
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

        jPanelCustomer.setLayout(null);

        jGeneralPanel.setLayout(null);
        jContactPanel.setLayout(null);
        jPersonalPanel.setLayout(null);
        jGroupPanel.setLayout(null);

        jPanelCustomer.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        // The training banner is added only when InstallSetup.APP_MODE is non-null and equals
        // training ignoring case.
        if(InstallSetup.APP_MODE!=null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){
            jLabelMode.setFont(new java.awt.Font("Arial", 0, 16));
            jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
            jLabelMode.setText("Training Mode");
            jPanelCustomer.add(jLabelMode);
            jLabelMode.setBounds(900, 132, 200, 45);
        }    

        jLabelCustomerNumber.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelCustomerNumber.setText("CUSTOMER NUMBER:");
        jGeneralPanel.add(jLabelCustomerNumber);
        jLabelCustomerNumber.setBounds(5, 20, 210, 19);

        jTextCustomerNumber.setFont(new java.awt.Font("Arial", 1, 14));
        jGeneralPanel.add(jTextCustomerNumber);
        jTextCustomerNumber.setBorder(new RoundedCornerBorder());
        // A click opens the on-screen keyboard only when manual numbering is on and the field is
        // enabled; see jTextCustomerNumberClicked.
        jTextCustomerNumber.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextCustomerNumberClicked(evt);
            }
        });
        jTextCustomerNumber.setBounds(170, 20, 170, 22);

        jAutoGenCheckBox.setFont(new java.awt.Font("Arial", 1, 12));
        jAutoGenCheckBox.setText("AUTO GENERATED");
        jGeneralPanel.add(jAutoGenCheckBox);
        jAutoGenCheckBox.setBounds(380, 20, 150, 25);
        jAutoGenCheckBox.setContentAreaFilled(false);
        // A mouse listener, not an item listener, drives the number mode. By the time mouseClicked
        // runs, the click has already toggled the box, so the handler reads the new state.
        jAutoGenCheckBox.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jAutoGenCheckBoxMouseClicked(evt);
            }
        });


        jChcCheckBoxLoyalty.setFont(new java.awt.Font("Arial", 0, 15));
        jChcCheckBoxLoyalty.setText("Loyalty");
        jChcCheckBoxLoyalty.setVisible(false);
        jGeneralPanel.add(jChcCheckBoxLoyalty);
        jChcCheckBoxLoyalty.setBounds(540, 20,85, 25);
        jChcCheckBoxLoyalty.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jChcCheckBoxLoyaltyMouseClicked(evt);
            }

            private void jChcCheckBoxLoyaltyMouseClicked(MouseEvent evt) {
                if(jChcCheckBoxLoyalty.isSelected()){
                }
            }
        });


        jLabel2.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel2.setText("*FIRST NAME:");
        jGeneralPanel.add(jLabel2);
        jLabel2.setBounds(5, 50, 124, 19);

        jTextFieldFirstName.setFont(new java.awt.Font("Arial", 1, 14));
        jTextFieldFirstName.setBorder(new RoundedCornerBorder());
        jTextFieldFirstName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldFirstNameKeyPressed(evt);
            }
        });
        jTextFieldFirstName.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {

                jTextFieldFirstNameMouseClicked(evt);
            }
        });

        // Every caret change starts a new ThreadCustomer, including changes made by setText from
        // Clear or from the card fill itself. One swipe or a few keystrokes therefore start
        // several workers.
        jTextFieldFirstName.addCaretListener(new javax.swing.event.CaretListener() {

            public void caretUpdate(javax.swing.event.CaretEvent evt) {

                jTextFieldFirstNameCaretUpdate(evt);
            }
        });
        jGeneralPanel.add(jTextFieldFirstName);
        jTextFieldFirstName.setBounds(170, 50, 170, 22);

        jLabel3.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel3.setText("LAST NAME:");
        jGeneralPanel.add(jLabel3);
        jLabel3.setBounds(350, 50, 124, 19);

        jTextLastName.setFont(new java.awt.Font("Arial", 1, 14));
        jTextLastName.setBorder(new RoundedCornerBorder());
        jTextLastName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextLastNameKeyPressed(evt);
            }
        });
        jTextLastName.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextLastNameMouseClicked(evt);
            }
        });
        jGeneralPanel.add(jTextLastName);
        jTextLastName.setBounds(498, 50, 165, 22);

        jLabel4.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel4.setText("ADDRESS");
        jGeneralPanel.add(jLabel4);
        jLabel4.setBounds(5, 80, 100, 19);

        jTextAddress.setFont(new java.awt.Font("Arial", 1, 14));
        jTextAddress.setName("jTextAddress");
        jTextAddress.setBorder(new RoundedCornerBorder());
        jTextAddress.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextAddressKeyPressed(evt);
            }
        });
        jTextAddress.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextAddressMouseClicked(evt);
            }
        });

        jGeneralPanel.add(jTextAddress);
        jTextAddress.setBounds(170, 80, 493, 22);

        // jTextDrivingLicense is the licence field that Save checks for duplicates, Search filters
        // on and the card fill writes. jTextDLNumber on the contact panel is a separate field,
        // which SetCustomerData fills from the same element.
        jLabelDrivingLicense.setText("DRIVERS LICENSE");
        jLabelDrivingLicense.setFont(new java.awt.Font("Arial", 1, 14));
        jGeneralPanel.add(jLabelDrivingLicense);
        jLabelDrivingLicense.setBounds(5, 230, 165, 22);

        jTextDrivingLicense.setFont(new java.awt.Font("Arial", 1, 14));
        jGeneralPanel.add(jTextDrivingLicense);
        jTextDrivingLicense.setBounds(170, 230, 170, 22);
        jTextDrivingLicense.setBorder(new RoundedCornerBorder());


        // jTextDateOfBirth is the birth date that Save stores in cObj.birthdate and Search filters
        // on. jTextBirthDate on the contact panel is a separate field.
        jLabelDateOfBirth.setText("DATE OF BIRTH");
        jLabelDateOfBirth.setFont(new java.awt.Font("Arial", 1, 14));
        jGeneralPanel.add(jLabelDateOfBirth);
        jLabelDateOfBirth.setBounds(350,200, 165, 22);

        jTextDateOfBirth.setFont(new java.awt.Font("Arial", 1, 14));
        jGeneralPanel.add(jTextDateOfBirth);
        jTextDateOfBirth.setBounds(498,200,165,22);
        jTextDateOfBirth.setBorder(new RoundedCornerBorder());


        jLabel7.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel7.setText("ZIP CODE:");
        jGeneralPanel.add(jLabel7);
        jLabel7.setBounds(5, 110, 104, 19);

        jTextZipCode.setFont(new java.awt.Font("Arial", 1, 14));
        jTextZipCode.setBorder(new RoundedCornerBorder());
        jTextZipCode.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
            }
        });

        jTextZipCode.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextZipCodeMouseClicked(evt);
            }
        });

        // Leaving the zip field runs getCityState, which checks the length and fills city and
        // state from the remote lookup. An empty field is left alone.
        jTextZipCode.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                getCityState();
            }
        });

        jGeneralPanel.add(jTextZipCode);
        jTextZipCode.setBounds(170, 110, 170, 22);

        jLabel5.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel5.setText("CITY:");
        jGeneralPanel.add(jLabel5);
        jLabel5.setBounds(350, 110, 117, 19);

        jTextCity.setFont(new java.awt.Font("Arial", 1, 14));
        jTextCity.setBorder(new RoundedCornerBorder());
        jTextCity.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextCityKeyPressed(evt);
            }
        });
        jTextCity.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextCityMouseClicked(evt);
            }
        });

        jGeneralPanel.add(jTextCity);
        jTextCity.setBounds(498, 110, 165, 22);

        jLabel6.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel6.setText("STATE:");
        jGeneralPanel.add(jLabel6);
        jLabel6.setBounds(5, 140, 74, 19);

        jTextState.setFont(new java.awt.Font("Arial", 1, 14));
        jTextState.setBorder(new RoundedCornerBorder());
        jTextState.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextStateKeyPressed(evt);
            }
        });
        jTextState.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextStateMouseClicked(evt);
            }
        });

        jGeneralPanel.add(jTextState);
        jTextState.setBounds(170, 140, 170, 22);

        jLabel8.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel8.setText("COUNTRY:");
        jGeneralPanel.add(jLabel8);
        jLabel8.setBounds(350, 140, 127, 19);

        jTextCountry.setFont(new java.awt.Font("Arial", 1, 14));

        jTextCountry.setBorder(new RoundedCornerBorder());

        jTextCountry.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextCountryKeyPressed(evt);
            }
        });
        jTextCountry.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextCountryMouseClicked(evt);
            }
        });

        jGeneralPanel.add(jTextCountry);
        jTextCountry.setBounds(498, 140, 165, 22);

        jLindCustId1Label.setFont(new java.awt.Font("Arial", 1, 14));
        jLindCustId1Label.setText("LINKED CUSTID 1:");
        jGeneralPanel.add(jLindCustId1Label);
        jLindCustId1Label.setBounds(5, 260, 180, 19);

        jTextLinkCustid1.setFont(new java.awt.Font("Arial", 1, 14));
        jTextLinkCustid1.setBorder(new RoundedCornerBorder());
        jTextLinkCustid1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
            }
        });
        jTextLinkCustid1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextLinkedid1Pressed(evt);
            }
        });

        jGeneralPanel.add(jTextLinkCustid1);
        jTextLinkCustid1.setBounds(170, 260, 170, 22);

        jButtonCustomerSearch1.setText("Find");
        jGeneralPanel.add(jButtonCustomerSearch1);
        jButtonCustomerSearch1.setBounds(350, 260, 75, 22);
        // Both Find buttons share jButtonFindpopupCustomerActionPerformed, which tells them apart
        // by the event source.
        jButtonCustomerSearch1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFindpopupCustomerActionPerformed(evt);
            }
        });

        jLindCustId2Label.setFont(new java.awt.Font("Arial", 1, 14));
        jLindCustId2Label.setText("LINKED CUSTID 2:");
        jGeneralPanel.add(jLindCustId2Label);
        jLindCustId2Label.setBounds(5, 290, 170, 15);

        jTextLinkCustid2.setFont(new java.awt.Font("Arial", 1, 14));
        jTextLinkCustid2.setBorder(new RoundedCornerBorder());
        jTextLinkCustid2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
            }
        });
        jTextLinkCustid2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextLinkedid2Pressed(evt);
            }

        });

        jGeneralPanel.add(jTextLinkCustid2);
        jTextLinkCustid2.setBounds(170, 290, 170, 22);

        jButtonCustomerSearch2.setText("Find");
        jGeneralPanel.add(jButtonCustomerSearch2);
        jButtonCustomerSearch2.setBounds(350, 290, 75, 22);
        jButtonCustomerSearch2.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFindpopupCustomerActionPerformed(evt);
            }
        });


        jLabelGoGreen.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelGoGreen.setText("GO GREEN:");
        jGeneralPanel.add(jLabelGoGreen);
        jLabelGoGreen.setBounds(350, 232, 127, 19);

        jGoGreenCheckBox.setFont(new java.awt.Font("Arial", 1, 14));
        jGoGreenCheckBox.setText("");
        jGeneralPanel.add(jGoGreenCheckBox);
        jGoGreenCheckBox.setSelected(false);
        jGoGreenCheckBox.setContentAreaFilled(false);
        jGoGreenCheckBox.setBounds(498, 232, 170, 22);

        jCusttypeLabel.setFont(new java.awt.Font("Arial", 1, 14));
        jCusttypeLabel.setText("FREQUENCY GROUP:");

        jGroupPanel.add(jCusttypeLabel);
        jCusttypeLabel.setBounds(5, 40, 210, 19);

        jLabelSale.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelSale.setText("Sale, Transaction, Gross Margin");
        jGroupPanel.add(jLabelSale);
        jLabelSale.setBounds(170, 40, 450, 19);

        jCustGruopLabel.setFont(new java.awt.Font("Arial", 1, 14));
        jCustGruopLabel.setText("STATIC GROUPS :");

        jGroupPanel.add(jCustGruopLabel);
        jCustGruopLabel.setBounds(10, 80, 150, 19);

        jLabelDeSelectedGroup.setFont(new java.awt.Font("Arial", 1, 13));
        // The left list holds the available static groups and the right list the chosen ones. The
        // > and < buttons between them move highlighted entries across.
        jLabelDeSelectedGroup.setText("[All De-Selected]");
        jGroupPanel.add(jLabelDeSelectedGroup);
        jLabelDeSelectedGroup.setBounds(10, 100, 150, 19);

        jTextCustGroup.setFont(new java.awt.Font("Arial", 1, 14));
        jTextCustGroup.setAutoscrolls(true);
        // Multiple interval selection lets several groups be highlighted and then moved, or saved,
        // in one action.
        jTextCustGroup.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jTextCustGroup.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
            }
        });
        jTextCustGroup.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
            }
        });
        jTextCustGroup.setModel(jListModel);
        jScrollPane.setViewportView(jTextCustGroup);
        jGroupPanel.add(jScrollPane);
        jScrollPane.setBounds(165, 80, 150, 90);

        jCustStaticLabel.setFont(new java.awt.Font("Arial", 1, 14));
        jCustStaticLabel.setText("STATIC GROUPS :");
        jGroupPanel.add(jCustStaticLabel);
        jCustStaticLabel.setBounds(385, 80, 150, 19);

        jLabelSelectedGroup.setFont(new java.awt.Font("Arial", 1, 13));
        jLabelSelectedGroup.setText("[All Selected]");
        jGroupPanel.add(jLabelSelectedGroup);
        jLabelSelectedGroup.setBounds(395, 100, 150, 20);

        jTextStaticSelectedGroup.setFont(new java.awt.Font("Arial", 1, 14));
        jTextStaticSelectedGroup.setAutoscrolls(true);
        jTextStaticSelectedGroup.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jTextStaticSelectedGroup.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
            }
        });
        jTextStaticSelectedGroup.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
            }
        });
        // Bound to jListModelSelectesStGrp. SetStaticSelectedGroup later builds a fresh model and
        // binds it here, so code must reach the model through the field, not through a saved
        // reference.
        jTextStaticSelectedGroup.setModel(jListModelSelectesStGrp);
        jScrollPane2.setViewportView(jTextStaticSelectedGroup);
        jGroupPanel.add(jScrollPane2);
        jScrollPane2.setBounds(516, 80, 146, 90);
        jScrollPane2.setForeground(Color.WHITE);

        jButtonmMoveForward.setBorderPainted(false);
        jButtonmMoveForward.setText(">");
        jGroupPanel.add(jButtonmMoveForward);
        jButtonmMoveForward.setBounds(330, 80, 45, 30);
        jButtonmMoveForward.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMoveForwardActionPreformed(evt);
            }
        });

        jButtonMoveBackward.setBorderPainted(false);
        jButtonMoveBackward.setText("<");
        jGroupPanel.add(jButtonMoveBackward);
        jButtonMoveBackward.setBounds(330, 120, 45, 30);
        jButtonMoveBackward.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMoveBackwordActionPreformed(evt);
            }
        });

        jLabel9.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel9.setText("CONTACT PHONE:");
        jGeneralPanel.add(jLabel9);
        jLabel9.setBounds(350, 172, 150, 22);

        jTextPhone.setFont(new java.awt.Font("Arial", 1, 14));
        jTextPhone.setBorder(new RoundedCornerBorder());
        jTextPhone.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextPhoneKeyPressed(evt);
            }
        });
        jTextPhone.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextPhoneMouseClicked(evt);
            }
        });

        jGeneralPanel.add(jTextPhone);
        jTextPhone.setBounds(498, 170, 165, 22);

        jLabelMobileNo.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelMobileNo.setText("MOBILE PHONE:");
        jGeneralPanel.add(jLabelMobileNo);
        jLabelMobileNo.setBounds(5, 172, 180, 19);

        jTextMobileNo.setFont(new java.awt.Font("Arial", 1, 14));
        jTextMobileNo.setBorder(new RoundedCornerBorder());
        jTextMobileNo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
            }
        });
        jTextMobileNo.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextMobileClicked(evt);
            }
        });

        jGeneralPanel.add(jTextMobileNo);
        jTextMobileNo.setBounds(170, 172, 170, 22);

        jLabel11.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel11.setText("*EMAIL ADDRESS:");
        jGeneralPanel.add(jLabel11);
        jLabel11.setBounds(5, 200, 150, 15);

        jTextEmail.setFont(new java.awt.Font("Arial", 1, 14));
        jTextEmail.setBorder(new RoundedCornerBorder());
        jTextEmail.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextEmailKeyPressed(evt);
            }
        });
        jTextEmail.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextEmailMouseClicked(evt);
            }
        });

        jGeneralPanel.add(jTextEmail);
        jTextEmail.setBounds(170, 200, 170, 22);
        
        jLabelDLNum.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelDLNum.setText("DRIVERS LICENSE #:");
        jContactPanel.add(jLabelDLNum);
        jLabelDLNum.setBounds(5, 160, 150, 19);

        jTextDLNumber.setFont(new java.awt.Font("Arial", 1, 14));
        jTextDLNumber.setBorder(new RoundedCornerBorder());
        jContactPanel.add(jTextDLNumber);
        jTextDLNumber.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextDLNumClicked(evt);
            }
        });
        jTextDLNumber.setBounds(170, 160, 175, 22);

        jLabelComment.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelComment.setText("COMMENT:");
        jGeneralPanel.add(jLabelComment);
        jLabelComment.setBounds(5, 320, 150, 15);

        jTextAreaComment.setFont(new java.awt.Font("Arial", 1, 16));
        jTextAreaComment.setAutoscrolls(true);
        jTextAreaComment.setLineWrap(true);
        jTextAreaComment.setBorder(new RoundedCornerBorder());
        jScrollPane5 = new JScrollPane(jTextAreaComment);
        jGeneralPanel.add(jScrollPane5);
        jScrollPane5.setBounds(170, 320, 494, 50);


        jLabelBirthDate.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelBirthDate.setText("BIRTH DATE:");
        jContactPanel.add(jLabelBirthDate);
        jLabelBirthDate.setBounds(350, 40, 140, 19);

        jTextBirthDate.setFont(new java.awt.Font("Arial", 1, 14));
        jContactPanel.add(jTextBirthDate);
        jTextBirthDate.setBorder(new RoundedCornerBorder());
        jTextBirthDate.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextBirthdataClicked(evt);
            }
        });
        jTextBirthDate.setBounds(498, 40, 170, 22);

        jLabelAnverdate.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelAnverdate.setText("ANNIVERSARY DATE:");
        jContactPanel.add(jLabelAnverdate);
        jLabelAnverdate.setBounds(350, 80, 150, 19);

        jDateFormatLabe2.setFont(new java.awt.Font("Arial", 1, 18));
        jDateFormatLabe2.setText("ADD CUSTOMER");

        jPanelCustomer.add(jDateFormatLabe2);
        jDateFormatLabe2.setBounds(450, 185, 150, 20);

        jTextAnverDate.setFont(new java.awt.Font("Arial", 1, 14));
        jTextAnverDate.setBorder(new RoundedCornerBorder());
        jContactPanel.add(jTextAnverDate);
        jTextAnverDate.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextAnverDateClicked(evt);
            }
        });
        jTextAnverDate.setBounds(498, 80, 170, 22);

        jLabelSpousename.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelSpousename.setText("SPOUSE NAME:");
        jContactPanel.add(jLabelSpousename);
        jLabelSpousename.setBounds(350, 120, 150, 19);

        jTextSpouseName.setFont(new java.awt.Font("Arial", 1, 14));
        jContactPanel.add(jTextSpouseName);
        jTextSpouseName.setBorder(new RoundedCornerBorder());
        jTextSpouseName.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextSpouseNameClicked(evt);
            }
        });
        jTextSpouseName.setBounds(498, 120, 170, 22);

        jLabelSpouseBdate.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelSpouseBdate.setText("SPOUSE BIRTH DATE");
        jContactPanel.add(jLabelSpouseBdate);
        jLabelSpouseBdate.setBounds(350, 160, 150, 19);

        jDateFormatLabel3.setFont(new java.awt.Font("Arial", 1, 14));
        jDateFormatLabel3.setText("Enter date format is :(MM-DD-YYYY)");

        jContactPanel.add(jDateFormatLabel3);
        jDateFormatLabel3.setBounds(400, 315, 360, 20);

        jTextSpousedate.setFont(new java.awt.Font("Arial", 1, 14));

        jContactPanel.add(jTextSpousedate);
        jTextSpousedate.setBorder(new RoundedCornerBorder());
        jTextSpousedate.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextSpousedateClicked(evt);
            }
        });

        jTextSpousedate.setBounds(498, 160, 170, 22);

        // Icons are loaded by paths relative to the working directory. ImageIcon does not throw
        // for a missing file; it just yields an icon with no image.
        ImageIcon BackIcon = new ImageIcon("res/images/back_but.png");
        jButtonBack.setIcon(BackIcon);
        jButtonBack.setFont(new java.awt.Font("Arial", 1, 18));
        jButtonBack.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonBack.setBorderPainted(false);
        jButtonBack.setContentAreaFilled(false);
        jButtonBack.setFocusPainted(false);
        jButtonBack.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBackActionPerformed(evt);
            }
        });

        jPanelCustomer.add(jButtonBack);
        jButtonBack.setBounds(898, 650,97, 87);

        ImageIcon SaveIcon = new ImageIcon("res/images/transfer_but.png");
        jButtonSave.setIcon(SaveIcon);
        jButtonSave.setFont(new java.awt.Font("Arial", 1, 18));
        jButtonSave.setContentAreaFilled(false);
        jButtonSave.setFocusPainted(false);
        jButtonSave.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSave.setBorderPainted(false);
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });

        // Bottom button row, from right to left: Back at x 898, Save at 800, Search at 699 and
        // Clear at 600. Moving one of them means adjusting its neighbours' x values by hand.
        jPanelCustomer.add(jButtonSave);
        jButtonSave.setBounds(800, 687, 101, 53);

        ImageIcon SearchIcon = new ImageIcon("res/images/search_but.png");
        jButtonSearch.setIcon(SearchIcon);
        jButtonSearch.setFont(new java.awt.Font("Arial", 1, 18));
        jButtonSearch.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSearch.setBorderPainted(false);
        jButtonSearch.setContentAreaFilled(false);
        jButtonSearch.setFocusPainted(false);
        jButtonSearch.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSearchActionPreformed(evt);
            }
        });

        jPanelCustomer.add(jButtonSearch);
        jButtonSearch.setBounds(699, 687, 101, 53);

        ImageIcon ClearIcon = new ImageIcon("res/images/clear_but.png");
        jButtonClear.setIcon(ClearIcon);
        jButtonClear.setFont(new java.awt.Font("Arial", 1, 18));
        jButtonClear.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonClear.setBorderPainted(false);
        jButtonClear.setContentAreaFilled(false);
        jButtonClear.setFocusPainted(false);
        jButtonClear.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonClearActionPerformed(evt);
            }
        });

        jPanelCustomer.add(jButtonClear);
      
        if(mCheck){
          jButtonClear.setBounds(600, 687, 95, 56);
        }

        ImageIcon supportIcon=null;
        if(Miscellaneous.isLiveSupportAvailable()){           
            supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        }else{
            supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        }
        
       
        jButtonSupport.setIcon(supportIcon);
        jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18));
        jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSupport.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSupportActionPerformed(evt);
            }
        });
        jPanelCustomer.add(jButtonSupport);

        jButtonSupport.setBounds(50, 585, 79,80);


        ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");

        if(logoIcon!=null){
        jButtonLogo.setIcon(logoIcon);
        }
        jButtonLogo.setBorderPainted(false);
        jPanelCustomer.add(jButtonLogo);

        jButtonLogo.setBounds(52, 70, 117, 117);


        addIt(tabbedPane, "General", "res/images/customer_tab_gen.jpg", jGeneralPanel);
        addIt(tabbedPane, "Groups", "res/images/customer_tab_gen.jpg", jGroupPanel);
        jPanelCustomer.add(tabbedPane);
        tabbedPane.setBounds(205, 230, 663, 395);


        getContentPane().add(jPanelCustomer);
        jPanelCustomer.setBounds(0, 0, 1024, 768);

        FunctionKeySetting.setActions(jPanelCustomer,this,graphicsDevice);
      
      // A failure while placing the company logo is logged, and the rest of the form is still
      // packed.
      try {
        String alternateImageLocation=Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;
        if(alternateImageLocation!=null && alternateImageLocation.trim().length()>0){
            ImageIcon logoIcon1=new ImageIcon(alternateImageLocation);
            JButton logoLabel= new JButton();
            logoLabel.setIcon(logoIcon1);
            logoLabel.setBorderPainted(false);
            logoLabel.setVisible(true);
            jPanelCustomer.add(logoLabel);

            logoLabel.setBounds(18, 683, 145, 64);
            logoLabel.setContentAreaFilled(false);
        }
      } catch (Exception ex) {
          Constants.logger.info(ex.getMessage(), ex);
      }
        // pack sizes the frame from its contents. Both constructors then call setWindowFull, which
        // sets the final window size for the device.
        pack();
    }

    // End of variables declaration

    public void jTextFieldFirstNameCaretUpdate(javax.swing.event.CaretEvent evt) {
        // Any exception while starting the worker is logged, so a caret change never fails inside
        // the listener.
        try {

            startThread();
        } catch (Exception ex) {
            _logger.error(ex.getMessage(), ex);

        }
    }

    /**
     * A fresh worker is started each time. cThread only remembers the latest one, and nothing here
     * stops the earlier ones.
     */
    private void startThread() {
        cThread = new ThreadCustomer(this);
        cThread.start();

    }

    /**
     * Set Data to TextBox from FrameKeyBoard
     *
     * @param field
     */
    public void setKeyPadData(JTextField field) {
        // Shows the shared on-screen keyboard bound to the clicked field, placed at this frame's
        // top-left corner. This happens only when the hardware settings enable the keyboard;
        // otherwise a click does nothing extra.
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            jFrameKeyboard._setData(field);
            jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
            jFrameKeyboard.setVisible(true);
        }
    }

    /**
     * Opens the customer search screen for the linked customer field whose button was pressed.
     */
    private void jButtonFindpopupCustomerActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonFindpopupCustomerActionPerformed
        // Opens the customer search screen seeded with the trimmed text of the linked field whose
        // Find button was pressed. It passes 1 or 2 for that slot, and the field itself so the
        // search screen can write back, keeps the screen on top and stores it in popupFrame. A
        // source other than the two buttons does nothing.
        System.out.println("Source of the action is>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + evt.getSource());
        _logger.debug("Getting Customer List ");
        if (evt.getSource().equals(jButtonCustomerSearch1)) {
            JCustomerSearchScreen jSearchScreen = new JCustomerSearchScreen(this, graphicsDevice, jTextLinkCustid1.getText().toString().trim(), 1);
            jSearchScreen.sendTextFieldCustomerReference(jTextLinkCustid1);
            jSearchScreen.setLocation(getBounds().x, getBounds().y);
            jSearchScreen.setAlwaysOnTop(true);
            popupFrame = jSearchScreen;

        } else if (evt.getSource().equals(jButtonCustomerSearch2)) {
            JCustomerSearchScreen jSearchScreen = new JCustomerSearchScreen(this, graphicsDevice, jTextLinkCustid2.getText().toString().trim(), 2);
            jSearchScreen.setLocation(getBounds().x, getBounds().y);
            jSearchScreen.sendTextFieldCustomerReference(jTextLinkCustid2);
            jSearchScreen.setAlwaysOnTop(true);
            popupFrame = jSearchScreen;
        }
    }// GEN-LAST:event_jButtonFindpopupCustomerActionPerformed

    /**
     * Set Data to TextBox from FrameNumberPad
     *
     * @param field
     */
    public void setNumberPadData(JTextField field) {
        // Works the same way as setKeyPadData but uses the number pad. Only the zip field calls
        // it.
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            jFrameNumberPad._setData(field);
            jFrameNumberPad.setLocation(getBounds().x, getBounds().y);
            jFrameNumberPad.setVisible(true);
        }
    }

    /**
     * Auto mode clears and disables the number field and drops the asterisk from its label. Manual
     * mode enables the field, adds the asterisk that marks it required, and moves focus there.
     */
    private void jAutoGenCheckBoxMouseClicked(java.awt.event.MouseEvent evt) {
        if (jAutoGenCheckBox.isSelected()) {
            jLabelCustomerNumber.setText("CUSTOMER NUMBER:");
            jTextCustomerNumber.setText("");
            jTextCustomerNumber.setEnabled(false);
        } else {
            jLabelCustomerNumber.setText("*CUSTOMER NUMBER:");
            jTextCustomerNumber.setEnabled(true);
            jTextCustomerNumber.requestFocus();
        }
    }

    private void jTextEmailMouseClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextEmail);
    }

    private void jTextMobileClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextMobileNo);
    }

    private void jTextCustomerNumberClicked(java.awt.event.MouseEvent evt) {
        // Both tests are needed. SetCustomerData unticks the box without enabling the field, and
        // in that state the keyboard stays closed.
        if (!jAutoGenCheckBox.isSelected() && jTextCustomerNumber.isEnabled()) {
            setKeyPadData(jTextCustomerNumber);
        }
    }

    private void jTextDLNumClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextDLNumber);
    }

    private void jTextBirthdataClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextBirthDate);
    }

    private void jTextAnverDateClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextAnverDate);
    }

    private void jTextSpouseNameClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextSpouseName);
    }

    private void jTextSpousedateClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextSpousedate);
    }

    private void jTextPhoneMouseClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextPhone);
    }

    private void jTextFrequecyMouseClicked(java.awt.event.MouseEvent evt) {

    }

    private void jTextCountryMouseClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextCountry);
    }

    private void jTextLinkedid1Pressed(java.awt.event.MouseEvent evt) {

        _logger.debug("Getting List Customers");
        setKeyPadData(jTextLinkCustid1);
    }

    private void jTextLinkedid2Pressed(java.awt.event.MouseEvent evt) {

        setKeyPadData(jTextLinkCustid2);
    }

    private void jTextZipCodeMouseClicked(java.awt.event.MouseEvent evt) {
        setNumberPadData(jTextZipCode);
    }

    private void jTextStateMouseClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextState);
    }

    private void jTextCityMouseClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextCity);
    }

    private void jTextAddressMouseClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextAddress);
    }

    private void jTextLastNameMouseClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextLastName);
    }

    private void jTextFieldFirstNameMouseClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextFieldFirstName);
    }

    private void jTextAddressKeyPressed(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_jTextAddressKeyPressed
    }// GEN-LAST:event_jTextAddressKeyPressed

    private void formKeyPressed(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_formKeyPressed
    }// GEN-LAST:event_formKeyPressed

    /**
     * Opens the transaction history for the number and name on the form, guarded by
     * preventReSubmit, so a second click before submitFlag is reset opens nothing. Null text
     * becomes empty, so a first name of Ann with no last name gives the string Ann followed by a
     * space. This frame is hidden, not disposed.
     */
    private void jButtonShowTrasactionActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonShowTrasactionActionPerformed

        if (preventReSubmit()) {
            String lCustomerNo = jTextCustomerNumber.getText();

            String lFirstName = jTextFieldFirstName.getText();
            String lLastName = jTextLastName.getText();
            lFirstName = (lFirstName == null) ? "" : lFirstName;
            lLastName = (lLastName == null) ? "" : lLastName;

            JFrameShowCustomerTransactions lCustomerTransactionsFrame = new JFrameShowCustomerTransactions(this, this.graphicsDevice, lCustomerNo, lFirstName + " "
                    + lLastName);
            lCustomerTransactionsFrame.setVisible(true);
            lCustomerTransactionsFrame.setFormName("JFrameCustomer");
            this.setVisible(false);
        }

    }
	
	
	/**
	 * Saves the form. In order, it checks the session, offers loyalty enrolment, rejects a licence
	 * already on file and applies the required-field rule. It then validates each field into cObj,
	 * checks linked customers, collects the chosen static groups, tries add and, if that reports
	 * false, update. Card sale parents then get the card number and loyalty flag written by email.
	 * On success the opener is restored and control is handed back by parent type; on failure the
	 * main fields are cleared. Each failed check shows a message and returns, leaving this form
	 * open.
	 */
	private void jButtonSaveActionPerformed(ActionEvent evt) {
		_logger.debug("Customer save action performed");
		
		
		
		if(!UserManagement.getInstance().sessionTimedout()){// Checking user session time out
			boolean isCustomerNumber=false;
			// bFirstName and the other field flags start true, and no statement in this method
			// sets any of them to false. Every length and character check below therefore runs,
			// and the add branch is taken once validation passes.
			boolean bCustomerDetails = true, bFirstName = true,isDriversLicense = true,isDateOfBirth = true, bLastName = true, bStreet = true, bZip = true, bCountry = true,bPhone = true, bEmail = true;
			String customerNumer = "";
			ArrayList loyaltyList = null;
			String loyaltyStaus = "N";
				
				storeObj = new Store();
				// When the store's flag is true, email becomes optional. The blank-email message,
				// the format check and the duplicate-email rejection are all skipped.
				boolean fprevCustMand = storeObj.getPrevCustMand();
								
				try {
					CustomerTableHandler customerTableHandler = new CustomerTableHandler();
					// Looks up the loyalty status for the number in the field, which is blank in
					// auto mode. Element 0 of the first row is the status; with no rows it stays
					// N.
					loyaltyList = customerTableHandler.getCustomerCurrentLoyaltyDetails(jTextCustomerNumber.getText().trim());				
					if(loyaltyList != null && !loyaltyList.isEmpty()){
						String[] loyaltyStatus = (String[])loyaltyList.get(0);
						loyaltyStaus = loyaltyStatus[0];					
					}
					// The enrolment prompt appears only for status N while the exchange sale
					// screen's loyalty flag is on. Yes ticks the loyalty box and sets
					// loyalityEnableByUser, and closing the dialog chooses neither branch. The
					// box's state, not the value set on No, decides what setLoyaltyProgram stores
					// further down.
					if(loyaltyStaus != null && loyaltyStaus.equals("N") && JFrameExchangeSale.printLoyaltyProgram){
						int choice = JOptionPane.showConfirmDialog(this, "Do You Want To Enroll For Loyalty Program?","[POS System]",JOptionPane.YES_NO_OPTION);
						if(choice == JOptionPane.YES_OPTION){													
							jChcCheckBoxLoyalty.setSelected(true);
							loyalityEnableByUser = true;
						}
						else if(choice == JOptionPane.NO_OPTION){
							cObj.loyaltyProgram = "N";	
						}
					}
				// A non-blank licence is looked up first. Any customer number returned stops the
				// save with a message naming that number, before any other field is checked.
				if ((jTextDrivingLicense.getText() == null) || (jTextDrivingLicense.getText().length() == 0)) {
						isDriversLicense = false;
						
					}
				
				if (isDriversLicense) {
					_logger.debug("Identifying customer by Driving License");
					 customerNumer = ConfigurationFactory.getInstance()
							.checkDrivingLicense(jTextDrivingLicense.getText());
				}

				if ((customerNumer != null) && (customerNumer.length()>0)) {
					_logger.debug("Getting Customer Number By Driving License is :: "+ customerNumer);
					JOptionPane.showMessageDialog(this, "Customer is already present with customer number."+ customerNumer);
					return;
				}
				// isCustomerNumber means manual numbering with a blank number. It only knocks out
				// the first-name part of the test below.
				if (!jAutoGenCheckBox.isSelected() && (jTextCustomerNumber.getText().equals("") || jTextCustomerNumber.getText().trim().length() == 0)) {
					isCustomerNumber=true;
				}
				
				// The save goes on when any one of three holds: a first name with a usable number
				// (auto mode, or a manual number entered), a phone, or an email. Example: in auto
				// mode, a blank first name with phone 5551234 passes here, and the first-name
				// check below then still stops the save.
				if ((!isCustomerNumber && !jTextFieldFirstName.getText().equals("") && jTextFieldFirstName.getText().trim().length() != 0 && jTextFieldFirstName.getText() != null) 
						|| (!jTextPhone.getText().equals("") && jTextPhone.getText().trim().length() != 0 && jTextPhone.getText() != null) 
						|| (!jTextEmail.getText().equals("") && jTextEmail.getText().trim().length() != 0	&& jTextEmail.getText() != null))
				{	
					// A manual number must be non-blank, must contain none of the characters & # *
					// ^ ! @ $ % ( ) and _, and must not already be used. Example: A-100 passes,
					// while A_100 fails on the underscore. The duplicate rule is waived after a
					// search, so a found customer can be saved under its own number.
					if (!jAutoGenCheckBox.isSelected())  {
						cObj.customerNumber = jTextCustomerNumber.getText();
						
						if (cObj.customerNumber.equals("") || cObj.customerNumber.trim().length() == 0	|| cObj.customerNumber == null) {
							JOptionPane.showMessageDialog(this,"Please Enter Customer Number");
							return;
						}
						_logger.debug("Validating customer number having any special characters");
						
						if (cObj.customerNumber.contains("&") ||cObj.customerNumber.contains("#") ||cObj.customerNumber.contains("*") ||cObj.customerNumber.contains("^") ||cObj.customerNumber.contains("!") ||cObj.customerNumber.contains("@") ||cObj.customerNumber.contains("$") ||cObj.customerNumber.contains("%") ||cObj.customerNumber.contains("(") ||cObj.customerNumber.contains(")") ||cObj.customerNumber.contains("_")) {
							JOptionPane.showMessageDialog(this,"Special characters are not allowed in the" +" customer number, Please re enter.");
							jTextCustomerNumber.requestFocus();
							return;
		
						}
	
						boolean lFlag = cObj.isCustomerNumberExists(jTextCustomerNumber.getText());
						if(lFlag && !onClickSearchButtonFlag){
							JOptionPane
									.showMessageDialog(
											this,
											"The Customer ID entered is already associated with another record. \n Please search for an existing customer record.");
							jTextCustomerNumber.requestFocus();
							return;
						}
					}
					
	
					cObj.stFirstName = jTextFieldFirstName.getText();
					_logger.debug("Validating customer firstname with null And having any special characters");
					
					// First name is required, at most 10 characters long and free of the same
					// special characters. A name that is too long or invalid clears the field.
					// Example: Christopher has 11 characters and is rejected.
					if (cObj.stFirstName.equals("") || (cObj.stFirstName.trim().length() == 0)	|| cObj.stFirstName == null) {
						JOptionPane.showMessageDialog(this,"Please enter the first name of the customer.");
						return;
					}
	
					if (bFirstName && (cObj.stFirstName.length() > 10)) {
						JOptionPane
								.showMessageDialog(this,
										"Length of first name should not exceeds 10 characters. Please re enter.");
						jTextFieldFirstName.setText("");
						return;
					}
	
					if (bFirstName == true) {
	
						if (cObj.stFirstName.contains("&") ||
								cObj.stFirstName.contains("#") ||
								cObj.stFirstName.contains("*") ||
								cObj.stFirstName.contains("^") ||
								cObj.stFirstName.contains("!") ||
								cObj.stFirstName.contains("@") ||
								cObj.stFirstName.contains("$") ||
								cObj.stFirstName.contains("%") ||
								cObj.stFirstName.contains("(") ||
								cObj.stFirstName.contains(")") ||
								cObj.stFirstName.contains("_")) {
							JOptionPane.showMessageDialog(this,"Special characters are Not Allowed. Please re enter.");
							jTextFieldFirstName.setText("");
							return;
						}
					}
	
	
	
					cObj.stLastName = jTextLastName.getText();
					
					// Last name may be blank, but it is capped at 20 characters and checked for
					// the same special characters. A failure clears the field.
					if (bLastName && cObj.stLastName.length() > 20) {
						JOptionPane
								.showMessageDialog(this,
										"Length of last name should not exceeds 20 characters. Please re enter.");
						jTextLastName.setText("");
						return;
					}
	
					if (bLastName == true) {
	
						if (cObj.stLastName.contains("&") ||
								cObj.stLastName.contains("#") ||
								cObj.stLastName.contains("*") ||
								cObj.stLastName.contains("^") ||
								cObj.stLastName.contains("!") ||
								cObj.stLastName.contains("@") ||
								cObj.stLastName.contains("$") ||
								cObj.stLastName.contains("%") ||
								cObj.stLastName.contains("(") ||
								cObj.stLastName.contains(")") ||
								cObj.stLastName.contains("_")) {
							JOptionPane.showMessageDialog(this,"Special characters are Not Allowed. Please re enter.");
							jTextLastName.setText("");
	
							return;
						}
	
	
	
					}
					// The address is stored as typed, with no length or character check.
					cObj.stAddress = jTextAddress.getText();
	
	
	
					cObj.stCity = jTextCity.getText();
					
					// City is capped at 30 characters and checked for special characters. A
					// failure clears the field.
					if (bStreet && cObj.stCity.length() > 30) {
						JOptionPane.showMessageDialog(this,"Length of street should not exceeds 30 characters. Please re enter.");
						jTextCity.setText("");
						return;
					}
	
					if (bStreet == true) {
	
						if (cObj.stCity.contains("&") ||
								cObj.stCity.contains("#") ||
								cObj.stCity.contains("*") ||
								cObj.stCity.contains("^") ||
								cObj.stCity.contains("!") ||
								cObj.stCity.contains("@") ||
								cObj.stCity.contains("$") ||
								cObj.stCity.contains("%") ||
								cObj.stCity.contains("(") ||
								cObj.stCity.contains(")") ||
								cObj.stCity.contains("_")) {
							JOptionPane.showMessageDialog(this,"Special characters are not allowed in the city field. Please re enter.");
							jTextCity.setText("");
	
							return;
						}
	
					}
	
	
					cObj.stState = jTextState.getText();
					// State is capped at 30 characters; no character check applies.
					if (cObj.stState.length()>30) {
						JOptionPane.showMessageDialog(this, "Length of state should not exceed 30 characters. Please re enter.");
						jTextState.setText("");
						return;
					}
					try{
						cObj.zip  = (jTextZipCode.getText());
					}catch (NumberFormatException excp){
						_logger.error(excp.getMessage(), excp);
					}
					_logger.debug("Validating zip code");
					
					// A blank zip is accepted. Otherwise it must be exactly five characters and
					// contain no dot; letters are not rejected here. Example: 0213 fails on
					// length, and 12.45 passes the length test but fails on the dot. Both failures
					// clear the field.
					if(null != jTextZipCode.getText() && jTextZipCode.getText().trim().length() > 0  && !jTextZipCode.getText().trim().equals("")){
					if (jTextZipCode.getText().length() < 5
							|| jTextZipCode.getText().length() > 5) {
						JOptionPane.showMessageDialog(this,
								"Zip code must be 5 digits in length. Please re enter.");
						jTextZipCode.setText("");
						return;
					}
					if(jTextZipCode.getText().contains(".")){
						JOptionPane.showMessageDialog(this,"a Dot is not allowed in the zip code.");
						jTextZipCode.setText("");
						return;
					}
					}
					
					cObj.stCountry = jTextCountry.getText();
					
					// Country is capped at 10 characters.
					if (cObj.stCountry.length()>10) {
						JOptionPane.showMessageDialog(this, "Length of country should not exceed 10 characters, Please re enter.");
						jTextCountry.setText("");
						return;
	
					}
	
					// Phone and mobile numbers are stored as typed.
					cObj.phone = jTextPhone.getText();
	
	
					cObj.MobileNo=jTextMobileNo.getText();
	
	
					// Email keeps the entered address for the card-number and loyalty updates and
					// for the customer lookups after the record is saved.
					String Email = cObj.stEmail = jTextEmail.getText();
	
					_logger.debug("Validating customer email address");
					
					if ( (!cObj.stEmail.equals("") && cObj.stEmail.trim().length() != 0	&& cObj.stEmail != null)
							|| fprevCustMand) {
	
						if(cObj.stEmail != null && !cObj.stEmail.toLowerCase().trim().matches(".+@.+\\.[a-z]+") && !fprevCustMand){
							JOptionPane.showMessageDialog(this,"Please Enter a valid email address");
							jTextEmail.requestFocus();
							return;
						}
	
						if(cObj.stEmail != null && cObj.stEmail.trim().length() > 0 && cObj.stEmail.toLowerCase().trim().matches(".+@.+\\.[a-z]+")) {
									
							if(!customerEmail.toLowerCase().equals(cObj.stEmail.toLowerCase())){
								boolean lResult = cObj.isCustomerExist();
								if (lResult && !fprevCustMand) {
									JOptionPane
											.showMessageDialog(
													this,
													"The email address entered is already associated with another record. \n Please enter a new email address.");
									jTextEmail.requestFocus();
									return;
								}
							}
						}
	
	
					} else {
						JOptionPane.showMessageDialog(this,"Please Enter the email address");
						jTextEmail.requestFocus();
						return;
	
					}
	
					// A ticked customer type stores status V; otherwise the status is G.
					if (jCustomerType.isSelected()) {
						cObj.status = "V";
					} else {
						cObj.status = "G";
					}
	
					// Linked ids come from the values set through setLinkedCustomerId1 and
					// setLinkedCustomerId2, not from the text fields, which may hold names.
					cObj.linkedcustid1=getLinkedCustomerId1();
					cObj.linkedcustid2=getLinkedCustomerId2();
	
					boolean linked12 = false;
					
					// When both linked ids are present, they must differ; the text null counts as
					// absent. Example: 1007 in both slots gives the message that linked customers
					// cannot be the same.
					if (cObj.linkedcustid1 != null && cObj.linkedcustid1.trim().length() > 0 && !cObj.linkedcustid1.trim().equals("null") &&
							cObj.linkedcustid2 != null && cObj.linkedcustid2.trim().length() > 0 && !cObj.linkedcustid2.trim().equals("null")) {					
	
						linked12 = cObj.linkedcustid1.equals(cObj.linkedcustid2);
					}
	
					boolean linkedCurrent1 = false;
				
					// Self-links are compared against cObj.customerNumber, which this method
					// assigns only on the manual-number path. In auto mode it is whatever cObj
					// already held.
					if (cObj.customerNumber != null && cObj.customerNumber.trim().length() > 0 &&
							cObj.linkedcustid1 != null && cObj.linkedcustid1.trim().length() > 0) {
						linkedCurrent1 = cObj.linkedcustid1.equals(cObj.customerNumber);
					}
					
					boolean linkedCurrent2 = false;
					if (cObj.customerNumber != null && cObj.customerNumber.trim().length() > 0 &&
							cObj.linkedcustid2 != null && cObj.linkedcustid2.trim().length() > 0) {
						linkedCurrent2 = cObj.linkedcustid2.equals(cObj.customerNumber);
					}							
					// Only the first matching case is reported, in the order same pair, slot 1,
					// slot 2, and focus goes to the slot concerned.
					if (linked12 || linkedCurrent1 || linkedCurrent2) {
	
	
						if (linked12) {
							JOptionPane.showMessageDialog(this,"Linked customers cannot be the same.");
							jTextLinkCustid1.requestFocus();
							return;
						} else if (linkedCurrent1) {
							JOptionPane.showMessageDialog(this,"The customer cannot be linked to himself.");
							jTextLinkCustid1.requestFocus();
							return;
						} else if (linkedCurrent2) {
							JOptionPane.showMessageDialog(this,
									"The customer cannot be linked to himself.");
							jTextLinkCustid2.requestFocus();
							return;
						}
	
	
	
	
	
					}
					// Each linked id that is present must name an existing customer.
					if (cObj.linkedcustid1 != null && cObj.linkedcustid1.trim().length() > 0 && !cObj.linkedcustid1.trim().equals("null")) {
						boolean lResult = cObj.isCustomerNumberExists(cObj.linkedcustid1);
						if (!lResult) {
							JOptionPane.showMessageDialog(this,"Linked customer ID1 does not exist.");
							jTextLinkCustid1.requestFocus();
							return;
						}
					}
					if (cObj.linkedcustid2 != null && cObj.linkedcustid2.trim().length() > 0 && !cObj.linkedcustid2.trim().equals("null")) {
						boolean lResult = cObj.isCustomerNumberExists(cObj.linkedcustid2);
						if (!lResult) {
							JOptionPane.showMessageDialog(this,"Linked customer ID2 does not exist.");
							
							jTextLinkCustid2.requestFocus();
							return;
						}
					}
					// These optional fields are copied without checks. The birth date comes from
					// jTextDateOfBirth.
					cObj.Comment=jTextAreaComment.getText();
					cObj.birthdate=jTextDateOfBirth.getText();
					cObj.anverdate=jTextAnverDate.getText();
					cObj.spousedob=jTextSpousedate.getText();
					cObj.spousename=jTextSpouseName.getText();
					cObj.drivingLicense=jTextDrivingLicense.getText();
					
					// NOTE :: This part will get the static customer and its id from the static selected customer List..
					Object CustStatic1[]= jTextStaticSelectedGroup.getSelectedValues();
					// If any entries in the chosen-groups list are highlighted, only those are
					// saved; otherwise every entry in that list is. Each name is looked up in
					// htstaticSelecttedgp, and element 0 of its row, the group id, is stored.
					// Example: a chosen list of GOLD and SILVER with only SILVER highlighted saves
					// just SILVER's id. With nothing highlighted, both ids are saved in list
					// order.
					if(CustStatic1 != null && CustStatic1.length > 0){
						String lstaicCust[] = new String[CustStatic1.length];
						for(int i = 0 ; i < CustStatic1.length; i++){
							String CustStatic = (String)CustStatic1[i];
							if(htstaticSelecttedgp!=null){
								String lTemp[] = (String[])htstaticSelecttedgp.get(CustStatic);
								lstaicCust[i] = lTemp[0];														
							}
						}
						cObj.custStaic=lstaicCust;
					
					}
					else if(htstaticSelecttedgp!=null){
						// The array is sized from the table but filled in the list model's order.
						// The move buttons change the table and the model together.
						String lstaicCust[] = new String[htstaticSelecttedgp.size()];
						int lIndex = 0;
						Enumeration lSelectedGroups = jListModelSelectesStGrp.elements();
						while(lSelectedGroups.hasMoreElements()){
							String lKey = (String)lSelectedGroups.nextElement();
							if(lKey != null){
								String lTemp[] = (String[])htstaticSelecttedgp.get(lKey);
								lstaicCust[lIndex] = lTemp[0];
								lIndex++;
							}
						}
						cObj.custStaic=lstaicCust;
					}					
					
					cObj.CreatedById=UserManagement.getInstance().getCurrentUserID();
					
					// Go green and loyalty are both stored as Y or N, taken from their boxes.
					if (jGoGreenCheckBox.isSelected()) {
						cObj.GoGreen="Y";
					} else {
						cObj.GoGreen = "N";
					}
					if (jChcCheckBoxLoyalty.isSelected()) {
						cObj.setLoyaltyProgram("Y");
					} else {
						cObj.setLoyaltyProgram("N");
					}
					_logger.debug("Customer Selected for go green :: "+cObj.GoGreen);
					
					
					cObj.CreatedById = UserManagement.getInstance().getCurrentUserID();
	
	
					if (bFirstName && bLastName && bStreet && bZip && bCountry && bPhone && bEmail) {
						// add to data base by calling store method.
	
	
						try {
							
							// add reports whether a new record was written, and its result decides
							// the message shown.
							bCustomerDetails =cObj.add();
							_logger.debug("Customer Added Status :: "+bCustomerDetails);
							
							if (bCustomerDetails) {
								JOptionPane.showMessageDialog(this,"The customer has been added successfully.");
								
							}
							else {
								JOptionPane.showMessageDialog(this,"Sorry!! The customer could not be added.");
							}
							
						   }
						catch (Exception e) {
							_logger.error(e.getMessage(), e);
							if (bCustomerDetails) {
			
								_logger.debug("Customer Updated Status :: "+cObj.isUpdate());
								if(cObj.isUpdate()){
								 JOptionPane.showMessageDialog(this,"The customer has been modified successfully.");
								}else{
									JOptionPane.showMessageDialog(this,"The customer has been added successfully.");
								}
							}
							else {
								JOptionPane.showMessageDialog(this,"Sorry!! The customer could not be added.");
							}
						 }
	
					}
					else {
						bCustomerDetails = false;
	
						}
					// A false result from add, or the else branch above, leads to update, whose
					// result then decides success. A record that add does not write therefore goes
					// through update instead.
					if(!bCustomerDetails ) {
								_logger.debug("Updating customer details");
								bCustomerDetails = cObj.update();
								_logger.debug("Customer Updated Status :: "+cObj.update());
					}
	
	
					
					// Updating the card number and loyalty program for card and exchange sales
					if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameCreditCardSale") || this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameDebitCardSale") || this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameGiftCardSale") || this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameExchangeSale")){
						
						// The card number comes from the opening payment screen's customerNo
						// field; with an exchange sale parent it stays empty. It is passed through
						// encryptText before being stored in alt_id1, and both updates match rows
						// by the entered email.
						String cardNumber = "";
						if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameCreditCardSale")){
							cardNumber = ((JFrameCreditCardSale)this.parent).customerNo;
						}
						else if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameDebitCardSale")){
							cardNumber = ((JFrameDebitCardSale)this.parent).customerNo;
						}
						else if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameGiftCardSale")){
							cardNumber = ((JFrameGiftCardSale)this.parent).customerNo;
						}
						else if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameExchangeSale")){
						}
						
						// single quotes are doubled so the email cannot break out of the SQL literal
						String safeEmail = Email.replace("'", "''");
						String encryptedCardNumber = ConfigurationFactory.getInstance().encryptText(cardNumber);
						String updateCardNumberQuery = "update customer set alt_id1='"+encryptedCardNumber+"' where Email='"+safeEmail+"'"; 
						customerTableHandler.executeUpdate(updateCardNumberQuery);
						
						String updateLoyalty = "update customer set LoyaltyProgram='"+cObj.getLoyaltyProgram()+"'where Email='"+safeEmail+"'";
						customerTableHandler.executeUpdate(updateLoyalty);
					}
					
					// On success, the CRM follow-up runs if flagged, and the opener's submitFlag
					// is cleared so it accepts a new submit. The opener is then shown full-screen
					// at this window's position before control is handed back.
					if (bCustomerDetails) {	


						
						/**
						 * After adding a new customer from the CRM integration, update the
						 * pos_transaction and loyalty program details for this customer.
						 * */
						if(JFrameExchangeSale.isCRMCustomerAdd){
							// When the exchange sale flagged a CRM add, the latest transaction is
							// tied to the new customer and loyalty points may be recorded.
							// Clearing the flag afterwards makes this happen once per add.
							boolean result = updateLoyalityandPosTransactionDetails(cObj.customerNumber, loyalityEnableByUser);
							_logger.debug("updateLoyalityandPosTransactionDetails() :: result"+result);
		            		JFrameExchangeSale.isCRMCustomerAdd = false;
						}
						parent.submitFlag = false;
						this.parent.setVisible(true);
						this.parent.setWindowFull(graphicsDevice);
						this.parent.setLocation(this.getBounds().x, this.getBounds().y);
						
						// For payment-screen parents, FormName is replaced by the parent's class
						// name, so routing follows the actual opener whatever setFormName
						// recorded.
						if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameCreditCardSale"))
						  FormName = this.parent.getClass().getSimpleName();
						
						if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameDebitCardSale"))
							  FormName = this.parent.getClass().getSimpleName();
						
						if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameGiftCardSale"))
							FormName = this.parent.getClass().getSimpleName();
						
						if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameCashSale"))
							FormName = this.parent.getClass().getSimpleName();
						
						if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameCheckSale"))
							FormName = this.parent.getClass().getSimpleName();
						
						if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameMultiSplitTender"))
							FormName = this.parent.getClass().getSimpleName();
						
						// Routing: normal sale, refund, verified refund and menu openers get
						// setCustomFocus. Credit, debit, gift card, cash, check and split tender
						// openers are disposed, and a new exchange sale screen is opened with this
						// form as its parent. An exchange sale opener receives the customer. Any
						// other name, including null, is treated as a normal sale. This form is
						// disposed at the end in every case.
						if(FormName!=null && FormName.equalsIgnoreCase("JFrameNormalSale"))
							((JFrameNormalSale)this.parent).setCustomFocus();
						else if(FormName!=null && FormName.equalsIgnoreCase("JFrameRefund"))
							((JFrameRefund)this.parent).setCustomFocus();
						else if(FormName!=null && FormName.equalsIgnoreCase("JFrameRefundVerified"))
							((JFrameRefundVerified)this.parent).setCustomFocus();
						else if(FormName!=null && FormName.equalsIgnoreCase("JFrameMenuTransactions"))
						((JFrameMenuTransactions)this.parent).setCustomFocus();
						else if(FormName!=null && FormName.equalsIgnoreCase("JFrameCreditCardSale")) {
							((JFrameCreditCardSale)this.parent).dispose();
							JFrame jFrameExchangeSale = new JFrameExchangeSale(this,graphicsDevice);
							jFrameExchangeSale.setVisible(true);
							this.setVisible(false);
						}
						else if(FormName!=null && FormName.equalsIgnoreCase("JFrameDebitCardSale")) {
							((JFrameDebitCardSale)this.parent).dispose();
							JFrame jFrameExchangeSale = new JFrameExchangeSale(this,graphicsDevice);
							jFrameExchangeSale.setVisible(true);
							this.setVisible(false);
						}
						else if(FormName!=null && FormName.equalsIgnoreCase("JFrameGiftCardSale")) {
							((JFrameGiftCardSale)this.parent).dispose();
							JFrame jFrameExchangeSale = new JFrameExchangeSale(this,graphicsDevice);
							jFrameExchangeSale.setVisible(true);
							this.setVisible(false);
						}
						else if(FormName!=null && FormName.equalsIgnoreCase("JFrameCashSale")) {
							((JFrameCashSale)this.parent).dispose();
							JFrame jFrameExchangeSale = new JFrameExchangeSale(this,graphicsDevice);
							jFrameExchangeSale.setVisible(true);
							this.setVisible(false);
						}
						else if(FormName!=null && FormName.equalsIgnoreCase("JFrameCheckSale")) {
							((JFrameCheckSale)this.parent).dispose();
							JFrame jFrameExchangeSale = new JFrameExchangeSale(this,graphicsDevice);
							jFrameExchangeSale.setVisible(true);
							this.setVisible(false);
						}
						else if(FormName!=null && FormName.equalsIgnoreCase("JFrameMultiSplitTender")) {
							((JFrameMultiSplitTender)this.parent).dispose();
							JFrame jFrameExchangeSale = new JFrameExchangeSale(this,graphicsDevice);
							jFrameExchangeSale.setVisible(true);
							this.dispose();
						}
						else if(FormName!=null && FormName.equalsIgnoreCase("jFrameExchangeSale")) {
							// This runs only when the exchange sale asked for write-back: its id
							// field gets the saved number, and its name field gets the first and
							// last name. With go green, setCustomerId receives the number found
							// for the email and mobile number when one exists, otherwise the saved
							// number. In both branches JFrameExchangeSale.customerId gets the
							// saved number and the go green flag is set to match.
							if(flagSetValueToExchangeSale){
								jtextFieldObjectID.setText( cObj.customerNumber );
								jtextFieldObject.setText( cObj.stFirstName+" "+cObj.stLastName);
								if(cObj.GoGreen!=null && cObj.GoGreen.equalsIgnoreCase("Y")){
									((JFrameExchangeSale)this.parent).setGoGreenFlag(true);	
									// pass the customer number found by email and mobile number, if any, for merging customer details
									((JFrameExchangeSale)this.parent).setCustomerId(null!=TransactionFactory.getInstance().getCustomerNumber(cObj.stEmail,cObj.MobileNo)?TransactionFactory.getInstance().getCustomerNumber(cObj.stEmail,cObj.MobileNo):cObj.customerNumber);
									JFrameExchangeSale parent = (JFrameExchangeSale)this.parent;
									JFrameExchangeSale.customerId = cObj.customerNumber;
								}else{
									JFrameExchangeSale parent = (JFrameExchangeSale)this.parent;
									JFrameExchangeSale.customerId = cObj.customerNumber;
									((JFrameExchangeSale)this.parent).setGoGreenFlag(false);
								}
							}
							// For a loyalty member, the exchange sale shows its loyalty fields and
							// starts initialLoyalty at 0. It takes its customer id from the email
							// lookup, or else the saved number. It shows this form's earned
							// points, or 0 when that field is empty.
							if(cObj.getLoyaltyProgram().equalsIgnoreCase("Y")){
								((JFrameExchangeSale)this.parent).jTextLoyaltyEarned.setText("0");
								((JFrameExchangeSale)this.parent).initialLoyalty = Integer.parseInt("0");
								((JFrameExchangeSale)this.parent).jLableLoyatyEarned.setVisible(true);
								((JFrameExchangeSale)this.parent).jTextLoyaltyEarned.setVisible(true);
								String CustNumer=TransactionFactory.getInstance().getCustomerNumber(Email, "");
								((JFrameExchangeSale)this.parent).jTextFieldCustomerID.setText(null != CustNumer ? CustNumer : cObj.customerNumber);
								((JFrameExchangeSale)this.parent).jTextLoyaltyEarned.setText(!"".equals(jTextLoyaltyEarned.getText())? jTextLoyaltyEarned.getText() : "0");
								((JFrameExchangeSale)this.parent).jLableLoyatyEarned.setVisible(true);
								((JFrameExchangeSale)this.parent).jTextLoyaltyEarned.setVisible(true);
								((JFrameExchangeSale)this.parent).setCustomFocus(jTextFieldFirstName.getText());
							}
							((JFrameExchangeSale)this.parent).setCustomFocus();

						}
						else {
							((JFrameNormalSale)this.parent).setCustomFocus();
						}
						this.dispose();
						
						
						
						
		
						
					}
					else {
						
						// On failure, the main contact fields and the number are cleared, while
						// dates, linked customers, groups and the comment are kept, and the form
						// stays open.
						JOptionPane.showMessageDialog(this,"Sorry, the customer details are Not Saved!!, Please re enter.");
					
						jTextFieldFirstName.setText("");
						jTextLastName.setText("");
						jTextAddress.setText("");
						jTextCity.setText("");
						jTextState.setText("");
						jTextZipCode.setText("");
						jTextCountry.setText("");
						jTextEmail.setText("");
						jTextPhone.setText("");
						jTextMobileNo.setText("");
						jTextCustomerNumber.setText("");
						return;
				
					}
					
				}
				else {
					// Reached when none of the three required-field alternatives above holds.
					JOptionPane.showMessageDialog(this,"Please Enter Required Fields(* marked fields) to add the Customer.");
					return;
				}
			} catch (Exception excp) {
				// Any exception in the save flow is only logged. No message appears and the form
				// stays as it is.
				_logger.error("Exception in Add Customer " + excp);
			}
		
	
	
		} // Checking user session time out Ended
		else{
		    // After a session timeout, the login screen is shown and this form is closed without
		    // saving.
		    UserManagement.getInstance().reLoginScreen();
		    this.dispose();
		}//session timed out Ended
					
	}
	
	/**
	 * Get the customer transaction totals, keyed by "customerNumber-transactionType".
	 * @return map of transaction totals rows
	 */
	private HashMap<String, String[]> getCustomerTxnData() {
		HashMap<String, String[]> lMap = new HashMap<>();
		StringBuffer lQuery = new StringBuffer();
		// Four derived tables total the amount, item quantity, transaction count and savings per
		// customer and transaction type, and they are joined on both columns. Each map value is
		// [number, type, count, amount, quantity, savings]. Example: customer C100 with two type 1
		// sales worth 25.00, three items and 1.50 saved gives [C100, 1, 2, 25.00, 3, 1.50].
		lQuery.append("select tbl1.customernumber, tbl1.transactiontype, tbl3.CNT, tbl1.AMT, tbl2.QTY,tbl4.SAVINGS from");
		lQuery.append(" (SELECT c.customernumber, p.transactiontype,");
		lQuery.append(" sum(p.totalamount)AMT FROM");
		lQuery.append(" customer c left join postransactions p on c.customernumber = p.customerid");
		lQuery.append(" where p.transactiontype is not null");
		lQuery.append(" group by c.customernumber,p.transactiontype)tbl1,");
		lQuery.append(" (SELECT c.customernumber, p.transactiontype, sum(quantity)QTY FROM");
		lQuery.append(" customer c left join postransactions p on c.customernumber = p.customerid");
		lQuery.append(" left join postransactionsitemdetails pi on pi.transactionnumber = p.transactionnumber");
		lQuery.append(" where p.transactiontype is not null");
		lQuery.append(" group by c.customernumber,p.transactiontype)tbl2,");
		lQuery.append(" (SELECT c.customernumber, p.transactiontype, count(p.transactionnumber)CNT");
		lQuery.append(" FROM customer c left join postransactions p");
		lQuery.append(" on c.customernumber = p.customerid");
		lQuery.append(" where p.transactiontype is not null");
		lQuery.append(" group by c.customernumber,p.transactiontype)tbl3,");
		lQuery.append(" (SELECT c.customernumber, p.transactiontype, sum(p.savings)SAVINGS");
		lQuery.append(" FROM customer c left join postransactions p");
		lQuery.append(" on c.customernumber = p.customerid");
		lQuery.append(" where p.transactiontype is not null");
		lQuery.append(" group by c.customernumber,p.transactiontype)tbl4");
		lQuery.append(" where tbl1.customernumber = tbl2.customernumber");
		lQuery.append(" and tbl2.customernumber = tbl3.customernumber");
		lQuery.append(" and tbl3.customernumber = tbl4.customernumber");
		lQuery.append(" and tbl4.customernumber = tbl1.customernumber");
		lQuery.append(" and tbl1.transactiontype = tbl2.transactiontype");
		lQuery.append(" and tbl2.transactiontype = tbl3.transactiontype");
		lQuery.append(" and tbl3.transactiontype = tbl4.transactiontype");
		lQuery.append(" and tbl4.transactiontype = tbl1.transactiontype");
		
		
	    
		Customer lCustObj = new Customer();
		ArrayList<String[]> lDataList = lCustObj.getAllCustomerData(lQuery.toString());
		if(lDataList != null && lDataList.size() > 0) {
			String[] lData = null;
			for(int lCtr=0;lCtr<lDataList.size();lCtr++) {
				lData = lDataList.get(lCtr);
				if( null != lData && lData.length>=6) {
					// Rows shorter than six columns are skipped, and a repeated key keeps the last
					// row. Number C100 with type 2 gives key C100-2, the form the merge loops look
					// up.
					lMap.put(lData[0]+"-"+lData[1], lData);
				}
			}
		}
		
		return lMap;
	}
	
	/**
	 * Makes a value fit inside a single-quoted SQL literal by doubling each backslash and each
	 * single quote. Example: O'Neil becomes O''Neil. Null comes back as null, and concatenating
	 * that into a query writes the four letters null between the quotes.
	 */
	private static String escapeSqlLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Ties the latest POS transaction to a customer and, when loyalty applies, records the points.
	 * Points come from JFrameExchangeSale.crmEarnings, falling back to crmEarnings2 when the first
	 * is 0.0, and are truncated to an int. Each statement runs locally through the bulk handler.
	 * When it succeeds, the same SQL text goes to Communicator.sendMessage with this register's
	 * id, and that call's result is only logged.
	 */
	public boolean updateLoyalityandPosTransactionDetails(String custId, boolean loyalityEnableByUser) {
		_logger.debug("inside updateLoyalityandPosTransactionDetails() :: CustomerId"+custId);
		boolean result = false;
		boolean isJMSSent = false;
		String txnNo = "";
		String txnType="";
		UserManagement userMgt = UserManagement.getInstance();
		Double points = JFrameExchangeSale.crmEarnings;
		// Example: crmEarnings 0.0 and crmEarnings2 12.7 give points of 12.7 and loyalityPoints of
		// 12, and crmEarnings2 is reset to 0.0 so it is not used again.
		if(points==0.0) {
			points = JFrameExchangeSale.crmEarnings2;
			JFrameExchangeSale.crmEarnings2 = 0.0;
		}
		int loyalityPoints = points.intValue();
		BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
		BulkDBOperations bulk = new BulkDBOperations();
		// The latest transaction is the row with the highest TransactionID. With an empty table,
		// txnNo and txnType stay empty, and the update below then looks for a TransactionNumber
		// equal to the empty string.
		String txnNoQuesry = "SELECT TransactionNumber , TransactionType FROM postransactions ORDER BY TransactionID DESC LIMIT 1;";
		ArrayList<String[]> datalist = bulkDBOperationsTableHandler.executeQuery(txnNoQuesry);
		
		if (null != datalist && !datalist.isEmpty())
		{
			txnNo = datalist.get(0)[0].trim();
			txnType = datalist.get(0)[1].trim();
		}
		_logger.debug("updateLoyalityandPosTransactionDetails() :: transactionNo : "+txnNo);
		// The customer id and the transaction number are both escaped before they go into the
		// literals.
		String updateQry = "UPDATE postransactions SET CustomerID = '"+escapeSqlLiteral(custId)+"' WHERE TransactionNumber ='"+escapeSqlLiteral(txnNo)+"'";
		bulkDBOperationsTableHandler.setCollector(bulk);
		bulk.setBulkUpdate(updateQry);
		result = bulkDBOperationsTableHandler.update();
		if(result) {
			isJMSSent = Communicator.getInstance().sendMessage("main", userMgt.getRegisterID(), "ptp", "query", "string", 5, 0l, updateQry);
			_logger.debug("updateLoyalityandPosTransactionDetails() :: postransactions update JMS result : "+isJMSSent);
		}
		_logger.debug("updateLoyalityandPosTransactionDetails() :: postransaction update result : "+result);
		 // Loyalty is written only when points are positive, the exchange sale's loyalty flag is
		 // on and the user accepted enrolment during Save.
		 if((points>0) && JFrameExchangeSale.printLoyaltyProgram && loyalityEnableByUser)
		{
		    //entry in loyalty_details	
			 updateQry = "INSERT INTO `loyalty_details`(`customer_id`,`user_id`,`transaction_number`,`transaction_type`,`points`,`modified_time`)"
			 		+ "VALUES('"+escapeSqlLiteral(custId)+"','"+userMgt.getEmployeeID()+"','"+escapeSqlLiteral(txnNo)+"','"+escapeSqlLiteral(txnType)+"','"+loyalityPoints+"',CURRENT_TIMESTAMP())";
			bulk.setBulkUpdate(updateQry);
			result = bulkDBOperationsTableHandler.update();
			_logger.debug("updateLoyalityandPosTransactionDetails() :: loyalty_details update result : "+result);
			if(result) {
				isJMSSent = Communicator.getInstance().sendMessage("main", userMgt.getRegisterID(), "ptp", "query", "string", 5, 0l, updateQry);
				_logger.debug("updateLoyalityandPosTransactionDetails() :: loyalty_details update JMS result : "+isJMSSent);
			}
			//Update customer
			updateQry = "UPDATE customer SET points = "+loyalityPoints+" ,LoyaltyProgram='Y' WHERE customerNumber = '"+escapeSqlLiteral(custId)+"'";
			bulk.setBulkUpdate(updateQry);
			result = bulkDBOperationsTableHandler.update();
			_logger.debug("updateLoyalityandPosTransactionDetails() :: customer update result : "+result);
			if(result) {
				isJMSSent = Communicator.getInstance().sendMessage("main", userMgt.getRegisterID(), "ptp", "query", "string", 5, 0l, updateQry);
				_logger.debug("updateLoyalityandPosTransactionDetails() :: loyalty_details update JMS result : "+isJMSSent);
			}
		}
		
		// result is the outcome of the last statement run: the customer update when the loyalty
		// branch ran, otherwise the transaction update.
		return result;
	}
    /**
     * Get the customer list with transaction totals.
     * @param lTempCustomerInfo the search criteria
     * @return lCustomerList 
     */
    private ArrayList getCustomerList(String [] lTempCustomerInfo) {
    	// Filters come from fixed positions in the array: 6 number, 7 first name, 8 last name, 12
    	// state, 10 zip, 13 country, 18 phone, 20 email and 21 driving licence. The first
    	// non-blank one opens a WHERE, and later ones add AND. Names match as substrings and the
    	// rest exactly. The array must have at least 22 elements.
    	boolean whereAppend=false;
    	StringBuffer query = new StringBuffer("select c.CustomerID, c.CustomerNumber, c.FirstName, c.LastName, c.Address, c.City, c.State, c.Country, c.ZipCode, c.Phone, c.Email, c.DrivingLicense, c.Status FROM customer c ");
    	if(lTempCustomerInfo[6] != null && lTempCustomerInfo[6].trim().length() > 0) { 
    		query.append(" where c.CustomerNumber = '"+escapeSqlLiteral(lTempCustomerInfo[6].trim())+"'");
    		whereAppend = true;
    	} 
    	if(lTempCustomerInfo[7] != null && lTempCustomerInfo[7].trim().length() > 0) { 
    		if(whereAppend) {
    			query.append(" and c.FirstName like '%"+escapeSqlLiteral(lTempCustomerInfo[7].trim())+"%'");
    		} else {
    			query.append(" where c.FirstName like '%"+escapeSqlLiteral(lTempCustomerInfo[7].trim())+"%'");
    			whereAppend = true;
    		}
    		
    	}
    	if(lTempCustomerInfo[8] != null && lTempCustomerInfo[8].trim().length() > 0) { 
    		if(whereAppend) {
    			query.append(" and c.LastName like '%"+escapeSqlLiteral(lTempCustomerInfo[8].trim())+"%'");
    		} else {
    			query.append(" where c.LastName like '%"+escapeSqlLiteral(lTempCustomerInfo[8].trim())+"%'");
    			whereAppend = true;
    		}
    	}
    	if(lTempCustomerInfo[12] != null && lTempCustomerInfo[12].trim().length() > 0) { 
    		if(whereAppend) {
    			query.append(" and c.State = '"+escapeSqlLiteral(lTempCustomerInfo[12].trim())+"'");
    		} else {
    			query.append(" where c.State = '"+escapeSqlLiteral(lTempCustomerInfo[12].trim())+"'");
    			whereAppend = true;
    		}
    	}
    	if(lTempCustomerInfo[10] != null && lTempCustomerInfo[10].trim().length() > 0) { 
    		if(whereAppend) {
    			query.append(" and c.ZipCode = '"+escapeSqlLiteral(lTempCustomerInfo[10].trim())+"'");
    		} else {
    			query.append(" where c.ZipCode = '"+escapeSqlLiteral(lTempCustomerInfo[10].trim())+"'");
    			whereAppend = true;
    		}
    	}
    	if(lTempCustomerInfo[13] != null && lTempCustomerInfo[13].trim().length() > 0) { 
    		if(whereAppend) {
    			query.append(" and c.Country = '"+escapeSqlLiteral(lTempCustomerInfo[13].trim())+"'");
    		} else {
    			query.append(" where c.Country = '"+escapeSqlLiteral(lTempCustomerInfo[13].trim())+"'");
    			whereAppend = true;
    		}
    	}
    	if(lTempCustomerInfo[18] != null && lTempCustomerInfo[18].trim().length() > 0) { 
    		if(whereAppend) {
    			query.append(" and c.Phone = '"+escapeSqlLiteral(lTempCustomerInfo[18].trim())+"'");
    		} else {
    			query.append(" where c.Phone = '"+escapeSqlLiteral(lTempCustomerInfo[18].trim())+"'");
    			whereAppend = true;
    		}
    	}
    	if(lTempCustomerInfo[20] != null && lTempCustomerInfo[20].trim().length() > 0) { 
    		if(whereAppend) {
    			query.append(" and c.Email = '"+escapeSqlLiteral(lTempCustomerInfo[20].trim())+"'");
    		} else {
    			query.append(" where c.Email = '"+escapeSqlLiteral(lTempCustomerInfo[20].trim())+"'");
    			whereAppend = true;
    		}
    	}
    	if(lTempCustomerInfo[21] != null && lTempCustomerInfo[21].trim().length() > 0) { 
    		if(whereAppend) {
    			query.append(" and c.DrivingLicense = '"+escapeSqlLiteral(lTempCustomerInfo[21].trim())+"'");
    		} else {
    			query.append(" where c.DrivingLicense = '"+escapeSqlLiteral(lTempCustomerInfo[21].trim())+"'");
    			whereAppend = true;
    		}
    	}
    	
    	
		Customer lCustObj = new Customer();
		ArrayList<String[]> lDataList = lCustObj.getAllCustomerData(getQuery().toString());
		ArrayList<String[]> lCustomerList = new ArrayList<String[]>();
		String[] lCustomerData = null;
		HashMap<String, String[]> lMap = getCustomerTxnData();
		if(lDataList != null && lDataList.size() > 0) {
			String[] lData = null;
			String lKey  = null;
			String[] lTemp = null;
			for(int lCtr=0;lCtr<lDataList.size();lCtr++) {
				lData = lDataList.get(lCtr);
				if(lData != null && lData.length >= 13) {
					
					lCustomerData = new String[20];
					System.arraycopy(lData, 0, lCustomerData, 0, 13);
					if(lMap!= null && !lMap.isEmpty()) {
						lKey = lCustomerData[1]+"-"+1;
						lTemp = lMap.get(lKey);
						lCustomerData[16] = "0";
						
						if(lTemp != null && lTemp.length >= 6) {
							lCustomerData[13] = lTemp[2];
							lCustomerData[14] = lTemp[3];
							lCustomerData[15] = lTemp[4];
							lCustomerData[16] = lTemp[5];
						} 
						
						lKey = lCustomerData[1]+"-"+2;
						lTemp = lMap.get(lKey);
						if(lTemp != null && lTemp.length >= 6) {
							lCustomerData[17] = lTemp[2];
							lCustomerData[18] = lTemp[3];
							lCustomerData[19] = lTemp[4];
						} 
					}
					lCustomerList.add(lCustomerData);
				}
			}
		} 
		return lCustomerList;
		
    }

	/**
	 * Applies the same escaping as escapeSqlLiteral, but without the null check. Its callers here
	 * pass JTextField text.
	 */
	private static String escapeSqlText(String value) {
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	
	
	/**
	 * Handle the (Search) action on the Customer Search UI
	 * @param evt
	 */
	private void jButtonSearchActionPreformed(java.awt.event.ActionEvent evt) {
		_logger.debug("Search Button Clicked");
		// check if session timedout
		// if timedout, open login form
		if (!UserManagement.getInstance().sessionTimedout()) {
			boolean lSearchFlag =false;
			// preventReSubmit sets submitFlag, so a second click is ignored until submitFlag is
			// reset. Below, that happens on the no-data and missing-configuration paths.
			lSearchFlag = preventReSubmit();
			if(lSearchFlag)
			{	
				// Marks the form as coming from a search, which lets Save accept an existing
				// customer number.
				onClickSearchButtonFlag = true;
				String lCustomerNumber   = null;
				String lCustomerName     = null;
				String lAddress          = null;
				String lCity             = null;
				String lState            = null;
				String lZipCode          = null;
				String lStaticGrp        = null;
				String lFrquencyGrp      = null;
				String lPhone            = null;
				String lContNumber       = null;
				String lEmailId          = null;
			
				boolean whereAppend=false;
		
				try {
					// Registers the SunJCE provider that EncryptDecrypt uses. Security.addProvider
					// returns -1 and changes nothing when a provider of that name is already
					// installed, so repeated searches add it only once.
					Security.addProvider(new com.sun.crypto.provider.SunJCE());
					EncryptDecrypt dataStringEncryptAgent = new EncryptDecrypt();
					byte[] lEncryptedDataStringBytes = null;
					String lDecodedString = null;
					Customer lCustObj = new Customer();
					StringBuffer lQryBuff = new StringBuffer(
							"Select  c.CustomerID,c.CustomerNumber, c.FirstName, c.LastName, c.Address, c.City, c.State, c.Country,");
					lQryBuff.append(" c.ZipCode, c.Phone, c.Email ,c.DrivingLicense, c.MobilePhone, c.DateBirth,c.DateAnniversary, c.SpouseName, c.SpouseDOB, c.LinkedCustomer1, c.LinkedCustomer2 FROM customer c ");

					// Customer number, first name and last name match as substrings. The first
					// filter present opens the WHERE clause, and later ones join with AND.
					if ((jTextCustomerNumber.getText() != null) && (jTextCustomerNumber.getText().toString().trim().length() > 0)) {
						_logger.debug("Search for customer by customer number ::"+ jTextCustomerNumber.getText());
						lQryBuff.append(" where c.CustomerNumber like '%" + escapeSqlText(jTextCustomerNumber.getText().toString().trim()) + "%'");
						whereAppend = true;
					}
					if ((jTextFieldFirstName.getText() != null) && (jTextFieldFirstName.getText().trim().length() > 0)) {
						_logger.debug("Search for customer by first name ::" + jTextFieldFirstName.getText());
						if (whereAppend) {
							lQryBuff.append(" and c.FirstName like '%" + escapeSqlText(jTextFieldFirstName.getText().trim()) + "%'");
						} else {
							lQryBuff.append(" where c.FirstName like '%" + escapeSqlText(jTextFieldFirstName.getText()) + "%'");
							whereAppend = true;
						}
					}

					if ((jTextLastName.getText() != null) && (jTextLastName.getText().trim().length() > 0)) {
						_logger.debug("Search for customer by last name ::" + jTextLastName.getText());
						if (whereAppend) {
							lQryBuff.append(" and c.LastName like '%" + escapeSqlText(jTextLastName.getText().trim()) + "%'");
						} else {
							lQryBuff.append(" where c.LastName like '%" + escapeSqlText(jTextLastName.getText()) + "%'");
							whereAppend = true;
						}
					}
					// Each stored city row adds one term: the first row opens with WHERE or AND,
					// and each later row adds OR. A row whose decrypted text contains the entered
					// text, case-sensitively, contributes its stored value; any other row
					// contributes the encrypted entered text. Example: three rows where only row 1
					// contains Spring give row 1's stored value, followed by two OR terms with the
					// encrypted entry. An empty table adds nothing, so the city is then ignored.
					if ((jTextCity.getText() != null) && (jTextCity.getText().trim().length() > 0)) {

						lDecodedString = null;
						lEncryptedDataStringBytes = null;
						// The entered city, encrypted and encoded as a string. It is used in the
						// terms for rows that do not contain the entered text.
						lDecodedString = ConfigurationFactory.getInstance().encodeFromBytes(dataStringEncryptAgent.encrypt(jTextCity.getText()));
						// stored values are encrypted, so each row is decrypted and compared with the entered text
						String StateQuery="select City from customer";
						ArrayList list = lCustObj.getAllCustomerData(StateQuery);
						String lTextString = null;
						for (int i=0;list.size()>0 && i <list.size() ;i++) {
							String[] arr = new String[1];
							arr = (String[]) list.get(i);
							boolean yes = false;
							if(arr[0]!=null && arr[0].trim().length() > 0 ){

								lTextString = ConfigurationFactory.getInstance().decryptText(dataStringEncryptAgent.decrypt(arr[0]));
								yes = lTextString.contains(jTextCity.getText());
							}
							if(yes)
							{
								if (whereAppend) {
									if(i==0){
										lQryBuff.append(" and c.City = '"+arr[0]+"'");
									}else{
										lQryBuff.append("OR c.City= '"+arr[0]+"'");
									}

								}else {
									if(i==0){
										lQryBuff.append(" where c.City = '"+arr[0]+"'");
										whereAppend = true;
									}else{
										lQryBuff.append("OR c.City ='"+arr[0]+"'");		
									}
								}
							}else {

								if (whereAppend) {
									if(i==0){
										lQryBuff.append("and c.City= '"+lDecodedString+"'");
									}else{
										lQryBuff.append("OR c.City= '"+lDecodedString+"'");
									}
								}else {
									if(i==0){
										lQryBuff.append("where c.City= '"+lDecodedString+"'");
										whereAppend = true;
									}else{
										lQryBuff.append("OR c.City='"+lDecodedString+"'");
									}

								}

							}
						}					
					}
					// State is filtered the same way as city: one term per stored row, using the
					// stored value on a match and the encrypted entry otherwise.
					if ((jTextState.getText() != null) && ((jTextState.getText().trim().length() > 0))){
						lDecodedString = null;
						lEncryptedDataStringBytes = null;
						lDecodedString = ConfigurationFactory.getInstance().encodeFromBytes(dataStringEncryptAgent.encrypt(jTextState.getText()));
						String StateQuery="select State from customer";
						ArrayList list = lCustObj.getAllCustomerData(StateQuery);
						String lTextString = null;
						for (int i=0;list.size()>0 && i <list.size() ;i++) {
							String[] arr = new String[1];
							arr = (String[]) list.get(i);
							boolean yes = false;
							if(arr[0]!=null && arr[0].trim().length() > 0 ){

								lTextString = ConfigurationFactory.getInstance().decryptText(dataStringEncryptAgent.decrypt(arr[0]));
								yes = lTextString.contains(jTextState.getText());
							}
							if(yes){
								if (whereAppend) {
									if(i==0){
										lQryBuff.append(" and c.State = '"+arr[0]+"'");
									}else{
										lQryBuff.append("OR c.State= '"+arr[0]+"'");
									}

								}else {
									if(i==0){
										lQryBuff.append(" where c.State = '"+arr[0]+"'");
										whereAppend = true;
									}else{
										lQryBuff.append("OR c.State ='"+arr[0]+"'");		
									}
								}
							}else{

								if (whereAppend) {
									if(i==0){
										lQryBuff.append("and c.State= '"+lDecodedString+"'");
									}else{
										lQryBuff.append("OR c.State= '"+lDecodedString+"'");
									}
								}else {
									if(i==0){
										lQryBuff.append("where c.State= '"+lDecodedString+"'");
										whereAppend = true;
									}else{
										lQryBuff.append("OR c.State='"+lDecodedString+"'");
									}

								}

							}
						}					
					}

							
							// Zip uses the same per-row decrypt-and-compare pattern as city, so an
							// entry of 123 matches any stored zip containing 123.
							if ((jTextZipCode.getText() != null) && ((jTextZipCode.getText().trim().length() > 0))) {
								lDecodedString = null;
								lEncryptedDataStringBytes = null;
								lDecodedString = ConfigurationFactory.getInstance().encodeFromBytes(dataStringEncryptAgent.encrypt(jTextZipCode.getText()));
								String StateQuery="select ZipCode from customer";
								ArrayList list = lCustObj.getAllCustomerData(StateQuery);
								String lTextString = null;
								for (int i=0;list.size()>0 && i <list.size() ;i++) {
									String[] arr = new String[1];
									arr = (String[]) list.get(i);
									boolean yes = false;
									if(arr[0]!=null && arr[0].trim().length() > 0 ){

										lTextString = ConfigurationFactory.getInstance().decryptText(dataStringEncryptAgent.decrypt(arr[0]));
										yes = lTextString.contains(jTextZipCode.getText());
									}
									if(yes){
										if (whereAppend) {
											if(i==0){
												lQryBuff.append(" and c.ZipCode = '"+arr[0]+"'");
											}else{
												lQryBuff.append("OR c.ZipCode= '"+arr[0]+"'");
											}

										}else {
											if(i==0){
												lQryBuff.append(" where c.ZipCode = '"+arr[0]+"'");
												whereAppend = true;
											}else{
												lQryBuff.append("OR c.ZipCode ='"+arr[0]+"'");		
											}
										}
									}else {

										if (whereAppend) {
											if(i==0){
												lQryBuff.append("and c.ZipCode= '"+lDecodedString+"'");
											}else{
												lQryBuff.append("OR c.ZipCode= '"+lDecodedString+"'");
											}
										}else {
											if(i==0){
												lQryBuff.append("where c.ZipCode= '"+lDecodedString+"'");
												whereAppend = true;
											}else{
												lQryBuff.append("OR c.ZipCode='"+lDecodedString+"'");
											}

										}

									}
								}					
							}
							
							// Country, phone, mobile and email are compared directly in SQL as
							// substrings of the escaped entry.
							if ((jTextCountry.getText() != null) && (jTextCountry.getText().trim().length() > 0)){
								if (whereAppend) {
									lQryBuff.append(" and c.Country like '%" + escapeSqlText(jTextCountry.getText().trim()) + "%'");
								} else {
									lQryBuff.append(" where c.Country like '%" + escapeSqlText(jTextCountry.getText().trim()) + "%'");
									whereAppend = true;
								}
							}
							if ((jTextPhone.getText() != null) && (jTextPhone.getText().trim().length() > 0)){
								if (whereAppend) {
									lQryBuff.append(" and c.Phone like '%" + escapeSqlText(jTextPhone.getText().trim()) + "%'");
								} else {
									lQryBuff.append(" where c.Phone like '%" + escapeSqlText(jTextPhone.getText()) + "%'");
									whereAppend = true;
								}
							}
							if ((jTextMobileNo.getText() != null) && (jTextMobileNo.getText().trim().length() > 0)){
								if(whereAppend) {
									lQryBuff.append("and c.MobilePhone like '%" +escapeSqlText(jTextMobileNo.getText().trim())+"%'");
								} else {
									lQryBuff.append("where c.MobilePhone like '%" +escapeSqlText(jTextMobileNo.getText().trim())+"%'");
									whereAppend = true;
								}
							}
							if ((jTextEmail.getText() != null) && (jTextEmail.getText().trim().length() > 0)) {
								if (whereAppend) {
									lQryBuff.append(" and c.Email like '%" + escapeSqlText(jTextEmail.getText().trim()) + "%'");
								} else {
									lQryBuff.append(" where c.Email like '%" + escapeSqlText(jTextEmail.getText()) + "%'");
									whereAppend = true;
								}
							}
							// Driving licence, and date of birth further down, use the same
							// per-row decrypt-and-compare pattern as city.
							if ((jTextDrivingLicense.getText() != null) && (jTextDrivingLicense.getText().trim().length() > 0)){
								lDecodedString = null;
								lEncryptedDataStringBytes = null;
								lDecodedString = ConfigurationFactory.getInstance().encodeFromBytes(dataStringEncryptAgent.encrypt(jTextDrivingLicense.getText()));
								String StateQuery="select DrivingLicense from customer";
								ArrayList list = lCustObj.getAllCustomerData(StateQuery);
								String lTextString = null;
								for (int i=0;list.size()>0 && i <list.size() ;i++) {
									String[] arr = new String[1];
									arr = (String[]) list.get(i);
									boolean yes = false;
									if(arr[0]!=null && arr[0].trim().length() > 0 ){

										lTextString = ConfigurationFactory.getInstance().decryptText(dataStringEncryptAgent.decrypt(arr[0]));
										yes = lTextString.contains(jTextDrivingLicense.getText());
									}
									if(yes){
										if (whereAppend) {
											if(i==0){
												lQryBuff.append(" and c.DrivingLicense = '"+arr[0]+"'");
											}else{
												lQryBuff.append("OR c.DrivingLicense= '"+arr[0]+"'");
											}

										}else {
											if(i==0){
												lQryBuff.append(" where c.DrivingLicense = '"+arr[0]+"'");
												whereAppend = true;
											}else{
												lQryBuff.append("OR c.DrivingLicense ='"+arr[0]+"'");		
											}
										}
									}else {

										if (whereAppend) {
											if(i==0){
												lQryBuff.append("and c.DrivingLicense= '"+lDecodedString+"'");
											}else{
												lQryBuff.append("OR c.DrivingLicense= '"+lDecodedString+"'");
											}
										}else {
											if(i==0){
												lQryBuff.append("where c.DrivingLicense= '"+lDecodedString+"'");
												whereAppend = true;
											}else{
												lQryBuff.append("OR c.DrivingLicense='"+lDecodedString+"'");
											}

										}

									}
								}					
							}
							// Linked customer fields must match exactly.
							if ((jTextLinkCustid1.getText() != null) && (jTextLinkCustid1.getText().trim().length() > 0)) {
								_logger.debug("Search for customer by customer id ::" + jTextLinkCustid1.getText());
								if (whereAppend) {
									lQryBuff.append(" and c.LinkedCustomer1 = '"+ escapeSqlText(jTextLinkCustid1.getText().trim())+"'");
								} else {
									lQryBuff.append(" where c.LinkedCustomer1 = '" +escapeSqlText(jTextLinkCustid1.getText())+"'");
									whereAppend = true;
								}
							}
							if ((jTextLinkCustid2.getText() != null) && (jTextLinkCustid2.getText().trim().length() > 0)) {
								_logger.debug("Search for customer by customer id ::" + jTextLinkCustid2.getText());

								if (whereAppend) {
									lQryBuff.append(" and c.LinkedCustomer2 = '" + escapeSqlText(jTextLinkCustid2.getText().trim())+"'");
								} else {
									lQryBuff.append(" where c.LinkedCustomer2 = '" +escapeSqlText(jTextLinkCustid2.getText())+"'");
									whereAppend = true;
								}
							}
							String str= jTextDateOfBirth.getText();
							if((jTextDateOfBirth.getText() != null) && ((jTextDateOfBirth.getText().trim().length() > 0))) {
								lDecodedString = null;
								lEncryptedDataStringBytes = null;
								lDecodedString = ConfigurationFactory.getInstance().encodeFromBytes(dataStringEncryptAgent.encrypt(jTextDateOfBirth.getText()));
								String StateQuery="select DateBirth from customer";
								ArrayList list = lCustObj.getAllCustomerData(StateQuery);
								String lTextString = null;
								for (int i=0;list.size()>0 && i <list.size() ;i++) {
									String[] arr = new String[1];
									arr = (String[]) list.get(i);
									boolean yes = false;
									if(arr[0]!=null && arr[0].trim().length() > 0 ){

										lTextString = ConfigurationFactory.getInstance().decryptText(dataStringEncryptAgent.decrypt(arr[0]));
										yes = lTextString.contains(jTextDateOfBirth.getText());
									}
									if(yes){
										if (whereAppend) {
											if(i==0){
												lQryBuff.append(" and c.DateBirth = '"+arr[0]+"'");
											}else{
												lQryBuff.append("OR c.DateBirth= '"+arr[0]+"'");
											}

										}else {
											if(i==0){
												lQryBuff.append(" where c.DateBirth = '"+arr[0]+"'");
												whereAppend = true;
											}else{
												lQryBuff.append("OR c.DateBirth ='"+arr[0]+"'");		
											}
										}
									}else {

										if (whereAppend) {
											if(i==0){
												lQryBuff.append("and c.DateBirth= '"+lDecodedString+"'");
											}else{
												lQryBuff.append("OR c.DateBirth= '"+lDecodedString+"'");
											}
										}else {
											if(i==0){
												lQryBuff.append("where c.DateBirth= '"+lDecodedString+"'");
												whereAppend = true;
											}else{
												lQryBuff.append("OR c.DateBirth='"+lDecodedString+"'");
											}

										}

									}
								}					
							}

							// Spouse name and anniversary date match exactly on the escaped text.
							if ((jTextSpouseName.getText() != null) && (jTextSpouseName.getText().trim().length() > 0)) {
								if (whereAppend) {
									lQryBuff.append(" and c.SpouseName = '"+escapeSqlText(jTextSpouseName.getText().trim())+"'");
								} else {
									lQryBuff.append(" where c.SpouseName = '" +escapeSqlText(jTextSpouseName.getText())+"'");
									whereAppend = true;
								}
							}
							// Spouse birth date is compared directly with the encrypted entry, so
							// only stored values equal to that exact encoding match. There is no
							// per-row decryption here.
							if ((jTextSpousedate.getText() != null) && (jTextSpousedate.getText().trim().length() > 0)){
								lDecodedString = null;
								lEncryptedDataStringBytes = null;
								lDecodedString = ConfigurationFactory.getInstance().encodeFromBytes(dataStringEncryptAgent.encrypt(jTextSpousedate.getText()));
								if (whereAppend){
									lQryBuff.append(" and c.SpouseDOB = '" + lDecodedString+"'");
								}else                                                                                                             
								{
									lQryBuff.append(" where c.SpouseDOB = '" + lDecodedString+"'");
									whereAppend    = true;
								}
							}

							if ((jTextAnverDate.getText() != null) && (jTextAnverDate.getText().trim().length() > 0)){
								if (whereAppend){
									lQryBuff.append(" and c.DateAnniversary = '" + escapeSqlText(jTextAnverDate.getText().trim()) +"'");
								}else
								{
									lQryBuff.append(" where c.DateAnniversary = '" + escapeSqlText(jTextAnverDate.getText())+"'");
									whereAppend    = true;
								}
							}
							if ((jTextAnverDate.getText() != null) && (jTextAnverDate.getText().trim().length() > 0)){
								if (whereAppend){
									lQryBuff.append(" and c.DateAnniversary = '" + escapeSqlText(jTextAnverDate.getText().trim()) +"'");
								}else{
									lQryBuff.append(" where c.DateAnniversary = '" + escapeSqlText(jTextAnverDate.getText())+"'");
									whereAppend    = true;
								}
							}
							ArrayList<String[]> lCustomerListFinal =  new   ArrayList<String[]> ();
							
							//call customer lookup
							ArrayList<String[]> lCustomeList = lCustObj.getAllCustomerData(lQryBuff.toString());
							if((lCustomeList != null) && (lCustomeList.size() > 0))
							{
								String[]                             lCustomerData   = null;
					            HashMap<String, String[]> lMap            = getCustomerTxnData();
						        if((lCustomeList != null) && (lCustomeList.size() > 0))
						        {
						        	String[]       lData  	= null;
						        	String         lKey   	= null;
						        	String[]       lTemp  	= null;
						            for(int lCtr = 0; lCtr < lCustomeList.size(); lCtr++)
						            {
						 	           lData  = lCustomeList.get(lCtr);
						 	           if(lData != null && (lData.length >= 13))
						 	             {
						 	                // Each result row becomes 20 slots. Slots 0 to 12 are
						 	                // copied from the customer row, 13 to 16 hold the
						 	                // count, amount, quantity and savings for transaction
						 	                // type 1, and 17 to 19 hold the count, amount and
						 	                // quantity for type 2, looked up by the number in slot
						 	                // 1. Once any totals exist, slot 16 defaults to 0, and
						 	                // other missing totals stay null. Example: totals
						 	                // [C100, 1, 2, 25.00, 3, 1.50] fill slots 13 to 16
						 	                // with 2, 25.00, 3 and 1.50.
						 	                lCustomerData  = new String[20];
						 	                System.arraycopy(lData, 0, lCustomerData, 0, 13);
						 	                
						 	                	 if((lMap != null) && (!lMap.isEmpty()))
						 	                	 {
						 	                		 lKey   = lCustomerData[1]+"-1";
						 	                		 lTemp  = lMap.get(lKey);
						 	                		 lCustomerData[16] = "0";
						 	                		 if(lTemp != null && (lTemp.length >= 6))
						 	                		 {
						 	                			 lCustomerData[13] = lTemp[2];
						 	                			 lCustomerData[14] = lTemp[3];
						 	                			 lCustomerData[15] = lTemp[4];
						 	                			 lCustomerData[16] = lTemp[5];
						 	                		 }
						 	                		 lKey   = lCustomerData[1]+"-2";
						 	                		 lTemp  = lMap.get(lKey);
						 	                		   
						 	                		 if(lTemp != null && (lTemp.length >= 6))
						 	                		 {
						 	                			lCustomerData[17] = lTemp[2];
						 	                			lCustomerData[18] = lTemp[3];
						 	                			lCustomerData[19] = lTemp[4];
						 	                		 }
						 	                	 } 
						 	                lCustomerListFinal.add(lCustomerData);
						 	             }
						            }
							    }
							}
							_logger.debug("Number of customer based on crieteria ::"+lCustomerListFinal.size());

							// Local matches open the lookup screen with this form as the caller
							// and the caller's name set, and this form hides.
							if(lCustomerListFinal!= null && lCustomerListFinal.size() > 0)
							{
								JFrameCustomerLookup    lCustomerLookup = new JFrameCustomerLookup(this,graphicsDevice,lCustomerListFinal);
								lCustomerLookup.setVisible(true);
								//tell the lookup which form called it
								lCustomerLookup.setFormName("JFrameCustomer");
								this.setVisible(false);
								return;
							}

							// With no local match, the server database settings are read from
							// Constants.posConnectionDetails, and a missing location, name or user
							// name shows a message and resets submitFlag. When pos.code.active.key
							// is YES, the name, user and password are decrypted, while the
							// location is always used as stored. An exception while reading is
							// logged, and the request goes ahead with whatever values were read.
							String serverDBLocation = null;
							String serverDBName = null;
							String serverDBUserName = null;
							String serverDBPassword = null;
							String staticgp="";
							Properties lProperties = Constants.posConnectionDetails;


							try {
								if ((lProperties.getProperty("server.db.location") == null) || (lProperties.getProperty("server.db.location").length() == 0)							
										|| (lProperties.getProperty("server.db.name") == null) || (lProperties.getProperty("server.db.name").length() == 0)
										|| (lProperties.getProperty("server.db.user.name") == null) || (lProperties.getProperty("server.db.user.name").length() == 0)) {

									JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATABASE_INFO);
									submitFlag = false;
									return;
								}


								if ((lProperties.getProperty("pos.code.active.key") != null) && (lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))) {
									serverDBLocation = lProperties.getProperty("server.db.location");
									serverDBName = lProperties.getProperty("server.db.name");
									serverDBUserName = lProperties.getProperty("server.db.user.name");
									serverDBPassword = lProperties.getProperty("server.db.user.password");

									serverDBName = ConfigurationFactory.getInstance().decryptText(serverDBName);
									serverDBUserName = ConfigurationFactory.getInstance().decryptText(serverDBUserName);
									serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword);
								} else {
									serverDBLocation = lProperties.getProperty("server.db.location");
									serverDBName = lProperties.getProperty("server.db.name");
									serverDBUserName = lProperties.getProperty("server.db.user.name");
									serverDBPassword = lProperties.getProperty("server.db.user.password");
								}
							} catch (Exception e) {
								_logger.error(e.getMessage(), e);
							}




							ExternalRequestProcessor        lRequestProcessor = new ExternalRequestProcessor();
							// Only the first seven of the 26 slots are filled: location, database
							// name, user, password, merchant id, register id and the query built
							// above.
							String[]                      lReqData           = new String[26];
							lReqData[0]                    = serverDBLocation;   
							lReqData[1]                    = serverDBName;  
							lReqData[2]                    = serverDBUserName;
							lReqData[3]                    = serverDBPassword;
							lReqData[4]                    = UserManagement.getInstance().getMerchantID();
							lReqData[5]                    = UserManagement.getInstance().getRegisterID();
							lReqData[6]                    = lQryBuff.toString();
							ArrayList<String[]> lStr                = lRequestProcessor.getCustomerInfoStr(lReqData);


							if(lStr == null || (lStr.isEmpty()))
							{
								//data not found, now check POS
								lStr = getCustomerTxnInfoFromPOS(lQryBuff.toString());
							}


							if(lStr != null && (! lStr.isEmpty()))
							{
								JFrameCustomerLookup    lCustomerLookup = new JFrameCustomerLookup(this,graphicsDevice,lStr);
								lCustomerLookup.setVisible(true);
								//tell the lookup which form called it
								lCustomerLookup.setFormName("JFrameCustomer");
								this.setVisible(false);
								return;
							}
							// Nothing was found anywhere, so submitFlag is reset and Search can be
							// pressed again.
							JOptionPane.showMessageDialog(this,"Sorry data is not found.");
							submitFlag = false;
							return;
						} catch (Exception excp) {

							// Exceptions during the search are logged, and no message is shown.
							_logger.error("Exception in Search Customer " + excp);
							return;
						}
			}
		}else
			{
			//session timed out, open login form
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
			}
		
	}

	public void setCustomFocus() {
	}

	
	/**
	 * Moves highlighted available groups to the chosen list. Each displayed name is looked up in
	 * htstatic, and the row goes into htstaticSelecttedgp under its element 1. That name is then
	 * added to the chosen model and removed from the available one. Element 0, the group id,
	 * travels with the row so Save can read it.
	 */
	private void jButtonMoveForwardActionPreformed(ActionEvent evt) {

		if (htstaticSelecttedgp != null) {
			Object[] CustStatic1 = jTextCustGroup.getSelectedValues();
			if (CustStatic1 != null && CustStatic1.length > 0) {
				String lstaicCust[] = new String[CustStatic1.length];
				for (int i = 0; i < CustStatic1.length; i++) {
					String CustStatic = (String) CustStatic1[i];
					String lTemp[] = (String[]) htstatic.get(CustStatic);
					lstaicCust[i] = lTemp[0];
					htstaticSelecttedgp.put(lTemp[1], lTemp);
					jListModelSelectesStGrp.addElement(lTemp[1]);
					jListModel.removeElement(lTemp[1]);
				}
			}
		}

	}

	/**
	 * Moves highlighted chosen groups back. Each row is taken from htstaticSelecttedgp by name and
	 * put back into htstatic. Its name moves from the chosen model to the available one, where it
	 * is appended at the end rather than in sorted order.
	 */
	private void jButtonMoveBackwordActionPreformed(ActionEvent evt) {

		if (htstatic != null) {
			Object[] CustStatic1 = jTextStaticSelectedGroup.getSelectedValues();
			if (CustStatic1 != null && CustStatic1.length > 0) {
				String lstaicCust[] = new String[CustStatic1.length];
				for (int i = 0; i < CustStatic1.length; i++) {
					String CustStatic = (String) CustStatic1[i];
					String lTemp[] = (String[]) htstaticSelecttedgp.get(CustStatic);
					lstaicCust[i] = lTemp[0];
					htstaticSelecttedgp.remove(lTemp[1]);
					htstatic.put(lTemp[1], lTemp);
					;
					jListModelSelectesStGrp.removeElement(lTemp[1]);
					jListModel.addElement(lTemp[1]);
				}
			}
		}
	}

	/**
	 * Runs when the zip field loses focus. A blank field does nothing, and a length other than
	 * five shows a message, clears the field and returns focus there. Otherwise it reads the
	 * server settings the way Search does, sends a seven-element request ending with the zip, and
	 * splits the reply on #. Non-blank parts overwrite zip, city and state, in that order.
	 * Example: a reply of 12345#Springfield#IL sets city Springfield and state IL.
	 */
	private void getCityState() {
		String lZipCode = jTextZipCode.getText().toString();
		if (lZipCode == null || lZipCode.trim().length() <= 0) {
			return;
		}

		if (jTextZipCode.getText().length() < 5 || jTextZipCode.getText().length() > 5) {

			JOptionPane.showMessageDialog(this, "Zip code must be 5 digits in length. Please re enter.");
			jTextZipCode.setText("");
			jTextZipCode.requestFocus();

			return;
		}

		String serverDBLocation = null;
		String serverDBName = null;
		String serverDBUserName = null;
		String serverDBPassword = null;
		Properties lProperties = Constants.posConnectionDetails;
		try {
			if (lProperties.getProperty("server.db.location") == null || lProperties.getProperty("server.db.location").length() == 0
					|| lProperties.getProperty("server.db.name") == null || lProperties.getProperty("server.db.name").length() == 0
					|| lProperties.getProperty("server.db.user.name") == null || lProperties.getProperty("server.db.user.name").length() == 0) {
				JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATABASE_INFO);
				return;
			} else {

				// Name, user and password are decrypted only when pos.code.active.key, trimmed and
				// ignoring case, is YES, and the SunJCE provider is registered before that.
				if (lProperties.getProperty("pos.code.active.key") != null && lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES")) {
					serverDBLocation = lProperties.getProperty("server.db.location");
					serverDBName = lProperties.getProperty("server.db.name");
					serverDBUserName = lProperties.getProperty("server.db.user.name");
					serverDBPassword = lProperties.getProperty("server.db.user.password");

					java.security.Security.addProvider(new com.sun.crypto.provider.SunJCE());
					serverDBName = ConfigurationFactory.getInstance().decryptText(serverDBName);
					serverDBUserName = ConfigurationFactory.getInstance().decryptText(serverDBUserName);
					serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword);
				} else {
					serverDBLocation = lProperties.getProperty("server.db.location");
					serverDBName = lProperties.getProperty("server.db.name");
					serverDBUserName = lProperties.getProperty("server.db.user.name");
					serverDBPassword = lProperties.getProperty("server.db.user.password");
				}
			}
		} catch (Exception e) {
			_logger.error(e.getMessage(), e);
		}

		ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
		String[] lRequestData = new String[7];
		lRequestData[0] = serverDBLocation;
		lRequestData[1] = serverDBName;
		lRequestData[2] = serverDBUserName;
		lRequestData[3] = serverDBPassword;
		lRequestData[4] = UserManagement.getInstance().getMerchantID();
		lRequestData[5] = UserManagement.getInstance().getRegisterID();
		lRequestData[6] = jTextZipCode.getText().toString();

		StringBuffer lDataStr = lRequestProcessor.getCityStateStr(lRequestData);
		String[] lTempStr = null;

		if (lDataStr != null && lDataStr.length() > 0) {
			lTempStr = lDataStr.toString().split("#");

			if (lTempStr != null && lTempStr.length > 0) {
				if (lTempStr[0] != null && lTempStr[0].trim().length() > 0)
					jTextZipCode.setText(lTempStr[0]);
				if (lTempStr[1] != null && lTempStr[1].trim().length() > 0)
					jTextCity.setText(lTempStr[1]);
				if (lTempStr[2] != null && lTempStr[2].trim().length() > 0)
					jTextState.setText(lTempStr[2]);
			}
		}

	}

	private void jComboActionPerformed(ActionEvent evt) {
		applyFrequecy();
	}

	/**
	 * Fills the form from a row of at least 26 elements, 27 when element 25 is Y. Auto numbering
	 * is unticked and the box disabled, so the record keeps its number. Positions: 1 number, 2
	 * first, 3 last, 4 address, 5 zip, 6 city, 7 state, 8 country, 9 and 10 linked ids, 22 and 23
	 * linked names, 11 phone, 12 mobile, 13 email, 14 licence, 15 birth date, 16 anniversary, 17
	 * spouse, 18 spouse birth date, 19 go green, 24 comment, 25 loyalty, 26 points.
	 */
	public void SetCustomerData(String[] pCustomerData) {
		jAutoGenCheckBox.setSelected(false);
		jAutoGenCheckBox.setEnabled(false);
		jTextCustomerNumber.setText((pCustomerData[1] != null && pCustomerData[1].trim().length() > 0) ? (pCustomerData[1].trim()) : "");
		jTextFieldFirstName.setText((pCustomerData[2] != null && pCustomerData[2].trim().length() > 0) ? (pCustomerData[2].trim()) : "");
		jTextLastName.setText((pCustomerData[3] != null && pCustomerData[3].trim().length() > 0) ? (pCustomerData[3].trim()) : "");
		jTextAddress.setText((pCustomerData[4] != null && pCustomerData[4].trim().length() > 0) ? (pCustomerData[4].trim()) : "");
		// Kept values are trimmed, blank or null ones become empty text, and a zip of 0 is shown
		// as empty.
		jTextZipCode.setText((pCustomerData[5] != null && !pCustomerData[5].trim().equals("0") && pCustomerData[5].trim().length() > 0) ? (pCustomerData[5].trim()) : "");
		jTextCity.setText((pCustomerData[6] != null && pCustomerData[6].trim().length() > 0) ? (pCustomerData[6].trim()) : "");
		jTextState.setText((pCustomerData[7] != null && pCustomerData[7].trim().length() > 0) ? (pCustomerData[7].trim()) : "");
		jTextCountry.setText((pCustomerData[8] != null && pCustomerData[8].trim().length() > 0) ? (pCustomerData[8].trim()) : "");

		// Names go into the visible linked fields, while the ids go into the fields Save reads. A
		// missing name, or the text null, leaves the field empty.
		String linkedCustomerName1 = pCustomerData[22];
		String linkedCustomerName2 = pCustomerData[23];

		String linkedCustomerId1 = pCustomerData[9];
		String linkedCustomerId2 = pCustomerData[10];
		
		setLinkedCustomerId1(linkedCustomerId1);
		setLinkedCustomerId2(linkedCustomerId2);
	
		if (linkedCustomerName1 == null || linkedCustomerName1.equalsIgnoreCase("null")) {
			
			jTextLinkCustid1.setText("");
		} else {
			jTextLinkCustid1.setText((linkedCustomerName1 != null && linkedCustomerName1.trim().length() > 0) ? (linkedCustomerName1.trim()) : "");
		}
		
		if (linkedCustomerName2 == null || linkedCustomerName2.equalsIgnoreCase("null")) {
			
			jTextLinkCustid2.setText("");
		} else {
			jTextLinkCustid2.setText((linkedCustomerName2 != null && linkedCustomerName2.trim().length() > 0) ? (linkedCustomerName2.trim()) : "");
		}

		

		jTextPhone.setText((pCustomerData[11] != null && pCustomerData[11].trim().length() > 0) ? (pCustomerData[11].trim()) : "");
		jTextMobileNo.setText((pCustomerData[12] != null && pCustomerData[12].trim().length() > 0) ? (pCustomerData[12].trim()) : "");
		jTextEmail.setText((pCustomerData[13] != null && pCustomerData[13].trim().length() > 0) ? (pCustomerData[13].trim()) : "");
		jTextDLNumber.setText((pCustomerData[14] != null && pCustomerData[14].trim().length() > 0) ? (pCustomerData[14].trim()) : "");
		jTextDateOfBirth.setText((pCustomerData[15] != null && pCustomerData[15].trim().length() > 0) ? (pCustomerData[15].trim()) : "");
		jTextAnverDate.setText((pCustomerData[16] != null && pCustomerData[16].trim().length() > 0) ? (pCustomerData[16].trim()) : "");
		jTextSpouseName.setText((pCustomerData[17] != null && pCustomerData[17].trim().length() > 0) ? (pCustomerData[17].trim()) : "");
		// Element 14 fills both licence fields.
		jTextDrivingLicense.setText((pCustomerData[14] != null && pCustomerData[14].trim().length() > 0) ? (pCustomerData[14].trim()) : "");
		jTextSpousedate.setText((pCustomerData[18] != null && pCustomerData[18].trim().length() > 0) ? (pCustomerData[18].trim()) : "");
		customerEmail = jTextEmail.getText();

		// Go green changes only when element 19 is present: Y in any case ticks it and anything
		// else unticks it. A blank value leaves the box as it was.
		if (pCustomerData[19] != null && pCustomerData[19].trim().length() > 0) {
			if (pCustomerData[19].equalsIgnoreCase("Y"))
				jGoGreenCheckBox.setSelected(true);
			else
				jGoGreenCheckBox.setSelected(false);
		}

		jTextAreaComment.setText((pCustomerData[24] != null && pCustomerData[24].trim().length() > 0) ? (pCustomerData[24].trim()) : "");
		// Loyalty is shown only when element 25 is Y and the exchange sale's loyalty flag is on;
		// the box is ticked and element 26 is shown as points. Otherwise the box and the points
		// are left as they were.
		if (pCustomerData[25] != null && pCustomerData[25].trim().length() > 0 && (pCustomerData[25].trim().equalsIgnoreCase("Y")) && JFrameExchangeSale.printLoyaltyProgram) {
			jChcCheckBoxLoyalty.setSelected(true);
			jTextLoyaltyEarned.setText(pCustomerData[26]);
			jTextLoyaltyEarned.setVisible(true);
		}

	}

	/**
	 * Replaces the available list and htstatic with the given rows, keyed and shown by element 1.
	 * Rows that are null or empty, or that have a blank name, are skipped. Null or empty input
	 * keeps the current model and table. removeAll on the JList removes child components, not list
	 * entries; the entries change only through setModel.
	 */
	public void SetStaticGroup(String[][] pStaticData) {
		mJList = new JList();

		jTextCustGroup.removeAll();
		if (pStaticData != null && pStaticData.length > 0) {
			jListModel = new DefaultListModel();
			htstatic = new Hashtable();

			for (int i = 0; i < pStaticData.length; i++) {

				String[] data = pStaticData[i];

				if (data == null || data.length <= 0 || data[1] == null || data[1].trim().length() <= 0) {
					continue;
				}
				htstatic.put(data[1], data);
				jListModel.addElement(data[1]);

			}
			jScrollPane = new JScrollPane(mJList);
		} else {
			mJList = new JList(new String[0]);
			jScrollPane = new JScrollPane(mJList);
		}

		jTextCustGroup.setModel(jListModel);
	}

	/**
	 * Shows the first row's three values as the sale, transaction and gross margin levels, with
	 * N/A for blanks, and ignores later rows. Example: [Gold, blank, Silver] gives Sale - Gold,
	 * Transaction - N/A, Gross Margin - Silver.
	 */
	public void SetSaleLevels(String[][] pData) {

		mJList = new JList();

		if (pData != null && pData.length > 0) {
			String lSaleStr = pData[0][0];
			String lTranStr = pData[0][1];
			String lGorssStr = pData[0][2];

			jLabelSale.setText("Sale - " + ((lSaleStr != null && lSaleStr.trim().length() > 0) ? lSaleStr : "N/A") + ", Transaction - "
					+ ((lTranStr != null && lTranStr.trim().length() > 0) ? lTranStr : "N/A") + ", Gross Margin - "
					+ ((lGorssStr != null && lGorssStr.trim().length() > 0) ? lGorssStr : "N/A"));

		} else {
			jLabelSale.setText("Sale - N/A, Transaction - N/A, Gross Margin - N/A");
		}

	}

	/**
	 * Replaces the chosen list and htstaticSelecttedgp with the given rows and removes each name
	 * from the available model. It must therefore run after SetStaticGroup, so those removals hit
	 * the current available list. Null or empty input keeps the current chosen model.
	 */
	public void SetStaticSelectedGroup(String[][] pStaticData) {

		mJList = new JList();

		jTextStaticSelectedGroup.removeAll();
		if (pStaticData != null && pStaticData.length > 0) {
			jListModelSelectesStGrp = new DefaultListModel();
			htstaticSelecttedgp = new Hashtable();

			for (int i = 0; i < pStaticData.length; i++) {

				String[] data = pStaticData[i];

				htstaticSelecttedgp.put(data[1], data);
				jListModelSelectesStGrp.addElement(data[1]);
				jListModel.removeElement(data[1]);
			}
			jScrollPane2 = new JScrollPane(mJList);
		} else {
			mJList = new JList(new String[0]);
			jScrollPane2 = new JScrollPane(mJList);
		}

		jTextStaticSelectedGroup.setModel(jListModelSelectesStGrp);
	}

	/**
	 * Builds a new level list: a Name/MIN/MAX header, then one name/min/max line per row from
	 * elements 1 to 3, with each row stored in htFreQuencyLabel under element 0. Example: [4,
	 * Bronze, 0, 100] shows Bronze/0/100. htFreQuencyLabel is not recreated, so entries from
	 * earlier calls remain. Empty input leaves the list empty, since the model is created before
	 * the check.
	 */
	public void SetFrequencyLabel(String[][] pFReLavelData) {
		mJList = new JList();
		jListModelFrequencyLavel = new DefaultListModel();
		if (pFReLavelData != null && pFReLavelData.length > 0) {
			htFreQuencyLabel.put(("0"), "0");
			jListModelFrequencyLavel.addElement("Name/MIN/MAX");
			for (int i = 0; i < pFReLavelData.length; i++) {

				String[] data = pFReLavelData[i];

				htFreQuencyLabel.put(data[0], data);
				jListModelFrequencyLavel.addElement(data[1] + "/" + data[2] + "/" + data[3]);
			}
			jScrollPane2 = new JScrollPane(mJList);
		} else {
			mJList = new JList(new String[0]);
			jScrollPane2 = new JScrollPane(mJList);
		}

		jTextFrequencyLavelGroup.setModel(jListModelFrequencyLavel);
	}

	public void SetStaticGroupSelected(String[] pStaticID) {

		if (pStaticID != null && pStaticID.length > 0) {

			int[] lSelectedindex = { 0, 0 };
			for (int i = 0; i < pStaticID.length; i++) {
			}
			jTextCustGroup.setSelectedIndices(lSelectedindex);
		}
	}

	public void SetFrequencyGroupSelected(String pFreqID) {
	}

	public void SetFrequencyGroup(String[][] pFrequencyData) {
	}

	/**
	 * Hides auto numbering, adds a Show Transactions button to the bottom row and moves Clear to
	 * its left, at a larger size.
	 */
	public void SetTransactionIcon() {
		jAutoGenCheckBox.setVisible(false);
		ImageIcon lShowTransactionImage = new ImageIcon("res/images/cust_view_trans_but.png");
		jButtonShowTransaction.setIcon(lShowTransactionImage);
		jButtonShowTransaction.setText("");
		jButtonShowTransaction.setFont(new java.awt.Font("Arial", 1, 18));
		jButtonShowTransaction.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonShowTransaction.setBorderPainted(false);
		jButtonShowTransaction.setContentAreaFilled(false);
		jButtonShowTransaction.setFocusPainted(false);
		jButtonShowTransaction.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonShowTrasactionActionPerformed(evt);
			}
		});
		jPanelCustomer.add(jButtonShowTransaction);
		jButtonShowTransaction.setBounds(300, 675, 111, 70);

		jButtonClear.setBounds(170, 675, 132, 71);

	}

	public void SetFrequencyIconDisabled() {
	}

	/**
	 * Lets one submit through. The first call sets submitFlag and returns true, and later calls
	 * return false until something resets submitFlag. Search resets it when nothing is found, and
	 * Save and Back clear the opener's flag.
	 */
	public boolean preventReSubmit() {
		if (submitFlag) {
			return false;
		}

		submitFlag = true;
		return true;
	}

	private void jTextPhoneKeyPressed(KeyEvent evt) {
	}

	private void jTextEmailKeyPressed(KeyEvent evt) {
	}

	private void jTextCountryKeyPressed(KeyEvent evt) {
	}

	private void jTextStateKeyPressed(KeyEvent evt) {
	}

	private void jTextCityKeyPressed(KeyEvent evt) {
	}

	private void jTextLastNameKeyPressed(KeyEvent evt) {
	}

	private void jTextFieldFirstNameKeyPressed(KeyEvent evt) {
	}

	/**
	 * Returns to the opener without saving, using the same routing as Save. Payment screens are
	 * disposed and replaced by a new exchange sale screen, the known sale and menu screens get
	 * setCustomFocus, and anything else is treated as a normal sale. This form is disposed
	 * afterwards. After a session timeout, the login screen is shown instead.
	 */
	private void jButtonBackActionPerformed(ActionEvent evt) {
            if(!UserManagement.getInstance().sessionTimedout())
	    {
		parent.submitFlag = false;
		parent.setVisible(true);
		parent.setWindowFull(graphicsDevice);
		if (parent.getClass().getSimpleName().equalsIgnoreCase("JFrameCreditCardSale")) {
			FormName = parent.getClass().getSimpleName();
		}
		if (parent.getClass().getSimpleName().equalsIgnoreCase("JFrameDebitCardSale")) {
			FormName = parent.getClass().getSimpleName();
		}
		if (parent.getClass().getSimpleName().equalsIgnoreCase("JFrameGiftCardSale")) {
			FormName = parent.getClass().getSimpleName();
		}

		if (parent.getClass().getSimpleName().equalsIgnoreCase("JFrameCashSale")) {
			FormName = parent.getClass().getSimpleName();
		}
		if (parent.getClass().getSimpleName().equalsIgnoreCase("JFrameMultiSplitTender")) {
			FormName = parent.getClass().getSimpleName();
		}
		if (parent.getClass().getSimpleName().equalsIgnoreCase("JFrameCheckSale")) {
			FormName = parent.getClass().getSimpleName();
		}



		if ((FormName != null) && (FormName.equalsIgnoreCase("JFrameNormalSale"))) {
			((JFrameNormalSale) parent).setCustomFocus();

		} else if ((FormName != null) && (FormName.equalsIgnoreCase("JFrameRefund"))) {
			((JFrameRefund) parent).setCustomFocus();

		} else if ((FormName != null) && (FormName.equalsIgnoreCase("JFrameRefundVerified"))) {
			((JFrameRefundVerified) parent).setCustomFocus();

		} else if ((FormName != null) && (FormName.equalsIgnoreCase("jFrameExchangeSale"))) {
			((JFrameExchangeSale) parent).setCustomFocus();
			this.jTextZipCode.requestFocus();

		} else if ((FormName != null) && (FormName.equalsIgnoreCase("JFrameMenuTransactions"))) {
			((JFrameMenuTransactions) parent).setCustomFocus();
			this.jTextZipCode.requestFocus();

		} else if (FormName != null) {
			// Payment screens are closed and an exchange sale screen is opened instead
			if (FormName.equalsIgnoreCase("JFrameCashSale")) {
				((JFrameCashSale) parent).dispose();
			} else if (FormName.equalsIgnoreCase("JFrameCreditCardSale")) {
				((JFrameCreditCardSale) parent).dispose();
			} else if (FormName.equalsIgnoreCase("JFrameDebitCardSale")) {
				((JFrameDebitCardSale) parent).dispose();
			} else if (FormName.equalsIgnoreCase("JFrameMultiSplitTender")) {
				((JFrameMultiSplitTender) parent).dispose();
			} else if (FormName.equalsIgnoreCase("JFrameCheckSale")) {
				((JFrameCheckSale) parent).dispose();
			} else if (FormName.equalsIgnoreCase("JFrameGiftCardSale")) {
				((JFrameGiftCardSale) parent).dispose();
			}

			JFrame jFrameExchangeSale = new JFrameExchangeSale(this, graphicsDevice);
			jFrameExchangeSale.setVisible(true);
			this.setVisible(false);
		} else {
			((JFrameNormalSale) parent).setCustomFocus();
		}
		dispose();
            }
            else
            {
                UserManagement.getInstance().reLoginScreen();
		this.dispose();
            }
	}

	/**
	 * Resets the form for a new customer. Auto numbering is turned back on and re-enabled, and the
	 * text fields are emptied. The chosen groups are emptied and the available groups reloaded
	 * from the database. The search, loyalty and loaded-email state is cleared.
	 */
	private void jButtonClearActionPerformed(ActionEvent evt) {
            if(!UserManagement.getInstance().sessionTimedout())
	    {
		jAutoGenCheckBox.setSelected(true);
		jAutoGenCheckBox.setEnabled(true);
		jTextCustomerNumber.setText("");
		jTextFieldFirstName.setText("");
		jTextFieldFirstName.requestFocus();
		jTextLastName.setText("");
		jTextAddress.setText("");
		jTextZipCode.setText("");
		jTextCity.setText("");
		jTextState.setText("");
		jTextCountry.setText("");
		jTextLinkCustid1.setText("");
		jTextLinkCustid2.setText("");
		jTextPhone.setText("");
		jTextMobileNo.setText("");
		jTextEmail.setText("");

		jTextDLNumber.setText("");
		jTextDateOfBirth.setText("");

		jTextAnverDate.setText("");
		jTextSpouseName.setText("");
		jTextSpousedate.setText("");

		// loadFreqCombo runs first because it recreates htFrequecy, which loadStaticGroup then
		// writes into. loadStaticGroupStr builds the new jListModel, and setModel binds the list
		// to it, replacing the plain data that setListData set just before.
		loadFreqCombo();
		jListModelSelectesStGrp.removeAllElements();
		jTextCustGroup.removeAll();
		loadStaticGroup();
		jTextCustGroup.setListData(loadStaticGroupStr());
		jTextCustGroup.setModel(jListModel);

		onClickSearchButtonFlag = false;
		loyalityEnableByUser = false;
		customerEmail = "";
                jTextAreaComment.setText("");
            }
            else
            {
                UserManagement.getInstance().reLoginScreen();
		this.dispose();
            }
	}

	/**
	 * Acts only when live support is available. It clears always-on-top on this frame and creates
	 * a SupportTypeSelection, which stays hidden here.
	 */
	private void jButtonSupportActionPerformed(ActionEvent evt) {

		if (Miscellaneous.isLiveSupportAvailable()) {

			setAlwaysOnTop(false);
			SupportTypeSelection lSupportTypeSelection =
					new SupportTypeSelection();
			lSupportTypeSelection.setVisible(false);
		}

	}


	/**
	 * Builds the same totals query as getCustomerTxnData and returns it as a buffer.
	 * getCustomerList passes it to getAllCustomerData.
	 */
	private StringBuffer getQuery() {
		StringBuffer lQuery = new StringBuffer();
		lQuery.append("select tbl1.customernumber, tbl1.transactiontype, tbl3.CNT, tbl1.AMT, tbl2.QTY,tbl4.SAVINGS from");
		lQuery.append(" (SELECT c.customernumber, p.transactiontype,");
		lQuery.append(" sum(p.totalamount)AMT FROM");
		lQuery.append(" customer c left join postransactions p on c.customernumber = p.customerid");
		lQuery.append(" where p.transactiontype is not null");
		lQuery.append(" group by c.customernumber,p.transactiontype)tbl1,");
		lQuery.append(" (SELECT c.customernumber, p.transactiontype, sum(quantity)QTY FROM");
		lQuery.append(" customer c left join postransactions p on c.customernumber = p.customerid");
		lQuery.append(" left join postransactionsitemdetails pi on pi.transactionnumber = p.transactionnumber");
		lQuery.append(" where p.transactiontype is not null");
		lQuery.append(" group by c.customernumber,p.transactiontype)tbl2,");
		lQuery.append(" (SELECT c.customernumber, p.transactiontype, count(p.transactionnumber)CNT");
		lQuery.append(" FROM customer c left join postransactions p");
		lQuery.append(" on c.customernumber = p.customerid");
		lQuery.append(" where p.transactiontype is not null");
		lQuery.append(" group by c.customernumber,p.transactiontype)tbl3,");

		lQuery.append(" (SELECT c.customernumber, p.transactiontype, sum(p.savings)SAVINGS");
		lQuery.append(" FROM customer c left join postransactions p");
		lQuery.append(" on c.customernumber = p.customerid");
		lQuery.append(" where p.transactiontype is not null");
		lQuery.append(" group by c.customernumber,p.transactiontype)tbl4");

		lQuery.append(" where tbl1.customernumber = tbl2.customernumber");
		lQuery.append(" and tbl2.customernumber = tbl3.customernumber");
		lQuery.append(" and tbl3.customernumber = tbl4.customernumber");
		lQuery.append(" and tbl4.customernumber = tbl1.customernumber");
		lQuery.append(" and tbl1.transactiontype = tbl2.transactiontype");
		lQuery.append(" and tbl2.transactiontype = tbl3.transactiontype");
		lQuery.append(" and tbl3.transactiontype = tbl4.transactiontype");
		lQuery.append(" and tbl4.transactiontype = tbl1.transactiontype");
		return lQuery;
	}

	/**
	 * Writes the card details by position: 0 state, 1 city, 2 first name, 3 last name, 4 address,
	 * 5 licence, 6 birth date. It runs on the event thread through invokeAndWait. Writing the
	 * first name moves the caret, which starts another card-check worker.
	 */
	private synchronized void setCustomerCardInfromation(List<String> listCustomerDetails) {
		jTextState.setText(listCustomerDetails.get(0));
		jTextCity.setText(listCustomerDetails.get(1));
		jTextFieldFirstName.setText(listCustomerDetails.get(2));
		jTextLastName.setText(listCustomerDetails.get(3));
		jTextAddress.setText(listCustomerDetails.get(4));
		jTextDrivingLicense.setText(listCustomerDetails.get(5));
		jTextDateOfBirth.setText(listCustomerDetails.get(6));
	}

	/*
	 * Runs the given customer query and appends per-customer transaction totals
	 * (count, amount, quantity, savings) for transaction types 1 and 2.
	 */
	public ArrayList<String[]> getCustomerTxnInfoFromPOS(String query) {
		// Unlike the search path, both queries here run through BulkDBOperationsTableHandler. A
		// null or blank query returns an empty list. An exception is logged, and whatever rows
		// were built so far are returned.
		String[] dataResult = null;
		ArrayList<String[]> dataResultList = new ArrayList();
		if ((query != null) && (query.trim().length() > 0))
			try {
				BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
				ArrayList<String[]> lCustomerListFinal = new ArrayList();
				ArrayList<String[]> lCustomeList = new ArrayList();

                                lCustomeList = bulkDBOperationsTableHandler.executeQuery(query);

				HashMap<String,String[]> lMap = new HashMap();
				StringBuffer lQuery = new StringBuffer();
				lQuery.append("select tbl1.customernumber, tbl1.transactiontype, tbl3.CNT, tbl1.AMT, tbl2.QTY,tbl4.SAVINGS from");
				lQuery.append(" (SELECT c.customernumber, p.transactiontype,");
				lQuery.append(" sum(p.totalamount)AMT FROM");
				lQuery.append(" customer c left join postransactions p on c.customernumber = p.customerid");
				lQuery.append(" where p.transactiontype is not null");
				lQuery.append(" group by c.customernumber,p.transactiontype)tbl1,");
				lQuery.append(" (SELECT c.customernumber, p.transactiontype, sum(quantity)QTY FROM");
				lQuery.append(" customer c left join postransactions p on c.customernumber = p.customerid");
				lQuery.append(" left join postransactionsitemdetails pi on pi.transactionnumber = p.transactionnumber");
				lQuery.append(" where p.transactiontype is not null");
				lQuery.append(" group by c.customernumber,p.transactiontype)tbl2,");
				lQuery.append(" (SELECT c.customernumber, p.transactiontype, count(p.transactionnumber)CNT");
				lQuery.append(" FROM customer c left join postransactions p");
				lQuery.append(" on c.customernumber = p.customerid");
				lQuery.append(" where p.transactiontype is not null");
				lQuery.append(" group by c.customernumber,p.transactiontype)tbl3,");

				lQuery.append(" (SELECT c.customernumber, p.transactiontype, sum(p.savings)SAVINGS");
				lQuery.append(" FROM customer c left join postransactions p");
				lQuery.append(" on c.customernumber = p.customerid");
				lQuery.append(" where p.transactiontype is not null");
				lQuery.append(" group by c.customernumber,p.transactiontype)tbl4");

				lQuery.append(" where tbl1.customernumber = tbl2.customernumber");
				lQuery.append(" and tbl2.customernumber = tbl3.customernumber");
				lQuery.append(" and tbl3.customernumber = tbl4.customernumber");
				lQuery.append(" and tbl4.customernumber = tbl1.customernumber");
				lQuery.append(" and tbl1.transactiontype = tbl2.transactiontype");
				lQuery.append(" and tbl2.transactiontype = tbl3.transactiontype");
				lQuery.append(" and tbl3.transactiontype = tbl4.transactiontype");
				lQuery.append(" and tbl4.transactiontype = tbl1.transactiontype");
				ArrayList lDataList = new ArrayList();
				lDataList = bulkDBOperationsTableHandler.executeQuery(lQuery.toString());
				if ((lDataList != null) && (lDataList.size() > 0)) {
					String[] lData = null;
					for (int lCtr = 0; lCtr < lDataList.size(); lCtr++) {
						lData = (String[])lDataList.get(lCtr);
						if ((lData != null) && (lData.length >= 6)) {
							// keyed by customer number and transaction type
							lMap.put(lData[0] + "-" + lData[1], lData);
						}
					}
				}
				if ((lCustomeList != null) && (lCustomeList.size() > 0)) {
					String[] lCustomerData = null;
					String[] lData = null;
					String lKey = null;
					String[] lTemp = null;
					for (int lCtr = 0; lCtr < lCustomeList.size(); lCtr++) {
						lData = lCustomeList.get(lCtr);
						if ((lData != null) && (lData.length >= 13)) {
							lCustomerData = new String[20];
							System.arraycopy(lData, 0, lCustomerData, 0, 13);

							if ((lMap != null) && (!lMap.isEmpty())) {
								// Uses the same 20-slot layout as Search: type 1 totals go into
								// slots 13 to 16 and type 2 totals into 17 to 19.
								lKey = lCustomerData[1] + "-1";
								lTemp = lMap.get(lKey);
								lCustomerData[16] = "0";
								if ((lTemp != null) && (lTemp.length >= 6)) {
									lCustomerData[13] = lTemp[2];
									lCustomerData[14] = lTemp[3];
									lCustomerData[15] = lTemp[4];
									lCustomerData[16] = lTemp[5];
								}
								lKey = lCustomerData[1] + "-2";
								lTemp = lMap.get(lKey);
								if ((lTemp != null) && (lTemp.length >= 6)) {
									lCustomerData[17] = lTemp[2];
									lCustomerData[18] = lTemp[3];
									lCustomerData[19] = lTemp[4];
								}
							}
							lCustomerListFinal.add(lCustomerData);
						}
					}
				}
				if ((lCustomerListFinal != null) && (lCustomerListFinal.size() > 0)) {
					// Drains the merged list from the front, copying each row into a new array for
					// the result.
					while (lCustomerListFinal.size() > 0) {
						String[] lStr = lCustomerListFinal.remove(0);
						dataResult = new String[20];
						dataResult[0] = lStr[0];
						dataResult[1] = lStr[1];
						dataResult[2] = lStr[2];
						dataResult[3] = lStr[3];
						dataResult[4] = lStr[4];
						dataResult[5] = lStr[5];
						dataResult[6] = lStr[6];
						dataResult[7] = lStr[7];
						dataResult[8] = lStr[8];
						dataResult[9] = lStr[9];
						dataResult[10] = lStr[10];
						dataResult[11] = lStr[11];
						dataResult[12] = lStr[12];
						dataResult[13] = lStr[13];
						dataResult[14] = lStr[14];
						dataResult[15] = lStr[15];
						dataResult[16] = lStr[16];
						dataResult[17] = lStr[17];
						dataResult[18] = lStr[18];
						dataResultList.add(dataResult);
					}
				}
			} catch (
					Exception e) {
				_logger.error(e.getMessage(), e);
			}
		_logger.debug("resulList Size::: " + dataResultList.size());
		return dataResultList;
	}

	private static void consoleLog(String string) {
	}
	private JScrollPane jScrollPaneFreLavel;
	private JScrollPane jScrollPaneTransactionFreLavel;
	private JScrollPane jScrollPaneGrossMarginFreLavel;

}
