/*
 * Screen for creating or editing one row of the datafonos table: its name, order, active flag,
 * payment backend, connection type and backend settings. onCreate builds the list of offered
 * backends, then inflates the views, then either loads the row named by the "id" extra or fills
 * defaults. Changing the backend refills the connection-type list and re-runs the visibility and
 * label logic, so only the fields that backend uses are shown. The pairing flow for
 * BackendType.LOOMIS_WEBLINK holds its access token in memory until Save, which writes every field
 * back with UPDATE or INSERT and reloads the session's terminals.
 */
package com.bratatix.tpvand2;

import app.bd.SqlUtil;

import app.migration.ViewHelper;

import app.model.AppParamDefinitions;

import app.pos.TerminalSession;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.ui2.Dialogs;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import util.IntParser;

import util.StringUtils2;

import util.StringUtils3;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import model.TextPair;

import adapters.EntitySpinnerAdapter;

import synora.dorrevex.BackendConnectionType;
import synora.dorrevex.BackendType;
import synora.dorrevex.backends.loomis.weblink.activities.LoomisWeblinkPairActivity;

import backend.loomis.LoomisWebLinkBackend;

import fenmerex.android.views.CustomAppCompatSpinner;

public class DorrevexEditActivity extends Activity  {

    /**
     * Session from pendientes.openTerminalSession(); its config supplies the point of sale and
     * closing key written on insert, and it reloads its terminals after a save.
     */
    TerminalSession store;

    // Objetos de la UI
    EditText nombreEdit;
    EditText ordenEdit;
    CheckBox activoCheck;
    CustomAppCompatSpinner backendTypeSpinner;
    View backendConnectionTypeGroup;
    CustomAppCompatSpinner backendConnectionTypeSpinner;
    View backendInfoLabelGroup;
    TextView backendInfoLabel;
    View backendTcpHostGroup;
    TextView backendTcpHostLabel;
    EditText backendTcpHostEdit;
    View backendBluetoothAddressGroup;
    EditText backendBluetoothAddressEdit;
    Button backendBluetoothAddressSearchButton;
    View backendApiKeyGroup;
    TextView backendApiKeyLabel;
    EditText backendApiKeyEdit;
    View backendTerminalIdGroup;
    TextView backendTerminalIdLabel;
    EditText backendTerminalIdEdit;
    View backendMerchantIdGroup;
    TextView backendMerchantIdLabel;
    EditText backendMerchantIdEdit;

    View loomisWeblinkPairGroup;
    TextView loomisWeblinkPairStatusLabel;
    Button loomisWeblinkPairButton;

    int id = 0; // 0 para nuevo dorrevex

    /**
     * Filled only by loadDorrevex from the stored row; the other methods read the spinners
     * directly.
     */
    BackendType selectedBackend;
    BackendConnectionType selectedConnectionType;

    /**
     * The spinner adapters are built on these same list objects, so they are mutated in place
     * rather than replaced, and the connection-type adapter must be notified after each refill.
     */
    List<BackendType> backends = new ArrayList<>();
    List<BackendConnectionType> connectionTypes = new ArrayList<>();

    /**
     * REQUEST_GET_BLUETOOTH_ADDRESS is matched in onActivityResult against the "DEVICE_ADDRESS"
     * extra, and DorrevexListActivity also uses it as the request code when it opens this editor.
     */
    static final int REQUEST_GET_BLUETOOTH_ADDRESS = 1000;
    static final int REQUEST_LOOMIS_PAIR = 1001;
    
    /**
     * Empty means unpaired; a non-empty value switches the pair button to unpair and locks the
     * terminal id field, and it is saved to backend_access_token.
     */
    String loomisWebLinkAccessToken = "";

