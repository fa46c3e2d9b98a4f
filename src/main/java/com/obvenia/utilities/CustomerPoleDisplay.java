/*
 * Sends text and control bytes to a customer pole display attached to a serial port. The
 * constructor reads the port name, baud rate, data bits, stop bits and parity from the first row
 * returned by HardwareSettingsTableHandler.getPoleSettings. It then searches javax.comm's port
 * identifiers for a serial port with that name, and isPolePresent reports true only when one is
 * found. clearDisplay and every write method repeat the same cycle: open the port with a
 * two-second timeout, apply the stored settings through getDataBits, getStopBits and getParity,
 * write their bytes, then close the stream and the port in a finally block. Failures are logged
 * and returned as false rather than thrown, and nothing is sent when no pole was found.
 */
package com.obvenia.utilities;

import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class can be used to write messages to customer pole display.
 */
public class CustomerPoleDisplay
{
	private static final Logger _logger = LoggerFactory.getLogger(CustomerPoleDisplay.class);
	/**
	 * Compared case-insensitively with javax.comm port names in init, and also passed as the owner
	 * name to CommPortIdentifier.open on every write.
	 */
	private String PDPortName = null;
    /**
     * Kept as text and parsed with Integer.parseInt on each open, so a null or non-numeric value
     * makes every write fail into the generic catch and return false.
     */
    private String PDBaudRate = null;
    /**
     * Turned into a SerialPort constant by getParity on each open; null is accepted there and
     * means no parity.
     */
    private String PDParity = null;
    /**
     * Turned into a SerialPort constant by getStopBits on each open.
     */
    private String PDStopBits = null;
    /**
     * Turned into a SerialPort constant by getDataBits on each open.
     */
    private String PDDataBits = null;
    /**
     * Set to true only in init, when a serial port matches PDPortName, and reset to false if init
     * throws. Every write method checks it first and returns false without touching any port when
     * it is false.
     */
    private boolean PolePresent = false;
    /**
     * The matching serial port found by init; it is opened anew for each write and never held open
     * between calls.
     */
    private CommPortIdentifier AvailablePort = null;
    /**
     * Written as the first byte of several multi-byte sequences sent by the write methods.
     */
    private byte ESC = 0x1B;
    /**
     * The only byte that clearDisplay sends.
     */
    private byte CLR = 0x0C;
    
    /**
     * Constructing an instance queries the settings table and scans the ports right away, so each
     * new instance repeats both steps.
     */
    public CustomerPoleDisplay()
    {
        init();
    }
    
    /**
     * @return the log
     */
    public static Logger getLogger()
    {
        return _logger;
    }
    
