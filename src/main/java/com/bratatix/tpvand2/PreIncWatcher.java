/*
 * Copies every edit of one row's text into column 4 of the list's asignadas row, and saves
 * non-blank numeric text as PRE_INC of the listasitems row whose ID is in column 0.
 */
package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigDecimal;

class PreIncWatcher implements TextWatcher {

	final ArticulosAdapter holder;

	PreIncWatcher(ArticulosAdapter m) {
		this.holder = m;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int a, int b, int c) {

	}

	@Override
	public void onTextChanged(CharSequence s, int a, int b, int c) {
		holder.lista.asignadas[holder.posicion][4] = s
				.toString();
	}

	@Override
	public void afterTextChanged(Editable ed) {
		String text = AppUtils.trimToEmpty(ed.toString());
		if (!text.equals("")) {
			BigDecimal value;
			try {
				// A comma is accepted as the decimal mark, so "1,5" is saved as 1.5; text that
				// does not parse is not saved.
				value = new BigDecimal(text.replace(",", "."));
			} catch (NumberFormatException e) {
				return;
			}
			String u = "update listasitems set PRE_INC="
					+ value.toPlainString()
					+ " WHERE ID=" + holder.lista.asignadas[holder.posicion][0];
			lista.dbHelper.executeUpdate(u);
		}
	}
}
