/*
 * Checks that DbConn connects using the config-file lines for one database name and closes again.
 * It also checks that with autocommit off, another connection sees a change only after sendCommit.
 * A name with no config lines yields a null connection rather than an exception.
 */
package uni.hh.mysql_db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static uni.hh.mysql_db.TestDb.CONFIG;
import static uni.hh.mysql_db.TestDb.DB;
import static uni.hh.mysql_db.TestDb.count;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

/**
 * J2: connecting from the config file; J6: committing buffered changes.
 */
public class DbConnTest {

	@Test
	public void connectsToTheNamedDbAndCloses() throws SQLException {
		// A one-element array lets the lambda store the new connection, since a lambda cannot
		// assign a local variable.
		DbConn[] conn = new DbConn[1];
		String printed = TestDb.printedBy(() -> conn[0] = new DbConn(CONFIG, DB, "DbConnTest"));
		assertTrue(printed, printed.contains("Connected to Db - DbConnTest"));
		assertNotNull(conn[0].getConn());
		assertFalse(conn[0].connIsClosed());
		conn[0].closeConn();
		assertTrue(conn[0].connIsClosed());
	}

	@Test
	public void dbNameWithoutConfigLinesGivesNoConnection() {
		assertNull(new DbConn(CONFIG, "no_such_db", "DbConnTest").getConn());
	}

	@Test
	public void skipsTheLinesOfOtherDbs() throws IOException, SQLException {
		File cfg = File.createTempFile("dbconfig", ".TXT");
		try (FileWriter w = new FileWriter(cfg)) {
			// Each line names a database, a key and a value. The connection succeeds only if these
			// bogus other_db lines are skipped and the real ones appended below are used.
			w.write("other_db host no.such.host\nother_db port 1\nother_db user nobody\nother_db pwd wrong\n");
			w.write(new String(Files.readAllBytes(new File(CONFIG).toPath())));
		}
		try {
			DbConn conn = new DbConn(cfg.getPath(), DB, "DbConnTest");
			assertNotNull(conn.getConn());
			conn.closeConn();
		} finally {
			cfg.delete();
		}
	}

	@Test
	public void othersSeeChangesOnlyAfterCommit() throws SQLException {
		DbConn writer = new DbConn(CONFIG, DB, "writer");
		DbConn reader = new DbConn(CONFIG, DB, "reader");
		Statement st = reader.getConn().createStatement();
		// InnoDB is transactional, so the writer's insert stays invisible to the reader until it
		// is committed.
		st.execute("CREATE TABLE tbl_test_commit (id int PRIMARY KEY) ENGINE=InnoDB");
		try {
			writer.alterAutoCommit(false);
			new DbCommands(writer).update("INSERT INTO tbl_test_commit VALUES (1)");
			assertEquals(0, count(reader, "tbl_test_commit"));
			writer.sendCommit();
			assertEquals(1, count(reader, "tbl_test_commit"));
		} finally {
			// Closing the writer first ends any transaction still open after a failed assertion,
			// which could otherwise hold the table and make the DROP wait.
			writer.closeConn();
			st.execute("DROP TABLE tbl_test_commit");
			reader.closeConn();
		}
	}
}
