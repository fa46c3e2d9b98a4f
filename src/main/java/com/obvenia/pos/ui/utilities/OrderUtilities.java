/*
 * Static helpers that connect the exchange sale window to saved orders. They look up employees,
 * customers, items and past transactions with hand-built SQL, run through a BulkDBOperations
 * collector attached to a BulkDBOperationsTableHandler, and read each result row as a String[] in
 * SELECT column order. They also turn the cart's row vectors into OrderItem lists and load a saved
 * order back into the cart. State is shared with the window through its static customerId and
 * orderID fields: loadOrderToCart sets orderID, and updateOrderStatusAfterTransaction reads it to
 * find the order to update. Payments are handled by saveOrderTransactionDetails, which links a
 * transaction number to an order, and updateOrderStatus, which applies a transaction's item rows
 * to the order's items and saves the order through the shared OrderService.
 */
package com.obvenia.pos.ui.utilities;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.transactions.orders.model.Order;
import com.obvenia.pos.transactions.orders.model.OrderCustomer;
import com.obvenia.pos.transactions.orders.model.OrderItem;
import com.obvenia.pos.transactions.orders.model.POSTransactionItem;
import com.obvenia.pos.transactions.orders.service.OrderService;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.common.SalesType;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.EncryptDecrypt;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderUtilities {

	private static Logger _logger = LoggerFactory.getLogger(OrderUtilities.class);

	/**
	 * One OrderService is created with the class and shared by every method through
	 * getOrderService, so all order lookups and updates here go through the same instance.
	 */
	private static OrderService orderService = new OrderService();

	public static OrderService getOrderService() {
		return orderService;
	}

	/**
	 * Escapes a value for use inside a quoted SQL string literal.
	 */
	private static String escapeLiteral(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes and single quotes are doubled, so it's becomes it''s and a\b becomes a\\b. A
		// null value stays null, and string concatenation in the callers then writes the text null
		// into the SQL.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Current employee name.
	 */
	public static String getCurrentEmployeeName() {
		String employeeName = "";
		try {
			String employeeId = UserManagement.getInstance().getEmployeeID();
			// A null or blank employee ID skips the query and returns the empty string.
			if (employeeId != null && employeeId.trim().length() > 0) {
				String sql = "SELECT ";
				sql += "Name from employee where EmployeeID = ";
				// The ID is parsed as a long so only a number goes into the SQL. A non-numeric ID
				// throws NumberFormatException, which the catch turns into the empty-name result.
				sql += Long.parseLong(employeeId.trim());
				sql += ";";

				BulkDBOperations bulk = new BulkDBOperations();
				BulkDBOperationsTableHandler bulkDBHandler = new BulkDBOperationsTableHandler();
				bulkDBHandler.setCollector(bulk);

				// Unlike the other lookups, this query runs through executeQuery and its return
				// value is read directly, instead of going through setBulkFetch, fetch and
				// getList.
				ArrayList data = bulkDBHandler.executeQuery(sql);

				if (data != null && data.size() > 0) {
					String[] names = (String[]) data.get(0);
					employeeName = names[0];
				}
			}
		} catch (Exception ex) {
			// Every failure leaves the empty string, so callers get "" alike for no login, no
			// matching row or an error.
			_logger.error("Unable to get current employee name - Exception occurred.");
		}
		return employeeName;
	}

	/**
	 * Current customer.
	 */
	public static OrderCustomer getCurrentOrderCustomer() {
		// An empty OrderCustomer is returned when no customer number is set or no row matches.
		// Only an exception turns the result into null.
		OrderCustomer customer = new OrderCustomer();

		// The customer number is read from the exchange sale window's static field, so this
		// reflects whichever customer that window last set.
		String customerNumber = JFrameExchangeSale.customerId;

		if (customerNumber != null && customerNumber.trim().length() > 0) {
			String sql = "SELECT ";
			sql += "CustomerID, CustomerNumber, FirstName, LastName, Address, City, State, Country, ZipCode, Phone, Email from customer where CustomerNumber = '"
					+ escapeLiteral(customerNumber) + "'; ";

			try {
				BulkDBOperations bulk = new BulkDBOperations();
				BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
				bulkHandler.setCollector(bulk);
				// The query is set on the collector, fetch runs it, and the rows are then read
				// back from the same collector with getList, so fetch must come between the two.
				bulk.setBulkFetch(sql);
				bulkHandler.fetch(true);

				ArrayList customerData = bulk.getList();
				String[] customerObjectData = null;
				EncryptDecrypt encryptDecryptAgent = new EncryptDecrypt();
				String decryptedAddress = null;
				String decryptedCity = null;
				String decryptedState = null;
				String decryptedZipCode = null;

				if (customerData != null && customerData.size() > 0) {

					// Indexes follow the SELECT list, from CustomerID at 0 to Email at 10. A null
					// column leaves that field at its default.
					customerObjectData = (String[]) customerData.get(0);
					if (customerObjectData[0] != null) {
						customer.setCustomerID(Long.parseLong(customerObjectData[0]));
					}

					if (customerObjectData[1] != null) {
						customer.setCustomerNumber(customerObjectData[1]);
					}

					if (customerObjectData[2] != null) {
						customer.setFirstName(customerObjectData[2]);
					}

					if (customerObjectData[3] != null) {
						customer.setLastName(customerObjectData[3]);
					}

					if (customerObjectData[4] != null) {
						// Address, city, state and zip code each pass through two steps:
						// EncryptDecrypt.decrypt runs first and its output goes to
						// ConfigurationFactory.decryptText. Country, phone and email are copied as
						// stored.
						decryptedAddress = ConfigurationFactory.getInstance()
								.decryptText(encryptDecryptAgent.decrypt(customerObjectData[4]));
						customer.setAddressLine1(decryptedAddress);
					}

					if (customerObjectData[5] != null) {
						decryptedCity = ConfigurationFactory.getInstance()
								.decryptText(encryptDecryptAgent.decrypt(customerObjectData[5]));
						customer.setCity(decryptedCity);
					}

					if (customerObjectData[6] != null) {
						decryptedState = ConfigurationFactory.getInstance()
								.decryptText(encryptDecryptAgent.decrypt(customerObjectData[6]));
						customer.setState(decryptedState);
					}

					if (customerObjectData[7] != null) {
						customer.setCountry(customerObjectData[7]);
					}

					if (customerObjectData[8] != null) {
						decryptedZipCode = ConfigurationFactory.getInstance()
								.decryptText(encryptDecryptAgent.decrypt(customerObjectData[8]));
						customer.setZipCode(decryptedZipCode);
					}

					if (customerObjectData[9] != null) {
						customer.setPhoneNumber(customerObjectData[9]);
					}

					if (customerObjectData[10] != null) {
						customer.setEmail(customerObjectData[10]);
					}
				}
			} catch (Exception ex) {
				_logger.error("Unable to fetch Customer details - Exception occurred." + ex.getMessage());
				// A failure part-way discards the fields already filled, so callers see null
				// rather than a half-built customer.
				customer = null;
			}
		}
		return customer;
	}

	/**
	 * Selected customer's name.
	 * 
	 * @param customerNumber
	 */
	public static String getCustomerName(String customerNumber) {
		String customerName = null;
		if (customerNumber != null && customerNumber.trim().length() > 0) {
			try {
				String sql = "SELECT FirstName,LastName from customer where CustomerNumber='";
				sql += escapeLiteral(customerNumber);
				sql += "';";

				BulkDBOperations bulk = new BulkDBOperations();
				BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
				bulkHandler.setCollector(bulk);
				bulk.setBulkFetch(sql);
				bulkHandler.fetch(true);

				ArrayList customerNameData = bulk.getList();
				if (customerNameData != null && customerNameData.size() > 0) {
					// Both names are selected, but only column 0, FirstName, is returned.
					customerName = ((String[]) (customerNameData.get(0)))[0];
				} else {
					customerName = null;
				}

			} catch (Exception ex) {
				// On an exception customerName keeps its initial null, which is the same result as
				// no match.
				_logger.error("Unable to fetch customer name - Exception occurred - " + ex.getMessage());
			}
		} else {
			customerName = null;
		}
		return customerName;
	}

	/**
	 * Current employee's id.
	 */
	public static Long getCurrentEmployeeID() {
		// There is no catch here: a null or non-numeric employee ID throws NumberFormatException
		// to the caller, unlike getCurrentEmployeeName.
		return Long.parseLong(UserManagement.getInstance().getEmployeeID());
	}

	/**
	 * Saving entry in order_transaction table.
	 * 
	 * @param orderID
	 * @param transactionNumber
	 */
	public static void saveOrderTransactionDetails(Long orderID, String transactionNumber) {

		// A null order ID or a blank transaction number makes the method do nothing, with nothing
		// logged.
		if (orderID != null && transactionNumber != null && transactionNumber.trim().length() > 0) {
			String sql = "INSERT into order_transaction (OrderID,TransactionNumber) values (";
			sql += orderID;
			sql += ",'";
			sql += escapeLiteral(transactionNumber);
			sql += "');";
			try {

				BulkDBOperations bulk = new BulkDBOperations();
				BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
				bulkHandler.setCollector(bulk);
				bulk.setBulkInsert(sql);

				// The row is inserted locally first, then the same SQL text is handed to the order
				// DB helper's sendOrderInfoJMS. If the insert throws, the send is skipped and the
				// error is only logged.
				bulkHandler.add();
				getOrderService().getOrderDBHelper().sendOrderInfoJMS(sql);
			} catch (Exception ex) {
				_logger.error("Unable to save order transaction details - Exception occurred - " + ex.getMessage());
			}
		}
	}

	/**
	 * Building order items from the rows of the exchange sale cart.
	 * 
	 * @param exchangeSaleForm
	 */
	public static List<OrderItem> getOrderItemsFromCart(JFrameExchangeSale exchangeSaleForm) {
		List<OrderItem> orderItems = new ArrayList<OrderItem>();

		String itemNumber = null;
		String itemName = null;
		Double unitPrice = null;
		Double quantity = null;
		String discountID = null;
		Double discountRate = null;
		Double discountAmount = null;
		String couponID = null;
		Double couponAmount = null;
		Double price = null;
		Double tax = null;
		Long taxID = null;
		Double taxRate1 = null;
		Double taxRate2 = null;
		Double costPrice = null;
		Double sellingPrice = null;

		Vector<Vector> transactionRows = exchangeSaleForm.getTransactionRows();
		// rowCount comes from the table, while the rows come from getTransactionRows. The loop
		// assumes the vector holds at least that many rows; a shorter one throws, and the whole
		// result becomes null.
		int rowCount = exchangeSaleForm.getTransactionTableRowCount();
		// One collector and handler are reused for every row's item lookup. setBulkFetch replaces
		// the query each time, and getList is read before the next fetch.
		BulkDBOperations bulk = new BulkDBOperations();
		BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
		bulkHandler.setCollector(bulk);

		try {
			// sequence numbers the items 1, 2, 3 in cart order, one per row.
			int sequence = 1;
			for (int i = 0; i < rowCount; i++) {
				OrderItem item = new OrderItem();
				Vector lineItem = transactionRows.get(i);
				// Each cell is read by a fixed column index, so any change to the cart's column
				// layout must be mirrored here.
				itemNumber = (String) (lineItem.get(1));
				itemName = (String) (lineItem.get(2));
				try {
					// Numeric cells may hold a Double or its String form. The cast is tried first,
					// and a ClassCastException falls back to parsing. Any other cell type, or text
					// that is not a number, throws from the fallback, and the outer catch then
					// returns null for the whole cart.
					costPrice = (Double) (lineItem.get(20));
				} catch (Exception e) {
					costPrice = Double.parseDouble((String) (lineItem.get(20)));
				}
				try {
					sellingPrice = (Double) (lineItem.get(16));
				} catch (Exception e) {
					sellingPrice = Double.parseDouble((String) (lineItem.get(16)));
				}
				try {
					unitPrice = (Double) (lineItem.get(4));
				} catch (Exception e) {
					unitPrice = Double.parseDouble((String) (lineItem.get(4)));
				}
				// Quantity goes through String.valueOf, so a Double, Integer or String cell all
				// work. A null cell becomes the text null and fails to parse.
				quantity = Double.parseDouble(String.valueOf(lineItem.get(5)));
				discountID = (String) (lineItem.get(6));
				try {
					discountRate = (Double) (lineItem.get(7));
				} catch (Exception e) {
					discountRate = Double.parseDouble((String) (lineItem.get(7)));
				}
				// A null or zero rate means no discount amount is computed.
				if (discountRate == null || discountRate == 0) {
					discountAmount = 0.0;
				} else {
					// The discount is unit price times quantity times the rate percent, rounded
					// half-up to 2 places: 19.99 x 3 at 10 gives 5.997, stored as 6.0. Going
					// through String.valueOf gives BigDecimal the double's short decimal form
					// rather than its exact binary value.
					String discAmt = String.valueOf((unitPrice.doubleValue() * quantity.doubleValue()) * (discountRate / 100));
					discountAmount = new BigDecimal(discAmt).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				}
				couponID = (String) (lineItem.get(17));
				try {
					couponAmount = (Double) (lineItem.get(18));
				} catch (Exception e) {
					couponAmount = Double.parseDouble((String) (lineItem.get(18)));
				}

				// The line price has no String fallback, so a String in column 15 makes the cast
				// throw and the whole list becomes null.
				price = (Double) (lineItem.get(15));

				try {
					tax = (Double) (lineItem.get(14));
				} catch (Exception e) {
					tax = Double.parseDouble((String) (lineItem.get(14)));
				}

				try {
					// A tax ID that is missing or not a whole number becomes null, and the item
					// then gets neither a tax ID nor a tax amount.
					taxID = Long.parseLong((String) (lineItem.get(8)));
				} catch (Exception ex) {
					taxID = null;
				}

				try {
					taxRate1 = (Double) (lineItem.get(9));
				} catch (Exception e) {
					taxRate1 = Double.parseDouble((String) (lineItem.get(9)));
				}

				try {
					taxRate2 = (Double) (lineItem.get(10));
				} catch (Exception e) {
					taxRate2 = Double.parseDouble((String) (lineItem.get(10)));
				}

				String itemID = null;
				// The cart's item number is matched against the UPC column to find the ItemID.
				// When no item has that UPC, the item number itself is used as the ItemID.
				String queryForItemID = " SELECT ItemID from item where UPC = '";
				queryForItemID += escapeLiteral(itemNumber);
				queryForItemID += "';";
				bulk.setBulkFetch(queryForItemID);
				bulkHandler.fetch(true);
				ArrayList itemIdData = bulk.getList();

				if (itemIdData != null && itemIdData.size() > 0) {
					itemID = ((String[]) (itemIdData.get(0)))[0];
				} else {
					itemID = itemNumber;
				}

				item.setItemID(itemID);

				item.setUnitPrice(BigDecimal.valueOf(unitPrice));

				item.setCoupon(couponID);

				if (couponAmount != null)
					item.setCouponAmount(BigDecimal.valueOf(couponAmount));

				item.setDiscount(discountID);

				if (discountAmount != null)
					item.setDiscountAmount(BigDecimal.valueOf(discountAmount));
				item.setQuantity(BigDecimal.valueOf(quantity));

				if (taxID != null) {
					item.setTax(taxID.toString());
					// With the tax-exempt box ticked, the tax ID is still kept but the tax amount
					// is zero.
					if (exchangeSaleForm.jCheckBoxTaxExempt.isSelected()) {
						item.setTaxAmount(BigDecimal.ZERO);
					} else {

						item.setTaxAmount(BigDecimal.valueOf(tax));
					}
				}

				item.setItemName(itemName);

				item.setItemTotal(BigDecimal.valueOf(price));

				item.setSequence(sequence);

				if (costPrice != null)
					item.setCostPrice(BigDecimal.valueOf(costPrice));

				// Each new item starts as Initiated; updateOrderStatus later sets it to Partially
				// Paid or Paid.
				item.setStatus("Initiated");

				orderItems.add(item);
				sequence++;
			}
		} catch (Exception ex) {
			// Any failure discards the items built so far, so callers must check for null and not
			// just for an empty list. An empty cart gives an empty list.
			orderItems = null;
			_logger.error("Unable to parse order items - exception occurred - " + ex.getMessage());
		}
		return orderItems;
	}

	/**
	 * All saved orders.
	 */
	public static List<Order> getOrders() {
		return getOrderService().getOrders();
	}

	/**
	 * Fills in UPC, name and selling price of an order item from the item table.
	 * 
	 * @param item
	 */
	public static void addMissingItemDetails(OrderItem item) {
		// The item is filled in place by its ItemID. Nothing is returned and failures are only
		// logged, which leaves the item unchanged or partly filled.
		BulkDBOperations bulk = new BulkDBOperations();
		BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
		bulkHandler.setCollector(bulk);

		if (item != null) {
			try {
				String sql = "SELECT upc, Name, SellingPrice from item where ItemID = '";
				sql += escapeLiteral(item.getItemID());
				sql += "';";
				bulk.setBulkFetch(sql);
				bulkHandler.fetch(true);
				ArrayList itemData = bulk.getList();

				if (itemData != null && itemData.size() > 0) {
					String[] itemDataString = (String[]) (itemData.get(0));
					if (itemDataString != null && itemDataString.length > 0) {
						item.setUPC(itemDataString[0]);
						item.setItemName(itemDataString[1]);
						// A null or non-numeric SellingPrice throws here after the UPC and name
						// are already set. The catch logs it and the item keeps those two values.
						item.setSellingPrice(BigDecimal.valueOf(Double.parseDouble(itemDataString[2])));
					} else {
						_logger.error("Unable to fetch Item Details - No data in table.");
					}
				} else {
					_logger.error("Unable to fetch Item Details - No data in table.");
				}
			} catch (Exception ex) {
				_logger.error("Unable to fetch item details - Exception occurred - " + ex.getMessage());
			}
		} else {
			_logger.error("Unable to fetch Item details without ItemID - Please provide an ItemID first.");
		}
	}

	/**
	 * Customer details for the given customer number.
	 * 
	 * @param customerNumber
	 */
	public static OrderCustomer getOrderCustomer(String customerNumber) {
		// An empty customer comes back for a null number or no match, never null. There is no try
		// block, so an exception from the query reaches the caller.
		OrderCustomer customer = new OrderCustomer();
		if (customerNumber != null) {
			BulkDBOperations bulk = new BulkDBOperations();
			BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
			bulkHandler.setCollector(bulk);

			String sql = "SELECT FirstName, LastName, GoGreen, VIP, Phone, MobilePhone, Email from customer where CustomerNumber = '";
			sql += escapeLiteral(customerNumber);
			sql += "';";
			bulk.setBulkFetch(sql);
			bulkHandler.fetch(true);
			ArrayList customerData = bulk.getList();

			if (customerData != null && customerData.size() > 0) {
				// Indexes follow the SELECT list, from FirstName at 0 to Email at 6. Unlike
				// getCurrentOrderCustomer, nothing is decrypted, and null columns are set as null.
				String[] customerDataString = (String[]) (customerData.get(0));
				if (customerDataString != null && customerDataString.length > 0) {
					customer.setFirstName(customerDataString[0]);
					customer.setLastName(customerDataString[1]);
					customer.setGoGreen(customerDataString[2]);
					customer.setVipStatus(customerDataString[3]);
					customer.setPhoneNumber(customerDataString[4]);
					customer.setMobilePhone(customerDataString[5]);
					customer.setEmail(customerDataString[6]);
				} else {
					_logger.error("Unable to fetch Customer Details - No data in table.");
				}
			} else {
				_logger.error("Unable to fetch Customer Details - No data in table.");
			}
		} else {
			_logger.error(
					"Unable to fetch Customer details without customer Number. Please provide a customer Number.");
		}
		return customer;
	}

	/**
	 * @param order
	 * @param transactionWindow
	 */
	public static void loadOrderToCart(Order order, JFrameExchangeSale transactionWindow) {
		if (order != null) {
			// retrieving and setting customer
			if (order.getCustomerID() != null) {
				// The order's customer ID is passed as a customer number to getOrderCustomer and
				// to the window's setCustId and loadCustomer.
				OrderCustomer customer = getOrderCustomer(order.getCustomerID());
				transactionWindow.setCustId(order.getCustomerID());
				transactionWindow.loadCustomer(order.getCustomerID());
			}

			// adding items.

			try {
				if (order.getItems() != null && order.getItems().size() > 0) {
					for (OrderItem item : order.getItems()) {

						BigDecimal itemQuantity = BigDecimal.ZERO;

						// Each item is filled from the item table first, because its UPC, name and
						// selling price are needed for the cart row.
						addMissingItemDetails(item);
						// Paid items are left out of the cart. Partially Paid items load only what
						// is still owed, for example 5 ordered and 2 delivered loads 3. A null
						// status, or a null discount, coupon or selling price, throws here or
						// below. That exception stops the loop before orderID and the totals are
						// set.
						if (item.getStatus().equalsIgnoreCase("Paid")) {
							continue;
						} else if (item.getStatus().equalsIgnoreCase("Partially Paid")) {
							itemQuantity = item.getQuantity().subtract(item.getDeliveredQuantity());
						} else {
							itemQuantity = item.getQuantity();
						}

						Double discountRate = 0.0, taxRate = 0.0;
						String unitPrice = item.getUnitPrice().toString();
						// The line total uses the quantity still to load: a unit price of 10, 3
						// remaining, discount 2 and coupon 1 give 30 - 2 - 1 = 27.
						BigDecimal itemTotal = ((item.getUnitPrice().multiply(itemQuantity))
								.subtract(item.getDiscountAmount())).subtract(item.getCouponAmount());
						// The discount rate is taken against the full ordered quantity, not the
						// remaining one: a discount of 2 on 10 x 5 gives 4. Because this is double
						// division, a zero base gives Infinity or NaN rather than an exception.
						discountRate = (item.getDiscountAmount().doubleValue() * 100)
								/ (item.getUnitPrice().multiply(item.getQuantity())).doubleValue();
						if (item.getTaxAmount() != null) {
							// The tax rate is the stored tax as a percentage of the line total
							// above: a tax of 2.7 on 27 gives 10.0.
							taxRate = (item.getTaxAmount().doubleValue() * 100) / itemTotal.doubleValue();
						}

						// The arguments are positional and must match addRow's parameter order.
						transactionWindow.addRow(item.getItemID(), item.getUPC(), item.getItemName(), unitPrice,
								item.getDiscount(), discountRate.toString(), item.getTax(), taxRate.toString(), "0.0",
								"", "0.0", itemQuantity.toString(), item.getCoupon(),
								item.getCouponAmount().toString(), item.getSellingPrice().toString(), SalesType.Sales, null,
								"", "0.0", "0.0", "0.0");
					}
					// setting orderID
					JFrameExchangeSale.orderID = order.getOrderID();
					// Recalculating totals.
					transactionWindow.CalculateTotals();
				}
			} catch (Exception ex) {
				// The window keeps any rows added before the failure; they are not removed.
				_logger.error("Unable to add items to cart - Exception occurred");
			}

		} else {
			_logger.error("Please provide a valid order - null order recieved.");
		}
	}

	/**
	 * get transaction numbers for an order
	 * 
	 * @param order
	 */
	public static List<String> getTransactionDetailsForOrder(Order order) {
		// A null order throws NullPointerException. The result comes from getOrderTransactions, so
		// it can be empty or null.
		return getOrderTransactions(order.getOrderID());
	}

	/**
	 * get all transaction items details for a given order
	 * 
	 * @param order
	 * @return
	 */
	public static List<POSTransactionItem> getAllTransactionsForOrder(Order order) {
		List<POSTransactionItem> transactionItemDetailsForOrder = new ArrayList<POSTransactionItem>();
		List<POSTransactionItem> transactedItems = null;
		// Transaction numbers are fetched before the item check, so the lookup runs even for an
		// order without items.
		List<String> transactionNumbers = getOrderTransactions(order.getOrderID());
		if (order.getItems() != null) {
			if (transactionNumbers != null && transactionNumbers.size() > 0) {
				for (String transactionNumber : transactionNumbers) {
					transactedItems = getItemDetailsFromTransaction(transactionNumber);
					if (transactedItems != null && transactedItems.size() > 0) {
						for (POSTransactionItem transactedItem : transactedItems) {
							for (OrderItem orderedItem : order.getItems()) {
								// ItemID matching here is case-sensitive, while updateOrderStatus
								// ignores case. A transacted item that matches two order items
								// with the same ItemID is added twice.
								if (orderedItem.getItemID().equals(transactedItem.getItemID())) {
									transactionItemDetailsForOrder.add(transactedItem);
								}
							}
						}
					} else {
						_logger.error("No items transacted for this order.");
					}
				}
			} else {
				_logger.error("No transactions found for order.");
			}
		} else {
			_logger.error("No items are prsent in this order.");
		}
		// The result is always a list, empty when nothing matched; the reasons are only logged.
		return transactionItemDetailsForOrder;
	}

	/**
	 * get order transaction numbers
	 * 
	 * @param orderID
	 * @return
	 */
	public static List<String> getOrderTransactions(Long orderID) {
		String[] orderTransactionNumber = null;
		// The result is an empty list for a null ID or no rows, and null only when the fetch
		// throws, so callers must handle both.
		List<String> transactionsForOrder = new ArrayList<String>();
		ArrayList orderTransactionData = null;
		if (orderID != null) {
			String sql = "SELECT TransactionNumber from order_transaction where OrderID = ";
			// The ID is a Long, so it is appended as a number without quotes or escaping.
			sql += orderID;

			BulkDBOperations bulk = new BulkDBOperations();
			BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
			bulkHandler.setCollector(bulk);
			bulk.setBulkFetch(sql);

			try {
				bulkHandler.fetch(true);
				orderTransactionData = bulk.getList();
				if (orderTransactionData != null && orderTransactionData.size() > 0) {
					for (Object orderTransactionDataObject : orderTransactionData) {
						orderTransactionNumber = (String[]) orderTransactionDataObject;
						// The first column of each row is taken, in the order the rows come back.
						transactionsForOrder.add(orderTransactionNumber[0]);
					}
				} else {
					_logger.warn("No transactions found for this order.");
				}
			} catch (Exception ex) {
				_logger.error("Unable to fetch order transaction details - Exception occurred -  " + ex.getMessage());
				transactionsForOrder = null;
			}
		}
		return transactionsForOrder;
	}

	/**
	 * get details for a transaction.
	 * 
	 * @param transactionNumber
	 * @return
	 */
	public static List<POSTransactionItem> getItemDetailsFromTransaction(String transactionNumber) {
		ArrayList transactionItemDetailsData = null;
		// Unlike getOrderTransactions, this returns null rather than an empty list for a blank
		// number, for no rows and on error.
		List<POSTransactionItem> itemDetails = new ArrayList<POSTransactionItem>();
		if (transactionNumber != null && transactionNumber.trim().length() > 0) {
			String sql = "SELECT ";
			sql += "ItemID,";
			sql += "Rate,";
			sql += "Quantity,";
			sql += "DiscountID,";
			sql += "TaxID,";
			sql += "Discount,";
			sql += "Tax,";
			sql += "CoupanAmt,";
			sql += "TransactionNumber";
			sql += " from postransactionsitemdetails where TransactionNumber='";
			sql += escapeLiteral(transactionNumber);
			sql += "';";

			try {
				BulkDBOperations bulk = new BulkDBOperations();
				BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
				bulkHandler.setCollector(bulk);
				bulk.setBulkFetch(sql);
				bulkHandler.fetch(true);
				transactionItemDetailsData = bulk.getList();
				if (transactionItemDetailsData != null && transactionItemDetailsData.size() > 0) {
					for (Object itemDetailsObject : transactionItemDetailsData) {
						String[] itemDetailsObjectData = (String[]) itemDetailsObject;
						POSTransactionItem transactedItem = new POSTransactionItem();

						// Columns follow the SELECT list, and Rate becomes the sold price. Rate
						// and quantity are required: a null in either fails parsing and makes the
						// whole result null. Discount ID, tax ID, discount, tax and coupon are set
						// only when non-blank.
						transactedItem.setItemID(itemDetailsObjectData[0]);
						transactedItem.setSoldPrice(BigDecimal.valueOf(Double.parseDouble(itemDetailsObjectData[1])));
						transactedItem.setQuantity(BigDecimal.valueOf(Double.parseDouble(itemDetailsObjectData[2])));
						if (itemDetailsObjectData[3] != null && itemDetailsObjectData[3].trim().length() > 0)
							transactedItem.setDiscountID(Long.parseLong(itemDetailsObjectData[3]));
						if (itemDetailsObjectData[4] != null && itemDetailsObjectData[4].trim().length() > 0)
							transactedItem.setTaxID(Long.parseLong(itemDetailsObjectData[4]));
						if (itemDetailsObjectData[5] != null && itemDetailsObjectData[5].trim().length() > 0)
							transactedItem.setDiscountAmount(BigDecimal.valueOf(Double.parseDouble(itemDetailsObjectData[5])));
						if (itemDetailsObjectData[6] != null && itemDetailsObjectData[6].trim().length() > 0)
							transactedItem.setTaxAmount(BigDecimal.valueOf(Double.parseDouble(itemDetailsObjectData[6])));
						if (itemDetailsObjectData[7] != null && itemDetailsObjectData[7].trim().length() > 0)
							transactedItem.setCouponAmount(BigDecimal.valueOf(Double.parseDouble(itemDetailsObjectData[7])));
						transactedItem.setTransactionNumber(itemDetailsObjectData[8]);
						itemDetails.add(transactedItem);
					}
				} else {
					_logger.error("Unable to fetch Transaction item details - No data in table.");
					itemDetails = null;
				}
			} catch (Exception ex) {
				_logger.error("Unable to retrieve transaction item details - Exception occurred - " + ex.getMessage());
				itemDetails = null;
			}
		} else {
			_logger.error(
					"Unable to retrieve transaction item details without a transaction number. Please provide a transaction number");
			itemDetails = null;
		}
		return itemDetails;
	}

	/**
	 * Updates the status of the order currently loaded in the exchange sale window.
	 * 
	 * @param transactionNumber
	 */
	public static void updateOrderStatusAfterTransaction(String transactionNumber) {
		// The order ID is read from the window's static field that loadOrderToCart sets, and
		// nothing is updated when it is null. The order is re-read by ID, so the update starts
		// from its saved state.
		Long orderID = JFrameExchangeSale.orderID;
		if (orderID != null) {
			Order order = getOrderService().getOrderByID(orderID);
			updateOrderStatus(transactionNumber, order);
		}
	}

	/**
	 * update order status based on a transaction. remember that transactions can be
	 * multiple for a single order.
	 * 
	 * @param transactionNumber
	 * @param order
	 */
	public static void updateOrderStatus(String transactionNumber, Order order) {
		// Order items are updated in place from the transaction's rows, and the whole order is
		// then saved. A null order throws once the transaction has rows.
		List<POSTransactionItem> transactedItems = getItemDetailsFromTransaction(transactionNumber);
		BigDecimal deliveredQuantity = BigDecimal.ZERO;
		BigDecimal newlyPaidQuantity = BigDecimal.ZERO;
		BigDecimal newQuantity = BigDecimal.ZERO;

		if (transactedItems != null && transactedItems.size() > 0) {
			for (OrderItem orderedItem : order.getItems()) {
				for (POSTransactionItem transactedItem : transactedItems) {
					// Every transaction row with the same ItemID, ignoring case, is applied to the
					// order item in row order, so several rows for one item add up.
					if (orderedItem.getItemID().equalsIgnoreCase(transactedItem.getItemID())) {
						// A transaction covering the full ordered quantity or more marks the item
						// Paid and sets delivered to that transaction's quantity, not added to
						// earlier deliveries: 5 ordered and a transaction of 6 give delivered 6.
						if (orderedItem.getQuantity().equals(transactedItem.getQuantity())
								|| (Double.parseDouble(orderedItem.getQuantity().toString()) < Double
										.parseDouble(transactedItem.getQuantity().toString()))) {
							orderedItem.setDeliveredQuantity(transactedItem.getQuantity());
							orderedItem.setStatus("Paid");
						} else {
							// An item already Partially Paid adds this payment to what was
							// delivered. With 5 ordered, 2 delivered plus 3 paid reaches 5 and
							// becomes Paid, while 2 plus 1 stays Partially Paid at 3.
							if (orderedItem.getStatus().equalsIgnoreCase("Partially Paid")) {
								deliveredQuantity = orderedItem.getDeliveredQuantity();
								newlyPaidQuantity = transactedItem.getQuantity();
								newQuantity = deliveredQuantity.add(newlyPaidQuantity);

								if (Double.parseDouble(newQuantity.toString()) >= Double
										.parseDouble(orderedItem.getQuantity().toString())) {
									orderedItem.setDeliveredQuantity(newQuantity);
									orderedItem.setStatus("Paid");
								} else {
									orderedItem.setDeliveredQuantity(newQuantity);
								}
							} else {
								// Any other status, such as Initiated, starts a partial payment
								// with delivered set to this transaction's quantity.
								orderedItem.setStatus("Partially Paid");
								orderedItem.setDeliveredQuantity(transactedItem.getQuantity());
							}
						}
						// Tax ID, tax, discount ID, discount and coupon amount all follow the same
						// pattern: a non-null transaction value replaces the order's, and a null
						// one leaves it unchanged.
						if (orderedItem.getTax() != null && transactedItem.getTaxID() != null) {
							if (!orderedItem.getTax().equalsIgnoreCase(transactedItem.getTaxID().toString())) {
								orderedItem.setTax(transactedItem.getTaxID().toString());
							}
						} else {
							if (transactedItem.getTaxID() != null) {
								orderedItem.setTax(transactedItem.getTaxID().toString());
							}
						}
						if (orderedItem.getTaxAmount() != null && transactedItem.getTaxAmount() != null) {
							if (!orderedItem.getTaxAmount().equals(transactedItem.getTaxAmount())) {
								orderedItem.setTaxAmount(transactedItem.getTaxAmount());
							}
						} else {
							if (transactedItem.getTaxAmount() != null) {
								orderedItem.setTaxAmount(transactedItem.getTaxAmount());
							}
						}

						if (orderedItem.getDiscount() != null && transactedItem.getDiscountID() != null) {
							if (!orderedItem.getDiscount().equalsIgnoreCase(transactedItem.getDiscountID().toString())) {
								orderedItem.setDiscount(transactedItem.getDiscountID().toString());
							}
						} else {
							if (transactedItem.getDiscountID() != null) {
								orderedItem.setDiscount(transactedItem.getDiscountID().toString());
							}
						}

						if (orderedItem.getDiscountAmount() != null && transactedItem.getDiscountAmount() != null) {
							if (!orderedItem.getDiscountAmount().equals(transactedItem.getDiscountAmount())) {
								orderedItem.setDiscountAmount(transactedItem.getDiscountAmount());
							}
						} else {
							if (transactedItem.getDiscountAmount() != null) {
								orderedItem.setDiscountAmount(transactedItem.getDiscountAmount());
							}
						}

						if (orderedItem.getCouponAmount() != null && transactedItem.getCouponAmount() != null) {
							if (!orderedItem.getCouponAmount().equals(transactedItem.getCouponAmount())) {
								orderedItem.setCouponAmount(transactedItem.getCouponAmount());
							}
						} else {
							if (transactedItem.getCouponAmount() != null) {
								orderedItem.setCouponAmount(transactedItem.getCouponAmount());
							}
						}

						// The item total becomes the transaction's sold price whenever the two
						// differ.
						if (!orderedItem.getItemTotal().equals(transactedItem.getSoldPrice())) {
							orderedItem.setItemTotal(transactedItem.getSoldPrice());
						}
					}
				}
			}

			// updating order status:
			int paidCounter = 0;
			// Payment status is Paid when every item is Paid, Partially Paid when some are, and
			// left as it was when none are. An order with no items counts 0 of 0 and becomes Paid.
			int itemsCount = order.getItems().size();
			for (OrderItem item : order.getItems()) {
				if (item.getStatus().equalsIgnoreCase("Paid")) {
					paidCounter++;
				}
			}

			if (paidCounter == itemsCount) {
				order.setPaymentStatus("Paid");
			} else if (paidCounter > 0) {
				order.setPaymentStatus("Partially Paid");
			}
			
			// The order is saved only when the transaction had rows, after all item and status
			// changes are made.
			getOrderService().updateOrder(order);
		} else {
			_logger.error("No Items where transacted. Please do a transaction with some items first.");
		}

	}
}
