/*
 * Binds one stock-list row to the current position of a JDBC ResultSet. initView looks up the
 * row's TextViews and caches them in fields. bind then copies named columns into those cached
 * views, so initView must run for a view before bind fills it. The warehouse column's visibility
 * and the valuation column's price type both come from the owning StockQueryActivity.
 */
package com.bratatix.tpvand2.activities;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import adapters.BaseListAdapter;

import app.dialogs.PriceType;

import java.sql.ResultSet;
import java.sql.SQLException;

public class StockRowBinder extends BaseListAdapter<ResultSet> {
	final StockQueryActivity activity;
	
	public StockRowBinder(StockQueryActivity activity) {
		this.activity = activity;
	}

	/**
	 * These fields hold the views most recently found by initView. bind writes into whatever they
	 * currently reference.
	 */
	TextView almacenText;
	TextView idText;
	TextView nombreText;
	TextView tallaText;
	TextView colorText;
	TextView stockText;
	TextView stockMinimoText;
	TextView valoracionText;

	View rowView;

	@Override
	public void initView(Context context, View view, int position) {
		rowView = view;
		almacenText = view.findViewById(R.id.almacen);
		idText = view.findViewById(R.id.id);		
		nombreText = view.findViewById(R.id.nombre);
		tallaText = view.findViewById(R.id.talla);	
		colorText = view.findViewById(R.id.color);
		stockText = view.findViewById(R.id.stock);
		stockMinimoText = view.findViewById(R.id.stockMinimo);
		valoracionText = view.findViewById(R.id.valoracion);
	}

	@Override
	public void bind(int position, ResultSet row) {
		
		try {
			
			// The warehouse cell copies the visibility of the activity's almacenView, so hiding
			// that view hides the column in every row bound afterwards.
			almacenText.setVisibility(activity.almacenView.getVisibility());
			almacenText.setText(row.getString("nombre_almacen"));
			idText.setText(row.getString("id_articulo"));
			nombreText.setText(row.getString("nombre_articulo"));
			tallaText.setText(row.getString("nombre_talla"));
			colorText.setText(row.getString("nombre_color"));
			stockText.setText(row.getString("stock"));
			stockMinimoText.setText(row.getString("stock_minimo"));
			// The valuation column depends on the price type chosen in the activity
			if(activity.selectedValoracion == PriceType.PRECIO_FICHA) {
				valoracionText.setText(row.getString("precio_ficha_stock"));
			} else if(activity.selectedValoracion == PriceType.PRECIO_MEDIO) {
				valoracionText.setText(row.getString("precio_medio_stock"));
			} else if(activity.selectedValoracion == PriceType.PRECIO_ULTIMA_COMPRA) {
				valoracionText.setText(row.getString("precio_ultima_compra_stock"));
			} else {
				valoracionText.setText("");
			}
		} catch (SQLException x) {
			// A SQLException, for example from a missing column name, is rethrown unchecked and
			// surfaces as a runtime failure while the row is being bound.
			throw new RuntimeException(x);
		}
	}

}
