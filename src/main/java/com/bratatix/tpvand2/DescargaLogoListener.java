/*
 * On click, shows a determinate progress dialog, then fetches the visor logo images through
 * ResourceSync on a background AsyncTask thread and reports the outcome in an info or error
 * dialog. When TpvConfig.dbHost is set, it syncs the logos and updates the dialog as data arrives.
 * Otherwise it downloads images into pendientes.imagesDir for a branch token, with no progress
 * updates. The dialog is dismissed after either path.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.TpvConfig;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import app.ui2.ProgressDialogs;
import app.ui2.Dialogs;

import com.bratatix.winex_pda3.R;

import util.StringUtils3;

import dbsync.SyncConfig;

import pos.sync.ResourceSync;
import pos.sync.UploadResult;

class DescargaLogoListener implements View.OnClickListener {
    final config configActivity;

    DescargaLogoListener(config configActivity) {
        this.configActivity = configActivity;
    }

    /**
     * Sizes show as whole kilobytes by integer division, so 1536 of 10240 bytes reads "1K / 10K"
     * under the translated heading.
     */
    private void actualizarProgreso(ProgressDialog pd, int bytesTransferidos, int totalBytes, int progreso) {
        String msgBase = configActivity.getString(R.string.DOWNLOADING_SERVER_LOGO_IMP) + "\n\n";
        ProgressDialogs.updateMessage(pd, msgBase + bytesTransferidos / 1024 + "K / " + totalBytes / 1024 + "K");
        ProgressDialogs.updateProgressPercent(pd, progreso);
    }

    private void descargarLogo(ProgressDialog pd) {
        ResourceSync resourceSync = new ResourceSync(pendientes.terminalSession);
        try {
            UploadResult resultado;
            if (!AppUtils.isEmpty(TpvConfig.dbHost)) {
                resultado = resourceSync.syncVisorLogos((curr, tot, progress) -> actualizarProgreso(pd, curr, tot, progress));
            } else {
                // The SyncConfig remote web app token is used unless it is blank; otherwise the
                // webReportToken parameter value is used.
                String branchName = !StringUtils3.isBlank(SyncConfig.getInstance().remoteWebAppToken) ?
                        SyncConfig.getInstance().remoteWebAppToken : AppParamDefinitions.webReportToken.getValue();
                resultado = resourceSync.downloadVisorImages(pendientes.imagesDir, branchName);
            }
            if (resultado.isSuccess()) Dialogs.showInfo(resultado.getMessage());
            else Dialogs.showError(resultado.getMessage());
        } catch (Exception e) {
            Dialogs.showError("Error descargando logo impresora", e);
        }
        // Placed after the try/catch, so the dialog closes after a success, a failed result or an
        // exception.
        ProgressDialogs.dismissDialog(pd);
    }

    @Override
    public void onClick(View v) {
        ProgressDialog pd = ProgressDialogs.showDeterminate(configActivity, "Descargando logo");
        AsyncTask.execute(() -> descargarLogo(pd));
    }
}
