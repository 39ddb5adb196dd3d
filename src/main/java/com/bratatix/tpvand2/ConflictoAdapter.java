/*
 * Adapter that fills the conflictos list, inflating one filas_conflicto row per account. Rows are
 * inflated once, styled and given a holder that caches their TextViews; each bind then copies
 * columns of the static conflictos.cuentaRows table into those views. The parent screen provides
 * the row count and the selected account, whose row is drawn in green. Failures are logged with a
 * step marker, and whatever view exists is still returned.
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

public class ConflictoAdapter extends BaseAdapter{
	
	/**
	 * The parent supplies numCuentas and cuentaSeleccionada; the row data themselves are read from
	 * the static conflictos.cuentaRows.
	 */
	final conflictos parentConflictos;
	private Context context;
	

	public ConflictoAdapter(conflictos _parent,Context context) {
		parentConflictos = _parent;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// The count comes from numCuentas, not from the table's length, so it must not exceed the
		// rows in cuentaRows or getView will log an error for the extra positions.
		return parentConflictos.numCuentas;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		// dat records the last step reached, for the error log: "2" is inflating, "3" to "5" are
		// building the holder, and "7" or "7a" are styling and highlighting.
		String dat="1";
		try {
			if (convertView == null){
				dat="2";
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.filas_conflicto, null);
				if (convertView instanceof ViewGroup) {
					ViewGroup vg = (ViewGroup) convertView;
					AppUtils.styleTree(vg,true);
				}
				
				// The holder caches the thirteen TextViews, so recycled rows skip the findViewById
				// lookups.
				ConflictoRowHolder holder = new ConflictoRowHolder(this);
				dat="3";
				holder.parteText = (TextView) convertView.findViewById(R.id.N_PARTE);
				holder.horaText = (TextView) convertView.findViewById(R.id.HORA);
				holder.numeroText = (TextView) convertView.findViewById(R.id.NUMERO);
				holder.salaText = (TextView) convertView.findViewById(R.id.SALA);
				holder.mesaText = (TextView) convertView.findViewById(R.id.MESA);
				holder.conceptoText = (TextView) convertView.findViewById(R.id.CONCEPTO);
				holder.operarioText = (TextView) convertView.findViewById(R.id.OPERARIO);
				holder.importeText = (TextView) convertView.findViewById(R.id.IMPORTE);
				holder.comensalesText = (TextView) convertView.findViewById(R.id.COMENSALES);
				holder.formaCobroText = (TextView) convertView.findViewById(R.id.FCOBRO);
				holder.clienteText = (TextView) convertView.findViewById(R.id.NOMCLIENTE);
				holder.puestoText = (TextView) convertView.findViewById(R.id.PUESTO);
				holder.puntoVentaText = (TextView) convertView.findViewById(R.id.PUNTOVENTA);
				dat="4";
				convertView.setTag(holder);
				dat="5";
				
			}
			
			ConflictoRowHolder holder = (ConflictoRowHolder)convertView.getTag();
			
			try {
				// A row is filled only when column 4 (the concept) is not null; otherwise a
				// recycled view keeps the texts of the row it last showed.
				if (conflictos.cuentaRows[i][4]!=null){
					// Column map: 0 part, 12 number, 11 time, 6 sala, 7 mesa, 4 concept, 14
					// operator, 9 amount, 20 comensales, 15 client, 16 puesto, 18 payment method,
					// 17 point of sale.
					holder.parteText.setText(conflictos.cuentaRows[i][0]);
					holder.numeroText.setText(conflictos.cuentaRows[i][12]);
					holder.horaText.setText(conflictos.cuentaRows[i][11]);
					holder.salaText.setText(conflictos.cuentaRows[i][6]);
					holder.mesaText.setText(conflictos.cuentaRows[i][7]);
					holder.conceptoText.setText(conflictos.cuentaRows[i][4]);
					holder.operarioText.setText(conflictos.cuentaRows[i][14]);
					holder.importeText.setText(conflictos.cuentaRows[i][9]);
					holder.comensalesText.setText(conflictos.cuentaRows[i][20]);
					holder.clienteText.setText(conflictos.cuentaRows[i][15]);
					holder.puestoText.setText(conflictos.cuentaRows[i][16]);
					holder.formaCobroText.setText(conflictos.cuentaRows[i][18]);
					holder.puntoVentaText.setText(conflictos.cuentaRows[i][17]);
					
				}
			} catch (Exception e) {
				Logger2.log("ERROR FR: uno"+i+" "+e.toString());
			}
			dat="7";
			ViewGroup vgo = (ViewGroup) convertView;
			// Styling runs on every bind and before the highlight, so the green colour set below
			// is the last one applied.
			AppUtils.styleTree(vgo,true);
			// Highlight the row of the selected account in green.
			if (conflictos.cuentaRows[i][1].equals(this.parentConflictos.cuentaSeleccionada)) {
				dat="7a";
				// 0xff00ff00 is opaque pure green.
				holder.parteText.setTextColor(0xff00ff00);
				holder.numeroText.setTextColor(0xff00ff00);
				holder.horaText.setTextColor(0xff00ff00);
				holder.salaText.setTextColor(0xff00ff00);					
				holder.conceptoText.setTextColor(0xff00ff00);					
				holder.operarioText.setTextColor(0xff00ff00);
				holder.mesaText.setTextColor(0xff00ff00);
				holder.importeText.setTextColor(0xff00ff00);
				holder.formaCobroText.setTextColor(0xff00ff00);
				holder.clienteText.setTextColor(0xff00ff00);
				holder.puestoText.setTextColor(0xff00ff00);
				holder.puntoVentaText.setTextColor(0xff00ff00);
				holder.comensalesText.setTextColor(0xff00ff00);
					};						

	return convertView;
			
		} catch (Exception e) {
			// If column 1 is null, equals throws here with dat "7", and the view is still
			// returned; it can be null only if inflation itself failed.
			Logger2.log("ydcd "+dat+" "+i+" "+e.toString());
		}

		return convertView;
	}
}
