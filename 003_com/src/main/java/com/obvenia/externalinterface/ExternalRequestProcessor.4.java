package com.obvenia.externalinterface;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExternalRequestProcessor {
	
	private static final Logger _logger = LoggerFactory.getLogger(ExternalRequestProcessor.class);
	
	/**
	 * Builds the customer transaction summary as a list of sections. Each section is an ArrayList
	 * of String[] rows, and its position says what it holds: 0 purchase analysis, 1 purchase
	 * transactions, 2 purchase items, 3 refund analysis, 4 refund transactions, 5 refund items, 6
	 * exchange analysis, 7 exchange transactions, 8 exchange items.
	 */
	public ArrayList getCustomerTxnInfo( String[] pReqData ){
		StringBuffer lReqStr = new StringBuffer();
		ArrayList lDataList = new ArrayList();
		ArrayList lDataList1 = new ArrayList();
		ArrayList lDataList2 = new ArrayList();
		ArrayList lDataList3 = new ArrayList();
		ArrayList lDataList4 = new ArrayList();
		ArrayList lDataList5 = new ArrayList();
		ArrayList lDataList6 = new ArrayList();
		ArrayList lDataList7 = new ArrayList();
		ArrayList lDataList8 = new ArrayList();
		ArrayList lDataList9 = new ArrayList();
		Document lDocument = null;
		String[] lDataArr = null;
		_logger.debug("before getting XML request for customer information");
		String reqXmlData = getCustomerTxnXMLStr( pReqData );
		lDocument = getDocumentByStream( reqXmlData );
		_logger.debug("after getting XML request");
		// When no document is produced, the empty list is returned.
		if(lDocument!=null){
			// Eight slots, of which only 0 to 5 are filled below, so 6 and 7 stay null.
			String[] lRow1 = new String [8];
			Element lRootElement = lDocument.getRootElement();
			// RESPONSE and STATUS must both be present, or these lookups throw
			// NullPointerException.
			Element lResponseElement = lRootElement.getChild("RESPONSE");
			Element lStatusElement = lResponseElement.getChild("STATUS");
			String lStatus = lStatusElement.getText(); 
			
			// Data is read only when the trimmed status is "1". Any other status leaves the result
			// empty.
			if(lStatus!=null && lStatus.trim().length()>0 && (lStatus.trim()).equalsIgnoreCase("1"))
			{ 
				Element lDataElement = lResponseElement.getChild("DATA");
				Element lPurElemnt = lDataElement.getChild("PURCHASEDATA");
				Element lElement1 = lPurElemnt.getChild("PURCHASEANALYSIS");
				//for last date
				String lDate = lElement1.getChild("LASTDATE").getTextTrim();
				lRow1[0]=lDate;
				//for last amount
				String lLAmt=lElement1.getChild("LASTAMOUNT").getTextTrim();
				// Money values are rounded to two decimals. For example "12.3456" times 100 gives
				// 1234.56, which rounds to 1235 and comes back as "12.35". A whole number such as
				// "5" comes back as "5.0". An empty string passes through unchanged, and
				// non-numeric text throws NumberFormatException.
				lRow1[1]=((lLAmt!=null) && !lLAmt.isEmpty())?String.valueOf(Math.round(Double.parseDouble(lLAmt)*100)/100.0) : lLAmt;
				//for total amount
				String lTotalAmt=lElement1.getChild("TOTALAMOUNT").getTextTrim();
				lRow1[2]=((lTotalAmt!=null) && !lTotalAmt.isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTotalAmt)*100)/100.0) :lTotalAmt;
				//total no. of transaction
				String lTotaltran=lElement1.getChild("TOTALTRANSACTIONS").getTextTrim();
				lRow1[3]=lTotaltran;
				//total yearly amount
				String lTotalYYD=lElement1.getChild("TOTALYTDAMOUNT").getTextTrim();
				lRow1[4]=((lTotalYYD!=null)&&!lTotalYYD.isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTotalYYD)*100)/100.0) :lTotalYYD;
				//total yearly transaction
				String lTatalYTDTran=lElement1.getChild("TOTALYTDTRANSACTIONS").getTextTrim();
				lRow1[5]=lTatalYTDTran;
				lDataList1.add(lRow1);
				// The list is still empty here, so index 0 is always valid.
				lDataList.add(0,lDataList1);
				//adding element for DATAList 2
				Element lElement2=lPurElemnt.getChild("PURCHASETRANSACTIONS");
				List lElemListLI = lElement2.getChildren("LI");
				if( lElemListLI != null && !lElemListLI.isEmpty() ){
					Element lTempElement = null;
					 String[] lDataString=null;
					for(int lCtr=0; lCtr<lElemListLI.size(); lCtr++){
						lTempElement =(Element)lElemListLI.get(lCtr);
						// Each row has 25 slots, but only 0 to 3 are filled and the rest stay
						// null.
						lDataString=new String[25];
						if( lTempElement != null ){
							
							// A missing child is stored as "" here. The other LI loops call
							// getText on getChild directly, so a missing child there throws
							// NullPointerException.
							if( lTempElement.getChild("TRANSACTIONNUMBER") != null ){
								lDataString[0] = lTempElement.getChild("TRANSACTIONNUMBER").getText();
							}else{
								lDataString[0] = "";
							}
							if( lTempElement.getChild("TRANSACTIONDATE") != null )
							{
								lDataString[1] = lTempElement.getChild("TRANSACTIONDATE").getText();
							}else{
								lDataString[1] = "";
							}
							if( lTempElement.getChild("TRANSACTIONAMOUNT") != null ){
								lDataString[2] = ((lTempElement.getChild("TRANSACTIONAMOUNT").getText()!=null) && !lTempElement.getChild("TRANSACTIONAMOUNT").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("TRANSACTIONAMOUNT").getText())*100)/100.0) : lTempElement.getChild("TRANSACTIONAMOUNT").getText();
							}else{
								lDataString[2] = "";
							}		
							
							if(lTempElement.getChild("PAYMODE") != null ){
								lDataString[3] = lTempElement.getChild("PAYMODE").getText();
							}else{
								lDataString[3] = "";
							}	
							
							lDataList2.add(lDataString);
						}
					}
					// Sections are placed with add(index, ...). That call throws
					// IndexOutOfBoundsException when the index is past the current size, so a
					// section can only be placed once every lower slot already holds one.
					lDataList.add(1,lDataList2);
					}	
