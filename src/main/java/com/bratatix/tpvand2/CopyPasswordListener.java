/*
 * Click handler that copies the settings screen's step-password label text to the system clipboard
 * as plain text, then logs that the copy happened.
 */
package com.bratatix.tpvand2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import app.ui2.Logger2;

class CopyPasswordListener implements View.OnClickListener {
    final config settingsScreen;

    @Override
    public void onClick(View v) {
        String claveTexto = settingsScreen.stepPasswordLabel.getText().toString();
        // The string "clipboard" is the value of Context.CLIPBOARD_SERVICE, so the cast to
        // ClipboardManager holds.
        ClipboardManager clipboard = (ClipboardManager) settingsScreen.getSystemService("clipboard");
        ClipData clip = ClipData.newPlainText("text", claveTexto);
        clipboard.setPrimaryClip(clip);
        Logger2.log("Clave de paso copiada al portapapeles");
    }

    CopyPasswordListener(config settingsScreen) {
        this.settingsScreen = settingsScreen;
    }
}
