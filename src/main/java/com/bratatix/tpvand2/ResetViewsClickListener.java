/*
 * Resets the shared pendientes screen and clears input only when the calculator-visible parameter
 * is not editable, then shows the primary panel and hides the secondary one.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class ResetViewsClickListener implements View.OnClickListener {
    final pendientes owner;
    
    ResetViewsClickListener(pendientes owner) {
        this.owner = owner;
    }
    
    public void onClick(View v) {
        pendientes.resetScreen();
        if (!AppParamDefinitions.calculatorVisible.isEditable()) {
            pendientes.resetInput();
        }
        pendientes.primaryPanel.setVisibility(View.VISIBLE);
        pendientes.secondaryPanel.setVisibility(View.GONE);
    }
}
