/*
 * Holds one store's configuration in memory and moves it to and from storage through five
 * table-handler singletons fetched in the constructor. Each save method hands this whole object to
 * a handler's update. Each matching get method hands it to the handler's get and returns the same
 * instance, so a caller can set fields and then save, or load and then read fields in a chain.
 * Other methods pass their arguments straight to a handler and return its result without touching
 * any field. The remaining fields are plain values read and written through getters and setters.
 */
package com.obvenia.pos.configuration;

import com.obvenia.pos.databasehandler.AuthorizedotnetSettingsTableHandler;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.databasehandler.StorePCChargeSettingsTableHandler;
import com.obvenia.pos.databasehandler.StoreTableHandler;
import com.obvenia.pos.databasehandler.TransactionsSettingsTableHandler;
import com.obvenia.utilities.Constants;

import java.util.ArrayList;

public class Store {

    /**
     * The five handler references start as null but are replaced in the constructor, which runs
     * after these initializers. Every method that uses them therefore sees the getInstance result,
     * never null.
     */
    private StoreTableHandler sTbHandler = null;
    private TransactionsSettingsTableHandler sTSTbHandler = null;
    private StorePCChargeSettingsTableHandler sPCChargeTbHandler = null;
    private GeneralSettingsTableHandler gSettingTbHandler = null;
    private AuthorizedotnetSettingsTableHandler aDNTbHandler = null;
    /**
     * Only setLocation writes this and only getLocation reads it in this class; like the other int
     * fields it starts at 0.
     */
    private int location;
    private String folderPath = null;
    private String ipAddress = null;
    private String userName = null;
    private String passWord = null;
    private String pcChargePath = null;
    private String backUpTime = null;
    private String backUpType = null;
    /**
     * Starts at 0 until setFrequency is called or the instance is handed to a handler's get.
     */
    private int frequency = 0;
    /**
     * Five footer and five header lines are kept as separate fields, each null until set; nothing
     * here joins them or checks their length.
     */
    private String footerLine1 = null;
    private String footerLine2 = null;
    private String footerLine3 = null;
    private String footerLine4 = null;
    private String footerLine5 = null;
    private String headerLine1 = null;
    private String headerLine2 = null;
    private String headerLine3 = null;
    private String headerLine4 = null;
    private String headerLine5 = null;
    private String logo = null;
    private String promotionalImage = null;
    /**
     * Both amounts start at 0.0 and are stored exactly as given; this class enforces no ordering
     * between low and high.
     */
    private double highAmount;
    private double lowAmount;
    private double defaultQty;
    /**
     * Unlike handKeyDetails below, these boolean flags have no initializer and start false on a
     * new instance.
     */
    private boolean printOnSave;
    private boolean promptSelected;
    private boolean enableQP;
    private boolean enableDonation;
    private boolean enableEdge;
    private boolean enablePoslink;
    /**
     * Like every other flag here this field belongs to each Store instance. Setting it on one
     * Store does not change what any other Store reports.
     */
    private boolean enableGiftReceipt;
    private boolean goGreen;
    private int rounding;
    private boolean taxExmptSales;
    private boolean printSerialInfo;
    private boolean addToMailingList;
    private boolean refundVerify;
    private boolean prevCustMand;
    private String procesCardCompany = null;
    /**
     * Capitalised field names such as MerchantNo and Url are used as they are by their accessors.
     */
    private String MerchantNo;
    private String giftProcesCardCompany = null;
    private String giftMerchantNo = null;
    private boolean cardDetails;
    private boolean checkVerifPrevent;
    private boolean giftVerifPrevent;
    private boolean creditVerifPrevent;
    private boolean debitVerifPrevent;
    private boolean ebtVerificationPrevent;
    private boolean creditCard;
    private boolean debitCard;
    private boolean dwolla;
    private boolean giftCard;
    private boolean check;
    private boolean ebtcard;
    private boolean cpmcard;
    private String version;
    private String loginName = null;
    private String Url = null;
    private String transactionKey = null;
    private String marketType = null;
    private String deviceType = null;
    private boolean testRequest;
    /**
     * This is the only boolean field initialised to true, so a fresh Store reports hand-keyed
     * details as enabled until it is told otherwise.
     */
    private boolean handKeyDetails = true;
    /**
     * Ten slots for credit cards and two for debit cards, all false at first. The meaning of each
     * index is not set in this class, so callers must agree on the positions.
     */
    private boolean[] supportedCreditCards = new boolean[10];
    private boolean[] supportedDebitCards = new boolean[2];
    private String typeDetails = null;
    private String promotionalMessage = null;
    private String whitelistID = null;
    private String dwollaAccessToken = null;
    private boolean debitCashbackSelected;
    private boolean tipAdjustment;
    private boolean salesPersonPercentage;
    private boolean appendLeadingZeros;
    private boolean printMerchantCopy;
    private boolean disableEmailReceipts;
    private boolean storeCreditsAuthorizationEnabled;
    private String printSuspendOption;
    private String surchargeLabel;
    private boolean enableDigitalReceipt;
    private boolean enableAcountPayment;
    private boolean ebtTaxDisabled;
    private boolean cloudDeliveryReceiptEnabled;

