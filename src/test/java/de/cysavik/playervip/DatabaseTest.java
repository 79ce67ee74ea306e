/*
 * Drives PlayerVIP through console lines on a Session with SQLite turned on, then checks both the
 * printed replies and the rows left in plugins/PlayerVIP/VIPData.db, read back with sql. Every
 * test begins with Session.start or Session.clean, which deletes the plugins folder, so no test
 * sees another's rows. Expiry checks subtract now() from the stored Expire, both in epoch seconds,
 * and allow two seconds of drift for the time the commands took. Tests that need a VIP to lapse
 * give it zero days and sleep just over a second.
 */
package de.cysavik.playervip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

// The database jobs on SQLite, typed in the stand-in server.
class DatabaseTest {
	/**
	 * A version 3 config with SQLite, the VIP economy and the join check on and the updater off;
	 * its single VIP command runs on redeeming with {PLAYER} filled in, which is why
	 * codeMakesThePlayerVip looks for "> say welcome bob".
	 */
	static final String SQLITE = """
		ConfigFileVersion: 3
		EnableFeatures:
		  SQLite: true
		  Updater: false
		  VIPEconomy: true
		  PlayerJoinCheck: true
		VIP:
		  Command:
		    Commands:
		    - say welcome {PLAYER}
		""";
	/**
	 * The same config with SQLite off and no MySQL key set, so the commands that need a database
	 * answer with an error.
	 */
	static final String NO_DATABASE = SQLITE.replace("SQLite: true", "SQLite: false");
	/**
	 * 86400 seconds, the unit that Expire and now() are compared in.
	 */
	static final long DAY = 24 * 60 * 60;