    /**
     * Must run after onCreate has filled backends, because the backend adapter is created here
     * over that list.
     */
    private void initViews() {
        setContentView(R.layout.activity_dorrevex_edit);
        AppUtils.initActivity(this);
        ViewHelper.setup(this);

        // buscar y guardar Views en vbles. globales
        nombreEdit = (EditText)findViewById(R.id.nombreEdit);
        ordenEdit = (EditText)findViewById(R.id.ordenEdit);
        activoCheck = (CheckBox)findViewById(R.id.activoCheck);
        backendTypeSpinner = (CustomAppCompatSpinner)findViewById(R.id.backendTypeSpinner);
        backendConnectionTypeGroup = findViewById(R.id.backendConnectionTypeGroup);
        backendConnectionTypeSpinner = (CustomAppCompatSpinner)findViewById(R.id.backendConnectionTypeSpinner);
        backendInfoLabelGroup = findViewById(R.id.backendInfoLabelGroup);
        backendInfoLabel = (TextView)findViewById(R.id.backendInfoLabel);
        backendTcpHostGroup = findViewById(R.id.backendTcpHostGroup);
        backendTcpHostLabel = (TextView)findViewById(R.id.backendTcpHostLabel);
        backendTcpHostEdit = (EditText)findViewById(R.id.backendTcpHostEdit);
        backendBluetoothAddressGroup = findViewById(R.id.backendBluetoothAddressGroup);
        backendBluetoothAddressEdit = (EditText)findViewById(R.id.backendBluetoothAddressEdit);
        backendBluetoothAddressSearchButton = (Button)findViewById(R.id.backendBluetoothAddressSearchButton);
        backendBluetoothAddressSearchButton.setOnClickListener(view -> {
            onSearchButtonClick(view);
        });
        backendApiKeyGroup = findViewById(R.id.backendApiKeyGroup);
        backendApiKeyLabel = (TextView)findViewById(R.id.backendApiKeyLabel);
        backendApiKeyEdit = (EditText)findViewById(R.id.backendApiKeyEdit);
        backendTerminalIdGroup = findViewById(R.id.backendTerminalIdGroup);
        backendTerminalIdLabel = (TextView)findViewById(R.id.backendTerminalIdLabel);
        backendTerminalIdEdit = (EditText)findViewById(R.id.backendTerminalIdEdit);
        backendMerchantIdGroup = findViewById(R.id.backendMerchantIdGroup);
        backendMerchantIdLabel = (TextView)findViewById(R.id.backendMerchantIdLabel);
        backendMerchantIdEdit = (EditText)findViewById(R.id.backendMerchantIdEdit);

        loomisWeblinkPairGroup = findViewById(R.id.loomisWeblinkPairGroup);
        loomisWeblinkPairStatusLabel = (TextView) findViewById(R.id.loomisWeblinkPairStatusLabel);
        loomisWeblinkPairButton = (Button)findViewById(R.id.loomisWeblinkPairButton);
        loomisWeblinkPairButton.setOnClickListener(view -> {
            onPairButtonClick(view);
        });

        // adaptadores de los spinners de backend y tipo de conexión
        backendTypeSpinner.setAdapter(
                new EntitySpinnerAdapter<>(
                        this,
                        R.layout.simple_spinner_dropdown_item,
                        backends,
                        BackendType::getLabel));

        // Both adapters take their labels from getLabel on each enum value, so what is shown
        // follows the enum labels, not the stored strings.
        backendConnectionTypeSpinner.setAdapter(
                new EntitySpinnerAdapter<>(
                        this,
                        R.layout.simple_spinner_dropdown_item,
                        connectionTypes,
                        BackendConnectionType::getLabel));

        // Listener classes receive this activity, so selecting an item can call back into it.
        backendTypeSpinner.setOnItemSelectedListener(new BackendSelectionListener(this));
        backendConnectionTypeSpinner.setOnItemSelectedListener(new DorrevexItemSelectedListener(this));

        findViewById(R.id.saveButton).setOnClickListener(view -> {
            onSaveButtonClick(view);
        });

        findViewById(R.id.closeButton).setOnClickListener(view -> {
            onCloseButtonClick(view);
        });

    }

    /**
     * @return Backend type seleccionado en el spinner.
     */
    private BackendType getSelectedBackend() {
        // Returns null when the list is empty, when nothing is selected (position -1), or when the
        // position is past the list end, so callers must cope with null.
        if (backends.size() > 0 && backendTypeSpinner.getSelectedItemPosition() < backends.size()
                && backendTypeSpinner.getSelectedItemPosition() != -1)
            return backends.get(backendTypeSpinner.getSelectedItemPosition());
        return null;
    }

