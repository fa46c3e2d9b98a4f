/*
 * Shared constants for the transaction screens: serial port settings, cart table column titles
 * paired with their column positions, field positions inside split strings and gift receipt rows,
 * PIN prompt limits and texts, and the labels for card types, entry modes and Velocity request
 * kinds. Fields in an interface are implicitly public, static and final, so classes can read them
 * directly or by implementing the interface. The COLUMN_ names and the COLUMN_INDEX_ numbers
 * describe the same table, so changing a column means editing both groups together.
 */
package com.obvenia.pos.ui.transactions.common;

public interface TransactionConstants {

	/**
	 * The serial port owner name, port name and timeout sit next to each other here and nothing in
	 * this interface links them to one another.
	 */
	String SERIAL_PORT_OWNER="POSiTrak";
	String COM_PORT_COM3="COM3";
	int PORT_TIMEOUT=50;
	
	public static final String  COLUMN_INDEX_ITEM_IMAGE_NAME ="";
	/**
	 * Column titles for the cart table; each pairs with the COLUMN_INDEX_ constant of the same
	 * suffix.
	 */
	public static final String COLUMN_UPC ="UPC";
	public static final String COLUMN_ITEM_NAME ="Item Name";
	public static final String COLUMN_SKU ="SKU";
	public static final String COLUMN_PRICE ="Price";
	public static final String COLUMN_QUANTITY ="Quantity";
	public static final String COLUMN_DISCOUNT_ID ="DiscountID";
	public static final String COLUMN_DISCOUNT_RATE ="DiscountRate";
	public static final String COLUMN_TAX_ID ="TaxID";
	public static final String COLUMN_TAX_RATE1 ="TaxRate1";
	public static final String COLUMN_TAX_RATE2 ="TaxRate2";
	public static final String COLUMN_DEPENDANT ="Dependant";
	public static final String COLUMN_MIN_TAXABLE ="MinTaxable";
	public static final String COLUMN_DISCOUNT ="Discount";
	public static final String COLUMN_TAX ="Tax";
	public static final String COLUMN_TOTAL ="Total";
	public static final String COLUMN_ITEM_TOTAL ="Item Total";
	public static final String COLUMN_COUPON_ID ="Coupan ID";
	public static final String COLUMN_COUPON_AMOUNT ="Coupan Amt";
	public static final String COLUMN_COUPON_DISCOUNT ="Coupan Discount";
	public static final String COLUMN_COST_PRICE ="CostPrice";
	public static final String COLUMN_RETURN ="Return";
	public static final String COLUMN_TRANSACTION_TYPE= "Type";
	public static final String COLUMN_DISCOUNT_TYPE ="DiscountType";
	public static final String COLUMN_ITEM_SERIAL ="ItemSerial";
	public static final String COLUMN_CALC_TAX_RATE1 ="calcTaxRate1";
	public static final String COLUMN_CALC_TAX_RATE2 ="calcTaxRate2";
	public static final String COLUMN_MIN_TAXABLE2 ="minTaxable2";
	public static final String COLUMN_MESSAGE_CLEAR_FLAG ="messageClearFlag";
	public static final String COLUMN_REFUND_FLAG ="refundFlag";
	public static final String COLUMN_INDEX_SERIAL = "serialNumber";
	
