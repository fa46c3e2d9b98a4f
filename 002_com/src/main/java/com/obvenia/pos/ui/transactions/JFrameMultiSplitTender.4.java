package com.obvenia.pos.ui.transactions;

import com.obvenia.paymentgateway.AuthorizeDotNetTransaction;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.pccharge.PCChargeTransaction;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.transactions.Prepaid;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

// Point-of-sale window that handles multi-tender split payments.
public class JFrameMultiSplitTender  extends JFrameParent
{

    public static JFrameMultiSplitTender lInstance=null;
    public static boolean isTxnInComplete=false;
    public JFrameParent parent=null;  /** The parent frame of this frame. */
    JFrameNumberPad jFrameNumberPad=null;
    public String ActivePaymentGateway=null;
    public JTable jTableItems=null;
    private PCChargeTransaction pcchargeObj=null;
    private AuthorizeDotNetTransaction authNetObj=null;
    private Prepaid prepaid;
    public ArrayList<POSTransactionsSplitTenderDetails> splitTenderDetailsList=new ArrayList<POSTransactionsSplitTenderDetails>();
    int typeOfSale=-1;
    boolean refundFlag=false;
    ArrayList<String> rowNames = new ArrayList<String>();
    private JTextField jTextFieldCash;
    public JTextField jTextFieldTotalAmt;
  