//adding elements for DataList3	
				Element lElement3=lPurElemnt.getChild("PURCHASEITEMS");
				List lElementList = lElement3.getChildren("LI");
				if( lElementList != null && !lElementList.isEmpty() ){
					Element lTempElement = null;
					 String[] lDataString=null;
					for(int lCtr=0; lCtr<lElementList.size(); lCtr++){
						lTempElement =(Element)lElementList.get(lCtr);
						// Only slots 0 to 6 of the 25 are filled. Every LI must carry all seven
						// children used below.
						lDataString=new String[25];
						if( lTempElement != null ){
							lDataString[0] = lTempElement.getChild("ITEMID").getText();
							lDataString[1] = lTempElement.getChild("UPC").getText();
							lDataString[2] = lTempElement.getChild("ITEMNAME").getText();
							lDataString[3] = ((lTempElement.getChild("COSTPRICE").getText()!=null)&& !lTempElement.getChild("COSTPRICE").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("COSTPRICE").getText())*100)/100.0) :lTempElement.getChild("COSTPRICE").getText();
							lDataString[4] = ((lTempElement.getChild("TAX").getText()!=null)&& !lTempElement.getChild("TAX").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("TAX").getText())*100)/100.0) :lTempElement.getChild("TAX").getText();
							lDataString[5] = ((lTempElement.getChild("DISCOUNT").getText()!=null)&& !lTempElement.getChild("DISCOUNT").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("DISCOUNT").getText())*100)/100.0) :lTempElement.getChild("DISCOUNT").getText();
							lDataString[6] = ((lTempElement.getChild("SELLINGPPRICE").getText()!=null)&& !lTempElement.getChild("SELLINGPPRICE").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("SELLINGPPRICE").getText())*100)/100.0) :lTempElement.getChild("SELLINGPPRICE").getText();
						}
						// The row is added after the null check, so a null element would still add
						// a row of all nulls.
						lDataList3.add(lDataString);
					}
				lDataList.add(2,lDataList3);
				}
				
