/*
 * Runnable that empties a long fixed list of tables through config.dbHelper, refills fcobros with
 * seven preset rows, then sets AppUtils.dataChanged and dismisses the progress dialog it was
 * given. The statements run one after another inside a single try block, so the first exception
 * stops the batch: tables before it are already emptied and the rest stay as they were. The
 * exception text is shown through the parent's screen, and the flag and the dismissal run however
 * the batch ends.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;

import app.ui2.ProgressDialogs;

class DatabaseTruncateTask implements Runnable {

	final ProgressDialog dialog;
	final BorrarDatosDialogListener parent;

	/**
	 * parent supplies the screen used for error alerts; dialog is the progress dialog that is
	 * closed when run finishes.
	 */
	DatabaseTruncateTask(BorrarDatosDialogListener parent, ProgressDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			// These tables are emptied first, so they are cleared even if a later statement fails.
			config.dbHelper.executeDelete("truncate table at011997");
			config.dbHelper.executeDelete("truncate table fa011997");
			config.dbHelper.executeDelete("truncate table fam_puestos");
			config.dbHelper.executeDelete("truncate table mesas");
			config.dbHelper.executeDelete("truncate table zonas");
			config.dbHelper.executeDelete("truncate table cl011997");
			config.dbHelper.executeDelete("truncate table cierres");
			config.dbHelper.executeDelete("truncate table precierres");
			config.dbHelper.executeDelete("truncate table p1011997");
			config.dbHelper.executeDelete("truncate table p2011997");
			config.dbHelper.executeDelete("truncate table tbai_xmls");
			config.dbHelper.executeDelete("truncate table series");
			config.dbHelper.executeDelete("truncate table b4011997");
			config.dbHelper.executeDelete("truncate table fracciones");
			config.dbHelper.executeDelete("truncate table anulimp");
			config.dbHelper.executeDelete("truncate table articulo_unidad_medida");

			config.dbHelper.executeDelete("truncate table art_compuestos");
			config.dbHelper.executeDelete("truncate table art_ref_prov");
			config.dbHelper.executeDelete("truncate table atidiomas");
			config.dbHelper.executeDelete("truncate table avisos");
			config.dbHelper.executeDelete("truncate table co011997");
			config.dbHelper.executeDelete("truncate table concpagos");
			config.dbHelper.executeDelete("truncate table ct011997");
			config.dbHelper.executeDelete("truncate table cu011997");
			config.dbHelper.executeDelete("truncate table dcto_clte");
			config.dbHelper.executeDelete("truncate table famcombinados");
			config.dbHelper.executeDelete("truncate table nomgruposcocina");
			config.dbHelper.executeDelete("truncate table det_mat");
			config.dbHelper.executeDelete("truncate table logos2");
			config.dbHelper.executeDelete("truncate table objetos");
			config.dbHelper.executeDelete("truncate table x1011997");
			config.dbHelper.executeDelete("truncate table x2011997");
			config.dbHelper.executeDelete("truncate table reservas");

			config.dbHelper.executeDelete("truncate table art_barras");
			config.dbHelper.executeDelete("truncate table impresion");
			config.dbHelper.executeDelete("truncate table ofertas");
			config.dbHelper.executeDelete("truncate table v1011997");

			config.dbHelper.executeDelete("truncate table logos");
			config.dbHelper.executeDelete("truncate table logos2");

			config.dbHelper.executeDelete("truncate table tempo_ludo");
			config.dbHelper.executeDelete("truncate table tarifas_horas");

			config.dbHelper.executeDelete("truncate table cobros_p1");

			config.dbHelper.executeDelete("truncate table cajonaut");
			config.dbHelper.executeDelete("truncate table cobros_p1");

			config.dbHelper.executeDelete("truncate table cierresimport");
			config.dbHelper.executeDelete("truncate table impresion");
			config.dbHelper.executeDelete("truncate table anulimp");
			config.dbHelper.executeDelete("truncate table anulimp_pcocina");

			config.dbHelper.executeDelete("truncate table listas");
			config.dbHelper.executeDelete("truncate table listasitems");

			config.dbHelper.executeDelete("truncate table impaux");

			config.dbHelper.executeDelete("truncate table art_fabricados");
			config.dbHelper.executeDelete("truncate table art_puntosventa");
			config.dbHelper.executeDelete("truncate table articulo_almacen");
			config.dbHelper.executeDelete("truncate table articulo_unidad_medida");

			// fcobros is emptied and refilled at once, and nothing later in the batch touches it,
			// so after a full run it holds exactly the seven rows below.
			config.dbHelper.executeDelete("truncate table fcobros");
			// Values for CODIGO, NOMBRE, CUENTA, NUMERO and TIPO are all passed as quoted text,
			// trailing spaces included, and NUMERO counts up from 0 in insertion order.
			config.dbHelper.executeSql("INSERT INTO fcobros (CODIGO, NOMBRE, CUENTA, NUMERO,TIPO) VALUES ('C','EFECTIVO ','570000001 ','0','0')");
			config.dbHelper.executeSql("INSERT INTO fcobros (CODIGO, NOMBRE, CUENTA, NUMERO,TIPO) VALUES ('D','DORREVEX ','572000001 ','1','4')");
			config.dbHelper.executeSql("INSERT INTO fcobros (CODIGO, NOMBRE, CUENTA, NUMERO,TIPO) VALUES ('A','CAJON AUTOMATICO ','570000002 ','2','3')");
			config.dbHelper.executeSql("INSERT INTO fcobros (CODIGO, NOMBRE, CUENTA, NUMERO,TIPO) VALUES ('P','PENDIENTE COBRO ','--------- ','3','1')");
			config.dbHelper.executeSql("INSERT INTO fcobros (CODIGO, NOMBRE, CUENTA, NUMERO,TIPO) VALUES ('I','INVITACION ','570000003 ','4 ','2')");
			config.dbHelper.executeSql("INSERT INTO fcobros (CODIGO, NOMBRE, CUENTA, NUMERO,TIPO) VALUES ('Q','CHEQUE RESTAURANTE ','570000004 ','5','0')");
			config.dbHelper.executeSql("INSERT INTO fcobros (CODIGO, NOMBRE, CUENTA, NUMERO,TIPO) VALUES ('R','OTROS ','570000005 ','6','0')");

			// These tables are emptied after fcobros is refilled, so a failure from here on leaves
			// the seven new rows in place.
			config.dbHelper.executeDelete("truncate table fcobros_puestos");
			config.dbHelper.executeDelete("truncate table fracc_puntosventa");

			// The dbsync tables are cleared last, so any earlier failure leaves them untouched.
			config.dbHelper.executeDelete("truncate table dbsync_deletions");
			config.dbHelper.executeDelete("truncate table dbsync_deletion_processed");

		} catch (Exception ew) {
			// Only the first failure is reported, because control leaves the batch at that
			// statement.
			parent.screen.showAlert("Error", ew.toString());
		}

		// Set outside the try, so data counts as changed even after a partial run.
		AppUtils.dataChanged = true;
		// Reached after success and after a reported failure alike, closing the dialog that was
		// shown while this task ran.
		ProgressDialogs.dismissDialog(dialog);
	}
}
