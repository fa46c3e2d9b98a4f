package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.pos.ui.pccharge.JFrameCheckSale;
import com.obvenia.pos.ui.pccharge.JFrameCreditCardSale;
import com.obvenia.pos.ui.pccharge.JFrameDebitCardSale;
import com.obvenia.pos.ui.pccharge.JFrameGiftCardSale;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({ "serial", "unused" })
public class JFrameCustomer extends JFrameParent {

	JFrameParent parent = null;
	String FormName = null;
	private boolean onClickSearchButtonFlag = false;
	private boolean loyalityEnableByUser = false;
	private String customerEmail = "";

	public static final Logger _logger = LoggerFactory.getLogger(JFrameCustomer.class);

	private JTextField jTextCustomerNumber;
	private JTextField jTextDLNumber;
	private JTextField jTextFieldFirstName;
	private JTextField jTextLastName;
	private JTextField jTextAddress;
	private JTextField jTextCountry;
	private JTextField jTextEmail;
	private JTextField jTextPhone;
	private JTextField jTextState;
	private JTextField jTextCity;
	private JTextField jTextZipCode;
	private JTextField jTextLinkCustid1;
	private JTextField jTextLinkCustid2;

	private JTextField jTextMobileNo;
	private JTextField jTextAnverDate;
	private JTextField jTextSpouseName;
	private JTextField jTextSpousedate;
	private JList jTextCustGroup;

	private JCheckBox jAutoGenCheckBox;

	private void jTextCountryKeyPressed(KeyEvent evt) {
	}

	private void jTextStateKeyPressed(KeyEvent evt) {
	}

	private void jTextCityKeyPressed(KeyEvent evt) {
	}

	private void jTextLastNameKeyPressed(KeyEvent evt) {
	}

	private void jTextFieldFirstNameKeyPressed(KeyEvent evt) {
	}

	private void jButtonBackActionPerformed(ActionEvent evt) {
            // Every action checks the session first. On timeout the re-login screen is shown and
            // this frame is closed without touching the parent.
            if(!UserManagement.getInstance().sessionTimedout())
	    {
		((JFrameParent) parent).submitFlag = false;
		parent.setVisible(true);
		parent.setWindowFull(graphicsDevice);
		// Only payment screens set FormName here, matched by simple class name ignoring case. The
		// sale, refund and menu names must already be in FormName for their branches to run.
		if (parent.getClass().getSimpleName().equalsIgnoreCase("JFrameCreditCardSale")) {
			FormName = parent.getClass().getSimpleName();
		}
		if (parent.getClass().getSimpleName().equalsIgnoreCase("JFrameDebitCardSale")) {
			FormName = parent.getClass().getSimpleName();
		}
		if (parent.getClass().getSimpleName().equalsIgnoreCase("JFrameGiftCardSale")) {
			FormName = parent.getClass().getSimpleName();
		}

		if (parent.getClass().getSimpleName().equalsIgnoreCase("JFrameCashSale")) {
			FormName = parent.getClass().getSimpleName();
		}
		if (parent.getClass().getSimpleName().equalsIgnoreCase("JFrameMultiSplitTender")) {
			FormName = parent.getClass().getSimpleName();
		}
		if (parent.getClass().getSimpleName().equalsIgnoreCase("JFrameCheckSale")) {
			FormName = parent.getClass().getSimpleName();
		}



		if ((FormName != null) && (FormName.equalsIgnoreCase("JFrameNormalSale"))) {
			((JFrameNormalSale) parent).setCustomFocus();

		} else if ((FormName != null) && (FormName.equalsIgnoreCase("JFrameRefund"))) {
			((JFrameRefund) parent).setCustomFocus();

		} else if ((FormName != null) && (FormName.equalsIgnoreCase("JFrameRefundVerified"))) {
			((JFrameRefundVerified) parent).setCustomFocus();

		} else if ((FormName != null) && (FormName.equalsIgnoreCase("jFrameExchangeSale"))) {
			((JFrameExchangeSale) parent).setCustomFocus();
			this.jTextZipCode.requestFocus();

		} else if ((FormName != null) && (FormName.equalsIgnoreCase("JFrameMenuTransactions"))) {
			((JFrameMenuTransactions) parent).setCustomFocus();
			this.jTextZipCode.requestFocus();

		} else if (FormName != null) {
			// Payment screens are closed and an exchange sale screen is opened instead
			if (FormName.equalsIgnoreCase("JFrameCashSale")) {
				((JFrameCashSale) parent).dispose();
			} else if (FormName.equalsIgnoreCase("JFrameCreditCardSale")) {
				((JFrameCreditCardSale) parent).dispose();
			} else if (FormName.equalsIgnoreCase("JFrameDebitCardSale")) {
				((JFrameDebitCardSale) parent).dispose();
			} else if (FormName.equalsIgnoreCase("JFrameMultiSplitTender")) {
				((JFrameMultiSplitTender) parent).dispose();
			} else if (FormName.equalsIgnoreCase("JFrameCheckSale")) {
				((JFrameCheckSale) parent).dispose();
			} else if (FormName.equalsIgnoreCase("JFrameGiftCardSale")) {
				((JFrameGiftCardSale) parent).dispose();
			}

			// The new exchange sale screen gets this frame as its parent. This frame is hidden
			// here and then disposed at the end like every other branch.
			JFrame jFrameExchangeSale = new JFrameExchangeSale(this, graphicsDevice);
			jFrameExchangeSale.setVisible(true);
			this.setVisible(false);
		} else {
			((JFrameNormalSale) parent).setCustomFocus();
		}
		dispose();
            }
            else
            {
                UserManagement.getInstance().reLoginScreen();
		this.dispose();
            }
	}

