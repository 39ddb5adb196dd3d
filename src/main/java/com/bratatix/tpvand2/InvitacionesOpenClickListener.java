/*
 * Click handler that starts the informe_invitaciones activity from the owning informes screen and
 * passes the extra "periodo" set to "dias".
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class InvitacionesOpenClickListener implements android.view.View.OnClickListener {
	final informes owner;

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(owner, informe_invitaciones.class);
		intent.putExtra("periodo", "dias");
		owner.startActivity(intent);

	}

	InvitacionesOpenClickListener(informes owner) {
		this.owner = owner;
	}

}
