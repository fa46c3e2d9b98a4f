/*
 * Reads and writes a register's transaction settings, which are spread over three tables: the
 * transactionssettings table, the per-register prompt_maillist table, and name/value rows in
 * pos_configuration. update(Store) writes the Store's fields into transactionssettings only when
 * that table already has a row, rebuilds this register's prompt_maillist row, then saves each
 * configuration flag through updateConfig or its own insert-or-update helper. get(Store) runs the
 * other way: createObject maps the first transactionssettings row onto the Store, the mailing-list
 * flag is resolved by a register, store, venue and global fallback in prompt_maillist, and each
 * configuration getter returns text with its own default, which get turns into a boolean. Some
 * columns hold flags as 1/0 and others as Y/N, so the reader and writer of a column must agree on
 * its encoding. Merchant, venue, store and register identities come from UserManagement.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;

import java.util.ArrayList;
import java.util.List;

import org.apache.axis.utils.StringUtils;

/**
 * Built on TableHandler's getCount, getData, execQuery and getLogger. Results from getData are
 * handled as lists of String[] rows whose columns follow the order of the SELECT.
 */
public class TransactionsSettingsTableHandler
  extends TableHandler
{
  /**
   * Created on first use by getInstance and then shared by every caller.
   */
  private static TransactionsSettingsTableHandler tsTableHandlerObj;
  
  /**
   * Private, so the only way to get an instance is getInstance.
   */
  private TransactionsSettingsTableHandler() {}
  
  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
  public static TransactionsSettingsTableHandler getInstance()
  {
    if (tsTableHandlerObj == null) {
      tsTableHandlerObj = new TransactionsSettingsTableHandler();
    }
    return tsTableHandlerObj;
  }
  
  /**
   * Saves a Store's transaction settings. The return value is the result of the
   * transactionssettings UPDATE. It stays true when that table has no row, because the UPDATE is
   * then skipped. The prompt_maillist rewrite and the configuration writes that follow do not
   * affect it.
   */
  public boolean update(Store objStore)
  {
    boolean _lresult = true;
    String tableName = "transactionssettings";
    
    // The settings row is updated but never inserted. If the table is empty, the Store's
    // table-backed fields are not saved, but the configuration writes further down still run.
    int count = getCount(tableName);
    if (count > 0)
    {
      // Every value is written as a quoted string, so a low amount of 5.0 becomes
      // FixedDiscountLow='5.0'. There is no WHERE clause, so every row in the table gets these
      // values.
      StringBuffer sqlStr = new StringBuffer("Update transactionssettings set FixedDiscountLow='" + objStore.getLowAmount() + "'");
      sqlStr.append(", FixedDiscountHigh='" + objStore.getHighAmount() + "' ");
      // PrintOnSave and TaxExempt are stored as 1/0 because createObject reads them back with
      // Integer.parseInt and treats any nonzero value as true.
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
      
      sqlStr.append(", DefaultQuantity ='" + objStore.getDefaultQty() + "'");
      
      sqlStr.append(", Rounding ='" + objStore.getRounding() + "'");
      
      // GoGreen through PrintSerialInfo are stored as Y/N. createObject trims each value and
      // compares it with Y ignoring case, so any other stored value reads back as false.
      if (objStore.isGoGreen()) {
        sqlStr.append(", GoGreen ='Y'");
      } else {
        sqlStr.append(", GoGreen ='N'");
      }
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
      // These three columns use 1/0 instead, and createObject compares them with "1".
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
      if (objStore.isPromptSelected()) {
        sqlStr.append(", promptReceipt =1");
      }else {
    	  sqlStr.append(", promptReceipt =0");
      }
      getLogger().info(" Testing transaction sql " + sqlStr.toString());
      // Only this statement's result is kept; the results of the delete and insert below are
      // ignored.
      _lresult = execQuery(sqlStr.toString());
      
      // Deletes the current register's prompt_maillist row before inserting a new one. This keeps
      // repeated saves from piling up rows for the register, and lets the register-level lookup in
      // getAddMalinglistSetting find the new values.
      String strDel = " delete from prompt_maillist where registerId = '" + UserManagement.getInstance().getRegisterID() + "' ";
      
      getLogger().info(" TransactionSetting delete row: " + strDel.toString());
      
      execQuery(strDel.toString());
      StringBuffer inssetStr = new StringBuffer("insert into prompt_maillist (MerchantID, VenueID, StoreID, RegisterId,mail_prompt,refundverify,prevcustmand) values");
      
      // The identity columns come from UserManagement. The three Y/N flags appended next follow
      // the column list order: mail_prompt, refundverify, prevcustmand.
      inssetStr.append(" ('" + UserManagement.getInstance().getMerchantID() + "', '" + UserManagement.getInstance().getVenueID() + "', '" + UserManagement.getInstance().getStoreId() + "', '" + UserManagement.getInstance().getRegisterID() + "',");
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
    }
    else
    {
      Constants.logger.info(" NO Data in transactionssettings table ");
    }
    Constants.logger.debug(" status ::  " + _lresult);
    
    // These run whether or not the settings row existed. Each one updates or inserts its
    // pos_configuration row, so together they also create missing keys.
    updateCloudDeliveryReceipt(objStore.isCloudDeliveryReceiptEnabled());
    updatePrintMerchantCopy(objStore.isPrintMerchantCopy());
    updateQPEnable(objStore.isQPEnable());
    updateDonationEnable(objStore.isDonationEnable());
    updateConfigDisableEmailReceipts(objStore.disableEmailReceipts());
    updateConfigStoreCreditAuthorization(objStore.isStoreCreditsAuthorizationEnabled());
    updateConfigPrintSuspend(objStore.getPrintSuspendOption());
    // The label is not checked here. The insert and update helpers replace a blank label with the
    // default text.
    modifySurchargeLabel(objStore.getSurchargeLabel());
    
    // Digital receipt has no wrapper method of its own and is written straight through
    // updateConfig as 1/0.
    updateConfig("ENABLE_DIGITAL_RECEIPT", objStore.isDigitalReceiptEnabled() ? "1" : "0");
    
    return _lresult;
  }
  
  /**
   * Decides between update and insert by checking whether any LABEL_SURCHARGE row exists, whatever
   * its register.
   */
  public void modifySurchargeLabel(String label)
  {
    String tableName = "pos_configuration";
    StringBuffer sqlString = new StringBuffer("select * from " + tableName + " where configuration_name = 'LABEL_SURCHARGE'");
    
    ArrayList result = getData(sqlString.toString());
    
    if ((result != null) && (result.size() > 0))
    {
      updateSurchargeLabel(label);
    }
    else {
      insertSurchargeLabel(label);
    }
  }
  
  /**
   * Stored as 1/0. getCloudDeliveryReceiptEnabled returns the text, and get compares it with "1".
   */
  public void updateCloudDeliveryReceipt(boolean isCloudDeliveryReceiptEnabled)
  {
    updateConfig("ENABLE_CLOUD_DELIVERY_RECEIPT", isCloudDeliveryReceiptEnabled ? "1" : "0");
  }
  
  /**
   * Unlike the other flags, this one is stored as true/false, and get reads it back with a
   * case-insensitive match on "true".
   */
  public void updatePrintMerchantCopy(boolean isPrintMerchantCopy)
  {
    updateConfig("PrintMerchantCopy", isPrintMerchantCopy ? "true" : "false");
  }
  
  /**
   * Inserts a LABEL_SURCHARGE row whose store, venue and register IDs come from subselects on the
   * store, venue and register tables. A null or empty label, or a single space, is stored as Non
   * Cash Fees. A label of two spaces is stored as given.
   */
  public void insertSurchargeLabel(String surchargeLabel)
  {
    String tableName = "pos_configuration";
    StringBuffer sqlStr = new StringBuffer("insert into " + tableName + "(store_id,venue_id,register_id,configuration_name,configuration_value) ");
    
    sqlStr.append("values( (select StoreID from store),(select VenueID from venue),(select RegisterID from register),'LABEL_SURCHARGE','");
    
    if ((surchargeLabel == null) || (surchargeLabel.length() <= 0) || (surchargeLabel.equals("")) || (surchargeLabel.equals(" ")))
    {
      sqlStr.append("Non Cash Fees");
    }
    else {
      // Escaped, so a label such as Card's Fee is written as Card''s Fee inside the quotes.
      sqlStr.append(escapeSqlLiteral(surchargeLabel));
    }
    sqlStr.append("')");
    execQuery(sqlStr.toString());
  }
  
  /**
   * Overwrites the value of every LABEL_SURCHARGE row, whatever its register. It applies the same
   * Non Cash Fees default and escaping as insertSurchargeLabel.
   */
  public void updateSurchargeLabel(String surchargeLabel)
  {
    String tableName = "pos_configuration";
    StringBuffer sqlStr = new StringBuffer("Update " + tableName + " set");
    
    sqlStr.append(" configuration_value=");
    sqlStr.append("'");
    
    if ((surchargeLabel == null) || (surchargeLabel.length() <= 0) || (surchargeLabel.equals("")) || (surchargeLabel.equals(" ")))
    {
      sqlStr.append("Non Cash Fees");
    }
    else {
      sqlStr.append(escapeSqlLiteral(surchargeLabel));
    }
    sqlStr.append("'");
    
    sqlStr.append(" where configuration_name=");
    
    sqlStr.append("'");
    sqlStr.append("LABEL_SURCHARGE");
    sqlStr.append("' ");
    
    execQuery(sqlStr.toString());
  }
  
  /**
   * Stored as 1/0; getQPEable reads it back.
   */
  public void updateQPEnable(boolean enableQP)
  {
    updateConfig("EnableQuickPick", enableQP ? "1" : "0");
  }
  
  /**
   * Stored as 1/0; getDonationEable reads it back.
   */
  public void updateDonationEnable(boolean enableDonation)
  {
    updateConfig("EnableDonation", enableDonation ? "1" : "0");
  }
  
  /**
   * Stored as 1/0; getDisableEmailReceipts reads it back.
   */
  public void updateConfigDisableEmailReceipts(boolean disableEmail)
  {
    updateConfig("DISABLE_EMAIL_RECEIPT", disableEmail ? "1" : "0");
  }
  
  /**
   * Insert-or-update for AUTHORIZE_STORE_CREDITS, without the register-specific branches of
   * updateConfig. If any row with that name exists, all such rows get the new value and have
   * register_id set to the current register. The value is written unquoted, as 1 or 0.
   */
  public void updateConfigStoreCreditAuthorization(boolean isStorecreditsAuthorizationEnabled)
  {
    int configValue = isStorecreditsAuthorizationEnabled ? 1 : 0;
    String authorize_store_credits = "AUTHORIZE_STORE_CREDITS";
    String checkConfigSql = "SELECT * FROM pos_configuration WHERE configuration_name = '" + authorize_store_credits + "'";
    ArrayList config = getData(checkConfigSql);
    if ((config == null) || (config.size() <= 0))
    {
      StringBuffer sqlStr = new StringBuffer("INSERT INTO `pos_configuration`(register_id, configuration_name, configuration_value)");
      sqlStr.append(" VALUES ((SELECT registerId FROM register), '" + authorize_store_credits + "', " + configValue + ")");
      execQuery(sqlStr.toString());
    }
    else
    {
      StringBuffer sqlStr = new StringBuffer("UPDATE pos_configuration SET ");
      sqlStr.append("configuration_value = " + configValue + " , register_id = (SELECT registerId FROM register) WHERE ");
      sqlStr.append("configuration_name = '" + authorize_store_credits + "'");
      execQuery(sqlStr.toString());
    }
  }
  
  /**
   * Same insert-or-update pattern for ENABLE_PRINT_SUSPEND, but the value is free text and is
   * written quoted. A null option is stored as an empty string. getPrintSuspend hands it back to
   * get unchanged.
   */
  public void updateConfigPrintSuspend(String configValue) {
    configValue = escapeSqlLiteral(configValue == null ? "" : configValue);
    String enable_print_suspend = "ENABLE_PRINT_SUSPEND";
    String checkConfigSql = "SELECT * FROM pos_configuration WHERE configuration_name = '" + enable_print_suspend + "'";
    ArrayList config = getData(checkConfigSql);
    if ((config == null) || (config.size() <= 0))
    {
      StringBuffer sqlStr = new StringBuffer("INSERT INTO `pos_configuration`(register_id, configuration_name, configuration_value)");
      sqlStr.append(" VALUES ((SELECT registerId FROM register), '" + enable_print_suspend + "', '" + configValue + "')");
      execQuery(sqlStr.toString());
    }
    else
    {
      StringBuffer sqlStr = new StringBuffer("UPDATE pos_configuration SET ");
      sqlStr.append("configuration_value = '" + configValue + "' , register_id = (SELECT registerId FROM register) WHERE ");
      sqlStr.append("configuration_name = '" + enable_print_suspend + "'");
      execQuery(sqlStr.toString());
    }
  }
  
  /**
   * Prepares text for a single-quoted SQL literal by doubling each backslash and each single
   * quote. For example, a\b'c becomes a\\b''c. Null is returned as null.
   */
  private static String escapeSqlLiteral(String value)
  {
    if (value == null) {
      return null;
    }
    return value.replace("\\", "\\\\").replace("'", "''");
  }
  
  /**
   * Writes one pos_configuration key while respecting register-specific rows. It looks for any row
   * with the name and for the row whose register_id matches the register table. If neither exists,
   * it inserts a row for the current register. If the register's own row exists, only that row is
   * updated. If rows exist only for other registers, every row with that name is updated. For
   * example, a key stored only under another register ID gets a name-wide update.
   */
  public void updateConfig(String configName, String configValue)
  {
    // A null value becomes an empty string. Both name and value are escaped before they go into
    // the SQL text.
    configValue = escapeSqlLiteral(configValue == null ? "" : configValue);
    configName = escapeSqlLiteral(configName);
    String checkConfigSql = "SELECT * FROM pos_configuration WHERE configuration_name = '" + configName + "'";
    ArrayList configGeneric = getData(checkConfigSql);
    String checkConfigSqlByRegister = "SELECT * FROM pos_configuration WHERE configuration_name = '" + configName + "' and " + "register_id = (SELECT registerId FROM register)";
    
    ArrayList configByRegister = getData(checkConfigSqlByRegister);
    StringBuffer sqlStr = new StringBuffer();
    if (((configGeneric == null) || (configGeneric.size() <= 0)) && ((configByRegister == null) || (configByRegister.size() <= 0)))
    {
      sqlStr = new StringBuffer("INSERT INTO `pos_configuration`(register_id, configuration_name, configuration_value)");
      sqlStr.append(" VALUES ((SELECT registerId FROM register), '" + configName + "', '" + configValue + "')");
      execQuery(sqlStr.toString());
    }
    else {
      if ((configByRegister != null) && (configByRegister.size() > 0))
      {
        sqlStr = new StringBuffer("UPDATE pos_configuration SET ");
        sqlStr.append("configuration_value = '" + configValue + "' WHERE ");
        sqlStr.append("configuration_name = '" + configName + "' and register_id = (SELECT registerId FROM register)");

      }
      else
      {
        sqlStr = new StringBuffer("UPDATE pos_configuration SET ");
        sqlStr.append("configuration_value = '" + configValue + "' WHERE ");
        sqlStr.append("configuration_name = '" + configName + "'");
      }
      if ((sqlStr != null) && (sqlStr.length() > 0))
      {
        execQuery(sqlStr.toString());
      }
    }
    // Only changes to this register's own row are passed on. The SQL just run is sent through
    // Communicator to "main", tagged with this register's ID. Inserts and name-wide updates are
    // not forwarded.
    if ((sqlStr != null) && (sqlStr.length() > 0) && (configByRegister != null) && (!configByRegister.isEmpty()))
    {
      Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0L, sqlStr.toString());
    }
  }
  
  /**
   * Fills the given Store from the database and returns it. If getData returns null, the Store
   * comes back unchanged apart from a debug log. Otherwise the first row goes through
   * createObject, and then every configuration key is read and applied.
   */
  public Store get(Store storeObj)
  {
    ArrayList storeList = null;
    
    StringBuffer sqlStr = new StringBuffer("SELECT DefaultQuantity, PrintOnSave, Rounding, TaxExempt, FixedDiscountLow, FixedDiscountHigh, GoGreen, AddToMailing, refundverify, prevcustmand,PrintSerialInfo,SalesPersonPercentage,AppendLeadingZeros,promptReceipt from transactionssettings");
    
    getLogger().info(" sql  " + sqlStr.toString());
    storeList = getData(sqlStr.toString());
    String[] storeArray = null;
    
    if (storeList != null)
    {
      // Only the first row is read. The column order in the SELECT above must match the indices
      // used in createObject.
      storeArray = (String[])storeList.get(0);
      
      storeObj = createObject(storeArray, storeObj);
      
      // Sets the mailing-list flag from the prompt_maillist fallback lookup; createObject only
      // logs the AddToMailing column and never applies it.
      storeObj.setAddToMailingList(getAddMalinglistSetting());
      
      // Each getter returns raw text, or its own default when getData returns null. The
      // conversions below trim the text and treat only "1" (or "true" for merchant copy) as
      // enabled. A null value reads as disabled.
      String cloudDeliveryReceiptEnabled = getCloudDeliveryReceiptEnabled();
      String printMerchantCopy = getPrintMerchantCopy();
      String enableQP = getQPEable();
      String enableDonation = getDonationEable();
      String enableEdge = getEdgeEnable();
      String enablePoslink = isPosLinkEnabled();
      String enableAccountPayment = getAccountPaymentEnable();
      String disableEmailReceipts = getDisableEmailReceipts();
      String isStoreCreditAuthorizationEnalbled = getStoreCreditAuthorization();
      String printSuspendOption = getPrintSuspend();
      String surchargeLabel = getSurchargeLabel();
      // Passed through as text; it is empty when getData returns null for LABEL_SURCHARGE.
      storeObj.setSurchargeLabel(surchargeLabel);
      boolean enableDigitalReceipt = getDigitalReceiptEnabled();
      boolean disableEBTTaxationFlag = getDisableEbtTaxationStatus();
      
      storeObj.setCloudDeliveryReceiptEnabled((cloudDeliveryReceiptEnabled != null) && (cloudDeliveryReceiptEnabled.trim().equals("1")));
      
      // Case-insensitive, so a stored TRUE also enables the merchant copy.
      storeObj.setPrintMerchantCopy((printMerchantCopy != null) && (printMerchantCopy.trim().equalsIgnoreCase("true")));
      
      storeObj.setEnableQP((enableQP != null) && (enableQP.trim().equals("1")));
      
      storeObj.setEnableDonation((enableDonation != null) && (enableDonation.trim().equals("1")));
      
      storeObj.setDisableEmailReceipts((disableEmailReceipts != null) && (disableEmailReceipts.trim().equals("1")));
      
      storeObj.setStoreCreditsAuthorization((isStoreCreditAuthorizationEnalbled != null) && (isStoreCreditAuthorizationEnalbled.trim().equals("1")));
      
      // Kept as a string rather than a boolean, and empty when unset.
      storeObj.setPrintSuspendOption(printSuspendOption);
      
      storeObj.setEnableEdge((enableEdge != null) && (enableEdge.trim().equals("1")));
      
      storeObj.setEnablePoslink((enablePoslink != null) && (enablePoslink.trim().equals("1")));
      
      storeObj.setEnableAcountPayment((enableAccountPayment != null) && (enableAccountPayment.trim().equals("1")));
      
      // These two getters already return booleans, so no conversion is needed here.
      storeObj.setEnableDigitalReceipt(enableDigitalReceipt);
      
      storeObj.setEbtTaxDisabled(disableEBTTaxationFlag);
      
      return storeObj;
    }
    Constants.logger.debug(" No data in table ");
    
    return storeObj;
  }
  
  /**
   * Returns the first column of the first ENABLE_CLOUD_DELIVERY_RECEIPT row, or "0" when getData
   * returns null.
   */
  public String getCloudDeliveryReceiptEnabled() {
    String CloudDeliveryReceipt = "0";
    StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration WHERE configuration_name='ENABLE_CLOUD_DELIVERY_RECEIPT'");
    ArrayList configList = getData(sql.toString());
    if (configList != null)
    {
      String[] configArray = (String[])configList.get(0);
      CloudDeliveryReceipt = configArray[0];
    }
    return CloudDeliveryReceipt;
  }
  
  /**
   * Defaults to "true", so merchant copies read as enabled when getData returns null.
   */
  public String getPrintMerchantCopy() {
    String printMerchantCopy = "true";
    StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration WHERE configuration_name='PrintMerchantCopy'");
    ArrayList configList = getData(sql.toString());
    if (configList != null)
    {
      String[] configArray = (String[])configList.get(0);
      printMerchantCopy = configArray[0];
    }
    return printMerchantCopy;
  }
  
  /**
   * Defaults to "1", so quick pick reads as enabled when getData returns null, unlike most flags
   * here, which default to "0".
   */
  public String getQPEable() {
    String qpEnanle = "1";
    StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration WHERE configuration_name='EnableQuickPick'");
    ArrayList configList = getData(sql.toString());
    if (configList != null)
    {
      String[] configArray = (String[])configList.get(0);
      qpEnanle = configArray[0];
    }
    return qpEnanle;
  }
  
  /**
   * Defaults to "0" when getData returns null.
   */
  public String getDonationEable() {
    String donationEnanle = "0";
    StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration WHERE configuration_name='EnableDonation'");
    ArrayList configList = getData(sql.toString());
    if (configList != null)
    {
      String[] configArray = (String[])configList.get(0);
      donationEnanle = configArray[0];
    }
    return donationEnanle;
  }
  
  /**
   * This class reads ENABLE_EDGE but has no code that writes it. Defaults to "0".
   */
  public String getEdgeEnable() {
    String edgeEnable = "0";
    StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration WHERE configuration_name='ENABLE_EDGE'");
    ArrayList configList = getData(sql.toString());
    
    if (configList != null)
    {
      String[] configArray = (String[])configList.get(0);
      edgeEnable = configArray[0];
    }
    return edgeEnable;
  }
  
  /**
   * Returns text despite the is-prefix; get compares it with "1". This class has no code that
   * writes ENABLE_POSLINK.
   */
  public String isPosLinkEnabled() {
    String poslinkActivated = "0";
    StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration WHERE configuration_name='ENABLE_POSLINK'");
    ArrayList configList = getData(sql.toString());
    
    if (configList != null)
    {
      String[] configArray = (String[])configList.get(0);
      poslinkActivated = configArray[0];
    }
    return poslinkActivated;
  }
  
  /**
   * Defaults to "0". This class has no code that writes ENABLE_PAYMENT_ON_ACCOUNT.
   */
  public String getAccountPaymentEnable() {
    String paymentOnAccountEnabled = "0";
    StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration WHERE configuration_name='ENABLE_PAYMENT_ON_ACCOUNT'");
    
    ArrayList configList = getData(sql.toString());
    if (configList != null)
    {
      String[] configArray = (String[])configList.get(0);
      paymentOnAccountEnabled = configArray[0];
    }
    return paymentOnAccountEnabled;
  }
  
  /**
   * Defaults to "0". A stored 1 means email receipts are turned off.
   */
  public String getDisableEmailReceipts() {
    String disableEmailReceipts = "0";
    StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration WHERE configuration_name='DISABLE_EMAIL_RECEIPT'");
    
    ArrayList configList = getData(sql.toString());
    if (configList != null)
    {
      String[] configArray = (String[])configList.get(0);
      disableEmailReceipts = configArray[0];
    }
    return disableEmailReceipts;
  }
  
  /**
   * Defaults to "0". The value is written unquoted by updateConfigStoreCreditAuthorization.
   */
  public String getStoreCreditAuthorization() {
    String isStoreCreditsAuthorizationEnabled = "0";
    StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration WHERE configuration_name='AUTHORIZE_STORE_CREDITS'");
    
    ArrayList configList = getData(sql.toString());
    if (configList != null)
    {
      String[] configArray = (String[])configList.get(0);
      isStoreCreditsAuthorizationEnabled = configArray[0];
    }
    return isStoreCreditsAuthorizationEnabled;
  }
  
  /**
   * Defaults to an empty string when getData returns null.
   */
  public String getPrintSuspend() {
    String printSuspendOption = "";
    StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration WHERE configuration_name='ENABLE_PRINT_SUSPEND'");
    
    ArrayList configList = getData(sql.toString());
    if (configList != null)
    {
      String[] configArray = (String[])configList.get(0);
      printSuspendOption = configArray[0];
    }
    return printSuspendOption;
  }
  
  /**
   * Defaults to an empty string. The writers store Non Cash Fees instead of a blank label, so an
   * empty result means getData returned null.
   */
  public String getSurchargeLabel()
  {
    String surchargeLabel = "";
    StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration WHERE configuration_name='LABEL_SURCHARGE'");
    
    ArrayList configList = getData(sql.toString());
    if (configList != null)
    {
      String[] configArray = (String[])configList.get(0);
      surchargeLabel = configArray[0];
    }
    return surchargeLabel;
  }
  
  /**
   * Does the boolean conversion itself. It returns true only for exactly "1", with no trimming,
   * unlike the string getters, whose callers trim first.
   */
  public boolean getDigitalReceiptEnabled() {
    String enableDigitalReceipt = "";
    StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration WHERE configuration_name='ENABLE_DIGITAL_RECEIPT'");
    
    ArrayList configList = getData(sql.toString());
    if (configList != null)
    {
      String[] configArray = (String[])configList.get(0);
      enableDigitalReceipt = configArray[0];
    }
    return (!StringUtils.isEmpty(enableDigitalReceipt)) && (enableDigitalReceipt.equals("1"));
  }
  
  /**
   * Same conversion as getDigitalReceiptEnabled: exactly "1" means EBT taxation is disabled. This
   * class has no code that writes this key.
   */
  public boolean getDisableEbtTaxationStatus() {
    String disableEbtTaxation = "";
    StringBuffer sql = new StringBuffer("SELECT configuration_value FROM pos_configuration WHERE configuration_name='DISABLE_EBT_TAXATION'");
    
    ArrayList configList = getData(sql.toString());
    if (configList != null)
    {
      String[] configArray = (String[])configList.get(0);
      disableEbtTaxation = configArray[0];
    }
    return (!StringUtils.isEmpty(disableEbtTaxation)) && (disableEbtTaxation.equals("1"));
  }
  
  /**
   * Resolves the mail_prompt flag from prompt_maillist by trying four queries in turn. The first
   * query that returns a non-empty row decides. Y in any case gives true and any other value gives
   * false. If no level has a row, the result is false.
   */
  public boolean getAddMalinglistSetting()
  {
    Integer storeId = UserManagement.getInstance().getStoreId();
    String venueName = UserManagement.getInstance().getVenueName();
    String registerId = UserManagement.getInstance().getRegisterID();
    
    // The venue ID is looked up by venue name. It stays null when no row comes back or the row
    // does not have exactly one column, and is then written into the first three queries as the
    // text null.
    String sqlVenue = "select venueid from venue where name = \"" + venueName + "\"";
    List lList = getData(sqlVenue);
    String[] lArr = null;
    Integer venueId = null;
    if ((lList != null) && (lList.size() > 0)) {
      lArr = (String[])lList.get(0);
      if ((lArr != null) && (lArr.length == 1)) {
        venueId = Integer.parseInt(lArr[0]);
      }
      lArr = null;
    }
    ArrayList AddmailList = null;
    
    // Column index 4 of each result row is mail_prompt; the other columns are selected but not
    // read.
    StringBuffer sqlStr = new StringBuffer("SELECT merchantid, venueid, storeid, registerid, mail_prompt  from prompt_maillist ");
    
    getLogger().info(" sql  " + sqlStr.toString());
    
    // Fall back from register to store, venue and global settings
    String lSqlQueryParam = new String();
    // The register level needs venue, store and this register's ID to all match.
    lSqlQueryParam = sqlStr.toString() + "where venueid = " + venueId + " and storeid = " + storeId + " and registerid = " + registerId + " limit 1 ";
    AddmailList = getData(lSqlQueryParam);
    if ((AddmailList != null) && (AddmailList.size() > 0)) {
      String[] lStr = (String[])AddmailList.get(0);
      if ((lStr != null) && (lStr.length > 0)) {
        if (lStr[4].equalsIgnoreCase("Y")) {
          return true;
        }
        return false;
      }
    }
    lSqlQueryParam = new String();
    // The store level uses registerid 0.
    lSqlQueryParam = sqlStr.toString() + "where venueid = " + venueId + " and storeid = " + storeId + " and registerid = 0 limit 1 ";
    AddmailList = getData(lSqlQueryParam);
    if ((AddmailList != null) && (AddmailList.size() > 0)) {
      String[] lStr = (String[])AddmailList.get(0);
      if ((lStr != null) && (lStr.length > 0)) {
        if (lStr[4].equalsIgnoreCase("Y")) {
          return true;
        }
        return false;
      }
    }
    lSqlQueryParam = new String();
    // The venue level uses storeid 0 and registerid 0.
    lSqlQueryParam = sqlStr.toString() + "where venueid = " + venueId + " and storeid = 0 and registerid = 0 limit 1 ";
    AddmailList = getData(lSqlQueryParam);
    if ((AddmailList != null) && (AddmailList.size() > 0)) {
      String[] lStr = (String[])AddmailList.get(0);
      if ((lStr != null) && (lStr.length > 0)) {
        if (lStr[4].equalsIgnoreCase("Y")) {
          return true;
        }
        return false;
      }
    }
    lSqlQueryParam = new String();
    // The global row uses zeros for all three IDs and does not depend on any UserManagement value.
    lSqlQueryParam = sqlStr.toString() + "where venueid = 0 and storeid = 0 and registerid = 0 limit 1 ";
    AddmailList = getData(lSqlQueryParam);
    if ((AddmailList != null) && (AddmailList.size() > 0)) {
      String[] lStr = (String[])AddmailList.get(0);
      if ((lStr != null) && (lStr.length > 0)) {
        if (lStr[4].equalsIgnoreCase("Y")) {
          return true;
        }
        return false;
      }
    }
    // No row at any level means the mailing prompt is off.
    return false;
  }
  
  /**
   * Same four-level fallback as getAddMalinglistSetting, but it decides on the refundverify
   * column. Y in any case gives true, and a missing row at every level gives false.
   */
  public boolean getRefundVerifySetting()
  {
    Integer storeId = UserManagement.getInstance().getStoreId();
    String venueName = UserManagement.getInstance().getVenueName();
    String registerId = UserManagement.getInstance().getRegisterID();
    
    String sqlVenue = "select venueid from venue where name = \"" + venueName + "\"";
    List lList = getData(sqlVenue);
    String[] lArr = null;
    Integer venueId = null;
    if ((lList != null) && (lList.size() > 0)) {
      lArr = (String[])lList.get(0);
      if ((lArr != null) && (lArr.length == 1)) {
        venueId = Integer.parseInt(lArr[0]);
      }
      lArr = null;
    }
    ArrayList refundVerifyList = null;
    
    // Index 4 is refundverify here.
    StringBuffer sqlStr = new StringBuffer("SELECT merchantid, venueid, storeid, registerid, refundverify  from prompt_maillist ");
    
    getLogger().info(" sql  " + sqlStr.toString());
    
    String lSqlQueryParam = new String();
    lSqlQueryParam = sqlStr.toString() + "where venueid = " + venueId + " and storeid = " + storeId + " and registerid = " + registerId + " limit 1 ";
    refundVerifyList = getData(lSqlQueryParam);
    if ((refundVerifyList != null) && (refundVerifyList.size() > 0)) {
      String[] lStr = (String[])refundVerifyList.get(0);
      if ((lStr != null) && (lStr.length > 0)) {
        if (lStr[4].equalsIgnoreCase("Y")) {
          return true;
        }
        return false;
      }
    }
    lSqlQueryParam = new String();
    lSqlQueryParam = sqlStr.toString() + "where venueid = " + venueId + " and storeid = " + storeId + " and registerid = 0 limit 1 ";
    refundVerifyList = getData(lSqlQueryParam);
    if ((refundVerifyList != null) && (refundVerifyList.size() > 0)) {
      String[] lStr = (String[])refundVerifyList.get(0);
      if ((lStr != null) && (lStr.length > 0)) {
        if (lStr[4].equalsIgnoreCase("Y")) {
          return true;
        }
        return false;
      }
    }
    lSqlQueryParam = new String();
    lSqlQueryParam = sqlStr.toString() + "where venueid = " + venueId + " and storeid = 0 and registerid = 0 limit 1 ";
    refundVerifyList = getData(lSqlQueryParam);
    if ((refundVerifyList != null) && (refundVerifyList.size() > 0)) {
      String[] lStr = (String[])refundVerifyList.get(0);
      if ((lStr != null) && (lStr.length > 0)) {
        if (lStr[4].equalsIgnoreCase("Y")) {
          return true;
        }
        return false;
      }
    }
    lSqlQueryParam = new String();
    lSqlQueryParam = sqlStr.toString() + "where venueid = 0 and storeid = 0 and registerid = 0 limit 1 ";
    refundVerifyList = getData(lSqlQueryParam);
    if ((refundVerifyList != null) && (refundVerifyList.size() > 0)) {
      String[] lStr = (String[])refundVerifyList.get(0);
      if ((lStr != null) && (lStr.length > 0)) {
        if (lStr[4].equalsIgnoreCase("Y")) {
          return true;
        }
        return false;
      }
    }
    return false;
  }
  
  /**
   * Same four-level fallback again, deciding on prevcustmand. Y in any case gives true, and
   * otherwise or with no matching row the result is false.
   */
  public boolean getPrevCustMandSetting()
  {
    Integer storeId = UserManagement.getInstance().getStoreId();
    String venueName = UserManagement.getInstance().getVenueName();
    String registerId = UserManagement.getInstance().getRegisterID();
    
    String sqlVenue = "select venueid from venue where name = \"" + venueName + "\"";
    List lList = getData(sqlVenue);
    String[] lArr = null;
    Integer venueId = null;
    if ((lList != null) && (lList.size() > 0)) {
      lArr = (String[])lList.get(0);
      if ((lArr != null) && (lArr.length == 1)) {
        venueId = Integer.parseInt(lArr[0]);
      }
      lArr = null;
    }
    ArrayList prevCustMandList = null;
    
    // Index 4 is prevcustmand here.
    StringBuffer sqlStr = new StringBuffer("SELECT merchantid, venueid, storeid, registerid, prevcustmand  from prompt_maillist ");
    
    getLogger().info(" sql  " + sqlStr.toString());
    
    String lSqlQueryParam = new String();
    lSqlQueryParam = sqlStr.toString() + "where venueid = " + venueId + " and storeid = " + storeId + " and registerid = " + registerId + " limit 1 ";
    prevCustMandList = getData(lSqlQueryParam);
    if ((prevCustMandList != null) && (prevCustMandList.size() > 0)) {
      String[] lStr = (String[])prevCustMandList.get(0);
      if ((lStr != null) && (lStr.length > 0)) {
        if (lStr[4].equalsIgnoreCase("Y")) {
          return true;
        }
        return false;
      }
    }
    lSqlQueryParam = new String();
    lSqlQueryParam = sqlStr.toString() + "where venueid = " + venueId + " and storeid = " + storeId + " and registerid = 0 limit 1 ";
    prevCustMandList = getData(lSqlQueryParam);
    if ((prevCustMandList != null) && (prevCustMandList.size() > 0)) {
      String[] lStr = (String[])prevCustMandList.get(0);
      if ((lStr != null) && (lStr.length > 0)) {
        if (lStr[4].equalsIgnoreCase("Y")) {
          return true;
        }
        return false;
      }
    }
    lSqlQueryParam = new String();
    lSqlQueryParam = sqlStr.toString() + "where venueid = " + venueId + " and storeid = 0 and registerid = 0 limit 1 ";
    prevCustMandList = getData(lSqlQueryParam);
    if ((prevCustMandList != null) && (prevCustMandList.size() > 0)) {
      String[] lStr = (String[])prevCustMandList.get(0);
      if ((lStr != null) && (lStr.length > 0)) {
        if (lStr[4].equalsIgnoreCase("Y")) {
          return true;
        }
        return false;
      }
    }
    lSqlQueryParam = new String();
    lSqlQueryParam = sqlStr.toString() + "where venueid = 0 and storeid = 0 and registerid = 0 limit 1 ";
    prevCustMandList = getData(lSqlQueryParam);
    if ((prevCustMandList != null) && (prevCustMandList.size() > 0)) {
      String[] lStr = (String[])prevCustMandList.get(0);
      if ((lStr != null) && (lStr.length > 0)) {
        if (lStr[4].equalsIgnoreCase("Y")) {
          return true;
        }
        return false;
      }
    }
    return false;
  }
  
  /**
   * Copies one transactionssettings row onto the Store, with indices following the SELECT in get:
   * 0 DefaultQuantity, 1 PrintOnSave, 2 Rounding, 3 TaxExempt, 4 low, 5 high, 6 GoGreen, 8 through
   * 13 the remaining flags. Blank numeric text becomes 0. Y/N columns are true only for Y, and 1/0
   * columns only for "1".
   */
  Store createObject(String[] storeArray, Store storeObj) {
    try {
      String strDefaultQnty = storeArray[0];
      // The literal text "null" counts as missing here, along with null and blank, so it gives a
      // default quantity of 0.0.
      if ((strDefaultQnty != null) && (!strDefaultQnty.equals("null")) && (strDefaultQnty.trim().length() != 0)) {
        storeObj.setDefaultQty(Double.parseDouble(strDefaultQnty));
      } else {
        storeObj.setDefaultQty(0.0D);
      }
      // Parsed without a blank check. A null or non-numeric value throws NumberFormatException,
      // which is caught at the end of the method. Any nonzero number, for example 2, means true.
      int intPrintOnSave = Integer.parseInt(storeArray[1]);
      if (intPrintOnSave == 0) {
        storeObj.setPrintOnSave(false);
      } else {
        storeObj.setPrintOnSave(true);
      }
      String strRounding = storeArray[2];
      if ((strRounding != null) && (strRounding.trim().length() != 0)) {
        storeObj.setRounding(Integer.parseInt(strRounding));
      } else {
        storeObj.setRounding(0);
      }
      int intTaxExempt = Integer.parseInt(storeArray[3]);
      if (intTaxExempt == 0) {
        storeObj.setTaxExmptSales(false);
      } else {
        storeObj.setTaxExmptSales(true);
      }
      // High is read before low. Index 5 is FixedDiscountHigh and index 4 is FixedDiscountLow.
      String strFxdHigh = storeArray[5];
      if ((strFxdHigh != null) && (strFxdHigh.trim().length() != 0)) {
        storeObj.setHighAmount(Double.parseDouble(strFxdHigh));
      } else {
        storeObj.setHighAmount(0.0D);
      }
      String strFxdLow = storeArray[4];
      if ((strFxdLow != null) && (strFxdLow.trim().length() != 0)) {
        storeObj.setLowAmount(Double.parseDouble(strFxdLow));
      } else {
        storeObj.setLowAmount(0.0D);
      }
      String lGoGreen = storeArray[6];
      if ((lGoGreen != null) && (lGoGreen.trim().length() > 0) && (lGoGreen.trim().equalsIgnoreCase("Y"))) {
        storeObj.setGoGreen(true);
      } else {
        storeObj.setGoGreen(false);
      }
      // Index 7 (AddToMailing) is skipped; get sets that flag from prompt_maillist instead.
      String refundVerify = storeArray[8];
      if ((refundVerify != null) && (refundVerify.trim().length() > 0) && (refundVerify.trim().equalsIgnoreCase("Y"))) {
        storeObj.setRefundVerify(true);
      } else {
        storeObj.setRefundVerify(false);
      }
      String prevCustMand = storeArray[9];
      if ((prevCustMand != null) && (prevCustMand.trim().length() > 0) && (prevCustMand.trim().equalsIgnoreCase("Y"))) {
        storeObj.setPrevCustMand(true);
      } else {
        storeObj.setPrevCustMand(false);
      }
      
      String printSerialPrompt = storeArray[10];
      if ((printSerialPrompt != null) && (printSerialPrompt.trim().length() > 0) && (printSerialPrompt.trim().equalsIgnoreCase("Y"))) {
        storeObj.setPrintSerialInfo(true);
      } else {
        storeObj.setPrintSerialInfo(false);
      }
      String salesPersonPercentage = storeArray[11];
      // These two columns hold 1/0, matching what update(Store) writes.
      if ((salesPersonPercentage != null) && (salesPersonPercentage.trim().length() > 0) && (salesPersonPercentage.trim().equalsIgnoreCase("1"))) {
        storeObj.setSalesPersonPercentage(true);
      } else {
        storeObj.setSalesPersonPercentage(false);
      }
      String appendLeadingZeros = storeArray[12];
      if ((appendLeadingZeros != null) && (appendLeadingZeros.trim().length() > 0) && (appendLeadingZeros.trim().equalsIgnoreCase("1"))) {
        storeObj.setAppendLeadingZeros(true);
      } else {
        storeObj.setAppendLeadingZeros(false);
      }
      String promptReceipt = storeArray[13];
      // No length check is needed because equalsIgnoreCase("1") is already false for blank text.
      if ((promptReceipt != null) && (promptReceipt.trim().equalsIgnoreCase("1"))) {
    	  storeObj.setPromptSelected(true); 
      }else {
    	  storeObj.setPromptSelected(false); 
      }
      // storeArray[7] appears only in this log and is never applied to the Store.
      Constants.logger.info(" from create object defqty: " + storeArray[0] + " print on save: " + storeArray[1] + " round: " + storeArray[2] + " taxex: " + storeArray[3] + " low: " + storeArray[4] + " high: " + storeArray[5] + " GoGreen: " + storeArray[6] + " AddToMailingList: " + storeArray[7] + " Print serial info " + storeArray[10]);
    }
    catch (NumberFormatException ex) {
      Constants.logger.error("Exception in TransactionSettings TableHandler ", ex);
    }
    return storeObj;
  }
  
  /**
   * The generic TableHandler operations do nothing for this table and return false; settings are
   * saved through update(Store) and read through get(Store).
   */
  @Override
  public boolean add()
  {
    return false;
  }
  
  /**
   * Not the Store-based save; this no-argument form returns false and does nothing.
   */
  @Override
  public boolean update()
  {
    return false;
  }
  
  /**
   * Nothing is deleted; returns false.
   */
  @Override
  public boolean delete()
  {
    return false;
  }
  
  /**
   * Ignores fetchAll and returns false; get(Store) does the reading.
   */
  @Override
  public boolean fetch(boolean fetchAll)
  {
    return false;
  }
}
