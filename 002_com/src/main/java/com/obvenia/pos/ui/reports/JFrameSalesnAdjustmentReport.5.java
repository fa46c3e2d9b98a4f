package com.obvenia.pos.ui.reports;

import com.obvenia.pos.configuration.ProgressDisplay;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CASDataCommunicator;
import com.obvenia.utilities.CasPosTxnDataSynchronizer;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.JsonUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.StringTokenizer;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.TableModelListener;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Frame for this register's sales and adjustment report; the methods below compare server and
 * local transaction rows for the current register and push the differences.
 */
public class JFrameSalesnAdjustmentReport extends JFrameParent implements TableModelListener {

	private static final Logger _logger = LoggerFactory.getLogger(JFrameSalesnAdjustmentReport.class);

	JFrameParent parent = null;

	/**
	 * Runs the synchronizer on a new thread so the caller returns at once; the frame stays
	 * disabled until the thread reaches its last step.
	 */
	public void syncThransactionData() {
		this.setEnabled(false);
		// The anonymous Runnable needs a final reference to this frame for bounds, dialogs and
		// re-enabling.
		final JFrameSalesnAdjustmentReport parent = this;
		Runnable runnable = new Runnable() {

			public void run() {
				ProgressDisplay.startInstanceWithBounds("Transcation Data Synchronization",
						parent.getBounds().x, parent.getBounds().y);
				try {
					CasPosTxnDataSynchronizer.syncWithProgressBar();
				} catch (Exception exp) {
					exp.printStackTrace();
					ProgressDisplay.updateBar(0,
							"Transaction data synchronization Failed due to some Exception");
					ProgressDisplay.endInstance();
				}
				ProgressDisplay.updateBar(100,
						"Transaction data synchronization done successfully");

				JOptionPane.showMessageDialog(parent,
						"On Demand Data Synchronization completed successfully",
						"[POS System] Information ", JOptionPane.INFORMATION_MESSAGE);

				ProgressDisplay.endInstance();
				// This is the only place in this method that re-enables the frame.
				parent.setEnabled(true);
			}
		};
		Thread transSynchThread = new Thread(runnable);
		transSynchThread.start();
	}

	/**
	 * Drops runs of spaces: each token is followed by exactly one space, so "a  b" gives "a b "
	 * with a trailing space, and "" gives "". A null argument makes StringTokenizer throw
	 * NullPointerException.
	 */
	public String removeSpaces(String s) {
		StringTokenizer st = new StringTokenizer(s, " ", false);
		String t = "";
		int cnt = 1;

		while (st.hasMoreElements()) {
			// The first pass consumes no token, so every token is still appended by the later
			// passes.
			if (cnt == 1) {
				System.out.println("hii...." + cnt);
			} else {
				t += st.nextElement() + " ";
			}
			cnt++;
		}

		return t;
	}

