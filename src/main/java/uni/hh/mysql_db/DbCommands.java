package uni.hh.mysql_db;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Sends SQL text through one DbConn and keeps no other state.
 */
public class DbCommands {
	
	// database connection to be used
	// by all calls to the database
	DbConn conn = null;
	
	/**
	 * Constructor
	 * Get connection
	 * @param con - connection to MySQL DB
	 */
	public DbCommands(DbConn con) {
		conn = con;
	}
	
	/**
	 * Function to run a SELECT query
	 * @param expression - query in string format
	 * @return - resultset of the query
	 * @throws SQLException - throws general SQL exception
	 */
	public ResultSet runQuery(String expression) throws SQLException
	{
		// A new Statement is made per call. If getStatement returns null, this throws
		// NullPointerException rather than SQLException.
		return conn.getStatement().executeQuery(expression);
	}
	
	/**
	 * Function to run check the connection
	 * @return -true or false
	 */
	public boolean connIsClosed(){
		return conn.connIsClosed();
	}
	
	/**
	 * Function to run an SQL command that is not a SELECT statement
	 * @param expression - command to execute in string format
	 * @throws SQLException - throws general SQL exception
	 */
	public void update(String expression) throws SQLException
	{
		try (Statement st = conn.getStatement()) {
			st.execute(expression);
		}
	}
	
	/**
	 * Add SQL statement string to the batch for inserting into a database table
	 * 
	 * @param expression - actual query
	 * @throws SQLException
	 */
	public void addToBatch(String expression) throws SQLException
	{
		// All DbCommands on the same DbConn share one batch Statement, so their added commands run
		// together.
		conn.getBatchStatement().addBatch(expression);
	}
	
	/**
	 * Execute all the commands stored in the batch statement
	 * This function is to add many INSERT commands in one call back to DB
	 * @throws SQLException - throws general SQL exception
	 */
	public void execBatch() throws SQLException
	{
		conn.getBatchStatement().executeBatch();
	}
	
	/** 
	 * function to run the SQL command "call storedprocedure(args)"
	 * @param sp
	 * @return
	 * @throws SQLException
	 */
	public ResultSet runStoredProcedure(String sp)
	throws SQLException
	{
		CallableStatement cStmt = conn.getCstmt(sp);
		cStmt.execute();
		// Per JDBC, this is null when the first result is an update count or there is no result.
		return cStmt.getResultSet();
	}

}