    /**
     * Fetches each handler once and keeps it for the life of the object, then writes an info line
     * through the shared logger in Constants.
     */
    public Store() {
        sTbHandler = StoreTableHandler.getInstance();
        sTSTbHandler = TransactionsSettingsTableHandler.getInstance();
        sPCChargeTbHandler = StorePCChargeSettingsTableHandler.getInstance();
        gSettingTbHandler = GeneralSettingsTableHandler.getInstance();
        aDNTbHandler = AuthorizedotnetSettingsTableHandler.getInstance();
        Constants.logger.info(" From store object ");
    }

    /**
     * Calls hasData on the general-settings, PC-Charge and gateway handlers only; the store and
     * transaction-settings handlers are not touched. Anything these calls return is ignored here.
     */
    public void DoInitialSetup() {
        gSettingTbHandler.hasData();
        sPCChargeTbHandler.hasData();
        aDNTbHandler.hasData();
    }

    /**
     * The handler receives this object rather than separate values, so the fields it needs must be
     * set before this call.
     */
    public void savePCChargeSetting() {
        sPCChargeTbHandler.update(this);
    }

    /**
     * The one-argument overload also passes the gateway name, which lets the handler treat the
     * gateway as a separate key from the instance fields.
     */
    public void saveADNSetting() {
        aDNTbHandler.update(this);
    }

    public void saveADNSetting(String selectedpaymentGateway) {
        aDNTbHandler.update(this, selectedpaymentGateway);
    }

    /**
     * Differs from getPCChargeSettings below only in letter case. This one does not pass the
     * instance and returns the handler's raw list. That one fills nothing itself and returns this
     * Store after the handler's get.
     */
    public ArrayList getPcChargeSettings() {
        return sPCChargeTbHandler.getPcChargeSetting();
    }

    public ArrayList getADNPaymentSetting() {
        return aDNTbHandler.getADNPaymentSetting();
    }

    /**
     * Returns the same object, which lets a caller write
     * store.getPCChargeSettings().getPcChargePath().
     */
    public Store getPCChargeSettings() {
        sPCChargeTbHandler.get(this);
        return this;
    }

    public Store getADNSettings() {
        aDNTbHandler.get(this);
        return this;
    }

    /**
     * Passes the gateway name and whitelist id alongside the instance. Whatever the handler reads
     * or writes for that pair lands on this same object.
     */
    public Store getADNSettings(String gatewaySelected, String whiteListId) {
        aDNTbHandler.get(this, gatewaySelected, whiteListId);
        return this;
    }

