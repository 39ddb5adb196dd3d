/*
 * Click handler that opens the sort menu of its tallas screen on each click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TallasClickListener implements android.view.View.OnClickListener {

    final tallas owner;
    
    TallasClickListener(tallas owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showSortMenu();
    }
}
