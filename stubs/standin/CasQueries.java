package standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in of the store's central server (CentralServer): its queries of items, quantities, customers and
 * their transactions, suspended sales, bin locations and recommendations. Each reads the request's tags and answers
 * from the server's database (server.db.*) with the tags that the register's parser (ExternalRequestProcessor) reads.
 */
public class CasQueries {

	/** One action, answered with a connection to the server's database. */
	private interface Query {
		String answer(Connection db, String request) throws Exception;
	}

	/** Adds this part's actions to the server's. */
	static void register(Map<String, CentralServer.Action> actions, Properties settings) {
		Map<String, Query> queries = new LinkedHashMap<>();
		queries.put("GetQOHData", CasQueries::qoh);
		queries.put("GetQOHAllData", CasQueries::qohAll);
		queries.put("GetStoreWiseQOHData", (db, r) -> qohBy(db, r, false));
		queries.put("GetVenueWiseQOHData", (db, r) -> qohBy(db, r, true));
		queries.put("GetItemData", CasQueries::item);
		queries.put("GetAllItemData", CasQueries::allItem);
		queries.put("CustomerSearch", (db, r) -> ok(data(list(select(db, tag(r, "FINDCUSTOMERQUERY")), false))));
		queries.put("GetCustomerData", (db, r) -> ok(data(list(select(db, tag(r, "QUERY")), true))));
		queries.put("GetCustomerStatusData", (db, r) -> ok(data(list(select(db, tag(r, "QUERY")), true))));
		queries.put("GetZipData", CasQueries::zip);
		queries.put("GetCustomerNumberData", CasQueries::customer);
		queries.put("GetCustomerTransactionData", CasQueries::customerTransactions);
		queries.put("GetCustomerprintingData", CasQueries::printing);
		queries.put("GetAllTransactionData", CasQueries::allTransactions);
		queries.put("MultipleSuspendTransactionFilter", CasQueries::suspended);
		queries.put("MultipleSuspendTransactionData", CasQueries::resume);
		queries.put("GetBinLocation", CasQueries::bins);
		queries.put("putBinLocation", CasQueries::putBin);
		queries.put("OCPItemData", CasQueries::boughtTogether);
		queries.put("recommended_items_request", CasQueries::recommended);
		queries.forEach((name, query) -> actions.put(name, request -> {
			try (Connection db = StoreHosts.database(settings)) {
				return query.answer(db, request);
			}
		}));
	}

	// ---- quantity on hand and items ----

	/** Item columns of the register's search labels (JFrameQohItemLookup: the label without spaces). */
	private static final Map<String, String> QOH_COLUMNS = Map.of("UPC", "i.UPC", "Name", "i.Name", "ItemID", "i.ItemID",
			"VendorName", "i.SupplierName", "SupplierName", "i.SupplierName", "SubCategoryName", "sc.description",
			"CategoryName", "cat.description", "DepartmentName", "dep.Name");

	/** The quantity of an item over every store's balance. */
	private static final String QOH = "(SELECT ifnull(sum(b.OB + b.Receipts - b.Issues), 0) FROM storebalances b WHERE b.ItemID = i.ItemID)";

	private static final String ITEM_PRICING = "SELECT i.ItemID ITEMID, i.UPC UPC, i.SellingPrice SP, ifnull(i.discountid, '') DISCID,"
			+ " ifnull(d.Rate, 0) DISCRATE, ifnull(i.taxid, '') TAXID, ifnull(t.taxrate1, 0) TAXRATE1, ifnull(t.taxrate2, 0) TAXRATE2,"
			+ " if(ifnull(t.dependant, 0) = 0, 'false', 'true') DEPENDENT, ifnull(t.mintaxable, 0) MINTAXABLE, i.Name ITEMNAME, ";

	private static String qoh(Connection db, String r) throws Exception {
		String column = QOH_COLUMNS.get(tag(r, "COL"));
		if (column == null) {
			return failed("unknown search column");
		}
		return ok(data(list(rows(db, ITEM_PRICING + QOH + " QOH FROM item i LEFT JOIN discount d ON i.discountid = d.DiscountID"
				+ " LEFT JOIN taxtypes t ON i.taxid = t.taxid LEFT JOIN department dep ON i.DepartmentID = dep.DepartmentID"
				+ " LEFT JOIN category cat ON i.categoryid = cat.categoryid LEFT JOIN subcategory sc ON i.SubCategoryID = sc.SubCategoryID"
				+ " WHERE " + column + " LIKE ? ORDER BY i.ItemID", "%" + tag(r, "KEYSTR") + "%"), false)));
	}

