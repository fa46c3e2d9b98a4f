/*
 * Frame that checks a typed user name and password against user 1 and, on a match, writes both
 * back into Constants.posConnectionDetails through EncryptDecrypt.encrypString. It then saves
 * every property to Constants.SYSTEM_PROPERTIES_PATH. Clicking a field opens a shared on-screen
 * keyboard when the hardware settings enable it. Cancel closes the frame without saving.
 */
package com.obvenia.pos.ui.menu;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.ui.transactions.JFrameKeyboard;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.JFrameParent;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Asks for the credentials of the system administrator (user 1) when the ones stored for the
 * server updates (server.db.user.name / server.db.user.password of system.properties) cannot be
 * confirmed. Credentials that match user 1 are stored, encrypted, in their place.
 */
public class SystemAdminsCredentialsValidator extends JFrameParent {

	private static final long serialVersionUID = 7403716010372922809L;
	private static final Logger _logger = LoggerFactory.getLogger(SystemAdminsCredentialsValidator.class);

	private JTextField jTextFieldUserName;
	private JPasswordField jPasswordField;
	/**
	 * Assigned after initComponents. The field listeners read it only at click time, when it is
	 * already set.
	 */
	private JFrameKeyboard jFrameKeyboard = null;

	public SystemAdminsCredentialsValidator() {
		initComponents();
		jFrameKeyboard = new JFrameKeyboard(this);
	}

	private void initComponents() {
		setTitle("[POS System] System Administrator");
		JPanel jPanel1 = new JPanel(null);
		JLabel jLabelInfo = new JLabel("<html>Please enter the user name and password of the system administrator.</html>");
		jLabelInfo.setFont(new Font("Arial", 1, 14));
		jPanel1.add(jLabelInfo);
		jLabelInfo.setBounds(20, 15, 400, 40);
		jTextFieldUserName = new JTextField();
		jPasswordField = new JPasswordField();
		addField(jPanel1, "User Name", jTextFieldUserName, 70);
		addField(jPanel1, "Password", jPasswordField, 115);
		JButton jButtonOk = new JButton("OK");
		jButtonOk.setFont(new Font("Arial", 1, 14));
		jButtonOk.addActionListener(evt -> jButtonOkActionPerformed());
		jPanel1.add(jButtonOk);
		jButtonOk.setBounds(110, 170, 100, 35);
		JButton jButtonCancel = new JButton("Cancel");
		jButtonCancel.setFont(new Font("Arial", 1, 14));
		jButtonCancel.addActionListener(evt -> dispose());
		jPanel1.add(jButtonCancel);
		jButtonCancel.setBounds(230, 170, 100, 35);
		// Enter anywhere in the frame triggers OK.
		getRootPane().setDefaultButton(jButtonOk);
		setContentPane(jPanel1);
		setSize(450, 260);
		setLocationRelativeTo(null);
	}

	/**
	 * Puts the label at x 20 and the field at x 140 on the same row y, 30 high. Both fields share
	 * the one keyboard frame.
	 */
	private void addField(JPanel panel, String label, final JTextComponent field, int y) {
		JLabel jLabel = new JLabel(label);
		jLabel.setFont(new Font("Arial", 1, 14));
		panel.add(jLabel);
		jLabel.setBounds(20, y, 110, 30);
		field.setFont(new Font("Arial", 1, 14));
		field.setBorder(new RoundedCornerBorder());
		field.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
					jFrameKeyboard._setData(field);
					// The keyboard opens at this frame's top-left corner and edits whichever field
					// was clicked last.
					jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
					jFrameKeyboard.setVisible(true);
				}
			}
		});
		panel.add(field);
		field.setBounds(140, y, 270, 30);
	}

	/** True when the user name and password are those of user 1. */
	static boolean isSystemAdmin(String userName, String password) {
		// Both values are bound as statement parameters. The database hashes the typed password
		// with MD5, so a match needs the Password column to equal that hash for UserID 1.
		ArrayList list = new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(
				"SELECT UserName FROM user WHERE UserID = 1 AND UserName = ? AND Password = MD5(?)",
				Arrays.asList(userName, password));
		// A null result from a failed query counts as not the administrator.
		return list != null && !list.isEmpty();
	}

	private void jButtonOkActionPerformed() {
		String userName = jTextFieldUserName.getText().trim();
		// Only the name is trimmed. The same trimmed name is checked and then stored.
		String password = new String(jPasswordField.getPassword());
		if (userName.length() == 0 || password.length() == 0) {
			JOptionPane.showMessageDialog(this, "Please enter the user name and password.");
			return;
		}
		if (!isSystemAdmin(userName, password)) {
			JOptionPane.showMessageDialog(this, "Invalid user name or password.", "[POS System] Error", JOptionPane.ERROR_MESSAGE);
			// Only the password is cleared on failure, so the name can be kept for a retry.
			jPasswordField.setText("");
			return;
		}
		// These values change the shared in-memory properties before the write. If the store
		// fails, the memory keeps the new values and the file keeps the old ones.
		Constants.posConnectionDetails.setProperty("server.db.user.name", EncryptDecrypt.encrypString(userName));
		Constants.posConnectionDetails.setProperty("server.db.user.password", EncryptDecrypt.encrypString(password));
		// Opening the stream truncates the file. store then rewrites every property held in
		// posConnectionDetails, not only these two.
		try (OutputStream out = new FileOutputStream(Constants.SYSTEM_PROPERTIES_PATH)) {
			Constants.posConnectionDetails.store(out, "");
			JOptionPane.showMessageDialog(this, "The system administrator credentials are saved.");
			// Disposed only after a successful write. On an IOException the frame stays open so OK
			// can be pressed again.
			dispose();
		} catch (IOException ex) {
			_logger.error("Unable to write " + Constants.SYSTEM_PROPERTIES_PATH, ex);
			JOptionPane.showMessageDialog(this, "The credentials could not be saved.", "[POS System] Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
