/*
 * Supplies one button for each row of pendientes.combinadoRows whose column 19 equals this
 * adapter's groupId, in array order. getCount counts the matching rows, and getView walks the
 * array again to map a list position to its row index. That index becomes the button's id and is
 * passed to its click and touch listeners. Column 1 gives the label, and columns 4, 5, 8 and 18 go
 * to the owner's applyButtonStyle.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import util.IntParser;

public class PendientesButtonAdapter extends BaseAdapter {
	private Context mContext;
	private int groupId;


	final pendientes owner;

	public PendientesButtonAdapter(pendientes pendientes, Context c, int i) {
		owner = pendientes;
		mContext = c;
		groupId = i;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (String[] row : pendientes.combinadoRows) {
			try {
				// A row that is too short or has a null column 19 throws and is skipped by the
				// empty catch.
				if (row[19].equals("" + groupId)) count++;
			} catch (Exception e) {
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Example: with groupId 3 and rows 2, 5 and 7 matching, position 1 maps to row 5. If no
		// match is found, itemPosition stays 0 and row 0 is shown.
		int itemPosition = 0;
		int itemIndex = 0;
		for (int i = 0; i < pendientes.combinadoRows.length; i++) {
			if (("" + groupId).equals(pendientes.combinadoRows[i][19])) {
				if (itemIndex == position) {
					itemPosition = i;
					break;
				}
				itemIndex++;
			}
		}
		Button b;
		if (convertView == null) {
			b = new Button(mContext);

			b.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, pendientes.buttonHeight));

			b.setPadding(2, 2, 2, 2);
		} else {
			b = (Button) convertView;
		}
		b.setOnClickListener(new IndexClickListener(this, itemPosition));
		b.setId(itemPosition);
		b.setText(pendientes.combinadoRows[itemPosition][1]);

		String color = pendientes.combinadoRows[itemPosition][5];
		String colorLetra = pendientes.combinadoRows[itemPosition][8];

		b.setTypeface(null, Typeface.BOLD);
		b.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.fontSizeE));

		try {
			owner.applyButtonStyle(b, color, colorLetra, pendientes.combinadoRows[itemPosition][4],IntParser.parseInt(pendientes.combinadoRows[itemPosition][18],0));

		} catch (Exception e) {
			Database.logMessage("Cargando imagen Combinado: " + e.toString());
		}
		b.setOnTouchListener(new SaTouchListener(PendientesButtonAdapter.this, itemPosition));

		if (color == null) color = "";
		// Set after applyButtonStyle, so the contrast color of the background has the last word on
		// text color; an empty color string is parsed with 0xFFFFFFFF as the default given.
		b.setTextColor(AppUtils.contrastColor(AppUtils.parseColor(color, 0xFFFFFFFF)));

		try {
			// A color of "n" or "N" blanks the label while keeping the button.
			if (color.toUpperCase().equals("N")) b.setText("");
		} catch (Exception e) {
		}

		b.setId(itemPosition);
		return b;
	}
}
