/*
 * Builds MySQL SQL text from Java values and manages JDBC connections and hash-named stored
 * procedures. The literal helpers append either the bare keyword NULL or a quoted, escaped or
 * formatted value to a StringBuilder, and the String-returning variants size a builder and
 * delegate to them. connect builds a Connector/J URL from its flags, opens the connection, adjusts
 * the session sql_mode in one multi-statement batch and then sets a network timeout. callProcedure
 * turns a query with numbered ?N placeholders into a CALL of a procedure named from a hash of the
 * SQL. When the server reports that procedure missing, it builds the procedure through
 * createProcedure, buildProcedureBody, splitStatements and splitPlaceholders, then retries the
 * CALL. The remaining methods roll back, restore autocommit, close resources without throwing and
 * classify exceptions as lost connections.
 */
package app.bd;

import android.os.Build;

import app.core.AppInfo;
import app.crypto.ByteHasher;
import app.errors.ConnectionException;
import app.errors.ConnectionFailureException;
import app.jdbc.profiler.DbConnection;
import app.jdbc.profiler.QueryProfiler;
import app.util.AssetStore;
import util.IntParser;
import util.StringUtils3;

import com.mysql.jdbc.CommunicationsException;
import com.mysql.jdbc.ConnectionImpl;
import com.mysql.jdbc.MysqlErrorNumbers;
import com.mysql.jdbc.exceptions.MySQLNonTransientConnectionException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.FastDateFormat;

public class SqlUtil {
    /**
     * DecimalFormat is not thread-safe, so each thread gets its own instance through this
     * ThreadLocal subclass; every double and float literal built here goes through it.
     */
    private static final ThreadLocal<DecimalFormat> decimalFormats = new PlainDecimalFormat();
    /**
     * Indexed by a nibble value 0–15 in appendHexLiteral, so the hex literals are always written
     * in uppercase.
     */
    private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    /**
     * FastDateFormat instances are thread-safe, so they are shared statically; the patterns give
     * the text forms of MySQL DATETIME, DATE and TIME literals in the JVM default time zone.
     */
    public static final FastDateFormat dateTimeFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");
    public static final FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd");
    public static final FastDateFormat timeFormat = FastDateFormat.getInstance("HH:mm:ss");

    /**
     * Writes NULL unquoted for a null date; otherwise writes a single-quoted yyyy-MM-dd value. The
     * formatted text is only digits and hyphens, so it needs no escaping.
     */
    public static void appendDate(StringBuilder sbQuery, Date date) {
        if (date == null) {
            sbQuery.append("NULL");
        } else {
            sbQuery.append('\'');
            sbQuery.append(dateFormat.format(date));
            sbQuery.append('\'');
        }
    }

    public static void appendDateTime(StringBuilder sbQuery, Date date) {
        if (date == null) {
            sbQuery.append("NULL");
        } else {
            sbQuery.append('\'');
            sbQuery.append(dateTimeFormat.format(date));
            sbQuery.append('\'');
        }
    }

    /**
     * Produces one quoted literal holding the date, a space and the escaped text, or NULL when
     * either argument is null. Only the text part goes through appendEscaped, because the date
     * part cannot contain quotes.
     */
    public static String toDateAndTextLiteral(Date date, String titulo) {
        if (date == null || titulo == null) return "NULL";
        StringBuilder sb = new StringBuilder();
        sb.append('\'');
        sb.append(dateFormat.format(date));
        sb.append(' ');
        appendEscaped(sb, titulo);
        sb.append('\'');
        return sb.toString();
    }

    /**
     * The number is appended unquoted as a numeric literal. Its exact text depends on the thread's
     * formatter from decimalFormats.
     */
    public static void appendDouble(StringBuilder sbQuery, Double valor) {
        if (valor == null) {
            sbQuery.append("NULL");
        } else {
            sbQuery.append(decimalFormats.get().format(valor));
        }
    }

    /**
     * The Float is widened to double by DecimalFormat.format, so it uses the same formatting as
     * appendDouble.
     */
    public static void appendFloat(StringBuilder sbQuery, Float valor) {
        if (valor == null) {
            sbQuery.append("NULL");
        } else {
            sbQuery.append(decimalFormats.get().format(valor));
        }
    }

    /**
     * Unlike the literal helpers, this does not map null to NULL: str.length() throws on a null
     * name.
     */
    public static String quoteIdentifier(String str) {
        // el doble de capacidad porque las comillas invertidas se duplican
        StringBuilder sb = new StringBuilder(str.length() * 2);
        SqlUtil.appendIdentifier(sb, str);
        return sb.toString();
    }

    // Appends a field name to a query without allocating a temporary string.
    public static void appendIdentifier(StringBuilder sb, String str) {
        final char delimiter = '`';
        sb.append(delimiter);

        final int length = str.length();

        // Only the backtick is special inside a quoted identifier, so doubling it is the whole
        // escape; for example a`b becomes `a``b`.
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            if (c == delimiter) {
                sb.append(delimiter); // double up.
                sb.append(delimiter);
            } else {
                sb.append(c);
            }
        }

