/*
 * Adapter that shows each row of the dialog's discounts table as a bold, clickable button: column
 * 1 is the label, column 0 is what getItem returns, and the position serves as the item id.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

public class DescuentosAdapter extends BaseAdapter {

	final dialog_descuentos dialog;
	private final Context context;

	public DescuentosAdapter(dialog_descuentos dialog_descuentos,
			Context pcontext) {

		this.dialog = dialog_descuentos;

		this.context = pcontext;
	}

	@Override
	public int getCount() {

		return dialog.discounts.length;
	}

	@Override
	public Object getItem(int pos) {

		return dialog.discounts[pos][0];
	}

	@Override
	public long getItemId(int pos) {

		return pos;
	}

	@Override
	public View getView(int pos, View conv, ViewGroup vg) {

		Button button;
		// New buttons are full width, and their height is the rounded header height plus twice a
		// quarter of it, e.g. 40 + (40/4)*2 = 60 px; recycled buttons keep their size.
		if (conv == null) {

			button = new Button(context);
			button.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					(int) Math.round(ScreenMetrics.headerHeight)
							+ ((int) Math.round(ScreenMetrics.headerHeight) / 4)
							* 2));

		} else {

			button = (Button) conv;
		}

		try {

			button.setTypeface(null, Typeface.BOLD);
			// Same pattern in fifths: a font size of 20 gives 20 + (20/5)*3 = 32 px.
			button.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					(int) Math.round(ScreenMetrics.fontSizeE)
							+ ((int) Math.round(ScreenMetrics.fontSizeE) / 5)
							* 3);
			String color = dialog.discounts[pos][3];

		} catch (Exception e) {
		}

		button.setText(dialog.discounts[pos][1]);
		button.setClickable(true);
		// Set again on every bind, so a recycled button reports its new position.
		button.setOnClickListener(new ResultItemClickListener(this, pos));
		button.setTextColor(AppParamDefinitions.mainTextColor.intValue());

		return button;
	}
}
