/*
 * Confirmation handler that deletes the objetos row whose ID equals the activity's tableId. It
 * then finishes the activity with RESULT_OK and an empty Intent.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;
import android.content.Intent;

class DeleteObjectListener implements DialogInterface.OnClickListener {

	final objetos objectsActivity;


	@Override
	public void onClick(DialogInterface dialog, int which) {

                    objetos.database.executeUpdate("DELETE from objetos where ID='"+objectsActivity.tableId+"'");

                    Intent intent  = new Intent();
                    // The result is set before finish so that it is delivered to the activity that
                    // started this one.
                    objectsActivity.setResult(android.app.Activity.RESULT_OK, intent);
                    objectsActivity.finish();
                }



	DeleteObjectListener(objetos objectsActivity) {
		this.objectsActivity = objectsActivity;
	}
}
