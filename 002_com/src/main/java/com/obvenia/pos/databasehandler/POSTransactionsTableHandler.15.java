package com.obvenia.pos.databasehandler;

import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.utilities.Miscellaneous;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class POSTransactionsTableHandler extends TableHandler {
	private String currency;
	DecimalFormat lDF = new DecimalFormat("#########0.00");
	private GeneralSettingsTableHandler generalSettingsTbHandler = null;

public String getRecieptCardPaymentExchange(String transid, int copyType, String lReferenceDocumentNumber, boolean pIsRePrint, String lGiftBardBalance, boolean appendPromoMsg){
	boolean gift = false;
	Miscellaneous misc = null;
	misc = Miscellaneous.getInstance();
	StringBuffer strRcptBuffer = new StringBuffer("");
	generalSettingsTbHandler =  new GeneralSettingsTableHandler();
	currency = generalSettingsTbHandler.fetchCurrency();	
	if(InstallSetup.APP_MODE!=null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("\t\tTraining Mode");
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("------------------------------------------------");
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("\r\n");
	}
	if(pIsRePrint) {
		strRcptBuffer.append("                 *** RE-PRINT ***                 ");
		strRcptBuffer.append("\r\n");
	}
	strRcptBuffer.append("\r\n");	
	TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
	ArrayList<String[]> datalist = null;
	String[] tempArr = null;	
	int i=0;
	strRcptBuffer.append("\r\n");
	strRcptBuffer.append("\r\n");
	datalist = tb.executeQuery("SELECT pm.description,"
			+ "round(p.amount,2),p.cardType,p.cardNumber,p.AuthCode, p.ReferenceNumber "
			+ "FROM postransactionssplittenderdetails p,paymode pm where "
			+ " pm.paymodeid= p.paymodeid and transactionnumber = '"+escapeSqlLiteral(transid)+"'");
	if(datalist!=null && !datalist.isEmpty()) {
		int size = datalist.size();
		for(i=0;i<size;i++)	{
				tempArr = (String[])datalist.get(i);
			// Once a Gift row is seen, the flag stays set, so the balance prints after that row
			// and every later row, and the signature line is dropped.
			if(tempArr[0].equalsIgnoreCase("Gift")){
				gift = true; 
			}
				strRcptBuffer.append(misc.getPrintRPAD(tempArr[0],24));
				// A null or non-numeric amount makes parseDouble throw. Otherwise 12.5 prints as
				// 12.50 after the currency.
				strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("\r\n");
				if(!tempArr[0].equalsIgnoreCase("Cash")){
				strRcptBuffer.append(tempArr[2]); //cardtype
				strRcptBuffer.append("\r\n");
          		strRcptBuffer.append("ACCT NUM : ************" + tempArr[3]);
          		strRcptBuffer.append("\r\n");
          		// A null auth code prints as an empty value rather than the word null.
          		if(tempArr[4] == null)
          			tempArr[4] = "";
          		strRcptBuffer.append("APPROVAL : "+tempArr[4]);
          		strRcptBuffer.append("\r\n");
          		strRcptBuffer.append("SEQUENCE : "+tempArr[5]);
          		strRcptBuffer.append("\r\n");
          		strRcptBuffer.append("\r\n");
				}
          		if(gift){
          			strRcptBuffer.append("\r\n");
          			strRcptBuffer.append("Gift Card Balance:");
          			strRcptBuffer.append(lGiftBardBalance);
          			strRcptBuffer.append("\r\n");
					strRcptBuffer.append("\r\n");
          		}
		}
	}
	// The signature line prints only when copyType is 1 and no Gift row was found.
	if(copyType == 1 && gift==false) {
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("Signature : _________________________ ");
		strRcptBuffer.append("\r\n");
	}
	strRcptBuffer.append("\r\n");
	strRcptBuffer.append("\r\n");

	// The log entry is written before the footer is added, so it never contains the footer.
	getLogger().debug(strRcptBuffer.toString());
	strRcptBuffer.append(getFooterLine(appendPromoMsg));
	strRcptBuffer.append("\r\n");
	strRcptBuffer.append("\r\n");
	return strRcptBuffer.toString();
	}

	/**
	 * Backslashes are doubled and single quotes doubled, so "O'Brien" becomes "O''Brien" inside
	 * the quoted literal. Null comes back as null, which the string concatenation turns into the
	 * text null.
	 */
	private static String escapeSqlLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
