package com.bratatix.tpvand2.ainformes_editor;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The names an expression field suggests. allItems keeps every name; the adapter's own list holds
 * those the last filter let through.
 */
class ExpressionAdapter extends ArrayAdapter<String>
{
	final List<String> allItems;
	private final Filter filter = new ExpressionListFilter(this);
	
	ExpressionAdapter(Context context, String[] items)
	{
		super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(Arrays.asList(items)));
		allItems = new ArrayList<>(Arrays.asList(items));
	}
	
	@Override
	public Filter getFilter()
	{
		return filter;
	}
}
