/*
 * Print-result listener that ignores every argument it receives and only calls refrescarCuenta on
 * the cliente activity passed at construction.
 */
package com.bratatix.tpvand2;

import app.model.AccountEntry;
import app.model.PaymentMethod;

import app.backup.PrintResultListener;

class ClienteCallback implements PrintResultListener {
    ClienteCallback(cliente activity) {
        this.owner = activity;
    }

    @Override
    public void onResult(AccountEntry ae, PaymentMethod tailPrinter, int SpoolDir, String pathQR, double total, double ivaCliente) {
        this.owner.refrescarCuenta();
    }

    final cliente owner;
}
