/*
 * Shows a cash balance summary for the current business day in a fixed-size Swing table, and
 * prints it as plain text. Construction builds the widgets and reads the printer port from
 * hardware settings. It then loads a row from the cashbalances and invoicepayment tables through
 * setDataList, createBlankElement and addRow. Printing reads the values back out of jTable1, so it
 * reflects whatever rows the table holds, and lays them out in fixed-width formats picked by the
 * account-payment setting and whether the port is USB. Back returns to the parent frame, or to
 * re-login when the session has timed out; a separate routine compares register transactions
 * fetched two ways and passes the differences to update calls once the user agrees.
 */
package com.obvenia.pos.ui.reports;

import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CASDataCommunicator;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.BorderLayout;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameCashBalancesReport extends JFrameParent implements TableModelListener
{
	private static final long serialVersionUID = 7403716010372922724L;
	/**
	 * Frame that Back shows again. It stays null with the GraphicsDevice-only constructor, in
	 * which case Back only disposes this window.
	 */
	JFrameParent parent = null;

	/**
	 * rows is handed to DefaultTableModel.setDataVector in initComponents, which keeps it as the
	 * model's data vector, so appending to rows is how addRow fills the table. columns holds the
	 * six header names in the same order createBlankElement fills each row.
	 */
	Vector rows, columns;
	DefaultTableModel tableModel;
	String strTransactionNumber = null;
	private DefaultListModel jListModel = null;
	/**
	 * Port taken from the first hardware settings row whose first field is non-blank. Printing
	 * compares it with "USB" to choose column widths, and it stays empty when there are no
	 * settings rows.
	 */
	String PosPrinterPort = "";
	/**
	 * Two fixed decimals, no grouping and at least one integer digit: 1234.5 becomes 1234.50 and
	 * 0.5 becomes 0.50. It is applied both when loading values and again when printing them.
	 */
	DecimalFormat IDF = new DecimalFormat("#########0.00");
	public static final Logger _logger = LoggerFactory
			.getLogger(JFrameCashBalancesReport.class);

	/** Creates new form JFrameCashBalancesReport */
	public JFrameCashBalancesReport(GraphicsDevice graphicsDevice)
	{
		// initComponents must run first, because formLoad writes into the date and register labels
		// and adds the data row to the table it creates.
		initComponents();
		this.setSize(846,637);
		this.setLocation(100, 60);
		printerPortFromHardwareSettings();
		formLoad();
		setWindowFull(graphicsDevice);
		// jPanel1, already holding every widget, is wrapped over the report background image and
		// becomes the content pane.
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/reports_back.png")));
		try
		{			
			final String alternateImageLocation =Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;
			if(alternateImageLocation != null && alternateImageLocation.trim().length() > 0)
			{

				// The logo is added as a borderless, unfilled button at the bottom left of the
				// 1024x768 panel. Any failure while loading or placing it is only logged, so the
				// report still opens.
				final ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
				JButton logoLabel = new JButton();
				logoLabel.setIcon(logoIcon1);
				logoLabel.setBorderPainted(false);
				logoLabel.setVisible(true);
				jPanel1.add(logoLabel);
				logoLabel.setBounds(18, 683, 145, 64);
				logoLabel.setContentAreaFilled(false);
			}
		}
		catch (Exception ex)
		{
			Constants.logger.info(ex.getMessage(), ex);
		}
	}

	public JFrameCashBalancesReport(JFrameParent parentObj,
			GraphicsDevice graphicsDevice)
	{
		_logger.info("JFrameCashBalancesReport ");
		_logger.info("[ Opening Balance  ,Special Transactions  ,  Cash Sales  ,Deposit Amount , Closing Balance ]");
		// Keeping parentObj is the only difference from the other constructor; it lets Back bring
		// the calling frame back.
		parent = parentObj;
		initComponents();
		this.setSize(846,637);
		this.setLocation(100, 60);
		printerPortFromHardwareSettings();
		formLoad();
		setWindowFull(graphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/reports_back.png")));
		try
		{			
			final String alternateImageLocation =Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;
			if(alternateImageLocation != null && alternateImageLocation.trim().length() > 0)
			{

				final ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
				JButton logoLabel = new JButton();
				logoLabel.setIcon(logoIcon1);
				logoLabel.setBorderPainted(false);
				logoLabel.setVisible(true);
				jPanel1.add(logoLabel);
				logoLabel.setBounds(18, 683, 145, 64);
				logoLabel.setContentAreaFilled(false);
			}
		}
		catch (Exception ex)
		{
			Constants.logger.info(ex.getMessage(), ex);
		}
	}

	/**
	 * Builds the display row from the raw strings, appends it to rows (the model's data vector)
	 * and then calls addNotify on jTable1. Every numeric argument must parse as a double, since
	 * createBlankElement parses several of them.
	 */
	public void addRow(String openingBalance, String cashPickup, String cashPayout,
			String cashSales, String depositAmount, String lCashBalance,
			String cashReceipt, String invoiceAmount)
	{
		Vector row = new Vector();
		row = createBlankElement(openingBalance, cashPickup, cashPayout,
				cashSales, depositAmount, lCashBalance, cashReceipt,
				invoiceAmount);
		_logger.info(row.toString());
		rows.addElement(row);

		jTable1.addNotify();
	}

	/**
	 * Walks the settings rows in order, taking element 0 of each String array as the port and
	 * stopping at the first non-blank one. With no non-blank entry the port ends as the last row's
	 * value; with no rows it keeps its prior value.
	 */
	public void printerPortFromHardwareSettings()
	{
		HardwareSettingsTableHandler hardwareTbhObj = new HardwareSettingsTableHandler();
		ArrayList TransactionList = new ArrayList();
		TransactionList = hardwareTbhObj.getHardwareSettings();
		int size = 0;

		size = TransactionList.size();
		String temparr[] = null;
		for (int i = 0; i < size; i++)
		{
			temparr = (String[]) TransactionList.get(i);
			PosPrinterPort = temparr[0];
			if (PosPrinterPort != null && PosPrinterPort.trim().length() > 0)
				break;
		}
	}

	/**
	 * Produces six cells in header order: opening balance, special transactions, cash sales,
	 * deposit, pay on account (the invoice amount) and closing balance. Special transactions is
	 * receipt minus the sum of pickup and payout: receipt 50.00, pickup 20.00 and payout 10.00
	 * give 50 - 30 = 20.00. The closing balance shown is the stored closing plus the invoice
	 * amount, so 300.00 and 45.50 give 345.50. A non-numeric argument throws NumberFormatException
	 * out of this method.
	 */
	public Vector createBlankElement(String openingBalance, String cashPickup,
			String cashPayout, String cashSales, String depositAmount,
			String lCashBalance, String cashReceipt, String invoiceAmount)
	{
		Vector element = new Vector();
		element.addElement(openingBalance);
		String specialTransactions = "0.00";
		specialTransactions = Double.toString((Double.parseDouble(cashReceipt) - (Double
				.parseDouble(cashPickup) + Double.parseDouble(cashPayout))));
		element.addElement(IDF.format(Double.parseDouble(specialTransactions)));
		element.addElement(cashSales);
		element.addElement(depositAmount);
		element.addElement(invoiceAmount);
		element.addElement(IDF.format(Double.parseDouble(lCashBalance)
				+ Double.parseDouble(invoiceAmount)));
		return element;
	}

	/**
	 * Called from both constructors after initComponents. It fills the date and register labels,
	 * sets 40-pixel rows, and then loads the data row.
	 */
	public void formLoad()
	{
		jLabelDate.setText(Miscellaneous.getInstance().displayDate());
		UserManagement userMgt = null;
		userMgt = UserManagement.getInstance();
		jLabelRegisterID.setText("Register ID: " + userMgt.getRegisterID());
		jTable1.setRowHeight(40);
		setDataList();

	}

	/**
	 * Appends names to columns in array order. initComponents calls it before the model is built,
	 * so the table header follows that order.
	 */
	public void addColumns(String[] colName)
	{
		for (int i = 0; i < colName.length; i++)
		{
			columns.addElement(colName[i]);
		}
	}

	public void setTransactionNumber(String strTransactionNo)
	{
		strTransactionNumber = strTransactionNo;
	}

	/**
	 * Creates every widget with absolute bounds on null layouts inside a 1024x768 panel. The model
	 * is built from the column names before jTable1 exists, so the table has its headers from the
	 * start.
	 */
	private void initComponents()
	{

		jPanel1 = new JPanel();
		jButtonPrint = new JButton();
		jButton1 = new JButton();
		jScrollPane1 = new JScrollPane();
		rows = new Vector();
		columns = new Vector();
		String[] columnNames =
		{ "Opening Balance", "Special Transactions", "Cash Sales",
				"Deposit Amount", "Pay on Account", "Closing Balance" };
		addColumns(columnNames);
		tableModel = new DefaultTableModel();
		tableModel.setDataVector(rows, columns);
		jTable1 = new JTable();
		jTable1.setModel(tableModel);
		// Disabled so rows cannot be selected or edited on screen.
		jTable1.setEnabled(false);

		jLabelRegisterID = new JLabel();
		jLabel1 = new JLabel();
		jButtonLogo = new JButton();
		jLabelDate = new JLabel();

		// The window's close button does nothing, so leaving goes through Back and its session
		// check.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		setTitle("Cash Balances Report");
		setResizable(false);

		getContentPane().setLayout(null);

		jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		jPanel1.setLayout(null);

		ImageIcon printButtIcon = new ImageIcon("res/images/print_y_but.png");
		jButtonPrint.setIcon(printButtIcon);
		jButtonPrint.setFont(new java.awt.Font("Arial", 1, 20));
		jButtonPrint.setBorderPainted(false);
		jButtonPrint.setContentAreaFilled(false);
		jButtonPrint.setFocusPainted(false);
		// Print builds the report from the current table contents.
		jButtonPrint.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButtonPrintActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonPrint);
		jButtonPrint.setBounds(507, 687, 105, 57);

		ImageIcon backButtIcon = new ImageIcon("res/images/back_but.png");
		jButton1.setIcon(backButtIcon);

		jButton1.setFont(new java.awt.Font("Arial", 1, 20));
		jButton1.setBorderPainted(false);
		jButton1.setContentAreaFilled(false);
		jButton1.setFocusPainted(false);
		// Back button, handled by jButton1ActionPerformed.
		jButton1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButton1ActionPerformed(evt);
			}
		});
		jPanel1.add(jButton1);
		jButton1.setBounds(898, 650, 97, 87);

		jScrollPane1.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				jScrollPane1MouseClicked(evt);
			}
		});
		
		jTable1.setModel(tableModel);
		jTable1.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				jTable1MouseClicked(evt);
			}
		});
		jScrollPane1.setViewportView(jTable1);

		jPanel1.add(jScrollPane1);

		jScrollPane1.setBounds(180, 240, 640, 330);

		jLabelRegisterID.setFont(new java.awt.Font("Arial", 1, 12));
		jLabelRegisterID.setText("RegisterID");
		jPanel1.add(jLabelRegisterID);
		jLabelRegisterID.setBounds(360, 150, 140, 15);

		jLabel1.setFont(new java.awt.Font("Tahoma", 1, 14));
		jLabel1.setText("Cash Balances Report");

		jPanel1.add(jLabel1);
		jLabel1.setBounds(510, 90, 310, 17);
		ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
		if (logoIcon != null)
		{
			jButtonLogo.setIcon(logoIcon);
		}

		jButtonLogo.setBorderPainted(false);
		jPanel1.add(jButtonLogo);
		jButtonLogo.setBounds(52, 70, 117, 117);

		jLabelDate.setFont(new java.awt.Font("Arial", 1, 12));
		jPanel1.add(jLabelDate);
		jLabelDate.setBounds(360, 200, 90, 15);

		getContentPane().add(jPanel1);
		jPanel1.setBounds(0, 0, 1024, 768);

		// pack runs before the constructors call setSize and setWindowFull, which then replace the
		// packed size.
		pack();
	}

	/**
	 * With a live session, clears the parent's submitFlag and shows it full-window before
	 * disposing this one; with no parent it just disposes. With a timed-out session it opens the
	 * re-login screen and disposes without showing the parent.
	 */
	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (!UserManagement.getInstance().sessionTimedout())
		{
			if (parent != null)
			{
				parent.submitFlag = false;
				parent.setVisible(true);
				parent.setWindowFull(graphicsDevice);
			}
			this.dispose();
		}
		else
		{
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Both click handlers are wired in initComponents and have empty bodies, so clicks on the
	 * table or its scroll pane do nothing.
	 */
	private void jTable1MouseClicked(java.awt.event.MouseEvent evt)
	{
	}

	private void jScrollPane1MouseClicked(java.awt.event.MouseEvent evt)
	{
	}

	/**
	 * Builds the whole report in one StringBuffer and sends it to PrintReportString without a
	 * dialog. Every row in jTable1 is printed, each cell parsed and reformatted with IDF. A
	 * non-numeric cell throws NumberFormatException before anything reaches the printer, because
	 * the parsing happens outside the try; failures inside the try are only logged.
	 */
	private void jButtonPrintActionPerformed(java.awt.event.ActionEvent evt)
	{
		StringBuffer strPrintString = new StringBuffer("");
		Store storeObj = new Store();
		// Loaded before isEnableAcountPayment is read below, since that flag picks the layout.
		storeObj.getTransactionSettings();
		UserManagement userMgt = null;
		userMgt = UserManagement.getInstance();
		Miscellaneous misc = null;
		misc = Miscellaneous.getInstance();
		// The training banner comes first and is matched case-insensitively against APP_MODE.
		if (InstallSetup.APP_MODE != null
				&& InstallSetup.APP_MODE.equalsIgnoreCase("training"))
		{
			strPrintString.append("\r\n");
			strPrintString.append("\t\tTraining Mode");
			strPrintString.append("\r\n");
			strPrintString.append("------------------------------------------------");
			strPrintString.append("\r\n");
		}
		strPrintString.append("\r\n");
		String reportTitle = "CASH BALANCES REPORT";
		// The width passed is 24 plus half the title length, 24 + 20/2 = 34 for this 20-character
		// title. 24 is half of the 48-character rules printed below.
		strPrintString.append(misc.getPrintLPAD(reportTitle,
				(24 + reportTitle.length() / 2)));
		strPrintString.append("\r\n");

		strPrintString.append("Register : "
				+ UserManagement.getRegisterName());
		strPrintString.append("\r\n");
		strPrintString.append("Store : "
				+ UserManagement.getStoreName());
		strPrintString.append("\r\n");
		strPrintString.append("Venue : "
				+ UserManagement.getVenueName());
		strPrintString.append("\r\n");
		strPrintString.append("Date : "
				+ Miscellaneous.getInstance().displayDate());
		strPrintString.append("\r\n");
		// When account payment is enabled, six columns are printed in two staggered lines.
		// Otherwise one line per row is printed, carrying table columns 0 to 3 and 5.
		if (storeObj.isEnableAcountPayment())
		{
			// The USB and non-USB headers differ only in padding inside a few labels. In both, the
			// widths add to 8+7+9+8+9+7 = 48, the length of the dashed rule.
			if (PosPrinterPort.equals("USB"))
			{
				strPrintString.append("-------|------|--------|-------|--------|-------");
				strPrintString.append("\r\n");
				strPrintString.append(misc.getPrintLPAD("OPEN  ", 8));
				strPrintString.append(misc.getPrintLPAD(" SPL   ", 7));
				strPrintString.append(misc.getPrintLPAD(" CASH  ", 9));
				strPrintString.append(misc.getPrintLPAD("DEPOSIT ", 8));
				strPrintString.append(misc.getPrintLPAD("ACCT  ", 9));

				strPrintString.append(misc.getPrintLPAD(" CLOSE ", 7));
				strPrintString.append("\r\n");

				strPrintString.append(misc.getPrintLPAD("BAL  ", 8));
				strPrintString.append(misc.getPrintLPAD("TRANS  ", 7));
				strPrintString.append(misc.getPrintLPAD(" SALES  ", 9));
				strPrintString.append(misc.getPrintLPAD("  AMT   ", 8));
				strPrintString.append(misc.getPrintLPAD("  PAY   ", 9));
				strPrintString.append(misc.getPrintLPAD("  BAL   ", 7));
				strPrintString.append("\r\n");

				strPrintString.append("-------|------|--------|-------|--------|-------");
			}
			else
			{
				strPrintString.append("-------|------|--------|-------|--------|-------");
				strPrintString.append("\r\n");
				strPrintString.append(misc.getPrintLPAD("OPEN    ", 8));
				strPrintString.append(misc.getPrintLPAD(" SPL   ", 7));
				strPrintString.append(misc.getPrintLPAD(" CASH  ", 9));
				strPrintString.append(misc.getPrintLPAD("DEPOSIT", 8));
				strPrintString.append(misc.getPrintLPAD("ACCT  ", 9));

				strPrintString.append(misc.getPrintLPAD(" CLOSE ", 7));
				strPrintString.append("\r\n");

				strPrintString.append(misc.getPrintLPAD("BAL  ", 8));
				strPrintString.append(misc.getPrintLPAD("TRANS  ", 7));
				strPrintString.append(misc.getPrintLPAD("  SALES ", 9));
				strPrintString.append(misc.getPrintLPAD("  AMT   ", 8));
				strPrintString.append(misc.getPrintLPAD("  PAY   ", 9));
				strPrintString.append(misc.getPrintLPAD("  BAL   ", 7));
				strPrintString.append("\r\n");

				strPrintString.append("-------|------|--------|-------|--------|-------");
			}
			strPrintString.append("\r\n");
			// each table row is printed staggered: line1 carries columns 0, 2, 4 and line2 columns 1, 3, 5
			for (int i = 0; i < jTable1.getRowCount(); i++)
			{
				StringBuffer line1 = new StringBuffer();
				StringBuffer line2 = new StringBuffer();
				// With USB, line1 takes widths 8+6+9+8+9+8 and line2 7+7+9+8+9+8, each 48
				// characters, and no line break is placed between them. The opening balance cell
				// gets a trailing space before its width of 8 is applied.
				if (PosPrinterPort.equals("USB"))
				{
					line1.append(misc.getPrintLPAD(
							IDF
									.format(Double.parseDouble(jTable1
											.getValueAt(i, 0).toString()))
									+ " ", 8)); // open bal
					line1.append(misc.getPrintLPAD("", 6));
					line2.append(misc.getPrintLPAD("", 7));
					line2.append(misc.getPrintLPAD(IDF.format(Double
							.parseDouble(jTable1.getValueAt(i, 1).toString())),
							7)); // block2 spl trns
					line1.append(misc.getPrintLPAD(IDF.format(Double
							.parseDouble(jTable1.getValueAt(i, 2).toString())),
							9)); // b3 cash sales
					line1.append(misc.getPrintLPAD("", 8));
					line2.append(misc.getPrintLPAD("", 9));
					line2.append(misc.getPrintLPAD(IDF.format(Double
							.parseDouble(jTable1.getValueAt(i, 3).toString())),
							8));
					line1.append(misc.getPrintLPAD(IDF.format(Double
							.parseDouble(jTable1.getValueAt(i, 4).toString())),
							9));
					line1.append(misc.getPrintLPAD("", 8));
					line2.append(misc.getPrintLPAD("", 9));
					line2.append(misc.getPrintLPAD(IDF.format(Double
							.parseDouble(jTable1.getValueAt(i, 5).toString())),
							8));
					strPrintString.append(line1); // written to text buffer
					strPrintString.append(line2);
					strPrintString.append("\r\n");
				}
				else
				{
					// Without USB, the value cells are mostly 10 wide; line1 totals 10+6+10+8+10+4
					// = 48.
					line1.append(misc.getPrintLPAD(IDF.format(Double
							.parseDouble(jTable1.getValueAt(i, 0).toString())),
							10)); // open bal
					line1.append(misc.getPrintLPAD("", 6));
					line2.append(misc.getPrintLPAD("", 9));
					line2.append(misc.getPrintLPAD(IDF.format(Double
							.parseDouble(jTable1.getValueAt(i, 1).toString())),
							10)); // block2 spl trns
					line1.append(misc.getPrintLPAD(IDF.format(Double
							.parseDouble(jTable1.getValueAt(i, 2).toString())),
							10)); // b3 cash sales
					line1.append(misc.getPrintLPAD("", 8));
					line2.append(misc.getPrintLPAD("", 6));
					line2.append(misc.getPrintLPAD(IDF.format(Double
							.parseDouble(jTable1.getValueAt(i, 3).toString())),
							9));
					line1.append(misc.getPrintLPAD(IDF.format(Double
							.parseDouble(jTable1.getValueAt(i, 4).toString())),
							10));
					line1.append(misc.getPrintLPAD("", 4));
					line2.append(misc.getPrintLPAD("", 5));
					line2.append(misc.getPrintLPAD(IDF.format(Double
							.parseDouble(jTable1.getValueAt(i, 5).toString())),
							10));
					strPrintString.append(line1); // written to text buffer
					strPrintString.append(line2);
					strPrintString.append("\r\n");
				}
			}
		}
		else
		{
			// Here the USB and non-USB branches append identical text, with headers on 9, 7, 10,
			// 10 and 10 and rows on 9, 7, 9, 10 and 10.
			if (PosPrinterPort.equals("USB"))
			{
				strPrintString.append("------------------------------------------------");
				strPrintString.append("\r\n");
				strPrintString.append(misc.getPrintLPAD("OPEN BAL", 9));
				strPrintString.append(misc.getPrintLPAD(" SPL ", 7));
				strPrintString.append(misc.getPrintLPAD(" CASH ", 10));
				strPrintString.append(misc.getPrintLPAD(" DEPOSIT ", 10));
				strPrintString.append(misc.getPrintLPAD("CLOSE ", 10));
				strPrintString.append("\r\n");

				strPrintString.append(misc.getPrintLPAD(" TRANS ", 17));
				strPrintString.append(misc.getPrintLPAD(" SALES ", 10));
				strPrintString.append(misc.getPrintLPAD(" AMT ", 8));
				strPrintString.append(misc.getPrintLPAD(" BAL", 10));
				strPrintString.append("\r\n");

				strPrintString.append("------------------------------------------------");
			}
			else
			{
				strPrintString.append("------------------------------------------------");
				strPrintString.append("\r\n");
				strPrintString.append(misc.getPrintLPAD("OPEN BAL", 9));
				strPrintString.append(misc.getPrintLPAD(" SPL ", 7));
				strPrintString.append(misc.getPrintLPAD(" CASH ", 10));
				strPrintString.append(misc.getPrintLPAD(" DEPOSIT ", 10));
				strPrintString.append(misc.getPrintLPAD("CLOSE ", 10));
				strPrintString.append("\r\n");

				strPrintString.append(misc.getPrintLPAD(" TRANS ", 17));
				strPrintString.append(misc.getPrintLPAD(" SALES ", 10));
				strPrintString.append(misc.getPrintLPAD(" AMT ", 8));
				strPrintString.append(misc.getPrintLPAD(" BAL", 10));
				strPrintString.append("\r\n");

				strPrintString.append("------------------------------------------------");
			}
			strPrintString.append("\r\n");
			for (int i = 0; i < jTable1.getRowCount(); i++)
			{
				if (PosPrinterPort.equals("USB"))
				{
					strPrintString.append(misc.getPrintLPAD(IDF.format(Double
							.parseDouble(jTable1.getValueAt(i, 0).toString())),
							9));
					strPrintString.append(misc.getPrintLPAD(IDF.format(Double
							.parseDouble(jTable1.getValueAt(i, 1).toString())),
							7));
					strPrintString.append(misc.getPrintLPAD(IDF.format(Double
							.parseDouble(jTable1.getValueAt(i, 2).toString())),
							9));
					strPrintString.append(misc.getPrintLPAD(IDF.format(Double
							.parseDouble(jTable1.getValueAt(i, 3).toString())),
							10));
					strPrintString.append(misc.getPrintLPAD(IDF.format(Double
							.parseDouble(jTable1.getValueAt(i, 5).toString())),
							10));
					strPrintString.append("\r\n");
				}
				else
				{
					strPrintString.append(misc.getPrintLPAD(IDF.format(Double
							.parseDouble(jTable1.getValueAt(i, 0).toString())),
							9));
					strPrintString.append(misc.getPrintLPAD(IDF.format(Double
							.parseDouble(jTable1.getValueAt(i, 1).toString())),
							7));
					strPrintString.append(misc.getPrintLPAD(IDF.format(Double
							.parseDouble(jTable1.getValueAt(i, 2).toString())),
							9));
					strPrintString.append(misc.getPrintLPAD(IDF.format(Double
							.parseDouble(jTable1.getValueAt(i, 3).toString())),
							10));
					strPrintString.append(misc.getPrintLPAD(IDF.format(Double
							.parseDouble(jTable1.getValueAt(i, 5).toString())),
							10));
					strPrintString.append("\r\n");
				}
			}
		}
		strPrintString.append("\r\n\r\n\r\n\r\n\r\n\r\n ");
		_logger.info(strPrintString.toString());
		try
		{
			_logger.info(strPrintString.toString());
			// The text is logged and written to standard output before printTextWithOutDialog, so
			// it is recorded even when printing throws.
			String strPosPrinterData = strPrintString.toString();
			PrintReportString posprinting = new PrintReportString();
			_logger.info(strPosPrinterData);
			System.out.println(strPosPrinterData);
			posprinting.printTextWithOutDialog(strPosPrinterData);
		}
		catch (Exception excp)
		{
			_logger.error("Exception in JFrameCashReport Class ", excp);
		}
	}

	public void setData(JTextField field)
	{
	}

	/**
	 * Runs both queries through the central PosTables handler, then turns the last cashbalances
	 * row and the summed invoice payments into one table row. A null result or an empty
	 * cashbalances list adds nothing and leaves the table empty.
	 */
	public void setDataList()
	{
		// Call Database Method
		TableHandler tb = TableHandler.getInstance(
				TableHandler.JNDI_CENTRAL, "PosTables");
		// The business day runs from 04:00 to 03:59. Before 04:00 the query subtracts 20 hours
		// from now, so at 02:00 it compares against 06:00 of the previous day and so matches that
		// day's rows. Dates are compared as day, month name and year strings, so the time of day
		// in the stored value is ignored; a payment's time is first moved back 4 hours, so one made
		// before 04:00 counts in the business day it belongs to.
		ArrayList datalist = tb.executeQuery("SELECT round(OpeningBalance,2),round(CashPickup,2),round(CashPayout,2),round(CashSales,2),round(DepositBox,2),round(ClosingBalance,2),round(CashReceipt,2) from cashbalances where if(from_unixtime(unix_timestamp(),'%H') >= 4,from_unixtime(unix_timestamp(),'%d%M%Y') = from_unixtime(date,'%d%M%Y') ,from_unixtime(unix_timestamp()-20*3600,'%d%M%Y') = from_unixtime(date,'%d%M%Y'))");
		// An aggregate with no GROUP BY, so it returns a single row holding the rounded sum for
		// the same business day as the query above.
		ArrayList datalistInvoiceAmount = tb.executeQuery("SELECT ROUND(SUM(Amount),2) from invoicepayment where if(from_unixtime(unix_timestamp(),'%H') >= 4,from_unixtime(unix_timestamp(),'%d%M%Y') = from_unixtime(PaymentDate-4*3600,'%d%M%Y') ,from_unixtime(unix_timestamp()-20*3600,'%d%M%Y') = from_unixtime(PaymentDate-4*3600,'%d%M%Y'))");
		if (datalist != null)
		{

			int size = datalist.size();
			String tempArr[] = null;
			// Only the last row of the list is used, so each call adds at most one row.
			if (size > 0)
				tempArr = (String[]) datalist.get(size - 1);
			else if (size == 0)
			{
				return;
			}

			double invoiceAmount = 0;
			// The first row's first field is parsed. A value that does not parse as a double
			// leaves the invoice amount at 0, so pay on account shows 0.00 and the closing balance
			// is the stored one.
			if (datalistInvoiceAmount != null)
			{
				String row[] = (String[]) datalistInvoiceAmount.get(0);
				try
				{
					invoiceAmount = Double.parseDouble(row[0]);
				}
				catch (Exception e)
				{
					;
				}
			}
			// The query columns are passed in this order: opening, pickup, payout, cash sales,
			// deposit, closing, receipt. createBlankElement takes them as openingBalance,
			// cashPickup, cashPayout, cashSales, depositAmount, lCashBalance, cashReceipt.
			addRow(IDF.format(Double.parseDouble(tempArr[0])), IDF
					.format(Double.parseDouble(tempArr[1])), IDF
					.format(Double.parseDouble(tempArr[2])), IDF
					.format(Double.parseDouble(tempArr[3])), IDF
					.format(Double.parseDouble(tempArr[4])), IDF
					.format(Double.parseDouble(tempArr[5])), IDF
					.format(Double.parseDouble(tempArr[6])), IDF
					.format(invoiceAmount));
		}
	}

	/**
	 * Proceeds only while isConnectedWithServer is true; otherwise it shows CAS_NO_SERVER_INFO and
	 * returns. Each of four record kinds for the current register is fetched twice, with the final
	 * flag true and then false, and each pair is reduced to unmatched entries by the matching
	 * getUnmatched call. The wait window shows during fetching and again during updating, and is
	 * disposed at the end either way.
	 */
	public void compareLocalAndServerTransactions()
	{
		CASDataCommunicator lCommunicator = null;
		ArrayList lPosTransactionsList = null;
		ArrayList lPosTransactionsItemList = null;
		ArrayList lPosTransactionsSplitTenderList = null;
		ArrayList lPCCTransactionsList = null;
		ArrayList lLocalTransactionsList = null;
		ArrayList lLocalTransactionsItemList = null;
		ArrayList lLocalTransactionsSplitTenderList = null;
		ArrayList lLocalPCCTransactionsList = null;
		ArrayList lUnMatchedTransactionsList = null;
		ArrayList lUnMatchedTransactionsItemList = null;
		ArrayList lUnMatchedTransactionsSplitTenderList = null;
		ArrayList lUnMatchedPCCTransactionsList = null;
		UserManagement lUserManagement = null;
		String lCurrentRegister = null;

		lCommunicator = new CASDataCommunicator();
		//Determining the status of the server
		if(lCommunicator.isConnectedWithServer())
		{			
			JFrame dlg = new JFrame("Synchronization in Progress");
						 					
			dlg.getContentPane().setLayout(new BorderLayout());
			dlg.getContentPane().add(new JLabel("Please wait..."), BorderLayout.CENTER);
			dlg.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			dlg.setSize(300, 100);
			dlg.setLocationRelativeTo(this);
			dlg.setResizable(false);
			dlg.setVisible(true);
						
			lUserManagement = UserManagement.getInstance();
			lCurrentRegister = lUserManagement.getRegisterID();

			lPosTransactionsList = lCommunicator.fetchPOSTransactionsInfo(lCurrentRegister,null,null,null,null,null,true);
			lPosTransactionsItemList = lCommunicator.fetchPOSTransactionsItemDetailsInfo(null,lCurrentRegister,null,null,null,null,null,true);
			lPosTransactionsSplitTenderList = lCommunicator.fetchPOSTransactionsSplittenderDetailsInfo(lCurrentRegister,null,null,null,null,null,true);
			lPCCTransactionsList = lCommunicator.fetchPCChargeTransactionsInfo(lCurrentRegister,null,null,null,null,null,true);
			
			lLocalTransactionsList = lCommunicator.fetchPOSTransactionsInfo(lCurrentRegister,null,null,null,null,null,false);
			lLocalTransactionsItemList = lCommunicator.fetchPOSTransactionsItemDetailsInfo(null,lCurrentRegister,null,null,null,null,null,false);
			lLocalTransactionsSplitTenderList = lCommunicator.fetchPOSTransactionsSplittenderDetailsInfo(lCurrentRegister,null,null,null,null,null,false);
			lLocalPCCTransactionsList = lCommunicator.fetchPCChargeTransactionsInfo(lCurrentRegister,null,null,null,null,null,false);
									
			lUnMatchedTransactionsList = lCommunicator.getUnmatchedPOSTransactionsInfo(lPosTransactionsList, lLocalTransactionsList);
			lUnMatchedTransactionsItemList = lCommunicator.getUnmatchedPOSTransactionsItemDetailsInfo(lPosTransactionsItemList, lLocalTransactionsItemList);
			lUnMatchedTransactionsSplitTenderList = lCommunicator.getUnmatchedPOSTransactionsSplittenderDetailsInfo(lPosTransactionsSplitTenderList, lLocalTransactionsSplitTenderList);
			lUnMatchedPCCTransactionsList = lCommunicator.getUnmatchedPCChargeTransactionsInfo(lPCCTransactionsList, lLocalPCCTransactionsList);

			dlg.setVisible(false);
			// The confirmation dialog appears only when at least one of the four unmatched lists
			// has entries.
			if((lUnMatchedPCCTransactionsList != null && lUnMatchedPCCTransactionsList.size() > 0)
					|| (lUnMatchedTransactionsItemList != null && lUnMatchedTransactionsItemList.size() > 0)
					|| (lUnMatchedTransactionsList != null && lUnMatchedTransactionsList.size() > 0)
					|| (lUnMatchedTransactionsSplitTenderList != null && lUnMatchedTransactionsSplitTenderList.size() > 0))
			{
				//Do not proceed if user wants
				int lSelection = JOptionPane.showConfirmDialog(this, ConstantMessages.CAS_UNSYNCHRONIZED_TRANSACTIONS);
				// No, Cancel or closing the dialog skips every update.
				if(lSelection == JOptionPane.YES_OPTION)
				{
					// Updates run in a fixed order, each only when its list has entries:
					// updatePCChargeTransactionsInfo, then item details, transactions and split
					// tender.
					dlg.setVisible(true);
					if(lUnMatchedPCCTransactionsList != null && lUnMatchedPCCTransactionsList.size() > 0)
					{
						lCommunicator.updatePCChargeTransactionsInfo(lUnMatchedPCCTransactionsList);
					}
					if(lUnMatchedTransactionsItemList != null && lUnMatchedTransactionsItemList.size() > 0)
					{
						lCommunicator.updatePOSTransactionsItemDetailsInfo(lUnMatchedTransactionsItemList);
					}
					if(lUnMatchedTransactionsList != null && lUnMatchedTransactionsList.size() > 0)
					{
						lCommunicator.updatePOSTransactionsInfo(lUnMatchedTransactionsList);
					}
					if(lUnMatchedTransactionsSplitTenderList != null && lUnMatchedTransactionsSplitTenderList.size() > 0)
					{
						lCommunicator.updatePOSTransactionsSplittenderDetailsInfo(lUnMatchedTransactionsSplitTenderList);
					}
					dlg.setVisible(false);
				}
			}		
			dlg.dispose();
		}
		else
		{
			JOptionPane.showMessageDialog(this, ConstantMessages.CAS_NO_SERVER_INFO);			
		}
		
	}

	/**
	 * TableModelListener callback; it takes no action on any event.
	 */
	public void tableChanged(TableModelEvent source)
	{
		String msg = "";
	}

	/**
	 * Acts only when Miscellaneous.isLiveSupportAvailable() returns true. It then clears
	 * always-on-top on this frame and constructs a SupportTypeSelection whose visibility is set to
	 * false.
	 */
	private void jButtonjButtonSupportActionPerformed(ActionEvent evt)
	{
		if(Miscellaneous.isLiveSupportAvailable())
		{
			setAlwaysOnTop(false);
			SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
			lSupportTypeSelection.setVisible(false);
		}
		
	}

	/**
	 * Widgets created in initComponents; jButton1 is Back.
	 */
	private JButton jButton1;
	private JButton jButtonLogo;
	private JButton jButtonPrint;
	private JPanel jPanel1;
	private JLabel jLabel1, jLabelDate, jLabelRegisterID;
	private JScrollPane jScrollPane1;
	private JTable jTable1;

}
