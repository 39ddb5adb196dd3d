/*
 * Feeds a spinner from familyRows with one extra leading "all families" entry, so positions shift
 * by one: three rows give a count of 4, and position 2 maps to familyRows[1].
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.widget.ArrayAdapter;

import util.IntParser;

class FamiliaSpinnerAdapter extends ArrayAdapter<Object>
{
	final grupo_combinacion grupo;
	
	@Override
	public int getCount()
	{
	   return grupo.familyRows.length+1;
	}

	@Override
	public Object getItem(int position)
	{
	   return position == 0 ? "-- TODAS LAS FAMILIAS --" : grupo.familyRows[position-1][1];
	}

	@Override
	public long getItemId(int position)
	{
	   // Position 0 gets id 0; the others parse column 0, with -1 as the fallback.
	   return position == 0 ? 0 : IntParser.parseLong(grupo.familyRows[position-1][0], -1L);
	}
	
	FamiliaSpinnerAdapter(grupo_combinacion gestion, Context base, int any)
    {
        super(base, any);
        this.grupo = gestion;
    }
}
