package com.obvenia.pos.databasehandler;

import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.ui.transactions.JFrameCashSale;
import com.obvenia.pos.ui.transactions.JFrameDwollaRefundTransactions;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;
import com.albezo.image.utilities.StringUtils;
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
 * Reads postransactions and related tables and renders them as receipt text.
 */
public class POSTransactionsTableHandler extends TableHandler {
	
    private static final Logger _logger = LoggerFactory.getLogger(POSTransactionsTableHandler.class);
    
	private String currency;
	private static JFrameExchangeSale parent;
    rounding df = new rounding(); 
    private GeneralSettingsTableHandler generalSettingsTbHandler = null;
    
    /**
     * Builds the 48-column customer-copy receipt text for transaction transid from the POS tables.
     * pIsRePrint adds the RE-PRINT banner and skips the credit-total lines that read static sale
     * state. As side effects, it clears JFrameExchangeSale.isSerialPrintingChecked and sets
     * JFrameDwollaRefundTransactions.transNumber.
     */
    public String getReceiptString(String transid, String referenceDocumentNumber,double taxExemptCpy,boolean pIsRePrint) {
        
    	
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
        String footer3 ="";
        String footer4 = "";
        String footer5 = "";
        String promotionalMessage = "";
        String TransactionType = "";
        String taxExempt = "";
        String lUserComment = "";
        String CustomerId = null;
        Miscellaneous misc = null;
        String transactionNumber= "";
        String creditAmount="";
        misc = Miscellaneous.getInstance();
        boolean gift = false ;
        // Two decimals and no grouping; for example, 1234.5 prints as 1234.50.
        DecimalFormat lDF = new DecimalFormat("#########0.00");
        StringBuffer strRcptBuffer = new StringBuffer("");
        ItemTableHandler itemTableHandler = new ItemTableHandler();
        double totalItemSold = 0.0;
        generalSettingsTbHandler = new GeneralSettingsTableHandler();
        currency = generalSettingsTbHandler.fetchCurrency();
       if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("\t\tTraining Mode");
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("------------------------------------------------");
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("\r\n");
        }
        if(pIsRePrint){
            strRcptBuffer.append("                 *** RE-PRINT ***                 ");
            strRcptBuffer.append("\r\n");
        }
        strRcptBuffer.append("                 CUSTOMER COPY                 ");
        strRcptBuffer.append("\r\n");

