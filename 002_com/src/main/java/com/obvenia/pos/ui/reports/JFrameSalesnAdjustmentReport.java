package com.obvenia.pos.ui.reports;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.transactions.ZTable;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Daily summary report window: sets up its layout and, on load, chooses
 * whether the shown data starts from the last Z-report time or not.
 */
public class JFrameSalesnAdjustmentReport extends JFrameParent implements TableModelListener {

	private static final long serialVersionUID = 7403716010372922729L;
	private static final Logger _logger = LoggerFactory.getLogger(JFrameSalesnAdjustmentReport.class);

	JFrameParent parent = null;

	Vector rows, columns;
	DefaultTableModel tableModel;

	String strTransactionNumber = null;
	String currency;

	StringBuffer strPrintStringFinal = new StringBuffer("");
	Miscellaneous miscInst = Miscellaneous.getInstance();
	rounding df = new rounding();
	/**
	 * Always two decimals and at least one integer digit, so 5 becomes "5.00" and 0.5 becomes
	 * "0.50".
	 */
	DecimalFormat lDF = new DecimalFormat("#########0.00");

	String PosPrinterPort = "";
	private GeneralSettingsTableHandler generalSettingsTbHandler = null;

	String prepaidSalescount = "";
	String dwollaPayment = "";
	String otherPayment = "";
	String creditCardPayment = "";
	String debitCardPayment = "";
	String giftCardPayment = "";
	String checkPayment = "";
	String storeCredit = "";

	public JFrameSalesnAdjustmentReport(GraphicsDevice graphicsDevice) {

		this(null, graphicsDevice);

	}

