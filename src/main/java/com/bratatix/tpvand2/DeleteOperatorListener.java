/*
 * Dialog confirmation handler for the operarios screen. It deletes the current operator from the
 * enroll, cl011997 and accesos tables, logs the removal, and finishes the screen with RESULT_OK.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class DeleteOperatorListener implements DialogInterface.OnClickListener {
    final operarios owner;

    DeleteOperatorListener(operarios activity) {
        this.owner = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        operarios.db.executeDelete("DELETE FROM enroll WHERE id_cl = " + owner.operatorIdValue);
        operarios.db.executeDelete("DELETE from cl011997 where ID='" + owner.operatorIdValue + "'");
        operarios.db.executeDelete("DELETE from accesos WHERE Usuario='" + owner.operatorIdValue + "'");
        // Single quotes in the operator name are doubled before logging, the standard SQL escaping
        // for quoted string literals.
        AppUtils.logEvent("ELIM_OPER", "ELIMINADO OPERARIO ID:" + owner.operatorIdValue, owner.nameField.getText().toString().replace("'", "''"), "APP TPV ANDROID FICHA", 0, 0.0d, 0, true, "");
        Intent intent = new Intent();
        owner.setResult(Activity.RESULT_OK, intent);

        owner.finish();
    }
}
