/*
 * Runnable that logs a print-error message ending with the detail text fixed at construction.
 */
package com.bratatix.tpvand2;

import app.ui2.Logger2;

class PrintErrorRunnable implements Runnable {
    final String errorDetail;
	PrintErrorRunnable(String errorDetail) {
	        this.errorDetail = errorDetail;
    }

    @Override
    public void run() {
     Logger2.log("Error al Imprimir " + errorDetail);
    }
}
