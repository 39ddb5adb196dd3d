package com.bratatix.tpvand2;

import com.bratatix.cajonaut.error.DrawerError;

import java.util.concurrent.Semaphore;

import app.migration.DrawerCallback;
import app.ui2.Dialogs;

/**
 * The automatic drawer's answer to a refund of the charges screen: the refund went well when the
 * drawer gave the whole amount out. The result goes into slot 0 of success, then the waiting
 * thread is released, on every outcome.
 */
class OperationResultCallback implements DrawerCallback {
    final CobrosSelector owner;
    final double importe;
    final boolean[] success;
    final Semaphore semaphore;

    OperationResultCallback(CobrosSelector owner, double importe, boolean[] success, Semaphore semaphore) {
        this.owner = owner;
        this.importe = importe;
        this.success = success;
        this.semaphore = semaphore;
    }

    @Override
    public void onResult(boolean ok, double amount, DrawerError error) {
        try {
            success[0] = ok && Math.abs(amount - importe) < 0.005;
            if (!success[0] && error != null) {
                Dialogs.showError("El cajón automático no ha devuelto el importe: " + error.getDescription());
            }
        } finally {
            semaphore.release();
        }
    }
}
