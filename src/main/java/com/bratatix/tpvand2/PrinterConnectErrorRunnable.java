/*
 * Logs a printer connection failure as an error when run; it holds no state of its own.
 */
package com.bratatix.tpvand2;

import app.ui2.Logger2;

class PrinterConnectErrorRunnable implements Runnable {
    PrinterConnectErrorRunnable() {
    }

    @Override
    public void run() {
        Logger2.error("NO SE PUDO CONECTAR A LA IMPRESORA ");
    }
}
