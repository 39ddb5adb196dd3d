/*
 * Result callback for a cash-closing operation that calls finishCierre on the v5_cierrecaja screen
 * on both success and error, so either outcome ends the same way.
 */
package com.bratatix.tpvand2;

import callbacks.ResultCallback;

class CierreCajaCallback2 implements ResultCallback {
    final v5_cierrecaja screen;

    @Override
    public void onError(final Exception ex) {
        this.screen.finishCierre();
    }

    @Override
    public void onSuccess() {
        this.screen.finishCierre();
    }

    CierreCajaCallback2(v5_cierrecaja screen) {
        this.screen = screen;
    }
}
