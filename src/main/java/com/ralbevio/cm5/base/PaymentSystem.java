/*
 * Maps payment-system codes to enum constants and exposes each constant's integer code. The lookup
 * works from either an integer code or an upper-case name, and an unknown input to either lookup
 * throws UnsupportedOperationException rather than returning null.
 */
package com.ralbevio.cm5.base;

public enum PaymentSystem {

    Gateway(0),
    Redsys(1),
    Ceca(2),
    Abanca(3);

    private final int mPaymentSystem;

    PaymentSystem(int paymentSystem) {
        mPaymentSystem = paymentSystem;
    }

    public static PaymentSystem get(int paymentSystem) {
        switch (paymentSystem) {
            case 0:
                return Gateway;
            case 1:
                return Redsys;
            case 2:
                return Ceca;
            case 3:
                return Abanca;
            default:
                throw new UnsupportedOperationException(String.format("PaymentSystem with code %d not exists!", paymentSystem));
        }
    }

    /**
     * Matching is case-sensitive and has no name for Gateway, so Gateway can only be obtained from
     * code 0. A null argument makes the string switch throw NullPointerException.
     */
    public static PaymentSystem get(String paymentSystem) {
        switch (paymentSystem) {
            case "REDSYS":
                return Redsys;
            case "CECA":
                return Ceca;
            case "ABANCA":
                return Abanca;
            default:
                throw new UnsupportedOperationException(String.format("PaymentSystem with code %s not exists!", paymentSystem));
        }
    }

    public int getPaymentSystem() {
        return mPaymentSystem;
    }
}