    /**
     * Fills the five settings fields and then sets AvailablePort and PolePresent. Everything after
     * the first log call runs inside one try, so any failure leaves the object usable, with
     * PolePresent false.
     */
    private void init()
    {
    			getLogger().info("Initializing the pole display...");
    			Properties lProps = new Properties();
                HardwareSettingsTableHandler hardwareTbhObj = null;             
                try
                {
                        hardwareTbhObj = new HardwareSettingsTableHandler();                        
                    getLogger().debug("Retreiving the port settings from hardwaresettings table...");
                    // Only the first row is used, and each row is read by position: index 1 is the
                    // port name, 2 the baud rate, 3 the data bits, 4 the stop bits and 5 the
                    // parity.
                    List<String[]> poleSttingsList = hardwareTbhObj.getPoleSettings();
                    String[] polseSettingsArr = null;
                    // With a null or empty result the settings fields stay null. The port scan
                    // below still runs.
                    if(null != poleSttingsList && poleSttingsList.size()>0){
                    	polseSettingsArr = poleSttingsList.get(0);
                    	getLogger().debug("Successfully retrieved the values from hardwaresettings table...");
                        PDPortName = polseSettingsArr[1];
                        PDBaudRate = polseSettingsArr[2];
                        
                        PDDataBits = polseSettingsArr[3];
                        PDStopBits = polseSettingsArr[4];
                        PDParity = polseSettingsArr[5];
                        
                        getLogger().debug("Pole details : Port Name "+PDPortName);
                        getLogger().debug("bud Rate "+PDBaudRate);
                        getLogger().debug("PDDataBits "+PDDataBits);
                        getLogger().debug("PDStopBits "+ PDStopBits);
                        getLogger().debug("PDParity "+PDParity);
                    }else{
                    	getLogger().warn("No hardware settings found in hardwaresettings table...");
                    } 
                
                // Passes an Object array so that all five values fill the five placeholders of the
                // SLF4J varargs form.
                getLogger().trace("Values required to communicate to Com Port ->> PDPortName = {}, PDBaudRate = {}, PDDataBits = {}, PDStopBits = {}, PDParity = {}", new Object[]{PDPortName,PDBaudRate,PDDataBits,PDStopBits,PDParity});
                Enumeration lAvailablePorts = null;
				CommPortIdentifier lCurrentPort = null;
                
                getLogger().info("Getting a list of available ports from CommPortIdentifier.getPortIdentifiers()...");
                // Each call returns a fresh enumeration of every port that the javax.comm driver
                // knows about.
                lAvailablePorts = CommPortIdentifier.getPortIdentifiers();
                getLogger().debug("lAvailablePorts : "+lAvailablePorts);
                getLogger().trace("list of available ports from CommPortIdentifier.getPortIdentifiers()...{}",lAvailablePorts);
                // The loop does not stop at the first match, so if several serial ports match, the
                // last one enumerated becomes AvailablePort.
                while (lAvailablePorts.hasMoreElements()) {
                	lCurrentPort = (CommPortIdentifier)lAvailablePorts.nextElement();
                	getLogger().debug("lCurrentPort "+lCurrentPort);
                	getLogger().debug("Port available = {}",lCurrentPort.getName().toLowerCase());
                	// Both names are lower-cased, so a stored "com3" matches a port named "COM3".
                	// If no settings row was found, PDPortName is null and the first port compared
                	// throws here, which ends in the catch below. When there are no ports at all,
                	// nothing is compared and PolePresent simply stays false.
                	if((lCurrentPort.getName().toLowerCase().equals(PDPortName.toLowerCase()))){
                		getLogger().info("Port available is matching with the database value...{}",PDPortName);
                		getLogger().debug("Port available is matching with the database value...{}",PDPortName);
                		// A port with the right name that is not serial, such as a parallel port,
                		// is logged but not selected.
                		if((lCurrentPort.getPortType() == CommPortIdentifier.PORT_SERIAL)){
                			getLogger().info("Port selected is a serial port and assigning the value to AvailablePort = {}",lCurrentPort);
                            AvailablePort = lCurrentPort;
                            PolePresent = true;
                            getLogger().debug("AvailablePort "+AvailablePort);
                		}
                		getLogger().debug("polePresent? = {}"+PolePresent);
                	}
                	lCurrentPort = null;
                }
                }
                catch (Exception exp)
                {
                        getLogger().error("Exception while initializing the ports to write to pole display... ",exp);
                        // Reached by any exception from the database handler, the port enumeration
                        // or the name comparison.
                        PolePresent = false;
                }
              
    }
    
	
    /**
     * Sends the single CLR byte and returns true once it is written. Unlike the text writers, it
     * closes the port right after writing, with no pause.
     */
    public boolean clearDisplay(){
    	boolean lActionResult = false;
        SerialPort lSerialPort = null;
        OutputStream lOutputStream = null;
        if(isPolePresent()){
            try {
            	// Waits up to 2000 ms for the port; if another owner still holds it after that,
            	// PortInUseException is thrown and the method returns false.
            	lSerialPort = (SerialPort) AvailablePort.open(this.PDPortName, 2000);
            	lOutputStream = lSerialPort.getOutputStream();
                // Settings are applied after the output stream is obtained. A bad baud rate or
                // data-bits value therefore still leaves an open stream, which the finally block
                // closes.
                lSerialPort.setSerialPortParams(Integer.parseInt(this.PDBaudRate),
                                                this.getDataBits(),
                                                this.getStopBits(),
                                                this.getParity());
                lSerialPort.notifyOnOutputEmpty(true);
                
                // lActionResult becomes true only after this write succeeds, so any earlier
                // exception leaves it false.
                lOutputStream.write(CLR);
                lActionResult = true;
                
            } catch (PortInUseException exp) {
                getLogger().error(exp.getMessage(), exp);
            } catch (IOException exp) {
                getLogger().error(exp.getMessage(), exp);
            } catch (UnsupportedCommOperationException exp) {
                getLogger().error(exp.getMessage(), exp);
            } catch (Exception exp){
                getLogger().error(exp.getMessage(),exp);
            } finally{
                // The stream is closed before the port. Both helpers ignore null, so this is safe
                // when open or getOutputStream failed.
                this.handleStreamClose(lOutputStream);
                this.handlePortClose(lSerialPort);
            }
        }
        return lActionResult;
    }
    /**
     * Writes to pole display
     * 
     * @param pMessageToWrite
     * @return boolean Used to determine whter to to Writed Customer Pole or Not
     */
    public boolean writeCustomerPoleDisplay(String pMessageToWrite){
    	// Sends the message bytes as given, with no positioning bytes before them.
    	getLogger().info("method 1 writeCustomerPoleDisplay --- Writing to customer pole display with the message = {}",pMessageToWrite);
    	boolean lActionResult = false;
    	SerialPort lSerialPort = null;
    	OutputStream lOutputStream = null;
    	if(isPolePresent()){
	            try {
	            	getLogger().info("Opening the com port with the name = {}",PDPortName);
	            	lSerialPort = (SerialPort) AvailablePort.open(this.PDPortName, 2000);
	            	getLogger().info("Com port successfully opened with the name = {}",PDPortName);
	            	lOutputStream = lSerialPort.getOutputStream();
	                lSerialPort.setSerialPortParams(Integer.parseInt(this.PDBaudRate),
	                                                this.getDataBits(),
	                                                this.getStopBits(),
	                                                this.getParity());
	                lSerialPort.notifyOnOutputEmpty(true);
	                // String.getBytes uses the platform default charset, so characters outside it
	                // do not reach the display unchanged. A null message throws here and returns
	                // false.
	                lOutputStream.write(pMessageToWrite.getBytes());
	                // Holds the port open for one second after writing, before finally closes it.
	                // An interruption is caught by the generic catch and the result stays false.
	                Thread.sleep(1000);
	                lActionResult = true;
	                
	            } catch (PortInUseException exp) {
	                getLogger().error("This port is already in use...",exp);
	            } catch (IOException exp) {
	            	getLogger().error("Cannot open outputstreem to write...",exp);
	            } catch (UnsupportedCommOperationException exp) {
	                getLogger().error("Cannnot set communication parameters...",exp);
	            } catch (Exception exp){
	                getLogger().error("Some Error Occured...",exp);
	            } finally{
	            this.handleStreamClose(lOutputStream);
	               this.handlePortClose(lSerialPort);
	               // Logged inside finally, so the result is recorded on both the success path and
	               // the failure path.
	               getLogger().info("End of writing to customer pole display... lActionResult = {}",lActionResult);
	            }
	        
    	}
    	return lActionResult;
    }
    
