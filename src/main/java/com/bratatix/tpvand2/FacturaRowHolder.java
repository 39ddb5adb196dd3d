/*
 * Holds no logic: twelve TextViews for one row of an account list, plus owner, which links the
 * holder to the FacturaCompletaAdapter that created it.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

/**
 * Holds the views of one FacturaCompletaAdapter row (an account of facturascompletas).
 */
class FacturaRowHolder {
    final FacturaCompletaAdapter owner;

    TextView comensalesView;
    TextView conceptoView;
    TextView fcobroView;
    TextView horaView;
    TextView importeView;
    TextView mesaView;
    TextView nomclienteView;
    TextView numeroView;
    TextView operarioView;
    TextView puestoView;
    TextView puntoventaView;
    TextView salaView;

    FacturaRowHolder(FacturaCompletaAdapter owner) {
        this.owner = owner;
    }
}
