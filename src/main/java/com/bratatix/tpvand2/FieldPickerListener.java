/*
 * Applies a choice from a list dialog to plantilla.targetEdit. Item 0 copies the field text into
 * pendingText, item 1 copies it and clears the field, item 2 appends pendingText back, and any
 * later item appends that option in square brackets.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class FieldPickerListener implements DialogInterface.OnClickListener {
    final plantilla plantilla;
    final String[] options;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            plantilla.pendingText = plantilla.targetEdit.getText().toString();
        } else if (which == 1) {
            plantilla.pendingText = plantilla.targetEdit.getText().toString();
            plantilla.targetEdit.setText("");
        } else if (which == 2) {
            plantilla.targetEdit.setText(plantilla.targetEdit.getText() + plantilla.pendingText);
        } else {
            // Indexes 0 to 2 are actions, so only options entries from index 3 on are read;
            // choosing "NOMBRE" turns "Hola" into "Hola[NOMBRE]" and stores NOMBRE in valueText.
            plantilla.valueText = options[which];
            plantilla.targetEdit.setText(plantilla.targetEdit.getText() + "[" + plantilla.valueText + "]");
        }
    }

    FieldPickerListener(plantilla plantilla, String[] options) {
        this.plantilla = plantilla;
        this.options = options;
    }
}