	/** Item search of the Sales screen: KEYSTR is the register's condition on its aliases (JFrameItemSearch.getQueryString). */
	private static String qohAll(Connection db, String r) throws Exception {
		List<Map<String, String>> found = rows(db, ITEM_PRICING + " ifnull(si.Description, '') `DESC`, ifnull(st.Description, '') STYLEDESC,"
				+ " ifnull(co.Description, '') COLORDESC, ifnull(d.DiscountType, '') DISCTYPE, " + QOH + " QOH, ifnull(a.UnitOfMeasure, '') UOM,"
				+ " ifnull(a.CostPrice, 0) CP, ifnull(a.DepartmentID, '') DEPT, ifnull(a.categoryid, '') CATID, ifnull(a.SubCategoryID, '') SUBCAT,"
				+ " ifnull(a.RoyaltyLevel, '') ROYLVL, ifnull(a.Image, '') IMAGE, ifnull(a.Status, '') STATUS, ifnull(a.SupplierName, '') SNAME,"
				+ " '' RELVL, '' REQTY, '' MINLVL, '' MAXLVL, ifnull(a.SizeID, '') SIZE, ifnull(a.StyleID, '') STYLE, ifnull(a.colorid, '') COLOR,"
				+ " ifnull(a.taxinc, '') TAXINC, '' PBOOKID, '' MSTSKU, '' POMID, ifnull(a.TypeID, 'null') TYPEID, ifnull(t.mintaxable2, 0) MINTAXABLE2"
				+ " FROM item a JOIN item i ON i.ItemID = a.ItemID LEFT JOIN discount d ON a.discountid = d.DiscountID"
				+ " LEFT JOIN taxtypes t ON a.taxid = t.taxid LEFT JOIN department de ON a.DepartmentID = de.DepartmentID"
				+ " LEFT JOIN category ca ON a.categoryid = ca.categoryid LEFT JOIN subcategory sc ON a.SubCategoryID = sc.SubCategoryID"
				+ " LEFT JOIN vendor ve ON ve.Name = a.SupplierName LEFT JOIN color co ON a.colorid = co.colorid"
				+ " LEFT JOIN style st ON a.StyleID = st.styleid LEFT JOIN size si ON a.SizeID = si.sizeid"
				+ " LEFT JOIN brand br ON a.BrandId = br.BrandID LEFT JOIN season se ON a.SeasonId = se.SeasonID"
				+ " WHERE 1 = 1 " + condition(tag(r, "KEYSTR")) + " ORDER BY a.ItemID");
		// STATUS 0 tells the register that nothing was found
		return found.isEmpty() ? failed("no item") : ok(data(list(found, false)));
	}

	private static String qohBy(Connection db, String r, boolean venue) throws Exception {
		String sql = venue
				? "SELECT v.VenueID ID, sum(b.OB + b.Receipts - b.Issues) QOH, v.name NAME FROM storebalances b JOIN store s ON s.StoreID = b.StoreID"
						+ " JOIN venue v ON v.VenueID = s.VenueID WHERE b.ItemID = ? GROUP BY v.VenueID, v.name ORDER BY v.VenueID"
				: "SELECT s.StoreID ID, sum(b.OB + b.Receipts - b.Issues) QOH, s.Name NAME FROM storebalances b JOIN store s ON s.StoreID = b.StoreID"
						+ " WHERE b.ItemID = ? GROUP BY s.StoreID, s.Name ORDER BY s.StoreID";
		return ok(data(list(rows(db, sql, tag(r, "ITEMID")), false)));
	}

	/** The item of the ITEMID or UPC asked for. */
	private static Map<String, String> findItem(Connection db, String r, String columns) throws Exception {
		List<Map<String, String>> found = rows(db, "SELECT " + columns + " FROM item i LEFT JOIN taxtypes t ON i.taxid = t.taxid"
				+ " LEFT JOIN discount d ON i.discountid = d.DiscountID WHERE i.ItemID = ? OR (i.UPC = ? AND i.UPC <> '') ORDER BY i.ItemID = ? DESC",
				tag(r, "ITEMID"), tag(r, "UPC"), tag(r, "ITEMID"));
		return found.isEmpty() ? null : found.get(0);
	}

	private static String item(Connection db, String r) throws Exception {
		Map<String, String> found = findItem(db, r, "i.ItemID ITEMID, i.Name NAME, i.UPC UPC, i.SellingPrice SPRICE,"
				+ " ifnull(t.taxrate1, 0) TAX, ifnull(d.Rate, 0) DISCOUNT");
		return found == null ? failed("no item") : ok(data(fields(found)));
	}

