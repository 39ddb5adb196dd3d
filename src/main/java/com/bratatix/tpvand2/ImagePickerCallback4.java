/*
 * Receives a file picker's result for the screen behind the owning FraccionImageListener: a single
 * chosen file is decoded into a bitmap, its file name shown in the label and the bitmap placed in
 * the image view. Cancelling shows a message, and multi-file results are ignored.
 */
package com.bratatix.tpvand2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.ui2.Logger2;

import java.util.List;

import picker.FilePickerListener;
import filepicker.UriFiles;

class ImagePickerCallback4 implements FilePickerListener {
final FraccionImageListener owner;

@Override
public void onCancelled() {
    AppUtils.showMessage("CANCELADO", "Selección Cancelada por el Usuario");
}

@Override
public void onFilesSelected(List<Uri> uri) {
    
}

@Override
public void onFileSelected(Uri uri) {
    Bitmap yourSelectedImage;
    try {

                // decodeFile returns null rather than throwing for a file it cannot decode, which
                // leaves the image view empty.
                yourSelectedImage = BitmapFactory.decodeFile(UriFiles.toFile(uri).getPath());
                owner.owner.fileNameLabel.setText(AppUtils.fileName(UriFiles.toFile(uri).getPath()));
                owner.owner.imageView.setImageBitmap(yourSelectedImage);


        } catch (Exception e) {

            // Any failure is only logged; nothing is rethrown to the picker.
            Logger2.log("ERROR:  " + e.toString());
        }

}

ImagePickerCallback4(final FraccionImageListener j) {
    owner=j;

}
}
