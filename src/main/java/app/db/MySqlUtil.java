/*
 * Moves rows and table definitions between MySQL connections by building multi-row INSERT and DDL
 * text capped near 4 MiB per statement, and opens, checks and tears down JDBC connections with a
 * fixed set of driver URL options. insertQueryRows feeds a source result set into insertRows,
 * which passes each row through a ColumnMapper and can record old-to-new key pairs. copyTable
 * either runs CREATE TEMPORARY TABLE ... SELECT on one connection or hands the rows to
 * writeResultSetInserts, whose column types come from createTempTableSql. copyTables replays SHOW
 * CREATE TABLE output and copies rows through readTableData, which pages by primary key inside a
 * REPEATABLE READ transaction. The semicolon-joined strings depend on several statements per
 * execute, which openConfiguredConnection enables.
 */
package app.db;

import android.content.Context;
import android.os.Build;

import app.bd.SqlUtil;
import app.jdbc.profiler.DbConnection;
import app.jdbc.profiler.QueryProfiler;
import app.ui2.SqlUtils;

import com.mysql.jdbc.ConnectionImpl;
import com.mysql.jdbc.exceptions.jdbc4.CommunicationsException;
import com.mysql.jdbc.exceptions.jdbc4.MySQLNonTransientConnectionException;

import app.ui2.Logger2;

import app.util.AssetStore;
import util.IntParser;

import querylog.QueryLogReport;

import ui.UiThread;

import tasks.TaskScheduler;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.commons.dbutils.DbUtils;

@SuppressWarnings("unused")
public class MySqlUtil {

	/**
	 * Copies rows without tracking keys: with idMap null, insertRows collects neither source ids
	 * nor generated keys.
	 */
	public static void insertQueryRowsSimple(Connection dbcon, String destTable, String srcQuery, ColumnMapper columnMapper) throws SQLException {
		MySqlUtil.insertQueryRows(dbcon, destTable, srcQuery, columnMapper, null, null, null);
	}

	/**
	 * Runs srcQuery on the same connection that later receives the INSERTs. srcPkCol names the
	 * result column whose value becomes the idMap key. insertPkCol names the mapped-row column
	 * whose value, or else the generated key, becomes the idMap value.
	 */
	public static void insertQueryRows(Connection dbcon, String destTable, String srcQuery, ColumnMapper columnMapper, Map<Integer, Integer> idMap, String srcPkCol, String insertPkCol) throws SQLException {
		Statement scon = null;
		ResultSet srs = null;
		try {
			scon = dbcon.createStatement();
			srs = scon.executeQuery(srcQuery);
			insertRows(dbcon, destTable, srs, columnMapper, insertPkCol, null, srcPkCol, idMap);
		} finally {
            // Both are closed quietly, so a failing close does not hide an exception thrown by the
            // insert.
            DbUtils.closeQuietly(scon);
            DbUtils.closeQuietly(srs);
		}
	}

	/**
	 * Each row is read into a TreeMap keyed by lowercased column label, so columns appear in
	 * sorted order in the SQL. The mapper may change, add or drop columns, or return null to skip
	 * the row. Consecutive rows that share a key set go into one INSERT. A statement is sent on
	 * the last row, when its text passes 4 MiB, or when the key set changes.
	 */
	private static void insertRows(Connection dbcon2, String destTable, ResultSet srs, ColumnMapper columnMapper, String insertPkCol, List<Integer> generatedKeys, String srcPkCol, Map<Integer, Integer> idMap) throws SQLException {

		List<Integer> ids = null;
		if (idMap != null) {
			// if an ID map was specified, we're interested in the source row ID as well
			ids = new ArrayList<Integer>();
		}

		List<Integer> keys = null;
		// keys holds one entry per kept row, parallel to ids: either the insertPkCol value
		// supplied by the mapper or a null slot that is later filled from the generated keys.
		if (generatedKeys == null && idMap != null) {
			keys = new ArrayList<Integer>();
		} else {
			keys = generatedKeys;
		}

		Statement dcon = null;
		try {

			dcon = dbcon2.createStatement();

			ResultSetMetaData srsmd = srs.getMetaData();

			// Figure out what the index of ID is. Assume it's one of the columns returned by the query
			int srkIndex = 0;
			if (idMap != null) {
				// Labels are matched ignoring case, and the first matching column wins.
				for (int i = 1; i <= srsmd.getColumnCount(); i++) {
					String lbl = srsmd.getColumnLabel(i);
					if (lbl.equalsIgnoreCase(srcPkCol)) {
						srkIndex = i;
						break;
					}
				}
			}

			StringBuilder sb = new StringBuilder();
			// Rewinds, so rows a caller has already stepped over are read again from the start.
			srs.beforeFirst();

			// Each row will be loaded into its own map
			SortedMap<String, Object> row = null;

			// The key set of the rows in the current INSERT statement
			Set<String> cols = null;

			int keysIndex = 0;
			while (srs.next()) {

				row = new TreeMap<String, Object>();

				for (int i = 1; i <= srsmd.getColumnCount(); i++) {

					// Zero dates are kept as their raw string
					String colval = srs.getString(i);
					// A zero datetime is kept as its literal text, so it is written back as
					// '0000-00-00 00:00:00' rather than being converted by getObject.
					if(colval != null && colval.equals("0000-00-00 00:00:00")) {
						row.put(srsmd.getColumnLabel(i).toLowerCase(), colval);
					} else {
						row.put(srsmd.getColumnLabel(i).toLowerCase(), srs.getObject(i));
					}

				}

				// The mapper sees lowercased labels. A null result adds nothing to ids, keys or
				// the SQL.
				row = columnMapper.mapRow(row);

				// Store old entry row ID if necessary
				if (ids != null && row != null) {
					ids.add(srs.getInt(srkIndex));
				}

				// Store the id of the new row
				if (keys != null && row != null) {
					// insertPkCol must match the lowercased key as it appears in the mapped row.
					// Only Integer values are accepted; any other non-null type stops the copy
					// with IllegalStateException.
					Object insKeyObj = row.get(insertPkCol);
					if (insKeyObj instanceof Integer) {
						keys.add((Integer) insKeyObj);
					} else if (insKeyObj != null) {
						throw new IllegalStateException("Unexpected insertPkCol value type: " + insKeyObj.getClass().getName());
					} else {
						// A null placeholder keeps keys aligned with ids. It is replaced by the
						// generated key once the statement containing this row has run.
						keys.add(null);
					}
				}

				if (row != null) {

					boolean first = false;

					// An empty builder means a new statement begins: the header is written from
					// this row's key set, which becomes the reference set for the rows that
					// follow.
					if (sb.length() == 0) {
						cols = row.keySet();
						appendInsertHeader(sb, destTable, cols);
						first = true;
					}

					// head marks the position before this row's separating comma, and prev the
					// start of its tuple, so the row can be cut out again if the statement has to
					// be sent without it.
					int head = sb.length();

					if (!first) {
						sb.append(',');
					}

					int prev = sb.length();
					appendValues(sb, row.keySet(), row);

					boolean last = srs.isLast();

					// Flush early when the packet grows too large or the column set changes
					boolean restart = !first && (sb.length() > 4 * 1024 * 1024 || !row.keySet().equals(cols));

					if (last || restart) {

						String caboose = null;
						if (restart) {
							// The caboose is the row's tuple without its leading comma. Truncating
							// to head removes both the comma and the tuple from the pending
							// statement.
							caboose = sb.substring(prev);
							sb.setLength(head);
						}

						// On restart, the loop sends the pending statement and then runs again for
						// the caboose only if that row is also the last one. Otherwise it exits,
						// and the caboose waits in sb for further rows.
						while (sb.length() > 0 && (last || restart)) {

							dcon.executeUpdate(sb.toString(), Statement.RETURN_GENERATED_KEYS);

							ResultSet gkeys = dcon.getGeneratedKeys();
							if (gkeys != null && keys != null) {
								// Generated keys fill the keys slots by position, starting at
								// keysIndex. A slot that already holds a mapper-supplied id keeps
								// it, but the index still advances, so keys pair with rows in the
								// order the rows were added.
								while (gkeys.next()) {
									int key = gkeys.getInt(1);
									if (keys.get(keysIndex) == null) {
										keys.set(keysIndex, key);
									}
									keysIndex++;
								}
							}

							if (restart) {

								sb.setLength(0);

								// The INSERT header may not be the same as before, so we must update it
								cols = row.keySet();
								appendInsertHeader(sb, destTable, cols);

								// And of course we need to add the caboose row
								sb.append(caboose);

								restart = false;
								continue;
							}

							// After a normal send the builder is emptied, so the next kept row
							// starts a fresh INSERT with its own header.
							sb.setLength(0);
						}
					}
				}
			}

			// Populate the ID map
			if (idMap != null) {
				// ids and keys were appended for the same kept rows, so index i pairs an old id
				// with its new one. A slot still null maps the old id to null.
				for (int i = 0; i < ids.size(); i++) {
					idMap.put(ids.get(i), keys.get(i));
				}
			}

		} finally {
			DbUtils.closeQuietly(dcon);
		}

	}

