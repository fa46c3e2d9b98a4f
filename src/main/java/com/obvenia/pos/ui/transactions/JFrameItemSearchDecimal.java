/*
 * Item lookup window for a weighed sale line. The constructor settles the quantity and builds the
 * form. Search, or Enter in the field, fills the table from active items. A double-click or Add
 * Item hands the chosen key and quantity to the parent sale's search transaction and then
 * recomputes totals. setSalesType should be called before an item is added, because
 * addSelectedItem copies its flag onto the parent. Every exit path goes through close(), which
 * returns control to the parent sale window.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.ui.transactions.action.SearchTransaction;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.JFrameParent;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Item lookup of the weighed item screen: finds items by name, UPC or id and adds the picked item
 * to the sale with the weighed (decimal) quantity.
 */
public class JFrameItemSearchDecimal extends JFrameParent {

	private static final long serialVersionUID = 7403716010372922813L;
	private static final Logger _logger = LoggerFactory.getLogger(JFrameItemSearchDecimal.class);

	private final JFrameExchangeSale parent;
	/** Weighed quantity given to the picked item. */
	private final String quantity;
	private String FormName = null;
	/** Sale type of the sale when the lookup was opened; the picked item is added under it. */
	private boolean refundFlag = false;
	private boolean verifyItemData = false;
	private JFrameKeyboard jFrameKeyboard = null;
	private JTextField jTextFieldSearch;
	private JPanel jPanel1;
	/**
	 * Cells never edit, so a double-click on a row only triggers the add and never opens an
	 * editor.
	 */
	private final DefaultTableModel tableModel = new DefaultTableModel(new Object[] { "Item ID", "UPC", "Name", "Price" }, 0) {
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private JTable jTableItems;

	public JFrameItemSearchDecimal(JFrameExchangeSale parentObj, GraphicsDevice graphicsDevice, boolean weighed, String pQuantity) {
		parent = parentObj;
		// A null or blank quantity becomes "1", and any other value is trimmed, so " 2.5 " gives
		// "2.5".
		quantity = pQuantity == null || pQuantity.trim().length() == 0 ? "1" : pQuantity.trim();
		initComponents();
		// This replaces the plain panel that initComponents set as the content pane with the same
		// panel over the background image.
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon("res/images/jframesearchbckgrd.png")));
		setBounds(150, 150, 750, 510);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// The keyboard is built after initComponents, which is fine because the search field reads
		// it only when clicked. It registers itself to close when this frame closes.
		jFrameKeyboard = new JFrameKeyboard(this);
		_logger.debug("Item lookup for a " + (weighed ? "weighed" : "counted") + " quantity of " + quantity);
	}

	public void setFormName(String formName) {
		FormName = formName;
	}

	/**
	 * refundFlag is later written to the parent sale. verifyItemData only changes the log line.
	 */
	public void setSalesType(boolean lRefundFlag, boolean lVerifyItemData) {
		refundFlag = lRefundFlag;
		verifyItemData = lVerifyItemData;
	}

	private void initComponents() {
		setTitle("[POS] Item Lookup");
		jPanel1 = new JPanel(null);
		JLabel jLabelSearch = new JLabel("Item");
		jLabelSearch.setFont(new Font("Arial", 1, 14));
		jPanel1.add(jLabelSearch);
		jLabelSearch.setBounds(20, 20, 60, 30);
		jTextFieldSearch = new JTextField();
		jTextFieldSearch.setFont(new Font("Arial", 1, 14));
		jTextFieldSearch.setBorder(new RoundedCornerBorder());
		jTextFieldSearch.addActionListener(evt -> search());
		jTextFieldSearch.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
					jFrameKeyboard._setData(jTextFieldSearch);
					jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
					jFrameKeyboard.setVisible(true);
				}
			}
		});
		jPanel1.add(jTextFieldSearch);
		jTextFieldSearch.setBounds(80, 20, 400, 30);
		addButton("Search", 500, 20).addActionListener(evt -> search());
		jTableItems = new JTable(tableModel);
		jTableItems.setFont(new Font("Arial", Font.BOLD, 13));
		jTableItems.setRowHeight(40);
		jTableItems.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2) {
					addSelectedItem();
				}
			}
		});
		JScrollPane jScrollPane1 = new JScrollPane(jTableItems);
		jPanel1.add(jScrollPane1);
		jScrollPane1.setBounds(20, 65, 700, 340);
		addButton("Add Item", 20, 420).addActionListener(evt -> addSelectedItem());
		addButton("Cancel", 600, 420).addActionListener(evt -> close());
		setContentPane(jPanel1);
	}

	private JButton addButton(String text, int x, int y) {
		JButton button = new JButton(text);
		button.setFont(new Font("Arial", 1, 14));
		jPanel1.add(button);
		// Buttons placed below y 100, the bottom row, are 40 pixels tall, and the Search button is
		// 30.
		button.setBounds(x, y, 120, y > 100 ? 40 : 30);
		return button;
	}

	/** Lists the active items whose name, UPC or id contains the text typed. */
	private void search() {
		// The table is cleared first, so a search with no results leaves it empty behind the error
		// dialog.
		tableModel.setRowCount(0);
		// The text is wrapped in '%', so empty text matches every active item. Results are capped
		// at 500 rows ordered by name, and '%' or '_' typed by the user act as LIKE wildcards.
		String pattern = "%" + jTextFieldSearch.getText().trim() + "%";
		ArrayList list = new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(
				"SELECT ItemID, UPC, Name, SellingPrice FROM item WHERE Status = 'Active' AND (Name LIKE ? OR UPC LIKE ? OR ItemID LIKE ?)"
						+ " ORDER BY Name LIMIT 500",
				Arrays.asList(pattern, pattern, pattern));
		if (list == null || list.isEmpty()) {
			JOptionPane.showMessageDialog(this, "Sorry, no data for this Item is found", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		for (Object row : list) {
			// Each result row is cast to String[]; its four values fill the four table columns.
			tableModel.addRow((String[]) row);
		}
	}

	/** Adds the selected item to the sale with the weighed quantity and returns to the sale. */
	private void addSelectedItem() {
		// With an expired session, nothing is added and both the sale window and this lookup are
		// closed after the re-login screen opens.
		if (UserManagement.getInstance().sessionTimedout()) {
			UserManagement.getInstance().reLoginScreen();
			parent.dispose();
			dispose();
			return;
		}
		int row = jTableItems.getSelectedRow();
		if (row < 0) {
			JOptionPane.showMessageDialog(this, "Please select an item.");
			return;
		}
		Object upc = tableModel.getValueAt(row, 1);
		// The UPC is preferred. A null or blank UPC falls back to the item id, so UPC "" with id
		// "42" gives the key "42".
		String key = upc != null && upc.toString().trim().length() > 0 ? upc.toString().trim() : tableModel.getValueAt(row, 0).toString();
		_logger.info("Adding item " + key + " with quantity " + quantity + " to " + FormName
				+ (verifyItemData ? " (verified sale)" : ""));
		// The flag is set on the parent before the search transaction runs, so the item is added
		// under that sale type.
		parent.lRefundverSaleFlag = refundFlag;
		SearchTransaction.getSearchTransaction(parent).customSearchWeightItem(key, quantity);
		// The items-sold count is refreshed after the item is added and before totals are
		// calculated.
		TransactionFactory.getInstance(parent).setTotalItemSold();
		parent.CalculateTotals();
		close();
	}

	private void close() {
		// The Cancel button also ends here. The scale flag and submitFlag are cleared so the
		// parent accepts its next action.
		JFrameExchangeSale.isWeighingScale = false;
		parent.submitFlag = false;
		parent.setEnabled(true);
		parent.setVisible(true);
		parent.setWindowFull(graphicsDevice);
		parent.setCustomFocus();
		dispose();
	}
}
