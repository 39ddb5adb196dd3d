/*
 * Runs a blocking TCP server on port 4665 that serves one client at a time and reads one line per
 * connection. The text after the first "tcg" is the command. CONFIGURA registers a machine id
 * against a licence limit and replies with a comma-separated flag string. PRETICKET acknowledges,
 * updates the order row and prints it, PRINTTICKET acknowledges and prints, and the ENVIAR
 * commands send the version, an APK or an image archive. Licence state sits in static parallel
 * arrays that are rebuilt after each successful database connect, and their active flags are
 * cleared every 30 minutes.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.os.Handler;
import android.util.Log;

import app.ui2.AppStrings;
import app.ui2.Dialogs;

import com.bratatix.winex_pda3.R;

import app.ui2.Logger2;

import util.IntParser;
import util.ThreadUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.jdbc.profiler.DbConnection;
import com.mysql.jdbc.ConnectionImpl;

import app.migration.ParameterStore;

import app.sync.ActivationTask;
import app.sync.ApkSendTask;
import app.sync.ImageArchiveSendTask;

public class ComanderosServer implements Runnable {
    private Connection connection;
    private final Handler handler;
    /**
     * Reader of the current client, closed on shutdown; it is set to null together with
     * clientSocket when a command hands the socket to a task.
     */
    private static InputStreamReader inputReader;
    /**
     * Machine ids already passed to ActivationTask, matched through isHostListed.
     */
    private List<String> listedHosts;
    /**
     * Highest number of machine ids that may be active at once, copied from Database.selectedRow
     * after each connect; a value of 0 or less also makes CONFIGURA answer VERSION=0.
     */
    private static int maxLicenses;
    private static long lastResetTime;
    /**
     * machineIds, machineNames and machineActive are parallel 99-slot arrays; a slot counts toward
     * the licence limit only while it holds an id and its active flag is set.
     */
    private static boolean[] machineActive;
    private static String[] machineIds;
    private static String[] machineNames;
    private static boolean nprtkEnabled;
    private static ServerSocket serverSocket;
    /**
     * Socket being served, closed at the top of the next accept loop unless a command handed it to
     * a task and set it to null.
     */
    private static Socket clientSocket;
    /**
     * Series and number of the last PRETICKET; both are reset before each PRETICKET and filled by
     * nextTicketNumber only when nprtkEnabled.
     */
    private String serie;
    private int currentTicket;


    /**
     * Substring match: true when any trimmed entry contains host, so a shorter id inside a listed
     * one counts as listed; for example, the entry "PDA12" makes "PDA1" listed.
     */
    private boolean isHostListed(String host) {
        for (String entry : this.listedHosts) {
            if (entry.trim().contains(host)) {
                return true;
            }
        }
        return false;
    }

    private static void logError(String msg) {
        Logger2.debug(msg);
    }

    /**
     * Loads the point's SERIETKT into serie when it is non-empty; errors in that step are
     * swallowed and leave serie unchanged. It then returns the NUMERO already stored on the order
     * row, or, when there is no row or the stored value is 0, a new number from
     * pendientes.nextDocumentNumber for serie and the current year. A failure in the second step
     * becomes a RuntimeException with no message.
     */
    private int nextTicketNumber(String puestoId, String partId) {
        String year = new SimpleDateFormat("yyyy").format(new Date());
        int number = 0;
        try (PreparedStatement ps = this.connection.prepareStatement("SELECT SERIETKT FROM puestos WHERE ID=?")) {
            ps.setString(1, puestoId);
            ResultSet rs = ps.executeQuery();
            // isBeforeFirst is false for an empty result, so rs.next() is not reached and serie
            // keeps its previous value.
            if (rs.isBeforeFirst() && rs.next() && !AppUtils.nullToEmpty(rs.getString("SERIETKT")).equals("")) {
                this.serie = AppUtils.nullToEmpty(rs.getString("SERIETKT"));
            }
            rs.close();
        } catch (Exception e) {
        }
        try (PreparedStatement ps2 = this.connection.prepareStatement("SELECT SERIE, NUMERO FROM p1011997 WHERE n_parte=?")) {
            ps2.setString(1, partId);
            ResultSet rs2 = ps2.executeQuery();
            if (rs2.isBeforeFirst() && rs2.next()) {
                number = rs2.getInt("NUMERO");
            }
            rs2.close();
            if (number == 0) {
                return pendientes.nextDocumentNumber(this.connection, this.serie, IntParser.parse(year).intValue(), ParameterStore.getPuntoVentaId());
            }
            return number;
        } catch (Exception e2) {
            throw new RuntimeException();
        }
    }

    /**
     * Handler() binds to the Looper of the constructing thread, so the server must be built on a
     * thread that has one; the post in run lands on that thread.
     */
    public ComanderosServer() {
        this.handler = new Handler();
        this.currentTicket = 0;
        this.serie = "";
        this.listedHosts = new ArrayList<>();
    }

    @Override
    public void run() {
        this.handler.post(new NoOpRunnable(this));
        try {
            // If the port cannot be bound, an error is shown and the method returns with no retry.
            serverSocket = new ServerSocket(4665);
        } catch (IOException e) {
            Dialogs.showError("No se ha podido iniciar servidor de comanderos", e);
            return;
        }
        // This loop repeats only after a failed connect; once connected, the inner loop runs until
        // interruption or an I/O error, and both of those paths return.
        while (true) {
            try {
                this.connection = Database.createConnection();
                // unwrap throws SQLException when the connection does not wrap a ConnectionImpl,
                // which sends control to the retry branch just like a failed connect.
                this.connection.unwrap(ConnectionImpl.class).setAutoReconnect(true);
            } catch (SQLException e7) {
                Logger2.error("No se ha podido conectar a la BD desde servidor de comanderos", e7);
                ThreadUtils.sleep(5000L);
                continue;
            }
            // Licence state is rebuilt from scratch after each connect: 99 empty slots, the limit,
            // the pre-ticket numbering flag, and a new 30-minute reset timer.
            machineIds = new String[99];
            machineNames = new String[99];
            machineActive = new boolean[99];
            maxLicenses = Database.selectedRow;
            nprtkEnabled = pendientes.numberPreTickets;
            lastResetTime = System.currentTimeMillis();
            try {
                while (!Thread.interrupted()) {
                    // Close errors from the previous client are swallowed so a broken socket
                    // cannot stop the accept loop.
                    if (clientSocket != null) {
                        try {
                            clientSocket.close();
                        } catch (Exception e) {
                            e.toString();
                        }
                    }
                    // accept blocks, so Thread.interrupted is checked only between connections.
                    clientSocket = serverSocket.accept();
                    try {
                        // A client that sends no line within 10 seconds makes readLine throw, and
                        // the connection is dropped through continue.
                        clientSocket.setSoTimeout(10000);
                        inputReader = new InputStreamReader(clientSocket.getInputStream());
                        BufferedReader reader = new BufferedReader(inputReader);
                        PrintWriter writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(clientSocket.getOutputStream())), true);
                        // writer and out sit on the same output stream with separate buffers;
                        // writer flushes on each println, while bytes written to out need
                        // out.flush.
                        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(clientSocket.getOutputStream()));
                        String line;
                        try {
                            line = reader.readLine();
                        } catch (Exception e4) {
                            logError("Errr Thread_Comanderos 2 " + e4.toString());
                            logError(Log.getStackTraceString(e4));
                            continue;
                        }
                        if (line == null) {
                            continue;
                        }
                        // Lines without "tcg" are ignored; replace removes every occurrence of the
                        // prefix plus "tcg", not just the first. For example,
                        // "12tcgCONFIGURA|PDA1|T" becomes "CONFIGURA|PDA1|T".
                        Integer ofset = Integer.valueOf(line.indexOf("tcg"));
                        if (ofset.intValue() < 0) {
                            continue;
                        }
                        line = line.replace(line.substring(0, ofset.intValue()) + "tcg", "");
                        // Requiring more than 10 characters keeps the substring(0, 9) and
                        // substring(0, 11) checks below in range.
                        if (line.length() <= 10) {
                            continue;
                        }
                        // Default reply "2tcgOk" follows the same framing as CONFIGURA: the body
                        // "Ok" has length 2.
                        Integer okCode = 2;
                        String res = okCode + "tcgOk";
                        // Format is CONFIGURA|id[|permissions]; data[1] is required, and a line
                        // with no third field passes VERSIONANTIGUA to ActivationTask.
                        if (line.substring(0, 9).equals("CONFIGURA")) {
                            String[] data = line.split("\\|");
                            String idMaquina = data[1];
                            String permisosTarifa = "VERSIONANTIGUA";
                            if (data.length >= 3) {
                                permisosTarifa = data[2];
                            }
                            String ipMaquina = clientSocket.getInetAddress().getHostAddress();
                            String mensajeRespuesta = "CONFIGURA" + ",MULT=S";
                            if (pendientes.bloq2Enabled) {
                                mensajeRespuesta = mensajeRespuesta + ",BLOQ2=S";
                            } else {
                                mensajeRespuesta = mensajeRespuesta + ",BLOQ2=N";
                            }
                            if (nprtkEnabled) {
                                mensajeRespuesta = mensajeRespuesta + ",NPRTK=S";
                            } else {
                                mensajeRespuesta = mensajeRespuesta + ",NPRTK=N";
                            }
                            if (Database.scxEnabled) {
                                mensajeRespuesta = mensajeRespuesta + ",SCX=S";
                            } else {
                                mensajeRespuesta = mensajeRespuesta + ",SCX=N";
                            }
                            // Commas in the version text become underscores so they cannot split
                            // the comma-separated reply.
                            String res2 = mensajeRespuesta + ",APP_VER=" + ("VERSION: " + AppStrings.get(R.string.version)).trim().replaceAll(",", "_");
                            if (pendientes.loyaltyActive) {
                                res2 = res2 + ",LFID=S";
                            } else {
                                res2 = res2 + ",LFID=N";
                            }
                            String mensajeRespuesta2 = res2 + ",SIETE=S";
                            // Counts the slots that hold an id and are still flagged active since
                            // the last reset.
                            int maquinasActivas = 0;
                            for (int i = 0; i < machineIds.length; i++) {
                                if (machineIds[i] != null && machineActive[i]) {
                                    maquinasActivas++;
                                }
                            }
                            Log.d("Thread-comanderos", "MAQUINAS_PRE " + maquinasActivas);
                            String res3 = mensajeRespuesta2 + ",SUPERADO=N";
                            // Scans the used slots up to the first null. A known id is reactivated
                            // and nothing else changes; otherwise j ends one past the last active
                            // slot seen. For example, with slots [A active, B inactive, C
                            // inactive] and new id D, j is 1 and D overwrites B.
                            int j = 0;
                            Boolean alReady = false;
                            int i2 = 0;
                            while (true) {
                                if (i2 >= machineIds.length || machineIds[i2] == null) {
                                    break;
                                } else {
                                    if (machineIds[i2].equals(idMaquina)) {
                                        machineActive[i2] = true;
                                        Log.d("Thread-comanderos", "MAQUINA YA ESTABA");
                                        alReady = true;
                                        break;
                                    }
                                    if (machineActive[i2]) {
                                        j = i2 + 1;
                                    }
                                    i2++;
                                }
                            }
                            if (!alReady.booleanValue()) {
                                // A new id gets a slot only while the active count is below
                                // maxLicenses; otherwise the reply says SUPERADO=S and the attempt
                                // is logged with the client's IP.
                                if (maquinasActivas < maxLicenses) {
                                    machineIds[j] = idMaquina;
                                    machineNames[j] = idMaquina;
                                    machineActive[j] = true;
                                } else {
                                    res3 = res3.replace("SUPERADO=N", "SUPERADO=S");
                                    Log.d("Thread-comanderos", "SUPERADAS MAQUINAS Nº " + maquinasActivas);
                                    logError("Licencias Superadas Nº: " + maquinasActivas + " " + ipMaquina + "-" + idMaquina);
                                }
                                // ActivationTask starts once for each id that isHostListed does
                                // not match, whether or not a slot was granted.
                                if (!isHostListed(idMaquina)) {
                                    this.listedHosts.add(idMaquina);
                                    new ActivationTask(idMaquina, permisosTarifa).execute(new Void[0]);
                                }
                            }
                            if (maxLicenses > 0) {
                                res3 = res3 + ",VERSION=1000";
                            } else {
                                res3 = res3 + ",VERSION=0";
                            }
                            // Framing is the body's length, then "tcg", the body and ",FINNN"; the
                            // length counts only the body.
                            res = res3.length() + "tcg" + res3 + ",FINNN";
                            writer.println(res);
                            writer.flush();
                        }
                        // Every 30 minutes all machines are marked inactive again
                        if (System.currentTimeMillis() - lastResetTime > 1800000L) {
                            // Checked only when a line passes the filters above, and after
                            // CONFIGURA handling, so a machine counts as active again only when it
                            // sends CONFIGURA after the reset.
                            Log.d("Thread-comanderos", "RESETEO DE MAQUINAS");
                            lastResetTime = System.currentTimeMillis();
                            for (int index = 0; index < machineIds.length; index++) {
                                machineActive[index] = false;
                            }
                        }
                        // Format is PRETICKET|order|..|..|point[|printer]. The client gets the
                        // default Ok before the database work. A line missing field 1 or 4 throws,
                        // and the catch below logs it.
                        if (line.substring(0, 9).equals("PRETICKET")) {
                            writer.println(res);
                            writer.flush();
                            String[] data2 = line.split("\\|");
                            String numImpresora = "1";
                            if (data2.length > 5) {
                                numImpresora = data2[5];
                            }
                            this.currentTicket = 0;
                            this.serie = "";
                            if (nprtkEnabled) {
                                // With numbering off, the order is stored with an empty series and
                                // number 0.
                                this.currentTicket = nextTicketNumber(data2[4], data2[1]);
                            }
                            // With both parameters on, the zone's IMPRESORA_COMPROBANTES overrides
                            // the printer number when it is non-empty; lookup errors keep the
                            // previous value.
                            if (AppParamDefinitions.printerPerZoneTicketPreticket.isEnabled() && AppParamDefinitions.kitchenPrintByZone.isEnabled()) {
                                try (PreparedStatement ps = this.connection.prepareStatement("Select IMPRESORA_COMPROBANTES from zonas where ID = (select id_seccion from p1011997 where n_parte = ?)")) {
                                    ps.setString(1, data2[1]);
                                    ResultSet rs = ps.executeQuery();
                                    if (rs.isBeforeFirst() && rs.next() && !AppUtils.nullToEmpty(rs.getString("IMPRESORA_COMPROBANTES")).equals("")) {
                                        numImpresora = AppUtils.nullToEmpty(rs.getString("IMPRESORA_COMPROBANTES"));
                                    }
                                } catch (Exception e2) {
                                }
                            }
                            // Marks the order started, stores series and number as strings, and
                            // recomputes total from lines in p2011997 whose BORRADO is not 1; the
                            // order id fills both placeholders.
                            PreparedStatement update = this.connection.prepareStatement("UPDATE p1011997 set COMENZADO=1,SERIE=?,NUMERO=?,total=(SELECT sum(importe) from p2011997 where N_PARTE=? AND BORRADO<>1) where N_PARTE=?");
                            update.setString(1, this.serie);
                            update.setString(2, String.valueOf(this.currentTicket));
                            update.setString(3, data2[1]);
                            update.setString(4, data2[1]);
                            update.execute();
                            update.close();
                            TicketPrinter.printTicketSingle(this.connection, data2[1], data2[4], numImpresora);
                        }
                        // Format is PRINTTICKET|order|..|type[|printer]; the default Ok goes out
                        // through writer's autoflush before printing, and field 3 is required.
                        if (line.substring(0, 11).equals("PRINTTICKET")) {
                            writer.println(res);
                            out.flush();
                            String[] m = line.split("\\|");
                            String idP = m[1];
                            String tipo = m[3];
                            String numImpresora2 = "1";
                            if (m.length > 4) {
                                numImpresora2 = m[4];
                            }
                            // Same zone override as PRETICKET, using the zone's IMPRESORA_TICKETS
                            // column.
                            if (AppParamDefinitions.printerPerZoneTicketPreticket.isEnabled() && AppParamDefinitions.kitchenPrintByZone.isEnabled()) {
                                try (PreparedStatement ps2 = this.connection.prepareStatement("Select IMPRESORA_TICKETS from zonas where ID = (select id_seccion from p1011997 where n_parte = ?)")) {
                                    ps2.setString(1, m[1]);
                                    ResultSet rs2 = ps2.executeQuery();
                                    if (rs2.isBeforeFirst() && rs2.next() && !AppUtils.nullToEmpty(rs2.getString("IMPRESORA_TICKETS")).equals("")) {
                                        numImpresora2 = AppUtils.nullToEmpty(rs2.getString("IMPRESORA_TICKETS"));
                                    }
                                } catch (Exception e3) {
                                }
                            }
                            TicketPrinter.printTicketDouble(this.connection, idP, tipo, numImpresora2);
                        }
                        // Each prefix length is checked before substring so that short commands
                        // cannot throw. Branches that give clientSocket to a task set it to null,
                        // so the next loop pass does not close it under the task.
                        if (line.length() >= 18 && line.substring(0, 18).equals("ENVIARIMAGENES_PDA")) {
                            new ImageArchiveSendTask(clientSocket).execute(new Void[0]);
                            clientSocket = null;
                            inputReader = null;
                        } else if (line.length() >= 14 && line.substring(0, 14).equals("ENVIAR_VERSION")) {
                            // Replies with the version string plus ",FINNN" and closes the
                            // connection at once.
                            writer.println(Tpvand2Application.getAppContext().getString(R.string.version) + ",FINNN");
                            out.flush();
                            clientSocket.close();
                            clientSocket = null;
                            inputReader = null;
                        } else if (line.length() >= 13 && line.substring(0, 13).equals("ENVIARAPK_PDA")) {
                            new ApkSendTask(clientSocket, "PDA.apk").execute(new Void[0]);
                            clientSocket = null;
                            inputReader = null;
                        } else if (line.length() >= 19 && line.substring(0, 19).equals("ENVIARAPK_WINEXPDA3")) {
                            // Each APK command is served only when AppFlags.sicax matches it;
                            // otherwise the client gets ERROR and the socket is closed here.
                            if (!AppFlags.sicax) {
                                new ApkSendTask(clientSocket, "PDA.apk").execute(new Void[0]);
                            } else {
                                out.write("ERROR\n".getBytes("US-ASCII"));
                                out.flush();
                                clientSocket.close();
                            }
                            clientSocket = null;
                            inputReader = null;
                        } else if (line.length() >= 19 && line.substring(0, 19).equals("ENVIARAPK_SICAXPDA3")) {
                            if (AppFlags.sicax) {
                                new ApkSendTask(clientSocket, "PDA.apk").execute(new Void[0]);
                            } else {
                                out.write("ERROR\n".getBytes("US-ASCII"));
                                out.flush();
                                clientSocket.close();
                            }
                            clientSocket = null;
                            inputReader = null;
                        }
                    } catch (Exception e5) {
                        // Any failure while serving one client is logged, and the loop moves on to
                        // the next accept.
                        logError("Errr Thread_Comanderos 3 " + e5.toString());
                        logError(Log.getStackTraceString(e5));
                    }
                }
                // Reached only when the thread is interrupted between connections; it releases the
                // reader, the last client socket and the listening socket.
                if (inputReader != null) {
                    inputReader.close();
                }
                if (clientSocket != null) {
                    clientSocket.close();
                }
                serverSocket.close();
                return;
            } catch (IOException e6) {
                // An I/O error from accept or a close ends the server without restarting it.
                IOException e = e6;
                logError("Errr Thread_Comanderos 2 " + e.toString());
                e.printStackTrace();
                return;
            }
        }
    }
}
