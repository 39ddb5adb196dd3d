/*
 * Shows articulos.combinationRows as a list of names; tapping a row deletes that combination.
 * Deletion sends the same DELETE through both executeUpdate and execSqliteChecked, then asks the
 * owner to reload its combinations so the list reflects the change. Each bound row gets the
 * highlight color, a pixel text size 8/7 of the base font, and a ParentTouchListener.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;


import util.IntParser;

import java.sql.SQLException;

/**
 * Lists owner.combinationRows, where column 0 holds the id and column 1 the shown name.
 */
class CombinadoAdapter extends ArrayAdapter<Object> {
final articulos owner;

/**
 * Uses the id from getItemId, so an unparsable id turns the DELETE into id = -1.
 */
private void deleteCombinado(int position, View view) {
    articulos.database.executeUpdate("DELETE FROM art_combinados WHERE id = " + this.getItemId(position));

    articulos.database.execSqliteChecked("DELETE FROM art_combinados WHERE id = " + this.getItemId(position));

    try {
        // A failed reload is logged twice and not rethrown.
        owner.loadCombinations();
    } catch (SQLException sqE) {
        Logger2.error("Error cargando combinados2", sqE);
        Logger2.log("Error cargando combinados: " + sqE.toString());
    }
}

CombinadoAdapter(articulos t_owner, Context context, int resourceId) {
    super(context, resourceId);
    owner=t_owner;
}

@Override
public int getCount() {
	// Count and items come straight from combinationRows, so it must be non-null whenever the list
	// binds.
	return owner.combinationRows.length;
}

@Override
public Object getItem(int position) {
	 return owner.combinationRows[position][1];
}

@Override
public long getItemId(int position) {
    
	// Parses column 0, falling back to -1 for a missing or non-numeric id.
	return IntParser.toLong(owner.combinationRows[position][0], -1L);
}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
        convertView = LayoutInflater.from(getContext()).
                inflate(R.layout.filas_combinados, parent, false);
    }

	View textView = convertView.findViewById(R.id.nombre);
	// Styling is applied only when the nombre view is a TextView.
	if(textView instanceof TextView){
        TextView nameText = (TextView) textView;

			String item = (String) getItem(position);
			nameText.setText(item);
			// Size is in raw pixels: a base of 14 px gives 16 px.
			nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (ScreenMetrics.baseFontSize *1.1428571428571428));


			nameText.setTextColor(articulos.highlightColor);
			
    }

    // Listeners are reset on every bind, so a recycled row acts on the position it now shows.
    convertView.setOnTouchListener(new ParentTouchListener(this));
    // tapping a row deletes that combination
    convertView.setOnClickListener(v -> deleteCombinado(position, v));

    return convertView;
}

}
