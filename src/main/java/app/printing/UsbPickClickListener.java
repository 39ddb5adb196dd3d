/*
 * On click, opens the USB device list; the id string chosen there is written into the owning
 * panel's USB id field through setUsbText.
 */
package app.printing;

import android.view.View;

import com.bratatix.sofyprinting.activities.UsbDeviceListActivity;

class UsbPickClickListener implements View.OnClickListener {
    final PrinterSettingsPanel owner;

    UsbPickClickListener(PrinterSettingsPanel owner) {
        this.owner = owner;
    }

    private void setUsbText(String ids) {
        owner.usbIdField.setText(ids);
    }

    @Override
    public void onClick(View v) {
        UsbDeviceListActivity.selectDevice(owner.context, this::setUsbText);
    }
}
