/*
 * Reads Service orders from the local orders and orderitem tables with hand-built SQL run through
 * a BulkDBOperations collector, and maps each positional String[] row into Order and OrderItem
 * objects with per-column defaults. Writes, address lookups and status-name lookups go through one
 * OrderDBHelper that is created on first use and shared by later calls. An order is inserted and
 * given its ID before its items are saved under that ID. Two text receipts are built from an order
 * plus store, employee, customer and address data. Server orders are stored locally: new ones are
 * inserted and known ones are updated by ID.
 */
package com.obvenia.pos.transactions.orders.service;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.transactions.orders.model.Address;
import com.obvenia.pos.transactions.orders.model.ExternalOrder;
import com.obvenia.pos.transactions.orders.model.ExternalOrderItem;
import com.obvenia.pos.transactions.orders.model.ExternalOrderPromotion;
import com.obvenia.pos.transactions.orders.model.ExternalOrderPromotionType;
import com.obvenia.pos.transactions.orders.model.ExternalOrderTax;
import com.obvenia.pos.transactions.orders.model.Order;
import com.obvenia.pos.transactions.orders.model.OrderCustomer;
import com.obvenia.pos.transactions.orders.model.OrderItem;
import com.obvenia.pos.transactions.orders.model.OrderStatus;
import com.obvenia.pos.transactions.orders.model.OrderType;
import com.obvenia.pos.ui.transactions.JFrameSalesPerson;
import com.obvenia.pos.ui.utilities.OrderUtilities;
import com.obvenia.pos.usermanagement.Employee;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.Miscellaneous;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes Service-type orders in the local orders tables, builds the two receipt layouts,
 * and copies Service orders fetched from the server into the local database.
 */
public class OrderService {

    private static Logger _logger = LoggerFactory.getLogger(OrderService.class);

    /**
     * Stays null until getOrderDBHelper first runs. Every save, update, address lookup and
     * status-name lookup in this class goes through that method rather than this field, so one
     * helper serves all of them.
     */
    OrderDBHelper _orderDBHelper;
    /**
     * The trailing Z prints the zone offset as a sign and four digits with no colon, and the
     * literal 'T' separates date and time.
     */
    private final String DATE_TIME_FORMAT_ISO_8601 = "yyyy-MM-dd'T'HH:mm:ssZ";
    /**
     * SimpleDateFormat keeps mutable parsing state, so this per-instance formatter is not meant to
     * be used by several threads at once without outside locking.
     */
    private SimpleDateFormat isoDateFormatter = new SimpleDateFormat(DATE_TIME_FORMAT_ISO_8601);;

    /**
     * Returns null, never an empty list, when there are no rows or the query fails. Each order's
     * items are loaded with a separate query per order.
     */
    public List<Order> getOrders() {

        // This empty list is only a placeholder. Every path below replaces it with either the
        // mapped orders or null.
        List<Order> orderList = new ArrayList<>();
        // These 29 columns, in this order, are the positional contract read by
        // getOrderListFromData. The same list is repeated in getOrderByID and filterOrders.
        String sql = "SELECT ";
        sql += " OrderID,";
        sql += " OrderTime,";
        sql += "OrderType,";
        sql += " BillingAddressID,";
        sql += " ShippingAddressID,";
        sql += " GuestCount,";
        sql += " Status,";
        sql += " CustomerID,";
        sql += " TableID,";
        sql += " EmployeeID,";
        sql += " SubTotal,";
        sql += " DiscountID,";
        sql += " DiscountAmount,";
        sql += " TotalDiscountAmount,";
        sql += " CouponID,";
        sql += " CouponAmount,";
        sql += " TotalCouponAmount,";
        sql += " TaxAmount,";
        sql += " TotalAmount,";
        sql += " EstimatedDeliveryTime,";
        sql += " DeliveredTime,";
        sql += " Notes,";
        sql += " ModifiedBy,";
        sql += " ModifiedDate,";
        sql += " ShippingNotes,";
        sql += " ShippingCost,";
        sql += " DeliveryMode, ";
        sql += " PaymentStatus, ";
        sql += " RegisterID ";
        // Newest OrderTime comes first, so index 0 of the result is the latest Service order.
        sql += " from orders where OrderType='Service' order by OrderTime Desc ";

        // The handler runs whatever query the collector holds and leaves the rows in it. The
        // collector must be attached before fetch is called, or there is nothing for the handler
        // to run.
        BulkDBOperations bulk = new BulkDBOperations();
        BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
        bulkHandler.setCollector(bulk);

        try {
            // The query is set on the collector, the handler fetches, and only then does getList
            // hold the rows. Reading the list before fetch would see no data from this query.
            bulk.setBulkFetch(sql);
            bulkHandler.fetch(true);
            ArrayList dataFromTable = bulk.getList();

            // With no rows the method returns null rather than an empty list, so callers must test
            // for null before iterating.
            if (dataFromTable != null && dataFromTable.size() > 0) {
                orderList = this.getOrderListFromData(dataFromTable);

                // Each order triggers its own orderitem query, so N orders cost N + 1 queries. An
                // order whose items query finds nothing or fails gets null items, not an empty
                // list.
                if (orderList != null && orderList.size() > 0) {
                    for (Order orderFromDB : orderList) {
                        orderFromDB.setItems(this.getOrderItems(String.valueOf(orderFromDB.getOrderID())));
                    }
                }
            } else {
                orderList = null;
            }
        } catch (Exception ex) {
            _logger.error("Unable to fetch orders. Exception occurred - " + ex.getMessage());
            orderList = null;
        }

        return orderList;
    }

    /**
     * Returns null when the ID is null, no Service order has that ID, or the query fails.
     */
    public Order getOrderByID(Long orderID) {
        // This placeholder is returned only if rows come back and mapping yields a list. Every
        // other path sets null.
        Order order = new Order();
        if (orderID != null) {
            String sql = "SELECT ";
            sql += " OrderID,";
            sql += " OrderTime,";
            sql += "OrderType,";
            sql += " BillingAddressID,";
            sql += " ShippingAddressID,";
            sql += " GuestCount,";
            sql += " Status,";
            sql += " CustomerID,";
            sql += " TableID,";
            sql += " EmployeeID,";
            sql += " SubTotal,";
            sql += " DiscountID,";
            sql += " DiscountAmount,";
            sql += " TotalDiscountAmount,";
            sql += " CouponID,";
            sql += " CouponAmount,";
            sql += " TotalCouponAmount,";
            sql += " TaxAmount,";
            sql += " TotalAmount,";
            sql += " EstimatedDeliveryTime,";
            sql += " DeliveredTime,";
            sql += " Notes,";
            sql += " ModifiedBy,";
            sql += " ModifiedDate,";
            sql += " ShippingNotes,";
            sql += " ShippingCost,";
            sql += " DeliveryMode, ";
            sql += " PaymentStatus, ";
            sql += " RegisterID ";
            sql += " from orders";
            sql += " where OrderType = 'Service'";
            sql += " and OrderID = ";
            // The Long is appended unquoted as a numeric literal. Its text holds only digits and
            // an optional minus sign, so it cannot break out of the clause.
            sql += orderID;
            sql += ";";

            BulkDBOperations bulk = new BulkDBOperations();
            BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
            bulkHandler.setCollector(bulk);

            try {
                bulk.setBulkFetch(sql);
                bulkHandler.fetch(true);
                ArrayList dataFromTable = bulk.getList();

                if (dataFromTable != null && dataFromTable.size() > 0) {
                    List<Order> orderList = this.getOrderListFromData(dataFromTable);

                    if (orderList != null && orderList.size() > 0) {
                        // Items are loaded for every matching row, but only the first mapped order
                        // is returned to the caller.
                        for (Order orderObject : orderList) {
                            orderObject.setItems(this.getOrderItems(String.valueOf(orderObject.getOrderID())));
                        }

                        order = orderList.get(0);
                    }

                } else {
                    // No matching Service row gives null, which insertToLocalDBIfNotPresent reads
                    // as "not yet stored locally".
                    order = null;
                }
            } catch (Exception ex) {
                _logger.error("Unable to fetch orders. Exception occurred - " + ex.getMessage());
                order = null;
            }
        } else {
            order = null;
        }

        return order;
    }

    /**
     * Returns null when the order has no items or the query fails, so callers see null items
     * rather than an empty list. The callers in this class pass String.valueOf of a Long order ID.
     */
    public List<OrderItem> getOrderItems(String orderID) {
        // The empty list is replaced by the mapped items, or by null when there are no rows or the
        // query fails.
        List<OrderItem> orderItemList = new ArrayList<>();

        String sql = "";
        sql += "SELECT ";
        sql += "OrderItemID,";
        sql += "OrderID,";
        sql += "ItemID,";
        sql += "ModifierID,";
        sql += "Quantity,";
        sql += "DeliveredQuantity,";
        sql += "UnitPrice,";
        sql += "DiscountID,";
        sql += "DiscountAmount,";
        sql += "CouponID,";
        sql += "CouponAmount,";
        sql += "TaxID,";
        sql += "TaxAmount,";
        sql += "Total,";
        sql += "Status,";
        sql += "Batch,";
        sql += "Course,";
        sql += "Notes,";
        sql += "CostPrice";
        sql += " from orderitem ";
        sql += " where OrderID = ";
        sql += orderID;
        sql += ";";

        BulkDBOperations bulk = new BulkDBOperations();
        BulkDBOperationsTableHandler bulkTableHandler = new BulkDBOperationsTableHandler();
        bulkTableHandler.setCollector(bulk);

        try {
            // Unlike the order queries, this runs the SQL through getData in one call and takes
            // the rows from its return value instead of the collector's list.
            ArrayList dataFromTable = bulkTableHandler.getData(sql);

            if (dataFromTable != null && dataFromTable.size() > 0) {
                // Rows map by position: 0 = OrderItemID through 18 = CostPrice, matching the
                // SELECT list above.
                orderItemList = this.getOrderItemsListFromData(dataFromTable);
            } else {
                orderItemList = null;
            }
        } catch (Exception ex) {
            _logger.error("Could not fetch order items - Exception occurred - Printing StackTrace for reference : " + ex.getMessage());
            orderItemList = null;
        }

        return orderItemList;
    }

