/*
 * Reads and writes a point-of-sale register's transaction settings across three tables: the
 * transactionssettings table, per-location flags in prompt_maillist, and name/value rows in
 * pos_configuration. update(Store) turns a Store's fields into SQL text and applies it to
 * transactionssettings. It then replaces this register's prompt_maillist row by deleting and
 * re-inserting it, and writes each pos_configuration entry through helpers that pick between
 * UPDATE and INSERT. get(Store) runs the reverse path: it maps the first transactionssettings row
 * onto the Store through createObject, then overlays values read from pos_configuration and
 * prompt_maillist. Merchant, venue, store and register ids come from the UserManagement singleton,
 * and every statement goes through the inherited getData, getCount and execQuery.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;

import java.util.ArrayList;
import java.util.List;

import org.apache.axis.utils.StringUtils;

/**
 * Callers obtain the single shared handler through getInstance and drive it with update(Store) and
 * get(Store); the four inherited no-argument operations do nothing here.
 */
public class TransactionsSettingsTableHandler extends TableHandler {

	/**
	 * Lazily created instance returned by getInstance; it stays null until the first call.
	 */
	private static TransactionsSettingsTableHandler tsTableHandlerObj = null;

	/**
	 * Private, so getInstance is the only way to obtain a handler.
	 */
	private TransactionsSettingsTableHandler() 
	{
	}

	public static TransactionsSettingsTableHandler getInstance() 
	{
		// Builds the handler on the first call; every later call returns that same object.
		if (tsTableHandlerObj == null) {
			tsTableHandlerObj = new TransactionsSettingsTableHandler();
		}
		return tsTableHandlerObj;
	}

	/**
	 * The generic add, delete, fetch and update overrides touch no table and each returns false;
	 * the real work is in the overloads and helpers below.
	 */
	@Override
	public boolean add()
	{
		return false;
	}

	@Override
	public boolean delete()
	{
		return false;
	}

	/**
	 * fetchAll is ignored; use get(Store) to read the settings.
	 */
	@Override
	public boolean fetch(boolean fetchAll)
	{
		return false;
	}

	@Override
	public boolean update()
	{
		return false;
	}

