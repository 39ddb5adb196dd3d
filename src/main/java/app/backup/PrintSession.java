/*
 * Bridges the payment fragment to PaymentHelper. When a payment is confirmed, it registers a
 * charge in MODO_COBRO or a regular payment in any other mode. Either way it passes a callback
 * that applies the amount to the fragment and then notifies the listener. Cancelling does nothing.
 */
package app.backup;

import androidx.fragment.app.FragmentActivity;

import app.model.PaymentMethod;

import payment.PaymentFragment;
import payment.PaymentListener;
import payment.PaymentMode;

class PrintSession implements PaymentListener {
    final PaymentMode mode;
    final FragmentActivity activity;
    final boolean cashFlag;
    final PaymentFragment fragment;
    final PrintResultListener listener;

    @Override
    public void onPaymentConfirmed(PaymentMethod method, int code, String label, double total, double amount, boolean flag) {
        // Only MODO_COBRO takes the charge path, and every other mode value goes to
        // registerPayment.
        if (mode == PaymentMode.MODO_COBRO) {
            PaymentHelper.registerCharge(activity, cashFlag, method, code, label, total, amount, flag, new CobroCallback(this));
        } else {
            PaymentHelper.registerPayment(activity, cashFlag, method, code, label, total, amount, flag, new NormalModeCallback(this));
        }
    }

    @Override
    public void onCancel() {
    }

    /**
     * Parameters one to four map in order to activity, cashFlag, fragment and listener.
     */
    PrintSession(PaymentMode mode, FragmentActivity one, boolean two, PaymentFragment three,
        PrintResultListener four) {
        this.mode = mode;
        this.activity = one;
        this.cashFlag = two;
        this.fragment = three;
        this.listener = four;
    }
}
