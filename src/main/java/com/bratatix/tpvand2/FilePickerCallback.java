/*
 * Receives the picker's result for the import screen: a single chosen file is resolved to a path,
 * converted to .xls first when it is a CSV, shown in infoTextView, and only then is the import
 * button made visible. A cancel shows a message, and multi-file results are ignored.
 */
package com.bratatix.tpvand2;

import android.net.Uri;
import android.view.View;

import app.ui2.Logger2;

import java.util.List;

import picker.UriHelper;
import picker.FilePickerListener;

class FilePickerCallback implements FilePickerListener {
    final importar_excel owner;

    FilePickerCallback(importar_excel owner) {
        this.owner = owner;
    }

    /**
     * Multi-file selection has no effect; only onFileSelected feeds the import screen.
     */
    @Override
    public void onFilesSelected(List<Uri> uris) {
    }

    @Override
    public void onCancelled() {
        AppUtils.showMessage("CANCELADO", "Selección Cancelada por el Usuario");
    }

    @Override
    public void onFileSelected(Uri uri) {
        try {
            owner.filePath = UriHelper.toFile(uri).getPath();
            // The check ignores case, so "DATA.CSV" is converted too; the path becomes
            // convertCsvToXls's result for the target "DATA.CSV.xls".
            if (owner.filePath.toLowerCase().endsWith(".csv")) {
                owner.filePath = importar_excel.convertCsvToXls(owner.filePath, owner.filePath + ".xls");
            }
            owner.infoTextView.setText("FICHERO: " + owner.filePath);
            owner.importButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // On any failure the error is only logged, and the import button stays as it was.
            Logger2.log("Error " + e.toString());
        }
    }
}
