package com.obvenia.utilities;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Values shared by the whole program: the loggers, the connection settings read from
 * system/system.properties (relative to the working folder), image and file paths, the function ids
 * that access rights are checked against, and the store settings and flags loaded at start-up.
 */
public class Constants {

	/** Main application log. */
	public static final Logger logger = LoggerFactory.getLogger("pos");
	/** Log of the messages exchanged with the server over JMS. */
	public static final Logger jmslogger = LoggerFactory.getLogger("jms");
	/** Log of the queries that failed while applying server data to the local tables. */
	public static final Logger jmsfailedqrylogger = LoggerFactory.getLogger("jms.failedquery");
	/** Log of the errors met while handling server messages. */
	public static final Logger jmserrorlogger = LoggerFactory.getLogger("jms.error");
	/** Log of the receipts sent to the printer. */
	public static final Logger tracklog = LoggerFactory.getLogger("track");

	/** File the connection settings are read from. */
	public static final String SYSTEM_PROPERTIES_PATH = "system/system.properties";

	/**
	 * Connection and register settings from system/system.properties. Screens that change a setting
	 * put it here and write this object back to the file.
	 */
	public static Properties posConnectionDetails = new Properties();

	static {
		File file = new File(SYSTEM_PROPERTIES_PATH);
		if (file.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				posConnectionDetails.load(in);
			} catch (IOException ex) {
				logger.error("Unable to read " + SYSTEM_PROPERTIES_PATH, ex);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException ex) {
						logger.error("Unable to close " + SYSTEM_PROPERTIES_PATH, ex);
					}
				}
			}
		} else {
			logger.error("Settings file not found: " + file.getAbsolutePath());
		}
	}

	/** Version of the running program; Miscellaneous.setPosVersion replaces it from version.properties. */
	public static String VERSION = posConnectionDetails.getProperty("pos.version", "");

	/** Folder of the screen images, relative to the working folder. */
	public static final String DEFAULT_IMAGE_RESOURCE_PATH = "res/images";
	public static String IMAGE_RESOURCE_PATH = DEFAULT_IMAGE_RESOURCE_PATH;
	/** Company logo shown at the foot of the screens, appended to IMAGE_RESOURCE_PATH. */
	public static String COMPANY_LOGO = "/company_logo.png";
	/** Gross grand totals per day and mode, written by InstallSetup.getGrossGrandTotal. */
	public static final String CONFIG_FILE_PATH_GGT = "system/transactions.properties";
	/** Barcode image printed on the current receipt; set before each print. */
	public static String BarcodeFilePath = "res/barcode/barcode.jpg";

	/** Colour of the "training mode" label on the screens. */
	public static final Color APP_RUNNING_MODE_TXT_COLOR = Color.RED;
	public static final String CURRENCY_SYMBOL = "$";

	/** States of the installation progress window (SetupProgressDisplay). */
	public static final Integer PROGRESS_BAR_CONNECTED = Integer.valueOf(1);
	public static final Integer PROGRESS_BAR_STANDALONE_SETUP = Integer.valueOf(2);

	/** Payment terminal addresses and tip prompt, set from the payment gateway settings. */
	public static String PAXIP = "";
	public static String VELOCITY_SEMI_IP = "";
	public static String PAX_TIP_PROMPT = "";

	/** Receipt printing state. */
	public static boolean isMerchnatCopy = false;
	public static boolean isLogoPrinted = false;
	/** Set while an EBT card payment (food stamp or cash benefit) is run on the PAX terminal. */
	public static boolean isPaxEbtFlag = false;
	public static boolean isPaxEbtFoodStamp = false;
	/** Set when the drawer is opened with the cash drawer button rather than by a sale. */
	public static boolean IS_CASHDRAWER_BUTTON_CLICKED = false;

	/** Package item settings (generalsettings_packageitem), loaded by InstallSetup.packageRangUp. */
	public static boolean PACKAGE_RANGUP_FLAG_SALE = false;
	public static boolean PACKAGE_RANGUP_FLAG_REFUND = false;
	public static boolean PACKAGE_RANGUP_FLAG_REFUND_VERIFIED = false;

	/** Open/close bank levels and amounts (generalsettings_bank), loaded by InstallSetup.setBankMode. */
	public static String OPEN_BANK_MODE = "1";
	public static String CLOSE_BANK_MODE = "1";
	public static String OPEN_BANK_BALANCE = "0";
	public static String CLOSE_BANK_BALANCE = "0";

	/** Related item settings (generalsettings_relateditemrecommendations). */
	public static String RELATED_ITEM_RECOMMENDATION_ID = "";
	public static String RELATED_ITEM_RECOMMENDATION_TYPE = "0";
	public static String RELATED_ITEM_REMOTE_LookUp = "0";

	/** Ids of the functions that roles are given rights on (checked by UserManagement) and user log actions. */
	public static final String FUNC_LOGIN = "1";
	public static final String FUNC_LOGOUT = "2";
	public static final String FUNC_POS_LOGIN = "1000";
	public static final String FUNC_POS_ADP_SUPERVISORACCESS = "1001";
	public static final String FUNCTION_POS_TransactionsNormalSale = "1002";
	public static final String FUNCTION_POS_TransactionsCashPickup = "1003";
	public static final String FUNCTION_POS_TransactionsCashPayout = "1004";
	public static final String FUNCTION_POS_TransactionResume = "1005";
	public static final String FUNCTION_POS_NSCashSale = "1006";
	public static final String FUNCTION_POS_NSLookup = "1007";
	public static final String FUNCTION_POS_NSItemEdit = "1008";
	public static final String FUNCTION_POS_NSAddCustomer = "1009";
	public static final String FUNCTION_POS_ItemRowEdit = "1010";
	public static final String FUNCTION_POS_ItemDiscEdit = "1011";
	public static final String FUNCTION_POS_ModifyItem = "1012";
	public static final String FUNCTION_POS_RSTaxExempt = "1013";
	public static final String FUNCTION_POS_CASSearchForReprint = "1014";
	public static final String FUNCTION_POS_ManagementOpenBank = "1015";
	public static final String FUNCTION_POS_ManagementCloseBank = "1016";
	public static final String FUNCTION_POS_ManagementCashDrawer = "1017";
	public static final String FUNCTION_POS_ManagementBatchClose = "1018";
	public static final String FUNCTION_POS_ManagementZReport = "1019";
	public static final String FUNCTION_POS_ManagementZZReport = "1020";
	public static final String FUNCTION_POS_ReportsCashBalances = "1021";
	public static final String FUNCTION_POS_ReportsDepartment = "1022";
	public static final String FUNCTION_POS_ReportsMedia = "1023";
	public static final String FUNCTION_POS_ReportsSalesAdjustments = "1024";
	public static final String FUNCTION_POS_ReportsSpecialTransactions = "1025";
	public static final String FUNCTION_POS_ConfigSetup = "1026";
	public static final String FUNCTION_POS_ConfigTerminate = "1027";
	public static final String FUNCTION_POS_ConfigHardware = "1028";
	public static final String FUNCTION_POS_ConfigSettings = "1029";
	public static final String FUNCTION_POS_ConfigAppSettings = "1030";
	public static final String FUNCTION_POS_BarcodeConfiguration = "1031";
	public static final String FUNCTION_POS_SettingsBackup = "1032";
	public static final String FUNCTION_POS_SettingsAuthrizeDotNet = "1033";
	public static final String FUNCTION_POS_SettingsPCCharge = "1034";
	public static final String FUNCTION_POS_SettingsTCC = "1035";
	public static final String FUNCTION_POS_SettingsSTS = "1036";
	public static final String FUNCTION_POS_SettingsFunctionKeys = "1037";
	public static final String FUNCTION_POS_SettingsSpeedKeys = "1038";
	public static final String FUNCTION_POS_SettingsCashDrawer = "1039";
	public static final String FUNCTION_POS_SettingsCouponAutoRingUp = "1040";
	public static final String FUNCTION_POS_SettingsTransactions = "1041";
	public static final String FUNCTION_POS_SettingsReciept = "1042";
	public static final String FUNCTION_POS_SettingsConfigureLogLevel = "1043";
	public static final String FUNCTION_POS_TurnOnDebug = "1044";
	public static final String FUNCTION_POS_UtilitiesBackup = "1045";
	public static final String FUNCTION_POS_UtilitiesRestore = "1046";
	public static final String FUNCTION_POS_UtilitiesTransferItems = "1047";
	public static final String FUNCTION_POS_UtilitiesCreateStoreOrder = "1048";
	public static final String FUNCTION_POS_SyncronizeMasterTable = "1049";
	public static final String FUNCTION_POS_SyncronizeTransaction = "1050";
	public static final String FUNCTION_POS_InventoryIntiateAdjusment = "1051";
}
