/*
 * Runs the plugin with no database, with WebURL pointing at a local HTTP server from
 * WebsiteStandIn that serves the codes in codes.txt and the version 1.8.0. Each test gets a fresh
 * server on a port the system picks, and config() builds the YAML around that port. Codes are
 * redeemed through the website, VIP is ended by the timed check or on join, and the update check
 * reports a new version against 1.8.0 and none against 1.7.0, the plugin's own version.
 */
package de.cysavik.playervip;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.WebsiteStandIn;

// Website mode and the update check, against the website stand-in on a free port.
class WebsiteTest {
	private HttpServer website;

	@BeforeEach
	void startWebsite() throws Exception {
		// Lines are code:seconds:group; WEB-SHORT lasts one second so it lapses during a test, and
		// GIFT&MORE contains an &.
		Files.writeString(new File("codes.txt").toPath(), "WEB-LONG:3600:2\nWEB-SHORT:1:1\nGIFT&MORE:3600:3\n");
		// Port 0 lets the system pick a free port, which config() reads back.
		website = WebsiteStandIn.start(0, "codes.txt", "1.8.0");
	}

	@AfterEach
	void stopWebsite() {
		website.stop(0);
	}

	// WebURL and UpdateURL point at the website stand-in; the timed check runs every interval seconds:
	String config(int interval, String extra) {
		String url = "http://127.0.0.1:" + website.getAddress().getPort() + "/";
		// UpdateURL is the WebURL with playervip/version.html appended.
		return "ConfigFileVersion: 3\nGlobalOptions:\n  Interval: " + interval + "\n  WebURL: " + url
				+ "\n  UpdateURL: " + url + "playervip/version.html\nEnableFeatures:\n  Updater: false\n" + extra;
	}

	@Test
	void codeIsRedeemedOnce() throws Exception {
		try (Session session = Session.start(config(60, ""))) {
			session.send("join bob", "manuadd bob Member");
			assertTrue(session.send("as bob /vip code WEB-LONG").contains("bob: §c[PlayerVIP] §fYou are now VIP."));
			assertTrue(session.send("manwhois bob").contains("Groups of bob: [ProVIP]"));
			// A code already redeemed is refused the second time.
			assertTrue(session.send("as bob /vip code WEB-LONG").contains("bob: This code is invalid: WEB-LONG!"));
			// a code's own & is sent as part of it:
			session.send("join carl", "manuadd carl Member");
			assertTrue(session.send("as carl /vip code GIFT&MORE").contains("carl: §c[PlayerVIP] §fYou are now VIP."));
			// Group 3 is PremiumVIP.
			assertTrue(session.send("manwhois carl").contains("Groups of carl: [PremiumVIP]"));
		}
	}

	@Test
	void timedCheckEndsExpiredVip() throws Exception {
		try (Session session = Session.start(config(1, ""))) {
			session.send("join bob", "join carl", "manuadd bob Member", "manuadd carl Member");
			session.send("as bob /vip code WEB-SHORT", "as carl /vip code WEB-LONG");
			// WEB-SHORT's one second is over within a tick or two of the 1-second interval; carl's
			// hour is not.
			session.waitFor("bob: §c[PlayerVIP] §fYour VIP expired.");
			assertTrue(session.send("manwhois bob", "manwhois carl").contains("Groups of bob: [Member]\n[INFO] Groups of carl: [ProVIP]\n"));
			assertFalse(session.output().contains("carl: §c[PlayerVIP] §fYour VIP expired."));
		}
	}

	@Test
	void joinCheckEndsExpiredVip() throws Exception {
		try (Session session = Session.start(config(60, "  PlayerJoinCheck: true\n"))) {
			session.send("join bob", "manuadd bob Member", "as bob /vip code WEB-SHORT");
			// Over a second, so WEB-SHORT has lapsed before bob joins again.
			Thread.sleep(1100);
			assertTrue(session.send("join bob").contains("bob: §c[PlayerVIP] §fYour VIP expired."));
			assertTrue(session.send("manwhois bob").contains("Groups of bob: [Member]"));
		}
	}

	@Test
	void updateReadsTheNewestVersion() throws Exception {
		String config = config(60, "").replace("Updater: false", "Updater: true");
		try (Session session = Session.start(config)) {
			assertTrue(session.output().contains("[PlayerVIP] New Version is available!"));
			session.send("op alice", "join alice");
			assertTrue(session.send("as alice /vip update").contains("alice: §c[PlayerVIP] §aNew Version is available"));
		}
		// A second website serving 1.7.0, so the update check finds nothing newer.
		HttpServer same = WebsiteStandIn.start(0, "codes.txt", "1.7.0");
		// Only ":<port>/playervip" is replaced, so UpdateURL moves to the second website while
		// WebURL stays on the first.
		try (Session session = Session.start(config.replace(":" + website.getAddress().getPort() + "/playervip", ":" + same.getAddress().getPort() + "/playervip"))) {
			assertTrue(session.send("vip update").contains("[PlayerVIP] No new Version found!"));
		} finally {
			same.stop(0);
		}
	}
}
