/*
 * Click handler for the opciones screen that only shows an information dialog saying the function
 * is not currently available.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.Dialogs;

class UnavailableFeatureListener implements View.OnClickListener {
	final opciones optionsActivity;


	UnavailableFeatureListener(opciones optionsActivity) {
		this.optionsActivity = optionsActivity;
	}

	@Override
	public void onClick(View view) {

		Dialogs.showInfo("Funci\u00F3n no disponible actualmente");

	}

}
