/*
 * SimpleAdapter for the informes_varios list. It lets the standard binding fill each row, then
 * restyles the row's nombre text and marks the row at informesVarios.detalleseleccionado in
 * orange.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.util.List;
import java.util.Map;

public class InformesVariosAdapter2 extends SimpleAdapter {

	public InformesVariosAdapter2(informes_varios informes_varios , Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {

		super(context, data, resource, from, to);
		this.informesVarios = informes_varios;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		   View v = super.getView(position, convertView, parent);

		   TextView tx = (TextView) v.findViewById(R.id.nombre );
		   if ( !pendientes.compactMode ) {
			   // Text size is set in pixels. With a fontSizeG of 20, it is 20 px normally and 30
			   // px in pendientes.compactMode.
			   tx.setTextSize( TypedValue.COMPLEX_UNIT_PX, Math.round(ScreenMetrics.fontSizeG));
		   }
		   else {
			   tx.setTextSize( TypedValue.COMPLEX_UNIT_PX, Math.round(ScreenMetrics.fontSizeG*1.5));
		   }
		   // Every row is first reset to black on white, because a recycled view keeps the
		   // highlight of whichever position it showed last.
		   tx.setTextColor(Color.BLACK );
		   tx.setBackgroundColor(Color.WHITE );
		   if ( (position == this.informesVarios.detalleseleccionado) ) {
			   tx.setTextColor(Color.BLACK );
			   tx.setBackgroundColor(Color.parseColor("#ff9900"));
		   }

		   return v;

	}

	final informes_varios informesVarios;
}
