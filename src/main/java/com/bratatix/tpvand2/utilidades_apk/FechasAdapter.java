/*
 * Feeds the activity's row table into a ListView. getCount reads activity.rowCount, and getView
 * fills one row layout from the column arrays of activity.table_n_parte at the given position. The
 * row's text views are looked up once and cached in a ViewHolder kept as the view's tag, so
 * recycled rows skip findViewById. Column 18 chooses the text color for the whole row. Errors are
 * shown as toasts rather than thrown, tagged with the step variable paso so the failing stage can
 * be told apart.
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

class FechasAdapter extends BaseAdapter {

    /**
     * The adapter holds no rows of its own; rowCount and table_n_parte on this activity are read
     * on every call.
     */
    final corregir_fechas activity;
    /**
     * Used only to obtain the LayoutInflater for new rows.
     */
    private Context context;

    public FechasAdapter(corregir_fechas activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // rowCount, not the array width, bounds the positions requested, so the activity must keep
        // it no larger than the allocated row count of table_n_parte.
        return activity.rowCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns null, so code that needs row data must read table_n_parte directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids identify a slot and not a particular ticket
        // across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // paso records the last stage reached for the outer toast: "1" means a recycled view was
        // used, and "2" to "5" are the inflate-and-lookup steps for a new view.
        String paso = "2";
        try {
            // Only a fresh view is inflated and has its children looked up; a recycled view
            // already carries its ViewHolder in the tag.
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                convertView = layoutInflater.inflate(R.layout.filas_corregir_fechas, null);
                ViewHolder viewHolder = new ViewHolder(this);
                paso = "3";
                viewHolder.nParte = (TextView) convertView.findViewById(R.id.N_PARTE);

                viewHolder.hora = (TextView) convertView.findViewById(R.id.HORA);
                viewHolder.numero = (TextView) convertView.findViewById(R.id.NUMERO);
                viewHolder.sala = (TextView) convertView.findViewById(R.id.SALA);
                viewHolder.mesa = (TextView) convertView.findViewById(R.id.MESA);
                viewHolder.cliente = (TextView) convertView.findViewById(R.id.CLIENTE);
                viewHolder.puesto = (TextView) convertView.findViewById(R.id.PUESTO);
                viewHolder.importe = (TextView) convertView.findViewById(R.id.IMPORTE);
                viewHolder.codIva = (TextView) convertView.findViewById(R.id.CODIVA);
                viewHolder.totalIva = (TextView) convertView.findViewById(R.id.TOTALIVA);
                viewHolder.baseImponible = (TextView) convertView.findViewById(R.id.BASE);
                viewHolder.cuota = (TextView) convertView.findViewById(R.id.CUOTA);
                viewHolder.tipo = (TextView) convertView.findViewById(R.id.TIPO);
                paso = "4";
                // Storing the holder as the tag lets the getTag call below serve both new and
                // recycled views the same way.
                convertView.setTag(viewHolder);
                paso = "5";
            }
            else paso = "1";
            ViewHolder holder = (ViewHolder) convertView.getTag();
            try {
                // table_n_parte[4] is a whole column array, so this test passes whenever the table
                // has been allocated with its 21 columns. Each view then reads a fixed column at
                // this position, for example 15 for the time and 19 for the puesto.
                if (activity.table_n_parte[4] != null) {
                    holder.hora.setText(activity.table_n_parte[15][position]);

                    holder.numero.setText(activity.table_n_parte[16][position]);
                    holder.sala.setText(activity.table_n_parte[6][position]);
                    holder.mesa.setText(activity.table_n_parte[7][position]);
                    holder.importe.setText(activity.table_n_parte[9][position]);
                    holder.totalIva.setText(activity.table_n_parte[10][position]);
                    holder.baseImponible.setText(activity.table_n_parte[11][position]);
                    holder.cuota.setText(activity.table_n_parte[12][position]);
                    holder.tipo.setText(activity.table_n_parte[13][position]);
                    holder.cliente.setText(activity.table_n_parte[17][position]);
                    holder.codIva.setText(activity.table_n_parte[14][position]);
                    holder.puesto.setText(activity.table_n_parte[19][position]);
                }
                // Column 18 is a per-row flag: "1" paints the row red, "2" yellow, and anything
                // else white. Every branch sets all colors because a recycled view keeps the
                // previous row's colors.
                if (activity.table_n_parte[18][position].equals("1")) {
                    holder.hora.setTextColor(Color.RED);
                    holder.numero.setTextColor(Color.RED);
                    holder.sala.setTextColor(Color.RED);
                    holder.mesa.setTextColor(Color.RED);
                    holder.importe.setTextColor(Color.RED);
                    holder.totalIva.setTextColor(Color.RED);
                    holder.baseImponible.setTextColor(Color.RED);
                    holder.cuota.setTextColor(Color.RED);
                    holder.tipo.setTextColor(Color.RED);
                    holder.cliente.setTextColor(Color.RED);
                    holder.codIva.setTextColor(Color.RED);
                    holder.puesto.setTextColor(Color.RED);
                } else if (activity.table_n_parte[18][position].equals("2")) {
                    holder.hora.setTextColor(Color.YELLOW);
                    holder.numero.setTextColor(Color.YELLOW);
                    holder.sala.setTextColor(Color.YELLOW);
                    holder.mesa.setTextColor(Color.YELLOW);
                    holder.importe.setTextColor(Color.YELLOW);
                    holder.totalIva.setTextColor(Color.YELLOW);
                    holder.baseImponible.setTextColor(Color.YELLOW);
                    holder.cuota.setTextColor(Color.YELLOW);
                    holder.tipo.setTextColor(Color.YELLOW);
                    holder.cliente.setTextColor(Color.YELLOW);
                    holder.codIva.setTextColor(Color.YELLOW);
                    holder.puesto.setTextColor(Color.YELLOW);
                } else {
                    holder.hora.setTextColor(Color.WHITE);
                    holder.numero.setTextColor(Color.WHITE);
                    holder.sala.setTextColor(Color.WHITE);
                    holder.mesa.setTextColor(Color.WHITE);
                    holder.importe.setTextColor(Color.WHITE);
                    holder.totalIva.setTextColor(Color.WHITE);
                    holder.baseImponible.setTextColor(Color.WHITE);
                    holder.cuota.setTextColor(Color.WHITE);
                    holder.tipo.setTextColor(Color.WHITE);
                    holder.cliente.setTextColor(Color.WHITE);
                    holder.codIva.setTextColor(Color.WHITE);
                    holder.puesto.setTextColor(Color.WHITE);
                }
            }catch (Exception e) {
                Toast.makeText(activity, "ERROR FR: uno "+position+" "+e.toString(), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            Toast.makeText (activity, "dcd "+paso+" "+position+ " "+e.toString(), Toast.LENGTH_LONG).show ();
        }

        // Returned even after an error; if inflation itself failed, this is still the null passed
        // in.
        return convertView;
    }

}
