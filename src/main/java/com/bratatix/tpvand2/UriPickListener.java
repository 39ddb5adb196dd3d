/*
 * File-picker callback for a PickerHost. A single picked URI is turned into a file path and
 * written into the host's pst.imagesPath field, a multi-file selection is ignored, and a cancel
 * shows a message.
 */
package com.bratatix.tpvand2;

import android.net.Uri;

import java.util.List;

import picker.FilePickerListener;
import picker.UriHelper;

class UriPickListener implements FilePickerListener {

    final PickerHost host;
    
    UriPickListener(PickerHost host) {
        this.host = host;
    }
    
	@Override
	public void onFileSelected(Uri uri) {
		// Shows the picked path in the puesto images path field.
		host.pst.imagesPath.setText(UriHelper.toFile(uri).getPath());
	}

	@Override
	public void onFilesSelected(List<Uri> list) {
		
	}

	@Override
	public void onCancelled() {
		AppUtils.showMessage("CANCELADO", "Selección Cancelada por el Usuario");
	}

}
