/*
 * Writes the database's base tables as an SQL script and runs such a script back. dump lists the
 * tables, then for each writes an optional DROP, the CREATE text the server reports, and the rows
 * in INSERT statements of up to ROWS_PER_INSERT rows, with literal and quote turning each value
 * into SQL text. restore reads the script line by line into a buffer until a line ends in ';'
 * outside any quoted string, then runs the buffered statement unless it names a table outside the
 * selection. The class keeps no state between calls; both methods report to the optional progress
 * callback.
 */
package app.db;

import android.content.Context;
import android.util.Log;

import app.progress.ProgressAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes the tables of the connection's database as an SQL script (the same form as mysqldump:
 * DROP/CREATE TABLE, then multi-row INSERTs) and runs such a script back through a connection.
 * Both run over JDBC inside the caller's transaction.
 */
public class MysqlDumper {

    private static final String TAG = "MysqlDumper";
    /** Rows in each INSERT statement. */
    private static final int ROWS_PER_INSERT = 100;
    /**
     * Group 1 is the table name after the statement keyword, without backticks, e.g. "INSERT INTO
     * `ventas` VALUES" gives ventas. Statements that do not match, such as SET, are never filtered
     * out.
     */
    private static final Pattern TABLE_STATEMENT = Pattern.compile(
        "^\\s*(?:DROP\\s+TABLE\\s+(?:IF\\s+EXISTS\\s+)?|CREATE\\s+TABLE\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?|INSERT\\s+(?:IGNORE\\s+)?INTO\\s+|REPLACE\\s+INTO\\s+|LOCK\\s+TABLES\\s+|ALTER\\s+TABLE\\s+)`?([^`\\s(]+)`?",
        Pattern.CASE_INSENSITIVE);

    /**
     * Dumps every base table of the current database to out (UTF-8). With dropTables each table is
     * preceded by DROP TABLE IF EXISTS. out is flushed, not closed.
     */
    public static void dump(Context context, Connection conn, OutputStream out, boolean dropTables, ProgressAdapter progress) throws SQLException, IOException {
        Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        w.write("-- Copia de seguridad de MySQL\n");
        w.write("SET NAMES utf8mb4;\n");
        // With key checks off, tables can be created and filled in any order; the script turns
        // them back on at its end.
        w.write("SET FOREIGN_KEY_CHECKS=0;\n\n");

        List<String> tables = new ArrayList<>();
        try (Statement st = conn.createStatement();
             ResultSet rs = st.executeQuery("SHOW FULL TABLES WHERE Table_type = 'BASE TABLE'")) {
            while (rs.next()) {
                tables.add(rs.getString(1));
            }
        }

        for (int i = 0; i < tables.size(); i++) {
            String table = tables.get(i);
            // Backticks inside a name are doubled, so a table named a`b becomes `a``b`.
            String quoted = "`" + table.replace("`", "``") + "`";
            if (progress != null) {
                progress.onProgress("Realizando copia de MySQL...", table, i, tables.size());
            }
            if (dropTables) {
                w.write("DROP TABLE IF EXISTS " + quoted + ";\n");
            }
            try (Statement st = conn.createStatement();
                 ResultSet rs = st.executeQuery("SHOW CREATE TABLE " + quoted)) {
                if (rs.next()) {
                    // Column 2 of SHOW CREATE TABLE holds the CREATE statement itself.
                    w.write(rs.getString(2) + ";\n");
                }
            }
            try (Statement st = conn.createStatement();
                 ResultSet rs = st.executeQuery("SELECT * FROM " + quoted)) {
                ResultSetMetaData md = rs.getMetaData();
                int cols = md.getColumnCount();
                int rows = 0;
                while (rs.next()) {
                    // Row 0 opens a statement and rows 1 to 99 append to it; after the 100th row
                    // it is closed. With 250 rows this gives statements of 100, 100 and 50 rows.
                    w.write(rows % ROWS_PER_INSERT == 0 ? "INSERT INTO " + quoted + " VALUES (" : ",(");
                    for (int c = 1; c <= cols; c++) {
                        if (c > 1) w.write(',');
                        w.write(literal(rs, c, md.getColumnType(c)));
                    }
                    w.write(')');
                    rows++;
                    if (rows % ROWS_PER_INSERT == 0) {
                        w.write(";\n");
                    }
                }
                // Closes a last, partial statement. A table with no rows gets no INSERT, because 0
                // % 100 is 0.
                if (rows % ROWS_PER_INSERT != 0) {
                    w.write(";\n");
                }
            }
            w.write('\n');
        }
        w.write("SET FOREIGN_KEY_CHECKS=1;\n");
        w.flush();
    }

