/*
 * Supplies the rows of the grupo_combinacion screen's quick list from its quickAvailableRows
 * table, where column 0 holds the id and column 1 the displayed text. Each row is inflated from
 * filas_combinados and shown at pendientes.baseTextSize plus 8 pixels in the accent color.
 * Clicking a row makes its id the main article and reloads the owner's lists.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.util.TypedValue;

import com.bratatix.winex_pda3.R;

import util.IntParser;

class ScrollContainer extends ArrayAdapter<Object> {
    /**
     * Focus returns to the quick search field, then the id from getItemId is cast to int and
     * assigned before the lists reload.
     */
    private void selectRow(int position, View view) {
        this.owner.quickSearchEdit.requestFocus();
        this.owner.assignMainArticle((int) this.getItemId(position));
        this.owner.reloadLists();
    }
    final grupo_combinacion owner;

	ScrollContainer(grupo_combinacion owner, Context context, int layout) {
		super(context, layout);
        this.owner = owner;
    }
	
	@Override
	public int getCount() {
		// The count is the full length of the owner's table, so every array row is listed.
		return this.owner.quickAvailableRows.length;
	}
	
	@Override
	public Object getItem(int position) {
		return this.owner.quickAvailableRows[position][1];
	}

	@Override
	public long getItemId(int position) {
		// Column 0 is parsed as a long, with -1 passed to IntParser as the default.
		return IntParser.parseLongOrDefault(this.owner.quickAvailableRows[position][0], -1L);
	}

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = view;
        if (rowView == null) {
            rowView = LayoutInflater.from(this.getContext()).inflate(R.layout.filas_combinados, parent, false);
        }

        View child = rowView.findViewById(R.id.nombre);
        // A layout without a TextView under the nombre id still gets both listeners but shows no
        // text.
        if (child instanceof TextView) {
            TextView textView = (TextView) child;
            textView.setText((String) this.getItem(position));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize + 8.0f);
            textView.setTextColor(grupo_combinacion.colorAccent);
        }

        // Both listeners are set again on every bind, so a recycled row view always acts on its
        // current position.
        rowView.setOnTouchListener(new TouchInterceptListener(this));
        rowView.setOnClickListener(selectedRow -> this.selectRow(position, selectedRow));
        return rowView;
    }
	
}