	/**
	 * Writes INSERT INTO table (c1,c2,...) VALUES with each identifier quoted by SqlUtils. cols
	 * iterates in the TreeMap's sorted order, the same order appendValues uses.
	 */
	private static void appendInsertHeader(StringBuilder sb, String destTable, Set<String> cols) {
		sb.append("INSERT INTO ");
		sb.append(SqlUtils.quoteIdentifier(destTable));
		sb.append(" (");
		boolean first = true;
		for (String col : cols) {
			if (first) {
				first = false;
			} else {
				sb.append(",");
			}
			sb.append(SqlUtils.quoteIdentifier(col));
		}
		sb.append(") VALUES ");
	}

	/**
	 * Emits one parenthesised tuple in the order of cols and turns each Java type into a SQL
	 * literal through SqlUtil. Boolean becomes 1 or 0. BigDecimal uses toPlainString, so 1E+3 is
	 * written as 1000. A value matching none of the types writes nothing between its commas.
	 */
	private static void appendValues(StringBuilder sb, Set<String> cols, SortedMap<String, Object> row) {
		sb.append("(");
		boolean first = true;
		for (String col : cols) {
			if (first) {
				first = false;
			} else {
				sb.append(",");
			}
			Object value = row.get(col);
			if (value == null) {
				sb.append("NULL");
			} else if (value instanceof String) {
				SqlUtil.appendStringLiteral(sb, (String) value);
			} else if (value instanceof Integer) {
				SqlUtil.appendIntLiteral(sb, (Integer) value);
			} else if (value instanceof Long) {
				SqlUtil.appendLongLiteral(sb, (Long) value);
			} else if (value instanceof Float) {
				SqlUtil.appendFloatLiteral(sb, (Float) value);
			} else if (value instanceof Double) {
				SqlUtil.appendDoubleLiteral(sb, (Double) value);
			} else if (value instanceof BigDecimal) {
				sb.append(((BigDecimal) value).toPlainString());
			} else if (value instanceof Boolean) {
				sb.append(((Boolean) value).booleanValue() ? 1 : 0);
			} else if (value instanceof byte[]) {
				SqlUtil.appendBytesLiteral(sb, (byte[]) value);
			} else if (value instanceof Date || value instanceof Timestamp) {
				SqlUtil.appendDateTimeLiteral(sb, (Date) value);
			} else if (value instanceof java.sql.Date) {
				SqlUtil.appendDateLiteral(sb, (java.sql.Date) value);
			} else if (value instanceof Time) {
				SqlUtil.appendTimeLiteral(sb, (Time) value);
			}
		}
		sb.append(")");
	}

	/**
	 * Passes no extra column definitions or DDL, closes the final statement, and does not run
	 * through a stored procedure.
	 */
	public static void copyTableSimple(Connection dbcon, String sourceQuery, Connection destConn, String destTable, StorageEngine dataStorageEngine) throws SQLException {
		MySqlUtil.copyTable(dbcon, sourceQuery, destConn, destTable, "", dataStorageEngine, "", false, false);
	}

	/**
	 * Creates destTable as a temporary table filled from sourceQuery. When both connections are
	 * the same object, the copy runs on the server as one CREATE TEMPORARY TABLE ... SELECT;
	 * otherwise the rows are fetched and replayed as INSERTs by writeResultSetInserts. With
	 * returnLastStmt the final statement is returned open, and the caller must read and close it.
	 */
	public static Statement copyTable(Connection dbcon, String sourceQuery, Connection destConn, String destTable, String columnDefinitions, StorageEngine dataStorageEngine, String additionalDdl, boolean returnLastStmt, boolean useCallableStmt) throws SQLException {

		if (dbcon == destConn) {

			/*
			 * Destination and source are the same hence we can copy the data
			 * without transferring it over the network.
			 */

			Statement dcon = null;
			String s = "DROP TEMPORARY TABLE IF EXISTS " + SqlUtils.quoteIdentifier(destTable) + ";";
			// getEngineName receives isText=true because the column types are unknown here, so
			// StorageEngine.MEMORY maps to MyISAM on this path. The DROP, the CREATE ... SELECT
			// and any additionalDdl are joined by semicolons and sent in one execute.
			sourceQuery = "CREATE TEMPORARY TABLE " + SqlUtils.quoteIdentifier(destTable) + " " + (columnDefinitions.isEmpty() ? "" : "(" + columnDefinitions + ")") + " ENGINE=" + getEngineName(dataStorageEngine, true) + " " + sourceQuery;
			s += sourceQuery;
			if(!additionalDdl.isEmpty()) {
				s += ";" + additionalDdl;
			}
			if(useCallableStmt) {
				dcon = SqlUtil.callProcedureNoArgs(destConn, s, true);
			} else {
				// In this branch dbcon and destConn are the same object, so the statement runs on
				// the destination.
				dcon = dbcon.createStatement();
				dcon.execute(s);
			}
			if(returnLastStmt) {
				if(!useCallableStmt) {
					// Stepping past the DROP and CREATE results leaves the returned statement on
					// the first result of additionalDdl.
					dcon.getMoreResults(); // result of DROP TABLE
					dcon.getMoreResults(); // result of CREATE TABLE
				}
				return dcon;
			} else {
                SqlUtil.closeStatementQuietly(dcon);
				return null;
			}

		} else {

			Statement scon = null;
			ResultSet srs = null;

			try {

				if(useCallableStmt) {
					// With useCallableStmt the query runs through SqlUtil.callProcedureNoArgs and
					// its result set is taken from that statement; otherwise the query is executed
					// directly below.
					scon = SqlUtil.callProcedureNoArgs(dbcon, sourceQuery, true);
				} else {
					scon = dbcon.createStatement();
				}

				if(useCallableStmt) {
					srs = scon.getResultSet();
				} else {
					srs = scon.executeQuery(sourceQuery);
				}

				// The source result set stays open until writeResultSetInserts has consumed it.
				// Both are closed in finally, after the destination work is done.
				return writeResultSetInserts(srs, destConn, destTable, columnDefinitions, dataStorageEngine, additionalDdl, returnLastStmt, useCallableStmt);

			} finally {
                SqlUtil.closeStatementQuietly(scon);
                SqlUtil.closeResultSetQuietly(srs);
			}
		}
	}

