/*
 * Each click opens the importer's picker, passing an empty string as the argument.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ImportExcelClickListener implements View.OnClickListener {
    final importar_excel importer;

    ImportExcelClickListener(importar_excel importer) {
        this.importer = importer;
    }

    @Override
    public void onClick(View v) {
        importer.openImagePicker("");
    }
}
