/*
 * Holds one point-of-sale transaction's header values and its item, package and split-tender
 * lists, loads and saves them through a POSTransactionsTableHandler, and produces receipt text in
 * many variants. Several receipt methods share one path: register email details with
 * TransactionFactory, empty res/barcode, start a thread that writes a barcode image of a
 * transaction number to a new random file, fetch the text from the handler, store it with
 * writeLastReceipt, sometimes generate additional receipts, then join the thread. The barcode path
 * lives in the static Constants.BarcodeFilePath and the latest text in the receipt field, so each
 * call replaces both. Static helpers build temporary item rows from the exchange-sale screen's
 * sales and refund tables, and update a customer's email and GoGreen flag, relaying the SQL
 * through Communicator.
 */
package com.obvenia.pos.transactions;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsSplitTenderDetailsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.hardware.PosPrinter.ReceiptPrinter;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.action.SaveSaleTransaction;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.GenerateBarcode;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.axis.utils.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One point-of-sale transaction: header values, item, package and split-tender lists, and the
 * receipt methods that build, record and log receipt text through its table handler.
 */
public class POSTransaction
{

    /**
     * Static, so the static helpers at the end of the class can log through it as well as the
     * instance methods; receipt text is written at debug level.
     */
    private static final Logger _logger = LoggerFactory.getLogger(POSTransaction.class);
    /**
     * Handler behind every load, save, receipt and lookup call on this object. Values set on it,
     * such as the gift card balance, stay on it between receipt calls on the same object.
     */
    private POSTransactionsTableHandler posTbHandler = null;

    private POSTransactionsTableHandler posTbHandler1 = null;

    /**
     * Printer port text. It is filled from hardware settings at construction and can be replaced
     * through setPosPrinterPort or setPrinterPort.
     */
    String PosPrinterPort = "";

    File barCodeFile = new File("images/bar_code1.jpg");

    ReceiptPrinter receiptPrinter = ReceiptPrinter.getReceiptPrinter();

    /**
     * Defaults: tax exempt is true, and the date is "01/01/01" until set. Lists start empty, never
     * null.
     */
    public POSTransaction()
    {
        // Both handlers are created before the hardware settings are read, so each transaction
        // object owns its own handlers rather than sharing them with other transactions.
        posTbHandler = new POSTransactionsTableHandler();
        posTbHandler1 = new POSTransactionsTableHandler();
        printerPortFromHardwareSettings();
        // Numbers start at 0 and strings at "", so getters on a fresh object return empty text
        // rather than null for these fields. Fields left out here, such as giftCardBalance, query,
        // comment and tipAmount, stay null, and totalSaving keeps its own 0.00 initializer.
        transactionNumber = "";
        transactionID = 0;
        transactionType = 0;
        date = "01/01/01";
        remarks = "";
        customerID = "";
        pOSID = 0;
        employeeID = 0;
        payModeID = 0;
        taxID = "";
        totalTax = 0;
        totalDiscount = 0;
        totalAmount = 0;
        amountPaid = 0;
        referenceDocumentNumber = "";
        commission = 0;
        royalty = 0;
        taxExempt = true;
        discountReasonID = "";
        discountAmount = 0;
        // Raw lists with no element type. getTransactionQueries later casts item entries to
        // POSTransactionsItemDetails and split-tender entries to
        // POSTransactionsSplitTenderDetails.
        transactionItems = new ArrayList();
        transactionPackageItems = new ArrayList();
        transactionSplitTenderItems = new ArrayList();
    }

    public String getPosPrinterPort()
    {
        return PosPrinterPort;
    }

    public void setPosPrinterPort(String PosPrinterPort)
    {
        this.PosPrinterPort = PosPrinterPort;
    }

    /**
     * Uses the first hardware-settings row whose first column is non-blank. With no such row the
     * port stays "". This runs on every construction, so each new transaction reads the settings.
     */
    public void printerPortFromHardwareSettings()
    {
        HardwareSettingsTableHandler hardwareTbhObj = new HardwareSettingsTableHandler();
        // The empty list built here is replaced at once by the handler's result. A null result
        // would throw at size() on the next line.
        ArrayList TransactionList = new ArrayList();
        TransactionList = hardwareTbhObj.getHardwareSettings();
        int size = 0;
        size = TransactionList.size();
        String temparr[] = null;
        // An empty settings list skips the loop entirely and leaves the port as set before, which
        // is "" on a fresh object.
        for (int i = 0; i < size; i++)
        {
            // Each row is cast to String[], and only column 0 is read. A row of any other type
            // throws ClassCastException.
            temparr = (String[])TransactionList.get(i);
            // Null and whitespace-only values are skipped, but the chosen value is stored
            // untrimmed, so surrounding spaces in the setting remain in the port text.
            if (temparr[0] != null && temparr[0].trim().length() > 0)
            {
                PosPrinterPort = temparr[0];
                // Stops at the first match, so later non-blank rows never override it.
                break;
            }

        }
    }

    /**
     * Fills this object through the table handler and returns the same instance, not a copy.
     */
    public POSTransaction get()
    {
        // The handler receives this object itself and works on it in place, so anyone holding this
        // reference sees the loaded values.
        posTbHandler.get(this);
        return this;
    }

    /**
     * Monetary fields are stored exactly as given. No rounding, sign check or range check is
     * applied by these setters.
     */
    public double getAmountPaid()
    {
        return amountPaid;
    }

    public void setAmountPaid(double amountPaid)
    {
        this.amountPaid = amountPaid;
    }

    public double getCommission()
    {
        return commission;
    }

    public void setCommission(double commission)
    {
        this.commission = commission;
    }

    public String getCustomerID()
    {
        return customerID;
    }

    public void setCustomerID(String customerID)
    {
        this.customerID = customerID;
    }

    public String getDate()
    {
        return date;
    }

    /**
     * The date is kept as plain text. Any string is accepted unchecked, and the constructor
     * default is "01/01/01".
     */
    public void setDate(String date)
    {
        this.date = date;
    }

    public double getDiscountAmount()
    {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount)
    {
        this.discountAmount = discountAmount;
    }

    public String getDiscountReasonID()
    {
        return discountReasonID;
    }

    public void setDiscountReasonID(String discountReasonID)
    {
        this.discountReasonID = discountReasonID;
    }

    public int getEmployeeID()
    {
        return employeeID;
    }

    public void setEmployeeID(int employeeID)
    {
        this.employeeID = employeeID;
    }

    public int getPayModeID()
    {
        return payModeID;
    }

    public void setPayModeID(int payModeID)
    {
        this.payModeID = payModeID;
    }

    public int getPOSID()
    {
        return pOSID;
    }

    public void setPOSID(int posid)
    {
        this.pOSID = posid;
    }

    public String getReferenceDocumentNumber()
    {
        return referenceDocumentNumber;
    }

    public void setReferenceDocumentNumber(String referenceDocumentNumber)
    {
        this.referenceDocumentNumber = referenceDocumentNumber;
    }

    public String getRemarks()
    {
        return remarks;
    }

    public void setRemarks(String remarks)
    {
        this.remarks = remarks;
    }

    public double getRoyalty()
    {
        return royalty;
    }

    public void setRoyalty(double royalty)
    {
        this.royalty = royalty;
    }

    public boolean getTaxExempt()
    {
        return taxExempt;
    }

    public void setTaxExempt(boolean taxExempt)
    {
        this.taxExempt = taxExempt;
    }

    public String getTaxID()
    {
        return taxID;
    }

    public void setTaxID(String taxID)
    {
        this.taxID = taxID;
    }

    public double getTotalAmount()
    {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount)
    {
        this.totalAmount = totalAmount;
    }

    public double getTotalDiscount()
    {
        return totalDiscount;
    }

    public void setTotalDiscount(double totalDiscount)
    {
        this.totalDiscount = totalDiscount;
    }

    public double getTotalTax()
    {
        return totalTax;
    }

    public void setTotalTax(double totalTax)
    {
        this.totalTax = totalTax;
    }

    public int getTransactionID()
    {
        return transactionID;
    }

    public void setTransactionID(int transactionID)
    {
        this.transactionID = transactionID;
    }

    public String getTransactionNumber()
    {
        return transactionNumber;
    }

    public void setTransactionNumber(String transactionNumber)
    {
        this.transactionNumber = transactionNumber;
    }

