/*
 * Confirmation handler for invitadores that deletes from the invitables table every row of the
 * static rows table marked "1" in column 1, using column 2 as the ID, and then reloads the list.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class InvitadoDeleteDialogListener implements DialogInterface.OnClickListener {

    final invitadores este;

            InvitadoDeleteDialogListener(invitadores este) {
                this.este = este;
            }

            public void onClick(DialogInterface confirmationDialog, int which) {
                for (int r = 0; r < invitadores.rows.length; ++r) {

                    // Rows whose column 0 is null are skipped before column 1 is read.
                    if (invitadores.rows[r][0] != null) {
                        if (invitadores.rows[r][1].equals("1")) {

                            invitadores.db.executeUpdate("DELETE from invitables where ID='" + invitadores.rows[r][2] + "'");

                        }
                    }
                }
                este.reloadRows();                
            }
        }
