/*
 * Prints receipts and reports on the default javax.print service and opens a cash drawer, either
 * with a print job or by writing bytes to a javax.comm serial port. The constructor loads store
 * transaction settings and then the printer port and type from hardware settings. Those two fields
 * choose between the USB branches and the serial branches. Most public print methods run the same
 * sequence: an optional yes/no dialog, the store logo, the text through PrintText, then a reset of
 * the Constants logo and copy flags. They differ in when the drawer opens and what they return.
 * Static helpers print an extra receipt for delivery items through a PrinterJob dialog.
 */
package com.obvenia.pos.hardware.PosPrinter;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.hardware.BarCodeScanner.ScannerReader;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.common.ContextInfo;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CommonProcessDialog;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance holds the printer port and type read at construction. The prompt setting, the
 * frame parents and the Constants flags are static and shared by every instance.
 */
public class PrintReportString {

	
    private static final Logger _logger = LoggerFactory.getLogger(
			PrintReportString.class);
	/**
	 * Holds the port column of the last hardware settings row whose port is not blank. The value
	 * "USB" selects the print-service command branches. Any other value, including the empty
	 * default, leads to the serial branches or to no extra command bytes.
	 */
	String PosPrinterPort="";
	/**
	 * Compared only with "EPSON" and "STAR". Any other value adds no printer-specific bytes, so
	 * the USB jobs still run but send an empty or line-feed-only payload.
	 */
	String PosPrinterType="";
	String stateFooterText=" Ca. State:- EXAMPLECO  US\n";
	/**
	 * Shared by the drawer methods. openCashDrawer and openCashDrawerWithCount assign the serial
	 * output stream here. The finally block of openCashDrawerBySettings flushes and closes
	 * whatever stream this field holds.
	 */
	OutputStream os=null;
    /**
     * Only openCashDrawerBySettings writes to this field. The other drawer methods declare a local
     * of the same name, which hides it.
     */
    BufferedOutputStream bos=null;
	/**
	 * Static, so each new PrintReportString replaces it for every instance. isPromptSelected() is
	 * therefore read from the settings of the most recently constructed object.
	 */
	private static Store storeObj = null;
	
	/**
	 * Set by callers. additionalPrintReceipt turns off always-on-top on this frame and on
	 * storeCreditFrameParent before it shows the print dialog.
	 */
	public static JFrameParent frameParent;
	public static JFrameParent storeCreditFrameParent;
	
	static {
		// Runs once, when the class is first initialised, before any constructor or static method
		// of this class runs.
		PrinterInit.printerInit();
	}
	
	public String getPosPrinterPort() {
		return PosPrinterPort;
	}

	public void setPosPrinterPort(String posPrinterPort) {
		PosPrinterPort = posPrinterPort;
	}

	public static JFrameParent getFrameParent() {
		return frameParent;
	}

	public static void setFrameParent(JFrameParent frameParent) {
		PrintReportString.frameParent = frameParent;
	}

	public static JFrameParent getStoreCreditFrameParent() {
		return storeCreditFrameParent;
	}

	public static void setStoreCreditFrameParent(
			JFrameParent storeCreditFrameParent) {
		PrintReportString.storeCreditFrameParent = storeCreditFrameParent;
	}

	  /**
	   * Order matters: the store settings are loaded before the printer port lookup. Every
	   * construction goes to the database for both.
	   */
	  public PrintReportString()
	  {
	    storeObj = new Store();
	    storeObj.getTransactionSettings();
		    
	    printerPortFromHardwareSettings();
	  }

	  
	/**
	 * Walks every hardware settings row, each expected to be a String array. Index 0 is the port
	 * and index 7 is the type, so a row with a non-blank port must have at least eight entries.
	 * The last such row wins. Example: rows {"COM1",...,"STAR"}, {"",...}, {"USB",...,"EPSON"}
	 * give port "USB" and type "EPSON". A null or empty list leaves both fields as they were.
	 */
	public  void printerPortFromHardwareSettings() 
	    
	    {
	        HardwareSettingsTableHandler hardwareTbhObj = new HardwareSettingsTableHandler();
	        ArrayList TransactionList = new ArrayList();
			TransactionList  =  hardwareTbhObj.getHardwareSettings();
			int size =0;
			if(TransactionList != null)
			{
				if(TransactionList.size() > 0 )
				{
					size = TransactionList.size();
					String temparr[]=null;
					if(size > 0 )
					{
						for(int i=0;i<size;i++)
						{
							temparr = (String[])TransactionList.get(i);
							// Rows with a null or whitespace-only port are skipped, so they cannot
							// blank out a port found earlier.
							if(temparr[0] != null && temparr[0].trim().length() > 0)
							{
								PosPrinterPort=temparr[0];
								PosPrinterType=temparr[7];
			            
							}
			          
						}
					}				
				}
			}
	    }

	/**
	 * Prints the logo and the text with no barcode and never opens the drawer. Any exception from
	 * the dialog or from printing is logged and its stack trace printed, not thrown.
	 */
	public void printTextWithoutOpeningCD(String messageString)
	{
		    
		try
		{
			boolean isPromptReceipt=false;
		     
		    // Prompt rule shared by all the print methods: when the store prompt setting is on,
		    // printing happens only on YES. NO or closing the dialog (CLOSED_OPTION) skips
		    // printing. When the setting is off, printing goes ahead without asking.
		    if (this.storeObj.isPromptSelected())
		    {
		          int answer = JOptionPane.showConfirmDialog(
		        		  JFrameParent.currentFrame, " Would you like to print the receipt?", "[POS RECEIPT]", 
		        		  JOptionPane.YES_NO_OPTION);
		      
		          if (answer == JOptionPane.YES_OPTION) {
		        	  isPromptReceipt = true;
		          }
		    }

			  if ((isPromptReceipt) || (!this.storeObj.isPromptSelected())) {
			        
			        // May print nothing when the logo has already been printed for a non-merchant
			        // copy; see PrintLogo.
			        PrintLogo("StoreLogo");
			        
			        PrintText(messageString, false);
					    
			        // Resetting both flags after each receipt lets the next receipt print the logo
			        // again and treats it as a customer copy until a caller sets isMerchnatCopy.
			        Constants.isLogoPrinted = false;
			        Constants.isMerchnatCopy = false;
		      }				
		}
	      catch (Exception exc)
	      {
	        _logger.error("Exception in Print ReportString Class printText Method." + exc);
	        exc.printStackTrace();
	      }

	      
	}
	
	 /**
	  * Same sequence as printTextWithoutOpeningCD(String), run on the caller's thread and without
	  * a try/catch. Exceptions from the dialog or from the logo and text calls reach the caller.
	  */
	 public void printTextWithoutOpeningCDonOtherThread(String messageString)
	  {
	    boolean isPromptReceipt=false;

	    if (this.storeObj.isPromptSelected())
	    {
	      int answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, " Would you like to print the receipt?", "[POS RECEIPT]", JOptionPane.YES_NO_OPTION);

	      if (answer == JOptionPane.YES_OPTION) {
	        isPromptReceipt = true;
	      }
	    }

