/*
 * Runs the plugin through a console Session against a MySQL-protocol server at the address in
 * MYSQL, then reads the tables directly over a MariaDB JDBC connection to check what the commands
 * stored. A database named test must exist there for the connection to open.
 */
package de.cysavik.playervip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

// The MySQL path on this machine's MariaDB (127.0.0.1:3306, root, database test).
class MySQLTest {
	static final String MYSQL = """
		ConfigFileVersion: 3
		EnableFeatures:
		  MySQL: true
		  Updater: false
		MySQL:
		  Host: 127.0.0.1
		  Port: 3306
		  Database: test
		  Username: root
		  Password: ''
		""";

	@Test
	void generateCodeAndStatusOnMysql() throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/test", "root", "")) {
			// Dropping both tables makes enable create them anew, which the "created successfully"
			// line confirms.
			connection.createStatement().execute("DROP TABLE IF EXISTS gencode, VIP");
			try (Session session = Session.start(MYSQL)) {
				assertTrue(session.output().contains("[PlayerVIP] Table VIP created successfully"), session.output());
				session.send("op alice", "join alice", "manuadd alice Member");
				String code = Session.code(session.send("as alice /vip generate 30 3"));
				assertTrue(session.send("as alice /vip code " + code).contains("alice: §c[PlayerVIP] §fYou are now VIP."));
				assertTrue(session.send("manwhois alice").contains("Groups of alice: [PremiumVIP]"));
				assertTrue(session.send("as alice /vip status").contains("alice: §c[PlayerVIP] §aExpire in: "));
				assertTrue(session.send("vip status bob").contains("[PlayerVIP] Player is not in a VIP-Group"));
				// Apostrophes in names work on MySQL for both setvip and status.
				assertTrue(session.send("as alice /vip setvip o'neil 5 2").contains("alice: §c[PlayerVIP] §fo'neil is ProVIP now"));
				assertTrue(session.send("as alice /vip status o'neil").contains("alice: §c[PlayerVIP] §aExpire in: "));
				// alice's row holds the code she redeemed and group 3; the count is 0 because
				// redeeming removed the only generated code.
				ResultSet row = connection.createStatement().executeQuery("SELECT Code, GroupID, (SELECT COUNT(*) FROM gencode) FROM VIP WHERE Player='alice'");
				assertTrue(row.next());
				assertEquals(code + ":3:0", row.getString(1) + ":" + row.getString(2) + ":" + row.getInt(3));
			}
		}
	}

	@Test
	void reloadConnectsWhenMysqlIsTurnedOn() throws Exception {
		// Starts with no database, then config.yml on disk is replaced by MYSQL before /vip
		// reload.
		try (Session session = Session.start(MYSQL.replace("MySQL: true", "MySQL: false"))) {
			session.send("op alice", "join alice");
			Session.write("config.yml", MYSQL);
			String reloaded = session.send("as alice /vip reload");
			assertTrue(reloaded.contains("[PlayerVIP] Connected to Database\n") && reloaded.contains("alice: Configuration reloaded!"), reloaded);
			// Session.code fails the test unless generate prints a code, so this proves the reload
			// left a working connection.
			Session.code(session.send("as alice /vip generate 1 1"));
		}
	}
}
