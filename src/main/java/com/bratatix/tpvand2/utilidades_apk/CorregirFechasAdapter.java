/*
 * Feeds a list whose rows are held column by column in the owner's table_n_parte string arrays.
 * getCount reports owner.rowCount. getView fills twelve cached TextViews of the
 * filas_corregir_fechas layout from fixed column indexes at position rowIndex, then colours the
 * whole row by the flag in column 18. Exceptions inside getView do not propagate: each is shown as
 * a long Toast on the owner, and the view is returned as it stands.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bratatix.winex_pda3.R;

class CorregirFechasAdapter extends BaseAdapter {

	/**
	 * Screen that supplies table_n_parte and rowCount; it also serves as the Context for the error
	 * Toasts.
	 */
	final corregir_numeros owner;

	/**
	 * Used only to obtain the LayoutInflater for new rows.
	 */
	private Context context;

	@Override
	public View  getView(int rowIndex, View convertView, ViewGroup parent)    {
		// Progress marker echoed in the outer error Toast. Value 1 means a recycled view, and 3 to
		// 5 trace the inflation steps. It stays 2 if the inflation itself throws.
		String step = "2";

		try {

			CorregirNumerosHolder data;

			// New rows inflate the layout and cache every TextView in a CorregirNumerosHolder tag, so recycled
			// rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.filas_corregir_fechas, null);
				data = new CorregirNumerosHolder(this);
				step = "3";

				data.nParte = (TextView)convertView.findViewById(R.id.N_PARTE);
				data.hora = (TextView)convertView.findViewById(R.id.HORA);
				data.numero = (TextView)convertView.findViewById(R.id.NUMERO);
				data.sala = (TextView)convertView.findViewById(R.id.SALA);
				data.mesa = (TextView)convertView.findViewById(R.id.MESA);
				data.cliente = (TextView)convertView.findViewById(R.id.CLIENTE);
				data.puesto = (TextView)convertView.findViewById(R.id.PUESTO);

				data.importe = (TextView)convertView.findViewById(R.id.IMPORTE);
				data.codIva = (TextView)convertView.findViewById(R.id.CODIVA);
				data.totalIva = (TextView)convertView.findViewById(R.id.TOTALIVA);
				data.base = (TextView)convertView.findViewById(R.id.BASE);
				data.cuota = (TextView)convertView.findViewById(R.id.CUOTA);
				data.tipo = (TextView)convertView.findViewById(R.id.TIPO);

				step = "4";
				convertView.setTag(data);
				step = "5";

			}

			else {
				step = "1";
			}

			// Both branches read the holder back from the tag, so a recycled view without a
			// CorregirNumerosHolder tag fails the cast and reaches the outer catch.
			data = (CorregirNumerosHolder)convertView.getTag();

      try {

		  // Text is written only when column 4 is non-null. The colour step below runs regardless
		  // and reads column 18 directly.
		  if ( owner.table_n_parte[4] != null) {

			  // Mapping: column 15 to hora, 16 to numero, 6 to sala, 7 to mesa, 9 to 13 to importe
			  // through tipo, 17 to cliente, 14 to codIva and 19 to puesto. Each column must have
			  // at least rowIndex+1 entries.
			  data.hora.setText((owner.table_n_parte[15][rowIndex]));
			  data.numero.setText((owner.table_n_parte[16][rowIndex]));
			  data.sala.setText((owner.table_n_parte[6][rowIndex]));
			  data.mesa.setText((owner.table_n_parte[7][rowIndex]));

			  data.importe.setText((owner.table_n_parte[9][rowIndex]));
			  data.totalIva.setText((owner.table_n_parte[10][rowIndex]));
			  data.base.setText((owner.table_n_parte[11][rowIndex]));
			  data.cuota.setText((owner.table_n_parte[12][rowIndex]));
			  data.tipo.setText((owner.table_n_parte[13][rowIndex]));

			  data.cliente.setText((owner.table_n_parte[17][rowIndex]));
			  data.codIva.setText((owner.table_n_parte[14][rowIndex]));
			  data.puesto.setText((owner.table_n_parte[19][rowIndex]));
		  }

		  // Every branch sets the colour of all twelve bound fields, so a recycled view never
		  // keeps the previous row's colour. For example, flag "2" paints the row yellow and "0"
		  // paints it white. A null flag throws and is reported by the inner Toast.
		  if (owner.table_n_parte[18][rowIndex].equals("1")) {

			  data.hora.setTextColor(Color.RED);
			  data.numero.setTextColor(Color.RED);
			  data.sala.setTextColor(Color.RED);
			  data.mesa.setTextColor(Color.RED);
			  data.importe.setTextColor(Color.RED);
			  data.totalIva.setTextColor(Color.RED);
			  data.base.setTextColor(Color.RED);
			  data.cuota.setTextColor(Color.RED);
			  data.tipo.setTextColor(Color.RED);

			  data.cliente.setTextColor(Color.RED);
			  data.codIva.setTextColor(Color.RED);
			  data.puesto.setTextColor(Color.RED);
		  }

		  else if (owner.table_n_parte[18][rowIndex].equals("2")) {

			  data.hora.setTextColor(Color.YELLOW);
			  data.numero.setTextColor(Color.YELLOW);
			  data.sala.setTextColor(Color.YELLOW);
			  data.mesa.setTextColor(Color.YELLOW);
			  data.importe.setTextColor(Color.YELLOW);
			  data.totalIva.setTextColor(Color.YELLOW);
			  data.base.setTextColor(Color.YELLOW);
			  data.cuota.setTextColor(Color.YELLOW);
			  data.tipo.setTextColor(Color.YELLOW);

			  data.cliente.setTextColor(Color.YELLOW);
			  data.codIva.setTextColor(Color.YELLOW);
			  data.puesto.setTextColor(Color.YELLOW);
		  }
		  else {
			  data.hora.setTextColor(Color.WHITE);
			  data.numero.setTextColor(Color.WHITE);
			  data.sala.setTextColor(Color.WHITE);
			  data.mesa.setTextColor(Color.WHITE);
			  data.importe.setTextColor(Color.WHITE);
			  data.totalIva.setTextColor(Color.WHITE);
			  data.base.setTextColor(Color.WHITE);
			  data.cuota.setTextColor(Color.WHITE);
			  data.tipo.setTextColor(Color.WHITE);

			  data.cliente.setTextColor(Color.WHITE);
			  data.codIva.setTextColor(Color.WHITE);
			  data.puesto.setTextColor(Color.WHITE);
		  }

        return convertView;

      }
				catch(Exception ex) {

          // Binding errors are reported with the row index, and the partly filled view is still
          // returned.
          Toast.makeText(owner, "ERROR FR: uno "+rowIndex+" "+ex.toString(), Toast.LENGTH_LONG).show();
          return convertView;


        }

		}
		catch(Exception ex) {
      // Covers failures before binding, such as inflation or the tag cast. convertView is returned
      // as it is, which is still null if inflation threw.
      Toast.makeText(owner, "dcd "+step+" "+rowIndex+" "+ex.toString(), Toast.LENGTH_LONG).show();
      return convertView;

    }
	}
	
	@Override
	public int getCount() {

		// The count comes from the owner, not from the column lengths, so each column must hold at
		// least rowCount entries.
		return owner.rowCount;
	}

	@Override
	public Object getItem(int position) {

		// Always null; rows are addressed only by position.
		return null;
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the row id.
		return position;
	}

	/**
	 * Keeps both references for the adapter's life: the screen supplies data and Toasts, and the
	 * context inflates rows.
	 */
	public CorregirFechasAdapter(corregir_numeros corregir_numeros, Context context) {
		super();
		this.owner = corregir_numeros;
		this.context = context;
	}

}
