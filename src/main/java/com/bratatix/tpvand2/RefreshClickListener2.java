/*
 * Reapplies the target FilterDialog's filters on every click by calling applyFilters.
 */
package com.bratatix.tpvand2;

import android.view.View;

class RefreshClickListener2
implements View.OnClickListener {
    final FilterDialog target;

    RefreshClickListener2(FilterDialog target) {
        this.target = target;
    }

    public void onClick(View v) {
        this.target.applyFilters();
    }
}