    /**
     * Sends three fixed byte sequences and then pSaleTotal.
     */
    public boolean writeCustomerPoleDisplay(String pDisplayText,String pSaleTotal){
    	getLogger().info("method 2 writeCustomerPoleDisplay - Writing to customer pole display with text={} and message={}",pDisplayText,pSaleTotal);
        
    	boolean lActionResult = false;
        SerialPort lSerialPort = null;
        OutputStream lOutputStream = null;
        if(isPolePresent()){
            try {
            	lSerialPort = (SerialPort) AvailablePort.open(PDPortName, 2000);
            	lOutputStream = lSerialPort.getOutputStream();
                lSerialPort.setSerialPortParams(Integer.parseInt(PDBaudRate), getDataBits(), getStopBits(), getParity());
                lSerialPort.notifyOnOutputEmpty(true);
               
                // The sequences are written one after another with no pause. Only pSaleTotal's
                // text follows them.
                byte[] lNameArray = {ESC,0x3d,2};
                lOutputStream.write(lNameArray);
                
                byte[] Down_Line = {0x1f,0x42};
                lOutputStream.write(Down_Line);
                
                byte[] Left_Line = {0x0d};
                lOutputStream.write(Left_Line);
               
                // A null pSaleTotal throws here, after the byte sequences have already been sent,
                // and the method returns false.
                lOutputStream.write(pSaleTotal.getBytes());

                Thread.sleep(1000);
                lActionResult = true;
                
            } catch (PortInUseException exp) {
            	getLogger().error("This port is already in use...",exp);
            } catch (IOException exp) {
            	getLogger().error("Cannot open outputstreem to write...",exp);
            } catch (UnsupportedCommOperationException exp) {
            	getLogger().error("Cannnot set communication parameters...",exp);
            } catch (Exception exp){
            	getLogger().error("Some Error Occured...",exp);
            } finally{
                this.handleStreamClose(lOutputStream);
                this.handlePortClose(lSerialPort);
            }
        }
        return lActionResult;
    }
    /**
     * Sends pDisplayText after a four-byte sequence, then pSale and pSaleTotal, each preceded by
     * its own four-byte sequence.
     */
    public boolean writeCustomerPoleDisplay(String pDisplayText,String pSale,String pSaleTotal){
    	getLogger().info("method 3 writeCustomerPoleDisplay - Writing to customer pole display with text={} and message={}",pDisplayText,pSaleTotal);
        
    	boolean lActionResult = false;
        SerialPort lSerialPort = null;
        OutputStream lOutputStream = null;
        if(isPolePresent()){
            try {
            	lSerialPort = (SerialPort) AvailablePort.open(PDPortName, 2000);
            	lOutputStream = lSerialPort.getOutputStream();
                lSerialPort.setSerialPortParams(Integer.parseInt(PDBaudRate), getDataBits(), getStopBits(), getParity());
                lSerialPort.notifyOnOutputEmpty(true);
                // This sequence and the two below each end in two numeric bytes. Only the third
                // byte of the two 0x1f sequences differs, 1 versus 8.
                byte[] lNameArray = {ESC,0x6c,0,0};
                lOutputStream.write(lNameArray);
                lOutputStream.write(pDisplayText.getBytes());
                
                byte[] lPriceSale = {0x1f,0x24,1,2};
                
                lOutputStream.write(lPriceSale);
                lOutputStream.write(pSale.getBytes());
                
                byte[] lPriceArray = {0x1f,0x24,8,2};
                
                lOutputStream.write(lPriceArray);
                // Any null argument throws at its own write, so a partial display may already have
                // been sent when false is returned.
                lOutputStream.write(pSaleTotal.getBytes());
                
                Thread.sleep(1000);
                lActionResult = true;
                
            } catch (PortInUseException exp) {
            	getLogger().error("This port is already in use...",exp);
            } catch (IOException exp) {
            	getLogger().error("Cannot open outputstreem to write...",exp);
            } catch (UnsupportedCommOperationException exp) {
            	getLogger().error("Cannnot set communication parameters...",exp);
            } catch (Exception exp){
            	getLogger().error("Some Error Occured...",exp);
            } finally{
                this.handleStreamClose(lOutputStream);
                this.handlePortClose(lSerialPort);
            }
        }
        return lActionResult;
    }
    /**
     * Same sequence as the three-argument writeCustomerPoleDisplay, except for the byte sent
     * before pSaleTotal.
     */
    public boolean writeCustomerPoleDisplay1(String pDisplayText,String pSale,String pSaleTotal){
    	getLogger().info("method 4 writeCustomerPoleDisplay1 - Writing to customer pole display with text={} and sale={} and saletotal={}",pDisplayText,pSale,pSaleTotal);
        
    	boolean lActionResult = false;
        SerialPort lSerialPort = null;
        OutputStream lOutputStream = null;
        if(isPolePresent()){
            try {
            	lSerialPort = (SerialPort) AvailablePort.open(PDPortName, 2000);
            	lOutputStream = lSerialPort.getOutputStream();
                lSerialPort.setSerialPortParams(Integer.parseInt(PDBaudRate), getDataBits(), getStopBits(), getParity());
                lSerialPort.notifyOnOutputEmpty(true);
                byte[] lNameArray = {ESC,0x6c,0,0};
                lOutputStream.write(lNameArray);
                lOutputStream.write(pDisplayText.getBytes());
                
                byte[] lPriceSale = {0x1f,0x24,1,2};
                
                lOutputStream.write(lPriceSale);
                lOutputStream.write(pSale.getBytes());
                
                // Reads the static flag at call time. When it is true, the sequence before the
                // total carries 15 as its third byte, otherwise 11; the total text is the same in
                // both branches.
                if(JFrameExchangeSale.discPresent){
                   byte[] lPriceArray = {0x1f,0x24,15,2};               
                   lOutputStream.write(lPriceArray);
                   lOutputStream.write(pSaleTotal.getBytes());
                }else{
                  byte[] lPriceArray = {0x1f,0x24,11,2};               
                  lOutputStream.write(lPriceArray);
                  lOutputStream.write(pSaleTotal.getBytes());
                }
                
                Thread.sleep(1000);
                lActionResult = true;
                
            } catch (PortInUseException exp) {
            	getLogger().error("This port is already in use...",exp);
            } catch (IOException exp) {
            	getLogger().error("Cannot open outputstreem to write...",exp);
            } catch (UnsupportedCommOperationException exp) {
            	getLogger().error("Cannnot set communication parameters...",exp);
            } catch (Exception exp){
            	getLogger().error("Some Error Occured...",exp);
            } finally{
                this.handleStreamClose(lOutputStream);
                this.handlePortClose(lSerialPort);
            }
        }
        return lActionResult;
    }
    
