// Stand-in for NoNonsense FilePicker's FilePickerActivity (com.nononsenseapps:filepicker, an AAR
// on support libraries that no registry serves): a list of the folders and files under the start
// path; tapping a folder opens it, ".." goes up, tapping a file picks it (file modes) and the
// "Seleccionar" button picks the open folder (folder modes). The result carries the picked path as
// a file:// Uri in the data, as the real picker does; cancelling returns RESULT_CANCELED.
package com.nononsenseapps.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilePickerActivity extends Activity {
    public static final String EXTRA_START_PATH = "nononsense.intent.START_PATH";
    public static final String EXTRA_MODE = "nononsense.intent.MODE";
    public static final String EXTRA_ALLOW_CREATE_DIR = "nononsense.intent.ALLOW_CREATE_DIR";
    public static final String EXTRA_ALLOW_MULTIPLE = "android.intent.extra.ALLOW_MULTIPLE";
    public static final int MODE_FILE = 0;
    public static final int MODE_DIR = 1;
    public static final int MODE_FILE_AND_DIR = 2;

    private int mode = MODE_FILE;
    private File current;
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // EXTRA_ALLOW_CREATE_DIR and EXTRA_ALLOW_MULTIPLE are never read, so there is no
        // new-folder action and only one path comes back, whereas the library offers both.
        mode = intent.getIntExtra(EXTRA_MODE, MODE_FILE);
        String start = intent.getStringExtra(EXTRA_START_PATH);
        current = new File(start != null ? start : Environment.getExternalStorageDirectory().getPath());
        if (!current.isDirectory()) {
            current = current.getParentFile() != null ? current.getParentFile() : new File("/");
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        root.addView(pathView);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClick(position);
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (mode != MODE_FILE) {
            Button select = new Button(this);
            select.setText("Seleccionar");
            select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWith(current);
                }
            });
            root.addView(select);
        }
        setContentView(root);
        show(current);
    }

    private void show(File dir) {
        current = dir;
        pathView.setText(dir.getPath());
        entries.clear();
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File f : files) {
                if (f.isDirectory() || mode != MODE_DIR) {
                    entries.add(f);
                }
            }
        }
        adapter.clear();
        adapter.add("..");
        for (File f : entries) {
            adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        }
        adapter.notifyDataSetChanged();
    }

    private void onEntryClick(int position) {
        if (position == 0) {
            File parent = current.getParentFile();
            if (parent != null) {
                show(parent);
            }
            return;
        }
        File picked = entries.get(position - 1);
        if (picked.isDirectory()) {
            show(picked);
        } else {
            finishWith(picked);
        }
    }

    private void finishWith(File picked) {
        Intent result = new Intent();
        result.setData(Uri.fromFile(picked));
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
