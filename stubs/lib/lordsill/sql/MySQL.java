// Stand-in for the plugin's SQL library: a MySQL database, reached through MariaDB Connector/J.
package lib.lordsill.sql;

public class MySQL extends Database {
	private final String host, database, user, password;
	private final int port;

	public MySQL(String host, int port, String database, String user, String password) {
		this.host = host;
		this.port = port;
		this.database = database;
		this.user = user;
		this.password = password;
	}

	// Whether the driver is on the class path:
	public boolean checklib() {
		try {
			Class.forName("org.mariadb.jdbc.Driver");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	String[] address() {
		return new String[] {"jdbc:mariadb://" + host + ":" + port + "/" + database, user, password};
	}
}
