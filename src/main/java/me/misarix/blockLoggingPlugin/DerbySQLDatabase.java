/*
 * Wraps one embedded Derby database behind static state: startDatabase opens a connection and a
 * single shared Statement, the execute and query helpers run SQL text through that Statement, and
 * shutdownDatabase closes both and stops the engine. The connection, the Statement and the active
 * flag are shared by every caller. For that reason startDatabase must run before any other call
 * that touches them. Because plain queries all reuse one Statement, running a further statement
 * through it closes any ResultSet still being read from an earlier one.
 */
package me.misarix.blockLoggingPlugin;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;

public abstract class DerbySQLDatabase
{
	/**
	 * Set true only after startDatabase has opened both the connection and the statement, and
	 * cleared at the very end of shutdownDatabase.
	 */
	private static boolean isActive=false;
	private static Connection connection;
	private static Statement staticStatment;
	private static Connection getConnectionToDataBase(String databasePath) throws SQLException
	{	    
	    try
	    {
	        String driver="org.apache.derby.jdbc.EmbeddedDriver";
	        // Loading the class registers the embedded driver with DriverManager; any failure
	        // here, not only a missing class, becomes the same SQLException.
	        Class.forName(driver);
	    }
	    catch (Exception e)
	    {
	        throw new SQLException("Could not find driver");
	    }
	        
	        
	    // create=true makes Derby create the database at databasePath when it does not exist yet,
	    // and open it otherwise.
	    return DriverManager.getConnection("jdbc:derby:"+databasePath+";create=true");
	}
	
	public static void startDatabase(String databasePath) throws SQLException
	{
        connection=getConnectionToDataBase(databasePath);
        // If this throws, the connection stays open and isActive stays false.
        staticStatment=connection.createStatement();
        isActive=true;
	}
	
	public static void shutdownDatabase() throws SQLException
	{
	    staticStatment.close();
	    staticStatment=null;
	    connection.commit();
	    connection.close();
	    connection=null;
	    
	    // Derby always reports a successful engine shutdown with an SQLException
	    try
	    {
		    // With no database name in the URL the shutdown applies to the whole embedded engine;
		    // the empty catch lets execution reach the flag reset below.
		    DriverManager.getConnection("jdbc:derby:;shutdown=true");
	    }
	    catch(SQLException e)
	    {
	        
	    }
	    
	    isActive=false;
	}
	
	public static boolean isActive()
	{
	    return isActive;
	}
	
	public static String[] getResultSetColumnNames(ResultSet resultSet) throws SQLException
	{
	    ResultSetMetaData metaData = resultSet.getMetaData();
		int numColumns = metaData.getColumnCount();
		String[] columnNames = new String[numColumns];
		// JDBC column indexes start at 1, so column i goes to slot i-1; a result with 3 columns
		// fills slots 0, 1 and 2 from columns 1, 2 and 3.
		for (int i=1;i<(numColumns+1);i++)
		    columnNames[i-1]=metaData.getColumnName(i);
		return columnNames;
	}
	
	public static int[] getResultSetColumnTypes(ResultSet resultSet) throws SQLException
	{
	    ResultSetMetaData metaData = resultSet.getMetaData();
		int numColumns = metaData.getColumnCount();
		int[] columnTypes = new int[numColumns];
		for (int i=1;i<(numColumns+1);i++)
		    columnTypes[i-1]=metaData.getColumnType(i);
		return columnTypes;
	}
	
	public static LinkedList<String> getListOfTableNames() throws SQLException
	{
	    String[] types = {"TABLE"};
	    DatabaseMetaData metaData=connection.getMetaData();
	    // A null catalog and schema pattern with the name pattern "%" match every schema, and the
	    // TABLE type filter leaves out views and system tables.
	    ResultSet resultSet=metaData.getTables(null,null, "%",types);
	    
	    LinkedList<String> nameList=new LinkedList<String>();
	    while(resultSet.next())
	    {
	    	String tableName=resultSet.getString("TABLE_NAME");
	        nameList.add(tableName);
	    }
	    // Only the names are kept, so the metadata result can be closed before returning.
	    resultSet.close();
	    return nameList;
	}
	
	public static void executeSqlStatement(String statement) throws SQLException
	{
	    staticStatment.execute(statement);
	}
	
	public static void executeSqlUpdate(String updateStatement) throws SQLException
	{
	    staticStatment.executeUpdate(updateStatement);
	}
	
	public static ResultSet getSqlQueryResult(String queryStatment) throws SQLException
	{
	    // The caller owns the returned ResultSet, which stays readable only until the next
	    // statement runs through the shared Statement.
	    return staticStatment.executeQuery(queryStatment);
	}
	
	public static PreparedStatement createPreparedStatement(String sqlStatment) throws SQLException
	{
	    // Each prepared statement is separate from the shared Statement, so other helper calls do
	    // not close its results; the caller must close it.
	    return connection.prepareStatement(sqlStatment);
	}
	
	public static void createTableWithGeneratedKey(String name,String columns) throws SQLException
	{
	    // Derby fills id on every insert; columns is column definition text appended after it, so
	    // "x INT, y INT" gives a table with id, x and y.
	    executeSqlStatement("CREATE TABLE "+name+" (id BIGINT PRIMARY KEY GENERATED ALWAYS AS IDENTITY NOT NULL, "+columns+")");
	}
	
	public static void deleteTable(String tableName) throws SQLException
	{
	    executeSqlStatement("DROP TABLE "+tableName);
	}
	
	public static void deleteTableIfItExists(String tableName) throws SQLException
	{
	    // Derby has no IF EXISTS clause, so "table does not exist" (42Y55) is the only error let pass.
	    try
	    {
	        deleteTable(tableName);
	    }
	    catch(SQLException e)
	    {
	        // Any other SQL state, such as a lock or permission failure, is rethrown unchanged.
	        if(!"42Y55".equals(e.getSQLState()))
	            throw e;
	    }
	}
	
	public static ResultSet getAllEntriesInTable(String tableName) throws SQLException
	{
		// The returned ResultSet follows the same rule as getSqlQueryResult and is closed by the
		// next statement run.
		return getSqlQueryResult("SELECT * FROM "+tableName);
	}
}
