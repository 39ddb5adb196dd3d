/*
 * Click handler that, under a progress dialog on the config screen, copies the bundled PDA.apk
 * asset into tpv/apks on external storage. It then reports success or failure in an info dialog,
 * depending on what copyAsset returns.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.os.Environment;
import android.view.View;

import app.ui2.ProgressDialogs;
import app.ui2.Dialogs;

import java.io.File;

class ApkGenerateClickListener implements View.OnClickListener {
    final config configScreen;

    @Override
    public void onClick(View view) {
        ProgressDialogs.runWithProgress(configScreen, "Generando apk", dialog -> generatePdaApk (dialog));
    }

    private static void generatePdaApk(ProgressDialog dialog) {
            String rutaDestino = Environment.getExternalStorageDirectory() + "/tpv/apks";
            // Creates the destination folder first so the copy has a directory to write into; an
            // existing folder is left as it is.
            new File(rutaDestino).mkdirs();
            if (AppUtils.copyAsset(Tpvand2Application.getAppContext().getAssets(), "PDA.apk", rutaDestino + "/PDA.apk")) {
                Dialogs.showInfo("Se generó correctamente PDA.apk en la ruta: " + rutaDestino);
            } else {
                Dialogs.showInfo("Algo salió mal, no pudo generarse la apk.");
            }
        }
    ApkGenerateClickListener(config configVar) {
        this.configScreen = configVar;
    }
}
