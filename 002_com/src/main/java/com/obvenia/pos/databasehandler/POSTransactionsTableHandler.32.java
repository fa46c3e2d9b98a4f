package com.obvenia.pos.databasehandler;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.utilities.Miscellaneous;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class POSTransactionsTableHandler extends TableHandler
{
       private static final Logger _logger = LoggerFactory.getLogger(POSTransactionsTableHandler.class);

       /**
        * Backslashes are doubled as well as quotes, so the value cannot end the quoted literal
        * early under backslash-escaping SQL such as MySQL's. For example, O'Brien\ becomes
        * O''Brien\\. A null input returns null, which string concatenation then writes as the text
        * null.
        */
       private static String escapeSqlLiteral(String value) {
    	   if (value == null) {
    		   return null;
    	   }
    	   return value.replace("\\", "\\\\").replace("'", "''");
       }
    
       public void writeAdditionalReceipt(String receipt)	{

		try
		{
			// The path is relative to the working directory. A null receipt still leaves an empty
			// file, and write errors are only logged.
			File receiptFile = new File("res/last_additional_receipt.txt");
			if(receiptFile.exists()) {
				receiptFile.delete();
			}
			FileWriter fstream = new FileWriter("res/last_additional_receipt.txt");
			if(fstream!=null) {
				BufferedWriter out = new BufferedWriter(fstream);
				if(receipt!=null) {
					out.write(receipt);
				}
				out.close();
			}
		}
		catch(Exception e)
		{
			getLogger().error(e.getMessage(),e);
		}

	}
       
       public String getPOsTransactionTaxDetails(String txnNo,String currency,Miscellaneous misc)
    	{
    		getLogger().debug("Entering getPOsTransactionTaxDetails() :: transaction No "+txnNo);
    		boolean isEqual=false;
    		ArrayList taxList= new ArrayList();
    		String taxLine="";
    		try
    		{
    			// The result columns are 2 Tax1Label, 3 TaxRate1, 4 summed TaxRate1 of the items,
    			// 5 Tax2Label, 6 TaxRate2, 7 summed TaxRate2 and 8 Description. The index mapping
    			// below depends on this column order.
    			String taxQuery="SELECT postransactionsitemdetails.TransactionNumber, taxtypes.TaxID,taxtypes.Tax1Label,taxtypes.TaxRate1,ROUND(SUM(postransactionsitemdetails.TaxRate1),2),taxtypes.Tax2Label,taxtypes.TaxRate2,ROUND(SUM(postransactionsitemdetails.TaxRate2),2),taxtypes.Description FROM (item   item  INNER JOIN taxtypes taxtypes ON (item.TaxID = taxtypes.TaxID)) INNER JOIN  postransactionsitemdetails postransactionsitemdetails  ON (item.ItemID = postransactionsitemdetails.ItemID) AND postransactionsitemdetails.TransactionNumber = '"+escapeSqlLiteral(txnNo)+"' and postransactionsitemdetails.TaxID is not null GROUP BY postransactionsitemdetails.TaxID";
                 ArrayList posTaxList=getData(taxQuery);
                 if(null==posTaxList || posTaxList.isEmpty() || posTaxList.size()<=0) {
                	 return "";
                 }
                 for(int i=0;i<posTaxList.size();i++) {
                	 String[] taxArr=(String[])posTaxList.get(i);
                	 // The layout is label1, rate1, amount1, label2, rate2, amount2, which is the
                	 // layout generateTaxPrintLine reads. A null row leaves all six entries null.
                	 String[] taxCodes=new String[6];
                	 if(null!=taxArr) {
                		 if(null!=taxArr[2] && !"".equals(taxArr[2])) {//TaxName
                			 taxCodes[0]=taxArr[2];
                		 }
                		 if( null==taxCodes[0] || "".equals(taxCodes[0]) ){//fall back to the description
                			 taxCodes[0] = (taxArr[8]!=null && !taxArr[8].isEmpty())?taxArr[8]:null;
                		 }
                		 if(null!=taxArr[3] && !"".equals(taxArr[3])) {//TaxRate
                			 taxCodes[1]=taxArr[3];
                		 }
                		 if(null!=taxArr[4] && !"".equals(taxArr[4])) {//tax Amount
                			 taxCodes[2]=taxArr[4];
                		 }
                		 if(null!=taxArr[5] && !"".equals(taxArr[5])) {//TaxName
                			 taxCodes[3]=taxArr[5];
                		 }
                		 if( null==taxCodes[3] || "".equals(taxCodes[3]) ){//fall back to the description
                			 taxCodes[3] = (taxArr[8]!=null && !taxArr[8].isEmpty())?taxArr[8]:null;
                		 }
                		 if(null!=taxArr[6] && !"".equals(taxArr[6])) {//taxRate
                			 taxCodes[4]=taxArr[6];
                		 }
                		 if(null!=taxArr[7] && !"".equals(taxArr[7])) {//tax Amount
                			 taxCodes[5]=taxArr[7];
                		 }
                	 }
                	 taxList.add(taxCodes);
                 }
                 if(null!=taxList && !taxList.isEmpty() && taxList.size()>0) {
                	 for(int i=0;i<taxList.size();i++) {
                		 String[] taxArr=(String[])taxList.get(i);
                		 taxLine+=generateTaxPrintLine(taxArr,currency,misc);
                		 // Every line, including the last, ends with CRLF followed by
                		 // misc.getPrintRPAD("",14).
                		 taxLine+="\r\n";
                		 taxLine+=misc.getPrintRPAD("",14);
                	 }
                 }
    		}
    		catch(Exception e)
    		{
    			// On failure, the lines built so far are still returned.
    			getLogger().error("Error in getPOsTransactionTaxDetails() :: "+e.getMessage());
    		}
    		return taxLine;
    	}
       
       
       /**
        * This truncates taxArr[0] and taxArr[3] in the caller's array to 10 characters. Labels use
        * a width of 24 and amounts a width of 10.
        */
       public String generateTaxPrintLine(String[] taxArr,String currency,Miscellaneous misc) {
    	   getLogger().debug("Entering generateTaxPrintLine() ::  ");
    	   String taxPrintLine="";
    	   String tax1label="";
    	   String tax2label="";
    	   String tax1Amt="";
    	   String tax2Amt="";
    	   try {
    		   if(null!=taxArr) {
    			   if(null!=taxArr[0] && !"".equals(taxArr[0])) {//TaxName
    				   if(taxArr[0].length()>10) {
    					   taxArr[0]=taxArr[0].substring(0,10);
    				   }
    				   tax1label=tax1label+taxArr[0];
    			   }else {
    				   tax1label = tax1label+"Tax1Label";
    			   }
    			   if(null!=taxArr[1] && !"".equals(taxArr[1])) {//tax rate
    			   }
    			   tax1label=misc.getPrintRPAD(tax1label, 24);
    			   if(null!=taxArr[2] && !"".equals(taxArr[2])) {//Tax amount
    				   tax1Amt=tax1Amt+currency+taxArr[2];
    			   }else {
    				   tax1Amt=tax1Amt+"";
        		   } 
    			   tax1Amt=misc.getPrintLPAD(tax1Amt, 10);
    			   if(null!=taxArr[3] && !"".equals(taxArr[3])) {//TaxName
    				   if(taxArr[3].length()>10) {
    					   taxArr[3]=taxArr[3].substring(0,10);
    				   }
    				   tax2label=tax2label+taxArr[3];
    			   }else {
    				   tax2label = tax2label+"Tax2Label";
    			   }
    			   if(null!=taxArr[4] && !"".equals(taxArr[4])) {//tax rate
    			   }
    			   tax2label=misc.getPrintRPAD(tax2label, 24);
    			   // The second label is padded to 24 and then to 38, which offsets the second tax
    			   // line from the first.
    			   tax2label=misc.getPrintLPAD(tax2label, 38);
    			   
    			   Double tax2=0.0;
    			   if(null!=taxArr[5] && !"".equals(taxArr[5])) {//Tax amount
    				   // A non-numeric amount throws here, and the whole line then falls back to
    				   // "".
    				   tax2=Double.valueOf(taxArr[5]);
    			   }
    		   
    			   if(null!=taxArr[5] && !"".equals(taxArr[5]) && tax2!=0.0) {//Tax amount
    				   tax2Amt=tax2Amt+currency+taxArr[5];
    				   tax2Amt=misc.getPrintLPAD(tax2Amt, 10);
    			   }else {
    				   tax2Amt=tax2Amt+"";
    			   }
    			   
    			   
    			   taxPrintLine=taxPrintLine+tax1label+tax1Amt;
    			   if(null!= tax2Amt && !"".equals(tax2Amt)){
    				   // The second tax is printed only when its amount is nonzero, and it is
    				   // joined with a bare "\r" rather than CRLF.
    				   taxPrintLine=taxPrintLine+"\r"+tax2label+tax2Amt;
    			   }
    			   
    		   }
    	   return taxPrintLine;
    	   }catch(Exception e) {
    		   getLogger().error("Error in generateTaxPrintLine() :: "+e.getMessage());
    	   }
    	   return "";
       }
       
       /**
   	 * Fetch the tip amount
   	 *
   	 * @param transactionNumber the transaction to look up
   	 * @return the tip amount, or "0" if none is found
   	 */
   	 public String getTipAmount(String transactionNumber)
   	 {

   		getLogger().debug("Entering getTipAmount() :: transaction No "+transactionNumber);
   		String strGetTipQuery = "";
   		try
   		{
   			// IFNULL makes a null tip read as 0. Only the first row's amount is returned.
   			strGetTipQuery="SELECT IFNULL(Tip_Amount,0),state FROM tip_payment WHERE TransactionNumber='"+escapeSqlLiteral(transactionNumber)+"'";
   			ArrayList tipAmountList = getData(strGetTipQuery);
   			if (null == tipAmountList || tipAmountList.isEmpty() || tipAmountList.size() <= 0)
   				return "0";
   			String[] tipAmountArray = (String[])tipAmountList.get(0);
   			return tipAmountArray[0];
   		}
   		catch(Exception e)
   		{
   			getLogger().error("Error in getTipAmount() :: "+e.getMessage());
   		}
   		return "0";
   	}
   	 
   	//Checks for item's tender based Fees.
       public boolean isSurchargeFee(String[] tempArr) {
			boolean isSurchargeFee = false;
			String upc = tempArr[1];
			String name = tempArr[0];
			String itemID = null;
			String queryForItemID = "";
			ArrayList result = null; ArrayList feeDetails = null;
			String queryForFee = "";
			// Both LIKE patterns match substrings, and % or _ inside the name or UPC still act as
			// wildcards. Only the first matching ItemID is used.
			queryForItemID = queryForItemID + " Select i.ItemID from item i where i.name like '%" + escapeSqlLiteral(name) + "%'" + " and i.upc like '%" + escapeSqlLiteral(upc) + "%'";
			POSTransactionsTableHandler tableHandler = POSTransactionsTableHandler.getInstance();
			try {
				result = tableHandler.executeQuery(queryForItemID);
				if (result != null && result.size() > 0) {
					String[] idList = (String[]) result.get(0);
					itemID = idList[0];
					queryForFee = queryForFee + "select * from fee_tender where TenderFeeId in ( select FeeID "
							+ "from fees where LogicalName in ( Select name from item where itemid = '" + escapeSqlLiteral(itemID) + "' ) );";
					feeDetails = tableHandler.executeQuery(queryForFee);
					if (feeDetails != null && feeDetails.size() > 0) {
						isSurchargeFee = true;
					}
				} else {
					isSurchargeFee = false;
				}
			} catch (Exception ex) {
				POSTransactionsTableHandler._logger.error("Exception occurred in Checking Tender based Fees.." + ex.getMessage());
			}
			// The static flag is only ever set to true here and never cleared, so it stays set
			// after one surcharge item is found.
			if (isSurchargeFee) {
				JFrameExchangeSale.isSurchargesEnabled = true;
			}
			return isSurchargeFee;
		}
   	
     
     
 
}
