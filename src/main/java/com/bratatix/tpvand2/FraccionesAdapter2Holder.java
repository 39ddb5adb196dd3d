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
    final FractionsAdapter owner;

    public FraccionesAdapter2Holder(FractionsAdapter owner) {
        this.owner = owner;
    }
}
