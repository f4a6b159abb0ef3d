package uni.hh.mysql_db;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * What the tests share: the config file that config/deepfarmingmodel_db.sql matches,
 * a row count and the text a call prints.
 */
final class TestDb {

	static final String CONFIG = "config/dbconfig.TXT";
	static final String DB = "deepfarmingmodel_db";

	private TestDb() {}

	static int count(DbConn conn, String table) throws SQLException {
		Statement st = conn.getConn().createStatement();
		ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM `" + table + "`");
		rs.next();
		int n = rs.getInt(1);
		st.close();
		return n;
	}

	static String printedBy(Runnable call) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			call.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}
}