	/**
	 * Blocking variant, run on the caller's thread. It fetches four kinds of rows twice and offers
	 * to push the rows that differ.
	 */
	public void compareLocalAndServerTransactions() {
		CASDataCommunicator lCommunicator = null;
		ArrayList lPosTransactionsList = null;
		ArrayList lPosTransactionsItemList = null;
		ArrayList lPosTransactionsSplitTenderList = null;
		ArrayList lPCCTransactionsList = null;
		ArrayList lLocalTransactionsList = null;
		ArrayList lLocalTransactionsItemList = null;
		ArrayList lLocalTransactionsSplitTenderList = null;
		ArrayList lLocalPCCTransactionsList = null;
		ArrayList lUnMatchedTransactionsList = null;
		ArrayList lUnMatchedTransactionsItemList = null;
		ArrayList lUnMatchedTransactionsSplitTenderList = null;
		ArrayList lUnMatchedPCCTransactionsList = null;
		UserManagement lUserManagement = null;
		String lCurrentRegister = null;
		lCommunicator = new CASDataCommunicator();
		if (lCommunicator.isConnectedWithServer()) {
			// The wait window is shown before the fetches and hidden while the confirm dialog is
			// up. It is shown again during the updates and disposed on every path past the
			// connection check.
			JFrame dlg = new JFrame("Synchronization in Progress");
			dlg.getContentPane().setLayout(new BorderLayout());
			dlg.getContentPane().add(new JLabel("Please wait..."), BorderLayout.CENTER);
			dlg.setDefaultCloseOperation(JFrameSalesnAdjustmentReport.DO_NOTHING_ON_CLOSE);
			dlg.setSize(300, 100);
			dlg.setLocationRelativeTo(this);
			dlg.setResizable(false);
			dlg.setVisible(true);
			lUserManagement = UserManagement.getInstance();
			lCurrentRegister = lUserManagement.getRegisterID();
			// The final flag is true for the lists held as lPos... or lPCC... and false for the
			// lLocal... lists; the other arguments are null, so no date range is applied here.
			lPosTransactionsList = lCommunicator.fetchPOSTransactionsInfo(lCurrentRegister, null,
					null, null, null, null, true);
			lPosTransactionsItemList = lCommunicator.fetchPOSTransactionsItemDetailsInfo(null,
					lCurrentRegister, null, null, null, null, null, true);
			lPosTransactionsSplitTenderList = lCommunicator
					.fetchPOSTransactionsSplittenderDetailsInfo(lCurrentRegister, null, null,
							null, null, null, true);
			lPCCTransactionsList = lCommunicator.fetchPCChargeTransactionsInfo(lCurrentRegister,
					null, null, null, null, null, true);
			lLocalTransactionsList = lCommunicator.fetchPOSTransactionsInfo(lCurrentRegister, null,
					null, null, null, null, false);
			lLocalTransactionsItemList = lCommunicator.fetchPOSTransactionsItemDetailsInfo(null,
					lCurrentRegister, null, null, null, null, null, false);
			lLocalTransactionsSplitTenderList = lCommunicator
					.fetchPOSTransactionsSplittenderDetailsInfo(lCurrentRegister, null, null,
							null, null, null, false);
			lLocalPCCTransactionsList = lCommunicator.fetchPCChargeTransactionsInfo(
					lCurrentRegister, null, null, null, null, null, false);
			// Each unmatched list is computed from the matching pair of lists fetched above.
			lUnMatchedTransactionsList = lCommunicator.getUnmatchedPOSTransactionsInfo(
					lPosTransactionsList, lLocalTransactionsList);
			lUnMatchedTransactionsItemList = lCommunicator
					.getUnmatchedPOSTransactionsItemDetailsInfo(lPosTransactionsItemList,
							lLocalTransactionsItemList);
			lUnMatchedTransactionsSplitTenderList = lCommunicator
					.getUnmatchedPOSTransactionsSplittenderDetailsInfo(lPosTransactionsSplitTenderList,
							lLocalTransactionsSplitTenderList);
			lUnMatchedPCCTransactionsList = lCommunicator.getUnmatchedPCChargeTransactionsInfo(
					lPCCTransactionsList, lLocalPCCTransactionsList);
			dlg.setVisible(false);
			// Because && binds tighter than ||, each list is tested as a pair: the dialog appears
			// if any list is non-null and non-empty.
			if (lUnMatchedPCCTransactionsList != null && lUnMatchedPCCTransactionsList.size() > 0
					|| lUnMatchedTransactionsItemList != null
					&& lUnMatchedTransactionsItemList.size() > 0 || lUnMatchedTransactionsList != null
					&& lUnMatchedTransactionsList.size() > 0 || lUnMatchedTransactionsSplitTenderList != null
					&& lUnMatchedTransactionsSplitTenderList.size() > 0) {
				int lSelection = JOptionPane.showConfirmDialog(this,
						ConstantMessages.CAS_UNSYNCHRONIZED_TRANSACTIONS);
				if (lSelection == JOptionPane.YES_OPTION) {
					dlg.setVisible(true);
					// Each update runs only for a non-empty list, in the order PCC, item details,
					// transactions, split tender.
					if (lUnMatchedPCCTransactionsList != null && lUnMatchedPCCTransactionsList.size() > 0)
						lCommunicator.updatePCChargeTransactionsInfo(lUnMatchedPCCTransactionsList);
					if (lUnMatchedTransactionsItemList != null
							&& lUnMatchedTransactionsItemList.size() > 0)
						lCommunicator
								.updatePOSTransactionsItemDetailsInfo(lUnMatchedTransactionsItemList);
					if (lUnMatchedTransactionsList != null && lUnMatchedTransactionsList.size() > 0)
						lCommunicator.updatePOSTransactionsInfo(lUnMatchedTransactionsList);
					if (lUnMatchedTransactionsSplitTenderList != null
							&& lUnMatchedTransactionsSplitTenderList.size() > 0)
						lCommunicator
								.updatePOSTransactionsSplittenderDetailsInfo(lUnMatchedTransactionsSplitTenderList);
					dlg.setVisible(false);
				}
			}
			dlg.dispose();
		} else {
			JOptionPane.showMessageDialog(this, ConstantMessages.CAS_NO_SERVER_INFO);
		}

	}

