/*
 * Saves, updates and removes service-order items through OrderDBHelper and OrderService against
 * the local database. Each test starts from the database and login that seedAndLogin builds for
 * role 7. The expected ID is the order ID followed by the item's sequence: order 901 with sequence
 * 2 gives 9012, and no sequence gives 9010.
 */
package com.obvenia.pos.transactions.orders.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import com.obvenia.pos.transactions.BankTestSupport;
import com.obvenia.pos.transactions.orders.model.OrderItem;

/** The service orders' items in the local database: save, update and removal, as OrderService asks for them. */
public class OrderDBHelperTest extends BankTestSupport {

	@Before
	public void seed() throws Exception {
		seedAndLogin("7");
	}

	/**
	 * Builds an item with quantity 1 and status Initiated; a null orderItemID leaves the save to
	 * assign one.
	 */
	private static OrderItem item(Long orderItemID, Integer sequence, String itemID) {
		OrderItem item = new OrderItem();
		item.setOrderItemID(orderItemID);
		item.setSequence(sequence);
		item.setItemID(itemID);
		item.setQuantity(BigDecimal.ONE);
		item.setStatus("Initiated");
		return item;
	}

	@Test
	public void anItemThatFailsLeavesTheLaterItemsSavedUnderTheOrder() throws Exception {
		OrderItem next = item(null, 2, "A");
		// The 51-character item ID makes the first item fail, yet the call still saves the second
		// one and returns only that item.
		assertEquals(Arrays.asList(next), new OrderDBHelper().saveOrderItems(Arrays.asList(item(null, 1, "X".repeat(51)), next), 901L, false));
		// Only one row exists, so the failed item wrote nothing.
		assertEquals("9012 901", String.join(" ", rows("select OrderItemID, orderID from orderitem").get(0)));
	}

	@Test
	public void anItemWithoutSequenceIsSaved() throws Exception {
		assertEquals(1, new OrderDBHelper().saveOrderItems(Arrays.asList(item(null, null, "A")), 901L, false).size());
		assertEquals("9010", value("select OrderItemID from orderitem where orderID = 901"));
	}

	@Test
	public void updateFailsWhenAnEarlierItemIsNotUpdated() throws Exception {
		exec("insert into orderitem (OrderItemID, orderID, ItemID) values ('9011', 901, 'A'), ('9012', 901, 'B')");
		// The first update fails, so the result is false even though the second item is valid.
		assertFalse(new OrderDBHelper().updateOrderItems(Arrays.asList(item(9011L, null, "X".repeat(51)), item(9012L, null, "C")), false));
	}

	@Test
	public void removalWithoutMessageSendsNone() throws Exception {
		exec("insert into orderitem (OrderItemID, orderID, ItemID) values ('9011', 901, 'A')");
		assertTrue(new OrderService().removeOrderItem(item(9011L, null, "A"), false));
		assertEquals("0", value("select count(*) from orderitem"));
		// serverMessage waits up to 3 seconds for each message; null means no query message
		// reached the main queue.
		assertNull(serverMessage("main", "query"));
	}
}