    public int getTransactionType()
    {
        return transactionType;
    }

    public void setTransactionType(int transactionType)
    {
        this.transactionType = transactionType;
    }

    /**
     * Transaction number used by most receipt methods both to select the receipt and to key the
     * email details. It starts as "" until set.
     */
    private String transactionNumber;

    private int transactionID;

    private int transactionType;

    private String date;

    private String remarks;

    private String customerID;

    private int pOSID;

    private int employeeID;

    private int payModeID;

    private String taxID;

    private double totalTax;

    private double totalDiscount;

    /**
     * Initialized here instead of in the constructor. Only its getter and setter touch it.
     */
    private double totalSaving = 0.00;
	private double totalAmount;

    private double amountPaid;

    private String referenceDocumentNumber;

    private double commission;

    private double royalty;

    private boolean taxExempt;

    private String discountReasonID;

    private double discountAmount;

    private ArrayList transactionItems;

    private ArrayList transactionPackageItems;

    private ArrayList transactionSplitTenderItems;
    
    private double transactionTax;
    
    /**
     * Header query text that getTransactionQueries places before the item and split-tender
     * queries. It is null until setQuery is called.
     */
    private String query;

    public ArrayList getTransactionItems()
    {
        return transactionItems;
    }

    public void setTransactionItems(ArrayList transactionItems)
    {
        this.transactionItems = transactionItems;
    }

    public ArrayList getTransactionPackageItems()
    {
        return transactionPackageItems;
    }

    public void setTransactionPackageItems(ArrayList transactionPackageItems)
    {
        this.transactionPackageItems = transactionPackageItems;
    }

    public ArrayList getTransactionSplitTenderItems()
    {
        return transactionSplitTenderItems;
    }

    public void setTransactionSplitTenderItems(ArrayList transactionSplitTenderItems)
    {
        this.transactionSplitTenderItems = transactionSplitTenderItems;
    }

    public boolean save()
    {
        // The parent is set on the handler class before add, so the add sees the current sale
        // screen. Keep this order.
        POSTransactionsTableHandler.setParent(SaveSaleTransaction.getParent());
        // The handler's add receives this object as it stands. Fields or lists changed after this
        // call are not part of that add.
        return this.posTbHandler.add(this);
    }

    /**
     * add, delete, update and fetch always return false and change nothing.
     */
    public boolean add()
    {
        return false;

    }

    public boolean delete()
    {
        return false;

    }

    public boolean update()
    {
        return false;

    }

    public boolean fetch(boolean all)
    {
        return false;

    }

    public ArrayList getRefundItemData(String TransactionNumber, String ItemID)
    {
        // Pure delegation by transaction number and item ID. It neither reads nor changes this
        // object's fields.
        return posTbHandler.getRefundItemData(TransactionNumber, ItemID);
    }

    /**
     * Free text held only for callers through getComment and setComment. No receipt method in this
     * class reads it.
     */
    private String comment = null;

    public String PrintRcpt(final String pTxnNum, final double taxOfTransaction, final boolean pIsRePrint)
    {
    	// Email details and the receipt text use the transactionNumber field, while the barcode
    	// encodes pTxnNum. The two differ if the caller passes another number.
    	TransactionFactory.getInstance().setEmailReceiptDetails(transactionNumber, "");
        // Copied to a final local so the anonymous Runnable below can capture it.
        final String transNum = pTxnNum;
        // A relative path, so the folder is resolved against the process's working directory.
        final File brcodeDirectory = new File("res/barcode");
        // Creates the barcode folder if needed, then removes earlier barcode images before a new
        // one is written.
        brcodeDirectory.mkdir();
        // listFiles returns null when res/barcode is not a directory, and the loop needs an array
        // to run.
        File[] aarFile = brcodeDirectory.listFiles();
        for (int j = 0; j < aarFile.length; j++)
        {
            // Delete results are not checked, so a file that cannot be removed simply stays in the
            // folder.
            aarFile[j].delete();
        }
        // A new random file name is used for every receipt's barcode image, so each print writes a
        // distinct file.
        final String strFilePath = "res/barcode/" + UUID.randomUUID().toString() + ".jpg";
        // Static and shared by every transaction object, so it always holds the path of the most
        // recently started barcode, not necessarily this receipt's.
        Constants.BarcodeFilePath = strFilePath;
        // The thread writes to the path captured here, and Constants.BarcodeFilePath is assigned
        // before start().
        Thread printThread = new Thread(new Runnable()
        {

            public void run()
            {
                GenerateBarcode.generateCode128(new File(strFilePath), transNum);
            }
        });
        // The priority is only a scheduling hint. The finished image is guaranteed by the join in
        // waitForBarcode, not by this setting.
        printThread.setPriority(Thread.MAX_PRIORITY);
        printThread.start();

        // The receipt text is built while the barcode thread may still be running. This method
        // then waits for the barcode file to be written.
        receipt = posTbHandler.getReceiptString(transactionNumber, referenceDocumentNumber, taxOfTransaction, pIsRePrint);
        waitForBarcode(printThread);
        // The last receipt is stored only after the join, and before the text is echoed or
        // additional receipts are generated.
        ConfigurationFactory.getInstance().writeLastReceipt(receipt);
        // Echoes the full receipt text to standard output in addition to the debug log below.
        System.out.print(receipt);
        // Additional receipts are generated with a blank balance, a blank card type and
        // flagPreventVerification false, while the caller's pIsRePrint is passed through.
        posTbHandler.getAdditionalReceiptGenerate(transactionNumber, referenceDocumentNumber, taxOfTransaction, pIsRePrint, "", false, "", false);
        // log the receipt with its print format
        _logger.debug(receipt);
        return receipt;
    }

    public String PrintRcpt(final String pTxnNum)
    {
		// Debug output of both numbers to standard output. The lookup below uses only pTxnNum, not
		// the field.
		System.out.println("this.transactionNumber : " + this.transactionNumber);
		System.out.println("pTxnNum : " + pTxnNum);
        // This single-argument lookup sets no email details and creates no barcode.
        receipt = posTbHandler.getReceiptString(pTxnNum);
		// A null or one-character result leaves the previously stored last receipt in place.
		if (null != receipt && receipt.length() > 1) {
			ConfigurationFactory.getInstance().writeLastReceipt(receipt);
		}

        return receipt;
    }
    
    public String PrintRcptSold(final String pTxnNum)
    {
        // Unlike PrintRcpt(String), this writes the last receipt without checking for null or
        // empty text.
        receipt = posTbHandler.getSoldReceiptString(pTxnNum);
        ConfigurationFactory.getInstance().writeLastReceipt(receipt);
        return receipt;
    }
    

    public String PrintRcptGift(final double taxOfTransaction, final boolean pIsRePrint)
    {
        // The barcode and the receipt both use the transactionNumber field, because no number is
        // passed in.
        final String transNum = transactionNumber;
        final File brcodeDirectory = new File("res/barcode");
        brcodeDirectory.mkdir();
        File[] aarFile = brcodeDirectory.listFiles();
        for (int j = 0; j < aarFile.length; j++)
        {
            aarFile[j].delete();
        }
        // Not declared final, but it is never reassigned, so it is effectively final and the
        // Runnable below can still capture it.
        String strFilePath = "res/barcode/" + UUID.randomUUID().toString() + ".jpg";
        Constants.BarcodeFilePath = strFilePath;
        Thread printThread = new Thread(new Runnable()
        {

            public void run()
            {
                GenerateBarcode.generateCode128(new File(strFilePath), transNum);
            }
        });
        printThread.setPriority(Thread.MAX_PRIORITY);
        printThread.start();
        // The gift text is fetched while the barcode thread runs. Unlike PrintRcpt, the text is
        // stored and echoed before the join rather than after it.
        receipt = posTbHandler.getReceiptStringGift(transactionNumber, referenceDocumentNumber, taxOfTransaction, pIsRePrint);
        ConfigurationFactory.getInstance().writeLastReceipt(receipt);
        System.out.print(receipt);
        // Joined last, so this method returns only after the barcode thread has finished.
        waitForBarcode(printThread);
        return receipt;
    }

    public boolean getCustomerGoGreen(String customernumber)
    {
        boolean result = false;
        // The initial false is always overwritten by the handler's answer for the given customer
        // number.
        result = posTbHandler.getCustomerGoGreen(customernumber);
        return result;

    }

