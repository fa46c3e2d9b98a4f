/*
 * Shows a modal dialog that gets a member's card number from a card terminal queried over HTTP on
 * a background thread, from a swipe reader typing into the text field, or from manual entry, and
 * then applies an external promotion for that member. On APPLY, the typed card data is cut down to
 * the card number and sent to the first active external promotions endpoint, and the returned
 * customer and balances decide the discount amount and whether it is a percentage. The local
 * customer row is then inserted or updated, the SQL is passed to Communicator, and a JSearchScreen
 * is opened with the configured variable discount. The terminal thread and the window-closed
 * handler share paxConnection: closing the dialog disconnects it, and the thread stays silent
 * about failures once the dialog is no longer visible.
 */
package com.obvenia.pos.ui.transactions;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvenia.communication.Communicator;
import com.obvenia.externalinterface.PAXEDCType;
import com.obvenia.externalinterface.PAXPaymentResponse;
import com.obvenia.externalinterface.PAXProcessor;
import com.obvenia.externalinterface.Util;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.CustomerTableHandler;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.APIUtilsCommon;
import com.obvenia.utilities.JFrameParent;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Font;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.axis.utils.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class CheckForPromotions extends JDialog {

	private Logger _logger = LoggerFactory.getLogger(CheckForPromotions.class);

	public static final String EXT_AMOUNT_BASED_VARIABLE_DISCOUNT = "EXT_AMOUNT_BASED_VARIABLE_DISCOUNT";
	// Configuration key whose value is the discount ID used for external promotions;
	// applyButtonAction reads it for both fixed and percentage promotions.
	public static final String EXT_PERCENTAGE_BASED_VARIABLE_DISCOUNT = "EXT_PERCENTAGE_BASED_VARIABLE_DISCOUNT";
	// Values of a promotion's type field, compared case-insensitively in applyButtonAction.
	public static final String LAVA_DISCOUNT_TYPE_FIXED = "fixed";
	public static final String LAVA_DISCOUNT_TYPE_PERCENTAGE = "percentage";

	// Always this; kept so the anonymous listeners and the terminal thread can reach the dialog.
	private CheckForPromotions checkForPromotionsFrame;
	private JFrameParent parentFrame;

	private JPanel checkForPromotionsPanel;
	private JLabel swipeImageLabel;
	private JLabel membershipLabel;
	private JLabel paxTimedOutLabel;
	private JTextField membershipIDTextField;
	private JButton applyButton;
	private JButton cancelButton;

	// Written by the background thread in getDatafromPax and disconnected by onDispose on the
	// event thread, so a read still waiting on the terminal fails when the dialog closes instead
	// of running to its read timeout.
	private HttpURLConnection paxConnection;
	
	private JFrameFindCustomer jFrameFindCustomer;

	// Leaves every field null; only members that work from their arguments alone, such as
	// getVariableDiscount and the static isPOSOnline, are usable on an instance built this way.
	public CheckForPromotions () {
	}
	
	// Lays out the components at absolute positions, starts the terminal read, then shows the
	// dialog.
	public CheckForPromotions (JFrameParent par) {

		this.checkForPromotionsFrame = this;
		this.parentFrame = par;	
		this.checkForPromotionsPanel = new JPanel();

		this.swipeImageLabel = new JLabel();
		this.paxTimedOutLabel = new JLabel();
		this.membershipLabel = new JLabel();		
		this.membershipIDTextField = new JTextField();
		this.applyButton = new JButton();
		this.cancelButton = new JButton();
		
		setTitle("Check for promotions");
		this.getContentPane().setLayout(null);
		this.parentFrame.getSize();

		setAlwaysOnTop(true);
		// Application-modal, so setVisible(true) below blocks the caller until the dialog is
		// hidden or disposed.
		setModalityType(ModalityType.APPLICATION_MODAL);

		// windowClosed fires after dispose(), as called by the cancel and apply paths; onDispose
		// then releases the terminal connection.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				onDispose();
			}
		});

		ImageIcon swipeImageIcon =  new ImageIcon ("res/images/swipe_your_card.png");
		swipeImageLabel.setIcon(swipeImageIcon);
		swipeImageLabel.setBounds(140, 25, 150, 165);

		paxTimedOutLabel.setText("Terminal connection lost, please enter manually");
		paxTimedOutLabel.setForeground(Color.RED);
		paxTimedOutLabel.setFont(new Font("Arial", Font.PLAIN, 10));
		paxTimedOutLabel.setBounds(95, 180, 250, 30);

		membershipLabel.setText("Membership ID:");
		membershipLabel.setFont(new Font("Arial", Font.PLAIN, 12));
		membershipLabel.setBounds(110, 215, 200, 30);

		membershipIDTextField.setFont(new Font("Arial", Font.BOLD, 12));
		membershipIDTextField.setBounds(110, 240, 200, 30);
		membershipIDTextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				char c = e.getKeyChar();
				// Swallow the card track end sentinel typed by a swipe reader; the start sentinel
				// ';' stays for setMembershipNumber
				if (c == '?') {
					e.setKeyChar('\0');
				}
			}
		});
		
		applyButton.setText("APPLY");
		applyButton.setBackground(new Color (0, 163, 0));
		applyButton.setForeground(Color.WHITE);
		applyButton.setFocusPainted(false);
		applyButton.setFont(new Font("Arial", Font.BOLD, 12));
		applyButton.setBounds(110, 300, 90, 35);
		applyButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// Disables the dialog while the action runs synchronously on the event thread,
				// where it may wait on the network and the database.
				checkForPromotionsFrame.setEnabled(false);
				applyButtonAction();
				checkForPromotionsFrame.setEnabled(true);
			}
		});
		
		cancelButton.setText("CANCEL");
		cancelButton.setBackground(new Color (200, 0, 0));
		cancelButton.setForeground(Color.WHITE);
		cancelButton.setFocusPainted(false);
		cancelButton.setFont(new Font("Arial", Font.BOLD, 12));
		cancelButton.setBounds(220, 300, 90, 35);
		cancelButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				checkForPromotionsFrame.setEnabled(false);
				cancelButtonAction();
				checkForPromotionsFrame.setEnabled(true);
			}
		});
		
		checkForPromotionsPanel.setLayout(null);
		checkForPromotionsPanel.setBackground(Color.WHITE);
		checkForPromotionsPanel.add(swipeImageLabel);
		checkForPromotionsPanel.add(membershipLabel);
		checkForPromotionsFrame.add(paxTimedOutLabel);
		checkForPromotionsPanel.add(membershipIDTextField);
		checkForPromotionsPanel.add(applyButton);
		checkForPromotionsPanel.add(cancelButton);
		checkForPromotionsPanel.setSize(400 , 400);

		this.add(checkForPromotionsPanel);
		// Centres the 400x400 dialog on the parent: a parent at x=0 with width 1024 gives x = 0 +
		// 512 - 200 = 312, and likewise for y.
		this.setBounds(this.parentFrame.getBounds().x+this.parentFrame.getWidth()/2-200, this.parentFrame.getBounds().y+this.parentFrame.getHeight()/2-200, 400, 400);

		// Stays hidden until the terminal read fails or returns an aborted or timed-out result.
		paxTimedOutLabel.setVisible(false);
		// Started before setVisible because that call blocks until the modal dialog is closed.
		getDatafromPax();
		setVisible(true);
		membershipIDTextField.requestFocus();
	}

	// Reads the membership ID, fetches its promotions, picks one discount, syncs the customer
	// locally and opens JSearchScreen with the result; any exception, including failure to create
	// the Robot, disposes the dialog and shows the generic error message.
	private void applyButtonAction() {
		try {
			Robot robot;
			robot = new Robot();
			robot.keyPress(KeyEvent.VK_SHIFT);
			robot.keyRelease(KeyEvent.VK_SHIFT);
			// Cuts swiped track data down to the card number before the field is read back.
			setMembershipNumber();
			String membershipID = membershipIDTextField.getText();

			_logger.debug("CheckForPromotions: Applying external membership discount for membership ID: " + membershipID);

			if (StringUtils.isEmpty(membershipID)) {
				JOptionPane.showMessageDialog(this, "No membership ID found");
				return;
			}

			BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();


			// Lava Implementation
			Map<String, Object> promotions = fetchPromotions(membershipID);

			// Only a non-empty customer object gets past this check; without one, the dialog stays
			// open for another try unless fetchPromotions already disposed it.
			if (promotions != null && promotions.get("customer") != null && !((LinkedHashMap<String, Object>) promotions.get("customer")).isEmpty()) {
				// From here on, every message is shown on the parent frame, which must be a
				// JFrameExchangeSale for the casts to succeed.
				this.dispose();

				if (promotions.get("balances") == null || ((ArrayList) promotions.get("balances")).isEmpty()) {
					JOptionPane.showMessageDialog((JFrameExchangeSale) this.parentFrame, "No promotions available");
					return;
				}

				List<LinkedHashMap<String, Object>> balancesList = (ArrayList) promotions.get("balances");
				String amount = null;
				String type = null;

				// The first percentage promotion wins and stops the scan; fixed promotions do not
				// stop it, so without a percentage the last fixed one seen is kept. For balances
				// [fixed 500, fixed 250, percentage 10], the result is percentage 10; for [fixed
				// 500, fixed 250], it is fixed 250.
				for (LinkedHashMap<String, Object> balance: balancesList) {
					if (balance.get("promotion") == null) {
						continue;
					}

					LinkedHashMap<String, Object> promotion = (LinkedHashMap<String, Object>) balance.get("promotion");

					if (promotion.get("type") != null && promotion.get("type").toString().equalsIgnoreCase(LAVA_DISCOUNT_TYPE_PERCENTAGE)
							&& promotion.get("amount") != null) {
						amount = promotion.get("amount").toString();
						type = promotion.get("type").toString();
						break;
					} else if (promotion.get("type") != null && promotion.get("type").toString().equalsIgnoreCase(LAVA_DISCOUNT_TYPE_FIXED)
							&& promotion.get("amount") != null) {
						amount = promotion.get("amount").toString();
						type = promotion.get("type").toString();
					}
				}

				// amount and type are always set together, so once amount is non-empty, type is
				// non-null below.
				if (StringUtils.isEmpty(amount)) {
					JOptionPane.showMessageDialog((JFrameExchangeSale) this.parentFrame, "No promotional discounts available");
					return;
				}

				// Fixed amounts are divided by 100, so "250" becomes "2.5"; percentage amounts
				// such as "10" pass through unchanged.
				if (type.equalsIgnoreCase(LAVA_DISCOUNT_TYPE_FIXED)) {
					Double discountAmount = new Double(amount);
					discountAmount = discountAmount / 100;
						amount = discountAmount.toString();
				}

				// The same configured discount ID is used whichever promotion type was chosen.
				String variableDiscountID = DatabaseHandler.getPosConfiguration(EXT_PERCENTAGE_BASED_VARIABLE_DISCOUNT);

				if (StringUtils.isEmpty(variableDiscountID)) {
					JOptionPane.showMessageDialog((JFrameExchangeSale) this.parentFrame, "Variable discount(s) for external promotions are not configured.");
					return;
				}

				String variableDiscount = getVariableDiscount(variableDiscountID, bulkDBOperationsTableHandler);

				if (StringUtils.isEmpty(variableDiscount)) {
					JOptionPane.showMessageDialog((JFrameExchangeSale) this.parentFrame, "Variable discount(s) for external promotions are not found.");
					return;
				}

				LinkedHashMap<String, Object> customerMap = (LinkedHashMap<String, Object>) promotions.get("customer");

				// A missing name or email field makes toString throw, which lands in the catch
				// below.
				String firstName = customerMap.get("first_name").toString();
				String lastName = customerMap.get("last_name").toString();
				String email = customerMap.get("email").toString();
				

				addCustomer(membershipID, firstName, lastName, email);
				
				// The last argument is true only for a percentage promotion, telling JSearchScreen
				// how to read amount.
				new JSearchScreen((JFrameExchangeSale) this.parentFrame, null, membershipID, false, true, amount,
						variableDiscount, type.equalsIgnoreCase(LAVA_DISCOUNT_TYPE_PERCENTAGE));

			}

			// Also runs when the customer check fails, logging "null" if fetchPromotions returned
			// nothing.
			_logger.debug(new Gson().toJson(promotions));
		} catch (Exception e) {
			this.dispose();
			JOptionPane.showMessageDialog((JFrameExchangeSale) this.parentFrame, "Cannot get membership details at this moment, please check the Membership ID you have entered, or swipe properly");
			e.printStackTrace();
		}
	}

	private void cancelButtonAction() {
		this.dispose();
	}
	
	// Drops any pending terminal request, then synthesises a Shift press and release; a Robot
	// failure is only printed.
	private void onDispose() {
		if (paxConnection != null) {
			paxConnection.disconnect();
		}
		try {
			Robot robot;
			robot = new Robot();
			robot.keyPress(KeyEvent.VK_SHIFT);
			robot.keyRelease(KeyEvent.VK_SHIFT);
		} catch (AWTException e) {
			e.printStackTrace();
		}
	}

	// Reduces swipe text to the card number: ";12345=6789?" splits on ';' into ["",
	// "12345=6789?"], the '?' is stripped, and splitting on '=' leaves "12345". Text without ';'
	// is left as typed.
	private void setMembershipNumber() {
		String cardData = this.membershipIDTextField.getText();

		if (!StringUtils.isEmpty(cardData) && cardData.contains(";")) {
			String[] cardDataArray = cardData.split(";");

			// Text with nothing after the ';', such as ";", splits into an empty array and throws
			// here; applyButtonAction's catch then shows the generic error.
			String cardDetails = cardDataArray[1];
			cardDetails = cardDetails.replace(";", "");
			cardDetails = cardDetails.replace("?", "");

			String [] cardDetailsArray = cardDetails.split("=");

			String cardNumber = cardDetailsArray[0];
			this.membershipIDTextField.setText(cardNumber);
		}
	}

	// Runs on its own thread so the blocking HTTP call to the terminal does not hold up the
	// dialog; only the Swing updates are handed back to the event thread.
	private void getDatafromPax() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String paxIP = "";
					// Only the first row's Url is used; with no row, paxIP stays empty and the
					// request URL is the request suffix alone.
					String sql="SELECT `Url` FROM `authrizedotnetsettings` WHERE `typedetails` = 'PAX'";

					BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();

					List<String[]> data  = bulkDBOperationsTableHandler.getData(sql);

					if(data != null && !data.isEmpty())
					{
						paxIP = data.get(0)[0];
					}

					_logger.debug("CheckForPromotions: PAX IP: " + paxIP); 
					PAXProcessor paxProcessor = new PAXProcessor();

					StringBuffer requestUrl = new StringBuffer();
					requestUrl.append(paxIP);
					// The request is the stored terminal URL followed by PAXProcessor's gift
					// input-account request string.
					requestUrl.append(paxProcessor.getInputAccountHexRequest(PAXEDCType.GIFT));

					_logger.debug("CheckForPromotions: request URL: " + requestUrl.toString());

					URL url = new URL(requestUrl.toString());

					StringBuilder output = new StringBuilder();
					paxConnection = (HttpURLConnection) url.openConnection();

					if (null != paxConnection) {
						// Waits up to 2 minutes to connect and 90 seconds between reads.
						paxConnection.setConnectTimeout(120000);
						paxConnection.setReadTimeout(90000);
					}

					_logger.debug("CheckForPromotions: Getting PAX output"); 
					InputStream inputStream = paxConnection.getInputStream();
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

					StringBuffer stringBuffer = new StringBuffer();
					String paxOutput;

					// Lines are joined without separators, so the response is treated as one
					// string.
					while ((paxOutput = bufferedReader.readLine()) != null) {
						stringBuffer.append(paxOutput);
					}
					bufferedReader.close();
					paxConnection.disconnect();

					_logger.debug("CheckForPromotions: PAX output: " + stringBuffer.toString()); 
					// An empty reply, or one containing "ABORTED" or "TIMEOUT", shows the red
					// label instead of filling the field.
					if (!StringUtils.isEmpty(stringBuffer.toString()) && (!stringBuffer.toString().contains("ABORTED"))
							&& !stringBuffer.toString().contains("TIMEOUT")) {
						String response = stringBuffer.toString();

						// The reply's bytes, in the platform default charset, are turned into a
						// hex string for PAXPaymentResponse to parse.
						String hexString = Util.getHexStringFromBytes(response.getBytes());
						PAXPaymentResponse paxPaymentResponse = new PAXPaymentResponse(hexString, false);

						if (!StringUtils.isEmpty(paxPaymentResponse.cardNumber)) {
							final String cardNumber = paxPaymentResponse.cardNumber;
							// Swing components must be changed on the event thread, not on this
							// worker thread.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									membershipIDTextField.setText(cardNumber);
								}
							});
						}

					} else {
						showPaxTimedOutLabel();
					}
				} catch (Exception e) {
					// After dispose, the disconnect in onDispose makes the read throw; the dialog
					// is no longer visible then, so that failure is ignored without a trace or a
					// label.
					if(checkForPromotionsFrame.isVisible())
					{
						e.printStackTrace();
						showPaxTimedOutLabel();
					}
				}
			}
		});

		thread.start();
	}

	private void showPaxTimedOutLabel() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				paxTimedOutLabel.setVisible(true);
			}
		});
	}

	// Escapes a value for use inside a single-quoted SQL literal
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		// Doubles backslashes and single quotes: it's becomes it''s and a\b becomes a\\b. A null
		// input returns null, which the string concatenation in the callers writes as null.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	// Looks up the name and email for a customer number; a null or empty result means no such
	// customer.
	private List<String[]> fetchCustomer(String membershipID) {
		_logger.debug("CheckForPromotions: Fetching customer with Customer Number: " + membershipID); 
		String sql="SELECT `FirstName`, `LastName`, `Email` FROM `customer` WHERE `CustomerNumber` = '" + escapeSql(membershipID) + "'";

		List<String[]> data  = new BulkDBOperationsTableHandler().getData(sql);

		_logger.debug("CheckForPromotions: customer data: " + data); 
		_logger.debug("CheckForPromotions: customer exists: " + (data != null && !data.isEmpty())); 

		return data;
	}
	// Inserts the customer if the number is unknown, otherwise updates the row only when any of
	// the three fields differ; after a successful write, the same SQL text is passed to
	// Communicator.sendMessage with the register ID.
	private void addCustomer(String membershipID, String firstName, String lastName, String email) {
		List<String[]> customerData = fetchCustomer(membershipID);
		Boolean isCustomerExists = customerData != null && !customerData.isEmpty();

		if (isCustomerExists) {
			_logger.debug("CheckForPromotions: Checking whether the details are up to date"); 
			String [] customerRecord = customerData.get(0);
			String fetchedFirstName = customerRecord[0];
			String fetchedLastName = customerRecord[1];
			String fetchedEmail = customerRecord[2];

			// equals is called on the incoming values, so a null column in the stored row counts
			// as changed and triggers an update.
			Boolean isUpToDate = firstName.equals(fetchedFirstName) && lastName.equals(fetchedLastName) && email.equals(fetchedEmail);
			_logger.debug("CheckForPromotions: Is data up to date: " + isUpToDate); 

			if (!isUpToDate) {
				_logger.debug("CheckForPromotions: Updating customer"); 
				_logger.debug("CheckForPromotions: Membership ID: " + membershipID); 
				_logger.debug("CheckForPromotions: First Name: " + firstName + ", Old: " + fetchedFirstName); 
				_logger.debug("CheckForPromotions: Last Name: " + lastName + ", Old: " + fetchedLastName); 
				_logger.debug("CheckForPromotions: Email: " + email + ", Old: " + fetchedEmail);
				CustomerTableHandler customerTableHandler = new CustomerTableHandler();
				String sql = "UPDATE customer SET FirstName = '"
						+ escapeSql(firstName) + "', LastName = '"
						+ escapeSql(lastName) + "', Email = '" + escapeSql(email) + "' WHERE CustomerNumber = '" + escapeSql(membershipID) + "'";
				Boolean isUpdated = customerTableHandler.execQuery(sql);
				
				if (isUpdated) {
					// The message payload is the executed UPDATE statement itself.
					Boolean isJMSSent = Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp",
							"query", "string", 5, 0L, sql);
	
					_logger.debug("CheckForPromotions: JMS status: " + isJMSSent); 
				}
			}
		} else {
			_logger.debug("CheckForPromotions: Adding customer"); 
			_logger.debug("CheckForPromotions: Membership ID: " + membershipID); 
			_logger.debug("CheckForPromotions: First Name: " + firstName); 
			_logger.debug("CheckForPromotions: Last Name: " + lastName); 
			_logger.debug("CheckForPromotions: Email: " + email);
			CustomerTableHandler customerTableHandler = new CustomerTableHandler();
			String sql = "INSERT INTO customer(CustomerNumber, FirstName, LastName, Email) VALUES('"+escapeSql(membershipID)+"', '"+escapeSql(firstName)+"', '"+
					escapeSql(lastName)+"', '"+escapeSql(email)+"')";
			Boolean customerAdded = customerTableHandler.execQuery(sql);
			
			_logger.debug("CheckForPromotions: Customer Added: " + customerAdded); 
			
			if (customerAdded) {
				// The message payload is the executed INSERT statement itself.
				Boolean isJMSSent = Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp",
						"query", "string", 5, 0L, sql);
	
				_logger.debug("CheckForPromotions: JMS status: " + isJMSSent); 
			}
		}
	}

	// Returns the Description of the discount with this ID if it is currently valid, or null when
	// no row matches.
	public String getVariableDiscount(String discountID, BulkDBOperationsTableHandler bulkDBOperationsTableHandler) {
		String sql="SELECT Description FROM discount WHERE DiscountID = "+discountID;

		// Valid means now lies between validfrom and validto, or validfrom has passed and validto
		// is 0 or null, which is treated as open-ended. With now=1000, a row (900, 0) is valid and
		// a row (900, 950) is not.
		sql += " and (unix_timestamp() between validfrom and validto or (validfrom < unix_timestamp() and (validto=0 or validto is null)))";

		List<String[]> list  = bulkDBOperationsTableHandler.getData(sql);

		String [] discount = null;

		if(list!=null && !list.isEmpty())
		{
			discount = list.get(0);
		}

		if (discount == null) return null;

		return discount[0];
	}

	// Returns true only if one ping to the host exits with status 0; any exception counts as
	// offline.
	public static boolean isPOSOnline()
	{
		String host = "google.com";
		try {
			String cmd = "";
			// Windows ping takes -n for the echo count, other systems take -c.
			if(System.getProperty("os.name").startsWith("Windows"))
			{   
				cmd = "ping -n 1 " + host;
			}
			else
			{
				cmd = "ping -c 1 " + host;
			}

			Process myProcess = Runtime.getRuntime().exec(cmd);
			// Blocks the caller until ping exits; no timeout is set here.
			myProcess.waitFor();

			if(myProcess.exitValue() != 0) {
				return false; 
			}
			else {
				return true;
			}

		}
		catch( Exception e ) {
			e.printStackTrace();
			return false;
		}
	}

	// Calls the external promotions API for one member and returns the parsed JSON body, or null
	// after disposing the dialog and telling the user why.
	private Map<String, Object> fetchPromotions(String membershipID) throws IOException {
		BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
		String sql="SELECT `id`, `Name`, `API_URL`, `Headers`, `Status` FROM external_promotions_setup WHERE `Status`='ACTIVE'";

		List<String[]> data  = bulkDBOperationsTableHandler.getData(sql);

		_logger.debug("CheckForPromotions: External promotions setup: " + data); 

		if (data != null && !data.isEmpty()) {

			// Only the first active row is used; columns are id, Name, API_URL, Headers, Status,
			// so index 2 is the URL and index 3 the headers.
			String url = data.get(0)[2];
			// Adds a slash only if one is missing, so a base ending in "members" becomes
			// "members/12345?stored_only=false". An empty URL makes substring throw, which
			// applyButtonAction's catch handles.
			url += (url.substring(url.length() - 1).equals("/")) ? "" : "/";
			url += membershipID;
			url += "?stored_only=false";

			_logger.debug("CheckForPromotions: External promotions API URL: " + url); 
			// The Headers column must hold a JSON object of header names to values.
			Map<String, String> headers = (new Gson()).fromJson(data.get(0)[3], new TypeToken<HashMap<String, Object>>() {}.getType());

			_logger.debug("CheckForPromotions: External promotions API Headers: " + (new Gson()).toJson(headers)); 
			_logger.debug("CheckForPromotions: Calling API"); 
			HttpResponse apiResponse = APIUtilsCommon.getRequestWithHeaders(url, headers);

			_logger.debug("CheckForPromotions: API response status code: " + apiResponse.getStatusLine().getStatusCode()); 
			// Any status other than 200 closes the dialog; 404 is reported as an invalid
			// membership ID, and every other status as a temporary failure.
			if (apiResponse.getStatusLine().getStatusCode() == 200) {
				String promotionsString = EntityUtils.toString(apiResponse.getEntity());

				_logger.debug("CheckForPromotions: API Response String: " + promotionsString); 

				Map<String, Object> promotions = (new Gson()).fromJson(promotionsString, new TypeToken<HashMap<String, Object>>(){}.getType());

				return promotions;
			} else {
				this.dispose();

				if (apiResponse.getStatusLine().getStatusCode() == 404) {
					JOptionPane.showMessageDialog((JFrameExchangeSale) this.parentFrame, "Invalid Membership ID, please check the Membership ID you have entered, or swipe properly");
					return null;
				}

				JOptionPane.showMessageDialog((JFrameExchangeSale) this.parentFrame, "Cannot get membership details at this moment, please check the Membership ID you have entered, or swipe properly");
				return null;
			}
		} else {
			this.dispose();
			JOptionPane.showMessageDialog((JFrameExchangeSale) this.parentFrame, "External promotions configurations not found.");
			return null;
		}
	}
}
