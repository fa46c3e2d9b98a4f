/*
 * Builds one Sale for a transaction number by reading three tables in turn: the transaction
 * header, its item rows and its split-tender payment rows. All three queries filter on the same
 * escaped transaction number. Each row comes back as a String array whose positions follow the
 * query's select list, and each column is parsed into a Sale, SaleItem or Payment field. Decimal
 * parse failures are logged and replaced by a fixed fallback, while whole-number IDs are parsed
 * with no guard. escapeSqlLiteral prepares the key before any query runs.
 */
package com.obvenia.pos.transactions.sales.service;

import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.transactions.sales.model.Payment;
import com.obvenia.pos.transactions.sales.model.Sale;
import com.obvenia.pos.transactions.sales.model.SaleItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no per-call state besides the static logger, so repeated generateSale calls don't affect
 * each other through fields.
 */
public class SaleService {

	private static Logger _logger = LoggerFactory.getLogger(SaleService.class);

	/**
	 * When no header row matches, the freshly constructed Sale is returned with nothing set, and
	 * the item and payment tables are never queried. A null transactionNumber stays null after
	 * escaping, and string concatenation turns it into the text null inside the quotes.
	 */
	public Sale generateSale(String transactionNumber) {

		Sale saleObject = new Sale();
		ArrayList posTransactionData = null;
		ArrayList saleItemsData = null;
		ArrayList<SaleItem> saleItemsDataList = null;
		ArrayList posTransactionPaymentData = null;
		ArrayList<Payment> paymentDataList = null;
		SaleItem objSaleItem = null;
		Payment objPayment = null;
		// Escaped once here and reused by all three queries, so they filter on the same key.
		String safeTransactionNumber = escapeSqlLiteral(transactionNumber);

		TableHandler tb = TableHandler.getInstance(
				TableHandler.JNDI_CENTRAL, "PosTables");

		// first query from the database
		posTransactionData = tb
				.executeQuery("select TransactionID,TransactionNumber,TransactionType,Date,TotalAmount,TotalTax,TaxExempt,EmployeeID,ReferenceDocumentNumber,commission,Royalty,savings,PayModeID,POSID,comments,CustomerID,Remarks from postransactions where TransactionNumber='"
						+ safeTransactionNumber + "'");
		// If several header rows match, each pass overwrites the header fields and rebuilds items
		// and payments, so the Sale ends up with the last row's data.
		Iterator i = posTransactionData.iterator();
		while (i.hasNext()) {

			// get the row and assign it to object fields

			String[] transactiondata = (String[]) i.next();

			// Indices follow the select list: 0 is TransactionID and 16 is Remarks, so reordering
			// that list means renumbering every index below. Long.parseLong is unguarded, and a
			// non-numeric ID throws NumberFormatException out of generateSale.
			if (transactiondata[0] != null) {

				saleObject.setTransactionID(Long.parseLong(transactiondata[0]));
			}
			if (transactiondata[1] != null) {

				saleObject.setTransactionNumber(transactiondata[1]);
			}
			// Only a type code of "1" is mapped; any other code leaves the transaction type unset
			// here.
			if (transactiondata[2] != null
					&& transactiondata[2].equalsIgnoreCase("1")) {

				saleObject.setTransactionType("Sale");
			}
			if (transactiondata[3] != null) {

				saleObject.setDate(transactiondata[3]);
			}
			try {
				if (transactiondata[4] != null) {
					// Parsing through a double and BigDecimal.valueOf uses the double's shortest
					// string form, so "12.50" becomes 12.5 with scale 1, not 12.50.
					saleObject
							.setTotalAmount(BigDecimal.valueOf(Double.parseDouble(transactiondata[4])));
				}
			} catch (Exception e) {
				_logger.error("Unable to parse totalAmount - Exception occurred "
						+ e.getMessage());
				// A non-numeric total is logged and replaced by one, not zero, while a null total
				// is skipped and leaves the field untouched.
				saleObject.setTotalAmount(BigDecimal.ONE);
			}
			try {
				if (transactiondata[5] != null) {
					saleObject.setTax(BigDecimal.valueOf(Double.parseDouble(transactiondata[5])));
				}
			} catch (Exception e) {
				_logger.error("Unable to parse tax - Exception occurred "
						+ e.getMessage());
				saleObject.setTax(BigDecimal.ONE);
			}
			// Tax-exempt is the one header field always assigned: "1" gives true, while null, "0"
			// or text such as "Y" gives false without logging.
			if (transactiondata[6] != null) {
				try {
					saleObject.setTaxExempt(Integer.parseInt(transactiondata[6]) == 1);
				} catch (Exception ex) {
					saleObject.setTaxExempt(false);
				}

			} else {
				saleObject.setTaxExempt(false);
			}
			if (transactiondata[7] != null) {

				saleObject.setEmployee(transactiondata[7]);
			}
			if (transactiondata[8] != null) {

				saleObject.setReferenceDocumentNumber(transactiondata[8]);
			}
			try {
				if (transactiondata[9] != null) {
					saleObject.setCommission(BigDecimal.valueOf(Double.parseDouble(transactiondata[9])));
				}
			} catch (Exception e) {
				_logger.error("Unable to parse totalAmount - Exception occurred "
						+ e.getMessage());
				// Commission, royalty and savings follow the same parse-or-one pattern as the
				// total amount.
				saleObject.setCommission(BigDecimal.ONE);
			}
			try {
				if (transactiondata[10] != null) {
					saleObject.setRoyalty(BigDecimal.valueOf(Double.parseDouble(transactiondata[10])));
				}
			} catch (Exception e) {
				_logger.error("Unable to parse Royalty - Exception occurred "
						+ e.getMessage());
				saleObject.setRoyalty(BigDecimal.ONE);
			}
			try {
				if (transactiondata[11] != null) {
					saleObject.setSavings(BigDecimal.valueOf(Double.parseDouble(transactiondata[11])));
				}
			} catch (Exception e) {
				_logger.error("Unable to parse savings - Exception occurred "
						+ e.getMessage());
				saleObject.setSavings(BigDecimal.ONE);
			}
			if (transactiondata[12] != null) {

				// PayModeID is kept as a number on the Sale, whereas the payment rows below turn
				// their PaymodeID into a mode name.
				saleObject.setPayModeID(Long.parseLong(transactiondata[12]));
			}
			if (transactiondata[13] != null) {

				// The POSID column is stored as the register.
				saleObject.setRegister(transactiondata[13]);
			}
			if (transactiondata[14] != null) {

				saleObject.setComments(transactiondata[14]);
			}
			if (transactiondata[15] != null) {

				saleObject.setCustomerNumber(transactiondata[15]);
			}
			if (transactiondata[16] != null) {

				saleObject.setRemarks(transactiondata[16]);
			}
			// done with first table

			// second table Sales Items

			saleItemsDataList = new ArrayList<>();
			// Items are queried inside the header loop, so they are fetched once per matching
			// header row into a new list each pass.
			saleItemsData = tb
					.executeQuery("select TransactionNumber,ItemID,Rate,Quantity,ItemSrl,TaxID,UnitCost,Savings,Discount,CoupanAmt,TaxRate1,TaxRate2,DiscountID,CoupanID from postransactionsitemdetails where TransactionNumber='"
							+ safeTransactionNumber + "'");
			Iterator j = saleItemsData.iterator();
			while (j.hasNext()) {

				// A new SaleItem for each row keeps the list entries distinct; reusing one object
				// would make every entry show the last row.
				objSaleItem = new SaleItem();
				String[] transactionitemdata = (String[]) j.next();

				if (transactionitemdata[0] != null) {

					objSaleItem.setTransactionNumber(transactionitemdata[0]);
				}
				if (transactionitemdata[1] != null) {

					objSaleItem.setItemID(transactionitemdata[1]);
				}
				try {
					if (transactionitemdata[2] != null) {
						objSaleItem.setRate(BigDecimal.valueOf(Double.parseDouble(transactionitemdata[2])));
					}
				} catch (Exception e) {
					_logger.error("Unable to parse Rate - Exception occurred "
							+ e.getMessage());
					// Item fallbacks differ by field: rate, unit cost and both tax values fall
					// back to zero, while savings and both promo amounts fall back to one.
					objSaleItem.setRate(BigDecimal.ZERO);
				}
				try {
					if (transactionitemdata[3] != null) {
						// Quantity is built straight from the string and keeps its scale, so
						// "2.000" stays 2.000, unlike the valueOf path used for the amounts.
						objSaleItem.setQuantity(new BigDecimal(transactionitemdata[3]));
					}
				} catch (Exception ex) {
					_logger.error("Unable to parse Quantity - Exception occurred "
							+ ex.getMessage());
					objSaleItem.setQuantity(BigDecimal.ONE);
				}
				if (transactionitemdata[4] != null) {

					// ItemSrl becomes the item sequence; it and the tax and promo IDs are parsed
					// with no guard and can throw out of the method.
					objSaleItem.setSequence(Long.parseLong(transactionitemdata[4]));
				}
				if (transactionitemdata[5] != null) {

					objSaleItem.setTaxID(Long.parseLong(transactionitemdata[5]));
				}
				try {
					if (transactionitemdata[6] != null) {
						objSaleItem.setUnitCost(BigDecimal.valueOf(Double.parseDouble(transactionitemdata[6])));
					}
				} catch (Exception e) {
					_logger.error("Unable to parse totalAmount - Exception occurred "
							+ e.getMessage());
					objSaleItem.setUnitCost(BigDecimal.ZERO);
				}
				try {
					if (transactionitemdata[7] != null) {
						objSaleItem.setSavings(BigDecimal.valueOf(Double.parseDouble(transactionitemdata[7])));
					}
				} catch (Exception e) {
					_logger.error("Unable to parse Savings - Exception occurred "
							+ e.getMessage());
					objSaleItem.setSavings(BigDecimal.ONE);
				}
				try {
					if (transactionitemdata[8] != null) {
						// The Discount and CoupanAmt columns map to the promo 1 and promo 2
						// amounts, and DiscountID and CoupanID map to the matching promo IDs.
						objSaleItem.setPromo1Amount(BigDecimal.valueOf(Double.parseDouble(transactionitemdata[8])));
					}
				} catch (Exception e) {
					_logger.error("Unable to parse Discount - Exception occurred "
							+ e.getMessage());
					objSaleItem.setPromo1Amount(BigDecimal.ONE);
				}
				try {
					if (transactionitemdata[9] != null) {
						objSaleItem.setPromo2Amount(BigDecimal.valueOf(Double.parseDouble(transactionitemdata[9])));
					}
				} catch (Exception e) {
					_logger.error("Unable to parse CouponAmt - Exception occurred "
							+ e.getMessage());
					objSaleItem.setPromo2Amount(BigDecimal.ONE);
				}
				try {
					if (transactionitemdata[10] != null) {
						// TaxRate1 and TaxRate2 are stored as read into the tax amount fields,
						// with no calculation against rate or quantity.
						objSaleItem.setTax1Amount(BigDecimal.valueOf(Double.parseDouble(transactionitemdata[10])));
					}
				} catch (Exception e) {
					_logger.error("Unable to parse TaxRate1 - Exception occurred "
							+ e.getMessage());
					objSaleItem.setTax1Amount(BigDecimal.ZERO);
				}
				try {
					if (transactionitemdata[11] != null) {
						objSaleItem.setTax2Amount(BigDecimal.valueOf(Double.parseDouble(transactionitemdata[11])));
					}
				} catch (Exception e) {
					_logger.error("Unable to parse TaxRate2 - Exception occurred "
							+ e.getMessage());
					objSaleItem.setTax2Amount(BigDecimal.ZERO);
				}
				if (transactionitemdata[12] != null) {

					objSaleItem.setPromo1ID(Long.parseLong(transactionitemdata[12]));
				}
				if (transactionitemdata[13] != null) {

					objSaleItem.setPromo2ID(Long.parseLong(transactionitemdata[13]));
				}

				saleItemsDataList.add(objSaleItem);

			}

			// add items to the sale object
			saleObject.setItems(saleItemsDataList);

			// done with second table and now payment table

			paymentDataList = new ArrayList<>();
			// Payments come from the split-tender table using the same key, and each row becomes
			// one Payment.
			posTransactionPaymentData = tb
					.executeQuery("select TransactionNumber,Amount,ReferenceNumber,AuthCode,CardNumber,cardtype,srlnumber,CheckValidated,PaymodeID from postransactionssplittenderdetails where TransactionNumber='"
							+ safeTransactionNumber + "'");

			Iterator k = posTransactionPaymentData.iterator();
			while (k.hasNext()) {

				objPayment = new Payment();
				String[] transactionpaymentdata = (String[]) k.next();

				if (transactionpaymentdata[0] != null) {

					objPayment.setTransactionNumber(transactionpaymentdata[0]);
				}

				try {
					if (transactionpaymentdata[1] != null) {
						objPayment.setAmount(BigDecimal.valueOf(Double.parseDouble(transactionpaymentdata[1])));
					}
				} catch (Exception e) {
					_logger.error("Unable to parse Amount - Exception occurred "
							+ e.getMessage());
					// An unparsable amount is logged and replaced by one, as with the header
					// amounts.
					objPayment.setAmount(BigDecimal.ONE);
				}
				if (transactionpaymentdata[2] != null) {

					objPayment.setReferenceNumber(transactionpaymentdata[2]);
				}
				if (transactionpaymentdata[3] != null) {

					objPayment.setAuthCode(transactionpaymentdata[3]);
				}
				if (transactionpaymentdata[4] != null) {

					objPayment.setCardNumber(transactionpaymentdata[4]);
				}
				if (transactionpaymentdata[5] != null) {

					objPayment.setCardType(transactionpaymentdata[5]);
				}
				if (transactionpaymentdata[6] != null) {

					objPayment.setSequence(Long.parseLong(transactionpaymentdata[6]));
				}
				if (transactionpaymentdata[7] != null) {

					// "1" in any case gives true and any other non-null value gives false; a null
					// leaves the flag unset.
					objPayment
							.setIsCheckValidated(transactionpaymentdata[7].equalsIgnoreCase("1"));
				}
				// Codes 1 to 10 and 12 map to names. Code 11 or any other value gives an empty
				// mode string, and a null code leaves the mode unset.
				if (transactionpaymentdata[8] != null) {
					String mode = "";

					if (transactionpaymentdata[8].equalsIgnoreCase("1")) {
						mode = "CASH";
					} else if (transactionpaymentdata[8].equalsIgnoreCase("2")) {
						mode = "CREDIT";
					} else if (transactionpaymentdata[8].equalsIgnoreCase("3")) {
						mode = "DEBIT";
					} else if (transactionpaymentdata[8].equalsIgnoreCase("4")) {
						mode = "CHECK";
					} else if (transactionpaymentdata[8].equalsIgnoreCase("5")) {
						mode = "GIFTSTS";
					} else if (transactionpaymentdata[8].equalsIgnoreCase("6")) {
						mode = "SPLIT";
					} else if (transactionpaymentdata[8].equalsIgnoreCase("7")) {
						mode = "COUPON";
					} else if (transactionpaymentdata[8].equalsIgnoreCase("8")) {
						mode = "DWOLLA";
					} else if (transactionpaymentdata[8].equalsIgnoreCase("9")) {
						mode = "STORE_CREDIT";
					} else if (transactionpaymentdata[8].equalsIgnoreCase("10")) {
						mode = "PAYPAL";
					} else if (transactionpaymentdata[8].equalsIgnoreCase("12")) {
						mode = "EBT";
					}
					// Assigned even when no code matched, so the mode can be the empty string.
					objPayment.setMode(mode);
				}

				paymentDataList.add(objPayment);

			}
			
			//added all payments to sale object
			saleObject.setPayments(paymentDataList);

		}

		// The same object is returned whether or not a header row matched.
		return saleObject;

	}

	// escapes backslashes and single quotes so the value cannot break out of a quoted SQL literal
	private static String escapeSqlLiteral(String value) {
		// Null passes straight through and is left for the caller's concatenation to handle.
		if (value == null) {
			return null;
		}
		// For example, O'Brien becomes O''Brien and a\b becomes a\\b; backslashes are doubled
		// before quotes are doubled.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
