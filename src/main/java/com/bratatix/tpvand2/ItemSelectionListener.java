/*
 * On a tap, stores the tapped colour position, rebuilds the name from the article, the optional
 * size and the colour, reads stock for that combination, and redraws the list.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/** A colour tapped in TallasColoresDialog: it becomes the chosen colour; the name and stock follow. */
class ItemSelectionListener implements AdapterView.OnItemClickListener {
    final TallasColoresDialog owner;

    ItemSelectionListener(TallasColoresDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        owner.selectedColor = position;
        // Rows hold the id in column 0 and the name in column 1. With no size chosen (index below
        // 0), the size text and id are empty, and stock is asked with an empty size id.
        String talla = owner.selectedTalla >= 0 ? owner.tallaRows[owner.selectedTalla][1] + " " : "";
        String tallaId = owner.selectedTalla >= 0 ? owner.tallaRows[owner.selectedTalla][0] : "";
        owner.nombreArticuloView.setText(owner.articleName + " " + talla + owner.colorRows[position][1]);
        owner.stockView.setText("" + pendientes.getStock(owner.articleId, tallaId, owner.colorRows[position][0]));
        ((BaseAdapter) owner.colorList.getAdapter()).notifyDataSetChanged();
    }
}
