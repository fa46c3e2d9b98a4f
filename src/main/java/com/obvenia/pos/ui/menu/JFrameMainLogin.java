/*
 * Shows the point-of-sale login window and handles sign-in by user name and password or by PIN. A
 * successful login opens the configuration menu for role "2" and the transactions menu for every
 * other role. Building the frame lays out absolutely positioned Swing components, reports the
 * running version to the central server and may switch on loyalty printing. Each attempt takes
 * submitFlag so it cannot run twice. It then checks that the register is not terminated and that a
 * licence key exists and has not expired, and authenticates through UserManagement. After success
 * it may fetch a payment gateway, sync tables, reindex item images on a background thread and
 * write the shared Constants.posConnectionDetails back to system/system.properties.
 */
package com.obvenia.pos.ui.menu;

import com.obvenia.communication.Communicator;
import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.externalinterface.OnDemandSync;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.CompanyInformationTableHandler;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.LoyaltyProgramDetailsTableHandler;
import com.obvenia.pos.databasehandler.RegisterTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.databasehandler.UserTableHandler;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameKeyboard;
import com.obvenia.pos.ui.transactions.cds.JFrameCDSSecondaryDisplay;
import com.obvenia.pos.usermanagement.User;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CASDataCommunicator;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.albezo.image.utility.serverImpl.ImageUtilityServiceImpl;
import com.albezo.image.utility.service.ImageUtilityService;
import com.sun.crypto.provider.SunJCE;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Security;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Used to show the Login page to the user
 */
public class JFrameMainLogin extends JFrameParent {

	/**
	 * On-screen keyboard that both setData overloads show over the focused field when
	 * HardwareSettingsTableHandler.isKeyBoardEnabled is true. It is built in the constructor with
	 * this frame as its argument.
	 */
	private JFrameKeyboard jFrameKeyboard = null;
	/**
	 * Filled from the name field during a password login, before the name is validated. PIN logins
	 * do not set it, so it keeps whatever an earlier password attempt left.
	 */
	private String userName = null;
	/**
	 * downloadLicKey sets this to false when the server answers "No License found" and back to
	 * true when the server returns null. While it is false, the password path stops with "No
	 * Licence Found" and the PIN path with the same message.
	 */
	private boolean isLicenceExist = true;
	private DisplayMode origDisplayMode;

	private String pin = null;
	/**
	 * Property keys into the shared system properties. Only the user-name and password keys are
	 * read here; their values are decrypted before opening the local MySQL connection.
	 */
	private static final String dbNameKey = "db.name";
	private static final String dbUserNameKey = "db.user.name";
	private static final String dbUserPassKey = "db.user.password";
	private static final String dbLocationKey = "db.location";
	
	/**
	 * Names of the install properties that downloadLicKey writes through ConfigurationFactory each
	 * time it reaches the server request.
	 */
	private static final String strInstallNameKey="install.name";
	private static final String strInstallPasswordKey = "install.password";
	/**
	 * Key whose value getParameters copies into strJmsServerIp; a missing key leaves the field
	 * null.
	 */
	private static final String strJmsIp = "jms.server.ip"; 
	private static final Logger _logger = LoggerFactory.getLogger(JFrameMainLogin.class);

	private String strConfigFilePath ="system/system.properties";
	private String strDbName = null;
	private String strDbUserName = null;
	private String strDbUserPassword = null;
	private String strDbLocation = null;	
	private String strInstallName = null;
	private String strInstallPassword = null;
	private String strJmsServerIp=null;
	private JFrameEmpLogin jFrameEmpLogin = null;
	
	/**
	 * Static guard for the clock-in window, set by preventReSubmitEmpLogin. In this class it is
	 * cleared only when the licence check in jPasswordEmpMouseClicked fails, so after the window
	 * opens it stays true here.
	 */
	public static boolean isClockInOpened = false;
	private JFrame parent = null;
	/**
	 * Static reference to this login frame, stored just before the clock-in frame opens and this
	 * one is hidden.
	 */
	public static JFrame tempframe = null;
	boolean check = false;
	String osName = "";
	/**
	 * Counts licence-expiry warnings. verifyLicenceValidity shows a warning only while this is
	 * below 1. Several failure paths set it back to 0 so that the next check can warn again.
	 */
	int counter = 0;
	/**
	 * Set during a successful login when the hardware flag is missing or blank, or when the
	 * first-login flag is missing. It makes the configuration menu open its hardware popup.
	 * Nothing in this class clears it.
	 */
	boolean showHardwareSettings = false;
	String alternateImageLocation = null;
 
	/**
	 * Snapshot of the PIN field text that ThreadCardData takes before it starts a PIN login.
	 */
	String strTmpCardData = "";
	/**
	 * Picks the PIN path in jButtonLoginActionPerformed and gates Enter in the PIN field. Clicking
	 * or typing in the PIN field sets it; typing in the name or password field clears it.
	 */
	private boolean isEnablePINLogin =false;
	ThreadCardData cThread = null;
	private Timer timer;

