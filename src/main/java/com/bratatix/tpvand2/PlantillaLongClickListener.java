/*
 * Opens a picker on long click, chosen by the owner's template name.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PlantillaLongClickListener implements android.view.View.OnLongClickListener {
    final plantilla owner;

    public boolean onLongClick(View view) {
        // CIERRE and PRE-CIERRE must match exactly, while the other names match by substring in
        // order, so a name holding both ETIQUETA and TRASPASO-CUENTA opens the label picker.
        if (owner.templateName.equals("PRE-CIERRE") || owner.templateName.equals("CIERRE")) {
            owner.showCierrePicker(view);
        } else if (owner.templateName.contains("ETIQUETA")) {
            owner.showLabelPicker(view);
        } else if (owner.templateName.contains("TRASPASO-CUENTA")) {
            owner.showTraspasoPicker(view);
        } else {
            owner.showFieldPicker(view);
        }
        // Returning true consumes the long click.
        return true;
    }

    PlantillaLongClickListener(plantilla activity) {
        super();
        owner = activity;
    }
}