	private void jButtonClearActionPerformed(ActionEvent evt) {
            if(!UserManagement.getInstance().sessionTimedout())
	    {
		// Auto-generation of the customer number is turned back on, so a cleared form starts as a
		// new customer.
		jAutoGenCheckBox.setSelected(true);
		jAutoGenCheckBox.setEnabled(true);
		jTextCustomerNumber.setText("");
		jTextFieldFirstName.setText("");
		jTextFieldFirstName.requestFocus();
		jTextLastName.setText("");
		jTextAddress.setText("");
		jTextZipCode.setText("");
		jTextCity.setText("");
		jTextState.setText("");
		jTextCountry.setText("");
		jTextLinkCustid1.setText("");
		jTextLinkCustid2.setText("");
		jTextPhone.setText("");
		jTextMobileNo.setText("");
		jTextEmail.setText("");

		jTextDLNumber.setText("");
		jTextDateOfBirth.setText("");

		jTextAnverDate.setText("");
		jTextSpouseName.setText("");
		jTextSpousedate.setText("");

		loadFreqCombo();
		// Selected groups are cleared before the available groups are reloaded, so no group is
		// listed both as selected and as available.
		jListModelSelectesStGrp.removeAllElements();
		jTextCustGroup.removeAll();
		loadStaticGroup();
		// setListData installs its own model. The setModel call after it decides what the list
		// finally shows, which is jListModel.
		jTextCustGroup.setListData(loadStaticGroupStr());
		jTextCustGroup.setModel(jListModel);

		// These flags and the remembered e-mail are reset too. Otherwise the next save would reuse
		// state from the customer just cleared.
		onClickSearchButtonFlag = false;
		loyalityEnableByUser = false;
		customerEmail = "";
                jTextAreaComment.setText("");
            }
            else
            {
                UserManagement.getInstance().reLoginScreen();
		this.dispose();
            }
	}

	private void jButtonSupportActionPerformed(ActionEvent evt) {

		if (Miscellaneous.isLiveSupportAvailable()) {

			// The frame stops staying on top so the support window is not hidden behind it.
			setAlwaysOnTop(false);
			SupportTypeSelection lSupportTypeSelection =
					new SupportTypeSelection();
			lSupportTypeSelection.setVisible(false);
		}

	}


