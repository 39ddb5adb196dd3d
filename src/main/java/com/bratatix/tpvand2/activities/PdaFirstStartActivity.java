/*
 * Sets up a PDA on its first start, either from connection data typed by hand or from a
 * configuration read from a QR code. In step 1, acceptConfiguration parses the form, checks that
 * the chosen puesto exists on the server and saves. A scanned QR goes through onActivityResult to
 * handleQrData, which probes the listed hosts and then either copies another machine's settings
 * and saves at once, or fills the step-2 fields and the puesto list. Step 2 reuses those fields
 * when the user accepts a puesto from the spinner. Every accepted configuration ends in
 * saveConnectionConfig, which writes TpvConfig and the database flags and restarts the app.
 */
package com.bratatix.tpvand2.activities;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.bd.ResultSetUtils;
import app.db.MySqlUtil;
import app.ui2.Logger2;
import app.migration.ViewStyler;
import app.model.Parametros2;
import app.model.TpvConfig;
import app.ui2.Dialogs;
import app.ui2.DisplayUtils;
import app.ui2.SqlUtils;
import util.IntParser;

import com.mysql.jdbc.ConnectionImpl;
import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.tpvand2.Tpvand2Application;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.winex_pda3.R;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import adapters.EntitySpinnerAdapter;

import fenmerex.android.views.CustomAppCompatSpinner;

// First start of the PDA: direct connection data or a configuration read from a QR code
public class PdaFirstStartActivity extends AppCompatActivity {

    /**
     * Current screen: 1 is the connection form and 2 is the puesto choice shown after a QR scan.
     * updateStepVisibility and acceptConfiguration branch on it, and no other value is used.
     */
    int step = 1;

    // Step 1 widgets
    View step1Layout;
    RadioButton directConnectionRadio;
    RadioButton pdaSyncRadio;
    TextView localDbDeletionWarningLabel;
    EditText puestoEdit;
    EditText hostEdit;
    TextView ipLabel;
    TextView ssidLabel;
    View dbNameLayout;
    EditText dbNameEdit;
    View userLayout;
    View passwordLayout;
    EditText userEdit;
    EditText passwordEdit;

    // Step 2 widgets
    View step2Layout;
    CustomAppCompatSpinner puestoSpinner;

