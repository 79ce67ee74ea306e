// Stand-in for the VIP shop website and the update server, on the JDK's HTTP server.
// include/check.php takes each code of the codes file (lines code:seconds:groupId) once,
// include/expire.php tells when a player's VIP has run out, /playervip/version.html gives the newest version.
// Start: WebsiteStandIn <port> <codes file> <newest version>
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WebsiteStandIn {
	// code -> {seconds, groupId}, and player -> {expiry, groupId}:
	private final Map<String, String[]> codes = new ConcurrentHashMap<String, String[]>();
	private final Map<String, String[]> players = new ConcurrentHashMap<String, String[]>();

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("Website stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	// Serves on 127.0.0.1 at the port (0: a free one):
	public static HttpServer start(int port, String codesFile, final String version) throws IOException {
		final WebsiteStandIn site = new WebsiteStandIn();
		for (String line : Files.readAllLines(Paths.get(codesFile))) {
			String[] parts = line.trim().split(":");
			if (parts.length == 3) {
				site.codes.put(parts[0], new String[] {parts[1], parts[2]});
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/include/check.php", exchange -> answer(exchange, site.check(query(exchange))));
		server.createContext("/include/expire.php", exchange -> answer(exchange, site.expire(query(exchange).get("player"))));
		server.createContext("/playervip/version.html", exchange -> answer(exchange, version));
		server.start();
		return server;
	}

	// An unused code is taken once: the player is VIP of its group until now + its seconds:
	private String check(Map<String, String> query) {
		String[] code = codes.remove(String.valueOf(query.get("code")));
		if (code == null || query.get("playername") == null) {
			return "Code ist falsch";
		}
		long expiry = System.currentTimeMillis() / 1000 + Long.parseLong(code[0]);
		players.put(query.get("playername"), new String[] {String.valueOf(expiry), code[1]});
		return "Code ist korrekt\n" + code[1];
	}

	// Once the player's expiry has passed, says so with the group, and forgets the player:
	private String expire(String player) {
		String[] vip = player == null ? null : players.get(player);
		if (vip == null || Long.parseLong(vip[0]) > System.currentTimeMillis() / 1000) {
			return "VIP aktiv";
		}
		players.remove(player);
		return "VIP abgelaufen\n" + vip[1];
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] keyValue = pair.split("=", 2);
			query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
		}
		return query;
	}

	private static void answer(HttpExchange exchange, String text) throws IOException {
		byte[] body = (text + "\n").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
