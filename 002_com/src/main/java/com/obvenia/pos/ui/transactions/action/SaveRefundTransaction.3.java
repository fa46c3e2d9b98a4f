package com.obvenia.pos.ui.transactions.action;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.configuration.CashDrawerSetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.CustomerTableHandler;
import com.obvenia.pos.databasehandler.LoyaltyProgramDetailsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsItemDetailsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.POSTransactionsItemDetails;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.SendVIPCustomerMailThread;
import com.obvenia.pos.ui.transactions.common.JFrameCustomerModifyEmail;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CommonProcessDialog;
import com.obvenia.utilities.JFrameParent;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Saves a refund from the exchange sale frame. It then reconciles the saved item rows, updates
 * loyalty points, and prints or mails the receipt according to pay mode and store settings.
 */
public class SaveRefundTransaction  
{
    private static final Logger _logger = LoggerFactory.getLogger(SaveRefundTransaction.class);
    private static JFrameExchangeSale parent ;
    private static Store storeObj = null ;
 
    /**
     * Saves the refund and prints its receipt, handling loyalty updates,
     * e-mail delivery and cash drawer opening.
     */
    public boolean printRefundTransaction(Integer PayMode, boolean printReceipt , String sCardHolder, String sequenceNumber,String ExcTransactionNo,UserManagement userMgt) {
        // The save runs before everything else, and its result is the method's return value. The
        // try block below never changes it, so a later print, mail or loyalty exception still
        // returns true for a saved refund.
        boolean _lresult = getParent().getRefundtransactionObj().save();
        try {
            // Check that the temp item table and the POS item table match for the transaction
            if (_lresult) {
                boolean isEqueal = false;
                POSTransactionsTableHandler posTbHandler = new POSTransactionsTableHandler();
                _logger.debug("verifyTempItemAndPosItemTables for Txn No --> " + getParent().getRefundtransactionObj().getTransactionNumber());
                 // Handling for exchange transaction , we need to compare transaction record for normal transaction & exchange transaction  
                 if (null != ExcTransactionNo && !"".equals(ExcTransactionNo)) {
                    isEqueal = posTbHandler.verifyTempItemAndPosItemTablesForRefund(getParent().getNormalSaleTransno(), getParent().getRefundtransactionObj().getTransactionNumber());
                 } else {
                    isEqueal = posTbHandler.verifyTempItemAndPosItemTables(getParent().getRefundtransactionObj().getTransactionNumber());
                 }
                 
                _logger.debug("PosTxnItemDetails Table and Temp PosItem table is Same --> " + isEqueal);
                // When the saved item rows differ from the temp table, every temp row is inserted
                // again. Rows remarked "Refund" go under the refund transaction number, and all
                // others go under the normal sale number.
                if (!isEqueal) {
                   // The timestamp is taken once, before the loop, so every row inserted in this
                   // pass carries the same formatted time.
                   SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
                   Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                   POSTransactionsItemDetails transactionsItemDetails = null;
                   POSTransactionsItemDetailsTableHandler tableHandlerPOSItemsObj = new POSTransactionsItemDetailsTableHandler();
                   
                   _logger.debug("Calling getTempPosItemDetails()");
                   List<POSTransactionsItemDetails> itemDetailses = tableHandlerPOSItemsObj.getTempPosItemDetails();
                   // A null or empty temp list inserts nothing and leaves the tables as they were.
                   if (null != itemDetailses && !itemDetailses.isEmpty()) {
                       for (int j = 0; j < itemDetailses.size(); j++) {
                           transactionsItemDetails = itemDetailses.get(j);
                           // The match is exact and case-sensitive. A null or differently cased
                           // remark files the row under the normal sale number.
                           if ("Refund".equals(transactionsItemDetails.getRemarks())) {
                               transactionsItemDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
                           }else 
                           {
                               transactionsItemDetails.setTransactionNumber(getParent().getNormalSaleTransno());
                           }
                           // The pay mode ID is passed as a string built by concatenation. The
                           // insert result is only logged, and a failed row does not stop the loop
                           // or change the return value.
                           boolean isInserted = tableHandlerPOSItemsObj.add(transactionsItemDetails, getParent().getRefundtransactionObj().getPayModeID() + "", sdf.format(timestamp));
                           _logger.debug("Item Inserted in to PosItemDetails Table--> " + isInserted);
                       }

                   }
                }
        // Loyalty program Updated
                if (getParent().jTextLoyaltyEarned != null) {
                    if (getParent().loyaltyEnroll || getParent().jTextLoyaltyEarned.getText().trim().length() > 0) {
                        if (JFrameExchangeSale.printLoyaltyProgram) {
                          String transactionNumber = "";
                          if (ExcTransactionNo != null && ExcTransactionNo.trim().length() > 0) {
                              transactionNumber = ExcTransactionNo;
                          } else {
                              transactionNumber = getParent().getRefundtransactionObj().getTransactionNumber();
                          }
                          CustomerTableHandler customerTableHandler = new CustomerTableHandler();
                          // The loyalty tables are updated only when ExcTransactionNo is null. An
                          // empty string skips the update, unlike the checks above, which treat
                          // null and empty alike. Inside this block transactionNumber is therefore
                          // always the refund transaction number.
                          if(null == ExcTransactionNo){
                            customerTableHandler.updateCustomerLoyaltyPoints(getParent().getRefundtransactionObj().getCustomerID(), getParent().getEarnings(), getParent().getRedeemed());
                            LoyaltyProgramDetailsTableHandler loyaltyProgramDetailsTableHandler = new LoyaltyProgramDetailsTableHandler();
                            // Whatever the sign of the earnings, a REDEEMED row is written with
                            // the earnings negated. For example, earnings of -12.5 are stored as
                            // 12.5 and earnings of 8 as -8.
                            if (getParent().getEarnings() < 0D) {
                              loyaltyProgramDetailsTableHandler.updateLoyaltyDetails(getParent().getRefundtransactionObj().getCustomerID(), userMgt.getEmployeeID(), transactionNumber, "REDEEMED", -getParent().getEarnings());
                            }else {
                              loyaltyProgramDetailsTableHandler.updateLoyaltyDetails(getParent().getRefundtransactionObj().getCustomerID(), userMgt.getEmployeeID(), transactionNumber, "REDEEMED", -getParent().getEarnings());
                            }
                          }
                        }
                    }
                }
                // This must stay before printing. PrintRcpt and sendDigitalReceipt read the refund
                // sale number through getRefundSaleTranno, so it has to hold the just-saved
                // transaction number first.
                getParent().setRefundSaleTranno(getParent().getRefundtransactionObj().getTransactionNumber());
                InstallSetup.getGrossGrandTotal();
            }
            // Receipt printing, mail and the cash drawer are all skipped for a CRM exchange
            // transaction. Inside, a failed save also skips them.
            if (TransactionFactory.getInstance().getIsCRMExchangetransaction() == false) {
                if (_lresult && getParent().printOnSave) {
                    PrintReportString posprinting = new PrintReportString();
                    // The branches are tried in order. The first takes pay mode 5 when
                    // isPreventGiftPrint is set. The second takes every mode except 1, and except
                    // 4 when isPreventCheckPrint is set. The third takes mode 1. The final else is
                    // reached only by mode 4 with isPreventCheckPrint set.
                    if (getParent().isPreventGiftPrint() && PayMode == 5) {
                        if (printReceipt) {
                            String lMsg = getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                            String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
                            String CustMailId = "";
                            String goGreenStatus ="";
                            // getCustomerIDF must return at least four entries when it returns
                            // any. Index 1 is read as the mail ID and index 3 as the go-green
                            // status, and a shorter array throws into the outer catch.
                            if (lCusNo != null && lCusNo.trim().length() > 0) {
                                String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                                if (lDataStr != null && lDataStr.length > 0) {
                                    CustMailId = lDataStr[1];
                                    goGreenStatus = lDataStr[3];
                                    _logger.debug("Go Green Status is: " + goGreenStatus);
                                }
                            }
                            if (!getParent().isRecieptPrint()) {
                                if (!getParent().isCustomerEmailExists()) {
                                    posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                } else {
                                    posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                }
                            } else if (!getParent().isCustomerEmailExists()) {
                                posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                            } else if (goGreenStatus != null && goGreenStatus.trim().length() != 0
                                    && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()) {
                                // The progress dialog is hidden before any modal dialog so it does
                                // not sit over the prompt while the operator answers.
                                CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
                                if (isCustomeEmail) {
                                    String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
                                    // The receipt is produced again with the printer port set to
                                    // LPT1, and the configured port is restored straight after.
                                    // Keep the restore after the call so that later prints use the
                                    // hardware setting.
                                    getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                    getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                                    getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                } else {
                                    posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                }
                            } else {
                                CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                // The answer starts as NO_OPTION. When e-mail receipts are
                                // disabled, no prompt is shown and the paper receipt prints.
                                // Choosing No or Cancel, or closing the dialog, also prints on
                                // paper.
                                int answer = JOptionPane.NO_OPTION;
                                if (!parent.disableEmailReceipt) {
                                    answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                                }
                                // OK_OPTION and YES_OPTION share the same value in JOptionPane, so
                                // a Yes answer from showConfirmDialog takes this branch.
                                if (answer == JOptionPane.OK_OPTION) {
                                    getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                    getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                                    getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                } else {
                                    posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                }
                            }
                            // Mail is sent after printing, whatever the print path chose. The
                            // customer data is loaded again, so the mail ID used here comes from
                            // the database even if it was edited in the e-mail dialog above.
                            if (lCusNo != null && lCusNo.trim().length() > 0 && !parent.disableEmailReceipt) {
                                String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                                if (lDataStr != null && lDataStr.length > 0) {
                                    CustMailId = lDataStr[1];
                                    if (CustMailId != null && CustMailId.trim().length() > 0) {
                                        // With digital receipts enabled, the transaction is sent
                                        // through sendDigitalReceipt. Otherwise the receipt text
                                        // and the mail ID are posted to the Communicator as one
                                        // string, joined by '#'.
                                        if (parent.isDigitalReceiptEnabled) {
                                            POSTransactionsTableHandler posTableHadler = new POSTransactionsTableHandler();
                                            posTableHadler.sendDigitalReceipt(getParent().getRefundSaleTranno());
                                        } else {
                                            String lMessage = lMsg + "#" + CustMailId;
                                            Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "customermailtosend", "string", 5, 0L, lMessage.toString());
                                        }
                                    }
                                    // The VIP mail thread starts whenever customer data was found,
                                    // even when the mail ID is blank. It runs on its own thread
                                    // and is not awaited.
                                    new Thread(new SendVIPCustomerMailThread(lCusNo, String.valueOf(getParent().getRefundtransactionObj().getAmountPaid()))).start();
                                }
                            }
                        }
                    } 
                    //For Other than Cash
                    else if (PayMode != 1 && !(getParent().isPreventCheckPrint() && PayMode == 4)) {
                        if (printReceipt) {
                            boolean lMailSent = false;
                            // Card refunds use receipt type 2 for the text that is mailed,
                            // prompted about or printed in the credit and debit branches.
                            String lMsg = getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false);
                            String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
                            String CustMailId = "";
                            String goGreenStatus = "";
                            if (lCusNo != null && lCusNo.trim().length() > 0) {
                                String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                                if (lDataStr != null && lDataStr.length > 0) {
                                    CustMailId = lDataStr[1];
                                    goGreenStatus = lDataStr[3];
                                    _logger.debug("Go Green Status is: " + goGreenStatus);
                                }
                            }
                            //for credit
                            if (PayMode == 2 && getParent().isPreventCreditPrint()) {
                                if (!getParent().isRecieptPrint()) {
                                    if (!getParent().isCustomerEmailExists()) {
                                        posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                    } else {
                                        posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                    }
                                } else if (lCusNo.trim().length() == 0) {
                                    posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                } else if (!getParent().isCustomerEmailExists()) {
                                    posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                } else if (goGreenStatus != null && goGreenStatus.trim().length() != 0
                                        && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()) {
                                    CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                    boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
                                    if (isCustomeEmail) {
                                        String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
                                        getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                        getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false);
                                        getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                    } else {
                                        posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                    }
                                } else if (TransactionFactory.getInstance().getIsCRMBuilder()) {
                                    if (TransactionFactory.getInstance().getIsCRMBuilderYES_NO()) {
                                        getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                        getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false);
                                        getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                    } else {
                                        CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                        JOptionPane.showMessageDialog(JFrameParent.currentFrame, "Press ok for next copy once the Merchant Copy has printed! ");
                                        posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                    } 
                                } else {
                                    int answer = JOptionPane.NO_OPTION;
                                    if (!parent.disableEmailReceipt) {
                                        // Pay modes 8 and 2 skip the prompt and take the LPT1 path
                                        // directly, unless e-mail receipts are disabled.
                                        if (PayMode != 8 && PayMode != 2) {
                                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                            answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                                        } else {
                                            answer = JOptionPane.YES_OPTION;
                                        }
                                    }
                                    if (answer == JOptionPane.OK_OPTION) {
                                        // Set PosPrinter Link
                                        getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                        getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false);
                                        getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                    } else {
                                        posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                    } 
                                }
                            } //for debit
                            else if (PayMode == 3 && getParent().isPreventDebitPrint()) {
                                if (!getParent().isRecieptPrint()) {
                                    if (!getParent().isCustomerEmailExists()) {
                                        posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                    } else {
                                        posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                    }
                                } else if (lCusNo.trim().length() == 0) {
                                    posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                } else if (!getParent().isCustomerEmailExists()) {
                                    posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                } else if (goGreenStatus != null && goGreenStatus.trim().length() != 0
                                        && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()) {
                                    CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                    boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
                                    if (isCustomeEmail) {
                                        getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                        String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
                                        getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false);
                                        getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                    } else {
                                        posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                    }
                                } else {
                                    CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                    int answer = JOptionPane.NO_OPTION;
                                    if (!parent.disableEmailReceipt) {
                                        answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                                    }
                                    if (answer == JOptionPane.OK_OPTION) {
                                        // Set PosPrinter Link
                                        getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                        getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, false);
                                        getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                    } else {
                                        posprinting.printTextWithOutDialogOnOtherThread(lMsg, true);
                                    }
                                }
                            } else {
                                // Every other card case prints copy 1, with card holder and
                                // sequence number, first. This happens only when the debit card
                                // flag is off.
                                if (TransactionFactory.getInstance().getIsDebitCard() == false) {
                                    posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(1, getParent().taxOfTransaction, sCardHolder, sequenceNumber), true);
                                }
                                if (!getParent().isRecieptPrint()) {
                                    if (!getParent().isCustomerEmailExists()) {
                                        if (TransactionFactory.getInstance().getIsDebitCard() == false) {
                                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                            // The message dialog holds copy 2 until the operator
                                            // confirms that copy 1 has finished printing, so the
                                            // two copies do not run together on the printer.
                                            showMessageDialog("Press ok for next copy when Merchant Copy Printing is over! ");
                                        }
                                        posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, sCardHolder, sequenceNumber), true);
                                    } else {
                                        if (TransactionFactory.getInstance().getIsDebitCard() == false) {
                                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                            showMessageDialog("Press ok for next copy when Merchant Copy Printing is over! ");
                                        }
                                        posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, sCardHolder, sequenceNumber), true);
                                    }
                                } else if (lCusNo.trim().length() == 0) {
                                    if (TransactionFactory.getInstance().getIsDebitCard() == false) {
                                        CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                        showMessageDialog("Press ok for next copy when Merchant Copy Printing is over! ");
                                    }
                                    posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, sCardHolder, sequenceNumber), true);
                                } else if (!getParent().isCustomerEmailExists()) {
                                    posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, sCardHolder, sequenceNumber), true);
                                } else {
                                    // This branch decides go-green from getCustomerGoGreen for the
                                    // customer number, not from the status string read above.
                                    boolean goGreenStatusFlag = getParent().getRefundtransactionObj().getCustomerGoGreen(lCusNo);
                                    if (goGreenStatusFlag) {
                                        if (TransactionFactory.getInstance().getIsCRMBuilder()) {
                                            if (TransactionFactory.getInstance().getIsCRMBuilderYES_NO()) {                                                  
                                                getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                                getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                            } else {
                                                if (TransactionFactory.getInstance().getIsDebitCard() == false) {
                                                    CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                                    showMessageDialog("Press ok for next copy when Merchant Copy Printing is over!");
                                                }
                                                posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, sCardHolder, sequenceNumber), true);
                                            }
                                            // The CRM builder flag is cleared after one use, so
                                            // the next transaction starts without it.
                                            TransactionFactory.getInstance().setIsCRMBuilder(false);
                                        } else {
                                            int answer = JOptionPane.NO_OPTION;
                                            if (!parent.disableEmailReceipt) {
                                                if (PayMode != 8 && PayMode != 2) {
                                                    CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                                    answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                                                } else {
                                                    answer = JOptionPane.YES_OPTION;
                                                }
                                            }
                                            if (answer == JOptionPane.OK_OPTION) {
                                                // Set PosPrinter Link
                                                getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                                getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                            } else {
                                                posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, sCardHolder, sequenceNumber), true);
                                            }
                                        }
                                    } else if (!goGreenStatusFlag && storeObj.isGoGreen()) {
                                        CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                        boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
                                        if (isCustomeEmail) {
                                            getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                            String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
                                            getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                        } else {
                                            posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, sCardHolder, sequenceNumber), true);
                                        }
                                    } else {
                                        if (TransactionFactory.getInstance().getIsDebitCard() == false) {
                                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                            showMessageDialog("Press ok for next copy when Merchant Copy Printing is over!");
                                        }
                                        posprinting.printTextWithOutDialogOnOtherThread(getParent().getRefundtransactionObj().getReceiptStringCardPayment(2, getParent().taxOfTransaction, sCardHolder, sequenceNumber), true);
                                    }
                                }
                            }
                            // Mail here follows the same rules as the first mail block, keyed on
                            // the transaction number. That number equals the refund sale number
                            // set after the save.
                            if (lCusNo != null && lCusNo.trim().length() > 0 && !parent.disableEmailReceipt) {
                                String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                                if (lDataStr != null && lDataStr.length > 0) {
                                    CustMailId = lDataStr[1];
                                    if (CustMailId != null && CustMailId.trim().length() > 0) {
                                        if (parent.isDigitalReceiptEnabled) {
                                            POSTransactionsTableHandler posTableHadler = new POSTransactionsTableHandler();
                                            posTableHadler.sendDigitalReceipt(getParent().getRefundtransactionObj().getTransactionNumber());
                                        } else {
                                            String lMessage = lMsg + "#" + CustMailId;
                                            Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "customermailtosend", "string", 5, 0L, lMessage.toString());
                                        }
                                        lMailSent = true;
                                    }
                                    new Thread(new SendVIPCustomerMailThread(lCusNo, String.valueOf(getParent().getRefundtransactionObj().getAmountPaid()))).start();
                                }
                            }
                        }
                    } 
                    //Cash pay Mode
                    else if (PayMode == 1) {
                        // For cash refunds with openCDOnCashTxn set, receipts go through
                        // printTextOnOtherThread. When the setting is off, the branch below uses
                        // printTextWithoutOpeningCDonOtherThread instead.
                        if (CashDrawerSetting.openCDOnCashTxn) {
                            if (printReceipt) {
                                String lMsg = getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                                String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
                                String CustMailId = "";
                                String goGreenStatus = "";
                                if (lCusNo != null && lCusNo.trim().length() > 0) {
                                    String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                                    if (lDataStr != null && lDataStr.length > 0) {
                                        CustMailId = lDataStr[1];
                                        goGreenStatus = lDataStr[3];
                                        _logger.debug("Go Green Status is: " + goGreenStatus);
                                    }
                                }
                                if (!getParent().isRecieptPrint()) {
                                    if (!getParent().isCustomerEmailExists()) {
                                        posprinting.printTextOnOtherThread(lMsg, true);
                                    } else {
                                        posprinting.printTextOnOtherThread(lMsg, true);
                                    }
                                } else if (lCusNo.trim().length() == 0) {
                                    posprinting.printTextOnOtherThread(lMsg, true);
                                } else if (!getParent().isCustomerEmailExists()) {
                                    posprinting.printTextOnOtherThread(lMsg, true);
                                } else if (goGreenStatus != null && goGreenStatus.trim().length() != 0
                                        && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()) {
                                    CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                    boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
                                    if (isCustomeEmail) {
                                        getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                        String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
                                        getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                                        getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                    } else {
                                        posprinting.printTextOnOtherThread(lMsg, true);
                                    }
                                } else {
                                    CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                    int answer = JOptionPane.NO_OPTION;
                                    if (!parent.disableEmailReceipt) {
                                        answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                                    }
                                    if (answer == JOptionPane.OK_OPTION) {
                                        // Set PosPrinter Link
                                        getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                        getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                                        getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                    } else {
                                        posprinting.printTextOnOtherThread(lMsg, true);
                                    }
                                }
                                if (lCusNo != null && lCusNo.trim().length() > 0 && !parent.disableEmailReceipt) {
                                    String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                                    if (lDataStr != null && lDataStr.length > 0) {
                                        CustMailId = lDataStr[1];

                                        if (CustMailId != null && CustMailId.trim().length() > 0) {
                                            if (parent.isDigitalReceiptEnabled) {
                                                POSTransactionsTableHandler posTableHadler = new POSTransactionsTableHandler();
                                                posTableHadler.sendDigitalReceipt(getParent().getRefundSaleTranno());
                                            } else {
                                                String lMessage = lMsg + "#" + CustMailId;
                                                Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "customermailtosend", "string", 5, 0L, lMessage.toString());
                                            }
                                        }
                                        new Thread(new SendVIPCustomerMailThread(lCusNo, String.valueOf(getParent().getRefundtransactionObj().getAmountPaid()))).start();
                                    }
                                }
                            }
                        } 
                        else if (printReceipt) {
                            String lMsg = getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                            String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
                            String CustMailId = "";
                            String goGreenStatus = "";
                            if (lCusNo != null && lCusNo.trim().length() > 0) {
                                String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                                if (lDataStr != null && lDataStr.length > 0) {
                                    CustMailId = lDataStr[1];
                                    goGreenStatus = lDataStr[3];
                                    _logger.debug("Go Green Status is: " + goGreenStatus);
                                }
                            }
                            if (!getParent().isRecieptPrint()) {
                                posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                            } else if (lCusNo.trim().length() == 0) {
                                posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                            } else if (!getParent().isCustomerEmailExists()) {
                                posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                            } else if (goGreenStatus != null && goGreenStatus.trim().length() != 0
                                    && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()) {
                                CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
                                if (isCustomeEmail) {
                                    getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                    String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
                                    getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                                    getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                } else {
                                    posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                                }
                            } else {
                                CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                int answer = JOptionPane.NO_OPTION;
                                if (!parent.disableEmailReceipt) {
                                    answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                                }
                                if (answer == JOptionPane.OK_OPTION) {
                                    // Set PosPrinter Link
                                    getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                    getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                                    getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                } else {
                                    posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                                } 
                            }
                            //send mail
                            if (lCusNo != null && lCusNo.trim().length() > 0 && !parent.disableEmailReceipt) {
                                String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                                if (lDataStr != null && lDataStr.length > 0) {
                                    CustMailId = lDataStr[1];

                                    if (CustMailId != null && CustMailId.trim().length() > 0) {
                                        if (parent.isDigitalReceiptEnabled) {
                                            POSTransactionsTableHandler posTableHadler = new POSTransactionsTableHandler();
                                            posTableHadler.sendDigitalReceipt(getParent().getRefundSaleTranno());
                                        } else {
                                            String lMessage = lMsg + "#" + CustMailId;
                                            Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "customermailtosend", "string", 5, 0L, lMessage.toString());
                                        }
                                    }
                                    new Thread(new SendVIPCustomerMailThread(lCusNo, String.valueOf(getParent().getRefundtransactionObj().getAmountPaid()))).start();
                                }
                            }
                        }
                    } 
                    else if (printReceipt) {
                        String lMsg = getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                        String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
                        String CustMailId = "";
                        String goGreenStatus = "";
                        if (lCusNo != null && lCusNo.trim().length() > 0) {
                            String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                            if (lDataStr != null && lDataStr.length > 0) {
                                CustMailId = lDataStr[1];
                                goGreenStatus = lDataStr[3];
                                _logger.debug("Go Green Status is: " + goGreenStatus);
                            }
                        }
                        if (!getParent().isRecieptPrint()) {
                            if (!getParent().isCustomerEmailExists()) {
                                posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                            } else {
                                posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                            }
                        } else if (lCusNo.trim().length() == 0) {
                            posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                        } else if (!getParent().isCustomerEmailExists()) {
                            posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                        } else if (goGreenStatus != null && goGreenStatus.trim().length() != 0
                                && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()) {
                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                            boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
                            if (isCustomeEmail) {
                                getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
                                getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                                getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                            } else {
                                posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                            }
                        } else {
                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                            int answer = JOptionPane.NO_OPTION;
                            if (!parent.disableEmailReceipt) {
                                answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                            }
                            if (answer == JOptionPane.OK_OPTION) {
                                // Set PosPrinter Link
                                getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(), getParent().taxOfTransaction, false);
                                getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                            } else {
                                posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                            }
                        }
                        //send mail
                        if (lCusNo != null && lCusNo.trim().length() > 0 && !parent.disableEmailReceipt) {
                            String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
                            if (lDataStr != null && lDataStr.length > 0) {
                                CustMailId = lDataStr[1];
                                if (CustMailId != null && CustMailId.trim().length() > 0) {
                                    if (parent.isDigitalReceiptEnabled) {
                                        POSTransactionsTableHandler posTableHadler = new POSTransactionsTableHandler();
                                        posTableHadler.sendDigitalReceipt(getParent().getRefundSaleTranno());
                                    } else {
                                        String lMessage = lMsg + "#" + CustMailId;
                                        Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "customermailtosend", "string", 5, 0L, lMessage.toString());
                                    }
                                }
                                new Thread(new SendVIPCustomerMailThread(lCusNo, String.valueOf(getParent().getRefundtransactionObj().getAmountPaid()))).start();
                            }
                        }
                    }
                    // openCD runs for every pay mode once the refund is saved and printOnSave is
                    // set, even when printReceipt is false. It runs after all printing and mail
                    // steps.
                    getParent().openCD(posprinting, PayMode);
                }
            }
        } catch (Exception e) {
            // Any exception from verification, loyalty, printing or mail ends the remaining steps
            // here and is only logged. This includes a null PayMode, which fails when unboxed for
            // a comparison. The cash drawer step at the end is skipped in that case too.
            _logger.error(e.getMessage(),e);
        }
        return _lresult;
    }
   
}
