/*
 * Hands out JDBC connections for the database utility. getInstance returns one shared instance for
 * every database name. getConnection builds a new MySQL data source from the given DBConfiguration
 * on each call, so every connection is opened directly with that configuration's host, port,
 * database and credentials.
 */
package com.albezo.image.utility.db;

import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * RCCPDatasource. It provides java.sql.Connection to RCDatabaseUtil
 */
public class RCCPDatasource {

	private static RCCPDatasource rcCPDatasource = new RCCPDatasource();

	private static Map<String, Integer> datasourcePool = new HashMap<String, Integer>(1);

	private RCCPDatasource() {

	}

	/**
	 * The same shared instance is returned whatever dbName is passed.
	 */
	public static RCCPDatasource getInstance(String dbName) {
		rcCPDatasource.createPooledDataSource(dbName);
		return rcCPDatasource;
	}

	private MysqlDataSource getDataSource(DBConfiguration dbConfiguration) throws SQLException {

		 MysqlDataSource dataSource = new  MysqlDataSource();
		 
		 dataSource.setUser(dbConfiguration.getDbUser());
		 dataSource.setPassword(dbConfiguration.getDbPassword());
		 dataSource.setServerName(dbConfiguration.getDbHost());
		 dataSource.setPort(dbConfiguration.getDbPort());
		 dataSource.setDatabaseName(dbConfiguration.getDbName());
		 
		  // Sets the driver's prepared statement cache to 500 statements and SQL text of up to
		  // 2044 characters.
		  dataSource.setPreparedStatementCacheSize(500);
		  dataSource.setPreparedStatementCacheSqlLimit(2044);
		  
		  return dataSource;
	}

	private void createPooledDataSource(String dbName) {

		
	}

	

	public Connection getConnection(DBConfiguration dbConfiguration) throws Exception {

		return getDataSource(dbConfiguration).getConnection();
		
	}

	public void release(String dbName, int level) {

		// Stores 0 under the key dbName_level; for example, "pos" and 2 give "pos_2".
		datasourcePool.put(dbName + "_" + level, 0);
	}
}
