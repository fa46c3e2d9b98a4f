/*
 * Holds an item's attributes as strings, filled either one by one through setters or by position
 * through setParameters, which overrides the Collector method. Each instance builds its own
 * ItemTableHandler in the constructor. Every lookup, save, inventory and price-book method passes
 * its arguments unchanged to that handler and returns the handler's result. saveData and
 * updateData hand the whole object to the handler, so the fields must be set first.
 * beginTransaction and endTransaction forward to the handler's single-connection start and end
 * calls, and endTransaction returns the handler's boolean outcome.
 */
package com.obvenia.pos.transactions;

import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.utilities.Collector;
import com.obvenia.utilities.Constants;

import java.util.ArrayList;
import java.util.Hashtable;

public class Item extends Collector
{
    /**
     * setParameters fills only _upc through _vendor plus itemID; every other field changes only
     * through its own setter.
     */
    private String _upc ;
    private String _name ;
    private String _department ;
    private String _category ;
    private String _subCategory ;
    private String _vendor ;
    /**
     * Prices, rates and flags are kept as strings, so any arithmetic needs parsing by the caller,
     * and an unset field stays null.
     */
    private String _sellingPrice ;
    private String tax ;
    private String discount ;
    private String itemType ;
    private String itemID ;
    private String discountRate ;
    private String taxRate1 ;
    private String taxRate2 ;
    private String dependant ;
    /**
     * minTaxable has its own accessors and is separate from minTaxable2 further down; setting one
     * never changes the other.
     */
    private String minTaxable ;
    private String quantity ;
    private String size;
    private String style;
    private String color;
    private String royalty;
    private String DiscountType;
    
    /**
     * Starts true for every new item and only changes through setJms.
     */
    private boolean jms = true;
    
    /**
     * Assigned once in the constructor, and every data-access method here goes through it, so all
     * calls on the same Item reach the same handler object.
     */
    private ItemTableHandler iTbHandler = null ;
    private String bin;
    
    private String _costPrice ;
    private String _taxInc;
  //# Minimum Taxable Amount
    private String minTaxable2 ;
    
    private String brand;
    private String season;

   private String serializeLevel;
   /**
    * Primitive int, so it reads 0 until setNoDiscountFlg is called, unlike the String fields,
    * which stay null.
    */
   private int noDiscountFlg;
   
    /**
     * The handler is created eagerly, so even an Item built only to carry values already has one
     * ready for saveData or lookups.
     */
    public Item() 
    {
        iTbHandler = new ItemTableHandler();
    }
    
    /**
     * @param itemID the itemID to set
     */
    public void setItemID(String itemID) 
    {
        this.itemID = itemID;
    }

    /**
     * 
     * @return the itemID of the item
     */
    public String getItemID() 
    {
        return itemID;
    }

    /**
     * @return the discount
     */
    public String getDiscount() 
    {
        return discount;
    }

    /**
     * @return the itemType
     */
    public String getItemType() 
    {
        return itemType;
    }

    /**
     * @return the tax
     */
    public String getTax() 
    {
        return tax;
    }

    /**
     * @param discount the discount to set
     */
    public void setDiscount(String discount) 
    {
        this.discount = discount;
    }

    /**
     * @param itemType the itemType to set
     */
    public void setItemType(String itemType) 
    {
        this.itemType = itemType;
    }

    /**
     * @param tax the tax to set
     */
    public void setTax(String tax) 
    {
        this.tax = tax;
    }

    /**
     * @param sellingPrice value of selling price
     */
    public void setSellingPrice(String sellingPrice) 
    {
        _sellingPrice = sellingPrice ;
    }
    
    /**
     * 
     * @return - selling price
     */
    public String getSellingPrice() 
    {
        return _sellingPrice ;
    }
    
    
    /**
     * 
     * @param upc value of upc
     */
    public void setUPC (String upc)
    {
        _upc = upc ;
    }
    
    /**
     * 
     * @param name
     */
    public void setName (String name)
    {
        _name = name ;
    }

    public boolean isJms() {
        return jms;
    }

    public void setJms(boolean pJms) {
        this.jms = pJms;
    }
    
    /**
     * 
     * @param dept
     */
    public  void setDepartment (String dept)
    {
        _department = dept ;
    }
    
    /**
     * 
     * @param categ
     */
    public  void setCategory (String categ)
    {
        _category = categ ;
    }
    
        /**
     * 
     * @param subCat
     */
    public  void setSubCategory (String subCat)
    {
        _subCategory = subCat ;
    }
    
