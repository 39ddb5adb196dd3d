package com.bratatix.tpvand2;

import android.widget.TextView;

/**
 * Holds the views of one TicketLineasAdapter row (a line of the selected closed ticket).
 */
class TicketLineaViewHolder {
    final TicketLineasAdapter owner;

    TextView numView;
    TextView descripView;
    TextView cantidadView;
    TextView preVentView;
    TextView importeView;
    TextView detalleView;
    TextView valorInvitadoView;
    TextView operarioView;
    TextView puestoView;
    TextView codIvaView;
    TextView porcjIvaView;

    TicketLineaViewHolder(TicketLineasAdapter owner) {
        this.owner = owner;
    }
}
