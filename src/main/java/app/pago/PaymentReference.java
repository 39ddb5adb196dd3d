package app.pago;

/**
 * Points at a payment method (fcobros) by its code.
 */
public class PaymentReference {

    private final String code;

    public PaymentReference(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
