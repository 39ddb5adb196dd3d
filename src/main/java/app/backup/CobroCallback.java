/*
 * Handles the result of a charge that PrintSession starts in MODO_COBRO. It applies the paid
 * amount to the session's payment fragment, then forwards all six values unchanged to the
 * session's listener, if one is set.
 */
package app.backup;

import app.model.AccountEntry;
import app.model.PaymentMethod;

class CobroCallback implements PrintResultListener {
    final PrintSession session;

    @Override
    public void onResult(AccountEntry initialEntry, PaymentMethod paymentMethod,
                      int code, String paymentDetail, double total, double amount) {
        // The fragment is updated before the listener is told, so the listener sees the payment
        // already applied.
        session.fragment.applyPartialPayment(paymentMethod, amount);
        PrintResultListener listener = session.listener;
        if (listener != null) {
            listener.onResult(initialEntry, paymentMethod, code, paymentDetail, total, amount);
        }
    }

    CobroCallback(PrintSession session) {
        this.session = session;
    }
}