	/**
	 * Copies every row of srs into destTable on destConn and creates the table first from the srs
	 * metadata. Rows are written as quoted tuples in one growing INSERT. When the text would pass
	 * 4 MiB, the batch so far is sent and the overflowing row carries over. The first statement
	 * sent carries the DROP/CREATE prefix, and the last one carries additionalDdl.
	 */
	public static Statement writeResultSetInserts(ResultSet srs, Connection destConn, String destTable, String columnDefinitions, StorageEngine dataStorageEngine, String additionalDdl, boolean returnLastStmt, boolean useCallableStmt) throws SQLException {

		String createTable = MySqlUtil.createTempTableSql(srs, destTable, columnDefinitions, dataStorageEngine) + ";";
		// The INSERT names no columns, so the tuples rely on the column order of the table created
		// from the same metadata.
		String insertHead = "INSERT INTO " + SqlUtils.quoteIdentifier(destTable) + " VALUES ";;

		StringBuilder sb = new StringBuilder();

		boolean first = true;

		if (!srs.isBeforeFirst()) {
			srs.beforeFirst();
		}

		ResultSetMetaData meta = null;
		int colCount = -1;
		// For an empty result set isBeforeFirst stays false, so meta stays null, colCount stays -1
		// and the row loop has nothing to run.
		if(srs.isBeforeFirst()){
			meta = srs.getMetaData();
			colCount = srs.getMetaData().getColumnCount();
		}

		while (srs.next()) {

			int head = sb.length();

			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("(");

			for (int i = 1; i <= colCount; i++) {

				if (i > 1) {
					sb.append(",");
				}

				// Binary types go out as hex literals so arbitrary bytes survive inside the SQL
				// text. Every other type, numbers and dates included, is sent as a quoted string
				// and converted by the server into the column type.
				switch (meta.getColumnType(i)) {
					case Types.BINARY:
					case Types.VARBINARY:
					case Types.LONGVARBINARY:
					case Types.BLOB:
						// binary data as a hex literal
						SqlUtils.appendHexLiteral(sb, srs.getBytes(i));
						break;
					default:
						SqlUtils.appendQuotedString(sb, srs.getString(i));
						break;
				}
			}

			sb.append(")");

            int maxPacketSize = 4 * 1024 * 1024;
			// Example: the buffer holds 3.9 MiB and this row adds 0.2 MiB, so the total passes the
			// limit; the earlier tuples are sent and this row starts the next batch. On the last
			// row the additionalDdl length also counts, because it is appended to the final
			// statement. The CREATE text counts only while first is true.
			if (sb.length() + insertHead.length() + (first ? createTable.length() : 0) > maxPacketSize
					|| srs.isLast() && (sb.length() + insertHead.length() + (first ? createTable.length() : 0) + additionalDdl.length() > maxPacketSize)) {

				String caboose = ""; // the row that overflowed the packet

				// head is 0 when this row is the only one in the buffer, so it is sent by itself
				// whatever its size. Otherwise substring(head + 1) skips the comma that joined it.
				if (head > 0) {
					caboose = sb.substring(head + 1);
					sb.setLength(head);
				}

				if(useCallableStmt) {
					// In the procedure path the statement text holds ?1 where the tuples go, and
					// the tuple text is passed as the argument list.
					SqlUtil.runProcedureWithArgs(destConn, (first ? createTable : "") + insertHead + "?1", Arrays.<CharSequence>asList(sb.toString()));
				} else {
					Statement icon = destConn.createStatement();
					icon.execute((first ? createTable : "") + insertHead + sb.toString());
					icon.close();
				}

				// In any case, reset the StringBuilder
				sb.setLength(0);

				if (caboose.length() > 0) {
					sb.append(caboose);
				}

				// After any statement has run the table exists, so later statements leave out the
				// DROP/CREATE prefix.
				first = false;

			}
		}

		Statement icon = null;

		// Rows are left over, or the table still has to be created, or additional DDL has to run
		if (sb.length() > 0) {
			// Last part of the insert statement
			if(useCallableStmt) {
				// The last statement carries the leftover tuples plus additionalDdl, joined by a
				// semicolon only when there is DDL.
				icon = SqlUtil.callProcedure(destConn, (first ? createTable : "") + insertHead + "?1" + (additionalDdl.length() > 0 ? ";" : "") + additionalDdl, Arrays.<CharSequence>asList(sb.toString()), true);
			} else {
				icon = destConn.createStatement();
				icon.execute((first ? createTable : "") + insertHead + sb.toString() + (additionalDdl.length() > 0 ? ";" : "") + additionalDdl);
			}

			if(returnLastStmt) {
				// Each getMoreResults call steps past one result. Once the DROP, CREATE and INSERT
				// results are passed, the returned statement is positioned on the first result of
				// additionalDdl.
				if (first && !useCallableStmt) {
					icon.getMoreResults(); // result of DROP TABLE
					icon.getMoreResults(); // result of CREATE TABLE
				}
				icon.getMoreResults(); // result of INSERT
			}

		} else if(first || additionalDdl.length() > 0) {
			// Final statement--table creation and/or additional DDL
			if(useCallableStmt) {
				// Reached with no rows pending: either srs was empty and the table still has to be
				// created, or all tuples went out earlier and only additionalDdl remains.
				icon = SqlUtil.callProcedureNoArgs(destConn, (first ? createTable : "") + additionalDdl, true);
			} else {
				icon = destConn.createStatement();
				icon.execute((first ? createTable : "") + additionalDdl);
				// Steps past the DROP and CREATE results, so a returned statement is positioned on
				// the additionalDdl result.
				if (first) {
					icon.getMoreResults(); // result of DROP TABLE
					icon.getMoreResults(); // result of CREATE TABLE
				}
			}
		}

		// icon is still null when nothing remained to send, so null can be returned even with
		// returnLastStmt.
		if (returnLastStmt) {
			return icon;
		} else {
            SqlUtil.closeStatementQuietly(icon);
			return null;
		}
	}

	/**
	 * Builds DROP TEMPORARY TABLE IF EXISTS t;CREATE TEMPORARY TABLE t (...) ENGINE=... with one
	 * column per result column. Each column is named by its label and typed from its metadata type
	 * name. fieldDefs goes after the columns, inside the parentheses.
	 */
	public static String createTempTableSql(ResultSet srs, String tableName, String fieldDefs, StorageEngine storageEngine) throws SQLException {

		StringBuilder sb = new StringBuilder();
		sb.append("DROP TEMPORARY TABLE IF EXISTS ");
		SqlUtils.appendQuotedIdentifier(sb, tableName);
		sb.append(";");

		sb.append("CREATE TEMPORARY TABLE ");
		SqlUtils.appendQuotedIdentifier(sb, tableName);
		sb.append(" (");

		// assume a TEXT field requires a MyISAM table, otherwise MEMORY is fine
		boolean hasText = false;

		ResultSetMetaData meta = srs.getMetaData();
		for (int i = 1; i <= meta.getColumnCount(); i++) {

			if (i > 1) {
				sb.append(",");
			}

			// Col name
			SqlUtils.appendQuotedIdentifier(sb, meta.getColumnLabel(i));
			sb.append(" ");

			// Col type
			if (meta.getColumnTypeName(i).equalsIgnoreCase("CHAR") || meta.getColumnTypeName(i).equalsIgnoreCase("VARCHAR")) {
				// Example: VARCHAR(50) widens to VARCHAR(190), while VARCHAR(255) becomes LONGTEXT
				// and sets hasText.
				if (meta.getPrecision(i) <= 190) {
					sb.append("VARCHAR(190)");
				} else {
					sb.append("LONGTEXT");
					hasText = true;
				}

			} else if (meta.getColumnTypeName(i).equalsIgnoreCase("TINYTEXT")
					|| meta.getColumnTypeName(i).equalsIgnoreCase("TEXT")
					|| meta.getColumnTypeName(i).equalsIgnoreCase("MEDIUMTEXT")
					|| meta.getColumnTypeName(i).equalsIgnoreCase("LONGTEXT")) {
				sb.append("LONGTEXT");
				hasText = true;

			} else if (meta.getColumnTypeName(i).equalsIgnoreCase("TINYBLOB")
					|| meta.getColumnTypeName(i).equalsIgnoreCase("BLOB")
					|| meta.getColumnTypeName(i).equalsIgnoreCase("MEDIUMBLOB")
					|| meta.getColumnTypeName(i).equalsIgnoreCase("LONGBLOB")) {
				// BLOB types also set hasText, which sends MEMORY requests to the MyISAM branch of
				// getEngineName.
				sb.append("LONGBLOB");
				hasText = true;

			} else {
				String baseTypeName = meta.getColumnTypeName(i);
				String unsignedPart = "";
				// A name such as INT UNSIGNED is split so the length can go between the base name
				// and the suffix; 9 is the length of " UNSIGNED".
				if (baseTypeName.toUpperCase().endsWith(" UNSIGNED")) {
					baseTypeName = baseTypeName.substring(0, baseTypeName.length() - 9);
					unsignedPart = " UNSIGNED";
				}

				int precision = meta.getPrecision(i);
				int scale = meta.getScale(i);

				// Only some types take a precision and scale; fix them up per type
				if (baseTypeName.equalsIgnoreCase("FLOAT")) {
					precision = 0;
					scale = 0;
				}
				if (baseTypeName.equalsIgnoreCase("DOUBLE")) {
					precision = 0;
					scale = 0;
				}
				// Only DECIMAL keeps its scale. The date and time checks that follow then fix the
				// fractional-second precision at 6.
				if (!baseTypeName.equalsIgnoreCase("DECIMAL")) {
					scale = 0;
				}
				if (baseTypeName.equalsIgnoreCase("DATETIME")) {
					precision = 6;
					scale = 0;
				}
				if (baseTypeName.equalsIgnoreCase("TIMESTAMP")) {
					precision = 6;
					scale = 0;
				}
				if (baseTypeName.equalsIgnoreCase("TIME")) {
					precision = 6;
					scale = 0;
				}
				if (baseTypeName.equalsIgnoreCase("DATE")) {
					precision = 0;
					scale = 0;
				}
				// Examples: DECIMAL with precision 10 and scale 2 gives DECIMAL(10,2), INT with
				// precision 11 gives INT(11), DATETIME gives DATETIME(6), and FLOAT, DOUBLE and
				// DATE get no parentheses.
				if (precision != 0) {
					baseTypeName = baseTypeName + "(" + precision;
					if (scale != 0) {
						baseTypeName = baseTypeName + "," + scale;
					}
					baseTypeName = baseTypeName + ")";
				}
				baseTypeName = baseTypeName + unsignedPart;

				sb.append(baseTypeName);

			}

		}

		// Additional field definitions (e.g. constraints)
		if (!fieldDefs.isEmpty()) {
			// fieldDefs sits inside the column list, so it can hold keys or constraints that refer
			// to the columns.
			sb.append(",");
			sb.append(fieldDefs);
		}

		sb.append(") ");

		// If any of the columns are TEXT or BLOB, the table can't use the MEMORY engine
		sb.append("ENGINE=").append(getEngineName(storageEngine, hasText));

		return sb.toString();

	}

