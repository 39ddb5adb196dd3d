/*
 * Contract for a payment device: readiness check, verifying an order's ticket, and logging.
 */
package app.payment;

public interface PaymentDevice {
    boolean isReady();
    boolean verify(String orderNr, String ticket);
    void log(String t,String orderId,String ticket);
}
