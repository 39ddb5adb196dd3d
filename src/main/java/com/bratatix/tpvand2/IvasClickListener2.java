/*
 * Click handler that only forwards the tap to the ivas screen's sort menu.
 */
package com.bratatix.tpvand2;

import android.view.View;

class IvasClickListener2 implements View.OnClickListener {
    final ivas ivas;

    @Override
    public void onClick(View view) {
        ivas.showSortMenu();
    }

    IvasClickListener2(ivas ivas) {
        this.ivas = ivas;
    }
}