	private static String allItem(Connection db, String r) throws Exception {
		Map<String, String> found = findItem(db, r, "i.ItemID ITEMID, i.UPC UPC, i.Name NAME, i.UnitOfMeasure UNITOFMEASURE,"
				+ " i.CostPrice CPRICE, i.SellingPrice SPRICE, i.DepartmentID DEPARTMENT, i.categoryid CATEGORY, i.SubCategoryID SUBCATEGORY,"
				+ " i.taxid TAX, i.discountid DISCOUNT, i.TypeID TYPE, i.RoyaltyLevel ROYALTYLEVEL, " + QOH + " QOH, i.Image IMAGE,"
				+ " i.Status STATUS, i.SupplierName SUPPLIERNAME, '' REORDERLEVEL, '' REORDERQTY, '' MINLEVEL, '' MAXLEVEL, i.SizeID SIZE,"
				+ " i.StyleID STYLE, i.colorid COLOR, i.taxinc TAXINC, '' PRICEBOOK, '' MSTSKU, '' POUNIT, i.serializationlevel SERIALIZATIONLEVEL");
		if (found == null) {
			return failed("no item");
		}
		// the item's attributes are in the register's master data already (Sync master data): none to add
		StringBuilder attributes = new StringBuilder();
		for (String name : new String[] { "DEPARTMENTDATA", "CATEGORYDATA", "SUBCATEGORYDATA", "COLORDATA", "SIZEDATA", "SEASONDATA",
				"BRANDDATA", "MEASUREMENTSUNITSDATA", "DISCOUNTDATA", "ITEMTYPEDATA", "PRICEBOOKDATA", "ROYALTYDATA", "TAXTYPESDATA",
				"STYLEDATA", "VENDORDATA" }) {
			attributes.append('<').append(name).append("/>");
		}
		return ok(data(fields(found) + attributes));
	}

	// ---- customers and their transactions ----

	private static String zip(Connection db, String r) throws Exception {
		List<Map<String, String>> found = rows(db, "SELECT ZipCode ZIPCODE, City CITY, State STATE FROM zipcodes WHERE ZipCode = ?", tag(r, "ZIPCODE"));
		return found.isEmpty() ? failed("unknown zip code") : ok(data(fields(found.get(0))));
	}

	private static String customer(Connection db, String r) throws Exception {
		String number = tag(r, "CUSTOMERNUMBER");
		List<Map<String, String>> info = rows(db, "SELECT c.CustomerID CUSTOMERID, c.CustomerNumber CUSTOMERNUMBER, c.FirstName FNAME,"
				+ " c.LastName LNAME, c.Address ADDRESS, c.ZipCode ZIPCODE, c.City CITY, c.State STATE, c.Country COUNTRY,"
				+ " c.LinkedCustomer1 LINKCUSTID1, c.LinkedCustomer2 LINKCUSTID2, c.Phone PHONE, c.MobilePhone MOBILE, c.Email EMAIL,"
				+ " c.DrivingLicense DL, c.DateBirth DOB, c.DateAnniversary ANNIVDATE, c.SpouseName SPOUSENAME, c.SpouseDOB SPOUSEDOB,"
				+ " c.GoGreen GOGREEN, ifnull(concat_ws(' ', l1.FirstName, l1.LastName), '') LINKCUSTNAME1,"
				+ " ifnull(concat_ws(' ', l2.FirstName, l2.LastName), '') LINKCUSTNAME2, c.CreatedBy CREATEDBY, c.CreatedOn CREATEDON"
				+ " FROM customer c LEFT JOIN customer l1 ON l1.CustomerNumber = c.LinkedCustomer1"
				+ " LEFT JOIN customer l2 ON l2.CustomerNumber = c.LinkedCustomer2 WHERE c.CustomerNumber = ?", number);
		if (info.isEmpty()) {
			return failed("no customer");
		}
		String groups = "SELECT g.id CATEGORYID, g.Name CATEGORYNAME FROM customer_category g";
		String mine = " JOIN customer_assignments a ON a.Category_ID = g.id AND a.Customer_Number = ?";
		List<Map<String, String>> levels = rows(db, "SELECT l.ID FREQUELAVELID, l.Name FREQUELAVELNAME, l.MIN FREQUELAVELMIN,"
				+ " l.MAX FREQUELAVELMAX FROM customer_category_levels l ORDER BY l.ID");
		StringBuilder out = new StringBuilder();
		for (Map<String, String> row : info) {
			out.append("<CUSTOMERINFO>").append(fields(row)).append("</CUSTOMERINFO>");
		}
		out.append("<CUSTOMERSTATICGP>").append(list(rows(db, groups + mine + " WHERE g.type = 1", number), false)).append("</CUSTOMERSTATICGP>");
		out.append("<CUSTOMERFREQGP>").append(list(rows(db, groups + mine + " WHERE g.type = 2", number), false)).append("</CUSTOMERFREQGP>");
		out.append("<STATICGP>").append(list(rows(db, groups + " WHERE g.type = 1"), false)).append("</STATICGP>");
		out.append("<FREQGP>").append(list(rows(db, groups + " WHERE g.type = 2"), false)).append("</FREQGP>");
		out.append("<FRELAVELGP>").append(list(levels, false)).append("</FRELAVELGP>");
		// the level named by the customer's VIP value, as "category,id,name" (N/A when none)
		String level = "N/A";
		for (Map<String, String> l : rows(db, "SELECT l.cat_id, l.ID, l.Name FROM customer_category_levels l JOIN customer c ON c.VIP = l.Name"
				+ " WHERE c.CustomerNumber = ?", number)) {
			level = String.join(",", l.values());
		}
		out.append("<SALEVIP>").append(CentralServer.escape(level)).append("</SALEVIP><TRANSACTIONVIP>").append(CentralServer.escape(level))
				.append("</TRANSACTIONVIP><GROSSMARGINVIP>").append(CentralServer.escape(level)).append("</GROSSMARGINVIP>");
		return ok(data(out.toString()));
	}

