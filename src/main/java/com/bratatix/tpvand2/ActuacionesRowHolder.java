package com.bratatix.tpvand2;

import android.widget.TextView;

/** The views of one row of informe_actuaciones (ActuacionesAdapter). */
class ActuacionesRowHolder {
    final ActuacionesAdapter owner;
    TextView idText, fechaText, tipoText, texto1Text, importeText, puestoText, operarioText, texto2Text, texto3Text, appVersionText;

    ActuacionesRowHolder(ActuacionesAdapter owner) {
        this.owner = owner;
    }
}
