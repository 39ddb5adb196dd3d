package app.printing;

import com.bratatix.sofyprinting.activities.DeviceSelectedCallback;

/**
 * Writes the picked Bluetooth address into the panel's address field.
 */
class BluetoothPickCallback implements DeviceSelectedCallback {
    final BluetoothPickClickListener listener;

    BluetoothPickCallback(BluetoothPickClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDeviceSelected(String address) {
        listener.owner.bluetoothAddressField.setText(address);
    }
}
