/*
 * Stores and looks up payment-gateway settings in the authrizedotnetsettings table and its
 * companion authrizedotnetsettings_cards table, where the typedetails column holds the gateway
 * name each row belongs to. Lookups resolve the most specific scope first: a row for the current
 * register, then a store row with a null register, then a venue row with null store and register,
 * then a row with all three null. Each level is tried only when the one before it gave nothing.
 * Register, store and merchant ids come from the UserManagement singleton on every call, and the
 * gateway name comes from PaymentGatewaySelection or a parameter. Writes replace the current
 * register's row by a delete followed by an insert and encrypt the login name and transaction key;
 * reads decrypt them and copy the positional columns onto a Store.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;

import java.util.ArrayList;
import java.util.List;

/**
 * All reads go through the inherited getData, whose null result every method here treats as "no
 * row", and all writes go through execQuery.
 */
public class AuthorizedotnetSettingsTableHandler extends TableHandler{

       /**
        * Created lazily on the first getInstance call and then shared by every caller.
        */
       private static AuthorizedotnetSettingsTableHandler adnTbHandlerObj = null;

	/**
	 * Reassigned from UserManagement.getInstance() at the start of each method that needs scope
	 * ids, so it holds the reference fetched by the latest such call.
	 */
	private UserManagement userMgt = null;

	/**
	 * Private, so the only instance is the one getInstance hands out.
	 */
	private AuthorizedotnetSettingsTableHandler()
	{	
	}
	
	
	/**
	 * Returns the shared handler, constructing it on first use; later calls return the same
	 * object.
	 */
	public static AuthorizedotnetSettingsTableHandler getInstance()
	{
		if (adnTbHandlerObj == null)
                    adnTbHandlerObj = new AuthorizedotnetSettingsTableHandler();			

		return adnTbHandlerObj;
	}


	/**
	 * The generic TableHandler operations are not used for this table: add, update, delete and
	 * fetch each return false without touching the database, and the Store-based update and get
	 * methods below do the real work.
	 */
	@Override
	public boolean add() {
		return false;
	}

	@Override
	public boolean update() {
		return false;
	}

	@Override
	public boolean delete() {
		return false;
	}

	@Override
	public boolean fetch(boolean fetchAll) {
		return false;
	}


	/**
	 * Returns true when at least one row exists for the active gateway at any scope, because the
	 * query filters only on typedetails; for example, a single venue-level row for that gateway is
	 * enough.
	 */
	public boolean hasData()
	{
		ArrayList storeList = null;
		
		StringBuffer sqlStr = new StringBuffer("select * from authrizedotnetsettings where typedetails='"+PaymentGatewaySelection.getActivePaymentGateway()+"'");
		Constants.logger.info("authrizedotnetsettings hasData sql "+sqlStr.toString());
		// A null from getData means no matching row, and that is the only case that yields false.
		storeList = getData(sqlStr.toString());

		if(storeList != null)
			return true;
		else 
			return false;
	}
        /**
         * Same check as the no-argument hasData, but for a gateway name passed in rather than the
         * active one; scope is again ignored.
         */
        public boolean hasData(String activePaymentGateway)
	{
		ArrayList storeList = null;
		
		StringBuffer sqlStr = new StringBuffer("select * from authrizedotnetsettings where typedetails='"+activePaymentGateway+"'");
		Constants.logger.info("authrizedotnetsettings hasData sql "+sqlStr.toString());
		storeList = getData(sqlStr.toString());

		if(storeList != null)
			return true;
		else 
			return false;
	}
         /**
          * Returns the first row getData gives for the named gateway, typed as Object, or null
          * when there is none; the query has no scope filter or ordering, so which scope that row
          * belongs to depends on the order the database returns rows in.
          */
         public Object fetchData(String activePaymentGateway){
             ArrayList storeList = null;
             Object obj = null;
		StringBuffer sqlStr = new StringBuffer("select * from authrizedotnetsettings where typedetails='"+activePaymentGateway+"'");
		Constants.logger.info("authrizedotnetsettings hasData sql "+sqlStr.toString());
		storeList = getData(sqlStr.toString());
                if(storeList != null){
                   // Only the first row is used, and any further rows for the same gateway are
                   // dropped.
                   obj = storeList.get(0);
                   return obj;
                }
                return obj;
         }

	/**
	 * Returns the HandKey, ValidateCredit, ValidateDebit and ValidateCheck columns for the active
	 * gateway from the most specific scope that has a row, or null when no level matches. The raw
	 * list from getData is returned, so callers read its first element themselves.
	 */
	public ArrayList preventVerification()
        {
            ArrayList list = null; 
            String sqlStr = null;

            userMgt = UserManagement.getInstance();
            // storeId comes from an int, so it is spliced into the SQL as a bare number.
            String storeId = Integer.toString(userMgt.getStoreId());
            String MerchantId = userMgt.getMerchantID();
            String RegisterId = userMgt.getRegisterID();


            // Register level: a row tied to this register for the active gateway wins over all
            // broader scopes.
            sqlStr = "select HandKey, ValidateCredit,ValidateDebit,ValidateCheck from authrizedotnetsettings where  RegisterId = "+RegisterId+" and typedetails='"+PaymentGatewaySelection.getActivePaymentGateway()+"'";

            list = getData(sqlStr.toString());

            if (list != null) 
                return list;
            else 
            {
                // Store level: only rows with no register are considered, so a row belonging to
                // another register in the same store is never picked up here.
                sqlStr = "select HandKey, ValidateCredit,ValidateDebit,ValidateCheck from authrizedotnetsettings where  registerid is null and storeid = "+storeId+" and typedetails='"+PaymentGatewaySelection.getActivePaymentGateway()+"'";

                list = getData(sqlStr.toString());

                if (list != null) 
                    return list;
                else 
                {
                    // Venue level: the venue is found through the store table, and rows narrowed
                    // to a store or a register are excluded.
                    sqlStr = "select HandKey, ValidateCredit,ValidateDebit,ValidateCheck from authrizedotnetsettings where venueid = (select venueid from store where storeid = "+storeId+") and storeid is null and registerid is null and typedetails='"+PaymentGatewaySelection.getActivePaymentGateway()+"'";

                    list = getData(sqlStr.toString());

                    if (list != null) 
                        return list;
                    else 
                    {
                        // Global level: a row with no venue, store or register acts as the default
                        // for every register.
                        sqlStr = "select HandKey, ValidateCredit,ValidateDebit,ValidateCheck from authrizedotnetsettings where  venueid is null and storeid is null and registerid is null and typedetails='"+PaymentGatewaySelection.getActivePaymentGateway()+"'";

                        list = getData(sqlStr.toString());

                        if (list != null) 
                            return list;
                    }
                }
            }
            // Reached only when every one of the four levels returned null.
            list = null;
            Constants.logger.debug("Array list is null");

            return null;
	}
        /**
         * Reports whether a row with typedetails equal to network exists for this register or at
         * the global level, returning the stored typedetails text or null. The store and venue
         * levels are not consulted.
         */
        public String getPreventVerification(String network)
        {
            ArrayList list = null; 
            String sqlStr = null;

          userMgt = UserManagement.getInstance();
            String storeId = Integer.toString(userMgt.getStoreId());
            String RegisterId = userMgt.getRegisterID();
      
            // For ZIVO the whitelist table decides: without a Zivo whitelist row, the lookup is
            // redirected to the "Prevent Verification" entry. Example: network "ZIVO", no
            // whitelist row and a global "Prevent Verification" row returns "Prevent Verification"
            // rather than null. With a whitelist row, the search stays on "ZIVO".
            if("ZIVO".equals(network)){
               String sql = "SELECT whitelistId FROM `whitelist` WHERE network='Zivo'";
               list = getData(sql);
               if(list == null) network = "Prevent Verification";
            }

            // The register-level match is tried first.
            sqlStr = "select typedetails from  authrizedotnetsettings where RegisterId = "+RegisterId+" and typedetails='"+network+"'";
            list = getData(sqlStr.toString());
            if (list != null) {
                String[] preventVerification = (String[]) list.get(0);
                 return preventVerification[0];
            } else {
             // Falls back to the row with no register, venue or store.
             sqlStr = "select typedetails from authrizedotnetsettings where RegisterId is NULL and VenueId is NULL and StoreId is NULL and typedetails='"+network+"'";
            list = getData(sqlStr.toString());
            if (list != null) {
                String[] preventVerification = (String[]) list.get(0);
               return preventVerification[0];
            } 

            }
            return null;
              

	}
        /**
         * True when any row anywhere in the table has typedetails 'Prevent Verification'; no
         * register, store or venue filter is applied.
         */
        public boolean getPreventVerificationFromAuthDotNet()
        {
            ArrayList list = null; 
            String sqlStr = null;
              boolean isPreventVericationPresent = false;
            sqlStr = "select typedetails from  authrizedotnetsettings where typedetails='Prevent Verification'";
            list = getData(sqlStr.toString());
            if (list != null) {
                 isPreventVericationPresent = true;
                 return isPreventVericationPresent;
            }return isPreventVericationPresent;
              

	}

