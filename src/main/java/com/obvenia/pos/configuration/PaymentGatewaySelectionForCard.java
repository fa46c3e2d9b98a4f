/*
 * Shows a modal dialog of three radio buttons whose positions in LABELS map to codes in GATEWAYS.
 * Save puts the selected code into the shared Constants.posConnectionDetails and rewrites
 * system/system.properties from that whole property set. getActivePaymentGateway reads the same
 * key back from memory, so a saved choice applies for this run even without the file.
 */
package com.obvenia.pos.configuration;

import com.obvenia.utilities.Constants;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Asks for the card (gift card) payment gateway when none is set: STS, ZIVO or TCC ("Other Gift
 * Cards"), the same choices as the gift card settings screen. Save records the choice under
 * card.gateway in the settings and in system/system.properties; closing the window leaves it unset,
 * so the question comes again at the next start. The dialog shows itself when created.
 */
public class PaymentGatewaySelectionForCard extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by the save step and getActivePaymentGateway, so both always use the same property
	 * name.
	 */
	public static final String CARD_GATEWAY_KEY = "card.gateway";

	/**
	 * Parallel to GATEWAYS: index i of one matches index i of the other, so both need the same
	 * length and order.
	 */
	private static final String[] LABELS = { "STS Gift Card", "ZIVO Gift Card", "Other Gift Cards" };
	private static final String[] GATEWAYS = { "STS", "ZIVO", "TCC" };

	private final JRadioButton[] choices = new JRadioButton[LABELS.length];

	public PaymentGatewaySelectionForCard() {
		// A null owner with APPLICATION_MODAL blocks input to all other windows of the application
		// while the dialog shows.
		super((Dialog) null, "[POS System] Card Payment Gateway", Dialog.ModalityType.APPLICATION_MODAL);
		initComponents();
		// On a modal dialog setVisible blocks, so the constructor returns only after Save succeeds
		// or the window is closed.
		setVisible(true);
	}

	/**
	 * The card payment gateway in use ("STS", "ZIVO" or "TCC"), or "" when none is set.
	 */
	public static String getActivePaymentGateway() {
		// An unset key gives ""; a stored value is trimmed, so " TCC " reads as "TCC".
		String gateway = Constants.posConnectionDetails.getProperty(CARD_GATEWAY_KEY);
		return gateway == null ? "" : gateway.trim();
	}

	private void initComponents() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setResizable(false);

		JLabel jLabelTitle = new JLabel("Please select the card payment gateway:");
		jLabelTitle.setFont(new Font("Arial", Font.BOLD, 14));

		JPanel jPanelChoices = new JPanel(new GridLayout(LABELS.length, 1, 0, 8));
		// The group keeps at most one button selected and starts with none, which is why Save
		// checks for no choice.
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < LABELS.length; i++) {
			choices[i] = new JRadioButton(LABELS[i]);
			choices[i].setFont(new Font("Arial", Font.BOLD, 14));
			group.add(choices[i]);
			jPanelChoices.add(choices[i]);
		}

		JButton jButtonSave = new JButton("Save");
		jButtonSave.setFont(new Font("Arial", Font.BOLD, 14));
		jButtonSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonSaveActionPerformed();
			}
		});
		JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jPanelButtons.add(jButtonSave);

		JPanel jPanelMain = new JPanel(new BorderLayout(0, 12));
		jPanelMain.setBorder(BorderFactory.createEmptyBorder(16, 20, 12, 20));
		jPanelMain.add(jLabelTitle, BorderLayout.NORTH);
		jPanelMain.add(jPanelChoices, BorderLayout.CENTER);
		jPanelMain.add(jPanelButtons, BorderLayout.SOUTH);
		setContentPane(jPanelMain);
		pack();
		setLocationRelativeTo(null);
	}

	private void jButtonSaveActionPerformed() {
		String gateway = null;
		for (int i = 0; i < choices.length; i++) {
			if (choices[i].isSelected()) {
				gateway = GATEWAYS[i];
			}
		}
		if (gateway == null) {
			JOptionPane.showMessageDialog(this, "Please select a card payment gateway.");
			return;
		}
		Constants.posConnectionDetails.setProperty(CARD_GATEWAY_KEY, gateway);
		FileOutputStream fos = null;
		try {
			File customFilePath = new File("system/system.properties");
			// Skipped when the file does not exist, leaving the choice only in memory; no file is
			// created.
			if (customFilePath.exists()) {
				fos = new FileOutputStream(customFilePath);
				Constants.posConnectionDetails.store(fos, "");
			}
			Constants.logger.info("Card payment gateway set to " + gateway);
			// Reached only when no IOException occurred, so a failed write leaves the dialog open
			// for another try.
			dispose();
		} catch (IOException ex) {
			Constants.logger.error("file cannot be saved", ex);
			JOptionPane.showMessageDialog(this, "The card payment gateway could not be saved.");
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ioe) {
				Constants.logger.error("file cannot be closed", ioe);
			}
		}
	}
}
