package com.obvenia.pos.ui.transactions;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.action.DwollaTransaction;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.JFrameParent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameMultiSplitTender extends JFrameParent {

		private static final Logger _logger = LoggerFactory.getLogger(DwollaTransaction.class);
	    public static boolean isTxnInComplete = false;

	    public JFrameParent parent = null;
	    public Store storeObj = null;
	    public String ActivePaymentGateway = null;

	    public JTable jTableItems = null;

	    /**
	     * row data
	     */
	    public Vector<Vector<String>> rows = null;

	    public ArrayList<POSTransactionsSplitTenderDetails> splitTenderDetailsList = new ArrayList<POSTransactionsSplitTenderDetails>();

	    int typeOfSale = -1;
	    boolean refundFlag = false;
	    ArrayList<String> rowNames = new ArrayList<String>();
	    DecimalFormat lDF = new DecimalFormat("#########0.00");

	    public JTextField jTextFieldAmount;
	    public JTextField jTextFieldProcessedAmt;
	    public JTextField jTextFieldTotalAmt;
	    // [0] tender amount, [1] total amount, [2] tender type, [3] reference, [4] auth code, [5] void transaction number
	    private String[] voidDetailsMain;
	    private class JTableButtonMouseListener extends MouseAdapter {
	        private final JTable table;
	        private final JFrameParent parent;

	        public JTableButtonMouseListener(JTable table,JFrameParent parent) {
	        	this.parent=parent;
	            this.table = table;
	        }

	        @Override
	        public void mouseClicked(MouseEvent e) {
	            int column = table.getColumnModel().getColumnIndexAtX(e.getX());
	            int row    = e.getY()/table.getRowHeight(); 
	            if (row < table.getRowCount() && row >= 0 && column < table.getColumnCount() && column >= 0 ) {
	                if (column > 2){
	                	String tenderType = rows.get(row).get(0);
	                	if(tenderType.equalsIgnoreCase("Venue Next")){
	                		Object[] options = {"Yes", "No"};
	            	        int answer = JOptionPane.showOptionDialog (parent,
	            	                "Do you want to void this transaction?",
	            	                "[POS] System",
	            	             JOptionPane.DEFAULT_OPTION,
	            	            JOptionPane.QUESTION_MESSAGE,
	            	            null,     //do not use a custom Icon
	            	            options,  //the titles of buttons
	            	            options[0]); //default button title
	            	        Object value = table.getValueAt(row, column);
	            	        if (answer == 0) {  
	            	        	JframeVenueNextPayment jframeVenueNextPayment = new JframeVenueNextPayment(parent);      	
	            	    		if(jframeVenueNextPayment.refundcallAPI(Double.parseDouble(rows.get(row).get(2)),splitTenderDetailsList.get(row).getVnDiscountQR(),null,parent,true)){
	            	    			
	            	        		voidDetailsMain  = new String[6];
	                                double lAmount = getDoubleValue(jTextFieldAmount.getText());
	                                double lTotalAmt = getDoubleValue(jTextFieldTotalAmt.getText());
	                                double lProcessedAmt = getDoubleValue(jTextFieldProcessedAmt.getText());
	                                double amount = splitTenderDetailsList.get(row).getAmount();
	                                lProcessedAmt = lProcessedAmt - amount;
	                                lAmount = lAmount + amount;
	                                jTextFieldProcessedAmt.setText(lDF.format(lProcessedAmt));
	                                jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt));
	                            	voidDetailsMain[0] = rows.get(row).get(2);
	                            	voidDetailsMain[2] = rows.get(row).get(0);
	                                voidDetailsMain[1] = Double.toString(lTotalAmt);
	                                voidDetailsMain[3] = splitTenderDetailsList.get(row).getVnDiscountQR();
	                                voidDetailsMain[4] = splitTenderDetailsList.get(row).getAuthCode();

	            	        		TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
	            	        		UserManagement userMgt = UserManagement.getInstance();
	            	                processVoidTransaction(voidDetailsMain ,userMgt);
	            	                splitTenderDetailsList.remove(row);
	                                rows.removeElementAt(row);
	                                if (rowNames != null && !rowNames.isEmpty() && rowNames.size() >= row) {
	                                    rowNames.remove(row);
	                                }
	                                jTableItems.revalidate();
	                                if (splitTenderDetailsList.size() == 0) {
	                                    rowNames.clear();
	                                    isTxnInComplete = false;
	                                    rows.clear();
	                                }
	            	                
	                              if (value instanceof JButton) {
	                                    ((JButton)value).doClick();
	                                }
	            	    		}
	            	        }
	                	}
	                	else {
				if (!ActivePaymentGateway.equals("PAYGISTIX CLIENT")&&!ActivePaymentGateway.equals("PAYGISTIX")) {
					JOptionPane.showMessageDialog(parent, "This transaction is not elgible for void");
				} else {
					if (!tenderType.equalsIgnoreCase("Cash") && !tenderType.equalsIgnoreCase("Credit") && !tenderType.equalsIgnoreCase("Debit")
	                        && !tenderType.equalsIgnoreCase("Check") && !tenderType.equalsIgnoreCase("Store Credit")) {
						JOptionPane.showMessageDialog(parent, "This transaction is not elgible for void");
					} else {

						Object[] options = { "Yes", "No" };
						int answer = JOptionPane.showOptionDialog(parent, "Do you want to void this transaction?", "[POS] System", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
		                        null,     //do not use a custom Icon
		                        options,  //the titles of buttons
		                        options[0]); //default button title
	                    Object value = table.getValueAt(row, column);
	                    if (answer == 0) {
	                    	voidDetailsMain = new String[6];
	                        double lAmount = getDoubleValue(jTextFieldAmount.getText());
	                        double lTotalAmt = getDoubleValue(jTextFieldTotalAmt.getText());
	                        double lProcessedAmt = getDoubleValue(jTextFieldProcessedAmt.getText());
	                        double amount = splitTenderDetailsList.get(row).getAmount();
	                        lProcessedAmt = lProcessedAmt - amount;
	                        lAmount = lAmount + amount;
	                        jTextFieldProcessedAmt.setText(lDF.format(lProcessedAmt));
	                        jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt));
	                        voidDetailsMain[0] = rows.get(row).get(2);
	                        voidDetailsMain[2] = rows.get(row).get(0);
	                        voidDetailsMain[1] = Double.toString(lTotalAmt);
	                        voidDetailsMain[3] = splitTenderDetailsList.get(row).getReferenceNumber();
	                        voidDetailsMain[4] = splitTenderDetailsList.get(row).getAuthCode();

	                        TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
	                		UserManagement userMgt = UserManagement.getInstance();
	                        processVoidTransaction(voidDetailsMain ,userMgt);
	                        splitTenderDetailsList.remove(row);
	                        rows.removeElementAt(row);
	                        if (rowNames != null && !rowNames.isEmpty() && rowNames.size() >= row) {
	                            rowNames.remove(row);
	                        }
	                        jTableItems.revalidate();
	                        if (splitTenderDetailsList.size() == 0) {
	                            rowNames.clear();
	                            isTxnInComplete = false;
	                            rows.clear();
	                        }
	                        if (value instanceof JButton) {
	                            ((JButton)value).doClick();
	                        }
	                    }
	               }
	             }
			 }
            	}
            }
        }
    }
	    @SuppressWarnings("unused")
		private boolean processVoidTransaction(String[] voidDetails, UserManagement userMgt) {

	        ArrayList list = null;
	        String[] value = null;
	        String maxId = "0";
	        BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
	        BulkDBOperations bulk = new BulkDBOperations();

	        Calendar now = Calendar.getInstance();
	        int year = now.get(Calendar.YEAR);
	        String YearStr = String.valueOf(year);
	        if(voidDetails[2].equals("Credit") || voidDetails[2].equals("Debit")){
	        	processPaygistixVoid(voidDetails);
	        }
	        
	        // Getting max id
	        String fetchMaxIdQuery = "SELECT TransactionID FROM postransactionsvoiddetails ORDER BY  TransactionID DESC LIMIT 1";
	        List<String[]> itemList = bulkDBOperationsTableHandler.executeQuery(fetchMaxIdQuery);
	        if (null != itemList) {
	            for (String[] array : itemList) {
	                value = array;
	                maxId = value[0];
	            }
	        }
	        POSTransactionsTableHandler posTableHandler = new POSTransactionsTableHandler();
	        long unixTime = posTableHandler.getUnixTimeStamp("");
	        String voidTransactionNumber = String.valueOf(year) + "/9/" + userMgt.getRegisterID() + "/" + maxId;
	        voidDetailsMain[5] = voidTransactionNumber;
	        String query = "INSERT INTO postransactionsvoiddetails (TransactionNumber,Date,POSID,EmployeeID,TotalAmount,TenderAmount,TenderType,ReferenceNumber,AuthCode) VALUES ('" + voidTransactionNumber + "'," + "" + unixTime +
		            "," + "" + userMgt.getRegisterID() + "," + "" + userMgt.getEmployeeID() + "," + "" + voidDetails[1] + "," + "" + voidDetails[0] + "," + "'" + escapeSqlLiteral(voidDetails[2]) + "'," + "'" + escapeSqlLiteral(voidDetails[3]) + "'," +
		            "" + "'" + escapeSqlLiteral(voidDetails[4]) +  "')";

	        bulkDBOperationsTableHandler.setCollector(bulk);
	        bulk.setBulkUpdate(query);
	        boolean result = bulkDBOperationsTableHandler.update();
	        printvoid(voidDetails,userMgt);
	        return result;
	  
	    }
	    public void printvoid(String[] voidDetails,UserManagement userMgt) {
	    	Date date = new Date();
	    	SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy"); 
	    	String stringDate = formatter.format(date);
	    	PrintReportString posprinting = new PrintReportString();
	    	StringBuffer strRcptBuffer = new StringBuffer("");
	    	strRcptBuffer.append("                Void Receipt"); 
	    	strRcptBuffer.append("\r\n"); 
	    	strRcptBuffer.append("\r\n");
	    	strRcptBuffer.append("\r\n");
	    	strRcptBuffer.append("Pos : "+UserManagement.getRegisterName());
	    	strRcptBuffer.append("\r\n");
	    	strRcptBuffer.append("Employee : "+userMgt.getEmployeeID());
	    	strRcptBuffer.append("\r\n");
	    	strRcptBuffer.append("Void Transaction Number : "+voidDetailsMain[5]);
	    	strRcptBuffer.append("\r\n");
	    	strRcptBuffer.append("Amount : "+voidDetails[0]);
	    	strRcptBuffer.append("\r\n");
	    	strRcptBuffer.append("Void Ref# : ");
	    	strRcptBuffer.append("\r\n");
	    	strRcptBuffer.append("PN Ref# : "+voidDetails[3]);
	    	strRcptBuffer.append("\r\n");
	    	strRcptBuffer.append("Tender : "+voidDetails[2]);
	    	strRcptBuffer.append("\r\n");
	    	strRcptBuffer.append("\r\n"); 
	    	strRcptBuffer.append("\r\n");
	    	strRcptBuffer.append("------------------------------------------------");
	    	strRcptBuffer.append("\r\n"); 
	    	strRcptBuffer.append("\r\n"); 
	    	strRcptBuffer.append("\r\n"); 
	    	strRcptBuffer.append("\r\n"); 
	    	posprinting.printTextWithoutOpeningCD(strRcptBuffer.toString(),true);

		}
	    private static String escapeSqlLiteral(String value) {
	        if (value == null) {
	            return null;
	        }
	        return value.replace("\\", "\\\\").replace("'", "''");
	    }
	    private boolean processPaygistixVoid(String[] voidDetails) {
	    	String paygistixResponse = "";
        	JFrameBrowserRequest browserRequest = null;
	        storeObj = storeObj.getADNSettings();
	        String username = storeObj.getLoginName();
	        String password = storeObj.getTransactionKey();
	        String gatewayurl = storeObj.getUrl();
	        String PNRef = voidDetails[3];
	        StringBuffer paygisticUrl = new StringBuffer();
	        paygisticUrl.append(gatewayurl+"/void/?Username="+username+"&Password="+password);
				if(!(PNRef == null || PNRef.equals(""))){
					paygisticUrl.append("&PNRe="+PNRef);
				}
	       
	        try{
	            _logger.info("promoDiscount1 :: browsing the Request");
	                       _logger.info("promoDiscount1 :: browsing the Request");
	             browserRequest = new JFrameBrowserRequest(paygisticUrl.toString());
	             _logger.info("promoDiscount1 :: before openPopUpToSendrequestToTermainal");
	             openPopUpToSendrequestToTermainal();
	        }
	        catch (Exception e)
	        {
	               JOptionPane.showMessageDialog(this, ConstantMessages.VERIFY_CONFIG);
	        }
			if(!(paygistixResponse==null||paygistixResponse.equals("")))
			{
				
			return true;
				
			}
			  else{
				  return false;
			  }
		}
	    public void openPopUpToSendrequestToTermainal() {
	    	   final JDialog dialog = new JDialog(parent ,  "Retail Cloud", true);
			       JLabel jLabel20 = new JLabel(); 
			       jLabel20.setBounds(100,100,550,25);
			       jLabel20.setText("                Transaction is in progress. Please follow the instructions on the terminal.");
			       jLabel20.setVisible(true);
			       dialog.add(jLabel20);
			       dialog.setSize(550,100);
			       dialog.setAlwaysOnTop(true);
			       Timer timer = new Timer(3000, new ActionListener() {
			         @Override
			            public void actionPerformed(ActionEvent e) {
			                dialog.setVisible(false);
			            }
			        });
			     timer.setRepeats(false); // makes sure the timer only runs once
			     timer.start();
			     dialog.setVisible(true);
	   }
	    public void tenderFeeCheck(String tenderType){
	    	
	    	if(refundFlag)
	    		return;
	    	double feeAdded = 0.0;
	    	Double amount = 0.0;
			String amountText = ((JFrameExchangeSale)parent).jTextFieldItemTotal.getText();
	    	if(amountText !=null && !amountText.trim().equalsIgnoreCase("")){
	    		 amount = Double.parseDouble(amountText);
	    	}
			if(amount !=null && amount>0){
	    	if(typeOfSale==0||typeOfSale==2){
	    		((JFrameExchangeSale)parent).tenderFeeCheck = true;
				TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL,"PosTables");
				String query = "";
    	if(tenderType.equalsIgnoreCase("CHECK")||tenderType.equalsIgnoreCase("CREDIT")||tenderType.equalsIgnoreCase("DEBIT")){
    		query = "SELECT TenderFeeId FROM fee_tender,fees "+
					" WHERE Tender = '"+tenderType.toString()+"'"+" AND fees.ReasonCode=4 AND fee_tender.TenderFeeId = fees.FeeID "+" AND fees.status='A'";	
				List<String[]> tenderFee = tb.getData(query);
				if(tenderFee != null && tenderFee.size()>0){
					String[] FeeID = tenderFee.get(0);
					query = "select LogicalName from fees where FeeID ='"+FeeID[0]+"'";
					tenderFee = tb.getData(query);
					String[] FeeName = tenderFee.get(0);
					feeAdded = ((JFrameExchangeSale)parent).addFee(FeeID[0],"surcharge",jTextFieldAmount.getText());	
				}
    	}else{
    		JFrameExchangeSale.isSurchargesEnabled = false;
    	}
					query = "SELECT TenderFeeId FROM fee_tender,fees "+
							" WHERE Tender = '"+tenderType.toString()+"'"+" AND fees.ReasonCode=5 AND fee_tender.TenderFeeId = fees.FeeID "+" AND fees.status='A'";
					List<String[]> tenderFee = tb.getData(query);
					if(tenderFee != null && tenderFee.size()>0){
						String[] FeeID = tenderFee.get(0);
						query = "select LogicalName from fees where FeeID ='"+FeeID[0]+"'";
						tenderFee = tb.getData(query);
						String[] FeeName = tenderFee.get(0);
						feeAdded = ((JFrameExchangeSale)parent).addFee(FeeID[0],"rebate",jTextFieldAmount.getText());
					}	
	    	}
				if(!isDatafromPrepaid()){
					jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf(((JFrameExchangeSale)parent).jTextFieldNetTotal.getText()))));
					jTextFieldAmount.setText(String.valueOf(Double.valueOf(jTextFieldAmount.getText())+feeAdded));
				}
	    	}
	   }
	}
