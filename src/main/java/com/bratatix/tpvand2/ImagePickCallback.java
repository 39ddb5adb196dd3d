/*
 * Receives the file picker's result for a table image. A single picked file is decoded into a
 * bitmap, its file name goes to the mesas path field and the bitmap to the image view. Cancelling
 * shows a message, and multi-file results are ignored.
 */
package com.bratatix.tpvand2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.ui2.Logger2;

import java.util.List;

import picker.FilePickerListener;
import picker.UriHelper;

class ImagePickCallback implements FilePickerListener
{
        final MesasImagePickerListener owner;

        ImagePickCallback(MesasImagePickerListener owner)
        {
                this.owner = owner;
        }

        @Override
        public void onFileSelected(Uri uri)
        {
                try
                {
                        // decodeFile returns null for a file it cannot decode, which leaves the
                        // image view empty while the file name is still shown.
                        Bitmap bitmap = BitmapFactory.decodeFile(UriHelper.toFile(uri).getPath());
                        owner.mesas.imagenPath.setText(
                                AppUtils.fileName(UriHelper.toFile(uri).getPath()));
                        owner.mesas.imagenView.setImageBitmap(bitmap);
                }
                catch (Exception e)
                {
                        Logger2.error("ERROR:  " + e.toString());
                }
        }

        @Override
        public void onFilesSelected(List<Uri> uris)
        {
                // not used
        }

        @Override
        public void onCancelled()
        {
                AppUtils.showMessage("CANCELADO", "Selecci\u00f3n Cancelada por el Usuario");
        }
}
