/*
 * A Swing frame that lists the application's Logback loggers with their effective levels and lets
 * the user set the level of any logger by name at run time. The constructor builds the widgets,
 * places them at fixed pixel positions, fills the table and then wraps the main panel in a
 * background image, so the components must exist before addComponents and loadLogLevels run.
 * actionPerformed routes each button by its action command. Configure applies the chosen level and
 * reloads the table, Clear empties the name field behind a rights or supervisor check, Back
 * returns to the parent frame, and Support acts only when live support is available.
 */
package com.obvenia.pos.ui.config;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigureLogLevel extends JFrameParent implements ActionListener
{

	private static final long serialVersionUID = 1L;

	private static final Logger _logger = LoggerFactory.getLogger(ConfigureLogLevel.class);

	/**
	 * The frame this screen returns to on Back; its submitFlag is reset at that point.
	 */
	private JFrameParent parent;

	private JLabel lblHeader, lblLoggerName, lblLogLevel;

	private JTextField txtLoggerName;

	private JComboBox cmbLogLevel;

	private JButton btnConfigure;

	private JScrollPane scpLoggerDetails;

	private JTable tblLoggerDetails;

	private DefaultTableModel tblModelLoggerDetails;

	private static final String LABEL_HEADER = "Configure Log Level";

	private static final String LABEL_LOGGER_NAME = "Logger Name";

	private static final String LABEL_LEVEL = "Log Level";

	private static final String LOGGER_LEVEL_INFO = "INFO";
	
	private static final String LOGGER_LEVEL_WARN = "WARN";
	
	private static final String LOGGER_LEVEL_ERROR = "ERROR";
	
	private static final String LOGGER_LEVEL_DEBUG = "DEBUG";
	
	private static final String LOGGER_LEVEL_TRACE = "TRACE";

	private static final String BUTTON_CONFIGURE = "Configure";

	private static final String BUTTON_SUPPORT = "Support";
	private static final String BUTTON_BACK = "Back";
	private static final String BUTTON_CLEAR = "Clear";
	

	private static final String COLUMN_LOGGER_NAME = "Logger Name";

	private static final String COLUMN_LOGGER_LEVEL = "Logger Level";

	private static final String FRAME_TITLE = "[POS] Configure Log Level";
	private JPanel panMain;
	private JButton btnLogo;
	private JButton btnSupport;
	private JButton btnBack;
	private JButton btnClear;
	
	/**
	 * Set through setFlagValuesForAccess; when true, Clear skips the rights check and empties the
	 * field.
	 */
	private boolean FlagjButtonSave;
	/**
	 * Is 0 before any supervisor prompt and 1 once Clear has opened one. While it is 1, further
	 * Clear presses do nothing until setFlagValuesForAccess sets it back to 0.
	 */
	private int FrameClickCount;
	/**
	 * Value that clear writes into the logger name field; an empty string blanks it.
	 */
	private String strClear = "";

	public ConfigureLogLevel(JFrameParent parentObj, GraphicsDevice graphicsDevice)
	{
		setParent(parentObj);
		initComponents();
		addComponents();
		loadLogLevels();
		// Replaces the content pane set at the end of addComponents with the panel drawn over a
		// background image, so this must run after addComponents.
		setContentPane(wrapInBackgroundImage(panMain, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/config_log_level_back.png")));
		setWindowFull(graphicsDevice);
	}

	public JFrameParent getParent()
	{
		return parent;
	}

	public void setParent(JFrameParent parent)
	{
		this.parent = parent;
	}

	public static Logger getLogger()
	{
		return _logger;
	}

	private void initComponents()
	{
		getLogger().info("Initializing the Configure Log Level components...");

		try
		{
			
			panMain = new JPanel();
			lblHeader = new JLabel(LABEL_HEADER, SwingConstants.CENTER);
			lblLoggerName = new JLabel(LABEL_LOGGER_NAME);
			lblLogLevel = new JLabel(LABEL_LEVEL);
			txtLoggerName = new JTextField();
			cmbLogLevel = new JComboBox(new Object[]
			{ LOGGER_LEVEL_ERROR, LOGGER_LEVEL_WARN, LOGGER_LEVEL_INFO, LOGGER_LEVEL_DEBUG, LOGGER_LEVEL_TRACE });
			btnConfigure = new JButton(BUTTON_CONFIGURE);
			btnBack = new JButton(BUTTON_BACK);
			btnClear = new JButton(BUTTON_CLEAR);
			btnSupport = new JButton(BUTTON_SUPPORT);
			btnLogo = new JButton();
			// Only the two columns are defined here; rows are filled later by loadLogLevels.
			tblModelLoggerDetails = new DefaultTableModel();
			addLoggerColumns();
			tblLoggerDetails = new JTable(tblModelLoggerDetails);
			scpLoggerDetails = new JScrollPane(tblLoggerDetails);
		}

		catch (Exception ex)
		{
			getLogger().error("Exception while initializing componenets...", ex);
		}

		catch (Throwable ex)
		{
			getLogger().error("Exception while initializing componenets...", ex);
		}

	}

	private void addLoggerColumns()
	{
		getLogger().debug("Adding Logger Name and Level to the default table model...");
		try
		{
			tblModelLoggerDetails.addColumn(COLUMN_LOGGER_NAME);
			tblModelLoggerDetails.addColumn(COLUMN_LOGGER_LEVEL);

		}

		catch (Exception ex)
		{
			getLogger().error("Exception while adding the logger columns... ", ex);
		}

		catch (Throwable ex)
		{
			getLogger().error("Runtime Exception while adding the logger columns... ", ex);
		}

	}

	private void addComponents()
	{
		getLogger().info("Adding the Configure Log Level components...");
		getLogger().debug("Frame Title is set to..." + FRAME_TITLE);

		setTitle(FRAME_TITLE);
		// With no layout manager, each component is placed by its own setBounds call, and the
		// BorderLayout.SOUTH constraint on the scroll pane has no effect.
		panMain.setLayout(null);
		panMain.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		panMain.setEnabled(false);

		addHeader();
		addLoggerNameLabel();
		addLoggerNameText();
		addLoggerLevelLabel();
		addLoggerLevelCombo();
		
		tblLoggerDetails.setRowHeight(35);
		tblLoggerDetails.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
		// Single cells can be selected, but whole rows cannot.
		tblLoggerDetails.setRowSelectionAllowed(false);
		tblLoggerDetails.setCellSelectionEnabled(true);
		tblLoggerDetails.setFont(new Font("Arial", Font.PLAIN, 14));
		tblLoggerDetails.getTableHeader().setReorderingAllowed(false);

		panMain.add(scpLoggerDetails, BorderLayout.SOUTH);
		scpLoggerDetails.setBounds(260, 245, 610, 322);
		addBackButton();
		addClearButton();
		addSaveButton();
		addSupportButton();
		addMerchantLogo();
		
		setResizable(false);
		// The window's close button does nothing; the screen is left through Back.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setContentPane(panMain);
		panMain.setBounds(0, 0, 1024, 768);
		FunctionKeySetting.setActions(panMain, this, graphicsDevice);
		pack();
		setBounds(0, 0, 800, 600);

	}

	private void addLoggerLevelCombo()
	{
		cmbLogLevel.setFont(new Font("Arial", Font.BOLD, 14));
		panMain.add(cmbLogLevel);
		cmbLogLevel.setBounds(400, 620, 250, 22);
	}

	private void addLoggerLevelLabel()
	{
		lblLogLevel.setFont(new Font("Arial", Font.BOLD, 14));
		panMain.add(lblLogLevel);
		lblLogLevel.setBounds(300, 620, 250, 22);
	}

	private void addLoggerNameText()
	{
		txtLoggerName.setFont(new Font("Arial", Font.BOLD, 14));
		panMain.add(txtLoggerName);
		txtLoggerName.setBounds(400, 590, 250, 22);

	}

	private void addLoggerNameLabel()
	{
		lblLoggerName.setFont(new Font("Arial", Font.BOLD, 14));
		panMain.add(lblLoggerName);
		lblLoggerName.setBounds(300, 590, 250, 22);
	}

	private void addHeader()
	{
		lblHeader.setFont(new Font("Arial", Font.BOLD, 18));
		panMain.add(lblHeader);
		lblHeader.setBounds(270, 200, 250, 22);

	}
	
	private void addMerchantLogo()
	{
		ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
		if (logoIcon != null)
			btnLogo.setIcon(logoIcon);
		btnLogo.setBorderPainted(false);
		panMain.add(btnLogo);
		btnLogo.setBounds(100, 83, 110, 110);
	}
	
	/**
	 * create Support button
	 */
	private void addSupportButton()
	{
		ImageIcon supportIcon = null;
		// The icon reflects live-support availability when the button is built and is not
		// refreshed later.
		if(Miscellaneous.isLiveSupportAvailable())
		{
			supportIcon = new ImageIcon("res/images/Chat_icon.jpg");
		}
		else
		{
			supportIcon = new ImageIcon("res/images/ls_s_off.jpg");
		}
		btnSupport.setIcon(supportIcon);
		btnSupport.setFont(new java.awt.Font("Arial", 1, 18));
		btnSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		btnSupport.addActionListener(this);
		btnSupport.setActionCommand(BUTTON_SUPPORT);

		panMain.add(btnSupport);
		btnSupport.setBounds(950, 700, 40, 60);
	}
	
	private void addSaveButton()
	{
		ImageIcon SaveIcon = new ImageIcon("res/images/settings_save_but.jpg");
		btnConfigure.setIcon(SaveIcon);
		btnConfigure.setFont(new java.awt.Font("Arial", 1, 14));
		btnConfigure.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		btnConfigure.setBorderPainted(false);
		btnConfigure.setMaximumSize(new java.awt.Dimension(69, 25));
		btnConfigure.setMinimumSize(new java.awt.Dimension(69, 25));

		btnConfigure.addActionListener(this);
		btnConfigure.setActionCommand(BUTTON_CONFIGURE);

		panMain.add(btnConfigure);
		btnConfigure.setBounds(700, 680, 85, 57);
	}
	
	private void addClearButton()
	{
		ImageIcon ClearIcon = new ImageIcon("res/images/settings_clear_but.jpg");
		btnClear.setIcon(ClearIcon);
		btnClear.setFont(new java.awt.Font("Arial", 1, 14));
		btnClear.setActionCommand(BUTTON_CLEAR);
		
		btnClear.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		btnClear.setBorderPainted(false);

		btnClear.addActionListener(this);
		panMain.add(btnClear);
		btnClear.setBounds(517, 680, 85, 57);
	}
	
	
	private void addBackButton()
	{
		ImageIcon BackIcon = new ImageIcon("res/images/back_but.jpg");
		btnBack.setIcon(BackIcon);
		btnBack.setFont(new java.awt.Font("Arial", 1, 14));
		btnBack.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		btnBack.setBorderPainted(false);
		
		btnBack.setMaximumSize(new java.awt.Dimension(123, 25));
		btnBack.setMinimumSize(new java.awt.Dimension(123, 25));
		btnBack.setPreferredSize(new java.awt.Dimension(81, 33));
		// btnBack gets no explicit action command, so Swing uses its text "Back", which matches
		// BUTTON_BACK in actionPerformed.
		btnBack.addActionListener(this);
		panMain.add(btnBack);
		btnBack.setBounds(908, 533, 80, 94);
	}
	
	
	/**
	 * support action
	 */
	private void onSupportAction()
	{
		// Does nothing when live support is unavailable.
		if(Miscellaneous.isLiveSupportAvailable())
		{
			setAlwaysOnTop(false);
			SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
			lSupportTypeSelection.setVisible(false);
		}
	}
	
	/**
	 * Returns true on the first call and false on every later call until submitFlag is set back to
	 * false.
	 */
	public boolean preventReSubmit()
	{
		if(submitFlag)
		{
			return false;
		}
		submitFlag = true;
		return true;
	}

	public void actionPerformed(ActionEvent e)
	{
		String actionCommand = e.getActionCommand();
		getLogger().debug("Performing action event for the command = {}", actionCommand);
		// Commands are matched against the strings set on each button; an unmatched command only
		// logs.
		if (actionCommand.equals(BUTTON_CONFIGURE))
		{
			onConfigureAction();
		}
		 else if (actionCommand.equals(BUTTON_SUPPORT)) 
		 {
			 onSupportAction();
		 }
		 else if (actionCommand.equals(BUTTON_BACK)) 
		 {
			 onBackAction();
		 }
		 else if (actionCommand.equals(BUTTON_CLEAR)) 
		 {
			 onClearAction();
		 }
		
		getLogger().debug("End performing action event...");
	}
	
	/**
	 * Resets the click count to 0 and sets whether Clear may proceed without a rights check;
	 * onClearAction reads the two together.
	 */
	public void setFlagValuesForAccess(boolean fValue)
	{
		FrameClickCount=0;
		FlagjButtonSave = fValue;
	}
	
	private void onClearAction()
	{
		// On a timed-out session the user is sent to the login screen and nothing is cleared.
		if (!UserManagement.getInstance().sessionTimedout())
		{
			if (!FlagjButtonSave && FrameClickCount == 0)
			{  
			// Without the dynamic right, the supervisor prompt opens with code 7 and this frame is
			// disabled. Setting FrameClickCount to 1 blocks further clears until
			// setFlagValuesForAccess runs.
			if (!UserManagement.getInstance().hasDynamicRights(
					UserManagement.getRoleID(),
					Constants.FUNCTION_POS_SettingsBackup, "6"))
			{
				FrameClickCount=1;
				ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 7);
				csa.setVisible(true);
				btnClear.setEnabled(true);
				this.setEnabled(false);
			}
			else
			{
				clear();
			}
		  }
		 else if(FrameClickCount!=1)
		 {
			// Reached when FlagjButtonSave is true or the count isn't 0. For example, after
			// setFlagValuesForAccess(true) the count is 0 and the flag is true, so the first test
			// fails and the field is cleared here.
			clear();
		 }
		}
		else
		{
			UserManagement.getInstance().reLoginScreen();
		}
		
	}
	
	public void clear()
	{
		txtLoggerName.setText(strClear);
	}

	private void onBackAction()
	{
		if (!UserManagement.getInstance().sessionTimedout())
		{
		        // Resetting the parent's submitFlag lets the parent accept a new submission once
		        // it is shown again.
		        parent.submitFlag=false;
			parent.setVisible(true);
			parent.setWindowFull(graphicsDevice);
			dispose();
		}
		else
		{
			// The frame is disposed on both paths.
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}
	

	private void onConfigureAction()
	{
		getLogger().debug("Perform {} action...", BUTTON_CONFIGURE);
		// Level.ALL is kept when no combo item is selected.
		Level level = Level.ALL;

		String loggerName = txtLoggerName.getText();
		// A name made only of whitespace counts as empty; it shows an error dialog and changes no
		// logger.
		if (loggerName.trim().length() == 0)
		{
			String errorMessage = "Logger Name Cannot be Empty!!. Please provide a valid Logger Name...";
			getLogger().error(errorMessage);
			JOptionPane.showMessageDialog(this, errorMessage, "[POS ERROR] - Invalid Logger Name", JOptionPane.ERROR_MESSAGE);
		}

		else
		{
			Object logLevelObject = cmbLogLevel.getSelectedItem();
			if (logLevelObject != null)
			{
				// All five combo entries are level names that Level.toLevel recognises.
				level = Level.toLevel(logLevelObject.toString());
			}

			else
			{
				getLogger().warn("logLevel is not selected... Setting the Log Level to ALL...");
			}

			configureLogLevel(loggerName, level);
			getLogger().info("Successfully configured Logger = {} to Level = {}", loggerName,level);
			JOptionPane.showMessageDialog(this, "Successfully configured Logger = '" + loggerName + "' to Level = '" + level+ "'", "[POS Info] Success", JOptionPane.INFORMATION_MESSAGE);

		}

	}

	private void loadLogLevels()
	{
		getLogger().debug("Loading loggers and its effective levels...");
		// clear the rows
		getLogger().debug("Clear the existing table content from the default table model...");
		// Clears the model's row vector directly so that reloading does not duplicate rows; addRow
		// below then notifies the table of each new row.
		tblModelLoggerDetails.getDataVector().clear();

		// The cast requires Logback to be the SLF4J binding; any other binding raises
		// ClassCastException here and in configureLogLevel.
		LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
		List<ch.qos.logback.classic.Logger> listOfLoggers = loggerContext.getLoggerList();
		for (ch.qos.logback.classic.Logger logger : listOfLoggers)
		{
			String loggerName = logger.getName();
			// ROOT and the top-level "com" logger are left out of the table; names are compared
			// after trimming.
			if (loggerName.trim().equals("ROOT") || loggerName.trim().equals("com"))
			{
				continue;
			}

			// The effective level is the logger's own level or, if that is unset, the nearest
			// ancestor's. For example, an unset logger under a parent set to WARN shows WARN.
			tblModelLoggerDetails.addRow(new Object[]
			{ logger.getName(), logger.getEffectiveLevel() });
		}
		getLogger().debug("End of loading loggers and its effective levels...");
	}

	private void configureLogLevel(String loggerName, Level level)
	{
		getLogger().debug("Configure the logger for LoggerName = {}, Level = {}...", loggerName, level);
		// Logback's getLogger creates the named logger if it doesn't exist yet, so any non-blank
		// name is accepted, even one that no class uses.
		ch.qos.logback.classic.Logger logger = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(loggerName);
		logger.setLevel(level);
		// With additivity on, this logger's events also reach the appenders of ancestors such as
		// ROOT.
		logger.setAdditive(true);
		// Reloading shows the new effective levels, including those of child loggers that inherit
		// from this one.
		loadLogLevels();

	}
}