	/**
	 * MEMORY falls back to MyISAM when isText is set. Both transactional kinds map to InnoDB and
	 * DISK maps to MyISAM. Any other value, null included, throws IllegalArgumentException.
	 */
	private static String getEngineName(StorageEngine storageEngine, boolean isText) {
		String engine;
		if (storageEngine == StorageEngine.MEMORY) {
			if (!isText) {
				engine = "MEMORY";
			} else {
				engine = "MyISAM";
			}
		} else if (storageEngine == StorageEngine.MEMORY_TRANSACTIONAL) {
			engine = "InnoDB";
		} else if (storageEngine == StorageEngine.DISK) {
			engine = "MyISAM";
		} else if (storageEngine == StorageEngine.DISK_TRANSACTIONAL) {
			engine = "InnoDB";
		} else {
			throw new IllegalArgumentException();
		}
		return engine;
	}

	/**
	 * Copies the three bundled certificate files from assets into the app's files directory under
	 * the same relative paths, where openConfiguredConnection later points the driver's trust
	 * store. It then initialises SslSetup and passes a new QueryLogReport to
	 * TaskScheduler.schedule with 1000.
	 */
	public static void initSslCertificates(Context context) {

		// Output certificates to internal storage
		String ourCertificates = "dbcerts/cloud-ca.bks";
		// The asset path is also used as the destination path, relative to getFilesDir().
		AssetStore.copyAsset(new File(context.getFilesDir(), ourCertificates).getAbsolutePath(), ourCertificates);

		ourCertificates = "dbcerts/cloud-ca-v17.bks";
		AssetStore.copyAsset(new File(context.getFilesDir(), ourCertificates).getAbsolutePath(), ourCertificates);

		ourCertificates = "dbcerts/cloud-ca.pem";
		AssetStore.copyAsset(new File(context.getFilesDir(), ourCertificates).getAbsolutePath(), ourCertificates);

		SslSetup.init(context, false);

		TaskScheduler.schedule(1000, new QueryLogReport());

	}

	/**
	 * Uses a 5000 ms connect timeout, network timeout 0, one reconnect attempt, strict mode, no
	 * auto-reconnect and UTF-8.
	 */
	public static Connection openConnection(String serverDomain, String dbName, String usr, String pwd) throws SQLException {
		return openConnectionWithTimeout(serverDomain, dbName, usr, pwd, 5 * 1000, 0);
	}

	public static Connection openConnectionWithTimeout(String serverDomain, String dbName, String usr, String pwd, int connTimeout, int netTimeout) throws SQLException {
		return openConfiguredConnection(serverDomain, dbName, usr, pwd, 1, connTimeout, netTimeout, true, false, true);
	}

	/**
	 * Builds a MySQL JDBC URL from the options, connects through DriverManager, adjusts the
	 * session sql_mode, applies the socket timeout and returns the connection wrapped by
	 * DbConnection. Callers get the wrapper, not the driver's ConnectionImpl; setNetworkTimeout
	 * reaches that again through unwrap.
	 */
	public static Connection openConfiguredConnection(String serverDomainWithPort, String dbName, String usr, String pwd, int maxRetries,
			int connectTimeout, int socketTimeout, boolean strictMode, boolean autoReconnect, boolean unicode) throws SQLException {

		// Default MySQL port
		if (!serverDomainWithPort.contains(":")) {
			// Example: db.local becomes db.local:3306, while db.local:3307 is left as it is.
			serverDomainWithPort = serverDomainWithPort + ":3306";
		}

		try {
			// Loading the driver class registers it with DriverManager. A missing driver is
			// rethrown as an unchecked exception.
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}

		// Hosts of the cloud domain are reached over SSL with a verified server certificate
		String sslParams = "";
		// Only the host part before the first colon is tested, ignoring case.
		if(serverDomainWithPort.split(":")[0].toLowerCase().endsWith(".dbhost.example")) {

			String useSsl = "&useSSL=true";
			String requireSsl = "&requireSSL=true";
			String verifyCert = "&verifyServerCertificate=true";

			String storeTypeParam = "&trustCertificateKeyStoreType=BKS";

			String storeUrlParam;
			// API 17 and later get the cloud-ca-v17.bks store and older releases get cloud-ca.bks.
			// Both are files that initSslCertificates writes, so it has to have run before a
			// connection to such a host is opened.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				storeUrlParam = "&trustCertificateKeyStoreUrl=file://" + new File(UiThread.getContext().getFilesDir(), "dbcerts/cloud-ca-v17.bks").getAbsolutePath();
			} else {
				storeUrlParam = "&trustCertificateKeyStoreUrl=file://" + new File(UiThread.getContext().getFilesDir(), "dbcerts/cloud-ca.bks").getAbsolutePath();
			}

			sslParams = useSsl + requireSsl + verifyCert + storeTypeParam + storeUrlParam;

		}

		// No compression for local connections
		String useCompression;
		if(serverDomainWithPort.startsWith("127.0.0.1")) {
			useCompression = "";
		} else {
			useCompression = "&useCompression=true";
		}

		String autoReconnect2;
		if(autoReconnect) {
			autoReconnect2 = "&autoReconnect=true";
		} else {
			autoReconnect2 = "&autoReconnect=false";
		}

		String useUnicode = "";
		String encoding = "";
		if(unicode) {
			useUnicode = "&useUnicode=yes";
			encoding = "&characterEncoding=UTF-8";
		}

		String jdbcCompliantTruncation = "";
		// Without strict mode, the driver is told not to raise data truncation as an exception.
		if(!strictMode) {
			jdbcCompliantTruncation = "&jdbcCompliantTruncation=false";
		}

		String useFastDateParsing;
		useFastDateParsing = "&useFastDateParsing=false";

		// The session setup below and several helpers in this class send semicolon-separated
		// statements in one execute, which depends on the multi-query option set here.
		String connectionUrl = "jdbc:mysql://" + serverDomainWithPort + "/" + dbName
				+ "?connectTimeout=" + connectTimeout            // milliseconds
				+ "&tcpNoDelay=true"                            // disable Nagle's algorithm
				+ "&socketTimeout=" + connectTimeout            // milliseconds
				+ "&noDatetimeStringSync=true"
				+ "&allowMultiQueries=true"                     // allow multiple statements per execute
				+ "&dontTrackOpenResources=true"
				+ "&rewriteBatchedStatements=false"
				+ "&dontCheckOnDuplicateKeyUpdateInSQL=true";

		String charParams = useUnicode
				+ encoding

				+ useFastDateParsing

				+ "&cachePrepStmts=true"
				+ "&prepStmtCacheSize=300"
				+ "&prepStmtCacheSqlLimit=100000"
				+ "&maxReconnects=" + maxRetries                // how many retries on bad connection?

				+ useCompression
				+ jdbcCompliantTruncation
				+ autoReconnect2

				+ sslParams                                     ;