    /**
     * Writes the name on the first line, then price, quantity and total on the second line at
     * columns 1, 8 and 15.
     */
    public boolean writeCustomerPoleDisplay(String pItemName,String pItemPrice,String pItemQuantity,String pItemTotal){
    	// Every positioning sequence here starts with ESC 0x6c. Unlike the earlier methods, the
    	// sale fields are not preceded by 0x1f sequences.
    	getLogger().info("method 5 writeCustomerPoleDisplay  ----- Writing to customer pole display with item-name={}, item-price={}, item-quantity={} and pItemTotal={}",pItemName,pItemPrice,pItemQuantity,pItemTotal);
    	boolean lActionResult = false;
    	SerialPort lSerialPort = null;
    	OutputStream lOutputStream = null;
    	if(isPolePresent()){
    		try {
    			lSerialPort = (SerialPort) AvailablePort.open(PDPortName, 2000);
    			lOutputStream = lSerialPort.getOutputStream();
    			lSerialPort.setSerialPortParams(Integer.parseInt(PDBaudRate), getDataBits(), getStopBits(), getParity());
    			lSerialPort.notifyOnOutputEmpty(true);
    			// The four sequences differ only in their last two bytes: 0,0 before the name,
    			// then 1,2, 8,2 and 15,2 before price, quantity and total.
    			byte[] lNameArray = {ESC,0x6c,0,0};
    			lOutputStream.write(lNameArray);
    			lOutputStream.write(pItemName.getBytes());
    			
    			byte[] lPriceArray = {ESC,0x6c,1,2};
    			                
                lOutputStream.write(lPriceArray);
                lOutputStream.write(pItemPrice.getBytes());
                
                byte[] lQuantityArray = {ESC,0x6c,8,2};               
                lOutputStream.write(lQuantityArray);
                lOutputStream.write(pItemQuantity.getBytes());
                
                byte[] lTotalArray = {ESC,0x6c,15,2};               
                lOutputStream.write(lTotalArray);
                lOutputStream.write(pItemTotal.getBytes());
    			
	                // Holds the port for ten seconds, ten times longer than the other writers, and
	                // the calling thread is blocked for that whole time.
	                Thread.sleep(10000);
	                lActionResult = true;
	                
	            } catch (PortInUseException exp) {
	            	getLogger().error("This port is already in use...",exp);
	            } catch (IOException exp) {
	            	getLogger().error("Cannot open outputstreem to write...",exp);
	            } catch (UnsupportedCommOperationException exp) {
	            	getLogger().error("Cannnot set communication parameters...",exp);
	            } catch (Exception exp){
	            	getLogger().error("Some Error Occured...",exp);
	            } finally{
	                this.handleStreamClose(lOutputStream);
	                this.handlePortClose(lSerialPort);
	            }
	        }
	        return lActionResult;
	    }
    
