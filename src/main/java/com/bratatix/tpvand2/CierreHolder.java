package com.bratatix.tpvand2;

import android.widget.TextView;

/**
 * Holds the views of one CierresAdapter row (a past cash closing).
 */
class CierreHolder {
    final CierresAdapter owner;

    TextView numero;
    TextView fecha;
    TextView hora;
    TextView importe;
    TextView caja;
    TextView tarjeta;
    TextView pte;
    TextView contado;
    TextView descuadre;
    TextView cobros;
    TextView pagos;
    TextView puesto;
    TextView comensales;

    CierreHolder(CierresAdapter owner) {
        this.owner = owner;
    }
}
