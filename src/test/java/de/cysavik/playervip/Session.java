package de.cysavik.playervip;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import standin.StandInServer;

// The stand-in server with PlayerVIP, started on an empty plugins folder of the tests' working folder, its output kept.
class Session implements AutoCloseable {
	static final File FOLDER = new File("plugins/PlayerVIP");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream console = System.out;
	private final StandInServer server = new StandInServer();

	// Starts on what the plugins folder holds:
	Session() throws Exception {
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		server.start();
	}

	// Starts on an empty plugins folder but for config.yml with the given text:
	static Session start(String config) throws Exception {
		clean();
		write("config.yml", config);
		return new Session();
	}

	static void clean() throws IOException {
		if (new File("plugins").exists()) {
			try (Stream<Path> paths = Files.walk(Path.of("plugins"))) {
				paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	static void write(String name, String text) throws IOException {
		FOLDER.mkdirs();
		Files.writeString(new File(FOLDER, name).toPath(), text);
	}

	// Console lines; gives what they printed:
	String send(String... lines) {
		int from = output().length();
		for (String line : lines) {
			server.line(line);
		}
		return output().substring(from);
	}

	String output() {
		return out.toString(StandardCharsets.UTF_8);
	}

	// Waits until the output holds the text:
	void waitFor(String text) throws InterruptedException {
		for (int i = 0; i < 200 && !output().contains(text); i++) {
			Thread.sleep(50);
		}
		if (!output().contains(text)) {
			fail("no \"" + text + "\" in:\n" + output());
		}
	}

	// The first generated code in the text:
	static String code(String text) {
		Matcher matcher = Pattern.compile("\\w{4}-\\w{4}-\\w{4}-\\w{4}").matcher(text);
		if (!matcher.find()) {
			fail("no code in:\n" + text);
		}
		return matcher.group();
	}

	public void close() {
		server.stop();
		System.setOut(console);
		console.print(output());
	}
}
