/*
 * Holds one user's login, role, employee, merchant and session data, filled from a row of strings
 * through the setParameters override of Collector. The reload flag chooses between two row
 * layouts. The full seven-column layout also works out the data source JNDI name. The short
 * three-column layout refreshes only the three ids. Callers must set reload before passing a row,
 * because setParameters reads the flag to pick the layout.
 */
package com.obvenia.pos.usermanagement;

import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.utilities.Collector;
import com.obvenia.utilities.Constants;

public class User extends Collector{
	
	private String _userId;
	private String _strUserName;
	private String _strPassword;
	private String _strRoleId;
	private String _strMerchantID;
	private String _strEmployeeID;
	private boolean _loggedIn = false;
	private String _jndiName;
	private String _action;
	/**
	 * When false, setParameters uses the full layout; when true, it uses the short layout.
	 */
	private boolean _reload = false;
	private String clockin = null;
	private String registerid = null;
	private String passwordLastUpdatedOn=null;
	private String email;
	private String employeeName;
	
	
	/**
	 * @return the passwordLastUpdatedOn
	 */
	public String getPasswordLastUpdatedOn() {
		return passwordLastUpdatedOn;
	}
	/**
	 * @param passwordLastUpdatedOn the passwordLastUpdatedOn to set
	 */
	public void setPasswordLastUpdatedOn(String passwordLastUpdatedOn) {
		this.passwordLastUpdatedOn = passwordLastUpdatedOn;
	}
	/**
	 * @return the registerid
	 */
	public String getRegisterid() {
		return registerid;
	}
	/**
	 * @param registerid the registerid to set
	 */
	public void setRegisterid(String registerid) {
		this.registerid = registerid;
	}
	public String getUserId(){
		return _userId;
	}
	public void setUserId(String _id){
		this._userId = _id;
	}
	public String getUsername(){
		return _strUserName;
	}
	public void setUsername(String _username){
		this._strUserName = _username;
	}
	public String getPassword(){
		return _strPassword;
	}
	public void setPassword(String _password){
		this._strPassword = _password;
	}
	public String getRole(){
		return _strRoleId;
	}
	public void setRole(String roleId){
		this._strRoleId = roleId;
	}
	/**
	 * Expects at least seven entries when reload is false and at least three when it is true;
	 * fewer throw ArrayIndexOutOfBoundsException. The short layout leaves the username, password,
	 * role and JNDI name at their earlier values.
	 */
	@Override
	public void setParameters(String[] rowData){
		if(!isReload()){
			// The full layout puts the username at index 0 and the user id at index 1, while the
			// short layout has the user id at index 0.
			setUserId(rowData[1]);
			setUsername(rowData[0]);
			setPassword(rowData[2]);
			setRole(rowData[3]);
			setEmployeeID(rowData[4]);
			setMerchantID(rowData[5]);
			setPasswordLastUpdatedOn(rowData[6]);
			// A null merchant id maps to the central data source. Otherwise the name is
			// MERCHANT_DS_PREFIX followed by the id, so merchant id 42 gives MERCHANT_DS_PREFIX +
			// "42".
			if(getMerchantID() == null)
				setJndiName(TableHandler.JNDI_CENTRAL);
			else
				setJndiName(DatabaseHandler.MERCHANT_DS_PREFIX + getMerchantID());
		}else{
			setUserId(rowData[0]);
			setEmployeeID(rowData[1]);
			setMerchantID(rowData[2]);
		}
	}
	public String getEmployeeID() {
		return _strEmployeeID;
	}
	public void setEmployeeID(String strEmployeeID) {
		this._strEmployeeID = strEmployeeID;
	}
	public String getMerchantID() {
		return _strMerchantID;
	}
	public void setMerchantID(String strMerchantID) {
		this._strMerchantID = strMerchantID;
	}
	public void printInfo() {
		
	}
	public boolean isLoggedIn() {
		return _loggedIn;
	}
	public void setLoggedIn(boolean loggedIn) {
		this._loggedIn = loggedIn;
	}
	/**
	 * @return the jndiName
	 */
	public String getJndiName() {
		return _jndiName;
	}
	/**
	 * @param jndiName the jndiName to set
	 */
	public void setJndiName(String jndiName) {
		// Every assignment is logged at debug level, including the one made from setParameters.
		Constants.logger.debug("USER LOGGED IN, JNDI NAME:" + jndiName );
		this._jndiName = jndiName;
	}
	/**
	 * @return the _action
	 */
	public String getAction() {
		return _action;
	}
	/**
	 * @param action the _action to set
	 */
	public void setAction(String action) {
		this._action = action;
	}
	public boolean isReload() {
		return _reload;
	}
	public void setReload(boolean _reload) {
		this._reload = _reload;
	}
	public String getClockin() {
		return clockin;
	}
	public void setClockin(String clockin) {
		this.clockin = clockin;
	}
	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEmployeeName() {
		return employeeName;
	}
	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}
	
}
