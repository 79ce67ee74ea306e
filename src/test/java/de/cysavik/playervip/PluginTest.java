/*
 * Starts PlayerVIP with no database and checks, first, the config.yml that enable writes into an
 * empty folder, then the replies of the commands that need no database, and last that reload takes
 * up an edited file. Permission is shown by alice, who is made op, and bob, who is not.
 */
package de.cysavik.playervip;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

// PlayerVIP enabled in the stand-in server: its configuration and the commands that need no database.
class PluginTest {
	/**
	 * WebURL is the line that /vip help prints; the Features entries use & codes that info turns
	 * into § colours, so &a becomes §a and &l becomes §l.
	 */
	static final String CONFIG = """
		ConfigFileVersion: 3
		GlobalOptions:
		  WebURL: http://shop.test/vip/
		EnableFeatures:
		  Updater: false
		VIP:
		  Features:
		  - '&aFly'
		  - '&cKits &land more'
		""";

	@Test
	void enableWritesTheDefaultConfig() throws Exception {
		// Cleaned with no config written, so enable must create the default file.
		Session.clean();
		try (Session session = new Session()) {
			String config = Files.readString(new File(Session.FOLDER, "config.yml").toPath());
			assertTrue(config.startsWith("ConfigFileVersion: 3\n"), config);
			assertTrue(config.contains("  WebURL: localhost/buyvip/\n"), config);
			assertTrue(config.contains("  SQLite: false\n"), config);
			assertTrue(config.contains("    Group3: PremiumVIP\n"), config);
			assertTrue(config.contains("  Port: 3306\n"), config);
		}
	}

	@Test
	void playerCommandsAnswer() throws Exception {
		try (Session session = Session.start(CONFIG)) {
			session.send("op alice", "join alice", "join bob");
			assertTrue(session.send("as alice /vip").contains("alice: §a########## Version: 1.7.0 ##########"));
			assertTrue(session.send("as alice /vip help").contains("alice: http://shop.test/vip/\n"));
			assertTrue(session.send("as bob /vip info").contains("bob: §aFly\nbob: §cKits §land more\n"));
			String commands = session.send("as alice /vip commands");
			assertTrue(commands.contains("alice: §2/vip generate <Time> <GroupID> [Number] §4- Generate VIP-Code(s)"), commands);
			// bob has no op, so commands is refused and lists no command.
			String denied = session.send("as bob /vip commands");
			assertTrue(denied.contains("bob: §cYou do not have permission!"), denied);
			assertFalse(denied.contains("/vip generate"), denied);
		}
	}

	@Test
	void reloadTakesUpTheChangedConfig() throws Exception {
		try (Session session = Session.start(CONFIG)) {
			session.send("op alice", "join alice");
			Session.write("config.yml", CONFIG.replace("http://shop.test/vip/", "http://other.test/"));
			// Reload is run once from the console and once by a player, and both pick up the
			// changed WebURL.
			assertTrue(session.send("vip reload").contains("Configuration reloaded!"));
			assertTrue(session.send("as alice /vip help").contains("alice: http://other.test/\n"));
			Session.write("config.yml", CONFIG.replace("http://shop.test/vip/", "http://third.test/"));
			assertTrue(session.send("as alice /vip reload").contains("alice: Configuration reloaded!"));
			assertTrue(session.send("as alice /vip help").contains("alice: http://third.test/\n"));
		}
	}
}
