/*
 * Shows a small window of other tenders for a sale held in a JFrameExchangeSale: prepaid, the
 * Dwolla button's action, store credit, EBT through the PAX terminal or the Paygistix gateway,
 * and, when enabled, a court-cash window. The constructors copy totals from the sale frame.
 * loadDwalaButton builds the buttons and disableOptions enables them from the store's gateway
 * settings. Each new window disposes any earlier one in the static windowList. The EBT path asks
 * the server which cart rows are eligible, may strip their tax, caps the amount, charges it,
 * rescales tax to the approval and hands the result to the sale frame or the split frame. On
 * failure, resetCart restores the cart snapshot in currentRows and the static EBT flags are
 * cleared.
 */
package com.obvenia.pos.ui.transactions;

import com.google.gson.Gson;
import com.obvenia.externalinterface.PAXPaymentResponse;
import com.obvenia.externalinterface.PAXProcessor;
import com.obvenia.externalinterface.PaxLocalDetailReportResponse;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.AuthorizeDotNetTransactionsTableHandler;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsSplitTenderDetailsTableHandler;
import com.obvenia.pos.databasehandler.TransactionsSettingsTableHandler;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.constants.UISettings;
import com.obvenia.pos.ui.pccharge.JFrameDebitCardSale;
import com.obvenia.pos.ui.transactions.action.DwollaTransaction;
import com.obvenia.pos.ui.transactions.common.SalesType;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.ui.transactions.pojo.EBTEligibilityRequest;
import com.obvenia.pos.ui.transactions.pojo.EBTEligibilityResponse;
import com.obvenia.pos.ui.transactions.pojo.EBTItem;
import com.obvenia.pos.ui.utilities.DialogResponse;
import com.obvenia.pos.ui.utilities.DialogUtils;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.APIUtilsCommon;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.JsonUtil;
import com.obvenia.utilities.rounding;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.io.File;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Swing frame for the other tenders. Nearly every action casts parent to JFrameExchangeSale
 * without checking, so the window is meant to be opened from a sale frame. The shared state is the
 * cart snapshot and eligibility list built during EBT, and the static flags read by other frames.
 */
public class JPaymentOptions extends JFrameParent {
	private static final Logger _logger = LoggerFactory.getLogger(JPaymentOptions.class);
	/**
	 * Sale frame this window acts on. Apart from getEBTEligibilityAmount and loadLayawayScreen,
	 * methods cast it to JFrameExchangeSale directly, so it must be one for the buttons to work.
	 */
	public JFrameParent parent = null;
	/**
	 * Multi split tender frame when the window was opened from a split, otherwise null. paxPayment
	 * casts it to JFrameMultiSplitTender, and the court-cash button reads its amount field when
	 * splitTender is set.
	 */
	private JFrameParent prevParent = null;
	/**
	 * Customer ID. loadLayawayScreen refuses to open the prepaid screen when it is null or empty.
	 */
	private String customer = null;
	/**
	 * Item total passed to JLayAway. For a sale frame parent, loadLayawayScreen overwrites it,
	 * netTotal and taxTotal from the frame's fields after fees are applied.
	 */
	private String itemtotal;
	private String netTotal;
	private String taxTotal;
	private JButton jButtonDwollaSale;
	private JButton jButtonVenueNext;
	private JButton jButtonLayaway;
	private JButton jButtonCreditPaymode;
	private JButton jButtonPayByPAX;
	private JButton jButtonClose;
	private boolean layawayFlag = false;
	/**
	 * Passed on to JLayAway and to the sale frame in storeCredit, so both treat the payment as one
	 * part of a split.
	 */
	private boolean dataFromSplitTender;
	/**
	 * Amount handed to the store-credit flow. It stays 0.00 unless the split constructor sets it.
	 */
	private Double amountToProcessCreditPay = 0.00;
	private boolean isDwala = true;
	/**
	 * True only for windows built by the split constructor. The court-cash button then copies the
	 * split amount from prevParent.
	 */
	private boolean splitTender;
	private boolean isCreditStore;
	/**
	 * Set by disableOptions from PaymentGatewaySelection. The split part of paxPayment's Paygistix
	 * branch compares it with PAYGISTIX before sending the request.
	 */
	public String ActivePaymentGateway = null;
	/**
	 * Mode texts passed to PAXProcessor; paxPayment sends REFUND for refunds or negative amounts
	 * and SALE otherwise.
	 */
	public static String TRANSMODE_RETURN = "RETURN";
	public static String TRANSMODE_REFUND = "REFUND";
	public static String TRANSMODE_SALE = "SALE";
	public static String TRANSMODE_SALEWITHTIP = "SALE WITH TIP";
	/** How long the tenders and the batch close wait for the Paygistix client's response file. */
	private static final long RESPONSE_FILE_WAIT_MILLIS = 120000;
	/**
	 * Requested EBT amount as text. paxPayment parses it with Double.valueOf, so it must hold a
	 * number. It then caps the amount by the remaining eligible amount and, in a split, by the
	 * open split total.
	 */
	private String ebtAmount;
	private Store storeObj = null;
	/**
	 * Registry of open option windows. Each constructor disposes every window listed here and then
	 * adds itself.
	 */
	public static List<JPaymentOptions> windowList = new ArrayList<JPaymentOptions>();
	/**
	 * Cart snapshot taken by readCurrentCart, one String array per table row, indexed by column
	 * number. resetCart, reloadCartWitUpdatedRows and the tax rescaling all read from it.
	 */
	ArrayList<String[]> currentRows = new ArrayList<String[]>();
	/**
	 * Eligibility entries from the last successful server answer, in cart row order.
	 * recalculateTaxBasedOnAmount pairs entry i with table row i and snapshot row i.
	 */
	List<EBTItem> ebtEligibleCartItems = new ArrayList<EBTItem>();
	/**
	 * Tax removed by the eligibility step: the absolute tax before the rebuild minus the absolute
	 * tax after it. paxPayment subtracts it from the request before deciding whether a PAX
	 * approval was partial.
	 */
	private double taxExemptedAmount = 0.0d;

	/**
	 * Creates new form JPaymentOptions
	 */
	public JPaymentOptions() {
		// Builds the frame without creating the option buttons; their fields stay null, so
		// loadDwalaButton must not be called on this instance. main uses this constructor.
		initComponents();
		// Any earlier option window is disposed before this one registers, so this window is the
		// one left in the list.
		disposeAllInstances();
		windowList.add(this);
		storeObj = new Store();
		storeObj.getTransactionSettings();
	}

