/*
 * Handles picks from a list dialog that edits plantilla2.targetEdit. Pick 0 copies the text into
 * pendingText, pick 1 cuts it there, pick 2 appends pendingText, and any other index appends
 * chars[which].
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class EscapePickerListener implements DialogInterface.OnClickListener {
    final plantilla plantilla2;
    final String[] chars;

    EscapePickerListener(plantilla plantilla2, String[] chars) {
        this.plantilla2 = plantilla2;
        this.chars = chars;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            plantilla2.pendingText = plantilla2.targetEdit.getText().toString();
        }
        else
        if (which == 1) {
            plantilla2.pendingText = plantilla2.targetEdit.getText().toString();
            plantilla2.targetEdit.setText("");
        }
        else
        if (which == 2) {
            plantilla2.targetEdit.setText(plantilla2.targetEdit.getText() + plantilla2.pendingText);
        }
        else
        {
            // Indexes 0 to 2 are actions, so chars needs an entry at every higher index offered;
            // for example, text AB with a pick 3 holding X gives ABX.
            plantilla2.otherText = chars[which];
            plantilla2.targetEdit.setText(plantilla2.targetEdit.getText()+plantilla2.otherText);
        }
    }
}
