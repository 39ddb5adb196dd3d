/*
 * Creates a new employee from the operarios screen with the current operator's access rights. It
 * first makes sure the cl011997 row with ID 1 exists and carries pendientes.defaultCustomerName.
 * It then inserts an EMPLEADO row, switches the owner to the new id and reloads it, and copies
 * each accesos row of the previous operator to the new one.
 */
package com.bratatix.tpvand2;

import android.view.View;

import java.sql.ResultSet;

class OperariosSaveClickListener implements View.OnClickListener {
    final operarios owner;

    OperariosSaveClickListener(operarios owner) {
        this.owner = owner;
    }

    private static String quoteLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    @Override
    public void onClick(View v) {

        // Saved before operatorIdValue is overwritten, because the access copy below must read the
        // previous operator's rows.
        String origUsuario = owner.operatorIdValue;

        String vstem = "SELECT ID from cl011997 where ID=1";
        ResultSet rs = operarios.db.query(vstem);
        try {
            if (!rs.first()) {

                vstem = "INSERT INTO cl011997 (ID, NOMBRE, SIEMPRE, BORRADO, TIPO)  values ('1','CONTADO', 0, 0,'CLIENTE')";

                operarios.db.insert(vstem);

            }

            rs.close();
        } catch (Exception e) {
        }
        // Quotes are doubled so the name cannot break the SQL literal
        vstem = "UPDATE cl011997 SET NOMBRE='" + String.valueOf(pendientes.defaultCustomerName).replace("'", "''") + "' WHERE ID=1";

        operarios.db.execute(vstem);

        String vi = "";
        String vx = "";
        // Without auto-increment the id is given explicitly: if nextId returns 15, the insert
        // lists id first with the value 15, and vi later becomes 15.
        if (!pendientes.autoIncrementIds) {
            vi = operarios.db.nextId("id", "cl011997");
            vi += ",";
            vx = "id" + ",";
        }

        vstem = "INSERT INTO cl011997 (" + vx + "BORRADO, TIPO) " +
                " values (" + vi + "0,'EMPLEADO')";

        String insertedId = pendientes.db.insert(vstem);

        // With auto-increment the new id is taken from the insert call instead.
        if (pendientes.autoIncrementIds) vi = insertedId;
        else
            vi = vi.replace(",", "");

        owner.operatorIdValue = vi;

        owner.loadOperator();

        vstem = "select a.*, b.CODIGO, b.DESCRIPCION from accesos a left join permisos b on (a.Funcion=b.CODIGO)" +
                " where Usuario='" + quoteLiteral(origUsuario) + "'" +
                " order by FUNCION";

        rs = operarios.db.query(vstem);
        try {
            while (rs.next()) {

                vstem = "insert into accesos (Usuario, Funcion) VALUES ('" + quoteLiteral(owner.operatorIdValue) + "', '" + quoteLiteral(rs.getString("Funcion")) + "')";

                operarios.db.insert(vstem);

            }
        } catch (Exception e) {
            e.toString();
        }
    }
}
