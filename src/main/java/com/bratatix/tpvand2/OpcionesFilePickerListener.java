/*
 * Handles file picker results for the opciones screen. A single chosen Uri is turned into a
 * FileHandle and passed to the callback only if it is a directory or a file whose name ends in
 * .zip or .sql, ignoring case. Anything else shows an error message. Cancelling and multi-file
 * selection do nothing.
 */
package com.bratatix.tpvand2;

import android.net.Uri;

import java.util.List;

import picker.FilePickCallback;
import picker.FilePicker;
import picker.FilePickerListener;

import files.FileHandle;

class  OpcionesFilePickerListener implements FilePickerListener {
    final opciones opciones ;
    final  FilePickCallback callback;

    OpcionesFilePickerListener(opciones opciones, FilePickCallback callback) {
        this.opciones = opciones;
        this.callback = callback;
    }

    @Override
    public void onCancelled() {
        // Do nothing.
    }

    @Override
    public void onFilesSelected(List<Uri> files) {

    }

    @Override
    public void onFileSelected(Uri paths) {
        // Accept only a directory or a .zip/.sql file.
        FileHandle src = FilePicker.fromUri(paths);
        // The name is lowercased before the suffix test, so "BACKUP.ZIP" is accepted; the single |
        // evaluates both sides.
        if(src.isDirectory() | (src.isFile() && (src.getName().toLowerCase().endsWith(".zip") || src.getName().toLowerCase().endsWith(".sql")) )) {
            // With no callback an accepted selection is silently dropped, and no error message is
            // shown.
            if(callback!=null) {
                callback.onFileReady(src);
            }
        } else {
            AppUtils.showMessage("ERROR", "Por favor seleccione un directorio, o un archivo .zip o .sql.");
        }
    }
}
