/*
 * Shows a small window that searches customers by a keyword, lists the matches and, when one is
 * confirmed, applies that customer to the parent sale screen. onLoad first queries the local
 * customer table; if that finds nothing it sends a wider query through ExternalRequestProcessor
 * and, if that is empty too, runs the same query locally through getCustomerStatusInfoStrFromPOS.
 * Each match adds a "number (first last)" list entry, and the typeMap, cMapGoGreenEmail,
 * loyaltyPoints, loyaltyStatus and customerLoayaltyData maps are filled, all keyed by customer
 * number. jButtonOKActionPerformed later reads these maps for the selected number, fetching and
 * saving the full record first when it did not come from the local table. The customer text field
 * must be supplied through sendTextFieldCustomerReference, or by the promotion constructor, before
 * a selection is confirmed.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.CustomerTableHandler;
import com.obvenia.pos.transactions.Customer;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.action.SaveEditedItemAction;
import com.obvenia.pos.ui.transactions.action.SearchTransaction;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrinter;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.JFrameParent;
import com.sun.crypto.provider.SunJCE;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.IOException;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Description: This class defines search screen for customers.
 *
 */

public class JSearchScreen extends JFrameParent {

	/**
	 * List the user picks from; onLoad moves it into jScrollPane1's viewport after filling it.
	 */
	private JList jListCustomers;
	private DefaultListModel jListModel;
	private JButton jButton;
	/**
	 * Owning screen; the OK handler writes the chosen customer into it and casts it to
	 * JFrameExchangeSale, JFramePrepay or another form depending on isLayawayExist and FormName.
	 */
	JFrameParent parent = null;
	/**
	 * Last confirmed list entry in the form "number (first last)", kept after the handler returns.
	 */
	String selectedText = null;
	private JTextField jtextFieldObject = null;
	private JTextField jtextFieldObjectID = null;
	/**
	 * Set through setFormName and compared case-insensitively after a confirm, to choose which
	 * parent setCustomFocus runs.
	 */
	String FormName = null;
	/**
	 * Set to true only when the selected customer's GoGreen flag is "Y"; nothing in this class
	 * resets it to false.
	 */
	private boolean cGoGreen = false;
	/**
	 * Reset to true at the start of each confirm, then cleared only for a GoGreen customer whose
	 * email part is blank.
	 */
	private boolean cEmailExists = false;
	/**
	 * Text field that receives the chosen name, with " (VIP Customer) " appended for type V.
	 */
	private JTextField jTextFieldCustomer = null;
	/**
	 * Customer number to "VIP" when Status trimmed equals V in any case, otherwise "General", so a
	 * null Status gives "General".
	 */
	HashMap<String, String> typeMap = new HashMap<String, String>();
	/**
	 * Customer number to "GoGreen:Email", e.g. "Y:x" for a GoGreen customer with an email value x.
	 */
	HashMap<String, String> cMapGoGreenEmail = new HashMap<String, String>();
	/**
	 * Customer number to the points text; the OK handler parses it with Integer.parseInt when
	 * loyalty is shown.
	 */
	HashMap<String, String> loyaltyPoints = new HashMap<String, String>();
	/**
	 * Customer number to the LoyaltyProgram value; only the local-table search fills it, so a "N"
	 * enrolment prompt can only follow a local match.
	 */
	HashMap<String, String> loyaltyStatus = new HashMap<String, String>();
	String[] temparr = new String[3];
	private JScrollPane jScrollPane1;
	private JPanel jPanel1;
	/**
	 * True when the local table returned rows; the OK handler then skips the remote fetch and save
	 * of the full record.
	 */
	private boolean customerexist = false;
	private EncryptDecrypt dataStringEncryptAgent = null;
	private byte[] lEncryptedDataStringBytes = null;
	private String lDecodedString = null;
	/**
	 * Connection settings read for the remote database; onLoad re-reads them before use.
	 */
	private Properties lProperties = Constants.posConnectionDetails;
	/**
	 * Chooses the confirm path: false updates a JFrameExchangeSale parent, true passes the
	 * customer to a JFramePrepay parent.
	 */
	private boolean isLayawayExist = false;

	private static final Logger _logger = LoggerFactory.getLogger(JSearchScreen.class);
	/**
	 * Customer number to "points:program", filled only from remote or fallback rows and read when
	 * the full record is built.
	 */
	HashMap<String, String> customerLoayaltyData = new HashMap<String, String>();
	/**
	 * Marks a search opened for an external promotion, which looks up one customer number exactly.
	 */
	private boolean isExtPromo = false;

	/**
	 * Plain search: onLoad gets isExtPromo false, so the query matches the keyword inside number,
	 * first name, last name or mobile.
	 */
	JSearchScreen(JFrameParent parentObj, GraphicsDevice graphicsDevice, String CutomerText, boolean isLayaway) {
		onLoad(parentObj, graphicsDevice, CutomerText, isLayaway, false);
	}

