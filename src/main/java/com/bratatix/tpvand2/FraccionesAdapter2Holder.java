package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Contenedor de las vistas de una fila del adaptador de fracciones.
 */
public class FraccionesAdapter2Holder {
    CheckBox checkBox;
    TextView firstLabel;
    TextView secondLabel;
    TextView thirdLabel;
    TextView fourthLabel;
    final FraccionesAdapter2 owner;

    public FraccionesAdapter2Holder(FraccionesAdapter2 owner) {
        this.owner = owner;
    }
}
