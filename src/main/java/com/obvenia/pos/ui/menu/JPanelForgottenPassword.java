/*
 * Resets a forgotten password by matching a user name and email address, generating a random
 * temporary password, storing it, emailing it and notifying a server. The Send handler checks, in
 * order, that a user name was entered, that it maps to an employee id, that an email was typed,
 * that an email is stored for that employee, and that the two addresses match ignoring case. Only
 * then does isEmailSend write the new password. If that write succeeds, it sends the mail and
 * passes an insert into first_logins to the Communicator. setData shows an on-screen keyboard when
 * the hardware settings enable it.
 */
package com.obvenia.pos.ui.menu;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.configuration.EmailAttachment;
import com.obvenia.pos.databasehandler.EmployeeTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.UserTableHandler;
import com.obvenia.pos.ui.transactions.JFrameKeyboard;
import com.obvenia.pos.ui.transactions.JFrameNumberPad;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.security.SecureRandom;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.slf4j.Logger;

public class JPanelForgottenPassword extends JPanel {

    /**
     * A single SecureRandom, shared by every instance, supplies the characters of each temporary
     * password.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Created only by the three-argument constructor. With the no-argument constructor these and
     * jDialog stay null, so a successful Send, Cancel and setData all need the other constructor.
     */
    JFrameKeyboard jFrameKeyboard = null;
    JFrameNumberPad jFrameNumberPad = null;
    JDialog jDialog;
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    /**
     * Field the user types the email address into. Its text is compared with the stored address
     * and used as the mail recipient.
     */
    private JTextField jPasswordField2;
    private JTextField jtextUsername;

    /**
     * Creates new form JPanelForgottenPassword
     */
    public JPanelForgottenPassword() {
        initComponents();
    }

    /**
     * @param gd
     * @param jd
     *            Initializes the components of form
     */
    public JPanelForgottenPassword(GraphicsDevice gd, JDialog jd, JFrameParent jFrameParent) {
        // Widgets are built first; the keyboard and number pad frames are then created for the
        // given parent frame.
        initComponents();
        this.jDialog = jd;
        jFrameKeyboard = new JFrameKeyboard(jFrameParent);
        jFrameNumberPad = new JFrameNumberPad(jFrameParent);
    }