    /**
     * Maps rows from the SELECT lists in getOrders, getOrderByID and filterOrders by position,
     * from 0 = OrderID to 28 = RegisterID. A column added or moved in one of those queries must be
     * added or moved in all three and here, or every later field shifts. The bare Long.parseLong
     * calls (IDs, GuestCount, ModifiedBy) are not caught here. A non-numeric value throws out of
     * this method, and the caller's catch then returns null for the whole result, not just for the
     * bad row.
     */
    private List<Order> getOrderListFromData(ArrayList dataFromTable) {
        List<Order> orders = new ArrayList<>();

        if (dataFromTable != null && dataFromTable.size() > 0) {
            for (Object orderObject : dataFromTable) {
                // Each row arrives as a String[] whose entries follow the SELECT order. A null
                // entry stands for a SQL NULL in that column.
                String[] orderData = (String[]) orderObject;
                Order order = new Order();

                if (orderData[0] != null) {
                    order.setOrderID(Long.parseLong(orderData[0]));
                }

                try {
                    if (orderData[1] != null) {
                        // OrderTime is kept as the stored text. Elsewhere it is read as whole
                        // epoch seconds, and the secondary receipt parses it with Long.valueOf.
                        order.setOrderTime(orderData[1]);
                    }
                } catch (Exception ex) {
                    _logger.error("Unable to parse Order Date - Exception occurred - " + ex.getMessage());
                    order.setOrderTime(null);
                }

                try {
                    if (orderData[2] != null) {
                        // A null OrderType column defaults to "Service", the same type every query
                        // here filters on.
                        OrderType orderType = new OrderType();
                        orderType.setOrderType(orderData[2]);
                        order.setOrderType(orderType);
                    } else {
                        OrderType orderType = new OrderType();
                        orderType.setOrderType("Service");
                        order.setOrderType(orderType);
                    }
                } catch (Exception e) {
                    _logger.error("Unable to parse order type - Exception occurred - " + e.getMessage());
                }

                if (orderData[3] != null) {
                    // Long.parseLong throws on non-numeric text, and nothing here catches it, so
                    // one bad BillingAddressID aborts mapping for every row.
                    order.setBillingAddressID(Long.parseLong(orderData[3]));
                }

                // The ShippingAddressID column fills the order's delivery address ID. The receipts
                // print that ID's address under "Delivery Address".
                if (orderData[4] != null) {
                    order.setDeliveryAddressID(Long.parseLong(orderData[4]));
                }

                if (orderData[5] != null) {
                    // GuestCount is parsed as a whole number, so text such as "2.0" throws here
                    // and escapes the method.
                    order.setGuestCount(Long.parseLong(orderData[5]));
                }

                try {
                    if (orderData[6] != null) {
                        OrderStatus status = new OrderStatus();
                        status.setStatusCode(orderData[6]);
                        order.setStatus(status);
                    } else {
                        OrderStatus status = new OrderStatus();
                        // A null Status column defaults to status code "100".
                        status.setStatusCode("100");
                        order.setStatus(status);
                    }
                } catch (Exception e) {
                    _logger.error("Unable to parse Order status - Exception occurred - " + e.getMessage());
                }

                if (orderData[7] != null) {
                    // CustomerID stays a string. The secondary receipt passes it unchanged to
                    // OrderUtilities.getOrderCustomer.
                    order.setCustomerID(orderData[7]);
                }

                if (orderData[8] != null) {
                    // TableID and EmployeeID are parsed without a catch, like the other ID
                    // columns.
                    order.setTableID(Long.parseLong(orderData[8]));
                }

                if (orderData[9] != null) {
                    order.setEmployeeID(Long.parseLong(orderData[9]));
                }

                if (orderData[10] != null) {
                    try {
                        // Amounts pass through a double, so "10" becomes 10.0 (scale 1) and
                        // "19.99" becomes 19.99. Text with more digits than a double holds is
                        // rounded. For SubTotal and DiscountAmount, a parse failure is only logged
                        // and the setter is not called. The later amount columns set zero instead.
                        order.setSubTotal(BigDecimal.valueOf(Double.parseDouble(orderData[10])));
                    } catch (Exception e) {
                        _logger.error("Unable to parse order SubTotal - Exception occurred -  " + e.getMessage());
                    }
                } else {
                    order.setSubTotal(BigDecimal.ZERO);
                }

                if (orderData[11] != null) {
                    // DiscountID is stored as text through setDiscount. Only the amount columns
                    // are parsed as numbers.
                    order.setDiscount(orderData[11]);
                }

                if (orderData[12] != null) {
                    try {
                        order.setDiscountAmount(BigDecimal.valueOf(Double.parseDouble(orderData[12])));
                    } catch (Exception e) {
                        _logger.error("Unable to parse order Discount Amount - Exception occurred -  " + e.getMessage());
                    }
                } else {
                    order.setDiscountAmount(BigDecimal.ZERO);
                }

                if (orderData[13] != null) {
                    try {
                        order.setTotalDiscountAmount(BigDecimal.valueOf(Double.parseDouble(orderData[13])));
                    } catch (Exception e) {
                        _logger.error("Unable to parse Order Total Discount Amount - Exception occurred - " + e.getMessage());
                        order.setTotalDiscountAmount(BigDecimal.ZERO);
                    }
                } else {
                    order.setTotalDiscountAmount(BigDecimal.ZERO);
                }

                if (orderData[14] != null) {
                    // CouponID is kept as text, mirroring DiscountID.
                    order.setCoupon(orderData[14]);
                }

                if (orderData[15] != null) {
                    try {
                        order.setCouponAmount(BigDecimal.valueOf(Double.parseDouble(orderData[15])));
                    } catch (Exception e) {
                        _logger.error("Unable to Parse Oder Coupon Amount - Exception occurred - " + e.getMessage());
                        order.setCouponAmount(BigDecimal.ZERO);
                    }
                } else {
                    order.setCouponAmount(BigDecimal.ZERO);
                }

                if (orderData[16] != null) {
                    try {
                        order.setTotalCouponAmount(BigDecimal.valueOf(Double.parseDouble(orderData[16])));
                    } catch (Exception e) {
                        _logger.error("Unable to parse Order Total Coupon Amount - Exception occurred - " + e.getMessage());
                        order.setTotalCouponAmount(BigDecimal.ZERO);
                    }
                } else {
                    order.setTotalCouponAmount(BigDecimal.ZERO);
                }

                if (orderData[17] != null) {
                    try {
                        order.setTaxAmount(BigDecimal.valueOf(Double.parseDouble(orderData[17])));
                    } catch (Exception e) {
                        _logger.error("Unable to parse Order Tax Amount - Exception occurred - " + e.getMessage());
                        order.setTaxAmount(BigDecimal.ZERO);
                    }
                } else {
                    order.setTaxAmount(BigDecimal.ZERO);
                }

                if (orderData[18] != null) {
                    try {
                        order.setTotalAmount(BigDecimal.valueOf(Double.parseDouble(orderData[18])));
                    } catch (Exception e) {
                        _logger.error("Unable to Parse Order Total Amount - Exception occurred - " + e.getMessage());
                        order.setTotalAmount(BigDecimal.ZERO);
                    }
                } else {
                    order.setTotalAmount(BigDecimal.ZERO);
                }

                // Both delivery times are epoch longs and are left null when missing or
                // unparsable.
                if (orderData[19] != null) {
                    try {
                        order.setEstimatedDeliveryTime(Long.parseLong(orderData[19]));
                    } catch (Exception e) {
                        _logger.error("Unable to parse Order Estimated Delivery Time - Exception occurred - " + e.getMessage());
                        order.setEstimatedDeliveryTime(null);
                    }
                } else {
                    order.setEstimatedDeliveryTime(null);
                }

                if (orderData[20] != null) {
                    try {
                        order.setDeliveredTime(Long.parseLong(orderData[20]));
                    } catch (Exception e) {
                        _logger.error("Unable to parse DeliveredTime - Exception occurred - " + e.getMessage());
                        order.setDeliveredTime(null);
                    }
                } else {
                    order.setDeliveredTime(null);
                }

                if (orderData[21] != null) {
                    // Notes keep their embedded line breaks. The secondary receipt splits them on
                    // "\n" when printing.
                    order.setNotes(orderData[21]);
                }

                if (orderData[22] != null) {
                    // ModifiedBy has no catch, so a non-numeric value ends mapping for the whole
                    // result.
                    order.setModifiedBy(Long.parseLong(orderData[22]));
                }

                if (orderData[23] != null) {
                    try {
                        // ModifiedDate is passed through as text. Any exception its setter throws
                        // is logged and the field is left as the setter left it.
                        order.setModifiedDate(orderData[23]);
                    } catch (Exception e) {
                        _logger.error("Unable to parse order ModifiedDate - Exception occurred - " + e.getMessage());
                    }
                }

                if (orderData[24] != null) {
                    order.setShippingNotes(orderData[24]);
                }

                // A null ShippingCost is left unset, and an unparsable one becomes zero.
                if (orderData[25] != null) {
                    try {
                        order.setShippingCost(BigDecimal.valueOf(Double.parseDouble(orderData[25])));
                    } catch (Exception e) {
                        _logger.error("Unable to parse order Shiping cost - Exception occurred - " + e.getMessage());
                        order.setShippingCost(BigDecimal.ZERO);
                    }
                }

                if (orderData[26] != null) {
                    // DeliveryMode and PaymentStatus are copied as raw text. filterOrders matches
                    // PaymentStatus against this same column.
                    order.setDeliveryMode(orderData[26]);
                }

                if (orderData[27] != null) {
                    order.setPaymentStatus(orderData[27]);
                }

                // The outer check leaves RegisterID unset when the column is null. Only an empty
                // string falls back to this POS's ID.
                if (orderData[28] != null) {
                    if (orderData[28] != null && orderData[28].length() > 0) {
                        order.setRegisterID(Long.parseLong(orderData[28]));
                    } else {
                        order.setRegisterID(Long.parseLong(UserManagement.getPosID()));
                    }                    
                }   
                
                // The order is added even when some of its columns failed to parse. Those fields
                // keep their defaults or stay unset.
                orders.add(order);
            }
        } else {
            // Reached only when the input list is null or empty. Callers check for rows before
            // calling, so in practice they never see this null.
            orders = null;
        }

        return orders;
    }

