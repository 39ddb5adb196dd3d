/*
 * On dialog confirmation, deletes from concpagos each row of the static conceptospagos.rows whose
 * column 0 is non-null and column 1 is "1", matching column 2 as ID, then asks the owner to reload
 * its concepts.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ConceptosPagosDeleteListener implements DialogInterface.OnClickListener {
	final conceptospagos owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		for (int i = 0; i < conceptospagos.rows.length; i++) {
			if ((conceptospagos.rows[i][0] == null)
					|| (!conceptospagos.rows[i][1].equals("1"))) {
				continue;
			}

			Database database = conceptospagos.database;
			String str = "DELETE from concpagos where ID='"
					+ conceptospagos.rows[i][2] + "'";
			database.executeUpdate(str);
		}
		owner.loadConcepts();
	}

	ConceptosPagosDeleteListener(conceptospagos owner) {
		this.owner = owner;
	}
}
