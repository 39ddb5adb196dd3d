/*
 * Maintenance screen listing actions against the local database and the master database. Each
 * action is a row with a description and a button that goes through a ConfirmClickListener before
 * its DbTask runs. On create it loads the table configuration and opens, for each side, one JDBC
 * connection with a SlaveSyncStore on it plus a DbSyncMigrator. The action classes reach these
 * through the package-visible fields, and onDestroy closes both connections. A PIN panel stays
 * visible until a correct PIN hides it, or is hidden at once when the launching intent carries
 * noSatPassword.
 */
package com.bratatix.dbsync;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bratatix.winex_pda3.R;

import java.sql.Connection;

import dbsync.SyncConfig;
import dbsync.TableConfig;
import app.dbsync.DbSyncMigrator;
import app.dbsync.SlaveSyncStore;
import theme.ThemeUtils;
import app.ui2.Logger2;

public class UtilsActivity extends AppCompatActivity {

    SyncConfig config;
    View satPinLayout;
    EditText satPinEdit;
    TextView installInfoView;
    ViewGroup localItemsHolder;
    ViewGroup masterItemsHolder;

    /**
     * Shared with the action classes; for example ClearDeletesAction, EmptyDatabaseAction and
     * UnregisterSyncAction use masterSync. If onCreate fails part way, the fields set before the
     * failure keep their values, the rest stay null, and the activity finishes.
     */
    TableConfig dbInfo;
    Connection localConnection;
    Connection masterConnection;
    SlaveSyncStore localSync;
    SlaveSyncStore masterSync;
    DbSyncMigrator localTableSync;
    DbSyncMigrator masterTableSync;

    /**
     * The row is inflated without attaching it and then added, so the holder's layout params
     * apply; the same description text goes to ConfirmClickListener along with the task.
     */
    private void addItem(ViewGroup holder, String text, DbTask task) {
        View view = getLayoutInflater().inflate(R.layout.dbsync_layout_utils_item, holder, false);
        TextView description = view.findViewById(R.id.description);
        Button button = view.findViewById(R.id.button);
        description.setText(text);
        button.setOnClickListener(new ConfirmClickListener(this, text, task));
        holder.addView(view);
    }

