/*
 * Opens an image picker for the operarios activity on click. When pendientes.useFilePicker is set,
 * it opens the library's multimedia picker on a fixed folder and passes the selection to an
 * ImageSelectionListener. Otherwise it starts a content request for images under
 * pendientes.imagesDir.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nononsenseapps.filepicker.MultimediaPickerActivity;

import picker.FilePicker;

class FilePickClickListener implements View.OnClickListener {
    final operarios activity;

    FilePickClickListener(operarios operarios) {
        this.activity = operarios;
    }

    public void onClick(View v) {
        if (pendientes.useFilePicker) {
            FilePicker.open(this.activity, MultimediaPickerActivity.class, false, true, false, 0, "/sdcard/tpv/imagenestpv", new ImageSelectionListener(this));
        } else {
            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            Uri imagesPath = Uri.parse(pendientes.imagesDir);
            Intent chooserIntent = new Intent(Intent.ACTION_VIEW).setDataAndType(imagesPath, "image/*");
            // The action switches from VIEW to GET_CONTENT but keeps the data and type set above;
            // the result returns to the operarios activity under request code 100.
            chooserIntent.setAction(Intent.ACTION_GET_CONTENT);
            this.activity.startActivityForResult(chooserIntent, 100);
        }
    }
}
