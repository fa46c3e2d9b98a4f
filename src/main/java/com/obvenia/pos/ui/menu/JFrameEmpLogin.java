/*
 * Runs the register's employee clock-in and clock-out window. An employee can clock themselves by
 * ID and password or by PIN, or a supervisor can authorise a forced entry for a chosen date and
 * time. Submit validates the fields, then calls Emploginout, or Supervisorloginout when the
 * forced-entry box is ticked. Both authenticate through the UserManagement singleton, write
 * through EmployeeAttendanceTableHandler and print a receipt with getPrintout. The key and mouse
 * handlers switch isPINLogin and isSuperVisorPINLogin, which choose between the password checks
 * and the PIN checks. The date and time combo boxes are refilled from lCalendar, and getDay needs
 * the year and month to be filled first.
 */
package com.obvenia.pos.ui.menu;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.EmployeeAttendanceTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.JFrameKeyboard;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.EmployeeAttendance;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

public class JFrameEmpLogin extends JFrameParent {
	/**
	 * On-screen keyboard tied to this window; setData binds it to a field and shows it only when
	 * HardwareSettingsTableHandler.isKeyBoardEnabled is set.
	 */
	private JFrameKeyboard jFrameKeyboard = null;
	JFrameMainLogin parentMainLogin = null;
	/**
	 * Frame shown again when this window closes, cancels or records an entry, and its submitFlag
	 * is cleared at those points; only the two-argument constructor assigns it.
	 */
	JFrameParent parent = null;
	private JCheckBox jCheckBox;
	private JComboBox jMonthComboBox;
	private JComboBox jDayComboBox;
	private JComboBox jHourComboBox;
	private JComboBox jMinComboBox;
	private JButton jButtonInOut;
	private JButton jButtonSubmit;
	private JButton jButtonCancel; // used for cancel
	private JButton jButtonSave; // used for clock in/out
	private JButton jButtonSupport; // used for support
	private JButton jButtonLogo; // used for logo
	
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabelOR;
	private JLabel jLabelPIN;
	private JLabel jLabelSuperVisorOR;
	private JLabel jLabelSuperVisorPIN;
	private JLabel jLabelForced;
	private JLabel jLabelMin;
	private JLabel jLabelHour;
	private JLabel jLabelYear;
	private JLabel jLabelTime;
	private JLabel jLabelSupId;
	private JLabel jLabelDate;
	private JLabel jLabelMode;
	private JPanel jPanelLogin;
	private JPanel jPanelConfig;
	
	private JPasswordField jPasswordUser;
	private JPasswordField jPasswordSupId;
	private JPasswordField jPasswordPIN;
	private JPasswordField jPasswordSuperVisorPIN;
	
	private JTextField jTextName;
	private JTextField jTextSupName;
	private JTextField jTextSupId;
	private JComboBox jComboBoxYear;
	
	/**
	 * Messaging server address read from the jms.server.ip property of
	 * Constants.posConnectionDetails; it is null when the property is absent and is passed on to
	 * UserManagement.setServerIP.
	 */
	private String strJmsServerIp = null;
	private String strConfigFilePath = "system/system.properties";
	private static final String strJmsIp = "jms.server.ip";
	/**
	 * Time source for preselecting the date and time combos. getHour and getMin replace it with
	 * the current time each time they run, while getYear, getDate and getDay only read whatever
	 * value it holds.
	 */
	Calendar lCalendar;
	/**
	 * Snapshots of the field contents taken on each submit; Emploginout and Supervisorloginout
	 * read these copies rather than the fields.
	 */
	private String mEmpPIN=null;
	private String mSupPIN=null;
	
	private String mEmpName = null;
	private String mPassWrd = null;
	
	private String mSupName = null;
	private String mSupPassWrd = null;
	/**
	 * True while the forced-entry box is ticked; jButtonSubmitEmpInfo then runs the supervisor
	 * checks instead of the employee password checks.
	 */
	boolean mCheckFlag = false;
	/**
	 * Outcome of the last add, update or ForcedLoginEntry call; the success dialog, receipt and
	 * window close run only when it is true.
	 */
	boolean Result = false;
	/**
	 * Result of the latest authentication: null means the credentials were accepted, and any other
	 * value is shown to the user as the error text.
	 */
	String errorMessage = null;
	EmployeeAttendanceTableHandler lEmployeeAttendanceTableHandler;
	/**
	 * Moment the forced entry was made; Supervisorloginout stamps it just before saving and
	 * getPrintout prints it as the Forced Entry Date.
	 */
	Date lDate;
	/**
	 * Single instance handed out by getInstance.
	 */
	public static JFrameEmpLogin lemplogin;
	static GraphicsDevice graphicsDevice;
	/**
	 * Null when the entry just recorded is a clock-in, otherwise the clock-out time string;
	 * getPrintout picks the Status line from it.
	 */
	String loginstatus = null;
	boolean statusflag = true;
	/**
	 * Static copy of the forced-entry state; the mouse handlers test it to decide whether a click
	 * on a supervisor field, or on the employee password and PIN fields, opens the on-screen
	 * keyboard.
	 */
	public static boolean isForcedEntry=false;
	/**
	 * Set when the employee PIN field is typed into, or clicked outside forced mode, and cleared
	 * when the ID or password is typed; while set, submit checks the PIN instead of the ID and
	 * password.
	 */
	private boolean isPINLogin = false;
	/**
	 * Same switch for the supervisor: set by the supervisor PIN field, and cleared by typing or
	 * clicking in the supervisor ID or password fields.
	 */
	private boolean isSuperVisorPINLogin = false;
	