    public String PrintRcpt(final double taxOfTransaction, final boolean pIsRePrint, final String strGiftCardBalance, final boolean flagPreventVerification, String payCardType)
    {
        // Registers split-tender email details, unlike the single-tender setEmailReceiptDetails
        // used by PrintRcpt with a transaction number.
        TransactionFactory.getInstance().setSplitTenderEmailReceiptDetails(transactionNumber, "");
        // No barcode is created here, so Constants.BarcodeFilePath keeps whatever path an earlier
        // call set.
        receipt = posTbHandler.getReceiptString(transactionNumber, referenceDocumentNumber, taxOfTransaction, pIsRePrint, strGiftCardBalance, flagPreventVerification, payCardType);
        ConfigurationFactory.getInstance().writeLastReceipt(receipt);
        // The last argument is false in every getAdditionalReceiptGenerate call in this class.
        // Here the other arguments match the receipt lookup exactly.
        posTbHandler.getAdditionalReceiptGenerate(transactionNumber, referenceDocumentNumber, taxOfTransaction, pIsRePrint, strGiftCardBalance, flagPreventVerification, payCardType, false);
		// log the receipt with its print format
		_logger.debug(receipt);
        return receipt;
    }

    public String PrintRcpt(final double taxOfTransaction, final boolean pIsRePrint, final String strGiftCardBalance)
    {
        TransactionFactory.getInstance().setSplitTenderEmailReceiptDetails(transactionNumber, "");
        receipt = posTbHandler.getReceiptString(transactionNumber, referenceDocumentNumber, taxOfTransaction, pIsRePrint, strGiftCardBalance);
        ConfigurationFactory.getInstance().writeLastReceipt(receipt);
        // Echoes the text with a "receipt " prefix to standard output.
        System.out.println("receipt " + receipt);
        // The balance is forwarded, but flagPreventVerification is fixed to false and the card
        // type to "".
        posTbHandler.getAdditionalReceiptGenerate(transactionNumber, referenceDocumentNumber, taxOfTransaction, pIsRePrint, strGiftCardBalance, false, "", false);
        return receipt;
    }

    public String PrintRcpt(final double taxOfTransaction, final boolean pIsRePrint, final String strGiftCardBalance, final boolean flagPreventVerification, final String payCardType, final boolean layawayflg)
    {
        TransactionFactory.getInstance().setSplitTenderEmailReceiptDetails(transactionNumber, "");
        // The layaway flag reaches only the receipt lookup. The additional receipts call below
        // does not receive it.
        receipt = posTbHandler.getReceiptString(transactionNumber, referenceDocumentNumber, taxOfTransaction, pIsRePrint, strGiftCardBalance, flagPreventVerification, payCardType, layawayflg);
        ConfigurationFactory.getInstance().writeLastReceipt(receipt);
        posTbHandler.getAdditionalReceiptGenerate(transactionNumber, referenceDocumentNumber, taxOfTransaction, pIsRePrint, strGiftCardBalance, flagPreventVerification, payCardType, false);
        return receipt;
    }

    // Receipt print with copy type and receipt type
    public String PrintRcpt(final double taxOfTransaction, final boolean pIsRePrint,int copyType, final String type, final int index)
   {
    	// Delegates with skipIfNotFound set to false.
    	return PrintRcpt(taxOfTransaction, pIsRePrint,copyType,type,index,false);
   }
    
    // Receipt print with copy type and receipt type; skipIfNotFound is passed on to the receipt lookup
    public String PrintRcpt(final double taxOfTransaction, final boolean pIsRePrint,int copyType, final String type, final int index, boolean skipIfNotFound)
    {
        // Single-tender email details keyed by the transactionNumber field.
        TransactionFactory.getInstance().setEmailReceiptDetails(transactionNumber, "");
        // copyType, type, index and skipIfNotFound are passed through unchanged. Only the handler
        // decides how they shape the text.
        receipt = posTbHandler.getReceiptString(transactionNumber, referenceDocumentNumber, taxOfTransaction, pIsRePrint,copyType,type, index,skipIfNotFound);
        // An empty or null receipt writes no last receipt and generates no additional receipts.
        // The empty value is still returned to the caller.
        if(!StringUtils.isEmpty(receipt))
        {
            ConfigurationFactory.getInstance().writeLastReceipt(receipt);
            // The receipt type string is passed in the card-type position of
            // getAdditionalReceiptGenerate, and the gift balance is blank.
            posTbHandler.getAdditionalReceiptGenerate(transactionNumber, referenceDocumentNumber, taxOfTransaction, pIsRePrint, "", false, type, false);
        }
        return receipt;
    }
   
    // Prints the exchange receipt
    public String PrintExchangeRcpt(final String pTxnNum, final boolean pIsRePrint, final boolean pIsCustomerCopy, final double taxOfTransaction, boolean appendFooter)
    {
    	// The email details use pTxnNum rather than the field, so this exchange receipt is keyed
    	// by the passed number throughout.
    	TransactionFactory.getInstance().setSplitTenderExchnageEmailReceiptDetails(pTxnNum, "");
        final String transNum = pTxnNum;
        final File brcodeDirectory = new File("res/barcode");
        brcodeDirectory.mkdir();
        File[] aarFile = brcodeDirectory.listFiles();
        for (int j = 0; j < aarFile.length; j++)
        {
            aarFile[j].delete();
        }
        String strFilePath = "res/barcode/" + UUID.randomUUID().toString() + ".jpg";
        Constants.BarcodeFilePath = strFilePath;
        Thread printThread = new Thread(new Runnable()
        {

            public void run()
            {
                GenerateBarcode.generateCode128(new File(strFilePath), transNum);
            }
        });
        printThread.setPriority(Thread.MAX_PRIORITY);
        printThread.start();
        // A blank balance is not passed on, so the handler keeps any balance set by an earlier
        // call on this object.
        if (giftCardBalance != null && giftCardBalance.trim().length() > 0)
        {
            posTbHandler.setGiftCardBalance(giftCardBalance);
        }
        // The lookup also takes pTxnNum, so the barcode and the receipt text refer to the same
        // number.
        receipt = posTbHandler.getExchangeReceiptString(pTxnNum, pIsRePrint, pIsCustomerCopy, taxOfTransaction, appendFooter);
        ConfigurationFactory.getInstance().writeLastReceipt(receipt);
        // Waits for the barcode thread only after the last receipt has been written.
        waitForBarcode(printThread);
        return receipt;
    }

    public String PrintExchangeGiftRcpt(final String pTxnNum, final boolean pIsRePrint, final boolean pIsCustomerCopy, final double taxOfTransaction)
    {
        // No email details are registered for exchange gift receipts. Otherwise the steps mirror
        // PrintExchangeRcpt without the footer flag.
        final String transNum = pTxnNum;
        final File brcodeDirectory = new File("res/barcode");
        brcodeDirectory.mkdir();
        File[] aarFile = brcodeDirectory.listFiles();
        for (int j = 0; j < aarFile.length; j++)
        {
            aarFile[j].delete();
        }
        String strFilePath = "res/barcode/" + UUID.randomUUID().toString() + ".jpg";
        Constants.BarcodeFilePath = strFilePath;
        Thread printThread = new Thread(new Runnable()
        {

            public void run()
            {
                GenerateBarcode.generateCode128(new File(strFilePath), transNum);
            }
        });
        printThread.setPriority(Thread.MAX_PRIORITY);
        printThread.start();
        if (giftCardBalance != null && giftCardBalance.trim().length() > 0)
        {
            posTbHandler.setGiftCardBalance(giftCardBalance);
        }
        // Receives the same pTxnNum that the barcode encodes.
        receipt = posTbHandler.getExchangeGiftReceiptString(pTxnNum, pIsRePrint, pIsCustomerCopy, taxOfTransaction);
        ConfigurationFactory.getInstance().writeLastReceipt(receipt);
        waitForBarcode(printThread);
        return receipt;
    }

    public String PrintRcpt(POSTransactionsSplitTenderDetails pSplitTenderDetails)
    {
        TransactionFactory.getInstance().setEmailReceiptDetails(transactionNumber, "");
       
        // Split-tender details are handed to the handler. No tax is passed and no additional
        // receipts are generated in this overload.
        receipt = posTbHandler.getReceiptString(transactionNumber, referenceDocumentNumber, pSplitTenderDetails);
        ConfigurationFactory.getInstance().writeLastReceipt(receipt);
        return receipt;
    }

