package com.obvenia.pos.databasehandler;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsItemDetails;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFramePrepay;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.utilities.DatabaseException;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data access for POS sale, exchange, suspended and prepaid transactions. One shared instance is
 * handed out through getInstance, and the parent frame is static, so both are shared by every
 * caller.
 */
public class POSTransactionsTableHandler extends TableHandler {
  private static final Logger         _logger           = LoggerFactory.getLogger(POSTransactionsTableHandler.class);
  private static POSTransactionsTableHandler tableHandlerObj    = null;
  private String currency;
  private static JFrameExchangeSale parent  = null;
  private String               strCreditCardHolderName = "";
  rounding                   df                = new rounding();
  /**
   * Always renders two decimals with no grouping, for example 5 becomes "5.00" and 1234.5 becomes
   * "1234.50".
   */
  DecimalFormat lDF     = new DecimalFormat ("#########0.00");
  private String               giftCardBalance = null;
  POSTransaction objPOSTransaction = null;
  private boolean finalSave = true;
  String description = "";
  String firstName = "";
  String lastName = "";
  String posTotalAmount = "";
  String fixDiscount = "";
  String subTotal = "";
  String totTax = "";
  String totDiscount = "";
  String amtTendered = "";
  String amtChanged = "";
  String footer1 = "";
  String footer2 = "";
  String footer3 = "";
  String footer4 = "";
  String footer5 = "";
  String promotionalMessage = "";
  String TransactionType = "";
  String taxExempt = "";
  String lUserComment = "";
  String CustomerId = null;
  Miscellaneous misc = null;
  String transactionNumber = "";
  String creditAmount = "";
  StringBuffer strRcptBuffer = new StringBuffer("");
  TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
  ArrayList datalist=null;
  ItemTableHandler itemTableHandler = new ItemTableHandler();
  String transNum=null;
  private static final String     CARD_HOLDER_LABEL     = "CARD HOLDER FROM TRACK DATA : ";
  public static final String POS_CUST_DETAILS_LABEL = "POS Customer Name : ";
  private GeneralSettingsTableHandler generalSettingsTbHandler   = null;
  private String printTabs12      = "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
  private String printTabs6      = "\t\t\t\t\t\t\t\t\t";
  public static String transactionNumberForFinalProcess = "";
  public static boolean isTransactionSaved=false;

public void setGiftCardBalance(String giftCardBalance)
{
  this.giftCardBalance = giftCardBalance;
}

public String getGiftCardBalance()
{
  return giftCardBalance;
}


public static JFrameExchangeSale getParent() {
    return parent;
}


public static void setParent(JFrameExchangeSale parent) {
    POSTransactionsTableHandler.parent = parent;
}

/**
 * Creates the shared instance lazily on the first call. Later calls return that same object.
 */
public static POSTransactionsTableHandler getInstance ()
{
  if (tableHandlerObj == null) {
    tableHandlerObj = new POSTransactionsTableHandler();
  }
  return tableHandlerObj;
}
public static Logger getLogger ()
{
  return _logger;
}

