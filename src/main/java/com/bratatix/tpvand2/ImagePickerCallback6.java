/*
 * Receives the result of a file picker for an ImagePickerActivity. The chosen file is decoded into
 * a bitmap, its file name is shown in pathText, and the bitmap becomes the preview background.
 * Errors are logged, multiple selections are ignored, and a cancellation shows a message.
 */
package com.bratatix.tpvand2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import app.ui2.Logger2;

import java.util.List;

import picker.FilePickerListener;
import app.picker.UriResolver;

class ImagePickerCallback6 implements FilePickerListener
{
	final ImagePickerActivity holder;

	@Override
	public void onFileSelected(Uri uri)
	{
		try
		{
			Bitmap b = BitmapFactory.decodeFile(UriResolver.resolve(uri).getPath());
			holder.form.pathText.setText(AppUtils.fileName(UriResolver.resolve(uri).getPath()));
			holder.form.previewView.setBackgroundDrawable(new BitmapDrawable(b));
		}
		catch (Exception e)
		{
			Logger2.log("ERROR:  " + e.toString());
		}
		;
	}

	@Override
	public void onFilesSelected(List<Uri> uris)
	{
	}

	@Override
	public void onCancelled()
	{
		AppUtils.showMessage("CANCELADO", "Selección Cancelada por el Usuario");
	}

	ImagePickerCallback6(ImagePickerActivity outerInstance)
	{
		holder = outerInstance;
	}
}