	/**
	 * Same four-level cascade as preventVerification(), but for a given gateway and with
	 * ValidateGift, LoginName, TransactionKey and Url added in that column order. LoginName and
	 * TransactionKey come back as stored, which update writes in encrypted form, and they are not
	 * decrypted here.
	 */
	public ArrayList preventVerification(String activePaymentGateway)
        {
            ArrayList list = null; 
            String sqlStr = null;

            userMgt = UserManagement.getInstance();
            String storeId = Integer.toString(userMgt.getStoreId());
            String MerchantId = userMgt.getMerchantID();
            String RegisterId = userMgt.getRegisterID();
            // The name "A.N Emulation", in any letter case, is mapped to "AUTH.NET", so emulation
            // mode reads the AUTH.NET settings rows; null passes through unchanged.
            activePaymentGateway = (activePaymentGateway != null && activePaymentGateway.equalsIgnoreCase("A.N Emulation") ) ?
                    "AUTH.NET" : activePaymentGateway;
            sqlStr = "select HandKey, ValidateCredit,ValidateDebit,ValidateCheck,ValidateGift,LoginName,TransactionKey,Url from authrizedotnetsettings where  RegisterId = "+RegisterId+" and typedetails='"+activePaymentGateway+"'";

            list = getData(sqlStr.toString());

            if (list != null) 
                return list;
            else 
            {
                // Store level, limited to rows with no register.
                sqlStr = "select HandKey, ValidateCredit,ValidateDebit,ValidateCheck,ValidateGift,LoginName,TransactionKey,Url from authrizedotnetsettings where  registerid is null and storeid = "+storeId+" and typedetails='"+activePaymentGateway+"'";

                list = getData(sqlStr.toString());

                if (list != null) 
                    return list;
                else 
                {
                    // Venue fallback resolved through the store table, excluding store-level and
                    // register-level rows.
                    sqlStr = "select HandKey, ValidateCredit,ValidateDebit,ValidateCheck,ValidateGift,LoginName,TransactionKey,Url from authrizedotnetsettings where venueid = (select venueid from store where storeid = "+storeId+") and storeid is null and registerid is null " +
							  " and typedetails='"+activePaymentGateway+"'";

                    list = getData(sqlStr.toString());

                    if (list != null) 
                        return list;
                    else 
                    {
                        // The global default row for this gateway.
                        sqlStr = "select HandKey, ValidateCredit,ValidateDebit,ValidateCheck,ValidateGift,LoginName,TransactionKey,Url from authrizedotnetsettings where  venueid is null and storeid is null and registerid is null  and typedetails='"+activePaymentGateway+"'";

                        list = getData(sqlStr.toString());

                        if (list != null) 
                            return list;
                    }
                }
            }
            list = null;
            Constants.logger.debug("Array list is null");

            return null;
	}


