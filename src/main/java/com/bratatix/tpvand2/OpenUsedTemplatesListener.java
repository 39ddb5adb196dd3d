package com.bratatix.tpvand2;

import android.view.View;

/** Listener that switches between the two template lists */
class OpenUsedTemplatesListener implements View.OnClickListener {
    final plantillas templates;

    @Override
    public void onClick(View v) {
        // Toggles between the two lists. Templates are reloaded only when switching to the
        // template list, not when switching back.
        if (templates.listaCuentas.getVisibility() == View.VISIBLE) {
            templates.cargarPlantillas();

            templates.listaCuentas.setVisibility(View.GONE);
            templates.listaPlantillas.setVisibility(View.VISIBLE);
        } else {
            templates.listaCuentas.setVisibility(View.VISIBLE);
            templates.listaPlantillas.setVisibility(View.GONE);
        }
    }

    OpenUsedTemplatesListener(plantillas templates) {
        this.templates = templates;
    }
}