	/** Purchases (type 1), refunds (type 2) and exchanges of the customer, as JFrameShowCustomerTransactions lists them. */
	private static String customerTransactions(Connection db, String r) throws Exception {
		String number = tag(r, "CUSTOMERNUMBER");
		String[][] kinds = { { "PURCHASE", "p.TransactionType = 1 AND p.ExchangeTransaction IS NULL", "PURCHASEDATA", "PURCHASEANALYSIS",
				"PURCHASETRANSACTIONS", "PURCHASEITEMS" },
				{ "REFUND", "p.TransactionType = 2 AND p.ExchangeTransaction IS NULL", "REFUNDDATA", "REFUNDANALYSIS", "PURCHASETRANSACTIONS",
						"REFUNDITEMS" },
				{ "EXCHANGE", "p.ExchangeTransaction IS NOT NULL", "EXCHANGEDATA", "EXCHANGEANALYSIS", "EXCHANGETRANSACTIONS", "EXCHANGEITEMS" } };
		if (rows(db, "SELECT 1 FROM postransactions WHERE CustomerID = ? LIMIT 1", number).isEmpty()) {
			// nothing on the server: the register shows its own
			return failed("no transactions of customer " + number);
		}
		StringBuilder out = new StringBuilder();
		for (String[] kind : kinds) {
			String where = " FROM postransactions p WHERE p.CustomerID = ? AND " + kind[1];
			Map<String, String> analysis = rows(db, "SELECT ifnull((SELECT from_unixtime(p.Date, '%m/%d/%Y')" + where + " ORDER BY p.Date DESC LIMIT 1), '') LASTDATE,"
					+ " ifnull((SELECT p.TotalAmount" + where + " ORDER BY p.Date DESC LIMIT 1), '') LASTAMOUNT,"
					+ " (SELECT ifnull(sum(p.TotalAmount), 0)" + where + ") TOTALAMOUNT, (SELECT count(*)" + where + ") TOTALTRANSACTIONS,"
					+ " (SELECT ifnull(sum(p.TotalAmount), 0)" + where + " AND year(from_unixtime(p.Date)) = year(curdate())) TOTALYTDAMOUNT,"
					+ " (SELECT count(*)" + where + " AND year(from_unixtime(p.Date)) = year(curdate())) TOTALYTDTRANSACTIONS",
					number, number, number, number, number, number).get(0);
			List<Map<String, String>> transactions = rows(db, "SELECT p.TransactionNumber TRANSACTIONNUMBER,"
					+ " from_unixtime(p.Date, '%m/%d/%Y') TRANSACTIONDATE, ifnull(p.TotalAmount, 0) TRANSACTIONAMOUNT, ifnull(pm.Description, '') PAYMODE"
					+ " FROM postransactions p LEFT JOIN paymode pm ON pm.PayModeID = p.PayModeID WHERE p.CustomerID = ? AND " + kind[1]
					+ " ORDER BY p.Date DESC", number);
			List<Map<String, String>> items = rows(db, "SELECT i.ItemID ITEMID, ifnull(i.UPC, '') UPC, ifnull(i.Name, '') ITEMNAME,"
					+ " round(ifnull(i.CostPrice, 0), 2) COSTPRICE, ifnull(d.Tax, 0) TAX, round(ifnull(d.Discount, 0), 2) DISCOUNT,"
					+ " round(ifnull(d.Rate, 0), 2) SELLINGPPRICE FROM postransactionsitemdetails d JOIN item i ON i.ItemID = d.ItemID"
					+ " JOIN postransactions p ON p.TransactionNumber = d.TransactionNumber WHERE p.CustomerID = ? AND " + kind[1], number);
			out.append('<').append(kind[2]).append('>');
			out.append('<').append(kind[3]).append('>').append(fields(analysis)).append("</").append(kind[3]).append('>');
			out.append('<').append(kind[4]).append('>').append(list(transactions, false)).append("</").append(kind[4]).append('>');
			out.append('<').append(kind[5]).append('>').append(list(items, false)).append("</").append(kind[5]).append('>');
			out.append("</").append(kind[2]).append('>');
		}
		return ok(data(out.toString()));
	}

