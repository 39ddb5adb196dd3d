/*
 * A plain holder of the thirteen TextViews of one ConflictoAdapter row, each null until assigned,
 * plus the adapter that made it, which is fixed at construction.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

/**
 * Holds the views of one ConflictoAdapter row (an account in conflict).
 */
class ConflictoRowHolder {
    final ConflictoAdapter owner;

    TextView parteText;
    TextView horaText;
    TextView numeroText;
    TextView salaText;
    TextView mesaText;
    TextView conceptoText;
    TextView operarioText;
    TextView importeText;
    TextView comensalesText;
    TextView formaCobroText;
    TextView clienteText;
    TextView puestoText;
    TextView puntoVentaText;

    ConflictoRowHolder(ConflictoAdapter owner) {
        this.owner = owner;
    }
}
