/*
 * Background task that, for one customer, decides whether to send a VIP notice and then sends it.
 * The constructor stores the customer number and amount paid. run proceeds only when the local
 * lookup returns "N". It first checks VIP status locally, and asks the server only if the local
 * check says no. On a yes it sends the notice to the store and venue managers through
 * sendMailToSMVGM and updates the local record. All user, register and merchant details are
 * re-read from UserManagement when run executes.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.communication.Communicator;
import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.transactions.CustomerLocalDataService;
import com.obvenia.pos.usermanagement.User;
import com.obvenia.pos.usermanagement.UserManagement;

import java.util.ArrayList;
import java.util.logging.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SendVIPCustomerMailThread  implements Runnable

{
    private static final Logger _logger = LoggerFactory.getLogger(SendVIPCustomerMailThread.class);
	User mUser=null;
	String mCustomerNumber=null;
	String mAmtPaid=null;
	
	
    /**
     * Captures the current user's id and name when the task is created, which may be before the
     * thread runs.
     */
    public SendVIPCustomerMailThread(String pCustomerNumber,String pAmtPaid){
   	    mUser=new User();
      	mUser.setUserId(UserManagement.getInstance().getCurrentUserID());
       	mUser.setUsername(UserManagement.getInstance().getCurrentUser());
    	mCustomerNumber=pCustomerNumber;
    	mAmtPaid=pAmtPaid;
    	
    }		
    @Override
	public void run(){
        _logger.info("Inside SendVIPCustomerMailThread Thread");
        ExternalRequestProcessor lExProCessor=new ExternalRequestProcessor();
        // The server request carries, in order, merchant id, register id, customer number, user
        // name and user id.
        String lRequestData[]=new String[5];
        lRequestData[0]=UserManagement.getInstance().getMerchantID();
        lRequestData[1]=UserManagement.getInstance().getRegisterID();
        lRequestData[2]=mCustomerNumber;
        lRequestData[3]=UserManagement.getInstance().getCurrentUser();
        lRequestData[4]=UserManagement.getInstance().getCurrentUserID();
        
        User pUser=new User();
        pUser.setMerchantID(UserManagement.getInstance().getMerchantID());
        pUser.setUserId(UserManagement.getInstance().getCurrentUserID());
        pUser.setUsername(UserManagement.getInstance().getCurrentUser());
        pUser.setRegisterid(UserManagement.getInstance().getRegisterID());
        
        CustomerLocalDataService customerLocalDataService=new CustomerLocalDataService();
        String isVIPCustomerEmailSent= customerLocalDataService.isVIP(mCustomerNumber);
        boolean lisVIPAtLocal=false;
        boolean updateVipStatusMailSent=false;
        try
        
        { if (isVIPCustomerEmailSent!= null && "N".equalsIgnoreCase(isVIPCustomerEmailSent)){
        	 lisVIPAtLocal=customerLocalDataService.isVIPCustomer(pUser,mCustomerNumber);
        	 _logger.info("Customer VIP Status Is at Local"+lisVIPAtLocal);
             // The local check comes first, so the server is asked only when the local data does
             // not mark the customer as VIP.
             if(lisVIPAtLocal==true){
             //on local true
                 _logger.info("isVIPCustomerEmailSent"+isVIPCustomerEmailSent);
                 sendMailToSMVGM(mCustomerNumber,mAmtPaid);
                 updateVipStatusMailSent= customerLocalDataService.updateVipStatus(mCustomerNumber);
                 if (updateVipStatusMailSent){
                   _logger.info("VIP mail sent flag update Result:"+updateVipStatusMailSent);
                 }else{
                 _logger.info("VIP mail sent flag update Result:"+updateVipStatusMailSent);
                 }
               
             
             }else{
            	 String lFlag = lExProCessor.isVIPCustomer(lRequestData);
                 _logger.info("Customer VIP Status Is "+lFlag);
                 // Boolean(String) is true only for "true", in any case. A null or any other
                 // server reply counts as not VIP.
                 Boolean lVal=new Boolean(lFlag);
                 if(lVal==true){
                 //on server true 
                 sendMailToSMVGM(mCustomerNumber,mAmtPaid);
                 // The local record is updated only after the send call returns. Its result is
                 // logged the same way whether it succeeds or fails.
                 updateVipStatusMailSent= customerLocalDataService.updateVipStatus(mCustomerNumber);	
		        
                 if (updateVipStatusMailSent){
                        _logger.info("VIP mail sent flag update Result:"+updateVipStatusMailSent);
                      }else{
                    _logger.info("VIP mail sent flag update Result:"+updateVipStatusMailSent);
                      }
                 
             
             }}
        }
        } catch (Exception ex) {
            // Any exception ends the task here. If sending throws, the update step is skipped.
            java.util.logging.Logger.getLogger(SendVIPCustomerMailThread.class.getName()).log(Level.SEVERE, null, ex);
        }
       
    }
	
    
    
    
        /**
         * Builds the notice text and the store and venue manager email addresses, then sends them
         * as one string through Communicator. The amount follows the currency text with no space:
         * a currency "$" and amount "12.50" give "$12.50".
         */
        private void sendMailToSMVGM(String pCumstomerno,String AmountPaid){
    	/**
         * constructing the string message to be send as a mail
         */
        StringBuffer msg=new StringBuffer();
        GeneralSettingsTableHandler generalSettingsTbHandler=new GeneralSettingsTableHandler();
        String currency= generalSettingsTbHandler.fetchCurrency();
        msg.append("Transaction Mail ");
        msg.append("\n");
        msg.append("\n At Register= ");
        msg.append(UserManagement.getRegisterName());
        msg.append("   Store=");
        msg.append(UserManagement.getStoreName());
        msg.append("   Venue=");
        msg.append(UserManagement.getVenueName());
        msg.append("\n");
        msg.append("Transaction Amount paid  by customer number: ");
        msg.append(pCumstomerno);
        msg.append(" is :");
        msg.append(currency + AmountPaid);
        String lQry = null;
        // ifnull turns a missing manager email into an empty string. Only the first row of the
        // store–venue result is used.
        lQry = "SELECT ifnull(e.email, '') SMID, ifnull(e1.email, '') VMID FROM store s left join employee e on s.EmployeeID=e.EmployeeID, venue v left join employee e1 on v.EmployeeID=e1.EmployeeID";
        BulkDBOperations bulk = new BulkDBOperations();
        BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
        bulkTbHandler.setCollector(bulk);
        bulk.setBulkFetch(lQry.toString());
        String lEmailids[] = null;
        if (bulkTbHandler.fetch(true)) {
            ArrayList lMaillist = bulk.getList();
            if (lMaillist != null && lMaillist.size() > 0) {
                lEmailids = (String[]) lMaillist.get(0);
                if (lEmailids != null && lEmailids.length > 0) {
                    String SMmailid = lEmailids[0];
                    String VGMmailid = lEmailids[1];
                    // Null addresses become empty, so both "#" separators are always present. For
                    // example, with no venue manager the text ends with "#" followed by nothing.
                    if (SMmailid == null) {
                        SMmailid = "";
                    }
                    if (VGMmailid == null) {
                        VGMmailid = "";
                    }
                    msg.append("#");
                    msg.append(SMmailid);

                    msg.append("#");
                    msg.append(VGMmailid);
                    // Nothing is sent if the fetch fails or returns no rows. run does not know
                    // about this and still updates the flag.
                    Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "customermailtoSmVgm", "string", 5, 0L, msg.toString());
                }
            }
        }
    }
    }