    public String PrintRcpt(POSTransactionsSplitTenderDetails pSplitTenderDetails, final double taxOfTransaction, String cardHolder)
    {
    	// The card holder name goes both to the email details and to the receipt lookup.
    	TransactionFactory.getInstance().setEmailReceiptDetails(transactionNumber, cardHolder);
        receipt = posTbHandler.getReceiptString(transactionNumber, referenceDocumentNumber, pSplitTenderDetails, taxOfTransaction, cardHolder);
        ConfigurationFactory.getInstance().writeLastReceipt(receipt);
        // pIsRePrint is fixed to false here, because this overload takes no reprint parameter.
        posTbHandler.getAdditionalReceiptGenerate(transactionNumber, referenceDocumentNumber, taxOfTransaction, false, "", false, "", false);
        return receipt;
    }

    public ArrayList PrintRcptForTransfer(final String transType)
    {
        // Returns the handler's list as is, using the transactionNumber field. The next overload
        // takes the number as a parameter instead.
        return posTbHandler.getReceiptStringForTransfer(transactionNumber, transType);
    }

    public ArrayList PrintRcptForTransfer(String pTransactionNumber,final String transType)
    {
        return posTbHandler.getReceiptStringForTransfer(pTransactionNumber, transType);
    }

    /**
     * Declared to throw Exception, so callers must catch or rethrow whatever the lookup raises.
     */
    public ArrayList getRefundData(final String TransactionNumber) throws Exception
    {
        return posTbHandler.getRefundData(TransactionNumber);
    }

    public double getTotalAmount(final String TransactionNumber)
    {
        // Looks up the total for the given number. It neither reads nor updates this object's
        // totalAmount field.
        return posTbHandler.getTotalAmount(TransactionNumber);
    }

    public double getTotalTax(final String TransactionNumber)
    {
        // The same applies to tax: the totalTax field is untouched.
        return posTbHandler.getTotalTax(TransactionNumber);
    }

    /**
     * Refund reason code held for callers. Only its getter and setter use it.
     */
    private int refundReasons;

    /**
     * Read by the card-payment and exchange receipt methods, and null until set. The exchange
     * methods skip passing it on when it is null or blank.
     */
    private String giftCardBalance;
    
    private String exchTrasactionno;

    public String getReceiptStringCardPayment(int copy, double taxOfTransaction, boolean pIsRePrint)
    {
        TransactionFactory.getInstance().setEmailReceiptDetails(transactionNumber, "");
        // The giftCardBalance field, possibly null, is forwarded unchecked with the caller's copy
        // number and reprint flag.
        receipt = posTbHandler.getReceiptStringCardPayment(transactionNumber, copy, referenceDocumentNumber, taxOfTransaction, pIsRePrint, giftCardBalance);
        ConfigurationFactory.getInstance().writeLastReceipt(receipt);
        // Additional receipts are generated with reprint false, whatever pIsRePrint was.
        posTbHandler.getAdditionalReceiptGenerate(transactionNumber, referenceDocumentNumber, taxOfTransaction, false, "", false, "", false);
        // Echoes the text to standard output after it has been stored as the last receipt.
        System.out.print(receipt);
        return receipt;
    }

    public String getReceiptStringCardPaymentCredit(final String transid, int copy, double taxOfTransaction, boolean pIsRePrint)
    {
    	// Email details are keyed by the field transactionNumber, not by transid.
    	TransactionFactory.getInstance().setEmailReceiptDetails(transactionNumber, "");
        // This variable is captured by the anonymous Runnable below, so it must stay effectively
        // final and must not be reassigned.
        String transNum = transid;
        File brcodeDirectory = new File("res/barcode");
        brcodeDirectory.mkdir();
        File[] aarFile = brcodeDirectory.listFiles();
        for (int j = 0; j < aarFile.length; j++)
        {
            aarFile[j].delete();
        }
        String strFilePath = "res/barcode/" + UUID.randomUUID().toString() + ".jpg";
        Constants.BarcodeFilePath = strFilePath;
        Thread printThread = new Thread(new Runnable()
        {

            public void run()
            {
                GenerateBarcode.generateCode128(new File(strFilePath), transNum);
            }
        });
        printThread.setPriority(Thread.MAX_PRIORITY);
        printThread.start();
        // The receipt and the additional receipts use the transactionNumber field, while the
        // barcode encodes transid.
        receipt = posTbHandler.getReceiptStringCardPaymentReprint(transactionNumber, copy, referenceDocumentNumber, taxOfTransaction, pIsRePrint, giftCardBalance);
        posTbHandler.getAdditionalReceiptGenerate(transactionNumber, referenceDocumentNumber, taxOfTransaction, false, "", false, "", false);
        // Here the additional receipts are generated before the last receipt is written, the
        // reverse of getReceiptStringCardPayment's order.
        ConfigurationFactory.getInstance().writeLastReceipt(receipt);
        waitForBarcode(printThread);
        return receipt;
    }

    /**
     * This overload passes true for appendPromoMsg, so the promotional message is always
     * requested. The barcode, email details and lookup all use transid.
     */
    public String getRecieptCardPaymentExch(final String transid, int copyType, String lReferenceDocumentNumber, boolean pIsRePrint,
            String lGiftBardBalance)
    {
    	// Exchange email details keyed by transid.
    	TransactionFactory.getInstance().setExchnageEmailReceiptDetails(transid, "");
        final String transNum = transid;
        final File brcodeDirectory = new File("res/barcode");
        brcodeDirectory.mkdir();
        File[] aarFile = brcodeDirectory.listFiles();
        for (int j = 0; j < aarFile.length; j++)
        {
            aarFile[j].delete();
        }
        String strFilePath = "res/barcode/" + UUID.randomUUID().toString() + ".jpg";
        Constants.BarcodeFilePath = strFilePath;
        Thread printThread = new Thread(new Runnable()
        {

            public void run()
            {
                GenerateBarcode.generateCode128(new File(strFilePath), transNum);
            }
        });
        printThread.setPriority(Thread.MAX_PRIORITY);
        printThread.start();
        // The balance passed on is the giftCardBalance field of this object.
        receipt = posTbHandler.getRecieptCardPaymentExchange(transid, copyType, lReferenceDocumentNumber, pIsRePrint, giftCardBalance, true);
        ConfigurationFactory.getInstance().writeLastReceipt(receipt);
        waitForBarcode(printThread);
        return receipt;
    }
    
    // appendPromoMsg controls whether the promotional message is printed
    public String getRecieptCardPaymentExch(final String exchangeTransNo, final String transid, int copyType, String lReferenceDocumentNumber, boolean pIsRePrint,
            String lGiftBardBalance,boolean appendPromoMsg)
    {
        // Email details are keyed by transid, while the barcode below uses exchangeTransNo.
        TransactionFactory.getInstance().setExchnageEmailReceiptDetails(transid, "");
        // The barcode encodes exchangeTransNo, while the email details and receipt use transid.
        final String transNum = exchangeTransNo;
        final File brcodeDirectory = new File("res/barcode");
        brcodeDirectory.mkdir();
        File[] aarFile = brcodeDirectory.listFiles();
        for (int j = 0; j < aarFile.length; j++)
        {
            aarFile[j].delete();
        }
        String strFilePath = "res/barcode/" + UUID.randomUUID().toString() + ".jpg";
        Constants.BarcodeFilePath = strFilePath;
        Thread printThread = new Thread(new Runnable()
        {

            public void run()
            {
                GenerateBarcode.generateCode128(new File(strFilePath), transNum);
            }
        });
        printThread.setPriority(Thread.MAX_PRIORITY);
        printThread.start();
        // Unlike the other receipt methods, this one does not record the result as the last
        // receipt.
        receipt = posTbHandler.getRecieptCardPaymentExchange(transid, copyType, lReferenceDocumentNumber, pIsRePrint, giftCardBalance, appendPromoMsg);
        // The barcode thread is still joined even though no last receipt is written.
        waitForBarcode(printThread);
        return receipt;
    }
    
    public String getReceiptHeaderString()
    {
        // Header-only text still replaces the stored last receipt and the receipt field.
        receipt = posTbHandler.getRcptHeader();
        ConfigurationFactory.getInstance().writeLastReceipt(receipt);
        return receipt;
    }

