/*
 * Handles the save on the item-row edit dialog. It checks the edited quantity, rate, discount,
 * coupon and loyalty choices, then recomputes the row's discount, tax and totals and writes them
 * into the parent sale screen's table. One shared instance comes from getSaveEditedItemAction,
 * which first sets the static parent dialog that every later step reads its fields from.
 * actionPerformed collects validation messages into a list; only when the list is empty does it
 * write table columns, recompute totals on the owning frame, refresh the customer pole display and
 * dispose the dialog. Per-row coupon, quantity and change flags are kept in the TransactionFactory
 * singleton, keyed by the edited row index.
 */
package com.obvenia.pos.ui.transactions.action;

import com.obvenia.pos.configuration.pojo.PriceBookDetailsBean;
import com.obvenia.pos.databasehandler.DiscountTableHandler;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.menu.JFrameMainLogin;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameItemRowEdit;
import com.obvenia.pos.ui.transactions.JFrameNormalSale;
import com.obvenia.pos.ui.transactions.JFrameRefund;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrint;
import com.obvenia.pos.ui.transactions.common.SalesType;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.rounding;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ActionListener for the edit dialog's save button. Because a single instance is shared, its
 * instance fields (indexOfItem, decimalCheckFlag, cpnValue, cp) keep their values from one click
 * to the next.
 */
public class SaveEditedItemAction implements ActionListener {

	private static final Logger _logger = LoggerFactory
			.getLogger(SaveEditedItemAction.class);

	/**
	 * Static dialog being saved, replaced on every getSaveEditedItemAction call; all methods reach
	 * the dialog's fields and its owning sale frame through getParent.
	 */
	private static JFrameItemRowEdit parent;
	/**
	 * Table row being edited, copied from the dialog's intTableRow before any column is read; the
	 * store helpers also use it as the TransactionFactory key.
	 */
	private int indexOfItem;
	/**
	 * Set to true only on the Standard (or unset) app-type path and never cleared here, so on the
	 * shared instance it stays true for later clicks; when true, the stored quantity is cut to an
	 * integer.
	 */
	private boolean decimalCheckFlag = false;
	/**
	 * Coupon amount for the current save: reset to 0 at the start of coupon validation, replaced
	 * by a user-entered variable amount, and overwritten with the whole line's coupon total when a
	 * loyalty option is selected.
	 */
	private Double cpnValue = 0.00;
	/**
	 * Pole display taken from the exchange sale frame while a coupon is being applied.
	 */
	private CustomerPoleDisplay cp = null;
	/**
	 * Running loyalty points balance shared by all saves; a redemption is allowed only if this
	 * plus the points already charged to the row covers the cost, and the cost is then taken off
	 * it.
	 */
	public static double pointCounter = 0.0;
	public static boolean assigned = false;
	public static double initialCounter = 0.0;

	// This is the private constructor for SingleTon design pattern implemented
	// for this class
	private SaveEditedItemAction() {

	}

	/**
	 * Holder idiom: the JVM creates the instance when this nested class is first initialised,
	 * which happens on the first getSaveEditedItemAction call, and class initialisation runs only
	 * once.
	 */
	private static final class LazyHolderSaveEditedItemAction {
		public static final SaveEditedItemAction saveEditedItem = new SaveEditedItemAction();
	}

	/**
	 * Stores the given dialog in the static parent before returning the shared instance, so
	 * whichever dialog called last is the one that actionPerformed reads from.
	 */
	public static SaveEditedItemAction getSaveEditedItemAction(
			JFrameItemRowEdit parent) {
		SaveEditedItemAction.setParent(parent);
		return LazyHolderSaveEditedItemAction.saveEditedItem;
	}

	/**
	 * @return the _logger
	 */
	public static Logger getLogger() {
		return _logger;
	}

	/**
	 * @return the parent
	 */
	public static JFrameItemRowEdit getParent() {
		return parent;
	}

	/**
	 * @param parent
	 *            the parent to set
	 */
	public static void setParent(JFrameItemRowEdit parent) {
		SaveEditedItemAction.parent = parent;
	}

	/**
	 * @return the indexOfItem
	 */
	public int getIndexOfItem() {
		return indexOfItem;
	}

	/**
	 * @param indexOfItem
	 *            the indexOfItem to set
	 */
	public void setIndexOfItem(int indexOfItem) {
		this.indexOfItem = indexOfItem;
	}

	/**
	 * Reads column 22 of the current row and converts its text with SalesType.valueOf, which
	 * throws IllegalArgumentException if the text is not a constant name; indexOfItem must be set
	 * first.
	 */
	public SalesType getTransactionType() {
		return SalesType.valueOf(getParent().jTable
				.getValueAt(getIndexOfItem(), 22)
				.toString());
	}

