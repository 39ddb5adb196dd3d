/*
 * Deletes every selected station row (column 1 equal to "1") from the puestos table, refusing to
 * remove the last remaining station of this terminal, and then reloads the list.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

import app.ui2.Dialogs;

class PuestosDeleteListener implements DialogInterface.OnClickListener {
	final puestos owner;

	@Override
	public void onClick(DialogInterface v, int x) {
		for (int i = 0; i < owner.rows.length; i++) {
			if (owner.rows[i][0] != null
					&& owner.rows[i][1].equals("1")) {
				if (owner.rows[i][2].equals(pendientes.terminalNumber)) {
					int puestosActivos = 0;
					for (int u = 0; u < owner.rows.length; u++) {
						if (owner.rows[u][0] != null
								&& owner.rows[u][2].equals(pendientes.terminalNumber))
							puestosActivos++;
					}

					// The count is redone for each selected row of this terminal, and deleted rows
					// are nulled in column 0 so they drop out of it; with three stations on this
					// terminal, all selected, the first two are deleted (counts 3 and 2) and the
					// third is refused (count 1).
					if (puestosActivos == 1) { // NO PODEMOS PERMITIR DEJAR EL
												// TERMINAL SIN NINGUN PUESTO.
						Dialogs.showMessage("No se puede borrar el puesto actual.");
					} else {
						Database db = puestos.database;
						db.executeUpdate("DELETE from puestos where id_inc='"+owner.rows[i][3]+"'");
						owner.rows[i][0] = null;
					}

				}

				else {
					Database db = puestos.database;
					db.executeUpdate("DELETE from puestos where id_inc='"+owner.rows[i][3]+"'");
				}
			}
		}
		// Reloads the list so it reflects the rows that were deleted.
		owner.loadData();
	}

	PuestosDeleteListener(puestos owner) {
		this.owner = owner;
	}
}
