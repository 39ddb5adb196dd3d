/*
 * List adapter that draws the rows of a cierresanteriores object, taking the row count and a 2D
 * string array from it. getView inflates filas_cierresanteriores only when no recycled view is
 * given, caches its thirteen TextViews in a CierreHolder stored as the view's tag, and fills them
 * from the row's columns on every call. The stt string records the last step reached, so the outer
 * catch log shows where building the view failed. Errors are logged and never rethrown.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class CierresAdapter extends BaseAdapter {

	final cierresanteriores closings;
	private Context context;

	public CierresAdapter(cierresanteriores closings, Context context) {
		this.closings = closings;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count comes straight from closings.rowcount and must not exceed
		// closings.rows.length, or getView indexes past the array.
		return closings.rowcount;
	}

	@Override
	public Object getItem(int position) {
		// Every position returns null; row data is only in closings.rows.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CierreHolder holder;
		String stt = "1a";
		try {
			if (convertView == null) {
				stt = "2";
				convertView = LayoutInflater.from(context).inflate(R.layout.filas_cierresanteriores, null);
				holder = new CierreHolder(this);
				if (convertView instanceof ViewGroup)
					AppUtils.styleTree((ViewGroup) convertView, true);
				stt = "3";
				holder.numero = (TextView) convertView.findViewById(R.id.NUMERO);
				holder.fecha = (TextView) convertView.findViewById(R.id.FECHA);
				holder.hora = (TextView) convertView.findViewById(R.id.HORA);
				holder.importe = (TextView) convertView.findViewById(R.id.IMPORTE);
				holder.caja = (TextView) convertView.findViewById(R.id.CAJA);
				holder.tarjeta = (TextView) convertView.findViewById(R.id.TARJETA);
				holder.pte = (TextView) convertView.findViewById(R.id.PTE);
				holder.contado = (TextView) convertView.findViewById(R.id.CONTADO);
				holder.descuadre = (TextView) convertView.findViewById(R.id.DESCUADRE);
				holder.cobros = (TextView) convertView.findViewById(R.id.COBROS);
				holder.pagos = (TextView) convertView.findViewById(R.id.PAGOS);
				holder.puesto = (TextView) convertView.findViewById(R.id.PUESTO);
				holder.comensales = (TextView) convertView.findViewById(R.id.COMENSALES);
				stt = "4";
				convertView.setTag(holder);
				stt = "5";
				// When Database.errorText is non-empty (null counts as empty), the contado and
				// descuadre columns are hidden. This is only done when the view is inflated.
				if (!AppUtils.nullToEmpty(Database.errorText).equals("")) {
					holder.contado.setVisibility(View.GONE);
					holder.descuadre.setVisibility(View.GONE);
				}
			} else {
				holder = (CierreHolder) convertView.getTag();
			}
			stt = "1b";
			try {
				// Columns are not shown in array order: hora reads column 9, and column 0 is never
				// displayed.
				holder.numero.setText(closings.rows[position][1]);
				holder.fecha.setText(closings.rows[position][2]);
				holder.hora.setText(closings.rows[position][9]);
				holder.importe.setText(closings.rows[position][3]);
				holder.caja.setText(closings.rows[position][4]);
				holder.tarjeta.setText(closings.rows[position][5]);
				holder.pte.setText(closings.rows[position][6]);
				holder.contado.setText(closings.rows[position][7]);
				holder.descuadre.setText(closings.rows[position][8]);
				holder.cobros.setText(closings.rows[position][10]);
				holder.pagos.setText(closings.rows[position][11]);
				holder.puesto.setText(closings.rows[position][12]);
				holder.comensales.setText(closings.rows[position][13]);
				// caja, tarjeta and pte are filled and then hidden on every bind, so they stay
				// hidden whether the view was inflated or recycled.
				holder.caja.setVisibility(View.GONE);
				holder.tarjeta.setVisibility(View.GONE);
				holder.pte.setVisibility(View.GONE);
			} catch (Exception ex) {
				// A failure while filling a row is logged under 1b, and the view is still
				// returned, partly filled.
				Logger2.log("ERROR FR: uno 1b " + position + " " + ex.toString());
			}
		} catch (Exception ex) {
			// The log carries stt, so for example "dcd 3 4 ..." means the failure came after
			// inflation, while looking up widgets for position 4.
			Logger2.log("dcd " + stt + " " + position + " " + ex.toString());
		}
		return convertView;
	}
}
