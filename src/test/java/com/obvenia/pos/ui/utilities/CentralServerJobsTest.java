/*
 * Tests utility jobs that exchange data with the store's central server. The server's database is
 * read and written directly through server and serverValue, to set up rows and to check what the
 * jobs sent or stored. seed logs in with the sync and transfer rights and clears earlier server
 * rows. closeWindows resets the dialog answer, disposes every window and clears the server again.
 * Screens are built on the Swing event thread through one-element arrays, driven by clicking named
 * buttons, and checked through recorded dialogs and server rows. The transfer test spans two
 * stores: 901 sends, then 902 receives the same transaction number.
 */
package com.obvenia.pos.ui.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.obvenia.pos.transactions.BankTestSupport;
import com.obvenia.pos.ui.config.JFramePaymentGateway;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.menu.JFrameMainLogin;
import com.obvenia.pos.ui.menu.JFrameMenuUtils;
import com.obvenia.pos.usermanagement.Employee;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;

/**
 * The jobs that ask the store's central server, through the stand-in (standin.StoreHosts) with the
 * settings file as it ships: the login's licence request (refused), transfer and receipt between
 * stores (with the received item's bin location), the master-data sync and the payment gateway whitelist. The server's rows live in its
 * database (Merchant1) under ids of this test.
 */
public class CentralServerJobsTest extends BankTestSupport {