    // Step 2 data state
    boolean allowPdaSync;
    /**
     * Filled only by handleQrData just before step becomes 2, then read back by
     * acceptConfiguration in step 2. connectionHost is the order terminal server host and may
     * differ from dbHost.
     */
    String connectionHost;
    String dbHost;
    int dbPort;
    String dbUser;
    String dbPassword;
    String dbName;
    /**
     * Each entry is {id, nombre} as strings from the puestos table; the spinner shows index 1, and
     * step 2 parses index 0 as the puesto id.
     */
    List<String[]> puestos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_pda_first_start);

        step1Layout = findViewById(R.id.step1Layout);
        directConnectionRadio = (RadioButton) findViewById(R.id.directConnectionRadio);
        pdaSyncRadio = (RadioButton) findViewById(R.id.pdaSyncRadio);
        localDbDeletionWarningLabel = (TextView) findViewById(R.id.localDbDeletionWarningLabel);
        puestoEdit = (EditText) findViewById(R.id.puestoEdit);
        hostEdit = (EditText) findViewById(R.id.hostEdit);
        ipLabel = (TextView) findViewById(R.id.text_pda_conf_ip);
        ssidLabel = (TextView) findViewById(R.id.text_pda_conf_SSID);
        dbNameLayout = findViewById(R.id.dbNameLayout);
        dbNameEdit = (EditText) findViewById(R.id.dbNameEdit);
        userLayout = findViewById(R.id.userLayout);
        passwordLayout = findViewById(R.id.passwordLayout);
        userEdit = (EditText) findViewById(R.id.userEdit);
        passwordEdit = (EditText) findViewById(R.id.passwordEdit);

        step2Layout = findViewById(R.id.step2Layout);
        puestoSpinner = (CustomAppCompatSpinner) findViewById(R.id.puestoSpinner);

        // Static sizes on ScreenMetrics and pendientes are set from dp values: 55 for buttons, 65
        // for headers and 14 for base text. The repeated baseFontSize writes all store the same
        // value.
        ScreenMetrics.buttonHeight = DisplayUtils.dpToPx(55.0);
        ScreenMetrics.headerHeight = DisplayUtils.dpToPx(65.0);
        ScreenMetrics.baseFontSize = DisplayUtils.dpToPx(14.0);
        pendientes.screenWidth = DisplayUtils.getScreenWidth();
        pendientes.baseTextSize = (float) DisplayUtils.dpToPx(14.0);
        ScreenMetrics.baseFontSize = DisplayUtils.dpToPx(14.0);
        ScreenMetrics.baseFontSize = DisplayUtils.dpToPx(14.0);

        // Show the device's own IP and SSID
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        ipLabel.setText(ip);
        String ssid = wm.getConnectionInfo().getSSID();
        ssidLabel.setText(ssid);

        ViewStyler.styleActivity(this);

        // The spinner is built over the puestos list and labels each entry with its nombre;
        // handleQrData refills the list and updateStepVisibility tells the adapter to redraw.
        puestoSpinner.setAdapter(new EntitySpinnerAdapter<String[]>(this, android.R.layout.simple_spinner_item, puestos,
                tuple -> tuple[1]));

        // The two radios are kept exclusive by hand. Each listener acts only when its own button
        // becomes checked, so unchecking the other one from inside it fires a listener that does
        // nothing.
        directConnectionRadio.setOnCheckedChangeListener((cb, checked) -> onDirectConnectionChecked());

        pdaSyncRadio.setOnCheckedChangeListener((cb, checked) -> onPdaSyncChecked());

        findViewById(R.id.readQrButton).setOnClickListener((v) -> startQrScan());

        findViewById(R.id.acceptButton).setOnClickListener((v) -> acceptConfiguration());

        updateStepVisibility();
    }

    void onPdaSyncChecked() {
        if (pdaSyncRadio.isChecked()) {
            directConnectionRadio.setChecked(false);
            updateStepVisibility();
        }
    }

    void onDirectConnectionChecked() {
        if (directConnectionRadio.isChecked()) {
            pdaSyncRadio.setChecked(false);
            updateStepVisibility();
        }
    }

    private void updateStepVisibility() {
        // Only one step layout is visible at a time. In step 1 the local database deletion warning
        // shows unless direct connection is checked, so it also shows when neither radio is
        // checked.
        step1Layout.setVisibility(step == 1 ? View.VISIBLE : View.GONE);
        step2Layout.setVisibility(step == 2 ? View.VISIBLE : View.GONE);
        if (step == 1) {
            localDbDeletionWarningLabel.setVisibility(directConnectionRadio.isChecked() ? View.GONE : View.VISIBLE);
        } else if (step == 2) {
            ((BaseAdapter) puestoSpinner.getAdapter()).notifyDataSetChanged();
        }
    }

    void startQrScan() {
        try {
            // The ZXing integrator launches the scanner with orientation left free; the result
            // arrives later in onActivityResult, not here.
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setOrientationLocked(false);
            integrator.setPrompt("Enfoque el código QR");
            integrator.initiateScan();
        } catch (Exception e) {
            Dialogs.showError("Error al escanear QR", e);
        }
    }

    void acceptConfiguration() {
        if (step == 1) {
            int selPuestoId = IntParser.parseOrDefault(puestoEdit.getText().toString(), 1);
            String host = hostEdit.getText().toString().trim();
            String port = "3306";
            if (host.contains(":")) {
                String[] spl = host.split(":", 2);
                host = spl[0].trim();
                port = spl[1].trim();
            }
            String dbName = dbNameEdit.getText().toString();
            String user = userEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            // Empty fields fall back to database tpv and user root. The password is replaced only
            // when the user is blank, so a password typed with no user is ignored.
            if (dbName.isEmpty()) {
                dbName = "tpv";
            }
            if (user.isEmpty()) {
                user = "root";
                password = "<db-root-password>";
            }

            // The puesto must exist on the server before anything is saved; on failure
            // connectAndLoadPuesto has already shown the message, so this just stops.
            if (!connectAndLoadPuesto(host, IntParser.parseOrDefault(port, 3306), user, password, dbName, selPuestoId)) {
                return;
            }
            // Direct entry has no separate order terminal host, so the database host is passed for
            // both.
            saveConnectionConfig(pdaSyncRadio.isChecked(), host, host, IntParser.parseOrDefault(port, 3306), user, password, dbName);

        } else if (step == 2) {
            // Step 2: position -1 (nothing selected), or an index past the end including an empty
            // list, leaves the screen as it is.
            int selection = puestoSpinner.getSelectedItemPosition();
            if (selection < 0 || selection >= puestos.size()) {
                return;
            }

            String puestoId = puestos.get(selection)[0];

            // Uses the server data stored by handleQrData, not the step-1 form, and passes on its
            // allow_pda_sync flag and order terminal host.
            if (!connectAndLoadPuesto(dbHost, dbPort, dbUser, dbPassword, dbName, IntParser.parse(puestoId))) {
                return;
            }

            saveConnectionConfig(allowPdaSync, connectionHost, dbHost, dbPort, dbUser, dbPassword, dbName);
        }
    }

    /**
     * Opens the database with 5-second timeouts, keeps it as the shared Database.connection and
     * looks up the puesto's puntoventa. When the row exists, it stores the puntoventa in
     * pendientes, writes this machine's PUESTO parameter with the puesto id as its value, and
     * returns true only in that case. A missing puesto or any SQLException shows an error and
     * returns false, but the connection already set on Database stays in place.
     */
    private boolean connectAndLoadPuesto(String host, int port, String user, String password, String dbName, int puestoId) {
        try {
            Connection conn = MySqlUtil.openConnectionWithTimeout(host + ":" + port, dbName, user, password, 5000, 5000);
            // Beyond the connect timeouts, a 5000 ms network timeout on the driver connection
            // bounds later reads; Runnable::run makes the driver run its timeout work on the
            // calling thread.
            conn.unwrap(ConnectionImpl.class).setNetworkTimeout(Runnable::run, 5000);
            Database.connection = conn;

            Statement st = conn.createStatement();
            ResultSet rs = st.executeQuery("SELECT puntoventa FROM puestos WHERE id = " + puestoId);
            // first() moves to the expected row; false means no puesto has that id.
            if (!rs.first()) {
                AppUtils.showMessage("ERROR", "El puesto indicado no existe en la base de datos indicada.");
                return false;
            }
            int puntoVenta = rs.getInt(1);
            pendientes.puntoVenta = "" + puntoVenta;
            Parametros2 puesto = Parametros2.findOrCreate("PUESTO", Tpvand2Application.getMachineId());
            puesto.setPuntoventa(puntoVenta);
            puesto.setValor("" + puestoId);
            puesto.save();

            return true;
        } catch (SQLException ex) {
            AppUtils.showMessage("ERROR", "No se ha podido conectar a la base de datos indicada.\n\n" + ex.toString());
            return false;
        }
    }

    /**
     * Plain TCP probe with a 5-second connect timeout. Refusals, timeouts and unresolved names all
     * surface as IOException and give false; after a successful connect the socket is closed at
     * once, since only reachability matters.
     */
    boolean isHostReachable(String host, int port) {
        try {
            Socket sock = new Socket();
            sock.connect(new InetSocketAddress(host, port), 5000);
            sock.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that do not come from the scanner, and
        // those go to the superclass. A non-null result with null contents means the scan was
        // cancelled.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            if (scanResult.getContents() == null) {
                Logger2.show("Lectura cancelada.");
            } else {
                handleQrData(scanResult.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    void handleQrData(String dataContent) {
        try {
            // A URL carries the JSON after the first '{', possibly URL-encoded
            if (dataContent.startsWith("http:") || dataContent.startsWith("https:")) {
                // Example: a URL whose query holds %7B has no literal brace, so it is decoded once
                // and searched again. If there is still no brace, substring(-1) throws and the
                // generic handler reports an invalid QR.
                int jsonStart = dataContent.indexOf("{");
                if (jsonStart == -1) {
                    dataContent = URLDecoder.decode(dataContent, "UTF-8");
                    jsonStart = dataContent.indexOf("{");
                }
                dataContent = dataContent.substring(jsonStart);
            }

            JsonObject j = new Gson().fromJson(dataContent, JsonObject.class);
            // A missing _type gives null and a NullPointerException; like the explicit mismatch
            // throw, it ends in the generic handler's invalid QR message.
            if (!j.get("_type").getAsString().equals("PdaConnectionConfigQrData")) {
                throw new RuntimeException("!j.get(\"_type\").getAsString().equals(\"PdaConnectionConfigQrData\")");
            }

            // allow_pda_sync is optional and defaults to false.
            boolean allowPdaSyncLocal = false;
            if (j.get("allow_pda_sync") != null) {
                allowPdaSyncLocal = j.get("allow_pda_sync").getAsBoolean();
            }

            // First reachable host of the order terminal server
            JsonObject socket = j.getAsJsonObject("socket");
            JsonArray possibleHosts = socket.getAsJsonArray("possible_hosts");
            String connectionHostLocal = null;
            // Hosts are tried in listed order on port 4665, each taking up to 5 seconds when
            // unreachable. The first host that accepts wins, and later ones are not tried.
            for (int i = 0; i < possibleHosts.size(); i++) {
                String candidate = possibleHosts.get(i).getAsString();
                if (isHostReachable(candidate, 4665)) {
                    connectionHostLocal = candidate;
                    break;
                }
            }
            if (connectionHostLocal == null) {
                Logger2.show("No se puede conectar al servidor de comanderos.");
                return;
            }

            // First reachable host of the database server
            JsonObject db = j.getAsJsonObject("db");
            JsonArray dbPossibleHosts = db.getAsJsonArray("possible_hosts");
            // Unlike the optional keys, port, user, password and name are required; a missing one
            // throws and is reported as an invalid QR.
            int dbPortLocal = db.get("port").getAsInt();
            String dbUserLocal = db.get("user").getAsString();
            String dbPasswordLocal = db.get("password").getAsString();
            String dbNameLocal = db.get("name").getAsString();
            String dbHostLocal = null;
            // Database hosts are probed on the port from the QR, with the same first-reachable
            // rule.
            for (int i = 0; i < dbPossibleHosts.size(); i++) {
                String candidate = dbPossibleHosts.get(i).getAsString();
                if (isHostReachable(candidate, dbPortLocal)) {
                    dbHostLocal = candidate;
                    break;
                }
            }
            if (dbHostLocal == null) {
                Logger2.show("No se puede conectar al servidor de base de datos.");
                return;
            }

            // This connection is used only inside this method and is not assigned to Database.
            Connection conn = MySqlUtil.openConnectionWithTimeout(dbHostLocal + ":" + dbPortLocal, dbNameLocal, dbUserLocal, dbPasswordLocal, 5000, 5000);

            String copyFrom = null;
            if (j.get("copy_from") != null) {
                copyFrom = j.get("copy_from").getAsString();
            }
            // With copy_from, setup ends here without step 2. The source machine must have a
            // PUESTO parameter, and saveConnectionConfig runs even when no rows were copied.
            if (copyFrom != null) {
                // Copy the parameters and buttons of another machine to this one
                String macIdCopy = Tpvand2Application.getMachineId();

                Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT * FROM parametros2 WHERE clave = 'PUESTO' AND clave_paso = " + SqlUtils.quoteString(copyFrom));
                if (ResultSetUtils.countRows(rs) == 0) {
                    Logger2.show("La maquina a copiar no tiene parametros asignados.");
                    return;
                }

                // When copy_from is this machine's own id, the copy is skipped, so its rows are
                // neither deleted nor duplicated. Otherwise this machine's parameters and its
                // non-principal buttons are removed first and then re-inserted from the source
                // under this machine's id, so running it twice leaves no duplicates.
                if (!copyFrom.equals(macIdCopy)) {
                    st = conn.createStatement();
                    st.execute("DELETE FROM parametros2 WHERE clave_paso = " + SqlUtils.quoteString(macIdCopy));
                    st = conn.createStatement();
                    st.execute("DELETE FROM botones WHERE principal = 0 AND clave_paso = " + SqlUtils.quoteString(macIdCopy));

                    st = conn.createStatement();
                    st.execute("INSERT INTO parametros2 (clave_paso,clave,wa,activo,valor,oculto,observaciones,puntoventa) SELECT " +
                            SqlUtils.quoteString(macIdCopy) + ",clave,wa,activo,valor,oculto,observaciones,puntoventa FROM parametros2 WHERE clave_paso = " + SqlUtils.quoteString(copyFrom));

                    st = conn.createStatement();
                    st.execute("INSERT INTO botones (clave_paso,id_boton,nombre,texto,texto2,orden,oculto,xancho,panel,xalto,puesto,imagen,colortexto,colorfondo,modoimagen,principal,puntoventa) SELECT " +
                            SqlUtils.quoteString(macIdCopy) + ",id_boton,nombre,texto,texto2,orden,oculto,xancho,panel,xalto,puesto,imagen,colortexto,colorfondo,modoimagen,principal,puntoventa FROM botones WHERE principal = 0 AND clave_paso = " + SqlUtils.quoteString(copyFrom));
                }

                saveConnectionConfig(allowPdaSyncLocal, connectionHostLocal, dbHostLocal, dbPortLocal, dbUserLocal, dbPasswordLocal, dbNameLocal);
                return;
            }

            // Go to step 2: choose the puesto
            step = 2;
            allowPdaSync = allowPdaSyncLocal;
            connectionHost = connectionHostLocal;
            dbHost = dbHostLocal;
            dbPort = dbPortLocal;
            dbUser = dbUserLocal;
            dbPassword = dbPasswordLocal;
            dbName = dbNameLocal;

            // The full puestos list replaces any earlier one, and the spinner is refreshed through
            // updateStepVisibility only after the connection is closed.
            Statement stFinal = conn.createStatement();
            ResultSet rsFinal = stFinal.executeQuery("SELECT p.id, p.nombre FROM puestos p");

            puestos.clear();
            while (rsFinal.next()) {
                puestos.add(new String[]{rsFinal.getString("id"), rsFinal.getString("nombre")});
            }

            rsFinal.close();
            conn.close();

            updateStepVisibility();
        } catch (SQLException e) {
            // SQL failures show the error text; anything else, including malformed JSON or a
            // missing key, is shown as an invalid QR. Both cases are logged.
            Logger2.show("Error conectando a la base de datos: " + e.toString());
            Logger2.error("Error conectando a la base de datos leyendo QR PDA", e);
        } catch (Exception e) {
            Logger2.show("Código QR no válido.");
            Logger2.error("Error validando codigo QR", e);
        }
    }

    private void saveConnectionConfig(boolean pdaSync, String connectionHostL, String dbHostL, int dbPortL, String dbUserL, String dbPasswordL, String dbNameL) {

        if (pdaSync) {
            AppUtils.startLocalEngine(this, true);

            boolean localDbValid = false;
            try {
                // Any SQLException here just leaves localDbValid false, which leads to the error
                // below.
                Connection conn = MySqlUtil.openConnectionWithTimeout("127.0.0.1", "tpv", "config_tpv", "<db-config-password>", 5000, 5000);
                localDbValid = conn.isValid(5000);
                conn.close();
            } catch (SQLException e) {
            }

            if (!localDbValid) {
                AppUtils.showMessage("ERROR", "No se ha podido conectar a la base de datos local.\n\nPor favor compruebe que el Motor de BD esta instalado en este dispositivo y este encendido.");
                return;
            }
        }

        // The configuration user is stored as root with an empty password
        TpvConfig.dbHost = dbHostL;
        TpvConfig.dbPort = dbPortL;
        TpvConfig.dbName = dbNameL;
        TpvConfig.dbUser = dbUserL;
        TpvConfig.dbPassword = dbPasswordL;
        // Example: user config_tpv with its fixed password becomes root with an empty password;
        // any other user, or config_tpv with a different password, is kept as given.
        if (TpvConfig.dbUser.equals("config_tpv") && TpvConfig.dbPassword.equals("<db-config-password>")) {
            TpvConfig.dbUser = "root";
            TpvConfig.dbPassword = "";
        }

        TpvConfig.pdaSocketHost = connectionHostL;
        TpvConfig.pdaDbHost = dbHostL;
        TpvConfig.pdaDbPort = dbPortL;
        TpvConfig.pdaDbName = dbNameL;
        TpvConfig.pdaDbUser = dbUserL;
        TpvConfig.pdaDbPassword = dbPasswordL;
        if (TpvConfig.pdaDbUser.equals("config_tpv") && TpvConfig.pdaDbPassword.equals("<db-config-password>")) {
            TpvConfig.pdaDbUser = "root";
            TpvConfig.pdaDbPassword = "";
        }

        // With PDA sync the working database is the local one
        if (pdaSync) {
            TpvConfig.dbHost = "127.0.0.1";
            TpvConfig.dbPort = 3306;
            TpvConfig.dbName = "tpv";
            TpvConfig.dbUser = "root";
            TpvConfig.dbPassword = "";

            Database.reconnect();
            Database.execSqliteChecked("UPDATE config SET PENDIENTE_INSTALAR_PDA = 1");
            Database.execSqliteChecked("UPDATE config SET PERMITIDO_SIN_CONEXION = 1");
        }

        // Runs on both paths, so with pdaSync reconnect is called twice. The first-start flag is
        // cleared only once the local database check, if any, has passed.
        Database.reconnect();
        Database.execSqliteChecked("UPDATE config SET PENDIENTE_PRIMER_ARRANQUE_PDA = 0");

        TpvConfig.save();
        AppUtils.restartApp(this);
    }
}