	/** A transaction's receipt for a reprint. */
	private static String printing(Connection db, String r) throws Exception {
		List<Map<String, String>> found = rows(db, "SELECT ifnull((SELECT s.Name FROM register g JOIN store s ON s.StoreID = g.StoreID"
				+ " WHERE g.RegisterID = p.POSID LIMIT 1), '') STORENAME, p.TransactionNumber TRASACTIONNUMBER, ifnull(p.EmployeeID, '') EMPPLOYEEID,"
				+ " from_unixtime(p.Date, '%m/%d/%Y') TRANDATE, from_unixtime(p.Date, '%H:%i:%s') TRANTIME,"
				+ " ifnull((SELECT concat_ws(' ', c.FirstName, c.LastName) FROM customer c WHERE c.CustomerNumber = p.CustomerID LIMIT 1), '') CUSTOMERNAME,"
				+ " if(p.ExchangeTransaction IS NOT NULL, 'Exchange Receipt', if(p.TransactionType = 2, 'Refund Receipt', 'Sales Receipt')) RECEIPT,"
				+ " ifnull(p.TotalAmount, 0) TOTALAMOUNT, ifnull(p.TotalTax, 0) TOTALTAX, ifnull(p.AmountPaid, p.TotalAmount) AMOUNTPAID"
				+ " FROM postransactions p WHERE p.TransactionNumber = ?", tag(r, "TRANSACTIONNUMBER"));
		if (found.isEmpty()) {
			return failed("no transaction");
		}
		Map<String, String> t = found.get(0);
		String number = t.get("TRASACTIONNUMBER");
		String lines = list(rows(db, "SELECT ifnull(i.Name, d.ItemID) PRODUCT, ifnull(i.UPC, '') UPC, d.Quantity QTY, d.Rate PRICE,"
				+ " round(d.Quantity * d.Rate, 2) TOTALPRICE, ifnull(d.Discount, 0) DISCOUNT FROM postransactionsitemdetails d"
				+ " LEFT JOIN item i ON i.ItemID = d.ItemID WHERE d.TransactionNumber = ? ORDER BY d.ItemSrl", number), false);
		double total = Double.parseDouble(t.get("TOTALAMOUNT"));
		double paid = Double.parseDouble(t.get("AMOUNTPAID"));
		StringBuilder out = new StringBuilder();
		for (String name : new String[] { "STORENAME", "TRASACTIONNUMBER", "EMPPLOYEEID", "TRANDATE", "TRANTIME", "CUSTOMERNAME", "RECEIPT" }) {
			out.append('<').append(name).append('>').append(CentralServer.escape(t.get(name))).append("</").append(name).append('>');
		}
		out.append("<ITEMDETAILS>");
		out.append(t.get("RECEIPT").startsWith("Refund") ? "<PRODUCT-UPCREFUND>" + lines + "</PRODUCT-UPCREFUND>"
				: "<PRODUCT-UPCSALES>" + lines + "</PRODUCT-UPCSALES>");
		out.append("<ITEMTOTAL><SUBTOTAL>").append(money(total - Double.parseDouble(t.get("TOTALTAX")))).append("</SUBTOTAL><TOTALTAX>")
				.append(t.get("TOTALTAX")).append("</TOTALTAX><TOTALAMT>").append(t.get("TOTALAMOUNT")).append("</TOTALAMT></ITEMTOTAL>");
		out.append("<ITEMCHANGE><TOTALAMOUNT>").append(t.get("TOTALAMOUNT")).append("</TOTALAMOUNT><AMOUNTPAID>").append(money(paid))
				.append("</AMOUNTPAID><CHANGEAMOUNT>").append(money(paid - total)).append("</CHANGEAMOUNT></ITEMCHANGE>");
		out.append("<SPLITAMOUNT>").append(list(rows(db, "SELECT ifnull(pm.Description, s.PaymodeID) PAYMODE, s.Amount TOTALPAID"
				+ " FROM postransactionssplittenderdetails s LEFT JOIN paymode pm ON pm.PayModeID = s.PaymodeID WHERE s.TransactionNumber = ?",
				number), false)).append("</SPLITAMOUNT>");
		out.append("</ITEMDETAILS>");
		return ok(data(out.toString()));
	}

