/*
 * When run, opens the given delivery note in the activity's controller. A SQLException goes to
 * reportError, which logs it and finishes the activity.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import app.model.Invoice;

import java.sql.SQLException;

class SelectAlbaranRunnable implements Runnable {
	final TraspasosAlmacenesActivity activity;
	final Invoice albaran;

	@Override
	public void run() {
		try {
			activity.controller.openDeliveryNote(albaran);
		} catch (SQLException ex) {
			activity.reportError("TAA-OAC-1", ex);
		}
	}
	
	SelectAlbaranRunnable(TraspasosAlmacenesActivity activity, Invoice albaran) {
		this.activity = activity;
		this.albaran = albaran;
	}
}
