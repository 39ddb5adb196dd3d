/*
 * Mirrors one checkbox into column 2 of row rowIndex in the articulos table reached through the
 * FraccionesAdapter owner, writing "1" when ticked and "0" when cleared.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class CheckedStateListener implements CompoundButton.OnCheckedChangeListener {
	final int rowIndex;
	final FraccionesAdapter owner;

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			owner.owner.articulos[rowIndex][2] = "1";
			return;
		}

		owner.owner.articulos[rowIndex][2] = "0";
	}

	CheckedStateListener(FraccionesAdapter owner2, int rowIndex2) {
		owner = owner2;
		rowIndex = rowIndex2;
	}



}
