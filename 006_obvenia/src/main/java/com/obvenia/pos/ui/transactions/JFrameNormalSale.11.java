package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.pccharge.JFrameGiftCardInq;
import com.obvenia.pos.ui.pccharge.JFrameGiftCardSale;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelListener;

/**
 * Sale screen that merges sale rows into packages, checks rights and hands the net total and
 * coupon value to the cash, split tender and gift card screens.
 */
public class JFrameNormalSale extends JFrameParent implements TableModelListener {

	/**
	 * Passed as the custom title to the gift card sale and inquiry screens.
	 */
	private String title = "NormalSale";
	boolean flagRelatedItemsAccessed = false;
	/**
	 * Always at least one integer digit and exactly two decimals, so 7.5 gives "7.50" and 0.125
	 * gives "0.12".
	 */
	DecimalFormat lDF = new DecimalFormat("#########0.00");

	private JTable jTableItems;
	private JTable jTableItemsBackup;
	private JTextField jTextFieldFixDiscount;
	private JTextField jTextFieldNetTotal;

	/**
	 * @Description: Replaces the sale items by packages where all sub items
	 *               of a package are present in the sale
	 * @return: void
	 */
	public void PackageSearch1() {
		try {
			String itemId = null;
			ArrayList aListRefund = new ArrayList();
			ArrayList aListSales = new ArrayList();
			ArrayList aListSalesBasic = new ArrayList();
			String[] aStringSalesBasic = null;
			ArrayList aListItmPackage = new ArrayList();
			int j = 0;
			String strPackageitemID = "";

			// Item ids are read in table row order, the same order as aListSalesBasic, and the
			// removal loop below keeps both lists in step by index.
			for (int i = 0; i < jTableItems.getRowCount(); i++) {
				aListSales.add(i, jTableItems.getValueAt(i, 1).toString());
			}

			for (int jj = 0; jj < jTableItems.getRowCount(); jj++) {
				// Row layout used throughout: [0] name, [1] id, [2] group id, [3] price, [4]-[10]
				// tax1 to tax7, [11] qty, [12] gift card amount, [13] discount amount, [14]
				// discount percent, [15] allow price change, [16] serial no, [17] lot no. Table
				// column order differs, as qty comes from column 5.
				aStringSalesBasic = new String[18];

				aStringSalesBasic[0] = jTableItems.getValueAt(jj, 3).toString();// item
				// name
				aStringSalesBasic[1] = jTableItems.getValueAt(jj, 1).toString();// item
				// id
				aStringSalesBasic[2] = jTableItems.getValueAt(jj, 2).toString();// item
				// group
				// id
				aStringSalesBasic[3] = jTableItems.getValueAt(jj, 4).toString();// item
				// price
				aStringSalesBasic[4] = jTableItems.getValueAt(jj, 6).toString();// item
				// tax1

				aStringSalesBasic[5] = jTableItems.getValueAt(jj, 7).toString();// item
				// tax2

				aStringSalesBasic[6] = jTableItems.getValueAt(jj, 8).toString();// item
				// tax3

				aStringSalesBasic[7] = jTableItems.getValueAt(jj, 9).toString();// item
				// tax4

				aStringSalesBasic[8] = jTableItems.getValueAt(jj, 10).toString();// item
				// tax5

				aStringSalesBasic[9] = jTableItems.getValueAt(jj, 11).toString();// item
				// tax6

				aStringSalesBasic[10] = jTableItems.getValueAt(jj, 12)
						.toString();// item tax7

				aStringSalesBasic[11] = jTableItems.getValueAt(jj, 5)
						.toString();// Qty

				aStringSalesBasic[12] = jTableItems.getValueAt(jj, 17)
						.toString();// item Gift Card Amount

				aStringSalesBasic[13] = jTableItems.getValueAt(jj, 18)
						.toString();// item Discount Amount

				aStringSalesBasic[14] = jTableItems.getValueAt(jj, 19)
						.toString();// item Discount Percent

				aStringSalesBasic[15] = jTableItems.getValueAt(jj, 25)
						.toString();// item allow price change
				aStringSalesBasic[16] = jTableItems.getValueAt(jj, 26)
						.toString();// item serial no
				aStringSalesBasic[17] = jTableItems.getValueAt(jj, 27)
						.toString();// item lot no
				aListSalesBasic.add(aStringSalesBasic);
			}

			NewSale1();
			// This copies the reference, so both fields name the same table rather than two
			// copies.
			jTableItemsBackup = jTableItems;

			ArrayList aListSales1 = new ArrayList();

			// Read after NewSale1(), so this reflects the table as that call leaves it, not the
			// snapshot taken above.
			for (int jj = 0; jj < jTableItems.getRowCount(); jj++) {

				aListSales1.add(jj, jTableItems.getValueAt(jj, 1).toString());
			}

			Item item = new Item();
			ArrayList aList = item.getPackageItemDetails(aListSales1);

			ArrayList aPackageList_get = new ArrayList();
			ArrayList aPackageList = new ArrayList();

			int i = 0;
			int answer = 0;

			String[] tempData = new String[1];
			String[] samplePackageArr = new String[4];
			String[] tempArr = null;

			ArrayList aSubList = new ArrayList();
			ArrayList aSubListWithCount = new ArrayList();
			ArrayList removedItemsList = new ArrayList();
			ArrayList removedItemsListBackup = new ArrayList();

			ArrayList aSubListPackageId = new ArrayList();

			// With a null or empty package list no merging happens and the saved rows are added
			// back unchanged.
			if (aList != null && aList.size() > 0) {
				int intSize = aList.size();

				// Remove duplicate package ID.
				for (int ii = 0; ii < aList.size(); ii++) {
					if (!aSubListPackageId.contains(((String[]) aList.get(ii))[0])) {
						aSubListPackageId.add(((String[]) aList.get(ii))[0]);
					}
				}

				boolean flagForListUpdate = false;
				boolean flagForListUpdateAtLeatOne = false;
				boolean flagForListUpdateAtLeatOneJOption = false;

				// One pass per distinct package id; flagForListUpdateAtLeatOne starts true so the
				// while loop runs at least its condition check.
				for (int jjj = 0; jjj < aSubListPackageId.size(); jjj++) {
					flagForListUpdateAtLeatOne = true;

					String packageSubString = new String(
							(String) aSubListPackageId.get(jjj));

					// Package row gets qty 1 and zero gift card and discount amounts; serial no
					// and lot no stay null when it is added.
					aStringSalesBasic = new String[18];
					aPackageList_get = item.getItemIDDetails(packageSubString);
					if (aPackageList_get != null) {
						aStringSalesBasic[0] = ((String[]) aPackageList_get
								.get(0))[0];// item name
						aStringSalesBasic[1] = ((String[]) aPackageList_get
								.get(0))[1];// item no
						aStringSalesBasic[2] = ((String[]) aPackageList_get
								.get(0))[10];// item group id
						aStringSalesBasic[3] = ((String[]) aPackageList_get
								.get(0))[2];// item price
						aStringSalesBasic[4] = ((String[]) aPackageList_get
								.get(0))[3];// item tax1
						aStringSalesBasic[5] = ((String[]) aPackageList_get
								.get(0))[4];// item tax2
						aStringSalesBasic[6] = ((String[]) aPackageList_get
								.get(0))[5];// item tax3
						aStringSalesBasic[7] = ((String[]) aPackageList_get
								.get(0))[6];// item tax4
						aStringSalesBasic[8] = ((String[]) aPackageList_get
								.get(0))[7];// item tax5
						aStringSalesBasic[9] = ((String[]) aPackageList_get
								.get(0))[8];// item tax6
						aStringSalesBasic[10] = ((String[]) aPackageList_get
								.get(0))[9];// item tax7
						aStringSalesBasic[11] = "1";// Qty
						aStringSalesBasic[12] = "0";// item Gift Card Amount
						aStringSalesBasic[13] = "0";// item Discount Amount
						aStringSalesBasic[14] = ((String[]) aPackageList_get
								.get(0))[11];// item Discount Percent
						aStringSalesBasic[15] = ((String[]) aPackageList_get
								.get(0))[14];// item allow price change

						aPackageList.add(0, aStringSalesBasic);
					}
					// Collects this package's sub item ids and [package id, sub item id, sub item
					// qty] triples.
					for (int iii = 0; iii < intSize; iii++) {
						tempArr = new String[3];
						if (((String[]) aList.get(iii))[0]
								.equals(packageSubString)) {
							tempArr[0] = ((String[]) aList.get(iii))[0];// Package
							// ID
							tempArr[1] = ((String[]) aList.get(iii))[2];// Sub
							// Item
							// ID
							tempArr[2] = ((String[]) aList.get(iii))[3];// Sub
							// Item
							// Qty

							aSubList.add(tempArr[1]);
							aSubListWithCount.add(tempArr);
							tempArr = null;
						}
					}

					// Repeats while every sub item id is still in the sale and the last pass
					// applied the package. Example: sale holds 5 of A, package needs 2 of A; pass
					// 1 leaves A 3 and package 1, pass 2 leaves A 1 and package 2, pass 3 finds
					// only 1 of A, rolls back and stops.
					while (aListSales.containsAll(aSubList)
							&& flagForListUpdateAtLeatOne == true) {
						flagForListUpdateAtLeatOne = false;
						// Copy of each row array, taken so a package that cannot be fully applied
						// can be rolled back.
						ArrayList aListSalesBackUp = new ArrayList();
						String[] aListSalesBackUpArr = null;
						for (int alsb = 0; alsb < aListSalesBasic.size(); alsb++) {
							aListSalesBackUpArr = new String[18];
							aListSalesBackUpArr[0] = ((String[]) aListSalesBasic
									.get(alsb))[0];
							aListSalesBackUpArr[1] = ((String[]) aListSalesBasic
									.get(alsb))[1];
							aListSalesBackUpArr[2] = ((String[]) aListSalesBasic
									.get(alsb))[2];
							aListSalesBackUpArr[3] = ((String[]) aListSalesBasic
									.get(alsb))[3];
							aListSalesBackUpArr[4] = ((String[]) aListSalesBasic
									.get(alsb))[4];
							aListSalesBackUpArr[5] = ((String[]) aListSalesBasic
									.get(alsb))[5];
							aListSalesBackUpArr[6] = ((String[]) aListSalesBasic
									.get(alsb))[6];
							aListSalesBackUpArr[7] = ((String[]) aListSalesBasic
									.get(alsb))[7];
							aListSalesBackUpArr[8] = ((String[]) aListSalesBasic
									.get(alsb))[8];
							aListSalesBackUpArr[9] = ((String[]) aListSalesBasic
									.get(alsb))[9];
							aListSalesBackUpArr[10] = ((String[]) aListSalesBasic
									.get(alsb))[10];
							aListSalesBackUpArr[11] = ((String[]) aListSalesBasic
									.get(alsb))[11];
							aListSalesBackUpArr[12] = ((String[]) aListSalesBasic
									.get(alsb))[12];
							aListSalesBackUpArr[13] = ((String[]) aListSalesBasic
									.get(alsb))[13];
							aListSalesBackUpArr[14] = ((String[]) aListSalesBasic
									.get(alsb))[14];
							aListSalesBackUpArr[15] = ((String[]) aListSalesBasic
									.get(alsb))[15];
							aListSalesBackUpArr[16] = ((String[]) aListSalesBasic
									.get(alsb))[16];
							aListSalesBackUpArr[17] = ((String[]) aListSalesBasic
									.get(alsb))[17];
							aListSalesBackUp.add(aListSalesBackUpArr);
						}
						removedItemsListBackup = removedItemsList;
						flagForListUpdate = false;
						subItemLoop: for (int asl = 0; asl < aSubListWithCount.size(); asl++) {
							for (int alistsales = 0; alistsales < aListSalesBasic
									.size(); alistsales++) {
								if (((String[]) aListSalesBasic
										.get(alistsales))[0]
										.equals(((String[]) aSubListWithCount
												.get(asl))[1])) {
									// Subtract only when the sale row holds at least the quantity
									// the package needs.
									if (Integer
											.parseInt(((String[]) aListSalesBasic
													.get(alistsales))[11]) >= Integer
											.parseInt(((String[]) aSubListWithCount
													.get(asl))[2])) {
										((String[]) aListSalesBasic
												.get(alistsales))[11] = String
												.valueOf(Integer
														.parseInt(((String[]) aListSalesBasic
																.get(alistsales))[11])
														- Integer
																.parseInt(((String[]) aSubListWithCount
																		.get(asl))[2]));// Qty
										flagForListUpdate = true;

										// Keeps the first 15 fields of the consumed row, with qty
										// set to the amount taken by the package.
										String[] temp = new String[15];
										for (int lCount = 0; lCount < 15; lCount++) {
											temp[lCount] = ((String[]) aListSalesBasic
													.get(alistsales))[lCount];
										}
										temp[11] = ((String[]) aSubListWithCount
												.get(asl))[2];
										removedItemsList.add(temp);
										temp = null;
									} else { // When "package sub item Qty" is
												// greater
												// than "purchase Item Qty"

										flagForListUpdate = false;

										// Restores the sale rows as they were before this pass and
										// leaves flagForListUpdate false, which ends the while
										// loop.
										aListSalesBasic = aListSalesBackUp;

										removedItemsList = removedItemsListBackup;
										break subItemLoop;
									}
									// Only the first matching sale item is used.
									break;
								}
							}
						}

						// Package applied: raise the qty of an existing package row, or append the
						// new package row with qty 1.
						if (flagForListUpdate == true) {
							boolean flagUpdationOfList = false;
							flagForListUpdateAtLeatOne = true;
							for (int alistsales = 0; alistsales < aListSalesBasic
									.size(); alistsales++) {
								if (((String[]) aListSalesBasic
										.get(alistsales))[0]
										.equals(((String[]) aSubListWithCount
												.get(0))[0])) {

									((String[]) aListSalesBasic
											.get(alistsales))[11] = String
											.valueOf(Integer
													.parseInt(((String[]) aListSalesBasic
															.get(alistsales))[11]) + 1);// Qty

									flagUpdationOfList = true;

								}
							}
							if (!flagUpdationOfList) { // When package added as a
														// new item.
								aListSalesBasic.add(aStringSalesBasic);// qty
																		// will
																		// be
																		// 1
							}
							flagForListUpdateAtLeatOneJOption = true;
						}

						// Rows used up by the package are dropped from both lists at the same
						// index, and the index is stepped back so the shifted row is not skipped.
						for (int alistsales = 0; alistsales < aListSalesBasic
								.size(); alistsales++) {
							if (Integer
									.parseInt(((String[]) aListSalesBasic
											.get(alistsales))[11]) <= 0) {
								aListSalesBasic.remove(alistsales);
								aListSales.remove(alistsales);
								alistsales = alistsales - 1;
							}
						}
					}
					// Cleared so the next package id starts with its own sub items only.
					aSubList.clear();
					aSubListWithCount.clear();
					packageSubString = null;
				}

				// Show Message for item package.
				if (flagForListUpdateAtLeatOneJOption == true) {
					JOptionPane.showMessageDialog(this,
							"A package exists for items in the transaction.",
							"[POS System] Package ",
							JOptionPane.INFORMATION_MESSAGE);
				}

			}

			if (aListSalesBasic != null) {
				for (int alistsales = 0; alistsales < aListSalesBasic.size(); alistsales++) {
					addRow(((String[]) aListSalesBasic.get(alistsales))[0],
							((String[]) aListSalesBasic.get(alistsales))[1],
							((String[]) aListSalesBasic.get(alistsales))[2],
							((String[]) aListSalesBasic.get(alistsales))[3],
							((String[]) aListSalesBasic.get(alistsales))[4],
							((String[]) aListSalesBasic.get(alistsales))[5],
							((String[]) aListSalesBasic.get(alistsales))[6],
							((String[]) aListSalesBasic.get(alistsales))[7],
							((String[]) aListSalesBasic.get(alistsales))[8],
							((String[]) aListSalesBasic.get(alistsales))[9],
							((String[]) aListSalesBasic.get(alistsales))[10],
							((String[]) aListSalesBasic.get(alistsales))[11],
							((String[]) aListSalesBasic.get(alistsales))[12],
							((String[]) aListSalesBasic.get(alistsales))[13],
							((String[]) aListSalesBasic.get(alistsales))[14],
							((String[]) aListSalesBasic.get(alistsales))[15],
							((String[]) aListSalesBasic.get(alistsales))[16],
							((String[]) aListSalesBasic.get(alistsales))[17]);
					// Totals are recalculated after each added row.
					CalculateTotals();
				}
			}

		} catch (Exception e) {
			// Any exception, such as a non-integer qty in parseInt, ends the method and is only
			// logged at debug level; rows added before it remain.
			Constants.logger
					.debug("Exception ItemPackageSearch Refresh List" + e);
		}
	}

