/*
 * Item holds one product's attributes as strings and forwards every lookup and write to a single
 * ItemTableHandler that the constructor creates. A caller fills the fields through the setters, or
 * through setParameters for the first seven, and then calls saveData or updateData, which hand the
 * whole object to the handler. The other query methods ignore the stored fields and pass their
 * arguments straight to the handler, returning its lists, strings or flags unchanged.
 * beginTransaction and endTransaction call the handler's single-connection pair, so they affect
 * only calls made through this same Item.
 */
package com.obvenia.pos.transactions;

import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.utilities.Collector;
import com.obvenia.utilities.Constants;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Extends Collector, and overrides its setParameters so that a positional string array can
 * populate an Item.
 */
public class Item extends Collector
{

	private String _upc;
	private String _name;
	private String _department;
	private String _category;
	private String _subCategory;
        private String _vendor;
	/**
	 * Prices, rates and quantities are kept as strings, so any caller doing arithmetic must parse
	 * them and handle null or non-numeric text itself.
	 */
	private String _sellingPrice;
        private String tax;
	private String discount;
    private String itemType;
	private String itemID;
	private String discountRate;        
	private String taxRate1;
	private String taxRate2;
	private String dependant;
	private String minTaxable;
	private String quantity;
	private String size;
	private String style;
	private String color;
	private String royalty;
	private String DiscountType;
	/**
	 * Starts as true and changes only through setJms.
	 */
	private boolean jms = true;
	/**
	 * Each Item owns its own handler, so the single-connection calls made through one Item do not
	 * cover queries made through another.
	 */
	private ItemTableHandler iTbHandler=null;
	private String bin;
	private String _costPrice;	
        private String _taxInc;
        private String minTaxable2;
        private String brand;
        private String season;
        private String serializeLevel;
	/**
	 * The only int field, so an unset flag reads as 0, whereas the unset string fields read as
	 * null.
	 */
	private int noDiscountFlg;
	
	 /**
	  * Even an Item built only to run a lookup creates a new handler here.
	  */
	 public Item()
     {
        iTbHandler = new ItemTableHandler();
     }
    public void setItemID(String pItemid)
        {
            itemID =pItemid;
        }
    
    public String getItemID()
        {
            return itemID;
        }

        public String getDiscount()
	{
		return discount;
	}
        public String getItemType()
	{
		return itemType;
	}
        public String getTax()
	{
		return tax;
	}

        public void setDiscount(String pDiscount)
	{
            discount = pDiscount;
	}
        
        public void setItemType(String pItemType)
	{
           itemType = pItemType;
	}
        
        public void setTax(String pTax)
	{
		tax = pTax;
	}


	public void setSellingPrice(String pPrice)
	{
		_sellingPrice = pPrice;
	}

	public String getSellingPrice()
	{
		return _sellingPrice;
	}

	public void setUPC(String pUpc)
	{
		_upc = pUpc;
	}

	public void setName(String pName)
	{
		_name = pName;
	}

	public boolean isJms()
	{
		return jms;
	}

	public void setJms(boolean pJms)
	{
		jms = pJms;
	}
        
        public void setDepartment(String pDept)
	{
		_department = pDept;
	}

	public void setCategory(String pCategory)
	{
		_category = pCategory;
	}

        public void setSubCategory(String pSubCat)
	{
		_subCategory = pSubCat;
	}
        
        public void setVendor(String pSubCat)
	{
		_vendor = pSubCat;
	}

		
	public String getUPC()
	{
		return _upc;
	}

	public String getName()
	{
		return _name;
	}

	public String getDepartment()
	{
		return _department;
	}

	public String getCategory()
	{
		return _category;
	}

        public String getSubCategory()
	{
		return _subCategory;
	}


	public String getDiscountRate() {
		return discountRate;
	}
	
	public void setDiscountRate(String pDiscountRate) {
		this.discountRate=pDiscountRate;
	}
	
	public void setTaxRate1(String pTax2) {            
		this.taxRate1=pTax2;             
	}
	
