/*
 * Click handler that sets the clientes list to sort by NOMBRE and reloads it with an empty
 * argument.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClientesSortListener implements View.OnClickListener {

	final clientes owner;
	
	@Override
	public void onClick(View v) {
		owner.sort = "NOMBRE";
		owner.refreshList("");
	}

	ClientesSortListener(clientes activity2) {
		owner = activity2;
	}

}
