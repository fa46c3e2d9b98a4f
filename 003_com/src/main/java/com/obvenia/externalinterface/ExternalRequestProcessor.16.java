package com.obvenia.externalinterface;
import com.obvenia.communication.BulkDBOperations;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.jdom.Document;
import org.jdom.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExternalRequestProcessor {
	private static final Logger _logger = LoggerFactory.getLogger(ExternalRequestProcessor.class);
	/**
	 * Parses a GetAllVCItemData response into a 30-slot array. Slot 28 is "true" when STATUS is 1
	 * and "false" when STATUS is 0 or the document is null. Any other status leaves every slot
	 * null.
	 */
	public String[] getAllVCItemDataFromCAS(Document lDocumentVC) throws Exception{
		String [] lItemData=new String[30];
		 String selctedVendor = "";
		 String vendor = "";
		Document lDocument = null;
		_logger.debug("before getting XML request");
		lDocument = lDocumentVC;
		_logger.debug("after getting XML request");
		if(lDocument!=null){
			Element lRootElement=lDocument.getRootElement();
			Element lResponseElement=lRootElement.getChild("RESPONSE");
			Element lStatusElement=lResponseElement.getChild("STATUS");
			String lStatus=lStatusElement.getText();
			// STATUS is compared after trimming, so " 1 " counts as success.
			if(lStatus!=null&&lStatus.trim().length()>0&&lStatus.trim().equalsIgnoreCase("1")){
				Element lVendorElement=lResponseElement.getChild("VENDORS");
				// A comma-separated VENDORS list with two or more entries makes the user pick one.
				// A single entry skips the dialog.
				if(lVendorElement.getTextTrim()!=null&&lVendorElement.getTextTrim().length()>0){
					vendor = lVendorElement.getTextTrim();
					String [] vendorArr=vendor.split(",");		
					if(null!=vendorArr && vendorArr.length>1){
						// more than one vendor: let the user pick one
						JDialog dialog=new JDialog();
						// Keeps the owner window above the till so the option pane is not hidden
						// behind it.
						dialog.setAlwaysOnTop(true);
						dialog.setVisible(true);
						String [] options=vendorArr;
						// The call blocks until the user chooses. The returned value is an index
						// into vendorArr.
						int x=JOptionPane.showOptionDialog(dialog, "Please select the vendor","Select vendor",JOptionPane.DEFAULT_OPTION,JOptionPane.INFORMATION_MESSAGE,null, options,options[0]);
						selctedVendor = vendorArr[x];
						dialog.setVisible(false);
					} 
				}
						// Every child element read below must be present. getChild returns null
						// for a missing element, and the next call on it throws.
						Element lDataElement=lResponseElement.getChild("DATA");
						Element lItemIDElement=lDataElement.getChild("ITEMID");
						lItemData[0]=lItemIDElement.getTextTrim();
						Element lUPCElement=lDataElement.getChild("UPC");
						lItemData[1]=lUPCElement.getTextTrim();
						Element lNAMEElement=lDataElement.getChild("NAME");
						lItemData[2]=lNAMEElement.getTextTrim();
						Element lMEASUREElement=lDataElement.getChild("UNITOFMEASURE");
						if(lMEASUREElement.getTextTrim()!=null&&lMEASUREElement.getTextTrim().length()>0){
							lItemData[3]=lMEASUREElement.getTextTrim();
						}else{
							// Optional fields with empty text get the four-character string
							// "null", not a Java null. Slots 0-2, 14, 15, 18-20 and 24-27 have no
							// such fallback and keep an empty string.
							lItemData[3]="null";	
						}
						Element lCPRICEElement=lDataElement.getChild("CPRICE");
						if(lCPRICEElement.getTextTrim()!=null&&lCPRICEElement.getTextTrim().length()>0){
							lItemData[4]=lCPRICEElement.getTextTrim();
						}else{
							lItemData[4]="null";	
						}
						Element lSPRICEElement=lDataElement.getChild("SPRICE");
						if(lSPRICEElement.getTextTrim()!=null&&lSPRICEElement.getTextTrim().length()>0){
							lItemData[5]=lSPRICEElement.getTextTrim();
						}else{
							lItemData[5]="null";	
						}
						Element lDEPARTMENTElement=lDataElement.getChild("DEPARTMENT");
						if(lDEPARTMENTElement.getTextTrim()!=null&&lDEPARTMENTElement.getTextTrim().length()>0){
							lItemData[6]=lDEPARTMENTElement.getTextTrim();
						}else{
							lItemData[6]="null";	
						}
						Element lCATEGORYElement=lDataElement.getChild("CATEGORY");
						if(lCATEGORYElement.getTextTrim()!=null&&lCATEGORYElement.getTextTrim().length()>0){
							lItemData[7]=lCATEGORYElement.getTextTrim();
						}else{
							lItemData[7]="null";	
						}
						Element lSUBCATEGORYElement=lDataElement.getChild("SUBCATEGORY");
						if(lSUBCATEGORYElement.getTextTrim()!=null&&lSUBCATEGORYElement.getTextTrim().length()>0){
							lItemData[8]=lSUBCATEGORYElement.getTextTrim();
						}else{
							lItemData[8]="null";	
						}
						Element lTAXElement=lDataElement.getChild("TAX");
						if(lTAXElement.getTextTrim()!=null&&lTAXElement.getTextTrim().length()>0){
							lItemData[9]=lTAXElement.getTextTrim();
						}else{
							lItemData[9]="null";	
						}
						Element lDISCOUNTElement=lDataElement.getChild("DISCOUNT");
						if(lDISCOUNTElement.getTextTrim()!=null&&lDISCOUNTElement.getTextTrim().length()>0){
							lItemData[10]=lDISCOUNTElement.getTextTrim();
						}else{
							lItemData[10]="null";	
						}
						Element lTYPEElement=lDataElement.getChild("TYPE");
						if(lTYPEElement.getTextTrim()!=null&&lTYPEElement.getTextTrim().length()>0){
							lItemData[11]=lTYPEElement.getTextTrim();
						}else{
							lItemData[11]="null";	
						}
						Element lROYALTYLEVELElement=lDataElement.getChild("ROYALTYLEVEL");
						if(lROYALTYLEVELElement.getTextTrim()!=null&&lROYALTYLEVELElement.getTextTrim().length()>0){
							lItemData[12]=lROYALTYLEVELElement.getTextTrim();
						}else{
							lItemData[12]="null";	
						}
						Element lQOHElement=lDataElement.getChild("QOH");
						if(lQOHElement.getTextTrim()!=null&&lQOHElement.getTextTrim().length()>0){
							lItemData[13]=lQOHElement.getTextTrim();
						}else{
							lItemData[13]="null";	
						}
						Element lIMAGEElement=lDataElement.getChild("IMAGE");
						lItemData[14]=lIMAGEElement.getTextTrim();
						Element lSTATUSElement=lDataElement.getChild("STATUS");
						lItemData[15]=lSTATUSElement.getTextTrim();
						Element lSUPPLIERNAMEElement=lDataElement.getChild("SUPPLIERNAME");
						if(lSUPPLIERNAMEElement.getTextTrim()!=null&&lSUPPLIERNAMEElement.getTextTrim().length()>0){
							lItemData[16]=lSUPPLIERNAMEElement.getTextTrim();
						}else{
							lItemData[16]="null";	
						}
						Element lREORDERLEVELElement=lDataElement.getChild("REORDERLEVEL");
						if(lREORDERLEVELElement.getTextTrim()!=null&&lREORDERLEVELElement.getTextTrim().length()>0){
							lItemData[17]=lREORDERLEVELElement.getTextTrim();
						}else{
							lItemData[17]="null";	
						}
						Element lREORDERQTYElement=lDataElement.getChild("REORDERQTY");
						lItemData[18]=lREORDERQTYElement.getTextTrim();
						Element lMINLEVELElement=lDataElement.getChild("MINLEVEL");
						lItemData[19]=lMINLEVELElement.getTextTrim();
						Element lMAXLEVELElement=lDataElement.getChild("MAXLEVEL");
						lItemData[20]=lMAXLEVELElement.getTextTrim();
						Element lSIZEElement=lDataElement.getChild("SIZE");
						if(lSIZEElement.getTextTrim()!=null&&lSIZEElement.getTextTrim().length()>0){
							lItemData[21]=lSIZEElement.getTextTrim();
						}else{
							lItemData[21]="null";	
						}
						Element lSTYLEElement=lDataElement.getChild("STYLE");
						if(lSTYLEElement.getTextTrim()!=null&&lSTYLEElement.getTextTrim().length()>0){
							lItemData[22]=lSTYLEElement.getTextTrim();
						}else{
							lItemData[22]="null";	
						}
						Element lCOLORElement=lDataElement.getChild("COLOR");
						if(lCOLORElement.getTextTrim()!=null&&lCOLORElement.getTextTrim().length()>0){
							lItemData[23]=lCOLORElement.getTextTrim();
						}else{
							lItemData[23]="null";	
						}
						Element lTAXINCElement=lDataElement.getChild("TAXINC");
						lItemData[24]=lTAXINCElement.getTextTrim();
						Element lPRICEBOOKElement=lDataElement.getChild("PRICEBOOK");
						lItemData[25]=lPRICEBOOKElement.getTextTrim();
						Element lMSTSKUElement=lDataElement.getChild("MSTSKU");
						lItemData[26]=lMSTSKUElement.getTextTrim();
						Element lPOUNITElement=lDataElement.getChild("POUNIT");
						lItemData[27]=lPOUNITElement.getTextTrim();
						// This is set before the status-0 check further down. On that path, slot
						// 28 reads "false".
						lItemData[28]="true";
						Element lSERIALIZATIONLEVELElement=lDataElement.getChild("SERIALIZATIONLEVEL");
						if(lSERIALIZATIONLEVELElement.getTextTrim()!=null&&lSERIALIZATIONLEVELElement.getTextTrim().length()>0){
							lItemData[29]=lSERIALIZATIONLEVELElement.getTextTrim();
						}else{
							lItemData[29]="null";	
						}
						//attribute table values           
		            	String departmentData = lDataElement.getChild("DEPARTMENTDATA").getValue(); 
						String categoryData = lDataElement.getChild("CATEGORYDATA").getValue();
						String subCategoryData = lDataElement.getChild("SUBCATEGORYDATA").getValue();
						String colorData = lDataElement.getChild("COLORDATA").getValue();
						String sizeData = lDataElement.getChild("SIZEDATA").getValue();
						String seasonData = lDataElement.getChild("SEASONDATA").getValue();
						String brandData = lDataElement.getChild("BRANDDATA").getValue();
						String measurementData = lDataElement.getChild("MEASUREMENTSUNITSDATA").getValue();
						String discountData = lDataElement.getChild("DISCOUNTDATA").getValue();
						String itemTypeData = lDataElement.getChild("ITEMTYPEDATA").getValue();
						String pricebookData = lDataElement.getChild("PRICEBOOKDATA").getValue();
						String royaltyData = lDataElement.getChild("ROYALTYDATA").getValue();
						String taxtypesData = lDataElement.getChild("TAXTYPESDATA").getValue();
						String styleData = lDataElement.getChild("STYLEDATA").getValue();
						String vendorData = lDataElement.getChild("VENDORDATA").getValue();
						ItemTableHandler itemTableHandler=new ItemTableHandler();
						// The attribute tables are written during parsing, before the array
						// reaches the caller.
						itemTableHandler.insertAttributesData(departmentData,categoryData,subCategoryData,colorData,sizeData,seasonData,brandData,measurementData,discountData,itemTypeData,pricebookData,royaltyData,taxtypesData,styleData,vendorData);
						//added selectedVendor in itemData
						if(vendor.length()>1){
							lItemData[16] = selctedVendor;
						}
					}
						
						if(lStatus!=null&&lStatus.trim().length()>0&&lStatus.trim().equalsIgnoreCase("0")){
							lItemData[28]="false";
						}
					}
			if(lDocument==null){
				lItemData[28]="false";
			}
		return lItemData;
	}

	/**
	 * Request fields by index: 2 user name, 3 password, 4 MID, 5 RID, 6 ITEMID, 7 UPC. Slots 0 and
	 * 1 are not read.
	 */
	private String getAllItemVCRequestXMLStr(String[] pRequestData){
		StringBuffer lBuffer=new StringBuffer();
		
		// Values are concatenated into the XML as they are, so they must already be valid element
		// text.
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>"+pRequestData[2]+"</UNAME><PASS>"+pRequestData[3]+"</PASS>");
		lBuffer.append("<MID>"+pRequestData[4]+"</MID></AUTH><ACTION>"+"GetAllVCItemData"+"</ACTION>");
		lBuffer.append("<PARAMS><RID>"+pRequestData[5]+"</RID><ITEMID>"+pRequestData[6]+"</ITEMID><UPC>"+pRequestData[7]+"</UPC>");
		lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
		
		String logStr=lBuffer.toString().replaceAll(pRequestData[3], "*******");
		logStr=logStr.replaceAll(pRequestData[2], "*******");
		
		
		return lBuffer.toString();
	}

	

	/**
	 * Builds one INSERT into customer and runs it through the bulk handler. Returns the handler's
	 * update result.
	 */
	public boolean insertCustomerFromCasToPos(String[] lcustomerData) {
		boolean status;
		BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
		BulkDBOperations bulk = new BulkDBOperations();
		TableHandler.getInstance(TableHandler.JNDI_CENTRAL,"PosTables");
		// Index to column: 1 CustomerNumber, 2 FirstName, 3 LastName, 4-12 Address through
		// MobilePhone in listed order, 13 DateBirth, 14 DateAnniversary, 15 SpouseName, 17-22
		// LinkedCustomer1 through LoyaltyProgram. Slots 0 and 16 are never read, so the 21 values
		// line up with the 21 columns.
		StringBuffer sqlStr = new StringBuffer(
				"insert into customer(CustomerNumber, FirstName, LastName, " +
				"Address, City, State, Country, ZipCode, " +
				"Phone, Email, DrivingLicense, MobilePhone," +
				"DateBirth,DateAnniversary,SpouseName,LinkedCustomer1," +
				"LinkedCustomer2,Status,GoGreen,Points,LoyaltyProgram) values(");
			// backslashes and single quotes in values are escaped so they stay inside the SQL literals
			sqlStr.append("'"+(lcustomerData[1] == null ? null : escapeSqlLiteral(lcustomerData[1]))+"',");
			// An empty FirstName becomes SQL NULL. Most other empty text columns become ''.
			if (lcustomerData[2] != null && lcustomerData[2].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[2]) + "',");
			} else {
				sqlStr.append("NULL,");
			}
			if (lcustomerData[3] != null && lcustomerData[3].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[3]) + "',");
			} else {
				sqlStr.append("'',");
			}
			if (lcustomerData[4] != null && lcustomerData[4].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[4]) + "',");
			} else {
				sqlStr.append("'',");
			}
			if (lcustomerData[5] != null && lcustomerData[5].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[5]) + "',");
			} else {
				sqlStr.append("'',");
			}
			if (lcustomerData[6] != null && lcustomerData[6].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[6]) + "',");
			} else {
				sqlStr.append("'',");
			}
			if (lcustomerData[7] != null && lcustomerData[7].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[7]) + "',");
			} else {
				sqlStr.append("'',");
			}
			if (lcustomerData[8] != null && lcustomerData[8].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[8]) + "',");
			} else {
				sqlStr.append("'',");
			}
			if (lcustomerData[9] != null && lcustomerData[9].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[9]) + "',");
			} else {
				sqlStr.append("'',");
			}
			if (lcustomerData[10] != null && lcustomerData[10].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[10]) + "',");
			} else {
				sqlStr.append("'',");
			}
			if (lcustomerData[11] != null && lcustomerData[11].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[11]) + "',");
			} else {
				sqlStr.append("'',");
			}
			if (lcustomerData[12] != null && lcustomerData[12].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[12]) + "',");
			} else {
				sqlStr.append("'',");
			}
			// An empty date becomes NULL rather than '', so the column is never handed an empty
			// string as a date.
			if (lcustomerData[13] != null && lcustomerData[13].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[13]) + "',");
			} else {
				sqlStr.append("NULL,");
			}
			// DateAnniversary also treats the literal text "null" as missing.
			if (lcustomerData[14] != null && lcustomerData[14].length()>0 && !lcustomerData[14].equals("null")) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[14]) + "',");
			} else {
				sqlStr.append("NULL,");
			}
			if (lcustomerData[15] != null && lcustomerData[15].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[15]) + "',");
			} else {
				sqlStr.append("'',");
			}
			// LinkedCustomer1 and the columns after it fall back to NULL when empty, except
			// Points.
			if (lcustomerData[17] != null && lcustomerData[17].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[17]) + "',");
			} else {
				sqlStr.append("NULL,");
			}
			if (lcustomerData[18] != null && lcustomerData[18].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[18]) + "',");
			} else {
				sqlStr.append("NULL,");
			}
			if (lcustomerData[19] != null && lcustomerData[19].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[19]) + "',");
			} else {
				sqlStr.append("NULL,");
			}
			if (lcustomerData[20] != null && lcustomerData[20].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[20]) + "',");
			} else {
				sqlStr.append("NULL,");
			}
			// Points is quoted when present and written as an unquoted 0 when empty.
			if (lcustomerData[21] != null && lcustomerData[21].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[21]) + "',");
			} else {
				sqlStr.append("0,");
			}
			if (lcustomerData[22] != null && lcustomerData[22].length()>0) {
				// The last value closes the VALUES list, so it ends with ")" instead of ",".
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[22]) + "')");
			} else {
				sqlStr.append("NULL)");
			}
			// The collector must be attached before update() runs, because update() executes the
			// statement held by bulk.
			bulkDBOperationsTableHandler.setCollector(bulk);
			bulk.setBulkUpdate(sqlStr.toString());
			status = bulkDBOperationsTableHandler.update();
		return status;
	}

	/**
	 * Doubles backslashes and single quotes for use inside a quoted SQL literal. For example,
	 * O'Brien becomes O''Brien and a\b becomes a\\b. The value must not be null.
	 */
	private static String escapeSqlLiteral(String value) {
		return value.replace("\\", "\\\\").replace("'", "''");
	}


}
