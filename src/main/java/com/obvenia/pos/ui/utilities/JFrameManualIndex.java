/*
 * A Swing panel asks whether to run a full or partial item image index and starts the chosen one
 * on a background thread. Either button works only when the panel was built with its host dialog.
 * It then disables the other button, starts a thread that calls indexItemImage with the database
 * configuration, shows an information message and disposes the dialog. Both choices make the same
 * service call with the same argument; only the button they disable and the message text differ.
 */
package com.obvenia.pos.ui.utilities;

import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.ui.transactions.JFrameIDVerification;
import com.obvenia.utilities.Constants;
import com.albezo.image.utility.serverImpl.ImageUtilityServiceImpl;
import com.albezo.image.utility.service.ImageUtilityService;

import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel that asks whether to start a full or partial item image index and
 * runs the indexing in a background thread.
 */

public class JFrameManualIndex extends JPanel {

	/**
	 * Entries are logged under the JFrameIDVerification class name, not this class.
	 */
	public static final Logger _logger = LoggerFactory.getLogger(JFrameIDVerification.class);

	private JButton jButton1;
	private JButton jButton2;

	private JLabel jLabel1;
	/**
	 * Gates both buttons: it stays false with the no-argument constructor, so clicks only log and
	 * do nothing else.
	 */
	private boolean isIndexInitiated = false;
	private JDialog jDialog;

	public JFrameManualIndex() {
		initComponents();
	}

	// Only a panel hosted in a dialog can start indexing.
	public JFrameManualIndex(JDialog dialog) {
		// This constructor also stores the dialog that disposFrame later closes, so disposFrame is
		// reached only when jDialog is set.
		isIndexInitiated = true;
		initComponents();
		jDialog = dialog;
	}

	private void initComponents() {

		jButton1 = new JButton();
		jButton2 = new JButton();
		jLabel1 = new JLabel();

		jButton1.setText("Full");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		jButton2.setText("Partial");
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		jLabel1.setText("Do you want to initiate the Index");

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout
						.createSequentialGroup()
						.addGap(109, 109, 109)
						.addGroup(
								layout
										.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(jLabel1)

										.addGroup(
												layout
														.createSequentialGroup()
														.addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
														.addGap(18, 18, 18).addComponent(jButton2))).addContainerGap(101, Short.MAX_VALUE)));

		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout
						.createSequentialGroup()
						.addGap(18, 18, 18)
						.addComponent(jLabel1)
						.addGap(18, 18, 18)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButton1).addComponent(jButton2))
						.addContainerGap(24, Short.MAX_VALUE)));

	}

	private void jButton1ActionPerformed(ActionEvent evt) {
		initiateFullIndex();
	}

	private void jButton2ActionPerformed(ActionEvent evt) {
		initiatePartialIndex();
	}

	private void initiateFullIndex() {
		_logger.info("Entered JFrameManualIndex :: initiateFullIndex() method");

		if (isIndexInitiated) {

			// The other button stays disabled until the worker thread ends.
			jButton2.setEnabled(false);

			final ImageUtilityService imageUtilityService = new ImageUtilityServiceImpl();
			Thread imageUtilityFullThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Constants.logger.info("Inside Thread run method");
						// Runs off the event thread, so the dialog is not blocked while indexing
						// runs.
						imageUtilityService.indexItemImage(DatabaseHandler.getDBConfiguration());
					} catch (Exception e) {
						// Any exception is logged with its message only, and the thread then goes
						// on to re-enable the button.
						Constants.logger.error("Product image download failed " + e.getMessage());
					}
					isIndexInitiated = true;
					// Re-enabled whether indexing succeeded or failed.
					jButton2.setEnabled(true);
				}
			});

			// The thread starts before the modal message, so indexing runs while the message is
			// shown and keeps running after the dialog is disposed.
			imageUtilityFullThread.start();
			JOptionPane.showMessageDialog(this, "Manual Index Full is initiated", "Information", JOptionPane.INFORMATION_MESSAGE);
			// Called only after the user dismisses the message.
			disposFrame();
		}

	}

	private void initiatePartialIndex() {
		_logger.info("Entered JFrameManualIndex :: initiatePartialIndex() method");
		if (isIndexInitiated) {

			// Mirrors the full path: the Full button is locked until this worker finishes.
			jButton1.setEnabled(false);

			final ImageUtilityService imageUtilityService = new ImageUtilityServiceImpl();
			Thread imageUtilityPartialThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Constants.logger.info("Inside Thread run method");
						// Same call and argument as the full index.
						imageUtilityService.indexItemImage(DatabaseHandler.getDBConfiguration());
					} catch (Exception e) {
						Constants.logger.error("Product image download failed " + e.getMessage());
					}
					isIndexInitiated = true;
					jButton1.setEnabled(true);
				}
			});
			imageUtilityPartialThread.start();
			JOptionPane.showMessageDialog(this, "Manual Index Partial is initiated", "Information", JOptionPane.INFORMATION_MESSAGE);
			disposFrame();
		}

	}

	private void disposFrame() {
		this.setVisible(false);
		// Closes the host dialog; the panel is hidden first.
		jDialog.dispose();
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {

		// Standalone launch: the dialog is passed in so both buttons are active.
		final JDialog dialog = new JDialog();
		JFrameManualIndex frameManualIndex = new JFrameManualIndex(dialog);
		dialog.add(frameManualIndex);

		// The dialog is placed at (300, 400) with a size of 450 by 120 pixels.
		dialog.setBounds(300, 400, 450, 120);
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
		dialog.setResizable(false);
	}

}
