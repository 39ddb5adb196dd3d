package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final facturascompletas owner;

    ItemLongClickListener(facturascompletas activity) {
        this.owner = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return this.owner.handleItemLongClick(view, position, id);
    }
}
