/*
 * Builds the window and shows it as soon as it is constructed. OK tries the typed password with
 * the other connection values from data through ImportExport.initParams. On success it replaces
 * data[3] in the caller's array, stores the password encrypted in posConnectionDetails, writes
 * that file, and finishes with true. Cancel and window close finish with false. Both flags are
 * volatile, so a thread other than the event thread sees them.
 */
package com.obvenia.pos.ui.utilities;

import com.obvenia.importexport.ImportExport;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.WindowConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shown when the server database refused the stored password of the system administrator during
 * a master table update: asks for the current password and tries the connection again with it.
 * A password that connects is stored (server.db.user.password) and put into the connection data.
 * The caller waits for buttonClicked and then reads connectionEstablished.
 */
public class JFrameSystemAdminPasswordUpdater extends JFrameParent {

	private static final long serialVersionUID = 7403716010372922810L;
	private static final Logger _logger = LoggerFactory.getLogger(JFrameSystemAdminPasswordUpdater.class);

	/** Set once the user has answered (connected or cancelled). */
	public volatile boolean buttonClicked = false;
	/** True when the new password connected to the server database. */
	public volatile boolean connectionEstablished = false;

	/** Server address, database name, user, password, merchant id. */
	private final String[] data;
	/**
	 * Passed unchanged to initParams.
	 */
	private final boolean decryptFlag;
	private JPasswordField jPasswordField;

	/**
	 * The caller's array is kept, not copied, so the caller sees the new password written into
	 * data[3].
	 */
	public JFrameSystemAdminPasswordUpdater(String[] pData, boolean pDecryptFlag) {
		data = pData;
		decryptFlag = pDecryptFlag;
		initComponents();
		setVisible(true);
	}

	private void initComponents() {
		setTitle("[POS System] System Administrator Password");
		// Closing does nothing by itself. The listener below routes it to finish(false), so a
		// waiting caller still gets buttonClicked.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				finish(false);
			}
		});
		JPanel jPanel1 = new JPanel(null);
		JLabel jLabelInfo = new JLabel("<html>The server database refused the password of the system administrator. "
				+ "Please enter the current password.</html>");
		jLabelInfo.setFont(new Font("Arial", 1, 14));
		jPanel1.add(jLabelInfo);
		jLabelInfo.setBounds(20, 15, 400, 55);
		JLabel jLabelPassword = new JLabel("Password");
		jLabelPassword.setFont(new Font("Arial", 1, 14));
		jPanel1.add(jLabelPassword);
		jLabelPassword.setBounds(20, 85, 110, 30);
		jPasswordField = new JPasswordField();
		jPasswordField.setFont(new Font("Arial", 1, 14));
		jPasswordField.setBorder(new RoundedCornerBorder());
		jPanel1.add(jPasswordField);
		jPasswordField.setBounds(140, 85, 270, 30);
		JButton jButtonOk = new JButton("OK");
		jButtonOk.setFont(new Font("Arial", 1, 14));
		jButtonOk.addActionListener(evt -> jButtonOkActionPerformed());
		jPanel1.add(jButtonOk);
		jButtonOk.setBounds(110, 140, 100, 35);
		JButton jButtonCancel = new JButton("Cancel");
		jButtonCancel.setFont(new Font("Arial", 1, 14));
		jButtonCancel.addActionListener(evt -> finish(false));
		jPanel1.add(jButtonCancel);
		jButtonCancel.setBounds(230, 140, 100, 35);
		// Enter in the password field triggers OK.
		getRootPane().setDefaultButton(jButtonOk);
		setContentPane(jPanel1);
		setSize(450, 230);
		setLocationRelativeTo(null);
		setAlwaysOnTop(true);
	}

	private void jButtonOkActionPerformed() {
		String password = new String(jPasswordField.getPassword());
		// An empty password is refused before any connection is tried.
		if (password.length() == 0) {
			JOptionPane.showMessageDialog(this, "Please enter the password.");
			return;
		}
		// Tries the typed password in place of data[3]. On failure the field is cleared and the
		// window stays open for another attempt.
		if (!new ImportExport().initParams(data[0], data[1], data[2], password, data[4], null, decryptFlag)) {
			JOptionPane.showMessageDialog(this, "Unable to connect to the server database with this password.",
					"[POS System] Error", JOptionPane.ERROR_MESSAGE);
			jPasswordField.setText("");
			return;
		}
		data[3] = password;
		// The property keeps the encrypted form, while data[3] gets the plain text.
		Constants.posConnectionDetails.setProperty("server.db.user.password", ConfigurationFactory.getInstance().encryptText(password));
		// Writes every connection property back to the file. A write failure is only logged, and
		// the new password still counts as established.
		try (OutputStream out = new FileOutputStream(Constants.SYSTEM_PROPERTIES_PATH)) {
			Constants.posConnectionDetails.store(out, "");
		} catch (IOException ex) {
			_logger.error("Unable to write " + Constants.SYSTEM_PROPERTIES_PATH, ex);
		}
		finish(true);
	}

	/**
	 * connectionEstablished is written before buttonClicked, so a caller that sees buttonClicked
	 * already reads the final result.
	 */
	private void finish(boolean connected) {
		connectionEstablished = connected;
		buttonClicked = true;
		dispose();
	}
}