	/**
	 * The transactions of every register of the type (Sale, Refund, else exchanges), store, dates (dd/MM/yyyy) and number
	 * asked for, as JFrameNSShowTransaction searches its own.
	 */
	private static String allTransactions(Connection db, String r) throws Exception {
		String type = tag(r, "TRANSACTIONTYPE");
		boolean exchange = !type.equalsIgnoreCase("Sale") && !type.equalsIgnoreCase("Refund");
		StringBuilder where = new StringBuilder(exchange ? " WHERE p.TransactionType IN (1, 2) AND p.ExchangeTransaction IS NOT NULL"
				: " WHERE p.TransactionType = " + (type.equalsIgnoreCase("Sale") ? 1 : 2));
		List<Object> params = new ArrayList<>();
		String[][] filters = { { "STOREID", " AND p.POSID IN (SELECT g.RegisterID FROM register g WHERE g.StoreID = ?)" },
				{ "STARTDATE", " AND from_unixtime(p.Date) >= str_to_date(?, '%d/%m/%Y')" },
				{ "ENDDATE", " AND from_unixtime(p.Date) < str_to_date(?, '%d/%m/%Y') + INTERVAL 1 DAY" },
				{ "TRANSACTIONNUMBER", exchange ? " AND p.ExchangeTransaction = ?" : " AND p.TransactionNumber = ?" } };
		for (String[] filter : filters) {
			String value = tag(r, filter[0]);
			if (!value.isEmpty() && !value.equalsIgnoreCase("null")) {
				where.append(filter[1]);
				params.add(value);
			}
		}
		String sql = exchange
				? "SELECT p.ExchangeTransaction TRANSACTIONNUMBER, from_unixtime(min(p.Date), '%m/%d/%Y') TRANSACTIONDATE,"
						+ " round(sum(if(p.TransactionType = 1, 1, -1) * ifnull(p.TotalAmount, 0)), 2) TRANSACTIONAMOUNT,"
						+ " ifnull(min(pm.Description), '') PAYMODE FROM postransactions p LEFT JOIN paymode pm ON pm.PayModeID = p.PayModeID"
						+ where + " GROUP BY p.ExchangeTransaction ORDER BY min(p.Date) DESC"
				: "SELECT p.TransactionNumber TRANSACTIONNUMBER, from_unixtime(p.Date, '%m/%d/%Y') TRANSACTIONDATE,"
						+ " ifnull(p.TotalAmount, 0) TRANSACTIONAMOUNT, ifnull(pm.Description, '') PAYMODE"
						+ " FROM postransactions p LEFT JOIN paymode pm ON pm.PayModeID = p.PayModeID" + where + " ORDER BY p.Date DESC";
		return ok(data("<PURCHASETRANSACTIONS>" + list(rows(db, sql, params.toArray()), false) + "</PURCHASETRANSACTIONS>"));
	}

	// ---- suspended sales ----

	/** The suspended sales (status S) of every register, filtered by venue, store or register id, customer name and amount. */
	private static String suspended(Connection db, String r) throws Exception {
		StringBuilder where = new StringBuilder(" WHERE t.susp_trans_status = 'S'");
		List<Object> params = new ArrayList<>();
		String filter = tag(r, "FILTER");
		String id = tag(r, "ID");
		String column = Map.of("venue", "s.VenueID", "store", "s.StoreID", "register", "t.susp_reg_id").get(filter.toLowerCase());
		if (column != null && !id.isEmpty()) {
			where.append(" AND ").append(column).append(" = ?");
			params.add(id);
		}
		if (!tag(r, "CUSTOMER_NAME").isEmpty()) {
			where.append(" AND concat_ws(' ', c.FirstName, c.LastName) LIKE ?");
			params.add("%" + tag(r, "CUSTOMER_NAME") + "%");
		}
		if (!tag(r, "AMOUNT").isEmpty()) {
			where.append(" AND t.TotalAmount = ?");
			params.add(tag(r, "AMOUNT"));
		}
		return ok("<PURCHASETRANSACTIONS>" + list(rows(db, "SELECT t.susp_trans_id SUSP_TRANS_ID, t.susp_trans_date TRANSACTIONDATE,"
				+ " ifnull(s.Name, '') STORENAME, ifnull(e.Name, '') EMPNAME, ifnull(g.Name, t.susp_reg_id) REGISTERNAME,"
				+ " ifnull(t.TotalAmount, 'null') TRANSACTIONAMOUNT, ifnull(concat_ws(' ', c.FirstName, c.LastName), '') CUSTOMERNAME,"
				+ " ifnull(t.reference_trans_no, '') REFERRENCETRANSACTIONNO, ifnull(t.customer_id, '') CUSTOMERID, t.susp_reg_id REGISTERID"
				+ " FROM susp_transaction_tb t LEFT JOIN register g ON g.RegisterID = t.susp_reg_id LEFT JOIN store s ON s.StoreID = g.StoreID"
				+ " LEFT JOIN employee e ON e.EmployeeID = t.employee_id LEFT JOIN customer c ON c.CustomerNumber = t.customer_id"
				+ where + " ORDER BY t.susp_trans_date", params.toArray()), false) + "</PURCHASETRANSACTIONS>");
	}

