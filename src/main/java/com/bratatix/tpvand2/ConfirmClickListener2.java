/*
 * Save handler for the config screen. It validates the fields, hides the keyboard, clears the
 * server address and URL, and saves the settings. It then either opens the main screen when
 * started from startup or closes the screen. On API 23 to 32 it first checks whether the backup
 * path is on removable storage without granted access; if so, it shows a notice and restarts the
 * app instead.
 */
package com.bratatix.tpvand2;

import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.ui2.Dialogs;

import java.io.File;

import app.model.AppParamDefinitions;

import ui.UiThread;

import files.FileHandle;
import storage.StorageVolume;
import storage.StorageVolumes;

class ConfirmClickListener2 implements View.OnClickListener {
    final config owner;

    ConfirmClickListener2(config activity) {
        owner = activity;
    }

    public void onClick(View view) {
        // Invalid fields stop the handler here, before anything is saved.
        if (!owner.validateFields()) {
            return;
        }
        if (owner.getCurrentFocus() != null) {
            ((InputMethodManager) owner.getSystemService("input_method")).hideSoftInputFromWindow(owner.getCurrentFocus().getWindowToken(), 0);
        }
        owner.setServerAddress("");
        owner.setServerUrl("");
        owner.saveSettings();
        // The storage check runs only on API 23 to 32, and any exception inside it is swallowed so
        // that saving carries on as usual.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                String backupFolderUri = AppParamDefinitions.backupPath.getValue().trim();
                if (Build.VERSION.SDK_INT < 33) {
                    StorageVolume volumeGranted2 = StorageVolumes.find(new FileHandle(backupFolderUri));
                    if (AppFlags.externalStorageCheck && !backupFolderUri.isEmpty() && Environment.isExternalStorageRemovable(new File(backupFolderUri)) && volumeGranted2 != null && !volumeGranted2.isAccessGranted()) {
                        // Returning here skips the settingsChanged flag, the data reload and
                        // closing the screen; the notice's callback restarts the app.
                        Dialogs.showInfo("Ha seleccionado usar una unidad USB o SDCard externa.\nA partir de Android 6.0 es necesario que autorice expresamente el acceso de la aplicaci\u00f3n a este tipo de unidades.\nSe reiniciar\u00e1 la aplicaci\u00f3n y se solicitaran los permisos.", () -> restartApp());
                        return;
                    }
                }
            } catch (Exception exc) {
            }
        }

        pendientes.settingsChanged = true;

        owner.reloadData();

        if (owner.fromStartup) {
            owner.openMainScreen();
        } else {
            owner.finish();
        }
    }

    private static void restartApp() {
        UiThread.restartApp();
    }
}
