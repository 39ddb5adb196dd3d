/*
 * Feeds an Android list from an informe_actuaciones screen: the row count comes from its rowCount
 * and each row's text from its rows string table. getView inflates and styles the row layout only
 * when no recycled view is given, caches the ten TextViews in an ActuacionesRowHolder stored as
 * the view's tag, and then copies the row's columns into them. Errors are shown as long Toasts
 * instead of being thrown, so the list keeps drawing.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bratatix.winex_pda3.R;

public class ActuacionesAdapter
extends BaseAdapter {
    /**
     * Serves both as the data source (rowCount, rows) and as the Context for the error Toasts, so
     * informe_actuaciones must be a Context.
     */
    final informe_actuaciones actuaciones;

    public ActuacionesAdapter(informe_actuaciones actuaciones, Context context) {
        super();
        this.actuaciones = actuaciones;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list only asks for positions 0 to rowCount - 1, so table entries past rowCount are
        // never shown.
        return this.actuaciones.rowCount;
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
    public View getView(int line, View convertView, ViewGroup viewGroup) {
        // step marks how far the row setup got, shown if it fails
        String step = "1";
        try {
            if (convertView == null) {
                step = "2";
                // A new view is inflated with no parent and styled only here; a recycled
                // convertView already carries its holder tag and styling.
                convertView = LayoutInflater.from(this.context).inflate(R.layout.filas_inf_act_extranias, null);
                if (convertView instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup)convertView, true);
                }
                ActuacionesRowHolder holder = new ActuacionesRowHolder(this);
                step = "3";
                holder.idText = (TextView)convertView.findViewById(R.id.ID);
                holder.fechaText = (TextView)convertView.findViewById(R.id.FECHA);
                holder.tipoText = (TextView)convertView.findViewById(R.id.TIPO);
                holder.texto1Text = (TextView)convertView.findViewById(R.id.TEXTO1);
                holder.importeText = (TextView)convertView.findViewById(R.id.IMPORTE);
                holder.puestoText = (TextView)convertView.findViewById(R.id.PUESTO);
                holder.operarioText = (TextView)convertView.findViewById(R.id.OPERARIO);
                holder.texto2Text = (TextView)convertView.findViewById(R.id.TEXTO2);
                holder.texto3Text = (TextView)convertView.findViewById(R.id.TEXTO3);
                holder.appVersionText = (TextView)convertView.findViewById(R.id.APP_VERSION);
                step = "4";
                convertView.setTag(holder);
                step = "5";
            }
            // This works for fresh and recycled views alike, because every view that reaches this
            // point had its holder set as its tag.
            ActuacionesRowHolder holder2 = (ActuacionesRowHolder)convertView.getTag();
            try {
                // A row is filled only when column 4 is non-null; otherwise a recycled view keeps
                // the previous row's text. Columns are not in display order: 8 goes to fechaText,
                // 0 to idText and 10 to appVersionText, and column 9 is not shown.
                if (this.actuaciones.rows[line][4] != null) {
                    holder2.fechaText.setText(this.actuaciones.rows[line][8]);
                    holder2.tipoText.setText(this.actuaciones.rows[line][1]);
                    holder2.texto1Text.setText(this.actuaciones.rows[line][2]);
                    holder2.importeText.setText(this.actuaciones.rows[line][3]);
                    holder2.puestoText.setText(this.actuaciones.rows[line][4]);
                    holder2.operarioText.setText(this.actuaciones.rows[line][5]);
                    holder2.texto2Text.setText(this.actuaciones.rows[line][6]);
                    holder2.texto3Text.setText(this.actuaciones.rows[line][7]);
                    holder2.idText.setText(this.actuaciones.rows[line][0]);
                    holder2.appVersionText.setText(this.actuaciones.rows[line][10]);
                }
            }
            catch (Exception exception) {
                // Fill errors, such as a line outside the table, report the line number, and the
                // prepared view is still returned.
                Toast.makeText(this.actuaciones, "ERROR FR: uno" + line + " " + exception.toString(), Toast.LENGTH_LONG).show();
            }
            return convertView;
        }
        catch (Exception exception) {
            Toast.makeText(this.actuaciones, "dcd " + step + " " + line + " " + exception.toString(), Toast.LENGTH_LONG).show();
            return convertView;
        }
    }

    /**
     * Used only to inflate row layouts.
     */
    private Context context;


}