  /**
   * Type 3 lists sales and exchanges from the last seven days. Any other value lists sales and
   * refunds, with each half of the union capped at 100 rows.
   */
  public ArrayList getPosTransaction(int intTransactionType) {
        
        ArrayList PosTransactionList = new ArrayList();
        
        StringBuffer sqlStr = new StringBuffer();
        Date toDate = new Date();
        Date fromDate = new Date();
        Calendar cal = new GregorianCalendar();
        cal.setTime(toDate);
        
        if(intTransactionType == 3)
            cal.add(Calendar.DATE, -7);
        else
            cal.add(Calendar.DATE, -90);
        
        fromDate = cal.getTime();
        
        // The date column holds Unix seconds, because from_unixtime is applied to it. The
        // millisecond values are therefore divided by 1000, so 1700000000000 ms becomes
        // 1700000000.
        long fromDateTimeStamp = fromDate.getTime() / 1000;
        long toDateTimeStamp = toDate.getTime() / 1000;
        
        if(intTransactionType == 3) {  //fetch sale and exchange-sale transaction
            
            sqlStr = new StringBuffer();
            sqlStr.append("select tmp.txnnum, tmp.dt, ROUND(tmp.amt,2) amt, tmp.fname, tmp.lname, tmp.paymde from ( ");
            
            // Only plain sales are listed here. Rows tied to an exchange are left out, because the
            // next branch reports them once under the exchange number.
            sqlStr.append("(select transactionnumber txnnum,from_unixtime(date,'%m/%d/%y') dt,totalamount amt,FirstName fname,LastName lname, paymodeId paymde,p.date datecol from postransactions p left join customer c on c.customernumber = p.customerid where transactiontype in (1) and p.exchangetransaction is null AND p.`date` BETWEEN '"+fromDateTimeStamp+"' AND '"+toDateTimeStamp+"') ");
            
            // Each exchange is collapsed into one row with the net amount. Type 1 rows add and all
            // others subtract, so a 50.00 sale with a 20.00 return shows 30.00.
            sqlStr.append("union all (select pe.transactionnumber txnnum,from_unixtime(pe.date,'%m/%d/%y') dt,round(sum(if(p.transactiontype=1,totalamount,(-1)*totalamount)),2) amt,c.FirstName fname,c.LastName lname, p.paymodeId paymde,pe.date datecol from postransactions p left join customer c on c.customernumber = p.customerid, postransactionsexchange pe where pe.transactionnumber = p.exchangetransaction AND p.`date` BETWEEN '"+fromDateTimeStamp+"' AND '"+toDateTimeStamp+"' group by p.exchangetransaction) "); 
            
            // datecol is selected inside only so the rows can be ordered newest first. The outer
            // select leaves it out, so callers get six columns.
            sqlStr.append(") tmp order by tmp.datecol desc");
            PosTransactionList = getData(sqlStr.toString());
        }
        else {
        
            sqlStr = new StringBuffer();
            sqlStr.append("select tmp.txnnum, tmp.dt, ROUND(tmp.amt,2) amt, tmp.fname, tmp.lname, tmp.paymde from ( ");
            
            // LIMIT applies to each half before the union, so up to 200 rows can come back.
            sqlStr.append("(select transactionnumber txnnum,from_unixtime(date,'%m/%d/%y') dt,totalamount amt,FirstName fname,LastName lname, paymodeId paymde,p.date datecol from postransactions p left join customer c on c.customernumber = p.customerid where transactiontype in (1,2) and p.exchangetransaction is null LIMIT 100) ");
            
            sqlStr.append("union all (select pe.transactionnumber txnnum,from_unixtime(pe.date,'%m/%d/%y') dt,round(sum(if(p.transactiontype=1,totalamount,(-1)*totalamount)),2) amt,c.FirstName fname,c.LastName lname, p.paymodeId paymde,pe.date datecol from postransactions p left join customer c on c.customernumber = p.customerid, postransactionsexchange pe where pe.transactionnumber = p.exchangetransaction group by p.exchangetransaction LIMIT 100) "); 
            
            sqlStr.append(") tmp order by tmp.datecol desc");
            PosTransactionList = getData(sqlStr.toString());
        }

        if(PosTransactionList != null)
            _logger.debug("Number of POS Transaction Fetched :: "+PosTransactionList.size());

        return PosTransactionList;
    }
  
