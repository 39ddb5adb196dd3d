/*
 * Saves the owner's current record through saveRecord when its view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TemplateClickListener implements View.OnClickListener {
    final plantilla owner;

    TemplateClickListener(plantilla owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.saveRecord();
    }
}
