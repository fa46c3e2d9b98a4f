package com.obvenia.externalinterface;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExternalRequestProcessor {

	private static final Logger _logger = LoggerFactory.getLogger(ExternalRequestProcessor.class);

	String serverDBLocation = null;
	String serverDBName = null;
	String serverDBUserName = null;
	String serverDBPassword = null;

	private static String escapeXml(Object pValue) {
		return String.valueOf(pValue).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	private String getVenueOrStoreWiseQOHRequestXMLStr(String[] pRequestData, boolean pIsVenue) {
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(pRequestData[2]) + "</UNAME><PASS>" + escapeXml(pRequestData[3]) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(pRequestData[4]) + "</MID></AUTH><ACTION>" + (pIsVenue ? "GetVenueWiseQOHData" : "GetStoreWiseQOHData") + "</ACTION>");
		lBuffer.append("<PARAMS><RID>" + escapeXml(pRequestData[5]) + "</RID><ITEMID>" + escapeXml(pRequestData[6]) + "</ITEMID>");
		lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}

	private String getMasterTableSyncStatusXMLStr(String[] pRequestData) {
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(pRequestData[2]) + "</UNAME><PASS>" + escapeXml(pRequestData[3]) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(pRequestData[4]) + "</MID></AUTH><ACTION>" + "GetTableDataFromCAS" + "</ACTION>");
		lBuffer.append("<PARAMS><RID>" + escapeXml(pRequestData[5]) + "</RID><TABLES>" + pRequestData[6] + "</TABLES>");
		lBuffer.append("</PARAMS></REQUEST></OBVENIA>");

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}

	private String getLicKeyRequestXMLStr(String[] pRequestData) {
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(pRequestData[2]) + "</UNAME><PASS>" + escapeXml(pRequestData[3]) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(pRequestData[4]) + "</MID></AUTH><ACTION>" + "GetLicenseInfo" + "</ACTION>");
		lBuffer.append("<PARAMS><RID>" + escapeXml(pRequestData[5]) + "</RID>");
		lBuffer.append("</PARAMS></REQUEST></OBVENIA>");

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}

	private String getFirstLoginRequestXMLStr(String[] pRequestData) {
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(pRequestData[2]) + "</UNAME><PASS>" + escapeXml(pRequestData[3]) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(pRequestData[4]) + "</MID></AUTH><ACTION>" + "GetFirstLoginInfo" + "</ACTION>");
		lBuffer.append("<PARAMS><EMPUSER>" + escapeXml(pRequestData[6]) + "</EMPUSER><RID>" + escapeXml(pRequestData[5]) + "</RID>");
		lBuffer.append("</PARAMS></REQUEST></OBVENIA>");

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}

	private String getSupportRequestXMLStr(String[] pRequestData) {
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(pRequestData[2]) + "</UNAME><PASS>" + escapeXml(pRequestData[3]) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(pRequestData[4]) + "</MID></AUTH><ACTION>" + "GetSupportInfo" + "</ACTION>");
		lBuffer.append("<PARAMS><RID>" + escapeXml(pRequestData[5]) + "</RID>");
		lBuffer.append("</PARAMS></REQUEST></OBVENIA>");

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();

	}

	private String insertRequestXMLStr(String[] pRequestData, HashMap<String, ArrayList<String>> pUnMatchedDataMap) {

		ArrayList<String> lUnMatchedTransactionsList = pUnMatchedDataMap.get("PosTxns");
		ArrayList<String> lUnMatchedExchangeTransactionsList = pUnMatchedDataMap.get("PosExchangeTxns");
		ArrayList<String> lUnMatchedTransactionsItemList = pUnMatchedDataMap.get("PosTxnsItmDtl");
		ArrayList<String> lUnMatchedTransactionsPkgItemList = pUnMatchedDataMap.get("PosTxnsPkgItmDtl");
		ArrayList<String> lUnMatchedTransactionsSplitTenderList = pUnMatchedDataMap.get("PosTxnsSplitTender");
		ArrayList<String> lUnMatchedPCCTransactionsList = pUnMatchedDataMap.get("PosTxnsPcCharge");
		ArrayList<String> lUnMatchedAuthNetTransactionsList = pUnMatchedDataMap.get("PosTxnsAuthNet");

		if ((lUnMatchedTransactionsList == null || lUnMatchedTransactionsList.isEmpty()) && (lUnMatchedExchangeTransactionsList == null || lUnMatchedExchangeTransactionsList.isEmpty())
				&& (lUnMatchedTransactionsItemList == null || lUnMatchedTransactionsItemList.isEmpty()) && (lUnMatchedTransactionsPkgItemList == null || lUnMatchedTransactionsPkgItemList.isEmpty())
				&& (lUnMatchedTransactionsSplitTenderList == null || lUnMatchedTransactionsSplitTenderList.isEmpty()) && (lUnMatchedPCCTransactionsList == null || lUnMatchedPCCTransactionsList.isEmpty())
				&& (lUnMatchedAuthNetTransactionsList == null || lUnMatchedAuthNetTransactionsList.isEmpty()))
			return null;

		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(pRequestData[2]) + "</UNAME><PASS>" + escapeXml(pRequestData[3]) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(pRequestData[4]) + "</MID></AUTH><ACTION>" + "InsertTransactionData" + "</ACTION>");
		lBuffer.append("<PARAMS><RID>" + escapeXml(pRequestData[5]) + "</RID><DATA>");
		lBuffer.append("<POSTRANS>");
		if (lUnMatchedTransactionsList != null && !lUnMatchedTransactionsList.isEmpty()) {
			for (String lValue : lUnMatchedTransactionsList) {
				lBuffer.append("<LI>" + lValue + "</LI>");
			}
		}
		lBuffer.append("</POSTRANS>");
		lBuffer.append("<POSTRANSEXCHANGE>");
		if (lUnMatchedExchangeTransactionsList != null && !lUnMatchedExchangeTransactionsList.isEmpty()) {
			for (String lValue : lUnMatchedExchangeTransactionsList) {
				lBuffer.append("<LI>" + lValue + "</LI>");
			}
		}
		lBuffer.append("</POSTRANSEXCHANGE>");
		lBuffer.append("<TRANSITEMS>");
		if (lUnMatchedTransactionsItemList != null && !lUnMatchedTransactionsItemList.isEmpty()) {
			for (String lValue : lUnMatchedTransactionsItemList) {
				lBuffer.append("<LI>" + lValue + "</LI>");
			}
		}
		lBuffer.append("</TRANSITEMS>");
		lBuffer.append("<PACKAGEITEMS>");
		if (lUnMatchedTransactionsPkgItemList != null && !lUnMatchedTransactionsPkgItemList.isEmpty()) {
			for (String lValue : lUnMatchedTransactionsPkgItemList) {
				lBuffer.append("<LI>" + lValue + "</LI>");
			}
		}
		lBuffer.append("</PACKAGEITEMS>");
		lBuffer.append("<SPLITTENDER>");
		if (lUnMatchedTransactionsSplitTenderList != null && !lUnMatchedTransactionsSplitTenderList.isEmpty()) {
			for (String lValue : lUnMatchedTransactionsSplitTenderList) {
				lBuffer.append("<LI>" + lValue + "</LI>");
			}
		}
		lBuffer.append("</SPLITTENDER>");
		lBuffer.append("<PCCHARGE>");
		if (lUnMatchedPCCTransactionsList != null && !lUnMatchedPCCTransactionsList.isEmpty()) {
			for (String lValue : lUnMatchedPCCTransactionsList) {
				lBuffer.append("<LI>" + lValue + "</LI>");
			}
		}
		lBuffer.append("</PCCHARGE>");
		lBuffer.append("<AUTHNET>");
		if (lUnMatchedAuthNetTransactionsList != null && !lUnMatchedAuthNetTransactionsList.isEmpty()) {
			for (String lValue : lUnMatchedAuthNetTransactionsList) {
				lBuffer.append("<LI>" + lValue + "</LI>");
			}
		}
		lBuffer.append("</AUTHNET>");
		lBuffer.append("</DATA></PARAMS></REQUEST></PAYNETTRANS>");

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		logStr = logStr.replace(pRequestData[2], "*******");

		return lBuffer.toString();

	}

	private String getOCPRequestXMLStr(String recommmendationType, String itemList) {
		UserManagement lUserManagement = UserManagement.getInstance();
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(serverDBUserName) + "</UNAME><PASS>" + escapeXml(serverDBPassword) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(lUserManagement.getMerchantID()) + "</MID></AUTH><ACTION>" + "OCPItemData" + "</ACTION>");
		lBuffer.append("<PARAMS><ITEMS>" + itemList + "</ITEMS>");
		lBuffer.append("</PARAMS></REQUEST></OBVENIA>");

		String logStr = lBuffer.toString().replace(serverDBPassword, "*******");
		logStr = logStr.replace(serverDBUserName, "*******");
		return lBuffer.toString();
	}

	@SuppressWarnings("unchecked")
	public ArrayList<String[]> getOCP(String recommmendationType, String itemList) {

		ArrayList<String[]> lDataList = new ArrayList<String[]>();

		_logger.info("before getting XML_OCP_ITEM_DATA request");
		getProperties();
		Document lDocument = getDocumentByStream(getOCPRequestXMLStr(recommmendationType, itemList));
		_logger.info("after getting XML_OCP_ITEM_DATA request");
		if (lDocument != null) {
			Element lRootElement = lDocument.getRootElement();
			Element lResponseElement = lRootElement.getChild("RESPONSE");

			Element lStatusElement = lResponseElement.getChild("STATUS");
			String lStatus = lStatusElement.getText();
			if (lStatus != null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1")) {
				Element lDataElement = lResponseElement.getChild("ITEMS");
				List lLIElementList = lDataElement.getChildren("LI");

				if (lLIElementList != null && lLIElementList.size() > 0) {
					Element lTempElement = null;
					for (int lCtr = 0; lCtr < lLIElementList.size(); lCtr++) {
						lTempElement = (org.jdom.Element) lLIElementList.get(lCtr);
						if (lTempElement != null) {
							lDataList.add(new String[] { lTempElement.getTextTrim() });
						}
					}
				}
			}
		}
		return lDataList;
	}

	@SuppressWarnings("unchecked")
	public ArrayList<String[]> getCutomersList(String lQuery) {
		ArrayList<String[]> lDataList = new ArrayList<String[]>();
		getProperties();
		UserManagement lUserManagement = UserManagement.getInstance();
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(serverDBUserName) + "</UNAME><PASS>" + escapeXml(serverDBPassword) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(lUserManagement.getMerchantID()) + "</MID></AUTH><ACTION>" + "CustomerSearch" + "</ACTION>");
		lBuffer.append("<PARAMS><DATA><FINDCUSTOMERQUERY>" + escapeXml(lQuery) + "</FINDCUSTOMERQUERY>");
		lBuffer.append("</DATA></PARAMS></REQUEST></PAYNETTRANS>");

		String logStr = lBuffer.toString().replace(serverDBPassword, "*******");
		logStr = logStr.replace(serverDBUserName, "*******");

		Document lDocument = getDocumentByStream(lBuffer.toString());
		try {
			if (lDocument != null) {
				Element lRootElement = lDocument.getRootElement();
				Element lResponseElement = lRootElement.getChild("RESPONSE");

				Element lStatusElement = lResponseElement.getChild("STATUS");
				String lStatus = lStatusElement.getText();
				if (lStatus != null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1")) {
					Element lDataElement = lResponseElement.getChild("DATA");
					List lLIElementList = lDataElement.getChildren("LI");

					if (lLIElementList != null && lLIElementList.size() > 0) {
						Element lTempElement = null;
						String[] lTempArr = null;
						for (int lCtr = 0; lCtr < lLIElementList.size(); lCtr++) {
							lTempElement = (org.jdom.Element) lLIElementList.get(lCtr);
							if (lTempElement != null) {
								lTempArr = new String[6];
								lTempArr[0] = lTempElement.getChild("CUSTOMERNUMBER").getText();
								lTempArr[1] = lTempElement.getChild("FIRSTNAME").getText();
								lTempArr[2] = lTempElement.getChild("LASTNAME").getText();
								lTempArr[3] = lTempElement.getChild("STATUS").getText();
								lTempArr[4] = lTempElement.getChild("GOGREEN").getText();
								lTempArr[5] = lTempElement.getChild("EMAIL").getText();
								lDataList.add(lTempArr);
								lTempArr = null;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			lDataList = null;
		}

		return lDataList;
	}

	private void getProperties() {
		Properties lProperties = Constants.posConnectionDetails;
		try {
			if (lProperties.getProperty("server.db.location") == null || lProperties.getProperty("server.db.location").length() == 0 || lProperties.getProperty("server.db.name") == null
					|| lProperties.getProperty("server.db.name").length() == 0 || lProperties.getProperty("server.db.user.name") == null || lProperties.getProperty("server.db.user.name").length() == 0) {

				_logger.error("server info not found.");
				return;
			} else {
				if (lProperties.getProperty("pos.code.active.key") != null && lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES")) {

					serverDBLocation = lProperties.getProperty("server.db.location");
					serverDBName = lProperties.getProperty("server.db.name");
					serverDBUserName = lProperties.getProperty("server.db.user.name");
					serverDBPassword = lProperties.getProperty("server.db.user.password");

					//Adding the security provider.  
					Security.addProvider(new com.sun.crypto.provider.SunJCE());

					EncryptDecrypt dataStringDecryptAgent = new EncryptDecrypt();

					byte[] lEncryptedDataStringBytes = null;

					String lDecodedString = null;

					lEncryptedDataStringBytes = ConfigurationFactory.getInstance().decodeToBytes(serverDBName);

					try {
						lDecodedString = dataStringDecryptAgent.decrypt(lEncryptedDataStringBytes);
						serverDBName = lDecodedString;

					} catch (Exception exp) {
						_logger.error("Exception in decoding serverDBName", exp);
					}

					lDecodedString = null;
					lEncryptedDataStringBytes = null;

					lEncryptedDataStringBytes = ConfigurationFactory.getInstance().decodeToBytes(serverDBUserName);
					try {
						lDecodedString = dataStringDecryptAgent.decrypt(lEncryptedDataStringBytes);
						serverDBUserName = lDecodedString;

					} catch (Exception exp) {
						_logger.error("Exception in decoding serverDBUserName", exp);
					}

					lDecodedString = null;
					lEncryptedDataStringBytes = null;

					lEncryptedDataStringBytes = ConfigurationFactory.getInstance().decodeToBytes(serverDBPassword);
					try {
						lDecodedString = dataStringDecryptAgent.decrypt(lEncryptedDataStringBytes);
						serverDBPassword = lDecodedString;

					} catch (Exception exp) {
						_logger.error("Exception in decoding serverDBPassword", exp);
					}

					lDecodedString = null;
					lEncryptedDataStringBytes = null;
				} else {
					serverDBLocation = lProperties.getProperty("server.db.location");
					serverDBName = lProperties.getProperty("server.db.name");
					serverDBUserName = lProperties.getProperty("server.db.user.name");
					serverDBPassword = lProperties.getProperty("server.db.user.password");
				}
			}
		} catch (Exception e) {
			_logger.error("Exception getting properties", e);
		}

	}//end of getProperties

	public ArrayList getCustomerNameFromCAS(String[] pRequestData) throws Exception {
		ArrayList customerEamilList = new ArrayList();
		try {
			Document lDocument = getDocumentByStream(getCustomerNameRequestXMLStr(pRequestData));
			if (lDocument != null) {
				Element lRootElement = lDocument.getRootElement();
				Element lResponseElement = lRootElement.getChild("RESPONSE");

				Element lStatusElement = lResponseElement.getChild("STATUS");
				String lStatus = lStatusElement.getText();
				if (lStatus != null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1")) {
					Element lDataElement = lResponseElement.getChild("DATA");
					Element lrowcount = lDataElement.getChild("ROWCOUNT");
					int i = Integer.parseInt(lrowcount.getTextTrim());

					for (int j = 1; j < i; j++) {
						String customerFirstName = null;
						String customerLastName = null;
						String status = null;
						String gogreen = null;

						Element lrowElement = lDataElement.getChild("ROW" + j);
						Element customerFirstNameElement = lrowElement.getChild("CUSTOMER_FIRST_NAME");
						if (customerFirstNameElement.getTextTrim() != null && customerFirstNameElement.getTextTrim().length() > 0) {
							customerFirstName = customerFirstNameElement.getTextTrim();
						} else {
							customerFirstName = null;
						}
						customerEamilList.add(customerFirstName);
						Element customerLastNameElement = lrowElement.getChild("CUSTOMER_LAST_NAME");
						if (customerLastNameElement.getTextTrim() != null && customerLastNameElement.getTextTrim().length() > 0) {
							customerLastName = customerLastNameElement.getTextTrim();
						} else {
							customerLastName = null;
						}
						customerEamilList.add(customerLastName);
					}//End For loop

				}
			}
		} catch (Exception e) {
			_logger.error("ERROR THROWN WHEN FETCHING DATA FROM CAS IN getAllTransactionDataFromCAS METHOD" + e);
		}

		return customerEamilList;
	}// End getCustomerNameFromCAS method

	private String getCustomerNameRequestXMLStr(String[] pRequestData) {
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(pRequestData[2]) + "</UNAME><PASS>" + escapeXml(pRequestData[3]) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(pRequestData[4]) + "</MID></AUTH><ACTION>" + "GetCustomerName" + "</ACTION>");
		lBuffer.append("<PARAMS><RID>" + escapeXml(pRequestData[5]) + "</RID><CUSTOMER_NAME>" + escapeXml(pRequestData[6]) + "</CUSTOMER_NAME>");
		lBuffer.append("</PARAMS></REQUEST></OBVENIA>");

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}
}
//end of class ExternalRequestProcessor