    /**
     * Maps orderitem rows by position, from 0 = OrderItemID to 18 = CostPrice. The three ID
     * columns at 0, 1 and 3 are parsed without a catch, so one bad value throws into
     * getOrderItems, whose catch returns null for all items of that order.
     */
    private List<OrderItem> getOrderItemsListFromData(ArrayList dataFromTable) {
        List<OrderItem> orderItems = new ArrayList<>();

        if (dataFromTable != null && dataFromTable.size() > 0) {
            for (Object orderItemObject : dataFromTable) {
                // Each entry is a String[] in the SELECT order of getOrderItems. A null entry
                // stands for a NULL column.
                String[] orderItemData = (String[]) orderItemObject;
                OrderItem orderItem = new OrderItem();

                if (orderItemData[0] != null) {
                    orderItem.setOrderItemID(Long.parseLong(orderItemData[0]));
                }

                if (orderItemData[1] != null) {
                    orderItem.setOrderID(Long.parseLong(orderItemData[1]));
                }

                if (orderItemData[2] != null) {
                    // ItemID stays a string, unlike the numeric OrderItemID, OrderID and
                    // ModifierID.
                    orderItem.setItemID(orderItemData[2]);
                }

                if (orderItemData[3] != null) {
                    orderItem.setModifierID(Long.parseLong(orderItemData[3]));
                }

                // Quantity defaults to one when missing or unparsable, and delivered quantity
                // defaults to zero.
                try {
                    if (orderItemData[4] != null) {
                        orderItem.setQuantity(BigDecimal.valueOf(Double.parseDouble(orderItemData[4])));
                    } else {
                        orderItem.setQuantity(BigDecimal.ONE);
                    }
                } catch (Exception e) {
                    _logger.error("Unable to parse quantity - Exception occurred " + e.getMessage());
                    orderItem.setQuantity(BigDecimal.ONE);
                }

                try {
                    if (orderItemData[5] != null) {
                        orderItem.setDeliveredQuantity(BigDecimal.valueOf(Double.parseDouble(orderItemData[5])));
                    } else {
                        orderItem.setDeliveredQuantity(BigDecimal.ZERO);
                    }
                } catch (Exception e) {
                    _logger.error("Unable to parse delivered quantity - Exception occurred " + e.getMessage());
                    orderItem.setDeliveredQuantity(BigDecimal.ZERO);
                }

                try {
                    if (orderItemData[6] != null) {
                        // UnitPrice defaults to zero when missing or unparsable. The secondary
                        // receipt multiplies it by quantity, so a zero price prints a zero line
                        // before the discount is taken off.
                        orderItem.setUnitPrice(BigDecimal.valueOf(Double.parseDouble(orderItemData[6])));

                    } else {
                        orderItem.setUnitPrice(BigDecimal.ZERO);
                    }
                } catch (Exception e) {
                    _logger.error("Unable to parse unit price - Exception occurred " + e.getMessage());
                    orderItem.setUnitPrice(BigDecimal.ZERO);
                }

                if (orderItemData[7] != null) {
                    // DiscountID, CouponID (index 9) and TaxID (index 11) stay text. Their amounts
                    // are parsed separately.
                    orderItem.setDiscount(orderItemData[7]);
                }

                try {
                    if (orderItemData[8] != null) {
                        orderItem.setDiscountAmount(BigDecimal.valueOf(Double.parseDouble(orderItemData[8])));
                    } else {
                        orderItem.setDiscountAmount(BigDecimal.ZERO);
                    }
                } catch (Exception e) {
                    _logger.error("Unable to parse Discount Amount - Exception occurred " + e.getMessage());
                    orderItem.setDiscountAmount(BigDecimal.ZERO);
                }

                if (orderItemData[9] != null) {
                    orderItem.setCoupon(orderItemData[9]);
                }

                try {
                    if (orderItemData[10] != null) {
                        orderItem.setCouponAmount(BigDecimal.valueOf(Double.parseDouble(orderItemData[10])));
                    } else {
                        orderItem.setCouponAmount(BigDecimal.ZERO);
                    }
                } catch (Exception e) {
                    _logger.error("Unable to parse Coupon Amount - Exception occurred " + e.getMessage());
                    orderItem.setCouponAmount(BigDecimal.ZERO);
                }

                if (orderItemData[11] != null) {
                    orderItem.setTax(orderItemData[11]);
                }

                try {
                    if (orderItemData[12] != null) {
                        orderItem.setTaxAmount(BigDecimal.valueOf(Double.parseDouble(orderItemData[12])));
                    } else {
                        orderItem.setTaxAmount(BigDecimal.ZERO);
                    }
                } catch (Exception e) {
                    _logger.error("Unable to parse Tax Amount - Exception occurred " + e.getMessage());
                    orderItem.setTaxAmount(BigDecimal.ZERO);
                }

                if (orderItemData[13] != null) {
                    try {
                        // ItemTotal is the value the 45-column receipt multiplies by quantity for
                        // its printed line total.
                        orderItem.setItemTotal(BigDecimal.valueOf(Double.parseDouble(orderItemData[13])));
                    } catch (Exception ex) {
                        _logger.error("Couldn't parse item total - Exception occurred - " + ex.getMessage());
                        orderItem.setItemTotal(BigDecimal.ZERO);
                    }
                } else {
                    orderItem.setItemTotal(BigDecimal.ZERO);
                }

                if (orderItemData[14] != null) {
                    // Item status is raw text and is not translated through the orderstatus table.
                    orderItem.setStatus(orderItemData[14]);
                }

                try {
                    if (orderItemData[15] != null) {
                        // Batch uses the same whole-number parse as the IDs but is caught here.
                        // Any bad or missing value leaves it null.
                        orderItem.setBatch(Long.parseLong(orderItemData[15]));
                    } else {
                        orderItem.setBatch(null);
                    }
                } catch (Exception e) {
                    orderItem.setBatch(null);
                    _logger.error("Unable to parse Batch - Exception occurred " + e.getMessage());
                }

                if (orderItemData[16] != null) {
                    // Course and Notes are copied as text when present and otherwise left unset.
                    orderItem.setCourse(orderItemData[16]);
                }

                if (orderItemData[17] != null) {
                    orderItem.setNotes(orderItemData[17]);
                }
                
                // A null CostPrice is left unset. An unparsable one becomes zero without being
                // logged.
                if (orderItemData[18] != null) {
                    try {
                        orderItem.setCostPrice(BigDecimal.valueOf(Double.parseDouble(orderItemData[18])));
                    } catch (Exception ex) {
                        orderItem.setCostPrice(BigDecimal.ZERO);
                    }
                }

                // Each row yields exactly one OrderItem, so the output keeps the query's row count
                // and order.
                orderItems.add(orderItem);
            }
        } else {
            orderItems = null;
        }

        return orderItems;
    }

    /**
     * Returns the order's ID, generated when the order has none, or null when the order is null or
     * the helper's insert returns null. insertOrder writes a generated ID back onto the caller's
     * Order object.
     */
    public Long saveOrder(Order order, boolean sendJMS) {
        boolean isInserted = false;

        Long orderID = null;

        if (order != null) {

            // Items are saved only after the order insert returns an ID, and under that ID. The
            // caller gets the order ID whatever the item save returns.
            orderID = this.insertOrder(order, sendJMS);

            if (orderID != null) {
                isInserted = this.saveOrderItems(order.getItems(), orderID, sendJMS);
            }
        }

        return orderID;
    }

    /**
     * Defaults to sending the JMS notification.
     */
    public boolean updateOrder(Order order) {
        return this.updateOrder(order, true);
    }

    /**
     * sendJms is handed to the helper unchanged. The server sync path passes false so that locally
     * applied server copies go out without the notification.
     */
    public boolean updateOrder(Order order, boolean sendJms) {
        return this.getOrderDBHelper().updateOrder(order, sendJms);
    }

    /**
     * Unlike the other write paths, this one takes no JMS flag.
     */
    public boolean updateOrderItems(List<OrderItem> orderItems) {
        return this.getOrderDBHelper().updateOrderItems(orderItems);
    }

    /**
     * Created lazily so that every caller, including the server sync path, shares one helper per
     * service instance.
     */
    public OrderDBHelper getOrderDBHelper() {
        // Created on first use and reused by every later call on this service.
        if (_orderDBHelper == null) {
            _orderDBHelper = new OrderDBHelper();
        }

        return _orderDBHelper;
    }

    /**
     * Returns whatever ID the helper's save yields. An ID already on the order, such as one copied
     * from the server, is kept as is.
     */
    private Long insertOrder(Order order, boolean sendJMS) {
        boolean isInserted = false;

        // Whole epoch seconds as text, for example 1500 when the clock reads 1,500,000 ms.
        String currentTime = String.valueOf(System.currentTimeMillis() / 1000);

        // A new ID is the epoch seconds followed by the register ID as digits. With 1500 seconds
        // and register "42" the text is "150042", giving 150042. IDs stay distinct only while a
        // register creates at most one order per second. Long.valueOf throws NumberFormatException
        // if the register ID is not all digits or the joined text is outside the long range.
        if (order.getOrderID() == null) {
            String registerID = UserManagement.getInstance().getRegisterID();
            String generatedId = currentTime + registerID;
            Long generatedOrderID = Long.valueOf(generatedId);
            order.setOrderID(generatedOrderID);
        }

        // The helper receives the same flag the caller chose. Orders copied from the server use
        // false.
        return this.getOrderDBHelper().saveOrder(order, sendJMS);
    }

    /**
     * An empty or null result from the helper counts as failure. A non-empty one counts as success
     * even if it holds fewer items than were passed.
     */
    public boolean saveOrderItems(List<OrderItem> items, Long orderID, boolean sendJMS) {
        boolean isInserted = false;

        // Returns true when there is nothing to save, that is when there are no items or no order
        // ID.
        if ((items != null) && (items.size() > 0) && (orderID != null)) {
            // Items are written under the orderID argument, which saveOrder takes from the
            // insert's return value.
            List<OrderItem> insertedItems = this.insertOrderItems(items, orderID, sendJMS);

            if (insertedItems != null && insertedItems.size() > 0) {
                isInserted = true;
            }
        } else {
            isInserted = true;
        }

        return isInserted;
    }

    private List<OrderItem> insertOrderItems(List<OrderItem> items, Long orderID, boolean sendJMS) {
        return this.getOrderDBHelper().saveOrderItems(items, orderID, sendJMS);
    }

    /**
     * Returns the helper's new address ID. parseExternalOrders stores that ID back on the address
     * and on the order.
     */
    public Long saveAddress(Address address) {
        return this.getOrderDBHelper().saveAddress(address);
    }

    /**
     * This one-argument form is the public entry. The server sync path calls the helper's
     * two-argument form with false instead.
     */
    public boolean updateAddress(Address address) {
        return this.getOrderDBHelper().updateAddress(address);
    }

    /**
     * Reads the whole orderstatus table in table order. Column 0 is the numeric ID, column 1 the
     * code stored on orders, and column 2 the display name.
     */
    public List<OrderStatus> getOrderStatuses() {
        List<OrderStatus> orderStatus = new ArrayList<>();

        BulkDBOperations bulk = new BulkDBOperations();
        BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
        bulkHandler.setCollector(bulk);

        String query = "SELECT OrderStatusID, StatusCode, Status from orderstatus;";

        try {
            bulk.setBulkFetch(query);
            bulkHandler.fetch(true);
            ArrayList orderStatusData = bulk.getList();

            if (orderStatusData != null && orderStatusData.size() > 0) {

                for (Object statusDataObject : orderStatusData) {
                    String[] statusData = (String[]) statusDataObject;
                    OrderStatus status = new OrderStatus();
                    // A non-numeric OrderStatusID throws into the catch below, which keeps the
                    // statuses parsed so far.
                    status.setStatusID(Long.parseLong(statusData[0]));
                    status.setStatusCode(statusData[1]);
                    status.setStatus(statusData[2]);
                    orderStatus.add(status);
                }

            } else {
                // No rows gives null. If parsing fails partway, the statuses added before the
                // exception are returned.
                orderStatus = null;
            }

        } catch (Exception ex) {
            _logger.error("Unable to fetch order status - Exception occurred - " + ex.getMessage());
        }

        return orderStatus;
    }

    /**
     * Only the status is translated. customerNumber and paymentStatus go to filterOrders
     * unchanged, and blank ones there drop out of the query.
     */
    public List<Order> searchOrders(String customerNumber, String paymentStatus, String status) {
        List<Order> filteredOrders = new ArrayList<>();

        // The caller passes a status name, but the Status column holds the status code, so the
        // name is translated before filtering.
        OrderStatus orderStatus = this.getOrderDBHelper().getOrderStatusByStatusName(status);
        // getStatusCode is called on the lookup result directly, so the status name must resolve
        // to a status row.
        filteredOrders = this.filterOrders(customerNumber, paymentStatus, orderStatus.getStatusCode());

        return filteredOrders;
    }

