/*
 * Drives the first-run registration screen of the point-of-sale client: a full-screen form
 * collects user name, password, register ID, merchant ID and either a server address (connected
 * mode) or a local setup file (standalone mode). The Install and Reinstall buttons only record the
 * request kind and notify this object's monitor; the real work happens in run(), which must
 * execute on its own thread and waits on that monitor. run() validates the form, checks the
 * register with the server in connected mode, writes the entered credentials into the system
 * properties files, and obtains the encrypted setup archive either from the chosen file or through
 * a message exchange with the server. callImportExport then imports the archive into the local
 * database, runs an optional update batch file, picks the default payment gateway, and starts a
 * background thread that fetches API tokens, indexes product images and exits the process.
 */
package com.obvenia.pos.ui.menu;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.communication.Communicator;
import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.importexport.ImportExport;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.SetupProgressDisplay;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.AuthorizedotnetSettingsTableHandler;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.databasehandler.RegisterLogTableHandler;
import com.obvenia.pos.databasehandler.RegisterTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.ui.transactions.JFrameKeyboard;
import com.obvenia.pos.ui.transactions.JFrameNumberPad;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.GOAuthToken;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.JsonUtil;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.RCPlatform;
import com.albezo.image.utility.serverImpl.ImageUtilityServiceImpl;
import com.albezo.image.utility.service.ImageUtilityService;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.axis.utils.StringUtils;

/**
 * Frame and worker in one object: Swing handlers on the event thread set requestFor and call
 * notifyAll, while run() on a separate thread wakes and installs, so both sides share the form
 * fields, the str* fields and this object's monitor.
 */
public class FrameInstallSetup extends JFrameParent implements ActionListener, Runnable {

	private javax.swing.JPanel jPanel1;

	/**
	 * Folder of the standalone setup file, set by the file chooser; while it is still null at
	 * import time, callImportExport substitutes "setup/", the folder the connected download writes
	 * to.
	 */
	private String filePath = null;

	/**
	 * Created once in formFrame and reused for every field; setData and setNumberPad point them at
	 * whichever field was clicked.
	 */
	private JFrameKeyboard jFrameKeyboard = null;
	private JFrameNumberPad jFrameNumberPad = null;
	/**
	 * Names of entries in the system properties; run() passes the db.user.*, install.* and cas.*
	 * keys to the one-argument setSystemProperty only while the installation flag still reads
	 * false.
	 */
	private static final String dbNameKey = "db.name";
	private static final String dbUserNameKey = "db.user.name";
	private static final String dbUserPassKey = "db.user.password";
	private static final String dbLocationKey = "db.location";
	private static final String strCasPort = "cas.port";
	private static final String strCasBinaryDataURI = "cas.binarydata.uri";

	private static final String strInstallNameKey = "install.name";
	private static final String strInstallPasswordKey = "install.password";
	/**
	 * Both this key and cas.location receive the text of the server address field during
	 * installation.
	 */
	private static final String strJmsIp = "jms.server.ip";
	/**
	 * The server.* keys receive the entered user name, password and merchant ID, and
	 * server.db.name is then overwritten with a "Merchant" prefix.
	 */
	private static final String serverDbNameKey = "server.db.name";
	private static final String serverDbUserNameKey = "server.db.user.name";
	private static final String serverDbUserPassKey = "server.db.user.password";
	private static final String serverDbLocationKey = "server.db.location";

    /**
     * Holds "false" before the first installation; run() switches it to "true" when it saves the
     * properties.
     */
    private static final String installationFlag = "installationFlag";
    private static final String strCasLocation = "cas.location";   

	/**
	 * Relative to the working directory; run() and setDefaultGateway both rewrite this file from
	 * the in-memory properties.
	 */
	private String strConfigFilePath = "system/system.properties";

	private String strDbName = null;
	private String strDbUserName = null;
	private String strDbUserPassword = null;
	private String strDbLocation = null;
	/**
	 * Expected standalone credentials, supplied through the setters below; run() compares the
	 * entered user name and password with them and refuses the import on any mismatch.
	 */
	private String strInstallName = null;
	private String strInstallPassword = null;
	/**
	 * Server address given to the constructor; it prefills the server field and is restored when
	 * Connected is selected again.
	 */
	private String strJmsServerIp = null;
	/**
	 * Copied from the form by run() and read later by callImportExport, checkRegisterId and the
	 * token thread, so they must be set before any of those run.
	 */
	private String strRegisterId = null;
	private String strMerchantId = null;

	/**
	 * "install" or "reInstall", set by the two buttons and sent as the fifth element of the setup
	 * message; it stays at its previous value (initially null) when run() is woken through
	 * actionPerformed.
	 */
	private String requestFor = null;
	String osName = System.getProperty("os.name"); 

	public FrameInstallSetup() {

	}

	/**
	 * Stores the server address before formFrame so that formLoad can prefill the server field
	 * with it.
	 */
	public FrameInstallSetup(String strJmsServerIp,
			GraphicsDevice graphicsDevice) {

		getLogger().info("inside FrameInstallSetup :: " + "constructor "
				+ strJmsServerIp);

		this.strJmsServerIp = strJmsServerIp;
		formFrame();

	}

	/**
	 * Builds the widgets, then replaces the content pane with jPanel2 painted over the background
	 * image; formLoad runs last because it adjusts components that initComponents created.
	 */
	public void formFrame() {

		getLogger().info("inside FrameInstallSetup :: " + "formFrame() ");
		initComponents();

		setWindowFull(graphicsDevice);
		setResizable(false);
		setContentPane(wrapInBackgroundImage(jPanel2,
				new ImageIcon("res/images/register_background.jpg")));

		// Both on-screen input frames take this frame as their owner and stay hidden until a field
		// is clicked.
		jFrameKeyboard = new JFrameKeyboard(this);
		jFrameNumberPad = new JFrameNumberPad(this);
                
                ImageIcon logoIcon1 =new ImageIcon("res/images/register_logo.png");
                JButton logoLabel = new JButton();
                logoLabel.setIcon(logoIcon1);
                logoLabel.setBorderPainted(false);
        
                logoLabel.setFocusPainted(false);
        logoLabel.setVisible(true);
                jPanel2.add(logoLabel);
                logoLabel.setBounds(44,140,400,400); 
                 logoLabel.setContentAreaFilled(false);
                // A null layout keeps every setBounds position on jPanel2 in force.
                jPanel2.setLayout(null);
                
    ImageIcon loginPageIcon =new ImageIcon("res/images/register_background_widget.png");
    jLabelLogin.setIcon(loginPageIcon);
    jLabelLogin.setBounds(493,75,400,476);
    // Added after the form fields, so Swing paints this widget image beneath them, since
    // earlier-added children are drawn on top.
    jPanel2.add(jLabelLogin);
                
		formLoad();
		// Fixed window size applied after formLoad.
		setBounds(0, 0, 1030, 775);
	}

