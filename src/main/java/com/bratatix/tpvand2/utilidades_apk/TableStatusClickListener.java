package com.bratatix.tpvand2.utilidades_apk;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Tap on a table row: shows the whole row (name, engine, rows, collation, auto increment and the
 * CHECK TABLE message), which the list cells cut short.
 */
class TableStatusClickListener implements AdapterView.OnItemClickListener {
    final comprobar_tablas owner;

    TableStatusClickListener(comprobar_tablas owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= owner.tableStatus.length || owner.tableStatus[position][2] == null) {
            return;
        }
        String[] row = owner.tableStatus[position];
        new AlertDialog.Builder(owner).setTitle(row[2])
                .setMessage("MOTOR: " + row[3] + "\nFILAS: " + row[5] + "\nCOLLATION: " + row[6]
                        + "\nAUTO_INCREMENT: " + row[7] + "\nESTADO: " + row[9])
                .setNeutralButton("Ok", new DismissDialogListener()).show();
    }
}
