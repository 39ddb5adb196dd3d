/*
 * Shows the owner's availableRows as a clickable list, reading each row's column 1 as display text
 * and column 0 as its id. A click assigns that id to the owner as a secondary article, in class 1
 * or 2 depending on the owner's check box, then asks the owner to reload its lists. The adapter
 * keeps no rows of its own, so every count and item read goes live to owner.availableRows.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import util.IntParser;

class CombinacionAdapter extends ArrayAdapter<Object> {
	CombinacionAdapter(grupo_combinacion owner, Context context, int resource) {
		super(context, resource);
		this.owner = owner;
	}
 
	@Override
	public int getCount() {
		// The count comes from the owner's array, not from ArrayAdapter storage, because the super
		// constructor receives no items.
		return owner.availableRows.length;
	}

	final grupo_combinacion owner;

	@Override
	public Object getItem(int position) {
		return owner.availableRows[position][1];
	}

	@Override
	public long getItemId(int position) {
		// Column 0 text is parsed as the id, with -1L passed as the fallback value.
		return IntParser.parseOrDefault(owner.availableRows[position][0], -1L);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// A recycled convertView is reused and is only inflated when null; passing false leaves
		// attaching the row to the list.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			view = inflater.inflate(R.layout.filas_combinados, parent, false);
	    }

		View nombreView=view.findViewById(R.id.nombre);
		if (nombreView instanceof TextView){
			TextView nombre = (TextView) nombreView;
			nombre.setText((String)getItem(position));
			// The size is in pixels: the shared base text size plus 8 px.
			nombre.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue()+8.0F);
			nombre.setTextColor(grupo_combinacion.colorAccent);
		}

		view.setOnTouchListener(new ParentScrollTouchListener(this));

		// Listeners are reset on every bind, so a recycled row always toggles its current
		// position.
		view.setOnClickListener((V) -> toggleItem(position, V));

	  return view;

	}

	private void toggleItem(int position, View V) {

		// The long id is narrowed to int, and the class is 1 when classOneCheck is checked and 2
		// otherwise.
		owner.assignSecondaryArticle((int)getItemId(position),owner.classOneCheck.isChecked()?1:2);
		owner.reloadLists();
	}
     
}