    public String getReceiptStringCardPayment(int copy, double taxOfTransaction, String stCardHolderName)
    {
    	TransactionFactory.getInstance().setEmailReceiptDetails(transactionNumber, stCardHolderName);
        // These card-holder variants create no barcode, generate no additional receipts and take
        // no reprint flag.
        receipt = posTbHandler.getReceiptStringCardPayment(transactionNumber, copy, referenceDocumentNumber, taxOfTransaction, stCardHolderName);
        ConfigurationFactory.getInstance().writeLastReceipt(receipt);
        return receipt;
    }

    public String getReceiptStringCardPayment(int copy, double taxOfTransaction, String stCardHolderName, String sequenceNumber)
    {
    	TransactionFactory.getInstance().setEmailReceiptDetails(transactionNumber, stCardHolderName);
        // The sequence number is passed through to the handler unchanged.
        receipt = posTbHandler.getReceiptStringCardPayment(transactionNumber, copy, referenceDocumentNumber, taxOfTransaction, stCardHolderName, sequenceNumber);
        ConfigurationFactory.getInstance().writeLastReceipt(receipt);
        return receipt;
    }

    public String getRefundTransactionNumber()
    {
        // An empty reference number returns "" without a lookup. A null reference number, possible
        // through the setter, throws here.
        if (referenceDocumentNumber.trim().length() > 0)
        {
            // The handler resolves the refund number from the reference document number; this
            // object is not changed.
            return posTbHandler.getRefundTransactionNumber(referenceDocumentNumber);
        }
        return "";
    }

    public String getNormalSaleLastTransactionNumber()
    {
        // Reads from the handler only and does not set transactionNumber on this object.
        return posTbHandler.getNormalSaleLastTransactionNumber();
    }

    public String getRefundLastTransactionNumber()
    {
        return posTbHandler.getRefundLastTransactionNumber();
    }

    /**
     * The reference number is deleted, but the result is always false whatever the handler did.
     */
    public boolean delete(String referenceNumber)
    {
        posTbHandler.deleteReferenceNumber(referenceNumber);
        return false;
    }

    public int getRefundReasons()
    {
        return refundReasons;
    }

    public void setRefundReasons(int refundReasons)
    {
        this.refundReasons = refundReasons;
    }

    public String getQuery()
    {
        return query;
    }

    public void setQuery(String query)
    {
        this.query = query;
    }

    public String getTransactionQueries()
    {
        // Joins the header query with each item query and then each split-tender query, separated
        // by ";". For example, header "Q", items "A" and "B", and tender "T" give "Q;A;B;T". The
        // query must be set first, because a null query throws here.
        StringBuffer transactionQueries = new StringBuffer(query);
        POSTransactionsItemDetails objPOSTItems=null;
        // The size is read once before the loop, so the list must not change while the queries are
        // joined.
        int transactionItemsSize = getTransactionItems().size();
        for (int i = 0; i < transactionItemsSize; i++)
        {
            // Every element of the item list must be a POSTransactionsItemDetails, otherwise the
            // cast fails. The same holds for split-tender entries below.
            objPOSTItems = (POSTransactionsItemDetails)getTransactionItems().get(i);
            // String concatenation turns a null item query into the text "null" inside the result.
            transactionQueries.append(";" + objPOSTItems.getQuery());
        }
        
        int transactionSplittenderItemsSize = getTransactionSplitTenderItems().size();
        POSTransactionsSplitTenderDetailsTableHandler posSplitTndTxnItmTblHdlr = new POSTransactionsSplitTenderDetailsTableHandler();
        POSTransactionsSplitTenderDetails objPOSSplitTender=null;
        for (int i = 0; i < transactionSplittenderItemsSize; i++)
        {
            objPOSSplitTender = (POSTransactionsSplitTenderDetails)getTransactionSplitTenderItems().get(i);
            // As with items, a null split-tender query appears as "null". An empty split-tender
            // list adds nothing after the item queries.
            transactionQueries.append(";" + objPOSSplitTender.getQuery());
        }
        
        
        return transactionQueries.toString();
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String pComment)
    {
        comment = pComment;
    }

    public double getTotalSaving()
    {
        return totalSaving;
    }

    public void setTotalSaving(double pTotalSaving)
    {
        totalSaving = pTotalSaving;
    }

    /**
     * Holds the text from the most recent receipt method called on this object. Each call replaces
     * it.
     */
    private String receipt;

    public String getGiftCardBalance()
    {
        return giftCardBalance;
    }

    public void setGiftCardBalance(String giftCardBalance)
    {
        this.giftCardBalance = giftCardBalance;
    }

    public String getExcTransactionNo(String Posid)
    {
        String ExcTranNo = null;
        // The initial null is always replaced by the handler's result for the given POS ID text.
        ExcTranNo = posTbHandler.getExchangeTranno(Posid);
        return ExcTranNo;
    }
    
    public String getExchTrasactionno() {
		return exchTrasactionno;
	}

    public void setExchTrasactionno(String pExchTrasactionno) {
		this.exchTrasactionno = pExchTrasactionno;
	}

    /**
     * Kept as text rather than a double. Nothing in this class parses it.
     */
    public String getTotalAmountForSalesPerson()
    {
        return totalAmountForSalesPerson;
    }

    public void setTotalAmountForSalesPerson(String totalAmountForSalesPerson)
    {
        this.totalAmountForSalesPerson = totalAmountForSalesPerson;
    }

    private String totalAmountForSalesPerson;
    
    /**
     * The tip is also text, with no parsing or validation here.
     */
    private String tipAmount;

    public String getTipAmount()
    {
        return tipAmount;
    }

    public void setTipAmount(String tipAmount)
    {
        this.tipAmount = tipAmount;
    }
    
    public String[] getKeyAndTransactionNumber(String lTransactionType, String lPOSID)
    {
        // Returns the handler's array as is. The transaction type and POS ID are passed as
        // strings.
        return posTbHandler.getKeyAndTransactionNumber(lTransactionType, lPOSID);
    }

    public void deleteReferenceExcahngeNumber(String lTransactionNumber)
    {
        posTbHandler.deleteReferenceExcahngeNumber(lTransactionNumber);
    }
    
    public String[] getCustomerIDF(String Tranno)
    {
        _logger.debug("getCustomerIDF is called");
        // pass the customer number on to the transaction factory
        TransactionFactory.getInstance().setCustomerNumber(getCustomerID());
        // The factory receives this object's customerID field, which need not belong to Tranno.
        // The returned array comes from the lookup by Tranno.
        return posTbHandler.getCustId(Tranno);
        
    }
    
    
    public boolean getCustomerGogreenStatus(String transactionnumber)
    {
    	return posTbHandler.getCustomerGoGreenStatus(transactionnumber);
    }
    
    public boolean getCustomerGoGreenStatusByCustomerId(String customerid)
    {
    	return posTbHandler.getCustomerGoGreenStatusByCustomerId(customerid);
    }
    
    public boolean getPayModes(String Tranno)
    {
        // The boolean comes straight from the handler for the given transaction; this method adds
        // no logic.
        return posTbHandler.getPayModes(Tranno);
    }
    
    /**
     * The same field as get/setPosPrinterPort, so either pair can be used.
     */
    public void setPrinterPort(String printerPort)
    {
    	PosPrinterPort = printerPort;
    }


    public String getPrinterPort()
    {
    	return PosPrinterPort;
    }
    
    // Doubles single quotes so values can be embedded in a quoted SQL literal
    private static String escapeSql(String value)
    {
        // For example, O'Neil becomes O''Neil. A null value stays null, which the concatenation
        // below writes as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    public static void updateCustomerEmailID(String customerNumber,char status,String emailID)
    {
    	StringBuffer lSql = new StringBuffer();
    	boolean result = false;
    	// Fetched through TableHandler.getInstance on every call, using the central JNDI name and
    	// "PosTables", so no transaction object is needed.
    	TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
    	lSql.append("update customer set ");
    	// Email is set only when non-blank. Its trailing comma is valid because the GoGreen clause
    	// always follows. With a blank email and customer "C1", status 'Y' gives: update customer
    	// set  GoGreen = 'Y' where CustomerNumber = 'C1'.
    	if(emailID != null && emailID.trim().length() > 0)
    	{
    		lSql.append(" Email = '" + escapeSql(emailID) + "',");
    	}
    	lSql.append(" GoGreen = '" + status + "'");
    	lSql.append(" where CustomerNumber = '" + escapeSql(customerNumber) + "'");
    	
    	result = tb.executeUpdate(lSql.toString());
    	
		// The same SQL text goes through Communicator only when the local update reports success.
		// A failed update is not sent.
		if(result)
		{
			// Sends the exact statement text run locally, with fixed routing values and this
			// register's ID from UserManagement.
			Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0l, lSql.toString());
		}
		
    }
    
