/*
 * Inserts a ct011997 record with an empty DESCRIPCIO, SIEMPRE 0 and CANT_COMB 1. It then opens the
 * fraccion editor on that record, passing its id as id_cliente with of set to "1".
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class FraccionesAddClickListener implements android.view.View.OnClickListener {
    final fracciones host;

    FraccionesAddClickListener(fracciones host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        String columnList = "";
        String valueList = "";

        // When the database does not generate ids, Database.nextId supplies one, and it is put in
        // front of both the column list and the value list.
        if (!pendientes.autoIncrementIds) {
            String nextId = Database.nextId("id","ct011997");
            columnList = "id" + ",";
            valueList = nextId + ",";
        }

        // With nextId 42 this builds "INSERT INTO ct011997 (id,DESCRIPCIO, SIEMPRE, CANT_COMB)
        // values (42,'',0,1)"; with generated ids the id column is left out.
        String sql = "INSERT INTO ct011997 (" + columnList + "DESCRIPCIO, SIEMPRE, CANT_COMB)  values (" + valueList + "'',0,1)";

        String newId = Database.insertRecord(sql);

        String resultId = newId;
        // With manual ids, the id written is used instead of insertRecord's return value. It is
        // recovered by stripping the comma, so "42," becomes "42".
        if (!pendientes.autoIncrementIds) {
            resultId = valueList.replace(",", "");
        }

        Intent intent = new Intent(host, fraccion.class);
        intent.putExtra("id_cliente", resultId);
        intent.putExtra("of", "1");
        host.startActivityForResult(intent, 0);
    }
}