	/**
	 * Asynchronous variant. The connection check runs on the caller's thread; the audit and its
	 * progress bar run on a new thread.
	 */
	public void compareLocalAndServerTransactionsWithProgressBar() {
		CASDataCommunicator lCommunicator = null;

		lCommunicator = new CASDataCommunicator();
		if (lCommunicator.isConnectedWithServer()) {
			this.setEnabled(false);
			final JFrameSalesnAdjustmentReport parent = this;
			Runnable runnable = new Runnable() {
				public void run() {
					ProgressDisplay.startInstanceWithBounds("Transcation Data Synchronization",
							parent.getBounds().x, parent.getBounds().y);
					// Step 1: fetching information from server
					ProgressDisplay.updateBar(2, "Collecting information to connect to server");
					try {
						getLogger().info("performAudit ");
						// The frame is enabled again before performAudit starts, so it stays
						// usable while the audit runs on this thread.
						parent.setEnabled(true);
						performAudit();
					} catch (Exception exp) {
						exp.printStackTrace();
						ProgressDisplay.updateBar(0,
								"Transaction data synchronization Failed due to some Exception");
						ProgressDisplay.endInstance();
					}

				}
			};
			Thread transSynchThread = new Thread(runnable);
			transSynchThread.start();
		} else {
			JOptionPane.showMessageDialog(this, ConstantMessages.CAS_NO_SERVER_INFO);
		}

	}