	// The first column of the first row, read from the plugin's SQLite file:
	static String sql(String query) throws SQLException {
		// A new connection for each query sees what the plugin has written through its own
		// connection; a query with no row gives null.
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:plugins/PlayerVIP/VIPData.db");
				ResultSet result = connection.createStatement().executeQuery(query)) {
			return result.next() ? result.getString(1) : null;
		}
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	@Test
	void enableUpgradesTheTablesOfAVersion2Config() throws Exception {
		// Cleaning, then writing a version 2 config beside a VIP table that has no SubGroup column
		// and no gencode table at all, makes enable take the upgrade path.
		Session.clean();
		Session.write("config.yml", SQLITE.replace("ConfigFileVersion: 3", "ConfigFileVersion: 2"));
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:plugins/PlayerVIP/VIPData.db")) {
			connection.createStatement().execute("CREATE TABLE VIP(id INTEGER PRIMARY KEY AUTOINCREMENT,Player VARCHAR(50) NOT NULL,"
					+ "Expire VARCHAR(50) NOT NULL,Code VARCHAR(25) NOT NULL,GroupID VARCHAR(35) NOT NULL)");
			connection.createStatement().execute("INSERT INTO VIP(Player, Expire, Code, GroupID) VALUES('old', '99', 'x', '1')");
		}
		// The plain constructor starts on the folder as prepared above, where Session.start would
		// have deleted it.
		try (Session session = new Session()) {
			assertTrue(session.output().contains("[PlayerVIP] Database upgrade: SUCCESS!"), session.output());
			// The upgrade gives the old row SubGroup 0, creates an empty gencode table and
			// rewrites config.yml as version 3.
			assertEquals("0", sql("SELECT SubGroup FROM VIP WHERE Player='old'"));
			assertEquals("0", sql("SELECT COUNT(*) FROM gencode"));
			String config = Files.readString(new File(Session.FOLDER, "config.yml").toPath());
			assertTrue(config.startsWith("ConfigFileVersion: 3\n"), config);
		}
	}

	@Test
	void generateStoresCodes() throws Exception {
		try (Session session = Session.start(SQLITE)) {
			session.send("op alice", "join alice");
			String codes = session.send("as alice /vip generate 30 2 2");
			// "generate 30 2 2" means 30 days, group 2, two codes; each code is four blocks of
			// four word characters, sent to alice one per line.
			assertTrue(codes.matches("(alice: §c\\[PlayerVIP\\] §a\\w{4}-\\w{4}-\\w{4}-\\w{4}\n){2}"), codes);
			// 30 days × 86400 = 2592000 seconds, stored with group 2; Session.code takes the first
			// of the two codes.
			assertEquals("2592000:2", sql("SELECT duration || ':' || GroupID FROM gencode WHERE code='" + Session.code(codes) + "'"));
			// Without a count one code is made: 1 day, group 1, so 86400:1.
			assertEquals("86400:1", sql("SELECT duration || ':' || GroupID FROM gencode WHERE code='" + Session.code(session.send("vip generate 1 1")) + "'"));
			// Non-numeric arguments print the usage, worded differently for a player and for the
			// console.
			assertTrue(session.send("as alice /vip generate x 2").contains("Please use a number. /vip generate <Time> <GroupID>"));
			assertTrue(session.send("vip generate 1 one 3").contains("Please use a number. vip generate <TIME> <GroupID> <NUMBER>"));
			// Two codes from alice and one from the console; the rejected requests added none.
			assertEquals("3", sql("SELECT COUNT(*) FROM gencode"));
		}
		try (Session session = Session.start(NO_DATABASE)) {
			assertTrue(session.send("vip generate 1 1").contains("[PlayerVIP] This Command required MySQL or SQLite"));
		}
	}

	@Test
	void codeMakesThePlayerVip() throws Exception {
		try (Session session = Session.start(SQLITE)) {
			// Group 2 is ProVIP, as the manwhois check shows.
			String code = Session.code(session.send("vip generate 30 2"));
			session.send("join bob", "manuadd bob Member");
			String redeemed = session.send("as bob /vip code " + code);
			assertTrue(redeemed.contains("> say welcome bob\n") && redeemed.contains("bob: §c[PlayerVIP] §fYou are now VIP."), redeemed);
			assertTrue(session.send("manwhois bob").contains("Groups of bob: [ProVIP]"));
			// With VIPEconomy on, redeeming also credits bob 100.
			assertTrue(session.send("balance bob").contains("bob has 100.0"));
			// A redeemed code is removed, so gencode has no row left.
			assertEquals(null, sql("SELECT code FROM gencode"));
			// Expire is now plus 30 days, within two seconds.
			assertEquals(30 * DAY, Long.parseLong(sql("SELECT Expire FROM VIP WHERE Player='bob'")) - now(), 2);
			assertTrue(session.send("as bob /vip code " + code).contains("bob: This code is invalid: " + code + "!"));
			// a second code adds its time to what is left:
			session.send("as bob /vip code " + Session.code(session.send("vip generate 10 1")));
			// 30 + 10 = 40 days from now, and GroupID now follows the second code's group 1.
			assertEquals(40 * DAY, Long.parseLong(sql("SELECT Expire FROM VIP WHERE Player='bob'")) - now(), 2);
			assertEquals("1", sql("SELECT GroupID FROM VIP WHERE Player='bob'"));
		}
	}

	@Test
	void withoutVaultTheConfiguredCommandsSetAndReset() throws Exception {
		// VaultGroupManage false makes the plugin run the configured Set and Reset commands with
		// {PLAYER} and {GROUP} filled in; both are manuadd here, so the output shows which group
		// each one gets.
		String config = SQLITE + "Vault:\n  VaultGroupManage: false\n  Command:\n    Set: manuadd {PLAYER} {GROUP}\n    Reset: manuadd {PLAYER} {GROUP}\n";
		try (Session session = Session.start(config)) {
			session.send("join bob", "manuadd bob Member");
			// Group 3 is PremiumVIP, so Set runs "manuadd bob PremiumVIP".
			String redeemed = session.send("as bob /vip code " + Session.code(session.send("vip generate 30 3")));
			assertTrue(redeemed.contains("> manuadd bob PremiumVIP\n[INFO] Groups of bob: [PremiumVIP]"), redeemed);
			// Zero days gives dave, who never joined, a row that is already due.
			session.send("vip setvip dave 0 1");
			// Just over a second, so the stored expiry lies in the past when dave joins.
			Thread.sleep(1100);
			String joined = session.send("join dave");
			// The join check finds the lapsed row and runs Reset with the group Member.
			assertTrue(joined.contains("> manuadd dave Member\n") && joined.contains("dave: §c[PlayerVIP] VIP expired!"), joined);
		}
	}

	@Test
	void setvipWritesAndExtendsTheExpiry() throws Exception {
		try (Session session = Session.start(SQLITE)) {
			session.send("op alice", "join alice", "join bob", "manuadd bob Member");
			// setvip takes player, days and group; bob is online, so he gets ProVIP and both he
			// and alice are told.
			String online = session.send("as alice /vip setvip bob 1 2");
			assertTrue(online.contains("bob: §c[PlayerVIP] §fYou are now ProVIP.") && online.contains("alice: §c[PlayerVIP] §fbob is ProVIP now"), online);
			assertTrue(session.send("manwhois bob").contains("Groups of bob: [ProVIP]"));
			// The 2 new days are added to the 1 left: 3 days.
			session.send("vip setvip bob 2 2");
			assertEquals(3 * DAY, Long.parseLong(sql("SELECT Expire FROM VIP WHERE Player='bob'")) - now(), 2);
			// carl is offline, so his row is written but his group can't be set through Vault.
			String offline = session.send("vip setvip carl 5 3");
			assertTrue(offline.contains("[PlayerVIP] carl is PremiumVIP now") && offline.contains("Offline Players cant be set by using Vault!"), offline);
			assertEquals(5 * DAY, Long.parseLong(sql("SELECT Expire FROM VIP WHERE Player='carl'")) - now(), 2);
			// setvip stores SubGroup 0, unlike setsub below.
			assertEquals("3:0", sql("SELECT GroupID || ':' || SubGroup FROM VIP WHERE Player='carl'"));
			// A name with an apostrophe is stored as given; the query doubles the quote because
			// SQL string literals require it.
			assertTrue(session.send("vip setvip o'neil 5 2").contains("[PlayerVIP] o'neil is ProVIP now"));
			assertEquals("2", sql("SELECT GroupID FROM VIP WHERE Player='o''neil'"));
		}
	}

	@Test
	void setsubAddsTheSubgroup() throws Exception {
		try (Session session = Session.start(SQLITE)) {
			session.send("join bob", "manuadd bob Member");
			String set = session.send("vip setsub bob 3 2");
			// setsub adds ProVIP as a subgroup beside Member with manuaddsub and marks the row
			// with SubGroup 1.
			assertTrue(set.contains("> manuaddsub bob ProVIP\n[INFO] Groups of bob: [Member, ProVIP]"), set);
			assertEquals("2:1", sql("SELECT GroupID || ':' || SubGroup FROM VIP WHERE Player='bob'"));
		}
	}

	@Test
	void statusShowsTheExpiry() throws Exception {
		try (Session session = Session.start(SQLITE)) {
			session.send("op alice", "join alice", "vip setvip alice 2 1");
			String status = session.send("as alice /vip status");
			// Two days minus the seconds since setvip; the second alternative covers a status
			// taken in the same second as the setvip.
			assertTrue(status.contains("alice: §c[PlayerVIP] §aExpiredate: ") && status.matches("(?s).*Expire in: (1 Days, 23 Hours, 59 Minutes, 5\\d|2 Days, 0 Hours, 0 Minutes, 0) Seconds.*"), status);
			// The console names the player as an argument.
			assertTrue(session.send("vip status alice").contains("[INFO] [PlayerVIP] Expire in: "));
			// bob has no row.
			assertTrue(session.send("as alice /vip status bob").contains("alice: §c[PlayerVIP] §aPlayer is not in a VIP-Group"));
		}
	}

	@Test
	void buyTakesTheMoney() throws Exception {
		try (Session session = Session.start(SQLITE)) {
			// alice has 250: three days cost more than that, two cost 200, which leaves 50 and an
			// expiry two days out.
			session.send("op alice", "join alice", "manuadd alice Member", "eco give alice 250");
			assertTrue(session.send("as alice /vip buy 3").contains("alice: §c[PlayerVIP] Not enough Money."));
			assertTrue(session.send("as alice /vip buy 2").contains("alice: §c[PlayerVIP] §fYou are VIP now!"));
			assertTrue(session.send("balance alice", "manwhois alice").contains("alice has 50.0\n[INFO] Groups of alice: [VIP]"));
			assertEquals(2 * DAY, Long.parseLong(sql("SELECT Expire FROM VIP WHERE Player='alice'")) - now(), 2);
			// A non-number gives only this one line and leaves the expiry as it was.
			String word = session.send("as alice /vip buy abc");
			assertEquals("alice: §c[PlayerVIP] §aabc is not a valid Number!\n", word);
			assertEquals(2 * DAY, Long.parseLong(sql("SELECT Expire FROM VIP WHERE Player='alice'")) - now(), 2);
		}
	}

	@Test
	void importedCodesRedeem() throws Exception {
		try (Session session = Session.start(SQLITE)) {
			// Each line is code:seconds:group; the file is written after start, so it is read only
			// when the import runs.
			Session.write("codes.txt", "shop-code-1:3600:2\nshop-code-2:7200:1\n");
			session.send("op alice", "join alice");
			// "import codes" reads codes.txt from the plugin folder.
			assertTrue(session.send("as alice /vip import codes").contains("alice: §c[PlayerVIP] §aCodes imported successfully"));
			assertEquals("2", sql("SELECT COUNT(*) FROM gencode"));
			assertTrue(session.send("as alice /vip code shop-code-2").contains("alice: §c[PlayerVIP] §fYou are now VIP."));
			// Imported durations are seconds, 7200 here, not days as in generate.
			assertEquals(7200, Long.parseLong(sql("SELECT Expire FROM VIP WHERE Player='alice'")) - now(), 2);
			assertTrue(session.send("vip import missing").contains("[PlayerVIP] File not found!"));
		}
	}

	@Test
	void reconnect() throws Exception {
		try (Session session = Session.start(SQLITE)) {
			session.send("op alice", "join alice");
			assertTrue(session.send("as alice /vip reconnect").contains("alice: §c[PlayerVIP] §aReconnect successfully"));
		}
		try (Session session = Session.start(NO_DATABASE)) {
			// With no database configured, reconnect declines.
			assertTrue(session.send("vip reconnect").contains("[PlayerVIP] Reconnect not required or supported!"));
		}
	}

	@Test
	void timedCheckEndsExpiredVip() throws Exception {
		// Interval 1 runs the timed check every second.
		try (Session session = Session.start("GlobalOptions:\n  Interval: 1\n" + SQLITE)) {
			session.send("join bob", "join carl", "join dave", "manuadd bob Member", "manuadd carl Member", "manuadd dave Member");
			// bob and dave lapse at the next check while carl has a day left; dave's VIP is a
			// subgroup, so ending it runs manudelsub.
			session.send("vip setvip bob 0 1", "vip setvip carl 1 1", "vip setsub dave 0 2");
			session.waitFor("bob: §c[PlayerVIP] §fYour VIP expired.");
			session.waitFor("> manudelsub dave ProVIP");
			String groups = session.send("manwhois bob", "manwhois carl", "manwhois dave");
			// Ended players fall back to Member; carl keeps VIP, group 1.
			assertTrue(groups.contains("Groups of bob: [Member]\n[INFO] Groups of carl: [VIP]\n[INFO] Groups of dave: [Member]\n"), groups);
			// Ended rows are deleted.
			assertEquals(null, sql("SELECT Player FROM VIP WHERE Player IN ('bob', 'dave')"));
			assertFalse(session.output().contains("carl: §c[PlayerVIP] §fYour VIP expired."));
		}
	}

	@Test
	void joinCheckEndsExpiredVip() throws Exception {
		try (Session session = Session.start(SQLITE)) {
			// Rows for players who are offline, so their groups are set by hand with manuadd.
			session.send("vip setvip dave 0 1", "vip setvip erin 1 1", "manuadd dave VIP", "manuadd erin VIP");
			Thread.sleep(1100);
			assertTrue(session.send("join dave").contains("dave: §c[PlayerVIP] VIP expired!"));
			assertFalse(session.send("join erin").contains("expired"));
			assertTrue(session.send("manwhois dave", "manwhois erin").contains("Groups of dave: [Member]\n[INFO] Groups of erin: [VIP]\n"));
			// Only erin's row remains after dave's is ended.
			assertEquals("erin", sql("SELECT group_concat(Player) FROM VIP"));
		}
	}
}
