package app.db;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

import app.ui2.Logger2;

/**
 * Runs an SQL script on a connection, one statement at a time. Statements end with the current
 * delimiter (";", changed by "DELIMITER xx" lines, as in stored procedure bodies); lines that
 * start with "--", "//" or "#" are comments.
 */
public class ScriptRunner {

	private final Connection connection;
	private final boolean autoCommit;
	private final boolean stopOnError;
	private String delimiter = ";";

	/**
	 * autoCommit: each statement commits on its own; otherwise the script commits at its end (and
	 * rolls back on a stopping error). stopOnError: the first failing statement ends the script
	 * with its error; otherwise the error is logged and the script goes on.
	 */
	public ScriptRunner(Connection connection, boolean autoCommit, boolean stopOnError) {
		this.connection = connection;
		this.autoCommit = autoCommit;
		this.stopOnError = stopOnError;
	}

	public void runScript(Reader reader) throws IOException, SQLException {
		boolean originalAutoCommit = connection.getAutoCommit();
		try {
			if (originalAutoCommit != autoCommit) {
				connection.setAutoCommit(autoCommit);
			}
			BufferedReader lineReader = new BufferedReader(reader);
			StringBuilder command = new StringBuilder();
			String line;
			while ((line = lineReader.readLine()) != null) {
				String trimmed = line.trim();
				if (trimmed.isEmpty() || trimmed.startsWith("--") || trimmed.startsWith("//") || trimmed.startsWith("#")) {
					continue;
				}
				if (trimmed.toUpperCase(Locale.US).startsWith("DELIMITER ")) {
					delimiter = trimmed.substring(10).trim();
					continue;
				}
				if (trimmed.endsWith(delimiter)) {
					command.append(line, 0, line.lastIndexOf(delimiter));
					execute(command.toString());
					command.setLength(0);
				} else {
					command.append(line).append('\n');
				}
			}
			if (command.toString().trim().length() > 0) {
				execute(command.toString());
			}
			if (!autoCommit) {
				connection.commit();
			}
		} catch (SQLException e) {
			if (!autoCommit) {
				connection.rollback();
			}
			throw e;
		} finally {
			if (connection.getAutoCommit() != originalAutoCommit) {
				connection.setAutoCommit(originalAutoCommit);
			}
		}
	}

	private void execute(String sql) throws SQLException {
		if (sql.trim().isEmpty()) {
			return;
		}
		Statement statement = connection.createStatement();
		try {
			statement.execute(sql);
		} catch (SQLException e) {
			if (stopOnError) {
				throw e;
			}
			Logger2.error("Error ejecutando: " + sql, e);
		} finally {
			statement.close();
		}
	}
}
