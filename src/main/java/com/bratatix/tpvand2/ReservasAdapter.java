package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

// Adaptador de presentacion para Reservas.
// Convierte filas de datos en vistas de fila para la pantalla de Reservas
public class ReservasAdapter extends BaseAdapter {

	private Context context;                        // Contexto para construir vistas

	// Constructor (recibe el contexto)
	public ReservasAdapter( reservas reservas , Context context) {
		this.reservas = reservas;
		this.context = context;
	}

	// Devuelve la cantidad total de filas disponibles
	public int getCount() {
		// The row count is the length of the rows array, so there is one list row per data row.
		return reservas.reservationRows.length;
	}

	// Devuelve un objeto asociado a una posicion
	public Object getItem(int position) {
		// Returns the position itself, not the row data.
		return position;
	}
	// Devuelve el identificador de fila
	public long getItemId(int position) {
		return position;
	}

	// Genera la vista visual de una fila con sus estilos
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		FilaSixLabelsHolder holder;

		try{
			// A recycled convertView is reused as is; only a null one is inflated and gets a new
			// holder.
			if (v == null) {
				// Crea e infla una nueva fila visual
				LayoutInflater vi = LayoutInflater.from(context);
				v = vi.inflate(R.layout.filas_reservas, null);
				if ( v instanceof ViewGroup ) {
					// Enables every child view of a newly inflated row.
					AppUtils.styleTree( (ViewGroup) v, true);
				}

				holder = new FilaSixLabelsHolder(this); // Crea un contenedor para no volver a buscar textos en cada fila
				holder.label1 = (TextView) v.findViewById(R.id.FECHA_FAC);
				holder.label2 = (TextView) v.findViewById(R.id.SALA);
				holder.label3 = (TextView) v.findViewById(R.id.CLIENTE);
				holder.label4 = (TextView) v.findViewById(R.id.OBSERVACI2);
				holder.label5 = (TextView) v.findViewById(R.id.TELEFONO);
				holder.label6 = (TextView) v.findViewById(R.id.LOCALIZADOR);
				v.setTag(holder); // Guarda el contenedor en la vista
			}

			// The holder is read back from the tag for both new and recycled rows.
			holder = (FilaSixLabelsHolder)v.getTag();
			// Label 1 joins columns 15 and 5 with a space, and label 2 joins columns 13 and 12.
			holder.label1.setText(   reservas.reservationRows[position][15] + " " + reservas.reservationRows[position][5]);
			holder.label2.setText(   reservas.reservationRows[position][13] + " " + reservas.reservationRows[position][12]);
			holder.label3.setText(   reservas.reservationRows[position][2] );
			holder.label4.setText(   reservas.reservationRows[position][9] );
			holder.label5.setText(   reservas.reservationRows[position][7] );
			holder.label6.setText(   reservas.reservationRows[position][21] );

			// Text size is in pixels. Outside the compact layout it grows by a fifteenth using
			// integer division, so a base of 30 gives 30 + 2 = 32, while a base of 14 stays at 14.
			int textTamano = (int) Math.round(ScreenMetrics.baseFontSize);
			if (!pendientes.compactMode) textTamano = (int)Math.round(ScreenMetrics.baseFontSize) + ( (int)Math.round(ScreenMetrics.baseFontSize) / 15);

			// Colores de la fila segun el estado de la reserva
			if (!AppUtils.nullToEmpty(reservas.reservationRows[position][18]).equals("0"))
			{
				// Any column 18 value other than "0" gives white text on a blue row.
				holder.label1.setTextColor(Color.WHITE);
				holder.label2.setTextColor(Color.WHITE);
				holder.label3.setTextColor(Color.WHITE);
				holder.label4.setTextColor(Color.WHITE);
				holder.label5.setTextColor(Color.WHITE);
				holder.label6.setTextColor(Color.WHITE);
				v.setBackgroundColor(Color.BLUE);
			}
			else
			{
				// Both branches set all six labels and the background, so a recycled row never
				// keeps the colours of an earlier position.
				holder.label1.setTextColor(AppParamDefinitions.listTextColor.getInt());
				holder.label2.setTextColor(AppParamDefinitions.listTextColor.getInt());
				holder.label3.setTextColor(AppParamDefinitions.listTextColor.getInt());
				holder.label4.setTextColor(AppParamDefinitions.listTextColor.getInt());
				holder.label5.setTextColor(AppParamDefinitions.listTextColor.getInt());
				holder.label6.setTextColor(AppParamDefinitions.listTextColor.getInt());
				v.setBackgroundColor( AppParamDefinitions.listColor.getInt() );
			}

			// This check runs after the column 18 colours, so "LLAMADA" in column 20 overrides
			// them with white on red.
			if (AppUtils.nullToEmpty(reservas.reservationRows[position][20]).equals("LLAMADA"))
			{
				holder.label1.setTextColor(Color.WHITE);
				holder.label2.setTextColor(Color.WHITE);
				holder.label3.setTextColor(Color.WHITE);
				holder.label4.setTextColor(Color.WHITE);
				holder.label5.setTextColor(Color.WHITE);
				holder.label6.setTextColor(Color.WHITE);
				v.setBackgroundColor( Color.RED );
			}

			holder.label1.setTextSize( TypedValue.COMPLEX_UNIT_PX, textTamano);
			holder.label2.setTextSize( TypedValue.COMPLEX_UNIT_PX, textTamano);
			holder.label3.setTextSize( TypedValue.COMPLEX_UNIT_PX, textTamano);
			holder.label4.setTextSize( TypedValue.COMPLEX_UNIT_PX, textTamano);
			holder.label5.setTextSize( TypedValue.COMPLEX_UNIT_PX, textTamano);
			holder.label6.setTextSize( TypedValue.COMPLEX_UNIT_PX, textTamano);

		} catch (Exception e) {
			// Any exception is logged with the position, and the view is still returned, possibly
			// only partly filled.
			Logger2.log("dcd  " + position + " " + e.toString());
		}
		return v;
	}

	final reservas reservas;


}
