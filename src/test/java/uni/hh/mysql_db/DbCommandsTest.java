/*
 * Exercises DbCommands against a scratch table that setUp creates and tearDown drops, using a new
 * DbConn per test. Queries are checked through the returned ResultSet. Writes are checked by a row
 * count on the same connection.
 */
package uni.hh.mysql_db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uni.hh.mysql_db.TestDb.CONFIG;
import static uni.hh.mysql_db.TestDb.DB;
import static uni.hh.mysql_db.TestDb.count;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * J3 runQuery, J4 update, J5 addToBatch and execBatch, J7 runStoredProcedure.
 */
public class DbCommandsTest {

	private DbConn conn;
	private DbCommands dbcomm;

	@Before
	public void setUp() throws SQLException {
		conn = new DbConn(CONFIG, DB, "DbCommandsTest");
		dbcomm = new DbCommands(conn);
		Statement st = conn.getConn().createStatement();
		// id is a primary key, so inserting an id twice would fail. That is why each test uses
		// distinct ids.
		st.execute("CREATE TABLE tbl_test_commands (id int PRIMARY KEY, name varchar(20))");
		st.close();
	}

	@After
	public void tearDown() throws SQLException {
		Statement st = conn.getConn().createStatement();
		st.execute("DROP TABLE tbl_test_commands");
		// IF EXISTS is needed because only one test creates the procedure.
		st.execute("DROP PROCEDURE IF EXISTS test_double");
		st.close();
		conn.closeConn();
	}

	@Test
	public void runQueryReturnsTheRows() throws SQLException {
		// Rows are inserted through plain JDBC rather than DbCommands, so this test depends on
		// runQuery alone.
		PreparedStatement ps = conn.getConn().prepareStatement("INSERT INTO tbl_test_commands VALUES (?, ?)");
		ps.setInt(1, 1);
		ps.setString(2, "wheat");
		ps.executeUpdate();
		ps.setInt(1, 2);
		ps.setString(2, "barley");
		ps.executeUpdate();
		ps.close();

		// ORDER BY id fixes the order, so wheat comes before barley.
		ResultSet rs = dbcomm.runQuery("SELECT name FROM tbl_test_commands ORDER BY id");
		assertTrue(rs.next());
		assertEquals("wheat", rs.getString(1));
		assertTrue(rs.next());
		assertEquals("barley", rs.getString(1));
		assertFalse(rs.next());
	}

	@Test
	public void updateMakesTheChange() throws SQLException {
		dbcomm.update("INSERT INTO tbl_test_commands VALUES (1, 'wheat')");
		assertEquals(1, count(conn, "tbl_test_commands"));
	}

	@Test
	public void execBatchInsertsAllBatchedRows() throws SQLException {
		// The three statements are queued first. The count of 3 after execBatch shows every queued
		// insert ran.
		dbcomm.addToBatch("INSERT INTO tbl_test_commands VALUES (1, 'wheat')");
		dbcomm.addToBatch("INSERT INTO tbl_test_commands VALUES (2, 'barley')");
		dbcomm.addToBatch("INSERT INTO tbl_test_commands VALUES (3, 'rye')");
		dbcomm.execBatch();
		assertEquals(3, count(conn, "tbl_test_commands"));
	}

	@Test
	public void runStoredProcedureReturnsItsResultSet() throws SQLException {
		Statement st = conn.getConn().createStatement();
		// The procedure body is a single SELECT, so the call yields a result set: 21 * 2 gives 42.
		st.execute("CREATE PROCEDURE test_double(IN n INT) SELECT n * 2");
		st.close();
		ResultSet rs = dbcomm.runStoredProcedure("{call test_double(21)}");
		assertTrue(rs.next());
		assertEquals(42, rs.getInt(1));
	}
}
