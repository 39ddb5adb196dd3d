/*
 * Adapter for the operator grid of OperatorSelectionDialog, with one cell per entry of
 * pendientes.employees. The dialog draws each cell, in one of two layouts chosen on every call by
 * isLoomisMode.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class OperatorAdapter extends BaseAdapter {


    private final Context context;

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        return owner.isLoomisMode() ? owner.getViewButt2(index, convertView, parent, context)
                : owner.getViewButt(index, convertView, context);
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed. The position itself serves as the id.
        return null;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    OperatorAdapter(OperatorSelectionDialog operatorSelectionDialog, Context context) {
        owner = operatorSelectionDialog;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Read on every call, so the count follows whatever array pendientes.employees holds at
        // that moment.
        return pendientes.employees.length;
    }

    final OperatorSelectionDialog owner;
}
