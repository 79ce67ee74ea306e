// Stand-in for the plugin's SQL library: one JDBC connection that runs any statement.
package lib.lordsill.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

abstract class Database {
	private Connection connection;

	// The JDBC address, user and password of this database:
	abstract String[] address();

	public void open() {
		try {
			String[] address = address();
			connection = DriverManager.getConnection(address[0], address[1], address[2]);
		} catch (SQLException e) {
			System.out.println("[SQL] Cannot connect: " + e.getMessage());
			connection = null;
		}
	}

	public boolean isOpen() {
		try {
			return connection != null && connection.isValid(2);
		} catch (SQLException e) {
			return false;
		}
	}

	public void close() {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (SQLException e) {
			System.out.println("[SQL] Cannot close: " + e.getMessage());
		}
		connection = null;
	}

	// Runs the statement with the values for its ? marks; a query gives its rows, any other statement its generated keys.
	// Closing the result closes the statement:
	public ResultSet query(String sql, Object... values) throws SQLException {
		if (connection == null) {
			throw new SQLException("Not connected");
		}
		PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		for (int i = 0; i < values.length; i++) {
			statement.setObject(i + 1, values[i]);
		}
		statement.closeOnCompletion();
		return statement.execute() ? statement.getResultSet() : statement.getGeneratedKeys();
	}
}