    /**
     * Asks the handler for the URL of the named gateway on every call. The no-argument getUrl
     * returns only the cached Url field.
     */
    public String getUrl(String gatewaySelected) {
        return aDNTbHandler.getUrlForSelectedGateway(gatewaySelected);
    }

    public void saveTransactionSetting() {
        sTSTbHandler.update(this);
    }

    public Store getTransactionSettings() {
        sTSTbHandler.get(this);
        return this;
    }

    /**
     * Each of these three methods queries the transaction-settings handler directly and ignores
     * the fields. They can therefore differ from isAddToMailingList, isRefundVerify and
     * isPrevCustMand, which return whatever was last set on this instance.
     */
    public boolean getAddMalinglistSetting() {
        return sTSTbHandler.getAddMalinglistSetting();
    }

    public boolean getRefundVerifySetting() {
        return sTSTbHandler.getRefundVerifySetting();
    }

    public boolean getPrevCustMand() {
        return sTSTbHandler.getPrevCustMandSetting();
    }

    /**
     * Forwards the id unchanged and returns the handler's answer; no field is read or written.
     */
    public String getVenueIdByStoreId(String storeId) {
        return sTbHandler.getVenueIdByStoreId(storeId);
    }

    /**
     * Receipt settings travel through the store-table handler, not the general-settings one.
     * Headers, footers and the related flags should be set before this call.
     */
    public void saveRecieptSetting() {
        sTbHandler.update(this);
    }

    public Store getRecieptSetting() {
        sTbHandler.get(this);
        return this;
    }

    /**
     * Backup settings are saved through the general-settings handler. It is the same handler that
     * DoInitialSetup and the application-settings methods below use.
     */
    public void saveBackUpSetting() {
        gSettingTbHandler.update(this);
    }

