/*
 * Lists File entries for FilePickerActivity. Each row shows the entry's name on a single line,
 * with a file icon or a folder icon depending on whether the entry is a regular file.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.io.File;
import java.util.List;

class FilePickerAdapter extends ArrayAdapter<File> {
	private List<File> files;
	final FilePickerActivity activity;

	public FilePickerAdapter(FilePickerActivity activity, Context context, List files) {
		super(context, R.layout.file_picker_list_item,  android.R.id.text1, files);
		this.activity = activity;
		this.files = files;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is given, and only a null convertView inflates a new
		// file_picker_list_item. Because rows are reused, the text and icon are set on every call.
		if (convertView == null) convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.file_picker_list_item, parent, false);
		File file = files.get(position);
		ImageView imageView = (ImageView) (convertView.findViewById(R.id.file_picker_image));
		TextView textView = (TextView) (convertView.findViewById(R.id.file_picker_text));
		textView.setSingleLine(true);
		textView.setText(file.getName());
		// Anything that is not a regular file gets the folder icon, and this includes a path that
		// no longer exists.
		if (file.isFile()) {
			imageView.setImageResource(R.drawable.file);
		} else {
			imageView.setImageResource(R.drawable.folder);
		}
		return convertView;
	}
}
