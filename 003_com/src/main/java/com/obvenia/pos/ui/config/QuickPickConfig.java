package com.obvenia.pos.ui.config;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.ui.transactions.QuickPickDetailsConfig;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quick pick settings: the quick pick labels of this store and venue (label_no of the ITEM rows
 * of quickpick_detail). New Label and Edit Items open QuickPickDetailsConfig for a label, Delete
 * Label removes a label with its items.
 */
public class QuickPickConfig extends JFrameParent {

	private static final long serialVersionUID = 7403716010372922806L;
	public static final Logger _logger = LoggerFactory.getLogger(QuickPickConfig.class);

	private JFrameParent parent = null;
	private JPanel jPanel1;
	private final DefaultListModel<String> labelsModel = new DefaultListModel<String>();
	private JList<String> jListLabels;

	public QuickPickConfig(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
		parent = parentObj;
		initComponents();
		setWindowFull(graphicsDevice);
		String gateway = PaymentGatewaySelection.getActivePaymentGateway();
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH
				+ ("AUTH.NET".equals(gateway) ? "/setting_backup_authrize_back.png" : "/setting_backup_back.png"))));
		formLoad();
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		getContentPane().setLayout(null);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Quick Pick Settings");
		setResizable(false);
		jPanel1.setLayout(null);
		jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		JLabel jLabel1 = new JLabel("Quick Pick Settings");
		jLabel1.setFont(new Font("Arial", 1, 18));
		jPanel1.add(jLabel1);
		jLabel1.setBounds(370, 230, 300, 22);

		jListLabels = new JList<String>(labelsModel);
		jListLabels.setFont(new Font("Arial", Font.BOLD, 14));
		jListLabels.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane jScrollPaneLabels = new JScrollPane(jListLabels);
		jPanel1.add(jScrollPaneLabels);
		jScrollPaneLabels.setBounds(300, 270, 420, 330);

		addTextButton("New Label", 300).addActionListener(evt -> jButtonNewLabelActionPerformed());
		addTextButton("Edit Items", 440).addActionListener(evt -> jButtonEditItemsActionPerformed());
		addTextButton("Delete Label", 580).addActionListener(evt -> jButtonDeleteLabelActionPerformed());

		JButton jButtonBack = new JButton(new ImageIcon("res/images/back_but.png"));
		jButtonBack.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonBack.setBorderPainted(false);
		jButtonBack.setContentAreaFilled(false);
		jButtonBack.setFocusPainted(false);
		jButtonBack.addActionListener(evt -> jButtonBackActionPerformed());
		jPanel1.add(jButtonBack);
		jButtonBack.setBounds(898, 650, 97, 87);

		// the labels are read again when QuickPickDetailsConfig closes and this screen is shown
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowActivated(WindowEvent evt) {
				formLoad();
			}
		});
		getContentPane().add(jPanel1);
		jPanel1.setBounds(0, 0, 1024, 768);
		FunctionKeySetting.setActions(jPanel1, this, graphicsDevice);
		pack();
	}

	private JButton addTextButton(String text, int x) {
		JButton button = new JButton(text);
		button.setFont(new Font("Arial", 1, 14));
		jPanel1.add(button);
		button.setBounds(x, 620, 130, 40);
		return button;
	}

	/** Loads the labels of this store and venue. */
	public void formLoad() {
		labelsModel.clear();
		ArrayList list = new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(
				"SELECT DISTINCT label_no FROM quickpick_detail WHERE type = 'ITEM' AND store_id = ? AND venueID = ? ORDER BY label_no",
				Arrays.asList(String.valueOf(UserManagement.getStoreId()), UserManagement.getVenueID()));
		if (list != null) {
			for (Object row : list) {
				labelsModel.addElement(((String[]) row)[0]);
			}
		}
	}

	private void jButtonNewLabelActionPerformed() {
		String label = JOptionPane.showInputDialog(this, "Label:");
		if (label == null || label.trim().length() == 0) {
			return;
		}
		openLabel(label.trim());
	}

	private void jButtonEditItemsActionPerformed() {
		String label = jListLabels.getSelectedValue();
		if (label == null) {
			JOptionPane.showMessageDialog(this, "Please select a label.");
			return;
		}
		openLabel(label);
	}

	private void openLabel(String label) {
		if (UserManagement.getInstance().sessionTimedout()) {
			UserManagement.getInstance().reLoginScreen();
			dispose();
			return;
		}
		new QuickPickDetailsConfig(this, graphicsDevice, label).setVisible(true);
	}

	private void jButtonDeleteLabelActionPerformed() {
		String label = jListLabels.getSelectedValue();
		if (label == null) {
			JOptionPane.showMessageDialog(this, "Please select a label.");
			return;
		}
		if (JOptionPane.showConfirmDialog(this, "Delete the label " + label + " and its items?", "[POS System]",
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		BulkDBOperationsTableHandler handler = new BulkDBOperationsTableHandler();
		try {
			PreparedStatement delete = handler.getConnection().prepareStatement(
					"DELETE FROM quickpick_detail WHERE type = 'ITEM' AND label_no = ? AND store_id = ? AND venueID = ?");
			delete.setString(1, label);
			delete.setString(2, String.valueOf(UserManagement.getStoreId()));
			delete.setString(3, UserManagement.getVenueID());
			handler.executeUpdatePreparedStatement(delete);
		} catch (Exception e) {
			_logger.error("Quick pick label not deleted", e);
		}
		formLoad();
	}

	private void jButtonBackActionPerformed() {
		if (UserManagement.getInstance().sessionTimedout()) {
			UserManagement.getInstance().reLoginScreen();
			dispose();
			return;
		}
		parent.submitFlag = false;
		parent.setVisible(true);
		parent.setWindowFull(graphicsDevice);
		dispose();
	}
}
