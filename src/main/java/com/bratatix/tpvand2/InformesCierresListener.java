/*
 * Click listener that starts the informe_cierres_de_caja activity, using the informes screen it
 * holds as the Intent's context.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class InformesCierresListener implements View.OnClickListener
{

	public void onClick(View v)
	{
		Intent intent = new Intent(informes, informe_cierres_de_caja.class);
		informes.startActivity(intent);
	}

	InformesCierresListener(informes informes) {

		this.informes = informes;
	}

	final informes informes;
}
