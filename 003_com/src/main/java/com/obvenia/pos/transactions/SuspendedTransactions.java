/*
 * Holds one line of a suspended sale: item, pricing, tax, discount, coupon, customer and suspend
 * details, each kept in a field with its own accessor pair. It also reaches the
 * suspended-transactions table through a handler obtained from
 * SuspendedTransactionsTableHandler.getInstance() in the constructor. The existence check, insert,
 * fetch and delete methods pass straight through to that handler and never read this bean's own
 * field values. To save a suspended sale, the caller fills a list of these beans and hands the
 * list to addRecords on any instance.
 */
package com.obvenia.pos.transactions;

import com.obvenia.pos.databasehandler.SuspendedTransactionsTableHandler;

import java.util.ArrayList;
import java.util.List;

public class SuspendedTransactions
{
    /**
     * Set by the constructor and replaceable through setLTableHandler. Every data-access method
     * below calls through it, so setting it to null makes them throw NullPointerException.
     */
    private  SuspendedTransactionsTableHandler lTableHandler = null;
    private  String id = null;
    private  String itemid = null;
    private  String name = null;
    private  String sku = null;
    private  double price = 0.00;
    private  double costPrice = 0.00;
    private  double quantity;
    private  double discountid;
    private  double discountrate = 0.00;
    private  double taxid;
    private  double taxrate1 = 0.00;
    private  double taxrate2 = 0.00;
    private  String dependent = null;
    private  double mixtaxtable;
    private  double discount = 0.00;
    private  double tax = 0.00;
    private  double total = 0.00;
    private  double itemtotal = 0.00;
    private  String txndate = null;
    /**
     * Stored as int, but getCouponid hands it back widened to double.
     */
    private  int couponid;
    private  double amount   = 0.00;
    private  double trasLevelCoupon   = 0.00;
    private  String discounttype   = null;
    private  String CustomerNumber;
    private  String CustomerName;
    private double mintaxable2=0.00;
    /**
     * The change flags default to false, and nothing in this class reads or sets them except their
     * own accessors.
     */
    private boolean changeInQty   = false;
    private boolean changeInCoupon = false;
    private boolean changeInNoItem   = false;
    private boolean itemLevelCoupon   = false;
    private double qtyAplliedToItem=0.00;
    /**
     * Defaults to 0. It is an int flag, not a boolean, so callers compare it by value.
     */
    private int returnFlag =0;
    private String referenceTransactionNumber = null;
    private String suspendTransactionID = null;
    private String suspendComments=null;
    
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
     * The answer comes wholly from the handler's view of the table, not from any field of this
     * bean.
     */
    public boolean isRecExists()
    {
        return lTableHandler.isRecordExists();
    }
    /**
     * Sends the whole list and the printReceipt choice to the handler in one call. Any exception
     * the handler raises reaches the caller unchanged.
     */
    public boolean addRecords(ArrayList<SuspendedTransactions> pObjList, boolean printReceipt) throws Exception
    {
        return lTableHandler.insertRecords(pObjList,printReceipt);
    }

    /**
     * Returns the handler's raw List unchanged, with no element type checked here.
     */
    public List getRecords()
    {
        return lTableHandler.getRecords();
    }
    /**
     * Passes the suspended ID through untouched, so trimming or null checks are up to the handler.
     */
    public List getRecords(String strSuspendedID)
    {
        return lTableHandler.getRecords(strSuspendedID);
    }
    /**
     * Takes no criteria. Which rows go is decided entirely by the handler.
     */
    public boolean deleteRecords()
    {
        return lTableHandler.deleteRecords();
    }
    /**
     * Wiring the handler here lets a freshly built bean call the data-access methods at once, with
     * no further setup.
     */
    public SuspendedTransactions()
    {
        lTableHandler = SuspendedTransactionsTableHandler.getInstance();
    }
    
    public String getDependent()  { return dependent; }
    public void setDependent(String pDependent)  { this.dependent = pDependent; }

    public double getDiscount() { return discount; }
    public void setDiscount(double pDiscount) { this.discount = pDiscount; }

    public double getDiscountid() { return discountid; }
    public void setDiscountid(double pDiscountid) { this.discountid = pDiscountid; }

    public double getDiscountrate() { return discountrate; }
    public void setDiscountrate(double pDiscountrate) { this.discountrate = pDiscountrate; }

    public String getId() { return id; }
    public void setId(String pId) { this.id = pId; }

    public String getItemid() { return itemid; }
    public void setItemid(String pItemid) { this.itemid = pItemid; }

    public double getItemtotal() { return itemtotal; }
    public void setItemtotal(double pItemtotal) { this.itemtotal = pItemtotal; }

    /**
     * Exposing the handler lets a caller swap in another SuspendedTransactionsTableHandler, which
     * then serves every data-access call on this instance.
     */
    public SuspendedTransactionsTableHandler getLTableHandler() { return lTableHandler; }
    public void setLTableHandler(SuspendedTransactionsTableHandler pTableHandler) { this.lTableHandler = pTableHandler; }

    public double getMixtaxtable() { return mixtaxtable; }
    public void setMixtaxtable(double pMixtaxtable) { this.mixtaxtable = pMixtaxtable; }

    public String getName() { return name; }
    public void setName(String pName) { this.name = pName; }

    public double getPrice() { return price; }
    public void setPrice(double pPrice) { this.price = pPrice; }

    public double getQuantity() { return quantity; }
    public void setQuantity(double pQuantity) { this.quantity = pQuantity; }

    public String getSku() { return sku; }
    public void setSku(String pSku) { this.sku = pSku; }

    public double getTax() { return tax; }
    public void setTax(double pTax) { this.tax = pTax; }

    public double getTaxid() { return taxid; }
    public void setTaxid(double pTaxid) { this.taxid = pTaxid; }

    public double getTaxrate1() { return taxrate1; }
    public void setTaxrate1(double pTaxrate1) { this.taxrate1 = pTaxrate1; }

    public double getTaxrate2() { return taxrate2; }
    public void setTaxrate2(double pTaxrate2) { this.taxrate2 = pTaxrate2; }

    public double getTotal() { return total; }
    public void setTotal(double pTotal) { this.total = pTotal; }

    public String getTxndate() { return txndate; }
    public void setTxndate(String pTxndate) { this.txndate = pTxndate; }
    public double getAmount() { return amount; }
    public void setAmount(double pAmount) { this.amount = pAmount; }
    public double getTrasLevelCoupon()
    {
		return trasLevelCoupon;
	}
	public void setTrasLevelCoupon(double trasLevelCoupon)
	{
		this.trasLevelCoupon = trasLevelCoupon;
	}
	
    /**
     * The stored int is widened on return, so coupon 7 is returned as 7.0. The setter still
     * accepts only an int.
     */
    public double getCouponid(){ return couponid; }
    public void setCouponid(int pCouponid) {this.couponid = pCouponid; }
    public double getCostPrice() { return costPrice; }
    public void setCostPrice(double pCostPrice) { this.costPrice = pCostPrice; }
    public String getDiscounttype() { return discounttype; }
    public void setDiscounttype(String pDiscounttype) { this.discounttype = pDiscounttype; }
    public String getCustomerName() {
		return CustomerName;
	}
	/**
	 * The field name starts with a capital letter and the parameter does not, so the assignment
	 * needs no this qualifier.
	 */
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
		this.suspendComments = suspendComments;
	}
    
    
}
