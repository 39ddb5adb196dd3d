package app.pago;

/**
 * Kind of a payment method (fcobros.tipo).
 */
public enum PaymentType {
    EFECTIVO_CON_CAMBIO(0),
    PENDIENTE_COBRO(1),
    INVITACION(2),
    CAJON_AUTOMATICO(3),
    DORREVEX(4),
    FIDELIZACION(5),
    SELRIREN(6);

    public final int code;

    PaymentType(int code) {
        this.code = code;
    }

    /**
     * Null for a code no type has.
     */
    public static PaymentType fromValue(int code) {
        for (PaymentType type : values()) {
            if (type.code == code) return type;
        }
        return null;
    }
}
