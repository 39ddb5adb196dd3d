/*
 * Clicking an allergen row removes that entry from allergenNames, writes the remaining names back
 * to allergensField joined by commas, and rebuilds the list.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

import util.StringUtils3;

class RemoveItemClick implements AdapterView.OnItemClickListener {
    final articulos owner;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The click position is used as the index, so allergenNames must be in the same order as
        // the list rows.
        this.owner.allergenNames.remove(i);
        this.owner.allergensField.setText(StringUtils3.join(this.owner.allergenNames, ","));
        this.owner.refreshAllergenList();
    }

    RemoveItemClick(articulos articulos2) {
        this.owner = articulos2;
    }
}