	public String getTaxRate1(){
		return taxRate1;
	}
	
	public void setTaxRate2(String pTax3){
		this.taxRate2=pTax3;
	}
	
	public String getTaxRate2(){
		return taxRate2;
	}
	
	public String getVendor()
	{
		return _vendor;
	}                                      
	public String getMinTaxable()
	{
		return minTaxable;
	}

	
	public void setDependant(String pDepen)
	{
		dependant =pDepen;
	}
	
	public String getDependant()
	{
		return dependant;
	}
	

	public void setMinTaxable(String pMinTaxable)
	{
		minTaxable =pMinTaxable;
	}
	
	
	/**
	 * The query string is passed to the handler unchanged.
	 */
	public ArrayList getUpcData(String strQry)
	{
		return iTbHandler.getUpc(strQry);		
	}
	
	public ArrayList getItemData(String str)
    {
        return iTbHandler.getSearchArrayData(str);
    }

	
	/**
	 * Overload without a search argument, calling the handler's no-argument getSearchArrayData.
	 */
	public ArrayList getItemData()
	{
		return iTbHandler.getSearchArrayData();
	}
            
        public void setQuantity(String pQuantity)
	{
	   quantity = pQuantity;
        }

         public String getQuantity()
	{
	  return quantity;
        }
         
         /**
          * The parameter shadows the field, so the this qualifier is what makes the assignment
          * reach the field.
          */
         public void setCostPrice(String _costPrice)
 		{
 			this._costPrice = _costPrice;
 		}

 		public String getCostPrice()
 		{
 			return _costPrice;
 		}
 		
 		public void setTaxInc(String _taxInc)
 		{
 			this._taxInc = _taxInc;
 		}
 		
 		public String getTaxInc()
 		{
 			return this._taxInc;
 		}         
         
         /**
          * Reads fixed positions: 0 UPC, 1 name, 2 department, 3 category, 4 subcategory, 5
          * vendor, 6 item id. An array with fewer than seven elements throws
          * ArrayIndexOutOfBoundsException part-way through, leaving the earlier fields already
          * set, and elements past index 6 are ignored. All other fields keep their values.
          */
         @Override
         public void setParameters(String[] ArrString)
         {
			 // The length is logged before any indexing, so a short array shows its size in the
			 // debug log before the exception. A null array fails here with NullPointerException.
			 Constants.logger.debug("From ITEM setParameter "+String.valueOf(ArrString.length));
			 setUPC(ArrString[0]);
                         setName(ArrString[1]);
                         setDepartment(ArrString[2]);
                         setCategory(ArrString[3]);
                         setSubCategory(ArrString[4]);
                         setVendor(ArrString[5]);
                         setItemID(ArrString[6]);
			 
         }
         
         /**
          * Passes this object as it stands, so every field the handler reads must be set first.
          * The result is the handler's boolean.
          */
         public boolean saveData()
         {
            return iTbHandler.add(this);
         }
        
         /**
          * Like saveData but calls the handler's update, so the same rule applies: set the fields
          * before calling.
          */
         public boolean updateData()
         {
            return iTbHandler.update(this);
         }
    
         /**
          * The parameters shadow the fields of the same names, so the handler receives the
          * arguments and not this item's own department, category and subcategory.
          */
         public ArrayList getHighestSerialization(String _department,String _category,String _subCategory){
	  
	 	return iTbHandler.getHighestSerializationLevel(_department,_category,_subCategory);
	  
		}
         

    public boolean isTaxID(String strTaxId)
    {
        return iTbHandler.isTaxID(strTaxId);
    }
    public boolean isDiscntID(String strDiscntId)
    {
        return iTbHandler.isDiscntID(strDiscntId);
    }
    
     public ArrayList getData(String sItemName,String qry)
     {      
        return iTbHandler.getData(sItemName, qry);
     }
     
     public ArrayList getItem(String itemid)
     {
        return iTbHandler.getItem(itemid) ;
     }
     