    public String PrintRcptForCheck(final String pTxnNum,final double taxOfTransaction, final boolean pIsRePrint)
    {
    	// As in PrintRcpt, the email details use the field while the barcode encodes pTxnNum.
    	TransactionFactory.getInstance().setEmailReceiptDetails(transactionNumber, "");
        final String transNum = pTxnNum;
        final File brcodeDirectory = new File("res/barcode");
        brcodeDirectory.mkdir();
        File[] aarFile = brcodeDirectory.listFiles();
        for (int j = 0; j < aarFile.length; j++)
        {
            aarFile[j].delete();
        }
        String strFilePath = "res/barcode/" + UUID.randomUUID().toString() + ".jpg";
        Constants.BarcodeFilePath = strFilePath;
        Thread printThread = new Thread(new Runnable()
        {
            public void run()
            {
                GenerateBarcode.generateCode128(new File(strFilePath), transNum);
            }
        });
        printThread.setPriority(Thread.MAX_PRIORITY);
        printThread.start();

        // Same barcode steps as the sale receipt, but the text comes from the check-sale receipt
        // lookup and no additional receipts are generated.
        receipt = posTbHandler.getReceiptStringForCheckSale(transactionNumber, referenceDocumentNumber, taxOfTransaction, pIsRePrint);
        ConfigurationFactory.getInstance().writeLastReceipt(receipt);
        waitForBarcode(printThread);
        return receipt;
    }
    

    public String getReceiptStringGiftCardPayment(int copy, double taxOfTransaction, boolean pIsRePrint)
    {
    	TransactionFactory.getInstance().setEmailReceiptDetails(transactionNumber, "");
        // Forwards the giftCardBalance field. No barcode is made and no additional receipts are
        // generated.
        receipt = posTbHandler.getReceiptStringGiftCardPayment(transactionNumber, copy, referenceDocumentNumber, taxOfTransaction, pIsRePrint, giftCardBalance);
        ConfigurationFactory.getInstance().writeLastReceipt(receipt);
        return receipt;
    }

    public String PrintRcptForDwolla(final String pTxnNum, final double taxOfTransaction, final boolean pIsRePrint) {
		TransactionFactory.getInstance().setEmailReceiptDetails(transactionNumber, "");
		final String transNum = pTxnNum;
		final File brcodeDirectory = new File("res/barcode");
		brcodeDirectory.mkdir();
		File[] aarFile = brcodeDirectory.listFiles();
		for (int j = 0; j < aarFile.length; j++) {
			aarFile[j].delete();
		}
		String strFilePath = "res/barcode/" + UUID.randomUUID().toString() + ".jpg";
		Constants.BarcodeFilePath = strFilePath;
		Thread printThread = new Thread(new Runnable() {
			public void run() {
				GenerateBarcode.generateCode128(new File(strFilePath), transNum);
			}
		});
		printThread.setPriority(Thread.MAX_PRIORITY);
		printThread.start();

		// Same flow as PrintRcptForCheck, but the text comes from the handler's
		// getReceiptStringForDwolla lookup.
		receipt = posTbHandler.getReceiptStringForDwolla(transactionNumber, referenceDocumentNumber, taxOfTransaction,
				pIsRePrint);
		ConfigurationFactory.getInstance().writeLastReceipt(receipt);
		waitForBarcode(printThread);
		return receipt;
	}

    public String PrintRcptForPaypal(final String pTxnNum, final double taxOfTransaction, final boolean pIsRePrint) {
		TransactionFactory.getInstance().setEmailReceiptDetails(transactionNumber, "");
		final String transNum = pTxnNum;
		final File brcodeDirectory = new File("res/barcode");
		brcodeDirectory.mkdir();
		File[] aarFile = brcodeDirectory.listFiles();
		for (int j = 0; j < aarFile.length; j++) {
			aarFile[j].delete();
		}
		String strFilePath = "res/barcode/" + UUID.randomUUID().toString() + ".jpg";
		Constants.BarcodeFilePath = strFilePath;
		Thread printThread = new Thread(new Runnable() {
			public void run() {
				GenerateBarcode.generateCode128(new File(strFilePath), transNum);
			}
		});
		printThread.setPriority(Thread.MAX_PRIORITY);
		printThread.start();

		// Same flow again, with the text from getReceiptStringForPaypal. The barcode encodes
		// pTxnNum while the lookup uses the field.
		receipt = posTbHandler.getReceiptStringForPaypal(transactionNumber, referenceDocumentNumber, taxOfTransaction,
				pIsRePrint);
		ConfigurationFactory.getInstance().writeLastReceipt(receipt);
		waitForBarcode(printThread);
		return receipt;
	}
    
    
    public String PrintRcptForSplitTransactions(final double taxOfTransaction, final boolean pIsRePrint, final String strGiftCardBalance, final boolean flagPreventVerification, String payCardType)
    {
    	// Split-tender email details keyed by the transactionNumber field.
    	TransactionFactory.getInstance().setSplitTenderEmailReceiptDetails(transactionNumber, "");
        // Split-transaction receipt. It records the last receipt before generating additional
        // receipts with the same arguments.
        receipt = posTbHandler.getReceiptStringForSplitTransaction(transactionNumber, referenceDocumentNumber, taxOfTransaction, pIsRePrint, strGiftCardBalance, flagPreventVerification, payCardType);
        ConfigurationFactory.getInstance().writeLastReceipt(receipt);
        posTbHandler.getAdditionalReceiptGenerate(transactionNumber, referenceDocumentNumber, taxOfTransaction, pIsRePrint, strGiftCardBalance, flagPreventVerification, payCardType, false);
        return receipt;
    }
    
