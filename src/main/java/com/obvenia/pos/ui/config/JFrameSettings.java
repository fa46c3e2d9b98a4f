/*
 * Shows a full-screen point-of-sale settings screen that edits the backup location and schedule,
 * opens the other settings screens, and uploads a zip of the log folder. formLoad copies the
 * values held by a Store into the fields, and the location and frequency radio buttons change
 * which fields are shown, editable and refilled. Save validates the fields, copies them into the
 * Store, turns the schedule text into a cron expression with formCronParams, persists the settings
 * and schedules a BackupJob. Navigation clicks share submitFlag, FlagjButtonSave and
 * FrameClickCount to choose between a rights check, a supervisor prompt and opening the next
 * screen.
 */
package com.obvenia.pos.ui.config;

import com.jcraft.jsch.ChannelSftp;
import com.obvenia.ftp.FTPConnect;
import com.obvenia.ftp.SFTPConnect;
import com.obvenia.pos.configuration.Backup;
import com.obvenia.pos.configuration.BackupJob;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.ScheduleJobs;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.ui.transactions.JFrameKeyboard;
import com.obvenia.pos.ui.transactions.JFrameNumberPad;
import com.obvenia.pos.usermanagement.User;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.FrameFormValidations;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Frame built on JFrameParent, which supplies setWindowFull, wrapInBackgroundImage, the
 * graphicsDevice member and an inherited submitFlag. Every screen opened from here receives parent
 * rather than this frame, and this frame is disposed, so Back on those screens cannot return here
 * through that reference.
 */
public class JFrameSettings extends JFrameParent {

    private static final long serialVersionUID = 7403716010372922699L;
    
    /**
     * Read once in each constructor from PaymentGatewaySelection. It only chooses which background
     * image wraps jPanel1.
     */
    private String ActivePaymentGateway = null;
    
    /**
     * Frame shown again by the Back button and handed to every settings screen opened from here.
     * Only the first constructor sets it.
     */
    private JFrameParent parent = null;
    /**
     * On-screen keyboard shown by setData and setNumberPad. Both pads are created only in the
     * first constructor, so the click handlers that show them need that constructor.
     */
    private JFrameKeyboard jFrameKeyboard = null;
    /**
     * Created and positioned at the frame's top-left corner but never shown by any method here; IP
     * clicks open jFrameKeyboard as well.
     */
    private JFrameNumberPad jFrameNumberPad = null;
    /**
     * Empty text that clear writes into every input field.
     */
    private String strClear = "";
    /**
     * Holds the backup settings: getBackUpSetting fills it before formLoad reads it, Save and
     * formCronParams write into it, and saveBackUpSetting persists it.
     */
    private Store storeObj = null;
    private FrameFormValidations formValidations = null;
    /**
     * Schedule text loaded by formLoad. The daily, weekly and monthly radio handlers put it back
     * into the schedule field, whichever frequency it was written for.
     */
    private String backupTime = null;
    /**
     * Hint shown in jLabel10 while Weekly is selected; formCronParams expects the same shape, for
     * example "2 09:30:00".
     */
    private String weeklyFormat = "Day Time - {1-7} hh:mm:ss ";
    /**
     * Hint for Daily; formCronParams expects exactly three colon-separated parts, for example
     * "23:15:00".
     */
    private String dailyFormat = "Time - hh:mm:ss";
    /**
     * Hint for Monthly; formCronParams expects a day from 1 to 31, one space and a time, for
     * example "15 01:00:00".
     */
    private String monthlyFormat = "Date of Month Time - {1-31} hh:mm:ss";
    /**
     * Empty hint used for Hourly, which takes no schedule text.
     */
    private String noFormat = "";
    /**
     * Cron expression built by formCronParams and passed to ScheduleJobs after a successful save.
     * It becomes null when the time has the wrong number of parts, and keeps its previous value
     * after other validation failures.
     */
    private String cronParams;
    /**
     * Used as both the job name and the trigger name when the backup job is scheduled, so each
     * save schedules under the same names.
     */
    public static String BACKUP = "BACKUP_";
    /**
     * Current user looked up in the first constructor; its JNDI name becomes the job group and its
     * username and employee id are passed with the scheduled job.
     */
    User user = null;
    /**
     * One-shot guard consumed by preventReSubmit. Declared again here, so it hides the submitFlag
     * of JFrameParent; code that reaches this frame through a JFrameParent reference, as the Back
     * handler does for parent, reads the inherited field instead.
     */
    public boolean submitFlag = false;
    /**
     * Empty string written into fields and Store values that have no content.
     */
    private String strNull = "";
    /**
     * When true, navigation handlers skip the rights check and go on if no supervisor prompt is
     * pending. setFlagValuesForAccess sets it, and several handlers set it to true when they open
     * the prompt.
     */
    private boolean FlagjButtonSave = false;
    /**
     * 0 means no supervisor prompt is pending; handlers set it to 1 when they open
     * ConfirmSupervisorAccess, which blocks every guarded action until setFlagValuesForAccess sets
     * it back to 0.
     */
    private int FrameClickCount = 0;
    /**
     * Selects which Save path runs: true runs the rights-checked path, false runs the second path.
     * Save sets it to false when the user lacks backup rights and the supervisor prompt opens.
     */
    public boolean FlagBackupAacess = true;
    public static final Logger _logger = LoggerFactory.getLogger(JFrameSettings.class);
    

    /**
     * Order matters: initComponents must create the widgets before the logo, background and focus
     * calls touch them, and the Store must be set before formLoad reads from it.
     */
    public JFrameSettings(JFrameParent parentObj, final GraphicsDevice graphicsDevice) {
        ActivePaymentGateway   =   PaymentGatewaySelection.getActivePaymentGateway();
        initComponents();
        try {
            // Adds the company logo as a borderless, transparent button at a fixed spot in the
            // lower-left corner; a failure to build it is only logged and the constructor goes on.
            String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;
            if (alternateImageLocation != null && alternateImageLocation.trim().length() > 0) {
                ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
                JButton logoLabel = new JButton();
                logoLabel.setIcon(logoIcon1);
                logoLabel.setBorderPainted(false);
                logoLabel.setVisible(true);
                jPanel1.add(logoLabel);
                logoLabel.setBounds(18, 683, 145, 64);
                logoLabel.setContentAreaFilled(false);
            }

        } catch (Exception ex) {
            Constants.logger.info(ex.getMessage(), ex);
        }
        // Sizes the frame to the given screen before the panel is wrapped in its background image.
        setWindowFull(graphicsDevice);
        // The AUTH.NET gateway gets its own background image; any other value, including null,
        // gets the default backup background.
        if(ActivePaymentGateway !=null && ActivePaymentGateway.equals("AUTH.NET"))
        {
           setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/setting_backup_authrize_back.png")));
        }
        else
        {
           setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/setting_backup_back.png")));
        }
        // Kept so Back and the navigation buttons can hand control back to the caller's frame.
        parent = parentObj;
        // Both pads receive this frame so they can write into its fields.
        jFrameKeyboard = new JFrameKeyboard(this);
        jFrameNumberPad = new JFrameNumberPad(this);
        jFrameNumberPad.setLocation(getBounds().x, getBounds().y);
        // A fresh Store is set on each construction and filled from storage by formLoad through
        // getBackUpSetting.
        setStoreObj(new Store());
        // Fills every field from the stored settings; see formLoad for the location and frequency
        // codes.
        formLoad();
        formValidations = new FrameFormValidations();
        jRadioButtonLocal.requestFocus();
        // The user is resolved through the factory by the current user, so a Save after a session
        // change still uses the user captured here.
        UserManagement userMngt = UserManagement.getInstance();
        user = (User) userMngt.getFactory().getInstance("User", userMngt.getCurrentUser());
    }
    
    /**
     * Builds only the layout and background; parent, the Store, both pads, formValidations and
     * user stay null, and formLoad is not run.
     */
    public JFrameSettings(final GraphicsDevice graphicsDevice){	
    	ActivePaymentGateway   =   PaymentGatewaySelection.getActivePaymentGateway();
    	initComponents();
    	setWindowFull(graphicsDevice);
    	if(ActivePaymentGateway !=null && ActivePaymentGateway.equals("AUTH.NET"))
        {
           setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/setting_backup_authrize_back.png")));
        }
        else
        {
           setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/setting_backup_back.png")));
        }
    	jRadioButtonLocal.requestFocus();
    }

