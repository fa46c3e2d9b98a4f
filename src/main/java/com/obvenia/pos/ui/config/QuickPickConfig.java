/*
 * Lists the distinct quick pick labels that have ITEM rows in quickpick_detail for the session's
 * store and venue, and lets the user open a label in QuickPickDetailsConfig or delete it. formLoad
 * rebuilds the list model from the database. It runs in the constructor and again each time this
 * frame is activated, so changes made in the details screen show up when this frame regains focus.
 * A new label joins the list only once ITEM rows are stored for it.
 */
package com.obvenia.pos.ui.config;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.ui.transactions.QuickPickDetailsConfig;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.JFrameParent;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quick pick settings: the quick pick labels of this store and venue (label_no of the ITEM rows
 * of quickpick_detail). New Label and Edit Items open QuickPickDetailsConfig for a label, Delete
 * Label removes a label with its items.
 */
public class QuickPickConfig extends SettingsScreen {

	private static final long serialVersionUID = 7403716010372922806L;
	public static final Logger _logger = LoggerFactory.getLogger(QuickPickConfig.class);

	private final DefaultListModel<String> labelsModel = new DefaultListModel<String>();
	private JList<String> jListLabels;

	public QuickPickConfig(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
		// no header buttons, so no form id for ConfirmSupervisorAccess
		super(parentObj, 0);
		initComponents();
		showOnBackground(graphicsDevice);
		formLoad();
	}

	private void initComponents() {
		initFrame("Quick Pick Settings", false);

		jListLabels = new JList<String>(labelsModel);
		jListLabels.setFont(new Font("Arial", Font.BOLD, 14));
		// With single selection, Edit Items and Delete Label each act on the one selected label.
		jListLabels.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane jScrollPaneLabels = new JScrollPane(jListLabels);
		jPanel1.add(jScrollPaneLabels);
		jScrollPaneLabels.setBounds(300, 270, 420, 330);

		addTextButton("New Label", 300, 620).addActionListener(evt -> jButtonNewLabelActionPerformed());
		addTextButton("Edit Items", 440, 620).addActionListener(evt -> jButtonEditItemsActionPerformed());
		addTextButton("Delete Label", 580, 620).addActionListener(evt -> jButtonDeleteLabelActionPerformed());

		addButton("back_but.png", 898, 650, 97, 87).addActionListener(evt -> jButtonBackActionPerformed());

		// the labels are read again when QuickPickDetailsConfig closes and this screen is shown
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowActivated(WindowEvent evt) {
				// This also runs when a message or confirm dialog of this frame closes and the
				// frame becomes active again. Rebuilding the model that way also clears the list's
				// selection.
				formLoad();
			}
		});
		finishFrame();
	}

	/** Loads the labels of this store and venue. */
	public void formLoad() {
		// Clearing first keeps a label from being listed twice across reloads.
		labelsModel.clear();
		ArrayList list = new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(
				"SELECT DISTINCT label_no FROM quickpick_detail WHERE type = 'ITEM' AND store_id = ? AND venueID = ? ORDER BY label_no",
				Arrays.asList(String.valueOf(UserManagement.getStoreId()), UserManagement.getVenueID()));
		if (list != null) {
			for (Object row : list) {
				// Each row is a String array whose column 0 is label_no; a null result leaves the
				// list empty.
				labelsModel.addElement(((String[]) row)[0]);
			}
		}
	}

	private void jButtonNewLabelActionPerformed() {
		String label = JOptionPane.showInputDialog(this, "Label:");
		// Cancel returns null and is ignored like a blank entry; an entry of " 12 " opens label
		// "12".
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
		// This frame stays open behind the details screen, and its activation listener reloads the
		// labels when it is shown again.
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
			// Only the ITEM rows of this label in the session's store and venue are removed, which
			// matches what formLoad lists.
			PreparedStatement delete = handler.getConnection().prepareStatement(
					"DELETE FROM quickpick_detail WHERE type = 'ITEM' AND label_no = ? AND store_id = ? AND venueID = ?");
			delete.setString(1, label);
			delete.setString(2, String.valueOf(UserManagement.getStoreId()));
			delete.setString(3, UserManagement.getVenueID());
			handler.executeUpdatePreparedStatement(delete);
		} catch (Exception e) {
			_logger.error("Quick pick label not deleted", e);
			// A failure is logged and reported, and the list is still reloaded below.
			JOptionPane.showMessageDialog(this, "The label " + label + " could not be deleted.");
		}
		formLoad();
	}
}
