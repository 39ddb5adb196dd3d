/*
 * Click handler that makes its CalcDialog submit the amount currently entered, by calling
 * submitAmount.
 */
package com.bratatix.tpvand2;

import android.view.View;

class OwnerPanelClickListener implements View.OnClickListener {
    final CalcDialog owner;

    OwnerPanelClickListener(CalcDialog calcDialog) {
        this.owner = calcDialog;
    }

    @Override
    public void onClick(View view) {
        this.owner.submitAmount();
    }
}
