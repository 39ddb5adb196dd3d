/*
 * On click, opens the Bluetooth device picker with the owning panel's context and passes it a
 * BluetoothPickCallback built from this listener, which exposes the panel through owner.
 */
package app.printing;

import android.view.View;

import com.bratatix.sofyprinting.activities.BluetoothDeviceListActivity;

class BluetoothPickClickListener implements View.OnClickListener {
    final PrinterSettingsPanel owner;

    BluetoothPickClickListener(PrinterSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        BluetoothDeviceListActivity.pickDevice(owner.context, new BluetoothPickCallback(this));
    }
}
