/*
 * Runs SQL against the database that one DBConfiguration describes, keeping the current connection
 * and statement in fields. fetch, insert and delete each open a new connection and prepared
 * statement and overwrite both fields, so callers should call close() before the next call to
 * release the previous pair. update opens no connection and reuses the one already held. A
 * returned ResultSet depends on its statement, so it must be read before close() runs.
 */
package com.albezo.image.utility.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class RCDatabaseUtil {

	private Connection connection;
	private PreparedStatement statement;
	private Statement stmt;
	private DBConfiguration dbConfiguration  ;

	/**
	 * @param dbConfiguration
	 */
	public RCDatabaseUtil(DBConfiguration dbConfiguration) throws Exception {
		this.dbConfiguration = dbConfiguration;
	}	

	/**
	 * @param sql query to be fetched
	 * @return ResultSet
	 * @throws Exception
	 */
	public ResultSet fetch(String sql) throws Exception {

		// Only this variant sets READ_COMMITTED; the parameterized methods keep the connection's
		// default isolation.
		connection = RCCPDatasource.getInstance(dbConfiguration.getDbName()).getConnection(dbConfiguration);
		connection.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
		statement = connection.prepareStatement(sql);
		return statement.executeQuery();
	}
	
	public ResultSet fetch(String sql, String... params) throws Exception {

		connection = RCCPDatasource.getInstance(dbConfiguration.getDbName()).getConnection(dbConfiguration);
		statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);

		for (int k = 0; k < params.length; ++k) {

			// JDBC parameters count from 1, so params[0] fills the first ? and params[k] fills the
			// (k+1)th; every value is bound as a string.
			statement.setString(k + 1, params[k]);
		}
		return statement.executeQuery();
	}

	public boolean insert(String sql, String... params) throws Exception {

		connection = RCCPDatasource.getInstance(dbConfiguration.getDbName()).getConnection(dbConfiguration); 
		statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);

		for (int k = 0; k < params.length; ++k) {

			statement.setString(k + 1, params[k]);
		}
		int result = statement.executeUpdate();
		// executeUpdate returns the number of changed rows, so true means at least one row was
		// inserted.
		return (result > 0);
	}

	/**
	 * Runs the query as a batch on the current connection, one entry per list element
	 * @param sql
	 * @param itemIndexUpdateList
	 * @throws Exception
	 */
	@SuppressWarnings({ "rawtypes", "static-access" })
	public void update(String sql,ArrayList itemIndexUpdateList) throws Exception {

				try {
					// Needs a connection left open by an earlier fetch, insert or delete on this
					// instance.
					statement = connection.prepareStatement(sql);
					if (null != itemIndexUpdateList && !itemIndexUpdateList.isEmpty()) {
					for (int i = 0; i < itemIndexUpdateList.size(); ++i) {						
						
						// Each element must be a String[] whose [0] fills the first ? and [1] the
						// second. A shorter array throws ArrayIndexOutOfBoundsException, which
						// this catch does not handle. A null or empty list skips the batch.
						String[] update = ((String[])itemIndexUpdateList.get(i));
						statement.setString(1,update[0]);
						statement.setString(2,update[1]);
						statement.addBatch();
					}
					int[] result = statement.executeBatch();
					for (int i = 0; i < result.length; i++) {
						 System.out.println("Query " + i + " has effected " + result[i] + " times");
					}
				}
				} catch (SQLException e) {
					// SQL errors are printed here and rethrown, so callers see a failed batch.
					e.printStackTrace();
					throw e;
				}

	}

	public boolean delete(String sql, String... params) throws Exception {

		connection = RCCPDatasource.getInstance(dbConfiguration.getDbName()).getConnection(dbConfiguration);
		statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		for (int k = 0; k < params.length; ++k) 
			statement.setString(k + 1, params[k]);
		int result = statement.executeUpdate();
		return (result > 0);
	}

	/**
	 *release statement and connection
	 */
	public void close(){
		try{
		
			// The statement is closed before its connection; a failure while closing either is
			// printed and not thrown.
			if(null != statement && !statement.isClosed()){
				
				statement.close();
			}
			if(null != connection && !connection.isClosed()){
				
				connection.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 *release statement
	 */
	public void closeStatement(){
		try{
			if(null != statement && !statement.isClosed()){
				
				statement.close();
			}
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	
}
