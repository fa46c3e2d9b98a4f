/*
 * Turns per-item rows of item_extended_info into trigger flags, and splits embedded barcodes into
 * a prefix, a PLU and price or check parts. The barcode parsers store those parts in the static
 * JFrameExchangeSale.embeddedItemDetailsMap, keyed by PLU, and set
 * JFrameExchangeSale.isEmbeddedPriceItem. The getEmbedded...ByItemId methods later read that map
 * back to derive a quantity and a unit price. getEmbeddedPriceByItemId and
 * getEmbeddedWeightByItemId also need embeddedHashMap, which only getEmbeddedList fills, so a
 * barcode must be parsed and that list loaded before they return values.
 */
package com.obvenia.utilities;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameGetManualWeightManager;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.axis.utils.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TriggerFlagService {
	
	private static final Logger _logger = LoggerFactory.getLogger(TriggerFlagService.class);
	
	//ask the user for a forced quantity and validate it
			public String getTriggerFlagForceQty(JFrameParent parent){
				// Stays "" unless the input parses to a positive number, so a cancel, a non-number
				// or a value <= 0 all give "".
				String discPerct = "";
				double discRate = 0;
				try{
						// A null value means the dialog was cancelled, and no warning is shown in
						// that case.
						String value = JOptionPane.showInputDialog(parent, "Please enter the quantity", "1");
						if(value!=null){
							try{
								discRate = Double.parseDouble(value);
								// Holds the double's text form, so an input of "3" comes back as
								// "3.0".
								discPerct = String.valueOf(discRate);
								if(discRate <= 0) {
									discPerct = "";
									JOptionPane.showMessageDialog(parent, "Please enter valid quantity", "[POS SYSTEM]Error", JOptionPane.WARNING_MESSAGE);
								}
							}catch(Exception ex){
								// Reached when parseDouble throws, for example on "abc"; discPerct
								// is still "" at that point.
								JOptionPane.showMessageDialog(parent, "Characters are not allowed !", "[POS SYSTEM]Error", JOptionPane.WARNING_MESSAGE);
								_logger.debug("Thread name " + ex.getMessage());
							}
						}
				}catch(Exception e){
					Constants.logger.error("Error in calculateDiscountAmt() method :: " +e.getMessage());
				}
				return discPerct;
			}
			
			/**
			 * Returns "" when the fetch fails, returns no rows, or no row has a Key equal to
			 * SKU_TYPE with a recognised Value.
			 */
			public String getItemTriggerFlagByItemId(String itemId){
				String flag = "";
					BulkDBOperations bulk = new BulkDBOperations();
					BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
					bulkTbHandler.setCollector(bulk);
					String query = null;
					// The item id is passed through escapeSqlLiteral before it is concatenated; a
					// null id becomes the literal text 'null'.
					query = "SELECT `Key`, `Value` FROM `item_extended_info` WHERE `ItemID`='"+escapeSqlLiteral(itemId)+"'";
					bulk.setBulkFetch(query);
					if(bulkTbHandler.fetch(true)){
						List triggerList = bulk.getList();
						if(!Miscellaneous.isListNullAndEmpty(triggerList)){
									// rows are evaluated in order until one matches
									for(int i = 0; i < triggerList.size() && flag.isEmpty(); i++){
									// Column 0 is Key and column 1 is Value, following the SELECT
									// order; the loop condition stops at the first row that sets
									// flag.
									String[] flagArr = (String[])triggerList.get(i);
									if(!Miscellaneous.isNullAndEmpty(flagArr[0]) && !Miscellaneous.isNullAndEmpty(flagArr[1])){
										if(flagArr[0].equalsIgnoreCase(TriggerFlagType.SKU_TYPE.getValue()) && flagArr[1].equalsIgnoreCase(TriggerFlagType.FORCE_QUNATITY_VAL.getValue())){
											flag = TriggerFlagType.FORCE_QUNATITY.getValue();
										}else if(flagArr[0].equalsIgnoreCase(TriggerFlagType.SKU_TYPE.getValue()) && flagArr[1].equalsIgnoreCase(TriggerFlagType.FORCE_WEIGHING_VAL.getValue())){
											flag = TriggerFlagType.FORCE_WEIGHING.getValue();
										}else if(flagArr[0].equalsIgnoreCase(TriggerFlagType.SKU_TYPE.getValue()) && flagArr[1].equalsIgnoreCase(TriggerFlagType.EMBEDDED_PRICE_VAL.getValue())){
											flag = TriggerFlagType.EMBEDDED_PRICE.getValue();
										}else if(flagArr[0].equalsIgnoreCase(TriggerFlagType.SKU_TYPE.getValue()) && flagArr[1].equalsIgnoreCase(TriggerFlagType.EMBEDDED_QUANTITY_VAL.getValue())){
											flag = TriggerFlagType.EMBEDDED_QUANTITY.getValue();
										}else if(flagArr[0].equalsIgnoreCase(TriggerFlagType.SKU_TYPE.getValue()) && flagArr[1].equalsIgnoreCase(TriggerFlagType.EMBEDDED_PRICE_2_VAL.getValue())){
											flag = TriggerFlagType.EMBEDDED_PRICE_2.getValue();
										}
									}
									}
						}
					}
				 return flag;
			}	
			
			public void callWeighingToDisplay(JFrameExchangeSale parent, String itemId){
				JFrameGetManualWeightManager frameGetWeighingScale=new JFrameGetManualWeightManager(itemId);
				frameGetWeighingScale.triggerFlagManualWeightManager(parent);
				frameGetWeighingScale.setAlwaysOnTop(true);
			}
			
			/**
			 * Differs from getItemTriggerFlagByItemId in that SQL already narrows the rows to the
			 * three embedded values and only row 0 is inspected.
			 */
			public String getEmbeddedPriceOrQtyFlag(String itemId){
				String flag = "";
				BulkDBOperations bulk = new BulkDBOperations();
				BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
				bulkTbHandler.setCollector(bulk);
				String query = null;
				query = "SELECT `Key`, `Value` FROM `item_extended_info` WHERE `ItemID`='"+escapeSqlLiteral(itemId)+"' AND (`Value` = '"+TriggerFlagType.EMBEDDED_PRICE_VAL.getValue()+"' OR `Value`='"+TriggerFlagType.EMBEDDED_QUANTITY_VAL.getValue()+"'"
						+ " OR `Value`='"+TriggerFlagType.EMBEDDED_PRICE_2_VAL.getValue()+"')";
				bulk.setBulkFetch(query);
				_logger.debug("embedded price query ==> "+query);
				if(bulkTbHandler.fetch(true)){
					List triggerList = bulk.getList();
					if(!Miscellaneous.isListNullAndEmpty(triggerList)){
								// only the first row is evaluated
								String[] flagArr = (String[])triggerList.get(0);
								// If row 0's Key is not SKU_TYPE, the result is "" even when a
								// later row would match.
								if(!Miscellaneous.isNullAndEmpty(flagArr[0]) && !Miscellaneous.isNullAndEmpty(flagArr[1])){
									if(flagArr[0].equalsIgnoreCase(TriggerFlagType.SKU_TYPE.getValue()) && flagArr[1].equalsIgnoreCase(TriggerFlagType.EMBEDDED_PRICE_VAL.getValue())){
										flag = TriggerFlagType.EMBEDDED_PRICE.getValue();
									}else if(flagArr[0].equalsIgnoreCase(TriggerFlagType.SKU_TYPE.getValue()) && flagArr[1].equalsIgnoreCase(TriggerFlagType.EMBEDDED_QUANTITY_VAL.getValue())){
										flag = TriggerFlagType.EMBEDDED_QUANTITY.getValue();
									}else if(flagArr[0].equalsIgnoreCase(TriggerFlagType.SKU_TYPE.getValue()) && flagArr[1].equalsIgnoreCase(TriggerFlagType.EMBEDDED_PRICE_2_VAL.getValue())){
										flag = TriggerFlagType.EMBEDDED_PRICE_2.getValue();
									}
								}
					}
				}
			 return flag;
			}
			
			/**
			 * Returns "" for null input, input shorter than 12 characters, or a prefix that
			 * matches no EmbeddedType; returns "" if any substring call throws.
			 */
			public String getItemIdFromEmbeddedCode(String barcode){
				_logger.debug("in getItemIdFromEmbeddedCode, barcode==>"+barcode);
				String item = "";
				try{
					if(Miscellaneous.isNullAndEmpty(barcode) || barcode.length() < 12){
						return item;
					}
					String [] barArr = barcode.split("");
					if(Miscellaneous.isNull(barArr)){
						return item;
					}
					String embeddeCodePrefix = "";
					String plu = "";
					String checkSumPlu = "";
					String price = "";
					String checkSumPrice = "";
					int curPosition = 0;
					// barcode layout: prefix (2 digits for 13, 1 for 12), PLU (5), PLU check digit (1), price (4), rest is price check digit
					if(barcode.length() == 13){
						// Example: "2012345678905" gives prefix "20", PLU "12345", PLU check "6",
						// price "7890" and price check "5".
						embeddeCodePrefix = barcode.substring(curPosition, curPosition+2);
						curPosition = curPosition+2;
					}else if(barcode.length() == 12){
						embeddeCodePrefix = barcode.substring(curPosition, curPosition+1);
						curPosition = curPosition+1;
					}
					// A barcode longer than 13 characters leaves the prefix "" and reads the PLU
					// from index 0.
					plu = barcode.substring(curPosition, curPosition+5);
					curPosition = curPosition+5;
					checkSumPlu = barcode.substring(curPosition, curPosition+1);
					curPosition = curPosition+1;
					price = barcode.substring(curPosition, curPosition+4);
					curPosition = curPosition+4;
					// Takes everything left, which is one character for 12 or 13 digit barcodes.
					checkSumPrice = barcode.substring(curPosition, barcode.length());
					curPosition = curPosition+1;
					_logger.info("Barcode values getItemIdFromEmbeddedCode :: method ::");
					_logger.info("embeddeCodePrefix : "+embeddeCodePrefix+" plu : "+plu+" checkSumPlu : "+checkSumPlu+" price : "+price+" checkSumPrice"+checkSumPrice);
					String[] itemDetails = new String[]{embeddeCodePrefix, plu, checkSumPlu, price, checkSumPrice};
					// Condition as written: because && binds tighter than ||, the empty-prefix
					// guard applies only to the first comparison.
					if(!Miscellaneous.isNullAndEmpty(embeddeCodePrefix) && embeddeCodePrefix.equalsIgnoreCase(EmbeddedType.EMBEDDED_PREFIX.getValue()) || embeddeCodePrefix.equalsIgnoreCase(EmbeddedType.EMBEDDED_PREFIX_20.getValue()) 
							|| embeddeCodePrefix.equalsIgnoreCase(EmbeddedType.EMBEDDED_PREFIX_2.getValue())){
						item = plu;
						// Stores the five parts under the PLU; getEmbeddedPriceByItemId and
						// getEmbeddedWeightByItemId read index 3 of this array as the price or
						// quantity.
						JFrameExchangeSale.embeddedItemDetailsMap.put(item, itemDetails);
						JFrameExchangeSale.isEmbeddedPriceItem = true;
						return item;
					}
					return ""; 
				}catch(Exception e){
					_logger.error("Error in getItemIdFromEmbeddedCode method :: ", e.getMessage());
				}
				
				return item;
			}
			
			/**
			 * Accepts only 13-character barcodes and, unlike getItemIdFromEmbeddedCode, reads a
			 * 5-digit price with an inserted decimal point.
			 */
			public String getItemIdFromEmbeddedCodePrice2(String barcode){
				String item = "";
				String p1="";
				String p2="";
				try{
					if(Miscellaneous.isNullAndEmpty(barcode) || barcode.length() != 13 ){
						return item;
					}
					String [] barArr = barcode.split("");
					if(Miscellaneous.isNull(barArr)){
						return item;
					}
					String embeddeCodePrefix = "";
					String plu = "";
					String checkSumPlu = "";
					String price = "";
					int curPosition = 0;
					// barcode layout: prefix (2), PLU (5), price (5, three integer and two decimal digits), check digit (1)
					embeddeCodePrefix = barcode.substring(curPosition, curPosition+2);
					curPosition = curPosition+2;
					// When the prefix is neither "02" nor "20", the whole barcode is returned
					// unchanged rather than "".
					if(!embeddeCodePrefix.equalsIgnoreCase("02") &&  !embeddeCodePrefix.equalsIgnoreCase("20")){
						return barcode;
					}else{
					plu = barcode.substring(curPosition, curPosition+5);
					curPosition = curPosition+5;
					price = barcode.substring(curPosition, curPosition+5);
					curPosition = curPosition+5;
					if(!StringUtils.isEmpty(price)){
						// Example: "2012345012505" gives price "01250", split into "012" and "50"
						// as "012.50", then check digit "5".
						if(price.length()==5){
							p1=price.substring(0, 3);
							p2=price.substring(3);
							price=p1+"."+p2;
						}
					}
					checkSumPlu = barcode.substring(curPosition, curPosition+1);
					curPosition = curPosition+1;
					_logger.info("Barcode values getItemIdFromEmbeddedCode :: method ::");
					_logger.info("embeddeCodePrefix : "+embeddeCodePrefix+" plu : "+plu+" checkSumPlu : "+checkSumPlu+" price : "+price);
					// Layout differs from getItemIdFromEmbeddedCode: the price is at index 2 here,
					// which getEmbeddedPrice2ByItemId reads; a later parse of the same PLU
					// overwrites the earlier entry.
					String[] itemDetails = new String[]{embeddeCodePrefix, plu, price, checkSumPlu};
					if(!Miscellaneous.isNullAndEmpty(embeddeCodePrefix) && (embeddeCodePrefix.equalsIgnoreCase(EmbeddedType.EMBEDDED_PREFIX.getValue()) || embeddeCodePrefix.equalsIgnoreCase(EmbeddedType.EMBEDDED_PREFIX_20.getValue()))){
						item = plu;
						JFrameExchangeSale.embeddedItemDetailsMap.put(item, itemDetails);
						JFrameExchangeSale.isEmbeddedPriceItem = true;
						return item;
					}
					return "";
				}
				}catch(Exception e){
					_logger.error("Error in getItemIdFromEmbeddedCode method :: ", e.getMessage());
				}
				
				return item;
			
			}
			
			
			/**
			 * Returns an array of three nulls when the PLU is not in embeddedItemDetailsMap, or
			 * null when a fractional quantity is rejected; otherwise returns [PLU, unit price,
			 * quantity].
			 */
			public String[] getEmbeddedPrice2ByItemId(String itemId, String sellingPriceOfActualItem, JFrameExchangeSale jFrameExchangeSale){
				 
				String[] item = new String[3];
				if(!Miscellaneous.isNull(JFrameExchangeSale.embeddedItemDetailsMap) && JFrameExchangeSale.embeddedItemDetailsMap.size()>0){
					if(JFrameExchangeSale.embeddedItemDetailsMap.containsKey(itemId)){
						String[] itemsArr  = JFrameExchangeSale.embeddedItemDetailsMap.get(itemId);
						if(!Miscellaneous.isNull(itemsArr)){
							item[0] = itemsArr[1];
							Double totalAmt = Double.valueOf(itemsArr[2]);
							// Example: stored price "012.50" and selling price "2.5" give qty 5.0
							// and price 12.5/5 = 2.5; a selling price of zero makes the BigDecimal
							// divide throw ArithmeticException, which is not caught here.
							Double qty = BigDecimal.valueOf(totalAmt).divide(BigDecimal.valueOf(Double.valueOf(sellingPriceOfActualItem)), MathContext.DECIMAL64).doubleValue();
							Double price = 0.0;
							// A total of zero gives qty 0, so the quantity falls back to 1 and the
							// unit price becomes the total.
							if(qty <=0){
								qty = 1.0;
							}
							
							// With decimalCheckFlag set, a total of 5.00 against a selling price
							// of 2.00 gives qty 2.5 and the dialog fires.
							if(jFrameExchangeSale!=null && jFrameExchangeSale.decimalCheckFlag && qty%1 != 0.0 ){
								JOptionPane.showMessageDialog(jFrameExchangeSale, "Your app type does not support the decimal quantity!", "[POS System] Info", JOptionPane.INFORMATION_MESSAGE);
								return null;
							}
							price = totalAmt/qty;
							item[2] = qty.toString();
							item[1] = price.toString();
							_logger.info("ItemID/UPC : "+item[0]+" qty : "+1+" price : "+itemsArr[2]);
						}
					}
				}
				return item;
			}

			/**
			 * Requires the item id in embeddedHashMap (from getEmbeddedList) and its parts in
			 * embeddedItemDetailsMap (from getItemIdFromEmbeddedCode); otherwise returns three
			 * nulls.
			 */
			public String[] getEmbeddedPriceByItemId(String itemId, String sellingPriceOfActualItem, JFrameExchangeSale jFrameExchangeSale){
				_logger.info("in getEmbeddedPriceByItemId()");
				String[] item = new String[3];
				if((!Miscellaneous.isNull(JFrameExchangeSale.embeddedHashMap) && JFrameExchangeSale.embeddedHashMap.size()>0) && 
						(!Miscellaneous.isNull(JFrameExchangeSale.embeddedItemDetailsMap) && JFrameExchangeSale.embeddedItemDetailsMap.size()>0)){
					if(JFrameExchangeSale.embeddedHashMap.containsKey(itemId)){
						String[] itemsArr  = JFrameExchangeSale.embeddedItemDetailsMap.get(itemId);  
						if(!Miscellaneous.isNull(itemsArr)){
							item[0] = itemsArr[1];
							// embedded price is stored in cents
							Double totalAmt = (Double.valueOf(itemsArr[3])/100);
							Double qty = BigDecimal.valueOf(totalAmt).divide(BigDecimal.valueOf(Double.valueOf(sellingPriceOfActualItem)), MathContext.DECIMAL64).doubleValue();
							Double price = 0.0;
							if(qty <=0){
								qty = 1.0;
							}
							
							// The qty and price assignments in this branch are discarded, because
							// null is returned immediately after them.
							if(jFrameExchangeSale!=null && jFrameExchangeSale.decimalCheckFlag && qty%1 != 0.0 ){
								JOptionPane.showMessageDialog(jFrameExchangeSale, "Your app type does not support the decimal quantity!", "[POS System] Info", JOptionPane.INFORMATION_MESSAGE);
								qty = 1.0;
								price = Double.valueOf(sellingPriceOfActualItem);
								return null;
							}else {
								price = totalAmt/qty;
							}
							item[2] = qty.toString();
							item[1] = price.toString();
							_logger.info("ItemID/UPC : "+item[0]+" qty : "+qty+" price : "+price);
						}
					}
				}
				return item;
			}
			
			
			/**
			 * Selects only the EMBEDDED_PRICE and EMBEDDED_QUANTITY values; each stored array is
			 * [ItemID, Key, Value, modified_time].
			 */
			public void getEmbeddedList(){
				BulkDBOperations bulk = new BulkDBOperations(); 
				BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
				bulkTbHandler.setCollector(bulk);
				String query = null;
				query = "SELECT  `ItemID`,`Key`,`Value`,`modified_time` FROM `item_extended_info` WHERE `Value` = '"+TriggerFlagType.EMBEDDED_PRICE_VAL.getValue()+"' OR `Value`='"+TriggerFlagType.EMBEDDED_QUANTITY_VAL.getValue()+"'";
				bulk.setBulkFetch(query);
				if(bulkTbHandler.fetch(true)){
					List triggerList = bulk.getList();
					if(!Miscellaneous.isListNullAndEmpty(triggerList)){
						// The map is replaced only when rows come back, so an empty or failed
						// fetch keeps the previous map; duplicate ItemIDs keep the last row.
						JFrameExchangeSale.embeddedHashMap = new LinkedHashMap<>();
						for (int i = 0; i < triggerList.size(); i++) {
							String[] barArr = (String[])triggerList.get(i);
							JFrameExchangeSale.embeddedHashMap.put(barArr[0], barArr);
						}
					}
				}
			}
			
			/**
			 * Reads index 3 of the parsed barcode as hundredths of a quantity and prices by the
			 * item's selling price per unit.
			 */
			public String[] getEmbeddedWeightByItemId(String itemId, String sellingPriceOfActualItem, String itemUnit){
				String[] item = new String[3];
				if((!Miscellaneous.isNull(JFrameExchangeSale.embeddedHashMap) && JFrameExchangeSale.embeddedHashMap.size()>0) && 
						(!Miscellaneous.isNull(JFrameExchangeSale.embeddedItemDetailsMap) && JFrameExchangeSale.embeddedItemDetailsMap.size()>0)){
					if(JFrameExchangeSale.embeddedHashMap.containsKey(itemId)){
						String[] itemsArr  = JFrameExchangeSale.embeddedItemDetailsMap.get(itemId);
						if(!Miscellaneous.isNull(itemsArr)){
							item[0] = itemsArr[1];
							if(Miscellaneous.isNullAndEmpty(itemUnit)){
								// An empty unit counts as one, so the per-unit price equals the
								// selling price.
								itemUnit = "1";
							}
							// Multiplying both sides by 1000 cancels out, so this is selling price
							// divided by unit; for example, 6.00 with unit "2" gives 3.0.
							Double calActualPricePerUnit = (Double.valueOf(sellingPriceOfActualItem)*1000) / (Double.valueOf(itemUnit)*1000);
							Double totalQty = Double.valueOf(itemsArr[3]);
							Double price = calActualPricePerUnit;
							// Example: part "0150" gives qty 1.5; both values then go through
							// rounding.round with 3 decimal places.
							Double qty = totalQty/100;
							price = rounding.round(price, 3);
							qty = rounding.round(qty, 3);
							item[2] = qty.toString();
							item[1] = price.toString();
							_logger.info("ItemID/UPC : "+item[0]+" qty : "+qty+" price : "+price);
						}
					}
				}
				return item;
			}

			// escapes a value for use inside a single-quoted SQL literal
			private static String escapeSqlLiteral(String value){
				if(value == null){
					return null;
				}
				// Backslashes are doubled and single quotes doubled, so O'Neil\x becomes
				// O''Neil\\x inside the quoted literal.
				return value.replace("\\", "\\\\").replace("'", "''");
			}
}