	/**
	 * Creates new form JFrameMainLogin
	 */
	public JFrameMainLogin(GraphicsDevice graphicsDevice) {
		// Must run first: every statement below touches components that initComponents creates,
		// such as jPanelLogin, jTextPin and jTextName.
		initComponents();
		this.setLocationRelativeTo(null);
		this.setAlwaysOnTop(true);
		setWindowFull(graphicsDevice);
		// Clears a static flag of JFrameMenuTransactions each time a login frame is constructed.
		JFrameMenuTransactions.openBankByCSA = false;
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        this.setMaximizedBounds(env.getMaximumWindowBounds());
        // Fixed 1030x775 window, the same size as the bounds given to jPanelLogin in
        // initComponents.
        this.setBounds (0, 0, 1030,775);
        this.setContentPane ( wrapInBackgroundImage(jPanelLogin,new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/login_back.jpg")));
  		String defaultEntry ="";
  		// A value of "2" focuses the PIN field. Any other value, including a missing key, focuses
  		// the user-name field.
  		defaultEntry = Constants.posConnectionDetails.getProperty("default.entry.method");
  		if("2".equals(defaultEntry))
  			jTextPin.requestFocus();
  		else
  			jTextName.requestFocus();
		jFrameKeyboard = new JFrameKeyboard(this);
		
		// Reads the JMS server address now so that later login attempts can hand it to
		// UserManagement.
		getParameters();
		String registerid ="";
		String merchantid = "";
		//send to cas updated pos version while login.
		Communicator comInst = Communicator.getInstance();
		TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
		// One row carries both ids: the first register id and, through the sub-select, the first
		// merchant id.
		String query = "select registerid, (select merchantid from merchant limit 1) merchantid from register limit 1";
		ArrayList regiSterlist = tb.executeQuery(query);
		// With no row, both ids stay empty strings; an empty column also falls back to "".
		if(null != regiSterlist && regiSterlist.size() > 0) {
			String[] arrData = (String[]) regiSterlist.get(0);
			registerid = (null != arrData && arrData[0].length() > 0)? arrData[0] : "";
			merchantid = (null != arrData && arrData[1].length() > 0) ? arrData[1] : "";
		}
		// Payload order is merchant id, register id, then Constants.VERSION, sent over
		// Communicator as an "updated_version" message addressed with the register id.
		ArrayList successData = new ArrayList();
		successData.add(merchantid);
		successData.add(registerid);
		successData.add(Constants.VERSION);
		comInst.sendMessage("main", registerid, "ptp", "updated_version", "arraylist",5, 0L, successData);
		jLabelVersion.setText("Version : "+Constants.VERSION);
		CompanyInformationTableHandler companyInformationTableHandler = new CompanyInformationTableHandler();
		ArrayList loyaltyProgramData = companyInformationTableHandler.getLoyaltyProgramDetails();
		// Loyalty printing needs two things: the first company row's first column is "CHECKED",
		// and at least one earned-program row has a third column other than "0".
		if(null != loyaltyProgramData && loyaltyProgramData.size() > 0){
			String[] loyaltyData = (String[]) loyaltyProgramData.get(0);
			LoyaltyProgramDetailsTableHandler loyaltyProgramDetailsTableHandler = new LoyaltyProgramDetailsTableHandler();
			ArrayList loyaltyProgramList = loyaltyProgramDetailsTableHandler.getLoyaltyEarnedProgramDetails();
			boolean loyaltyPointsExists = false;
			if(null != loyaltyProgramList){
				// The loop stops at the first row whose third column is not "0". For rows "0",
				// "0", "15" it ends on the third row with loyaltyPointsExists true; if every row
				// is "0" it ends false.
				for (Object loyaltyProgram : loyaltyProgramList) {
					String[] earnedProgramData = (String[]) loyaltyProgram;
					if(earnedProgramData[2].equals("0")){
						loyaltyPointsExists = false;
					}else{
						loyaltyPointsExists = true;
						break;
					}
				}
			}
			if(null != loyaltyData && loyaltyData[0].equals("CHECKED") && loyaltyPointsExists){
				// Only ever switches the static flag on; a failed check here leaves its earlier
				// value unchanged.
				JFrameExchangeSale.printLoyaltyProgram = true;
			}
		}
	}
	
	/**
	 * Makes sure the UserManagement singleton exists, then hands it the current strJmsServerIp.
	 * Both branches pass that same value, null included.
	 */
	public void serverIp(){
		UserManagement.getInstance();
		if(getStrJmsServerIp()==null){
			UserManagement.setServerIP(strJmsServerIp);
		}else{
			UserManagement.setServerIP(getStrJmsServerIp());
		}	
	}
	
	/**
	 * Copies jms.server.ip from the shared properties into strJmsServerIp and logs it.
	 */
	public void getParameters(){
		 Properties prop = Constants.posConnectionDetails;
		 strJmsServerIp=prop.getProperty(strJmsIp);
		 Constants.logger.info(" properties file : jsmserverip " + strJmsServerIp);
	}
	

	
	public String getStrJmsServerIp() {
		return strJmsServerIp;
	}

	public void setStrJmsServerIp(String strJmsServerIp) {
		this.strJmsServerIp = strJmsServerIp;
	}

	/**
	 * Ends the whole process with status 0 on any action event passed to this method.
	 */
	public void actionPerformed(ActionEvent evt){
		System.exit(0);
	}
	

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		// UIManager defaults are application-wide, so every tabbed pane created after this call
		// gets zero content insets.
		UIManager.put("TabbedPane.contentBorderInsets",
				new Insets(0, 0, 0, 0));
		HardwareSettingsTableHandler hardwareSettingsTableHandler = new HardwareSettingsTableHandler();
		hardwareSettingsTableHandler.getKeyBoardEnableSettings();
		jFrame1 = new javax.swing.JFrame();
		jPanelLogin = new javax.swing.JPanel();
		jLabelLogin=new javax.swing.JLabel();
		jLabelPower=new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		
		jLabel1 = new javax.swing.JLabel();
		
		jLabel4 = new javax.swing.JLabel();
		jTextName = new javax.swing.JTextField();
		jTextPin = new JPasswordField();
		jPasswordUser = new javax.swing.JPasswordField();		
		jButtonLogin = new javax.swing.JButton();
		jButtonInOut=new javax.swing.JButton();
		jButtonLogo=new javax.swing.JButton();
		jLabelVersion = new javax.swing.JLabel();
		jLabelMode = new javax.swing.JLabel();
		jLabelForggetPassword = new javax.swing.JLabel();
		jLabelPIN = new JLabel();
		GroupLayout jFrame1Layout = new GroupLayout(jFrame1
				.getContentPane());
		jFrame1.getContentPane().setLayout(jFrame1Layout);
		jFrame1Layout.setHorizontalGroup(jFrame1Layout.createParallelGroup(
				GroupLayout.LEADING).add(0, 400, Short.MAX_VALUE));
		jFrame1Layout.setVerticalGroup(jFrame1Layout.createParallelGroup(
				GroupLayout.LEADING).add(0, 300, Short.MAX_VALUE));
		// With a null layout, each component below must be placed with explicit setBounds or it
		// will not be visible.
		getContentPane().setLayout(null);
		// Closing the login window ends the application.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("[POS] Login");
		this.setIconImage(getIconImage());	
		osName = System.getProperty("os.name");

		// On Windows the frame is fixed in size and not resizable; on other systems it stays
		// resizable with 1030x775 maximized bounds.
		if (osName.startsWith("Windows")){
			setMaximizedBounds(new Rectangle(0, 0, 0, 0));
			setResizable(false);		
		}
		else {
			// Run shell scripts
			File f =new File("");
			// Runs autohideSideBar.sh from the working directory through bash. exec does not wait
			// for the script, so the one-second sleep is the only delay before layout continues. A
			// failure here is only logged.
			String strPath =f.getAbsolutePath();
			String cmd = "bash " + strPath + "/autohideSideBar.sh";
			try {
				Runtime.getRuntime().exec(cmd);
				Thread.sleep(1000);
			} catch (Exception ex) {
				getLogger().error("Exception:=" +ex);
			}
			setMaximizedBounds(new Rectangle(0, 0,1030,775));
			setLocationRelativeTo(null);
			setResizable(true);
		}
	
		// The key and window handlers registered here point at methods whose bodies are empty, so
		// these events currently change nothing.
		addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				formKeyPressed(evt);
			}
		});
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosed(java.awt.event.WindowEvent evt) {
				formWindowClosed(evt);
			}
			public void windowClosing(java.awt.event.WindowEvent evt) {
				formWindowClosing(evt);
			}
		});
		
		try {

			BulkDBOperationsTableHandler bulkop = new BulkDBOperationsTableHandler();

			// The first column of the first store row, uppercased, becomes jLabel4. With no rows,
			// get(0) throws, and a null name fails at toUpperCase. In both cases the catch prints
			// the trace and the label is never added.
			ArrayList storeList = bulkop
					.executeQuery("SELECT `Name` FROM store;");
			String[] storeNames = (String[]) storeList.get(0);
			
		String storeName = storeNames[0];
			storeName = storeName.toUpperCase();
			if (storeName != null && storeName.length() > 0) {
				jLabel4.setText(storeName);
				jLabel4.setFont(new Font("Arial", Font.BOLD, 12));
				jLabel4.setBounds(new java.awt.Rectangle(175, 390, 100, 30));
				jPanelLogin.add(jLabel4);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ImageIcon loginIcon = new ImageIcon("res/images/login.png");
		jButtonLogin.setIcon(loginIcon);
		jButtonLogin.setFont(new Font("Arial", Font.BOLD, 18));
		jButtonLogin.setBorderPainted(false);
		jButtonLogin.setInputVerifier(jButtonLogin.getInputVerifier());
		jButtonLogin.setContentAreaFilled(false);
		jButtonLogin.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonLoginActionPerformed(evt);
			}
		});
		jPanelLogin.add(jButtonLogin);
		// Login button bounds depend on the operating system, just like the clock-in button below.
		if (osName.startsWith("Windows")) {
			jButtonLogin.setBounds(new java.awt.Rectangle(497, 455, 200, 85));
		}else{
			jButtonLogin.setBounds(new java.awt.Rectangle(130, 370, 160, 14));
		}
		ImageIcon inoutIcon = new ImageIcon("res/images/clockin_out.png");
		jButtonInOut.setIcon(inoutIcon);
		jButtonInOut.setFont(new Font("Arial", Font.BOLD, 18));
		jButtonInOut.setBorderPainted(false);
		jPanelLogin.add(jButtonInOut);	
		osName = System.getProperty("os.name");
		if (osName.startsWith("Windows")) {
			jButtonInOut.setBounds(new java.awt.Rectangle(693, 455, 200, 85));
		}else{
			jButtonInOut.setBounds(new java.awt.Rectangle(701, 500, 110, 103));
		}
		jButtonInOut.setInputVerifier(jButtonInOut.getInputVerifier());
		jButtonInOut.setContentAreaFilled(false);
		// The clock-in button listens for mouseClicked instead of action events, so keyboard
		// activation of the button does not open the clock-in window.
		jButtonInOut.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jPasswordEmpMouseClicked(evt);
			}
		});		
		
		jPanelLogin.setLayout(null);
		
		// Login background
		ImageIcon loginPageIcon = new ImageIcon("res/images/login_background_widget.png");
		// This background label is the container for the name, password, forgot-password and PIN
		// components. Their bounds are relative to its 400x476 area, not to the panel.
		jLabelLogin.setIcon(loginPageIcon);		
		jLabelLogin.setBounds(493,75,400,476);		
		jPanelLogin.add(jLabelLogin);
		
		// "Powered by" image
		ImageIcon albeZoPower = new ImageIcon("res/images/powered_by_albezo.png");
		jLabelPower.setIcon(albeZoPower);	
		jLabelPower.setBounds(560,615,300,100);
		jPanelLogin.add(jLabelPower);
		
		// The training-mode banner appears only when APP_MODE equals "training", ignoring case; a
		// null mode shows nothing.
		if(InstallSetup.APP_MODE != null){
			if(InstallSetup.APP_MODE.equalsIgnoreCase("training")){
				jLabelMode.setFont(new Font("Arial", Font.PLAIN, 16));
				jLabelMode.setForeground(new Color(180,0,0));
				jLabelMode.setText("INFO: You are in Training Mode.");
				jPanelLogin.add(jLabelMode);
				jLabelMode.setBounds(new java.awt.Rectangle(360, 290, 410, 45));
			}			
		}
		
		// The placeholder is real field text in light gray. The click and key handlers clear it
		// only while the text still equals the placeholder, ignoring case.
		jTextName.setFont(new Font("Arial", Font.BOLD, 20));
		jTextName.setForeground(Color.LIGHT_GRAY);	
		jTextName.setText("Username");	
		
		jTextName.setBorder(new RoundedCornerBorder());
		jTextName.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jTextNameActionPerformed(evt);
			}
		});
		jTextName.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jTextNameKeyPressed(evt);
			}
		});
	
		jTextName.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextNameMouseClicked(evt);
			}
		});
		
		jLabelLogin.add(jTextName);
		jTextName.setBounds(new java.awt.Rectangle(40, 150, 325, 30));
		
		jPasswordUser.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jPasswordUserKeyPressed(evt);
			}
		});
		jPasswordUser.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jPasswordUserMouseClicked(evt);
			}
		});
		jLabelLogin.add(jPasswordUser);
		jPasswordUser.setBounds(new java.awt.Rectangle(40, 225, 325, 30));
		jPasswordUser.setBorder(new RoundedCornerBorder());
		jPasswordUser.setForeground(Color.LIGHT_GRAY);
		// The password placeholder is real content, so getPassword returns "Password" until a
		// click or key press clears it.
		jPasswordUser.setText("Password");
		
		
		jLabelForggetPassword = new JLabel();
		jLabelForggetPassword.setFont(new Font("Arial", Font.BOLD, 12));
		jLabelForggetPassword.setForeground(Color.LIGHT_GRAY);
		jLabelForggetPassword.setText("Forgot Password? ");	
		jLabelForggetPassword.setCursor(new Cursor(Cursor.HAND_CURSOR));
		jLabelLogin.add(jLabelForggetPassword);
		jLabelForggetPassword.setBounds(new java.awt.Rectangle(255, 253, 180, 24));
		jLabelForggetPassword.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				forgotMouseClicked(evt);
			}
		});
		
		jLabelOR = new JLabel();
		jLabelOR.setFont(new Font("Arial", Font.BOLD, 15));
		jLabelOR.setText("OR ");	
		jLabelLogin.add(jLabelOR);
		jLabelOR.setBounds(new java.awt.Rectangle(180, 280, 80, 24));
		
		jLabelPIN = new JLabel();
		jLabelPIN.setFont(new Font("Arial", Font.BOLD, 15));
		jLabelPIN.setText("PIN ");	
		jLabelLogin.add(jLabelPIN);
		jLabelPIN.setBounds(new java.awt.Rectangle(40, 310, 40, 30));
		
		
		jTextPin.setFont(new Font("Arial", Font.BOLD, 20));
		jTextPin.setForeground(Color.LIGHT_GRAY);	
		jTextPin.setText("PIN");	
		jTextPin.setBorder(new RoundedCornerBorder());
		jTextPin.setBounds(new java.awt.Rectangle(40, 340, 325, 30));
		jLabelLogin.add(jTextPin);
		jTextPin.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Enter in the PIN field does something only in PIN mode and only when submitFlag
				// was free. The login itself then runs on a ThreadCardData thread through
				// jTextPinActionPerformed.
				if(isEnablePINLogin && preventReSubmit()){
					jTextPinActionPerformed(evt);
				}
			}
		});
		jTextPin.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jTextPinKeyPressed(evt);
			}
		});
	
		jTextPin.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextPinMouseClicked(evt);
			}
		});
		
		// The merchant logo is read relative to the working directory. A missing file gives an
		// empty icon, not an exception.
		ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.png");
		if(null != logoIcon){
			jButtonLogo.setIcon(logoIcon);		
		}
		jButtonLogo.setBorderPainted(false);
		jPanelLogin.add(jButtonLogo);
		jButtonLogo.setBounds(new java.awt.Rectangle(100, 100, 250, 250));
		jButtonLogo.setContentAreaFilled(false);
		jButtonLogo.setFocusPainted(false);
		
		
		jLabelVersion.setForeground(Color.LIGHT_GRAY);
		jLabelVersion.setText("Version :");
		jPanelLogin.add(jLabelVersion);
		jLabelVersion.setBounds(new java.awt.Rectangle(660, 515, 200, 85));
		
		getContentPane().add(jPanelLogin);
		jPanelLogin.setBounds(new java.awt.Rectangle(0, 0, 1030 , 775));
		try{
			
		// A blank resource path, not null but empty after trimming, is replaced with the default
		// before the company logo path is built.
		if(null!=Constants.IMAGE_RESOURCE_PATH && Constants.IMAGE_RESOURCE_PATH.trim().length()==0){
			Constants.IMAGE_RESOURCE_PATH = Constants.DEFAULT_IMAGE_RESOURCE_PATH;
		}
		// The company logo path is the resource path plus COMPANY_LOGO. Concatenation never yields
		// null, so the check below can only rule out a blank result.
		alternateImageLocation = Constants.IMAGE_RESOURCE_PATH+ Constants.COMPANY_LOGO;
		
		if(null!=alternateImageLocation && alternateImageLocation.trim().length()>0){
			System.out.println(alternateImageLocation);
            final ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
            JButton logoLabel = new JButton();
            logoLabel.setIcon(logoIcon1);
            logoLabel.setBorderPainted(false);
            logoLabel.setVisible(true);
            jPanelLogin.add(logoLabel);
            logoLabel.setBounds(18, 683, 145, 64);
            logoLabel.setContentAreaFilled(false);
          }
		}catch(Exception ex){
			_logger.info(ex.getMessage(),ex);
		}
		// pack() sizes the frame from its components; the constructor's later setBounds call sets
		// the final 1030x775 size.
		pack();
	}

	/**
	 * Decides whether to show SystemAdminsCredentialsValidator, using the server database user and
	 * password stored encrypted in the properties; its own parameters are not read. The dialog
	 * appears if the decrypted user equals a fixed literal, if the USER-table lookup returns null,
	 * or if the local MySQL server has no account with that name. Any exception in the MySQL check
	 * is logged and no dialog is shown.
	 */
	void validateUserCredetialsforExternalInterfaceUpdates(String username,String password) 
	{
		String serverDbUserNameKey = "server.db.user.name";
		String serverDbUserPassKey = "server.db.user.password";
		
		Properties prop = Constants.posConnectionDetails;
		String strConfigFilePath = "system/system.properties";		
		
		// Adds the SunJCE provider before decryption. Security.addProvider leaves the provider
		// list unchanged when a provider with that name is already installed, so calling this
		// again does nothing more.
		Security.addProvider(new SunJCE());	
		
		String sysuserinProperty = EncryptDecrypt.decrypString((String)prop.get(serverDbUserNameKey));
		String syspasswordinProperty = EncryptDecrypt.decrypString((String)prop.get(serverDbUserPassKey));
				
		// A user name equal to the fixed literal, compared ignoring case, skips every database
		// check and goes straight to the credentials dialog.
		if(sysuserinProperty.equalsIgnoreCase("inventrak"))
		{
			SystemAdminsCredentialsValidator adminsCredentialsValidator = new SystemAdminsCredentialsValidator();
			adminsCredentialsValidator.setAlwaysOnTop(true);
			adminsCredentialsValidator.setResizable(false);
			adminsCredentialsValidator.setVisible(true);
		}
		else{
			
			// Looks for user id 1 with the decrypted name and an MD5 of the decrypted password.
			// Only a null list opens the dialog; a non-null list, even an empty one, goes on to
			// the MySQL account check.
			String FETCH_SYSTEM_ADMIN_DETAILS = "SELECT `UserName`,`Password` FROM USER WHERE UserID = 1 AND `UserName` = '"+sysuserinProperty+"' AND `password` = MD5('"+syspasswordinProperty+"')";
			UserTableHandler userTableHandler = new UserTableHandler();
			ArrayList lList = userTableHandler.getData(FETCH_SYSTEM_ADMIN_DETAILS);
			
			if(lList == null)
			{
				SystemAdminsCredentialsValidator adminsCredentialsValidator = new SystemAdminsCredentialsValidator();
				adminsCredentialsValidator.setResizable(false);
				adminsCredentialsValidator.setAlwaysOnTop(true);
				adminsCredentialsValidator.setVisible(true);
			}
			else{		
				try{	
					// The local database credentials are decrypted and used to connect to the
					// mysql schema on localhost port 3306.
					String dbusername = prop.getProperty(dbUserNameKey);
					String dbpassword = prop.getProperty(dbUserPassKey);
					
					dbusername = EncryptDecrypt.decrypString(dbusername);
					dbpassword = EncryptDecrypt.decrypString(dbpassword);
					
					Connection conn = null;
					ResultSet rs=null;

					Constants.logger.info("From Database Handler");
					Class.forName("com.mysql.jdbc.Driver").newInstance();
					String url = "jdbc:mysql://localhost:3306/mysql";

					conn = DriverManager.getConnection(url, dbusername, dbpassword);

					// The EXISTS query always returns one row holding 0 or 1, so the loop body
					// runs once and opens the dialog only for 0.
					String updateUser1 = "SELECT EXISTS(SELECT 1 FROM mysql.user WHERE USER = ?)  AS exist";
					PreparedStatement stmt=conn.prepareStatement(updateUser1);
					stmt.setString(1, sysuserinProperty);
					
					rs=stmt.executeQuery();
					while (rs.next())  
					{
						// Ask for the system admin credentials when the database user is missing
						if(rs.getInt("exist") <= 0){
							SystemAdminsCredentialsValidator adminsCredentialsValidator = new SystemAdminsCredentialsValidator();
							adminsCredentialsValidator.setResizable(false);
							adminsCredentialsValidator.setAlwaysOnTop(true);
							adminsCredentialsValidator.setVisible(true);
						}
					}
					rs.close();
					stmt.close();
					conn.close();
				}catch (Exception ex){
					Constants.logger.error(ex.getMessage(), ex);
				}
			}
		}
	}
	/**
	 * Opens the on-screen keyboard when enabled and clears the "password" placeholder. Unlike
	 * typing in the field, a click does not change PIN mode.
	 */
	private void jPasswordUserMouseClicked(java.awt.event.MouseEvent evt) {
		setData(jPasswordUser);
		if("password".equalsIgnoreCase(jPasswordUser.getText())){
			jPasswordUser.setText("");
		}
	}

	/**
	 * Same as the password click: shows the keyboard and clears the "Username" placeholder,
	 * leaving PIN mode as it is.
	 */
	private void jTextNameMouseClicked(java.awt.event.MouseEvent evt) {
		setData(jTextName);
		if("Username".equalsIgnoreCase(jTextName.getText())){
			jTextName.setText("");
		}
		
	}
	
	/**
	 * Clicking the PIN field clears its placeholder and switches to PIN mode without resetting the
	 * name or password fields.
	 */
	private void jTextPinMouseClicked(java.awt.event.MouseEvent evt) {
		setData(jTextPin);
		if("PIN".equalsIgnoreCase(jTextPin.getText())){
			jTextPin.setText("");
		}
		isEnablePINLogin = true;
		
	}
	
	private void jTextPinFieldCaretUpdate(javax.swing.event.CaretEvent evt) {
}
	private void formKeyPressed(java.awt.event.KeyEvent evt) {

	}

	private void formWindowClosing(java.awt.event.WindowEvent evt) {
	}

	private void formWindowClosed(java.awt.event.WindowEvent evt) {

	}

	/**
	 * Overload for password fields. Java picks it over the JTextField overload because it is the
	 * more specific type. The keyboard opens at the frame's top-left corner.
	 */
	public void setData(javax.swing.JPasswordField pass) {
		if(HardwareSettingsTableHandler.isKeyBoardEnabled){
			jFrameKeyboard._setData(pass);
			jFrameKeyboard.setLocation(this.getBounds().x,
					this.getBounds().y);
			jFrameKeyboard.setVisible(true);
		}
	}	
	
	public void setData(javax.swing.JTextField pass) {
		
		if(HardwareSettingsTableHandler.isKeyBoardEnabled){
			jFrameKeyboard._setData(pass);
			jFrameKeyboard.setLocation(this.getBounds().x,
					this.getBounds().y);
			jFrameKeyboard.setVisible(true);
		}
	}

	/**
	 * Typing a password turns PIN mode off and puts the "PIN" placeholder back into the PIN field.
	 */
	private void jPasswordUserKeyPressed(java.awt.event.KeyEvent evt) {
		if("password".equalsIgnoreCase(jPasswordUser.getText())){
			jPasswordUser.setText("");
		}
		if(!"PIN".equalsIgnoreCase(jTextPin.getText())){
			jTextPin.setText("PIN");
		}
		isEnablePINLogin = false;
		
	}

	/**
	 * Typing a name turns PIN mode off and empties the PIN field unless it still shows the
	 * placeholder. This resets the PIN field to an empty string, not to "PIN".
	 */
	private void jTextNameKeyPressed(java.awt.event.KeyEvent evt) {
		if("Username".equalsIgnoreCase(jTextName.getText())){
			jTextName.setText("");
		}
		if(!"PIN".equalsIgnoreCase(jTextPin.getText())){
			jTextPin.setText("");
		}
		isEnablePINLogin = false;
		
	}
	
	/**
	 * Typing a PIN turns PIN mode on and puts the placeholders back into the name and password
	 * fields, so one mode's input never carries into the other.
	 */
	private void jTextPinKeyPressed(java.awt.event.KeyEvent evt) {
		if("PIN".equalsIgnoreCase(jTextPin.getText())){
			jTextPin.setText("");
		}
		if(!"Username".equalsIgnoreCase(jTextName.getText())){
			jTextName.setText("Username");
		}
		
		if(!"password".equalsIgnoreCase(jPasswordUser.getText())){
			jPasswordUser.setText("Password");
		}
		isEnablePINLogin = true;
		
	}
	
	/**
	 * Test-and-set on submitFlag: the first caller gets true and later callers get false until
	 * something sets the flag back. Each login exit that should allow another try clears it again.
	 */
	public boolean preventReSubmit(){
        if (submitFlag)
            return false;
        submitFlag = true;
        return true;
    }
	
	/**
	 * Same guard for the clock-in window, using the static isClockInOpened; it also sets check.
	 */
	public boolean preventReSubmitEmpLogin() {
		if (isClockInOpened)
			return false;
		isClockInOpened = true;
		check = true;
		return true;
	
	}
	
	private void jButtonLoginActionPerformed(
			java.awt.event.ActionEvent evt) {
		// The password path runs only when PIN mode is off and the submit flag was free. Otherwise
		// the else-if at the end sends the PIN field text to userPINLogin.
		if (!isEnablePINLogin && preventReSubmit()) {
			_logger.debug(" Login action performed");
			// A name equal to "Login", ignoring case, is rejected before any server or licence
			// work.
			if (jTextName.getText().equalsIgnoreCase("Login")) {
				Constants.logger
						.info("Validation failure while logging in  for user "
								+ userName);
				JOptionPane
						.showMessageDialog(this,
								"Please enter valid User Name",
								"[POS System] Error", JOptionPane.ERROR_MESSAGE);
				submitFlag = false;
				return;
			} else {
				UserManagement userManagement = UserManagement.getInstance();
				
				RegisterTableHandler rt = new RegisterTableHandler(TableHandler.JNDI_CENTRAL);				
				// For a terminated register, the message is shown and the flag released. All
				// remaining checks sit in the else block, so the method ends here.
				if (rt.isTerminatedID(userManagement.getRegisterID()))
				{
					_logger.debug("This register has been terminated from CAS");
					JOptionPane
					.showMessageDialog(
							this,
							"[POS System] This register is terminated",
							"[POS System] This register is terminated",
							JOptionPane.ERROR_MESSAGE);
					submitFlag = false;
				}else{
					
				// isLicKeyExists already downloads and verifies the key. When it fails, one more
				// download is tried, and only a true result, meaning a new non-blank key was
				// saved, lets the login go on. When the key exists but an earlier download cleared
				// isLicenceExist, the login stops.
				if (!isLicKeyExists())
				{
					if(!downloadLicKey())
					{
						submitFlag = false;
						return; 
					}
				} else if (!isLicenceExist) {
					Constants.logger
							.info("Verifying the licence while logging in has failed while "
									+ jTextName.getText() + " tried loggin in");
					JOptionPane.showMessageDialog(this, "No Licence Found",
							"[POS System] Error", JOptionPane.ERROR_MESSAGE);
					submitFlag = false;
					return;
				}

				
					// Verifies again after any download. On failure counter goes back to 0 so the
					// expiry warning can appear on the next attempt.
					if (!verifyLicenceValidity()) {
						Constants.logger
								.info("Verifying the licence while logging in has failed while "
										+ jTextName.getText()
										+ " tried loggin in");
						JOptionPane
								.showMessageDialog(
										this,
										"Your licence has either expired or is not valid.",
										"[POS System] Error",
										JOptionPane.ERROR_MESSAGE);
						submitFlag = false;
						counter = 0;
						return;
					}
					userName = jTextName.getText();
					String passWrd = new String(jPasswordUser.getPassword());
					Constants.logger.info("Login attempt from main login ");
					Constants.logger.info("User trying to login is " + userName);
					// Accepts a user name of 1 to 50 characters after trimming; blank or longer
					// names are rejected.
					if (userName == null || userName.trim().length() == 0
							|| userName.trim().length() > 50) {
						Constants.logger.info("Validation failure while logging in  for user "+userName);
						JOptionPane
								.showMessageDialog(this,
										"Please enter valid User Name",
										"[POS System] Error",
										JOptionPane.ERROR_MESSAGE);
						submitFlag = false;
						return;
					}
					// Only an empty password is rejected here; any other text, including the
					// untouched placeholder, goes to UserManagement.
					if ("".equals(passWrd)) {
						Constants.logger.info("Validation failure while logging in  for user "+userName);
						JOptionPane
								.showMessageDialog(this,
										"Please enter valid password",
										"[POS System] Error",
										JOptionPane.ERROR_MESSAGE);
						submitFlag = false;
						return;
					}

					// Both branches give UserManagement the stored JMS server address before
					// authenticating.
					if(getStrJmsServerIp()!=null){
						UserManagement.setServerIP(strJmsServerIp);
					}else{
						UserManagement.setServerIP(getStrJmsServerIp());
					}
					// login returns null on success and an error message otherwise. Everything up
					// to the error branch below runs only for null.
					String errorMessage = userManagement.login(userName, passWrd);
					boolean oldPasswordFlag = false;
					if (errorMessage == null) {
						UserManagement userMngt = UserManagement.getInstance();
						User user = (User) userMngt.getFactory().getInstance(
								"User", userMngt.getCurrentUser());

						// Password age is checked for every role except "2", and only when a
						// last-update time is recorded. That time is read as seconds since the
						// epoch and turned into milliseconds.
						String passwordLastUpdated = userManagement
								.getLastUpdatedDate(user.getUserId());
						String roleID = user.getRole();
						if (!(null != passwordLastUpdated
								&& passwordLastUpdated.trim().length() > 0)
								|| roleID.equalsIgnoreCase("2")) {

						} else {
							long passwordLastUpdatedNum = Long
									.parseLong(passwordLastUpdated);
							passwordLastUpdatedNum = passwordLastUpdatedNum * 1000;
							Date previousDate = new Date(
									passwordLastUpdatedNum);
							Date currentDate = new Date();

							long currentDayMilliSeconds = currentDate.getTime();
							long diffMilliSeconds = currentDayMilliSeconds
									- passwordLastUpdatedNum;
							// Whole days since the last change. Between 80 and 89 days the user is
							// asked whether to change now; from 90 days a change is forced. For
							// example, 85 days gives "5 days", and 89 days gives "1 day".
							long dayDiff = diffMilliSeconds / (24 * 60 * 60 * 1000);
							String comb = "";
							if (dayDiff >= 80 && dayDiff < 90) {
								Long remainDays = 90 - dayDiff;
								String dayWord = "days";
								if (remainDays.intValue() == 1) {
									dayWord = "day";
								}
								comb = remainDays + " " + dayWord;
								int option = JOptionPane.showConfirmDialog(this,
										"Your password will expire within "
												+ comb
												+ ", Do you want to modify your password now?",
										"[POS System]Password Expire",
										JOptionPane.YES_NO_OPTION);
								// Yes opens the modal change-password dialog. If the dialog sets
								// cancelStatus, the method returns without opening any menu.
								// Choosing No lets the login continue.
								if (option == JOptionPane.YES_OPTION) {
									loadChangePassword();
									if (cancelStatus) {
										System.out.println("true....... ");
										return;
									}

								}
							} else if (dayDiff >= 90) {
								JOptionPane
										.showMessageDialog(
												this,
												"Password has expired. Please change the password.",
												"[POS System]Information",
												JOptionPane.INFORMATION_MESSAGE);
								loadChangePassword();
								if (cancelStatus) {
									System.out.println("true....... ");
									return;
								}
							}
						}

						// First-login checks run in order: the local first-time flag forces a
						// password change; otherwise, if the user log shows an earlier login,
						// nothing happens; otherwise the server is asked through isFirstLogin and
						// a password change is forced when it says so.
						if (userMngt.isUserLogginginFirstTime(user.getUsername())) {
							JOptionPane
									.showMessageDialog(
											this,
											"You have logged in for the first time, please change your password",
											"[POS System]Information",
											JOptionPane.INFORMATION_MESSAGE);
							loadChangePassword();
							if (cancelStatus) {
								return;
							}

						} else if (!userMngt.checkFirstLoginFromUserlog(user
								.getUsername())) {
							Constants.logger.info("User " + userName
									+ " has already loggen in previously");
						} else if (isFirstLogin()) {
							JOptionPane
									.showMessageDialog(
											this,
											"You have logged in for the first time, please change your password",
											"[POS System]Information",
											JOptionPane.INFORMATION_MESSAGE);
							loadChangePassword();
							if (cancelStatus) {
								return;
							}
						}
					}

					// Rewords two known messages: INVALID_USER gets INVALID_USER_MSG appended, and
					// USER_WARNING gets INVALID_USER put in front of it. The flag is then released
					// so the user can try again.
					if (errorMessage != null ) {
						Constants.logger
								.info("Unsuccessfull attemt to login with username "
										+ userName);
						Constants.logger.info(errorMessage);
						if (errorMessage
								.equalsIgnoreCase(ConstantMessages.INVALID_USER)) {
							errorMessage += "\n"
									+ ConstantMessages.INVALID_USER_MSG;
						} else if (errorMessage
								.equalsIgnoreCase(ConstantMessages.USER_WARNING)) {
							errorMessage = ConstantMessages.INVALID_USER + "\n"
									+ errorMessage;
						}
						JOptionPane.showMessageDialog(this, errorMessage,
								"[POS System] Error", JOptionPane.ERROR_MESSAGE);
						 counter = 0;
						submitFlag = false;
					} else {
	
						Constants.logger
								.info("User successfully logged in . username is  "
										+ userName);
	
						// The function-key map is loaded before any menu frame is built.
						FunctionKeySetting.setFunctionKeyMap();
						UserManagement userMngt = UserManagement.getInstance();
						User user = (User) userMngt.getFactory().getInstance(
								"User", userMngt.getCurrentUser());
						try {
							String paymentKey = "payment.gateway";
							CASDataCommunicator cdc = new CASDataCommunicator();
							// Only when the server is reachable and isFirstLogin is "Yes" does
							// this fetch active payment gateways for the store, venue and
							// register, keep the first one under payment.gateway and save the
							// file.
							String firstLoginValue1 = Constants.posConnectionDetails.getProperty("isFirstLogin");
							if(cdc.isConnectedWithServer() && firstLoginValue1 != null && firstLoginValue1.equalsIgnoreCase("Yes")){
								String propurl = "system/system.properties";

								System.out.println("Connected");
								Store storeObj = new Store();
								String[] storeVenue = storeObj.getStoreId();
								String storeId = storeVenue[0];
								String venueId = storeVenue[1];
								ArrayList paymentGateways = cdc
										.fetchActivePaymentGateway(true,
												venueId, storeId,
												userMngt.getRegisterID());
								if (paymentGateways != null && !paymentGateways.isEmpty()) {
									String paymentGateway = (String) paymentGateways
											.get(0);
									System.out.println("000000000000000     "
											+ paymentGateway);
									Constants.posConnectionDetails.setProperty(
											paymentKey, paymentGateway);
								}
								storeSystemProperties(propurl);
							}
							String key = "isFirstLogin";
							String hardwareSettings = "isHardWareConfigured";
							
						    // Re-index item images in a new thread on the first login of each day
							ImageUtilityService imageUtilityService = new ImageUtilityServiceImpl();
							// Item-image reindexing runs on its own thread, so the login continues
							// without waiting for it; failures inside the thread are only logged.
							getLogger().info("Image utility process thread starting:");
						     Thread imageUtilityForFirstTime = new Thread(new Runnable() {
										public void run() {
											try {
												getLogger().info("Entereeing in Image utility thread ");
												// Read the last logged date from system properties
												String isFirstTimeLoggedInDate =Constants.posConnectionDetails.getProperty("logged.date");
												
												// When the stored date differs from today, the
												// thread stores today, reindexes and saves the file.
												// When no date is stored, it stores today and
												// reindexes but does not save the file itself. A
												// stored date equal to today does nothing.
												if (null != isFirstTimeLoggedInDate && !isFirstTimeLoggedInDate.equals(Miscellaneous.getCurrentDate())) {
													
													 String propurl = "system/system.properties";
													 //If not, store today's date, call reindexing
													 Constants.posConnectionDetails.setProperty("logged.date", Miscellaneous.getCurrentDate());
													 
													 imageUtilityService.indexItemImage(DatabaseHandler.getDBConfiguration());
													 
													 storeSystemProperties(propurl);
													 
												}else if(null == isFirstTimeLoggedInDate){
													//If not found, call reindexing
													Constants.posConnectionDetails.setProperty("logged.date", Miscellaneous.getCurrentDate());
													imageUtilityService.indexItemImage(DatabaseHandler.getDBConfiguration());
												}
											} catch (Exception e) {
												getLogger().error("Error in imageUtilityForFirstTime thread :: "+ e.getMessage());
											}
										}
					   		}); 						         
					     	imageUtilityForFirstTime.start();	
					     	getLogger().info("Image utility process thread exiting:");
					     	
							// The hardware popup is requested when isHardWareConfigured is missing
							// or blank after trimming.
							OnDemandSync onDemandSync = new OnDemandSync();
							String firstLoginValue = Constants.posConnectionDetails
									.getProperty(key);
							String hardwareSettingsValue = Constants.posConnectionDetails
									.getProperty(hardwareSettings);
							if (hardwareSettingsValue == null) {
								showHardwareSettings = true;
							} else if (hardwareSettingsValue.trim().length() == 0) {
								showHardwareSettings = true;
							}
	
							// With no first-login flag, hardware is marked configured, tables are
							// synced, and isFirstLogin becomes "No" if the sync succeeded or "Yes"
							// otherwise, so a failed sync is retried on the next login.
							if (firstLoginValue == null
									|| firstLoginValue.length() <= 0) {
								showHardwareSettings = true;
								Constants.posConnectionDetails.setProperty(
										hardwareSettings, "Yes");
								String propurl = "system/system.properties";

								// The stream is opened only after the sync, so system.properties
								// keeps its previous contents until store() below completes.
								boolean firstLoginFlag = onDemandSync
										.syncTablesOnLogin();
								if (firstLoginFlag) {
									Constants.posConnectionDetails.setProperty(
											key, "No");
								} else {
									Constants.posConnectionDetails.setProperty(
											key, "Yes");
								}

								storeSystemProperties(propurl);
							} else {
								String propurl = "system/system.properties";

								// A "Yes" flag means an earlier sync failed, so syncing is tried
								// again with the same No/Yes result. Any other value skips the
								// sync, but the file is still rewritten.
								if (firstLoginValue.equalsIgnoreCase("Yes")) {
									boolean firstLoginFlag = onDemandSync
											.syncTablesOnLogin();
									Constants.posConnectionDetails
											.setProperty(hardwareSettings,
													"Yes");
									if (firstLoginFlag) {
										Constants.posConnectionDetails
												.setProperty(key, "No");
									} else {
										Constants.posConnectionDetails
												.setProperty(key, "Yes");
									}

								}
								storeSystemProperties(propurl);

							}
						
						} catch (Exception e) {
							getLogger().error(e.getMessage(), e);
						}
						// Role "2" gets the configuration menu at this frame's bounds, and other
						// roles get the transactions menu. This frame is disposed in both cases.
						if (user.getRole().equals("2")) {
							JFrame JFrameMenu = new JFrameMenuConfig(
									graphicsDevice);
							JFrameMenu.setBounds(getBounds().x, getBounds().y,
									getBounds().width, getBounds().height);
							// mkdir creates only the last directory level and its result is not
							// checked; a directory that already exists is fine.
							File dir = new File(
									"C://Obvenia/POSSystem/Restore");
							dir.mkdir();
							JFrameMenu.setVisible(true);
		
							// The database-account check runs after the configuration menu is
							// visible, so any credentials dialog opens over it.
							validateUserCredetialsforExternalInterfaceUpdates(userName,passWrd);
							
							if (showHardwareSettings) {
								((JFrameMenuConfig)JFrameMenu).showHardwaresetPopup();
							}
							this.dispose();
	
						} else {
							JFrame jFrameMenuTransactions = new JFrameMenuTransactions(graphicsDevice);
							jFrameMenuTransactions.setVisible(true);
							
							this.dispose();
						}
						// The customer-display setup runs after dispose. It only sets static
						// fields and may open a window on the second screen.
						getCDSScreenConfiguration();
					}
					
				}
			}
		} else if (isEnablePINLogin && preventReSubmit()) {
				userPINLogin(jTextPin.getText());
		}
	}
		
		/**
		 * PIN login. It runs on a ThreadCardData thread when Enter is pressed in the PIN field, or
		 * on the event thread from the login button in PIN mode. It repeats the password path's
		 * register and licence checks. It skips the password-expiry and first-login prompts, and
		 * its role "2" branch does not run the database-account check.
		 */
		public void userPINLogin(String pin){
			_logger.debug(" Login action performed :: Pin based");
			if (pin.equalsIgnoreCase("Login")) {
				Constants.logger
						.info("Validation failure while logging in  with PIN");
				JOptionPane
						.showMessageDialog(this,
								"Please enter valid PIN number",
								"[POS System] Error", JOptionPane.ERROR_MESSAGE);
				submitFlag = false;
				return;
			} else {
				Constants.logger.info("Login attempt from main login ");
				Constants.logger.info("User trying to login with PIN");
				// Rejects a blank PIN, one longer than 50 characters after trimming, and the
				// untouched "pin" placeholder, ignoring case.
				if (pin == null || pin.trim().length() == 0
						|| pin.trim().length() > 50 || "pin".equalsIgnoreCase(pin)) {
					Constants.logger.info("Validation failure while logging in  with PIN");
					JOptionPane
							.showMessageDialog(this,
									"Please enter valid PIN number",
									"[POS System] Error",
									JOptionPane.ERROR_MESSAGE);
					submitFlag = false;
					return;
				}
				UserManagement userManagement = UserManagement.getInstance();
				
				RegisterTableHandler rt = new RegisterTableHandler(TableHandler.JNDI_CENTRAL);				
				if (rt.isTerminatedID(userManagement.getRegisterID()))
				{
					_logger.debug("This register has been terminated from CAS");
					JOptionPane
					.showMessageDialog(
							this,
							"[POS System] This register is terminated",
							"[POS System] This register is terminated",
							JOptionPane.ERROR_MESSAGE);
					submitFlag = false;
				} else if (!isLicKeyExists())
				{
					// When the licence check fails, the flag is released and another download is
					// tried. Whether or not that succeeds, this attempt ends here, because the
					// login call sits in the final else, so the user must submit again.
					submitFlag = false;
					if(!downloadLicKey())
					{
						return; 
					}
				} else {
					if (!isLicenceExist) {
						Constants.logger
								.info("Verifying the licence while logging in has failed while "
										+ "a PIN user tried loggin in");
						JOptionPane.showMessageDialog(this, "No Licence Found",
								"[POS System] Error", JOptionPane.ERROR_MESSAGE);
						submitFlag = false;
						return;
					}

				
					// The expiry check runs again right before authentication, after the existence
					// check above.
					if (!verifyLicenceValidity()) {
						Constants.logger
								.info("Verifying the licence while logging in has failed while "
										+ "a PIN user"
										+ " tried loggin in");
						JOptionPane
								.showMessageDialog(
										this,
										"Your licence has either expired or is not valid.",
										"[POS System] Error",
										JOptionPane.ERROR_MESSAGE);
						submitFlag = false;
						return;
					}
					
					// pinLogin returns null on success; an error message releases the flag and
					// leaves this frame open.
					String errorMessage = userManagement.pinLogin(pin);
					if (errorMessage != null) {
						Constants.logger.info(errorMessage);
						JOptionPane.showMessageDialog(this, errorMessage,
								"[POS System] Error", JOptionPane.ERROR_MESSAGE);
						submitFlag = false;
					} else {

				
						Constants.logger
								.info("User successfully logged in . username is  "
										+ userName);
	
						// From here the success handling matches the password path: function keys,
						// the payment gateway on first login, the image reindex thread, the table
						// sync and the system-properties write.
						FunctionKeySetting.setFunctionKeyMap();
						UserManagement userMngt = UserManagement.getInstance();
						User user = (User) userMngt.getFactory().getInstance(
								"User", userMngt.getCurrentUser());
						try {
							String paymentKey = "payment.gateway";
							CASDataCommunicator cdc = new CASDataCommunicator();
							String firstLoginValue1 = Constants.posConnectionDetails.getProperty("isFirstLogin");
							if(cdc.isConnectedWithServer() && firstLoginValue1 != null && firstLoginValue1.equalsIgnoreCase("Yes")){
								String propurl = "system/system.properties";

								System.out.println("Connected");
								Store storeObj = new Store();
								String[] storeVenue = storeObj.getStoreId();
								String storeId = storeVenue[0];
								String venueId = storeVenue[1];
								ArrayList paymentGateways = cdc
										.fetchActivePaymentGateway(true,
												venueId, storeId,
												userMngt.getRegisterID());
								if (paymentGateways != null && !paymentGateways.isEmpty()) {
									String paymentGateway = (String) paymentGateways
											.get(0);
									Constants.posConnectionDetails.setProperty(
											paymentKey, paymentGateway);
								}
								storeSystemProperties(propurl);
							}
							
							// Re-index item images in a new thread on the first login of each day
							ImageUtilityService imageUtilityService = new ImageUtilityServiceImpl();
							// Same daily reindex thread as the password path: a changed date is
							// stored, reindexed and saved, while a missing date is stored and
							// reindexed without this thread saving it.
							getLogger().info("Image utility process thread starting:");
						     Thread imageUtilityForFirstTime = new Thread(new Runnable() {
										public void run() {
											try {
												getLogger().info("Entereeing in Image utility thread ");
												// Read the last logged date from system properties
												String isFirstTimeLoggedInDate =Constants.posConnectionDetails.getProperty("logged.date");
												
												if (null != isFirstTimeLoggedInDate && !isFirstTimeLoggedInDate.equals(Miscellaneous.getCurrentDate())) {
													
													 String propurl = "system/system.properties";
													 //If not, store today's date, call reindexing
													 Constants.posConnectionDetails.setProperty("logged.date", Miscellaneous.getCurrentDate());
													 
													 imageUtilityService.indexItemImage(DatabaseHandler.getDBConfiguration());
													 
													 storeSystemProperties(propurl);
													 
												}else if(null == isFirstTimeLoggedInDate){
													//If not found, call reindexing
													Constants.posConnectionDetails.setProperty("logged.date", Miscellaneous.getCurrentDate());
													imageUtilityService.indexItemImage(DatabaseHandler.getDBConfiguration());
												}
											} catch (Exception e) {
												getLogger().error("Error in imageUtilityForFirstTime thread :: "+ e.getMessage());
											}
										}
					   		}); 						         
					     	imageUtilityForFirstTime.start();	
					     	getLogger().info("Image utility process thread exiting:");
					     	
							// First-login and hardware flags are handled exactly as in the
							// password path, so a failed sync leaves isFirstLogin at "Yes" for the
							// next login.
							String key = "isFirstLogin";
							String hardwareSettings = "isHardWareConfigured";
							OnDemandSync onDemandSync = new OnDemandSync();
							String firstLoginValue = Constants.posConnectionDetails
									.getProperty(key);
							String hardwareSettingsValue = Constants.posConnectionDetails
									.getProperty(hardwareSettings);
							if (hardwareSettingsValue == null) {
								showHardwareSettings = true;
							} else if (hardwareSettingsValue.trim().length() == 0) {
								showHardwareSettings = true;
							}
	
							if (firstLoginValue == null
									|| firstLoginValue.length() <= 0) {
								showHardwareSettings = true;
								Constants.posConnectionDetails.setProperty(
										hardwareSettings, "Yes");
								String propurl = "system/system.properties";

								boolean firstLoginFlag = onDemandSync
										.syncTablesOnLogin();
								if (firstLoginFlag) {
									Constants.posConnectionDetails.setProperty(
											key, "No");
								} else {
									Constants.posConnectionDetails.setProperty(
											key, "Yes");
								}

								storeSystemProperties(propurl);
							} else {
								String propurl = "system/system.properties";

								if (firstLoginValue.equalsIgnoreCase("Yes")) {
									boolean firstLoginFlag = onDemandSync
											.syncTablesOnLogin();
									Constants.posConnectionDetails
											.setProperty(hardwareSettings,
													"Yes");
									if (firstLoginFlag) {
										Constants.posConnectionDetails
												.setProperty(key, "No");
									} else {
										Constants.posConnectionDetails
												.setProperty(key, "Yes");
									}
								}
								storeSystemProperties(propurl);
							}
						} catch (Exception e) {
							getLogger().error(e.getMessage(), e);
						}
						// Role "2" opens the configuration menu and its hardware popup when
						// requested. Other roles open transactions, and this frame is disposed
						// either way.
						if (user.getRole().equals("2")) {
							JFrame JFrameMenu = new JFrameMenuConfig(
									graphicsDevice);
							JFrameMenu.setBounds(getBounds().x, getBounds().y,
									getBounds().width, getBounds().height);
							File dir = new File(
									"C://Obvenia/POSSystem/Restore");
							dir.mkdir();
							JFrameMenu.setVisible(true);
							if (showHardwareSettings) {
								((JFrameMenuConfig)JFrameMenu).showHardwaresetPopup();
							}
							this.dispose();
	
						} else {
							JFrame jFrameMenuTransactions = new JFrameMenuTransactions(graphicsDevice);
							jFrameMenuTransactions.setVisible(true);
						
							this.dispose();
						}
						getCDSScreenConfiguration();
					}
				}
			}
		}

	/**
	 * Opens the forgot-password dialog, which first requires a valid licence.
	 */
	private void forgotMouseClicked(java.awt.event.MouseEvent evt) {
		loadForgotPassword();
	}
	 
	/**
	 * Clock-in and clock-out button. The static guard lets only one employee-login window open. A
	 * failed licence check releases the guard, while opening the window leaves it set.
	 */
	private void jPasswordEmpMouseClicked(java.awt.event.MouseEvent evt) {
		if(preventReSubmitEmpLogin()){
		try {
			if (!verifyLicenceValidity()) {
				JOptionPane.showMessageDialog(this,
						"Your licence has either expired or is not valid.",
						"[POS System] Error", JOptionPane.ERROR_MESSAGE);
				counter =0;
				isClockInOpened = false;
				return;
			}

			// The employee login is shown always-on-top while this frame is hidden, not disposed.
			// popupFrame and tempframe point at it and at this frame before it is shown. The local
			// reference is then dropped and submitFlag released.
			jFrameEmpLogin = new JFrameEmpLogin(this,graphicsDevice);
			JFrameParent.popupFrame=jFrameEmpLogin;
			tempframe=this;
			jFrameEmpLogin.setAlwaysOnTop(true);
			jFrameEmpLogin.setVisible(true);
			this.setVisible(false);
			submitFlag = false;
			jFrameEmpLogin = null;
		} catch (Exception pAwte) {
			Constants.logger.error(" Exception ", pAwte);
		}
		}
	}

	/**
	 * Builds a six-field, seconds-first cron expression that fires every four hours, with its
	 * start offset taken from the merchant, store and register ids. If any id fails to parse, it
	 * falls back to midnight, then every four hours.
	 */
	private String getCronParams(UserManagement pUserMngt) {
		String lStr = "";
		try {
			int lMerchantId = Integer.parseInt(pUserMngt.getMerchantID());
			int lStoreId        = UserManagement.getStoreId();
			int lRegisterId     = Integer.parseInt(pUserMngt.getRegisterID());
			// The int product wraps on overflow, and abs removes its sign. For merchant 3, store 5
			// and register 25 the product is 375.
			int lMul            = lMerchantId*lStoreId*lRegisterId;
			int lHr, lMin;

			lMul = Math.abs(lMul);
			if(lMul > 300){
				// Repeated subtraction brings any value above 300 down into 1..300, so 375 becomes
				// 75; values of 300 or less, including 0, are kept.
				while (lMul > 300) {
					lMul -= 300;
				}
			}
			// 75 splits into hour 1 and minute 15, which gives "0 15 1/4 * * ?". A value of 300
			// gives hour 5, minute 0, and 0 gives "0 0 0/4 * * ?".
			lHr = lMul/60;
			lMin = (lMul%60);
			lStr="0 "+lMin+" "+lHr+"/4 * * ?";
		} catch (Exception lExp) {
			lStr = "0 0 0/4 * * ?";
		}
		return lStr;
	}

	private void jTextNameActionPerformed(java.awt.event.ActionEvent evt) {
		
	}
	
	/**
	 * Enter in the PIN field hands the login to a new ThreadCardData thread.
	 */
	private void jTextPinActionPerformed(java.awt.event.ActionEvent evt) {
		startThread();
	}

	/**
	 * Checking the licence validity
	 */
	public boolean verifyLicenceValidity() {
		// Returns true only when POS.lic.key decrypts to exactly two parts joined by ":-:" and the
		// second part, read as epoch seconds, is not yet past. A missing key, a bad split, a
		// decrypt failure or a non-numeric expiry all give false. It may also show one "will
		// expire" message.
		boolean lFlag = false;		
		Properties prop = Constants.posConnectionDetails;
		String strLicKey = prop.getProperty("POS.lic.key");
		
		if (strLicKey != null && strLicKey.trim().length() > 0) {
			try {
				EncryptDecrypt encDec = new EncryptDecrypt();
				String lDecStr = encDec.decrypt(strLicKey);
				if (lDecStr != null && lDecStr.trim().length() > 0) {
					String lLicArr[] = lDecStr.split(":-:");
					if (lLicArr != null && lLicArr.length == 2) {

						Calendar today = Calendar.getInstance();
						Date currentDate = new Date();
						long today1 = currentDate.getTime() / 1000;
						// Two days in seconds, 172800, is the window for the expiry warning.
						long twodayInterval= 86400*2;
						long expdate = 0;
						if (lLicArr[1] != null
								&& lLicArr[1].trim().length() > 0) {
							expdate = Long.parseLong(lLicArr[1]);

						}
						
						// Expiry is inclusive, so a key that ends exactly now is still valid. A
						// blank expiry part leaves expdate at 0, which is always in the past.
						if (today1 <= expdate) {
							Constants.logger.info("12"+expdate+"21 enable to login");
							lFlag = true;
                         }
						// The warning needs 1 to 172800 seconds left and counter below 1. For
						// example, 100000 seconds left shows "2 days", and 50000 seconds shows "1
						// day". Increasing counter limits the warning to once until something
						// resets it.
						if (expdate-today1 > 0 && expdate-today1 <= twodayInterval && counter<1) {
							   String day = "days";
							   int daycount = 0;
							    if(expdate-today1 <= 86400){
							    	day = "day";
							    	daycount = 1;
							    }else{
							    	day = "days";
							    	daycount = 2;
							    }
								JOptionPane
										.showMessageDialog(this,
												"Your Licence will expire in  "+daycount+" "+day);
								counter++;
							} 
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Constants.logger.info("Unable to get licence validation");
			}
		}
		return lFlag;
	}
	
	/**
	 * Downloads the key first, ignoring that result, then applies the same decrypt, split and
	 * expiry test as verifyLicenceValidity, including the once-only warning, and returns whether
	 * the key is still valid.
	 */
	public boolean verifyDownloadedLicenseKey() {
		
		downloadLicKey();
		boolean result = false;
		Properties prop = Constants.posConnectionDetails;
		
		FileInputStream fis = null;
		try {
			String strLicKey = prop.getProperty("POS.lic.key");

			if (strLicKey != null && strLicKey.trim().length() > 0) {
				try {
					EncryptDecrypt encDec = new EncryptDecrypt();
					long twodayInterval= 86400*2;
					String lDecStr = encDec.decrypt(strLicKey);
					if (lDecStr != null && lDecStr.trim().length() > 0) {
						String lLicArr[] = lDecStr.split(":-:");
						if (lLicArr != null && lLicArr.length == 2) {

							Date currentDate = new Date();
							long today1 = currentDate.getTime() / 1000;
							long expdate = 0;
							if (lLicArr[1] != null
									&& lLicArr[1].trim().length() > 0) {
								expdate = Long.parseLong(lLicArr[1]);

							}
							if (today1 <= expdate) {
								Constants.logger.info("12"+expdate+"21 enable to login");
	                             result = true;
	                         }
							
	  						if (expdate - today1 > 0 && expdate-today1 <= twodayInterval  && counter<1) {
	  							
	  							   String day = "days";
								   int daycount = 0;
								    if(expdate-today1 <= 86400){
								    	day = "day";
								    	daycount = 1;
								    }else{
								    	day = "days";
								    	daycount = 2;
								    }
	  								JOptionPane.showMessageDialog(this,
	  										"Your Licence will expire in  "+daycount+" "+day);
	  						counter++;
							} 
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Constants.logger.info("Unable to get licence validation");
				}
			}
			if (fis != null)
				fis.close();

		} catch (IOException io) {
			Constants.logger.error(io.getMessage(), io);

		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (Exception e) {
				Constants.logger.error("Unable to close property file", e);
			}
		}
		return result;
	}
	
	
	/**
	 * Checking the Licence key is exist or not
	 */
	public boolean isLicKeyExists() {
		
		// True only when POS.lic.key is non-blank and, after a new download attempt that may
		// replace the key, verifyLicenceValidity passes. So a call can reach the server and show
		// the expiry warning.
		_logger.debug("Getting licence key");
		
		boolean lFlag = false;

		Properties prop = Constants.posConnectionDetails;
		String strLicKey = prop.getProperty("POS.lic.key");
		if (strLicKey != null && strLicKey.trim().length() > 0) {
			lFlag = true;
			downloadLicKey();
			boolean verificationValue = verifyLicenceValidity();
			if (!verificationValue)
				lFlag = false;
		}
		_logger.debug("Is Licence key exist :: "+lFlag);
		return lFlag;
	}
	
	/**
	 * Checking the support key is exist or not
	 */
	public boolean isSupportKeyExists() {
		// True when POS.SUPPORT holds any non-blank value, including the "NOT AVAILABLE" marker
		// that downloadSupportKey stores.
		boolean lFlag = false;

		Properties prop = Constants.posConnectionDetails;
		String strLicKey = prop.getProperty("POS.SUPPORT");
		if (strLicKey != null && strLicKey.trim().length() > 0) {
			lFlag = true;
		}
		Constants.logger.info("Unable to close property file");
		return lFlag;
	}
	
	/**
	 * Asks the server for a support key using the server database settings from the properties. It
	 * stores the trimmed key, or "NOT AVAILABLE" when the answer is null or blank, under
	 * POS.SUPPORT and writes the whole file. Missing location, name or user settings show a
	 * message and stop.
	 */
	public void downloadSupportKey() {

		ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
		UserManagement lUserManagement = UserManagement.getInstance();
		String serverDBLocation=null;
		String serverDBName=null ;

		String serverDBUserName=null;
		String serverDBPassword=null;

		FileOutputStream fos = null;
		Properties lProperties = Constants.posConnectionDetails;
		try {
			Constants.logger.info("parsing system.properties for getting server information.");
			// Location, name and user name must be non-empty. The password is not checked and may
			// be null.
			if(lProperties.getProperty("server.db.location")==null
					||lProperties.getProperty("server.db.location").length()==0
					|| lProperties.getProperty("server.db.name")==null
					||lProperties.getProperty("server.db.name").length()==0
					|| lProperties.getProperty("server.db.user.name")==null
					||lProperties.getProperty("server.db.user.name").length()==0)
			{
				JOptionPane.showMessageDialog(this,ConstantMessages.POS_NO_DATABASE_INFO);
				return;
			}
			else if((lProperties.getProperty("pos.code.active.key")!=null) && (lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))){
				// When pos.code.active.key is "YES", trimmed and ignoring case, the name, user and
				// password are decrypted through ConfigurationFactory; the location is always used
				// as stored.
				serverDBLocation = lProperties.getProperty("server.db.location");
				serverDBName = lProperties.getProperty("server.db.name") ;
				serverDBUserName = lProperties.getProperty("server.db.user.name");
				serverDBPassword = lProperties.getProperty("server.db.user.password");
				Security.addProvider(new SunJCE());

				serverDBName = ConfigurationFactory.getInstance().decryptText(serverDBName);
				serverDBUserName =  ConfigurationFactory.getInstance().decryptText(serverDBUserName);
				serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword);
			}else{	
		    	serverDBLocation=lProperties.getProperty("server.db.location");
		    	serverDBName= lProperties.getProperty("server.db.name") ;
		    	serverDBUserName= lProperties.getProperty("server.db.user.name");
		    	serverDBPassword=lProperties.getProperty("server.db.user.password");
				}

			// Only slots 0 to 5 are filled: location, name, user, password, merchant id and
			// register id. The last two slots stay null.
			String[] lRequestData = new String[8];
			lRequestData[0] = serverDBLocation;
			lRequestData[1] = serverDBName;
			lRequestData[2] = serverDBUserName;
			lRequestData[3] = serverDBPassword;
			lRequestData[4] = lUserManagement.getMerchantID();
			lRequestData[5] = lUserManagement.getRegisterID();

			Constants.logger.info("fetching record from server");
			String lSupport = lRequestProcessor.getSupportKeyFromCAS(lRequestData);
			if (lSupport != null && lSupport.trim().length() > 0) {
				lProperties.setProperty("POS.SUPPORT", lSupport.trim());
				fos = new FileOutputStream("system/system.properties");
				lProperties.store(fos, null);
				fos.close();
			}else{
				lProperties.setProperty("POS.SUPPORT", "NOT AVAILABLE");
				fos = new FileOutputStream("system/system.properties");
				lProperties.store(fos, null);
				fos.close();	
				}
		}catch (FileNotFoundException e) {
			Constants.logger.error(e.getMessage(), e);
		} catch (Exception e) {
			// ignored
		} finally {
			try {
				if (fos != null)
					fos.close();
			}
			catch (IOException e) {
				Constants.logger.error(e.getMessage(), e);
			}
		}	
	
	}
	
	
	/**
	 * Downloading the POS key from Server
	 */
	public boolean downloadLicKey()
	{
		// Fetches the licence key from the server with the same settings handling as
		// downloadSupportKey. It returns true only when the server sends a non-blank key, which is
		// saved as POS.lic.key and written to the file. Every other outcome ends in false: "No
		// License found" clears isLicenceExist, a blank key changes nothing, and a null key sets
		// isLicenceExist and re-checks the stored key, returning false even when that key is still
		// valid. Errors show "We are unable to authenticate your licence."
		Constants.logger.info("downloading the licence key ");
		ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
		UserManagement lUserManagement = UserManagement.getInstance();
		String serverDBLocation=null;
		String serverDBName=null ;

		String serverDBUserName=null;
		String serverDBPassword=null;

		FileOutputStream fos = null;
		Properties lProperties = Constants.posConnectionDetails;
		try 
		{
			Constants.logger.info("parsing system.properties for getting server information.");
			if(lProperties.getProperty("server.db.location")==null
					||lProperties.getProperty("server.db.location").length()==0
					|| lProperties.getProperty("server.db.name")==null
					||lProperties.getProperty("server.db.name").length()==0
					|| lProperties.getProperty("server.db.user.name")==null
					||lProperties.getProperty("server.db.user.name").length()==0)
			{
				JOptionPane.showMessageDialog(this,ConstantMessages.POS_NO_DATABASE_INFO);
				return false;
			}
			else if((lProperties.getProperty("pos.code.active.key")!=null) && (lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))){

				serverDBLocation = lProperties.getProperty("server.db.location");
				serverDBName = lProperties.getProperty("server.db.name") ;
				serverDBUserName = lProperties.getProperty("server.db.user.name");
				serverDBPassword = lProperties.getProperty("server.db.user.password");
				Security.addProvider(new SunJCE());

				serverDBName = ConfigurationFactory.getInstance().decryptText(serverDBName);
				serverDBUserName =  ConfigurationFactory.getInstance().decryptText(serverDBUserName);
				serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword);
			}
			else
			{	
				serverDBLocation=lProperties.getProperty("server.db.location");
		    	serverDBName= lProperties.getProperty("server.db.name") ;
		    	serverDBUserName= lProperties.getProperty("server.db.user.name");
		    	serverDBPassword=lProperties.getProperty("server.db.user.password");
		    }
			
			String[] lRequestData = new String[8];
			lRequestData[0] = serverDBLocation;
			lRequestData[1] = serverDBName;
			lRequestData[2] = serverDBUserName;
			lRequestData[3] = serverDBPassword;
			lRequestData[4] = lUserManagement.getMerchantID();
			lRequestData[5] = lUserManagement.getRegisterID();

			Constants.logger.info("fetching record from server");
			// The server answer decides which branch below runs: the "No License found" text,
			// ignoring case, then a non-blank key, then null.
			String lLicKey = lRequestProcessor.getLicKeyFromCAS(lRequestData);
			ConfigurationFactory.getInstance().setSystemProperty(strInstallNameKey, "admin");
			ConfigurationFactory.getInstance().setSystemProperty(strInstallPasswordKey, "<install-password>");
			
			if(lLicKey!=null && lLicKey.equalsIgnoreCase("No License found"))
				isLicenceExist =false;
			else if (lLicKey != null && lLicKey.trim().length() > 0)
			{
				// The key is trimmed before saving, and the whole properties object is written, so
				// any other pending property changes are saved too.
				lProperties.setProperty("POS.lic.key", lLicKey.trim());
				fos = new FileOutputStream("system/system.properties");
				lProperties.store(fos, null);
				fos.close();
				return true;
			}

			else if(lLicKey==null){
				isLicenceExist = true;
				boolean licencekey_flag =verifyLicenceValidity();
				if(!licencekey_flag){
				 return false;}
				
			}


		} 
		catch (FileNotFoundException e) 
		{
			Constants.logger.error(e.getMessage(), e);
			JOptionPane.showMessageDialog(this,
					"We are unable to authenticate your licence.");
		}
		catch (Exception e) 
		{
			Constants.logger.error(e.getMessage(), e);
			JOptionPane.showMessageDialog(this,
					"We are unable to authenticate your licence.");
		}
		finally 
		{
			try 
			{
				if (fos != null)
					fos.close();
			} 
			catch (IOException e) 
			{
				Constants.logger.error(e.getMessage(), e);
			}
		}
		return false;

	}
	
	/**
	 * Asks the server whether the current user is logging in for the first time
	 */
	public boolean isFirstLogin() {

		// Asks the server whether the current user is logging in for the first time. An answer of
		// "1" or a null answer means no; any other non-null answer means yes. An exception shows
		// the licence message and returns true. Missing server settings show a message and return
		// false.
		ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
		UserManagement lUserManagement = UserManagement.getInstance();
		String serverDBLocation=null;
		String serverDBName=null ;

		String serverDBUserName=null;
		String serverDBPassword=null;

		FileOutputStream fos = null;
		Properties lProperties = Constants.posConnectionDetails;
		boolean isFirstLogin = false;
		try{
		
			Constants.logger.info("parsing system.properties for getting server information.");
			if(lProperties.getProperty("server.db.location")==null
					||lProperties.getProperty("server.db.location").length()==0
					|| lProperties.getProperty("server.db.name")==null
					||lProperties.getProperty("server.db.name").length()==0
					|| lProperties.getProperty("server.db.user.name")==null
					||lProperties.getProperty("server.db.user.name").length()==0)
			{
				JOptionPane.showMessageDialog(this,ConstantMessages.POS_NO_DATABASE_INFO);
				return false;
			}
			else if((lProperties.getProperty("pos.code.active.key")!=null) && (lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))){
				serverDBLocation = lProperties.getProperty("server.db.location");
				serverDBName = lProperties.getProperty("server.db.name") ;
				serverDBUserName = lProperties.getProperty("server.db.user.name");
				serverDBPassword = lProperties.getProperty("server.db.user.password");
				Security.addProvider(new SunJCE());

				serverDBName = ConfigurationFactory.getInstance().decryptText(serverDBName);
				serverDBUserName =  ConfigurationFactory.getInstance().decryptText(serverDBUserName);
				serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword);
			}else{	
		    	serverDBLocation=lProperties.getProperty("server.db.location");
		    	serverDBName= lProperties.getProperty("server.db.name") ;
		    	serverDBUserName= lProperties.getProperty("server.db.user.name");
		    	serverDBPassword=lProperties.getProperty("server.db.user.password");
				}
				
			String[] lRequestData = new String[8];
			lRequestData[0] = serverDBLocation;
			lRequestData[1] = serverDBName;
			lRequestData[2] = serverDBUserName;
			lRequestData[3] = serverDBPassword;
			lRequestData[4] = lUserManagement.getMerchantID();
			lRequestData[5] = lUserManagement.getRegisterID();
			// Unlike the licence and support requests, slot 6 carries the current user so the
			// server can answer for that user.
			lRequestData[6] = lUserManagement.getCurrentUser();  // add user id
		
			Constants.logger.info("fetching record from server");
			String firstLoginStatus = lRequestProcessor.getFirstLoginFromCAS(lRequestData);
			if (firstLoginStatus != null) {
				if(firstLoginStatus.equalsIgnoreCase("1")){
					isFirstLogin = false;
				}
				else
				{
				    isFirstLogin =true;
				}
			}else{
				isFirstLogin =false;
				}
		}
		catch (FileNotFoundException e) 
		{
			Constants.logger.error(e.getMessage(), e);
			JOptionPane.showMessageDialog(this,
					"We are unable to authenticate your licence.");
			isFirstLogin = true;
		}
		catch (Exception e) 
		{
			Constants.logger.error(e.getMessage(), e);
			JOptionPane.showMessageDialog(this,
					"We are unable to authenticate your licence.");
			isFirstLogin = true;
		}
		finally 
		{
			try 
			{
				if (fos != null)
					fos.close();
			} 
			catch (IOException e) 
			{
				Constants.logger.error(e.getMessage(), e);
			}
		}
		return isFirstLogin;
		
	}
	
	/**
	 * Set by the change-password dialog through setCancelStatus. loadChangePassword resets it to
	 * false first, so only a cancel in the current dialog stops the login.
	 */
	boolean cancelStatus = false ;
	private javax.swing.JButton jButtonLogin;
	private javax.swing.JButton jButtonInOut;
	private javax.swing.JButton jButtonLogo;
	private javax.swing.JFrame jFrame1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabelVersion;
	private javax.swing.JLabel jLabelMode;
	private javax.swing.JPanel jPanelLogin;
	private javax.swing.JPasswordField jPasswordUser;
	private javax.swing.JTextField jTextName;
	private javax.swing.JLabel jLabelForggetPassword;
	private javax.swing.JLabel jLabelLogin;
	private javax.swing.JLabel jLabelPower;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabelOR;
	private javax.swing.JLabel jLabelPIN;
	private javax.swing.JPasswordField jTextPin;

	
	/**
	 * Records whether the change-password dialog was cancelled and releases submitFlag so another
	 * login can be submitted.
	 */
	public void setCancelStatus(boolean value){
	  cancelStatus = value;
	  submitFlag = false;
		}
	
	/**
	 * Writes the shared properties to the given path while holding that object's lock. Concurrent
	 * calls from the login path and the image thread therefore do not write the file at the same
	 * time. Opening the stream truncates the file. The stream is closed even when store throws,
	 * and the IOException goes to the caller.
	 */
	private void storeSystemProperties(String propurl) throws IOException {
		synchronized (Constants.posConnectionDetails) {
			FileOutputStream fos = new FileOutputStream(propurl);
			try {
				Constants.posConnectionDetails.store(fos, null);
			} finally {
				fos.close();
			}
		}
	}
	
	
	
	public void loadChangePassword(){
			// Reset before showing the dialog. Because the dialog is modal, the caller can read
			// cancelStatus right after this method returns.
			cancelStatus = false;
			try{
				
				// The licence must still be valid. Otherwise an error is shown, counter is reset
				// and no dialog opens, so cancelStatus stays false and the caller continues.
				if (!verifyLicenceValidity()) {
					JOptionPane.showMessageDialog(this,
							"Your licence has either expired or is not valid.",
							"[POS System] Error", JOptionPane.ERROR_MESSAGE);
					counter = 0;
					return;
				}
				else {
	
					JFrame jFrame = new JFrame();
					JDialog jDialog = new JDialog(jFrame);
					jDialog.setTitle("[POS System] Change password");
					// The panel gets the dialog, this frame and the name currently in the
					// user-name field. The dialog is owned by a new, never-shown JFrame.
					JFrameChangePassword jFrameChangePassword = new JFrameChangePassword(graphicsDevice,jDialog,this,jTextName.getText());
					
					jDialog.add(jFrameChangePassword);
					
					// The dialog is modal, so setVisible(true) returns only after it closes; it is
					// therefore positioned before being shown.
					jDialog.setSize(550, 405);
					jDialog.setAlwaysOnTop(true);
					jDialog.setModal(true);
					jDialog.setLocation(this.getBounds().x,this.getBounds().y);
					jDialog.setLocationRelativeTo(null);
					jDialog.setVisible(true);
				}
			}catch(Exception pAwte){
					Constants.logger.error(" Exception ",pAwte);
			}

	}
	
	/**
	 * Opens the modal forgot-password dialog after the same licence check as loadChangePassword;
	 * exceptions are only logged.
	 */
	public void loadForgotPassword(){
		try{
			
			if (!verifyLicenceValidity()) {
				JOptionPane.showMessageDialog(this,
						"Your licence has either expired or is not valid.",
						"[POS System] Error", JOptionPane.ERROR_MESSAGE);
				counter = 0;
				return;
			}
			else {

				JFrame jFrame = new JFrame();
				JDialog jDialog = new JDialog(jFrame);
				jDialog.setTitle("[POS System]Forgot password");
				JPanelForgottenPassword jPanelForgottenPassword = new JPanelForgottenPassword(graphicsDevice,jDialog,this);
				
				jDialog.add(jPanelForgottenPassword);
				
				jDialog.setSize(550, 300);
				jDialog.setAlwaysOnTop(true);
				jDialog.setModal(true);
				jDialog.setVisible(true);
				jDialog.setLocation(this.getBounds().x,this.getBounds().y);
				jDialog.setLocationRelativeTo(null);
			}
		}catch(Exception pAwte){
				Constants.logger.error(" Exception ",pAwte);
		}

}
	
	
	/**
	 * Sets PIN mode again and starts a ThreadCardData thread. The login work then runs off the
	 * event thread, so the Enter handler returns at once.
	 */
	private void startThread(){

		isEnablePINLogin = true;
		cThread = new ThreadCardData(this);
		cThread.start();
		_logger.debug("Inside the startThread :: Card Swapped");
	}
	
	/**
	 * Worker thread that runs one PIN login using the outer frame's fields and methods.
	 */
	public class ThreadCardData extends Thread {

		JFrameMainLogin frame = null;

		private ThreadCardData(JFrameMainLogin aThis) {
			frame = aThis;
		}

		public void run() {
			try{
				_logger.debug("Inside ThreadCardData :: run() ");
				// Reads the PIN text at the moment the thread starts. Empty text, or PIN mode
				// switched off in the meantime, only releases submitFlag so Enter works again.
				strTmpCardData = jTextPin.getText();
				
				if(isEnablePINLogin && null != strTmpCardData && !"".equals(strTmpCardData)){
					_logger.debug("Inside ThreadCardData :: run() ");
					
					userPINLogin(strTmpCardData);
				} else {
					submitFlag = false;
				}
			}catch(Exception ex){
				_logger.error("Exception in parsing Customer details"+ex);
			}
		}
	}
	
	/**
	 * Saves pos.version to the properties file unless both the given and stored values are
	 * non-empty and equal, ignoring case. The file is written only if system/system.properties
	 * already exists. flush and getFD().sync() push the bytes to the storage device before the
	 * stream closes.
	 */
	public void versionUpdateinSystemProperty(String value){
		Constants.logger.info("Inside versionUpdateinSystemProperty method");
		String key = "pos.version";
		String posVersion = Constants.posConnectionDetails.getProperty(key);
				    FileOutputStream fos = null;
				    if(null != value && !("".equals(value)) && null != posVersion && !("".equals(posVersion)) && value.equalsIgnoreCase(posVersion)){
				    	Constants.logger.info("not required to update pos version");
				    }else{
						try {
							File customFilePath = new File("system/system.properties");
							if (customFilePath.exists()) {
								Constants.posConnectionDetails.setProperty(key,value);
								fos = new FileOutputStream(customFilePath);
								Constants.posConnectionDetails.store(fos, null);
								fos.flush();
								fos.getFD().sync();
							}
						} catch (FileNotFoundException ex) {
							Constants.logger.error("file cannot be saved", ex);
						} catch (IOException ex) {
							Constants.logger.error("file cannot be saved", ex);
						} finally {
							try {
								if (fos != null)
									fos.close();
							} catch (IOException ioe) {
								ioe.printStackTrace();
								Constants.logger.error("file cannot be saved", ioe);
							}
						}
		}
	}
	
	
	
	/**
	 * Reads the ONSCREEN_CDS setting. "1" turns on the customer display and places it on a second
	 * screen, and any other value turns it off. If the query returns no rows, the flag keeps its
	 * previous value. Exceptions only print a trace.
	 */
	private void getCDSScreenConfiguration() {
		try {
			TableHandler tb = TableHandler.getInstance(
					TableHandler.JNDI_CENTRAL, "PosTables");
			String cdsScreenQry = "select `configuration_value` from `pos_configuration` where `configuration_name` = 'ONSCREEN_CDS'";
			ArrayList list = tb.executeQuery(cdsScreenQry);
			if (null != list && !list.isEmpty() && null != list.get(0)) {
				String config = "";
				config = (null != ((String[]) list.get(0))[0] && !""
						.equals(((String[]) list.get(0))[0]) ? ((String[]) list
						.get(0))[0] : "");
				if (null != config && !"".equals(config)
						&& "1".equals(config)) {
					isCDSScreenEnabled = true;
					getDualMonitorConfigurtion();
				}else{
					isCDSScreenEnabled = false;
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static flag set by getCDSScreenConfiguration, so it stays readable after this frame is
	 * disposed.
	 */
	public static boolean isCDSScreenEnabled = false;
	/**
	 * Only the second screen device, index 1, gets the customer display: it is made visible and
	 * set as that device's full-screen window. With one screen nothing is opened and
	 * cdsDisplayObject is not changed.
	 */
	private void getDualMonitorConfigurtion() {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	    GraphicsDevice gs[] = ge.getScreenDevices();
	    for (int j = 0; j < gs.length; j++) {
	        GraphicsDevice gd = gs[j]; 
		    if(j == 1){
		       JFrameCDSSecondaryDisplay cdsSecondaryDisplay = new JFrameCDSSecondaryDisplay();
		       cdsDisplayObject = cdsSecondaryDisplay.getCDSObject();
		       cdsSecondaryDisplay.setVisible(true);
		       gs[1].setFullScreenWindow(cdsSecondaryDisplay);
		    }
	    }
	}
	
	/**
	 * Static handle on the customer-display object from the last window opened on the second
	 * screen; null until then.
	 */
	public static JFrameCDSSecondaryDisplay cdsDisplayObject;
}