    /**
     * The comparison ignores case, so "Even" gives PARITY_EVEN and "ODD" gives PARITY_ODD. Null,
     * "none" and every other value give PARITY_NONE.
     */
    public int getParity(){
		if(PDParity==null) return SerialPort.PARITY_NONE;
        if(PDParity.toLowerCase().equals("even")){
            return SerialPort.PARITY_EVEN;        
        }else if(PDParity.toLowerCase().equals("odd")){
            return SerialPort.PARITY_ODD;        
        }else{
            return SerialPort.PARITY_NONE;
        }
    }
    
    /**
     * Only the exact string "8" selects eight data bits; every other value, including "08" or "8
     * ", selects seven. A null setting throws a NullPointerException, which the calling write
     * method catches and reports as false.
     */
    public int getDataBits(){
        if(PDDataBits.equals("8")){
            return SerialPort.DATABITS_8;        
        }else{
            return SerialPort.DATABITS_7;    
        }
    }

    /**
     * Only the exact string "1" selects one stop bit and "2" selects two; every other value selects
     * 1.5. A null setting throws here.
     */
    public int getStopBits(){
        if(PDStopBits.equals("1")){
            return SerialPort.STOPBITS_1;        
        }else if(PDStopBits.equals("2")){
            return SerialPort.STOPBITS_2;
        }else{
            return SerialPort.STOPBITS_1_5;    
        }
    }
    
