package com.bratatix.tpvand2;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Elección de un fichero: lista la carpeta del extra "file_path" (o el almacenamiento externo),
 * con las carpetas primero. Pulsar una carpeta entra en ella, ".." sube y pulsar un fichero lo
 * devuelve en el extra "file_path" (RESULT_OK). Atrás sube de carpeta o cancela en la raíz.
 */
public class fFilePickerActivity extends ListActivity {

	private File directory;
	private final List<File> files = new ArrayList<File>();
	private FilePickerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String start = getIntent().getStringExtra("file_path");
		directory = start != null ? new File(start) : Environment.getExternalStorageDirectory();
		if (!directory.isDirectory()) {
			directory = Environment.getExternalStorageDirectory();
		}
		adapter = new FilePickerAdapter(this, this, files);
		setListAdapter(adapter);
		refreshFiles();
	}

	private void refreshFiles() {
		setTitle(directory.getAbsolutePath());
		files.clear();
		File[] list = directory.listFiles();
		if (list != null) {
			List<File> shown = new ArrayList<File>();
			for (File f : list) {
				if (!f.isHidden()) shown.add(f);
			}
			Collections.sort(shown, new FileSortComparator(this));
			files.addAll(shown);
		}
		if (directory.getParentFile() != null) {
			files.add(0, new File(directory, ".."));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File file = files.get(position);
		if (file.getName().equals("..")) {
			directory = directory.getParentFile();
			refreshFiles();
		} else if (file.isDirectory()) {
			directory = file;
			refreshFiles();
		} else {
			Intent result = new Intent();
			result.putExtra("file_path", file.getAbsolutePath());
			setResult(Activity.RESULT_OK, result);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (directory.getParentFile() != null && !directory.equals(Environment.getExternalStorageDirectory())) {
			directory = directory.getParentFile();
			refreshFiles();
		} else {
			setResult(Activity.RESULT_CANCELED);
			super.onBackPressed();
		}
	}
}
