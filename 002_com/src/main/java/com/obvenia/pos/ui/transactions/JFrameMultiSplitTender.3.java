package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.transactions.action.DwollaTransaction;
import com.obvenia.pos.ui.transactions.action.SaveExchangeTransaction;
import com.obvenia.pos.ui.transactions.common.EmailReceiptDetails;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrintMessages;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.JFrameParent;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Frame for settling a sale with multiple split tenders.
 * 
 */
@SuppressWarnings("serial")
public class JFrameMultiSplitTender extends JFrameParent {
	private static final Logger _logger = LoggerFactory.getLogger(DwollaTransaction.class);

	public JFrameParent parent = null;
	public ArrayList<POSTransactionsSplitTenderDetails> splitTenderDetailsList = new ArrayList<POSTransactionsSplitTenderDetails>();
	/* To save applied coupon value */
	private double mCouponValue = 0;
	
	int typeOfSale = -1;
	boolean refundFlag = false;
	private CustomerPoleDisplay cp = null;
	private boolean datafromPrepaid = false;
	public JTextField jTextFieldAmount;
	public JTextField jTextFieldProcessedAmt;
	public JTextField jTextFieldTotalAmt;
	

	@SuppressWarnings("unused")
	public void saveTransaction() {
		_logger.debug("Entering saveTransaction");
		try {

			// If frame parent class is not set
			if (null == PrintReportString.getFrameParent()) {
				PrintReportString.setFrameParent(this);
			} else if (null != PrintReportString.getFrameParent()
					&& PrintReportString.getFrameParent().getClass().toString().contains("JFrameCashSale")) {
				PrintReportString.setStoreCreditFrameParent(this);
			}

			_resetOldData();

			if (splitTenderDetailsList == null || splitTenderDetailsList.isEmpty()) {
				JOptionPane.showMessageDialog(this, "No split tender found.");
				return;
			}
			TransactionFactory tranFactory = TransactionFactory.getInstance();
			tranFactory.setParent(parent);

			boolean isCash = false;
			boolean isCredit = false;
			boolean isCheck = false;
			boolean isGift = false;
			boolean isDwolla = false;
			boolean isVenueNext = false;
			boolean isStoreCredit = false;

			POSTransaction lPOSTxnObj = new POSTransaction();

			ArrayList<POSTransactionsSplitTenderDetails> lNewSplitDetails = new ArrayList<POSTransactionsSplitTenderDetails>();
			int lPayModeId = 0;
			double totalAmnt = 0.0;
			double cashAmnt = 0.0;
			double dwollaAmnt = 0.0;
			double venueNextAmount = 0.0;
			double storeCreditAmnt = 0.0;
			double tipAmount = 0.0;
			POSTransactionsSplitTenderDetails lSplitDetails = null;
			POSTransactionsSplitTenderDetails lSplitDetailsDwolla = null;
			POSTransactionsSplitTenderDetails lSplitDetailsVenueNext = null;
			POSTransactionsSplitTenderDetails lSplitDetailsCreditPaymode = null;

			Iterator<POSTransactionsSplitTenderDetails> lItr = splitTenderDetailsList.iterator();
			while (lItr.hasNext()) {
				lSplitDetails = (POSTransactionsSplitTenderDetails) lItr.next();
				// The tip is summed over every entry, whatever its pay mode.
				tipAmount += lSplitDetails.getTipAmount();
				lPayModeId = lSplitDetails.getPayModeID();
				String cardNumber = lSplitDetails.getCardNumber();

				String approvalCode = lSplitDetails.getAuthCode();
				String refrenceCode = lSplitDetails.getReferenceNumber();

				String procId = lSplitDetails.getIssuer();
				// Positive cash (1), Dwolla (8), store credit (9) and VenueNext (11) tenders are
				// summed per mode and rebuilt below. Every other entry, including a non-positive
				// one of these modes, is passed through unchanged.
				if ((lPayModeId == 1 || lPayModeId == 8 || lPayModeId == 9 || lPayModeId == 11)
						&& lSplitDetails.getAmount() > 0) {
					totalAmnt += lSplitDetails.getAmount();
					if (lPayModeId == 1) {
						isCash = true;
						cashAmnt += lSplitDetails.getAmount();
					}
					if (lPayModeId == 8) {
						isDwolla = true;
						dwollaAmnt += lSplitDetails.getAmount();
					}
					if (lPayModeId == 9) {
						isStoreCredit = true;
						storeCreditAmnt += lSplitDetails.getAmount();
					}
					if (lPayModeId == 11) {
						isVenueNext = true;
						venueNextAmount += lSplitDetails.getAmount();
					}
				} else {
					totalAmnt += lSplitDetails.getAmount();
					lSplitDetails.setCardNumber(cardNumber);
					lSplitDetails.setAuthCode(approvalCode);
					lSplitDetails.setReferenceNumber(refrenceCode);

					lNewSplitDetails.add(lSplitDetails);
				}
				// The last entry seen for modes 8, 9 and 11 is kept and reused below, with its
				// amount overwritten by the summed total for that mode.
				if (lPayModeId == 8) {
					lSplitDetailsDwolla = lSplitDetails;
				}
				if (lPayModeId == 9) {
					lSplitDetailsCreditPaymode = lSplitDetails;
				}

				if (lPayModeId == 11) {
					lSplitDetailsVenueNext = lSplitDetails;
				}
				// Each entry is removed as it is consumed, so the list is empty after the loop and
				// a repeated call stops at the "No split tender found" check.
				lItr.remove();
			}
			// Add the applied coupon as its own tender
			if (mCouponValue > 0) {
				lSplitDetails = new POSTransactionsSplitTenderDetails();
				// The coupon path requires the parent to be a JFrameExchangeSale.
				JFrameExchangeSale parent = ((JFrameExchangeSale) this.parent);
				parent.isCouponAppliedWithSplitButtonClicked = true;

				lSplitDetails.setPayModeID(7);
				lSplitDetails.setAmount(mCouponValue);

				lNewSplitDetails.add(lSplitDetails);
			}

			if (isCash || isDwolla || isStoreCredit || isVenueNext) // if a cash,
																	// Dwolla, store
																	// credit or
																	// VenueNext
																	// tender has an
																	// amount greater
																	// than zero
			{
				double lAmount = getDoubleValue(jTextFieldAmount.getText());
				double lTotalAmt = getDoubleValue(jTextFieldTotalAmt.getText());
				double lProcessedAmt = getDoubleValue(jTextFieldProcessedAmt.getText());
				double lBalanceAmt = getBalance(lAmount, lTotalAmt, lProcessedAmt);

				lSplitDetails = new POSTransactionsSplitTenderDetails();

				// A pay mode 99 entry is added ahead of the per-mode entries. It carries the sum
				// of all entry amounts, or the balance on a refund. Example: cash 30 and 20 plus
				// card 50 gives 100.
				lSplitDetails.setPayModeID(99);
				if (refundFlag) {
					lSplitDetails.setAmount(lBalanceAmt);
					lSplitDetails.setDwollaAmount(lBalanceAmt);
				} else {
					lSplitDetails.setAmount(totalAmnt);
				}
				lNewSplitDetails.add(lSplitDetails);
				// From here lSplitDetails is this new object, which is the one passed to the save
				// calls. If no block above ran, it is still the coupon entry or the last list
				// entry.
				lSplitDetails = new POSTransactionsSplitTenderDetails();
				if (isCash) {
					lSplitDetails.setPayModeID(1);
					// Cash and Dwolla are recorded net of the balance. Store credit and VenueNext
					// keep their full sums.
					lSplitDetails.setAmount(cashAmnt - lBalanceAmt);
					lNewSplitDetails.add(lSplitDetails);
				}
				if (isDwolla) {
					lSplitDetailsDwolla.setPayModeID(8);
					lSplitDetailsDwolla.setAmount(dwollaAmnt - lBalanceAmt);
					lNewSplitDetails.add(lSplitDetailsDwolla);
				}
				if (isStoreCredit) {
					lSplitDetailsCreditPaymode.setPayModeID(9);
					lSplitDetailsCreditPaymode.setAmount(storeCreditAmnt);
					lNewSplitDetails.add(lSplitDetailsCreditPaymode);
				}
				if (isVenueNext) {
					lSplitDetailsVenueNext.setPayModeID(11);
					lSplitDetailsVenueNext.setAmount(venueNextAmount);
					lNewSplitDetails.add(lSplitDetailsVenueNext);
				}
			}

			boolean lFlag = false;
				lPOSTxnObj.setTipAmount(tipAmount + "");
				// A typeOfSale of -1 selects the normal sale save. Any other value selects the
				// exchange save.
				if (typeOfSale != -1) {
					SaveExchangeTransaction lSaveTransaction = SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale) parent);
				if (lSaveTransaction.SaveSaleExchange(lNewSplitDetails, "", "", typeOfSale, refundFlag, lSplitDetails, lPOSTxnObj))
					lFlag = true;

			} else {
				if (((JFrameNormalSale) parent).SaveSale(lNewSplitDetails, "", ""))
					lFlag = true;
			}
			if (lFlag) {
				EmailReceiptDetails.getInstance().resetEmailReceiptDetails();

				if (!JFramePrepay.isPrepay) {
					TransactionFactory.getInstance().resetTotalItemSold();
					TransactionFactory.getInstance().voidTotalMaxRefundedQty();
				}
				saveSlpitCreditAndDwollaTransaction(lSplitDetails, lNewSplitDetails, lPOSTxnObj);
				if (cp.isPolePresent()) {
					EventQueue.invokeLater(new PoleDevicePrintMessages(cp));
				}
			} else {
				
				if (!TransactionFactory.getInstance().getIsCRMBuilder()) {
					JOptionPane.showMessageDialog(SaveExchangeTransaction.current,
							"Error while saving data. Data not saved ");
					if (!datafromPrepaid) {
						((JFrameParent) parent).submitFlag = false;
						parent.setLocation(getBounds().x, getBounds().y);
						parent.setVisible(true);
						parent.setWindowFull(graphicsDevice);
					} else {
						this.dispose();
					}
				}
				if (typeOfSale != -1) {
					// When the save fails for exchange types 1 and 2, the exchange reference
					// number already issued is deleted.
					if (typeOfSale == 2 || typeOfSale == 1) {
						String transactionNumber = "";
						transactionNumber = ((JFrameExchangeSale) parent).getExchangeTransactionNumber();

						if (transactionNumber != null && transactionNumber.trim().length() > 0) {
							POSTransaction transactionObjexc = new POSTransaction();
							transactionObjexc.deleteReferenceExcahngeNumber(transactionNumber);
						}
					}
					
					if (!datafromPrepaid) {
						((JFrameExchangeSale) parent).NewSale();
						((JFrameExchangeSale) parent).setCustomFocus();
						((JFrameExchangeSale)this.parent).setLocation(this.getBounds().x,this.getBounds().y);
					}
				} else {
					if (!datafromPrepaid) {
						((JFrameNormalSale) parent).NewSale();
						((JFrameNormalSale) parent).setCustomFocus();
						((JFrameExchangeSale)this.parent).setLocation(this.getBounds().x,this.getBounds().y);
					}else{						
						this.dispose();
					}
					
				}
				if (!TransactionFactory.getInstance().getIsCRMBuilder()) {
					this.disposeFrame();
				}
			}
			// Clears the coupon flag whether or not the save succeeded.
			JFrameExchangeSale parent = ((JFrameExchangeSale) this.parent);
			parent.isCouponAppliedWithSplitButtonClicked = false;
		} catch (Exception lExp) {
			JOptionPane.showMessageDialog(this, "Some exception occurred. Please re-try the transaction.");
			return;
		}
		/*
		 * if overall execution successful then reset the email details
		 */
		EmailReceiptDetails.getInstance().resetEmailReceiptDetails();
		// These resets run on every normal exit from the try block, including a failed save.
		TransactionFactory.getInstance().resetTotalItemSold();
		TransactionFactory.getInstance().voidTotalMaxRefundedQty();

		if (this.parent != null) {
			if (this.parent.getClass().equals(JFrameExchangeSale.class)) {
				((JFrameExchangeSale) this.parent).ebtProcessedAmount = 0;
			}
		}
	}
}
