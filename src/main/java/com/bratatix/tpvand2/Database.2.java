package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.TpvConfig;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import app.ui2.Logger2;

import com.mysql.jdbc.ConnectionImpl;

import app.db.MySqlUtil;


import app.jdbc.profiler.DbConnection;
import app.jdbc.profiler.QueryProfiler;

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
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Database {
    public static boolean modeFlag;
    public static boolean busyFlag;
    public static boolean readyFlag;
    public static boolean dirtyFlag;
    public static boolean errorFlag;
    public static boolean updateFlag;
    public static boolean hasFeature = AppParamDefinitions.FEATURE_FLAG.getBoolean();
    public static int colorTextGray = Color.parseColor("#4d4c4c");
    public static int colorBorderGray = Color.parseColor("#4d4c4c");
    public static int colorLightGray = Color.parseColor("#f2f2f2");
    public static int colorMidGray = Color.parseColor("#e6e6e6");
    public static int colorWhite = Color.parseColor("#ffffff");
    public static int colorBlackText = Color.parseColor("#262626");
    public static boolean autoReconnect=true;
    public static int localPort = 1728;
    public static int remotePort = 1755;
    public static boolean isSimulated = AppFlags.simulated;
    public static int selectedRow = -1;
    public static String lastMessage = "";
    public static String lastQuery2 = "";
    public static boolean connected = false;
    public static boolean closing = false;
    public static String currentUserId = "0";
    public static String lastResult = "";
    public static Integer[] pageSizes = new Integer[6];
    public static boolean connectedOnce = false;
    private static SQLiteDatabase sqliteDb;
    private static ResultSet cachedResult = null;
    private static ResultSet queryResult = null;
    private static Cursor lastCursor = null;
    private static Cursor clientCursor = null;
    public static String lastSql = "";
    public static String lastTicket = "";
    public static String printerPort = "COM4";
    public static String defaultTicketType = "PREDEFINIDA";
    public static String serverAddress = "192.168.1.100";
    public static String printerStatus = "0";
    public static int minRows = 60;
    public static String lastError = "";
    public static Connection connection = null;
    public static Statement statement = null;
    public static int poolSize = 1;
    public static int socketTimeoutMs = 5000;
    public static int transactionLevel = 0;
    public static int lockWaitSeconds = 0;
    public static int fetchSize = 0;
    public static int holdability = 0;
    private Context appContext;

    public static boolean checkClientPassword(String id, String password) {
        boolean valid = false;
        try {
            String hashed = dr1.safeString(password);
            clientCursor = querySqlite("SELECT id, CLAVE from cl011997 where ID='" + String.valueOf(id).replace("'", "''") + "'");
            if(clientCursor.moveToFirst()) {
                // an empty stored password accepts any input
                if(hashed.equals(clientCursor.getString(clientCursor.getColumnIndex("CLAVE")))||dr1.safeString(clientCursor.getString(clientCursor.getColumnIndex("CLAVE"))).equals("")) {
                    valid = true;
                }
            }
        } catch (Exception e) {e.toString();}
        return valid;
    }

    // 1 = allowed, 2 = password check failed, 0 = not allowed
    public static int checkAccessLevel(Context context, String function, boolean showError) {
        int result = 0;
        if(pendientes.accessControlEnabled) {
            dr1.safeString(pendientes.userPassword).equals("");
            pendientes.userPassword=dr1.safeString(pendientes.userPassword);
            boolean noAccessRecords = false;
            try {
                noAccessRecords = !querySqlite("select * from accesos").moveToFirst() ? true : false;
            } catch (Exception e) {e.toString();}

            if(!noAccessRecords) {
                try {
                    Cursor cursor = querySqlite("SELECT MODIFICAR, Funcion from accesos where (Funcion='" + String.valueOf(function).replace("'", "''") + "' OR Funcion='ADMINISTRA') AND Usuario='" + String.valueOf(pendientes.currentUser).replace("'", "''") + "'");
                    boolean accessGranted = false;
                    if(cursor.moveToFirst()) {
                        if(cursor.getString(cursor.getColumnIndex("MODIFICAR")).equals("1")) accessGranted = true;
                    }
                    cursor.close();
                    if(accessGranted) {
                        if(matches(pendientes.currentUser, pendientes.userPassword)) {
                            result = 1;
                        } else {
                            if(showError) { showAccessDenied(context, function); }
                            result = 2;
                        }
                    } else {
                        result = pendientes.accounts.length == 0 ? 1 : (noAccessRecords ? 1 : 0);
                    }
                } catch (Exception e) {e.toString();}

            } else result = noAccessRecords ? 1 : 0;

        } else result = 1;
        return result == 0 && function.equals("BORRARLINE") ? getIntSetting(context, "LINEACUENT", showError) : result;
    }

    public static synchronized boolean tryConnect() {
        try {
            connect();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized void connect() throws SQLException {
        boolean triggerConnectionTask = false;
        if (AppFlags.serverMode && !ServerStatus.isBusy() && pendientes.instance != null) {
            triggerConnectionTask = AppParamDefinitions.CONNECTION_ALERTS.getBoolean();
        }

        if (AppFlags.simulated && pendientes.instance != null) {
            triggerConnectionTask = true;
        }
        if (AppState.quiet) {
            triggerConnectionTask = false;
        }
        long startTime = System.currentTimeMillis();

        try {
            if (isConnected()) {
                return;
            }

            if (pendientes.instance != null) {
                attachActivity(pendientes.instance);
            }

            connected = false;
            startTime = System.currentTimeMillis();
            connection = createConnection();
            long connectDuration = System.currentTimeMillis() - startTime;
            QueryProfiler.log.info("CONNECT | OK | " + connectDuration + "ms");

            connection.unwrap(ConnectionImpl.class).setAutoReconnect(true);
            ((DbConnection) connection).setProfilingEnabled(true);
            ((DbConnection) connection).setStateListener(new ConnectionStateListener());
            statement = connection.createStatement();
            Log.d("CONEXION", "Conectado");
            connected = true;
            connectedOnce = true;

            if (triggerConnectionTask) {
                logMessage("****RECUPERADA CONEXIÓN CON SERVIDOR PDA (2)");
                pendientes.instance.runOnUiThread(new ResetRunnable());
            }
        } catch (Exception e) {
            long connectDuration = System.currentTimeMillis() - startTime;
            QueryProfiler.log.error("CONNECT | FAIL | " + connectDuration + "ms", e);
            connected = false;
            dr1.logException("CONECTAMY", e);

            if (triggerConnectionTask) {
                logMessage("****PERDIDA CONEXIÓN CON SERVIDOR PDA (2)");
                pendientes.instance.runOnUiThread(new ResetFlagTask());
            }

            throw e;
        }
    }

    public static void execSqlite(String sql) {
        Log.d("SQLITE", sql);
        sqliteDb.execSQL(sql);
    }

    public static Connection createConnection() throws SQLException {
        try {
            int isolation = transactionLevel;
            DbConnection conn;

            if (TpvConfig.isDefaultCredentials()) {
                conn = QueryProfiler.wrapConnection(MySqlUtil.openConfiguredConnection(TpvConfig.dbHost + ":" + TpvConfig.dbPort,
                        TpvConfig.dbName, "root", "DB_PASSWORD_PLACEHOLDER", poolSize, socketTimeoutMs, isolation, false, true, false));
            } else {
                conn = QueryProfiler.wrapConnection(MySqlUtil.openConfiguredConnection(TpvConfig.dbHost + ":" + TpvConfig.dbPort,
                        TpvConfig.dbName, TpvConfig.dbUser, TpvConfig.dbPassword, poolSize, socketTimeoutMs, isolation, false, true, false));
            }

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

            conn.applyFetchSize(fetchSize);
            conn.applyHoldability(holdability);
            return conn;
        } catch (Exception e) {
            throw e;
        }
    }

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

    public static boolean closeConnection() {
        try {
            connection.close();
            statement.close();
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
        String result = "Ok"; String paso="";
        String ddl = "";
        tryConnect();
        try {
            if (connection.isClosed()) {
                result = "Error";
                tryConnect();
            }

            if (result.equals("Ok")) {
                paso="1";
                ResultSet fields = statement.executeQuery("DESCRIBE " + tableName);
                String separator = "";
                String fieldType = "";
                paso="2";
                while(true) {
                    while(fields.next()) {
                        if (!fields.isLast()) {
                            separator = ",";
                        } else {
                            separator = "";
                        }
                        paso="3";
                        // map the MySQL column type to an SQLite type
                        fieldType = fields.getString(2);
                        if (fields.getString(2).equals("mediumint")) {
                            fieldType = "INTEGER";
                        }

                        if (fields.getString(2).substring(0, 3).equals("int")) {
                            fieldType = "INTEGER";
                        }

                        if (fields.getString(2).contains("tinyint")) {
                            fieldType = "INTEGER";
                        }

                        if (fields.getString(2).equals("datetime")) {
                            fieldType = "TIMESTAMP";
                        }

                        if (fields.getString(2).equals("timestamp")) {
                            fieldType = "TIMESTAMP";
                        }

                        if (fields.getString(2).equals("double")) {
                            fieldType = "REAL";
                        }

                        if (fields.getString(2).equals("blob")) {
                            fieldType = "TEXT";
                        }

                        if (fields.getString(2).equals("longtext")) {
                            fieldType = "TEXT";
                        }

                        if (fields.getString(2).indexOf("varchar") != -1) {
                            fieldType = "TEXT";
                        }

                        if (fields.getString(2).indexOf("varchar") == -1 && fields.getString(2).equals("char")) {
                            fieldType = "TEXT";
                        }

                        if (!fields.getString(1).toUpperCase().equals("N_PARTE") || !tableName.equals("p1011997")) {
                            if (!fields.getString(1).toUpperCase().equals("N_PARTE") || !tableName.equals("d1011997")) {
                                if (!fields.getString(1).toUpperCase().equals("NUM") || !tableName.equals("p2011997")) {
                                    if (!fields.getString(1).toUpperCase().equals("ID") || !tableName.equals("d2011997")) {
                                        if (!fields.getString(1).toUpperCase().equals("N_PROJECT") || !tableName.toUpperCase().equals("DBPROJECT")) {
                                            if (fields.getString(1).toUpperCase().equals("ID")) {
                                                fieldType = "INTEGER PRIMARY KEY";
                                            }

                                            ddl = ddl + fields.getString(1).toUpperCase() + " " + fieldType + separator;
                                            ddl = ddl.toUpperCase();
                                        } else {
                                            ddl = ddl + fields.getString(1).toUpperCase() + " INTEGER PRIMARY KEY,N_PARTEPDA INTEGER" + separator;
                                        }
                                    } else {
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
                    fields.close();
                    paso="23";
                    execSqlite("DROP TABLE IF EXISTS " + tableName);
                    paso="25";
                    execSqlite("CREATE TABLE " + tableName + " (" + ddl + ")");
                    break;
                }
            }
        } catch (Exception e) {
            logMessage("DESCRIBE_MY as4343 "+paso+" " + tableName + " " + e.toString());
            result = "Error "+paso+" " + e.toString();
        }

        return result;
    }

    public static void resetAccountLocks() {
        String sql = "update p1011997 set MARCADO=0 WHERE (ENLAZADO<>'S' OR ENLAZADO IS NULL) AND MARCADO>0";
        execUpdate(sql);
        sql = "update p1011997 set MATRICULA='' WHERE (ENLAZADO<>'S' OR ENLAZADO IS NULL) AND (MATRICULA<>'' AND MATRICULA IS NOT NULL)";
        execUpdate(sql);
        if (pendientes.currentUser != null) {
            dr1.releaseLocks(pendientes.accounts, 0, 1, pendientes.currentUser);
        }

        dr1.logAudit("100002", "RESET BLOQUEO DE CUENTAS", "", "", 0, 0.0, 0, false, "");
    }

    public static void execSqliteChecked(String sql) {
        //visualizamos el sql
        openSqlite();
        Log.d("SQLITE", sql);
        sqliteDb.execSQL(sql);
    }

    public static synchronized Connection getConnection() throws SQLException {
        if (connection == null || connection.isClosed() || connection.getAutoCommit()) {
            if (!MySqlUtil.isOpen(connection)) {
                connect();
            }
        }

        return connection;
    }

    public long insertSqlite(String sql) {
        // visualizamos el sql
        Log.d("SQLITE", sql);
        return sqliteDb.compileStatement(sql).executeInsert();
    }

    public int countRows(ResultSet resultSet) {
        int count = 0;

        try {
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
        String result = "";
        char[] buffer = new char[25];

        try {
            InetSocketAddress socketAddress = new InetSocketAddress(TpvConfig.getPreferredHost(), 4665);
            Socket clientSocket = new Socket();

            clientSocket.connect(socketAddress, 2500);
            clientSocket.setSoTimeout(5000);
            PrintWriter pWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(clientSocket.getOutputStream())), true);
            BufferedReader pReader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));

            try {
                clientSocket.getInputStream();
            } catch (IOException e) {
                ;
            }

            String msgStr = "PRETICKET|" + preferredHost + "|" + tableNumber + "|" + ticketSeries + "|" + ticketNumber + "|" + printerName;
            pWriter.println("0" + msgStr.length() + "tcg" + msgStr);
            Long inicio = System.currentTimeMillis();
            result = "";
            int longitud = 0;

            do {
                if (System.currentTimeMillis() - inicio >= 6000L) {
                    return result;
                }

                if (clientSocket.getReceiveBufferSize() > 0) {
                    do {
                        if (longitud != 0) {
                            break;
                        }

                        int numCaracteres = pReader.read(buffer);
                        result = result + (new String(buffer)).substring(0, numCaracteres);
                        result = result.replace("#Welcome", "");
                        result = result.replace("\n", "");
                        result = result.replace("\r", "");
                        if (result.indexOf("tcg") != -1) {
                            longitud = Integer.parseInt(result.substring(0, result.indexOf("tcg")));
                        }
                    } while(System.currentTimeMillis() - inicio <= 5000L);
                }

                if (result.length() > 0) {
                    result = result.substring(result.indexOf("tcg") + 3, result.length());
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

    public int countRecords(String tableName, String field, String condition) {
        this.lastTicket = "";
        int res = 0;

        try {
            ResultSet r = this.queryMysql("SELECT COUNT(" + field + ") NUMERO from " + tableName + " " + condition);
            if (r.next()) {
                res = r.getInt("NUMERO");
            }

            r.close();
        } catch (Exception e) {
           ;
        }

        return res;
    }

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
            String msgStr = "PRINTTICKET|" + ticketId + "|" + series + "|" + tableNum + "|" + number;
            pWriter.println("0" + msgStr.length() + "tcg" + msgStr);
            Long inicio = System.currentTimeMillis();
            resp = "";

            while(System.currentTimeMillis() - inicio < 8000L) {
                if (clientSocket.getReceiveBufferSize() > 0) {
                    do {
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

                if (resp.length() > 0) {
                    break;
                }
            }
        } catch (Exception e) {
            try {
                this.logMessage("32001 " + e.toString());
            } catch (Exception e1) {
                this.logMessage("32005 " + e1.toString());
            }
        }

        return resp;
    }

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
        String resp = "";
        char[] buffer = new char[25];

        try {
            InetSocketAddress direccion = new InetSocketAddress(TpvConfig.getPreferredHost(), 4665);
            Socket clientSocket = new Socket();
            clientSocket.connect(direccion, 15000);
            clientSocket.setSoTimeout(15000);
            PrintWriter pWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(clientSocket.getOutputStream())), true);
            BufferedReader pReader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
            String msgStr = "CONFIGURA|" + user + "|" + userName;
            pWriter.println("0" + msgStr.length() + "tcg" + msgStr);
            Long inicio = System.currentTimeMillis();

            while(System.currentTimeMillis() - inicio < 15000L) {
                while(!resp.contains("FINNN")) {
                    int numCaracteres = pReader.read(buffer);
                    resp = resp + (new String(buffer)).substring(0, numCaracteres);
                    if (System.currentTimeMillis() - inicio > 15000L) {
                        break;
                    }
                }

                resp = resp.replace("#Welcome", "");
                resp = resp.replace("\n", "");
                resp = resp.replace("\r", "");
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

                if (resp.length() > 0) {
                    break;
                }
            }

            return resp;
        } catch (Exception e) {
            try {
                e.toString();
                throw e;
            } catch (Exception e1) {
                this.logMessage("00002 " + e1.toString() + " en CONFIG_SOCK");
                throw new RuntimeException(e1);
            }
        }
    }

    public void backupDatabase(String mode) {
        try {
            File externalDir = Environment.getExternalStorageDirectory();
            File dataDir = Environment.getDataDirectory();
            if (externalDir.canWrite()) {
                String dbPath = "//data//" + this.appContext.getPackageName() + "//databases//test.db";
                File copyDir = new File(externalDir + "/tpv/copias/copia");
                if (!copyDir.exists()) {
                    File parentDir = new File(externalDir + "/tpv/copias");
                    if (!parentDir.exists()) {
                        parentDir.mkdir();
                    }

                    copyDir.mkdir();
                }

                if (!copyDir.exists()) {
                    File copyDirAgain = new File(externalDir + "/tpv/copias/copia");
                    if (!copyDirAgain.exists()) {
                        copyDirAgain.mkdir();
                    }

                    copyDir.mkdir();
                }

                String backupPath = dr1.safeString(mode).equals("INF") ? "/tpv/copias/copia/test_inf.db" : "/tpv/copias/copia/test2.db";
                File source = new File(dataDir, dbPath);
                File target = new File(externalDir, backupPath);
                if (source.exists()) {
                    FileChannel inChannel = (new FileInputStream(source)).getChannel();
                    FileChannel outChannel = (new FileOutputStream(target)).getChannel();
                    outChannel.transferFrom(inChannel, 0L, inChannel.size());
                    inChannel.close();
                    outChannel.close();
                }
            }
        } catch (Exception e) {
            ;
        }

    }
}