	public JFrameEmpLogin(GraphicsDevice lgraphicsDevice) {
		
		initComponents();
		// initComponents ends with pack(), so this call is what fixes the window at 1024 by 768.
		setSize(new Dimension(1024, 768).getSize());
		// The login panel, wrapped with the background image, becomes the content pane; every
		// widget was already placed on it by absolute bounds.
		setContentPane(wrapInBackgroundImage(jPanelLogin, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+ "/adp_login_back.jpg")));
		jTextName.requestFocus();
		setAlwaysOnTop(true);
		jFrameKeyboard = new JFrameKeyboard(this);
		// Loads the messaging address; startJMSServer reads the same property again before
		// connecting.
		getParameters();
		startJMSServer();
		
	}

	public JFrameEmpLogin(JFrameParent jFrameParent,GraphicsDevice lgraphicsDevice) {
		
		initComponents();
		parent = jFrameParent;
		// Clears the parent's submitFlag as this window opens; the close and success paths clear
		// it again.
		parent.submitFlag=false;
		jTextName.requestFocusInWindow();
		jFrameKeyboard = new JFrameKeyboard(this);
		// Puts the window full screen on the given device, and the fixed 1024 by 768 size is
		// applied right after.
		setWindowFull(lgraphicsDevice);
		setSize(new Dimension(1024, 768).getSize());
		setContentPane(wrapInBackgroundImage(jPanelLogin, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+ "/adp_login_back2.png")));
		// Sets up messaging without calling getParameters, because startJMSServer reads the
		// address itself.
		startJMSServer();

	}

	public static JFrameEmpLogin getInstance(JFrameParent jFrameParent, GraphicsDevice lgraphicsDevice) {
		// Created lazily on the first call; later calls return that instance and ignore both
		// arguments.
		if (lemplogin == null) {
			lemplogin = new JFrameEmpLogin(jFrameParent, lgraphicsDevice);
		}
		return lemplogin;
	}
	
	public String getStrJmsServerIp() {
		return strJmsServerIp;
	}
	/**
	 * Passes the stored messaging address, which may be null, to the UserManagement singleton.
	 */
	public void serverIp(){
		UserManagement userManagement = UserManagement.getInstance();

		if (getStrJmsServerIp() == null) {
			userManagement.setServerIP(strJmsServerIp);
		} else {
			userManagement.setServerIP(getStrJmsServerIp());
		}
		
	}
	
	public void setStrJmsServerIp(String strJmsServerIp) {
		this.strJmsServerIp = strJmsServerIp;
	}	
	
	/**
	 * Reads jms.server.ip from Constants.posConnectionDetails into strJmsServerIp and logs it; a
	 * missing key leaves the field null.
	 */
	public void getParameters(){
		Properties prop=Constants.posConnectionDetails;
		strJmsServerIp = prop.getProperty(strJmsIp);
		Constants.logger.info(" properties file : jsmserverip " + strJmsServerIp);
	}
	
	/** Clears the login fields and refills the date and time selections. */
	public void reset() {
		// Empties all six credential fields, for employee and supervisor alike, so a retry starts
		// blank.
		jTextName.setText("");
		jPasswordUser.setText("");
		jTextSupName.setText("");
		jPasswordPIN.setText("");
		jPasswordSupId.setText("");
		jPasswordSuperVisorPIN.setText("");
		// The combos are refilled year, then month, then day, because getDay reads the selected
		// year and month. lCalendar is not refreshed until getHour runs, so year, month and day
		// are preselected from the time it last held.
		jPanelLogin.add(getYear());
		jPanelLogin.add(getDate());
		jPanelLogin.add(getDay());
		jPanelLogin.add(getHour());
		jPanelLogin.add(getMin());
		
		// If the box was ticked, unticking it fires the item listener with DESELECTED, which hides
		// the supervisor fields and clears mCheckFlag and isForcedEntry.
		jCheckBox.setSelected(false);
	}

	/** Refills the date and time selections from the current time. */
	public void resetClockin() {
		// Refreshing lCalendar first makes every combo, not only hour and minute, preselect the
		// current time; Emploginout calls this before printing, so the receipt shows the moment of
		// clocking.
		lCalendar = Calendar.getInstance();
		jPanelLogin.add(getYear());
		jPanelLogin.add(getDate());
		jPanelLogin.add(getDay());
		jPanelLogin.add(getHour());
		jPanelLogin.add(getMin());
		jCheckBox.setSelected(false);
	}

	private void initComponents() {
		
		// Created ahead of the widgets because getYear, getDate and getDay are called further down
		// and read lCalendar.
		lCalendar = Calendar.getInstance();
		lEmployeeAttendanceTableHandler = new EmployeeAttendanceTableHandler();
		lDate = new Date();		
		
		jCheckBox = new JCheckBox();
		jMonthComboBox = new JComboBox();
		jDayComboBox = new JComboBox();
		jPanelLogin = new JPanel();
		jLabel3 = new JLabel();
		jLabelMin = new JLabel();
		jLabelDate = new JLabel();
		jLabelSupId = new JLabel();
		jLabel1 = new JLabel();
		jLabelOR = new JLabel();
		jLabelSuperVisorPIN = new JLabel();
		jLabelSuperVisorOR = new JLabel();
		jLabelPIN= new JLabel();
		jLabelTime = new JLabel();
		jTextName = new JTextField(20);
		jLabelHour = new JLabel();
		jLabelMode = new JLabel();
		jComboBoxYear = new JComboBox();
		jTextSupName =new JTextField(20);
		jTextSupId = new JTextField();
		jHourComboBox = new JComboBox();
		jMinComboBox = new JComboBox();
		jPasswordUser = new JPasswordField(20);
		jPasswordPIN =new JPasswordField(20);
		jPasswordSupId = new JPasswordField(20);
		jPasswordSuperVisorPIN = new  JPasswordField(20);
		jLabel2 = new JLabel();
		jLabelForced = new JLabel();
		jButtonInOut = new JButton();
		jButtonSubmit = new JButton();
		jButtonLogo = new JButton();
		jButtonCancel = new JButton();
		jButtonSupport=new JButton();
		jButtonSave=new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("[POS] Employee Clock In/Out");
		setResizable(false);
		
		// With no layout manager, every widget is placed by its setBounds coordinates inside the
		// 1024 by 768 window.
		jPanelLogin.setLayout(null);
		
		// The Training Mode label appears only when InstallSetup.APP_MODE is training, ignoring
		// case; getPrintout adds a matching receipt header in the same case.
		if (InstallSetup.APP_MODE!=null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
			jLabelMode.setFont(new java.awt.Font("Arial", Font.PLAIN, 14));
			jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
			jLabelMode.setText("Training Mode");
			jPanelLogin.add(jLabelMode);
			jLabelMode.setBounds(900, 132, 200, 45);
			
		}
		
		jPanelLogin.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		jPanelLogin.setEnabled(false);
		
		jLabel1.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); //Employee ID
		jLabel1.setText("EMPLOYEE LOGIN :");
		jPanelLogin.add(jLabel1);
		jLabel1.setBounds(250, 275, 200, 22);
		
		jTextName.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
		jTextName.setBorder(new RoundedCornerBorder());
		// Focus traversal for the ID field comes from TransactionFactory, built around
		// jPasswordUser; the supervisor ID field gets one built around jPasswordSupId.
		jTextName.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jPasswordUser));
		jTextName.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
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
		
		
		jPanelLogin.add(jTextName);
		jTextName.setBounds(450, 275, 170, 25);
		
		jLabel2.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // Employee  Password
		jLabel2.setText("PASSWORD :");
		jPanelLogin.add(jLabel2);
		jLabel2.setBounds(250, 315, 200, 22);
		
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
		
		jPasswordUser.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
		jPanelLogin.add(jPasswordUser);
		jPasswordUser.setBounds(450, 315, 170, 25);
		jPasswordUser.setBorder(new RoundedCornerBorder());
		
		jLabelForced.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // Forced Entry
		jLabelForced.setText("FORCED ENTRY");
		jPanelLogin.add(jLabelForced);
		jLabelForced.setBounds(250, 430, 200, 22);
		
		jCheckBox.setFont(new java.awt.Font("Arial", Font.PLAIN, 14));
		jCheckBox.setText("");
		jPanelLogin.add(jCheckBox);
		jCheckBox.setBounds(450, 430, 200, 22);
		jCheckBox.setContentAreaFilled( false ); 
		// Reacts to both ticking and unticking; the handler reads the state change to decide which
		// way to switch the widgets.
		jCheckBox.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jCheckBoxActionPerformed(evt);
			}
		});
		
		// Supervisor widgets start hidden, and the input ones disabled, until the forced-entry box
		// is ticked.
		jLabel3.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // Supervisor ID
		jLabel3.setText("SUPERVISOR LOGIN ID :");
		jPanelLogin.add(jLabel3);
		jLabel3.setBounds(250, 465, 220, 22);
		jLabel3.setVisible(false);
		
		jTextSupName.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
		jTextSupName.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jPasswordSupId));
		jTextSupName.setEnabled(false);
		jTextSupName.setVisible(false);
		jTextSupName.setBorder(new RoundedCornerBorder());
		jTextSupName.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jTextNameActionPerformed(evt);
			}
		});
		
		// Typing the supervisor name leaves supervisor PIN mode; the employee's PIN stays.
		jTextSupName.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				isSuperVisorPINLogin = false;
			}
		});
		
		jTextSupName.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextSupNameMouseClicked(evt);
			}
		});
		
		
		// The OR labels separate the password route from the PIN route, for the employee here and
		// for the supervisor further down.
		jLabelOR=new JLabel();
		jLabelOR.setFont(new java.awt.Font("Arial", Font.BOLD, 15));
		jLabelOR.setText("OR ");
		jPanelLogin.add(jLabelOR);
		jLabelOR.setBounds(new Rectangle(450,345,210,22));
		
		jLabelPIN.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // Employee PIN
		jLabelPIN.setText("PIN :");
		jPanelLogin.add(jLabelPIN);
		jLabelPIN.setBounds(250, 375, 200, 22);
		
		jPasswordPIN.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jPINKeyPressed(evt);
			}
		});
		
		jPasswordPIN.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jPINMouseClicked(evt);
			}
		});
		
		jPasswordPIN.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
		jPanelLogin.add(jPasswordPIN);
		jPasswordPIN.setBounds(450, 375, 170, 25);
		jPasswordPIN.setBorder(new RoundedCornerBorder());
		
		
		jPanelLogin.add(jTextSupName);
		jTextSupName.setEnabled(false);
		jTextSupName.setBounds(450, 465, 170, 25);
		
		jLabelSupId.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // Manager  Password
		jLabelSupId.setText("SUPERVISOR PASSWORD :");
		jPanelLogin.add(jLabelSupId);
		jLabelSupId.setBounds(250, 495, 220, 22);
		jLabelSupId.setVisible(false);
		
		jPasswordSupId.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
		jPasswordSupId.setEnabled(false);
		jPasswordSupId.setBorder(new RoundedCornerBorder());
		// Typing the supervisor password leaves supervisor PIN mode; the employee's PIN stays.
		jPasswordSupId.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				isSuperVisorPINLogin = false;
			}
		});
		
		jPasswordSupId.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jPasswordSupIdMouseClicked(evt);
			}
		});
		jPanelLogin.add(jPasswordSupId);
		jPasswordSupId.setBounds(450, 495, 170, 25);
		jPasswordSupId.setVisible(false);
		
		jLabelSuperVisorOR=new JLabel();
		jLabelSuperVisorOR.setFont(new java.awt.Font("Arial", Font.BOLD, 15));
		jLabelSuperVisorOR.setText("OR ");
		jPanelLogin.add(jLabelSuperVisorOR);
		jLabelSuperVisorOR.setBounds(new Rectangle(450,525,210,22));
		jLabelSuperVisorOR.setVisible(false);
		
		jLabelSuperVisorPIN.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // Supervisor PIN
		jLabelSuperVisorPIN.setText("PIN :");
		jPanelLogin.add(jLabelSuperVisorPIN);
		jLabelSuperVisorPIN.setBounds(250, 555, 200, 22);
		jLabelSuperVisorPIN.setVisible(false);
		
		jPasswordSuperVisorPIN.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jSuperVisorPINKeyPressed(evt);
			}
		});
		
		jPasswordSuperVisorPIN.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jSuperVisorPINMouseClicked(evt);
			}
		});
		
		jPasswordSuperVisorPIN.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
		jPanelLogin.add(jPasswordSuperVisorPIN);
		jPasswordSuperVisorPIN.setBounds(450, 555, 170, 25);
		jPasswordSuperVisorPIN.setBorder(new RoundedCornerBorder());
		jPasswordSuperVisorPIN.setVisible(false);
		
		ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
        if(logoIcon != null)
        		jButtonLogo.setIcon(logoIcon);	
		jButtonLogo.setBorderPainted(false);
		jPanelLogin.add(jButtonLogo);
		jButtonLogo.setBounds(49, 67, 117, 117);
		
		jLabelDate.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // Date
		jLabelDate.setText("SELECT DATE :");
		jPanelLogin.add(jLabelDate);
		jLabelDate.setBounds(250, 585, 220, 22);
		jLabelDate.setVisible(false);		
		// Year, month and day are filled in that order because getDay reads the selected year and
		// month. Each listener is attached after its fill, so this first fill does not run
		// jComboBoxChangedMonth.
		jPanelLogin.add(getYear());
		jComboBoxYear.setEnabled(false);
		jComboBoxYear.setVisible(false);
		jComboBoxYear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ie) {
				jComboBoxChanged(ie);
			}
		});
		jComboBoxYear.setBounds(560, 585, 60, 25);
		
		jPanelLogin.add(getDate());
		jMonthComboBox.setEnabled(false);
		jMonthComboBox.setVisible(false);
		jMonthComboBox.setFont(new java.awt.Font("Arial", Font.PLAIN, 14));
		jMonthComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ie) {
				jComboBoxChangedMonth(ie);
			}
		});
		jMonthComboBox.setBounds(450, 585, 50, 22);
		
		jPanelLogin.add(getDay());
		jDayComboBox.setEnabled(false);
		jDayComboBox.setVisible(false);
		jDayComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ie) {
				jComboBoxChanged(ie);
			}
		});
		jDayComboBox.setBounds(505, 585, 50, 22);
		
		jLabelTime.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // Time
		jLabelTime.setText("SELECT TIME :");
		jPanelLogin.add(jLabelTime);
		jLabelTime.setBounds(250, 615, 220, 22);
		jLabelTime.setVisible(false);
		
		jPanelLogin.add(getHour());
		jHourComboBox.setEnabled(false);
		jHourComboBox.setVisible(false);
		jHourComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ie) {
				jComboBoxChanged(ie);
			}
		});
		
		jHourComboBox.setBounds(450, 615, 40, 22);
		
		jLabelHour.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		jLabelHour.setText(":HH");
		jPanelLogin.add(jLabelHour);
		jLabelHour.setBounds(500, 615, 40, 25);
		jLabelHour.setVisible(false);
		
		jPanelLogin.add(getMin());
		jMinComboBox.setEnabled(false);
		jMinComboBox.setVisible(false);
		jMinComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ie) {
				jComboBoxChanged(ie);
			}
		});
		jMinComboBox.setBounds(550, 615, 40, 22);
		
		jLabelMin.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		jLabelMin.setText(":MM");
		jPanelLogin.add(jLabelMin);
		jLabelMin.setBounds(600, 615, 40, 25);
		jLabelMin.setVisible(false);
		
		ImageIcon CancelIcon = new ImageIcon("res/images/Cancel.png");
		jButtonCancel.setIcon(CancelIcon);
		jButtonCancel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}});
		jPanelLogin.add(jButtonCancel);
		jButtonCancel.setBounds(699,687, 101, 53);
		jButtonCancel.setContentAreaFilled(false);
		
		/* used for clock in/out */
		ImageIcon SaveIcon = new ImageIcon("res/images/Save_clockin.png");
		jButtonSave.setIcon(SaveIcon);
		jButtonSave.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		// Save is the submit button: jButtonSubmitEmpInfo validates the fields and records the
		// entry.
		jButtonSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSubmitEmpInfo(evt);
			}});
		jPanelLogin.add(jButtonSave);
		jButtonSave.setBounds(800,687, 101, 53);
		jButtonSave.setContentAreaFilled(false);
		
		/* used for supporting chat */
		ImageIcon supportIcon = null;
		//Check for Support selection
		if (Miscellaneous.isLiveSupportAvailable()) {
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		} else
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		jButtonSupport.setIcon(supportIcon);
		jButtonSupport.setFont(new java.awt.Font("Arial", Font.BOLD, 18));
		jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSupport.setContentAreaFilled(false);
		jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSupportActionPerformed(evt);
		}});
		jPanelLogin.add(jButtonSupport);
		jButtonSupport.setBounds(50,585, 79, 80);
		
		// Any failure while loading the company logo is logged and skipped, so the window is still
		// built.
		try{
			String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;
			if(alternateImageLocation != null && alternateImageLocation.trim().length() > 0){
				System.out.println(alternateImageLocation);
				ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
				JButton logoLabel = new JButton();
				logoLabel.setIcon(logoIcon1);	
				logoLabel.setBorderPainted(false);
				logoLabel.setVisible(true);
				jPanelLogin.add(logoLabel);
				logoLabel.setBounds(18, 683, 145, 64);
				logoLabel.setContentAreaFilled(false);
				
			}
		}catch(Exception ex){
			Constants.logger.info(ex.getMessage(),ex);
		}
		
		addWindowListener(new WindowListener(){
			public void windowOpened(WindowEvent e) { }
			public void windowIconified(WindowEvent e) {}
			public void windowDeiconified(WindowEvent e) {}
			public void windowDeactivated(WindowEvent e) {}
			// Closing from the title bar clears the clock-in flag, resets and disposes this window
			// through clockInOutWindowDispose, and shows the parent again.
			public void windowClosing(WindowEvent e) {						
				resetClockInPrevent();
				clockInOutWindowDispose();
				parent.setVisible(true);
			}
			public void windowClosed(WindowEvent e) {}
			public void windowActivated(WindowEvent e) {}
		});
		
		pack();
	}
	
	private void jButtonCancelActionPerformed(ActionEvent evt) {
		
		// With a live session, cancel just closes back to the parent. After a timeout, the
		// temporary frame and the current frame are disposed and the re-login screen is shown
		// instead.
		if (!UserManagement.getInstance().sessionTimedout()) {
			clockInOutWindowDispose();
		} else {
			if (JFrameMainLogin.tempframe != null) {
				JFrameMainLogin.tempframe.dispose();
				JFrameMainLogin.tempframe = null;
			}
			JFrameMainLogin.isClockInOpened = false;
			JFrameParent.currentFrame.dispose();
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}
	
	private void clockInOutWindowDispose(){
		
		// Shows the parent, clears its submitFlag and the shared clock-in flag, empties the fields
		// and disposes this window; both cancel and the title-bar close come through here.
		parent.setVisible(true);
		parent.submitFlag=false;
		JFrameMainLogin.isClockInOpened = false;
		reset();
		resetClockInPrevent();
		this.dispose();
	}

	/**
	 * This method is used to perform the action when the Support's Button is Clicked
	 * 
	 * @param evt
	 */
	private void jButtonSupportActionPerformed(ActionEvent evt) {
		// Acts only when live support is available: it drops always-on-top so another window can
		// sit in front, and creates a SupportTypeSelection.
		if(Miscellaneous.isLiveSupportAvailable()) {
			this.setAlwaysOnTop(false);
			SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
			lSupportTypeSelection.setVisible(false);
			
			
		}
	}
	
	private void jComboBoxChanged(ActionEvent evt) {
	}

    private void jComboBoxChangedMonth(ActionEvent evt) {
    	// Refills the day list so its length matches the new month; for example, picking Apr
    	// (index 3) gives 30 days. The selection goes back to today's day number, or to day 1 when
    	// the list is shorter, rather than keeping the day chosen before.
    	jPanelLogin.add(getDay());
	}

	private void jTextNameActionPerformed(ActionEvent evt) {
	}
	
	/**
	 * Typing in the ID field empties the PIN field and leaves PIN mode, so only one kind of
	 * employee credential is held at a time.
	 */
	private void jTextNameKeyPressed(KeyEvent evt) {
		jPasswordPIN.setText("");
		isPINLogin=false;
	}
	
	/**
	 * Opens the on-screen keyboard on the ID field in either mode.
	 */
	private void jTextNameMouseClicked(MouseEvent evt) {		
		setData(jTextName);
	}
	
	/**
	 * The keyboard opens on the supervisor ID only in forced mode, but any click leaves supervisor
	 * PIN mode.
	 */
	private void jTextSupNameMouseClicked(MouseEvent evt) {
		if(isForcedEntry){
			setData(jTextSupName);
		}
		isSuperVisorPINLogin = false;
	}
	
	/**
	 * Works like the supervisor ID click: the keyboard opens only in forced mode, and supervisor
	 * PIN mode ends on every click.
	 */
	private void jPasswordSupIdMouseClicked(MouseEvent evt) {
		if(isForcedEntry){
			setData(jPasswordSupId);
		}
		isSuperVisorPINLogin = false;
	}

	/**
	 * Binds the on-screen keyboard to the field and shows it at this window's top-left corner;
	 * nothing happens while the hardware setting disables the keyboard.
	 */
	public void setData(JPasswordField field) {
		if(HardwareSettingsTableHandler.isKeyBoardEnabled) {
			jFrameKeyboard._setData(field);
			jFrameKeyboard.setVisible(true);	
			jFrameKeyboard.setLocation(this.getBounds().x,this.getBounds().y);
		}
	}
	public void setData(JTextField field) {
		if(HardwareSettingsTableHandler.isKeyBoardEnabled) {
			jFrameKeyboard._setData(field);
			jFrameKeyboard.setLocation(this.getBounds().x, this.getBounds().y);
			jFrameKeyboard.setVisible(true);
		}
	}

	private void jButtonSubmitEmpInfo(ActionEvent aevt) {
		// A timed-out session skips all validation and goes straight to the re-login screen in the
		// else branch.
		if (!UserManagement.getInstance().sessionTimedout()) {
			getLogger().debug("Inside jButtonSubmitEmpInfo method");

			mEmpName = jTextName.getText();
			mPassWrd = new String(jPasswordUser.getPassword());

			mSupName = jTextSupName.getText();
			mSupPassWrd = new String(jPasswordSupId.getPassword());
			
			mEmpPIN = new String(jPasswordPIN.getPassword());
			mSupPIN = new String(jPasswordSuperVisorPIN.getPassword());

			// An empty ID passes only in PIN mode; otherwise the user is sent back to the ID
			// field.
			if (mEmpName == null || mEmpName.trim().length() == 0) {	
				if(!isPINLogin){
					JOptionPane.showMessageDialog(this,"Please Enter Employee ID.","[POS System] Error", JOptionPane.ERROR_MESSAGE);
					jTextName.setFocusable(true);
					jTextName.requestFocus();
					submitFlag = false;
					return;
				}
			}

			// In PIN mode, the PIN itself must be non-blank.
			if (isPINLogin == true && (mEmpPIN == null || mEmpPIN.trim().length() == 0)) {
				JOptionPane.showMessageDialog(this,ConstantMessages.INVALID_PIN,"[POS System] Error", JOptionPane.ERROR_MESSAGE);
				jTextName.setFocusable(true);
				jTextName.requestFocus();
				submitFlag = false;
				return;
			}

			// An ID longer than 20 characters after trimming is refused.
			if (mEmpName.trim().length() > 20) {
				JOptionPane.showMessageDialog(this," ID Length cannot be greater Than 20.","[POS System] Error", JOptionPane.ERROR_MESSAGE);
				jTextName.requestFocus();
				jTextName.setFocusable(true);
				submitFlag = false;
				return;
			}

			// Without forced entry, the employee's own credentials are checked here and
			// Emploginout then records the entry.
			if (mCheckFlag == false) {		
				// This unbraced if covers only the empty-password check just below it. The
				// 50-character length check that follows also runs in PIN mode, where a blank
				// password passes it.
				if(isPINLogin==false)
				if (mPassWrd == null	|| mPassWrd.trim().length() == 0) {
					JOptionPane.showMessageDialog(this, "Please Enter Password",
							"[POS System] Error", JOptionPane.ERROR_MESSAGE);
					jPasswordUser.requestFocus();
					jPasswordUser.setFocusable(true);
					submitFlag = false;
					return;
					 }

				if (mPassWrd.trim().length() > 50) {
					JOptionPane
							.showMessageDialog(
									this,
									"Password length cannot be greater than 50 characters.",
									"[POS System] Error",
									JOptionPane.ERROR_MESSAGE);
					jPasswordUser.requestFocus();
					jPasswordUser.setFocusable(true);
					submitFlag = false;
					return;
				}
				Emploginout();

			}
			else {
				// Forced entry: a supervisor ID is required unless the supervisor uses a PIN.
				if(!isSuperVisorPINLogin){
					if (mSupName == null || mSupName.trim().length() == 0) {
						
						JOptionPane.showMessageDialog(this,"Please Enter Manager ID","[POS System] Error", JOptionPane.ERROR_MESSAGE);
						jTextSupName.requestFocus();
						jTextSupName.setFocusable(true);
						submitFlag = false;
						return;
					}
					
			}
					
				if (mSupName.trim().length() > 20) {
					
					JOptionPane.showMessageDialog(this," ID Length cannot be greater Than 20.","[POS System] Error", JOptionPane.ERROR_MESSAGE);
					jTextSupName.requestFocus();
					jTextSupName.setFocusable(true);
					submitFlag = false;
					return;
				}
				// Supervisor PIN mode requires a non-blank supervisor PIN.
				if(isSuperVisorPINLogin == true && (mSupPIN == null || mSupPIN.trim().length() == 0)){
					JOptionPane.showMessageDialog(this,ConstantMessages.INVALID_PIN,"[POS System] Error", JOptionPane.ERROR_MESSAGE);
					jTextName.setFocusable(true);
					jTextName.requestFocus();
					submitFlag = false;
					return;
				}
				// The supervisor password is required only outside supervisor PIN mode; the
				// 50-character limit below applies in both modes.
				if(isSuperVisorPINLogin==false){
					if (mSupPassWrd == null	|| mSupPassWrd.trim().length() == 0) {
						JOptionPane
								.showMessageDialog(this,
										"Please Enter Manager Password",
										"[POS System] Error",
										JOptionPane.ERROR_MESSAGE);
						jPasswordSupId.requestFocus();
						jPasswordSupId.setFocusable(true);
						submitFlag = false;
						return;
					}
				}
	
				if (mSupPassWrd.trim().length() > 50) {
					JOptionPane
							.showMessageDialog(
									this,
									"Password length cannot be greater than 50 characters.",
									"[POS System] Error",
									JOptionPane.ERROR_MESSAGE);
					jPasswordSupId.requestFocus();
					jPasswordSupId.setFocusable(true);
					submitFlag = false;
					return;
				}
				Supervisorloginout();
			}
			// Reached once Emploginout or Supervisorloginout returns, whatever they did, so in
			// every such case the parent is shown and this window is hidden.
			parent.setVisible(true);
			resetClockInPrevent();
			this.setVisible(false);
		} else {
			// Session timed out: the temporary frame and the current frame are dropped and the
			// re-login screen takes over.
			if (JFrameMainLogin.tempframe != null) {
				JFrameMainLogin.tempframe.dispose();
				JFrameMainLogin.tempframe = null;
			}
			JFrameParent.currentFrame.dispose();
			JFrameMainLogin.isClockInOpened = false;
			UserManagement.getInstance().reLoginScreen();
		}
	}
	
	private void Emploginout() {
		String userNamePin="";
		getLogger().debug("Inside Emploginout of JFrameEmpLOgin");
		getLogger().debug("Getting employe details for clockin/clockout");
		UserManagement userManagement = UserManagement.getInstance();
		// The address is read again from the properties on each attempt before it is passed to
		// UserManagement.
		Properties prop=Constants.posConnectionDetails;
		strJmsServerIp = prop.getProperty(strJmsIp);
		
		if(getStrJmsServerIp()!= null){
			userManagement.setServerIP(strJmsServerIp);			
		}else{
			userManagement.setServerIP(getStrJmsServerIp());	
		}
		// Warn when the password is about to expire or has expired
		UserManagement userMngt=UserManagement.getInstance();
		// Password age is looked up by the typed employee ID, and role ID 2 is left out of the
		// expiry warning.
		String roleID=userMngt.getRoleIdByEmpName(mEmpName);
	    String userId=userMngt.getUserIdByEmpName(mEmpName);
	    String passwordLastUpdated=null;
	    if(userId!=null && !"".equals(userId)){
	    	passwordLastUpdated=userMngt.getLastUpdatedDate(userId);
	    }
		
		if(passwordLastUpdated!=null && passwordLastUpdated.trim().length()>0 && !roleID.equalsIgnoreCase("2")){
			// The stored value is in seconds and becomes milliseconds here. Whole days since that
			// time decide the outcome: 85 days gives remainDays 5 and the text "5 days", and 89
			// gives "1 day". Answering Yes returns before any login, so nothing is recorded, while
			// No carries on. At 90 days or more, the message is shown and the method returns.
			long passwordLastUpdatedNum=Long.parseLong(passwordLastUpdated);
			passwordLastUpdatedNum=passwordLastUpdatedNum*1000;
			Date passwordLastUpdatedDate=new Date(passwordLastUpdatedNum);
		    Date currentDate=new Date();
		    long currentDayMilliSeconds=currentDate.getTime();
		    long diffMilliSeconds=currentDayMilliSeconds-passwordLastUpdatedNum;
		    // Integer division drops partial days, so 89 days and 23 hours still counts as 89.
		    long dayDiff=diffMilliSeconds/(24*60*60*1000);
		    
		    String comb="";
		    if(dayDiff>=80 && dayDiff<90){
		    	Long remainDays=90-dayDiff;
		    	String dayWord="days";
		    	if(remainDays.intValue()==1){
		    		dayWord="day";
		    	}
		    	comb=remainDays+" "+dayWord;
		    	int option=JOptionPane.showConfirmDialog(this,"Your password will expire within "+comb+", Do you want to modify your password now?","[POS System]Password Expire",JOptionPane.YES_NO_OPTION);
		    	if(option==JOptionPane.YES_OPTION){
		    		return;
		    	}
		    	
		    }else if(dayDiff>=90){
		    	JOptionPane.showMessageDialog(this, "Password has expired. Please change the password.", "[POS System]Information",JOptionPane.INFORMATION_MESSAGE);
		    	return;
		    }
		}
		
		// PIN route: the PIN must map to a user, that user's location must be valid and the PIN
		// must be enabled. These are checked in that order, and the first failure becomes the
		// message.
		if(isPINLogin){
		errorMessage = null;
		String userName = userManagement.isUserPinPresent(mEmpPIN);
		
		userNamePin = userName;
			if(null == userName){
			errorMessage=ConstantMessages.INVALID_PIN;
			}else if(!userManagement.isEmpLocationValid(userName)){
				errorMessage = ConstantMessages.INVALID_EMP_LOCATION;
			}else if (!userManagement.isPinEnable(mEmpPIN)) {
				
				errorMessage = ConstantMessages.PIN_DISABLED;
			}
		
			if(null == errorMessage || "".equals(errorMessage)){
				// A non-empty result from getUsernameAndPwSupervisor is needed before
				// AdpLoginByPin runs; false marks this as an employee login, not a supervisor one.
				ArrayList list = userManagement.getUsernameAndPwSupervisor(mEmpPIN);
			if(null != list && !list.isEmpty()){
			errorMessage= userManagement.AdpLoginByPin(mEmpPIN,false);
			}else{
				errorMessage=ConstantMessages.INVALID_PIN;
				}
			}
		}else{
		// Password route: Adplogin returns null on success, and false marks an employee login.
		errorMessage = userManagement.Adplogin(mEmpName, mPassWrd,false);  //Password check
		}
		if(errorMessage != null){
			
			// Two messages are reworded: INVALID_USER gets INVALID_USER_MSG added below it, and
			// USER_WARNING gets INVALID_USER put above it.
			if(errorMessage.equalsIgnoreCase(ConstantMessages.INVALID_USER)){
				errorMessage = errorMessage+"\n"+ConstantMessages.INVALID_USER_MSG;
			}
			if(errorMessage.equalsIgnoreCase(ConstantMessages.USER_WARNING)){
				errorMessage = ConstantMessages.INVALID_USER+"\n"+errorMessage;
			}
			
				JOptionPane.showMessageDialog(this,
						errorMessage, "[POS System] Error",
						JOptionPane.ERROR_MESSAGE);
						jTextName.requestFocus();
						// reset() empties every field, so the next try starts from scratch.
						reset();
						submitFlag = false;
			}
		
		else{
			EmployeeAttendance lEmployeeAtt = new EmployeeAttendance();
			String EmplogName=lEmployeeAttendanceTableHandler.getEmployeeName(userManagement.getEmployeeID());
			// The handler receives this attendance object through setCollector. Check, add and
			// update take no arguments, so the object's employee and register IDs are set before
			// they run.
			lEmployeeAttendanceTableHandler.setCollector(lEmployeeAtt);
			lEmployeeAtt.setEmpId(userManagement.getEmployeeID());
			
			lEmployeeAtt.setPosId(userManagement.getRegisterID());
			getLogger().info("Checking if Employee already Logged in ");
			// True means the employee already has an open clock-in, so this submit becomes a
			// clock-out; false means a new clock-in.
			boolean lDuplicate = lEmployeeAttendanceTableHandler.Check();
			getLogger().debug("Is Employeee Already Logged In :"+ lDuplicate);
			if (lDuplicate == false) {
				getLogger().info("Adding Clockin Details" + EmplogName);
				// A clock-in stores no clock-out time, which leaves loginstatus null and makes the
				// receipt say Clocked In.
				lEmployeeAtt.setClockout(null);
				loginstatus=lEmployeeAtt.getClockout();
				lEmployeeAtt.setAdpStatus('N');
				getLogger().info("Adding Employee Clockin Details");
				Result=lEmployeeAttendanceTableHandler.add();
				getLogger().debug("Employee Clock Added " +Result);
				if(Result==true) {
					// mCheckFlag is false whenever Emploginout runs, so this refresh to the
					// current time happens before every clock-in receipt.
					if (mCheckFlag == false) {
						resetClockin();
					}
					JOptionPane.showMessageDialog(this,"Employee Clock In Successful");
					getPrintout(EmplogName,null);
					parent.submitFlag=false;
					parent.setVisible(true);
					parent.setWindowFull(graphicsDevice);
					parent.setLocation(this.getBounds().x,this.getBounds().y);
					reset();
					this.dispose();
				}
			} else {
				getLogger().info("Handling Already Clockin For" + EmplogName);
	            // Both the stored login time and the current time are numeric timestamps from the
	            // handler, and getTime formats each one for the message below.
	            String Logintime=lEmployeeAttendanceTableHandler.getLoginTime(userManagement.getEmployeeID());
				long lCurrentTime=lEmployeeAttendanceTableHandler.getCurrenttime();
				long ltime = Long.parseLong(Logintime);
				String lintime = lEmployeeAttendanceTableHandler.getTime(ltime);
				// Each formatted time is cut at its last dot, so a value ending in hh:mm:ss.0 is
				// shown as hh:mm:ss.
				String lfinalintime = lintime.substring(0,lintime.lastIndexOf("."));
				String louttime = lEmployeeAttendanceTableHandler.getTime(lCurrentTime).trim();
				String finalouttime = louttime.substring(0,louttime.lastIndexOf("."));
				getLogger().debug("Getting Login Time");
				// A current time earlier than the stored login is refused, and the window closes
				// without updating the row.
				if(lCurrentTime < Long.parseLong(Logintime)) {
					JOptionPane.showMessageDialog(this,"Your current logout time is  [ "+finalouttime + " ]\n" +
													"is earlier than stored login time [ " + lfinalintime +" ]\n\n Please contact your supervisor or a user with appropriate rights.");			
					this.dispose();
				}
				else{
					// Clock-out stores the current time, which makes loginstatus non-null and the
					// receipt say Clocked Out.
					lEmployeeAtt.setClockout(String.valueOf(lCurrentTime));
					loginstatus=lEmployeeAtt.getClockout();
					Result = lEmployeeAttendanceTableHandler.update();
					if (Result == true) {
						if (mCheckFlag == false) {
							resetClockin();
						}
						resetClockin();
						JOptionPane.showMessageDialog(this,"Employee Clock Out Successful");
						getPrintout(EmplogName,null);
						parent.submitFlag=false;
						parent.setVisible(true);
						parent.setWindowFull(graphicsDevice);
						parent.setLocation(this.getBounds().x,this.getBounds().y);
						reset();
						this.dispose();
				   }
			    }
			}
		}
	}
	
	/**
	 * Records a clock-in or clock-out for the employee at the chosen date and time, authorised by
	 * supervisor ID/password or PIN. An exception is logged and shown as an error.
	 */
	private void Supervisorloginout() {
		SimpleDateFormat lSimleDateFormat = new SimpleDateFormat(
				"MM-dd-yyyy HH:mm:ss");
		String lString = null;
		
		UserManagement userManagement = UserManagement.getInstance();
		
		// Passes the address held since the last read to UserManagement; unlike Emploginout, this
		// method does not re-read the properties.
		if(getStrJmsServerIp()!= null){
			userManagement.setServerIP(strJmsServerIp);			
		}else{
			userManagement.setServerIP(getStrJmsServerIp());	
		}
		// Warn when the password is about to expire or has expired
		UserManagement userMngt=UserManagement.getInstance();
		// The password-age check uses mEmpName, the typed employee ID, with the same 80- and
		// 90-day thresholds and early returns as Emploginout.
		String roleID=userMngt.getRoleIdByEmpName(mEmpName);
	    String userId=userMngt.getUserIdByEmpName(mEmpName);
	  	String passwordLastUpdated=null;
	    if(userId!=null && !"".equals(userId)){
	    	passwordLastUpdated=userMngt.getLastUpdatedDate(userId);
	    }
		if(passwordLastUpdated!=null && passwordLastUpdated.trim().length()>0 && !roleID.equalsIgnoreCase("2")){
			long passwordLastUpdatedNum=Long.parseLong(passwordLastUpdated);
			passwordLastUpdatedNum=passwordLastUpdatedNum*1000;
			Date passwordLastUpdatedDate=new Date(passwordLastUpdatedNum);
		    Date currentDate=new Date();
		    long currentDayMilliSeconds=currentDate.getTime();
		    long diffMilliSeconds=currentDayMilliSeconds-passwordLastUpdatedNum;
		    long dayDiff=diffMilliSeconds/(24*60*60*1000);
		    
		    String comb="";
		    if(dayDiff>=80 && dayDiff<90){
		    	Long remainDays=90-dayDiff;
		    	String dayWord="days";
		    	if(remainDays.intValue()==1){
		    		dayWord="day";
		    	}
		    	comb=remainDays+" "+dayWord;
		    	int option=JOptionPane.showConfirmDialog(this,"Your password will expire within "+comb+", Do you want to modify your password now?","[POS System]Password Expire",JOptionPane.YES_NO_OPTION);
		    	if(option==JOptionPane.YES_OPTION){
		    		return;
		    	}
		    	
		    }else if(dayDiff>=90){
		    	JOptionPane.showMessageDialog(this, "Password has expired. Please change the password.", "[POS System]Information",JOptionPane.INFORMATION_MESSAGE);
		    	return;
		    }
		}
		
		
		// The combo index is 0-based, so adding 1 gives the calendar month; Mar at index 2 gives
		// 3.
		int lMonth = jMonthComboBox.getSelectedIndex() + 1;
		String lYear = jComboBoxYear.getSelectedItem().toString();
		String lHour = jHourComboBox.getSelectedItem().toString();
		String lMinute = jMinComboBox.getSelectedItem().toString();
		String lDay = jDayComboBox.getSelectedItem().toString();
		
		// Single-digit day, hour and minute get a leading 0 through string concatenation. For
		// example, month index 2, day 5, hour 7 and minute 8 give 03-05-<year> 07:08:00 once the
		// month is padded below.
		if(Integer.parseInt(lDay)<=9){
			lDay = 0 + lDay;
		}
		if(Integer.parseInt(lHour)<=9){
			lHour =0 + lHour;
		}
			
		if(Integer.parseInt(lMinute)<=9){
			lMinute=0 + lMinute;
		}
		
		if (lMonth <=9) {
			lString = "0" + lMonth + "-" + lDay + "-" + lYear + " " + lHour
			+ ":" + lMinute + ":" + "00";
		} else {
			lString = lMonth + "-" + lDay + "-" + lYear + " " + lHour
			+ ":" + lMinute + ":" + "00";
		}
		try {
			Calendar calendar = Calendar.getInstance();
			// clear() zeroes every field that is not set afterwards, so seconds and milliseconds
			// are 0; the month goes back in 0-based as lMonth-1.
			calendar.clear();
			calendar.set(Integer.parseInt(lYear), lMonth-1, Integer.parseInt(lDay), Integer.parseInt(lHour), Integer.parseInt(lMinute));
			Date ldateinput = calendar.getTime();
			
						
			String userName = null;
			
			// Supervisor PIN route: the same checks as the employee PIN route, with true passed to
			// mark a supervisor login.
			if(isSuperVisorPINLogin){
				errorMessage = null;
				
				userName = userManagement.isUserPinPresent(mSupPIN);
					
				if(null == userName){
				errorMessage=ConstantMessages.INVALID_PIN;
				}else if(!userManagement.isEmpLocationValid(userName)){
					errorMessage = ConstantMessages.INVALID_EMP_LOCATION;
				}else if (!userManagement.isPinEnable(mSupPIN)) {
					
					errorMessage = ConstantMessages.PIN_DISABLED;
				}
					
				if(null == errorMessage || "".equals(errorMessage)){
					ArrayList list = userManagement.getUsernameAndPwSupervisor(mSupPIN);
				if(null != list && !list.isEmpty()){
				errorMessage= userManagement.AdpLoginByPin(mSupPIN,true); //True for Supervisor
				}else{
					errorMessage=ConstantMessages.INVALID_PIN;
					}
				}
			}else{
				errorMessage = userManagement.Adplogin(mSupName, mSupPassWrd,true); //true for Supervisor
			}
			// Outcomes are reported in this order: a failed supervisor login first, then a chosen
			// time in the future, and only after both is the employee looked up.
			if(errorMessage != null){
						
				if(errorMessage.equalsIgnoreCase(ConstantMessages.INVALID_USER)){
					errorMessage = errorMessage+"\n"+ConstantMessages.INVALID_USER_MSG;
				}
				if(errorMessage.equalsIgnoreCase(ConstantMessages.USER_WARNING)){
					errorMessage = ConstantMessages.INVALID_USER+"\n"+errorMessage;
				}
	
				JOptionPane.showMessageDialog(this,
						errorMessage, "[POS System] Error",
						JOptionPane.ERROR_MESSAGE);
						jTextSupName.requestFocus();
						submitFlag = false;
					}
			else if (ldateinput.getTime() > System.currentTimeMillis()) {
					JOptionPane.showMessageDialog(this,"Clock In/Out Time Can Not be Greater Than Current Time","[POS System] Error", JOptionPane.ERROR_MESSAGE);
					jMonthComboBox.requestFocus();
					submitFlag = false;
			} 
			else {
						int lEmpid=0;
						EmployeeAttendance lEmployeeAtt = new EmployeeAttendance();
						lEmployeeAttendanceTableHandler.setCollector(lEmployeeAtt);
						// The employee being clocked is found by PIN in PIN mode and otherwise by
						// the typed ID; 0 means no match.
						if(isPINLogin){
							lEmpid = lEmployeeAttendanceTableHandler.fetchEmployeeIDByPin(mEmpPIN);
						}else{
							lEmpid = lEmployeeAttendanceTableHandler.fetchEmployeeID(mEmpName);
						}
						
						if (lEmpid == 0) {
							JOptionPane.showMessageDialog(this,"Invalid Employee Login ID or Employee resigned");
							jTextName.requestFocus();
							submitFlag = false;
						}
						else 
						{
							boolean chkTime=false;
							// SuplogName is looked up from userManagement.getEmployeeID() and
							// printed as the Supervisor; EmplogName is the employee being clocked.
							String SuplogName=lEmployeeAttendanceTableHandler.getEmployeeName(userManagement.getEmployeeID());
							String EmplogName=lEmployeeAttendanceTableHandler.getEmployeeName(String.valueOf(lEmpid));
							// The same chosen time string goes into the clockout field for both
							// clock-in and clock-out. OverrideTime records when the forced entry is
							// made, which the receipt prints as well.
							lEmployeeAtt.setClockout(lString);
							lDate = new Date();
							lEmployeeAtt.setOverrideTime(lSimleDateFormat.format(lDate));
							lEmployeeAtt.setEmpId(String.valueOf(lEmpid));
							// EmpLoginId takes the UserManagement employee ID, while EmpId is the
							// employee whose time is recorded.
							lEmployeeAtt.setEmpLoginId(userManagement.getEmployeeID());
							lEmployeeAtt.setPosId(userManagement.getRegisterID());
	
							
							
							boolean lDuplicate = lEmployeeAttendanceTableHandler
									.Check();
							lEmployeeAtt.setAdpStatus('N');
							// With an open clock-in, this entry is a clock-out and CheckTime
							// validates the chosen time against it. Otherwise it is a clock-in:
							// loginstatus is null and no time check is made.
							if(lDuplicate == true){
								loginstatus=lEmployeeAtt.getClockout();
								chkTime=lEmployeeAttendanceTableHandler.CheckTime(loginstatus);
							}else{
								loginstatus=null;
								chkTime=true;
								
							}
							
							if(chkTime==true){
								
								// ForcedLoginEntry writes the entry held by the collector; a false
								// result skips the success message and the receipt.
								Result = lEmployeeAttendanceTableHandler
								.ForcedLoginEntry();
								
								
								if (Result == true) {
									JOptionPane.showMessageDialog(this,"Successfully Clock in/out by Manager");
									getPrintout(EmplogName,SuplogName);
									parent.submitFlag=false;
									parent.setVisible(true);
									parent.setWindowFull(graphicsDevice);
									parent.setLocation(this.getBounds().x,this.getBounds().y);
									reset();
									this.dispose();
								} 	
							}else{
								JOptionPane.showMessageDialog(this,"The clock out time cannot be an earlier time than the clock in time. Please modify the time being set.");
								parent.submitFlag=false;
								submitFlag = false;
								
							}
						}
					}

			} catch (Exception e) {
				// Any exception while building or saving the entry ends here, such as a number
				// that fails to parse.
				Constants.logger.error("Exception in JFrameEmpLogin Class ", e);
				JOptionPane.showMessageDialog(this,"Clock in/out by Manager failed." + ConstantMessages.TRY_AGAIN,"[POS System] Error", JOptionPane.ERROR_MESSAGE);
			}		
	}
	
	/**
	 * Outside forced mode, a click opens the keyboard on the password and leaves PIN mode.
	 */
	private void jPasswordUserMouseClicked(MouseEvent evt) {
		if(isForcedEntry == false){
			setData(jPasswordUser);
			isPINLogin = false;
		}
	}
	
	/**
	 * Typing a password clears the employee PIN and leaves both PIN modes.
	 */
	private void jPasswordUserKeyPressed(KeyEvent evt) {
		jPasswordPIN.setText("");
		isPINLogin = false;
		isSuperVisorPINLogin=false;
	}
	/**
	 * Typing a PIN clears the ID and password and enters PIN mode.
	 */
	private void jPINKeyPressed(KeyEvent evt) {
		jTextName.setText("");
		jPasswordUser.setText("");
		isPINLogin = true;
	}
	/**
	 * A click enters PIN mode only outside forced mode; in forced mode, only typing a PIN does.
	 */
	private void jPINMouseClicked(MouseEvent evt) {
		if(isForcedEntry == false){
			setData(jPasswordPIN);
			isPINLogin = true;
		}
	}	
	
	/**
	 * Typing a supervisor PIN clears the supervisor ID and password and enters supervisor PIN
	 * mode.
	 */
	private void jSuperVisorPINKeyPressed(KeyEvent evt) {
		jTextSupName.setText("");
		jPasswordSupId.setText("");
		isSuperVisorPINLogin = true;
	}
	
	/**
	 * Any click enters supervisor PIN mode, but the keyboard opens only in forced mode.
	 */
	private void jSuperVisorPINMouseClicked(MouseEvent evt) {
		if(isForcedEntry){
			setData(jPasswordSuperVisorPIN);			
		}
		isSuperVisorPINLogin = true;
	}

	/**
	 * Builds a plain-text receipt with CRLF line endings and sends it to PrintReportString without
	 * a dialog. A non-empty pSupName marks a forced entry, and pEmpName is printed as the
	 * employee.
	 */
	private void getPrintout(String pEmpName,String pSupName) {
		SimpleDateFormat lSimleDateFormat = new SimpleDateFormat(
				"MM-dd-yyyy HH:mm:ss");
		StringBuffer strPrintString = new StringBuffer("");
				
		UserManagement userMgt = null;
		userMgt = UserManagement.getInstance();
		
		Miscellaneous misc = null;
		misc = Miscellaneous.getInstance();
		if(InstallSetup.APP_MODE!=null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
			//Printing the Header of the Receipt
			strPrintString.append("\r\n");
			strPrintString.append("\t\tTraining Mode");
			strPrintString.append("\r\n");
			strPrintString.append("------------------------------------------------");
			strPrintString.append("\r\n");
		}
		strPrintString.append("\r\n");
		String reportTitle="Clock in/out Receipt";
		// getPrintLPAD is given 24 plus half the title length, which is 34 for this 20-character
		// title.
		strPrintString.append(misc.getPrintLPAD(reportTitle,24+(reportTitle.length()/2)));
		strPrintString.append("\r\n");
		strPrintString.append("\r\n");
		strPrintString.append("Register: " + UserManagement.getRegisterName());
		strPrintString.append("\r\n");
		strPrintString.append("Store Name: " + UserManagement.getStoreName());
		strPrintString.append("\r\n");
		strPrintString.append("Venue: " + UserManagement.getVenueName());
		strPrintString.append("\r\n");
		strPrintString.append("Employee: " + pEmpName);
		strPrintString.append("\r\n");
		// The receipt's date and time come from the combos, not from the saved row. Emploginout
		// refreshes the combos to now first, while Supervisorloginout leaves the supervisor's
		// choice in place.
		int lMonth = jMonthComboBox.getSelectedIndex() + 1;
		String lYear = jComboBoxYear.getSelectedItem().toString();
		String lHour = jHourComboBox.getSelectedItem().toString();
		String lMinute = jMinComboBox.getSelectedItem().toString();
		String lDay = jDayComboBox.getSelectedItem().toString();
		int dayOFMonth = jDayComboBox.getSelectedIndex() + 1;
		// Hour and minute are padded to two digits but month and day are not, so month 3, day 5,
		// hour 7 and minute 8 print as 3-5-<year>  07:08:00.
		if(lHour != null && lHour.length() ==1 ){
			lHour="0"+lHour;
		}
		if(lMinute != null && lMinute.length() ==1 ){
			lMinute="0"+lMinute;
		}
		strPrintString.append("Clock In/Out: " + lMonth+"-"+lDay+"-"+lYear+"  " + lHour+":"+lMinute+":00" );
		strPrintString.append("\r\n");
		if(pSupName!=null && pSupName.length()>0){
			strPrintString.append("Forced Entry: Yes");
			strPrintString.append("\r\n");
			strPrintString.append("Supervisor: " +pSupName);
			strPrintString.append("\r\n");
			// lDate was stamped by Supervisorloginout when this forced entry was saved.
			strPrintString.append("Forced Entry Date: " +lSimleDateFormat.format(lDate));
		}else{
			strPrintString.append("Forced Entry:  No");
		}
		strPrintString.append("\r\n");
		// The status line prints while statusflag is set, and a null loginstatus means the entry
		// was a clock-in.
		if(statusflag){
			if(loginstatus==null){
				strPrintString.append("Status:  Clocked In");
				
			}else{
				strPrintString.append("Status:  Clocked Out");
			}
		}
		strPrintString.append("\r\n");
		strPrintString.append("\r\n");
		strPrintString.append("\r\n");
		strPrintString.append("\r\n");
		strPrintString.append("\r\n\r\n\r\n\r\n\r\n\r\n ");
		
		
		Constants.logger.info(strPrintString.toString());

		// Printer errors are only logged, so the entry already saved stands and the flow
		// continues.
		try {
			Constants.logger.info(strPrintString.toString());
			String strPosPrinterData;
			strPosPrinterData = strPrintString.toString();
			PrintReportString posprinting = new PrintReportString();
			posprinting.printTextWithOutDialog(strPosPrinterData);
        } catch (Exception excp) {
                Constants.logger.error("Exception in JFrameCashReport Class ", excp);
        }
	}

	/**
	 * Fills the twelve month names in calendar order so that the selected index equals
	 * Calendar.MONTH; Supervisorloginout and getDay use that index, not the text.
	 */
	private JComboBox getDate() {
		String lJan = new String("Jan");
		String lFeb = new String("Feb");
		String lMar = new String("Mar");
		String lApril = new String("April");
		String lMay = new String("May");
		String lJun = new String("Jun ");
		String lJuly = new String("July");
		String lAug = new String("Aug");
		String lSep = new String("Sep");
		String lOct = new String("Oct");
		String lNov = new String("Nov");
		String lDec = new String("Dec");
		jMonthComboBox.removeAllItems();
		jMonthComboBox.addItem(lJan);
		jMonthComboBox.addItem(lFeb);
		jMonthComboBox.addItem(lMar);
		jMonthComboBox.addItem(lApril);
		jMonthComboBox.addItem(lMay);
		jMonthComboBox.addItem(lJun);
		jMonthComboBox.addItem(lJuly);
		jMonthComboBox.addItem(lAug);
		jMonthComboBox.addItem(lSep);
		jMonthComboBox.addItem(lOct);
		jMonthComboBox.addItem(lNov);
		jMonthComboBox.addItem(lDec);
		jMonthComboBox.setSelectedIndex(lCalendar.get(Calendar.MONTH));
		return jMonthComboBox;
	}

	String Convertdate(){
		Date mDate= new Date();
		String month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH)+1);
		if((Calendar.getInstance().get(Calendar.MONTH))<=9){
			
			month = 0 + month;	
		}
		String date = String .valueOf(Calendar.getInstance().get(Calendar.DATE));
		if((Calendar.getInstance().get(Calendar.DATE))<=9){
			
			date = 0 + date;	
		}
		String hour = String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
			if((Calendar.getInstance().get(Calendar.HOUR_OF_DAY))<=0){
			hour = 0 + hour;	
			}
		String min = String.valueOf(Calendar.getInstance().get(Calendar.MINUTE));
			if((Calendar.getInstance().get(Calendar.MINUTE))<=0){
			min = 0 + min;	
			}
	return month + "-" + date + " " + hour + ":" + min;
	}
	/**
	 * Offers only the previous year and the current year, with the current one selected; getDay
	 * reads this selection to size February.
	 */
	private JComboBox getYear() {
		int lPreviousYear = (lCalendar.get(Calendar.YEAR)) - 1;
		int lCurrentYear = lCalendar.get(Calendar.YEAR);
		int lNextYear = (lCalendar.get(Calendar.YEAR)) + 1;
		jComboBoxYear.removeAllItems();
		jComboBoxYear.addItem(lPreviousYear);
		jComboBoxYear.addItem(lCurrentYear);
		jComboBoxYear.setSelectedItem(lCurrentYear);
		return jComboBoxYear;

	}

	/**
	 * Builds a comma-separated list of day numbers and splits it into the combo. For example,
	 * index 1 with a selected year divisible by 4 gives days 1 to 29 and otherwise 1 to 28, while
	 * index 8 gives 1 to 30.
	 */
	private JComboBox getDay() {
		StringBuffer lDay = new StringBuffer("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28");
		// Months with 31 and 30 days; February gets 29 days in leap years
		int imonth=jMonthComboBox.getSelectedIndex();
		      if(imonth == 0 || imonth ==2 ||imonth==4 ||imonth ==6 || imonth ==7||imonth == 9||imonth ==11) {
				lDay.append(",29,30,31");
			} else if(imonth ==3 || imonth ==5|| imonth==8||imonth ==10) {
				lDay.append(",29,30");
			} else if((Integer.parseInt(jComboBoxYear.getSelectedItem().toString())) % 4 == 0){
				lDay.append(",29");
			}
				
		jDayComboBox.removeAllItems();
		StringTokenizer lStringTokenizer = new StringTokenizer(lDay.toString(),",");
		while (lStringTokenizer.hasMoreTokens()) {
			String lDayToken = lStringTokenizer.nextToken();
			jDayComboBox.addItem(lDayToken);
			// Preselects today's day of month from lCalendar. If today is beyond the list, for
			// example the 30th in February, the first day stays selected.
			if (lDayToken.equals(String.valueOf(lCalendar.get(Calendar.DATE)))) {
				jDayComboBox.setSelectedItem(lDayToken);
			}

		}
		return jDayComboBox;

	}

	 
	/**
	 * Refreshes lCalendar to now, lists minutes 0 to 59 without padding and preselects the current
	 * minute by comparing with String.valueOf, so minute 5 matches the token "5".
	 */
	private JComboBox getMin() {
		lCalendar = Calendar.getInstance();
		String lMin = new String("0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47,48,49,50,51,52,53,54,55,56,57,58,59");
		
		jMinComboBox.removeAllItems();
		StringTokenizer lStringTokenizer = new StringTokenizer(lMin,",");
		while (lStringTokenizer.hasMoreTokens()) {
			String lMinToken = lStringTokenizer.nextToken();
			jMinComboBox.addItem(lMinToken);
			if (lMinToken.equals(String.valueOf(lCalendar.get(Calendar.MINUTE)))) {
				jMinComboBox.setSelectedItem(lMinToken);
			}

		}

		

		return jMinComboBox;

	}
	
	/**
	 * Refreshes lCalendar and lists hours 0 to 23, preselecting Calendar.HOUR_OF_DAY; the tokens
	 * have no leading zero.
	 */
	private JComboBox getHour() {
		lCalendar = Calendar.getInstance();
		String lHour = new String("0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23");
		jHourComboBox.removeAllItems();
		StringTokenizer lStringTokenizer = new StringTokenizer(lHour,",");
		while (lStringTokenizer.hasMoreTokens()) {
			String lHourToken = lStringTokenizer.nextToken();
			jHourComboBox.addItem(lHourToken);
			if (lHourToken.equals(String.valueOf(lCalendar.get(Calendar.HOUR_OF_DAY)))) {
				jHourComboBox.setSelectedItem(lHourToken);
			}

		}

		return jHourComboBox;

	}

	/**
	 * Ticking the box shows the supervisor fields and date/time
	 * pickers, disables the employee password field (the employee PIN field stays active) and sets
	 * mCheckFlag to route submit to Supervisorloginout.
	 */
	private void jCheckBoxActionPerformed(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			jLabel3.setVisible(true);
			jLabelSupId.setVisible(true);
			jLabelDate.setVisible(true);
			jLabelTime.setVisible(true);
			jLabelHour.setVisible(true);
			jLabelMin.setVisible(true);
			jTextSupName.setEnabled(true);
			jTextSupName.setVisible(true);
			jTextSupId.setEnabled(true);
			jTextSupId.setVisible(true);
			
			jPasswordSupId.setEnabled(true);
			jPasswordSupId.setVisible(true);
			
			jMonthComboBox.setEnabled(true);
			jMonthComboBox.setVisible(true);
			jDayComboBox.setEnabled(true);
			jDayComboBox.setVisible(true);
			jComboBoxYear.setEnabled(true);
			jComboBoxYear.setVisible(true);
			jHourComboBox.setEnabled(true);
			jHourComboBox.setVisible(true);
			jMinComboBox.setEnabled(true);
			jMinComboBox.setVisible(true);
			// The employee password field is disabled in forced mode, and Supervisorloginout finds
			// the employee by ID or PIN alone.
			jPasswordUser.setEnabled(false);
			mCheckFlag = true;
			statusflag = true;
			// isForcedEntry is static, so its value outlives this instance, and it is the flag the
			// mouse handlers test.
			isForcedEntry=true;
			jPasswordSuperVisorPIN.setEnabled(true);
			jPasswordSuperVisorPIN.setVisible(true);
			
			jLabelSuperVisorOR.setEnabled(true);
			jLabelSuperVisorOR.setVisible(true);
			
			jLabelSuperVisorPIN.setEnabled(true);
			jLabelSuperVisorPIN.setVisible(true);
		} else {
			jLabel3.setVisible(false);
			jLabelSupId.setVisible(false);
			jLabelDate.setVisible(false);
			jLabelTime.setVisible(false);
			jLabelHour.setVisible(false);
			jLabelMin.setVisible(false);
			jTextSupName.setEnabled(false);
			jTextSupName.setVisible(false);
			jTextSupId.setEnabled(false);
			jTextSupId.setVisible(false);
			jPasswordSupId.setEnabled(false);
			jPasswordSupId.setVisible(false);
			// Unticking enables the employee password field again and returns to self-service
			// mode.
			jPasswordUser.setEnabled(true);
			jMonthComboBox.setEnabled(false);
			jMonthComboBox.setVisible(false);
			jDayComboBox.setEnabled(false);
			jDayComboBox.setVisible(false);
			jComboBoxYear.setEnabled(false);
			jComboBoxYear.setVisible(false);
			jHourComboBox.setEnabled(false);
			jHourComboBox.setVisible(false);
			jMinComboBox.setEnabled(false);
			jMinComboBox.setVisible(false);
			mCheckFlag = false;
			statusflag = true;
			isForcedEntry=false;
			jPasswordSuperVisorPIN.setEnabled(false);
			jPasswordSuperVisorPIN.setVisible(false);
			
			jLabelSuperVisorOR.setEnabled(false);
			jLabelSuperVisorOR.setVisible(false);
			
			jLabelSuperVisorPIN.setEnabled(false);
			jLabelSuperVisorPIN.setVisible(false);
		}
	}
	
	
	 /**
	  * Reads the messaging address and hands it to UserManagement, then sets up the Communicator
	  * singleton by calling init, initSender, initReceiver and sendMessages in that order.
	  */
	 public void startJMSServer() {
	     UserManagement userManagement = UserManagement.getInstance();
		 Properties prop=Constants.posConnectionDetails;
			strJmsServerIp = prop.getProperty(strJmsIp);
		
		 if(getStrJmsServerIp()!= null){
			 userManagement.setServerIP(strJmsServerIp);			
		 }else{
			 userManagement.setServerIP(getStrJmsServerIp());	
		 }
			
	     Constants.logger.debug("UserManagement comInst  ");
	     Communicator comInst = Communicator.getInstance();
	     System.out.println("userManagement.getServerIP() : "+userManagement.getServerIP());
	     Constants.logger.debug("UserManagement comInst.init  "+userManagement.getServerIP());
	     // The second init argument is true only when UserManagement's mode is ONLINE, ignoring
	     // case.
	     if(userManagement.getMode().equalsIgnoreCase("ONLINE")){
	     comInst.init(userManagement.getServerIP(),true);
	     }else{
	    	 comInst.init(userManagement.getServerIP(),false); 
	     }
			Constants.logger.debug("UserManagement comInst.initSender  ");
			comInst.initSender();
	     Constants.logger.debug("UserManagement comInst.initRecvr  "+userManagement.getMerchantID()+"-"+userManagement.getRegisterID());
		 System.out.println("userManagement.getRegisterID() : "+userManagement.getRegisterID());
	    // The receiver is keyed by the merchant and register IDs, and sendMessages is called with
	    // the register ID.
	    comInst.initReceiver(userManagement.getMerchantID(),userManagement.getRegisterID());				
	    comInst.sendMessages(userManagement.getRegisterID());
		            
		}
	
	 /**
	  * Clears JFrameMainLogin.isClockInOpened; the title-bar close, the cancel path and a submit
	  * that reaches a login method pass through here or clear the flag directly.
	  */
	 private void resetClockInPrevent() {
			System.out.println("windowClosing");
			JFrameMainLogin.isClockInOpened = false;
		}
}