	/**
	 * Fetches server and local rows for the DSR date range and derives the unmatched rows. It
	 * posts them as one JSON request and then runs the timecard sync. Failures after the date
	 * lookup are logged and end the progress display.
	 */
	public void performAudit() {
		// Runs outside the try below, so an exception here goes to the caller.
		String lDateRange[] = CasPosTxnDataSynchronizer.getFromAndToDateForDSR();
		getLogger().info("Generating DSR for Date Range :: " + lDateRange[0] + " and "
				+ lDateRange[1]);
		CASDataCommunicator lCommunicator = null;
		ArrayList lPosTransactionsList = null;
		ArrayList lPosTransactionsItemList = null;
		ArrayList lPosTransactionsSplitTenderList = null;
		ArrayList lLocalTransactionsList = null;
		ArrayList lLocalTransactionsItemList = null;
		ArrayList lLocalTransactionsSplitTenderList = null;
		ArrayList lUnMatchedTransactionsList = null;
		ArrayList lUnMatchedTransactionsItemList = null;
		ArrayList lUnMatchedTransactionsSplitTenderList = null;
		ArrayList lUnMatchedPackageItemTransactionsList = null;
		ArrayList lPosAuthTranscationList = null;
		ArrayList lLocalAuthTransactionList = null;
		ArrayList lLocalPackageItemTransactionList = null;
		ArrayList lUnMatchaedAuthTransactionList = null;
		ArrayList lPosPackageItemTransactionList = null;
		ArrayList lLocalExchangeTransactionList = null;
		ArrayList lPosExchangeTransactionList = null;
		ArrayList lUnMatchedExchangeTransactionList = null;
		UserManagement lUserManagement = null;
		String lCurrentRegister = null;
		lCommunicator = new CASDataCommunicator();
		lUserManagement = UserManagement.getInstance();
		lCurrentRegister = lUserManagement.getRegisterID();
		try {

			getLogger().info("processing data sync ");

			ProgressDisplay.updateBar(4, "Request created to server ");

			ProgressDisplay.updateBar(6, "Getting Pos transactions data from server");
			getLogger().info("Getting Pos transactions data from server");
			getLogger().info("Getting Pos transactions data from server");
			// Every fetch passes lDateRange[1] before lDateRange[0]. Server (true) and local
			// (false) calls use the same order, so both sides cover the same window.
			lPosTransactionsList = lCommunicator.fetchPOSTransactionsInfo(lCurrentRegister, null,
					null, null, lDateRange[1], lDateRange[0], true);

			ProgressDisplay.updateBar(10,
					"Getting POS Transactions Item Details line item data from server");
			getLogger().info("Getting POS Transactions Item Details line item data from server");
			lPosTransactionsItemList = lCommunicator.fetchPOSTransactionsItemDetailsInfo(null,
					lCurrentRegister, null, null, null, lDateRange[1], lDateRange[0], true);

			getLogger().info("Getting Pos Split tender transactions  data from server");
			ProgressDisplay
					.updateBar(14, "Getting Pos Split tender transactions  data from server");

			lPosTransactionsSplitTenderList = lCommunicator
					.fetchPOSTransactionsSplittenderDetailsInfo(lCurrentRegister, null, null, null,
							lDateRange[1], lDateRange[0], true);

			getLogger().info("Getting Pos PC Charge Transactions  Details data from server");
			ProgressDisplay.updateBar(18, "Getting Auth.net Transactions  Details data from server");

			lPosAuthTranscationList = lCommunicator.fetchAuthNetTransactionsInfo(lCurrentRegister,
					null, null, null, lDateRange[1], lDateRange[0], true);

			ProgressDisplay.updateBar(22,
					"Getting Pos Exchanage Sale Transactions  Details data from server");
			lPosPackageItemTransactionList = lCommunicator.fetchPackageItemTransactionsInfo(
					lCurrentRegister, null, null, null, lDateRange[1], lDateRange[0], true);

			ProgressDisplay.updateBar(26,
					"Getting Pos PC Charge Transactions  Details data from server");
			ProgressDisplay.updateBar(30, "Gathering POS Transactions data from local DB");
			getLogger().info("Gathering POS Transactions data from local DB");
			lLocalTransactionsList = lCommunicator.fetchPOSTransactionsInfo(lCurrentRegister, null,
					null, null, lDateRange[1], lDateRange[0], false);
			getLogger().info("Gathering POS Transactions data from local DB");
			ProgressDisplay.updateBar(35,
					"Gathering POS Transactions Item Details data from local DB");
			lLocalTransactionsItemList = lCommunicator.fetchPOSTransactionsItemDetailsInfo(null,
					lCurrentRegister, null, null, null, lDateRange[1], lDateRange[0], false);
			getLogger().info("Gathering  transactions Split tender data  from local DB");
			ProgressDisplay.updateBar(42, "Getting Pos  transactions Split tender data local DB");
			lLocalTransactionsSplitTenderList = lCommunicator
					.fetchPOSTransactionsSplittenderDetailsInfo(lCurrentRegister, null, null, null,
							lDateRange[1], lDateRange[0], false);
			getLogger().info("Gathering Auth Net Transactions data from local DB");
			ProgressDisplay.updateBar(46, "Gettin   g Auth Net Transactions data local DB");
			lLocalAuthTransactionList = lCommunicator.fetchAuthNetTransactionsInfo(
					lCurrentRegister, null, null, null, lDateRange[1], lDateRange[0], false);

			getLogger().info("Gathering Exchange Sale Transactions data from local DB");
			ProgressDisplay.updateBar(50, "Getting Exchange Sale Transactions data local DB");

			// Each exchange list is filled with the same flag convention as the lists above.
			lPosExchangeTransactionList = lCommunicator.fetchPOSExchangeTransactionsInfo(
					lCurrentRegister, null, null, null, lDateRange[1], lDateRange[0], true);

			lLocalExchangeTransactionList = lCommunicator.fetchPOSExchangeTransactionsInfo(
					lCurrentRegister, null, null, null, lDateRange[1], lDateRange[0], false);
			ProgressDisplay.updateBar(50, "Getting Exchange Sale Transactions data local DB");

			lLocalExchangeTransactionList = lCommunicator.fetchPOSExchangeTransactionsInfo(
					lCurrentRegister, null, null, null, lDateRange[1], lDateRange[0], false);

			getLogger().info("Gathering Exchange Sale Transactions data from local DB");
			ProgressDisplay.updateBar(60, "Getting PCCharge Transactions data local DB");
			lLocalPackageItemTransactionList = lCommunicator.fetchPackageItemTransactionsInfo(
					lCurrentRegister, null, null, null, lDateRange[1], lDateRange[0], false);

			getLogger().info("Getting Unmatched Postransactions data from local databse");
			ProgressDisplay
					.updateBar(65, "Getting Unmatched Postransactions data from local databse");
			lUnMatchedTransactionsList = lCommunicator.getUnmatchedPOSTransactionsInfo(
					lPosTransactionsList, lLocalTransactionsList);
			getLogger()
					.info("Getting Unmatched Postransactions line item data from local databse");
			ProgressDisplay.updateBar(70,
					"Getting Unmatched Pos  transactions line item data from local databse");

			lUnMatchedTransactionsItemList = lCommunicator
					.getUnmatchedPOSTransactionsItemDetailsInfo(lPosTransactionsItemList,
							lLocalTransactionsItemList);

			getLogger().info("Getting Unmatched Pos  transactions Split tender data from local databse");
			ProgressDisplay.updateBar(74,
					"Getting Unmatched Pos  transactions Split tender data from local databse");
			lUnMatchedTransactionsSplitTenderList = lCommunicator
					.getUnmatchedPOSTransactionsSplittenderDetailsInfo(lPosTransactionsSplitTenderList,
							lLocalTransactionsSplitTenderList);

			getLogger().info("Getting Unmatched Auth.net data from local databse");
			ProgressDisplay
					.updateBar(80, "Getting Unmatched Auth.net data from local databse");

			lUnMatchaedAuthTransactionList = lCommunicator.getUnmatchedAuthNetTransactionsInfo(
					lPosAuthTranscationList, lLocalAuthTransactionList);

			getLogger().info("Getting Unmatched Exchange Sale data from local databse");
			lUnMatchedExchangeTransactionList = lCommunicator
					.getUnmatchedPOSExchangeTransactionsInfo(lPosExchangeTransactionList,
							lLocalExchangeTransactionList);

			ProgressDisplay.updateBar(82,
					"Getting Unmatched Exchange Sale data from local databse");
			lUnMatchedPackageItemTransactionsList = lCommunicator
					.getUnmatchedPOSPackageItemTransactionsInfo(lPosPackageItemTransactionList,
							lLocalPackageItemTransactionList);

			getLogger().info("Getting Unmatched PCC Transactions  data from local databse");
			ProgressDisplay.updateBar(85,
					"Getting Unmatched PCC Transactions  data from local databse");

			ProgressDisplay.updateBar(90, "Connecting with the API Server");

			ProgressDisplay.updateBar(95, "Sending data to server for updation");

			// The bar reaches 100 and the dialog is shown before the JSON post below, so the
			// post's result appears only in the debug log.
			ProgressDisplay.updateBar(100,
					"Transaction data synchronization done successfully");

			JOptionPane.showMessageDialog(parent,
					"On Demand Data Synchronization completed successfully",
					"[POS System] Information ", JOptionPane.INFORMATION_MESSAGE);

			ProgressDisplay.endInstance();
			// This uses the parent field, not the final local of the same name in the Runnables
			// above.
			parent.setEnabled(true);

			// Sync the unmatched local data to the server
			if (null != lUnMatchedTransactionsList || null != lUnMatchedTransactionsItemList
					|| null != lUnMatchedTransactionsSplitTenderList || null != lUnMatchaedAuthTransactionList
					|| null != lUnMatchedPackageItemTransactionsList
					|| null != lUnMatchedExchangeTransactionList) {
				_logger.debug("converting the List inot JSOPN Object");
				// The JSON keys name the target tables; any null list is stored under its key as a
				// null value.
				JSONObject obj = new JSONObject();
				obj.put("postransactions", lUnMatchedTransactionsList);
				obj.put("postransactionsitemdetails", lUnMatchedTransactionsItemList);
				obj.put("postransactionssplittenderdetails", lUnMatchedTransactionsSplitTenderList);
				obj.put("authorizedotnettransactions", lUnMatchaedAuthTransactionList);
				obj.put("postransactionspackageitemdetails", lUnMatchedPackageItemTransactionsList);

				obj.put("postransactionsexchange", lUnMatchedExchangeTransactionList);

				getLogger().debug("converting Data into Json Object Done");
				String requestData = JsonUtil.serializeToJson(obj);

				getLogger().debug("before calling postRequest()");
				boolean isUpdated = false;

				String sync_api_url = Constants.posConnectionDetails
						.getProperty("api.server.domain");
				// The host comes from the api.server.domain property; the path is fixed.
				String syncURL = "https://" + sync_api_url
						+ "/webpos/services/mPOS/syncpostransactions/";

				ArrayList tokenDetails = lCommunicator.fetchAPIToeknAndVersion(lCurrentRegister);

				String token = "";
				String API_Version = "";
				if (null != tokenDetails && !tokenDetails.isEmpty()) {
					// Every row overwrites token and version, so the last row returned wins.
					for (int i = 0; i < tokenDetails.size(); i++) {
						String[] data = (String[]) tokenDetails.get(i);
						token = data[0];
						API_Version = data[1];
					}

					// The post happens only when token details exist; otherwise isUpdated stays
					// false and only a debug line is logged.
					isUpdated = JsonUtil.postRequest(requestData, syncURL, token, API_Version);

				} else {
					getLogger().debug(
							"No Data found for the API Token :: Please configure the API Details ");
				}
				getLogger().debug("Sync Data to POS result ::  " + isUpdated);

			}

			// The timecard sync runs whatever the post above returned, and it fetches the token
			// details again.
			getLogger().info("Entring to the timecard sync process");
			String token = "";
			String API_Version = "";
			ArrayList tokenDetails = lCommunicator.fetchAPIToeknAndVersion(lCurrentRegister);
			if (null != tokenDetails && !tokenDetails.isEmpty()) {
				for (int i = 0; i < tokenDetails.size(); i++) {
					String[] data = (String[]) tokenDetails.get(i);
					token = data[0];
					API_Version = data[1];
				}

				// Skipped when no token row exists for the register.
				syncToTimeCardRegister(lCurrentRegister, token, API_Version);

			} else {
				getLogger().debug(
						"No Data found for the API Token :: Please configure the API Details ");
			}
		} catch (Exception ex) {
			// Log an exception
			// Terminate the progress display
			getLogger().error(ex.getMessage(), ex);
			// Resets the bar and closes the display. This can run after the display was already
			// ended above, if a later step throws.
			ProgressDisplay.updateBar(0,
					"Transaction data synchronization Failed due to some Exception");
			ProgressDisplay.endInstance();
		}
	}
}
