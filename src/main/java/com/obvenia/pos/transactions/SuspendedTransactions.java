/*
 * Holds plain getters and setters for a suspended-sale row, plus data methods that forward to the
 * table handler taken from SuspendedTransactionsTableHandler.getInstance() in the constructor.
 * Callers fill instances, collect them in an ArrayList and hand that list to addRecords on any
 * instance. Reads come back as raw Lists built by the handler. No field is validated, and no
 * method here derives one field from another: totals, tax and discount are stored exactly as set.
 */
package com.obvenia.pos.transactions;

import com.obvenia.pos.databasehandler.SuspendedTransactionsTableHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one suspended-transaction record (item, tax, discount, coupon and customer fields) and
 * also delegates storage calls to the shared table handler.
 */
public class SuspendedTransactions {

	/**
	 * The field initializer's null is replaced by the constructor body right after it, so a new
	 * instance holds the singleton handler until setLTableHandler changes it.
	 */
	private SuspendedTransactionsTableHandler lTableHandler = null;
	private String id;
	private String itemid;
	private String name;
	private String sku;
	/**
	 * Numeric fields default to 0.0 and String fields to null, so a field that was never set reads
	 * back as zero or null rather than failing.
	 */
	private double price;
	private double costPrice;
	private double quantity;
	/**
	 * discountid and taxid are doubles, so their setters accept fractional values, and nothing
	 * here rounds or checks them.
	 */
	private double discountid;
	private double discountrate;
	private double taxid;
	private double taxrate1;
	private double taxrate2;
	private String dependent;
	private double mixtaxtable;
	private double discount;
	private double tax;
	private double total;
	private double itemtotal;
	private String txndate;
	private int couponid;
	private double amount;
	private double trasLevelCoupon;
	private String discounttype;
	private String CustomerNumber;
	private String CustomerName;
	private double mintaxable2;
	/**
	 * The three change flags start false and change only through their setters; this class reads
	 * none of them itself.
	 */
	private boolean changeInQty;
	private boolean changeInCoupon;
	private boolean changeInNoItem;
	private boolean itemLevelCoupon;
	private double qtyAplliedToItem;
	/**
	 * returnFlag is an int that defaults to 0, and no range of values is enforced here.
	 */
	private int returnFlag;
	private String referenceTransactionNumber;
	private String suspendTransactionID;
	private String suspendComments;
	public String getSuspendTransactionID() {
		return suspendTransactionID;
	}
	public void setSuspendTransactionID(String suspendTransactionID) {
		this.suspendTransactionID = suspendTransactionID;
	}
	public String getReferenceTransactionNumber() {
		return referenceTransactionNumber;
	}
	public void setReferenceTransactionNumber(String referenceTransactionNumber) {
		this.referenceTransactionNumber = referenceTransactionNumber;
	}
	public int getReturnFlag() {
		return returnFlag;
	}
	public void setReturnFlag(int returnFlag) {
		this.returnFlag = returnFlag;
	}
	public double getQtyAplliedToItem() {
		return qtyAplliedToItem;
	}
	public void setQtyAplliedToItem(double qtyAplliedToItem) {
		this.qtyAplliedToItem = qtyAplliedToItem;
	}
	/**
	 * These boolean accessors use the get prefix instead of is. JavaBeans introspection accepts
	 * both for a primitive boolean, so the property names stay itemLevelCoupon, changeInNoItem and
	 * so on.
	 */
	public boolean getItemLevelCoupon() {
		return itemLevelCoupon;
	}
	public void setItemLevelCoupon(boolean itemLevelCoupon) {
		this.itemLevelCoupon = itemLevelCoupon;
	}
	public boolean getChangeInNoItem() {
		return changeInNoItem;
	}
	public void setChangeInNoItem(boolean changeInNoItem) {
		this.changeInNoItem = changeInNoItem;
	}
	public boolean getChangeInCoupon() {
		return changeInCoupon;
	}
	public void setChangeInCoupon(boolean changeInCoupon) {
		this.changeInCoupon = changeInCoupon;
	}
	public boolean getChangeInQty() {
		return changeInQty;
	}
	public void setChangeInQty(boolean changeInQty) {
		this.changeInQty = changeInQty;
	}
	/**
	 * All data methods delegate to lTableHandler. Passing null to setLTableHandler makes them
	 * throw NullPointerException.
	 */
	public boolean isRecExists(){
		return lTableHandler.isRecordExists();
	}
	/**
	 * Exceptions from the insert propagate to the caller. printReceipt is passed through
	 * unchanged.
	 */
	public boolean addRecords(ArrayList<SuspendedTransactions> pObjList,boolean printReceipt) throws Exception{
		// Only the objects in pObjList are passed. The fields of the instance this is called on
		// are left out unless that instance is also in the list, so any instance can serve as the
		// caller.
		return lTableHandler.insertRecords(pObjList,printReceipt);
	}
	/**
	 * This overload takes no suspended ID. The other overloads filter by strSuspendedID.
	 */
	public List getRecords(){
		// The element type of the raw List is set by the handler, so callers must cast each
		// element, and a mismatch shows up only at run time.
		return lTableHandler.getRecords();
	}
	public List getRecords(String strSuspendedID){
		return lTableHandler.getRecords(strSuspendedID);
	}
	public List getSuspendTransactionRecord(String strSuspendedID){
		// Unlike getRecords(String), this calls the handler's getSuspendedTransactionDetails, so
		// the two methods can return different data for the same ID.
		return lTableHandler.getSuspendedTransactionDetails(strSuspendedID);
	}
	public boolean deleteRecords(){
		// No ID or field of this object is passed, so what gets removed is decided wholly by the
		// handler and not by this record.
		return lTableHandler.deleteRecords();
	}
	
