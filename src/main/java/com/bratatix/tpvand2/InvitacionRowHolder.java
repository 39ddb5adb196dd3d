/*
 * Holds twelve TextView fields, set by whoever binds the row, plus the adapter reference.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

/**
 * Holds the views of one InvitacionesAdapter row.
 */
class InvitacionRowHolder {
    /**
     * Fixed at construction, while every view field starts null.
     */
    final InvitacionesAdapter owner;

    TextView periodo;
    TextView base;
    TextView sala;
    TextView mesa;
    TextView operarioCob;
    TextView operarioArt;
    TextView cliente;
    TextView autorizado;
    TextView numero;
    TextView descrip;
    TextView puesto;
    TextView cantidad;

    InvitacionRowHolder(InvitacionesAdapter owner) {
        this.owner = owner;
    }
}
