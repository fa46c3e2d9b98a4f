package com.obvenia.pos.ui.transactions;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.ui.pccharge.JFrameCheckSale;
import com.obvenia.pos.ui.pccharge.JFrameCreditCardSale;
import com.obvenia.pos.ui.pccharge.JFrameDebitCardSale;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.security.Security;
import java.util.ArrayList;
import java.util.Properties;
import javax.swing.JOptionPane;

public class JFrameNormalSale extends com.obvenia.utilities.JFrameParent implements javax.swing.event.TableModelListener
{
	private com.obvenia.utilities.JFrameParent parent = null;
	private String strSpeedKeysItem=null;
	private String title="NormalSale";
	boolean flag = false;
	boolean saAddInvFlag=false;
	private boolean saAddInvFlagCSA=true;
	private int saCSAframeCount=0;
	boolean refundFlag= false ;
	boolean flagRelatedItemsAccessed = false;

	private void jButtonCheckActionPerformed(java.awt.event.ActionEvent evt)
	{
		// On session timeout the refund sale is reverted before the login screen is shown.
		if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().sessionTimedout())
		{
		if(preventReSubmit())
		{
			// While a split tender is incomplete, no other tender can start. submitFlag is cleared
			// so the next click is accepted.
			if(JFrameMultiSplitTender.isTxnInComplete)
			{
				JOptionPane.showMessageDialog(this,"Please Complete the Split Tender Transaction.");
				submitFlag=false;
				return;
			}
			if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().checkAccessRights("75", "3")  )
			{
				JOptionPane.showMessageDialog(this, com.obvenia.pos.ui.constants.ConstantMessages.POS_NO_RIGHTS_MESSAGE);	
				submitFlag=false;
			}
			else if(ValidateSale())
			{
				try
				{
					JFrameCheckSale jFrameCheckSale = new JFrameCheckSale(this, graphicsDevice);
					jFrameCheckSale._setData(jTextFieldNetTotal.getText());
					// A blank or non-numeric fixed discount is passed on as a coupon value of 0.
					if(this.jTextFieldFixDiscount.getText() != null &&  this.jTextFieldFixDiscount.getText().trim().length() > 0){
						try {
							jFrameCheckSale.setCouponValue( Double.parseDouble(this.jTextFieldFixDiscount.getText().trim()) );
						} catch (Exception e) {
							jFrameCheckSale.setCouponValue(0);
						}
					}else
					{
						jFrameCheckSale.setCouponValue(0);
					}
					jFrameCheckSale.setCustomeTitle(title, false);
					// The check frame opens only when no related-items frame took over.
					if(callJFrameRelatedItems(com.obvenia.utilities.Constants.RELATED_ITEM_RECOMMENDATION_TYPE, flagRelatedItemsAccessed, jFrameCheckSale)){
						jFrameCheckSale.setVisible(true);
						this.dispose();
					}
				}
				catch(Exception e)
				{
					return;
				}
			}
		  }
		}
		else
		{
			revertRefundSale();
			com.obvenia.pos.usermanagement.UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}
	/**
	 * This method is used to perform the debit card sail
	 * @param evt
	 */
	private void jButtonDebitCardActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().sessionTimedout())
		{
		if(preventReSubmit())
		{
			if(JFrameMultiSplitTender.isTxnInComplete)
			{
				JOptionPane.showMessageDialog(this,"Please Complete the Split Tender Transaction.");
				submitFlag=false;
				return;
			}
			if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().checkAccessRights("74", "3")  )
			{
				JOptionPane.showMessageDialog(this, com.obvenia.pos.ui.constants.ConstantMessages.POS_NO_RIGHTS_MESSAGE);	
				submitFlag=false;
			}
			else if(ValidateSale())
			{
				try
				{
					// A net total of zero or less opens the debit frame as a refund. If the total
					// does not parse, the catch block ends the action without opening any tender
					// frame.
					if(Double.parseDouble(jTextFieldNetTotal.getText())<=0)
					{
						refundFlag = true ;	
					}
					JFrameDebitCardSale jFrameDebitCardSale = new JFrameDebitCardSale(this, graphicsDevice,refundFlag);
					jFrameDebitCardSale._setData(jTextFieldNetTotal.getText());
					if(this.jTextFieldFixDiscount.getText() != null &&  this.jTextFieldFixDiscount.getText().trim().length() > 0){
						try {
							jFrameDebitCardSale.setCouponValue( Double.parseDouble(this.jTextFieldFixDiscount.getText().trim()) );
						} catch (Exception e) {
							jFrameDebitCardSale.setCouponValue(0);
						}
					}else
					{
						jFrameDebitCardSale.setCouponValue(0);
					}
					jFrameDebitCardSale.setCustomeTitle(title, false);
					if(callJFrameRelatedItems(com.obvenia.utilities.Constants.RELATED_ITEM_RECOMMENDATION_TYPE, flagRelatedItemsAccessed, jFrameDebitCardSale)){
						jFrameDebitCardSale.setVisible(true);
						this.dispose();
					}
				}
				catch(Exception e)
				{
					return;
				}
			}
		 }
		}
		else
		{
			revertRefundSale();
			com.obvenia.pos.usermanagement.UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * This method is used to create the credit card sail
	 * @param evt
	 */
	private void jButtonCreditCardActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().sessionTimedout())
		{
		if(preventReSubmit())
		{
			if(JFrameMultiSplitTender.isTxnInComplete)
			{
				JOptionPane.showMessageDialog(this,"Please Complete the Split Tender Transaction.");
				submitFlag=false;
				return;
			}
			if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().checkAccessRights("73", "3")  )
			{
				JOptionPane.showMessageDialog(this, com.obvenia.pos.ui.constants.ConstantMessages.POS_NO_RIGHTS_MESSAGE);	
				submitFlag=false;
			}
			else if(ValidateSale())
			{
				try
				{
					// A net total of zero or less opens the credit frame as a refund; any other
					// value clears refundFlag. A total that does not parse is logged, and no frame
					// opens.
					if(Double.parseDouble(jTextFieldNetTotal.getText())<=0)
					{
						refundFlag = true ;	
					}else
					{
						refundFlag = false ;
					}
					JFrameCreditCardSale jFrameCreditCardSale = new JFrameCreditCardSale(this, graphicsDevice,refundFlag);
					jFrameCreditCardSale._setData(jTextFieldNetTotal.getText(),"");
					if(this.jTextFieldFixDiscount.getText() != null &&  this.jTextFieldFixDiscount.getText().trim().length() > 0){
						try {
							jFrameCreditCardSale.setCouponValue( Double.parseDouble(this.jTextFieldFixDiscount.getText().trim()) );
						} catch (Exception e) {
							jFrameCreditCardSale.setCouponValue(0);
						}
					}else
					{
						jFrameCreditCardSale.setCouponValue(0);
					}
					jFrameCreditCardSale.setCustomeTitle(title, false);
					if(callJFrameRelatedItems(com.obvenia.utilities.Constants.RELATED_ITEM_RECOMMENDATION_TYPE, flagRelatedItemsAccessed, jFrameCreditCardSale)){
						jFrameCreditCardSale.setVisible(true);
						this.dispose();
					}
				}
				catch(Exception e)
				{
					com.obvenia.utilities.Constants.logger.debug("Exception in opening credit form NormalSale "+e);
					return;
				}
			}
		 }
		}
		else
		{
			revertRefundSale();
			com.obvenia.pos.usermanagement.UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

 /**
  * Creates a store instance; verification is never prevented.
  * @return always false
  */
	public boolean preventVerification()
	{

		new Store();
		return false;


	}

	/**
	 * Hides this frame rather than disposing it, so the price lookup frame can return to it.
	 */
	private void jButtonPriceLookupActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().sessionTimedout())
		{
			if(preventReSubmit())
			{
				if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().checkAccessRights("81", "3")  )
				{
					JOptionPane.showMessageDialog(this, com.obvenia.pos.ui.constants.ConstantMessages.POS_NO_RIGHTS_MESSAGE);	
					submitFlag=false;
				}
				else
				{
					JFramePriceLookup jFramePriceLookup = new JFramePriceLookup(this,graphicsDevice);
					jFramePriceLookup.setFormName("JFrameNormalSale");
					jFramePriceLookup.setVisible(true);
					this.setVisible(false);
				}
			}
		}
		else
		{
			revertRefundSale();
			com.obvenia.pos.usermanagement.UserManagement.getInstance().reLoginScreen();
			this.setVisible(false);
		}	


	}
	                
	private void jButtonAddCustomerActionPerformed(java.awt.event.ActionEvent evt)
	{                                                    

		if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().sessionTimedout())
		{
			if(preventReSubmit())
			{
				if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().checkAccessRights("79", "3")  )
				{
					JOptionPane.showMessageDialog(this, com.obvenia.pos.ui.constants.ConstantMessages.POS_NO_RIGHTS_MESSAGE);	
					submitFlag=false;
				}
				else
				{
					JFrameCustomer jFrameCustomer = new JFrameCustomer(this, graphicsDevice);
					jFrameCustomer.setFormName("JFrameNormalSale");
					jFrameCustomer.setVisible(true);
					this.setVisible(false);
				}
			}
		}
		else
		{
			revertRefundSale();
			com.obvenia.pos.usermanagement.UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}


	}
	 
	private void jButtonAddInventoryActionPerformed(java.awt.event.ActionEvent evt) 
	{

		if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().sessionTimedout())
		{
			// The first click by a user without "78"/"4" rights opens the supervisor prompt. It
			// sets saCSAframeCount to 1 and disables this frame. While the count is 1, further
			// clicks do nothing until setSaAddInvFlag resets it.
			if(saAddInvFlag==false && saCSAframeCount==0) {
				if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().checkAccessRights("78", "4")  )
				{
					saCSAframeCount=1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 2);
					csa.setVisible(true);
					jButtonAddInventory.setEnabled(true);
					submitFlag=false;
					this.setEnabled(false);
				}
			} else if(saCSAframeCount!=1) {

				// This branch is reached once saAddInvFlag is true, or when the count is anything
				// other than 0 or 1. Normal "78"/"3" rights still apply.
				if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().checkAccessRights("78", "3")  )
				{
					JOptionPane.showMessageDialog(this, com.obvenia.pos.ui.constants.ConstantMessages.POS_NO_RIGHTS_MESSAGE);	
					submitFlag=false;
				}
				else
				{
					this.setEnabled(false);
					JFrameAddItem jFrameAddItem = new JFrameAddItem(this, graphicsDevice);
					jFrameAddItem.setFormName("JFrameNormalSale");
					jFrameAddItem.setVisible(true);
					this.setVisible(false);
				}
			}
		}
		else
		{
			revertRefundSale();
			com.obvenia.pos.usermanagement.UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}

	}

	/**
	 * Resets the supervisor prompt counter so the next Add Inventory click is evaluated again.
	 * saAddInvFlagCSA always holds the inverse of saAddInvFlag.
	 */
	public void setSaAddInvFlag(boolean saAddInvFlagStatus) {

		saCSAframeCount=0;
		saAddInvFlag=saAddInvFlagStatus;
		saAddInvFlagCSA=!saAddInvFlagStatus;
	}

	
	private void jButtonExitActionPerformed(java.awt.event.ActionEvent evt) 
	{                                            

		if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().sessionTimedout())
		{
			if(JFrameMultiSplitTender.isTxnInComplete)
			{
				JOptionPane.showMessageDialog(this,"Please Complete the Split Tender Transaction.");
				submitFlag=false;
				return;
			}
			String refNumber = jTextFieldReferenceNumber.getText();

			// A non-empty reference number means a refund is in progress, and leaving the screen
			// is refused. When items are present, only OK returns to the parent; Cancel leaves the
			// sale untouched.
			if(refNumber.equals("")){
			if(jTableItems!=null&&jTableItems.getRowCount()>0)
			{
				int answer=JOptionPane.showConfirmDialog(this,"Do you want to abort the current transactions and return to the main menu?");

				if(answer==JOptionPane.OK_OPTION)
				{
					flag = false;
					((com.obvenia.utilities.JFrameParent)parent).submitFlag=false;
					parent.setVisible(true);
					parent.setWindowFull(graphicsDevice);
					this.dispose();
				}
				else if(answer==JOptionPane.NO_OPTION)
				{
					jTextVendor.requestFocus();
				}
			} else
			{
				flag = false;
				((com.obvenia.utilities.JFrameParent)parent).submitFlag=false;
				parent.setVisible(true);
				parent.setWindowFull(graphicsDevice);
				this.dispose();
			}

			jTextVendor.requestFocus();
		  }
			else{
				JOptionPane.showMessageDialog(this,"Please complete the transaction");
			}
		   }
		else
		{
			revertRefundSale();
			com.obvenia.pos.usermanagement.UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}

	}                                           

	/**
	* @param args the command line arguments
	*/
	public static void main(String args[])
	{
		// Builds and shows the frame on the Swing event dispatch thread.
		java.awt.EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				new JFrameNormalSale().setVisible(true);
			}
		});
	}

	public String getStrSpeedKeysItem() {
		return strSpeedKeysItem;
	}

	public void setStrSpeedKeysItem(String strSpeedKeysItem) {
		this.strSpeedKeysItem = strSpeedKeysItem;
	}

	/**
	 * A non-empty refund transaction number locks both discount fields. The refund amount goes
	 * into the fixed discount field, and the tender frames take it as the coupon value. A null
	 * transaction number throws NullPointerException.
	 */
	public void setRefundData(String strRefundTransctionNumber,String strRefundAmount) {
		jTextFieldFixDiscount.setText(strRefundAmount);
			jTextFieldReferenceNumber.setText(strRefundTransctionNumber);
		if(!strRefundTransctionNumber.equals(""))
		{
		jTextFieldFixDiscount.setEditable(false);
		jTextFieldDiscountPercentage.setEditable(false);
		}
	}
	
	/**
	 * Wraps an item id in single quotes so it can be placed inside an SQL IN list. Backslashes and
	 * single quotes are doubled, so B'2 becomes 'B''2'. A null cell value throws
	 * NullPointerException here.
	 */
	private static String quoteItemId(Object value) {
		return "'" + value.toString().trim().replace("\\", "\\\\").replace("'", "''") + "'";
	}

	/**
	 * Shows recommendations for all item ids in column 3. If formLoad1 returns false, this frame
	 * is made visible again.
	 */
	private void callJFrameRelatedItems(String lRecommendationType) {
		String lItemIds =  "";
		for(int jj=0; jj < jTableItems.getRowCount(); jj++) {
			lItemIds = lItemIds + quoteItemId(jTableItems.getValueAt(jj, 3));
			if((jj + 1) < jTableItems.getRowCount())
				lItemIds = lItemIds + ",";
		}
		JFrameRelatedItems jFrameRelatedItems = new JFrameRelatedItems(this, graphicsDevice, "NormalSale", lItemIds, lRecommendationType);
		jFrameRelatedItems.setVisible(true);
		if(!jFrameRelatedItems.formLoad1(lRecommendationType))
			this.setVisible(true);
	}
	/**
	 * Decides whether the chosen tender frame may open now. A true result tells the caller to show
	 * jFrameSales and dispose this frame. A false result means a related-items frame has been
	 * opened and jFrameSales is passed on to it.
	 */
	private boolean callJFrameRelatedItems(String lRecommendationType, boolean lFlagRelatedItemsAccessed, JFrameParent jFrameSales){
		Properties lProperties=new Properties();
		String customerNo=jTextFieldCustomerID.getText().toString();
		boolean status = false;
		// Recommendation type "0" turns the feature off. The flagRelatedItemsAccessed field limits
		// the recommendation step to once per frame, so a second tender click goes straight to the
		// tender frame.
		if((lRecommendationType != null && lRecommendationType.equals("0")) || flagRelatedItemsAccessed ){
			return true;		
		}else
			flagRelatedItemsAccessed=true;
		// Builds a comma-separated list of quoted column 3 values, for example 'A1','B''2'. Column
		// 2 values go into lItemIdsArr without quotes. An empty table gives an empty string and an
		// empty list.
		String lItemIds =  "";
		ArrayList<String> lItemIdsArr = new ArrayList<String>();
		for(int jj=0; jj < jTableItems.getRowCount(); jj++) {
			lItemIds = lItemIds + quoteItemId(jTableItems.getValueAt(jj, 3));
			lItemIdsArr.add(jTableItems.getValueAt(jj, 2).toString().trim());
			if((jj + 1) < jTableItems.getRowCount())
				lItemIds = lItemIds + ",";
		}
		// This is the same list built a second time. Type "2" uses lItemIds1 and lItemIdsArr1,
		// while types "1" and "3" use lItemIds and lItemIdsArr.
		ArrayList<String> lItemIdsArr1 = new ArrayList<String>();
		String lItemIds1 =  "";
		for(int jj=0; jj < jTableItems.getRowCount(); jj++) {
			lItemIds1 = lItemIds1 + quoteItemId(jTableItems.getValueAt(jj, 3));
			lItemIdsArr1.add(jTableItems.getValueAt(jj, 2).toString().trim());
			if((jj + 1) < jTableItems.getRowCount())
				lItemIds1 = lItemIds1 + ",";
		}
		ArrayList lResultList = null;
		// Holds at most three recommended names, with the matching ids in lArrayId. Slots that are
		// never filled stay as empty strings.
		String[] lArray = new String[3];
		String strNull = "";
		lArray[0] = strNull;
		lArray[1] = strNull;
		lArray[2] = strNull;
		
		String[] lArrayId = new String[3];
		if(lRecommendationType != null && lRecommendationType.equals("2")){
			String serverDBLocation = null;
			String serverDBName = null;
			String serverDBUserName = null;
			String serverDBPassword = null;
			lProperties=com.obvenia.utilities.Constants.posConnectionDetails;
			try {	
				// Location, name and user name must all be present and non-empty. The password is
				// not checked here.
				if(lProperties.getProperty("server.db.location")==null ||lProperties.getProperty("server.db.location").length()==0 
					||lProperties.getProperty("server.db.name")==null ||lProperties.getProperty("server.db.name").length()==0
					||lProperties.getProperty("server.db.user.name")==null ||lProperties.getProperty("server.db.user.name").length()==0)
			{
				JOptionPane.showMessageDialog(this,com.obvenia.pos.ui.constants.ConstantMessages.POS_NO_DATABASE_INFO);
				return false;
			}	
		// When pos.code.active.key is YES (trimmed, any case), the name, user name and password
		// are stored encrypted and are decrypted here. The location is always used as stored.
		if (lProperties.getProperty("pos.code.active.key")!= null && (lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))) {
			serverDBLocation = lProperties.getProperty("server.db.location");
			serverDBName = lProperties.getProperty("server.db.name");
			serverDBUserName = lProperties.getProperty("server.db.user.name");
			serverDBPassword = lProperties.getProperty("server.db.user.password");
			Security.addProvider(new com.sun.crypto.provider.SunJCE());
			serverDBName = com.obvenia.pos.configuration.ConfigurationFactory.getInstance().decryptText(serverDBName);
			serverDBUserName = com.obvenia.pos.configuration.ConfigurationFactory.getInstance().decryptText(serverDBUserName);
			serverDBPassword = com.obvenia.pos.configuration.ConfigurationFactory.getInstance().decryptText(serverDBPassword);
		} else {
			serverDBLocation = lProperties.getProperty("server.db.location");
			serverDBName = lProperties.getProperty("server.db.name");
			serverDBUserName = lProperties.getProperty("server.db.user.name");
			serverDBPassword = lProperties.getProperty("server.db.user.password");
		}
			} catch (Exception e) {
			}
		
			com.obvenia.externalinterface.ExternalRequestProcessor lRequestProcessor = new com.obvenia.externalinterface.ExternalRequestProcessor();
			com.obvenia.pos.usermanagement.UserManagement lUserManagement = com.obvenia.pos.usermanagement.UserManagement.getInstance();
			// Only slots 0 to 7 are filled. The remaining slots of the 26 stay null.
			String[] lReqData = new String[26];
			lReqData[0] = serverDBLocation;
			lReqData[1] = serverDBName;
			lReqData[2] = serverDBUserName;
			lReqData[3] = serverDBPassword;
			lReqData[4] = lUserManagement.getMerchantID();
			lReqData[5] = customerNo;
			lReqData[6] = UserManagement.getInstance().getRegisterID();
			lReqData[7] = lItemIds1;
			lResultList = lRequestProcessor.getRecommendedItemInfo(lReqData);					
			if(lResultList != null && lResultList.size() > 0){
				status = true;
				// A result is kept only if its first element is non-blank and is not already one
				// of the column 2 values in the sale. In this branch, status becomes false only
				// once such a result has been kept. If none is kept, the tender frame opens
				// directly.
				if(lItemIdsArr1 != null && lItemIdsArr1.size() > 0){
					for(int ctr = 0; ctr < lResultList.size(); ctr++){
						if( ( ((String [])lResultList.get(ctr))[0] != null 
								&& ((String [])lResultList.get(ctr))[0].trim().length() > 0 )
								&& (!lItemIdsArr1.contains( ((String [])lResultList.get(ctr))[0] )) ){
							lArray[ctr] = relatedItemName(((String [])lResultList.get(ctr))[0]);
							lArrayId[ctr] = ((String [])lResultList.get(ctr))[0];
							status = false;
						}
					}
				}else{
					for(int ctr = 0; ctr < lResultList.size(); ctr++){
						if( ( ((String [])lResultList.get(ctr))[0] != null 
								&& ((String [])lResultList.get(ctr))[0].trim().length() > 0 )
								&& (!lItemIdsArr1.contains( ((String [])lResultList.get(ctr))[0] )) ){
							lArray[ctr] = relatedItemName(((String [])lResultList.get(ctr))[0]);
							lArrayId[ctr] = ((String [])lResultList.get(ctr))[0];
						}
					}
					status = false;
				}
			}else{
				status = true;
			}
		}else if(lRecommendationType != null && lRecommendationType.equals("1")){

			BulkDBOperations bulk=new BulkDBOperations();
			BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
			bulkTbHandler.setCollector(bulk);
			StringBuffer lQueryBuffer = new StringBuffer();
			// Counts how often other items were sold in transactions that also hold one of the
			// current items. Transaction type 1 counts the quantity as positive and every other
			// type as negative. Items already in the sale are excluded, and the top three by net
			// quantity are returned.
			lQueryBuffer.append(" SELECT i.name name, p.ItemID ItemID, SUM(if(pts.transactiontype=1,1,(-1))*p.Quantity) Quantity");
			lQueryBuffer.append(" FROM postransactionsitemdetails p");
			lQueryBuffer.append(" inner join");
			lQueryBuffer.append(" (Select ptid.TransactionNumber txn from postransactionsitemdetails ptid left join postransactionsitemdetails IP");
			lQueryBuffer.append(" on IP.TransactionNumber=ptid.TransactionNumber where IP.ItemID in (");
			lQueryBuffer.append(lItemIds);
			lQueryBuffer.append(") group by ptid.TransactionNumber having count(ptid.ItemId)>1");
			lQueryBuffer.append(" )Sub on p.TransactionNumber=Sub.txn");
			lQueryBuffer.append(" left join postransactions pts on pts.transactionnumber=p.transactionnumber");
			lQueryBuffer.append(" left join item i on p.ItemId = i.ItemId");
			lQueryBuffer.append(" where p.ItemId not in (");
			lQueryBuffer.append(lItemIds);
			lQueryBuffer.append(")  group by p.ItemID");
			lQueryBuffer.append(" order by Quantity DESC, p.TransactionNumber desc, p.Itemsrl limit 3");
			bulk.setBulkFetch(lQueryBuffer.toString());	
			
			if(bulkTbHandler.fetch(true)){
			lResultList = bulk.getList();
			}
			// When the local query returns nothing, recommendations are requested externally using
			// the same quoted id list.
			if(lResultList == null || lResultList.size() <= 0){
				com.obvenia.externalinterface.ExternalRequestProcessor erp = new com.obvenia.externalinterface.ExternalRequestProcessor();
				lResultList = erp.getOCP(com.obvenia.utilities.Constants.RELATED_ITEM_RECOMMENDATION_TYPE , lItemIds);
				
			}			
			if(lResultList != null && lResultList.size() > 0){				
				// Takes up to three rows from the front of the list and keeps only the trimmed
				// first element of each. A blank name is stored as an empty string.
				for(int count = 0; lResultList.size() > 0 && count < 3; count++){
					String[] tempArray = (String[])lResultList.remove(0);
					if((tempArray[0]) != null && tempArray[0].trim().length() > 0){
						lArray[count] = tempArray[0].trim();
					}else
						lArray[count] = strNull;
				}
				status = false;
				
			}else{
				status = true;				
			}			
		}
		
		// Type "3" never enters the branches above, so status is still false when this line is
		// reached. The related-items frame opens only when the filtered list is non-empty;
		// otherwise true is returned.
		if(!status && lRecommendationType != null && lRecommendationType.equals("3")){
			status = true;
			ArrayList lTempList = relatedItemList(Constants.RELATED_ITEM_RECOMMENDATION_ID , lItemIds);
			lResultList = newModifiedList(lTempList, lItemIdsArr);
			if(lResultList != null && lResultList.size() > 0){
				JFrameRelatedItems jFrameRelatedItems = new JFrameRelatedItems(this, graphicsDevice, "NormalSale", lResultList, lRecommendationType, jFrameSales);
				jFrameRelatedItems.setVisible(true);
				status = false;
			}
		}else if(!status){
			JFrameRelatedItems jFrameRelatedItems = new JFrameRelatedItems(this, graphicsDevice, "NormalSale", lItemIds, lRecommendationType, jFrameSales);
			jFrameRelatedItems.setVisible(true);
		// If formLoad1 reports nothing to show, this frame is made visible again and true is
		// returned, so the tender frame still opens.
		if(jFrameRelatedItems.formLoad1(lArray, lArrayId)) {			
				status = false;
			}else{
				status = true;
				this.setVisible(true);
			}						
		}
		return status;
	}
    
    
    // Variables declaration - do not modify
	private javax.swing.JButton jButtonAddInventory;
	private javax.swing.JTable jTableItems;
	private javax.swing.JTextField jTextFieldCustomerID;
	private javax.swing.JTextField jTextFieldDiscountPercentage;
	private javax.swing.JTextField jTextFieldFixDiscount;
	private javax.swing.JTextField jTextFieldNetTotal;
	private javax.swing.JTextField jTextFieldReferenceNumber;
	private javax.swing.JTextField jTextVendor;
	// End of variables declaration//GEN-END:variables
	

}
