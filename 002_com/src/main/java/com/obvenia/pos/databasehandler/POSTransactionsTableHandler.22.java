package com.obvenia.pos.databasehandler;
import com.obvenia.communication.Communicator;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.Miscellaneous;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Table access and receipt-footer building for POS transactions on the central "PosTables"
 * connection.
 */
public class POSTransactionsTableHandler extends TableHandler {   
    private final static Logger _logger = LoggerFactory.getLogger(POSTransactionsTableHandler.class);    
    /**
     * The methods below open their own local handler of the same name, so this field is shadowed
     * in each of them.
     */
    TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL,"PosTables");
    ArrayList datalist = null;    
    
    private static String escapeSqlLiteral(String pValue) {
        if (pValue == null) {
            // String.valueOf on a null String yields the four characters "null", which callers
            // then place inside quotes.
            return String.valueOf(pValue);
        }
        // Backslashes are doubled before quotes, so the backslash added in front of nothing new
        // gets doubled again; e.g. O'Brien\ becomes O''Brien\\.
        return pValue.replace("\\", "\\\\").replace("'", "''");
    }
    
 
	private double getAbsValue(String pValue) {
            double lVal = 0.00;
            // If the input string contains a "-" symbol, then the minus sign of
            // the value is truncated
            if (pValue != null && pValue.contains("-")) {
                // Only the first character is dropped, so "-12.50" gives 12.50. Null, blank or
                // unparsable input gives 0.00.
                pValue = pValue.substring(1);
            }
            
            if(pValue==null || pValue.trim().length()==0){
                pValue = "0.00";
            }
            
            // the double value is returned back to the caller
            try {
                lVal = Double.parseDouble(pValue);
            } catch (Exception lExp) {
                lVal = 0.00;
            }
            return lVal;
        }
	
    
	public String getExchangeTranno(String PosId) {
            String transNumExchange = null;
            int transID = 0;
            long unixTime = getUnixTimeStamp("");
            transID = fetchMax("postransactionsexchange", "TransactionID");
            int exchangesalekey = transID + 1; 
            // The type segment is fixed at 3. If fetchMax returns 41 for PosId 7, the result is
            // "<year>/3/7/42".
            transNumExchange = getYearFromUnixTimeStamp(unixTime, "%Y") + "/" + 3 + "/" + PosId + "/" + exchangesalekey;
            return transNumExchange;
        }
    
	public String[] getKeyAndTransactionNumber(String lTransactionType, String lPOSID)
	{     
            String[] lReturn = new String[2]; 
            long unixTime = getUnixTimeStamp("");
            // The key is generated only among rows with the same type, the same register and the
            // same year as the current timestamp. lTransactionType and lPOSID go into the
            // condition unquoted, so they are expected as bare numbers.
            int transID = genKeyValue("postransactions","TransactionID","TransactionType="+lTransactionType+" and POSID="+lPOSID+" and from_unixtime('"+unixTime+"','%Y') = from_unixtime(date,'%Y')");
            // For type 1, register 7 and key 42 the number reads "<year>/1/7/42"; index 0 holds
            // the key alone.
            String transNum = getYearFromUnixTimeStamp(unixTime, "%Y") + "/" + lTransactionType + "/" + lPOSID + "/" + transID;
            lReturn[0] = String.valueOf(transID);
            lReturn[1] = transNum;
            return lReturn;
	} 
        
        public void deleteReferenceExcahngeNumber(String referenceNumber){
         
         boolean _lresult = false;
         // The reference goes into seven statements, so it is escaped once here. A null reference
         // becomes the text "null" and matches that literal.
         referenceNumber = escapeSqlLiteral(referenceNumber);
         String posTransactionSql = "delete from postransactions WHERE TransactionNumber in (SELECT TransactionSale FROM postransactionsexchange WHERE TransactionNumber = '"+referenceNumber+"' union SELECT TransactionRefund FROM postransactionsexchange WHERE TransactionNumber = '"+referenceNumber+"')";
         String postTansactionItemDetailsSql = "delete from postransactionsitemdetails WHERE TransactionNumber in (SELECT TransactionSale FROM postransactionsexchange WHERE TransactionNumber = '"+referenceNumber+"' union SELECT TransactionRefund FROM postransactionsexchange WHERE TransactionNumber = '"+referenceNumber+"')";
         String postTansactionPkgItemDetailsSql = "delete from postransactionspackageitemdetails WHERE TransactionNumber in (SELECT TransactionSale FROM postransactionsexchange WHERE TransactionNumber = '"+referenceNumber+"' union SELECT TransactionRefund FROM postransactionsexchange WHERE TransactionNumber = '"+referenceNumber+"')";
         String posTransactionSplitTenderSql = "delete from postransactionssplittenderdetails WHERE TransactionNumber in (SELECT TransactionSale FROM postransactionsexchange WHERE TransactionNumber = '"+referenceNumber+"' union SELECT TransactionRefund FROM postransactionsexchange WHERE TransactionNumber = '"+referenceNumber+"')";
         String pcChargeTransactionsSql = "delete from pcchargetransactions WHERE TransactionNumber in (SELECT TransactionSale FROM postransactionsexchange WHERE TransactionNumber = '"+referenceNumber+"' union SELECT TransactionRefund FROM postransactionsexchange WHERE TransactionNumber = '"+referenceNumber+"')";
         String authNetTransactionsSql = "delete from authorizedotnettransactions WHERE TransactionNumber in (SELECT TransactionSale FROM postransactionsexchange WHERE TransactionNumber = '"+referenceNumber+"' union SELECT TransactionRefund FROM postransactionsexchange WHERE TransactionNumber = '"+referenceNumber+"')";
         // Deleted last because every statement above finds its rows through a subquery on
         // postransactionsexchange; removing this row earlier would leave those deletes matching
         // nothing.
         String posTransactionExchangeSql = "delete from postransactionsexchange WHERE TransactionNumber = '"+referenceNumber+"'";
                
                
            //  delete into the authnet table
                _lresult = execQuery(authNetTransactionsSql);
                 if (_lresult) {
                            // if the local delete succeeded, pass the query on
                             Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID()
									, "ptp", "query", "string", 1,0L, authNetTransactionsSql);        
                        }
                       else{    
                        //log into the failed query log.             
                        Constants.jmsfailedqrylogger.error("deleteReferenceNumber - authnettxn  :delete :failed in client table :Qry "+authNetTransactionsSql); 
                    }  
                 //  delete into the pcchargeTxn table
                _lresult = execQuery(pcChargeTransactionsSql);
                 if (_lresult) {
                            // if the local delete succeeded, pass the query on
                             Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID()
									, "ptp", "query", "string", 1,0L, pcChargeTransactionsSql);         
                        }
                       else{    
                        //log into the failed query log.             
                        Constants.jmsfailedqrylogger.error("deleteReferenceNumber - pcchargeTxn  :delete :failed in client table :Qry "+pcChargeTransactionsSql);  
                    }  
                  //  delete into the split Tenderdetails table
                _lresult = execQuery(posTransactionSplitTenderSql);
                 if (_lresult) {
                            // if the local delete succeeded, pass the query on
                             Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID()
									, "ptp", "query", "string", 1,0L,posTransactionSplitTenderSql);          
                        }
                       else{    
                        //log into the failed query log.             
                        Constants.jmsfailedqrylogger.error("deleteReferenceNumber - split tender  :delete :failed in client table :Qry "+posTransactionSplitTenderSql);  
                    }  
                  //  delete into the packageItem details table
                _lresult = execQuery(postTansactionPkgItemDetailsSql);
                 if (_lresult) {
                            // if the local delete succeeded, pass the query on
                             Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID()
									, "ptp", "query", "string", 1,0L, postTansactionPkgItemDetailsSql);         
                        }
                       else{    
                        //log into the failed query log.             
                        Constants.jmsfailedqrylogger.error("deleteReferenceNumber - pkg item details  :delete :failed in client table :Qry "+postTansactionPkgItemDetailsSql); 
                    }  
                   //  delete into the item details table
                _lresult = execQuery(postTansactionItemDetailsSql);
                 if (_lresult) {
                            // if the local delete succeeded, pass the query on
                             Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID()
									, "ptp", "query", "string", 1,0L, postTansactionItemDetailsSql);            
                        }
                       else{    
                        //log into the failed query log.             
                        Constants.jmsfailedqrylogger.error("deleteReferenceNumber - item details  :delete :failed in client table :Qry "+postTansactionItemDetailsSql); 
                    }  
                  //  delete into the pos transaction table
                _lresult = execQuery(posTransactionSql);
                 if (_lresult) {
                            // if the local delete succeeded, pass the query on
                             Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID()
									, "ptp", "query", "string", 1,0L,posTransactionSql);        
                        }
                       else{    
                        //log into the failed query log.             
                        Constants.jmsfailedqrylogger.error("deleteReferenceNumber - POS Txn  :delete :failed in client table :Qry "+posTransactionSql); 
                    }  
                    //  delete into the pos transaction exchange table
                _lresult = execQuery(posTransactionExchangeSql);
                 if (_lresult) {
                            // if the local delete succeeded, pass the query on
                             Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID()
									, "ptp", "query", "string", 1,0L, posTransactionExchangeSql);           
                        }
                       else{    
                        //log into the failed query log.             
                        Constants.jmsfailedqrylogger.error("deleteReferenceNumber - POS Txn Exchange :delete :failed in client table :Qry "+posTransactionExchangeSql);  
                    }          
        }   
        
        
        
	
	public String[] getCustId(String TrasNo)
	{
            _logger.info("Transaction Number is :"+TrasNo);
            // Five slots hold the CAS fallback. A row found in the central query replaces the
            // array entirely, and its columns are customerid, email, status, gogreen.
            String CustMail[]=new String[5];
            System.out.println("getCustId is called");
            try
            {
            String lqry="SELECT c.customerid,c.email,c.status,c.gogreen FROM customer c,postransactions p where c.customernumber = p.customerid and p.transactionnumber = '"+escapeSqlLiteral(TrasNo)+"'";
            TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL,"PosTables");
            ArrayList datalist = tb.executeQuery(lqry);
            if(datalist!=null && datalist.size()>0){
                CustMail=(String[])datalist.get(0);
            }else{
                // check the cas data base.
                datalist= TransactionFactory.getInstance().searchGoGreenStatusInCAS(TransactionFactory.getInstance().getCustomerNumber());
                if(datalist!=null && datalist.size()>0){
                    for(int i=0;i<datalist.size();i++){
                        CustMail[i]=(String)datalist.get(i);
                    }   
                }
                
            }
            }
            catch(Exception e)
            {
              getLogger().error(e.getMessage(),e);
            }
           // This runs even after an exception, so the go-green details may be the empty five-slot
           // array.
           TransactionFactory.getInstance().setGoGreenDetails(CustMail);
            return CustMail;
	}
	
        public boolean getCustomerGoGreenStatus(String TrasNo){
            boolean result=false;
             String[] custrow=null;
            String lqry="SELECT c.customerid,c.email,c.status,c.gogreen FROM customer c,postransactions p where c.customernumber = p.customerid and p.transactionnumber = '"+escapeSqlLiteral(TrasNo)+"'";
            TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL,"PosTables");
            ArrayList datalist = tb.executeQuery(lqry);
             if(datalist!=null && datalist.size()>0){   
                 custrow=(String[])datalist.get(0);
                 // Column 3 is gogreen. Only the first matching row counts, and only "Y" in any
                 // case yields true; null or any other value gives false.
                 if(custrow!=null && custrow[3]!=null && custrow[3].equalsIgnoreCase("Y")){
                    result=true; 
                 }
             
             }
            return result;
        }
        
           public boolean getCustomerGoGreenStatusByCustomerId(String customerid){
            boolean result=false;
             String[] custrow=null;
            String lqry="SELECT c.customerid,c.email,c.status,c.gogreen FROM customer c where c.customernumber ='"+escapeSqlLiteral(customerid)+"'";
            TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL,"PosTables");
            ArrayList datalist = tb.executeQuery(lqry);
             if(datalist!=null && datalist.size()>0){   
                 custrow=(String[])datalist.get(0);
                 // Column 3 is gogreen, and only "Y" in any case counts. A customer number with no
                 // row gives false.
                 if(custrow!=null && custrow[3]!=null && custrow[3].equalsIgnoreCase("Y")){
                    result=true; 
                 }
             
             }
            return result;
        }
        public boolean getPayModes(String TrasNo)
	{
            boolean lResult=false;
            // True when at least one split-tender row of this transaction has paymodeid 2 or 3.
            String lqry="SELECT paymodeid FROM postransactionssplittenderdetails where transactionnumber ='"+escapeSqlLiteral(TrasNo)+"' and paymodeid in (2,3)";
            TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL,"PosTables");
            ArrayList datalist = tb.executeQuery(lqry);
            if(datalist!=null && datalist.size()>0){   
                lResult=true;
            }
            return lResult;
	}
	
	
		/**
	 * This function fetches footers line from store object
	 */
	public StringBuffer getFooterLine(boolean appendPromoMsg) {
            Miscellaneous misc = null;            
			misc=Miscellaneous.getInstance();
            StringBuffer strRcptBuffer = new StringBuffer();
            TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL,"PosTables");
            String footer1 = null;
            String footer2 = null;
            String footer3 = null;
            String footer4 = null;
            String footer5 = null;
            String promotionalMessage=null;
            List datalist = tb.executeQuery("SELECT headerline1,headerline2,headerline3,headerline4,headerline5,footerline1,footerline2,footerline3,footerline4 ,footerline5,PromotionalMessage FROM store");
            if (datalist != null && !datalist.isEmpty()) {
                int size = datalist.size();
                String[] tempArr = null;
                // Every store row overwrites the footers, so with several rows the last one wins.
                for (int i = 0; i < size; i++) {
                    tempArr = (String[]) datalist.get(i);
                    footer1 = tempArr[5];
                    footer2 = tempArr[6];
                    footer3 = tempArr[7];
                    footer4 = tempArr[8];
                    footer5 = tempArr[9];
                    promotionalMessage = tempArr[10];
                }
            }
            if (footer1 != null && footer1.trim().length() > 0) {
                // The pad width is 22 plus half the text length, e.g. a 10-character footer is
                // padded to 27.
                strRcptBuffer.append(misc.getPrintLPAD(footer1, 22 + (footer1.length() / 2)));
                strRcptBuffer.append("\r\n");

            }
            if (footer2 != null && footer2.trim().length() > 0) {
                strRcptBuffer.append(misc.getPrintLPAD(footer2, 22 + (footer2.length() / 2)));
                strRcptBuffer.append("\r\n");

            }
            if (footer3 != null && footer3.trim().length() > 0) {
                strRcptBuffer.append(misc.getPrintLPAD(footer3, 22 + (footer3.length() / 2)));
                strRcptBuffer.append("\r\n");

            }
            if (footer4 != null && footer4.trim().length() > 0) {
                strRcptBuffer.append(misc.getPrintLPAD(footer4, 22 + (footer4.length() / 2)));
                strRcptBuffer.append("\r\n");
            }

            if (footer5 != null && footer5.trim().length() > 0) {
                strRcptBuffer.append(misc.getPrintLPAD(footer5, 22 + (footer5.length() / 2)));
                strRcptBuffer.append("\r\n");
            }

            // Two blank lines always follow the footers, even when all of them are empty.
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("\r\n");

            if (promotionalMessage != null && promotionalMessage.trim().length() > 0 && appendPromoMsg) {
                int length = promotionalMessage.length();
                // The trim check above guarantees a non-blank message, so length - 1 is a valid
                // index.
                char lastchr = promotionalMessage.charAt(length - 1);
                if (lastchr != ' ') {
                    // The trailing space gives the last word a space to break at when wrapping.
                    promotionalMessage = promotionalMessage + " ";
                }
                
                // This length includes the added space. A message of 42 or fewer characters is
                // printed on one line without a closing CRLF.
                if(promotionalMessage.length()>42){
                    
                    // wrap the message into lines of at most 42 characters, breaking at spaces
                    boolean check = true;
                    boolean lastLine = false;
                    int totalLength = promotionalMessage.length();
                    int lastLength = 42;
                    int startLength = 0;
                    int looptime = totalLength / 42;
                    String remainingValue = "";
                    while (check) {
                        if (lastLine) {
                            check = false;
                        }
                        // The window is at most 42 characters starting at startLength. The line is
                        // cut at its last space, and that space is skipped by starting the next
                        // window one past it.
                        String subString = promotionalMessage.substring(startLength, lastLength);
                        System.out.println("last index is : " + subString.lastIndexOf(" "));
                        String subStringToPrint = "";
                        if (subString.lastIndexOf(" ") != -1) {
                            lastLength = startLength + subString.lastIndexOf(" ");
                            subStringToPrint = promotionalMessage.substring(startLength, lastLength);
                        } else {
                            subStringToPrint = subString;
                        }
                        // When nothing follows the cut, the window reaching the end marks the next
                        // pass as the last.
                        remainingValue = promotionalMessage.substring(lastLength + 1, promotionalMessage.length());

                        System.out.println("Print statement upto Space . " + subStringToPrint);
                        startLength = (lastLength + 1);

                        if (startLength >= totalLength) {
                            check = false;
                        }
                        // The next window ends 42 past the cut, clamped to the message length.
                        lastLength = lastLength + 42;
                        if (lastLength >= promotionalMessage.length()) {
                            lastLength = promotionalMessage.length();
                        }
                        if (lastLength >= promotionalMessage.length() && remainingValue.equalsIgnoreCase("")) {
                            lastLength = promotionalMessage.length();
                            lastLine = true;
                        }
                        // Embedded newlines split a wrapped line into separate centred lines.
                        if (subStringToPrint.contains("\n")) {
                            String[] array = subStringToPrint.split("\n");
                            for (int i = 0; i < array.length; i++) {
                                strRcptBuffer.append(misc.getPrintLPAD(array[i], 22 + (array[i].length() / 2)));
                                strRcptBuffer.append("\r\n");
                            }
                        } else {
                            strRcptBuffer.append(misc.getPrintLPAD(subStringToPrint, 22 + (subStringToPrint.length() / 2)));
                            strRcptBuffer.append("\r\n");
                        }
                    }
                } else {
                    strRcptBuffer.append(misc.getPrintLPAD(promotionalMessage, 22 + (promotionalMessage.length() / 2)));
                }
            }
            return strRcptBuffer;
	}
        
    
    
}
