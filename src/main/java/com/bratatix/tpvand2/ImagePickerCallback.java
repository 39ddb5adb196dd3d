package com.bratatix.tpvand2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.ui2.Logger2;

import java.util.List;

import picker.FilePickerListener;
import picker.UriHelper;

class ImagePickerCallback implements FilePickerListener {
  final ArticulosImagePickClickListener owner;
  ImagePickerCallback(ArticulosImagePickClickListener owner) {
    this.owner = owner;
  }
  @Override
  public void onFileSelected(Uri uri) {
    try {
      // The uri is converted to a file path for both decoding and the displayed stored path. An
      // exception skips the remaining steps and is stored in errorMessage and logged.
      Bitmap bitmap = BitmapFactory.decodeFile(UriHelper.toFileUri(uri).getPath());

      owner.owner.imageField.setText(AppUtils.toStoredPath(UriHelper.toFileUri(uri).getPath()));

      owner.owner.articleImageView.setImageBitmap(bitmap);

    } catch (Exception e) {
      owner.owner.errorMessage = e.toString();
      Logger2.log("ERROR: " + " " + owner.owner.errorMessage);
    }
  }
  @Override
  public void onCancelled() {
    AppUtils.showMessage("CANCELADO","Selección Cancelada por el Usuario");
  }
  /**
   * Multiple selection is ignored.
   */
  @Override
  public void onFilesSelected(List<Uri> uris) {

  }
}
