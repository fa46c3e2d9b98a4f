/*
 * Stand-in for the central server's jobs that the register's Utilities and Config screens and its login
 * ask for (part of the CentralServer stand-in): the store and warehouse list, transfers between stores and
 * their receipt, the master-data sync (a zip of .sql files of the server's tables, fetched from
 * /CAS/guipages/dbimages/), the payment gateway whitelist, the consolidation of a register's
 * transactions, and the licence request, which is always refused. Answers come from the server's
 * database (server.db.*).
 */
package standin;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CasJobs {

	private static Properties settings;

	/** Adds this part's actions to the server's. */
	static void register(Map<String, CentralServer.Action> actions, Properties serverSettings) {
		settings = serverSettings;
		actions.put("GetLicenseInfo", request -> CentralServer.refusal("No License found"));
		actions.put("Getstorewarehouselist", CasJobs::storesAndWarehouses);
		actions.put("Gettransactionnumber", CasJobs::pendingTransfers);
		actions.put("TransferItemAction", request -> transfer(request, true));
		actions.put("RecieveItemAction", request -> transfer(request, false));
		actions.put("GetTableDataFromCAS", CasJobs::tableData);
		actions.put("GetWhitelistData", CasJobs::whitelist);
		actions.put("consolidateregister", CasJobs::consolidate);
	}

	/** The rows of a query, each as its columns' text. */
	private static List<String[]> rows(Connection c, String sql, Object... values) throws Exception {
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			List<String[]> rows = new ArrayList<>();
			try (ResultSet rs = ps.executeQuery()) {
				int n = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					String[] row = new String[n];
					for (int i = 0; i < n; i++) {
						row[i] = rs.getString(i + 1);
					}
					rows.add(row);
				}
			}
			return rows;
		}
	}

	static int update(Connection c, String sql, Object... values) throws Exception {
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			return ps.executeUpdate();
		}
	}

	private static String first(Connection c, String sql, Object... values) throws Exception {
		List<String[]> rows = rows(c, sql, values);
		return rows.isEmpty() ? null : rows.get(0)[0];
	}

	private static String text(String request, String tag) {
		String value = CentralServer.tag(request, tag);
		return value == null ? "" : value.trim().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}

	private static String list(String tag, List<String[]> rows) {
		StringBuilder b = new StringBuilder("<" + tag + ">");
		for (String[] row : rows) {
			b.append("<LI>").append(CentralServer.escape(String.join(",", row))).append("</LI>");
		}
		return b.append("</").append(tag).append(">").toString();
	}

	/** Getstorewarehouselist: the stores and warehouses of the register's venue, as "id,name". */
	private static String storesAndWarehouses(String request) throws Exception {
		String venue = text(request, "VENUEID");
		try (Connection c = StoreHosts.database(settings)) {
			return CentralServer.success(list("STORE", rows(c, "select StoreID, Name from store where VenueID = ? order by Name", venue))
					+ list("WAREHOUSE", rows(c, "select WarehouseID, Name from warehouse where VenueID = ? order by Name", venue)));
		}
	}

	/** Gettransactionnumber: the lines of the transfers to the store that wait to be received. */
	private static String pendingTransfers(String request) throws Exception {
		try (Connection c = StoreHosts.database(settings)) {
			StringBuilder b = new StringBuilder();
			for (String[] r : rows(c, "select t.transactionnumber, d.ItemID, d.Quantity from inventorytransfer t join inventoryitemdetails d"
					+ " on d.TransactionNumber = t.transactionnumber where t.tostoreid = ? and t.transferstatus = 'Pending'"
					+ " order by t.transactionnumber", text(request, "STOREID"))) {
				b.append("<LI><TXNNOS>").append(CentralServer.escape(r[0])).append("</TXNNOS><ITEMID>").append(CentralServer.escape(r[1]))
						.append("</ITEMID><QTY>").append(r[2]).append("</QTY><BIN></BIN></LI>");
			}
			return CentralServer.success(b.toString());
		}
	}

	/** Adds the quantity to the store's receipts or issues of the item. */
	private static void book(Connection c, String column, String store, String item, double qty) throws Exception {
		if (update(c, "update storebalances set " + column + " = IFNULL(" + column + ", 0) + ? where StoreID = ? and ItemID = ?", qty, store, item) == 0) {
			update(c, "insert into storebalances (StoreID, ItemID, OB, Receipts, Issues) values (?, ?, 0, 0, 0)", store, item);
			update(c, "update storebalances set " + column + " = ? where StoreID = ? and ItemID = ?", qty, store, item);
		}
	}

	/**
	 * TransferItemAction: keeps a pending transfer from the register's store to a store or warehouse and
	 * books the issue; RecieveItemAction: the receiving store takes a pending transfer to it and books the
	 * receipt. Both answer with the transfer and its receipt text.
	 */
	private static String transfer(String request, boolean out) throws Exception {
		List<String[]> lines = new ArrayList<>();
		String items = CentralServer.tag(request, "ITEMLIST");
		for (String li : items == null ? new String[0] : items.split("</LI>")) {
			if (li.contains("<ITEMID>")) {
				lines.add(new String[] { text(li, "ITEMID"), text(li, "QTY") });
			}
		}
		try (Connection c = StoreHosts.database(settings)) {
			c.setAutoCommit(false);
			String number;
			String source;
			String destination;
			long date;
			if (out) {
				source = text(request, "SRCSTORE");
				destination = text(request, "DSTSTORE");
				boolean toWarehouse = "Warehouse".equalsIgnoreCase(text(request, "TRANSTYPE"));
				if (lines.isEmpty() || first(c, toWarehouse ? "select Name from warehouse where WarehouseID = ?"
						: "select Name from store where StoreID = ?", destination) == null) {
					return CentralServer.refusal(lines.isEmpty() ? "No items to transfer" : "Unknown destination " + destination);
				}
				int id = Integer.parseInt(first(c, "select IFNULL(MAX(transactionid), 0) + 1 from inventorytransfer"));
				number = "TR" + id;
				date = System.currentTimeMillis() / 1000;
				update(c, "insert into inventorytransfer (transactionid, transactiontypeid, transactiondate, fromstore, tostoreid, towarehouseid,"
						+ " remarks, transactionnumber, transferstatus) values (?, 1, ?, ?, ?, ?, ?, ?, ?)", id, date, source,
						toWarehouse ? null : destination, toWarehouse ? destination : null, text(request, "REMARK"), number,
						toWarehouse ? "Received" : "Pending");
				for (String[] line : lines) {
					update(c, "insert into inventoryitemdetails (TransactionNumber, ItemID, Quantity, UnitCost) values (?, ?, ?, ?)", number,
							line[0], Double.parseDouble(line[1]), first(c, "select CostPrice from item where ItemID = ?", line[0]));
					book(c, "Issues", source, line[0], Double.parseDouble(line[1]));
				}
			} else {
				number = text(request, "TXNNUM");
				destination = text(request, "SRCID");
				List<String[]> t = rows(c, "select fromstore, transactiondate from inventorytransfer where transactionnumber = ?"
						+ " and tostoreid = ? and transferstatus = 'Pending'", number, destination);
				if (t.isEmpty()) {
					return CentralServer.refusal("No pending transfer " + number + " to store " + destination);
				}
				source = t.get(0)[0];
				date = System.currentTimeMillis() / 1000;
				update(c, "update inventorytransfer set transferstatus = 'Received' where transactionnumber = ?", number);
				for (String[] line : lines) {
					book(c, "Receipts", destination, line[0], Double.parseDouble(line[1]));
				}
			}
			c.commit();
			String when = new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date(date * 1000));
			String venue = first(c, "select v.name from venue v join store s on s.VenueID = v.VenueID where s.StoreID = ?", source);
			String from = first(c, "select Name from store where StoreID = ?", source);
			String to = out && "Warehouse".equalsIgnoreCase(text(request, "TRANSTYPE"))
					? first(c, "select Name from warehouse where WarehouseID = ?", destination)
					: first(c, "select Name from store where StoreID = ?", destination);
			StringBuilder list = new StringBuilder();
			StringBuilder receipt = new StringBuilder((out ? "Transfer " : "Receipt of transfer ") + number + "\r\n" + when + "\r\nFrom: "
					+ from + "\r\nTo: " + to + "\r\n");
			for (String[] line : lines) {
				List<String[]> itemRows = rows(c, "select SupplierName, Name, CostPrice from item where ItemID = ?", line[0]);
				String[] itemRow = itemRows.isEmpty() ? new String[3] : itemRows.get(0);
				list.append("<LI><ID>").append(CentralServer.escape(line[0])).append("</ID><VENDOR>").append(CentralServer.escape(itemRow[0]))
						.append("</VENDOR><NAME>").append(CentralServer.escape(itemRow[1])).append("</NAME><QTY>").append(CentralServer.escape(line[1]))
						.append("</QTY><PRICE>").append(CentralServer.escape(itemRow[2])).append("</PRICE></LI>");
				receipt.append(line[0]).append(' ').append(itemRow[1] == null ? "" : itemRow[1]).append("  x ").append(line[1]).append("\r\n");
			}
			return CentralServer.success("<TXNNUM>" + number + "</TXNNUM><DATE>" + when + "</DATE><VENUE>" + CentralServer.escape(venue)
					+ "</VENUE><SRC>" + CentralServer.escape(from) + "</SRC><DST>" + CentralServer.escape(to) + "</DST><ITEMLIST>" + list
					+ "</ITEMLIST><RCPT>" + CentralServer.escape(receipt) + "</RCPT>");
		}
	}

	/**
	 * GetTableDataFromCAS: writes the rows of the asked tables of the server's database, one <table>.sql
	 * file each (REPLACE statements, as mysqldump writes them), into a zip under dbimages, and answers
	 * with its name.
	 */
	private static String tableData(String request) throws Exception {
		List<String> tables = new ArrayList<>();
		try (Connection c = StoreHosts.database(settings)) {
			for (String t : text(request, "TABLES").split(",")) {
				String known = first(c, "select table_name from information_schema.tables where table_schema = database() and table_name = ?", t.trim());
				if (known != null) {
					tables.add(known);
				}
			}
		}
		if (tables.isEmpty()) {
			return CentralServer.refusal("No such tables: " + text(request, "TABLES"));
		}
		String name = "SyncMasterTable_" + text(request, "MID").replaceAll("\\W", "") + "_" + text(request, "RID").replaceAll("\\W", "") + "_"
				+ System.nanoTime() + ".zip";
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(CentralServer.DBIMAGES, name)))) {
			for (String table : tables) {
				List<String> cmd = new ArrayList<>(List.of("mysqldump", "-h" + settings.getProperty("server.db.location"),
						"-u" + settings.getProperty("server.db.user.name")));
				if (!settings.getProperty("server.db.user.password", "").isEmpty()) {
					cmd.add("-p" + settings.getProperty("server.db.user.password"));
				}
				cmd.addAll(List.of("--no-create-info", "--skip-comments", "--skip-triggers", "--skip-add-locks", "--replace",
						"--complete-insert", settings.getProperty("server.db.name"), table));
				Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
				byte[] dump = p.getInputStream().readAllBytes();
				if (p.waitFor() != 0) {
					throw new IllegalStateException("mysqldump of " + table + " failed");
				}
				zip.putNextEntry(new ZipEntry(table + ".sql"));
				zip.write(dump);
				zip.closeEntry();
			}
		}
		return CentralServer.success("<PATH>" + name + "</PATH>");
	}

	/** GetWhitelistData: the whitelist rows of the network asked for. */
	private static String whitelist(String request) throws Exception {
		try (Connection c = StoreHosts.database(settings)) {
			StringBuilder b = new StringBuilder();
			for (String[] r : rows(c, "select network, url from whitelist where network = ? order by whitelistid", text(request, "KEYSTR"))) {
				b.append("<LI><NETWORK>").append(CentralServer.escape(r[0])).append("</NETWORK><URL>").append(CentralServer.escape(r[1]))
						.append("</URL></LI>");
			}
			return CentralServer.success(b.toString());
		}
	}

	/**
	 * consolidateregister: runs the register's postransactions statements (POSTRANS) on the server's database and
	 * records which of its transactions the server has received. A statement that fails refuses the request.
	 */
	private static String consolidate(String request) throws Exception {
		try (Connection c = StoreHosts.database(settings)) {
			for (String sql : items(CentralServer.tag(request, "POSTRANS"))) {
				try (java.sql.Statement st = c.createStatement()) {
					st.execute(sql);
				}
			}
			for (String number : items(CentralServer.tag(request, "TXNNUM"))) {
				update(c, "insert into consolidatedtransactions (RegisterID, TransactionNumber, ReceivedOn) values (?, ?, ?)",
						text(request, "RID"), number, System.currentTimeMillis() / 1000);
			}
		}
		return CentralServer.success("");
	}

	/** The texts of a list's LI items, trimmed, without the empty ones; none for a missing list. */
	private static List<String> items(String list) {
		List<String> items = new ArrayList<>();
		for (String li : list == null ? new String[0] : list.split("</LI>")) {
			String item = li.replace("<LI>", "").trim();
			if (!item.isEmpty()) {
				items.add(item);
			}
		}
		return items;
	}
}
