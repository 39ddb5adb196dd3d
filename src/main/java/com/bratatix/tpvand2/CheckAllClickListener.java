/*
 * Click handler for the select-all box on massive_price. It copies the box's checked state into
 * column 1 of every article row, then tells the list adapter to redraw.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;

class CheckAllClickListener implements View.OnClickListener {
    final massive_price massivePriceScreen;

    CheckAllClickListener(massive_price massive_priceVar) {
        this.massivePriceScreen = massive_priceVar;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < this.massivePriceScreen.articleRows.length; ++i) {
            // Column 1 holds "1" when a row is selected and an empty string when it is not; the
            // box is read again for each row.
            if (this.massivePriceScreen.selectAllBox.isChecked()) {
                massivePriceScreen.articleRows[i][1] = "1";
            } else {
                massivePriceScreen.articleRows[i][1] = "";
            }
        }

        ((BaseAdapter) this.massivePriceScreen.listView.getAdapter()).notifyDataSetChanged();
    }
}
