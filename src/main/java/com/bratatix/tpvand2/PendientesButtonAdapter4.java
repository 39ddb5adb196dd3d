/*
 * Supplies one button per row of the static pendientes.buttonData table to a grid. getView labels
 * each button with column 1, styles it through screen.styleButton from columns 8, 4 and 11, and
 * sends clicks to ArticleItemClickListener with the row position. Column 5 serves two purposes: an
 * "N" there hides the label, and its value sets the text colour.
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

import util.IntParser;

public class PendientesButtonAdapter4 extends BaseAdapter
{
    private Context context;
	final pendientes screen;

	public PendientesButtonAdapter4(pendientes outerInstance, Context c)
	{
		screen = outerInstance;
		context = c;
	}

	@Override
	public int getCount()
	{
		return pendientes.buttonData.length;
	}

	// get the data item associated with the specified position in the data set
	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return position;
	}

	// create a new view for each item referenced by the adapter
	public View getView(int position, View convertView, ViewGroup parent)
	{
		boolean colored = false;
		Button button;

		// if it's not recycled, initialize some attributes
		if (convertView == null)
		{
			button = new Button(context);
			button.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, pendientes.buttonHeight));
			button.setPadding(2, 0, 2, 2);
		}
		else
		{
			button = (Button) convertView;
		}

		// Etiqueta
		button.setOnClickListener(new ArticleItemClickListener(screen,position));
		// The view id is set to the position here and set again just before returning.
		button.setId(position);
		button.setText(pendientes.buttonData[position][1]);

		String imageFile = pendientes.buttonData[position][5];
		String assignedColor = pendientes.buttonData[position][8];

		button.setTypeface(null, Typeface.BOLD);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.fontSizeE));

		try
		{
			screen.styleButton(button, assignedColor, pendientes.buttonData[position][4],AppUtils.toBoolean(pendientes.buttonData[position][11]));
			// colored becomes true only if styleButton returns without throwing; a failure leaves
			// the button unstyled and is ignored.
			colored = true;
		}
		catch (Exception e)
		{
			e.toString();
		}

		if (imageFile == null)
			imageFile = "";

		// A lower-case "n" is normalised so the check below matches either case; the label is
		// cleared only when styling succeeded.
		if (imageFile.toUpperCase().equals("N"))
			imageFile = "N";

		try
		{
			if (imageFile.toUpperCase().equals("N"))
				if (colored == true)
					button.setText("");
		}
		catch (Exception e)
		{
		}

		;

		// Column 5 goes to IntParser.parseOr, with the theme's mainTextColor as the fallback
		// argument for values such as "N" or a file name.
		button.setTextColor(IntParser.parseOr(imageFile, AppParamDefinitions.mainTextColor.getColor()));
		button.setId(position);

		return button;
	}
}
