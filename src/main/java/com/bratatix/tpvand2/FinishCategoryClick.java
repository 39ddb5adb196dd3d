/*
 * Click listener that closes its articulo_cat activity by calling finish on it.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FinishCategoryClick implements View.OnClickListener {
    final articulo_cat owner;

    FinishCategoryClick(articulo_cat articulo_cat) {
        this.owner = articulo_cat;
    }

    @Override
    public void onClick(View view) {
        this.owner.finish();
    }
}