        sb.append(delimiter);
    }

    /**
     * Writes the value unquoted as decimal digits, with a leading minus sign when negative.
     */
    public static void appendInteger(StringBuilder sbQuery, Integer valor) {
        if (valor == null) {
            sbQuery.append("NULL");
        } else {
            sbQuery.append(valor.intValue());
        }
    }

    public static void appendLong(StringBuilder sbQuery, Long valor) {
        if (valor == null) {
            sbQuery.append("NULL");
        } else {
            sbQuery.append(valor.longValue());
        }
    }

    /**
     * For a null string this returns the bare keyword NULL, not a quoted 'NULL', so the result can
     * be spliced directly after = or inside VALUES. The doubled capacity covers the worst case,
     * where every character is escaped.
     */
    public static String quoteString(String cadena) {
        if (cadena == null) return "NULL";

        StringBuilder sbQuery = new StringBuilder(cadena.length() * 2);
        appendQuotedString(sbQuery, cadena);
        return sbQuery.toString();
    }

    /**
     * Accepts any CharSequence, so callProcedure can pass builders without converting them; for
     * example O'Neil becomes 'O\'Neil'.
     */
    public static void appendQuotedString(StringBuilder sbQuery, CharSequence cadena) {
        if (cadena == null) {
            sbQuery.append("NULL");
        } else {
            sbQuery.append('\'');
            SqlUtil.appendEscaped(sbQuery, cadena);
            sbQuery.append('\'');
        }
    }

    public static void appendTime(StringBuilder sbQuery, Date time) {
        if (time == null) {
            sbQuery.append("NULL");
        } else {
            sbQuery.append('\'');
            sbQuery.append(timeFormat.format(time));
            sbQuery.append('\'');
        }
    }

    /**
     * In autocommit mode a JDBC rollback call is refused, so the ROLLBACK is sent as SQL together
     * with SET autocommit=1 in one string. That string relies on the allowMultiQueries option that
     * connect sets. If anything fails, the connection is closed, so callers must not reuse it
     * afterwards.
     */
    public static void rollbackAndRestoreAutoCommit(Connection con) {
        if (con != null)
            try {
                if (con.getAutoCommit()) {
                    SqlUtil.executeSql(con, "ROLLBACK;SET autocommit=1");
                } else {
                    con.rollback();
                    con.setAutoCommit(true);
                }
            } catch (Exception ignored) {
                SqlUtil.closeConnectionQuietly(con);
            }
    }

    /**
     * Autocommit is left as it is. Any failure, including the one that JDBC reports when rollback
     * is called in autocommit mode, ends with the connection closed.
     */
    public static void rollbackQuietly(Connection con) {
        if (con != null) {
            try {
                con.rollback();
            } catch (Exception ignored) {
                SqlUtil.closeConnectionQuietly(con);
            }
        }
    }

    /**
     * unwrap fails with SQLException unless the connection wraps the Connector/J ConnectionImpl
     * class. An already closed connection is left untouched rather than given a timeout.
     */
    private static void applyNetworkTimeout(Connection con, int timeoutMillis) throws SQLException {
        ConnectionImpl connImpl = con.unwrap(ConnectionImpl.class);
        if (!connImpl.isClosed()) {
            connImpl.setNetworkTimeout(new DirectExecutor(), timeoutMillis);
        }
    }

    /**
     * Splits only at the first colon into a host name and a port, stored in the NameCount fields
     * name and count. For example, db:3307 gives db and 3307, and db alone gives defaultPort.
     */
    public static NameCount parseEndpoint(String endpoint, int defaultPort) {
        String split[] = endpoint.split(":", 2);
        String name = split[0];

        if (name.equals("localhost")) {
            return parseEndpoint(endpoint.replaceFirst("localhost", "127.0.0.1"), defaultPort);
        }

        NameCount server = new NameCount();
        server.name = name;
        server.count = defaultPort;
        if (split.length > 1) {
            // puerto especificado
            int puerto = IntParser.parse(split[1], -1);
            // The default port is kept whenever the parse yields -1, so a port written as -1 can
            // never be set.
            if (puerto != -1) server.count = puerto;
        }

        return server;
    }

    /**
     * Divide un String SQL por los placeholders.
     *
     * @param sql           query a consultar
     * @param numParameters número de parámetros
     * @return lista de placeholders y query dividida por ellos
     */
    private static List<Object> splitPlaceholders(String sql, final int numParameters) {
        // The list alternates String runs of SQL text with Integer placeholder numbers, in source
        // order. For example, with 1 parameter, a=?1 AND b='?2' gives ["a=", 1, " AND b='?2'"],
        // because the second ? is inside a quoted string.
        List<Object> output = new ArrayList<Object>();

        // At most one flag is true at a time. While any is set, ?, quotes of the other kinds and
        // backslashes outside that context are treated as plain text.
        boolean insideSingleQuote = false,
                insideDoubleQuote = false,
                insideGraveSign = false;

        int lastConsumedPosition = 0;

        char self, nxt;
        String n;
        for (int i = 0; i < sql.length(); i++) {
            self = sql.charAt(i);
            // The lookahead is 0 past the last character, which never matches a quote, so a
            // closing quote at the very end still closes the string.
            nxt = i + 1 < sql.length() ? sql.charAt(i + 1) : 0;

            if (insideSingleQuote) {
                if (self == '\'') {
                    // A doubled quote ('') is an escaped quote inside the string; skipping the
                    // second one keeps the scanner inside the literal.
                    if (nxt == '\'') {
                        i++;
                        continue;
                    }
                    insideSingleQuote = false;
                    continue;
                }
                // A backslash consumes the following character, so \' does not end the string.
                // Backtick identifiers below have no backslash escape, only doubling.
                if (self != '\\') continue;
                // salta el caracter escapado
                i++;
                continue;
            } else if (insideDoubleQuote) {
                if (self == '"') {
                    if (nxt == '"') {
                        i++;
                        continue;
                    }
                    insideDoubleQuote = false;
                    continue;
                }
                if (self != '\\') continue;
                // salta el caracter escapado
                i++;
                continue;
            } else if (insideGraveSign) {
                if (self != '`') continue;
                if (nxt == '`') {
                    i++;
                    continue;
                }
                insideGraveSign = false;
                continue;
            } else if (self == '\'') {
                insideSingleQuote = true;
                continue;
            } else if (self == '"') {
                insideDoubleQuote = true;
                continue;
            } else if (self == '`') {
                insideGraveSign = true;
                continue;
            } else if (self == '?') {
                // Collects the run of digits after ?; the number becomes the parameter index, so
                // ?12 refers to the twelfth parameter.
                n = "";
                int p = i + 1;
                while (p < sql.length()) {
                    char c = sql.charAt(p);
                    if (!Character.isDigit(c)) break;

                    n += c;
                    p++;
                }

                int id = Integer.parseInt(n);
                // Indices above numParameters are rejected; for example, ?3 is refused when the
                // procedure has 2 parameters.
                if (id > numParameters) {
                    throw new IllegalArgumentException("Query has " + numParameters + " placeholders, but the placeholder ?" + n + " was found.");
                }

                // The text before a placeholder is added only when it is non-empty, so adjacent
                // placeholders such as ?1?2 produce two Integers with no empty String between
                // them.
                if (i > lastConsumedPosition)
                    output.add(sql.substring(lastConsumedPosition, i));

                output.add(Integer.parseInt(n));
                // Moves past the digits so they are not copied into the next text run.
                lastConsumedPosition = p; //llevamos los digitos leidos

                continue;
            }

            if (lastConsumedPosition == -1) lastConsumedPosition = i;
        }

        // Adds the text after the last placeholder; for a statement without placeholders, this is
        // the only element.
        if (lastConsumedPosition < sql.length())
            output.add(sql.substring(lastConsumedPosition, sql.length()));

        return output;
    }

    /**
     * Splits on semicolons that are outside quotes and backticks, trims each statement and drops
     * empty ones. For example, SELECT 1; ;SELECT ';' gives [SELECT 1, SELECT ';'].
     */
    public static List<String> splitStatements(String sql) {
        List<String> result = new ArrayList<String>();
        boolean insideSingleQuote = false,
                insideDoubleQuote = false,
                insideGraveSign = false;
        // -1 means no statement has started since the last separator, so runs of only blanks and
        // semicolons add nothing.
        int lastConsumedPosition = -1;

        char self, nxt;
        for (int i = 0; i < sql.length(); i++) {
            self = sql.charAt(i);
            nxt = i + 1 < sql.length() ? sql.charAt(i + 1) : 0;

            if (insideSingleQuote) {
                if (self == '\'') {
                    if (nxt == '\'') {
                        i++;
                        continue;
                    }
                    insideSingleQuote = false;
                    continue;
                }
                if (self != '\\') continue;
                // salta el caracter escapado
                i++;
                continue;
            } else if (insideDoubleQuote) {
                if (self == '"') {
                    if (nxt == '"') {
                        i++;
                        continue;
                    }
                    insideDoubleQuote = false;
                    continue;
                }
                if (self != '\\') continue;
                // salta el caracter escapado
                i++;
                continue;
            } else if (insideGraveSign) {
                if (self != '`') continue;
                if (nxt == '`') {
                    i++;
                    continue;
                }
                insideGraveSign = false;
                continue;
            } else if (self == '\'') {
                insideSingleQuote = true;
                continue;
            } else if (self == '"') {
                insideDoubleQuote = true;
                continue;
            } else if (self == '`') {
                insideGraveSign = true;
                continue;
            } else if (self == ';') {
                // The statement ends just before the semicolon and is trimmed, so the semicolon
                // itself is never part of a result.
                if (lastConsumedPosition != -1) {
                    result.add(sql.substring(lastConsumedPosition, i).trim());
                    lastConsumedPosition = -1;
                }
                continue;
            } else if (self == ' ' || self == '\n' || self == '\t') {
                continue;
            }

            // The first character that reaches here (outside any quoted run and not a separator or
            // blank) marks the start of the next statement.
            if (lastConsumedPosition == -1) {
                lastConsumedPosition = i;
            }
        }

        if (lastConsumedPosition != -1) {
            result.add(sql.substring(lastConsumedPosition, sql.length()).trim());
        }

        return result;
    }

    /**
     * With no arguments, the SQL is used unchanged apart from a final semicolon. Otherwise each
     * statement without placeholders is copied as is. Each other statement is rebuilt as a CONCAT
     * of quoted text and parameter names into a session variable, then prepared, executed and
     * deallocated.
     */
    public static String buildProcedureBody(String procName, String sql, int argCount) {
        if (argCount == 0) {
            return terminateWithSemicolon(sql);
        } else {
            StringBuilder sb = new StringBuilder();

            for (String statement : splitStatements(sql)) {
                List<Object> pieces = splitPlaceholders(statement, argCount);
                // A single String piece is exactly what splitPlaceholders returns for a statement
                // with no ?N.
                if (pieces.size() == 1 && pieces.get(0) instanceof String) {
                    // sin placeholders: el statement se añade tal cual
                    sb.append(pieces.get(0));
                    sb.append(";\n");
                    continue;
                }

                // Example: procName tmp_ab_1 and id=?1 give DO @var_tmp_ab_1 := CONCAT('id=', p1).
                // The parameter value becomes part of the statement text itself, not a bound
                // value.
                sb.append("DO @var_" + procName + " := CONCAT(");

                for (int n = 0; n < pieces.size(); n++) {
                    if (n > 0) sb.append(", ");

                    if (pieces.get(n) instanceof String) {
                        sb.append(quoteString((String) pieces.get(n)));
                    } else {
                        // referencia al parámetro pN del procedure
                        sb.append("p");
                        sb.append(pieces.get(n));
                    }
                }

                sb.append(");\n");

                // The statement and variable names include procName, so different procedures in
                // one session do not reuse each other's prepared statement.
                sb.append("PREPARE stmt_" + procName + " FROM @var_" + procName + ";\n");
                sb.append("EXECUTE stmt_" + procName + ";\n");
                sb.append("DEALLOCATE PREPARE stmt_" + procName + ";\n");
            }
            return sb.toString();
        }
    }

    /**
     * Conecta con un servidor MySQL.
     *
     * @param maxReconnects  reintentos de reconexión del driver
     * @param connectTimeout timeout de conexión y de socket, en milisegundos
     * @param queryTimeout   timeout de red de la conexión, en milisegundos
     * @param strict         si false, desactiva el modo estricto y el truncado compatible con JDBC
     * @param autoReconnect  reconexión automática del driver
     * @param utf8           usa UTF-8 como codificación de caracteres
     * @return la conexión abierta
     */
    public static Connection connect(String host, int port, String database, String user, String pass, int maxReconnects,
                                     int connectTimeout, int queryTimeout, boolean strict, boolean autoReconnect, boolean utf8) throws SQLException {
        Connection conn;
        try {
            // Loading the driver class registers it with DriverManager; a missing driver becomes
            // an unchecked exception.
            Class.forName("com.mysql.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }

        // The rewrite makes the loopback check below recognise localhost as local.
        if (host.equals("localhost")) {
            host = "127.0.0.1";
        }

        String dbUrl;
        boolean local = host.startsWith("127.0.0.");
        // Hosts with one particular domain suffix get SSL settings; every other host gets none.
        boolean sube = host.toLowerCase().endsWith(".dbcloud.example");

        String ssl = "";
        if (sube) {
            // These are constants, so for such hosts SSL is always required and the server
            // certificate is always verified against the keystore below.
            boolean useSSL = true;
            boolean requireSSL = true;
            boolean verifyServerCertificate = true;
            String trustCertificateKeyStoreType = "BKS";
            ssl += "&useSSL=" + useSSL;

            if (requireSSL) {
                ssl += "&requireSSL=true";
                ssl += "&verifyServerCertificate=" + verifyServerCertificate;

                if (verifyServerCertificate) {
                    File keyStore;
                    // API level 17 and later use one bundled keystore asset, and older releases
                    // use another. The asset is copied into the app directory the first time,
                    // because the driver reads the keystore from a file URL.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        keyStore = new File(AppInfo.appDir, "sofydbutils/bdnube-ca-v17.bks");
                        if (!keyStore.exists())
                            AssetStore.copyAsset(keyStore.getAbsolutePath(), "sofydbutils/bdnube-ca-v17.bks");
                    } else {
                        keyStore = new File(AppInfo.appDir, "sofydbutils/bdnube-ca.bks");
                        if (!keyStore.exists())
                            AssetStore.copyAsset(keyStore.getAbsolutePath(), "sofydbutils/bdnube-ca.bks");
                    }

                    ssl += "&trustCertificateKeyStoreType=" + trustCertificateKeyStoreType;
                    try {
                        // The file URL is itself a value inside the JDBC URL query string, so it
                        // is URL-encoded to keep its separators from breaking the outer URL.
                        ssl += "&trustCertificateKeyStoreUrl=" + URLEncoder.encode(keyStore.toURI().toURL().toString(), "UTF-8");
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }

        String compression = "";
        // Compression is only requested for non-loopback hosts.
        if (!local) {
            compression = "&useCompression=true";
        }

        String reconnect = "&autoReconnect=" + autoReconnect;
        String truncation = "";
        if (!strict) {
            truncation += "&jdbcCompliantTruncation=false";
        }

        // socketTimeout reuses the connectTimeout value. allowMultiQueries=true is what lets this
        // method and rollbackAndRestoreAutoCommit send several statements in one string.
        dbUrl = "jdbc:mysql://" + host + ":" + port + "/" + database +
                "?connectTimeout=" + connectTimeout +
                "&socketTimeout=" + connectTimeout +
                "&noDatetimeStringSync=true" +
                "&allowMultiQueries=true" +
                "&dontTrackOpenResources=true" +
                "&rewriteBatchedStatements=false" +
                "&dontCheckOnDuplicateKeyUpdateInSQL=true" +
                (utf8 ? "&useUnicode=yes" : "") +
                (utf8 ? "&characterEncoding=UTF-8" : "") +
                "&useFastDateParsing=false" +
                "&cachePrepStmts=true" +
                "&prepStmtCacheSize=300" +
                "&prepStmtCacheSqlLimit=100000" +
                "&maxReconnects=" + maxReconnects +
                compression +
                truncation +
                reconnect +
                ssl;

        conn = DriverManager.getConnection(dbUrl, user, pass);

        if (conn.isClosed())
            throw new SQLException("Connection closed");

        String sql = "";
        // NO_AUTO_VALUE_ON_ZERO makes an explicit 0 in an AUTO_INCREMENT column store 0 instead of
        // generating the next value.
        sql += "SET SESSION sql_mode = CONCAT(@@sql_mode, ',NO_AUTO_VALUE_ON_ZERO');";

        if (!strict) {
            // Removing both strict modes makes the server adjust invalid or out-of-range values
            // with warnings instead of rejecting the statement. This matches
            // jdbcCompliantTruncation=false in the URL.
            sql += "SET SESSION sql_mode = REPLACE(@@sql_mode, 'STRICT_TRANS_TABLES', '');";
            sql += "SET SESSION sql_mode = REPLACE(@@sql_mode, 'STRICT_ALL_TABLES', '');";
        }

        sql += "SET SESSION optimizer_switch = 'index_merge_intersection=off'";
        // All the SET statements go in one round trip, which relies on allowMultiQueries.
        executeSql(conn, sql);

        // The network timeout is applied only after setup, so the SET batch runs under
        // socketTimeout alone.
        applyNetworkTimeout(conn, queryTimeout);

        return conn;
    }

    /**
     * Declares the parameters as p1..pN LONGTEXT, matching the pN names that buildProcedureBody
     * emits, and returns the time at which creation started.
     */
    public static long createProcedure(Connection con, String sql, int argCount, String procName) throws SQLException {
        StringBuilder b = new StringBuilder();
        b.append("CREATE PROCEDURE ");
        b.append(quoteIdentifier(procName));
        b.append("(\n");
        if (argCount > 0) {
            for (int i = 0; i < argCount; i++) {
                if (i > 0) b.append(",");

                b.append("p");
                b.append(i + 1);
                b.append(" LONGTEXT\n");
            }
        }
        b.append(")\n");
        b.append("BEGIN\n");
        b.append(buildProcedureBody(procName, sql, argCount));
        b.append("\n");
        b.append("END");

        long ini = System.currentTimeMillis();
        try {
            SqlUtil.executeSql(con, b.toString());
        } catch (SQLException ex) {
            long fn = System.currentTimeMillis();
            // The name comes from a hash of the same SQL and parameter count, so an existing
            // procedure of this name was built from that SQL. That error is treated as success and
            // logged as an ordinary query; any other error is logged with details and rethrown.
            if (ex.getErrorCode() == MysqlErrorNumbers.ER_SP_ALREADY_EXISTS) {
                // El procedure ya existe
                if (con instanceof DbConnection && QueryProfiler.isQueryLoggingEnabled()) {
                    QueryProfiler.logQuery((DbConnection) con, ini, fn, b.toString());
                }
            } else {
                if (con instanceof DbConnection) {
                    QueryProfiler.logErrorDetails((DbConnection) con, ini, fn, b.toString(), ex);
                }

                throw ex;
            }
        }

        return ini;
    }

    /**
     * Crea el procedure si no existe en la base de datos actual.
     *
     * @param con           objeto conexión
     * @param sql           query que ejecutará el procedure
     * @param args          número de parámetros
     * @param procedureName nombre del procedure
     * @return true si se ha creado
     */
    public static boolean createProcedureIfMissing(Connection con, String sql, int args, String procedureName) throws SQLException {
        // The lookup is limited to routines of the current database, and the name is passed as an
        // escaped string literal.
        ResultSet rs = con.createStatement().executeQuery("SELECT * FROM information_schema.routines WHERE routine_schema = DATABASE() AND routine_name = " + SqlUtil.quoteString(procedureName));
        // A procedure is created only when no routine row was found; the return value reports
        // whether this call created it.
        boolean gen = !rs.next();
        rs.close();

        if (gen) {
            createProcedure(con, sql, args, procedureName);
        }

        return gen;
    }

    /**
     * Null or closed connections are skipped. A failure to switch autocommit back closes the
     * connection.
     */
    public static void restoreAutoCommit(Connection connection) {
        try {
            if (connection != null && !connection.isClosed()) connection.setAutoCommit(true);
        } catch (Exception ignored) {
            SqlUtil.closeConnectionQuietly(connection);
        }
    }

    /**
     * Añade un ; al final si la sentencia no termina ya en uno.
     */
    public static String terminateWithSemicolon(String sql) {
        // Scans backwards over whitespace. If the last non-blank character is ; the text is
        // returned unchanged; otherwise ; is added after any trailing whitespace, so SELECT 1\n
        // becomes SELECT 1\n;. Empty or all-blank input comes back unchanged.
        for (int i = sql.length() - 1; i >= 0; i--) {
            char n = sql.charAt(i);
            if (Character.isWhitespace(n)) {
                continue;
            } else if (n == ';') {
                break;
            } else {
                sql = sql + ";";
                break;
            }
        }
        return sql;
    }

    /**
     * Escapa los comodines de un patrón LIKE de MySQL.
     */
    public static String escapeLikePattern(String value) {
        // Uses backslash, the default MySQL LIKE escape; for example, 50%_a becomes 50\%\_a. The
        // result is unquoted and still has to go through quoteString, which doubles each
        // backslash, so the server string keeps one backslash before each wildcard.
        if (value == null) {
            return null;
        }

        StringBuilder out = new StringBuilder(value.length() * 2);

        final int length = value.length();

        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    out.append('\\');
                    out.append('\\');
                    break;

                case '%':
                    out.append('\\');
                    out.append('%');
                    break;

                case '_':
                    out.append('\\');
                    out.append('_');
                    break;

                default:
                    out.append(c);
                    break;
            }
        }

        return out.toString();
    }

    /**
     * Escapes NUL, newline, carriage return, backslash, single quote and Ctrl-Z with backslash
     * sequences. Double quotes pass through unchanged, which works because every caller wraps the
     * result in single quotes.
     */
    private static void appendEscaped(StringBuilder sb, CharSequence in) {
        int len = in.length();
        for (int i = 0; i < len; i++) {
            char c = in.charAt(i);
            switch (c) {
                case 0: /* Must be escaped for 'mysql' */
                    sb.append('\\');
                    sb.append('0');
                    break;
                case '\n':
                    sb.append('\\');
                    sb.append('n');
                    break;
                case '\r':
                    sb.append('\\');
                    sb.append('r');
                    break;
                case '\\':
                    sb.append('\\');
                    sb.append('\\');
                    break;
                case '\'':
                    sb.append('\\');
                    sb.append('\'');
                    break;
                case '\032':
                    sb.append('\\');
                    sb.append('Z');
                    break;
                default:
                    sb.append(c);
            }
        }
    }

    /**
     * Any result sets are discarded. A string with several statements depends on the
     * allowMultiQueries option set in connect.
     */
    public static void executeSql(Connection con, String sql) throws SQLException {
        Statement stmt = con.createStatement();
        stmt.execute(sql);
        stmt.close();
    }

    /**
     * @param con       objeto conexion
     * @param sql       query que ejecuta el procedure
     * @param args      arguments list
     * @param keepAlive si true devuelve el Statement abierto
     * @return el Statement si keepAlive, si no null
     * @throws SQLException ...
     */
    public static Statement callProcedure(Connection con, String sql, List<CharSequence> args, boolean keepAlive) throws SQLException {
        // Flow: derive the procedure name, build a CALL with each argument as a quoted string, and
        // execute it. On a missing-procedure error for that name, create the procedure and loop to
        // call it again.
        Statement st = con.createStatement();

        int parameterCount = args != null ? args.size() : 0;
        // The name depends only on the SQL text and the parameter count, so repeated calls with
        // the same SQL reuse one procedure.
        String procedureName = buildProcedureName(sql, parameterCount);

        StringBuilder b = new StringBuilder();
        b.append("CALL ");

        SqlUtil.appendIdentifier(b, procedureName);

        if (parameterCount > 0) {
            b.append('(');

            for (int i = 0; i < args.size(); i++) {
                if (i > 0) b.append(",");
                // Each argument is sent as a quoted string literal, or NULL for a null element,
                // matching the LONGTEXT parameters.
                SqlUtil.appendQuotedString(b, args.get(i));
            }

            b.append(')');
        }

        String call = b.toString();

        // Profiler error logging is switched off for the call and restored in finally. The
        // expected missing-procedure failure is handled here, and only other errors are passed to
        // logErrorDetails.
        boolean errores = QueryProfiler.isErrorLoggingEnabled();
        try {
            QueryProfiler.setErrorLogging(false);

            long ini = 0;
            while (true) {
                try {
                    ini = System.currentTimeMillis();
                    st.execute(call);
                    break;
                } catch (SQLException ex) {
                    long fn = System.currentTimeMillis();
                    // The message must mention this procedure's name, so a missing procedure
                    // referenced inside the body is rethrown instead of triggering creation.
                    if (ex.getErrorCode() == MysqlErrorNumbers.ER_SP_DOES_NOT_EXIST && ex.getMessage().contains(procedureName)) {
                        // 1305: el procedure no existe, se crea y se reintenta
                        if (con instanceof DbConnection && QueryProfiler.isQueryLoggingEnabled()) {
                            QueryProfiler.logQuery((DbConnection) con, ini, fn, call);
                        }
                        ini = createProcedure(con, sql, parameterCount, procedureName);
                    } else {
                        if (con instanceof DbConnection) {
                            QueryProfiler.logErrorDetails((DbConnection) con, ini, fn, call, ex);
                        }
                        throw ex;
                    }
                }
            }

        } finally {
            QueryProfiler.setErrorLogging(errores);
        }

        // With keepAlive, the caller owns the open Statement and must close it after reading any
        // results.
        if (keepAlive) {
            return st;
        } else {
            SqlUtil.closeStatementQuietly(st);
            return null;
        }
    }

    public static int getGeneratedKey(Statement statement) throws SQLException {
        ResultSet keys = statement.getGeneratedKeys();
        // An empty key result set is reported as IllegalArgumentException rather than
        // SQLException; otherwise the first column of the first row is returned as an int.
        if (!keys.first()) throw new IllegalArgumentException("getGeneratedKeys ResultSet has no rows");
        return keys.getInt(1);
    }

    /**
     * Builds tmp_, the hex of a hash of the UTF-8 bytes of the SQL, _N when there are arguments,
     * and _v2. For example, two arguments give tmp_<hex>_2_v2, and none give tmp_<hex>_v2.
     */
    public static String buildProcedureName(String sql, int argCount) {
        String procName;
        try {
            procName = "tmp_" + StringUtils3.toHex(ByteHasher.hash(sql.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        if (argCount > 0) procName += "_" + argCount;
        procName += "_v2";

        return procName;
    }

    /**
     * Close failures are swallowed so this can run in cleanup paths without masking the original
     * exception.
     */
    public static void closeConnectionQuietly(Connection con) {
        if (con != null) {
            try {
                con.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeResultSetQuietly(ResultSet res) {
        if (res != null)
            try {
                res.close();
            } catch (Exception ignored) {
            }
    }

    public static void closeStatementQuietly(Statement st) {
        if (st != null)
            try {
                st.close();
            } catch (Exception ignored) {
            }
    }

    public static Statement callProcedureNoArgs(Connection con, String sql, boolean keepAlive) throws SQLException {
        return callProcedure(con, sql, null, keepAlive);
    }

    /**
     * A null connection, a closed connection, a failed validity check or any exception thrown
     * while checking all count as unusable.
     */
    public static boolean isClosedOrInvalid(Connection con) {
        try {
            return con == null || con.isClosed() || !con.isValid(10 * 1000);
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Indica si la excepción se debe a una conexión perdida o fallida con el servidor.
     *
     * @param t excepción a comprobar
     * @return true si es un error de conexión
     */
    public static boolean isConnectionLost(Throwable t) {
        // Checks are tried in order, and the first match returns true: the driver's link and
        // non-transient connection exceptions, then SQLState class 08, then message text on the
        // app's own connection exception types.
        if (t instanceof CommunicationsException) {
            return true;
        }

        if (t instanceof MySQLNonTransientConnectionException) {
            return true;
        }

        if (t instanceof com.mysql.jdbc.exceptions.jdbc4.MySQLNonTransientConnectionException) {
            return true;
        }

        if (t instanceof SQLException) {
            String sqlState = ((SQLException) t).getSQLState(); // 08001 A connection failure occurred. 08003 The connection does not exist. 08S01	Communication error
            if (sqlState != null && sqlState.startsWith("08")) {
                return true;
            }
        }

        // For these two app types, only the message identifies a connection failure, so known
        // server and driver phrases are matched as substrings.
        if (t instanceof ConnectionException || t instanceof ConnectionFailureException) {
            String str = t.getMessage();
            if (str != null) {
                if (str.contains("Lost connection to MySQL server")) {
                    return true;
                }

                if (str.contains("Communication link failure")) {
                    return true;
                }

                if (str.contains("Communications link failure")) {
                    return true;
                }

                if (str.contains("Transaction resolution unknown")) {
                    return true;
                }

                if (str.contains("MySQL server has gone away")) {
                    return true;
                }

                if (str.contains("Can't connect to MySQL server on")) {
                    return true;
                }

                if (str.contains("Error connecting to")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void runProcedure(Connection con, String sql) throws SQLException {
        callProcedureNoArgs(con, sql, false);
    }

    public static void runProcedureWithArgs(Connection con, String sql, List<CharSequence> args) throws SQLException {
        callProcedure(con, sql, args, false);
    }

    /**
     * Unlike isClosedOrInvalid, this makes no round trip to the server; it only asks whether the
     * connection is closed, and treats an exception from that check as closed.
     */
    public static boolean isClosedConnection(Connection con) {
        if (con == null) {
            return true;
        }
        try {
            boolean closed = con.isClosed();
            if (closed) return true;
        } catch (SQLException ignored) {
            return true;
        }
        return false;
    }

    /**
     * The array must be non-null, because its length sizes the builder.
     */
    public static String toHexLiteral(byte[] blob) {
        StringBuilder sb = new StringBuilder(blob.length * 2);
        appendHexLiteral(sb, blob);
        return sb.toString();
    }

    /**
     * Produces an X'..' hex literal, or NULL for a null array; for example, bytes 0x0A and 0xFF
     * give X'0AFF'.
     */
    public static void appendHexLiteral(StringBuilder sb, byte[] blob) {
        if (blob == null) sb.append("NULL");
        else {
            sb.append("X'");

            char[] hexChars = new char[blob.length * 2];
            for ( int j = 0; j < blob.length; j++ ) {
                // Masking with 0xFF stops a negative byte from sign-extending, so -1 becomes 255
                // and is written as FF.
                int v = blob[j] & 0xFF;
                hexChars[j * 2] = hexDigits[v >>> 4];
                hexChars[j * 2 + 1] = hexDigits[v & 0x0F];
            }
            sb.append(hexChars);

            sb.append("'");
        }
    }

    /***
     * @param input   dato a convertir
     * @param charset juego de caracteres de la conversión
     * @return CAST expression
     */
    public static String castToBinary(String input, String charset) {
        StringBuilder sb = new StringBuilder(input.length() * 2);
        appendCastToBinary(sb, input, charset);
        return sb.toString();
    }

    /**
     * For example, input abc with charset utf8 gives CAST(CONVERT('abc' USING `utf8`) AS BINARY);
     * a null input becomes NULL inside the CONVERT.
     */
    public static void appendCastToBinary(StringBuilder sb, String input, String charset) {
        sb.append("CAST(CONVERT(");
        SqlUtil.appendQuotedString(sb, input);
        sb.append(" USING ");
        SqlUtil.appendIdentifier(sb, charset);
        sb.append(") AS BINARY)");
    }

    /**
     * MySQL stores booleans as TINYINT, so true and false are written as 1 and 0.
     */
    public static String booleanToSql(boolean bandera) {
        return bandera ? "1" : "0";
    }

    public static String toDateTimeLiteral(Date date) {
        if (date == null) return "NULL";
        return "'" + dateTimeFormat.format(date) + "'";
    }

    public static String toDateLiteral(Date date) {
        if (date == null) return "NULL";
        return "'" + dateFormat.format(date) + "'";
    }

    /**
     * Uses the same per-thread formatter as appendDouble, so the text matches what the append
     * variants write.
     */
    public static String formatDouble(double value) {
        return decimalFormats.get().format(value);
    }

    public static String formatDoubleOrNull(Double value) {
        if (value == null) {
            return "NULL";
        } else {
            return decimalFormats.get().format(value);
        }
    }

    /**
     * Returns NULL unquoted for a null value, so the result can be placed directly into SQL.
     */
    public static String integerToString(Integer suma) {
        if (suma == null) {
            return "NULL";
        } else {
            return suma.toString();
        }
    }

    public static String intToString(int id_Invitro) {
        return Integer.toString(id_Invitro);
    }

    // Other names under which callers know the functions above.

    public static String quote(String cadena) { return quoteString(cadena); }
    /**
     * rollback maps to rollbackQuietly, not rollbackAndRestoreAutoCommit, so it leaves autocommit
     * unchanged.
     */
    public static void rollback(Connection con) { rollbackQuietly(con); }
    /**
     * These names accept String and boxed values and delegate unchanged, including writing NULL
     * for null.
     */
    public static void appendStringLiteral(StringBuilder sb, String value) { appendQuotedString(sb, value); }
    public static void appendIntLiteral(StringBuilder sb, Integer value) { appendInteger(sb, value); }
    public static void appendLongLiteral(StringBuilder sb, Long value) { appendLong(sb, value); }
    public static void appendFloatLiteral(StringBuilder sb, Float value) { appendFloat(sb, value); }
    public static void appendDoubleLiteral(StringBuilder sb, Double value) { appendDouble(sb, value); }
    public static void appendBytesLiteral(StringBuilder sb, byte[] value) { appendHexLiteral(sb, value); }
    public static void appendDateTimeLiteral(StringBuilder sb, Date value) { appendDateTime(sb, value); }
    public static void appendDateLiteral(StringBuilder sb, Date value) { appendDate(sb, value); }
    public static void appendTimeLiteral(StringBuilder sb, Date value) { appendTime(sb, value); }
}
