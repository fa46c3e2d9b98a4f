package com.obvenia.pos.ui.reports;

import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.JsonUtil;
import com.obvenia.utilities.Miscellaneous;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.json.simple.JSONObject;

public class JFrameSalesnAdjustmentReport extends JFrameParent implements TableModelListener {

	private JTable jTable1;
	Miscellaneous miscInst = Miscellaneous.getInstance();
	DecimalFormat lDF = new DecimalFormat("#########0.00");
	String PosPrinterPort="";
	
	String prepaidSalescount="";
	private boolean syncToTimeCardRegister(String lCurrentRegister, String token, String API_Version) {
		boolean isTimeCardSync = false;
		try {
			String requestData = generateTimeCardDataToSync();
			if(null != requestData && !"".equals(requestData)) {
				String sync_api_url = Constants.posConnectionDetails.getProperty("api.server.domain");
				String syncURL="http://"+sync_api_url+"/webpos/services/mPOS/timecardsync/";
				isTimeCardSync = JsonUtil.postRequest(requestData,syncURL, token, API_Version );
			} else {
				getLogger().error("Failed to generate the employee data");
			}
		} catch (Exception e) {
			getLogger().error("Error in syncToTimeCardRegister() method :: "+ e.getMessage());
		}
		getLogger().debug("syncToTimeCardRegister status :: "+ isTimeCardSync);
		return isTimeCardSync;
	}
	

	private String generateTimeCardDataToSync() {
		ArrayList employeeLogList = null;
		ArrayList employeePaydataList = null;
		String requestData = "";
		try {
			TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
			String emplogQuery = "SELECT * FROM `employeelog` WHERE `ClockIn` > UNIX_TIMESTAMP(DATE_FORMAT(SUBDATE(CURRENT_DATE(), INTERVAL 3 DAY),'%Y-%m-%d %T')) ";
			String empPayDataQuery = " SELECT * FROM `employeepaydata` WHERE `LoginTime` > UNIX_TIMESTAMP(DATE_FORMAT(SUBDATE(CURRENT_DATE(), INTERVAL 3 DAY),'%Y-%m-%d %T'))";
			employeeLogList = tb.executeQuery(emplogQuery);
			employeePaydataList = tb.executeQuery(empPayDataQuery);
			JSONObject obj=new JSONObject();
			obj.put("employeeLog", employeeLogList);
			obj.put("employeePayData", employeePaydataList);
			requestData = JsonUtil.serializeToJson(obj);
		} catch (Exception e) {
			getLogger().error("Error in generateTimeCardToSync() method :: "+ e.getMessage());
		}
		return requestData;
	}
	@Override
	public void tableChanged(TableModelEvent source) {
		String msg = "";
	}
	private void jButtonjButtonSupportActionPerformed(ActionEvent evt) {
		if (Miscellaneous.isLiveSupportAvailable()) {
			setAlwaysOnTop(false);
			new SupportTypeSelection();
		}
	}
	private void SetColumnWidth(int iColumn, int width)
	{
		 jTable1.getColumnModel().getColumn(iColumn).setMinWidth(width);
		 jTable1.getTableHeader().getColumnModel().getColumn(iColumn).setMinWidth(width);
	}

	public void getNumberOfPrepaidTransactions(StringBuffer finalString, boolean print) {
		getLogger().info("Entering :: JFrameSalesnAdjustmentReport.setDataList() : calling getNumberOfPrepaidTransactions ");
		String prepaidSalesQry = null;
		ArrayList prepaidSalesList=new ArrayList();
		ArrayList prepaidSalesList1=new ArrayList();
		TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
		String prepaidSalescount1 = "";
		int counter =0 ;
		// the business day runs from 04:00 to 04:00 of the next day
		String prepaidSaleQry1 = "SELECT COUNT(*) AS '#Prepaid Sales Transaction' FROM (SELECT DISTINCT p.transactionnumber FROM postransactions p,postransactionsitemdetails i   WHERE ((p.ExchangeTransaction IS NULL AND p.transactiontype=1) )  AND p.transactionnumber = i.transactionnumber   AND i.itemId IN (SELECT itemid FROM item WHERE typeid = '4') AND IF(FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H') >= 4,DATE BETWEEN UNIX_TIMESTAMP(CURDATE())+3600*4 AND UNIX_TIMESTAMP(CURDATE())+3600*28,DATE BETWEEN UNIX_TIMESTAMP(CURDATE())-(3600*(20+FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H'))) AND UNIX_TIMESTAMP(CURDATE())+3600*4) GROUP BY p.transactionnumber)  X ";
		prepaidSalesList1 = tb.executeQuery(prepaidSaleQry1);
		int size1 = prepaidSalesList1.size();
		String []tempArr1=null;
		for(int i=0;i<size1;i++)
		{
			tempArr1=(String[])prepaidSalesList1.get(i);
			prepaidSalescount1 = tempArr1[0];
		}
		prepaidSalesList = null;
		prepaidSalesQry = "SELECT '#Prepaid Transactions', COUNT(*) FROM prepaidtransaction";
		prepaidSalesList = tb.executeQuery(prepaidSalesQry);
		String prepaidSalescount2 = "";
		if(prepaidSalesList!=null){
			int size = prepaidSalesList.size();
			String []tempArr=null;
			for(int i=0;i<size;i++)
			{
				tempArr=(String[])prepaidSalesList.get(i);
				prepaidSalescount2 = tempArr[1];
				counter += Integer.parseInt(prepaidSalescount2);
				prepaidSalescount=String.valueOf(counter);
				if(print){
					addRow(tempArr[0],String.valueOf(counter), "", "", "");
					if(PosPrinterPort!=null && PosPrinterPort.equals("USB")){

						finalString.append(miscInst.getPrintRPAD("#of Prepaid Transactions", 24));
						finalString.append(miscInst.getPrintRPAD(String.valueOf(counter),24));
						finalString.append("\r\n");
					}else
					{
						finalString.append(miscInst.getPrintRPAD("#of Prepaid Transactions", 24));
						finalString.append(miscInst.getPrintRPAD(String.valueOf(counter),24));
						finalString.append("\r\n");
					}
				}
			}
		}
		getLogger().info("Exiting :: JFrameSalesnAdjustmentReport.setDataList() : calling getNumberOfPrepaidTransactions ");
	}
	
