/*
 * Two-valued mode, MODO_PAGO or MODO_COBRO, with no fields or behaviour.
 */
package payment;

public enum PaymentMode {
    
    MODO_PAGO,
    MODO_COBRO,
    
}
