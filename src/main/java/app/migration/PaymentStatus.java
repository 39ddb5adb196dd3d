package app.migration;

/**
 * syncPaymentStatus returns only PENDING, SUCCESS or FAILURE, never AUTHORIZED.
 */
public enum PaymentStatus {
    PENDING,
    AUTHORIZED,
    SUCCESS, // Completado con exito
    FAILURE // Fallido o anulado

}
