/*
 * Reads and writes order, order item, address and order status rows by building SQL text with
 * values written straight into it; string values are quoted through escapeSql. Each method makes a
 * new BulkDBOperations collector and attaches it to a new BulkDBOperationsTableHandler, so the
 * class keeps no state between calls other than the static logger. Inserts run on the handler's
 * connection, updates go through setBulkUpdate/update, the delete goes through
 * setBulkQuery/execute, and reads use setBulkFetch/fetch(true) and then read String[] rows from
 * getList. After a write, the same SQL text can be passed to sendOrderInfoJMS, which forwards it
 * through Communicator as a "query" message. updateOrder saves the order row before its items, and
 * stops if the row update fails.
 */
package com.obvenia.pos.transactions.orders.service;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.communication.Communicator;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.pos.transactions.orders.model.Address;
import com.obvenia.pos.transactions.orders.model.Order;
import com.obvenia.pos.transactions.orders.model.OrderItem;
import com.obvenia.pos.transactions.orders.model.OrderStatus;
import com.obvenia.pos.usermanagement.UserManagement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderDBHelper {


	
	/**
	 * Shared by every method. Failures are logged here, and each method then returns null, false
	 * or an empty result instead of throwing.
	 */
	private static Logger _logger = LoggerFactory.getLogger( OrderDBHelper.class );
	
	/**
	 * Doubles each backslash, then each single quote, so the value can sit between single quotes
	 * in the SQL text: O'Brien becomes O''Brien and a\b becomes a\\b. String.valueOf turns a null
	 * value into the four letters null, so a null passed here is stored as the text 'null' rather
	 * than SQL NULL.
	 */
	private static String escapeSql( Object value ) {
		return String.valueOf( value ).replace( "\\", "\\\\" ).replace( "'", "''" );
	}
	
	/**
	 * Inserts one orders row from the order and returns the order's own OrderID on success, or
	 * null if building the statement did not throw but running it failed. The ID is not generated
	 * here, so the caller must set it first. getOrderType() and getStatus() are dereferenced
	 * before the try block, so they must be non-null or a NullPointerException reaches the caller.
	 */
	public Long saveOrder( Order order, boolean sendJMS ) {
		
		Long orderID = null;
		
		// The collector is attached only so that bulkHandler can hand out a connection; the insert
		// itself runs directly on that connection.
		BulkDBOperations bulk = new BulkDBOperations();
		BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
		bulkHandler.setCollector(bulk);
				
		// The column list holds 29 names, and the value list below must follow it position by
		// position. A new column needs a value inserted at the same position.
		String sql = "insert into orders( ";
		
			/*Column List */
		sql += "OrderID,";
		sql += "OrderType,";
		sql += "BillingAddressID, ";
		sql += "ShippingAddressID, ";
		sql += "GuestCount, ";
		sql += "Status, ";
		sql += "CustomerID, ";
		sql += "TableID, ";
		sql += "EmployeeID, ";
		sql += "SubTotal, ";
		sql += "DiscountID, ";
		sql += "DiscountAmount, ";
		sql += "TotalDiscountAmount, ";
		sql += "CouponID, ";
		sql += "CouponAmount, ";
		sql += "TotalCouponAmount, ";
		sql += "TaxAmount, ";
		sql += "TotalAmount, ";
		sql += "EstimatedDeliveryTime, ";
		sql += "DeliveredTime, ";
		sql += "Notes, ";
		sql += "ModifiedBy, ";
		sql += "ShippingNotes, ";
		sql += "ShippingCost, ";
		sql += "DeliveryMode,";
		sql += "PaymentStatus,";
		sql += "OrderTime,";
		sql += "ModifiedDate,";
		sql += "RegisterID ";
		
		sql += ") values ( ";
		
		/* Column values */
		sql += order.getOrderID()+",";
		sql += "'"+escapeSql( order.getOrderType().getOrderType() )+"',";
		// Numeric values are written without quotes. If one is null, Java string concatenation
		// writes the word null, which SQL reads as NULL.
		sql += ""+order.getBillingAddressID()+",";
		sql += ""+order.getDeliveryAddressID()+",";
		
		if ( order.getGuestCount() != null ) {
			sql += ""+order.getGuestCount()+",";
		} else {
			sql += "NULL,";
		}
		
		sql += "'"+escapeSql( order.getStatus().getStatusCode() )+"',";
		sql += "'"+escapeSql( order.getCustomerID() )+"',";
		
		if ( order.getTableID() != null ) {
			sql += "'"+escapeSql( order.getTableID() )+"',";
		} else {
			sql += "NULL,";
		}
		
		sql += ""+order.getEmployeeID()+",";
		sql += ""+order.getSubTotal()+",";
		
		if ( order.getDiscount() != null ) {
			sql += "'"+escapeSql( order.getDiscount() )+"',";
		} else {
			sql += "NULL,";
		}
		
		sql += ""+order.getDiscountAmount()+",";
		sql += ""+order.getTotalDiscountAmount()+",";
		
		if ( order.getCoupon() != null ) {
			sql += "'"+escapeSql( order.getCoupon() )+"',";
		} else {
			sql += "NULL,";
		}
		
		sql += ""+order.getCouponAmount()+",";
		sql += ""+order.getTotalCouponAmount()+",";
		sql += ""+order.getTaxAmount()+",";
		
		// A missing total is stored as 0 rather than NULL, unlike most other optional columns.
		if ( order.getTotalAmount() != null ) {
			sql += ""+order.getTotalAmount()+",";
		} else {
			sql += "0,";
		}
		
		// Written unquoted through toString, so that text must already be a valid SQL literal.
		if ( order.getEstimatedDeliveryTime() != null ) {
			sql += ""+order.getEstimatedDeliveryTime().toString()+",";
		} else {
			sql += "NULL,";
		}
		
		if ( order.getDeliveredTime() != null ) {
			sql += ""+order.getDeliveredTime().toString()+",";
		} else {
			sql += "NULL,";
		}
		
		if ( order.getNotes() != null ) {
			sql += "'"+escapeSql( order.getNotes() )+"',";
		} else {
			sql += "NULL,";
		}
		
		if ( order.getModifiedBy() != null ) {
			sql += ""+order.getModifiedBy()+",";
		} else {
			sql += "NULL,";
		}
		
		if ( order.getShippingNotes() != null ) {
			sql += "'"+escapeSql( order.getShippingNotes() )+"',";
		} else {
			sql += "NULL,";
		}
		
		if ( order.getShippingCost() != null ) {
			sql += ""+order.getShippingCost()+",";
		} else {
			sql += "NULL,";
		}
		
		if ( order.getDeliveryMode() != null ) {
			sql += "'"+escapeSql( order.getDeliveryMode() )+"',";
		} else {
			sql += "NULL,";
		}
		
		// When no payment status is set, the new order is stored as 'Not Paid'.
		if ( order.getPaymentStatus() != null ) {
			sql += "'"+escapeSql( order.getPaymentStatus() )+"',";
		} else {
			sql += "'Not Paid',";
		}
		
		// OrderTime and ModifiedDate are both set by the database clock as Unix seconds, not taken
		// from the order object.
		sql += " UNIX_TIMESTAMP( CURRENT_TIMESTAMP ), ";
		sql += " UNIX_TIMESTAMP( CURRENT_TIMESTAMP ),";
		// A register ID set on the order wins. Otherwise the POS ID from UserManagement is used.
		// Either one is written unquoted.
		String registerID = UserManagement.getPosID();
		if ( order.getRegisterID() != null ) {
			registerID = String.valueOf( order.getRegisterID() );
		}
		
		sql += registerID+" );";
		
		Connection connection = bulkHandler.getConnection();
		
		try {
			PreparedStatement statement = connection.prepareStatement( sql );
		
			// The whole statement runs as one execute call. Any exception, including from
			// prepareStatement or close, lands in the catch and makes the result null.
			statement.execute( sql );
			
			// The ID is set before close, so a failure in close still resets it to null in the
			// catch.
			orderID = order.getOrderID();
			
			statement.close();
			
			// The message is sent only after execute returned, so a failed insert sends nothing.
			if ( sendJMS ) {
				sendOrderInfoJMS( sql );
			}
			
		} catch ( Exception ex ) {
			_logger.error( "Unable to save order - Exception occurred - "+ex.getMessage() );
			orderID = null;
		}
		
		return orderID;
	}
	
	/**
	 * Same as the two-argument form with sendJms set to true.
	 */
	public boolean updateAddress( Address address ) {
		return updateAddress( address, true );
	}
	
	/**
	 * Updates only the non-null fields among Address1, Address2, City, State, Country and Zip, and
	 * returns the handler's update result. The JMS message is sent whether that result is true or
	 * false, as long as no exception occurred.
	 */
	public boolean updateAddress( Address address, boolean sendJms ) {
		
		boolean isAddressUpdated = false;
			
		// The SET list always starts by setting AddressID to its own value. That is a no-op, and
		// it lets every optional field below begin with a comma. With only City set, the text is
		// "UPDATE address set AddressID=9, City='X' where AddressID=9;".
		String sql = "UPDATE address set AddressID=";
		sql += address.getAddressID();
		
		if ( address.getAddress1() != null ) {
			sql +=", Address1='";
			sql+= escapeSql( address.getAddress1() );
			sql += "'";
		}
		
		if ( address.getAddress2() != null ) {
			sql +=",";
			sql+="Address2='";
			sql+= escapeSql( address.getAddress2() );
			sql += "'";
		}
		
		if ( address.getCity() != null ) {
			sql +=", ";
			sql+="City='";
			sql+= escapeSql( address.getCity() );
			sql += "'";
		}
		
		if ( address.getState() != null ) {
			sql +=", State='";
			sql+= escapeSql( address.getState() );
			sql += "'";
		}
		
		if ( address.getCountry() != null ) {
			sql += ", Country='";
			sql+= escapeSql( address.getCountry() );
			sql += "'";
		}
		
		if ( address.getZip() != null ) {
			sql += ", Zip='";
			sql+= escapeSql( address.getZip() );
			sql += "'";
		}
		
		sql += " where AddressID=";
		sql += address.getAddressID();
		sql += ";"; 
		
		BulkDBOperations bulk = new BulkDBOperations();
		BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
		bulkHandler.setCollector(bulk);
		
		try{
			
			// The statement is placed on the collector, and bulkHandler.update() then reads it
			// from there, because setCollector linked the two.
			bulk.setBulkUpdate( sql );
			
			isAddressUpdated = bulkHandler.update();
			
			if ( sendJms ) {
				sendOrderInfoJMS( sql );
			}
		} catch( Exception ex ){
			_logger.error( "Unable to update order - Exception occurred - "+ex.getMessage() );
			isAddressUpdated = false;
		}
		
				
		return isAddressUpdated;
	}
	
	/**
	 * Updates the orders row with every non-null field and then, only if that update reports
	 * success and the order carries items, updates those items too. The return value becomes the
	 * items' result in that case. OrderType, EmployeeID, RegisterID and OrderTime are never
	 * changed here.
	 */
	public boolean updateOrder( Order order, boolean sendJms ) {
		
		boolean isOrderUpdated = false;
		
		// Starts with OrderID set to itself, as in updateAddress, so each optional clause can
		// begin with a comma. With only status S and notes N, the text is " UPDATE orders set
		// OrderID=5,Status='S',Notes='N',ModifiedBy=7, ModifiedDate = UNIX_TIMESTAMP(
		// CURRENT_TIMESTAMP ) where OrderID=5;".
		String sql = " UPDATE orders set OrderID=";
		sql += order.getOrderID();
		
		if ( order.getBillingAddressID() != null ) {
			sql += ",";
			sql+= "BillingAddressID = ";
			sql+= order.getBillingAddressID();
		}
		
		if ( order.getDeliveryAddressID() != null ) {
			sql += ",";
			sql+= "ShippingAddressID = ";
			sql+= order.getDeliveryAddressID();
		} 
		
		if ( order.getGuestCount() != null ) {
			sql += ",";
			sql+= "GuestCount=";
			sql+= order.getGuestCount();
		}
		
		if ( order.getStatus() != null ) {
			sql += ",";
			sql+= "Status='";
			sql+= escapeSql( order.getStatus().getStatusCode() );
			sql += "'";
		}
		
		if ( order.getCustomerID() != null ) {
			sql += ",";
			sql+= "CustomerID='";
			sql+= escapeSql( order.getCustomerID() );
			sql += "'";
		}
		
		if ( order.getTableID() != null ) {
			sql += ",";
			sql+= "TableID='";
			sql+= escapeSql( order.getTableID() );
			sql += "'";
		}
		
		if ( order.getSubTotal() != null ) {
			sql += ",";
			sql+= "SubTotal=";
			sql+= order.getSubTotal();
		}
		
		if ( order.getDiscount() != null ) {
			sql += ",";
			sql+= "DiscountID='";
			sql+= escapeSql( order.getDiscount() );
			sql += "'";
		}
		
		if ( order.getDiscountAmount() != null ) {
			sql += ",";
			sql += "DiscountAmount=";
			sql += order.getDiscountAmount();
		}
		
		if ( order.getTotalDiscountAmount() != null ) {
			sql += ",";
			sql += "TotalDiscountAmount=";
			sql += order.getTotalDiscountAmount();
		}
		
		if ( order.getCoupon() != null ) {
			sql += ",";
			sql += "CouponID='";
			sql += escapeSql( order.getCoupon() );
			sql += "'";
		}
		
		if ( order.getCouponAmount() != null ) {
			sql += ",";
			sql += "CouponAmount=";
			sql += order.getCouponAmount();
		}
		
		if ( order.getTotalCouponAmount() != null ) {
			sql += ",";
			sql += "TotalCouponAmount=";
			sql += order.getTotalCouponAmount();
		}
		
		if ( order.getTaxAmount() != null ) {
			sql += ",";
			sql += "TaxAmount=";
			sql += order.getTaxAmount();
		}
		
		if ( order.getTotalAmount() != null ) {
			sql += ",";
			sql += "TotalAmount=";
			sql += order.getTotalAmount();
		}
		
		if ( order.getEstimatedDeliveryTime() != null ) {
			sql += ",";
			sql += "EstimatedDeliveryTime=";
			sql += order.getEstimatedDeliveryTime();
		}
		
		if ( order.getDeliveredTime() != null ) {
			sql += ",";
			sql += "DeliveredTime=";
			sql += order.getDeliveredTime();
		}
		
		if ( order.getNotes() != null ) {
			sql += ",";
			sql += "Notes='";
			sql += escapeSql( order.getNotes() );
			sql += "'";
		}
		
		// ModifiedBy always comes from the employee logged in through UserManagement. The order's
		// own getModifiedBy() is not used on update.
		sql += ",";
		sql += "ModifiedBy=";
		sql += UserManagement.getInstance().getEmployeeID();	
		
		if ( order.getShippingNotes() != null ) {
			sql += ",";
			sql += "ShippingNotes='";
			sql += escapeSql( order.getShippingNotes() );
			sql += "'";
		}
		
		if ( order.getShippingCost() != null ) {
			sql += ",";
			sql += "ShippingCost=";
			sql += order.getShippingCost();
		}
		
		if ( order.getDeliveryMode() != null ) {
			sql += ",";
			sql += "DeliveryMode='";
			sql += escapeSql( order.getDeliveryMode() );
			sql += "'";
		}
		
		if ( order.getPaymentStatus() != null ) {
			sql += ",";
			sql += "PaymentStatus='";
			sql += escapeSql( order.getPaymentStatus() );
			sql += "'";
		}
		
		// ModifiedDate is refreshed on every update, even when no optional field was set.
		sql +=", ModifiedDate = UNIX_TIMESTAMP( CURRENT_TIMESTAMP )";
		
		sql += " where OrderID=";
		sql += order.getOrderID();
		sql += ";"; 
		
		BulkDBOperations bulk = new BulkDBOperations();
		BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
		bulkHandler.setCollector(bulk);
		
		try{
			
			bulk.setBulkUpdate( sql );
			
			isOrderUpdated = bulkHandler.update();
			
			// Nothing is sent and no items are touched if the order row update returned false.
			if ( isOrderUpdated ) {
				if ( sendJms ) {
					sendOrderInfoJMS( sql );
				}
				if ( order.getItems() != null && order.getItems().size() > 0 ) {
					isOrderUpdated = updateOrderItems( order.getItems(), sendJms );
				}
			}
		} catch( Exception ex ){
			_logger.error( "Unable to update order - Exception occurred - "+ex.getMessage() );
			isOrderUpdated = false;
		}
		
				
		return isOrderUpdated;		
		
	}

	/**
	 * Same as the two-argument form with sendJms set to true.
	 */
	public boolean updateOrderItems( List<OrderItem> items ) {
		return updateOrderItems( items, true );
	}
	
	/**
	 * Runs one UPDATE per item through a single shared collector and handler, and returns true
	 * only if every update reported success. A null or empty list logs an error and returns false.
	 */
	public boolean updateOrderItems( List<OrderItem> items, boolean sendJms ) {
	
		// Starts true so that the AND below stays true only while every item succeeds.
		boolean isOrderItemsUpdated = true;
		
		if ( items != null && items.size() > 0 ) {
		
			BulkDBOperations bulk = new BulkDBOperations();
			BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
			bulkHandler.setCollector(bulk);
			
			try {
				for( OrderItem item : items ) {
					
					// Each item updates only its non-null fields, keyed by OrderItemID and using
					// the same self-assignment trick that lets each clause begin with a comma.
					String sql = "UPDATE orderitem set OrderItemID=";
					sql += item.getOrderItemID();
					
					if ( item.getOrderID() != null ) {
						sql += ",";
						sql+= "OrderID = ";
						sql+= item.getOrderID();
					}
					
					if ( item.getItemID() != null ) {
						sql += ",";
						sql += "ItemID='";
						sql += escapeSql( item.getItemID() );
						sql += "'";
					}
					
					if ( item.getModifierID() != null ) {
						sql += ",";
						sql += "ModifierID=";
						sql += item.getModifierID();
					}
					
					if ( item.getQuantity() != null ) {
						sql += ",";
						sql += "Quantity=";
						sql += item.getQuantity();
					}
					
					if ( item.getDeliveredQuantity() != null ) {
						sql += ",";
						sql += "DeliveredQuantity=";
						sql += item.getDeliveredQuantity();
					}
					
					if ( item.getUnitPrice() != null ) {
						sql += ",";
						sql += "UnitPrice=";
						sql += item.getUnitPrice();
					}
					
					// DiscountID, CouponID and TaxID are also skipped when they hold only
					// whitespace, so a blank value never overwrites a stored one.
					if ( item.getDiscount() != null && item.getDiscount().trim().length() > 0 ) {
						sql += ",";
						sql += "DiscountID='";
						sql += escapeSql( item.getDiscount() );
						sql += "'";
					}
					
					if ( item.getDiscountAmount() != null ) {
						sql += ",";
						sql += "DiscountAmount=";
						sql += item.getDiscountAmount();
					}
					
					if ( item.getCoupon() != null && item.getCoupon().trim().length() > 0 ) { 
						sql += ",";
						sql += "CouponID='";
						sql += escapeSql( item.getCoupon() );
						sql += "'";
					}
					
					if ( item.getCouponAmount() != null ) {
						sql += ",";
						sql += "CouponAmount=";
						sql += item.getCouponAmount();
					}
					
					if ( item.getTax() != null && item.getTax().trim().length() > 0 ) {
						
						sql += ",";
						sql += "TaxID='";
						sql += escapeSql( item.getTax() );
						sql += "'";
					
					}
					
					if ( item.getTaxAmount() != null ) {
						sql += ",";
						sql += "TaxAmount=";
						sql += item.getTaxAmount();
					}
					
					if ( item.getStatus() != null ) {
						sql += ",";
						sql += "Status='";
						sql += escapeSql( item.getStatus() );
						sql += "'";
					}
					
					
					if ( item.getBatch() != null ) {
						sql += ",";
						sql += "Batch=";
						sql += item.getBatch();
					}
					
					if ( item.getCourse() != null ) {
						sql += ",";
						sql += "Course='";
						sql += escapeSql( item.getCourse() );
						sql += "'";
					}
					
					if ( item.getNotes() != null ) {
						sql += ",";
						sql += "Notes='";
						sql += escapeSql( item.getNotes() );
						sql += "'";
					}
					
					if ( item.getItemTotal() != null ) {
						sql += ",";
						sql += "Total=";
						sql += item.getItemTotal();
					}
										
					sql += " where OrderItemID = ";
					sql += item.getOrderItemID();
					sql += ";";
					
					// Replaces the collector's update text for this item before the handler runs
					// it.
					bulk.setBulkUpdate( sql );
					
					// update() is called first so that it still runs for later items after an
					// earlier one has failed. With the operands swapped, a false flag would
					// short-circuit and skip the rest.
					isOrderItemsUpdated = bulkHandler.update() && isOrderItemsUpdated;
					
					// Sent for each item regardless of that item's update result.
					if ( sendJms ) {
						sendOrderInfoJMS( sql );
					}
									
				}
			} catch( Exception ex ) {
				// An exception stops the loop. Items already updated stay written and their
				// messages stay sent, but the method returns false.
				_logger.error( "Unable to update order item - Exception occurred. Nested exception is - "+ex.getMessage() );
				isOrderItemsUpdated = false;
			}
			
		} else {
			_logger.error( "No order items are available to update. Please provide some order items first." );
			isOrderItemsUpdated = false;
		}
		
		return isOrderItemsUpdated;
	}
	
	/**
	 * Returns the OrderItemIDs stored for an order. The list is empty when nothing matched or the
	 * fetch failed, and null is returned only for a null orderID.
	 */
	public List<Long> getOrderItemIDs( Long orderID ) {
		if ( orderID != null ) {
			
			List<Long> orderItems = new ArrayList<Long>();

			String strQry = "select OrderItemID from orderitem where OrderID =" + orderID;
			// Logs through ItemTableHandler's logger rather than this class's logger.
			ItemTableHandler.getLogger().info( "ITEM TABLE Handler Search QRY For UPC :" + strQry );
			BulkDBOperations bulk = new BulkDBOperations();
			BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
			bulkHandler.setCollector(bulk);
			
			bulk.setBulkFetch( strQry );
			
			// The rows are read only when fetch reports success. Otherwise the empty list is
			// returned.
			if( bulkHandler.fetch( true ) ) {
				ArrayList<String> lDataList = bulk.getList();
				
				if ( null != lDataList && !lDataList.isEmpty() ) {
					for( Object arrItemID : lDataList ) {
						// Each row is a String[] whose first cell is the OrderItemID. It is
						// trimmed before parsing, and a value that is not a number throws
						// NumberFormatException, which is not caught here.
						String itemID = ( ( String[] )arrItemID )[ 0 ].trim();
						
						orderItems.add( Long.valueOf( itemID ) );
					}
				}
			}
			
			return orderItems;
			
		}
		
		return null;
	}
	
	/**
	 * Looks up a status by its display name. The result is never null: when no row matches or the
	 * query throws, an OrderStatus with no fields set is returned, so callers must check its
	 * fields.
	 */
	public OrderStatus getOrderStatusByStatusName( String statusName ) {
		
		/* SELECT OrderStatusID, StatusCode, Status from orderstatus where Status='Draft';*/
		
		OrderStatus status = new OrderStatus();
		
		String sql = "SELECT OrderStatusID, StatusCode, Status from orderstatus where Status='";
		sql+= escapeSql( statusName );
		sql+= "';";
		
		try {
			BulkDBOperations bulk = new BulkDBOperations();
			BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
			bulkHandler.setCollector(bulk);
			
			bulk.setBulkFetch( sql );
			
			// The boolean returned by fetch is ignored. An empty or null list from getList is
			// handled by the size check below.
			bulkHandler.fetch( true );
			
			ArrayList statusData = bulk.getList();
			
			if ( statusData != null && statusData.size() > 0 ) {
				// Only the first row is used, with cells in SELECT order: ID, code, name. A
				// non-numeric ID throws, and the catch then leaves the status empty.
				String[] statusDataString = (String[]) statusData.get( 0 );
				status.setStatusID( Long.parseLong( statusDataString[ 0 ] ) );
				status.setStatusCode( statusDataString[ 1 ] );
				status.setStatus( statusDataString[ 2 ] );
			}
		} catch( Exception ex ) {
			_logger.error( "Couldn't fetch order status - Exception occuured - "+ex.getMessage() );
		}
		
		return status;
		
	}
	
	/**
	 * Same as getOrderStatusByStatusName but matches the StatusCode column. An empty OrderStatus
	 * likewise means not found or failed.
	 */
	public OrderStatus getOrderStatusByStatusCode( String statusCode ) {
		
		OrderStatus status = new OrderStatus();
		
		String sql = "SELECT OrderStatusID, StatusCode, Status from orderstatus where StatusCode='";
		sql+= escapeSql( statusCode );
		sql+= "';";
		
		try {
			BulkDBOperations bulk = new BulkDBOperations();
			BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
			bulkHandler.setCollector(bulk);
			
			bulk.setBulkFetch( sql );
			
			bulkHandler.fetch( true );
			
			ArrayList statusData = bulk.getList();
			
			if ( statusData != null && statusData.size() > 0 ) {
				String[] statusDataString = (String[]) statusData.get( 0 );
				status.setStatusID( Long.parseLong( statusDataString[ 0 ] ) );
				status.setStatusCode( statusDataString[ 1 ] );
				status.setStatus( statusDataString[ 2 ] );
			}
		} catch( Exception ex ) {
			_logger.error( "Couldn't fetch order status - Exception occuured - "+ex.getMessage() );
		}
		
		return status;
		
	}
	
	/**
	 * Inserts each item as its own statement and returns the items that inserted without an
	 * exception. A failed item is logged and left out, and the loop goes on with the next. Both
	 * items and, for any item lacking an ID, orderID must be non-null.
	 */
	public List<OrderItem> saveOrderItems( List<OrderItem> items, Long orderID, boolean sendJMS ) {
		
		List<OrderItem> savedItems = new ArrayList<OrderItem>();
		
		BulkDBOperations bulk = new BulkDBOperations();
		BulkDBOperationsTableHandler bOperationsTableHandler = new BulkDBOperationsTableHandler();
		bOperationsTableHandler.setCollector(bulk);
		
		for( OrderItem item : items ) {
			
			
			// An item without an ID gets one built from the digits of orderID followed by its
			// sequence, or 0 when there is no sequence. Order 1203 with sequence 4 gives 12034,
			// with sequence 12 gives 120312, and with no sequence gives 12030. The item object
			// itself is changed.
			if(item.getOrderItemID()==null)
			{
			String orderItemIdString = orderID.toString()+""+ ( item.getSequence() != null ? item.getSequence() : 0 );
			Long orderItemID=Long.valueOf(orderItemIdString);
			
			item.setOrderItemID(orderItemID);
			}
			
			String sql = "insert into orderitem ( ";
			
			// 20 columns, matched by position by the values below. The orderID argument is written
			// instead of the item's own getOrderID().
			sql+="OrderItemID, orderID,  ItemID,  ModifierID,  Quantity,  DeliveredQuantity,  UnitPrice,  DiscountID,  DiscountAmount,  CouponID,  CouponAmount,  TaxID,  TaxAmount, Total,  Status,  Batch,  Course,  Notes, CostPrice,Sequence  ";
			sql+=") values ( ";
			
			sql+=""+item.getOrderItemID()+", ";
			sql+=""+orderID+", ";
			sql+="'"+escapeSql( item.getItemID() ) + "', ";
						
			if ( item.getModifierID() != null ) {
				sql+=""+item.getModifierID() + ", ";
			} else {
				sql += "NULL," ;
			}
			
			sql+=""+item.getQuantity() + ", ";
			
			if ( item.getDeliveredQuantity() != null ) {
				sql+=""+item.getDeliveredQuantity() + ", ";
			} else {
				sql += "NULL," ;
			}
			
			sql+=""+item.getUnitPrice() + ", ";
			
			if ( item.getDiscount() != null && item.getDiscount().trim().length() > 0 ) {
				sql+="'"+escapeSql( item.getDiscount() ) + "', ";
			} else {
				sql += "NULL," ;
			}
			
			if ( item.getDiscountAmount() != null ) {
				sql+=""+item.getDiscountAmount() + ", ";
			} else {
				sql += "NULL," ;
			}
			
			if ( item.getCoupon() != null && item.getCoupon().trim().length() > 0 ) {
				sql+="'"+escapeSql( item.getCoupon() ) + "', ";
			} else {
				sql += "NULL," ;
			}
			
			if ( item.getCouponAmount() != null ) {
				sql+=""+item.getCouponAmount() + ", ";
			} else {
				sql += "NULL," ;
			}
			
			if ( item.getTax() != null && item.getTax().trim().length() > 0 ) {
				sql+="'"+escapeSql( item.getTax() ) + "', ";
			} else {
				sql += "NULL," ;
			}
			
			if ( item.getTaxAmount() != null ) {
				sql+=""+item.getTaxAmount() + ", ";
			} else {
				sql += "NULL," ;
			}
			
			if ( item.getItemTotal() != null ) {
				sql+=""+item.getItemTotal()+ ", ";
			} else {
				sql += "NULL," ;
			}
			
			sql+="'"+escapeSql( item.getStatus() )+"', ";
			
			if ( item.getBatch() != null ) {
				sql+=""+item.getBatch()+ ", ";
			} else {
				sql += "NULL," ;
			}
			
			if ( item.getCourse() != null ) {
				sql+="'"+escapeSql( item.getCourse() )+"', ";
			} else {
				sql += "NULL," ;
			}
			
			if ( item.getNotes() != null ) {
				sql+="'"+escapeSql( item.getNotes() )+"', ";
			} else {
				sql += "NULL," ;
			}
			
			// A missing cost price is stored as 0, and a missing sequence below is stored as 0 as
			// well.
			if ( item.getCostPrice() != null ) {
				sql+=""+item.getCostPrice()+", ";
			} else {
				sql+="0, ";
			}
			
			if ( item.getSequence() != null && String.valueOf( item.getSequence() ).trim().length() > 0 ) {
				sql +=" "+item.getSequence()+" ";
			} else {
				sql +=" 0 ";
			}
			
			sql+=" ); ";
			
			Connection connection = bOperationsTableHandler.getConnection();
			
			try {
				
				// Each item asks the shared handler for a connection, and the statement runs
				// as-is.
				PreparedStatement statement = connection.prepareStatement( sql );
				
				statement.execute( sql );
				// The item is added only after execute returned, so savedItems lists exactly the
				// inserts that ran.
				savedItems.add( item );
				
				if ( sendJMS ) {
					sendOrderInfoJMS( sql );
				}
				
				statement.close();
			
			} catch ( Exception ex ) {
				_logger.error( "Unable to save order item - Exception occurred - "+ex.getMessage() );
			}
		}
		
		return savedItems;
	}
	
	/**
	 * Inserts an address and returns its ID, or null if the insert failed. When the address has no
	 * ID, one is generated and written back to the address object before the insert, so the object
	 * keeps that ID even when null is returned.
	 */
	public Long saveAddress( Address address ) {
		
		Long savedAddressID = null;
		
		if ( address.getAddressID() == null ) {
			// The ID is the current time in milliseconds followed by the digits of the register
			// ID. With a clock reading 5000 and register 12, the text is 500012. The combined
			// digits must form a valid long, or Long.valueOf throws before the try block is
			// reached.
			String generatedAddressID = ""+System.currentTimeMillis()+""+UserManagement.getInstance().getRegisterID();
			savedAddressID = Long.valueOf( generatedAddressID ); 	
		} else {
			savedAddressID = address.getAddressID();
		}
		
		BulkDBOperations bulk = new BulkDBOperations();
		BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
		bulkHandler.setCollector(bulk);
		
		address.setAddressID( savedAddressID );
				
		// AddressType is not inserted here, although getAddressById reads it.
		String sql = "INSERT into address(  AddressID,  Address1, Address2, Street, City, State, Country, Zip, Name, Phone, Email ) values( ";
		
		sql += address.getAddressID();
		
		// Each value ends with its own comma, and the first one also carries the comma after
		// AddressID. Email is last and has no trailing comma, so new columns must be added before
		// it.
		if ( address.getAddress1() != null ) {
			sql +=",'";
			sql+= escapeSql( address.getAddress1() );
			sql +="',";
		} else {
			sql += ",NULL," ;
		}
			
		if ( address.getAddress2() != null ) {
			sql +="'"+escapeSql( address.getAddress2() );
			sql +="',";
		} else {
			sql += "NULL," ;
		}
		
		if ( address.getStreet() != null ) {
			sql +="'"+escapeSql( address.getStreet() );
			sql +="',";
		} else {
			sql += "NULL," ;
		}
		
		if ( address.getCity() != null ) {
			sql +="'"+escapeSql( address.getCity() );
			sql +="',";
		} else {
			sql += "NULL," ;
		}
		
		if ( address.getState() != null ) {
			sql +="'"+escapeSql( address.getState() );
			sql +="',";
		} else {
			sql += "NULL," ;
		}
		
		if ( address.getCountry() != null ) {
			sql +="'"+escapeSql( address.getCountry() );
			sql +="',";
		} else {
			sql += "NULL," ;
		}
		
		if ( address.getZip() != null ) {
			sql +="'"+escapeSql( address.getZip() );
			sql +="',";
		} else {
			sql += "NULL," ;
		}
		
		if ( address.getName() != null ) {
			sql +="'";
			sql+=escapeSql( address.getName() );
			sql +="',";
		} else {
			sql += "NULL," ;
		}
		
		if ( address.getPhone() != null ) {
			sql +="'";
			sql+= escapeSql( address.getPhone() );
			sql +="',";
		} else {
			sql += "NULL," ;
		}
		
		if ( address.getEmail() != null ) {
			sql += "'"+escapeSql( address.getEmail() );
			sql += "'";
		} else {
			sql += "NULL";
		}
		
		sql += ");";
		
		Connection connection = bulkHandler.getConnection();
		try {
			PreparedStatement statement = connection.prepareStatement( sql );
		
			statement.execute( sql );
			
			// Unlike the other write methods, this one always sends, with no flag to turn it off.
			// It sends only after a successful execute.
			sendOrderInfoJMS( sql );
			
			statement.close();
		
		} catch ( Exception ex ) {
			_logger.error( "Unable to save order item - Exception occurred - "+ex.getMessage() );
			savedAddressID = null;
		}
		
		return savedAddressID;
	}
	
	/**
	 * Loads one address by ID, or returns null when the ID is null or 0, when no row matches, or
	 * when the fetch throws.
	 */
	public Address getAddressById( Long addressID ) {
		
		Address address = null;
		
		// Rejects a null ID and the value 0 alike, logging the received value.
		if ( addressID != null && addressID != 0L ) {
			
			String sql = "SELECT ";
			sql += "AddressID, ";
			sql += "Address1, ";
			sql += "Address2, ";
			sql += "AddressType, ";
			sql += "Street, ";
			sql += "City, ";
			sql += "State, ";
			sql += "Country, ";
			sql += "Zip, ";
			sql += "Name, ";
			sql += "Phone, ";
			sql += "Email ";
			sql += " from address where AddressID = ";
			sql += addressID;
			sql += " ;";
			
			BulkDBOperations bulk = new BulkDBOperations();
			BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
			bulkHandler.setCollector(bulk);
			
			try {
			
				bulk.setBulkFetch( sql );
				
				bulkHandler.fetch( true );
				
				ArrayList addressDataListFromTable = bulk.getList();
				
				if ( addressDataListFromTable != null && addressDataListFromTable.size() > 0 ) {
					
					// Only the first row is read. Its cells follow the SELECT order: index 0 is
					// AddressID, 3 is AddressType and 11 is Email, so a change to the column list
					// must shift these indexes too.
					String[] addressDataString = (String[]) addressDataListFromTable.get( 0 );
					
					if ( addressDataString != null && addressDataString.length > 0 ) {
					
						address = new Address();
						
						// A non-numeric AddressID throws here, which the catch logs, and null is
						// returned.
						address.setAddressID( Long.parseLong( addressDataString[ 0 ] ) );
						address.setAddress1( addressDataString[ 1 ] );
						address.setAddress2( addressDataString[ 2 ] );
						address.setAddressType( addressDataString[ 3 ]);
						address.setStreet( addressDataString[ 4 ]);
						address.setCity( addressDataString[ 5 ]);
						address.setState( addressDataString[ 6 ]);
						address.setCountry( addressDataString[ 7 ]);
						address.setZip( addressDataString[ 8 ]);
						address.setName( addressDataString[ 9 ]);
						address.setPhone( addressDataString[ 10 ]);
						address.setEmail( addressDataString[ 11 ]);
						
						
					} else {
						_logger.error( "Unable to fetch address data from table - no data found." );
					}
				}
			} catch ( Exception ex ) {
				_logger.error( "Unable to fetch address data from table - Exception occurred - "+ex.getMessage() );
			}
		} else {
			_logger.error( "AddressID provided is a non-numeric value. Please provide a valid Address ID. Receieved address ID is : "+addressID );
			address = null;
		}
		
		return address;
	}
	
	/**
	 * Forwards a SQL string through Communicator, using the current register ID. Failures are only
	 * logged, and the send result is not returned, so callers cannot tell whether the message went
	 * out.
	 */
	public void sendOrderInfoJMS( String  sql ) {
		
		boolean sent = false;
		
		try {
			
			_logger.debug( "Query - "+sql );
			
			// The argument values are passed exactly as the Communicator API expects them, and the
			// SQL text is the payload.
			sent=Communicator.getInstance().sendMessage( "main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0L, sql );

		} catch( Exception ex ) {
			_logger.error( "Unable to send JMS - Exception occurred - "+ex.getMessage() );
		}
	}
	
	/* Remove OrderItem from OrderItemID */
	public boolean removeItemFromOrder( Long orderItemID, boolean sendJms ) {
		
		// Wraps the bare ID in an otherwise empty OrderItem, because the delete reads only
		// getOrderItemID().
		OrderItem itemToRemove = new OrderItem();
		itemToRemove.setOrderItemID( orderItemID );
		return removeItemFromOrder( itemToRemove, sendJms );
	}

	/**
	 * Same as the two-argument form with sendJms set to true.
	 */
	public boolean removeItemFromOrder( OrderItem itemToRemove ) {
		return removeItemFromOrder( itemToRemove, true );
	}
	
	/* Remove OrderItem from OrderItemID */
	public boolean removeItemFromOrder( OrderItem itemToRemove, boolean sendJms ) {
		
		// Deletes one orderitem row by its ID. The result is true whenever execute returns without
		// an exception, even if no row matched.
		boolean isItemRemoved = false;
		
		String sql = "";
		
		try {
			
			sql += "DELETE from orderitem where OrderItemID = ";
			sql += itemToRemove.getOrderItemID();
			sql += ";";
			
			BulkDBOperations bulk = new BulkDBOperations();
			BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
			bulkHandler.setCollector(bulk);
			
			bulk.setBulkQuery( sql );
			
			// The handler is given the collector directly here, whereas the update methods rely on
			// the collector linked by setCollector.
			bulkHandler.execute( bulk );
			
			if ( sendJms ) {
				sendOrderInfoJMS( sql );
			}
			
			// This line is reached only after the delete and the optional message both finished
			// without throwing.
			isItemRemoved = true;
			
		} catch(   Exception ex ) {
			_logger.error( "Unable to remove order item - Exception occurred - "+ex.getMessage() );
		}
		
		
		return isItemRemoved;
	}
	
}