	/**
	 * Every instance uses the singleton handler, so records added, read or deleted through any
	 * instance act on the same store.
	 */
	public SuspendedTransactions() {
		lTableHandler = SuspendedTransactionsTableHandler.getInstance();
	}
	
	public String getDependent() {
		return dependent;
	}
	
	public void setDependent(String pDependent) {
		this.dependent = pDependent;
	}
	
	public double getDiscount() {
		return discount;
	}
	
	public void setDiscount(double pDiscount) {
		this.discount = pDiscount;
	}
	
	public double getDiscountid() {
		return discountid;
	}
	
	public void setDiscountid(double pDiscountid) {
		this.discountid = pDiscountid;
	}
	
	public double getDiscountrate() {
		return discountrate;
	}
	
	public void setDiscountrate(double pDiscountrate) {
		this.discountrate = pDiscountrate;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String pId) {
		this.id = pId;
	}
	
	public String getItemid() {
		return itemid;
	}
	
	public void setItemid(String pItemid) {
		this.itemid = pItemid;
	}
	
	public double getItemtotal() {
		return itemtotal;
	}
	
	public void setItemtotal(double pItemtotal) {
		this.itemtotal = pItemtotal;
	}
	
	public SuspendedTransactionsTableHandler getLTableHandler() {
		return lTableHandler;
	}
	
	public void setLTableHandler(SuspendedTransactionsTableHandler pTableHandler) {
		// The replacement affects only this instance. Other instances keep the singleton, and the
		// singleton itself is not changed.
		lTableHandler = pTableHandler;
	}
	
	public double getMixtaxtable() {
		return mixtaxtable;
	}
	
	public void setMixtaxtable(double pMixtaxtable) {
		this.mixtaxtable = pMixtaxtable;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String pName) {
		this.name = pName;
	}
	
	public double getPrice() {
		return price;
	}
	
	public void setPrice(double pPrice) {
		this.price = pPrice;
	}
	
	public double getQuantity() {
		return quantity;
	}
	
	public void setQuantity(double pQuantity) {
		this.quantity = pQuantity;
	}
	
	public String getSku() {
		return sku;
	}
	
	public void setSku(String pSku) {
		this.sku = pSku;
	}
	
	public double getTax() {
		return tax;
	}
	
	public void setTax(double pTax) {
		this.tax = pTax;
	}
	
	public double getTaxid() {
		return taxid;
	}
	
	public void setTaxid(double pTaxid) {
		this.taxid = pTaxid;
	}
	
	public double getTaxrate1() {
		return taxrate1;
	}
	
	public void setTaxrate1(double pTaxrate1) {
		this.taxrate1 = pTaxrate1;
	}
	
	public double getTaxrate2() {
		return taxrate2;
	}
	
	public void setTaxrate2(double pTaxrate2) {
		this.taxrate2 = pTaxrate2;
	}
	
	public double getTotal() {
		return total;
	}
	
	public void setTotal(double pTotal) {
		this.total = pTotal;
	}
	
	public String getTxndate() {
		return txndate;
	}
	
	public void setTxndate(String pTxndate) {
		this.txndate = pTxndate;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double pAmount) {
		this.amount = pAmount;
	}
	/**
	 * trasLevelCoupon holds a double while itemLevelCoupon is a boolean, so the two are not a
	 * matching pair of flags.
	 */
	public double getTrasLevelCoupon() {
		return trasLevelCoupon;
	}
	public void setTrasLevelCoupon(double trasLevelCoupon) {
		this.trasLevelCoupon = trasLevelCoupon;
	}
	/**
	 * Stored as int but returned as double. The setter takes an int, so values round-trip without
	 * a fractional part.
	 */
	public double getCouponid() {
		return couponid;
	}
	public void setCouponid(int pCouponid) {
		this.couponid = pCouponid;
	}
	public double getCostPrice() {
		return costPrice;
	}
	public void setCostPrice(double pCostPrice) {
		this.costPrice = pCostPrice;
	}
	public String getDiscounttype() {
		return discounttype;
	}
	public void setDiscounttype(String pDiscounttype) {
		this.discounttype = pDiscounttype;
	}
	/**
	 * The customer fields start with a capital letter unlike the rest. The accessors hide this,
	 * but reflection-based code sees the field names as written.
	 */
	public String getCustomerName() {
		return CustomerName;
	}
	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}
	public String getCustomerNumber() {
		return CustomerNumber;
	}
	public void setCustomerNumber(String customerNumber) {
		CustomerNumber = customerNumber;
	}
	public double getMintaxable2() {
		return mintaxable2;
	}
	public void setMintaxable2(double pMintaxable2) {
		this.mintaxable2 = pMintaxable2;
	}
	public String getSuspendComments() {
		return suspendComments;
	}
	public void setSuspendComments(String suspendComments) {
		// No trimming or length check is applied, so the comment text stays exactly as the caller
		// set it.
		this.suspendComments = suspendComments;
	}
	
}
