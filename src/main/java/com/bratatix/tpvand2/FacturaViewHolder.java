package com.bratatix.tpvand2;

import android.widget.TextView;

/**
 * Holds the views of one FacturaRowAdapter row (an invoice linked to the account).
 */
class FacturaViewHolder {
    final FacturaRowAdapter owner;

    TextView concepto;
    TextView formaCobro;
    TextView hora;
    TextView importe;
    TextView mesa;
    TextView nombreCliente;
    TextView numero;
    TextView operario;
    TextView puesto;
    TextView puntoVenta;
    TextView sala;

    FacturaViewHolder(FacturaRowAdapter owner) {
        this.owner = owner;
    }
}
