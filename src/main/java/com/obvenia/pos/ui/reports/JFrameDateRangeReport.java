package com.obvenia.pos.ui.reports;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.GraphicsDevice;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Common screen of the reports of the Reports menu that cover a range of business days (a
 * business day runs from 04:00 to 04:00, as in the other reports): the from and to dates, the
 * table of the report's rows and the print button that prints them as fixed-width text, 48
 * characters a line. Each report gives its title, columns and the query of its rows.
 */
public abstract class JFrameDateRangeReport extends JFrameParent {

    private static final long serialVersionUID = 7403716010372922730L;
    private static final String DATE_FORMAT = "MM/dd/yyyy";
    private static final int PRINT_WIDTH = 48;

    JFrameParent parent = null;
    private final String reportTitle;
    Vector rows = new Vector();
    Vector columns = new Vector();
    DefaultTableModel tableModel;
    private JButton jButtonBack;
    private JButton jButtonSearch;
    String currency = "";
    DecimalFormat lDF = new DecimalFormat("#########0.00");
    /** Start and end (unix seconds) of the range shown. */
    long fromTime;
    long toTime;

    protected JFrameDateRangeReport(JFrameParent parentObj, GraphicsDevice graphicsDevice, String title,
            String[] columnNames) {
        parent = parentObj;
        reportTitle = title;
        currency = new GeneralSettingsTableHandler().fetchCurrency();
        if (currency == null) {
            currency = "";
        }
        columns.addAll(Arrays.asList(columnNames));
        initComponents();
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/reports_back.png")));
        String today = new SimpleDateFormat(DATE_FORMAT).format(businessDay());
        jTextFieldFrom.setText(today);
        jTextFieldTo.setText(today);
        loadReport();
    }

    /**
     * The rows of the report (String[] of the columns) for the transactions dated from fromTime
     * up to toTime (unix seconds); null or empty when there are none.
     */
    protected abstract ArrayList fetchRows(long fromTime, long toTime);

    /** Runs a query whose parameters are given in order; null when it returns no rows. */
    protected static ArrayList query(String sql, Object... params) {
        List<String> values = new ArrayList<String>();
        for (Object param : params) {
            values.add(String.valueOf(param));
        }
        return new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(sql, values);
    }

    /** Formats an amount read from the database; a null or unreadable one gives 0.00. */
    protected String amount(String value) {
        try {
            return lDF.format(value == null ? 0 : Double.parseDouble(value));
        } catch (NumberFormatException e) {
            return lDF.format(0);
        }
    }

    /** Today's business day: before 04:00 it is still the day before. */
    private static Date businessDay() {
        Calendar calendar = Calendar.getInstance();
        if (calendar.get(Calendar.HOUR_OF_DAY) < 4) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return calendar.getTime();
    }

