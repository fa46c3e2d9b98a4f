/*
 * Keeps the point-of-sale terminal's login state and role permissions in one lazily created
 * instance. On creation it loads rights, functions and roles from the central database into the
 * Factory cache, then reads the register, store, venue and application settings (mode, message
 * size, session timeout) into mostly static fields. The login paths check the database connection,
 * credentials, failed-attempt counts and the employee's leaving date and status. After that they
 * start the Communicator, write user and employee log rows and set the current user. Permission
 * checks go through hasRights against the cached Role, so checkAccessRights, logout and
 * reLoginScreen rely on fields set by an earlier successful login.
 */
package com.obvenia.pos.usermanagement;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.communication.Communicator;
import com.obvenia.pos.configuration.BackupJob;
import com.obvenia.pos.configuration.ScheduleJobs;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.CustomerTableHandler;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.transactions.PriceList;
import com.obvenia.pos.ui.config.JFrameSettings;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.menu.JFrameMainLogin;
import com.obvenia.pos.ui.transactions.JFrameResumeTransaction;
import com.obvenia.pos.ui.transactions.JFrameSalesPerson;
import com.obvenia.pos.ui.transactions.JPaymentOptions;
import com.obvenia.pos.ui.transactions.JframeQPID;
import com.obvenia.utilities.Collector;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.TransferData;

import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Extends TableHandler so that ad-hoc queries can go through the inherited getData; the inherited
 * add, update, delete and fetch operations are overridden at the end of the class to throw.
 */
public class UserManagement extends TableHandler {

    /**
     * These names are used both as Factory type keys and as TableHandler.getInstance names, so
     * each must match a registered collector and handler name.
     */
    public static final String ACCESS_RIGHTS = "AccessRights";
    public static final String USER = "User";
    public static final String ROLE = "Role";
    public static final String RIGHT = "Right";
    public static final String FUNCTION = "Function";
    public static final String MERCHANT = "Merchant";
    public static final String EMPLOYEE = "Employee";
    public static final String EmployeeAttendance = "EmployeeAttendance";
    public static final String EMPLOYEE_LOG = "EmployeeLog";
    public static final String USER_LOG = "UserLog";
    public static final String REGISTER = "Register";
    /**
     * Returned as the result string by the login methods when DatabaseHandler.getConnection yields
     * null, so callers can tell a missing connection apart from a ConstantMessages code.
     */
    public static String DATABASE_CONNECTION = "database.connection";
    public static String USER_DATABASE_CONNECTION = "userdatabase.connection";
    /**
     * Set by initializeUser to the Employee collector carrying the register and user IDs of the
     * user who logged in last.
     */
    public static Employee _employee = null;
    /**
     * Cache of collector objects keyed by type and ID; getInstance attaches a fresh Factory before
     * init runs, so load and every lookup below depend on it being set first.
     */
    private Factory factory = null;
    /**
     * Name and ID of the logged-in user, set by initializeUser; logout through reLoginScreen and
     * terminateScreen, and the fallback in updateUserRoleAccess, read them.
     */
    private String _currentUser = "";
    private String _currentID = "";
    /**
     * The single shared instance handed out by getInstance; the constructor is private.
     */
    private static UserManagement _instance = null;
    private boolean _initialized = false;
    /**
     * Static so that any code reading these IDs sees the same register, employee and role; roleID
     * is overwritten by login, pinLogin, confirmADPAccess and confirmADPAccessByPin.
     */
    private static String registerID = null;
    private static String employeeID = null;
    private static String roleID = null;
    /**
     * Address handed to Communicator.init on every login and replication path; it is only assigned
     * through setServerIP.
     */
    private static String serverIP = null;
    private static boolean server;
    private String merchantID = "";
    private String mode = null;
    private int priority = 0;
    private long timeout = 0;
    private String data = "";
    private static Communicator comms = null;
    private String strConfigFilePath = "system/system.properties";
    private static final String strJmsIp = "jms.server.ip";

    /**
     * Filled from the customer and general-settings tables by setPOSStoreId during init and kept
     * static for display and messaging code.
     */
    private static int storeId;
    private static String storeName = null;
    private static String merchantName = null;
    private static String venueName = null;
    private static String venueID = null;
    private static String registerName = null;
    private static String posID = null;
    /**
     * Session length in milliseconds, stored already converted from the minutes read out of the
     * settings table.
     */
    private static int sessionTime;
    private static int maxMessage;
    /**
     * Time of the last recorded activity in epoch milliseconds, reset by setCurrentTime on each
     * login attempt and on each sessionTimedout call.
     */
    private long lastActivityTime;
    /**
     * Set by isUserBlocked when a user has exactly four failed attempts; login reads it straight
     * after that call and clears it on every later branch.
     */
    private boolean login_warning = false;
    /**
     * User ID of the supervisor whose credentials or PIN last passed a function check in
     * confirmAccess(int, ...) or confirmPINAccess; a failed check leaves the previous value.
     */
    private String approverId = null;
    /** The application log, for callers that log through the user-management instance. */
    public static final org.slf4j.Logger logger = Constants.logger;

    static {
        server = false;
    }

    private UserManagement() {
    }

    /**
     * The first call builds the instance and its Factory inside the lock, then runs init, which
     * hits the database before the instance is returned. Because _instance is assigned before
     * init, a getInstance call made during init gets the partly loaded instance back instead of
     * building a second one.
     */
    public static UserManagement getInstance() {
        if (_instance == null) {
            synchronized (UserManagement.class) {
                _instance = new UserManagement();
                _instance.setFactory(new Factory());
            }
            _instance.init();
        }
        return _instance;
    }

    /**
     * Returns the role of whoever last passed a login or supervisor check, not necessarily the
     * current cashier.
     */
    public static String getRoleID() {
        return roleID;
    }

    public String getRegisterID() {
        return registerID;
    }

    /**
     * Falls back to "1" when no employee ID has been stored, so a blank or null value (for example
     * "  ") still produces a usable ID for employee lookups such as ValidAdpEmployee.
     */
    public String getEmployeeID() {
        if (employeeID != null && employeeID.trim().length() > 0) {
            return employeeID;
        }
        return "1";
    }

    /**
     * Writes the shared static register ID, which setParameters otherwise fills from the Register
     * table.
     */
    public void setREGISTER(String REGISTER) {
        registerID = REGISTER;
    }

    public void setEmployeeID(String employeeID) {
        UserManagement.employeeID = employeeID;
    }

    public Factory getFactory() {
        return factory;
    }

    public void setFactory(Factory factory) {
        this.factory = factory;
    }

    /**
     * Loads Right, Function and Role in that order, each only if the one before succeeded, since
     * roles are built from functions and functions from rights. setParameters runs whatever the
     * result, so register and store data are read even when the permission load fails; the result
     * then leaves isInitialized false and blocks login.
     */
    public boolean init() {
        boolean result = true;
        Constants.logger.debug("UserManagement being Initialized");
        result = load(RIGHT);
        if (result) {
            result = load(FUNCTION);
            if (result) {
                result = load(ROLE);
            }
        }
        getFactory().printInfo();
        setInitialized(result);
        setParameters();
        return result;
    }

