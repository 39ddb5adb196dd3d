/*
 * Handles a tap on an entry of the operator screen's available-permissions list by inserting an
 * accesos row that links the entry's function to the current operator, then reloads the assigned
 * and available lists.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class AccessItemClickListener implements AdapterView.OnItemClickListener {
    final operarios operariosScreen;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int option, long id) {
        Database dbSchema = operarios.db;
        // Column 1 of the tapped row is the function name; its single quotes are doubled so it
        // stays inside the SQL string literal.
        dbSchema.executeUpdate("insert into accesos (Funcion, Usuario) VALUES ('" + String.valueOf(this.operariosScreen.permissionRows1[option][1]).replace("'", "''") + "'," + this.operariosScreen.operatorIdValue + ")");
        this.operariosScreen.loadAssignedPermissions();
        this.operariosScreen.loadAvailablePermissions();
    }

    AccessItemClickListener(operarios operariosScreen) {
        this.operariosScreen = operariosScreen;
    }
}
