/*
 * Family filter list with a leading "all families" entry at position 0 followed by
 * grupo_combinacion.familyRows, so every later position is shifted by one.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.widget.ArrayAdapter;

import util.IntParser;

class FamilyFilterAdapter extends ArrayAdapter<Object> {
final grupo_combinacion owner;

FamilyFilterAdapter(grupo_combinacion t_owner, Context context, int resourceId) {
	super(context, resourceId);
	owner = t_owner;
}

@Override
public int getCount() {
	return owner.familyRows.length+1;
}

@Override
public Object getItem(int position) {
	return (position==0)?"-- TODAS LAS FAMILIAS --":owner.familyRows[position-1][1];
}

@Override
public long getItemId(int position) {
	// Position 0 has id 0; position 3 reads familyRows[2][0], falling back to -1 if unparsable.
	return (position==0)?0:IntParser.toLong(owner.familyRows[position-1][0], -1L);
}

}
