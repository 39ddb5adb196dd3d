/*
 * Handles a choice from a dialog list that edits plantilla's targetEdit: items 0 to 2 act as
 * commands whatever their labels, and any later item is appended as a bracketed tag.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class LabelPickerListener implements DialogInterface.OnClickListener {
    final plantilla owner;
    final String[] items;

    LabelPickerListener(plantilla owner, String[] items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 0 saves the text into pendingText, 1 saves and clears it, 2 appends pendingText, and any
        // other item appends it in brackets, so with text "Hola" and items[4] "X", item 4 gives
        // "Hola[X]".
        if (which == 0)
        {
            owner.pendingText = owner.targetEdit.getText().toString();
        }
        else
        {
            if (which == 1)
            {
                owner.pendingText = owner.targetEdit.getText().toString();
                owner.targetEdit.setText("");
            }
            else if (which == 2)
            {
                owner.targetEdit.setText(owner.targetEdit.getText() + owner.pendingText);
            }
            else
            {
                owner.valueText = items[which];
                owner.targetEdit.setText(owner.targetEdit.getText() + "[" + owner.valueText + "]");
            }
        }
    }
}
