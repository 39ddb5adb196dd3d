package com.bratatix.tpvand2;

import android.widget.TextView;

/** The views of one row of informe_produccion_operarios01 (OperariosRowAdapter2). */
class ProductRowHolder {
    final OperariosRowAdapter2 owner;
    TextView operario, idArticulo, articulo, cantidad, importe, familia;

    ProductRowHolder(OperariosRowAdapter2 owner) {
        this.owner = owner;
    }
}
