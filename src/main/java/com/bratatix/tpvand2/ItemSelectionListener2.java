/*
 * Size list click handler of TallasColoresDialog. It stores the clicked position as the selected
 * size, shows the article name with the size and color names, and shows the stock for that
 * article, size and color.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class ItemSelectionListener2 implements AdapterView.OnItemClickListener {
    final TallasColoresDialog owner;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.owner.selectedTalla = position;
        // In both row arrays, index 0 holds the id and index 1 the name. A negative selectedColor
        // gives an empty color name and id, so the stock is asked for the size alone.
        String colorName = this.owner.selectedColor >= 0 ? this.owner.colorRows[this.owner.selectedColor][1] : "";
        String tallaId = this.owner.selectedTalla >= 0 ? this.owner.tallaRows[this.owner.selectedTalla][0] : "";
        String colorId = this.owner.selectedColor >= 0 ? this.owner.colorRows[this.owner.selectedColor][0] : "";
        this.owner.nombreArticuloView.setText(this.owner.articleName + " " + this.owner.tallaRows[this.owner.selectedTalla][1] + " " + colorName);
        this.owner.stockView.setText("" + pendientes.getStock(this.owner.articleId, tallaId, colorId));
        ((BaseAdapter) this.owner.tallaList.getAdapter()).notifyDataSetChanged();
    }

    ItemSelectionListener2(TallasColoresDialog tallasColoresDialog) {
        this.owner = tallasColoresDialog;
    }
}
