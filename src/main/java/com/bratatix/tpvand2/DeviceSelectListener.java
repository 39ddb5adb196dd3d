package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class DeviceSelectListener implements AdapterView.OnItemClickListener {
    final DeviceListActivity owner;

    DeviceSelectListener(DeviceListActivity activity) {
        owner = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
        // Cancel discovery
        owner.adapter.cancelDiscovery();

        // Get the device MAC address, which is the last 17 chars in the View
        String info = ((TextView) view).getText().toString();
        String address = info.substring(info.length() - 17);

        // Create the result Intent and include the MAC address
        Intent intent = new Intent();
        intent.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, address);

        // Set result and finish this Activity
        owner.setResult(Activity.RESULT_OK, intent);
        owner.finish();
    }

}
