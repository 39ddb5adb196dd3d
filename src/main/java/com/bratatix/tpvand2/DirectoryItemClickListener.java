/*
 * Item click handler for DirectoryPicker: a directory entry opens another DirectoryPicker rooted
 * at that path, carrying over the showHidden and onlyDirs flags; clicks on plain files are
 * ignored.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.ArrayList;

class DirectoryItemClickListener implements AdapterView.OnItemClickListener {
	final DirectoryPicker picker;
	/**
	 * Entries are cast to File, so the list must hold File objects in the same positions as the
	 * adapter's rows.
	 */
	final ArrayList entries;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(!((File)entries.get(position)).isDirectory()) {
			return;
		}

		String path = ((File)entries.get(position)).getAbsolutePath();
		Intent intent = new Intent(picker, DirectoryPicker.class);
		intent.putExtra("startDir", path);
		intent.putExtra("showHidden", picker.showHidden);
		intent.putExtra("onlyDirs", picker.onlyDirs);
		picker.startActivityForResult(intent, 43522432);
	}

	DirectoryItemClickListener(DirectoryPicker picker, ArrayList entries) {
		this.picker = picker;
		this.entries = entries;
	}
}