//adding elements for DataList4
				Element lRefundElemnt = lDataElement.getChild("REFUNDDATA");
				// REFUNDDATA itself must exist, but a missing REFUNDANALYSIS only skips slot 3.
				Element lElemntRefund = lRefundElemnt.getChild("REFUNDANALYSIS");
				String[] lTempArrStr=new String[6];
				if(lElemntRefund!=null){
					lTempArrStr[0]=lElemntRefund.getChild("LASTDATE").getTextTrim();
					lTempArrStr[1]=((lElemntRefund.getChild("LASTAMOUNT").getText()!=null)&& !lElemntRefund.getChild("LASTAMOUNT").getText().isEmpty())? String.valueOf(Math.round(Double.parseDouble(lElemntRefund.getChild("LASTAMOUNT").getText())*100)/100.0) :lElemntRefund.getChild("LASTAMOUNT").getText();
					lTempArrStr[2]=((lElemntRefund.getChild("TOTALAMOUNT").getText()!=null) && !lElemntRefund.getChild("TOTALAMOUNT").getText().isEmpty())? String.valueOf(Math.round(Double.parseDouble(lElemntRefund.getChild("TOTALAMOUNT").getText())*100)/100.0):lElemntRefund.getChild("TOTALAMOUNT").getText();
					lTempArrStr[3]=lElemntRefund.getChild("TOTALTRANSACTIONS").getTextTrim();
					lTempArrStr[4]=((lElemntRefund.getChild("TOTALYTDAMOUNT").getText()!=null)&&!lElemntRefund.getChild("TOTALYTDAMOUNT").getText().isEmpty())? String.valueOf(Math.round(Double.parseDouble(lElemntRefund.getChild("TOTALYTDAMOUNT").getText())*100)/100.0) :lElemntRefund.getChild("TOTALYTDAMOUNT").getText();
					lTempArrStr[5]=lElemntRefund.getChild("TOTALYTDTRANSACTIONS").getTextTrim();
					lDataList4.add(lTempArrStr);
					lDataList.add(3,lDataList4);
				}
				
			// Refund transactions are read from a child named PURCHASETRANSACTIONS inside
			// REFUNDDATA.
			Element lElement=lRefundElemnt.getChild("PURCHASETRANSACTIONS");
			List lRelements=lElement.getChildren("LI");
			if(lRelements!=null && !lRelements.isEmpty()){
				Element lTempElement=null;
				 String[] lDataString=null;
				for(int lCtr=0; lCtr<lRelements.size(); lCtr++){
					lTempElement=(Element)lRelements.get(lCtr);
					lDataString=new String[25];
					if(lTempElement!=null){
						lDataString[0]=lTempElement.getChild("TRANSACTIONNUMBER").getText();
						lDataString[1]=lTempElement.getChild("TRANSACTIONDATE").getText();
						lDataString[2]=((lTempElement.getChild("TRANSACTIONAMOUNT").getText()!=null) && !lTempElement.getChild("TRANSACTIONAMOUNT").getText().isEmpty())? String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("TRANSACTIONAMOUNT").getText())*100)/100.0) :lTempElement.getChild("TRANSACTIONAMOUNT").getText();
						lDataString[3]=lTempElement.getChild("PAYMODE").getText();
						
						
					}
					lDataList5.add(lDataString);	
				}
				lDataList.add(4,lDataList5);
			}
			
//adding elements for DataList6
				Element lRItemElement=lRefundElemnt.getChild("REFUNDITEMS");
				List lRItemeslements= lRItemElement.getChildren("LI");	
				if(lRItemeslements!=null&& !lRItemeslements.isEmpty()){
					Element lTempElement =null;
					 String[] lDataString=null;
					for(int lCtr=0; lCtr<lRItemeslements.size(); lCtr++){
						lTempElement=(Element)lRItemeslements.get(lCtr);
						lDataString=new String[25];
						if(lTempElement!=null){
							lDataString[0]=lTempElement.getChild("ITEMID").getText();
							lDataString[1]=lTempElement.getChild("UPC").getText();
							lDataString[2]=lTempElement.getChild("ITEMNAME").getText();
							lDataString[3]=((lTempElement.getChild("COSTPRICE").getText()!=null)&& !lTempElement.getChild("COSTPRICE").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("COSTPRICE").getText())*100)/100.0) :lTempElement.getChild("COSTPRICE").getText();
							lDataString[4]=((lTempElement.getChild("TAX").getText()!=null)&& !lTempElement.getChild("TAX").getText().isEmpty())? String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("TAX").getText())*100)/100.0) :lTempElement.getChild("TAX").getText();
							lDataString[5]=((lTempElement.getChild("DISCOUNT").getText()!=null)&& !lTempElement.getChild("DISCOUNT").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("DISCOUNT").getText())*100)/100.0) :lTempElement.getChild("DISCOUNT").getText();
							lDataString[6]=((lTempElement.getChild("SELLINGPPRICE").getText()!=null)&& !lTempElement.getChild("SELLINGPPRICE").getText().isEmpty())? String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("SELLINGPPRICE").getText())*100)/100.0) :lTempElement.getChild("SELLINGPPRICE").getText();
							
						}
						lDataList6.add(lDataString);
					}
					lDataList.add(5,lDataList6);
				}
				
				
				
