// Stand-in for the plugin's SQL library: an SQLite database in the file <folder>/<name>.db.
package lib.lordsill.sql;

import java.io.File;

public class SQLite extends Database {
	private final File file;

	public SQLite(String folder, String name) {
		this.file = new File(folder, name + ".db");
	}

	String[] address() {
		return new String[] {"jdbc:sqlite:" + file.getPath(), null, null};
	}
}
