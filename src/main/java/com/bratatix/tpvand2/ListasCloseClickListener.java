/*
 * Close button handler that finishes the owning listas activity, returning to the screen beneath
 * it.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ListasCloseClickListener implements View.OnClickListener {
    final listas owner;
    ListasCloseClickListener(listas owner) {
        this.owner = owner;
    }
    public void onClick(View v) {
        owner.finish();
    }
}
