package uni.hh.mysql_db;

import java.io.RandomAccessFile;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;

/** This is the class that contains functions that interface with a
 * MySQL database.
 */
public class DbConn {
	
	// a connection to MySQL DB
	private Connection conn = null;
	
	// Statement for batch inserts 
	private Statement stBatch = null;
	
	// the location of config file with db access info
	private String configFile = "";

	/**
	 * This is constructor
	 * 1) Get connection
	 * 2) Create the statement for batches of multiple inserts
	 * @param cfg_file
	 * @param db_name
	 * @param txt
	 */
	public DbConn(String cfg_file, String db_name, String txt)
	{
		// On SQLException or a missing driver the error is only printed and conn stays null, so
		// later calls throw NullPointerException. Any other exception ends the JVM with status 1.
		try {
			// load the MySQL JDBC Connector (driver)
			Class.forName ("org.gjt.mm.mysql.Driver");

			// get the appropriate parameters from configuration file
			configFile = cfg_file;
			// Each lookup reads the config file again from its start. The file needs host, user
			// and pwd lines for db_name; without a port line, 3306 is used.
			String host = getHostFromConfig(db_name);
			String username = getUserFromConfig(db_name);
			int port = getPortFromConfig(db_name);
			String url = "jdbc:mysql://" + host + ":" + port + "/" + db_name;
			String password = getPwdFromConfig(db_name);
			
			// get a connection to MySQL DB and create batch statement
			conn = DriverManager.getConnection(url,username,password);
			stBatch = conn.createStatement();
			// txt is used only in this message.
			System.out.println("Connected to Db - " + txt);
		} catch (SQLException ex) {
     		ex.printStackTrace();
   		} catch( ClassNotFoundException cnfex ){
   			cnfex.printStackTrace() ;
   			System.out.println( this + ".setUp() error: " + cnfex.getMessage() ) ;
		} catch( Exception ex) {
			System.out.println("DRIVER MYSQLDB CLASS NOT FOUND.");
			ex.printStackTrace();
   			System.exit(1);
		}
	}

	
	/**
	 * get jdbc connection
	 * @return - JDBC connection 
	 */
	public Connection getConn(){
		return conn;
	}
	
	/**
	 * Check if connection is closed
	 * @return
	 */
	public boolean connIsClosed(){
		// If the check itself throws, the connection is reported as open (false).
		try{
			return conn.isClosed();
		} catch (SQLException ex){
			System.out.println("Error in checking whether connection is closed");
			ex.printStackTrace();
		}
		return false;
	}
	
	/**
	 * set the auto-commit property of this connection to the specified value (true or false)
	 * @param autoCommit
	 */
	public void alterAutoCommit (boolean autoCommit){
		try{
			// With false, changes wait until sendCommit, whose errors are only printed.
			conn.setAutoCommit(autoCommit);
		} catch(SQLException ex){
			System.out.println("Error trying to set the auto-commit of this connection");
			ex.printStackTrace();
		}
	}
	
