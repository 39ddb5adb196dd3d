/*
 * Propagates a checkbox change on a pending-lines row to the OrderLine it was built for and to the
 * lines that follow it in pendientes.orderLines, then resets any transfer quantity and redraws the
 * list. Each instance is bound to one item and its position. That position must equal the item's
 * index in orderLines, because both forward scans start at position + 1.
 */
package com.bratatix.tpvand2;

import app.model.OrderLine;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

class ArticuloCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final PendingRowAdapter outer;
    final OrderLine item;
    /**
     * Index of item in pendientes.orderLines; both forward scans read from position + 1 up to the
     * list size.
     */
    final int position;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes are ignored while the list is hidden or when the state
        // already matches.
        if (pendientes.linesList.getVisibility() != View.VISIBLE) {
            return;
        }
        if (this.item.selected == isChecked) {
            return;
        }
        // A real state change always clears the single-row selection index to -1.
        pendientes.selectedIndex = -1;
        OrderLine line = this.item;
        line.selected = isChecked;
        // carry the selection to the following lines that belong to this one; lines without description are skipped
        if (line.isNormalType()) {
            // The scan keeps going while described lines are special series and stops at the first
            // described line that is not; deleted lines keep their old flag.
            int index = this.position + 1;
            while (index < pendientes.orderLines.size()) {
                if (pendientes.orderLines.get(index).description != null) {
                    if (!pendientes.orderLines.get(index).isSpecialSeries()) {
                        break;
                    }
                    if (!pendientes.orderLines.get(index).deleted) {
                        pendientes.orderLines.get(index).selected = isChecked;
                    }
                }
                ++index;
            }
        }
        // For example, a main line at position 3 with mainListId 7 carries its state to rows 4, 5
        // and onward. It stops at the first described row whose mainListId is not 7.
        if (this.item.isMainLine()) {
            int targetId = this.item.mainListId;
            int index = this.position + 1;
            while (index < pendientes.orderLines.size()) {
                if (pendientes.orderLines.get(index).description != null) {
                    if (pendientes.orderLines.get(index).mainListId != targetId) break;
                    if (!pendientes.orderLines.get(index).deleted) {
                        pendientes.orderLines.get(index).selected = isChecked;
                    }
                }
                ++index;
            }
        }
        // Unchecking drops the transfer quantity. Totals are recalculated only when a nonzero
        // amount was actually cleared, so a zero quantity skips the recalculation.
        if (!isChecked && line.transferQuantity != 0.0) {
            line.transferQuantity = 0.0;
            pendientes.recalculateTotals();
        }
        ((BaseAdapter) pendientes.linesList.getAdapter()).notifyDataSetChanged();
    }

    ArticuloCheckedChangeListener(PendingRowAdapter outer, OrderLine item, int position) {
        this.outer = outer;
        this.item = item;
        this.position = position;
    }
}