    public  void setVendor (String vend)
    {
        _vendor = vend ;
    }
    
    /**
     * 
     * @return String - upc
     */
    public String getUPC ()
    {
        return _upc ;
    }
    
    /**
     * 
     * @return String - Name
     */
    public String getName ()
    {
        return _name ;
    }
    
    /**
     * 
     * @return String - Department
     */
    public String getDepartment ()
    {
        return _department ;
    }
    
    /**
     * 
     * @return String - Category
     */
    public String  getCategory ()
    {
        return _category ;
    }
    
    /**
     * 
     * @return String - SubCategory
     */
    public String  getSubCategory ()
    {
        return _subCategory ;
    }
    
    public String getDiscountRate()
    {
        return discountRate;
    }
    
    public void setDiscountRate(String discountRate)
    {
        this.discountRate = discountRate;
    }
    
    
    /**
     * 
     * @param taxRate1
     */
    public void setTaxRate1(String taxRate1)
    {
        this.taxRate1 = taxRate1 ;
    }
    
    /**
     * 
     * @return taxRate1
     */
    public String getTaxRate1()
    {
        return taxRate1 ;
    }
    
    /**
     * 
     * @param taxRate2
     */
    public void setTaxRate2(String taxRate2)
    {
        this.taxRate2 = taxRate2 ;
    }
    
    /**
     * 
     * @return taxRate2
     */
    public String getTaxRate2()
    {
        return taxRate2 ;
    }

    
    /**
     * 
     * @return String - vendor
     */
    public String  getVendor ()
    {
        return _vendor ;
    }
    
    /**
     * 
     * @return minTaxable
     */
    public String getMinTaxable()
    {
        return minTaxable ;
    }
    
    /**
     * 
     * @param dependant
     */
    public void setDependant(String dependant)
    {
        this.dependant = dependant ;
    }
    
    /**
     * 
     * @return dependant
     */
    public String getDependant()
    {
        return dependant ;
    }
    
    /**
     * 
     * @param minTaxable
     */
    public void setMinTaxable (String minTaxable)
    {
        this.minTaxable = minTaxable ;
    }
    
    /**
     * The query string reaches the handler's getUpc as given; it is not checked or changed here.
     */
    public ArrayList getUpcData(String strQry)
    { 
        return this.iTbHandler.getUpc(strQry) ;
    }
    
    /**
     * The one-argument form passes its string to getSearchArrayData, while the overload below
     * calls the no-argument version of the same handler method.
     */
    public ArrayList getItemData(String str)
    {
        return this.iTbHandler.getSearchArrayData(str) ;
    }
    
    public ArrayList getItemData()
    {
        return this.iTbHandler.getSearchArrayData() ;
    }
   public void setQuantity(String quantity)
    {
        this.quantity = quantity;
    }
    
    public String getQuantity()
    {
        return this.quantity;
    }

   public void setCostPrice(String costPrice){
         this._costPrice = costPrice;
    }
    public String getCostPrice(){
         return this._costPrice;
    }
   
    public void setTaxInc(String taxInc){
         this._taxInc = taxInc;
    }
    public String getTaxInc(){
         return this._taxInc;
    }
    
    /**
     * Maps the row by position: 0 UPC, 1 name, 2 department, 3 category, 4 subcategory, 5 vendor,
     * 6 item ID. The length is logged first, so a short row shows in the debug log before it
     * fails. A row of 9 values sets these seven and ignores indexes 7 and 8. A row of 6 values
     * sets UPC through vendor, then throws ArrayIndexOutOfBoundsException at index 6, leaving
     * those six already changed. A null array throws NullPointerException at the log line.
     */
    @Override
    public void setParameters(String[] rowData)
    {
        Constants.logger.debug("From ITEM setParameter "+String.valueOf(rowData.length));             
        setUPC(rowData[0]);
        setName(rowData[1]) ;
        setDepartment(rowData[2]);
        setCategory(rowData[3]);
        setSubCategory(rowData[4]);
        setVendor(rowData[5]);
        setItemID(rowData[6]);
    }
    /**
     * Passes this object in its current state to the handler's add and returns its boolean, so set
     * the fields before calling.
     */
    public boolean saveData(){        
        return iTbHandler.add(this);
    }
    /**
     * Same as saveData, but through the handler's update.
     */
    public boolean updateData(){ 
        return iTbHandler.update(this);
    }
    
