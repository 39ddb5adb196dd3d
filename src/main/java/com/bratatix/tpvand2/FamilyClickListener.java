/*
 * On click, runs the owning screen's report with all five string arguments empty.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FamilyClickListener implements View.OnClickListener {
    final informe_familias screen;

    FamilyClickListener(informe_familias owner) {
        screen = owner;
    }

    @Override
    public void onClick(View v) {
        screen.runReport("", "", "", "", "");
    }
}
