/*
 * Edits the serial line settings of the customer pole display in a JPanel that sits inside a
 * dialog supplied by the caller. The constructor builds four combo boxes with fixed choices.
 * formLoad then selects the stored bauds, data bits, stop bits and parity from the first row of
 * getPoleSettings, using defaults for blank values. Save writes the four selections through
 * updatePoleSetting and closes the dialog only when that succeeds; Close disposes it without
 * saving.
 */
package com.obvenia.pos.ui.config;

import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.ui.constants.ConstantMessages;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serial settings of the customer pole display (hardwaresettings row 2): bauds, data bits, stop
 * bits and parity. Shown by the hardware settings screen inside a modal dialog, which Save and
 * Close dispose.
 */
public class JFramePoleDetails extends JPanel {

	private static final long serialVersionUID = 7403716010372922807L;
	private static final Logger _logger = LoggerFactory.getLogger(JFramePoleDetails.class);

	private final JDialog dialog;
	private JComboBox<String> jComboBoxBauds;
	private JComboBox<String> jComboBoxDataBits;
	private JComboBox<String> jComboBoxStopBits;
	private JComboBox<String> jComboBoxParity;

	public JFramePoleDetails(JDialog pDialog) {
		// Save and Close both dispose this dialog, so it is kept for the whole life of the panel.
		dialog = pDialog;
		initComponents();
		formLoad();
	}

	private void initComponents() {
		// The layout is absolute, so every component gets fixed bounds: addComboBox puts each
		// label at x 100 and its box at x 230 on the given y, with rows 50 pixels apart.
		setLayout(null);
		JLabel jLabelTitle = new JLabel("Pole Display Settings");
		// Style 1 is Font.BOLD.
		jLabelTitle.setFont(new Font("Arial", 1, 18));
		add(jLabelTitle);
		jLabelTitle.setBounds(140, 20, 250, 25);
		jComboBoxBauds = addComboBox("Bauds", 70, new String[] { "1200", "2400", "4800", "9600", "19200", "38400", "57600", "115200" });
		jComboBoxDataBits = addComboBox("Data Bits", 120, new String[] { "7", "8" });
		jComboBoxStopBits = addComboBox("Stop Bits", 170, new String[] { "1", "2" });
		jComboBoxParity = addComboBox("Parity", 220, new String[] { "NONE", "ODD", "EVEN" });

		JButton jButtonSave = new JButton("Save");
		jButtonSave.setFont(new Font("Arial", 1, 14));
		jButtonSave.addActionListener(evt -> jButtonSaveActionPerformed());
		add(jButtonSave);
		jButtonSave.setBounds(130, 280, 110, 35);
		JButton jButtonClose = new JButton("Close");
		jButtonClose.setFont(new Font("Arial", 1, 14));
		jButtonClose.addActionListener(evt -> dialog.dispose());
		add(jButtonClose);
		jButtonClose.setBounds(260, 280, 110, 35);
	}

	private JComboBox<String> addComboBox(String label, int y, String[] values) {
		JLabel jLabel = new JLabel(label);
		jLabel.setFont(new Font("Arial", 1, 14));
		add(jLabel);
		jLabel.setBounds(100, y, 120, 30);
		JComboBox<String> comboBox = new JComboBox<String>(values);
		comboBox.setFont(new Font("Arial", 1, 14));
		add(comboBox);
		comboBox.setBounds(230, y, 160, 30);
		return comboBox;
	}

	/** Shows the stored settings: PrinterPort, ScannerPort, Bauds, DataBits, StopBits, parity. */
	private void formLoad() {
		ArrayList list = HardwareSettingsTableHandler.getInstance().getPoleSettings();
		if (list != null && !list.isEmpty()) {
			String[] row = (String[]) list.get(0);
			select(jComboBoxBauds, row[2], "9600");
			select(jComboBoxDataBits, row[3], "8");
			select(jComboBoxStopBits, row[4], "1");
			// Parity is upper-cased so that a stored "even" matches the EVEN item. A stored value
			// that matches no item leaves the non-editable box on its current selection, which for
			// a new box is its first item.
			select(jComboBoxParity, row[5] == null ? null : row[5].toUpperCase(), "NONE");
		} else {
			// With no stored row, only bauds and data bits get defaults; stop bits and parity keep
			// their first items, 1 and NONE.
			select(jComboBoxBauds, null, "9600");
			select(jComboBoxDataBits, null, "8");
		}
	}

	private static void select(JComboBox<String> comboBox, String value, String defaultValue) {
		// A null or blank value falls back to the default, so a stored "  " gives 9600 for bauds;
		// any other value is trimmed before it is matched against the items.
		comboBox.setSelectedItem(value != null && value.trim().length() > 0 ? value.trim() : defaultValue);
	}

	private void jButtonSaveActionPerformed() {
		_logger.info("Saving pole display settings");
		boolean saved = HardwareSettingsTableHandler.getInstance().updatePoleSetting(
				(String) jComboBoxBauds.getSelectedItem(), (String) jComboBoxStopBits.getSelectedItem(),
				(String) jComboBoxDataBits.getSelectedItem(), (String) jComboBoxParity.getSelectedItem());
		// On a failed save the dialog stays open, so the same selections can be saved again.
		JOptionPane.showMessageDialog(this, saved ? ConstantMessages.POS_DATA_SUCESS_MESSAGE : ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
		if (saved) {
			dialog.dispose();
		}
	}
}
