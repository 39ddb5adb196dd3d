/*
 * Keeps a transfer screen's origin-line selection consistent when one line's checkbox changes.
 * Checking or unchecking a line applies the same state to its dependent lines in lineasOrigen: the
 * run of S2 lines after an S1 or X1 line and, for a group head, every later line of its group.
 * Each change is followed by notifyDataSetChanged so the list redraws.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

class GroupCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final TransferRowAdapter outer;

    final int position;

    GroupCheckChangeListener(TransferRowAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.outer.owner.listCuentaOrigen.getVisibility() != View.VISIBLE)
            return;
        if (isChecked) {
            ((BaseAdapter) this.outer.owner.listCuentaOrigen.getAdapter()).notifyDataSetChanged();
           if (!this.outer.owner.lineasOrigen.get(this.position).selected)
                this.outer.owner.lineasOrigen.get(this.position).selected = true;
            // an S1/X1 line also selects the S2 lines that follow it
            for (int i = this.position + 1; i < this.outer.owner.lineasOrigen.size(); i++) {
                // Lines with a null description are skipped without ending the run; if the clicked
                // line is neither S1 nor X1, the loop selects nothing. Example: S1 at 3, S2 at 4
                // and 5, a plain line at 6 selects 3, 4 and 5 and stops.
                if (this.outer.owner.lineasOrigen.get(i).description != null
                        && (AppUtils.nullToEmpty(this.outer.owner.lineasOrigen.get(this.position).combinableType).equals("S1")
                        || AppUtils.nullToEmpty(this.outer.owner.lineasOrigen.get(this.position).combinableType).equals("X1"))) {
                    if (!AppUtils.nullToEmpty(this.outer.owner.lineasOrigen.get(i).combinableType).equals("S2"))
                        break;
                    this.outer.owner.lineasOrigen.get(i).selected = true;
                    ((BaseAdapter)this.outer.owner.listCuentaOrigen.getAdapter()).notifyDataSetChanged();
                }
            }
            // A group head has a nonzero mainListId and listLevel 0; its members are found by
            // matching mainListId anywhere later in the list, not only in adjacent lines.
            if (this.outer.owner.lineasOrigen.get(this.position).mainListId != 0 && this.outer.owner.lineasOrigen.get(this.position).listLevel == 0) {
                String groupNumber = "" + this.outer.owner.lineasOrigen.get(this.position).mainListId;
                for (int i = this.position + 1; i < this.outer.owner.lineasOrigen.size(); i++) {
                    // Here the id is compared as text after zeroIfEmpty, while the uncheck path
                    // compares it as an int.
                    if (this.outer.owner.lineasOrigen.get(i).description != null && AppUtils.zeroIfEmpty("" + this.outer.owner.lineasOrigen.get(i).mainListId).equals(groupNumber)) {
                        this.outer.owner.lineasOrigen.get(i).selected = true;
                        ((BaseAdapter)this.outer.owner.listCuentaOrigen.getAdapter()).notifyDataSetChanged();
                    }
                }
            }

            // Returning here keeps the uncheck steps below from running after a check.
            return;
        }
        // Unchecking mirrors checking in reverse order: group members first, then the clicked
        // line, then its S2 run.
        if (this.outer.owner.lineasOrigen.get(this.position).mainListId != 0 && this.outer.owner.lineasOrigen.get(this.position).listLevel == 0) {
            int group = this.outer.owner.lineasOrigen.get(this.position).mainListId;
            for (int b = this.position + 1; b < this.outer.owner.lineasOrigen.size(); b++) {
                if (this.outer.owner.lineasOrigen.get(b).description != null && this.outer.owner.lineasOrigen.get(b).mainListId == group) {
                    this.outer.owner.lineasOrigen.get(b).selected = false;
                    ((BaseAdapter)this.outer.owner.listCuentaOrigen.getAdapter()).notifyDataSetChanged();
                }
            }
        }
        ((BaseAdapter)this.outer.owner.listCuentaOrigen.getAdapter()).notifyDataSetChanged();
        this.outer.owner.lineasOrigen.get(this.position).selected = false;
        for (int i = this.position + 1; i < this.outer.owner.lineasOrigen.size(); i++) {
            if (this.outer.owner.lineasOrigen.get(i).description != null
                    && (AppUtils.nullToEmpty(this.outer.owner.lineasOrigen.get(this.position).combinableType).equals("S1")
                    || AppUtils.nullToEmpty(this.outer.owner.lineasOrigen.get(this.position).combinableType).equals("X1"))) {
                // The run stops at the first following line that is not S2, so a later S1 block is
                // left untouched.
                if (!AppUtils.nullToEmpty(this.outer.owner.lineasOrigen.get(i).combinableType).equals("S2"))
                    break;
                this.outer.owner.lineasOrigen.get(i).selected = false;
                ((BaseAdapter)this.outer.owner.listCuentaOrigen.getAdapter()).notifyDataSetChanged();
            }
        }
    }
}
