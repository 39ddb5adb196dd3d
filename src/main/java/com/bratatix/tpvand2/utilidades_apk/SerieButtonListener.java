package com.bratatix.tpvand2.utilidades_apk;

import android.view.View;

/**
 * Save button of numerosseries: asks before setting the number of the 'PAR' series typed in the
 * three fields; SI runs SerieSaveListener.
 */
class SerieButtonListener implements View.OnClickListener {
	final numerosseries owner;

	SerieButtonListener(numerosseries owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.showYesNoDialog("AVISO", "¿CAMBIAR EL NUMERO DE LA SERIE " + owner.serieField.getText() + " DEL AÑO "
				+ owner.yearField.getText() + " A " + owner.numberField.getText() + "?");
	}
}
