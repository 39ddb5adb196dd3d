/*
 * Click listener that calls createOperator on its operarios activity each time the attached view
 * is clicked, ignoring the view argument.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ReloadOperatorsListener implements View.OnClickListener {
    final operarios owner;

    ReloadOperatorsListener(operarios activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        this.owner.createOperator();
    }
}
