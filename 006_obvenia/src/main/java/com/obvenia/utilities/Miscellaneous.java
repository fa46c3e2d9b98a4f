/*
 * Stateless helpers, reached through a lazily created singleton or as static methods, that copy
 * and delete files, reorder fixed-position date strings, pad text for printing, add or strip
 * backslash escapes, round money values and convert a discount amount into a percentage. The
 * discount conversion walks the rows of a JTable and, for each row, calls isNoDiscount, which
 * queries the item table to decide whether that row counts. The shared Properties object
 * Constants.posConnectionDetails is read by the live-support checks and getSupportedVersion.
 * versionUpdateinSystemProperty writes that object back to system/system.properties after making a
 * backup copy. setPosVersion loads the classpath version file and then calls
 * versionUpdateinSystemProperty, so the in-memory version, the Properties object and the file on
 * disk end up holding the same value.
 */
package com.obvenia.utilities;

import ch.qos.logback.classic.Level;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.pos.usermanagement.UserManagement;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import javax.swing.JTable;

import org.apache.axis.utils.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Miscellaneous 
{
    /**
     * Used through getLogger by the escaping, version and conversion helpers; most other methods
     * log through Constants.logger instead.
     */
    private static final Logger _logger = LoggerFactory.getLogger(Miscellaneous.class);
    /**
     * Shared instance handed out by getInstance; the class has no instance fields, so the instance
     * carries no state of its own.
     */
    private static Miscellaneous _instance = null;
    /**
     * Public and mutable, so a change here alters the output of both easyDateFormat and
     * getCurrentDate; it uses a two-digit year, unlike displayDate.
     */
    public static String DATE_FORMAT ="MM/dd/yy";
	
    private Miscellaneous()
    {
		
    }
    
    /**
     * getInstance
     * @return
     */
    public static Miscellaneous getInstance()
    {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if(_instance == null)
        {
        	synchronized (Miscellaneous.class) {
        		_instance = new Miscellaneous();
			}
        	
        }
        return _instance;
    }
	/**
	 * Returns true only when both paths are non-null, the source exists and the byte copy finishes
	 * without an IOException. The destination is created, or truncated if it exists, before any
	 * bytes are written.
	 */
	public boolean copy(String srcPath,String destPath)
	{
		Constants.logger.info("copying file from:"+srcPath+" to:"+destPath);
		
		//Declare input stream
		//Declare ouput stream
		//Declare size of the byte
		//Get the input stream of the source file
		boolean result = true;
		if(srcPath != null && destPath != null)
		{
			InputStream in = null;
			OutputStream out = null;
			File srcFile = new File(srcPath);
			File destFile = new File(destPath);
			//check wheter source file exists
			if(srcFile.exists())
			{
				try
				{
		
					//Get the output Stream of the destination file
					in = new FileInputStream(srcFile);
					// A read returns -1 at end of stream, which ends the loop. A full buffer moves
					// 1024 bytes per pass, and the final pass writes only len bytes.
					out = new FileOutputStream(destFile);
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0)
					{
						out.write(buf, 0, len);
					}
					// These explicit closes cover the success path. The finally block closes the
					// streams again so they are also released when an exception occurs, and
					// closing an already closed file stream is a no-op.
					in.close();
					out.close();
				}
				catch(IOException ioExp)
				{
					result = false;
					Constants.logger.debug("IOException:"+ioExp.getMessage());
				}	
				finally
				{
					closeQuietly(in);
					closeQuietly(out);
				}
			}
			else
			{
				result = false;
			}
		}
		else
		{
			result = false;
		}
		return result;	
	}
	/**
	 * Ignores a null argument and logs, rather than throws, any IOException raised by close. This
	 * lets it run in finally blocks without hiding the original exception.
	 */
	private static void closeQuietly(Closeable c)
	{
		if (c != null)
		{
			try
			{
				c.close();
			}
			catch (IOException e)
			{
				Constants.logger.debug("IOException on close:"+e.getMessage());
			}
		}
	}
	/**
	 * Returns false for a null path, a missing path or a directory; only a regular file is passed
	 * to File.delete.
	 */
	public boolean deleteFile(String path)
	{
		
		Constants.logger.info("deleting file:"+path);
		boolean result = false;
		if(path != null)
		{
			File file = new File(path);
			if(file.exists())
			{
				if(file.isFile())
				{
					result = file.delete();	
				}
			}
		}
		return result;
	}
	
	 /**
	  * Deletes depth-first: each child, recursively, and then the directory itself. It returns
	  * false as soon as one child fails, leaving the remaining entries in place.
	  */
	 public boolean deleteDir(String strPath) 
	 {
	    	//create a file with the given strPath	    	
	    	File dir = new File(strPath);
	        if (dir.exists()) 
	        {
	            if (dir.isDirectory()) 
	            {
	            	//get all the files in the directory
	                String[] children = dir.list();
	                for (int i = 0; i < children.length; i++) 
	                {
	                	//call deleteDir function recursively
	                    boolean success = deleteDir(strPath + "/" + children[i]);
	                    if (!success) 
	                    {
	                        return false;
	                    }
	                }
	                // The directory is now empty so delete it
	                return dir.delete();
	            } 
	            else
	            	return dir.delete();
	        } 
	        else 
	        	return false;
	    }
	/**
	 * File.mkdirs also returns false when the directory already exists, so a false result does not
	 * by itself mean failure.
	 */
	public boolean makeDirectory(String path)
	{
		boolean success = false;
		if(path != null)
		{
			success = (new File(path)).mkdirs();
		}
		return success;
	}
	/**
	 * converts an MM/dd/yyyy (or MM-dd-yyyy) date with a time part
	 * to yyyy-MM-dd followed by the time part
	 * @param dateStr
	 * @return
	 */
	public String unixdateTimeStamp(String dateStr)
	{
		String unixdate = null;
		// Exactly one kind of separator is replaced with a space. The later substrings work from
		// fixed character positions, so the input must be at least 11 characters long or substring
		// throws.
		if(dateStr.indexOf('/')!=-1)
		{
			dateStr = dateStr.replace('/',' ');
		}
		else
		{
			dateStr = dateStr.replace('-',' ');
		}
		// Characters 6 to 9 become the year, 0 to 1 the month and 3 to 4 the day, and everything
		// from index 11 on is appended after a space. Index 10 is the character that separates the
		// date from the time.
		unixdate = dateStr.substring(6,10)+"-"+dateStr.substring(0,2)+"-"+dateStr.substring(3,5)+" "+dateStr.substring(11,dateStr.length());
		Constants.logger.debug("input value:"+dateStr+",output value:"+unixdate);
		return unixdate;
	}
	/**
	 * converts an MM/dd/yyyy (or MM-dd-yyyy) date to yyyy-MM-dd 00:00:00
	 * @param dateStr
	 * @return
	 */
	public String unixTimeStamp(String dateStr)
	{
		String unixdate = null;
		if(dateStr.indexOf('/')!=-1)
		{
			dateStr = dateStr.replace('/',' ');
		}
		else
		{
			dateStr = dateStr.replace('-',' ');
		}
		// substring(6) takes everything after the day, so any time part in the input ends up in
		// the year field. The result ends with " 00:00:00 ", including a trailing space.
		unixdate = dateStr.substring(6)+"-"+dateStr.substring(0,2)+"-"+dateStr.substring(3,5) +" 00:00:00 ";
		Constants.logger.debug("input value:"+dateStr+",output value:"+unixdate);
		return unixdate;
	}
	/**
	 * converts a yyyy-MM-dd (or yyyy/MM/dd) date to MM/dd/yyyy
	 * @param dateStr
	 * @return
	 */
	public String fromUnixTimeStamp(String dateStr)
	{
		String unixdate = null;
		if(dateStr.indexOf('/')!=-1)
		{
			dateStr = dateStr.replace('/',' ');
		}
		else
		{
			dateStr = dateStr.replace('-',' ');
		}
		// Only the fixed slices 0 to 3 (year), 5 to 6 (month) and 8 to 9 (day) are used, so an
		// input shorter than 10 characters throws StringIndexOutOfBoundsException.
		unixdate = dateStr.substring(5,7)+"/"+dateStr.substring(8,10)+"/"+dateStr.substring(0,4);
		Constants.logger.debug("input value:"+dateStr+",output value:"+unixdate);
		return unixdate;
	}
	
	/**
	 * Formats the current time with whatever DATE_FORMAT holds when the method is called.
	 */
	public String easyDateFormat() {		
		
		Date today = new Date();
		SimpleDateFormat formatter= new SimpleDateFormat(DATE_FORMAT);
		String datenewformat = formatter.format(today);
		
		return datenewformat;
	}
	
	/**
	 * replace : token inString
	 * 
	 * @param str (inString)
	 * @param s1 (token to be replaced)
	 * @param s2 (by this token)
	 * @return
	 */
	public String replace(String str, String s1, String s2)
  {
		// Builds the result in str1 while cutting the processed prefix off str. Example:
		// replace("a.b.c", ".", "-") goes through "a-", then "a-b-", and when no further match is
		// found appends "c" to give "a-b-c".
		int position = 0;
		String str1 = new String();
		String temp_str = new String();
		str1 = "";
		// When the token is longer than the whole input, no match is possible, so the input is
		// returned unchanged.
		if (str.length() >= s1.length())
    {
			while ((!str.equals("")) && (position != -1)) 
      {
				position = str.indexOf(s1);
				if (position == -1) 
        {
					temp_str = str;
					str1 += temp_str;
				} 
        else 
        {
					temp_str = str.substring(0, position);
					str1 += temp_str + s2;
					// Continues after the matched token. If the input ended with the token, str
					// becomes empty and the loop stops with s2 as the last thing appended.
					str = str.substring(position + s1.length());
				}
			}
		} 
    else
			str1 = str;
		return str1;
	}
	
	/**
	 * Return the server's IP Address in String format
	 * @name getServerAddress
	 * @return
	 */
	public String getServerAddress()
  {
		String ipAddress = new String();
		try
    {
			String osName=System.getProperty("os.name");
			// Returns the string "localhost" on Windows and Linux. On other systems it searches
			// the interfaces for one named eth0. Any exception, including a null os.name, leaves
			// the empty string as the result.
			if(osName.startsWith("Windows") || osName.startsWith("Linux")){
				InetAddress localHost = InetAddress.getLocalHost();
				ipAddress = localHost.getHostAddress();
				ipAddress="localhost";
			}else{
			InetAddress intaddr = null;
			try {
				Enumeration allNetworkInterfaces = NetworkInterface.getNetworkInterfaces();
				NetworkInterface netInterface = null;
				if (allNetworkInterfaces != null) {
					for (Enumeration e = allNetworkInterfaces; e.hasMoreElements();) {
						netInterface = (NetworkInterface)e.nextElement();
						Constants.logger.debug("Name:"+netInterface.getName());
						if(netInterface.getName().equals("eth0"))
						{
						Enumeration inetAddresses = netInterface.getInetAddresses();
						while(inetAddresses.hasMoreElements()){
							InetAddress inet = (InetAddress)inetAddresses.nextElement(); 
							Constants.logger.debug("Inet Info");
							Constants.logger.debug("Host Address:"+inet.getHostAddress());
							Constants.logger.debug("Host Name:"+inet.getHostName());
							// Each address of eth0 overwrites the previous one, so the last
							// address in the enumeration is returned.
							ipAddress = inet.getHostAddress();
						}
						}else{
							Constants.logger.debug("Skip Interface:"+netInterface.getName());
						}
					}
				}else{ 
					Constants.logger.debug("Fatal Error");
				}
			} catch (Exception e){
				Constants.logger.debug("Miscellaneous Exception "+e);
			}
			}
		}
		catch(Exception e)
    {
			Constants.logger.debug("Exception:"+e.getMessage());
		}
		Constants.logger.debug("Host IP:"+ipAddress);
		return ipAddress;
	}

  	/**
  	 * Cuts the path at the last occurrence of the file name, which keeps the trailing separator.
  	 * Example: "/x/y/a.txt" gives "/x/y/". On an exception the result stays null.
  	 */
  	public String getPath(File selectedFile)
    {
  		String path= null;
  		String orginalName ="";
		try
    {
		    path = selectedFile.getAbsolutePath();
		    orginalName = selectedFile.getName();
		    int i = path.lastIndexOf(orginalName);
		    Constants.logger.debug(" From config : File orginalName  "+orginalName+" found at in string "+i);
		    path = path.substring(0, i);
		    Constants.logger.debug(" From config : File path bfore raplace  "+path);					
		} 
    catch (Exception e)
    {
			Constants.logger.debug("Exception in File selection ");
		}
  		 
  		return path;
  	}
  	
	public String removeExtension(File f)
  {
		String nameOnly = null;
		String orginalName = f.getName();
		int i = orginalName.lastIndexOf('.');
		try
    {
			// Requiring i > 0 keeps names such as ".cfg" whole. The upper bound keeps "a." whole.
			// "a.b.c" becomes "a.b".
			if (i > 0 && i < orginalName.length() - 1)
      {
				nameOnly = orginalName.substring(0, i);
				Constants.logger.debug(" From config : remove ext ::  "+nameOnly+" last index found at  "+i+" original file name "+orginalName);
			} 
      else
      {
				Constants.logger.debug(" From config : File without ext ::  ");
				nameOnly = orginalName;
			}
		} 
    catch (Exception e) 
    {
			Constants.logger.debug("Exception :: config :   "+e);
		}
		return nameOnly;
	}
	
	/**
	 * Returns true if any one of the listed characters appears in the value. Characters outside
	 * the list, such as '.', '-', '#' and '&', do not count. A null value throws
	 * NullPointerException.
	 */
	public boolean specialCharacters(String value)
  {
		if (value.contains("*") || value.contains("^") || value.contains("!")
			||value.contains("@") || value.contains("$") || value.contains("%")
			||value.contains("`") || value.contains("~") ||  value.contains("|")
			|| value.contains("{") || value.contains("}") || value.contains("[") || value.contains("]") ||value.contains(":") 
			|| value.contains("<") || value.contains("?") || value.contains("\\") || value.contains(">")
			|| value.contains("=") || value.contains(",") || value.contains("_") ) {
			return true;
		}
		return false;
	}

	public String displayDate(){

        Date d = new Date();
        SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy");
        return format1.format(d);
	}

	public String getPrintRPAD(String strTemp,int val){
		StringBuffer tempString=null;
		tempString = new StringBuffer(strTemp);
		while (tempString.toString().length() < val)
			tempString.append(" ");
		// After padding with spaces to val, the string is cut to val characters. Example: ("ab",5)
		// gives "ab   ", and ("abcdef",3) gives "abc".
		return tempString.toString().substring(0,Math.min(val, tempString.length()));
	}

	public String getPrintLPAD(String strTemp,int val){
		StringBuffer tempString=null;
		tempString = new StringBuffer("");
		// valLength is zero or negative when the text is already long enough, so no spaces are
		// added and the text comes back untruncated. Example: ("ab",5) gives "   ab".
		int valLength = val-strTemp.length();
		while (tempString.toString().length() < valLength)
			tempString.append(" ");
		return tempString.append(strTemp).toString();
	}
	
	/**
	 * Returns true only when the current moment is after the given day. Month goes straight to
	 * Calendar.set and is therefore zero-based (0 is January).
	 */
	public boolean isExpired(int year, int month, int date){
		boolean result = false;
		String DATE_FORMAT = "yyyy-MM-dd"; 
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);				
		
		Calendar currentDate = Calendar.getInstance();
		currentDate.setTime(new Date());
		Calendar leavingDate = Calendar.getInstance();
		// set leaves the time-of-day fields as captured just after currentDate was taken. On the
		// given day itself leavingDate is therefore not earlier than currentDate, and the result
		// is false.
		leavingDate.set(year, month, date);

		Constants.logger.debug(sdf.format(currentDate.getTime()));

		if (currentDate.before(leavingDate)) {
			Constants.logger.debug(" is before ");
		}

		if (currentDate.after(leavingDate)) {
			Constants.logger.debug(" is after ");
			result = true;
		}

		if (currentDate.equals(leavingDate)) {
			Constants.logger.debug(" same as ");
		}
		Constants.logger.debug(sdf.format(leavingDate.getTime()));

		return result;
	}
	
	/**
	 * Returns true when POS.SUPPORT reads AVAILABLE, ignoring case and surrounding whitespace; a
	 * missing key returns false.
	 */
	public static boolean isLiveSupportAvailable1(){    	
    	String strConfigFilePath = "system/system.properties";    	
    	String lSupportAvailabel = null;
    	Properties prop = Constants.posConnectionDetails;
    	lSupportAvailabel = prop.getProperty("POS.SUPPORT");
    	if(lSupportAvailabel != null && lSupportAvailabel.trim().equalsIgnoreCase("AVAILABLE"))
    		return true;
    	return false;
    } 
	
	/**
	 * Returns true once the livesupporturl property parses as a URL and openConnection returns a
	 * connection object. Any exception, or a blank or missing property, leaves the result false.
	 */
	public static boolean isLiveSupportAvailable(){
		boolean flag = false;
		try{
			String urlStr = Constants.posConnectionDetails.getProperty("livesupporturl");
			if(urlStr != null && urlStr.trim().length() > 0){
				URL url = new URL(urlStr);
				// openConnection only creates a URLConnection object; connect() is not called
				// here.
				url.openConnection();
				flag = true;
			}			
		}catch (Exception e){	    		
		}
		System.out.println(flag);
		return flag;
	}
	
	/**
	 * Prints the result twice, because isLiveSupportAvailable also prints its flag.
	 */
	public static void main(String[] args) {
		 boolean b = isLiveSupportAvailable();
		 System.out.println(b);
	}
	
	/**
	 * Get current date and returns
	 * @return currentDate
	 */
	public static String getDateTimeForLOG(){
		
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        //get current date time with Date()
        Date date = new Date();
		return dateFormat.format(date);
	}
	
    public static Logger getLogger() {
		return _logger;
	}
	/**
	 * change LoggerLevel Property at Runtime 
	 * eg:configureLogLevel("ROOT",Level.DEBUG)
	 * @param loggerName
	 * @param level
	 */
	
	public void configureLogLevel(String loggerName, Level level)
	{
		getLogger().debug("Configure the logger for LoggerName = {}, Level = {}...", loggerName, level);
		
		// The cast requires Logback to be the SLF4J binding; with another binding it throws
		// ClassCastException.
		ch.qos.logback.classic.Logger logger = (ch.qos.logback.classic.Logger) 
				org.slf4j.LoggerFactory.getLogger(loggerName);
		
		logger.setLevel(level);
		// With additivity on, events from this logger also reach the appenders of its ancestors
		// such as ROOT.
		logger.setAdditive(true);
	}
	
	
	/**
	 * This method used to allow special Characters inside String value and
	 * return String value.
	 * 
	 * 
	 * @param value
	 * @return String value
	 */
	public static String allowSpclChars(String value) {

		getLogger().debug("Entering allowSpclChars() method - values :: "
				+ value);
		// Null and empty input is returned as is; any other value is trimmed first. Each listed
		// character gets a backslash in front, so "a.b(c)" becomes "a\.b\(c\)".
		if (null != value && !"".equals(value)) {
			value = value.trim();

			if (value.contains("'")) {
				// Backslashes are not in any later search, so the backslashes inserted here are
				// never escaped a second time.
				value = value.replace("'", "\\'");
			}

			if (value
					.contains("\"")) {
				value = value.replace("\"",
						"\\\"");
			}

			if (value.contains("&")) {
				value = value.replace("&",
						"\\&");
			}

			if (value
					.contains("#")) {
				value = value.replace("#",
						"\\#");
			}
			if (value
					.contains("(")) {
				value = value.replace("(",
						"\\(");
			}
			if (value
					.contains(")")) {
				value = value.replace(")",
						"\\)");
			}
			if (value
					.contains("+")) {
				value = value.replace("+",
						"\\+");
			}

			if (value
					.contains(".")) {
				value = value.replace(".",
						"\\.");
			}

			if (value
					.contains("-")) {
			}
		}
		getLogger().debug(
				"After convert special character value is :: " + value);
		return value;
	}
	
	
	/**
	 * Removes the backslash escape in front of ', ", &, #, (, ), +, . and -
	 * @param value
	 * @return String
	 */
	public static String removeSpclChars(String value)
	{
		getLogger().debug(
				"Entering removeSpclChars() method - values :: " + value);
		
		// Reverses allowSpclChars and also strips "\-". The check for the plain character only
		// controls whether a replace is run, since every escaped form also contains it.
		if (null != value && !"".equals(value)) {
			value = value.trim();

			if (value.contains("'")) {
				value = value.replace("\\'",
						"'");
			}

			if (value
					.contains("\"")) {
				value = value.replace("\\\"",
						"\"");
			}

			if (value.contains("&")) {
				value = value.replace("\\&",
						"&");
			}

			if (value
					.contains("#")) {
				value = value.replace("\\#",
						"#");
			}
			if (value
					.contains("(")) {
				value = value.replace("\\(",
						"(");
			}
			if (value
					.contains(")")) {
				value = value.replace("\\)",
						")");
			}
			if (value
					.contains("+")) {
				value = value.replace("\\+",
						"+");
			}

			if (value
					.contains(".")) {
				value = value.replace("\\.",
						".");
			}

			if (value
					.contains("-")) {
				value = value.replace("\\-",
						"-");
			}
		}
		getLogger().debug(
				"After convert special character value is :: " + value);
		return value;
	}
	
	/**
	 * allowSpclCharsForItem, escapes single quotes with a backslash
	 * @param value
	 * @return String
	 */
	public static String allowSpclCharsForItem(String value) {

		getLogger().debug(
				"Entering allowSpclCharsForItem() method - values :: " + value);
		if (null != value && !"".equals(value)) {
			value = value.trim();

			if (value.contains("'")) {
				value = value.replace("'", "\\'");
			}
			
		}
		getLogger().debug(
				"After convert special character value is :: " + value);
		return value;
	}
	
	/**
	 * getDSRDateFormat
	 * @return String
	 */
	public static String getDSRDateFormat(){
		Date d = new Date();
        // Only hyphens separate the fields, with 24-hour time to the second.
        SimpleDateFormat format1 = new SimpleDateFormat("MM-dd-yyyy-HH-mm-ss");
        return format1.format(d);
	}
	
	/**
	 * Convert double value to rounded double value
	 * @param amount
	 * @return double
	 */
	public static double getRoundedAmountValue(double amount){
		// Locale.US fixes the decimal separator as '.', which Double.parseDouble requires. The
		// pattern keeps at most two decimals and no grouping. Example: 12.3456 formats to "12.35",
		// which parses back to 12.35.
		DecimalFormat df = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
		double dAmount = Double.parseDouble(df.format(amount));
		return dAmount;
	}
	
	/**
	 * Format the Amount function convert to two decimal places only.
	 * @param amount
	 * @return formatted amount return
	 */
	public static String getDoubleAmountValue(String amount) {
		// Always gives exactly two decimals, so "5" becomes "5.00". Non-numeric text throws
		// NumberFormatException. No locale is passed, so the default locale's symbols are used.
		DecimalFormat formatter = new DecimalFormat("#0.00");
		String dAmount = formatter.format(Double.valueOf(amount).doubleValue());
		return dAmount;
	}
	
	/**
	 * Same result as easyDateFormat, but static.
	 */
	public static String getCurrentDate()
	{
		Date today = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
		String datenewformat = formatter.format(today);

		return datenewformat;
	}
	
	
	/**
	 * get supported version.
	 * @return boolean
	 */
	public static boolean getSupportedVersion(){
		getLogger().debug("Entering getSupportedVersion() method");
		String currentVersion = Constants.posConnectionDetails.getProperty("pos.version");
		// The message text combines the configured pos.version with the register id.
		currentVersion ="Current Version :"+currentVersion+",RegisterId ="+UserManagement.getInstance().getRegisterID();
		getLogger().debug("getSupportedVersion() :: currentVersion -->" + currentVersion);
		// The returned flag is sendMessage's result, not the outcome of a version comparison.
		boolean isJmsSent = Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "info", "string", 5, 0L, currentVersion);
		getLogger().debug("getSupportedVersion() :: isJmsSent -->" + isJmsSent);
		return isJmsSent;
	}

	public String getPrintLPADForAdditionalPrint(String strTemp,int val){
		StringBuffer tempString=null;
		tempString = new StringBuffer("");
		// Always prefixes exactly val spaces and never truncates. Example: ("ab",3) gives "   ab".
		for(int count=0;count<val;count++)
			tempString.append(" ");
		return tempString.append(strTemp).toString();
	}
	
	public String getPrintLPADForAdditionalPrintLeftAmt(String strTemp,int val){
		StringBuffer tempString=null;
		tempString = new StringBuffer(strTemp.trim());		
		// The number of spaces is the absolute difference between the untrimmed length and val,
		// and the result is then cut to val. Example: ("12",5) gives "12   ", and ("1234567",5)
		// gives "12345".
		int count = strTemp.length() - val;
		count = Math.abs(count);
		for(int space=0;space<count;space++)
			tempString.append(" ");
		return tempString.toString().substring(0,Math.min(val, tempString.length()));
	}
	
	   public static String convertStringToRoundUp(String value){
			try {
				// "N/A" in any case passes through unchanged. A number is formatted to two
				// decimals, so "3.456" becomes "3.46". Null or unparsable input is logged and
				// becomes "0".
				if(!"N/A".equalsIgnoreCase(value)){
					double roundOff =  Double.valueOf(value);	
					value = String.format("%.2f", roundOff);
				}
			} catch (Exception e) {
				Constants.logger.error("Error in roundOff purchase value :: " + e.getMessage());
		 		value = "0";
		}
			return value;
		}
	
			/**
			 * Returns true if the value is null or empty.
			 * 
			 * @param value
			 * @return true or false
			 */
			public static boolean isNullAndEmpty(String value) {
				return null == value || "".equals(value);
			}
			  
			  /**
			   * A raw List is accepted, so lists of any element type can be checked.
			   */
			  public static boolean isListNullAndEmpty(List value) {
				  return null == value || value.isEmpty();
			  }
		  
			  public static boolean isNull(Object value) {
				  return null == value;
			  }
	
	 /**
	  * Reads the first column of the first row returned. The value is parsed as a double and the
	  * method returns true only when it equals 1. An empty result list makes get(0) throw.
	  */
	 private static boolean isNoDiscount(String itemId){
		 ItemTableHandler iTbHandler = new ItemTableHandler();
		 // escape the id so it can't break out of the SQL string literal
		 String safeItemId = String.valueOf(itemId).replace("\\", "\\\\").replace("'", "''");
		 ArrayList finalList = iTbHandler.getData("SELECT NoDiscountFlag FROM item WHERE ItemID='"+safeItemId+"'");
	         String[] arr = (String[]) finalList.get(0);
	         return Double.valueOf(arr[0])==1?true:false;
	    }
	 
	 /**
		 * This method used to convert Discount Amount to Discount
		 * Percentage(%).
		 * 
		 * 
		 * @param jtableItems
		 * @param discountAmt
		 * @param quantityflag
		 * @return double value
		 */
		public static double convertDiscAmtToDiscPerc(JTable jtableItems,
				String discountAmt, boolean quantityflag) {
			double discPerct = 0.0;
			try {
				double amountTotal = 0;
				double totTax = 0;
				double taxRate1 = 0;
				double taxRate2 = 0;
				// Sums the selling price of each row whose item is not flagged no-discount. When
				// quantityflag is set, each price is first multiplied by the value in column 5.
				for (int lCtr = 0; lCtr < jtableItems.getRowCount(); lCtr++) {
					String sellingPrice = jtableItems.getValueAt(
							lCtr,
							4).toString();
					String tax1 = jtableItems.getValueAt(lCtr,
							25).toString();
					String tax2 = jtableItems.getValueAt(lCtr,
							26).toString();
					// If no Discount flag is false then only calculate the
					// amount
					// and both tax rates
					if (!isNoDiscount(jtableItems.getValueAt(
							lCtr, 3).toString())) {
						if (!Miscellaneous.isNullAndEmpty(sellingPrice)) {

							// A blank price adds nothing, while the tax values are still read for
							// that row.
							if (quantityflag) {
								amountTotal += Double.parseDouble(sellingPrice)
										* Double.parseDouble(jtableItems
												.getValueAt(lCtr,
														5)
												.toString());
							} else {
								amountTotal += Double.parseDouble(sellingPrice);
							}
						}
						if (!Miscellaneous.isNullAndEmpty(tax1)) {
							taxRate1 = Double.parseDouble(tax1);
						}
						if (!Miscellaneous.isNullAndEmpty(tax2)) {
							taxRate2 = Double.parseDouble(tax2);
						}
						totTax += (taxRate1 + taxRate2);
					}

				}
				// A null discount is read as "0.00", so the result stays 0. Any exception inside
				// the try also returns 0, because discPerct is assigned only at the end.
				double discAmt = Double
						.parseDouble(discountAmt != null ? discountAmt : "0.00");
				if (discAmt > 0) {
					double itemTotal = amountTotal;
					double tax = totTax;
					double total = (itemTotal - tax);
					// Example: prices 40 and 60 with a discount of 25 give 25/100*100 = 25%. A
					// discount of 150 gives 150%, which is capped to 100. A zero total gives
					// Infinity, which the same cap turns into 100.
					discPerct = ((discAmt / itemTotal) * 100);
					if (discPerct >= 100) {
						discPerct = 100.00;
					}
				}
			} catch (Exception e) {
				Constants.logger
						.error("Error in convertDiscAmtToDiscPerc() method :: "
								+ e.getMessage());
			}
			return discPerct;
		}
		
		
		/**
		 * CalculateDiscountAmt method calculate the discount amount.
		 * 
		 * 
		 * @param double
		 *            totalItem,double discountRate
		 * @return double discPerct amount
		 */
		public static double calculateDiscountAmt(double totalItem,
				double discountRate) {
			double discPerct = 0.0;
			try {
				// Example: a total of 200 at a rate of 15 gives 30. Double arithmetic does not
				// throw here, so the catch is not reached by this line.
				discPerct = (totalItem * discountRate) / 100;
			} catch (Exception e) {
				Constants.logger
						.error("Error in calculateDiscountAmt() method :: "
								+ e.getMessage());
			}
			return discPerct;
		}

	public static void setPosVersion(){
		Properties versionInfo = new Properties();
		try{
			// The leading slash resolves from the classpath root. closeQuietly in the finally
			// releases the stream whether or not load succeeds.
			InputStream versionStream = Constants.class.getResourceAsStream("/version.properties");
			try{
				versionInfo.load(versionStream);
			}finally{
				closeQuietly(versionStream);
			}
			// The version file overrides Constants.VERSION only when the current value contains no
			// "R". The same value is then written through to system.properties.
			if(!Constants.VERSION.contains("R")){
				Constants.VERSION = (String) versionInfo.get("pos.version");
				versionUpdateinSystemProperty((String) versionInfo.get("pos.version"));
			}			 
		}
		catch (IOException e) 
    	{
			Constants.logger.error("Error in setPosVersion() method :: " + e.getMessage());
    		e.printStackTrace();
		}
	}
	
    /**
     * Does nothing when the new value equals the stored pos.version, ignoring case, and both are
     * non-empty. Otherwise it backs up system/system.properties before rewriting it from the
     * shared Properties object.
     */
    public static void versionUpdateinSystemProperty(String value){
    	Constants.logger.info("Inside versionUpdateinSystemProperty method");
    	String key="pos.version";
    	String posVersion = Constants.posConnectionDetails.getProperty(key);
    	FileOutputStream fos = null;
    	  if(null != value && !"".equals(value) &&
    		 null != posVersion && !"".equals(posVersion) && value.equalsIgnoreCase(posVersion)
    		 ){
    		  Constants.logger.info("not required to update pos version");
    	 }
    	 else{
    		 InputStream inStream = null;
			 OutputStream outStream = null;
    	  try{
    		    // Dropping the last three digits of the millisecond clock gives whole seconds, so
    		    // backups written in the same second use the same name.
    		    String currenTime = String.valueOf(systemCurrentUnixTimeStamp());
				String backupFilePath = "system/system_"+currenTime.substring(0,(currenTime.length()-3))+".properties";
				
				File actualFile = new File("system/system.properties");
				File cloneFile = new File(backupFilePath);

				inStream = new FileInputStream(actualFile);
				outStream = new FileOutputStream(cloneFile);

				byte[] buffer = new byte[1024];

				int length;
				//copy the file content in bytes 
				while ((length = inStream.read(buffer)) > 0) {

					outStream.write(buffer, 0, length);

				}
				inStream.close();
				outStream.close();
				
				// The main file is rewritten only after the backup exists. An exception during the
				// copy leaves the original untouched.
				if (cloneFile.exists()) {
    		 Properties prop = Constants.posConnectionDetails;
             prop.setProperty(key, value);
             fos = new FileOutputStream(actualFile);
             // store writes every key held in posConnectionDetails, so the rewritten file contains
             // the in-memory state rather than the file's earlier text and comments.
             prop.store(fos, null);
             fos.flush();
             // The flush and the file-descriptor sync push the new contents to the device before
             // the stream is closed in finally.
             fos.getFD().sync();
				}
    	  } catch(FileNotFoundException ex){
    		  Constants.logger.error("file cannot be saved", ex);
    	  } catch(IOException ex){
    		  Constants.logger.error("file cannot be saved", ex);
    	  } finally{
    		  closeQuietly(inStream);
    		  closeQuietly(outStream);
    		  if (fos != null) {
               try {
					fos.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
					Constants.logger.error("file cannot be saved", ioe);

				}
    		  }
    	  }
      } 
     }
    
    public static long systemCurrentUnixTimeStamp() {
		long time = System.currentTimeMillis();
		return time;

	}
    
    public static boolean isCharacterMatch(String value) {
		String regex = "^[0-9]";
		// String.matches must match the whole string, so only a one-character string that is a
		// digit 0 to 9 returns true. "12" and "" return false, and null throws.
		return value.matches(regex);
    }
    
    public static String convertDoubleDataToString(String value){
    	String result = "";
    	try{
	    	Double doubleValue =Double.valueOf(value);
	    	// Delegates the rounding to rounding.round with two places. A parse failure is logged
	    	// and the empty string is returned.
	    	result = String.valueOf(rounding.round(doubleValue, 2));
    	}catch (Exception e) {
			_logger.error("convertDoubleDataToString() method :: "+e.getMessage());
		}
    	
    	return result;
    }
    
    
    /**
     * timestamp is in seconds, as the later multiplication by 1000 shows. An empty or null format
     * falls back to MM/dd/yyyy HH:mm:ss. A null timestamp throws on unboxing.
     */
    public static String getMerchantTimeFromUnixTime(Long timestamp,String format){
    	if(StringUtils.isEmpty(format)){
    		format="MM/dd/yyyy HH:mm:ss";
    	}
    	SimpleDateFormat sdf = new SimpleDateFormat(format);
    	// The formatter prints UTC, so the local zone's offset has to be added to the timestamp by
    	// hand.
    	sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Calendar c = Calendar.getInstance();
		TimeZone tz = c.getTimeZone();
		// getRawOffset is the zone's standard offset in milliseconds and excludes daylight saving.
		// Example: 19800000 ms is 5.5 hours.
		double timeDifference = Double.valueOf(tz.getRawOffset()) / Double.valueOf(3600000);
		int hour = (int) timeDifference;// whole hours of the offset
		int min = (int) Math.round((((timeDifference % 1.0) * 60)));// remaining minutes of the offset
		// Example: 5.5 hours splits into 5 and 30, giving 19800 seconds. For -3.5 hours, % keeps
		// the sign, giving -3 and -30, so the total is -12600 seconds.
		int seconds=hour*60*60;
		{
			seconds += (min*60);
		}
		
		if(timeDifference<0){
			timestamp+=seconds;
		}else{
			timestamp+=seconds;
		}
		// The shifted seconds value is converted to milliseconds and printed as if it were UTC,
		// which shows local standard time.
		return sdf.format(new Date(timestamp*1000L));
    }
 }