	/**
	 * Saves every setting held by objStore. The transactionssettings UPDATE has no WHERE clause,
	 * so it applies the same values to every row of that table. That UPDATE and the
	 * prompt_maillist rewrite run only when getCount reports at least one row. The result is
	 * execQuery's outcome for the transactionssettings UPDATE, or true when that table was empty.
	 */
	public boolean update(Store objStore)
	{
		boolean _lresult = true;
		String tableName = "transactionssettings";

		// Only update when the settings table has rows
		int count = this.getCount(tableName);
		// With no rows there is nothing for an UPDATE to change, so the method logs and goes
		// straight to the configuration writes; it does not create a first row.
		if (count > 0) {
			// rows exist. Update values
			StringBuffer sqlStr = new StringBuffer("Update transactionssettings set FixedDiscountLow='"
					+ objStore.getLowAmount() + "'");

			// Amounts are concatenated inside quotes as the getter's text; for example, a high
			// amount of 25.0 becomes FixedDiscountHigh='25.0'.
			sqlStr.append(", FixedDiscountHigh='" + objStore.getHighAmount() + "' ");

			// Booleans use three encodings in this statement: PrintOnSave and TaxExempt take
			// quoted 0/1, the next four columns take 'Y'/'N', and the last three take unquoted
			// 1/0. createObject reads each column back with the matching encoding.
			int printOnSave = 0;
			int taxExmpt = 0;
			if (objStore.isPrintOnSave()) {
				printOnSave = 1;
			} else {
				printOnSave = 0;
			}
			sqlStr.append(", PrintOnSave ='" + printOnSave + "'");

			if (objStore.isTaxExmptSales()) {
				taxExmpt = 1;
			} else {
				taxExmpt = 0;
			}
			sqlStr.append(", TaxExempt ='" + taxExmpt + "'");
			// DefaultQuantity and Rounding are written as getter text; createObject parses them
			// back with Double.parseDouble and Integer.parseInt respectively.
			sqlStr.append(", DefaultQuantity ='" + objStore.getDefaultQty() + "'");
			sqlStr.append(", Rounding ='" + objStore.getRounding() + "'");
			if (objStore.isGoGreen()) {
				sqlStr.append(", GoGreen ='Y'");
			} else {
				sqlStr.append(", GoGreen ='N'");
			}

			// AddToMailing is written here, but get() takes the mailing-list flag from
			// prompt_maillist through getAddMalinglistSetting, not from this column.
			if (objStore.isAddToMailingList()) {
				sqlStr.append(", AddToMailing ='Y'");
			} else {
				sqlStr.append(", AddToMailing ='N'");
			}

			if (objStore.isRefundVerify()) {
				sqlStr.append(", refundverify ='Y'");
			} else {
				sqlStr.append(", refundverify ='N'");
			}

			if (objStore.isPrevCustMand()) {
				sqlStr.append(", prevcustmand ='Y'");
			} else {
				sqlStr.append(", prevcustmand ='N'");
			}

			if (objStore.isPrintSerialInfo()) {
				sqlStr.append(", PrintSerialInfo ='Y'");
			} else {
				sqlStr.append(", PrintSerialInfo ='N'");
			}
			if (objStore.isSalesPersonPercentage()) {
				sqlStr.append(", SalesPersonPercentage =1");
			} else {
				sqlStr.append(", SalesPersonPercentage =0");
			}
			if (objStore.isAppendLeadingZeros()) {
				sqlStr.append(", AppendLeadingZeros =1");
			} else {
				sqlStr.append(", AppendLeadingZeros =0");
			}
	 		if (objStore.isPromptSelected())
	 		{
	 			sqlStr.append(", promptReceipt =1");
			} else {
				sqlStr.append(", promptReceipt =0");
			}
			this.getLogger().info(" Testing transaction sql " + sqlStr.toString());
			// Only this statement's outcome becomes the return value; the prompt_maillist delete
			// and insert that follow are executed without checking their results.
			_lresult = execQuery(sqlStr.toString());

			// Delete this register's entry
			
			String strDel = " delete from prompt_maillist"
							+ " where registerId ="
							+ " '" + UserManagement.getInstance().getRegisterID() + "' ";
			// Every prompt_maillist row with the current register id is removed before the insert
			// below, so a save replaces this register's row rather than adding another next to it.
			this.getLogger().info(" TransactionSetting delete row: " + strDel.toString());
			execQuery(strDel.toString());

			// Now insert with proper values

			StringBuffer inssetStr = new StringBuffer(
					"insert into prompt_maillist (MerchantID, VenueID, StoreID, RegisterId,mail_prompt,refundverify,prevcustmand) values");

			// The new row is keyed by the merchant, venue, store and register ids from
			// UserManagement. The register id goes in as a quoted string, while the lookups in
			// getAddMalinglistSetting and its siblings compare it unquoted.
			inssetStr.append(" ('" + UserManagement.getInstance().getMerchantID() + "', '"
					+ UserManagement.getInstance().getVenueID() + "', '"
					+ UserManagement.getInstance().getStoreId() + "', '"
					+ UserManagement.getInstance().getRegisterID() + "'," + "");

			// The three flags must be appended in the column-list order mail_prompt, refundverify,
			// prevcustmand; the last append also closes the VALUES parenthesis.
			if (objStore.isAddToMailingList()) {
				inssetStr.append("'Y',");
			} else {
				inssetStr.append("'N',");
			}
			
			if (objStore.isRefundVerify()) {
				inssetStr.append("'Y',");
			} else {
				inssetStr.append("'N',");
			}
			
			if (objStore.isPrevCustMand()) {
				inssetStr.append("'Y')");				
			} else {
				inssetStr.append("'N')");
			}
			execQuery(inssetStr.toString());

		} else {
			Constants.logger.info(" NO Data in transactionssettings table ");
		}
		Constants.logger.debug(" status ::  " + _lresult);

		// These pos_configuration writes sit outside the count check, so they run even when
		// transactionssettings is empty, and none of their results affects the returned value.
		updatePrintMerchantCopy(objStore.isPrintMerchantCopy());
		updateQPEnable(objStore.isQPEnable());
		updateDonationEnable(objStore.isDonationEnable());
		updateConfigDisableEmailReceipts(objStore.disableEmailReceipts());
		updateConfigStoreCreditAuthorization(objStore.isStoreCreditsAuthorizationEnabled());
		updateConfigPrintSuspend(objStore.getPrintSuspendOption());
		modifySurchargeLabel(objStore.getSurchargeLabel());
		// Goes through the generic updateConfig as the quoted text '1' or '0';
		// getDigitalReceiptEnabled treats only exactly "1" as enabled.
		updateConfig("ENABLE_DIGITAL_RECEIPT", objStore.isDigitalReceiptEnabled()? "1" : "0");
		return _lresult;
	}
	/**
	 * Chooses UPDATE or INSERT by checking whether any LABEL_SURCHARGE row exists. When none
	 * exists, the first save creates one, and later saves update it.
	 */
	public void modifySurchargeLabel(String label)
	{
		String tableName = "pos_configuration";
		StringBuffer sqlString = new StringBuffer("select * from pos_configuration where configuration_name = 'LABEL_SURCHARGE'");
		ArrayList result = this.getData(sqlString.toString());
		// A null result and an empty result both count as no row and lead to the insert.
		if(result != null && result.size() > 0)
		{
			updateSurchargeLabel(label);
		}
		else
			insertSurchargeLabel(label);
		
	}
	/**
	 * Writes PrintMerchantCopy as 1 or 0. It chooses between UPDATE and INSERT from the row count
	 * of the whole pos_configuration table and from execQuery's result, not from a lookup of this
	 * one entry.
	 */
	public void updatePrintMerchantCopy(boolean isPrintMerchantCopy)
	{
		String tableName = "pos_configuration";
		String printMerchantCopy = "PrintMerchantCopy";
		int count = this.getCount(tableName);
		boolean result = true;

		if (count > 0)
		{
			// rows exist. Update values
			StringBuffer sqlStr = new StringBuffer("Update pos_configuration set");
			if(isPrintMerchantCopy)
			{
				// register_id is refreshed in the same statement from a subquery on the register
				// table, alongside the value.
				sqlStr.append(" configuration_value=1"
						+" , register_id=(SELECT registerId FROM register) WHERE configuration_name='"
						+printMerchantCopy+"' ");
			}
			else
			{
				sqlStr.append(" configuration_value=0"
						+" , register_id=(SELECT registerId FROM register) WHERE configuration_name='"
						+printMerchantCopy+"' ");
			}			
			result = execQuery(sqlStr.toString());
		}
		// result starts true, so this branch runs when the table had no rows at all or when
		// execQuery returned false for the UPDATE.
		if(count == 0 || !result)
		{
			// Here the name is written between double quotes, while the UPDATE matches it between
			// single quotes. store_id and venue_id are inserted as 0, and register_id again comes
			// from the register table.
			String value = "\"PrintMerchantCopy\"";
			StringBuffer sqlStr = new StringBuffer("INSERT INTO `pos_configuration`"
					+ "(store_id,venue_id,register_id,configuration_name,configuration_value)");
			if(isPrintMerchantCopy)
			{
				sqlStr.append(" VALUES (0,0,(SELECT registerId FROM register),"+ value +",1)");
			}
			else
			{
				sqlStr.append(" VALUES (0,0,(SELECT registerId FROM register),"+ value +",0)");
			}
			execQuery(sqlStr.toString());
		}
	}
	/**
	 * Inserts a LABEL_SURCHARGE row whose store, venue and register ids come from subqueries on
	 * the store, venue and register tables. Single quotes in the label are doubled so the text
	 * stays inside its SQL literal; for example, Driver's Fee is sent as Driver''s Fee.
	 */
	public void insertSurchargeLabel(String surchargeLabel)
	{
		String tableName = "pos_configuration";
		StringBuffer sqlStr = new StringBuffer("insert into pos_configuration(store_id,venue_id,register_id,configuration_name,configuration_value) ");
		sqlStr.append("values( (select StoreID from store),(select VenueID from venue),(select RegisterID from register),'LABEL_SURCHARGE','");
		// A null, empty or single-space label is replaced by the default Non Cash Fees. Any other
		// whitespace, such as two spaces, is not treated as blank and is stored as given.
		if(surchargeLabel != null && surchargeLabel.length() > 0 && !surchargeLabel.equals("") && !surchargeLabel.equals(" "))
			sqlStr.append(surchargeLabel.replace("'", "''"));
		else
			sqlStr.append("Non Cash Fees");
		sqlStr.append("')");
		execQuery(sqlStr.toString());		
	}
	/**
	 * Applies the same blank rule, default and quote doubling as insertSurchargeLabel, but as an
	 * UPDATE of every LABEL_SURCHARGE row. The ids already on those rows are left untouched.
	 */
	public void updateSurchargeLabel(String surchargeLabel)
	{
		String tableName = "pos_configuration";
		StringBuffer sqlStr = new StringBuffer("Update pos_configuration set");
		sqlStr.append(" configuration_value="+"'");
		if(surchargeLabel != null && surchargeLabel.length() > 0 && !surchargeLabel.equals("") && !surchargeLabel.equals(" "))
			sqlStr.append(surchargeLabel.replace("'", "''"));
		else
			sqlStr.append("Non Cash Fees");
		sqlStr.append("'");
		sqlStr.append(" where configuration_name="+"'"+"LABEL_SURCHARGE"+"' ");
		execQuery(sqlStr.toString());		
	}
	/**
	 * Writes EnableQuickPick as 1 or 0. It uses the same row-count, UPDATE, then
	 * INSERT-on-empty-or-failure flow as updatePrintMerchantCopy.
	 */
	public void updateQPEnable(boolean enableQP)
	{
		String enable_qp = "EnableQuickPick";
		String tableName = "pos_configuration";
		int count = this.getCount(tableName);
		boolean result = true;

		if (count > 0)
		{
			// rows exist. Update values
			StringBuffer sqlStr = new StringBuffer("Update pos_configuration set");
			if(enableQP)
			{
				sqlStr.append(" configuration_value=1"
						+" , register_id=(SELECT registerId FROM register) WHERE configuration_name='"
						+enable_qp+"' ");
			}
			else
			{
				sqlStr.append(" configuration_value=0"
						+" , register_id=(SELECT registerId FROM register) WHERE configuration_name='"
						+enable_qp+"' ");
			}			
			result = execQuery(sqlStr.toString());
		}
		// Same fallback rule as updatePrintMerchantCopy: runs when the table was empty or the
		// UPDATE reported failure.
		if(count == 0 || !result)
		{
			String value = "\"EnableQuickPick\"";
			StringBuffer sqlStr = new StringBuffer("INSERT INTO `pos_configuration`"
					+ "(store_id,venue_id,register_id,configuration_name,configuration_value)");
			if(enableQP)
			{
				sqlStr.append(" VALUES (0,0,(SELECT registerId FROM register),"+ value +",1)");
			}
			else
			{
				sqlStr.append(" VALUES (0,0,(SELECT registerId FROM register),"+ value +",0)");
			}
			execQuery(sqlStr.toString());
		}
	}

