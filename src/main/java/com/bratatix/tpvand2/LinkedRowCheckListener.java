/*
 * Carries one line's checkbox over to the lines tied to it in the source list of the account
 * transfer screen. Selection is kept in the selected flag of the objects in
 * traspasos.lineasOrigen, and the source list adapter is asked to redraw after changes. Tied lines
 * are found two ways: the run of "S2" lines right after an "S1" or "X1" line, and later lines
 * sharing a level-0 line's nonzero mainListId.
 */
package com.bratatix.tpvand2;

import app.model.OrderLine;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

class LinkedRowCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TraspasoCuentaAdapter owner;
    /**
     * Index into lineasOrigen of this checkbox's line, fixed when the listener is built.
     */
    final int position;

    LinkedRowCheckListener(TraspasoCuentaAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While the source list is not visible, checkbox events change nothing, not even the
        // line's own flag.
        if (owner.traspasos.listCuentaOrigen.getVisibility()!=View.VISIBLE) return;
        if (isChecked) {
            ((BaseAdapter)owner.traspasos.listCuentaOrigen.getAdapter()).notifyDataSetChanged();
            if (!owner.traspasos.lineasOrigen.get(position).selected)
                owner.traspasos.lineasOrigen.get(position).selected = true;
            // Walks forward from the next line: with an "S1" or "X1" line at position, each
            // following "S2" line is selected and the first other type ends the walk, while lines
            // with a null description are skipped without ending it. Example: X1, S2, S2, null
            // description, S2, A selects positions 1, 2 and 4 and stops at 5.
            for (int i = position+1;i<owner.traspasos.lineasOrigen.size();i++) {
                if (owner.traspasos.lineasOrigen.get(i).description !=null && (AppUtils.nullToEmpty(owner.traspasos.lineasOrigen.get(position).combinableType).equals("S1") || AppUtils.nullToEmpty(owner.traspasos.lineasOrigen.get(position).combinableType).equals("X1"))) {
                    if (AppUtils.nullToEmpty(owner.traspasos.lineasOrigen.get(i).combinableType).equals("S2")) {
                        owner.traspasos.lineasOrigen.get(i).selected= true;
                    } else break;
                    ((BaseAdapter)owner.traspasos.listCuentaOrigen.getAdapter()).notifyDataSetChanged();
                }
            }
            // si la línea encabeza un grupo, marcamos las siguientes del mismo grupo
            if (owner.traspasos.lineasOrigen.get(position).mainListId != 0 && owner.traspasos.lineasOrigen.get(position).listLevel == 0){
                // The group key is the leader's mainListId as text, 42 giving "42"; a leader is a
                // line with a nonzero mainListId at listLevel 0.
                String etiqueta = ""+owner.traspasos.lineasOrigen.get(position).mainListId;
                for (int w = position+1;w<owner.traspasos.lineasOrigen.size();w++) {
                    if (owner.traspasos.lineasOrigen.get(w).description!=null) {
                       // Unlike the S2 walk, this scan runs to the end of the list and selects
                       // every described line with the same mainListId, wherever it sits and
                       // whatever its level.
                       if (AppUtils.zeroIfEmpty(""+owner.traspasos.lineasOrigen.get(w).mainListId).equals(etiqueta)) {
                            owner.traspasos.lineasOrigen.get(w).selected = true;
                            ((BaseAdapter) owner.traspasos.listCuentaOrigen.getAdapter()).notifyDataSetChanged();
                        }
                    }
                }
            }
        } else {

            // Unchecking a leader clears every later described line with the same mainListId,
            // compared here as ints.
            if (owner.traspasos.lineasOrigen.get(position).mainListId != 0 && owner.traspasos.lineasOrigen.get(position).listLevel == 0) {
                int valorComun = owner.traspasos.lineasOrigen.get(position).mainListId;
                for (int w = position+1;w<owner.traspasos.lineasOrigen.size();w++) {
                    if (owner.traspasos.lineasOrigen.get(w).description!=null) {
                        if (owner.traspasos.lineasOrigen.get(w).mainListId==valorComun) {
                            owner.traspasos.lineasOrigen.get(w).selected = false;
                            ((BaseAdapter) owner.traspasos.listCuentaOrigen.getAdapter()).notifyDataSetChanged();
                        }
                    }
                }
            }
            ((BaseAdapter)owner.traspasos.listCuentaOrigen.getAdapter()).notifyDataSetChanged();
            // The line's own flag is cleared after its group, and then the S2 run is cleared with
            // the same stop rule used when checking.
            owner.traspasos.lineasOrigen.get(position).selected = false;
            for (int i = position+1;i<owner.traspasos.lineasOrigen.size();i++) {
                if (owner.traspasos.lineasOrigen.get(i).description !=null && (AppUtils.nullToEmpty(owner.traspasos.lineasOrigen.get(position).combinableType).equals("S1") || AppUtils.nullToEmpty(owner.traspasos.lineasOrigen.get(position).combinableType).equals("X1"))) {
                    if (AppUtils.nullToEmpty(owner.traspasos.lineasOrigen.get(i).combinableType).equals("S2")) {
                        owner.traspasos.lineasOrigen.get(i).selected= false;
                        ((BaseAdapter)owner.traspasos.listCuentaOrigen.getAdapter()).notifyDataSetChanged();
                    } else break;
                }
            }
        }
    }


}