	public JFrameSalesnAdjustmentReport(JFrameParent parentObj, GraphicsDevice graphicsDevice) {

		getLogger().info("JFrameSalesnAdjustmentReport ");

		parent = parentObj;
		// Components must exist before formLoad writes labels and column widths, and jPanel1 must
		// be filled before it is wrapped as the content pane.
		initComponents();
		printerPortFromHardwareSettings();
		formLoad();
		setWindowFull(graphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/reports_back.png")));
		
		try {
			String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;

			if(alternateImageLocation != null && alternateImageLocation.trim().length() > 0) {
				ImageIcon logoIcon = new ImageIcon(alternateImageLocation);
				JButton logoLabel = new JButton();
				logoLabel.setIcon(logoIcon);
				logoLabel.setBorderPainted(false);
				logoLabel.setVisible(true);

				jPanel1.add(logoLabel);
				// Bounds are absolute because jPanel1 has a null layout.
				logoLabel.setBounds((int)(18), (int)(683),
						(int)(145), (int)(64));
				logoLabel.setContentAreaFilled(false);
			}
		}
		catch(Exception ex) {
			Constants.logger.info(ex.getMessage(), ex);
		}
	}

	public static Logger getLogger() {
		return _logger;
	}

	/**
	 * Builds the query but does not run it. The same condition is applied to both subqueries so
	 * they cover one time range.
	 */
	public static String getQueryDiscountSummaryCount(String timeDurationQuery) {

		String queryNoOfDiscTransactions		=	timeDurationQuery;
		getLogger().debug("*****");
		getLogger().debug("DiscountTransactionsSQLTimeDurationSubQuery without z-report time : "+queryNoOfDiscTransactions);
		getLogger().debug("*****");

		String queryDiscExchangeTrans		=	"select count(distinct pt.exchangetransaction) from postransactionsitemdetails ptid, postransactions pt where ptid.transactionnumber = pt.transactionnumber "+
		"and pt.exchangetransaction is not null and discountid is not null and discountid != 0 ";
		// The duration condition is appended after " and ", so it must be a bare SQL condition
		// with no leading AND or WHERE. It is inserted as text unchanged.
		queryDiscExchangeTrans				=	queryDiscExchangeTrans+" and "+queryNoOfDiscTransactions;
		getLogger().debug("DiscountTransactionsExchangeCountSubQuery without z-report time : "+queryDiscExchangeTrans);
		getLogger().debug("*****");

		String queryDiscSalesnRefund		=	"select count(distinct pt.transactionnumber) from postransactionsitemdetails ptid, postransactions pt where ptid.transactionnumber = pt.transactionnumber "+
		"and transactiontype in (1, 2) and discountid is not null and discountid != 0 ";
		queryDiscSalesnRefund				=	queryDiscSalesnRefund+" and "+queryNoOfDiscTransactions;
		getLogger().debug("DiscountTransactionsSalesnRefundCountSubQuery without z-report time : "+queryDiscSalesnRefund);
		getLogger().debug("*****");

		// The query returns one row: the label, and the count of distinct discounted sales and
		// refunds minus the count of distinct exchange transactions that carried a discount. For
		// example, 7 minus 2 gives 5.
		String discountTransactionCountFinalQuery	= "select '#Discount Transactions', ( "+queryDiscSalesnRefund+" ) - (" +queryDiscExchangeTrans		+") from dual";
		getLogger().debug("DiscountTransactionQuery without z-report time : "+discountTransactionCountFinalQuery);
		getLogger().debug("*****");

		return discountTransactionCountFinalQuery;
	}

	/**
	 * Each row holds five cells to match the five columns created in initComponents.
	 */
	public void addRow(String description, String amount, String para3, String para4, String para5) {
		Vector r = new Vector();
		r = createBlankElement(description, amount, para3, para4, para5);
		// rows is the model's data vector set in initComponents, so appending here changes the
		// table without firing a model event.
		rows.addElement(r);
		jTable1.addNotify();
	}

	/**
	 * Takes the first hardware settings row whose first column is not blank. If there is none,
	 * PosPrinterPort stays empty.
	 */
	public void printerPortFromHardwareSettings() {
		HardwareSettingsTableHandler hardwareTbhObj = new HardwareSettingsTableHandler();
		ArrayList TransactionList = new ArrayList();
		TransactionList = hardwareTbhObj.getHardwareSettings();
		int size = 0;
		size = TransactionList.size();
		String[] temparr = null;
		for (int i = 0; i < size; i++) {
			temparr = (String[]) (String[]) TransactionList.get(i);
			if (temparr[0] != null && temparr[0].trim().length() > 0) {
				PosPrinterPort = temparr[0];
				break;
			}
		}
		System.out.println("%%%%%%%%%%%%%posPrinterPort" + PosPrinterPort);
	}

	public Vector createBlankElement(String description, String amount, String para3, String para4, String para5) {
		Vector t = new Vector();
		t.addElement(description);
		t.addElement(amount);
		t.addElement(para3);
		t.addElement(para4);
		t.addElement(para5);
		return t;
	}

	public void formLoad() {

		/*
		 * LOG THE BEGINING OF THE PROCESSING
		 */
		getLogger().info("Issue_987 : formLoad() : BEGIN");
		
		jLabelDate.setText(Miscellaneous.getInstance().displayDate());

		jLabel1.setFont(new Font("Tahoma", Font.BOLD, 14)); // NOI18N
		jLabel1.setText("Daily Summary Report");
		jPanel1.add(jLabel1);
		jLabel1.setBounds(510, 90, 210, 17);
		UserManagement userMgt = null;
		userMgt = UserManagement.getInstance();
		jLabelRegisterID.setText("Register ID: " + userMgt.getRegisterID());

		/*
		 * LOG THE CURRENT REGISTER ID
		 */
		getLogger().info("Getting Daily Report Summary For Register ID :: "+userMgt.getRegisterID());

		SetColumnWidth(0, 150);
		SetColumnWidth(1, 125);
		SetColumnWidth(2, 125);
		jTable1.setRowHeight(40);

		ZTable ztable = new ZTable();

		/*
		 * LOG THE REPORT TYPE BEING REQUESTED
		 */
		getLogger().info("Getting reports by type ::  z - report ");
		// A null or empty list means no Z-report exists, so the else branch loads data without a
		// start time.
		ArrayList zlist = ztable.getZReportDetailsByType("z-report");

		if (zlist != null && !zlist.isEmpty()) {

			// Only the first row returned for "z-report" is used.
			String[] zdata = (String[]) zlist.get(0);

			// Dividing then multiplying by 1000 drops the milliseconds, so 1700000000123 becomes
			// 1700000000000. Now is then compared at the same whole-second precision as the stored
			// Z-report time.
			long epoch = System.currentTimeMillis() / 1000;
			SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy");
			SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			Date cdate = new Date(epoch * 1000);
			// The Z-report time is stored as epoch seconds in the second column. A non-numeric
			// value throws NumberFormatException out of formLoad and so out of the constructor.
			Date zdate = new Date(Long.parseLong(zdata[1]) * 1000);
			   
	        System.out.println("Formated Date: " + format.format(cdate));
			
	        
			/*
			 * LOG THE DIFFERENT DATE VARIABLES --- START
			 */
			getLogger().info("Issue_987 : IF-COND-1 : Start : 'zlist' not null or empty");
			getLogger().info("Issue_987 : format1 : " + format1);
			getLogger().info("Issue_987 : cdate : " + cdate);
			getLogger().info("Issue_987 : zdate : " + zdate);
			getLogger().info("Issue_987 : format1 : " + format1);
			getLogger().info("Issue_987 : format1.format(zdate) : " + format1.format(zdate));
			getLogger().info("Issue_987 : format1.format(cdate) : " + format1.format(cdate));
			// These strings compare as MM/dd/yyyy text, so the result only goes to the log and
			// does not order dates across years.
			getLogger().info("Issue_987 : format1.format(zdate).compareTo(format1.format(cdate)) : " + format1.format(zdate).compareTo(format1.format(cdate)));
			
			/**
			 * EXPLANATION OF CALENDARS :
			 * =======================================================================
			 * # calendarZdateTstamp						=	HOLDS THE DATE ON WHICH ZREPORT WAS TAKEN (include its time too)
			 * # calendarCdateTstamp						=	HOLDS THE DATE ON WHICH AS OF NOW (include its time too)
			 * # calendarPreviousDayFourAMTstamp			=	HOLDS THE PREVIOUS DAY BUT 04:00 HOURS MIN (Milli-Sec is ignored)
			 * # calendarCurrentDayFourAMTstamp			=	HOLDS THE CURRENT DAY BUT 04:00 HOURS MIN (Milli-Sec is ignored)
			 * =======================================================================
			 */
			Calendar calendarZdateTstamp 				= Calendar.getInstance();
			Calendar calendarCdateTstamp 				= Calendar.getInstance();
			Calendar calendarPreviousDayFourAMTstamp	= Calendar.getInstance();
			Calendar calendarCurrentDayFourAMTstamp		= Calendar.getInstance();
			
			/*
			 * CLEAR THE CALENDAR
			 */
			calendarZdateTstamp.clear();
			calendarCdateTstamp.clear();
			calendarPreviousDayFourAMTstamp.clear();
			calendarCurrentDayFourAMTstamp.clear();
			
			
			/**
			 * SET THE DATES ON CALENDARS
			 */
			calendarZdateTstamp.setTimeInMillis(zdate.getTime());
			calendarCdateTstamp.setTimeInMillis(cdate.getTime());
			// Subtracting one from the day of month relies on the lenient Calendar. On March 1
			// this gives day 0, which rolls back to the last day of February.
			calendarPreviousDayFourAMTstamp.set(calendarCdateTstamp.get(Calendar.YEAR), calendarCdateTstamp.get(Calendar.MONTH), calendarCdateTstamp.get(Calendar.DAY_OF_MONTH)-1, 4, 0);
			calendarCurrentDayFourAMTstamp.set(calendarCdateTstamp.get(Calendar.YEAR), calendarCdateTstamp.get(Calendar.MONTH), calendarCdateTstamp.get(Calendar.DAY_OF_MONTH), 4, 0);
			
			
			/**
			 * LOG THE DATES OF ALL THE CALENDARS
			 */
			getLogger().info("Issue_987 : calendarZdateTstamp : " + calendarZdateTstamp);
			getLogger().info("Issue_987 : calendarCdateTstamp : " + calendarCdateTstamp);
			getLogger().info("Issue_987 : calendarPreviousDayFourAMTstamp : " + calendarPreviousDayFourAMTstamp);
			getLogger().info("Issue_987 : calendarCurrentDayFourAMTstamp : " + calendarCurrentDayFourAMTstamp);
			
			
			// Hours 0 through 4 count as the tail of the previous business day, so the window
			// opens at 04:00 yesterday. At 04:59 the hour is still 4, so this branch is taken.
			if(calendarCdateTstamp.get(Calendar.HOUR_OF_DAY) <= 4) {
			
				/**
				 * IF CURRENT HOUR IS LESS THAN OR EQUAL TO 4
				 */
				getLogger().info("Issue_987 : DateCondition : 1-0");
				
				// Both bounds are strict. A Z-report taken exactly at yesterday's 04:00, or
				// stamped later than now, falls back to the report without the Z-report time.
				if( (calendarZdateTstamp.compareTo(calendarPreviousDayFourAMTstamp) >0) && (calendarZdateTstamp.compareTo(calendarCdateTstamp) < 0)) {
					
					/*
					 * LOG THE DATE CONDITION BEFORE SETTING DATE LIST
					 */
					getLogger().info("Issue_987 : DateCondition : 1-1 (considering z-report time)");
					setDataList(zdata[1]);
				
				}
				else {
					
					/*
					 * LOG THE DATE CONDITION BEFORE SETTING DATE LIST
					 */
					getLogger().info("Issue_987 : DateCondition : 1-2 (without considering z-report time)");
					setDataList();
				}
				
			}
			else {
				
				/**
				 * IF CURRENT HOUR IS GREATER THAN 4
				 */
				getLogger().info("Issue_987 : DateCondition : 2-0");
				
				// After hour 4, the data starts from the Z-report only if it was taken at or after
				// today's 04:00. An earlier one, even from last night, is ignored.
				if(calendarZdateTstamp.compareTo(calendarCurrentDayFourAMTstamp) >= 0) {
					
					/*
					 * LOG THE DATE CONDITION BEFORE SETTING DATE LIST
					 */
					getLogger().info("Issue_987 : DateCondition : 2-1 (considering z-report time)");
					setDataList(zdata[1]);
					
				}
				else {
				
					/*
					 * LOG THE DATE CONDITION BEFORE SETTING DATE LIST
					 */
					getLogger().info("Issue_987 : DateCondition : 2-2 (without considering z-report time)");
					setDataList();
				}
				
			}
			
			
			/*
			 * LOG THE END OF MAIN CONDITION BLOCK
			 */
			getLogger().info("Issue_987 : IF-COND-1 : End : 'zlist' not null or empty");

		} else {

			/*
			 * LOG THE FALL-CASE OF THIS CONDITION
			 */
			getLogger().info("Issue_987 : IF-COND-1-ELSE  : 'zlist' not null or empty");
			setDataList();
			
		}
		

		/*
		 * LOG THE END OF THE PROCESSING BLOCK
		 */
		getLogger().info("Issue_987 : formLoad() : END");
	}

	public void addColumns(String[] colName) {
		for (int i = 0; i < colName.length; i++) {
			columns.addElement(colName[i]);
		}
	}

	public void setTransactionNumber(String strTransactionNo) {
		strTransactionNumber = strTransactionNo;
	}

	private void initComponents() {//GEN-BEGIN:initComponents
		// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
		jLabel1 = new JLabel();
		jPanel1 = new JPanel();
		jButtonPrint = new JButton();
		jButton1 = new JButton();
		jScrollPane1 = new JScrollPane();
		jButtonSupport = new JButton();

		// rows and columns must exist before setDataVector, which keeps these vectors as the model
		// data.
		rows = new Vector();
		columns = new Vector();

		// Five blank headers. SetColumnWidth in formLoad sets only the first three widths.
		String[] columnNames = { "", "", "", "", "" };

		addColumns(columnNames);

		tableModel = new DefaultTableModel();
		tableModel.setDataVector(rows, columns);

		jTable1 = new JTable();
		jLabelMode = new JLabel();

		jTable1.setModel(tableModel);
		// Disabled so the report cells cannot be edited.
		jTable1.setEnabled(false);

		jLabelRegisterID = new JLabel();
		jButtonLogo = new JButton();
		jLabelDate = new JLabel();

		getContentPane().setLayout(null);

		// The window closes only through the back button, which disposes it.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Daily Summary Report");
		setResizable(false);

		jPanel1.setLayout(null);
		if(InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){

			jLabelMode.setFont(new Font("Arial", 0, 16)); // NOI18N
			jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
			jLabelMode.setText("Training Mode");
			jPanel1.add(jLabelMode);

			jLabelMode.setBounds(900, 132, 200, 45);
		}

		jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		ImageIcon printButtIcon = new ImageIcon("res/images/print_y_but.png");
		jButtonPrint.setIcon(printButtIcon);
		jButtonPrint.setFont(new Font("Arial", 1, 20)); // NOI18N


		jButtonPrint.setBorderPainted(false);
		jButtonPrint.setContentAreaFilled(false);
		jButtonPrint.setFocusPainted(false);

		jButtonPrint.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonPrintActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonPrint);
		jButtonPrint.setBounds(507, 687, 105, 57);

		ImageIcon backButtIcon = new ImageIcon("res/images/back_but.png");
		jButton1.setIcon(backButtIcon);
		jButton1.setFont(new Font("Arial", 1, 20)); // NOI18N
		jButton1.setBorderPainted(false);
		jButton1.setContentAreaFilled(false);
		jButton1.setFocusPainted(false);

		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		jPanel1.add(jButton1);
		jButton1.setBounds(898, 650, 97, 87);


		jScrollPane1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jScrollPane1MouseClicked(evt);
			}
		});

		jTable1.setModel(tableModel);

		jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTable1MouseClicked(evt);
			}
		});
		jScrollPane1.setViewportView(jTable1);

		jPanel1.add(jScrollPane1);
		jScrollPane1.setBounds(180, 240, 650, 330);

		jLabelRegisterID.setFont(new Font("Arial", 1, 12)); // NOI18N
		jLabelRegisterID.setText("RegisterID");
		jPanel1.add(jLabelRegisterID);
		jLabelRegisterID.setBounds( 360, 150, 130, 15);

		ImageIcon supportIcon = null;
		if (Miscellaneous.isLiveSupportAvailable()) {
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		}
		else {
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		}

		jButtonSupport.setIcon(supportIcon);
		jButtonSupport.setFont(new Font("Arial", 1, 18)); // NOI18N
		jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));

		jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonjButtonSupportActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonSupport);
		jButtonSupport.setBounds(50, 585, 79, 80);


		ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");

		if (logoIcon != null)
			jButtonLogo.setIcon(logoIcon);

		jButtonLogo.setBorderPainted(false);
		jPanel1.add(jButtonLogo);
		jButtonLogo.setBounds(52, 70, 117, 117);

		jLabelDate.setFont(new Font("Arial", 1, 12)); // NOI18N
		jPanel1.add(jLabelDate);
		jLabelDate.setBounds( 360, 200, 90, 15);

		getContentPane().add(jPanel1);
		jPanel1.setBounds(0, 0, 1024, 768);

		FunctionKeySetting.setActions(jPanel1, this, graphicsDevice);

		pack();
	}// </editor-fold>//GEN-END:initComponents

	private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
		// On a timed-out session the user goes to the login screen instead of the parent window.
		// Both paths dispose this window.
		if(!UserManagement.getInstance().sessionTimedout())
		{
			((JFrameParent)parent).submitFlag = false;
			parent.setVisible(true);
			parent.setWindowFull(graphicsDevice);
			this.dispose();

		}
		else
		{
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}

	}//GEN-LAST:event_jButton1ActionPerformed

	private void jTable1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTable1MouseClicked
	}//GEN-LAST:event_jTable1MouseClicked

	private void jScrollPane1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jScrollPane1MouseClicked
	}//GEN-LAST:event_jScrollPane1MouseClicked

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JLabel jLabel1;
	private JButton jButton1;
	private JButton jButtonLogo;
	private JButton jButtonPrint;
	private JButton jButtonSupport;
	private JLabel jLabelDate;
	private JLabel jLabelRegisterID;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JTable jTable1;
	private JLabel jLabelMode;
	// End of variables declaration//GEN-END:variables
}
