package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class ChangeDeclaredClickListener implements View.OnClickListener
{
	final MoreOptionsDialog dialog;

	public void onClick(View v)
	{
		// The amounts declared at closing are changed on the previous closings' screen, under
		// VERCIERRES access; without it the dialog stays open.
		if (Database.checkAccess(dialog.appContext, "VERCIERRES")) {
			dialog.appContext.startActivity(new Intent(dialog.appContext, cierresanteriores.class));
			dialog.dismiss();
		}
	}

	ChangeDeclaredClickListener(MoreOptionsDialog dialog)
	{
		this.dialog = dialog;
	}
}
