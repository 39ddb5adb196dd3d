/*
 * Restores the default copy of each ticked template. It collects the distinct file names of the
 * ticked rows, asks for confirmation, then copies each asset plantillas/NAME into /tpv/plantillas
 * on external storage. It reports success, or lists the names that could not be restored.
 */
package com.bratatix.tpvand2;

import android.os.Environment;
import android.view.View;

import java.io.File;

import app.ui2.Dialogs;

/**
 * Puts back the built-in copy (asset plantillas/NAME) of the ticked templates over the one in
 * /tpv/plantillas, after a confirmation.
 */
class plantillas_A9x implements View.OnClickListener {
	final plantillas owner;

	plantillas_A9x(plantillas owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		final java.util.List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < owner.templateCount; i++) {
			// A row counts as ticked when column 1 is "1"; rows whose column 3 is null are
			// skipped.
			if (owner.templateRows[i][3] != null && "1".equals(owner.templateRows[i][1])) {
				String name = owner.getTemplateFileName(owner.templateRows[i]);
				// Empty names are dropped, and a name ticked twice is copied once.
				if (!name.equals("") && !names.contains(name)) names.add(name);
			}
		}
		if (names.isEmpty()) {
			Dialogs.showError("Debe seleccionar una plantilla para restaurar.");
			return;
		}
		// The names print in List form, for example "[a.txt, b.txt]".
		Dialogs.confirm(owner, "\u00BFRestaurar la plantilla por defecto de " + names + "?", () -> restore(names));
	}

	private void restore(java.util.List<String> names) {
		File dir = new File(Environment.getExternalStorageDirectory() + "/tpv/plantillas");
		dir.mkdirs();
		String missing = "";
		for (String name : names) {
			// The || short-circuits, so a copy is tried only when the asset exists. Either failure
			// adds the name, so [a, b] with no asset for b ends in "No hay plantilla por defecto
			// de: b".
			if (!AppUtils.assetExists(owner.getAssets(), "plantillas/" + name)
					|| !AppUtils.copyAsset(owner.getAssets(), "plantillas/" + name, new File(dir, name).getPath())) {
				missing += " " + name;
			}
		}
		if (missing.equals("")) {
			Dialogs.showInfo(owner, "Plantilla restaurada.");
		} else {
			Dialogs.showError(owner, "No hay plantilla por defecto de:" + missing);
		}
	}
}
