package com.bratatix.tpvand2;

import android.widget.TextView;

/** The views of one row of informe_ventas (InformeVentasRowAdapter). */
class InformeVentasRowHolder {
    final InformeVentasRowAdapter owner;
    TextView hora, numero, sala, mesa, concepto, operario, cliente, puesto, importe, cobro;

    InformeVentasRowHolder(InformeVentasRowAdapter owner) {
        this.owner = owner;
    }
}