	/**
	 * Split constructor. amount becomes the EBT request, the prepaid item total and the
	 * store-credit amount. parentObj is cast to JFrameExchangeSale for its customer, tax and net
	 * total, so it must be one.
	 */
	public JPaymentOptions(JFrameParent parentObj, Double amount, boolean frommultisplit, JFrameParent prevParent) {
		this.splitTender = true;
		initComponents();
		this.amountToProcessCreditPay = amount;
		this.ebtAmount = String.valueOf(amount);
		this.dataFromSplitTender = frommultisplit;
		this.parent = parentObj;
		// initComponents creates only the panel, so the buttons are created here. loadDwalaButton
		// styles these same instances and disableOptions sets their enabled state, so this must
		// come first.
		this.jButtonDwollaSale = new JButton();
		this.jButtonVenueNext = new JButton();
		this.jButtonLayaway = new JButton();
		this.jButtonCreditPaymode = new JButton();
		this.jButtonPayByPAX = new JButton();
		this.jButtonClose = new JButton();

		JFrameExchangeSale parent = (JFrameExchangeSale) this.parent;
		this.customer = parent.customerId;
		this.taxTotal = String.valueOf(((JFrameExchangeSale) this.parent).TotalTaxSale);
		this.itemtotal = String.valueOf(amount);
		this.netTotal = String.valueOf(((JFrameExchangeSale) this.parent).jTextFieldNetTotal.getText());
		this.prevParent = prevParent;
		setSize(UISettings.FRAME_WIDTH, UISettings.FRAME_HEIGHT);
		this.setLocation(UISettings.FRAME_X_POSITION, UISettings.FRAME_Y_POSITION);
		// The buttons are placed and wired before disableOptions enables or disables them from the
		// gateway settings.
		loadDwalaButton();
		disableOptions();
		// Only the split constructor wraps the panel in the background image; the direct
		// constructor shows the plain panel.
		this.setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(
				Constants.IMAGE_RESOURCE_PATH + "/tran_normalsale_other_but_popup_new.png")));
		// Registration comes after disposeAllInstances, so this window is not closed by its own
		// call.
		disposeAllInstances();
		windowList.add(this);
		currentRows.clear();
		// Replaces the Store that disableOptions created and reloads its transaction settings;
		// paxPayment reloads them again before use.
		storeObj = new Store();
		storeObj.getTransactionSettings();
	}

	/**
	 * Direct constructor for a sale outside a split. The net total is the default EBT request.
	 * amountToProcessCreditPay stays 0.00 and splitTender stays false.
	 */
	public JPaymentOptions(JFrameParent parentObj, GraphicsDevice graphicsDevice, String customer, String itemTotal,
			String tax, String netTotal) {
		initComponents();
		this.ebtAmount = netTotal;
		this.parent = parentObj;
		this.customer = customer;
		this.itemtotal = itemTotal;
		this.taxTotal = tax;
		this.netTotal = netTotal;
		this.jButtonDwollaSale = new JButton();
		this.jButtonVenueNext = new JButton();
		this.jButtonLayaway = new JButton();
		this.jButtonCreditPaymode = new JButton();
		this.jButtonPayByPAX = new JButton();
		this.jButtonClose = new JButton();
		this.setSize(UISettings.FRAME_WIDTH, UISettings.FRAME_HEIGHT);
		this.setLocation(UISettings.FRAME_X_POSITION, UISettings.FRAME_Y_POSITION);
		loadDwalaButton();
		disableOptions();
		disposeAllInstances();
		windowList.add(this);
		currentRows.clear();
		storeObj = new Store();
		storeObj.getTransactionSettings();
	}

	/**
	 * Cart table of the sale frame; parent must be a JFrameExchangeSale.
	 */
	public JTable getTransactionTable() {
		return ((JFrameExchangeSale) parent).getTransactionTable();
	}

	/**
	 * Asks the server which cart rows are EBT eligible and returns the summed line amount of those
	 * rows. It returns 0.0 when the parent is not a sale frame or no answer could be parsed. It
	 * returns null when the status code is not "0" and the message is not "Success". When the post
	 * fails, it logs and rethrows. On success it snapshots the cart, may rebuild it without tax on
	 * eligible rows, and marks the sale frame as checked.
	 */
	public Double getEBTEligibilityAmount() throws Exception {
		if (!(parent instanceof JFrameExchangeSale)) {
			return 0.0;
		} else {
			currentRows.clear();
			// Tax before any removal. After the rebuild and CalculateTotals, the new tax is
			// subtracted from this to leave the amount exempted.
			this.taxExemptedAmount = Math.abs(Double.parseDouble(((JFrameExchangeSale) parent).jTextFieldTax.getText()));
			EBTEligibilityRequest ebtEligibilityRequest = new EBTEligibilityRequest();
			List<EBTItem> ebtItems = new ArrayList<EBTItem>();
			EBTItem ebtItem;
			double totalAmount = 0.0;
			// Each cart row becomes an EBTItem. Column 3 is sent as the item ID, column 5 as the
			// quantity and column 15 as the line amount. The requested amount is the sum of column
			// 15 over all rows.
			for (int i = 0; i < ((JFrameExchangeSale) parent).getTransactionTable().getRowCount(); i++) {
				ebtItem = new EBTItem();
				ebtItem.setItemID(((JFrameExchangeSale) parent).getTransactionTable().getValueAt(i, 3).toString());
				ebtItem.setQuantity(Double
						.valueOf(((JFrameExchangeSale) parent).getTransactionTable().getValueAt(i, 5).toString()));
				ebtItem.setTotalAmount(new BigDecimal(
						((JFrameExchangeSale) parent).getTransactionTable().getValueAt(i, 15).toString()));
				totalAmount += Double
						.valueOf(((JFrameExchangeSale) parent).getTransactionTable().getValueAt(i, 15).toString());
				ebtItems.add(ebtItem);
			}
			ebtEligibilityRequest.setItems(ebtItems);
			ebtEligibilityRequest.setRequestedAmount(totalAmount);
			Gson gson = new Gson();
			EBTEligibilityResponse responseObj = null;
			// The host comes from the api.server.domain connection property; the request body is
			// the Gson form of the item list and total.
			String uri = "https://" + Constants.posConnectionDetails.getProperty("api.server.domain") + "/webpos/services/mPOS/authorize/ebt/";

			String response = null;
			try {
				response = APIUtilsCommon.postRequest(gson.toJson(ebtEligibilityRequest), uri);
			} catch (Exception e) {
				_logger.error("Unable to authorize EBT. Server error." + e.getMessage());
				// Rethrown after logging, so paxPayment shows the authorization-failed message and
				// restores the cart.
				throw e;
			}
			if (response != null) {
				responseObj = gson.fromJson(response, EBTEligibilityResponse.class);
			}
			// A missing or unparsable response reaches here as null and is reported as nothing
			// eligible.
			if (responseObj == null) {
				return 0.0;
			}
			// Either check alone counts as success.
			if (responseObj.getStatus().getCode().equalsIgnoreCase("0")
					|| responseObj.getStatus().getMessage().equalsIgnoreCase("Success")) {
				// The cart is snapshotted and then emptied, so every row can be re-added with or
				// without its tax.
				readCurrentCart();
				((JFrameExchangeSale) parent).getTransactionRows().removeAllElements();
				getTransactionTable().addNotify();
				getTransactionTable().repaint();
				// Kept for later tax rescaling, which matches response items to rows by position.
				this.ebtEligibleCartItems = responseObj.getResult().getItems();
				for (int i = 0; i < currentRows.size(); i++) {
					String[] row = currentRows.get(i);
					// When the store has EBT tax disabled and response item i is eligible, the row
					// is re-added with its tax fields blanked or zeroed. Every other row is
					// re-added with its snapshot values. Response items are matched to cart rows
					// by position, so the server's list must follow cart order.
					if (storeObj != null && storeObj.isEbtTaxDisabled() && responseObj != null
							&& responseObj.getResult() != null && responseObj.getResult().getItems() != null
							&& responseObj.getResult().getItems().get(i) != null
							&& responseObj.getResult().getItems().get(i).getEligible().equalsIgnoreCase("true")) {
						((JFrameExchangeSale) parent).addRow(row[3], row[1], row[2], row[4], row[6], row[7], "", "0", "0", row[11], "0", row[5], row[17], row[18], row[20], row[22].equals(SalesType.Sales.name()) ? SalesType.Sales : SalesType.Refund, row[23], row[24], row[25], row[26], "0");
					} else {
						((JFrameExchangeSale) parent).addRow(row[3], row[1], row[2], row[4], row[6], row[7], row[8], row[9], row[10], row[11], row[12], row[5], row[17], row[18], row[20], row[22].equals(SalesType.Sales.name()) ? SalesType.Sales : SalesType.Refund, row[23], row[24], row[25], row[26], row[27]);
					}
				}
				getTransactionTable().addNotify();
				getTransactionTable().repaint();
				((JFrameExchangeSale) parent).CalculateTotals();
				this.taxExemptedAmount -= Math.abs(Double.parseDouble(((JFrameExchangeSale) parent).jTextFieldTax.getText()));
				totalAmount = 0;
				// The eligible total is summed again from column 15 after the rebuild, so it
				// reflects the amounts without the removed tax.
				for (int i = 0; i < ((JFrameExchangeSale) parent).getTransactionTable().getRowCount(); i++) {
					if (responseObj != null && responseObj.getResult() != null && responseObj.getResult().getItems() != null
					&& responseObj.getResult().getItems().get(i) != null
					&& responseObj.getResult().getItems().get(i).getEligible().equalsIgnoreCase("true")) {
						totalAmount += Double
								.valueOf(((JFrameExchangeSale) parent).getTransactionTable().getValueAt(i, 15).toString());
					} 
				}
				((JFrameExchangeSale) parent).isEBTEligibilityCheked = true;
				return totalAmount;
			} else {
				return null;
			}
		}
	}

	/**
	 * Rebuilds the cart from the table's current cells. Tax values that
	 * recalculateTaxBasedOnAmount wrote into the table then go through addRow and CalculateTotals,
	 * so the totals include them. The snapshot is also refreshed to the rescaled values.
	 */
	public void reloadCartWitUpdatedRows() {
		readCurrentCart();
		((JFrameExchangeSale) parent).getTransactionRows().removeAllElements();
		getTransactionTable().addNotify();
		getTransactionTable().repaint();
		for (int i = 0; i < currentRows.size(); i++) {
			String[] row = currentRows.get(i);
			((JFrameExchangeSale) parent).addRow(row[3], row[1], row[2], row[4], row[6], row[7], row[8], row[9], row[10], row[11], row[12], row[5], row[17], row[18], row[20], row[22].equals(SalesType.Sales.name()) ? SalesType.Sales : SalesType.Refund, row[23], row[24], row[25], row[26], row[27]);
		}
		getTransactionTable().addNotify();
		getTransactionTable().repaint();
		((JFrameExchangeSale) parent).CalculateTotals();
	}

	/**
	 * Copies every table row into a String array indexed by column number. Null cells become empty
	 * strings, and index 0 is never filled. Columns 1 to 28 are read unconditionally, so the table
	 * must have at least 29 columns; columns 29 and 30 are read only when present.
	 */
	void readCurrentCart() {
		currentRows.clear();
		for (int i = 0; i < getTransactionTable().getRowCount(); i++) {
			// Length is the column count when above 30, else 30, so row[30] is written only when
			// the table has that column and the array has room.
			String[] row = new String[getTransactionTable().getColumnCount() > 30 ? getTransactionTable().getColumnCount() : 30];
			row[1] = getTransactionTable().getValueAt(i, 1) != null ? getTransactionTable().getValueAt(i, 1).toString() : "";
			row[2] = getTransactionTable().getValueAt(i, 2) != null ? getTransactionTable().getValueAt(i, 2).toString() : "";
			row[3] = getTransactionTable().getValueAt(i, 3) != null ? getTransactionTable().getValueAt(i, 3).toString() : "";
			row[4] = getTransactionTable().getValueAt(i, 4) != null ? getTransactionTable().getValueAt(i, 4).toString() : "";
			row[5] = getTransactionTable().getValueAt(i, 5) != null ? getTransactionTable().getValueAt(i, 5).toString() : "";
			row[6] = getTransactionTable().getValueAt(i, 6) != null ? getTransactionTable().getValueAt(i, 6).toString() : "";
			row[7] = getTransactionTable().getValueAt(i, 7) != null ? getTransactionTable().getValueAt(i, 7).toString() : "";
			row[8] = getTransactionTable().getValueAt(i, 8) != null ? getTransactionTable().getValueAt(i, 8).toString() : "";
			row[9] = getTransactionTable().getValueAt(i, 9) != null ? getTransactionTable().getValueAt(i, 9).toString() : "";
			row[10] = getTransactionTable().getValueAt(i, 10) != null ? getTransactionTable().getValueAt(i, 10).toString() : "";
			row[11] = getTransactionTable().getValueAt(i, 11) != null ? getTransactionTable().getValueAt(i, 11).toString() : "";
			row[12] = getTransactionTable().getValueAt(i, 12) != null ? getTransactionTable().getValueAt(i, 12).toString() : "";
			row[13] = getTransactionTable().getValueAt(i, 13) != null ? getTransactionTable().getValueAt(i, 13).toString() : "";
			row[14] = getTransactionTable().getValueAt(i, 14) != null ? getTransactionTable().getValueAt(i, 14).toString() : "";
			row[16] = getTransactionTable().getValueAt(i, 16) != null ? getTransactionTable().getValueAt(i, 16).toString() : "";
			row[15] = getTransactionTable().getValueAt(i, 15) != null ? getTransactionTable().getValueAt(i, 15).toString() : "";
			row[17] = getTransactionTable().getValueAt(i, 17) != null ? getTransactionTable().getValueAt(i, 17).toString() : "";
			row[18] = getTransactionTable().getValueAt(i, 18) != null ? getTransactionTable().getValueAt(i, 18).toString() : "";
			row[19] = getTransactionTable().getValueAt(i, 19) != null ? getTransactionTable().getValueAt(i, 19).toString() : "";
			row[20] = getTransactionTable().getValueAt(i, 20) != null ? getTransactionTable().getValueAt(i, 20).toString() : "";
			row[21] = getTransactionTable().getValueAt(i, 21) != null ? getTransactionTable().getValueAt(i, 21).toString() : "";
			row[22] = getTransactionTable().getValueAt(i, 22) != null ? getTransactionTable().getValueAt(i, 22).toString() : "";
			row[23] = getTransactionTable().getValueAt(i, 23) != null ? getTransactionTable().getValueAt(i, 23).toString() : "";
			row[24] = getTransactionTable().getValueAt(i, 24) != null ? getTransactionTable().getValueAt(i, 24).toString() : "";
			row[25] = getTransactionTable().getValueAt(i, 25) != null ? getTransactionTable().getValueAt(i, 25).toString() : "";
			row[26] = getTransactionTable().getValueAt(i, 26) != null ? getTransactionTable().getValueAt(i, 26).toString() : "";
			row[27] = getTransactionTable().getValueAt(i, 27) != null ? getTransactionTable().getValueAt(i, 27).toString() : "";
			row[28] = getTransactionTable().getValueAt(i, 28) != null ? getTransactionTable().getValueAt(i, 28).toString() : "";
			if (getTransactionTable().getColumnCount() > 29) {
				row[29] = getTransactionTable().getValueAt(i, 29) != null ? getTransactionTable().getValueAt(i, 29).toString() : "";
			}
			if (getTransactionTable().getColumnCount() > 30) {
				row[30] = getTransactionTable().getValueAt(i, 30) != null ? getTransactionTable().getValueAt(i, 30).toString() : "";
			}
			currentRows.add(row);
		}
	}

	/**
	 * Restores the cart from the last snapshot, undoing tax removal or rescaling done since then.
	 * When no snapshot was taken, or the cart was empty when it was taken, nothing changes.
	 */
	void resetCart() {
		if (currentRows.size() > 0) {
			((JFrameExchangeSale) parent).getTransactionRows().removeAllElements();
			getTransactionTable().addNotify();
			getTransactionTable().repaint();
			for (int i = 0; i < currentRows.size(); i++) {
				// The argument order differs from column order and must stay matched to addRow's
				// parameters. The same mapping is used in the other rebuilds.
				String[] row = currentRows.get(i);
				((JFrameExchangeSale) parent).addRow(row[3], row[1], row[2], row[4], row[6], row[7], row[8], row[9], row[10], row[11], row[12], row[5], row[17], row[18], row[20], row[22].equals(SalesType.Sales.name()) ? SalesType.Sales : SalesType.Refund, row[23], row[24], row[25], row[26], row[27]);
			}
			getTransactionTable().addNotify();
			getTransactionTable().repaint();
			((JFrameExchangeSale) parent).CalculateTotals();
		}
	}

	/**
	 * Turns an approval into the part of the eligible amount that stays taxable. Example: eligible
	 * 20.00 and approved 15.00 leave 5.00, so eligible-row tax is scaled by 0.25. An approval of
	 * zero or less changes nothing. A full approval leaves 0.00, which the callee also ignores.
	 */
	void recalculateTaxBasedOnApprovedAmount(double eligibleAmount, double approvedAmount) {
		if (approvedAmount > 0) {
			double diffAmount = eligibleAmount - approvedAmount;
			recalculateTaxBasedOnAmount(eligibleAmount, diffAmount);
		}

	}

	/**
	 * Same as the two-argument form, but forwards the EBT amount already processed by earlier
	 * tenders. The callee subtracts it from the eligible amount before taking the ratio.
	 */
	void recalculateTaxBasedOnApprovedAmount(double eligibleAmount, double approvedAmount, double processedEbtAmount) {
		if (approvedAmount > 0) {
			double diffAmount = eligibleAmount - approvedAmount;
			recalculateTaxBasedOnAmount(eligibleAmount, diffAmount, processedEbtAmount);
		}
	}

	/**
	 * No earlier EBT tenders are subtracted from the eligible amount.
	 */
	void recalculateTaxBasedOnAmount(double eligibleAmount, double amount) {
		recalculateTaxBasedOnAmount(eligibleAmount, amount, 0.0d);
	}

	// Scales the tax of the EBT eligible rows by the share of the eligible amount that is still taxable
	void recalculateTaxBasedOnAmount(double eligibleAmount, double amount, double processedEbtAmount) {
		// Only a positive taxable amount rescales anything; zero or a negative amount leaves the
		// table as it is.
		if (amount > 0.0d) {
			if (processedEbtAmount != 0.0d) {
				eligibleAmount -= processedEbtAmount;
			}
			// The ratio stays 1.0, meaning no change, when the remaining eligible amount is zero
			// or negative.
			double diffAmountPercentage = 1.0d;
			if (eligibleAmount > 0) {
				// The ratio is rounded to two decimals. Example: eligible 20.00, earlier EBT 5.00
				// and taxable 6.00 give 6.00 / 15.00 = 0.40. Tax rates and amounts of eligible
				// rows are multiplied by 0.40 and rounded with the sale frame's rate and line-item
				// precisions. A taxable amount above the remaining eligible amount gives a ratio
				// above 1 and scales tax up.
				diffAmountPercentage = rounding.round(amount / eligibleAmount, 2);
			}
			if (diffAmountPercentage != 1.0d && diffAmountPercentage > 0.0d) {
				// Without eligibility entries from a successful check there is nothing to scale.
				if (ebtEligibleCartItems.size() > 0) {
					EBTItem ebtItem;
					for (int i = 0; i < ebtEligibleCartItems.size(); i++) {
						ebtItem = ebtEligibleCartItems.get(i);
						if (ebtItem.getEligible().equalsIgnoreCase("true")) {
							// Starting values come from the snapshot in currentRows, not from the
							// table. Cells already rewritten since that snapshot are not scaled a
							// second time.
							String[] row = currentRows.get(i);
							// Blank cells count as 0.
							double tax = Double.parseDouble(row[14] != null && row[14].toString().length() > 0 ? row[14].toString() : "0");
							double tax1 = Double.parseDouble(row[25] != null && row[25].toString().length() > 0 ? row[25].toString() : "0");
							double tax2 = Double.parseDouble(row[26] != null && row[26].toString().length() > 0 ? row[26].toString() : "0");
							double taxRate1 = Double.parseDouble(row[9] != null && row[9].toString().length() > 0 ? row[9].toString() : "0");
							double taxRate2 = Double.parseDouble(row[10] != null && row[10].toString().length() > 0 ? row[10].toString() : "0");
							taxRate1 = rounding.round(diffAmountPercentage * taxRate1, JFrameExchangeSale.lRounding);
							taxRate2 = rounding.round(diffAmountPercentage * taxRate2, JFrameExchangeSale.lRounding);
							tax = rounding.round(diffAmountPercentage * tax, JFrameExchangeSale.lineItemRounding);
							tax1 = rounding.round(diffAmountPercentage * tax1, JFrameExchangeSale.lineItemRounding);
							tax2 = rounding.round(diffAmountPercentage * tax2, JFrameExchangeSale.lineItemRounding);
							getTransactionTable().setValueAt(row[8], i, 8);
							getTransactionTable().setValueAt(taxRate1, i, 9);
							getTransactionTable().setValueAt(taxRate2, i, 10);
							getTransactionTable().setValueAt(tax, i, 14);
							getTransactionTable().setValueAt(tax1, i, 25);
							getTransactionTable().setValueAt(tax2, i, 26);
						}
					}
					((JFrameExchangeSale) parent).CalculateTotals();
				}
			} else if (diffAmountPercentage != 1.0d) {
				// Reached when the ratio rounds to zero, for example taxable 0.04 against 10.00
				// remaining gives 0.00. The tax fields of eligible rows are cleared. Totals are
				// not recomputed here; a later reloadCartWitUpdatedRows does that.
				EBTItem ebtItem;
				for (int i = 0; i < ebtEligibleCartItems.size(); i++) {
					ebtItem = ebtEligibleCartItems.get(i);
					if (ebtItem.getEligible().equalsIgnoreCase("true")) {
						String[] row = currentRows.get(i);
						getTransactionTable().setValueAt("", i, 8);
						getTransactionTable().setValueAt(0, i, 9);
						getTransactionTable().setValueAt(0, i, 10);
						getTransactionTable().setValueAt(0, i, 14);
						getTransactionTable().setValueAt(0, i, 25);
						getTransactionTable().setValueAt(0, i, 26);
					}
				}
			}
		}
	}

	/**
	 * Opens the JLayAway prepaid screen for the selected customer. While one is already up nothing
	 * happens, and this window stays open.
	 */
	public void loadLayawayScreen() {
		if (this.customer != null && !this.customer.equalsIgnoreCase("")) {
			if (JLayAway.isWindowUp == false) {
				if (this.parent != null && (this.parent instanceof JFrameExchangeSale)) {
					//surchage option Rebates
					((JFrameExchangeSale) this.parent).isSurchargesEnabled = false;
					((JFrameExchangeSale) this.parent).isRebatesEnabled = false;
					((JFrameExchangeSale) this.parent).autoFee = false;
					JFrameExchangeSale jFrameExchangeSale = ((JFrameExchangeSale) this.parent);

					// Surcharges, rebates and the auto fee are switched off before the split fee
					// and edge fee are applied. The totals are read only after both calls, so
					// JLayAway receives amounts with those fees already applied.
					jFrameExchangeSale.tenderFeeCheck("SPLIT");
					jFrameExchangeSale.applyEdgeFee(true);

					itemtotal = jFrameExchangeSale.jTextFieldNetTotal.getText();
					netTotal = jFrameExchangeSale.jTextFieldNetTotal.getText();
					taxTotal = jFrameExchangeSale.jTextFieldTax.getText();
				}
				// graphicsDevice is an inherited field. prevParent is passed on, so the prepaid
				// screen keeps the split context.
				JLayAway jLayAway = new JLayAway(this.parent, graphicsDevice, customer, itemtotal, taxTotal, netTotal, prevParent);
				if (dataFromSplitTender == true) {
					jLayAway.setIsFromSplitTender(dataFromSplitTender);
				}
				jLayAway.setTitle("[POS System] Prepaid Payment ");
				jLayAway.setSize(800, 470);
				// The prepaid screen opens at the sale frame's top-left corner.
				jLayAway.setLocation(parent.getBounds().x, parent.getBounds().y);
				jLayAway.setVisible(true);
				// The static flag blocks a second prepaid screen; both this method and Layaway
				// test it.
				jLayAway.isWindowUp = true;
				this.dispose();
			}
		} else {
			// Without a customer the window closes after the error.
			JOptionPane.showMessageDialog(this, "Please select a customer.", "[POS System] Error",
					JOptionPane.ERROR_MESSAGE);
			this.dispose();
		}
	}

	/**
	 * Styles the option buttons, places them at fixed pixel positions on the null-layout panel, 63
	 * pixels apart from the top, and wires each one to its handler. Every button field must
	 * already hold a JButton.
	 */
	public void loadDwalaButton() {
		// ImageIcon with a plain path loads the file relative to the working directory; a missing
		// file gives a button without an image.
		ImageIcon layawayIcon = new ImageIcon("res/images/Prepaid_Button_new.png");
		jButtonLayaway.setIcon(layawayIcon);
		jButtonLayaway.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonLayaway.setBorderPainted(false);
		jButtonLayaway.setContentAreaFilled(false);
		jButtonLayaway.setFocusPainted(false);
		jButtonLayaway.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				Layaway(evt);
			}
		});
		jPanel1.add(jButtonLayaway);
		jButtonLayaway.setBounds(27, 44, 145, 38);

		// Pay By Dwolla Button
		ImageIcon dwollaIcon = new ImageIcon("res/images/Dwolla_but_new.png");
		jButtonDwollaSale.setIcon(dwollaIcon);
		jButtonDwollaSale.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonDwollaSale.setBorderPainted(false);
		jButtonDwollaSale.setContentAreaFilled(false);
		jButtonDwollaSale.setFocusPainted(false);
		jButtonDwollaSale.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				promoDiscount3(evt);
			}
		});
		jPanel1.add(jButtonDwollaSale);
		jButtonDwollaSale.setBounds(27, 107, 145, 38);

		// Store Credit Button
		ImageIcon creditPayModeIcon = new ImageIcon("res/images/Store_Order_new.png");
		jButtonCreditPaymode.setIcon(creditPayModeIcon);
		jButtonCreditPaymode.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonCreditPaymode.setBorderPainted(false);
		jButtonCreditPaymode.setContentAreaFilled(false);
		jButtonCreditPaymode.setFocusPainted(false);
		jButtonCreditPaymode.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The button is disabled while storeCredit runs and enabled again when it returns,
				// including its early returns.
				jButtonCreditPaymode.setEnabled(false);
				storeCredit(evt);
				jButtonCreditPaymode.setEnabled(true);
			}
		});
		jPanel1.add(jButtonCreditPaymode);
		jButtonCreditPaymode.setBounds(27, 170, 145, 38);

		jPanel1.setBackground(new Color(93, 183, 210));

		ImageIcon payModePAX = new ImageIcon("res/images/ebt.png");
		jButtonPayByPAX.setIcon(payModePAX);
		jButtonPayByPAX.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonPayByPAX.setBorderPainted(false);
		jButtonPayByPAX.setContentAreaFilled(false);
		jButtonPayByPAX.setFocusPainted(false);
		jButtonPayByPAX.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Any exception escaping paxPayment clears the static EBT flags, restores the
				// snapshot taken during the eligibility check and re-enables the button.
				try {
					paxPayment(evt);
				} catch (Exception e) {
					_logger.error("Exception in EBT"+e.getMessage());
					JFrameExchangeSale.EbtFlag = 0;
					Constants.isPaxEbtFlag = false;
					Constants.isPaxEbtFoodStamp = false;
					resetCart();
					jButtonPayByPAX.setEnabled(true);
				}
			}
		});
		jPanel1.add(jButtonPayByPAX);
		jButtonPayByPAX.setBounds(27, 233, 145, 38);
		// Venue Next Button
		ImageIcon venueNext = new ImageIcon("res/images/Court_Cash.png");
		jButtonVenueNext.setIcon(venueNext);
		jButtonVenueNext.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonVenueNext.setBorderPainted(false);
		jButtonVenueNext.setContentAreaFilled(false);
		jButtonVenueNext.setFocusPainted(false);
		jButtonVenueNext.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// In a split, the court-cash window receives the split amount from prevParent's
				// amount field through static fields, so prevParent must be a
				// JFrameMultiSplitTender.
				if (splitTender == true) {
					JframeVenueNextPayment.splitAmount = ((JFrameMultiSplitTender) prevParent).jTextFieldAmount
							.getText();
					JframeVenueNextPayment.fromSplitScreen = true;
				} else {
					JframeVenueNextPayment.fromSplitScreen = false;
				}
				venueNextButtonAction(evt);
			}
		});
		// The court-cash button is added to the panel only when the sale frame enables that
		// payment.
		if (JFrameExchangeSale.isVnextPaymentEnabled) {
			jPanel1.add(jButtonVenueNext);
			jButtonVenueNext.setVisible(true);

		} else {
			jButtonVenueNext.setVisible(false);
		}
		jButtonVenueNext.setBounds(27, 287, 145, 38);

		// Close button
		ImageIcon closeImage = new ImageIcon("res/images/Close_button_new.png");
		jButtonClose.setIcon(closeImage);
		jButtonClose.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonClose.setBorderPainted(false);
		jButtonClose.setContentAreaFilled(false);
		jButtonClose.setFocusPainted(false);
		jButtonClose.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				closeAction(evt);
			}
		});
		jPanel1.add(jButtonClose);
		jButtonClose.setBounds(38, 320, 112, 37);

	}

	/**
	 * Enables the Dwolla and store credit buttons from gateway settings. It uses the PcCharge
	 * settings unless the active gateway is one of the five named, which use the ADN payment
	 * settings. In each settings row, index 4 drives the Dwolla button and index 5 the store
	 * credit button, with "1" meaning enabled. With several rows the last one decides. An empty or
	 * null list leaves both buttons as they were.
	 */
	public void disableOptions() {
		storeObj = new Store();
		ArrayList list = storeObj.getPcChargeSettings();
		storeObj.getTransactionSettings();
		// Kept for paxPayment, whose Paygistix split step compares it with PAYGISTIX.
		ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();
		if (ActivePaymentGateway != null && (ActivePaymentGateway.equals("AUTH.NET")
				|| ActivePaymentGateway.equals("ZIVO") || ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX)
				|| ActivePaymentGateway.equals("TSYS")
				|| ActivePaymentGateway.equals("Norse"))) {
			list = storeObj.getADNPaymentSetting();
		}

		if (list != null && !list.isEmpty()) {
			Iterator it = list.iterator();
			while (it.hasNext()) {
				String dwollaPayment = "";
				String[] lAsData = (String[]) it.next();
				String creditPayment = lAsData[5];
				dwollaPayment = lAsData[4];
				if (dwollaPayment.equals("1")) {
					jButtonDwollaSale.setEnabled(true);
				} else {
					jButtonDwollaSale.setEnabled(false);

				}
				if (creditPayment.equals("1")) {
					jButtonCreditPaymode.setEnabled(true);
				} else {
					jButtonCreditPaymode.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Returns true only when the first row of the prepaid settings reads exactly "Active", case
	 * included. A failed query, no rows or any other status give false.
	 */
	public boolean getPrepaidSetting() {
		ArrayList lListToReturn = null;
		BulkDBOperationsTableHandler lBulkTableHandler = null;
		String lQuery = null;
		try {
			lQuery = "select p.ProgramStatus from prepaidsettings p";
			lBulkTableHandler = new BulkDBOperationsTableHandler();
			lListToReturn = lBulkTableHandler.getData(lQuery);
		} catch (Exception exp) {
			lListToReturn = null;
		} finally {
			// The handler's connection is closed whether or not the query succeeded.
			lBulkTableHandler.closeConnection();
		}
		if (lListToReturn != null && lListToReturn.size() > 0) {
			String[] activeStatus = (String[]) lListToReturn.get(0);

			if (activeStatus != null && activeStatus.length > 0) {
				if (activeStatus[0].equals("Active")) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private JPanel jPanel1;

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		jPanel1 = new javax.swing.JPanel();

		// Closing disposes only this window; the sale frame stays open.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Other Paymodes");
		// Application-modal dialogs do not block this window, so the options stay usable while one
		// is showing.
		setModalExclusionType(java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		setResizable(false);

		// Absolute positioning, so the setBounds calls in loadDwalaButton decide where the buttons
		// appear.
		jPanel1.setLayout(null);

		// The panel fills the content pane, with 196 by 367 as its preferred size. The split and
		// direct constructors then resize the frame with setSize.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jPanel1,
						javax.swing.GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE));
		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jPanel1,
						javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 367,
						Short.MAX_VALUE));

		pack();
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		/* Set the Nimbus look and feel */
		/* If Nimbus is not available, stay with the default look and feel. */
		try {
			// Nimbus is applied when installed. Otherwise the default look and feel stays, and any
			// failure is only logged.
			for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					javax.swing.UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (ClassNotFoundException ex) {
			java.util.logging.Logger.getLogger(JPaymentOptions.class.getName())
					.log(java.util.logging.Level.SEVERE, null, ex);
		} catch (InstantiationException ex) {
			java.util.logging.Logger.getLogger(JPaymentOptions.class.getName())
					.log(java.util.logging.Level.SEVERE, null, ex);
		} catch (IllegalAccessException ex) {
			java.util.logging.Logger.getLogger(JPaymentOptions.class.getName())
					.log(java.util.logging.Level.SEVERE, null, ex);
		} catch (javax.swing.UnsupportedLookAndFeelException ex) {
			java.util.logging.Logger.getLogger(JPaymentOptions.class.getName())
					.log(java.util.logging.Level.SEVERE, null, ex);
		}

		/* Create and display the form */
		java.awt.EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Built with the no-argument constructor, so this window has no option buttons.
				new JPaymentOptions().setVisible(true);
			}
		});
	}

	/**
	 * Overrides the AWT parent lookup to return the sale frame stored in parent; the retrieval
	 * paths in paxPayment rely on it.
	 */
	@Override
	public JFrameParent getParent() {
		return parent;
	}

	public void setParent(JFrameParent parent) {
		this.parent = parent;
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	/**
	 * Opens the court-cash payment window for the sale. When the sales table is empty and the
	 * refund table has rows, it runs that window's refund operation instead of showing it.
	 * Exceptions are only printed, and this window is disposed in both cases. When the payment
	 * type is disabled, a message appears and this window stays.
	 */
	public void venueNextButtonAction(java.awt.event.ActionEvent evt) {
		if (JFrameExchangeSale.isVnextPaymentEnabled == true) {
			try {
				JframeVenueNextPayment jframeVenueNextPayment = new JframeVenueNextPayment(this.parent);
				if (((JFrameExchangeSale) this.parent).jTableSales.getRowCount() == 0
						&& ((JFrameExchangeSale) this.parent).getTableRefund().getRowCount() > 0) {
					jframeVenueNextPayment.refundVenuenextOperation(evt, this);
				} else {
					((JFrameExchangeSale) this.parent).payButtonSelected = true;

					// Focus settings are applied before the window is shown on top of the others.
					jframeVenueNextPayment.jtextDiscountQR.setFocusable(true);
					jframeVenueNextPayment.setVisible(true);
					jframeVenueNextPayment.setAlwaysOnTop(true);
					jframeVenueNextPayment.setFocusableWindowState(true);
					jframeVenueNextPayment.setResizable(false);
					jframeVenueNextPayment.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			this.dispose();
		} else {
			JOptionPane.showMessageDialog(this.parent, "Court Cash Payment is disabled!");
		}
	}

	/**
	 * Opens JFramePrepay with this window as its parent. If the user session has timed out, the
	 * login screen is shown and this window is closed instead.
	 */
	public void jButtonPrepayActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			JFramePrepay jFramePrepay = new JFramePrepay(this, graphicsDevice);
			jFramePrepay.setTitle("[POS System] Prepaid Payment ");
			jFramePrepay.setSize(810, 510);
			jFramePrepay.setVisible(true);
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Hands the tender to the shared DwollaTransaction instance. setParent must come before
	 * actionPerformed so the action uses this sale. This window is disposed whatever happens.
	 */
	public void promoDiscount3(java.awt.event.ActionEvent evt) {
		try {
			((JFrameExchangeSale) this.parent).payButtonSelected = true;
			DwollaTransaction.getDwollaTransaction().setParent(this.parent);
			DwollaTransaction.getDwollaTransaction().actionPerformed(evt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.dispose();
	}

	/**
	 * Opens the prepaid screen only when no prepaid screen is up and the prepaid program is
	 * active. payButtonSelected is set on the sale frame first. An inactive program shows an error
	 * and closes this window.
	 */
	public void Layaway(java.awt.event.ActionEvent evt) {
		if (JLayAway.isWindowUp == false) {
			try {
				((JFrameExchangeSale) this.parent).payButtonSelected = true;
				if (getPrepaidSetting()) {
					loadLayawayScreen();
				} else {
					JOptionPane.showMessageDialog(this, "Prepaid program is inactive", "[POS System] Error",
							JOptionPane.ERROR_MESSAGE);
					this.dispose();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void closeAction(java.awt.event.ActionEvent evt) {
		this.close();
	}

	public void close() {
		this.dispose();
	}

	/**
	 * Runs an EBT tender from start to finish. It checks eligibility, works out the amount to
	 * send, asks for the card type and resolves the gateway. It then charges the PAX terminal or
	 * sends the request to Paygistix, and hands the result to the sale frame or the split frame.
	 * The eligibility step may strip tax from the cart, so most exits after it call resetCart.
	 * Exceptions propagate to the button listener, which also restores the cart and clears the EBT
	 * flags.
	 */
	public void paxPayment(java.awt.event.ActionEvent evt) throws Exception{
		if(storeObj==null){
			storeObj = new Store();
		}
		// Settings are reloaded so isEbtTaxDisabled and isEnablePoslink reflect the current
		// configuration.
		storeObj = storeObj.getTransactionSettings();
		JFrameExchangeSale jFrameExchangeSale = (JFrameExchangeSale) this.parent;
		// Null outside a split. Any non-null prevParent must be a JFrameMultiSplitTender, or this
		// cast throws.
		JFrameMultiSplitTender jFrameMultiSplit = (JFrameMultiSplitTender) this.prevParent;
		JFrameDebitCardSale jFrameDebitCardSale = null;		
		Double finalEbtAmount = 0.0d;
		finalEbtAmount = Double.valueOf(ebtAmount);
		JFrameParent msgFrame = null;
		DecimalFormat lDF = new DecimalFormat("#########0.00");
		boolean taxRecalculated = false;
		// Messages go to the split frame when there is one, else to the sale frame, else to this
		// window.
		if (jFrameMultiSplit != null) {
			msgFrame = jFrameMultiSplit;
		} else if (jFrameExchangeSale != null) {
			msgFrame = jFrameExchangeSale;
		} else {
			msgFrame = this;
		}
		// A zero request stops before any server call. A non-numeric ebtAmount has already thrown
		// during parsing, which the button listener handles.
		if (Double.valueOf(ebtAmount) == 0.0d) {
			JOptionPane.showMessageDialog(msgFrame, "Please enter a valid amount.");
			jButtonPayByPAX.setEnabled(true);
			return;
		}
		// A plain sale counts processed EBT from zero. In a split the total from earlier EBT
		// tenders is kept, so later tenders can only use what remains.
		if (jFrameMultiSplit == null && jFrameExchangeSale != null) {
			jFrameExchangeSale.ebtProcessedAmount = 0.0D;
		}
		try {
			jButtonPayByPAX.setEnabled(false);
			// Besides returning the eligible amount, this step snapshots the cart and may rebuild
			// it with tax removed. That is why every following check restores the cart when it
			// stops.
			jFrameExchangeSale.ebtEligibleAmount = getEBTEligibilityAmount();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(msgFrame, "EBT Authorization failed. Kindly check after sometime.");
			jButtonPayByPAX.setEnabled(true);
			resetCart();
			return;
		}
		// Zero means no eligible rows, or no answer that could be parsed.
		if (((JFrameExchangeSale) this.parent).ebtEligibleAmount == 0.0d) {
			JOptionPane.showMessageDialog(msgFrame, "No EBT eligible items found in the cart.");
			jButtonPayByPAX.setEnabled(true);
			resetCart();
			return;
		}
		// Stops when earlier EBT tenders have used the whole eligible amount, for example eligible
		// 30.00 and processed 30.00.
		if (Math.abs(jFrameExchangeSale.ebtEligibleAmount) - Math.abs(jFrameExchangeSale.ebtProcessedAmount) == 0.0d) {
			String ebtErrorMsg = "The requested amount is more than the EBT eligible amount. or "
					+ "Maximum EBT eligible amount is already processed. " + "\nEBT Eligible Amount: {{EBTAMOUNT}} "
					+ "\nEBT Processed Amount: {{EBTPROCESSED}}";
			ebtErrorMsg = ebtErrorMsg.replace("{{EBTAMOUNT}}",
					String.valueOf(jFrameExchangeSale.ebtEligibleAmount))
					.replace("{{EBTPROCESSED}}", String.valueOf(jFrameExchangeSale.ebtProcessedAmount));
			JOptionPane.showMessageDialog(msgFrame, ebtErrorMsg);
			jButtonPayByPAX.setEnabled(true);
			resetCart();
			return;
		}
		// A request above what remains eligible is capped. Example: eligible 30.00, processed
		// 10.00 and a request of 25.00 send 20.00.
		if (Math.abs(((JFrameExchangeSale) this.parent).ebtEligibleAmount)
				- Math.abs(((JFrameExchangeSale) this.parent).ebtProcessedAmount) < Math.abs(Double.valueOf(ebtAmount))) {
			finalEbtAmount = ((JFrameExchangeSale) this.parent).ebtEligibleAmount
					- ((JFrameExchangeSale) this.parent).ebtProcessedAmount;
		}
		// A second guard after the cap. It compares absolute values, so negative refund amounts
		// are checked the same way.
		if (Math.abs(jFrameExchangeSale.ebtEligibleAmount) < Math.abs(jFrameExchangeSale.ebtProcessedAmount) + Math.abs(Double.valueOf(finalEbtAmount))) {
			String ebtErrorMsg = "The requested amount is more than the EBT eligible amount. or "
					+ "Maximum EBT eligible amount is already processed. " + "\nEBT Eligible Amount: {{EBTAMOUNT}} "
					+ "\nEBT Processed Amount: {{EBTPROCESSED}}";
			ebtErrorMsg = ebtErrorMsg.replace("{{EBTAMOUNT}}",
					String.valueOf(jFrameExchangeSale.ebtEligibleAmount))
					.replace("{{EBTPROCESSED}}", String.valueOf(jFrameExchangeSale.ebtProcessedAmount));
			JOptionPane.showMessageDialog(msgFrame, ebtErrorMsg);
			jButtonPayByPAX.setEnabled(true);
			resetCart();
			return;
		}
		// Shows eligible, processed and remaining amounts with two decimals before the card type
		// prompt.
		JOptionPane.showMessageDialog(msgFrame,
				"EBT eligible amount: {{EBTAMOUNT}} \nEBT processed amount: {{EBTPROCESSED}} \nEBT remaining amount: {{EBTUNPROCESSED}} "
						.replace("{{EBTAMOUNT}}", String.valueOf(
								lDF.format(rounding.round(jFrameExchangeSale.ebtEligibleAmount, 2))))
						.replace("{{EBTPROCESSED}}", String.valueOf(lDF.format(rounding
								.round(jFrameExchangeSale.ebtProcessedAmount, 2))))
						.replace("{{EBTUNPROCESSED}}", String.valueOf(lDF.format(rounding
								.round(jFrameExchangeSale.ebtEligibleAmount - jFrameExchangeSale.ebtProcessedAmount, 2)))));
		boolean isPartialSplit = false;
		// Outside a split the processed total is cleared again. Inside a split the EBT amount is
		// capped so that, added to what the split has processed, it does not exceed the split
		// total.
		if (jFrameMultiSplit == null) {
			((JFrameExchangeSale) this.parent).ebtProcessedAmount = 0.0D;
		} else {
			if ((jFrameMultiSplit.jTextFieldProcessedAmt.getText() != null) &&
					(Double.parseDouble(jFrameMultiSplit.jTextFieldProcessedAmt.getText()) != 0.0d)) {
				// Example: split total 50.00, processed 40.00 and EBT 20.00 give 20.00 - (60.00 -
				// 50.00) = 10.00.
				if (finalEbtAmount + Double.parseDouble(jFrameMultiSplit.jTextFieldProcessedAmt.getText()) > Double.parseDouble(jFrameMultiSplit.jTextFieldTotalAmt.getText())) {
					finalEbtAmount = finalEbtAmount - (finalEbtAmount + Double.parseDouble(jFrameMultiSplit.jTextFieldProcessedAmt.getText()) - Double.parseDouble(jFrameMultiSplit.jTextFieldTotalAmt.getText()));
					finalEbtAmount = rounding.round(finalEbtAmount, 2);
				}
			}
			
			// When EBT tax is disabled and part of the split is paid, tax is rescaled before the
			// card is charged. The split total is then reset from the new net total and the EBT
			// amount capped again against it. taxRecalculated keeps the approval paths from
			// rescaling a second time.
			if ((jFrameMultiSplit.jTextFieldProcessedAmt.getText() != null)
					&& (Double.parseDouble(jFrameMultiSplit.jTextFieldProcessedAmt.getText()) != 0.0d)
					&& (storeObj.isEbtTaxDisabled())) {
				// If this EBT covers all that remains eligible, the ratio is 1 and tax stays.
				// Otherwise the unpaid eligible part keeps its share of tax: eligible 20.00, none
				// processed and EBT 15.00 scale it by 0.25.
				if (jFrameExchangeSale.ebtEligibleAmount == (finalEbtAmount + jFrameExchangeSale.ebtProcessedAmount)) {
					recalculateTaxBasedOnAmount(jFrameExchangeSale.ebtEligibleAmount, finalEbtAmount,
							jFrameExchangeSale.ebtProcessedAmount);
				} else {
					recalculateTaxBasedOnApprovedAmount(jFrameExchangeSale.ebtEligibleAmount, finalEbtAmount,
							jFrameExchangeSale.ebtProcessedAmount);
				}
				jFrameMultiSplit.jTextFieldTotalAmt
						.setText(((JFrameExchangeSale) this.parent).jTextFieldNetTotal.getText());

				if (jFrameMultiSplit.jTextFieldProcessedAmt.getText() != null
						&& Double.parseDouble(jFrameMultiSplit.jTextFieldProcessedAmt.getText()) != 0.0d) {
					if (finalEbtAmount + Double.parseDouble(
							jFrameMultiSplit.jTextFieldProcessedAmt.getText()) > Double.parseDouble(
									jFrameMultiSplit.jTextFieldTotalAmt.getText())) {
						finalEbtAmount = finalEbtAmount
								- (finalEbtAmount + Double
										.parseDouble(jFrameMultiSplit.jTextFieldProcessedAmt.getText())
										- Double.parseDouble(jFrameMultiSplit.jTextFieldTotalAmt.getText()));
						finalEbtAmount = rounding.round(finalEbtAmount, 2);
					}	
				}
				taxRecalculated = true;
			}
		}
		// Static EBT flag, set for the rest of the tender. Failure paths and the final cleanup set
		// it back to 0.
		JFrameExchangeSale.EbtFlag = 1;
		_logger.debug("Inside EBT paxPayment method");
		Object[] options = {"Food Stamp", "Cash Benefits", "Cancel"};
		// Food Stamp sets isPaxEbtFoodStamp and Cash Benefits clears it; both set isPaxEbtFlag.
		// Cancel, or closing the dialog, which returns -1, restores the cart and ends the tender.
		int answer = JOptionPane.showOptionDialog(this, "Please click on the card type", "[POS] System",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		if (answer == 0) {
			System.out.println("Food Stamp Chosen");
			_logger.debug("Food Stamp Chosen");
			Constants.isPaxEbtFoodStamp = true;
			Constants.isPaxEbtFlag = true;
		} else if (answer == 1) {
			System.out.println("Cash Benefits Chosen");
			_logger.debug("Cash Benefits Chosen");
			Constants.isPaxEbtFoodStamp = false;
			Constants.isPaxEbtFlag = true;
		} else {
			JFrameExchangeSale.EbtFlag = 0;
			jButtonPayByPAX.setEnabled(true);
			resetCart();
			return;
		}
		// Passed as the card number to processPaxResponse; it is never assigned again, so it stays
		// empty.
		String cardNumber1 = "";

		// The gateway name comes from the payment.gateway connection property. The whitelist row
		// for that network can switch it to Paygistix or, for PAX, supply the terminal address and
		// tip prompt.
		String paymentgateway = Constants.posConnectionDetails.getProperty("payment.gateway");
		BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
		String sql = "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network = '" + paymentgateway + "'";
		ArrayList paymentDataArray = bulkDBOperationsTableHandler.executeQuery(sql);
		if (paymentDataArray != null && paymentDataArray.size() > 0) {

			String[] paymentData = (String[]) paymentDataArray.get(0);
			// A Paygistix protocol on the row replaces the configured name, so the Paygistix
			// branch below is taken.
			if (paymentData[1] != null && paymentData[1].trim().length() > 0
					&& paymentData[1].trim().equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX)) {
				paymentgateway = PaymentGatewaySelection.PAYGISTIX;
			}
			if (paymentData[1] != null && paymentData[1].trim().length() > 0
					&& paymentData[1].trim().equalsIgnoreCase(PaymentGatewaySelection.PAX)) {
				// For PAX the name is not replaced; the PAX branch runs only when the property
				// itself names PAX, and this row only supplies its settings.
				String queryforUrl = "select a.Url,a.TipAdjustment from authrizedotnetsettings a where a.whitelistID = '" + paymentData[0] + "'";
				ArrayList urlList = bulkDBOperationsTableHandler.executeQuery(queryforUrl);
				if (urlList != null && urlList.size() > 0) {
					String[] urlData = (String[]) urlList.get(0);
					if (urlData[0] != null && urlData[0].trim().length() > 0) {
						String paxIp = urlData[0].replace("http://", "");
						paxIp = paxIp.replace("?", "");
						Constants.PAXIP = paxIp;
					}
					if (urlData[1] != null && urlData[1].trim().length() > 0) {
						Constants.PAX_TIP_PROMPT = urlData[1];
					}
				}
			}
		}

		// Response file for the browser-based Paygistix request; it is deleted before each request
		// so an older file is not read as this answer.
		File targetFile = new File(jFrameExchangeSale.RESPONSE_FILEPAH);
		JFrameBrowserRequest browserRequest = null;
		if (paymentgateway != null) {
			if (paymentgateway.equalsIgnoreCase(PaymentGatewaySelection.PAX)) {
				// With no terminal address the PAX branch sends nothing and the method goes on to
				// its final cleanup.
				if (Constants.PAXIP != null && Constants.PAXIP.length() > 0) {
					String tip = "0", invNum = "";
					String paxIpAdderess = Constants.PAXIP;
					PAXProcessor paxProcessor = new PAXProcessor();
					((JFrameExchangeSale) this.parent).openPopUpToSendrequestToTermainal();
					PAXPaymentResponse response;
					// A refund flag on the sale, or a negative amount, sends REFUND; otherwise
					// SALE is sent. In both cases the invoice number sent is the static cart ID.
					if (jFrameExchangeSale.refundFlag || finalEbtAmount < 0) {
						POSTransactionsSplitTenderDetailsTableHandler psnt = POSTransactionsSplitTenderDetailsTableHandler.getInstance();
						ArrayList dataArray = psnt
								.getList(jFrameExchangeSale.getTextFieldTransactionID().getText());
						if (dataArray != null && dataArray.size() > 0) {
							for (Iterator dataIterator = dataArray.iterator(); dataIterator.hasNext();) {
								String[] data = (String[]) dataIterator.next();
								invNum = data[3];
								if (invNum.trim().length() > 0) {
									break;
								}
							}
						}
						invNum = String.valueOf(JFrameExchangeSale.cartID);
						// isEnablePoslink chooses the POSLink call over the direct terminal call.
						// Both receive the same mode, amount, a tip of 0, the invoice and the
						// terminal address.
						if (storeObj.isEnablePoslink()) {
							response = paxProcessor.getPaymentResponseFromPoslink(3, TRANSMODE_REFUND,
									String.valueOf(finalEbtAmount), tip, invNum, paxIpAdderess, "PAX_POSLINK");
						} else {
							response = paxProcessor.getResponseFromPax(3, TRANSMODE_REFUND,
									String.valueOf(finalEbtAmount), tip, invNum, paxIpAdderess);
						}

					} else {
						invNum = String.valueOf(JFrameExchangeSale.cartID);
						if (storeObj.isEnablePoslink()) {
							response = paxProcessor.getPaymentResponseFromPoslink(3, TRANSMODE_SALE,
									String.valueOf(finalEbtAmount), tip, invNum, paxIpAdderess, "PAX_POSLINK");
						} else {
							response = paxProcessor.getResponseFromPax(3, TRANSMODE_SALE,
									String.valueOf(finalEbtAmount), tip, invNum, paxIpAdderess);
						}
					}
					// With no answer from the terminal the user may abort or look the transaction
					// up by cart ID. Any other choice, or a lookup that returns nothing, shows the
					// dialog again, so the loop ends only through a return.
					if (response == null) {
						DialogResponse reCheckTransactionStatus;
						do {
							reCheckTransactionStatus = DialogUtils
									.showPAXConnectionFailedOptionDialog(this);

							if (reCheckTransactionStatus == DialogResponse.ABORT) {
								// Abort undoes the attempt: it truncates temporary item details,
								// clears submitFlag, restores the cart and clears the EBT flags.
								JFrameExchangeSale.truncateTempPosItemDetails();
								submitFlag = false;
								resetCart();
								JFrameExchangeSale.EbtFlag = 0;
								Constants.isPaxEbtFlag = false;
								Constants.isPaxEbtFoodStamp = false;
								jButtonPayByPAX.setEnabled(true);
								reCheckTransactionStatus = DialogResponse.ABORT;
								return;
							} else if (reCheckTransactionStatus == DialogResponse.RETRIEVE_TRANSACTION) {
								JFrameExchangeSale parent = (JFrameExchangeSale) this.getParent();
								// The lookup replaces the missing response with the terminal's own
								// record for this cart.
								response = reCheckTransactionStatus(String.valueOf(JFrameExchangeSale.cartID),
										paxProcessor, paxIpAdderess);

								if ((response != null) && (!response.respMSG.equalsIgnoreCase("Not Found"))) {
									DialogResponse transactionFoundResponse = DialogUtils
											.showPAXTransactionFoundOptionDialog(this, response);
									if (transactionFoundResponse == DialogResponse.PROCEED) {
										// Tax is rescaled to the approval unless it was rescaled
										// before the charge. This call adds the processed total to
										// the approval. Example: eligible 20.00, processed 5.00
										// and approved 10.00 leave 5.00 of 20.00 taxable, a ratio
										// of 0.25.
										double approvedAmount = Double.parseDouble(response.amount);
										if (storeObj.isEbtTaxDisabled() && !taxRecalculated) {
											recalculateTaxBasedOnApprovedAmount(jFrameExchangeSale.ebtEligibleAmount,
													approvedAmount + jFrameExchangeSale.ebtProcessedAmount);
										}
										// The cart is rebuilt so the rescaled tax reaches the
										// totals and the snapshot.
										reloadCartWitUpdatedRows();
										// An approval equal in size to the amount sent counts as a
										// full EBT tender; any other approval is handled as
										// partial.
										if ((response != null) && (Math.abs(Double.valueOf(finalEbtAmount)) == Math.abs(Double
												.valueOf(response.amount)))) {
											if (jFrameMultiSplit == null) {
												// Even when the amount sent was fully approved, the
												// sale is partial if the original request was
												// larger. Example: request 25.00, capped to 20.00
												// and approved for 20.00. The sale frame then opens
												// its split tender for the rest, with the PAX
												// response attached.
												if (Math.abs(Double.valueOf(ebtAmount)) > Math.abs(Double.valueOf(response.amount))) {
													jFrameExchangeSale.isEBTPartialSplit = true;
													jFrameExchangeSale.partailSplitAmount = response.amount;
													if (jFrameExchangeSale != null) {
														JOptionPane.showMessageDialog(msgFrame, "EBT approved amount is: {{EBTAMOUNT}} \nPlease process the remaining amount using other tenders.".replace("{{EBTAMOUNT}}", response.amount));
													}
													jFrameExchangeSale.setPaxResponse(response);
													jFrameExchangeSale.jButtonSplitTenderActionPerformed(evt);
													jFrameExchangeSale.isEBTPartialSplit = false;
													((JFrameExchangeSale) this.parent).ebtProcessedAmount += Double.valueOf(response.amount);
												} else {
													// The whole request was approved, so the sale frame
													// completes the EBT payment; the processed total
													// grows by the approval.
													jFrameExchangeSale.processPaxResponse("ebt", evt, response, cardNumber1);
													((JFrameExchangeSale) this.parent).ebtProcessedAmount += Double.valueOf(response.amount);
												}
											} else {
												// In a split, the approval becomes an EBT row on the
												// split frame through a JFrameDebitCardSale made for
												// that split. A typeOfSale of -1 selects the shorter
												// constructor.
												if ((jFrameMultiSplit.typeOfSale != -1)) {
													jFrameDebitCardSale = new JFrameDebitCardSale(this.parent,
														graphicsDevice, jFrameMultiSplit, jFrameMultiSplit.refundFlag,
														jFrameMultiSplit.typeOfSale);
												} else {
													jFrameDebitCardSale = new JFrameDebitCardSale(this.parent,
														graphicsDevice, jFrameMultiSplit);
												}
												jFrameDebitCardSale._setDataFromMultiSplit("MultipleSplit", lDF.format(Double.valueOf(response.amount)),
														"12", true);
												jFrameDebitCardSale.isEBTTransaction = true;
												jFrameMultiSplit.addPAXRow("EBT", response.amount, jFrameMultiSplit.pRefNumber, jFrameDebitCardSale, response);
												((JFrameExchangeSale) this.parent).ebtProcessedAmount += Double.valueOf(response.amount);
												// When the split's processed amount equals its
												// total, the transaction is saved and the processed
												// EBT total cleared.
												double lTotalAmt = jFrameMultiSplit.getDoubleValue(jFrameMultiSplit.jTextFieldTotalAmt.getText());
												double lProcessedAmt = jFrameMultiSplit.getDoubleValue(jFrameMultiSplit.jTextFieldProcessedAmt.getText());
												if (lTotalAmt == lProcessedAmt) {
													JFrameParent.currentFrame = this;
													jFrameExchangeSale.ebtProcessedAmount = 0.0D;
													jFrameMultiSplit.saveTransaction();
												}
											}
										} else if (jFrameMultiSplit != null) {
											// A partial approval in a split is recorded as a
											// partial row of the approved amount.
											jFrameMultiSplit.partialSplit(response.amount, 12,
													"EBT", response);
											((JFrameExchangeSale) this.parent).ebtProcessedAmount += Double.valueOf(response.amount);
										} else {
											jFrameExchangeSale.isEBTPartialSplit = true;
											jFrameExchangeSale.partailSplitAmount = response.amount;
											JOptionPane.showMessageDialog(msgFrame, "EBT approved amount is: {{EBTAMOUNT}} \nPlease process the remaining amount using other tenders.".replace("{{EBTAMOUNT}}", response.amount));
											jFrameExchangeSale.setPaxResponse(response);
											jFrameExchangeSale.jButtonSplitTenderActionPerformed(evt);
											jFrameExchangeSale.isEBTPartialSplit = false;
											((JFrameExchangeSale) this.parent).ebtProcessedAmount += Double.valueOf(response.amount);
										}
										// The retrieved approval has been handed on, so the method
										// ends here.
										reCheckTransactionStatus = DialogResponse.ABORT;
										return;
									} else {
										// Declining the found transaction undoes the attempt in
										// the same way as abort.
										JFrameExchangeSale.truncateTempPosItemDetails();
										submitFlag = false;
										resetCart();
										JFrameExchangeSale.EbtFlag = 0;
										Constants.isPaxEbtFlag = false;
										Constants.isPaxEbtFoodStamp = false;
										jButtonPayByPAX.setEnabled(true);
										reCheckTransactionStatus = DialogResponse.ABORT;
										return;
									}
								} else if ((response != null) && (response.respMSG.equalsIgnoreCase("Not Found"))) {
									// The terminal has no record for this cart, so the attempt is
									// undone.
									JOptionPane.showMessageDialog(this, "Transaction Not found");
									resetCart();
									reCheckTransactionStatus = DialogResponse.ABORT;
									JFrameExchangeSale.EbtFlag = 0;
									Constants.isPaxEbtFlag = false;
									Constants.isPaxEbtFoodStamp = false;
									jButtonPayByPAX.setEnabled(true);
									return;
								}
							}
						} while (reCheckTransactionStatus != DialogResponse.ABORT);
					}
					// A result of 0 takes the approval path; a response with any other result goes
					// to the error dialogs below.
					if ((response != null) && (response.result == 0)) {
						if ((response != null) && (Math.abs(finalEbtAmount) == Math.abs(Double.valueOf(
								response.amount)))) {
							double approvedAmount = Double.parseDouble(response.amount);
							// This form passes the processed total separately. Example: eligible
							// 20.00, processed 5.00 and approved 10.00 leave 10.00 taxable out of
							// the remaining 15.00, a ratio of 0.67.
							if (storeObj.isEbtTaxDisabled() && !taxRecalculated) {
								recalculateTaxBasedOnApprovedAmount(jFrameExchangeSale.ebtEligibleAmount,
										approvedAmount, jFrameExchangeSale.ebtProcessedAmount);
							}
							reloadCartWitUpdatedRows();
							if (jFrameMultiSplit != null) {
								// The split total follows the net total, which rescaling may have
								// lowered.
								jFrameMultiSplit.jTextFieldTotalAmt
										.setText(((JFrameExchangeSale) this.parent).jTextFieldNetTotal.getText());
							}

							if (jFrameMultiSplit == null) {
								// The request still includes the tax removed by the eligibility
								// step, so that tax is subtracted before comparing. Example:
								// request 21.00, removed tax 1.00 and approval 20.00 make a full
								// tender, not a partial one.
								if (Math.abs(Double.valueOf(ebtAmount)) - Math.abs(taxExemptedAmount) > Math.abs(
										Double.valueOf(response.amount))) {
									jFrameExchangeSale.isEBTPartialSplit = true;
									jFrameExchangeSale.partailSplitAmount = response.amount;
									if (jFrameExchangeSale != null) {
										JOptionPane.showMessageDialog(msgFrame, "EBT approved amount is: {{EBTAMOUNT}} \nPlease process the remaining amount using other tenders.".replace("{{EBTAMOUNT}}", response.amount));
									}
									jFrameExchangeSale.setPaxResponse(response);
									jFrameExchangeSale.jButtonSplitTenderActionPerformed(evt);
									jFrameExchangeSale.isEBTPartialSplit = false;
									((JFrameExchangeSale) this.parent).ebtProcessedAmount += Double
											.valueOf(response.amount);
								} else {
									jFrameExchangeSale.processPaxResponse("ebt",
												evt, response, cardNumber1);
									((JFrameExchangeSale) this.parent).ebtProcessedAmount += Double
											.valueOf(response.amount);
								}
							} else {
								if ((jFrameMultiSplit.typeOfSale != -1)) {
									jFrameDebitCardSale = new JFrameDebitCardSale(this.parent,
											graphicsDevice, jFrameMultiSplit, jFrameMultiSplit.refundFlag,
											jFrameMultiSplit.typeOfSale);
								} else {
									jFrameDebitCardSale = new JFrameDebitCardSale(this.parent,
											graphicsDevice, jFrameMultiSplit);
								}
								jFrameDebitCardSale._setDataFromMultiSplit("MultipleSplit",
										lDF.format(Double.valueOf(response.amount)), "12", true);
								jFrameDebitCardSale.isEBTTransaction = true;
								jFrameMultiSplit.addPAXRow("EBT", response.amount,
										jFrameMultiSplit.pRefNumber, jFrameDebitCardSale, response);
								((JFrameExchangeSale) this.parent).ebtProcessedAmount += Double
										.valueOf(response.amount);
								double lTotalAmt = jFrameMultiSplit
										.getDoubleValue(jFrameMultiSplit.jTextFieldTotalAmt.getText());
								double lProcessedAmt = jFrameMultiSplit
										.getDoubleValue(jFrameMultiSplit.jTextFieldProcessedAmt.getText());
								if (lTotalAmt == lProcessedAmt) {
									JFrameParent.currentFrame = this;
									jFrameExchangeSale.ebtProcessedAmount = 0.0D;
									jFrameMultiSplit.saveTransaction();
								}
							}
						} else if ((response != null) && (response.result == 0)) {
							double approvedAmount = Double.parseDouble(response.amount);
							if (storeObj.isEbtTaxDisabled() && !taxRecalculated) {
								recalculateTaxBasedOnApprovedAmount(jFrameExchangeSale.ebtEligibleAmount,
										approvedAmount + jFrameExchangeSale.ebtProcessedAmount);
							}
							reloadCartWitUpdatedRows();
							if (jFrameMultiSplit != null) {
								jFrameMultiSplit.jTextFieldTotalAmt
										.setText(((JFrameExchangeSale) this.parent).jTextFieldNetTotal.getText());
							}
							jFrameExchangeSale.isEBTPartialSplit = true;
							jFrameExchangeSale.partailSplitAmount = response.amount;
							if (jFrameExchangeSale != null) {
								JOptionPane.showMessageDialog(msgFrame, "EBT approved amount is: {{EBTAMOUNT}} \nPlease process the remaining amount using other tenders.".replace("{{EBTAMOUNT}}", response.amount));
							}
							jFrameExchangeSale.setPaxResponse(response);
							jFrameExchangeSale.jButtonSplitTenderActionPerformed(evt);
							jFrameExchangeSale.isEBTPartialSplit = false;
							((JFrameExchangeSale) this.parent).ebtProcessedAmount += Double.valueOf(response.amount);
						}
					} else {
						// On a declined or failed answer the user may abort or retrieve the
						// transaction. A message containing DUP, in any case, gets the
						// duplicate-transaction dialog instead of the general error dialog. Any
						// other choice, or a lookup that returns nothing, repeats the dialog.
						if (response != null && response.result != 0) {
							DialogResponse reCheckTransactionStatus;
							do {
								if (response.respMSG.toUpperCase().contains("DUP")) {
									reCheckTransactionStatus = DialogUtils
											.showPAXDuplicateTransactionOptionDialog(this);
								} else {
									reCheckTransactionStatus = DialogUtils
											.showPAXErrorOptionDialog(this, response.respMSG);
								}
								if (reCheckTransactionStatus == DialogResponse.ABORT) {
									JFrameExchangeSale.truncateTempPosItemDetails();
									submitFlag = false;
									resetCart();
									reCheckTransactionStatus = DialogResponse.ABORT;
									JFrameExchangeSale.EbtFlag = 0;
									Constants.isPaxEbtFlag = false;
									Constants.isPaxEbtFoodStamp = false;
									jButtonPayByPAX.setEnabled(true);
									return;
								} else if (reCheckTransactionStatus == DialogResponse.RETRIEVE_TRANSACTION) {
									JFrameExchangeSale parent = (JFrameExchangeSale) this.getParent();
									// Retrieval by cart ID can turn a reported failure into an
									// approval the terminal did record.
									response = reCheckTransactionStatus(String.valueOf(JFrameExchangeSale.cartID),
											paxProcessor, paxIpAdderess);
									if ((response != null) && (!response.respMSG.equalsIgnoreCase("Not Found"))) {
										DialogResponse transactionFoundResponse = DialogUtils
												.showPAXTransactionFoundOptionDialog(this, response);
										if (transactionFoundResponse == DialogResponse.PROCEED) {
											// The retrieved amount goes through the same full and
											// partial handling as a direct approval.
											if (!((response == null) || (Math.abs(Double
													.valueOf(finalEbtAmount)) != Math.abs(Double.valueOf(response.amount))))) {
												double approvedAmount = Double
														.parseDouble(response.amount);
												if (storeObj.isEbtTaxDisabled() && !taxRecalculated) {
												recalculateTaxBasedOnApprovedAmount(
														jFrameExchangeSale.ebtEligibleAmount,
														approvedAmount + jFrameExchangeSale.ebtProcessedAmount);
												}
												reloadCartWitUpdatedRows();
												if (jFrameMultiSplit == null) {

													if (Math.abs(Double.valueOf(ebtAmount)) > (Math.abs(Double.valueOf(response.amount)))) {
														jFrameExchangeSale.isEBTPartialSplit = true;
														jFrameExchangeSale.partailSplitAmount = response.amount;
														if (jFrameExchangeSale != null) {
															JOptionPane.showMessageDialog(msgFrame, "EBT approved amount is: {{EBTAMOUNT}} \nPlease process the remaining amount using other tenders.".replace("{{EBTAMOUNT}}", response.amount));
														}
														jFrameExchangeSale.setPaxResponse(response);
														jFrameExchangeSale.jButtonSplitTenderActionPerformed(evt);
														jFrameExchangeSale.isEBTPartialSplit = false;
														((JFrameExchangeSale) this.parent).ebtProcessedAmount += Double
																.valueOf(response.amount);
													} else {
														jFrameExchangeSale.processPaxResponse("ebt",
																evt, response, cardNumber1);
														((JFrameExchangeSale) this.parent).ebtProcessedAmount += Double
																.valueOf(response.amount);
													}
												} else {
													if (jFrameMultiSplit.typeOfSale != -1) {
														jFrameDebitCardSale = new JFrameDebitCardSale(this.parent,
																graphicsDevice, jFrameMultiSplit,
																jFrameMultiSplit.refundFlag, jFrameMultiSplit.typeOfSale);
													} else {
														jFrameDebitCardSale = new JFrameDebitCardSale(this.parent,
																graphicsDevice, jFrameMultiSplit);
													}
													jFrameDebitCardSale._setDataFromMultiSplit("MultipleSplit",
																lDF.format(Double.valueOf(response.amount)), "12", true);

													jFrameDebitCardSale.isEBTTransaction = true;
													jFrameMultiSplit.addPAXRow("EBT", response.amount,
															jFrameMultiSplit.pRefNumber, jFrameDebitCardSale, response);
													((JFrameExchangeSale) this.parent).ebtProcessedAmount += Double
															.valueOf(response.amount);
													double lTotalAmt = jFrameMultiSplit
															.getDoubleValue(jFrameMultiSplit.jTextFieldTotalAmt.getText());
													double lProcessedAmt = jFrameMultiSplit
															.getDoubleValue(jFrameMultiSplit.jTextFieldProcessedAmt.getText()
															);
													if (lTotalAmt == lProcessedAmt) {
														JFrameParent.currentFrame = this;
														jFrameExchangeSale.ebtProcessedAmount = 0.0D;
														jFrameMultiSplit.saveTransaction();
													}

												}
											} else {
												double approvedAmount = Double
														.parseDouble(response.amount);
												if (storeObj.isEbtTaxDisabled() && !taxRecalculated) {
													recalculateTaxBasedOnApprovedAmount(
															jFrameExchangeSale.ebtEligibleAmount,
															approvedAmount + jFrameExchangeSale.ebtProcessedAmount);
												}
												reloadCartWitUpdatedRows();
												if (jFrameMultiSplit != null) {
													jFrameMultiSplit.jTextFieldTotalAmt
															.setText(((JFrameExchangeSale) this.parent).jTextFieldNetTotal
																	.getText());
												}
												jFrameExchangeSale.isEBTPartialSplit = true;
												jFrameExchangeSale.partailSplitAmount = response.amount;
												if (jFrameExchangeSale != null) {
													JOptionPane.showMessageDialog(msgFrame, "EBT approved amount is: {{EBTAMOUNT}} \nPlease process the remaining amount using other tenders.".replace("{{EBTAMOUNT}}", response.amount));
												}
												jFrameExchangeSale.setPaxResponse(response);
												jFrameExchangeSale.jButtonSplitTenderActionPerformed(evt);
												jFrameExchangeSale.isEBTPartialSplit = false;
												((JFrameExchangeSale) this.parent).ebtProcessedAmount += Double
														.valueOf(response.amount);
											}
											reCheckTransactionStatus = DialogResponse.ABORT;
											return;
										} else {
											// Declining the found transaction undoes the attempt.
											JFrameExchangeSale.EbtFlag = 0;
											Constants.isPaxEbtFlag = false;
											Constants.isPaxEbtFoodStamp = false;
											jButtonPayByPAX.setEnabled(true);
											JFrameExchangeSale.truncateTempPosItemDetails();
											submitFlag = false;
											resetCart();
											reCheckTransactionStatus = DialogResponse.ABORT;
											return;
										}
									} else if ((response != null) && (response.respMSG.equalsIgnoreCase("Not Found"))) {
										JOptionPane.showMessageDialog(this, "Transaction Not found");
										resetCart();
										reCheckTransactionStatus = DialogResponse.ABORT;
										JFrameExchangeSale.EbtFlag = 0;
										Constants.isPaxEbtFlag = false;
										Constants.isPaxEbtFoodStamp = false;
										jButtonPayByPAX.setEnabled(true);
										return;
									}
								}
							} while (reCheckTransactionStatus != DialogResponse.ABORT);
						} else if (response != null && response.result == 0) {
							JOptionPane.showMessageDialog(this, "Conncetion to PAX device failed");
							JFrameExchangeSale.EbtFlag = 0;
							Constants.isPaxEbtFlag = false;
							Constants.isPaxEbtFoodStamp = false;
							close();
							jButtonPayByPAX.setEnabled(true);
							return;
						}
					}
				}
			} else if (paymentgateway.equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX)) {
				// With flagPreventVerif set on the sale frame nothing is sent, and the method goes
				// on to its final cleanup.
				if (!jFrameExchangeSale.flagPreventVerif) {
					String transactionType = "sale";
					// A negative amount, as in a refund, uses the credit path. The URLs built
					// below carry the absolute value.
					if (finalEbtAmount < 0) {
						transactionType = "credit";
					}
					if (jFrameMultiSplit != null) {
						jFrameDebitCardSale = null;
						// The split frame checks its amount, total and processed fields first. If
						// it returns a message, the split fee is removed, the split total is reset
						// from the net total and nothing is charged.
						double lAmount = jFrameMultiSplit.getDoubleValue(jFrameMultiSplit.jTextFieldAmount.getText());
						double lTotalAmt = jFrameMultiSplit.getDoubleValue(jFrameMultiSplit.jTextFieldTotalAmt.getText());
						double lProcessedAmt = jFrameMultiSplit
								.getDoubleValue(jFrameMultiSplit.jTextFieldProcessedAmt.getText());
						String lErrStr = jFrameMultiSplit.getErrMsgString(lAmount, lTotalAmt, lProcessedAmt);
						if (lErrStr != null && lErrStr.trim().length() > 0) {
							JOptionPane.showMessageDialog(msgFrame, lErrStr);
							((JFrameExchangeSale) this.parent).deleteSplitFee();
							jFrameMultiSplit.jTextFieldTotalAmt.setText(String
									.valueOf(Math.abs(Double.valueOf(((JFrameExchangeSale) this.parent).jTextFieldNetTotal.getText()))));
							JFrameExchangeSale.EbtFlag = 0;
							Constants.isPaxEbtFlag = false;
							Constants.isPaxEbtFoodStamp = false;
							jButtonPayByPAX.setEnabled(true);
							return;
						}

						if ((jFrameMultiSplit.typeOfSale != -1)) {
							jFrameDebitCardSale = new JFrameDebitCardSale(jFrameExchangeSale, graphicsDevice,
									jFrameMultiSplit, jFrameExchangeSale.refundFlag, jFrameMultiSplit.typeOfSale);
						} else {
							jFrameDebitCardSale = new JFrameDebitCardSale(jFrameExchangeSale, graphicsDevice,
									jFrameMultiSplit);
						}
						jFrameDebitCardSale._setDataFromMultiSplit("MultipleSplit", lDF.format(finalEbtAmount), "12", true);
						jFrameDebitCardSale.isEBTTransaction = true;
						// The split frame sends the request itself through
						// processPaygistixResponse. This window is shown again while the debit
						// sale frame stays hidden.
						if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX)
								&& !jFrameDebitCardSale.flagPreventVerif) {
							jFrameDebitCardSale.setVisible(false);
							this.setVisible(true);
							jFrameMultiSplit.processPaygistixResponse("EBT",
									String.valueOf(finalEbtAmount), jFrameMultiSplit.pRefNumber, jFrameDebitCardSale);
							lTotalAmt = jFrameMultiSplit.getDoubleValue(jFrameMultiSplit.jTextFieldTotalAmt.getText());
							lProcessedAmt = jFrameMultiSplit
									.getDoubleValue(jFrameMultiSplit.jTextFieldProcessedAmt.getText());
							// When the split's processed amount equals its total, the transaction
							// is saved and the processed EBT total cleared.
							if (lTotalAmt == lProcessedAmt) {
								JFrameParent.currentFrame = this;
								jFrameExchangeSale.ebtProcessedAmount = 0.0D;
								jFrameMultiSplit.saveTransaction();
							}
							// A fee removal requested by the split frame is done here, and the
							// split total is reset to the absolute net total.
							if (JFrameMultiSplitTender.DeleteFeeFlag) {
								((JFrameExchangeSale) this.parent).deleteSplitFee();
								JFrameMultiSplitTender.DeleteFeeFlag = false;
								jFrameMultiSplit.jTextFieldTotalAmt.setText(String.valueOf(
										Math.abs(Double.valueOf(((JFrameExchangeSale) this.parent).jTextFieldNetTotal
												.getText()))));
							}
						}
					} else if (jFrameExchangeSale != null) {
						String cardNumber = "";

						if (!TransactionFactory.getInstance().getIsCRMBuilder() && jFrameExchangeSale.jTextFieldCustomerID != null
								&& jFrameExchangeSale.jTextFieldCustomerID.getText().trim().length() <= 0) {
						}
						// Removing the old response file keeps a previous tender's answer from
						// being read as this one.
						if (targetFile.exists()) {
							targetFile.delete();
						}
						// Validation and the temporary item details come first. The check after
						// them stops the tender when the items table is empty.
						jFrameExchangeSale.ValidateSale(12);
						POSTransaction.insertTempPosTransactionItemDetails(jFrameExchangeSale);
						_logger.info("promoDiscount1 :: jTableItems.getRowCount() --"
								+ jFrameExchangeSale.jTableItems.getRowCount());
						if (jFrameExchangeSale.jTableItems.getRowCount() == 0) {
							JOptionPane.showMessageDialog(this, "Please add an Item!");
							submitFlag = false;
							jButtonPayByPAX.setEnabled(true);
							return;
						}

						// Login name, transaction key and gateway URL come from the ADN settings
						// of a new Store, which replaces storeObj.
						storeObj = new Store();
						storeObj.getADNSettings();
						String username = storeObj.getLoginName();
						String password = storeObj.getTransactionKey();
						String gatewayurl = storeObj.getUrl();
						StringBuffer paygisticUrl = new StringBuffer();
						// A true http-enabled setting selects a direct request that returns the
						// response text. Otherwise a configured gateway URL is opened through
						// JFrameBrowserRequest, and the answer is read from the response file.
						if (null != jFrameExchangeSale.getPaygistic_http_enabled()
								&& !"".equals(jFrameExchangeSale.getPaygistic_http_enabled())
								&& Boolean.valueOf(jFrameExchangeSale.getPaygistic_http_enabled())) {
							// Items are split and refund validation runs before the URL is chosen,
							// since isRefundEnabled decides between the sale and refund forms.
							jFrameExchangeSale.splitJTableItems();
							TransactionFactory.getInstance(jFrameExchangeSale)
									.validateRefundTransactionWithSalesVerified();
							// A plain sale sends tender type, credentials and amount. A refund or
							// credit also adds the first non-blank reference from this
							// transaction's split tender rows as PNRef, and takes the card number
							// from the same row.
							if (!jFrameExchangeSale.isRefundEnabled() && transactionType.equalsIgnoreCase("sale")) {
								_logger.info("promoDiscount1 ::  calling paygistixURL Amount :: " + finalEbtAmount);
								// Username and password are URL-encoded as UTF-8; the amount is
								// appended as a plain number.
								paygisticUrl.append(gatewayurl + "/" + transactionType + "/?TenderType=EBT" + "&Username="
										+ URLEncoder.encode(username, "UTF-8") + "&Password=" + URLEncoder.encode(password, "UTF-8") + "&Amount="
										+ Math.abs(finalEbtAmount));
							} else {
								AuthorizeDotNetTransactionsTableHandler ADNT = AuthorizeDotNetTransactionsTableHandler
										.getInstance();
								ADNT.fetchDataPerTransactionNumber(
										jFrameExchangeSale.getTextFieldTransactionID().getText());
								String PNRef = null;
								POSTransactionsSplitTenderDetailsTableHandler psnt = POSTransactionsSplitTenderDetailsTableHandler
										.getInstance();
								ArrayList dataArray = psnt
										.getList(jFrameExchangeSale.getTextFieldTransactionID().getText());
								if (dataArray != null && dataArray.size() > 0) {
									for (Iterator dataIterator = dataArray.iterator(); dataIterator.hasNext();) {
										String[] data = (String[]) dataIterator.next();
										PNRef = data[3];
										cardNumber = data[5];
										if (PNRef.trim().length() > 0) {
											break;
										}
									}
								}

								_logger.info("promoDiscount1 ::  calling paygistixURL finalamount :: " + finalEbtAmount);
								paygisticUrl.append(gatewayurl + "/" + transactionType + "/?TenderType=EBT"
										+ "&Username=" + URLEncoder.encode(username, "UTF-8") + "&Password=" + URLEncoder.encode(password, "UTF-8") + "&Amount="
										+ Math.abs(finalEbtAmount));
								if (PNRef != null) {
									paygisticUrl.append("&PNRef=" + PNRef);
								}
							}
							String paygistixResponse = "";
							if (paygisticUrl != null && paygisticUrl.length() > 0) {
								try {
									_logger.info("promoDiscount1 :: browsing the Request");
									jFrameExchangeSale.openPopUpToSendrequestToTermainal();
									_logger.info("promoDiscount1 :: before openPopUpToSendrequestToTermainal");
									// Waits for the gateway's answer; any exception shows the
									// configuration message and leaves the response empty.
									paygistixResponse = JsonUtil.getRequestForPayGistixSale(paygisticUrl.toString());
								} catch (Exception e) {
									JOptionPane.showMessageDialog(this, ConstantMessages.VERIFY_CONFIG);
								}
							}
							_logger.info("promoDiscount1 :: before processHTTPPaygisticResponse");
							// An empty response is not processed, and the configuration message is
							// shown instead.
							if (null != paygistixResponse && !"".equals(paygistixResponse)) {
								jFrameExchangeSale.processHTTPPaygisticResponse("EBT", evt, cardNumber,
										paygistixResponse);
							} else {
								JOptionPane.showMessageDialog(this, ConstantMessages.VERIFY_CONFIG);
							}
							_logger.info("promoDiscount1 :: after processHTTPPaygisticResponse");
							jFrameExchangeSale.lRefundverSaleFlag = false;
						} else if (gatewayurl != null && gatewayurl.trim().length() > 0) {
							_logger.info("promoDiscount1 :: before splitJTableItems");
							jFrameExchangeSale.splitJTableItems();
							TransactionFactory.getInstance(jFrameExchangeSale)
									.validateRefundTransactionWithSalesVerified();
							if (!jFrameExchangeSale.isRefundEnabled() && transactionType.equalsIgnoreCase("sale")) {
								_logger.info("promoDiscount1 ::  calling paygistixURL Amount :: " + finalEbtAmount);
								// FileName carries the same path that waitForResponseFile polls
								// below.
								paygisticUrl.append(gatewayurl + "/" + transactionType + "/?TenderType=EBT" + "&Username="
										+ URLEncoder.encode(username, "UTF-8") + "&Password=" + URLEncoder.encode(password, "UTF-8") + "&Amount="
										+ Math.abs(finalEbtAmount)
										+ "&FileName="
										+ URLEncoder.encode(jFrameExchangeSale.RESPONSE_FILEPAH, "UTF-8"));
							} else {
								AuthorizeDotNetTransactionsTableHandler ADNT = AuthorizeDotNetTransactionsTableHandler
										.getInstance();
								ADNT.fetchDataPerTransactionNumber(
										jFrameExchangeSale.getTextFieldTransactionID().getText());
								String PNRef = null;
								POSTransactionsSplitTenderDetailsTableHandler psnt = POSTransactionsSplitTenderDetailsTableHandler
										.getInstance();
								ArrayList dataArray = psnt
										.getList(jFrameExchangeSale.getTextFieldTransactionID().getText());
								if (dataArray != null && dataArray.size() > 0) {
									for (Iterator dataIterator = dataArray.iterator(); dataIterator.hasNext();) {
										String[] data = (String[]) dataIterator.next();
										PNRef = data[3];
										cardNumber = data[5];
										if (PNRef.trim().length() > 0) {
											break;
										}
									}
								}
								_logger.info("promoDiscount1 ::  calling paygistixURL finalamount :: "
										+ Math.abs(finalEbtAmount));
								// This refund URL also sends CardType=EBT, which the direct
								// request does not.
								paygisticUrl
										.append(gatewayurl + "/" + transactionType + "/?TenderType=EBT&CardType=EBT"
												+ "&Username=" + URLEncoder.encode(username, "UTF-8") + "&Password=" + URLEncoder.encode(password, "UTF-8") + "&Amount="
												+ Math.abs(finalEbtAmount)
												+ "&FileName="
												+ URLEncoder.encode(jFrameExchangeSale.RESPONSE_FILEPAH, "UTF-8"));
								if (PNRef != null) {
									paygisticUrl.append("&PNRef=" + PNRef);
								}
							}
							if (paygisticUrl != null && paygisticUrl.length() > 0) {
								_logger.info("promoDiscount1 :: browsing the Request");
								// After the request is opened,
								// JFrameBrowserRequest.connectionStatus decides below whether a
								// response is awaited. When it is false, no response is processed
								// and the method goes on to its cleanup.
								browserRequest = new JFrameBrowserRequest(paygisticUrl.toString());
								_logger.info("promoDiscount1 :: before openPopUpToSendrequestToTermainal");
								jFrameExchangeSale.openPopUpToSendrequestToTermainal();
							}
							// The 400 ms pause comes after the file is seen and before
							// processPaygisticResponse reads it.
							if (JFrameBrowserRequest.connectionStatus) {
								// Wait until the gateway has written the response file
								boolean exist = waitForResponseFile(targetFile);
								// Without a response file the tender is not approved.
								if (!exist) {
									// A file that never appeared is passed on as a null response.
									jFrameExchangeSale.processHTTPPaygisticResponse("EBT", evt, cardNumber, null);
								} else {
									Thread.sleep(400);
									_logger.info("promoDiscount1 :: before processPaygisticResponse");
									isPartialSplit = false;
									// The tender is partial whenever the EBT amount differs from
									// the net total. Double.equals compares exact values, so 20.0
									// against a net total of "25.00" marks it partial.
									if (!finalEbtAmount
											.equals(Double.valueOf(jFrameExchangeSale.jTextFieldNetTotal.getText()))) {
										jFrameExchangeSale.isEBTPartialSplit = true;
									} else {
										jFrameExchangeSale.isEBTPartialSplit = false;
									}
									jFrameExchangeSale.processPaygisticResponse("EBT",
											evt, cardNumber, finalEbtAmount);
									_logger.info("promoDiscount1 :: after processPaygisticResponse");
									jFrameExchangeSale.lRefundverSaleFlag = false;
								}
							}
						} else {
							// Neither request mode is configured, so the message is shown and
							// temporary item details are removed.
							JOptionPane.showMessageDialog(this, ConstantMessages.VERIFY_CONFIG);
							JFrameExchangeSale.truncateTempPosItemDetails();
						}
					}

				}
			}
			// Reached when a gateway branch does not return early. EBT flags are cleared, the
			// button re-enabled and the window closed. The cart is not restored here, so any
			// rescaled tax stays in the sale.
			JFrameExchangeSale.EbtFlag = 0;
			Constants.isPaxEbtFlag = false;
			Constants.isPaxEbtFoodStamp = false;
			jButtonPayByPAX.setEnabled(true);
			close();
		} else {
			// No gateway name could be resolved, so the cart is restored along with the flags.
			JOptionPane.showMessageDialog(this, "Please Verify Payment Gateway Configuration");
			JFrameExchangeSale.EbtFlag = 0;
			Constants.isPaxEbtFlag = false;
			Constants.isPaxEbtFoodStamp = false;
			resetCart();
			jButtonPayByPAX.setEnabled(true);
			close();
		}
	}

	/**
	 * Builds a payment response from the terminal's detail report for the given reference, copying
	 * amount, auth code, PNRef, card details, entry mode, expiry and tip. Returns null when no
	 * report comes back. A "Not Found" message in any case becomes exactly "Not Found", which
	 * callers test to tell a missing transaction from a found one.
	 */
	public PAXPaymentResponse reCheckTransactionStatus(String referenceNumber, PAXProcessor paxProcessor, String paxIpAddress) {
		PaxLocalDetailReportResponse localReportResponse = null;
		PAXPaymentResponse paymentResponse = null;
		localReportResponse = paxProcessor.getDetailedReport(paxIpAddress, referenceNumber);
		if(localReportResponse != null) {
			System.out.println("Recieved Report Response from PAX : " + localReportResponse.responseCode);
			paymentResponse = new PAXPaymentResponse();
			paymentResponse.amount = localReportResponse.amount;
			paymentResponse.authCode = localReportResponse.authCode;
			paymentResponse.PNRef = localReportResponse.PNRef;
			paymentResponse.cardLastFourDigits = localReportResponse.cardLastFourDigits;
			paymentResponse.cardType = localReportResponse.cardType;
			paymentResponse.cardHolderName = localReportResponse.cardHolderName;
			paymentResponse.entryMode = localReportResponse.entryMode;
			paymentResponse.expDate = localReportResponse.expDate;
			paymentResponse.respMSG = localReportResponse.responseMessage;
			paymentResponse.tipAmount = localReportResponse.tipAmount;
			if(localReportResponse.responseMessage.equalsIgnoreCase("Not Found")) {
				paymentResponse.respMSG = "Not Found";
			}

		}
		return paymentResponse;
	}

	/**
	 * Runs a store credit or house account tender. When the authorization setting is on, a
	 * customer is required and the server must approve first; any refusal shows its message and
	 * closes the window. On approval the sale frame receives the store-credit flag, the amount,
	 * the split context and prevParent before promoDiscountForStoreCredit is called.
	 */
	public void storeCredit(java.awt.event.ActionEvent evt) {
		JFrameExchangeSale jFrameExchangeSale = (JFrameExchangeSale) this.parent;
		String customer = jFrameExchangeSale.jTextFieldCustomerID.getText();
		String isStoreCreditAuthorizationEnalbled = TransactionsSettingsTableHandler.getInstance()
				.getStoreCreditAuthorization();
		if ((isStoreCreditAuthorizationEnalbled != null && isStoreCreditAuthorizationEnalbled.trim().equals("1"))
				&& (customer.equals("") || customer == null)) {
			JOptionPane.showMessageDialog(this,
					"Customer authorization is mandatory for this transaction.\nPlease add a customer to proceed with Store Credit / House Account transaction.");
			dispose();
			return;
		}
		String validationResult = authorizeStoreCredit(jFrameExchangeSale);
		if (validationResult != null) {
			JOptionPane.showMessageDialog(this, validationResult);
			dispose();
			return;
		}
		jFrameExchangeSale.setCreditStoreFlg(true);
		jFrameExchangeSale.setCreditStoreAmount(amountToProcessCreditPay);
		jFrameExchangeSale.setFromMultiSplitTender(dataFromSplitTender);
		jFrameExchangeSale.setPrevParentMultiSplitTender(prevParent);
		jFrameExchangeSale.payButtonSelected = true;
		jFrameExchangeSale.promoDiscountForStoreCredit(evt);
		dispose();
	}

	/**
	 * Returns null to let the tender go ahead, or the message to show. The server is skipped when
	 * the setting is not "1" after trimming, or the sale is a refund. Otherwise the request is
	 * posted: an empty answer fails, status "Approved" proceeds, and any other status returns the
	 * server's Message. A ConnectException gives the connection message, and any other exception,
	 * including a missing JSON key, gives the general error.
	 */
	public String authorizeStoreCredit(JFrameExchangeSale jFrameExchangeSale) {
		try {
			String isStoreCreditAuthorizationEnalbled = TransactionsSettingsTableHandler.getInstance()
					.getStoreCreditAuthorization();
			if (isStoreCreditAuthorizationEnalbled == null || !isStoreCreditAuthorizationEnalbled.trim().equals("1")
					|| jFrameExchangeSale.isRefundEnabled()) {
				return null;
			}
			String uri = "https://" + Constants.posConnectionDetails.getProperty("api.server.domain")
					+ "/webpos/services/mPOS/storeCredits/authorize/";
			String request = getRequestContent(jFrameExchangeSale);
			String response = APIUtilsCommon.postRequest(request, uri);
			if (response == null || response.equals("")) {
				return "Store Credit Authorization Failed.";
			}
			JSONObject responseObject = new JSONObject(response);
			if (responseObject.getString("Status").equals("Approved")) {
				return null;
			} else {
				return "Store Credits Authorization Declined.\n" + responseObject.getString("Message");

			}
		} catch (Exception e) {
			if (e instanceof ConnectException) {
				return "Unable to connect to server.";
			} else {
				return "An error occured during Store Credit process.";
			}
		}
	}

	/**
	 * The body carries the auth type, the customer ID and the sale frame's net total, both taken
	 * as text from their fields.
	 */
	private String getRequestContent(JFrameExchangeSale jFrameExchangeSale) throws JSONException {
		JSONObject request = new JSONObject();
		request.put("AuthType", "StoreCredit");
		request.put("CustomerID", jFrameExchangeSale.jTextFieldCustomerID.getText());
		request.put("Amount", jFrameExchangeSale.jTextFieldNetTotal.getText());
		return request.toString();

	}

	public String getEbtAmount() {
		return ebtAmount;
	}

	public void setEbtAmount(String ebtAmount) {
		this.ebtAmount = ebtAmount;
	}

	/**
	 * Disposes every registered option window and empties the list. Constructors call this before
	 * adding themselves, so only the newest window stays registered.
	 */
	public static void disposeAllInstances() {

		for (JPaymentOptions obj : windowList) {

			obj.dispose();

		}

		windowList.clear();

	}

	/**
	 * Looks for the gateway's response file every 100 ms; false when it is not written within
	 * RESPONSE_FILE_WAIT_MILLIS.
	 */
	public static boolean waitForResponseFile(File responseFile) throws InterruptedException {
		// The deadline is fixed on entry; with 120000 ms and 100 ms sleeps the file is checked
		// about 1200 times. A file already present returns true at once. Existence is tested
		// before the deadline, so a file that appears by the last check still counts.
		long waitEnd = System.currentTimeMillis() + RESPONSE_FILE_WAIT_MILLIS;
		while (!responseFile.exists()) {
			if (System.currentTimeMillis() >= waitEnd) {
				return false;
			}
			// An interrupt during the sleep ends the wait with InterruptedException, which
			// propagates to the caller.
			Thread.sleep(100);
		}
		return true;
	}
}
