package com.obvenia.pos.databasehandler;

import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.utilities.Miscellaneous;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class POSTransactionsTableHandler extends TableHandler {

  private static final Logger _logger = LoggerFactory.getLogger(POSTransactionsTableHandler.class);
  private String currency;
  private GeneralSettingsTableHandler generalSettingsTbHandler = null;

 
  public String getReceiptString(String transid, String referenceDocumentNumber, POSTransactionsSplitTenderDetails pSplitTenderDetails) {
    ArrayList datalist = null;
    String[] tempArr = null;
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
    String paymodeid = "";
    Miscellaneous misc = null;
    misc = Miscellaneous.getInstance();
    StringBuffer strRcptBuffer = new StringBuffer("");
    generalSettingsTbHandler = new GeneralSettingsTableHandler();
    // The currency field is reloaded on every call.
    currency = generalSettingsTbHandler.fetchCurrency();

    TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");

    double totalItemSold = 0.0;
    try {
      // Index 0 is taken as first name and 1 as last name. A one-element list throws after the
      // first name is set; the error is logged and that name alone is printed.
      ArrayList<String> listCustomerName = TransactionFactory.getInstance().ptintCustomerName(transid, 1);
      if (listCustomerName != null && listCustomerName.size() > 0) {
        firstName = listCustomerName.get(0).toString();
        lastName = listCustomerName.get(1).toString();
      }
    } catch (Exception e) {
      _logger.error(e.getMessage(), e);
    }

    datalist = tb.executeQuery("SELECT headerline1,headerline2,headerline3,headerline4,headerline5,footerline1,footerline2,footerline3,footerline4 "
            + ",footerline5,PromotionalMessage FROM store");
    tempArr = null;
    if (datalist != null && !datalist.isEmpty()) {
      int size = datalist.size();
      // With several store rows, headers repeat for each row and the footers and message come from
      // the last row.
      for (int i = 0; i < size; i++) {
        tempArr = (String[]) datalist.get(i);
        if (tempArr[0] != null && tempArr[0].length() > 0) {
          strRcptBuffer.append("\r\n");//header line 1
          // The width passed is 22 plus half the text length, so a 10-character line asks for 27.
          // Every centred header, footer and promotional line uses this rule.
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
    //===============Check whether the transaction's employee exists in DB ============================
    String transidLiteral = escapeSqlLiteral(transid);
    ArrayList empList = tb.executeQuery("SELECT u.EmployeeID FROM employee u WHERE u.EmployeeID=(SELECT EmployeeID FROM postransactions "
            + "WHERE TransactionNumber='" + transidLiteral + "')");
    // Only a null result switches to the query that prints a blank employee name; an empty list
    // still takes the employee join.
    if (empList != null) {
      // Column order is relied on below: 0 register, 1 employee, 2 transaction number, 3 store, 4
      // date as mm/dd/yyyy, 5 amount paid (0 unless paymode 1 or 6), 6 tax, 7 discount, 8 total, 9
      // paymode description, 10 DiscountAmount, 11 subtotal, 12 transaction type, 13 TaxExempt, 14
      // paymodeid. Subtotal is total minus DiscountAmount plus tax, so 100 - 10 + 8 gives 98.
      datalist = tb.executeQuery("select r.name,u.name,transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date, round(if(p.paymodeid in (1,6),p.amountpaid,0),2) AmtPaid, round(p.totaltax,2) tax, round(p.totaldiscount,2) discount, round(p.totalamount,2) totalAmt, m.description, round(p.DiscountAmount,2), round((p.totalamount -p.DiscountAmount + p.totaltax),2), transactiontype, p.TaxExempt, p.paymodeid from postransactions p,register r,paymode m,store s,employee u,pos ps where p.paymodeid=m.paymodeid and r.storeid = s.storeID and p.EmployeeID = u.employeeID and p.transactionnumber = '" + transidLiteral + "'");
    } else {
      datalist = tb.executeQuery("select r.name,'',transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date, round(if(p.paymodeid in (1,6),p.amountpaid,0),2) AmtPaid, round(p.totaltax,2) tax, round(p.totaldiscount,2) discount, round(p.totalamount,2) totalAmt, m.description, round(p.DiscountAmount,2), round((p.totalamount -p.DiscountAmount + p.totaltax),2), transactiontype, p.TaxExempt, p.paymodeid from postransactions p,register r,paymode m,store s,employee u,pos ps where p.paymodeid=m.paymodeid and r.storeid = s.storeID and p.transactionnumber = '" + transidLiteral + "'");
    }
    tempArr = null;
    if (datalist != null && !datalist.isEmpty()) {
      int size = datalist.size();
      // Time is when the receipt is built, not when the transaction happened.
      Date date = new Date();
      DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.SHORT);
      String time = dfmt.format(date);
      // Header lines are appended for every row, but the totals and type fields keep only the last
      // row's values.
      for (int i = 0; i < size; i++) {
        tempArr = (String[]) datalist.get(i);
        // Type 2 is titled as a refund and 1 or 9 as a sale. Any other type gets no title. A null
        // type throws here.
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
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("Emp : " + tempArr[1]);
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("Pos : " + tempArr[0]);
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("Transaction Date: " + tempArr[4]);
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("Time: " + time);
        strRcptBuffer.append("\r\n");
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
        paymodeid = tempArr[14];
      }
    }
    if (!firstName.isEmpty() || !lastName.isEmpty()) {
      strRcptBuffer.append("POS Customer Name : ");
      strRcptBuffer.append(firstName + " " + lastName);
      strRcptBuffer.append("\r\n");
    }

    strRcptBuffer.append("\r\n");
    strRcptBuffer.append("Pay Mode : ");
    strRcptBuffer.append(pSplitTenderDetails.getIssuer());
    strRcptBuffer.append("\r\n");

    strRcptBuffer.append("Amount : ");
    strRcptBuffer.append(pSplitTenderDetails.getAmount());
    strRcptBuffer.append("\r\n");
    // The gift card balance is shown only for paymode 5 with a non-blank issuer.
    if ((null != pSplitTenderDetails.getIssuer()) && (!pSplitTenderDetails.getIssuer().trim().isEmpty()) && (pSplitTenderDetails.getPayModeID() == 5)) {
      strRcptBuffer.append("Gift Card Balance: ");
      strRcptBuffer.append(pSplitTenderDetails.getGiftCardBalance());
      strRcptBuffer.append("\r\n");
    }
    strRcptBuffer.append("AUTH CODE : ");
    // A null auth code, reference, sequence or TROUTD leaves the label with an empty value.
    if (pSplitTenderDetails.getAuthCode() != null) {
      strRcptBuffer.append(pSplitTenderDetails.getAuthCode());
    } else {
      strRcptBuffer.append("");
    }
    strRcptBuffer.append("\r\n");
    strRcptBuffer.append("Reference No. : ");
    if (pSplitTenderDetails.getReferenceNumber() != null) {
      strRcptBuffer.append(pSplitTenderDetails.getReferenceNumber());
    } else {
      strRcptBuffer.append("");
    }
    strRcptBuffer.append("\r\n");
    strRcptBuffer.append("Sequence No. : ");
    if (pSplitTenderDetails.getSequenceNumber() != null) {
      strRcptBuffer.append(pSplitTenderDetails.getSequenceNumber());
    } else {
      strRcptBuffer.append("");
    }
    strRcptBuffer.append("\r\n");
    strRcptBuffer.append("TROUTD : ");
    if (pSplitTenderDetails.getTroutd() != null) {
      strRcptBuffer.append(pSplitTenderDetails.getTroutd());
    } else {
      strRcptBuffer.append("");
    }
    strRcptBuffer.append("\r\n");

    strRcptBuffer.append("\r\n");
    strRcptBuffer.append("\r\n");
    // The signature line is skipped only for paymode 3. With no transaction row, paymodeid stays
    // empty and the line is printed.
    if (null != paymodeid && !"3".equals(paymodeid)) {
      strRcptBuffer.append("\r\n");
      strRcptBuffer.append("Signature : _________________________ ");
      strRcptBuffer.append("\r\n");
    }
    strRcptBuffer.append("\r\n");
    // Footer line 1 is left off refund receipts only.
    if (footer1 != null && footer1.length() > 0 && !TransactionType.equals("2")) {
      strRcptBuffer.append(misc.getPrintLPAD(footer1, 22 + footer1.length() / 2));
      strRcptBuffer.append("\r\n");
    }
    if (footer2 != null && footer2.length() > 0) {
      strRcptBuffer.append(misc.getPrintLPAD(footer2, 22 + footer2.length() / 2));
      strRcptBuffer.append("\r\n");
    }
    if (footer3 != null && footer3.length() > 0) {
      strRcptBuffer.append(misc.getPrintLPAD(footer3, 22 + footer3.length() / 2));
      strRcptBuffer.append("\r\n");
    }
    if (footer4 != null && footer4.length() > 0) {
      strRcptBuffer.append(misc.getPrintLPAD(footer4, 22 + footer4.length() / 2));
      strRcptBuffer.append("\r\n");
    }
    if (footer5 != null && footer5.length() > 0) {
      strRcptBuffer.append(misc.getPrintLPAD(footer5, 22 + footer5.length() / 2));
    }
    strRcptBuffer.append("\r\n\r\n");
    //------------------- promotional message of store-----------------
    if (promotionalMessage != null && promotionalMessage.length() > 0) {
      // A trailing space is added so the final word also ends in a space the wrapper can break on.
      int length = promotionalMessage.length();
      char lastchr = promotionalMessage.charAt(length - 1);
      if (lastchr != ' ') {
        promotionalMessage = promotionalMessage + " ";
      }

      // wrap the message into lines of at most 42 characters, breaking at spaces
      if (promotionalMessage.length() > 42) {
        boolean check = true;
        boolean lastLine = false;
        int totalLength = promotionalMessage.length();
        int lastLength = 42;
        int startLength = 0;
        int looptime = totalLength / 42;

        String remainingValue = "";
        while (check) {
          // Once lastLine is set, the loop ends after one more pass; it also ends when the start
          // index passes the end of the message.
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
          if (lastLength >= promotionalMessage.length() && remainingValue.equalsIgnoreCase("")) {
            lastLength = promotionalMessage.length();
            lastLine = true;
          }
          // A newline inside a chunk splits it into separately centred lines.
          if (subStringToPrint.contains("\n")) {
            String[] array = subStringToPrint.split("\n");
            for (int i = 0; i < array.length; i++) {
              strRcptBuffer.append(misc.getPrintLPAD(array[i], 22 + array[i].length() / 2));
              strRcptBuffer.append("\r\n");
            }
          } else {
            strRcptBuffer.append(misc.getPrintLPAD(subStringToPrint, 22 + subStringToPrint.length() / 2));
            strRcptBuffer.append("\r\n");
          }

        }

      } else {
        strRcptBuffer.append(misc.getPrintLPAD(promotionalMessage, 22 + promotionalMessage.length() / 2));

      }
    }
    // The receipt goes to standard output and to the debug log as well as being returned.
    System.out.println(strRcptBuffer.toString());
    getLogger().debug(strRcptBuffer.toString());
    return strRcptBuffer.toString();

  }

  /**
   * Backslashes are doubled as well as quotes because MySQL-style literals treat a backslash as an
   * escape, so O'Br\ becomes O''Br\\. A null transid comes back null and is concatenated into the
   * query as the text null.
   */
  private static String escapeSqlLiteral(String value) {
    if (value == null) {
      return null;
    }
    return value.replace("\\", "\\\\").replace("'", "''");
  }

  
}