    private void checkSelectedBackend() {
        getSelectedBackend();
    }

    /**
     * Función lanzada cuando se pulsa el botón de búsqueda de dirección Bluetooth
     */
    private void onSearchButtonClick(View view) {

        // comprobar backend seleccionado
        checkSelectedBackend();
    }

    private void onPairButtonClick(View view) {
        startLoomisPairing();
    }

    /**
     * Acts as a toggle: with no token it opens the pairing screen, built from the current host and
     * terminal id fields; with a token it only clears it locally, and the stored row changes only
     * on Save.
     */
    private void startLoomisPairing() {
        if (StringUtils3.isEmpty(loomisWebLinkAccessToken)) {
            Intent intent = LoomisWeblinkPairActivity.createIntent(
                    this,
                    new LoomisWebLinkBackend(
                            backendTcpHostEdit.getText().toString(),
                            backendTerminalIdEdit.getText().toString(),
                            loomisWebLinkAccessToken));
            startActivityForResult(intent, REQUEST_LOOMIS_PAIR);
        } else {
            // unpairing
            loomisWebLinkAccessToken = "";
            updatePairingState();
        }
    }

    /**
     * Recibe la dirección Bluetooth seleccionada y el resultado del emparejamiento Loomis
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes are checked separately, and a cancelled or non-OK result changes
        // nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GET_BLUETOOTH_ADDRESS && resultCode == RESULT_OK && data != null) {
            String address = data.getStringExtra("DEVICE_ADDRESS");
            backendBluetoothAddressEdit.setText(address);
        }
        if (requestCode == REQUEST_LOOMIS_PAIR && resultCode == RESULT_OK) {
            if (data == null) {
                throw new IllegalArgumentException("Expecting non-null intent in REQUEST_LOOMIS_PAIR");
            }
            
            // The pair result carries the terminal id in first and the access token in second;
            // both are applied before updatePairingState so the field gets locked with its
            // matching token.
            TextPair pairResult = LoomisWeblinkPairActivity.readResult(data);
            backendTerminalIdEdit.setText(pairResult.first);
            loomisWebLinkAccessToken = pairResult.second;
            updatePairingState();
        }
    }

    /**
     * Función base lanzada al crear la Activity. Inicializa Views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Session and id are read before initViews and loading, since loadDorrevex and
        // saveDorrevex both depend on id.
        store = pendientes.openTerminalSession();
        // Without an "id" extra the value stays 0, which selects the new-row path here and INSERT
        // in saveDorrevex.
        id = getIntent().getIntExtra("id", 0);

        // Only backends shown on Android, minus TEST, are offered, in enum order. A stored backend
        // outside this list falls back to the first entry in loadDorrevex.
        for (BackendType b : BackendType.values()) {
            if (!b.getShowInAndroid())
                continue;
            if (b == BackendType.TEST)
                continue;

            backends.add(b);
        }

        // Views are created only after backends is filled so the spinner adapter starts with the
        // full list.
        initViews();

        // Si es edición, cargar datos
        if (id != 0)
            loadDorrevex();
        else {
            // nuevo: poner valores por defecto
            ordenEdit.setText("0");
            activoCheck.setChecked(true);
        }
    }

    /**
     * Función llamada al pulsar el botón Guardar
     */
    private void onSaveButtonClick(View v) {
        saveAndClose();
    }

    /**
     * Función llamada al pulsar el botón Salir
     */
    private void onCloseButtonClick(View button) {
        cancelEdit();
    }

