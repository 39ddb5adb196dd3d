/*
 * Confirmation handler that deletes every detallescomanda row flagged as selected in the static
 * rows table, then reloads the rows.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class DeleteOrderDetailsListener implements DialogInterface.OnClickListener {

	final detallescomanda orderDetails;

	@Override
	public void onClick(DialogInterface dialog, int which) {

		int i = 0;

		// ELIMINA LOS DETALLES SELECCIONADOS
		for (; i<detallescomanda.rows.length;i++) {

			// Column 1 of each row holds the selection flag "1" or "0" and column 2 holds the
			// database ID; rows with a null first column are skipped.
			if (detallescomanda.rows[i][0]!=null) {

				if (detallescomanda.rows[i][1].equals("1")) {

					detallescomanda.db.executeUpdate("DELETE from detallescomanda where ID='"+detallescomanda.rows[i][2]+"'");
				};

			};

		};

		// Reloads once, after all the deletes, with two empty arguments, so the deleted rows no
		// longer appear.
		orderDetails.loadRows("", "");

	}

	DeleteOrderDetailsListener(detallescomanda orderDetails) {
		this.orderDetails = orderDetails;
	}

}