	/**
	 * make changes that have been buffered as a batch permanent in database
	 */
	public void sendCommit(){
		try{
			conn.commit();
		} catch(SQLException ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Get the host name of computer running the required simulation
	 * for the specified database
	 * from externally specified configuration file
	 * @param db_name
	 * @return
	 */
	private String getHostFromConfig (String db_name) { 
		RandomAccessFile f = null;
		try {
			String s;
			f = new RandomAccessFile(configFile, "r");
			String host = "";

			// mysql database configuration; lines look like "<db_name> <key> <value>"
			while ((s = f.readLine()) != null) {
				// Tokens are split on whitespace and compared ignoring case. When a token matches
				// db_name, the next one is consumed as the key, so a mismatch skips both. The
				// first match wins. No match, a line ending right after db_name or the key, or an
				// unreadable file all give null.
				StringTokenizer st = new StringTokenizer(s);
				while (st.hasMoreTokens())
					if (st.nextToken().equalsIgnoreCase (db_name)
						&& st.nextToken().equalsIgnoreCase ("host")) {
						host = st.nextToken();
				st = null;
				f.close();
				f = null;
				return host;
				}
			}
			} catch (Exception ex2) {
				ex2.printStackTrace();
			} finally {
				try { if (f != null) f.close(); } catch (Exception ex3) {ex3.printStackTrace();}
			}
			return null;
		}
	
	/**
	 * Get the port number of computer running the required simulation
	 * for the specified database
	 * from externally specified configuration file
	 * @param db_name
	 * @return
	 */
	private int getPortFromConfig (String db_name) {
		RandomAccessFile f = null;
		int port = 3306;
		try {
			String s;
			f = new RandomAccessFile(configFile, "r");

			// mysql database configuration
			while ((s = f.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(s);
				while (st.hasMoreTokens())
					if (st.nextToken().equalsIgnoreCase (db_name)
						&& st.nextToken().equalsIgnoreCase ("port")) {
						// A non-numeric value throws and is caught; it and a missing port line
						// give 3306.
						port = Integer.parseInt(st.nextToken());
						st = null;
						f.close();
						f = null;
						return port;
				}
			}
		} catch (Exception ex2) {
			ex2.printStackTrace();
		} finally {
			try { if (f != null) f.close(); } catch (Exception ex3) {ex3.printStackTrace();}
		}
		return port;
	}
	
	/**
	 * Get the user name of computer running the required simulation
	 * for the specified database
	 * from externally specified configuration file
	 * @param db_name
	 * @return
	 */
	private String getUserFromConfig (String db_name) {
		RandomAccessFile f = null;
		try {
			String s, strUser;
			f = new RandomAccessFile(configFile, "r");

			// mysql database configuration
			while ((s = f.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(s);
				while (st.hasMoreTokens())
					if (st.nextToken().equalsIgnoreCase (db_name)
						&&st.nextToken().equalsIgnoreCase ("user")) {
					strUser = st.nextToken();
					st = null;
					f.close();
					f = null;
					return strUser;
				}
			}
			} catch (Exception ex2) {ex2.printStackTrace();
			} finally {
				try { if (f != null) f.close(); } catch (Exception ex3) {ex3.printStackTrace();}
			}
			return null;
		}
	
	/**
	 * Get the password of computer running the required simulation
	 * for the specified database
	 * from externally specified configuration file
	 * @param db_name
	 * @return
	 */
	private String getPwdFromConfig (String db_name) {
		// Any failure here is printed and gives null.
		RandomAccessFile f = null;
		try {
			String s, strPwd;
			f = new RandomAccessFile(configFile, "r");

			// mysql database configuration
			while ((s = f.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(s);
				while (st.hasMoreTokens())
					if (st.nextToken().equalsIgnoreCase (db_name)
						&&st.nextToken().equalsIgnoreCase ("pwd")) {
					strPwd = st.nextToken();
					st = null;
					f.close();
					f = null;
					return strPwd;
				}
			}
			} catch (Exception ex2) {ex2.printStackTrace();
			} finally {
				try { if (f != null) f.close(); } catch (Exception ex3) {ex3.printStackTrace();}
			}
			return null;
		}
	
	/**
	 * Get a Statement
	 * @return Statement from jdbc connection
	 */
	public Statement getStatement ()
	{
		try {
				return conn.createStatement();
			} catch (Exception ex) {
				System.out.println("error in getting a statement");
				ex.printStackTrace();}
			return null;
	}
	
	/**
	 * Get a CallableStatement
	 * @param sp
	 * @return
	 */
	public CallableStatement getCstmt (String sp)
	{
		try {
				return conn.prepareCall(sp);
			} catch (Exception ex) {
				System.out.println("error in getting a getCstmt");
				ex.printStackTrace();}
			return null;
	}
	
	/**
	 * Get a batch Statement for multiple inserts into db
	 * @return batch Statement
	 */
	public Statement getBatchStatement ()
	{
		try {
				// This is the one Statement made in the constructor, reused for every batch. It is
				// null if connecting failed.
				return stBatch; 
			} catch (Exception ex) {
				System.out.println("error in getting a batch statement");
				ex.printStackTrace();}
			return null;
	}
	
	/**
	 * Close connection at the end
	 */
	public void closeConn() throws SQLException
	{
		// After this, getStatement and getCstmt print an error and return null.
		conn.close();
	}
}