	/**
	 * Validates in stages, with early returns that leave the table untouched, then writes the row
	 * and recalculates. Unless an early return happens, the trailing item-count, promotion and
	 * secondary-display calls always run, even after validation errors.
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		GeneralSettingsTableHandler gtb = new GeneralSettingsTableHandler();
		boolean hundredPercentDisc = false;
		String feesellingPrice = "";
		String strAppType = gtb.getAppType();
		// With the Standard app type, or none configured, any '.' in the raw text is rejected, so
		// "2.0" is refused as well as "2.5".
		if (strAppType == null || strAppType.equalsIgnoreCase("Standard")) {
			String strQty = getParent().jTextQuantity.getText();
			decimalCheckFlag = true;
			if (strQty.contains(".")) {
				JOptionPane.showMessageDialog(parent,
						"You cannot enter quantity in decimal format",
						"[POS system]",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		float quantity;
		try {
			// Text that does not parse (for example an empty field) shows an error and returns
			// before the row index is even read.
			quantity = Float.parseFloat(getParent().jTextQuantity.getText());
		} catch (NumberFormatException excp) {
			JOptionPane.showMessageDialog(parent,
					ConstantMessages.INVALID_QUANTITY,
					"[POS system]",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		ItemTableHandler itemTableHandler = new ItemTableHandler();
		// Serialized items may keep a quantity of at most 1; larger values abort the save.
		if (itemTableHandler.isItemSerialized(getParent().jTextUPC.getText())) {
			if (quantity > 1.0) {
				JOptionPane.showMessageDialog(parent,
						"You cannot change the quantity",
						"[POS system]",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

		}
		setIndexOfItem(getParent().intTableRow);
		String itemId = getParent().jTable.getValueAt(getIndexOfItem(),
				3).toString();
		TableHandler tb1 = TableHandler.getInstance(
				TableHandler.JNDI_CENTRAL, "PosTables");
		// Items that have an ITEM_FEE_ID entry carry a fee row directly below them; that row is
		// removed and rebuilt by itemFeeCheck from the new rate and quantity, and the sale totals
		// are then recalculated.
		List<String[]> tmp = tb1.getData("select * from item_extended_info where ItemID='"
				+ itemId + "' and `Key`='ITEM_FEE_ID'");
		if (tmp != null && tmp.size() > 0) {
			// The row-count check stops the next-row read from going past the last row when the
			// edited item is the final one.
			if (getParent().jTable.getRowCount() > getIndexOfItem() + 1
					&& getParent()
							.jTable
							.getValueAt(getIndexOfItem() + 1,
									3)
							.toString().contains("FEE")) {

				DefaultTableModel model = (DefaultTableModel) getParent().jTable
						.getModel();
				model.removeRow(getIndexOfItem() + 1);

				((JFrameExchangeSale) getParent().parent).itemFeeCheck(itemId,
						getParent().jTextRate.getText(), getParent().jTextQuantity.getText());
				((JFrameExchangeSale) getParent().parent).CalculateTotals();

			}
		}
		// Clears the row's message flag in column 28 and in TransactionFactory; column 28 is read
		// back before the totals are written, and a true value zeroes them, so a flag left over
		// from an earlier save does not carry into this one.
		getParent().jTable
				.setValueAt(false, getIndexOfItem(), 28);
		TransactionFactory.getInstance().setMessageClearFlag(getIndexOfItem(),false);

		ArrayList<String> msg = new ArrayList<String>();
		String rate = getParent().jTextRate.getText();

		// Parses the new rate. A NumberFormatException aborts with an error; any other failure,
		// for example from the IDF formatter, leaves both rates at 0.
		Float _floatRate = 0f;
		Float _actualRate = 0f;
		try {
			_floatRate = new Float(rate);
			getParent().currentRate = getParent().IDF.format(Double
					.parseDouble(_floatRate.toString()));
		} catch (NumberFormatException excp) {
			JOptionPane.showMessageDialog(getParent(), ConstantMessages.INVALID_ITEM,
					"[POS System] Error ", JOptionPane.ERROR_MESSAGE);
			return;
		} catch (Exception e) {
			_floatRate = 0f;
			_actualRate = 0f;
		}
		// actualRate holds the rate the dialog opened with; if it cannot be parsed, it is treated
		// as equal to the new rate, so neither price-change prompt fires.
		try {
			_actualRate = new Float(getParent().actualRate);
		} catch (Exception e) {
			_actualRate = _floatRate;
		}

		// Users without right "6" on the item-row-edit function, when FlagItemEditRate is off, are
		// asked to confirm a lowered rate on a sale or a raised rate on a refund. No or closing
		// the prompt restores the original rate; Yes opens supervisor access. Every answer
		// returns, so this click does not update the row.
		if (!UserManagement.getInstance().hasDynamicRights(
				UserManagement.getInstance().getRoleID(),
				Constants.FUNCTION_POS_ItemRowEdit, "6",
				UserManagement.getInstance().getEmployeeID())) {
			if (getParent().FlagItemEditRate == false) {
				// Example: opened at 10.00, edited to 8.00 on a non-refund row, so the sale-rate
				// confirmation is shown.
				if ((_floatRate < _actualRate) && getParent().lRefundFlag == false) {
					int answer = JOptionPane.showConfirmDialog(getParent(),
							ConstantMessages.SALE_RATE_INCREASE_MSG,
							"[POS System] Authentication",
							JOptionPane.YES_NO_OPTION);
					if (answer == JOptionPane.NO_OPTION) {
						getParent().jTextRate.setText(getParent().actualRate);
						return;
					}
					if (answer == JOptionPane.YES_OPTION) {

						if (!UserManagement.getInstance().hasDynamicRights(
								UserManagement.getInstance().getRoleID(),
								Constants.FUNCTION_POS_ItemRowEdit, "6",
								UserManagement.getInstance().getEmployeeID())) {
							// Supervisor dialog in mode 1 for the item-row-edit function; the
							// method returns right after showing it, whatever it decides.
							final ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(
									getParent(),
									1,
									Integer.parseInt(Constants.FUNCTION_POS_ItemRowEdit));
							csa.setVisible(true);
						}
						return;
					}
					if (answer == JOptionPane.CLOSED_OPTION) {
						getParent().jTextRate.setText(getParent().actualRate);
						return;
					}

				}

				// Mirror case for refunds: raising the refunded rate above the original needs the
				// same confirmation.
				if (_floatRate > _actualRate && getParent().lRefundFlag == true) {
					int answer = JOptionPane.showConfirmDialog(getParent(),
							ConstantMessages.SALE_RATE_DECREASE_MSG,
							"Authentication", JOptionPane.YES_NO_OPTION);

					if (answer == JOptionPane.NO_OPTION) {
						getParent().jTextRate.setText(getParent().actualRate);
						return;
					}
					if (answer == JOptionPane.YES_OPTION) {
						// validate supervisor password

						if (!UserManagement.getInstance().hasDynamicRights(
								UserManagement.getInstance().getRoleID(),
								Constants.FUNCTION_POS_ItemRowEdit, "6",
								UserManagement.getInstance().getEmployeeID())) {
							final ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(
									getParent(),
									1,
									Integer.parseInt(Constants.FUNCTION_POS_ItemRowEdit));
							csa.setVisible(true);
						}
						return;
					}
					if (answer == JOptionPane.CLOSED_OPTION) {
						getParent().jTextRate.setText(getParent().actualRate);
						return;
					}

				}
			} else {
				// Writes the parsed rate back in Float.toString form, so "8" becomes "8.0" before
				// the later parsing and the limit check.
				getParent().jTextRate.setText(_floatRate.toString());
			}
		} else {
			getParent().jTextRate.setText(_floatRate.toString());
		}
		// Any exception that the inner handlers do not catch is logged at the end of this block,
		// and the method then continues to the trailing frame updates.
		try {
			Double _int;
			try {
				_int = new Double(getParent().jTextQuantity.getText());
				// On verified refunds, an entry above the originally sold quantity is reduced to
				// that maximum, a message is shown and the sale window is restored, but execution
				// still continues through the checks below.
				if (getParent().verifyItemData && getTransactionType().equals(SalesType.Refund)) {
					int maxQuantityAllowed = TransactionFactory
							.getInstance().getMaxItemsForRefund(
									getParent().getItemId());
					getLogger().debug(
							"Maximum quantity allowed for the item = " + getParent().getItemId() + 
									" = " + maxQuantityAllowed);
					if (maxQuantityAllowed < _int){
						getParent().jTextQuantity.setText(
								Integer.toString(maxQuantityAllowed));
						JOptionPane
								.showMessageDialog(
										getParent(),
										"The quantity attempting to be returned exceeds the quantity originally sold.");
						getParent().getParent().setVisible(true);
						getParent().getParent().setWindowFull(
								((JFrameItemRowEdit) getParent()).graphicsDevice);
						getParent().getParent().setCustomFocus();
						getParent().dispose();
					}
					double itemQtyModified = Double
							.valueOf(((JFrameExchangeSale) getParent().parent).jTableItems
									.getValueAt(getIndexOfItem(), 5).toString());
					// Refund rows keep a negative quantity in column 5, so its absolute value is
					// the quantity currently on the row.
					itemQtyModified = Math.abs(itemQtyModified);

					// Set max quantity allow for return
					double itemEditQty = Double.valueOf(getParent().jTextQuantity.getText());
					// Example: the row holds 2 and the user enters 5, so getDiffQty on the sale
					// frame decides the quantity that is then written back to the text field.
					if (itemEditQty > itemQtyModified){
						itemEditQty = ((JFrameExchangeSale) getParent().parent)
							.getDiffQty(getParent().getItemId(), itemEditQty,itemQtyModified);
					}
					getParent().jTextQuantity.setText(String.valueOf(itemEditQty));
				}
				getParent().jTextQuantity.getText();
				// _int was parsed before the refund capping, so the seven-digit limit is applied
				// to the value the user originally typed.
				if (_int > 999999) {
					msg.add("Please enter Quantity in limit (less than 7 digits)!");
				}
			} catch (NumberFormatException excp) {
				msg.add(ConstantMessages.INVALID_QUANTITY);
			} catch (Exception e) {

			}

			Float _float;
			try {
				// Parsed only to confirm that the discount percentage text is numeric; the value
				// itself is not used.
				_float = new Float(getParent().jTextDiscountPercentage
						.getText());
			} catch (NumberFormatException excp) {
				msg.add(ConstantMessages.INVALID_DISC_PERC_RATE);
			} catch (Exception e) {

			}

			try {
				Double _Double;
				_Double = new Double(getParent().jTextRate.getText());
				// Rejects rates of 1,000,000,000 or more, i.e. more than nine whole digits.
				if (_Double > 999999999.99) {
					msg.add("Please enter rate in limit (less than 10 digits)!");
				}
			} catch (NumberFormatException excp) {
				msg.add(ConstantMessages.INVALID_ITEM);
			} catch (Exception e) {

			}

		// The second validation stage runs only when quantity, discount and rate all parsed
		// without errors.
		if (msg.isEmpty()) {

				// A zero or negative quantity is refused, e.g. "0" or "-1".
				if (Double.parseDouble(getParent().jTextQuantity.getText()
						.toString()) <= 0) {
					msg.add(ConstantMessages.ENTER_GREATER_QUANTITY);
				}

				// validating whether the coupon value is greater than selling
				// price of the item
				cpnValue = 0.00;
				// htCoupan maps a coupon description to an array: the coupon ID, the value, the
				// repeat type (WEEKLY, MONTHLY, DAILY) and the days it repeats on. "Full Value"
				// means that no coupon is applied.
				if (getParent().jComboCoupan.getSelectedItem() != null
						&& !getParent().jComboCoupan.getSelectedItem()
								.toString().trim()
								.equals("Full Value")) {
					String coupanDiscount = (String) getParent().jComboCoupan
							.getSelectedItem();
					String Rate = getParent().jTextRate.getText().trim();
					double CounValue = 0;
					double rateValue = 0;
					String CouponValue = null;
					if ((coupanDiscount.trim().length() > 0)
							&& (!coupanDiscount.trim().equals(
									"Full Value"))) {
						String[] coupanDiscountValueArr = (String[]) getParent().htCoupan
								.get(coupanDiscount);
						CouponValue = coupanDiscountValueArr[1];
						if (CouponValue != null) {
							cpnValue = Double.parseDouble(CouponValue);
							
							// A coupon with a value of 0 or less counts as variable: users holding
							// right "6" on the NS item-edit function may type an amount, and an
							// amount above the unit rate (for example 12 against 10) aborts the
							// save.
							if (UserManagement.getInstance().hasDynamicRights(
									UserManagement.getInstance().getRoleID(),
									Constants.FUNCTION_POS_NSItemEdit, "6",
									UserManagement.getInstance().getEmployeeID()) && cpnValue <= 0.0) {
								int option = JOptionPane
										.showConfirmDialog(
												getParent(),
												"The item has a variable coupon associated with it, would you like to add a coupon amount ?",
												"Validation",
												JOptionPane.YES_NO_OPTION);
								if (option == JOptionPane.YES_OPTION) {

									String value = JOptionPane
											.showInputDialog(getParent(),
													"Please enter the coupon amount",
													"0.0");

									if (value != null) {

										cpnValue = Double
												.parseDouble(value);
										// validating whether the coupon value
										// is greater than selling price of the
										// item
										Double itemPrice = Double
												.parseDouble(getParent().jTextRate
														.getText());
										if (cpnValue > itemPrice) {
											JOptionPane
													.showMessageDialog(
															parent,
															"Coupon amount is more than total amount.",
															"[POS SYSTEM]Error",
															JOptionPane.WARNING_MESSAGE);
											return;
										}
									} else {
										value = "0.0";
									}

								} else {
									cpnValue = 0.00;
								}

							}
							// CouponValue is rebuilt from cpnValue so the repeat-day checks below
							// compare the entered amount, not the configured one.
							CouponValue = cpnValue + "";
						}

						String repeats = coupanDiscountValueArr[2];
						String repeatson = coupanDiscountValueArr[3];

						Calendar calendar = Calendar.getInstance();
						// WEEKLY coupons are checked only on listed days; Calendar numbers the
						// days from 1 for Sunday to 7 for Saturday, and the match is a plain
						// substring search, so Monday's "2" is found in "2,4".
						if (repeats.equalsIgnoreCase("WEEKLY")) {
							String day_of_week = Integer.toString(calendar
									.get(Calendar.DAY_OF_WEEK));
							if (repeatson != null
									&& repeatson.contains(day_of_week
											.subSequence(0,
													day_of_week.length()))) {

								if (CouponValue != null
										&& CouponValue.trim().length() > 0) {
									CounValue = Double
											.parseDouble(CouponValue);
								}

								if (Rate != null && Rate.trim().length() > 0) {
									rateValue = Double.parseDouble(Rate);
								}

								// Checks the coupon against the unit rate, not against the line
								// total: a coupon of 12 on a rate of 10 is refused even when the
								// quantity is 3.
								if (CounValue > rateValue) {
									msg.add("Enter coupon value cannot be greater than price");
								}

							}

						} else if (repeats.equalsIgnoreCase("MONTHLY")) {
							// MONTHLY matches the day of the month as a whole word, so on the 5th
							// "5,15" matches but "15" alone does not.
							String month_of_year = Integer.toString(calendar
									.get(Calendar.DAY_OF_MONTH));
							if (repeatson != null
									&& repeatson.matches("(?s).*\\b"
											+ month_of_year + "\\b.*")) {
								if (CouponValue != null
										&& CouponValue.trim().length() > 0) {
									CounValue = Double
											.parseDouble(CouponValue);
								}
								if (Rate != null && Rate.trim().length() > 0) {
									rateValue = Double.parseDouble(Rate);
								}
								if (CounValue > rateValue) {
									msg.add("Enter coupon value cannot be greater than price");
								}

							}

						} else if (repeats.equalsIgnoreCase("DAILY")) {
							// DAILY coupons are compared with the rate on every day.
							if (CouponValue != null
									&& CouponValue.trim().length() > 0) {
								CounValue = Double.parseDouble(CouponValue);
							}
							if (Rate != null && Rate.trim().length() > 0) {
								rateValue = Double.parseDouble(Rate);
							}
							if (CounValue > rateValue) {
								msg.add("Enter coupon value cannot be greater than price");
							}
						}

					}

					// Triggers associated with the coupon
					cp = ((JFrameExchangeSale) getParent().parent)
							.getCustomerPoleDisplay();
					// Shows the coupon name and value on the customer pole through the event
					// queue, so the display is written after this handler returns.
					if (cp.isPolePresent()) {
						_logger.debug("cp.isPolePresent()  "
								+ cp.isPolePresent());
						_logger.debug("cp.isPolePresent() thread started  "
								+ cp.isPolePresent());
						Runnable ProlePrintTarget = new PoleDevicePrint(cp,
								coupanDiscount + "\n", "1 ",
								String.valueOf(CouponValue),
								String.valueOf(CouponValue));
						EventQueue.invokeLater(ProlePrintTarget);
						_logger.debug("cp.isPolePresent() thread at the end  "
								+ cp.isPolePresent());
					}

				}
				// end here coupon

				// start here discount ID

				if (getParent().jComboDiscountID.getSelectedItem() != null
						&& !getParent().jComboDiscountID.getSelectedItem()
								.toString().trim()
								.equals("Full Value")) {

					// htRefundDiscount maps a discount name to an array: the discount ID, the rate
					// and the discount type. A named discount must have a valid ID and a
					// non-negative rate; with no name chosen, a positive percentage produces the
					// message asking for a discount ID.
					if (getParent().jComboDiscountID.getSelectedItem()
							.toString().trim().length() > 0) {
						Item item = new Item();
						String[] discountRateValueArr = (String[]) getParent().htRefundDiscount
								.get(getParent().jComboDiscountID
										.getSelectedItem());
						if (!item.isDiscntID(discountRateValueArr[0])) {
							msg.add(ConstantMessages.ENTER_VALID_DISCOUNT_ID);
						}
						if (Double.parseDouble(discountRateValueArr[1]) < 0) {
							msg.add(ConstantMessages.ENTER_GREATER_DISCOUNT_PERC);
						}
					} else {
						if (Double.parseDouble(getParent().jTextDiscountPercentage
								.getText().toString()) > 0)
							msg.add(ConstantMessages.ENTER_DISCOUNT_ID);
					}

				}

				// A non-zero percentage must lie in the range from above 0 up to 100, so 150 or -5
				// is refused.
				if (Double.parseDouble(getParent().jTextDiscountPercentage
						.getText().toString()) != 0) {
					if (Double.parseDouble(getParent().jTextDiscountPercentage
							.getText().toString()) <= 0
							|| Double
									.parseDouble(getParent().jTextDiscountPercentage
											.getText().toString()) > 100) {
						msg.add(ConstantMessages.ENTER_DISCOUNT_PERC_BETWEEN);

					}
				} else if (Double.parseDouble(getParent().jTextDiscountPercentage
						.getText().toString()) > 0) {
					msg.add(ConstantMessages.ENTER_DISCOUNT_ID);
				}

			}

			// For Loyalty program
			String loyaltySelected1 = (String) getParent().jComboLoyalty
					.getSelectedItem();

			// When the loyalty choice names an active discount whose description ends in PTS_AWARD
			// (in SQL LIKE each underscore matches any single character), the item gets a 100%
			// award discount, registered in htRefundDiscount as ID, rate and type "0" if it is
			// missing.
			if (loyaltySelected1 != null) {
				int index = getParent().jComboLoyalty.getSelectedIndex();
				DiscountTableHandler loyaltyDiscount = new DiscountTableHandler();
				String discount_query = "SELECT Description,Rate,DiscountID FROM discount WHERE Disc_Status = 'Active' AND Description LIKE '%_PTS_AWARD';";
				ArrayList disc_list = loyaltyDiscount.getData(discount_query);

				if (disc_list != null && disc_list.size() > 0) {
					Iterator it = disc_list.iterator();
					while (it.hasNext()) {
						String[] discs = (String[]) it.next();
						if (loyaltySelected1.equalsIgnoreCase(discs[0])) {
							hundredPercentDisc = true;
							if (getParent().htRefundDiscount != null
									&& getParent().htRefundDiscount
											.containsKey(discs[0]) == false) {

								getParent().htRefundDiscount.put(discs[0],
										new String[] { discs[2], discs[1], "0" });
							}
						}
					}
				}
			}
			// All validation messages are shown together and no table column changes; the
			// gift-receipt and trailing updates below still run.
			if (!msg.isEmpty()) {
				JOptionPane.showMessageDialog(getParent(), msg.toArray(),
						"[POS System] Error ", JOptionPane.ERROR_MESSAGE);
			} else {

				Item lItem = new Item();
				// The cost price is needed only for the cost-plus discount type handled later.
				String lCostPriceItem = lItem.getCostPrice(getParent().jTextUPC
						.getText().toString());
				getParent().jTable.setValueAt(
						getParent().jTable.getValueAt(getIndexOfItem(), 0),
						getIndexOfItem(), 0);
				getParent().jTable.setValueAt(getParent().jTextUPC.getText(),
						getIndexOfItem(), 1);
				getParent().jTable.setValueAt(getParent().jTextName.getText(),
						getIndexOfItem(), 2);
				// Columns 4 and 5 are written here and overwritten after the totals are computed,
				// when they get the formatted and possibly negated price and quantity.
				getParent().jTable
						.setValueAt(rounding.doubleToString(Double
								.parseDouble(getParent().jTextRate.getText())),
								getIndexOfItem(), 4);
				_logger.debug("Item Quantity = {}", Double.parseDouble(getParent().jTextQuantity.getText()));
				getParent().jTable
						.setValueAt(Double.parseDouble(getParent().jTextQuantity.getText()),
								getIndexOfItem(), 5);

				double DiscountRate = 0;

				String refundDiscount = (String) getParent().jComboDiscountID
						.getSelectedItem();
				// A loyalty award discount replaces whatever discount ID is selected, and its rate
				// is forced to 100.
				if (hundredPercentDisc) {
					refundDiscount = loyaltySelected1;
				}
				if ((refundDiscount.trim().length() > 0)
						&& (!refundDiscount.trim().equals(
								"Full Value"))) {
					String[] discountRateValueArr = null;
					if (getParent().htRefundDiscount.containsKey(refundDiscount)) {
						discountRateValueArr = (String[]) getParent().htRefundDiscount
								.get(refundDiscount);
					}
					getParent().jTable.setValueAt(discountRateValueArr[0],
							getIndexOfItem(), 6);// Discount ID

					DiscountRate = Double
							.parseDouble(getParent().jTextDiscountPercentage
									.getText());

					if (hundredPercentDisc) {
						DiscountRate = 100;
					}
					
					// Variable discount: users with right "6" on the item-discount-edit function
					// may type a percentage when the rate is 0 or less; a value above 100 aborts
					// the save, a cancelled input keeps the current rate, and No sets it to 0.
					if (UserManagement.getInstance().hasDynamicRights(
							UserManagement.getInstance().getRoleID(),
							Constants.FUNCTION_POS_ItemDiscEdit, "6",
							UserManagement.getInstance().getEmployeeID()) && DiscountRate <= 0.00) {
						int option = JOptionPane.showConfirmDialog(
								getParent(),
								"The item has a variable discount associated with it, would you like to add a discount?",
								"Validation", JOptionPane.YES_NO_OPTION);
						if (option == JOptionPane.YES_OPTION) {
							String value = JOptionPane
									.showInputDialog(getParent(),
											"Please enter the discount percent", "0.0");
							if (value != null) {
								DiscountRate = Double.parseDouble(value);
								if (DiscountRate > 100.0) {
									JOptionPane
											.showMessageDialog(
													parent,
													"Sorry! The discount cannot exceed 100%",
													"[POS SYSTEM]Error",
													JOptionPane.WARNING_MESSAGE);
									return;
								}
							}
						} else {
							DiscountRate = 0.00;
						}

					}

				} else {
					// With no discount selected, the rate is 0 and the discount ID in column 6 is
					// cleared.
					DiscountRate = 0.00;
					getParent().jTable.setValueAt(null, getIndexOfItem(), 6);// Discount ID
				}
				getParent().jTable.setValueAt(DiscountRate, getIndexOfItem(), 7);

				double discount = 0;
				double tax = 0;
				double SellingPrice = 0;
				SellingPrice = Double.parseDouble(getParent().jTextRate.getText());
				String strDiscType = "";
				// Discount type "3" in column 23 uses the customer's price book: the selling price
				// and discount come from getPriceBookeDetails, and the discount's upper-cased
				// description becomes the key used for the discount-type lookup below.
				if (getParent().jTable
						.getValueAt(getIndexOfItem(), 23) != null) {
					strDiscType = getParent()
							.jTable.getValueAt(getIndexOfItem(),
									23).toString();
					if (strDiscType
							.equalsIgnoreCase("3")) {

						PriceBookDetailsBean priceBookDetailsBean = new PriceBookDetailsBean();
						ItemTableHandler itemTable = new ItemTableHandler();
						String customerNumber = getParent().customerNumber;
						priceBookDetailsBean = itemTable.getPriceBookeDetails(
								getParent().jTextUPC.getText(), getParent().jTextRate.getText(),
								customerNumber);
						SellingPrice = priceBookDetailsBean.getSellingPrice();
						if (priceBookDetailsBean.getDiscountId() != null) {

							TableHandler tb = TableHandler.getInstance(
									TableHandler.JNDI_CENTRAL, "PosTables");
							ArrayList arrName = tb
									.getData("SELECT Description FROM discount WHERE DiscountID='"
											+ priceBookDetailsBean
													.getDiscountId() + "'");
							if (arrName != null && arrName.size() > 0) {
								String[] queryData = (String[]) arrName.get(0);
								refundDiscount = queryData[0].toUpperCase();
							}

							getParent()
									.jTable
									.setValueAt(
											Long.toString(priceBookDetailsBean
													.getDiscountId()),
											getIndexOfItem(), 6);
						} else {
							getParent().jTable.setValueAt("0", getIndexOfItem(),
									5);
						}
						if (priceBookDetailsBean.getDiscountRate() != null) {
							DiscountRate = priceBookDetailsBean.getDiscountRate();
							getParent().jTable.setValueAt(DiscountRate,
									getIndexOfItem(), 7);
						}
					}
					System.out.println("...." + strDiscType);
				}

				// Quantity is read again from the text field because the refund capping above may
				// have changed it.
				double Quantity = (Double.parseDouble(getParent().jTextQuantity
						.getText()));
				// Tax setup comes from the row: tax ID in column 8, two rates in columns 9 and 10,
				// the dependant flag in column 11, and minimum taxable amounts in columns 12 and
				// 27.
				String TaxID = "";
				if (getParent().jTable
						.getValueAt(getIndexOfItem(), 8) != null) {
					TaxID = (String) getParent()
							.jTable.getValueAt(getIndexOfItem(),
									8).toString();
				}
				double TaxRate1 = Double.parseDouble(getParent().jTable
						.getValueAt(getIndexOfItem(), 9)
						.toString());
				double TaxRate2 = Double.parseDouble(getParent().jTable
						.getValueAt(getIndexOfItem(), 10)
						.toString());
				String Dependant = getParent().jTable
						.getValueAt(getIndexOfItem(), 11)
						.toString();
				double minTaxable = Double.parseDouble(getParent().jTable
						.getValueAt(getIndexOfItem(), 12)
						.toString());
				double minTaxable2 = Double.parseDouble(getParent().jTable
						.getValueAt(getIndexOfItem(), 27)
						.toString());
				// Coupon code
				String coupanDiscount = (String) getParent().jComboCoupan
						.getSelectedItem();

				// A coupon writes its ID to column 17 and its per-unit value to column 18, where
				// an entered variable amount replaces the configured value; the store helpers then
				// record item-level, quantity and coupon changes for this row.
				if ((coupanDiscount.trim().length() > 0)
						&& (!coupanDiscount.trim().equals(
								"Full Value"))) {
					String[] coupanDiscountValueArr = (String[]) getParent().htCoupan
							.get(coupanDiscount);
					getParent().jTable.setValueAt(coupanDiscountValueArr[0],
							getIndexOfItem(), 17);// Coupon ID
					
					if(cpnValue <= 0.0){
						getParent().jTable.setValueAt(
								Double.parseDouble(coupanDiscountValueArr[1]),
								getIndexOfItem(), 18);// Coupon Rate
					}
					else{
						getParent().jTable.setValueAt(
								Double.parseDouble(cpnValue.toString()), getIndexOfItem(),
								18);
					}
					
					storeCouponAppliedAtItemLevel(coupanDiscount);
					storeQuantityAppliedToItem(Quantity);
					storeCouponAppliedToItem(coupanDiscount);
					storeNothingAppliedToItem(coupanDiscount);
				} else {
					// With no coupon both columns hold the string "0"; the loyalty code below
					// relies on this, since column 18 otherwise holds a Double.
					getParent().jTable.setValueAt("0", getIndexOfItem(), 17);// Coupon ID
					getParent().jTable.setValueAt("0", getIndexOfItem(),
							18);// Coupon Rate

				}

				// Loyalty redemption runs when the sale has a loyalty field, the customer is
				// enrolled or has points shown, and loyalty printing is on. htLoyalty arrays give
				// the points cost, the unit value and the coupon ID, which is replaced by the
				// active coupon that has the same description.
				if (getParent().getParent().jTextLoyaltyEarned != null
						&& (getParent().getParent().loyaltyEnroll || getParent().getParent().jTextLoyaltyEarned
								.getText().trim().length() > 0)
						&& JFrameExchangeSale.printLoyaltyProgram) {
					String loyaltySelected = (String) getParent().jComboLoyalty
							.getSelectedItem();

					int index = getParent().jComboLoyalty.getSelectedIndex();
					if (!loyaltySelected.equalsIgnoreCase("Select")) {

						TableHandler tb = TableHandler.getInstance(
								TableHandler.JNDI_CENTRAL, "PosTables");
						ArrayList datalist = tb
								.executeQuery("SELECT CouponID FROM coupon WHERE Description = '"
										+ loyaltySelected
										+ "' AND coupon_status='Active'");

						String[] discountRateValueArr = (String[]) getParent().htLoyalty
								.get(loyaltySelected);

						if (datalist != null && datalist.size() > 0) {
							String[] data = (String[]) datalist.get(0);
							discountRateValueArr[3] = data[0];
						}

						String couponId = discountRateValueArr[3];
						double reedmedDiscount = 0;

						double totalPoints = Double
								.parseDouble(((JFrameExchangeSale) getParent().parent).jTextLoyaltyEarned
										.getText().trim());
						double unitvalue = Double.parseDouble(discountRateValueArr[1]);
						double points = Double.parseDouble(discountRateValueArr[0]);
						double previousPoints = 0;
						// Points already charged to this row are credited back before the check.
						// Example: balance 50, previous 100, cost 100, so 150 is enough and the
						// balance becomes 50 + 100 - 100 = 50.
						Object storedPoints = ((JFrameExchangeSale)getParent().parent).transactionLevelLoyaltyMapper.get(getIndexOfItem());
						if (storedPoints != null) {
							previousPoints = Double.parseDouble(storedPoints.toString());
						}
						if (pointCounter + previousPoints >= points) {
							reedmedDiscount = unitvalue;
						}
						else {
							JOptionPane.showMessageDialog(parent, "You Cannot Redeemed More!!",
									"[POS system]", JOptionPane.ERROR_MESSAGE);
							return;
						}
						
						// The loyalty coupon ID goes into column 17 only if no other coupon is
						// already on the row.
						if (getParent().jTable.getValueAt(getIndexOfItem(),
								17).toString().equals("0")) {
							getParent().jTable.setValueAt(couponId, getIndexOfItem(),
									17);// Coupon ID
						}
						double tempDiscount = 0;
						// The String "0" means no coupon; otherwise column 18 holds the Double
						// coupon value, which is added to the loyalty value.
						if (getParent().jTable.getValueAt(getIndexOfItem(),
								18).equals("0")) {
							tempDiscount = Double.parseDouble((String) getParent().jTable
									.getValueAt(getIndexOfItem(),
											18));
						} else {
							Double doubleObj = new Double(
									(Double) getParent().jTable.getValueAt(
											getIndexOfItem(), 18));
							tempDiscount = doubleObj;
						}

						// The loyalty value is capped at the discounted unit price. Example: price
						// 10 with a 20% discount gives 8, so a unit value of 15 is reduced to 8.
						Double actualAmount;
						if (DiscountRate == 0.0)
							actualAmount = SellingPrice;
						else
							actualAmount = SellingPrice
									- (SellingPrice * DiscountRate) / 100;

						if (unitvalue > actualAmount)
							unitvalue = actualAmount;

						getParent().jTable.setValueAt((unitvalue + tempDiscount),
								getIndexOfItem(), 18);
						((JFrameExchangeSale)getParent().parent).transactionLevelLoyaltyMapper.put(getIndexOfItem(), points);
						((JFrameExchangeSale)getParent().parent).itemLevelLoyaltyMapper.put(getIndexOfItem(),
								discountRateValueArr[3]);
						pointCounter = pointCounter + previousPoints - points;
					}
				}

				// Line coupon total is the per-unit value in column 18 times the quantity, e.g.
				// 2.00 × 3 = 6.00.
				double coupanDisc = (Double
						.parseDouble(getParent().jTable
								.getValueAt(getIndexOfItem(), 18).toString()))
						* (Quantity);
				String loyaltySelected = (String) getParent().jComboLoyalty
						.getSelectedItem();
				// With a loyalty option selected, cpnValue becomes this line total; it is written
				// to column 18 once the totals are known.
				if (!"Select".equalsIgnoreCase(loyaltySelected)){
					cpnValue = coupanDisc;
				}
				
				double itemtotal = 0;
				double ItemTax = 0;
				double total = 0;
				double tax2 = 0;
				String[] ldiscountType = { "0", "0", "0" };
				// The discount type is read from the array's third element; discounts not found in
				// the map count as type "0".
				if (getParent().htRefundDiscount.get(refundDiscount) == null) {
					ldiscountType = new String[] { "0", "0", "0" };
				} else {
					ldiscountType = (String[]) getParent().htRefundDiscount
							.get(refundDiscount);
				}
				// Type "2" prices at cost plus the rate: cost 5, rate 20, quantity 2 gives 12, and
				// against a selling total of 20 the discount is 8. The coupon is taken off only
				// while the item total is positive.
				if (ldiscountType[2] != null && ldiscountType[2].equals("2")) {
					if (lCostPriceItem == null
							|| lCostPriceItem.trim().length() == 0) {
						lCostPriceItem = "0";
					}
					double lCostPrice = Double.parseDouble(lCostPriceItem);
					itemtotal = (lCostPrice + ((lCostPrice * DiscountRate) / 100))
							* Quantity;
					if (DiscountRate > 0.00)
						discount = (SellingPrice * Quantity) - itemtotal;
					if (itemtotal > 0.0) {
						itemtotal = itemtotal - coupanDisc;
						discount = discount + coupanDisc;
					}
				} else {
					// Percentage discount: price 10, quantity 3, rate 10% gives 30 - 3 = 27; a
					// coupon total of 6 then brings the item total to 21 and the discount to 9.
					itemtotal = SellingPrice * Quantity;
					if (DiscountRate > 0.00)
						discount = (itemtotal) * (DiscountRate) / 100;
					itemtotal = itemtotal - discount;
					if (itemtotal > 0.0) {
						itemtotal = itemtotal - coupanDisc;
						discount = discount + coupanDisc;
					}
				}

				String calcTaxRate1 = "0.0";
				String calcTaxRate2 = "0.0";
				String maxtaxable = "0.0";
				String maxtaxable2 = "0.0";
				// getTaxChk supplies a flag for each tax and the maximum taxable amounts; when a
				// flag is "O", tax applies only above minTaxable × quantity, otherwise to the
				// whole item total. Missing maximums default to "0.0", which turns the cap off.
				ArrayList taxFullOverData = lItem.getTaxChk(TaxID);
				String taxFullOverDataTaxRate1 = "0.0";
				String taxFullOverDataTaxRate2 = "0.0";
				if (taxFullOverData != null && taxFullOverData.size() > 0) {
					String[] queryData = (String[]) taxFullOverData.get(0);
					taxFullOverDataTaxRate1 = queryData[0];
					taxFullOverDataTaxRate2 = queryData[1];
					if (queryData.length >= 8) {
						maxtaxable = queryData[7];
						maxtaxable2 = queryData[8];
					}
					if (maxtaxable == null) {
						maxtaxable = "0.0";
					}
					if (maxtaxable2 == null) {
						maxtaxable2 = "0.0";
					}
				}

				// Folds the coupon into an effective rate that is used only in the threshold
				// tests: a 10% rate plus a coupon of 6 on 30 gives 10 + 20 = 30%.
				DiscountRate = DiscountRate + (coupanDisc * 100)
						/ (SellingPrice * Quantity);

				// The first tax applies only when the effective net amount exceeds minTaxable,
				// e.g. a net of 21 against a minimum of 0.
				if (TaxRate1 > 0.0
						&& ((SellingPrice * Quantity)
								- (SellingPrice * Quantity * DiscountRate) / 100) > minTaxable) {
					if (taxFullOverDataTaxRate1.equalsIgnoreCase("O")) {
						// Example: item total 21, minimum 5, quantity 3 taxes 21 - 15 = 6 at
						// TaxRate1; a negative base yields no tax.
						tax = ((itemtotal) - (minTaxable * Quantity))
								* TaxRate1 / 100;
						if (tax < 0.0) {
							tax = 0;
						}

						// Above a positive maximum taxable, the tax on the excess is subtracted
						// when there is a minimum, or replaces the tax entirely when the minimum
						// is 0.
						if (Double.parseDouble(maxtaxable) > 0.0
								&& (itemtotal) > Double.parseDouble(maxtaxable)) {
							double maxtax = ((itemtotal) - Double
									.parseDouble(maxtaxable))
									* TaxRate1 / 100;
							if (minTaxable != 0) {
								tax = tax - maxtax;
							} else {
								tax = maxtax;
							}
						}

						// Only the stored column-25 string is rounded with lRounding; tax itself
						// stays unrounded when the second tax is added to it.
						calcTaxRate1 = Double.toString(rounding.round(tax,
								getParent().lRounding));
					} else {
						tax = (itemtotal * TaxRate1) / 100;

						if (Double.parseDouble(maxtaxable) > 0.0
								&& (itemtotal) > Double.parseDouble(maxtaxable)) {
							double maxtax = ((itemtotal) - Double
									.parseDouble(maxtaxable))
									* TaxRate1 / 100;
							if (minTaxable != 0) {
								tax = tax - maxtax;
							} else {
								tax = maxtax;
							}
						}

						calcTaxRate1 = Double.toString(rounding.round(tax,
								getParent().lRounding));
					}
				}
				if (TaxRate2 > 0.0
						&& ((SellingPrice * Quantity)
								- (SellingPrice * Quantity * DiscountRate) / 100) > minTaxable2) {
					// A dependant second tax is compounded: it is charged on the item total plus
					// the first tax, rounded, and then added to tax.
					if (Dependant.equals("true")) {
						if (taxFullOverDataTaxRate2.equalsIgnoreCase("O")) {
							calcTaxRate2 = Double.toString(rounding.round(
									(itemtotal + tax - (minTaxable2 * Quantity))
											* TaxRate2 / 100, getParent().lRounding));
							tax = tax + Double.parseDouble(calcTaxRate2);
						} else {
							calcTaxRate2 = Double.toString(rounding.round(
									(itemtotal + tax) * TaxRate2 / 100,
									getParent().lRounding));
							tax = tax + Double.parseDouble(calcTaxRate2);
						}
					} else {
						// An independent second tax is not rounded before it is added, and it uses
						// its own minimum and maximum taxable amounts.
						if (taxFullOverDataTaxRate2.equalsIgnoreCase("O")) {
							calcTaxRate2 = Double.toString(((itemtotal) - (minTaxable2 * Quantity))
									* TaxRate2 / 100);
							tax2 = Double.parseDouble(calcTaxRate2);
							if (Double.parseDouble(maxtaxable2) > 0.0
									&& (itemtotal) > Double
											.parseDouble(maxtaxable2)) {
								double maxtax = ((itemtotal) - Double
										.parseDouble(maxtaxable2))
										* TaxRate2 / 100;
								if (minTaxable2 != 0) {
									tax2 = tax2 - maxtax;
								} else {
									tax2 = maxtax;
								}
							}
							tax = tax + tax2;
						} else {
							calcTaxRate2 = Double.toString((itemtotal * TaxRate2) / 100);
							tax2 = Double.parseDouble(calcTaxRate2);
							if (Double.parseDouble(maxtaxable2) > 0.0
									&& (itemtotal) > Double
											.parseDouble(maxtaxable2)) {
								// Above the maximum, this case sets the second tax to the fixed
								// amount (maximum - minimum) × TaxRate2.
								double maxtax = (Double.parseDouble(maxtaxable2) - minTaxable2)
										* TaxRate2 / 100;
								tax2 = maxtax;
							}
							tax = tax + tax2;
						}
					}
				}

				// Replaces column 18 with cpnValue, which is the line total whenever a loyalty
				// option was selected and otherwise any entered coupon amount.
				if (coupanDisc > 0.00)
				{
					getParent().jTable.setValueAt(
							Double.parseDouble(Double.valueOf(cpnValue).toString()), getIndexOfItem(),
							18);
				}
				// A true message flag in column 28 zeroes the item total, tax and total written
				// for this row.
				boolean bMessageClearFlag = (Boolean) getParent().jTable
						.getValueAt(getIndexOfItem(), 28);
				_logger.debug("Coupon applied only if isMessageClearFlag is true. Value of isMessageClearFlag = " + bMessageClearFlag);
				if (bMessageClearFlag) {
					itemtotal = 0d;
					total = 0d;
					tax = 0d;
				} else
					total = itemtotal + tax;

				// Refund rows store negative amounts; each value is negated only if positive, so
				// values that are already negative are not flipped back.
				if (getParent().lRefundFlag) {
					if (SellingPrice > 0)
						SellingPrice = (0 - SellingPrice);
					if (Quantity > 0)
						Quantity = (0 - Quantity);
					if (discount > 0)
						discount = (0 - discount);
					if (tax > 0)
						tax = (0 - tax);
					if (total > 0)
						total = (0 - total);
					if (itemtotal > 0)
						itemtotal = (0 - itemtotal);
				}

				getParent().jTable.setValueAt(getParent().IDF.format(SellingPrice),
						getIndexOfItem(), 4);
				// Cuts the Double text at the '.' to store an integer, e.g. -3.0 becomes "-3" and
				// then -3.
				if (decimalCheckFlag) {
					int chkInt = 0;
					String strQuantity = Double.toString(Quantity);
					strQuantity = strQuantity.substring(0,
							strQuantity.indexOf("."));
					chkInt = Integer.parseInt(strQuantity);
					getParent().jTable.setValueAt(chkInt, getIndexOfItem(), 5);
				} else {
					getParent().jTable.setValueAt(Quantity, getIndexOfItem(), 5);
				}

				// Columns 13 to 16 take the discount, tax, rounded total and item total; columns
				// 23, 25, 26 and 27 take the discount type, both tax amounts and the second
				// minimum.
				getParent().jTable.setValueAt(String.valueOf(discount),
						getIndexOfItem(), 13);
				getParent().jTable.setValueAt(String.valueOf(tax), getIndexOfItem(),
						14);
				getParent().jTable.setValueAt(rounding.round(total,
						getParent().lRounding), getIndexOfItem(), 15);
				getParent().jTable.setValueAt(
						rounding.doubleToString(itemtotal), getIndexOfItem(),
						16);
				if (getParent().jTable.getValueAt(getIndexOfItem(),
						16) != null) {
					getParent().jTable
							.setValueAt(getParent().jTable
									.getValueAt(getIndexOfItem(),
											20).toString(),
									getIndexOfItem(), 20);
				} else {
					getParent().jTable.setValueAt("0", getIndexOfItem(),
							20);
				}
				getParent().jTable.setValueAt(ldiscountType[2], getIndexOfItem(),
						23);

				getParent().jTable.setValueAt(calcTaxRate1, getIndexOfItem(),
						25);
				getParent().jTable.setValueAt(calcTaxRate2, getIndexOfItem(),
						26);
				getParent().jTable.setValueAt(minTaxable2, getIndexOfItem(),
						27);

				// Totals are recalculated on whichever frame opened the dialog, chosen by its
				// FormName.
				if (getParent().FormName.equals("JFrameNormalSale")) {

					((JFrameNormalSale) getParent().parent).CalculateTotals();
				} else if (getParent().FormName.equals("jFrameExchangeSale")) {
					((JFrameExchangeSale) getParent().parent).CalculateTotals();
				} else if (getParent().FormName.equals("JFrameRefund")
						|| getParent().FormName.equals("JFrameRefundSaleVerified")) {
					((JFrameRefund) getParent().parent).CalculateTotals();
				}
				getParent().flag = false;

				rounding df = getParent().df;
				// The pole display is given at most 6 characters of the total and 20 of the item
				// name.
				String tot = rounding.doubleToString(itemtotal);
				int lenTot = tot.length();
				if (lenTot >= 6) {
					tot = tot.substring(0, 6);
				}

				String name = getParent().jTextName.getText();
				int lenName = name.length();
				if (lenName >= 20) {
					name = name.substring(0, 20);
				}
				_logger.debug("The total amount is :" + tot);
				// Refund forms write to the pole directly; the other forms queue a PoleDevicePrint
				// on the event queue. Each branch then restores and focuses the owning sale
				// window.
				if (getParent().FormName.equals("JFrameRefund")
						|| getParent().FormName.equals("JFrameRefundVerified")
						|| getParent().FormName.equals("JFrameRefundSale")) {
					if (getParent().cp.isPolePresent()) {
						getParent().cp.clearDisplay();
						getParent().cp.writeCustomerPoleDisplay1(name,
								getParent().jTextQuantity.getText() + "@" + getParent().jTextRate.getText(), tot);
					}

					getParent().parent.setVisible(true);
					getParent().parent.setWindowFull(
							((JFrameItemRowEdit) getParent()).graphicsDevice);
					((JFrameRefund) getParent().parent).setCustomFocus();

				} else if (getParent().FormName.equals("jFrameExchangeSale")) {
					_logger.debug("Log for pole display name={}, itemcount={}, sellingprice={} , total={} ,subtotal={}"
							+ name
							+ "---"
							+ getParent().jTextQuantity.getText()
							+ "===" + getParent().jTextRate.getText(), tot);

					EventQueue.invokeLater(new PoleDevicePrint(getParent().cp, name,
							getParent().jTextQuantity.getText(), getParent().jTextRate.getText(), tot));

					getParent().parent.setVisible(true);
					getParent().parent.setWindowFull(
							((JFrameItemRowEdit) getParent()).graphicsDevice);
					((JFrameExchangeSale) getParent().parent).setCustomFocus();

				} else {
					_logger.debug("Log for pole display name={}, itemcount={}, sellingprice={} , total={} ,subtotal={}"
							+ name
							+ "---"
							+ getParent().jTextQuantity.getText()
							+ "===" + getParent().jTextRate.getText(), tot);

					EventQueue.invokeLater(new PoleDevicePrint(getParent().cp, name,
							getParent().jTextQuantity.getText(), getParent().jTextRate.getText(), tot));

					getParent().parent.setVisible(true);
					getParent().parent.setWindowFull(
							((JFrameItemRowEdit) getParent()).graphicsDevice);
					((JFrameNormalSale) getParent().parent).setCustomFocus();

				}

				// The dialog is disposed before the coupon check, but the static parent still
				// references it, so its fields remain readable.
				getParent().dispose();
				
				// Passes the gross line amount (price × quantity, negative on refunds) and the
				// discount, which are compared by magnitude.
				isCouponVerificationNegative((SellingPrice * Quantity), discount, getIndexOfItem());
			}

			// Gift-receipt membership, keyed by UPC, follows the checkbox and is updated even when
			// validation failed: the UPC is added only once and removed when the box is cleared.
			boolean isItemExist = false;
			if (TransactionFactory.getListOfGiftReceiptItems().contains(
					getParent().jTextUPC.getText())) {
				isItemExist = true;
			}
			if (getParent().jCheckBoxEnableGiftReceipt.isSelected()) {
				if (!isItemExist) {
					TransactionFactory.setListOfGiftReceiptItems(getParent().jTextUPC
							.getText());
				}
			} else {
				if (isItemExist) {
					TransactionFactory.getListOfGiftReceiptItems().remove(
							getParent().jTextUPC.getText());
				}
			}

		} catch (Exception e) {
			// Errors from any step in the block are logged with their stack trace, and the sale
			// screen is still refreshed below.
			getLogger().error("", e);
		}
		// Recounts sold items and rechecks promotions on the owning frame, cast to
		// JFrameExchangeSale, after every path that did not return early.
		TransactionFactory.getInstance((JFrameExchangeSale) getParent().parent).setTotalItemSold();
		((JFrameExchangeSale) getParent().parent).promotionalChk(
				((JFrameExchangeSale) getParent().parent).getTransactionTable());
		// When a customer display screen is enabled, the cart and total fields are pushed to it.
		if(JFrameMainLogin.isCDSScreenEnabled){
		((JFrameExchangeSale) getParent().parent).addUpdateCartToSecondary(((JFrameExchangeSale) getParent().parent).getTransactionTable(),
				((JFrameExchangeSale) getParent().parent).jTextFieldNetTotal,
				((JFrameExchangeSale) getParent().parent).jTextFieldDiscount,
				((JFrameExchangeSale) getParent().parent).jTextFieldItemTotal,
				((JFrameExchangeSale) getParent().parent).jTextFieldTax,
				((JFrameExchangeSale) getParent().parent).jTextFieldFixDiscount,
				((JFrameExchangeSale) getParent().parent).jTextItemTotalwoTax,
				((JFrameExchangeSale) getParent().parent).jTextFieldEdgeNetTotal);
	}
	}
	
	/***
	 * Checks whether the item total minus the discount is negative
	 * and, if so, notifies the sale screen and recalculates the totals.
	 * @param itemTotal
	 * @param discount
	 * @param row
	 */
	public void isCouponVerificationNegative(double itemTotal, double discount, int row){
		// Compares magnitudes only. Example: gross 10 with discount 12 gives -2, so the sale frame
		// is told "-2.0" for the row and recalculates its totals.
		if(discount < 0.0)
			discount = discount * -1.0;
		if(itemTotal < 0.0)
			itemTotal = itemTotal * -1.0;
		
		double couponVerification = itemTotal - discount;
		if(couponVerification < 0.0){
			((JFrameExchangeSale) getParent().parent).onItemEditMessageFlagTrue(Double.toString(couponVerification),row);
			((JFrameExchangeSale) getParent().parent).CalculateTotals();
		}
	}
	
