/*
 * Shows a read-only table of the customer records the caller passes in. Each String[] record fills
 * the columns from ten fixed positions, and the first row is selected when there is one. Show
 * Transactions passes the selected record's number and name to a JFrameShowCustomerTransactions
 * and hides this frame. Back shows the parent again and disposes this one. Both buttons first test
 * the session: on timeout they open the re-login screen and dispose this frame without touching
 * the parent.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Customers found by the search of the customer screen, with their purchase and refund totals.
 * Show Transactions opens the transactions of the selected customer; Back shows the calling
 * screen again.
 */
public class JFrameCustomerLookup extends JFrameParent {

	private static final long serialVersionUID = 7403716010372922812L;
	private static final Logger _logger = LoggerFactory.getLogger(JFrameCustomerLookup.class);

	private final JFrameParent parent;
	private String FormName = null;
	/**
	 * Rows: CustomerID, CustomerNumber, FirstName, LastName, Address, City, State, Country, ZipCode,
	 * Phone, Email, DrivingLicense, MobilePhone, then purchase count, amount, quantity, savings and
	 * refund count, amount, quantity.
	 */
	private final ArrayList<String[]> customers;
	/**
	 * No cell is ever editable, so the table only shows the records and lets the cashier pick one.
	 */
	private final DefaultTableModel tableModel = new DefaultTableModel(new Object[] { "Customer #", "First Name",
			"Last Name", "City", "Phone", "Email", "Purchases", "Purchase Amount", "Refunds", "Refund Amount" }, 0) {
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private JTable jTableCustomers;
	private JPanel jPanel1;

	/**
	 * initComponents has to run first because it creates jTableCustomers, which the row selection
	 * below needs; rows go into tableModel, which that table already displays.
	 */
	public JFrameCustomerLookup(JFrameParent parentObj, GraphicsDevice graphicsDevice, ArrayList<String[]> pCustomers) {
		parent = parentObj;
		customers = pCustomers;
		initComponents();
		setWindowFull(graphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/pos_giftcardinq_back.png")));
		// Indexes 1, 2, 3, 5, 9, 10, 13, 14, 17 and 18 give customer number, first and last name,
		// city, phone, email, purchase count and amount, and refund count and amount; address,
		// state and the quantity and savings figures are not shown.
		for (String[] customer : customers) {
			tableModel.addRow(new Object[] { value(customer, 1), value(customer, 2), value(customer, 3), value(customer, 5),
					value(customer, 9), value(customer, 10), value(customer, 13), value(customer, 14), value(customer, 17),
					value(customer, 18) });
		}
		// With no customers the table has no row 0, and setRowSelectionInterval would throw
		// IllegalArgumentException.
		if (!customers.isEmpty()) {
			jTableCustomers.setRowSelectionInterval(0, 0);
		}
	}

	/** Name of the calling screen; Back gives the focus back to a JFrameCustomer. */
	public void setFormName(String formName) {
		FormName = formName;
	}

	/**
	 * Returns the entry at index, or "" when the record is too short, the entry is null, or it is
	 * the text "null" in any case; a record of 13 entries therefore shows blank totals instead of
	 * failing.
	 */
	private static String value(String[] row, int index) {
		return index < row.length && row[index] != null && !row[index].equalsIgnoreCase("null") ? row[index] : "";
	}

	private void initComponents() {
		jPanel1 = new JPanel(null);
		getContentPane().setLayout(null);
		// The window's close button does nothing; Back is the way out.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Customer Lookup");
		setResizable(false);
		jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		JLabel jLabelTitle = new JLabel("Customer Lookup");
		jLabelTitle.setFont(new Font("Arial", 1, 18));
		jPanel1.add(jLabelTitle);
		jLabelTitle.setBounds(40, 120, 300, 25);
		jTableCustomers = new JTable(tableModel);
		jTableCustomers.setFont(new Font("Arial", Font.BOLD, 13));
		jTableCustomers.setRowHeight(28);
		JScrollPane jScrollPane1 = new JScrollPane(jTableCustomers);
		jPanel1.add(jScrollPane1);
		jScrollPane1.setBounds(40, 160, 944, 450);
		JButton jButtonShowTransactions = new JButton("Show Transactions");
		jButtonShowTransactions.setFont(new Font("Arial", 1, 14));
		jButtonShowTransactions.addActionListener(evt -> jButtonShowTransactionsActionPerformed());
		jPanel1.add(jButtonShowTransactions);
		jButtonShowTransactions.setBounds(40, 640, 200, 45);
		JButton jButtonBack = new JButton(new ImageIcon("res/images/back_but.png"));
		jButtonBack.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonBack.setBorderPainted(false);
		jButtonBack.setContentAreaFilled(false);
		jButtonBack.addActionListener(evt -> jButtonBackActionPerformed());
		jPanel1.add(jButtonBack);
		jButtonBack.setBounds(898, 650, 97, 87);
		getContentPane().add(jPanel1);
		jPanel1.setBounds(0, 0, 1024, 768);
		pack();
	}

	private void jButtonShowTransactionsActionPerformed() {
		if (UserManagement.getInstance().sessionTimedout()) {
			UserManagement.getInstance().reLoginScreen();
			dispose();
			return;
		}
		// No row sorter is set on the table, so the view row is also the index into customers.
		int row = jTableCustomers.getSelectedRow();
		if (row < 0) {
			JOptionPane.showMessageDialog(this, "Please select a customer.");
			return;
		}
		String[] customer = customers.get(row);
		_logger.debug("Showing the transactions of customer " + value(customer, 1));
		// The name is first and last name joined by a space and trimmed, so an empty first name
		// gives the last name alone, without a leading space.
		JFrameShowCustomerTransactions transactions = new JFrameShowCustomerTransactions(this, graphicsDevice,
				value(customer, 1), (value(customer, 2) + " " + value(customer, 3)).trim());
		transactions.setFormName("JFrameCustomerLookup");
		transactions.setVisible(true);
		// The frame is hidden rather than disposed, so the transactions screen can show this list
		// again.
		setVisible(false);
	}

	private void jButtonBackActionPerformed() {
		if (UserManagement.getInstance().sessionTimedout()) {
			UserManagement.getInstance().reLoginScreen();
			dispose();
			return;
		}
		// Clearing the parent's submitFlag lets its buttons respond again once this screen closes.
		parent.submitFlag = false;
		parent.setVisible(true);
		parent.setWindowFull(graphicsDevice);
		// The match is exact and case-sensitive; any other caller is shown again without the focus
		// call.
		if ("JFrameCustomer".equals(FormName)) {
			parent.setCustomFocus();
		}
		dispose();
	}
}
