/*
 * Builds the full-screen reports menu of the point-of-sale app and routes each button press to
 * another frame. The six report buttons and the configuration, management, transactions and
 * utility buttons first ask UserManagement whether the session has timed out; if it has, they show
 * the re-login screen and dispose this frame, and otherwise they call preventReSubmit so a
 * repeated press is dropped while submitFlag is set. The report buttons share one gate: a role
 * without the needed dynamic right gets a ConfirmSupervisorAccess dialog while this frame is
 * disabled. setDefaultFlag then stores a boolean for the report that raised the dialog, and true
 * lets that report's next press skip the rights check. Report frames receive this frame as parent
 * and this frame is only hidden, while the top-row menu buttons dispose it.
 */
package com.obvenia.pos.ui.menu;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.ui.reports.JFrameCashBalancesReport;
import com.obvenia.pos.ui.reports.JFrameDeptTotalsReport;
import com.obvenia.pos.ui.reports.JFrameHourlySalesReport;
import com.obvenia.pos.ui.reports.JFramePLUMovementReport;
import com.obvenia.pos.ui.reports.JFrameSalesnAdjustmentReport;
import com.obvenia.pos.ui.reports.JFrameSpecialTransactionsReport;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class JFrameMenuReports extends JFrameParent {
	private static final long serialVersionUID = 7403716010372922712L;

	/**
	 * Set only by the two-argument constructor; the other constructors leave it null.
	 */
	JFrameParent parent = null;
	/**
	 * Filled from UserManagement.getInstance() at the end of formFrame; the logout handler uses it
	 * to read, log and log out the current user.
	 */
	private UserManagement userMgt = null;

	/**
	 * Builds nothing: no components, listeners or userMgt exist until formFrame is called on this
	 * instance.
	 */
	public JFrameMenuReports() {

	}
	public boolean supervisorFlag=false;

	/**
	 * Per-report approval flags, one per report button, written only by setDefaultFlag. While a
	 * report's flag is true and no supervisor dialog is pending, its button opens the report
	 * without calling hasDynamicRights.
	 */
	private boolean saDailySalessummeryFlag = false;
	private boolean saDepartmentTotalFlag = false;
	private boolean saPLUMomentFlag = false;
	private boolean saHourlySalesFlag = false;
	private boolean saCashbalenceFlag = false;
	private boolean saSpecialTranFlag = false;

	/**
	 * Per-report markers set just before a ConfirmSupervisorAccess dialog is shown, so
	 * setDefaultFlag knows which report asked. At most one is true at a time: a new dialog needs
	 * saCSAframeCount to be 0, and only setDefaultFlag resets the counter, clearing all six
	 * markers in the same call.
	 */
	private boolean saDailySalessummeryFlagCSA = false;
	private boolean saDepartmentTotalFlagCSA = false;
	private boolean saPLUMomentFlagCSA = false;
	private boolean saHourlySalesFlagCSA = false;
	private boolean saCashbalenceFlagCSA = false;
	private boolean saSpecialTranFlagCSA = false;
	// 1 while a supervisor access dialog is open, 0 otherwise
	private int saCSAframeCount = 0;

	public JFrameMenuReports(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
		parent = parentObj;
		formFrame();
	}

	public JFrameMenuReports(GraphicsDevice graphicsDevice) {
		formFrame();
	}

	/**
	 * Order matters: initComponents must run first because it creates jPanelReports, which
	 * receives the logo button and then becomes the content pane. An exception while building the
	 * logo is logged at info level and the rest of the setup still runs.
	 */
	public void formFrame() {
		initComponents();
		JButton logoLabel;
		try {
			String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH;
			alternateImageLocation = alternateImageLocation + Constants.COMPANY_LOGO;
			if (alternateImageLocation != null && alternateImageLocation.trim().length() > 0) {
				ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
				logoLabel = new JButton();
				logoLabel.setIcon(logoIcon1);
				logoLabel.setBorderPainted(false);
				logoLabel.setVisible(true);
				jPanelReports.add(logoLabel);
				// Absolute position in the null-layout panel, near the bottom-left: 683 plus the
				// 64-pixel height ends at 747, inside the 768-pixel panel height.
				logoLabel.setBounds(18, 683, 145, 64);
				logoLabel.setContentAreaFilled(false);
			}
		} catch (Exception ex) {
			Constants.logger.info(ex.getMessage(), ex);
		}

		super.setWindowFull(graphicsDevice);
		// Replaces the content pane with what wrapInBackgroundImage returns for the panel and the
		// reports background image, so the panel must already hold every button and the logo at
		// this point.
		setContentPane(wrapInBackgroundImage(jPanelReports,
				new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/reports_mainmenu1.png")));

		userMgt = UserManagement.getInstance();
		setName();
	}

	public void setName() {

		String userName = Integer.toString(UserManagement.getStoreId());

	}

	/**
	 * Creates every component, places each at fixed coordinates on a null-layout panel sized 1024
	 * by 768, and wires each button to its handler. Report buttons are 183 by 48 in one column at
	 * x 387; top-row buttons are 122 by 45 at y 20.
	 */
	private void initComponents() {
		jPanelReports = new JPanel();
		jButtonReportsDailySales = new JButton();
		jButtonReportsDepartmentTotals = new JButton();
		jButtonPLUMovement = new JButton();
		jButtonHourlySales = new JButton();
		jButtonConfiguration = new JButton();
		jButtonManagement = new JButton();
		jButtonTranasactions = new JButton();
		jButtonReports = new JButton();
		jButtonUtility = new JButton();
		jButton1 = new JButton();
		jButtonLogo = new JButton();
		jButtonCashBalancesReports = new JButton();
		jButtonSpecialTransactionsReports = new JButton();

		jButtonInOut = new JButton();
		jLabelMode = new JLabel();
		jButtonSupport = new JButton();
		getContentPane().setLayout(null);

		// The window's own close control does not close the frame, so leaving this screen goes
		// through the logout or navigation buttons.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Menu - Reports");
		setBackground(new java.awt.Color(255, 255, 255));
		setForeground(new java.awt.Color(51, 102, 255));
		setResizable(false);

		jPanelReports.setLayout(null);

		// Mode
		if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
			jLabelMode.setFont(new java.awt.Font("Arial", Font.PLAIN, 16));
			jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
			jLabelMode.setText("Training Mode");
			jPanelReports.add(jLabelMode);
			jLabelMode.setBounds(900, 190, 200, 45);

		}

		jPanelReports.setBackground(new java.awt.Color(255, 255, 255));
		jPanelReports.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
		// Not opaque, so the panel does not paint its white background and the background image
		// behind it stays visible.
		jPanelReports.setOpaque(false);
		jPanelReports.setPreferredSize(new java.awt.Dimension(1024, 768));
		jPanelReports.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				jPanelReportsFocusLost(evt);
			}
		});
		// Icons load from paths relative to the working directory; a missing file gives an icon
		// with no image rather than an exception.
		ImageIcon salesDailyIcon = new ImageIcon("res/images/report_main_sales_summry_but.png");
		jButtonReportsDailySales.setIcon(salesDailyIcon);
		jButtonReportsDailySales.setFont(new java.awt.Font("Arial", Font.BOLD, 18 ));
		jButtonReportsDailySales.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jButtonReportsDailySales.setBorderPainted(false);
		jButtonReportsDailySales.setContentAreaFilled(false);
		jButtonReportsDailySales.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonReportsDailySalesActionPerformed(evt);
			}
		});

		// in out
		ImageIcon IconInOut = new ImageIcon("res/images/clockinout_but.png");
		jButtonInOut.setIcon(IconInOut);
		jButtonInOut.setFont(new java.awt.Font("Arial", Font.BOLD,14));
		jButtonInOut.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonInOut.setContentAreaFilled(false);
		jButtonInOut.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonInOutActionPerformed(evt);
			}
		});

		jPanelReports.add(jButtonInOut);
		// Top-row buttons step 132 pixels apart, a 122-pixel width plus a 10-pixel gap: x runs
		// 220, 352, 484, 616, 748, 880, and the last ends at 1002 inside the 1024-pixel width.
		jButtonInOut.setBounds(220, 20, 122, 45);

		// dailySalesRport
		jPanelReports.add(jButtonReportsDailySales);
		// Report buttons share x 387; their y values 235, 296, 357, 424, 485 and 547 leave gaps of
		// 13 to 19 pixels between the 48-pixel-high buttons.
		jButtonReportsDailySales.setBounds(387, 235, 183, 48);

		ImageIcon deptTotalsIcon = new ImageIcon("res/images/report_main_departmtol_but.png");
		jButtonReportsDepartmentTotals.setIcon(deptTotalsIcon);
		jButtonReportsDepartmentTotals.setFont(new java.awt.Font("Arial", Font.BOLD, 18));
		jButtonReportsDepartmentTotals.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jButtonReportsDepartmentTotals.setBorderPainted(false);
		jButtonReportsDepartmentTotals.setContentAreaFilled(false);
		jButtonReportsDepartmentTotals.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonReportsDepartmentTotalsActionPerformed(evt);
			}
		});

		// Department Reports
		jPanelReports.add(jButtonReportsDepartmentTotals);
		jButtonReportsDepartmentTotals.setBounds(387, 296, 183, 48);

		ImageIcon pluMovementIcon = new ImageIcon("res/images/report_main_plu_mov_but.png");
		jButtonPLUMovement.setIcon(pluMovementIcon);
		jButtonPLUMovement.setFont(new java.awt.Font("Arial", Font.BOLD, 18 ));
		jButtonPLUMovement.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jButtonPLUMovement.setBorderPainted(false);
		jButtonPLUMovement.setName("plumovementbutt");
		jButtonPLUMovement.setContentAreaFilled(false);
		jButtonPLUMovement.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonPLUMovementActionPerformed(evt);
			}
		});

		// PLUMovement Report
		jPanelReports.add(jButtonPLUMovement);
		jButtonPLUMovement.setBounds(387, 357, 183, 48);

		ImageIcon hourlySalesIcon = new ImageIcon("res/images/report_main_hourly_sale_but.png");
		jButtonHourlySales.setIcon(hourlySalesIcon);
		jButtonHourlySales.setFont(new java.awt.Font("Arial", Font.BOLD, 18 ));
		jButtonHourlySales.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jButtonHourlySales.setBorderPainted(false);
		jButtonHourlySales.setContentAreaFilled(false);
		jButtonHourlySales.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonHourlySalesActionPerformed(evt);
			}
		});

		// Hourly Sales
		jPanelReports.add(jButtonHourlySales);
		jButtonHourlySales.setBounds(387, 424, 183, 48);

		// -----------------CONFIG BUTTON START-------------------------------
		ImageIcon theIcon = new ImageIcon("res/images/config_but.png");
		jButtonConfiguration.setIcon(theIcon);
		jButtonConfiguration.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
		jButtonConfiguration.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jButtonConfiguration.setBorderPainted(false);
		jButtonConfiguration.setContentAreaFilled(false);
		jButtonConfiguration.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonConfigurationActionPerformed(evt);
			}
		});

		jPanelReports.add(jButtonConfiguration);
		jButtonConfiguration.setBounds(352, 20, 122, 45);
		// -----------------CONFIG BUTTON END-------------------------------

		// -----------------MANAGE BUTTON START-------------------------------
		ImageIcon manageIcon = new ImageIcon("res/images/management_but.png");
		jButtonManagement.setIcon(manageIcon);
		jButtonManagement.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
		jButtonManagement.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jButtonManagement.setBorderPainted(false);
		jButtonManagement.setContentAreaFilled(false);
		jButtonManagement.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonManagementActionPerformed(evt);
			}
		});

		jPanelReports.add(jButtonManagement);
		jButtonManagement.setBounds(484, 20, 122, 45);
		// -----------------MANAGE BUTTON END-------------------------------

		// -----------------TRANSACTIONS BUTTON START-------------------------------
		ImageIcon transactionIcon = new ImageIcon("res/images/transaction_but.png");
		jButtonTranasactions.setIcon(transactionIcon);
		jButtonTranasactions.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
		jButtonTranasactions.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jButtonTranasactions.setBorderPainted(false);
		jButtonTranasactions.setContentAreaFilled(false);
		jButtonTranasactions.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonTranasactionsActionPerformed(evt);
			}
		});

		jPanelReports.add(jButtonTranasactions);
		jButtonTranasactions.setBounds(616, 20, 122, 45);
		// -----------------TRANSACTIONS BUTTON END-------------------------------

		// -----------------REPORTS BUTTON START-------------------------------
		ImageIcon reportsIcon = new ImageIcon("res/images/report_but_hot.png");
		jButtonReports.setIcon(reportsIcon);
		jButtonReports.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
		jButtonReports.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonReports.setContentAreaFilled(false);

		// No action listener is attached to this button, so pressing it on this screen has no
		// effect.
		jButtonReports.setBounds(748, 20, 122, 45);
		jPanelReports.add(jButtonReports);
		// -----------------REPORTS BUTTON END-------------------------------

		// -----------------UTILITY BUTTON START-------------------------------
		ImageIcon utilityIcon = new ImageIcon("res/images/utilities_but.png");
		jButtonUtility.setIcon(utilityIcon);
		jButtonUtility.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
		jButtonUtility.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jButtonUtility.setBorderPainted(false);
		jButtonUtility.setContentAreaFilled(false);
		jButtonUtility.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonUtilityActionPerformed(evt);
			}
		});

		jPanelReports.add(jButtonUtility);
		jButtonUtility.setBounds(880, 20, 122, 45);
		// -----------------UTILITY BUTTON END-------------------------------

		// -----------------LOGOUT BUTTON START-------------------------------
		ImageIcon logoutIcon = new ImageIcon("res/images/logout_withname_but.png");
		jButton1.setIcon(logoutIcon);
		jButton1.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
		jButton1.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jButton1.setBorderPainted(false);
		jButton1.setContentAreaFilled(false);
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		jPanelReports.add(jButton1);
		// Logout sits bottom-right: 898 plus 97 ends at 995 and 650 plus 87 ends at 737, both
		// inside the panel.
		jButton1.setBounds(898, 650, 97, 87);
		// -----------------LOGOUT BUTTON END-------------------------------

		ImageIcon supportIcon = null;
		if (Miscellaneous.isLiveSupportAvailable()) {
			supportIcon = new ImageIcon(
					"res/images/Chat_icon_on_white_bg.png");
		} else {
			supportIcon = new ImageIcon(
					"res/images/Chat_icon_on_white_bg.png");
		}
		jButtonSupport.setIcon(supportIcon);
		jButtonSupport.setFont(new java.awt.Font("Arial", Font.BOLD, 18));
		jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSupport.setContentAreaFilled(false);
		jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonjButtonSupportActionPerformed(evt);
			}
		});

		jPanelReports.add(jButtonSupport);
		jButtonSupport.setBounds(50, 585, 79, 80);

		ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
		if (logoIcon != null) {
			jButtonLogo.setIcon(logoIcon);
		}

		jButtonLogo.setBorderPainted(false);
		jPanelReports.add(jButtonLogo);
		jButtonLogo.setBounds(52, 70, 117, 117);

		ImageIcon cashBalances = new ImageIcon(
				"res/images/report_main_cashbalance_but.png");
		jButtonCashBalancesReports.setIcon(cashBalances);
		jButtonCashBalancesReports.setFont(new java.awt.Font("Arial", Font.BOLD, 18));
		jButtonCashBalancesReports.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jButtonCashBalancesReports.setBorderPainted(false);
		jButtonCashBalancesReports.setContentAreaFilled(false);
		jButtonCashBalancesReports.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCashBalancesReportsActionPerformed(evt);
			}
		});

		jPanelReports.add(jButtonCashBalancesReports);
		jButtonCashBalancesReports.setBounds(387, 485, 183, 48);

		ImageIcon SpecialTransactions = new ImageIcon("res/images/report_main_special_transc.png");
		jButtonSpecialTransactionsReports.setIcon(SpecialTransactions);
		jButtonSpecialTransactionsReports.setFont(new java.awt.Font("Arial", Font.BOLD, 18));
		jButtonSpecialTransactionsReports.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jButtonSpecialTransactionsReports.setBorderPainted(false);
		jButtonSpecialTransactionsReports.setContentAreaFilled(false);
		jButtonSpecialTransactionsReports.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSpecialTransactionsReportsActionPerformed(evt);
			}
		});

		jPanelReports.add(jButtonSpecialTransactionsReports);
		jButtonSpecialTransactionsReports.setBounds(387, 547, 183, 48);

		getContentPane().add(jPanelReports);
		jPanelReports.setBounds(0, 0,1024, 768);

		FunctionKeySetting.setActions(jPanelReports, this, graphicsDevice);

		pack();

	}

	/**
	 * Opens the special transactions report, asking for supervisor access first when the role
	 * lacks the right. With no approval stored and no dialog pending, hasDynamicRights chooses
	 * between the ConfirmSupervisorAccess dialog and opening the report. With saSpecialTranFlag
	 * true and no dialog pending, the report opens without the rights check. While a dialog is
	 * pending (saCSAframeCount is 1) the press does nothing further.
	 */
	private void jButtonSpecialTransactionsReportsActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (preventReSubmit()) {
				if (saSpecialTranFlag == false && saCSAframeCount == 0) {
					if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),
							Constants.FUNCTION_POS_ReportsSpecialTransactions,
							"6")) {
						// Records that a dialog is pending and which report raised it, so
						// setDefaultFlag can apply its status to saSpecialTranFlag.
						saCSAframeCount = 1;
						saSpecialTranFlagCSA = true;
						// The function constant must be a decimal integer string, otherwise
						// parseInt throws NumberFormatException before the dialog is shown.
						ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,
								21,
								Integer.parseInt(
										Constants.FUNCTION_POS_ReportsSpecialTransactions));
						csa.setVisible(true);
						jButtonCashBalancesReports.setEnabled(true);
						// Disabling this frame blocks presses on the other buttons while the
						// dialog is up; clearing submitFlag lets a later press get past
						// preventReSubmit.
						setEnabled(false);
						submitFlag = false;
					} else {
						try {
							// The report receives this frame as parent and this frame is hidden,
							// not disposed; in this branch submitFlag stays set after a successful
							// open.
							JFrameSpecialTransactionsReport jFrameSpecialTransactionsReport = new JFrameSpecialTransactionsReport(
									this, graphicsDevice);
							jFrameSpecialTransactionsReport.setVisible(true);
							this.setVisible(false);
						} catch (Exception ex) {
							Constants.logger.error(ex.getMessage(), ex);
							// On failure submitFlag is cleared so the button can be pressed again.
							submitFlag = false;
						}
					}
				} else {
					// Reached when an approval is stored or a dialog is pending; the counter is
					// only ever 0 or 1 here, so only the stored-approval case opens the report.
					if (saCSAframeCount != 1) {
						try {
							JFrameSpecialTransactionsReport jFrameSpecialTransactionsReport = new JFrameSpecialTransactionsReport(
									this, graphicsDevice);
							jFrameSpecialTransactionsReport.setVisible(true);
							this.setVisible(false);
							// Unlike the rights-granted branch above, this branch clears
							// submitFlag even after the report opens.
							submitFlag = false;
						} catch (Exception ex) {
							Constants.logger.error(ex.getMessage(), ex);
							submitFlag = false;
						}
					}
				}
			}

		} else {
			// Timed-out session: the re-login screen takes over and this frame is disposed rather
			// than hidden.
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}

	}

	/**
	 * Same gate as the special transactions handler, keyed on saCashbalenceFlag and
	 * FUNCTION_POS_ReportsCashBalances. Example for a role without the right: the first press
	 * finds the flag false and the counter 0, shows the dialog, sets the counter to 1 and
	 * saCashbalenceFlagCSA, disables the frame and clears submitFlag. If setDefaultFlag(true)
	 * follows, the counter returns to 0 and saCashbalenceFlag becomes true, so the next press
	 * opens the report; after setDefaultFlag(false) the next press shows the dialog again.
	 */
	private void jButtonCashBalancesReportsActionPerformed(java.awt.event.ActionEvent evt) {

		if (!UserManagement.getInstance().sessionTimedout()) {
			if (preventReSubmit()) {
				if (saCashbalenceFlag == false && saCSAframeCount == 0) {
					if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),
							Constants.FUNCTION_POS_ReportsCashBalances,
							"6")) {
						saCSAframeCount = 1;
						saCashbalenceFlagCSA = true;
						ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,
								21,
								Integer.parseInt(
										Constants.FUNCTION_POS_ReportsCashBalances));
						csa.setVisible(true);
						jButtonCashBalancesReports.setEnabled(true);
						setEnabled(false);
						submitFlag = false;
					} else {
						try {
							JFrameCashBalancesReport jFrameCashBalancesReport = new JFrameCashBalancesReport(
									this, graphicsDevice);
							jFrameCashBalancesReport.setVisible(true);
							// submitFlag is left set after a successful open here and in the
							// branch below.
							this.setVisible(false);
						} catch (Exception ex) {
							Constants.logger.error(ex.getMessage(), ex);
							submitFlag = false;
						}
					}
				} else {
					if (saCSAframeCount != 1) {
						try {
							JFrameCashBalancesReport jFrameCashBalancesReport = new JFrameCashBalancesReport(
									this, graphicsDevice);
							jFrameCashBalancesReport.setVisible(true);
							this.setVisible(false);
						} catch (Exception ex) {
							Constants.logger.error(ex.getMessage(), ex);
							submitFlag = false;
						}
					}
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}

	}

	private void jPanelReportsFocusLost(FocusEvent evt) {
	}

	/**
	 * Top-row navigation: opens the configuration menu on the inherited graphics device and
	 * disposes this frame instead of hiding it, so this frame does not serve as a parent
	 * afterwards.
	 */
	private void jButtonConfigurationActionPerformed(java.awt.event.ActionEvent evt) {

		if (!UserManagement.getInstance().sessionTimedout()) {
			if (preventReSubmit()) {
				{
					JFrame jFrameMenuConfig = new JFrameMenuConfig(graphicsDevice);
					jFrameMenuConfig.setVisible(true);
					this.dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Same pattern as the configuration button: open the management menu, then dispose this frame.
	 */
	private void jButtonManagementActionPerformed(java.awt.event.ActionEvent evt) {

		if (!UserManagement.getInstance().sessionTimedout()) {
			if (preventReSubmit()) {
				{
					JFrame jFrameMenuManagement = new JFrameMenuManagement(graphicsDevice);
					jFrameMenuManagement.setVisible(true);
					this.dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}

	}

	/**
	 * Same pattern: open the transactions menu, then dispose this frame.
	 */
	private void jButtonTranasactionsActionPerformed(java.awt.event.ActionEvent evt) {

		if (!UserManagement.getInstance().sessionTimedout()) {
			if (preventReSubmit()) {
				{
					JFrame jFrameMenuTransactions = new JFrameMenuTransactions(graphicsDevice);
					jFrameMenuTransactions.setVisible(true);
					this.dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}

	}

	/**
	 * Unlike the other top-row menus, the utilities frame also receives this frame as parent, yet
	 * this frame is still disposed right after.
	 */
	private void jButtonUtilityActionPerformed(java.awt.event.ActionEvent evt) {

		if (!UserManagement.getInstance().sessionTimedout()) {
			if (preventReSubmit()) {
				{
					JFrame jFrameMenuUtilities = new JFrameMenuUtils(this, graphicsDevice);
					jFrameMenuUtilities.setVisible(true);
					this.dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}

	}

	/**
	 * Same gate as the other report buttons, keyed on saHourlySalesFlag; both the rights check and
	 * the dialog use FUNCTION_POS_ReportsMedia, the same function the PLU movement button checks.
	 */
	private void jButtonHourlySalesActionPerformed(java.awt.event.ActionEvent evt) {

		if (!UserManagement.getInstance().sessionTimedout()) {
			if (preventReSubmit()) {
				if (saHourlySalesFlag == false && saCSAframeCount == 0) {
					if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),
							Constants.FUNCTION_POS_ReportsMedia,
							"6")) {
						saCSAframeCount = 1;
						saHourlySalesFlagCSA = true;
						ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,
								21,
								Integer.parseInt(Constants.FUNCTION_POS_ReportsMedia));
						csa.setVisible(true);
						jButtonHourlySales.setEnabled(true);
						setEnabled(false);

						submitFlag = false;
					} else {
						try {
							JFrameHourlySalesReport jFrameHourlySalesReport = new JFrameHourlySalesReport(
									this, graphicsDevice);
							jFrameHourlySalesReport.setVisible(true);
							this.setVisible(false);
						} catch (Exception ex) {
							Constants.logger.error(ex.getMessage(), ex);
							submitFlag = false;
						}
					}
				} else {
					if (saCSAframeCount != 1) {
						try {
							JFrameHourlySalesReport jFrameHourlySalesReport = new JFrameHourlySalesReport(
									this, graphicsDevice);
							jFrameHourlySalesReport.setVisible(true);
							this.setVisible(false);
						} catch (Exception ex) {
							Constants.logger.error(ex.getMessage(), ex);
							submitFlag = false;
						}
					}
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Same gate keyed on saPLUMomentFlag with FUNCTION_POS_ReportsMedia as the checked function;
	 * failures are logged with a fixed message plus the exception.
	 */
	private void jButtonPLUMovementActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (preventReSubmit()) {
				if (saPLUMomentFlag == false && saCSAframeCount == 0) {
					if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),
							Constants.FUNCTION_POS_ReportsMedia,
							"6")) {
						saCSAframeCount = 1;
						saPLUMomentFlagCSA = true;
						ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,
								21,
								Integer.parseInt(Constants.FUNCTION_POS_ReportsMedia));
						csa.setVisible(true);
						jButtonPLUMovement.setEnabled(true);
						setEnabled(false);

						submitFlag = false;
					} else {
						try {
							JFramePLUMovementReport jFramePLUMovementReport = new JFramePLUMovementReport(
									this, graphicsDevice);
							jFramePLUMovementReport.setVisible(true);
							this.setVisible(false);
						} catch (Exception ex) {
							Constants.logger.error("Exception in JFrameMenuReports. ", ex);
							submitFlag = false;
						}
					}
				} else {
					if (saCSAframeCount != 1) {
						try {
							JFramePLUMovementReport jFramePLUMovementReport = new JFramePLUMovementReport(
									this, graphicsDevice);
							jFramePLUMovementReport.setVisible(true);
							this.setVisible(false);
						} catch (Exception ex) {
							Constants.logger.error("Exception in JFrameMenuReports. ", ex);
							submitFlag = false;
						}
					}
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Only an OK answer logs out the current user and opens the main login frame; cancel or
	 * closing the dialog leaves this screen as it is. This handler does not go through
	 * preventReSubmit.
	 */
	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			int answer = JOptionPane.showConfirmDialog(this, "Are you sure you want to Logout?",
					"[POS]System", JOptionPane.OK_CANCEL_OPTION);
			if (answer == JOptionPane.OK_OPTION) {
				Constants.logger.info(
						" Current User from Config before logout " + userMgt.getCurrentUser());

				// Logout from User Management
				userMgt.logout(userMgt.getCurrentUser());
				// The login frame is created on the first screen device of the local graphics
				// environment and then given this frame's bounds, so it appears where this frame
				// was.
				GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
				GraphicsDevice[] devices = graphicsEnvironment.getScreenDevices();
				JFrame jFrameMainLogin = new JFrameMainLogin(devices[0]);
				jFrameMainLogin.setBounds(getBounds().x, getBounds().y, getBounds().width,
						getBounds().height);
				jFrameMainLogin.setVisible(true);
				this.dispose();
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Same gate keyed on saDepartmentTotalFlag and FUNCTION_POS_ReportsDepartment; in its failure
	 * paths submitFlag is cleared before the error is logged.
	 */
	private void jButtonReportsDepartmentTotalsActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (preventReSubmit()) {
				if (saDepartmentTotalFlag == false && saCSAframeCount == 0) {
					if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),
							Constants.FUNCTION_POS_ReportsDepartment,
							"6")) {
						saCSAframeCount = 1;
						saDepartmentTotalFlagCSA = true;
						ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,
								21,
								Integer.parseInt(Constants.FUNCTION_POS_ReportsDepartment));
						csa.setVisible(true);
						jButtonReportsDepartmentTotals.setEnabled(true);
						setEnabled(false);
						submitFlag = false;
					} else {
						try {
							JFrameDeptTotalsReport jFrameDeptTotalsReport = new JFrameDeptTotalsReport(
									this, graphicsDevice);
							jFrameDeptTotalsReport.setVisible(true);
							this.setVisible(false);
						} catch (Exception ex) {
							submitFlag = false;
							Constants.logger.error("Exception in JframeMenuReports. ", ex);
						}
					}
				} else {
					if (saCSAframeCount != 1) {
						try {
							JFrameDeptTotalsReport jFrameDeptTotalsReport = new JFrameDeptTotalsReport(
									this, graphicsDevice);
							jFrameDeptTotalsReport.setVisible(true);
							this.setVisible(false);
						} catch (Exception ex) {
							submitFlag = false;
							Constants.logger.error("Exception in JframeMenuReports. ", ex);
						}
					}
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * One-shot latch on the inherited submitFlag: the first call returns true and sets it, and
	 * every later call returns false until submitFlag is set back to false. Example: two quick
	 * presses of a report button; the first gets true and proceeds, the second gets false and is
	 * dropped. The supervisor-dialog and failure paths clear the flag, while most successful
	 * report opens leave it set.
	 */
	public boolean preventReSubmit() {
		if (submitFlag) {
			return false;
		} else {
			submitFlag = true;
			return true;
		}
	}

	/**
	 * Opens the sales and adjustments report behind the same gate, keyed on
	 * saDailySalessummeryFlag and FUNCTION_POS_ReportsSalesAdjustments; the debug line is logged
	 * on every press, before the session check.
	 */
	private void jButtonReportsDailySalesActionPerformed(java.awt.event.ActionEvent evt) {
		Constants.logger.debug("Daily Sales Report Performed");
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (preventReSubmit()) {
				if (saDailySalessummeryFlag == false && saCSAframeCount == 0) {
					if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),
							Constants.FUNCTION_POS_ReportsSalesAdjustments,
							"6")) {
						saCSAframeCount = 1;
						saDailySalessummeryFlagCSA = true;
						ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,
								21,
								Integer.parseInt(
										Constants.FUNCTION_POS_ReportsSalesAdjustments));
						csa.setVisible(true);
						jButtonReportsDailySales.setEnabled(true);
						setEnabled(false);
						submitFlag = false;
					} else {
						try {
							JFrameSalesnAdjustmentReport jFrameSalesnAdjustmentReport = new JFrameSalesnAdjustmentReport(
									this, graphicsDevice);
							jFrameSalesnAdjustmentReport.setVisible(true);
							this.setVisible(false);
						} catch (Exception ex) {
							Constants.logger.error("Exception in JFrame MenuReports ", ex);
							submitFlag = false;
						}
					}
				} else {
					if (saCSAframeCount != 1) {
						try {
							JFrameSalesnAdjustmentReport jFrameSalesnAdjustmentReport = new JFrameSalesnAdjustmentReport(
									this, graphicsDevice);
							jFrameSalesnAdjustmentReport.setVisible(true);
							this.setVisible(false);
						} catch (Exception ex) {
							Constants.logger.error("Exception in JFrame MenuReports ", ex);
							submitFlag = false;
						}
					}
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Acts only when live support is available: this frame stops being always-on-top and a
	 * SupportTypeSelection is built with setVisible(false). Neither a session check nor
	 * preventReSubmit applies to this button.
	 */
	private void jButtonjButtonSupportActionPerformed(
			java.awt.event.ActionEvent evt) {
		if (Miscellaneous.isLiveSupportAvailable()) {
			this.setAlwaysOnTop(false);
			SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
			lSupportTypeSelection.setVisible(false);
		}

	}

	// Resets the access counter and applies the status to the report that asked for supervisor access
	public void setDefaultFlag(boolean saSetFlagStatus) {
		// Resetting the counter reopens the gate for every report button, not only the one that
		// raised the dialog.
		saCSAframeCount = 0;
		// Only the first set marker in this order counts: daily sales, department, PLU, hourly,
		// cash balances, special transactions. That report's flag takes the status and the other
		// five become false, so at most one report holds an approval; for example,
		// setDefaultFlag(true) after a cash balances dialog sets saCashbalenceFlag and clears an
		// earlier saHourlySalesFlag. With no marker set, all six flags keep their values.
		if (saDailySalessummeryFlagCSA) {
			saDailySalessummeryFlag = saSetFlagStatus;
			saDepartmentTotalFlag = false;
			saPLUMomentFlag = false;
			saHourlySalesFlag = false;
			saCashbalenceFlag = false;
			saSpecialTranFlag = false;
		} else if (saDepartmentTotalFlagCSA) {
			saDailySalessummeryFlag = false;
			saDepartmentTotalFlag = saSetFlagStatus;
			saPLUMomentFlag = false;
			saHourlySalesFlag = false;
			saCashbalenceFlag = false;
			saSpecialTranFlag = false;
		} else if (saPLUMomentFlagCSA) {
			saDailySalessummeryFlag = false;
			saDepartmentTotalFlag = false;
			saPLUMomentFlag = saSetFlagStatus;
			saHourlySalesFlag = false;
			saCashbalenceFlag = false;
			saSpecialTranFlag = false;
		} else if (saHourlySalesFlagCSA) {
			saDailySalessummeryFlag = false;
			saDepartmentTotalFlag = false;
			saPLUMomentFlag = false;
			saHourlySalesFlag = saSetFlagStatus;
			saCashbalenceFlag = false;
			saSpecialTranFlag = false;
		} else if (saCashbalenceFlagCSA) {
			saDailySalessummeryFlag = false;
			saDepartmentTotalFlag = false;
			saPLUMomentFlag = false;
			saHourlySalesFlag = false;
			saCashbalenceFlag = saSetFlagStatus;
			saSpecialTranFlag = false;
		} else if (saSpecialTranFlagCSA) {
			saDailySalessummeryFlag = false;
			saDepartmentTotalFlag = false;
			saPLUMomentFlag = false;
			saHourlySalesFlag = false;
			saCashbalenceFlag = false;
			saSpecialTranFlag = saSetFlagStatus;
		}
		// Every marker is cleared whether or not one was set, so the next dialog starts with none
		// set.
		saDailySalessummeryFlagCSA = false;
		saDepartmentTotalFlagCSA = false;
		saPLUMomentFlagCSA = false;
		saHourlySalesFlagCSA = false;
		saCashbalenceFlagCSA = false;
		saSpecialTranFlagCSA = false;
	}

	private JButton jButton1;
	private JButton jButtonCashBalancesReports;
	private JButton jButtonConfiguration;
	private JButton jButtonHourlySales;
	private JButton jButtonLogo;
	private JButton jButtonManagement;
	private JButton jButtonPLUMovement;
	private JButton jButtonReportsDailySales;
	private JButton jButtonReportsDepartmentTotals;
	private JButton jButtonSpecialTransactionsReports;
	private JButton jButtonTranasactions;

	private JButton jButtonReports;
	private JButton jButtonUtility;
	private JPanel jPanelReports;

	private JButton jButtonInOut;
	private JLabel jLabelMode;
	private JButton jButtonSupport;

	/**
	 * Opens the employee login frame with this frame as parent and hides this frame; when the
	 * session has timed out the press is ignored.
	 */
	private void jButtonInOutActionPerformed(ActionEvent evt) {

		if (!UserManagement.getInstance().sessionTimedout()) {
			if (preventReSubmit()) {
				JFrame JFrameEmplogin = new JFrameEmpLogin(this, graphicsDevice);
				JFrameEmplogin.setVisible(true);
				// Dropping always-on-top here and setting it on the login frame keeps the login
				// frame above this one.
				this.setAlwaysOnTop(false);
				this.setVisible(false);
				JFrameEmplogin.setAlwaysOnTop(true);

			}
		}

	}
}