    /**
     * Inserts Sale Transaction details Item
     */
    public static boolean insertTempPosTransactionItemDetails(JFrameExchangeSale parent)
    {
    	// Static: everything comes from the parent screen and fresh handler and Item objects, not
    	// from any transaction instance.
    	_logger.debug("Entering insertTempPosTransactionItemDetails()");
    	double unitCost = 0;
    	boolean isPackageItem = false;
    	boolean isInserted = false;
    	
    	// Used only for its lookups: the package details now and each component's item details
    	// below.
    	Item item = new Item();
        // Each aList row is read as String[]: column 0 is a package ID, column 2 a component item
        // ID passed to getItemIDDetails, and column 3 a multiplier applied to the row quantity.
        ArrayList aList = item.getPackageItemDetails();
        ArrayList aSubListPackageId = new ArrayList();
        // When no package details are returned the ID list stays empty. No row is then treated as
        // a package, so aList is never read in the loops below.
        if (aList != null)
        {
            for (int i = 0; i < aList.size(); i++)
            {
                // Package IDs are collected once each, even though aList holds one row per
                // component of a package.
                if (!aSubListPackageId.contains( ((String[])aList.get(i))[0]))
                {
                    aSubListPackageId.add(((String[])aList.get(i))[0]);
                }
            }
    	}
       // Rows from both tables are collected first and inserted only after both loops end. A
       // NumberFormatException from any cell therefore stops the method before any insert.
       List<POSTransactionsItemDetails> posTxnItemList = new ArrayList<POSTransactionsItemDetails>();
       // Sales columns read: 3 item ID, 4 rate, 5 quantity, 6 discount ID, 8 tax ID, 13 discount,
       // 14 tax, 16 item total, 17 coupon ID, 18 coupon amount, 19 unit cost, 25 and 26 tax rates.
       for (int i = 0; i < parent.jTableSales.getRowCount(); i++)
       {
            POSTransactionsItemDetails objPOSTransactionsItemDetails = new POSTransactionsItemDetails();
            // Every sales row is stored under transaction number "1". Refund rows below use the
            // refund transaction's number instead.
            objPOSTransactionsItemDetails.setTransactionNumber("1");
            // Serial numbers are 1-based row positions within the sales table.
            objPOSTransactionsItemDetails.setItemSrl(i + 1);
            ArrayList tempArrayList = null;
            ArrayList<String[]> packagedItemList =  new ArrayList<String []>();
            ArrayList<String[]> subPackageList = new ArrayList<String []>();
            String[] packagedItemStringArr = null;
            // The raw cell text is compared with the collected package IDs. A null cell would
            // throw here from toString().
            if (aSubListPackageId.contains(parent.jTableSales.getValueAt(i, 3).toString()))
            {
                // Identify components of the packaged item
                for (int ii = 0; ii < aList.size();ii++)
                {
                    // Components are matched by exact string equality between aList column 0 and
                    // the row's item ID.
                    if( ((String[])aList.get(ii))[0].equals(parent.jTableSales.getValueAt(i, 3).toString()))
                    {
                        // subPackageList and packagedItemList grow in step, so index pil in the
                        // sum below pairs a component's aList row with its item details.
                        subPackageList.add(((String[])aList
                            .get(ii)));
                        tempArrayList = new ArrayList();
                        // Only the first row returned for the component is used. Its columns 0, 2
                        // and 11 are copied, and column 11 becomes the cost in the sum below.
                        tempArrayList = item
                            .getItemIDDetails(((String[])aList.get(ii))[2]);
                        packagedItemStringArr = new String[3];
                        packagedItemStringArr[0] = ((String[])tempArrayList
                                        .get(0))[0];
                        packagedItemStringArr[1] = ((String[])tempArrayList
                                .get(0))[2];
                        packagedItemStringArr[2] = ((String[])tempArrayList
                                .get(0))[11];
                        packagedItemList.add(packagedItemStringArr);
                        packagedItemStringArr = null;
                        tempArrayList = null;
                    }
                }
                unitCost = 0.0;
                // Add costs of all packaged items
                for (int pil = 0; pil < packagedItemList.size() ; pil++)
                {
                    // Set inside the sum loop, so it becomes true only when at least one component
                    // was found for this row.
                    isPackageItem = true;
                    double itemQuantity=0.0;
                    // For 2 packages with components (3 at 1.50) and (1 at 4.00): 2*3*1.50 +
                    // 2*1*4.00 = 9.00 + 8.00 = 17.00.
                    itemQuantity = Double.parseDouble(parent.jTableSales.getValueAt(i, 5).toString())
                       *Double.parseDouble(subPackageList.get(pil)[3]);
                    String itemCost=null;
                    itemCost = packagedItemList.get(pil)[2];
                    unitCost += (Double.parseDouble(itemCost)*itemQuantity);
                }
            }
            // Only the stored ID goes through Miscellaneous.allowSpclChars. The package match
            // above used the raw cell text.
            objPOSTransactionsItemDetails.setItemID(Miscellaneous
					.allowSpclChars(parent.jTableSales.getValueAt(i, 3).toString()));
            objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(parent.jTableSales.getValueAt(i, 5).toString()));
            objPOSTransactionsItemDetails.setRate(Double.parseDouble(parent.jTableSales.getValueAt(i, 4).toString()));
            _logger.debug("insertTempPosTransactionItemDetails() :: ItemID -->" + objPOSTransactionsItemDetails.getItemID());
            
            // Item discount without the coupon discount when both exist
            double discount = 0,coupanDiscount= 0;
            discount = Double.parseDouble(parent.jTableSales.getValueAt(i, 13).toString()); // Discount Amount
            coupanDiscount = Double.parseDouble(parent.jTableSales.getValueAt(i, 18).toString()); // Coupan Total Amount
            // The coupon is taken out of the row discount only when it is positive, so the stored
            // discount excludes the coupon. For example, discount 5.00 with coupon 2.00 stores
            // discount 3.00 and coupon 2.00.
            if(coupanDiscount > 0 ) // Coupan Amount Exists 
            {
                discount = discount - coupanDiscount;
            }
            
            // The row's coupon ID and amount are set here but may be replaced by the
            // transaction-level coupon just below.
            objPOSTransactionsItemDetails.setCoupanDiscount(coupanDiscount);
            objPOSTransactionsItemDetails.setCoupanID(parent.jTableSales.getValueAt(i, 17).toString());
            objPOSTransactionsItemDetails.setDiscount(discount);
			objPOSTransactionsItemDetails.setDiscountID(parent.jTableSales.getValueAt(i, 6).toString());
			// Setting the transaction level coupon IDs/amounts to each tran item
			// only when prepaid button is clicked.
			if(JFrameExchangeSale.prepaidButtonClicked && JFrameExchangeSale.isCouponApplied && null != JFrameExchangeSale.prepaidTranLevelCouponId){
				objPOSTransactionsItemDetails.setCoupanID(JFrameExchangeSale.prepaidTranLevelCouponId);
				// A null amount string gives 0.0, while a non-numeric one throws
				// NumberFormatException from Double.valueOf.
				objPOSTransactionsItemDetails.setCoupanDiscount(null != JFrameExchangeSale.prepaidTranLevelCouponAmount ? 
						Double.valueOf(JFrameExchangeSale.prepaidTranLevelCouponAmount) : 0.0);	
				// Cleared after the first row it applies to, so only that row receives the
				// transaction-level coupon. Later rows keep their own coupon values.
				JFrameExchangeSale.prepaidButtonClicked = false;
			}
            objPOSTransactionsItemDetails.setTaxID(parent.jTableSales.getValueAt(i, 8).toString());
            
            // A blank tax-rate cell is stored as 0. Other values are passed through the parent's
            // decimal format and parsed back, so they are cut to that format's precision.
            if(parent.jTableSales.getValueAt(i, 25).toString().length() > 0)
            {
            	objPOSTransactionsItemDetails.setTaxRate1(Double.parseDouble(parent.decimalformat.format(Double.parseDouble(parent.jTableSales.getValueAt(i, 25).toString()))));                	
            }
            else
            {
            	objPOSTransactionsItemDetails.setTaxRate1(Double.parseDouble(parent.decimalformat.format(0.0)));
            }
            
            // Tax rate 2 follows the same blank-means-zero and format-then-parse steps as tax rate
            // 1.
            if(parent.jTableSales.getValueAt(i, 26).toString().length() > 0)
            {
            	objPOSTransactionsItemDetails.setTaxRate2(Double.parseDouble(parent.decimalformat.format(Double.parseDouble(parent.jTableSales.getValueAt(i, 26).toString()))));                	
            }
            else
            {
            	objPOSTransactionsItemDetails.setTaxRate2(Double.parseDouble(parent.decimalformat.format(0.0)));                  	
            }
            objPOSTransactionsItemDetails.setTax(Double.parseDouble(parent.jTableSales.getValueAt(i, 14).toString()));
            objPOSTransactionsItemDetails.setRemarks("");
            // A package row gets the summed component cost. Any other row gets column 19. Both are
            // rounded with the parent's rounding setting.
            if(!isPackageItem)
            {
            	// parent.lRounding sets the rounding, and String.valueOf stores the rounded value
            	// as text.
            	objPOSTransactionsItemDetails.setUnitcostprice(String.valueOf(rounding.round((Double.parseDouble(parent.jTableSales.getValueAt(i, 19).toString())),parent.lRounding)));
            }
            else
            {
            	objPOSTransactionsItemDetails.setUnitcostprice(String.valueOf(rounding.round(unitCost,parent.lRounding)));
            }
            objPOSTransactionsItemDetails.setItemtotal(Double.parseDouble(parent.jTableSales.getValueAt(i, 16).toString()));
            // A row index missing from serialNumberList yields the text "null", because of the
            // string concatenation.
            objPOSTransactionsItemDetails.setItemSerialNumber(parent.serialNumberList.get(new Integer(i)) + "");
            // Row objects are only collected here; nothing is written until every row of both
            // tables has been built.
            posTxnItemList.add(objPOSTransactionsItemDetails);
            // These are reset per row because they are declared outside the loop and would
            // otherwise carry into the next row.
            unitCost = 0;
            isPackageItem = false;
       }
       // RefundTable Constructions
       for(int i = 0;i<parent.getTableRefund().getRowCount();i++)
       {
            POSTransactionsItemDetails objPOSTransactionsItemDetails = new POSTransactionsItemDetails();
            // Every refund row takes its number from the parent's refund transaction object, read
            // again for each row.
            objPOSTransactionsItemDetails.setTransactionNumber(parent.getRefundtransactionObj().getTransactionNumber());
            // Serial numbers restart at 1 for refund rows, so a sale row and a refund row can
            // share the same serial.
            objPOSTransactionsItemDetails.setItemSrl(i + 1);
            ArrayList tempArrayList =null;
            ArrayList<String[]>packagedItemList =  new ArrayList<String[]>();
            ArrayList<String[]>subPackageList = new ArrayList<String[]>();
            String[] packagedItemStringArr = null;
            parent.getTableRefund().setBackground(new Color(255));
        	if (aSubListPackageId.contains(parent.getTableRefund().getValueAt(i,3).toString()))
            {
                for (int ii = 0; ii < aList.size();ii++)
                {
                    if( ((String[])aList.get(ii))[0].equals(parent.getTableRefund().getValueAt(i,3).toString()))
                    {
                        subPackageList.add(((String[])aList
                            .get(ii)));
                        tempArrayList = new ArrayList();
                        tempArrayList = item
                            .getItemIDDetails(((String[])aList.get(ii))[2]);
                        packagedItemStringArr = new String[3];
                        packagedItemStringArr[0] = ((String[])tempArrayList
                                .get(0))[0];
                        packagedItemStringArr[1] = ((String[])tempArrayList
                                .get(0))[2];
                        packagedItemStringArr[2] = ((String[])tempArrayList
                                .get(0))[11];
                        packagedItemList.add(packagedItemStringArr);
                        packagedItemStringArr = null;
                        tempArrayList = null;
                    }
                }
    		   unitCost=0.0;
    		   // Same package cost as for sales rows, but each term is negated. The example of 2
    		   // units with components (3 at 1.50) and (1 at 4.00) gives -17.00 here.
    		   for (int pil = 0; pil < packagedItemList.size() ; pil++)
               {
        			isPackageItem = true;
        			double itemQuantity=0.0;
        			itemQuantity = Double.parseDouble(parent.getTableRefund().getValueAt(i,5).toString())
        			   *Double.parseDouble(subPackageList.get(pil)[3]);
        			String itemCost = packagedItemList.get(pil)[2];
        			unitCost += (Double.parseDouble(itemCost)*-itemQuantity);
        		}
        	}
            objPOSTransactionsItemDetails.setItemID(Miscellaneous
					.allowSpclChars(parent.getTableRefund().getValueAt(i,3).toString()));
            // Refund quantities are stored negated, so a refunded quantity of 2 is saved as -2.
            // The rate is instead forced non-negative just below.
            objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(parent.getTableRefund().getValueAt(i,5).toString())*-1);
            double discount = Double.parseDouble(parent.getTableRefund().getValueAt(i,13).toString());
            