	/**
	 * Replaces this register's settings for the active gateway. It deletes the register's row,
	 * inserts a fresh one built from objStore, and only if that insert succeeds replaces the
	 * matching authrizedotnetsettings_cards row. The result is the outcome of the last insert that
	 * ran; the delete results are not checked. Only register-level rows are written, never store,
	 * venue or global ones. objStore's market type and device type must be non-null, because trim
	 * is called on them.
	 */
	public boolean update(Store objStore)
	{
		boolean _lresult = true;
		

		userMgt = UserManagement.getInstance();
		String storeId = Integer.toString(userMgt.getStoreId());
		String RegisterId = userMgt.getRegisterID();
		String MerchantId = userMgt.getMerchantID();
		Constants.logger.debug(" STORE AuthorizeDotNet storeid " + storeId);

		// Deleting first means a successful save leaves one row per register and gateway, so
		// saving again replaces the row rather than duplicating it.
		String strDel = " delete from authrizedotnetsettings where registerId = '"+sqlValue(RegisterId)+"' and typedetails='"+sqlValue(PaymentGatewaySelection.getActivePaymentGateway())+"'";

		Constants.logger.debug(" AuthorizeDotNet delete row: " + strDel.toString());

		execQuery(strDel.toString());	


		// A null login name or key stays null; sqlValue(null) returns null, and string
		// concatenation then writes the text null between the quotes.
		String encryptedLoginName = null;
		if(objStore.getLoginName() != null)
			encryptedLoginName = EncryptDecrypt.encrypString(objStore.getLoginName());

		String encryptedTransactionKey = null;
		if(objStore.getTransactionKey() != null)
			encryptedTransactionKey = EncryptDecrypt.encrypString(objStore.getTransactionKey());



		// The column list and the values appended below are matched only by position, so any
		// column added or moved here needs its value appended at the same place. The Validate
		// columns receive the Store's VerifPrevent flags; for example, ValidateCredit gets
		// isCreditVerifPrevent.
		StringBuffer sqlStr = new StringBuffer("insert into authrizedotnetsettings (MerchantID, VenueID, StoreID, RegisterId,");
		sqlStr.append(" LoginName, TransactionKey, MarketType, DeviceType, TestRequest, HandKey, ");
		sqlStr.append(" ValidateCheck, CreditCardPayment, DebitCardPayment, ValidateCredit, ValidateDebit, CheckPayment ,Url,typedetails,EBTPayment,ValidateEBT,GiftPayment,ValidateGift,DwollaPayment) values ");
		// VenueID is looked up from the store table at insert time, so it follows whatever venue
		// the store row has then.
		sqlStr.append(" ('"
				+ sqlValue(MerchantId) + "', (Select s.venueId from store s where s.StoreId = '"+storeId+"') ,");
		sqlStr.append("'"+storeId+"','"+sqlValue(RegisterId)+"', '" + sqlValue(encryptedLoginName) + "', '" + sqlValue(encryptedTransactionKey) + "', '");
		sqlStr.append(sqlValue(objStore.getMarketType().trim()) + "', '" + sqlValue(objStore.getDeviceType().trim()) + "', ");

		// Each boolean becomes the quoted text '1' or '0', which createObject and getBoolean read
		// back the same way.
		if (objStore.isTestRequest())
			sqlStr.append(" '1',");
		else
			sqlStr.append(" '0',");

		if (objStore.isHandKeyDetails())
			sqlStr.append(" '1',");
		else
			sqlStr.append(" '0',");

		if (objStore.isCheckVerifPrevent())
			sqlStr.append(" '1',");
		else
			sqlStr.append(" '0',");

		if (objStore.isCreditCard())
			sqlStr.append(" '1',");
		else
			sqlStr.append(" '0',");

		if (objStore.isDebitCard())
			sqlStr.append(" '1',");
		else
			sqlStr.append(" '0',");

		if (objStore.isCreditVerifPrevent())
			sqlStr.append(" '1',");
		else
			sqlStr.append(" '0',");

		if (objStore.isDebitVerifPrevent())
			sqlStr.append(" '1', ");
		else
			sqlStr.append(" '0', ");

		if (objStore.isCheck())
			sqlStr.append(" '1',");
		else
			sqlStr.append(" '0', ");

		// The URL goes through sqlValue, so a null URL is stored as the text null.
		sqlStr.append("'" + sqlValue(objStore.getUrl()) + "',");
                // typedetails is set to the active gateway, the key that every lookup in this
                // class filters on.
                sqlStr.append("'" + sqlValue(PaymentGatewaySelection.getActivePaymentGateway()) + "',");
		if (objStore.isEbtcard())
			sqlStr.append(" '1',");
		else
			sqlStr.append(" '0', ");

		if (objStore.isEbtVerificationPrevent())
			sqlStr.append(" '1',");
		else
			sqlStr.append(" '0', ");

		if (objStore.isGiftCard())
			sqlStr.append(" '1',");
		else
			sqlStr.append(" '0', ");

		if (objStore.isGiftVerifPrevent())
			sqlStr.append(" '1',");
		else
			sqlStr.append(" '0',");
		
		// The closing parenthesis ends the VALUES tuple, so DwollaPayment must stay the last
		// column in this insert.
		if (objStore.isDwolla())
			sqlStr.append(" '1')");
		else
			sqlStr.append(" '0')");
                
                Constants.logger.debug(" AuthorizeDotNet insert sql "+ sqlStr.toString());

		_lresult = execQuery(sqlStr.toString());
                
		// Card flags are replaced only after the main row was inserted, which leaves the existing
		// card row untouched when the insert fails.
		if (_lresult )
		{

			strDel =  "delete from authrizedotnetsettings_cards where RegisterId = '"+sqlValue(RegisterId)+"' and typedetails='"+sqlValue(PaymentGatewaySelection.getActivePaymentGateway())+"'";

			execQuery(strDel.toString());						

			// getSupportedCreditCards must have at least 10 entries and getSupportedDebitCards at
			// least 2, or the indexing below throws ArrayIndexOutOfBoundsException.
			boolean lCreditCards[] = objStore.getSupportedCreditCards();

			boolean lDebitCards[]  = objStore.getSupportedDebitCards();
			
			sqlStr = new StringBuffer();
			// Credit indices 0 to 9 map in order onto cc_visa through cc_privatelabel, debit index
			// 0 onto dc_maestro and debit index 1 onto dc_visaelectron; setSupportedCards reads
			// them back with the same layout.
			sqlStr.append("insert into authrizedotnetsettings_cards(MerchantID, VenueId, StoreId, RegisterId,cc_visa, cc_master, cc_amex, cc_discover, cc_diners, cc_carteblanche, cc_jal, cc_enroute, cc_jcb, cc_privatelabel, dc_maestro, dc_visaelectron,typedetails) values");		
			sqlStr.append(" ('" + sqlValue(MerchantId) + "', (Select s.venueId from store s where s.StoreId = '"+storeId+"') ,");
			// storeId is produced by Integer.toString, so it holds only digits and an optional
			// minus sign and is inserted without sqlValue.
			sqlStr.append("'"+storeId+"', '"+sqlValue(RegisterId)+"','"+getString(lCreditCards[0])+"', '"+ getString(lCreditCards[1]) + "', ");
			sqlStr.append("'"+getString(lCreditCards[2])+"', '"+getString(lCreditCards[3])+"', '"+getString(lCreditCards[4])+"', ");
			sqlStr.append("'"+getString(lCreditCards[5])+"', '"+getString(lCreditCards[6])+"', '"+getString(lCreditCards[7])+"', ");
			sqlStr.append("'"+getString(lCreditCards[8])+"', '"+getString(lCreditCards[9])+"', '"+getString(lDebitCards[0])+"', '"+getString(lDebitCards[1])+"','"+sqlValue(PaymentGatewaySelection.getActivePaymentGateway())+"')");
		
			
		_lresult = execQuery(sqlStr.toString());
	
	 }
		
		
                

		return _lresult;
	}
         /**
          * Same delete, insert and cards sequence as update(Store), but keyed on the gateway
          * passed in and writing extra columns: whitelistID, storeCredit, DebitCashBack,
          * dwolla_access_token and TipAdjustment. The merchant id is taken from objStore when it
          * has one and from UserManagement otherwise.
          */
         public boolean update(Store objStore, String selectedpaymentGateway)
	{
		boolean _lresult = true;
		

		userMgt = UserManagement.getInstance();
		String storeId = Integer.toString(userMgt.getStoreId());
		String RegisterId = userMgt.getRegisterID();
                String MerchantId ="";
                // A null or empty merchant number on the Store falls back to the logged-in
                // merchant id.
                if (objStore.getMerchantNo() == null || objStore.getMerchantNo().equals(""))
			MerchantId = userMgt.getMerchantID();
                else
                        MerchantId = objStore.getMerchantNo();         
		
		Constants.logger.debug(" STORE AuthorizeDotNet storeid " + storeId);

		String strDel = " delete from authrizedotnetsettings where registerId = '"+sqlValue(RegisterId)+"' and typedetails='"+sqlValue(selectedpaymentGateway)+"'";

		Constants.logger.debug(" AuthorizeDotNet delete row: " + strDel.toString());

		execQuery(strDel.toString());	


		String encryptedLoginName = null;
		if(objStore.getLoginName() != null)
			encryptedLoginName = EncryptDecrypt.encrypString(objStore.getLoginName());

		String encryptedTransactionKey = null;
		if(objStore.getTransactionKey() != null)
			encryptedTransactionKey = EncryptDecrypt.encrypString(objStore.getTransactionKey());



		StringBuffer sqlStr = new StringBuffer("insert into authrizedotnetsettings (MerchantID, VenueID, StoreID, RegisterId,");
		sqlStr.append(" LoginName, TransactionKey, MarketType, DeviceType, TestRequest, HandKey, ");
		// This column order differs from update(Store): validateebt precedes ebtpayment and
		// ValidateGift precedes GiftPayment, and the appends below follow that order.
		sqlStr.append(" ValidateCheck, CreditCardPayment, DebitCardPayment, ValidateCredit, ValidateDebit, CheckPayment ,Url,typedetails,validateebt,ebtpayment,ValidateGift,GiftPayment,DwollaPayment,whitelistID,storeCredit,DebitCashBack,dwolla_access_token,TipAdjustment) values ");
		sqlStr.append(" ('"
				+ sqlValue(MerchantId) + "', (Select s.venueId from store s where s.StoreId = '"+storeId+"') ,");
		sqlStr.append("'"+storeId+"','"+sqlValue(RegisterId)+"', '" + sqlValue(encryptedLoginName) + "', '" + sqlValue(encryptedTransactionKey) + "', '");
		sqlStr.append(sqlValue(objStore.getMarketType().trim()) + "', '" + sqlValue(objStore.getDeviceType().trim()) + "', ");

		if (objStore.isTestRequest())
			sqlStr.append(" '1',");
		else
			sqlStr.append(" '0',");

		if (objStore.isHandKeyDetails())
			sqlStr.append(" '1',");
		else
			sqlStr.append(" '0',");

		if (objStore.isCheckVerifPrevent())
			sqlStr.append(" '1',");
		else
			sqlStr.append(" '0',");

		if (objStore.isCreditCard())
			sqlStr.append(" '1',");
		else
			sqlStr.append(" '0',");

		if (objStore.isDebitCard())
			sqlStr.append(" '1',");
		else
			sqlStr.append(" '0',");

		if (objStore.isCreditVerifPrevent())
			sqlStr.append(" '1',");
		else
			sqlStr.append(" '0',");

		if (objStore.isDebitVerifPrevent())
			sqlStr.append(" '1', ");
		else
			sqlStr.append(" '0', ");

		if (objStore.isCheck())
			sqlStr.append(" '1',");
		else
			sqlStr.append(" '0', ");

		sqlStr.append("'" + sqlValue(objStore.getUrl()) + "',");
                sqlStr.append("'" + sqlValue(selectedpaymentGateway) + "',");
		// Only these gateways take their EBT and gift flags from objStore. ZIVO, AUTH.NET, TSYS
		// and Norse are compared ignoring case, while the PAYGISTIX constant is compared with
		// equals, so its case must match exactly.
		if (selectedpaymentGateway != null && (selectedpaymentGateway.equalsIgnoreCase("ZIVO")
                        ||selectedpaymentGateway.equalsIgnoreCase("AUTH.NET") ||
                        selectedpaymentGateway.equalsIgnoreCase("TSYS") || selectedpaymentGateway.equalsIgnoreCase("Norse") || 
                        selectedpaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX))){
                	if (objStore.isEbtVerificationPrevent())
			sqlStr.append("'1',");
			else
			sqlStr.append("'0',"); 
                        if (objStore.isEbtcard())
			sqlStr.append("'1',");
			else
			sqlStr.append("'0',");
                        if (objStore.isGiftVerifPrevent())
			sqlStr.append("'1',");
			else
			sqlStr.append("'0',");
                        if (objStore.isGiftCard())
			sqlStr.append("'1',");
			else
			sqlStr.append("'0',");
                }else {
                        // Every other gateway writes 0 for ValidateEBT, EBTPayment and
                        // ValidateGift, and GiftPayment is 1 only for PAX or VELOCITY. For
                        // example, "velocity" gives '0','0','0','1', and any other name not listed
                        // above gives four zeros.
                        sqlStr.append("'0',");sqlStr.append("'0',");sqlStr.append("'0',");
                        if("PAX".equalsIgnoreCase(selectedpaymentGateway) || "VELOCITY".equalsIgnoreCase(selectedpaymentGateway)){
                            sqlStr.append("'1',");
                        }else  sqlStr.append("'0',");
                }
		