    public void saveSlpitCreditAndDwollaTransaction(POSTransactionsSplitTenderDetails lSplitDetails,ArrayList<POSTransactionsSplitTenderDetails> lNewSplitDetails,POSTransaction lPOSTxnObj)
    {
        try {
    	TransactionFactory.getInstance().setParentCRM(this);
    	String lTxnNumber="";
    	// typeOfSale -1 means a normal sale with a JFrameNormalSale parent. Any other value casts
    	// parent to JFrameExchangeSale.
    	if(typeOfSale!=-1) {
    		// 2 = exchange, 1 = refund sale
    		if(typeOfSale==2)
    			lTxnNumber=((JFrameExchangeSale)parent).getExchangeTransactionNumber();
    		else if(typeOfSale==1)
    			lTxnNumber=((JFrameExchangeSale)parent).getRefundSaleTranno();
    		else {
    		    if(JFramePrepay.prepaid!=null)
    		        lTxnNumber=prepaid.getTransactionNumber();
    		    else
    			lTxnNumber=((JFrameExchangeSale)parent).getSaletransactionObj().getTransactionNumber();
    		}
    	}else
    		lTxnNumber=((JFrameNormalSale)parent).getTransactionObj().getTransactionNumber();
    	
    	// saleType is handed to the gateway insert: 1 for a sale, 2 when refundFlag is set.
    	int saleType=1;
    	if(refundFlag) 
    			saleType=2;
  
        String lTROUTD=null,lAuthCode=null,lREFERENCE=null,lSequenceNumber=null,lTransKey=null,lCardType=null,lStrAmount=null;
        // lBlnResult starts true and turns false once a card insert fails. Later card rows are
        // then skipped because the check below tests it, but Dwolla rows are still saved.
        boolean lResult=false,lBlnResult=true;;

        String dwollaID = null;
        double dwollaAmount = 0.0;
        String dwollaImage = null;
        String dwollaName = null;
        String dwollaDate = null;
        String dwollaTransactionNum = null;

        
        // This drains the caller's list by removing from the head, so lNewSplitDetails is always
        // empty on normal return. The lSplitDetails argument is overwritten on the first pass.
        while(lNewSplitDetails.size()>0)
        {
        	lSplitDetails=lNewSplitDetails.remove(0);
            lTROUTD=lSplitDetails.getTroutd();
            lCardType=lSplitDetails.getIssuer();
            lAuthCode=lSplitDetails.getAuthCode();
            // The amount goes through a String and reaches the insert as a float. For example,
            // 12.5 becomes "12.5" and then 12.5f.
            lStrAmount=String.valueOf(lSplitDetails.getAmount());
            lResult=lSplitDetails.isResult();
            lREFERENCE=lSplitDetails.getReferenceNumber();
            lSequenceNumber=lSplitDetails.getSequenceNumber();
            lTransKey=lSplitDetails.getTransHashKey();
            // Dwolla details
            dwollaID = lSplitDetails.getDwollaID();
            dwollaAmount = lSplitDetails.getDwollaAmount();
            dwollaImage = lSplitDetails.getDwollaImage();
            dwollaName = lSplitDetails.getDwollaName();
            dwollaDate = lSplitDetails.getDwollaTransDate();
            dwollaTransactionNum = lSplitDetails.getDwollaTransactionNum();

        // Only rows with a non-blank issuer are card tenders, and none is written once an earlier
        // insert failed.
        if(lCardType!=null && lCardType.trim().length()>0 && lBlnResult ){
                System.out.println("Hello on the saving");
                // Any gateway other than AUTH.NET or ZIVO is written through pcchargeObj.
                // ActivePaymentGateway must be set before this point.
                if(!ActivePaymentGateway.equals("AUTH.NET") &&  !ActivePaymentGateway.equals("ZIVO") ) {
                    lBlnResult=pcchargeObj.inserIntoDatabase(lTROUTD, lCardType, saleType,Float.parseFloat(lStrAmount), lResult,
                                lAuthCode , lREFERENCE, lSequenceNumber,lTxnNumber);
                }else{
                    System.out.println("Hello on the saving inside the if block");
					// AUTH.NET and ZIVO share this path, which also stores the transaction hash
					// key.
					lBlnResult=authNetObj.inserIntoDatabase(lTROUTD, lCardType, saleType,Float.parseFloat(lStrAmount), lResult, 
							                                                 lAuthCode, lREFERENCE, lSequenceNumber,lTxnNumber,lTransKey);
                }
            }
        
            // Dwolla payments are saved for every row that has a transaction number, whatever
            // lBlnResult is.
            if(dwollaTransactionNum!=null && dwollaTransactionNum.trim().length()>0) {
            	// log the Dwolla payment
            	TransactionFactory.getInstance().saveDwollaPayment(dwollaTransactionNum, dwollaImage, dwollaAmount, dwollaDate, dwollaID, dwollaName, lTxnNumber);
            }   
        }

        JFrameCustomer jFrameCustomer=null;
    
        if(lBlnResult){
			// In a prepay flow the frame just closes, with no parent reset and no CRM prompt.
			if(!JFramePrepay.isPrepay) {
	
					((JFrameParent)this.parent).submitFlag=false;
					if(typeOfSale==-1) {
						((JFrameNormalSale)this.parent).NewSale();
						((JFrameNormalSale)this.parent).setCustomFocus();
					}
					int paymode = 0;
					
					boolean blnResult=true;
					String lCustomerName=((JFrameExchangeSale)this.parent).jTextFieldCustomer.getText().toString();
					// The first prompt shows at most once per sale, and only with CRM and mailing
					// list on and a blank customer name.
					if(lCustomerName!=null && lCustomerName.trim().length()==0 && !((JFrameExchangeSale)this.parent).fAddCustomerAskedOnce && ((JFrameExchangeSale)this.parent).compAddToMailingList && ((JFrameExchangeSale)this.parent).isCRMEnabled)	{
						int answer=JOptionPane.showConfirmDialog(JFrameParent.currentFrame,"Do you want to add to the CRM Builder?");
						((JFrameExchangeSale)this.parent).fAddCustomerAskedOnce=true;
						
						if(answer == JOptionPane.YES_OPTION) {
							blnResult=false;
							((JFrameExchangeSale)this.parent).submitFlag=false;
							if(!UserManagement.getInstance().sessionTimedout()){
								JFrameExchangeSale.isCRMCustomerAdd=true;
								if(!((JFrameExchangeSale)parent).saAddCustomerFlag && ((JFrameExchangeSale)parent).saCSAframeCount == 0){
									if(!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_NSAddCustomer, "6"))
									{
										((JFrameExchangeSale)parent).saCSAframeCount = 1;
										((JFrameExchangeSale)parent).saAddCustomerFlagCSA=true;
										// This frame is disabled while the supervisor access
										// dialog is up. Code 26 and the add-customer function id
										// are passed to it.
										setEnabled(false);
										ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 26,Integer.parseInt(Constants.FUNCTION_POS_NSAddCustomer));
										csa.setVisible(true);
									    ((JFrameExchangeSale)this.parent).jButtonAddCustomer.setEnabled(true);
										((JFrameExchangeSale)this.parent).submitFlag=false;
									} else{
									    jFrameCustomer=new JFrameCustomer(this,graphicsDevice);
									    jFrameCustomer.setFormName("jFrameExchangeSale");
									    jFrameCustomer.sendTextFieldCustomerReference(((JFrameExchangeSale)this.parent).jTextFieldCustomer,((JFrameExchangeSale)this.parent).jTextFieldCustomerID,true);
									    jFrameCustomer.setVisible(true);
									    // Topmost status moves to the customer screen. This frame
									    // is hidden rather than disposed because it is that
									    // screen's owner.
									    this.setAlwaysOnTop(false); 
									    jFrameCustomer.setLocation(this.getBounds().x, this.getBounds().y);
									    jFrameCustomer.setAlwaysOnTop(true);    
										setVisible(false);
									}
								} else if(((JFrameExchangeSale)parent).saCSAframeCount != 1){
								    	jFrameCustomer=new JFrameCustomer(this,graphicsDevice);
								    	jFrameCustomer.setFormName("jFrameExchangeSale");
								    	jFrameCustomer.sendTextFieldCustomerReference(((JFrameExchangeSale)this.parent).jTextFieldCustomer,((JFrameExchangeSale)this.parent).jTextFieldCustomerID,true);
								    	jFrameCustomer.setVisible(true);
								    	jFrameCustomer.setLocation(this.getBounds().x, this.getBounds().y);
								    	jFrameCustomer.setAlwaysOnTop(true);    
										setVisible(false);
								}	
					         }
							else{
								// With an expired session the user is sent to re-login and this
								// frame closes.
								UserManagement.getInstance().reLoginScreen();
								this.dispose();
							}
							
						}
						else if(answer == JOptionPane.NO_OPTION || answer==JOptionPane.CANCEL_OPTION) {
							
							JFrameExchangeSale.isCouponVoid=true;
							JFrameExchangeSale.isCouponApplied=false;
							((JFrameExchangeSale)this.parent).setCustomFocus();					
							((JFrameExchangeSale)this.parent).calculateManualEnterCoupon("0.00");
							TransactionFactory.getInstance().resetTotalItemSold();		//resetting the total item sold in case of no submission of sale
							TransactionFactory.getInstance().voidTotalMaxRefundedQty();
								((JFrameExchangeSale)this.parent).submitFlag=false;
								((JFrameExchangeSale)this.parent).NewSale();
						        ((JFrameParent)this.parent).submitFlag=false;
								// The parent is restored full-window at this frame's position
								// before its coupon state is cleared.
								this.parent.setWindowFull(graphicsDevice);
				            	this.parent.setLocation(this.getBounds().x, this.getBounds().y);   
								this.parent.setVisible(true);
								((JFrameExchangeSale)this.parent).isCouponVoid=true;
								((JFrameExchangeSale)this.parent).isCouponApplied=false;
								((JFrameExchangeSale)this.parent).setCustomFocus();
								((JFrameExchangeSale)this.parent).calculateManualEnterCoupon("0.00");							
								((JFrameExchangeSale)this.parent).setCustomFocus();
								((JFrameExchangeSale)this.parent).refundFlag = false;
								disposeFrame();
								this.dispose();
						}
						
					}
					else if(((JFrameExchangeSale)this.parent).isCRMEnabled && lCustomerName!=null && "".equals(lCustomerName))
					{
						int answer=JOptionPane.showConfirmDialog(JFrameParent.currentFrame,"Do you want to add to the CRM Builder?");
						((JFrameExchangeSale)this.parent).fAddCustomerAskedOnce=true;
						if(answer == JOptionPane.YES_OPTION)
						{
							blnResult=false;					
							((JFrameExchangeSale)this.parent).submitFlag=false;
							if(!UserManagement.getInstance().sessionTimedout()){
								JFrameExchangeSale.isCRMCustomerAdd=true;
								if(!((JFrameExchangeSale)parent).saAddCustomerFlag && ((JFrameExchangeSale)parent).saCSAframeCount == 0){
									if(!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_NSAddCustomer, "6"))
									{
										((JFrameExchangeSale)parent).saCSAframeCount = 1;
										((JFrameExchangeSale)parent).saAddCustomerFlagCSA=true;
										setEnabled(false);
										ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 26,Integer.parseInt(Constants.FUNCTION_POS_NSAddCustomer));
										csa.setVisible(true);
									    ((JFrameExchangeSale)this.parent).jButtonAddCustomer.setEnabled(true);
										((JFrameExchangeSale)this.parent).submitFlag=false;
									} else{
									    jFrameCustomer=new JFrameCustomer(this,graphicsDevice);
									    jFrameCustomer.setFormName("jFrameExchangeSale");
									    jFrameCustomer.sendTextFieldCustomerReference(((JFrameExchangeSale)this.parent).jTextFieldCustomer,((JFrameExchangeSale)this.parent).jTextFieldCustomerID,true);
									    jFrameCustomer.setVisible(true);
									    this.setAlwaysOnTop(false); 
									    jFrameCustomer.setLocation(this.getBounds().x, this.getBounds().y);
									    jFrameCustomer.setAlwaysOnTop(true);    
										setVisible(false);
									}
								} else if(((JFrameExchangeSale)parent).saCSAframeCount != 1){
								    	jFrameCustomer=new JFrameCustomer(this,graphicsDevice);
								    	jFrameCustomer.setFormName("jFrameExchangeSale");
								    	jFrameCustomer.sendTextFieldCustomerReference(((JFrameExchangeSale)this.parent).jTextFieldCustomer,((JFrameExchangeSale)this.parent).jTextFieldCustomerID,true);
								    	jFrameCustomer.setVisible(true);
								    	jFrameCustomer.setLocation(this.getBounds().x, this.getBounds().y);
								    	jFrameCustomer.setAlwaysOnTop(true);    
										setVisible(false);
								}	        	
					         }
							else{
								UserManagement.getInstance().reLoginScreen();
								this.dispose();
							}
							
						}
						else  if(answer == JOptionPane.NO_OPTION  || answer==JOptionPane.CANCEL_OPTION)
						{
							
							JFrameExchangeSale.isCouponVoid=true;
							JFrameExchangeSale.isCouponApplied=false;
							((JFrameExchangeSale)this.parent).setCustomFocus();					
							((JFrameExchangeSale)this.parent).calculateManualEnterCoupon("0.00");
							TransactionFactory.getInstance().resetTotalItemSold();		//resetting the total item sold in case of no submission of sale
							TransactionFactory.getInstance().voidTotalMaxRefundedQty();
								((JFrameExchangeSale)this.parent).submitFlag=false;
								((JFrameExchangeSale)this.parent).NewSale();
						        ((JFrameParent)this.parent).submitFlag=false;
				            	this.parent.setWindowFull(graphicsDevice);
				            	this.parent.setLocation(this.getBounds().x, this.getBounds().y);
				            	this.parent.setVisible(true);	
								((JFrameExchangeSale)this.parent).isCouponVoid=true;
								((JFrameExchangeSale)this.parent).isCouponApplied=false;
								((JFrameExchangeSale)this.parent).setCustomFocus();
								((JFrameExchangeSale)this.parent).calculateManualEnterCoupon("0.00");							
								((JFrameExchangeSale)this.parent).setCustomFocus();
								((JFrameExchangeSale)this.parent).refundFlag = false;
								disposeFrame();
								this.dispose();
						}					
					}
					else
					{
						((JFrameExchangeSale)this.parent).submitFlag=false;
						((JFrameExchangeSale)this.parent).NewSale();
				        ((JFrameParent)this.parent).submitFlag=false;
		            	this.parent.setWindowFull(graphicsDevice);
		            	this.parent.setLocation(this.getBounds().x, this.getBounds().y);
		            	this.parent.setVisible(true);							
						((JFrameExchangeSale)this.parent).isCouponVoid=true;
						((JFrameExchangeSale)this.parent).isCouponApplied=false;
						((JFrameExchangeSale)this.parent).setCustomFocus();
						((JFrameExchangeSale)this.parent).calculateManualEnterCoupon("0.00");							
						((JFrameExchangeSale)this.parent).setCustomFocus();
						((JFrameExchangeSale)this.parent).refundFlag = false;	
						// With no CRM prompt the frame is only disposed here; disposeFrame is not
						// called on this path.
						this.dispose();					
					}
			}else{
				this.dispose();
			}
		}
		else{
	    	// On a failed card insert the whole transaction is deleted by number. The error dialog
	    	// and parent restore are skipped in CRM builder mode, but NewSale still runs.
	    	lPOSTxnObj.delete(lTxnNumber);
	        if(!TransactionFactory.getInstance().getIsCRMBuilder()){
	        	JOptionPane.showMessageDialog(this, "Error while saving data. Data not saved ");
	        	((JFrameParent)this.parent).submitFlag=false;
	        	this.parent.setVisible(true);
	        	this.parent.setWindowFull(graphicsDevice);
	        	disposeFrame();
	        }
	        if(typeOfSale!=-1) {
	        		((JFrameExchangeSale)this.parent).NewSale();
	        		((JFrameExchangeSale)this.parent).setCustomFocus();
	        } else {
                ((JFrameNormalSale)this.parent).NewSale();
                ((JFrameNormalSale)this.parent).setCustomFocus();
	        }
	    }
		
		// Runs on success with CRM on, even on paths where this frame was already disposed. It
		// uses the handler's static transactionNumberForFinalProcess, not lTxnNumber.
		if(lBlnResult && ((JFrameExchangeSale)this.parent).isCRMEnabled ){
			// jFrameCustomer is non-null only if the add-customer screen was opened above.
			// Otherwise the parent sale frame is passed instead.
			if(jFrameCustomer!=null)
				((JFrameExchangeSale)this.parent).processFinalTasks(POSTransactionsTableHandler.transactionNumberForFinalProcess,jFrameCustomer);
			else
				((JFrameExchangeSale)this.parent).processFinalTasks(POSTransactionsTableHandler.transactionNumberForFinalProcess,(JFrameExchangeSale)this.parent);
			
		}
        }catch (Exception o){
        	// Any exception, including one from a null ActivePaymentGateway or a failed cast of
        	// parent, is only logged. The caller gets no result, and the windows stay as they were
        	// when it was thrown.
        	getLogger().error(o.getMessage(),o);
            
        }
    
    }

    /**
     * Returns false only after the error dialog has listed at least one message. Cash must be a
     * number greater than zero and less than the total. For example, with a total of 50.00, cash
     * of 50.00 is rejected and 20.00 is accepted.
     */
    public boolean ValidateSale(){
    	
    	 boolean blnResult=true; //If everything is ok
         ArrayList msg=new ArrayList();
         try
         {
        	 /**
 			 * The Cash Amount must be numeric
 			 **/
        	 new Float(jTextFieldCash.getText());
 
         } catch (NumberFormatException excp) {
            msg.add("Invalid Cash Amount!");
         } catch (Exception o){
         }   

         try
         {
        	 // Range checks run only when the cash text parsed, so a non-number yields just one
        	 // message.
        	 if(msg.isEmpty()) {
	         /**
	         * Cash Amount Field Should not be blank.
	         **/
	        if(jTextFieldCash.getText()==null || jTextFieldCash.getText().trim().equals("") || Double.parseDouble(jTextFieldCash.getText())<=0) {
	            msg.add("Please enter Cash Amount!");
	         }
	        // The comparison is >=, so cash equal to the total is rejected. Another tender has to
	        // cover the rest.
	        if(Double.parseDouble(jTextFieldCash.getText())>=Double.parseDouble(jTextFieldTotalAmt.getText())) {            
	            msg.add("Please enter cash Amount less then Total Amount!");            
	        }
	    		}
	        if(!(msg.isEmpty()))
	         {
	            JOptionPane.showMessageDialog(this,msg.toArray(), "[POS System] Error " ,JOptionPane.ERROR_MESSAGE);
	            blnResult=false;
	         }
         } catch (Exception o){
            o.printStackTrace();
         }

         return blnResult;
    }

    /**
    *
    * Action performed when user try to cancel Split Tender Transaction.
    */
    private void jButtonCancelActionPerformed(ActionEvent evt)
    { 	
		    	// The current split list is handed back to the sale screen so tenders already
		    	// taken are kept. With none taken, the fee and edge fee are removed.
		    	if(parent != null && parent instanceof JFrameExchangeSale){
		            ((JFrameExchangeSale)this.parent).isEBTEligibilityCheked=false;
		            ((JFrameExchangeSale)parent).splitTenderDetailsList=splitTenderDetailsList;
		            if(splitTenderDetailsList==null || splitTenderDetailsList.size()<1){
		                ((JFrameExchangeSale)parent).deleteFee();
		                ((JFrameExchangeSale)parent).removeEdgeFee();
		            }
		        }
		    	if (!UserManagement.getInstance().sessionTimedout()) {
			    	if(parent != null && parent instanceof JFrameExchangeSale){
                        // If items remain, the static flag marks the transaction incomplete and
                        // lInstance keeps a reference to this frame.
                        if(jTableItems.getRowCount()>0){
                            isTxnInComplete=true;
                            lInstance=this;
                        }
                        // Outside prepay, temp item details are truncated before the parent is
                        // shown again. In prepay the frame only closes.
                        if(!JFramePrepay.isPrepay && JFramePrepay.prepaid==null){
                            JFrameExchangeSale.truncateTempPosItemDetails();
							((JFrameParent) this.parent).submitFlag = false;
							this.parent.setVisible(true);
							this.parent.setWindowFull(graphicsDevice);
                            if(typeOfSale!=-1) {
                            	((JFrameExchangeSale)this.parent).deleteDonationItem();
                                ((JFrameExchangeSale)this.parent).setCustomFocus();
                                ((JFrameExchangeSale)this.parent).setSplittenderdetails(rowNames);
                            } else {
                                ((JFrameNormalSale)this.parent).setCustomFocus();
                            }
							this.dispose();
                        }else{
                            this.dispose();
                        }
			    	}else{
			    		this.dispose();
			    	}
		    	}else{
					UserManagement.getInstance().reLoginScreen();
					this.dispose();
				}
    }
    
    /**
	 * In order to open up the number pad and to set the data into it
	 * 
	 * @param field
	 */
	public void setNumberPadData(JTextField field) {
		// The number pad appears only when the keyboard setting is on, and jFrameNumberPad must be
		// set by then.
		if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
			jFrameNumberPad._setData(field);
			jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
			jFrameNumberPad.setVisible(true);
		}
	}
    
}
