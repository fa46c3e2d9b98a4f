/*
 * Wraps the remote invoice service at the platform.server.domain base URL, with a local fallback
 * path, for invoice work at the register. getInvoices fetches a filtered invoice list.
 * insertInvoicePayment posts a payment with up to three attempts and then records it in the local
 * database, queuing the same SQL through Communicator only when the remote post failed.
 * markInvoiceAsPaid and markInvoiceAsPartiallyPaid patch the invoice status remotely and, on any
 * non-204 result, send equivalent SQL through Communicator instead. getInvoicePaymentReceipt
 * builds a plain-text receipt from store rows, the current employee and the given payments, with
 * register and user identity taken from the UserManagement singleton.
 */
package com.obvenia.pos.transactions.invoice;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvenia.communication.BulkDBOperations;
import com.obvenia.communication.Communicator;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.transactions.HouseAccount;
import com.obvenia.pos.transactions.PayMode;
import com.obvenia.pos.transactions.Payment;
import com.obvenia.pos.usermanagement.Employee;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.RCPlatform;
import com.obvenia.utilities.RCPlatformResponse;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.axis.utils.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InvoiceService {
	/**
	 * Shared connection properties; every remote call reads platform.server.domain from this
	 * object when it runs to form its base URL.
	 */
	Properties lProperties = Constants.posConnectionDetails;
	private static final Logger _logger = LoggerFactory.getLogger(RCPlatform.class);

	// Doubles single quotes so values can be embedded in quoted SQL literals
	private static String escapeSql(String value) {
		// Null comes back as null, so concatenating it would write the word null; for example it's
		// becomes it''s.
		return value == null ? null : value.replace("'", "''");
	}

	public List<HouseAccount> getHouseAccounts(String dateFrom, String dateTo, String customerNumber, String status,
			String amount) {
		return null;
	}

	/**
	 * Each argument is sent as a query parameter only when it is non-null and non-empty, and
	 * amount is sent under the name totalAmount. Returns the parsed list on HTTP 200, and null on
	 * any other status, on a null response or on any exception.
	 */
	public List<Invoice> getInvoices(String invoiceNumber, String invoiceDate, String dueDate, String customerNumber,
			String status, String amount) {
		try {
			String invoiceURL = lProperties.getProperty("platform.server.domain") + "/console/transactions/invoices";
			_logger.debug("invoiceURL : " + invoiceURL);
			HashMap<String, String> urlParams = new HashMap<String, String>();
			if (!StringUtils.isEmpty(invoiceNumber)) {
				urlParams.put("invoiceNumber", invoiceNumber);
				_logger.debug("invoiceNumber : " + invoiceNumber);
			}
			if (!StringUtils.isEmpty(invoiceDate)) {
				_logger.debug("invoiceDate : " + invoiceDate);
				urlParams.put("invoiceDate", invoiceDate);
			}
			if (!StringUtils.isEmpty(dueDate)) {
				_logger.debug("dueDate : " + dueDate);
				urlParams.put("dueDate", dueDate);
			}

			if (!StringUtils.isEmpty(status)) {
				urlParams.put("status", status);
				_logger.debug("status : " + status);
			}
			if (!StringUtils.isEmpty(amount)) {
				urlParams.put("totalAmount", amount);
				_logger.debug("totalAmount : " + amount);
			}
			if (!StringUtils.isEmpty(customerNumber)) {
				urlParams.put("customerNumber", customerNumber);
				_logger.debug("customerNumber : " + customerNumber);
			}

			RCPlatformResponse rcPlatformResponse = RCPlatform.getRequest(invoiceURL, null, urlParams);
			if (rcPlatformResponse != null && rcPlatformResponse.getStatusCode() == 200) {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic element type at run time, so
				// Gson builds Invoice objects rather than generic maps.
				TypeToken<ArrayList<Invoice>> invoiceTokenType = new TypeToken<ArrayList<Invoice>>() {
				};

				ArrayList<Invoice> invoices = gson.fromJson(rcPlatformResponse.getResponse(),
						invoiceTokenType.getType());

				return invoices;
			} else {
				return null;
			}
		} catch (Exception e) {
			// Any failure, including malformed JSON, is logged at debug level and turns into a
			// null result.
			_logger.debug("Error occured during invoice check : " + e.getMessage());
			return null;
		}

	}

	/**
	 * Returns true only when a POST answered 201. Any exception, for example from a null invoice
	 * ID, pay mode or amount, returns false, and if it is thrown before the local insert, that
	 * insert is skipped.
	 */
	public boolean insertInvoicePayment(Invoice invoice, Payment payment, Long employeeID, Integer sequnce) {
		try {
			String invoicePaymentURL = lProperties.getProperty("platform.server.domain")
					+ "/console/transactions/invoices/{invoiceID}/payments";
			// The placeholder takes the invoice's ID, so ID 17 gives .../invoices/17/payments.
			invoicePaymentURL = invoicePaymentURL.replace("{invoiceID}", invoice.getInvoiceID().toString());
			boolean status = false;
			InvoicePayment invoicePayment = new InvoicePayment();
			BigDecimal amountPaid = BigDecimal.ZERO;
			// Records the smaller of the requested amount and the response amount: amount 50.00
			// with response 40.00 records 40.00, and amount 30.00 with response 40.00 records
			// 30.00. When the two are equal, the response amount is used.
			if (payment.getAmount().compareTo(payment.getResponseAmount()) >= 0) {
				amountPaid = payment.getResponseAmount();
			} else {
				amountPaid = payment.getAmount();
			}
			invoicePayment.setInvoiceID(invoice.getInvoiceID());
			invoicePayment.setAmount(amountPaid);
			invoicePayment.setPayModeID(Long.valueOf(payment.getPayMode().getPaymodeID()));
			invoicePayment.setRegisterID(Long.valueOf(UserManagement.getInstance().getRegisterID()));
			invoicePayment.setSequence(sequnce);
			invoicePayment.setEmployeeID(employeeID);
			invoicePayment.setPaymentDate(payment.getDate());
			invoicePayment.setCardAuthCode(payment.getAuthCode());
			invoicePayment.setCardHolderName(payment.getCardHolderName());
			invoicePayment.setCardNumber(payment.getCardLastFourDigits());
			invoicePayment.setCardType(payment.getCardType());
			// A null check-validated flag counts as not validated (0), and TRUE maps to 1.
			invoicePayment.setCheckValidated(
					payment.getCheckValidated() == null ? 0 : payment.getCheckValidated().booleanValue() ? 1 : 0);
			String paymentRemarks = "Paid on pos " + UserManagement.getRegisterName();
			invoicePayment.setRemarks(paymentRemarks);
			// Payment dates are epoch seconds, so when the payment has none, the current
			// milliseconds are divided by 1000 with integer division.
			if (invoicePayment.getPaymentDate() == null)
				invoicePayment.setPaymentDate(new Date().getTime() / 1000L);

			String invoicePaymentRequest = new Gson().toJson(invoicePayment);
			// Makes up to three POST attempts with no delay between them. A 201 ends the loop by
			// zeroing the counter, while any other status or a null response uses up one attempt,
			// so three failures leave status false.
			int retryCount = 3;
				RCPlatformResponse rcPlatformResponse = null;
				while(retryCount > 0)
				{
					rcPlatformResponse = RCPlatform.postRequest(invoicePaymentURL, null, invoicePaymentRequest, null,
							null);
					
					if (rcPlatformResponse != null && rcPlatformResponse.getStatusCode() == 201) {
						retryCount = 0;
						status = true;
					}
					else
					{
						retryCount--;
					}
				}
				
			// The local insert runs whatever the remote outcome. Its last argument is the negation
			// of status, so the SQL is forwarded through Communicator only when every remote
			// attempt failed. Its own result is ignored, and the method returns the remote status.
			insertInvoicePaymentinLocalDB(invoice, amountPaid, payment, employeeID, sequnce, status?false:true);
			return status;
		} catch (Exception e) {
			_logger.debug("Error: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Builds one INSERT for invoicepayment and writes it through the bulk table handler, returning
	 * the handler's add result. IDs, date, amount and sequence are concatenated unquoted, while
	 * the four text fields are quoted, escaped and written as empty strings when null.
	 */
	boolean insertInvoicePaymentinLocalDB(Invoice invoice, BigDecimal amountPaid, Payment payment, Long employeeID,
			Integer sequnce, boolean psuhToJMS) {

		// Falls back to the current epoch seconds when the payment has no date, the same rule the
		// remote request uses.
		Object paymentDate = payment.getDate();
		if (paymentDate == null)
			paymentDate = new Date().getTime() / 1000L;
		// CheckValidated is written as the quoted text '1' or '0', with null treated as '0'. A
		// null employeeID or sequence appears in the SQL as the bare word null.
		String insertSql = "insert into invoicepayment " + "(InvoiceID, PaymentDate, RegisterID, EmployeeID, "
				+ "Amount, PayModeID, CardHolderName, CardAuthCode, ReferenceNumber, "
				+ "CardNumber, CheckValidated, Sequence) values (" + invoice.getInvoiceID() + ","
				+ paymentDate + "," + UserManagement.getInstance().getRegisterID() + "," + employeeID + ","
				+ amountPaid + "," + payment.getPayMode().getPaymodeID() + ",'"
				+ (payment.getCardHolderName() == null ? "" : escapeSql(payment.getCardHolderName())) + "','"
				+ (payment.getAuthCode() == null ? "" : escapeSql(payment.getAuthCode())) + "','"
				+ (payment.getReferenceNumber() == null ? "" : escapeSql(payment.getReferenceNumber())) + "','"
				+ (payment.getCardLastFourDigits() == null ? "" : escapeSql(payment.getCardLastFourDigits())) + "','"
				+ (payment.getCheckValidated() != null && payment.getCheckValidated().booleanValue() ? "1" : "0") + "'," + sequnce + ")";

		BulkDBOperations bulk = new BulkDBOperations();
		BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();

		// The handler is bound to the bulk collector first; the statement is then placed on the
		// collector and add() is called, and its boolean becomes the return value.
		bulkTbHandler.setCollector(bulk);
		boolean result = false;
		if (insertSql != null && insertSql.trim().length() > 0) {
			bulk.setBulkInsert(insertSql);
			result = bulkTbHandler.add();
			Constants.logger.info("Inside insertGOAuthToken() :: result" + result);
		}
		// When requested, the identical SQL text is also sent through Communicator to "main" as a
		// ptp query message for this register, whether or not the local insert succeeded.
		if (psuhToJMS)
			Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp",
					"query", "string", 5, 0L, insertSql.toString());
		return result;
	}

	/**
	 * Builds the receipt as CRLF-separated text: store headers, an invoice summary, one block per
	 * payment, store footers, then the promotional message wrapped to 42 columns. Amounts are
	 * rounded half-up to two decimals, so 12.345 prints as 12.35. Each payment's responseAmount
	 * must be non-null because it is both summed and printed.
	 */
	public String getInvoicePaymentReceipt(Invoice invoice, List<Payment> payments) {

		StringBuffer receipt = new StringBuffer("");
		String footer1 = "";
		String footer2 = "";
		String footer3 = "";
		String footer4 = "";
		String footer5 = "";
		String promotionalMessage = "";
		// The total paid is the sum of responseAmount over all payments, and stays zero when the
		// list is null or empty.
		BigDecimal totalAmountPaid = new BigDecimal(BigInteger.ZERO);

		if (payments != null && payments.size() > 0) {
			for (Payment p : payments) {
				totalAmountPaid = totalAmountPaid.add(p.getResponseAmount());
			}
		}
		GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
		String currency = generalSettingsTbHandler.fetchCurrency();

		Miscellaneous misc = null;
		misc = Miscellaneous.getInstance();
		TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
		ArrayList datalist = null;

		// Store columns 0-4 are headers, 5-9 are footers and 10 is the promotional message.
		datalist = tb.executeQuery(
				"SELECT headerline1,headerline2,headerline3,headerline4,headerline5,footerline1,footerline2,footerline3,footerline4 ,footerline5,PromotionalMessage FROM store");
		if (datalist != null && (!datalist.isEmpty())) {
			int size = datalist.size();
			String tempArr[] = null;
			// Headers from every returned row are appended, but footers and the promotional
			// message are overwritten on each row, so the last row's values print. With no rows,
			// they stay empty and nothing is printed for them.
			for (int i = 0; i < size; i++) {
				tempArr = (String[]) datalist.get(i);
				if (tempArr[0] != null && tempArr[0].length() > 0) {
					receipt.append("\r\n");
					// Each text line is passed to getPrintLPAD with 22 plus half its length, so a
					// 10-character line gives 27. Headers, footers and promotional lines all use
					// this same formula.
					receipt.append(misc.getPrintLPAD(tempArr[0], 22 + (tempArr[0].length() / 2)));
					receipt.append("\r\n");
				}
				if (tempArr[1] != null && tempArr[1].length() > 0) {
					receipt.append(misc.getPrintLPAD(tempArr[1], 22 + (tempArr[1].length() / 2)));
					receipt.append("\r\n");
				}
				if (tempArr[2] != null && tempArr[2].length() > 0) {
					receipt.append(misc.getPrintLPAD(tempArr[2], 22 + (tempArr[2].length() / 2)));
					receipt.append("\r\n");
				}
				if (tempArr[3] != null && tempArr[3].length() > 0) {
					receipt.append(misc.getPrintLPAD(tempArr[3], 22 + (tempArr[3].length() / 2)));
					receipt.append("\r\n");
				}
				if (tempArr[4] != null && tempArr[4].length() > 0) {
					receipt.append(misc.getPrintLPAD(tempArr[4], 22 + (tempArr[4].length() / 2)));
					receipt.append("\r\n");
				}
				footer1 = tempArr[5];
				footer2 = tempArr[6];
				footer3 = tempArr[7];
				footer4 = tempArr[8];
				footer5 = tempArr[9];
				promotionalMessage = tempArr[10];
			}
		}

		// Loads the current employee through the factory's Employee collector (ID from
		// UserManagement, operation 4, all attributes) so the receipt can show the name. Each
		// returned row is applied in turn, so the last row wins; on failure, the name is whatever
		// a fresh Employee holds.
		Employee employee = (Employee) UserManagement.getInstance().getFactory().getInstance("Employee");
		employee.setId(new String[] { UserManagement.getInstance().getEmployeeID() });
		employee.setOperation(4);
		employee.setTransaction(false);
		employee.setFetchAllTableAttributes(true);
		TableHandler empTableHandler = TableHandler.getInstance(UserManagement.getInstance().getJndiName(), "Employee");

		if (empTableHandler != null) {
			if (empTableHandler.handleCollector(employee)) {
				Constants.logger.debug("Found employee details");
				for (Iterator it = employee.getList().iterator(); it.hasNext();) {
					String rowData[] = (String[]) it.next();
					employee.setParameters(rowData);
				}
			} else {
				Constants.logger.debug("Could not find employee details");
			}
		} else {
			Constants.logger.debug("NO TABLE HANDLER CREATED for User");
		}

		receipt.append("---------------------------------------------");
		receipt.append("\r\n");
		receipt.append("Invoice Payment Receipt");
		receipt.append("\r\n");
		receipt.append("Venue : ").append(UserManagement.getVenueName());
		receipt.append("\r\n");
		receipt.append("Store : ").append(UserManagement.getStoreName());
		receipt.append("\r\n");
		receipt.append("POS : ").append(UserManagement.getRegisterName());
		receipt.append("\r\n");
		receipt.append("Employee : ").append(employee.getName());
		receipt.append("\r\n");
		receipt.append("Invoice Number : ").append(invoice.getInvoiceNumber());
		receipt.append("\r\n");
		// Payment Date shows the time the receipt is built, not the dates stored on the payments.
		receipt.append("Payment Date : ")
				.append(tb.getUnixTimeStampDt(new Date().getTime() / 1000L));
		receipt.append("\r\n");
		receipt.append("Invoice Amount : ").append(currency)
				.append(invoice.getTotalAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
		receipt.append("\r\n");
		receipt.append("Amount Paid : ").append(currency)
				.append(totalAmountPaid.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
		receipt.append("\r\n");
		// The invoice status must be the exact name of an InvoiceStatus constant. Any other value,
		// or null, makes valueOf throw, and nothing in this method catches it.
		receipt.append("Invoice Status: ")
				.append(Invoice.InvoiceStatus.valueOf(invoice.getStatus()).getMessage());
		receipt.append("\r\n");
		receipt.append("---------------------------------------------");
		receipt.append("\r\n");
		receipt.append("Payment Details:");
		if (payments != null && payments.size() > 0) {
			for (Payment p : payments) {
				// The payment mode line is omitted for PayMode.NONE. Card lines are omitted for
				// CASH, and each one prints only when its field is non-empty.
				if (!p.getPayMode().equals(PayMode.NONE)) {
					receipt.append("\r\n");
					receipt.append("Payment Mode: ").append(p.getPayMode().toString());
				}

				if (!StringUtils.isEmpty(p.getPaymentNote())) {
					receipt.append("\r\n");
					receipt.append("Payment Note: ").append(p.getPaymentNote().toString());
				}

				receipt.append("\r\n");
				if (!p.getPayMode().equals(PayMode.CASH)) {
					if (!StringUtils.isEmpty(p.getCardLastFourDigits())) {
						// Only the last four digits print, after eight asterisks, so 1234 prints
						// as ********1234.
						receipt.append("ACCT NUM: ").append("********").append(p.getCardLastFourDigits())
								.append("\r\n");
					}
					if (!StringUtils.isEmpty(p.getCardType())) {
						receipt.append("CARD TYPE: ").append(p.getCardType()).append("\r\n");
					}
					if (!StringUtils.isEmpty(p.getReferenceNumber())) {
						receipt.append("REFERENCE: ").append(p.getReferenceNumber()).append("\r\n");
					}
					if (!StringUtils.isEmpty(p.getCardAuthCode())) {
						receipt.append("AUTH: ").append(p.getCardAuthCode()).append("\r\n");
					}
				}
				receipt.append("Amount: ").append(currency).append(
						p.getResponseAmount().setScale(2, RoundingMode.HALF_UP));
				receipt.append("\r\n");
			}
		}

		receipt.append("\r\n").append("\r\n");

		if (footer1 != null && footer1.length() > 0) {
			receipt.append(misc.getPrintLPAD(footer1, 22 + (footer1.length() / 2)));
			receipt.append("\r\n");
		}
		if (footer2 != null && footer2.length() > 0) {
			receipt.append(misc.getPrintLPAD(footer2, 22 + (footer2.length() / 2)));
			receipt.append("\r\n");
		}
		if (footer3 != null && footer3.length() > 0) {
			receipt.append(misc.getPrintLPAD(footer3, 22 + (footer3.length() / 2)));
			receipt.append("\r\n");
		}
		if (footer4 != null && footer4.length() > 0) {
			receipt.append(misc.getPrintLPAD(footer4, 22 + (footer4.length() / 2)));
			receipt.append("\r\n");
		}
		// The fifth footer gets no CRLF of its own; the one appended right after the footers ends
		// it.
		if (footer5 != null && footer5.length() > 0) {
			receipt.append(misc.getPrintLPAD(footer5, 22 + (footer5.length() / 2)));
		}
		receipt.append("\r\n");
		// A trailing space is added when missing, so the wrapping below finds a space at the very
		// end to break on.
		if (promotionalMessage != null && promotionalMessage.length() > 0) {
			int length = promotionalMessage.length();
			char lastchr = promotionalMessage.charAt(length - 1);
			if (lastchr != ' ') {
				promotionalMessage += " ";
			}
			// A message of at most 42 characters, counting that space, prints as one line; longer
			// ones are wrapped.
			if (promotionalMessage.length() > 42) {

				// Wrap the message into lines of at most 42 characters, breaking at spaces
				boolean check = true;
				boolean lastLine = false;
				int totalLength = promotionalMessage.length();
				int lastLength = 42;
				int startLength = 0;
				int looptime = totalLength / 42;
				String remainingValue = "";
				// Each pass cuts the window from startLength to lastLength at its last space, or
				// keeps it whole if it has none. It then resumes one past the cut and moves the
				// window end 42 past the cut, capped at the message length. For a 60-character
				// message whose first window has its last space at index 37, the first line is
				// characters 0-36, and the next window runs from 38 to 60.
				while (check) {
					// A lastLine flag set on the previous pass lets exactly one more pass run
					// before the loop ends.
					if (lastLine == true) {
						check = false;
					}
					String subString = promotionalMessage.substring(startLength, lastLength);
					System.out.println("last index is : " + subString.lastIndexOf(" "));
					String subStringToPrint = "";
					if (subString.lastIndexOf(" ") != -1) {
						lastLength = startLength + subString.lastIndexOf(" ");
						subStringToPrint = promotionalMessage.substring(startLength, lastLength);
					} else {
						subStringToPrint = subString;
					}
					remainingValue = promotionalMessage.substring(lastLength + 1,
							promotionalMessage.length());
					System.out.println("Print statement upto Space . " + subStringToPrint);
					startLength = lastLength + 1;

					// The loop also stops once the next start reaches or passes the end of the
					// message.
					if (startLength >= totalLength) {
						check = false;
					}
					lastLength = lastLength + 42;
					if (lastLength >= promotionalMessage.length()) {
						lastLength = promotionalMessage.length();
					}

					if (lastLength >= promotionalMessage.length()
							&& remainingValue.equalsIgnoreCase("")) {
						lastLength = promotionalMessage.length();
						lastLine = true;
					}
					// Newlines inside a wrapped piece are split into separate padded lines.
					if (subStringToPrint.contains("\n")) {
						String[] array = subStringToPrint.split("\n");

						for (int i = 0; i < array.length; i++) {
							receipt.append(misc.getPrintLPAD(array[i], 22 + (array[i].length() / 2)));
							receipt.append("\r\n");
						}
					} else {
						receipt.append(misc.getPrintLPAD(subStringToPrint, 22 + (subStringToPrint.length() / 2)));
						receipt.append("\r\n");
					}
				}

			} else {
				// A single-line promotional message gets no CRLF here; the three appended next
				// follow it.
				receipt.append(misc.getPrintLPAD(promotionalMessage, 22 + (promotionalMessage.length() / 2)));
			}

		}
		receipt.append("\r\n");
		receipt.append("\r\n");
		receipt.append("\r\n");

		_logger.info("receipt to be printed");
		_logger.info(receipt.toString());

		return receipt.toString();
	}

	/**
	 * PATCHes a partial Invoice carrying the CLOSED status and TSYS status, remarks, payment time
	 * and, when the current user ID is non-empty, createdBy. A 204 returns true. Any other result
	 * sends two SQL statements through Communicator and still returns true, so true does not mean
	 * the remote side accepted the change. Returns false only on an exception, for example when
	 * Long.parseLong rejects a non-numeric user ID.
	 */
	public boolean markInvoiceAsPaid(Invoice invoice) {
		try {
			Invoice updateInvoice = new Invoice();
			updateInvoice.setStatus(Invoice.InvoiceStatus.CLOSED.name());
			updateInvoice.setTsysInvoiceStatus(Invoice.InvoiceStatus.CLOSED.name());
			if (!StringUtils.isEmpty(UserManagement.getInstance().getCurrentUserID()))
				updateInvoice.setCreatedBy(Long.parseLong(UserManagement.getInstance().getCurrentUserID()));

			String paymentRemarks = "Marked as paid from pos " + UserManagement.getRegisterName();
			updateInvoice.setRemarks(paymentRemarks);
			// The payment time is sent as epoch seconds in string form.
			updateInvoice.setTsysInvoicePaymentTime(String.valueOf(new Date().getTime() / 1000L));

			String url = lProperties.getProperty("platform.server.domain") + "/console/transactions/invoices" + "/"
					+ invoice.getInvoiceID();
			RCPlatformResponse rcPlatformResponse = RCPlatform.patchRequest(url, null, updateInvoice, null, null);
			if (rcPlatformResponse != null && rcPlatformResponse.getStatusCode() == 204)
				return true;
			else {
				// The fallback pair updates the invoice row and adds a history row to
				// invoicestatus. Each goes out as its own message, in that order.
				String sql = "update invoice set Status='CLOSED',TSYSInvoiceStatus='CLOSED' where InvoiceID = "
						+ invoice.getInvoiceID();
				// The history row reuses the patch's remarks and createdBy. A missing createdBy is
				// written as the bare word null.
				String sqlStatus = "insert into invoicestatus (InvoiceID,Status,Date,CreatedBy,Remarks) values ("
						+ invoice.getInvoiceID() + ",'CLOSED'," + new Date().getTime() / 1000L + ","
						+ updateInvoice.getCreatedBy() + "," + "'" + escapeSql(updateInvoice.getRemarks()) + "')";
				Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(),
						"ptp", "query", "string", 5, 0L, sql);

				Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(),
						"ptp", "query", "string", 5, 0L, sqlStatus);
				return true;
			}
		} catch (Exception e) {
			_logger.debug("Error:" + e.getMessage());
			return false;
		}
	}

	/**
	 * Follows the same remote-then-fallback flow as markInvoiceAsPaid, with PARTIALLYPAID. It
	 * sends no TSYS status or payment time, and its fallback update changes only the Status
	 * column.
	 */
	public boolean markInvoiceAsPartiallyPaid(Invoice invoice) {
		try {
			Invoice updateInvoice = new Invoice();
			updateInvoice.setStatus(Invoice.InvoiceStatus.PARTIALLYPAID.name());

			String paymentRemarks = "Partially paid on pos " + UserManagement.getRegisterName();
			updateInvoice.setRemarks(paymentRemarks);
			if (!StringUtils.isEmpty(UserManagement.getInstance().getCurrentUserID()))
				updateInvoice.setCreatedBy(Long.parseLong(UserManagement.getInstance().getCurrentUserID()));

			String url = lProperties.getProperty("platform.server.domain") + "/console/transactions/invoices" + "/"
					+ invoice.getInvoiceID();
			RCPlatformResponse rcPlatformResponse = RCPlatform.patchRequest(url, null, updateInvoice, null, null);
			// Any non-204 result, including a null response, takes the fallback path and still
			// returns true.
			if (rcPlatformResponse != null && rcPlatformResponse.getStatusCode() == 204)
				return true;
			else {
				String sql = "update invoice set Status='" + updateInvoice.getStatus()
						+ "' where InvoiceID = " + invoice.getInvoiceID();
				String sqlStatus = "insert into invoicestatus (InvoiceID,Status,Date,CreatedBy,Remarks) values ("
						+ invoice.getInvoiceID() + ",'" + updateInvoice.getStatus() + "',"
						+ new Date().getTime() / 1000L + "," + updateInvoice.getCreatedBy() + "," + "'"
						+ escapeSql(updateInvoice.getRemarks()) + "')";
				Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(),
						"ptp", "query", "string", 5, 0L, sql);

				Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(),
						"ptp", "query", "string", 5, 0L, sqlStatus);
				return true;
			}
		} catch (Exception e) {
			_logger.debug("Error:" + e.getMessage());
			return false;
		}
	}

}