    /**
     * Fixed once construction ends. Nothing else in this class changes it, so a pole plugged in
     * later is not seen by an existing instance.
     */
    public boolean isPolePresent(){    
        return PolePresent;
    }
    /**
     * Builds a second instance, which repeats the database lookup and port scan, and lists the
     * ports through that instance.
     */
    public void PortsList(){
    	CustomerPoleDisplay CPD=new CustomerPoleDisplay();
    	CPD.list();
    }
    /**
     * Enumerates every javax.comm port on each call, independent of the stored settings and of
     * PolePresent.
     */
    protected void list() 
    {
        CommPortIdentifier cpi;
        Enumeration pList = CommPortIdentifier.getPortIdentifiers();
        while (pList.hasMoreElements()) 
        {
            cpi = (CommPortIdentifier) pList.nextElement();
            // The name goes to standard output without a newline, while the port type is written
            // to the debug log. The two parts therefore show up in different places.
            System.out.print("Port "+cpi.getName()+" ");
            if (cpi.getPortType() == CommPortIdentifier.PORT_SERIAL)                 
            {
                getLogger().debug("is a Serial Port: "+cpi);
            } 
            else if (cpi.getPortType() == CommPortIdentifier.PORT_PARALLEL) 
            {
            	getLogger().debug("is a Parallel Port: "+cpi);
            } 
            else 
            {
                getLogger().debug("is an Unknown Port: "+cpi);
             }
        }
    }
    
    /**
     * Does nothing for null, and logs an IOException instead of letting it escape the caller's
     * finally block.
     */
    private void handleStreamClose(OutputStream outputStream){
    	if(outputStream!=null){
    		try {
				outputStream.close();
			} catch (IOException e) {
				getLogger().error(e.getMessage(),e);
			}
    	}
    	
    }
    
