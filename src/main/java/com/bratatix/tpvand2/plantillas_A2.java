package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the tapped template of the list in the editor; the file names of all listed templates go
 * with it as auto-complete hints. "-- ABRIR PLANTILLA DESDE SU UBICACION --" opens the editor
 * without a file.
 */
class plantillas_A2 implements AdapterView.OnItemClickListener {
	final plantillas owner;

	plantillas_A2(plantillas owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (position >= owner.templateCount || owner.templateRows[position][3] == null) {
			return;
		}
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < owner.templateCount; i++) {
			if (owner.templateRows[i][3] == null) continue;
			String name = owner.getTemplateFileName(owner.templateRows[i]);
			if (!name.equals("") && !names.contains(name)) names.add(name);
		}
		String path = owner.getTemplateFileName(owner.templateRows[position]).equals("") ? ""
				: new File(owner.getTemplatePath(owner.templateRows[position])).getPath();
		owner.openInEditor(path, names.toArray(new String[names.size()]));
	}
}