    /**
     * Reads every row of the given table into a collector (null ID, fetch-all attributes) through
     * the central handler and turns each row into a cached object. If no handler exists, result
     * stays true and nothing is loaded, so a missing handler is not reported as a failure.
     */
    private boolean load(String classType) {
        boolean result = true;
        Constants.logger.debug("load:" + classType);
        Collector col = (Collector) factory.getInstance(classType);
        String[] id = null;
        col.setId(id);
        col.setOperation(4);
        col.setFetchAllTableAttributes(true);
        TableHandler tableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, classType);
        if (tableHandler != null) {
            result = tableHandler.handleCollector(col);
            if (result) {
                createObjects(classType, col);
            } else {
                Constants.logger.debug("ARRAY LIST NOT LOADED FROM DATABASE");
            }
        } else {
            Constants.logger.debug("NO TABLE HANDLER CREATED for " + classType);
        }
        Constants.logger.debug("load ends for " + classType + ",with result:" + result);
        return result;
    }

    /**
     * The first column of each row is taken as the object's ID: Factory returns the cached object
     * for that type and ID, which then receives the whole row. For example a Role row whose first
     * cell is "3" updates the Role cached under "3".
     */
    private void createObjects(String classType, Collector collector) {
        ArrayList list = collector.getList();
        if (list != null) {
            Iterator listIterator = list.iterator();
            while (listIterator.hasNext()) {
                String[] rowData = (String[]) listIterator.next();
                String id = rowData[0];
                Collector classTypeCollector = (Collector) factory.getInstance(classType, id);
                classTypeCollector.setParameters(rowData);
            }
        }
    }

    /**
     * The user must already be in the Factory cache, which addNewUser fills after a successful
     * login; an unknown user or one without a role yields false.
     */
    public boolean doesFunctionExists(String userName, String functionId) {
        if (getFactory().isExists(USER, userName)) {
            User user = (User) factory.getInstance(USER, userName);
            if (user.getRole() != null) {
                Role role = (Role) factory.getInstance(ROLE, user.getRole());
                return role.isExists(functionId);
            } else {
                Constants.logger.debug("User ROLE not defined!");
            }
        }
        return false;
    }

    /**
     * Looks up the Function only after the user's role is known to contain it, so a right is
     * granted only through a function the role holds.
     */
    public boolean doesRightExist(String userName, String functionId, String rightId) {
        boolean result = false;
        if (doesFunctionExists(userName, functionId)) {
            Function function = (Function) factory.getInstance(FUNCTION, functionId);
            result = function.isExists(rightId);
        }
        return result;
    }

    /**
     * A store ID of -1 from the customer handler is read as a fresh install with no tables, and
     * the rest is skipped. Otherwise the register, store, venue and merchant names and IDs are
     * read from displayInfo, followed by mode, maximum message size and session timeout from the
     * application settings, and the activity clock is started.
     */
    public void setPOSStoreId() {
        CustomerTableHandler custTableHandler = CustomerTableHandler.getInstance();
        int id = custTableHandler.getPOSStoreID();
        Constants.logger.debug(" storeid " + id);
        if (id != -1) {
            setStoreId(id);
            String registerName = null;
            String storeName = null;
            String venueName = null;
            String merchantName = null;
            String merchantId1 = null;
            String lVenueID = null;
            ArrayList infoList = custTableHandler.displayInfo();
            if (infoList != null) {
                Iterator it = infoList.iterator();

                // Each row overwrites the locals, so when displayInfo returns several rows the
                // values of the last one are stored.
                while (it.hasNext()) {
                    String[] data = (String[]) it.next();
                    registerName = data[0];
                    storeName = data[1];
                    venueName = data[2];
                    merchantName = data[3];
                    merchantId1 = data[4];
                    lVenueID = data[5];
                }
                setStoreName(storeName);
                setMerchantName(merchantName);
                setVenueName(venueName);
                setRegisterName(registerName);
                setMerchantID(merchantId1);
                setVenueID(lVenueID);
            }
            GeneralSettingsTableHandler gsTableHandler = GeneralSettingsTableHandler.getInstance();
            ArrayList settingList = gsTableHandler.getApplicationSettings();
            String maxMessageSize = null;
            String mode = null;
            String timeout = null;
            // Columns are read as mode, maximum message size and timeout; with several rows the
            // last wins, and both numbers must be numeric strings for the parseInt calls below.
            if (settingList != null) {
                Iterator itSL = settingList.iterator();
                while (itSL.hasNext()) {
                    String[] dataSesttings = (String[]) itSL.next();
                    mode = dataSesttings[0];
                    maxMessageSize = dataSesttings[1];
                    timeout = dataSesttings[2];
                }
                setMode(mode);
                // Timeout is stored in minutes and converted to milliseconds: a value of "15"
                // gives 15 * 60000 = 900000.
                setSessionTime(Integer.parseInt(timeout) * 60000);
                setMaxMessage(Integer.parseInt(maxMessageSize));
            }
            setCurrentTime();

        } else {
            Constants.logger.debug("NEW INSTALL -> No Tables in DB");
        }

    }

    public void setCurrentTime() {
        this.lastActivityTime = System.currentTimeMillis();
    }

    public long getCurrentTime() {
        return lastActivityTime;
    }

    /**
     * Reads the previous activity time and then resets the clock to now, so each call also counts
     * as activity. For example, with a session time of 900000, a last activity at 1000000 and now
     * at 1950000, the gap is 950000 and the method returns true. While sessionTime is still 0, any
     * positive gap counts as a timeout.
     */
    public boolean sessionTimedout() {
        long lastActivity = getInstance().getCurrentTime();
        getInstance().setCurrentTime();
        long now = getInstance().getCurrentTime();
        if ((now - lastActivity) > getSessionTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Closes the customer display if it is enabled and picks the topmost open window to attach the
     * timeout notice to, preferring the secondary popup, then the popup, then the current frame.
     * The chosen popup reference is cleared. After the notice the frame is disposed, the user is
     * logged out and a new login screen opens. The transaction windows are then disposed.
     */
    public void reLoginScreen() {
    	
    	if(JFrameMainLogin.cdsDisplayObject != null && JFrameMainLogin.isCDSScreenEnabled){
    		JFrameMainLogin.cdsDisplayObject.dispose();
    	}
        Constants.logger.info("Current Frame :: " + JFrameParent.currentFrame);
        Constants.logger.debug("PopupFrame :: " + JFrameParent.popupFrame);
        Frame currentFrame;
        if (JFrameParent.secPopupFrame != null) {
            currentFrame = JFrameParent.secPopupFrame;
            JFrameParent.secPopupFrame = null;
        } else if (JFrameParent.popupFrame != null) {
            currentFrame = JFrameParent.popupFrame;
            JFrameParent.popupFrame = null;
        } else {
            currentFrame = JFrameParent.currentFrame;
        }

        // createDialog returns a modal dialog, so setVisible blocks until the notice is dismissed,
        // and the frame is disposed and the user logged out only after that.
        JDialog dialog = new JOptionPane(" SessionTimedOut, Please Login again to continue ").createDialog(currentFrame, "[POS]System");
        dialog.setAlwaysOnTop(true);
        dialog.setVisible(true);
        currentFrame.dispose();
        JFrameParent.secPopupFrame = null;
        // Must run before the new login frame opens, because logout reads the cached User under
        // the name that initializeUser stored.
        logout(getCurrentUser());
        GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] devices = graphicsEnvironment.getScreenDevices();
        // The new login screen is placed on the first screen device the local graphics environment
        // reports.
        JFrame loginFrame = new JFrameMainLogin(devices[0]);
        loginFrame.setVisible(true);
        disposeAllInstances();

    }

    /**
     * Closes every open instance of the sales-person, QPID, resume-transaction and payment-option
     * windows so that no transaction screen outlives the session.
     */
    void disposeAllInstances() {
        JFrameSalesPerson.disposeAllInstances();
        JframeQPID.disposeAllInstances(true);
        JFrameResumeTransaction.disposeAllInstances();
        JPaymentOptions.disposeAllInstances();
    }

    /**
     * Logs out the current user without showing any dialog or reopening the login screen.
     */
    public void terminateScreen() {
        logout(getCurrentUser());
    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String escapeSql(String value) {
        // Backslashes are doubled and single quotes doubled, for example it's becomes it''s and
        // a\b becomes a\\b. A null input comes back as null, which string concatenation then
        // writes as the text null.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Looks up EmployeeAttendance by user name and password through the central handler and stores
     * its employee ID before ValidAdpEmployee reads it. With flag false the employee checks run
     * straight away. With flag true confirmADPAccess must also grant the supervisor right,
     * otherwise NO_ACCESS_FORCE is returned, and if that right is granted but the employee ID is
     * null or "null" the method returns null.
     */
    public String Adplogin(String userName, String password, boolean flag) {
        String result = null;
        EmployeeAttendance lEmp = null;

        // The class's resource location is passed to getConnection, which needs it together with
        // the central JNDI name to open the database connection.
        String classPath = UserManagement.class.getResource("").toString();
        if (DatabaseHandler.getConnection(classPath, TableHandler.JNDI_CENTRAL) == null) {
            return DATABASE_CONNECTION;
        }

        lEmp = (EmployeeAttendance) factory.getInstance(EmployeeAttendance);
        lEmp.setUserName(userName);
        lEmp.setPassword(password);
        lEmp.setOperation(4);
        lEmp.setFetchAllTableAttributes(true);
        TableHandler tableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, EmployeeAttendance);
        if (tableHandler != null) {
            if (!tableHandler.handleCollector(lEmp)) {
                return ConstantMessages.INVALID_USER;
            }
        } else {
            Constants.logger.debug("NO TABLE HANDLER CREATED for EmployeeAttendance");

        }
        boolean isEmployeeTerminated = false;

        // Stored before the flag branch because ValidAdpEmployee loads the employee through
        // getEmployeeID, not through this local collector.
        setEmployeeID(lEmp.getEmpId());
        if(flag){            
            if(confirmADPAccess(userName, password)){
                if(lEmp.getEmpId() != null && !lEmp.getEmpId().equals("null")){
                  return ValidAdpEmployee();
                }
            }
            else{                
                return ConstantMessages.NO_ACCESS_FORCE;
            }
        }
        else
            return ValidAdpEmployee();
        return result;
    }
    
    /**
     * Finds the user by the MD5 of the PIN in SQL, copies login ID, name, role and employee ID
     * into an EmployeeAttendance collector and then follows the same flag rules as Adplogin. An
     * unknown PIN returns INVALID_USER before any access check.
     */
    public String AdpLoginByPin(String pin, boolean flag) {
        String result = null;
        EmployeeAttendance lEmp = null;

        String classPath = UserManagement.class.getResource("").toString();
        if (DatabaseHandler.getConnection(classPath, TableHandler.JNDI_CENTRAL) == null) {
            return DATABASE_CONNECTION;
        }
       lEmp = (EmployeeAttendance) factory.getInstance(EmployeeAttendance);
               
        String empId="";
        // The column order userId, username, roleId, employeeid is what the index reads below
        // depend on.
        String fetchQuery = "select userId,username,roleId,employeeid from user where pin = Md5('" + escapeSql(pin) + "')";
        ArrayList dataList = getData(fetchQuery);
        if (dataList != null && !dataList.isEmpty()) {
            empId = ((String[]) dataList.get(0))[3];
            lEmp.setEmpLoginId(((String[]) dataList.get(0))[0]);
            lEmp.setUserName(((String[]) dataList.get(0))[1]);
            lEmp.setRoleId(((String[]) dataList.get(0))[2]);
            lEmp.setEmpId(empId);
            
            boolean isEmployeeTerminated = false;
            setEmployeeID(lEmp.getEmpId());
            
            if(flag){            
            if(confirmADPAccessByPin(pin)){
                if(lEmp.getEmpId() != null && !lEmp.getEmpId().equals("null")){
                  return ValidAdpEmployee();
                }
            }
            else{                
                return ConstantMessages.NO_ACCESS_FORCE;
            }
            }
        else
            return ValidAdpEmployee();
        }
        else {
            return ConstantMessages.INVALID_USER;
        }
        return result;
    }
    
    /**
     * Loads the employee for getEmployeeID, rejects one whose leaving date has passed or whose
     * status is Resigned, and otherwise starts the Communicator for this merchant and register. It
     * returns null when the employee may proceed and an EMP_LEFT or EMP_RESIGNED code when not.
     */
    public String ValidAdpEmployee(){
        
        String result=null;
        boolean isEmployeeTerminated = false;
        
        Employee employee = (Employee) getCollector(EMPLOYEE);
        employee.setId(new String[]{UserManagement.getInstance().getEmployeeID()});
        employee.setOperation(4);
        employee.setTransaction(false);
        employee.setFetchAllTableAttributes(true);
        TableHandler empTableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, EMPLOYEE);
        if (empTableHandler != null) {
            if (empTableHandler.handleCollector(employee)) {
                Constants.logger.debug("Found employee details");
                ArrayList list = employee.getList();

                Iterator it = list.iterator();
                while (it.hasNext()) {
                    String[] rowData = (String[]) it.next();
                    // Each returned row is applied in turn, so with several rows the employee
                    // carries the last row's values.
                    employee.setParameters(rowData);
                }
            } else {
                Constants.logger.debug("Could not find employee details");
            }
        } else {
            Constants.logger.debug("NO TABLE HANDLER CREATED for User");
        }

        String dol = employee.getDol();
        Constants.logger.debug("dol:" + dol);
        // The leaving date is expected as month/day/year separated by slashes; the literal text
        // "null" and an empty value mean no leaving date.
        if (dol != null && !dol.equals("null") && dol.length() > 0) {

            String month = dol.substring(0, dol.indexOf("/"));
            dol = dol.substring(dol.indexOf("/") + 1, dol.length());
            String day = dol.substring(0, dol.indexOf("/"));
            String year = dol.substring(dol.indexOf("/") + 1, dol.length());
            Constants.logger.debug("year:" + year);
            Constants.logger.debug("month:" + month);
            Constants.logger.debug("day:" + day);
            // The month is lowered by one before isExpired, so a stored month of 3 is passed as 2;
            // the empty then-branch means a date that is not yet past lets the checks go on.
            if (!Miscellaneous.getInstance().isExpired(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day))) {
            } else {
                Constants.logger.debug("The employee has been blocked. Date of Leaving was ");
                isEmployeeTerminated = true;
                return ConstantMessages.EMP_LEFT;
                
            }
        }
        // The status comparison is exact and case-sensitive, so only the text Resigned blocks the
        // employee here.
        if (employee.getStatus() != null && employee.getStatus().equals("Resigned")) {
            Constants.logger.debug("The employee has been blocked. RESIGNED ");
            isEmployeeTerminated = true;
            return ConstantMessages.EMP_RESIGNED;
            
        }

        if (!isEmployeeTerminated) {
            
            Constants.logger.debug("UserManagement comInst  ");
            Communicator comInst = Communicator.getInstance();
            Constants.logger.debug("UserManagement comInst.init  " + getServerIP());
            // Mode comes from the settings table and must be set by setPOSStoreId first; ONLINE in
            // any letter case starts the Communicator in online form, any other value in the other
            // form.
            if (getMode().equalsIgnoreCase("ONLINE")) {
                comInst.init(getServerIP(), true);
            } else {
                comInst.init(getServerIP(), false);
            }
            Constants.logger.debug("UserManagement comInst.initSender  ");
            // The sender is started before the receiver, and the receiver is keyed by merchant and
            // register ID, so both must already be loaded by setParameters.
            comInst.initSender();
            Constants.logger.debug("UserManagement comInst.initRecvr  " + getMerchantID() + "-" + getRegisterID());
            comInst.initReceiver(getMerchantID(), getRegisterID());

            
            Constants.logger.debug("finally display user");
            
        }
        
        return result;
    }
    
    /**
     * Returns the password-update time of the first matching user as the text of a Unix timestamp,
     * or null when no row comes back; the ID is placed in the query unquoted, so it must be
     * numeric text.
     */
    public String getLastUpdatedDate(String userid){
        String lastUpdate=null;
         TableHandler tableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, USER);
         String query = "select unix_timestamp(passwordupdatedon) from user where userid="+userid+"";
         List<String[]> dList = tableHandler.getData(query);
         if(dList != null && dList.size()>0){
            String [] rowData = dList.get(0);
            lastUpdate = rowData[0];
         }
         return lastUpdate;
    }
    
   /**
    * Returns the RoleId of the first user with this name, or null when no row or an empty row
    * comes back.
    */
   public String getRoleIdByEmpName(String username) {
        String roleId=null;
        TableHandler tableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, USER);
        String query = "select RoleId from user where UserName='"+escapeSql(username)+"'";
        List<String[]> dList = tableHandler.getData(query);
        if(dList != null && dList.size()>0){
            String [] rowData = dList.get(0);
            if(rowData != null && rowData.length >0 )
            roleId = rowData[0];
        }
        return roleId;
        
    }
      
    
   /**
    * Returns the UserId of the first user with this name, or null when nothing is found; the local
    * is named roleId but holds the user ID.
    */
   public String getUserIdByEmpName(String username) {
        String roleId=null;
        TableHandler tableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, USER);
        String query = "select UserId from user where UserName='"+escapeSql(username)+"'";
        List<String[]> dList = tableHandler.getData(query);
        if(dList != null && dList.size()>0){
            String [] rowData = dList.get(0);
            if(rowData != null && rowData.length >0 )
            roleId = rowData[0];
        }
        return roleId;
        
    }
   
   /**
    * True when first_logins holds at least one non-empty row for the name.
    */
   public boolean isUserLogginginFirstTime(String username) {
        boolean result=false;
        TableHandler tableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, USER);
        String query = "select * from first_logins where username='"+escapeSql(username)+"'";
        List<String[]> dList = tableHandler.getData(query);
        if(dList != null && dList.size()>0){
            String [] rowData = dList.get(0);
            if(rowData != null && rowData.length >0 )
            result =true;
        }
        return result;
        
    }
   
   /**
    * Counts the user's userlog rows whose ACTION is 1 and returns false only when there are more
    * than one; a count of "2" gives false. A count of 0 or 1, an unknown user name, or any
    * exception gives true.
    */
   public boolean checkFirstLoginFromUserlog(String username){
       boolean isFirstLogin = true;
       try{
           TableHandler tableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, USER);
           String fetchUserIDQry = "SELECT UserID FROM `user` WHERE UserName = '"+escapeSql(username)+"'";
           List<String[]> IdList = tableHandler.getData(fetchUserIDQry);
           if(IdList != null && IdList.size() > 0){
               String [] rowData = IdList.get(0);
               String fetchUserLogQry = "SELECT COUNT(*) FROM userlog WHERE UserID ='"+rowData[0]+"' AND ACTION=1";
               List<String[]> userlogCount = tableHandler.getData(fetchUserLogQry);
               String[] logCount = userlogCount.get(0);
               if(logCount != null && logCount[0] != null && Integer.parseInt(logCount[0])>1){
                   isFirstLogin = false;
               }
           }
       }catch(Exception e){
           Constants.logger.debug("Exception occured while fetching values from userlog table "+e.getMessage());
       }
       
       return isFirstLogin;
   }
    
    
   /**
    * Returns the EmployeeID of the first matching user, or null when getData returns null.
    */
   public String isEmpPresent(String username) {
        String query = "SELECT EmployeeID FROM user WHERE UserName='" + escapeSql(username) + "'";
        ArrayList dataList = getData(query);
        if (dataList != null) {
            String[] value = (String[]) dataList.get(0);
            return value[0];
        } else {
            return null;
        }
    }
   
   /**
    * A PIN is enabled when the first matching user's enablePIN value is exactly "1"; a null result
    * from getData yields false.
    */
   public boolean isPinEnable(String pin) {
        String query = "SELECT enablePIN FROM USER WHERE pin=MD5('" + escapeSql(pin) + "')";
        ArrayList dataList = getData(query);
        if (dataList != null) {
            String[] value = (String[]) dataList.get(0);
            return "1".equals(value[0])?true:false;
        } else {
            return false;
        }
    }
   
   /**
    * The join with employee means a user whose EmployeeID has no employee row is not found, and
    * null is returned, which the PIN login paths turn into INVALID_PIN.
    */
   public String isUserPinPresent(String pin) {
        String query = "SELECT ub.`UserName` FROM employee eb,USER ub WHERE ub.employeeID=eb.employeeID AND ub.PIN=MD5('" + escapeSql(pin) + "')";
        String userName = null;
        ArrayList dataList = getData(query);
        if (dataList != null) {
            String[] value = (String[]) dataList.get(0);
            userName = value[0].toString();
            return userName;
        } else {
            return userName;
        }
    }
    
    /**
     * Returns the raw rows of user name and stored password for the users matching the PIN, or
     * null when getData returns null.
     */
    public ArrayList getUsernameAndPwSupervisor(String pin) {
        String query = "SELECT ub.`UserName`, ub.`Password` FROM employee eb,USER ub WHERE ub.employeeID=eb.employeeID AND ub.PIN=MD5('" + escapeSql(pin) + "')";
        ArrayList dataList = getData(query);
        if (dataList != null) {
            return dataList;
        } else {
            return null;
        }
    }
    
    /**
     * PIN form of login: the user name is found from the PIN, then location and the PIN-enabled
     * flag are checked before the USER collector is fetched. Unlike login it does not consult the
     * failed-login count first, but a failed fetch still adds a failed-login record. From the role
     * check onward it follows the same steps as login and returns null on success.
     */
    public String pinLogin(String pin) {
        getInstance().setCurrentTime();

        String result = null;
        User user = null;

        String classPath = UserManagement.class.getResource("").toString();
        if (DatabaseHandler.getConnection(classPath, TableHandler.JNDI_CENTRAL) == null) {
            return DATABASE_CONNECTION;
        }
        if (!isInitialized()) { //check if UserManagement was initialised
            return ConstantMessages.SYSTEM_ERROR;
        }
        String userName = isUserPinPresent(pin);
        
        if (null==userName) {
            return ConstantMessages.INVALID_PIN;
        }
        
        if(!isEmpLocationValid(userName)){
            return ConstantMessages.INVALID_EMP_LOCATION;
        }
        if(!isPinEnable(pin)){
            return ConstantMessages.PIN_DISABLED;
        }

        user = (User) factory.getInstance(USER);
        user.setUsername(userName);
        // The collector carries the literal PIN as its password value; what the USER handler does
        // with it is decided there.
        user.setPassword("PIN");
        user.setOperation(4);
        user.setFetchAllTableAttributes(true);

        TableHandler tableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, USER);
        if (!tableHandler.handleCollector(user)) {
            login_warning = false;
            addRecordToFailedLogin(user.getUsername(), tableHandler);
            return ConstantMessages.INVALID_PIN;
        } 
        
        // The static role is replaced as soon as credentials pass, before the right check, so
        // getRoleID reflects this user even when login then ends with NO_ACCESS.
        roleID = user.getRole();

        // Per-user grants from accessrights_user are merged into the cached Role here, so the
        // right check below sees them.
        updateUserRoleAccess(user.getUserId(), roleID);

        // A successful credential check clears this user's failed-login rows, which also resets
        // the count that isUserBlocked reads.
        deleteUserFailedLoginInformation(userName, tableHandler);

        // Login needs right "6" under the POS login function in the role; otherwise NO_ACCESS is
        // returned after credentials have already been accepted.
        if (hasDynamicRights(roleID, Constants.FUNC_POS_LOGIN, "6")) {
            boolean isEmployeeTerminated = false;
            // Leaving-date and status checks run only when the user is linked to an employee; an
            // ID of null or the text "null" skips them.
            if (user.getEmployeeID() != null && !user.getEmployeeID().equals("null")) {
                login_warning = false;
                Employee employee = (Employee) getCollector(EMPLOYEE);

                employee.setId(new String[]{user.getEmployeeID()});
                employee.setOperation(4);
                employee.setTransaction(false);
                employee.setFetchAllTableAttributes(true);
                TableHandler empTableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, EMPLOYEE);
                if (empTableHandler != null) {
                    if (empTableHandler.handleCollector(employee)) {
                        Constants.logger.debug("Found employee details");

                        ArrayList list = employee.getList();
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            String[] rowData = (String[]) it.next();
                            employee.setParameters(rowData);
                            user.setEmployeeName(employee.getName());
                        }
                    } else {
                        Constants.logger.debug("Could not find employee details");

                    }
                } else {
                    Constants.logger.debug("NO TABLE HANDLER CREATED for User");
                }

                String dol = employee.getDol();
                Constants.logger.debug("dol:" + dol);
                if (dol != null && !dol.equals("null") && dol.length() > 0) {

                    String month = dol.substring(0, dol.indexOf("/"));
                    dol = dol.substring(dol.indexOf("/") + 1, dol.length());
                    String day = dol.substring(0, dol.indexOf("/"));
                    String year = dol.substring(dol.indexOf("/") + 1, dol.length());
                    Constants.logger.debug("year:" + year);
                    Constants.logger.debug("month:" + month);
                    Constants.logger.debug("day:" + day);
                    if (!Miscellaneous.getInstance().isExpired(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day))) {

                    } else {
                        Constants.logger.debug("The employee has been blocked. Date of Leaving was ");
                        isEmployeeTerminated = true;
                        return ConstantMessages.EMP_LEFT;
                    }
                }
                if (employee.getStatus() != null && employee.getStatus().equals("Resigned")) {
                    Constants.logger.debug("The employee has been blocked. RESIGNED ");
                    isEmployeeTerminated = true;
                    return ConstantMessages.EMP_RESIGNED;
                }
            }

            if (!isEmployeeTerminated) {

                // A user already in the Factory cache is only logged by handleRelogin; otherwise
                // addNewUser copies the fetched user into the cache that initializeUser and logout
                // read.
                if (factory.isExists(USER, userName)) {
                    handleRelogin(userName);
                } else {
                    addNewUser(user);
                }
                

                Constants.logger.debug(" From comparameter ServerIP " + getServerIP() + " isSer " + isServer());
                Constants.logger.debug("UserManagement comInst  ");

                Communicator comInst = Communicator.getInstance();
                Constants.logger.debug("UserManagement comInst.init  " + getServerIP());

                if (getMode().equalsIgnoreCase("ONLINE")) {
                    comInst.init(getServerIP(), true);
                } else {
                    comInst.init(getServerIP(), false);
                }
                Constants.logger.debug("UserManagement comInst.initSender  ");

                comInst.initSender();
                Constants.logger.debug("UserManagement comInst.initRecvr  " + getMerchantID() + "-" + getRegisterID());

                comInst.initReceiver(getMerchantID(), getRegisterID());

                // The register ID must be on the user before addToLog and addToEmployeeLog, which
                // write it into their rows.
                user.setRegisterid(getRegisterID());

                addToLog(user, Constants.FUNC_LOGIN);
                addToEmployeeLog(user.getJndiName(), user);
                updatePriceList();
                Constants.logger.info("Calling package rungup from LOGIN Method!!!!!!!!!!!!!!!!!!!");
                packageRangUp();
                // initializeUser runs after the employee-log insert so that its clock-in query can
                // pick up the row just written; updateBackupScheduler needs the user's JNDI name
                // and employee ID set by then.
                initializeUser(userName, user.getJndiName());
                updateBackupScheduler(user);

                Constants.logger.debug("finally display user");
                // Sends the messages queued for this register once all login writes have been
                // made.
                comInst.sendMessages(getRegisterID());	


            }
        } else {
            return ConstantMessages.NO_ACCESS;
        }
        // Null means success; every failure leaves through an earlier return with a message code.
        return result;
    }
    
    /**
     * Password login. It needs a database connection and a successful init. It checks the
     * employee's location, then the failed-login count, then the credentials, the role's login
     * right and the employee status. After that it starts messaging, writes the logs, applies
     * price and package settings, sets the current user and schedules backups. It returns null on
     * success and a ConstantMessages code or DATABASE_CONNECTION otherwise.
     */
    public String login(String userName, String password) {
        getInstance().setCurrentTime();

        String result = null;
        User user = null;

        String classPath = UserManagement.class.getResource("").toString();
        if (DatabaseHandler.getConnection(classPath, TableHandler.JNDI_CENTRAL) == null) {
            return DATABASE_CONNECTION;
        }
                                                         
        if (!isInitialized()) { //check if UserManagement was initialised
            return ConstantMessages.SYSTEM_ERROR;
        }
               
        if(!isEmpLocationValid(userName)){
            return ConstantMessages.INVALID_EMP_LOCATION;
        }

        user = (User) factory.getInstance(USER);
        user.setUsername(userName);
        user.setPassword(password);
        user.setOperation(4);
        user.setFetchAllTableAttributes(true);

        TableHandler tableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, USER);
        if (tableHandler != null) {

            // isUserBlocked sets login_warning as a side effect, so it must run before the flag is
            // read. The check comes before the password, so a warning or block applies even to
            // correct credentials. Trace: with 4 failure rows the call returns USER_WARNING and
            // adds a fifth. At 5 rows the password is checked, and a miss adds a sixth. From 6
            // rows on the result is USER_BLOCKED.
            boolean userStatus = isUserBlocked(userName, tableHandler);
            if (login_warning) {
                login_warning = false;
                addRecordToFailedLogin(user.getUsername(), tableHandler);
                return ConstantMessages.USER_WARNING;
            }
            if (userStatus) {
                login_warning = false;
                return ConstantMessages.USER_BLOCKED;
            }

            if (!tableHandler.handleCollector(user)) {
                login_warning = false;
                addRecordToFailedLogin(user.getUsername(), tableHandler);
                return ConstantMessages.INVALID_USER;
            }

        } else {
            // When no handler is found the user is not fetched and the method goes on with a
            // collector holding only the name and password.
            Constants.logger.debug("NO TABLE HANDLER CREATED for User");

        }

        // Set before the right check as in pinLogin, so a user denied NO_ACCESS still leaves this
        // role in the shared static field.
        roleID = user.getRole();

        updateUserRoleAccess(user.getUserId(), roleID);

        deleteUserFailedLoginInformation(userName, tableHandler);

        if (hasDynamicRights(roleID, Constants.FUNC_POS_LOGIN, "6")) {
            boolean isEmployeeTerminated = false;
            if (user.getEmployeeID() != null && !user.getEmployeeID().equals("null")) {
                login_warning = false;
                Employee employee = (Employee) getCollector(EMPLOYEE);

                employee.setId(new String[]{user.getEmployeeID()});
                employee.setOperation(4);
                employee.setTransaction(false);
                employee.setFetchAllTableAttributes(true);
                TableHandler empTableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, EMPLOYEE);
                if (empTableHandler != null) {
                    if (empTableHandler.handleCollector(employee)) {
                        Constants.logger.debug("Found employee details");

                        ArrayList list = employee.getList();
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            String[] rowData = (String[]) it.next();
                            employee.setParameters(rowData);
                            user.setEmployeeName(employee.getName());
                        }
                    } else {
                        Constants.logger.debug("Could not find employee details");

                    }
                } else {
                    Constants.logger.debug("NO TABLE HANDLER CREATED for User");
                }

                String dol = employee.getDol();
                Constants.logger.debug("dol:" + dol);
                if (dol != null && !dol.equals("null") && dol.length() > 0) {

                    String month = dol.substring(0, dol.indexOf("/"));
                    dol = dol.substring(dol.indexOf("/") + 1, dol.length());
                    String day = dol.substring(0, dol.indexOf("/"));
                    String year = dol.substring(dol.indexOf("/") + 1, dol.length());
                    Constants.logger.debug("year:" + year);
                    Constants.logger.debug("month:" + month);
                    Constants.logger.debug("day:" + day);
                    if (!Miscellaneous.getInstance().isExpired(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day))) {

                    } else {
                        Constants.logger.debug("The employee has been blocked. Date of Leaving was ");
                        isEmployeeTerminated = true;
                        return ConstantMessages.EMP_LEFT;
                    }
                }
                if (employee.getStatus() != null && employee.getStatus().equals("Resigned")) {
                    Constants.logger.debug("The employee has been blocked. RESIGNED ");
                    isEmployeeTerminated = true;
                    return ConstantMessages.EMP_RESIGNED;
                }
            }

            if (!isEmployeeTerminated) {

                // Same cache step as in pinLogin: a user not yet cached is copied in so that later
                // calls by name find it.
                if (factory.isExists(USER, userName)) {
                    handleRelogin(userName);
                } else {
                    addNewUser(user);
                }

                Constants.logger.debug(" From comparameter ServerIP " + getServerIP() + " isSer " + isServer());
                Constants.logger.debug("UserManagement comInst  ");

                Communicator comInst = Communicator.getInstance();
                Constants.logger.debug("UserManagement comInst.init  " + getServerIP());

                if (getMode().equalsIgnoreCase("ONLINE")) {
                    comInst.init(getServerIP(), true);
                } else {
                    comInst.init(getServerIP(), false);
                }
                Constants.logger.debug("UserManagement comInst.initSender  ");

                comInst.initSender();
                Constants.logger.debug("UserManagement comInst.initRecvr  " + getMerchantID() + "-" + getRegisterID());

                comInst.initReceiver(getMerchantID(), getRegisterID());

                user.setRegisterid(getRegisterID());

                addToLog(user, Constants.FUNC_LOGIN);
                addToEmployeeLog(user.getJndiName(), user);
                updatePriceList();
                Constants.logger.info("Calling package rungup from LOGIN Method!!!!!!!!!!!!!!!!!!!");
                packageRangUp();
                initializeUser(userName, user.getJndiName());
                updateBackupScheduler(user);

                Constants.logger.debug("finally display user");
                comInst.sendMessages(getRegisterID());	


            }
        } else {
            return ConstantMessages.NO_ACCESS;
        }
        return result;
    }

    /**
     * Resets the three package flags in Constants from generalsettings_packageitem, using the
     * store and venue IDs from Store. It tries the exact venue and store row, then the venue with
     * store 0, then the row with venue 0 and store 0. A fallback is taken only when executeQuery
     * returns null, not an empty list. Flags change only when a row is found: each is cleared,
     * then set by "1" or "true" in any case, so a row of 1, false, TRUE sets sale and verified but
     * not refund.
     */
    public static void packageRangUp() {
        Constants.logger.info("in side new package rungup!!!!!!!!!!!!!!!!!!!!!!!!");
        ArrayList<String[]> lResultList =null;
        String storeId="0";
        String venueId="0";
        Store storeObj = new Store();
        String[] storeVenue = storeObj.getStoreId();
        // The IDs come from Store as text and go into the queries unquoted, so both must be
        // numeric text.
        storeId = storeVenue[0];
        venueId = storeVenue[1];
        BulkDBOperations bulk = new BulkDBOperations();
        BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
        bulkTbHandler.setCollector(bulk);
        TableHandler empTableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, EMPLOYEE);
        
        String query = " SELECT g.Sales, g.Refund, g.RefundVerified FROM generalsettings_packageitem g  where g.VenueID=" + venueId + " and g.StoreID=" + storeId;
        lResultList = empTableHandler.executeQuery(query);
        if(lResultList==null){
            query = " SELECT g.Sales, g.Refund, g.RefundVerified FROM generalsettings_packageitem g  where g.VenueID=" + venueId + " and g.StoreID=0 ";
            lResultList = empTableHandler.executeQuery(query);
        }
        if(lResultList==null){
            query = " SELECT g.Sales, g.Refund, g.RefundVerified FROM generalsettings_packageitem g where g.VenueID=0 and g.StoreID=0 ";
            lResultList = empTableHandler.executeQuery(query);
        }
        if(lResultList != null && lResultList.size() >0){
            Constants.PACKAGE_RANGUP_FLAG_SALE=false;
            Constants.PACKAGE_RANGUP_FLAG_REFUND=false;
            Constants.PACKAGE_RANGUP_FLAG_REFUND_VERIFIED=false;
            Constants.logger.info("Setting package rungup flag!!!!!!!");
            String salePflag=lResultList.get(0)[0];
            Constants.logger.info("Sale flag in packageRangUp() is !!!!!!!!!!!!!!!!"+salePflag);
            Constants.logger.info("Refund flag in packageRangUp() is  !!!!!!!!!!!!!!!!"+lResultList.get(0)[1]);
            Constants.logger.info("Refund flag in packageRangUp() is  !!!!!!!!!!!!!!!!"+lResultList.get(0)[2]);
            if(lResultList.get(0)[0] != null && (lResultList.get(0)[0].equalsIgnoreCase("1") || lResultList.get(0)[0].equalsIgnoreCase("true"))){
                Constants.logger.info("Setting package rungup sale flag to true!!!!!!!");
                Constants.PACKAGE_RANGUP_FLAG_SALE=true;
            }
            if(lResultList.get(0)[1] != null && (lResultList.get(0)[1].equalsIgnoreCase("1") || lResultList.get(0)[1].equalsIgnoreCase("true"))){
                Constants.logger.info("Setting package rungup refund flag to true!!!!!!!");
                Constants.PACKAGE_RANGUP_FLAG_REFUND=true;
            }
            if(lResultList.get(0)[2] != null && (lResultList.get(0)[2].equalsIgnoreCase("1") || lResultList.get(0)[2].equalsIgnoreCase("true"))){
                Constants.logger.info("Setting package rungup verify flag to true!!!!!!!");
                Constants.PACKAGE_RANGUP_FLAG_REFUND_VERIFIED=true;
            }
        }
        
    }

    /**
     * Deletes the user's failed-login rows locally. Only when at least one row went does it start
     * the Communicator, flush queued messages and send the same delete, tagged with a colon and
     * this register's ID, for replication. A user with no failures therefore triggers no message.
     */
    public void deleteUserFailedLoginInformation(String username, TableHandler tb) {
        Connection con = tb.getConnection();
        boolean result = false;
        PreparedStatement pst = null;
        try {
            pst = con.prepareStatement("delete from failed_logins where username=?");
            pst.setString(1, username);
            int deletedRows = tb.executeUpdatePreparedStatement(pst);
            if (deletedRows > 0) {
                
                Communicator comInst = Communicator.getInstance();
                Constants.logger.debug("UserManagement comInst.init  " + getServerIP());

                if (getMode().equalsIgnoreCase("ONLINE")) {
                    comInst.init(getServerIP(), true);
                } else {
                    comInst.init(getServerIP(), false);
                }
                Constants.logger.debug("UserManagement comInst.initSender  ");

                comInst.initSender();
                Constants.logger.debug("UserManagement comInst.initRecvr  " + getMerchantID() + "-" + getRegisterID());

                comInst.initReceiver(getMerchantID(), getRegisterID());

                comInst.sendMessages(getRegisterID());
                // replicate the delete to the other side as a query message
                String sqlQuery = "delete from failed_logins where username= ('"+escapeSql(username)+"')"+":"+getRegisterID();
                // The other replicating methods use this same argument shape (main, register ID,
                // ptp, a query type, string, 5, 0L), so a change here should keep them matching.
                Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query_publish", "string", 5, 0L, sqlQuery);
            }
        } catch (SQLException sqe) {
            Constants.logger.error("Error while connection database while getting user info", sqe);
        } finally {
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException ex) {
                    Logger.getLogger(UserManagement.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

    }
    /**
     * Ignores the tb argument and uses its own central USER handler. It sends the delete of the
     * user's first_logins rows as a query message without a register suffix before running it
     * locally, and the message goes out whether or not any row exists.
     */
    public void deleteFirstLoginInformation(String username, TableHandler tb) {
        TableHandler tableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, USER);
        Connection con = tableHandler.getConnection();
        boolean result = false;
        PreparedStatement pst = null;
        try {
                            
                Communicator comInst = Communicator.getInstance();
                Constants.logger.debug("UserManagement comInst.init  " + getServerIP());

                if (getMode().equalsIgnoreCase("ONLINE")) {
                    comInst.init(getServerIP(), true);
                } else {
                    comInst.init(getServerIP(), false);
                }
                Constants.logger.debug("UserManagement comInst.initSender  ");

                comInst.initSender();
                Constants.logger.debug("UserManagement comInst.initRecvr  " + getMerchantID() + "-" + getRegisterID());

                comInst.initReceiver(getMerchantID(), getRegisterID());

                comInst.sendMessages(getRegisterID());
                String first_lofin_query = "DELETE FROM first_logins WHERE username='"+escapeSql(username)+"'";
                Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0L, first_lofin_query);
            pst = con.prepareStatement("DELETE FROM first_logins WHERE username=?");
            pst.setString(1, username);
            tableHandler.executeUpdatePreparedStatement(pst);
        } catch (SQLException sqe) {
            Constants.logger.error("Error while connection database while getting user info", sqe);
        } finally {
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException ex) {
                    Logger.getLogger(UserManagement.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

    }

    /**
     * Counts the user's failed_logins rows. Exactly 4 sets login_warning and 6 or more marks the
     * user blocked. A count of 5 does neither, so that attempt reaches the password check. No
     * rows, or an SQL error, which is logged, give false.
     */
    public boolean isUserBlocked(String username, TableHandler tb) {
        Connection con = tb.getConnection();

        boolean result = false;
        PreparedStatement pst = null;
        try {
             pst = con.prepareStatement("select count(*) from failed_logins where username=? group by username");
            pst.setString(1, username);
            List<String[]> infoList = tb.executePreparedStatement(pst);
            if (infoList != null && infoList.size() > 0) {
                String[] infoArr = infoList.get(0);
                String numFailedLogins = infoArr[0];
                if (numFailedLogins != null) {
                    int numLogins = Integer.parseInt(numFailedLogins);
                    // The warning fires only at exactly four, since login adds a fifth row right
                    // after returning the warning, so it is shown once per run of failures.
                    if (numLogins == 4) {
                        login_warning = true;
                    }
                    if (numLogins >= 6) {
                        result = true;
                    }
                }
            }
        } catch (SQLException sqe) {
            Constants.logger.error("Error while connection database while getting user info", sqe);
        } finally {
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException ex) {
                    Logger.getLogger(UserManagement.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return result;
    }

    /**
     * Inserts one failed-login row and, when the insert reports success, starts the Communicator
     * and replicates the insert with a colon and this register's ID appended. With no connection
     * nothing is written.
     */
    public void addRecordToFailedLogin(String userName, TableHandler tb) {
        Connection con = tb.getConnection();
        PreparedStatement pst = null;

        try {
            if (con != null) {
                pst = con.prepareStatement("insert into  failed_logins (username) values (?)");
                pst.setString(1, userName);
                boolean result = tb.execPreparedStatement(pst);
                if (result) {
                    Communicator comInst = Communicator.getInstance();
                Constants.logger.debug("UserManagement comInst.init  " + getServerIP());

                if (getMode().equalsIgnoreCase("ONLINE")) {
                    comInst.init(getServerIP(), true);
                } else {
                    comInst.init(getServerIP(), false);
                }
                Constants.logger.debug("UserManagement comInst.initSender  ");

                comInst.initSender();
                Constants.logger.debug("UserManagement comInst.initRecvr  " + getMerchantID() + "-" + getRegisterID());

                comInst.initReceiver(getMerchantID(), getRegisterID());

                comInst.sendMessages(getRegisterID());
                     String sqlQuery = "insert into  failed_logins (username) values ('"+escapeSql(userName)+"')"+":"+getRegisterID();
                     Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query_publish", "string", 5, 0L, sqlQuery);
                }

            }
        } catch (SQLException sqe) {
            Constants.logger.error("error while inserting failed log in data", sqe);
        } finally {
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException ex) {
                    Logger.getLogger(UserManagement.class.getName()).log(Level.SEVERE, null, ex);
                }
                // The handler's connection is closed once a statement was prepared, so later users
                // of tb must obtain a connection again.
                tb.closeConnection();
            }
        }

    }

    /**
     * Reads the store's backup time through a JFrameSettings built with null arguments and, when
     * it converts into cron parameters, schedules BackupJob under the user's JNDI name, user name
     * and employee ID. When the conversion fails nothing is scheduled.
     */
    public void updateBackupScheduler(User user) {
        JFrameSettings frameSettings = new JFrameSettings(null, null);
        if (frameSettings.formCronParams(frameSettings.getStoreObj().getBackUpTime())) {
            Constants.logger.debug("CRON PARAMS:" + frameSettings.getCronParams());
            ScheduleJobs.getInstance().scheduleJobs(JFrameSettings.BACKUP, user.getJndiName(), JFrameSettings.BACKUP, BackupJob.class, frameSettings.getCronParams(), user.getUsername(), user.getEmployeeID(), null);
        }

    }

    /**
     * Applies any pending price list and deletes the pending entries only when the update reports
     * success, so a failed update leaves them to be applied at a later login.
     */
    public void updatePriceList() {
        ArrayList pList = null;
        PriceList priceListObj = new PriceList();
        pList = priceListObj.getNewPriceList();
        if (pList != null) {
            boolean _result = priceListObj.updateNewPriceList(pList);
            if (_result) {
                priceListObj.deleteUpdatedPriceList();
            }
        }
    }

    /**
     * Null role IDs and roles missing from the Factory cache give false; otherwise the cached Role
     * decides whether it holds the function and right pair.
     */
    public boolean hasRights(String roleID, String functionID, String rightID) {
        Constants.logger.debug("hasRights:=roleID:" + roleID + ",functionID:" + functionID + ",rightID:" + rightID);
        if (roleID == null) {
            return false;
        }
        Role role = (Role) factory.getInstance(ROLE, roleID);
        if (role == null) {
            return false;
        }
        return role.isExists(functionID, rightID);
    }

    /**
     * Adds debug logging around hasRights and returns the same result.
     */
    public boolean hasDynamicRights(String lRoleID, String lFunctionID, String lRightID) {
        Constants.logger.debug("Getting Rights For Action To Perform for Function::" + lFunctionID);
        boolean isExist = false;

        isExist = hasRights(lRoleID, lFunctionID, lRightID);
        Constants.logger.debug("has rights to do :: " + isExist);
        return isExist;
    }

    /**
     * The userid argument is not read; the result is the same as for the three-argument form.
     */
    public boolean hasDynamicRights(String lRoleID, String lFunctionID, String lRightID, String userid) {

        return hasRights(lRoleID, lFunctionID, lRightID);
    }

    /**
     * Gets the cached User under this user name and copies the fetched user's fields into it;
     * reload is switched off on the source before the copy.
     */
    public void addNewUser(User user) {
        User newUser = (User) factory.getInstance(USER, user.getUsername());
        user.setReload(false);
        TransferData.transferData(user, newUser, null);
        newUser.printInfo();
    }

    /**
     * Reads the register rows through an Employee collector, keeping the register and POS ID of
     * the last row. Then the register ID is put on the employee and the store settings are loaded.
     * When no register is found registerID keeps its previous value and setPOSStoreId still runs.
     */
    public void setParameters() {
        Employee employee = (Employee) factory.getInstance(EMPLOYEE);
        TableHandler registerTbHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, REGISTER);

        if (registerTbHandler != null) {
            employee.setId(null);
            employee.setOperation(4);
            employee.setTransaction(false);
            registerTbHandler.setCollector(employee);
            if (registerTbHandler.handleCollector(employee)) {
                ArrayList list = employee.getList();
                String _posid = null;
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    String[] data = (String[]) it.next();
                    registerID = data[0];
                    _posid = data[1];
                }

                Constants.logger.debug("UserManagement posid " + _posid);
                setPosID(_posid);
            } else {
                Constants.logger.debug("FAILED TO FIND REGISTER ID");
            }
        }
        Constants.logger.debug("setParameters register id: " + registerID);
        employee.setPOSId(registerID);
        setPOSStoreId();
    }

    /**
     * Stores the user's employee ID as the shared one and inserts an employee-log row with the
     * register and user IDs under the user's JNDI name; no row is written when no handler exists.
     */
    public void addToEmployeeLog(String jndiName, User user) {
        Constants.logger.debug("addToEmployeeLog");
        Employee employee = (Employee) factory.getInstance(EMPLOYEE);

        Constants.logger.debug("employee id:" + user.getEmployeeID());
        setEmployeeID(user.getEmployeeID());

        Constants.logger.debug("register id:" + getRegisterID());
        employee.setPOSId(getRegisterID());
        employee.setUserId(user.getUserId());
        TableHandler tablehandler = TableHandler.getInstance(jndiName, EMPLOYEE_LOG);

        if (tablehandler != null) {
            Constants.logger.debug("ADDITION INTO EMPLOYEE LOG POSID ::: ");
            employee.setId(null);
            employee.setOperation(1);
            employee.setTransaction(false);
            employee.printInfo();
            tablehandler.setCollector(employee);
            tablehandler.handleCollector(employee);
        }
    }

    /**
     * Updates the employee-log row for this register and user with the clock-in that
     * initializeUser placed on the cached user, so that value must be present before logout calls
     * this.
     */
    public void updateEmployeeLog(User user) {
        Employee employee = (Employee) factory.getInstance(EMPLOYEE);
        employee.setPOSId(registerID);
        employee.setUserId(user.getUserId());
        employee.setClockin(user.getClockin());
        Constants.logger.debug("EmployeeLog update details : register id:" + employee.getPOSId() + " userid " + employee.getUserId() + " username " + employee.getUsername());
        TableHandler tablehandler = TableHandler.getInstance(user.getJndiName(), EMPLOYEE_LOG);

        if (tablehandler != null) {
            Constants.logger.debug("Update INTO EMPLOYEE LOG POSID ::: ");
            employee.setId(null);
            employee.setOperation(2);
            employee.setTransaction(false);
            employee.printInfo();
            tablehandler.setCollector(employee);
            tablehandler.handleCollector(employee);
        }
    }

    /**
     * Reuses the User collector itself as the userlog record, setting the operation, action and
     * transaction flag before handing it to the handler; the collector's operation is changed by
     * this call.
     */
    public void addToLog(User user, String operation) {
        TableHandler tablehandler = TableHandler.getInstance(user.getJndiName(), USER_LOG);
        if (tablehandler != null) {
            Constants.logger.debug("ADDITION INTO USER LOG");
            user.setOperation(1);
            user.setAction(operation);
            user.setTransaction(false);
            user.printInfo();
            tablehandler.setCollector(user);
            tablehandler.handleCollector(user);
        }
    }

    /**
     * Marks the cached user logged in and makes it the current user, then keeps the employee
     * collector in _employee. It queries the employee log for the user's clock-in and stores it on
     * the cached user. Rows whose first value is null or "null" are skipped, and later rows
     * overwrite earlier ones.
     */
    public void initializeUser(String userName, String jndiName) {
        Constants.logger.debug("Name to maintain in Session " + userName);
        User user = (User) getFactory().getInstance(USER, userName);
        user.setLoggedIn(true);
        Constants.logger.debug("USER LOGIN COMPLETED");
        setCurrentUser(userName);
        setCurrentUserID(user.getUserId());
        Employee employee = (Employee) factory.getInstance(EMPLOYEE);
        setEmployeeID(user.getEmployeeID());
        employee.setPOSId(getRegisterID());
        employee.setUserId(user.getUserId());
        _employee = employee;
        TableHandler tablehandler = TableHandler.getInstance(jndiName, EMPLOYEE_LOG);

        if (tablehandler != null) {
            Constants.logger.debug("ADDITION INTO EMPLOYEE LOG POSID ::: ");
            employee.setId(null);
            employee.setOperation(4);
            employee.setTransaction(false);
            tablehandler.setCollector(employee);

            if (tablehandler.handleCollector(employee)) {
                Iterator it = employee.getList().iterator();
                while (it.hasNext()) {
                    String row[] = (String[]) it.next();
                    if (row[0] != null && !row[0].equals("null")) {
                        Constants.logger.debug("CLOCKIN VALUE:" + row[0]);
                        user.setClockin(row[0]);
                    }
                }
            } else {
                Constants.logger.debug("Failed to find max clockin");
            }
        }
    }

    /**
     * Only logs; the cached User is looked up but left unchanged, so a re-login keeps the cached
     * state from the earlier session.
     */
    public void handleRelogin(String userName) {
        Constants.logger.info("handleRelogin");
        Constants.logger.info("User: " + userName + " Already logged-in");
        User user = (User) getFactory().getInstance(USER, userName);
    }

    /**
     * Writes the logout to userlog, marks the user logged out and closes the employee-log row
     * before removing the user from the cache; updateEmployeeLog reads the cached user's clock-in,
     * so it must run before removeInstance.
     */
    public void logout(String userName) {
        User user = (User) factory.getInstance(USER, userName);
        user.setRegisterid(getRegisterID());
        addToLog(user, Constants.FUNC_LOGOUT);
        user.setLoggedIn(false);
        updateEmployeeLog(user);
        factory.removeInstance(USER, userName);
    }

    public String getCurrentUser() {
        return _currentUser;
    }

    public void setCurrentUser(String currentUser) {
        this._currentUser = currentUser;
    }

    public String getCurrentUserID() {
        return _currentID;
    }

    public void setCurrentUserID(String currentUserID) {
        this._currentID = currentUserID;
    }

    /**
     * Returns whatever the Factory hands out for the type name; callers cast it, so the name must
     * map to the expected class.
     */
    public Object getCollector(String type) {
        return getFactory().getInstance(type);
    }

    /**
     * Checks against the static role from the last login or supervisor check, not against a role
     * passed in.
     */
    public boolean checkAccessRights(String functionId, String rightId) {
        return getInstance().hasRights(getRoleID(), functionId, rightId);
    }

    /**
     * The table handler is picked from the collector's simple class name: a collector of class
     * a.b.Employee is handled by the handler named Employee.
     */
    public boolean commit(String jndiName, Collector collectorObject) {

        boolean result = false;
        String collectorName = collectorObject.getClass().getName();
        Constants.logger.debug("collectorName:" + collectorName);
        String tableHandlerName = collectorName.substring(collectorName.lastIndexOf(".") + 1, collectorName.length());
        Constants.logger.debug("tableHandlerName:" + tableHandlerName);
        TableHandler tableHandler = TableHandler.getInstance(jndiName, tableHandlerName);
        if (tableHandler != null) {
            result = tableHandler.handleCollector(collectorObject);
        } else {
            Constants.logger.debug("NO TABLE HANDLER CREATED for " + tableHandlerName);
        }
        return result;
    }

    public Collector fetch(Collector collectorObject) {
        return null;
    }

    public void fetchGroup(Collector collectorObj) {
    }

    /* 
     * for password confirmation
     */
    public boolean confirmAccess(String userName, String password) {
        
        // Re-checks a user name and password without changing any session field. Role IDs 9 and 11
        // are refused outright; any other role must hold right 1 under the POS login function. The
        // fetched user must have a role, since getRole is compared without a null check.
        String result = null;
        boolean flag = false;
        User user = null;

        user = (User) factory.getInstance(USER);
        user.setUsername(userName);
        user.setPassword(password);
        user.setOperation(4);
        user.setFetchAllTableAttributes(true);

        TableHandler tableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, USER);
        if (tableHandler != null) {
            if (!tableHandler.handleCollector(user)) {
                return false;
            }
        } else {
            Constants.logger.debug("NO TABLE HANDLER CREATED for User");
        }

        String confirmRoleID = user.getRole();
        if (confirmRoleID.equals("9") || confirmRoleID.equals("11")) {
            return false;
        }
        flag = hasRights(confirmRoleID, Constants.FUNC_POS_LOGIN, "1");
        if (flag) {
            return flag;
        }
        else{            
            return false;
        }
    }
    
    /**
     * Looks up the attendance record by user name and password and requires right 6 under the
     * supervisor-access function. The static roleID is overwritten with this record's role whether
     * or not the right is found.
     */
    public boolean confirmADPAccess(String userName, String password) {
        boolean flag = false;
        EmployeeAttendance lEmp = null;

        lEmp = (EmployeeAttendance) factory.getInstance(EmployeeAttendance);
        lEmp.setUserName(userName);
        lEmp.setPassword(password);
        lEmp.setOperation(4);
        lEmp.setFetchAllTableAttributes(true);
            
        TableHandler tableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, EmployeeAttendance);
        if (tableHandler != null) {
            if (!tableHandler.handleCollector(lEmp)) {
                return false;
            }
        } else {
            Constants.logger.debug("NO TABLE HANDLER CREATED for EmployeeAttendance");
        }
        
        roleID = lEmp.getRoleId();
        String confirmRoleID = lEmp.getRoleId();
        
        
        flag = hasDynamicRights(confirmRoleID, Constants.FUNC_POS_ADP_SUPERVISORACCESS, "6");
            return flag;
         
    }
    
     /**
      * PIN form of confirmADPAccess: an unknown PIN gives false, and a known one replaces the
      * static roleID before the supervisor right is checked.
      */
     public boolean confirmADPAccessByPin(String pin) {
        boolean flag = false;
        EmployeeAttendance lEmp = (EmployeeAttendance) factory.getInstance(EmployeeAttendance);
        String fetchQuery = "select userId,username,roleId,employeeid from user where pin = Md5('" + escapeSql(pin) + "')";
        ArrayList dataList = getData(fetchQuery);
        if (dataList != null && !dataList.isEmpty()) {
            String roleId=((String[]) dataList.get(0))[2];
            lEmp.setRoleId(roleId);
            lEmp.setEmpLoginId(((String[]) dataList.get(0))[0]);
            lEmp.setUserName(((String[]) dataList.get(0))[1]);
            lEmp.setEmpId(((String[]) dataList.get(0))[3]);
        
     roleID = lEmp.getRoleId();
        String confirmRoleID = lEmp.getRoleId();
        
        
        flag = hasDynamicRights(confirmRoleID, Constants.FUNC_POS_ADP_SUPERVISORACCESS, "6");
            return flag;
        }
        else{
            return false;
        }        
    }

    /**
     * The int argument is not read; this form differs from the two-argument one by also refusing
     * role ID 8.
     */
    public boolean confirmAccess(String userName, String password, int i) {

        String result = null;
        boolean flag = false;
        User user = null;

        user = (User) factory.getInstance(USER);
        user.setUsername(userName);
        user.setPassword(password);
        user.setOperation(4);
        user.setFetchAllTableAttributes(true);

        TableHandler tableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, USER);
        if (tableHandler != null) {
            if (!tableHandler.handleCollector(user)) {
                return false;
            }
        } else {
            Constants.logger.debug("NO TABLE HANDLER CREATED for User");
        }

        String confirmRoleID = user.getRole();
        if (confirmRoleID.equals("9") || confirmRoleID.equals("8") || confirmRoleID.equals("11")) {
            return false;
        }
        flag = hasRights(confirmRoleID, Constants.FUNC_POS_LOGIN, "1");
        if (flag) {
            return flag;
        }
        return false;
    }

    public String getApproverId() {
        return approverId;
    }

    /**
     * Checks that these credentials hold right 6 for the given function after merging the user's
     * extra grants. On success the user becomes the approver and a login row with this register is
     * written to userlog; on failure nothing is recorded and approverId keeps its previous value.
     */
    public boolean confirmAccess(int functionID, String userName, String password) {
        boolean flag = false;
        User user = null;

        user = (User) factory.getInstance(USER);
        user.setUsername(userName);
        user.setPassword(password);
        user.setOperation(4);
        user.setFetchAllTableAttributes(true);

        TableHandler tableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, USER);
        if (tableHandler != null) {
            if (!tableHandler.handleCollector(user)) {
                return false;
            }
        } else {
            Constants.logger.debug("NO TABLE HANDLER CREATED for User");
        }

        String confirmRoleID = user.getRole();
        String lUserID = user.getUserId();
        updateUserRoleAccess(lUserID, confirmRoleID);
        flag = hasRights(confirmRoleID, String.valueOf(functionID), "6");
        if (flag) {
            this.approverId = lUserID;
            Constants.logger.info("cashier trying to get supervisor access>>>>>>>>" + userName);
            user.setRegisterid(getRegisterID());
            Constants.logger.info("adding to userlog");
            addToLog(user, Constants.FUNC_LOGIN);
        }

        return flag;

    }

    /**
     * Returns null when the PIN holder may perform the function and an error text otherwise.
     * Checks run in order: unknown PIN, invalid location, disabled PIN, failed user fetch, missing
     * right. A pass records the approver and writes a userlog row, as confirmAccess(int, ...)
     * does.
     */
    public String confirmPINAccess(int functionID, String PIN) {
        String errorMessage = null;
        UserManagement userManagement= getInstance();
        String userName =userManagement.isUserPinPresent(PIN);
        if (null==userName) {
            errorMessage=ConstantMessages.INVALID_PIN;
        }
        else if(!userManagement.isEmpLocationValid(userName)){
            errorMessage= ConstantMessages.INVALID_EMP_LOCATION;
        }
        else if(!userManagement.isPinEnable(PIN)){
            errorMessage= ConstantMessages.PIN_DISABLED;
        }
        if (errorMessage != null) {
            return errorMessage;
        }
        User user = null;
        user = (User) factory.getInstance(USER);
        user.setUsername(userName);
        user.setPassword("PIN");
        user.setOperation(4);
        user.setFetchAllTableAttributes(true);

        TableHandler tableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, USER);
        if (tableHandler != null) {
            if (!tableHandler.handleCollector(user)) {
                errorMessage = "Invalid Username / Password";
                return errorMessage;
            }
        } else {
            Constants.logger.debug("NO TABLE HANDLER CREATED for User");
        }

        String confirmRoleID = user.getRole();
        String lUserID = user.getUserId();
        updateUserRoleAccess(lUserID, confirmRoleID);
        boolean flag = hasRights(confirmRoleID, String.valueOf(functionID), "6");
        if (flag) {
            this.approverId = lUserID;
            Constants.logger.info("cashier trying to get supervisor access>>>>>>>>" + userName);
            user.setRegisterid(getRegisterID());
            Constants.logger.info("adding to userlog");
            addToLog(user, Constants.FUNC_LOGIN);
        }

        // At this point only a missing right can be the failure, so the retry-or-cancel text is
        // returned for that case.
        if (!flag && errorMessage==null) {
            errorMessage = "You are attempting a transaction " + "\n"
                    + "for which you do not have sufficient access rights."
                    + "\n" + "Do you want to retry or cancel?";
        }
        return errorMessage;
    }
    
    /**
     * Drops the pay_adpdata and employee_adpdata tables; each drop uses a fresh BulkDBOperations,
     * and a missing table is not an error because of IF EXISTS.
     */
    public void adpCleanUp(){
         BulkDBOperationsTableHandler lTableHandler = new BulkDBOperationsTableHandler();
         BulkDBOperations lOperations = new BulkDBOperations();
         lOperations.setBulkQuery("DROP TABLE IF EXISTS `pay_adpdata`");
         lTableHandler.execute(lOperations);
         lOperations = new BulkDBOperations();
         lOperations.setBulkQuery("DROP TABLE IF EXISTS `employee_adpdata`");
         lTableHandler.execute(lOperations);
    }
    
    /**
     * Joins the user, its employee and its entitlement rows against the terminal's venue. The user
     * is valid when any entitlement location equals the venue ID or is 0, and also when no
     * entitlement rows exist. When the fetch itself fails the result is false. For venue 12 with
     * locations 5 and 0, the second row makes the user valid.
     */
    public boolean isEmpLocationValid(String userName){
        Constants.logger.info("isEmpLocationValid() method user name :: "+userName);
        boolean isValid = false;
        String venueId="";
        String empId="";
        String locationId="";
        
        BulkDBOperations bulk = new BulkDBOperations();
        BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
        bulkTbHandler.setCollector(bulk);
        String empQry="SELECT v.`VenueID` , e.`EmployeeID` ,u.`UserID`, ue.`locationid` FROM `venue` v ,`employee` e,`user` u , `user_entitlement` ue  WHERE u.`UserName` = '"+escapeSql(userName)+"' AND u.`EmployeeID`=e.`EmployeeID` AND e.`EmployeeID` IN (ue.`userid`) AND v.`VenueID` = '"+escapeSql(getVenueID())+"' ";
        bulk.setBulkFetch(empQry);
        if(bulkTbHandler.fetch(true)){
        if(null!=bulk.getList() && !bulk.getList().isEmpty() && bulk.getList().size()>=1){
                venueId=((String[]) bulk.getList().get(0))[0];
                for(int i=0;i<bulk.getList().size();i++){                
                    locationId=((String[]) bulk.getList().get(i))[3];
                    if(null!=venueId && null!=locationId && !"".equals(venueId) && !"".equals(locationId)
                            && (locationId.equals(venueId)||"0".equals(locationId)||"".equals(locationId))){
                        isValid = true;
                        return isValid;
                    }
                    isValid=false;
                }
        }
            else {
                isValid = true;
            }
        }
        Constants.logger.info("isEmpLocationValid() method emp status :: "+isValid);
        return isValid;
    }
    
    /**
     * When either argument is blank the current cached user's ID and role are used. Roles are
     * reloaded from the database first, then each accessrights_user row for that user and role is
     * appended to the role's access list as FunctionID:RightID. A row with function 20 and right 6
     * adds 20:6, and the role is then put back into the Factory's role map.
     */
    public void updateUserRoleAccess(String pUserId, String pRoleId) {
        String lUserID = null;
        String lRoleId = null;
        if (pUserId != null && pUserId.trim().length() > 0
                && pRoleId != null && pRoleId.trim().length() > 0) {
            lUserID = pUserId;
            lRoleId = pRoleId;
        } else {
            User lUser = (User) getInstance().getFactory().getInstance(
                    UserManagement.USER, getInstance().getCurrentUser());
            if (lUser != null) {
                lUserID = lUser.getUserId();
                lRoleId = lUser.getRole();
            }
        }
        if (lUserID != null && lUserID.trim().length() > 0
                && lRoleId != null && lRoleId.trim().length() > 0) {
            load(UserManagement.ROLE);
            BulkDBOperations bulk = new BulkDBOperations();
            BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
            bulkTbHandler.setCollector(bulk);
            StringBuffer lQueryBuffer = new StringBuffer();
            lQueryBuffer
                    .append("select UserID, RoleID, FunctionID, RightID from accessrights_user where ");
            lQueryBuffer.append("UserID = " + lUserID);
            lQueryBuffer.append(" and ");
            lQueryBuffer.append("RoleID = " + lRoleId);
            bulk.setBulkFetch(lQueryBuffer.toString());
            if (bulkTbHandler.fetch(true)) {
                ArrayList lDataList = bulk.getList();
                if (lDataList != null && lDataList.size() > 0) {

                    Role lUpdatedUserRole = getInstance().getFactory()
                            .getRole(lRoleId);
                    if (lUpdatedUserRole != null) {
                        Vector lUpdatedRoleAccess = lUpdatedUserRole
                                .getAccess();
                        if (lUpdatedRoleAccess == null) {
                            lUpdatedRoleAccess = new Vector();
                        }
                        String[] lData = null;
                        for (int lCtr = 0; lCtr < lDataList.size(); lCtr++) {
                            lData = (String[]) lDataList.get(lCtr);
                            if (lData != null && lData.length > 0) {
                                lUpdatedRoleAccess.add(lData[2] + ":"
                                        + lData[3]);
                            }
                        }
                        getInstance().getFactory().getRole().put(lRoleId,
                                lUpdatedUserRole);
                    }
                }
            }
        }
    }

    /**
     * Runs a login, logout and second login against the live database; init runs twice here, once
     * inside getInstance and once explicitly.
     */
    public static void main(String args[]) {
        UserManagement userMgt = UserManagement.getInstance();
        userMgt.init();
        String result = userMgt.login("admin", "<password>");
        userMgt.logout(userMgt.getCurrentUser());
        result = userMgt.login("admin", "<password>");
    }

    /**
     * True only when rights, functions and roles all loaded during the last init; login and
     * pinLogin refuse with SYSTEM_ERROR while it is false.
     */
    public boolean isInitialized() {
        return _initialized;
    }

    public void setInitialized(boolean initialized) {
        _initialized = initialized;
    }

    /**
     * Marks the collector with transaction operation 8 and sends it through commit, so the handler
     * is picked by the collector's class name.
     */
    public void rollbackTransaction(String jndiName, Collector collectorObj) {
        Constants.logger.debug("rollbackTransaction");
        collectorObj.setTransactionOperation(8);
        commit(jndiName, collectorObj);
    }

    /**
     * Marks the collector with transaction operation 6 and commits it through the handler named
     * after its class.
     */
    public void saveTransaction(String jndiName, Collector collectorObj) {
        Constants.logger.debug("saveTransaction");
        collectorObj.setTransactionOperation(6);
        commit(jndiName, collectorObj);
    }

    /**
     * Prints the address to standard output on every call, including each login and replication
     * step.
     */
    public static String getServerIP() {
        System.out.println(serverIP);
        return serverIP;
    }

    public static void setServerIP(String aServerIP) {
        serverIP = aServerIP;
    }

    public static boolean isServer() {
        return server;
    }

    public static void setServer(boolean aServer) {
        server = aServer;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public static Communicator getComms() {
        return comms;
    }

    public static void setComms(Communicator aComms) {
        comms = aComms;
    }

    public static int getStoreId() {
        return storeId;
    }

    public static void setStoreId(int aStoreId) {
        storeId = aStoreId;
    }

    public static String getStoreName() {
        return storeName;
    }

    public static void setStoreName(String aStoreName) {
        storeName = aStoreName;
    }

    public static String getMerchantName() {
        return merchantName;
    }

    public static void setMerchantName(String aMerchantName) {
        merchantName = aMerchantName;
    }

    public static String getVenueName() {
        return venueName;
    }

    public static void setVenueName(String aVenueName) {
        venueName = aVenueName;
    }

    public static String getRegisterName() {
        return registerName;
    }

    public static void setRegisterName(String aRegisterName) {
        registerName = aRegisterName;
    }

    public static int getSessionTime() {
        return sessionTime;
    }

    /**
     * Expects milliseconds; setPOSStoreId passes the settings timeout already multiplied by 60000.
     */
    public static void setSessionTime(int aSessiontTime) {
        sessionTime = aSessiontTime;
    }

    public static int getMaxMessage() {
        return maxMessage;
    }

    public static void setMaxMessage(int aMaxMessage) {
        maxMessage = aMaxMessage;
    }
    
    /**
     * Null until setPOSStoreId finds application settings; the login and replication paths call
     * equalsIgnoreCase on it, so it must be set before them.
     */
    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }      
    
    public static String getPosID(){
        return posID;
    }
    
    public static void setPosID(String aPosID){
        posID = aPosID;
    }

    public static String getVenueID() {
        return venueID;
    }

    public static void setVenueID(String pVenueID) {
        venueID = pVenueID;
    }

    /**
     * These inherited table operations are not used for this class and throw
     * UnsupportedOperationException when called on it.
     */
    @Override
    public boolean add() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean update() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean delete() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean fetch(boolean fetchAll) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
