package com.bratatix.tpvand2;

import android.widget.TextView;

/** The views of one row of albcpra's list of entries (EntriesAdapter, layout filas_albcpra). */
class EntryViewHolder {
    final EntriesAdapter owner;
    TextView N_FACTURA, CONCEPTO, HORA;

    EntryViewHolder(EntriesAdapter owner) {
        this.owner = owner;
    }
}
