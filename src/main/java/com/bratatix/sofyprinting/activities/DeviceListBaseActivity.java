package com.bratatix.sofyprinting.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the devices of one kind; a tap hands the device to the callback given to the start
 * call and closes the list. Back closes it without a choice.
 */
public abstract class DeviceListBaseActivity extends Activity {
    private static DeviceSelectedCallback pendingCallback;

    private DeviceSelectedCallback callback;
    private final List<String> values = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    static void start(Context context, Class<? extends DeviceListBaseActivity> activity, DeviceSelectedCallback callback) {
        pendingCallback = callback;
        Intent intent = new Intent(context, activity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = pendingCallback;
        pendingCallback = null;
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> select(values.get(position)));
        setContentView(list);
        listDevices();
    }

    /** Lists the devices through addDevice; may go on in the background. */
    protected abstract void listDevices();

    /** Adds one device to the list; callable from any thread. */
    protected void addDevice(String label, String value) {
        runOnUiThread(() -> {
            values.add(value);
            adapter.add(label);
        });
    }

    private void select(String value) {
        if (callback != null) {
            callback.onDeviceSelected(value);
        }
        finish();
    }
}
