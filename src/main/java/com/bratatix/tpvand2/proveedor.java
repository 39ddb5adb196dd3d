/*
 * Edit screen for one supplier row of cl011997. onCreate reads the id extra, binds nine EditTexts
 * in COLUMNS order and fills them from the row. The save and delete methods write back or remove
 * the row. Each sets AppUtils.dataChanged and RESULT_OK and closes the screen only when its SQL
 * succeeds; on an exception it logs and the screen stays open.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Edit screen for one supplier (a cl011997 row), chosen by the "id_cliente" extra.
 */
public class proveedor extends Activity {

    /**
     * The order must match the ids array in onCreate: fields[i] shows COLUMNS[i] and is bound as
     * parameter i+1 in the update.
     */
    static final String[] COLUMNS = {"NOMBRE", "CIF", "DIRECCION", "LOCALIDAD", "CP", "PROVINCIA", "TELEFONO", "TELEFONO2", "email"};
    /**
     * Holds "0" until onCreate replaces it with the "id_cliente" extra.
     */
    String idProveedor = "0";
    private EditText[] fields;

    private void loadProveedor() {
        try {
            PreparedStatement ps = Database.prepare("SELECT * from cl011997 where ID=?");
            ps.setString(1, idProveedor);
            ResultSet rs = ps.executeQuery();
            // If no row has this ID, the fields keep their layout text.
            if (rs.next()) {
                for (int i = 0; i < COLUMNS.length; i++) {
                    fields[i].setText(AppUtils.nullToEmpty(rs.getString(COLUMNS[i])));
                }
            }
            rs.close();
            ps.close();
        } catch (Exception e) {
            Logger2.log("proveedor " + e.toString());
        }
    }

    /**
     * Saves the fields and closes the screen; a supplier needs a name.
     */
    final void updateProveedor() {
        // The name is trimmed, so a name of only spaces is rejected before any SQL runs.
        if (fields[0].getText().toString().trim().equals("")) {
            AppUtils.showMessage("PROVEEDOR", "El nombre no puede estar vacío");
            return;
        }
        try {
            // Every save sets TIPO to 'ACREEDOR', the type the supplier list filters on.
            StringBuilder sql = new StringBuilder("UPDATE cl011997 set TIPO='ACREEDOR'");
            for (String column : COLUMNS) {
                sql.append(",").append(column).append("=?");
            }
            // Builds "UPDATE cl011997 set TIPO='ACREEDOR',NOMBRE=?,CIF=?,…,email=? WHERE ID=?",
            // with nine column placeholders and the ID last.
            PreparedStatement ps = Database.prepare(sql.append(" WHERE ID=?").toString());
            for (int i = 0; i < COLUMNS.length; i++) {
                ps.setString(i + 1, fields[i].getText().toString());
            }
            // With nine columns the ID goes to placeholder 10.
            ps.setString(COLUMNS.length + 1, idProveedor);
            ps.executeUpdate();
            ps.close();
            AppUtils.dataChanged = true;
        } catch (Exception e) {
            Logger2.log("proveedor " + e.toString());
            // Returning here skips setResult and finish.
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Deletes the supplier unless an article names it as its supplier.
     */
    final void deleteProveedor() {
        try {
            // Only whether some article exists matters, so one row is enough.
            PreparedStatement ps = Database.prepare("SELECT 1 FROM at011997 WHERE proveedor=? LIMIT 1");
            ps.setString(1, idProveedor);
            ResultSet rs = ps.executeQuery();
            boolean used = rs.next();
            rs.close();
            ps.close();
            if (used) {
                AppUtils.showMessage("PROVEEDOR", "No se puede borrar: hay artículos de este proveedor");
                return;
            }
            // A second statement runs only once the article check has found nothing.
            ps = Database.prepare("DELETE FROM cl011997 WHERE ID=?");
            ps.setString(1, idProveedor);
            ps.executeUpdate();
            ps.close();
            AppUtils.dataChanged = true;
        } catch (Exception e) {
            Logger2.log("proveedor " + e.toString());
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    final void showConfirmDialog(String title, CharSequence text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed without pressing SI or NO.
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(text);
        builder.setPositiveButton("SI", new ProveedorCancelClickListener(this));
        builder.setNegativeButton("NO", new ProveedorCancelListener(this));
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        setContentView(R.layout.fproveedor);
        idProveedor = getIntent().getExtras().getString("id_cliente");
        // Same order as COLUMNS.
        int[] ids = {R.id.ET_NOMBRE, R.id.ET_CIF, R.id.ET_DIRECCION, R.id.ET_LOCALIDAD, R.id.ET_CP, R.id.ET_PROVINCIA, R.id.ET_TELEFONO, R.id.ET_TELEFONO2, R.id.ET_EMAIL};
        fields = new EditText[ids.length];
        for (int i = 0; i < ids.length; i++) {
            fields[i] = (EditText) findViewById(ids[i]);
        }
        // Runs after fields is bound, because loadProveedor writes into it.
        loadProveedor();
        ((Button) findViewById(R.id.button_guardar)).setOnClickListener(new ProveedorClickListener(this));
        ((Button) findViewById(R.id.Button_borrar)).setOnClickListener(new DeleteClickListener(this));
        ((Button) findViewById(R.id.button_cerrar)).setOnClickListener(new CerrarClickListener(this));
        // Styles the first child of the content view, the root of fproveedor.
        AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true, Database.colorMidGray, Database.colorTextGray);
    }
}