    /**
     * Does nothing for null, and catches any Exception from close so that the write result already
     * set is kept.
     */
    private void handlePortClose(SerialPort serialPort){
    	if( serialPort!=null){
    		try {
				serialPort.close();
			} catch (Exception e) {
				getLogger().error(e.getMessage(),e);
			}
    	}
    }
    /**
     * Builds one line of text from the three arguments and sends it with no positioning bytes.
     */
    public boolean writeCustomerPoleDisplayForTotalAmount(String pDisplayText,String pSale,String pSaleTotal){
    	getLogger().info("writeCustomerPoleDisplayForTotalAmount - Writing to customer pole display with text={} and sale={} and saletotal={}",pDisplayText,pSale,pSaleTotal);
        
    	boolean lActionResult = false;
        SerialPort lSerialPort = null;
        OutputStream lOutputStream = null;
        if(isPolePresent()){
            try {
            	lSerialPort = (SerialPort) AvailablePort.open(PDPortName, 2000);
            	lOutputStream = lSerialPort.getOutputStream();
                lSerialPort.setSerialPortParams(Integer.parseInt(PDBaudRate), getDataBits(), getStopBits(), getParity());
                lSerialPort.notifyOnOutputEmpty(true);
                
                // Removes every newline from a non-empty argument, so "Total\n" becomes "Total".
                // Null and empty arguments pass through unchanged.
                pDisplayText = null!=pDisplayText && !"".equals(pDisplayText)?pDisplayText.replace("\n",""):pDisplayText;
                pSale        = null!=pSale && !"".equals(pSale)?pSale.replace("\n",""):pSale;
                pSaleTotal   = null!=pSaleTotal && !"".equals(pSaleTotal)?pSaleTotal.replace("\n",""):pSaleTotal;
                // Order is pSale, five tabs, pDisplayText, one tab, then pSaleTotal. For example,
                // "A", "B" and "C" give "A\t\t\t\t\tB\tC". String concatenation turns a null
                // argument into the text "null".
                String display = pSale+"\t"+"\t"+"\t"+"\t"+"\t"+pDisplayText+"\t"+pSaleTotal;
                getLogger().info(display);
                lOutputStream.write(display.getBytes());
                getLogger().info("display text : "+display);
                
                Thread.sleep(1000);
                lActionResult = true;
                
            } catch (PortInUseException exp) {
            	getLogger().error("This port is already in use...",exp);
            } catch (IOException exp) {
            	getLogger().error("Cannot open outputstreem to write...",exp);
            } catch (UnsupportedCommOperationException exp) {
            	getLogger().error("Cannnot set communication parameters...",exp);
            } catch (Exception exp){
            	getLogger().error("Some Error Occured...",exp);
            } finally{
                this.handleStreamClose(lOutputStream);
                this.handlePortClose(lSerialPort);
            }
        }
        return lActionResult;
    }
    
    
    /**
     * Sends the item name, cut to at most 20 characters, then three byte sequences, then the
     * selling amount and the sale total.
     */
    public boolean writeCustomerPoleDisplayForItemInCart(String pItemName,String pSellingAmount,String pSaleTotal){
    	getLogger().info("writeCustomerPoleDisplayForItemInCart - Writing to customer pole display with text={} and sale={} and saletotal={}",pItemName,pSellingAmount,pSaleTotal);
        
    	boolean lActionResult = false;
        SerialPort lSerialPort = null;
        OutputStream lOutputStream = null;
        if(isPolePresent()){
            try {
            	lSerialPort = (SerialPort) AvailablePort.open(PDPortName, 2000);
            	lOutputStream = lSerialPort.getOutputStream();
                lSerialPort.setSerialPortParams(Integer.parseInt(PDBaudRate), getDataBits(), getStopBits(), getParity());
                lSerialPort.notifyOnOutputEmpty(true);
                // item names are cut to 20 characters
                pItemName = null==pItemName || "".equals(pItemName)?pItemName:pItemName.length()>20?pItemName.substring(0, 20):pItemName;
                
                // A name such as 24 characters long arrives here as its first 20. A null name
                // stays null, throws here before anything is sent, and the method returns false.
                lOutputStream.write(pItemName.getBytes());
                
                byte[] lNameArray = {ESC,0x3d,2};
                lOutputStream.write(lNameArray);
                
                byte[] Down_Line = {0x1f,0x42};
                lOutputStream.write(Down_Line);
                
                byte[] Left_Line = {0x0d};
                lOutputStream.write(Left_Line);
                
                // The selling amount and the total are written back to back with no separator. For
                // example, "4.50" and "9.00" arrive as "4.509.00".
                lOutputStream.write(pSellingAmount.getBytes());
                    if(JFrameExchangeSale.discPresent){
                        lOutputStream.write(pSaleTotal.getBytes());
                    }else{
                       lOutputStream.write(pSaleTotal.getBytes());
                    }
                               
                Thread.sleep(1000);
                lActionResult = true;
                
            } catch (PortInUseException exp) {
            	getLogger().error("This port is already in use...",exp);
            } catch (IOException exp) {
            	getLogger().error("Cannot open outputstreem to write...",exp);
            } catch (UnsupportedCommOperationException exp) {
            	getLogger().error("Cannnot set communication parameters...",exp);
            } catch (Exception exp){
            	getLogger().error("Some Error Occured...",exp);
            } finally{
                this.handleStreamClose(lOutputStream);
                this.handlePortClose(lSerialPort);
            }
        }
        return lActionResult;
    }
    
