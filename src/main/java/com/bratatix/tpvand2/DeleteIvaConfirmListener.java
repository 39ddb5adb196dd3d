/*
 * Confirmation handler that deletes every IVA row marked for deletion, unless its code is still in
 * use. A marked row has a non-null column 0 and "1" in column 1. Column 3 holds the code, column 2
 * the ID used to delete and column 5 the rate shown in the refusal message. The table is reloaded
 * once at the end.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

import app.ui2.Dialogs;
import app.ui2.SqlUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

class DeleteIvaConfirmListener implements DialogInterface.OnClickListener {
    final ivas ivas;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < ivas.rows.length; i++) {
            if (ivas.rows[i][0] != null && ivas.rows[i][1].equals("1")) {
                try {
                    String ivaForCount = ivas.rows[i][3];
                    // No row in p2011997 uses this code, so the delete further down goes ahead.
                    if (!ivas.database.executeQuery("SELECT 1 FROM p2011997 p2 WHERE p2.tiva = " + SqlUtils.quoteString(ivaForCount) + " LIMIT 1").next()) {
                        // puede borrarse: está libre
                    } else {
                        boolean puedeBorrarse = false;
                        // The code is in use, so deletion is allowed only if another ivas row
                        // shares it. For example, two rows with code 3 give cnt 2 and the delete
                        // is allowed; a single row gives cnt 1 and is refused.
                        ResultSet rsUsage = ivas.database.executeQuery("SELECT COUNT(*) AS cnt FROM ivas WHERE codigo = " + SqlUtils.quoteString(ivas.rows[i][3]));
                        if (rsUsage.next() && rsUsage.getInt("cnt") > 1) {
                            puedeBorrarse = true;
                        }
                        if (!puedeBorrarse) {
                            Dialogs.showMessage("No se puede borrar el IVA " + ivas.rows[i][5] + "% con código " + ivas.rows[i][3] + " puesto que, o bien se han realizado ventas, o existen cuentas abiertas con dicho IVA.");
                            // A refused row is skipped and the loop goes on with the rest of the
                            // marked rows.
                            continue;
                        }
                    }
                } catch (SQLException e) {
                    // A query failure aborts the whole loop, so later rows are not processed and
                    // loadRows is not reached.
                    throw new RuntimeException(e);
                }
                ivas.database.executeUpdate("DELETE from ivas where ID='" + ivas.rows[i][2] + "'");
                // Raised only after a row is actually deleted.
                AppUtils.dataChanged = true;
            }
        }
        ivas.loadRows();
    }

    DeleteIvaConfirmListener(ivas ivas) {
        this.ivas = ivas;
    }
}