	/** Marks a suspended sale resumed (R) or voided (V) by the register and gives back its customer and items. */
	private static String resume(Connection db, String r) throws Exception {
		String id = tag(r, "SUSPENDEDTRANSACTIONID");
		String status = tag(r, "STATUS");
		String register = tag(r, "REGISTERID");
		int changed = CasJobs.update(db, "UPDATE susp_transaction_tb SET susp_trans_status = ?, resume_reg_id = if(? = 'R', ?, resume_reg_id),"
				+ " void_register_id = if(? = 'V', ?, void_register_id) WHERE susp_trans_id = ? AND susp_trans_status = 'S'",
				status, status, register, status, register, id);
		if (changed == 0) {
			return failed("no suspended sale " + id);
		}
		return ok("<PURCHASETRANSACTIONS>" + list(rows(db, "SELECT if(ifnull(customer_id, '0') = '0', '', customer_id) CUSTOMERNUMBER"
				+ " FROM susp_transaction_tb WHERE susp_trans_id = ?", id), false) + "</PURCHASETRANSACTIONS><PURCHASEITEMS>"
				+ list(rows(db, "SELECT sku UPC, name ITEMNAME, itemid ITEMID, price COSTPRICE, quantity QUANTITY, dicountid DISCOUNTID,"
						+ " discountrate DISCOUNTRATE, taxid TAXID, taxrate1 TAXRATE1, taxrate2 TAXRATE2, dependent DEPENDENT,"
						+ " mixtaxtable MIXTAXTABLE, discount DISCOUNT, tax TAX, total TOTALAMOUNT, itemtotal ITEMTOTAL, couponid COUPONID,"
						+ " couponamount COUPONAMOUNT, costprice ITEMCOST, discountType DISCOUNTTYPE, mintaxable2 MINTAXTABLE2,"
						+ " changeInQantity CHANGEINQUANTITY, changeInCoupon CHANGEINCOUPON, changeInNoItem CHANGEINNOITEM,"
						+ " itemLevelCoupon ITEMLEVELCOUPON, quantityAppliedToItem QUANTITYAPPLIEDTOITEM"
						+ " FROM suspendedtransactions WHERE susp_trans_id = ? ORDER BY id", id), false)
				+ "</PURCHASEITEMS>");
	}

	// ---- bin locations ----

	private static String bins(Connection db, String r) throws Exception {
		String store = tag(r, "STOREID");
		return ok(data("<BIN>" + list(rows(db, "SELECT b.Description DESCRIPTION FROM binlocation b JOIN item_binlocation i ON i.BinID = b.BinID"
				+ " WHERE b.StoreID = ? AND i.ItemID = ? ORDER BY b.Description", store, tag(r, "ITEMID")), false) + "</BIN><BINALL>"
				+ list(rows(db, "SELECT Description DESCRIPTION FROM binlocation WHERE StoreID = ? ORDER BY Description", store), false) + "</BINALL>"));
	}

	/** Adds the store's bin of that description (once) and gives its id. */
	private static String putBin(Connection db, String r) throws Exception {
		String store = tag(r, "STOREID");
		String description = tag(r, "DESCRIPTION");
		if (description.trim().isEmpty()) {
			return failed("no description");
		}
		List<Map<String, String>> found = rows(db, "SELECT BinID BINID FROM binlocation WHERE StoreID = ? AND Description = ?", store, description);
		if (found.isEmpty()) {
			CasJobs.update(db, "INSERT INTO binlocation (StoreID, Description) VALUES (?, ?)", store, description);
			found = rows(db, "SELECT BinID BINID FROM binlocation WHERE StoreID = ? AND Description = ?", store, description);
		}
		return ok(data(fields(found.get(0))));
	}

	// ---- recommendations ----

	/** Items sold most with the given ones in the stores' transactions (OCP: "others bought"); ITEMS is the register's quoted id list. */
	private static String boughtTogether(Connection db, String r) throws Exception {
		List<String> ids = new ArrayList<>();
		Matcher m = Pattern.compile("'((?:[^']|'')*)'").matcher(tag(r, "ITEMS"));
		while (m.find()) {
			ids.add(m.group(1).replace("''", "'"));
		}
		StringBuilder out = new StringBuilder("<ITEMS>");
		if (!ids.isEmpty()) {
			String in = String.join(",", java.util.Collections.nCopies(ids.size(), "?"));
			List<Object> params = new ArrayList<>(ids);
			params.addAll(ids);
			for (Map<String, String> row : rows(db, "SELECT d.ItemID ITEMID FROM postransactionsitemdetails d"
					+ " JOIN postransactions p ON p.TransactionNumber = d.TransactionNumber"
					+ " WHERE d.TransactionNumber IN (SELECT x.TransactionNumber FROM postransactionsitemdetails x WHERE x.ItemID IN (" + in + "))"
					+ " AND d.ItemID NOT IN (" + in + ") GROUP BY d.ItemID"
					+ " ORDER BY sum(if(p.TransactionType = 1, 1, -1) * d.Quantity) DESC, d.ItemID LIMIT 3", params.toArray())) {
				out.append("<LI>").append(CentralServer.escape(row.get("ITEMID"))).append("</LI>");
			}
		}
		return ok(out + "</ITEMS>");
	}

