package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Built-in folder chooser. Starts at the "startDir" extra (else external storage), lists the
 * entries of that folder (hidden ones only with "showHidden", folders only with "onlyDirs"); a
 * tapped folder opens a nested picker, and the button returns the current folder as "chosenDir".
 */
public class DirectoryPicker extends Activity {
	File currentDirectory;
	boolean showHidden = false;
	boolean onlyDirs = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String start = Environment.getExternalStorageDirectory().getAbsolutePath();
		if (extras != null) {
			start = extras.getString("startDir", start);
			showHidden = extras.getBoolean("showHidden", false);
			onlyDirs = extras.getBoolean("onlyDirs", true);
		}
		currentDirectory = new File(start);

		ArrayList<File> entries = new ArrayList<File>();
		ArrayList<String> names = new ArrayList<String>();
		File[] files = currentDirectory.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				if ((!showHidden && f.getName().startsWith(".")) || (onlyDirs && !f.isDirectory())) continue;
				entries.add(f);
				names.add(f.getName());
			}
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button choose = new Button(this);
		choose.setText("Elegir " + currentDirectory.getAbsolutePath());
		choose.setOnClickListener(new DirectoryPickerClickListener(this));
		layout.addView(choose);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new DirectoryItemClickListener(this, entries));
		layout.addView(list);
		setContentView(layout);
	}

	/** Returns path as the chosen folder. */
	void setCurrentDirectory(String path) {
		Intent result = new Intent();
		result.putExtra("chosenDir", path);
		setResult(RESULT_OK, result);
		finish();
	}

	/** A folder chosen in a nested picker is passed back up. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 43522432 && resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