    /**
     * Builds the 45-column receipt with CRLF line ends. The order's type, ID, total amount and
     * status are dereferenced without null checks, so all four must be set.
     */
    public String getOrderReceipt(Order order, boolean isRePrint){

        // Every line this receipt builds ends with CRLF, and the text is returned whole rather
        // than sent to a printer here.
        StringBuffer receipt=new StringBuffer("");
        String footer1="";
        String footer2="";
        String footer3="";
        String footer4="";
        String footer5="";
        String promotionalMessage="";
        
        BigDecimal orderTotal = new BigDecimal(BigInteger.ZERO);
        
        Miscellaneous misc= null;
        misc = Miscellaneous.getInstance();
        // DecimalFormat rounds HALF_EVEN by default, so 2.125 prints as "2.12". The secondary
        // receipt uses HALF_UP and would print "2.13".
        DecimalFormat decimalFormat = new DecimalFormat( "#########0.00");
        
        // Either address may come back null, and its section is then skipped below.
        Address billingAddress = this.getOrderDBHelper().getAddressById(order.getBillingAddressID());
        Address deliveryAddress = this.getOrderDBHelper().getAddressById(order.getDeliveryAddressID());
        
        if (isRePrint) {
            // The banner goes first, before the store header lines, and only on reprints.
            receipt.append("                 *** RE-PRINT ***                 ");
	    receipt.append("\r\n");	
	}
        
        // Store texts come from the PosTables data source, not from the orders database used
        // above.
        TableHandler tb= TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
        ArrayList datalist=null;
        // Every store row is processed. Each row's header lines are appended, but footers and the
        // promotional message are overwritten, so the last row's values are printed.
        datalist= tb.executeQuery("SELECT headerline1,headerline2,headerline3,headerline4,headerline5,footerline1,footerline2,footerline3,footerline4 ,"
                + "footerline5,PromotionalMessage FROM store");
        if (datalist!=null && !datalist.isEmpty()){
                int size= datalist.size();
                String[] tempArr= null;
                for (int i=0; i<size;i++){
                        // Columns 0 to 4 are header lines, 5 to 9 footer lines and 10 the
                        // promotional message, matching the SELECT list.
                        tempArr= (String[]) datalist.get(i);
                        // An empty or null header line is skipped completely, so it leaves no
                        // blank row.
                        if(tempArr[0]!=null && tempArr[0].length()>0){
                            receipt.append("\r\n");
                            // Passes 22 plus half the text length as the width, 22 being about
                            // half the 45-character rule lines. A 10-character header passes 27.
                            receipt.append(misc.getPrintLPAD(tempArr[0],  22+(tempArr[0].length()/2)));
                            receipt.append("\r\n");
                        }
                        if(tempArr[1]!=null && tempArr[1].length()>0){
                            receipt.append(misc.getPrintLPAD(tempArr[1], 22+(tempArr[1].length()/2)));
                            receipt.append("\r\n");
                        }
                        if(tempArr[2]!=null && tempArr[2].length()>0){
                            receipt.append(misc.getPrintLPAD(tempArr[2], 22+(tempArr[2].length()/2)));
                            receipt.append("\r\n");
                        }
                        if(tempArr[3]!=null && tempArr[3].length()>0){
                            receipt.append(misc.getPrintLPAD(tempArr[3], 22+(tempArr[3].length()/2)));
                            receipt.append("\r\n");
                        }
                        if(tempArr[4]!=null && tempArr[4].length()>0){
                            receipt.append(misc.getPrintLPAD(tempArr[4], 22+(tempArr[4].length()/2)));
                            receipt.append("\r\n");
                        }
                        footer1= tempArr[5];
                        footer2= tempArr[6];
                        footer3= tempArr[7];
                        footer4= tempArr[8];
                        footer5= tempArr[9];
                        promotionalMessage= tempArr[10];
                }
        }

        // Loads the logged-in employee's row for the name line. setParameters runs once per
        // returned row, so the last row decides the printed name.
        Employee employee = (Employee) UserManagement.getInstance().getFactory().getInstance("Employee");
        // The logged-in employee's ID is used, not the order's EmployeeID.
        employee.setId(new String[]{UserManagement.getInstance().getEmployeeID()});
        employee.setOperation(4);
        employee.setTransaction(false);
        employee.setFetchAllTableAttributes(true);
        // The Employee table is reached through the user-management data source. When no handler
        // is created, the name line prints whatever the fresh Employee instance returns.
        TableHandler empTableHandler = TableHandler.getInstance(UserManagement.getInstance().getJndiName(), "Employee");
        if (empTableHandler != null) {
            if (empTableHandler.handleCollector(employee)) {
                _logger.debug("Found employee details");
                Iterator it = employee.getList().iterator();
                while (it.hasNext()) {
                    String[] rowData = (String[]) it.next();
                    employee.setParameters(rowData);
                }
            } else {
                _logger.debug("Could not find employee details");
            }
        } else {
            _logger.debug("NO TABLE HANDLER CREATED for User");
        }
        
        receipt.append("\r\n");
	receipt.append("\r\n");
	receipt.append("\r\n");
	// The CRLF sits inside the padded text, so it is padded together with the title to width 30,
	// and two more line breaks follow.
	receipt.append(misc.getPrintLPAD("ORDER RECEIPT \r\n", 30));
	receipt.append("\r\n");
        receipt.append("\r\n");
        // getOrderType() is dereferenced directly. Orders from getOrderListFromData always carry a
        // type, because a NULL column falls back to "Service".
        receipt.append("Order Type : ").append(order.getOrderType().getOrderType());
        receipt.append("\r\n");
        receipt.append("Venue : ").append(UserManagement.getVenueName());
	receipt.append("\r\n");
        receipt.append("Store : ").append(UserManagement.getStoreName());
	receipt.append("\r\n");
        receipt.append("POS : ").append(UserManagement.getRegisterName());
	receipt.append("\r\n");
        receipt.append("Employee : ").append(employee.getName());
	receipt.append("\r\n");
        receipt.append("Order Number : ").append(order.getOrderID().toString());
	receipt.append("\r\n");
        // OrderTime prints as stored, which for orders read from the database is epoch-seconds
        // text and not a formatted date.
        receipt.append("Order Time : ").append(order.getOrderTime());
	receipt.append("\r\n");
        receipt.append("Order Amount : ").append(order.getTotalAmount().toString());
	receipt.append("\r\n");
        // Prints the status name. Orders built by getOrderListFromData set only the status code on
        // their OrderStatus.
        receipt.append("Order Status: ").append(order.getStatus().getStatus());
	receipt.append("\r\n");
	receipt.append("---------------------------------------------");
	receipt.append("\r\n");
        
        // The items block, including its TOTAL line, is left out when the order has no items, so
        // the receipt then has no total row.
        if((order.getItems() != null) && order.getItems().size() > 0) {
                for (OrderItem item : order.getItems()) {
                    // Rows read by getOrderItemsListFromData carry no name, UPC or selling price,
                    // so these are filled in before the item lines are printed.
                    OrderUtilities.addMissingItemDetails(item);
                }
                receipt.append(misc.getPrintLPAD("Order Items", 24));
                receipt.append("\r\n");
                receipt.append("\r\n");
                // Column widths 20 + 4 + 10 + 8 add up to 42, which fits inside the 45-character
                // rule lines.
                receipt.append(misc.getPrintRPAD("Product/UPC", 20));
                receipt.append(misc.getPrintLPAD("Qty", 4));
                receipt.append(misc.getPrintLPAD("Price("+Constants.CURRENCY_SYMBOL+")", 10));                
                receipt.append(misc.getPrintLPAD("Total", 8));
                receipt.append("\r\n");
                receipt.append("---------------------------------------------");
                receipt.append("\r\n");
                
                BigDecimal totalAmount = BigDecimal.ZERO;
                
                for (OrderItem item : order.getItems()) {
                    // The item name sits on its own line. The numbers then follow on the next line
                    // under the UPC.
                    receipt.append(misc.getPrintLPAD(item.getItemName(), 10));                   
                    receipt.append("\r\n");
                    receipt.append(misc.getPrintRPAD(item.getUPC(), 20));                    
                    // This format always prints two decimals with no grouping, so 3 prints as
                    // "3.00" and 1234.5 as "1234.50".
                    receipt.append(misc.getPrintLPAD(decimalFormat.format(Double.parseDouble(item.getQuantity().toString())), 4));
                    // getSellingPrice is filled in by addMissingItemDetails above. The stored
                    // UnitPrice is not printed on this receipt.
                    receipt.append(misc.getPrintLPAD(decimalFormat.format(Double.parseDouble(item.getSellingPrice().toString())), 10));
                    
                    // The printed line total is quantity times ItemTotal, for example 2 x 5.00 =
                    // 10.00.
                    BigDecimal totalPrice = item.getQuantity().multiply(item.getItemTotal());
                    
                    receipt.append(misc.getPrintLPAD(decimalFormat.format(Double.parseDouble(totalPrice.toString())), 8));                    
                    receipt.append("\r\n");
                    receipt.append("\r\n");
                    
                    totalAmount = totalAmount.add(totalPrice);
                }
                receipt.append("---------------------------------------------");
                receipt.append("\r\n");
                receipt.append(misc.getPrintRPAD("TOTAL ", 20));
                // The TOTAL line prints the order's stored TotalAmount.
                receipt.append(misc.getPrintLPAD(Constants.CURRENCY_SYMBOL+""+decimalFormat.format(order.getTotalAmount()), 24));
                receipt.append("\r\n");
                receipt.append("---------------------------------------------");
                receipt.append("\r\n");
            }
        
        // The CRLF is inside the padded text, so the heading always prints even when both
        // addresses are missing.
        receipt.append(misc.getPrintRPAD("Address Details \r\n", 20));
        
        if(billingAddress != null) {
            receipt.append("\r\n");
            receipt.append("Billing Address:");            
            receipt.append("\r\n");

            // The literal text "null" in any case counts as missing, just like null or empty.
            if (billingAddress.getAddressType() != null && billingAddress.getAddressType().length() > 0 && !billingAddress.getAddressType().equalsIgnoreCase("null")) {
                receipt.append("Address Type: ").append(billingAddress.getAddressType());
                receipt.append("\r\n");
            }

            if (billingAddress.getAddress1()!=null && billingAddress.getAddress1().length()>0 && !billingAddress.getAddress1().equalsIgnoreCase("null")) {
                receipt.append("Address Line 1: ").append(billingAddress.getAddress1());
                receipt.append("\r\n");
            }

            if (billingAddress.getAddress2()!=null && billingAddress.getAddress2().length()>0 && !billingAddress.getAddress2().equalsIgnoreCase("null")) {
                receipt.append("Address Line 2: ").append(billingAddress.getAddress2());
                receipt.append("\r\n");
            }

            if (billingAddress.getStreet()!=null && billingAddress.getStreet().length()>0 && !billingAddress.getStreet().equalsIgnoreCase("null")) {
                receipt.append("Street: ").append(billingAddress.getStreet());
                receipt.append("\r\n");
            }

            if (billingAddress.getCity()!=null && billingAddress.getCity().length()>0 && !billingAddress.getCity().equalsIgnoreCase("null")) {
                receipt.append("City: ").append(billingAddress.getCity());
                receipt.append("\r\n");
            }

            if (billingAddress.getCountry()!=null && billingAddress.getCountry().length()>0 && !billingAddress.getCountry().equalsIgnoreCase("null")) {
                receipt.append("Country: ").append(billingAddress.getCountry());
                receipt.append("\r\n");
            }

            if (billingAddress.getZip()!=null && billingAddress.getZip().length()>0 && !billingAddress.getZip().equalsIgnoreCase("null")) {
                receipt.append("Zip: ").append(billingAddress.getZip());
                receipt.append("\r\n");
            }            
        }       
        
        // This line break is printed whether or not a billing address was found.
        receipt.append("\r\n");
        if(deliveryAddress!=null) {
            receipt.append("\r\n");
            receipt.append("Delivery Address:");
            receipt.append("\r\n");

            // Same rule as the billing block: null, empty or the text "null" in any case hides the
            // field.
            if (deliveryAddress.getAddressType() != null && deliveryAddress.getAddressType().length() > 0 && !deliveryAddress.getAddressType().equalsIgnoreCase("null")) {
                receipt.append("Address Type: ").append(deliveryAddress.getAddressType());
                receipt.append("\r\n");
            }

            if (deliveryAddress.getAddress1()!=null && deliveryAddress.getAddress1().length()>0 && !deliveryAddress.getAddress1().equalsIgnoreCase("null")) {
                receipt.append("Address Line 1: ").append(deliveryAddress.getAddress1());
                receipt.append("\r\n");
            }

            if (deliveryAddress.getAddress2()!=null && deliveryAddress.getAddress2().length()>0 && !deliveryAddress.getAddress2().equalsIgnoreCase("null")) {
                receipt.append("Address Line 2: ").append(deliveryAddress.getAddress2());
                receipt.append("\r\n");
            }

            if (deliveryAddress.getStreet()!=null && deliveryAddress.getStreet().length()>0 && !deliveryAddress.getStreet().equalsIgnoreCase("null")) {
                receipt.append("Street: ").append(deliveryAddress.getStreet());
                receipt.append("\r\n");
            }

            if (deliveryAddress.getCity()!=null && deliveryAddress.getCity().length()>0 && !deliveryAddress.getCity().equalsIgnoreCase("null")) {
                receipt.append("City: ").append(deliveryAddress.getCity());
                receipt.append("\r\n");
            }

            if (deliveryAddress.getCountry()!=null && deliveryAddress.getCountry().length()>0 && !deliveryAddress.getCountry().equalsIgnoreCase("null")) {
                receipt.append("Country: ").append(deliveryAddress.getCountry());
                receipt.append("\r\n");
            }

            if (deliveryAddress.getZip()!=null && deliveryAddress.getZip().length()>0 && !deliveryAddress.getZip().equalsIgnoreCase("null")) {
                receipt.append("Zip: ").append(deliveryAddress.getZip());
                receipt.append("\r\n");
            }
        }
        receipt.append("\r\n");        
        receipt.append("---------------------------------------------");
        receipt.append("\r\n");
        // Footers use the same centring as the header lines. Empty or null footers leave no row.
        if(footer1!=null && footer1.length()>0){
            receipt.append(misc.getPrintLPAD(footer1,  22+(footer1.length()/2)));
            receipt.append("\r\n");
        }
        if(footer2!=null && footer2.length()>0){
            receipt.append(misc.getPrintLPAD(footer2,  22+(footer2.length()/2)));
            receipt.append("\r\n");			
        }
        if(footer3!=null && footer3.length()>0){
            receipt.append(misc.getPrintLPAD(footer3, 22+(footer3.length()/2)));
            receipt.append("\r\n");			
        }
        if(footer4!=null && footer4.length()>0){
            receipt.append(misc.getPrintLPAD(footer4, 22+(footer4.length()/2)));
            receipt.append("\r\n");			
        }
        // footer5 has no CRLF of its own. The line break appended after it ends that row and also
        // runs when footer5 is absent.
        if(footer5!=null && footer5.length()>0){
            receipt.append(misc.getPrintLPAD(footer5, 22+(footer5.length()/2)));
        }
        receipt.append("\r\n");
        
        if(promotionalMessage!=null && promotionalMessage.length()>0){
            // A trailing space is added so the final word ends in a space like the others, and the
            // wrapper below can cut the last chunk after it.
            int length= promotionalMessage.length();
            // Safe to index length-1 here because the enclosing check has already ruled out an
            // empty message.
            char lastchr= promotionalMessage.charAt(length-1);
            if (lastchr != ' '){
                promotionalMessage= promotionalMessage+" ";
            }
            // Only messages longer than 42 characters, counting the added space, are wrapped.
            // Shorter ones print as one centred line and are not split on "\n".
            if (promotionalMessage.length()>42){
                boolean check= true;
                boolean lastLine= false;
                int totalLength= promotionalMessage.length();
                // lastLength is the exclusive end of the current 42-character window, and
                // startLength is its start.
                int lastLength= 42;
                int startLength= 0;
                int looptime= totalLength/42;
                String remainingValue= "";
                //this loop allows to print the promotion message .
                while(check){
                    if(lastLine){
                        check= false;
                    }
                    // Each pass takes a window of up to 42 characters from startLength and cuts it
                    // at its last space. The next window starts just after that space. For a
                    // 50-character message whose first space-cut falls at 38, the first row is
                    // [0,38), the second window is [39,50), and the second row is [39,49).
                    String subString= promotionalMessage.substring(startLength, lastLength);
                    // These traces go to standard output, not to the logger.
                    System.out.println("last index is : " +subString.lastIndexOf(" "));
                    String subStringToPrint= "";
                    // break the line at the last space; a chunk without any space is printed as it is
                    if(subString.lastIndexOf(" ") != -1){
                        // The cut becomes an absolute index: window start plus the last space's
                        // offset inside the window. The space itself is dropped from both rows.
                        lastLength= startLength + subString.lastIndexOf(" ");
                        subStringToPrint= promotionalMessage.substring(startLength, lastLength);
                    }else{
                        subStringToPrint= subString;
                    }
                    // remainingValue is everything after the cut. When it is empty and the window
                    // already reaches the end, the next pass is the last.
                    remainingValue= promotionalMessage.substring(lastLength+1, promotionalMessage.length());
                    System.out.println("Print statement upto Space . " +subStringToPrint);
                    startLength= lastLength +1;
                    if (startLength >= totalLength){
                        check= false;
                    }
                    // The next window runs 42 characters past the cut and is clamped to the
                    // message length below.
                    lastLength= lastLength+42;
                    if(lastLength >= promotionalMessage.length()){
                        lastLength= promotionalMessage.length();
                    }
                    // The loop ends when the next start reaches the message length, or when the
                    // window already reaches the end and nothing remains after the cut.
                    if (lastLength >= promotionalMessage.length() && remainingValue.equalsIgnoreCase("")){
                        lastLength= promotionalMessage.length();
                        lastLine= true;
                    }
                    // A chunk that contains line breaks prints each piece as its own centred line.
                    if(subStringToPrint.contains("\n")){
                        // Each piece between line breaks gets its own centred row, so a chunk
                        // holding one "\n" prints as two rows.
                        String[] array = subStringToPrint.split("\n");
                        for(int i=0; i<array.length; i++){
                            receipt.append(misc.getPrintLPAD(array[i], 22+(array[i].length()/2)));
                            receipt.append("\r\n");
                        }
                    }else{
                        receipt.append(misc.getPrintLPAD(subStringToPrint, 22+(subStringToPrint.length()/2)));
                        receipt.append("\r\n");
                    }
                }
            }else{
                // A short message is centred with the same 22-plus-half-length width, and the CRLF
                // after the block ends its row.
                receipt.append(misc.getPrintLPAD(promotionalMessage, 22+(promotionalMessage.length()/2)));
            }
        }
        receipt.append("\r\n");
	receipt.append("\r\n");
        receipt.append("\r\n");
        
        _logger.debug("Order receipt generated - printing order receipt --- " + receipt.toString());

        return receipt.toString();
    }

