/*
 * Click handler that writes the current logcat to a file through the application class, then logs
 * the saved file's full path, or an error line when no file comes back.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.view.View;

import com.bratatix.tpvand2.Tpvand2Application;

import java.io.File;

import app.ui2.Logger2;

class LogcatSaveListener implements android.view.View.OnClickListener {
    final /* synthetic */ inicial parent;

    LogcatSaveListener(inicial parentActivity) {
        this.parent = parentActivity;
    }

    @Override
    public void onClick(View v) {
        File saved = Tpvand2Application.captureLogcat();
        if (saved != null) {
            Logger2.log("Guardado en: " + saved.getAbsolutePath());
        } else {
            Logger2.log("Error al guardar logcat");
        }
    }
}