	private void jButtonCashSaleActionPerformed(ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (preventReSubmit()) {

				// A split tender still in progress blocks a cash sale.
				if (JFrameMultiSplitTender.isTxnInComplete) {
					JOptionPane
					.showMessageDialog(
							this,
							"Please Complete the Split Tender Transaction.");
					// Paths refused here clear submitFlag; when ValidateSale() or
					// callJFrameRelatedItems() returns false it is left as is.
					submitFlag = false;
					return;
				}
				if (!UserManagement.getInstance().checkAccessRights("72", "3")) {
					JOptionPane.showMessageDialog(this,
							ConstantMessages.POS_NO_RIGHTS_MESSAGE);
					submitFlag = false;
				} else {
					if (ValidateSale()) {
						JFrameCashSale jFrameSales = new JFrameCashSale(this,
								graphicsDevice);
						jFrameSales._setData(jTextFieldNetTotal.getText());
						// A blank or non-numeric fixed discount is passed as a coupon value of 0.
						if (jTextFieldFixDiscount.getText() != null
								&& jTextFieldFixDiscount.getText().trim()
								.length() > 0) {
							try {
								jFrameSales.setCouponValue(Double
										.parseDouble(jTextFieldFixDiscount
												.getText().trim()));
							} catch (Exception e) {
								jFrameSales.setCouponValue((double) 0);
							}
						} else {
							jFrameSales.setCouponValue((double) 0);
						}
						// The cash screen is shown and this one disposed only when
						// callJFrameRelatedItems() returns true.
						if (callJFrameRelatedItems(
								Constants.RELATED_ITEM_RECOMMENDATION_TYPE,
								flagRelatedItemsAccessed, jFrameSales)) {
							jFrameSales.setVisible(true);
							dispose();
						}
					}
				}
			}
		} else {
			// Timed-out session: the refund sale is reverted before returning to login.
			revertRefundSale();
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	private void jButtonSplitTenderActionPerformed(ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (preventReSubmit()) {

				if (!UserManagement.getInstance().checkAccessRights("77", "3")) {
					JOptionPane.showMessageDialog(this,
							ConstantMessages.POS_NO_RIGHTS_MESSAGE);
					submitFlag = false;
				} else {
					if (ValidateSale()) {
						JFrameMultiSplitTender jFrameMultiSplitTender = null;
						try {
							// An unfinished split tender is resumed on its shared instance instead
							// of opening a new one, and its coupon value is not set again.
							if (JFrameMultiSplitTender.isTxnInComplete) {
								jFrameMultiSplitTender = JFrameMultiSplitTender.lInstance;
								Double lProcessedAmt = Double
										.parseDouble(jFrameMultiSplitTender.jTextFieldProcessedAmt
												.getText());
								Double lCurrentAmt = Double
										.parseDouble(jTextFieldNetTotal
												.getText());
								// Equal amounts are allowed. Example: net 50.00 with 20.00
								// processed passes "30.00" as the remaining amount.
								if (lCurrentAmt < lProcessedAmt) {
									JOptionPane
									.showMessageDialog(
											this,
											"Net amount ("
													+ lCurrentAmt
													+ ") must be greater than processed amount ("
													+ lProcessedAmt + ")");
									submitFlag = false;
									return;
								}
								jFrameMultiSplitTender
								._setOldData(
										jTextFieldNetTotal.getText(),
										String.valueOf(lDF
												.format(lCurrentAmt
														- lProcessedAmt)));
							} else {
								jFrameMultiSplitTender = new JFrameMultiSplitTender(
										this, graphicsDevice);
								jFrameMultiSplitTender
								._setData(jTextFieldNetTotal.getText());
								if (jTextFieldFixDiscount.getText() != null
										&& jTextFieldFixDiscount.getText()
										.trim().length() > 0) {
									try {
										jFrameMultiSplitTender
										.setCouponValue(Double
												.parseDouble(jTextFieldFixDiscount
														.getText().trim()));
									} catch (Exception e) {
										jFrameMultiSplitTender
										.setCouponValue((double) 0);
									}
								} else {
									jFrameMultiSplitTender
									.setCouponValue((double) 0);
								}
							}

							// Any exception in this block, including a non-numeric processed or
							// net amount, is ignored and this screen stays open.
							if (jFrameMultiSplitTender != null
									&& callJFrameRelatedItems(
											Constants.RELATED_ITEM_RECOMMENDATION_TYPE,
											flagRelatedItemsAccessed,
											jFrameMultiSplitTender)) {
								jFrameMultiSplitTender.setVisible(true);
								dispose();
							}
						} catch (Exception e) {
						}
					}
				}
			}
		} else {
			revertRefundSale();
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	private void jButtonGiftActionPerformed(ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (preventReSubmit()) {

				if (JFrameMultiSplitTender.isTxnInComplete) {
					JOptionPane
					.showMessageDialog(
							this,
							"Please Complete the Split Tender Transaction.");
					submitFlag = false;
					return;
				}
				if (!UserManagement.getInstance().checkAccessRights("76", "3")) {
					JOptionPane.showMessageDialog(this,
							ConstantMessages.POS_NO_RIGHTS_MESSAGE);
					submitFlag = false;
				} else {
					if (ValidateSale()) {
						try {
							JFrameGiftCardSale jFrameGiftCardSale = new JFrameGiftCardSale(
									this, graphicsDevice);
							jFrameGiftCardSale
							._setData(jTextFieldNetTotal.getText());
							if (jTextFieldFixDiscount.getText() != null
									&& jTextFieldFixDiscount.getText().trim()
									.length() > 0) {
								try {
									jFrameGiftCardSale
									.setCouponValue(Double
											.parseDouble(jTextFieldFixDiscount
													.getText().trim()));
								} catch (Exception e) {
									jFrameGiftCardSale.setCouponValue((double) 0);
								}
							} else {
								jFrameGiftCardSale.setCouponValue((double) 0);
							}
							// Passes this screen's title, so the gift card sale screen is labelled
							// "NormalSale".
							jFrameGiftCardSale.setCustomeTitle(title, false);
							if (callJFrameRelatedItems(
									Constants.RELATED_ITEM_RECOMMENDATION_TYPE,
									flagRelatedItemsAccessed, jFrameGiftCardSale)) {
								jFrameGiftCardSale.setVisible(true);
								dispose();
							}
						} catch (Exception e) {
						}

					}
				}
			}
		} else {
			revertRefundSale();
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	private void jButtonGiftCradInqActionPerformed(ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			// No resubmit, rights or split tender check is made before the inquiry, and this
			// screen is always disposed once the inquiry screen is shown.
			try {
				JFrameGiftCardInq jFrameGiftCardInq = new JFrameGiftCardInq(
						this, graphicsDevice);
				jFrameGiftCardInq._setData(jTextFieldNetTotal.getText());
				jFrameGiftCardInq.setCustomeTitle(title, false);
				jFrameGiftCardInq.setVisible(true);
				dispose();
			} catch (Exception e) {
			}
		} else {
			revertRefundSale();
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

}
