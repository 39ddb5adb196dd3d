/*
 * Forwards a payment panel's update callback to the owning v5_cierrecaja, which applies the close
 * report from the given Dispatcher.
 */
package com.bratatix.tpvand2;

import payment.Dispatcher;
import payment.PanelCallback;

class CierreCajaCallbackListener implements PanelCallback {
    final v5_cierrecaja owner;

    CierreCajaCallbackListener(v5_cierrecaja owner) {
        this.owner = owner;
    }

    @Override
    public void onPanelUpdated(Dispatcher paymentPanel) {
        owner.applyCloseReport(paymentPanel);
    }
}
