/*
 * Downloads server templates: onClick shows a progress dialog on the calling thread and hands
 * downloadTemplates to AsyncTask's background executor, which fetches a zip through ResourceSync
 * and reports the outcome through Dialogs.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import app.model.AppParamDefinitions;
import app.ui2.Dialogs;
import app.ui2.ProgressDialogs;

import com.bratatix.winex_pda3.R;

import util.StringUtils3;

import dbsync.SyncConfig;

import pos.sync.ResourceSync;
import pos.sync.UploadResult;

class DownloadTemplatesClickListener implements View.OnClickListener {
	final opciones opcionesActivity;
	private static void downloadTemplates(ProgressDialog progress) {
		ResourceSync downloader = new ResourceSync(pendientes.terminalSession);

		try {
			// The SyncConfig remote token is used when it is non-empty; otherwise the value of
			// webReportToken is used.
			String url = StringUtils3.isEmpty(SyncConfig.getInstance().remoteWebAppToken)
				? AppParamDefinitions.webReportToken.getValue()
				: SyncConfig.getInstance().remoteWebAppToken;

			UploadResult result = downloader.downloadTemplatesZip(url);

			if (result.isSuccess()) {
				Dialogs.showInfo(result.getMessage());
			} else {
				Dialogs.showWarning(result.getMessage());
			}
		} catch (Exception exception) {
			Dialogs.showError("Error descargando plantillas", exception);
		}

		// Placed after the try/catch so the progress dialog is dismissed after success, warning or
		// exception alike.
		ProgressDialogs.dismissDialog(progress);
	}

	@Override
	public void onClick(View v) {
		final Activity host = opcionesActivity;
		ProgressDialog progress = ProgressDialogs.showDeterminate(host, host.getString(R.string.DOWNLOADING_SERVER_TEMPLATES));

		AsyncTask.execute(() -> {
			downloadTemplates(progress);
		});
	}

	DownloadTemplatesClickListener(opciones opciones) {
		this.opcionesActivity = opciones;
	}
}
