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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameCustomer extends JFrameParent {

	/**
	 * Checks the first-name field once for swiped card data and fills the form from it. It runs
	 * off the event thread and ends after one pass.
	 */
	private class ThreadCustomer extends Thread {

		JFrameCustomer frame = null;
		int count = 0;

		private ThreadCustomer(JFrameCustomer aThis) {
			frame = aThis;
		}

		public void run() {
			try {

				// Waits two seconds before reading the field, so only text already present at that
				// moment is checked; text that arrives later is not parsed by this thread.
				Thread.sleep(2000);
				strTmpCutomer = jTextFieldFirstName.getText();
				// swiped card data is framed by the '%' and '?' sentinels
				if (strTmpCutomer.contains("%") && strTmpCutomer.contains("?")) {
					List<String> listCustomerDetails = ConfigurationFactory.getInstance().getCustomerDetailsFromCard(strTmpCutomer);
					setCustomerCardInfromation(listCustomerDetails);
				}
			} catch (Exception ex) {
				// Any failure, including an interrupted sleep or a parse error, is only logged and
				// the form is left as it was.
				_logger.error("Exception in Add Customer " + ex);

			}
		}
	}

	private JScrollPane jScrollPane,jScrollPaneAllFreLavel;
	private DefaultListModel jListModel,jListModelSelectesStGrp ,jListModelFrequencyLavel,
	jListModelTransactionFrequencyLavel,jListModelGrossMarginFrequencyLavel,jListModelAllFrequencyLavel;
	private static final long serialVersionUID = 7403716010372922736L;
	JFrameParent parent = null;
	boolean mCheck=true;
	JFrameKeyboard jFrameKeyboard = null;
	JFrameNumberPad jFrameNumberPad=null;
	Customer cObj = null;
	String FormName = null;
	private DefaultComboBoxModel jComboModel1,model;
	private JList mJList;
	Hashtable htFrequecy = null,htstatic = null,htstaticSelecttedgp = new Hashtable();Hashtable htFreQuencyLabel = new Hashtable();
	private JTextField jtextFieldObject = null;
	private JTextField jtextFieldObjectID = null;
	private boolean flagSetValueToExchangeSale = false;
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
	private boolean onClickSearchButtonFlag = false;
	private boolean loyalityEnableByUser = false;	
	private String customerEmail= "";
	
	ThreadCustomer cThread = null;
	String strTmpCutomer = "";
	
	public static final Logger _logger = LoggerFactory.getLogger(JFrameCustomer.class);

	private JButton jButtonSupport;
	private ButtonGroup buttonGroup;
	private JButton jButtonClear;
	private JButton jButtonBack;
	private JButton jButtonLogo;
	private JButton jButtonSave;
	private JButton jButtonSearch;
	private JButton jButtonShowTransaction;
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
		// Unlike the two-argument constructor, this one leaves the list models, keyboard, number
		// pad and cObj null.
		initComponents();
		setWindowFull(graphicsDevice);	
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
		// The list models are created before initComponents so they already exist while it runs.
		jListModel = new DefaultListModel();
		jListModelSelectesStGrp = new DefaultListModel();
		jListModelFrequencyLavel = new DefaultListModel();
		jListModelAllFrequencyLavel = new DefaultListModel();
		jListModelTransactionFrequencyLavel = new DefaultListModel();
		jListModelGrossMarginFrequencyLavel = new DefaultListModel();
		initComponents();
		setWindowFull(graphicsDevice);
       	setContentPane(wrapInBackgroundImage(jPanelCustomer, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+ "/pos_giftcardinq_back.png")));
		jFrameKeyboard = new JFrameKeyboard(this);
		jFrameNumberPad=new JFrameNumberPad(this);
		cObj = new Customer();
		formLoad();

		// Clears the first-name field and, after 50 ms, gives it focus again once construction has
		// finished.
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
	
	/**
	 * Auto-generation starts selected, so the customer number field stays disabled until that
	 * changes.
	 */
	public void formLoad(){
		jAutoGenCheckBox.setSelected(true);
		jTextCustomerNumber.setEnabled(false);
		loadStaticGroup();
	}
	
	/**
	 * Keeps references to the caller's fields and the flag; the fields are not copied.
	 */
	public void sendTextFieldCustomerReference(JTextField jTextFieldCust, JTextField jTextFieldCustID, boolean lFlag){
		jtextFieldObject = jTextFieldCust;
		jtextFieldObjectID = jTextFieldCustID;
		flagSetValueToExchangeSale = lFlag;			
	}

	
	/**
	 * Maps each frequency name to {id, name} and returns the names in source order. A repeated
	 * name overwrites the map entry but still appears twice in the array and the model. The model
	 * is not cleared, so each call appends another copy of every name.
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
		if(lAllFreqDatalist != null && lAllFreqDatalist .size() > 0){
			jScrollPaneAllFreLavel = new JScrollPane(mJList);
		}
		else
		{
			mJList = new JList(new String[0]);
			jScrollPaneAllFreLavel = new JScrollPane(mJList);
		}

		
		// A null or empty source gives {" "} rather than an empty array.
		if(lData != null && lData.length > 0)
		{
			return  lData;
		}
		return  lTemp;
	}
	
	/**
	 * Puts each static group row into htFrequecy under its name, unchanged. The array it builds is
	 * not returned.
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
	 * Rebuilds htstatic and jListModel on every call. Keys are uppercased, so "Gold" and "GOLD"
	 * become one entry and the later row wins, but lData still holds both. Returns a single space
	 * when there is no data, so callers always get at least one element.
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
				// Only names with visible text are uppercased; blank names are kept unchanged.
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

				// The TreeSet sorts the keys into natural string order and drops duplicates, so
				// the list shows each group once, alphabetically, while lData keeps the source
				// order.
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
	 * Reuses htstatic and jListModel as left by loadStaticGroupStr and appends raw names in their
	 * original case. "Gold" therefore sits beside "GOLD" as a separate key, and each call adds the
	 * names again.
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
	 * Returns null when there are no levels. Each row is the list's own array and replaces the
	 * preallocated three-element row, so a row's length is whatever the entry had.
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

}
