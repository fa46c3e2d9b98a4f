package com.obvenia.externalinterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExternalRequestProcessor  {
	private static final Logger _logger = LoggerFactory.getLogger(ExternalRequestProcessor.class);	
	/**
	 * Each row holds 12 strings in a fixed order: 0 SUSP_TRANS_ID, 1 date, 2 STORENAME, 3 EMPNAME,
	 * 4 REGISTERNAME, 5 amount, 6 CUSTOMERNAME, 7 time, 8 REFERRENCETRANSACTIONNO, 9 raw
	 * TRANSACTIONDATE, 10 CUSTOMERID, 11 REGISTERID. Returns an empty Vector when no document
	 * comes back.
	 */
	public Vector getSuspenedTxnData(String[] pReqData){
	    Document lDocument = null;
	    String reqXmlData;
	    Element lRootElement;
	    Element lResponseElement;
        Element elePurElemnt;
        List elePurChildrenList;
        Element lTempElement;
	    Vector<Vector<String>> lDataList1 = new Vector<Vector<String>>();
	    Vector<String> lDataList;
	    
	    _logger.debug("before getting XML request for customer information");
	    reqXmlData = getSuspendedTxnXMLStr(pReqData);
	    // Only the masked copy reaches the console; the request passed on below still carries the
	    // real password.
	    System.out.print(maskPassword(reqXmlData));
	    lDocument = getDocumentByStream(reqXmlData);
	    _logger.debug("after getting XML request");
	    if(lDocument!=null)
	    {
	        lRootElement = lDocument.getRootElement();
	        // The response must hold RESPONSE and PURCHASETRANSACTIONS; getChild returns null when
	        // a child is absent, and the next call then throws NullPointerException.
	        lResponseElement = lRootElement.getChild("RESPONSE");
	        elePurElemnt = (Element) lResponseElement.getChild("PURCHASETRANSACTIONS");
	        elePurChildrenList = elePurElemnt.getChildren("LI");
	        if(elePurChildrenList!=null && (!elePurChildrenList.isEmpty()))
	        {
	            for(int lCtr=0; lCtr < elePurChildrenList.size(); lCtr++)
	            {
	            	lDataList = new Vector<String>();
	            	lTempElement=(Element) elePurChildrenList.get(lCtr);	      
	            if(lTempElement!=null)
                    {
	            	
	            	
	            	if(lTempElement.getChild("SUSP_TRANS_ID")!=null)
		              {
		                  lDataList.add(lTempElement.getChild("SUSP_TRANS_ID").getText());
		              }
	            	else
	            	{
	            	 // A missing child still adds "" so that every later field keeps its index.
	            	 lDataList.add("");
	            	}
	            	
		              if(lTempElement.getChild("TRANSACTIONDATE")!=null)
		              {
		            	  // TRANSACTIONDATE is seconds since the epoch and Date takes
		            	  // milliseconds, so 86400 becomes 86400000 ms, shown as 01/02/70 in a UTC
		            	  // default time zone. Non-numeric text makes Long.parseLong throw
		            	  // NumberFormatException.
		            	  long now = Long.parseLong(lTempElement.getChild("TRANSACTIONDATE").getText());
		          		 lDataList.add(new SimpleDateFormat("MM/dd/yy").format(new Date(now * 1000)));
		            	 
		              }
		              else
		              {
		            	 lDataList.add(""); 
		              }
		              if(lTempElement.getChild("STORENAME")!=null)
		              {
		                  lDataList.add(lTempElement.getChild("STORENAME").getText());
		              }
		              else
		              {
		            	  lDataList.add(""); 
		              }
                      if(lTempElement.getChild("EMPNAME")!=null)
                      {
                          lDataList.add(lTempElement.getChild("EMPNAME").getText());
                      }
                      else
                      {
                    	  lDataList.add(""); 
                      }
		              if(lTempElement.getChild("REGISTERNAME")!=null)
		              {
		                  lDataList.add(lTempElement.getChild("REGISTERNAME").getText());
		              }
		              else
		              {
		            	  lDataList.add(""); 
		              }
                      if(lTempElement.getChild("TRANSACTIONAMOUNT")!=null)
                         {
		            	  // The literal text "null" is treated like a missing amount and gives "".
		            	  if(!(lTempElement.getChild("TRANSACTIONAMOUNT").getText()).equals("null"))
                         {
                          // "#.00" always prints two decimals but no leading zero: 12.5 gives
                          // "12.50" and 0.5 gives ".50".
                          lDataList.add(new DecimalFormat("#.00").format(Double.parseDouble(lTempElement.getChild("TRANSACTIONAMOUNT").getText())));
                         }
		            	  else
		            	  {
		            		  lDataList.add("");
		            	  }
                      }
                           else
                           {
                         	  lDataList.add(""); 
                           }
                          
                       if(lTempElement.getChild("CUSTOMERNAME")!=null)
		              {
		                  lDataList.add(lTempElement.getChild("CUSTOMERNAME").getText());
		              }
                       else
                       {
                     	  lDataList.add(""); 
                       }
            if(lTempElement.getChild("TRANSACTIONDATE")!=null)
		              {
		            	  long now = Long.parseLong(lTempElement.getChild("TRANSACTIONDATE").getText());
		          		 // Same seconds value as index 1, formatted here as the time of day in the
		          		 // default time zone.
		          		 lDataList.add(new SimpleDateFormat("HH:mm:ss").format(new Date(now * 1000)));
		            	 
		              }
		              else
		              {
		            	  lDataList.add("");
		              } 
        if(lTempElement.getChild("REFERRENCETRANSACTIONNO")!=null)
                      {
                          lDataList.add(lTempElement.getChild("REFERRENCETRANSACTIONNO").getText());
                      }
        else
           {  lDataList.add("");
              }
             if(lTempElement.getChild("TRANSACTIONDATE")!=null)
		              {
		                  // Kept unformatted so callers still have the exact seconds value.
		                  lDataList.add(lTempElement.getChild("TRANSACTIONDATE").getText());
		              }
             else
           {  lDataList.add("");
              }
        if(lTempElement.getChild("CUSTOMERID")!=null)
		              {
		                  lDataList.add(lTempElement.getChild("CUSTOMERID").getText());
		              }
        else
           {  lDataList.add("");
              }
        if(lTempElement.getChild("REGISTERID")!=null)
                      {
                          lDataList.add(lTempElement.getChild("REGISTERID").getText());
                      }
        else
           {  lDataList.add("");
              }
                            lDataList1.add(lDataList);
	                   }
	            }
	        }
	        
	    }
	    return lDataList1;
	}
	/**
	 * Returns the STATUS text of the response, or "NA" when no document comes back.
	 */
	public String addPrepaidTxnData(String[] pReqData){
	    Document lDocument = null;
	    String reqXmlData;
	    Element lRootElement;
	    Element lResponseElement;
	    Element lStatusElement;
	    String lStatus;
	    _logger.debug("before getting XML request for customer information");
	    reqXmlData = getAddPrepaidXMLStr(pReqData);
	    System.out.println(".." + maskPassword(reqXmlData));
	    lDocument = getDocumentByStream(reqXmlData);
	    _logger.debug("after getting XML request");
	    lStatus = "NA";
	    if(lDocument!=null)
	    {
	        lRootElement = lDocument.getRootElement();
	        lResponseElement = lRootElement.getChild("RESPONSE");
	        lStatusElement = lResponseElement.getChild("STATUS");
	        lStatus = lStatusElement.getText();
	    }
	    return lStatus;
	}
	/**
	 * Returns the STATUS text of the response, or "NA" when no document comes back.
	 */
	public String closePrepaidTxnData(String[] pReqData){
	    Document lDocument = null;
	    String reqXmlData;
	    Element lRootElement;
	    Element lResponseElement;
	    Element lStatusElement;
	    String lStatus;
	    _logger.debug("before getting XML request for customer information");
	    reqXmlData = getClosePrepaidXMLStr(pReqData);
	    System.out.println(".." + maskPassword(reqXmlData));
	    lDocument = getDocumentByStream(reqXmlData);
	    _logger.debug("after getting XML request");
	    lStatus = "NA";
	    if(lDocument!=null)
	    {
	        lRootElement = lDocument.getRootElement();
	        lResponseElement = lRootElement.getChild("RESPONSE");
	        lStatusElement = lResponseElement.getChild("STATUS");
	        lStatus = lStatusElement.getText();
	    }
	    return lStatus;
	}
	/**
	 * Each list entry is a String[4] of POSTXNNUMBER, PAYMENTDATE, PAYMODE and AMOUNT, each
	 * trimmed. The list stays empty unless STATUS is "1".
	 */
	public ArrayList getPrepaidTxnData(String[] pReqData){
	    Document lDocument;
	    Element lRootElement;
	    Element lResponseElement, lDataElement, lDataElement1;
	    List lLIElemList;
	    String[] lDataArr;
	    Element lTempElement;
	    Element lStatusElement;
	    String reqXmlData,lStatus;
	    _logger.debug("before getting XML request for cas information");
	    reqXmlData = getPrepaidTxnXMLStr(pReqData);
	    ArrayList lDataList = new ArrayList();
	    lDataArr = null;
	    _logger.debug("before getting XML request");	
	    lDocument = getDocumentByStream(reqXmlData);
	    if(lDocument!=null)
	    {
	        lRootElement = lDocument.getRootElement();
	        lResponseElement = lRootElement.getChild("RESPONSE");
	        lStatusElement = lResponseElement.getChild("STATUS");
	        lStatus = lStatusElement.getText();
	        // Surrounding whitespace is ignored, so " 1 " also counts as success.
	        if(lStatus!=null && lStatus.trim().length()>0 && lStatus.trim().equalsIgnoreCase("1"))
	        {
	            lDataElement = lResponseElement.getChild("DATA");
	            lDataElement1 = lDataElement.getChild("PREPAIDTXNLIST");
	            lLIElemList = lDataElement1.getChildren("LI");
	            if(lLIElemList!=null && (!lLIElemList.isEmpty()))
	            {
	                
	            	for(int lCtr=0; lCtr < lLIElemList.size(); lCtr++)
	                {
	                    lTempElement = (Element) lLIElemList.get(lCtr);
	                    if(lTempElement!=null)
	                    {
	                        lDataArr = new String[4];
	                        // All four children must be present in every LI; a missing one makes
	                        // getChild return null and the cast text read throws
	                        // NullPointerException.
	                        lDataArr[0] = ((Element)lTempElement.getChild("POSTXNNUMBER")).getTextTrim();
	                        lDataArr[1] = ((Element)lTempElement.getChild("PAYMENTDATE")).getTextTrim();
	                        lDataArr[2] = ((Element)lTempElement.getChild("PAYMODE")).getTextTrim();
	                        lDataArr[3] = ((Element)lTempElement.getChild("AMOUNT")).getTextTrim();
	                        lDataList.add(lDataArr);
	                    }
	                }
	            }
	        }
	    }
	    return lDataList;
	}
    
	/**
	 * Reads indices 2 to 6, so pReqData needs at least 7 entries. Indices 2, 3, 4 and 6 are
	 * escaped; index 5 goes in as is and must already be markup that fits inside PARAMS.
	 */
	private String getAddPrepaidXMLStr(String[] pReqData){
		StringBuffer lBuffer = new StringBuffer();
	    lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>"+escapeXml(pReqData[2])+"</UNAME><PASS>"+escapeXml(pReqData[3])+"</PASS>");
	    lBuffer.append("<MID>"+escapeXml(pReqData[4])+"</MID></AUTH><ACTION>"+"PrepaidTransaction"+"</ACTION>");
	    lBuffer.append("<PARAMS>");
	    lBuffer.append("<RID>");
	    lBuffer.append(escapeXml(pReqData[6]));
	     lBuffer.append("</RID>");
	    // Not escaped, because this value is XML fragment content rather than text.
	    lBuffer.append(pReqData[5]);
	    lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
	    String logStr=lBuffer.toString().replace(pReqData[3],"*******");
	    logStr=logStr.replace(pReqData[3],"*******");
	    return lBuffer.toString();
	}
    /**
     * Reads indices 2 to 5; index 5 is inserted unescaped inside PARAMS as ready-made markup.
     */
    private String getClosePrepaidXMLStr(String[] pReqData){
        StringBuffer lBuffer = new StringBuffer();
        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>"+escapeXml(pReqData[2])+"</UNAME><PASS>"+escapeXml(pReqData[3])+"</PASS>");
        lBuffer.append("<MID>"+escapeXml(pReqData[4])+"</MID></AUTH><ACTION>"+"PrepaidUpdateStatus"+"</ACTION>");
        lBuffer.append("<PARAMS>");
        lBuffer.append(pReqData[5]);
        lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
        String logStr=lBuffer.toString().replace(pReqData[3],"*******");
        logStr=logStr.replace(pReqData[3],"*******");
        return lBuffer.toString();
    }
    /**
     * Unlike the other builders there is no PARAMS wrapper here, so index 5 must supply its own
     * element directly after ACTION.
     */
    private String getPrepaidTxnXMLStr(String[] pReqData){
        StringBuffer lBuffer = new StringBuffer();
        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>"+escapeXml(pReqData[2])+"</UNAME><PASS>"+escapeXml(pReqData[3])+"</PASS>");
        lBuffer.append("<MID>"+escapeXml(pReqData[4])+"</MID></AUTH><ACTION>"+"getPrepaidTransactionData"+"</ACTION>");
        lBuffer.append(pReqData[5]);
        lBuffer.append("</REQUEST></OBVENIA>");
        String logStr=lBuffer.toString().replace(pReqData[3],"*******");
        logStr=logStr.replace(pReqData[3],"*******");
        
        return lBuffer.toString();
    }
    
    
	
	
	/**Sends a suspended transaction and returns the response status.
	 * @param pReqData request data; index 5 holds the transaction parameters
	 * @return the status text of the response, or "NA" when no response was parsed
	 */
	public String addSuspededTxnData(String[] pReqData){
	    Document lDocument = null;
	    String reqXmlData;
	    Element lRootElement;
	    Element lResponseElement;
	    Element lStatusElement;
	    String lStatus;
	    _logger.debug("before getting XML request for customer information");
	    reqXmlData = getAddTxnXMLStr(pReqData);
	    System.out.println(".." + maskPassword(reqXmlData));
	    lDocument = getDocumentByStream(reqXmlData);
	    _logger.debug("after getting XML request");
	    lStatus = "NA";
	    if(lDocument!=null)
	    {
	        lRootElement = lDocument.getRootElement();
	        lResponseElement = lRootElement.getChild("RESPONSE");
	        lStatusElement = lResponseElement.getChild("STATUS");
	        lStatus = lStatusElement.getText();
	    }
	    return lStatus;
	}
	 /**
	  * Returns the STATUS text of the response, or "NA" when no document comes back.
	  */
	 public String addResumeAndVoidFlag(String[] pReqData){
	        Document lDocument = null;
	        String reqXmlData;
	        Element lRootElement;
	        Element lResponseElement;
	        Element lStatusElement;
	        String lStatus;
	        _logger.debug("before getting XML request for customer information");
	        reqXmlData = getAddResumeAndVoidFlag(pReqData);
	        System.out.println(".."+maskPassword(reqXmlData));
	        lDocument = getDocumentByStream(reqXmlData);
	        _logger.debug("after getting XML request");
	        lStatus = "NA";
	        if(lDocument!=null)
	        {
	            lRootElement = lDocument.getRootElement();
	            lResponseElement = lRootElement.getChild("RESPONSE");
	            lStatusElement = lResponseElement.getChild("STATUS");
	            lStatus = lStatusElement.getText();
	        }
	        return lStatus;
	    }
	 // Index 0 holds the customer numbers of the transactions, index 1 the purchased items.
	 public ArrayList getSuspendedDataForResume(String[] pReqData){
	        Document lDocument;
	        Element lRootElement;
	        Element lResponseElement;
	        String reqXmlData;
	        ArrayList lDataList=new ArrayList();
	        ArrayList lDataListPur=new ArrayList();
	        ArrayList lDataListTxn=new ArrayList();
	       
	        // Besides RESPONSE, the response must contain both PURCHASETRANSACTIONS and
	        // PURCHASEITEMS, or getChildren is called on null.
	        reqXmlData = getXMLSuspendedDataForResume(pReqData);
	        System.out.println(".."+maskPassword(reqXmlData));
	        lDocument = getDocumentByStream(reqXmlData);
	        if(lDocument!=null)
	        {
	            lRootElement = lDocument.getRootElement();
	            lResponseElement = lRootElement.getChild("RESPONSE");
	            Element elePURCHASETRANSACTIONS = (Element) lResponseElement.getChild("PURCHASETRANSACTIONS");
	            List eleLIPURCHASETRANSACTIONS = elePURCHASETRANSACTIONS.getChildren("LI");
	            if(eleLIPURCHASETRANSACTIONS!=null && (!eleLIPURCHASETRANSACTIONS.isEmpty())){
	            
	            Element lTempElement1 = null;
	            String[] lDataString1 = null;
	            for(int lCtr=0; lCtr < eleLIPURCHASETRANSACTIONS.size(); lCtr++)
	            {
	              lTempElement1=(Element) eleLIPURCHASETRANSACTIONS.get(lCtr);
	              // One-element array per transaction, holding CUSTOMERNUMBER or "" when absent.
	              lDataString1 = new String[1];
	              if(lTempElement1!=null){
	                if(lTempElement1.getChild("CUSTOMERNUMBER")!=null)
	              {
	                  lDataString1[0] = lTempElement1.getChild("CUSTOMERNUMBER").getText();
	              } else
	                {
	                  lDataString1[0] = "";
	                }
	              lDataListPur.add(lDataString1);
	            }
	              }
	            
	            // Index 0 is filled only when at least one purchase transaction came back.
	            lDataList.add(0,lDataListPur);
	            }
	           Element elePURCHASEITEMS = (Element) lResponseElement.getChild("PURCHASEITEMS");
	            List eleLI = elePURCHASEITEMS.getChildren("LI");
	            if(eleLI!=null && (!eleLI.isEmpty()))
	            {
	                Element lTempElement = null;
	                String[] lDataString = null;
	                for(int lCtr=0; lCtr < eleLI.size(); lCtr++)
	                {
	                    lTempElement=(Element) eleLI.get(lCtr);
	                    // Each item is a String[28]; indices 0 to 19 follow the child names read
	                    // below, 20 and 21 are always "", 22 to 26 are read from their children,
	                    // and 27 is always "1".
	                    lDataString = new String[28];
	                    if(lTempElement!=null)
	                    {
	                        if(lTempElement.getChild("UPC")!=null)
	                      {
	                          lDataString[0] = lTempElement.getChild("UPC").getText();
	                      } 
	                        else
	                      {
	                          lDataString[0] = "";
	                      }
	                        if(lTempElement.getChild("ITEMNAME")!=null)
	                      {
	                          lDataString[1] = lTempElement.getChild("ITEMNAME").getText();
	                      } 
	                        else
	                      {
	                          lDataString[1] = "";
	                      }
	                        if(lTempElement.getChild("ITEMID")!=null)
	                      {
	                          lDataString[2] = lTempElement.getChild("ITEMID").getText();
	                      } 
	                        else
	                      {
	                          lDataString[2] = "";
	                      }
	                        if(lTempElement.getChild("COSTPRICE")!=null)
	                      {
	                          lDataString[3] = lTempElement.getChild("COSTPRICE").getText();
	                      } 
	                        else
	                      {
	                          lDataString[3] = "";
	                      }
	                        if(lTempElement.getChild("QUANTITY")!=null)
	                      {
	                          lDataString[4] = lTempElement.getChild("QUANTITY").getText();
	                      } 
	                        else
	                      {
	                          lDataString[4] = "";
	                      }
	                        if(lTempElement.getChild("DISCOUNTID")!=null)
	                      {
	                          lDataString[5] = lTempElement.getChild("DISCOUNTID").getText();
	                      } 
	                        else
	                      {
	                          lDataString[5] = "";
	                      }
	                        if(lTempElement.getChild("DISCOUNTRATE")!=null)
	                      {
	                          lDataString[6] = lTempElement.getChild("DISCOUNTRATE").getText();
	                      } 
	                        else
	                      {
	                          lDataString[6] = "";
	                      }
	                        if(lTempElement.getChild("TAXID")!=null)
	                      {
	                          lDataString[7] = lTempElement.getChild("TAXID").getText();
	                      } 
	                        else
	                      {
	                          lDataString[7] = "";
	                      }
	                        if(lTempElement.getChild("TAXRATE1")!=null)
	                      {
	                          lDataString[8] = lTempElement.getChild("TAXRATE1").getText();
	                      } 
	                        else
	                      {
	                          lDataString[8] = "";
	                      }
	                        if(lTempElement.getChild("TAXRATE2")!=null)
	                      {
	                          lDataString[9] = lTempElement.getChild("TAXRATE2").getText();
	                      } 
	                        else
	                      {
	                          lDataString[9] = "";
	                      }
	                        if(lTempElement.getChild("DEPENDENT")!=null)
	                      {
	                          lDataString[10] = lTempElement.getChild("DEPENDENT").getText();
	                      } 
	                        else
	                      {
	                          lDataString[10] = "";
	                      }
	                        if(lTempElement.getChild("MIXTAXTABLE")!=null)
	                      {
	                          lDataString[11] = lTempElement.getChild("MIXTAXTABLE").getText();
	                      } 
	                        else
	                      {
	                          lDataString[11] = "";
	                      }
	                        if(lTempElement.getChild("DISCOUNT")!=null)
	                      {
	                          lDataString[12] = lTempElement.getChild("DISCOUNT").getText();
	                      } 
	                        else
	                      {
	                          lDataString[12] = "";
	                      }
	                        if(lTempElement.getChild("TAX")!=null)
	                      {
	                          lDataString[13] = lTempElement.getChild("TAX").getText();
	                      } 
	                        else
	                      {
	                          lDataString[13] = "";
	                      }
	                        if(lTempElement.getChild("TOTALAMOUNT")!=null)
	                      {
	                          lDataString[14] = lTempElement.getChild("TOTALAMOUNT").getText();
	                      } 
	                        else
	                      {
	                          lDataString[14] = "";
	                      }
	                        if(lTempElement.getChild("ITEMTOTAL")!=null)
	                      {
	                          lDataString[15] = lTempElement.getChild("ITEMTOTAL").getText();
	                      } 
	                        else
	                      {
	                          lDataString[15] = "";
	                      }
	                        if(lTempElement.getChild("COUPONID")!=null)
	                      {
	                          lDataString[16] = lTempElement.getChild("COUPONID").getText();
	                      } 
	                        else
	                      {
	                          lDataString[16] = "";
	                      }
	                        if(lTempElement.getChild("COUPONAMOUNT")!=null)
	                      {
	                          lDataString[17] = lTempElement.getChild("COUPONAMOUNT").getText();
	                      } 
	                        else
	                      {
	                          lDataString[17] = "";
	                      }
	                        if(lTempElement.getChild("ITEMCOST")!=null)
	                      {
	                          lDataString[18] = lTempElement.getChild("ITEMCOST").getText();
	                      } 
	                        else
	                      {
	                          lDataString[18] = "";
	                      }
	                        if(lTempElement.getChild("DISCOUNTTYPE")!=null)
	                      {
	                          lDataString[19] = lTempElement.getChild("DISCOUNTTYPE").getText();
	                      } 
	                        else
	                      {
	                          lDataString[19] = "";
	                      }
	                        // Indices 20 and 21 are never read from the response; they only keep
	                        // later positions fixed.
	                        lDataString[20] = "";
	                        lDataString[21] = "";
	                        // Index 22 is read from MINTAXTABLE2 while index 11 comes from
	                        // MIXTAXTABLE.
	                        if(lTempElement.getChild("MINTAXTABLE2")!=null)
	                      {
	                          lDataString[22] = lTempElement.getChild("MINTAXTABLE2").getText();
	                      } 
	                        else
	                      {
	                          lDataString[22] = "";
	                      }
	                        if(lTempElement.getChild("CHANGEINQUANTITY")!=null)
	                      {
	                          lDataString[23] = lTempElement.getChild("CHANGEINQUANTITY").getText();
	                      } 
	                        else
	                      {
	                          lDataString[23] = "";
	                      }
	                        if(lTempElement.getChild("CHANGEINCOUPON")!=null)
	                      {
	                          lDataString[24] = lTempElement.getChild("CHANGEINCOUPON").getText();
	                      } 
	                        else
	                      {
	                          lDataString[24] = "";
	                      }
	                        if(lTempElement.getChild("CHANGEINNOITEM")!=null)
	                      {
	                          lDataString[25] = lTempElement.getChild("CHANGEINNOITEM").getText();
	                      } 
	                        else
	                      {
	                          lDataString[25] = "";
	                      }
	                        if(lTempElement.getChild("ITEMLEVELCOUPON")!=null)
	                      {
	                          lDataString[26] = lTempElement.getChild("ITEMLEVELCOUPON").getText();
	                      } 
	                        else
	                      {
	                          lDataString[26] = "";
	                      }
	                        if(lTempElement.getChild("QUANTITYAPPLIEDTOITEM")!=null)
	                      {
	                          lDataString[27] = "1";
	                      } 
	                        else
	                      {
	                          lDataString[27] = "1";
	                      }
	                        lDataListTxn.add(lDataString);
	                    }            
	                }  
	                // ArrayList.add(1, ...) needs an element at index 0; when PURCHASETRANSACTIONS
	                // has no LI entries while items exist, this throws IndexOutOfBoundsException.
	                lDataList.add(1,lDataListTxn);
	            }
	        }
	        return lDataList;
	    }
    
	
	/**
	 * Reads indices 2 to 8, so pReqData needs at least 9 entries. Every value is escaped, and the
	 * filter is sent as a single LI.
	 */
	private String getSuspendedTxnXMLStr(String[] pReqData){
		StringBuffer lBuffer = new StringBuffer();
	    lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>"+escapeXml(pReqData[2])+"</UNAME><PASS>"+escapeXml(pReqData[3])+"</PASS>");
	    lBuffer.append("<MID>"+escapeXml(pReqData[4])+"</MID></AUTH><ACTION>"+"MultipleSuspendTransactionFilter"+"</ACTION>");
	    lBuffer.append("<PARAMS><DATA><FILTERDATA><LI>");
	    lBuffer.append("<FILTER>");
	    lBuffer.append(escapeXml(pReqData[5]));
	    lBuffer.append("</FILTER>");
	    lBuffer.append("<ID>");
	    lBuffer.append(escapeXml(pReqData[6]));
	    lBuffer.append("</ID>");
	    lBuffer.append("<CUSTOMER_NAME>");
	    lBuffer.append(escapeXml(pReqData[7]));
	    lBuffer.append("</CUSTOMER_NAME>");
	    lBuffer.append("<AMOUNT>");
	    lBuffer.append(escapeXml(pReqData[8]));
	    lBuffer.append("</AMOUNT>");
	    lBuffer.append("</LI></FILTERDATA></DATA></PARAMS></REQUEST></PAYNETTRANS>");
	    String logStr=lBuffer.toString().replace(pReqData[3],"*******");
	    logStr=logStr.replace(pReqData[2],"*******");
	    return lBuffer.toString();
	}

    
    /**
     * Reads indices 2 to 5; index 5 is inserted unescaped inside PARAMS, so it must be well-formed
     * markup.
     */
    private String getAddTxnXMLStr(String[] pReqData){
		StringBuffer lBuffer = new StringBuffer();
	    lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>"+escapeXml(pReqData[2])+"</UNAME><PASS>"+escapeXml(pReqData[3])+"</PASS>");
	    lBuffer.append("<MID>"+escapeXml(pReqData[4])+"</MID></AUTH><ACTION>"+"SuspendTransaction"+"</ACTION>");
	    lBuffer.append("<PARAMS>");
	    lBuffer.append(pReqData[5]);
	    lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
	    String logStr=lBuffer.toString().replace(pReqData[3],"*******");
	    logStr=logStr.replace(pReqData[3],"*******");
	    return lBuffer.toString();
	}

    /**
     * Replaces the five characters XML reserves, so user values cannot open or close elements:
     * a<b&c becomes a&lt;b&amp;c. Null stays null, which string concatenation then renders as the
     * text "null".
     */
    private static String escapeXml(String pValue){
        if(pValue == null){
            return null;
        }
        // Sized to the input length as a starting capacity; each escaped character grows the
        // output by up to five characters.
        StringBuilder lBuilder = new StringBuilder(pValue.length());
        for(int i = 0; i < pValue.length(); i++){
            char c = pValue.charAt(i);
            switch(c){
                case '&': lBuilder.append("&amp;"); break;
                case '<': lBuilder.append("&lt;"); break;
                case '>': lBuilder.append("&gt;"); break;
                case '"': lBuilder.append("&quot;"); break;
                case '\'': lBuilder.append("&apos;"); break;
                default: lBuilder.append(c);
            }
        }
        return lBuilder.toString();
    }

    /**
     * Hides every PASS element for printing only. (?s) lets the dot match line breaks, and the
     * lazy .*? stops at the first </PASS>, so two PASS elements are masked separately rather than
     * merged with the text between them: <PASS>a&amp;b</PASS> becomes <PASS>*******</PASS>.
     */
    private static String maskPassword(String pXml){
        if(pXml == null){
            return null;
        }
        return pXml.replaceAll("(?s)<PASS>.*?</PASS>", "<PASS>*******</PASS>");
    }


}
