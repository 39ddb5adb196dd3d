/*
 * List screen for the datafonos rows that share the session's closing key, ordered by orden.
 * loadList runs one query and hands the ResultSet to a BaseListAdapter. The New button opens
 * DorrevexEditActivity, and when it returns the list is reloaded. The ids in filas are deleted
 * only after a confirmation dialog, followed by a list reload and a reload of the session's
 * terminals.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.ui2.Dialogs;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import list.BaseListAdapter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;

import app.migration.ViewHelper;

import app.pos.TerminalSession;

import app.bd.SqlUtil;

public class DorrevexListActivity extends Activity {

    private TerminalSession store;
    private ListView listView;
    /**
     * Kept as a field because the adapter reads rows from it after loadList returns; each reload
     * replaces it.
     */
    ResultSet rsFila;
    /**
     * Ids of the rows marked for deletion; deleteSelected deletes each one and then empties the
     * set.
     */
    HashSet<Integer> filas = new HashSet<Integer>();

    private void initViews() {

        // Requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_dorrevex_list);
        AppUtils.initActivity(this);
        ViewHelper.setup(this);

        listView = (ListView)findViewById(R.id.list);
        // The adapter gets this activity and a DorrevexViewHolder to render each line from the
        // current result set.
        listView.setAdapter(new BaseListAdapter(this, R.layout.layout_dorrevex_list_line, new DorrevexViewHolder(this), this));
        listView.setOnItemClickListener(new DorrevexItemClickListener(this));

        findViewById(R.id.newButton).setOnClickListener(view -> {
            onNewButtonClick(view);
        });

        findViewById(R.id.deleteButton).setOnClickListener(view -> {
            onDeleteButtonClick(view);
        });

        findViewById(R.id.closeButton).setOnClickListener(view -> {
            onCloseButtonClick(view);
        });

    }

    /**
     * Borra las filas seleccionadas, una vez confirmado
     */
    private void deleteSelected()
    {
        try {
            Connection con = Database.getConnection();
            Statement st;
            // One statement per id; an SQLException stops the loop, and rows already deleted stay
            // deleted while filas is left uncleared.
            for (Integer id : filas) {
                st = con.createStatement();
                // The closing-key condition limits each delete to rows this session lists.
                st.execute("DELETE FROM datafonos WHERE id = " + id + " AND clave_paso = " + SqlUtil.quote(store.config.closingKey));
            }

            // Cleared before reloading so no stale id refers to a row that no longer exists.
            filas.clear();
            loadList();

            store.loadTerminals(con); // recargar datafonos

        }
        catch (SQLException ex) {
            Dialogs.showError("Error eliminando filas", ex);
        }
    }

    /**
     * Función para la carga del ResultSet inicial y actualización de la ListView
     */
    private void loadList() {
        try {
            Statement st = Database.getConnection().createStatement();
            // Only id, orden, nombre and backend_type are read, which is all the list lines use.
            rsFila = st.executeQuery("SELECT id, orden, nombre, backend_type FROM datafonos WHERE clave_paso = "
                    + SqlUtil.quote(store.config.closingKey) + " ORDER BY orden");

            ((BaseListAdapter)listView.getAdapter()).setResultSet(rsFila);
            ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
        }
        catch (Exception ex) {
            Dialogs.showError("Error cargando datos", ex);
            finish();
        }
    }

    /**
     * Función lanzada al crear la Activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        store = pendientes.openTerminalSession();
        initViews();
        loadList();
    }

    /**
     * Función llamada al pulsar el botón Nuevo
     */
    private void onNewButtonClick(View b) {
        openEditor();
    }

    /**
     * Función llamada al pulsar el botón Borrar
     */
    private void onDeleteButtonClick(View b) {
        confirmDelete();
    }

    /**
     * Función llamada al pulsar el botón Cerrar
     */
    private void onCloseButtonClick(View b) {
        closeScreen();
    }

    private void confirmDelete() {
        // With nothing marked, only an info message is logged and no dialog opens.
        if (filas.size() == 0) {
            Logger2.info("Seleccione filas a borrar antes de pulsar este botón");
            return;
        }

        Dialogs.confirm("¿Está seguro que desea borrar las filas seleccionadas?", () -> {
            deleteSelected();
        });
    }

    private void closeScreen() {
        finish();
    }

    private void openEditor() {
        Intent i = new Intent(this, DorrevexEditActivity.class);
        // No "id" extra is passed, so the editor creates a new dorrevex. The same request code is
        // checked in onActivityResult.
        startActivityForResult(i, DorrevexEditActivity.REQUEST_GET_BLUETOOTH_ADDRESS);
    }

    /**
     * Función lanzada cuando se completa la acción lanzada por openEditor()
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads whatever the result code was, so a cancelled edit also refreshes the list.
        if (requestCode == DorrevexEditActivity.REQUEST_GET_BLUETOOTH_ADDRESS)
            loadList(); // cargar de nuevo
    }
}