		if (objStore.isDwolla())
			sqlStr.append(" '1',");
		else
			sqlStr.append(" '0',");
                // whitelistID is stored as given, and the three-argument get filters on it at
                // every level.
                sqlStr.append(" '" + sqlValue(objStore.getWhitelistID()) + "',");
                // The storeCredit column receives isCpmcard, and createObject maps index 19 back
                // to setCpmcard.
                if (objStore.isCpmcard())
			sqlStr.append(" '1',");
		else
			sqlStr.append(" '0',");
                 if (objStore.isDebitCashbackSelected())
			sqlStr.append(" '1',");
		else
			sqlStr.append(" '0',");
                 sqlStr.append(" '" + sqlValue(objStore.getDwollaAccessToken()) + "',");
                 if (objStore.isTipAdjustment())
			sqlStr.append(" '1')");
		else
			sqlStr.append(" '0')");
              
                // the access token is masked before the statement is logged
                String dwollaAccessToken = objStore.getDwollaAccessToken();
                String loggedSql = sqlStr.toString();
                // The token is searched for in its sqlValue form because that is how it appears in
                // the SQL text; a token containing a quote appears with the quote doubled, and a
                // search for the raw token would not match it.
                if (dwollaAccessToken != null && dwollaAccessToken.length() > 0)
                        loggedSql = loggedSql.replace(sqlValue(dwollaAccessToken), "****");
                Constants.logger.debug(" AuthorizeDotNet insert sql "+ loggedSql);

		// Only the logged copy is masked; the statement that executes carries the real token.
		_lresult = execQuery(sqlStr.toString());
                
		if (_lresult )
		{

			// The cards row is keyed on the gateway passed in, like the settings row.
			strDel =  "delete from authrizedotnetsettings_cards where RegisterId = '"+sqlValue(RegisterId)+"' and typedetails='"+sqlValue(selectedpaymentGateway)+"'";

			execQuery(strDel.toString());						

			boolean lCreditCards[] = objStore.getSupportedCreditCards();

			boolean lDebitCards[]  = objStore.getSupportedDebitCards();
			
			sqlStr = new StringBuffer();
			sqlStr.append("insert into authrizedotnetsettings_cards(MerchantID, VenueId, StoreId, RegisterId,cc_visa, cc_master, cc_amex, cc_discover, cc_diners, cc_carteblanche, cc_jal, cc_enroute, cc_jcb, cc_privatelabel, dc_maestro, dc_visaelectron,typedetails) values");		
			sqlStr.append(" ('" + sqlValue(MerchantId) + "', (Select s.venueId from store s where s.StoreId = '"+storeId+"') ,");
			sqlStr.append("'"+storeId+"', '"+sqlValue(RegisterId)+"','"+getString(lCreditCards[0])+"', '"+ getString(lCreditCards[1]) + "', ");
			sqlStr.append("'"+getString(lCreditCards[2])+"', '"+getString(lCreditCards[3])+"', '"+getString(lCreditCards[4])+"', ");
			sqlStr.append("'"+getString(lCreditCards[5])+"', '"+getString(lCreditCards[6])+"', '"+getString(lCreditCards[7])+"', ");
			sqlStr.append("'"+getString(lCreditCards[8])+"', '"+getString(lCreditCards[9])+"', '"+getString(lDebitCards[0])+"', '"+getString(lDebitCards[1])+"','"+sqlValue(selectedpaymentGateway)+"')");
		
			
		_lresult = execQuery(sqlStr.toString());
	
	 }
		
		
                