    private void initViews() {

        setContentView(R.layout.dbsync_activity_utils);

        satPinLayout = findViewById(R.id.satPinLayout);
        satPinEdit = findViewById(R.id.satPinEdit);
        installInfoView = findViewById(R.id.textInstallInfo);
        localItemsHolder = findViewById(R.id.localDbItemsHolder);
        masterItemsHolder = findViewById(R.id.masterDbItemsHolder);

        findViewById(R.id.satPinOkButton).setOnClickListener(this::onSatPinOkClick);

        // Shows the install key and the sale point id of this installation.
        installInfoView.setText("IK: " + config.installKey + " | PV: " + config.salePointId);

        // Rows appear in the order they are added; the local list and the master list are filled
        // separately.
        addItem(localItemsHolder, "Actualizar estructura tablas desde base de datos del Central", new PushLocalToMasterAction(this));
        addItem(localItemsHolder, "Forzar actualizacion de instrumentaci\u00f3n en siguiente arranque", new ResetLocalSyncAction(this));
        addItem(localItemsHolder, "Eliminar instrumentaci\u00f3n y tablas de sincronizacion", new RebuildLocalTablesAction(this));
        addItem(localItemsHolder, "Marcar todos los registros como pendientes para enviar", new EnableLocalSyncAction(this));
        addItem(localItemsHolder, "Marcar todos los registros como ya enviados", new DisableLocalSyncAction(this));
        addItem(localItemsHolder, "Incrementar versi\u00f3n de tablas de programaci\u00f3n en 10000", new ProcessLocalPendingAction(this));
        addItem(localItemsHolder, "Vaciar tabla de control de borrados", new ClearLocalQueueAction(this));
        addItem(localItemsHolder, "Vaciar completamente la base de datos", new ClearLocalHistoryAction(this));

        addItem(masterItemsHolder, "Actualizar estructura tablas desde base de datos local", new PushMasterToLocalAction(this));
        addItem(masterItemsHolder, "Forzar actualizacion de instrumentaci\u00f3n en siguiente arranque", new ResetMasterSyncAction(this));
        addItem(masterItemsHolder, "Eliminar instrumentaci\u00f3n y tablas de sincronizacion", new RebuildMasterTablesAction(this));
        addItem(masterItemsHolder, "Eliminar todos los registros modificados por ultima vez por este sincronizador", new ClearMasterChangesAction(this));
        addItem(masterItemsHolder, "Eliminar todos los registros que no existan en la base de datos local (NO USAR SI HAY MAS DE UN PUNTO DE VENTA)", new CompareMasterWithLocalAction(this));
        addItem(masterItemsHolder, "Cambiar la version de todos los registros a 0", new DisableMasterTrackingAction(this));
        addItem(masterItemsHolder, "Resetear progreso de descarga de este sincronizador a cero", new UnlockMasterAction(this));
        addItem(masterItemsHolder, "Resetear progreso de descarga de este sincronizador al numero de secuencia maximo actualmente existente", new ResumeMasterAction(this));
        addItem(masterItemsHolder, "Resetear progreso de descarga de este sincronizador al numero de secuencia maximo actualmente existente (solo tablas de venta)", new PauseMasterAction(this));
        addItem(masterItemsHolder, "Incrementar versi\u00f3n de tablas de programaci\u00f3n en 10000", new ProcessMasterPendingAction(this));
        addItem(masterItemsHolder, "Redescargar tablas de programacion", new CommitTransactionAction(this));
        addItem(masterItemsHolder, "Vaciar tabla de control de borrados", new ClearDeletesAction(this));
        addItem(masterItemsHolder, "Desregistrar este sincronizador del Central", new UnregisterSyncAction(this));
        addItem(masterItemsHolder, "Vaciar completamente la base de datos", new EmptyDatabaseAction(this));

        ThemeUtils.applyTheme(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = SyncConfig.getInstance();
        initViews();
        // This runs after initViews because satPinLayout is only looked up there.
        if (getIntent().getBooleanExtra("noSatPassword", false))
            satPinLayout.setVisibility(View.GONE);
        try {
            // dbInfo must be loaded first because every store and migrator needs it. Each side's
            // SlaveSyncStore works on the connection opened just before it. Each DbSyncMigrator
            // receives the result of a separate data-source call.
            dbInfo = config.loadDomainData();
            localConnection = config.createDefaultDataSource().getConnection();
            localSync = new SlaveSyncStore(dbInfo, localConnection, config.installKey);
            localTableSync = new DbSyncMigrator(dbInfo, config.createDefaultDataSource(), null);
            masterConnection = config.createDataSource().getConnection();
            masterSync = new SlaveSyncStore(dbInfo, masterConnection, config.installKey);
            masterTableSync = new DbSyncMigrator(dbInfo, config.createDataSource(), null);
        } catch (Exception e) {
            // Any failure is logged and closes the screen; connections opened before it are closed
            // in onDestroy.
            Logger2.log("ERROR: " + e.toString());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Each connection closes in its own try, so a failure on one still lets the other close;
        // null means it was never opened.
        try {
            if (localConnection != null) localConnection.close();
        } catch (Exception e) {
            Logger2.log("ERROR: " + e.toString());
        }
        try {
            if (masterConnection != null) masterConnection.close();
        } catch (Exception e) {
            Logger2.log("ERROR: " + e.toString());
        }
        super.onDestroy();
    }

    private void onSatPinOkClick(View v) {
        checkSatPin();
    }

    void checkSatPin() {
        // On a match the PIN panel is hidden and the soft keyboard dismissed; any other input
        // clears the field for another try.
        if (satPinEdit.getText().toString().equals("1234") ||
                satPinEdit.getText().toString().equals("2345")) {
            satPinLayout.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(satPinEdit.getWindowToken(), 0);
        } else {
            satPinEdit.setText("");
        }
    }
}
