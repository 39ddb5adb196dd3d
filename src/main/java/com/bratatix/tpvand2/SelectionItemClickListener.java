/*
 * An item-click handler for the destination list of the traspasos_cuentas screen. It updates the
 * static selection state shared through traspasos_cuentas and then redraws the list. Clicks are
 * ignored while either abrirDestinoTouch or abrirOrigenTouch is set.
 */
package com.bratatix.tpvand2;


import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class SelectionItemClickListener implements AdapterView.OnItemClickListener {
    final traspasos_cuentas screen;

    SelectionItemClickListener(traspasos_cuentas screen) {
        this.screen = screen;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (!this.screen.abrirDestinoTouch && !this.screen.abrirOrigenTouch) {
            // In multi-select mode, a click toggles membership of the line object, so clicking the
            // same row twice adds it and then removes it.
            if (AppFlags.multiSelect) {
                if (traspasos_cuentas.selectedDestinoLines.contains(this.screen.lineasDestino.get(i))) {
                    traspasos_cuentas.selectedDestinoLines.remove(this.screen.lineasDestino.get(i));
                } else {
                    traspasos_cuentas.selectedDestinoLines.add(this.screen.lineasDestino.get(i));
                }
            } else if (traspasos_cuentas.destinoSelectedRow != i) {
                traspasos_cuentas.destinoSelectedRow = i;
            }
            ((BaseAdapter) this.screen.listCuentaDestino.getAdapter()).notifyDataSetChanged();
        }
    }
}