    /**
     * Builds a wide two-column receipt: order and customer details side by side, billing and
     * delivery addresses side by side, an item table, totals and word-wrapped notes. The customer
     * lookup and both address lookups are dereferenced without null checks, so all three must
     * return objects.
     */
    public String getOrderReceiptForSecondaryPrinter(Order order, boolean isReprint) {

        // Every row of this layout starts with a 10-position indent.
        int leftPadding = 10;
        StringBuffer receipt = new StringBuffer("");

        Miscellaneous misc = Miscellaneous.getInstance();

        // OrderTime is read as whole epoch seconds. The Timestamp round trip hands back the same
        // number, and it is multiplied by 1000 below for Date, so "1500" becomes 1,500,000 ms. A
        // non-numeric OrderTime throws here, before the try.
        Timestamp time = new Timestamp(Long.valueOf(order.getOrderTime()));

        long longTime = time.getTime();

        String createdDateString = "";

        try {
            // Multiplying by 1000 converts the epoch seconds back to the milliseconds Date
            // expects.
            Date createdDate = new Date(longTime * 1000);
            // "hh" is the 12-hour clock, and the pattern prints no AM/PM marker.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            createdDateString = sdf.format(createdDate);
        } catch (Exception ex) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            createdDateString = sdf.format(new Date().toString());
        }

        // The currency symbol appears only in the Price column heading. The subtotal, tax and
        // total lines build their strings with a literal "$".
        String currency = Constants.CURRENCY_SYMBOL;

        String registerName = UserManagement.getRegisterName();

        String storeName = UserManagement.getStoreName();

        String employeeName = null;

        try {
            // Uses the first selected sales person. An empty or missing selection throws, and the
            // current employee's name is used instead.
            employeeName = JFrameSalesPerson.selectedUsers.get(0);
        } catch (Exception ex) {
            employeeName = OrderUtilities.getCurrentEmployeeName();
        }

