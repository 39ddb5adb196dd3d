package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches the views of one destination row of traspasos_cuentas (layout filas_cuenta_traspaso).
 */
class TraspasoRowHolder {
	final TraspasoCuentaAdapter owner;
	TextView quantityText;
	TextView descriptionText;
	TextView detailText;
	TextView priceText;
	TextView amountText;
	TextView timeText;
	TextView operatorText;
	TextView courseText;
	TextView discountText;
	CheckBox checkBox;
	TextView courseTopText;

	TraspasoRowHolder(TraspasoCuentaAdapter owner) {
		this.owner = owner;
	}
}
