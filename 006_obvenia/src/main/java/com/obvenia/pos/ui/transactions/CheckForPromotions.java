/*
 * Runs a modal dialog that finds an external membership promotion for the current sale and passes
 * the resulting discount to a search screen. When the dialog is built, a background thread asks a
 * PAX terminal for a gift-card account read. Meanwhile the cashier may type or swipe an ID, and
 * any card number the terminal returns is written into the text field on the event thread. APPLY
 * cleans up the field, fetches promotions from the first ACTIVE external API setup, maps the first
 * balance to a configured discount, adds or updates the customer locally and relays that SQL
 * through Communicator. Closing the dialog disconnects the shared terminal connection; errors the
 * reader thread hits afterwards are shown only while the dialog is still visible.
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
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Robot;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

public class CheckForPromotions extends JDialog {

	private Logger _logger = LoggerFactory.getLogger(CheckForPromotions.class);
	
	/**
	 * POS configuration keys whose values are discount IDs; the promotion type decides which one
	 * applyButtonAction reads.
	 */
	public static final String EXT_AMOUNT_BASED_VARIABLE_DISCOUNT = "EXT_AMOUNT_BASED_VARIABLE_DISCOUNT";
	public static final String EXT_PERCENTAGE_BASED_VARIABLE_DISCOUNT = "EXT_PERCENTAGE_BASED_VARIABLE_DISCOUNT";
	/**
	 * Promotion type values from the API response; only the percentage value is compared, so any
	 * other type falls back to the amount-based discount.
	 */
	public static final String LAVA_DISCOUNT_TYPE_AMOUNT = "fixed";
	public static final String LAVA_DISCOUNT_TYPE_PERCENTAGE = "percentage";

	/**
	 * Refers to this dialog so the background reader thread can check isVisible before reporting
	 * an error.
	 */
	private CheckForPromotions checkForPromotionsFrame;
	private JFrameParent parentFrame;
	
	private JPanel checkForPromotionsPanel;

	private JLabel swipeImageLabel;
	private JLabel membershipLabel;
	private JLabel paxTimedOutLabel;
	private JTextField membershipIDTextField;
	
	private JButton applyButton;
	private JButton cancelButton;

	/**
	 * Set by the reader thread and disconnected on the event thread in onDispose, so both threads
	 * touch it.
	 */
	private HttpURLConnection paxConnection;
	
	private JFrameFindCustomer jFrameFindCustomer;
		
	/**
	 * Builds no components and leaves every field null; only the JFrameParent constructor builds
	 * and shows the dialog.
	 */
	public CheckForPromotions() {}
	
	public CheckForPromotions(JFrameParent parent) {
		
		checkForPromotionsFrame = this;
		parentFrame = parent;
		
		checkForPromotionsPanel = new JPanel();

		swipeImageLabel = new JLabel();
		paxTimedOutLabel = new JLabel();
		membershipLabel = new JLabel();
		membershipIDTextField = new JTextField();
		applyButton = new JButton();
		cancelButton = new JButton();

		setTitle("Check for promotions");

		getContentPane().setLayout(null);

		@SuppressWarnings("unused")
		Dimension mainFormDimension = parentFrame.getSize();
		setAlwaysOnTop(true);

		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		
		// windowClosed fires after dispose, whether the dialog is closed by CANCEL, by APPLY or by
		// an error path.
		addWindowListener(new java.awt.event.WindowAdapter() {
			
			@Override
			public void windowClosed(WindowEvent e) {
				onDispose();
			}
		});
				
		ImageIcon swipeImageIcon = new ImageIcon("res/images/swipe_your_card.png");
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
		// A typed '?' has its key character replaced with '\0' before the field receives it.
		membershipIDTextField.addKeyListener(new KeyAdapter() {

			@Override
			public void keyTyped(KeyEvent e) {

				char ch = e.getKeyChar();
				if(ch == '?') {
					e.setKeyChar('\0');
				}
			}
		});
		
		applyButton.setText("APPLY");
		applyButton.setBackground(new Color(0, 163, 0));
		applyButton.setForeground(Color.WHITE);
		applyButton.setFocusPainted(false);
		applyButton.setFont(new Font("Arial", Font.BOLD, 12));
		applyButton.setBounds(110, 300, 90, 35);
		applyButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The dialog stays disabled while the action runs synchronously on the event
				// thread, which blocks repeated clicks during the API call.
				setEnabled(false);
				applyButtonAction();
				setEnabled(true);
			}
		});

		cancelButton.setText("CANCEL");
		cancelButton.setBackground(new Color(200, 0, 0));
		cancelButton.setForeground(Color.WHITE);
		cancelButton.setFocusPainted(false);
		cancelButton.setFont(new Font("Arial", Font.BOLD, 12));
		cancelButton.setBounds(220, 300, 90, 35);
		cancelButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				setEnabled(false);
				cancelButtonAction();				
				setEnabled(true);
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
		
		checkForPromotionsPanel.setSize(new Dimension(400,400));
		
		add(checkForPromotionsPanel);
		// Centers the 400x400 dialog on the parent; for example, a parent at x=100 and 1000 wide
		// gives x = 100 + 500 - 200 = 400.
		setBounds(parentFrame.getBounds().x + (parentFrame.getWidth() / 2) - 200,
				parentFrame.getBounds().y + (parentFrame.getHeight() / 2) - 200, 400, 400);
		
		paxTimedOutLabel.setVisible(false);
				
		// The reader thread starts before setVisible because, for an APPLICATION_MODAL dialog,
		// setVisible(true) blocks the constructor until the dialog closes.
		getDatafromPax();

		setVisible(true);		
		
		membershipIDTextField.requestFocus();
	}
	
	private void applyButtonAction() {
		
		try {
			
			// Sends one Shift press and release through java.awt.Robot before the field is read;
			// Robot creation can throw AWTException, which the outer catch handles.
			Robot robot = new Robot();
			robot.keyPress(KeyEvent.VK_SHIFT);
			robot.keyRelease(KeyEvent.VK_SHIFT);
			
			setMembershipNumber();
			
			String membershipID = membershipIDTextField.getText();
			_logger.debug("CheckForPromotions: Applying external membership discount for membership ID: " + membershipID);
			
			// An empty field stops here and keeps the dialog open so the cashier can retry.
			if(StringUtils.isEmpty(membershipID)) {
				
				JOptionPane.showMessageDialog(CheckForPromotions.this, "No membership ID found");
				return;
			}
				
			BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
			// fetchPromotions returns null after it has already disposed the dialog and shown its
			// own message, so a null result skips the block below.
			Map<String, Object> promotions = fetchPromotions(membershipID);

			if (promotions != null && promotions.get("customer") != null
					&& !((LinkedHashMap) promotions.get("customer")).isEmpty()) {
				
				// Once a customer is found, the dialog closes before any further checks, so the
				// remaining messages are shown over the parent frame.
				dispose();
				
				if (promotions.get("balances") == null || ((ArrayList) promotions.get("balances")).isEmpty()) {

					JOptionPane.showMessageDialog(((JFrameExchangeSale) parentFrame), "No promotions available");
					return;

				}

				// Only the first balance is used, and its amount and promotion type decide the
				// discount.
				LinkedHashMap<String, Object> balancesMap = (LinkedHashMap<String, Object>) (((ArrayList<LinkedHashMap<String, Object>>) promotions
						.get("balances"))).get(0);
				String amount = balancesMap.get("amount").toString();
				String type = ((LinkedHashMap<String, Object>) (balancesMap.get("promotion"))).get("type").toString();
				String variableDiscountID = DatabaseHandler.getPosConfiguration(EXT_AMOUNT_BASED_VARIABLE_DISCOUNT);
				
				if(type.equalsIgnoreCase(LAVA_DISCOUNT_TYPE_PERCENTAGE)) {
					variableDiscountID = DatabaseHandler.getPosConfiguration(EXT_PERCENTAGE_BASED_VARIABLE_DISCOUNT);
				}
				
				// Turns the configured discount ID into that discount's Description; a missing row
				// gives null, and applying then stops with a message.
				String variableDiscount = getVariableDiscount(variableDiscountID, bulkDBOperationsTableHandler);
				
				if(StringUtils.isEmpty(variableDiscount)) {
					
					JOptionPane.showMessageDialog(((JFrameExchangeSale) parentFrame),
							"Cannot apply discount as there is no promotional discounts configured.");

					return;
				}

				LinkedHashMap<String, Object> customerMap = (LinkedHashMap<String, Object>) (promotions.get("customer"));
				String firstName = customerMap.get("first_name").toString();
				String lastName = customerMap.get("last_name").toString();
				String email = customerMap.get("email").toString();
				// Runs only after a discount was found, so the local customer record is written
				// only when a promotion can be applied.
				addCustomer(membershipID, firstName, lastName, email);
				
				// The JSearchScreen constructor is given the membership ID, the promotion amount
				// and the discount description; the object is not kept.
				@SuppressWarnings("unused")
				JSearchScreen jSearchScreen = new JSearchScreen(((JFrameExchangeSale) parentFrame), null, membershipID,
						false, true, amount, variableDiscount);
			}

			_logger.debug(new Gson().toJson(promotions));
			
		} catch (Exception ex) {

			// Any failure in the steps above, including a card string that splits badly in
			// setMembershipNumber, ends here with the dialog closed and a generic message.
			dispose();
			JOptionPane.showMessageDialog(((JFrameExchangeSale) (parentFrame)),
					"Cannot get membership details at this moment, please check the Membership ID you have entered, or swipe properly");
			ex.printStackTrace();
		}

	}
	
	private void cancelButtonAction() {
		
		this.dispose();
	}
	
	/**
	 * Disconnecting makes a read still blocked in the reader thread fail; that thread's catch then
	 * shows nothing because the dialog is no longer visible.
	 */
	private void onDispose() {
		
		if (paxConnection != null) {
			paxConnection.disconnect();
		}
		try {
			
			Robot robot = new Robot();
			robot.keyPress(KeyEvent.VK_SHIFT);
			robot.keyRelease(KeyEvent.VK_SHIFT);
		
		} catch (AWTException ex) {
			
			ex.printStackTrace();			
		} 		
	}
	
	/**
	 * Extracts the card number from raw swipe text: ";1234=5678?" splits on ';' into "" and
	 * "1234=5678?", '?' is removed, and the part before '=' gives "1234". Text with no ';' is left
	 * unchanged.
	 */
	private void setMembershipNumber() {

		String cardData = membershipIDTextField.getText();
		if (!StringUtils.isEmpty(cardData) && cardData.contains(";")) {

			String[] cardDataArray = cardData.split(";");
			// Text whose only ';' is at the end yields a one-element array, so this index throws,
			// and applyButtonAction's catch handles it.
			String cardDetails = cardDataArray[1];
			cardDetails = cardDetails.replace(";", "").replace("?", "");
			String[] cardDetailsArray = cardDetails.split("=");
			String cardNumber = cardDetailsArray[0];
			membershipIDTextField.setText(cardNumber);
		}
	}
	
	private void getDatafromPax() {
		
		new Thread(new Runnable() {

			@Override
			public void run() {
											
				try {
					
					// With no PAX row the URL begins with the request string alone; the resulting
					// exception makes the catch show the manual-entry label.
					String paxIP = "";
					
					String sql = "SELECT `Url` FROM `authrizedotnetsettings` WHERE `typedetails` = 'PAX'";
					List<String[]> data = new BulkDBOperationsTableHandler().getData(sql);
					if(data != null && !data.isEmpty()) {
						// Only the first matching settings row is used.
						paxIP = data.get(0)[0];
					}
										
					_logger.debug("CheckForPromotions: PAX IP: " + paxIP);
																			
					PAXProcessor paxProcessor = new PAXProcessor();
					
					StringBuffer requestUrl = new StringBuffer();
					requestUrl.append(paxIP);
					// The terminal request is the account-input request for the GIFT EDC type,
					// appended directly after the stored base URL.
					requestUrl.append(paxProcessor.getInputAccountHexRequest(PAXEDCType.GIFT));
					
					_logger.debug("CheckForPromotions: request URL: " + requestUrl.toString());
					
					URL url = new URL(requestUrl.toString());
					new StringBuilder();
					paxConnection = (HttpURLConnection) url.openConnection();
					if (paxConnection != null) {

						// Allows up to 120 s to connect and 90 s between reads, giving the
						// customer time to swipe at the terminal.
						paxConnection.setConnectTimeout(120000);
						paxConnection.setReadTimeout(90000);
					}

					_logger.debug("CheckForPromotions: Getting PAX output");
					InputStream inputStream = paxConnection.getInputStream();
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);			
					StringBuffer stringBuffer = new StringBuffer();
					String paxOutput;
					// Lines are joined with no separators, so the response is checked and parsed
					// as one string.
					while ((paxOutput = bufferedReader.readLine()) != null) {
						stringBuffer.append(paxOutput);
					}
					bufferedReader.close();
					paxConnection.disconnect();

					_logger.debug("CheckForPromotions: PAX output: " + stringBuffer.toString());
					
					// An empty body or one containing ABORTED or TIMEOUT counts as no card read,
					// and the cashier is told to type the ID.
					if (StringUtils.isEmpty(stringBuffer.toString()) || (stringBuffer.toString()).contains("ABORTED")
							|| (stringBuffer.toString()).contains("TIMEOUT")) {

						showPaxTimedOutLabel();
						return;
					}

					String response = stringBuffer.toString();
					// PAXPaymentResponse is built from the response bytes written as a hex string,
					// using the platform default charset.
					String hexString = Util.getHexStringFromBytes(response.getBytes());					
					PAXPaymentResponse paxPaymentResponse = new PAXPaymentResponse(hexString, false);

					if (!StringUtils.isEmpty(paxPaymentResponse.cardNumber)) {						
						final String cardNumber = paxPaymentResponse.cardNumber;
						// The field is updated through invokeLater because Swing components must
						// only be changed on the event dispatch thread.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								membershipIDTextField.setText(cardNumber);
							}
						});
					}

				} catch (Exception ex) {

					// After the dialog closes, onDispose's disconnect can make the read throw;
					// this check keeps that case silent.
					if (checkForPromotionsFrame.isVisible()) {
												
						ex.printStackTrace();
						showPaxTimedOutLabel();
					}
				}

			}
		}).start();
	}

	/**
	 * Posts to the event thread so it can be called from the background reader thread.
	 */
	private void showPaxTimedOutLabel() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				paxTimedOutLabel.setVisible(true);
			}
		});
	}

	// Escapes a value for use inside a single-quoted SQL string literal
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		// For example, O'Brien becomes O''Brien and a single backslash becomes two; a null value
		// returns null.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
		
	/**
	 * Returns the FirstName, LastName and Email rows stored for the customer number; an empty or
	 * null list means no match.
	 */
	private List<String []> fetchCustomer(String membershipID) {
		
		_logger.debug("CheckForPromotions: Fetching customer with Customer Number: " + membershipID);
		String sql = "SELECT `FirstName`, `LastName`, `Email` FROM `customer` WHERE `CustomerNumber` = '" + escapeSql(membershipID) + "'";
		List<String[]> data = new BulkDBOperationsTableHandler().getData(sql);
		_logger.debug("CheckForPromotions: customer data: " + data);
		_logger.debug("CheckForPromotions: customer exists: " + (data != null && !data.isEmpty()));
		return data;
	}
	
	private void addCustomer(String membershipID, String firstName, String lastName, String email) {
		
		List<String[]> customerData = fetchCustomer(membershipID);
		// Only the first matching row is compared, so a membership ID is treated as one customer.
		Boolean isCustomerExists = (customerData != null && !customerData.isEmpty());
		
		if(isCustomerExists) {
			
			_logger.debug("CheckForPromotions: Checking whether the details are up to date");
			
			String[] customerRecord = customerData.get(0);
			String fetchedFirstName = customerRecord[0];
			String fetchedLastName = customerRecord[1];
			String fetchedEmail = customerRecord[2];
			
			// Any difference in first name, last name or email triggers a full update of all three
			// columns.
			Boolean isUpToDate = firstName.equals(fetchedFirstName) && lastName.equals(fetchedLastName) && email.equals(fetchedEmail);
			_logger.debug("CheckForPromotions: Is data up to date: " + isUpToDate);
			
			if(!isUpToDate) {
				_logger.debug("CheckForPromotions: Updating customer");
				_logger.debug("CheckForPromotions: Membership ID: " + membershipID);
				_logger.debug("CheckForPromotions: First Name: " + firstName + ", Old: " + fetchedFirstName);
				_logger.debug("CheckForPromotions: Last Name: " + lastName + ", Old: " + fetchedLastName);
				_logger.debug("CheckForPromotions: Email: " + email + ", Old: " + fetchedEmail);
				
				CustomerTableHandler customerTableHandler = new CustomerTableHandler();
				String sql = "UPDATE customer SET FirstName = '" + escapeSql(firstName) + "', LastName = '" + escapeSql(lastName) + "', Email = '" + escapeSql(email) + "' WHERE CustomerNumber = '" + escapeSql(membershipID) + "'";
				Boolean isUpdated = customerTableHandler.execQuery(sql);

				if (isUpdated) {
					
					// The same SQL text is sent through Communicator only after the local update
					// succeeds.
					Boolean isJMSSent = Communicator.getInstance().sendMessage("main",
							UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0L, sql);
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
			String sql = "INSERT INTO customer(CustomerNumber, FirstName, LastName, Email) VALUES('" + escapeSql(membershipID) + "', '" + escapeSql(firstName) + "', '" + escapeSql(lastName) + "', '" + escapeSql(email) + "')";
			// As with the update, the insert SQL is relayed only when execQuery reports success.
			Boolean customerAdded = customerTableHandler.execQuery(sql);
			_logger.debug("CheckForPromotions: Customer Added: " + customerAdded);
			
			if(customerAdded) {
				
				Boolean isJMSSent = Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0L, sql);
				_logger.debug("CheckForPromotions: JMS status: " + isJMSSent);
			}
		}
			
	}

	/**
	 * Returns the Description of the first discount row with the given ID, or null when no row
	 * matches.
	 */
	public String getVariableDiscount(String discountID, BulkDBOperationsTableHandler bulkDBOperationsTableHandler) {
			
		String sql = "SELECT Description FROM discount WHERE DiscountID = " + discountID;
		List<String[]> list = bulkDBOperationsTableHandler.getData(sql);
		String[] discount = (list != null && !list.isEmpty()) ? list.get(0) : null;
		if (discount == null) {
			return null;
		} else {
			return discount[0];
		}
	}
	
	/**
	 * Sends one ping to a public host, using -n on Windows and -c elsewhere; waitFor blocks until
	 * ping exits.
	 */
	public static boolean isPOSOnline() {
		
	    String host = "google.com";
	    
	    try {
	    	
	    	String cmd = "";

	        if(System.getProperty("os.name").startsWith("Windows")) {   
	            // For Windows
	            cmd = "ping -n 1 " + host;
	        } else {
	            // For Linux and OSX
	            cmd = "ping -c 1 " + host;
	        }

	        Process myProcess = Runtime.getRuntime().exec(cmd);
	        myProcess.waitFor();

	        // Only exit code 0 counts as online; any exception, such as ping not being found,
	        // returns false.
	        if(myProcess.exitValue() == 0) {
	            return true;

	        } else {
	            return false;
	        }

	    } catch(Exception e) {
	    	
	        e.printStackTrace();
	        return false;
	    }
	}
	
	/**
	 * Calls the external promotions API for a membership ID and returns the parsed JSON, or null
	 * after closing the dialog and showing a message.
	 */
	private Map<String, Object> fetchPromotions(String membershipID)
			throws IOException {

		BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
		
		String sql = "SELECT `id`, `Name`, `API_URL`, `Headers`, `Status` FROM external_promotions_setup WHERE `Status`='ACTIVE'";
		List<String[]> data = bulkDBOperationsTableHandler.getData(sql);
		_logger.debug("CheckForPromotions: External promotions setup: " + data);

		if (data != null && !data.isEmpty()) {

			// Only the first ACTIVE setup row is used; column 2 is the API URL and column 3 the
			// headers JSON.
			String url = data.get(0)[2];
			// Adds a '/' only when the URL does not already end with one: ".../members" becomes
			// ".../members/1234" and ".../members/" becomes ".../members/1234".
			url = (url + (((url.substring(url.length() - 1)).equals("/")) ? "" : "/") + membershipID);
			_logger.debug("CheckForPromotions: External promotions API URL: " + url);

			// The Headers column must hold a JSON object whose entries become the request headers.
			Map<String, String> headers = new Gson().fromJson(data.get(0)[3],
					new TypeToken<HashMap<String, Object>>() {
					}.getType());
			_logger.debug("CheckForPromotions: External promotions API Headers: " + new Gson().toJson(headers));
						
			_logger.debug("CheckForPromotions: Calling API");
			HttpResponse apiResponse = APIUtilsCommon.getRequestWithHeaders(url, headers);
			_logger.debug("CheckForPromotions: API response status code: " + apiResponse.getStatusLine().getStatusCode());
			
			// Only status 200 is parsed; 404 is reported as an invalid ID and every other status
			// as a temporary failure.
			if (apiResponse.getStatusLine().getStatusCode() == 200) {	
				
				String promotionsString = EntityUtils.toString(apiResponse.getEntity());
				_logger.debug("CheckForPromotions: API Response String: " + promotionsString);
				
				Map<String, Object> promotions = new Gson().fromJson(promotionsString,
						new TypeToken<HashMap<String, Object>>() {
						}.getType());
				return promotions;
				
			} else {

				dispose();
				
				if (apiResponse.getStatusLine().getStatusCode() == 404) {

					JOptionPane.showMessageDialog(((JFrameExchangeSale) parentFrame),
							"Invalid Membership ID, please check the Membership ID you have entered, or swipe properly");

				} else {

					JOptionPane.showMessageDialog(((JFrameExchangeSale) parentFrame),
							"Cannot get membership details at this moment, please check the Membership ID you have entered, or swipe properly");
				}

				return null;
			}

		} else {

			dispose();
			
			JOptionPane.showMessageDialog(((JFrameExchangeSale) parentFrame),
					"External promotions configurations not found.");

			return null;
		}

	}
	
}
