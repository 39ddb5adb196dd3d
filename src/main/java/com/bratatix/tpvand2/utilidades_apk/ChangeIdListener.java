/*
 * Renames an ID in table fa011997 when the dialog's save button is pressed. The new value comes
 * from famId2Edit and the row to change is matched by famId1Edit. The owner screen then reports
 * success only if the update returned exactly "Ok"; otherwise it shows the database's lastTicket.
 */
package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.AppUtils;

import android.content.DialogInterface;

// DialogInterface.OnClickListener save button
class ChangeIdListener implements DialogInterface.OnClickListener {
    final cambiar_ids owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String result = AppUtils.nullToEmpty(cambiar_ids.database.executeUpdate("UPDATE fa011997 set ID='" + sqlText(owner.famId2Edit.getText().toString()) + "' WHERE ID='" + sqlText(owner.famId1Edit.getText().toString()) + "'"));
        if (result.equals("Ok")) {
            owner.showMessage("CAMBIADO CORRECTAMENTE");
        } else {
            owner.showMessage("NO SE PUDO CAMBIAR: " + cambiar_ids.database.lastTicket);
        }
    }

    ChangeIdListener(cambiar_ids owner) {
        this.owner = owner;
    }

    /**
     * Doubles backslashes and single quotes so the text can sit inside a quoted SQL literal, e.g.
     * O'Neil becomes O''Neil.
     */
    private static String sqlText(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
