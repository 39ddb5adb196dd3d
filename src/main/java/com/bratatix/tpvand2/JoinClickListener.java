/*
 * Each press records a user action, then flips the shared pendientes.keepOpen flag and restyles
 * the join button. When the flag turns on, the button gets the secondary color with white text.
 * When it turns off, the button gets the est_boton01 background.
 */
package com.bratatix.tpvand2;

import app.drawable.ButtonDrawables;
import app.model.AppParamDefinitions;

import android.graphics.Color;
import android.view.View;

import com.bratatix.winex_pda3.R;

class JoinClickListener implements View.OnClickListener {
	final selecmesa owner;

	JoinClickListener(selecmesa owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		pendientes.registerUserAction();

    	if (!pendientes.keepOpen)
    	{
    		pendientes.keepOpen = true;

  		  owner.joinButton.setBackgroundDrawable(ButtonDrawables.createDefaultStateDrawable(AppParamDefinitions.secondaryColor.getColor(), Color.WHITE,
  		      null, null, null, false));

  		    owner.joinButton.setTextColor(Color.WHITE);
    	}
    	else
    	{
    		pendientes.keepOpen = false;

          owner.joinButton.setBackgroundResource(R.drawable.est_boton01);
    	}
	}
}
