/*
 * Keeps one shared JDBC connection to the MySQL server in static fields (connection, statement)
 * and one shared local SQLite handle (sqliteDb), and offers helpers that run SQL on either side.
 * Server helpers first reach a live connection, through getConnection, connect or query's own
 * reconnect, and most report failure through a return value and the lastTicket text rather than by
 * throwing. Local copies of server tables are shaped by ensureLocalCopy and copyTableSchema and
 * filled by copyQueryToSqlite; the permission checks read those copies after refreshAccessCopies
 * has taken them again. Several instance methods send "0"+length+"tcg"+body requests over a socket
 * to port 4665 of the preferred host, and recreateSyncSchema strips sync columns, indexes,
 * triggers and tables from the server schema.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.TpvConfig;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import app.ui2.SqlUtils;
import app.ui2.Logger2;


import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import app.jdbc.profiler.QueryProfiler;

import org.apache.commons.dbutils.DbUtils;
import android.os.Environment;
import com.mysql.jdbc.ConnectionImpl;
import app.db.MySqlUtil;
import app.jdbc.profiler.DbConnection;
import state.AppState;
import status.ServerStatus;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.FileChannel;

/**
 * A class to wrap access to the MySQL database
 */

public class Database {
    public static String lastCode="";
    /**
     * Error text of the last failed server call: the insert, update and query helpers clear it
     * when they start and fill it with the statement and the exception text when they fail, so a
     * caller can read it right after getting "Error", -3 or null back.
     */
    public static String lastTicket="";
    

    public static String printerPort = "COM4";
    public static String defaultTicketType = "PREDEFINIDA";
    public static boolean pendingReset = false;
    // Demo limit that the reports append to their queries (set by informes: " LIMIT 50 " in demo).
    public static String querySuffix = " ";
    /**
     * A blank by default, so code that appends it to a query still gets valid SQL when no limit is
     * set.
     */
    public static String listLimitSmall = " ";
    // Action the reports menu was opened for ("deudas": the debt report of customer lastResult).
    public static String action = "";
    // When not empty, the closings list hides the counted cash and its difference.
    public static String errorText = "";
    public static boolean pendingSync = false;

    public static String serverAddress = "192.168.1.100";
    public static boolean pendingBackup = false;
    public static String printerStatus="0";
    public static boolean printerReady=false;
    public static String versionFlag="1";
    public static int pageSize=70;
    public static int minRows=60;

    public static String lastQuery2 = "";
    public static String lastResponse = "";
    public static String lastRequest = "";
    public static String lastMessage = "";
    /**
     * The single server connection every static helper uses; connect replaces it, closeConnection
     * closes it, and query closes it after a connection-class SQL error. query, connect,
     * tryConnect, reconnect and getConnection are synchronized on Database.class, while the other
     * helpers read the field without that lock.
     */
    public static Connection connection = null;
    /**
     * Statement created by connect on each new connection and reused by executeUpdate, loadInto,
     * executeDelete and copyTableSchema. Under JDBC a Statement has at most one open ResultSet, so
     * running another query on it closes the ResultSet it returned before.
     */
    public static Statement statement = null;
    /**
     * Passed with connectTimeout to MySqlUtil.openConfiguredConnection each time createConnection
     * opens a connection.
     */
    public static int connectionAttempts = 1;
    public static long reconnectDelay = 3500L;
    public static int connectTimeout = 5000;
    public static int socketTimeout = 20000;
    /**
     * Fixed at class load: 0 when AppFlags.timeoutsEnabled is false, otherwise 20000.
     */
    public static int queryTimeout = !AppFlags.timeoutsEnabled ? 0 : 20000;
    /**
     * Same rule as queryTimeout: 0 without timeouts, 5000 with them.
     */
    public static int loginTimeout = !AppFlags.timeoutsEnabled ? 0 : 5000;
    public static int pingInterval = 10000;
    public static int keepAliveInterval = 600000;
    public static boolean reconnecting = false;

    static boolean engineFlag;

    /**
     * Color.parseColor turns each hex literal into a packed ARGB int once, when the class loads.
     */
    public static int colorTextGray = Color.parseColor("#4d4c4c");
    public static int colorBorderGray = Color.parseColor("#4d4c4c");
    public static int colorLightGray = Color.parseColor("#f2f2f2");
    public static int colorMidGray = Color.parseColor("#e6e6e6");
    public static int colorWhite = Color.parseColor("#ffffff");
    public static int colorBlackText = Color.parseColor("#262626");
    public static boolean enabledByDefault = true;
    public static int currentCode = 1728;
    public static int minCode = 1706;
    public static int maxCode = 1755;
    /**
     * Copied from AppFlags once at class load, so a later change of AppFlags.debugMode doesn't
     * reach this field.
     */
    public static boolean debugMode = AppFlags.debugMode;
    public static int selectedIndex = -1;
    public static String selectedName = "";
    public static String selectedCode = "";
    public static String selectedValue = "";
    public static String defaultAmount = "0";
    public static String defaultQuantity = "0";
    public static String defaultPrice = "0";
    public static String defaultDiscount = "0";
    public static String defaultTotal = "0";
    public static String headerText = "";
    public static String footerText = "";
    public static String noteText = " ";


