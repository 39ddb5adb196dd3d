/*
 * On click, opens the serial device list; the path chosen there is written into the owning panel's
 * device path field through setTtyText.
 */
package app.printing;

import android.view.View;

import com.bratatix.sofyprinting.activities.TtyDeviceListActivity;

class TtyPickClickListener implements View.OnClickListener {
    final PrinterSettingsPanel owner;

    TtyPickClickListener(PrinterSettingsPanel owner) {
        this.owner = owner;
    }

    private void setTtyText(String path) {
        owner.devicePathField.setText(path);
    }

    @Override
    public void onClick(View v) {
        TtyDeviceListActivity.selectDevice(owner.context, this::setTtyText);
    }
}