	/** The items that the customer bought most, other than those in the sale. */
	private static String recommended(Connection db, String r) throws Exception {
		List<Object> params = new ArrayList<>();
		params.add(tag(r, "CUSTOMER_NUMBER"));
		List<String> inSale = tags(r, "ITEMID");
		params.addAll(inSale);
		String notIn = inSale.isEmpty() ? "" : " AND d.ItemID NOT IN (" + String.join(",", java.util.Collections.nCopies(inSale.size(), "?")) + ")";
		return ok(data(list(rows(db, "SELECT d.ItemID ITEMID, ifnull(st.Description, '') STYLENAME, ifnull(i.Image, '') IMAGE"
				+ " FROM postransactionsitemdetails d JOIN postransactions p ON p.TransactionNumber = d.TransactionNumber"
				+ " JOIN item i ON i.ItemID = d.ItemID LEFT JOIN style st ON st.styleid = i.StyleID"
				+ " WHERE p.CustomerID = ? AND p.TransactionType = 1" + notIn
				+ " GROUP BY d.ItemID, st.Description, i.Image ORDER BY sum(d.Quantity) DESC, d.ItemID LIMIT 3", params.toArray()), false)));
	}

	// ---- the request and the answer ----

	/** Text of the first element of that name in the request (the register escapes its values), "" when absent. */
	static String tag(String xml, String name) {
		List<String> all = tags(xml, name);
		return all.isEmpty() ? "" : all.get(0);
	}

	static List<String> tags(String xml, String name) {
		List<String> out = new ArrayList<>();
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
		while (m.find()) {
			out.add(m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&#39;", "'")
					.replace("&amp;", "&"));
		}
		return out;
	}

	static String ok(String body) {
		return "<OBVENIA><RESPONSE><STATUS>1</STATUS>" + body + "</RESPONSE></OBVENIA>";
	}

	static String failed(String why) {
		return CentralServer.refusal(why);
	}

	static String data(String body) {
		return "<DATA>" + body + "</DATA>";
	}

	private static String money(double value) {
		return String.format(java.util.Locale.ROOT, "%.2f", value);
	}

	/** The row's columns as elements named by their labels. */
	static String fields(Map<String, String> row) {
		StringBuilder out = new StringBuilder();
		row.forEach((name, value) -> out.append('<').append(name).append('>').append(CentralServer.escape(value)).append("</").append(name).append('>'));
		return out.toString();
	}

	/**
	 * The rows as LI elements: by their column labels, or (byPosition) as a0, a1... in column order, padded to a23, the way
	 * the register reads the answer of its own customer queries.
	 */
	static String list(List<Map<String, String>> rows, boolean byPosition) {
		StringBuilder out = new StringBuilder();
		for (Map<String, String> row : rows) {
			if (byPosition) {
				List<String> values = new ArrayList<>(row.values());
				Map<String, String> named = new LinkedHashMap<>();
				for (int i = 0; i < Math.max(24, values.size()); i++) {
					named.put("a" + i, i < values.size() ? values.get(i) : "");
				}
				row = named;
			}
			out.append("<LI>").append(fields(row)).append("</LI>");
		}
		return out.toString();
	}

	/** The rows of a query with its parameters, each by its column labels in upper case, nulls as "". */
	static List<Map<String, String>> rows(Connection db, String sql, Object... params) throws Exception {
		try (PreparedStatement ps = db.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			return read(ps.executeQuery());
		}
	}

	private static List<Map<String, String>> read(ResultSet rs) throws Exception {
		ResultSetMetaData md = rs.getMetaData();
		List<Map<String, String>> out = new ArrayList<>();
		while (rs.next()) {
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				row.put(md.getColumnLabel(i).toUpperCase(), rs.getString(i) == null ? "" : rs.getString(i));
			}
			out.add(row);
		}
		return out;
	}

	/** Runs the register's own customer query (one SELECT, as the register wrote it) on the server's database. */
	private static List<Map<String, String>> select(Connection db, String sql) throws Exception {
		if (!sql.trim().toLowerCase().startsWith("select") || sql.contains(";")) {
			throw new IllegalArgumentException("not a query: " + sql);
		}
		try (Statement s = db.createStatement()) {
			return read(s.executeQuery(sql));
		}
	}

	/** The register's condition of an item search: only "and" terms on its aliases, as getQueryString writes them. */
	private static String condition(String keys) {
		if (keys.contains(";") || !keys.trim().isEmpty() && !keys.trim().toLowerCase().startsWith("and ")) {
			throw new IllegalArgumentException("not a search condition: " + keys);
		}
		return keys;
	}
}