	private StringBuffer getQuery() {
		StringBuffer lQuery = new StringBuffer();
		lQuery.append("select tbl1.customernumber, tbl1.transactiontype, tbl3.CNT, tbl1.AMT, tbl2.QTY,tbl4.SAVINGS from");
		lQuery.append(" (SELECT c.customernumber, p.transactiontype,");
		lQuery.append(" sum(p.totalamount)AMT FROM");
		lQuery.append(" customer c left join postransactions p on c.customernumber = p.customerid");
		lQuery.append(" where p.transactiontype is not null");
		lQuery.append(" group by c.customernumber,p.transactiontype)tbl1,");
		lQuery.append(" (SELECT c.customernumber, p.transactiontype, sum(quantity)QTY FROM");
		lQuery.append(" customer c left join postransactions p on c.customernumber = p.customerid");
		lQuery.append(" left join postransactionsitemdetails pi on pi.transactionnumber = p.transactionnumber");
		lQuery.append(" where p.transactiontype is not null");
		lQuery.append(" group by c.customernumber,p.transactiontype)tbl2,");
		lQuery.append(" (SELECT c.customernumber, p.transactiontype, count(p.transactionnumber)CNT");
		lQuery.append(" FROM customer c left join postransactions p");
		lQuery.append(" on c.customernumber = p.customerid");
		lQuery.append(" where p.transactiontype is not null");
		lQuery.append(" group by c.customernumber,p.transactiontype)tbl3,");

		lQuery.append(" (SELECT c.customernumber, p.transactiontype, sum(p.savings)SAVINGS");
		lQuery.append(" FROM customer c left join postransactions p");
		lQuery.append(" on c.customernumber = p.customerid");
		lQuery.append(" where p.transactiontype is not null");
		lQuery.append(" group by c.customernumber,p.transactiontype)tbl4");

		lQuery.append(" where tbl1.customernumber = tbl2.customernumber");
		lQuery.append(" and tbl2.customernumber = tbl3.customernumber");
		lQuery.append(" and tbl3.customernumber = tbl4.customernumber");
		lQuery.append(" and tbl4.customernumber = tbl1.customernumber");
		lQuery.append(" and tbl1.transactiontype = tbl2.transactiontype");
		lQuery.append(" and tbl2.transactiontype = tbl3.transactiontype");
		lQuery.append(" and tbl3.transactiontype = tbl4.transactiontype");
		lQuery.append(" and tbl4.transactiontype = tbl1.transactiontype");
		return lQuery;
	}

	// Expects at least seven entries in fixed order: state, city, first name, last name, address,
	// driving licence, date of birth. A shorter list throws IndexOutOfBoundsException partway
	// through, leaving some fields filled.
	private synchronized void setCustomerCardInfromation(List<String> listCustomerDetails) {
		jTextState.setText(listCustomerDetails.get(0));
		jTextCity.setText(listCustomerDetails.get(1));
		jTextFieldFirstName.setText(listCustomerDetails.get(2));
		jTextLastName.setText(listCustomerDetails.get(3));
		jTextAddress.setText(listCustomerDetails.get(4));
		jTextDrivingLicense.setText(listCustomerDetails.get(5));
		jTextDateOfBirth.setText(listCustomerDetails.get(6));
	}