    /**
     * The parameters share names with the item's fields and shadow them, so the arguments reach
     * the handler, not this item's own department, category and subcategory.
     */
    public ArrayList getHighestSerialization(String _department,String _category,String _subCategory)
    {
        return this.iTbHandler.getHighestSerializationLevel(_department,_category,_subCategory) ;
    }
    
     public boolean isTaxID(String value)
    {
        return this.iTbHandler.isTaxID(value) ;
    }
     public boolean isDiscntID(String value)
    {
        return this.iTbHandler.isDiscntID(value) ;
    }
     /**
      * getData, getData1 and getData2 take column names plus a value and forward them unchanged;
      * they differ only in which handler method runs.
      */
     public ArrayList getData(String column, String value)
    {
        return this.iTbHandler.getData(column, value) ;
    }
      /**
       * Two overloads, item ID alone or item ID with a quantity string, each calling the matching
       * handler getItem.
       */
      public ArrayList getItem(String itemId)
    {
        return this.iTbHandler.getItem(itemId) ;
    }
    public ArrayList getItem(String itemId,String strQuantity)
    {
        return this.iTbHandler.getItem(itemId,strQuantity) ;
    }
    public ArrayList getItemUPC(String itemUPC)
    {
        return this.iTbHandler.getItemUPC(itemUPC) ;
    }
    public ArrayList getTaxChk(String taxId)
    {
        return this.iTbHandler.getTaxChk(taxId) ;
    }
    
    /**
     * Both this and isNoDiscount query the handler by item ID; neither reads nor sets the
     * noDiscountFlg field.
     */
    public ArrayList getItemNODiscountFlag(String itemId)
    {
        return this.iTbHandler.getItemNODiscountFlag(itemId) ;
    }
    
    public boolean isNoDiscount(String itemId)
    {
        return this.iTbHandler.isNoDiscount(itemId) ;
    }
    
    public ArrayList getItemUsingUPC(String itemUPC)
    {
        return this.iTbHandler.getItemUsingUPC(itemUPC) ;
    }
    public ArrayList getQohData(String column, String value, String registerId)
    {
        return this.iTbHandler.getQohData(column, value, registerId) ;
    }
    /**
     * Returns the POSTransaction the handler builds from the remarks, user ID and transaction
     * type.
     */
    public POSTransaction inventoryTransactionsEntry(String remarks,String userId,String transactionType )
    {
        return this.iTbHandler.inventoryTransactionsEntry(remarks,userId,transactionType) ;
    }
    /**
     * The ten strings go to the handler in the order they are declared, so callers must keep that
     * order.
     */
    public boolean inventoryTransferEntry(String transactionId,String transactionTypeId,String transactionDate,String fromStore
     ,String fromWarehouseId,String toStoreId,String toWarehouseId,String remarks,String transactionNumber,String transferStatus )
    {
        return this.iTbHandler.inventoryTransferEntry(transactionId, transactionTypeId, transactionDate, fromStore, fromWarehouseId, toStoreId, toWarehouseId, remarks, transactionNumber, transferStatus) ;
    }
    public ArrayList getPendingTransferredItemsByTransNo(String transNo)
    {
        return this.iTbHandler.getPendingTransferredItemsByTransNo(transNo) ;
    }
    public ArrayList getPendingTransNosByStoreId(String storeId)
    {
        return this.iTbHandler.getPendingTransNosByStoreId(storeId);
    }
    public boolean updateInventoryTransfer(String transferStatus,String transactionNumber)
    {
        return this.iTbHandler.updateInventoryTransfer(transferStatus, transactionNumber) ;
    }
    /**
     * The SQL text is handed to the handler as given, and the returned boolean is the handler's
     * result.
     */
    public boolean inventoryItemDetailsEntry(String sqlString)
    {
        return this.iTbHandler.inventoryItemDetailsEntry(sqlString) ;
    }
    public ArrayList getVenuewiseQOH(String itemId)
    {
        return this.iTbHandler.getVenuewiseQOH(itemId) ;
    }
    public ArrayList getStorewiseQOH(String itemId)
    {
        return this.iTbHandler.getStorewiseQOH(itemId) ;
    }
    public ArrayList getData1(String column, String value)
    {
        return this.iTbHandler.getData1(column, value) ;
    }
    public ArrayList getData2(String column, String column2, String value)
    {
        return this.iTbHandler.getData2(column,column2, value) ;
    }
    /**
     * Returns the handler's boolean for the given value, not a number.
     */
    public boolean getUPCCount(String value)
    {
        return this.iTbHandler.getUPCCount(value) ;
    }
    