	public void getPrepaidTransactionItemDetails(StringBuffer finalString) {
		String prepaidSalesQry = null;
		ArrayList prepaidSalesList=new ArrayList();
		ArrayList prepaidSalesList1=new ArrayList();
		TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
		String prepaidSalescount1 = "";
		int counter =0 ;
		String prepaidSaleQry1 = "SELECT '#of Items Sold',IFNULL(SUM(p.quantity),0) FROM postransactionsitemdetails p,postransactions t  WHERE p.transactionNumber = t .transactionnumber  AND t.transactiontype IN(1) AND p.ItemId IN (SELECT itemId FROM item WHERE typeId = '4')  AND IF(FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H') >= 4,DATE BETWEEN UNIX_TIMESTAMP(CURDATE())+3600*4 AND UNIX_TIMESTAMP(CURDATE())+3600*28,DATE BETWEEN UNIX_TIMESTAMP(CURDATE())-(3600*(20+FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H')))  AND UNIX_TIMESTAMP(CURDATE())+3600*4)";
		prepaidSalesList1 = tb.executeQuery(prepaidSaleQry1);
		int size1 = prepaidSalesList1.size();
		String []tempArr1=null;
		for(int i=0;i<size1;i++)
		{
			tempArr1=(String[])prepaidSalesList1.get(i);
			prepaidSalescount1 = tempArr1[1];
			counter = Integer.parseInt(prepaidSalescount1);
		}
	
		ArrayList datalist=null;
		String refundItemsQry=null;
		
		refundItemsQry = "SELECT '#of Prepaid Items', IFNULL(SUM(p.quantity),0) FROM prepaidtransactiondetails p,prepaidtransaction t  WHERE p.prepaidTransNumber = t .prepaidTransNumber AND p.itemId NOT IN (SELECT itemID FROM item WHERE typeId = 4) AND IF(FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H') >= 4, DATE BETWEEN UNIX_TIMESTAMP(CURDATE())+3600*4 AND UNIX_TIMESTAMP(CURDATE())+3600*28, DATE BETWEEN UNIX_TIMESTAMP(CURDATE())-(3600*(20+FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H'))) AND UNIX_TIMESTAMP(CURDATE())+3600*4)";
			
		datalist=tb.executeQuery(refundItemsQry);
		
		if(datalist!=null){
			int size=datalist.size();
			String []tempArr=null;
			for(int i=0;i<size;i++)
			{
				tempArr=(String[])datalist.get(i);
				counter += Integer.parseInt(tempArr[1]);
				addRow(tempArr[0],String.valueOf(counter), "", "", "");
				
				if(PosPrinterPort!=null && PosPrinterPort.equals("USB")){

					finalString.append(miscInst.getPrintRPAD("#of Prepaid Items", 24));
					finalString.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(String.valueOf(counter))), 24));
					finalString.append("\r\n");
				}else
				{
					finalString.append(miscInst.getPrintRPAD("#of Prepaid Items", 24));
					finalString.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(String.valueOf(counter))), 24));
					finalString.append("\r\n");

				}
			}
		}
	}
	String dwollaPayment="";
	
	public void getPaymodes(){
		boolean isDwolla = false;
		Store storeObj = new Store();
		ArrayList list = storeObj.getPcChargeSettings();
		String ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();
		
		if (ActivePaymentGateway.equals("AUTH.NET") || ActivePaymentGateway.equals("ZIVO") 
				|| ActivePaymentGateway.equals("TSYS") || ActivePaymentGateway.equals("Norse")
				|| ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX)
				|| ActivePaymentGateway.equals(PaymentGatewaySelection.PAX))
		{
			isDwolla = true;
			list = storeObj.getADNPaymentSetting();
		} 
		
		if(list!=null){
			Iterator it = list.iterator();
			while (it.hasNext()){
				String[] data = (String[]) it.next();
				creditCardPayment = data[0];
				debitCardPayment = data[1];
				giftCardPayment = data[2];
				checkPayment = data[3];
				if (isDwolla) {
					dwollaPayment = data[4];
				}
				storeCredit = data[5];
			}
		}
	}

	String creditCardPayment="";
	String debitCardPayment = "";
	String giftCardPayment="";
	String checkPayment="";
	String storeCredit="";
	
}
