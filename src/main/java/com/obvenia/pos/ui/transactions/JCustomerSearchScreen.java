package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.JFrameParent;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Customer search for the linked customers of the customer screen: lists the customers whose
 * number or name contains the text typed; OK shows the chosen customer's name in the linked
 * customer field and gives its number to JFrameCustomer as linked customer 1 or 2.
 */
public class JCustomerSearchScreen extends JFrameParent {

	private static final long serialVersionUID = 7403716010372922811L;
	private static final Logger _logger = LoggerFactory.getLogger(JCustomerSearchScreen.class);

	private final JFrameParent parent;
	/** 1 or 2: the linked customer field searched for. */
	private final int linkedCustomerNo;
	private JTextField jTextFieldCustomer = null;
	/** Customers listed: CustomerNumber, FirstName, LastName. */
	private ArrayList customers = null;
	private final DefaultListModel<String> jListModel = new DefaultListModel<String>();
	private JList<String> jListCustomers;

	public JCustomerSearchScreen(JFrameParent parentObj, GraphicsDevice graphicsDevice, String customerText, int pLinkedCustomerNo) {
		parent = parentObj;
		linkedCustomerNo = pLinkedCustomerNo;
		initComponents();
		setContentPane(wrapInBackgroundImage((JPanel) getContentPane(), new ImageIcon("res/images/jframesearchbckgrd.png")));
		setSize(450, 450);
		if (loadCustomers(customerText)) {
			setVisible(true);
		} else {
			JOptionPane.showMessageDialog(parent, "Sorry data is not found.");
			dispose();
		}
	}

	/** The linked customer field the chosen customer's name is written to. */
	public void sendTextFieldCustomerReference(JTextField pTextField) {
		jTextFieldCustomer = pTextField;
	}

	private void initComponents() {
		setTitle("Search Screen");
		setUndecorated(true);
		JPanel jPanel1 = new JPanel(null);
		jListCustomers = new JList<String>(jListModel);
		jListCustomers.setFont(new Font("Arial", 1, 14));
		jListCustomers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jListCustomers.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2) {
					jButtonOKActionPerformed();
				}
			}
		});
		JScrollPane jScrollPane1 = new JScrollPane(jListCustomers);
		jPanel1.add(jScrollPane1);
		jScrollPane1.setBounds(15, 15, 420, 350);
		JButton jButtonOK = new JButton("OK");
		jButtonOK.setFont(new Font("Arial", 1, 14));
		jButtonOK.addActionListener(evt -> jButtonOKActionPerformed());
		jPanel1.add(jButtonOK);
		jButtonOK.setBounds(110, 385, 100, 40);
		JButton jButtonCancel = new JButton("Cancel");
		jButtonCancel.setFont(new Font("Arial", 1, 14));
		jButtonCancel.addActionListener(evt -> close());
		jPanel1.add(jButtonCancel);
		jButtonCancel.setBounds(240, 385, 100, 40);
		setContentPane(jPanel1);
	}

	/** Fills the list; false when no customer matches. */
	private boolean loadCustomers(String customerText) {
		String pattern = "%" + (customerText == null ? "" : customerText.trim()) + "%";
		customers = new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(
				"SELECT CustomerNumber, FirstName, LastName FROM customer WHERE CustomerNumber LIKE ? OR FirstName LIKE ?"
						+ " OR LastName LIKE ? OR CONCAT(FirstName, ' ', LastName) LIKE ? ORDER BY FirstName, LastName",
				Arrays.asList(pattern, pattern, pattern, pattern));
		if (customers == null || customers.isEmpty()) {
			return false;
		}
		for (Object row : customers) {
			String[] customer = (String[]) row;
			jListModel.addElement(customer[0] + " - " + name(customer));
		}
		_logger.debug("Customers found: " + customers.size());
		return true;
	}

	private static String name(String[] customer) {
		return ((customer[1] == null ? "" : customer[1].trim()) + " " + (customer[2] == null ? "" : customer[2].trim())).trim();
	}

	private void jButtonOKActionPerformed() {
		if (UserManagement.getInstance().sessionTimedout()) {
			UserManagement.getInstance().reLoginScreen();
			parent.dispose();
			dispose();
			return;
		}
		int index = jListCustomers.getSelectedIndex();
		if (index < 0) {
			JOptionPane.showMessageDialog(this, "Please select a customer.");
			return;
		}
		String[] customer = (String[]) customers.get(index);
		if (jTextFieldCustomer != null) {
			jTextFieldCustomer.setText(name(customer));
		}
		if (parent instanceof JFrameCustomer) {
			if (linkedCustomerNo == 1) {
				((JFrameCustomer) parent).setLinkedCustomerId1(customer[0]);
			} else {
				((JFrameCustomer) parent).setLinkedCustomerId2(customer[0]);
			}
		}
		close();
	}

	private void close() {
		if (popupFrame == this) {
			popupFrame = null;
		}
		parent.setEnabled(true);
		parent.toFront();
		dispose();
	}
}
