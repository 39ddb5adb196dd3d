package com.bratatix.tpvand2;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds the views of one TicketsCerradosRowAdapter row (a closed ticket); formaCobroGroup gets one
 * label per active payment method.
 */
class TicketCerradoRowHolder {
    final TicketsCerradosRowAdapter owner;

    TextView hora;
    TextView numero;
    TextView sala;
    TextView mesa;
    TextView concepto;
    TextView operario;
    TextView importe;
    TextView comensales;
    TextView fCobro;
    TextView nomCliente;
    TextView puesto;
    TextView puntoVenta;
    TextView idFactura;
    TextView entrega;
    TextView cambio;
    TextView boteDorrevex;
    TextView nomClienteFraCompleta;
    TextView fraCompleta;
    ViewGroup formaCobroGroup;

    TicketCerradoRowHolder(TicketsCerradosRowAdapter owner) {
        this.owner = owner;
    }
}
