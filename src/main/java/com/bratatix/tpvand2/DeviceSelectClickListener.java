/*
 * Chooses a device picker from the integer in the config screen's editDatabaseName field. The
 * value 0 opens the TCP device list, 2 opens the TTY list, and 10 or 11 opens the USB list. Any
 * other value shows the screen's own devicePicker. For the three list activities, the selected
 * string comes back through a lambda and is written into editLicenseKeyW.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.sofyprinting.activities.TcpDeviceListActivity;
import com.bratatix.sofyprinting.activities.TtyDeviceListActivity;
import com.bratatix.sofyprinting.activities.UsbDeviceListActivity;

import util.IntParser;

class DeviceSelectClickListener implements View.OnClickListener {
    final config screen;

    DeviceSelectClickListener(config screen) {
        this.screen = screen;
    }

    public void onClick(View view) {
        // The field is parsed again for each test, so a value of 11 is parsed four times before
        // the USB branch is taken.
        if (IntParser.toInteger(this.screen.editDatabaseName.getText().toString()).intValue() == 0) {
            final DeviceSelectClickListener deviceSelectClickListener = this;
            TcpDeviceListActivity.selectDevice(this.screen, str -> deviceSelectClickListener.applyTcpAddress(str));
        } else if (IntParser.toInteger(this.screen.editDatabaseName.getText().toString()).intValue() == 2) {
            final DeviceSelectClickListener deviceSelectClickListener2 = this;
            TtyDeviceListActivity.selectDevice(this.screen, str -> deviceSelectClickListener2.applyTtyPort(str));
        } else if (IntParser.toInteger(this.screen.editDatabaseName.getText().toString()).intValue() == 10 || IntParser.toInteger(this.screen.editDatabaseName.getText().toString()).intValue() == 11) {
            final DeviceSelectClickListener deviceSelectClickListener3 = this;
            UsbDeviceListActivity.selectDevice(this.screen, str -> deviceSelectClickListener3.applyUsbDevice(str));
        } else {
            // This is the fallback for every other value, and nothing in this class writes
            // editLicenseKeyW on this path.
            this.screen.devicePicker.show();
        }
    }

    /**
     * All three apply methods copy the selected string unchanged into editLicenseKeyW. They differ
     * only in which list activity calls them back.
     */
    private void applyTcpAddress(String str) {
        this.screen.editLicenseKeyW.setText(str);
    }

    private void applyTtyPort(String str) {
        this.screen.editLicenseKeyW.setText(str);
    }

    private void applyUsbDevice(String str) {
        this.screen.editLicenseKeyW.setText(str);
    }
}
