/*
 * Holds the fields of an ExtData XML element as a JAXB-bound bean. Each value is a String property
 * whose element name comes from the @XmlElement on its setter, paired with the getter of the same
 * property. Unmarshalling fills only the properties whose element appears, so anything absent
 * stays null. No value is parsed or checked here, so amounts, dates and flags pass through as the
 * exact text received.
 */
package com.obvenia.pos.transactions;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The root element name is matched exactly, so a fragment must be wrapped in an ExtData element to
 * be read as this class through the root-element lookup.
 */
@XmlRootElement(name = "ExtData")
public class PosLinkExtData {
	/**
	 * Fields are package-private and carry no annotation of their own, so JAXB reaches them only
	 * through the annotated setters and their getters; code in this package can still read or
	 * write them directly, bypassing the setters.
	 */
	String signatureResponse;
	String plCardPresent;
	String plStreet;
	String plEntryMode;
	String plNameOnCard;
	String plZip;
	String plPONumber;
	String plCustCode;
	String globalUID;
	/**
	 * Monetary values are kept as text, so code that reads them must parse them and handle null or
	 * non-numeric content at the point of use.
	 */
	String amountDue;
	String tipAmount;
	String cashBackAmout;
	String merchantFee;
	String taxAmount;
	String serviceFee;
	String expDate;
	String ebtType;
	String voucherNum;
	String newAccountNo;
	String cvvMessage;
	String checkSaleType;
	String checkRoutingNum;
	String checkNum;
	String checkType;
	String checkIDType;
	String checkIDValue;
	String birth;
	String phoneNum;
	String ecrRefNum;
	String avsMessgae;
	String zipCode;
	String address1;
	String address2;
	String edcType;
	String hRef;
	String cardBin;
	String tc;
	String tvr;
	String aid;
	String appLab;
	String appPN;


	public String getSignatureResponse() {
		return signatureResponse;
	}

	/**
	 * The element name is set on the setter, and JAXB pairs it with the getter of the same
	 * property name, so renaming one of the two methods without the other changes or breaks the
	 * binding.
	 */
	@XmlElement(name = "SignatureResponse")
	public void setSignatureResponse(String signatureResponse) {
		this.signatureResponse = signatureResponse;
	}

	public String getPlCardPresent() {
		return plCardPresent;
	}

	@XmlElement(name = "PLCardPresent")
	public void setPlCardPresent(String plCardPresent) {
		this.plCardPresent = plCardPresent;
	}

	public String getPlStreet() {
		return plStreet;
	}

	@XmlElement(name = "PLStreet")
	public void setPlStreet(String plStreet) {
		this.plStreet = plStreet;
	}

	public String getPlEntryMode() {
		return plEntryMode;
	}

	@XmlElement(name = "PLEntryMode")
	public void setPlEntryMode(String plEntryMode) {
		this.plEntryMode = plEntryMode;
	}

	public String getPlNameOnCard() {
		return plNameOnCard;
	}

	@XmlElement(name = "PLNameOnCard")
	public void setPlNameOnCard(String plNameOnCard) {
		this.plNameOnCard = plNameOnCard;
	}

	public String getPlZip() {
		return plZip;
	}

	@XmlElement(name = "PLZip")
	public void setPlZip(String plZip) {
		this.plZip = plZip;
	}

	public String getPlPONumber() {
		return plPONumber;
	}

	@XmlElement(name = "PLPONumber")
	public void setPlPONumber(String plPONumber) {
		this.plPONumber = plPONumber;
	}

	public String getPlCustCode() {
		return plCustCode;
	}

	@XmlElement(name = "PLCustCode")
	public void setPlCustCode(String plCustCode) {
		this.plCustCode = plCustCode;
	}

	public String getGlobalUID() {
		return globalUID;
	}

	@XmlElement(name = "GlobalUID")
	public void setGlobalUID(String globalUID) {
		this.globalUID = globalUID;
	}

	public String getAmountDue() {
		return amountDue;
	}

	@XmlElement(name = "AmountDue")
	public void setAmountDue(String amountDue) {
		this.amountDue = amountDue;
	}

	public String getTipAmount() {
		return tipAmount;
	}

	@XmlElement(name = "TipAmount")
	public void setTipAmount(String tipAmount) {
		this.tipAmount = tipAmount;
	}

	public String getCashBackAmout() {
		return cashBackAmout;
	}

	/**
	 * The element name is compared character for character, so only an element spelled exactly
	 * CashBackAmout fills this property; CashBackAmount would not.
	 */
	@XmlElement(name = "CashBackAmout")
	public void setCashBackAmout(String cashBackAmout) {
		this.cashBackAmout = cashBackAmout;
	}

	public String getMerchantFee() {
		return merchantFee;
	}

	@XmlElement(name = "MerchantFee")
	public void setMerchantFee(String merchantFee) {
		this.merchantFee = merchantFee;
	}

	public String getTaxAmount() {
		return taxAmount;
	}

	@XmlElement(name = "TaxAmount")
	public void setTaxAmount(String taxAmount) {
		this.taxAmount = taxAmount;
	}

	public String getServiceFee() {
		return serviceFee;
	}