	/**
	 * Positions 0 to 30 are each used exactly once, so inserting a column means shifting every
	 * later index and keeping the title list in the same order.
	 */
	public static final int COLUMN_INDEX_IMAGE_UTILITY = 0;
	public static final int COLUMN_INDEX_UPC =1;
	public static final int COLUMN_INDEX_ITEM_NAME =2;
	public static final int COLUMN_INDEX_SKU =3;
	public static final int COLUMN_INDEX_PRICE =4;
	public static final int COLUMN_INDEX_QUANTITY =5;
	public static final int COLUMN_INDEX_DISCOUNT_ID = 6;
	public static final int COLUMN_INDEX_DISCOUNT_RATE =7;
	public static final int COLUMN_INDEX_TAX_ID =8;
	public static final int COLUMN_INDEX_TAX_RATE1=9;
	public static final int COLUMN_INDEX_TAX_RATE2=10;
	public static final int COLUMN_INDEX_DEPENDANT =11;
	public static final int COLUMN_INDEX_MIN_TAXABLE=12;
	public static final int COLUMN_INDEX_DISCOUNT=13;
	public static final int COLUMN_INDEX_TAX=14;
	/**
	 * Item Total is at 16 while Total sits before it at 15, so the index order differs from the
	 * order in which the titles are listed.
	 */
	public static final int COLUMN_INDEX_ITEM_TOTAL =16;
	public static final int COLUMN_INDEX_TOTAL =15;
	public static final int COLUMN_INDEX_COUPON_ID =17;
	public static final int COLUMN_INDEX_COUPON_AMOUNT =18;
	public static final int COLUMN_INDEX_COUPON_DISCOUNT =19;
	public static final int COLUMN_INDEX_COST_PRICE =20;
	public static final int COLUMN_INDEX_RETURN =21;
	public static final int COLUMN_INDEX_TRANSACTION_TYPE =22;
	public static final int COLUMN_INDEX_DISCOUNT_TYPE=23;
	public static final int COLUMN_INDEX_ITEM_SERIAL = 24;
	public static final int COLUMN_INDEX_CALC_TAX_RATE1=25;
	public static final int COLUMN_INDEX_CALC_TAX_RATE2=26;
	public static final int COLUMN_INDEX_MIN_TAXABLE2=27;
	public static final int COLUMN_INDEX_MESSAGE_CLEAR_FLAG=28;
	public static final int COLUMN_INDEX_REFUND_FLAG=29;
	public static final int COLUMN_INDEX_SERIAL_NO = 30;
	/**
	 * A coupon value of "RESET" is kept with the column constants rather than in a column of its
	 * own.
	 */
	public static final String COUPON_FULL_VALUE="RESET";
	/**
	 * Positions of the customer name, Dwolla id, card id and split id inside one split CRM record,
	 * counted from 0.
	 */
	public static final int CRM_SPLIT_INDEX_CUSTOMERNAME =0;
	public static final int CRM_SPLIT_INDEX_DWOLLAID = 1;
	public static final int CRM_SPLIT_INDEX_CARDID = 2;
	public static final int CRM_SPLIT_INDEX_SPLITID = 3;
	/**
	 * Positions of the item id, UPC, name and quantity within one gift receipt row.
	 */
	public static final int GIFT_RECEIPT_INDEX_ITEM_ID = 0;
	public static final int GIFT_RECEIPT_INDEX_UPC = 1;
	public static final int GIFT_RECEIPT_INDEX_NAME = 2;
	public static final int GIFT_RECEIPT_INDEX_QUANTITY = 3;
	/**
	 * The PIN length limits are strings, so callers must parse them before comparing numbers, for
	 * example "4" to 4 and "12" to 12.
	 */
	public static final String minPin = "4";
	public static final String maxPin = "12";
	/**
	 * A single-letter "N" flag, kept separate from the empty-string constant further down.
	 */
	public static final String nullFlag = "N";
	/**
	 * toUpperCase is a method call, so these strings are not compile-time constants; they are set
	 * when the interface is initialized and are not copied into the classes that use them.
	 */
	public static final String message1 = "PLEASE".toUpperCase();
	public static final String message2 = "ENTER PIN".toUpperCase();
	public static final String processingMessage = "PROCESSING".toUpperCase(); 
	public static final String EmptyString = "";
	public static final String IDLE_PROMPT_MESSAGE = "".toUpperCase();
	/**
	 * A named 1 for code that compares or counts against one.
	 */
	public static final int ONE = 1;
	//////////////// Card Types /////////////////////////
				public static final String MAESTRO = "Maestro";
				/**
				 * Card type labels compared as exact strings, so case matters, e.g. "AMEX" and
				 * "VISA" are all capitals while "MasterCard" is mixed case.
				 */
				public static final String SOLO_CARD = "Solo Card";
				public static final String SWITCH_CARD = "Switch Card";
				public static final String CHINA_UNION = "China Union";
				public static final String CITI_PRIVATE_LABEL = "Citi Private Label";
				public static final String JCB = "JCB";
				public static final String PRIVATE = "Private";
				public static final String MASTERCARD = "MasterCard";
				public static final String DINERS = "Diners";
				public static final String OTHER_DEBIT ="Other Debit";
				public static final String DISCOVER = "Discover";
				public static final String AMERICAN_EXPRESS = "AMEX";
				public static final String VISA = "VISA";
				/**
				 * Velocity request codes for credit and debit sales and returns, followed by the
				 * names of the semi, direct return and get transaction request kinds.
				 */
				public static final String VELOCITY_CREDIT_SALE = "CCR1";
				public static final String VELOCITY_CREDIT_RETURN = "CCR9";
				public static final String VELOCITY_DEBIT_SALE = "DB00";
				public static final String VELOCITY_DEBIT_RETURN = "DB01";
				public static final String VELOCITY_SEMI_TRANS = "SemiTransaction";
				public static final String VELOCITY_DIRECT_RETURN = "DirectReturnTransaction";
				public static final String VELOCITY_GET_TRANS = "GetTransaction";
				
				
				public static final String MANUAL = "Manual";
				public static final String SWIPE = "Swipe";
				/**
				 * Labels for how card data was entered, from manual entry and swipe through chip,
				 * contactless and the encrypted reader formats.
				 */
				public static final String CONTACTLESS = "ContactLess";
				public static final String SCANNER = "Scanner";
				public static final String CHIP = "Chip";
				public static final String CHIP_FALL_BAK_SWIPE = "Chip Fall Bak Swipe";
				public static final String OCR = "OCR";
				public static final String PROXIMITY = "Proximity";
				public static final String BRIC_GUID = "BRIC/GUID";
				public static final String SWIPED_TRACK_1 = "Swiped Track 1";
				public static final String SWIPED_TRACK_2 = "Swiped Track 2";
				public static final String MICR = "MICR";
				public static final String MANUAL_1x_READER = "Manual 1.x Reader";
				public static final String ENCRY_TRACK1_1X_READER = "Encrypted Track1 1.x Reader";
				public static final String ENCRY_TRACK2_1X_READER = "Encrypted Track2 1.x Reader";
				public static final String ENCRY_TRACK12_2X_READER = "Encrypted 2.x Reader";
				
				// For Velocity
				
				public static final String Velocity = "Velocity Semi";
				/**
				 * Error codes kept as strings, so they are matched as text rather than as numbers.
				 */
				public static final String EX_HTTP_CONNECTION = "405";
				public static final String EX_HTTP_CONNECTION_TIMEOUT = "408";
				public static final String EX_HTTP_SOCKET_TIMEOUT = "2000";
}
