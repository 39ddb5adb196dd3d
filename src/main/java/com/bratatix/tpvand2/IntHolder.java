package com.bratatix.tpvand2;

/**
 * An int of traspasos_cuentas that its listeners and helpers change in place (an account, zone, table, tariff id).
 */
class IntHolder {
    final traspasos_cuentas owner;
    int value;

    IntHolder(traspasos_cuentas owner) {
        this.owner = owner;
    }
}
