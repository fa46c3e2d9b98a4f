/*
 * Collects a merchant user's name and password and, for the PLATFORM type, asks RCPlatform for a
 * token, using the client and secret from Constants.posConnectionDetails and the merchant name
 * read from the merchant table as the domain. connect checks the input, then the settings, then
 * makes the token call. A non-null token closes the dialog and resets the parent's submitFlag. A
 * null token shows an error and leaves the dialog open for another try.
 */
package com.obvenia.pos.ui.menu;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.GOAuthToken;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.RCPlatform;

import java.awt.GraphicsDevice;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Sign-in form shown in a dialog of the Config menu: the merchant user's name and password
 * connect the register to the platform (RCPlatform keeps the token it gets). Connect signs in and
 * closes the dialog on success; Clear empties the fields.
 */
public class LoginForm extends JPanel {

    private static final long serialVersionUID = 7403716010372922740L;

    /** What the form signs in to. */
    public enum Type {
        PLATFORM
    }

    /**
     * Only PLATFORM exists. A null type makes connect return silently once the input check has
     * passed.
     */
    private final Type type;
    /**
     * Every message box is owned by this dialog, and it is disposed only after a token comes back.
     */
    private final JDialog dialog;
    /**
     * May be null. Only its submitFlag is touched, and only on success.
     */
    private final JFrameParent parent;
    private final JTextField jTextUserName = new JTextField();
    private final JPasswordField jUserPassword = new JPasswordField();

    public LoginForm(Type type, GraphicsDevice graphicsDevice, JDialog dialog, JFrameParent parent) {
        this.type = type;
        this.dialog = dialog;
        this.parent = parent;
        initComponents();
    }

    private void initComponents() {
        // With a null layout only setBounds places components: labels at x 40 and fields 260 wide
        // below them.
        setLayout(null);

        JLabel jLabelTitle = new JLabel("Connect to the platform");
        jLabelTitle.setFont(new java.awt.Font("Arial", 1, 16));
        add(jLabelTitle);
        jLabelTitle.setBounds(40, 30, 270, 25);

        JLabel usernameLabel = new JLabel("User Name");
        usernameLabel.setFont(new java.awt.Font("Arial", 1, 14));
        add(usernameLabel);
        usernameLabel.setBounds(40, 90, 270, 20);
        jTextUserName.setFont(new java.awt.Font("Arial", 1, 14));
        jTextUserName.setBorder(new JFrameParent.RoundedCornerBorder());
        add(jTextUserName);
        jTextUserName.setBounds(40, 115, 260, 30);

        JLabel passwordLabel = new JLabel("Password");
        passwordLabel.setFont(new java.awt.Font("Arial", 1, 14));
        add(passwordLabel);
        passwordLabel.setBounds(40, 160, 270, 20);
        jUserPassword.setFont(new java.awt.Font("Arial", 1, 14));
        jUserPassword.setBorder(new JFrameParent.RoundedCornerBorder());
        add(jUserPassword);
        jUserPassword.setBounds(40, 185, 260, 30);

        JButton connectButton = new JButton("Connect", new ImageIcon("res/images/ok_but.png"));
        connectButton.setFont(new java.awt.Font("Arial", 1, 14));
        connectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                connect();
            }
        });
        add(connectButton);
        connectButton.setBounds(40, 250, 125, 45);

        JButton clearButton = new JButton("Clear", new ImageIcon("res/images/clear_but.png"));
        clearButton.setFont(new java.awt.Font("Arial", 1, 14));
        clearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextUserName.setText("");
                jUserPassword.setText("");
                jTextUserName.requestFocus();
            }
        });
        add(clearButton);
        clearButton.setBounds(175, 250, 125, 45);
    }

    /**
     * Signs in to the platform with the platform client of the settings, the merchant's domain and
     * the user's name and password.
     */
    private void connect() {
        String userName = jTextUserName.getText().trim();
        // The name is trimmed but the password is not, so a password of spaces passes the empty
        // check below and is sent as typed.
        String password = new String(jUserPassword.getPassword());
        if (userName.length() == 0 || password.length() == 0) {
            JOptionPane.showMessageDialog(dialog, "Please enter the user name and the password", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (type != Type.PLATFORM) {
            return;
        }
        // Both values are passed through EncryptDecrypt.decryptString before use. Either missing
        // key stops the sign-in with a settings error.
        String client = Constants.posConnectionDetails.getProperty("platform.server.client");
        String secret = Constants.posConnectionDetails.getProperty("platform.server.secret");
        // The domain property is only checked for presence. The domain actually sent comes from
        // merchantDomainName.
        if (client == null || secret == null || Constants.posConnectionDetails.getProperty("platform.server.domain") == null) {
            JOptionPane.showMessageDialog(dialog, "The platform settings of this register are missing.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // "write" and "password" are fixed arguments. A null result is the only failure signal
        // read here.
        GOAuthToken token = RCPlatform.generateGOAuthToken(EncryptDecrypt.decryptString(client),
                EncryptDecrypt.decryptString(secret), userName, password, merchantDomainName(), "write", "password");
        if (token != null) {
            Constants.logger.info("Platform integration successful. Token expires in: " + token.getExpires_in());
            JOptionPane.showMessageDialog(dialog, "Connected to the platform.");
            // The dialog is disposed before the parent is touched, so the success message is the
            // last thing shown in it.
            dialog.dispose();
            if (parent != null) {
                parent.submitFlag = false;
            }
        } else {
            JOptionPane.showMessageDialog(dialog, "Could not connect to the platform. Please check the user name and password.",
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** The merchant's name, which is its domain on the platform. */
    private static String merchantDomainName() {
        // Rows come back as String[]. Only column 0 of the first row is used, so extra merchant
        // rows are ignored.
        ArrayList dataList = new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement("SELECT NAME FROM merchant", null);
        if (dataList != null && !dataList.isEmpty() && ((String[]) dataList.get(0))[0] != null) {
            return ((String[]) dataList.get(0))[0].trim();
        }
        // With no row or a null name the empty string is still sent as the domain.
        return "";
    }
}
