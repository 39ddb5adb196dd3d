/*
 * A click finishes the plantilla activity it was constructed with, closing that screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TemplateCloseListener implements View.OnClickListener {
    final plantilla plantilla;

    TemplateCloseListener(plantilla plantilla) {
        this.plantilla = plantilla;
    }

    @Override
    public void onClick(View v) {
        plantilla.finish();
    }
}
