/*
 * When the dialog is confirmed, deletes the p1011997 rows that are unlinked (enlazado null or 'N')
 * and that have no p2011997 row with the same N_PARTE.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.content.DialogInterface;

import com.bratatix.tpvand2.Database;

class DeleteOrphanPartsListener implements DialogInterface.OnClickListener {
    final inicial owner;

    DeleteOrphanPartsListener(inicial owner) {
    	super();
    	this.owner = owner;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Database.executeUpdate("DELETE from p1011997 WHERE (enlazado is null or enlazado='N')"
				                       + " and (SELECT COUNT(N_PARTE) from p2011997 where N_PARTE=p1011997.N_PARTE)=0");		
	}
}
