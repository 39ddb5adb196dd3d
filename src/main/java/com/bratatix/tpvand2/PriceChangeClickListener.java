/*
 * Gathers the ids of the checked article rows in the massive_price grid and opens CopyTariffDialog
 * for them, or shows a message when no row is checked.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.dialogs.CopyTariffDialog;
import app.ui2.Dialogs;

import java.util.ArrayList;

class PriceChangeClickListener implements View.OnClickListener {

	final massive_price grid;
	final Button button;

	PriceChangeClickListener(massive_price grid, Button button) {
		this.grid = grid;
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		ArrayList<Integer> itemIds = new ArrayList<Integer>();
		for (int row = 0; row < grid.articleRows.length; row++) {
			if (grid.articleRows[row][1] == "1") {
				// Each checked row adds its column 2 value, parsed as an int, in grid order.
				itemIds.add(Integer.parseInt(grid.articleRows[row][2]));
			}
		}
		if (itemIds.size() > 0) {

			final Button button = this.button;

			// On the dialog's callback, the stored button is clicked programmatically, which runs
			// that button's own click handler again.
			new CopyTariffDialog(view.getContext(), () -> clickButton(button), itemIds).show();

		} else {

			Dialogs.showMessage("Debe seleccionar los artículos a los que cambiar el precio");
		}
	}

	private static void clickButton(Button button) {

		button.performClick();
	}
}