	/*
	 * Runs the given customer query and appends per-customer transaction totals
	 * (count, amount, quantity, savings) for transaction types 1 and 2.
	 */
	public ArrayList<String[]> getCustomerTxnInfoFromPOS(String query) {
		String[] dataResult = null;
		// A null or blank query, or any exception, returns an empty or partly built list rather
		// than null.
		ArrayList<String[]> dataResultList = new ArrayList();
		if ((query != null) && (query.trim().length() > 0))
			try {
				BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
				ArrayList<String[]> lCustomerListFinal = new ArrayList();
				ArrayList<String[]> lCustomeList = new ArrayList();

                                // Each row of this result must have at least 13 columns. Column 1
                                // must hold the customer number, because it is used to look up the
                                // totals below.
                                lCustomeList = bulkDBOperationsTableHandler.executeQuery(query);

				HashMap<String,String[]> lMap = new HashMap();
				StringBuffer lQuery = new StringBuffer();
				// This is the same statement getQuery() builds, so a change to one must be made in
				// the other. The four subqueries are inner-joined on customer number and type, so
				// a customer/type pair appears only if all four produce a row for it.
				lQuery.append("select tbl1.customernumber, tbl1.transactiontype, tbl3.CNT, tbl1.AMT, tbl2.QTY,tbl4.SAVINGS from");
				lQuery.append(" (SELECT c.customernumber, p.transactiontype,");
				lQuery.append(" sum(p.totalamount)AMT FROM");
				lQuery.append(" customer c left join postransactions p on c.customernumber = p.customerid");
				// Filtering on p.transactiontype after the left join drops customers with no
				// transactions, so they get no totals row.
				lQuery.append(" where p.transactiontype is not null");
				lQuery.append(" group by c.customernumber,p.transactiontype)tbl1,");
				lQuery.append(" (SELECT c.customernumber, p.transactiontype, sum(quantity)QTY FROM");
				lQuery.append(" customer c left join postransactions p on c.customernumber = p.customerid");
				lQuery.append(" left join postransactionsitemdetails pi on pi.transactionnumber = p.transactionnumber");
				lQuery.append(" where p.transactiontype is not null");
				lQuery.append(" group by c.customernumber,p.transactiontype)tbl2,");
				lQuery.append(" (SELECT c.customernumber, p.transactiontype, count(p.transactionnumber)CNT");
				lQuery.append(" FROM customer c left join postransactions p");
				lQuery.append(" on c.customernumber = p.customerid");
				lQuery.append(" where p.transactiontype is not null");
				lQuery.append(" group by c.customernumber,p.transactiontype)tbl3,");

				lQuery.append(" (SELECT c.customernumber, p.transactiontype, sum(p.savings)SAVINGS");
				lQuery.append(" FROM customer c left join postransactions p");
				lQuery.append(" on c.customernumber = p.customerid");
				lQuery.append(" where p.transactiontype is not null");
				lQuery.append(" group by c.customernumber,p.transactiontype)tbl4");

				lQuery.append(" where tbl1.customernumber = tbl2.customernumber");
				lQuery.append(" and tbl2.customernumber = tbl3.customernumber");
				lQuery.append(" and tbl3.customernumber = tbl4.customernumber");
				lQuery.append(" and tbl4.customernumber = tbl1.customernumber");
				lQuery.append(" and tbl1.transactiontype = tbl2.transactiontype");
				lQuery.append(" and tbl2.transactiontype = tbl3.transactiontype");
				lQuery.append(" and tbl3.transactiontype = tbl4.transactiontype");
				lQuery.append(" and tbl4.transactiontype = tbl1.transactiontype");
				ArrayList lDataList = new ArrayList();
				lDataList = bulkDBOperationsTableHandler.executeQuery(lQuery.toString());
				if ((lDataList != null) && (lDataList.size() > 0)) {
					String[] lData = null;
					for (int lCtr = 0; lCtr < lDataList.size(); lCtr++) {
						lData = (String[])lDataList.get(lCtr);
						// Rows need six columns (customer, type, CNT, AMT, QTY, SAVINGS). Shorter
						// rows are skipped, not padded.
						if ((lData != null) && (lData.length >= 6)) {
							// keyed by customer number and transaction type
							lMap.put(lData[0] + "-" + lData[1], lData);
						}
					}
				}
				if ((lCustomeList != null) && (lCustomeList.size() > 0)) {
					String[] lCustomerData = null;
					String[] lData = null;
					String lKey = null;
					String[] lTemp = null;
					for (int lCtr = 0; lCtr < lCustomeList.size(); lCtr++) {
						lData = (String[])lCustomeList.get(lCtr);
						// Customer rows with fewer than 13 columns are dropped from the result
						// entirely.
						if ((lData != null) && (lData.length >= 13)) {
							// Layout of the 20 slots: 0-12 are copied from the customer query, and
							// 13-16 hold type 1 CNT, AMT, QTY and SAVINGS. Slots 17-19 hold type 2
							// CNT, AMT and QTY; type 2 savings is not kept.
							lCustomerData = new String[20];
							System.arraycopy(lData, 0, lCustomerData, 0, 13);

							if ((lMap != null) && (!lMap.isEmpty())) {
								// The key must match the map's format. Customer "1001" with type 1
								// looks up "1001-1".
								lKey = lCustomerData[1] + "-1";
								lTemp = lMap.get(lKey);
								// Savings defaults to "0" only when some totals were found at all.
								// The other total slots stay null when this customer has no
								// matching row.
								lCustomerData[16] = "0";
								if ((lTemp != null) && (lTemp.length >= 6)) {
									lCustomerData[13] = lTemp[2];
									lCustomerData[14] = lTemp[3];
									lCustomerData[15] = lTemp[4];
									lCustomerData[16] = lTemp[5];
								}
								lKey = lCustomerData[1] + "-2";
								lTemp = lMap.get(lKey);
								if ((lTemp != null) && (lTemp.length >= 6)) {
									lCustomerData[17] = lTemp[2];
									lCustomerData[18] = lTemp[3];
									lCustomerData[19] = lTemp[4];
								}
							}
							lCustomerListFinal.add(lCustomerData);
						}
					}
				}
				if ((lCustomerListFinal != null) && (lCustomerListFinal.size() > 0)) {
					// Removing from the front keeps the customer query's order in the returned
					// list.
					while (lCustomerListFinal.size() > 0) {
						String[] lStr = lCustomerListFinal.remove(0);
						dataResult = new String[20];
						dataResult[0] = lStr[0];
						dataResult[1] = lStr[1];
						dataResult[2] = lStr[2];
						dataResult[3] = lStr[3];
						dataResult[4] = lStr[4];
						dataResult[5] = lStr[5];
						dataResult[6] = lStr[6];
						dataResult[7] = lStr[7];
						dataResult[8] = lStr[8];
						dataResult[9] = lStr[9];
						dataResult[10] = lStr[10];
						dataResult[11] = lStr[11];
						dataResult[12] = lStr[12];
						dataResult[13] = lStr[13];
						dataResult[14] = lStr[14];
						dataResult[15] = lStr[15];
						dataResult[16] = lStr[16];
						dataResult[17] = lStr[17];
						dataResult[18] = lStr[18];
						dataResultList.add(dataResult);
					}
				}
			} catch (
					Exception e) {
				_logger.error(e.getMessage(), e);
			}
		_logger.debug("resulList Size::: " + dataResultList.size());
		return dataResultList;
	}

	private static void consoleLog(String string) {
	}


	private JTabbedPane tabbedPane = new JTabbedPane();

	private JScrollPane jScrollPane;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane5;
	private JScrollPane jScrollPaneFreLavel;
	private JScrollPane jScrollPaneTransactionFreLavel;
	private JScrollPane jScrollPaneGrossMarginFreLavel;
	private JScrollPane jScrollPaneAllFreLavel;

	private DefaultListModel jListModel;
	private DefaultListModel jListModelSelectesStGrp;
	private DefaultListModel jListModelFrequencyLavel;
	private DefaultListModel jListModelTransactionFrequencyLavel;
	private DefaultListModel jListModelGrossMarginFrequencyLavel;
	private DefaultListModel jListModelAllFrequencyLavel;

	private JTextArea jTextAreaComment;

        private JPanel jGeneralPanel;
	private JPanel jGroupPanel;

	private JTextField jTextDrivingLicense;
	private JTextField jTextDateOfBirth;
	private JLabel jLabelDrivingLicense;
	private JLabel jLabelDateOfBirth;

	private  JCheckBox  jChcCheckBoxLoyalty;
	private JTextField jTextLoyaltyEarned;

}
