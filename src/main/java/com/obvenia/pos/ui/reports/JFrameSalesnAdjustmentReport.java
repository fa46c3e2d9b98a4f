/*
 * Builds and shows one register's daily sales summary, then prints it, saves it to a local file,
 * uploads that file over FTP and reconciles transaction rows with a server. The constructor must
 * call initComponents, printerPortFromHardwareSettings and formLoad in that order. formLoad picks
 * a time window from the first z-report record and calls one of the two setDataList variants. Each
 * variant runs one SQL aggregate per figure and passes every value to addRow, which backs the
 * on-screen table, and to strPrintStringFinal, the shared 48-column print text. The Print button
 * sends that text to the printer and the file, and outside training mode it starts a background
 * audit that posts unmatched rows as JSON and then syncs time cards.
 */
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
import com.obvenia.ftp.FTPConnect;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.utilities.EncryptDecrypt;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Properties;
import java.util.logging.Level;
import javax.swing.JTextField;
import com.obvenia.pos.databasehandler.TableHandler;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import com.obvenia.pos.configuration.ProgressDisplay;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.utilities.CASDataCommunicator;
import com.obvenia.utilities.CasPosTxnDataSynchronizer;
import com.obvenia.utilities.JsonUtil;
import java.awt.BorderLayout;
import java.util.StringTokenizer;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import org.json.simple.JSONObject;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import java.util.Iterator;
import javax.swing.event.TableModelEvent;

/*
 * Daily summary report window: sets up its layout and, on load, chooses
 * whether the shown data starts from the last Z-report time or not.
 */
/**
 * Daily X summary report. Each figure is added to the table through addRow and appended as
 * fixed-width text, 48 characters per line, to strPrintStringFinal.
 * <p>
 * Daily sales X summary report. Assembles the report text and table rows for
 * the sales, tax, discount, coupon, transaction count, tender, cash drawer and
 * special transaction sections.
 * <p>
 * Frame for this register's sales and adjustment report; the methods below compare server and
 * local transaction rows for the current register and push the differences.
 */
public class JFrameSalesnAdjustmentReport extends JFrameParent implements TableModelListener {

	private static final long serialVersionUID = 7403716010372922729L;
	/**
	 * One logger shared by the static query builder and every instance; getLogger only returns it,
	 * so static code such as getQueryDiscountSummaryCount logs through the same channel as the
	 * report methods.
	 */
	private static final Logger _logger = LoggerFactory.getLogger(JFrameSalesnAdjustmentReport.class);

	/**
	 * Frame that the Back button shows again. performAudit also uses it as the owner of its result
	 * dialogs and re-enables it. The one-argument constructor leaves it null.
	 */
	JFrameParent parent = null;

	/**
	 * initComponents hands rows to tableModel as its data vector, so addRow appends straight into
	 * it. columns holds the five header names, all empty strings, so every row vector must carry
	 * exactly five cells to line up with them.
	 */
	Vector rows, columns;
	/**
	 * Model built in initComponents over rows and columns; the report methods never touch it
	 * directly and add data only through addRow.
	 */
	DefaultTableModel tableModel;

	String strTransactionNumber = null;
	String currency;
    
    /**
     * Holds the whole report text. Nothing in this class clears it, so each setDataList call
     * appends another complete report. Lines are 48 characters wide: two 24-character columns in
     * the summary and count sections, 16 + 17 + 15 in the tender sections and 15 + 15 + 15 in the
     * cash drawer section. Most lines end with CRLF.
     */
    StringBuffer strPrintStringFinal=new StringBuffer("");
	/**
	 * Shared helper that both setDataList variants use for the fixed-width padding of the print
	 * text; getPrintRPAD and getPrintLPAD are called with the column width as the second argument.
	 */
	Miscellaneous miscInst = Miscellaneous.getInstance();
	rounding df = new rounding();
    /**
     * The pattern #########0.00 always gives two decimals, at least one integer digit and no
     * grouping separators. For example, 1234.5 becomes 1234.50, 0 becomes 0.00 and -7.125 becomes
     * -7.12, because DecimalFormat rounds half-even by default.
     */
    DecimalFormat lDF=new DecimalFormat("#########0.00");
    /**
     * Stays empty until printerPortFromHardwareSettings runs. Every section branches on whether
     * this value equals USB, with case counting, so an empty or any other value always takes the
     * non-USB branch.
     */
    String PosPrinterPort = "";
	/**
	 * Created afresh inside each setDataList call just to fetch the currency string for that
	 * report.
	 */
	private GeneralSettingsTableHandler generalSettingsTbHandler = null;
    
    /**
     * getNumberOfPrepaidTransactions sets this to the prepaid transaction count as a string.
     * setDataList() turns a still-empty value into 0 before adding it to the #of Transactions
     * total, because Long.parseLong cannot read an empty string.
     */
    String prepaidSalescount="";
    /**
     * getPaymodes fills this flag and the five below from the payment settings rows. Only
     * storeCredit and dwollaPayment are read in this class. A tender section is added only when
     * the value equals 1, ignoring case; the initial empty strings never match.
     */
    String dwollaPayment="";
	String otherPayment = "";
	String creditCardPayment = "";
	String debitCardPayment = "";
	String giftCardPayment = "";
	String checkPayment = "";
    String storeCredit="";

	/**
	 * Opens the report with no parent frame and passes the device on for full-screen sizing;
	 * everything else happens in the two-argument constructor.
	 */
	public JFrameSalesnAdjustmentReport(GraphicsDevice graphicsDevice) {

		this(null, graphicsDevice);

	}

	/**
	 * Builds the window, loads the report data and sizes the window to the given screen. The whole
	 * report is queried here during construction, before the frame is shown, so a slow database
	 * delays opening.
	 */
	public JFrameSalesnAdjustmentReport(JFrameParent parentObj, GraphicsDevice graphicsDevice) {

		getLogger().info("JFrameSalesnAdjustmentReport ");

		parent = parentObj;
		// initComponents must come first because formLoad and both setDataList variants write into
		// rows and jTable1. The printer port must be known before formLoad, since every report
		// section branches on it while the text is built.
		initComponents();
		printerPortFromHardwareSettings();
		formLoad();
		setWindowFull(graphicsDevice);
		// The content pane is swapped for jPanel1 wrapped with the reports background image only
		// after all components and report rows are in place.
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/reports_back.png")));
		
		try {
			// The company logo is drawn as a borderless, unfilled button at fixed pixel bounds in
			// the null-layout panel. Any exception while loading or placing it is only logged, so
			// the window still opens without the logo.
			String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;

			if(alternateImageLocation != null && alternateImageLocation.trim().length() > 0) {
				ImageIcon logoIcon = new ImageIcon(alternateImageLocation);
				JButton logoLabel = new JButton();
				logoLabel.setIcon(logoIcon);
				logoLabel.setBorderPainted(false);
				logoLabel.setVisible(true);

				jPanel1.add(logoLabel);
				logoLabel.setBounds((18), (683),
						(145), (64));
				logoLabel.setContentAreaFilled(false);
			}
		}
		catch(Exception ex) {
			// Logs through Constants.logger rather than this class's logger, so the message
			// appears under that logger's name.
			Constants.logger.info(ex.getMessage(), ex);
		}
	}

	/**
	 * Static accessor for the shared logger, used by the instance methods and by
	 * getQueryDiscountSummaryCount.
	 */
	public static Logger getLogger() {
		return _logger;
	}

	/**
	 * Builds the #Discount Transactions query. Subquery A counts distinct sale and refund
	 * transactions (types 1 and 2) that have at least one item line with a non-null, non-zero
	 * discountid. Subquery B counts distinct exchange numbers among rows with such a line.
	 * timeDurationQuery is ANDed into both subqueries unchanged, so it must be a complete boolean
	 * SQL condition on date. Example: 7 discounted sales and refunds and 2 discounted exchanges
	 * give a single row holding the label and 5.
	 */
	public static String getQueryDiscountSummaryCount(String timeDurationQuery) {

		String queryNoOfDiscTransactions		=	timeDurationQuery;
		getLogger().debug("*****");
		getLogger().debug("DiscountTransactionsSQLTimeDurationSubQuery without z-report time : "+queryNoOfDiscTransactions);
		getLogger().debug("*****");

		// Counts each exchange number once, however many discounted lines or rows share it, so one
		// exchange takes exactly one off the final count.
		String queryDiscExchangeTrans		=	"select count(distinct pt.exchangetransaction) from postransactionsitemdetails ptid, postransactions pt where ptid.transactionnumber = pt.transactionnumber "+
		"and pt.exchangetransaction is not null and discountid is not null and discountid != 0 ";
		queryDiscExchangeTrans				=	queryDiscExchangeTrans+" and "+queryNoOfDiscTransactions;
		getLogger().debug("DiscountTransactionsExchangeCountSubQuery without z-report time : "+queryDiscExchangeTrans);
		getLogger().debug("*****");

		// DISTINCT on the transaction number means a sale with three discounted lines still adds
		// one to the count.
		String queryDiscSalesnRefund		=	"select count(distinct pt.transactionnumber) from postransactionsitemdetails ptid, postransactions pt where ptid.transactionnumber = pt.transactionnumber "+
		"and transactiontype in (1, 2) and discountid is not null and discountid != 0 ";
		queryDiscSalesnRefund				=	queryDiscSalesnRefund+" and "+queryNoOfDiscTransactions;
		getLogger().debug("DiscountTransactionsSalesnRefundCountSubQuery without z-report time : "+queryDiscSalesnRefund);
		getLogger().debug("*****");

		// Selecting from dual returns exactly one row: the label in the first column and A minus B
		// in the second. Both callers read the second column as tempArr[1].
		String discountTransactionCountFinalQuery	= "select '#Discount Transactions', ( "+queryDiscSalesnRefund+" ) - (" +queryDiscExchangeTrans		+") from dual";
		getLogger().debug("DiscountTransactionQuery without z-report time : "+discountTransactionCountFinalQuery);
		getLogger().debug("*****");

		return discountTransactionCountFinalQuery;
	}

	/**
	 * Appends a five-cell row to rows and then calls jTable1.addNotify so the table shows it.
	 * Callers pass blanks for unused cells. Rows appear in call order, which is why both
	 * setDataList variants add header and spacer rows in the same sequence as the printed text.
	 */
	public void addRow(String description, String amount, String para3, String para4, String para5) {
		Vector r = new Vector();
		r = createBlankElement(description, amount, para3, para4, para5);
		rows.addElement(r);
		// addNotify is the only refresh step. No model event is fired, so the table picks up new
		// rows only through this call.
		jTable1.addNotify();
	}

	/**
	 * Reads the hardware settings and keeps the first row whose first column is non-blank as the
	 * printer port. Later rows are ignored. With no such row PosPrinterPort stays empty and every
	 * section takes its non-USB branch.
	 */
	public void printerPortFromHardwareSettings() {
		HardwareSettingsTableHandler hardwareTbhObj = new HardwareSettingsTableHandler();
		ArrayList TransactionList = new ArrayList();
		TransactionList = hardwareTbhObj.getHardwareSettings();
		int size = 0;
		size = TransactionList.size();
		String[] temparr = null;
		for (int i = 0; i < size; i++) {
			temparr = (String[]) TransactionList.get(i);
			// A null or all-space first column is skipped. The loop stops at the first usable
			// value, so the order of the settings rows decides the port.
			if (temparr[0] != null && temparr[0].trim().length() > 0) {
				PosPrinterPort = temparr[0];
				break;
			}
		}
		System.out.println("%%%%%%%%%%%%%posPrinterPort" + PosPrinterPort);
	}

	/**
	 * Cell order is description, amount, then three extra cells. The tender and cash drawer
	 * sections use the third cell for the amount or count, and everything else leaves the last
	 * three cells blank.
	 */
	public Vector createBlankElement(String description, String amount, String para3, String para4, String para5) {
		Vector t = new Vector();
		t.addElement(description);
		t.addElement(amount);
		t.addElement(para3);
		t.addElement(para4);
		t.addElement(para5);
		return t;
	}