	/**
	 * Promotion search that picks the customer with no user step: onLoad runs an exact match on
	 * the number, the frame is hidden, and the first row is confirmed through the OK handler.
	 * extPromoDiscount must parse as a double and the parent's jTextFieldDiscount must hold a
	 * number, or Double.valueOf throws.
	 */
	JSearchScreen(JFrameParent parentObj, GraphicsDevice graphicsDevice, String CutomerText, boolean isLayaway,
			boolean isExtPromo, String extPromoDiscount, String discountName) {
		this.isExtPromo = true;
		onLoad(parentObj, graphicsDevice, CutomerText, isLayaway, isExtPromo);
		JSearchScreen.this.setVisible(false);
		if (isExtPromo) {
			// Read before the OK handler runs, so this is the parent's discount as it was before
			// the customer was applied.
			Double currentDiscount = Double.valueOf(((JFrameExchangeSale) parent).jTextFieldDiscount.getText());
			Double fetchedDiscount = Double.valueOf(extPromoDiscount);
			// Passes for positive amounts (and NaN); zero or a negative amount shows the
			// zero-balance message instead.
			if (!(fetchedDiscount <= 0.0)) {
				jTextFieldCustomer = ((JFrameExchangeSale) parentObj).jTextFieldCustomer;
				// Empty when onLoad found no row; in the remote path onLoad has already shown its
				// own no-customer dialog by then.
				if (jListCustomers.getModel().getSize() > 0) {
					jListCustomers.setSelectedIndex(0);
					jButtonOKActionPerformed(null);
					// The promotion replaces the discount only when it is larger, e.g. current 5
					// and fetched 10 calls setVariableDiscount, while current 12 keeps 12.
					if (currentDiscount < fetchedDiscount)
						((JFrameExchangeSale) parent).setVariableDiscount(discountName, extPromoDiscount);
				}
				else
					JOptionPane.showMessageDialog(((JFrameExchangeSale) parentObj), "No customer data found.");
			}
			else
				JOptionPane.showMessageDialog(((JFrameExchangeSale) parentObj),
						"Promotional discount balance is zero.");
		}
	}

	/**
	 * A fixed promotion (isPercentage false) is turned into the rate that takes that sum off the sale's
	 * item total; with no items it counts as no discount.
	 */
	JSearchScreen(JFrameParent parentObj, GraphicsDevice graphicsDevice, String CutomerText, boolean isLayaway,
			boolean isExtPromo, String extPromoDiscount, String discountName, boolean isPercentage) {
		// fixedToRate is evaluated only when isPercentage is false, and because it is static it
		// can be called before this(...) finishes; parentObj must then be a JFrameExchangeSale
		// whose item total parses as a double.
		this(parentObj, graphicsDevice, CutomerText, isLayaway, isExtPromo, isPercentage ? extPromoDiscount
				: fixedToRate(extPromoDiscount, ((JFrameExchangeSale) parentObj).jTextFieldItemTotal.getText()),
				discountName);
	}

	/**
	 * Gives amount as a percent of itemTotal, e.g. amount "10" with total "200" is 10 * 100 / 200
	 * = "5.0"; a total of zero or below returns "0", and non-numeric input throws
	 * NumberFormatException.
	 */
	private static String fixedToRate(String amount, String itemTotal) {
		double total = Double.parseDouble(itemTotal);
		return total > 0 ? String.valueOf(Double.parseDouble(amount) * 100 / total) : "0";
	}

