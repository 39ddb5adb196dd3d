/*
 * Handles choices from a list dialog over the template's text field. The first three items act as
 * a one-slot clipboard, and every later item appends its option name in brackets.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class PlantillaDialogListener implements android.content.DialogInterface.OnClickListener {
    final plantilla template;
    final String[] options;

    PlantillaDialogListener(plantilla template, String[] options) {
        this.template = template;
        this.options = options;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Item 0 copies the field text into pendingText; item 1 copies it and then clears the
        // field, like cut.
        if (which == 0) {
            this.template.pendingText = this.template.targetEdit.getText().toString();
        } else if (which == 1) {
            this.template.pendingText = this.template.targetEdit.getText().toString();
            this.template.targetEdit.setText("");
        } else if (which == 2) {
            this.template.targetEdit.setText(this.template.targetEdit.getText() + this.template.pendingText);
        } else {
            this.template.valueText = this.options[which];
            this.template.targetEdit.setText(this.template.targetEdit.getText() + "[" + this.template.valueText + "]");
        }
    }
}