    public ArrayList getItemDetails(String itemName)
    {
        return this.iTbHandler.getItemDetails(itemName) ;
    }
    public ArrayList getItemIDDetails(String itemIDNumber)
    {
        return this.iTbHandler.getItemIDDetails(itemIDNumber) ;
    }
    public ArrayList getPackageItemDetails()
    {
        return this.iTbHandler.getPackageItemDetails() ;
    }
    
        public ArrayList getPackageItemDetails(ArrayList<String> aListSales)
    {
        return this.iTbHandler.getPackageItemDetails(aListSales) ;
    }
    
    public boolean isDataExist()
    {
        return this.iTbHandler.dataExist() ;
    }
    
    /**
     * With UPC, actual price and customer number this returns one price string; the overload with
     * only a customer number returns the handler's table of string keys to string values.
     */
    public  String getPriceBookedSellingPrice(String pItemUPC,String pActualPrice, String customerNumber)
    {
        return this.iTbHandler.getPriceBookedSellingPrice(pItemUPC, pActualPrice, customerNumber);
    }
    
    public  Hashtable<String, String> getPriceBookedSellingPrice(String customerNumber)
    {
        return this.iTbHandler.getPriceBookedSellingPrice(customerNumber);
    }
    
     /**
      * This two-argument form returns one rate string, while the three- and five-argument forms
      * below return String arrays, all from handler getPriceBookedDiscountRate overloads.
      */
     public String getPriceBookedDiscount(String pDiscID, String pActualRate)
    {
            return this.iTbHandler.getPriceBookedDiscountRate(pDiscID, pActualRate) ; 
    }
     public ArrayList getItemByUPC(String itemUPC)
    {
        return this.iTbHandler.getItemByUPC(itemUPC) ;
    }
     
     public String[] getPriceBookedDiscount(String pDiscID, String pActualRate, int pPriceBookId)
    {
        return this.iTbHandler.getPriceBookedDiscountRate(pDiscID, pActualRate, pPriceBookId) ;
    }
     
     public String[] getPriceBookedDiscount(String masterItemDiscounID,String masterItemDiscountRate, int pricebookId, String itemUPC, String customerNumber){
        
       return this.iTbHandler.getPriceBookedDiscountRate(masterItemDiscounID, masterItemDiscountRate, pricebookId, itemUPC, customerNumber ); 
         
     }
    
    public ArrayList getPriceBookedetails(String pItemUPC)
    {
        return this.iTbHandler.getPriceBookedetails(pItemUPC);
    }
    
      public ArrayList getItemList(String itemId)
    {
        return this.iTbHandler.getItemList(itemId) ;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String pColor) {
        this.color = pColor;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String pSize) {
        this.size = pSize;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String pStyle) {
        this.style = pStyle;
    }
    
    /**
     * Unlike the no-argument getCostPrice, this queries the handler's itemCP by UPC and neither
     * reads nor sets _costPrice.
     */
    public String getCostPrice(String pUpc){
        return this.iTbHandler.itemCP(pUpc);
    }

    public String getRoyalty() {
        return royalty;
    }

    public void setRoyalty(String royalty) {
        this.royalty = royalty;
    }

    public String getBin() {
        return bin;
    }

    public void setBin(String pBin) {
        this.bin = pBin;
    }

    public String getDiscountType() {
        return DiscountType;
    }

    public void setDiscountType(String DiscountType) {
        this.DiscountType = DiscountType;
    }

    public String getMinTaxable2() {
        return minTaxable2;
    }

    public void setMinTaxable2(String minTaxable2) {
        this.minTaxable2 = minTaxable2;
    }
    
    
    
    public String getBrand(){
        return brand;
    }
    
    public String getSeason(){
        return season;
    }
    
    public void setBrand(String brand){
        this.brand = brand;
    }
    
    public void setSeason(String season){
        this.season = season;
    }

    public String getSerializeLevel() {
        return serializeLevel;
    }

    public void setSerializeLevel(String serializeLevel) {
        this.serializeLevel = serializeLevel;
    }
    
    /**
     * Start side of a pair with endTransaction; it forwards to the handler's
     * beginSingleConnection, and endTransaction returns the boolean from endSingleConnection.
     */
    public void beginTransaction()
    {
        this.iTbHandler.beginSingleConnection();
    }
    public boolean endTransaction()
    {
        return this.iTbHandler.endSingleConnection();
    }    

    public int getNoDiscountFlg() {
        return noDiscountFlg;
    }

    public void setNoDiscountFlg(int noDiscountFlg) {
        this.noDiscountFlg = noDiscountFlg;
    }
    
    
}
