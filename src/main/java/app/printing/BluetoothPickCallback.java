/*
 * Writes the picked MAC address, in upper case, into the bluetoothAddressField reached through the
 * owning click listener; cancelling leaves the field unchanged.
 */
package app.printing;

import printer.callback.StringCallback;

class BluetoothPickCallback implements StringCallback {

    final BluetoothPickClickListener owner;

    BluetoothPickCallback(BluetoothPickClickListener owner) {
        this.owner = owner;
    }

    @Override public void accept(String mac) {
        owner.owner.bluetoothAddressField.setText(mac.toUpperCase());
    }

    @Override public void onCancel() {
        // Nothing to do
    }
}
