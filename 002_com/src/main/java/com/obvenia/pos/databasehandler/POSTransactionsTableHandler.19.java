package com.obvenia.pos.databasehandler;

import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds exchange gift receipts and looks up sale and refund numbers in the POS transaction
 * tables.
 */
public class POSTransactionsTableHandler extends TableHandler{

	private static final Logger _logger = LoggerFactory.getLogger(POSTransactionsTableHandler.class);
	private String currency;
	private String strCreditCardHolderName = "";
	private GeneralSettingsTableHandler generalSettingsTbHandler = null;
	
	/**
	 * Builds the plain-text gift receipt for exchange pTxnNum. Lines end in CRLF and rules are 48
	 * dashes wide. The training banner and re-print marker come before the title so they head the
	 * receipt.
	 */
	public String  getExchangeGiftReceiptString(String pTxnNum, boolean pIsRePrint, boolean pCustomerCopy,double taxExemptCpy){
		
		String description ="";
		String firstName = "";
		String lastName = "";
		String posTotalAmount = "";
		String fixDiscount = "0";
		String subTotal ="";
		String totTax = "";
		String totDiscount = "";
		String amtTendered = "";
		String amtChanged="";
		String footer1 = "";
		String footer2 = "";
		String footer3 = "";
		String footer4 = "";
		String footer5 = "";
		String promotionalMessage = "";
		boolean customercopyflag = false;
		String TransactionType = "";
		String taxExempt = "";
		String lUserComment="";
		Miscellaneous misc = null;
		
		misc = Miscellaneous.getInstance();
		DecimalFormat lDF = new DecimalFormat("#########0.00");

		StringBuffer strRcptBuffer = new StringBuffer("");
		generalSettingsTbHandler = new GeneralSettingsTableHandler();
		currency = generalSettingsTbHandler.fetchCurrency();

		// Mode comparison ignores case, and a null mode means the banner is not printed.
		if(InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){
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

		strRcptBuffer.append("                  GIFT RECEIPT                 ");

		TableHandler tb  = TableHandler.getInstance(TableHandler.JNDI_CENTRAL,"PosTables");

		// A failed name lookup is only logged, and the receipt is printed without the customer
		// name.
		try
		{
			ArrayList<String> listCustomerName = TransactionFactory.getInstance().ptintCustomerName(pTxnNum, 2);
			if(listCustomerName != null && listCustomerName.size()>0)
			{
				firstName = listCustomerName.get(0).toString();
				lastName = listCustomerName.get(1).toString();
			}
		}catch (Exception e) {
			_logger.error(e.getMessage(),e);
		}

		ArrayList datalist = null;
		//get headerline and footerline from store table.
		datalist = tb.executeQuery("SELECT headerline1,headerline2,headerline3,headerline4,headerline5,footerline1,footerline2,footerline3,footerline4 "
				+ ",footerline5,PromotionalMessage FROM store");
		if(datalist != null && !datalist.isEmpty())
		{
			int size = datalist.size();
			String[] tempArr = null;
			// Header lines are printed for every store row, but the footer and promotional values
			// keep only the last row's.
			for (int i = 0; i < size; i++) {
				tempArr = (String[]) (String[]) datalist.get(i);
				if( null != tempArr[0] && tempArr[0].length() > 0){
					strRcptBuffer.append("\r\n");
					// Pads to a width of 22 plus half the text length, which puts the text's
					// midpoint near column 22. For example, a 10-character line is padded to width
					// 27.
					strRcptBuffer.append(misc.getPrintLPAD(tempArr[0],22 + tempArr[0].length() / 2));
					strRcptBuffer.append("\r\n");
				}
				if( null != tempArr[1] && tempArr[1].length() > 0){
					strRcptBuffer.append(misc.getPrintLPAD(tempArr[1] , 22+ tempArr[1].length() / 2));
					strRcptBuffer.append("\r\n");
				}
				if( null != tempArr[2] && tempArr[2].length() > 0){
					strRcptBuffer.append(misc.getPrintLPAD(tempArr[2] , 22+ tempArr[2].length() / 2));
					strRcptBuffer.append("\r\n");
				}
				if( null != tempArr[3] && tempArr[3].length() > 0){
					strRcptBuffer.append(misc.getPrintLPAD(tempArr[3] , 22+ tempArr[3].length() / 2));
					strRcptBuffer.append("\r\n");
				}
				if( null != tempArr[4] && tempArr[4].length() > 0){
					strRcptBuffer.append(misc.getPrintLPAD(tempArr[4] , 22+ tempArr[4].length() / 2));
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

		String payModeID = "";

		//get full details of the transactions
		datalist = fetchRows(tb, "select r.name,u.name,pe.transactionnumber,s.name,from_unixtime(pe.date,'%m/%d/%Y') date ,round(sum(p.amountpaid),2) amtPaid, " +
				"round(sum(p.totaltax),2),round(sum(if(p.transactiontype=1,p.totaldiscount,(-1)*p.totaldiscount)),2)," +
				"round(sum(if(p.transactiontype=1,p.totalamount,(-1)*p.totalamount)),2),m.description,"+
				"round(sum(if(p.transactiontype=1,p.DiscountAmount,(-1)*p.DiscountAmount)),2),"+
				"round(sum(if(p.transactiontype=1,(p.totalamount -p.DiscountAmount - p.totaltax),(-1)*(p.totalamount -p.DiscountAmount + p.totaltax))),2),"+
				"pe.transactiontype,p.TaxExempt, p.Comments, round(sum(if(p.transactiontype=1,(p.amountpaid-p.totalamount),(p.amountpaid+p.totalamount))),2) chageAmt, p.paymodeid paymode from postransactionsexchange pe,postransactions p,register r,paymode m,store s," +
				"employee u,pos ps where pe.transactionnumber = p.exchangetransaction and p.paymodeid=m.paymodeid " +
				"and r.storeid = s.storeID and p.EmployeeID = u.employeeID and pe.transactionnumber=  ?"
				+ " group by p.exchangetransaction", pTxnNum);

		if(datalist != null && !datalist.isEmpty())
		{
			int size = datalist.size();
			String[] tempArr = null;
			// Time is the moment of printing, not a stored transaction time, so a re-print shows
			// the re-print time.
			Date date= new Date();
			DateFormat dfmt= DateFormat.getTimeInstance(DateFormat.SHORT);
			String time = dfmt.format(date);
			for (int i = 0; i < size; i++) {
				tempArr = (String[]) (String[]) datalist.get(i);

				strRcptBuffer.append("\r\n");
				strRcptBuffer.append(misc.getPrintRPAD("",18));

				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("Store : "+tempArr[3]);

				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("Transaction Number : " + tempArr[2]);
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("Emp : " + tempArr[1]);
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("Pos : " + tempArr[0]);
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("Transaction Date: " + tempArr[4]);
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("Time: " + time);
				strRcptBuffer.append("\r\n\r\n\r\n");

				posTotalAmount = tempArr[8];
				fixDiscount = tempArr[10];
				subTotal = tempArr[11];
				totTax = tempArr[6];
				totDiscount = tempArr[7];
				amtTendered = tempArr[5];
				TransactionType = tempArr[12];
				taxExempt = tempArr[13];
				lUserComment = tempArr[14];
				// A blank change amount is treated as "0".
				amtChanged = ((tempArr[15] != null && tempArr[15].trim().length() > 0)?tempArr[15].trim():"0");
				payModeID = tempArr[16];
			}
		}

		if(!firstName.isEmpty() || !lastName.isEmpty()){
			strRcptBuffer.append("POS Customer Name : ");
			strRcptBuffer.append(firstName + " " + lastName);
			strRcptBuffer.append("\r\n");
		}

		strRcptBuffer.append("\r\n");
		double itemsubTotal = 0.00;

		// Ordering by transactiontype puts the sale (type 1) before the refund (type 2). With two
		// rows the first is always the sale and the second the refund. With one row its type
		// decides which of the two numbers is set.
		datalist = fetchRows(tb, "select t.transactiontype, t.transactionnumber from postransactions t where t.exchangetransaction = ? order by t.transactiontype", pTxnNum);
		String lSaleTxnNum = null;
		String lRefundTxnNum = null;

		if(datalist != null && !datalist.isEmpty()){
			String[] lData = null;
			if(datalist.size() == 2){
				lData = (String[])(String[])datalist.get(0);
				lSaleTxnNum  = lData[1];

				lData = (String[])(String[])datalist.get(1);
				lRefundTxnNum  = lData[1];
			}else{
				lData = (String[])(String[])datalist.get(0);
				if(lData[0].equals("1")){
					lSaleTxnNum = lData[1];
				}else{
					lRefundTxnNum = lData[1];
				}
			}
		}

		//get itemdetails
		datalist = fetchRows(tb, "SELECT i.upc,name,quantity,round(p.rate,2),round((quantity*p.rate),2),ifnull(d.description,'Discount Amount'),round(ifnull(discount,0.00),2) disc," +
				" ifnull(c.description,''), round(ifnull(p.coupanamt,0.00),2) coupon,co.description,sz.description,i.itemid " +
				"FROM postransactionsitemdetails p inner join item i on p.itemid=i.itemid left join  discount d on " +
				"p.discountid = d.discountid left join  coupon c on p.coupanid = c.couponid" +
				" left outer join color co on i.colorid=co.colorid left outer join size sz on i.sizeid=sz.sizeid" +
				" where  p.transactionnumber = ?", lSaleTxnNum);
		
		//Fee Items for Receipt Print
		List<Map<String, String>> feeItemsList = new ArrayList<>();
		
		if(datalist != null ){
			strRcptBuffer.append(misc.getPrintRPAD("Product/UPC",20));
			strRcptBuffer.append(misc.getPrintLPAD("Qty",18));
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("------------------------------------------------");
			strRcptBuffer.append("\r\n");
			if(!datalist.isEmpty()){
				int size = datalist.size();
				String[] tempArr = null;


				for (int i = 0; i < size; i++) {
					HashMap<String,String> feeItemDetails = new HashMap<String,String>();
					tempArr = (String[]) (String[]) datalist.get(i);
				   // Surcharge fee rows never appear on the gift receipt. Ordinary items are
				   // listed only if their UPC is in the gift receipt selection. Rebate rows are
				   // always listed, with rate and line total.
				   boolean isSurchargeItem=isSurchargeFee(tempArr); 
				   if(!isSurchargeItem){
					if(!tempArr[11].contains("REBATE")){
					   if(TransactionFactory.getListOfGiftReceiptItems().contains(tempArr[0])){
						strRcptBuffer.append(misc.getPrintRPAD(tempArr[1],42));
						strRcptBuffer.append("\r\n");
						strRcptBuffer.append(misc.getPrintRPAD(tempArr[0],12));
						strRcptBuffer.append(misc.getPrintLPAD(tempArr[2],30));
						strRcptBuffer.append("\r\n");
					     }
					  	}
					else if(tempArr[11].contains("REBATE")){
						strRcptBuffer.append(misc.getPrintRPAD(tempArr[1],12));
						strRcptBuffer.append("\r\n");
						strRcptBuffer.append(misc.getPrintRPAD("Rebate",12));
						strRcptBuffer.append(misc.getPrintLPAD(tempArr[2],16));
						strRcptBuffer.append(misc.getPrintLPAD(tempArr[3],10));
						strRcptBuffer.append(misc.getPrintLPAD(tempArr[4],10));
						strRcptBuffer.append("\r\n");
					}
					else{
						feeItemDetails.put("UPC", tempArr[0]);
						feeItemDetails.put("Name", tempArr[1]);
						feeItemDetails.put("Quantity", tempArr[2]);
						feeItemDetails.put("Unit Cost", tempArr[3]);
						feeItemsList.add(feeItemDetails);						
					}
					}
				  }
				}
		}
		strRcptBuffer.append("------------------------------------------------");
		
		// Starts from the summed unit cost times quantity of collected fee items before adding the
		// sale screen's surcharge.
		Double surCharge = 0.0;
		//fee item
		if(!feeItemsList.isEmpty()){
			Double unitCost = 0.0;
			Double Quantity = 0.0;
			for(int i=0;i<feeItemsList.size();i++){
			unitCost = Double.parseDouble(feeItemsList.get(i).get("Unit Cost"));
			Quantity = Double.parseDouble(feeItemsList.get(i).get("Quantity"));
		    surCharge = surCharge + (unitCost * Quantity);
			}
		}
		

		// Cash Price is the total less the surcharge's magnitude. For example, a total of 52.50
		// with a 2.50 surcharge prints 50.00. For type "2" the surcharge is shown negated and the
		// Cash Price gets a leading "-".
		if(JFrameExchangeSale.isSurchargesEnabled){
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append(misc.getPrintRPAD(getSurchargeLabel(),24));
			surCharge = surCharge + Double.parseDouble(rounding.doubleToString(JFrameExchangeSale.surcharges));
			// A refund-type exchange shows the surcharge as a negative amount.
			if(TransactionType.equals("2"))surCharge = surCharge * -1.0;
			strRcptBuffer.append(misc.getPrintLPAD(currency + String.format("%.2f",surCharge),24));
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append(misc.getPrintRPAD("Cash Price",24));
			if(surCharge < 0){
				if(TransactionType.equals("2")){
				 strRcptBuffer.append(misc.getPrintLPAD(currency +"-" + lDF.format(Double.parseDouble(posTotalAmount) + surCharge),24));
				}
				 else{
					 strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount) + surCharge),24));
				 }
			}
			else if(surCharge >= 0){
				 if(TransactionType.equals("2")){
				  strRcptBuffer.append(misc.getPrintLPAD(currency +"-" + lDF.format(Double.parseDouble(posTotalAmount) - surCharge),24));
				 }
				  else{
				strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount) - surCharge),24));
				  }
			}
			
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("------------------------------------------------");
		}
		
		strRcptBuffer.append("\r\n");

		
		if( null != footer1 && footer1.length() > 0){
			strRcptBuffer.append(misc.getPrintLPAD(footer1 ,22+  footer1.length() / 2));
			strRcptBuffer.append("\r\n");
		}
		if( null != footer2 && footer2.length() > 0){
			strRcptBuffer.append(misc.getPrintLPAD(footer2 , 22+ footer2.length() / 2));
			strRcptBuffer.append("\r\n");
		}
		if( null != footer3 && footer3.length() > 0){
			strRcptBuffer.append(misc.getPrintLPAD(footer3 , 22+ footer3.length() / 2));
			strRcptBuffer.append("\r\n");
		}
		if( null != footer4 && footer4.length() > 0){
			strRcptBuffer.append(misc.getPrintLPAD(footer4 , 22 +footer4.length() / 2));
			strRcptBuffer.append("\r\n");
		}
		if( null != footer5 && footer5.length() > 0){
			strRcptBuffer.append(misc.getPrintLPAD(footer5 ,22+ footer5.length() / 2));
		}
		strRcptBuffer.append("\r\n\r\n");

		//Print the store's promotional message, wrapped at spaces into lines of up to 42 characters
		if(promotionalMessage != null && promotionalMessage.length() > 0 ){
			if(promotionalMessage.length() > 42){
				boolean check = true;
				boolean lastLine = false;
				int totalLength = promotionalMessage.length();
				int lastLength = 42;
				int startLength = 0;
				int looptime = totalLength/42;
				String remainingValue="";
				while(check){
					if(lastLine){
						check = false;
					}
					String subString = promotionalMessage.substring(startLength, lastLength);
					System.out.println("last index is : " +subString.lastIndexOf(" "));
					String subStringToPrint="";
					if(subString.lastIndexOf(" ")!=-1)
					{
					lastLength = startLength+ subString.lastIndexOf(" ");
					subStringToPrint = promotionalMessage.substring(startLength, lastLength);
					}
					else
					{
						subStringToPrint=subString;
					}
					remainingValue =promotionalMessage.substring(lastLength+1,promotionalMessage.length());
					System.out.println("Print statement upto Space . "+ subStringToPrint);
					startLength = lastLength + 1;
					if(startLength >= totalLength) {
						check = false;
					}
					lastLength += 42;
					if(lastLength >= promotionalMessage.length()){
						lastLength = promotionalMessage.length();
					}
					if(lastLength >= promotionalMessage.length() && remainingValue.equalsIgnoreCase("") ){
						lastLength = promotionalMessage.length();
						lastLine = true;
					}
					if(subStringToPrint.contains("\n"))
					{
						String[] array = subStringToPrint.split("\n");
						for(int i =0;i<array.length;i++)
						{
							strRcptBuffer.append(misc.getPrintLPAD(array[i] ,22+  array[i].length() / 2));
							strRcptBuffer.append("\r\n");
						}
					}
					else
					{
						strRcptBuffer.append(misc.getPrintLPAD(subStringToPrint ,22+  subStringToPrint.length() / 2));
						strRcptBuffer.append("\r\n");
					}
				}
			}
			else{
				strRcptBuffer.append(misc.getPrintLPAD(promotionalMessage ,22+  promotionalMessage.length() / 2));
			}
		}
		
		/////////////////Promotional Message code ends////////////////////
		System.out.println(strRcptBuffer.toString());
		getLogger().debug(strRcptBuffer.toString());
		return strRcptBuffer.toString();
	}
    
	/**
	 * Stores the given holder name in this handler; nothing is returned.
	 */
	public void getCreditCardHolderName(String strCreditCardHolder) {
		strCreditCardHolderName = strCreditCardHolder;
	}
	
	/**
	 * Returns the most recent refund, by highest TransactionId, that references the given sale, or
	 * null when there is none.
	 */
	public String getRefundTransactionNumber(String salesTransactionNumber){
		ArrayList dataListArray = null;
		String strSql = "select TransactionNumber from postransactions where referenceDocumentNumber = ? and transactiontype = 2 order by TransactionId desc limit 1";
		getLogger().info("POS Transactions TABLE getRefundTransactionNumber QRY  :" + strSql);
		ArrayList dataList = fetchRows(this, strSql, salesTransactionNumber);
		String transactionNumber =null;

		if(dataList != null && !dataList.isEmpty())
		{
			int size = dataList.size();
			String[] tempArr = null;
			for (int i = 0; i < size; i++) {
				tempArr = (String[]) (String[]) dataList.get(i);
				transactionNumber = tempArr[0];
			}
		}
		return transactionNumber;
	}
	
	/**
	 * Same lookup as the refund number, but against the split tender details table.
	 */
	public String getsplittenderTransactionNumber(String salesTransactionNumber){
		ArrayList dataListArray = null;
		String strSql = "select TransactionNumber from postransactionssplittenderdetails where referenceDocumentNumber = ? and transactiontype = 2 order by TransactionId desc limit 1";
		getLogger().info("POS Transactions TABLE getRefundTransactionNumber QRY  :" + strSql);
		ArrayList dataList = fetchRows(this, strSql, salesTransactionNumber);
		String transactionNumber =null;

		if(dataList != null && !dataList.isEmpty())
		{
			int size = dataList.size();
			String[] tempArr = null;
			for (int i = 0; i < size; i++) {
				tempArr = (String[]) (String[]) dataList.get(i);
				transactionNumber = tempArr[0];
			}
		}
		return transactionNumber;
	}
	
	/**
	 * Highest sale TransactionNumber, with TransactionID breaking ties. Returns null when no sale
	 * exists.
	 */
	public String getNormalSaleLastTransactionNumber()
	{
		ArrayList dataListArray = null;
		String strSql = "select TransactionNumber from postransactions where transactiontype = 1 order by TransactionNumber desc, TransactionID desc limit 1";
		getLogger().info("POSTransactionsTableHandler getNormalSaleLastTransactionNumber QRY  :" + strSql);
		ArrayList dataList = getData(strSql);
		String transactionNumber =null;

		if(dataList != null && !dataList.isEmpty())
		{
			int size = dataList.size();
			String[] tempArr = null;
			for (int i = 0; i < size; i++) {
				tempArr = (String[]) (String[]) dataList.get(i);
				transactionNumber = tempArr[0];
			}
		}
		return transactionNumber;
	}

	/**
	 * Highest refund TransactionNumber, with TransactionID breaking ties. Returns null when no
	 * refund exists.
	 */
	public String getRefundLastTransactionNumber()
	{
		ArrayList dataListArray = null;
		String strSql = "select TransactionNumber from postransactions where transactiontype = 2 order by TransactionNumber desc,TransactionID desc limit 1";
		getLogger().info("POSTransactionsTableHandler getNormalSaleLastTransactionNumber QRY  :" + strSql);
		ArrayList dataList = getData(strSql);
		String transactionNumber =null;

		if(dataList != null && !dataList.isEmpty())
		{
			int size = dataList.size();
			String[] tempArr = null;
			for (int i = 0; i < size; i++) {
				tempArr = (String[]) (String[]) dataList.get(i);
				transactionNumber = tempArr[0];
			}
		}
		return transactionNumber;
	}

	/**
	 * Returns headerline1 from the last store row, centred with the same padding as the receipt.
	 * Returns null when the store table is empty, and an empty value unpadded.
	 */
	public String getRcptHeader()
	{
		ArrayList datalist = null;
		String retVal = null;
		Miscellaneous misc = null;
		misc = Miscellaneous.getInstance();
		datalist = getData("SELECT headerline1 FROM store");
		if(datalist != null && !datalist.isEmpty())
		{
			int size = datalist.size();

			String[] tempArr = null;
			for (int i = 0; i < size; i++) {
				tempArr = (String[]) (String[]) datalist.get(i);
				retVal = tempArr[0];
			}
			if( retVal != null && retVal.length() > 0)
			{
				retVal = misc.getPrintLPAD(retVal , 22+ retVal.length() / 2);
			}
		}

		return retVal;
	}

	/**
	 * query must contain exactly one placeholder, which receives referenceNumber. Returns false
	 * when there is no connection or the statement fails. The connection is closed afterwards
	 * either way.
	 */
	public boolean deleteReferenceNumber(String query, String referenceNumber){
		Connection con = getConnection();
		boolean result = false;
		if(con != null){
			try{
				getLogger().info(query);
				PreparedStatement pst = con.prepareStatement(query);
				pst.setString(1, referenceNumber);
				result = execPreparedStatement(pst);	
			}catch(SQLException ex){
				getLogger().error("Faiure to delete the the data with "+ referenceNumber + " reference number",ex);	
			}
			finally{
				closeConnection();
			}				
		}
		return result;
	}

	/**
	 * Runs sql with value bound to its single placeholder and returns every row as a String array,
	 * with SQL NULLs kept as null. Returns null when no connection is available or the query
	 * fails, and an empty list when nothing matches. The handler's connection is closed in every
	 * case, so each call needs a fresh connection.
	 */
	private ArrayList<String[]> fetchRows(TableHandler handler, String sql, String value){
		Connection con = handler.getConnection();
		if(con == null){
			return null;
		}
		ArrayList<String[]> rows = new ArrayList<String[]>();
		try(PreparedStatement pst = con.prepareStatement(sql)){
			pst.setString(1, value);
			try(ResultSet rs = pst.executeQuery()){
				int columns = rs.getMetaData().getColumnCount();
				while(rs.next()){
					String[] row = new String[columns];
					for(int c = 0; c < columns; c++){
						row[c] = rs.getString(c + 1);
					}
					rows.add(row);
				}
			}
		}catch(SQLException ex){
			getLogger().error(ex.getMessage(), ex);
			return null;
		}
		finally{
			handler.closeConnection();
		}
		return rows;
	}

}
