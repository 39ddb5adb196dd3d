/*
 * Watches a quantity field in a list-item row. Each keystroke is copied into column 3 of the row
 * at adapter.posicion. Once editing settles, a non-blank numeric value is written to CANTIDAD of
 * listasitems for the ID in column 0.
 */
package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;

class ListItemQuantityWatcher implements TextWatcher {
    final ArticulosAdapter adapter;

    ListItemQuantityWatcher(ArticulosAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!AppUtils.trimToEmpty(s.toString()).equals("")) {
            // A decimal comma is accepted by turning it into a dot, so "1,5" is stored as 1.5.
            String cantidad = s.toString().replace(",", ".");
            // only numeric text goes into the statement
            try {
                Double.parseDouble(cantidad);
            } catch (NumberFormatException e) {
                // Text that is not numeric after that replacement, such as "1,5,2", is left
                // unsaved.
                return;
            }
            lista.dbHelper.executeUpdate("update listasitems set CANTIDAD=" + cantidad + " WHERE ID=" + adapter.lista.asignadas[adapter.posicion][0]);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // Raw text, including partial or invalid input, goes into the in-memory table even when it
        // is not saved.
        adapter.lista.asignadas[adapter.posicion][3] = s.toString();
    }
}