    private void initComponents() {

        jLabel4 = new JLabel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jLabel2 = new JLabel();
        jPasswordField2 = new JTextField();
        jLabel3 = new JLabel();
        jtextUsername = new JTextField();
        jLabel1 = new JLabel();

        jLabel4.setFont(new Font("Tahoma", 1, 18));
        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText("Find Your Account");

        jButton1.setFont(new Font("Tahoma", 1, 14));
        jButton1.setText("Send");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setFont(new Font("Tahoma", 1, 14));
        jButton2.setText("Cancel");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jLabel2.setFont(new Font("Arial", 0, 18));
        jLabel2.setText("Email Id");

        jPasswordField2.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jPasswordField2MouseClicked(evt);
            }
        });

        jLabel3.setFont(new Font("Arial", 0, 18));
        jLabel3.setText("User Name");

        jtextUsername.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jtextUsernameMouseClicked(evt);
            }
        });

        jLabel1.setFont(new Font("Tahoma", 1, 14));
        // The leading spaces push the text to the right inside the label's fixed 372-pixel width.
        jLabel1.setText("                 Temporary password will be sent to email");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING,
                                layout.createSequentialGroup().addContainerGap()
                                        .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE))
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup().addGap(60, 60, 60)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel3).addComponent(jLabel2))
                                                .addGap(18, 18, 18)
                                                .addGroup(layout
                                                        .createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(jPasswordField2)
                                                        .addComponent(jtextUsername, GroupLayout.DEFAULT_SIZE, 229,
                                                                Short.MAX_VALUE)))
                                        .addGroup(layout.createSequentialGroup().addGap(188, 188, 188).addComponent(jButton1)
                                                .addGap(18, 18, 18).addComponent(jButton2))
                                        .addGroup(layout.createSequentialGroup().addGap(72, 72, 72).addComponent(jLabel1,
                                                GroupLayout.PREFERRED_SIZE, 372, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap(-1, Short.MAX_VALUE)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
                        .addGap(33, 33, 33).addComponent(jLabel4).addGap(29, 29, 29)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3)
                                .addComponent(jtextUsername, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jPasswordField2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel2))
                        .addGap(27, 27, 27)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18).addComponent(jLabel1).addContainerGap(45, Short.MAX_VALUE)));
    }

    /**
     * @param evt
     *            check for employee is present in our database if email id is
     *            matched then the temporary password is sent to that email id.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        UserManagement userMngt = UserManagement.getInstance();

        // Each failed check shows its own message. For missing input or an unknown user, the
        // relevant field is refocused, while the stored-email checks leave focus where it is. For
        // example, if isEmpPresent returns "", the user sees "Invalid user name" and focus returns
        // to the user name field.
        if (jtextUsername.getText() != null && jtextUsername.getText().length() > 0) {
            String empId = userMngt.isEmpPresent(jtextUsername.getText());
            if (empId != null && !empId.equals("")) {

                if (jPasswordField2.getText() != null && jPasswordField2.getText().length() > 0) {

                    EmployeeTableHandler employeeTableHandler = new EmployeeTableHandler();
                    String emailId = employeeTableHandler.getEmailId(empId);
                    if (emailId != null && !emailId.equalsIgnoreCase("")) {
                        if (emailId.equalsIgnoreCase(jPasswordField2.getText())) {

                            // Only a successful reset closes the dialog; a failure keeps it open
                            // so the user can try again.
                            if (isEmailSend(emailId)) {
                                JOptionPane.showMessageDialog(this,
                                        "Temporary password has been sent to your email address. Please change your password.",
                                        "[POS System]Error", JOptionPane.INFORMATION_MESSAGE);
                                jDialog.dispose();
                            } else {
                                JOptionPane.showMessageDialog(this, "Unable to reset password. Please try again.",
                                        "[POS System]Error", JOptionPane.ERROR_MESSAGE);
                            }
                        } else {
                            JOptionPane.showMessageDialog(this, "Sorry ! Please enter registered email address. ",
                                    "[POS System]Error", JOptionPane.INFORMATION_MESSAGE);
                        }

                    } else {
                        JOptionPane.showMessageDialog(this, "Email address is not present in the database",
                                "[POS System]Error", JOptionPane.INFORMATION_MESSAGE);

                    }
                } else {
                    JOptionPane.showMessageDialog(this, "Please enter email address to recover password",
                            "[POS System]", JOptionPane.INFORMATION_MESSAGE);
                    jPasswordField2.requestFocus();
                }
            } else {
                JOptionPane.showMessageDialog(this, "Invalid user name, please enter correct user name",
                        "[POS System]", JOptionPane.INFORMATION_MESSAGE);
                jtextUsername.requestFocus();
            }
        } else {
            JOptionPane.showMessageDialog(this, "Please enter user name to recover password", "[POS System]", JOptionPane.INFORMATION_MESSAGE);
            jtextUsername.requestFocus();
        }
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        // Closes the dialog without changing any data.
        jDialog.dispose();
    }

    private void jtextUsernameMouseClicked(MouseEvent evt) {
    }

    private void jPasswordField2MouseClicked(MouseEvent evt) {
    }

    /**
     * @param password
     *            password
     * @return
     * password constraints
     */
    public boolean isDigit(String password) {
        for (int i = 0; i < password.length(); i++) {
            if (Character.isDigit(password.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param emailId
     * @return
     * send email to email id
     */
    public boolean isEmailSend(String emailId) {
        UserTableHandler userTableHandler = new UserTableHandler();
        EmailAttachment emailAttachment = new EmailAttachment();
        StringBuffer stringBuffer = new StringBuffer();
        // The temporary password is generated and placed in the mail text first. That text is sent
        // only if the update below succeeds.
        String updatedPassword = passwordGenerator();

        stringBuffer.append(" Temporary password for user " + jtextUsername.getText() + " is " + updatedPassword + "\n"
                + " Please use the temporary password to login into application. \n It is highly recommended to modify this password.");
        // This return value alone decides what the method returns; the email and the server
        // message that follow are not checked.
        boolean result = userTableHandler.updatePassword(updatedPassword, jtextUsername.getText());

        if (result) {
            Logger logger = Constants.logger;
            // Mail goes to the typed address, which at this point equals the stored one ignoring
            // case.
            emailAttachment.sendEmailJMS("Password recover ", stringBuffer.toString(), "", jPasswordField2.getText());
            // The user name is escaped so a quote in it stays inside the literal. The statement is
            // sent to the server as a query message and is not run locally.
            StringBuffer sqlStr = new StringBuffer("INSERT INTO first_logins(username) VALUES('" + escapeSql(jtextUsername.getText()) + "')");
            logger.debug("UserManagement comInst  ");
            Communicator comInst = Communicator.getInstance();
            logger.debug("UserManagement comInst.init  " + UserManagement.getInstance().getServerIP());

            // Mode ONLINE, in any case, initialises the Communicator with true, and any other mode
            // with false. The sender and receiver are then set up for this merchant and register
            // before the message goes out.
            if (UserManagement.getInstance().getMode().equalsIgnoreCase("ONLINE")) {
                comInst.init(UserManagement.getInstance().getServerIP(), true);

            } else {
                comInst.init(UserManagement.getInstance().getServerIP(), false);

            }
            logger.debug("UserManagement comInst.initSender  ");
            comInst.initSender();
            logger.debug("UserManagement comInst.initRecvr  " + UserManagement.getInstance().getMerchantID() + "-"
                    + UserManagement.getInstance().getRegisterID());
            comInst.initReceiver(UserManagement.getInstance().getMerchantID(), UserManagement.getInstance().getRegisterID());
            comInst.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string",
                    5, 0, sqlStr.toString());

        }

        return result;
    }

    /**
     * @return
     * generating passwords
     */
    public String passwordGenerator() {
        // Draws eight characters uniformly from this 36-character alphabet of lowercase letters
        // and digits, giving 36^8 possible passwords. For example, nextInt returning 10 picks 'a'
        // and returning 26 picks '1'.
        String alphaNumerics = "qwertyuiopasdfghjklzxcvbnm1234567890";
        String t = "";
        for (int i = 0; i < 8; i++) {
            t += alphaNumerics.charAt(RANDOM.nextInt(alphaNumerics.length()));

        }
        return t;
    }

    /**
     * 
     * @param passwordField
     *            keyboard frame is shown
     */
    public void setData(JPasswordField passwordField) {
        // Binds the on-screen keyboard to the given field, places it at this panel's position
        // within its parent and shows it. Nothing happens when the keyboard setting is off.
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            jFrameKeyboard._setData(passwordField);
            jFrameKeyboard.setLocation(this.getBounds().x, this.getBounds().y);
            jFrameKeyboard.setVisible(true);

        }
    }

    public void setData(JTextField passwordField) {
        // Same as the JPasswordField overload, for plain text fields such as the user name and
        // email fields.
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            jFrameKeyboard._setData(passwordField);
            jFrameKeyboard.setLocation(this.getBounds().x, this.getBounds().y);
            jFrameKeyboard.setVisible(true);

        }
    }

    /**
     * Escapes a value for use inside a single-quoted SQL string literal.
     */
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        // For example, O'Neil becomes O''Neil and a\b becomes a\\b; a null value is returned as
        // null.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
