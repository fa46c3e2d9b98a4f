/*
 * Lets the user named by username set a new password, then writes it to three places in order: the
 * user table with a rolling history of recent encrypted passwords, the encrypted server
 * credentials in system/system.properties, and the matching account on the local MySQL server. The
 * Save handler checks length, digit presence, matching entries and the history before anything is
 * written. The later steps run only when the user-table update succeeds. A failure in the file or
 * MySQL step turns the outcome into an error message. Cancel closes the dialog and tells the login
 * frame that the user backed out.
 */
package com.obvenia.pos.ui.menu;

import com.obvenia.pos.databasehandler.UserTableHandler;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.security.RecentPasswords;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import com.sun.crypto.provider.SunJCE;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.security.Security;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayDeque;
import java.util.Properties;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class JFrameChangePassword extends JPanel {
    /**
     * Dialog that hosts this panel; it is disposed on Cancel and after any save attempt that
     * reached the user table.
     */
    JDialog jDialog;// reference of JRDialog frame which will be closed after
    // password is changed
    JFrameMainLogin main;// this is reference is to whether user has clicked on
    // cancel or not
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPasswordField jPasswordField2;
    private JPasswordField jPasswordField3;
    /**
     * Account whose password changes: it keys the password history, the user-table update, the
     * stored server credentials and the MySQL account name.
     */
    private String username;

    /**
     * Creates new form JFrameChangePassword
     */
    public JFrameChangePassword(GraphicsDevice gd, JDialog jd, JFrameMainLogin main, String userName) {
        // Widgets and their listeners are built before the references are stored.
        initComponents();
        this.jDialog = jd;
        this.main = main;
        this.username = userName;
    }

    /**
     * GroupLayout places a centred title, two label and field rows with a 60-pixel indent, and the
     * Save and Cancel buttons side by side below them.
     */
    private void initComponents() {

        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jLabel4 = new JLabel();
        jPasswordField2 = new JPasswordField();
        jPasswordField3 = new JPasswordField();

        jLabel2.setFont(new Font("Arial", 0, 18));
        jLabel2.setText("New Password");

        jLabel3.setFont(new Font("Arial", 0, 18));
        jLabel3.setText("Repeat New  Password");

        jButton1.setText("Save");
        // Save runs the whole validation and update chain on the Swing event thread, so the panel
        // does not respond until the database and file work finishes.
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("Cancel");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jLabel4.setFont(new Font("Tahoma", 1, 18));
        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText("Change Password");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING,
                                layout.createSequentialGroup().addContainerGap()
                                        .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 546, Short.MAX_VALUE))

                        .addGroup(GroupLayout.Alignment.TRAILING,
                                layout.createSequentialGroup().addGap(60, 60, 60)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(jLabel3).addComponent(jLabel2))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 21, Short.MAX_VALUE)
                                        .addGroup(layout
                                                .createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                .addComponent(jPasswordField3)
                                                .addComponent(jPasswordField2, GroupLayout.DEFAULT_SIZE, 216,
                                                        Short.MAX_VALUE))
                                        .addGap(71, 71, 71))
                        .addGroup(layout.createSequentialGroup().addGap(238, 238, 238).addComponent(jButton1).addGap(30, 30, 30)
                                .addComponent(jButton2).addContainerGap(166, Short.MAX_VALUE)));

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup().addGap(33, 33, 33).addComponent(jLabel4)
                                .addGap(54, 54, 54)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                        .addGroup(layout.createSequentialGroup().addComponent(jLabel2).addGap(53, 53, 53))
                                        .addComponent(jLabel3)
                                        .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addGap(2, 2, 2)
                                                .addComponent(jPasswordField2, GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
                                                        Short.MAX_VALUE)
                                                .addComponent(jPasswordField3, GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addGap(45, 45, 45)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(62, Short.MAX_VALUE)));
    }

    /**
     * @param evt
     * passing action handler to update password
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        UserManagement.getInstance();
        UserTableHandler userTableHandler = new UserTableHandler();

        // The checks run in a fixed order: length 6 to 20 inclusive, then at least one digit, then
        // equality of the two fields. Each failure shows its own warning and refocuses a field
        // without writing anything. For example, "abc12" has 5 characters and stops here, while
        // "abcdef" passes the length check but fails the digit check.
        if (jPasswordField2.getText().length() >= 6 && jPasswordField2.getText().length() <= 20 ) {
            if(isDigit(jPasswordField2.getText()))
            {
            if (jPasswordField2.getText().equals(jPasswordField3.getText())) {
                boolean result = false;
                boolean update = false;

                // The history holds encrypted forms of earlier passwords, so the new password is
                // encrypted with the same EncryptDecrypt routine before the contains check. A
                // reused password shows a message and sets neither flag, so no closing dialog
                // follows.
                RecentPasswords recentpasswords = new RecentPasswords(username);
                ArrayDeque<String> passwords = recentpasswords.getPasswordArray();

                if (passwords != null && passwords.size() > 0) {
                    if (passwords.contains(EncryptDecrypt.encrypString(jPasswordField2.getText()))) {
                        JOptionPane.showMessageDialog(this,
                                "New Password has previously been used", "[POS System]Success",
                                JOptionPane.INFORMATION_MESSAGE);
                        jPasswordField2.requestFocus();

                    } else {
                        // update is set before the table write so that a failed write still
                        // reaches the error message and closes the dialog below.
                        update = true;
                        result = userTableHandler.updatePasswordById(jPasswordField2.getText(), username);

                        if (result) {

                            // Keeps at most four entries. With [p1, p2, p3, p4], the oldest entry
                            // p1 is dropped and the new one appended, giving [p2, p3, p4, new].
                            // With fewer entries, the new one is simply appended.
                            if (passwords.size() >= 4) {
                                passwords.removeFirst();
                                passwords.addLast(EncryptDecrypt.encrypString(jPasswordField2.getText()));
                            } else {
                                passwords.addLast(EncryptDecrypt.encrypString(jPasswordField2.getText()));
                            }
                            // The column receives the deque's toString form, so the stored value
                            // is bracketed, comma-separated text such as "[p2, p3, p4, new]". The
                            // user name is escaped so a quote in it stays inside the literal.
                            String updateRecentPassword = "UPDATE USER SET RecentPasswords = '" + passwords
                                    + "'where username='" + escapeSql(username) + "'";

                            userTableHandler.execQuery(updateRecentPassword);
                            update = true;
                        }

                    }

                } else {
                    // Branch for an empty or null history. The table update happens first, and a
                    // new deque is created only after that update succeeds and none was returned.
                    update = true;
                    result = userTableHandler.updatePasswordById(jPasswordField2.getText(), username);

                    if (result) {
                        if (passwords == null) {
                            passwords = new ArrayDeque<String>();
                        }
                        if (passwords.size() >= 4) {
                            passwords.removeFirst();
                            passwords.addLast(EncryptDecrypt.encrypString(jPasswordField2.getText()));
                        } else {
                            passwords.addLast(EncryptDecrypt.encrypString(jPasswordField2.getText()));
                        }
                        String updateRecentPassword = "UPDATE USER SET RecentPasswords = '" + passwords
                                + "'where username='" + escapeSql(username) + "'";

                        userTableHandler.execQuery(updateRecentPassword);
                        update = true;
                    }

                }

                // updating username/password in system.properties file
                if (update) {

                    if (result) {
                        Constants.logger.debug("updating UserName/Password in system.properties file");
                        String strConfigFilePath = "system/system.properties";
                        String serverDbUserNameKey = "server.db.user.name";
                        String serverDbUserPassKey = "server.db.user.password";
                        String updatePassword = jPasswordField2.getText();
                        try {
                            System.out.println(username);
                            // The shared posConnectionDetails object is changed in place, so the
                            // new encrypted values stay in memory for the rest of the program even
                            // if writing the file fails.
                            Properties prop = Constants.posConnectionDetails;
                            // Security.addProvider does not add a provider whose name is already
                            // installed, so repeated saves do not stack copies.
                            Security.addProvider(new SunJCE());
                            prop.setProperty(serverDbUserNameKey, EncryptDecrypt.encrypString(username));
                            prop.setProperty(serverDbUserPassKey, EncryptDecrypt.encrypString(updatePassword));
                            Constants.logger.debug("Putting the values into strConfigFilePath as...{}", strConfigFilePath);
                            // store rewrites the whole file from the in-memory properties, so the
                            // other keys are kept only because they are already in this object.
                            // The finally block closes the stream even when store throws.
                            FileOutputStream fos = new FileOutputStream(strConfigFilePath);
                            try {
                                prop.store(fos, null);
                            } finally {
                                fos.close();
                            }
                            Constants.logger.debug("after updating UserName/Password in system.properties file");

                        } catch (Exception ex) {
                            Constants.logger.error(ex.getMessage(), ex);
                            result = false;
                        }

                        try {
                            Constants.logger.debug("updating MSQL UserName/Password");

                            // Connect with application
                            Properties prop = Constants.posConnectionDetails;
                            // These keys differ from the server.db.user.* keys written above. The
                            // connection logs in with this separately stored account, decrypted,
                            // to the mysql schema on localhost port 3306.
                            String dbuserName = prop.getProperty("db.user.name");
                            String dbpassword = prop.getProperty("db.user.password");

                            dbuserName = EncryptDecrypt.decrypString(dbuserName);
                            dbpassword = EncryptDecrypt.decrypString(dbpassword);

                            Connection conn = null;
                            ResultSet rs = null;
                            Constants.logger.info("From Database Handler");
                            // Loads the MySQL JDBC driver class by name so DriverManager can find
                            // it for the URL below.
                            Class.forName("com.mysql.jdbc.Driver").newInstance();
                            String url = "jdbc:mysql://localhost:3306/mysql";

                            conn = DriverManager.getConnection(url, dbuserName, dbpassword);
                            try {
                            Statement stmt = conn.createStatement();
                            String PASSWORD = updatePassword;
                            // EXISTS yields a single row whose exist column holds 1 or 0. The
                            // branch uses it to choose between changing an existing account and
                            // creating a new one.
                            String updateUser = "SELECT EXISTS(SELECT 1 FROM mysql.user WHERE USER = '" + escapeSql(username)
                                    + "')  AS exist";
                            rs = stmt.executeQuery(updateUser);
                            if (rs.next()) {
                                if (rs.getInt("exist") > 0) {
                                    // For an existing account, the code sets the password, grants
                                    // all privileges on POS again with the new password, and then
                                    // flushes so the grant tables reload.
                                    updateUser = "SET PASSWORD FOR '" + escapeSql(username) + "'@'localhost' = PASSWORD ('"
                                            + escapeSql(PASSWORD) + "')";
                                    stmt.executeUpdate(updateUser);

                                    updateUser = "GRANT ALL PRIVILEGES ON POS.* TO '" + escapeSql(username)
                                            + "'@'localhost' IDENTIFIED BY '" + escapeSql(PASSWORD) + "' ";
                                    // The log line leaves out the IDENTIFIED BY part, so the
                                    // password does not reach the log.
                                    Constants.logger.info("updateUser:GRANT ALL PRIVILEGES ON POS.* TO '" + username
                                            + "'@'localhost'");
                                    stmt.executeUpdate(updateUser);

                                    updateUser = "FLUSH PRIVILEGES";
                                    Constants.logger.info("updateUser:" + updateUser);
                                    stmt.executeUpdate(updateUser);

                                } else {
                                    // For a missing account, the code creates it for localhost
                                    // with the new password, grants the same privileges on POS,
                                    // and then flushes.
                                    updateUser = "CREATE USER '" + escapeSql(username) + "'@'localhost' IDENTIFIED BY '"
                                            + escapeSql(PASSWORD) + "'";
                                    stmt.executeUpdate(updateUser);
                                    updateUser = "GRANT ALL PRIVILEGES ON POS.* TO '" + escapeSql(username)
                                            + "'@'localhost' IDENTIFIED BY  '" + escapeSql(PASSWORD) + "'";
                                    Constants.logger.info("updateUser:GRANT ALL PRIVILEGES ON POS.* TO '" + username
                                            + "'@'localhost'");
                                    stmt.executeUpdate(updateUser);
                                    updateUser = "FLUSH PRIVILEGES";
                                    Constants.logger.info("updateUser:" + updateUser);
                                    stmt.executeUpdate(updateUser);
                                }
                            }
                            } finally {
                                // Closes the connection even when a statement fails; the exception
                                // still reaches the catch below and sets result to false.
                                conn.close();
                            }

                            Constants.logger.debug("Updated MSQL UserName/Password");

                        } catch (Exception ex) {
                            Constants.logger.error(ex.getMessage(), ex);
                            result = false;
                        }
                    }
                }

                // There are three outcomes. Success confirms and closes the dialog. update without
                // success warns and closes it. Neither flag set, which happens for a reused
                // password, leaves the dialog open for another try.
                if (result) {
                    JOptionPane.showMessageDialog(this, "Password changed successfully", "[POS System]Success",
                            JOptionPane.INFORMATION_MESSAGE);
                    jDialog.dispose();
                } else if (update) {
                    JOptionPane.showMessageDialog(this, "Error occurred while saving the password.", "[POS System]",
                            JOptionPane.WARNING_MESSAGE);
                    jDialog.dispose();
                }

            } else {
                JOptionPane.showMessageDialog(this, "New Password and Repeat New Password should be the same.",
                        "[POS System]", JOptionPane.WARNING_MESSAGE);
                jPasswordField3.requestFocus();
            }
          }
            else
            {
                JOptionPane.showMessageDialog(this, "Please use a combination of letters and numbers to make your password more secure.",
                        "[POS System]", JOptionPane.WARNING_MESSAGE);
                jPasswordField2.requestFocus();
    
            }
        } else {
            JOptionPane.showMessageDialog(this, "New Password should be between 6 and 20 characters", "[POS System]",
                    JOptionPane.WARNING_MESSAGE);
            jPasswordField2.requestFocus();
        }

    }

    /**
     * @param evt
     * on click of cancel button
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        // Disposes the dialog, then flags the cancel on the login frame so it can tell a cancel
        // from a save.
        jDialog.dispose();
        main.setCancelStatus(true);
    }

    /**
     * @param password
     * password constraints
     */
    
    public boolean isDigit(String password)
    {
        // Returns true at the first digit found, and false for an empty string or one with no
        // digits. "secret1" passes at its last character, and letters are not checked at all.
        for(int i =0 ; i< password.length(); i++)
        {
            if(Character.isDigit(password.charAt(i)))
            {
                return true;
            }
        }
    return false;
    }

    /**
     * Escapes a value for use inside a single-quoted MySQL string literal.
     */
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        // Escapes the value by doubling each backslash and each single quote: O'Neil becomes
        // O''Neil and a\b becomes a\\b. A null comes back as null, which string concatenation
        // writes as the text null.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