	@XmlElement(name = "ServiceFee")
	public void setServiceFee(String serviceFee) {
		this.serviceFee = serviceFee;
	}

	public String getExpDate() {
		return expDate;
	}

	@XmlElement(name = "ExpDate")
	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}

	public String getEbtType() {
		return ebtType;
	}

	/**
	 * The element name EBTType differs in case from the Java name, and XML names are
	 * case-sensitive, so an EbtType element in the input would be left out.
	 */
	@XmlElement(name = "EBTType")
	public void setEbtType(String ebtType) {
		this.ebtType = ebtType;
	}

	public String getVoucherNum() {
		return voucherNum;
	}

	@XmlElement(name = "VoucherNum")
	public void setVoucherNum(String voucherNum) {
		this.voucherNum = voucherNum;
	}

	public String getNewAccountNo() {
		return newAccountNo;
	}

	@XmlElement(name = "NewAccountNo")
	public void setNewAccountNo(String newAccountNo) {
		this.newAccountNo = newAccountNo;
	}

	public String getCvvMessage() {
		return cvvMessage;
	}

	@XmlElement(name = "CVVMessage")
	public void setCvvMessage(String cvvMessage) {
		this.cvvMessage = cvvMessage;
	}

	public String getCheckSaleType() {
		return checkSaleType;
	}

	@XmlElement(name = "CheckSaleType")
	public void setCheckSaleType(String checkSaleType) {
		this.checkSaleType = checkSaleType;
	}

	public String getCheckRoutingNum() {
		return checkRoutingNum;
	}

	@XmlElement(name = "CheckRoutingNum")
	public void setCheckRoutingNum(String checkRoutingNum) {
		this.checkRoutingNum = checkRoutingNum;
	}

	public String getCheckNum() {
		return checkNum;
	}

	@XmlElement(name = "CheckNum")
	public void setCheckNum(String checkNum) {
		this.checkNum = checkNum;
	}

	public String getCheckType() {
		return checkType;
	}

	@XmlElement(name = "CheckType")
	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}

	public String getCheckIDType() {
		return checkIDType;
	}

	@XmlElement(name = "CheckIDType")
	public void setCheckIDType(String checkIDType) {
		this.checkIDType = checkIDType;
	}

	public String getCheckIDValue() {
		return checkIDValue;
	}

	@XmlElement(name = "CheckIDValue")
	public void setCheckIDValue(String checkIDValue) {
		this.checkIDValue = checkIDValue;
	}

	public String getBirth() {
		return birth;
	}

	@XmlElement(name = "Birth")
	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	@XmlElement(name = "PhoneNum")
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getEcrRefNum() {
		return ecrRefNum;
	}

	/**
	 * The setter parameter is named refNum, but the binding comes from the method name and the
	 * annotation, so the value still lands in ecrRefNum.
	 */
	@XmlElement(name = "ECRRefNum")
	public void setEcrRefNum(String refNum) {
		this.ecrRefNum = refNum;
	}

	public String getAvsMessgae() {
		return avsMessgae;
	}

	/**
	 * AVSMessgae must appear with exactly this spelling for the property to be filled.
	 */
	@XmlElement(name = "AVSMessgae")
	public void setAvsMessgae(String avsMessgae) {
		this.avsMessgae = avsMessgae;
	}

	public String getZipCode() {
		return zipCode;
	}

	@XmlElement(name = "ZipCode")
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getAddress1() {
		return address1;
	}

	@XmlElement(name = "Address1")
	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	@XmlElement(name = "Address2")
	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getEdcType() {
		return edcType;
	}

	/**
	 * Several names here are all capitals, such as EDCTYPE, CARDBIN, APPLAB and APPPN, so
	 * mixed-case forms of these elements are not read.
	 */
	@XmlElement(name = "EDCTYPE")
	public void setEdcType(String edcType) {
		this.edcType = edcType;
	}

	public String gethRef() {
		return hRef;
	}

	/**
	 * The accessors are spelled gethRef and sethRef; the explicit name HRef fixes the XML element
	 * name for this pair.
	 */
	@XmlElement(name = "HRef")
	public void sethRef(String hRef) {
		this.hRef = hRef;
	}

	public String getCardBin() {
		return cardBin;
	}

	@XmlElement(name = "CARDBIN")
	public void setCardBin(String cardBin) {
		this.cardBin = cardBin;
	}

	public String getTc() {
		return tc;
	}

	/**
	 * TC, TVR and AID below are bound only under these exact capitalised names.
	 */
	@XmlElement(name = "TC")
	public void setTc(String tc) {
		this.tc = tc;
	}

	public String getTvr() {
		return tvr;
	}

	@XmlElement(name = "TVR")
	public void setTvr(String tvr) {
		this.tvr = tvr;
	}

	public String getAid() {
		return aid;
	}

	@XmlElement(name = "AID")
	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getAppLab() {
		return appLab;
	}

	@XmlElement(name = "APPLAB")
	public void setAppLab(String appLab) {
		this.appLab = appLab;
	}

	public String getAppPN() {
		return appPN;
	}

	@XmlElement(name = "APPPN")
	public void setAppPN(String appPN) {
		this.appPN = appPN;
	}
}
