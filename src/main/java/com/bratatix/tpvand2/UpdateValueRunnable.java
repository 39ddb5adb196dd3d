/*
 * Calls splitBill on the pendientes screen with the value captured at construction, each time run
 * is invoked.
 */
package com.bratatix.tpvand2;

class UpdateValueRunnable implements Runnable {
    final pendientes screen;
    final double value;

    @Override
    public void run() {
        this.screen.splitBill(this.value);
    }

    UpdateValueRunnable(pendientes pendientes, double value) {
        this.screen = pendientes;
        this.value = value;
    }
}