	    if ((isPromptReceipt) || (!this.storeObj.isPromptSelected())) {
	      
	      PrintLogo("StoreLogo");

	      PrintText(messageString, false);
	     
	      Constants.isLogoPrinted = false;
	      Constants.isMerchnatCopy = false;
	    }
	  }
	
  /**
   * Prints with the barcode and then opens the drawer. The drawer opens even when the user answers
   * NO to the prompt, because openCashDrawer is outside the prompt branch.
   */
  public void printText(String messageString)
    {
	    try{
	    boolean isPromptReceipt=false;
      if (this.storeObj.isPromptSelected())
      {
        int answer = JOptionPane.showConfirmDialog(
        		  JFrameParent.currentFrame, " Would you like to print the receipt?", "[POS RECEIPT]", 
        		  JOptionPane.YES_NO_OPTION);
    
        if (answer == JOptionPane.YES_OPTION) {
          isPromptReceipt = true;
        }
      }

      if ((isPromptReceipt) || (!this.storeObj.isPromptSelected())) {
              
        PrintLogo("StoreLogo");

        PrintText(messageString,true);
        Constants.isLogoPrinted = false;
        Constants.isMerchnatCopy = false;
      }
      // Runs after printing, so the drawer opens only once the logo and text jobs have been
      // submitted.
      openCashDrawer();
	    }catch(Exception exc)
    {
    	_logger.error("Exception in Print ReportString Class printText Method."+exc);
    	exc.printStackTrace();
    }
    }
  
 
  /**
   * Prints the logo and the text with the barcode when allowed by the prompt. It opens no drawer,
   * and failures are only logged.
   */
  public void printText(String messageString,int i)
  {
      
	    try
	    {
		    boolean isPromptReceipt=false;
	    if (this.storeObj.isPromptSelected())
	    {
	      int answer = JOptionPane.showConfirmDialog(
	    		  JFrameParent.currentFrame, 
	    		  " Would you like to print the receipt?", 
	    		  "[POS RECEIPT]", 
	    		  JOptionPane.YES_NO_OPTION);
	  
	      if (answer == JOptionPane.YES_OPTION) {
	        isPromptReceipt = true;
	      }
	    }

	    if ((isPromptReceipt) || (!this.storeObj.isPromptSelected())) {
	      
	      PrintLogo("StoreLogo");
         
	      PrintText(messageString,true);
	      Constants.isLogoPrinted = false;
	      Constants.isMerchnatCopy = false;
	    }
	    }catch(Exception exc)
	    {
	    	_logger.error("Exception in Print ReportString Class printText Method."+exc);
	    	exc.printStackTrace();
	    }
  }
  
  /**
   * Returns false only when an exception reaches this method's catch. PrintText and PrintLogo
   * catch their own job errors, so a printer failure inside them still returns true.
   */
  public boolean printText(String messageString,int i, boolean bLogo)
  {
	  boolean falg = true;
	    try
	    {
		    boolean isPromptReceipt=false;
	    if (this.storeObj.isPromptSelected())
	    {
	      int answer = JOptionPane.showConfirmDialog(
	    		  JFrameParent.currentFrame, 
	    		  " Would you like to print the receipt?", 
	    		  "[POS RECEIPT]", 
	    		  JOptionPane.YES_NO_OPTION);
	  
	      if (answer == JOptionPane.YES_OPTION) {
	        isPromptReceipt = true;
	      }
	    }

	    if ((isPromptReceipt) || (!this.storeObj.isPromptSelected())) {
	      
	      PrintLogo("StoreLogo");
         
	      PrintText(messageString,true);
	      Constants.isLogoPrinted = false;
	      Constants.isMerchnatCopy = false;
	    }
	    }catch(Exception exc)
	    {
	    	falg =false;
	    	_logger.error("Exception in Print ReportString Class printText Method."+exc);
	    }
	    return falg;
  }
  
    /**
     * Opens the drawer before asking, so the drawer opens even when the user then declines to
     * print. The text is printed with the barcode. Returns false when the drawer call, the dialog
     * or printing throws into this catch.
     */
    public boolean printText(String messageString,boolean bLogo)
    {
    	boolean falg = true;
	    boolean isPromptReceipt=false;
	    boolean isWindowClosed=false;
    	try
    	{
		openCashDrawer();
	    if (this.storeObj.isPromptSelected())
	    {
	      int answer = JOptionPane.showConfirmDialog(
	    		  JFrameParent.currentFrame, " Would you like to print the receipt?", "[POS RECEIPT]", 
	    		  JOptionPane.YES_NO_OPTION);
	
	      if (answer == JOptionPane.YES_OPTION) {
	        isPromptReceipt = true;
	      }
	    }
	
	    if ((isPromptReceipt) || (!this.storeObj.isPromptSelected())) {
	      
	    	PrintLogo("StoreLogo");
	     
	    	PrintText(messageString,true);
	      Constants.isLogoPrinted = false;
	      Constants.isMerchnatCopy = false;
	    }
    }catch(Exception exc)
    {
    	falg = false;
    	_logger.error("Exception in Print ReportString Class printText Method.",exc);
    }
    	return falg;
  }
    
  /**
   * Same as printText(String, boolean) without the drawer. The barcode flag passed to PrintText is
   * true on every call.
   */
  public boolean printTextwithOutDrawer(String messageString,boolean bLogo)
    {
	  boolean falg = true;
    try
    {
	    boolean isPromptReceipt=false;
    if (this.storeObj.isPromptSelected())
    {
      int answer = JOptionPane.showConfirmDialog(
    		  JFrameParent.currentFrame, " Would you like to print the receipt?", "[POS RECEIPT]", 
    		  JOptionPane.YES_NO_OPTION);

      if (answer == JOptionPane.YES_OPTION) {
        isPromptReceipt = true;
      }
    }

    if ((isPromptReceipt) || (!this.storeObj.isPromptSelected())) {
      
    	PrintLogo("StoreLogo");
     
    	PrintText(messageString,true);
      Constants.isLogoPrinted = false;
      Constants.isMerchnatCopy = false;
    }
    }catch(Exception exc)
    {
    	falg = false;
    	_logger.error("Exception in Print ReportString Class printText Method.",exc);
    }
    	return falg;
  }
  
  /**
   * Two independent phases. First PrintTextOfDesclaimer, which has its own prompt, prints the text
   * without a barcode. Then a command job is always sent, even if the user declined. The return
   * value reflects only the first phase.
   */
  public boolean printTextDisclaimer (String messageString,boolean bLogo)
  {
	  boolean falg = true;
	  PrintService psDef = PrintServiceLookup.lookupDefaultPrintService();
	  String COMMAND = "";
	  DocPrintJob job = null;
	  Doc doc = null;
	  try
	  {
		  PrintTextOfDesclaimer(messageString,false);
	      Constants.isLogoPrinted = false;
	      Constants.isMerchnatCopy = false;
	  }catch(Exception exc)
	    {
	    	falg = false;
	    	_logger.error("Exception in Print ReportString Class printText Method.",exc);
	    }
	  
	  try
	  {
	        // On a USB port the command is three bytes: GS, 'V', NUL for EPSON, or ESC, 'd', NUL
	        // for STAR. On any other port, or an unknown type, an empty byte job is still
	        // submitted.
	        if (PosPrinterPort != null && PosPrinterPort.equals("USB"))
	        {
	          String GS = String.valueOf(Character.toChars(29));
	          String ESC = String.valueOf(Character.toChars(27));
	          if (this.PosPrinterType.equals("EPSON"))
	          {
	            COMMAND = COMMAND + GS + "V" + '\0';
	          }
	          else if (this.PosPrinterType.equals("STAR"))
	          {
	            COMMAND = COMMAND + ESC + "d" + '\0';
	          }
	        }

	        // With no default print service psDef is null. The resulting NullPointerException
	        // lands in the catch below and is logged with the "Cut paper" prefix.
	        job = psDef.createPrintJob();

	        doc = new SimpleDoc(COMMAND.getBytes(), DocFlavor.BYTE_ARRAY.AUTOSENSE, null);
			          
	        job.print(doc, new HashPrintRequestAttributeSet());
	      } catch (Exception exc) {
	        _logger.error("Cut paper " + exc.getMessage());
	      }
		return falg;
}
  
  /**
   * Same flow as printText(String, boolean): the drawer opens first, then the prompt runs and the
   * text prints with the barcode. Returns false only on an exception caught here.
   */
  public boolean printTextWithContext(String messageString,boolean bLogo)
  {
	  boolean falg = true;
    	try
    	{
    		openCashDrawer();
	    boolean isPromptReceipt=false;
    if (this.storeObj.isPromptSelected())
    {
      int answer = JOptionPane.showConfirmDialog(
    		  JFrameParent.currentFrame, " Would you like to print the receipt?", "[POS RECEIPT]", 
    		  JOptionPane.YES_NO_OPTION);

      if (answer == JOptionPane.YES_OPTION) {
        isPromptReceipt = true;
      }
    }

    if ((isPromptReceipt) || (!this.storeObj.isPromptSelected())) {
      
    	PrintLogo("StoreLogo");
     
    	PrintText(messageString,true);
      Constants.isLogoPrinted = false;
      Constants.isMerchnatCopy = false;
    }
    }catch(Exception exc)
    {
    	falg = false;
    	_logger.error("Exception in Print ReportString Class printText Method.",exc);
    }
    	return falg;
  }
  /**
   * Opens the drawer only when bLogo is true, before the prompt. Runs on the caller's thread.
   * Always returns true, even after a logged exception.
   */
  public boolean printTextOnOtherThread(String messageString,boolean bLogo)
  {
	  try
	  {
		  	if(bLogo){
		  		openCashDrawer();
		  	}
		    boolean isPromptReceipt=false;
	    if (this.storeObj.isPromptSelected())
	    {
	      int answer = JOptionPane.showConfirmDialog(
	    		  JFrameParent.currentFrame, " Would you like to print the receipt?", "[POS RECEIPT]", 
	    		  JOptionPane.YES_NO_OPTION);
	
	      if (answer == JOptionPane.YES_OPTION) {
	        isPromptReceipt = true;
	      }
	    }
	
	    if ((isPromptReceipt) || (!this.storeObj.isPromptSelected())) {
	      
	    	PrintLogo("StoreLogo");
	      
	    	PrintText(messageString,true);
	      Constants.isLogoPrinted = false;
	      Constants.isMerchnatCopy = false;
	    }
	    }catch(Exception exc)
	    {
	    	_logger.error("Exception in Print ReportString Class printText Method.",exc);
	    }

	 
	return true;
  }
  
  
  
  
  /**
   * Prompt-gated logo and text with the barcode. No drawer is opened, and the result is true on
   * every path, exceptions included.
   */
  public boolean printTextOnOtherThread(String messageString,boolean bLogo, int payMode)
  {
	  try
	  {
		    boolean isPromptReceipt=false;
	    if (this.storeObj.isPromptSelected())
	    {
	      int answer = JOptionPane.showConfirmDialog(
	    		  JFrameParent.currentFrame, " Would you like to print the receipt?", "[POS RECEIPT]", 
	    		  JOptionPane.YES_NO_OPTION);

	      if (answer == JOptionPane.YES_OPTION) {
	        isPromptReceipt = true;
	      }
	    }

	    if ((isPromptReceipt) || (!this.storeObj.isPromptSelected())) {
	      
	    	PrintLogo("StoreLogo");
	      
	    	PrintText(messageString,true);
	      Constants.isLogoPrinted = false;
	      Constants.isMerchnatCopy = false;
	    }
	  }catch(Exception exc)
	  {
		  _logger.error("Exception in Print ReportString Class printText Method.",exc);
	  }
	 
	return true;
  }

  /**
   * Inner thread whose run() only calls a method that logs a line and returns true. No printing
   * happens in it.
   */
  class LogoPrintThread extends Thread
  {
	  String PrintReport;
	  boolean logo;
	  public LogoPrintThread(String PrintReport,boolean logo)
	  {
		  this.PrintReport = PrintReport;
		  this.logo = logo;
	  }
		/**
		 * synchronized locks the thread object itself, not the enclosing PrintReportString.
		 */
		public synchronized boolean logoAndReportPrintMethod()
		{
			  _logger.debug("In 1111:  logoAndReportPrintMethod()");
			   
		   return true;
		}
		@Override
		public void run() 
		{
			boolean b = logoAndReportPrintMethod();
			_logger.debug("Staus both Printing :"+b);
		}
		  
	  
  }
  
  /**
   * Closes a stream if it is not null. An IOException is logged, not thrown, so a second close in
   * a finally block after the explicit close in the try does not replace the original outcome.
   */
  public void closeStream(Closeable stream)
	{
    if( stream != null )
    {
      try
      {
				      stream.close();
      }catch( IOException ex )
      {
    	  _logger.error("Exception in Print ReportString Class printText Method.",ex);
      }
    }		
  }

  /**
   * The barcode flag is passed through, except for bank reports. Example: a message containing
   * "CLOSE BANK" prints with false even when bLogo is true. The match is case-sensitive. A null
   * message throws inside the print branch, is caught, and the method returns false.
   */
  public boolean printTextWithoutOpeningCD(String messageString,boolean bLogo)
  {
	  boolean falg = true;
	  try
	  {
		    boolean isPromptReceipt=false;
	    if (this.storeObj.isPromptSelected())
	    {
	      int answer = JOptionPane.showConfirmDialog(
	    		  JFrameParent.currentFrame, " Would you like to print the receipt?", "[POS RECEIPT]", 
	    		  JOptionPane.YES_NO_OPTION);

	      if (answer == JOptionPane.YES_OPTION) {
	        isPromptReceipt = true;
	      }
	    }

	    if ((isPromptReceipt) || (!this.storeObj.isPromptSelected())) {
	      
	    	// The store logo is printed before the bank check, so bank reports still get the logo.
	    	PrintLogo("StoreLogo");
	    	// bank open/close reports never get the barcode
	    	if (!messageString.contains("OPEN BANK") && !messageString.contains("CLOSE BANK"))
	    	{
	    		PrintText(messageString,bLogo);
	    	}
	    	else
	    	{
	    		PrintText(messageString,false);
	    	}
	      Constants.isLogoPrinted = false;
	      Constants.isMerchnatCopy = false;
	    }
	  }catch(Exception exc)
	  {
		  falg = false;
		  _logger.error("Exception in Print ReportString Class printText Method.",exc);
		  exc.printStackTrace();
	  }
	  return falg;
  }

  /**
   * No try/catch, so exceptions reach the caller. When the method returns normally the result is
   * true. The text prints with the barcode.
   */
  public boolean printTextWithoutOpeningCDonOtherThread(String messageString,boolean bLogo)
  {
	  boolean falg = true;
	    boolean isPromptReceipt=false;
	    if (this.storeObj.isPromptSelected())
	    {
	      int answer = JOptionPane.showConfirmDialog(
	    		  JFrameParent.currentFrame, " Would you like to print the receipt?", "[POS RECEIPT]", 
	    		  JOptionPane.YES_NO_OPTION);

	      if (answer == JOptionPane.YES_OPTION) {
	        isPromptReceipt = true;
	      }
	    }

	    if ((isPromptReceipt) || (!this.storeObj.isPromptSelected())) {
	      
	    	PrintLogo("StoreLogo");
	    	PrintText(messageString,true);
	      Constants.isLogoPrinted = false;
	      Constants.isMerchnatCopy = false;
	    }
	  return falg;
  }

  /**
   * Converts a hex string (two digits per byte) into a byte array.
   */
  public static byte[] String2byteArr(String Result)
  {
	  // The array length is half the string length, rounded down. For an odd length the last
	  // substring call throws; the exception is printed and the loop ends, leaving the last slot
	  // 0.
	  byte[] byteRet = new byte[Result.length() / 2];
	  int k = 0;
	  for (int j = 0; j < Result.length(); j += 2)
	  {
		  try
		  {
			  // A pair that is not valid hex, such as "ZZ", throws before k++ runs. The following
			  // bytes then shift left one slot, and the trailing slots stay 0.
			  int i = Integer.decode("0x" + Result.substring(j, j + 2));
			  // Maps 128..255 into -128..-1, the same result as the byte cast alone. Example:
			  // "7F80" gives {127, -128}.
			  if (i > 127)
			  {
				  i -= 256;
			  }
			  byteRet[k++] = (byte) i;
		  }
		  catch (Exception e)
		  {
			  System.err.println(e);
		  }
	  }
	  return byteRet;
  }

	 /**
	  * Thread whose run() logs once. flag stops the body from repeating if run() is called again
	  * on the same object.
	  */
	 class PrinterThread extends Thread
	  {
		 boolean flag = true;
		 String PrintReport;
		 boolean bLogo;
		 PrinterThread(){}
		 public PrinterThread(String PrintReport,boolean bLogo)
			{
			 _logger.debug(" PrinterThread Constructor ");
				this.PrintReport = PrintReport;
				this.bLogo = bLogo;
			}
		 public void run()
		 {
			 if(flag)
			 {
				 try
				 {
					 _logger.debug("PrinterThread : RUN :: ");
				 }catch(Exception exc)
				    {
				    	_logger.error("Exception in Print ReportString Class printText Method."+exc);
				    }
				 flag = false;
			 }
		 }
	  }	
	 /**
	  * synchronized on this instance, so concurrent calls through the two printTextWithOutDialog
	  * overloads on one object run one at a time. Delegates to printTextWithoutLogo, which still
	  * prompts, prints the store logo and prints the text without a barcode.
	  */
	 public synchronized void printTextWithOutDialog(String messageString) 
	   
	   {
		 boolean flag = false;
		
		 printTextWithoutLogo(messageString);
		 
	}
	 /**
	  * Prompt-gated logo and text with the barcode flag false. No drawer is opened, and exceptions
	  * are logged without a stack trace.
	  */
	 public void printTextWithoutLogo(String messageString) 
	   
	   {
		    
		 try
		 {
			 boolean isPromptReceipt=false;
			    if (this.storeObj.isPromptSelected())
			    {
			      int answer = JOptionPane.showConfirmDialog(
			    		  JFrameParent.currentFrame, " Would you like to print the receipt?", "[POS RECEIPT]", 
			    		  JOptionPane.YES_NO_OPTION);
			  
			      if (answer == JOptionPane.YES_OPTION) {
			        isPromptReceipt = true;
			      }
			    }
	
			    if ((isPromptReceipt) || (!this.storeObj.isPromptSelected())) {
			      
			      PrintLogo("StoreLogo");
			      
			      PrintText(messageString, false);
			      Constants.isLogoPrinted = false;
			      Constants.isMerchnatCopy = false;
			    }
	 }catch(Exception exc)
	    {
	    	_logger.error("Exception in Print ReportString Class printText Method."+exc);
	    }
	}
	 /**
	  * synchronized on the instance. The inner catch logs every Exception from the prompt and
	  * printing, so the method returns true whenever it completes. The text is printed with the
	  * barcode.
	  */
	 public synchronized boolean printTextWithOutDialog(String messageString,boolean bLogo) 
	 
	 {
		 boolean flag = false;
		 boolean flg = true;
		 try
		 {
			 flg =  true;
			 try
			 {
				    boolean isPromptReceipt=false;
					   if (this.storeObj.isPromptSelected())
					   {
					     int answer = JOptionPane.showConfirmDialog(
					   		  JFrameParent.currentFrame, " Would you like to print the receipt?", "[POS RECEIPT]", 
					   		  JOptionPane.YES_NO_OPTION);
					
					     if (answer == JOptionPane.YES_OPTION) {
					       isPromptReceipt = true;
					     }
					   }
			
					   if ((isPromptReceipt) || (!this.storeObj.isPromptSelected())) {
					     
					     PrintLogo("StoreLogo");
					     
					     PrintText(messageString,true);
					
					     Constants.isLogoPrinted = false;
					     Constants.isMerchnatCopy = false;
					   }
				 }catch(Exception exc)
				 {
					 _logger.error("Exception in Print ReportString Class printText Method.",exc);
				 }

		 }catch(Exception excp)
		 {
			 _logger.error("Error in Merchchent Logo Printing"+excp);
			 flg = false;
		 }
	
	 
	return flg;
	 
}
	 
	 /**
	  * Same body as printTextWithOutDialog(String, boolean): synchronized, prompt-gated logo and
	  * text with the barcode, and true on every normal return.
	  */
	 public synchronized boolean printTextWithOutDialogWithContext(String messageString,boolean bLogo) 
	 
	 {
		 boolean flag = false;
		 boolean flg = true;
		 try
		 {
			 flg =  true;
			 try
			 {
			    boolean isPromptReceipt=false;
				   if (this.storeObj.isPromptSelected())
				   {
				     int answer = JOptionPane.showConfirmDialog(
				   		  JFrameParent.currentFrame, " Would you like to print the receipt?", "[POS RECEIPT]", 
				   		  JOptionPane.YES_NO_OPTION);
				
				     if (answer == JOptionPane.YES_OPTION) {
				       isPromptReceipt = true;
				     }
				   }
		
				   if ((isPromptReceipt) || (!this.storeObj.isPromptSelected())) {
				     PrintLogo("StoreLogo");
				     
				     PrintText(messageString,true);
		
				     Constants.isLogoPrinted = false;
				     Constants.isMerchnatCopy = false;
				   }
			 }catch(Exception exc)
			 {
				 _logger.error("Exception in Print ReportString Class printText Method.",exc);
			 }

		 }catch(Exception excp)
		 {
			 _logger.error("Error in Merchchent Logo Printing"+excp);
			 flg = false;
		 }
	
	 
	return flg;
	 
}
	 
	 /**
	  * flag is set true before printing starts, so the method returns true whenever it completes.
	  * The outer catch rethrows any Throwable unchanged. Runs on the caller's thread while holding
	  * this instance's lock.
	  */
	 public synchronized boolean printTextWithOutDialogOnOtherThread(String messageString,boolean bLogo) 
	 
	 {
		 boolean flag = false;
		 try {
		 try
		 {
			
		 boolean flg = true;
		 flag = true;
		 try
		 {
		    boolean isPromptReceipt=false;
			if (this.storeObj.isPromptSelected())
		    {
		    int answer = JOptionPane.showConfirmDialog(
		    		JFrameParent.currentFrame, " Would you like to print the receipt?", "[POS RECEIPT]", 
		    		  JOptionPane.YES_NO_OPTION);
		
		      if (answer == JOptionPane.YES_OPTION) {
		        isPromptReceipt = true;
		      }
		    }
		
		    if ((isPromptReceipt) || (!this.storeObj.isPromptSelected())) {
		     
		    	PrintLogo("StoreLogo");
		      
		    	PrintText(messageString,true);
		
		      Constants.isLogoPrinted = false;
		      Constants.isMerchnatCopy = false;
		    }
		 }catch(Exception exc)
		 {
			 _logger.error("Exception in Print ReportString Class printText Method."+exc);
		 }

		 }catch(Exception excp)
		 {
			 _logger.error("Error in Merchchent Logo Printing"+excp);
		 }
		
		return flag;
	 }catch(Throwable e)
		{
			throw e;
		}
	}
	 
	 /**
	  * Opens the drawer through openCashDrawerBySettings first. Printing then goes ahead whatever
	  * that call returns, including when it skips the drawer because ContextInfo data is FALSE.
	  */
	 public synchronized boolean printTextWithOutDialogOnOtherThread(String messageString,boolean bLogo, int payMode) 
	 
	 {
		 boolean flag = false;
		 try {
		 try
		 {
			
		 boolean flg = true;
		 
		 openCashDrawerBySettings();
		 flag = true;
		 
		 try
		 {
		    boolean isPromptReceipt=false;
			if (this.storeObj.isPromptSelected())
		    {
		    int answer = JOptionPane.showConfirmDialog(
		    		JFrameParent.currentFrame, " Would you like to print the receipt?", "[POS RECEIPT]", 
		    		  JOptionPane.YES_NO_OPTION);
		
		      if (answer == JOptionPane.YES_OPTION) {
		        isPromptReceipt = true;
		      }
		    }
		
		    if ((isPromptReceipt) || (!this.storeObj.isPromptSelected())) {
		     
		    	PrintLogo("StoreLogo");
		      
		    	PrintText(messageString,true);
		
		      Constants.isLogoPrinted = false;
		      Constants.isMerchnatCopy = false;
		    }
		 }catch(Exception exc)
		 {
			 _logger.error("Exception in Print ReportString Class printText Method."+exc);
		 }

		 }catch(Exception excp)
		 {
			 _logger.error("Error in Merchchent Logo Printing"+excp);
		 }
		
		return flag;
	 }catch(Throwable e)
		{
			throw e;
		}
	}
	 
	public boolean headerInBold(String strHeader)
	{
		return true;
}
    
    
	/**
	   * go and open the cash darwer of the POS
	   */
	  public boolean openCashDrawer()
	  {
		  _logger.debug("********************************************************");
		  _logger.debug("    IN openCashDrawer method       ");
		  _logger.debug("********************************************************");
		// Starts true and turns false only when an exception reaches one of the two catches below.
		// The USB branch returns true before the serial steps run.
		boolean flag =  true;
		try
	    {
	      // Fixed byte table written to the serial port in the non-USB path.
	      // openCashDrawerBySettings and openCashDrawerWithCount repeat the same table, so all
	      // three must be changed together.
	      byte[] cashDrawerMessageString = { 27, 64, 31, 7, 0, 27, 100, 0, 13, 13, 13, 13, 13, 
	        13, 13, 25, 16 };

	      try {
	        PrintService psDef = PrintServiceLookup.lookupDefaultPrintService();

	        DocPrintJob job = null;

	        Doc doc = null;
	        String COMMAND="";
	        try
	        {
	          // USB path: a one- or two-byte job (NUL for EPSON, BEL plus NUL for STAR, empty
	          // otherwise) goes to the default print service, and the method returns true without
	          // touching any serial port. If the job throws, for example with no default service,
	          // the error is logged and execution falls through to the serial path.
	          if (PosPrinterPort != null && PosPrinterPort.equals("USB"))
	          {
	            String BEL = String.valueOf(Character.toChars(7));

	            if (this.PosPrinterType.equals("EPSON"))
	            {
	              COMMAND = COMMAND + "\0";
	            }
	            else if (this.PosPrinterType.equals("STAR"))
	            {
	              COMMAND = COMMAND + BEL + '\0';
	            }


	            job = psDef.createPrintJob();

	            doc = new SimpleDoc(COMMAND.getBytes(), DocFlavor.BYTE_ARRAY.AUTOSENSE, null);
			          
	            job.print(doc, new HashPrintRequestAttributeSet());

	            return true;
	          }
	        }
	        catch (Exception exc) {
	          _logger.error("Cut paper " + exc.getMessage());
	        }

	        

	        
	          	_logger.debug("In Cash Drawer OPEN Function.");

	          	String portname="";

	              // The serial port name comes from the "posprinter" port settings read by
	              // ScannerReader, not from PosPrinterPort.
	              ScannerReader scan = new ScannerReader("posprinter");
	              scan.loadPortSettings(); 
	              portname = scan.getPrinterPort();

	              // The loop only logs when a port with that name, compared case-insensitively,
	              // exists. The port opened below is looked up by name directly.
	              Enumeration pList = CommPortIdentifier.getPortIdentifiers();

	              while ( pList.hasMoreElements() )
	              { 
	            	  _logger.debug("in while ");
	            	  CommPortIdentifier cpi = 
	            	  (CommPortIdentifier) pList.nextElement();
	            	  
	            	  if(cpi.getName().equalsIgnoreCase(portname))
	            	  {
	            	  		_logger.debug("PrinterPort Name In Database :"+portname);
	                	    _logger.debug("port name :"+portname);
	                	    break;
	            	  }
	            	
	             }
	              String printerPort = portname;
	             BufferedOutputStream bos = null;
	             BufferedOutputStream bos1=null;
	             
	              _logger.debug("To Comm Port from DB: "+printerPort);
	              CommPort port = null;
	              	 // In javax.comm, getPortIdentifier throws NoSuchPortException for an unknown
	              	 // name. The outer catch takes it, so the method returns false.
	              	 CommPortIdentifier portId = CommPortIdentifier.getPortIdentifier(portname);
	            	    
	              if (portId != null)
	              {
		              // Waits up to 30000 ms for another owner to release the port. If it is still
		              // held, PortInUseException makes the method return false.
		              port = portId.open("Pos Printing", 30000);
		              try
		              {
		              
		              // Stored in the shared os field, not a local.
		              os= port.getOutputStream();
		              bos = new BufferedOutputStream(os);
	            	  bos.write(cashDrawerMessageString);
	            	  bos.flush();
	            	  os.flush();
	            	  bos.close();
	 	              os.close();
		              }
		              finally
		              {
		              // Runs even after a write failure, so the port is released and a later open
		              // can acquire it.
		              closeStream(bos);
		              closeStream(os);
	 	              port.close();
		              }
	              }
	             
	              _logger.debug("Second Done");

	     }
	      catch (Exception exc) 
	      {
	    	  	_logger.error("Exception in Print ReportString Class printText Method.",exc);
	    	  	flag = false;
	      }
	      
	    }catch (Exception excp) 
		{
	    	_logger.error("Exception in Print ReportString Class printText Method.",excp);
			flag = false;
		}
	    	
		
	    return flag;
	  }
	  
	  /**
	   * Returns false at once, without touching any hardware, when ContextInfo data is
	   * Boolean.FALSE. Null or TRUE proceed. Unlike openCashDrawer, the print-service job and the
	   * serial write both run on every port type, with no early return after the USB job.
	   */
	  public boolean openCashDrawerBySettings()
	  {
		  _logger.debug("********************************************************");
		  _logger.debug("    IN openCashDrawer method       ");
		  _logger.debug("********************************************************");
		boolean flag =  true;
		CommPort port = null;
		
		Boolean status = ContextInfo.getData();
		
		// The null check comes first, so comparing with false never unboxes a null.
		if(status != null && status == false){
			return status;
		}
		
		try
	    {
	      byte[] cashDrawerMessageString = { 27, 64, 31, 7, 0, 27, 100, 0, 13, 13, 13, 13, 13, 
	        13, 13, 25, 16 };

	      try {
	        PrintService psDef = PrintServiceLookup.lookupDefaultPrintService();

	        DocPrintJob job = null;

	        Doc doc = null;
	        String COMMAND="";
	        try
	        {
	          if (PosPrinterPort != null && PosPrinterPort.equals("USB"))
	          {
	            String BEL = String.valueOf(Character.toChars(7));

	            if (this.PosPrinterType.equals("EPSON"))
	            {
	              COMMAND = COMMAND + "\0";
	            }
	            else if (this.PosPrinterType.equals("STAR"))
	            {
	              COMMAND = COMMAND + BEL + '\0';
	            }


	            
	          }
	          
	          // Submitted for every port type. On a non-USB port COMMAND is empty and an empty job
	          // is sent.
	          job = psDef.createPrintJob();
	          doc = new SimpleDoc(COMMAND.getBytes(), DocFlavor.BYTE_ARRAY.AUTOSENSE, null);
			          
	          job.print(doc, new HashPrintRequestAttributeSet());
	        }
	        catch (Exception exc) {
	          _logger.error("Cut paper " + exc.getMessage());
	        }

	        

	        
	          	_logger.debug("In Cash Drawer OPEN Function.");

	          	String portname="";

	              ScannerReader scan = new ScannerReader("posprinter");
	              scan.loadPortSettings(); 
	              portname = scan.getPrinterPort();

	              Enumeration pList = CommPortIdentifier.getPortIdentifiers();

	              while ( pList.hasMoreElements() )
	              { 
	            	  _logger.debug("in while ");
	            	  CommPortIdentifier cpi = (CommPortIdentifier) pList.nextElement();
	            	  if(cpi.getName().equalsIgnoreCase(portname))
	            	  {
		            		_logger.debug("PrinterPort Name In Database :"+portname);
		            	    _logger.debug("port name :"+portname);
		            	    break;
	            	  }
	             }
	              String printerPort = portname;
	             
	             BufferedOutputStream bos1=null;
	             
	              _logger.debug("To Comm Port from DB: "+printerPort);
	              // With no match, getPortIdentifier throws. The catch sets the result to false,
	              // and the finally block closes any streams still held in the fields.
	              CommPortIdentifier portId = CommPortIdentifier.getPortIdentifier(portname);
	            	    
		              port = portId.open("Pos Printing", 30000);
		              
		              this.os= port.getOutputStream();
		              // kept in the field so the finally block flushes it to the port
		              bos = new BufferedOutputStream(this.os);
	            	  bos.write(cashDrawerMessageString);
	              
	              _logger.debug("Second Done");

	     }
	      catch (Exception exc) 
	      {
	    	  	_logger.error("Exception in Print ReportString Class printText Method.",exc);
	    	  	flag = false;
	      }finally{
	    	  	// Flushes the buffered wrapper before the raw stream so the buffered bytes reach
	    	  	// the port, then closes both and then the port. Errors here are logged at debug
	    	  	// level and do not change the result.
	    	  	try{
	    	  		if (bos != null) {
	    	  			bos.flush();
	    	  		}
	    	  		if (os != null) {
	    	  			os.flush();
	    	  		}
	    	  		if (bos != null) {
	    	  			bos.close();
	    	  		}
	    	  		if (os != null) {
	    	  			os.close();
	    	  		}
			       if(port != null){
			    	   port.close();
			       }
		              
		              _logger.debug("Second Done");
					}catch(Exception e){
						_logger.debug(e.getMessage(),e);
					}
	      }
	      
	    }catch (Exception excp) 
		{
	    	_logger.error("Exception in Print ReportString Class printText Method.",excp);
			flag = false;
		}
	    	
		
	    return flag;
	  }
	  
	  
	  
	  /**
	   * Like openCashDrawer, with three differences. After the USB job it returns early only when
	   * IS_CASHDRAWER_BUTTON_CLICKED is false. With the button flag set and a non-STAR type it
	   * prints the "openCashDrawer" image instead of writing to the serial port. On success it
	   * records the opening in CashDrawerOpenCount. The early USB return skips that record.
	   */
	  public boolean openCashDrawerWithCount()
	  {
		  _logger.debug("********************************************************");
		  _logger.debug("    IN openCashDrawerWithCount method       ");
		  _logger.debug("********************************************************");
		boolean flag =  true;
		try
	    {
	      byte[] cashDrawerMessageString = { 27, 64, 31, 7, 0, 27, 100, 0, 13, 13, 13, 13, 13, 
	        13, 13, 25, 16 };

	      try {
	        PrintService psDef = PrintServiceLookup.lookupDefaultPrintService();

	        DocPrintJob job = null;

	        Doc doc = null;
	        String COMMAND="";
	        try
	        {
	          if (PosPrinterPort != null && PosPrinterPort.equals("USB"))
	          {
	            String BEL = String.valueOf(Character.toChars(7));

	            if (this.PosPrinterType.equals("EPSON"))
	            {
	            	_logger.debug("********************************************************");
	            	_logger.debug("DETECTED PRINTER IS EPSON");
	            	_logger.debug("********************************************************");
	              COMMAND = COMMAND + "\0";
	            }
	            else if (this.PosPrinterType.equals("STAR"))
	            {
	            	_logger.debug("********************************************************");
	            	_logger.debug("DETECTED PRINTER IS STAR");
	            	_logger.debug("********************************************************");
	              COMMAND = COMMAND + BEL + '\0';
	            }


	            job = psDef.createPrintJob();

	            doc = new SimpleDoc(COMMAND.getBytes(), DocFlavor.BYTE_ARRAY.AUTOSENSE, null);
			          
	            job.print(doc, new HashPrintRequestAttributeSet());

	            // Example: USB, EPSON, button flag set. The job is sent, execution continues, the
	            // type is not STAR, so PrintLogo("openCashDrawer") runs and a count row is
	            // inserted.
	            if(!Constants.IS_CASHDRAWER_BUTTON_CLICKED)
	            {
	            return true;
	            }
	          }
	          else
	          {
	        	  _logger.debug("No USB Printer found");
	          }
	        }
	        catch (Exception exc) {
	          _logger.error("Cut paper " + exc.getMessage());
	          _logger.debug("Cut paper " + exc.getMessage());
	        }

	        

	        
	          	_logger.debug("In Cash Drawer OPEN Function.");

	          	String portname="";

	              ScannerReader scan = new ScannerReader("posprinter");
	              scan.loadPortSettings(); 
	              portname = scan.getPrinterPort();

	              Enumeration pList = CommPortIdentifier.getPortIdentifiers();
	              
	              while ( pList.hasMoreElements() )
	              { 
	            	  _logger.debug("in while ");
	            	  CommPortIdentifier cpi = 
	            	  (CommPortIdentifier) pList.nextElement();
	            	  
	            	  if(cpi.getName().equalsIgnoreCase(portname))
	            	  {
	            		_logger.debug("PrinterPort Name In Database :"+portname);
	                    _logger.debug("port name :"+portname);
	                	break;
	            	  }
	             }
	              
	              String printerPort = portname;
	              // STAR printers, or calls without the button flag, use the serial write below
	              // instead of the image job.
	              if(Constants.IS_CASHDRAWER_BUTTON_CLICKED && !this.PosPrinterType.equals("STAR")){
	            	  
	            	  PrintLogo("openCashDrawer");
	            	  
	              }else{
	            	  	 BufferedOutputStream bos = null;
	            	  	 BufferedOutputStream bos1=null;
	            	  	 
	         		 	  _logger.debug("To Comm Port from DB: "+printerPort);
	                  
	         		 // The serial write is skipped when the configured port name is exactly "USB".
	         		 // With no write, flag stays true and a count row is still recorded.
	         		 if(!"USB".equals(portname)){
		              	 CommPortIdentifier portId = CommPortIdentifier.getPortIdentifier(portname);
		            	    
			              CommPort port = portId.open("Pos Printing", 30000);
			              try
			              {
			              
			              os= port.getOutputStream();
			              bos = new BufferedOutputStream(os);
		            	  bos.write(cashDrawerMessageString);
		            	  bos.flush();
		            	  os.flush();
		            	  bos.close();
		 	              os.close();
			              }
			              finally
			              {
			              closeStream(bos);
			              closeStream(os);
		 	              port.close();
			              }
		            	  
	         		}
	              }
	              
	              _logger.debug("Second Done");

	    } catch (Exception exc) 
	      {
	    	_logger.debug("Exception In Cash Drawer Function."+exc);
	    	_logger.debug("Exception in Cash Darwer open::"+exc.getMessage());
	    	_logger.error("Exception in Print ReportString Class printText Method."+exc);
	    	flag = false;
	      }
	      
	      _logger.debug("Cash Darwer open.");
	    }catch (Exception excp) 
		{
	    	_logger.debug("Exception in Cash Darwer open::"+excp);
	    	_logger.debug("Exception in Cash Darwer open::"+excp.getMessage());
			flag = false;
		}
	    	
		// Only a true result is recorded. The table is created when missing (IF NOT EXISTS) on
		// every successful call, and the insert runs only when that statement reports success.
		if(flag){
			BulkDBOperationsTableHandler lTableHandler = new BulkDBOperationsTableHandler();
		    String lCreateSql = "CREATE TABLE IF NOT EXISTS CashDrawerOpenCount (";
		    lCreateSql += "`CountID` INTEGER UNSIGNED NOT NULL AUTO_INCREMENT,"; 
		    lCreateSql += "`OpenDate` INTEGER UNSIGNED NOT NULL,"; 
		    lCreateSql += "`RegisterID` INTEGER UNSIGNED NOT NULL,"; 
		    lCreateSql += "`EmpID` INTEGER UNSIGNED NOT NULL,PRIMARY KEY(`CountID`))ENGINE = InnoDB;";
		    boolean lValue = lTableHandler.executeUpdate(lCreateSql);
		    if(lValue){
		    	String lInsertSql = "insert into CashDrawerOpenCount(OpenDate, RegisterID, EmpID) values(";
		    	// OpenDate is the handler's Unix timestamp. Register and employee ids come from
		    	// the UserManagement singleton at the time of the call. All three are written as
		    	// quoted literals.
		    	lInsertSql += "'"+lTableHandler.getUnixTimeStamp("")+"'";
		    	lInsertSql += ",'"+UserManagement.getInstance().getRegisterID()+"'";
		    	lInsertSql += ",'"+UserManagement.getInstance().getEmployeeID()+"')";
		    	lValue = lTableHandler.execQuery(lInsertSql);
		    	if(lValue)
		    {
	              // Forwards the same insert statement through Communicator, only after the local
	              // insert succeeded.
	              Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(),
	                       "ptp", "query", "string", 1, 0L, lInsertSql);
		    	_logger.debug("Record has been inserted.");
		    }else{
		    	_logger.debug("Record has not been inserted.");
		    		}
		      }else{
		    	  _logger.debug("Table not created.");
		      } 
		}else{
			_logger.debug("Cash Drawer not opens. No Record inserted in CashDrawerOpenCount");
		}
		
	    return flag;
	  }
	  
	  /**
	   * Records a drawer opening without touching any hardware when flag is true, using the same
	   * table steps as openCashDrawerWithCount. Returns flag unchanged.
	   */
	  public boolean bankCount(boolean flag)
	  {
		  _logger.debug("********************************************************");
		  _logger.debug("    IN bankCount method       ");
		  _logger.debug("********************************************************");
		
		if(flag){
			BulkDBOperationsTableHandler lTableHandler = new BulkDBOperationsTableHandler();
		    String lCreateSql = "CREATE TABLE IF NOT EXISTS CashDrawerOpenCount (";
		    lCreateSql += "`CountID` INTEGER UNSIGNED NOT NULL AUTO_INCREMENT,"; 
		    lCreateSql += "`OpenDate` INTEGER UNSIGNED NOT NULL,"; 
		    lCreateSql += "`RegisterID` INTEGER UNSIGNED NOT NULL,"; 
		    lCreateSql += "`EmpID` INTEGER UNSIGNED NOT NULL,PRIMARY KEY(`CountID`))ENGINE = InnoDB;";
		    boolean lValue = lTableHandler.executeUpdate(lCreateSql);
		    if(lValue){
		    	String lInsertSql = "insert into CashDrawerOpenCount(OpenDate, RegisterID, EmpID) values(";
		    	lInsertSql += "'"+lTableHandler.getUnixTimeStamp("")+"'";
		    	lInsertSql += ",'"+UserManagement.getInstance().getRegisterID()+"'";
		    	lInsertSql += ",'"+UserManagement.getInstance().getEmployeeID()+"')";
		    	lValue = lTableHandler.execQuery(lInsertSql);
		    	if(lValue)
		    {
	              Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(),
	                       "ptp", "query", "string", 1, 0L, lInsertSql);
		    	_logger.debug("Record has been inserted.");
		    }else{
		    	_logger.debug("Record has not been inserted.");
		    		}
		      }else{
		    	  _logger.debug("Table not created.");
		      } 
		}else{
			_logger.debug("Cash Drawer not opens. No Record inserted in CashDrawerOpenCount");
		}
		
	    return flag;
	  }
	  
	/**
	 * Path of the image the last PrintLogo call chose. An imageType matching none of the branches
	 * leaves the previous path in place.
	 */
	protected String printImage;
	/**
	 * Prints one image as its own job on the default service, sized from its pixel dimensions on a
	 * 72 mm wide area. imageType is matched case-insensitively against "storelogo", "barcode" and
	 * "openCashDrawer". The "openCashDrawer" image is used only while IS_CASHDRAWER_BUTTON_CLICKED
	 * is set.
	 */
	public void PrintLogo(String imageType)
	  {
		if (imageType.equalsIgnoreCase("storelogo"))
		{
			// The store logo is skipped once printed, unless this is a merchant copy. So a
			// merchant copy reprints the logo even when the flag is set.
			if (Constants.isLogoPrinted && !Constants.isMerchnatCopy)
			{
				return;
			}

			printImage = "images/StoreLogo.jpg";
		}
		else if (imageType.equalsIgnoreCase("barcode"))
		{
			printImage = Constants.BarcodeFilePath;
		}
		else if (Constants.IS_CASHDRAWER_BUTTON_CLICKED && imageType.equalsIgnoreCase("openCashDrawer"))
		{
			printImage = "res/images/inventrak_pos_icon.jpg";
		}


		PrintService psDef = PrintServiceLookup
				.lookupDefaultPrintService();

		if (psDef != null)
		{

			DocPrintJob job = null;
			Doc doc = null;
			// Millimeters per pixel at 96 dpi
			double mmPerPixel = 0.264583;
			try
			{
				// A missing file submits no job. The steps after the try still run, so the logo
				// flag is set and a barcode file delete is attempted.
				File logoFile = new File(printImage);

				_logger.info("Logo existence.." + logoFile.exists());
				if (logoFile.exists())
				{
					job = psDef.createPrintJob();
					BufferedImage bimg;

					HashDocAttributeSet docAttributeSet = new HashDocAttributeSet();

					bimg = ImageIO.read(new File(printImage));
					if (imageType.equalsIgnoreCase("storelogo"))
					{

						// Example: a 200x100 px logo gives (int)52.9 = 52 mm by (int)26.4 = 26 mm
						// and left = (72-52)/2 = 10. A logo wider than 72 mm gives a negative
						// left, which MediaPrintableArea rejects with IllegalArgumentException;
						// that is caught and no logo prints.
						int logoWidth = (int) (bimg.getWidth() * mmPerPixel);
						int logoHeight = (int) (bimg.getHeight() * mmPerPixel);
						int left = (72 - logoWidth) / 2;
						docAttributeSet.add(
								new MediaPrintableArea(left, 0,
										logoWidth, logoHeight,
										MediaPrintableArea.MM)
								);
					}
					else if (imageType.equalsIgnoreCase("barcode"))
					{
						// Barcodes are scaled by 1.6. Example: 150x50 px gives 63 by 21 mm and
						// left = (72-(63-14))/2 = 11 with integer division.
						int barcCodeWidth = (int) (bimg.getWidth()
								* mmPerPixel * 1.6);
						int barcCodeHeight = (int) (bimg.getHeight()
								* mmPerPixel * 1.6);
						int left = (72 - (barcCodeWidth - 14)) / 2;

						docAttributeSet.add(
								new MediaPrintableArea(left, 0,
										barcCodeWidth, barcCodeHeight,
										MediaPrintableArea.MM)
								);
					}
					else if (imageType.equalsIgnoreCase("openCashDrawer"))
					{
						// This branch prints with its own fixed area and returns immediately, so
						// the flag update and file delete after the try are skipped.
						docAttributeSet.add(
								new MediaPrintableArea(0, 0, 1, 1,
										150)
								);
						doc = new SimpleDoc(
								new FileInputStream(printImage),
								DocFlavor.INPUT_STREAM.GIF,
								docAttributeSet);
						job.print(doc, null);
						return;
					}

					doc = new SimpleDoc(new FileInputStream(
							printImage),
							DocFlavor.INPUT_STREAM.GIF,
							docAttributeSet);
					
					job.print(doc, null);

			            
		            }  

		        } catch (Exception exc) 
		        {
		        	_logger.error("Print Store Logo"+exc.getMessage());
		        }
		        
		        // Runs whether or not the job succeeded. The store logo is marked printed even
		        // after a failure. The barcode file is deleted after one attempt, so the next
		        // barcode print needs a new file.
		        if (imageType.equalsIgnoreCase("storelogo"))
			        Constants.isLogoPrinted = true; 
		        else if (imageType.equalsIgnoreCase("barcode"))
		        {
		        	File file = new File(Constants.BarcodeFilePath);
		        	file.delete();
		        }
	        
		    	
	      }
		  else
		  {
	          _logger.error("No default Printer found");
	      }
	  }
	  
	/**
	 * No prompt and no logo: prints the text with the barcode, then resets the logo and copy
	 * flags.
	 */
	public void PrintTextWithBarCode(String messageString)
	  {    
	   	PrintText(messageString,true);
		    Constants.isLogoPrinted = false;
		    Constants.isMerchnatCopy = false;
	  }
	  
	  /**
	   * Submits up to four separate jobs in order: the text, the promo image, the barcode, then a
	   * trailing line feed and command job. Each is in its own try, so one failure does not stop
	   * the later jobs. With no default service nothing prints and an error is logged.
	   */
	  public void PrintText (String message, boolean PrintBarcode) 
	  {
		  boolean isPromptReceipt=false;
		  PrintService psDef = PrintServiceLookup.lookupDefaultPrintService();
		  DocPrintJob job = null;
		  Doc doc = null;
		  BufferedImage bimg = null;
		  HashDocAttributeSet docAttributeSet= null;
		  double mmPerPixel = 0.264583;  
			
	        if (psDef != null) {

	            try {
	            	
                	job = psDef.createPrintJob();
	                // Wraps the text in CRLF before and CRLF plus LF after. getBytes() encodes
	                // with the platform default charset.
	                message = "\r\n"+ message +"\r\n\n"; 
					
	                doc = new SimpleDoc(message.getBytes(), DocFlavor.BYTE_ARRAY.AUTOSENSE, null);
					
	                job.print(doc, new HashPrintRequestAttributeSet());			
	            
	            }
	            catch (Exception exc)
	            {
	              _logger.error("Print receipt messgae " + exc.getMessage());
	            }
                          
		            // Trailing payload. Each image attempt below adds another "\r\n \r\n" in its
		            // finally, even when the image fails. Example: promo and barcode both
		            // attempted on a USB EPSON printer give three such pairs followed by GS, 'V',
		            // NUL.
		            String COMMAND = "\r\n \r\n";
		            			            		           
		            File fileExist = new File("images/promoImage.jpg");
		            System.out.println("Check Image "+fileExist.exists());
		            _logger.info("Check Image "+fileExist.exists());
		            System.out.println(".........................."+fileExist.isFile());
		            // The promo image prints only on customer copies, and only when
		            // images/promoImage.jpg exists as a regular file.
		            if (!Constants.isMerchnatCopy && fileExist.exists() && fileExist.isFile())     
		            {   
		            	try                
		            	{
		            		job = psDef.createPrintJob();
							bimg = ImageIO.read(new File("images/promoImage.jpg"));
			                docAttributeSet= new HashDocAttributeSet();
															
							// Scaled by 1.8 across and 1.6 down and centred on 36 mm. Example: 100
							// px wide gives (int)47.6 = 47 mm and left = 36 - 23 = 13. Images
							// wider than 72 mm give a negative left, the job is rejected and the
							// error logged.
							int promoImgWidth = (int) (bimg.getWidth() * mmPerPixel * 1.8);
							int promoImgHeight = (int) (bimg.getHeight() * mmPerPixel * 1.6);
							 int left = 36 - (promoImgWidth / 2);
																				 
							docAttributeSet.add(
								new MediaPrintableArea(left, 0, promoImgWidth, promoImgHeight, MediaPrintableArea.MM));
							 
							doc = new SimpleDoc(new FileInputStream(
							"images/promoImage.jpg"),
						    DocFlavor.INPUT_STREAM.GIF, docAttributeSet);
							 
				            job.print(doc, null);		            	
		            	  }
		                  catch (Exception exc)
		                  {
		                    _logger.error("Print Image " + exc.getMessage());
		                  }
		                  finally
		                  {
		                    COMMAND = COMMAND + "\r\n \r\n";
		                  }
		            }
		            
	           // Reads Constants.BarcodeFilePath. A missing file makes ImageIO.read throw; this is
	           // logged and the trailing feed is still added. Unlike PrintLogo, this branch does
	           // not delete the file.
	           if (PrintBarcode && !Constants.isMerchnatCopy) 
	            {
	                try
	                {
	                	job = psDef.createPrintJob();
						bimg = ImageIO.read(new File(Constants.BarcodeFilePath));
		                docAttributeSet= new HashDocAttributeSet();
														
						int barcCodeWidth = (int) (bimg.getWidth() * mmPerPixel * 1.6);
						int barcCodeHeight = (int) (bimg.getHeight() * mmPerPixel * 1.6);
						// Offset uses 15 here and 14 in PrintLogo. Example: a 63 mm barcode gives
						// (72-48)/2 = 12.
						int left = (72 - (barcCodeWidth - 15)) / 2;
																			 
						docAttributeSet.add(
							new MediaPrintableArea(left, 0, barcCodeWidth, barcCodeHeight, MediaPrintableArea.MM));
						 
						doc = new SimpleDoc(new FileInputStream(
						Constants.BarcodeFilePath),
					    DocFlavor.INPUT_STREAM.GIF, docAttributeSet);
						 
			            job.print(doc, null);		            	  
	                  }
	                  catch (Exception exc)
	                  {
	                    _logger.error("Print Barcode " + exc.getMessage());
	                  }
	                  finally
	                  {
	                    COMMAND = COMMAND + "\r\n \r\n";
	                  }
	            }
               	
	            	try 
	            	{	 
		                // Only USB ports get the printer-type bytes. Otherwise the job carries the
		                // line feeds alone.
		                if (this.PosPrinterPort != null && this.PosPrinterPort.equals("USB"))
		                {
		                  String GS = String.valueOf(Character.toChars(29));
		                  String ESC = String.valueOf(Character.toChars(27));

		                  if (this.PosPrinterType.equals("EPSON"))
		                  {
		                    COMMAND = COMMAND + GS + "V" + '\0';
		                  }
		                  else if (this.PosPrinterType.equals("STAR"))
		                  {
		                    COMMAND = COMMAND + ESC + "d" + '\0';
		                  }
		                }

		                job = psDef.createPrintJob();
		                doc = new SimpleDoc(COMMAND.getBytes(), DocFlavor.BYTE_ARRAY.AUTOSENSE, null);			          
                  
		                job.print(doc, new HashPrintRequestAttributeSet());
		             
		              }
	                  catch (Exception exc)
	                  {
	                    _logger.error("Cut paper " + exc.getMessage());
	                  }	                   
	               }	
	               else {
	                 _logger.error("No default Printer found");
	            }	   
	  }
	  
	  
	  /**
	   * Prompts like the other print methods. On YES, or with the prompt off, it prints the text
	   * alone as one job with a long run of trailing line feeds. It prints no logo, promo or
	   * barcode, and the barcode argument does not change the output.
	   */
	  public void PrintTextOfDesclaimer(String message, boolean PrintBarcode) 
	  {
		  boolean isPromptReceipt=false;
		  if (this.storeObj.isPromptSelected())
		    {
		      int answer = JOptionPane.showConfirmDialog(
		    		  JFrameParent.currentFrame, " Would you like to print the receipt?", "[POS RECEIPT]", 
		    		  JOptionPane.YES_NO_OPTION);
		  
		      if (answer == JOptionPane.YES_OPTION) {
		        isPromptReceipt = true;
		      }
		    }

		  if ((isPromptReceipt) || (!this.storeObj.isPromptSelected())) {
	          PrintService psDef = PrintServiceLookup.lookupDefaultPrintService();
	          DocPrintJob job = null;
	          Doc doc = null;

	          if (psDef != null) {

	            try {

	              job = psDef.createPrintJob();
	              
	              message = "\r\n"+ message +"\r\n\n\n\n\n\n\n\n\n\n"; 
	              	              
	              doc = new SimpleDoc(message.getBytes(), DocFlavor.BYTE_ARRAY.AUTOSENSE, null);

	              job.print(doc, new HashPrintRequestAttributeSet());			             
	            }
	            catch (Exception exc)
	            {
                	_logger.error("Print receipt messgae " + exc.getMessage());
	            }           
	          }
	          else {
	            _logger.error("No default Printer found");
	          }                 
	     }
	  }
	  
	  /**
	   * Prints the extra receipt directly through additionalPrintReceipt, without the delivery
	   * check or the question.
	   */
	  public static boolean suspendPrintToSecondaryPrinter()
	  {
		  	 _logger.info("Entered in suspendPrintToSecondaryPrinter() method");
		  	 return additionalPrintReceipt();
	  }
	  /**
	   * Asks only when at least one sale item is delivery-flagged. Returns false when none is,
	   * true when the user picks "No" or closes the dialog (answer -1), and otherwise the result
	   * of additionalPrintReceipt. Index 0 of options is "Yes".
	   */
	  public static boolean printAdditionalReceipt(JFrameExchangeSale parent)
	  {
		  _logger.info("Entered in printAdditionalReceipt() method");
		  	 boolean result = true;
			Object[] options = { "Yes","No"};
			boolean isDelivery = false;
			// Queries the database for every call, using column 3 of the transaction table.
			isDelivery = getDeliveryFlagOfItems(parent);
			if(isDelivery)
			{
			    int answer = JOptionPane.showOptionDialog(
			    		JFrameParent.currentFrame, 
			          " Would you like to print a additional receipt ? ", "[POS] System", JOptionPane.YES_NO_OPTION, 
			          JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			      if (answer == 0)
			      {
			    	  _logger.info("Entered extra print receipt");
			    	  result = additionalPrintReceipt();
			      }else{
			    	  _logger.info("user not selected extra print receipt");
			    	  return result;
			      }
			}else{
				return isDelivery;
			}
		  	 
		  	 
		  	 return result;
	  }
	  
	  /**
	   * True when the database reports any of the sale's items under a subcategory with
	   * delivery_flag = 1. An empty or null table returns false without a query. A null parent, or
	   * a null cell in column 3, throws NullPointerException to the caller.
	   */
	  private static boolean getDeliveryFlagOfItems(JFrameExchangeSale parent)
	  {
		  boolean status = false;
			String itemWithSpcialChars = "";
			ArrayList list =new ArrayList();
			if(null !=parent.getTransactionTable() && parent.getTransactionTable().getRowCount()>0)
			{
				for (int i = 0; i < parent.getTransactionTable().getRowCount(); i++)
				{
					// Builds a quoted, comma-separated list. Example: items A1 and B2 give
					// "'A1','B2'" after Miscellaneous.allowSpclCharsForItem is applied to each.
					String item = parent.getTransactionTable().getValueAt(i, 3).toString();
					itemWithSpcialChars += "'" +Miscellaneous.allowSpclCharsForItem(item) +"'";
					if(i+1 != parent.getTransactionTable().getRowCount()){
						itemWithSpcialChars +=",";
					}
				}
				
				if(!"".equals(itemWithSpcialChars))
				{
					
					BulkDBOperationsTableHandler lTableHandler = new BulkDBOperationsTableHandler();
					
					String sqlStr = "SELECT i.ItemID FROM item i, `subcategory` sc WHERE i.itemID IN("+itemWithSpcialChars+") "
							+ "AND i.SubCategoryID = sc.`SubCategoryID` AND `delivery_flag`= 1";
					
					// Removes square brackets from the whole statement, item values included.
					sqlStr = sqlStr.replace("[","");
					sqlStr = sqlStr.replace("]","");
					list = lTableHandler.executeQuery(sqlStr);
					
					if(null != list && !list.isEmpty())
					{
						status = true;
					}
			}
			}
			
			return status;
	  }
	  
	  /**
	   * Replaces res/last_additional_receipt.txt with the given text. A null receipt leaves an
	   * empty file. FileWriter uses the platform default charset, and errors go to the
	   * TableHandler logger instead of the caller.
	   */
	  public void writeAdditionalReceipt(String receipt) 
	  {
		  
		  try{
			  File receiptFile = new File("res/last_additional_receipt.txt");
			  if(receiptFile.exists())
			  {
				  receiptFile.delete();
			  }
			  FileWriter fstream = new FileWriter("res/last_additional_receipt.txt");
			  
			  if(fstream != null)
			  {
				  BufferedWriter out = new BufferedWriter(fstream);
				  if(receipt != null){
					  out.write(receipt);
				  }
				  
				  out.close();
			  }
			  
		  }catch(Exception e){
			  TableHandler.getLogger().error(e.getMessage(),e);
		  }
	  }
	  
	  /**
	   * Prints through java.awt PrinterJob with a PrintingReceipt printable and the user's print
	   * dialog. Returns false only when an exception is caught. Cancelling the dialog, or having
	   * no default service, still returns true.
	   */
	  public static boolean additionalPrintReceipt()
	  {	  		  		  		   
	            boolean status = true;	            	            
	            PrintService psDef = PrintServiceLookup.lookupDefaultPrintService();
	            PrinterJob pj = PrinterJob.getPrinterJob();
                try{
					pj.setPrintable(new PrintingReceipt());
						// Both frames lose always-on-top before the native print dialog opens.
						// This method does not restore them.
						if(null !=getFrameParent())
						{
							getFrameParent().setAlwaysOnTop(false);
						}
						if(null != getStoreCreditFrameParent())
						{
							getStoreCreditFrameParent().setAlwaysOnTop(false);
						}
						// The progress dialog is hidden and disposed before the print dialog is
						// shown.
						CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
	            if (null != psDef) 
	            {	

	             	// printDialog() blocks until the user confirms or cancels. Only a confirmation
	             	// sends the job.
	             	if (pj.printDialog())
					{
	             		pj.print();
					}else{
						_logger.info("user cancelled the printing receipt");
					}
            	}
	             else 
		            {
		                _logger.error("No default Printer found");
		            }
	            
                }catch(Exception e){
                	status = false;
                	System.out.println(e);
                }
  	    return status;	  	            
	}
	  /**
	   * Rewrites res/last_additional_receipt.txt into res/last_additional_receipt_print.txt line
	   * by line, padding and indenting by section. The file is re-created on every call. Lines are
	   * skipped or kept according to count, isItemList and isFooter.
	   */
	  private static void readRecieptFileToPrint(){
			  try{
					 String printTabs6 = "\t\t\t\t\t\t";
					 String printTabs12 = "\t\t\t\t\t\t\t\t\t";
					 String printSpace12 = "            ";
					 String printSpace6 = "      ";
					 String printSpace3 = "   ";
					 String printSpace33 = "                                 ";
					 String tabSpace = "    ";
					 FileWriter fstream = new FileWriter("res/last_additional_receipt_print.txt");
					 BufferedWriter out = new BufferedWriter(fstream);
					 BufferedReader br = new BufferedReader(new FileReader(new File("res/last_additional_receipt.txt")));
					 boolean isFooter = false;
					 boolean isItemList = false;
					 String line;
					 int count = 0;
					 int creditCount = 0;
					 int debitCount = 0;
					 while ((line = br.readLine()) != null)   
					 {
						 if(line.contains("Store :"))
						 {
							 // A "Store :" line sets count to 10, so processing starts with the
							 // next line. Any later "Store :" line resets count the same way. A
							 // file with no such line is processed from its twelfth line onward.
							 count = 10;
						 }
						 // count is incremented after each line, so the line right after "Store :"
						 // is handled with count 11.
						 if(count>10)
						 {
							 if(line.contains("---------------")){
								 line = ""+line+"------------------------------------------";
							 }
							 
							 // Item rows run from the "Product/UPC" line up to the line before
							 // "Subtotal". They are written without the six-tab indent.
							 if(line.contains("Product/UPC"))
							 {
								 isItemList = true;
							 }
							 if(line.contains("Subtotal") )
							 {
								 isItemList = false;
								 line = "\r\n" + printTabs6+line;
							 }
							 
							 if(line.contains("Amount Due")){
								 String s = "\r\n";
								 s = s+"\r"+printTabs6+"------------------------------------------------------------------------------------------";
								 s=s+"\r" + printTabs6 + "  Tender Details"+printSpace12+printSpace12+printSpace12+printSpace12+printSpace12+printSpace12+printSpace12+printSpace3;
								 s=s+"\r"+printTabs6+"------------------------------------------------------------------------------------------\n";
								 String s1 = "  ";
								 String s2 = printSpace33+"";
								 line = s+printTabs6+s1+line+s1+s2;
							 }
							 
							 if(line.contains("Refund Due")){
								 String s = "\r\n";
								 s = s+"\r"+printTabs6+"------------------------------------------------------------------------------------------";
								 s=s+"\r" + printTabs6 + "  Tender Details"+printSpace12+printSpace12+printSpace12+printSpace12+printSpace12+printSpace12+printSpace12+printSpace3;
								 s=s+"\r"+printTabs6+"------------------------------------------------------------------------------------------\n";
								 String s1 = "  ";
								 String s2 = printSpace33+"";
								 line = s+printTabs6+s1+line+s1+s2;
							 }
							 
							 if(line.contains("Total Items Sold")){
								 line = line.trim();
								 line = "\r\r"+printSpace33+line;
							 }
							 
							 if(line.contains("Thank you for your business"))
							 {
								 isFooter = true;
							 }
							 // Padding starts at the sixth line after "Store :", when count
							 // reaches 16. Headers, totals and separators are excluded.
							 if(count>15 && !line.isEmpty() && !line.contains("Amount Due") && !line.contains("Refund Due") && !line.contains("Total Items Sold") && !line.contains("Product/UPC") && 
									 !line.contains("Serial Number") && !line.contains("------------------------")){
								 String s1 = "  ";
								 String s2 = printSpace33+"";
								 line = s1+line+s1+s2;
							 }
							 // isFooter is cleared before the write below so this line is still
							 // written. The check after the write sets it again.
							 if(line.contains("Total Savings")){
								 line = line.trim();
								 line = "\r"+printSpace33+line;
								 isFooter = false;
							 }
							 // A second line containing "Credit" starts the footer. "Debit" and
							 // "Gift" lines share debitCount, so one Debit and one Gift line
							 // together also start it.
							 if(line.contains("Credit")){
								 creditCount++;
								 if(creditCount>1){
								 isFooter = true;
								 }
							 }
							 if(line.contains("Debit")){
								 debitCount++;
								 if(debitCount>1){
								 isFooter = true;
								 }
							 }
							 if(line.contains("Gift")){
								 debitCount++;
								 if(debitCount>1){
								 isFooter = true;
								 }
							 }
							 if(line.contains("Ask us about our loyalty program"))
							 {
								 isFooter = true;
							 }
							 if(line.contains("10 Points Earns"))
							 {
								 isFooter = true;
							 }
							 
							 // Lines outside the item list and footer get the six-tab indent. Item
							 // rows are written as they are. Footer lines are dropped.
							 if(!isFooter && !isItemList)
							 {
								 out.write(printTabs6+line+"\n");
							 }
							 if(isItemList)
							 {
								 out.write(line+"\n");
							 }
							 // "Total Items Sold" and "Total Savings" are written first and then
							 // start the footer, so later lines are dropped unless "Total Savings"
							 // comes next and clears it.
							 if(line.contains("Total Items Sold"))
							 {
								 isFooter = true;
							 }
							 if(line.contains("Total Savings"))
							 {
								 isFooter = true;
							 }
						 }
						 count++;
						 
					 }
					 
					 br.close();
					 out.close();
					 fstream.close();
				 
				  }
				  catch (Exception e)
				  {
					  e.printStackTrace();
				  }
	  }

}
