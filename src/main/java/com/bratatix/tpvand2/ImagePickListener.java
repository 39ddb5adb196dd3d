/*
 * Click handler that lets the user pick a button image. With pendientes.useFilePicker it opens
 * FilePicker in a fixed directory and reports through ImagenSeleccionListener. Otherwise it sends
 * a GET_CONTENT image intent from pendientes.instance with request code 111, so the result reaches
 * that activity, not the owner dialog.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nononsenseapps.filepicker.MultimediaPickerActivity;

import picker.FilePicker;

class ImagePickListener implements View.OnClickListener {
   final ButtonConfigDialog owner;

   ImagePickListener(ButtonConfigDialog owner) {
      this.owner = owner;
   }

   public void onClick(View v) {
      if (pendientes.useFilePicker) {
         FilePicker.open(this.owner.context, MultimediaPickerActivity.class, false, true, false, 0, "/sdcard/tpv/imagenestpv/-botones", new ImagenSeleccionListener(this));
      } else {
         new Intent(Intent.ACTION_PICK);
         Uri selectedImage = Uri.parse(pendientes.imagesDir);
         Intent intent = (new Intent(Intent.ACTION_VIEW)).setDataAndType(selectedImage, "image/*");
         intent.setAction(Intent.ACTION_GET_CONTENT);
         pendientes.instance.startActivityForResult(intent, 111);
      }

   }
}