    /**
     * Función lanzada cuando se pulsa el botón Salir. Limpia el resutl i cierra la Activity
     */
    void cancelEdit() {
        // Leaves the table untouched; the caller sees RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Función llamada al pulsar el botón Guardar. Cierra la Activity con un resultado OK.
     */
    void saveAndClose() {
        // saveDorrevex shows its own dialog on SQL errors, so the activity finishes with RESULT_OK
        // either way.
        setResult(RESULT_OK);
        // The save runs before finish so the result and session reload are done while the activity
        // is still active.
        saveDorrevex();
        finish();
    }

    /**
     * Método invocado al cambiar el backend seleccionado
     */
    final void updateBackendUi() {

        // Recalcular tipos de conexión disponibles
        BackendType backendType = getSelectedBackend();
        // When no backend is selected, the connection-type list is left as it was and only
        // visibility and labels are refreshed.
        if (backendType != null) {

            // Captured before the list is cleared, because clearing changes what the current
            // spinner position points at.
            BackendConnectionType previos = null;
            if (connectionTypes.size() > 0 && backendConnectionTypeSpinner.getSelectedItemPosition() < connectionTypes.size()
                    && backendConnectionTypeSpinner.getSelectedItemPosition() != -1)
                previos = connectionTypes.get(backendConnectionTypeSpinner.getSelectedItemPosition());

            // Refilled from the backend's own connection types, so the spinner offers only what
            // that backend supports.
            connectionTypes.clear();
            connectionTypes.addAll(backendType.getConnectionTypes());
            ((BaseAdapter)backendConnectionTypeSpinner.getAdapter()).notifyDataSetChanged();

            // Reseleccionar el anterior ConnectionType si sigue siendo válido.
            if (previos != null){
                // Example: switching from a backend with [TCP, BLUETOOTH] where BLUETOOTH was
                // chosen to one offering only [BLUETOOTH] keeps BLUETOOTH at index 0; if the new
                // list lacks it, index 0 is chosen instead.
                if (connectionTypes.indexOf(previos) >= 0)
                    backendConnectionTypeSpinner.setSelection(connectionTypes.indexOf(previos), true);
                else {
                    if (connectionTypes.size() > 0)
                        backendConnectionTypeSpinner.setSelection(0); // Selecionamos el primero
                }
            }
            else {
                if (connectionTypes.size() > 0)
                    backendConnectionTypeSpinner.setSelection(0); // Selecionamos el primero
            }

            // Runs before updateGroupVisibility, so the backend-specific rules there, such as
            // DOJO_PAC forcing the host group visible, override the TCP or Bluetooth choice made
            // here.
            updateConnectionVisibility();
        }

        // Called even without a selected backend, so the backend-only groups are hidden in that
        // case.
        updateGroupVisibility();

        // Labels are reset to their defaults first so switching away from a backend with custom
        // labels restores the standard text.
        backendTcpHostLabel.setText(R.string.backendTcpHostLabel);
        backendTerminalIdLabel.setText(R.string.backendTerminalIdLabel);
        backendMerchantIdLabel.setText(R.string.backendMerchantIdLabel);
        backendApiKeyLabel.setText(R.string.backendApiKeyLabel);

        // opciones específicas de cada backend
        if (backendType == BackendType.ECOPAYNET)
            backendApiKeyLabel.setText(R.string.backendApiKeyLabel_preSharedKey);

        // For LOOMIS_WEBLINK the terminal id field is labelled as a serial number.
        if (backendType == BackendType.LOOMIS_WEBLINK)
            backendTerminalIdLabel.setText(R.string.backendTerminalIdLabel_serialNumber);

        // DOJO_PAC relabels both the host and merchant id fields.
        if (backendType == BackendType.DOJO_PAC) {
            backendTcpHostLabel.setText(R.string.backendTcpHostLabel_dojo);
            backendMerchantIdLabel.setText(R.string.backendMerchantIdLabel_dojo);
        }

        // Only a warning is shown; selection and saving stay allowed for a backend that needs a
        // license.
        if (!DorrevexTransactions.hasLicense()) {

            // no tiene dorrevex pago
            if (backendType.getNeedsLicense())
                Dialogs.showWarning("No tienes licencia de dorrevex, solo se permite el dorrevex Loomis sin licencia");

        }
    }

    /**
     * Muestra u oculta los grupos de controles según el backend seleccionado
     */
    private void updateGroupVisibility() {
        // Every optional group is hidden first and then re-shown per backend, so the result
        // depends only on the current selection and not on earlier choices.
        BackendType backendType = getSelectedBackend();

        // The connection-type chooser is shown only when there is a real choice, that is two or
        // more types.
        if (connectionTypes.size() > 1)
            backendConnectionTypeGroup.setVisibility(View.VISIBLE);
        else
            backendConnectionTypeGroup.setVisibility(View.GONE);

        // backendTcpHostGroup is not reset here; updateConnectionVisibility owns it, except for
        // the DOJO_PAC override below.
        backendApiKeyGroup.setVisibility(View.GONE);
        backendMerchantIdGroup.setVisibility(View.GONE);
        backendTerminalIdGroup.setVisibility(View.GONE);
        loomisWeblinkPairGroup.setVisibility(View.GONE);
        backendInfoLabelGroup.setVisibility(View.GONE);
        backendTcpHostLabel.setText(getText(R.string.backendTcpHostLabel));

        // For ECOA10 the address field keeps its text selectable but takes no keyboard input, and
        // the info label is shown.
        if (backendType == BackendType.ECOA10) {
            // dirección solo seleccionable, no editable
            backendBluetoothAddressEdit.setInputType(InputType.TYPE_NULL);
            backendBluetoothAddressEdit.setTextIsSelectable(true);
            backendBluetoothAddressEdit.setKeyListener(null);
            backendInfoLabelGroup.setVisibility(View.VISIBLE);
        } else {
            // Other backends get a URI text input type back, since ECOA10 may have set TYPE_NULL
            // earlier.
            backendBluetoothAddressEdit.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            backendBluetoothAddressEdit.setTextIsSelectable(true);
        }

        if (backendType == BackendType.ECOPAYNET)
            backendApiKeyGroup.setVisibility(View.VISIBLE);

        // DOJO_PAC shows host, API key, merchant id and terminal id whatever the connection type.
        if (backendType == BackendType.DOJO_PAC) {
            backendTcpHostGroup.setVisibility(View.VISIBLE);
            backendTcpHostLabel.setText(getText(R.string.backendTcpHostLabel_dojo));
            backendApiKeyGroup.setVisibility(View.VISIBLE);
            backendMerchantIdGroup.setVisibility(View.VISIBLE);
            backendTerminalIdGroup.setVisibility(View.VISIBLE);
        }

        // LOOMIS_WEBLINK shows the terminal id and the pairing controls; updatePairingState sets
        // their text.
        if (backendType == BackendType.LOOMIS_WEBLINK) {
            backendTerminalIdGroup.setVisibility(View.VISIBLE);
            loomisWeblinkPairGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-enables the terminal id first so any backend other than LOOMIS_WEBLINK never stays locked
     * from an earlier paired state.
     */
    private void updatePairingState() {
        BackendType backend = getSelectedBackend();

        // default state
        backendTerminalIdEdit.setEnabled(true);

        if (backend ==  BackendType.LOOMIS_WEBLINK) {
            if (StringUtils3.isEmpty(loomisWebLinkAccessToken)) {
                loomisWeblinkPairStatusLabel.setText(R.string.loomisWeblinkPairStatusLabel_unpaired);
                loomisWeblinkPairButton.setText(R.string.loomisWeblinkPairButton_pair);
            } else {
                loomisWeblinkPairStatusLabel.setText(R.string.loomisWeblinkPairStatusLabel_paired);
                loomisWeblinkPairButton.setText(R.string.loomisWeblinkPairButton_unpair);
                // Locked while paired so the terminal id stays the one returned with the token.
                backendTerminalIdEdit.setEnabled(false);
            }
        }
    }

    /**
     * Si el tipo de conexión lo requiere, muestra los controles de entrada necesarios
     */
    final void updateConnectionVisibility() {
        // This local variable hides the field of the same name; the field keeps the value loaded
        // from the database.
        BackendConnectionType selectedConnectionType = null;
        if (connectionTypes.size() > 0 && backendConnectionTypeSpinner.getSelectedItemPosition() < connectionTypes.size()
                && backendConnectionTypeSpinner.getSelectedItemPosition() != -1)
            selectedConnectionType = connectionTypes.get(backendConnectionTypeSpinner.getSelectedItemPosition());
        if (selectedConnectionType != null) {
            // Exactly one of the host and Bluetooth groups is visible for TCP or BLUETOOTH, both
            // hidden for other types, and nothing changes if no type is selected.
            backendTcpHostGroup.setVisibility(selectedConnectionType == BackendConnectionType.TCP ? View.VISIBLE : View.GONE);
            backendBluetoothAddressGroup.setVisibility(selectedConnectionType == BackendConnectionType.BLUETOOTH ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Función para cargar los datos de Dorrevex
     */
    private void loadDorrevex(){
        // Order matters: the backend is selected and updateBackendUi fills connectionTypes before
        // the stored connection type is looked up in that list.
        try {
            Connection con = Database.getConnection();
            Statement st = con.createStatement();
            // id is an int, so the concatenated query holds only digits.
            ResultSet rs = st.executeQuery("SELECT * FROM datafonos WHERE id = " + id);
            // A missing row shows an error and closes the screen without touching the views
            // further.
            if (!rs.first()) {
                Dialogs.showError("No se ha encontrado el datáfono en la base de datos");
                finish();
                return;
            }

            activoCheck.setChecked(rs.getInt("activo") != 0);
            nombreEdit.setText(rs.getString("nombre"));
            ordenEdit.setText(rs.getString("orden"));

            // A value that fails to parse or names a backend not offered on this screen (for
            // example TEST) falls back to the first entry and is logged.
            selectedBackend = BackendType.parseOrNull(rs.getString("backend_type"));
            if (selectedBackend == null || !backends.contains(selectedBackend)) {
                Logger2.warn("Backend no soportado: " + (selectedBackend != null ? selectedBackend.getLabel() : "null"));
                selectedBackend = backends.get(0);
                backendTypeSpinner.setSelection(0);
            } else {
                backendTypeSpinner.setSelection(backends.indexOf(selectedBackend));
            }

            // Called directly rather than relying on the spinner listener, so connectionTypes is
            // filled before the next lookup.
            updateBackendUi();

            // A null parse keeps whatever default updateBackendUi selected.
            selectedConnectionType = BackendConnectionType.parseOrNull(rs.getString("backend_connection_type"));

            if (selectedConnectionType != null) {
                // Controla que el ConnectionType configurado sea realmente utilizable para el Backend seleccionado
                if (connectionTypes.contains(selectedConnectionType))
                    backendConnectionTypeSpinner.setSelection(connectionTypes.indexOf(selectedConnectionType));
                else {
                    Logger2.warn("BackendConnectionType configurado no soportado para el dorrevex configurado: " + selectedConnectionType);
                    backendConnectionTypeSpinner.setSelection(0); // Selecionamos el primero
                }
            }

            // necesitamos llamar una vez más incluso si selectedConnectionType == null, porque updateBackendUi antes podía haber seteado unos valores por defecto
            updateConnectionVisibility();

            // A null column becomes "", so a row with no token loads as unpaired.
            loomisWebLinkAccessToken = StringUtils2.orDefault(rs.getString("backend_access_token"), "");

            updatePairingState();

            // backend_host holds either a TCP host or a Bluetooth address, so both fields get the
            // same value; saveDorrevex writes back only the one that matches the connection type.
            backendTcpHostEdit.setText(rs.getString("backend_host"));
            backendBluetoothAddressEdit.setText(rs.getString("backend_host"));
            backendMerchantIdEdit.setText(rs.getString("backend_merchant_id"));
            backendTerminalIdEdit.setText(rs.getString("backend_terminal_id"));
            backendApiKeyEdit.setText(rs.getString("backend_api_key"));

        } catch (SQLException ex) {
            Dialogs.showError("Error cargando datos", ex);
            finish();
        }
    }

    /**
     * Función para guardar o insertar los datos del Dorrevex
     */
    private void saveDorrevex(){
        int orden = IntParser.parse(ordenEdit.getText().toString().trim(), 0); // IntParser.parse() para evitar la excpeción si contiene caracteres no numéricos
        BackendType backend = getSelectedBackend();

        // Same position check as getSelectedBackend; null when the list is empty or nothing is
        // selected.
        BackendConnectionType tt = null;
        if (connectionTypes.size() > 0 && backendConnectionTypeSpinner.getSelectedItemPosition() < connectionTypes.size()
                && backendConnectionTypeSpinner.getSelectedItemPosition() != -1)
            tt = connectionTypes.get(backendConnectionTypeSpinner.getSelectedItemPosition());

        // The host column gets the TCP field, the Bluetooth field, or "" for any other or missing
        // connection type, so text in a hidden field is dropped.
        String tcpHost = tt == BackendConnectionType.TCP ? backendTcpHostEdit.getText().toString() : "";
        if (tt == BackendConnectionType.BLUETOOTH)
            tcpHost = backendBluetoothAddressEdit.getText().toString();

        // lista de campos a guardar
        String sql = "nombre = " + SqlUtil.quote(nombreEdit.getText().toString().trim());
        sql += ",orden = " + orden;
        sql += ",activo = " + (activoCheck.isChecked() ? 1 : 0);
        // One "column = value" list serves both UPDATE and INSERT ... SET, and every text value
        // goes through SqlUtil.quote.
        sql += ",backend_type = " + SqlUtil.quote(backend.serialize());
        // With no connection type selected an empty string is stored; loadDorrevex's parseOrNull
        // then leaves the default choice in place.
        sql += ",backend_connection_type = " + SqlUtil.quote(tt != null ? tt.serialize() : "");
        sql += ",backend_host = " + SqlUtil.quote(tcpHost);
        sql += ",backend_merchant_id = " + SqlUtil.quote(backendMerchantIdEdit.getText().toString().trim());
        sql += ",backend_terminal_id = " + SqlUtil.quote(backendTerminalIdEdit.getText().toString().trim());
        sql += ",backend_api_key = " + SqlUtil.quote(backendApiKeyEdit.getText().toString().trim());
        // Saved as is, so an unpair done on this screen clears the stored token.
        sql += ",backend_access_token = " + SqlUtil.quote(loomisWebLinkAccessToken);

        try {
            Connection con = Database.getConnection();
            Statement st = con.createStatement();
            // A non-zero id means editing an existing row; 0 inserts a new one.
            if (id != 0)
                st.executeUpdate("UPDATE datafonos SET " + sql + " WHERE id = " + id);
            else
            {
                // With the range enabled, ids are per point of sale: for pointOfSale 3 the range
                // is 300001 to 399999; if the highest id there is 300007 the new row gets 300008,
                // and if none exists MAX is NULL, getInt gives 0 and 300001 is used. When the
                // parameter is enabled no id column is written.
                if (!AppParamDefinitions.noIdRange100000.isEnabled())
                {
                    // asignar siguiente id según id de puesto de venta
                    int idBase = store.config.pointOfSale * 100000 + 1;
                    int idH = store.config.pointOfSale * 100000 + 99999;
                    st = con.createStatement();
                    ResultSet rs = st.executeQuery("SELECT MAX(id) FROM datafonos WHERE id >= " + idBase + " AND id <= " + idH);
                    // The > 0 test also covers a NULL MAX, which getInt reads as 0.
                    if (rs.first() && rs.getInt(1) > 0)
                        idBase = rs.getInt(1) + 1;

                    sql += ",id = " + idBase;
                }

                // Only inserts set the point of sale and closing key; updates leave both columns
                // as they were.
                sql += ",puntoventa = " + store.config.pointOfSale;
                sql += ",clave_paso = " + SqlUtil.quote(store.config.closingKey);
                st.executeUpdate("INSERT INTO datafonos SET " + sql);
            }

            // Runs after either statement so the session's terminal list reflects the saved row.
            store.loadTerminals(con);

        } catch (SQLException ex) {
            Dialogs.showError("Error guardando datos", ex);
        }

    }

}