		Connection dbcon = DriverManager.getConnection(connectionUrl + charParams, usr, pwd);

		// A connection the driver returns already closed is reported as an SQLException rather
		// than handed out.
		if(dbcon.isClosed()) {
			throw new SQLException("Connection closed");
		}

		StringBuilder sb = new StringBuilder();

		// NO_AUTO_VALUE_ON_ZERO makes an explicit 0 in an AUTO_INCREMENT column get stored as 0
		// instead of drawing a new value, which matters when copied rows carry their ids.
		sb.append("SET SESSION sql_mode = CONCAT(@@sql_mode, ',NO_AUTO_VALUE_ON_ZERO');");

		// In non-strict mode both strict flags are removed from the current mode string by text
		// replacement.
		if(!strictMode) {
			sb.append("SET SESSION sql_mode = REPLACE(@@sql_mode, 'STRICT_TRANS_TABLES', '');");
		}
		if(!strictMode) {
			sb.append("SET SESSION sql_mode = REPLACE(@@sql_mode, 'STRICT_ALL_TABLES', '');");
		}
		executeSql(dbcon, sb.toString());

		// socketTimeout takes effect here through setNetworkTimeout, after the session setup
		// statements have run.
		setNetworkTimeout(dbcon, socketTimeout);

		dbcon = DbConnection.wrap(dbcon);

