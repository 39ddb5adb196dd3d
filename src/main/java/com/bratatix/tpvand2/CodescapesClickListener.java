/*
 * Forwards a click to the codescapes owner, which then opens its sort menu.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CodescapesClickListener implements View.OnClickListener {
    final codescapes owner;

    @Override
    public void onClick(View v) {
        owner.showSortMenu();
    }

    CodescapesClickListener(codescapes owner) {
        this.owner = owner;
    }
}
