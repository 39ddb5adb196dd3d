/*
 * Asks the user to confirm before the colours of every function button are overwritten. The colour
 * theme is applied on the owning config screen only if the user accepts.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.Dialogs;

class ApplyColorThemeClickListener implements View.OnClickListener {
	final config owner;

	@Override
	public void onClick(View v) {
		Dialogs.confirm(owner, "Si continua se sobreescribiran los colores de todos los" +
				" botones de función. ¿Está seguro que desea continuar?", true,
				() -> applyTheme(owner));
	}

	private static void applyTheme(config self) {
		self.applyColorTheme();
	}

	ApplyColorThemeClickListener(config owner) {
		this.owner = owner;
	}
}