		return dbcon;
	}

	/**
	 * Unwraps to the driver's ConnectionImpl, so it also works on connections wrapped by
	 * openConfiguredConnection. On an already closed connection it does nothing. TimeoutExecutor
	 * is the executor that setNetworkTimeout requires.
	 */
	public static void setNetworkTimeout(Connection dbcon, int socketTimeout) throws SQLException {
		ConnectionImpl conn = dbcon.unwrap(ConnectionImpl.class);
		if(!conn.isClosed()) {
			conn.setNetworkTimeout(new TimeoutExecutor(), socketTimeout);
		}
	}

	/**
	 * Sets the session value to preferredValue and returns the earlier value parsed by IntParser,
	 * with defaultValue as its fallback.
	 */
	public static int getSessionIntVariable(Connection dcon, String name, int preferredValue, int defaultValue) throws SQLException {
		String val = getSessionVariable(dcon, name, "" + preferredValue);
		return IntParser.parse(val, defaultValue);
	}

	public static String getSessionVariable(Connection dcon, String name, final String preferredValue) throws SQLException {
		// Treat the name as a user variable
		if(!name.startsWith("@")) {
			name = "@" + name;
		}
		String originalVal = null;
		ResultSet rs = null;
		Statement con = null;
		try {
			con = dcon.createStatement();
			con.execute("SELECT " + name + "; SET " + name + " := " + SqlUtils.quoteString(preferredValue));
			rs = con.getResultSet();
			// The SELECT yields exactly one row. For an unset user variable that row holds NULL,
			// and originalVal is then null.
			rs.first();
			originalVal = rs.getString(1);
		} finally {
            DbUtils.closeQuietly(rs);
			DbUtils.closeQuietly(con);
		}
		return originalVal;
	}

	/**
	 * Keeps an open connection alive and returns it to a clean state: pending work is rolled back
	 * and autocommit is switched on. Only a null or closed connection, or one whose reset fails,
	 * reaches closeQuietly. QueryProfiler error logging is suppressed for the duration and
	 * switched back on at both exits.
	 */
	public static void resetAndClose(final Connection dbcon) {
		QueryProfiler.suppressErrorLogging(true);
		if(dbcon != null) {
			try {
				if(!dbcon.isClosed()) {
					if(dbcon.getAutoCommit()) {
						// With autocommit on, JDBC rollback() is not allowed, so a ROLLBACK
						// statement is sent instead. It still clears a transaction opened by an
						// explicit START TRANSACTION.
						executeSql(dbcon, "ROLLBACK; SET autocommit = 1");
					} else {
						dbcon.rollback();
						dbcon.setAutoCommit(true);
					}
					QueryProfiler.suppressErrorLogging(false);
					return;
				}
			} catch (SQLException e) {
				// not much we can do now
			}
		}
        DbUtils.closeQuietly(dbcon);
		QueryProfiler.suppressErrorLogging(false);
	}

	/**
	 * Unlike resetAndClose, this closes the connection in every case. It rolls back first if the
	 * connection is open and ignores any error from that step.
	 */
	public static void rollbackAndClose(final Connection dbcon) {
		QueryProfiler.suppressErrorLogging(true);
		if(dbcon != null) {
			try {
				if(!dbcon.isClosed()) {
					dbcon.rollback();
				}
			} catch (SQLException e) {
				// not much we can do now
			}
		}
        DbUtils.closeQuietly(dbcon);
		QueryProfiler.suppressErrorLogging(false);
	}

	/**
	 * Switching autocommit on commits any pending work under JDBC. The connection is closed only
	 * when it is null or closed, or when the switch fails.
	 */
	public static void endTransaction(final Connection dbcon) {
		QueryProfiler.suppressErrorLogging(true);
		if(dbcon != null) {
			try {
				if(!dbcon.isClosed()) {
					dbcon.setAutoCommit(true);
					QueryProfiler.suppressErrorLogging(false);
					return;
				}
			} catch (SQLException e) {
				// not much we can do now
			}
		}
        DbUtils.closeQuietly(dbcon);
		QueryProfiler.suppressErrorLogging(false);
	}

	/**
	 * Checks only isClosed, with no server round trip. Any exception from the check counts as not
	 * open.
	 */
	public static boolean isOpen(Connection dbcon) {
		if(dbcon == null) {
			return false;
		}
		try {
			if(dbcon.isClosed()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * SQLState class 08 is the standard connection-exception class, so any SQLException with such
	 * a state also counts, for example 08S01.
	 */
	public static boolean isConnectionError(Throwable e) {
		boolean isNetworkError = false;
		if(e instanceof CommunicationsException) {
			isNetworkError = true;
		} else if(e instanceof MySQLNonTransientConnectionException) {
			isNetworkError = true;
		} else if(e instanceof SQLException) {
			String code = ((SQLException) e).getSQLState();
			if(code != null && code.startsWith("08")) {
				isNetworkError = true;
			}
		}
		return isNetworkError;
	}

	public static boolean isConnectionValid(Connection dbcon, int healthTimeout) {
		if(dbcon == null) {
			return false;
		}
		try {
			if(dbcon.isClosed()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		try {
			// healthTimeout is in milliseconds and is converted to the whole seconds that isValid
			// takes, at least 1. For example, 2500 becomes 2 and 300 becomes 1.
			if(!dbcon.isValid(Math.max(1, healthTimeout / 1000))) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Formats the raw offset, without daylight saving, as a sign followed by HH:MM. Example:
	 * -12600000 ms is -210 minutes, which gives -03:30; UTC gives +00:00.
	 */
	public static String formatTimeZoneOffset(TimeZone tz) {
		int diff = tz.getRawOffset() / 1000 / 60;
		char sign = diff < 0 ? '-' : '+';
		if(diff < 0) {
			diff = -diff;
		}
		return sign + String.format(Locale.US, "%02d", diff / 60) + ":" + String.format(Locale.US, "%02d", diff % 60);
	}

	/**
	 * Lists every base table of the source's current database, views excluded, and passes the
	 * names to copyTables.
	 */
	public static void copyAllTables(Connection dst, Connection src, boolean copyRows, boolean compress) throws SQLException {
		ResultSet rs = null;
		PreparedStatement q = null;
		List<String> tableNames = new ArrayList<String>();
		try {
			q = src.prepareStatement("SELECT DISTINCT table_name AS name FROM information_schema.tables WHERE table_schema = DATABASE() AND table_type = 'BASE TABLE'");
			rs = q.executeQuery();
			while(rs.next()) {
				tableNames.add(rs.getString("name"));
			}
		} finally {
            DbUtils.closeQuietly(rs);
            DbUtils.closeQuietly(q);
		}
		copyTables(dst, src, tableNames, copyRows, compress);
	}

	/**
	 * Converts each listed table to InnoDB with ROW_FORMAT=COMPRESSED. If innodb_file_per_table is
	 * ON but the file format is not Barracuda, it first tries to set the global format, with
	 * QueryProfiler error logging switched off and then restored to its earlier setting. A failure
	 * there is ignored and the ALTERs are sent anyway.
	 */
	private static void compressInnodbTables(Connection dbcon, List<String> tables) throws SQLException {

		Statement dstmt = dbcon.createStatement();

		ResultSet dvars = dstmt.executeQuery("SHOW GLOBAL VARIABLES");
		boolean innodb_file_per_table = false;
		boolean innodb_file_format = false;
		if (dvars != null) {
			while (dvars.next()) {
				if ("innodb_file_format".equalsIgnoreCase(dvars.getString("Variable_name"))) {
					if ("Barracuda".equalsIgnoreCase(dvars.getString("Value"))) {
						innodb_file_format = true;
					}
				}
				if ("innodb_file_per_table".equalsIgnoreCase(dvars.getString("Variable_name"))) {
					if ("ON".equalsIgnoreCase(dvars.getString("Value"))) {
						innodb_file_per_table = true;
					}
				}
			}
		}

		if (innodb_file_per_table) {
			if (!innodb_file_format) {
				boolean log = QueryProfiler.isErrorLoggingEnabled();
				QueryProfiler.setErrorLogging(false);
				try {
					String ddl = "SET GLOBAL innodb_file_format = 'Barracuda'";
					executeSql(dbcon, ddl);
				} catch (Exception e) {
					// DB user does not have permissions
				} finally {
					QueryProfiler.setErrorLogging(log);
				}
			}
		}

		StringBuilder ddls = new StringBuilder();
		ddls.setLength(0);
		for (String tname : tables) {
			String ddl = "ALTER TABLE " + SqlUtil.quoteIdentifier(tname) + " Engine=InnoDB ROW_FORMAT=COMPRESSED";
			// A non-empty buffer is sent before the next ALTER is appended, so each ALTER reaches
			// the server in its own execute.
			if (ddls.length() > 0 || ddls.length() + ddl.length() + 1 >= 4 * 1024 * 1024) {
				dstmt.execute(ddls.toString());
				ddls = new StringBuilder();
			}
			ddls.append(ddl);
			ddls.append(";");
		}
		if (ddls.length() > 0) {
			dstmt.execute(ddls.toString());
		}

	}

	/**
	 * Recreates the listed tables on dst from the CREATE TABLE text read on src, optionally
	 * converts them to compressed InnoDB, then copies rows table by table. A compression failure
	 * is only logged; errors from the DDL or row steps propagate.
	 */
	public static void copyTables(Connection dst, Connection src, List<String> tables, boolean copyRows, boolean compress) throws SQLException {

		Map<String, String> tableDdls = MySqlUtil.getCreateTableStatements(src, tables);

		Statement dstmt = dst.createStatement();

		StringBuilder ddls = new StringBuilder();

		// tableDdls is a HashMap, so tables are created in no particular order.
		for (Map.Entry<String, String> e : tableDdls.entrySet()) {

			String ddl = e.getValue();

			// As in compressInnodbTables, a non-empty buffer is sent first, so each CREATE TABLE
			// runs in its own execute.
			if (ddls.length() > 0 || ddls.length() + ddl.length() + 1 >= 4 * 1024 * 1024) {
				dstmt.execute(ddls.toString());
				ddls = new StringBuilder();
			}

			// strip control characters other than whitespace
			ddls.append(ddl.replaceAll("[\\p{C}&&[^\\s]]", ""));
			ddls.append(";");

		}

		if (ddls.length() > 0) {
			dstmt.execute(ddls.toString());
		}

		if (compress) {
			try {
				compressInnodbTables(dst, tables);
			} catch (SQLException e) {
				Logger2.error("Error compressing tables", e);
			}
		}

		if (copyRows) {
			for (String tname : tables) {
				// Uses the same table name on both sides. The row copy goes through
				// readTableDataInTransaction, so src must have autocommit off and REPEATABLE READ
				// isolation.
				copyTableData(dst, tname, src, tname);
			}
		}

	}

	/**
	 * Reads every column of srcName and its PRI column from information_schema, falling back to
	 * destName on dst when the source yields no columns. The same column list is then used on both
	 * sides. If several columns are marked PRI, the last one read wins.
	 */
	public static void copyTableData(Connection dst, String destName, Connection src, String srcName) throws SQLException {

		// in automated fashion, get the primary key and all insertable columns
		PreparedStatement q = null;
		ResultSet rs = null;
		List<String> cols = new ArrayList<String>();
		String pkCol = null;
		try {
			q = src.prepareStatement("SELECT column_name, column_key FROM information_schema.`columns` WHERE table_schema = DATABASE() AND table_name = ?");
			q.setString(1, srcName);
			rs = q.executeQuery();
			while (rs.next()) {
				cols.add(rs.getString("column_name"));
				if (rs.getString("column_key").equalsIgnoreCase("PRI")) {
					pkCol = rs.getString("column_name");
				}
			}
		} finally {
            DbUtils.closeQuietly(rs);
            DbUtils.closeQuietly(q);
		}

		// if we have zero columns for INSERT and no way to discern the key, use what's in destination table
		if (cols.size() == 0 && pkCol == null) {
			try {
				q = dst.prepareStatement("SELECT column_name, column_key FROM information_schema.`columns` WHERE table_schema = DATABASE() AND table_name = ?");
				q.setString(1, destName);
				rs = q.executeQuery();
				while (rs.next()) {
					cols.add(rs.getString("column_name"));
					if (rs.getString("column_key").equalsIgnoreCase("PRI")) {
						pkCol = rs.getString("column_name");
					}
				}
			} finally {
                DbUtils.closeQuietly(rs);
                DbUtils.closeQuietly(q);
			}
		}

		// If neither side yields columns, cols is empty and insertTableRows rejects it with
		// IllegalArgumentException.
		insertTableRows(dst, destName, cols, src, srcName, cols, pkCol);

	}

	/**
	 * Prepares one parameterised INSERT for dstCols and has readTableDataInTransaction page
	 * through srcTable 1000 rows at a time. BatchInserter receives dstCols and the prepared
	 * statement for each page, and the final executeBatch sends whatever it left queued. srcCols
	 * chooses the columns that are read.
	 */
	public static void insertTableRows(Connection dst, String dstTable, List<String> dstCols, Connection src, String srcTable, List<String> srcCols, String srcPkCol) throws SQLException {

		if(srcCols.size() == 0) {
			throw new IllegalArgumentException();
		}

		StringBuilder cols = new StringBuilder();
		StringBuilder ques = new StringBuilder();
		for(String col : dstCols) {
			if(cols.length() != 0) {
				cols.append(",");
				ques.append(",");
			}
			cols.append("`").append(col).append("`");
			ques.append("?");
		}

		PreparedStatement istmt = null;
		try {
			String sql = "INSERT INTO `" + dstTable + "` (" + cols.toString() + ") VALUES (" + ques.toString() + ")";
			istmt = dst.prepareStatement(sql);
			// An empty join clause and the condition 1=1 read every row of srcTable.
			MySqlUtil.readTableDataInTransaction(src, srcTable, srcCols, srcPkCol, "", "1=1", 1000, new BatchInserter(dstCols, istmt));
			istmt.executeBatch();
		} finally {
            DbUtils.closeQuietly(istmt);
		}

	}

	/**
	 * Fetches SHOW CREATE TABLE for many tables in few round trips. Names are packed into
	 * semicolon-joined batches under 4 MiB, and the results are read in order and matched to names
	 * by position. The map is keyed by the names as given. A result with no row throws
	 * IllegalStateException.
	 */
	public static Map<String, String> getCreateTableStatements(Connection dbcon, List<String> tableNames) throws SQLException {
		List<String> tableNames2 = new ArrayList<String>(tableNames);
		Map<String, String> result = new HashMap<String, String>();
		java.sql.Statement icon = null;
		ResultSet srs = null;
		while (!tableNames2.isEmpty()) {
			List<String> tableNames3 = new ArrayList<String>(tableNames2);
			try {
				icon = dbcon.createStatement();
				StringBuilder sb = new StringBuilder();
				while (tableNames3.size() > 0) {
					String ddl = "SHOW CREATE TABLE `" + tableNames3.get(0) + "`;";
					if (sb.length() + ddl.length() < 4 * 1024 * 1024) {
						sb.append(ddl);
						tableNames3.remove(0);
					} else {
						break;
					}
				}
				// executeQuery opens the first result set and getMoreResults reaches each later
				// one. Each result consumes the head of tableNames2, which follows the order in
				// which the statements were appended.
				icon.executeQuery(sb.toString());
				while (true) {
					srs = icon.getResultSet();
					if (srs.next()) {
						String createTable = srs.getString("Create Table");
						result.put(tableNames2.get(0), createTable);
						tableNames2.remove(0);
					} else {
						throw new IllegalStateException();
					}
                    DbUtils.closeQuietly(srs);
					if (!icon.getMoreResults()) {
						break;
					}
				}
			} finally {
                DbUtils.closeQuietly(srs);
                DbUtils.closeQuietly(icon);
			}
		}
		return result;
	}

	public static String getCreateTableSql(Connection dbcon, String tableName) throws SQLException {
		String result = null;
		PreparedStatement pstmt = null;
		ResultSet srs = null;
		try {
			// The name is wrapped in backticks directly, and a missing row throws
			// IllegalStateException.
			pstmt = dbcon.prepareStatement("SHOW CREATE TABLE `" + tableName + "`");
			srs = pstmt.executeQuery();
			if(srs.next()) {
				result = srs.getString("Create Table");
			} else {
				throw new IllegalStateException();
			}
		} finally {
            DbUtils.closeQuietly(srs);
            DbUtils.closeQuietly(pstmt);
		}
		return result;
	}

	public static long getRowCount(Connection dbcon, String tableName) throws SQLException {
		// Gives an exact COUNT through countRowsByUnion rather than the SHOW TABLE STATUS figure,
		// and takes the only entry of the returned map.
		return countRowsByUnion(dbcon, Collections.singletonList(tableName)).values().iterator().next();
	}

	/**
	 * Reads row counts from SHOW TABLE STATUS.
	 */
	public static Map<String, Long> getRowCounts(Connection dbcon, List<String> tableNames, boolean ignoreMissingTables) throws SQLException {
		Map<String, Long> counts = new HashMap<String, Long>();
		if(tableNames.size() == 0) {
			return counts;
		}
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = dbcon.createStatement();
			StringBuilder sb = new StringBuilder();
			sb.append("SHOW TABLE STATUS WHERE Name IN (");
			for(int i = 0; i < tableNames.size(); i++) {
				if(i > 0) {
					sb.append(",");
				}
				String tableName = tableNames.get(i);
				sb.append(SqlUtils.quoteString(tableName));
			}
			sb.append(")");
			// Matching ignores case: results are gathered under lowercased names and then re-keyed
			// to the caller's spelling. Example: a request for Orders finds the row orders and
			// returns it under Orders. For InnoDB the Rows value is an estimate.
			Set<String> tableNamesLc = new HashSet<String>();
			for (String tname : tableNames) {
				tableNamesLc.add(tname.toLowerCase());
			}
			rs = stmt.executeQuery(sb.toString());
			while(rs.next()) {
				String tname = rs.getString("Name").toLowerCase();
				if(tableNamesLc.contains(tname)) {
					counts.put(tname, rs.getLong("Rows"));
				}
			}
			for(String tname : tableNames) {
				if(!counts.containsKey(tname.toLowerCase())) {
					// With ignoreMissingTables set, names that are not found are simply left out
					// of the map.
					if(!ignoreMissingTables) {
						throw new IllegalArgumentException("Table " + tname + " not found");
					} else {
						continue;
					}
				} else if(!tname.equals(tname.toLowerCase())) {
					// store under the name as it was asked for
					counts.put(tname, counts.get(tname.toLowerCase()));
					counts.remove(tname.toLowerCase());
				}
			}
		} finally {
			DbUtils.close(rs);
			DbUtils.close(stmt);
		}
		return counts;
	}

	/**
	 * Uses the same lookup and key handling as getRowCounts but reads Avg_row_length, in bytes. A
	 * table that is not found always throws.
	 */
	public static Map<String, Long> getAverageRowLengths(Connection dbcon, List<String> tableNames) throws SQLException {
		Map<String, Long> counts = new HashMap<String, Long>();
		if(tableNames.size() == 0) {
			return counts;
		}
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = dbcon.createStatement();
			StringBuilder sb = new StringBuilder();
			sb.append("SHOW TABLE STATUS WHERE Name IN (");
			for(int i = 0; i < tableNames.size(); i++) {
				if(i > 0) {
					sb.append(",");
				}
				String tableName = tableNames.get(i);
				sb.append(SqlUtils.quoteString(tableName));
			}
			sb.append(")");
			Set<String> tableNamesLc = new HashSet<String>();
			for (String tname : tableNames) {
				tableNamesLc.add(tname.toLowerCase());
			}
			rs = stmt.executeQuery(sb.toString());
			while(rs.next()) {
				String tname = rs.getString("Name").toLowerCase();
				if(tableNamesLc.contains(tname)) {
					counts.put(tname, rs.getLong("Avg_row_length"));
				}
			}
			for(String tname : tableNames) {
				if(!counts.containsKey(tname.toLowerCase())) {
					throw new IllegalArgumentException("Table " + tname + " not found");
				} else if(!tname.equals(tname.toLowerCase())) {
					// store under the name as it was asked for
					counts.put(tname, counts.get(tname.toLowerCase()));
					counts.remove(tname.toLowerCase());
				}
			}
		} finally {
			DbUtils.close(rs);
			DbUtils.close(stmt);
		}
		return counts;
	}

	/**
	 * Builds one UNION ALL query with a SELECT 'name', COUNT(1) per table, so all counts come back
	 * in one round trip, each row labelled with the table name as given. Example: [a, b] gives
	 * SELECT 'a', COUNT(1) FROM a UNION ALL SELECT 'b', COUNT(1) FROM b, quoted by SqlUtils.
	 */
	public static Map<String, Long> countRowsByUnion(Connection dbcon, List<String> tableNames) throws SQLException {
		Map<String, Long> counts = new HashMap<String, Long>();
		if(tableNames.size() == 0) {
			return counts;
		}
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = dbcon.createStatement();
			StringBuilder sb = new StringBuilder();
			for(String tableName : tableNames) {
				if(sb.length() > 0) {
					sb.append(" UNION ALL ");
				}
				sb.append("SELECT ");
				sb.append(SqlUtils.quoteString(tableName));
				sb.append(", COUNT(1) FROM ");
				sb.append(SqlUtils.quoteIdentifier(tableName));
			}
			rs = stmt.executeQuery(sb.toString());
			while(rs.next()) {
				counts.put(rs.getString(1), rs.getLong(2));
			}
			// Duplicate names in the list collapse into one map entry.
			for(String tname : tableNames) {
				if(!counts.containsKey(tname)) {
					throw new IllegalArgumentException("Table " + tname + " not found");
				}
			}
		} finally {
			DbUtils.close(rs);
			DbUtils.close(stmt);
		}
		return counts;
	}

	/**
	 * Names are lowercased, so they can differ in case from those stored on the server.
	 */
	public static List<String> listTableNames(Connection dbcon) throws SQLException {
		List<String> result = new ArrayList<String>();
		Statement tstmt = null;
		ResultSet trs = null;
		try {
			tstmt = dbcon.createStatement();
			trs = tstmt.executeQuery("SELECT table_name FROM information_schema.tables WHERE table_schema = DATABASE() AND table_type = 'BASE TABLE'");
			while(trs.next()) {
				String tname = trs.getString(1).toLowerCase();
				result.add(tname);
			}
		} finally {
            DbUtils.close(trs);
            DbUtils.close(tstmt);
		}
		return result;
	}

	/**
	 * Requires an open transaction at REPEATABLE READ, so every LIMIT/OFFSET page reads from the
	 * same InnoDB snapshot and rows do not shift between pages. Any other state throws
	 * IllegalStateException before anything is read.
	 */
	public static void readTableDataInTransaction(Connection dbcon, String tableName, List<String> tableColumns, String primaryKey, String filter, String filterAlias, int maxRows, RowProcessor rowHandler) throws SQLException {
		if(dbcon.getAutoCommit()) {
			throw new IllegalStateException("Expecting autocommit == false");
		} else if(dbcon.getTransactionIsolation() != Connection.TRANSACTION_REPEATABLE_READ) {
			throw new IllegalStateException("Expecting REPEATABLE_READ transaction isolation level");
		}
		readTableData(dbcon, tableName, tableColumns, primaryKey, filter, filterAlias, maxRows, rowHandler);
	}

	/**
	 * Pages through tableName in primary key order, maxRows rows per query, and hands each page's
	 * result set to rowHandler. filter follows the alias t, as a join or other clause, and filter2
	 * is the WHERE condition. Example with maxRows 1000 and 2500 rows: offsets 0, 1000 and 2000
	 * return 1000, 1000 and 500 rows, and the short third page ends the loop.
	 */
	public static void readTableData(Connection dbcon, String tableName, List<String> tableColumns, String primaryKey, String filter, String filter2, int maxRows, RowProcessor rowHandler) throws SQLException {

		boolean dropPrimaryKey = false;

		if(tableColumns != null && tableColumns.size() == 0) {
			throw new IllegalArgumentException("srcColumns.size() == 0");
		}

		// Read/probe size for each iteration
		if(maxRows <= 0) {
			// A page size of zero or less falls back to 1000 rows.
			maxRows = 1000;
		}

		if(primaryKey == null) {

			try {
				// getPrimaryKeyColumn returns null when there is no key and throws
				// IllegalStateException for a composite key. Both cases lead to the temporary
				// table below.
				primaryKey = MySqlUtil.getPrimaryKeyColumn(dbcon, tableName);
			} catch (IllegalStateException e) {
				// More than one primary key column, page through a temporary table instead
			}

			if(primaryKey == null) {

				// The table does not have a primary key, but we need one to page data properly. Create a temporary table with a primary key, do the work, drop the table
				StringBuilder ddl = new StringBuilder();

				primaryKey = "__readtabledata_pk";

				// The temporary table numbers the rows with the user variable @rn, which the
				// joined derived table resets to 0, and uses that number as its primary key for
				// ordering and offsets. Example: a three-row table gets __readtabledata_pk values
				// 1, 2 and 3.
				ddl.append("CREATE TEMPORARY TABLE `dbutils_temp_" + "readtabledata" + "` (" +
						"PRIMARY KEY (" + primaryKey +
						")) ENGINE=MyISAM " +
						"SELECT @rn := @rn + 1 AS " + primaryKey);

				if(tableColumns != null) {
					for(String col : tableColumns) {
						ddl.append(", ");
						ddl.append(SqlUtils.quoteIdentifier(col));
					}
				} else {
					ddl.append(", ").append("t.*");
				}

				ddl.append(" FROM ").append(SqlUtils.quoteIdentifier(tableName) + " AS t, (SELECT @rn := 0) AS vars");

				executeSql(dbcon, ddl.toString());

				// Page through the temporary table from now on
				tableName = "dbutils_temp_readtabledata";

				// The temporary table is dropped in finally, so it goes even when paging fails.
				dropPrimaryKey = true;
			}
		}

		StringBuilder columns = new StringBuilder();
		if(tableColumns != null) {
			for(String col : tableColumns) {
				if(columns.length() > 0) {
					columns.append(",");
				}
				columns.append(SqlUtils.quoteIdentifier(col));
			}
		} else {
			// Without a column list every column of t is selected. With the temporary table, that
			// includes __readtabledata_pk.
			columns.append("t.*");
		}

		ResultSet srs = null;
		Statement scon = null;
		int start = 0;
		try {

			scon = dbcon.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			do {
				// The versioned comment asks servers that understand it to skip the query cache
				// for these page reads.
				srs = scon.executeQuery("SELECT /*!40001 SQL_NO_CACHE */ " + columns.toString() + " FROM " + SqlUtils.quoteIdentifier(tableName) + " AS t " + filter + " WHERE " + filter2 + " ORDER BY " + SqlUtils.quoteIdentifier(primaryKey) + " ASC LIMIT " + maxRows + " OFFSET " + start);
				if(srs.isBeforeFirst()) {
					// processRows returns how many rows it consumed, and start moves by that
					// count. A handler that consumes fewer rows than maxRows therefore ends the
					// paging.
					int rowsChunked = rowHandler.processRows(srs);
					start += rowsChunked;
					if (rowsChunked < maxRows) {
						break;
					}
				} else {
					break;
				}
				// Each page's result set is closed before the next query reuses the statement.
				srs.close();
			} while (true);

		} finally {
            DbUtils.closeQuietly(srs);
            DbUtils.closeQuietly(scon);
			if(dropPrimaryKey) {
				MySqlUtil.dropTempTable(dbcon, tableName);
			}
		}
	}

	/**
	 * Errors are ignored so that cleanup in a finally block does not replace an exception already
	 * in flight. A null connection is skipped.
	 */
	public static void dropTempTable(Connection dstConn, String tempTable) {
		if (null != dstConn) {
			try {
                MySqlUtil.executeSql(dstConn, "DROP TEMPORARY TABLE IF EXISTS " + SqlUtils.quoteIdentifier(tempTable));
			} catch (SQLException e) {
				// ignored
			}
		}
	}

	/**
	 * Drops every base table, view, procedure and function in the current database. The UNION
	 * query yields verb and name pairs, which are turned into statements such as DROP VIEW name;
	 * and sent in batches of about 4 MiB.
	 */
	public static void dropAllObjects(Connection dstConn) throws SQLException {
		StringBuilder sb = new StringBuilder();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = dstConn.prepareStatement("SELECT 'DROP TABLE', table_name FROM information_schema.tables WHERE table_schema = DATABASE() and table_type = 'BASE TABLE' UNION SELECT 'DROP VIEW', table_name FROM information_schema.tables WHERE table_schema = DATABASE() AND table_type = 'VIEW' UNION SELECT 'DROP PROCEDURE', routine_name FROM information_schema.routines WHERE routine_schema = DATABASE() AND routine_type = 'procedure' UNION SELECT 'DROP FUNCTION', routine_name FROM information_schema.routines WHERE routine_schema = DATABASE() AND routine_type = 'function'");
			rs = pstmt.executeQuery();
			while(rs.next()) {
				String ddl = rs.getString(1) + " " + SqlUtils.quoteIdentifier(rs.getString(2)) + ";";
				// A batch is sent only when the next statement would push it past the limit, so a
				// single oversized statement still goes out, alone in its batch.
				if(sb.length() > 0 && sb.length() + ddl.length() > 4 * 1024 * 1024) {
					executeSql(dstConn, sb.toString());
					sb.setLength(0);
				}
				sb.append(ddl);
			}
			if(sb.length() > 0) {
				executeSql(dstConn, sb.toString());
			}
		} finally {
            DbUtils.closeQuietly(rs);
            DbUtils.closeQuietly(pstmt);
		}
	}

	/**
	 * sql may hold several statements, and their results are discarded.
	 */
	public static void executeSql(Connection con, String sql) throws SQLException {
		Statement stmt = con.createStatement();
		stmt.execute(sql);
		stmt.close();
	}

	/**
	 * SQLExceptions from execute are swallowed. The value returned by the first
	 * suppressErrorLogging call is passed back to it at the end.
	 */
	public static void executeSqlQuietly(Connection con, String sql) throws SQLException {
		boolean wasSuppressed = QueryProfiler.suppressErrorLogging(true);
		Statement stmt = null;
		try {
			stmt = con.createStatement();
			stmt.execute(sql);
		} catch(SQLException e) {
			// errors are ignored
		} finally {
			DbUtils.closeQuietly(stmt);
		}
		QueryProfiler.suppressErrorLogging(wasSuppressed);
	}

    /**
     * Returns the single PRI column of tableName in the current database, or null when there is
     * none. Two or more such columns, a composite key, throw IllegalStateException, which
     * readTableData treats like having no key.
     */
    public static String getPrimaryKeyColumn(Connection dcon, String tableName) throws SQLException {
		String primaryKeyCol = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = dcon.prepareStatement("SELECT `COLUMN_NAME`\n" +
					"FROM `information_schema`.`COLUMNS`\n" +
					"WHERE (`TABLE_SCHEMA` = DATABASE())\n" +
					"AND (`TABLE_NAME` = ?)\n" +
					"AND (`COLUMN_KEY` = 'PRI')");
			pstmt.setString(1, tableName);
			rs = pstmt.executeQuery();
			if(rs.next()) {
				primaryKeyCol = rs.getString(1);
				if(rs.next()) {
					throw new IllegalStateException("More than one primary key in " + tableName + ", unsupported.");
				}
			}
		} finally {
            DbUtils.closeQuietly(rs);
            DbUtils.closeQuietly(pstmt);
		}
		return primaryKeyCol;
	}

}