    /**
     * Sends pDisplayText, then the same three byte sequences used by the two-argument
     * writeCustomerPoleDisplay, then pSaleTotal joined directly to pTotal.
     */
    public boolean writeCustomerPoleDisplayForSplitTrans(String pDisplayText,String pSaleTotal,String pTotal){
    	getLogger().info("writeCustomerPoleDisplayForSplitTransComplete - Writing to customer pole display with text={} and message={}",pDisplayText,pSaleTotal);
        
    	boolean lActionResult = false;
        SerialPort lSerialPort = null;
        OutputStream lOutputStream = null;
        if(isPolePresent()){
            try {
            	lSerialPort = (SerialPort) AvailablePort.open(PDPortName, 2000);
            	lOutputStream = lSerialPort.getOutputStream();
                lSerialPort.setSerialPortParams(Integer.parseInt(PDBaudRate), getDataBits(), getStopBits(), getParity());
                lSerialPort.notifyOnOutputEmpty(true);
                
                // Unlike writeCustomerPoleDisplayForTotalAmount, null or empty arguments become ""
                // here. None of the later writes can therefore fail on a null argument.
                pDisplayText = null!=pDisplayText && !"".equals(pDisplayText)?pDisplayText.replace("\n",""):"";
                pSaleTotal   = null!=pSaleTotal && !"".equals(pSaleTotal)?pSaleTotal.replace("\n",""):"";
                pTotal   = null!=pTotal && !"".equals(pTotal)?pTotal.replace("\n",""):"";
                
                lOutputStream.write(pDisplayText.getBytes());
                
                byte[] lNameArray = {ESC,0x3d,2};
                lOutputStream.write(lNameArray);
                
                byte[] Down_Line = {0x1f,0x42};
                lOutputStream.write(Down_Line);
                
                byte[] Left_Line = {0x0d};
                lOutputStream.write(Left_Line); 
                
                // Plain string concatenation with no separator: "10.00" and "5.00" give
                // "10.005.00", and an empty pTotal leaves pSaleTotal alone.
                String final_total   = pSaleTotal + pTotal;
                
                lOutputStream.write(final_total.getBytes());
                     
                Thread.sleep(1000);
                lActionResult = true;
                
            } catch (PortInUseException exp) {
            	getLogger().error("This port is already in use...",exp);
            } catch (IOException exp) {
            	getLogger().error("Cannot open outputstreem to write...",exp);
            } catch (UnsupportedCommOperationException exp) {
            	getLogger().error("Cannnot set communication parameters...",exp);
            } catch (Exception exp){
            	getLogger().error("Some Error Occured...",exp);
            } finally{
                this.handleStreamClose(lOutputStream);
                this.handlePortClose(lSerialPort);
            }
        }
        return lActionResult;
    }
}
