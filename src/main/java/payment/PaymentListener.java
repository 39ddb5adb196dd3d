/*
 * Callback for a payment dialog: either cancellation, or confirmation with method, concept index,
 * reference, amounts and a printer flag.
 */
package payment;

import app.model.PaymentMethod;

public interface PaymentListener
{
    
    void onCancel();

    void onPaymentConfirmed(
        PaymentMethod mode,
        int conceptIndex,
        String reference,
        double amount,
        double paidAmount,
        boolean keepPrinter);
}