     public ArrayList getItem(String itemid,String tmpQry)
     {
        return iTbHandler.getItem(itemid, tmpQry) ;
     }
    
     public ArrayList getItemUPC(String strUpc)
     {
        return iTbHandler.getItemUPC(strUpc) ;
     }
    
    public ArrayList getTaxChk(String strTaxType)
    {
        return iTbHandler.getTaxChk(strTaxType);
    }
    
    public ArrayList getItemNODiscountFlag(String iUpcid_)
	{
		return iTbHandler.getItemNODiscountFlag(iUpcid_);
	}
    
    public ArrayList getItemUsingUPC(String itemUPC)
    {
        return iTbHandler.getItemUsingUPC(itemUPC);
    }
    
     public ArrayList getQohData(String sItemName,String qry,String strVenueid)
     {
        return iTbHandler.getQohData(sItemName, qry,strVenueid) ;
     }

    /**
     * The only method here that returns a POSTransaction, built by the handler from the three ids.
     */
    public POSTransaction inventoryTransactionsEntry(String przID,String locID, String docType)
    {
        return iTbHandler.inventoryTransactionsEntry(przID, locID, docType);
    }
    
    /**
     * The ten strings are forwarded in exactly this order, so swapping two arguments of the same
     * type would not be caught at compile time.
     */
    public boolean inventoryTransferEntry(String sIteTransacId,String sTransactionTypeId,String sTransactionDate, String sFromStoreId, String sFromWHID,String sToStoreId, String sToWHId,String sRemarks,String sTransNo,String sStatus)
    {
        return iTbHandler.inventoryTransferEntry(sIteTransacId,sTransactionTypeId,sTransactionDate,sFromStoreId,sFromWHID,sToStoreId,sToWHId,sRemarks,sTransNo,sStatus);
    }
    
    public ArrayList getPendingTransferredItemsByTransNo(String sTransNo)
    {
        return iTbHandler.getPendingTransferredItemsByTransNo(sTransNo);
    }
    
    public ArrayList getPendingTransNosByStoreId(String sStoreId)
    {
        return iTbHandler.getPendingTransNosByStoreId(sStoreId);
    }
    
    public boolean updateInventoryTransfer(String sTransactionStatusId, String sTransNo)
    {
        return iTbHandler.updateInventoryTransfer(sTransactionStatusId, sTransNo);
    }
    
    /**
     * The SQL text is built by the caller and passed through as is.
     */
    public boolean inventoryItemDetailsEntry(String sql)
    {
        return iTbHandler.inventoryItemDetailsEntry(sql);
    }
    
    
    public ArrayList getVenuewiseQOH(String itemId)
    {
        return iTbHandler.getVenuewiseQOH(itemId);
    }
    
    public ArrayList getStorewiseQOH(String itemId)
    {
        return iTbHandler.getStorewiseQOH(itemId);
    }
    
    
    /**
     * The table and field names go to the handler as plain strings.
     */
    public ArrayList getData1(String tablename, String fieldname){
        return iTbHandler.getData1(tablename, fieldname);
     }
        public ArrayList getData2(String tablename,String tablename2, String fieldname){
        return iTbHandler.getData2(tablename, tablename2, fieldname);
     }
        
        /**
         * Despite its name, this returns the handler's boolean and not a count.
         */
        public boolean getUPCCount(String sItemId)
        {
            return iTbHandler.getUPCCount(sItemId);
        }
        
        public ArrayList getItemDetails(String itemName)
        {
            return iTbHandler.getItemDetails(itemName);
        }
        public ArrayList getItemIDDetails(String itemName)
        {
            return iTbHandler.getItemIDDetails(itemName);
        }
		public ArrayList getPackageItemDetails()
        {
            return iTbHandler.getPackageItemDetails();
        }
		/**
		 * Overload that narrows the handler's lookup to the given list of package items.
		 */
		public ArrayList getPackageItemDetails(ArrayList<String> packageItemList)
        {
            return iTbHandler.getPackageItemDetails(packageItemList);
        }
        
        
        public boolean isDataExist()
        {
            return iTbHandler.dataExist();
        }
        
