/*
 * Opens a used template in the editor when its row is tapped, building the file path inside the
 * "tpv/plantillas" folder of external storage.
 */
package com.bratatix.tpvand2;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class UsedTemplateClickListener implements AdapterView.OnItemClickListener {
	final plantillas owner;

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Rows with no value in column 1 are ignored.
		if (owner.usedTemplateRows[position][1] == null) {
			return;
		}

		String accion = AppUtils.nullToEmpty(owner.usedTemplateRows[position][2]);

		// "ux" is excluded before the prefix test below because it also starts with "u".
		if (accion.equals("ux")) {
			return;
		}

		String archivo = AppUtils.nullToEmpty(owner.usedTemplateRows[position][3]);

		if (accion.startsWith("u")) {
			if (!archivo.equals("")) {
				File dir = Environment.getExternalStorageDirectory();

				// The word list is never filled, so the editor always receives an empty array.
				List<String> words = new ArrayList<String>();

				String ruta = dir.toString() + "/tpv/plantillas/" + archivo;
				owner.openInEditor(ruta, words.toArray(new String[words.size()]));
			}
		}
	}

	UsedTemplateClickListener(plantillas owner) {
		this.owner = owner;
	}
}
