package com.bratatix.tpvand2;

import android.widget.TextView;

/** The views of one row of informe_descuentos (InformeDescuentosAdapter). */
class ViewHolder3 {
    final InformeDescuentosAdapter owner;
    TextView tipo, periodo, importe, sala, mesa, operario, cliente, numero, descrip, puesto, cantidad, precio, dcto, impDcto;

    ViewHolder3(InformeDescuentosAdapter owner) {
        this.owner = owner;
    }
}
