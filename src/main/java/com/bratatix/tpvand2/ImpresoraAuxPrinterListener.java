/*
 * Lets the user pick a connection target for the printer being edited in impresoraaux, writing the
 * chosen value into connectionField. The text in typeField selects the picker. For "0", "2" and
 * "10" the code opens TcpDeviceListActivity, TtyDeviceListActivity or UsbDeviceListActivity, each
 * with a callback. For "98" it shows the host's connectionPopup, and for "1" it starts
 * DeviceListActivity for a result under request code 15603.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

import com.bratatix.sofyprinting.activities.TcpDeviceListActivity;
import com.bratatix.sofyprinting.activities.TtyDeviceListActivity;
import com.bratatix.sofyprinting.activities.UsbDeviceListActivity;

class ImpresoraAuxPrinterListener implements View.OnClickListener {
    final impresoraaux host;

    ImpresoraAuxPrinterListener(impresoraaux host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Each check compares typeField's exact text with a different string, so at most one
        // branch runs. Any other text, including one with surrounding spaces, does nothing.
        if (host.typeField.getText().toString().equals("0")) {
            TcpDeviceListActivity.selectDevice(host,this::onTcpDeviceSelected);
        }
        if (host.typeField.getText().toString().equals("2")) {
            TtyDeviceListActivity.selectDevice(host,this::onTtyDeviceSelected);

        }
        if (host.typeField.getText().toString().equals("10")) {
            UsbDeviceListActivity.selectDevice(host,this::onUsbDeviceSelected);
        }
        if (host.typeField.getText().toString().equals("98")) {
            host.connectionPopup.show();
        }
        if (host.typeField.getText().toString().equals("1")) {
            Intent intent = new Intent(host, DeviceListActivity.class);
            host.startActivityForResult(intent, 15603);
        }
    }

    /**
     * The three picker callbacks behave the same way: each copies the chosen string unchanged into
     * connectionField.
     */
    private void onTcpDeviceSelected(String address) {
        this.host.connectionField.setText(address);
    }

    private void onTtyDeviceSelected(String port) {
        this.host.connectionField.setText(port);
    }

    private void onUsbDeviceSelected(String device) {
        this.host.connectionField.setText(device);
    }
}