	/**
	 * Puts the form into connected mode, with the file controls hidden, and prefills the server
	 * field.
	 */
	public void formLoad() {
		getLogger().info("inside FrameInstallSetup :: " + "formLoad() ");
		jLabelFile.setVisible(false);
		jTextSetupFile.setVisible(false);
		jButtonFileChooser.setVisible(false);
		// The placeholder test ignores case, so a null, blank or "server ip" address all leave the
		// "Server IP" placeholder.
		if(strJmsServerIp!=null && strJmsServerIp.trim().length()!=0 && !strJmsServerIp.equalsIgnoreCase("Server IP"))
			jTextServerIP.setText(strJmsServerIp);
		else
			jTextServerIP.setText("Server IP");
                
               // Shows "Version : " followed by an empty string when the version resource cannot
               // be read.
               jLabelVersion.setText("Version : "+getVersionOfPos());

	}

	/**
	 * Creates every control, routes each listener to a private handler and places the controls by
	 * absolute bounds on jPanel2, which is finally handed to FunctionKeySetting together with this
	 * frame and packed.
	 */
	private void initComponents() {


		buttonGroup1 = new javax.swing.ButtonGroup();
		jPanel2 = new javax.swing.JPanel();
		jButtonFileChooser = new javax.swing.JButton();
		jButtonClear = new javax.swing.JButton();
		jButtonInstal = new javax.swing.JButton();
		jButtonReInstallSetup = new javax.swing.JButton();
		jTextSetupFile = new javax.swing.JTextField();
		jLabelFile = new javax.swing.JLabel();
		jLabelServerIp = new javax.swing.JLabel();
		jTextServerIP = new javax.swing.JTextField();
		jRadioConnected = new javax.swing.JRadioButton();
		jRadioStandAlone = new javax.swing.JRadioButton();
		jLabelMode = new javax.swing.JLabel();

		jLabelMerchantId = new javax.swing.JLabel();
		jTextMerchantId = new javax.swing.JTextField();
		jTextRegisterId = new javax.swing.JTextField();
		jLabelRegisterId = new javax.swing.JLabel();

		jUserPassword = new javax.swing.JPasswordField();
		jLabelPassword = new javax.swing.JLabel();
		jLabelUserName = new javax.swing.JLabel();

		jTextUserName = new javax.swing.JTextField();
                jLabelLogin = new javax.swing.JLabel();
                jPanelLogin = new JPanel();
                osName = System.getProperty("os.name"); 
                jLabelVersion = new javax.swing.JLabel();

		getContentPane().setLayout(null);

		// Closing this window ends the whole application.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("[POS] InstallSetup");
		jPanel2.setLayout(null);

                ImageIcon FileChooserIcon =new ImageIcon("res/images/browse.png");
                jButtonFileChooser.setIcon(FileChooserIcon);
                jButtonFileChooser.setFont(new Font("Arial", Font.BOLD, 14));
                                                                       
                 jButtonFileChooser.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
                 jButtonFileChooser.setBorderPainted(false);
                 jButtonFileChooser.setContentAreaFilled(false);
                 jButtonFileChooser.setFocusPainted(false);
		jButtonFileChooser.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonFileChooserActionPerformed(evt);
			}
		});

		jPanel2.add(jButtonFileChooser);
		jButtonFileChooser.setBounds(750, 415, 100, 30);

                ImageIcon ClearIcon =new ImageIcon("res/images/register_clear.png");
                jButtonClear.setIcon(ClearIcon);
                jButtonClear.setFont(new Font("Arial", Font.BOLD, 18));
                jButtonClear.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
                jButtonClear.setBorderPainted(false);
        jButtonClear.setContentAreaFilled(false);
                jButtonClear.setFocusPainted(false);
		jButtonClear.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonClearActionPerformed(evt);
			}
		});

		jPanel2.add(jButtonClear);
                if(osName.startsWith("Windows"))
		jButtonClear.setBounds(755, 461, 136, 59);
                else
        jButtonClear.setBounds(755, 461, 136, 59);

                ImageIcon InstalIcon =new ImageIcon("res/images/register_install.png");
                jButtonInstal.setIcon(InstalIcon);
                jButtonInstal.setFont(new Font("Arial", Font.BOLD, 18));
                jButtonInstal.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
                jButtonInstal.setBorderPainted(false);
        jButtonInstal.setContentAreaFilled(false);
                jButtonInstal.setFocusPainted(false);
		jButtonInstal.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonInstalActionPerformed(evt);
			}
		});

		jPanel2.add(jButtonInstal);
                 if(osName.startsWith("Windows"))
		jButtonInstal.setBounds(493, 460, 133, 60);
                 else
        jButtonInstal.setBounds(493, 460, 133, 60);

                ImageIcon reInstallIcon =new ImageIcon("res/images/register_reinstall.png");
                jButtonReInstallSetup.setIcon(reInstallIcon);
                jButtonReInstallSetup.setFont(new Font("Arial", Font.BOLD, 18));
                jButtonReInstallSetup.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonReInstallSetup.setBorderPainted(false);
        jButtonReInstallSetup.setContentAreaFilled(false);
                jButtonReInstallSetup.setFocusPainted(false);
		jButtonReInstallSetup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonReInstallSetupActionPerformed(evt);
			}
		});

		jPanel2.add(jButtonReInstallSetup);
                if(osName.startsWith("Windows"))
		jButtonReInstallSetup.setBounds(623, 456, 133, 69);
                else
        jButtonReInstallSetup.setBounds(623, 456, 133, 69);

		// Not editable, so the chooser is the only way to fill the setup file name.
		jTextSetupFile.setEditable(false);
                jTextSetupFile.setBorder(new RoundedCornerBorder());
		jTextSetupFile
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jTextSetupFileActionPerformed(evt);
					}
				});
		jTextSetupFile.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				jTextSetupFileFocusGained(evt);
			}
		});
		jTextSetupFile.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jTextSetupFileKeyPressed(evt);
			}
		});
		jTextSetupFile.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextSetupFileMouseClicked(evt);
			}
		});

		jPanel2.add(jTextSetupFile);
		jTextSetupFile.setBounds(new Rectangle(528, 415,180,30));
                jTextSetupFile.setBorder(new RoundedCornerBorder());
		// Placeholders are drawn in light gray; the click and key handlers below clear them on
		// first use.
		jTextSetupFile.setForeground(new Color(192, 192, 192));
		jTextSetupFile.setText("FILE");

        jTextServerIP.setFont(new Font("Arial", Font.BOLD, 12));

                jTextServerIP.setBorder(new RoundedCornerBorder());

		// Each input gets a focus traversal policy built by TransactionFactory around another
		// control of the form, here the Install button.
		jTextServerIP.setFocusTraversalPolicy(TransactionFactory
				.getInstance()
				.getFocusTraversalPolicy(jButtonInstal));
		jTextServerIP
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jTextServerIPActionPerformed(evt);
					}
				});
		jTextServerIP.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jTextServerIPKeyPressed(evt);
			}
		});
		jTextServerIP.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextServerIPMouseClicked(evt);
			}
		});

		jPanel2.add(jTextServerIP);
		jTextServerIP.setBounds(new Rectangle(528, 410,325,30));
                jTextServerIP.setBorder(new RoundedCornerBorder());
		jTextServerIP.setForeground(new Color(192, 192, 192));

		// The group makes the two modes exclusive, and Connected is the default selection.
		buttonGroup1.add(jRadioConnected);
                jRadioConnected.setFont(new Font("Arial", Font.BOLD, 14));
                
		jRadioConnected.setSelected(true);
		jRadioConnected.setText("CONNECTED");
                jRadioConnected.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
                        jRadioConnected.setFocusable(false);
        jRadioConnected.setMargin(new java.awt.Insets(0, 0, 0, 0));
                        jRadioConnected.setContentAreaFilled(false);

		jRadioConnected.setFocusTraversalPolicy(TransactionFactory
				.getInstance()
				.getFocusTraversalPolicy(jTextServerIP));
		jRadioConnected
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jRadioConnectedActionPerformed(evt);
					}
				});

		jPanel2.add(jRadioConnected);
		jRadioConnected.setBounds(655, 370, 120, 17);

		buttonGroup1.add(jRadioStandAlone);
                jRadioStandAlone.setFont(new Font("Arial", Font.BOLD, 14));
		jRadioStandAlone.setText("STANDALONE");
                jRadioStandAlone.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioStandAlone.setMargin(new java.awt.Insets(0, 0, 0, 0));
                jRadioStandAlone.setContentAreaFilled(false);
		jRadioStandAlone.setFocusTraversalPolicy(TransactionFactory
				.getInstance()
				.getFocusTraversalPolicy(jTextSetupFile));
		jRadioStandAlone
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jRadioStandAloneActionPerformed(evt);
					}
				});

		jPanel2.add(jRadioStandAlone);
		jRadioStandAlone.setBounds(528, 370, 120, 17);

		jLabelMode.setFont(new java.awt.Font("Arial", 1, 14));
		jLabelMode.setText("MODE");
		jPanel2.add(jLabelMode);
		jLabelMode.setBounds(528, 350, 90, 22);


		jTextMerchantId.setFont(new Font("Arial", Font.BOLD, 12));
                jTextMerchantId.setBorder(new RoundedCornerBorder());
		jTextMerchantId.setFocusTraversalPolicy(TransactionFactory
				.getInstance().getFocusTraversalPolicy(jRadioStandAlone));
		jTextMerchantId
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jTextMerchantIdActionPerformed(evt);
					}
				});
		jTextMerchantId.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jTextMerchantIdKeyPressed(evt);
			}
		});
		jTextMerchantId.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextMerchantIdMouseClicked(evt);
			}
		});
		jPanel2.add(jTextMerchantId);
		jTextMerchantId.setBounds(new Rectangle(528, 300,325,30));
                jTextMerchantId.setBorder(new RoundedCornerBorder());
		jTextMerchantId.setForeground(new Color(192, 192, 192));
		// Placeholder texts double as sentinels: the click and key handlers clear them, and run()
		// rejects any field still holding them.
		jTextMerchantId.setText("Merchant ID");

         jTextRegisterId.setFont(new Font("Arial", Font.BOLD, 12));
		jTextRegisterId.setBorder(new RoundedCornerBorder());
		jTextRegisterId.setFocusTraversalPolicy(TransactionFactory
				.getInstance()
				.getFocusTraversalPolicy(jTextMerchantId));
		jTextRegisterId
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jTextRegisterIdActionPerformed(evt);
					}
				});
		jTextRegisterId.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jTextRegisterIdKeyPressed(evt);
			}
		});
		jTextRegisterId.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextRegisterIdMouseClicked(evt);
			}
		});
		jPanel2.add(jTextRegisterId);
		jTextRegisterId.setBounds(new Rectangle(528, 260,325,30));
		jTextRegisterId.setBorder(new RoundedCornerBorder());
     jTextRegisterId.setForeground(new Color(192, 192, 192));
		jTextRegisterId.setText("Register ID");

		jUserPassword
                .setBorder(new RoundedCornerBorder());
		jUserPassword.setFocusTraversalPolicy(TransactionFactory
				.getInstance()
				.getFocusTraversalPolicy(jTextRegisterId));
		jUserPassword.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jUserPasswordKeyPressed(evt);
			}
		});
		jUserPassword.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jUserPasswordMouseClicked(evt);
			}
		});

		jPanel2.add(jUserPassword);
		jUserPassword.setBounds(new Rectangle(528, 225,325,30));
                jUserPassword.setBorder(new RoundedCornerBorder());
		jUserPassword.setForeground(new Color(192, 192, 192));
		// The password field shows its placeholder as real text, so getPassword returns "Password"
		// until cleared, which is why run() rejects that word explicitly.
		jUserPassword.setText("Password");

		jTextUserName.setFont(new java.awt.Font("Arial", 1, 12));
		jTextUserName.setBorder(new RoundedCornerBorder());
		jTextUserName.setFocusTraversalPolicy(TransactionFactory
				.getInstance()
				.getFocusTraversalPolicy(jUserPassword));
		jTextUserName
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jTextUserNameActionPerformed(evt);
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

		jPanel2.add(jTextUserName);
		jTextUserName.setBounds(new Rectangle(528, 180,325,30));
		jTextUserName.setBorder(new RoundedCornerBorder());
		jTextUserName.setForeground(new Color(192, 192, 192));
		jTextUserName.setText("Username");
                
                jPanel2.add(jLabelVersion);
                jLabelVersion.setBounds(new Rectangle(588, 390,325,300));                
 
		getContentPane().add(jPanel2);
		jPanel2.setBounds(0, 0, 1024, 768);
        FunctionKeySetting.setActions(jPanel2, this, graphicsDevice);
		pack();

	}

	/**
	 * Restores every placeholder and switches back to connected mode; setSelected fires no action
	 * event, so the server and file controls are toggled here directly, and the setup file name
	 * and filePath are left as they were.
	 */
	private void jButtonClearActionPerformed(java.awt.event.ActionEvent evt) {
		String strNull = "";
                
                jTextUserName.setText("Username");
                jUserPassword.setText("Password");
                jTextRegisterId.setText("Register ID");
                jTextMerchantId.setText("Merchant ID");
                jRadioConnected.setSelected(true);
                jLabelServerIp.setVisible(true);
                jTextServerIP.setVisible(true);
                jTextServerIP.setText("Server IP");
                jLabelFile.setVisible(false);
                jTextSetupFile.setVisible(false);
                jButtonFileChooser.setVisible(false);

	}

	/**
	 * Shows the server controls and restores the address given to the constructor; a null address
	 * leaves the field empty.
	 */
	private void jRadioConnectedActionPerformed(
			java.awt.event.ActionEvent evt) {

		jTextServerIP.setVisible(true);
               jLabelServerIp.setVisible(true);
		jLabelFile.setVisible(false);
		jTextSetupFile.setVisible(false);
		jButtonFileChooser.setVisible(false);
		jTextServerIP.setText(strJmsServerIp);

	}

	/**
	 * Shows the file chooser controls and hides the server address controls.
	 */
	private void jRadioStandAloneActionPerformed(
			java.awt.event.ActionEvent evt) {

		jLabelFile.setVisible(true);
		jTextSetupFile.setVisible(true);
		jButtonFileChooser.setVisible(true);
		jTextServerIP.setVisible(false);
               jLabelServerIp.setVisible(false);

	}

	/**
	 * Imports the encrypted setup archive into the local database using the connection values held
	 * by DatabaseHandler and Miscellaneous; on success with a valid register ID the application is
	 * finished off, on an invalid one it exits.
	 */
	public void callImportExport(String fileName) {

		DatabaseHandler dbHandler = DatabaseHandler.getInstance();
		Miscellaneous msc = Miscellaneous.getInstance();
		String strDBLocation = msc.getServerAddress();
		String strDBName = dbHandler.getDBName();
		String strDBUserName = dbHandler.getDBUserName();
		String strDBPwd = dbHandler.getDBPassWord();

		Constants.logger
				.info("FrameInstallSetup  paramters "
						+ strDBLocation + " strDBName " + strDBName
						+ " strDBUserName " + strDBUserName);

		// Connected mode never sets filePath, so the download folder is used; a path chosen
		// earlier in standalone mode remains in effect.
		if (filePath == null) {
			filePath = "setup" + "/";
		}

		ImportExport u = new ImportExport();

		boolean bImport = false;

		// Progress values rise from 25 here through 30, 98 and 99 to 100 at the end.
		SetupProgressDisplay.updateBar(25, "Loading local POS settings..");
		u
				.initParams(strDBLocation, strDBName, strDBUserName, strDBPwd,
						strMerchantId, null, false);
		// For example "pos.zip" becomes "pos.zip.encrypted", so the connected path reads
		// "setup/pos.zip.encrypted", the file run() deleted before asking the server for it.
		fileName += ".encrypted";
		ImportExport.waitForFileDownload(filePath  + fileName);
		
		// Merchant and register IDs are read from the fields again; after validation in run() they
		// equal strMerchantId and strRegisterId.
		u.setSetupData(jTextMerchantId.getText(), null ,null ,
				jTextRegisterId.getText(), null, null, null, ImportExport.SETUP);
		
		SetupProgressDisplay
				.updateBar(30,
						"Local POS settings loaded. Now extracting set up file..");
		bImport = u.importFile(ImportExport.SAMPLE, filePath, fileName, false);

		Constants.logger
				.info("FrameInstallSetup IMPORT FILE STATUS:" + bImport);
		// On failure the frame is not disposed, so the run() loop returns to waiting and the user
		// can retry.
		if (!bImport) {
			if (u.getErrorMessage() != null) {
				JOptionPane.showMessageDialog(this, u.getErrorMessage() + "\n"
						+ "Error in importing setup file",
						"[POS System] Error ", JOptionPane.ERROR_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(this,
						"Error in importing setup file",
						"[POS System] Error ", JOptionPane.ERROR_MESSAGE);
			}
			SetupProgressDisplay.endInstance();
			return;
		}
		// Confirms against the central database that the imported register ID exists; only then
		// are the remaining setup steps performed.
		if (checkRegisterId()) {
			File lUpdateFile = null;
			try {
				SetupProgressDisplay.updateBar(98,"Checking for any UPDATE.BAT file");
                                // Looked up relative to the working directory; its absence only
                                // changes the progress text.
                                lUpdateFile = new File("update.bat");
				if (lUpdateFile.exists()) {
					System.out.print("UPDATE.BAT exists. Now executing it");
                                         Runtime lRunTime = Runtime.getRuntime();
                                        Process lProcess = lRunTime.exec("update.bat");
                                       // drain both process streams so the batch file cannot block on full pipes
                                       StreamGobbler errorGobbler = new StreamGobbler(lProcess.getErrorStream(), "ERROR");
                                       StreamGobbler outputGobbler = new StreamGobbler(lProcess.getInputStream(), "OUTPUT");
                                       errorGobbler.start();
                                        outputGobbler.start();
                                       // Blocks the installer thread until the batch file has
                                       // finished.
                                       lProcess.waitFor();
					SetupProgressDisplay.updateBar(99,
							"UPDATE.BAT file processed.");
				} else {
					SetupProgressDisplay.updateBar(99,
							"No UPDATE.BAT file found");
				}
				lUpdateFile = null;
			} catch (IOException exp) {
				Constants.logger.error("UPDATE.BAT file"
						+ "  processing error" + exp.getMessage());
				lUpdateFile = null;
			} catch (Exception exp) {
				Constants.logger.error("UPDATE.BAT file"
						+ "  processing error" + exp.getMessage());
				lUpdateFile = null;
			} finally {
				lUpdateFile = null;
			}
			
			/** fetch the default payment gateway from the whitelist table as per the setup file */
			SetupProgressDisplay.updateBar(99, "Setting Default Payment gateway ");
			ArrayList lDataList = getDefaultPaymentSettings();
			String paymentType=null;
			if(lDataList!=null){
				// The last row with a non-null first column wins: rows ["A"], [null], ["B"] leave
				// paymentType "B".
				for(Iterator it=lDataList.iterator() ; it.hasNext();){
					String[] data=(String[])it.next();
					if(data[0]!=null){
						paymentType=data[0];
				
					}
				}
				
				
			}
			
			AuthorizedotnetSettingsTableHandler authorizedotnetSettingsTableHandler =AuthorizedotnetSettingsTableHandler.getInstance();
			// Looked up with paymentType, which is still null when the whitelist table gave no
			// usable row.
			String preventVerification = authorizedotnetSettingsTableHandler.getPreventVerification(paymentType);
		
			// Only the exact phrase "Prevent Verification", in any letter case, replaces the
			// gateway with the fixed name.
			if(preventVerification != null && !"".equalsIgnoreCase(preventVerification) && "Prevent Verification".equalsIgnoreCase(preventVerification)){
				paymentType = "ZIVO";
			}
			
			// With no gateway found the properties file is left untouched.
			if(paymentType!=null)
				setDefaultGateway(paymentType);
			
			
			SetupProgressDisplay.updateBar(100, "DONE");
			// The modal message blocks until dismissed, so the background thread below starts only
			// afterwards.
			JOptionPane.showMessageDialog(this,
					"Installed Successfully. Please restart the application.");
			SetupProgressDisplay.endInstance();
			
			final Store storeObj = new Store();
			storeObj.setMode();
			
			/* Run the product image download in a background thread */
			
			Constants.logger.info("Image Utility process thread starting:");
			final ImageUtilityService imageUtilityService= new ImageUtilityServiceImpl();
			// Runs after the frame is disposed; it reads the user name and password straight from
			// the form fields.
			final Thread imageUtilityThread = new Thread(new Runnable() {
				public void run() {
					try{
                                            Constants.logger.info("Inside Thread run method");
                                             String sync_api_url = Constants.posConnectionDetails.getProperty("api.server.domain");
                                             Constants.logger.info("Inside Thread run method : fetching the domain name");
                                            String domainName = fetchMerchantDomainName();
                                            String registerAPIURL =  "https://"+ sync_api_url + "/webpos/services/mPOS/register/";
                                            // Segment order is user name, password, merchant
                                            // domain name, register ID.
                                            registerAPIURL +=encodePathSegment(jTextUserName.getText())+"/"+encodePathSegment(jUserPassword.getText())+"/"+encodePathSegment(domainName)+"/"+encodePathSegment(strRegisterId)+"/";	
                                                    Constants.logger.info("Inside Thread run method :: before calling getRequest()");
                                                    String token = JsonUtil.getRequest(registerAPIURL,"1.3");
                                                    // An empty reply means no token, so nothing is
                                                    // stored; the token is saved with API version "1.3".
                                                    if(!"".equals(token)){
                                                            boolean result = insertAPIToken(token,strRegisterId,"1.3");
                                                            Constants.logger.info("Inside Thread run method :: insertAPIToken :: result"+result);
                                                    }
                                                    
                                                    /**START code for retrieving GOAUTH token**/
                                                    String clientEncrypted = Constants.posConnectionDetails.getProperty("platform.server.client");
                                                    String secretEncrypted = Constants.posConnectionDetails.getProperty("platform.server.secret");
                                                    
                                                    
                                                    // Platform client credentials are kept encrypted in
                                                    // the properties and decrypted only for this call.
                                                    String client = EncryptDecrypt.decryptString(clientEncrypted);
                                                    String secret = EncryptDecrypt.decryptString(secretEncrypted);
                                                    GOAuthToken gOAuthToken = RCPlatform.generateGOAuthToken(client, secret, jTextUserName.getText(), jUserPassword.getText(), domainName, "write", "password");
                                                    // The platform token is only logged here, not
                                                    // stored.
                                                    if(gOAuthToken!=null && !StringUtils.isEmpty(gOAuthToken.getAccess_token())){
                                                        Constants.logger.info("Platform integration successfull. Token expires in: ", gOAuthToken.getExpires_in() + ", ");
                                                    }
                                            /**END code for retrieving GOAUTH token**/
						imageUtilityService.indexItemImage(DatabaseHandler.getDBConfiguration());
						// Ends the whole process on success, which is why the earlier message asks
						// for a restart.
						System.exit(0);
					} catch (Exception e) {
						Constants.logger.error("Product image download failed "
								+ e.getMessage());
					}
				}
			});
			imageUtilityThread.start();
			Constants.logger.info("Image Utility process thread exiting:");
		} else {
			// An import that produced an unknown register ID ends the process after this message.
			JOptionPane
					.showMessageDialog(
							this,
							"Data has been imported with an invalid RegisterID. Please drop database and reinstall.");
			SetupProgressDisplay.endInstance();
			System.exit(0);
		}

		// Reached only on the success path, since the other branches return or exit first.
		dispose();
	}
	
	/** fetch default gateway details from the whitelist table */
	private ArrayList getDefaultPaymentSettings(){
		ArrayList lDataList = new ArrayList();
		BulkDBOperations bulk = new BulkDBOperations();
		BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
		bulkTbHandler.setCollector(bulk);
		String query = null;
		query = "SELECT w.network FROM whitelist w";

		if (query != null && query.trim().length() > 0) {
			bulk.setBulkFetch(query);
			if (bulkTbHandler.fetch(true)) {
				lDataList = bulk.getList();
			}
		}
		return lDataList;
	}

        /**
         * Returns the trimmed first column of the first merchant row, or "" when the fetch fails
         * or returns no rows.
         */
        private String fetchMerchantDomainName() {
            Constants.logger.info("Inside fetchMerchantDomainName()");
		ArrayList lDataList = new ArrayList();
		BulkDBOperations bulk = new BulkDBOperations();
		BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
		bulkTbHandler.setCollector(bulk);
                String name="";
		String query = null;
		query = "SELECT NAME FROM merchant";
                bulk.setBulkFetch(query);
		if (bulkTbHandler.fetch(true)) {
			lDataList = bulk.getList();
                        if(null!=lDataList && !lDataList.isEmpty()){
                            name= ((String[])lDataList.get(0))[0].trim();
                            Constants.logger.info("Inside fetchMerchantDomainName() :: name"+name);
                        }
		}
                return name;
        }

         /**
          * Stores an API token for the register and returns whatever the table handler's add
          * reports.
          */
         private boolean insertAPIToken(String token, String registerId, String version) {
            Constants.logger.info("Inside insertAPIToken()");
		BulkDBOperations bulk = new BulkDBOperations();
		BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
		bulkTbHandler.setCollector(bulk);
                
                boolean result =false;
		// Each value is escaped before quoting, e.g. a token O'Neil is written as 'O''Neil'.
		String lQuery = "INSERT INTO `api_token` (registerid , token,api_version) VALUES ('"+escapeSqlLiteral(registerId)+"','"+escapeSqlLiteral(token)+"' , '"+escapeSqlLiteral(version)+"')";
                if (lQuery != null && lQuery.trim().length() > 0) {
			bulk.setBulkInsert(lQuery);
                result=bulkTbHandler.add();
                 Constants.logger.info("Inside insertAPIToken() :: result"+result);
                }
               
                return result;
         }   

	/** escapes a value for use inside a single-quoted SQL literal */
	private static String escapeSqlLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/** percent-encodes a value for use as one segment of a URL path, a space as %20 rather than + */
	private static String encodePathSegment(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
	}

	/** set the default gateway in system.properties */
	public void setDefaultGateway(String gateway){ 
		Constants.posConnectionDetails.setProperty("payment.gateway", gateway);	
		FileOutputStream fos = null;
		try {

			File customFilePath = new File(strConfigFilePath);
			if (customFilePath.exists()) {
				fos = new FileOutputStream(customFilePath);
				Constants.posConnectionDetails.store(fos, "");
			}
		} catch (FileNotFoundException ex) {
			Constants.logger.error("file cannot be saved", ex);
		} catch (IOException ex) {
			Constants.logger.error("file cannot be saved", ex);
		} finally {
			try
            {     
			if (fos!=null)
			fos.close();   
			} catch (IOException ioe) {
			Constants.logger.error(ioe.getMessage(), ioe);			
		} 
		}
	}

	/**
	 * Resolves the register's POS ID in the central database and adds a log row for it.
	 */
	public void updateRegisterLog() {

		RegisterTableHandler rth = new RegisterTableHandler(
				TableHandler.JNDI_CENTRAL);
		String posId = rth.posID(strRegisterId);
		RegisterLogTableHandler rlth = new RegisterLogTableHandler(
				TableHandler.JNDI_CENTRAL);
		rlth.add(posId);

	}

	/**
	 * Answers whether strRegisterId, as copied from the form by run(), is a known register in the
	 * central database.
	 */
	public boolean checkRegisterId() {

		RegisterTableHandler rt = new RegisterTableHandler(
				TableHandler.JNDI_CENTRAL);
		boolean _result = rt.isRegisterID(strRegisterId);
		rt.posID(strRegisterId);
		return _result;
	}

	private void jButtonFileChooserActionPerformed(
			java.awt.event.ActionEvent evt) {

		// The dialog opens in /tmp on Unix-style systems, since the path is the separator followed
		// by tmp.
		String filename = File.separator + "tmp";
		JFileChooser fileChooser = new JFileChooser(filename);
		fileChooser.showOpenDialog(this);
		try {
			// A cancelled dialog yields null, which leaves filePath unchanged and empties the file
			// field.
			File selectedFile = fileChooser.getSelectedFile();
			String fileName = null;
			Constants.logger.info(" selected file  " + selectedFile);
			if (selectedFile != null) {
				// The folder and the extensionless name are kept apart; callImportExport appends
				// ".encrypted" to the name shown in the field.
				filePath = Miscellaneous.getInstance().getPath(selectedFile);
				fileName = Miscellaneous.getInstance().removeExtension(
						selectedFile);
				Constants.logger.info(" File name from config ::  " + fileName);

			}
			if (fileName != null && fileName.trim().length() != 0) {
				jTextSetupFile.setText(fileName);
			} else {
				jTextSetupFile.setText("");
			}
		} catch (Exception e) {
			Constants.logger.info("Exception in InstallSetup " + e);
		}

	}

	private void jTextSetupFileMouseClicked(java.awt.event.MouseEvent evt) {
	}

	/**
	 * Opens the number pad at the frame's top-left corner, bound to the given field.
	 */
	public void setNumberPad(JTextField jTextField) {

		jFrameNumberPad._setData(jTextField);
		jFrameNumberPad.setLocation(getBounds().x, getBounds().y);
		jFrameNumberPad.setVisible(true);
	}

	/**
	 * Opens the on-screen keyboard at the frame's top-left corner; the overload below does the
	 * same for the password field.
	 */
	public void setData(JTextField jTextField) {

		jFrameKeyboard._setData(jTextField);
		jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
		jFrameKeyboard.setVisible(true);
	}

	public void setData(JPasswordField jTextField) {

		jFrameKeyboard._setData(jTextField);
		jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
		jFrameKeyboard.setVisible(true);
	}

	private void jTextSetupFileKeyPressed(java.awt.event.KeyEvent evt) {
	}

	private void jTextSetupFileFocusGained(java.awt.event.FocusEvent evt) {
	}

	private void jTextSetupFileActionPerformed(java.awt.event.ActionEvent evt) {
	}

	/**
	 * Opens the number pad first, then clears the placeholder; the test ignores case, so typed
	 * text "merchant id" is cleared as well.
	 */
	private void jTextMerchantIdMouseClicked(java.awt.event.MouseEvent evt) {

		 setNumberPad(jTextMerchantId);
		 if("Merchant ID".equalsIgnoreCase(jTextMerchantId.getText()))
		 {
		 jTextMerchantId.setText("");
		 }
	}

	/**
	 * Any key press on the placeholder clears it, letting the typed key land in an empty field.
	 */
	private void jTextMerchantIdKeyPressed(java.awt.event.KeyEvent evt) {
		 if("Merchant ID".equalsIgnoreCase(jTextMerchantId.getText()))
		 {
		 jTextMerchantId.setText("");
		 }
	}

	private void jTextMerchantIdActionPerformed(java.awt.event.ActionEvent evt) {

	}

	private void jTextRegisterIdMouseClicked(java.awt.event.MouseEvent evt) {
		 setNumberPad(jTextRegisterId);
		 if("Register ID".equalsIgnoreCase(jTextRegisterId.getText()))
		 {
		 jTextRegisterId.setText("");
		 }

	}

	private void jTextRegisterIdKeyPressed(java.awt.event.KeyEvent evt) {
		 if("Register ID".equalsIgnoreCase(jTextRegisterId.getText()))
		 {
		 jTextRegisterId.setText("");
		 }

	}

	private void jTextRegisterIdActionPerformed(java.awt.event.ActionEvent evt) {

	}

	/**
	 * The server address uses the full keyboard rather than the number pad.
	 */
	private void jTextServerIPMouseClicked(java.awt.event.MouseEvent evt) {
		setData(jTextServerIP);
		if("Server IP".equalsIgnoreCase(jTextServerIP.getText()))
		{
		jTextServerIP.setText("");
		}
	}

	private void jTextServerIPKeyPressed(java.awt.event.KeyEvent evt) {
		if("Server IP".equalsIgnoreCase(jTextServerIP.getText()))
		{
		jTextServerIP.setText("");
		}
	}

	private void jTextServerIPActionPerformed(java.awt.event.ActionEvent evt) {

	}

	private void jTextUserNameMouseClicked(java.awt.event.MouseEvent evt) {
		setData(jTextUserName);
		if("Username".equalsIgnoreCase(jTextUserName.getText()))
		 {
		 jTextUserName.setText("");
		 }
	}

	private void jTextUserNameKeyPressed(java.awt.event.KeyEvent evt) {
		 if("Username".equalsIgnoreCase(jTextUserName.getText()))
		 {
		 jTextUserName.setText("");
		 }
	}

	private void jTextUserNameActionPerformed(java.awt.event.ActionEvent evt) {

	}

	private void jUserPasswordMouseClicked(java.awt.event.MouseEvent evt) {

		setData(jUserPassword);
		if("Password".equalsIgnoreCase(jUserPassword.getText()))
		 {
		 jUserPassword.setText("");
		 }

	}

	private void jUserPasswordKeyPressed(java.awt.event.KeyEvent evt) {
		 if("Password".equalsIgnoreCase(jUserPassword.getText()))
		 {
		 jUserPassword.setText("");
		 }

	}

	/**
	 * Empty; the frame is created and its run() started through the constructors.
	 */
	public static void main(String args[]) {
	}

	/**
	 * Standalone credentials checked by run(); they must be set before the user presses Install in
	 * standalone mode.
	 */
	public String getStrInstallName() {
		return strInstallName;
	}

	public void setStrInstallName(String strInstallName) {
		this.strInstallName = strInstallName;
	}

	public String getStrInstallPassword() {
		return strInstallPassword;
	}

	public void setStrInstallPassword(String strInstallPassword) {
		this.strInstallPassword = strInstallPassword;
	}

	public String getStrJmsServerIp() {
		return strJmsServerIp;
	}

	public void setStrJmsServerIp(String strJmsServerIp) {
		this.strJmsServerIp = strJmsServerIp;
	}

	/**
	 * Runs on the event thread and only wakes run(), so the interface stays responsive while
	 * installation proceeds.
	 */
	private void jButtonInstalActionPerformed(ActionEvent evt) {
		synchronized (this) {
			requestFor = "install";
			this.notifyAll();

		}
	}

	private void jButtonReInstallSetupActionPerformed(ActionEvent evt) {
		synchronized (this) {
			requestFor = "reInstall";
			this.notifyAll();

		}
	}

	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JButton jButtonClear;
	private javax.swing.JButton jButtonFileChooser;
	private javax.swing.JButton jButtonInstal;
    private javax.swing.JButton jButtonReInstallSetup;
	private javax.swing.JLabel jLabelFile;
	private javax.swing.JLabel jLabelMerchantId;
	private javax.swing.JLabel jLabelMode;
	private javax.swing.JLabel jLabelPassword;
	private javax.swing.JLabel jLabelRegisterId;
	private javax.swing.JLabel jLabelServerIp;
	private javax.swing.JLabel jLabelUserName;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JRadioButton jRadioConnected;
	private javax.swing.JRadioButton jRadioStandAlone;
	private javax.swing.JTextField jTextMerchantId;
	private javax.swing.JTextField jTextRegisterId;
	private javax.swing.JTextField jTextServerIP;
	private javax.swing.JTextField jTextSetupFile;
	private javax.swing.JTextField jTextUserName;
	private javax.swing.JPasswordField jUserPassword;
    private javax.swing.JPanel jPanelLogin;
    private javax.swing.JLabel jLabelLogin;
    private javax.swing.JLabel jLabelVersion;

	/**
	 * Wakes run() without changing requestFor, so the previous request kind is reused.
	 */
	public void actionPerformed(ActionEvent ae) {
		synchronized (this) {
			this.notifyAll();

		}
	}

	/**
	 * One iteration per button press: wait, validate, save settings, fetch and import; every
	 * continue sends the loop back to waiting.
	 */
	public void run() {
		while (true) {

			try {
				synchronized (this) {
					// Releases the monitor while waiting; only a notify that arrives while this
					// wait is pending wakes the loop.
					this.wait();
				}

			} catch (InterruptedException e) {
				Constants.logger.error(e.getMessage(), e);

			}

			String fileName = null;
			String strUserName = null;
			String strUserPassword = null;
			boolean isRegisterExist = false;
			boolean isQueuePresent = false;

			try {
						

				strUserName = jTextUserName.getText();
				// Fields are checked in order user name, password, register ID, merchant ID; the
				// first failure shows a message and waits for the next press.
				if (strUserName == null || strUserName.trim().length() == 0 || strUserName.equalsIgnoreCase("Username")) {
					JOptionPane.showMessageDialog(this, "Invalid User Name", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
                                        jTextUserName.setFocusable(true);
					continue;
				}
	
				strUserPassword = new String(jUserPassword.getPassword());
				// Passwords shorter than six characters after trimming are rejected, e.g. "abc12"
				// fails and "abc123" passes.
				if (strUserPassword == null || strUserPassword.trim().length() < 6 || strUserPassword.equalsIgnoreCase("Password")) {
					JOptionPane.showMessageDialog(this, "Invalid Password",	"[POS System] Error ", JOptionPane.ERROR_MESSAGE);
					continue;
				}

				strRegisterId = jTextRegisterId.getText();
				if (strRegisterId == null || strRegisterId.trim().length() == 0 || strRegisterId.equalsIgnoreCase("Register ID")) {
					JOptionPane.showMessageDialog(this, "Invalid RegisterID", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
					continue;
				}


				strMerchantId = jTextMerchantId.getText();
				if (strMerchantId == null || strMerchantId.trim().length() == 0 || strMerchantId.equalsIgnoreCase("Merchant ID")) {
					JOptionPane.showMessageDialog(this, "Invalid MerchantID",
							"[POS System] Error ", JOptionPane.ERROR_MESSAGE);
					continue;
				}
			
				if(!jRadioStandAlone.isSelected()){
					String serverLocation=jTextServerIP.getText();
					// In connected mode the server reports two flags as strings: index 0 whether
					// the register's queue exists, index 1 whether the register exists.
					ArrayList regList =ExternalRequestProcessor.registerCheckCAS(strMerchantId, strRegisterId, strUserName, strUserPassword,serverLocation);
					if(null == regList || regList.isEmpty()){
						JOptionPane.showMessageDialog(this, "Install Setup is getting failed of Merchant");
						continue;
					}else{
						if(null != regList && !regList.isEmpty()){
							// Boolean.valueOf yields true only for "true" in any case; anything
							// else, including null, counts as false.
							isQueuePresent = Boolean.valueOf((String) regList.get(0));
							isRegisterExist = Boolean.valueOf((String) regList.get(1));
						}
						Constants.logger.debug("queue present status"+isQueuePresent);
						Constants.logger.debug("register present status"+isRegisterExist);
						if(!isRegisterExist){
							JOptionPane.showMessageDialog(this, "No Available licenses, please contact your representative or support@pos-vendor.example");
							continue;
						}
						if(!isQueuePresent){
							JOptionPane.showMessageDialog(this, "Register ID being used is terminated, please use a different Register ID");
							continue;
						}
					}
				}
			// Repeats the connected-mode check on both flags; standalone mode always passes here
			// since the flags are not consulted.
			if((!isQueuePresent || !isRegisterExist) && !jRadioStandAlone.isSelected()){
				JOptionPane.showMessageDialog(this, "Install Setup is getting failed try after some time");
				continue;
			}else{
				
				try {
					Constants.logger.debug("Entering installation");
					Properties prop = Constants.posConnectionDetails;
					
					FileOutputStream fos = null;
					// The entered credentials and merchant ID are saved before the mode-specific
					// checks, so a later mismatch still leaves them written.
					ConfigurationFactory.getInstance().setSystemProperty(serverDbUserNameKey,jTextUserName.getText().trim());
					ConfigurationFactory.getInstance().setSystemProperty(serverDbUserPassKey,new String(jUserPassword.getPassword()).trim());
					ConfigurationFactory.getInstance().setSystemProperty(serverDbNameKey,jTextMerchantId.getText().trim());
					String StrinstallationFlag=Constants.posConnectionDetails.getProperty(installationFlag);
                   // If the installation flag entry is missing, this call throws and the outer
                   // handler reports the failure.
                   if(StrinstallationFlag.equalsIgnoreCase("false")){
					StrinstallationFlag="true";
					ConfigurationFactory.getInstance().setSystemProperty(strInstallNameKey);
					ConfigurationFactory.getInstance().setSystemProperty(dbUserPassKey);
					ConfigurationFactory.getInstance().setSystemProperty(dbUserNameKey);
					ConfigurationFactory.getInstance().setSystemProperty(strInstallPasswordKey);
					ConfigurationFactory.getInstance().setSystemProperty(strCasPort);
					ConfigurationFactory.getInstance().setSystemProperty(strCasBinaryDataURI);
                   }			
					ConfigurationFactory.getInstance().setSystemProperty(strJmsIp,jTextServerIP.getText().trim());
					ConfigurationFactory.getInstance().setSystemProperty(strCasLocation,jTextServerIP.getText().trim());
                     String serverdblocation=Constants.posConnectionDetails.getProperty(serverDbLocationKey);
					
					prop.setProperty(serverDbLocationKey,serverdblocation);
					// Overwrites the plain merchant ID set above, e.g. merchant "1042" is stored
					// as "Merchant1042".
					prop.setProperty(serverDbNameKey,"Merchant" + jTextMerchantId.getText().trim());
					prop.setProperty(installationFlag,StrinstallationFlag);
					// The same properties go to the main file and then to a backup copy.
					fos = new FileOutputStream(strConfigFilePath);
					prop.store(fos, null);
					fos.close();
					fos = new FileOutputStream("system/system_backup.properties");
					prop.store(fos, null);
					fos.close();
				} catch (FileNotFoundException exp) {
					Constants.logger.error(exp.getMessage(), exp);
					JOptionPane.showMessageDialog(this, "Unable to save system settings", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
					continue;
				} catch (IOException exp) {
					Constants.logger.error(exp.getMessage(), exp);
					JOptionPane.showMessageDialog(this, "Unable to save system settings", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
					continue;
				}

				String strMode = null;
				// Standalone mode needs the preset installer credentials and a chosen setup file
				// before importing.
				if (jRadioStandAlone.isSelected()) { //  stand alone mode

                                        UserManagement.getInstance().setMode("STANDALONE");
					if (!strUserName.equals(getStrInstallName())) {
						JOptionPane.showMessageDialog(this,
								"User Name Mismatch ", "[POS System] Error ",
								JOptionPane.ERROR_MESSAGE);
						continue;
					}
					if (!strUserPassword.equals(getStrInstallPassword())) {
						JOptionPane.showMessageDialog(this,
								"Password Mismatch", "[POS System] Error ",
								JOptionPane.ERROR_MESSAGE);
						continue;
					}

					fileName = jTextSetupFile.getText();
					if (fileName == null || fileName.trim().length() == 0) {
						JOptionPane.showMessageDialog(this,
								"No File To Import Data ",
								"[POS System] Error ", JOptionPane.ERROR_MESSAGE);
						continue;
					}

					// The progress window is opened before the import and closed after it, whether
					// or not the import succeeded.
					SetupProgressDisplay.startInstance(getBounds().x,
							getBounds().y,
							Constants.PROGRESS_BAR_STANDALONE_SETUP
									.intValue());

					callImportExport(fileName);

					SetupProgressDisplay.endInstance();

				} else {	//   Connected mode
					Constants.logger.info("FrameInstall set mode  : " + "ONLINE");
					UserManagement.getInstance().setMode("ONLINE");
					Constants.logger.info("FrameInstall get mode  : " + UserManagement.getInstance().getMode());
					String strServerIp = jTextServerIP.getText();
					if (strServerIp == null || strServerIp.trim().length() == 0) {
						JOptionPane.showMessageDialog(this,
								"Invalid ServerIP", "[POS System] Error ",
								JOptionPane.ERROR_MESSAGE);
						continue;
					}
					Constants.logger.info("FrameInstall registerid   "
							+ strRegisterId + " merchantid  " + strMerchantId);

					// Setup request payload in fixed order: user name, password, merchant ID,
					// register ID, request kind and the constant "P".
					ArrayList aList = new ArrayList();
					aList.add(strUserName);
					aList.add(strUserPassword);
					aList.add(strMerchantId);
					aList.add(strRegisterId);
					aList.add(requestFor);
					aList.add("P");

					String setupFileName = "pos.zip";
					String setupFoldername = "setup"+ "/";
					String posFileName = setupFoldername + setupFileName;
					String completeposFileName = setupFoldername + setupFileName + ".encrypted";

					Constants.logger.info("FrameInstall posFileName  " + posFileName);

					// Any archive left from an earlier attempt is removed, so its appearance below
					// signals a fresh download.
					File f1 = new File(completeposFileName);
					if (f1.exists()) {
						f1.delete();
					}

					Constants.logger.info("FrameInstall comInst  ");
					Communicator comInst = Communicator.getInstance();
					Constants.logger.info("FrameInstall comInst.init  " + strServerIp);

					// The communicator is initialised, given a sender and a receiver keyed by
					// merchant and register, and told to send for this register before the
					// connection is awaited.
					comInst.init(strServerIp, true);
					Constants.logger.info("FrameInstall comInst.initSender  ");

					comInst.initSender();
					Constants.logger.info("FrameInstall comInst.initREcvr  " + strMerchantId + "-" + strRegisterId);

					comInst.initReceiver(strMerchantId, strRegisterId);
					comInst.sendMessages(strRegisterId);

					// The progress window is opened only when the connection is not yet up at this
					// point.
					if (Communicator._ctx == null || Communicator._cfQueue == null) {
						SetupProgressDisplay.startInstance(getBounds().x, getBounds().y, Constants.PROGRESS_BAR_CONNECTED.intValue());
					}

					boolean flag = false;
					final long TIMEOUT = 600000; // 10 mins
					long startTime = System.currentTimeMillis();
					// Polls once a second for up to 600000 ms (ten minutes) and ends the process
					// if the connection never comes up.
					while (Communicator._ctx == null || Communicator._cfQueue == null) {
						if (System.currentTimeMillis() - startTime > TIMEOUT) {
							Constants.logger.info("TIMEOUT CONDITION");
							JOptionPane.showMessageDialog(this, "Unable to connect to the server ");
							System.exit(0);
						}
						Thread.sleep(1000L); // 1 sec between each retry to save CPU
					}

					SetupProgressDisplay.updateBar(5,"Connected with server");

					// Cleared before sending so that only a reply to this request counts as a
					// server status.
					Communicator.serverSetUpStatus = "";
					comInst.sendMessage("main", strRegisterId, "ptp","setup", "arraylist", 5, 0L, aList);
					SetupProgressDisplay.updateBar(6,"JMS set up message send to server");
					Constants.logger.info("FrameInstall comInst sendMessage ");
					flag = false;
					startTime = System.currentTimeMillis();

					SetupProgressDisplay.updateBar(10, "Trying to get set up file from server");
					// Polls without pausing until the archive appears, a status text arrives, or
					// ten minutes pass.
					do {
						if (f1.exists() || (Communicator.serverSetUpStatus != null && Communicator.serverSetUpStatus.trim().length() > 0)) {
							flag = true;
							break;
						}
						if (System.currentTimeMillis() - startTime > TIMEOUT) {
							break;
						}
					} while (true);

					if (flag) {
						// A server status text takes precedence even if the archive has also
						// arrived, and the import is then skipped.
						if (Communicator.serverSetUpStatus != null && Communicator.serverSetUpStatus.trim().length() > 0) {
							JOptionPane.showMessageDialog(this, Communicator.serverSetUpStatus);
							SetupProgressDisplay.endInstance();
						} else {
							SetupProgressDisplay.updateBar(20, "Set up file has been recieved from server");
							callImportExport(setupFileName);
						}
					} else {
						// On timeout a non-empty communication status is shown; otherwise the user
						// is told to reinstall.
						Communicator.getInstance();
						if (Communicator.strCommStatus != null) {
							Communicator.getInstance();
							if (Communicator.strCommStatus.length() > 0) {
								Communicator.getInstance();
								JOptionPane.showMessageDialog(this,Communicator.strCommStatus);
							} else {
								JOptionPane.showMessageDialog(this, "Timeout. Please Reinstall the application.");
							}
						} else {
							JOptionPane.showMessageDialog(this,"Timeout. Please Reinstall the application.");
						}
						SetupProgressDisplay.endInstance();
					}
				}
			}

			} catch (Exception ex) {
				Constants.logger.info(" Exception caught " + ex);
				JOptionPane.showMessageDialog(this, "Install Setup failed: " + ex.getMessage(), "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
			}
			// Closes the progress window after each completed or failed attempt; a continue skips
			// this call.
			SetupProgressDisplay.endInstance();
		}

	}
	/**
	 * Reads pos.version from the version.properties classpath resource; a missing resource, a
	 * missing key or an empty value gives "".
	 */
	private String getVersionOfPos(){
            String posVersion ="";
            try{
                Properties versionInfo = new Properties();
                InputStream versionStream = Constants.class.getResourceAsStream("/version.properties");
                try {
                    versionInfo.load(versionStream);
                } finally {
                    if (versionStream != null) {
                        versionStream.close();
                    }
                }
                String version =(String)versionInfo.get("pos.version");
                if (null != version && !"".equals(version)){
                    posVersion = version;
                }
            }catch(Exception e){
                 Constants.logger.error("Error in getVersionOfPos() method :: "+e.getMessage());
            
            }
            return posVersion;
          
        }

        /** reads a process stream and logs every line of it */
        class StreamGobbler extends Thread
{
    InputStream is;
    String type;
    
    StreamGobbler(InputStream is, String type)
    {
        this.is = is;
        this.type = type;
    }
    
    public void run()
    {
        try
        {
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            while ( (line = br.readLine()) != null)
            {
            // Both output and error lines of the batch file are logged this way, each preceded by
            // the type label.
            Constants.logger.error("Error Type "+type+ "  Error in Run time Exceution for UPDATE.BAT");
            Constants.logger.error(line);
            }
            } catch (IOException ioExcp)
        {
            	Constants.logger.info("IO Exception in utility"+ioExcp);  
        }
    }
}

}
