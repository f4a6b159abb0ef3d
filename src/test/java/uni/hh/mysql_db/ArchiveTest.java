/*
 * Checks that ConnTest.main moves the one row of each of eight working tables into an archive
 * table and leaves the working table empty. It also checks that a second run, with the archive
 * tables already present, prints an error and moves nothing. setUp and tearDown both run cleanUp,
 * so every test starts and ends with empty working tables and no archive tables. Each column holds
 * a known integer, so archived rows can be compared column by column.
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
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * J1: ConnTest.main archives the eight working tables into their _99_3333 copies.
 */
public class ArchiveTest {

	// working table -> its archive table for sim_id 99, sim_yr 3333
	private static final Map<String, String> TABLES = new LinkedHashMap<String, String>();
	static {
		// The LinkedHashMap keeps insertion order, so cleanup, filling and checks visit the tables
		// in the same order. Two archive names do not repeat their working table's name.
		TABLES.put("tbl_YieldPerYearPerCropPerProxel", "tbl_YieldPerYearPerCropPerProxel_99_3333");
		TABLES.put("tbl_CurrentWeatherPerProxel", "tbl_CurrentWeatherPerProxel_99_3333");
		TABLES.put("tbl_ActorAction_Harvest", "tbl_ActorAction_Harvest_99_3333");
		TABLES.put("tbl_ActorAction_Fert", "tbl_ActorAction_Fert_99_3333");
		TABLES.put("tbl_ActorAction_Plant", "tbl_ActorAction_Plant_99_3333");
		TABLES.put("tbl_ActorAction_Cut", "tbl_ActorAction_Cut_99_3333");
		TABLES.put("tbl_BBCH_stagesPerCrop", "tbl_CSPerCrop_99_3333");
		TABLES.put("tbl_AboveGroundBioMassPerCrop", "tbl_AGBMPerCrop_99_3333");
	}

	private DbConn conn;

	@Before
	public void setUp() throws SQLException {
		conn = new DbConn(CONFIG, DB, "ArchiveTest");
		// Cleaning before the test removes rows or archive tables left by an earlier run that
		// stopped midway.
		cleanUp();
	}

	@After
	public void tearDown() throws SQLException {
		cleanUp();
		conn.closeConn();
	}

	private void cleanUp() throws SQLException {
		Statement st = conn.getConn().createStatement();
		for (Map.Entry<String, String> t : TABLES.entrySet()) {
			// Working tables are only emptied, so their schema stays. Archive tables are dropped
			// entirely, with IF EXISTS so a missing one is no error.
			st.execute("DELETE FROM `" + t.getKey() + "`");
			st.execute("DROP TABLE IF EXISTS `" + t.getValue() + "`");
		}
		st.close();
	}

	/** Puts one row into each working table, its column i holding the value i + offset. */
	private void fillWorkingTables(int offset) throws SQLException {
		for (String table : TABLES.keySet()) {
			Statement st = conn.getConn().createStatement();
			// LIMIT 0 returns no rows but still gives metadata, so the column count is known
			// without naming any column.
			int columns = st.executeQuery("SELECT * FROM `" + table + "` LIMIT 0").getMetaData().getColumnCount();
			st.close();
			StringBuilder marks = new StringBuilder("?");
			for (int i = 1; i < columns; i++)
				marks.append(",?");
			PreparedStatement ps = conn.getConn().prepareStatement("INSERT INTO `" + table + "` VALUES (" + marks + ")");
			// With offset 100, a three-column table gets 101, 102, 103, so every column must
			// accept an integer.
			for (int i = 1; i <= columns; i++)
				ps.setInt(i, i + offset);
			ps.executeUpdate();
			ps.close();
		}
	}

	@Test
	public void archivesWorkingTablesAndRefusesTheSameIdsAgain() throws SQLException {
		fillWorkingTables(0);
		ConnTest.main(new String[] { CONFIG });
		for (Map.Entry<String, String> t : TABLES.entrySet()) {
			assertEquals(t.getKey(), 0, count(conn, t.getKey()));
			Statement st = conn.getConn().createStatement();
			ResultSet rs = st.executeQuery("SELECT * FROM `" + t.getValue() + "`");
			assertTrue(t.getValue(), rs.next());
			// The archived row must hold 1 to n in order, which shows the archive keeps the
			// working table's column order.
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
				assertEquals(t.getValue(), i, rs.getInt(i));
			assertFalse(t.getValue(), rs.next());
			st.close();
		}

		// On the second run every working table must still hold its offset-100 row and every
		// archive its single first-run row.
		fillWorkingTables(100);
		String printed = TestDb.printedBy(() -> ConnTest.main(new String[] { CONFIG }));
		assertTrue(printed, printed.contains("Error in writeMemorytoDisk: "));
		for (Map.Entry<String, String> t : TABLES.entrySet()) {
			assertEquals(t.getKey(), 1, count(conn, t.getKey()));
			assertEquals(t.getValue(), 1, count(conn, t.getValue()));
		}
	}
}
