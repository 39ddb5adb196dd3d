/*
 * Asks the opciones screen to create a manual backup. When that screen hands back the file handle,
 * BackupManager starts on the file's path with the flags true and true and a null last argument.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.backup.BackupManager;

import files.FileHandle;

class OpcionesShowDialogListener implements View.OnClickListener {
    final opciones opciones;
    OpcionesShowDialogListener(opciones outer) {
        this.opciones = outer;
    }
    private void showSelection(FileHandle handle) {
        new BackupManager().startBackup(this.opciones, handle.getPath(), true, true, null);
    }
    @Override
    public void onClick(View v) {
        OpcionesShowDialogListener self = this;
        this.opciones.createManualBackup(fileHandle -> self.showSelection(fileHandle));
    }
}
