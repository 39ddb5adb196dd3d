package app.backup;

import app.model.AccountEntry;
import app.model.PaymentMethod;

/**
 * Receives the result of a payment.
 */
public interface PrintResultListener {
    /**
     * Callers pass the payment code as the int argument and the paid amount as the last argument.
     */
    void onResult(AccountEntry entry, PaymentMethod method, int amount, String note, double boardAmount, double pago);
}
