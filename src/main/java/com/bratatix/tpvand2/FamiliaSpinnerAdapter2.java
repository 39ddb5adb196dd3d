/*
 * Adapts the articulos familyRows table for a spinner and puts an all-families entry at position
 * 0, ahead of every row.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.widget.ArrayAdapter;

import util.IntParser;

class FamiliaSpinnerAdapter2 extends ArrayAdapter<Object> {
    final articulos activity;

    FamiliaSpinnerAdapter2(articulos articulos, Context context, int i) {
        super(context, i);
        this.activity = articulos;
    }

    @Override
    public long getItemId(int i) {
        // Position 0 has id 0; position i reads row i-1, column 0, parsed as a long that becomes
        // -1 when parsing fails. Example: position 3 reads familyRows[2][0].
        return i == 0 ? 0 : IntParser.parseLong(this.activity.familyRows[i - 1][0], -1);
    }

    @Override
    public Object getItem(int i) {
        return i == 0 ? "-- TODAS LAS FAMILIAS --" : this.activity.familyRows[i - 1][1];
    }

    @Override
    public int getCount() {
        // One more than the row count, to make room for the leading entry.
        return this.activity.familyRows.length + 1;
    }
}
