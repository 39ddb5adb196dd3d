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

public class Database {
    public static String lastCode="";
    public static String lastTicket="";
    

    public static String printerPort = "COM4";
    public static String defaultTicketType = "PREDEFINIDA";
    public static boolean pendingReset = false;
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
    public static Connection connection = null;
    public static Statement sharedStatement = null;
    public static int connectionAttempts = 1;
    public static long reconnectDelay = 3500L;
    public static int connectTimeout = 5000;
    public static int socketTimeout = 20000;
    public static int queryTimeout = !FeatureFlags.timeoutsEnabled ? 0 : 20000;
    public static int loginTimeout = !FeatureFlags.timeoutsEnabled ? 0 : 5000;
    public static int pingInterval = 10000;
    public static int keepAliveInterval = 600000;
    public static boolean reconnecting = false;

    static boolean engineFlag;

    public static int textColor = Color.parseColor("#4d4c4c");
    public static int textColorAlt = Color.parseColor("#4d4c4c");
    public static int backgroundLight = Color.parseColor("#f2f2f2");
    public static int backgroundMedium = Color.parseColor("#e6e6e6");
    public static int backgroundWhite = Color.parseColor("#ffffff");
    public static int backgroundDark = Color.parseColor("#262626");
    public static boolean enabledByDefault = true;
    public static int currentCode = 1728;
    public static int minCode = 1706;
    public static int maxCode = 1755;
    public static boolean debugMode = FeatureFlags.debugMode;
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