        public String getPriceBookedSellingPrice(String sUPCid,String strSellingPrice,String strLabelBarCode)
        {
            return iTbHandler.getPriceBookedSellingPrice(sUPCid,strSellingPrice,strLabelBarCode);
        }
        
        /**
         * Overload taking only a customer number, which returns the handler's string-to-string
         * table instead of a single price.
         */
        public Hashtable< String,String> getPriceBookedSellingPrice(String customerNumber)
        {
        	return iTbHandler.getPriceBookedSellingPrice(customerNumber);
        }
        
        /**
         * Delegates to getPriceBookedDiscountRate. This overload returns one string; the
         * int-taking overloads below return arrays.
         */
        public String getPriceBookedDiscount(String strDiscntType,String strDiscntRate)
        {
            return iTbHandler.getPriceBookedDiscountRate(strDiscntType,strDiscntRate);
        }
        public ArrayList getItemByUPC(String upc)
        {
            return iTbHandler.getItemByUPC(upc);
        }
        public String[] getPriceBookedDiscount(String strDiscntType,String strDiscntRate,int id) {
			return iTbHandler.getPriceBookedDiscountRate(strDiscntType, strDiscntRate, id);
		}
        
         /**
          * Adds the item UPC and customer number to the discount lookup, passed in the same order.
          */
         public String[] getPriceBookedDiscount(String strDiscntType,String strDiscntRate,int id,String itemUPC,String customerNumber) {
 			return iTbHandler.getPriceBookedDiscountRate(strDiscntType, strDiscntRate, id,itemUPC,customerNumber);
 		}
         
        public ArrayList getPriceBookedetails(String ItemUPC)
        {
            return iTbHandler.getPriceBookedetails(ItemUPC);
        }
        public ArrayList getItemList(String upc)
        {
              return iTbHandler.getItemList(upc);
        }
       
        
        public String getColor() {
			return color;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public String getSize() {
			return size;
		}

		public void setSize(String size) {
			this.size = size;
		}

		public String getStyle() {
			return style;
		}

		public void setStyle(String style) {
			this.style = style;
		}

		/**
		 * Unlike the no-argument getCostPrice, which returns the stored field, this asks the
		 * handler's itemCP for the given UPC and ignores this item's own cost price.
		 */
		public String getCostPrice(String strItemUPC)
        {
        	return iTbHandler.itemCP(strItemUPC);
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

		public void setBin(String bin) {
			this.bin = bin;
		}
        
        public String getDiscountType() {
			return DiscountType;
		}

		/**
		 * The field name is capitalised, so it differs from the parameter and needs no this
		 * qualifier.
		 */
		public void setDiscountType(String discountType) {
			DiscountType = discountType;
		}
		
		
		public String getMinTaxable2() {
			return minTaxable2;
		}

		public void setMinTaxable2(String minTaxable2) {
			this.minTaxable2 = minTaxable2;
		}

		
		public String getBrand() {
			return brand;
		}

		public String getSeason() {
			return season;
		}

		public void setBrand(String brand) {
			this.brand = brand;
		}

		public void setSeason(String season) {
			this.season = season;
		}

		public String getSerializeLevel() {
			return serializeLevel;
		}

		public void setSerializeLevel(String serializeLevel) {
			this.serializeLevel = serializeLevel;
		}
		
		
		/**
		 * Opens the handler's single connection. Call it before endTransaction, on the same Item
		 * whose queries it should cover.
		 */
		public void beginTransaction()
               {
                       iTbHandler.beginSingleConnection();
               }

               /**
                * Ends the handler's single connection and returns its boolean result.
                */
               public boolean endTransaction() {
                       return iTbHandler.endSingleConnection();
               }

		public int getNoDiscountFlg() {
			return noDiscountFlg;
		}

		public void setNoDiscountFlg(int noDiscountFlg) {
			this.noDiscountFlg = noDiscountFlg;
		}                
}
