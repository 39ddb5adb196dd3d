/*
 * List adapter for a file picker. Each row shows a file or folder name and an icon: jpg, png and
 * bmp files show the image itself, other files a generic file icon, and non-files a folder icon.
 * Rows reuse a recycled view when Android passes one and inflate file_picker_list_item only
 * otherwise.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

class FilePickerAdapter extends ArrayAdapter<File> {
    final fFilePickerActivity activity;
    private List<File> files;

    public FilePickerAdapter(fFilePickerActivity activity, Context context, List<File> objects) {
        super(context, R.layout.file_picker_list_item, android.R.id.text1, objects);
        this.activity = activity;
        // This is the same list handed to super, and getView reads it by position.
        this.files = objects;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when Android has no recycled view to reuse.
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.file_picker_list_item, parent, false);
        }
        File item = this.files.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.file_picker_image);
        TextView textView = (TextView) convertView.findViewById(R.id.file_picker_text);
        textView.setSingleLine(true);
        textView.setText(item.getName());

        if (item.isFile()) {
            // The extension is the text after the last dot, matched case-sensitively, so "a.JPG"
            // gets the generic file icon.
            if (item.toString().substring(item.toString().lastIndexOf(".") + 1).equals("jpg") ||
                    item.toString().substring(item.toString().lastIndexOf(".") + 1).equals("png") ||
                    item.toString().substring(item.toString().lastIndexOf(".") + 1).equals("bmp")) {
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(item.toString(), bmOptions);
                File imgFile = new File(item.toString());
                if (imgFile.exists()) {
                    try {
                        FileInputStream fis = new FileInputStream(imgFile);
                        // Decodes the whole image at full size into the row's image view; an
                        // IOException is swallowed.
                        Bitmap bitmap = BitmapFactory.decodeStream(fis);
                        imageView.setImageBitmap(bitmap);
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            } else {
                imageView.setImageResource(R.drawable.file);
            }
        } else {
            // Anything that is not a regular file, such as a directory, gets the folder icon.
            imageView.setImageResource(R.drawable.folder);
        }
        return convertView;
    }
}