    public static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] b = md.digest(message.getBytes());
            StringBuffer sb=new StringBuffer();
            for (int j=0;j<b.length;j++)
            {
                // The OR with 0x100 forces a three-digit hex string so substring(1,3) always
                // yields two zero-padded digits, e.g. byte 0x0A gives "10a" and then "0a". Returns
                // null only if the MD5 provider is unavailable.
                sb.append(Integer.toHexString((b[j] & 0xFF) | 0x100).substring(1,3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }
    
    /**
     * All instances share one static SQLite handle, which is opened only when it is missing or
     * closed.
     */
    public Database(Context context) {
        this.context = context;
        if (sqliteDb == null || !sqliteDb.isOpen()) {
            SqliteHelper baseDatosHelper = new SqliteHelper(context);
            sqliteDb = baseDatosHelper.getWritableDatabase();
        }
    }

    /**
     * Throws IllegalStateException when the driver returns no generated key.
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

    private Context context;
    
    public static boolean mainFeatureEnabled = AppParamDefinitions.MAIN_FEATURE.isEnabled();

    private static ResultSet cachedResult = null;
    private static ResultSet secondaryResult = null;
    private static ResultSet auxResult = null;
    private static Cursor accessCursor = null;
    private static Cursor userCursor = null;
    private static Cursor auxCursor = null;
    

    public static boolean running=false;
    public static boolean connected=false;
    public static boolean closing=false;
    public static boolean ticketPrinted = false;
    

    public static String lastQuery = "";
    public static String lastSql = "";
    public static String lastInfo = "";
    public static String lastSyncInfo = "";


    public static String insertRecord(String sql){
        String resultInsert="Error";
        int resultInsertId=0;
        Statement st=null;
        try {
            st = getConnection().createStatement();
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
                resultInsertId=st.executeUpdate(sql);
                // Relies on the same connection as the update for last_insert_id(). Returns "" if
                // that query yields no row, and "Error" when the connection is closed or anything
                // throws, with the details in lastTicket.
                ResultSet rd=st.executeQuery("select last_insert_id()");
                String lastInsertId="";
                if(rd.next()){
                    lastInsertId=rd.getString(1);

                }
                rd.close();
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
     * Uses the static connection as is, without getConnection(). Returns the new id, -1 when no
     * row was affected, -2 when the connection is null or closed, and -3 on an exception.
     */
    public static int insertRecordId(String sql){
        int resultInsertId;
        int lastInsertId=0;
        Statement st=null;
        try {
            st = connection.createStatement();
        } catch (Exception e) {
        }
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

                if(resultInsertId==0){
                    lastInsertId=-1;
                }
                rd.close();
                st.close();
            }catch (Exception r){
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
     * Returns "Ok" whenever the statement ran, even if it affected zero rows.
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
     * Runs on the shared statement and never reconnects. Returns "Ok" or "Error " followed by the
     * exception text.
     */
    public static String loadInto(String sql) {
        String result;
        try {
            sharedStatement.executeUpdate(sql);
            result = "Ok";
        } catch (Exception r) {
            result = "Error " + r.toString();
            logMessage("loadinto_my " + sql + " " + r.toString());
        }
        return result;
    }

    /**
     * Returns null when no connection could be obtained or the query failed, with the reason left
     * in lastTicket. The statement stays open for the caller, because closing it would close the
     * result set.
     */
    public static synchronized ResultSet queryResultSet(String sqlQuery) {
        ResultSet result=null;
        lastTicket="";
        // This loop runs exactly once. comprobaciones only labels the attempt in the messages, and
        // break just leaves the loop.
        for(int comprobaciones=1;comprobaciones<=1;comprobaciones++) {

            try {

                Connection con = connection;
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

                    result = connection.createStatement()
                            .executeQuery(sqlQuery);
                    lastTicket = "";
                }
            } catch (SQLException cRe) {
                lastTicket = "myresultset: (intento "+comprobaciones+") " +sqlQuery+" ERROR: "+ cRe.toString();
                logMessage("Error dh.myresultset (intento "+comprobaciones+") " + sqlQuery + " " + cRe.toString());
                try {
                    // SQLState class "08" is a connection exception. Closing the connection here
                    // makes the next call go through tryConnect instead of reusing a dead link.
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


    public static ResultSet queryOn(Connection connection,String sqlQuery)
            throws SQLException {
        return connection.createStatement()
                .executeQuery(sqlQuery);
    }

    public static String createArticle(String line, String prevCode) {

        String article="";
        try {
            // A null or empty family is stored as family "0".
            line = UiUtils.nullToEmpty(line).equals("") ? "0" : line;
            String id = "";
            String sqlType="";

            // Without auto-increment, an explicit id from this terminal's block is prepended to
            // both the column list and the value list, each with its trailing comma.
            if (!pendientes.autoIncrementIds) {
            id = nextIdInRange("id", "at011997");
            id += ",";
            sqlType="id,";
            }
            PreparedStatement maxStatement = getConnection().prepareStatement("select max(cast(REFERENCIA AS UNSIGNED)) orden from at011997 " +
                    "WHERE BORRADO=0 AND FAMILIA=? ORDER BY cast(REFERENCIA AS UNSIGNED)");
            maxStatement.setString(1, line);
            ResultSet caerer = maxStatement.executeQuery();

            int orden = 0;
            if (caerer.next()) {
                // The new reference is 5 above the highest numeric reference among undeleted
                // articles of the family, e.g. 40 gives 45. An empty family gives 5, because NULL
                // reads as 0.
                orden = caerer.getInt("orden") + 5;
            }
            caerer.close();
            maxStatement.close();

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
                    id + "'',?,?,0,?, '', "+ (AppParamDefinitions.ALL_SALE_POINTS.isEnabled() ? "(SELECT GROUP_CONCAT(id) FROM puntoventa)" : Integer.toString(pendientes.salePointId()))+", "+ UiUtils.defaultColor() +")";
            // Parameters fill REFERENCIA, FAMILIA and REFERENCI2 in that order. DESCRIPCIO is
            // empty and SIEMPRE is 0.
            article=insertRecordWithParams(h, Integer.toString(orden), line, prevCode);
            if(!pendientes.autoIncrementIds) {
                // With explicit ids, the id computed above is returned without its comma instead
                // of last_insert_id().
                article= id.replace(",","");
            }
            UiUtils.logAudit("MODART", "Creado articulo", article, "", 0, 0.0, 0, false, null);
        } catch (Exception e) {
            Logger2.error("Error nuevo"+e.toString());
        }

        return article;
    }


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
            // last_insert_id() is per connection, so it must be read on the same connection that
            // ran the insert.
            idStatement = st.getConnection().createStatement();
            ResultSet rd = idStatement.executeQuery("select last_insert_id()");
            String lastInsertId = "";
            if (rd.next()) {
                lastInsertId = rd.getString(1);
            }
            rd.close();
            // An insert that affected no rows reports "Error" even if an id was read. Callers must
            // compare against the string "Error".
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
     * Large rows take 1/14 of the screen height in either orientation. Otherwise landscape uses
     * 1/18 and portrait 1/30, e.g. 1080 px gives 60 or 36.
     */
    public static int calcRowHeight() {
        boolean landscape=UiUtils.isLandscape();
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
     * Landscape divides the width by 20 and portrait by 8, e.g. 1920 px gives 96.
     */
    public static int calcRowWidth() {
        boolean landscape=UiUtils.isLandscape();
        if(landscape){
            return Tpvand2Application.getInstance().getResources().getDisplayMetrics().widthPixels/20;
        }else{
            return Tpvand2Application.getInstance().getResources().getDisplayMetrics().widthPixels/8;
        }
    }

    public static void updateSizes() {
        // pageSize takes the width-based value and minRows the height-based one.
        pageSize=calcRowWidth();
        minRows=calcRowHeight();
    }

    // Each terminal takes its ids from its own block of 100000.
    public static String nextIdInRange(String primaryKey,String table) {
        String last="";
        // With auto-increment ids, the next value is the whole-table maximum plus one, with no
        // per-terminal block.
        if(pendientes.autoIncrementIds) {

            try {
                ResultSet maxorder = queryResultSet("select MAX(" + SqlUtils.quoteIdentifier(primaryKey) + ") ID from " + table + " t ");
                maxorder.first();
                last = maxorder.getInt("ID") + 1 + "";
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
            return last;
        }
        try {
            // Terminal 3 searches ids from 300000 up to 399998. Ids outside that window never
            // affect the result, so terminals sharing a table do not collide.
            ResultSet maxorder = queryResultSet("select MAX(" + SqlUtils.quoteIdentifier(primaryKey) + ") ID from " + table + " t where t." + SqlUtils.quoteIdentifier(primaryKey) + ">=" + (Integer.parseInt(pendientes.terminalNumber) * 100000)
                    + " and t." + SqlUtils.quoteIdentifier(primaryKey) + "<" + (((Integer.parseInt(pendientes.terminalNumber)) + 1) * 100000 - 1));

            if (maxorder.next()) {
                // MAX over no rows is SQL NULL, which getInt reads as 0, so an empty block starts
                // at terminalNumber*100000+1, e.g. 300001 for terminal 3.
                if (maxorder.getInt("ID") == 0) {
                    last = (Integer.parseInt(pendientes.terminalNumber) * 100000 + 1) + "";
                } else if (maxorder.getInt("ID") > 0) {
                    last = maxorder.getInt("ID") + 1 + "";
                } else {
                    // If no row comes back at all, last stays "" and the caller receives an empty
                    // id.
                    last = (Integer.parseInt(pendientes.terminalNumber) * 100000) + "";
                }
            }
        } catch (SQLException e) {
            logMessage("obtener_ultimo_id_en_rango( " + e.toString());
        }

        return last;
    }

    public static void openDatabase() {
        try {
            if (sqliteDb == null || !sqliteDb.isOpen()) {

                SqliteHelper baseDatosHelper = new SqliteHelper(Tpvand2Application.getInstance());

                sqliteDb = baseDatosHelper.getWritableDatabase();
                // disableWriteAheadLogging exists only from API 16.
                if (Build.VERSION.SDK_INT >= 16)
                    sqliteDb.disableWriteAheadLogging();
            }

        } catch (Exception r) {
            connected = false;
            logMessage("ERROR AL ABRIR DB: "+ r.toString());
            Logger2.error("ERROR AL ABRIR DB: "+ r.toString());
        }
    }
    private static SQLiteDatabase sqliteDb;
    /**
     * The caller owns the returned cursor and must close it.
     */
    public static Cursor rawQueryCursor(String sql) {
        Log.d("SQLITE", sql);
        openDatabase();
        return sqliteDb.rawQuery(sql, null);
    }

    private static Cursor rawQueryCursorWithArgs(String sql, String... args) {
        Log.d("SQLITE", sql);
        openDatabase();
        return sqliteDb.rawQuery(sql, args);
    }

    public static boolean checkPermission(Context context, String permission) {
        // With access control off, every permission is granted.
        if(pendientes.accessControlEnabled==true) {
            if (UiUtils.nullToEmpty(pendientes.currentPassword).equals("")) {
            }
            pendientes.currentPassword = UiUtils.nullToEmpty(pendientes.currentPassword);
            boolean result = false;
            boolean sinUsuariosConAcceso = false;
            try {
                accessCursor = rawQueryCursor("select * from accesos a inner join cl011997 b on (b.tipo='EMPLEADO' and a.Usuario=b.ID AND b.TIPO='EMPLEADO')");

                // If no employee has any access row, everyone is allowed.
                if (!accessCursor.moveToFirst()) {
                    sinUsuariosConAcceso = true;
                    result = true;
                }
            } catch (Exception r) {
                r.toString();
            }

            if (!sinUsuariosConAcceso) {
                try {
                    Cursor c = rawQueryCursorWithArgs("SELECT MODIFICAR, Funcion from accesos where (Funcion=? OR Funcion='ADMINISTRA')" +
                            " AND Usuario=?", permission, String.valueOf(pendientes.currentUserId));
                    boolean hayResultados = false;
                    // Only the first row is checked, matching either the requested function or
                    // ADMINISTRA. MODIFICAR must be "1".
                    if (c.moveToFirst()) {
                        String modificar = c.getString(c.getColumnIndex("MODIFICAR"));
                        hayResultados = modificar.equals("1");


                    }
                    c.close();
                    if (hayResultados) {
                        // When the password does not match, a PIN dialog is shown and this call
                        // returns false.
                        if (Database.matches(pendientes.currentUserId, pendientes.currentPassword))
                            result = true;
                        else
                            showPinDialog(context, permission);
                    } else {
                        // With no access profiles defined, a missing access row still allows the
                        // operation. Otherwise an alert is shown and false is returned.
                        if (pendientes.accessProfiles.length == 0) {
                            result = true;
                        } else {
                            UiUtils.showAlert("Aviso",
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
     * Re-queries when res is null or closed, or when column comprobado on the first row no longer
     * equals valor. asc false leaves the cursor before the first row, and asc true leaves it on
     * the first row. Returns null if the re-query fails.
     */
    public static ResultSet reopenResultSet(ResultSet res, String sql, String comprobado, String valor, boolean asc) {
        ResultSet result = res;
        try {
            if(res==null||res.isClosed()){
                result=queryResultSet(sql);
            }else {
                if (!UiUtils.nullToEmpty(comprobado).equals("")) {
                    if (!res.isBeforeFirst()) {
                        res.beforeFirst();
                    }
                    if (res.next()) {
                        if (!UiUtils.nullToEmpty(res.getString(comprobado)).equals(valor)) {
                            result = queryResultSet(sql);
                        }
                    }
                }
            }
            if(asc==false){
                result.beforeFirst();
            }else{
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

    public static String copyQueryToSqlite(String sqlQuery, String destinationTable, boolean dropTable) {
        String result="";
            try {
                long startTimeStamp=System.currentTimeMillis();
                result="Ok";


                Connection connection = getConnection();
                Database.openDatabase();
                SQLiteDatabase db = sqliteDb;
                int totalRows=0;
                synchronized (connection.unwrap(com.mysql.jdbc.ConnectionImpl.class).getConnectionMutex()) {
                    StringBuilder query = new StringBuilder();
                    StringBuilder values = new StringBuilder();
                    Statement statement = connection.createStatement();
                    // Integer.MIN_VALUE makes the MySQL driver stream rows one at a time. While
                    // the stream is open, the connection cannot run other statements, which is why
                    // this block holds the connection mutex.
                    statement.setFetchSize(Integer.MIN_VALUE);
                    ResultSet resultSet = statement.executeQuery(sqlQuery);
                    ResultSetMetaData metaData = resultSet.getMetaData();
                    int columnCount = metaData.getColumnCount();
                    for (int i = 1; i <= columnCount; i++) {
                        String column = metaData.getColumnLabel(i);
                        query.append(column);
                        values.append("?");
                        if (i < columnCount) {
                            query.append(",");
                            values.append(",");
                        }

                    }

                // Column labels of the source query become the SQLite column names, so they must
                // match destinationTable. REPLACE overwrites rows with a conflicting key, whereas
                // INSERT fails on them.
                SQLiteStatement stmt = db.compileStatement((dropTable?"REPLACE":"INSERT") + " INTO " + destinationTable + " (" + query + ") VALUES (" + values + ")");
                try {


                    try {
                        // All rows go into one SQLite transaction. If a row throws,
                        // setTransactionSuccessful is skipped and endTransaction rolls the whole
                        // copy back.
                        db.beginTransaction();


                        while (resultSet.next()) {
                            for (int i = 1; i <= columnCount; i++) {
                                // Every value is bound as text or NULL, and SQLite's column
                                // affinity converts it on storage.
                                String string = resultSet.getString(i);
                                if (string != null)
                                    stmt.bindString(i, string);
                                else
                                    stmt.bindNull(i);
                            }
                            stmt.execute();
                            totalRows++;
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        try {
                            db.endTransaction();
                        } catch (Exception r) {
                            Logger2.error("Error al cargar datos. (2) Posiblemente no hay conexi\u00f3n con el TPV principal.", r);
                            UiUtils.showError("Error al cargar datos. (2) Posiblemente no hay conexi\u00f3n con el TPV principal.",
                                    r.toString());
                        }
                    }
                }
                finally {
                    stmt.close();
                }




                    DbUtils.closeQuietly(resultSet);
                    DbUtils.closeQuietly(statement);


                }
                long endTimeStamp=System.currentTimeMillis();
                Logger2.info("Copiados datos a tabla SQLite: "+destinationTable+" ("+(endTimeStamp - startTimeStamp)+"ms, "+totalRows+" filas)");
            } catch (Exception r) {

                Logger2.error("Error al cargar datos. (1) Posiblemente no hay conexi\u00f3n con el TPV principal.", r);
                UiUtils.showError("Error al cargar datos. (1) Posiblemente no hay conexi\u00f3n con el TPV principal.",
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
        QueryProfiler.suppressErrorLogging(true);
        boolean result = false;
        PreparedStatement statement = null;

        try {
            statement = getConnection().prepareStatement(sqlQuery);
            statement.execute();
        } catch (SQLException ignore) {
            result = true;
        } finally {
            DbUtils.closeQuietly(statement);
            QueryProfiler.suppressErrorLogging(false);
        }

        return result;
    }

    public static String updateMy(String sql) {


        String resultOper="Error";
        boolean suppress=false;
        // The length check keeps substring(0,12) in range. Error logging is suppressed for CREATE
        // TABLE because the table may already exist.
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
            int filAfe = sharedStatement.executeUpdate(sql);
            // Unlike executeUpdateOnly, an update that affects zero rows returns "Error".
            if (filAfe != 0) {
                resultOper="Ok";
            }
        } catch (Exception r) {
            lastTicket= "UPDATE_MY: " + sql + " ERROR: " + r.toString();
            // Only failures mentioning IMPRIMIRHORA VARCHAR are written to the log. All others are
            // recorded only in lastTicket.
            if (r.toString().indexOf("IMPRIMIRHORA VARCHAR") != -1) {
                logMessage("UPDATE_MY " + sql + " " + r.toString());
            }
        }
        if(suppress){
            QueryProfiler.suppressErrorLogging(false);
        }
        return resultOper;
    }

    public static void execSqliteQuietly(String query) {
        try {
            execSqlite(query);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * The same SQL runs on MySQL and then on local SQLite. Both outcomes are ignored.
     */
    public static void updateAndSync(String sql) {

        updateMy(sql);

        try{
            execSqliteChecked(sql);
        }catch (Exception r){
        }

    }

    public static void cleanupTables(Database db) throws SQLException {
        // A probe that succeeds means the table exists, so it is cleared only then.
        if (!executeSilently("SELECT * FROM linea_tiempo LIMIT 1")) {
            db.executeSql("TRUNCATE TABLE linea_tiempo");
        }
        if (!executeSilently("SELECT * FROM sofyweb_config LIMIT 1")) {
            db.executeSql("DELETE from sofyweb_config where name in ('sale_prediction_previous_year', 'sale_prediction_previous_year_today', 'sale_prediction_current_year_saved', 'sale_prediction_prediction')");
        }
    }

    /**
     * Runs only when the server is local and the engine start is not disabled. The elapsed
     * milliseconds are logged on success or failure.
     */
    public static void logEngineStart(Activity self) {
        if (TpvConfig.isLocalServer()) {
            if (pendientes.engineStartDisabled) {
                return;
            }

            boolean success;
            long tick1 = System.currentTimeMillis();

            success = UiUtils.startLocalEngine(self, true);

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

    static void showPinDialog(Context context, String permission) {
        CalculatorDialog pinInput = new CalculatorDialog(context, new MenuActionDispatcher(), permission);
        pinInput.show();
    }
    /**
     * True only when the user row exists and its CLAVE is non-empty. Any error yields false.
     */
    public static boolean hasClave(String userId){
        boolean result=false;
        try {
            Cursor cursorUsuarios = rawQueryCursorWithArgs("SELECT CLAVE from cl011997 where ID=?", userId);

            if (cursorUsuarios.moveToFirst()) {
                String clave= cursorUsuarios.getString(cursorUsuarios.getColumnIndex("CLAVE"));
                if(!UiUtils.nullToEmpty(clave).equals("")){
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

}
