package com.bratatix.tpvand2;

import android.widget.TextView;

/** The views of one row of informe_vtasperiodoiva (VatRowAdapter). */
class VatRowHolder {
    final VatRowAdapter owner;
    TextView serie, periodo, tipo, base, cuota, total, baseTotal, cuotaTotal, totalTotal, codigo, numDesde, numHasta;

    VatRowHolder(VatRowAdapter owner) {
        this.owner = owner;
    }
}
