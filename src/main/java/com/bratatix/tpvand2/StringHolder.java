package com.bratatix.tpvand2;

/**
 * A text of traspasos_cuentas that its listeners and helpers change in place (a zone, account or table name).
 */
class StringHolder {
    final traspasos_cuentas owner;
    String value = "";

    StringHolder(traspasos_cuentas owner) {
        this.owner = owner;
    }
}
