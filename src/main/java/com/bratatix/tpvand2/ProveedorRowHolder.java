package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * The views of one row of the supplier list.
 */
class ProveedorRowHolder {
    final ProveedoresAdapter owner;
    TextView idText;
    TextView nombreText;
    TextView localidadText;
    TextView telefono1Text;
    TextView telefono2Text;
    CheckBox checkBox;

    ProveedorRowHolder(ProveedoresAdapter owner) {
        this.owner = owner;
    }
}
