/*
 * Lists article search results from the owner's articleSearchRows table, where column 0 holds the
 * article id and column 1 its display name. Tapping a row links that article to the owner's
 * current article as a combination. saveCombinado replaces any existing link row in both the
 * remote database and the local SQLite copy, then asks the owner to reload its combinations.
 * Count, items and ids all read the owner's array directly, so the array must be replaced before
 * this adapter is notified.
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

import app.ui2.Logger2;

import util.IntParser;

import java.sql.SQLException;

class CombinadosLinkAdapter extends ArrayAdapter<Object> {

	final articulos owner;

	CombinadosLinkAdapter(articulos owner, Context context, int resource) {
		// No backing list is passed, because getCount, getItem and getItemId are overridden to
		// read the owner's array instead.
		super(context, resource);
		this.owner = owner;
	}
	
	private void saveCombinado(int position,View v) {
		// Deleting first makes the insert act as a replace, so tapping the same article twice
		// leaves a single link row. Each statement is sent twice, once through executeUpdate and
		// once through execSqliteChecked.
		articulos.database.executeUpdate("DELETE FROM art_combinados WHERE id_articulo_principal = "+owner.articleId+" AND id_articulo_secundario = "+getItemId(position));
		articulos.database.execSqliteChecked("DELETE FROM art_combinados WHERE id_articulo_principal = "+owner.articleId+" AND id_articulo_secundario = "+getItemId(position));
		// The classification is 1 when the owner's classification1CheckBox is checked and 2
		// otherwise. The first insert uses the INSERT ... SET form, and the second uses a column
		// list with VALUES.
		articulos.database.executeUpdate("INSERT INTO art_combinados SET id_articulo_principal = "+owner.articleId+", id_articulo_secundario = "+getItemId(position)+", clasificacion = "+(owner.classification1CheckBox.isChecked() ? 1 : 2));
		articulos.database.execSqliteChecked("INSERT INTO art_combinados (id_articulo_principal,id_articulo_secundario,clasificacion) VALUES ("+owner.articleId+","+getItemId(position)+","+(owner.classification1CheckBox.isChecked() ? 1 : 2)+")");
		// The reload lets the owner show the new link. If it fails, the error is only logged and
		// the rows already written stay.
		try {
			owner.loadCombinations();
		} catch (SQLException e) {
			Logger2.error("Error cargando combinados2", e);
			app.ui2.Logger2.log("Error cargando combinados: " + e.toString());
		}
	}

	@Override
	public int getCount() {
		return owner.articleSearchRows.length;
	}

	@Override
	public Object getItem(int position) {
		return owner.articleSearchRows[position][1];
	}

	@Override
	public long getItemId(int position) {
		// A value that IntParser cannot parse gives -1.
		return IntParser.parseLong(owner.articleSearchRows[position][0],-1L);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.filas_combinados, parent, false);
		}
		View nameView = convertView.findViewById(R.id.nombre);
		if (nameView instanceof TextView) {
			TextView articleNameTextView = (TextView)nameView;
			articleNameTextView.setText((String)getItem(position));
			// The size is the base font size times 8/7, so a base of 21 px gives 24 px.
			articleNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(ScreenMetrics.baseFontSize * 1.1428571428571428));
			articleNameTextView.setTextColor(articulos.highlightColor);
		}
		// Listeners are set again on every bind, because the position captured by the click lambda
		// changes when a recycled view shows another row.
		convertView.setOnTouchListener(new ParentTouchListener2(this));
		convertView.setOnClickListener(v -> saveCombinado(position,v));
		return convertView;
	}
}
