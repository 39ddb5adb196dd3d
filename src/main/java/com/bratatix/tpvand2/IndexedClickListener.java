package com.bratatix.tpvand2;

import android.view.View;

/**
 * A fraction button of articulo_cat: shows that fraction's name and price.
 */
class IndexedClickListener implements View.OnClickListener {
    final CategoryButtonAdapter adapter;
    final int position;
    IndexedClickListener(CategoryButtonAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        adapter.category.showFractionInfo(position);
    }
}