		return _lresult;
	}


	/**
	 * Loads settings for the active gateway into storeObj from the most specific scope that has a
	 * row, then decrypts the login name and transaction key and applies the supported-card flags.
	 * When no level has a row, storeObj is returned unchanged.
	 */
	public Store get(Store storeObj)
	{
		userMgt = UserManagement.getInstance();

		String storeId = Integer.toString(userMgt.getStoreId());
		String RegisterId = userMgt.getRegisterID();
		String venueName = userMgt.getVenueName();
		String MerchantId = userMgt.getMerchantID();

		ArrayList storeList = null;
		ArrayList supportedCardList = null;
		String lQuery = null;
		String lSupportedCardQuery = null;
		boolean lFlag = false;
		
		
		 // Column positions 0 to 22 here are what createObject reads by index, so all four level
		 // queries must keep this order. TestRequest is selected as the constant 0, so
		 // createObject sets test request to false for every loaded row.
		 lQuery = "SELECT a.LoginName, a.TransactionKey, a.MarketType, a.DeviceType, 0 TestRequest,  a.HandKey, a.ValidateCheck, a.CreditCardPayment, a.DebitCardPayment,  a.ValidateCredit, a.ValidateDebit, a.CheckPayment , a.URL , a.ValidateEBT, a.EBTPayment,a.ValidateGift, a.GiftPayment,a.DwollaPayment,a.MerchantID,a.storeCredit,a.dwolla_access_token,a.DebitCashBack,a.TipAdjustment " + 
	        " FROM authrizedotnetsettings a  where a.registerid='"+RegisterId+"'and a.storeId='"+storeId+"' " +
	        " and a.venueId= (Select s.venueId from store s where s.StoreId = '"+storeId+"') "+
	        "  and typedetails='"+PaymentGatewaySelection.getActivePaymentGateway()+"'";
		 
		 // The card query is reassigned together with lQuery at each level, so the one left set
		 // after the cascade belongs to the level that matched.
		 lSupportedCardQuery = "SELECT a.cc_visa, a.cc_master, a.cc_amex, a.cc_discover, a.cc_diners, a.cc_carteblanche, a.cc_jal, a.cc_enroute, a.cc_jcb, a.cc_privatelabel, a.dc_maestro, a.dc_visaelectron " + 
	        "FROM authrizedotnetsettings_cards a  where a.registerid='"+RegisterId+"'and a.storeId='"+storeId+"' " +
	        " and a.venueId= (Select s.venueId from store s where s.StoreId = '"+storeId+"') "+
	        "  and typedetails='"+PaymentGatewaySelection.getActivePaymentGateway()+"'";

	// ----- Check data at Register Level. if data found get the data else search data in StoreId.
	Constants.logger.info("Register AuthorizeDotNetSettings get sql at register Level:: "+ lQuery);
	storeList = getData(lQuery);
	Constants.logger.info("Get Store List" +storeList);
	// Unlike the other lookups, this cascade also treats an empty list as no data.
	if (storeList != null && storeList.size() > 0) 
	{
		 lFlag = true;
	}
	else
	{
	
	// ---- non Register Level data. check at store Level.
		
		lQuery = "SELECT a.LoginName, a.TransactionKey, a.MarketType, a.DeviceType, 0 TestRequest,  a.HandKey, a.ValidateCheck, a.CreditCardPayment, a.DebitCardPayment,  a.ValidateCredit, a.ValidateDebit, a.CheckPayment , a.URL  ,a.ValidateEBT, a.EBTPayment, a.ValidateGift, a.GiftPayment,a.DwollaPayment,a.MerchantID,a.storeCredit,a.dwolla_access_token,a.DebitCashBack,a.TipAdjustment " + 
		"FROM authrizedotnetsettings a  where a.storeId='"+storeId+"' " +
		" and a.venueId= (Select s.venueId from store s where s.StoreId = '"+storeId+"') "+
		"  and a.registerid is null  and typedetails='"+PaymentGatewaySelection.getActivePaymentGateway()+"'";

		 // At this level and the broader ones the card query does not filter on typedetails, so it
		 // returns the first card row for that scope whichever gateway wrote it.
		 lSupportedCardQuery = "SELECT a.cc_visa, a.cc_master, a.cc_amex, a.cc_discover, a.cc_diners, a.cc_carteblanche, a.cc_jal, a.cc_enroute, a.cc_jcb, a.cc_privatelabel, a.dc_maestro, a.dc_visaelectron " + 
		"FROM authrizedotnetsettings_cards a  where a.storeId='"+storeId+"' " +
		" and a.venueId= (Select s.venueId from store s where s.StoreId = '"+storeId+"') "+
	        "  and a.registerid is null  ";

		Constants.logger.info("Stroe AuthorizeDotNetSettings get sql at store Level:: "+ lQuery);
		storeList = getData(lQuery);
		Constants.logger.info("Get Store List" +storeList);

		if (storeList != null && storeList.size() > 0) 
		{
			 lFlag = true;
		}
		else
		{
		
		// ---- non Store Level data. check at Venue Level.
			
			lQuery = "SELECT a.LoginName, a.TransactionKey, a.MarketType, a.DeviceType, 0 TestRequest,  a.HandKey, a.ValidateCheck, a.CreditCardPayment, a.DebitCardPayment,  a.ValidateCredit, a.ValidateDebit, a.CheckPayment , a.URL  , a.ValidateEBT, a.EBTPayment,  a.ValidateGift, a.GiftPayment,a.DwollaPayment,a.MerchantID,a.storeCredit,a.dwolla_access_token,a.DebitCashBack,a.TipAdjustment " + 
			"FROM authrizedotnetsettings a  where a.registerid is null and a.storeId is null and a.venueId= (Select s.venueId from store s where s.StoreId = '"+storeId+"') "+
			"   and typedetails='"+PaymentGatewaySelection.getActivePaymentGateway()+"'";

			lSupportedCardQuery = "SELECT a.cc_visa, a.cc_master, a.cc_amex, a.cc_discover, a.cc_diners, a.cc_carteblanche, a.cc_jal, a.cc_enroute, a.cc_jcb, a.cc_privatelabel, a.dc_maestro, a.dc_visaelectron " + 
			"FROM authrizedotnetsettings_cards a  where a.registerid is null and a.storeId is null and a.venueId= (Select s.venueId from store s where s.StoreId = '"+storeId+"') ";

			Constants.logger.info("Stroe AuthorizeDotNetSettings get sql at Venue Level:: "+ lQuery);
			storeList = getData(lQuery);
			Constants.logger.info("Get Store List" +storeList);

			if (storeList != null && storeList.size() > 0) 
			{
				 lFlag = true;
			}else {

		
			// Global level: no venue, store or register on either the settings row or the card
			// row.
			lQuery = "SELECT a.LoginName, a.TransactionKey, a.MarketType, a.DeviceType, 0 TestRequest,  a.HandKey, a.ValidateCheck, a.CreditCardPayment, a.DebitCardPayment,  a.ValidateCredit, a.ValidateDebit, a.CheckPayment, a.URL  ,a.ValidateEBT, a.EBTPayment,a.ValidateGift, a.GiftPayment,a.DwollaPayment,a.MerchantID,a.storeCredit,a.dwolla_access_token,a.DebitCashBack,a.TipAdjustment FROM authrizedotnetsettings a  where a.registerid is null and a.storeId is null and a.venueId is null  and typedetails='"+PaymentGatewaySelection.getActivePaymentGateway()+"'";
			lSupportedCardQuery = "SELECT a.cc_visa, a.cc_master, a.cc_amex, a.cc_discover, a.cc_diners, a.cc_carteblanche, a.cc_jal, a.cc_enroute, a.cc_jcb, a.cc_privatelabel, a.dc_maestro, a.dc_visaelectron FROM authrizedotnetsettings_cards a  where a.registerid is null and a.storeId is null and a.venueId is null ";
			Constants.logger.info("Stroe AuthorizeDotNetSettings get sql at Venue Level:: "+ lQuery);
			storeList = getData(lQuery);
			Constants.logger.info("Get Store List" +storeList);

			if (storeList != null && storeList.size() > 0) 
			{
				 lFlag = true;
			}else {
				lFlag = false;
			}
			}
		}
	}

	String[] storeArray= null;
	if(lFlag)
	{
		Constants.logger.info(storeList+" when the condition is true the store card list is set");
		Constants.logger.info("the query to get ");
		// Only the first returned row is used.
		storeArray = (String[]) storeList.get(0);
		Constants.logger.debug("storeArray size " + storeArray.length);


		String encryptedLoginName  = storeArray[0];
		String encryptedTransactionKey = storeArray[1];

		// A failed decryption is swallowed, and the stored text stays in place of the decrypted
		// value.
		if(encryptedLoginName != null)
		{
			try{
			storeArray[0] = EncryptDecrypt.decrypString(encryptedLoginName);
			}catch(Exception e){}
		}
		if(encryptedTransactionKey != null)
		{
			try{
			storeArray[1] = EncryptDecrypt.decrypString(encryptedTransactionKey);
			}catch(Exception e){}
		}


		// createObject needs at least 23 columns; fewer raise ArrayIndexOutOfBoundsException,
		// which it does not catch.
		storeObj = createObject(storeArray, storeObj);

		//Retrieve supported cards
		supportedCardList = getData(lSupportedCardQuery);
		Constants.logger.info("Actual query that sets the list>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>  "+lSupportedCardQuery);
		Constants.logger.info("Supported card list>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>  "+supportedCardList);
		// Card flags are applied only when a card row exists with at least 12 columns; otherwise
		// the Store keeps the card arrays it already had.
		if(supportedCardList!=null && !supportedCardList.isEmpty())
		{
			String lData[] = (String[])supportedCardList.get(0);
			if(lData!=null && lData.length >= 12)
				storeObj = setSupportedCards(lData,storeObj);
		}
		
		return storeObj;

	}else
	{
		// storeObj comes back as passed in, without resetting, whereas the three-argument get
		// resets it.
		Constants.logger.error(" No data in the table ");
		return storeObj;
	}
	
	
	}

        /**
         * Returns the URL column for the given gateway from the most specific scope that has a
         * row, using the same register, store, venue and global order, or null when nothing
         * matches.
         */
        public String getUrlForSelectedGateway(String selectedPaymentGateway) {
            
            String url = null;
	userMgt = UserManagement.getInstance();

		String storeId = Integer.toString(userMgt.getStoreId());
		String RegisterId = userMgt.getRegisterID();
		String venueName = userMgt.getVenueName();
		String MerchantId = userMgt.getMerchantID();
                String lQueryRegister = "SELECT  a.URL FROM authrizedotnetsettings a  where a.registerid='"+RegisterId+"'and a.storeId='"+storeId+"' " +
	        " and a.venueId= (Select s.venueId from store s where s.StoreId = '"+storeId+"') "+
	        " and typedetails='"+selectedPaymentGateway+"'";
                String lQueryStore = "SELECT a.URL FROM authrizedotnetsettings a  where a.storeId='"+storeId+"' " +
		" and a.venueId= (Select s.venueId from store s where s.StoreId = '"+storeId+"') "+
		" and  a.registerid is null  and typedetails='"+selectedPaymentGateway+"'";
                String lQueryVenue =  "SELECT a.URL FROM authrizedotnetsettings a  where a.registerid is null and a.storeId is null and a.venueId= (Select s.venueId from store s where s.StoreId = '"+storeId+"') "+
			"  and typedetails='"+selectedPaymentGateway+"'";
                String lQueryMerchant = "SELECT a.URL FROM authrizedotnetsettings a  where a.registerid is null and a.storeId is null and a.venueId is null   and typedetails='"+selectedPaymentGateway+"'";
                // Each broader query runs only when the one before it returned null; flag records
                // whether any query found a row.
                List urlList = getData(lQueryRegister);
                boolean flag = false;
                if(urlList != null){
                    flag = true;
                }else {
                    urlList = getData(lQueryStore);
                    if(urlList != null) flag = true;
                    else {
                        urlList = getData(lQueryVenue);
                        if(urlList != null) flag = true;
                        else {
                             urlList = getData(lQueryMerchant);
                            if(urlList != null) flag = true;
                        }
                    }
                }
                    if(flag){
                        // Only the first column of the first row is read.
                        String[] urlArray = (String[]) urlList.get(0);
                        url = urlArray[0];
                    }
          return url;
        }

    /**
     * Same as get(Store), but for a given gateway and also requiring whitelistID to match at every
     * level. The card queries keep the typedetails filter at every level but do not filter on the
     * whitelist. Decryption errors are not caught here, and when no row matches, storeObj is
     * cleared through resetObject instead of being returned as passed.
     */
    public Store get(Store storeObj, String activePaymentGateway,String whiteListId) {
        userMgt = UserManagement.getInstance();

        String storeId = Integer.toString(userMgt.getStoreId());
        String RegisterId = userMgt.getRegisterID();
        String venueName = userMgt.getVenueName();
        String MerchantId = userMgt.getMerchantID();

        ArrayList storeList = null;
        ArrayList supportedCardList = null;
        String lQuery = null;
        String lSupportedCardQuery = null;
        boolean lFlag = false;

        lQuery = "SELECT a.LoginName, a.TransactionKey, a.MarketType, a.DeviceType, 0 TestRequest,  a.HandKey, a.ValidateCheck, a.CreditCardPayment, a.DebitCardPayment,  a.ValidateCredit, a.ValidateDebit, a.CheckPayment , a.URL,a.ValidateEBT,a.EBTPayment,a.ValidateGift,a.GiftPayment,a.DwollaPayment,a.MerchantID,a.storeCredit,a.dwolla_access_token,a.DebitCashBack,a.TipAdjustment " +
                "FROM authrizedotnetsettings a  where a.registerid='" + RegisterId + "'and a.storeId='" + storeId + "' " +
                " and a.venueId= (Select s.venueId from store s where s.StoreId = '" + storeId + "') " +
                "  and typedetails='" + activePaymentGateway + "' and a.whitelistID='" + whiteListId + "'";

        lSupportedCardQuery = "SELECT a.cc_visa, a.cc_master, a.cc_amex, a.cc_discover, a.cc_diners, a.cc_carteblanche, a.cc_jal, a.cc_enroute, a.cc_jcb, a.cc_privatelabel, a.dc_maestro, a.dc_visaelectron " +
                "FROM authrizedotnetsettings_cards a  where a.registerid='" + RegisterId + "'and a.storeId='" + storeId + "' " +
                " and a.venueId= (Select s.venueId from store s where s.StoreId = '" + storeId + "') "+
	        "  and typedetails='" + activePaymentGateway + "'";

        // ----- Check data at Register Level. if data found get the data else search data in StoreId.
        Constants.logger.info("Register AuthorizeDotNetSettings get sql at register Level:: " + lQuery);
        storeList = getData(lQuery);
        Constants.logger.info("Get Store List" + storeList);
        if (storeList != null && storeList.size() > 0) {
            lFlag = true;
        } else {

            // ---- non Register Level data. check at store Level.
            lQuery = "SELECT a.LoginName, a.TransactionKey, a.MarketType, a.DeviceType, 0 TestRequest,  a.HandKey, a.ValidateCheck, a.CreditCardPayment, a.DebitCardPayment,  a.ValidateCredit, a.ValidateDebit, a.CheckPayment , a.URL,a.ValidateEBT,a.EBTPayment,a.ValidateGift,a.GiftPayment,a.DwollaPayment,a.MerchantID,a.storeCredit,a.dwolla_access_token,a.DebitCashBack,a.TipAdjustment  FROM authrizedotnetsettings a  where a.storeId='" + storeId + "' " +
                    " and a.venueId= (Select s.venueId from store s where s.StoreId = '" + storeId + "') " +
                    "  and a.registerid is null  and typedetails='" + activePaymentGateway + "' and a.whitelistID='" + whiteListId + "'";

            lSupportedCardQuery = "SELECT a.cc_visa, a.cc_master, a.cc_amex, a.cc_discover, a.cc_diners, a.cc_carteblanche, a.cc_jal, a.cc_enroute, a.cc_jcb, a.cc_privatelabel, a.dc_maestro, a.dc_visaelectron " +
                "FROM authrizedotnetsettings_cards a  where a.storeId='" + storeId + "' " +
                " and a.venueId= (Select s.venueId from store s where s.StoreId = '" + storeId + "') " +
	        "  and a.registerid is null  and typedetails='" + activePaymentGateway + "'";

            Constants.logger.info("Stroe AuthorizeDotNetSettings get sql at store Level:: " + lQuery);
            storeList = getData(lQuery);
            Constants.logger.info("Get Store List" + storeList);

            if (storeList != null && storeList.size() > 0) {
                lFlag = true;
            } else {

                // ---- non Store Level data. check at Venue Level.
                lQuery = "SELECT a.LoginName, a.TransactionKey, a.MarketType, a.DeviceType, 0 TestRequest,  a.HandKey, a.ValidateCheck, a.CreditCardPayment, a.DebitCardPayment,  a.ValidateCredit, a.ValidateDebit, a.CheckPayment , a.URL,a.ValidateEBT,a.EBTPayment,a.ValidateGift,a.GiftPayment,a.DwollaPayment,a.MerchantID,a.storeCredit,a.dwolla_access_token,a.DebitCashBack,a.TipAdjustment  FROM authrizedotnetsettings a  where a.registerid is null and a.storeId is null and a.venueId= (Select s.venueId from store s where s.StoreId = '" + storeId + "') " +
                        "   and typedetails='" + activePaymentGateway + "' and a.whitelistID='" + whiteListId + "'";

                lSupportedCardQuery = "SELECT a.cc_visa, a.cc_master, a.cc_amex, a.cc_discover, a.cc_diners, a.cc_carteblanche, a.cc_jal, a.cc_enroute, a.cc_jcb, a.cc_privatelabel, a.dc_maestro, a.dc_visaelectron " +
                "FROM authrizedotnetsettings_cards a  where a.registerid is null and a.storeId is null and a.venueId= (Select s.venueId from store s where s.StoreId = '" + storeId + "') " +
		"   and typedetails='" + activePaymentGateway + "'";

                Constants.logger.info("Stroe AuthorizeDotNetSettings get sql at Venue Level:: " + lQuery);
                storeList = getData(lQuery);
                Constants.logger.info("Get Store List" + storeList);

                if (storeList != null && storeList.size() > 0) {
                    lFlag = true;
                } else {

                    // The global level, still restricted to the given whitelist id.
                    lQuery = "SELECT a.LoginName, a.TransactionKey, a.MarketType, a.DeviceType, 0 TestRequest,  a.HandKey, a.ValidateCheck, a.CreditCardPayment, a.DebitCardPayment,  a.ValidateCredit, a.ValidateDebit, a.CheckPayment, a.URL,a.ValidateEBT,a.EBTPayment,a.ValidateGift,a.GiftPayment,a.DwollaPayment,a.MerchantID,a.storeCredit,a.dwolla_access_token,a.DebitCashBack,a.TipAdjustment  FROM authrizedotnetsettings a  where a.registerid is null and a.storeId is null and a.venueId is null    and typedetails='" + activePaymentGateway + "' and a.whitelistID='" + whiteListId + "'";
                    lSupportedCardQuery = "SELECT a.cc_visa, a.cc_master, a.cc_amex, a.cc_discover, a.cc_diners, a.cc_carteblanche, a.cc_jal, a.cc_enroute, a.cc_jcb, a.cc_privatelabel, a.dc_maestro, a.dc_visaelectron FROM authrizedotnetsettings_cards a  where a.registerid is null and a.storeId is null and a.venueId is null   and typedetails='" + activePaymentGateway + "'";
                    Constants.logger.info("Stroe AuthorizeDotNetSettings get sql at Venue Level:: " + lQuery);
                    storeList = getData(lQuery);
                    Constants.logger.info("Get Store List" + storeList);

                    if (storeList != null && storeList.size() > 0) {
                        lFlag = true;
                    } else {
                        lFlag = false;
                    }
                }
            }
        }

        String[] storeArray = null;
        if (lFlag) {
            Constants.logger.info(storeList + " when the condition is true the store card list is set");
            Constants.logger.info("the query to get ");
            storeArray = (String[]) storeList.get(0);
            Constants.logger.debug("storeArray size " + storeArray.length);

            String encryptedLoginName = storeArray[0];
            String encryptedTransactionKey = storeArray[1];

            // Unlike get(Store), a decryption exception here propagates to the caller.
            if (encryptedLoginName != null) {
                storeArray[0] = EncryptDecrypt.decrypString(encryptedLoginName);
            }
            if (encryptedTransactionKey != null) {
                storeArray[1] = EncryptDecrypt.decrypString(encryptedTransactionKey);
            }

            storeObj = createObject(storeArray, storeObj);

            //Retrieve supported cards
            supportedCardList = getData(lSupportedCardQuery);
            Constants.logger.info("Actual query that sets the list>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>  " + lSupportedCardQuery);
            Constants.logger.info("Supported card list>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>  " + supportedCardList);
            if (supportedCardList != null && !supportedCardList.isEmpty()) {
                String lData[] = (String[]) supportedCardList.get(0);
                if (lData != null && lData.length >= 12) {
                    storeObj = setSupportedCards(lData, storeObj);
                }
            }

            return storeObj;

        } else {
            Constants.logger.error(" No data in the table ");
            // Blanks the Store so that settings loaded earlier for another gateway do not stay in
            // it.
            return resetObject(storeObj);
        }

    }
	/**
	 * Expects at least 12 entries: indices 0 to 9 become the credit-card flags and 10 to 11 the
	 * debit-card flags, in the column order of the card queries. Example: a row
	 * 1,1,0,0,0,0,0,0,0,0,1,0 enables cc_visa, cc_master and dc_maestro.
	 */
	public Store setSupportedCards(String[] cardArray, Store storeObj)
	{

		boolean[] supportedCreditCards = new boolean[10];
		for(int lCtr=0;lCtr<10;lCtr++)
		{
			supportedCreditCards[lCtr] = getBoolean(cardArray[lCtr]);
		}
	
		
		boolean[] supportedDebitCards = new boolean[2];
		for(int lCtr=0;lCtr<2;lCtr++)
		{
			supportedDebitCards[lCtr] = getBoolean(cardArray[lCtr+10]);
		}
	
		// New arrays replace the Store's arrays rather than being merged into them.
		storeObj.setSupportedCreditCards(supportedCreditCards);
		storeObj.setSupportedDebitCards(supportedDebitCards);
		return storeObj;
	}


	/**
	 * Only the text "1", ignoring surrounding whitespace, counts as true; null, blank, "0", "true"
	 * and "2" all give false.
	 */
	private boolean getBoolean(String lFlag)
	{
		if(lFlag!=null && lFlag.trim().length() >0 && lFlag.trim().equalsIgnoreCase("1"))
			return true;
		else 
			return false;
	}

	/**
	 * Inverse of getBoolean, producing the '1' or '0' text that the card columns hold.
	 */
	private String getString(boolean lFlag)
	{
		if(lFlag)
			return "1";
		else 
			return "0";
	}

	/**
	 * Escapes a value for use inside a single-quoted SQL literal by doubling each backslash and
	 * each single quote, so it's becomes it''s and a\b becomes a\\b. Null returns null, which
	 * concatenation then writes as the text null.
	 */
	private static String sqlValue(Object value)
	{
		if (value == null)
			return null;
		return value.toString().replace("\\", "\\\\").replace("'", "''");
	}

	 /**
	  * Copies one settings row onto storeObj by fixed position, matching the SELECT order in the
	  * get methods. Numeric flags are parsed with Integer.parseInt, and any nonzero value means
	  * true, except for tip adjustment. A NumberFormatException, which includes parseInt of a null
	  * column, is logged and ends the mapping at that field, so every field after it keeps
	  * whatever storeObj held before.
	  */
	 Store createObject(String[] storeArray, Store storeObj )
	{
		try 
		{

			String strLoginName = storeArray[0];

			// Null or empty text columns become empty strings, so these fields get "" rather than
			// null.
			if (strLoginName != null && strLoginName.length() > 0) 
				storeObj.setLoginName(strLoginName);
			else 
				storeObj.setLoginName("");


			String strTransactionKey = storeArray[1];
			if (strTransactionKey != null && strTransactionKey.length() > 0) 
				storeObj.setTransactionKey(strTransactionKey);
			else 
				storeObj.setTransactionKey("");


			String marketType = storeArray[2];
			if (marketType != null && marketType.trim().length() > 0) 
			storeObj.setMarketType(marketType.trim());
			else 
			storeObj.setMarketType("");



			String deviceType = storeArray[3];
			if (deviceType != null && deviceType.trim().length() > 0) 
				storeObj.setDeviceType(deviceType.trim());
			else 
				storeObj.setDeviceType("");



			int intTestRequest = Integer.parseInt(storeArray[4]);
			if (intTestRequest == 0)
				storeObj.setTestRequest(false);
			else
				storeObj.setTestRequest(true);


			int intHandKey = Integer.parseInt(storeArray[5]);
			if (intHandKey == 0)
				storeObj.setHandKeyDetails(false);
			else
				storeObj.setHandKeyDetails(true);


			// Index 6 is ValidateCheck, which update fills from isCheckVerifPrevent, so this
			// restores the same flag.
			int intPreventCheck = Integer.parseInt(storeArray[6]);
			if (intPreventCheck == 0)
				storeObj.setCheckVerifPrevent(false);
			else
				storeObj.setCheckVerifPrevent(true);

			int intCreditCard = Integer.parseInt(storeArray[7]);
			if (intCreditCard == 0)
				storeObj.setCreditCard(false);
			else
				storeObj.setCreditCard(true);


			int intDebitCard = Integer.parseInt(storeArray[8]);
			if (intDebitCard == 0)
				storeObj.setDebitCard(false);
			else
				storeObj.setDebitCard(true);

			// ValidateCredit at index 9 and ValidateDebit at index 10 restore the credit and debit
			// VerifPrevent flags.
			int intPreventCredit = Integer.parseInt(storeArray[9]);
			if (intPreventCredit == 0)
				storeObj.setCreditVerifPrevent(false);
			else
				storeObj.setCreditVerifPrevent(true);

			int intPreventDebit = Integer.parseInt(storeArray[10]);
			if (intPreventDebit == 0)
				storeObj.setDebitVerifPrevent(false);
			else
				storeObj.setDebitVerifPrevent(true);

			int intCheck = Integer.parseInt(storeArray[11]);
			if (intCheck == 0)
				storeObj.setCheck(false);
			else
				storeObj.setCheck(true);

			String strUrl = storeArray[12];
			if (strUrl != null && strUrl.length() > 0) 
				storeObj.setUrl(strUrl);
			else 
				storeObj.setUrl("");

				// Index 14 is EBTPayment and index 13 is ValidateEBT; each is skipped when null,
				// leaving the Store's earlier value.
				if(storeArray[14]!=null){
					
					int intEBT=Integer.parseInt(storeArray[14]);
				      
					if(intEBT==0)
					     storeObj.setEbtcard(false);
					else
					     storeObj.setEbtcard(true);
				 }
				if(storeArray[13]!=null){
				 int intPreventEBT=Integer.parseInt(storeArray[13]);
				      if(intPreventEBT==0)
				    	    storeObj.setEbtVerificationPrevent(false);
					else
					    storeObj.setEbtVerificationPrevent(true);

				}
				
				// The gift columns are not null-checked: a null here raises NumberFormatException,
				// which ends the mapping before the gift, Dwolla, merchant, store credit, cashback
				// and tip fields are set. Index 16 is GiftPayment and index 15 is ValidateGift.
				int intGift=Integer.parseInt(storeArray[16]);
				      if(intGift==0)
				    	    storeObj.setGiftCard(false);
					else
					    storeObj.setGiftCard(true);
				
				int intPreventGift=Integer.parseInt(storeArray[15]);
			      if(intPreventGift==0)
			    	    storeObj.setGiftVerifPrevent(false);
				else
				    storeObj.setGiftVerifPrevent(true);
			      // Index 17 is DwollaPayment.
			      int intDwolla = Integer.parseInt(storeArray[17]);
			      if(intDwolla == 0){
					             storeObj.setDwolla(false);
			      }else {
			    	      storeObj.setDwolla(true);
			      }
                              
                              // A non-blank MerchantID is kept as it is, without trimming.
                              String strMerchantID = storeArray[18];
		
		if (strMerchantID != null && strMerchantID.trim().length() > 0) 
			storeObj.setMerchantNo(strMerchantID);
		else 
			storeObj.setMerchantNo("");
                
                // Index 19 is the storeCredit column, which update fills from isCpmcard.
                int intCpmCard = Integer.parseInt(storeArray[19]);
		      if(intCpmCard == 0){
		             storeObj.setCpmcard(false);
                      }else {
                              storeObj.setCpmcard(true);
                      }
                String dwollaAccessToken = storeArray[20];

                // A blank token leaves the Store's previous token in place rather than clearing
                // it.
                if (dwollaAccessToken != null && dwollaAccessToken.trim().length() > 0)

                                storeObj.setDwollaAccessToken(dwollaAccessToken);


                // Index 21 is DebitCashBack, and any nonzero value marks it selected.
                int debitCashBack = Integer.parseInt(storeArray[21]);

                                if (debitCashBack == 0) {
                                                storeObj.setDebitCashbackSelected(false);
                                } else {
                                                storeObj.setDebitCashbackSelected(true);
                                }
                int tipAdjustment = Integer.parseInt(storeArray[22]);
                   // Tip adjustment depends on both the row and the payment.gateway connection
                   // property: it is true only when the column is 1 and the property is PAX,
                   // PAYGISTIX or PAYGISTIX CLIENT in any case. Example: a column value of 1 with
                   // property TSYS gives false, and a column value of 2 gives false for any
                   // property.
                   String paymentgateway=Constants.posConnectionDetails.getProperty("payment.gateway");
                     if(tipAdjustment == 0){
                       storeObj.setTipAdjustment(false);
                     }else if(("PAX".equalsIgnoreCase(paymentgateway) ||
                                                "PAYGISTIX".equalsIgnoreCase(paymentgateway) || "PAYGISTIX CLIENT".equalsIgnoreCase(paymentgateway)) && tipAdjustment == 1){
                                storeObj.setTipAdjustment(true);
                     }else{
                       storeObj.setTipAdjustment(false);
                     }
		}
		catch (NumberFormatException ex) 
		{
			Constants.logger.error(ex.getMessage(),ex);
		}

		return storeObj;
	}

	 /**
	  * Clears the credential, merchant, URL and flag fields to blank or false, but sets test
	  * request to true. Store credit, debit cashback, tip adjustment, the Dwolla token, the
	  * whitelist id and the supported-card arrays are left as they were.
	  */
	 Store resetObject(Store storeObj )
	 {
		 try 
			{

				 
				 storeObj.setLoginName("");
				
				 storeObj.setTransactionKey("");
				
				 storeObj.setMarketType("");
				 storeObj.setDeviceType("");
                                 
                                 storeObj.setMerchantNo("");
				
				 storeObj.setTestRequest(true);
				
				 storeObj.setHandKeyDetails(false);
				
				 storeObj.setCheckVerifPrevent(false);
				 
				 storeObj.setCreditCard(false);
				
				 storeObj.setDebitCard(false);
				
				 storeObj.setCreditVerifPrevent(false);
				
				 storeObj.setDebitVerifPrevent(false);
				
				 storeObj.setCheck(false);
				
				 storeObj.setUrl("");
					
				storeObj.setEbtcard(false);
				
				storeObj.setEbtVerificationPrevent(false);
				
				storeObj.setGiftCard(false);
				
				storeObj.setDwolla(false);
		
				storeObj.setGiftVerifPrevent(false);
			}
			catch (NumberFormatException ex) 
			{
				ex.printStackTrace();
			}

			return storeObj;
		}

	
	
	/**
	 * Returns the CreditCardPayment, DebitCardPayment, GiftPayment, CheckPayment, DwollaPayment,
	 * storeCredit and DebitCashBack columns for the active gateway. They are resolved through the
	 * same register, store, venue and global cascade as preventVerification, and null is returned
	 * when no level has a row.
	 */
	public ArrayList getADNPaymentSetting()
	{
		ArrayList list = null; 
		String sqlStr = null;

		userMgt = UserManagement.getInstance();
		String storeId = Integer.toString(userMgt.getStoreId());
		String RegisterId = userMgt.getRegisterID();
		String MerchantId = userMgt.getMerchantID();


		// The register id goes in unquoted, as in preventVerification.
		sqlStr = "select CreditCardPayment,DebitCardPayment,GiftPayment,CheckPayment,DwollaPayment,storeCredit,DebitCashBack  from authrizedotnetsettings where registerid = "+RegisterId+" and typedetails='"+PaymentGatewaySelection.getActivePaymentGateway()+"'";

		list = getData(sqlStr.toString());

		if (list != null) 
			return list;
		else 
		{
			// Store level, limited to rows with no register.
			sqlStr = "select CreditCardPayment,DebitCardPayment,GiftPayment,CheckPayment,DwollaPayment,storeCredit,DebitCashBack  from authrizedotnetsettings where registerid is null and storeid = "+storeId+" and typedetails='"+PaymentGatewaySelection.getActivePaymentGateway()+"'";

			list = getData(sqlStr.toString());

			if (list != null) 
				return list;
			else 
			{
				// Venue level, resolved through the store table.
				sqlStr = "select CreditCardPayment,DebitCardPayment,GiftPayment,CheckPayment,DwollaPayment,storeCredit,DebitCashBack  from authrizedotnetsettings where venueid = (select venueid from store where storeid = "+storeId+") and storeid is null and registerid is null " +
						  " and typedetails='"+PaymentGatewaySelection.getActivePaymentGateway()+"'";

				list = getData(sqlStr.toString());

				if (list != null) 
					return list;
				else 
				{
					// The global default row for the active gateway.
					sqlStr = "select CreditCardPayment,DebitCardPayment,GiftPayment,CheckPayment,DwollaPayment,storeCredit,DebitCashBack  from authrizedotnetsettings where  venueid is null and storeid is null and registerid is null  and typedetails='"+PaymentGatewaySelection.getActivePaymentGateway()+"'";

					list = getData(sqlStr.toString());

					if (list != null) 
						return list;
				}
			}
		}
		list = null;
		Constants.logger.debug("Array list is null");

		return null;
	}
}
