/*
 * When clicked, runs the SQL typed into the owner's sqlText, except for the exact text LIMPIAR,
 * which rebuilds the sync schema instead.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.view.View;

import com.bratatix.tpvand2.Database;

class ExecuteSqlClickListener implements View.OnClickListener {

    final inicial owner;

    ExecuteSqlClickListener(inicial owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The comparison is case-sensitive; on the LIMPIAR path any exception is swallowed and no
        // dialog appears.
        if (owner.sqlText.getText().toString().equals("LIMPIAR")) {
            try {
                inicial.db.recreateSyncSchema();
            } catch (Exception ignore) {
            }
        } else {
            Database.executeUpdate(owner.sqlText.getText().toString());
            // Shown once executeStatement returns. tvSql then shows Database.lastTicket.
            owner.mostrarDialogo("INFO", "Ejecutada correctamente");
            owner.tvSql.setText(Database.lastTicket);
        }
    }
}