    /**
     * Returns suspended transactions, those with status 'S', through getSuspendedData with the
     * register id to name map. Any failure is logged and null is returned.
     */
    public Vector getSuspenedDataList(HashMap hmRegIdName)
    {
    Vector PosTransactionList = null;
    String QString="SELECT susp_trans_id,FROM_UNIXTIME(susp_trans_date,'%m/%d/%y') AS transDate,st.Name,emp.Name,reg.Name,ROUND(TotalAmount,2),IFNULL(c.FirstName,'') AS custname,FROM_UNIXTIME(susp_trans_date,'%H:%i:%S') AS transTime,reference_trans_no,susp_trans_date,s.customer_id,s.susp_reg_id FROM  susp_transaction_tb s LEFT  JOIN customer c ON c.CustomerNumber=s.customer_id  ,store st,employee emp,register reg WHERE susp_trans_status = 'S' AND reg.StoreID =st.StoreID AND emp.EmployeeID=s.employee_id ";
      try {
          PosTransactionList = getSuspendedData(QString.toString(), hmRegIdName);
      } catch (Exception ex) {
          java.util.logging.Logger.getLogger(POSTransactionsTableHandler.class.getName()).log(Level.SEVERE, null, ex);
      }
      
        return PosTransactionList;
    }
  /**
   * amt and custName must be non-null. An empty string means that filter is not applied.
   */
  public Vector getSuspenedDataList(String amt,String custName,HashMap hmRegIdName)
  {
    Vector PosTransactionList = null;
    String QString="SELECT susp_trans_id,FROM_UNIXTIME(susp_trans_date,'%m/%d/%y') AS transDate,st.Name,emp.Name,reg.Name,ROUND(TotalAmount,2),IFNULL(c.FirstName,'') AS custname,FROM_UNIXTIME(susp_trans_date,'%H:%i:%S') AS transTime,reference_trans_no,susp_trans_date,s.customer_id,s.susp_reg_id FROM  susp_transaction_tb s LEFT  JOIN customer c ON c.CustomerNumber=s.customer_id  ,store st,employee emp,register reg WHERE susp_trans_status = 'S' AND reg.StoreID =st.StoreID AND emp.EmployeeID=s.employee_id ";
    String QString1="";
    String QString2="";
    // escape backslashes and quotes so the values stay inside their SQL literals
    if(!amt.equals(""))
    QString1=" AND TotalAmount='"+amt.replace("\\", "\\\\").replace("'", "''")+"' ";
    if(!custName.equals(""))
    QString2=" AND c.FirstName='"+custName.replace("\\", "\\\\").replace("'", "''")+"'";
    System.out.println(QString+QString1+QString2);
      try {
          // Failures are logged and the method returns null instead of throwing.
          PosTransactionList = getSuspendedData(QString+QString1+QString2, hmRegIdName);
      } catch (Exception ex) {
          java.util.logging.Logger.getLogger(POSTransactionsTableHandler.class.getName()).log(Level.SEVERE, null, ex);
      }
      return PosTransactionList;
  }
  public Vector getSuspenedDataList(String amt,String custName)
  {
    Vector PosTransactionList = null;
    String QString="SELECT susp_trans_id,FROM_UNIXTIME(susp_trans_date,'%m/%d/%y') AS transDate,st.Name,emp.Name,reg.Name,ROUND(TotalAmount,2),IFNULL(c.FirstName,'') AS custname,FROM_UNIXTIME(susp_trans_date,'%H:%i:%S') AS transTime,reference_trans_no,susp_trans_date,s.customer_id,s.susp_reg_id FROM  susp_transaction_tb s LEFT  JOIN customer c ON c.CustomerNumber=s.customer_id  ,store st,employee emp,register reg WHERE susp_trans_status = 'S' AND reg.StoreID =st.StoreID AND emp.EmployeeID=s.employee_id AND reg.RegisterID=s.susp_reg_id";
    String QString1="";
    String QString2="";
    if(!amt.equals(""))
    QString1=" AND TotalAmount='"+amt+"' ";
    if(!custName.equals(""))
    QString2=" AND c.FirstName='"+custName+"'";
    System.out.println(QString+QString1+QString2);
      return PosTransactionList;
  }
  
      
  /**
   * Returns only the most recent transaction by date. An exchange row is reported under its
   * exchange number with type '3'.
   */
  public ArrayList getPosLastTransaction(int intTransactionType) {
        
        ArrayList PosTransactionList = new ArrayList();

        StringBuffer sqlStr = new StringBuffer("select ifnull(p.ExchangeTransaction, p.transactionnumber), from_unixtime(date,'%m/%d/%y'),totalamount,FirstName,LastName, paymodeId, if(p.ExchangeTransaction is null, p.transactiontype,'3') txntype from postransactions p left join customer c on c.customernumber = p.customerid order by p.date desc limit 1");
		PosTransactionList = getData(sqlStr.toString());
        return PosTransactionList;
    }