	/**
	 * Fills the header labels and column widths, then chooses the report window. With a z-report
	 * record it compares the z-report time with the current local time and the 04:00 boundaries,
	 * and passes the z-report epoch seconds to setDataList when the z-report falls inside the
	 * current business day. Otherwise, or with no z-report record, it calls setDataList(), whose
	 * queries use the 04:00-to-04:00 business day on the database clock. Calling it again appends
	 * a second report, because nothing is cleared.
	 */
	public void formLoad() {

		/*
		 * LOG THE BEGINING OF THE PROCESSING
		 */
		getLogger().info("Issue_987 : formLoad() : BEGIN");
		
		// The date label and the printed Date line both come from Miscellaneous.displayDate, so
		// they show the same text.
		jLabelDate.setText(Miscellaneous.getInstance().displayDate());

		jLabel1.setFont(new Font("Tahoma", Font.BOLD, 14)); // NOI18N
		jLabel1.setText("Daily Summary Report");
		jPanel1.add(jLabel1);
		jLabel1.setBounds(510, 90, 210, 17);
		UserManagement userMgt = null;
		userMgt = UserManagement.getInstance();
		// The label shows the register id. The printed header uses the register, store and venue
		// names instead.
		jLabelRegisterID.setText("Register ID: " + userMgt.getRegisterID());

		/*
		 * LOG THE CURRENT REGISTER ID
		 */
		getLogger().info("Getting Daily Report Summary For Register ID :: "+userMgt.getRegisterID());

		// Only the first three columns get a minimum width of 150, 125 and 125 pixels; the last
		// two keep the table default.
		SetColumnWidth(0, 150);
		SetColumnWidth(1, 125);
		SetColumnWidth(2, 125);
		jTable1.setRowHeight(40);

		ZTable ztable = new ZTable();

		/*
		 * LOG THE REPORT TYPE BEING REQUESTED
		 */
		getLogger().info("Getting reports by type ::  z - report ");
		// Only the first entry of this list is read below. Its second cell, zdata[1], must hold
		// epoch seconds: it is multiplied by 1000 to make a Date and is passed unchanged into the
		// SQL of setDataList(String).
		ArrayList zlist = ztable.getZReportDetailsByType("z-report");

		// A null or empty list means no z-report has been recorded, and the else branch builds the
		// business-day report.
		if (zlist != null && !zlist.isEmpty()) {

			// Each entry is a String array; only index 1, the z-report time, is used.
			String[] zdata = (String[]) zlist.get(0);

			// Dividing by 1000 and then multiplying back drops the milliseconds, so cdate is the
			// current time to the whole second.
			long epoch = System.currentTimeMillis() / 1000;
			SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy");
			SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			Date cdate = new Date(epoch * 1000);
			// Long.parseLong throws on a blank or non-numeric time cell, which would stop formLoad
			// and with it the constructor.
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
			// clear() resets every field, so the later set(year, month, day, 4, 0) calls leave
			// seconds and milliseconds at zero. The two setTimeInMillis calls overwrite all fields
			// anyway.
			calendarCdateTstamp.clear();
			calendarPreviousDayFourAMTstamp.clear();
			calendarCurrentDayFourAMTstamp.clear();
			
			
			/**
			 * SET THE DATES ON CALENDARS
			 */
			calendarZdateTstamp.setTimeInMillis(zdate.getTime());
			// The branch below reads HOUR_OF_DAY from this calendar, so it decides by the JVM's
			// local time zone.
			calendarCdateTstamp.setTimeInMillis(cdate.getTime());
			// Calendar is lenient by default, so DAY_OF_MONTH - 1 rolls back across month and
			// year: on 1 March it becomes the last day of February at 04:00, and on 1 January it
			// becomes 31 December of the year before. These boundaries use the JVM's time zone,
			// while the SQL windows in setDataList() use the database server's clock.
			calendarPreviousDayFourAMTstamp.set(calendarCdateTstamp.get(Calendar.YEAR), calendarCdateTstamp.get(Calendar.MONTH), calendarCdateTstamp.get(Calendar.DAY_OF_MONTH)-1, 4, 0);
			// Today's 04:00 boundary; the after-04:00 branch compares the z-report time against
			// it.
			calendarCurrentDayFourAMTstamp.set(calendarCdateTstamp.get(Calendar.YEAR), calendarCdateTstamp.get(Calendar.MONTH), calendarCdateTstamp.get(Calendar.DAY_OF_MONTH), 4, 0);
			
			
			/**
			 * LOG THE DATES OF ALL THE CALENDARS
			 */
			getLogger().info("Issue_987 : calendarZdateTstamp : " + calendarZdateTstamp);
			getLogger().info("Issue_987 : calendarCdateTstamp : " + calendarCdateTstamp);
			getLogger().info("Issue_987 : calendarPreviousDayFourAMTstamp : " + calendarPreviousDayFourAMTstamp);
			getLogger().info("Issue_987 : calendarCurrentDayFourAMTstamp : " + calendarCurrentDayFourAMTstamp);
			
			
			// Hours 0 through 3 count as the tail of the previous business day, so the window
			// opens at 04:00 yesterday. From 04:00 the hour is 4, so the else branch is taken.
			if(calendarCdateTstamp.get(Calendar.HOUR_OF_DAY) < 4) {
			
				/**
				 * IF CURRENT HOUR IS LESS THAN 4
				 */
				getLogger().info("Issue_987 : DateCondition : 1-0");
				
				// Before 04:00 the z-report counts only if it was taken after 04:00 yesterday and
				// before now. Example at 02:30: a z-report from 23:10 yesterday passes, so the
				// report covers 23:10 to now. One from 03:00 yesterday fails, and the business-day
				// report is used instead.
				if( (calendarZdateTstamp.compareTo(calendarPreviousDayFourAMTstamp) >0) && (calendarZdateTstamp.compareTo(calendarCdateTstamp) < 0)) {
					
					/*
					 * LOG THE DATE CONDITION BEFORE SETTING DATE LIST
					 */
					getLogger().info("Issue_987 : DateCondition : 1-1 (considering z-report time)");
					// zdata[1] becomes the lower bound of every ztime date range in
					// setDataList(String). The upper bound there is the database's current time.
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
				 * IF CURRENT HOUR IS 4 OR MORE
				 */
				getLogger().info("Issue_987 : DateCondition : 2-0");
				
				// From hour 4 on, the data starts from the Z-report only if it was taken at or after
				// today's 04:00. An earlier one, even from last night, is ignored.
				if(calendarZdateTstamp.compareTo(calendarCurrentDayFourAMTstamp) >= 0) {
					
					/*
					 * LOG THE DATE CONDITION BEFORE SETTING DATE LIST
					 */
					getLogger().info("Issue_987 : DateCondition : 2-1 (considering z-report time)");
					// Example at 10:00: a z-report taken at 06:15 today passes, so every ztime
					// section covers 06:15 to the database's current time.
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
			// No z-report record exists at all, so the 04:00 business-day window decides every
			// section.
			setDataList();
			
		}
		

		/*
		 * LOG THE END OF THE PROCESSING BLOCK
		 */
		getLogger().info("Issue_987 : formLoad() : END");
	}

	/**
	 * Appends each name in order. initComponents passes five empty strings, which gives five
	 * columns with blank headers.
	 */
	public void addColumns(String[] colName) {
		for (int i = 0; i < colName.length; i++) {
			columns.addElement(colName[i]);
		}
	}

	public void setTransactionNumber(String strTransactionNo) {
		strTransactionNumber = strTransactionNo;
	}

	/**
	 * Creates the Swing parts and wires them up. The data vectors must exist before
	 * tableModel.setDataVector. The table is disabled, so rows cannot be selected or edited. Every
	 * container uses a null layout, so components keep the fixed pixel bounds given here inside
	 * the 1024 by 768 panel. Closing the window does nothing; only the Back button leaves.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
		jLabel1 = new JLabel();
		jPanel1 = new JPanel();
		jButtonPrint = new JButton();
		jButton1 = new JButton();
		jScrollPane1 = new JScrollPane();
		jButtonSupport = new JButton();

		// These must be created before addColumns and setDataVector use them. Later addRow calls
		// append to this same rows object.
		rows = new Vector();
		columns = new Vector();

		String[] columnNames = { "", "", "", "", "" };

		addColumns(columnNames);

		tableModel = new DefaultTableModel();
		// The model takes rows and columns as its data, and the table is bound to this model twice
		// below; both bindings use the same model.
		tableModel.setDataVector(rows, columns);

		jTable1 = new JTable();
		jLabelMode = new JLabel();

		jTable1.setModel(tableModel);
		// Disabling the table blocks selection and editing, so the report cannot be changed on
		// screen.
		jTable1.setEnabled(false);

		jLabelRegisterID = new JLabel();
		jButtonLogo = new JButton();
		jLabelDate = new JLabel();

		getContentPane().setLayout(null);

		// Window-manager close requests are ignored. The frame is disposed only by the Back
		// button, by a session timeout during Back or Print, or by other code.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Daily Summary Report");
		setResizable(false);

		jPanel1.setLayout(null);
		// The training-mode label is added only when APP_MODE equals training, ignoring case. A
		// null APP_MODE counts as live.
		if(InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){

			jLabelMode.setFont(new Font("Arial", 0, 16)); // NOI18N
			jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
			jLabelMode.setText("Training Mode");
			jPanel1.add(jLabelMode);

			jLabelMode.setBounds(900, 132, 200, 45);
		}

		jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		// Image paths here are relative to the working directory, unlike the constructor's images,
		// which use Constants.IMAGE_RESOURCE_PATH.
		ImageIcon printButtIcon = new ImageIcon("res/images/print_y_but.png");
		jButtonPrint.setIcon(printButtIcon);
		jButtonPrint.setFont(new Font("Arial", 1, 20)); // NOI18N


		jButtonPrint.setBorderPainted(false);
		jButtonPrint.setContentAreaFilled(false);
		jButtonPrint.setFocusPainted(false);

		// Print is wired to jButtonPrintActionPerformed; the Back and Support buttons below are
		// wired the same way.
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
		// The table's scroll area is 650 by 330 pixels, so longer reports scroll rather than
		// stretch the window.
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

		// graphicsDevice here is an inherited field, not the constructor argument. The constructor
		// passes its own argument to setWindowFull afterwards.
		FunctionKeySetting.setActions(jPanel1, this, graphicsDevice);

		pack();
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Back button. With a live session it clears the parent's submitFlag, shows the parent full
	 * screen and disposes this frame. After a session timeout it opens the re-login screen
	 * instead. This frame is disposed in both cases.
	 */
	private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
		// The session check runs on each press, so a report left open past the timeout leads to
		// re-login rather than back to the parent.
		if(!UserManagement.getInstance().sessionTimedout())
		{
			parent.submitFlag = false;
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
	}

    /**
     * Print button. The button is disabled first, so a second press cannot start another run. With
     * a live session it starts the server comparison outside training mode, prints
     * strPrintStringFinal, saves it as DSR_<register>_<date>.txt under the Receipts folder and
     * uploads that file over FTP. A timed-out session goes to re-login and disposes the frame.
     */
    private void jButtonPrintActionPerformed(ActionEvent evt) {
        getLogger().info(strPrintStringFinal.toString());
        // The button is re-enabled only by enablePrintButtonLater or by the exception handler
        // below.
        jButtonPrint.setEnabled(false);
        if (!UserManagement.getInstance().sessionTimedout()) {
            try {

                //Compare local and server transactions unless the POS runs in training mode
                if (InstallSetup.APP_MODE != null && !InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
                    // This call returns as soon as its thread starts, so printing and the upload
                    // below run while the audit is still working. A null APP_MODE also skips the
                    // comparison, because the test requires a non-null value.
                    compareLocalAndServerTransactionsWithProgressBar();
                }
                getLogger().info(strPrintStringFinal.toString());
                // The printer gets the whole accumulated text, exactly as built by setDataList,
                // with no extra formatting.
                String strPosPrinterData = strPrintStringFinal.toString();
                getLogger().debug("");
                PrintReportString posprinting = new PrintReportString();
                // The text is sent without a print dialog, so the printer choice is left to
                // PrintReportString.
                posprinting.printTextWithOutDialog(strPosPrinterData);
                //capture dsr data to file and place it on ftp

                UserManagement userMgt = UserManagement.getInstance();
                // The file name joins the register id and the string from
                // Miscellaneous.getDSRDateFormat. Two prints that produce the same id and date
                // string therefore map to the same file name.
                String fileName = "DSR_" + userMgt.getRegisterID() + "_" + Miscellaneous.getDSRDateFormat() + ".txt";
                // The folder is created on demand. A null return skips the file and the upload.
                String dirPath = createReceiptDirectory();
                if (null != dirPath) {
                    String fileNameWithPath = dirPath + "\\" + fileName;
                    File file = new File(fileNameWithPath);
                    // createNewFile returns false when the file already exists. A second print
                    // that yields the same name therefore neither overwrites the file nor uploads
                    // again, and the button comes back after 3 seconds in that case as well.
                    if (file.createNewFile()) {
                        getLogger().debug("Creating New File with the name :" + fileNameWithPath);
                        BufferedWriter bwr = new BufferedWriter(new FileWriter(file));
                        bwr.write(strPrintStringFinal.toString());
                        bwr.flush();
                        bwr.close();
                        getLogger().debug("New File has been created with the name :" + fileNameWithPath);
                        // The upload result only changes the log line. Both outcomes re-enable the
                        // print button after the same delay.
                        boolean receiptSendFlag = sendFileToFtpLocation(fileName, dirPath);
                        if (receiptSendFlag) {

                            enablePrintButtonLater();
                            getLogger().debug("DSR receipt has been sent to the ftp location");
                        } else {
                            enablePrintButtonLater();
                            getLogger().debug("DSR receipt upload to ftp is failed");
                        }
                    } else {
                        enablePrintButtonLater();
                        getLogger().debug("Error in creating local file");
                        getLogger().debug("POS DSR File Name :" + fileName);
                    }
                }
            } catch (Exception excp) {
                // Any exception from the printer, the file or the upload re-enables the button at
                // once rather than after the delay.
                jButtonPrint.setEnabled(true);
                getLogger().info("Exception in JFrameSalesnAdjustmentReport Class " + excp);
            }
        } else {
            UserManagement.getInstance().reLoginScreen();
            this.dispose();
        }
    }

    /**
     * Re-enables Print after 3000 ms with a one-shot javax.swing.Timer, whose action runs on the
     * event dispatch thread.
     */
    private void enablePrintButtonLater() {
        javax.swing.Timer timer = new javax.swing.Timer(3000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonPrint.setEnabled(true);
            }
        });
        // setRepeats(false) makes the timer fire once, so the button is enabled a single time per
        // call.
        timer.setRepeats(false);
        timer.start();
    }

    /**
     * Uploads the saved report over FTP and returns true only when putFile reports success. The
     * host, user name, password and remote folder are read from Constants.posConnectionDetails in
     * encrypted form and decrypted with EncryptDecrypt. If any of the four keys is missing,
     * nothing is attempted and the result is false. Any exception is logged through
     * java.util.logging and also returns false.
     */
    public boolean sendFileToFtpLocation(String fileName, String dirPath) {
        boolean uploaded = false;
        try {
            Properties prop = Constants.posConnectionDetails;
            String receiptFtpHost = prop.getProperty("e.receipt.ftp.host");
            String receiptFtpUsername = prop.getProperty("e.receipt.ftp.username");
            String receiptFtpPassword = prop.getProperty("e.receipt.ftp.password");
            String receiptFtpFolderPath = prop.getProperty("e.receipt.ftp.path");

            // The four properties must all be present. A missing one skips decryption and the
            // connection entirely.
            if (receiptFtpHost != null && receiptFtpUsername != null && receiptFtpPassword != null && receiptFtpFolderPath != null) {

                // The stored values are decrypted right before use; only the decrypted folder is
                // logged, next to the stored host value.
                String ipAddress = EncryptDecrypt.decrypString(receiptFtpHost);
                String username = EncryptDecrypt.decrypString(receiptFtpUsername);
                String password = EncryptDecrypt.decrypString(receiptFtpPassword);
                String folderPath = EncryptDecrypt.decrypString(receiptFtpFolderPath);

                FTPConnect ftpObject = new FTPConnect();
                // The authentication result is only logged. Passive mode and the upload are
                // attempted anyway, so a failed login shows up as putFile returning false or
                // throwing.
                boolean bFtp = ftpObject.authenticateUser(ipAddress, username, password);
                getLogger().debug("FTP Authenticate: " + bFtp);
                ftpObject.makePassiveMode();
                ftpObject.printWorkDir();
                getLogger().debug("Writing file to FTP: " + receiptFtpHost + " Folder path: " + folderPath);
                // putFile gets the local folder with a trailing backslash, the file name and the
                // decrypted remote folder, in that order.
                boolean uploadedftp = ftpObject.putFile(dirPath + "\\", fileName, folderPath);
                if (uploadedftp) {
                    uploaded = true;
                }
            } else {
                getLogger().debug("Parameters is not available in properties file");
            }
        } catch (Exception ex) {
            uploaded = false;
            java.util.logging.Logger.getLogger(JFrameSalesnAdjustmentReport.class.getName()).log(Level.SEVERE, null, ex);
        }
        return uploaded;
    }

    /**
     * Returns user.dir followed by \Receipts\ with Windows-style separators, creating that one
     * folder with mkdir when it is absent. The mkdir result is only logged, so the path is
     * returned even when creation fails. Null comes back only when mkdir throws, for example a
     * SecurityException.
     */
    public String createReceiptDirectory() {
        String userDirectory = System.getProperty("user.dir");
        String folderPath = userDirectory + "\\Receipts\\";
        File ReceiptsDir = new File(folderPath);
        if (!ReceiptsDir.exists()) {
            getLogger().info("creating directory at: " + folderPath);
            boolean result = false;
            try {
                // mkdir creates only the last folder level. user.dir itself must already exist.
                result = ReceiptsDir.mkdir();
                getLogger().info("directory creation status: " + result);
                getLogger().info("Directory created");
            } catch (Exception se) {
                getLogger().info("creating directory failed... It may cause not save the receipts on local folder " + se.getMessage());
                return null;
            }
        } else {
            getLogger().info("Receipts will be save to folder: " + folderPath);
        }
        return folderPath;
    }

    public void setData(JTextField field) {
    }

    /**
     * Builds the report for the business day on the database clock, without using any z-report
     * time. Sections run in a fixed order: header, sales summary, activity counts, cumulative
     * gross total, media tender totals, pay on account totals, cash drawer opens and special
     * transactions. Each section's query result goes to the table through addRow and to
     * strPrintStringFinal. Most sections skip their lines when the query returns null.
     */
    public void setDataList() {

        getLogger().info("Issue_987 : JFrameSalesnAdjustmentReport.setDataList() : BEGIN ");
        String discountItemsQry = null;
        String couponItemsQry = null;
        String zReportCountQuery = null;
        String zzReportCountQuery = null;
        // Every query in this method runs through this one central PosTables handler; the prepaid
        // helpers it calls fetch the same handler again themselves.
        TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
        UserManagement userMagt = null;
        userMagt = UserManagement.getInstance();
        generalSettingsTbHandler = new GeneralSettingsTableHandler();
        // The currency string is prefixed to amounts in the table and to most printed amounts. The
        // printed cumulative gross total and the special transactions total line do not use it.
        currency = generalSettingsTbHandler.fetchCurrency();
        // A null APP_MODE counts as live here too, so no training banner is printed.
        if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\t\tTraining Mode");
            strPrintStringFinal.append("\r");
        }
        // Both branches of this check, and of most later USB checks, append the same text. A
        // layout change must therefore be made in both to keep the outputs alike.
        if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
            String reportTitle = "DAILY SALES X SUMMARY REPORT";
            // The width passed is 24 plus half the title length: 24 + 28 / 2 = 38. A title padded
            // on the left to 38 characters therefore has its middle at column 24 of the 48-column
            // line.
            strPrintStringFinal.append(miscInst.getPrintLPAD(reportTitle, 24 + reportTitle.length() / 2));
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
        } else {
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
            String reportTitle = "DAILY SALES X SUMMARY REPORT";
            strPrintStringFinal.append(miscInst.getPrintLPAD(reportTitle, 24 + reportTitle.length() / 2));
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
        }
        // Register, store and venue names come from static UserManagement getters;
        // setDataList(String) reads the same names through the instance.
        strPrintStringFinal.append("Register : " + UserManagement.getRegisterName());
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("Store : " + UserManagement.getStoreName());
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("Venue : " + UserManagement.getVenueName());
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("Date : " + Miscellaneous.getInstance().displayDate());
        strPrintStringFinal.append("\r\n");
        try {
            // The lookup uses the logged-in employee's id. If the query fails or returns no row,
            // the exception is caught and the report continues without the Employee Name line.
            ArrayList empList = tb.executeQuery("SELECT   name from employee where employeeid=" + UserManagement.getInstance().getEmployeeID());
            String[] empName = (String[]) empList.get(0);
            strPrintStringFinal.append("Employee Name : " + empName[0]);
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            empList = null;
            empName = null;
        } catch (Exception e) {
            getLogger().error("Exception while getting employee name: " + e.getMessage());
            e.printStackTrace();
        }
        if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
            strPrintStringFinal.append("               Sales Summary               ");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
            // The table gets a DESCRIPTION/AMOUNT header row to match the printed header line.
            addRow("DESCRIPTION", "AMOUNT", "", "", "");
            strPrintStringFinal.append(miscInst.getPrintRPAD("DESCRIPTION", 24));
            strPrintStringFinal.append(miscInst.getPrintRPAD("AMOUNT", 24));
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
        } else {
            strPrintStringFinal.append("               Sales Summary               ");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
            addRow("DESCRIPTION", "AMOUNT", "", "", "");
            strPrintStringFinal.append(miscInst.getPrintRPAD("DESCRIPTION",24));
            strPrintStringFinal.append(miscInst.getPrintRPAD("AMOUNT",24));
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
        }
        // Every query in this report limits rows to the same window. It uses the database server
        // clock, and the date columns hold Unix seconds. From 04:00 onward the window runs from
        // today 04:00 to tomorrow 04:00 (CURDATE plus 4 h to CURDATE plus 28 h). Before 04:00 it
        // ends at today 04:00 and starts at midnight minus 20 hours, 04:00 yesterday. BETWEEN
        // includes both ends, so a row stamped exactly 04:00 falls at the end of one day's window
        // and the start of the next. If the window changes here but not in the other copies, the
        // sections of one report cover different periods.
        String taxQuery = "SELECT SUM(IF(TX.TransactionType IN (1, 9), IFNULL(TX.TaxableType1, 0), IFNULL(TX.TaxableType2, 0))) TaxableAmount, SUM(IF(TX.TransactionType IN (1, 9), IFNULL(TX.NonTaxableType1, 0), IFNULL(TX.NonTaxableType2, 0))) NonTaxableAmount FROM (SELECT pt.TransactionNumber, pt.TransactionType, SUM(IF(pti.TaxID IS NOT NULL, 1, 0)) TaxableItems, SUM(IF(pti.TaxID IS NULL, 1, 0)) NonTaxableItems, SUM(IF(pt.TransactionType IN (1, 9), IF(pti.TaxID IS NOT NULL, (pti.Quantity*pti.Rate)+pti.Tax-(IFNULL(pti.CoupanAmt, 0)+IFNULL(pti.Discount, 0)), 0), 0)) TaxableType1, SUM(IF(pt.TransactionType IN (1, 9), IF(pti.TaxID IS NULL, (pti.Quantity*pti.Rate)-(IFNULL(pti.CoupanAmt, 0)+IFNULL(pti.Discount, 0)), 0), 0)) NonTaxableType1, SUM(IF(pt.TransactionType=2, IF(pti.TaxID IS NOT NULL, (-1*pti.Quantity*pti.Rate)+ pti.Tax + (IFNULL(1*pti.CoupanAmt, 0)+IFNULL(1*pti.Discount, 0)), 0), 0)) TaxableType2, SUM(IF(pt.TransactionType=2, IF(pti.TaxID IS NULL, (-1*pti.Quantity*pti.Rate) + (IFNULL(1*pti.CoupanAmt, 0)+IFNULL(1*pti.Discount, 0)), 0), 0)) NonTaxableType2 FROM postransactions pt, postransactionsitemdetails pti  WHERE pt.TransactionNumber = pti.TransactionNumber AND pt.TransactionType IN (1,2,9) AND "
                + " IF(FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H') >= 4,DATE BETWEEN UNIX_TIMESTAMP(CURDATE())+3600*4 AND UNIX_TIMESTAMP(CURDATE())+3600*28,DATE BETWEEN UNIX_TIMESTAMP(CURDATE())-3600*20 AND UNIX_TIMESTAMP(CURDATE())+3600*4) GROUP BY pt.TransactionNumber,pti.itemId) TX;";
        // The inner query makes one row per transaction and item. For types 1 and 9, a taxed line
        // adds quantity × rate + tax − coupon − discount to taxable, and an untaxed line adds
        // quantity × rate − coupon − discount to non-taxable. For type 2 the quantity × rate is
        // negated, and coupon and discount are added back. The outer query takes the type 1/9 or
        // type 2 column of each row and sums them. Example: a sale of 2 × 5.00 with tax 0.80 and
        // discount 1.00 adds 9.80 to taxable sales.
        ArrayList datalist = tb.executeQuery(taxQuery);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                // SUM over no rows yields NULL, which arrives as a null cell. It is replaced with
                // 0, so parseDouble gives 0.00 instead of throwing.
                if (null == tempArr[0]) {
                    tempArr[0] = "0";
                }
                // The table row reads TAXABLE SALE while the printed line reads Taxable Sales;
                // both show the same formatted amount.
                addRow("TAXABLE SALE", currency + lDF.format(Double.parseDouble(tempArr[0])), "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("Taxable Sales", 24));
                    // Each length branch appends the same 24-character padded amount, so the
                    // printed line does not depend on the length of the raw value.
                    if (tempArr[0].toString().length() == 5) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[0])), 24));
                    } else if (tempArr[0].toString().length() == 6) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[0])), 24));
                    } else if (tempArr[0].toString().length() == 7) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[0])), 24));
                    } else if (tempArr[0].toString().length() == 8) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[0])), 24));
                    } else {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[0])), 24));
                    }
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("Taxable Sales",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[0])),24));
                    strPrintStringFinal.append("\r\n");
                }
                if (null == tempArr[1]) {
                    tempArr[1] = "0";
                }
                addRow("NON TAXABLE SALE", currency + lDF.format(Double.parseDouble(tempArr[1])), "", "", "");

                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("Non Taxable Sales", 24));
                    if (tempArr[1].toString().length() == 5) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 6) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 7) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 8) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    }
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("Non Taxable Sales",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }
        String taxSalesQry = null;
        // TOTAL SALES adds TotalAmount for types 1 and 9 and subtracts it for type 2, rounded to
        // two places, with 0 when nothing matches. Example: sales of 120.00 and 30.00 and a refund
        // of 20.00 give 130.00.
        taxSalesQry = "select 'TOTAL SALES',ifnull(round(sum(if(transactiontype IN(1,9), totalamount, (-1)*totalamount)),2),0) from postransactions where transactiontype in (1,2,9) and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-3600*20 and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(taxSalesQry);
        String totalsales = "";
        String netsales = "";
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                // totalsales keeps the raw database string, for example 130.00 or 0, for the TAX
                // difference below.
                totalsales = tempArr[1];
                addRow("TOTAL SALES", currency + lDF.format(Double.parseDouble(tempArr[1])), "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("TOTAL SALES", 24));
                    if (tempArr[1].toString().length() == 5) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 6) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 7) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 8) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    }
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("TOTAL SALES",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),24));
                    totalsales = tempArr[1];
                    strPrintStringFinal.append("\r\n");
                }
            }
        }
        String netSalesQry = null;
        // NET SALES takes tax out. Types 1 and 9 add TotalAmount, less TotalTax unless the
        // transaction is taxexempt. Every other selected type, here 2 and 4, subtracts TotalAmount
        // plus TotalTax, or just TotalAmount when taxexempt. Example: a 108.00 sale with 8.00 tax
        // adds 100.00, and a 54.00 refund with 4.00 tax subtracts 58.00, giving 42.00.
        netSalesQry = "select 'NET SALES' ,ifnull(round(sum(if(transactiontype IN(1,9), if(taxexempt,TotalAmount,TotalAmount-TotalTax), if(taxexempt,0-TotalAmount,0-TotalTax-TotalAmount))),2),0) gross from postransactions where transactiontype in (1,2,4,9) and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-3600*20 and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(netSalesQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                netsales = tempArr[1];
                addRow("NET SALES", currency + lDF.format(Double.parseDouble(tempArr[1])), "", "", "");

                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("NET SALES", 24));
                    if (tempArr[1].toString().length() == 5) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 6) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 7) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 8) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    }

                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("NET SALES",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),24));
                    netsales = tempArr[1];
                    strPrintStringFinal.append("\r\n");
                }
            }
        }

        // TAX is derived rather than queried: total sales minus net sales. This keeps it
        // consistent with the two lines printed just above.
        String tax = currency+"0.00";
        if (totalsales != null && totalsales.trim().length() > 0 && netsales != null) {
            // Double.toString gives values such as 30.0, or a long binary fraction after the
            // subtraction. lDF later rounds either to two places, so 150.00 − 120.00 prints as
            // 30.00.
            tax = Double.toString((Double.parseDouble(totalsales) - Double.parseDouble(netsales)));
        }

        addRow("TAX", currency + lDF.format(Double.parseDouble(tax)), "", "", "");
        if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
            strPrintStringFinal.append(miscInst.getPrintRPAD("TAX", 24));
            if (tax.toString().length() == 5) {
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tax)), 24));
            } else if (tax.toString().length() == 6) {
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tax)), 24));
            } else if (tax.toString().length() == 7) {
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tax)), 24));
            } else if (tax.toString().length() == 8) {
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tax)), 24));
            } else {
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tax)), 24));
            }
            strPrintStringFinal.append("\r\n");
        } else {
            strPrintStringFinal.append(miscInst.getPrintRPAD("TAX",24));
            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tax)),24));
            strPrintStringFinal.append("\r\n");
        }
        String taxExemptQry = null;
        // Sums taxexempt transactions only, adding types 1, 3 and 9 and subtracting type 2. The
        // table label comes from the query's first column, TAX EXEMPT SALES.
        taxExemptQry = "select 'TAX EXEMPT SALES' ,ifnull(round(sum(if(transactiontype in (1,3,9), TotalAmount, (-1)*TotalAmount)),2),0) sales from postransactions where taxexempt and transactiontype in (1,2,3,9) and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-3600*20 and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(taxExemptQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], currency + lDF.format(Double.parseDouble(tempArr[1])), "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("TAX EXEMPT SALES", 24));
                    if (tempArr[1].toString().length() == 5) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 6) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 7) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 8) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    }
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("TAX EXEMPT SALES",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }
        String refundQry = null;
        // Counts only refunds that are not part of an exchange and negates TotalAmount, so a
        // refund stored as 20.00 appears as -20.00.
        refundQry = "select 'REFUNDS',ifnull(round(sum((-1)*TotalAmount),2),0) from postransactions where TransactionType=2 and ExchangeTransaction IS NULL and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-3600*20 and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(refundQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], currency + lDF.format(Double.parseDouble(tempArr[1])), "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    if (tempArr[1].toString().length() == 5) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                    } else if (tempArr[1].toString().length() == 7) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                    } else if (tempArr[1].toString().length() == 8) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                    } else if (tempArr[1].toString().length() == 6) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                    } else {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                    }
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }
        String discQry = null;
        // Line-level discounts: each item's Discount is added for types 1 and 9 and subtracted for
        // type 2. The join is a LEFT JOIN, but the TransactionType condition in WHERE drops item
        // rows that have no matching transaction.
        discQry = "select 'DISCOUNTS', ifnull(round(sum(if(TransactionType IN(1,9),1,(-1))*ifnull(pid.Discount,0)),2),0) FROM postransactionsitemdetails pid left join postransactions p on pid.transactionnumber = p.transactionnumber where TransactionType in (1,2,9) and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-3600*20 and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(discQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], currency + lDF.format(Double.parseDouble(tempArr[1])), "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    if (tempArr[1].toString().length() == 5) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("DISCOUNTS",24));
                    } else if (tempArr[1].toString().length() == 6) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("DISCOUNTS",24));
                    } else if (tempArr[1].toString().length() == 4) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("DISCOUNTS",24));
                    } else {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("DISCOUNTS",24));
                    }
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("DISCOUNTS",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }
        String couponQry = null;
        // Same pattern as DISCOUNTS, summing the item CoupanAmt column instead, with the same
        // signs and window.
        couponQry = "select 'COUPONS', ifnull(round(sum(if(TransactionType IN(1,9),1,(-1))*ifnull(pid.CoupanAmt,0)),2),0) FROM postransactionsitemdetails pid left join postransactions p on pid.transactionnumber = p.transactionnumber where TransactionType in (1,2,9) and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-3600*20 and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(couponQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], currency + lDF.format(Double.parseDouble(tempArr[1])), "", "", "");

                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("COUPONS", 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("COUPONS",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }

        String payonAccountQuery = null;
        // Pay on account amounts come from invoicepayment and use PaymentDate instead of date for
        // the window. IFNULL turns an empty window into 0.
        payonAccountQuery = "SELECT 'PAY ON ACCOUNT', IFNULL(SUM(Amount),0) from invoicepayment  where  IF(FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H') >= 4,PaymentDate between  UNIX_TIMESTAMP(CURDATE())+3600*4 and UNIX_TIMESTAMP(CURDATE())+3600*28, PaymentDate between UNIX_TIMESTAMP(CURDATE())-3600*20 and UNIX_TIMESTAMP(CURDATE())+3600*4)";
        datalist = tb.executeQuery(payonAccountQuery);

        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], currency + lDF.format(Double.parseDouble(tempArr[1])), "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }
        // A blank row separates sections in the table; the print text uses an empty line instead.
        addRow(" ", " ", " ", "", "");
        strPrintStringFinal.append("\r\n");
        if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
            strPrintStringFinal.append("                 Activity Counts                 ");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
            addRow("DESCRIPTION", "TOTAL", " ", " ", " ");
            strPrintStringFinal.append(miscInst.getPrintRPAD("DESCRIPTION", 24));
            strPrintStringFinal.append(miscInst.getPrintRPAD("TOTAL", 24));
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
        } else {
            strPrintStringFinal.append("                 Activity Counts                 ");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
            addRow("DESCRIPTION", "TOTAL", " ", " ", " ");
            strPrintStringFinal.append(miscInst.getPrintRPAD("DESCRIPTION",24));
            strPrintStringFinal.append(miscInst.getPrintRPAD("TOTAL",24));
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
        }
        datalist = null;

        ArrayList saleslist = new ArrayList();
        ArrayList exchangelist = new ArrayList();
        ArrayList refundlist = new ArrayList();

        String salesQry = null;
        // Counts distinct non-exchange sales (type 1) that have at least one item whose typeid is
        // not 4. Sales made only of type 4 items are left to the prepaid count, so a sale that
        // mixes both kinds is counted in both. The single column holds the count, so it is read
        // from index 0.
        salesQry = " SELECT COUNT(*) AS '#Sales Transaction' FROM (SELECT DISTINCT p.transactionnumber FROM postransactions p,postransactionsitemdetails i   WHERE ((p.ExchangeTransaction IS NULL AND p.transactiontype=1) )  AND p.transactionnumber = i.transactionnumber   AND i.itemId IN (SELECT itemid FROM item WHERE typeid != '4') AND IF(FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H') >= 4,DATE BETWEEN UNIX_TIMESTAMP(CURDATE())+3600*4 AND UNIX_TIMESTAMP(CURDATE())+3600*28,DATE BETWEEN UNIX_TIMESTAMP(CURDATE())-3600*20 AND UNIX_TIMESTAMP(CURDATE())+3600*4) GROUP BY p.transactionnumber)  X ";

        saleslist = tb.executeQuery(salesQry);
        String salescount = "";
        if (saleslist != null) {
            int size = saleslist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) saleslist.get(i);
                // With one COUNT row, the loop simply leaves salescount at that value. An empty or
                // null list leaves it as an empty string.
                salescount = tempArr[0];
            }
        }

        // Called with print false only to set prepaidSalescount, which the total below needs. The
        // printed prepaid row comes from the second call, after the sales row.
        getNumberOfPrepaidTransactions(strPrintStringFinal, false);

        datalist = null;
        String refundTransactionQry = null;
        String refundcount = "";
        // Refunds tied to an exchange are left out here. Rows with an ExchangeTransaction are
        // counted by exchange number in the next query instead.
        refundTransactionQry = "select '#Refund Transactions' , count(*) FROM postransactions where ExchangeTransaction is null and transactiontype=2 and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-3600*20 and unix_timestamp(curdate())+3600*4)";
        refundlist = tb.executeQuery(refundTransactionQry);
        if (refundlist != null) {
            int size = refundlist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) refundlist.get(i);
                refundcount = tempArr[1];
            }
        }
        String exchangeTransactionQry = null;
        String exchangecount = "";
        // Counts distinct exchange numbers among rows of any type except 9, so several rows
        // sharing one exchange count once.
        exchangeTransactionQry = "select '#Exchange Transactions', count(distinct ExchangeTransaction) FROM postransactions where ExchangeTransaction is not null and TransactionType not in(9) and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-3600*20 and unix_timestamp(curdate())+3600*4)";
        exchangelist = tb.executeQuery(exchangeTransactionQry);
        if (exchangelist != null) {
            int size = exchangelist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) exchangelist.get(i);
                exchangecount = tempArr[1];
            }
        }
        String totaltxcount = "";
        // A still-empty prepaid count becomes 0, so the parse below sees a number.
        if (prepaidSalescount.equals("")) {
            prepaidSalescount = "0";
        }
        // The count cell is left blank only when all three counts are empty strings. Otherwise the
        // four values are added as longs: 12 sales, 2 refunds, 1 exchange and 3 prepaid give 18.
        if (salescount.trim().length() <= 0 && refundcount.trim().length() <= 0 && exchangecount.trim().length() <= 0) {
            addRow("#of Transactions", "", "", "", "");
        } else {
            totaltxcount = Long.toString(Long.parseLong(salescount) + Long.parseLong(refundcount) + Long.parseLong(exchangecount) + Long.parseLong(prepaidSalescount));
            addRow("#of Transactions", totaltxcount, "", "", "");
        }

        if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
            strPrintStringFinal.append(miscInst.getPrintRPAD("#of Transactions", 24));
            strPrintStringFinal.append(miscInst.getPrintRPAD(totaltxcount, 24));
            strPrintStringFinal.append("\r\n");
        } else {
            strPrintStringFinal.append(miscInst.getPrintRPAD("#of Transactions",24));
            strPrintStringFinal.append(miscInst.getPrintRPAD(totaltxcount,24));
            strPrintStringFinal.append("\r\n");
        }

        // The per-kind counts are printed after the total, each from the list kept above, and each
        // list is released once printed.
        if (saleslist != null) {
            int size = saleslist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) saleslist.get(i);
                addRow("#Sales Transactions", tempArr[0], "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#Sales Transactions", 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#Sales Transactions",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],24));
                    strPrintStringFinal.append("\r\n");
                }
            }
            saleslist = null;
        }
        // This second call runs the prepaid query again and prints its row between the sales and
        // refund counts, so the table and the text list prepaid right after sales.
        getNumberOfPrepaidTransactions(strPrintStringFinal, true);

        if (refundlist != null) {
            int size = refundlist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) refundlist.get(i);
                addRow(tempArr[0], tempArr[1], "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#Refund Transactions", 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#Refund Transactions",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                    strPrintStringFinal.append("\r\n");
                }
            }
            refundlist = null;
        }
        if (exchangelist != null) {
            int size = exchangelist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) exchangelist.get(i);
                addRow(tempArr[0], tempArr[1], "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#Exchange Transactions", 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#Exchange Transactions",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                    strPrintStringFinal.append("\r\n");
                }
            }
            exchangelist = null;
        }

        String discountTransactionQry = null;
        // The same business-day clause as the other queries, passed to
        // getQueryDiscountSummaryCount so both of its subqueries use it.
        String discountTransactionCountSQLTimeDurationQuery = "if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-3600*20 and unix_timestamp(curdate())+3600*4)";
        discountTransactionQry = getQueryDiscountSummaryCount(discountTransactionCountSQLTimeDurationQuery);
        datalist = tb.executeQuery(discountTransactionQry);
        if (datalist != null) {
            getLogger().info("Issue_987 : Discounted-Transactions : data is not null! Size is : " + datalist.size());
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], tempArr[1], "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#Discount Transactions", 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#Discount Transactions",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        } else {
            getLogger().info("Issue_987 : Discounted-Transactions : data is null!");
            // When the query returns null, the printed line shows 0, but no table row is added.
            strPrintStringFinal.append(miscInst.getPrintRPAD("#Discount Transactions",24));
            strPrintStringFinal.append(miscInst.getPrintRPAD("0",24));
            strPrintStringFinal.append("\r\n");
        }

        String couponTransactionQry = null;
        // Counts coupon tender lines (paymode 7) that carry a reference number, not transactions:
        // a sale paid with two coupons counts 2.
        couponTransactionQry = "select '#Coupon Transactions', count(postxsplit.ReferenceNumber) FROM postransactions postx ,postransactionssplittenderdetails postxsplit where postx.transactionnumber=postxsplit.transactionnumber and postxsplit.paymodeid=7 and postxsplit.ReferenceNumber is not null and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-3600*20 and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(couponTransactionQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], tempArr[1], "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#Coupon Transactions", 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#Coupon Transactions",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        } else {
            strPrintStringFinal.append(miscInst.getPrintRPAD("#Coupon Transactions",24));
            strPrintStringFinal.append(miscInst.getPrintRPAD("0",24));
            strPrintStringFinal.append("\r\n");
        }

        datalist = null;
        String itemssoldQry = null;
        // Sums the quantity of items in type 1 sales whose item type is not 4. The table shows the
        // raw sum, while the print text formats it with two decimals, so 14 prints as 14.00.
        itemssoldQry = "select '#of Items Sold',ifnull(sum(p.quantity),0) FROM postransactionsitemdetails p,postransactions t where p.transactionNumber = t .transactionnumber and t.transactiontype in(1) AND p.ItemId in (select itemId from item where typeId != '4') and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-3600*20 and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(itemssoldQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], tempArr[1], "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#of Items Sold", 24));
                    // Quantities go through lDF, so fractional quantities such as 1.5 print as
                    // 1.50 rather than being rounded to whole units.
                    strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])), 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#of Items Sold",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                }
            }

        }

        // Adds the #of Prepaid Items line straight after items sold, in both the table and the
        // text.
        getPrepaidTransactionItemDetails(strPrintStringFinal);

        datalist = null;
        String refundItemsQry = null;
        // Only non-exchange refunds are counted here, matching the refund transaction count above.
        refundItemsQry = "select '#of Items Refunded',ifnull(sum(p.quantity),0) FROM postransactionsitemdetails p,postransactions t where p.transactionNumber = t .transactionnumber and t.transactiontype =2 and ExchangeTransaction IS NULL and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-3600*20 and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(refundItemsQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], tempArr[1], "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#of Items Refunded", 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])), 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#of Items Refunded",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }
        datalist = null;
        // Sums the quantity of lines with a non-zero discountid across every transaction type in
        // the window, refunds and exchanges included.
        discountItemsQry = "select '#of Items Discounted',ifnull(sum(p.quantity),0) FROM postransactionsitemdetails p,postransactions t where p.transactionNumber = t .transactionnumber and p.discountid is not null and p.discountid!=0 and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-3600*20 and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(discountItemsQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], tempArr[1], "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#of Items Discounted", 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])), 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#of Items Discounted",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }
        datalist = null;
        couponItemsQry = null;
        // Same rule as the discounted count, keyed on coupanid instead of discountid.
        couponItemsQry = "select '#of Items Coupon',ifnull(sum(p.quantity),0) FROM postransactionsitemdetails p,postransactions t where p.transactionNumber = t .transactionnumber and p.coupanid is not null and p.coupanid!=0 and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-3600*20 and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(couponItemsQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], tempArr[1], "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#of Items Coupon", 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])), 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#of Items Coupon",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }

        String paidonAccountQuery = null;
        // Counts distinct invoices paid in the window, so two payments on one invoice count once.
        paidonAccountQuery = "SELECT '#of Pay on Account', IFNULL(COUNT(DISTINCT(InvoiceID)),0) from invoicepayment  where IF(FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H') >= 4,PaymentDate between  UNIX_TIMESTAMP(CURDATE())+3600*4 and UNIX_TIMESTAMP(CURDATE())+3600*28, PaymentDate between UNIX_TIMESTAMP(CURDATE())-3600*20 and UNIX_TIMESTAMP(CURDATE())+3600*4)";
        datalist = tb.executeQuery(paidonAccountQuery);

        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], tempArr[1], "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        } else {
            // On a null result the printed label is #Pay on Account rather than the query's #of
            // Pay on Account, and no table row is added.
            strPrintStringFinal.append(miscInst.getPrintRPAD("#Pay on Account",24));
            strPrintStringFinal.append(miscInst.getPrintRPAD("0",24));
            strPrintStringFinal.append("\r\n");
        }

        // The cumulative gross total is read from the file at Constants.CONFIG_FILE_PATH_GGT. Its
        // value holds two numbers separated by a pipe, and they are added: 1500.00|120.00 gives
        // 1620.0, which rounding.doubleToString then formats. Only the two listed exceptions are
        // caught here.
        String GGT = "0.0";
        try
        {
            String strProperty = "";
            String strGGT = "";
            File file = new File(Constants.CONFIG_FILE_PATH_GGT);
            Properties prop = new Properties();
            FileInputStream fis = new FileInputStream(file);
            prop.load(fis);
            // The stream is closed right after loading, so the file is not held open while the
            // report continues.
            fis.close();

            // The key depends on the mode: training.grosstotal in training mode, live.grosstotal
            // otherwise, including when APP_MODE is null.
            if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
                strProperty = "training.grosstotal";
            } else {
                strProperty = "live.grosstotal";
            }

            strGGT = prop.getProperty(strProperty);

            if (strGGT != null && strGGT.trim().length() > 0) {
                String[] TempStr = null;
                String Tax = null;

                // split takes a regular expression, so the pipe is escaped. Unescaped, the value
                // would be split between every character.
                TempStr = strGGT.split("\\|");
                GGT = TempStr[0];
                Tax = TempStr[1];
                if (Tax == null) {
                    Tax = "0.0";
                }

                if (GGT == null) {
                    GGT = "0.0";
                }
                // The stored total and the stored tax are added into one figure. The report shows
                // only that sum, not the two parts.
                double Total = Double.parseDouble(GGT) + Double.parseDouble(Tax);

                GGT = rounding.doubleToString(Total);
            }
            getLogger().info(" properties file : GGT " + GGT);
        } catch (FileNotFoundException ex) {
            getLogger().error(" FileNotFoundException ", ex);
        } catch (IOException ex) {
            getLogger().info(" IOException ", ex);
        }

        // The printed line shows GGT without the currency prefix or two-decimal formatting, while
        // the table row adds both.
        if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
            addRow("Cumulative Gross total", currency + lDF.format(Double.parseDouble(GGT)), " ", " ", " ");
            strPrintStringFinal.append(miscInst.getPrintRPAD("Cumulative Gross total", 24));
            if (GGT.toString().length() == 8) {
                strPrintStringFinal.append(miscInst.getPrintRPAD(GGT, 24));
            } else if (GGT.toString().length() == 7) {
                strPrintStringFinal.append(miscInst.getPrintRPAD(GGT, 24));
            } else if (GGT.toString().length() == 6) {
                strPrintStringFinal.append(miscInst.getPrintRPAD(GGT, 24));
            } else if (GGT.toString().length() == 5) {
                strPrintStringFinal.append(miscInst.getPrintRPAD(GGT, 24));
            } else {
                strPrintStringFinal.append(miscInst.getPrintRPAD(GGT, 24));
            }

            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            addRow(" ", " ", " ", " ", " ");
            // From here the text uses three columns of 16, 17 and 15 characters, 48 in all, for
            // pay mode, transaction count and amount.
            strPrintStringFinal.append("               Media Tender Totals               ");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
            addRow("PAY MODE", "NO. TRANSACTION", "TOT SALES", "", "");
            strPrintStringFinal.append(miscInst.getPrintRPAD("PAY MODE", 16));
            strPrintStringFinal.append(miscInst.getPrintRPAD("NO. TRANSACTION", 17));
            strPrintStringFinal.append(miscInst.getPrintRPAD("TOT SALES", 15));
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
        } else {
            addRow("Cumulative Gross total", currency + lDF.format(Double.parseDouble(GGT)), " ", " ", " ");
            strPrintStringFinal.append(miscInst.getPrintRPAD("Cumulative Gross total",24));
            strPrintStringFinal.append(miscInst.getPrintRPAD(GGT,24));
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            addRow(" ", " ", " ", " ", " ");
            strPrintStringFinal.append("               Media Tender Totals               ");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
            addRow("PAY MODE", "NO. TRANSACTION", "TOT SALES", "", "");
            strPrintStringFinal.append(miscInst.getPrintRPAD("PAY MODE",16));
            strPrintStringFinal.append(miscInst.getPrintRPAD("NO. TRANSACTION",17));
            strPrintStringFinal.append(miscInst.getPrintRPAD("TOT SALES",15));
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
        }
        // Running sum of the tender amounts for the Total Receipts line. Each tender row adds its
        // third column.
        double total = 0;

        String cashQry = null;
        // Coupon tenders, paymode 7, from sales and refunds only. A tender line counts once when
        // it is not tied to an exchange; an exchange line counts only if its transaction is a
        // sale. The amount adds type 1 lines and subtracts type 2 lines, rounded to two places,
        // with 0 when nothing matches.
        cashQry = "select 'COUPONS', ifnull(sum(if(t.exchangetransaction is null, 1,if(t.transactiontype = 1,1,0))),0) totalCount, if(round(sum(if(t.transactiontype = 1, p.amount, (-1) * p.amount)),2) is null,0,round(sum(if(t.transactiontype = 1, p.amount, (-1) * p.amount)),2)) from postransactionssplittenderdetails p, postransactions t where p.paymodeid=7 and p.transactionnumber=t.transactionnumber and (t.transactiontype = 1 or t.transactiontype = 2) and if(from_unixtime(unix_timestamp(),'%H') >= 4, date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28, date between unix_timestamp(curdate())-3600*20 and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(cashQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    tempArr = (String[]) datalist.get(i);
                    // The table row carries label, count and currency amount in its first three
                    // cells, matching the three print columns.
                    addRow(tempArr[0], tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                    total += Double.parseDouble(tempArr[2]);
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                    strPrintStringFinal.append("\r\n");
                } else {
                    tempArr = (String[]) datalist.get(i);
                    addRow(tempArr[0], tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                    total += Double.parseDouble(tempArr[2]);
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])),15));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }

        // Cash, paymode 1, follows the same rules with types 1 and 9 both treated as sales.
        // Example: a 50.00 sale tender and a 20.00 refund tender give 30.00.
        cashQry = "select 'CASH', ifnull(sum(if(t.exchangetransaction is null, 1,if(t.transactiontype IN(1,9),1,0))),0) totalCount,if(round(sum(if(t.transactiontype IN(1,9), p.amount, (-1) * p.amount)),2) is null,0,round(sum(if(t.transactiontype IN(1,9), p.amount, (-1) * p.amount)),2)) from postransactionssplittenderdetails p, postransactions t where p.paymodeid=1 and p.transactionnumber=t.transactionnumber and (t.transactiontype IN(1,9) or t.transactiontype = 2) and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-3600*20 and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(cashQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    tempArr = (String[]) datalist.get(i);
                    addRow(tempArr[0], tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                    total += Double.parseDouble(tempArr[2]);
                    System.out.println("tempArr[2] value for cash" + tempArr[2]);
                    if (tempArr[2].toString().length() == 8) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                    } else if (tempArr[2].toString().length() == 5) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                    } else if (tempArr[2].toString().length() == 6) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                    } else if (tempArr[2].toString().length() == 7) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                    } else {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                    }
                    strPrintStringFinal.append("\r\n");
                } else {
                    tempArr = (String[]) datalist.get(i);
                    addRow(tempArr[0], tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                    total += Double.parseDouble(tempArr[2]);
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])),15));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }

        // getPaymodes must run before the storeCredit and dwollaPayment checks below, because it
        // sets both fields.
        getPaymodes();

        // The fields start as empty strings, so without a settings row from getPaymodes neither
        // optional tender section appears.
        if (storeCredit.equalsIgnoreCase("1")) {
            // Store credit, paymode 9, is added only when enabled. Type 1 adds and type 2
            // subtracts, as for coupons.
            cashQry = "select 'STORE CREDIT', ifnull(sum(if(t.exchangetransaction is null, 1,if(t.transactiontype = 1,1,0))),0) totalCount, if(round(sum(if(t.transactiontype = 1, p.amount, (-1) * p.amount)),2) is null,0,round(sum(if(t.transactiontype = 1, p.amount, (-1) * p.amount)),2)) from postransactionssplittenderdetails p, postransactions t where p.paymodeid=9 and p.transactionnumber=t.transactionnumber and (t.transactiontype = 1 or t.transactiontype = 2) and if(from_unixtime(unix_timestamp(),'%H') >= 4, date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28, date between unix_timestamp(curdate())-3600*20 and unix_timestamp(curdate())+3600*4)";
            datalist = tb.executeQuery(cashQry);
            if (datalist != null) {
                int size = datalist.size();
                String[] tempArr = null;
                for (int i = 0; i < size; i++) {
                    if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                        tempArr = (String[]) datalist.get(i);
                        addRow(tempArr[0], tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                        total += Double.parseDouble(tempArr[2]);
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                        strPrintStringFinal.append("\r\n");
                    } else {
                        tempArr = (String[]) datalist.get(i);
                        addRow(tempArr[0], tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                        total += Double.parseDouble(tempArr[2]);
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])),15));
                        strPrintStringFinal.append("\r\n");
                    }
                }
            }

        }

        // When dwollaPayment is not 1, paymodes 8 and 11 get no row and are not added to the
        // total.
        if (dwollaPayment.equalsIgnoreCase("1")) {
            // Paymodes 8 and 11 are reported together as OTHERS, with the same count and sign
            // rules as the coupon row.
            cashQry = "select 'OTHERS', ifnull(sum(if(t.exchangetransaction is null, 1,if(t.transactiontype = 1,1,0))),0) totalCount,if(round(sum(if(t.transactiontype = 1, p.amount, (-1) * p.amount)),2) is null,0,round(sum(if(t.transactiontype = 1, p.amount, (-1) * p.amount)),2)) from postransactionssplittenderdetails p, postransactions t where (p.paymodeid=8 or p.paymodeid=11) and p.transactionnumber=t.transactionnumber and (t.transactiontype = 1 or t.transactiontype = 2) and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-3600*20 and unix_timestamp(curdate())+3600*4)";
            datalist = tb.executeQuery(cashQry);
            if (datalist != null) {
                int size = datalist.size();
                String[] tempArr = null;
                for (int i = 0; i < size; i++) {
                    if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                        tempArr = (String[]) datalist.get(i);
                        addRow(tempArr[0], tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                        total += Double.parseDouble(tempArr[2]);
                        System.out.println("tempArr[2] value for cash" + tempArr[2]);
                        if (tempArr[2].toString().length() == 8) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                        } else if (tempArr[2].toString().length() == 5) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                        } else if (tempArr[2].toString().length() == 6) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                        } else if (tempArr[2].toString().length() == 7) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                        } else {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                        }
                        strPrintStringFinal.append("\r\n");
                    } else {
                        tempArr = (String[]) datalist.get(i);
                        addRow(tempArr[0], tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                        total += Double.parseDouble(tempArr[2]);
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])),15));
                        strPrintStringFinal.append("\r\n");
                    }
                }
            }

        }

        String pcchargeQry = null;
        // One row per non-empty card type, over every tender in the window: the number of lines
        // and the sum of their stored amounts, with no sign change for refunds. The inner query
        // groups per card type and the outer one only drops the empty type.
        pcchargeQry = " Select SUB.cardtype, sum(countValue), round(sum(totalValue),2) from   ( SELECT cardtype,count(psp.cardtype) countValue,ROUND(SUM(psp.amount),2) totalValue  FROM postransactionssplittenderdetails psp,postransactions pos where if(from_unixtime(unix_timestamp(),'%H') >= 4,pos.date  between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,pos.date  between unix_timestamp(curdate())-3600*20  and unix_timestamp(curdate())+3600*4) and pos.transactionnumber=psp.transactionnumber group by psp.cardtype)SUB where sub.cardtype!='' group by SUB.cardtype";
        datalist = tb.executeQuery(pcchargeQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    tempArr = (String[]) datalist.get(i);
                    addRow(tempArr[0].toUpperCase(), tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                    total += Double.parseDouble(tempArr[2]);
                    // Every branch keyed on MC, Gift or the amount's length appends the same
                    // padded fields. The printed line is always the upper-cased card type, the
                    // count and the amount.
                    if (tempArr[0].equals("MC")) {
                        if (tempArr[2].toString().length() == 5) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(), 16));
                        } else if (tempArr[2].toString().length() == 6) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(), 16));
                        } else {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(), 16));
                        }
                    } else if (tempArr[0].equals("Gift")) {
                        if (tempArr[2].toString().length() == 6) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(), 16));
                        } else if (tempArr[2].toString().length() == 5) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(), 16));
                        } else {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(), 16));
                        }
                    }else{
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(), 16));
                    }
                    if (tempArr[0].equals("Gift")) {
                        if (tempArr[2].toString().length() == 5) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        } else if (tempArr[2].toString().length() == 6) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        } else {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        }
                    } else if (tempArr[0].equals("MC")) {
                        if (tempArr[2].toString().length() == 5) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        } else if (tempArr[2].toString().length() == 6) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        } else {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        }
                    }else{
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                    }

                    if (tempArr[0].equals("Gift")) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                    } else if (tempArr[0].equals("MC")) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));

                    }else{
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                    }
                    strPrintStringFinal.append("\r\n");
                } else {
                    tempArr = (String[]) datalist.get(i);
                    // The non-USB branch keeps the card type's case in the table row and
                    // upper-cases it only in the text.
                    addRow(tempArr[0], tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                    total += Double.parseDouble(tempArr[2]);
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(),16));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])),15));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }
        String cardTypeNullQuery = null;
        // Card tenders of paymode 2 or 3 without a card type are shown as CREDIT. Each amount is
        // taken as absolute, then counted positive for type 1 and negative otherwise. Before 04:00
        // the window start here moves back by the current hour: at 02:30 H is 2, so the window
        // opens 22 hours before midnight, at 02:00 yesterday, instead of 04:00 yesterday.
        cardTypeNullQuery = " SELECT COUNT(psp.cardtype) countValue, ROUND(SUM(IF(pos.transactiontype = 1, IF(psp.amount < 0, (- 1) * psp.amount, psp.amount), (- 1) * (IF(psp.amount < 0, (- 1) * psp.amount, psp.amount)))), 2) totalValue  FROM postransactionssplittenderdetails psp, postransactions pos  WHERE IF(FROM_UNIXTIME(UNIX_TIMESTAMP(), '%H') >= 4, pos.date BETWEEN UNIX_TIMESTAMP(CURDATE()) + 3600 * 4 AND UNIX_TIMESTAMP(CURDATE()) + 3600 * 28, pos.date  BETWEEN UNIX_TIMESTAMP(CURDATE()) - (3600 * (20 + FROM_UNIXTIME(UNIX_TIMESTAMP(), '%H'))) AND UNIX_TIMESTAMP(CURDATE()) + 3600 * 4)  AND pos.transactionnumber = psp.transactionnumber AND psp.PaymodeID IN (2 , 3)  AND (psp.cardtype IS NULL OR psp.cardtype = '')";
        datalist = tb.executeQuery(cardTypeNullQuery);
        if (datalist != null) {
            String[] tempArr = null;
            // COUNT without GROUP BY yields exactly one row, so get(0) always finds a row when the
            // list is non-null.
            tempArr = (String[]) datalist.get(0);
            // A count of 0 adds nothing to the table, the text or the total, so the CREDIT row
            // appears only when such tenders exist.
            if (!"0".equals(tempArr[0])) {
                addRow("CREDIT", tempArr[0], currency + lDF.format(Double.parseDouble(tempArr[1])), "", "");
                total += Double.parseDouble(tempArr[1]);
                strPrintStringFinal.append(miscInst.getPrintRPAD("CREDIT", 16));
                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 17));
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 15));
                strPrintStringFinal.append("\r\n");
            }
        }

        // The Total Receipts row sums only the tender rows above. Pay on account payments, listed
        // below, are not part of it.
        addRow("Total", "Receipts", currency + df.doubleToString(total), "", "");
        if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
            // Every length branch appends the same three fields; only the console output differs
            // between them.
            String aString = Double.toString(total);
            if (aString.toString().length() == 4) {
                System.out.println("aaaaaaaaaaaaaaa");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total", 16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts", 17));
                System.out.println("total value in total receipt is 1" + total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + df.doubleToString(total), 15));
            } else if (aString.toString().length() == 5) {
                System.out.println("bbbbbbbbbbbbb");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total", 16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts", 17));
                System.out.println("total value in total receipt is 2" + total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + df.doubleToString(total), 15));
            } else if (aString.toString().length() == 6) {
                System.out.println("cccccccccccccccccc");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total", 16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts", 17));
                System.out.println("total value in total receipt is" + total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + df.doubleToString(total), 15));
            } else if (aString.toString().length() == 7) {
                System.out.println("ddddddddddddddd");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total", 16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts", 17));
                System.out.println("total value in total receipt is 3" + total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + df.doubleToString(total), 15));
            } else if (aString.toString().length() == 8) {
                System.out.println("ddddddddddddddd");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total", 16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts", 17));
                System.out.println("total value in total receipt is 4" + total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + df.doubleToString(total), 15));
            } else if (aString.toString().length() == 3) {
                System.out.println("eeeeeeeeeeeeeee");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total", 16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts", 17));
                System.out.println("total value in total receipt is 5" + total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + df.doubleToString(total), 15));
            } else {
                System.out.println("fffffffffffff");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total", 16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts", 17));
                System.out.println("total value in total receipt is 6" + total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + df.doubleToString(total), 15));
            }
        } else {
            strPrintStringFinal.append(miscInst.getPrintRPAD("Total",16));
            strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts",17));
            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + df.doubleToString(total),15));
        }


        // Pay on account totals per pay mode, labelled with the paymode description through a left
        // outer join. The section header is added whenever the query returns a list.
        String payonaccountdetails = "SELECT p.Description, IFNULL(COUNT(DISTINCT InvoiceID),0) transcount, IFNULL(SUM(Amount),0) amount from invoicepayment invp left outer join paymode p on invp.PayModeID = p.PayModeID where  IF(FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H') >= 4,PaymentDate between  UNIX_TIMESTAMP(CURDATE())+3600*4 and UNIX_TIMESTAMP(CURDATE())+3600*28, PaymentDate between UNIX_TIMESTAMP(CURDATE())-3600*20 and UNIX_TIMESTAMP(CURDATE())+3600*4)group by invp.PayModeID";
        datalist = tb.executeQuery(payonaccountdetails);
        if (datalist != null) {

            // Both header branches add the same table rows and text, including the extra PAY ON
            // ACCOUNT: label row in the table.
            if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                strPrintStringFinal.append("\r\n");
                strPrintStringFinal.append("\r\n");
                addRow(" ", " ", " ", " ", " ");
                strPrintStringFinal.append("              Pay on Account Totals             ");
                strPrintStringFinal.append("\r\n");
                strPrintStringFinal.append("\r\n");
                strPrintStringFinal.append("------------------------------------------------");
                strPrintStringFinal.append("\r\n");
                addRow("PAY ON ACCOUNT:", "", "", "", "");
                addRow("PAY MODE", "NO. TRANSACTION", "TOT SALES", "", "");
                strPrintStringFinal.append(miscInst.getPrintRPAD("PAY MODE", 16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("NO. TRANSACTION", 17));
                strPrintStringFinal.append(miscInst.getPrintRPAD("TOT SALES", 15));
                strPrintStringFinal.append("\r\n");
                strPrintStringFinal.append("------------------------------------------------");
                strPrintStringFinal.append("\r\n");
            } else {
                strPrintStringFinal.append("\r\n");
                strPrintStringFinal.append("\r\n");
                addRow(" ", " ", " ", " ", " ");
                strPrintStringFinal.append("              Pay on Account Totals             ");
                strPrintStringFinal.append("\r\n");
                strPrintStringFinal.append("\r\n");
                strPrintStringFinal.append("------------------------------------------------");
                strPrintStringFinal.append("\r\n");
                addRow("PAY ON ACCOUNT:", "", "", "", "");
                addRow("PAY MODE", "NO. TRANSACTION", "TOT SALES", "", "");
                strPrintStringFinal.append(miscInst.getPrintRPAD("PAY MODE",16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("NO. TRANSACTION",17));
                strPrintStringFinal.append(miscInst.getPrintRPAD("TOT SALES",15));
                strPrintStringFinal.append("\r\n");
                strPrintStringFinal.append("------------------------------------------------");
                strPrintStringFinal.append("\r\n");
            }

            String[] tempArr = null;
            // Each row prints the upper-cased description, the distinct invoice count and the
            // summed amount with the currency prefix.
            for (Object o : datalist) {
                tempArr = (String[]) o;
                addRow(tempArr[0].toUpperCase(), tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                total += Double.parseDouble(tempArr[1]);
                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(),16));
                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])),15));
                strPrintStringFinal.append("\r\n");
            }
        }

        if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("             Cash Drawer Open Details              ");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
        } else {
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("             Cash Drawer Open Details              ");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
        }

        strPrintStringFinal.append("\r\n");
        // Counts cash drawer openings per employee and register in the business day, using
        // OpenDate for the window.
        String lCashDrawerOpenQry = "SELECT EmpID, RegisterID, count(CountID)cnt FROM cashdraweropencount where if(from_unixtime(unix_timestamp(),'%H') >= 4,OpenDate between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,OpenDate between unix_timestamp(curdate())-3600*20 and unix_timestamp(curdate())+3600*4) group by empid, registerid";
        datalist = tb.executeQuery(lCashDrawerOpenQry);
        if (datalist != null) {
            // The header is added whenever the query returns a list, even one with no rows.
            addRow(" ", " ", " ", " ", " ");
            addRow("EMPLOYEE NAME", "POS NAME", "COUNT", "", "");
            strPrintStringFinal.append(miscInst.getPrintRPAD("EMPLOYEE NAME", 15));
            strPrintStringFinal.append(miscInst.getPrintRPAD("POS NAME", 15));
            strPrintStringFinal.append(miscInst.getPrintRPAD("COUNT", 15));
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
            int size = datalist.size();
            String[] tempArr = null;
            String[] empArr = null;
            String[] regArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                // Each row's employee and register ids are turned into names with one lookup query
                // each, and the first row of each result is used.
                ArrayList empList = tb.executeQuery("SELECT   name from employee where employeeid="
                        + tempArr[0]);
                empArr = (String[]) empList.get(0);

                ArrayList reglist = tb.executeQuery("SELECT   name from register where registerid="
                        + tempArr[1]);
                regArr = (String[]) reglist.get(0);
                addRow(empArr[0], regArr[0], tempArr[2], "", "");
                strPrintStringFinal.append(miscInst.getPrintRPAD(empArr[0], 15));
                strPrintStringFinal.append(miscInst.getPrintRPAD(regArr[0], 15));
                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[2], 15));
                strPrintStringFinal.append("\r\n");
            }
        } else {
            // A null result prints a fixed message in place of the column header and rows. Both
            // branches print the same text.
            strPrintStringFinal.append("\r\n");
            if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                strPrintStringFinal.append("Cash Drawer Open Details are not available.");
            } else {
                strPrintStringFinal.append("Cash Drawer Open Details are not available.");
            }
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                strPrintStringFinal.append("------------------------------------------------");
            } else {
                strPrintStringFinal.append("------------------------------------------------");
            }
        }

        /**
         * Special Transactions
         */
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("------------------------------------------------");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("             Special Transactions             ");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("------------------------------------------------");
        strPrintStringFinal.append("\r\n");
        // Reads accounttransactions grouped by type and reference document. The third column is
        // the sum for types 3, 4, 7 and 8 minus type 6, the fourth is the type itself and the
        // fifth is the reference number.
        String splTransactionsQuery = "SELECT SUM(IF(transactiontype IN (4,6,7,8),1,0)) PayoutCount , SUM(IF(transactiontype=6,amount,0)) cashReceipt,( (SUM(IF(transactiontype IN (4,3,7,8),amount,0)))-SUM(IF(transactiontype=6,amount,0)) ) misccash ,transactiontype,ReferenceDocumentNumber FROM accounttransactions";
        // Grouping by both type and ReferenceDocumentNumber gives one line per reference within a
        // type.
        splTransactionsQuery += " WHERE  IF(FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H') >= 4,transactiondate  BETWEEN UNIX_TIMESTAMP(CURDATE())+3600*4 AND UNIX_TIMESTAMP(CURDATE())+3600*28,transactiondate  BETWEEN UNIX_TIMESTAMP(CURDATE())-3600*20  AND UNIX_TIMESTAMP(CURDATE())+3600*4) GROUP BY transactiontype,ReferenceDocumentNumber  ASC";
        datalist = tb.executeQuery(splTransactionsQuery);
        // Signed running total of the printed amounts, used for the closing Total line.
        double spltotal = 0.00;
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    tempArr = (String[]) datalist.get(i);
                    // Rows whose type reads open bank or CLOSE BANK, in any case and after
                    // trimming, are skipped entirely and not totalled.
                    if (tempArr[3] != null && !tempArr[3].trim().equalsIgnoreCase("open bank") && !tempArr[3].trim().equalsIgnoreCase("CLOSE BANK")) {
                        spltotal += Double.parseDouble(tempArr[2]);
                        // A non-blank reference number that is not the text null replaces the type
                        // as the row's label.
                        if (tempArr[4] != null && tempArr[4].trim().length() > 0 && !tempArr[4].equals("null")) {
                            tempArr[3] = tempArr[4];
                        }
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[3], 16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD("---------", 17));
                        // Negative amounts print without the minus sign, but spltotal keeps the
                        // sign. A type 6 receipt of 50.00 prints as 50.00 and lowers the total by
                        // 50.00.
                        if (tempArr[2].contains("-")) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(-1 * Double.parseDouble(tempArr[2])), 15));
                        } else {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                        }
                        strPrintStringFinal.append("\r\n");
                    }
                } else {
                    tempArr = (String[]) datalist.get(i);
                    if (tempArr[3] != null && !tempArr[3].trim().equalsIgnoreCase("open bank") && !tempArr[3].trim().equalsIgnoreCase("CLOSE BANK")) {
                        if (tempArr[4] != null && tempArr[4].trim().length() > 0 && !tempArr[4].equals("null")) {
                            tempArr[3] = tempArr[4];
                        }
                        spltotal += Double.parseDouble(tempArr[2]);
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[3],16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD("---------",17));
                        if (tempArr[2].contains("-")) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(-1 * Double.parseDouble(tempArr[2])),15));
                        } else {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])),15));
                        }
                        strPrintStringFinal.append("\r\n");
                    }
                }
            }
            // The total uses a hard-coded $ and the pattern ###.##, then Double.valueOf. Trailing
            // zeros are dropped but one decimal always shows: 40.00 prints as $40.0, 12.346 as
            // $12.35 and -12.5 as $-12.5. Both branches format alike.
            if (spltotal < 0) {
                DecimalFormat df2 = new DecimalFormat("###.##");
                strPrintStringFinal.append("Total                            $" + Double.valueOf(df2.format(spltotal)));
            } else {
                DecimalFormat df2 = new DecimalFormat("###.##");
                strPrintStringFinal.append("Total                            $" + Double.valueOf(df2.format(spltotal)));
            }


            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
        } else {
            // With a null result only this message and a rule are printed, and no Total line.
            strPrintStringFinal.append("\r\n");
            if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                strPrintStringFinal.append("No Special Transactions Details are not available.");
            } else {
                strPrintStringFinal.append("No Special Transactions Details are not available.");
            }
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                strPrintStringFinal.append("------------------------------------------------");
            } else {
                strPrintStringFinal.append("------------------------------------------------");
            }
        }

        // The finished text ends with six blank lines, then goes to the console and the log in
        // full.
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("\r\n");
        System.out.println(strPrintStringFinal);
        getLogger().info(strPrintStringFinal.toString());
        getLogger().info("Issue_987 : JFrameSalesnAdjustmentReport.setDataList() : END ");
    }
    /**
     * Builds the same report for the period from ztime, the z-report's epoch seconds, up to the
     * database's current time, with both ends inclusive. ztime is concatenated into each SQL
     * string, so it must be a plain number of seconds. The exchange count, prepaid count and cash
     * drawer sections still use the 04:00 business day. This variant has no pay on account lines
     * and no printed prepaid row or prepaid item line.
     */
    public void setDataList(String ztime)
    {
    	
        getLogger().info("Issue_987 : JFrameSalesnAdjustmentReport.setDataList(String) : BEGIN ");

            TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL,"PosTables");
 UserManagement userMagt=null;
	userMagt=UserManagement.getInstance();
	generalSettingsTbHandler = new GeneralSettingsTableHandler();
	currency = generalSettingsTbHandler.fetchCurrency();
	ArrayList datalist = null;
        // Header steps match setDataList(): training banner, title, then the register, store,
        // venue, date and employee lines.
        if (InstallSetup.APP_MODE!=null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
           strPrintStringFinal.append("\r\n");
           strPrintStringFinal.append("\t"+"\t"+"Training Mode");
           strPrintStringFinal.append("\r");
      }
     if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
        {    
           strPrintStringFinal.append("\r\n");
           strPrintStringFinal.append("------------------------------------------------");
           strPrintStringFinal.append("\r\n");
           String reportTitle="DAILY SALES X SUMMARY REPORT";
           // Same centring arithmetic as the business-day report: 24 + 28 / 2 = 38.
           int space = reportTitle.length();
           space = space/2;
           space = 24+space;
           strPrintStringFinal.append(miscInst.getPrintLPAD(reportTitle,space));
           strPrintStringFinal.append("\r\n");
           strPrintStringFinal.append("------------------------------------------------");
           strPrintStringFinal.append("\r\n");
       }else{
       strPrintStringFinal.append("\r\n");
       strPrintStringFinal.append("------------------------------------------------");
       strPrintStringFinal.append("\r\n");
       String reportTitle="DAILY SALES X SUMMARY REPORT";
       int space = reportTitle.length();
       space = space/2;
       space = 24+space;
       strPrintStringFinal.append(miscInst.getPrintLPAD(reportTitle,space));
       strPrintStringFinal.append("\r\n");
       strPrintStringFinal.append("------------------------------------------------");
       strPrintStringFinal.append("\r\n");
       }
     strPrintStringFinal.append("Register : "+userMagt.getRegisterName());
     strPrintStringFinal.append("\r\n");
     strPrintStringFinal.append("Store : "+userMagt.getStoreName());
     strPrintStringFinal.append("\r\n");
     strPrintStringFinal.append("Venue : "+userMagt.getVenueName());
     strPrintStringFinal.append("\r\n");
     strPrintStringFinal.append("Date : "+Miscellaneous.getInstance().displayDate());
    strPrintStringFinal.append("\r\n");
 
    //fetch employee name
     try{
    // A failed or empty employee lookup is caught below, and the report continues without the
    // Employee Name line.
    datalist=tb.executeQuery("SELECT   name from employee where employeeid="+userMagt.getInstance().getEmployeeID());
    String[] empName =  null;
    empName = (String[])datalist.get(0);
    strPrintStringFinal.append("Employee Name : "+empName[0] );
    strPrintStringFinal.append("\r\n");
    strPrintStringFinal.append("\r\n");
    datalist=null;
    empName = null;
    }catch(Exception e){
	getLogger().error("Exception while getting employee name: " + e.getMessage());
	e.printStackTrace();
    }

    if(PosPrinterPort!=null && PosPrinterPort.equals("USB")){
        strPrintStringFinal.append("               Sales Summary               ");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("------------------------------------------------");
        strPrintStringFinal.append("\r\n");
        addRow("DESCRIPTION","AMOUNT","","","");
        strPrintStringFinal.append(miscInst.getPrintRPAD("DESCRIPTION",24));
        strPrintStringFinal.append(miscInst.getPrintRPAD("AMOUNT",24));
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("------------------------------------------------");
              strPrintStringFinal.append("\r\n");
    }
    else{  strPrintStringFinal.append("               Sales Summary               ");
	strPrintStringFinal.append("\r\n");
                 strPrintStringFinal.append("\r\n");
                strPrintStringFinal.append("------------------------------------------------");
                  strPrintStringFinal.append("\r\n");
         addRow("DESCRIPTION","AMOUNT","","","");
         strPrintStringFinal.append(miscInst.getPrintRPAD("DESCRIPTION",24));
         strPrintStringFinal.append(miscInst.getPrintRPAD("AMOUNT",24));
         strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("------------------------------------------------");
        strPrintStringFinal.append("\r\n");
     }
        String taxQuery="SELECT SUM(IF(TX.TransactionType IN (1, 9), IFNULL(TX.TaxableType1, 0), IFNULL(TX.TaxableType2, 0))) TaxableAmount, SUM(IF(TX.TransactionType IN (1, 9), IFNULL(TX.NonTaxableType1, 0), IFNULL(TX.NonTaxableType2, 0))) NonTaxableAmount FROM (SELECT pt.TransactionNumber, pt.TransactionType, SUM(IF(pti.TaxID IS NOT NULL, 1, 0)) TaxableItems, SUM(IF(pti.TaxID IS NULL, 1, 0)) NonTaxableItems, SUM(IF(pt.TransactionType IN (1, 9), IF(pti.TaxID IS NOT NULL, (pti.Quantity*pti.Rate)+pti.Tax-(IFNULL(pti.CoupanAmt, 0)+IFNULL(pti.Discount, 0)), 0), 0)) TaxableType1, SUM(IF(pt.TransactionType IN (1, 9), IF(pti.TaxID IS NULL, (pti.Quantity*pti.Rate)-(IFNULL(pti.CoupanAmt, 0)+IFNULL(pti.Discount, 0)), 0), 0)) NonTaxableType1, SUM(IF(pt.TransactionType=2, IF(pti.TaxID IS NOT NULL, (-1*pti.Quantity*pti.Rate)+ pti.Tax + (IFNULL(1*pti.CoupanAmt, 0)+IFNULL(1*pti.Discount, 0)), 0), 0)) TaxableType2, SUM(IF(pt.TransactionType=2, IF(pti.TaxID IS NULL, (-1*pti.Quantity*pti.Rate) + (IFNULL(1*pti.CoupanAmt, 0)+IFNULL(1*pti.Discount, 0)), 0), 0)) NonTaxableType2 FROM postransactions pt, postransactionsitemdetails pti  WHERE pt.TransactionNumber = pti.TransactionNumber AND pt.TransactionType IN (1,2,9) AND date between "+ztime+" and unix_timestamp(current_timestamp()) GROUP BY pt.TransactionNumber,pti.itemId) TX;";

        // The taxable and non-taxable split uses the same per-item calculation as the business-day
        // report, limited to date between ztime and the database's current time.
        datalist=tb.executeQuery(taxQuery);
        if(datalist!=null)
        {
          int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
            {
                 tempArr = (String[])datalist.get(i);
                 // A NULL sum arrives as a null cell and is replaced with 0 before parsing.
                 if(null == tempArr[0]){
                     tempArr[0] = "0";
                 }
                   addRow("TAXABLE SALE",currency+lDF.format(Double.parseDouble(tempArr[0])),"","","");
                   if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                             {
                         strPrintStringFinal.append(miscInst.getPrintRPAD("Taxable Sales",24));
                       if(tempArr[0].toString().length()==5)
                       {
                             strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[0])),24));
                       }else if(tempArr[0].toString().length()==6)
                                    {
                       strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[0])),24));
                                    }else if(tempArr[0].toString().length()==7)
                                                                {
                       strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[0])),24));
                                                               }
                       else if(tempArr[0].toString().length()==8)
                       {
                             strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[0])),24));
                       }
                       else {
   strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[0])),24));
                                   }
                                     strPrintStringFinal.append("\r\n");
                             }else{
                        strPrintStringFinal.append(miscInst.getPrintRPAD("Taxable Sales",24));
			strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[0])),24));
                        strPrintStringFinal.append("\r\n");
                    }

                      if(null == tempArr[1]){
                     tempArr[1] = "0";
                 }
                   addRow("NON TAXABLE SALE",currency+lDF.format(Double.parseDouble(tempArr[1])),"","","");
                   if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                                                   {
                          strPrintStringFinal.append(miscInst.getPrintRPAD("Non Taxable Sales",24));
                             if(tempArr[1].toString().length()==5)
                                        {
                   strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));

                                            }else if(tempArr[1].toString().length()==6)
                                                                      {
                         strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                                                                        }
                                                            else   if(tempArr[1].toString().length()==7)
                                        {
                                  strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                                           }else  if(tempArr[1].toString().length()==8)
                                               {
                                   strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                                             }
                                              else {
  strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                                                                   }
                                       strPrintStringFinal.append("\r\n");
                                                 }
                                                   else{
                                       strPrintStringFinal.append(miscInst.getPrintRPAD("Non Taxable Sales",24));
                                     strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                                       strPrintStringFinal.append("\r\n");
                                                 }

            }
         }
         String taxSalesQry=null;
          String totalSales="";
         // TOTAL SALES uses the same signs as the business-day report; only the date range
         // differs.
         taxSalesQry = "select 'TOTAL SALES',ifnull(round(sum(if(transactiontype IN(1,9), totalamount, (-1)*totalamount)),2),0) from postransactions where transactiontype in (1,2,9) and date between "+ztime+" and unix_timestamp(current_timestamp())";
         datalist = tb.executeQuery(taxSalesQry);
	if(datalist!=null)
	{
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
	   {
		tempArr = (String[])datalist.get(i);
		addRow(tempArr[0],currency+lDF.format(Double.parseDouble(tempArr[1])),"","","");
              if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                  {
                strPrintStringFinal.append(miscInst.getPrintRPAD("TOTAL SALES",24));
                   // totalSales keeps the lDF-formatted value, for example 130.00, which parses
                   // back cleanly for the TAX difference.
                   totalSales=lDF.format(Double.parseDouble(tempArr[1]));
		    strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                     strPrintStringFinal.append("\r\n");
                  }else{
                 strPrintStringFinal.append(miscInst.getPrintRPAD("TOTAL SALES",24));
		strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                  totalSales=lDF.format(Double.parseDouble(tempArr[1]));
		strPrintStringFinal.append("\r\n");
                       }
             }
          }

         String netSalesQry=null;
          String netSales="";
         // NET SALES uses the same tax rules as the business-day report, including type 4 on the
         // subtracting side.
         netSalesQry = "select 'NET SALES' ,ifnull(round(sum(if(transactiontype IN(1,9), if(taxexempt,TotalAmount,TotalAmount-TotalTax), if(taxexempt,0-TotalAmount,0-TotalTax-TotalAmount))),2),0) gross from postransactions where transactiontype in (1,2,4,9) and date between "+ztime+" and unix_timestamp(current_timestamp())";
         datalist = tb.executeQuery(netSalesQry);
	if(datalist!=null)
	{
           int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
	   {
		tempArr = (String[])datalist.get(i);
		addRow(tempArr[0],currency+lDF.format(Double.parseDouble(tempArr[1])),"","","");
                if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                 {
                  strPrintStringFinal.append(miscInst.getPrintRPAD("NET SALES",24));
                netSales=lDF.format(Double.parseDouble(tempArr[1]));
    if(tempArr[1].toString().length()==5)
           {
		strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));

                  }
                else   if(tempArr[1].toString().length()==6)
                   {
		strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                   }

     else   if(tempArr[1].toString().length()==7)
        {

            strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));

        }else    if(tempArr[1].toString().length()==8)
        {
               strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
        }
     else {
       strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                 }
                             strPrintStringFinal.append("\r\n");
                  }else{
             strPrintStringFinal.append(miscInst.getPrintRPAD("NET SALES",24));
		strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                   netSales=lDF.format(Double.parseDouble(tempArr[1]));
		strPrintStringFinal.append("\r\n");
                     }


             }
          }
       // TAX is again total minus net. With 130.00 and 120.00 it becomes 10.0 and prints as 10.00.
       String tax=currency+"0.00";
        if(totalSales!=null && totalSales.trim().length()>0 && netSales!=null){
            tax=Double.toString(Double.parseDouble(totalSales)-Double.parseDouble(netSales));
        }
       addRow("TAX",currency+lDF.format(Double.parseDouble(tax)),"","","");
    if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
              {
            strPrintStringFinal.append(miscInst.getPrintRPAD("TAX",24));
                   if(tax.toString().length()==5)
               {
          strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tax)),24));
               }
               else if(tax.toString().length()==6)
                   {
          strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tax)),24));
                   }
             else if(tax.toString().length()==7)
                   {

           strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tax)),24));
                  }
            else   if(tax.toString().length()==8)
                {
                   strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tax)),24));
                    }
           else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tax)),24));
                }
                                 strPrintStringFinal.append("\r\n");
                   }
              else{
             strPrintStringFinal.append(miscInst.getPrintRPAD("TAX",24));
		strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tax)),24));
		strPrintStringFinal.append("\r\n");
                 }

         String taxExemptQry=null;
         // Tax-exempt sales are summed with the same types and signs as the business-day report.
         taxExemptQry = "select 'TAX EXEMPT SALES' ,ifnull(round(sum(if(transactiontype in (1,3,9), TotalAmount, (-1)*TotalAmount)),2),0) sales from postransactions where taxexempt and transactiontype in (1,2,3,9) and date between "+ztime+" and unix_timestamp(current_timestamp())";

         datalist = tb.executeQuery(taxExemptQry);
	if(datalist!=null)
	{
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
	   {
		tempArr = (String[])datalist.get(i);

		addRow(tempArr[0],currency+lDF.format(Double.parseDouble(tempArr[1])),"","","");
                if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                         {
             strPrintStringFinal.append(miscInst.getPrintRPAD("TAX EXEMPT SALES",24));
  if(tempArr[1].toString().length()==5)
     {
 strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
     }
    else  if(tempArr[1].toString().length()==6)
      {

     strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
      }
     else if(tempArr[1].toString().length()==7)
          {
   strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
          }
   else  if(tempArr[1].toString().length()==8)
           {

  strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
           }
else {
   strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                              }
                                     strPrintStringFinal.append("\r\n");
                  }else{
strPrintStringFinal.append(miscInst.getPrintRPAD("TAX EXEMPT SALES",24));
	        	strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
  		strPrintStringFinal.append("\r\n");
                       }


             }
          }

         String refundQry=null;
         // Unlike the business-day report, refunds here include those tied to an exchange, because
         // there is no ExchangeTransaction filter.
         refundQry = "select 'REFUNDS',ifnull(round(sum((-1)*TotalAmount),2),0) from postransactions where TransactionType=2 and date between "+ztime+" and unix_timestamp(current_timestamp())";
         datalist = tb.executeQuery(refundQry);
	if(datalist!=null)
	{
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
	   {
		tempArr = (String[])datalist.get(i);
		addRow(tempArr[0],currency+lDF.format(Double.parseDouble(tempArr[1])),"","","");
          if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
              {
                 if(tempArr[1].toString().length()==5)
                                   {
                                 strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                                                           }
                                else  if(tempArr[1].toString().length()==7)
                                              {

                              strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                                               }
                                 else  if(tempArr[1].toString().length()==8)
                                                {

                                  strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                                              }
                                else if(tempArr[1].toString().length()==6)
                                          {

                                        strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                                                }
                                       else {
                                              strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                                                                   }
	     strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
		 strPrintStringFinal.append("\r\n");
                     }else{
		strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
              strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
		strPrintStringFinal.append("\r\n");
                        }


            }
         }

         String discQry=null;
           // Discounts are summed per item line with the same signs as the business-day report,
           // over the ztime range.
           discQry ="select 'DISCOUNTS', ifnull(round(sum(if(TransactionType IN(1,9),1,(-1))*ifnull(pid.Discount,0)),2),0) FROM postransactionsitemdetails pid left join postransactions p on pid.transactionnumber = p.transactionnumber where TransactionType in (1,2,9) and date between "+ztime+" and unix_timestamp(current_timestamp())";
         datalist = tb.executeQuery(discQry);
	if(datalist!=null)
	{
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
	   {
		tempArr = (String[])datalist.get(i);
		addRow(tempArr[0],currency+lDF.format(Double.parseDouble(tempArr[1])),"","","");
                if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                       {
                             if(tempArr[1].toString().length()==5)
                           {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("DISCOUNTS",24));
                                   }
                            else if(tempArr[1].toString().length()==6)
                         {

               strPrintStringFinal.append(miscInst.getPrintRPAD("DISCOUNTS",24));
                          }
                   else if(tempArr[1].toString().length()==4)
                     {

 strPrintStringFinal.append(miscInst.getPrintRPAD("DISCOUNTS",24));
                        }
                 else  {

                     strPrintStringFinal.append(miscInst.getPrintRPAD("DISCOUNTS",24));

                     }
		strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
		strPrintStringFinal.append("\r\n");
                     }else{
                        strPrintStringFinal.append(miscInst.getPrintRPAD("DISCOUNTS",24));
		strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
		strPrintStringFinal.append("\r\n");
                        }

            }
         }

         String couponQry=null;
         // Coupons follow the discount pattern with CoupanAmt, over the ztime range.
         couponQry = "select 'COUPONS', ifnull(round(sum(if(TransactionType IN(1,9),1,(-1))*ifnull(pid.CoupanAmt,0)),2),0) FROM postransactionsitemdetails pid left join postransactions p on pid.transactionnumber = p.transactionnumber where TransactionType in (1,2,9) and date between "+ztime+" and unix_timestamp(current_timestamp())";
         datalist = tb.executeQuery(couponQry);

	if(datalist!=null)
	{
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
	   {
		tempArr = (String[])datalist.get(i);
		addRow(tempArr[0],currency+lDF.format(Double.parseDouble(tempArr[1])),"","","");
            if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                 {
                             strPrintStringFinal.append(miscInst.getPrintRPAD("COUPONS",24));
                           strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
		              strPrintStringFinal.append("\r\n");
                                 }else{
              strPrintStringFinal.append(miscInst.getPrintRPAD("COUPONS",24));
			   strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
			   strPrintStringFinal.append("\r\n");
                        }
            }
         }

        addRow(" "," "," ","","");
        strPrintStringFinal.append("\r\n");
        if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
          {
       strPrintStringFinal.append("                 Activity Counts                 ");
       strPrintStringFinal.append("\r\n");
      strPrintStringFinal.append("\r\n");
    strPrintStringFinal.append("------------------------------------------------");
    strPrintStringFinal.append("\r\n");
    addRow("DESCRIPTION","TOTAL"," "," "," ");
    strPrintStringFinal.append(miscInst.getPrintRPAD("DESCRIPTION",24));
    strPrintStringFinal.append(miscInst.getPrintRPAD("TOTAL",24));
    strPrintStringFinal.append("\r\n");
    strPrintStringFinal.append("------------------------------------------------");
 strPrintStringFinal.append("\r\n");
          }
        else{
       strPrintStringFinal.append("                 Activity Counts                 ");
       strPrintStringFinal.append("\r\n");
      strPrintStringFinal.append("\r\n");
    strPrintStringFinal.append("------------------------------------------------");
    strPrintStringFinal.append("\r\n");
    addRow("DESCRIPTION","TOTAL"," "," "," ");
    strPrintStringFinal.append(miscInst.getPrintRPAD("DESCRIPTION",24));
    strPrintStringFinal.append(miscInst.getPrintRPAD("TOTAL",24));
    strPrintStringFinal.append("\r\n");
    strPrintStringFinal.append("------------------------------------------------");
    strPrintStringFinal.append("\r\n");
       }



         ArrayList salesList=new ArrayList();
         ArrayList refundList=new ArrayList();
         ArrayList exchangeList=new ArrayList();

         datalist = null;
         String salesQry=null;
         // Counts sales rows rather than distinct transactions: non-exchange type 1 sales plus
         // type 9 rows that belong to an exchange. Item types are not checked here.
         salesQry = "select '#Sales Transactions', count(*) FROM postransactions where ((ExchangeTransaction IS NULL AND transactiontype=1) OR (ExchangeTransaction IS NOT NULL AND transactiontype=9)) and transactiontype IN(1,9) and date between "+ztime+" and unix_timestamp(current_timestamp())";
         salesList = tb.executeQuery(salesQry);
         String salescount="";
         if(salesList!=null)
         {
           int size = salesList.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
            {
              tempArr = (String[])salesList.get(i);
                  // This query returns the label and the count, so the count is read from index 1,
                  // not 0 as in the business-day variant.
                  salescount=tempArr[1];

             }
         }

        datalist = null;
       String refundTransactionQry=null;
         // Refund transactions are counted exactly as in the business-day report, except for the
         // window.
         refundTransactionQry = "select '#Refund Transactions' , count(*) FROM postransactions where ExchangeTransaction is null and transactiontype=2 and date between "+ztime+" and unix_timestamp(current_timestamp())";
         refundList = tb.executeQuery(refundTransactionQry);
         String refundcount="";
         if(refundList!=null)
         {
           int size = refundList.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
            {
              tempArr = (String[])refundList.get(i);
                 refundcount=tempArr[1];

             }
         }


        String exchangeTransactionQry=null;
        // This count ignores ztime and uses a business day that starts at 04:00 server time. At
        // 10:00 the window runs from today 04:00 to tomorrow 04:00 (CURDATE plus 4 h to plus 28
        // h). Before 04:00 it runs from CURDATE minus 20 h (yesterday 04:00) to today 04:00.
        // COUNT(DISTINCT ExchangeTransaction) keeps each exchange once,
        // however many rows the four-table join produces.
        exchangeTransactionQry = "SELECT '#Exchange Transactions', COUNT(DISTINCT ExchangeTransaction) FROM postransactions ps,postransactionsexchange ptse,postransactionsitemdetails poi, item i WHERE ps.ExchangeTransaction IS NOT NULL AND ps.TransactionType NOT IN(9) AND IF(FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H') >= 4, ps.date BETWEEN UNIX_TIMESTAMP(CURDATE())+3600*4 AND UNIX_TIMESTAMP(CURDATE())+3600*28,ps.date BETWEEN UNIX_TIMESTAMP(CURDATE())- 3600*20 AND UNIX_TIMESTAMP(CURDATE())+3600*4) AND ptse.TransactionNumber=ps.ExchangeTransaction  AND poi.TransactionNumber=ps.TransactionNumber AND poi.ItemID=i.ItemID AND i.TypeID=4";


        // Besides the window, the joins keep only exchanges that have a postransactionsexchange
        // row for the exchange number and at least one line item of item type 4 in the transaction
        // itself.
        exchangeList = tb.executeQuery(exchangeTransactionQry);
         String exchangecount="";
         if(exchangeList!=null)
         {
           int size = exchangeList.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
            {
              tempArr = (String[])exchangeList.get(i);
                    exchangecount=tempArr[1];

             }
         }

        // The prepaid count uses the business-day window even in this z-report variant. It sets
        // prepaidSalescount for the total but prints nothing.
        getNumberOfPrepaidTransactions(strPrintStringFinal,false);

        String totaltxcount="";
          if((salescount.trim().length()<=0 && refundcount.trim().length()<=0 && exchangecount.trim().length()<=0)){
             addRow("#of Transactions","","","","");
                  }else{
              // prepaidSalescount comes from the call above. Example: 9 sales, 1 refund, 0
              // exchanges and 2 prepaid give 12.
              totaltxcount=Long.toString(Long.parseLong(salescount)+Long.parseLong(refundcount)+Long.parseLong(exchangecount)+Long.parseLong(prepaidSalescount));
                     addRow("#of Transactions",totaltxcount,"","","");
                   }
           if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                   {
            // The printed label is # of Transactions with a space, while the business-day report
            // prints #of Transactions.
            strPrintStringFinal.append(miscInst.getPrintRPAD("# of Transactions",24));
           strPrintStringFinal.append(miscInst.getPrintRPAD(totaltxcount,24));
           strPrintStringFinal.append("\r\n");
                   }
                    else{
           strPrintStringFinal.append(miscInst.getPrintRPAD("# of Transactions",24));
          strPrintStringFinal.append(miscInst.getPrintRPAD(totaltxcount,24));
          strPrintStringFinal.append("\r\n");
                      }

            if(salesList!=null)
             {
                int size = salesList.size();
                String[] tempArr = null;
                for(int i =0;i<size;i++)
                {
                   tempArr = (String[])salesList.get(i);
                    addRow(tempArr[0],tempArr[1],"","","");
                        if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                                  {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("#Sales Transactions",24));
                       strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                      strPrintStringFinal.append("\r\n");
                                  }else{
               strPrintStringFinal.append(miscInst.getPrintRPAD("#Sales Transactions",24));
             strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
             strPrintStringFinal.append("\r\n");
                       }
                }
                salesList = null;
            }

        if(refundList!=null)
         {
            int size = refundList.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
            {
                 tempArr = (String[])refundList.get(i);
                 addRow(tempArr[0],tempArr[1],"","","");
                     if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                            {
                     strPrintStringFinal.append(miscInst.getPrintRPAD("#Refund Transactions",24));
                     strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                    strPrintStringFinal.append("\r\n");
                            }else{
                 strPrintStringFinal.append(miscInst.getPrintRPAD("#Refund Transactions",24));
            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
           strPrintStringFinal.append("\r\n");
                      }

            }
            refundList = null;
        }
       if(exchangeList!=null)
        {
            int size = exchangeList.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
            {
                 tempArr = (String[])exchangeList.get(i);
                 addRow(tempArr[0],tempArr[1],"","","");
                  if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                       {
                     strPrintStringFinal.append(miscInst.getPrintRPAD("#Exchange Transactions",24));
                     strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                     strPrintStringFinal.append("\r\n");

                        }else{
                 strPrintStringFinal.append(miscInst.getPrintRPAD("#Exchange Transactions",24));
                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                strPrintStringFinal.append("\r\n");
                     }

            }
            exchangeList = null;
        }
        // The discount count uses the same builder, with a ztime clause in place of the
        // business-day clause.
        String discountTransactionCountSQLTimeDurationQuery ="date between "+ztime+" and unix_timestamp(current_timestamp())";
        String discountTransactionQry =JFrameSalesnAdjustmentReport.getQueryDiscountSummaryCount(discountTransactionCountSQLTimeDurationQuery);
        getLogger().info("DiscountTransactionQuery considering z-report time : "+discountTransactionQry);
        datalist = tb.executeQuery(discountTransactionQry);
	if(datalist!=null)
	{
            getLogger().info("Issue_987 : Discounted-Transactions : data is not null! Size is : "+datalist.size());
            int size = datalist.size();
            String[] tempArr = null;
           
            for(int i =0;i<size;i++)
            {
                   tempArr = (String[])datalist.get(i);
                   addRow(tempArr[0],tempArr[1],"","","");
                    if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                          {
                   strPrintStringFinal.append(miscInst.getPrintRPAD("#Discount Transactions",24));
                  strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                    strPrintStringFinal.append("\r\n");
                          }else{
                 strPrintStringFinal.append(miscInst.getPrintRPAD("#Discount Transactions",24));
                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                  strPrintStringFinal.append("\r\n");
                            }

            }
        }
        else{
            getLogger().info("Issue_987 : Discounted-Transactions : data is null!");        
                strPrintStringFinal.append(miscInst.getPrintRPAD("#Discount Transactions",24));
                strPrintStringFinal.append(miscInst.getPrintRPAD("0",24));
                strPrintStringFinal.append("\r\n");
         }
      String couponTransactionQry=null;
      // Coupon tender lines with a reference number are counted as in the business-day report,
      // over the ztime range.
      couponTransactionQry = "select '#Coupon Transactions', count(postxsplit.ReferenceNumber) FROM postransactions postx ,postransactionssplittenderdetails postxsplit where postx.transactionnumber=postxsplit.transactionnumber and postxsplit.paymodeid=7 and postxsplit.ReferenceNumber is not null and date between "+ztime+" and unix_timestamp(current_timestamp())";
      datalist = tb.executeQuery(couponTransactionQry);
      if(datalist!=null)
      {
          int size = datalist.size();
          String[] tempArr = null;
           for(int i =0;i<size;i++)
	   {
		tempArr = (String[])datalist.get(i);
		addRow(tempArr[0],tempArr[1],"","","");
               if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                       {
                  strPrintStringFinal.append(miscInst.getPrintRPAD("#Coupon Transactions",24));
                   strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                                strPrintStringFinal.append("\r\n");
                       }else{
           strPrintStringFinal.append(miscInst.getPrintRPAD("#Coupon Transactions",24));
           strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                      strPrintStringFinal.append("\r\n");
                         }

            }
      }else{
        strPrintStringFinal.append(miscInst.getPrintRPAD("#Coupon Transactions",24));
            strPrintStringFinal.append(miscInst.getPrintRPAD("0",24));
           strPrintStringFinal.append("\r\n");
           }
        datalist = null;

         String itemssoldQry=null;
         // Items sold here include type 9 transactions and all item types. The business-day count
         // takes type 1 only and leaves out item type 4.
         itemssoldQry = "select '#of Items Sold',ifnull(sum(p.quantity),0) FROM postransactionsitemdetails p,postransactions t where p.transactionNumber = t .transactionnumber and t.transactiontype in(1,9) and date between "+ztime+" and unix_timestamp(current_timestamp())";
         datalist = tb.executeQuery(itemssoldQry);
	if(datalist!=null)
	{
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
           {
                tempArr = (String[])datalist.get(i);
                 addRow(tempArr[0],tempArr[1],"","","");
                if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                     {
                 strPrintStringFinal.append(miscInst.getPrintRPAD("#of Items Sold",24));
                 strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
                 strPrintStringFinal.append("\r\n");
                     }else{
                 strPrintStringFinal.append(miscInst.getPrintRPAD("#of Items Sold",24));
                 strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
                   strPrintStringFinal.append("\r\n");
                      }

            }
         }
         datalist = null;

         String refundItemsQry=null;
         // Refunded items include exchange refunds, matching this variant's refund total.
         refundItemsQry ="select '# of Items Refunded',ifnull(sum(p.quantity),0) FROM postransactionsitemdetails p,postransactions t where p.transactionNumber = t .transactionnumber and t.transactiontype =2 and date between "+ztime+" and unix_timestamp(current_timestamp())";
         datalist = tb.executeQuery(refundItemsQry);
	if(datalist!=null)
	{
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
	   {
		tempArr = (String[])datalist.get(i);
                    addRow(tempArr[0],tempArr[1],"","","");
                      if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                             {
                         strPrintStringFinal.append(miscInst.getPrintRPAD("# of Items Refunded",24));
                         strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
                         strPrintStringFinal.append("\r\n");
                             }else{
                                strPrintStringFinal.append(miscInst.getPrintRPAD("# of Items Refunded",24));
                               strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
                                strPrintStringFinal.append("\r\n");
                                  }

            }
         }
         datalist = null;

         String discountedItemsQry=null;
         // Discounted item quantity has no type filter, as in the business-day report.
         discountedItemsQry = "select '# of Items Discounted',ifnull(sum(p.quantity),0) FROM postransactionsitemdetails p,postransactions t where p.transactionNumber = t .transactionnumber and p.discountid is not null and p.discountid!=0 and date between "+ztime+" and unix_timestamp(current_timestamp())";
         datalist = tb.executeQuery(discountedItemsQry);
	if(datalist!=null)
	{
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
	   {
		tempArr = (String[])datalist.get(i);
                  addRow(tempArr[0],tempArr[1],"","","");
                    if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                            {
                     strPrintStringFinal.append(miscInst.getPrintRPAD("# of Items Discounted",24));
                     strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
		     strPrintStringFinal.append("\r\n");
                            }else{
                     strPrintStringFinal.append(miscInst.getPrintRPAD("# of Items Discounted",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
		                 strPrintStringFinal.append("\r\n");
                               }

            }
         }
         datalist = null;

         String couponItemsQry=null;
         // Coupon item quantity mirrors the discounted count, keyed on coupanid.
         couponItemsQry = "select '# of Items Coupon',ifnull(sum(p.quantity),0) FROM postransactionsitemdetails p,postransactions t where p.transactionNumber = t .transactionnumber and p.coupanid is not null and p.coupanid!=0 and date between "+ztime+" and unix_timestamp(current_timestamp())";
         datalist = tb.executeQuery(couponItemsQry);
	if(datalist!=null)
	{
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
	   {
		tempArr = (String[])datalist.get(i);

		addRow(tempArr[0],tempArr[1],"","","");
                   if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                           {
                  strPrintStringFinal.append(miscInst.getPrintRPAD("# of Items Coupon",24));
                  strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
                  strPrintStringFinal.append("\r\n");
                           }else{
                  strPrintStringFinal.append(miscInst.getPrintRPAD("# of Items Coupon",24));
                 strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
                  strPrintStringFinal.append("\r\n");
                              }

             }
          }
	// The cumulative gross total comes from the properties file, not the database. It stays 0.0
	// if the file, the key or the value is missing.
	String GGT="0.0";
        try{
            String strProperty ="";
            String strGGT ="";
            File file = new File(Constants.CONFIG_FILE_PATH_GGT);
           Properties prop = new Properties();
            FileInputStream fis = new FileInputStream(file);
            prop.load(fis);
            fis.close();
            if(InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){
                strProperty ="training.grosstotal";
            }else{
                strProperty ="live.grosstotal";
            }
            strGGT = prop.getProperty(strProperty);
            if(strGGT!=null && strGGT.trim().length()>0){
                String[] TempStr = null;
                String Tax = null;
                // The pipe is escaped because split takes a regular expression; the two parts are
                // added as in the business-day report.
                TempStr = strGGT.split("\\|");
                GGT = TempStr[0];
                Tax = TempStr[1];
                if (Tax == null) {
                    Tax = "0.0";
                }
                if (GGT == null) {
                    GGT = "0.0";
                }

                double Total = Double.parseDouble(GGT) + Double.parseDouble(Tax);
                GGT=rounding.doubleToString(Total);
            }

	getLogger().info(" properties file : GGT "+GGT);
        }catch (FileNotFoundException ex) {
            getLogger().error(" FileNotFoundException ", ex);
        } catch (IOException ex) {
            getLogger().info(" IOException ", ex);
        }

	// As in setDataList(), the printed gross total line has no currency prefix, while the table
	// row has one.
	if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
             {
                    addRow("Cumulative Gross total",currency+lDF.format(Double.parseDouble(GGT))," "," "," ");
               strPrintStringFinal.append(miscInst.getPrintRPAD("Cumulative Gross total",24));
              if(GGT.toString().length()==8)
              {
                strPrintStringFinal.append(miscInst.getPrintRPAD(GGT,24));
              }
            else  if(GGT.toString().length()==7)
              {
                strPrintStringFinal.append(miscInst.getPrintRPAD(GGT,24));
              }
           else  if(GGT.toString().length()==6)
          {
               strPrintStringFinal.append(miscInst.getPrintRPAD(GGT,24));
       }
        else  if(GGT.toString().length()==5)
          {
              strPrintStringFinal.append(miscInst.getPrintRPAD(GGT,24));
          }
                 else{
                  strPrintStringFinal.append(miscInst.getPrintRPAD(GGT,24));
               }
               strPrintStringFinal.append("\r\n");
               strPrintStringFinal.append("\r\n");
               addRow(" "," "," "," "," ");
              strPrintStringFinal.append("               Media Tender Totals               ");
              strPrintStringFinal.append("\r\n");
              strPrintStringFinal.append("\r\n");
              strPrintStringFinal.append("------------------------------------------------");
              strPrintStringFinal.append("\r\n");
              addRow("PAY MODE","NO. TRANSACTION","TOT SALES","","");
              strPrintStringFinal.append(miscInst.getPrintRPAD("PAY MODE",16));
              strPrintStringFinal.append(miscInst.getPrintRPAD("NO. TRANSACTION",17));
              strPrintStringFinal.append(miscInst.getPrintRPAD("TOT SALES",15));
              strPrintStringFinal.append("\r\n");
              strPrintStringFinal.append("------------------------------------------------");
              strPrintStringFinal.append("\r\n");
              }
	       else{
         addRow("Cumulative Gross total",currency+lDF.format(Double.parseDouble(GGT))," "," "," ");
              strPrintStringFinal.append(miscInst.getPrintRPAD("Cumulative Gross total",24));
        strPrintStringFinal.append(miscInst.getPrintRPAD(GGT,24));
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("\r\n");
          addRow(" "," "," "," "," ");
         strPrintStringFinal.append("               Media Tender Totals               ");
         strPrintStringFinal.append("\r\n");
         strPrintStringFinal.append("\r\n");
         strPrintStringFinal.append("------------------------------------------------");
         strPrintStringFinal.append("\r\n");
         addRow("PAY MODE","NO. TRANSACTION","TOT SALES","","");
         strPrintStringFinal.append(miscInst.getPrintRPAD("PAY MODE",16));
         strPrintStringFinal.append(miscInst.getPrintRPAD("NO. TRANSACTION",17));
         strPrintStringFinal.append(miscInst.getPrintRPAD("TOT SALES",15));
         strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("------------------------------------------------");
        strPrintStringFinal.append("\r\n");
                }
             
        
        // Running sum of tender amounts for the Total Receipts line, as in the business-day
        // report.
        double total = 0.0;
       
        String cashQry=null;
        // Coupon tenders are paymode 7. The count takes every tender line not tied to an exchange,
        // and exchange lines only when the type is a sales type. The amount returned is the signed
        // SUM: sales add their tenders and refunds take theirs off.
        cashQry = "select 'COUPONS', ifnull(sum(if(t.exchangetransaction is null, 1,if(t.transactiontype in(1,9),1,0))),0) totalCount, if(round(sum(if(t.transactiontype in(1,9), p.amount, (-1) * p.amount)),2) is null,0,round(sum(if(t.transactiontype in(1,9), p.amount, (-1) * p.amount)),2)) from postransactionssplittenderdetails p, postransactions t where p.paymodeid=7 and p.transactionnumber=t.transactionnumber and (t.transactiontype in(1,9) or t.transactiontype = 2) and date between "+ztime+" and unix_timestamp(current_timestamp())";
        datalist = tb.executeQuery(cashQry);
        if(datalist!=null){
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
            {
                if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                    {
                tempArr = (String[])datalist.get(i);
                    addRow(tempArr[0],tempArr[1],currency+lDF.format(Double.parseDouble(tempArr[2])),"","");
                    total += Double.parseDouble(tempArr[2]);
                   strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));

                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                   strPrintStringFinal.append("\r\n");
                               }else{
                                    tempArr = (String[])datalist.get(i);
                    addRow(tempArr[0],tempArr[1],currency+lDF.format(Double.parseDouble(tempArr[2])),"","");
                    total += Double.parseDouble(tempArr[2]);
                   strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                 strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                   strPrintStringFinal.append("\r\n");
                                   }


            }
        }        
        // Paymodes 1 and 6 are reported together as CASH. Count and amount follow the coupon row's
        // rules.
        cashQry = "select 'CASH', ifnull(sum(if(t.exchangetransaction is null, 1,if(t.transactiontype in(1,9),1,0))),0) totalCount,if(round(sum(if(t.transactiontype in(1), p.amount, (-1) * p.amount)),2) is null,0,round(sum(if(t.transactiontype in(1,9), p.amount, (-1) * p.amount)),2)) from postransactionssplittenderdetails p, postransactions t where p.paymodeid in(1,6) and p.transactionnumber=t.transactionnumber and (t.transactiontype in(1,9) or t.transactiontype = 2) and date between "+ztime+" and unix_timestamp(current_timestamp())";
        // Example: on paymodes 1 and 6 together, a 50.00 sale tender and a 20.00 refund tender
        // give 30.00.
        datalist = tb.executeQuery(cashQry);
        if(datalist!=null){
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
            {
                if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                    {
                tempArr = (String[])datalist.get(i);
                                          addRow(tempArr[0],tempArr[1],currency+lDF.format(Double.parseDouble(tempArr[2])),"","");
                total += Double.parseDouble(tempArr[2]);
                System.out.println("tempArr[2] value for cash"+tempArr[2]);
                if(tempArr[2].toString().length()==8)
                                       {
                       strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));

		       strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                                        }
                                else if(tempArr[2].toString().length()==5)
                                       {
                                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                                 strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                                 strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                               }else if(tempArr[2].toString().length()==6)
                                         {
                                 strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                                  strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));

                                  strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                                          }
                                            else if(tempArr[2].toString().length()==7)
                                          {
                               strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                              strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));

                             strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));

                                           }

                             else{
                                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
		             strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
		              strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                                    }
                                   strPrintStringFinal.append("\r\n");
                      }else{

                    tempArr = (String[])datalist.get(i);
                    addRow(tempArr[0],tempArr[1],currency+lDF.format(Double.parseDouble(tempArr[2])),"","");
                    total += Double.parseDouble(tempArr[2]);
                                              strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
		   strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                   strPrintStringFinal.append("\r\n");
                                 }
                      	

            }
        }
        
    	// loads the enabled pay modes (store credit, Dwolla)
    	getPaymodes();
    	 // Store credit, paymode 9, selects types 1, 2 and 6. Amounts add for types 1 and 9 and
    	 // subtract otherwise, so type 6 lines are subtracted.
    	 if(storeCredit.equalsIgnoreCase("1")){
                    cashQry = "select 'STORE CREDIT', ifnull(sum(if(t.exchangetransaction is null, 1,if(t.transactiontype in(1,9),1,0))),0) totalCount,if(round(sum(if(t.transactiontype in(1,9), p.amount, (-1) * p.amount)),2) is null,0,round(sum(if(t.transactiontype in(1,9), p.amount, (-1) * p.amount)),2)) from postransactionssplittenderdetails p, postransactions t where p.paymodeid=9 and p.transactionnumber=t.transactionnumber and (t.transactiontype in(1,6) or t.transactiontype = 2) and date between "+ztime+" and unix_timestamp(current_timestamp())";
                  datalist = tb.executeQuery(cashQry);
                    if(datalist!=null){
                        int size = datalist.size();
                        String[] tempArr = null;
                        for(int i =0;i<size;i++)
                        {
                            if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                                {
                            tempArr = (String[])datalist.get(i);
                               addRow(tempArr[0],tempArr[1],currency+lDF.format(Double.parseDouble(tempArr[2])),"","");
                            total += Double.parseDouble(tempArr[2]);
                               strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                              strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                               strPrintStringFinal.append("\r\n");
                                           }else{
                                                tempArr = (String[])datalist.get(i);
                               addRow(tempArr[0],tempArr[1],currency+lDF.format(Double.parseDouble(tempArr[2])),"","");
                            total += Double.parseDouble(tempArr[2]);
                               strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                             strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                              strPrintStringFinal.append("\r\n");
                                               }


                        }
                    }
       }
         if(dwollaPayment.equalsIgnoreCase("1")){
                    // Paymode 8 alone gets its own row here when dwollaPayment is 1, and only
                    // types 1 and 2 are read. The business-day report groups paymodes 8 and 11
                    // under OTHERS instead.
                    cashQry = "select 'DWOLLA', ifnull(sum(if(t.exchangetransaction is null, 1,if(t.transactiontype = 1,1,0))),0) totalCount,if(round(sum(if(t.transactiontype = 1, p.amount, (-1) * p.amount)),2) is null,0,round(sum(if(t.transactiontype = 1, p.amount, (-1) * p.amount)),2)) from postransactionssplittenderdetails p, postransactions t where p.paymodeid=8 and p.transactionnumber=t.transactionnumber and (t.transactiontype = 1 or t.transactiontype = 2) and date between "+ztime+" and unix_timestamp(current_timestamp())";
                  datalist = tb.executeQuery(cashQry);
                    if(datalist!=null){
                        int size = datalist.size();
                        String[] tempArr = null;
                        for(int i =0;i<size;i++)
                        {
                            if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                                {
                            tempArr = (String[])datalist.get(i);
                               addRow(tempArr[0],tempArr[1],currency+lDF.format(Double.parseDouble(tempArr[2])),"","");
                            total += Double.parseDouble(tempArr[2]);
                System.out.println("tempArr[2] value for cash"+tempArr[2]);
                if(tempArr[2].toString().length()==8)
                                       {
                       strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));

		       strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                                        }
                                else if(tempArr[2].toString().length()==5)
                                       {
                                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                                 strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                                 strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                               }else if(tempArr[2].toString().length()==6)
                                         {
                                 strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                                  strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));

                                  strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                                          }
                                            else if(tempArr[2].toString().length()==7)
                                          {
                               strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                              strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));

                             strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));

                                           }

                             else{
                                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
		             strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
		              strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                                    }
                                   strPrintStringFinal.append("\r\n");
                      }else{

                    tempArr = (String[])datalist.get(i);
                    addRow(tempArr[0],tempArr[1],currency+lDF.format(Double.parseDouble(tempArr[2])),"","");
                    total += Double.parseDouble(tempArr[2]);
                                              strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
		   strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                   strPrintStringFinal.append("\r\n");
                                 }


                        }
                    }
       }
        String pcchargeQry=null;
        // Card totals here use signed absolute amounts: each tender counts positive for types 1
        // and 9 and negative otherwise, whatever its stored sign. Example: a 25.00 sale tender and
        // a refund tender stored as -10.00 give 15.00.
        pcchargeQry = " Select SUB.cardtype, sum(countValue), round(sum(totalValue),2) from   ( SELECT cardtype,count(psp.cardtype) countValue,round(sum(if(pos.transactiontype in(1,9),if(psp.amount<0,(-1)*psp.amount,psp.amount),(-1)*(if(psp.amount<0,(-1)*psp.amount,psp.amount)))),2) totalValue  FROM postransactionssplittenderdetails psp,postransactions pos where  pos.date  between  "+ztime+" and unix_timestamp(current_timestamp()) and pos.transactionnumber=psp.transactionnumber group by psp.cardtype)SUB where sub.cardtype!='' group by SUB.cardtype";
      
         datalist = tb.executeQuery(pcchargeQry);
        if(datalist!=null){
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
            {
                if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                    {
                tempArr = (String[])datalist.get(i);
                addRow(tempArr[0].toUpperCase(),tempArr[1],currency+lDF.format(Double.parseDouble(tempArr[2])),"","");
                // Every card row adds its signed sum to the Total Receipts figure.
                total += Double.parseDouble(tempArr[2]);
                if(tempArr[0].equals("MC"))
                {
                              if(tempArr[2].toString().length()==5)
                              {
		              strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(),16));
                              }
                              else if(tempArr[2].toString().length()==6)
                             {
                                              strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(),16));
                             }
                             else
                            {
                                      strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(),16));
                            }
                        }
 else if(tempArr[0].equals("Gift") )
                                {
                              if(tempArr[2].toString().length()==6)
                                {
                                               strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(),16));
                                       }
                              else if(tempArr[2].toString().length()==5)

                                               {
                                                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(),16));

                                               }
                              else
                                              {
                                                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(),16));
                                            }
                                }
                           else
                              {
                                           strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(),16));
                       }
        if(tempArr[0].equals("Gift"))
                              {
                            if(tempArr[2].toString().length()==5)
                            {
                                   strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                          }
                          else   if(tempArr[2].toString().length()==6)
                              {
                                          strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                              }
                           else
                           {
		               strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                        }
                 }
            else if(tempArr[0].equals("MC"))
                                  {
                       if(tempArr[2].toString().length()==5)

                      {
        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                             }
                              else   if(tempArr[2].toString().length()==6)
                                   {
                                 strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                                  }
                             else
                             {
	                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                                                    }
                                 }
                           else
                               {
		    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                                 }
              if(tempArr[0].equals("Gift"))

                             {
                               strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));

                                 }
                                 else if(tempArr[0].equals("MC"))
                                 {
 strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));

                                   }
                                  else
                                  {
                  strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));

                             }
             strPrintStringFinal.append("\r\n");
                      }else{
          tempArr = (String[])datalist.get(i);
          addRow(tempArr[0].toUpperCase(),tempArr[1],currency+lDF.format(Double.parseDouble(tempArr[2])),"","");
          total += Double.parseDouble(tempArr[2]);
                                       strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(),16));
           strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
		    strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                      strPrintStringFinal.append("\r\n");
                                                       }

            }
        }
        String cardTypeNullQuery=null;
        // Same CREDIT row as the business-day report, limited to ztime through the current time.
        cardTypeNullQuery = " SELECT COUNT(psp.cardtype) countValue, ROUND(SUM(IF(pos.transactiontype = 1, IF(psp.amount < 0, (- 1) * psp.amount, psp.amount), (- 1) * (IF(psp.amount < 0, (- 1) * psp.amount, psp.amount)))), 2) totalValue  FROM postransactionssplittenderdetails psp, postransactions pos where  pos.date between  "+ztime+" and unix_timestamp(current_timestamp()) AND pos.transactionnumber = psp.transactionnumber AND psp.PaymodeID IN (2 , 3)  AND (psp.cardtype IS NULL OR psp.cardtype = '')";
        datalist = tb.executeQuery(cardTypeNullQuery);
        if(datalist!=null){
            String[] tempArr = null;
            tempArr = (String[])datalist.get(0);


               if(!"0".equals(tempArr[0]))
              {
               addRow("CREDIT",tempArr[0],currency+lDF.format(Double.parseDouble(tempArr[1])),"","");
               total += Double.parseDouble(tempArr[1]);
                strPrintStringFinal.append(miscInst.getPrintRPAD("CREDIT",16));
                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],17));
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),15));
                strPrintStringFinal.append("\r\n");
              }
        }
        // The total covers coupons, cash, optional store credit and paymode 8, the card types and
        // CREDIT, in that order.
        addRow("Total","Receipts",currency+df.doubleToString(total),"","");
       if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                {

       String totalText=Double.toString(total);
       if(totalText.toString().length()==4)
                     {
               System.out.println("aaaaaaaaaaaaaaa");
               strPrintStringFinal.append(miscInst.getPrintRPAD("Total",16));
               strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts",17));

                System.out.println("total value in total receipt is 1"+total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency+df.doubleToString(total),15));
                   }
                else  if(totalText.toString().length()==5)
                            {

                System.out.println("bbbbbbbbbbbbb");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total",16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts",17));

                System.out.println("total value in total receipt is 2"+total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency+df.doubleToString(total),15));

                            }
                     else  if(totalText.toString().length()==6)
                                   {
                 System.out.println("cccccccccccccccccc");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total",16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts",17));

                System.out.println("total value in total receipt is"+total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency+df.doubleToString(total),15));

                 }
  else  if(totalText.toString().length()==7)
                                              {
               System.out.println("ddddddddddddddd");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total",16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts",17));
                System.out.println("total value in total receipt is 3"+total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency+df.doubleToString(total),15));
              }
 else  if(totalText.toString().length()==8)
                                              {
                  System.out.println("ddddddddddddddd");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total",16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts",17));
                System.out.println("total value in total receipt is 4"+total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency+df.doubleToString(total),15));
              }

                              else if(totalText.toString().length()==3){
                                     System.out.println("eeeeeeeeeeeeeee");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total",16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts",17));
                System.out.println("total value in total receipt is 5"+total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency+df.doubleToString(total),15));
                                       }
                                   else{
                                System.out.println("fffffffffffff");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total",16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts",17));
                System.out.println("total value in total receipt is 6"+total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency+df.doubleToString(total),15));
                                   }
                  }
                else{
            strPrintStringFinal.append(miscInst.getPrintRPAD("Total",16));
            strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts",17));
            strPrintStringFinal.append(miscInst.getPrintRPAD(currency+df.doubleToString(total),15));
                    }
             if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                        {
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
             strPrintStringFinal.append("             Cash Drawer Open Details              ");
               strPrintStringFinal.append("\r\n");
             strPrintStringFinal.append("\r\n");
             strPrintStringFinal.append("------------------------------------------------");
                           }else{
             strPrintStringFinal.append("\r\n");
             strPrintStringFinal.append("\r\n");
           strPrintStringFinal.append("             Cash Drawer Open Details              ");
           strPrintStringFinal.append("\r\n");
           strPrintStringFinal.append("\r\n");
           strPrintStringFinal.append("------------------------------------------------");
                     }

             strPrintStringFinal.append("\r\n");

      //------- Cash Drawer Open details ----------//
    String lCashDrawerOpenQry="SELECT EmpID, RegisterID, count(CountID)cnt FROM cashdraweropencount where if(from_unixtime(unix_timestamp(),'%H') >= 4,OpenDate between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,OpenDate between unix_timestamp(curdate())-3600*20 and unix_timestamp(curdate())+3600*4) group by empid, registerid";
    // The cash drawer section still uses the 04:00 business day, not ztime.
    datalist = tb.executeQuery(lCashDrawerOpenQry);
    if(datalist!=null){
          addRow(" "," "," "," "," ");
          addRow("EMPLOYEE NAME","POS NAME","COUNT","","");
               strPrintStringFinal.append(miscInst.getPrintRPAD("EMPLOYEE NAME",15));
           strPrintStringFinal.append(miscInst.getPrintRPAD("POS NAME",15));
           strPrintStringFinal.append(miscInst.getPrintRPAD("COUNT",15));
           strPrintStringFinal.append("\r\n");
          strPrintStringFinal.append("------------------------------------------------");
          strPrintStringFinal.append("\r\n");
                        int size = datalist.size();
                       String[] tempArr = null,empArr = null,regArr=null;
                               for(int i =0;i<size;i++)
                                   {
                                    tempArr = (String[])datalist.get(i);

                                   //fetch employee name
                              ArrayList emplist = tb.executeQuery("SELECT   name from employee where employeeid="+tempArr[0]);
                             // The employee and register names are looked up per row, and the
                             // first row of each lookup is used, as in the business-day report.
                             empArr = (String[])emplist.get(0);
                                //fetch register name
                              ArrayList reglist = tb.executeQuery("SELECT   name from register where registerid="+tempArr[1]);
                              regArr = (String[])reglist.get(0);
                   addRow(empArr[0],regArr[0],tempArr[2],"","");
                                 strPrintStringFinal.append(miscInst.getPrintRPAD(empArr[0],15));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(regArr[0],15));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[2],15));
                            strPrintStringFinal.append("\r\n");
                       }
        }
    else{

        strPrintStringFinal.append("\r\n");
         if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
            {

                strPrintStringFinal.append("Cash Drawer Open Details are not available.");
            }else{
            strPrintStringFinal.append("Cash Drawer Open Details are not available.");
            }
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("\r\n");
         if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
            {

                strPrintStringFinal.append("------------------------------------------------");
            }else{
            strPrintStringFinal.append("------------------------------------------------");
            }

    }

	 strPrintStringFinal.append("\r\n");
     //------- Special Transactions ----------//
        strPrintStringFinal.append("\r\n\r\n\r\n\r\n\r\n\r\n");
        // This variant puts seven line breaks between the cash drawer section and the special
        // transactions header.
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("------------------------------------------------");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("             Special Transactions             ");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("------------------------------------------------");
        strPrintStringFinal.append("\r\n");
        String splTransactionsQuery="SELECT SUM(IF(transactiontype IN (4,6,7,8),1,0)) PayoutCount , SUM(IF(transactiontype=6,amount,0)) cashReceipt,( (SUM(IF(transactiontype IN (4,3,7,8),amount,0)))-SUM(IF(transactiontype=6,amount,0)) ) misccash ,transactiontype,ReferenceDocumentNumber FROM accounttransactions";
        // Groups by transactiontype only, so references of the same type merge into one line. The
        // business-day report also groups by ReferenceDocumentNumber.
        splTransactionsQuery+=" WHERE TransactionDate BETWEEN "+ztime+" AND UNIX_TIMESTAMP(CURRENT_TIMESTAMP()) GROUP BY transactiontype ASC";
        datalist = tb.executeQuery(splTransactionsQuery);
        // Signed running total; printed amounts lose their minus sign, but the total keeps it.
        double spltotal = 0.0;
          if(datalist!=null){
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
              {
                if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                    {

                tempArr = (String[])datalist.get(i);
                if(tempArr[3] != null && !tempArr[3].trim().equalsIgnoreCase("open bank") && !tempArr[3].trim().equalsIgnoreCase("CLOSE BANK")){
                spltotal += Double.parseDouble(tempArr[2]);
                if(tempArr[4] != null && tempArr[4].trim().length() > 0 && !tempArr[4].equals("null")){
                          tempArr[3]= tempArr[4];
                          }
              strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[3],16));
              strPrintStringFinal.append(miscInst.getPrintRPAD("---------",17));

              if(tempArr[2].contains("-")){
              strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format((-1)*Double.parseDouble(tempArr[2])),15));
               } else {
            strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                }
              strPrintStringFinal.append("\r\n");
              }
            }else{

                tempArr = (String[])datalist.get(i);
                if(tempArr[3] != null && !tempArr[3].trim().equalsIgnoreCase("open bank") && !tempArr[3].trim().equalsIgnoreCase("CLOSE BANK")){
               if(tempArr[4] != null && tempArr[4].trim().length() > 0 && !tempArr[4].equals("null")){
          tempArr[3]= tempArr[4];
          }

               spltotal += Double.parseDouble(tempArr[2]);


               strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[3],16));
               strPrintStringFinal.append(miscInst.getPrintRPAD("---------",17));

              if(tempArr[2].contains("-")){
               strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format((-1)*Double.parseDouble(tempArr[2])),15));
               } else {
               strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                }
              strPrintStringFinal.append("\r\n");
              }
                    }


            }

           // The total is formatted as in the business-day report: hard-coded $, ###.## and
           // Double.valueOf, so 40.00 prints as $40.0.
           if(spltotal<0){
              DecimalFormat amountFormat = new DecimalFormat("###.##");
        	   strPrintStringFinal.append("Total                            $"+ Double.valueOf(amountFormat.format(spltotal)));
            }else{
                 DecimalFormat amountFormat = new DecimalFormat("###.##");
            strPrintStringFinal.append("Total                            $"+ Double.valueOf(amountFormat.format(spltotal)));
            }
        strPrintStringFinal.append("\r\n");
       strPrintStringFinal.append("------------------------------------------------");
        }else{
        strPrintStringFinal.append("\r\n");
        if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
            {

                strPrintStringFinal.append("No Special Transactions Details are not available.");
            }else{
            strPrintStringFinal.append("No Special Transactions Details are not available.");
            }
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("\r\n");
         if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
            {
                strPrintStringFinal.append("------------------------------------------------");
            }else{
            strPrintStringFinal.append("------------------------------------------------");
            }
    }

        // Six blank lines end the text before it is written to the console and the log.
        strPrintStringFinal.append("\r\n\r\n\r\n\r\n\r\n\r\n");
 System.out.println(strPrintStringFinal);
       getLogger().info("The Final string is "+ strPrintStringFinal);
	getLogger().info("Issue_987 : JFrameSalesnAdjustmentReport.setDataList(String) : END ");
    }

	/**
	 * Runs CasPosTxnDataSynchronizer.syncWithProgressBar on a new thread while this frame is
	 * disabled. On an exception the bar drops to 0, the display closes and the frame is
	 * re-enabled. Otherwise the bar reaches 100 and a confirmation dialog shows before the display
	 * closes.
	 */
	public void syncThransactionData() {
		this.setEnabled(false);
		final JFrameSalesnAdjustmentReport parent = this;
		Runnable runnable = new Runnable() {

			public void run() {
				// The progress display opens at this frame's top-left corner, taken from
				// getBounds.
				ProgressDisplay.startInstanceWithBounds("Transcation Data Synchronization",
						parent.getBounds().x, parent.getBounds().y);
				try {
					CasPosTxnDataSynchronizer.syncWithProgressBar();
				} catch (Exception exp) {
					exp.printStackTrace();
					ProgressDisplay.updateBar(0,
							"Transaction data synchronization Failed due to some Exception");
					ProgressDisplay.endInstance();
					parent.setEnabled(true);
					return;
				}
				ProgressDisplay.updateBar(100,
						"Transaction data synchronization done successfully");

				JOptionPane.showMessageDialog(parent,
						"On Demand Data Synchronization completed successfully",
						"[POS System] Information ", JOptionPane.INFORMATION_MESSAGE);

				ProgressDisplay.endInstance();
				// This re-enables the frame on the success path.
				parent.setEnabled(true);
			}
		};
		Thread transSynchThread = new Thread(runnable);
		transSynchThread.start();
	}

	/**
	 * Splits on spaces and joins every token back, each followed by one space. The first loop pass
	 * only logs and takes no token, so no word is dropped. Example: "  Net   Sales" becomes "Net
	 * Sales ", and an empty or all-space string gives an empty string.
	 */
	public String removeSpaces(String s) {
		StringTokenizer st = new StringTokenizer(s, " ", false);
		String t = "";
		int cnt = 1;

		while (st.hasMoreElements()) {
			if (cnt == 1) {
				System.out.println("hii...." + cnt);
			} else {
				t += st.nextElement() + " ";
			}
			cnt++;
		}

		return t;
	}

	/**
	 * Compares this register's transactions, item lines, split tenders and card charge rows
	 * between the server lists (last flag true) and the local lists (false), while a Please wait
	 * window shows. When any unmatched list is non-empty, the user is asked to confirm, and on Yes
	 * each non-empty list is sent through its update call. Without a server connection only a
	 * message is shown.
	 */
	public void compareLocalAndServerTransactions() {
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
		// The connection check comes first, so no window opens and nothing is fetched when the
		// server cannot be reached.
		if (lCommunicator.isConnectedWithServer()) {
			// A 300 by 100 window with a Please wait label, centred on this frame. The user cannot
			// close it, because its close operation does nothing.
			JFrame dlg = new JFrame("Synchronization in Progress");
			dlg.getContentPane().setLayout(new BorderLayout());
			dlg.getContentPane().add(new JLabel("Please wait..."), BorderLayout.CENTER);
			dlg.setDefaultCloseOperation(JFrameSalesnAdjustmentReport.DO_NOTHING_ON_CLOSE);
			dlg.setSize(300, 100);
			dlg.setLocationRelativeTo(this);
			dlg.setResizable(false);
			dlg.setVisible(true);
			lUserManagement = UserManagement.getInstance();
			lCurrentRegister = lUserManagement.getRegisterID();
			// The positions that performAudit fills with the date range are null here, so these
			// fetches pass no range.
			lPosTransactionsList = lCommunicator.fetchPOSTransactionsInfo(lCurrentRegister, null,
					null, null, null, null, true);
			lPosTransactionsItemList = lCommunicator.fetchPOSTransactionsItemDetailsInfo(null,
					lCurrentRegister, null, null, null, null, null, true);
			lPosTransactionsSplitTenderList = lCommunicator
					.fetchPOSTransactionsSplittenderDetailsInfo(lCurrentRegister, null, null,
							null, null, null, true);
			lPCCTransactionsList = lCommunicator.fetchPCChargeTransactionsInfo(lCurrentRegister,
					null, null, null, null, null, true);
			// The local fetches repeat the server calls with the flag set to false and the same
			// register.
			lLocalTransactionsList = lCommunicator.fetchPOSTransactionsInfo(lCurrentRegister, null,
					null, null, null, null, false);
			lLocalTransactionsItemList = lCommunicator.fetchPOSTransactionsItemDetailsInfo(null,
					lCurrentRegister, null, null, null, null, null, false);
			lLocalTransactionsSplitTenderList = lCommunicator
					.fetchPOSTransactionsSplittenderDetailsInfo(lCurrentRegister, null, null,
							null, null, null, false);
			lLocalPCCTransactionsList = lCommunicator.fetchPCChargeTransactionsInfo(
					lCurrentRegister, null, null, null, null, null, false);
			// Each getUnmatched call takes the server list first and the local list second.
			lUnMatchedTransactionsList = lCommunicator.getUnmatchedPOSTransactionsInfo(
					lPosTransactionsList, lLocalTransactionsList);
			lUnMatchedTransactionsItemList = lCommunicator
					.getUnmatchedPOSTransactionsItemDetailsInfo(lPosTransactionsItemList,
							lLocalTransactionsItemList);
			lUnMatchedTransactionsSplitTenderList = lCommunicator
					.getUnmatchedPOSTransactionsSplittenderDetailsInfo(lPosTransactionsSplitTenderList,
							lLocalTransactionsSplitTenderList);
			lUnMatchedPCCTransactionsList = lCommunicator.getUnmatchedPCChargeTransactionsInfo(
					lPCCTransactionsList, lLocalPCCTransactionsList);
			// The wait window is hidden before the confirmation dialog, so the dialog is not
			// covered.
			dlg.setVisible(false);
			// && binds tighter than ||, so the test reads as four checks, each a non-null and
			// non-empty list, joined by or.
			if (lUnMatchedPCCTransactionsList != null && lUnMatchedPCCTransactionsList.size() > 0
					|| lUnMatchedTransactionsItemList != null
					&& lUnMatchedTransactionsItemList.size() > 0 || lUnMatchedTransactionsList != null
					&& lUnMatchedTransactionsList.size() > 0 || lUnMatchedTransactionsSplitTenderList != null
					&& lUnMatchedTransactionsSplitTenderList.size() > 0) {
				int lSelection = JOptionPane.showConfirmDialog(this,
						ConstantMessages.CAS_UNSYNCHRONIZED_TRANSACTIONS);
				// Only Yes sends the updates. No, Cancel or closing the dialog leaves both sides
				// as they were.
				if (lSelection == JOptionPane.YES_OPTION) {
					dlg.setVisible(true);
					if (lUnMatchedPCCTransactionsList != null && lUnMatchedPCCTransactionsList.size() > 0)
						lCommunicator.updatePCChargeTransactionsInfo(lUnMatchedPCCTransactionsList);
					if (lUnMatchedTransactionsItemList != null
							&& lUnMatchedTransactionsItemList.size() > 0)
						lCommunicator
								.updatePOSTransactionsItemDetailsInfo(lUnMatchedTransactionsItemList);
					if (lUnMatchedTransactionsList != null && lUnMatchedTransactionsList.size() > 0)
						lCommunicator.updatePOSTransactionsInfo(lUnMatchedTransactionsList);
					if (lUnMatchedTransactionsSplitTenderList != null
							&& lUnMatchedTransactionsSplitTenderList.size() > 0)
						lCommunicator
								.updatePOSTransactionsSplittenderDetailsInfo(lUnMatchedTransactionsSplitTenderList);
					dlg.setVisible(false);
				}
			}
			// The wait window is disposed on every path that opened it, whether or not updates
			// were sent.
			dlg.dispose();
		} else {
			JOptionPane.showMessageDialog(this, ConstantMessages.CAS_NO_SERVER_INFO);
		}

	}

	/**
	 * Returns right after starting the thread. The frame stays disabled only until the thread
	 * re-enables it, just before performAudit, which reports its own progress. Without a server
	 * connection a message is shown and no thread starts.
	 */
	public void compareLocalAndServerTransactionsWithProgressBar() {
		CASDataCommunicator lCommunicator = null;

		lCommunicator = new CASDataCommunicator();
		if (lCommunicator.isConnectedWithServer()) {
			// Disabling the frame blocks input until the worker thread starts and enables it
			// again.
			this.setEnabled(false);
			final JFrameSalesnAdjustmentReport parent = this;
			Runnable runnable = new Runnable() {
				public void run() {
					ProgressDisplay.startInstanceWithBounds("Transcation Data Synchronization",
							parent.getBounds().x, parent.getBounds().y);
					// Step 1: fetching information from server
					ProgressDisplay.updateBar(2, "Collecting information to connect to server");
					try {
						getLogger().info("performAudit ");
						// parent here is the local final copy of this report, so the report is
						// enabled again before the audit starts.
						parent.setEnabled(true);
						performAudit();
					} catch (Exception exp) {
						// An exception from performAudit itself resets and closes the progress
						// display; the report is already enabled.
						exp.printStackTrace();
						ProgressDisplay.updateBar(0,
								"Transaction data synchronization Failed due to some Exception");
						ProgressDisplay.endInstance();
					}

				}
			};
			Thread transSynchThread = new Thread(runnable);
			transSynchThread.start();
		} else {
			JOptionPane.showMessageDialog(this, ConstantMessages.CAS_NO_SERVER_INFO);
		}

	}

	/**
	 * Audits one date range for this register. It fetches rows with the flag true, which the
	 * progress messages call server data, and with the flag false, called local, for transactions,
	 * item lines, split tenders, the fetchAuthNetTransactionsInfo lists, package items and
	 * exchanges. It then gets the unmatched rows of each kind, posts them as one JSON object,
	 * reports the result and syncs time cards.
	 */
	public void performAudit() {
		// The range comes from CasPosTxnDataSynchronizer. Every fetch below passes lDateRange[1]
		// before lDateRange[0], in the same argument positions.
		String lDateRange[] = CasPosTxnDataSynchronizer.getFromAndToDateForDSR();
		getLogger().info("Generating DSR for Date Range :: " + lDateRange[0] + " and "
				+ lDateRange[1]);
		CASDataCommunicator lCommunicator = null;
		ArrayList lPosTransactionsList = null;
		ArrayList lPosTransactionsItemList = null;
		ArrayList lPosTransactionsSplitTenderList = null;
		ArrayList lLocalTransactionsList = null;
		ArrayList lLocalTransactionsItemList = null;
		ArrayList lLocalTransactionsSplitTenderList = null;
		ArrayList lUnMatchedTransactionsList = null;
		ArrayList lUnMatchedTransactionsItemList = null;
		ArrayList lUnMatchedTransactionsSplitTenderList = null;
		ArrayList lUnMatchedPackageItemTransactionsList = null;
		ArrayList lPosAuthTranscationList = null;
		ArrayList lLocalAuthTransactionList = null;
		ArrayList lLocalPackageItemTransactionList = null;
		ArrayList lUnMatchaedAuthTransactionList = null;
		ArrayList lPosPackageItemTransactionList = null;
		ArrayList lLocalExchangeTransactionList = null;
		ArrayList lPosExchangeTransactionList = null;
		ArrayList lUnMatchedExchangeTransactionList = null;
		UserManagement lUserManagement = null;
		String lCurrentRegister = null;
		lCommunicator = new CASDataCommunicator();
		lUserManagement = UserManagement.getInstance();
		lCurrentRegister = lUserManagement.getRegisterID();
		try {

			getLogger().info("processing data sync ");

			ProgressDisplay.updateBar(4, "Request created to server ");

			ProgressDisplay.updateBar(6, "Getting Pos transactions data from server");
			getLogger().info("Getting Pos transactions data from server");
			getLogger().info("Getting Pos transactions data from server");
			// Server transaction rows for the register and range. The three null arguments leave
			// the other filters unset.
			lPosTransactionsList = lCommunicator.fetchPOSTransactionsInfo(lCurrentRegister, null,
					null, null, lDateRange[1], lDateRange[0], true);

			ProgressDisplay.updateBar(10,
					"Getting POS Transactions Item Details line item data from server");
			getLogger().info("Getting POS Transactions Item Details line item data from server");
			lPosTransactionsItemList = lCommunicator.fetchPOSTransactionsItemDetailsInfo(null,
					lCurrentRegister, null, null, null, lDateRange[1], lDateRange[0], true);

			getLogger().info("Getting Pos Split tender transactions  data from server");
			ProgressDisplay
					.updateBar(14, "Getting Pos Split tender transactions  data from server");

			lPosTransactionsSplitTenderList = lCommunicator
					.fetchPOSTransactionsSplittenderDetailsInfo(lCurrentRegister, null, null, null,
							lDateRange[1], lDateRange[0], true);

			getLogger().info("Getting Pos PC Charge Transactions  Details data from server");
			ProgressDisplay.updateBar(18, "Getting Auth.net Transactions  Details data from server");

			lPosAuthTranscationList = lCommunicator.fetchAuthNetTransactionsInfo(lCurrentRegister,
					null, null, null, lDateRange[1], lDateRange[0], true);

			ProgressDisplay.updateBar(22,
					"Getting Pos Exchanage Sale Transactions  Details data from server");
			lPosPackageItemTransactionList = lCommunicator.fetchPackageItemTransactionsInfo(
					lCurrentRegister, null, null, null, lDateRange[1], lDateRange[0], true);

			ProgressDisplay.updateBar(26,
					"Getting Pos PC Charge Transactions  Details data from server");
			ProgressDisplay.updateBar(30, "Gathering POS Transactions data from local DB");
			getLogger().info("Gathering POS Transactions data from local DB");
			// Local rows are fetched with the same arguments and the flag false, so each pair
			// covers the same register and range.
			lLocalTransactionsList = lCommunicator.fetchPOSTransactionsInfo(lCurrentRegister, null,
					null, null, lDateRange[1], lDateRange[0], false);
			getLogger().info("Gathering POS Transactions data from local DB");
			ProgressDisplay.updateBar(35,
					"Gathering POS Transactions Item Details data from local DB");
			lLocalTransactionsItemList = lCommunicator.fetchPOSTransactionsItemDetailsInfo(null,
					lCurrentRegister, null, null, null, lDateRange[1], lDateRange[0], false);
			getLogger().info("Gathering  transactions Split tender data  from local DB");
			ProgressDisplay.updateBar(42, "Getting Pos  transactions Split tender data local DB");
			lLocalTransactionsSplitTenderList = lCommunicator
					.fetchPOSTransactionsSplittenderDetailsInfo(lCurrentRegister, null, null, null,
							lDateRange[1], lDateRange[0], false);
			getLogger().info("Gathering Auth Net Transactions data from local DB");
			ProgressDisplay.updateBar(46, "Gettin   g Auth Net Transactions data local DB");
			lLocalAuthTransactionList = lCommunicator.fetchAuthNetTransactionsInfo(
					lCurrentRegister, null, null, null, lDateRange[1], lDateRange[0], false);

			getLogger().info("Gathering Exchange Sale Transactions data from local DB");
			ProgressDisplay.updateBar(50, "Getting Exchange Sale Transactions data local DB");

			// Exchange rows are fetched from both sides before the unmatched exchange list is
			// built.
			lPosExchangeTransactionList = lCommunicator.fetchPOSExchangeTransactionsInfo(
					lCurrentRegister, null, null, null, lDateRange[1], lDateRange[0], true);

			lLocalExchangeTransactionList = lCommunicator.fetchPOSExchangeTransactionsInfo(
					lCurrentRegister, null, null, null, lDateRange[1], lDateRange[0], false);
			ProgressDisplay.updateBar(50, "Getting Exchange Sale Transactions data local DB");

			lLocalExchangeTransactionList = lCommunicator.fetchPOSExchangeTransactionsInfo(
					lCurrentRegister, null, null, null, lDateRange[1], lDateRange[0], false);

			getLogger().info("Gathering Exchange Sale Transactions data from local DB");
			ProgressDisplay.updateBar(60, "Getting PCCharge Transactions data local DB");
			lLocalPackageItemTransactionList = lCommunicator.fetchPackageItemTransactionsInfo(
					lCurrentRegister, null, null, null, lDateRange[1], lDateRange[0], false);

			getLogger().info("Getting Unmatched Postransactions data from local databse");
			ProgressDisplay
					.updateBar(65, "Getting Unmatched Postransactions data from local databse");
			// The unmatched lists are built in the same order as the fetches, each comparing a
			// server list with its local partner.
			lUnMatchedTransactionsList = lCommunicator.getUnmatchedPOSTransactionsInfo(
					lPosTransactionsList, lLocalTransactionsList);
			getLogger()
					.info("Getting Unmatched Postransactions line item data from local databse");
			ProgressDisplay.updateBar(70,
					"Getting Unmatched Pos  transactions line item data from local databse");

			lUnMatchedTransactionsItemList = lCommunicator
					.getUnmatchedPOSTransactionsItemDetailsInfo(lPosTransactionsItemList,
							lLocalTransactionsItemList);

			getLogger().info("Getting Unmatched Pos  transactions Split tender data from local databse");
			ProgressDisplay.updateBar(74,
					"Getting Unmatched Pos  transactions Split tender data from local databse");
			lUnMatchedTransactionsSplitTenderList = lCommunicator
					.getUnmatchedPOSTransactionsSplittenderDetailsInfo(lPosTransactionsSplitTenderList,
							lLocalTransactionsSplitTenderList);

			getLogger().info("Getting Unmatched Auth.net data from local databse");
			ProgressDisplay
					.updateBar(80, "Getting Unmatched Auth.net data from local databse");

			lUnMatchaedAuthTransactionList = lCommunicator.getUnmatchedAuthNetTransactionsInfo(
					lPosAuthTranscationList, lLocalAuthTransactionList);

			getLogger().info("Getting Unmatched Exchange Sale data from local databse");
			lUnMatchedExchangeTransactionList = lCommunicator
					.getUnmatchedPOSExchangeTransactionsInfo(lPosExchangeTransactionList,
							lLocalExchangeTransactionList);

			ProgressDisplay.updateBar(82,
					"Getting Unmatched Exchange Sale data from local databse");
			lUnMatchedPackageItemTransactionsList = lCommunicator
					.getUnmatchedPOSPackageItemTransactionsInfo(lPosPackageItemTransactionList,
							lLocalPackageItemTransactionList);

			getLogger().info("Getting Unmatched PCC Transactions  data from local databse");
			ProgressDisplay.updateBar(85,
					"Getting Unmatched PCC Transactions  data from local databse");

			ProgressDisplay.updateBar(90, "Connecting with the API Server");

			ProgressDisplay.updateBar(95, "Sending data to server for updation");

			// The post runs when at least one unmatched list is non-null, even if every list is
			// empty.
			boolean syncFailed = false;
			// Sync the unmatched local data to the server
			if (null != lUnMatchedTransactionsList || null != lUnMatchedTransactionsItemList
					|| null != lUnMatchedTransactionsSplitTenderList || null != lUnMatchaedAuthTransactionList
					|| null != lUnMatchedPackageItemTransactionsList
					|| null != lUnMatchedExchangeTransactionList) {
				_logger.debug("converting the List inot JSOPN Object");
				// Each list goes under a key that matches its local table name. json-simple's
				// JSONObject is a map, so key order in the output is not fixed.
				JSONObject obj = new JSONObject();
				obj.put("postransactions", lUnMatchedTransactionsList);
				obj.put("postransactionsitemdetails", lUnMatchedTransactionsItemList);
				obj.put("postransactionssplittenderdetails", lUnMatchedTransactionsSplitTenderList);
				obj.put("authorizedotnettransactions", lUnMatchaedAuthTransactionList);
				obj.put("postransactionspackageitemdetails", lUnMatchedPackageItemTransactionsList);

				obj.put("postransactionsexchange", lUnMatchedExchangeTransactionList);

				getLogger().debug("converting Data into Json Object Done");
				// The whole object is serialized once and sent as a single request body.
				String requestData = JsonUtil.serializeToJson(obj);

				getLogger().debug("before calling postRequest()");
				boolean isUpdated = false;

				// The endpoint is built from the api.server.domain property, always over https,
				// with a fixed service path.
				String sync_api_url = Constants.posConnectionDetails
						.getProperty("api.server.domain");
				String syncURL = "https://" + sync_api_url
						+ "/webpos/services/mPOS/syncpostransactions/";

				// When several token rows exist, the last one wins, because the loop overwrites
				// token and API_Version each time.
				ArrayList tokenDetails = lCommunicator.fetchAPIToeknAndVersion(lCurrentRegister);

				String token = "";
				String API_Version = "";
				if (null != tokenDetails && !tokenDetails.isEmpty()) {
					for (int i = 0; i < tokenDetails.size(); i++) {
						String[] data = (String[]) tokenDetails.get(i);
						token = data[0];
						API_Version = data[1];
					}

					// The post happens only when token details exist; otherwise isUpdated stays
					// false and only a debug line is logged. A failed post reports the run as failed.
					isUpdated = JsonUtil.postRequest(requestData, syncURL, token, API_Version);
					syncFailed = !isUpdated;

				} else {
					getLogger().debug(
							"No Data found for the API Token :: Please configure the API Details ");
				}
				getLogger().debug("Sync Data to POS result ::  " + isUpdated);

			}

			// syncFailed is set only after a post that returned false. No unmatched lists, or no
			// token row, still ends with the success message.
			if (syncFailed) {
				ProgressDisplay.updateBar(0, "Transaction data synchronization Failed");
				JOptionPane.showMessageDialog(parent,
						"On Demand Data Synchronization failed",
						"[POS System] Information ", JOptionPane.ERROR_MESSAGE);
			} else {
				ProgressDisplay.updateBar(100,
						"Transaction data synchronization done successfully");

				JOptionPane.showMessageDialog(parent,
						"On Demand Data Synchronization completed successfully",
						"[POS System] Information ", JOptionPane.INFORMATION_MESSAGE);
			}

			ProgressDisplay.endInstance();
			// parent here is the frame passed to the constructor, not this report. The dialogs
			// above belong to that frame, and this call enables it.
			parent.setEnabled(true);

			// The time card sync runs after the transaction result, whatever it was. It fetches
			// the token again, and its result is only logged.
			getLogger().info("Entring to the timecard sync process");
			String token = "";
			String API_Version = "";
			ArrayList tokenDetails = lCommunicator.fetchAPIToeknAndVersion(lCurrentRegister);
			if (null != tokenDetails && !tokenDetails.isEmpty()) {
				for (int i = 0; i < tokenDetails.size(); i++) {
					String[] data = (String[]) tokenDetails.get(i);
					token = data[0];
					API_Version = data[1];
				}

				// The boolean result is not read; the method logs its own status.
				syncToTimeCardRegister(lCurrentRegister, token, API_Version);

			} else {
				getLogger().debug(
						"No Data found for the API Token :: Please configure the API Details ");
			}
		} catch (Exception ex) {
			// Log an exception
			// Terminate the progress display
			getLogger().error(ex.getMessage(), ex);
			// An exception leaves both frames as they are; only the progress display is reset and
			// closed.
			ProgressDisplay.updateBar(0,
					"Transaction data synchronization Failed due to some Exception");
			ProgressDisplay.endInstance();
		}
	}
	/**
	 * Posts the time card data to the timecardsync endpoint on the configured API domain and
	 * returns whether the post succeeded. An empty payload or any exception gives false.
	 */
	private boolean syncToTimeCardRegister(String lCurrentRegister, String token, String API_Version) {
		boolean isTimeCardSync = false;
		try {
			String requestData = generateTimeCardDataToSync();
			// generateTimeCardDataToSync returns an empty string on failure, so that case skips
			// the post and logs an error.
			if(null != requestData && !"".equals(requestData)) {
				String sync_api_url = Constants.posConnectionDetails.getProperty("api.server.domain");
				String syncURL="https://"+sync_api_url+"/webpos/services/mPOS/timecardsync/";
				isTimeCardSync = JsonUtil.postRequest(requestData,syncURL, token, API_Version );
			} else {
				getLogger().error("Failed to generate the employee data");
			}
		} catch (Exception e) {
			getLogger().error("Error in syncToTimeCardRegister() method :: "+ e.getMessage());
		}
		getLogger().debug("syncToTimeCardRegister status :: "+ isTimeCardSync);
		return isTimeCardSync;
	}
	

	/**
	 * Serializes employeelog rows clocked in, and employeepaydata rows logged in, after midnight
	 * three days ago by the database date. Both go into one JSON object under employeeLog and
	 * employeePayData. Any exception gives an empty string.
	 */
	private String generateTimeCardDataToSync() {
		ArrayList employeeLogList = null;
		ArrayList employeePaydataList = null;
		String requestData = "";
		try {
			TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
			// Example: on the 10th at any hour, the cut-off is the 7th at 00:00 in the database
			// session's time zone, and only later times count.
			String emplogQuery = "SELECT * FROM `employeelog` WHERE `ClockIn` > UNIX_TIMESTAMP(DATE_FORMAT(SUBDATE(CURRENT_DATE(), INTERVAL 3 DAY),'%Y-%m-%d %T')) ";
			String empPayDataQuery = " SELECT * FROM `employeepaydata` WHERE `LoginTime` > UNIX_TIMESTAMP(DATE_FORMAT(SUBDATE(CURRENT_DATE(), INTERVAL 3 DAY),'%Y-%m-%d %T'))";
			employeeLogList = tb.executeQuery(emplogQuery);
			employeePaydataList = tb.executeQuery(empPayDataQuery);
			JSONObject obj=new JSONObject();
			obj.put("employeeLog", employeeLogList);
			obj.put("employeePayData", employeePaydataList);
			requestData = JsonUtil.serializeToJson(obj);
		} catch (Exception e) {
			getLogger().error("Error in generateTimeCardToSync() method :: "+ e.getMessage());
		}
		return requestData;
	}
	@Override
	public void tableChanged(TableModelEvent source) {
		String msg = "";
	}
	/**
	 * Support button. When live support is available, the frame drops its always-on-top setting
	 * and then opens SupportTypeSelection. Otherwise the press does nothing.
	 */
	private void jButtonjButtonSupportActionPerformed(ActionEvent evt) {
		if (Miscellaneous.isLiveSupportAvailable()) {
			setAlwaysOnTop(false);
			new SupportTypeSelection();
		}
	}
	/**
	 * Sets a minimum width on the column through both the table's and the header's column models,
	 * so the column cannot be shrunk below it.
	 */
	private void SetColumnWidth(int iColumn, int width)
	{
		 jTable1.getColumnModel().getColumn(iColumn).setMinWidth(width);
		 jTable1.getTableHeader().getColumnModel().getColumn(iColumn).setMinWidth(width);
	}

	/**
	 * Counts prepaidtransaction rows in the 04:00 business day and stores the count in
	 * prepaidSalescount as a string. With print true it also adds the #Prepaid Transactions table
	 * row and the #of Prepaid Transactions line to finalString. finalString is the caller's
	 * buffer, so the line lands at the caller's current position.
	 */
	public void getNumberOfPrepaidTransactions(StringBuffer finalString, boolean print) {
		getLogger().info("Entering :: JFrameSalesnAdjustmentReport.setDataList() : calling getNumberOfPrepaidTransactions ");
		String prepaidSalesQry = null;
		ArrayList prepaidSalesList=new ArrayList();
		ArrayList prepaidSalesList1=new ArrayList();
		TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
		String prepaidSalescount1 = "";
		int counter =0 ;
		// the business day runs from 04:00 to 04:00 of the next day
		String prepaidSaleQry1 = "SELECT COUNT(*) AS '#Prepaid Sales Transaction' FROM (SELECT DISTINCT p.transactionnumber FROM postransactions p,postransactionsitemdetails i   WHERE ((p.ExchangeTransaction IS NULL AND p.transactiontype=1) )  AND p.transactionnumber = i.transactionnumber   AND i.itemId IN (SELECT itemid FROM item WHERE typeid = '4') AND IF(FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H') >= 4,DATE BETWEEN UNIX_TIMESTAMP(CURDATE())+3600*4 AND UNIX_TIMESTAMP(CURDATE())+3600*28,DATE BETWEEN UNIX_TIMESTAMP(CURDATE())-3600*20 AND UNIX_TIMESTAMP(CURDATE())+3600*4) GROUP BY p.transactionnumber)  X ";
		prepaidSalesList1 = tb.executeQuery(prepaidSaleQry1);
		int size1 = prepaidSalesList1.size();
		String []tempArr1=null;
		for(int i=0;i<size1;i++)
		{
			tempArr1=(String[])prepaidSalesList1.get(i);
			prepaidSalescount1 = tempArr1[0];
		}
		prepaidSalesList = null;
		// The count always uses the business-day window on the database clock, whichever
		// setDataList variant calls it.
		prepaidSalesQry = "SELECT '#Prepaid Transactions', COUNT(*) FROM prepaidtransaction WHERE IF(FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H') >= 4, DATE BETWEEN UNIX_TIMESTAMP(CURDATE())+3600*4 AND UNIX_TIMESTAMP(CURDATE())+3600*28, DATE BETWEEN UNIX_TIMESTAMP(CURDATE())-3600*20 AND UNIX_TIMESTAMP(CURDATE())+3600*4)";
		prepaidSalesList = tb.executeQuery(prepaidSalesQry);
		String prepaidSalescount2 = "";
		if(prepaidSalesList!=null){
			int size = prepaidSalesList.size();
			String []tempArr=null;
			for(int i=0;i<size;i++)
			{
				tempArr=(String[])prepaidSalesList.get(i);
				prepaidSalescount2 = tempArr[1];
				// counter starts at 0 and adds each row's count, so a single result row of 3 gives
				// 3.
				counter += Integer.parseInt(prepaidSalescount2);
				prepaidSalescount=String.valueOf(counter);
				// The prepaid line is printed only on the second call from setDataList(); the
				// first call only stores the count.
				if(print){
					addRow(tempArr[0],String.valueOf(counter), "", "", "");
					if(PosPrinterPort!=null && PosPrinterPort.equals("USB")){

						finalString.append(miscInst.getPrintRPAD("#of Prepaid Transactions", 24));
						finalString.append(miscInst.getPrintRPAD(String.valueOf(counter),24));
						finalString.append("\r\n");
					}else
					{
						finalString.append(miscInst.getPrintRPAD("#of Prepaid Transactions", 24));
						finalString.append(miscInst.getPrintRPAD(String.valueOf(counter),24));
						finalString.append("\r\n");
					}
				}
			}
		}
		getLogger().info("Exiting :: JFrameSalesnAdjustmentReport.setDataList() : calling getNumberOfPrepaidTransactions ");
	}
	
	/**
	 * Adds the #of Prepaid Items line: the quantity of item type 4 sold in type 1 transactions,
	 * plus the quantity of other items in prepaid transactions, both in the 04:00 business day.
	 */
	public void getPrepaidTransactionItemDetails(StringBuffer finalString) {
		String prepaidSalesQry = null;
		ArrayList prepaidSalesList=new ArrayList();
		ArrayList prepaidSalesList1=new ArrayList();
		TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
		String prepaidSalescount1 = "";
		int counter =0 ;
		// The first sum looks only at type 1 sales of item type 4, the items the regular
		// items-sold count leaves out.
		String prepaidSaleQry1 = "SELECT '#of Items Sold',IFNULL(SUM(p.quantity),0) FROM postransactionsitemdetails p,postransactions t  WHERE p.transactionNumber = t .transactionnumber  AND t.transactiontype IN(1) AND p.ItemId IN (SELECT itemId FROM item WHERE typeId = '4')  AND IF(FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H') >= 4,DATE BETWEEN UNIX_TIMESTAMP(CURDATE())+3600*4 AND UNIX_TIMESTAMP(CURDATE())+3600*28,DATE BETWEEN UNIX_TIMESTAMP(CURDATE())-3600*20  AND UNIX_TIMESTAMP(CURDATE())+3600*4)";
		prepaidSalesList1 = tb.executeQuery(prepaidSaleQry1);
		int size1 = prepaidSalesList1.size();
		String []tempArr1=null;
		for(int i=0;i<size1;i++)
		{
			tempArr1=(String[])prepaidSalesList1.get(i);
			prepaidSalescount1 = tempArr1[1];
			// The sum is cast to int, so fractions are dropped: 4.9 becomes 4.
			counter = (int) Double.parseDouble(prepaidSalescount1);
		}
	
		ArrayList datalist=null;
		String refundItemsQry=null;
		
		// The second sum takes prepaid transaction lines whose item is not type 4, so items
		// counted above are not counted twice.
		refundItemsQry = "SELECT '#of Prepaid Items', IFNULL(SUM(p.quantity),0) FROM prepaidtransactiondetails p,prepaidtransaction t  WHERE p.prepaidTransNumber = t .prepaidTransNumber AND p.itemId NOT IN (SELECT itemID FROM item WHERE typeId = 4) AND IF(FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H') >= 4, DATE BETWEEN UNIX_TIMESTAMP(CURDATE())+3600*4 AND UNIX_TIMESTAMP(CURDATE())+3600*28, DATE BETWEEN UNIX_TIMESTAMP(CURDATE())-3600*20 AND UNIX_TIMESTAMP(CURDATE())+3600*4)";
			
		datalist=tb.executeQuery(refundItemsQry);
		
		if(datalist!=null){
			int size=datalist.size();
			String []tempArr=null;
			for(int i=0;i<size;i++)
			{
				tempArr=(String[])datalist.get(i);
				// The two parts are added as ints: 4.0 and 6.5 give 10, printed as 10.00.
				counter += (int) Double.parseDouble(tempArr[1]);
				addRow(tempArr[0],String.valueOf(counter), "", "", "");
				
				if(PosPrinterPort!=null && PosPrinterPort.equals("USB")){

					finalString.append(miscInst.getPrintRPAD("#of Prepaid Items", 24));
					finalString.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(String.valueOf(counter))), 24));
					finalString.append("\r\n");
				}else
				{
					finalString.append(miscInst.getPrintRPAD("#of Prepaid Items", 24));
					finalString.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(String.valueOf(counter))), 24));
					finalString.append("\r\n");

				}
			}
		}
	}
	
	/**
	 * Reads the payment settings into the six flag fields. For the six gateway names listed, the
	 * settings come from getADNPaymentSetting, and dwollaPayment is also read, from column 4. For
	 * any other gateway getPcChargeSettings is used, and dwollaPayment keeps its value. With
	 * several rows, the last one wins.
	 */
	public void getPaymodes(){
		boolean isDwolla = false;
		Store storeObj = new Store();
		ArrayList list = storeObj.getPcChargeSettings();
		String ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();
		
		// The active gateway name is compared exactly, with case counting, against four literals
		// and two PaymentGatewaySelection constants.
		if (ActivePaymentGateway.equals("AUTH.NET") || ActivePaymentGateway.equals("ZIVO") 
				|| ActivePaymentGateway.equals("TSYS") || ActivePaymentGateway.equals("Norse")
				|| ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX)
				|| ActivePaymentGateway.equals(PaymentGatewaySelection.PAX))
		{
			isDwolla = true;
			list = storeObj.getADNPaymentSetting();
		} 
		
		if(list!=null){
			Iterator it = list.iterator();
			while (it.hasNext()){
				// Columns 0 to 3 hold the credit, debit, gift and check flags, column 4
				// dwollaPayment and column 5 storeCredit.
				String[] data = (String[]) it.next();
				creditCardPayment = data[0];
				debitCardPayment = data[1];
				giftCardPayment = data[2];
				checkPayment = data[3];
				if (isDwolla) {
					// Column 4 is read only for the listed gateways; for others it is ignored.
					dwollaPayment = data[4];
				}
				storeCredit = data[5];
			}
		}
	}//GEN-LAST:event_jScrollPane1MouseClicked

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JLabel jLabel1;
	/**
	 * jButton1 is the Back button and jButtonLogo shows the merchant logo image; jButtonPrint,
	 * jButtonSupport and jTable1 are wired in initComponents.
	 */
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
