/*
 * Handles the template editor's option list, acting on the target edit field according to the
 * chosen item index.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class TemplateDialogListener implements DialogInterface.OnClickListener {

        final plantilla screen;
        final String[] options;

        TemplateDialogListener(plantilla screen, String[] cadenas) {
            this.screen = screen;
            options = cadenas;
        }

        public void onClick(DialogInterface dialog, int item) {
            // Item 0 copies the field into pendingText, and item 1 does the same and then clears
            // the field. Item 2 appends pendingText. Any higher item appends its option text in
            // brackets, so an option "NAME" adds "[NAME]".
            if (item == 0) {
                screen.pendingText = screen.targetEdit.getText().toString();
            } else {

                if (item == 1) {
                    screen.pendingText = screen.targetEdit.getText().toString();
                    screen.targetEdit.setText("");
                } else {
                    if (item == 2) screen.targetEdit.setText(screen.targetEdit.getText() + screen.pendingText);
                    else {
                        screen.valueText = options[item];
                        screen.targetEdit.setText(screen.targetEdit.getText() + "[" + screen.valueText + "]");

                    }
                }
            }
        }
    };
