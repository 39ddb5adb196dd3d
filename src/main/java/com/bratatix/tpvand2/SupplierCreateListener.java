/*
 * Creates a new ACREEDOR row in cl011997 and opens proveedor for it. It first makes sure row ID 1
 * exists and sets that row's NOMBRE to pendientes.defaultCustomerName. It then inserts the new
 * row, taking its ID from Database.nextId unless pendientes.autoIncrementIds is set.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

import java.sql.ResultSet;

/**
 * Creates new supplier record and opens its detail screen.
 */
class SupplierCreateListener implements View.OnClickListener {

    final proveedores activity;

    @Override
    public void onClick(View view) {
        ResultSet rs = activity.db.query("SELECT ID from cl011997 where ID=1");
        try {
            if (!rs.first()) {
                activity.db.insert("INSERT INTO cl011997 (ID, NOMBRE, SIEMPRE, BORRADO, TIPO)  values ('1','CONTADO', 0, 0,'CLIENTE')");
            }
            rs.close();
        } catch (Exception e) {
        }
        String name = pendientes.defaultCustomerName;
        if (name != null) {
            // Single quotes are doubled so the name stays inside the SQL string literal, e.g. a'b
            // becomes a''b.
            name = name.replace("'", "''");
        }
        activity.db.executeUpdate("UPDATE cl011997 SET NOMBRE='" + name + "' WHERE ID=1");
        String field = "";
        String val = "";
        if (!pendientes.autoIncrementIds) {
            field = "id" + ",";
            val = Database.nextId("id", "cl011997") + ",";
        }
        String sql = "INSERT INTO cl011997 (" + field + "BORRADO, TIPO)  values (" + val + "0,'ACREEDOR')";
        String id = pendientes.db.insert(sql);
        // With manual IDs, the nextId value without its trailing comma is passed on instead of the
        // insert's return value; for example "42," becomes "42".
        if (!pendientes.autoIncrementIds) {
            id = val.replace(",", "");
        }
        Intent intent = new Intent(activity, proveedor.class);
        intent.putExtra("id_cliente", id);
        intent.putExtra("of", "2");
        activity.startActivityForResult(intent, 0);
    }

    SupplierCreateListener(proveedores activity) {
        this.activity = activity;
    }
}