	/**
	 * Ignores its argument and marks the row as having a change in "no item" state.
	 */
	private void storeNothingAppliedToItem(String couponDesc) {
		TransactionFactory.getInstance().setChangeInNoItem(getIndexOfItem(),true);
	}

	/**
	 * The change flag is cleared first and set again only if the stored coupon is missing or
	 * different, so saving "A" over "A" leaves it false.
	 */
	private void storeCouponAppliedToItem(String couponDesc) {
		TransactionFactory.getInstance().setChangeInCouponAppliedToItem(getIndexOfItem(),false);
		String couponDescStored = TransactionFactory.getInstance().getCouponAppliedToItem(getIndexOfItem());
		if (couponDescStored == null || !couponDescStored.equals(couponDesc)) {
			TransactionFactory.getInstance().setCouponAppliedToItem(getIndexOfItem(),couponDesc);
			TransactionFactory.getInstance().setChangeInCouponAppliedToItem(getIndexOfItem(),true);
		}
	}

	/**
	 * A stored -1 or any other differing quantity records the new value and sets the change flag;
	 * the same quantity leaves the flag false.
	 */
	private void storeQuantityAppliedToItem(double quantity) {
		TransactionFactory.getInstance().setChangeInQuantityAppliedToItem(getIndexOfItem(),false);
		double quantityStored = TransactionFactory.getInstance().getQuantityAppliedToItem(getIndexOfItem());
		if (quantityStored == -1 || quantityStored != quantity) {
			TransactionFactory.getInstance().setQuantityAppliedToItem(getIndexOfItem(),quantity);
			TransactionFactory.getInstance().setChangeInQuantityAppliedToItem(getIndexOfItem(),true);
		}
	}

	/**
	 * The coupon counts as applied at item level unless it matches the automatic coupon already
	 * recorded for the row; with no automatic coupon it is always item level.
	 */
	private void storeCouponAppliedAtItemLevel(String couponDiscount) {		
		String automaticCouponDesc = TransactionFactory.getInstance().getAutomaticCouponApplied(getIndexOfItem());
		boolean bCouponAppliedAtItemLevel = automaticCouponDesc == null ? true : !automaticCouponDesc.equals(couponDiscount);
		TransactionFactory.getInstance().setCouponAppliedAtItemLevel(getIndexOfItem(),bCouponAppliedAtItemLevel);		
	}
}
