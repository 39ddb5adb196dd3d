/*
 * Pushes the last scanned code to whichever screen is active. The operarios code field gets
 * lastCode without its first character; otherwise StateHolder applies the scan when NFC is enabled
 * on pendientes or selecmesa is resumed. Any exception ends the run with nothing further done.
 */
package com.bratatix.tpvand2;

class RefreshRunnable4 implements Runnable {
    final StateHolder parent;

    @Override
    public void run() {
        try {
            if (operarios.isActive) {
                operarios.codeInput.setText(StateHolder.lastCode.substring(1));
            } else if (pendientes.nfcEnabled) {
                parent.applyScanned(true);
            } else if (selecmesa.isResumed) {
                parent.applyScanned(true);
            } else {
                return;
            }
        } catch (Exception ex) {
            return;
        }
    }

    RefreshRunnable4(StateHolder stateHolder) {
        parent = stateHolder;
    }
}
