/*
 * Click handler that starts an image pick for the articulos activity. It uses the FilePicker
 * library's multimedia picker when pendientes.useFilePicker is set, and otherwise a system
 * GET_CONTENT intent.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nononsenseapps.filepicker.MultimediaPickerActivity;

import picker.FilePicker;

class ArticulosImagePickClickListener implements android.view.View.OnClickListener
{

	final articulos owner;

	ArticulosImagePickClickListener(articulos articulos1)
	{
		owner = articulos1;
	}


	@Override
	public void onClick(View view)
	{
		if (pendientes.useFilePicker)
		{
			// The chosen file comes back through ImagePickerCallback rather than through
			// onActivityResult.
			FilePicker.open(owner, MultimediaPickerActivity.class, false, true, false, 0, "/sdcard/tpv/imagenestpv", new ImagePickerCallback(this));
		} else
		{
			Intent intent = new Intent("android.intent.action.PICK");
			Uri uri = Uri.parse(pendientes.imagesDir);
			// The intent started is this one, switched to GET_CONTENT below, with
			// pendientes.imagesDir as its data, any image type, and request code 100.
			intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(uri, "image/*");
			intent.setAction("android.intent.action.GET_CONTENT");
			owner.startActivityForResult(intent, 100);
		}
	}

}