	public void onLoad(JFrameParent parentObj, GraphicsDevice graphicsDevice, String CutomerText, boolean isLayaway,
			boolean isExtPromo) {
		_logger.debug("Inside the Customer Search Screen");
		_logger.info("Searching customer with keyword :: " + CutomerText);
		// search text with quotes and backslashes escaped for use inside SQL literals
		String lSearchText = CutomerText == null ? null : CutomerText.replace("\\", "\\\\").replace("'", "''");
		this.parent = parentObj;
		isLayawayExist = isLayaway;
		setTitle("Search Screen");
		getContentPane().setLayout(null);
		// parent must be non-null; the window opens at the parent's top-left corner at a fixed 270
		// by 400, and the null layout means every child needs explicit bounds.
		setBounds(parent.getBounds().x, parent.getBounds().y, 270, 400);
		jListCustomers = new JList();
		jListModel = new DefaultListModel();
		jButton = new JButton();
		jScrollPane1 = new JScrollPane();
		jPanel1 = new JPanel();
		jPanel1.setLayout(null);
		jListModel.removeAllElements();
		jListCustomers.setBounds(10, 40, 240, 300);
		jButton.setBounds(95, 325, 75, 35);
		ImageIcon okIcon = new ImageIcon("res/images/ok_but.png");
		jButton.setIcon(okIcon);
		jButton.setFont(new java.awt.Font("Arial", 1, 14));
		jButton.setBorderPainted(false);
		jButton.setContentAreaFilled(false);
		jButton.setFocusPainted(false);
		jButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				_logger.info("Inside actionPerformed method, Going to perform an action on select of transacion number");
				jButtonOKActionPerformed(evt);
				_logger.info("Inside actionPerformed method, transacion has been performed");
			}
		});

		// The list is added here and again through setViewportView later; Swing keeps one parent
		// per component, so it ends up inside the scroll pane.
		getContentPane().add(jListCustomers);
		getContentPane().add(jButton);
		jPanel1.add(jScrollPane1);
		jScrollPane1.setBounds(0, 0, 250, 300);

		// Each row is read in the SELECT's column order: 0 number, 1 first, 2 last, 3 mobile, 4
		// Status, 5 GoGreen, 6 Email, 7 points, 8 LoyaltyProgram.
		ArrayList lCustomerList = new ArrayList();
		StringBuffer lFindCustomerQry = new StringBuffer();
		// The promotion path matches CustomerNumber exactly; otherwise the keyword is wrapped in %
		// on four columns joined by ||, so "55" finds any number or mobile containing 55.
		if (isExtPromo) {
			lFindCustomerQry.append(
					"SELECT CustomerNumber , ifnull(FirstName,'') firstName, ifnull(LastName,'') lastName, ifnull(MobilePhone,'') MobilePhone,Status, GoGreen,Email,points,LoyaltyProgram from customer where  ");
			lFindCustomerQry.append(" CustomerNumber = '" + lSearchText + "'");
		}
		else {
			lFindCustomerQry.append(
					"SELECT CustomerNumber , ifnull(FirstName,'') firstName, ifnull(LastName,'') lastName, ifnull(MobilePhone,'') MobilePhone,Status, GoGreen,Email,points,LoyaltyProgram from customer where  ");
			lFindCustomerQry.append(" CustomerNumber like '%");
			lFindCustomerQry.append(lSearchText);
			lFindCustomerQry.append("%' || FirstName like '%");
			lFindCustomerQry.append(lSearchText);
			lFindCustomerQry.append("%'  || LastName like  '%");
			lFindCustomerQry.append(lSearchText);
			lFindCustomerQry.append("%'  || MobilePhone like '%");
			lFindCustomerQry.append(lSearchText);
			lFindCustomerQry.append("%'  order by CustomerID, FirstName, LastName");
		}

		System.out.println(" lFindCustomerQry.toString() " + lFindCustomerQry);
		_logger.info("Customer search query :: " + lFindCustomerQry);
		lCustomerList = new CustomerTableHandler().getCustomers(lFindCustomerQry.toString());
		// A local hit sets customerexist, so the OK handler trusts the local record and skips the
		// remote fetch.
		if (lCustomerList != null && lCustomerList.size() > 0) {
			_logger.debug("Number of Customers matched with keyword ::" + lCustomerList.size());
			customerexist = true;
			int size = 0;
			size = lCustomerList.size();
			// This local array hides the temparr field of the same name.
			String temparr[] = null;

			for (int i = 0; i < size; i++) {
				temparr = (String[]) lCustomerList.get(i);
				// The OK handler later splits this text on " (" to get the number back, so the
				// format must stay "number (first last)".
				jListModel.addElement(temparr[0] + " (" + temparr[1] + " " + temparr[2] + ")");
				typeMap.put(temparr[0],
						temparr[4] != null && temparr[4].trim().equalsIgnoreCase("V") ? "VIP" : "General");
				cMapGoGreenEmail.put(temparr[0], temparr[5] + ":" + temparr[6]);
				loyaltyPoints.put(temparr[0], temparr[7]);
				loyaltyStatus.put(temparr[0], temparr[8]);
			}

			jListCustomers.setModel(jListModel);

		} else {
			_logger.debug("Getting customers from CAS");
			StringBuffer lQry = new StringBuffer();
			lQry.append(
					"SELECT c.CustomerID,c.CustomerNumber , ifnull(c.FirstName,'') firstName, ifnull(c.LastName,'') lastName, c.Address, c.City, c.State, c.Country, c.ZipCode, c.Phone, c.Email, c.DrivingLicense, ifnull(c.MobilePhone,'') MobilePhone,c.DateBirth, c.DateAnniversary, c.SpouseName, c.SpouseDOB, c.LinkedCustomer1, c.LinkedCustomer2, c.Status, c.GoGreen,c.points,c.LoyaltyProgram from customer c where  ");
			lQry.append(" c.CustomerNumber like '%");
			lQry.append(lSearchText);
			lQry.append("%' || c.FirstName like '%");
			lQry.append(lSearchText);
			lQry.append("%'  || c.LastName like  '%");
			lQry.append(lSearchText);
			lQry.append("%'  || c.MobilePhone like '%");
			lQry.append(lSearchText);
			lQry.append("%'  order by c.CustomerID, c.FirstName, c.LastName");

			_logger.debug("Search string obtained :: " + lQry);

			try {

				String serverDBLocation = null;
				String serverDBName = null;
				String serverDBUserName = null;
				String serverDBPassword = null;
				String staticgp = "";

				// Security.addProvider returns -1 and adds nothing when the provider is already
				// installed, so repeating this call does not stack providers.
				Security.addProvider(new com.sun.crypto.provider.SunJCE());
				dataStringEncryptAgent = new EncryptDecrypt();
				lEncryptedDataStringBytes = null;
				lDecodedString = null;

				lProperties = Constants.posConnectionDetails;

				try {
					// Location, database name and user name must be present and non-empty, while a
					// missing password is allowed; otherwise the message shows and onLoad returns
					// before the window is made visible.
					if (lProperties.getProperty("server.db.location") == null
							|| lProperties.getProperty("server.db.location").length() == 0
							|| lProperties.getProperty("server.db.name") == null
							|| lProperties.getProperty("server.db.name").length() == 0
							|| lProperties.getProperty("server.db.user.name") == null
							|| lProperties.getProperty("server.db.user.name").length() == 0) {
						JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATABASE_INFO);
						return;
					} else {

						// When pos.code.active.key trims and upper-cases to YES, the name, user
						// and password are decrypted through ConfigurationFactory, while the
						// location is always used as stored.
						if (lProperties.getProperty("pos.code.active.key") != null
								&& lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES")) {
							serverDBLocation = lProperties.getProperty("server.db.location");
							serverDBName = lProperties.getProperty("server.db.name");
							serverDBUserName = lProperties.getProperty("server.db.user.name");
							serverDBPassword = lProperties.getProperty("server.db.user.password");
							
							
							serverDBName = ConfigurationFactory.getInstance().decryptText(serverDBName);
							serverDBUserName = ConfigurationFactory.getInstance().decryptText(serverDBUserName);
							serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword);
							
						} else {
							serverDBLocation = lProperties.getProperty("server.db.location");
							serverDBName = lProperties.getProperty("server.db.name");
							serverDBUserName = lProperties.getProperty("server.db.user.name");
							serverDBPassword = lProperties.getProperty("server.db.user.password");

						}

					}

				} catch (Exception e) {
					_logger.error(e.getMessage(), e);
				}

				ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
				// Request layout: 0 to 3 connection settings, 4 merchant ID, 5 register ID, 6 the
				// SQL text.
				String[] lReqData = new String[7];
				lReqData[0] = serverDBLocation;
				lReqData[1] = serverDBName;
				lReqData[2] = serverDBUserName;
				lReqData[3] = serverDBPassword;
				lReqData[4] = UserManagement.getInstance().getMerchantID();
				lReqData[5] = UserManagement.getInstance().getRegisterID();
				lReqData[6] = lQry.toString();
				System.out.println("Customer Query :" + lQry.toString());
				ArrayList<String[]> lStr = lRequestProcessor.getCustomerStatusInfoStr(lReqData);

				_logger.debug("Number of Customer Matched with keyword :: " + (lStr == null ? 0 : lStr.size()));

				// An empty or null remote result falls back to the same query on the local
				// database, whose rows come back in the same index layout.
				if (lStr == null || lStr.isEmpty()) {
					lStr = this.getCustomerStatusInfoStrFromPOS(lQry.toString());
				}

				if (lStr != null && lStr.size() > 0) {
					for (int i = 0; i < lStr.size(); i++) {
						// A row that throws here is skipped for its remaining steps but keeps
						// whatever was already added for it, and the loop carries on.
						try {
							String[] lcustomerData = lStr.get(i);
							jListModel.addElement(lcustomerData[1] + " (" + lcustomerData[2] + " " + lcustomerData[3]
									+ ")");
							typeMap.put(lcustomerData[1], lcustomerData[19] != null
									&& lcustomerData[19].trim().equalsIgnoreCase("V") ? "VIP" : "General");
							cMapGoGreenEmail.put(lcustomerData[1], lcustomerData[20] + ":" + lcustomerData[10]);
							customerLoayaltyData.put(lcustomerData[1], lcustomerData[21] + ":" + lcustomerData[22]);
							loyaltyPoints.put(lcustomerData[1], lcustomerData[21]);
						} catch (Exception e) {
						}
					}
					jListCustomers.setModel(jListModel);
				} else {
					this.setVisible(true);
					ArrayList<String> msg = new ArrayList<String>();
					msg.add(ConstantMessages.NO_CUSTOMER);
					_logger.debug(" No Customers Mactched with keyword ::" + CutomerText);
					JOptionPane.showMessageDialog(this, msg.toArray(), "[POS System] Error ",
							JOptionPane.ERROR_MESSAGE);
					super.dispose();
					return;
				}
			} catch (Exception e) {
				Constants.logger
						.error("Error while retrieving customer information from merchant DB " + e.getMessage());
				e.printStackTrace();
			}
		}
		this.setVisible(true);
		jListCustomers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jListCustomers.setFixedCellHeight(15);
		// Moves the list into the scroll pane's viewport, so from here on it scrolls inside
		// jPanel1.
		jScrollPane1.setViewportView(jListCustomers);
		jListCustomers.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
			}
		});
		jListCustomers.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				jListCustomersFocusGained(evt);
			}
		});
		jListCustomers.addAncestorListener(new AncestorListener() {

			public void ancestorMoved(AncestorEvent evt) {
			}

			public void ancestorAdded(AncestorEvent evt) {
				jListCustomersAncestorAdded(evt);

			}

			public void ancestorRemoved(AncestorEvent evt) {
			}
		});

		// The panel holding the scroll pane is added last, at (10,20) with size 260 by 380.
		getContentPane().add(jPanel1);
		jPanel1.setBounds(10, 20, 260, 380);
		System.out.println("jListCustomers--->" + jListCustomers);
	}

	private void jListCustomersFocusGained(FocusEvent evt) {

	}

	private void jListCustomersAncestorAdded(AncestorEvent evt) {

	}

	/**
	 * Called by the OK button and, with a null event, by the promotion constructor; evt is not
	 * read. The three parent calls at the end run after every path except the two early returns,
	 * and they assume parent is a JFrameExchangeSale.
	 */
	private void jButtonOKActionPerformed(ActionEvent evt) {
		_logger.info("Inside jButtonOKActionPerformed Method");
		Object selectedValue = jListCustomers.getSelectedValue();
		_logger.info("Go selected List from the screen " + selectedValue);
		ArrayList<String> msg = new ArrayList<String>();
		String customerNumber = null;
		try {
			// With nothing selected an error dialog shows, and control still reaches the discount
			// and total recalculation after the try.
			if (jListCustomers.getSelectedIndex() == -1) {
				msg.add("Please select a customer.");
				if (!msg.isEmpty()) {
					JOptionPane.showMessageDialog(this, msg.toArray(), "[POS System] Error ",
							JOptionPane.ERROR_MESSAGE);
				}
			} else {
				selectedText = selectedValue.toString();
				// "1001 (Ann Lee)" splits to ["1001", "Ann Lee)"], giving "Ann Lee" once ")" is
				// removed; a name containing " (" gives three parts that are rejoined with a
				// space, and any parts after the third are dropped.
				String[] words = selectedText.split(" \\(");
				String firstWord = words[0]; // customernumber
				String tempText = "";
				if (words.length == 3) {
					tempText = words[1] + " " + words[2];
				} else {
					tempText = words[1];
				}
				tempText = tempText.replace(")", "");

				// The chosen row came from the remote or fallback search, so its full record is
				// fetched by number, decrypted and saved before use.
				if (!customerexist) {

					try {
						Security.addProvider(new com.sun.crypto.provider.SunJCE());
						dataStringEncryptAgent = new EncryptDecrypt();
						lEncryptedDataStringBytes = null;
						lDecodedString = null;
						lProperties = Constants.posConnectionDetails;
					} catch (Exception e) {
						Constants.logger.error("Exception while initializing EncrypDecrypt: " + e.getMessage());
						e.printStackTrace();

					}

					System.out.println(" First Word: " + firstWord);

					String serverDBLocation = null;
					String serverDBName = null;
					String serverDBUserName = null;
					String serverDBPassword = null;
					String staticgp = "";

					// This local Properties hides the lProperties field for the rest of the block.
					Properties lProperties = Constants.posConnectionDetails;

					try {
						if (lProperties.getProperty("server.db.location") == null
								|| lProperties.getProperty("server.db.location").length() == 0
								|| lProperties.getProperty("server.db.name") == null
								|| lProperties.getProperty("server.db.name").length() == 0
								|| lProperties.getProperty("server.db.user.name") == null
								|| lProperties.getProperty("server.db.user.name").length() == 0) {
							JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATABASE_INFO);
							return;
						} else {

							if (lProperties.getProperty("pos.code.active.key") != null
									&& lProperties.getProperty("pos.code.active.key").trim().toUpperCase()
											.equals("YES")) {
								serverDBLocation = lProperties.getProperty("server.db.location");
								serverDBName = lProperties.getProperty("server.db.name");
								serverDBUserName = lProperties.getProperty("server.db.user.name");
								serverDBPassword = lProperties.getProperty("server.db.user.password");
								
								serverDBName = ConfigurationFactory.getInstance().decryptText(serverDBName);
								serverDBUserName = ConfigurationFactory.getInstance().decryptText(serverDBUserName);
								serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword);
								
							} else {
								serverDBLocation = lProperties.getProperty("server.db.location");
								serverDBName = lProperties.getProperty("server.db.name");
								serverDBUserName = lProperties.getProperty("server.db.user.name");
								serverDBPassword = lProperties.getProperty("server.db.user.password");

							}

						}

					} catch (Exception e) {
					}

					ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
					// Only slots 0 to 8 are filled: connection settings, merchant and register
					// IDs, the customer number in 6, then current user ID and user name.
					String[] lReqData = new String[26];
					lReqData[0] = serverDBLocation;
					lReqData[1] = serverDBName;
					lReqData[2] = serverDBUserName;
					lReqData[3] = serverDBPassword;
					lReqData[4] = UserManagement.getInstance().getMerchantID();
					lReqData[5] = UserManagement.getInstance().getRegisterID();
					lReqData[6] = firstWord;

					lReqData[7] = UserManagement.getInstance().getCurrentUserID();
					lReqData[8] = UserManagement.getInstance().getCurrentUser();

					ArrayList lCustomerResult = lRequestProcessor.getCustomer(lReqData);

					// The result holds lists at positions 0 to 6; only the customer rows at 0 and
					// the selected static group list at 1 are used below.
					if (lCustomerResult != null && lCustomerResult.size() > 0) {
						ArrayList lCustDetails = (ArrayList) lCustomerResult.get(0);
						ArrayList lselectedStaticGP = (ArrayList) lCustomerResult.get(1);
						ArrayList lselectedFreqGP = (ArrayList) lCustomerResult.get(2);
						ArrayList lstaticGP = (ArrayList) lCustomerResult.get(3);
						ArrayList lfreqGP = (ArrayList) lCustomerResult.get(4);
						ArrayList lFrequency_Lavel_List = (ArrayList) lCustomerResult.get(5);
						ArrayList lFrequency_Sale_Lavel_List = (ArrayList) lCustomerResult.get(6);
						String[] custDetails1 = null;
						String[][] staticGP1 = (String[][]) null;

						if (lCustDetails != null && lCustDetails.size() > 0) {
							String[] EData = null;
							String decryptString = null;
							// Fields 4 to 7 (address, zip, city, state) and 14 (driving license)
							// are decrypted straight from text. Fields 15 and 18 (birth date,
							// spouse DOB) are first decoded to bytes, and a failure there leaves
							// the stored text unchanged. Blank or null fields are left as they
							// are.
							for (int index = 0; index < lCustDetails.size(); index++) {
								EData = (String[]) lCustDetails.get(index);
								decryptString = null;
								if (EData != null && EData.length > 0) {
									if (EData[4] != null && EData[4].trim().length() > 0) {
										decryptString = dataStringEncryptAgent.decrypt(EData[4]);
										EData[4] = decryptString;
									}

									decryptString = null;
									if (EData[5] != null && EData[5].trim().length() > 0) {
										decryptString = dataStringEncryptAgent.decrypt(EData[5]);
										EData[5] = decryptString;
									}

									decryptString = null;
									if (EData[6] != null && EData[6].trim().length() > 0) {
										decryptString = dataStringEncryptAgent.decrypt(EData[6]);
										EData[6] = decryptString;
									}
									decryptString = null;
									if (EData[7] != null && EData[7].trim().length() > 0) {
										decryptString = dataStringEncryptAgent.decrypt(EData[7]);
										EData[7] = decryptString;
									}
									decryptString = null;
									if (EData[14] != null && EData[14].trim().length() > 0) {
										decryptString = dataStringEncryptAgent.decrypt(EData[14]);
										EData[14] = decryptString;
									}
									decryptString = null;
									if (EData[15] != null && EData[15].trim().length() > 0) {
										try {
											decryptString = dataStringEncryptAgent
													.decrypt(ConfigurationFactory.getInstance().decodeToBytes(EData[15]));
											EData[15] = decryptString;
										} catch (Exception e1) {
										}
									}
									decryptString = null;
									if (EData[18] != null && EData[18].trim().length() > 0) {
										try {
											decryptString = dataStringEncryptAgent
													.decrypt(ConfigurationFactory.getInstance().decodeToBytes(EData[18]));
											EData[18] = decryptString;
										} catch (IOException e1) {
										} catch (Exception e2) {
										}
									}
									lCustDetails.set(index, EData);
								}
							}
						}

						// Only the first returned row builds the Customer, and its index layout
						// differs from the search query's, e.g. index 5 is the zip here.
						if (lCustDetails != null && lCustDetails.size() > 0) {
							custDetails1 = (String[]) lCustDetails.get(0);
							String[] customerDataAtCAS = (String[]) lCustDetails.get(0);
							Customer cObj = new Customer();
							cObj.customerNumber = customerDataAtCAS[1];
							cObj.stFirstName = customerDataAtCAS[2];
							cObj.stLastName = customerDataAtCAS[3];
							cObj.stAddress = customerDataAtCAS[4];

							// An empty zip leaves whatever value Customer starts with, instead of
							// an empty string.
							if (customerDataAtCAS[5] != null && customerDataAtCAS[5].length() > 0) {
								cObj.zip = customerDataAtCAS[5];
							}
							cObj.stCity = customerDataAtCAS[6];
							cObj.stState = customerDataAtCAS[7];
							cObj.stCountry = customerDataAtCAS[8];
							cObj.linkedcustid1 = customerDataAtCAS[9];
							cObj.linkedcustid2 = customerDataAtCAS[10];
							cObj.phone = customerDataAtCAS[11];
							cObj.MobileNo = customerDataAtCAS[12];
							cObj.stEmail = customerDataAtCAS[13];
							cObj.drivingLicense = customerDataAtCAS[14];
							cObj.birthdate = customerDataAtCAS[15];
							cObj.anverdate = customerDataAtCAS[16];
							cObj.spousename = customerDataAtCAS[17];
							cObj.spousedob = customerDataAtCAS[18];
							cObj.GoGreen = customerDataAtCAS[19];
							cObj.CreatedById = customerDataAtCAS[20];
							cObj.CreatedOn = customerDataAtCAS[21];
							// Without a selected static group the customer gets the one-element
							// array {"1"}.
							if (lselectedStaticGP != null && lselectedStaticGP.size() > 0) {
								cObj.custStaic = (String[]) lselectedStaticGP.get(0);
							} else {
								cObj.custStaic = new String[] { "1" };
							}
							// Loyalty comes from the search result, not from the fetched record,
							// e.g. "120:Y" sets points "120" and program "Y".
							String data = customerLoayaltyData.get(customerDataAtCAS[1]);

							if (data != null && data.trim().length() > 0) {
								String[] loyaltyData = data.split(":");

								cObj.points = loyaltyData[0];
								cObj.loyaltyProgram = loyaltyData[1];
							}

							cObj.add();

						}

					}

				}

				// The VIP check is rebuilt from the customer's categories through getStatus, not
				// from typeMap, and getStatus is called even when categories is null.
				CustomerTableHandler c = new CustomerTableHandler();
				String[] categories = c.getCategories(firstWord);
				if (categories != null) {
					System.out.println("the correct status is : " + c.getStatus(categories));

				}
				String customerType = c.getStatus(categories);
				// Trimmed and case-insensitive, so " v" adds the VIP suffix here, while the exact
				// "V".equals check further down shows the VIP dialog only for "V".
				if (customerType != null && customerType.trim().equalsIgnoreCase("V")) {
					jTextFieldCustomer.setText(tempText.trim() + " (VIP Customer) ");

				} else {
					jTextFieldCustomer.setText(tempText.trim());
				}

				String lCustomerNumber = firstWord;
				customerNumber = lCustomerNumber;

				if (parent instanceof JFrameExchangeSale) {

					// Marks the sale as having a customer and clears the product search left from
					// earlier searches.
					SearchTransaction.getSearchTransaction((JFrameExchangeSale) parent).customerAdded = true;
					// Clearing previous searches products
					SearchTransaction.getSearchTransaction((JFrameExchangeSale) parent).customSearch("");
				}

				CustomerPoleDisplay cp = null;

				if (parent instanceof JFrameExchangeSale) {
					cp = ((JFrameExchangeSale) parent).getCustomerPoleDisplay();
				} else {
					cp = new CustomerPoleDisplay();
				}

				// The welcome text is sent to the pole display on its own thread at priority 4, so
				// the confirm continues without waiting for the device.
				if (cp != null && cp.isPolePresent()) {

					Thread poleDisplay = new Thread(
							new PoleDevicePrinter(cp, "Welcome " + tempText.trim(), "", ""));
					poleDisplay.setPriority(4);
					poleDisplay.start();

				}
				if ("V".equals(customerType)) {

					JOptionPane.showMessageDialog(this, "This is a VIP Customer.");
				}

				cEmailExists = true;
				// Parsing "GoGreen:Email": "Y:x" sets GoGreen and email-exists, "Y:" splits to
				// ["Y"] and sets GoGreen with no email, and "N:x" leaves both flags as they were.
				if (cMapGoGreenEmail != null && !cMapGoGreenEmail.isEmpty()) {
					String lCustomer = cMapGoGreenEmail.get(firstWord);
					System.out.println("*************** firstWord" + firstWord);
					// A number missing from the map aborts with an error, returning before
					// disposal and before the totals are recalculated.
					if (null == lCustomer || "".equals(lCustomer)) {
						msg.add("Failed to add customer in transaction cart");
						if (!msg.isEmpty()) {
							JOptionPane.showMessageDialog(this, msg.toArray(), "[POS System] Error ",
									JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
					String[] lWords = lCustomer.split(":");
					if (lWords.length == 2) {
						if (lWords[0] != null && lWords[0].trim().length() > 0
								&& lWords[0].trim().equalsIgnoreCase("Y")) {
							cGoGreen = true;
							if (lWords[1] != null && lWords[1].trim().length() > 0) {
								cEmailExists = true;
							} else {
								cEmailExists = false;
							}
						}
					} else if (lWords.length == 1 && lWords[0] != null && lWords[0].trim().length() > 0
							&& lWords[0].trim().equalsIgnoreCase("Y")) {
						cGoGreen = true;
						cEmailExists = false;
					}

					// A sale (not layaway) parent receives the flags, type and ID; with loyalty
					// printing on, the points text must parse as an int, or the exception skips
					// the rest of the confirm and the window stays open.
					if (!isLayawayExist) {
						((JFrameExchangeSale) parent).setCustomerEmailExists(cEmailExists);
						((JFrameExchangeSale) parent).setGoGreen(cGoGreen);
						((JFrameExchangeSale) parent).setCustomerType(customerType);
						((JFrameExchangeSale) parent).setCustomerId(firstWord);
						if (JFrameExchangeSale.printLoyaltyProgram) {
							((JFrameExchangeSale) parent).jTextLoyaltyEarned.setText(loyaltyPoints.get(firstWord));
							((JFrameExchangeSale) parent).initialLoyalty = Integer
									.parseInt(loyaltyPoints.get(firstWord));
							SaveEditedItemAction.pointCounter = Integer.parseInt(loyaltyPoints.get(firstWord));
							((JFrameExchangeSale) parent).jLableLoyatyEarned.setVisible(true);
							((JFrameExchangeSale) parent).jTextLoyaltyEarned.setVisible(true);
						}

						((JFrameExchangeSale) parent).setCustId(firstWord);

						// An unenrolled customer is asked to join; Yes sets loyaltyEnroll, while
						// No or closing the dialog clears and hides the loyalty field.
						if (loyaltyStatus.get(firstWord) != null && loyaltyStatus.get(firstWord).equals("N")
								&& JFrameExchangeSale.printLoyaltyProgram) {
							int choice = JOptionPane.showConfirmDialog(this, "Do You Want To Enroll For Loyalty Program?",
									"[POS System]", JOptionPane.YES_NO_OPTION);
							if (choice == JOptionPane.YES_OPTION) {
								((JFrameExchangeSale) parent).loyaltyEnroll = true;
							} else if (choice == JOptionPane.NO_OPTION) {
								((JFrameExchangeSale) parent).jTextLoyaltyEarned.setText("");
								((JFrameExchangeSale) parent).jLableLoyatyEarned.setVisible(false);
								((JFrameExchangeSale) parent).jTextLoyaltyEarned.setVisible(false);

							} else if (choice == JOptionPane.CLOSED_OPTION) {
								((JFrameExchangeSale) parent).jTextLoyaltyEarned.setText("");
								((JFrameExchangeSale) parent).jLableLoyatyEarned.setVisible(false);
								((JFrameExchangeSale) parent).jTextLoyaltyEarned.setVisible(false);
							}
						}
					}
				} else {
					// With no GoGreen data, the same parent state is set, but points are shown and
					// parsed whatever printLoyaltyProgram says, and only a Yes answer to the
					// enrolment question has any effect.
					if (!isLayawayExist) {
						((JFrameExchangeSale) parent).setCustomerEmailExists(cEmailExists);
						((JFrameExchangeSale) parent).setGoGreen(cGoGreen);
						((JFrameExchangeSale) parent).setCustomerId(firstWord);
						((JFrameExchangeSale) parent).setCustomerType(customerType);
						((JFrameExchangeSale) parent).jTextLoyaltyEarned.setText(loyaltyPoints.get(firstWord));
						((JFrameExchangeSale) parent).initialLoyalty = Integer.parseInt(loyaltyPoints.get(firstWord));
						((JFrameExchangeSale) parent).setCustId(firstWord);
						if (loyaltyStatus.get(firstWord) != null && loyaltyStatus.get(firstWord).equals("N")) {
							int choice = JOptionPane.showConfirmDialog(this, "Do You Want To Enroll For Loyalty Program?",
									"[POS System]", JOptionPane.YES_NO_OPTION);
							if (choice == JOptionPane.YES_OPTION) {
								((JFrameExchangeSale) parent).loyaltyEnroll = true;
							}

						}
					}
				}
				// The parent is shown again full screen, and FormName chooses which form's focus
				// method runs; a null FormName runs none.
				if (!isLayawayExist) {
					parent.submitFlag = false;
					this.parent.setVisible(true);
					this.parent.setWindowFull(graphicsDevice);

					if (FormName != null && FormName.equalsIgnoreCase("JFrameNormalSale")) {
						((JFrameNormalSale) parent).setCustomFocus();
					} else if (FormName != null && FormName.equalsIgnoreCase("JFrameRefund")) {
						((JFrameRefund) parent).setCustomFocus();
					} else if (FormName != null && FormName.equalsIgnoreCase("JFrameRefundVerified")) {
						((JFrameRefundVerified) parent).setCustomFocus();
					} else if (FormName != null && FormName.equalsIgnoreCase("jFrameExchangeSale")) {
						((JFrameExchangeSale) parent).setGoGreenFlag(cGoGreen);
						((JFrameExchangeSale) parent).setCustomFocus();
					}
				} else {
					// Layaway flow: parent must be a JFramePrepay, and it receives the number and
					// the display name.
					JFramePrepay jFramePrepay = (JFramePrepay) this.parent;
					jFramePrepay.getCustomerNo(firstWord, tempText);
				}
				// Applies the customer's price book, re-enables the parent and closes this window,
				// which only happens on a completed confirm.
				SearchTransaction.getSearchTransaction((JFrameExchangeSale) parent)
						.customSearchForPriceBookApply(lCustomerNumber);
				parent.setEnabled(true);

				super.dispose();
			}
		} catch (Exception e) {
			e.printStackTrace();
			_logger.error("Error In adding customer to Prepaid Payment");
		}
		((JFrameExchangeSale) parent).applyCouponValue();
		((JFrameExchangeSale) parent).applyDiscount();
		((JFrameExchangeSale) parent).CalculateTotals();
	}

	/**
	 * Runs the search query on the local database, then one aggregate query that gives, for each
	 * customer and transaction type, the transaction count, amount, quantity and savings. The
	 * aggregates go into a map keyed "number-type", e.g. "1001-1". A null or blank query, or an
	 * early exception, gives an empty list, and a later exception returns the rows added so far.
	 */
	public ArrayList<String[]> getCustomerStatusInfoStrFromPOS(String query) {
		ArrayList<String[]> dataResultList = new ArrayList();
		String[] dataResult = null;
		if (query != null && query.trim().length() > 0) {
			try {
				BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
				ArrayList<String[]> lCustomerListFinal = new ArrayList<String[]>();
				ArrayList<String[]> lCustomeList = new ArrayList<String[]>();

				lCustomeList = bulkDBOperationsTableHandler.executeQuery(query);

				HashMap<String, String[]> lMap = new HashMap<String, String[]>();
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

				ArrayList lDataList = new ArrayList<String[]>();
				lDataList = bulkDBOperationsTableHandler.executeQuery(lQuery.toString());

				if (lDataList != null && lDataList.size() > 0) {
					String[] lData = null;

					for (int lCtr = 0; lCtr < lDataList.size(); lCtr++) {
						lData = (String[]) lDataList.get(lCtr);

						// Aggregate rows need at least six columns (number, type, count, amount,
						// quantity, savings); shorter rows are ignored.
						if (lData != null && lData.length >= 6) {
							lMap.put(lData[0] + "-" + lData[1], lData);
						}
					}
				}

				if (lCustomeList != null && lCustomeList.size() > 0) {
					String[] lCustomerData = null;

					String lData[] = null;
					String lKey = null;
					String lTemp[] = null;

					for (int lCtr = 0; lCtr < lCustomeList.size(); lCtr++) {
						lData = lCustomeList.get(lCtr);

						// Search rows need 13 or more columns; columns 0 to 12 are copied and
						// columns 13 to 18 of the source are not.
						if (lData != null && lData.length >= 13) {
							lCustomerData = new String[23];

							System.arraycopy(lData, 0, lCustomerData, 0, 13);

							// When any aggregates exist, type 1 fills 13 to 16 (count, amount,
							// quantity, savings, with savings defaulting to "0") and type 2 fills
							// 17 to 19. With no aggregates at all, 13 to 19 stay null.
							if (lMap != null && !lMap.isEmpty()) {
								lKey = lCustomerData[1] + "-1";
								lTemp = lMap.get(lKey);
								lCustomerData[16] = "0";

								if (lTemp != null && lTemp.length >= 6) {
									lCustomerData[13] = lTemp[2];
									lCustomerData[14] = lTemp[3];
									lCustomerData[15] = lTemp[4];
									lCustomerData[16] = lTemp[5];
								}

								lKey = lCustomerData[1] + "-2";
								lTemp = lMap.get(lKey);

								if (lTemp != null && lTemp.length >= 6) {
									lCustomerData[17] = lTemp[2];
									lCustomerData[18] = lTemp[3];
									lCustomerData[19] = lTemp[4];
								}
							}
							// For a full 23-column source row, columns 19 to 22 (Status, GoGreen,
							// points, LoyaltyProgram) are copied back over any type 2 quantity,
							// keeping the indexes the list loop in onLoad reads.
							if (lData.length >= 23) {
								System.arraycopy(lData, 19, lCustomerData, 19, 4);
							}
							lCustomerListFinal.add(lCustomerData);
						}
					}
				}

				if (lCustomerListFinal != null && lCustomerListFinal.size() > 0) {
					// Drains the working list from the front into 25-slot arrays; slots 23 and 24
					// are left null.
					while (lCustomerListFinal.size() > 0) {
						String[] lStr = lCustomerListFinal.remove(0);
						dataResult = new String[25];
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
						dataResult[19] = lStr[19];
						dataResult[20] = lStr[20];
						dataResult[21] = lStr[21];
						dataResult[22] = lStr[22];
						dataResultList.add(dataResult);
					}
				}
			} catch (Exception e) {
				_logger.error(e.getMessage(), e);
			}
		}
		_logger.debug("resulList Size::: " + dataResultList.size());
		return dataResultList;
	}

	public void sendTextFieldCustomerReference(JTextField jTextFieldCust, JTextField jTextFieldCustID) {
		jtextFieldObject = jTextFieldCust;
		jtextFieldObjectID = jTextFieldCustID;
	}

	private ArrayList getCutomersFromCAS(String lFindCustomerQry) {
		ArrayList<String[]> lReturnList = new ArrayList<String[]>();
		ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
		lReturnList = lRequestProcessor.getCutomersList(lFindCustomerQry);// connecting to customer at CAS
		return lReturnList;
	}

	/**
	 * Gives the OK handler the field to write the chosen customer's name into; call this before a
	 * selection is confirmed, except on the promotion path, which takes the parent's field itself.
	 */
	public void sendTextFieldCustomerReference(JTextField jTextFieldCustomer) {
		this.jTextFieldCustomer = jTextFieldCustomer;
	}

	/**
	 * Only JFrameNormalSale, JFrameRefund, JFrameRefundVerified and jFrameExchangeSale, compared
	 * ignoring case, lead to a focus call after a confirm.
	 */
	public void setFormName(String formName) {
		FormName = formName;
	}
}
