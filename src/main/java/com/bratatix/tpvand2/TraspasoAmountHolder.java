package com.bratatix.tpvand2;

/**
 * An amount of traspasos_cuentas (base, tax or total of one side of the transfer), changed in place.
 */
class TraspasoAmountHolder {
    final traspasos_cuentas owner;
    double amount;

    TraspasoAmountHolder(traspasos_cuentas owner) {
        this.owner = owner;
    }
}