	/** Runs one statement on the server's database. */
	private static void server(String sql, Object... params) throws Exception {
		// Opens a new connection for each call and closes it with the statement through
		// try-with-resources, even when the statement fails.
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/Merchant1", "root", "");
				PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				// JDBC parameters are numbered from 1, so the first argument binds to the first
				// question mark.
				ps.setObject(i + 1, params[i]);
			}
			ps.execute();
		}
	}

	/** The first column of the first row of a query on the server's database, or null. */
	private static String serverValue(String sql, Object... params) throws Exception {
		// Same connection handling as server; getString(1) is also null when the first column
		// holds SQL NULL.
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/Merchant1", "root", "");
				PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			// Only the first row is read; further rows are ignored.
			return rs.next() ? rs.getString(1) : null;
		}
	}

	private static void clearServer() throws Exception {
		// The detail rows go first because their subquery finds the transfers through
		// inventorytransfer; deleting the transfers first would leave these rows behind.
		server("delete from inventoryitemdetails where TransactionNumber in (select transactionnumber from inventorytransfer where fromstore = 901)");
		server("delete from inventorytransfer where fromstore = 901");
		// Removes the balances the transfer test writes for both stores before the stores
		// themselves.
		server("delete from storebalances where StoreID in (901, 902)");
		server("delete from store where StoreID in (901, 902)");
		server("delete from warehouse where WarehouseID = 903");
		server("delete from binlocation where StoreID = 902");
		server("delete from venue where VenueID = 901");
		server("delete from item where ItemID in ('CSJ1', 'CSJ2')");
		server("delete from whitelist where network = 'CSJNet'");
		server("delete from postransactions where TransactionNumber = 'CSJ-T1'");
		server("delete from consolidatedtransactions where TransactionNumber = 'CSJ-T1'");
	}

	@Before
	public void seed() throws Exception {
		seedAndLogin("7", Constants.FUNCTION_POS_SyncronizeMasterTable, Constants.FUNCTION_POS_UtilitiesTransferItems);
		// Clearing before each test as well as after removes rows left by a run that stopped
		// before its @After.
		clearServer();
		// mkdirs does nothing when the folder already exists.
		new File("setup").mkdirs();
	}

	@After
	public void closeWindows() throws Exception {
		// A test may set the answer to Yes; resetting it keeps that choice out of the next test's
		// dialogs.
		dialogAnswer = "OK";
		Thread.sleep(300);
		// Closes every window the test opened, including screens opened from the menu.
		disposeAll();
		clearServer();
	}

	@Test
	public void loginAsksTheServerForTheLicenceAndIsRefused() throws Exception {
		// With no current user and no stored licence key, the login has to ask the server for the
		// licence.
		UserManagement.getInstance().setCurrentUser("");
		Constants.posConnectionDetails.remove("POS.lic.key");
		// One-element array so the lambda run on the event thread can hand the new window back to
		// the test thread.
		JFrameMainLogin[] login = new JFrameMainLogin[1];
		onEdt(() -> {
			login[0] = new JFrameMainLogin(DEVICE);
			login[0].setVisible(true);
		});
		type(login[0], "jTextName", "cashier");
		type(login[0], "jPasswordUser", "secret");
		click(login[0], "jButtonLogin");
		// Polls the login's isLicenceExist field until it turns false, for up to 5000 ms; a failed
		// field read counts as not yet.
		assertTrue(dialogs.toString(), waitFor(() -> {
			try {
				return !(Boolean) field(login[0], "isLicenceExist");
			} catch (Exception e) {
				return false;
			}
		}, 5000));
		// The refusal must not be reported as missing database information.
		assertFalse(dialogs.toString(), dialogs.toString().contains(ConstantMessages.POS_NO_DATABASE_INFO));
		// The refused login leaves no current user and stores no licence key.
		assertEquals("", UserManagement.getInstance().getCurrentUser());
		assertEquals(null, Constants.posConnectionDetails.getProperty("POS.lic.key"));
	}

	/** Opens Utilities > Transfer as the register of the store and picks the type. */
	private JFrameTransfer transferScreen(int store, String type) throws Exception {
		// Moves the register row to the store and sets the same store id in UserManagement, so the
		// screen acts for that store.
		exec("update register set StoreID = ?", store);
		UserManagement.setStoreId(store);
		Employee employee = new Employee();
		employee.setPOSId("1");
		// Sets the static employee directly to one with POS id 1, without a login.
		UserManagement._employee = employee;
		JFrameMenuUtils[] menu = new JFrameMenuUtils[1];
		onEdt(() -> menu[0] = new JFrameMenuUtils(DEVICE));
		click(menu[0], "jButtonUtilsTransfer");
		JFrameTransfer screen = showing(JFrameTransfer.class);
		assertNotNull(screen);
		JComboBox<?> types = field(screen, "jComboBoxType");
		// The type strings carry surrounding spaces, " Transfer " and " Receive ", and are
		// selected exactly as given.
		onEdt(() -> types.setSelectedItem(type));
		return screen;
	}

	@Test
	public void transferGoesToTheOtherStoreWhichReceivesIt() throws Exception {
		server("insert into venue (VenueID, name) values (901, 'CSJ Venue')");
		server("insert into store (StoreID, VenueID, Name) values (901, 901, 'CSJ North'), (902, 901, 'CSJ South')");
		server("insert into warehouse (WarehouseID, VenueID, Name) values (903, 901, 'CSJ Depot')");
		server("insert into binlocation (StoreID, Description) values (902, 'CSJ Shelf')");
		server("insert into item (ItemID, UPC, Name, CostPrice, Status) values ('CSJ1', 'CSJ1', 'Pears', 1.25, 'Active')");
		// The item and both stores are inserted locally too, matching the server rows with the
		// same ids.
		exec("insert into item (ItemID, UPC, Name, CostPrice, Status) values ('CSJ1', 'CSJ1', 'Pears', 1.25, 'Active')");
		exec("insert into store (StoreID, VenueID, Name) values (901, 1, 'CSJ North'), (902, 1, 'CSJ South')");
		// Venue 901 is the one whose warehouse and stores the destination list draws on.
		UserManagement.setVenueID("901");

		JFrameTransfer screen = transferScreen(901, " Transfer ");
		JComboBox<?> destinations = field(screen, "jComboBoxSrcDst");
		// Two destinations and not three: the sending store 901 is left out, so the list holds
		// warehouse 903 first, marked [W], and store 902, marked [S].
		assertEquals(2, destinations.getItemCount());
		assertEquals("CSJ Depot [ ID - 903 ][W]", destinations.getItemAt(0));
		onEdt(() -> destinations.setSelectedItem("CSJ South [ ID - 902 ][S]"));
		JTable table = field(screen, "jTable1");
		onEdt(() -> {
			// Row 0 gets the item id in column 0 and the quantity 3 in column 1.
			table.setValueAt("CSJ1", 0, 0);
			table.setValueAt("3", 0, 1);
		});
		click(screen, "jButtonTransfer");
		assertDialog("1 Items Transferred successfully");
		// The transfer is stored on the server as Pending from store 901 to store 902; its number
		// is reused for the receipt.
		String number = serverValue("select transactionnumber from inventorytransfer where fromstore = 901 and tostoreid = 902 and transferstatus = 'Pending'");
		assertNotNull(number);
		// Sending issues the 3 units from store 901's balance on the server.
		assertEquals("3.00", serverValue("select Issues from storebalances where StoreID = 901 and ItemID = 'CSJ1'"));

		disposeAll();
		// Clearing the recorded dialogs lets the receive step's assertions see only its own
		// messages.
		dialogs.clear();
		screen = transferScreen(902, " Receive ");
		JComboBox<?> numbers = field(screen, "jComboBoxTransNo");
		assertEquals(2, numbers.getItemCount());
		onEdt(() -> numbers.setSelectedItem(number));
		JTable received = field(screen, "jTable1");
		// The received line shows the item and the sent quantity with three decimals.
		assertEquals("[CSJ1, 3.000]", Arrays.toString(new Object[] { received.getValueAt(0, 0), received.getValueAt(0, 1) }));
		// The item has no bin in this store yet: the look-up offers the store's bins all the same.
		onEdt(() -> received.dispatchEvent(new java.awt.event.MouseEvent(received, java.awt.event.MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, java.awt.event.MouseEvent.BUTTON1)));
		// The press at 5,5 falls in the table's first row, so the look-up opened here fills that
		// row.
		click(screen, "jBinLookUpButton");
		JFrameBinLocLookUp bins = showing(JFrameBinLocLookUp.class);
		assertNotNull(dialogs.toString(), bins);
		JList<?> allBins = field(bins, "jListAllBins");
		// Store 902 has exactly one bin on the server, so the list offers just that one.
		assertEquals(1, allBins.getModel().getSize());
		onEdt(() -> allBins.setSelectedIndex(0));
		click(bins, "jButtonOk");
		// The chosen bin's description lands in column 2 of the received line.
		assertEquals("CSJ Shelf", received.getValueAt(0, 2));
		click(screen, "jButtonTransfer");
		assertDialog("1 Items are Received successfully");
		// Receiving marks the transfer Received and books the 3 units as receipts of store 902.
		assertEquals("Received", serverValue("select transferstatus from inventorytransfer where transactionnumber = ?", number));
		assertEquals("3.00", serverValue("select Receipts from storebalances where StoreID = 902 and ItemID = 'CSJ1'"));
	}

	@Test
	public void syncOfTheMasterItemsBringsTheServersItems() throws Exception {
		// The item exists only on the server, so finding it locally afterwards proves the sync
		// fetched it.
		server("insert into item (ItemID, UPC, Name, SellingPrice, Status) values ('CSJ2', '0456', 'Server Plums', 3.10, 'Active')");
		JFrameMenuUtils[] menu = new JFrameMenuUtils[1];
		onEdt(() -> menu[0] = new JFrameMenuUtils(DEVICE));
		click(menu[0], "jButtonSyncMasterData");
		JFrameSyncMasterTableData screen = showing(JFrameSyncMasterTableData.class);
		assertNotNull(screen);
		JCheckBox item = field(screen, "jCheckBoxMasterItem");
		JCheckBox get = field(screen, "jCheckBoxgetFromCAS");
		onEdt(() -> item.setSelected(true));
		click(screen, "jButtonSynchronize");
		// Choosing only the item table without a direction is refused with this message.
		assertDialog("Please Select Synchronization Option");
		onEdt(() -> get.setSelected(true));
		click(screen, "jButtonSynchronize");
		// The sync runs for a while, so the test waits up to 30 seconds for the completion dialog.
		assertTrue(dialogs.toString(), waitFor(() -> dialogs.toString().contains("Synchronization has been completed."), 30000));
		assertEquals("[0456, Server Plums, 3.10]", Arrays.toString(rows("select UPC, Name, SellingPrice from item where ItemID = 'CSJ2'").get(0)));
	}

	@Test
	public void consolidationSendsATransactionWithARemarkToTheServer() throws Exception {
		// The doubled single quote in the SQL literal stores one apostrophe; the register id goes
		// in as the POSID.
		exec("insert into postransactions (TransactionID, TransactionNumber, TransactionType, Date, Remarks, POSID, EmployeeID, PayModeID,"
				+ " TotalAmount, DiscountAmount) values (1, 'CSJ-T1', 1, unix_timestamp(), 'Paid by O''Brien', ?, 1, 1, 10.80, 0)",
				UserManagement.getInstance().getRegisterID());
		JFrameRegisterConsolidation[] screen = new JFrameRegisterConsolidation[1];
		onEdt(() -> screen[0] = new JFrameRegisterConsolidation(null, DEVICE));
		// Answers Yes to the confirmation the process button raises.
		dialogAnswer = "Yes";
		// The process button is found by its icon file name and clicked on the event thread.
		onEdt(iconButton(screen[0].getContentPane(), "process_but.png")::doClick);
		assertDialog(ConstantMessages.REGISTER_SUCCESS);
		// The remark reaches the server with its apostrophe intact.
		assertEquals("Paid by O'Brien", serverValue("select Remarks from postransactions where TransactionNumber = 'CSJ-T1'"));
	}

	@Test
	public void paymentGatewayDownloadsTheWhitelistOfTheNetwork() throws Exception {
		server("insert into whitelist (network, gw_protocol, url) values ('CSJNet', 'ZIVO', 'https://127.0.0.1:9/csj')");
		JFramePaymentGateway[] gateway = new JFramePaymentGateway[1];
		onEdt(() -> gateway[0] = new JFramePaymentGateway(DEVICE));
		// getWhitelistData returns the network and the url of the server row, without the
		// protocol.
		assertEquals("[CSJNet, https://127.0.0.1:9/csj]", Arrays.toString(gateway[0].getWhitelistData("CSJNet")));
	}
}