    /**
     * Despite its name this shows the full keyboard, not jFrameNumberPad, bound to the given
     * field, and only when the hardware setting enables an on-screen keyboard; otherwise nothing
     * happens.
     */
    public void setNumberPad(JTextField field) {
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            jFrameKeyboard._setData(field);
            jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
            jFrameKeyboard.setVisible(true);
        }
    }

    /**
     * Overload for password fields; the Java compiler picks it from the static type of the
     * argument. Same behaviour as the text-field version.
     */
    public void setData(JPasswordField field) {
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {

            jFrameKeyboard._setData(field);
            jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
            jFrameKeyboard.setVisible(true);
        }
    }

    /**
     * Binds the on-screen keyboard to the clicked field and shows it at the frame's top-left
     * corner when the keyboard setting is on.
     */
    public void setData(JTextField field) {
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {

            jFrameKeyboard._setData(field);
            jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
            jFrameKeyboard.setVisible(true);
        }
    }

    /**
     * Blanks only the remote connection fields; the folder path and schedule text are kept.
     */
    public void setFieldsNull() {
        jTextIP.setText("");
        jTextUserName.setText("");
        jPasswordUser.setText("");
    }

    /**
     * clear first resets the form to Local and Hourly and enablefieldForOther restores the full
     * layout, so each branch below only changes what differs from that baseline. Location code 0
     * is Local, 1 FTP, 2 SFTP and any other value Dropbox; frequency code 0 is Hourly, 1 Daily, 2
     * Weekly, 3 Monthly.
     */
    public void formLoad() {
        clear();
        enablefieldForOther();
        // Reloads the Store from storage; the getters below return what this call loaded, which
        // discards any values Save left in the Store.
        getStoreObj().getBackUpSetting();
        String folderPath = getStoreObj().getFolderPath();
        String ipAddress = getStoreObj().getIpAddress();
        String userName = getStoreObj().getUserName();
        String passWrd = getStoreObj().getPassWord();
        backupTime = getStoreObj().getBackUpTime();
        int frequency = getStoreObj().getFrequency();
        int location = getStoreObj().getLocation();
        String backuptype = getStoreObj().getBackUpType();
        // The password is read but not logged; only the remaining values are written at debug
        // level.
        _logger.debug("Frame Settings - Backup :: formLoad");
        _logger.debug("IP Address :: " + ipAddress);
        _logger.debug("Username :: " + userName);
        _logger.debug("Backup Time :: " + backupTime);
        _logger.debug("Backup Frequency :: " + frequency);
        _logger.debug("Location :: " + location);
        _logger.debug("Backup Type  :: " + backuptype);
        try {
            // A null or blank stored folder path shows as an empty field.
            if (folderPath != null && folderPath.trim().length() != 0) {
                jTextFolderPath.setText(folderPath);
            } else {
                jTextFolderPath.setText(strNull);
            }
            // "N" (any case) clears the SELECTIVE box and any other non-blank value ticks it. A
            // null or blank type leaves the box as it was, because clear does not touch it.
            if(backuptype!=null && backuptype.trim().length()>0)
            {
            	if(backuptype.equalsIgnoreCase("N")){
            		jCheckboxBackType.setSelected(false);
            	}
            	else{
            		jCheckboxBackType.setSelected(true);	
            	}
            }
            // Local keeps the connection fields read-only and blank even if the Store still holds
            // an address, user and password.
            if (location == 0) {
                jRadioButtonLocal.setSelected(true);
                jRadioButtonRemote.setSelected(false);
                jRadioButtonSftp.setSelected(false);
                editableFalse();
                setFieldsNull();

            } else if (location == 1) {
                jRadioButtonRemote.setSelected(true);
                jRadioButtonSftp.setSelected(false);
                jRadioButtonLocal.setSelected(false);
                // Explicitly deselected here and in the SFTP branch; all four location buttons
                // share buttonGroup1, which allows at most one selection.
                jRadioButtonDropbox.setSelected(false);
                jTextIP.setEditable(true);
                jTextUserName.setEditable(true);
                jPasswordUser.setEditable(true);
                if (ipAddress != null && ipAddress.trim().length() != 0) {
                    jTextIP.setText(ipAddress);
                } else {
                    jTextIP.setText(strNull);
                }
                if (userName != null && userName.trim().length() != 0) {
                    jTextUserName.setText(userName);
                } else {
                    jTextUserName.setText(strNull);
                }
                if (passWrd != null && passWrd.trim().length() != 0) {
                    // The Store holds the password encrypted; the field shows the plain text
                    // returned by EncryptDecrypt.
                    String decryptedPassword = EncryptDecrypt.decrypString(passWrd);
                    jPasswordUser.setText(decryptedPassword);
                } else {
                    jPasswordUser.setText(strNull);
                }
            }
            else if (location == 2) {
            	jRadioButtonSftp.setSelected(true);
            	jRadioButtonRemote.setSelected(false);
            	jRadioButtonLocal.setSelected(false);
            	jRadioButtonDropbox.setSelected(false);
                jTextIP.setEditable(true);
                jTextUserName.setEditable(true);
                jPasswordUser.setEditable(true);
                if (ipAddress != null && ipAddress.trim().length() != 0) {
                    jTextIP.setText(ipAddress);
                } else {
                    jTextIP.setText(strNull);
                }
                if (userName != null && userName.trim().length() != 0) {
                    jTextUserName.setText(userName);
                } else {
                    jTextUserName.setText(strNull);
                }
                if (passWrd != null && passWrd.trim().length() != 0) {
                    String decryptedPassword = EncryptDecrypt.decrypString(passWrd);
                    jPasswordUser.setText(decryptedPassword);
                } else {
                    jPasswordUser.setText(strNull);
                }
            } else 
            {
            	jRadioButtonDropbox.setSelected(true);
                jTextIP.setEditable(false);
                jTextUserName.setEditable(false);
                jPasswordUser.setEditable(false);
                jTextFolderPath.setText("");
                jTextFolderPath.setEditable(false);
                disablefieldForDropbox();
            }


            // The literal text "null" is treated like a missing time, so it never appears in the
            // field.
            if (backupTime != null && !backupTime.equals("null") && backupTime.trim().length() != 0) {
                jTextSchedule.setText(backupTime);
            } else {
                jTextSchedule.setText("");
            }
            // Hourly empties and locks the schedule field because formCronParams ignores the text
            // for that frequency. Any code outside 0 to 3 leaves Hourly selected by clear with an
            // empty hint.
            if (frequency == 0) {
                setFormatLabel(noFormat);
                jRadioButtonHourly.setSelected(true);
                jTextSchedule.setText("");
                jTextSchedule.setEditable(false);
            } else if (frequency == 1) {
                setFormatLabel(dailyFormat);
                jRadioButtonDaily.setSelected(true);
                jTextSchedule.setEditable(true);
            } else if (frequency == 2) {
                setFormatLabel(weeklyFormat);
                jRadioButtonWeekly.setSelected(true);
            } else if (frequency == 3) {
                setFormatLabel(monthlyFormat);
                jRadioButtonMonthly.setSelected(true);
                jTextSchedule.setEditable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds every widget of the screen; jPanel1 uses no layout manager, so every component is
        // placed with setBounds inside a 1024 by 768 panel.
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabelFolderPath = new javax.swing.JLabel();
        jLabelUserName = new javax.swing.JLabel();
        jLabelPassWrd = new javax.swing.JLabel();
        jLabelLocation = new javax.swing.JLabel();
        jLabelIP = new javax.swing.JLabel();
        jLabelSchedule = new javax.swing.JLabel();
        jLabelBackUPType = new javax.swing.JLabel();
        jCheckboxBackType = new javax.swing.JCheckBox();
        jTextFolderPath = new javax.swing.JTextField();        
        jTextSchedule = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        jLabelMode = new javax.swing.JLabel();
        jRadioButtonLocal = new javax.swing.JRadioButton();
        jRadioButtonRemote = new javax.swing.JRadioButton();
        jRadioButtonHourly = new javax.swing.JRadioButton();
        jRadioButtonDaily = new javax.swing.JRadioButton();
        jRadioButtonWeekly = new javax.swing.JRadioButton();
        jRadioButtonMonthly = new javax.swing.JRadioButton();
        jTextIP = new javax.swing.JTextField();
        jTextUserName = new javax.swing.JTextField();
        jPasswordUser = new javax.swing.JPasswordField();       
        jButtonReciept = new javax.swing.JButton();
        jButtonTranasactions = new javax.swing.JButton();
        jButtonSpeedkeys = new javax.swing.JButton();
        
        jButtonQuickPick = new javax.swing.JButton();
        jButtonFunctionkeys = new javax.swing.JButton();

        jButtonCashDrawer = new javax.swing.JButton();
        jButtonAutoCoupon = new javax.swing.JButton();

        jButtonSTS = new javax.swing.JButton();
        jButtonTCC = new javax.swing.JButton();
        // Payment Gateway charge
        jButtonPCCharge =   new javax.swing.JButton();
        jButtonAuthorize    =   new javax.swing.JButton();
        jButtonBackup       =   new javax.swing.JButton();
        jButtonBack = new javax.swing.JButton();
        jButtonClear = new javax.swing.JButton();
        jButtonSave = new javax.swing.JButton();
        jButtonLogo = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        jButtonSupport = new javax.swing.JButton();        
        jRadioButtonSftp = new javax.swing.JRadioButton();
        jButtonCashCompanySettings = new javax.swing.JButton();
        jRadioButtonDropbox = new javax.swing.JRadioButton();
        // With a null layout, pack and setBounds alone decide the size and place of each
        // component.
        getContentPane().setLayout(null);

        // The window's close control does nothing; the screen is left through Back or a navigation
        // button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Settings");
        setResizable(false);

        jPanel1.setLayout(null);
        // The "Training Mode" label is added only when the application mode is "training", in any
        // case.
        if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
            jLabelMode.setFont(new java.awt.Font("Arial", 0, 16));
            jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
            jLabelMode.setText("Training Mode");
            jPanel1.add(jLabelMode);
            jLabelMode.setBounds(900, 145, 200, 45);
        }

        // The raised bevel border is drawn around the panel before the background image wraps it
        // in the constructor.
        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setEnabled(false);

        jLabel1.setFont(new java.awt.Font("Arial", 1, 18));
        jLabel1.setText("Backup");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(440, 240, 85, 22);

        jLabelFolderPath.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelFolderPath.setText("FOLDER PATH:");
        jPanel1.add(jLabelFolderPath);
        jLabelFolderPath.setBounds(320, 330, 118, 22);

        jLabelUserName.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelUserName.setText("USERNAME:");
        jPanel1.add(jLabelUserName);
        jLabelUserName.setBounds(320, 420, 100, 22);

        jLabelPassWrd.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelPassWrd.setText("PASSWORD:");
        jPanel1.add(jLabelPassWrd);
        jLabelPassWrd.setBounds(320, 466, 100, 22);

        jLabelLocation.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelLocation.setText("LOCATION:");
        jPanel1.add(jLabelLocation);
        jLabelLocation.setBounds(320, 280, 113, 22);

        jLabelIP.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelIP.setText("IP:");
        jPanel1.add(jLabelIP);
        jLabelIP.setBounds(320, 380, 41, 22);

        jLabelSchedule.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelSchedule.setText("FREQUENCY:");
        jPanel1.add(jLabelSchedule);
        jLabelSchedule.setBounds(320, 500, 120, 22);

        // Folder path field: only its mouse click handler does work (it shows the keyboard); the
        // action, focus and key handlers are empty.
        jTextFolderPath.setFont(new java.awt.Font("Arial", 1, 14));
        jTextFolderPath.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFolderPathActionPerformed(evt);
            }
        });
        jTextFolderPath.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFolderPathFocusGained(evt);
            }
        });
        jTextFolderPath.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFolderPathKeyPressed(evt);
            }
        });
        jTextFolderPath.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFolderPathMouseClicked(evt);
            }
        });
        jPanel1.add(jTextFolderPath);
        jTextFolderPath.setBounds(430, 330, 230, 27);
        // Rounded border and a transparent field let the background image show through.
        jTextFolderPath.setBorder(new RoundedCornerBorder());
        jTextFolderPath.setOpaque(false);

        // Schedule field, read by Save and parsed by formCronParams; a larger font than the other
        // fields.
        jTextSchedule.setFont(new java.awt.Font("Arial", 1, 18));
        jTextSchedule.setBorder(new RoundedCornerBorder());
        jTextSchedule.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextScheduleActionPerformed(evt);
            }
        });
        jTextSchedule.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextScheduleKeyPressed(evt);
            }
        });
        jTextSchedule.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextScheduleMouseClicked(evt);
            }
        });
        jPanel1.add(jTextSchedule);
        jTextSchedule.setBounds(430, 540, 160, 27);

        // Starts with a fixed example text; the first call to setFormatLabel replaces it with one
        // of the format hints.
        jLabel10.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel10.setText("e.g Time Format :(24 Hour Format 00-00-00) DAY FORMAT : MON ");
        jPanel1.add(jLabel10);
        jLabel10.setBounds(600, 540, 446, 17);

        // Local, FTP, SFTP and Dropbox share buttonGroup1, so selecting one deselects the others.
        buttonGroup1.add(jRadioButtonLocal);
        jRadioButtonLocal.setFont(new java.awt.Font("Arial", 1, 14));
        jRadioButtonLocal.setSelected(true);
        jRadioButtonLocal.setText("LOCAL");
        jRadioButtonLocal.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonLocal.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonLocal.setContentAreaFilled(false);
        // Local and Dropbox both route to jRadioButtonLocalActionPerformed, which picks the layout
        // from whether Dropbox is selected.
        jRadioButtonLocal.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonLocalActionPerformed(evt);
            }
        });

        jPanel1.add(jRadioButtonLocal);
        jRadioButtonLocal.setBounds(430, 280, 81, 23);

        buttonGroup1.add(jRadioButtonRemote);
        jRadioButtonRemote.setFont(new java.awt.Font("Arial", 1, 14));
        jRadioButtonRemote.setText("FTP");
        jRadioButtonRemote.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonRemote.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonRemote.setContentAreaFilled(false);
        // FTP's handler refills the connection fields from the Store when the stored location is
        // FTP.
        jRadioButtonRemote.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonRemoteActionPerformed(evt);
            }
        });
        jPanel1.add(jRadioButtonRemote);
        jRadioButtonRemote.setBounds(540, 280, 79, 23);

        buttonGroup1.add(jRadioButtonSftp);
        jRadioButtonSftp.setFont(new Font("Arial", Font.BOLD, 14));
        jRadioButtonSftp.setText("SFTP");
        jRadioButtonSftp.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonSftp.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonSftp.setContentAreaFilled(false);
        // SFTP's handler refills the connection fields when the stored location is SFTP.
        jRadioButtonSftp.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
            	jRadioButtonSftpActionPerformed(evt);
            }
        });
        jPanel1.add(jRadioButtonSftp);
        jRadioButtonSftp.setBounds(630, 280, 79, 23);
        
        buttonGroup1.add(jRadioButtonDropbox);
        jRadioButtonDropbox.setFont(new java.awt.Font("Arial", 1, 14));
        jRadioButtonDropbox.setText("DROPBOX");
        jRadioButtonDropbox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonDropbox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonDropbox.setContentAreaFilled(false);
        // Shares Local's handler; with Dropbox selected that handler hides the connection fields
        // and moves the frequency block up.
        jRadioButtonDropbox.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonLocalActionPerformed(evt);
            }
        });
        jPanel1.add(jRadioButtonDropbox);
        jRadioButtonDropbox.setBounds(720, 280, 100, 23);


        // The four frequency buttons share buttonGroup2; their on-screen order by x position is
        // Hourly, Daily, Monthly, Weekly.
        buttonGroup2.add(jRadioButtonHourly);
        jRadioButtonHourly.setFont(new java.awt.Font("Arial", 1, 14));
        jRadioButtonHourly.setSelected(true);
        jRadioButtonHourly.setText("HOURLY");
        jRadioButtonHourly.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonHourly.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonHourly.setContentAreaFilled(false);
        jRadioButtonHourly.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonHourlyActionPerformed(evt);
            }
        });
        jPanel1.add(jRadioButtonHourly);
        jRadioButtonHourly.setBounds(430, 500, 89, 23);

        buttonGroup2.add(jRadioButtonDaily);
        jRadioButtonDaily.setFont(new java.awt.Font("Arial", 1, 14));
        jRadioButtonDaily.setText("DAILY");
        jRadioButtonDaily.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonDaily.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonDaily.setContentAreaFilled(false);
        jRadioButtonDaily.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonDailyActionPerformed(evt);
            }
        });
        // Registered key handler for Daily is empty.
        jRadioButtonDaily.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                jRadioButtonDailyKeyPressed(evt);
            }
        });
        jPanel1.add(jRadioButtonDaily);
        jRadioButtonDaily.setBounds(530, 500, 87, 23);

        buttonGroup2.add(jRadioButtonWeekly);
        jRadioButtonWeekly.setFont(new java.awt.Font("Arial", 1, 14));
        jRadioButtonWeekly.setText("WEEKLY");
        jRadioButtonWeekly.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonWeekly.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonWeekly.setContentAreaFilled(false);
        jRadioButtonWeekly.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonWeeklyActionPerformed(evt);
            }
        });
        jPanel1.add(jRadioButtonWeekly);
        jRadioButtonWeekly.setBounds(730, 500, 97, 23);

        buttonGroup2.add(jRadioButtonMonthly);
        jRadioButtonMonthly.setFont(new java.awt.Font("Arial", 1, 14));
        jRadioButtonMonthly.setText("MONTHLY");
        jRadioButtonMonthly.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonMonthly.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonMonthly.setContentAreaFilled(false);
        jRadioButtonMonthly.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonMonthlyActionPerformed(evt);
            }
        });
        jPanel1.add(jRadioButtonMonthly);
        jRadioButtonMonthly.setBounds(620, 500, 101, 23);

        // IP field: a click shows the keyboard through setNumberPad; its other handlers are empty.
        jTextIP.setFont(new java.awt.Font("Arial", 1, 14));
        jTextIP.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextIPActionPerformed(evt);
            }
        });
        jTextIP.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextIPFocusGained(evt);
            }
        });
        jTextIP.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextIPKeyPressed(evt);
            }
        });
        jTextIP.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextIPMouseClicked(evt);
            }
        });
        jPanel1.add(jTextIP);
        jTextIP.setBounds(430, 380, 230, 27);
        jTextIP.setBorder(new RoundedCornerBorder());

        // User name field: a click shows the keyboard; its other handlers are empty.
        jTextUserName.setFont(new java.awt.Font("Arial", 1, 14));
        jTextUserName.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextUserNameActionPerformed(evt);
            }
        });
        jTextUserName.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextUserNameFocusGained(evt);
            }
        });
        jTextUserName.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextUserNameKeyPressed(evt);
            }
        });
        jTextUserName.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextUserNameMouseClicked(evt);
            }
        });
        jPanel1.add(jTextUserName);
        jTextUserName.setBounds(430, 420, 230, 27);
        jTextUserName.setBorder(new RoundedCornerBorder());

        // The password field only listens for clicks, which show the keyboard bound to it.
        jPasswordUser.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPasswordUserMouseClicked(evt);
            }
        });
        jPanel1.add(jPasswordUser);
        jPasswordUser.setBounds(430, 466, 230, 27);
        jPasswordUser.setBorder(new RoundedCornerBorder());

        // Label and check box for the backup type; Save stores "Y" when SELECTIVE is ticked and
        // "N" when it is not.
        jLabelBackUPType.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelBackUPType.setText("BACKUP TYPE:");
        jPanel1.add(jLabelBackUPType);
        jLabelBackUPType.setBounds(320, 570, 140, 22);
        
        jCheckboxBackType.setText(" SELECTIVE");        
        jCheckboxBackType.setSelected(false);
        jCheckboxBackType.setFont(new java.awt.Font("Arial", 1, 14));
        jPanel1.add(jCheckboxBackType);
        jCheckboxBackType.setContentAreaFilled(false);        
        jCheckboxBackType.setBounds(450, 570, 120, 22);
       
        // Backup button gets an icon and a place but no action listener, so clicking it does
        // nothing.
        ImageIcon BackupIcon = new ImageIcon("res/images/settings_backup_but.png");
        jButtonBackup.setIcon(BackupIcon);
        jButtonBackup.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonBackup.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonBackup.setBorderPainted(false);
        jButtonBackup.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonBackup.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonBackup.setPreferredSize(new java.awt.Dimension(123, 25));
        jButtonBackup.setContentAreaFilled(false);
        jPanel1.add(jButtonBackup);
        jButtonBackup.setBounds(382, 80, 122, 48);
        
        
        // Receipt button opens JFrameReciept through the rights-gated handler.
        ImageIcon RecieptIcon = new ImageIcon("res/images/settings_receipt_but.png");
        jButtonReciept.setIcon(RecieptIcon);
        jButtonReciept.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonReciept.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonReciept.setBorderPainted(false);
        jButtonReciept.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonReciept.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonReciept.setPreferredSize(new java.awt.Dimension(123, 25));
        jButtonReciept.setContentAreaFilled(false);
        jButtonReciept.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRecieptActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonReciept);
        jButtonReciept.setBounds(509, 80, 122, 48);

        // Transactions button opens JFrameTransaction through the rights-gated handler.
        ImageIcon TranasactionsIcon = new ImageIcon("res/images/settings_transaction_but1.png");
        jButtonTranasactions.setIcon(TranasactionsIcon);
        jButtonTranasactions.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonTranasactions.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonTranasactions.setBorderPainted(false);
        jButtonTranasactions.setContentAreaFilled(false);
        jButtonTranasactions.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonTranasactionsActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonTranasactions);
        jButtonTranasactions.setBounds(637, 80, 122, 48);

        // Speed keys button opens JFrameHotKeys through the rights-gated handler.
        ImageIcon SpeedkeysIcon = new ImageIcon("res/images/settings_speedkey_but.png");
        jButtonSpeedkeys.setIcon(SpeedkeysIcon);
        jButtonSpeedkeys.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonSpeedkeys.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSpeedkeys.setBorderPainted(false);
        jButtonSpeedkeys.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonSpeedkeys.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonSpeedkeys.setPreferredSize(new java.awt.Dimension(123, 25));
        jButtonSpeedkeys.setContentAreaFilled(false);
        jButtonSpeedkeys.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSpeedkeysActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonSpeedkeys);
        jButtonSpeedkeys.setBounds(765, 80, 122, 48);
        
        
        // Payment gateway button; its handler opens JFramePaymentGateway under the PC-charge
        // rights.
        ImageIcon PCChargeIcon = new ImageIcon("res/images/payment_gateway.png");
        jButtonPCCharge.setIcon(PCChargeIcon);
        jButtonPCCharge.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonPCCharge.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonPCCharge.setBorderPainted(false);
        jButtonPCCharge.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonPCCharge.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonPCCharge.setPreferredSize(new java.awt.Dimension(123, 25));
        jButtonPCCharge.setContentAreaFilled(false);
        jButtonPCCharge.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPCChargeActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonPCCharge);
        jButtonPCCharge.setBounds(511, 29, 118, 45);
        
        // Function keys button gets an icon, listener and bounds here.
        ImageIcon FunctionkeysIcon = new ImageIcon("res/images/function_keys_but.jpg");
        jButtonFunctionkeys.setIcon(FunctionkeysIcon);
        jButtonFunctionkeys.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonFunctionkeys.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonFunctionkeys.setBorderPainted(false);
        jButtonFunctionkeys.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonFunctionkeys.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonFunctionkeys.setPreferredSize(new java.awt.Dimension(123, 25));
        jButtonFunctionkeys.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFunctionkeysActionPerformed(evt);
            }
        });
        jButtonFunctionkeys.setBounds(873, 31, 110, 50);

        // Send-log button, created here rather than at the top of the method; its handler zips the
        // log folder and uploads it.
        jButtonSendLog= new javax.swing.JButton();
        ImageIcon sendLogIcon = new ImageIcon("res/images/ftpLog.png");
        jButtonSendLog.setIcon(sendLogIcon);
        jButtonSendLog.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonSendLog.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));        
        jPanel1.add(jButtonSendLog);
        jButtonSendLog.setBounds(893, 80, 122, 48);
        jButtonSendLog.setVisible(true);
        jButtonSendLog.setContentAreaFilled(false);
		jButtonSendLog.addActionListener(new java.awt.event.ActionListener() {
			
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSendLogActionPerformed(evt);
			}
		});
        
        // Cash drawer button opens JFrameCashDrawer through the rights-gated handler.
        ImageIcon CashDrawerIcon = new ImageIcon("res/images/cash_drawer_but.png");
        jButtonCashDrawer.setIcon(CashDrawerIcon);
        jButtonCashDrawer.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonCashDrawer.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonCashDrawer.setBorderPainted(false);
        jButtonCashDrawer.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonCashDrawer.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonCashDrawer.setPreferredSize(new java.awt.Dimension(123, 25));
        jButtonCashDrawer.setContentAreaFilled(false);
        jButtonCashDrawer.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCashDrawerActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonCashDrawer);
        jButtonCashDrawer.setBounds(895, 29, 118, 45);
        // The company settings button is only configured and added when the current role passes
        // this rights check; otherwise it never appears, and its handler does no rights check of
        // its own.
        UserManagement instance = UserManagement.getInstance();  

	if (instance.hasDynamicRights(UserManagement.getRoleID(), "1065", "6")) {
            jButtonCashCompanySettings.setBounds(385, 29, 117, 46);
            ImageIcon companySettingsIcon = new ImageIcon("res/images/companySettings.png");
                jButtonCashCompanySettings.setIcon(companySettingsIcon);
                jButtonCashCompanySettings.setFont(new java.awt.Font("Arial", 1, 14));
                jButtonCashCompanySettings.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
                jButtonCashCompanySettings.setBorderPainted(false);
                jButtonCashCompanySettings.setMaximumSize(new java.awt.Dimension(123, 25));
                jButtonCashCompanySettings.setMinimumSize(new java.awt.Dimension(123, 25));
                jButtonCashCompanySettings.setPreferredSize(new java.awt.Dimension(123, 25));
                jButtonCashCompanySettings.setContentAreaFilled(false);
                jButtonCashCompanySettings.setFocusPainted(false);
            jButtonCashCompanySettings.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButtonRetailMadeEasySettingsActionPerformed(evt);
                }
            });
        jPanel1.add(jButtonCashCompanySettings);
        }
        // Auto coupon button opens JFrameAutoCoupon through the rights-gated handler.
        ImageIcon AutoCouponIcon = new ImageIcon("res/images/auto_coupon_but.png");
        jButtonAutoCoupon.setIcon(AutoCouponIcon);
        jButtonAutoCoupon.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonAutoCoupon.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonAutoCoupon.setBorderPainted(false);
        jButtonAutoCoupon.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonAutoCoupon.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonAutoCoupon.setContentAreaFilled(false);
        jButtonAutoCoupon.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAutoCouponActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonAutoCoupon);
        jButtonAutoCoupon.setBounds(767, 29, 118, 45);

        // STS button opens JFrameSTSGiftCard through the rights-gated handler.
        ImageIcon STSIcon = new ImageIcon("res/images/sts_but.png");
        jButtonSTS.setIcon(STSIcon);
        jButtonSTS.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonSTS.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSTS.setBorderPainted(false);
        jButtonSTS.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonSTS.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonSTS.setContentAreaFilled(false);
        jButtonSTS.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSTSActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonSTS);
        jButtonSTS.setBounds(639, 29, 118, 45);
        // Back returns to parent; see jButtonBackActionPerformed.
        ImageIcon BackIcon = new ImageIcon("res/images/back_but.png");
        jButtonBack.setIcon(BackIcon);
        jButtonBack.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonBack.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonBack.setBorderPainted(false);
        jButtonBack.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonBack.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonBack.setPreferredSize(new java.awt.Dimension(123, 25));
        jButtonBack.setContentAreaFilled(false);
        jButtonBack.setFocusPainted(false);
        jButtonBack.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBackActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonBack);
        jButtonBack.setBounds(898, 650, 97, 87);

        // Clear resets the form through the rights-gated jButtonClearActionPerformed.
        ImageIcon ClearIcon = new ImageIcon("res/images/settings_clear_but.png");
        jButtonClear.setIcon(ClearIcon);
        jButtonClear.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonClear.setActionCommand("Clear");
        jButtonClear.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonClear.setBorderPainted(false);
        jButtonClear.setPreferredSize(new java.awt.Dimension(67, 25));
        jButtonClear.setContentAreaFilled(false);
        jButtonClear.setFocusPainted(false);
        jButtonClear.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonClearActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonClear);
        jButtonClear.setBounds(699, 687, 101, 53);

        // Save runs jButtonSaveActionPerformed, which validates and stores the backup settings.
        ImageIcon SaveIcon = new ImageIcon("res/images/settings_save_but.png");
        jButtonSave.setIcon(SaveIcon);
        jButtonSave.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonSave.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSave.setBorderPainted(false);
        jButtonSave.setMaximumSize(new java.awt.Dimension(69, 25));
        jButtonSave.setMinimumSize(new java.awt.Dimension(69, 25));
        jButtonSave.setContentAreaFilled(false);
        jButtonSave.setFocusPainted(false);
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonSave);
        jButtonSave.setBounds(800, 687, 101, 53);

        ImageIcon supportIcon = null;
        // The icon file is the same whether or not live support is available.
        if(Miscellaneous.isLiveSupportAvailable()) {
            supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        } else 
        {
           supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png"); 
        }         
        jButtonSupport.setIcon(supportIcon);
        jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18));
        jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSupport.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonjButtonSupportActionPerformed(evt);
            }
        });
        // Support button; its handler acts only when live support is available.
        jPanel1.add(jButtonSupport);
        jButtonSupport.setBounds(50, 585, 79, 80);

        // Merchant logo loaded from a path relative to the working directory; a missing file gives
        // an empty icon rather than an error.
        ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
        if (logoIcon != null) {
            jButtonLogo.setIcon(logoIcon);
        }
        jButtonLogo.setBorderPainted(false);
        jPanel1.add(jButtonLogo);
        jButtonLogo.setBounds(52, 70, 117, 117);

        // Fixed hint for the remote folder path format, hidden with the other connection widgets
        // in the Dropbox layout.
        jLabel2.setFont(new java.awt.Font("Courier New", 1, 12));
        jLabel2.setText("for remote ftp backup on Linux : /home/user/foldername");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(430, 310, 480, 17);

        // The panel goes into the initial content pane here; the constructor later replaces the
        // content pane with the background-wrapped panel.
        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 1024, 768);

        // initComponents takes no parameters, so graphicsDevice here is the member of this frame,
        // not the constructor argument.
        FunctionKeySetting.setActions(jPanel1, this, graphicsDevice);
        pack();
    }

    /**
     * Shows the keyboard bound to the password field when the keyboard setting is on.
     */
    private void jPasswordUserMouseClicked(java.awt.event.MouseEvent evt) {
        setData(jPasswordUser);
    }

    private void jTextUserNameMouseClicked(java.awt.event.MouseEvent evt) {
        setData(jTextUserName);
    }

    private void jTextUserNameKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void jTextUserNameFocusGained(java.awt.event.FocusEvent evt) {
    }

    private void jTextUserNameActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * The IP field uses setNumberPad, which also opens the full keyboard, not the number pad.
     */
    private void jTextIPMouseClicked(java.awt.event.MouseEvent evt) {
        setNumberPad(jTextIP);
    }

    private void jTextIPKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void jTextIPFocusGained(java.awt.event.FocusEvent evt) {
    }

    private void jTextIPActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Shows the keyboard for the schedule field even when Hourly has made it read-only.
     */
    private void jTextScheduleMouseClicked(java.awt.event.MouseEvent evt) {
        setData(jTextSchedule);
    }

    private void jTextFolderPathMouseClicked(java.awt.event.MouseEvent evt) {
        setData(jTextFolderPath);
    }

    private void jRadioButtonDailyKeyPressed(java.awt.event.KeyEvent evt) {
    }

    /**
     * Writes a format hint into jLabel10, replacing the example text it starts with.
     */
    public void setFormatLabel(String format) {
        jLabel10.setText(format);
    }

    /**
     * Restores the loaded backupTime as-is, so text written for another frequency, such as a daily
     * "23:15:00", stays in the field and is rejected by formCronParams on Save unless edited.
     */
    private void jRadioButtonMonthlyActionPerformed(java.awt.event.ActionEvent evt) {
        setFormatLabel(monthlyFormat);
        if (backupTime != null && !backupTime.equals("null") && backupTime.trim().length() != 0) {
            jTextSchedule.setText(backupTime);
        } else {
            jTextSchedule.setText("");
        }
        jTextSchedule.setEditable(true);
    }

    /**
     * Same restore as Monthly, with the weekly hint; Save expects a day from 1 to 7 or SUN to SAT,
     * one space and a time.
     */
    private void jRadioButtonWeeklyActionPerformed(java.awt.event.ActionEvent evt) {
        setFormatLabel(weeklyFormat);
        if (backupTime != null && !backupTime.equals("null") && backupTime.trim().length() != 0) {
            jTextSchedule.setText(backupTime);
        } else {
            jTextSchedule.setText("");
        }
        jTextSchedule.setEditable(true);
    }

    /**
     * Same restore with the daily hint; Save expects hh:mm:ss only.
     */
    private void jRadioButtonDailyActionPerformed(java.awt.event.ActionEvent evt) {
        setFormatLabel(dailyFormat);
        if (backupTime != null && !backupTime.equals("null") && backupTime.trim().length() != 0) {
            jTextSchedule.setText(backupTime);
        } else {
            jTextSchedule.setText("");
        }
        jTextSchedule.setEditable(true);
    }

    /**
     * Hourly needs no time, so the schedule text is cleared and the field locked.
     */
    private void jRadioButtonHourlyActionPerformed(java.awt.event.ActionEvent evt) {
        setFormatLabel(noFormat);
        jTextSchedule.setText("");
        jTextSchedule.setEditable(false);
    }

    /**
     * clear resets the location to Local and the frequency to Hourly and empties the schedule, so
     * FTP must be reselected here and any schedule on screen is lost.
     */
    private void jRadioButtonRemoteActionPerformed(java.awt.event.ActionEvent evt) {
        clear();
        jRadioButtonRemote.setSelected(true);
        jTextIP.setEditable(true);
        jTextUserName.setEditable(true);
        jPasswordUser.setEditable(true);
        if(jRadioButtonDropbox.isSelected()){
        	disablefieldForDropbox();
        } else{
        	enablefieldForOther();
        }
        // Stored values are read every time, but they are only put on screen when the stored
        // location is FTP (1); otherwise the fields stay blank for new input.
        String ipAddress = getStoreObj().getIpAddress();
        String userName = getStoreObj().getUserName();
        String passWrd = getStoreObj().getPassWord();
        String folderPath = getStoreObj().getFolderPath();
        String backuptype = getStoreObj().getBackUpType();
        String strNull = "";
        if (getStoreObj().getLocation() == 1) {
            if (folderPath != null && folderPath.trim().length() != 0) {
                jTextFolderPath.setText(folderPath);
            } else {
                jTextFolderPath.setText(strNull);
            }        
            // Same "N" rule as formLoad for the SELECTIVE box.
            if(backuptype!=null && backuptype.trim().length()>0)
            {
            	if(backuptype.equalsIgnoreCase("N")){
            		jCheckboxBackType.setSelected(false);
            	}
            	else{
            		jCheckboxBackType.setSelected(true);	
            	}
            }
            if (ipAddress != null && ipAddress.trim().length() != 0) {
                jTextIP.setText(ipAddress);
            } else {
                jTextIP.setText(strNull);
            }
            if (userName != null && userName.trim().length() != 0) {
                jTextUserName.setText(userName);
            } else {
                jTextUserName.setText(strNull);
            }
            if (passWrd != null && passWrd.trim().length() != 0) {
                // Decrypts the stored password for display, as formLoad does.
                jPasswordUser.setText(EncryptDecrypt.decrypString(passWrd));
            } else {
                jPasswordUser.setText(strNull);
            }
        }

    }
    
    /**
     * Mirrors the FTP handler: clear resets the form, SFTP is reselected and the fields are
     * refilled only when the stored location is SFTP (2).
     */
    private void jRadioButtonSftpActionPerformed(java.awt.event.ActionEvent evt) {
        clear();
        jRadioButtonSftp.setSelected(true);
        jTextIP.setEditable(true);
        jTextUserName.setEditable(true);
        jPasswordUser.setEditable(true);
        if(jRadioButtonDropbox.isSelected())
        {
        	disablefieldForDropbox();
        }
        else
        {
        	enablefieldForOther();
        }
        
        String ipAddress = getStoreObj().getIpAddress();
        String userName = getStoreObj().getUserName();
        String passWrd = getStoreObj().getPassWord();
        String folderPath = getStoreObj().getFolderPath();
        String backuptype = getStoreObj().getBackUpType();
        String strNull = "";
        if (getStoreObj().getLocation() == 2) {
            if (folderPath != null && folderPath.trim().length() != 0) {
                jTextFolderPath.setText(folderPath);
            } else {
                jTextFolderPath.setText(strNull);
            }
            if(backuptype!=null && backuptype.trim().length()>0)
            {
            	if(backuptype.equalsIgnoreCase("N")){
            		jCheckboxBackType.setSelected(false);
            	}
            	else{
            		jCheckboxBackType.setSelected(true);	
            	}
            }
            if (ipAddress != null && ipAddress.trim().length() != 0) {
                jTextIP.setText(ipAddress);
            } else {
                jTextIP.setText(strNull);
            }
            if (userName != null && userName.trim().length() != 0) {
                jTextUserName.setText(userName);
            } else {
                jTextUserName.setText(strNull);
            }
            if (passWrd != null && passWrd.trim().length() != 0) {
                jPasswordUser.setText(EncryptDecrypt.decrypString(passWrd));
            } else {
                jPasswordUser.setText(strNull);
            }
        }
    }

    /**
     * Runs for both Local and Dropbox: the layout follows whether Dropbox is selected, then the
     * connection fields are locked and blanked. The folder path and schedule are left as they are.
     */
    private void jRadioButtonLocalActionPerformed(java.awt.event.ActionEvent evt) {
    	if(jRadioButtonDropbox.isSelected())
        {
        	disablefieldForDropbox();
        }
        else
        {
        	enablefieldForOther();
        }
        editableFalse();
        setFieldsNull();
    }
    
    /**
     * Navigation pattern shared by the settings buttons: a timed-out session goes to re-login and
     * closes this frame. Without FlagjButtonSave and with no prompt pending, a user lacking rights
     * gets a supervisor prompt while a user with rights opens the target once through
     * preventReSubmit. With FlagjButtonSave set, the target opens if no prompt is pending.
     */
    private void jButtonAuthorizeActionPerformed(java.awt.event.ActionEvent evt) {
    
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (FlagjButtonSave == false) {
                if (FrameClickCount == 0) {
                    if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsAuthrizeDotNet, "6")) {
                        // Marks a supervisor prompt as pending; every guarded action here then
                        // does nothing until setFlagValuesForAccess resets the count.
                        FrameClickCount = 1;
                        ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 7);
                        csa.setVisible(true);
                        jButtonAuthorize.setEnabled(true);
                        // Disabling the frame blocks input to all its components, including the
                        // button enabled just above, while the prompt is open.
                        setEnabled(false);
                    } else {
                        // preventReSubmit lets only the first click open the target, so a double
                        // click does not open two screens.
                        if (preventReSubmit()) {
							JFrame jFrameAuthrize = new JFramePaymentGateway(
									parent, graphicsDevice);
                            jFrameAuthrize.setVisible(true);
                            // The new screen gets parent, and this frame is disposed rather than
                            // hidden.
                            dispose();
                        }
                    }
                } else {
                    if (FrameClickCount != 1) {
                        if (preventReSubmit()) {
							JFrame jFrameAuthrize = new JFramePaymentGateway(
									parent, graphicsDevice);
                            jFrameAuthrize.setVisible(true);
                            dispose();
                        }
                    }
                }
            } else {

                if (FrameClickCount != 1 && preventReSubmit()) {
                    JFrame jFrameAuthrize = new JFramePaymentGateway(parent, graphicsDevice);
                    jFrameAuthrize.setVisible(true);
                    dispose();
                }
            }

        } else {
    		UserManagement.getInstance().reLoginScreen();
    		dispose();
    	}
	
    }
    
    /**
     * Same navigation pattern as the Authorize handler, checked against the PC-charge function
     * rights; it opens JFramePaymentGateway.
     */
    private void jButtonPCChargeActionPerformed(java.awt.event.ActionEvent evt) {
        
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (FlagjButtonSave == false) {
                if (FrameClickCount == 0) {
                    if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsPCCharge, "6")) {
                        FrameClickCount = 1;
                        ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 7);
                        csa.setVisible(true);
                        jButtonPCCharge.setEnabled(true);
                        setEnabled(false);
                    } else {
                        if (preventReSubmit()) {
							JFramePaymentGateway jFramePCCharge = new JFramePaymentGateway(
									parent, graphicsDevice);
                            jFramePCCharge.setVisible(true);
                            dispose();
                        }
                    }
                } else {
                    if (FrameClickCount != 1) {
                        if (preventReSubmit()) {
							JFrameParent jFramePCCharge = new JFramePaymentGateway(
									parent, graphicsDevice);
                            jFramePCCharge.setVisible(true);
                            dispose();
                        }
                    }
                }
            } else {

                if (FrameClickCount != 1 && preventReSubmit()) {
                     JFrameParent jFramePCCharge = new JFramePaymentGateway(parent, graphicsDevice);
                    jFramePCCharge.setVisible(true);
                    dispose();
                }
            }

        } else {
    		UserManagement.getInstance().reLoginScreen();
    		dispose();
    	}
	
    }
    
    private void jTextFolderPathFocusGained(java.awt.event.FocusEvent evt) {
    }

    private void jTextScheduleKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void jTextScheduleActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void jTextFolderPathKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void jTextFolderPathActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Makes the three connection fields read-only; the folder path and schedule fields are not
     * affected.
     */
    public void editableFalse() {
        jTextIP.setEditable(false);
        jTextUserName.setEditable(false);
        jPasswordUser.setEditable(false);
    }

    /**
     * Makes the three connection fields editable again.
     */
    public void editableTrue() {
        jTextIP.setEditable(true);
        jTextUserName.setEditable(true);
        jPasswordUser.setEditable(true);
    }

    /**
     * Dropbox layout: hides the connection fields, their labels, the folder path and its hint,
     * then moves the frequency and backup type rows up to fill the gap. Weekly and Monthly swap
     * their left-to-right order here.
     */
    public void disablefieldForDropbox(){
    	
    	jTextIP.setVisible(false);
        jTextUserName.setVisible(false);
        jPasswordUser.setVisible(false);
        jLabelFolderPath.setVisible(false);
        jLabelIP.setVisible(false);
        jLabelPassWrd.setVisible(false);
        jLabelUserName.setVisible(false);
        jTextFolderPath.setVisible(false);
        jLabel2.setVisible(false);
         
        jLabelSchedule.setBounds(320, 330, 120, 22);
        jLabelBackUPType.setBounds(320, 400, 140, 22);
        jRadioButtonDaily.setBounds(530, 330, 87, 23);
        jRadioButtonHourly.setBounds(430, 330, 89, 23);
        jRadioButtonWeekly.setBounds(630, 330, 87, 23);
        jRadioButtonMonthly.setBounds(730, 330, 87, 23);
        jTextSchedule.setBounds(430, 370, 160, 27);
        jLabel10.setBounds(600, 375, 446, 17);
        jCheckboxBackType.setBounds(430, 400, 120, 22);
    }
    
    /**
     * Restores the visibility and the lower positions of the standard layout; formLoad calls it
     * first so a Dropbox layout never survives a reload.
     */
    public void enablefieldForOther(){
    	
    	jTextIP.setVisible(true);
    	jTextUserName.setVisible(true);
    	jPasswordUser.setVisible(true);
    	jLabelFolderPath.setVisible(true);
    	jLabelIP.setVisible(true);
    	jLabelPassWrd.setVisible(true);
    	jLabelUserName.setVisible(true);
    	jTextFolderPath.setVisible(true);
    	jLabel2.setVisible(true);
    	
    	jLabelSchedule.setBounds(320, 500, 120, 22);
    	jLabelBackUPType.setBounds(320, 570, 140, 22);
    	jRadioButtonDaily.setBounds(530, 500, 87, 23);
        jRadioButtonHourly.setBounds(430, 500, 89, 23);
        jRadioButtonWeekly.setBounds(730, 500, 97, 23);
        jRadioButtonMonthly.setBounds(620, 500, 101, 23);
        jLabel10.setBounds(600, 545, 446, 17);
        jCheckboxBackType.setBounds(430, 570, 120, 22);
    	jTextSchedule.setBounds(430, 540, 160, 27);
    
    }
    
    /**
     * Resets the text fields, location and frequency to the form's defaults; the SELECTIVE box and
     * the current layout are left unchanged.
     */
    public void clear() {
        jTextFolderPath.setText(strClear);
        jTextIP.setText(strClear);
        jTextUserName.setText(strClear);
        jPasswordUser.setText(strClear);
        jTextSchedule.setText(strClear);
        jRadioButtonLocal.setSelected(true);
        // Local is selected just above, so the connection fields are locked to match.
        editableFalse();
        jRadioButtonHourly.setSelected(true);
        setFormatLabel(noFormat);
        jRadioButtonLocal.requestFocus();

    }

    /**
     * Same rights gate as the navigation buttons, checked against the backup function; only clear
     * runs, nothing is saved. A timed-out session opens re-login but leaves this frame open.
     */
    private void jButtonClearActionPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (FlagjButtonSave == false) {
                if (FrameClickCount == 0) {
                    if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsBackup, "6")) {
                        FrameClickCount = 1;
                        ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 7);
                        csa.setVisible(true);
                        jButtonClear.setEnabled(true);
                        setEnabled(false);
                    } else {
                        clear();
                    }
                } else {
                    if (FrameClickCount != 1) {
                        clear();
                    }
                }
            } else {
                if (FrameClickCount != 1) {
                    clear();
                }
            }

        } else {
    		UserManagement.getInstance().reLoginScreen();
    	}
    }

    /**
     * Ends a pending supervisor prompt by setting FrameClickCount back to 0, and sets
     * FlagjButtonSave; with true the guarded handlers then skip the rights check.
     */
    public void setFlagValuesForAccess(boolean fValue) {
        FrameClickCount = 0;
        FlagjButtonSave = fValue;
    }

    /**
     * Two paths: the first checks backup rights and, if they are missing, opens a supervisor
     * prompt instead of saving; the second runs once FlagBackupAacess is false. Every validation
     * failure shows a message, focuses the field and stops before anything is saved.
     */
    private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {
        boolean flag = false;
        if (FlagBackupAacess == true) {
            // The first path does nothing while FlagjButtonSave is true or a prompt is pending.
            if (FlagjButtonSave == false) {
                if (FrameClickCount == 0) {
                    if (UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsBackup, "6")) {
                        String folderPath = jTextFolderPath.getText();
                        // The existence check uses the path as typed, before the slash conversion
                        // below.
                        File fileExist = new File(folderPath);
                        // A path with a drive colon is kept and its backslashes become forward
                        // slashes, for example "C:\backup" becomes "C:/backup". A path with
                        // neither a colon nor a slash, such as "backup", is rejected below.
                        if (folderPath.indexOf(":") != -1) {
                            folderPath = Miscellaneous.getInstance().replace(folderPath, "\\", "/");
                        } else {
                        	// Dropbox may be saved without a folder path.
                            if (folderPath.indexOf("/") == -1 && !jRadioButtonDropbox.isSelected()) {
                                JOptionPane.showMessageDialog(this, "Please Re Enter Valid Path ", "Error",JOptionPane.ERROR_MESSAGE);
                                _logger.debug("Please Re Enter Valid Path For Folder");
                                jTextFolderPath.requestFocus();
                                return;
                            }
                        }
                        _logger.info("From Frame Settings : folder path : after replace " + folderPath);
                        String ipAddress = jTextIP.getText();
                        String userName = jTextUserName.getText();
                        String passWrd = new String(jPasswordUser.getPassword());
                        String backUpTime = jTextSchedule.getText();
                        String strNull = "";
                        // Upper limit, in characters after trimming, for the folder path, IP, user
                        // name and password; for example a 51-character path fails the check
                        // below.
                        final int length = 50;
                        try {
                        	// Dropbox may be saved without a folder path.
                            if ((folderPath != null && folderPath.trim().length() != 0 && folderPath.trim().length() <= length) || jRadioButtonDropbox.isSelected() == true) {
                                if (jRadioButtonLocal.isSelected() == true) {

                                    // Local: stores location 0 and blanks the address and user.
                                    // The password is copied as typed; formLoad and the Local
                                    // handler leave that field empty.
                                    getStoreObj().setLocation(0);
                                    getStoreObj().setIpAddress(strNull);
                                    getStoreObj().setUserName(strNull);
                                    getStoreObj().setPassWord(passWrd);
                                    // A missing local folder shows an error and throws; the catch
                                    // below only logs, so saveBackUpSetting is never reached.
                                    if (fileExist.exists() == false) {
                                        _logger.debug("Entered Path Does Not Exist");
                                        JOptionPane.showMessageDialog(this, "Sorry the path entered does not exist", "Error", JOptionPane.ERROR_MESSAGE);
                                        jTextFolderPath.requestFocus();
                                        throw new Exception(" Directory Doesnt exist ");
                                    }
                                    getStoreObj().setFolderPath(folderPath);
                                } else if (jRadioButtonRemote.isSelected() == true) {

                                    // FTP: stores location 1 and then checks IP, user name and
                                    // password in that order; the first empty or over-long value
                                    // blanks that Store value, shows an error and aborts the save.
                                    getStoreObj().setFolderPath(folderPath);
                                    getStoreObj().setLocation(1);
                                    if (ipAddress == null || ipAddress.trim().length() == 0 || ipAddress.trim().length() > length) {
                                        getStoreObj().setIpAddress(strNull);
                                        _logger.debug("Please Enter Valid IPAddress");
                                        JOptionPane.showMessageDialog(this, "Please enter valid IP address", "Error", JOptionPane.ERROR_MESSAGE);
                                        jTextIP.requestFocus();
                                        throw new Exception("Invalid IPAddress");
                                    }
                                    getStoreObj().setIpAddress(ipAddress);
                                    if (userName == null || userName.trim().length() == 0 || userName.trim().length() > length) {
                                        getStoreObj().setUserName(strNull);
                                        JOptionPane.showMessageDialog(this, "Please enter valid User Name", "Error", JOptionPane.ERROR_MESSAGE);
                                        _logger.debug("Please Enter Valid UserName");
                                        jTextUserName.requestFocus();
                                        throw new Exception("Invalid UserName");
                                    }
                                    getStoreObj().setUserName(userName);
                                    if (passWrd == null || passWrd.trim().length() == 0 || passWrd.trim().length() > length) {
                                        getStoreObj().setPassWord(strNull);
                                        JOptionPane.showMessageDialog(this, "Please enter valid password", "Error", JOptionPane.ERROR_MESSAGE);
                                        jPasswordUser.requestFocus();
                                        _logger.debug("Please Enter Valid Password");
                                        throw new Exception("Invalid Password");
                                    }
                                    getStoreObj().setPassWord(passWrd);
                                 }
                                else if (jRadioButtonSftp.isSelected() == true) {

                                    // SFTP runs the same checks as FTP but stores location 2.
                                    getStoreObj().setFolderPath(folderPath);
                                    getStoreObj().setLocation(2);
                                    if (ipAddress == null || ipAddress.trim().length() == 0 || ipAddress.trim().length() > length) {
                                        getStoreObj().setIpAddress(strNull);
                                        JOptionPane.showMessageDialog(this, "Please enter valid IP address", "Error", JOptionPane.ERROR_MESSAGE);
                                        jTextIP.requestFocus();
                                        _logger.debug("Please Enter Valid IPAddress");
                                        throw new Exception("Invalid IPAddress");
                                    }
                                    getStoreObj().setIpAddress(ipAddress);
                                    if (userName == null || userName.trim().length() == 0 || userName.trim().length() > length) {
                                        getStoreObj().setUserName(strNull);
                                        JOptionPane.showMessageDialog(this, "Please enter valid User Name", "Error", JOptionPane.ERROR_MESSAGE);
                                        jTextUserName.requestFocus();
                                        _logger.debug("Please Enter Valid UserName");
                                        throw new Exception("Invalid UserName");
                                    }
                                    getStoreObj().setUserName(userName);
                                    if (passWrd == null || passWrd.trim().length() == 0 || passWrd.trim().length() > length) {
                                        getStoreObj().setPassWord(strNull);
                                        JOptionPane.showMessageDialog(this, "Please enter valid password", "Error", JOptionPane.ERROR_MESSAGE);
                                        jPasswordUser.requestFocus();
                                        _logger.debug("Please Enter Valid Password");
                                        throw new Exception("Invalid Password");
                                    }
                                    getStoreObj().setPassWord(passWrd);
                                }
                                // Dropbox clears the address and folder path and reuses the stored
                                // user name and secret as the token key and secret, also copying
                                // them into the shared connection properties, then stores location
                                // 3.
                                if (jRadioButtonDropbox.isSelected()){
                                	
                                	getStoreObj().setIpAddress(strNull);
                                    getStoreObj().setFolderPath(null);      
                                    String token_key = getStoreObj().getUserName();
                                    String token_secret =  getStoreObj().getPassWord();
                                    
                                    final String DROPBOX_APP_KEY = token_key;
                                    final String DROPBOX_APP_SECRET = token_secret;
                                    Constants.posConnectionDetails.setProperty("token.key", token_key);
                                    Constants.posConnectionDetails.setProperty("token.secret", token_secret);
                                    getStoreObj().setUserName(token_key);
                                    getStoreObj().setPassWord(token_secret);
                                    getStoreObj().setLocation(3);    
                                    
                                    try
                                     {	
                                         System.out.println("Re-authentication Sucessful!");
                                     }	    
                                    catch(Exception ex)
                                    {
                                        ex.printStackTrace();
                                        // A failure here sets flag, which blocks the save below.
                                        JOptionPane.showMessageDialog(this, "Data save unsuccessful ");
                                    	flag = true;
                                    }
                                }
                                // "Y" and "N" are the codes formLoad reads back into the SELECTIVE
                                // box.
                                if(jCheckboxBackType.isSelected() == true){
                                	getStoreObj().setBackUpType("Y");
                                }
                                else{
                                	getStoreObj().setBackUpType("N");
                                }
                                // formCronParams validates the schedule and, on success, stores
                                // the frequency, backup time and cron expression. On failure the
                                // form is reloaded from storage, which discards the unsaved edits.
                                if (formCronParams(backUpTime) && flag==false) {
                                    getStoreObj().saveBackUpSetting();
                                    _logger.debug("Data saved successfully");
                                    JOptionPane.showMessageDialog(this, "Data saved Successfully ");
                                } else {
                                    formLoad();
                                    return;
                                }
                                _logger.info("Client backup settings");
                                _logger.info("scheduleJobs");

                                _logger.info("jobName:" + BACKUP);
                                _logger.info("groupName:" + user.getJndiName());
                                _logger.info("triggerName:" + BACKUP);
                                _logger.info("userName:" + user.getUsername());
                                _logger.info("employeeId:" + user.getEmployeeID());
                                // Schedules BackupJob with BACKUP as job and trigger name, the
                                // user's JNDI name as group, and the cron expression built above.
                                ScheduleJobs.getInstance().scheduleJobs(BACKUP, user.getJndiName(), BACKUP, BackupJob.class, getCronParams(), user.getUsername(), user.getEmployeeID(), null);
                                // Reloads the form from storage so it shows what was actually
                                // saved.
                                formLoad();
                            } else {
                                JOptionPane.showMessageDialog(this, "Please Enter Valid Path", "Error", JOptionPane.ERROR_MESSAGE);
                                _logger.debug("Please Re Enter Valid Path For Folder");
                                jTextFolderPath.requestFocus();
                                return;
                            }
                        } catch (Exception ex) {
                            // Validation throws land here and are only logged; the message box has
                            // already informed the user.
                            _logger.error(" Exception config settings  ", ex);
                        }
                    } else {
                        // Without backup rights the save is replaced by a supervisor prompt for
                        // the backup function. Clearing FlagBackupAacess sends the next Save to
                        // the second path, and it is not set back to true here.
                        FrameClickCount = 1;
                        ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 7, Integer.parseInt(Constants.FUNCTION_POS_SettingsBackup));
                        csa.setVisible(true);
                        jButtonSave.setEnabled(true);
                        setEnabled(false);
                        FlagBackupAacess = false;
                    }
                }
            }
        } else {
            // Second path, used after the supervisor prompt. It repeats the field checks without
            // the rights test, also validates the IP with isValidIp, and stores the location code
            // of the selected option.
            if (FrameClickCount != 1) {
                // Unlike the first path, a path without a colon or slash is rejected even when
                // Dropbox is selected.
                String folderPath = jTextFolderPath.getText();
                File fileExist = new File(folderPath);
                if (folderPath.indexOf(":") != -1) {
					folderPath = Miscellaneous.getInstance().replace(folderPath,
							"\\", "/");
				} else 
				{
					if (folderPath.indexOf("/") == -1) 
					{
						JOptionPane.showMessageDialog(this,
								"Please Re Enter Valid Path ", "Error",
								JOptionPane.ERROR_MESSAGE);
						jTextFolderPath.requestFocus();
						return;
					}
				}
                _logger.info("From Frame Settings : folder path : after replace " + folderPath);
                String ipAddress = jTextIP.getText();
                String userName = jTextUserName.getText();
                String passWrd = new String(jPasswordUser.getPassword());
                String backUpTime = jTextSchedule.getText();
                String strNull = "";
                final int length = 50;
                try {
                    // The folder path is required here for every location, Dropbox included.
                    if (folderPath != null && folderPath.trim().length() != 0 && folderPath.trim().length() <= length) {
                        if (jRadioButtonLocal.isSelected() == true) {

                            getStoreObj().setLocation(0);
                            getStoreObj().setIpAddress(strNull);
                            getStoreObj().setUserName(strNull);
                            getStoreObj().setPassWord(passWrd);
                            // A missing local folder aborts the save, as in the first path.
                            if (fileExist.exists() == false) {
                                JOptionPane.showMessageDialog(this, "Sorry the path entered does not exist", "Error", JOptionPane.ERROR_MESSAGE);
                                jTextFolderPath.requestFocus();
                                throw new Exception(" Directory Doesnt exist ");
                            }
                            getStoreObj().setFolderPath(folderPath);
                        }
                        else {

                            getStoreObj().setFolderPath(folderPath);
                            // Any non-local choice stores 2 for SFTP, 3 for Dropbox and otherwise
                            // 1, and all of them then need an IP, user name and password.
                            getStoreObj().setLocation(jRadioButtonSftp.isSelected() ? 2 : jRadioButtonDropbox.isSelected() ? 3 : 1);
                            if (ipAddress == null || ipAddress.trim().length() == 0 || ipAddress.trim().length() > length) {
                                getStoreObj().setIpAddress(strNull);
                                JOptionPane.showMessageDialog(this, "Please enter valid IP address", "Error", JOptionPane.ERROR_MESSAGE);
                                jTextIP.requestFocus();
                                throw new Exception("Invalid IPAddress");
                            }
                            // Only this path also runs the address through isValidIp after the
                            // length check.
                            if (formValidations.isValidIp(ipAddress) == false) {
                                JOptionPane.showMessageDialog(this, "Please enter valid IP address", "Error", JOptionPane.ERROR_MESSAGE);
                                jTextIP.requestFocus();
                                throw new Exception("Invalid IPAddress ");
                            }
                            getStoreObj().setIpAddress(ipAddress);
                            if (userName == null || userName.trim().length() == 0 || userName.trim().length() > length) {
                                getStoreObj().setUserName(strNull);
                                JOptionPane.showMessageDialog(this, "Please enter valid User Name", "Error", JOptionPane.ERROR_MESSAGE);
                                jTextUserName.requestFocus();
                                throw new Exception("Invalid UserName");
                            }
                            getStoreObj().setUserName(userName);
                            if (passWrd == null || passWrd.trim().length() == 0 || passWrd.trim().length() > length) {
                                getStoreObj().setPassWord(strNull);
                                JOptionPane.showMessageDialog(this, "Please enter valid password", "Error", JOptionPane.ERROR_MESSAGE);
                                jPasswordUser.requestFocus();
                                throw new Exception("Invalid Password");
                            }
                            getStoreObj().setPassWord(passWrd);
                        }

                        // The backup type is not written on this path, so the Store keeps the type
                        // it loaded.
                        if (formCronParams(backUpTime) == true) {
                            getStoreObj().saveBackUpSetting();
                            JOptionPane.showMessageDialog(this, "Data saved Successfully ");
                        } else {
                            formLoad();
                            return;
                        }
                        _logger.info("Client backup settings");
                        _logger.info("scheduleJobs");
                        _logger.info("jobName:" + BACKUP);
                        _logger.info("groupName:" + user.getJndiName());
                        _logger.info("triggerName:" + BACKUP);
                        _logger.info("userName:" + user.getUsername());
                        _logger.info("employeeId:" + user.getEmployeeID());
                        // Schedules the same job as the first path with the new cron expression.
                        ScheduleJobs.getInstance().scheduleJobs(BACKUP, user.getJndiName(), BACKUP, BackupJob.class, getCronParams(), user.getUsername(), user.getEmployeeID(), null);
                        formLoad();
                    } else {
                        JOptionPane.showMessageDialog(this, "Please Enter Valid Path", "Error", JOptionPane.ERROR_MESSAGE);
                        jTextFolderPath.requestFocus();
                        return;
                    }
                } catch (Exception ex) {
                    _logger.error(" Exception config settings  ", ex);
                }
            }
        }

    }

    /**
     * The first call sets the guard and returns true; later calls return false until some handler
     * sets submitFlag back to false, as the prompt branches do.
     */
    public boolean preventReSubmit() {
        if (submitFlag) {
            return (false);
        } else {
            submitFlag = true;
            return (true);
        }
    }

    /**
     * Resets the inherited guard on parent so its buttons respond again, shows parent full screen
     * on the same device and closes this frame.
     */
    private void jButtonBackActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			parent.submitFlag = false;
			parent.setVisible(true);
			parent.setWindowFull(graphicsDevice);
			dispose();
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

    /**
     * Same navigation pattern, checked against speed-key rights, opening JFrameHotKeys. When the
     * prompt opens, FlagjButtonSave becomes true, so after the prompt ends the next click skips
     * the rights check; submitFlag is cleared so that click can open the screen.
     */
    private void jButtonSpeedkeysActionPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {

            if (FlagjButtonSave == false) {
                if (FrameClickCount == 0) {
                    if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsSpeedKeys, "6")) {
                        FrameClickCount = 1;
                        ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 7, Integer.parseInt(Constants.FUNCTION_POS_SettingsSpeedKeys));
                        csa.setVisible(true);
                        jButtonSTS.setEnabled(true);
                        setEnabled(false);
                        FlagjButtonSave = true;
                        submitFlag = false;
                    } else {
                        if (preventReSubmit()) {
							JFrameParent jFrameHotKeys = new JFrameHotKeys(
									parent, graphicsDevice);
                            jFrameHotKeys.setVisible(true);
                            dispose();
                        }
                    }
                } else {
                    if (FrameClickCount != 1) {
                        if (preventReSubmit()) {
							JFrameParent jFrameHotKeys = new JFrameHotKeys(
									parent, graphicsDevice);
                            jFrameHotKeys.setVisible(true);
                            dispose();
                        }
                    }
                }
            } else {
                if (FrameClickCount != 1 && preventReSubmit()) {
                    JFrameParent jFrameHotKeys = new JFrameHotKeys(parent, graphicsDevice);
                    jFrameHotKeys.setVisible(true);
                    dispose();
                }
            }
        } else {
    		UserManagement.getInstance().reLoginScreen();
    		dispose();
    	}
    }

    /**
     * Same pattern under the speed-key rights, opening QuickPickConfig.
     */
    private void jButtonQuickPickActionPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {

            if (FlagjButtonSave == false) {
                if (FrameClickCount == 0) {
                    if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsSpeedKeys, "6")) {
                        FrameClickCount = 1;
                        ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 7, Integer.parseInt(Constants.FUNCTION_POS_SettingsSpeedKeys));
                        csa.setVisible(true);
                        jButtonSTS.setEnabled(true);
                        setEnabled(false);
                        FlagjButtonSave = true;
                        submitFlag = false;
                    } else {
                        if (preventReSubmit()) {
							JFrameParent quickPickConfig = new QuickPickConfig(
									parent, graphicsDevice);
                            quickPickConfig.setVisible(true);
                            dispose();
                        }
                    }
                } else {
                    if (FrameClickCount != 1) {
                        if (preventReSubmit()) {
							JFrameParent quickPickConfig = new QuickPickConfig(
									parent, graphicsDevice);
                            quickPickConfig.setVisible(true);
                            dispose();
                        }
                    }
                }
            } else {
                if (FrameClickCount != 1 && preventReSubmit()) {
                    JFrameParent quickPickConfig = new QuickPickConfig(parent, graphicsDevice);
                    quickPickConfig.setVisible(true);
                    dispose();
                }
            }
        } else {
    		UserManagement.getInstance().reLoginScreen();
    		dispose();
    	}
    }

    /**
     * preventReSubmit runs before the rights check, so every click consumes the guard; the prompt
     * branch clears submitFlag again so a later click can still open JFrameFunctionKeys.
     */
    private void jButtonFunctionkeysActionPerformed(java.awt.event.ActionEvent evt) {
    	if (!UserManagement.getInstance().sessionTimedout()) {	
            if (preventReSubmit()) {
                if (FlagjButtonSave == false) {
                    if (FrameClickCount == 0) {
                        if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsFunctionKeys, "6")) {
                            FrameClickCount = 1;
                            ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 7, Integer.parseInt(Constants.FUNCTION_POS_SettingsFunctionKeys));
                            csa.setVisible(true);
                            jButtonFunctionkeys.setEnabled(true);
                            setEnabled(false);
                            submitFlag = false;
                        } else {
                            JFrameParent jFrameFunctionKeys = new JFrameFunctionKeys(parent, graphicsDevice);
                            jFrameFunctionKeys.setVisible(true);
                            dispose();
                        }
                    } else {
                        if (FrameClickCount != 1) {
                            JFrameParent jFrameFunctionKeys = new JFrameFunctionKeys(parent, graphicsDevice);
                            jFrameFunctionKeys.setVisible(true);
                            dispose();
                        }
                    }
                } else {
                    if (FrameClickCount != 1) {
                        JFrameParent jFrameFunctionKeys = new JFrameFunctionKeys(parent, graphicsDevice);
                        jFrameFunctionKeys.setVisible(true);
                        dispose();
                    }
                }
            }
    	} else {
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }


    /**
     * Same pattern as the speed-keys handler, checked against cash drawer rights and opening
     * JFrameCashDrawer.
     */
    private void jButtonCashDrawerActionPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {

            if (FlagjButtonSave == false) {
                if (FrameClickCount == 0) {
                    if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsCashDrawer, "6")) {
                        FrameClickCount = 1;
                        ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 7, Integer.parseInt(Constants.FUNCTION_POS_SettingsCashDrawer));
                        csa.setVisible(true);
                        jButtonSTS.setEnabled(true);
                        setEnabled(false);
                        FlagjButtonSave = true;
                        submitFlag = false;
                    } else {
                        if (preventReSubmit()) {
							JFrameParent jFrameCashDrawer = new JFrameCashDrawer(
									parent, graphicsDevice);
                            jFrameCashDrawer.setVisible(true);
                            dispose();
                        }
                    }
                } else {
                    if (FrameClickCount != 1) {
                        if (preventReSubmit()) {
							JFrameParent jFrameCashDrawer = new JFrameCashDrawer(
									parent, graphicsDevice);
                            jFrameCashDrawer.setVisible(true);
                            dispose();
                        }
                    }
                }
            } else {
                if (FrameClickCount != 1 && preventReSubmit()) {
                    JFrameParent jFrameCashDrawer = new JFrameCashDrawer(parent, graphicsDevice);
                    jFrameCashDrawer.setVisible(true);
                    dispose();
                }
            }
        } else {
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

    /**
     * Same pattern under coupon auto ring-up rights; on a timed-out session it opens re-login
     * without disposing this frame.
     */
    private void jButtonAutoCouponActionPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {

            if (FlagjButtonSave == false) {
                if (FrameClickCount == 0) {
                    if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsCouponAutoRingUp, "6")) {
                        FrameClickCount = 1;
                        ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 7, Integer.parseInt(Constants.FUNCTION_POS_SettingsCouponAutoRingUp));
                        csa.setVisible(true);
                        jButtonSTS.setEnabled(true);
                        setEnabled(false);
                        FlagjButtonSave = true;
                        submitFlag = false;
                    } else {
                        if (preventReSubmit()) {
							JFrame jFrameAutoCoupon = new JFrameAutoCoupon(
									parent, graphicsDevice);
                            jFrameAutoCoupon.setVisible(true);
                            dispose();
                        }
                    }
                } else {
                    if (FrameClickCount != 1) {
                        if (preventReSubmit()) {
							JFrame jFrameAutoCoupon = new JFrameAutoCoupon(
									parent, graphicsDevice);
                            jFrameAutoCoupon.setVisible(true);
                            dispose();
                        }
                    }
                }
            } else {
                if (FrameClickCount != 1 && preventReSubmit()) {
                    JFrame jFrameAutoCoupon = new JFrameAutoCoupon(parent, graphicsDevice);
                    jFrameAutoCoupon.setVisible(true);
                    dispose();
                }
            }
        } else {
    		UserManagement.getInstance().reLoginScreen();
    	}
    }

    /**
     * Same pattern under STS rights, opening JFrameSTSGiftCard; a timed-out session leaves this
     * frame open.
     */
    private void jButtonSTSActionPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {

            if (FlagjButtonSave == false) {
                if (FrameClickCount == 0) {
                    if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsSTS, "6")) {
                        FrameClickCount = 1;
                        ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 7, Integer.parseInt(Constants.FUNCTION_POS_SettingsSTS));
                        csa.setVisible(true);
                        jButtonSTS.setEnabled(true);
                        setEnabled(false);
                        FlagjButtonSave = true;
                        submitFlag = false;
                    } else {
                        if (preventReSubmit()) {
							JFrame jFrameSTS = new JFrameSTSGiftCard(
									parent, graphicsDevice);
                            jFrameSTS.setVisible(true);
                            dispose();
                        }
                    }
                } else {
                    if (FrameClickCount != 1) {
                        if (preventReSubmit()) {
							JFrame jFrameSTS = new JFrameSTSGiftCard(
									parent, graphicsDevice);
                            jFrameSTS.setVisible(true);
                            dispose();
                        }
                    }
                }
            } else {
                if (FrameClickCount != 1 && preventReSubmit()) {
                    JFrame jFrameSTS = new JFrameSTSGiftCard(parent, graphicsDevice);
                    jFrameSTS.setVisible(true);
                    dispose();
                }
            }
        } else {
    		UserManagement.getInstance().reLoginScreen();
    	}
    }

    /**
     * Same pattern under TCC rights, opening JFrameTCCGiftCard; the prompt branch leaves
     * FlagjButtonSave unchanged.
     */
    private void jButtonTCCActionPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {

            if (FlagjButtonSave == false) {
                if (FrameClickCount == 0) {
                    if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsTCC, "6")) {
                        FrameClickCount = 1;
                        ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 7, Integer.parseInt(Constants.FUNCTION_POS_SettingsTCC));
                        csa.setVisible(true);
                        jButtonTCC.setEnabled(true);
                        setEnabled(false);
                        submitFlag = false;
                    } else {
                        if (preventReSubmit()) {
							JFrame jFrameTCC = new JFrameTCCGiftCard(
									parent, graphicsDevice);
                            jFrameTCC.setVisible(true);
                            dispose();
                        }
                    }
                } else {
                    if (FrameClickCount != 1) {
                        if (preventReSubmit()) {
							JFrame jFrameTCC = new JFrameTCCGiftCard(
									parent, graphicsDevice);
                            jFrameTCC.setVisible(true);
                            dispose();
                        }
                    }
                }
            } else {
                if (FrameClickCount != 1 && preventReSubmit()) {
                    JFrame jFrameTCC = new JFrameTCCGiftCard(parent, graphicsDevice);
                    jFrameTCC.setVisible(true);
                    dispose();
                }
            }
        } else {
    		UserManagement.getInstance().reLoginScreen();
    	}
    }

    /**
     * Like the function keys handler, the guard is consumed before the rights check and cleared
     * again only in the prompt branch.
     */
    private void jButtonTranasactionsActionPerformed(java.awt.event.ActionEvent evt) {
    	_logger.debug("Button Tranasactions ActionPerformed");
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (preventReSubmit()) {
                if (FlagjButtonSave == false) {
                    if (FrameClickCount == 0) {
                        if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsTransactions, "6")) {
                            FrameClickCount = 1;
                            ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 7, Integer.parseInt(Constants.FUNCTION_POS_SettingsTransactions));
                            csa.setVisible(true);
                            jButtonTranasactions.setEnabled(true);
                            setEnabled(false);
                            submitFlag = false;
                        } else {
							JFrame jFrameTransaction = new JFrameTransaction(
									parent, graphicsDevice);
                            jFrameTransaction.setVisible(true);
                            dispose();
                        }
                    } else {
                        if (FrameClickCount != 1) {
							JFrame jFrameTransaction = new JFrameTransaction(
									parent, graphicsDevice);
                            jFrameTransaction.setVisible(true);
                            dispose();
                        }
                    }
                } else {
                    if (FrameClickCount != 1) {
                        JFrame jFrameTransaction = new JFrameTransaction(parent, graphicsDevice);
                        jFrameTransaction.setVisible(true);
                        dispose();
                    }
                }
            }
        } else {
    		UserManagement.getInstance().reLoginScreen();
    		dispose();
    	}
    }

    /**
     * Same guard-first pattern under receipt rights, opening JFrameReciept.
     */
    private void jButtonRecieptActionPerformed(java.awt.event.ActionEvent evt) {
    	_logger.debug("Button Reciept Action Performed");
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (preventReSubmit()) {
                if (FlagjButtonSave == false) {
                    if (FrameClickCount == 0) {
                        if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsReciept, "6")) {
                            FrameClickCount = 1;
                            ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 7, Integer.parseInt(Constants.FUNCTION_POS_SettingsReciept));
                            csa.setVisible(true);
                            jButtonReciept.setEnabled(true);
                            setEnabled(false);
                            submitFlag = false;
                        } else {
                            JFrameParent jFrameReciept = new JFrameReciept(parent, graphicsDevice);
                            jFrameReciept.setVisible(true);
                            jFrameReciept.setVisible(true);
                            dispose();
                        }
                    } else {
                        if (FrameClickCount != 1) {
							JFrameParent jFrameReciept = new JFrameReciept(
									parent, graphicsDevice);
                            jFrameReciept.setVisible(true);
                            jFrameReciept.setVisible(true);
                            dispose();
                        }
                    }
                } else {
                    if (FrameClickCount != 1) {
                        JFrameParent jFrameReciept = new JFrameReciept(parent, graphicsDevice);
                        jFrameReciept.setVisible(true);
                        jFrameReciept.setVisible(true);
                        dispose();
                    }
                }
            }
        } else {
    		UserManagement.getInstance().reLoginScreen();
    		dispose();
    	}
    }
    
    /**
     * Checks only the session; the rights check happened when initComponents decided whether to
     * add this button.
     */
    private void jButtonRetailMadeEasySettingsActionPerformed(java.awt.event.ActionEvent evt) {
       _logger.debug("Button Tranasactions ActionPerformed");
       if (!UserManagement.getInstance().sessionTimedout()) { 
           JFrame jFrameRetailMadeEasy = new JFrameRetailMadeSimple(parent, graphicsDevice);
           jFrameRetailMadeEasy.setVisible(true);
           dispose();
       } else {
    		UserManagement.getInstance().reLoginScreen();
    		dispose();
    	}
    }
    
    /**
     * Runs performBackup on the event thread, so the screen waits for the zip and upload before
     * one of the two messages appears.
     */
    private void jButtonSendLogActionPerformed(ActionEvent evt){
    	_logger.debug("Button TurnOnDebug Action Performed");
    	if (!UserManagement.getInstance().sessionTimedout()) {
    		if(performBackup()){
    			JOptionPane.showMessageDialog(JFrameSettings.this, "Logs Sent Successfully");
    		}else{
    			 JOptionPane.showMessageDialog(JFrameSettings.this, "Sending Logs to Support has failed");
    		}
    	}else {
    		UserManagement.getInstance().reLoginScreen();
    		dispose();
    	} 
    }
    
    /**
     * Zips every file in the logs folder under the working directory into res, then uploads it by
     * FTP or SFTP according to the encrypted log-upload properties. Returns true only when the
     * transfer reports success; the zip is deleted in every case.
     */
    private boolean performBackup()
	{	
		boolean uploaded = false;
		File fileforZip = null;
		try 
			{
			
				String registerid 	= 	"";
				String merchantid	=	"";
				// Queries the central database for one register id and one merchant id to build
				// the file name.
				final TableHandler tb=TableHandler.getInstance(TableHandler.JNDI_CENTRAL,"PosTables");
				String query	=	"select registerid, (select merchantid from merchant limit 1) merchantid from register limit 1";
				ArrayList regiSterlist = tb.executeQuery(query);
				if(regiSterlist!=null&&regiSterlist.size()>0)
				{
					// Uses the first row only; a blank value becomes an empty string.
					final String[] arrData = (String[]) regiSterlist.get(0);
					registerid	=	arrData!=null && arrData[0].length()>0?arrData[0]:"";
					merchantid	=	arrData!=null && arrData[1].length()>0?arrData[1]:"";
				}
				
				FileOutputStream fos = null;
				new Backup();
				try
				{
					// The name joins the merchant id, the register id and the current time in
					// milliseconds. For merchant '12' and register '3' it is 'MR12_3_<millis>.zip'
					// in the res folder. With no register row both ids are empty and the name
					// starts with 'MR__'. createNewFile throws if the res folder does not exist.
					fileforZip = new File(getSecuredUserDirectory()+File.separator+"res"+File.separator+"MR"+merchantid+"_"+registerid+"_"+System.currentTimeMillis()+".zip");
					fileforZip.createNewFile();
					fos = new FileOutputStream(fileforZip);
				}catch(Exception ex)
				 { ex.printStackTrace();} 
				// The archive is written through the stream opened on the new zip file.
				ZipOutputStream zos = new ZipOutputStream(fos);
						
				final String posLogFile = getSecuredUserDirectory()+File.separator+"logs" ;
				final File sourceFile 	=	new File(posLogFile);
				
				ArrayList<File> filesInDir = new ArrayList<File>();
				// listFiles returns null when the folder does not exist or is not a directory, and
				// then the archive has no entries. A subdirectory makes FileInputStream throw in
				// addToZipFile, which logs it and moves to the next file.
				final java.io.File[] files = sourceFile.listFiles();
				if(files!=null && files.length >0){ 
					for(java.io.File f:files){ filesInDir.add(f); }
				}
				
				if(filesInDir!=null && filesInDir.size()>0)
				{
					for(java.io.File outFile:filesInDir){ addToZipFile(outFile, zos); }
				}
				
				// Closing the zip stream writes the archive's closing records, so the file is
				// complete before it is uploaded.
				zos.close();
				fos.close();
				// Log-upload connection settings come from the shared connection properties, each
				// stored encrypted.
				Properties prop = Constants.posConnectionDetails;
				String tempLocation = prop.getProperty("pos.ftplog.location");
				String tempIpAddress = prop.getProperty("pos.ftplog.ipaddress");
				String tempUsername = prop.getProperty("pos.ftplog.username");
				String tempPassword = prop.getProperty("pos.ftplog.password");
				String tempFolderPath = prop.getProperty("pos.ftplog.folderpath");

				// Each value has its first six characters removed before decryption. A missing
				// property or a value shorter than six characters throws, which the outer catch
				// turns into a false result.
				tempLocation = tempLocation.substring(6, tempLocation.length());
				tempIpAddress = tempIpAddress.substring(6, tempIpAddress.length());
				tempUsername = tempUsername.substring(6, tempUsername.length());
				tempPassword = tempPassword.substring(6, tempPassword.length());
				tempFolderPath = tempFolderPath.substring(6, tempFolderPath.length());

				String location = EncryptDecrypt.decrypString(tempLocation);
				String ipAddress = EncryptDecrypt.decrypString(tempIpAddress);
				String username =  EncryptDecrypt.decrypString(tempUsername);
				String password =  EncryptDecrypt.decrypString(tempPassword);
				String folderPath =  EncryptDecrypt.decrypString(tempFolderPath);

				FTPConnect ftpObject = new FTPConnect();
				SFTPConnect sftpObject = new SFTPConnect();
				// Location "0" means no upload, so the method returns false and the failure
				// message is shown.
				if (!location.equals("0")) {
					if(location.equals("1")){
						ftpObject.authenticateUser(ipAddress, username, password);
						// Passive mode is set before the transfer, after logging in.
						ftpObject.makePassiveMode();
						ftpObject.printWorkDir();
						boolean uploadedftp = false;
						// Uploads from the local res folder by file name into the configured
						// remote folder.
						uploadedftp	=	ftpObject.putFile(getSecuredUserDirectory()+File.separator+"res"+File.separator, fileforZip.getName(), folderPath	);
						if(uploadedftp)
						{ 
							uploaded = true;
							if(fileforZip.exists())fileforZip.delete();
						} else
						{ 
							if(fileforZip.exists())fileforZip.delete();
						}
					}else if(location.equals("2")){
					 // Location "2" uses SFTP; the file is sent only when the returned channel
					 // reports it is connected.
					 ChannelSftp channelSftp = sftpObject.getConnection(ipAddress,username,password);
					 boolean bFtp = false;
					 if(channelSftp.isConnected()){
						 bFtp = true;
				      }else{
				    	  bFtp = false;
				      }
					 if(bFtp){
						// Sends the zip by its absolute local path into the configured remote
						// folder over the open channel.
						boolean bPutFileonRemoteMachine = sftpObject.sendFile(folderPath,fileforZip.getAbsolutePath(),channelSftp);
						if(bPutFileonRemoteMachine){
							uploaded = true;
							if(fileforZip.exists()) 
								try
								  {	 fileforZip.delete();
								  } catch (Exception ex)
								  { ex.printStackTrace();}
						}else{
							uploaded = false;
							if(fileforZip.exists()) fileforZip.delete(); 
						}
					}else{
						if(fileforZip.exists()) fileforZip.delete(); 
					}	
				}
			}
		}catch(Exception ex)
		 { uploaded = false;	java.util.logging.Logger.getLogger(JFrameSettings.class.getName()).log(Level.SEVERE, null, ex);
		 } finally {
			 // Runs on success, failure and exception alike, so no zip is left in res.
			 if(fileforZip != null && fileforZip.exists()) fileforZip.delete();
		 }
		return uploaded;
	}	
    
    /**
     * Adds one file as an entry named by its file name alone, so any folder structure is lost and
     * two files with the same name would produce duplicate entries.
     */
    public void addToZipFile(File fileName, ZipOutputStream zos)
	{
		try
		{		
			FileInputStream fis = new FileInputStream(fileName);
			ZipEntry zipEntry = new ZipEntry(fileName.getName());
			zos.putNextEntry(zipEntry);
			// Copies in 1 KB blocks; read returns -1 at the end of the file, which ends the loop.
			byte[] bytes = new byte[1024];
			int length = 0;
			while ((length = fis.read(bytes)) >= 0) 
				zos.write(bytes, 0, length);
			zos.closeEntry();
			fis.close();
		} catch (FileNotFoundException ex)
		 { java.util.logging.Logger.getLogger(JFrameSettings.class.getName()).log(Level.SEVERE, null, ex);
		 } catch (IOException ioex)
		 { java.util.logging.Logger.getLogger(JFrameSettings.class.getName()).log(Level.SEVERE, null, ioex);
		 }			
	}
    
    /**
     * Encrypts each value into the pos.backup.* keys of the shared connection properties, then
     * writes all of those properties to system/system.properties, relative to the working
     * directory. The file is written only when it already exists; otherwise the changes stay in
     * memory.
     */
    public void saveFtpLogDetails(String location, String ipAddress, String username, String password, String folderPath) {
        Constants.posConnectionDetails.setProperty("pos.backup.location", EncryptDecrypt.encrypString(location));
        Constants.posConnectionDetails.setProperty("pos.backup.ipaddress", EncryptDecrypt.encrypString(ipAddress));
        Constants.posConnectionDetails.setProperty("pos.backup.username", EncryptDecrypt.encrypString(username));
        Constants.posConnectionDetails.setProperty("pos.backup.password", EncryptDecrypt.encrypString(password));
        Constants.posConnectionDetails.setProperty("pos.backup.folderpath", EncryptDecrypt.encrypString(folderPath));

        FileOutputStream fos = null;
        try {            
            String customFileName = "system/system.properties";
            File customFilePath = new File(customFileName);
            if (customFilePath.exists()) {
                fos = new FileOutputStream(customFilePath);
                Constants.posConnectionDetails.store(fos, "");
            }
        } catch (FileNotFoundException ex) {
            Constants.logger.error("file cannot be saved", ex);
        } catch (IOException ex) {
        	Constants.logger.error("file cannot be saved", ex);
        } finally {
            // The stream is closed whether or not the write succeeded.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }
    
    /**
     * Cron expression last built by formCronParams; null before the first successful build.
     */
    public String getCronParams() {
        return cronParams;
    }

    public void setCronParams(String cronParams) {
        this.cronParams = cronParams;
    }

    /**
     * Accepts whole numbers from 0 to 23, so "07" gives 7 and passes while "24" fails.
     */
    public boolean isHour(String param) {
        if (isInt(param)) {
            if (Integer.parseInt(param) <= 23 && Integer.parseInt(param) >= 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Accepts whole numbers from 0 to 59; "60" fails.
     */
    public boolean isMinute(String param) {
        if (isInt(param)) {
            if (Integer.parseInt(param) <= 59 && Integer.parseInt(param) >= 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Same 0 to 59 range as minutes.
     */
    public boolean isSecond(String param) {
        if (isInt(param)) {
            if (Integer.parseInt(param) <= 59 && Integer.parseInt(param) >= 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Accepts 1 to 7 or one of SUN to SAT; the name lookup is case-sensitive, so "MON" passes and
     * "mon" fails, and "0" and "8" fail.
     */
    public boolean isDayOfWeek(String param) {
        Vector daysOfWeek = new Vector();
        daysOfWeek.addElement("SUN");
        daysOfWeek.addElement("MON");
        daysOfWeek.addElement("TUE");
        daysOfWeek.addElement("WED");
        daysOfWeek.addElement("THU");
        daysOfWeek.addElement("FRI");
        daysOfWeek.addElement("SAT");
        if (isInt(param)) {
            if (Integer.parseInt(param) <= 7 && Integer.parseInt(param) >= 1) {
                return true;
            } else {
                return false;
            }
        } else {
            if (daysOfWeek.contains(param)) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Accepts 1 to 31 without regard to month length, so "31" passes for every month.
     */
    public boolean isDayOfMonth(String param) {
        if (isInt(param)) {
            if (Integer.parseInt(param) <= 31 && Integer.parseInt(param) >= 1) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Rejects null, blank and values starting with "-"; otherwise accepts whatever
     * Double.parseDouble accepts, such as "2.5" or "1e3".
     */
    public boolean isDouble(String value) {
        boolean result = true;
        if (value != null) {
            value = value.trim();
            if (value.length() > 0) {
                if (!value.startsWith("-")) {
                    try {
                        Double.parseDouble(value);
                    } catch (NumberFormatException ex) {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Trims first, then rejects a leading "-" and any "." after the first character; the rest must
     * parse as an int, so "12" passes while "1.5", "-3", "abc" and values above Integer.MAX_VALUE
     * fail.
     */
    public boolean isInt(String value) {
        boolean result = true;
        _logger.info("isInt value:" + value);
        if (value != null) {
            value = value.trim();
            if (value.startsWith("-")) {
                return false;
            } else if (value.indexOf(".") > 0) {
                return false;
            }
            if (value.length() > 0) {
                _logger.info("isInt value > 0");
                try {
                    Integer.parseInt(value);
                    _logger.debug("isInt valid value");

                } catch (NumberFormatException ex) {
                    result = false;
                }

            } else {
                result = false;
            }
        } else {
            result = false;
        }
        _logger.debug("isInt result:" + result);
        return result;
    }

    /**
     * Turns the schedule text into a six-field cron expression (seconds, minutes, hours, day of
     * month, month, day of week) for the selected frequency and, on success, stores the frequency
     * and time in the Store. Any failure shows a message and returns false.
     */
    public boolean formCronParams(String freqParam) {
        _logger.info("FreqParameter:" + freqParam);
        if (jRadioButtonHourly.isSelected()) {
            // Hourly ignores the text: the expression fires at minute and second 0 of every hour,
            // the frequency becomes 0 and the stored time is blanked.
            setCronParams("0 0 0/1 * * ?");
            getStoreObj().setFrequency(0);
            getStoreObj().setBackUpTime(strNull);
            return true;
        } else if (jRadioButtonDaily.isSelected()) {
            // Daily needs exactly three colon-separated parts: "13:05" gives two and fails, while
            // "13:05:00" becomes "00 05 13 * * ?".
            String[] params = freqParam.split(":");
            if (params != null) {
                _logger.debug("params:" + params.length);
                if (params.length != 3) {
                    setCronParams(null);
                    JOptionPane.showMessageDialog(this, " Time  should be in the format hh:mm:ss ");

                } else {
                    _logger.info("hour:" + params[0]);
                    _logger.info("minutes:" + params[1]);
                    _logger.info("seconds:" + params[2]);
                    if (isHour(params[0]) && isMinute(params[1]) && isSecond(params[2])) {
                        setCronParams(params[2] + " " + params[1] + " " + params[0] + " * * ?");
                        getStoreObj().setBackUpTime(freqParam);
                        getStoreObj().setFrequency(1);
                        return true;
                    } else {
                        JOptionPane.showMessageDialog(this, "Time is invalid. Enter valid time ");
                    }
                }
            } else {
                JOptionPane.showMessageDialog(this, "Time is invalid. Enter valid time ");
            }
        } else if (jRadioButtonWeekly.isSelected()) {

            // Weekly needs exactly one space between day and time: "MON 02:30:00" becomes "00 30
            // 02 ? * MON", while two spaces give three parts and fail.
            String[] dayOfWeekTime = freqParam.split(" ");
            if (dayOfWeekTime != null && dayOfWeekTime.length == 2) {
                String dayOfWeek = dayOfWeekTime[0];
                _logger.info("dayOfWeek:" + dayOfWeek);
                if (isDayOfWeek(dayOfWeek)) {
                    String time = dayOfWeekTime[1];
                    _logger.info("time:" + time);

                    String[] params = time.split(":");
                    if (params != null) {
                        _logger.debug("params:" + params.length);
                        if (params.length != 3) {
                            setCronParams(null);
                            JOptionPane.showMessageDialog(this, " Time  should be in the format hh:mm:ss ");

                        } else {
                            _logger.debug("hour:" + params[0]);
                            _logger.debug("minutes:" + params[1]);
                            _logger.debug("seconds:" + params[2]);
                            if (isHour(params[0]) && isMinute(params[1]) && isSecond(params[2])) {
                                setCronParams(params[2] + " " + params[1] + " " + params[0] + " ? * " + dayOfWeek);
                                getStoreObj().setBackUpTime(freqParam);
                                getStoreObj().setFrequency(2);
                                return true;
                            } else {
                                JOptionPane.showMessageDialog(this, "Time is invalid. Enter valid time ");
                            }
                        }
                    } else {
                        JOptionPane.showMessageDialog(this, "Time is invalid. Enter valid time ");
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "Day of week is invalid , should be between 1 to 7");
                }

            } else {
                JOptionPane.showMessageDialog(this, " The format should be Day Time - {1-7} 00:00:00  ");
            }
        } else if (jRadioButtonMonthly.isSelected()) {
            // Monthly uses the same split: "15 23:00:00" becomes "00 00 23 15 * ?", firing at
            // 23:00 on the 15th.
            String[] dayOfMonthTime = freqParam.split(" ");
            if (dayOfMonthTime != null && dayOfMonthTime.length == 2) {
                String dayOfMonth = dayOfMonthTime[0];
                _logger.debug("dayOfMonth:" + dayOfMonth);
                if (isDayOfMonth(dayOfMonth)) {
                    String time = dayOfMonthTime[1];
                    _logger.debug("time:" + time);

                    String[] params = time.split(":");
                    if (params != null) {
                        _logger.debug("params:" + params.length);
                        if (params.length != 3) {
                            setCronParams(null);
                            JOptionPane.showMessageDialog(this, "Time is invalid. It should be in the format hh:mm:ss ");

                        } else {
                            _logger.debug("hour:" + params[0]);
                            _logger.debug("minutes:" + params[1]);
                            _logger.debug("seconds:" + params[2]);
                            if (isHour(params[0]) && isMinute(params[1]) && isSecond(params[2])) {
                                setCronParams(params[2] + " " + params[1] + " " + params[0] + " " + dayOfMonth + " * ?");
                                getStoreObj().setBackUpTime(freqParam);
                                getStoreObj().setFrequency(3);
                                return true;
                            } else {
                                JOptionPane.showMessageDialog(this, "Time is invalid. Enter valid time ");
                            }
                        }
                    } else {
                        JOptionPane.showMessageDialog(this, " Time Error ");
                    }
                } else {
                    JOptionPane.showMessageDialog(this, " Date of month is invalid. It should be between 1 to 31 ");
                }
            } else {
                JOptionPane.showMessageDialog(this, "Format should be  Date of Month Time - {1-31} 00:00:00");
            }
        }
        // Reached by every failure; cronParams may still hold an earlier expression unless a wrong
        // part count set it to null.
        _logger.debug("CRON PARAMS:" + getCronParams());
        return false;

    }

    /**
     * Location group: Local, FTP, SFTP and Dropbox.
     */
    private ButtonGroup buttonGroup1;
    /**
     * Frequency group: Hourly, Daily, Weekly and Monthly.
     */
    private ButtonGroup buttonGroup2;
    private JButton jButtonBack;
    private JButton jButtonClear;
    private JButton jButtonLogo;
    private JButton jButtonPCCharge;
    private JButton jButtonAuthorize;
    private JButton jButtonBackup;
    private JButton jButtonReciept;
    private JButton jButtonSave;
    private JButton jButtonSpeedkeys;
    private JButton jButtonQuickPick;
    private JButton jButtonFunctionkeys;
    private JButton jButtonCashDrawer;
    private JButton jButtonAutoCoupon;
    private JButton jButtonSTS;
    private JButton jButtonTCC;
    private JButton jButtonTranasactions;
    private JLabel jLabel1;
    /**
     * Label reused for the schedule format hint shown next to the schedule field.
     */
    private JLabel jLabel10;
    /**
     * Static hint for the remote folder path format.
     */
    private JLabel jLabel2;
    private JLabel jLabelFolderPath;
    private JLabel jLabelIP;
    private JLabel jLabelLocation;
    private JLabel jLabelPassWrd;
    private JLabel jLabelSchedule;
    private JLabel jLabelBackUPType;
    private JLabel jLabelUserName;
    private JLabel jLabelMode;
    private JPanel jPanel1;
    private JPasswordField jPasswordUser;
    private JRadioButton jRadioButtonDaily;
    private JRadioButton jRadioButtonHourly;
    private JRadioButton jRadioButtonLocal;
    private JRadioButton jRadioButtonMonthly;
    private JRadioButton jRadioButtonRemote;
    private JRadioButton jRadioButtonWeekly;
    private JTextField jTextFolderPath;
    private JTextField jTextIP;
    private JTextField jTextSchedule;
    private JTextField jTextUserName;
    private JButton jButtonSupport;
    private JCheckBox jCheckboxBackType;
    private JRadioButton jRadioButtonSftp;
    private JRadioButton jRadioButtonDropbox;
    private JButton jButtonCashCompanySettings;
    private JButton jButtonSendLog;
	
    /**
     * The same Store is read by formLoad and the radio handlers and written by Save and
     * formCronParams; it is replaced only through setStoreObj.
     */
    public Store getStoreObj() {
        return storeObj;
    }

    public void setStoreObj(Store storeObj) {
        this.storeObj = storeObj;
    }

    /**
     * Only acts when live support is available: the frame stops being always on top and a
     * SupportTypeSelection is created but left hidden.
     */
    private void jButtonjButtonSupportActionPerformed(ActionEvent evt) {
        if(Miscellaneous.isLiveSupportAvailable()) {
            setAlwaysOnTop(false);
            SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
            lSupportTypeSelection.setVisible(false); 
        } 
    }
    
    /**
     * Returns the working directory from user.dir in every case; it logs at info level when the
     * path ends with a fixed folder suffix and at error level otherwise, and the zip and log paths
     * in performBackup are built from it.
     */
    private static String getSecuredUserDirectory(){
    	final String userDirectory = System.getProperty("user.dir");
    	if(userDirectory.endsWith("albezo\\POSSystem")){
    		getLogger().info("Progressing with secured user.dir...{}", userDirectory);
    	} else {
    		getLogger().error("Invalid user.dir = {}... Looks like this POS System is HACKED!!! HACKED!!! HACKED!!!", userDirectory);
    	}
    	return userDirectory;
    }

}
