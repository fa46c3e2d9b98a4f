/*
 * Reads and writes the point-of-sale device setup kept in the hardwaresettings table, plus two
 * on/off flags kept in pos_configuration. Rows are addressed by fixed ids: row 1 holds printer,
 * scanner and weighing-scale values, row 2 the pole display and row 3 the pin pad. The add and
 * update methods each build one UPDATE for their row and hand it to the inherited execQuery. The
 * getters run SELECTs through the inherited getData and return its list of String[] rows as is,
 * except the two flag readers, which reduce the first row to a boolean.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.pos.hardware.hardwaresettings.harddwaresettings;
import com.obvenia.utilities.Constants;

import java.util.ArrayList;

public class HardwareSettingsTableHandler extends TableHandler 
{

	/**
	 * Shared instance handed out by getInstance; stays null until the first call.
	 */
	private static HardwareSettingsTableHandler tableHandlerObj = null;

	/**
	 * Holds the last keyboard flag read by getKeyBoardEnableSettings and starts as false, so it
	 * reflects the database only after that method has run.
	 */
	public static boolean isKeyBoardEnabled = false;
	/**
	 * Method Name : getInstance Purpose-To Create Only One
	 * HardwareSettingsTableHandler Object
	 * 
	 * @return Instance obtained
	 */

	public static HardwareSettingsTableHandler getInstance()
	{
		// Lazy creation: the first call builds the object and later calls get the stored one.
		if (tableHandlerObj == null)
		{
			tableHandlerObj = new HardwareSettingsTableHandler();
		}
		return tableHandlerObj;
	}

	/**
	 * The generic add has no work here and reports false; settings are written through the
	 * overloads that take a harddwaresettings object.
	 */
	@Override
	public boolean add()
	{
		return false;         
	}

	/**
	 * Writes row id=1 with the scanner's port, bauds, data bits, stop bits and parity, the printer
	 * port and type, and the weighing-scale port, all in one UPDATE; the return value is
	 * execQuery's result.
	 */
	public boolean add(harddwaresettings hardwareSettingObject)
	{
		Constants.logger.info(
				"In Updating HWSettings Method of HWSettings TBHandler");
		boolean _lresult = true;
		String UPDATE;				
		String _ScannerPortName = hardwareSettingObject.stScannerPort;				
		String _ScannerParity = hardwareSettingObject.stScannerParity;
		String _PrinterPortName = hardwareSettingObject.stPrinterPort;
		String _PrinterTypeName = hardwareSettingObject.stPrinterType;
		String _WeighingScalePortName = hardwareSettingObject.stWeighingScalePort;				
		int _ScannerBauds = hardwareSettingObject.ScannerBauds;				
		int _ScannerDataBits = hardwareSettingObject.ScannerDataBits;				
		int _ScannerStopBits = hardwareSettingObject.ScannerStopBits;				

		// Numeric fields go in unquoted and text fields inside single quotes, so 9600 bauds, 8
		// data bits and 1 stop bit give "Bauds=9600,DataBits =8,StopBits= 1" in the statement.
		UPDATE="update hardwaresettings set PrinterPort = '"+_PrinterPortName+"',ScannerPort= '"+_ScannerPortName+"',Bauds="+_ScannerBauds+",DataBits ="+_ScannerDataBits+",StopBits= "+_ScannerStopBits+",parity= '"+_ScannerParity+"',PrinterType= '"+_PrinterTypeName+"',WeighingScalePort='"+_WeighingScalePortName+"' where id=1";
		_lresult = execQuery(UPDATE);
		Constants.logger.debug("Result of Updating HWSettings in DB : " + _lresult);
		return _lresult;
	}

	/**
	 * Writes the pole display's row id=2, storing the pole port in the ScannerPort column beside
	 * the printer port and type; the pole's serial values on that row are written by
	 * updatePoleSetting.
	 */
	public boolean addPoleSettings(harddwaresettings hardwareSettingObject)
	{
		Constants.logger.info(
				"In Updating HWSettings Method of HWSettings TBHandler");
		boolean _lresult = true;
		String UPDATE;				
		String _polePortName = hardwareSettingObject.polePort;				
		String _poleParity = hardwareSettingObject.polePairity;
		String _PrinterPortName = hardwareSettingObject.stPrinterPort;
		String _poleBauds = hardwareSettingObject.poleBauds;
		String _poleDataBits=hardwareSettingObject.poleDataBits;

		String _poleStopBits = hardwareSettingObject.poleStopBits;
		String _PrinterTypeName = hardwareSettingObject.stPrinterType;
		UPDATE="update hardwaresettings set PrinterPort = '"+_PrinterPortName+"',ScannerPort= '"+_polePortName+"',PrinterType= '"+_PrinterTypeName+"' where id=2";
		_lresult = execQuery(UPDATE);
		Constants.logger.debug("Result of Updating HWSettings in DB : " + _lresult);
		return _lresult;
	}

	/**
	 * Writes row id=3: besides the printer, scanner and scale ports it puts the pin pad port in
	 * PinPadPort and the pin pad's serial values in the shared Bauds, DataBits, StopBits and
	 * parity columns.
	 */
	public boolean addPinPadSettings(harddwaresettings hardwareSettingObject)
	{
		Constants.logger.info(
				"In Updating HWSettings Method of HWSettings TBHandler");
		boolean _lresult = true;
		String UPDATE;				
		String _ScannerPortName = hardwareSettingObject.stScannerPort;				
		String _pinPadParity = hardwareSettingObject.pinPadPairity;
		String _PrinterPortName = hardwareSettingObject.stPrinterPort;		
		String _pinPadPort=hardwareSettingObject.pinPadPort;
		String _pinPadBauds = hardwareSettingObject.pinPadBauds;
		String _pinPadDataBits = hardwareSettingObject.pinPadDataBits;
		String _pinPadStopBits = hardwareSettingObject.pinPadStopBits;
		String _PrinterTypeName = hardwareSettingObject.stPrinterType;
		String _WeighingScalePortName = hardwareSettingObject.stWeighingScalePort;		

		// The pin pad bauds, data bits and stop bits are String fields placed unquoted, so they
		// must hold plain numbers such as "9600" for the statement to parse.
		UPDATE="update hardwaresettings set PrinterPort = '"+_PrinterPortName+"',ScannerPort= '"+_ScannerPortName+"',PinPadPort= '"+_pinPadPort+"',Bauds="+_pinPadBauds+",DataBits ="+_pinPadDataBits+",StopBits= "+_pinPadStopBits+",parity= '"+_pinPadParity+"',PrinterType= '"+_PrinterTypeName+"',WeighingScalePort='"+_WeighingScalePortName+"' where id=3";
		_lresult = execQuery(UPDATE);
		Constants.logger.debug("Result of Updating HWSettings in DB : " + _lresult);
		return _lresult;
	}

	/**
	 * Sets the pole display's bauds, data bits, stop bits and parity on row id=2, quoting every
	 * value, numbers included; returns false when execQuery reports failure or when running it
	 * throws.
	 */
	public boolean updatePoleSetting(String bauds,String stopBit,String dataBit,String parity) {

		boolean _lresult = true;
		StringBuffer sqlStr = new StringBuffer("UPDATE hardwaresettings SET")
		.append(" Bauds  ='").append(bauds).append("', ").append(" DataBits  ='").append(dataBit).append("', ").append(" StopBits  ='").append(stopBit).append("'").append(" , ").append(" parity  ='").append(parity).append("' where id='2'");
		try
		{
			_lresult = execQuery(sqlStr.toString());
			if (!_lresult)
			{
				// A failed update is logged with its full statement to the failed-query logger
				// before false is returned.
				Constants.jmsfailedqrylogger.error(
						"POSTransactionsItemDetailsTableHandler :update :update failed in client table :Qry " + sqlStr.toString());
			} 
			return _lresult;
		} catch (Exception e)
		{
			return false;
		}

	}

	/**
	 * Like add(), the no-argument update, delete and fetch return false for this table.
	 */
	@Override
	public boolean update()
	{
		return false;
	}

	@Override
	public boolean delete()
	{
		return false;
	}

	@Override
	public boolean fetch(boolean fetchAll)
	{
		return false;
	}

	/**
	 * Selects these columns from every row with no id filter, so the caller receives rows 1, 2 and
	 * 3 in whatever order the database returns them and must tell them apart itself.
	 */
	public ArrayList getHardwareSettings() {
		Constants.logger.info("In getHardwareSettings Method of HWSettingsTBHandler Class");	
		ArrayList HardwareSettingsList = new ArrayList();
		StringBuffer sqlStr = new StringBuffer("select PrinterPort,ScannerPort,PinPadPort,Bauds,DataBits,StopBits,parity,PrinterType,WeighingScalePort from hardwaresettings");
		HardwareSettingsList = getData(sqlStr.toString());
		return HardwareSettingsList;
	}

	/**
	 * Reads row id=2, where ScannerPort holds the pole port written by addPoleSettings.
	 */
	public ArrayList getPoleSettings() {
		Constants.logger.info("In getHardwareSettings Method of HWSettingsTBHandler Class");	
		ArrayList HardwareSettingsList = new ArrayList();
		StringBuffer sqlStr = new StringBuffer("select PrinterPort,ScannerPort,Bauds,DataBits,StopBits,parity from hardwaresettings where id=2");
		HardwareSettingsList = getData(sqlStr.toString());
		return HardwareSettingsList;
	}

	/**
	 * The first returned row, when present, holds only row 1's weighing-scale port.
	 */
	public ArrayList getWeighingScaleSetting() {
		Constants.logger.info("getWeightingScaleSetting() is called");	
		ArrayList weighingScalePort = new ArrayList();
		StringBuffer sqlStr = new StringBuffer("select WeighingScalePort from hardwaresettings where ID=1");
		weighingScalePort = getData(sqlStr.toString());
		return weighingScalePort;
	}
	/**
	 * scaleId picks the row by id, so passing "1" returns row 1's serial values together with its
	 * weighing-scale port.
	 */
	public ArrayList getWeighingScaleCommunicationSetting(String scaleId) {
		ArrayList weighingScalePort = new ArrayList();		
		String query="select Bauds,DataBits,StopBits,parity,WeighingScalePort from hardwaresettings where ID='"+scaleId+"'";
		weighingScalePort = getData(query);
		return weighingScalePort;
	}

   /**
    * Stores the keyboard flag as configuration_value of the ONSCREEN_KEYBOARD entry; as an UPDATE
    * it only changes an entry that already exists, and the static flag changes only when
    * getKeyBoardEnableSettings next runs.
    */
   public boolean addKeyBoardSettings(harddwaresettings hardwareSettingObject)
   {
       Constants.logger.info("In Updating KeyBoard Settings Method of HWSettings TBHandler");
       boolean _lresult = true;
       String UPDATE;
       String keyBoardEnable = hardwareSettingObject.keyBoardEnable;
       UPDATE = "UPDATE `pos_configuration` SET `configuration_value`='" + keyBoardEnable + "' WHERE `configuration_name`='" +
               "ONSCREEN_KEYBOARD" + "'";
       _lresult = execQuery(UPDATE);
       Constants.logger.debug("Result of Updating HWSettings of Keyboard in pos_configuration table : " + _lresult);
       return _lresult;
   }

   	public boolean getKeyBoardEnableSettings()
	{
		Constants.logger.debug("Entered in getKeyBoardEnableSettings() method ::: ");
		try {
			// Column order matters: arr[3] is configuration_name and arr[4] is
			// configuration_value.
			String query = "SELECT `store_id`,`venue_id`,`register_id`,`configuration_name`,`configuration_value` FROM `pos_configuration` WHERE configuration_name='" +
					"ONSCREEN_KEYBOARD" + "'";
			ArrayList keyBoardConfig = getData(query);
			// Only the first matching row is examined; a row ending {"ONSCREEN_KEYBOARD", "1"}
			// gives true, while "0", an empty or null value, or no rows at all give false.
			if(null!= keyBoardConfig && !keyBoardConfig.isEmpty() && keyBoardConfig.size()>0) {
				String arr[]=(String[])keyBoardConfig.get(0);
				if(null!=arr && null!=arr[3] && !"".equals(arr[3]) &&  null!=arr[4] && !"".equals(arr[4])){
					if(arr[3].equals("ONSCREEN_KEYBOARD") && arr[4].equals("1"))
					{
						isKeyBoardEnabled=true;
					}
					else
						isKeyBoardEnabled=false;
				}
				else
					isKeyBoardEnabled=false;
			}
			else
				isKeyBoardEnabled=false;

		}catch(Exception ex){
			// Any exception, such as a row shorter than five columns or a row that is not a
			// String[], is logged and treated as disabled.
			Constants.logger.error("Error in getKeyBoardEnableSettings() method ::: "+ex.getMessage());
			isKeyBoardEnabled=false;
		}
		Constants.logger.debug("keyboard enabled status is ::: "+isKeyBoardEnabled);
		// Every call overwrites the static isKeyBoardEnabled with this result.
		return isKeyBoardEnabled;
	}

	/**
	 * Same pattern as addKeyBoardSettings, writing the cdsEnable value into the ONSCREEN_CDS
	 * entry.
	 */
	public boolean addCdsSettings(harddwaresettings hardwareSettingObject)
	{
		Constants.logger.info("In Updating addCdsSettings Settings Method of HWSettings TBHandler");
		boolean _lresult = true;
		String UPDATE;
		String keyBoardEnable = hardwareSettingObject.cdsEnable;
		UPDATE = "UPDATE `pos_configuration` SET `configuration_value`='" + keyBoardEnable + "' WHERE `configuration_name`='" +
				"ONSCREEN_CDS" + "'";
		_lresult = execQuery(UPDATE);
		Constants.logger.debug("Result of Updating HWSettings of Keyboard in pos_configuration table : " + _lresult);
		return _lresult;
	}

	/**
	 * Mirrors getKeyBoardEnableSettings for ONSCREEN_CDS but keeps the answer in a local variable,
	 * so no shared state changes; true only when the first row's value is exactly "1".
	 */
	public boolean getCdsEnableSettings()
	{
		boolean status=false;
		Constants.logger.debug("Entered in getCdsEnableSettings() method ::: ");
		try {
			String query = "SELECT `store_id`,`venue_id`,`register_id`,`configuration_name`,`configuration_value` FROM `pos_configuration` WHERE configuration_name='" +
					"ONSCREEN_CDS" + "'";
			ArrayList keyBoardConfig = getData(query);
			if(null!= keyBoardConfig && !keyBoardConfig.isEmpty() && keyBoardConfig.size()>0) {
				String arr[]=(String[])keyBoardConfig.get(0);
				if(null!=arr && null!=arr[3] && !"".equals(arr[3]) &&  null!=arr[4] && !"".equals(arr[4])){
					if(arr[3].equals("ONSCREEN_CDS") && arr[4].equals("1"))
					{
						status=true;
					}
					else
						status=false;
				}
				else
					status=false;
			}
			else
				status=false;

		}catch(Exception ex){
			Constants.logger.error("Error in getCdsEnableSettings() method ::: "+ex.getMessage());
			status=false;
		}
		Constants.logger.debug("cds enabled status is ::: "+status);
		return status;
	}

}
