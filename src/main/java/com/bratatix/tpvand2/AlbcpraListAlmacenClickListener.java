/*
 * Click handler that opens ListAlmacenActivity, passing OperationMode.MODO_SELECCIONAR's name as
 * the "modo" extra.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

import app.dialogs.OperationMode;

import com.bratatix.tpvand2.activities.ListAlmacenActivity;

class AlbcpraListAlmacenClickListener implements View.OnClickListener {

	final albcpra activity;

	AlbcpraListAlmacenClickListener(albcpra albcpra1) {
		activity = albcpra1;
	}


	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, ListAlmacenActivity.class);
		i.putExtra("modo", OperationMode.MODO_SELECCIONAR.name());
		// The chosen result returns to the albcpra activity's onActivityResult under request code
		// 10001, so the code must match there.
		activity.startActivityForResult(i, 10001);

	}

}
