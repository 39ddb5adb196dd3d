package com.bratatix.tpvand2;

/**
 * An int of traspasos_cuentas that its listeners and helpers change in place (an account, zone, table, tariff id).
 */
class IntHolder {
    int value;
    final traspasos_cuentas traspasos;

    IntHolder(traspasos_cuentas traspasos) {
        this.traspasos = traspasos;
    }
}