    /**
     * Returns the MD5 digest of message's bytes (platform default charset) as 32 lowercase hex
     * digits, two per byte; returns null when the MD5 algorithm isn't available.
     */
    public static String encodePassword(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] b = md.digest(message.getBytes());
            StringBuffer sb=new StringBuffer();
            for (int j=0;j<b.length;j++)
            {
                // OR-ing with 0x100 forces a three-digit hex string so the leading zero survives:
                // byte 0x0a becomes 0x10a, "10a", and substring(1,3) keeps "0a"; a negative byte
                // is first masked to 0..255 by & 0xFF.
                sb.append(Integer.toHexString((b[j] & 0xFF) | 0x100).substring(1,3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        // Reached only when MessageDigest has no MD5 provider.
        return null;
    }
    
    /**
     * Opens the local SQLite database through SqliteHelper only when the shared static handle is
     * missing or closed, so every instance and every static helper works on the same handle;
     * unlike openDatabase, this path leaves write-ahead logging as the helper set it.
     */
    public Database(Context context) {
        this.context = context;
        if (sqliteDb == null || !sqliteDb.isOpen()) {
            SqliteHelper baseDatosHelper = new SqliteHelper(context);
            sqliteDb = baseDatosHelper.getWritableDatabase();
        }
    }

    /**
     * Runs sql on the live connection and returns the first generated key the driver reports, for
     * example the new auto-increment id of an INSERT; a statement that generates no key, such as
     * an UPDATE, ends in IllegalStateException, and a failing statement throws SQLException to the
     * caller.
     */
    public static int insertAndGetKey(String sql) throws SQLException {
        Statement statement = getConnection().createStatement();
        statement.execute(sql, Statement.RETURN_GENERATED_KEYS);
        ResultSet rd = statement.getGeneratedKeys();
        int id;
        if (rd.next()) {
            id=rd.getInt(1);
            rd.close();
            statement.close();
            return id;
        } else {
            throw new IllegalStateException();
        }
    }
  
    public static String ultimaNota = " ";
    public static Integer[] pageSizes=new Integer[6];
    public static String lastTable = "";
    public static int tableCount = 0;
    public static String lastSchema = "";
    public static boolean connectedOnce=false;

    /**
     * Set by the constructor; backupDatabase reads the package name from it.
     */
    private Context context;
    
    /**
     * Read from the parameter once at class load; the field keeps that value afterwards.
     */
    public static boolean mainFeatureEnabled = AppParamDefinitions.shopModeActive.isEnabled();

    private static ResultSet cachedResult = null;
    private static ResultSet secondaryResult = null;
    private static ResultSet auxResult = null;
    /**
     * Holds the last cursor checkPermission opened on the employees that have access rows.
     */
    private static Cursor accessCursor = null;
    private static Cursor userCursor = null;
    private static Cursor auxCursor = null;
    

    public static boolean running=false;
    /**
     * Set true by connect after a connection opens and false when connecting or closing fails;
     * isConnected only trusts it together with a live validity check.
     */
    public static boolean connected=false;
    public static boolean closing=false;
    public static boolean ticketPrinted = false;
    /** "S" when the ticket of the charge being taken is printed, "N" when not (payment screen's check). */
    public static String receiptFlag = "S";
    /** Mode of the automatic cash drawer; "100" closes the charge once the drawer took it. */
    public static String cashDrawerMode = "";
    /** Restricted screens: hide the actions that change sales (charge/change button, email, edits). */
    public static boolean restrictedMode = false;
    

    public static String lastQuery = "";
    public static String lastSql = "";
    public static String lastInfo = "";
    public static String lastSyncInfo = "";
    /** The terminal's sales tax: default VAT code (ivas.CODIGO), its rate, "1" when prices include it, and the VAT regime. */
    public static String defaultTaxCode = "";
    public static String defaultTaxRate = "";
    public static String pricesIncludeTax = "1";
    public static String defaultTaxRegime = "";
    /** The licence lets the PDAs work without connection (SCX=S in the CONFIGURA reply); set only by the licence. */
    public static boolean scxEnabled = false;


    /**
     * Runs an INSERT on the server and returns the new id as text from last_insert_id(), or
     * "Error" when the connection is closed, the statement affected no row or anything throws.
     * Example: an insert that creates row 57 returns "57". getConnection may reconnect first; a
     * failure there is swallowed and then shows up as a closed connection below.
     */
    public static String insertRecord(String sql){
        String resultInsert="Error";
        int resultInsertId=0;
        Statement st=null;
        try {
            st = getConnection().createStatement();
        } catch (Exception e) {
        }

        String resultConnection="Error";
        // The open check reads the static field; if it is null, isClosed throws and the catch
        // keeps "Error", so no statement runs.
        try {
            if (!connection.isClosed()) {
                resultConnection="Ok";
            }
        } catch (Exception e) {
            resultConnection="Error";
        }
        // Cleared before running so that a stale error from an earlier call isn't read as this
        // call's failure.
        lastTicket="";
        try{
            if(resultConnection.equals("Ok")) {
                resultInsertId=st.executeUpdate(sql);
                // MySQL keeps last_insert_id() per session, so it is read on the same Statement,
                // and thus the same connection, right after the insert; another connection would
                // report its own value.
                ResultSet rd=st.executeQuery("select last_insert_id()");
                String lastInsertId="";
                if(rd.next()){
                    lastInsertId=rd.getString(1);

                }
                rd.close();
                // A statement that changed no row (for instance an INSERT IGNORE that hit a
                // duplicate) gives "Error" even though last_insert_id() still returns the
                // session's previous id.
                if(resultInsertId==0){
                    lastInsertId="Error";
                }
                st.close();
                resultInsert=lastInsertId;
            }
        }catch (Exception r){
            lastTicket="INSERTSERV_MY: "+sql+" ERROR: "+r.toString();
            logMessage("INSERTSERV_MY "+sql+" "+r.toString());
        }
        return resultInsert;
    }

    /**
     * Integer form of insertRecord with status codes: the new id on success, -1 when no row was
     * affected, -2 when the connection is null or closed, -3 when the statement throws (with
     * lastTicket set). It uses the static connection as it is, with no reconnect attempt.
     */
    public static int insertRecordId(String sql){
        int resultInsertId;
        int lastInsertId=0;
        Statement st=null;
        try {
            st = connection.createStatement();
        } catch (Exception e) {
        }
        // Stays -1 when isClosed throws, for example on a null connection, which sends the call to
        // the -2 branch.
        int resultConnection=-1;
        try {
            if (!connection.isClosed()) {
                resultConnection=0;
            }
        } catch (Exception e) {
            resultConnection=-1;
        }
        lastTicket="";
        if(resultConnection==0){
            try{
                resultInsertId=st.executeUpdate(sql);
                ResultSet rd=st.executeQuery("select last_insert_id()");
                if(rd.next()){
                    lastInsertId=rd.getInt(1);

                }

                // Zero affected rows overrides whatever last_insert_id() returned, as in
                // insertRecord.
                if(resultInsertId==0){
                    lastInsertId=-1;
                }
                rd.close();
                st.close();
            }catch (Exception r){
                // -3 is kept apart from -1 and -2 so callers can tell a failing statement from an
                // empty change or a dead connection.
                lastInsertId=-3;
                lastTicket="INSERTSERV_MY: "+sql+" ERROR: "+r.toString();
                logMessage("INSERTSERV_MY "+sql+" "+r.toString());
            }
        }else{
            lastInsertId=-2;
        }
        return lastInsertId;
    }

    /**
     * Runs an update without reading an insert id and returns "Ok" once executeUpdate returns,
     * even if no row changed, or "Error" when the connection is closed or the statement throws;
     * lastTicket then holds the error with its own prefix.
     */
    public static String executeUpdateOnly(String sql){
        String resultInsert="Error";
        Statement st=null;
        try {
            st = connection.createStatement();
        } catch (Exception e) {
        }
        String resultConnection="Error";
        try {
            if (!connection.isClosed()) {
                resultConnection="Ok";
            }
        } catch (Exception e) {
            resultConnection="Error";
        }
        lastTicket="";
        try{
            if(resultConnection.equals("Ok")) {
                // The affected-row count is dropped here, which is what separates this helper from
                // executeUpdate, where zero rows means "Error".
                st.executeUpdate(sql);

                st.close();
                resultInsert=resultConnection;
            }
        }catch (Exception r){
            lastTicket="INSERTSERV_MY_SINULTIMO: "+sql+" ERROR: "+r.toString();
            logMessage("INSERTSERV_MY_SINULTIMO "+sql+" "+r.toString());
        }
        return resultInsert;
    }

    /**
     * Runs sql on the shared statement from connect and returns "Ok", or "Error " followed by the
     * exception text; with no connection made yet the statement is null, and the
     * NullPointerException text becomes the message.
     */
    public static String loadInto(String sql) {
        String result;
        try {
            statement.executeUpdate(sql);
            result = "Ok";
        } catch (Exception r) {
            result = "Error " + r.toString();
            logMessage("loadinto_my " + sql + " " + r.toString());
        }
        return result;
    }

    /**
     * Alias of query with the same null-on-failure contract.
     */
    public static ResultSet executeQuery(String sqlQuery) {
        return query(sqlQuery);
    }

    /**
     * Returns a ResultSet for sqlQuery, or null when no connection can be had or the query fails;
     * lastTicket says which. The caller owns the returned ResultSet, and its Statement is only
     * reachable through getStatement(). Synchronized on the class, together with connect and
     * getConnection.
     */
    public static synchronized ResultSet query(String sqlQuery) {
        ResultSet result=null;
        lastTicket="";
        // The bound is 1, so the body runs once; the break in the catch and the normal end of the
        // loop lead to the same return.
        for(int comprobaciones=1;comprobaciones<=1;comprobaciones++) {

            try {

                Connection con = connection;
                // tryConnect swallows its own failure, so the checks below read the field again to
                // decide what happened.
                if (con == null || con.isClosed()) {
                    tryConnect();
                    logMessage("Reconexion dh.myresultset " + sqlQuery);
                }
                con = connection;
                if (con == null) {
                    lastTicket = "myresultset: con == null";
                } else if (con.isClosed()) {
                    lastTicket = "myresultset: con.isClosed() == true";
                } else {

                    // A new Statement is created for each query, so results from earlier calls
                    // stay open; the shared statement field is not used here.
                    result = connection.createStatement()
                            .executeQuery(sqlQuery);
                    lastTicket = "";
                }
            } catch (SQLException cRe) {
                lastTicket = "myresultset: (intento "+comprobaciones+") " +sqlQuery+" ERROR: "+ cRe.toString();
                logMessage("Error dh.myresultset (intento "+comprobaciones+") " + sqlQuery + " " + cRe.toString());
                try {
                    // SQLState class "08" is the SQL-standard connection-exception class; closing
                    // the connection then makes the next call's null-or-closed check reconnect. A
                    // plain SQL error on a healthy connection leaves it open.
                    if (cRe != null && cRe.getSQLState() != null && cRe.getSQLState().startsWith("08")) {
                        DbUtils.closeQuietly(connection);
                    }else if(connection==null||connection.isClosed()) {
                        DbUtils.closeQuietly(connection);
                    }else{
                        break;
                    }
                } catch (SQLException e) {
                    DbUtils.closeQuietly(connection);
                }
            }
        }
        return result;
    }


    /**
     * Runs the query on the given connection instead of the shared one; the Statement behind the
     * returned ResultSet stays open until the caller closes it or the connection.
     */
    public static ResultSet queryOn(Connection connection,String sqlQuery)
            throws SQLException {
        return connection.createStatement()
                .executeQuery(sqlQuery);
    }

    /**
     * Inserts a blank article in at011997 under family line (empty or null becomes "0") and
     * returns its id as text, or "" when something throws. Its REFERENCIA is the family's highest
     * numeric REFERENCIA among rows with BORRADO=0 plus 5; prevCode is stored in REFERENCI2. The
     * creation is also recorded through AppUtils.logEvent with the code "MODART".
     */
    public static String createArticle(String line, String prevCode) {

        String article="";
        try {
            line = AppUtils.nullToEmpty(line).equals("") ? "0" : line;
            String id = "";
            String sqlType="";

            // Without auto-increment ids the id comes from this terminal's block through nextId
            // and is written explicitly; the trailing comma and "id," slot it in front of the
            // other columns.
            if (!pendientes.autoIncrementIds) {
            id = nextId("id", "at011997");
            id += ",";
            sqlType="id,";
            }
            // CAST(... AS UNSIGNED) compares references as numbers, so "40" ranks above "5"; a
            // REFERENCIA that isn't numeric casts to 0.
            PreparedStatement maxStatement = getConnection().prepareStatement("select max(cast(REFERENCIA AS UNSIGNED)) orden from at011997 " +
                    "WHERE BORRADO=0 AND FAMILIA=? ORDER BY cast(REFERENCIA AS UNSIGNED)");
            maxStatement.setString(1, line);
            ResultSet caerer = maxStatement.executeQuery();

            int orden = 0;
            // MAX over no rows returns one row holding NULL, which getInt reads as 0, so the first
            // article of a family gets REFERENCIA 5; with 35 as the highest it gets 40.
            if (caerer.next()) {
                orden = caerer.getInt("orden") + 5;
            }
            caerer.close();
            maxStatement.close();

            // Values in column order: the optional id, an empty DESCRIPCIO, ? for REFERENCIA, ?
            // for FAMILIA, 0 for SIEMPRE, ? for REFERENCI2, an empty IMAGEN_CAT, then either a
            // GROUP_CONCAT of every puntoventa id (when the article goes to all points) or the
            // current point's number, and the default color.
            String h = "INSERT INTO at011997 (" +
                    sqlType +
                    "DESCRIPCIO, " +
                    "REFERENCIA, " +
                    "FAMILIA, " +
                    "SIEMPRE, " +
                    "REFERENCI2"+ ", " +
                    "IMAGEN_CAT,ptosventa,"+
                    "COLORFPDA" +
                    ")  values (" +
                    id + "'',?,?,0,?, '', "+ (AppParamDefinitions.articleAllPoints.isEnabled() ? "(SELECT GROUP_CONCAT(id) FROM puntoventa)" : Integer.toString(pendientes.getPuntoVenta()))+", "+ AppUtils.defaultColor() +")";
            // The three ? are bound in order to the computed reference, the family and prevCode.
            article=insertRecordWithParams(h, Integer.toString(orden), line, prevCode);
            // With an explicitly chosen id, that id is the article's key, so it replaces the value
            // read back through last_insert_id(); the comma added for the column list is removed.
            if(!pendientes.autoIncrementIds) {
                article= id.replace(",","");
            }
            AppUtils.logEvent("MODART", "Creado articulo", article, "", 0, 0.0, 0, false, null);
        } catch (Exception e) {
            Logger2.error("Error nuevo"+e.toString());
        }

        return article;
    }


    /**
     * Prepares sql on the live connection, binds every param as a string at positions 1..n, runs
     * it and returns last_insert_id() as text, or "Error" when no row changed or anything throws
     * (lastTicket is then filled). Both statements are closed in the finally block on every path.
     */
    private static String insertRecordWithParams(String sql, String... params) {
        String resultInsert = "Error";
        lastTicket = "";
        PreparedStatement st = null;
        Statement idStatement = null;
        try {
            st = getConnection().prepareStatement(sql);
            for (int i = 0; i < params.length; i++) {
                st.setString(i + 1, params[i]);
            }
            int resultInsertId = st.executeUpdate();
            // The id is read on a second Statement of the same connection as the insert, which
            // keeps it in the session whose last_insert_id() belongs to this insert.
            idStatement = st.getConnection().createStatement();
            ResultSet rd = idStatement.executeQuery("select last_insert_id()");
            String lastInsertId = "";
            if (rd.next()) {
                lastInsertId = rd.getString(1);
            }
            rd.close();
            if (resultInsertId == 0) {
                lastInsertId = "Error";
            }
            resultInsert = lastInsertId;
        } catch (Exception r) {
            lastTicket = "INSERTSERV_MY: " + sql + " ERROR: " + r.toString();
            logMessage("INSERTSERV_MY " + sql + " " + r.toString());
        } finally {
            DbUtils.closeQuietly(idStatement);
            DbUtils.closeQuietly(st);
        }
        return resultInsert;
    }

    /**
     * Row height in pixels as a share of the current display height: 1/14 when numserie.largeRows
     * is set, otherwise 1/18 in landscape and 1/30 in portrait. Example: 1080 px high in landscape
     * gives 60; 1920 px high in portrait gives 64.
     */
    public static int calcRowHeight() {
        boolean landscape=AppUtils.isLandscape();
        if(landscape){
            if(numserie.largeRows){
                return Tpvand2Application.getInstance().getResources().getDisplayMetrics().heightPixels/14;
            }else{
                return Tpvand2Application.getInstance().getResources().getDisplayMetrics().heightPixels/18;
            }
        }else{
            if(numserie.largeRows){
                return Tpvand2Application.getInstance().getResources().getDisplayMetrics().heightPixels/14;
            }else{
                return Tpvand2Application.getInstance().getResources().getDisplayMetrics().heightPixels/30;
            }
        }
    }

    /**
     * Row width in pixels as a share of the display width: 1/20 in landscape (1920 px gives 96)
     * and 1/8 in portrait (720 px gives 90).
     */
    public static int calcRowWidth() {
        boolean landscape=AppUtils.isLandscape();
        if(landscape){
            return Tpvand2Application.getInstance().getResources().getDisplayMetrics().widthPixels/20;
        }else{
            return Tpvand2Application.getInstance().getResources().getDisplayMetrics().widthPixels/8;
        }
    }

    /**
     * Reads the display metrics at the moment of the call, so pageSize and minRows follow the
     * orientation current then; pageSize takes the width-based value and minRows the height-based
     * one.
     */
    public static void updateSizes() {
        pageSize=calcRowWidth();
        minRows=calcRowHeight();
    }

    // Each terminal takes its ids from its own block of 100000.
    public static String nextId(String primaryKey,String table) {
        // Returns the next free id as text. With auto-increment ids it is the table-wide MAX plus
        // 1 (an empty table gives "1"). Otherwise it is taken inside the terminal's block; a
        // non-numeric terminalNumber makes Integer.parseInt throw NumberFormatException, which
        // this method doesn't catch.
        String last="";
        if(pendientes.autoIncrementIds) {

            try {
                // SqlUtils.quoteIdentifier is applied to the key column only; table is inserted
                // into the SQL as given.
                ResultSet maxorder = query("select MAX(" + SqlUtils.quoteIdentifier(primaryKey) + ") ID from " + table + " t ");
                maxorder.first();
                last = maxorder.getInt("ID") + 1 + "";
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
            return last;
        }
        try {
            // The block of terminal n is n*100000 <= id < (n+1)*100000-1; for terminal 3 that is
            // 300000..399998.
            ResultSet maxorder = query("select MAX(" + SqlUtils.quoteIdentifier(primaryKey) + ") ID from " + table + " t where t." + SqlUtils.quoteIdentifier(primaryKey) + ">=" + (Integer.parseInt(pendientes.terminalNumber) * 100000)
                    + " and t." + SqlUtils.quoteIdentifier(primaryKey) + "<" + (((Integer.parseInt(pendientes.terminalNumber)) + 1) * 100000 - 1));

            if (maxorder.next()) {
                // MAX over an empty block is NULL, read as 0, so terminal 3 starts at 300001; when
                // the block's highest id is 300041 the result is 300042.
                if (maxorder.getInt("ID") == 0) {
                    last = (Integer.parseInt(pendientes.terminalNumber) * 100000 + 1) + "";
                } else if (maxorder.getInt("ID") > 0) {
                    last = maxorder.getInt("ID") + 1 + "";
                } else {
                    // Left as the block start; with the range condition above only a negative
                    // terminal number can reach it.
                    last = (Integer.parseInt(pendientes.terminalNumber) * 100000) + "";
                }
            }
        } catch (SQLException e) {
            // On a database error the method logs and returns "", so callers must treat an empty
            // string as "no id".
            logMessage("obtener_ultimo_id_en_rango( " + e.toString());
        }

        return last;
    }

    /**
     * Opens the shared local database only when it is missing or closed, so repeated calls are
     * cheap; on API 16 and later write-ahead logging is switched off on the handle. A failure is
     * logged, and sqliteDb keeps its previous value.
     */
    public static void openDatabase() {
        try {
            if (sqliteDb == null || !sqliteDb.isOpen()) {

                SqliteHelper baseDatosHelper = new SqliteHelper(Tpvand2Application.getInstance());

                sqliteDb = baseDatosHelper.getWritableDatabase();
                if (Build.VERSION.SDK_INT >= 16)
                    sqliteDb.disableWriteAheadLogging();
            }

        } catch (Exception r) {
            connected = false;
            logMessage("ERROR AL ABRIR DB: "+ r.toString());
            Logger2.error("ERROR AL ABRIR DB: "+ r.toString());
        }
    }
    /**
     * One handle for the whole process, shared by all instances and static helpers; closeSqlite
     * closes it for everyone, and the helpers that call openDatabase reopen it.
     */
    private static SQLiteDatabase sqliteDb;
    /**
     * Logs the SQL, opens the local database if needed and returns a cursor the caller must close.
     */
    public static Cursor rawQuery(String sql) {
        Log.d("SQLITE", sql);
        openDatabase();
        return sqliteDb.rawQuery(sql, null);
    }

    /**
     * Same as rawQuery but binds args as string values to the ? placeholders, so values needn't be
     * quoted into the SQL.
     */
    private static Cursor rawQueryCursorWithArgs(String sql, String... args) {
        Log.d("SQLITE", sql);
        openDatabase();
        return sqliteDb.rawQuery(sql, args);
    }

    /**
     * Returns whether the current user may run permission. Without access control every call
     * passes. Otherwise the local copies are refreshed first; when no employee has any access row
     * the answer is true. With a row granting MODIFICAR=1 for the function or ADMINISTRA, the
     * stored password decides: it passes, or a PIN dialog opens and the answer is false. Without
     * such a row the answer is true only when pendientes.accessProfiles is empty, else a "not
     * allowed" message is shown.
     */
    public static boolean checkPermission(Context context, String permission) {
        if(pendientes.accessControlEnabled==true) {
            // The checks below read the local SQLite copies, so they are taken again from the
            // server first to pick up edits made there.
            refreshAccessCopies();
            if (AppUtils.nullToEmpty(pendientes.userPassword).equals("")) {
            }
            // Normalized to "" so the password comparison never gets null.
            pendientes.userPassword = AppUtils.nullToEmpty(pendientes.userPassword);
            boolean result = false;
            boolean sinUsuariosConAcceso = false;
            try {
                // The join keeps only access rows whose user is an employee in cl011997; an empty
                // result means nobody is restricted, so the operation is allowed.
                accessCursor = rawQuery("select * from accesos a inner join cl011997 b on (b.tipo='EMPLEADO' and a.Usuario=b.ID AND b.TIPO='EMPLEADO')");

                if (!accessCursor.moveToFirst()) {
                    sinUsuariosConAcceso = true;
                    result = true;
                }
            } catch (Exception r) {
                r.toString();
            }

            // An exception while probing leaves sinUsuariosConAcceso false and result false, so
            // the per-user check still runs.
            if (!sinUsuariosConAcceso) {
                try {
                    // Function and user go in as bound arguments; the ADMINISTRA row grants
                    // everything the user could get from a function row.
                    Cursor c = rawQueryCursorWithArgs("SELECT MODIFICAR, Funcion from accesos where (Funcion=? OR Funcion='ADMINISTRA')" +
                            " AND Usuario=?", permission, String.valueOf(pendientes.currentUser));
                    boolean hayResultados = false;
                    // Only the first returned row is read, so when both a function row and an
                    // ADMINISTRA row exist, the order SQLite returns them in decides which
                    // MODIFICAR counts.
                    if (c.moveToFirst()) {
                        String modificar = c.getString(c.getColumnIndex("MODIFICAR"));
                        hayResultados = modificar.equals("1");


                    }
                    c.close();
                    if (hayResultados) {
                        // matches passes the user id and the entered password to
                        // checkClientPassword, which accepts an equal CLAVE or an empty stored
                        // one.
                        if (Database.matches(pendientes.currentUser, pendientes.userPassword))
                            result = true;
                        else
                            showPinDialog(context, permission);
                    } else {
                        // No profiles defined means the access feature isn't set up, and the
                        // operation is allowed.
                        if (pendientes.accessProfiles.length == 0) {
                            result = true;
                        } else {
                            AppUtils.showMessage("Aviso",
                                    "Operaci\u00f3n no permitida. (" + permission + ")");

                        }
                    }
                } catch (Exception r) {
                    r.toString();
                }
            }
            return result;
        }else{
            return true;
        }


    }

    /**
     * Returns a result set positioned for the caller, reusing res when possible. It runs sql again
     * when res is null or closed, or when comprobado is given and the first row's comprobado
     * column differs from valor. Example: comprobado "ID", valor "12" and a first row with ID "12"
     * keep res. asc=false leaves the result before the first row; asc=true leaves it on the first
     * row.
     */
    public static ResultSet reopenResultSet(ResultSet res, String sql, String comprobado, String valor, boolean asc) {
        ResultSet result = res;
        try {
            if(res==null||res.isClosed()){
                result=query(sql);
            }else {
                // An empty comprobado skips the staleness check, so an open res is always reused.
                if (!AppUtils.nullToEmpty(comprobado).equals("")) {
                    // beforeFirst needs a scrollable result set; on a forward-only one it throws,
                    // and the catch below logs and returns res as it was.
                    if (!res.isBeforeFirst()) {
                        res.beforeFirst();
                    }
                    if (res.next()) {
                        if (!AppUtils.nullToEmpty(res.getString(comprobado)).equals(valor)) {
                            result = query(sql);
                        }
                    }
                }
            }
            // If query returned null, this call throws NullPointerException, and the catch makes
            // the method return null.
            if(asc==false){
                result.beforeFirst();
            }else{
                // Moves onto the first row only when the cursor is still before it; an empty
                // result stays where it is.
                if(result.isBeforeFirst()){
                    result.next();
                }
            }
        } catch (Exception r) {
            r.toString();
            logMessage("rs_abierto " + sql + "\n" + r.toString());
            Logger2.error("rs_abierto\n" + r.toString());
        }
        return result;
    }

    public static String public_txt = "temp.txt";

    /**
     * Streams the rows of a server query into the local table destinationTable and returns "Ok" or
     * "Error", showing an error message on failure. The local table is first made to carry every
     * server column of a server table with the same name (ensureLocalCopy). Each result column
     * label becomes a local column name, and every value is bound as a string or NULL. Example:
     * "SELECT ID, NOMBRE FROM t" gives "INSERT INTO dest (ID,NOMBRE) VALUES (?,?)". dropTable=true
     * picks REPLACE, which overwrites rows whose primary key already exists; false picks a plain
     * INSERT, which fails on such a key.
     */
    public static String copyQueryToSqlite(String sqlQuery, String destinationTable, boolean dropTable) {
        String result="";
            try {
                long startTimeStamp=System.currentTimeMillis();
                result="Ok";


                // getConnection runs before the local steps, so a dead server connection ends the
                // copy in the outer catch before anything local changes.
                Connection connection = getConnection();
                Database.openDatabase();
                // Runs a DESCRIBE of destinationTable on the server, so the destination name must
                // also name a server table; when columns are missing the local table is dropped
                // and recreated empty.
                ensureLocalCopy(destinationTable);
                SQLiteDatabase db = sqliteDb;
                int totalRows=0;
                // Holding the driver's connection mutex keeps other threads from issuing
                // statements on the shared connection while the stream below is open; Connector/J
                // can't run another statement on a connection until a streaming result set is read
                // to the end or closed.
                synchronized (connection.unwrap(com.mysql.jdbc.ConnectionImpl.class).getConnectionMutex()) {
                    StringBuilder query = new StringBuilder();
                    StringBuilder values = new StringBuilder();
                    Statement statement = connection.createStatement();
                    // Integer.MIN_VALUE is Connector/J's signal to stream rows one at a time
                    // instead of loading the whole result into memory, which is why the mutex
                    // above is held.
                    statement.setFetchSize(Integer.MIN_VALUE);
                    ResultSet resultSet = statement.executeQuery(sqlQuery);
                    try { // a failed copy must still close the streamed rows, or the connection stays blocked
                    ResultSetMetaData metaData = resultSet.getMetaData();
                    int columnCount = metaData.getColumnCount();
                    for (int i = 1; i <= columnCount; i++) {
                        // getColumnLabel returns the AS alias when the query has one, so a query
                        // can rename server columns to match the local table.
                        String column = metaData.getColumnLabel(i);
                        query.append(column);
                        values.append("?");
                        if (i < columnCount) {
                            query.append(",");
                            values.append(",");
                        }

                    }

                // The statement is compiled once and rebound for every row.
                SQLiteStatement stmt = db.compileStatement((dropTable?"REPLACE":"INSERT") + " INTO " + destinationTable + " (" + query + ") VALUES (" + values + ")");
                try {


                    try {
                        // All rows go in one transaction: a row that throws leaves
                        // setTransactionSuccessful uncalled, endTransaction rolls back, and none
                        // of the rows are kept.
                        db.beginTransaction();


                        while (resultSet.next()) {
                            for (int i = 1; i <= columnCount; i++) {
                                // Values are read as strings whatever their server type, and
                                // SQLite stores them according to the local column's affinity.
                                String string = resultSet.getString(i);
                                if (string != null)
                                    stmt.bindString(i, string);
                                else
                                    stmt.bindNull(i);
                            }
                            stmt.execute();
                            totalRows++;
                        }
                        // Reached only after the last row, so a partial copy is never committed.
                        db.setTransactionSuccessful();
                    } finally {
                        try {
                            // A failing commit is reported as "Error" and shown, but the method
                            // carries on to close the statements and log.
                            db.endTransaction();
                        } catch (Exception r) {
                            result="Error";
                            Logger2.error("Error al cargar datos. (2) Posiblemente no hay conexi\u00f3n con el TPV principal.", r);
                            AppUtils.showError("Error al cargar datos. (2) Posiblemente no hay conexi\u00f3n con el TPV principal.",
                                    r.toString());
                        }
                    }
                }
                finally {
                    stmt.close();
                }




                    } finally {
                    // Closing the streamed result set here, even after a failure, frees the
                    // connection for the next statement.
                    DbUtils.closeQuietly(resultSet);
                    DbUtils.closeQuietly(statement);
                    }


                }
                // The log line gives the elapsed milliseconds and the row count, for example
                // "(412ms, 1500 filas)".
                long endTimeStamp=System.currentTimeMillis();
                Logger2.info("Copiados datos a tabla SQLite: "+destinationTable+" ("+(endTimeStamp - startTimeStamp)+"ms, "+totalRows+" filas)");
            } catch (Exception r) {
                result="Error";
                Logger2.error("Error al cargar datos. (1) Posiblemente no hay conexi\u00f3n con el TPV principal.", r);
                AppUtils.showError("Error al cargar datos. (1) Posiblemente no hay conexi\u00f3n con el TPV principal.",
                        r.toString());
            }
        return result;

    } public static boolean hasFirstRow(String sqlQuery) throws SQLException{
        ResultSet resultSet = null;
        Statement statement = null;

        try {
            statement = getConnection().createStatement();
            resultSet = statement.executeQuery(sqlQuery);
            return resultSet.first();
        } finally {
            DbUtils.closeQuietly(resultSet);
            DbUtils.closeQuietly(statement);
        }
    }

    // Returns true when the statement fails.
    public static boolean executeSilently(String sqlQuery) {
        // Profiler error logging is off while the statement runs, so an expected failure (such as
        // probing a table that may not exist) leaves no error log; the finally block turns it back
        // on.
        QueryProfiler.suppressErrorLogging(true);
        boolean result = false;
        PreparedStatement statement = null;

        try {
            statement = getConnection().prepareStatement(sqlQuery);
            statement.execute();
        } catch (SQLException ignore) {
            // Any SQLException, including one from getConnection, counts as failure; other
            // exceptions propagate.
            result = true;
        } finally {
            DbUtils.closeQuietly(statement);
            QueryProfiler.suppressErrorLogging(false);
        }

        return result;
    }

    /**
     * Runs a modifying statement on the shared statement and returns "Ok" only when at least one
     * row changed. A statement that succeeds but reports 0 rows, such as most DDL, an UPDATE that
     * matches nothing or a DELETE of no rows, returns "Error" too, with lastTicket left empty.
     */
    public static String executeUpdate(String sql) {


        String resultOper="Error";
        boolean suppress=false;
        // Only SQL starting with an uppercase 'C' and longer than 12 characters is checked; the
        // prefix is then compared ignoring case, so "CREATE TABLE" and "Create table" qualify
        // while "create table" does not.
        if(sql.length()>12) {
            if (sql.charAt(0) == 'C'&&sql.substring(0, 12).equalsIgnoreCase("CREATE TABLE")) {
                suppress = true;
            }
        }
        if(suppress){
            Boolean enabled =QueryProfiler.isErrorLoggingEnabled();
            if(enabled==null){
                enabled=Boolean.TRUE;
            }
            QueryProfiler.suppressErrorLogging(true);
        }
        lastTicket="";
        try {
            getConnection();
            // getConnection above reconnects when needed, and connect then replaces the shared
            // statement, so this line uses the statement that belongs to the current connection.
            int filAfe = statement.executeUpdate(sql);
            if (filAfe != 0) {
                resultOper="Ok";
            }
        } catch (Exception r) {
            lastTicket= "UPDATE_MY: " + sql + " ERROR: " + r.toString();
            // Only errors mentioning IMPRIMIRHORA VARCHAR are written to the debug log; all other
            // failures are reported only through lastTicket and the "Error" result.
            if (r.toString().indexOf("IMPRIMIRHORA VARCHAR") != -1) {
                logMessage("UPDATE_MY " + sql + " " + r.toString());
            }
        }
        if(suppress){
            QueryProfiler.suppressErrorLogging(false);
        }
        return resultOper;
    }

    /**
     * Runs local SQL and swallows any exception, including the NullPointerException execSqlite
     * raises when the local database was never opened.
     */
    public static void execSqliteQuietly(String query) {
        try {
            execSqlite(query);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Runs the same SQL on the server and then on the local copy, so it must be valid in both
     * dialects; a server failure doesn't stop the local run, and a local failure is ignored.
     */
    public static void updateAndSync(String sql) {

        executeUpdate(sql);

        try{
            // execSqliteChecked opens the local database first, so this works before any other
            // local access has happened.
            execSqliteChecked(sql);
        }catch (Exception r){
        }

    }

    /**
     * Empties linea_tiempo and deletes four sale prediction entries from sofyweb_config, each only
     * when a probe SELECT on the table succeeds, so a server without those tables goes through
     * without errors.
     */
    public static void cleanupTables(Database db) throws SQLException {
        // executeSilently returns true on failure, so the negation means "the table exists and can
        // be read".
        if (!executeSilently("SELECT * FROM linea_tiempo LIMIT 1")) {
            db.executeSql("TRUNCATE TABLE linea_tiempo");
        }
        if (!executeSilently("SELECT * FROM sofyweb_config LIMIT 1")) {
            db.executeSql("DELETE from sofyweb_config where name in ('sale_prediction_previous_year', 'sale_prediction_previous_year_today', 'sale_prediction_current_year_saved', 'sale_prediction_prediction')");
        }
    }

    /**
     * When the database runs on this device (TpvConfig.isLocalServer), starts the local engine and
     * writes an ENGINESTART line with OK or FAIL and the elapsed milliseconds, unless
     * engineStartDisabled is set. On other setups it only writes an N/A line. Every line is
     * written only while profiler error logging is enabled.
     */
    public static void logEngineStart(Activity self) {
        if (TpvConfig.isLocalServer()) {
            if (pendientes.engineStartDisabled) {
                return;
            }

            boolean success;
            long tick1 = System.currentTimeMillis();

            // The call blocks until the engine answers or fails, which is what the tick1..tick2
            // difference measures.
            success = AppUtils.startLocalEngine(self, true);

            long tick2 = System.currentTimeMillis();

            if (success) {
                if (QueryProfiler.isErrorLoggingEnabled()) {
                    QueryProfiler.log.info("ENGINESTART | OK   | " + (tick2 - tick1) + "ms");
                }
            } else {
                if (QueryProfiler.isErrorLoggingEnabled()) {
                    QueryProfiler.log.info("ENGINESTART | FAIL | " + (tick2 - tick1) + "ms");
                }
            }
        } else {
            // In this branch isLocalServer() has just returned false, so when it returns the same
            // value again the first N/A line is written.
            if (!TpvConfig.isLocalServer()) {
                if (QueryProfiler.isErrorLoggingEnabled()) {
                    QueryProfiler.log.info("ENGINESTART | N/A  | TpvIni.isUsingLocalDbEngine() == false");
                }
            } else {
                if (QueryProfiler.isErrorLoggingEnabled()) {
                    QueryProfiler.log.info("ENGINESTART | N/A  | ??");
                }
            }
        }
    }

    /**
     * Opens the PIN calculator for permission; what happens after the PIN is entered is up to
     * MenuActionDispatcher, and the caller's check has already returned by then.
     */
    static void showPinDialog(Context context, String permission) {
        CalculatorDialog pinInput = new CalculatorDialog(context, new MenuActionDispatcher(), permission);
        pinInput.show();
    }
    /**
     * True when the local cl011997 row with this ID has a non-empty CLAVE; a missing row or any
     * error gives false.
     */
    public static boolean hasClave(String userId){
        boolean result=false;
        try {
            // The user id is bound as an argument, so quotes in it can't change the query.
            Cursor cursorUsuarios = rawQueryCursorWithArgs("SELECT CLAVE from cl011997 where ID=?", userId);

            if (cursorUsuarios.moveToFirst()) {
                String clave= cursorUsuarios.getString(cursorUsuarios.getColumnIndex("CLAVE"));
                if(!AppUtils.nullToEmpty(clave).equals("")){
                    result=true;
                }
            }

            if (!cursorUsuarios.isClosed()) {
                cursorUsuarios.close();
            }
        } catch (Exception r) {
        }
        return result;
    }
    public static boolean dialog_open=false;


    public static boolean modeFlag;
    public static boolean busyFlag;
    public static boolean readyFlag;
    public static boolean dirtyFlag;
    public static boolean errorFlag;
    public static boolean updateFlag;
    /**
     * Read from the cash-register parameter once when the class loads.
     */
    public static boolean hasFeature = AppParamDefinitions.cashRegisterMode.getBoolean();
    public static boolean autoReconnect=true;
    public static boolean isSimulated = AppFlags.simulated;
    public static int selectedRow = -1;
    /**
     * resetLicense sets it back to "0".
     */
    public static String currentUserId = "0";
    /** Last renewal (ms) of the PDA configuration, config.FECHA_ULTIMO_CONFIGURA_MS. */
    public static String lastConfigMillis = "";
    /** Last value of config.PERMITIDO_SIN_CONEXION written by the PDA licence check ("0"/"1"). */
    public static String requestStart = "";
    public static String lastResult = "";
    private static ResultSet queryResult = null;
    private static Cursor lastCursor = null;
    private static Cursor clientCursor = null;
    public static String lastError = "";
    /**
     * Passed as the isolation argument to openConfiguredConnection every time createConnection
     * opens a connection, so a change here applies from the next connect.
     */
    public static int transactionLevel = 0;
    /**
     * Written into lock_wait_timeout and innodb_lock_wait_timeout of each new connection in server
     * mode.
     */
    public static int lockWaitSeconds = 0;
    /**
     * Applied with holdability to every new connection in createConnection.
     */
    public static int fetchSize = 0;
    public static int holdability = 0;

    /**
     * True when the local cl011997 row for id has a CLAVE equal to password (null becomes "") or
     * an empty CLAVE; a missing row or any error gives false. The input is compared as given,
     * without passing it through encodePassword, so it must be in the same form as the stored
     * value.
     */
    public static boolean checkClientPassword(String id, String password) {
        boolean valid = false;
        try {
            String hashed = AppUtils.nullToEmpty(password);
            // Single quotes in the id are doubled to build the SQL literal; a null id turns into
            // the text "null" through String.valueOf.
            clientCursor = rawQuery("SELECT id, CLAVE from cl011997 where ID='" + String.valueOf(id).replace("'", "''") + "'");
            if(clientCursor.moveToFirst()) {
                // an empty stored password accepts any input
                if(hashed.equals(clientCursor.getString(clientCursor.getColumnIndex("CLAVE")))||AppUtils.nullToEmpty(clientCursor.getString(clientCursor.getColumnIndex("CLAVE"))).equals("")) {
                    valid = true;
                }
            }
        } catch (Exception e) {e.toString();}
        return valid;
    }

    // 1 = allowed, 2 = password check failed, 0 = not allowed
    public static int checkAccessLevel(Context context, String function, boolean showError) {
        // checkAccessLevel starts from 0, so an exception in the checks below leaves "not allowed"
        // unless the BORRARLINE fallback at the end applies.
        int result = 0;
        // Without access control every function is allowed (1).
        if(pendientes.accessControlEnabled) {
            // Like checkPermission, it refreshes the local copies before reading them.
            refreshAccessCopies();
            AppUtils.nullToEmpty(pendientes.userPassword).equals("");
            pendientes.userPassword=AppUtils.nullToEmpty(pendientes.userPassword);
            boolean noAccessRecords = false;
            try {
                // Unlike checkPermission, this counts every access row, not just those of
                // employees; an empty table allows every function.
                noAccessRecords = !rawQuery("select * from accesos").moveToFirst() ? true : false;
            } catch (Exception e) {e.toString();}

            if(!noAccessRecords) {
                try {
                    // Function and user are quoted by doubling single quotes; only the first
                    // matching row is read below.
                    Cursor cursor = rawQuery("SELECT MODIFICAR, Funcion from accesos where (Funcion='" + String.valueOf(function).replace("'", "''") + "' OR Funcion='ADMINISTRA') AND Usuario='" + String.valueOf(pendientes.currentUser).replace("'", "''") + "'");
                    boolean accessGranted = false;
                    if(cursor.moveToFirst()) {
                        if(cursor.getString(cursor.getColumnIndex("MODIFICAR")).equals("1")) accessGranted = true;
                    }
                    cursor.close();
                    // Granted: the stored password decides between 1 and 2, and with showError the
                    // PIN dialog opens on a mismatch.
                    if(accessGranted) {
                        if(matches(pendientes.currentUser, pendientes.userPassword)) {
                            result = 1;
                        } else {
                            if(showError) { showPinDialog(context, function); }
                            result = 2;
                        }
                    } else {
                        // Not granted: 1 when there are no employees at all, else 0;
                        // noAccessRecords is always false on this path, so its part of the
                        // expression yields 0.
                        result = pendientes.employees.length == 0 ? 1 : (noAccessRecords ? 1 : 0);
                    }
                } catch (Exception e) {e.toString();}

            } else result = noAccessRecords ? 1 : 0;

        } else result = 1;
        // A refused BORRARLINE gets a second chance through the LINEACUENT permission:
        // getIntSetting calls checkAccessLevel again for "LINEACUENT" with the same showError, and
        // its answer becomes the result. Example: BORRARLINE gives 0 and LINEACUENT gives 1, so
        // the line may be deleted.
        return result == 0 && function.equals("BORRARLINE") ? getIntSetting(context, "LINEACUENT", showError) : result;
    }

    /**
     * Returns false instead of throwing when connect fails; connect has already logged the
     * failure.
     */
    public static synchronized boolean tryConnect() {
        try {
            connect();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the shared connection unless isConnected says the current one is valid. It decides up
     * front whether the UI is told about the outcome: in server mode when the server isn't busy
     * and an activity exists (per the dbReconnectTime parameter), always in simulated mode with an
     * activity, never when AppState.quiet. On success it posts ResetRunnable, on failure
     * ResetFlagTask, both on the activity's UI thread, and then rethrows.
     */
    public static synchronized void connect() throws SQLException {
        boolean triggerConnectionTask = false;
        if (AppFlags.serverMode && !ServerStatus.isBusy() && pendientes.instance != null) {
            triggerConnectionTask = AppParamDefinitions.dbReconnectTime.getBoolean();
        }

        if (AppFlags.simulated && pendientes.instance != null) {
            triggerConnectionTask = true;
        }
        // AppState.quiet overrides both earlier rules, so no UI notice is posted in that state.
        if (AppState.quiet) {
            triggerConnectionTask = false;
        }
        long startTime = System.currentTimeMillis();

        try {
            // A connection that is both flagged and still valid is kept as is; connected alone
            // isn't trusted.
            if (isConnected()) {
                return;
            }

            if (pendientes.instance != null) {
                // The certificates have to be in place before the first connection, which may use
                // them; attachActivity copies them once per process.
                attachActivity(pendientes.instance);
            }

            connected = false;
            startTime = System.currentTimeMillis();
            // connected stays false while the connection is being opened, so a failure here leaves
            // it false for isConnected.
            connection = createConnection();
            long connectDuration = System.currentTimeMillis() - startTime;
            QueryProfiler.log.info("CONNECT | OK | " + connectDuration + "ms");

            // The object returned by createConnection wraps the driver's connection, so unwrap
            // reaches the driver's ConnectionImpl to turn on its auto-reconnect; the two following
            // lines cast it to DbConnection, which createConnection always returns.
            connection.unwrap(ConnectionImpl.class).setAutoReconnect(true);
            ((DbConnection) connection).setProfilingEnabled(true);
            ((DbConnection) connection).setStateListener(new ConnectionStateListener());
            // The shared statement is recreated for every new connection, because a statement
            // belongs to the connection that made it.
            statement = connection.createStatement();
            Log.d("CONEXION", "Conectado");
            connected = true;
            connectedOnce = true;

            // Posted to the UI thread because the reset work touches the activity.
            if (triggerConnectionTask) {
                logMessage("****RECUPERADA CONEXIÓN CON SERVIDOR PDA (2)");
                pendientes.instance.runOnUiThread(new ResetRunnable());
            }
        } catch (Exception e) {
            // If the failure came before the connection was opened, startTime is the one taken at
            // the top of the method.
            long connectDuration = System.currentTimeMillis() - startTime;
            QueryProfiler.log.error("CONNECT | FAIL | " + connectDuration + "ms", e);
            connected = false;
            AppUtils.logError("CONECTAMY", e);

            if (triggerConnectionTask) {
                logMessage("****PERDIDA CONEXIÓN CON SERVIDOR PDA (2)");
                pendientes.instance.runOnUiThread(new ResetFlagTask());
            }

            // The catch names Exception, but the try only throws SQLException or unchecked
            // exceptions, so Java's precise rethrow lets the method keep its throws SQLException
            // clause.
            throw e;
        }
    }

    private static boolean certificatesCopied = false;

    /**
     * The first activity that connects copies the cloud hosts' certificates to internal storage.
     */
    static void attachActivity(Activity activity) {
        // The static flag makes the copy happen once per process, whichever activity connects
        // first.
        if (!certificatesCopied) {
            MySqlUtil.initSslCertificates(activity);
            certificatesCopied = true;
        }
    }

    /**
     * Unlike execSqliteChecked, this doesn't open the local database, so it needs a handle opened
     * earlier by the constructor, openDatabase or another opening helper; with none, sqliteDb is
     * null and the call throws.
     */
    public static void execSqlite(String sql) {
        Log.d("SQLITE", sql);
        sqliteDb.execSQL(sql);
    }

    /**
     * Opens a new server connection to dbHost:dbPort and database dbName, wraps it in the
     * profiler's DbConnection and applies the session settings. The user is "root" when the
     * default credentials are configured and dbUser otherwise; the password is always dbPassword.
     * In server mode both lock wait timeouts are set to lockWaitSeconds, and a server that refuses
     * either one only logs a warning.
     */
    public static Connection createConnection() throws SQLException {
        try {
            // Read on each call, so transactionLevel changes apply to the next connection only.
            int isolation = transactionLevel;
            DbConnection conn;

            if (TpvConfig.isDefaultCredentials()) {
                // This copy carries no built-in password, so the stored one (empty) is used.
                conn = QueryProfiler.wrapConnection(MySqlUtil.openConfiguredConnection(TpvConfig.dbHost + ":" + TpvConfig.dbPort,
                        TpvConfig.dbName, "root", TpvConfig.dbPassword, connectionAttempts, connectTimeout, isolation, false, true, false));
            } else {
                conn = QueryProfiler.wrapConnection(MySqlUtil.openConfiguredConnection(TpvConfig.dbHost + ":" + TpvConfig.dbPort,
                        TpvConfig.dbName, TpvConfig.dbUser, TpvConfig.dbPassword, connectionAttempts, connectTimeout, isolation, false, true, false));
            }

            // Each SET runs on its own statement, so one that fails doesn't stop the other.
            if (AppFlags.serverMode) {
                try {
                    conn.createStatement().execute("SET lock_wait_timeout = " + lockWaitSeconds);
                } catch (SQLException sqlEx) {
                    Logger2.warn("No se puede asignar lock_wait_timeout", sqlEx);
                }

                try {
                    conn.createStatement().execute("SET innodb_lock_wait_timeout = " + lockWaitSeconds);
                } catch (SQLException sqlEx) {
                    Logger2.warn("No se puede asignar innodb_lock_wait_timeout", sqlEx);
                }
            }

            // applyFetchSize and applyHoldability are DbConnection's own methods for the settings
            // kept in fetchSize and holdability.
            conn.applyFetchSize(fetchSize);
            conn.applyHoldability(holdability);
            return conn;
        } catch (Exception e) {
            // Rethrown unchanged, so connect sees the original failure and its SQLState.
            throw e;
        }
    }

    /**
     * Runs sql on the shared statement and returns true only when at least one row was affected;
     * no rows, a null statement or any exception gives false, and exceptions are logged.
     */
    public static Boolean executeDelete(String sql) {
        boolean rowsAffected = false;

        try {
            int count = statement.executeUpdate(sql);
            if (count != 0) {
                rowsAffected = true;
            }

            return rowsAffected;
        } catch (Exception e) {
            logMessage("DELETE_MY " + sql + " " + e.toString());
            return rowsAffected;
        }
    }

    /**
     * Drops the current connection and connects again, e.g. after the settings changed.
     */
    public static synchronized boolean reconnect() {
        // closeConnection clears connected, so tryConnect's isConnected check fails and a new
        // connection is opened.
        closeConnection();
        return tryConnect();
    }

    /**
     * Closes the shared connection and statement and returns the connected flag that results:
     * false when the connection reports closed or when anything throws, as with a null connection.
     */
    public static boolean closeConnection() {
        try {
            // Closing the connection first also ends every statement and result set opened on it,
            // including those handed out by query.
            connection.close();
            statement.close();
            // isClosed is checked after close so the flag reports the driver's actual state.
            if (connection.isClosed()) {
                connected = false;
            } else {
                connected = true;
            }
        } catch (Exception e) {
            connected = false;
            e.toString();
        }

        return connected;
    }

    // Recreates a MySQL table's structure as a local SQLite table
    public static String copyTableSchema(String tableName) {
        // Returns "Ok" or "Error <step> <exception>", where paso records how far the method got,
        // for example "Error 1 ..." when DESCRIBE failed.
        String result = "Ok"; String paso="";
        String ddl = "";
        // tryConnect returns early when the current connection is valid, so this is cheap on a
        // healthy connection.
        tryConnect();
        try {
            // A connection still closed after the first attempt gives "Error" without running
            // DESCRIBE, even if the second tryConnect succeeds.
            if (connection.isClosed()) {
                result = "Error";
                tryConnect();
            }

            if (result.equals("Ok")) {
                paso="1";
                // DESCRIBE returns one row per column: Field in column 1 and the MySQL type text,
                // such as "int(11)" or "varchar(40)", in column 2.
                ResultSet fields = statement.executeQuery("DESCRIBE " + tableName);
                String separator = "";
                String fieldType = "";
                paso="2";
                while(true) {
                    while(fields.next()) {
                        // isLast decides the comma, so the DDL ends without one; an empty table
                        // produces "CREATE TABLE t ()", which SQLite rejects.
                        if (!fields.isLast()) {
                            separator = ",";
                        } else {
                            separator = "";
                        }
                        paso="3";
                        // map the MySQL column type to an SQLite type
                        fieldType = fields.getString(2);
                        // The checks run in sequence and each can overwrite the type; a type that
                        // matches none keeps the server's text, for example "decimal(10,2)" or
                        // "char(1)", which SQLite accepts as a declared type.
                        if (fields.getString(2).equals("mediumint")) {
                            fieldType = "INTEGER";
                        }

                        // Any type starting with "int" maps to INTEGER, including "int(11)" and
                        // "int(10) unsigned".
                        if (fields.getString(2).substring(0, 3).equals("int")) {
                            fieldType = "INTEGER";
                        }

                        // Covers "tinyint(1)" and similar.
                        if (fields.getString(2).contains("tinyint")) {
                            fieldType = "INTEGER";
                        }

                        // datetime and timestamp both become TIMESTAMP.
                        if (fields.getString(2).equals("datetime")) {
                            fieldType = "TIMESTAMP";
                        }

                        if (fields.getString(2).equals("timestamp")) {
                            fieldType = "TIMESTAMP";
                        }

                        // Only the exact text "double" maps to REAL; "double(10,2)" keeps its own
                        // text.
                        if (fields.getString(2).equals("double")) {
                            fieldType = "REAL";
                        }

                        // blob and longtext become TEXT, since every value is copied as a string
                        // anyway.
                        if (fields.getString(2).equals("blob")) {
                            fieldType = "TEXT";
                        }

                        if (fields.getString(2).equals("longtext")) {
                            fieldType = "TEXT";
                        }

                        // Any type containing "varchar" becomes TEXT.
                        if (fields.getString(2).indexOf("varchar") != -1) {
                            fieldType = "TEXT";
                        }

                        // Only the exact type "char" maps here; "char(10)" contains no "varchar"
                        // and isn't equal to "char", so it keeps its text.
                        if (fields.getString(2).indexOf("varchar") == -1 && fields.getString(2).equals("char")) {
                            fieldType = "TEXT";
                        }

                        // Five key columns get an INTEGER PRIMARY KEY plus an extra local-only
                        // column: N_PARTE of p1011997 and d1011997 and N_PROJECT of DBPROJECT add
                        // N_PARTEPDA INTEGER; NUM of p2011997 and ID of d2011997 add TIPOPDA TEXT.
                        // Table names are compared case-sensitively except DBPROJECT.
                        if (!fields.getString(1).toUpperCase().equals("N_PARTE") || !tableName.equals("p1011997")) {
                            if (!fields.getString(1).toUpperCase().equals("N_PARTE") || !tableName.equals("d1011997")) {
                                if (!fields.getString(1).toUpperCase().equals("NUM") || !tableName.equals("p2011997")) {
                                    if (!fields.getString(1).toUpperCase().equals("ID") || !tableName.equals("d2011997")) {
                                        if (!fields.getString(1).toUpperCase().equals("N_PROJECT") || !tableName.toUpperCase().equals("DBPROJECT")) {
                                            // Any other column named ID becomes the local primary
                                            // key, so a REPLACE in copyQueryToSqlite overwrites
                                            // rows by ID.
                                            if (fields.getString(1).toUpperCase().equals("ID")) {
                                                fieldType = "INTEGER PRIMARY KEY";
                                            }

                                            // Example: DESCRIBE rows (ID, int(11)) and (NOMBRE,
                                            // varchar(40)) build "ID INTEGER PRIMARY KEY,NOMBRE
                                            // TEXT".
                                            ddl = ddl + fields.getString(1).toUpperCase() + " " + fieldType + separator;
                                            // The whole DDL built so far is uppercased, so column
                                            // names and types end up in upper case.
                                            ddl = ddl.toUpperCase();
                                        } else {
                                            // DBPROJECT case: the key column plus N_PARTEPDA.
                                            ddl = ddl + fields.getString(1).toUpperCase() + " INTEGER PRIMARY KEY,N_PARTEPDA INTEGER" + separator;
                                        }
                                    } else {
                                        // d2011997's ID plus TIPOPDA.
                                        ddl = ddl + fields.getString(1).toUpperCase() + " INTEGER PRIMARY KEY,TIPOPDA TEXT" + separator;
                                    }
                                } else {
                                    ddl = ddl + fields.getString(1).toUpperCase() + " INTEGER PRIMARY KEY,TIPOPDA TEXT" + separator;
                                }
                            } else {
                                ddl = ddl + fields.getString(1).toUpperCase() + " INTEGER PRIMARY KEY,N_PARTEPDA INTEGER" + separator;
                            }
                        } else {
                            ddl = ddl + fields.getString(1).toUpperCase() + " INTEGER PRIMARY KEY,N_PARTEPDA INTEGER" + separator;
                        }
                        paso="20";
                    }
                    // Closing the DESCRIBE result before the local statements frees the shared
                    // statement.
                    fields.close();
                    paso="23";
                    // Dropping the local table also removes its rows; callers such as
                    // copyQueryToSqlite fill it again afterwards.
                    execSqlite("DROP TABLE IF EXISTS " + tableName);
                    paso="25";
                    // execSqlite doesn't open the local database, so it must already be open;
                    // ensureLocalCopy has opened it through rawQuery on that path.
                    execSqlite("CREATE TABLE " + tableName + " (" + ddl + ")");
                    // The surrounding while(true) runs once; this break is its only exit.
                    break;
                }
            }
        } catch (Exception e) {
            // The log line carries the step reached and the table, so a failing column type can be
            // traced.
            logMessage("DESCRIBE_MY as4343 "+paso+" " + tableName + " " + e.toString());
            result = "Error "+paso+" " + e.toString();
        }

        return result;
    }

    /**
     * Unlocks the server accounts in p1011997 that aren't linked (ENLAZADO not 'S' or NULL): first
     * clears MARCADO when it is above 0, then empties MATRICULA when set, and records the reset
     * through AppUtils.logEvent.
     */
    public static void resetAccountLocks() {
        // executeUpdate returns "Error" when no account was locked, which is an expected outcome
        // here, so its result isn't checked.
        String sql = "update p1011997 set MARCADO=0 WHERE (ENLAZADO<>'S' OR ENLAZADO IS NULL) AND MARCADO>0";
        executeUpdate(sql);
        sql = "update p1011997 set MATRICULA='' WHERE (ENLAZADO<>'S' OR ENLAZADO IS NULL) AND (MATRICULA<>'' AND MATRICULA IS NOT NULL)";
        executeUpdate(sql);
        // The lookup runs only when a user is logged in.
        if (pendientes.currentUser != null) {
            AppUtils.lookupValue(pendientes.employees, 0, 1, pendientes.currentUser);
        }

        AppUtils.logEvent("100002", "RESET BLOQUEO DE CUENTAS", "", "", 0, 0.0, 0, false, "");
    }

    /**
     * Forgets the licence state that LicenseCheckTask keeps on this PDA (loyalty licence, time of
     * the last configuration), so the next check sets it again from the server's reply.
     */
    public static void resetLicense() {
        // requestStart is reset together with the licence fields, so the next check rewrites it.
        requestStart = "";
        lastConfigMillis = "";
        currentUserId = "0";
        pendientes.loyaltyLicensed = false;
        // The local config table is cleared with the fields, so a restart doesn't bring the old
        // licence state back.
        execSqliteChecked("UPDATE config SET LICENCIA_FIDELIZACION_ACTIVADA_EN_TPV = 0, FECHA_ULTIMO_CONFIGURA_MS = ''");
    }

    public static void execSqliteChecked(String sql) {
        //visualizamos el sql
        openDatabase();
        // Opens the local database before running, unlike execSqlite; errors reach the caller.
        Log.d("SQLITE", sql);
        sqliteDb.execSQL(sql);
    }

    /**
     * Returns the shared connection, reconnecting only when it is null, closed or in autocommit
     * mode and MySqlUtil.isOpen says it isn't usable. An open connection with autocommit off skips
     * the isOpen probe and is returned directly; connect's SQLException reaches the caller.
     */
    public static synchronized Connection getConnection() throws SQLException {
        // Both parts must hold before connect runs, so a connection that passes isOpen is kept
        // even in autocommit mode.
        if (connection == null || connection.isClosed() || connection.getAutoCommit()) {
            // connect itself returns early when isConnected is true.
            if (!MySqlUtil.isOpen(connection)) {
                connect();
            }
        }

        return connection;
    }

    /**
     * Runs an INSERT on the shared local handle and returns the new row id, or -1 when the insert
     * doesn't succeed; like execSqlite it needs the handle already open.
     */
    public long insertSqlite(String sql) {
        // visualizamos el sql
        Log.d("SQLITE", sql);
        return sqliteDb.compileStatement(sql).executeInsert();
    }

    /**
     * Counts the rows of a scrollable result set and leaves it before the first row again, so the
     * caller can iterate it afterwards; any exception stops the count, and the rows counted so far
     * are returned (0 when the first rewind fails).
     */
    public int countRows(ResultSet resultSet) {
        int count = 0;

        try {
            // Rewinding first counts every row no matter where the caller left the cursor.
            resultSet.beforeFirst();
            if (resultSet.isBeforeFirst()) {
                while(resultSet.next()) {
                    ++count;
                }
            }

            resultSet.beforeFirst();
        } catch (Exception e) {
            ;
        }

        return count;
    }

    // Messages are framed as "0" + body length + "tcg" + body
    public String sendPreTicket(String preferredHost, String tableNumber, String ticketSeries, String ticketNumber, String printerName) {
        // Sends a PRETICKET request for a table's ticket to the main terminal and returns the
        // reply body after "tcg", whatever arrived before the 6-second limit, or the exception
        // text on failure. The socket goes to TpvConfig.getPreferredHost(); preferredHost is only
        // written into the message and the logs.
        String result = "";
        // Reads arrive in chunks of at most 25 characters and are appended to result.
        char[] buffer = new char[25];

        try {
            InetSocketAddress socketAddress = new InetSocketAddress(TpvConfig.getPreferredHost(), 4665);
            Socket clientSocket = new Socket();

            // 2.5 s to connect, then each read waits at most 5 s.
            clientSocket.connect(socketAddress, 2500);
            clientSocket.setSoTimeout(5000);
            PrintWriter pWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(clientSocket.getOutputStream())), true);
            BufferedReader pReader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));

            try {
                clientSocket.getInputStream();
            } catch (IOException e) {
                ;
            }

            // Example: host "A", table "5", series "T", number "12", printer "P1" give a body of
            // 21 characters, sent as "021tcgPRETICKET|A|5|T|12|P1".
            String msgStr = "PRETICKET|" + preferredHost + "|" + tableNumber + "|" + ticketSeries + "|" + ticketNumber + "|" + printerName;
            pWriter.println("0" + msgStr.length() + "tcg" + msgStr);
            Long inicio = System.currentTimeMillis();
            result = "";
            int longitud = 0;

            do {
                // The 6-second limit is checked only at the top of each outer pass.
                if (System.currentTimeMillis() - inicio >= 6000L) {
                    return result;
                }

                // Reading runs while longitud is 0 and at most 5 s from the send.
                if (clientSocket.getReceiveBufferSize() > 0) {
                    do {
                        if (longitud != 0) {
                            break;
                        }

                        // read blocks until data arrives or the 5-second socket timeout throws,
                        // which ends in the catch.
                        int numCaracteres = pReader.read(buffer);
                        result = result + (new String(buffer)).substring(0, numCaracteres);
                        // "#Welcome" and line breaks are stripped as chunks arrive, so they never
                        // reach the length prefix or the body.
                        result = result.replace("#Welcome", "");
                        result = result.replace("\n", "");
                        result = result.replace("\r", "");
                        // Reply framing: the digits before "tcg" give the body length. Once
                        // parsed, longitud is non-zero and reading stops; the body is whatever
                        // arrived up to that chunk.
                        if (result.indexOf("tcg") != -1) {
                            longitud = Integer.parseInt(result.substring(0, result.indexOf("tcg")));
                        }
                    } while(System.currentTimeMillis() - inicio <= 5000L);
                }

                // Keeps only the part after the first "tcg"; for "05tcgOK123" that is "OK123".
                if (result.length() > 0) {
                    result = result.substring(result.indexOf("tcg") + 3, result.length());
                }

                // The reader, writer and socket are closed after the first pass.
                if (clientSocket.isConnected()) {
                    try {
                        pReader.close();
                        pWriter.close();
                        clientSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } while(result.length() <= 0);
        } catch (Exception e) {
            try {
                result = e.toString();
                this.logMessage("00001 " + result + " en preticket:" + preferredHost);
                Logger2.log("Error1  " + result, 0);
            } catch (Exception e1) {
                result = e1.toString();
                this.logMessage("00002 " + result + " en preticket:" + preferredHost);
                Logger2.log("Error2 " + result, 0);
            }
        }

        return result;
    }

    /**
     * Returns COUNT(field) of tableName with condition appended as given (for example "WHERE
     * BORRADO=0"), or 0 when the query fails or returns nothing.
     */
    public int countRecords(String tableName, String field, String condition) {
        this.lastTicket = "";
        int res = 0;

        try {
            // condition goes into the SQL unchanged, so it must start with WHERE or be empty.
            ResultSet r = query("SELECT COUNT(" + field + ") NUMERO from " + tableName + " " + condition);
            if (r.next()) {
                res = r.getInt("NUMERO");
            }

            r.close();
        } catch (Exception e) {
           ;
        }

        return res;
    }

    /**
     * Sends a PRINTTICKET request (ticket id, series, table number, number) to port 4665 of the
     * preferred host and returns the reply body after "tcg", or "" when nothing arrives or
     * anything fails. It allows 5.5 s to connect and 8 s overall, and parses replies the same way
     * as sendPreTicket.
     */
    public String printTicket(String ticketId, String series, String tableNum, String number) {
        String resp = "";
        Integer longitud = 0;
        char[] buffer = new char[25];

        try {
            InetSocketAddress direccion = new InetSocketAddress(TpvConfig.getPreferredHost(), 4665);
            Socket clientSocket = new Socket();
            clientSocket.connect(direccion, 5500);
            clientSocket.setSoTimeout(8000);
            PrintWriter pWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(clientSocket.getOutputStream())), true);
            BufferedReader pReader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
            // Example: id "7", series "T", table "3", number "12" give the body
            // "PRINTTICKET|7|T|3|12" of 20 characters, sent as "020tcgPRINTTICKET|7|T|3|12".
            String msgStr = "PRINTTICKET|" + ticketId + "|" + series + "|" + tableNum + "|" + number;
            pWriter.println("0" + msgStr.length() + "tcg" + msgStr);
            Long inicio = System.currentTimeMillis();
            resp = "";

            // The outer loop is bounded by 8 s from the send, and the inner read loop by 5 s.
            while(System.currentTimeMillis() - inicio < 8000L) {
                if (clientSocket.getReceiveBufferSize() > 0) {
                    do {
                        // Once the length prefix has been parsed, the next pass leaves the inner
                        // loop.
                        if (longitud != 0) {
                            break;
                        }

                        int numCaracteres = pReader.read(buffer);
                        resp = resp + (new String(buffer)).substring(0, numCaracteres);
                        resp = resp.replace("#Welcome", "");
                        resp = resp.replace("\n", "");
                        resp = resp.replace("\r", "");
                        if (resp.indexOf("tcg") != -1) {
                            longitud = Integer.parseInt(resp.substring(0, resp.indexOf("tcg")));
                        }
                    } while(System.currentTimeMillis() - inicio <= 5000L);
                }

                // Drops the length prefix and "tcg", leaving the body.
                if (resp.length() > 0) {
                    resp = resp.substring(resp.indexOf("tcg") + 3, resp.length());
                }

                if (clientSocket.isConnected()) {
                    try {
                        pReader.close();
                        pWriter.close();
                        clientSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Ends the loop as soon as a body was received.
                if (resp.length() > 0) {
                    break;
                }
            }
        } catch (Exception e) {
            // Failures are only logged, with code 32001, and the caller gets "".
            try {
                this.logMessage("32001 " + e.toString());
            } catch (Exception e1) {
                this.logMessage("32005 " + e1.toString());
            }
        }

        return resp;
    }

    /**
     * Closes the shared local handle for every user of this class; openDatabase, rawQuery and
     * execSqliteChecked reopen it, while execSqlite and insertSqlite don't.
     */
    public void closeSqlite() {
        try {
            if (sqliteDb != null && sqliteDb.isOpen()) {
                sqliteDb.close();
            }
        } catch (Exception e) {
            connected = false;
            logMessage("ERROR AL CERRAR DB");
        }

    }

    // Reads until the server sends the "FINNN" terminator
    public String requestConfig(String user, String userName) {
        // Sends CONFIGURA with user and userName to the preferred host and reads until the
        // accumulated text contains "FINNN" or 15 s pass. It returns the text after the first
        // "tcg" with "#Welcome" and line breaks removed; the "FINNN" marker stays in it. A failure
        // is logged and rethrown as RuntimeException.
        String resp = "";
        char[] buffer = new char[25];

        try {
            InetSocketAddress direccion = new InetSocketAddress(TpvConfig.getPreferredHost(), 4665);
            Socket clientSocket = new Socket();
            // Connecting and each read may each take up to 15 s.
            clientSocket.connect(direccion, 15000);
            clientSocket.setSoTimeout(15000);
            PrintWriter pWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(clientSocket.getOutputStream())), true);
            BufferedReader pReader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
            // Example: user "2" and userName "ANA" give the body "CONFIGURA|2|ANA" of 15
            // characters, sent as "015tcgCONFIGURA|2|ANA".
            String msgStr = "CONFIGURA|" + user + "|" + userName;
            pWriter.println("0" + msgStr.length() + "tcg" + msgStr);
            Long inicio = System.currentTimeMillis();

            while(System.currentTimeMillis() - inicio < 15000L) {
                // Unlike the other requests, this one doesn't use the length prefix to stop; it
                // waits for the "FINNN" terminator so that a reply spanning many chunks arrives
                // whole.
                while(!resp.contains("FINNN")) {
                    int numCaracteres = pReader.read(buffer);
                    resp = resp + (new String(buffer)).substring(0, numCaracteres);
                    // A read still blocks until the socket timeout, so the 15-second check only
                    // acts between chunks.
                    if (System.currentTimeMillis() - inicio > 15000L) {
                        break;
                    }
                }

                // Cleanup is applied to the whole reply after reading.
                resp = resp.replace("#Welcome", "");
                resp = resp.replace("\n", "");
                resp = resp.replace("\r", "");
                // "05tcgABCFINNN" becomes "ABCFINNN".
                if (resp.length() > 0) {
                    resp = resp.substring(resp.indexOf("tcg") + 3, resp.length());
                }

                if (clientSocket.isConnected()) {
                    try {
                        pReader.close();
                        pWriter.close();
                        clientSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // A non-empty reply ends the outer loop after one pass.
                if (resp.length() > 0) {
                    break;
                }
            }

            return resp;
        } catch (Exception e) {
            // Rethrowing inside a nested try sends the exception to the inner catch, which logs it
            // with code 00002 and wraps it.
            try {
                e.toString();
                throw e;
            } catch (Exception e1) {
                this.logMessage("00002 " + e1.toString() + " en CONFIG_SOCK");
                throw new RuntimeException(e1);
            }
        }
    }

    /**
     * Copies the app's local database file test.db to external storage as
     * tpv/copias/copia/test_inf.db when mode is "INF", or test2.db otherwise, creating the copias
     * and copia folders when needed. Nothing happens when external storage isn't writable or the
     * source file doesn't exist, and any error is swallowed.
     */
    public void backupDatabase(String mode) {
        try {
            File externalDir = Environment.getExternalStorageDirectory();
            File dataDir = Environment.getDataDirectory();
            if (externalDir.canWrite()) {
                // java.io.File collapses the doubled separators, so this resolves to
                // data/<package>/databases/test.db under the data directory.
                String dbPath = "//data//" + this.context.getPackageName() + "//databases//test.db";
                File copyDir = new File(externalDir + "/tpv/copias/copia");
                // mkdir creates one level at a time, so copias is made before copia.
                if (!copyDir.exists()) {
                    File parentDir = new File(externalDir + "/tpv/copias");
                    if (!parentDir.exists()) {
                        parentDir.mkdir();
                    }

                    copyDir.mkdir();
                }

                // Second attempt at the copy folder if the first didn't take.
                if (!copyDir.exists()) {
                    File copyDirAgain = new File(externalDir + "/tpv/copias/copia");
                    if (!copyDirAgain.exists()) {
                        copyDirAgain.mkdir();
                    }

                    copyDir.mkdir();
                }

                // A null mode counts as "" through nullToEmpty and picks test2.db.
                String backupPath = AppUtils.nullToEmpty(mode).equals("INF") ? "/tpv/copias/copia/test_inf.db" : "/tpv/copias/copia/test2.db";
                File source = new File(dataDir, dbPath);
                File target = new File(externalDir, backupPath);
                // The target file is overwritten when it already exists.
                if (source.exists()) {
                    FileChannel inChannel = (new FileInputStream(source)).getChannel();
                    FileChannel outChannel = (new FileOutputStream(target)).getChannel();
                    // The whole source size is transferred in one call starting at offset 0.
                    outChannel.transferFrom(inChannel, 0L, inChannel.size());
                    inChannel.close();
                    outChannel.close();
                }
            }
        } catch (Exception e) {
            ;
        }

    }

	/**
	 * Static flags shared with the rest of the app; isReady exposes ready.
	 */
	public static boolean busy;
	static boolean ready;
	private static ResultSet resultSet = null;
	private static Cursor queryCursor = null;
	public static String statusText = "";
	/**
	 * Timeout handed to MySqlUtil.isConnectionValid by isConnected each time the connection is
	 * checked.
	 */
	public static int timeoutMs = 20000;

	/**
	 * Drops the sync indexes, columns and triggers of every synced table, and then the sync tables.
	 * Each step ignores its own failure.
	 */
	public void recreateSyncSchema() throws SQLException {
		//remove temp tables
		try {
			// Temporary tables and the @query variable live in one server session, and executeSql
			// always uses the static connection, so every step must run on the same connection; a
			// reconnect midway loses them, and the later steps then fail silently inside their own
			// catch blocks.
			executeSql("drop temporary table if exists temp_dbsync_inst_cols");
		} catch (SQLException e) {}
		try {
			// Column list of the sync schema: each name listed here (plus any column whose name
			// matches '__dbsync_%') is dropped from every table below.
			executeSql("create temporary table temp_dbsync_inst_cols (colname varchar(190), coltype varchar(190), nullable char(3), defvalue varchar(190))");
		} catch (SQLException e) {}
		try {
			// The list includes a plain version column, so each table's version column is dropped
			// along with the __dbsync_ ones; the type, nullability and default values are stored
			// but not used by the drop queries below.
			executeSql("insert into temp_dbsync_inst_cols values ('version', 'int(11)', 'NO', '1'), ('__dbsync_master_pk', 'int(11)', 'YES', null), ('__dbsync_seq', 'bigint(20)', 'YES', null), ('__dbsync_dirty', 'tinyint(1) unsigned', 'NO', '1'), ('__dbsync_pending_upload', 'tinyint(1) unsigned', 'NO', '1'), ('__dbsync_partial', 'tinyint(1) unsigned', 'NO', '0'), ('__dbsync_master_partial', 'tinyint(1) unsigned', 'NO', '0'), ('__dbsync_uploader_id', 'int(11)', 'NO', null), ('__dbsync_inserted_flag', 'tinyint(1)', 'NO', '0')");
		} catch (SQLException e) {}
		//remove temp idx tables
		try {
			// Both index tables are dropped and recreated, so no rows survive from an earlier run
			// in the same session.
			executeSql("drop temporary table if exists temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//create them again
		try {
			// temp_dbsync_inst_idxs is refilled for each table from the template table created
			// next.
			executeSql("create temporary table temp_dbsync_inst_idxs (idxname varchar(190), idxval varchar(190), idxattr varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_idxs_tpl (idxname varchar(190), idxval varchar(190), idxattr varchar(190))");
		} catch (SQLException e) {}
		//fill idx tpl once
		try {
			// Index template: '#pk' inside idxval stands for the table's key column and is
			// replaced for each table; idxattr marks __dbsync_master_pk as unique.
			executeSql("insert into temp_dbsync_inst_idxs_tpl values ('__dbsync_master_pk', '`__dbsync_master_pk`', 'unique'), ('__dbsync_seq', '`__dbsync_seq`', ''), ('__dbsync_partial', '`__dbsync_partial`', ''), ('__dbsync_master_partial', '`__dbsync_master_partial`', ''), ('__dbsync_dirty', '`__dbsync_dirty`', ''), ('__dbsync_dirty__partial__seq__pk', '`__dbsync_dirty`,`__dbsync_partial`,`__dbsync_seq`,`#pk`', ''), ('__dbsync_pending_upload__pk', '`__dbsync_pending_upload`,`#pk`', '')");
		} catch (SQLException e) {}
		try {
		// Per-table pattern, repeated for every table below: empty the index list, copy the
		// template with '#pk' replaced by the table's key, collect "drop index" and "drop column"
		// clauses, join them into one ALTER TABLE, run it through a prepared statement and drop
		// the two sync triggers. First table: cu011997, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			// REPLACE puts the table's key column in place of '#pk', turning
			// '`__dbsync_pending_upload`,`#pk`' into '`__dbsync_pending_upload`,`id`'.
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			// Collects "drop index `name`" for each index of this table in the current database
			// whose name is in the list or matches '__dbsync_%'; the GROUP BY yields one clause
			// per index even for indexes spanning several columns.
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'cu011997' and iss.table_schema=database() ) where iss.table_name = 'cu011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			// Collects "drop column `name`" for each column named in the column list or matching
			// '__dbsync_%'.
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'cu011997' and isc.table_schema=database() ) where isc.table_name = 'cu011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			// Joins all clauses with commas into one statement, for example "alter table
			// `cu011997` drop index `__dbsync_seq`,drop column `__dbsync_seq`"; with no clauses
			// GROUP_CONCAT gives NULL, and CONCAT with NULL gives NULL.
			executeSql("select @query := concat('alter table `cu011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			// A NULL @query is replaced by "select 0", so prepare and execute still get a valid
			// statement when the table has nothing to drop.
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			// The ALTER is built at run time from the table's own indexes and columns, which is
			// why it goes through PREPARE and EXECUTE instead of a fixed statement.
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			// Indexes and columns go in one ALTER, so if any of them fails, nothing in the
			// statement is applied to that table.
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			// The query table is dropped and created again for the next table, so its clauses
			// don't mix with this one's.
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		// The triggers are dropped without IF EXISTS; when a table has none, the error is
		// swallowed by the catch.
		executeSql("drop trigger `cu011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `cu011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table p1011997, whose key column is n_parte.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			// The key here is n_parte instead of id.
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'n_parte'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'p1011997' and iss.table_schema=database() ) where iss.table_name = 'p1011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'p1011997' and isc.table_schema=database() ) where isc.table_name = 'p1011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `p1011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `p1011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `p1011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table p2011997, whose key column is num.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			// The key here is num.
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'num'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'p2011997' and iss.table_schema=database() ) where iss.table_name = 'p2011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'p2011997' and isc.table_schema=database() ) where isc.table_name = 'p2011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `p2011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `p2011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `p2011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table cobros_p1, key id; same steps as cu011997.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'cobros_p1' and iss.table_schema=database() ) where iss.table_name = 'cobros_p1' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'cobros_p1' and isc.table_schema=database() ) where isc.table_name = 'cobros_p1' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `cobros_p1` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `cobros_p1_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `cobros_p1_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table res_dataf, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'res_dataf' and iss.table_schema=database() ) where iss.table_name = 'res_dataf' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'res_dataf' and isc.table_schema=database() ) where isc.table_name = 'res_dataf' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `res_dataf` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `res_dataf_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `res_dataf_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table logos, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'logos' and iss.table_schema=database() ) where iss.table_name = 'logos' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'logos' and isc.table_schema=database() ) where isc.table_name = 'logos' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `logos` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `logos_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `logos_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table logos2, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'logos2' and iss.table_schema=database() ) where iss.table_name = 'logos2' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'logos2' and isc.table_schema=database() ) where isc.table_name = 'logos2' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `logos2` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `logos2_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `logos2_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table cierres, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'cierres' and iss.table_schema=database() ) where iss.table_name = 'cierres' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'cierres' and isc.table_schema=database() ) where isc.table_name = 'cierres' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `cierres` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `cierres_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `cierres_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table b4011997, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'b4011997' and iss.table_schema=database() ) where iss.table_name = 'b4011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'b4011997' and isc.table_schema=database() ) where isc.table_name = 'b4011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `b4011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `b4011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `b4011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table accesos, key id; this is the server table whose local copy the permission
		// checks read.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'accesos' and iss.table_schema=database() ) where iss.table_name = 'accesos' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'accesos' and isc.table_schema=database() ) where isc.table_name = 'accesos' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `accesos` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `accesos_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `accesos_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table accesos_nueva, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'accesos_nueva' and iss.table_schema=database() ) where iss.table_name = 'accesos_nueva' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'accesos_nueva' and isc.table_schema=database() ) where isc.table_name = 'accesos_nueva' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `accesos_nueva` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `accesos_nueva_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `accesos_nueva_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table art_barras, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'art_barras' and iss.table_schema=database() ) where iss.table_name = 'art_barras' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'art_barras' and isc.table_schema=database() ) where isc.table_name = 'art_barras' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `art_barras` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_barras_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_barras_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table art_colores, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'art_colores' and iss.table_schema=database() ) where iss.table_name = 'art_colores' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'art_colores' and isc.table_schema=database() ) where isc.table_name = 'art_colores' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `art_colores` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_colores_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_colores_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table art_compuestos, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'art_compuestos' and iss.table_schema=database() ) where iss.table_name = 'art_compuestos' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'art_compuestos' and isc.table_schema=database() ) where isc.table_name = 'art_compuestos' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `art_compuestos` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_compuestos_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_compuestos_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table art_puntosventa, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'art_puntosventa' and iss.table_schema=database() ) where iss.table_name = 'art_puntosventa' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'art_puntosventa' and isc.table_schema=database() ) where isc.table_name = 'art_puntosventa' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `art_puntosventa` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_puntosventa_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_puntosventa_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table art_ref_prov, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'art_ref_prov' and iss.table_schema=database() ) where iss.table_name = 'art_ref_prov' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'art_ref_prov' and isc.table_schema=database() ) where isc.table_name = 'art_ref_prov' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `art_ref_prov` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_ref_prov_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_ref_prov_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table art_tallas, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'art_tallas' and iss.table_schema=database() ) where iss.table_name = 'art_tallas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'art_tallas' and isc.table_schema=database() ) where isc.table_name = 'art_tallas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `art_tallas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_tallas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `art_tallas_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table at011997, key id; this is the article table createArticle inserts into.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'at011997' and iss.table_schema=database() ) where iss.table_name = 'at011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'at011997' and isc.table_schema=database() ) where isc.table_name = 'at011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `at011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `at011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `at011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table atidiomas, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'atidiomas' and iss.table_schema=database() ) where iss.table_name = 'atidiomas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'atidiomas' and isc.table_schema=database() ) where isc.table_name = 'atidiomas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `atidiomas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `atidiomas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `atidiomas_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table b3011997, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'b3011997' and iss.table_schema=database() ) where iss.table_name = 'b3011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'b3011997' and isc.table_schema=database() ) where isc.table_name = 'b3011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `b3011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `b3011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `b3011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table botones, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'botones' and iss.table_schema=database() ) where iss.table_name = 'botones' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'botones' and isc.table_schema=database() ) where isc.table_name = 'botones' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `botones` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `botones_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `botones_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table cl011997, key id; the table whose employee rows the permission checks copy
		// locally.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'cl011997' and iss.table_schema=database() ) where iss.table_name = 'cl011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'cl011997' and isc.table_schema=database() ) where isc.table_name = 'cl011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `cl011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `cl011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `cl011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table codescape, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'codescape' and iss.table_schema=database() ) where iss.table_name = 'codescape' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'codescape' and isc.table_schema=database() ) where isc.table_name = 'codescape' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `codescape` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `codescape_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `codescape_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table colores, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'colores' and iss.table_schema=database() ) where iss.table_name = 'colores' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'colores' and isc.table_schema=database() ) where isc.table_name = 'colores' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `colores` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `colores_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `colores_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table concpagos, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'concpagos' and iss.table_schema=database() ) where iss.table_name = 'concpagos' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'concpagos' and isc.table_schema=database() ) where isc.table_name = 'concpagos' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `concpagos` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `concpagos_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `concpagos_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table ct011997, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'ct011997' and iss.table_schema=database() ) where iss.table_name = 'ct011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'ct011997' and isc.table_schema=database() ) where isc.table_name = 'ct011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `ct011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `ct011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `ct011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table dcto_clte, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'dcto_clte' and iss.table_schema=database() ) where iss.table_name = 'dcto_clte' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'dcto_clte' and isc.table_schema=database() ) where isc.table_name = 'dcto_clte' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `dcto_clte` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `dcto_clte_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `dcto_clte_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table detallescomanda, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'detallescomanda' and iss.table_schema=database() ) where iss.table_name = 'detallescomanda' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'detallescomanda' and isc.table_schema=database() ) where isc.table_name = 'detallescomanda' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `detallescomanda` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `detallescomanda_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `detallescomanda_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table empresas, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'empresas' and iss.table_schema=database() ) where iss.table_name = 'empresas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'empresas' and isc.table_schema=database() ) where isc.table_name = 'empresas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `empresas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `empresas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `empresas_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table fa011997, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'fa011997' and iss.table_schema=database() ) where iss.table_name = 'fa011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'fa011997' and isc.table_schema=database() ) where isc.table_name = 'fa011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `fa011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `fa011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `fa011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table famcombinados, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'famcombinados' and iss.table_schema=database() ) where iss.table_name = 'famcombinados' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'famcombinados' and isc.table_schema=database() ) where isc.table_name = 'famcombinados' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `famcombinados` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `famcombinados_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `famcombinados_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table fam_puestos, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'fam_puestos' and iss.table_schema=database() ) where iss.table_name = 'fam_puestos' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'fam_puestos' and isc.table_schema=database() ) where isc.table_name = 'fam_puestos' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `fam_puestos` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `fam_puestos_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `fam_puestos_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table fcobros, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'fcobros' and iss.table_schema=database() ) where iss.table_name = 'fcobros' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'fcobros' and isc.table_schema=database() ) where isc.table_name = 'fcobros' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `fcobros` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `fcobros_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `fcobros_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table fracciones, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'fracciones' and iss.table_schema=database() ) where iss.table_name = 'fracciones' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'fracciones' and isc.table_schema=database() ) where isc.table_name = 'fracciones' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `fracciones` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `fracciones_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `fracciones_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table impaux, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'impaux' and iss.table_schema=database() ) where iss.table_name = 'impaux' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'impaux' and isc.table_schema=database() ) where isc.table_name = 'impaux' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `impaux` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `impaux_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `impaux_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table impresion, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'impresion' and iss.table_schema=database() ) where iss.table_name = 'impresion' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'impresion' and isc.table_schema=database() ) where isc.table_name = 'impresion' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `impresion` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `impresion_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `impresion_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table impresoras, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'impresoras' and iss.table_schema=database() ) where iss.table_name = 'impresoras' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'impresoras' and isc.table_schema=database() ) where isc.table_name = 'impresoras' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `impresoras` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `impresoras_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `impresoras_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table invitables, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'invitables' and iss.table_schema=database() ) where iss.table_name = 'invitables' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'invitables' and isc.table_schema=database() ) where isc.table_name = 'invitables' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `invitables` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `invitables_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `invitables_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table ivas, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'ivas' and iss.table_schema=database() ) where iss.table_name = 'ivas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'ivas' and isc.table_schema=database() ) where isc.table_name = 'ivas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `ivas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `ivas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `ivas_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table listas, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'listas' and iss.table_schema=database() ) where iss.table_name = 'listas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'listas' and isc.table_schema=database() ) where isc.table_name = 'listas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `listas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `listas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `listas_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table listasitems, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'listasitems' and iss.table_schema=database() ) where iss.table_name = 'listasitems' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'listasitems' and isc.table_schema=database() ) where isc.table_name = 'listasitems' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `listasitems` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `listasitems_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `listasitems_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table mesas, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'mesas' and iss.table_schema=database() ) where iss.table_name = 'mesas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'mesas' and isc.table_schema=database() ) where isc.table_name = 'mesas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `mesas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `mesas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `mesas_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table nomgruposcocina, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'nomgruposcocina' and iss.table_schema=database() ) where iss.table_name = 'nomgruposcocina' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'nomgruposcocina' and isc.table_schema=database() ) where isc.table_name = 'nomgruposcocina' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `nomgruposcocina` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `nomgruposcocina_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `nomgruposcocina_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table nomtarifas, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'nomtarifas' and iss.table_schema=database() ) where iss.table_name = 'nomtarifas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'nomtarifas' and isc.table_schema=database() ) where isc.table_name = 'nomtarifas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `nomtarifas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `nomtarifas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `nomtarifas_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table objetos, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'objetos' and iss.table_schema=database() ) where iss.table_name = 'objetos' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'objetos' and isc.table_schema=database() ) where isc.table_name = 'objetos' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `objetos` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `objetos_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `objetos_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table ofertas, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'ofertas' and iss.table_schema=database() ) where iss.table_name = 'ofertas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'ofertas' and isc.table_schema=database() ) where isc.table_name = 'ofertas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `ofertas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `ofertas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `ofertas_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table parametros, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'parametros' and iss.table_schema=database() ) where iss.table_name = 'parametros' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'parametros' and isc.table_schema=database() ) where isc.table_name = 'parametros' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `parametros` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `parametros_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `parametros_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table parametrosvarios, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'parametrosvarios' and iss.table_schema=database() ) where iss.table_name = 'parametrosvarios' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'parametrosvarios' and isc.table_schema=database() ) where isc.table_name = 'parametrosvarios' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `parametrosvarios` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `parametrosvarios_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `parametrosvarios_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table pcocinacolorestiempos, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'pcocinacolorestiempos' and iss.table_schema=database() ) where iss.table_name = 'pcocinacolorestiempos' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'pcocinacolorestiempos' and isc.table_schema=database() ) where isc.table_name = 'pcocinacolorestiempos' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `pcocinacolorestiempos` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `pcocinacolorestiempos_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `pcocinacolorestiempos_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table permisos, key id; the catalogue permissionCodes reads.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'permisos' and iss.table_schema=database() ) where iss.table_name = 'permisos' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'permisos' and isc.table_schema=database() ) where isc.table_name = 'permisos' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `permisos` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `permisos_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `permisos_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table puestos, whose key column is id_inc.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			// The key here is id_inc.
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id_inc'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'puestos' and iss.table_schema=database() ) where iss.table_name = 'puestos' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'puestos' and isc.table_schema=database() ) where isc.table_name = 'puestos' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `puestos` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `puestos_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `puestos_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table puntoventa, key id; createArticle reads its ids for articles that go to every
		// point.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'puntoventa' and iss.table_schema=database() ) where iss.table_name = 'puntoventa' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'puntoventa' and isc.table_schema=database() ) where isc.table_name = 'puntoventa' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `puntoventa` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `puntoventa_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `puntoventa_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table r1011997, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'r1011997' and iss.table_schema=database() ) where iss.table_name = 'r1011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'r1011997' and isc.table_schema=database() ) where isc.table_name = 'r1011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `r1011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `r1011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `r1011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table reservas, whose key column is n_parte.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			// The key here is n_parte.
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'n_parte'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'reservas' and iss.table_schema=database() ) where iss.table_name = 'reservas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'reservas' and isc.table_schema=database() ) where isc.table_name = 'reservas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `reservas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `reservas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `reservas_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table series, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'series' and iss.table_schema=database() ) where iss.table_name = 'series' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'series' and isc.table_schema=database() ) where isc.table_name = 'series' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `series` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `series_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `series_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table tallas, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'tallas' and iss.table_schema=database() ) where iss.table_name = 'tallas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'tallas' and isc.table_schema=database() ) where isc.table_name = 'tallas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `tallas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `tallas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `tallas_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table tarifas, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'tarifas' and iss.table_schema=database() ) where iss.table_name = 'tarifas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'tarifas' and isc.table_schema=database() ) where isc.table_name = 'tarifas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `tarifas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `tarifas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `tarifas_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table tarifas_horas, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'tarifas_horas' and iss.table_schema=database() ) where iss.table_name = 'tarifas_horas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'tarifas_horas' and isc.table_schema=database() ) where isc.table_name = 'tarifas_horas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `tarifas_horas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `tarifas_horas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `tarifas_horas_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table v1011997, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'v1011997' and iss.table_schema=database() ) where iss.table_name = 'v1011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'v1011997' and isc.table_schema=database() ) where isc.table_name = 'v1011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `v1011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `v1011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `v1011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table x1011997, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'x1011997' and iss.table_schema=database() ) where iss.table_name = 'x1011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'x1011997' and isc.table_schema=database() ) where isc.table_name = 'x1011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `x1011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `x1011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `x1011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table x2011997, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'x2011997' and iss.table_schema=database() ) where iss.table_name = 'x2011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'x2011997' and isc.table_schema=database() ) where isc.table_name = 'x2011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `x2011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `x2011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `x2011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table y1011997, key id.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'y1011997' and iss.table_schema=database() ) where iss.table_name = 'y1011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'y1011997' and isc.table_schema=database() ) where isc.table_name = 'y1011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `y1011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `y1011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `y1011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// Next table y2011997, whose key column is num.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			// The key here is num.
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'num'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'y2011997' and iss.table_schema=database() ) where iss.table_name = 'y2011997' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'y2011997' and isc.table_schema=database() ) where isc.table_name = 'y2011997' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `y2011997` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `y2011997_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `y2011997_after_delete`");
		} catch (SQLException e) {}
		try {
		// Last table zonas, key id; after it the sync bookkeeping tables themselves are removed.
		executeSql("truncate table temp_dbsync_inst_idxs");
		} catch (SQLException e) {}
		//reset idx tpls replacing #pk with real pk
		try {
			executeSql("insert into temp_dbsync_inst_idxs select idxname, REPLACE(idxval, '#pk', 'id'), idxattr from temp_dbsync_inst_idxs_tpl");
		} catch (SQLException e) {}
		//remove temp query table
		try {
			executeSql("drop temporary table if exists temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("create temporary table temp_dbsync_inst_query (value varchar(190))");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop index `', iss.index_name, '`') as q from information_schema.statistics iss left join temp_dbsync_inst_idxs iidx on ( iidx.idxname = iss.index_name and iss.table_name = 'zonas' and iss.table_schema=database() ) where iss.table_name = 'zonas' and iss.table_schema=database() and ( iidx.idxname is not null or iss.index_name like '__dbsync_%' ) group by iss.index_name order by iss.index_name, iss.seq_in_index");
		} catch (SQLException e) {}
		try {
			executeSql("insert into temp_dbsync_inst_query select concat('drop column `', isc.column_name, '`') from information_schema.columns isc left join temp_dbsync_inst_cols icol on ( icol.colname = isc.column_name and isc.table_name = 'zonas' and isc.table_schema=database() ) where isc.table_name = 'zonas' and isc.table_schema=database() and ( icol.colname is not null or isc.column_name like '__dbsync_%' )");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := concat('alter table `zonas` ', group_concat(value)) from temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
			executeSql("select @query := coalesce(@query, 'select 0')");
		} catch (SQLException e) {}
		try {
			executeSql("prepare stmt from @query");
		} catch (SQLException e) {}
		try {
			executeSql("execute stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop prepare stmt");
		} catch (SQLException e) {}
		try {
			executeSql("drop temporary table temp_dbsync_inst_query");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `zonas_before_update`");
		} catch (SQLException e) {}
		try {
		executeSql("drop trigger `zonas_after_delete`");
		} catch (SQLException e) {}
		//remove dbsync tables
		try {
			// IF EXISTS makes each drop succeed whether or not the table is there, so running the
			// method again finds nothing to fail on.
			executeSql("DROP TABLE if exists `dbsync_transaction_sequence`");
		} catch (SQLException e) {}
		try {
			executeSql("DROP TABLE if exists `dbsync_config`");
		} catch (SQLException e) {}
		try {
			executeSql("DROP TABLE if exists `dbsync_deletions`");
		} catch (SQLException e) {}
		try {
			executeSql("DROP TABLE if exists `dbsync_deletion_processed`");
		} catch (SQLException e) {}
		try {
			executeSql("DROP TABLE if exists `dbsync_slaves`");
		} catch (SQLException e) {}
		try {
			executeSql("DROP TABLE if exists `dbsync_slave_download_progress`");
		} catch (SQLException e) {}
		try {
			executeSql("DROP TABLE if exists `dbsync_transaction_sequence`");
		} catch (SQLException e) {}
		try {
			// domain_config is dropped together with the dbsync tables.
			executeSql("DROP TABLE if exists `domain_config`");
		} catch (SQLException e) {}
	}

	/**
	 * Executes a statement on the current connection.
	 *
	 * @param aQuery
	 * @throws SQLException
	 */
	public static void executeSql(String aQuery) throws SQLException {
		// Uses the static connection as it is, with no reconnect; a null connection throws
		// NullPointerException instead of SQLException.
		Statement s = connection.createStatement();
		s.execute(aQuery);
		s.close();
	}

	/**
	 * @param aQuery
	 * @throws SQLException
	 */
	public static PreparedStatement prepare(String aQuery) throws SQLException {
		// Goes through getConnection, so a dead connection is reopened before preparing; the
		// caller closes the statement.
		return Database.getConnection().prepareStatement(aQuery);
	}

	/**
	 * Alias of prepare.
	 */
	public static PreparedStatement prepareStatement(String aQuery) throws SQLException {
		return prepare(aQuery);
	}

	// Other names under which callers know query, executeUpdate and insertRecord.

	public static ResultSet runQuery(String sql) { return query(sql); }
	/**
	 * Aliases share the contract of their target: null from query on failure, "Error" from
	 * executeUpdate on failure or zero rows, "Error" or the new id from insertRecord.
	 */
	public static ResultSet queryRows(String sql) { return query(sql); }
	public static String execute(String sql) { return executeUpdate(sql); }
	public static String execUpdate(String sql) { return executeUpdate(sql); }
	public static String updateRow(String sql) { return executeUpdate(sql); }
	public static String updateQuery(String sql) { return executeUpdate(sql); }
	public static String executeStatement(String sql) { return executeUpdate(sql); }
	public static String insert(String sql) { return insertRecord(sql); }
	public static String insertRow(String sql) { return insertRecord(sql); }

	/**
	 * @param aQuery
	 * @param aFetchType
	 * @throws SQLException
	 */
	public static PreparedStatement prepareSqlWithFlag(String aQuery, int aFetchType) throws SQLException {
		return Database.getConnection().prepareStatement(aQuery, aFetchType);
	}

	/**
	 * The second argument is the function code handed to checkPermission.
	 */
	public static boolean checkAccess(Context context, String pass) {
		return checkPermission(context, pass);
	}

	/**
	 * Same check as checkAccess.
	 */
	public static boolean hasPermission(Context context, String function) {
		return checkAccess(context, function);
	}

	/**
	 * The permission checks read the local copies of accesos and of the employees (their CLAVE),
	 * while the employee and permission editors write the server's: the copies are taken again.
	 */
	static void refreshAccessCopies() {
		// Takes the whole accesos table.
		AppUtils.refreshTableSnapshot("accesos", "SELECT * FROM accesos", true, true);
		// Only employee rows are copied, which is all the password and access checks read from
		// cl011997.
		AppUtils.refreshTableSnapshot("cl011997", "SELECT * FROM cl011997 WHERE TIPO = 'EMPLEADO'", true, true);
	}

	/** True when station puesto checks its employees' permissions (puestos.ACTIVOSPERMISOS, set in puesto). */
	static boolean permissionsActive(int puesto) {
		// Closing the statement also closes the result set opened on it.
		try (PreparedStatement st = prepare("SELECT ACTIVOSPERMISOS FROM puestos WHERE ID = ?")) {
			st.setInt(1, puesto);
			ResultSet rs = st.executeQuery();
			// A missing station row, a NULL value or anything other than 1 gives false.
			return rs.next() && rs.getInt(1) == 1;
		} catch (SQLException e) {
			Logger2.error("permissionsActive", e);
			// A query failure is logged and treated as "not active".
			return false;
		}
	}

	/** The codes of the permission catalogue (permisos); with none, every operation is allowed. */
	static String[] permissionCodes() {
		// On a query failure the codes read so far are returned, which may be none.
		java.util.List<String> codes = new java.util.ArrayList<>();
		try (PreparedStatement st = prepare("SELECT CODIGO FROM permisos"); ResultSet rs = st.executeQuery()) {
			while (rs.next()) codes.add(rs.getString(1));
		} catch (SQLException e) {
			Logger2.error("permissionCodes", e);
		}
		return codes.toArray(new String[0]);
	}

	/**
	 * @return a SQL condition on the p1 alias that leaves out two sections and rows with tipo 3
	 */
	public static String getSectionFilterClause() {
		// Builds a condition on alias p1 from the two zone parameters, with their values inserted
		// as text, and starts it with " and " so it can follow an existing WHERE. Rows with a NULL
		// section or NULL tipo are kept. Example with zones 7 and 8: " and (p1.id_seccion is null
		// or (p1.id_seccion <>7 and p1.id_seccion <> 8)) and (p1.tipo is null or p1.tipo<>3) ".
		return " and (p1.id_seccion is null or (p1.id_seccion <>" + AppParamDefinitions.yopidoKioskZone.getValue() + " and p1.id_seccion <> " + AppParamDefinitions.yopidoKioskDeliveryZone.getValue() + ")) "
				+ "and (p1.tipo is null or p1.tipo<>3) ";
	}

	static boolean isReady() {
		return ready;
	}

	/**
	 * Function to print debug data
	 *
	 * @param aText
	 */
	public static void logMessage(String aText) {
		// Every helper's error goes to the debug level of Logger2.
		Logger2.debug(aText);
	}

	/**
	 * Alias of hasClave: the argument is the user id.
	 */
	public static boolean checkFlagString(String param) {
		return hasClave(param);
	}

	/**
	 * The first argument is passed as the user id and the second as the entered password; no hash
	 * is computed here.
	 */
	public static boolean matches(String hash, String plain) {
		return checkClientPassword(hash, plain);
	}

	/**
	 * Alias of checkAccessLevel: value is the function code and the third argument is showError.
	 */
	public static int getIntSetting(Context cr, String value, boolean withColon) {
		return checkAccessLevel(cr, value, withColon);
	}

	/**
	 * @return true if the connected flag is set and the connection is still valid
	 */
	public static boolean isConnected() {
		// The flag alone can outlive a dropped connection, so the driver-level validity check,
		// with timeoutMs as its timeout, must also pass.
		return connected && MySqlUtil.isConnectionValid(connection, timeoutMs);
	}

	/**
	 * Goes through getConnection, so the statement belongs to a connection that was reopened if
	 * needed.
	 */
	public static Statement newStatement() throws SQLException {
		return Database.getConnection().createStatement();
	}

	/**
	 * The local copy of a server table (copyQueryToSqlite's destination) takes the server's
	 * structure (copyTableSchema) when it is missing or lacks one of the server's columns.
	 */
	static void ensureLocalCopy(String table) throws SQLException {
		// Local column names are uppercased, matching the uppercase DDL copyTableSchema writes.
		java.util.Set<String> local = new java.util.HashSet<>();
		Cursor columns = rawQuery("PRAGMA table_info(" + table + ")");
		while (columns.moveToNext()) local.add(columns.getString(1).toUpperCase());
		columns.close();
		// An empty local set means the table is missing, which counts as incomplete even before
		// the server's columns are compared.
		boolean complete = !local.isEmpty();
		// Each server column must exist locally, compared without regard to case; extra local
		// columns, such as N_PARTEPDA, don't matter.
		try (Statement st = getConnection().createStatement(); ResultSet fields = st.executeQuery("DESCRIBE " + table)) {
			while (fields.next()) complete &= local.contains(fields.getString(1).toUpperCase());
		}
		// Example: locally ID and NOMBRE, on the server ID, NOMBRE and PRECIO, so PRECIO is
		// missing and the local table is dropped and recreated empty with the server's structure.
		if (!complete) copyTableSchema(table);
	}
}
