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
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        owner.selectedColor = i;
        String talla = owner.selectedTalla >= 0 ? owner.tallaRows[owner.selectedTalla][1] + " " : "";
        String tallaId = owner.selectedTalla >= 0 ? owner.tallaRows[owner.selectedTalla][0] : "";
        owner.nombreArticuloView.setText(owner.articleName + " " + talla + owner.colorRows[i][1]);
        owner.stockView.setText("" + pendientes.getStock(owner.articleId, tallaId, owner.colorRows[i][0]));
        ((BaseAdapter) owner.colorList.getAdapter()).notifyDataSetChanged();
    }
}
