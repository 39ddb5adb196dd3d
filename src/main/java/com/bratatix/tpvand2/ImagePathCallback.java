/*
 * File picker callback: the path of a single picked file, converted with FileUris.toFile, goes
 * into the parent config's cashAmountInput field, and a cancel shows a message; multi-file
 * selection does nothing.
 */
package com.bratatix.tpvand2;

import android.net.Uri;

import java.util.List;

import picker.FilePickerListener;
import filepicker.FileUris;

class ImagePathCallback implements FilePickerListener {

	final FilePickLauncher parent;

	ImagePathCallback(FilePickLauncher parent) {
		this.parent = parent;
	}

	@Override
	public void onCancelled() {
		AppUtils.showMessage("CANCELADO", "Selección Cancelada por el Usuario");
	}

	@Override
	public void onFilesSelected(List<Uri> paths) {

	}

	@Override
	public void onFileSelected(Uri path) {
		parent.config.cashAmountInput.setText(FileUris.toFile(path).getPath());
	}
}
