package com.bratatix.tpvand2;

class TraspasoCuentasHolder {
    int index;
    final traspasos_cuentas traspasos;

    TraspasoCuentasHolder(traspasos_cuentas traspasos) {
        this.traspasos = traspasos;
    }
}
