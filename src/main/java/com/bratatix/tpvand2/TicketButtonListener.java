/*
 * Click handler in MoreOptionsDialog that turns ticketFocusMode off, refreshes the pending list
 * and toggles the static ticketButtonActive flag. It restyles soldOutButton to match the flag,
 * then sends code "22" to the dialog's callback and dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.graphics.Color;
import android.view.View;

import com.bratatix.winex_pda3.R;

import app.drawable.ButtonDrawables;

class TicketButtonListener implements android.view.View.OnClickListener {

	final MoreOptionsDialog owner;

	@Override
	public void onClick(View view) {
		pendientes.ticketFocusMode=false;

		// The button is reset to the default background first, and keeps it only when the toggle
		// turns the flag off.
		owner.soldOutButton.setBackgroundResource(R.drawable.est_boton01);

		pendientes.refreshPending();

		if (pendientes.ticketButtonActive) {
			pendientes.ticketButtonActive=false;

			owner.soldOutButton.setBackgroundResource(R.drawable.est_boton01);

		} else {
			pendientes.ticketButtonActive=true;

			owner.soldOutButton.setBackgroundDrawable(ButtonDrawables.createBackground(pendientes.instance.getResources().getColor(R.color.colorBotonTicket),
																		-1,
																			null, null,
																			null, false));

			// The text turns gray only when themed colors are on and the alternate theme is off;
			// in every other case it is white.
			if ((pendientes.themedColors) && !(AppFlags.alternateTheme)) {
				owner.soldOutButton.setTextColor(Database.colorTextGray);
			}else owner.soldOutButton.setTextColor(Color.WHITE);

		}

		owner.callback.onResult("22", "", "");
		owner.dismiss();

	}

	TicketButtonListener(MoreOptionsDialog owner) {
		this.owner = owner;
	}
}