        if (order != null) {
            // Name, phone, mobile and email are read from this customer with no null check, so the
            // lookup must find the customer.
            OrderCustomer customer = OrderUtilities.getOrderCustomer(order.getCustomerID());
            Address billingAddress = this.getOrderDBHelper().getAddressById(order.getBillingAddressID());
            Address deliveryAddress = this.getOrderDBHelper().getAddressById(order.getDeliveryAddressID());

            receipt.append("\r\n");
            // Indent 10 plus 34 blank positions puts the 15-wide title near the middle of the wide
            // layout.
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 34));
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("ORDER RECEIPT", 15));
            receipt.append("\r\n");
            receipt.append("\r\n");
            receipt.append("\r\n");

            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
            receipt.append("Order #    : ");
            // Left column layout: indent 10, a 13-character label, a 27-wide value, then a
            // 5-position gap before the right-hand label.
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(order.getOrderID().toString(), 27));
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 5));
            receipt.append("Customer Name :  ");
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(customer.getFirstName() + " " + customer.getLastName(), 27));
            receipt.append("\r\n");

            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
            receipt.append("Store      : ");
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(storeName, 27));
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 5));
            receipt.append("Phone #    :  ");
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(customer.getPhoneNumber(), 27));
            receipt.append("\r\n");

            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
            receipt.append("Sales Person : ");
            // The label "Sales Person : " is 15 characters against the usual 13, so the value
            // width drops from 27 to 25 and the row still reaches 13 + 27 = 15 + 25 = 40 before
            // the gap.
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(employeeName, 25));
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 5));
            receipt.append("Mobile #   :  ");
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(customer.getMobileNumber(), 27));
            receipt.append("\r\n");

            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
            receipt.append("Order Date : ");
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(createdDateString, 27));
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 5));
            receipt.append("Email      :  ");
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(customer.getEmail(), 27));
            receipt.append("\r\n");
            receipt.append("\r\n");
            receipt.append("\r\n");
            receipt.append("\r\n");

            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
            receipt.append("Billing Address");
            receipt.append(misc.getPrintLPAD("", 33));
            receipt.append("Delivery Address");
            receipt.append("\r\n");
            

            // null in an *Additional variable means that field did not overflow. The address-line
            // continuation rows test for exactly that.
            String billingAddressLine1 = null;
            String billingAddressLine2 = null;
            String billingCity = null;
            String billingState = null;
            String billingCountry = null;
            String billingZip = null;

            String billingAddressLine1Additional = null;
            String billingAddressLine2Additional = null;
            String billingCityAdditional = null;
            String billingStateAdditional = null;
            String billingCountryAdditional = null;
            String billingZipAdditional = null;

            // Each address field is cut at 25 characters. The first 25 go in the main variable and
            // the remainder in the matching *Additional one. A 32-character Address1 gives 25 + 7.
            if (billingAddress.getAddress1() != null) {
                if (billingAddress.getAddress1().length() > 25) {
                    billingAddressLine1 = billingAddress.getAddress1().substring(0, 25);
                    billingAddressLine1Additional = billingAddress.getAddress1().substring(25, billingAddress.getAddress1().length());
                } else {
                    billingAddressLine1 = billingAddress.getAddress1();
                }

            }
            if (billingAddress.getAddress2() != null) {
                if (billingAddress.getAddress2().length() > 25) {
                    billingAddressLine2 = billingAddress.getAddress2().substring(0, 25);
                    billingAddressLine2Additional = billingAddress.getAddress2().substring(25, billingAddress.getAddress2().length());
                } else {
                    billingAddressLine2 = billingAddress.getAddress2();
                }
            }
            if (billingAddress.getCity() != null) {
                if (billingAddress.getCity().length() > 25) {
                    billingCity = billingAddress.getCity().substring(0, 25);
                    billingCityAdditional = billingAddress.getCity().substring(25, billingAddress.getCity().length());
                } else {
                    billingCity = billingAddress.getCity();
                    // Only the two address lines print continuation rows. The part of a city,
                    // state, country or zip after 25 characters is computed but never appended, so
                    // those fields appear cut at 25.
                    billingCityAdditional = "";
                }

            }
            if (billingAddress.getState() != null) {
                if (billingAddress.getState().length() > 25) {
                    billingState = billingAddress.getState().substring(0, 25);
                    billingStateAdditional = billingAddress.getState().substring(25, billingAddress.getState().length());
                } else {
                    billingState = billingAddress.getState();
                    billingStateAdditional = "";
                }
            }
            if (billingAddress.getCountry() != null) {
                if (billingAddress.getCountry().length() > 25) {
                    billingCountry = billingAddress.getCountry().substring(0, 25);
                    billingCountryAdditional = billingAddress.getCountry().substring(25, billingAddress.getCountry().length());
                } else {
                    billingCountry = billingAddress.getCountry();
                    billingCountryAdditional = "";
                }
            }
            if (billingAddress.getZip() != null) {
                if (billingAddress.getZip().length() > 25) {
                    billingZip = billingAddress.getZip().substring(0, 25);
                    billingZipAdditional = billingAddress.getZip().substring(25, billingAddress.getZip().length());
                } else {
                    billingZip = billingAddress.getZip();
                    billingZipAdditional = "";
                }
            }

            String deliveryAddressLine1 = null;
            String deliveryAddressLine2 = null;
            String deliveryCity = null;
            String deliveryState = null;
            String deliveryCountry = null;
            String deliveryZip = null;

            String deliveryAddressLine1Additional = null;
            String deliveryAddressLine2Additional = null;
            String deliveryCityAdditional = null;
            String deliveryStateAdditional = null;
            String deliveryCountryAdditional = null;
            String deliveryZipAdditional = null;

            // Delivery fields are split at 25 the same way as the billing ones, into the delivery
            // variables.
            if (deliveryAddress.getAddress1() != null) {
                if (deliveryAddress.getAddress1().length() > 25) {
                    deliveryAddressLine1 = deliveryAddress.getAddress1().substring(0, 25);
                    deliveryAddressLine1Additional = deliveryAddress.getAddress1().substring(25, deliveryAddress.getAddress1().length());
                } else {
                    deliveryAddressLine1 = deliveryAddress.getAddress1();
                }
            }
            if (deliveryAddress.getAddress2() != null) {
                if (deliveryAddress.getAddress2().length() > 25) {
                    deliveryAddressLine2 = deliveryAddress.getAddress2().substring(0, 25);
                    deliveryAddressLine2Additional = deliveryAddress.getAddress2().substring(25, deliveryAddress.getAddress2().length());
                } else {
                    deliveryAddressLine2 = deliveryAddress.getAddress2();
                }
            }
            if (deliveryAddress.getCity() != null) {
                if (deliveryAddress.getCity().length() > 25) {
                    deliveryCity = deliveryAddress.getCity().substring(0, 25);
                    deliveryCityAdditional = deliveryAddress.getCity().substring(25, deliveryAddress.getCity().length());
                } else {
                    deliveryCity = deliveryAddress.getCity();
                    deliveryCityAdditional = "";
                }
            }
            if (deliveryAddress.getState() != null) {
                if (deliveryAddress.getState().length() > 25) {
                    deliveryState = deliveryAddress.getState().substring(0, 25);
                    deliveryStateAdditional = deliveryAddress.getState().substring(25, deliveryAddress.getState().length());
                } else {
                    deliveryState = deliveryAddress.getState();
                    deliveryStateAdditional = "";
                }
            }
            if (deliveryAddress.getCountry() != null) {
                if (deliveryAddress.getCountry().length() > 25) {
                    deliveryCountry = deliveryAddress.getCountry().substring(0, 25);
                    deliveryCountryAdditional = deliveryAddress.getCountry().substring(25, deliveryAddress.getCountry().length());
                } else {
                    deliveryCountry = deliveryAddress.getCountry();
                    deliveryCountryAdditional = "";
                }
            }
            if (deliveryAddress.getZip() != null) {
                if (deliveryAddress.getZip().length() > 25) {
                    deliveryZip = deliveryAddress.getZip().substring(0, 25);
                    deliveryZipAdditional = deliveryAddress.getZip().substring(25, deliveryAddress.getZip().length());
                } else {
                    deliveryZip = deliveryAddress.getZip();
                    deliveryZipAdditional = "";
                }
            }

            // Address row layout: indent 10, an 18-character label, the 27-wide billing value, a 5
            // gap, a 17-character label and the 27-wide delivery value.
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
            receipt.append(" Address Line 1 : ");
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(billingAddressLine1, 27));

            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 5));
            receipt.append("Address Line 1 : ");
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(deliveryAddressLine1, 27));
            // A continuation row prints when either side overflowed. The side that did not
            // overflow is set to "" so both columns keep their positions.
            if ((billingAddressLine1Additional != null) || (deliveryAddressLine1Additional != null)) {
                receipt.append("\r\n");
                if (billingAddressLine1Additional == null) {
                    billingAddressLine1Additional = "";
                }
                if (deliveryAddressLine1Additional == null) {
                    deliveryAddressLine1Additional = "";
                }

                // The continuation row uses its own spacing, a 5 lead, the 27-wide billing
                // overflow, a 25 gap and the 27-wide delivery overflow. It does not repeat the 10
                // indent or the labels.
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 5));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(billingAddressLine1Additional, 27));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 25));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(deliveryAddressLine1Additional, 27));
            }

            // This ends either the main row or the continuation row, whichever was appended last.
            receipt.append("\r\n");

            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
            receipt.append(" Address Line 2 : ");
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(billingAddressLine2, 27));

            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 5));
            receipt.append("Address Line 2 : ");
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(deliveryAddressLine2, 27));

            if ((billingAddressLine2Additional != null) || (deliveryAddressLine2Additional != null)) {
                receipt.append("\r\n");
                if (billingAddressLine2Additional == null) {
                    billingAddressLine2Additional = "";
                }
                if (deliveryAddressLine2Additional == null) {
                    deliveryAddressLine2Additional = "";
                }

                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 5));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(billingAddressLine2Additional, 27));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 25));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(deliveryAddressLine2Additional, 27));
            }
            // City, State, Country and ZIP below each take a single row with no continuation.
            receipt.append("\r\n");

            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
            receipt.append(" City           : ");
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(billingCity, 27));
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 5));
            receipt.append("City           : ");
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(deliveryCity, 27));
            receipt.append("\r\n");

            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
            receipt.append(" State          : ");
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(billingState, 27));
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 5));
            receipt.append("State          : ");
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(deliveryState, 27));

            receipt.append("\r\n");

            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
            receipt.append(" Country        : ");
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(billingCountry, 27));
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 5));
            receipt.append("Country        : ");
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(deliveryCountry, 27));

            receipt.append("\r\n");

            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
            receipt.append(" ZIP            : ");
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(billingZip, 27));
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 5));
            receipt.append("ZIP            : ");
            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(deliveryZip, 27));

            receipt.append("\r\n");
            receipt.append("\r\n");
            receipt.append("\r\n");
            receipt.append("\r\n");

            // The item table, totals and notes all sit inside this check, so an order without
            // items prints no totals and no notes.
            if ((order.getItems() != null) && order.getItems().size() > 0) {
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 2));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("UPC", 9));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Product", 30));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("QTY", 9));
                // Header widths 2 + 9 + 30 + 9 + 14 + 14 + 14 follow the 10 indent. The rule line
                // below is 87 characters.
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Price(" + currency + ")", 14));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Discount", 14));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Total", 14));
                receipt.append("\r\n");

                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
                receipt.append("---------------------------------------------------------------------------------------");
                receipt.append("\r\n");

                // The sum starts at scale 2, and each added item total keeps whatever scale its
                // factors produce until the final setScale.
                BigDecimal itemSubtotal = new BigDecimal("0.00");
                if ((order.getItems() != null) && (order.getItems().size() > 0)) {
                    for (OrderItem item : order.getItems()) {
                        // Called again for each item because rows read from the database lack the
                        // name, UPC and selling price this table prints.
                        OrderUtilities.addMissingItemDetails(item);
                        receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
                        // The UPC column is 9 wide, and the name that follows is given 27.
                        receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(item.getUPC(), 9));

                        String itemName = item.getItemName();
                        String itemNameSubString = "";
                        // Every printed amount is rounded to 2 places with HALF_UP, so 2.345
                        // prints as "2.35" and 3 prints as "3.00".
                        String unitPrice = item.getUnitPrice().setScale(2, RoundingMode.HALF_UP).toString();
                        String price = item.getSellingPrice().setScale(2, RoundingMode.HALF_UP).toString();
                        String discount = item.getDiscountAmount().setScale(2, RoundingMode.HALF_UP).toString();
                        String total = item.getQuantity().multiply(item.getUnitPrice()).setScale(2, RoundingMode.HALF_UP).toString();
                        String qty = item.getQuantity().setScale(2, RoundingMode.HALF_UP).toString();

                        // Names longer than 25 characters keep the first 25 on the item row. The
                        // rest goes on its own row, indented by 11.
                        if (itemName.length() > 25) {
                            itemNameSubString = itemName.substring(25, itemName.length());
                            itemName = itemName.substring(0, 25);
                        }

                        // The printed line total is unit price times quantity minus discount. For
                        // example, 4.50 x 3 - 1.00 = 12.50. itemSubtotal sums these values.
                        BigDecimal itemTotalAmount = (item.getUnitPrice().multiply(item.getQuantity())).subtract(item.getDiscountAmount());
                        String itemTotal = itemTotalAmount.setScale(2, RoundingMode.HALF_UP).toString();

                        receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(itemName, 27));

                        // Columns are right-aligned by padding to the column width minus the
                        // value's length. For example, qty "2.00" is preceded by 9 - 4 = 5
                        // positions.
                        receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 9 - qty.length()));
                        receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(qty, qty.length()));
                        receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 13 - price.length()));
                        receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(unitPrice, unitPrice.length()));
                        receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 12 - discount.length()));
                        receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(discount, discount.length()));
                        receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 14 - itemTotal.length()));
                        receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(itemTotal.toString(), itemTotal.length()));
                        // The continuation row goes out only for names over 25 characters,
                        // indented 11 and 25 wide.
                        if (itemNameSubString.length() > 0) {
                            receipt.append("\r\n");
                            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 11));
                            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(itemNameSubString, 25));
                        }

                        receipt.append("\r\n");

                        // The running subtotal adds the unrounded item totals. Only the printed
                        // strings are rounded per line.
                        itemSubtotal = itemSubtotal.add(itemTotalAmount);
                    }
                }
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
                receipt.append("---------------------------------------------------------------------------------------");
                // Each total row is a 70-wide label followed by the amount right-aligned in 14,
                // for example "$12.50" after 14 - 6 = 8 blank positions.
                String subtotal = "$" + itemSubtotal.setScale(2, RoundingMode.HALF_UP).toString();
                // The tax row uses the order's stored TaxAmount, which getOrderListFromData sets
                // to zero when the column is missing or unparsable.
                String tax = "$" + order.getTaxAmount().setScale(2, RoundingMode.HALF_UP).toString();
                // The TOTAL line is recomputed from the printed item totals plus the order's tax,
                // for example 12.50 + 1.03 = 13.53. The order's stored TotalAmount is not used on
                // this receipt.
                BigDecimal totalAmount = itemSubtotal.add(order.getTaxAmount()).setScale(2, RoundingMode.HALF_UP);
                String totalAmountStr = "$" + totalAmount.toString();

                receipt.append("\r\n");
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Subtotal", 70));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 14 - subtotal.length()));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(subtotal, subtotal.length()));
                receipt.append("\r\n");
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Tax", 70));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 14 - tax.length()));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(tax, tax.length()));
                receipt.append("\r\n");
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("TOTAL", 70));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 14 - totalAmountStr.length()));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(totalAmountStr, totalAmountStr.length()));
                receipt.append("\r\n");

                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
                receipt.append("---------------------------------------------------------------------------------------");
                receipt.append("\r\n");

                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", 30));                
                receipt.append("\r\n");
                receipt.append("\r\n");
                receipt.append("\r\n");
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
                receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("Notes and Comments :", 21));
                receipt.append("\r\n");

                // Missing notes become "", which splits to [""] and prints one blank indented row
                // under the heading.
                String notes = order.getNotes() != null ? order.getNotes() : "";
                int notesLength = notes != null ? notes.length() : 0;
                String[] notesArray = new String[]{};
                notesArray = notes.split("\n");
                int lineCount = 0;
                String totalWord = "";
                String wordsInLine = "";
                // Notes are split on "\n", and each line is trimmed and rewrapped word by word
                // into indented rows of about 40 characters.
                for (String commentsLine : notesArray) {
                    commentsLine = commentsLine.trim();
                    totalWord = "";
                    wordsInLine = "";
                    lineCount = 1;
                    // Splitting on single spaces turns a double space into an empty token, and the
                    // space added after it keeps the length test working. For "a  b" (4 chars) the
                    // tokens "a", "" and "b" rebuild "a  b " (5), and 5 - 1 = 4 flushes the row.
                    for (String words : commentsLine.split(" ")) {
                        totalWord = totalWord + words + " ";
                        wordsInLine = wordsInLine + words + " ";
                        // totalWord rebuilds the trimmed line with one trailing space. Its length
                        // minus one equals the line length only once the last word has been added,
                        // which forces the final partial row out. For "fix the hinge" (13 chars),
                        // totalWord reaches "fix the hinge " (14), and 14 - 1 = 13 flushes the
                        // row. An empty line gives [""] and " ", so it prints as a blank indented
                        // row. Because the 40-char test runs after a word is appended, a row can
                        // run past 40 by that word.
                        if ((wordsInLine.length() > 40) || (totalWord.length() - 1 == commentsLine.length())) {
                            // Each notes row is indented 10 plus 7 and keeps the trailing space
                            // added after its last word.
                            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt("", leftPadding));
                            receipt.append(misc.getPrintLPADForAdditionalPrintLeftAmt(" ", 7));
                            receipt.append(wordsInLine);
                            receipt.append("\r\n");
                            wordsInLine = "";
                            lineCount = lineCount + 1;
                        }
                    }
                }
            }
        }
        _logger.debug("Order receipt for secondary printer generated - printing order receipt --- " + receipt.toString());

        return receipt.toString();
    }

    /**
     * Besides returning the orders, parsing saves or updates their addresses, transactions, orders
     * and items in the local database.
     */
    public List<Order> getOrdersFromServer(String orderNumber, String status, String customerNumber, String paymentStatus) {
        // The empty list is replaced by whatever parseExternalOrders returns, which is empty, not
        // null, when the server returns nothing.
        List<Order> filteredOrders = new ArrayList<>();

        ExternalOrderService externalOrderService = new ExternalOrderService();

        // The server call takes orderNumber first and status second, an argument order that
        // differs from filterOrders.
        List<ExternalOrder> externalOrders = externalOrderService.getOrders(orderNumber, status, customerNumber, paymentStatus);

        filteredOrders = this.parseExternalOrders(externalOrders);

        return filteredOrders;
    }

    /**
     * Runs the same 29-column Service query as getOrders with optional equality filters. Like
     * getOrders it returns null, not an empty list, when nothing matches or anything fails. Status
     * must be the stored status code, which searchOrders supplies.
     */
    public List<Order> filterOrders(String customerNumber, String paymentStatus, String status) {
        List<Order> orderList = new ArrayList<>();
        String sql = "SELECT ";
        sql += " OrderID,";
        sql += " OrderTime,";
        sql += "OrderType,";
        sql += " BillingAddressID,";
        sql += " ShippingAddressID,";
        sql += " GuestCount,";
        sql += " Status,";
        sql += " CustomerID,";
        sql += " TableID,";
        sql += " EmployeeID,";
        sql += " SubTotal,";
        sql += " DiscountID,";
        sql += " DiscountAmount,";
        sql += " TotalDiscountAmount,";
        sql += " CouponID,";
        sql += " CouponAmount,";
        sql += " TotalCouponAmount,";
        sql += " TaxAmount,";
        sql += " TotalAmount,";
        sql += " EstimatedDeliveryTime,";
        sql += " DeliveredTime,";
        sql += " Notes,";
        sql += " ModifiedBy,";
        sql += " ModifiedDate,";
        sql += " ShippingNotes,";
        sql += " ShippingCost,";
        sql += " DeliveryMode, ";
        sql += " PaymentStatus,";
        sql += " RegisterID";
        sql += " from orders";
        sql += " where OrderType='Service'";

        // Blank or whitespace-only filters are left out of the WHERE clause. Each value is escaped
        // before it is placed between quotes.
        if ((customerNumber != null) && (customerNumber.trim().length() > 0)) {
            sql += " and CustomerID='";
            sql += escapeSqlLiteral(customerNumber);
            sql += "'";
        }

        if ((status != null) && (status.trim().length() > 0)) {
            sql += " and Status='";
            sql += escapeSqlLiteral(status);
            sql += "'";
        }

        if ((paymentStatus != null) && (paymentStatus.trim().length() > 0)) {
            sql += " and PaymentStatus='";
            sql += escapeSqlLiteral(paymentStatus);
            sql += "'";
        }

        // Newest first, matching getOrders.
        sql += " order by OrderTime desc;";

        BulkDBOperations bulk = new BulkDBOperations();
        BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
        bulkHandler.setCollector(bulk);

        try {
            bulk.setBulkFetch(sql);
            bulkHandler.fetch(true);
            ArrayList dataFromTable = bulk.getList();

            if (dataFromTable != null && dataFromTable.size() > 0) {
                // The positional mapper and the per-order item queries are the same as in
                // getOrders, so the same null and exception rules apply.
                orderList = this.getOrderListFromData(dataFromTable);

                if (orderList != null && orderList.size() > 0) {
                    for (Order orderObject : orderList) {
                        orderObject.setItems(this.getOrderItems(String.valueOf(orderObject.getOrderID())));
                    }
                }
            } else {
                orderList = null;
            }
        } catch (Exception ex) {
            _logger.error("Unable to fetch orders. Exception occurred - " + ex.getMessage());
            orderList = null;
        }

        return orderList;
    }

    /**
     * Converts only Service orders. For each one it stores its addresses and transaction numbers
     * before building items. After the loop every converted order is inserted or updated locally.
     * Getters such as getType, getBillingAddress, getDeliveryAddress and getCustomer are
     * dereferenced directly, so the server data must supply them.
     */
    private List<Order> parseExternalOrders(List<ExternalOrder> externalOrders) {
        List<Order> filteredOrders = new ArrayList<>();

        if ((externalOrders != null) && (externalOrders.size() > 0)) {
            for (ExternalOrder externalOrder : externalOrders) {
                // Other order types are skipped entirely. They are neither returned nor written
                // locally.
                if (externalOrder.getType().equalsIgnoreCase("Service")) {
                    Order order = new Order();
                    List<OrderItem> orderItems = new ArrayList<>();

                    Address billingAddress = null;
                    Address deliveryAddress = null;
                    Long billingAddressID = null;
                    Long deliveryAddressID = null;

                    // The server's address object is reused, so a newly assigned local ID is
                    // written back onto it.
                    billingAddress = externalOrder.getBillingAddress();

                    // If an address with this ID already exists locally it is updated in place.
                    // Otherwise it is inserted and the order takes the new local ID, so both
                    // address IDs on the order point at local rows.
                    if (this.getOrderDBHelper().getAddressById(billingAddress.getAddressID()) != null) {
                        billingAddressID = billingAddress.getAddressID();
                        this.getOrderDBHelper().updateAddress(billingAddress, false);
                    } else {
                        billingAddressID = this.getOrderDBHelper().saveAddress(billingAddress);
                        billingAddress.setAddressID(billingAddressID);
                    }

                    deliveryAddress = externalOrder.getDeliveryAddress();

                    // The delivery address follows the same look-up, then update or insert, rule
                    // as the billing address.
                    if (this.getOrderDBHelper().getAddressById(deliveryAddress.getAddressID()) != null) {
                        deliveryAddressID = deliveryAddress.getAddressID();
                        this.getOrderDBHelper().updateAddress(deliveryAddress, false);
                    } else {
                        deliveryAddressID = this.getOrderDBHelper().saveAddress(deliveryAddress);
                        deliveryAddress.setAddressID(deliveryAddressID);
                    }

                    order.setBillingAddressID(billingAddressID);
                    order.setDeliveryAddressID(deliveryAddressID);
                    // The server's order ID is kept. insertOrder generates an ID only when none is
                    // set, so the local row shares the server's ID.
                    order.setOrderID(externalOrder.getOrderID());

                    try {
                        // The server date is parsed as an ISO 8601 dateTime and stored as epoch
                        // seconds, matching how OrderTime is read elsewhere. A missing or
                        // unparsable value is replaced by the current time.
                        Calendar cal = DatatypeConverter.parseDateTime(externalOrder.getDate());
                        order.setOrderTime(String.valueOf(cal.getTimeInMillis() / 1000));
                    } catch (Exception ex) {
                        order.setOrderTime(String.valueOf(System.currentTimeMillis() / 1000));
                    }

                    OrderType orderType = new OrderType();
                    orderType.setOrderType(externalOrder.getType());
                    order.setOrderType(orderType);
                    order.setCustomerID(externalOrder.getCustomer().getCustomerNumber());
                    // The server sends a status name, and it is translated to a local OrderStatus
                    // through the same helper lookup searchOrders uses.
                    OrderStatus status = this.getOrderDBHelper().getOrderStatusByStatusName(externalOrder.getStatus());
                    order.setStatus(status);
                    order.setPaymentStatus(externalOrder.getPaymentStatus());
                    order.setEmployeeID(externalOrder.getEmployeeID());
                    // The server's order-level discount goes into DiscountAmount.
                    // TotalDiscountAmount, coupon and shipping fields are left unset.
                    order.setDiscountAmount(externalOrder.getDiscount());
                    order.setTaxAmount(externalOrder.getTax());
                    order.setNotes(externalOrder.getNotes());
                    order.setSubTotal(externalOrder.getSubTotal());
                    order.setTotalAmount(externalOrder.getAmount());
                    order.setModifiedBy(externalOrder.getModifiedBy());
                    order.setModifiedDate(externalOrder.getModifiedDate());

                    try {
                        // The same fallback applies here. An unparsable estimated delivery becomes
                        // the current time, not null.
                        Calendar cal = DatatypeConverter.parseDateTime(externalOrder.getEstimatedDelivery());
                        order.setEstimatedDeliveryTime(cal.getTimeInMillis() / 1000);
                    } catch (Exception ex) {
                        order.setEstimatedDeliveryTime(System.currentTimeMillis() / 1000);
                    }

                    if ((externalOrder.getItems() != null) && externalOrder.getItems().size() > 0) {
                        for (ExternalOrderItem externalOrderItem : externalOrder.getItems()) {
                            OrderItem orderItem = new OrderItem();
                            // Each item takes the server's order ID directly, matching the ID set
                            // on the order.
                            orderItem.setOrderID(externalOrder.getOrderID());
                            orderItem.setOrderItemID(externalOrderItem.getOrderItemID());
                            orderItem.setQuantity(externalOrderItem.getOrderQuantity());
                            orderItem.setDeliveredQuantity(externalOrderItem.getDeliveredQuantity());
                            orderItem.setCostPrice(externalOrderItem.getCostPrice());
                            orderItem.setUnitPrice(externalOrderItem.getUnitPrice());
                            orderItem.setNotes(externalOrderItem.getNotes());
                            // The server amount becomes ItemTotal, the value the 45-column receipt
                            // multiplies by quantity.
                            orderItem.setItemTotal(externalOrderItem.getAmount());
                            orderItem.setItemID(externalOrderItem.getItemID());
                            orderItem.setStatus(externalOrderItem.getStatus());
                            orderItems.add(orderItem);
                        }
                    }
                    if ((externalOrder.getPromotions() != null) && externalOrder.getPromotions().size() > 0) {
                        for (ExternalOrderPromotion externalOrderPromotion : externalOrder.getPromotions()) {
                            // Promotions are matched against the items built above, so an item the
                            // server did not list is never touched.
                            for (OrderItem item : orderItems) {
                                // Promotions attach to items by OrderItemID. The type is compared
                                // case-insensitively with the DISCOUNT and COUPON names, and any
                                // other type is ignored. When several promotions of one type hit
                                // the same item, the last one wins.
                                if (externalOrderPromotion.getOrderItemID().equals(item.getOrderItemID())) {
                                    if (externalOrderPromotion.getType().equalsIgnoreCase(ExternalOrderPromotionType.DISCOUNT.name())) {
                                        item.setDiscount(externalOrderPromotion.getPromotionID().toString());
                                        item.setDiscountAmount(externalOrderPromotion.getAmount());
                                    } else if (externalOrderPromotion.getType().equalsIgnoreCase(ExternalOrderPromotionType.COUPON.name())) {
                                        item.setCoupon(externalOrderPromotion.getPromotionID().toString());
                                        item.setCouponAmount(externalOrderPromotion.getAmount());
                                    }
                                }
                            }
                        }
                    }
                    if ((externalOrder.getTaxes() != null) && externalOrder.getTaxes().size() > 0) {
                        for (ExternalOrderTax externalOrderTax : externalOrder.getTaxes()) {
                            for (OrderItem item : orderItems) {
                                // Taxes attach by OrderItemID in the same way, and a later tax on
                                // the same item replaces the earlier one.
                                if (externalOrderTax.getOrderItemID().equals(item.getOrderItemID())) {
                                    item.setTax(externalOrderTax.getTaxID().toString());
                                    item.setTaxAmount(externalOrderTax.getAmount());
                                }
                            }
                        }
                    }
                    
                    order.setTransactions(externalOrder.getTransactions());
                    // RegisterID comes from the server rather than from this POS.
                    order.setRegisterID(externalOrder.getRegisterID());
                    // Transaction numbers are stored using only the order ID and the transaction
                    // list, so this call does not depend on the items being set first.
                    this.saveOrderTransactions(order);
                    // Items are always set to a list, possibly empty. insertToLocalDBIfNotPresent
                    // then loops over them without a null check.
                    order.setItems(orderItems);
                    filteredOrders.add(order);
                }
            }
        }

        if ((filteredOrders != null) && filteredOrders.size() > 0) {
            // All parsed orders are written to the local database after parsing, and the caller
            // gets the same Order objects back.
            this.insertToLocalDBIfNotPresent(filteredOrders);
        }
        return filteredOrders;
    }

    /**
     * Walks the parsed orders in order. A missing order is saved with its items, and an existing
     * one is updated and its stale items deleted, both without JMS.
     */
    private void insertToLocalDBIfNotPresent(List<Order> orders) {
        for (Order order : orders) {
            // getOrderByID returns null when the order is absent, and also when the lookup throws.
            // Either way the order is inserted rather than updated.
            if (this.getOrderByID(order.getOrderID()) == null) {
                // Orders copied from the server are saved with sendJMS false.
                this.saveOrder(order, false);
            } else {
                this.updateOrder(order, false);

                // Holds the item IDs currently stored locally for this order, before the server's
                // items are subtracted.
                List<Long> itemsInDb = this.getOrderDBHelper().getOrderItemIDs(order.getOrderID());
                for (OrderItem item : order.getItems()) {
                    // List.remove with a Long argument resolves to remove(Object), so each call
                    // drops a matching ID by value. A primitive long argument would select
                    // remove(int) and drop by position instead. After this loop, itemsInDb holds
                    // only the item IDs stored locally that the server copy no longer lists, and
                    // those rows are deleted below.
                    itemsInDb.remove(item.getOrderItemID());
                }

                for (Long removeItemID : itemsInDb) {
                    // The removal carries only the item ID, which is all removeOrderItem hands to
                    // the helper.
                    OrderItem removeItem = new OrderItem();
                    removeItem.setOrderItemID(removeItemID);
                    // Stale rows are removed without the JMS notification, like the rest of the
                    // sync.
                    this.removeOrderItem(removeItem, false);
                }
            }
        }
    }

    /**
     * Defaults to sending the JMS notification.
     */
    public boolean removeOrderItem(OrderItem itemToRemove) {
        return this.removeOrderItem(itemToRemove, true);
    }

    /**
     * Returns the helper's result. With sendJms false, as in the sync path, no notification
     * accompanies the removal.
     */
    public boolean removeOrderItem(OrderItem itemToRemove, boolean sendJms) {
        boolean itemRemoved = false;

        // A null item is only logged, and the method returns false.
        if (itemToRemove == null) {
            _logger.error("Unable to remove an item without an item.");
        } else {
            itemRemoved = this.getOrderDBHelper().removeItemFromOrder(itemToRemove, sendJms);
        }

        return itemRemoved;
    }
    
    /**
     * Records each transaction number against the order ID in order_transaction, skipping numbers
     * already recorded for that order. Duplicates inside the list are caught by the same lookup
     * once the first copy is stored.
     */
    private void saveOrderTransactions(Order order) {
        List<String> transactions = order.getTransactions();
        
        if((transactions != null) && (transactions.size() > 0)) {
            for (String transactionNumber : transactions) {
                // An insert happens only when the lookup returns null. The lookup returns an empty
                // list when its query throws, so a failed lookup skips the insert rather than
                // risking a duplicate.
                if(this.getOrderTransactionDetails(transactionNumber, order.getOrderID()) == null) {
                    // OrderID is appended unquoted as a number. The transaction number is escaped
                    // and quoted.
                    String sql = "insert into order_transaction ( OrderID, TransactionNumber ) values ( ";
                    sql += order.getOrderID();
                    sql += ",'";
                    sql += escapeSqlLiteral(transactionNumber);
                    sql += "' );";
                    BulkDBOperations bulk = new BulkDBOperations();
                    BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
                    bulkHandler.setCollector(bulk);

                    try {
                        // The insert is set on the collector, and add then runs it through the
                        // handler.
                        bulk.setBulkInsert(sql);
                        bulkHandler.add();
                    } catch (Exception ex) {
                        // A failed insert is only logged, and the loop goes on to the next
                        // transaction number.
                        _logger.error("Couldn't save order transaction details - Exception occurred. "+ ex.getMessage());
                    }
                }                
            }
        }
    }    

    /**
     * Returns the matching numbers when found and null when there is no match. On a query
     * exception it returns an empty list, and callers treat only null as "not recorded".
     */
    public List<String> getOrderTransactionDetails(String transactionNumber, Long orderID) {        
        // Keyed on both OrderID and transaction number, so the same number under another order
        // does not count as recorded.
        List<String> transactionNumbers = new ArrayList<>();
        String sql = "SELECT TransactionNumber from order_transaction where OrderID = ";
        sql += orderID;
        sql += " and TransactionNUmber = '";
        sql += escapeSqlLiteral(transactionNumber);
        sql += "'; ";
        
        try {
            BulkDBOperations bulk = new BulkDBOperations();
            BulkDBOperationsTableHandler bulkHandler = new BulkDBOperationsTableHandler();
            bulkHandler.setCollector(bulk);
            bulk.setBulkFetch(sql);
            bulkHandler.fetch(true);
            ArrayList data = bulk.getList();

            if(data != null && data.size() > 0) {
                for (Object dataObject : data) {
                    // Only the first column, the transaction number, is kept from each row.
                    String orderTransactionNumber = ((String[])dataObject)[0];
                    transactionNumbers.add(orderTransactionNumber);
                }
            } else {
                // No rows is logged at error level even though it is the normal case before a
                // first insert. The null return is what saveOrderTransactions tests for.
                _logger.error("No order transactions found.");
                transactionNumbers = null;
            }
        } catch (Exception ex) {
            _logger.error("Unable to fetch order transaction details - Exception occurred - "+ex.getMessage());
        }
        
        return transactionNumbers;
    }

    // Escapes a value placed inside a quoted SQL string literal.
    private static String escapeSqlLiteral(String value) {
        // Callers append the result straight into SQL text, so a null input appends the word null
        // inside the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled and single quotes doubled, so O'Brien becomes O''Brien and a\b
        // becomes a\\b. A null value stays null, and concatenating it yields the text null.
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