            // Negative rates are flipped: -12.00 is stored as 12.00, and a positive rate stays as
            // it is.
            double totalPOSRate = Double.parseDouble(parent.getTableRefund().getValueAt(i,4).toString());
            if(totalPOSRate<0)
            {
            	totalPOSRate = Double.parseDouble(parent.getTableRefund().getValueAt(i,4).toString())*-1;
            }
			objPOSTransactionsItemDetails.setRate(totalPOSRate);
            double coupanDiscount = Double.parseDouble(parent.getTableRefund().getValueAt(i,18).toString());
            // Refund discounts and coupons may arrive negative, so both are made non-negative
            // before subtracting. For example, -5.00 and -2.00 give discount 3.00 and coupon 2.00.
            if(discount < 0)
            {
            	discount = discount * -1;
            }
            if(coupanDiscount < 0)
            {
            	coupanDiscount = coupanDiscount  * -1;
            }
            // A coupon larger than the discount gives a negative value, e.g. discount 1.00 and
            // coupon 2.00 store -1.00.
            double totalPOSDis = discount - coupanDiscount;
            objPOSTransactionsItemDetails.setCoupanDiscount(coupanDiscount);
            objPOSTransactionsItemDetails.setCoupanID(parent.getTableRefund().getValueAt(i,17).toString());
            objPOSTransactionsItemDetails.setDiscount(totalPOSDis);
			objPOSTransactionsItemDetails.setDiscountID(parent.getTableRefund().getValueAt(i,6).toString());
            objPOSTransactionsItemDetails.setTaxID(parent.getTableRefund().getValueAt(i,8).toString());
            if(parent.getTableRefund().getValueAt(i,25).toString().length() > 0)
            {
            	objPOSTransactionsItemDetails.setTaxRate1(Double.parseDouble(parent.decimalformat.format(Double.parseDouble(parent.getTableRefund().getValueAt(i, 25).toString()))));                	
            }
            else
            {
            	objPOSTransactionsItemDetails.setTaxRate1(Double.parseDouble(parent.decimalformat.format(0.0)));                  	
            }
            
            if(parent.getTableRefund().getValueAt(i,26).toString().length() > 0)
            {
            	objPOSTransactionsItemDetails.setTaxRate2(Double.parseDouble(parent.decimalformat.format(Double.parseDouble(parent.getTableRefund().getValueAt(i, 26).toString()))));                	
            }
            else
            {
            	objPOSTransactionsItemDetails.setTaxRate2(Double.parseDouble(parent.decimalformat.format(0.0)));                  	
            }
            objPOSTransactionsItemDetails.setTax(Double.parseDouble(parent.getTableRefund().getValueAt(i,14).toString()));
            objPOSTransactionsItemDetails.setItemtotal(Double.parseDouble(parent.getTableRefund().getValueAt(i,16).toString()));
            // Refund rows are marked "Refund", while sales rows get an empty remark.
            objPOSTransactionsItemDetails.setRemarks("Refund");
            if(!isPackageItem)
            {
            	objPOSTransactionsItemDetails.setUnitcostprice(String.valueOf(rounding.round((Double.parseDouble(parent.getTableRefund().getValueAt(i,19).toString())),parent.lRounding)));
            }
            else
            {
            	objPOSTransactionsItemDetails.setUnitcostprice(String.valueOf(rounding.round(unitCost,parent.lRounding)));
            }
            objPOSTransactionsItemDetails.setItemtotal(Double.parseDouble(parent.getTableRefund().getValueAt(i,16).toString()));
            objPOSTransactionsItemDetails.setItemSerialNumber(parent.serialNumberList.get(new Integer(i)) + "");
            posTxnItemList.add(objPOSTransactionsItemDetails);
            // Reset for the next refund row, for the same reason as in the sales loop.
            unitCost = 0.0;
            isPackageItem = false;
        }
       // Condition : To insert in POSTransactionItem Details
        if(null != posTxnItemList && !posTxnItemList.isEmpty())
        {
        	_logger.debug("insertTempPosTransactionItemDetails() :: posTxnItemList Size -->"+posTxnItemList.size());
        	POSTransactionsItemDetails objPOSTransactionsItemDetails = null;
            // Created locally because this static method cannot reach the instance field
            // posTbHandler.
            POSTransactionsTableHandler posTbHandler = new POSTransactionsTableHandler();
            // Starts true and is ANDed with each insert result, so a single failed row makes the
            // final result false.
            isInserted = true;
        	for(int j = 0; j < posTxnItemList.size(); j ++)
        	{
        		objPOSTransactionsItemDetails = posTxnItemList.get(j);
        		// The handler call sits on the left of &&, so every remaining row is still
        		// inserted after an earlier failure.
        		isInserted = posTbHandler.insertTempPosTransactionItemDetails(objPOSTransactionsItemDetails) && isInserted;
        		_logger.debug("insertTempPosTransactionItemDetails() :: ItemID--> "+objPOSTransactionsItemDetails.getItemID()+"result isInserted -->"+isInserted);
        	}
        }
        // This is true only when every row insert succeeded. With no rows in either table
        // nothing is inserted and false is returned.
        return isInserted;

    }

    /** Waits for a receipt's barcode thread, so its image is written before the receipt is used. */
    private static void waitForBarcode(Thread printThread)
    {
        try
        {
            // Blocks the caller until the barcode thread ends, with no time limit.
            printThread.join();
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag and returns without waiting further, so the barcode
            // image may not be complete yet.
            Thread.currentThread().interrupt();
        }
    }
}
