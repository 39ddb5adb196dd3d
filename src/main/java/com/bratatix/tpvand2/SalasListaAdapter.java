package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

// Adaptador de salas para la lista de salas.
// Convierte filas de sala en elementos visibles con casilla de seleccion
public class SalasListaAdapter extends BaseAdapter {

	private Context context;                        // Contexto para construir vistas

	// Constructor (recibe el contexto)
	public SalasListaAdapter(salas_lista salas_lista , Context context) {
		this.salasLista = salas_lista;
		this.context = context;
	}

	// Devuelve la cantidad total de filas disponibles
	public int getCount() {
		// The count comes from total, not from the length of filas, and every position below total
		// indexes filas.
		return salasLista.total;
	}

	// Devuelve un objeto asociado a una posicion
	public Object getItem(int position) {
		// Always returns null, so callers work with positions only.
		return null;
	}
	// Devuelve el identificador de fila
	public long getItemId(int position) {
		return position;
	}

	// Genera la vista visual de una fila con sus estilos
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		FilaCheckLabelsHolder holder;
		// paso records the last step reached, so the outer error log shows where a failure
		// happened.
		String paso = "uno";

		try {

			if (v == null) {
				// Crea e infla una nueva fila visual
				LayoutInflater vi = LayoutInflater.from(this.context);
				v = vi.inflate(R.layout.filas_salas_lista, null);
				if ( v instanceof ViewGroup ) {
					// New rows are styled with white text on a grey row.
					AppUtils.styleTree( (ViewGroup) v, true, Database.colorTextGray, Database.colorWhite);
				}

				holder = new FilaCheckLabelsHolder(this); // Crea un contenedor para no volver a buscar textos en cada fila
				holder.label1 = (TextView) v.findViewById(R.id.ID);
				holder.label3 = (TextView) v.findViewById(R.id.TIPO);
				holder.label2 = (TextView) v.findViewById(R.id.NOMBRE);
				holder.check = (CheckBox) v.findViewById(R.id.CheckBox01);
				v.setTag(holder); // Guarda el contenedor en la vista
				holder.check.setTag(position);
			} else {
				holder = (FilaCheckLabelsHolder)v.getTag();
				// The checkbox tag is updated to the current position on recycled rows too.
				holder.check.setTag(position);
			}

			holder = (FilaCheckLabelsHolder)v.getTag();
			paso = "uno5";
			// A new listener bound to this position replaces the recycled one. It is set before
			// setChecked below, so restoring the state in this call reaches the new listener.
			holder.check.setOnCheckedChangeListener(new SalaCheckedListener(this, position));
			paso = "uno6";
			// The inner try logs field errors as "uno6" without reaching the outer handler.
			try {
				holder.label1.setText( salasLista.filas[position][2] );
				holder.label2.setText( salasLista.filas[position][4] );
				holder.label3.setText( "TIPO " + salasLista.filas[position][5] );

				// The box is ticked only when column 4 is not null and column 1 is "1". Otherwise
				// it is cleared, so a recycled row never keeps an old tick.
				if (salasLista.filas[position][4] != null) {
					if (salasLista.filas[position][1].equals("1"))
						holder.check.setChecked( true );
					else
						holder.check.setChecked( false );
				} else
					holder.check.setChecked( false );


				holder.label1.setTextColor( salas_lista.colorBorde);
				holder.label3.setTextColor( salas_lista.colorBorde);
				holder.label2.setTextColor( salas_lista.colorBorde);
			} catch (Exception e) {
				Logger2.log("ERROR FR2: uno6 " + position + " " + e.toString());
			}

		} catch (Exception e) {
			Logger2.log("ERROR 2FR: " + paso + " " + position + " " + e.toString());
		}
		return v;
	}

	final salas_lista salasLista;


}
