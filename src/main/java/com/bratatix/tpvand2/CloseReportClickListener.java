/*
 * Closes a report screen. It serves either an informe_vario or an informe_articulos_vendidos,
 * whichever constructor was used, releases that screen's cursor or result set and then finishes
 * it.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CloseReportClickListener implements View.OnClickListener {
    final informe_articulos_vendidos owner;
    final informe_vario vario;

    @Override
    public void onClick(View v) {
        // vario is set only by the second constructor, so a non-null vario means this listener
        // belongs to informe_vario and owner is null.
        if (vario != null) {
            try {
                vario.cursor.close();
            } catch (Exception e) {
                e.toString();
            }
            vario.finish();
            return;
        }
        // Failures when closing the result set are ignored so the screen still finishes.
        try {
            if (owner.rs != null) {
                owner.rs.close();
            }
        } catch (Exception ex) {
            // suppress
        }
        owner.finish();
    }

    CloseReportClickListener(informe_articulos_vendidos owner) {
        this.owner = owner;
        this.vario = null;
    }

    CloseReportClickListener(informe_vario vario) {
        this.owner = null;
        this.vario = vario;
    }
}
