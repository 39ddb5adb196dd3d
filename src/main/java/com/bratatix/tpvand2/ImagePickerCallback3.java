/*
 * Handles a single picked image for the owner's currently selected object slot. It decodes the
 * file into a bitmap for that slot's image view and stores an encoded copy in column 3 of the
 * slot's data row. Any exception is only logged, and cancelling shows a message to the user.
 */
package com.bratatix.tpvand2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import app.ui2.Logger2;

import java.util.List;

import picker.FilePickerListener;
import picker.UriHelper;

class ImagePickerCallback3 implements FilePickerListener {
    final ImagePickerClickListener host;

    @Override
    public void onFileSelected(Uri uri ) {

        try {
            Bitmap bitmap = BitmapFactory.decodeFile(UriHelper.toFile(uri ).getPath());
            // Both arrays are indexed by selectedObjetoIndex, so it must point to a valid slot
            // before the picker returns.
            host.owner.objetoImages[host.owner.selectedObjetoIndex.intValue()].setBackgroundDrawable(new BitmapDrawable(bitmap));

            host.owner.objetosData[host.owner.selectedObjetoIndex.intValue()][3] = AppUtils.encodeImage(UriHelper.toFile(uri ).getPath());

        } catch (Exception e) {
            // If the exception comes after the background was set, the view shows the new picture
            // while column 3 keeps its old value.
            Logger2.log("ERROR: " + " " + e.toString());
        }


    }

    ImagePickerCallback3(ImagePickerClickListener host) {
        this.host = host;
    }

    /**
     * Multiple selection does nothing; only onFileSelected acts.
     */
    @Override
    public void onFilesSelected(List<Uri> uris) {

    }

    @Override
    public void onCancelled() {
        AppUtils.showMessage("CANCELADO", "Selección Cancelada por el Usuario");
    }
}