    /** 04:00 of the given day plus the given number of days, in unix seconds. */
    private static long businessDayStart(Date day, int addDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        calendar.set(Calendar.HOUR_OF_DAY, 4);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, addDays);
        return calendar.getTimeInMillis() / 1000;
    }

    /** Reads the date range and fills the table with the report's rows. */
    void loadReport() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        format.setLenient(false);
        Date from;
        Date to;
        try {
            from = format.parse(jTextFieldFrom.getText().trim());
            to = format.parse(jTextFieldTo.getText().trim());
        } catch (ParseException e) {
            JOptionPane.showMessageDialog(this, "Please enter the dates as " + DATE_FORMAT, "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (to.before(from)) {
            JOptionPane.showMessageDialog(this, "The to date is before the from date", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        fromTime = businessDayStart(from, 0);
        toTime = businessDayStart(to, 1) - 1;
        rows.clear();
        try {
            ArrayList dataList = fetchRows(fromTime, toTime);
            if (dataList != null) {
                for (Object data : dataList) {
                    rows.addElement(new Vector(Arrays.asList((Object[]) data)));
                }
            }
        } catch (Exception ex) {
            Constants.logger.error("Exception in " + getClass().getSimpleName(), ex);
            rows.clear();
            JOptionPane.showMessageDialog(this, "The report could not be loaded", "Error",
                    JOptionPane.ERROR_MESSAGE);
        }
        tableModel.fireTableDataChanged();
        jLabelDate.setText(jTextFieldFrom.getText().trim() + " - " + jTextFieldTo.getText().trim());
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        tableModel = new DefaultTableModel(rows, columns) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        jTable1 = new JTable(tableModel);
        JButton jButtonPrint = new JButton();
        jButtonSearch = new JButton();
        jTextFieldFrom = new JTextField();
        jTextFieldTo = new JTextField();
        jLabelDate = new JLabel();

        addReportParts(this, jPanel1, reportTitle, jTable1, jButtonPrint, evt -> jButtonPrintActionPerformed());

        jLabelDate.setFont(new java.awt.Font("Arial", 1, 12));
        jPanel1.add(jLabelDate);
        jLabelDate.setBounds(510, 150, 250, 15);

        JLabel jLabelFrom = new JLabel("FROM:");
        jLabelFrom.setFont(new java.awt.Font("Arial", 1, 12));
        jPanel1.add(jLabelFrom);
        jLabelFrom.setBounds(180, 195, 50, 25);
        jTextFieldFrom.setFont(new java.awt.Font("Arial", 1, 12));
        jTextFieldFrom.setBorder(new RoundedCornerBorder());
        jPanel1.add(jTextFieldFrom);
        jTextFieldFrom.setBounds(230, 195, 120, 25);

        JLabel jLabelTo = new JLabel("TO:");
        jLabelTo.setFont(new java.awt.Font("Arial", 1, 12));
        jPanel1.add(jLabelTo);
        jLabelTo.setBounds(370, 195, 30, 25);
        jTextFieldTo.setFont(new java.awt.Font("Arial", 1, 12));
        jTextFieldTo.setBorder(new RoundedCornerBorder());
        jPanel1.add(jTextFieldTo);
        jTextFieldTo.setBounds(400, 195, 120, 25);

        jButtonSearch.setIcon(new ImageIcon("res/images/search_but.png"));
        jButtonSearch.setToolTipText("Show");
        jButtonSearch.setBorderPainted(false);
        jButtonSearch.setContentAreaFilled(false);
        jButtonSearch.setFocusPainted(false);
        jButtonSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (UserManagement.getInstance().sessionTimedout()) {
                    UserManagement.getInstance().reLoginScreen();
                    dispose();
                } else {
                    loadReport();
                }
            }
        });
        jPanel1.add(jButtonSearch);
        jButtonSearch.setBounds(540, 185, 105, 45);

        jButtonBack = addScreenButtons(this, jPanel1, evt -> returnToParent(this, parent));
        pack();
    }

    /** Sets up the frame of a report or job screen and adds its title. */
    public static void addTitle(JFrameParent frame, JPanel panel, String title) {
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.setTitle(title);
        frame.setResizable(false);
        frame.getContentPane().setLayout(null);
        panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        panel.setLayout(null);

        JLabel jLabel1 = new JLabel(title);
        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 14));
        panel.add(jLabel1);
        jLabel1.setBounds(510, 90, 310, 17);
    }

    /**
     * Sets up the frame of a report screen and adds its title, the register ID, the table of the
     * report and the print button (doing the given action). Shared with the Z report.
     */
    public static void addReportParts(JFrameParent frame, JPanel panel, String title, JTable table, JButton print,
            java.awt.event.ActionListener printAction) {
        addTitle(frame, panel, title);

        JLabel jLabelRegisterID = new JLabel("Register ID: " + UserManagement.getInstance().getRegisterID());
        jLabelRegisterID.setFont(new java.awt.Font("Arial", 1, 12));
        panel.add(jLabelRegisterID);
        jLabelRegisterID.setBounds(360, 150, 140, 15);

        table.setRowHeight(40);
        JScrollPane jScrollPane1 = new JScrollPane(table);
        panel.add(jScrollPane1);
        jScrollPane1.setBounds(180, 240, 650, 330);

        print.setIcon(new ImageIcon("res/images/print_y_but.png"));
        print.setBorderPainted(false);
        print.setContentAreaFilled(false);
        print.setFocusPainted(false);
        print.addActionListener(printAction);
        panel.add(print);
        print.setBounds(507, 687, 105, 57);
    }

    /**
     * Adds what every screen of the menus shows: the training-mode note, the live-support button
     * and the merchant logo. Shared with the management and utilities screens.
     */
    public static void addSupportAndLogo(final JFrameParent frame, JPanel panel) {
        if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
            JLabel jLabelMode = new JLabel("Training Mode");
            jLabelMode.setFont(new java.awt.Font("Arial", 0, 16));
            jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
            panel.add(jLabelMode);
            jLabelMode.setBounds(900, 132, 200, 45);
        }

        JButton jButtonSupport = new JButton(new ImageIcon("res/images/Chat_icon_on_white_bg.png"));
        jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (Miscellaneous.isLiveSupportAvailable()) {
                    frame.setAlwaysOnTop(false);
                    new SupportTypeSelection();
                }
            }
        });
        panel.add(jButtonSupport);
        jButtonSupport.setBounds(50, 585, 79, 80);

        JButton jButtonLogo = new JButton(new ImageIcon("images/MerchantLogo.jpg"));
        jButtonLogo.setBorderPainted(false);
        panel.add(jButtonLogo);
        jButtonLogo.setBounds(52, 70, 117, 117);
    }

    /**
     * Adds the back button (doing the given action), the parts of addSupportAndLogo and the
     * company logo of a report or job screen, and puts the panel in the frame. Returns the back
     * button, which the screen keeps as jButtonBack for the function key given "Back".
     */
    public static JButton addScreenButtons(JFrameParent frame, JPanel panel, java.awt.event.ActionListener back) {
        JButton jButtonBack = new JButton(new ImageIcon("res/images/back_but.png"));
        jButtonBack.setBorderPainted(false);
        jButtonBack.setContentAreaFilled(false);
        jButtonBack.setFocusPainted(false);
        jButtonBack.addActionListener(back);
        panel.add(jButtonBack);
        jButtonBack.setBounds(898, 650, 97, 87);

        addSupportAndLogo(frame, panel);

        JButton logoLabel = new JButton(new ImageIcon(Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO));
        logoLabel.setBorderPainted(false);
        logoLabel.setContentAreaFilled(false);
        panel.add(logoLabel);
        logoLabel.setBounds(18, 683, 145, 64);

        frame.getContentPane().add(panel);
        panel.setBounds(0, 0, 1024, 768);
        FunctionKeySetting.setActions(panel, frame, graphicsDevice);
        return jButtonBack;
    }

    /** Closes the screen and shows its parent again, or the login when the session timed out. */
    public static void returnToParent(JFrameParent frame, JFrameParent parent) {
        if (!UserManagement.getInstance().sessionTimedout()) {
            parent.submitFlag = false;
            parent.setVisible(true);
            parent.setWindowFull(graphicsDevice);
            frame.dispose();
        } else {
            UserManagement.getInstance().reLoginScreen();
            frame.dispose();
        }
    }

    /** Prints the rows shown, under the report's title, the register and the date range. */
    private void jButtonPrintActionPerformed() {
        if (UserManagement.getInstance().sessionTimedout()) {
            UserManagement.getInstance().reLoginScreen();
            dispose();
            return;
        }
        Miscellaneous misc = Miscellaneous.getInstance();
        String line = "------------------------------------------------";
        StringBuffer text = new StringBuffer();
        if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
            text.append("\r\n\t\tTraining Mode\r\n").append(line).append("\r\n");
        }
        text.append("\r\n");
        String title = reportTitle.toUpperCase();
        text.append(misc.getPrintLPAD(title, PRINT_WIDTH / 2 + title.length() / 2)).append("\r\n");
        text.append("Register : " + UserManagement.getRegisterName()).append("\r\n");
        text.append("Store : " + UserManagement.getStoreName()).append("\r\n");
        text.append("Venue : " + UserManagement.getVenueName()).append("\r\n");
        text.append("Date : " + jLabelDate.getText()).append("\r\n");
        text.append(line).append("\r\n");
        int width = PRINT_WIDTH / columns.size();
        for (int c = 0; c < columns.size(); c++) {
            text.append(cell(misc, String.valueOf(columns.get(c)), width, c));
        }
        text.append("\r\n").append(line).append("\r\n");
        for (int r = 0; r < tableModel.getRowCount(); r++) {
            for (int c = 0; c < columns.size(); c++) {
                Object value = tableModel.getValueAt(r, c);
                text.append(cell(misc, value == null ? "" : value.toString(), width, c));
            }
            text.append("\r\n");
        }
        text.append(line).append("\r\n\r\n\r\n\r\n\r\n\r\n ");
        Constants.logger.info(text.toString());
        try {
            new PrintReportString().printTextWithOutDialog(text.toString());
        } catch (Exception excp) {
            Constants.logger.error("Exception in " + getClass().getSimpleName(), excp);
        }
    }

    /** The first column is left aligned, the others right aligned; a long value is cut. */
    private static String cell(Miscellaneous misc, String value, int width, int column) {
        String cut = value.length() >= width ? value.substring(0, width - 1) : value;
        return column == 0 ? misc.getPrintRPAD(cut, width) : misc.getPrintLPAD(cut, width);
    }

    private JPanel jPanel1;
    private JTable jTable1;
    private JTextField jTextFieldFrom;
    private JTextField jTextFieldTo;
    private JLabel jLabelDate;
}
