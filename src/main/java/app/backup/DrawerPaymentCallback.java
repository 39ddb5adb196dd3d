/*
 * Holds a confirmed payment's details until the cash drawer reports back, then records the payment
 * through PaymentHelper.recordPayment using those details and the drawer's amount.
 */
package app.backup;

import android.content.Context;

import app.migration.DrawerCallback;
import app.model.PaymentMethod;

import com.bratatix.cajonaut.error.DrawerError;

class DrawerPaymentCallback implements DrawerCallback {
    final Context context;
    final boolean cashFlag;
    final PaymentMethod method;
    final int code;
    final String label;
    final double total;
    final boolean flag;
    final PrintResultListener listener;

    DrawerPaymentCallback(Context context, boolean cashFlag, PaymentMethod method, int code, String label, double total, boolean flag, PrintResultListener listener) {
        this.context = context;
        this.cashFlag = cashFlag;
        this.method = method;
        this.code = code;
        this.label = label;
        this.total = total;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, double amount, DrawerError error) {
        // Nothing is recorded when the drawer reports failure or an amount of exactly zero. The
        // DrawerError is not read, and any nonzero amount, negative included, is recorded.
        if (success && amount != 0) {
            PaymentHelper.recordPayment(context, cashFlag, method, code, label, total, amount, flag, listener);
        }
    }
}