	/**
	 * Writes EnableDonation as 1 or 0 through the same row-count-based flow as updateQPEnable.
	 */
	public void updateDonationEnable(boolean enableDonation)
	{
		String enable_qp = "EnableDonation";
		String tableName = "pos_configuration";
		int count = this.getCount(tableName);
		boolean result = true;

		if (count > 0)
		{
			// rows exist. Update values
			StringBuffer sqlStr = new StringBuffer("Update pos_configuration set");
			if(enableDonation)
			{
				sqlStr.append(" configuration_value=1"
						+" , register_id=(SELECT registerId FROM register) WHERE configuration_name='"
						+enable_qp+"' ");
			}
			else
			{
				sqlStr.append(" configuration_value=0"
						+" , register_id=(SELECT registerId FROM register) WHERE configuration_name='"
						+enable_qp+"' ");
			}			
			result = execQuery(sqlStr.toString());
		}
		if(count == 0 || !result)
		{
			String value = "\"EnableDonation\"";
			StringBuffer sqlStr = new StringBuffer("INSERT INTO `pos_configuration`"
					+ "(store_id,venue_id,register_id,configuration_name,configuration_value)");
			if(enableDonation)
			{
				sqlStr.append(" VALUES (0,0,(SELECT registerId FROM register),"+ value +",1)");
			}
			else
			{
				sqlStr.append(" VALUES (0,0,(SELECT registerId FROM register),"+ value +",0)");
			}
			execQuery(sqlStr.toString());
		}
	}
	/**
	 * Writes DISABLE_EMAIL_RECEIPT as 1 or 0 through the row-count-based flow. Its INSERT supplies
	 * only register_id, name and value, so store_id and venue_id take the column defaults instead
	 * of 0.
	 */
	public void updateConfigDisableEmailReceipts(boolean disableEmail)
	{
		String disable_email = "DISABLE_EMAIL_RECEIPT";
		String tableName = "pos_configuration";
		int count = this.getCount(tableName);
		boolean result = true;

		if (count > 0)
		{
			// rows exist. Update values
			StringBuffer sqlStr = new StringBuffer("Update pos_configuration set");
			if(disableEmail)
			{
				sqlStr.append(" configuration_value=1"
						+" , register_id=(SELECT registerId FROM register) WHERE configuration_name='"
						+disable_email+"' ");
			}
			else
			{
				sqlStr.append(" configuration_value=0"
						+" , register_id=(SELECT registerId FROM register) WHERE configuration_name='"
						+disable_email+"' ");
			}			
			result = execQuery(sqlStr.toString());
		}
		if(count == 0 || !result)
		{
			String value = "\"DISABLE_EMAIL_RECEIPT\"";
			StringBuffer sqlStr = new StringBuffer("INSERT INTO `pos_configuration`" 
					+ "(register_id,configuration_name,configuration_value)"); 
			if(disableEmail)
			{
				sqlStr.append(" VALUES ((SELECT registerId FROM register),"+ value +",1)");
			}
			else
			{
				sqlStr.append(" VALUES ((SELECT registerId FROM register),"+ value +",0)");
			}
			execQuery(sqlStr.toString());
		}
	}
	/**
	 * Unlike the count-based helpers, this one looks up the AUTHORIZE_STORE_CREDITS row itself. It
	 * updates when at least one such row exists and inserts otherwise; the flag is stored as an
	 * unquoted 1 or 0.
	 */
	public void updateConfigStoreCreditAuthorization(boolean isStorecreditsAuthorizationEnabled)
	{
		int configValue = isStorecreditsAuthorizationEnabled? 1 : 0;
		
		String authorize_store_credits = "AUTHORIZE_STORE_CREDITS";
		String checkConfigSql = "SELECT * FROM pos_configuration WHERE configuration_name = '"+authorize_store_credits+"'";
		ArrayList config = this.getData(checkConfigSql);

		if (config != null && config.size() > 0)
		{
			// config exists. Update values
			StringBuffer sqlStr = new StringBuffer("UPDATE pos_configuration SET " );
			sqlStr.append("configuration_value = "+configValue+" , register_id = (SELECT registerId FROM register) WHERE ")
			.append("configuration_name = '"+authorize_store_credits+"'");
			execQuery(sqlStr.toString());
		}
		else
		{
			StringBuffer sqlStr = new StringBuffer("INSERT INTO `pos_configuration`" 
					+ "(register_id, configuration_name, configuration_value)"); 
			sqlStr.append(" VALUES ((SELECT registerId FROM register), '"+ authorize_store_credits +"', "+configValue+")");
			execQuery(sqlStr.toString());
		}		
	}
	/**
	 * Stores the print-suspend option as free text, using the same existence check as
	 * updateConfigStoreCreditAuthorization. get() reads the text back unchanged through
	 * getPrintSuspend.
	 */
	public void updateConfigPrintSuspend(String configValue)
	{
		// A null option becomes the empty string; otherwise escapeLiteral doubles single quotes,
		// so it's is written as 'it''s'.
		configValue = configValue == null ? "" : escapeLiteral(configValue);
		
		String enable_print_suspend = "ENABLE_PRINT_SUSPEND";
		String checkConfigSql = "SELECT * FROM pos_configuration WHERE configuration_name = '"+enable_print_suspend+"'";
		ArrayList config = this.getData(checkConfigSql);

		if (config != null && config.size() > 0)
		{
			// config exists. Update values
			StringBuffer sqlStr = new StringBuffer("UPDATE pos_configuration SET " );
			sqlStr.append("configuration_value = '"+configValue+"' , register_id = (SELECT registerId FROM register) WHERE ")
			.append("configuration_name = '"+enable_print_suspend+"'");
			execQuery(sqlStr.toString());
		}
		else
		{
			StringBuffer sqlStr = new StringBuffer("INSERT INTO `pos_configuration`" 
					+ "(register_id, configuration_name, configuration_value)"); 
			sqlStr.append(" VALUES ((SELECT registerId FROM register), '"+ enable_print_suspend +"', '"+configValue+"')");
			execQuery(sqlStr.toString());
		}		
	}
	/**
	 * Generic form of the existence-check upsert. Both name and value are quote-escaped, and the
	 * value is always stored as a quoted string, so a flag is passed as text such as "1".
	 */
	public void updateConfig(String configName, String configValue)
	{
		configValue = configValue == null ? "" : escapeLiteral(configValue);
		// escapeLiteral returns null for a null name, and concatenation then puts the bare word
		// null between the quotes of each statement.
		String nameLiteral = escapeLiteral(configName);

		String checkConfigSql = "SELECT * FROM pos_configuration WHERE configuration_name = '"+nameLiteral+"'";
		ArrayList config = this.getData(checkConfigSql);

		if (config != null && config.size() > 0)
		{
			// config exists. Update values
			StringBuffer sqlStr = new StringBuffer("UPDATE pos_configuration SET " );
			sqlStr.append("configuration_value = '"+configValue+"' , register_id = (SELECT registerId FROM register) WHERE ")
			.append("configuration_name = '"+nameLiteral+"'");
			execQuery(sqlStr.toString());
		}
		else
		{
			StringBuffer sqlStr = new StringBuffer("INSERT INTO `pos_configuration`" 
					+ "(register_id, configuration_name, configuration_value)"); 
			sqlStr.append(" VALUES ((SELECT registerId FROM register), '"+ nameLiteral +"', '"+configValue+"')");
			execQuery(sqlStr.toString());
		}		
	}
	/**
	 * Fills storeObj from transactionssettings and then from pos_configuration and
	 * prompt_maillist. The SELECT lists columns in the order createObject indexes them, from 0
	 * DefaultQuantity to 13 promptReceipt. When getData returns null, storeObj comes back
	 * unchanged and none of the follow-up reads run.
	 */
	public Store get(Store storeObj)
	{
		ArrayList storeList = null;
		String[] storeArray = null;
		StringBuffer sqlStr = new StringBuffer(
				"SELECT DefaultQuantity, PrintOnSave, "
				+ "Rounding, TaxExempt, FixedDiscountLow, "
				+ "FixedDiscountHigh, GoGreen, AddToMailing, refundverify, prevcustmand,PrintSerialInfo,SalesPersonPercentage,AppendLeadingZeros,promptReceipt " + "from transactionssettings");
		this.getLogger().info(" sql  " + sqlStr.toString());
		storeList = this.getData(sqlStr.toString());
		if (storeList != null) {
			// Only the first row is mapped; any further transactionssettings rows are ignored.
			storeArray = (String[]) storeList.get(0);
			storeObj = createObject(storeArray,storeObj);
			
			// The mailing-list flag comes from the four-step prompt_maillist lookup, which
			// replaces nothing from createObject because that method never sets this flag.
			storeObj.setAddToMailingList(getAddMalinglistSetting());
			String printMerchantCopy = getPrintMerchantCopy();
			String enableQP = getQPEable();
			String enableDonation = getDonationEable();
			// Edge and account-payment flags are only read here; no method in this handler writes
			// ENABLE_EDGE or ENABLE_PAYMENT_ON_ACCOUNT.
			String enableEdge = getEdgeEnable();
			String enableAccountPayment = getAccountPaymentEnable();
			String disableEmailReceipts = getDisableEmailReceipts();
			String isStoreCreditAuthorizationEnalbled = getStoreCreditAuthorization();
			String printSuspendOption = getPrintSuspend();
			String surchargeLabel = getSurchargeLabel();
			storeObj.setSurchargeLabel(surchargeLabel);
			boolean enableDigitalReceipt = getDigitalReceiptEnabled();
			
			// Each flag is true only when its stored text, trimmed, equals "1"; null or any other
			// text, such as "Y", gives false. The getters' defaults apply only when getData
			// returns null: getPrintMerchantCopy and getQPEable then return "1", so those two
			// flags default to on.
			storeObj.setPrintMerchantCopy(printMerchantCopy != null && printMerchantCopy
					.trim().equals("1"));
			storeObj.setEnableQP(enableQP != null && enableQP
					.trim().equals("1"));
			storeObj.setEnableDonation(enableDonation != null && enableDonation
					.trim().equals("1"));

			storeObj.setDisableEmailReceipts(disableEmailReceipts != null && disableEmailReceipts
					.trim().equals("1"));
			storeObj.setStoreCreditsAuthorization(isStoreCreditAuthorizationEnalbled != null && isStoreCreditAuthorizationEnalbled
					.trim().equals("1"));
			// The option is passed through as text, so it is the empty string when getPrintSuspend
			// finds no row.
			storeObj.setPrintSuspendOption(printSuspendOption);
			storeObj.setEnableEdge(enableEdge != null && enableEdge
					.trim().equals("1"));
			storeObj.setEnableAcountPayment(enableAccountPayment != null && enableAccountPayment
					.trim().equals("1"));
			storeObj.setEnableDigitalReceipt(enableDigitalReceipt);
		} else {
			Constants.logger.debug(" No data in table ");
		}
		return storeObj;
	}
	/**
	 * Returns the first row's configuration_value for PrintMerchantCopy, or "1" when getData
	 * returns null.
	 */
	public String getPrintMerchantCopy()
	{
		String printMerchantCopy = "1";
		StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration"
				+ " WHERE configuration_name='PrintMerchantCopy'");
		ArrayList configList = this.getData(sql.toString());
		if (configList != null)
		{
			String[] configArray = (String[]) configList.get(0);
			printMerchantCopy = configArray[0];
		}
		return printMerchantCopy;
	}
	/**
	 * Returns the first EnableQuickPick value, or "1" when getData returns null.
	 */
	public String getQPEable()
	{
		String qpEnanle = "1";
		StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration"
				+ " WHERE configuration_name='EnableQuickPick'");
		ArrayList configList = this.getData(sql.toString());
		if (configList != null)
		{
			String[] configArray = (String[]) configList.get(0);
			qpEnanle = configArray[0];
		}
		return qpEnanle;
	}
	
	/**
	 * Returns the first EnableDonation value, or "0" when getData returns null.
	 */
	public String getDonationEable()
	{
		String donationEnanle = "0";
		StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration"
				+ " WHERE configuration_name='EnableDonation'");
		ArrayList configList = this.getData(sql.toString());
		if (configList != null)
		{
			String[] configArray = (String[]) configList.get(0);
			donationEnanle = configArray[0];
		}
		return donationEnanle;
	}
	/**
	 * Returns the first ENABLE_EDGE value, or "0" when getData returns null.
	 */
	public String getEdgeEnable()
	{
		String edgeEnable = "0";
		StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration"
				+ " WHERE configuration_name='ENABLE_EDGE'");
		ArrayList configList = this.getData(sql.toString());
		if (configList != null)
		{
			String[] configArray = (String[]) configList.get(0);
			edgeEnable = configArray[0];
		}
		return edgeEnable;
	}
	/**
	 * Returns the first ENABLE_PAYMENT_ON_ACCOUNT value, or "0" when getData returns null.
	 */
	public String getAccountPaymentEnable()
	{
		String paymentOnAccountEnabled = "0";
		StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration"
				+ " WHERE configuration_name='ENABLE_PAYMENT_ON_ACCOUNT'");
		ArrayList configList = this.getData(sql.toString());
		if (configList != null)
		{
			String[] configArray = (String[]) configList.get(0);
			paymentOnAccountEnabled = configArray[0];
		}
		return paymentOnAccountEnabled;
	}
	/**
	 * Returns the first DISABLE_EMAIL_RECEIPT value, or "0" when getData returns null.
	 */
	public String getDisableEmailReceipts()
	{
		String disableEmailReceipts = "0";
		StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration"
				+ " WHERE configuration_name='DISABLE_EMAIL_RECEIPT'");
		ArrayList configList = this.getData(sql.toString());
		if (configList != null)
		{
			String[] configArray = (String[]) configList.get(0);
			disableEmailReceipts = configArray[0];
		}
		return disableEmailReceipts;
	}
	/**
	 * Returns the first AUTHORIZE_STORE_CREDITS value, or "0" when getData returns null.
	 */
	public String getStoreCreditAuthorization()
	{
		String isStoreCreditsAuthorizationEnabled = "0";
		StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration"
				+ " WHERE configuration_name='AUTHORIZE_STORE_CREDITS'");
		ArrayList configList = this.getData(sql.toString());
		if (configList != null)
		{
			String[] configArray = (String[]) configList.get(0);
			isStoreCreditsAuthorizationEnabled = configArray[0];
		}
		return isStoreCreditsAuthorizationEnabled;
	}
	/**
	 * Returns the first ENABLE_PRINT_SUSPEND value, or the empty string when getData returns null.
	 */
	public String getPrintSuspend()
	{
		String printSuspendOption = "";
		StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration"
				+ " WHERE configuration_name='ENABLE_PRINT_SUSPEND'");
		ArrayList configList = this.getData(sql.toString());
		if (configList != null)
		{
			String[] configArray = (String[]) configList.get(0);
			printSuspendOption = configArray[0];
		}
		return printSuspendOption;
	}
	/**
	 * Returns the first LABEL_SURCHARGE value, or the empty string when getData returns null. The
	 * Non Cash Fees default is applied only when writing, never here.
	 */
	public String getSurchargeLabel()
	{
	String surchargeLabel = "";
		StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration"
				+ " WHERE configuration_name='LABEL_SURCHARGE'");
		ArrayList configList = this.getData(sql.toString());
		if (configList != null)
		{
			String[] configArray = (String[]) configList.get(0);
			surchargeLabel = configArray[0];
		}
		return surchargeLabel;
	}
	/**
	 * Unlike the string getters, this returns a boolean directly. It is true only for exactly "1",
	 * with no trimming, so " 1" gives false, unlike the trimmed flags in get().
	 */
	public boolean getDigitalReceiptEnabled()
	{
	    String enableDigitalReceipt="";
		StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration"
				+ " WHERE configuration_name='ENABLE_DIGITAL_RECEIPT'");
		ArrayList configList = this.getData(sql.toString());
		if (configList != null)
		{
			String[] configArray = (String[]) configList.get(0);
			enableDigitalReceipt = configArray[0];
		}
	// The isEmpty test runs first, so an empty value gives false before equals is reached.
	return  !StringUtils.isEmpty(enableDigitalReceipt) && enableDigitalReceipt.equals("1");
	}
	
	/**
	 * Returns the current register's mail_prompt flag from prompt_maillist. It tries four lookups,
	 * from most to least specific, and returns at the first row found: venue, store and register;
	 * then venue and store with register 0; then venue with store and register 0; then all three
	 * 0. For example, with no row for register 3 but a row for venue 2, store 5 and register 0
	 * holding 'y', the second lookup decides and the result is true.
	 */
	public boolean getAddMalinglistSetting()
	{
		Integer storeId = UserManagement.getInstance().getStoreId();
		String venueName = UserManagement.getInstance().getVenueName();
		String registerId = UserManagement.getInstance().getRegisterID();
		
		// Get Venue ID for a venue 
		String sqlVenue = "select venueid from venue where name = '" + escapeLiteral(String.valueOf(venueName)) + "'";
		List lList = this.getData(sqlVenue);
		String[] lArr = null;
		Integer venueId = null;
		
		if (lList != null && lList.size() > 0) {
			lArr = (String[])lList.get(0);
			// If no venue row matches, or the row does not have exactly one column, venueId stays
			// null. It is then concatenated as venueid = null, which in SQL matches no row, so
			// only the all-zero default lookup can succeed.
			if (lArr != null && lArr.length == 1) {
				venueId = Integer.parseInt(lArr[0]);						
  			}
			lArr = null;
		}
		
		ArrayList AddmailList = null;
		StringBuffer sqlStr = new StringBuffer(
				"SELECT merchantid, venueid, storeid, registerid, mail_prompt  from prompt_maillist ");
		this.getLogger().info(" sql  " + sqlStr.toString());
		String lSqlQueryParam = new String();

		// Check on all fields
		lSqlQueryParam = sqlStr.toString() + "where venueid = " + venueId + " and storeid = " + storeId + " and registerid = " + registerId + " limit 1 ";
		// storeId and registerId are concatenated unquoted, so both are compared as bare SQL
		// tokens.
		AddmailList = this.getData(lSqlQueryParam);

		if (AddmailList != null && AddmailList.size() > 0) {
			String[] lStr = (String[])AddmailList.get(0);
			if (lStr != null && lStr.length > 0) {
				// Index 4 is mail_prompt, the fifth selected column. The comparison ignores case,
				// so 'y' counts as yes and any other text as no.
				if (lStr[4].equalsIgnoreCase("Y")) {
                    return true;
				} else {
					return false;
				}
			}
		}

		// Check venueid and storeid with registerid = 0
		lSqlQueryParam = new String();
		lSqlQueryParam = sqlStr.toString() + "where venueid = " + venueId + " and storeid = " + storeId + " and registerid = 0 limit 1 ";
		AddmailList = this.getData(lSqlQueryParam);

		if (AddmailList != null && AddmailList.size() > 0) {
			String[] lStr = (String[])AddmailList.get(0);
			if (lStr != null && lStr.length > 0) {
				if (lStr[4].equalsIgnoreCase("Y")) {
					return true;
				} else {
					return false;
				}
			}
		}

		// Check only venueid
		lSqlQueryParam = new String();
		lSqlQueryParam = sqlStr.toString() + "where venueid = " + venueId + " and storeid = 0 and registerid = 0 limit 1 ";
		AddmailList = this.getData(lSqlQueryParam);

		if (AddmailList != null && AddmailList.size() > 0) {
			String[] lStr = (String[])AddmailList.get(0);
			if (lStr != null && lStr.length > 0) {
				if (lStr[4].equalsIgnoreCase("Y")) {
					return true;
				} else {
					return false;
				}
			}
		}

		// Check the default entry (all ids 0)
		lSqlQueryParam = new String();
		lSqlQueryParam = sqlStr.toString() + "where venueid = 0 and storeid = 0 and registerid = 0 limit 1 ";
		AddmailList = this.getData(lSqlQueryParam);

		if (AddmailList != null && AddmailList.size() > 0) {
			String[] lStr = (String[])AddmailList.get(0);
			if (lStr != null && lStr.length > 0) {
				if (lStr[4].equalsIgnoreCase("Y")) {
					return true;
				} else {
					return false;
				}
			}
		}
		// Reached only when none of the four lookups returned a row.
		return false;
	}
	
	/**
	 * Returns the refundverify flag through the same four-step fallback as
	 * getAddMalinglistSetting. get() does not call this method; it takes refund verify from the
	 * transactionssettings column instead.
	 */
	public boolean getRefundVerifySetting()
	{
		Integer storeId = UserManagement.getInstance().getStoreId();
		String venueName = UserManagement.getInstance().getVenueName();
		String registerId = UserManagement.getInstance().getRegisterID();
		
		// Get Venue ID for a venue 
		String sqlVenue = "select venueid from venue where name = '" + escapeLiteral(String.valueOf(venueName)) + "'";
		List lList = this.getData(sqlVenue);
		String[] lArr = null;
		Integer venueId = null;
		
		if (lList != null && lList.size() > 0) {
			lArr = (String[])lList.get(0);
			if (lArr != null && lArr.length == 1) {
				venueId = Integer.parseInt(lArr[0]);						
  			}
			lArr = null;
		}
		
		ArrayList refundVerifyList = null;
		StringBuffer sqlStr = new StringBuffer(
				"SELECT merchantid, venueid, storeid, registerid, refundverify  from prompt_maillist ");
		this.getLogger().info(" sql  " + sqlStr.toString());
		String lSqlQueryParam = new String();

		// Check on all fields
		lSqlQueryParam = sqlStr.toString() + "where venueid = " + venueId + " and storeid = " + storeId + " and registerid = " + registerId + " limit 1 ";
		refundVerifyList = this.getData(lSqlQueryParam);

		if (refundVerifyList != null && refundVerifyList.size() > 0) {
			String[] lStr = (String[])refundVerifyList.get(0);
			if (lStr != null && lStr.length > 0) {
				// Index 4 here is the refundverify column; 'Y' in any case gives true.
				if (lStr[4].equalsIgnoreCase("Y")) {
                    return true;
				} else {
					return false;
				}
			}
		}

		// Check venueid and storeid with registerid = 0
		lSqlQueryParam = new String();
		lSqlQueryParam = sqlStr.toString() + "where venueid = " + venueId + " and storeid = " + storeId + " and registerid = 0 limit 1 ";
		refundVerifyList = this.getData(lSqlQueryParam);

		if (refundVerifyList != null && refundVerifyList.size() > 0) {
			String[] lStr = (String[])refundVerifyList.get(0);
			if (lStr != null && lStr.length > 0) {
				if (lStr[4].equalsIgnoreCase("Y")) {
					return true;
				} else {
					return false;
				}
			}
		}

		// Check only venueid
		lSqlQueryParam = new String();
		lSqlQueryParam = sqlStr.toString() + "where venueid = " + venueId + " and storeid = 0 and registerid = 0 limit 1 ";
		refundVerifyList = this.getData(lSqlQueryParam);

		if (refundVerifyList != null && refundVerifyList.size() > 0) {
			String[] lStr = (String[])refundVerifyList.get(0);
			if (lStr != null && lStr.length > 0) {
				if (lStr[4].equalsIgnoreCase("Y")) {
					return true;
				} else {
					return false;
				}
			}
		}

		// Check the default entry (all ids 0)
		lSqlQueryParam = new String();
		lSqlQueryParam = sqlStr.toString() + "where venueid = 0 and storeid = 0 and registerid = 0 limit 1 ";
		refundVerifyList = this.getData(lSqlQueryParam);

		if (refundVerifyList != null && refundVerifyList.size() > 0) {
			String[] lStr = (String[])refundVerifyList.get(0);
			if (lStr != null && lStr.length > 0) {
				if (lStr[4].equalsIgnoreCase("Y")) {
					return true;
				} else {
					return false;
				}
			}
		}
		// Reached only when none of the four lookups returned a row.
		return false;
	}
	
	/**
	 * Returns the prevcustmand flag through the same four-step fallback as
	 * getAddMalinglistSetting. Like getRefundVerifySetting, it is not used by get(), which reads
	 * prevcustmand from transactionssettings.
	 */
	public boolean getPrevCustMandSetting()
	{
		Integer storeId = UserManagement.getInstance().getStoreId();
		String venueName = UserManagement.getInstance().getVenueName();
		String registerId = UserManagement.getInstance().getRegisterID();
		
		// Get Venue ID for a venue 
		String sqlVenue = "select venueid from venue where name = '" + escapeLiteral(String.valueOf(venueName)) + "'";
		List lList = this.getData(sqlVenue);
		String[] lArr = null;
		Integer venueId = null;
		
		if (lList != null && lList.size() > 0) {
			lArr = (String[])lList.get(0);
			if (lArr != null && lArr.length == 1) {
				venueId = Integer.parseInt(lArr[0]);						
  			}
			lArr = null;
		}
		
		ArrayList prevCustMandList = null;
		StringBuffer sqlStr = new StringBuffer(
				"SELECT merchantid, venueid, storeid, registerid, prevcustmand  from prompt_maillist ");
		this.getLogger().info(" sql  " + sqlStr.toString());
		String lSqlQueryParam = new String();

		// Check on all fields
		lSqlQueryParam = sqlStr.toString() + "where venueid = " + venueId + " and storeid = " + storeId + " and registerid = " + registerId + " limit 1 ";
		prevCustMandList = this.getData(lSqlQueryParam);

		if (prevCustMandList != null && prevCustMandList.size() > 0) {
			String[] lStr = (String[])prevCustMandList.get(0);
			if (lStr != null && lStr.length > 0) {
				// Index 4 here is the prevcustmand column; 'Y' in any case gives true.
				if (lStr[4].equalsIgnoreCase("Y")) {
                    return true;
				} else {
					return false;
				}
			}
		}

		// Check venueid and storeid with registerid = 0
		lSqlQueryParam = new String();
		lSqlQueryParam = sqlStr.toString() + "where venueid = " + venueId + " and storeid = " + storeId + " and registerid = 0 limit 1 ";
		prevCustMandList = this.getData(lSqlQueryParam);

		if (prevCustMandList != null && prevCustMandList.size() > 0) {
			String[] lStr = (String[])prevCustMandList.get(0);
			if (lStr != null && lStr.length > 0) {
				if (lStr[4].equalsIgnoreCase("Y")) {
					return true;
				} else {
					return false;
				}
			}
		}

		// Check only venueid
		lSqlQueryParam = new String();
		lSqlQueryParam = sqlStr.toString() + "where venueid = " + venueId + " and storeid = 0 and registerid = 0 limit 1 ";
		prevCustMandList = this.getData(lSqlQueryParam);

		if (prevCustMandList != null && prevCustMandList.size() > 0) {
			String[] lStr = (String[])prevCustMandList.get(0);
			if (lStr != null && lStr.length > 0) {
				if (lStr[4].equalsIgnoreCase("Y")) {
					return true;
				} else {
					return false;
				}
			}
		}

		// Check the default entry (all ids 0)
		lSqlQueryParam = new String();
		lSqlQueryParam = sqlStr.toString() + "where venueid = 0 and storeid = 0 and registerid = 0 limit 1 ";
		prevCustMandList = this.getData(lSqlQueryParam);

		if (prevCustMandList != null && prevCustMandList.size() > 0) {
			String[] lStr = (String[])prevCustMandList.get(0);
			if (lStr != null && lStr.length > 0) {
				if (lStr[4].equalsIgnoreCase("Y")) {
					return true;
				} else {
					return false;
				}
			}
		}
		// Reached only when none of the four lookups returned a row.
		return false;
	}
	
	/**
	 * Doubles each single quote so the value can sit inside a single-quoted SQL literal; for
	 * example, O'Neil becomes O''Neil. A null value is returned as null.
	 */
	private static String escapeLiteral(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Maps one transactionssettings row, in get()'s SELECT column order, onto storeObj and returns
	 * that same object. A NumberFormatException is logged and ends the mapping at that field.
	 * Fields set before it keep their new values, and the rest keep whatever storeObj already
	 * held.
	 */
	Store createObject(String[] storeArray, Store storeObj) {
		try {
			String strDefaultQnty = storeArray[0];
			// DefaultQuantity also treats the literal text "null" as missing and sets 0; the other
			// numeric fields check only for null or blank.
			if (strDefaultQnty != null && !strDefaultQnty.equals("null")
					&& strDefaultQnty.trim().length() != 0) {
				storeObj.setDefaultQty(Double.parseDouble(strDefaultQnty));
			} else {
				storeObj.setDefaultQty(0);
			}
			

			// PrintOnSave and TaxExempt are parsed with no blank check, so an empty or null value
			// raises NumberFormatException. Any non-zero integer, such as 2, means true.
			int strPrintOnSave = Integer.parseInt(storeArray[1]);
			if (strPrintOnSave == 0) {
				storeObj.setPrintOnSave(false);
			} else {
				storeObj.setPrintOnSave(true);
			}

			String strRounding = storeArray[2];
			if (strRounding != null && strRounding.trim().length() != 0) {
				storeObj.setRounding(Integer.parseInt(strRounding));
			} else {
				storeObj.setRounding(0);
			}

			int strTaxExempt = Integer.parseInt(storeArray[3]);
			if (strTaxExempt == 0) {
				storeObj.setTaxExmptSales(false);
			} else {
				storeObj.setTaxExmptSales(true);
			}

			// FixedDiscountHigh is index 5 and FixedDiscountLow index 4, matching the SELECT
			// order, even though high is read first here.
			String strFxdHigh = storeArray[5];
			if (strFxdHigh != null && strFxdHigh.trim().length() != 0) {
				storeObj.setHighAmount(Double.parseDouble(strFxdHigh));
			} else {
				storeObj.setHighAmount(0);
			}

			String strFxdLow = storeArray[4];
			if (strFxdLow != null && strFxdLow.trim().length() != 0) {
				storeObj.setLowAmount(Double.parseDouble(strFxdLow));
			} else {
				storeObj.setLowAmount(0);
			}

			String lGoGreen = storeArray[6];

			// GoGreen and the three flags below it use 'Y'/'N', matching how update(Store) writes
			// them; a null or blank value means false.
			if (lGoGreen != null && lGoGreen.trim().length() > 0
					&& lGoGreen.trim().equalsIgnoreCase("Y")) {
				storeObj.setGoGreen(true);
			} else {
				storeObj.setGoGreen(false);
			}
			
			// Refund Verify
			String refundVerify = storeArray[8];
			if (refundVerify != null && refundVerify.trim().length() > 0
					&& refundVerify.trim().equalsIgnoreCase("Y")) {
				storeObj.setRefundVerify(true);
			} else {
				storeObj.setRefundVerify(false);
			}

			// Previous customer needed
			String prevCustMand = storeArray[9];
			if (prevCustMand != null && prevCustMand.trim().length() > 0
					&& prevCustMand.trim().equalsIgnoreCase("Y")) {
				storeObj.setPrevCustMand(true);
			} else {
				storeObj.setPrevCustMand(false);
			}

			// Print serial info
			String printSerialPrompt = storeArray[10];
			if (printSerialPrompt != null && printSerialPrompt.trim().length() > 0
					&& printSerialPrompt.trim().equalsIgnoreCase("Y")) {
				storeObj.setPrintSerialInfo(true);
			} else {
				storeObj.setPrintSerialInfo(false);
			}
			
			String salesPersonPercentage = storeArray[11];
			// SalesPersonPercentage and AppendLeadingZeros compare with "1", not 'Y', matching the
			// unquoted 1/0 that update(Store) writes.
			if (salesPersonPercentage != null && salesPersonPercentage.trim().length() > 0
					&& salesPersonPercentage.trim().equalsIgnoreCase("1")) {
				storeObj.setSalesPersonPercentage(true);
				
			} else {
				storeObj.setSalesPersonPercentage(false);
				
			}
			String appendLeadingZeros = storeArray[12];
			if (appendLeadingZeros != null && appendLeadingZeros.trim().length() > 0
					&& appendLeadingZeros.trim().equalsIgnoreCase("1")) {
				storeObj.setAppendLeadingZeros(true);
				
			} else {
				storeObj.setAppendLeadingZeros(false);
				
			}
			String promptReceipt = storeArray[13];
			// promptReceipt skips the length check; an empty string is not "1" either, so it still
			// gives false.
			if (promptReceipt != null && promptReceipt.trim().equalsIgnoreCase("1")) 
			{
				storeObj.setPromptSelected(true);				
			} else {
				storeObj.setPromptSelected(false);				
			}
			
			// Index 7, AddToMailing, appears only in this log line; the mailing flag is set in
			// get() from prompt_maillist.
			Constants.logger.info(" from create object defqty: " + storeArray[0] + 
					" print on save: " + storeArray[1] +
					" round: " + storeArray[2] + " taxex: " + storeArray[3] +
					" low: " + storeArray[4] + " high: " +
					storeArray[5] + " GoGreen: " + storeArray[6] +
					" AddToMailingList: " + storeArray[7] +
					" Print serial info " + storeArray[10] );

		} catch (NumberFormatException ex) {
			Constants.logger.error(
					"Exception in TransactionSettings TableHandler ", ex);
		}
		return storeObj;
	}
}
