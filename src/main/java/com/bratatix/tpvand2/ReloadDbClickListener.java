package com.bratatix.tpvand2;

import android.app.AlertDialog;
import android.view.View;

class ReloadDbClickListener implements View.OnClickListener
{
	final MoreOptionsDialog dialog;

	/** Asks first: the data are read again by restarting the program (DialogOkListener). */
	public void onClick(View v)
	{
		new AlertDialog.Builder(dialog.getContext()).setTitle("RECARGAR DATOS")
				.setMessage("SE REINICIARA EL PROGRAMA PARA LEER DE NUEVO LOS DATOS. ¿CONTINUAR?")
				.setPositiveButton("SI", new DialogOkListener(this)).setNegativeButton("NO", null).show();
	}

	ReloadDbClickListener(MoreOptionsDialog dialog)
	{
		this.dialog = dialog;
	}
}
