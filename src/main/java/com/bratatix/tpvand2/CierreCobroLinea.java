package com.bratatix.tpvand2;

import app.model.PaymentMethod;

/**
 * The amount one payment method took in one cash closing (a column of informe_cierres_de_caja).
 */
class CierreCobroLinea {
    final informe_cierres_de_caja owner;
    PaymentMethod method;
    double amount;

    CierreCobroLinea(informe_cierres_de_caja owner) {
        this.owner = owner;
    }
}
