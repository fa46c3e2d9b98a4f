package com.obvenia.pos.databasehandler;

import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.transactions.POSTransactionsItemDetails;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.utilities.Miscellaneous;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class POSTransactionsTableHandler extends TableHandler
{
	private static final Logger _logger = LoggerFactory.getLogger(POSTransactionsTableHandler.class);
	String firstName="",lastName="",footer1="",footer2="",footer3="",footer4="",footer5="",promotionalMessage="";
	
	Miscellaneous misc = null;
	
	StringBuffer strRcptBuffer = new StringBuffer("");
	
	TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
	ArrayList datalist = null;

	public void getHeaderSection(boolean pIsRePrint, String transid)
	{
			if(InstallSetup.APP_MODE!=null && InstallSetup.APP_MODE.equalsIgnoreCase("training"))
			{
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("\t\tTraining Mode");
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("------------------------------------------------");
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("\r\n");
			}
			if(pIsRePrint)
			{
				strRcptBuffer.append("                 *** RE-PRINT ***                 ");
				strRcptBuffer.append("\r\n");
			}
			strRcptBuffer.append("                 CUSTOMER COPY                 ");
			strRcptBuffer.append("\r\n");
			try
	         {
	        	 ArrayList<String> listCustomerName = TransactionFactory.getInstance().ptintCustomerName(transid, 1);
	        	 if(listCustomerName!=null && listCustomerName.size()> 0)
	        	 {
		   			   firstName = listCustomerName.get(0).toString();
		   			   lastName = listCustomerName.get(1).toString();
	        	 }
	         }
	         catch (Exception e) 
	         {
		   		  _logger.error(e.getMessage(), e);
	         }
	         ArrayList datalist = null;
			 datalist= tb.executeQuery("SELECT headerline1,headerline2,headerline3,headerline4,headerline5,footerline1,footerline2,footerline3,footerline4" +
		   			 " ,footerline5,PromotionalMessage FROM store");
			 if (datalist!=null && !datalist.isEmpty())
			 {
				 int size = datalist.size();
				 String[] tempArr = null;
		       	 for(int i=0;i<size;i++)
		       	 {
		       		tempArr = (String[]) datalist.get(i);  		
		       		
		       		if(tempArr[0] !=null && tempArr[0].length() >0)
		       		{
		       			strRcptBuffer.append("\r\n");
		       			strRcptBuffer.append(misc.getPrintLPAD(tempArr[0],22+tempArr[0].length() /2));
		       			strRcptBuffer.append("\r\n");
					}
		       		if(tempArr[1] != null && tempArr[1].length() >0)
		       		{
		       			strRcptBuffer.append(misc.getPrintLPAD(tempArr[1],22+tempArr[1].length() /2));
		       			strRcptBuffer.append("\r\n");
		       		}
		       		if(tempArr[2] !=null && tempArr[2].length() >0)
		       		{
		       			strRcptBuffer.append(misc.getPrintLPAD(tempArr[2],22+tempArr[2].length() /2));
		       			strRcptBuffer.append("\r\n");
		       		}
		       		if(tempArr[3] !=null && tempArr[3].length() >0)
		       		{
		       			strRcptBuffer.append(misc.getPrintLPAD(tempArr[3],22+tempArr[3].length() /2));
		       			strRcptBuffer.append("\r\n");
		       		}
		       		if(tempArr[4] !=null && tempArr[4].length() >0)
		       		{
		       			strRcptBuffer.append(misc.getPrintLPAD(tempArr[4],22+tempArr[4].length() /2));
		       			strRcptBuffer.append("\r\n");
		       		}
		       		footer1 = tempArr[5];
		       		footer2 = tempArr[6];
		       		footer3 = tempArr[7];
		       		footer4 = tempArr[8];
		       		footer5 = tempArr[9];
		       		promotionalMessage = tempArr[10];
		       	 }
			 }
			 
	}
	    /*
	     * Appends the store footer lines and the promotional message to the bottom section of the receipt
	     */
	public void footersection()
		  {
			if(footer1 !=null && footer1.length() >0)
      		{
      			strRcptBuffer.append(misc.getPrintLPAD(footer1,22+footer1.length() /2));
      			strRcptBuffer.append("\r\n");
      		}
      		if(footer2 !=null && footer2.length() >0)
      		{
      			strRcptBuffer.append(misc.getPrintLPAD(footer2,22+footer2.length() /2));
      			strRcptBuffer.append("\r\n");
      		}
      		if(footer3 !=null && footer3.length() >0)
      		{
      			strRcptBuffer.append(misc.getPrintLPAD(footer3,22+footer3.length() /2));
      			strRcptBuffer.append("\r\n");
      		}
      		if(footer4 !=null && footer4.length() >0)
      		{
      			strRcptBuffer.append(misc.getPrintLPAD(footer4,22+footer4.length() /2));
      			strRcptBuffer.append("\r\n");
      		}
      		if(footer5 !=null && footer5.length() >0)
      		{
      			strRcptBuffer.append(misc.getPrintLPAD(footer5,22+footer5.length() /2));
      		}
      		strRcptBuffer.append("\r\n\r\n");
      		
      		/*
      		 * Promotional message 
      		 */
      		if(promotionalMessage!=null && promotionalMessage.length()>0)
      		{
      			int length = promotionalMessage.length();
                char lastchr = promotionalMessage.charAt(length - 1);     
                if(lastchr != ' ')
            	 {
            		 promotionalMessage = promotionalMessage +" "; 
            	 }
                if(promotionalMessage.length() > 42)
	      		{
                	boolean check = true;
        			boolean lastLine = false;
        			
        			int totalLength = promotionalMessage.length();
        			int lastLength = 42;
        			int startLength = 0;
        			int looptime = totalLength/42;
        			String remainingValue = "";
        			while(check)
        			{
        				if(lastLine)
        				{
        					check =false;
        				}
        				String subString = promotionalMessage.substring(startLength, lastLength);
        				System.out.println("last index is : "+subString.lastIndexOf(" "));
        				String subStringToPrint = "";
        				if(subString.lastIndexOf(" ")!= -1)
        				{
        					lastLength = startLength + subString.lastIndexOf(" ");
        					subStringToPrint = promotionalMessage.substring(startLength, lastLength);
        				}
        				else
        				{
        					subStringToPrint = subString;
        				}
        				remainingValue = promotionalMessage.substring(lastLength+1, promotionalMessage.length());
        				
        				System.out.println("Print statement upto Space . "+subStringToPrint);
        				startLength = lastLength + 1; // to consider " "
        				if(startLength >= totalLength)
        				{
        					check= false;
        				}
        				lastLength = lastLength + 42;
        				if(lastLength >= promotionalMessage.length())
        				{
        					lastLength = promotionalMessage.length();
        				}
        				if(lastLength>= promotionalMessage.length() && remainingValue.equalsIgnoreCase(""))
        				{
        					lastLength = promotionalMessage.length();
        					lastLine = true;
        				}
        				
        				if(subStringToPrint.contains("\n"))
        				{
        					String[] array = subStringToPrint.split("\n");
        					for(int i = 0; i < array.length; i++)
        					{
        						strRcptBuffer.append(misc.getPrintLPAD(array[i],22+array[i].length() /2));
                      			strRcptBuffer.append("\r\n");
        					}

        				}
        				else
        				{
        					strRcptBuffer.append(misc.getPrintLPAD(subStringToPrint, 22+subStringToPrint.length() /2));
                  			strRcptBuffer.append("\r\n");
        				}
        			
        			}
	      		}
                else
                {
                	strRcptBuffer.append(misc.getPrintLPAD(promotionalMessage,22+promotionalMessage.length() /2));
                }
      			
      		}
		  }
		  	/*
		  	 * format Disclaimer String to fit in receipt format .
		  	 */
		  	public  String formatDisclaimer(String disclaimerString) {
		  		
		  		String formattedString = "";
		  		Integer receiptLineLength = 48;
		  		String[] lines = disclaimerString.split(System.getProperty("line.separator"));
		  		for (String line : lines) {
		  			line = line + "\r\n";
		  			Integer breakPoint = receiptLineLength;
		  			Integer startPoint = 0;
		  			Boolean lineFormatted = false;
		  			if (line.length() > receiptLineLength) {
		  				while (!lineFormatted) {
		  					Integer subLineLength = breakPoint - startPoint;
		  					if ((subLineLength - receiptLineLength) > 0) {
		  						breakPoint = breakPoint - (subLineLength - receiptLineLength);
		  					}
		  					String subLine = line.substring(startPoint, breakPoint);
		  					Integer lastSpaceIndex = subLine.lastIndexOf(" ") + 1; // to remove space in next line;
		  					Integer nextLineStartPoint = startPoint + lastSpaceIndex;
		  					StringBuffer lineBuffer = new StringBuffer(line);
		  					lineBuffer.insert(nextLineStartPoint, "\r\n");
		  					line = lineBuffer.toString();
		  					startPoint = nextLineStartPoint;
		  					breakPoint = breakPoint + receiptLineLength;
		  					if ((line.length() - startPoint) <= receiptLineLength) {
		  						lineFormatted = true;
		  					}
		  				}
		  			}
		  			formattedString = formattedString + line;
		  		}
		  		return formattedString;
		   	} 
		  	
			  /* 
			  * process disclaimer String to fit in receipt format .
			  */
		
	    public  String processDiscliemer(String input)
	    {
	    
	    	StringBuffer discliemerMessage = new StringBuffer();
	       Miscellaneous misc = null;
	       String discliemerMessageFinal = "";
	        try {
	        	misc = Miscellaneous.getInstance();

	        
	                	if(input !=null && input.length()>0)
	              		{
	                		int length = input.length();
	                        char lastchr = input.charAt(length - 1);     
	                        if(lastchr != ' ')
	                    	 {
	                    		 input = input +" "; 
	                    	 }
	                	
			                if(input.length() > 42)
				      		{
				                	boolean check = true;
				        			boolean lastLine = false;
				        			
				        			int totalLength = input.length();
				        			int lastLength = 42;
				        			int startLength = 0;
				        			int looptime = totalLength/42;
				        			String remainingValue = "";
				        			while(check)
				        			{
				        				if(lastLine)
				        				{
				        					check =false;
				        				}
				        				
				        				String subString = input.substring(startLength, lastLength);
				        				System.out.println("last index is : "+subString.lastIndexOf(" "));
				        				String subStringToPrint = "";
				        				if(subString.lastIndexOf(" ")!= -1)
				        				{
				        					lastLength = startLength + subString.lastIndexOf(" ");
				        					subStringToPrint = input.substring(startLength, lastLength).trim();
				        				}
				        				else
				        				{
				        					subStringToPrint = subString;
				        				}
				        				
				        				remainingValue = input.substring(lastLength+1, input.length());
				        				
				        				System.out.println("Print statement upto Space . "+subStringToPrint);
				        				startLength = lastLength + 1; // skip the space
				        				if(startLength >= totalLength)
				        				{
				        					check= false;
				        				}
				        				lastLength = lastLength + 42;
				        				if(lastLength >= input.length())
				        				{
				        					lastLength = input.length();
				        				}
				        				if(lastLength>= input.length() && remainingValue.equalsIgnoreCase(""))
				        				{
				        					lastLength = input.length();
				        					lastLine = true;
				        				}
				        				
				        				if(subStringToPrint.contains("\n"))
				        				{
				        					String[] array = subStringToPrint.split("\n");
				        					for(int i = 0; i < array.length; i++)
				        					{
				        						discliemerMessage.append(misc.getPrintLPAD(array[i],22+array[i].length() /2).trim());
				        						discliemerMessage.append("\r\n");
				        					}

				        				}
				        				else
				        				{
				        					discliemerMessage.append(misc.getPrintLPAD(subStringToPrint.trim(), 22+subStringToPrint.length() /2).trim());
				        					discliemerMessage.append("\r\n");
				        				}
				        			
				        			}
				      		}
			                else
			                {
			                	discliemerMessage.append(misc.getPrintLPAD(input.trim(),22+input.length()/2).trim());
			                }
	        			
	                	discliemerMessageFinal = discliemerMessage.toString().trim();
	              		}
	        	
	        	

	        } catch (Exception ex) {
	           _logger.error("Exception in Print ReportString Class printText Method.", ex);
	        }
	        System.out.print(discliemerMessageFinal);
	        return discliemerMessageFinal;
	    
	    }
	
	public ArrayList getTransactionDeatils(String transid)
	{
		ArrayList empList = tb.executeQuery("SELECT u.EmployeeID FROM employee u WHERE u.EmployeeID=(SELECT EmployeeID FROM postransactions WHERE TransactionNumber='"+transid+"')");
	    if(empList!=null)
	    {
			datalist = tb.executeQuery("select r.name,u.name,transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date, round(if(p.paymodeid in (1,4,6,8,9),p.amountpaid,0),2) AmtPaid, "+
		    		   "round(p.totaltax,2) tax, round(p.totaldiscount,2) discount, round(p.totalamount,2) totalAmt, m.description,round(p.DiscountAmount,2),"+
		    		   "round((p.totalamount -p.DiscountAmount + p.totaltax),2),transactiontype,p.TaxExempt,p.Comments, if(p.transactiontype=1,round(if(p.paymodeid in (1,4,6,8,9),p.amountpaid,0)-p.totalamount,2),round(if(p.paymodeid in (1,4,6,8,9),p.amountpaid,0)+p.totalamount,2)) changeAmt,p.paymodeid paymode "+
		   			   "from postransactions p,register r,paymode m,store s,employee u,pos ps "+
		   			   "where p.paymodeid=m.paymodeid and r.storeid = s.storeID and p.EmployeeID = u.employeeID and p.transactionnumber = '"+transid+"'");	    	
	    }
	    else
	    {
	    	datalist = tb.executeQuery("select r.name,'',transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date, round(if(p.paymodeid in (1,4,6,8,9),p.amountpaid,0),2) AmtPaid, "+
						    		   "round(p.totaltax,2) tax, round(p.totaldiscount,2) discount, round(p.totalamount,2) totalAmt, m.description,round(p.DiscountAmount,2),"+
						    		   "round((p.totalamount -p.DiscountAmount + p.totaltax),2),transactiontype,p.TaxExempt,p.Comments, if(p.transactiontype=1,round(if(p.paymodeid in (1,4,6,8,9),p.amountpaid,0)-p.totalamount,2),round(if(p.paymodeid in (1,4,6,8,9),p.amountpaid,0)+p.totalamount,2)) changeAmt,p.paymodeid paymode from postransactions p,register r,paymode m,store s,employee u,pos ps "+
						   			   "where p.paymodeid=m.paymodeid and r.storeid = s.storeID and p.transactionnumber = '"+transid+"'");
	    } 
	   
		return empList;
	}
	
	public String tipLineInReceipt()
	{
		return "                           Tip   -----------";		
	}
	
	public String totalLine()
	{
		return "                           Total -----------";		
	}
	
	/**
	 * check the String value is not null and empty
	 * @param value
	 * @return true if value is not null and empty else return false
	 */
	private boolean isNotEmpty(String value)
	{
		return null != value && !"".equals(value.trim());
	}

	
	
	/**
     * Function to insert data into temp_postransactionsitemdetails
     * @param objPOSTransactionsItemDetails
     * @return boolean
     */
    public boolean insertTempPosTransactionItemDetails(POSTransactionsItemDetails objPOSTransactionsItemDetails)
    {
        getLogger().debug("Entering insertTempPosTransactionItemDetails :: itemId -->"+objPOSTransactionsItemDetails.getItemID());
        boolean _lresult=false;
        String strItemId="";
        String strFeeId="";

        StringBuffer sqlStr=new StringBuffer("Insert into temp_postransactionsitemdetails(TransactionNumber,ItemSrl,ItemID,quantity,Rate,DiscountID,TaxID," +
                "Remarks,Discount,CoupanID,CoupanAmt,Tax,UnitCost,Savings,TaxRate1,TaxRate2,msib) values('");
        sqlStr.append(objPOSTransactionsItemDetails.getTransactionNumber()+"','");
        sqlStr.append(objPOSTransactionsItemDetails.getItemSrl()+"','");
        //  FOR SERVICE FEE RECEIPT   
        if (objPOSTransactionsItemDetails.getItemID().contains("FEEID###"))
        {
            strItemId=objPOSTransactionsItemDetails.getItemID();
            strFeeId=objPOSTransactionsItemDetails.getItemID();

        strFeeId=    strFeeId.substring(strItemId.lastIndexOf("#")+1);
        strItemId=strItemId.substring(0,strItemId.indexOf("###"));

                sqlStr.append(strItemId+"','");
            }
        else
            {
            sqlStr.append(objPOSTransactionsItemDetails.getItemID()+"','");

        }
        if(objPOSTransactionsItemDetails.getRate()==0 && !objPOSTransactionsItemDetails.getItemID().contains("REBATE###"))
            sqlStr.append(Math.abs(objPOSTransactionsItemDetails.getQuantity())+"','");
        else
            sqlStr.append(objPOSTransactionsItemDetails.getQuantity()+"','");
        sqlStr.append(objPOSTransactionsItemDetails.getRate()+"',");
        if(objPOSTransactionsItemDetails.getDiscountID().toString().trim().equals(""))
        {
            sqlStr.append("null,");
        }
        else
        {
            sqlStr.append(objPOSTransactionsItemDetails.getDiscountID()+",");
        }
        if(objPOSTransactionsItemDetails.getTaxID().toString().trim().equals(""))
        {
            sqlStr.append("null,'");
        }
        else
        {
            sqlStr.append(objPOSTransactionsItemDetails.getTaxID()+",'");
        }
        // FOR SERVICE FEE RECEIPT

        if (objPOSTransactionsItemDetails.getItemID().contains("FEEID###"))
        {
            sqlStr.append(objPOSTransactionsItemDetails.getRemarks()+" FID:"+strFeeId+"','");
        }
        else
        {
            sqlStr.append(objPOSTransactionsItemDetails.getRemarks()+"','");
        }
        sqlStr.append(objPOSTransactionsItemDetails.getDiscount()+"',");
        if(objPOSTransactionsItemDetails.getCoupanID().toString().trim().equals(""))
        {
            sqlStr.append("null,");
        }
        else
        {
            sqlStr.append(objPOSTransactionsItemDetails.getCoupanID()+",");
        }
        sqlStr.append(objPOSTransactionsItemDetails.getCoupanDiscount()+",'");
        if(!objPOSTransactionsItemDetails.isTaxExempt())
        {
            sqlStr.append(objPOSTransactionsItemDetails.getTax()+"' ,");
        }
        else
        {
            sqlStr.append("0.0' ,");
        }

        if (objPOSTransactionsItemDetails.getUnitcostprice() != null)
        {
            sqlStr.append(objPOSTransactionsItemDetails.getUnitcostprice()+",");
        }
        else
        {
            sqlStr.append("null,");
        }
        sqlStr.append(objPOSTransactionsItemDetails.getSavings()+",");

        sqlStr.append(objPOSTransactionsItemDetails.getTaxRate1()+",");
        sqlStr.append(objPOSTransactionsItemDetails.getTaxRate2()+",");
        sqlStr.append("'0')");
        getLogger().debug("insertTempPosTransactionItemDetails :: query "+sqlStr.toString());
        _lresult=execQuery(sqlStr.toString());
        getLogger().debug("insertTempPosTransactionItemDetails after execution "+_lresult);
        return _lresult;
    }

    public boolean verifyTempItemAndPosItemTables(String txnNo)
    {
    	getLogger().debug("Entering verifyTempItemAndPosItemTables() :: transaction No " + txnNo);
    	boolean isEqual = false;

    	//// Check POSTransactionsItemDetails to the details in temp_POSTransactionsItemDetails////
		ArrayList posItemList = getData("SELECT COUNT(itemId) FROM `postransactionsitemdetails` WHERE TransactionNumber='" + txnNo + "'");
		ArrayList tempItemList = getData("SELECT COUNT(itemId) FROM `temp_postransactionsitemdetails`");
		if (null != posItemList && !posItemList.isEmpty() && null != tempItemList && !tempItemList.isEmpty())
		{
			if(posItemList.size() == tempItemList.size())
			{
				String posItem = ((String[]) posItemList.get(0))[0];
				String tempItem = ((String[]) tempItemList.get(0))[0];
				getLogger().debug("verifyTempItemAndPosItemTables() :: posItemCount-->"+posItem+":: tempItemCount -->"+tempItem);
				if(Integer.valueOf(posItem) >= Integer.valueOf(tempItem))
    			{
    				isEqual = true;
    			}
			}
			getLogger().debug("Entering verifyTempItemAndPosItemTables() :: transaction No "+isEqual);
			return isEqual;
		}
		else
		{
			return isEqual;
		}
    }
    
    public boolean verifyTempItemAndPosItemTablesForRefund(String txnNo,String refundtxnNo)
    {
    	getLogger().debug("Entering verifyTempItemAndPosItemTablesForRefund() :: transaction No " + txnNo);
    	boolean isEqual = false;

    	//// Check POSTransactionsItemDetails to the details in temp_POSTransactionsItemDetails////
		ArrayList posItemList = getData("SELECT COUNT(itemId) FROM `postransactionsitemdetails` WHERE TransactionNumber='" + txnNo + "'");
		ArrayList refundPosItemList = getData("SELECT COUNT(itemId) FROM `postransactionsitemdetails` WHERE TransactionNumber='" + refundtxnNo + "'");
		ArrayList tempItemList = getData("SELECT COUNT(itemId) FROM `temp_postransactionsitemdetails`");
		if (null != posItemList && !posItemList.isEmpty() && null != tempItemList && !tempItemList.isEmpty() && null!=refundPosItemList && !refundPosItemList.isEmpty())
		{
				String posItem = ((String[]) posItemList.get(0))[0];
				String tempItem = ((String[]) tempItemList.get(0))[0];
				String refundTempItem = ((String[]) refundPosItemList.get(0))[0];
				Integer  tempItemNo= Integer.valueOf(posItem)+Integer.valueOf(refundTempItem);
				getLogger().debug("verifyTempItemAndPosItemTablesForRefund() :: posItemCount-->"+posItem+":: tempItemCount -->"+tempItem);
				if(tempItemNo >= Integer.valueOf(tempItem))
    			{
    				isEqual = true;
    			}
			getLogger().debug("Entering verifyTempItemAndPosItemTablesForRefund() :: transaction No "+isEqual);
			return isEqual;
		}
		else
		{
			return isEqual;
		}
	}
    
   
}