    public Store getBackUpSetting() {
        gSettingTbHandler.get(this);
        return this;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFolderPath() {
        return this.folderPath;
    }

    public void setBackUpTime(String backUpTime) {
        this.backUpTime = backUpTime;
    }

    public String getBackUpTime() {
        return this.backUpTime;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setPcChargePath(String pcChargePath) {
        this.pcChargePath = pcChargePath;
    }

    public String getPcChargePath() {
        return pcChargePath;
    }

    /**
     * A plain int setter; no range is checked here.
     */
    public void setLocation(int location) {
        this.location = location;
    }

    public int getLocation() {
        return this.location;
    }

    public String getFooterLine1() {
        return footerLine1;
    }

    public String getFooterLine2() {
        return footerLine2;
    }

    public String getFooterLine3() {
        return footerLine3;
    }

    public String getHeaderLine1() {
        return headerLine1;
    }

    public String getHeaderLine2() {
        return headerLine2;
    }

    public String getHeaderLine3() {
        return headerLine3;
    }

    public void setFooterLine1(String footerLine1) {
        this.footerLine1 = footerLine1;
    }

    public void setFooterLine2(String footerLine2) {
        this.footerLine2 = footerLine2;
    }

    public void setFooterLine3(String footerLine3) {
        this.footerLine3 = footerLine3;
    }

    public void setHeaderLine1(String headerLine1) {
        this.headerLine1 = headerLine1;
    }

    public void setHeaderLine2(String headerLine2) {
        this.headerLine2 = headerLine2;
    }

    public void setHeaderLine3(String headerLine3) {
        this.headerLine3 = headerLine3;
    }

    public String getMerchantNo() {
        return MerchantNo;
    }

    public void setMerchantNo(String MerchantNo) {
        this.MerchantNo = MerchantNo;
    }

    public String getProcesCardCompany() {
        return procesCardCompany;
    }

    public void setProcesCardCompany(String procesCardCompany) {
        this.procesCardCompany = procesCardCompany;
    }

    public void setCreditCard(boolean creditCard) {
        this.creditCard = creditCard;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCheckVerifPrevent(boolean checkVerifPrevent) {
        this.checkVerifPrevent = checkVerifPrevent;
    }

    public void setGiftVerifPrevent(boolean giftVerifPrevent) {
        this.giftVerifPrevent = giftVerifPrevent;
    }

    public void setCreditVerifPrevent(boolean creditVerifPrevent) {
        this.creditVerifPrevent = creditVerifPrevent;
    }

    public void setDebitVerifPrevent(boolean debitVerifPrevent) {
        this.debitVerifPrevent = debitVerifPrevent;
    }

    public void setDebitCard(boolean debitCard) {
        this.debitCard = debitCard;
    }

    public void setDwolla(boolean dwolla) {
        this.dwolla = dwolla;
    }

    public void setGiftCard(boolean giftCard) {
        this.giftCard = giftCard;
    }

    public boolean isCheckVerifPrevent() {
        return checkVerifPrevent;
    }

    public boolean isGiftVerifPrevent() {
        return giftVerifPrevent;
    }

    public boolean isCreditVerifPrevent() {
        return creditVerifPrevent;
    }

    public boolean isDebitVerifPrevent() {
        return debitVerifPrevent;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isCreditCard() {
        return creditCard;
    }

    public boolean isDebitCard() {
        return debitCard;
    }

    public boolean isDwolla() {
        return dwolla;
    }

    public boolean isGiftCard() {
        return giftCard;
    }

    public void setCardDetails(boolean cardDetails) {
        this.cardDetails = cardDetails;
    }

    public boolean getCardDetails() {
        return cardDetails;
    }

    /**
     * Default quantity is a double, so fractional values are stored as given.
     */
    public void setDefaultQty(double defaultQty) {
        this.defaultQty = defaultQty;
    }

    public double getDefaultQty() {
        return defaultQty;
    }

    public int getRounding() {
        return rounding;
    }

    /**
     * Rounding is an int code; this class applies no rounding itself, it only holds the value.
     */
    public void setRounding(int rounding) {
        this.rounding = rounding;
    }

    public void setPrintOnSave(boolean printOnSave) {
        this.printOnSave = printOnSave;
    }

    /**
     * Assigns this instance's field only, so other Store instances keep their own value.
     */
    public void setEnableGiftReceipt(boolean enableGiftReceipt) {
        this.enableGiftReceipt = enableGiftReceipt;
    }

    public void setTaxExmptSales(boolean taxExmptSales) {
        this.taxExmptSales = taxExmptSales;
    }

    public void setPrintSerialInfo(boolean printSerialInfo) {
        this.printSerialInfo = printSerialInfo;
    }

    public boolean isPrintOnSave() {
        return printOnSave;
    }

    /**
     * Returns the value held by this Store instance.
     */
    public boolean isEnableGiftReceipt() {
        return enableGiftReceipt;
    }

    public boolean isTaxExmptSales() {
        return taxExmptSales;
    }

    public boolean isPrintSerialInfo() {
        return printSerialInfo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public void setHighAmount(double highAmount) {
        this.highAmount = highAmount;
    }

    public void setLowAmount(double lowAmount) {
        this.lowAmount = lowAmount;
    }

    public double getHighAmount() {
        return highAmount;
    }

    public double getLowAmount() {
        return lowAmount;
    }

    /**
     * Despite the "set" prefix, this and setMode take no argument and pass nothing from this
     * instance. They return only the handler's boolean result.
     */
    public boolean setApplcationSettings() {
        return gSettingTbHandler.updateApplicationSettings();
    }

    public boolean setMode() {
        return gSettingTbHandler.updateMode();
    }

    /**
     * Returns the handler's list directly; the fields of this instance are not filled from it.
     */
    public ArrayList getApplicationSettings() {
        return gSettingTbHandler.getApplicationSettings();
    }

    public String getFooterLine4() {
        return footerLine4;
    }

    public void setFooterLine4(String footerLine4) {
        this.footerLine4 = footerLine4;
    }

    public String getFooterLine5() {
        return footerLine5;
    }

    public void setFooterLine5(String footerLine5) {
        this.footerLine5 = footerLine5;
    }

    public String getHeaderLine4() {
        return headerLine4;
    }

    public void setHeaderLine4(String headerLine4) {
        this.headerLine4 = headerLine4;
    }

    public String getHeaderLine5() {
        return headerLine5;
    }

    public void setHeaderLine5(String headerLine5) {
        this.headerLine5 = headerLine5;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The store and warehouse list methods read through the store-table handler and leave this
     * instance unchanged.
     */
    public ArrayList getStoreList() {
        return sTbHandler.getStoreList();
    }

    public ArrayList getWareHouseList() {
        return sTbHandler.getWareHouseList();
    }

    /**
     * The string is forwarded unchanged to the handler, and the handler's boolean is returned as
     * the outcome.
     */
    public boolean updateBalances(String sqlString) {
        return sTbHandler.updateBalances(sqlString);
    }

    /**
     * The SB and WB pairs use the same argument pattern, an id list plus a target id. They call
     * separate handler methods for stores and warehouses.
     */
    public boolean insertIntoSB(ArrayList idList, String storeId) {
        return sTbHandler.insertIntoSB(idList, storeId);
    }

    public boolean insertIntoWB(ArrayList idList, String warehouseId) {
        return sTbHandler.insertIntoWB(idList, warehouseId);
    }

    /**
     * Passes the caller's list and id through and returns whatever list the handler builds.
     */
    public ArrayList getAvailableItemsInSB(ArrayList iList, String id) {
        return sTbHandler.getAvailableItemsInSB(iList, id);
    }

    public ArrayList getAvailableItemsInWB(ArrayList iList, String id) {
        return sTbHandler.getAvailableItemsInWB(iList, id);
    }

    public String getStoreIdByRegisterId(String regId) {
        return sTbHandler.getStoreIdByRegisterId(regId);
    }

    public boolean isHandKeyDetails() {
        return handKeyDetails;
    }

    /**
     * Overwrites the default true; passing false turns the flag off for this instance only.
     */
    public void setHandKeyDetails(boolean pHandKeyDetails) {
        handKeyDetails = pHandKeyDetails;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String pLoginName) {
        loginName = pLoginName;
    }

    /**
     * Returns the field last set by setUrl or by a handler get on this object; it makes no handler
     * query.
     */
    public String getUrl() {
        return Url;
    }

    public void setUrl(String pUrl) {
        Url = pUrl;
    }

    public String getTransactionKey() {
        return transactionKey;
    }

    public void setTransactionKey(String pTransactionKey) {
        transactionKey = pTransactionKey;
    }

    public boolean isTestRequest() {
        return testRequest;
    }

    public void setTestRequest(boolean pTestRequest) {
        testRequest = pTestRequest;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String pDeviceType) {
        deviceType = pDeviceType;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String pMarketType) {
        marketType = pMarketType;
    }

    /**
     * Returns the handler's array as is; an empty or null result reaches the caller unchanged.
     */
    public String[] getStoreId() {
        return sTbHandler.getStoreId();
    }

    /**
     * Writes one key and value through the transaction-settings handler and changes no field here.
     * Getters on this object keep their old values after the call.
     */
    public void updateConfig(String configKey, String configValue) {
        sTSTbHandler.updateConfig(configKey, configValue);
    }

    /**
     * Returns the array itself, not a copy, so writing into the result changes this Store's state.
     */
    public boolean[] getSupportedCreditCards() {
        return supportedCreditCards;
    }

    /**
     * Stores the caller's array reference. The length is not checked, so an array of a size other
     * than ten replaces the default one. Later changes to that array show through this object.
     */
    public void setSupportedCreditCards(boolean[] pSupportedCreditCards) {
        supportedCreditCards = pSupportedCreditCards;
    }

    public boolean[] getSupportedDebitCards() {
        return supportedDebitCards;
    }

    /**
     * Same reference behaviour as the credit-card setter, with two slots by default.
     */
    public void setSupportedDebitCards(boolean[] pSupportedDebitCards) {
        supportedDebitCards = pSupportedDebitCards;
    }

    public String getGiftMerchantNo() {
        return giftMerchantNo;
    }

    public void setGiftMerchantNo(String pGiftMerchantNo) {
        giftMerchantNo = pGiftMerchantNo;
    }

    public String getGiftProcesCardCompany() {
        return giftProcesCardCompany;
    }

    public void setGiftProcesCardCompany(String pGiftProcesCardCompany) {
        giftProcesCardCompany = pGiftProcesCardCompany;
    }

    public boolean isGoGreen() {
        return goGreen;
    }

    public void setGoGreen(boolean goGreen) {
        this.goGreen = goGreen;
    }

    public boolean isAddToMailingList() {
        return addToMailingList;
    }

    public void setAddToMailingList(boolean addToMailingList) {
        this.addToMailingList = addToMailingList;
    }

    public boolean isRefundVerify() {
        return refundVerify;
    }

    public void setRefundVerify(boolean refundVerify) {
        this.refundVerify = refundVerify;
    }

    public boolean isPrevCustMand() {
        return prevCustMand;
    }

    public void setPrevCustMand(boolean prevCustMand) {
        this.prevCustMand = prevCustMand;
    }

    public String getBackUpType() {
        return backUpType;
    }

    /**
     * Backup type is a free string; no allowed values are checked here.
     */
    public void setBackUpType(String pBackUpType) {
        backUpType = pBackUpType;
    }

    public boolean isEbtVerificationPrevent() {
        return ebtVerificationPrevent;
    }

    public void setEbtVerificationPrevent(boolean ebtVerificationPrevent) {
        this.ebtVerificationPrevent = ebtVerificationPrevent;
    }

    public boolean isEbtcard() {
        return ebtcard;
    }

    public void setEbtcard(boolean ebtcard) {
        this.ebtcard = ebtcard;
    }

    public String getTypeDetails() {
        return typeDetails;
    }

    public void setTypeDetails(String pTypeDetails) {
        typeDetails = pTypeDetails;
    }

    public String getPromotionalMessage() {
        return promotionalMessage;
    }

    public void setPromotionalMessage(String promotionalMessage) {
        this.promotionalMessage = promotionalMessage;
    }

    public String getWhitelistID() {
        return whitelistID;
    }

    public void setWhitelistID(String whitelistID) {
        this.whitelistID = whitelistID;
    }

    public String getPromotionalImage() {
        return promotionalImage;
    }

    public void setPromotionalImage(String promotionalImage) {
        this.promotionalImage = promotionalImage;
    }

    public boolean isCpmcard() {
        return cpmcard;
    }

    public void setCpmcard(boolean cpmcard) {
        this.cpmcard = cpmcard;
    }

    public String getDwollaAccessToken() {
        return dwollaAccessToken;
    }

    public void setDwollaAccessToken(String dwollaAccessToken) {
        this.dwollaAccessToken = dwollaAccessToken;
    }

    public boolean isDebitCashbackSelected() {
        return debitCashbackSelected;
    }

    public void setDebitCashbackSelected(boolean debitCashbackSelected) {
        this.debitCashbackSelected = debitCashbackSelected;
    }

    public boolean isTipAdjustment() {
        return tipAdjustment;
    }

    public void setTipAdjustment(boolean tipAdjustment) {
        this.tipAdjustment = tipAdjustment;
    }

    public boolean isSalesPersonPercentage() {
        return salesPersonPercentage;
    }

    public void setSalesPersonPercentage(boolean salesPersonPercentage) {
        this.salesPersonPercentage = salesPersonPercentage;
    }

    public boolean isAppendLeadingZeros() {
        return appendLeadingZeros;
    }

    public void setAppendLeadingZeros(boolean appendLeadingZeros) {
        this.appendLeadingZeros = appendLeadingZeros;
    }

    public boolean isPrintMerchantCopy() {
        return printMerchantCopy;
    }

    public void setPrintMerchantCopy(boolean printMerchantCopy) {
        this.printMerchantCopy = printMerchantCopy;
    }

    public boolean isPromptSelected() {
        return promptSelected;
    }

    public void setPromptSelected(boolean promptSelected) {
        this.promptSelected = promptSelected;
    }

    /**
     * Reads enableQP; the getter name does not follow the field name, and neither does
     * isDonationEnable below.
     */
    public boolean isQPEnable() {
        return enableQP;
    }

    public void setEnableQP(boolean enableQP) {
        this.enableQP = enableQP;
    }

    public boolean isDonationEnable() {
        return enableDonation;
    }

    public void setEnableDonation(boolean enableDonation) {
        this.enableDonation = enableDonation;
    }

    /**
     * Named like an action but only returns the flag; it does not disable anything itself.
     */
    public boolean disableEmailReceipts() {
        return disableEmailReceipts;
    }

    public void setDisableEmailReceipts(boolean disableEmailReceipts) {
        this.disableEmailReceipts = disableEmailReceipts;
    }

    public boolean isStoreCreditsAuthorizationEnabled() {
        return storeCreditsAuthorizationEnabled;
    }

    /**
     * The setter name omits "Enabled", unlike the field and the getter
     * isStoreCreditsAuthorizationEnabled.
     */
    public void setStoreCreditsAuthorization(boolean storeCreditsAuthorizationEnabled) {
        this.storeCreditsAuthorizationEnabled = storeCreditsAuthorizationEnabled;
    }

    public String getPrintSuspendOption() {
        return printSuspendOption;
    }

    /**
     * Kept as a string option rather than a flag, and stored without any check.
     */
    public void setPrintSuspendOption(String printSuspendOption) {
        this.printSuspendOption = printSuspendOption;
    }

    public void setSurchargeLabel(String label) {
        surchargeLabel = label;
    }

    public String getSurchargeLabel() {
        return surchargeLabel;
    }

    /**
     * The getter name differs from the field enableDigitalReceipt; the same is true of
     * isEdgeEnabled for enableEdge.
     */
    public boolean isDigitalReceiptEnabled() {
        return enableDigitalReceipt;
    }

    public void setEnableDigitalReceipt(boolean enableDigitalReceipt) {
        this.enableDigitalReceipt = enableDigitalReceipt;
    }

    public boolean isEdgeEnabled() {
        return enableEdge;
    }

    public void setEnableEdge(boolean enableEdge) {
        this.enableEdge = enableEdge;
    }

    public boolean isEnableAcountPayment() {
        return enableAcountPayment;
    }

    public void setEnableAcountPayment(boolean enableAcountPayment) {
        this.enableAcountPayment = enableAcountPayment;
    }

    public boolean isEnablePoslink() {
        return enablePoslink;
    }

    public void setEnablePoslink(boolean enablePoslink) {
        this.enablePoslink = enablePoslink;
    }
    /**
     * Starts false like the other flags, so EBT tax is not disabled on a fresh instance until this
     * is set.
     */
    public boolean isEbtTaxDisabled() {
		return ebtTaxDisabled;
	}

	public void setEbtTaxDisabled(boolean ebtTaxDisabled) {
		this.ebtTaxDisabled = ebtTaxDisabled;
	}

	/**
	 * Another per-instance flag that starts false. Only this getter and the setter below touch it
	 * in this class.
	 */
	public boolean isCloudDeliveryReceiptEnabled() {
		return cloudDeliveryReceiptEnabled;
	}

	public void setCloudDeliveryReceiptEnabled(boolean cloudDeliveryReceiptEnabled) {
		this.cloudDeliveryReceiptEnabled = cloudDeliveryReceiptEnabled;
	}
}