//adding elements for DataList7
				Element lExeElemnt=lDataElement.getChild("EXCHANGEDATA");
				// EXCHANGEDATA must exist, but a missing EXCHANGEANALYSIS only leaves slot 6
				// empty.
				Element lElemntExe = lExeElemnt.getChild("EXCHANGEANALYSIS");
				String[] lTempArrStrExe=new String[6];
				if(lElemntExe!=null){
					lTempArrStrExe[0]=lElemntExe.getChild("LASTDATE").getTextTrim();
					lTempArrStrExe[1]=((lElemntExe.getChild("LASTAMOUNT").getText()!=null)&& !lElemntExe.getChild("LASTAMOUNT").getText().isEmpty()) ? String.valueOf(Math.round(Double.parseDouble(lElemntExe.getChild("LASTAMOUNT").getText())*100)/100.0) :lElemntExe.getChild("LASTAMOUNT").getText();
					lTempArrStrExe[2]=((lElemntExe.getChild("TOTALAMOUNT").getText()!=null)&& !lElemntExe.getChild("TOTALAMOUNT").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lElemntExe.getChild("TOTALAMOUNT").getText())*100)/100.0):lElemntExe.getChild("TOTALAMOUNT").getText();
					lTempArrStrExe[3]=lElemntExe.getChild("TOTALTRANSACTIONS").getTextTrim();
					// Unlike the other analysis amounts, this value is stored as raw text, neither
					// trimmed nor rounded.
					lTempArrStrExe[4]=lElemntExe.getChild("TOTALYTDAMOUNT").getText();
					lTempArrStrExe[5]=lElemntExe.getChild("TOTALYTDTRANSACTIONS").getTextTrim();
					lDataList7.add(lTempArrStrExe);
				}
			  // Slot 6 is added whether or not EXCHANGEANALYSIS was found, holding an empty list
			  // in the latter case.
			  lDataList.add(6,lDataList7);
				
			    Element lExeElement1=lExeElemnt.getChild("EXCHANGETRANSACTIONS");
			    List lElementsExe=lExeElement1.getChildren("LI");
			    if(lElementsExe!=null && !lElementsExe.isEmpty()){
			    	Element lTempElement=null;
			    	 String[] lDataString=null;
			    	for(int lCtr=0; lCtr<lElementsExe.size(); lCtr++){
			    		lTempElement=(Element)lElementsExe.get(lCtr);
			    		lDataString=new String[25];
			    		if(lTempElement!=null){
			    			lDataString[0]=lTempElement.getChild("TRANSACTIONNUMBER").getText();
			    			lDataString[1]=lTempElement.getChild("TRANSACTIONDATE").getText();
			    			lDataString[2]=((lTempElement.getChild("TRANSACTIONAMOUNT").getText()!=null)&&!lTempElement.getChild("TRANSACTIONAMOUNT").getText().isEmpty())? String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("TRANSACTIONAMOUNT").getText())*100)/100.0) :lTempElement.getChild("TRANSACTIONAMOUNT").getText();
			    			lDataString[3]=lTempElement.getChild("PAYMODE").getText();
			    		}
			    		lDataList8.add(lDataString);
			    	}
			    	
			    }
			    // Slot 7 is added even when there are no exchange transactions.
			    lDataList.add(7, lDataList8);
