/*
 * Exports settings on click in one of two ways, chosen by AppFlags.exportarEnDispositivo. When the
 * flag is set, a file picker opens at tpv/copias/configPDA.json under external storage. The chosen
 * file then receives one JSON object with the keys parametros and botones, filled by
 * ParameterStore and ProductButtonSync. Otherwise the opciones screen creates a manual backup, and
 * its file is handed to BackupManager.startBackup.
 */
package com.bratatix.tpvand2;

import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.eclipsesource.json.JsonObject;

import app.ui2.Dialogs;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

import app.migration.ParameterStore;
import app.migration.ProductButtonSync;

import picker.FilePicker;

import app.backup.BackupManager;

import files.FileHandle;

class ExportarParametrosListener implements View.OnClickListener {
    final opciones opciones;

    /**
     * Escribe el JSON de parámetros y botones al archivo elegido por el usuario
     * en el file picker.
     */
    private static void exportarParametros(FileHandle archivo) {
        // A null handle writes nothing and shows no message.
        if (archivo == null) return;
        try {
            JsonObject params = new JsonObject();
            ParameterStore.toJson(params);
            JsonObject botones = new JsonObject();
            ProductButtonSync.loadButtons(botones);
            JsonObject todo = new JsonObject();
            todo.add("parametros", params);
            todo.add("botones", botones);
            BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(archivo.getFile()));
            // The whole JSON text is written as UTF-8 in one call. Any exception is logged under
            // EXP-PAR-SD and shown with its full stack trace.
            bos.write(todo.toString().getBytes("UTF-8"));
            bos.close();
            Dialogs.showInfo("Exportado con exito a: " + archivo.getPath());
        } catch (Exception e) {
            AppUtils.logError("EXP-PAR-SD", e);
            Dialogs.showError("Error exportando parametros:\n" + Log.getStackTraceString(e));
        }
    }

    @Override
    public void onClick(View view) {
        if (AppFlags.exportarEnDispositivo) {
            FileHandle fileHandle = new FileHandle(
                Environment.getExternalStorageDirectory(), "tpv/copias/configPDA.json");
            FilePicker.show(opciones, fileHandle, true, ExportarParametrosListener::exportarParametros);
            // Returning here stops the manual backup path from also running.
            return;
        }
        opciones.createManualBackup(this::enviarArchivo);
    }

    ExportarParametrosListener(opciones opciones) {
        this.opciones = opciones;
    }

    private void enviarArchivo(FileHandle backupFile) {
        BackupManager backupManager = new BackupManager();
        backupManager.startBackup(opciones,backupFile.getPath(),true,true,null);
    }
}