        ArrayList<String[]> datalist = null;
        TableHandler tb = TableHandler.getInstance(JNDI_CENTRAL,"PosTables");
        // transid is escaped once here and spliced into every query below. The helpers called with
        // transid still receive the unescaped value.
        String transidLiteral = quoteLiteral(transid);
     try{
      ArrayList<String> listCustomerName = TransactionFactory.getInstance().ptintCustomerName(transid,1);
      // A non-empty list is read as first name, then last name. A one-element list throws here and
      // is caught, leaving firstName set and lastName empty.
      if(listCustomerName != null && listCustomerName.size() > 0){
       firstName = listCustomerName.get(0).toString();
       lastName = listCustomerName.get(1).toString();
      }
     }catch(Exception e){
      _logger.error(e.getMessage(),e);
     }
        /*
         * Printing Store Header
         */
        datalist = tb.executeQuery("SELECT headerline1,headerline2,headerline3,headerline4,headerline5,footerline1,footerline2,footerline3,footerline4 ,footerline5,PromotionalMessage FROM store");
        if (datalist != null && !datalist.isEmpty()) {
            int size = datalist.size();
            String[] tempArr = null;
            // Header lines are printed for every store row, while the footer and promotional
            // fields keep only the last row's values.
            for (int i = 0; i < size; i++) {
                tempArr = datalist.get(i);


                // The pad width of 22 plus half the text length puts the middle of the text near
                // column 22; for example, a 10-character line is padded to 27.
                if (tempArr[0] != null && tempArr[0].length() > 0) {
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[0], 22 + tempArr[0].length() / 2));
                    strRcptBuffer.append("\r\n");
                }
                if (tempArr[1] != null && tempArr[1].length() > 0) {
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[1], 22 + tempArr[1].length() / 2));
                    strRcptBuffer.append("\r\n");
                }
                if (tempArr[2] != null && tempArr[2].length() > 0) {
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 22 + tempArr[2].length() / 2));
                    strRcptBuffer.append("\r\n");
                }
                if (tempArr[3] != null && tempArr[3].length() > 0) {
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[3], 22 + tempArr[3].length() / 2));
                    strRcptBuffer.append("\r\n");
                }
                if (tempArr[4] != null && tempArr[4].length() > 0) {
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[4], 22 + tempArr[4].length() / 2));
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
		// Only a null result selects the second query. An empty list still uses the query that
		// joins employee and prints the employee name.
		ArrayList empList = tb.executeQuery("SELECT u.EmployeeID FROM employee u WHERE u.EmployeeID=(SELECT EmployeeID FROM postransactions WHERE TransactionNumber='" + transidLiteral + "')");
		if (empList != null) {
            // Columns: 0 register, 1 employee, 2 transaction number, 3 store, 4 date as
            // mm/dd/yyyy, 5 amount paid (only for paymode ids 1, 4, 6, 8, 9, else 0), 6 tax, 7
            // discount, 8 total, 9 paymode description, 10 fixed discount, 11 total minus fixed
            // discount plus tax, 12 type, 13 tax-exempt flag, 14 comments, 15 change, 16 paymode
            // id. Change is paid minus total for type 1 and paid plus total otherwise; for
            // example, 20.00 paid on 17.50 gives 2.50.
            datalist = tb.executeQuery(
                    "select r.name,u.name,transactionnumber,s.name,from_unixtime(date,'"
                    + "%m/%d/%Y') date, "
                    + "round(if(p.paymodeid in (1,4,6,8,9),p.amountpaid,0),2) AmtPaid,"
                    + " round(p.totaltax,2) tax, round(p.totaldiscount,2) discount, "
                    + "round(p.totalamount,2) totalAmt, m.description,round(p.DiscountAmount,2),"
                    + "round((p.totalamount -p.DiscountAmount + p.totaltax),2),transactiontype,p.TaxExempt,p.Comments,"
                    + " if(p.transactiontype=1,round(if(p.paymodeid in (1,4,6,8,9),p.amountpaid,0)-p.totalamount,2),round(if(p.paymodeid in (1,4,6,8,9),p.amountpaid,0)+p.totalamount,2)) changeAmt,"
                    + "p.paymodeid paymode from postransactions p,register r,"
                    + "paymode m,store s,employee u,pos ps where p.paymodeid=m.paymodeid and "
                    + "r.storeid = s.storeID and p.EmployeeID = u.employeeID and "
                    + "p.transactionnumber = '" + transidLiteral + "'");
                } else {
                    datalist = tb.executeQuery(
                    "select r.name,'',transactionnumber,s.name,from_unixtime(date,'"
                    + "%m/%d/%Y') date, "
                    + "round(if(p.paymodeid in (1,4,6,8,9),p.amountpaid,0),2) AmtPaid,"
                    + " round(p.totaltax,2) tax, round(p.totaldiscount,2) discount, "
                    + "round(p.totalamount,2) totalAmt, m.description,round(p.DiscountAmount,2),"
                    + "round((p.totalamount -p.DiscountAmount + p.totaltax),2),transactiontype,p.TaxExempt,p.Comments,"
                    + " if(p.transactiontype=1,round(if(p.paymodeid in (1,4,6,8,9),p.amountpaid,0)-p.totalamount,2),round(if(p.paymodeid in (1,4,6,8,9),p.amountpaid,0)+p.totalamount,2)) changeAmt,"
                    + "p.paymodeid paymode from postransactions p,register r,"
                    + "paymode m,store s,employee u,pos ps where p.paymodeid=m.paymodeid and "
                    + "r.storeid = s.storeID and "
                    + "p.transactionnumber = '" + transidLiteral + "'");
                }
      if (datalist != null && !datalist.isEmpty()) {
          int size = datalist.size();
          String[] tempArr = null;
          // The printed time is when the receipt is built, not when the transaction happened, so a
          // reprint shows the reprint time.
          Date date = new Date();
          DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.SHORT);
          String time = dfmt.format(date);
          // With several rows, the header block repeats and every field below keeps the last row's
          // value.
          for (int i = 0; i < size; i++) {
              tempArr = datalist.get(i);
              // Type 2 is a refund, and 1 or 9 is a sale; other types get no receipt title.
              if (tempArr[12].equals("2")) {
                  strRcptBuffer.append("\r\n");
                  strRcptBuffer.append(misc.getPrintRPAD("", 18));
                  strRcptBuffer.append(misc.getPrintRPAD("REFUND RECEIPT \r\n", 15));
                  strRcptBuffer.append("\r\n");
                  strRcptBuffer.append("\r\n");
              } else if (tempArr[12].equalsIgnoreCase("1") || tempArr[12].equalsIgnoreCase("9")) {
                  strRcptBuffer.append("\r\n");
                  strRcptBuffer.append(misc.getPrintRPAD("", 18));
                  strRcptBuffer.append(misc.getPrintRPAD("SALE RECEIPT \r\n", 15));
                  strRcptBuffer.append("\r\n");
                  strRcptBuffer.append("\r\n");
              }
              strRcptBuffer.append("Store : " + tempArr[3]);
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("Transaction Number : " + tempArr[2]);
                transactionNumber = tempArr[2];
                // Publishes the transaction number in a static field of
                // JFrameDwollaRefundTransactions.
                JFrameDwollaRefundTransactions.transNumber=tempArr[2];
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("Emp : "+tempArr[1]);
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("Pos : "+tempArr[0]);
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("Transaction Date: "+tempArr[4]);
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("Time: " + time);
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("\r\n");
                posTotalAmount = tempArr[8];
                fixDiscount = tempArr[10];
                subTotal = tempArr[11];
                totTax = tempArr[6];
                totDiscount = tempArr[7];
                amtTendered = tempArr[5];
                TransactionType = tempArr[12];
                taxExempt = tempArr[13];
                lUserComment = tempArr[14];
                // Blank change becomes "0" so the later parseDouble calls do not fail.
                amtChanged = tempArr[15] != null && tempArr[15].trim().length() > 0 ? tempArr[15].trim() : "0";
                payModeID = tempArr[16];
          }
      }

        if (!firstName.isEmpty() || !lastName.isEmpty()) {
            strRcptBuffer.append("POS Customer Name : ");
            strRcptBuffer.append(firstName + " " + lastName);
            strRcptBuffer.append("\r\n");
        }


        strRcptBuffer.append("\r\n");
        double itemsubTotal = 0.0;
        double totalDiscount=0.0;
            // Columns: 0 UPC, 1 name, 2 quantity, 3 rate, 4 quantity times rate, 5 discount
            // description (defaults to 'Discount Amount'), 6 discount, 7 coupon description, 8
            // coupon amount, 9 color, 10 size, 11 item id. Missing discount and coupon amounts
            // come back as 0.00.
            datalist = tb.executeQuery("SELECT i.upc,name,quantity,round(p.rate,2),round((quantity*p.rate),2),ifnull(d.description,'Discount Amount'),round(ifnull(discount,0.00),2),ifnull(c.description,'')," +
           		"round(ifnull(p.coupanamt,0.00),2),co.description,sz.description,i.itemid " +
           		"FROM postransactionsitemdetails p inner join item i on p.itemid=i.itemid left join  discount d on p.discountid = d.discountid " +
           		"left join  coupon c on p.coupanid = c.couponid left outer join color co on i.colorid=co.colorid left outer join size sz on i.sizeid=sz.sizeid " +
           		"where  p.transactionnumber = '"+transidLiteral+"'");
           // Counts how often each UPC has appeared, so the nth line of the same UPC asks for
           // serial index n-1: the first gets 0, the second gets 1.
           Map<String ,Integer> m = new HashMap<>();
           List<Map<String,String>> feeItemsList = new ArrayList<>();
            if (datalist != null) {
                strRcptBuffer.append(misc.getPrintRPAD("Product/UPC", 20));
                strRcptBuffer.append(misc.getPrintLPAD("Qty", 4));
                strRcptBuffer.append(misc.getPrintLPAD("Price("+currency+")", 10));
                strRcptBuffer.append(misc.getPrintLPAD("Total", 8));
                strRcptBuffer.append("\r\n");
                // When this static flag is false, the Serial Number heading is printed and each
                // item line is followed by its serial number.
                if(!JFrameExchangeSale.isSerialPrintingChecked){
                	strRcptBuffer.append("Serial Number ");
                	strRcptBuffer.append("\r\n");
                }
                strRcptBuffer.append("------------------------------------------------");
                strRcptBuffer.append("\r\n");


            if (!datalist.isEmpty()) {
                int size = datalist.size();
                String[] tempArr = null;
                int feeCount = 0;
                for (int i = 0; i < size; i++) {
                    HashMap<String,String> feeItemDetails = new HashMap<>();
                    tempArr = datalist.get(i);
                    // For points awards the discount text is reparsed. When the award is the
                    // coupon, its amount is folded into column 6 so one line shows both; for
                    // example, 2.00 plus 1.50 gives "3.5".
                    if(tempArr[5]!=null && tempArr[5].contains("_PTS_Award")){
                	    Double totalDisc = Double.parseDouble(tempArr[6]);
                	    tempArr[6]= totalDisc.toString();
                	   }else if(tempArr[7]!=null && tempArr[7].contains("_PTS_Award")){
                	    Double totalDisc = Double.parseDouble(tempArr[6])+Double.parseDouble(tempArr[8]);
                	    tempArr[6]= totalDisc.toString();
                	   }
                    if(!tempArr[11].contains("REBATE")){
                  	  if(tempArr[0].equalsIgnoreCase("FEEID")){
                      	  // Each FEEID row takes the next LogicalName from this query, matched
                      	  // only by position through feeCount. Both queries must return fee rows
                      	  // in the same order. More FEEID rows than fee names throws
                      	  // IndexOutOfBoundsException out of this method.
                      	  ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='" + transidLiteral + "'");
                  	  		if(feeList != null && feeList.size()>0){
                  	  			String[] feeArr = (String[]) feeList.get(feeCount);
                  	  			tempArr[0] = feeArr[0];
                  	  			feeCount++;
                  	  		}
                    	}
                    	// Rows for which isSurchargeFee is true are not printed. They are also
                    	// left out of the subtotal, the discount total and the serial lookups.
                    	boolean isSurchargeItem  = isSurchargeFee(tempArr);
                        if(!isSurchargeItem){
                        	strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 42));
                            strRcptBuffer.append("\r\n");
                            String color = tempArr[9] != null && tempArr[9].trim().length() != 0 ? tempArr[9] : "";
                            String isize = tempArr[10] != null && tempArr[10].trim().length() != 0 ? tempArr[10] : "";
                            isize = isize + "-"+ color;
                            strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 12));
                            // Refund lines show quantity and unit price negated. A zero price is
                            // left unsigned, and these lines are not added to totalItemSold.
                            if(TransactionType.equals("2") && !(tempArr[0].contains("REBATE"))){
                                strRcptBuffer.append(misc.getPrintLPAD("-" + tempArr[2], 16));
                                double price = Double.parseDouble(tempArr[3]);
                                if(price==0) strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[3])),10));
                                else strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble("-" + tempArr[3])),10));
                                if(tempArr[4].contains("-")){
                                 // This strips the minus from a negative line total, so "-12.50"
                                 // becomes "12.50" and the refund column shows a magnitude.
                                 // Because tempArr[4] is overwritten, the subtotal below also adds
                                 // the positive amount.
                                 tempArr[4] = tempArr[4].split("\\-")[1];
                                }
                                strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[4])),10));
                                _logger.info("Total Item sold is {}",totalItemSold);
                           }else{
                               if(TransactionType.equalsIgnoreCase("2") && tempArr[0].contains("REBATE")){
                                   strRcptBuffer.append(misc.getPrintLPAD("-" + tempArr[2], 16));
                               }else{
                                   strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 16));
                               }
                        	   totalItemSold += Double.valueOf(tempArr[2]);
                        	   _logger.info("Total Item sold is {}",totalItemSold);
                        	   double price = Double.parseDouble(tempArr[3]);
                    		   if(price==0){
                    			price=0;
                           	    strRcptBuffer.append(misc.getPrintLPAD(lDF.format(price),10));
                               // A "-0.00" line total on a zero-price item prints as 0.00.
                               strRcptBuffer.append(tempArr[4].equalsIgnoreCase("-0.00")? (misc.getPrintLPAD(lDF.format(0.00),10)):(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[4])),10)));

                    		}else{
                      	    strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[3])),10));
                       	    strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[4])),10));

                               }
                      }
                      strRcptBuffer.append("\r\n");
                      // isize is "size-color". A leading or trailing dash is trimmed when one part
                      // is empty, so "M-" becomes "M". A lone "-" (both parts empty) is skipped by
                      // the length check.
                      if (isize != null && isize.trim().length()>1) {
                            if(isize.indexOf("-")==0) isize = isize.substring(1);
                            if(isize.lastIndexOf("-") == isize.length() - 1) isize = isize.substring(0, isize.lastIndexOf("-"));
                            strRcptBuffer.append(misc.getPrintRPAD(isize, 42));
                            strRcptBuffer.append("\r\n");
                        }
                      // A discount or coupon line is printed only when both description and amount
                      // are present and the amount text is not exactly "0.00".
                      if (tempArr[5] != null && !tempArr[5].toString().equals("") && tempArr[6] != null && !tempArr[6].toString().equals("") && !tempArr[6].trim().equals("0.00")) {
                            strRcptBuffer.append(misc.getPrintRPAD(tempArr[5], 38));
                            strRcptBuffer.append(misc.getPrintLPAD("(" + lDF.format(Double.parseDouble(tempArr[6])) + ")", 10));
                            strRcptBuffer.append("\r\n");
                        }
                        if (tempArr[7] != null && !tempArr[7].toString().equals("") && tempArr[8] != null && !tempArr[8].toString().equals("") && !tempArr[8].trim().equals("0.00")) {
                            strRcptBuffer.append(misc.getPrintRPAD(tempArr[7], 38));
                            strRcptBuffer.append(misc.getPrintLPAD("(" + lDF.format(Double.parseDouble(tempArr[8])) + ")", 10));
                            strRcptBuffer.append("\r\n");
                        }
                  
                  itemsubTotal += Double.parseDouble(tempArr[4]);
                  // Discount and coupon amounts of every printed line are summed and taken off the
                  // subtotal below.
                  totalDiscount =totalDiscount + Double.parseDouble(tempArr[6]) + Double.parseDouble(tempArr[8]);
                
                  if(!JFrameExchangeSale.isSerialPrintingChecked){
                	  
                	  Integer iVal = m.get(tempArr[0]);
                	  String serialNumber = null;
                  	 if(iVal != null && iVal>=0 ){
                  		 m.put(tempArr[0], iVal+1);
                  		serialNumber = itemTableHandler.isItemSerialPresent(tempArr[0],transid,iVal+1);
                  	 }else{
                  		m.put(tempArr[0], 0);
                  		serialNumber = itemTableHandler.isItemSerialPresent(tempArr[0],transid,0);
                  	 }//end if-else
                  	 
                  	if(serialNumber != null){
                      	strRcptBuffer.append(serialNumber);
                          strRcptBuffer.append("\r\n");
                      	}
                           }//end outer if
                       }//end if item
                    } else if(tempArr[11].contains("REBATE")) {
                	  strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 12));
                	  strRcptBuffer.append("\r\n");
                	  strRcptBuffer.append(misc.getPrintRPAD("Rebate", 12));
                	  strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 16));
                	  strRcptBuffer.append(misc.getPrintLPAD(tempArr[3],10));
                	  strRcptBuffer.append(misc.getPrintLPAD(tempArr[4],10));
                	  strRcptBuffer.append("\r\n");
                	  }else {
                      feeItemDetails.put("UPC",tempArr[0]);
                      feeItemDetails.put("Name",tempArr[1]);
                      feeItemDetails.put("Quantity",tempArr[2]);
                      feeItemDetails.put("Unit Cost",tempArr[3]);
                      feeItemsList.add(feeItemDetails);
                      if(tempArr[0].equalsIgnoreCase("FEEID")){
                    	  ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='" + transidLiteral + "'");
                    	  		if(feeList != null && feeList.size()>0){
                    	  			String[] feeArr = (String[]) feeList.get(feeCount);
                    	  			tempArr[0] = feeArr[0];
                    	  			feeCount++;
                    	  		}
                      }
                  }
              }//end for
            }//end if
            // The serial-printing flag is static and is cleared after each receipt's item block.
            JFrameExchangeSale.isSerialPrintingChecked = false;
          }
        strRcptBuffer.append("------------------------------------------------");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append(misc.getPrintRPAD("Subtotal", 24));

        Double total = 0.0;
        // For example, lines totalling 20.00 with a 2.00 discount and 1.44 tax give a subtotal of
        // 18.00 and a total of 19.44.
        if(totalDiscount > 0){
        	itemsubTotal = itemsubTotal - Math.abs(totalDiscount);
        }
        // Tax is added as an absolute value. With a blank tax total, the total stays 0 and only a
        // tip is added to it.
        if (totTax != null && !totTax.equalsIgnoreCase("") && !totTax.equalsIgnoreCase(" ")) {
         total = total + itemsubTotal + Math.abs(Double.parseDouble(totTax));
        }
        if (taxExempt != null && taxExempt.trim().equalsIgnoreCase("1")) {
         if (TransactionType.equals("2")) {
          strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + rounding.doubleToString(itemsubTotal), 24));
         } else {
          strRcptBuffer.append(misc.getPrintLPAD(currency + rounding.doubleToString(itemsubTotal), 24));
         }
        } else if (TransactionType.equals("2")) {
            // A refund subtotal gets a minus unless the stored total is zero.
            double posTotal = Double.parseDouble(posTotalAmount);

            if(posTotal == 0){
                strRcptBuffer.append(misc.getPrintLPAD(currency+""+ rounding.doubleToString(itemsubTotal),24));
            } else{
                strRcptBuffer.append(misc.getPrintLPAD(currency+"-"+rounding.doubleToString(itemsubTotal),24));
            }
        } else if (posTotalAmount != null && !posTotalAmount.equals("")) {
         strRcptBuffer.append(misc.getPrintLPAD(currency + rounding.doubleToString(itemsubTotal), 24));
        }
        strRcptBuffer.append("\r\n");
        // Tax-exempt transactions show the tax amount under a Tax Exempt label instead of Tax.
        if (taxExempt.trim().equalsIgnoreCase("1")) {
         if (!rounding.doubleToString(getAbsValue(totTax)).equals("0.00")) {
          strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));
          if (TransactionType.equals("2")) {
           strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + rounding.doubleToString(getAbsValue(totTax)), 24));
          } else {
           strRcptBuffer.append(misc.getPrintLPAD(currency + rounding.doubleToString(getAbsValue(totTax)), 24));
          }
          strRcptBuffer.append("\r\n");
         } else {
          strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));
          if (TransactionType.equals("2")) {
           strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + rounding.doubleToString(getAbsValue(totTax)), 24));
          } else {
           strRcptBuffer.append(misc.getPrintLPAD(currency + rounding.doubleToString(getAbsValue(totTax)), 24));
          }
          strRcptBuffer.append("\r\n");
         }
        } else {
            if (totTax != null && StringUtils.isNonEmpty(totTax.trim()) && !totTax.equals("0.00")) {
         strRcptBuffer.append(misc.getPrintRPAD("Tax", 14));
        }
        // Refunds always append the per-tax lines. Sales skip them only when the tax text is empty
        // or exactly "0", so a "0.00" tax still appends them.
        if (TransactionType.equals("2")) {
         if (totTax != null && totTax.contains("-")) {
          String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
          strRcptBuffer.append(taxLine);
         } else {
          String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
          strRcptBuffer.append(taxLine);
         }
        } else {
         if (totTax != null && !totTax.equals("") && !totTax.equals("0")) {
          String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
          strRcptBuffer.append(taxLine);
         }
        }
        strRcptBuffer.append("\r\n");
        }

        if (fixDiscount != null && StringUtils.isNonEmpty(fixDiscount) && !fixDiscount.trim().equals("0.00")) {
            strRcptBuffer.append(misc.getPrintRPAD("Coupon", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(fixDiscount)), 24));
            strRcptBuffer.append("\r\n");
        }
        String tipAmount = getTipAmount(transid);
        if (tipAmount != null && Double.parseDouble(tipAmount) != 0.0) {
            strRcptBuffer.append(misc.getPrintRPAD("Tip", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tipAmount)), 24));
            strRcptBuffer.append("\r\n");
        }
        // The tip goes into the printed total for both sales and refunds, but into posTotalAmount
        // only for sales.
        if (tipAmount != null && !tipAmount.equalsIgnoreCase("")&& !tipAmount.equalsIgnoreCase("")&& Double.parseDouble(tipAmount)!= 0.0) {
             total = total + Double.parseDouble(tipAmount);
            }
        
        // The refund total is built from those positive line totals, so it is a magnitude and the
        // minus is added here. A zero total gets no sign, so it prints "0.00" rather than "-0.00".
        if (TransactionType.equals("2")) {
         strRcptBuffer.append(misc.getPrintRPAD("TOTAL REFUND", 24));
            double pTotal = total;
            if(pTotal==0){
                strRcptBuffer.append(misc.getPrintLPAD(currency+""+lDF.format(pTotal),24));
            }else{
                strRcptBuffer.append(misc.getPrintLPAD(currency+"-"+lDF.format(pTotal),24));
            }
        } else {
         if (tipAmount != null && Double.parseDouble(tipAmount)!= 0.0) {
          posTotalAmount = Double.parseDouble(posTotalAmount) + Double.parseDouble(tipAmount) + "";
         }
         // Skipped on reprints. These values are static state on JFrameExchangeSale, not values
         // read from the stored transaction.
         if (JFrameExchangeSale.edgeEnabled && (!pIsRePrint)) {
          double edgeTotalAmount = Double.parseDouble(posTotalAmount);
          if (!JFrameExchangeSale.isEdgeTender && (!parent.splitTenderBtnClickedFlag)) {
           edgeTotalAmount = JFrameExchangeSale.getEdgeTotalAmountWithoutCoupon();
           strRcptBuffer.append(misc.getPrintRPAD("CREDIT TOTAL ", 24));
           strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(edgeTotalAmount), 24));
           strRcptBuffer.append("\r\n");
          }
         }
         _logger.debug("Sub total is : " + String.valueOf(itemsubTotal));
         _logger.debug("Total is : " + String.valueOf(total));
         if (JFrameExchangeSale.edgeEnabled && (!JFrameExchangeSale.isEdgeTender) && (!pIsRePrint)) {
          strRcptBuffer.append(misc.getPrintRPAD("CASH TOTAL ", 24));
         } else {
          strRcptBuffer.append(misc.getPrintRPAD("TOTAL ", 24));
         }
         strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(total), 24));
        }
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("------------------------------------------------");
        Double surCharge = 0.0;
        if(!feeItemsList.isEmpty()){
           Double unitCost = 0.0;
           Double Quantity = 0.0;
           for(int i=0;i<feeItemsList.size();i++){
            unitCost = Double.parseDouble(feeItemsList.get(i).get("Unit Cost"));
            Quantity = Double.parseDouble(feeItemsList.get(i).get("Quantity"));
            surCharge = surCharge + unitCost*Quantity;
           }
          }
        // The surcharge adds the static JFrameExchangeSale.surcharges rounded to two places and is
        // negated for refunds. Cash Price is the stored total less the surcharge. For example, a
        // sale of 103.00 with a 3.00 surcharge shows 100.00, and the same refund shows -100.00
        // because the negative surcharge is added.
        if (JFrameExchangeSale.isSurchargesEnabled) {
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append(misc.getPrintRPAD(getSurchargeLabel(), 24));
            surCharge = surCharge + Double.parseDouble(rounding.doubleToString(JFrameExchangeSale.surcharges));
            if (TransactionType.equals("2")) {
             surCharge = surCharge * -1;
            }
            strRcptBuffer.append(misc.getPrintLPAD(currency + String.format("%.2f", surCharge), 24));
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append(misc.getPrintRPAD("Cash Price", 24));

            if(surCharge < 0){
                if (TransactionType.equals("2")) {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + "-" +lDF.format(Double.parseDouble(posTotalAmount) + surCharge), 24));
                }else{
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount) + surCharge), 24));
                }
            } else if(surCharge >= 0){
                if (TransactionType.equals("2")) {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + "-" +lDF.format(Double.parseDouble(posTotalAmount) - surCharge), 24));
                }else{
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount) - surCharge), 24));
                }
            }
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("------------------------------------------------");
        }
        strRcptBuffer.append("\r\n");
        
        // The sign of Refund Due follows the computed total, not posTotalAmount. A zero computed
        // total prints the stored amount unsigned.
        if (TransactionType.equals("2")) {
            strRcptBuffer.append(misc.getPrintRPAD("Refund Due", 24));
            if((total).doubleValue() == 0){
                strRcptBuffer.append(misc.getPrintLPAD(currency + ""+lDF.format(Double.parseDouble(posTotalAmount)), 24));
            }
            else{  
                strRcptBuffer.append(misc.getPrintLPAD(currency + "-" +lDF.format(Double.parseDouble(posTotalAmount)), 24));
            }
        } else {
            strRcptBuffer.append(misc.getPrintRPAD("Amount Due", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount)), 24));

        }
        strRcptBuffer.append("\r\n");
         datalist = tb.executeQuery("SELECT pm.description,round(p.amount,2) FROM postransactionssplittenderdetails p,paymode pm where transactionnumber = '" + transidLiteral + "' and pm.paymodeid= p.paymodeid");
         double amtSum = 0.0;
         double amtCoupon = 0.0;
         if (datalist != null ) {
            if (!datalist.isEmpty()) {
                // Tender rows are re-emitted in this fixed order. A description not in the list is
                // dropped from the receipt and from the sums below.
                String[] payMode = new String[]{"Cash", "Coupon", "Check", "Gift", "Debit", "Credit", "Dwolla", "Layaway","Store Credit","EBT"};
                int size = datalist.size();
                String[] tempArr = null;
                ArrayList<String[]> tempList = new ArrayList<>();
                for (int lCnt = 0; lCnt < payMode.length; lCnt++) {
                    for (int i = 0; i < size; i++) {
                        tempArr = datalist.get(i);
                        // Coupon rows match case-insensitively on the row but exactly on the list
                        // entry. amtCoupon keeps the last coupon tender, and its printed amount is
                        // forced negative for refunds. It is later added to savings as an absolute
                        // value.
                        if (tempArr[0].equalsIgnoreCase(payMode[lCnt]) && payMode[lCnt].equals("Coupon")) {
                            amtCoupon = Double.parseDouble(tempArr[1]);
                            if (TransactionType.equals("2")) {
                                if(tempArr[1].startsWith("-")){
                                    tempList.add(new String[]{tempArr[0], tempArr[1]});
                                }else{
                                    tempList.add(new String[]{tempArr[0], "-" + tempArr[1]});
                                }
                            } else {
                                tempList.add(new String[]{tempArr[0], tempArr[1]});
                            }
                        } else if (tempArr[0].equalsIgnoreCase(payMode[lCnt]) && !(payMode[lCnt].equals("Coupon"))){
                            tempList.add(tempArr);
                        }
                    }
                }
                datalist = tempList;
                Double amountToPay = 0.00;
                for(String[] strings : tempList){
                    amountToPay = amountToPay+Double.parseDouble(strings[1]);
                }
                if(amountToPay <0){
                    creditAmount = (-amountToPay)+"";
                }else{
                    creditAmount = amountToPay+"";
                }
                size = datalist.size();
                String[] changedTenderedAmount = new String[tempList.size()];
                double tempTenderedAmt = 0;
                for(int j = 0; j < tempList.size(); j++){
                    changedTenderedAmount[j] = tempList.get(j)[1];
                    tempTenderedAmt += Double.parseDouble(changedTenderedAmount[j]);
                }
                for (int i = 0; i < size; i++) {
                    tempArr = datalist.get(i);
                    // amtSum totals every tender except Cash and Dwolla and is used to adjust the
                    // change below.
                    if (tempArr[0] != null && (!tempArr[0].equals("Cash")) && (!tempArr[0].equals("Dwolla"))) {
                        amtSum += Double.parseDouble(tempArr[1]);
                    }
                    if (tempArr[0] != null) {
                        // Java binds && tighter than ||. So a Cash row always gets an Amount
                        // Tendered line, while a Dwolla row gets one only when the tendered amount
                        // is above zero.
                        if (tempArr[0].equals("Cash") || tempArr[0].equals("Dwolla") && (Double.parseDouble(amtTendered != null && amtTendered.trim().length() > 0 ? amtTendered : "0.00") > 0)) {
                            strRcptBuffer.append(misc.getPrintRPAD("Amount Tendered", 24));
                            String amountTenderedstr = amtTendered != null && amtTendered.trim().length() != 0 ? amtTendered.trim() : "0.0";
                            double amtTendereddouble = Double.parseDouble(amountTenderedstr);
                            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(amtTendered != null && amtTendered.trim().length() > 0 ? amtTendereddouble : "0.00"), 24));
                            strRcptBuffer.append("\r\n");
                        }
                    	 strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
                       strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                       strRcptBuffer.append("\r\n");
                    }
                }
                // For refunds on paymode 2, 3, 5, 6 or 12, the non-cash tenders are added to the
                // change unless the change is zero and amtSum is negative. Other branches only
                // normalise the text; for example, "2.50" becomes "2.5".
                if (TransactionType.equalsIgnoreCase("2")) {
                    if (payModeID.equals("4")) {
                        amtChanged = String.valueOf(Double.parseDouble(amtChanged));
                    } else if (payModeID.equals("6") || payModeID.equals("2") || payModeID.equals("3") || payModeID.equals("5")||payModeID.equals("12")) {
                        if (Double.parseDouble(amtChanged) != 0 || !(amtSum < 0)) {
                            amtChanged = String.valueOf(Double.parseDouble(amtChanged) + amtSum);
                        }
                    } else {
                        amtChanged = String.valueOf(Double.parseDouble(amtChanged));
                    }
                } else if (payModeID.equals("4")) {
                    amtChanged = String.valueOf(Double.parseDouble(amtChanged));
                }
        }
        }else if (amtTendered != null && amtTendered.length() > 0 && Float.valueOf(amtTendered) > 0) {
            strRcptBuffer.append(misc.getPrintRPAD("Cash ", 24));
            if (TransactionType.equals("2")) {
                strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtTendered)), 23));
            } else {
                strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtTendered)), 24));
            }
            strRcptBuffer.append("\r\n");
        }
        strRcptBuffer.append(misc.getPrintRPAD("Change ", 24));
        // Positive refund change prints with a minus. A negative sale change is offset by the
        // non-cash tenders; for example, -5.00 with 5.00 on card prints 0.00.
        if(amtChanged!=null && Double.parseDouble(amtChanged) != 0.0) {
            if (TransactionType.equals("2")) {
                if (Double.parseDouble(amtChanged) < 0) {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)) , 24));
                } else if(Double.parseDouble(amtChanged) == 0){
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)) , 24));
                }
                else {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtChanged)) , 24));
                }
            } else {
                if (Double.parseDouble(amtChanged) < 0) {
                    amtChanged = String.valueOf(Double.parseDouble(amtChanged) + amtSum);
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
                } else {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
                }
            }
        }else{
            // Zero change is stored as "0.00" because amtChanged is parsed again below.
            amtChanged = "0.00";
              if (TransactionType.equals("2")) {
                   strRcptBuffer.append(misc.getPrintLPAD(currency + ""+lDF.format(Double.parseDouble(amtChanged)), 24));
              }
              else { 
                   strRcptBuffer.append(misc.getPrintLPAD(currency +lDF.format(Double.parseDouble(amtChanged)), 24));
              }
        }
    
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        // The result of addUserCommentToBuffer replaces the buffer, so later text goes to whatever
        // it returns.
        strRcptBuffer = TransactionFactory.getInstance().addUserCommentToBuffer(totalItemSold,strRcptBuffer,lUserComment,TransactionType);

        if (TransactionType.trim().equals("1")) {

            // Savings are printed for sales only: stored savings plus the absolute coupon tender
            // amount.
            datalist = tb.executeQuery("SELECT round(savings,2) savings FROM postransactions where transactionnumber = '" + transidLiteral + "'");
            if (datalist != null && !datalist.isEmpty()) {
                String lSaving = datalist.get(0)[0];
                double totalDisc = Double.parseDouble(lSaving);
                totalDisc+= Math.abs(amtCoupon);
                if (totalDisc > 0) {
                    String savingsLine = "Total Savings :"+currency+df.doubleToString(totalDisc);
                	// centre the savings line on the 48-column receipt
                	if(savingsLine.length() <= 48){
                		   // The loop runs strlen+1 times, so a 26-character line gets 12 leading
                		   // spaces. Lines over 48 characters are not printed, but the line breaks
                		   // after them still are.
                		   int strlen = (48 - savingsLine.length()) / 2;
                		   for(int j=0;j<=strlen; j++){
                		    strRcptBuffer.append(" ");
                		   }
                		   strRcptBuffer.append(savingsLine);
                	}
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("\n\n");
                }
            }
        }
        if (TransactionType.equals("2")) {
             if ( JFrameCashSale.isCreditPaymode) {
                  strRcptBuffer.append("\r\n");
            }
           } else{
             if (JFrameCashSale.isCreditPaymode && Double.parseDouble(amtChanged) > 0) {
             }
         }
       if(JFrameExchangeSale.printLoyaltyProgram){
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append(getCustomerEarnPointsDetais(transid));
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append(getEarningPointsDetails());
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
       }
        // Footers are centred the same way as the header lines.
        if (footer1 != null && footer1.length() > 0) {
         strRcptBuffer.append(misc.getPrintLPAD(footer1, 22 + footer1.length() / 2));
         strRcptBuffer.append("\r\n");
        }
        if (footer2 != null && footer2.length() > 0) {
         strRcptBuffer.append(misc.getPrintLPAD(footer2, 22 + footer2.length() / 2));
         strRcptBuffer.append("\r\n");
        }
        if (footer3 != null && footer3.length() > 0) {

        strRcptBuffer.append(misc.getPrintLPAD(footer3 ,22 + footer3.length() / 2));
         strRcptBuffer.append("\r\n");
        }
        if (footer4 != null && footer4.length() > 0) {
         strRcptBuffer.append(misc.getPrintLPAD(footer4, 22 + footer4.length() / 2));
         strRcptBuffer.append("\r\n");
        }
        if (footer5 != null && footer5.length() > 0) {
         strRcptBuffer.append(misc.getPrintLPAD(footer5, 22 + footer5.length() / 2));
        }
        // footer5 has no line break of its own; these two complete it.
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        if (promotionalMessage != null && promotionalMessage.length() > 0) {
           int length = promotionalMessage.length();
           char lastchr = promotionalMessage.charAt(length-1);
            // A trailing space ensures the last word has a break point for the wrap below.
            if(lastchr != ' ')promotionalMessage = promotionalMessage + " ";
            // wrap the promotional message at word boundaries
            if (promotionalMessage.length()>48) {
                // The first line is cut at the last space within 48 characters. Each later window
                // runs from just after the previous break to 42 past it, so later lines hold at
                // most 41 characters. A window with no space is printed whole, splitting a word.
                boolean check = true;
                boolean lastLine = false;
                int totalLength = promotionalMessage.length();
                int lastLength = 48;
                int startLength = 0;
                int looptime = totalLength / 48;
                String remainingValue = "";
                while (check) {
                    if (lastLine) {
                        check = false;
                    }
                    String subString = promotionalMessage.substring(startLength, lastLength);
                    System.out.println("last index is : " + subString.lastIndexOf(" "));
                    String subStringToPrint = "";
                    if (subString.lastIndexOf(" ") != -1) {
                    	lastLength = startLength + subString.lastIndexOf(" ");
                        subStringToPrint = promotionalMessage.substring(startLength, lastLength);
                    } else {
                        subStringToPrint = subString;
                    }
                    remainingValue = promotionalMessage.substring(lastLength + 1, promotionalMessage.length());
                    System.out.println("Print statement upto Space . " + subStringToPrint);
                    startLength = lastLength + 1;
                    if (startLength >= totalLength) {
                        check = false;
                    }
                    lastLength = lastLength + 42;
                    if (lastLength >= promotionalMessage.length()) {
                        lastLength = promotionalMessage.length();
                    }
                 if ((lastLength >= promotionalMessage.length()) && (remainingValue.equalsIgnoreCase(""))) {
                     lastLength = promotionalMessage.length();
                        lastLine = true;
                    }
                    // Embedded newlines split a chunk into separate lines, each centred around
                    // column 24.
                    if(subStringToPrint.contains("\n")){
                        String[] array = subStringToPrint.split("\n");
                        for(int i=0;i<array.length;i++){
                        strRcptBuffer.append(misc.getPrintLPAD(array[i], 24 + array[i].length() / 2));
                        strRcptBuffer.append("\r\n");
                        }
                    }else{
                        strRcptBuffer.append(misc.getPrintLPAD(subStringToPrint, 24 + subStringToPrint.length() / 2));
                        strRcptBuffer.append("\r\n");
                    }
                }
            } else {
                // Messages of 48 characters or fewer print on one line with no line break after
                // it.
                strRcptBuffer.append(misc.getPrintLPAD(promotionalMessage, 24+promotionalMessage.length() / 2));
            }
        }

        System.out.println(strRcptBuffer.toString());
      getLogger().debug(strRcptBuffer.toString());
   resetStoreCreditReceipt();
        
        return strRcptBuffer.toString();
    }

    /**
     * Doubles backslashes and single quotes so the value stays inside a '...' SQL literal; for
     * example, a'b\c becomes a''b\\c. Null stays null and is concatenated as the text "null".
     */
    private static String quoteLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