//adding elements for DataList9
			    Element lExeItemElement=lExeElemnt.getChild("EXCHANGEITEMS");
			    List lExeItemeslements=lExeItemElement.getChildren("LI");
			    if(lExeItemeslements!=null && !lExeItemeslements.isEmpty()){
			    	Element lTempElement=null;
			    	 String[] lDataString=null;
			    	for(int lCtr=0; lCtr<lExeItemeslements.size(); lCtr++){
			    		lTempElement=(Element)lExeItemeslements.get(lCtr);
			    		lDataString=new String[25];
			    		if(lTempElement!=null){
			    			lDataString[0]=lTempElement.getChild("ITEMID").getText();
			    			lDataString[1]=lTempElement.getChild("UPC").getText();
			    			lDataString[2]=lTempElement.getChild("ITEMNAME").getText();
			    			lDataString[3]=((lTempElement.getChild("COSTPRICE").getText()!=null)&& !lTempElement.getChild("COSTPRICE").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("COSTPRICE").getText())*100)/100.0):lTempElement.getChild("COSTPRICE").getText();
			    			lDataString[4]=((lTempElement.getChild("TAX").getText()!=null)&& !lTempElement.getChild("TAX").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("TAX").getText())*100)/100.0):lTempElement.getChild("TAX").getText();
			    			lDataString[5]=((lTempElement.getChild("DISCOUNT").getText()!=null)&& !lTempElement.getChild("DISCOUNT").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("DISCOUNT").getText())*100)/100.0):lTempElement.getChild("DISCOUNT").getText();
			    			lDataString[6]=((lTempElement.getChild("SELLINGPPRICE").getText()!=null)&& !lTempElement.getChild("SELLINGPPRICE").getText().isEmpty())? String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("SELLINGPPRICE").getText())*100)/100.0):lTempElement.getChild("SELLINGPPRICE").getText();
			    		}
			    		lDataList9.add(lDataString);
			    	}
			    	// Slot 8 is added only when at least one exchange item exists.
			    	lDataList.add(8,lDataList9);
			    }
			}
		}
		return lDataList;
	}






	/**
	 * Returns one String[20] per LI under DATA, filled from children a0 to a19 with surrounding
	 * whitespace trimmed. Every LI must carry all twenty children, since a missing one throws
	 * NullPointerException. The list is empty when no document is produced or the status is not
	 * "1".
	 */
	public ArrayList<String[]> getCustomerInfoStr( String[] pReqData ){
		StringBuffer lReqStr = new StringBuffer();
		ArrayList<String[]> lDataList = new ArrayList<String[]>();
		Document lDocument = null;
		String[] lDataArr = null;
		_logger.debug("before getting XML request for customer information");
		lDocument = getDocumentByStream( getCustomerXMLStr( pReqData ));
		_logger.debug("after getting XML request");
		if(lDocument!=null){
			Element lRootElement = lDocument.getRootElement();
			Element lResponseElement = lRootElement.getChild("RESPONSE");
			Element lStatusElement = lResponseElement.getChild("STATUS");
			String lStatus = lStatusElement.getText(); 
			
			
			
			// Same status rule as the transaction lookup: only a trimmed "1" lets rows be read.
			if(lStatus!=null && lStatus.trim().length()>0 && (lStatus.trim()).equalsIgnoreCase("1"))
			{ 
				Element lDataElement = lResponseElement.getChild("DATA");
				List lLIElemList = lDataElement.getChildren("LI");
				if( lLIElemList != null && !lLIElemList.isEmpty() ){
					Element lTempElement = null;
					for(int lCtr=0; lCtr<lLIElemList.size(); lCtr++){
						lTempElement =(Element)lLIElemList.get(lCtr);
							if( lTempElement != null ){
								
								// A fresh array is made for each LI so that rows already in the
								// list are not overwritten.
								lDataArr = new String[20];
								lDataArr[0] = lTempElement.getChild("a0").getTextTrim();						
								lDataArr[1] = lTempElement.getChild("a1").getTextTrim();
								lDataArr[2] = lTempElement.getChild("a2").getTextTrim();
								lDataArr[3] = lTempElement.getChild("a3").getTextTrim();
								lDataArr[4] = lTempElement.getChild("a4").getTextTrim();
								lDataArr[5] = lTempElement.getChild("a5").getTextTrim();
								lDataArr[6] = lTempElement.getChild("a6").getTextTrim();
								lDataArr[7] = lTempElement.getChild("a7").getTextTrim();
								lDataArr[8] = lTempElement.getChild("a8").getTextTrim();
								lDataArr[9] = lTempElement.getChild("a9").getTextTrim();
								lDataArr[10] = lTempElement.getChild("a10").getTextTrim();
								lDataArr[11] = lTempElement.getChild("a11").getTextTrim();
								lDataArr[12] = lTempElement.getChild("a12").getTextTrim();
								lDataArr[13] = lTempElement.getChild("a13").getTextTrim();
								lDataArr[14] = lTempElement.getChild("a14").getTextTrim();
								lDataArr[15] = lTempElement.getChild("a15").getTextTrim();
								lDataArr[16] = lTempElement.getChild("a16").getTextTrim();
								lDataArr[17] = lTempElement.getChild("a17").getTextTrim();
								lDataArr[18] = lTempElement.getChild("a18").getTextTrim();
								lDataArr[19] = lTempElement.getChild("a19").getTextTrim();
								
								lDataList.add(lDataArr);
							}
						}
					}				

							
						}				
					}
		return lDataList;			
	}			


}