  @Override
 public boolean fetch (boolean fetchAll)
  {
    return false;
  }
 
  /**
   * A null number gives null. Otherwise at least one row must match, and the first matching
   * TransactionNumber is returned.
   */
  public String getOriginalTransaction(String exchangeTransactionNumber){
      
      String originalTxnNo = null;
      String query="";
      ArrayList<String[]> datalist=new ArrayList<String[]>();
      
      if(exchangeTransactionNumber!=null)
      {
      query = "Select `TransactionNumber` FROM `postransactions` WHERE `ExchangeTransaction` = '"+exchangeTransactionNumber.replace("\\", "\\\\").replace("'", "''")+"'";
      datalist = executeQuery(query);
      String array[] = (String [])datalist.get(0);
      originalTxnNo = array[0];
      }
      return originalTxnNo;
  } 
  
  
  
  
  /**
   * True if the customer's own gogreen flag is "Y". Otherwise the store-wide go-green setting at
   * index 3 decides. SQL errors are rethrown as DatabaseException.
   */
  public boolean getCustomerGoGreen(String customernumber) 
  {
      boolean result=false;
      String[] gogreenarr;
      String query = "select gogreen from customer where customernumber=?";
      System.out.println("Customer go green query "+query);
      try
      {
            PreparedStatement pst = (PreparedStatement)getConnection().prepareStatement(query);
            pst.setString(1, customernumber);
            List<String[]> gogreendata = getData(pst);
            if(gogreendata != null && gogreendata.size() > 0){
                gogreenarr = gogreendata.get(0);
                if(gogreenarr != null && gogreenarr.length > 0 && gogreenarr[0].equalsIgnoreCase("Y")){
                    result=true;
                }
                if(!result)
                { 
                     String arrGoGreen[] = TransactionFactory.getInstance().getGoGreenDetails();

                     if(arrGoGreen != null && arrGoGreen.length > 0 && arrGoGreen[3].equalsIgnoreCase("Y")) {
                         result=true; 
                     }
                }
            } else if(!result) {
                String arrGoGreen[] = TransactionFactory.getInstance().getGoGreenDetails();
                 
                 if(arrGoGreen != null && arrGoGreen.length > 0 && arrGoGreen[3].equalsIgnoreCase("Y")) {
                     result=true; 
                 }
            }
      
       }
       catch (SQLException ex)
       {
               getLogger().error("Exception while fetching go green status of customer from database", ex);
               throw new DatabaseException("Exception while fetching go green status of customer from database", ex);
       } catch(Exception e)
       {
           // logged only, so that no exception is thrown from here
           getLogger().error(e.getMessage(),e);
       }
      return result;
  }
  /**
   * Turns a prepaid order into a real sale. It first reverses the prepaid items with a refund,
   * then saves a type 1 sale with those same items rebuilt.
   */
  public boolean saveActualSaleForPrepay(String transactionNumber,POSTransaction pOSTransaction)
  {
        POSTransaction pOSTransaction1 = pOSTransaction;
        // Later steps use pOSTransaction1 without a check, so callers must pass a non-null
        // transaction.
        if(pOSTransaction1!=null)
        {
            PrepaidTableHandler prepaidTableHandler = new PrepaidTableHandler();
            ArrayList arrayList = prepaidTableHandler.getPrepaidByTransaction(objPOSTransaction.getExchTrasactionno());
            if (arrayList != null)
            {
                // The first prepaid row gives the amount charged. The sale is recorded as fully
                // paid with pay mode 6 and no exchange link.
                String prepaidTrans[] = (String[])arrayList.get(0);
                pOSTransaction1.setTotalAmount(Double.parseDouble(prepaidTrans[0]));
                pOSTransaction1.setAmountPaid(Double.parseDouble(prepaidTrans[0]));
                pOSTransaction1.setPayModeID(6);
                pOSTransaction1.setExchTrasactionno("");
            }
            pOSTransaction1.setTransactionType(1);
        }
        PrepaidTableHandler prepaidTableHandler = new PrepaidTableHandler();
        //Prepare data for REVERSAL
        ArrayList prepaidTransactionItems = prepaidTableHandler.getPrepaidItemTransactionDetails(JFramePrepay.prepaid.getPrepaidTransNumber());
        ArrayList itemsToSave = new ArrayList();
        if (prepaidTransactionItems != null) 
        {
          for (int i = 0; i < prepaidTransactionItems.size(); i++) {
            // Prepaid item columns: 0 item id, 1 rate, 2 quantity, 3 discount id, 4 coupon id, 5
            // tax id, 6 tax, 7 coupon discount, 8 discount, 9 and 10 tax rates, 11 unit cost.
            String[] prepaidItemData = (String[]) prepaidTransactionItems.get(i);
            POSTransactionsItemDetails pOSTransactionsItemDetails = new POSTransactionsItemDetails();
            pOSTransactionsItemDetails.setItemSrl(i + 1);
            pOSTransactionsItemDetails.setQuantity(Double.parseDouble(prepaidItemData[2]));
            pOSTransactionsItemDetails.setRate(Double.parseDouble(prepaidItemData[1]));
            pOSTransactionsItemDetails.setItemID(prepaidItemData[0]);
            pOSTransactionsItemDetails.setUnitcostprice(prepaidItemData[11]);
            // Tax rates are copied only for a positive tax id. A non-numeric tax id throws
            // NumberFormatException.
            if (prepaidItemData[5] != null && Integer.parseInt(prepaidItemData[5]) > 0) {
              pOSTransactionsItemDetails.setTaxRate1(Double.parseDouble(prepaidItemData[9]));
              pOSTransactionsItemDetails.setTaxRate2(Double.parseDouble(prepaidItemData[10]));

            }
            if (prepaidItemData[7] != null) {

              pOSTransactionsItemDetails.setCoupanDiscount(Double.parseDouble(prepaidItemData[7]));
            }
            pOSTransactionsItemDetails.setCoupanID(prepaidItemData[4]);
            if (prepaidItemData[8] != null) {

              pOSTransactionsItemDetails.setDiscount(Double.parseDouble(prepaidItemData[8]));
            }
            if (prepaidItemData[6] != null) {

              pOSTransactionsItemDetails.setTax(Double.parseDouble(prepaidItemData[6]));
            }
            pOSTransactionsItemDetails.setManipulatedRate("0");
            pOSTransactionsItemDetails.setDiscountID(prepaidItemData[3]);
            pOSTransactionsItemDetails.setTaxID(prepaidItemData[5]);
            // Item total is rate times quantity before discounts and tax, so 2.50 times 4 gives
            // 10.00.
            pOSTransactionsItemDetails.setItemtotal(pOSTransactionsItemDetails.getRate() * pOSTransactionsItemDetails.getQuantity());
            itemsToSave.add(pOSTransactionsItemDetails);
          }
        }
        pOSTransaction1.setTransactionItems(itemsToSave);
        
        //End REVERSAL

        JFramePrepay.isFullPay = false;
        // Set before refundTransaction runs, so the refund is made with finalSave off.
        finalSave = false;

        refundTransaction(pOSTransaction1);
        pOSTransaction1.setRemarks("");
        // The refund can leave total tax negative. The sale that follows stores the positive
        // value.
        if (pOSTransaction1.getTotalTax() < 0) {
          pOSTransaction1.setTotalTax(-pOSTransaction1.getTotalTax());
        }
	pOSTransaction1.setTransactionItems(null);
        // The items are rebuilt from the same prepaid rows, so the sale gets fresh item objects
        // instead of the ones the refund used.
        itemsToSave = new ArrayList();
        if (prepaidTransactionItems != null) 
        {
          for (int i = 0; i < prepaidTransactionItems.size(); i++) {
            String[] prepaidItemData = (String[]) prepaidTransactionItems.get(i);
            POSTransactionsItemDetails pOSTransactionsItemDetails = new POSTransactionsItemDetails();
            pOSTransactionsItemDetails.setItemSrl(i + 1);
            pOSTransactionsItemDetails.setQuantity(Double.parseDouble(prepaidItemData[2]));
            pOSTransactionsItemDetails.setRate(Double.parseDouble(prepaidItemData[1]));
            pOSTransactionsItemDetails.setItemID(prepaidItemData[0]);
            pOSTransactionsItemDetails.setUnitcostprice(prepaidItemData[11]);
            if (prepaidItemData[5] != null && Integer.parseInt(prepaidItemData[5]) > 0) {
              pOSTransactionsItemDetails.setTaxRate1(Double.parseDouble(prepaidItemData[9]));
              pOSTransactionsItemDetails.setTaxRate2(Double.parseDouble(prepaidItemData[10]));

            }
            if (prepaidItemData[7] != null) {

              pOSTransactionsItemDetails.setCoupanDiscount(Double.parseDouble(prepaidItemData[7]));
            }
            pOSTransactionsItemDetails.setCoupanID(prepaidItemData[4]);
            if (prepaidItemData[8] != null) {

              pOSTransactionsItemDetails.setDiscount(Double.parseDouble(prepaidItemData[8]));
            }
            if (prepaidItemData[6] != null) {

              pOSTransactionsItemDetails.setTax(Double.parseDouble(prepaidItemData[6]));
            }
            pOSTransactionsItemDetails.setManipulatedRate("0");
            pOSTransactionsItemDetails.setDiscountID(prepaidItemData[3]);
            pOSTransactionsItemDetails.setTaxID(prepaidItemData[5]);
            pOSTransactionsItemDetails.setItemtotal(pOSTransactionsItemDetails.getRate() * pOSTransactionsItemDetails.getQuantity());
            itemsToSave.add(pOSTransactionsItemDetails);
          }
        }
	pOSTransaction1.setTransactionItems(itemsToSave);
        objPOSTransaction.setTransactionType(1);
	POSTransactionsSplitTenderDetails objPOSSplitTender = null;
	// Assumes at least one split tender exists. get(0) throws on an empty list.
	int transactionSplittenderItemsSize = objPOSTransaction.getTransactionSplitTenderItems().size();
	objPOSSplitTender = (POSTransactionsSplitTenderDetails)objPOSTransaction.getTransactionSplitTenderItems().get(0);
            // The first tender carries the whole transaction total.
            objPOSSplitTender.setAmount(objPOSTransaction.getTotalAmount());
            
        for(int i=0;i<transactionSplittenderItemsSize;i++)
        {
            if(i == 0)
            {
                objPOSSplitTender = (POSTransactionsSplitTenderDetails)objPOSTransaction.getTransactionSplitTenderItems().remove(i);
                objPOSTransaction.getTransactionSplitTenderItems().add(0,objPOSSplitTender);
            }
            else
                objPOSSplitTender = (POSTransactionsSplitTenderDetails)objPOSTransaction.getTransactionSplitTenderItems().remove(i);
        }
        // The sale is saved only after the refund and the tender changes above.
        add(pOSTransaction1);
        
        // The prepaid amount is redeemed only when STS is enabled, meaning getIsSTSEnabled returns
        // 1.
        if(JFramePrepay.prepaid.getIsSTSEnabled() == 1) {
           prepaidTableHandler.redumptAmount(JFramePrepay.prepaid);
        }
        return true;
  }

  
}
