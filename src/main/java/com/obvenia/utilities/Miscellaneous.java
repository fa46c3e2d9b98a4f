package com.obvenia.utilities;

import ch.qos.logback.classic.Level;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.pos.usermanagement.UserManagement;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.apache.axis.utils.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used for all miscellaneous tasks
 */
public class Miscellaneous {

	private static final Logger _logger = LoggerFactory.getLogger(Miscellaneous.class);

	private static Miscellaneous _instance = null;

	/** Creates a new instance of Miscellaneous */
	private Miscellaneous() {
	}

	/**
	 * This method will return an instance of Miscellaneous object.
	 * 
	 * @return instance of the misccellaneous object
	 */

	public static Miscellaneous getInstance() {
		// The single instance is created on the first call and then reused.
		if (_instance == null) {
			synchronized (Miscellaneous.class) {
				_instance = new Miscellaneous();
			}
		}
		return _instance;
	}

	/** 
	 * This method is responsible for copying the file from the source path to the destination path. 
	 * @param srcPath the absolute path of the source
	 * @param destPath the destination path
	 * @return <code>true</code> if file is copied;otherwise the method will return false
	 */
	public boolean copy(String srcPath, String destPath) {
		Constants.logger.info("copying file from:" + srcPath + " to:"
				+ destPath);
		boolean result = true;
		int len = 0;
		if (srcPath != null && destPath != null) {
			InputStream in = null;
			OutputStream out = null;
			File srcFile = new File(srcPath);
			File destFile = new File(destPath);
			if (srcFile.exists()) {
				try {
					in = new FileInputStream(srcFile);
					// FileOutputStream truncates an existing destination, so a copy onto an
					// existing file replaces its content.
					out = new FileOutputStream(destFile);

					byte[] buf = new byte[1024];
					// read returns -1 at end of stream, which ends the loop.
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					in.close();
					out.close();
				} catch (IOException ioExp) {
					result = false;
					Constants.logger.debug("IOException:" + ioExp.getMessage());
				} finally {
					try {
						if (in != null) {
							in.close();
						}
					} catch (IOException closeExp) {
						Constants.logger.debug("IOException:" + closeExp.getMessage());
					}
					try {
						if (out != null) {
							out.close();
						}
					} catch (IOException closeExp) {
						Constants.logger.debug("IOException:" + closeExp.getMessage());
					}
				}
			} else {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * this method is responsible for deleting the file from the folder. if the file is deleted from the folder then
	 * the method will  return true;otherwise it will return false
	 * @param path absolute path of the file 
	 * @return <code>true</code> if the file is deleted from the folder; otherwise returns false
	 */
	public boolean deleteFile(String path) {
		Constants.logger.info("deleting file:" + path);
		boolean result = false;
		if (path != null) {
			File file = new File(path);
			if (file.exists() && file.isFile()) {
				result = file.delete();
			}
		}
		return result;
	}

	/** This method is responsible for deletingthe folder. 
	 * @param strPath the absolute path of the folder
	 * @return <code>true</code> if folder is deleted; otherwise returns false
	 */
	public boolean deleteDir(String strPath) {
		File dir = new File(strPath);
		if (dir.exists()) {
			if (dir.isDirectory()) {
				String[] children = dir.list();
				// Children are removed depth-first because File.delete fails on a non-empty
				// directory. The walk stops at the first failure, and anything already removed
				// stays removed.
				for (int i = 0; i < children.length; i++) {
					boolean success = deleteDir(strPath + "/" + children[i]);
					if (!success) {
						return false;
					}
				}
				return dir.delete();
			} else {
				return dir.delete();
			}
		}
		return false;
	}

	public boolean makeDirectory(String path) {
		boolean success = false;

		if (path != null) {
			// mkdirs also returns false when the directory already exists.
			success = (new File(path)).mkdirs();
		}
		return success;
	}

	/**
	 * converts the time which is in  mm/dd/yyyy hh:mm:ss format to man readable format i.e. yyyy-mm-dd hh:mm:ss
	 * @param dateStr date string in mm/dd/yyyy hh:mm:ss format
	 * @return date string in yyyy-mm-dd hh:mm:ss format
	 */
	public String unixdateTimeStamp(String dateStr) {
		String unixdate = null;
		if (dateStr.indexOf('/') != -1) {
			dateStr = dateStr.replace('/', ' ');
		} else {
			dateStr = dateStr.replace('-', ' ');
		}
		// Positions assume "MM/dd/yyyy hh:mm:ss" after separators become spaces. Characters 0-1
		// are the month, 3-4 the day, 6-9 the year, and 11 onward the time. A shorter string
		// throws StringIndexOutOfBoundsException.
		unixdate = dateStr.substring(6, 10) + "-" + "" + dateStr.substring(0, 2) + "-" + dateStr.substring(3, 5) + " "
				+ dateStr.substring(11, dateStr.length());
		Constants.logger.debug("input value:" + dateStr + ",output value:" + unixdate);
		return unixdate;
	}

	public String unixTimeStamp(String dateStr) {
		String unixdate = null;

		if (dateStr.indexOf('/') != -1) {
			dateStr = dateStr.replace('/', ' ');
		} else {
			dateStr = dateStr.replace('-', ' ');
		}
		// Everything from index 6 is taken as the year, so the input must be date-only
		// ("MM/dd/yyyy" or "MM-dd-yyyy"). A midnight time is appended.
		unixdate = dateStr.substring(6) + "-" + "" + dateStr.substring(0, 2) + "-" + dateStr.substring(3, 5)
				+ " 00:00:00 ";
		Constants.logger.debug("input value:" + dateStr + ",output value:" + unixdate);
		return unixdate;

	}

	public String fromUnixTimeStamp(String dateStr) {
		String unixdate = null;

		if (dateStr.indexOf('/') != -1) {
			dateStr = dateStr.replace('/', ' ');
		} else {
			dateStr = dateStr.replace('-', ' ');
		}
		// Expects "yyyy-MM-dd" or "yyyy/MM/dd" at the start: year at 0-3, month at 5-6, day at
		// 8-9. Any time part is dropped.
		unixdate = dateStr.substring(5, 7) + "/" + dateStr.substring(8, 10) + "/" + dateStr.substring(0, 4);
		Constants.logger.debug("input value:" + dateStr + ",output value:" + unixdate);
		return unixdate;

	}

	public static String DATE_FORMAT = "MM/dd/yy";

	public String easyDateFormat() {
		Date today = new Date();
		// Two-digit year. For example, the pattern "MM/dd/yy" shows the month, day and last two
		// digits of the year.
		SimpleDateFormat formatter = new java.text.SimpleDateFormat(DATE_FORMAT);
		return formatter.format(today);
	}

	public String replace(String str, String s1, String s2) {
		int position = 0;
		String str1 = new String();
		String temp_str = new String();

		str1 = "";
		if ((str.length() >= s1.length())) {
			// The input is consumed left to right, and each match is replaced once. For example,
			// ("a-b-c", "-", "+") gives "a+b+c". Text shorter than s1 is returned unchanged.
			while (!str.equals("") && position != -1) {
				position = str.indexOf(s1);
				if (position == -1) {
					temp_str = str;
					str1 = str1 + temp_str;
				} else {
					temp_str = str.substring(0, position);
					str1 = str1 + temp_str + s2;
					str = str.substring(position + s1.length());
				}
			}
		} else {
			str1 = str;
		}
		return str1;
	}

	/**
	 * This method will return the IP Address of this machine; on Windows and
	 * Linux it returns "localhost".
	 */
	public String getServerAddress() {
		String ipAddress = new String();

		try {
			String osName = System.getProperty("os.name");
			if (osName.startsWith("Windows") || osName.startsWith("Linux")) {
				InetAddress a = InetAddress.getLocalHost();
				ipAddress = a.getHostAddress();
				// On Windows and Linux the resolved address is overwritten. On other systems the
				// last address of eth0 wins, and the result is "" when there is no eth0.
				ipAddress = "localhost";
			} else {
				InetAddress intaddr = null;

				try {

					// Get all network interfaces
					Enumeration allNetworkInterfaces = NetworkInterface.getNetworkInterfaces();

					if (allNetworkInterfaces != null) {
						Enumeration e = allNetworkInterfaces;

						while (e.hasMoreElements()) {
							NetworkInterface netInterface = (NetworkInterface) e.nextElement();

							Constants.logger.debug("Name:" + netInterface.getName());
							/** Get the eth0 network interface alone */
							if (netInterface.getName().equals("eth0")) {
								Enumeration e2 = netInterface.getInetAddresses();

								while (e2.hasMoreElements()) {
									InetAddress inet = (InetAddress) e2.nextElement();

									Constants.logger.debug("Inet Info");
									Constants.logger.debug("Host Address:" + inet.getHostAddress());
									Constants.logger.debug("Host Name:" + inet.getHostName());
									ipAddress = inet.getHostAddress();
								}
							} else {
								Constants.logger.debug("Skip Interface:" + netInterface.getName());
							}
						}
					} else {
						Constants.logger.debug("Fatal Error");
					}

				} catch (Exception e) {
					Constants.logger.debug("Miscellaneous Exception " + e);
				}

			}
		} catch (Exception e) {
			Constants.logger.debug("Exception:" + e.getMessage());
		}

		Constants.logger.debug("Host IP:" + ipAddress);
		return ipAddress;
	}

	public String getPath(File selectedFile) {

		String path = null;
		try {
			path = selectedFile.getAbsolutePath();
			String orginalName = selectedFile.getName();
			// The result keeps the trailing separator. For example, "/a/b/c.txt" gives "/a/b/".
			int i = path.lastIndexOf(orginalName);
			Constants.logger.debug(" From config : File orginalName  " + orginalName + " found at in string " + i);
			path = path.substring(0, i);
			Constants.logger.debug(" From config : File path bfore raplace  " + path);

		} catch (Exception e) {
			Constants.logger.debug("Exception in File selection ");
		}

		return path;
	}

	public String removeExtension(File f) {

		String nameOnly = null;
		String orginalName = f.getName();
		int i = orginalName.lastIndexOf('.');
		try {
			// A dot at index 0 or at the very end keeps the whole name. For example, ".profile"
			// and "name." stay as they are, while "a.b.txt" gives "a.b".
			if ((i > 0) && (i < (orginalName.length() - 1))) {
				nameOnly = orginalName.substring(0, i);
				Constants.logger.debug(" From config : remove ext ::  " + nameOnly + " last index found at  " + i
						+ " original file name " + orginalName);
			} else {
				Constants.logger.debug(" From config : File without ext ::  ");
				nameOnly = orginalName;
			}

		} catch (Exception e) {
			Constants.logger.debug("Exception :: config :   " + e);
		}
		return nameOnly;
	}

	public boolean specialCharacters(final String value) {
		if (value.contains("*") || value.contains("^") || value.contains("!") || value.contains("@")
				|| value.contains("$") || value.contains("%") || value.contains("`") || value.contains("~")
				|| value.contains("|") || value.contains("{") || value.contains("}") || value.contains("[")
				|| value.contains("]") || value.contains(":") || value.contains("<") || value.contains("?")
				|| value.contains("\\") || value.contains(">") || value.contains("=") || value.contains(",")
				|| value.contains("_")) {
			return true;
		}
		return false;
	}

	public String displayDate() {
		Date d = new Date();
		SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy");
		return format1.format(d);

	}

	public String getPrintRPAD(String strTemp, int val) {
		StringBuffer tempString = null;
		tempString = new StringBuffer(strTemp);
		while (tempString.toString().length() < val) {
			tempString.append(" ");
		}
		// Pads with spaces to val, then cuts to val. For example, ("ab", 4) gives "ab  " and
		// ("abcdef", 4) gives "abcd".
		return tempString.toString().substring(0, Math.min(val, tempString.length()));
	}

	public String getPrintLPAD(String strTemp, int val) {
		StringBuffer tempString = null;
		tempString = new StringBuffer("");
		// Left-pads to val but never truncates, so longer text comes back unchanged.
		int valLength = val - strTemp.length();
		while (tempString.toString().length() < valLength) {
			tempString.append(" ");
		}
		return tempString.append(strTemp).toString();

	}

	public boolean isExpired(int year, int month, int date) {
		boolean result = false;
		String DATE_FORMAT = "yyyy-MM-dd";
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(DATE_FORMAT);
		Calendar c1 = Calendar.getInstance();
		c1.setTime(new Date());
		Calendar c2 = Calendar.getInstance();
		// Calendar months are zero-based (January is 0). c2 keeps the present time of day, so the
		// result turns true only once today is past the given date.
		c2.set(year, month, date);

		Constants.logger.debug(sdf.format(c1.getTime()));
		if (c1.before(c2)) {
			Constants.logger.debug(" is before ");
		}

		if (c1.after(c2)) {
			Constants.logger.debug(" is after ");
			result = true;
		}

		if (c1.equals(c2)) {
			Constants.logger.debug(" same as ");
		}
		Constants.logger.debug(sdf.format(c2.getTime()));
		return result;
	}

	public static boolean isLiveSupportAvailable1() {
		String strConfigFilePath = "system/system.properties";
		String lSupportAvailabel = null;

		Properties prop = Constants.posConnectionDetails;
		// Reads the already-loaded connection properties. Only "AVAILABLE", ignoring case and
		// surrounding spaces, counts as available.
		lSupportAvailabel = prop.getProperty("POS.SUPPORT");

		if (lSupportAvailabel != null && lSupportAvailabel.trim().equalsIgnoreCase("AVAILABLE")) {
			return true;
		} else {
			return false;
		}

	}
	public static boolean isLiveSupportAvailable() {
		boolean flag = false;
		try{
		String urlStr = Constants.posConnectionDetails.getProperty("livesupporturl");
		if (urlStr != null && urlStr.trim().length() > 0) {
			URL url = new URL(urlStr);		
			// URL.openConnection does not contact the server, so this returns true whenever the
			// configured URL is non-blank and parses. A malformed URL or an unknown protocol is
			// swallowed and gives false.
			url.openConnection();
			flag = true;
		}
		}
		catch(Exception e){
			
		}
		System.out.println(flag);
		return flag;

	}
	public static void main(String [] args){
		boolean flag= isLiveSupportAvailable();
		System.out.println(flag);
	}

	/**
	 * Returns the current date and time for log entries.
	 * 
	 * @return String
	 */
	public static String getDateTimeForLOG() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// get current date time with Date()
		Date date = new Date();
		return dateFormat.format(date);
	}

	// For LOG
	/**
	 * This method returns logger for logging in to log file.
	 * 
	 * @return Logger
	 */
	public static Logger getLogger() {
		return _logger;
	}

	public void configureLogLevel(final String loggerName, final Level level) {
		getLogger().debug("Configure the logger for LoggerName = {}, Level = {}...", loggerName, level);
		ch.qos.logback.classic.Logger logger = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(loggerName);
		logger.setLevel(level);
		// With additivity on, events from this logger also reach the appenders of its ancestors
		// such as ROOT.
		logger.setAdditive(true);
	}

	/**
	 * Add slash to all the specical characters
	 * @param value any string.
	 * @return after convert special character value.
	 */
	public static String allowSpclChars(String value) {
		getLogger().debug("Entering allowSpclChars() method - values :: " + value);
		if (null != value && !"".equals(value)) {
			value = value.trim();
			if (value.contains("'")) {
				// Backslashes already in the text are not escaped, and "-" is left as it is.
				// removeSpclChars also strips a backslash before "-".
				value = value.replace("'", "\\'");
			}
			if (value.contains("\"")) {
				value = value.replace("\"", "\\\"");
			}
			if (value.contains("&")) {
				value = value.replace("&", "\\&");
			}
			if (value.contains("#")) {
				value = value.replace("#", "\\#");
			}
			if (value.contains("(")) {
				value = value.replace("(", "\\(");
			}
			if (value.contains(")")) {
				value = value.replace(")", "\\)");
			}
			if (value.contains("+")) {
				value = value.replace("+", "\\+");
			}
			if (value.contains(".")) {
				value = value.replace(".", "\\.");
			}
			if (value.contains("-")) {
			}
		}
		getLogger().debug("After convert special character value is :: " + value);
		return value;
	}

	/**
	 * Remove Slash from all the specical characters
	 * @param value any string.
	 * @return after convert special character value.
	 */
	public static String removeSpclChars(String value) {
		getLogger().debug("Entering removeSpclChars() method - values :: " + value);
		if (null != value && !"".equals(value)) {
			value = value.trim();
			if (value.contains("'")) {
				value = value.replace("\\'", "'");
			}
			if (value.contains("\"")) {
				value = value.replace("\\\"", "\"");
			}
			if (value.contains("&")) {
				value = value.replace("\\&", "&");
			}
			if (value.contains("#")) {
				value = value.replace("\\#", "#");
			}
			if (value.contains("(")) {
				value = value.replace("\\(", "(");
			}
			if (value.contains(")")) {
				value = value.replace("\\)", ")");
			}
			if (value.contains("+")) {
				value = value.replace("\\+", "+");
			}
			if (value.contains(".")) {
				value = value.replace("\\.", ".");
			}
			if (value.contains("-")) {
				value = value.replace("\\-", "-");
			}
		}
		getLogger().debug("After convert special character value is :: " + value);
		return value;
	}

	/**
	 * Add slash to single quotes
	 * @param value any string.
	 * @return after convert special character value.
	 */
	public static String allowSpclCharsForItem(String value) {
		getLogger().debug("Entering allowSpclCharsForItem() method - values :: " + value);
		if (null != value && !"".equals(value)) {
			value = value.trim();
			if (value.contains("'")) {
				value = value.replace("'", "\\'");
			}
		}
		getLogger().debug("After convert special character value is :: " + value);
		return value;
	}
	
	/**
	 * Returns the current date and time in the DSR format.
	 * @return String
	 */

	public static String getDSRDateFormat() {
		Date d = new Date();
		SimpleDateFormat format1 = new SimpleDateFormat("MM-dd-yyyy-HH-mm-ss");
		return format1.format(d);

	}
	
	/**
	 * Rounds the amount to at most two decimals.
	 * @param amount
	 * @return double
	 */

	public static double getRoundedAmountValue(double amount) {
		// DecimalFormat rounds HALF_EVEN by default. For example, 3.14159 gives 3.14, 0.125 gives
		// 0.12, and 12.5 stays 12.5.
		DecimalFormat df = new DecimalFormat("###.##", new java.text.DecimalFormatSymbols(java.util.Locale.US));
		return Double.parseDouble(df.format(amount));

	}
	
	/**
	 * Formats the amount with two decimals.
	 * @param amount
	 * @return String
	 */

	public static String getDoubleAmountValue(String amount) {
		DecimalFormat formatter = new DecimalFormat("#0.00");
		// Always shows two decimals. For example, 5 gives "5.00" and .5 gives "0.50". A null or
		// non-numeric amount throws.
		return formatter.format(Double.valueOf(amount));

	}

	/**
	 * This method is responsible for returning current date.
	 * @return current date
	 */
	public static String getCurrentDate() {
		Date today = new Date();
		SimpleDateFormat formatter = new java.text.SimpleDateFormat(DATE_FORMAT);
		return formatter.format(today);
	}
	
	/**
	 * This method is responsible for returning the value in the form of commaSeperatedList.
	 * @return commaSeperatedList
	 */
	public static String getCommaSeperatedList(ArrayList<String> items){
		if(items == null){
			return "";
		}
		String commaList = "";
		int counter=0;
	
		for (String entry : items) {
			// Each entry is wrapped in single quotes, with commas only between entries. For
			// example, [a, b] gives "'a','b'", and an empty list gives "".
			commaList += "'"+entry+"'";
			counter++;
			if(counter!=items.size()){
				commaList += ",";
			}
	    }
		return commaList;
	}
	
	/**
	 * This method is responsible for sending the current version of POS and the register id.
	 * @return <code>true</code> if the message was sent
	 */
	public static boolean getSupportedVersion() {
		getLogger().debug("Entering getSupportedVersion() method");
		String currentVersion = Constants.posConnectionDetails.getProperty("pos.version");
		currentVersion = "Current Version :" + currentVersion + ","  + "RegisterId ="
				+ UserManagement.getInstance().getRegisterID();
		getLogger().debug("getSupportedVersion() :: currentVersion -->" + currentVersion);
		boolean isJmsSent = false;
		isJmsSent = Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp",
				"info", "string", 5, 0L, currentVersion);
		getLogger().debug("getSupportedVersion() :: isJmsSent -->" + isJmsSent);
		return isJmsSent;
	}
	
	/**
	 * this method is responsible for creating the series of spaces for the receipt printing.
	 * @param strTemp the text placed after the spaces
	 * @param val space count
	 * @return the spaces followed by the text
	 */

	public String getPrintLPADForAdditionalPrint(String strTemp, int val) {
		StringBuffer tempString = null;
		tempString = new StringBuffer("");
		// Exactly val spaces are always prepended, whatever the text length.
		for(int count=0;count<val;count++) {
			tempString.append(" ");
		}
		return tempString.append(strTemp).toString();

	}
	
	/**
	 * this method is responsible for creating the series of spaces for the 
	 * receipt printing for the left amount.
	 * @param strTemp the text placed before the spaces
	 * @param val maximum length of the result
	 * @return the text followed by the spaces
	 */

	public String getPrintLPADForAdditionalPrintLeftAmt(String strTemp, int val) {
		StringBuffer tempString = null;
		tempString = new StringBuffer(strTemp.trim());
		// The pad count uses the untrimmed length, and the result is then cut to val. For example,
		// ("ab", 5) gives "ab   ", and ("abcdefg", 5) gives "abcde".
		int count=strTemp.length()-val;
		count=Math.abs(count);
		for(int space=0;space<count;space++) {
			tempString.append(" ");
		}
		return tempString.toString().substring(0, Math.min(val, tempString.length()));

	}
	
	/**
	 * Round off value of purchase total
	 * @param value purchase total.
	 * @return value of purchase total after round off.
	 */
	public static String convertStringToRoundUp(String value) {
		try {
			// "N/A" passes through untouched, and 2.5 becomes "2.50". A value that fails to parse
			// becomes "0".
			if(!"N/A".equalsIgnoreCase(value)) {
				double roundOff = Double.valueOf(value);
				value =  String.format("%.2f", roundOff);
			}
		} catch (Exception e) {
			Constants.logger.error("Error in roundOff purchase value :: " + e.getMessage());
			value = "0";
		}
		return value;
	}
	
	/**
	 * This method is responsible for checking string is null or blank.
	 *
	 * @param value
	 * @return boolean
	 */
	public static boolean isNullAndEmpty(final String value) {
		// A whitespace-only string counts as non-empty.
		return null == value || "".equals(value);
	}
	
	public static boolean isListNullAndEmpty(List value) {
		return null == value || value.isEmpty();
	}
	
	/**
	 * This method is responsible for checking object is null.
	 *
	 * @param value
	 * @return boolean
	 */
	public static boolean isNull(final Object value) {
		return null == value;
	}
	
	private static boolean isNoDiscount(final String itemId) {
		ItemTableHandler iTbHandler = new ItemTableHandler();
		@SuppressWarnings("unchecked")
		ArrayList<String[]> finalList = iTbHandler
				.getData("SELECT NoDiscountFlag FROM item WHERE ItemID='"
						+ (itemId == null ? null : itemId.replace("'", "''")) + "'");
		String[] arr = finalList.get(0);
		// A flag value of 1 means no discount. If no row matches, get(0) throws.
		return Double.valueOf(arr[0]) == 1;
	}
	
	public static double getItemTotal(final JTable jtableItems) {
		try {
			double amountTotal = 0d;
			for (int lCtr = 0; lCtr < jtableItems.getRowCount(); lCtr++) {
				// Column 4 is multiplied by column 5 for every row with a non-empty price. Any
				// parse or cast failure makes the whole method return 0.
				final String sellingPrice = jtableItems.getValueAt(lCtr, 4).toString();
				if (!isNullAndEmpty(sellingPrice)) {
					amountTotal += Double.parseDouble(sellingPrice)
							* Double.parseDouble(jtableItems.getValueAt(lCtr, 5).toString());
				}
				
			}
			return amountTotal;
		} catch (Exception e) {
			Constants.logger.error("Error in convertDiscAmtToDiscPerc() method :: " + e.getMessage());
		}
		return 0d;
	}
	
	public static double convertDiscAmtToDiscPerc(final JTable jtableItems, final String discountAmt, boolean quantityflag) {
		double discPerct = 0d;
		try {
			double amountTotal = 0d;
			double totTax = 0d;
			double taxRate1 = 0d;
			double taxRate2 = 0d;
			for (int lCtr = 0; lCtr < jtableItems.getRowCount(); lCtr++) {
				final String sellingPrice = jtableItems.getValueAt(lCtr, 4).toString();
				final String tax1 = jtableItems.getValueAt(lCtr, 25).toString();
				final String tax2 = jtableItems.getValueAt(lCtr, 26).toString();
				// Rows whose item carries the no-discount flag add nothing to the total the
				// percentage is based on. A lookup failure for any row aborts the loop, and the
				// method returns 0.
				if (!isNoDiscount(jtableItems.getValueAt(lCtr, 3).toString())) {
					if (!isNullAndEmpty(sellingPrice)) {
						if (quantityflag) {
							// When quantityflag is set, column 4 is multiplied by column 5.
							// Otherwise only column 4 counts, once per row.
							amountTotal += Double.parseDouble(sellingPrice)
									* Double.parseDouble(jtableItems.getValueAt(lCtr, 5).toString());
						} else {
							amountTotal += Double.parseDouble(sellingPrice);
						}
						
					}
					if (!isNullAndEmpty(tax1)) {
						taxRate1 = Double.parseDouble(tax1);
					}
					if (!isNullAndEmpty(tax2)) {
						taxRate2 = Double.parseDouble(tax2);
					}
					totTax += taxRate1 + taxRate2;
				}
				
			}
			final double discAmt = Double.parseDouble(discountAmt != null ? discountAmt : "0.00");
			if (discAmt > 0) {
				final double itemTotal = amountTotal;
				final double tax = totTax;
				final double total = itemTotal - tax;
				// Discount as a share of the discountable total. For example, 50 off 200 gives 25.
				// Anything at or above 100, including the infinity from a zero total, is capped at
				// 100.
				discPerct = (discAmt / itemTotal) * 100;
				if (discPerct >= 100) {
					discPerct = 100;
				}
			}
		} catch (Exception e) {
			Constants.logger.error("Error in convertDiscAmtToDiscPerc() method :: " + e.getMessage());
		}
		return discPerct;
	}
	
	public static double calculateDiscountAmt(final double totalItem, final double discountRate) {
		double discPerct = 0d;
		try {
			// Rate is a percentage. For example, 200 at 25 gives 50.
			discPerct = (totalItem * discountRate) / 100;
		} catch (Exception e) {
			Constants.logger.error("Error in calculateDiscountAmt() method :: " + e.getMessage());
		}
		return discPerct;
	}
	
	/**
	 * set POS version information.
	 */
	public static void setPosVersion() {
		final Properties versionInfo = new Properties();    
		try {	
			InputStream versionStream = Constants.class.getResourceAsStream("/version.properties");
			try {
				versionInfo.load(versionStream);
			} finally {
				if (versionStream != null) {
					versionStream.close();
				}
			}
			// The version from the resource file is applied only when the current version contains
			// no "R". Otherwise both the field and the system properties are left as they are.
			if(!Constants.VERSION.contains("R")){
			Constants.VERSION = (String) versionInfo.get("pos.version");
			versionUpdateinSystemProperty((String) versionInfo.get("pos.version"));
			}
		} catch (IOException e) {
			Constants.logger.error("Error in setPosVersion() method :: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Update POS version number in configuration file.
	 *
	 * @param value current pso version number.
	 */
	public static void versionUpdateinSystemProperty(final String value) {
		Constants.logger.info("Inside versionUpdateinSystemProperty method");
		final String key = "pos.version";
		final String posVersion = Constants.posConnectionDetails.getProperty(key);
		OutputStream outStream = null;
		InputStream inStream = null;
		FileOutputStream fos = null;
		// Nothing is written when the new version equals the stored one, ignoring case. A null or
		// empty value on either side always goes on to the rewrite.
		if(null!=value && !"".equals(value) && null!= posVersion && !"".equals(posVersion) && value.equalsIgnoreCase(posVersion)) {
			Constants.logger.info("not required to update pos version");
			return;
		}
		try {
			String currenTime=String.valueOf(systemCurrentUnixTimeStamp());
			// The backup name uses the millisecond clock with its last three digits dropped, which
			// leaves whole seconds. For example, 1234567890123 gives
			// "system/system_1234567890.properties".
			String backupFilePath="system/system_"+currenTime.substring(0, currenTime.length() - 3)+".properties";
			File actualFile = new File("system/system.properties");
            File cloneFile = new File(backupFilePath);
            inStream = new FileInputStream(actualFile);
            outStream = new FileOutputStream(cloneFile);
            byte[] buffer = new byte[1024];
            int length;
           // *copy the file content in bytes*
           while ((length = inStream.read(buffer)) > 0){
               outStream.write(buffer, 0, length);
           }
           inStream.close();
           outStream.close();  
        	// The live file is rewritten only after the backup copy exists, so a failed store
        	// still leaves the previous settings in the backup.
        	if(cloneFile.exists()){
	        	final Properties prop = Constants.posConnectionDetails;
	        	prop.setProperty(key, value); 
	        	fos = new FileOutputStream(actualFile);
	        	prop.store(fos, null);
	        	fos.flush();
	        	// Forces the rewritten properties onto the disk before returning, not just into OS
	        	// buffers.
	        	fos.getFD().sync();
	        }
		} catch (FileNotFoundException ex) {
			Constants.logger.error("file cannot be saved", ex);
		} catch (IOException ex) {
			Constants.logger.error("file cannot be saved", ex);
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException ioe) {
				Constants.logger.error("file cannot be saved", ioe);
			}
			try {
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException ioe) {
				Constants.logger.error("file cannot be saved", ioe);
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				Constants.logger.error("file cannot be saved", ioe);
			}
		}
	}
	
	
	/**
	 * *Get current time in milliseconds*.
	 *
	 * @return long
	 */
	public static long systemCurrentUnixTimeStamp() {
		return System.currentTimeMillis();
	}
	
	/**
	 * This is the method to check the String.
	 *
	 * @param value
	 * @return boolean
	 */
	public static boolean isCharacterMatch(final String value) {
		final String regex = "^[0-9]";
		// String.matches needs the whole string to match, so this is true only for a single digit
		// character.
		return value.matches(regex);
	}
	
	private static rounding rounding = new rounding();
	
	public static String convertDoubleDataToString(final String value){
		String result="";
		try {
			final Double doubleValue = Double.valueOf(value);
			result = String.valueOf(rounding.round(doubleValue, 2));
		} catch (Exception e) {
			_logger.error("convertDoubleDataToString() method :: " + e.getMessage());
		}
		return result;
	}
	
	public static String getMerchantTimeFromUnixTime(Long timestamp, String format) {
		if(StringUtils.isEmpty(format)) {
			format = "MM/dd/yyyy HH:mm:ss";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format); // the format of your date
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Calendar c = Calendar.getInstance();
		TimeZone tz = c.getTimeZone();
		int offset = tz.getRawOffset();
		// offset in hours
		double timeDifference = (double)offset/3600000d;
		int hour = (int) timeDifference;
		int min = (int) Math.round(((timeDifference % 1) * 60));

		int seconds = hour * 60 * 60;
		seconds = seconds + (min * 60);
		if(timeDifference < 0) {
			timestamp = timestamp + seconds ;
		}else {
			timestamp = timestamp + seconds ;
		}
		
		// The timestamp is in seconds, so it is scaled to milliseconds here after being shifted by
		// the zone's raw offset. The raw offset ignores daylight saving. For example, a zone at
		// +5.5 hours gives a raw offset of 19800000 ms, so hour is 5, min is 30, and 19800 seconds
		// are added.
		return (sdf.format(new java.util.Date (timestamp * 1000)));
	}
	
	public static String getDiscountPromptMessage(final String discountType, final String sellingPrice, int roundingDecimals) {
		String message="Please enter the discount value";
		// Zero decimals is treated as "not given" and becomes 2.
		if(roundingDecimals == 0) {
			roundingDecimals= 2;
		}
		if(!StringUtils.isEmpty(discountType)) {
			if(discountType.equals("4")) {
				message="Please enter the discount amount";
			}else if(discountType.equals("1")) {
				message="Please enter the discount percent";
			}
		}
		if(!StringUtils.isEmpty(sellingPrice)) {
			message+="\nItem Price: " + rounding.priceDoubleToString(Double.parseDouble(sellingPrice),roundingDecimals);
		}
		return message;
	}
	
	/**
	 * Shows the adjusted discount to the user and returns the cart total, or
	 * the selling price when no cart total is given.
	 */
	public static Double getAdjustedDiscount(JFrameParent parent, final String discountType, String sellingPrice, String cartAmount, String discountAmount, int roundingDecimals) {
		String message="Discount amount exceeds the selling price";
		if(roundingDecimals == 0) {
			roundingDecimals= 2;
		}
		
		if(!StringUtils.isEmpty(discountType)) {
			if(discountType.equals("4")) {
				if(cartAmount != null) {
					message="The discount cannot exceed cart total, Discount adjusted to cart total.";
				}else if(sellingPrice != null) {
					message="The discount cannot exceed selling price, Discount adjusted to selling price.";
				}
			}
		}
		
		double totalAmount = 0d;
		if(!StringUtils.isEmpty(sellingPrice)) {
			sellingPrice = rounding.priceDoubleToString(Double.parseDouble(sellingPrice),roundingDecimals);
			message+="\nItem Price: " + sellingPrice;
			totalAmount = Double.parseDouble(sellingPrice);
		}
		
		if(!StringUtils.isEmpty(cartAmount)) {
			cartAmount = rounding.priceDoubleToString(Double.parseDouble(cartAmount),roundingDecimals);
			message+="\nCart Total: " + cartAmount;
			// The cart total overrides the selling price when both are given, and it is what gets
			// returned and shown as the new discount.
			totalAmount = Double.parseDouble(cartAmount);
		}
		
		if(!StringUtils.isEmpty(discountAmount)) {
			discountAmount = rounding.priceDoubleToString(Double.parseDouble(discountAmount),roundingDecimals);
			message+="\n\nOld Discount Amount: " + discountAmount;
		}
		message+="\nNew Discount Amount: " + totalAmount;
		
		JOptionPane.showMessageDialog(parent, message,"Discount Amount Adjusted",JOptionPane.WARNING_MESSAGE);
		return totalAmount;
	}
}