    private static String literal(ResultSet rs, int c, int type) throws SQLException {
        switch (type) {
            // Binary values become hex literals, e.g. the bytes 0x0A and 0xFF give 0x0AFF; an
            // empty array is written as ''.
            case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB: {
                byte[] b = rs.getBytes(c);
                if (b == null) return "NULL";
                if (b.length == 0) return "''";
                StringBuilder sb = new StringBuilder("0x");
                for (byte x : b) sb.append(String.format("%02X", x & 0xff));
                return sb.toString();
            }
            // Numbers are written unquoted, as the driver's text for them.
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
            case Types.DECIMAL: case Types.NUMERIC: case Types.REAL: case Types.FLOAT: case Types.DOUBLE: {
                String s = rs.getString(c);
                return s == null ? "NULL" : s;
            }
            // Every other type, such as text and dates, is quoted and escaped.
            default: {
                String s = rs.getString(c);
                return s == null ? "NULL" : quote(s);
            }
        }
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 2).append('\'');
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            // Each special character gets a backslash escape, e.g. O'Brien becomes 'O\'Brien' and
            // a Ctrl-Z character becomes \Z.
            switch (ch) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\0': sb.append("\\0"); break;
                case '\u001a': sb.append("\\Z"); break;
                default: sb.append(ch);
            }
        }
        return sb.append('\'').toString();
    }

    /**
     * Runs the SQL script read from in (UTF-8, statements ending in ';' at the end of a line, as
     * dump and mysqldump write them). size is the expected length in bytes, for the progress. With
     * selectedTables not empty, statements on other tables are skipped. With ignoreErrors a failing
     * statement is logged and the rest runs; otherwise its error ends the restore.
     */
    public static void restore(Context context, Connection conn, long size, InputStream in, Set selectedTables, boolean ignoreErrors, ProgressAdapter progress) throws SQLException, IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        StringBuilder stmt = new StringBuilder();
        long read = 0;
        String lastTable = "";
        try (Statement st = conn.createStatement()) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Counts characters plus one per line break rather than bytes, so measured against
                // size it is only an estimate of progress.
                read += line.length() + 1;
                // Blank, comment and DELIMITER lines are skipped only between statements; inside a
                // statement they are kept.
                if (stmt.length() == 0) {
                    String t = line.trim();
                    if (t.isEmpty() || t.startsWith("--") || t.startsWith("#") || t.toUpperCase(Locale.US).startsWith("DELIMITER")) {
                        continue;
                    }
                }
                stmt.append(line).append('\n');
                // A line ending in ';' does not end the statement while a quote is still open,
                // e.g. a value 'a;' followed by a line break keeps reading.
                if (!line.trim().endsWith(";") || inString(stmt)) {
                    continue;
                }
                String sql = stmt.toString().trim();
                stmt.setLength(0);
                // The trailing ';' is removed before the statement is run.
                sql = sql.substring(0, sql.length() - 1);

                Matcher m = TABLE_STATEMENT.matcher(sql);
                if (m.find()) {
                    String table = m.group(1);
                    // The name is looked up both as written and in lower case; a null or empty
                    // selection keeps every table.
                    if (selectedTables != null && !selectedTables.isEmpty() && !selectedTables.contains(table) && !selectedTables.contains(table.toLowerCase(Locale.US))) {
                        continue;
                    }
                    // Progress is reported only when the table changes, with the characters read
                    // so far.
                    if (progress != null && !table.equals(lastTable)) {
                        lastTable = table;
                        progress.onProgress("Restaurando copia de MySQL...", table, read, size);
                    }
                }
                try {
                    st.execute(sql);
                } catch (SQLException e) {
                    if (!ignoreErrors) throw e;
                    Log.w(TAG, "Error restaurando: " + e.getMessage());
                }
            }
        }
        // Text left in the buffer means the script ended in the middle of a statement; this is an
        // error only when errors are not ignored.
        if (stmt.toString().trim().length() > 0 && !ignoreErrors) {
            throw new SQLException("Copia de MySQL incompleta");
        }
        if (progress != null) {
            // Reports completion as size of size.
            progress.onProgress("Restaurando copia de MySQL...", lastTable, size, size);
        }
    }

    /** True while sql ends inside a quoted string (a ';' at a line end that belongs to a value). */
    private static boolean inString(CharSequence sql) {
        // Holds the open quote character, or 0 outside any quote. The buffer is scanned again from
        // its start on each call, and inside a quote a backslash skips the character after it.
        char quote = 0;
        for (int i = 0; i < sql.length(); i++) {
            char ch = sql.charAt(i);
            if (quote != 0) {
                if (ch == '\\') i++;
                else if (ch == quote) quote = 0;
            } else if (ch == '\'' || ch == '"' || ch == '`') {
                quote = ch;
            }
        }
        return quote != 0;
    }
}
