/*
 * On click, opens the TCP device list; the host chosen there is written into the owning panel's
 * TCP address field through setHostText.
 */
package app.printing;

import android.view.View;

import com.bratatix.sofyprinting.activities.TcpDeviceListActivity;

class TcpPickClickListener implements View.OnClickListener {
    final PrinterSettingsPanel owner;

    TcpPickClickListener(PrinterSettingsPanel owner) {
        this.owner = owner;
    }

    private void setHostText(String host) {
        owner.tcpAddressField.setText(host);
    }

    @Override
    public void onClick(View v) {
        TcpDeviceListActivity.selectDevice(owner.context, this::setHostText);
    }
}
