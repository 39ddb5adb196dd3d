/*
 * List adapter that shows one row per entry of the static facturascompletas.linkedRows table,
 * where each entry is a String array read by fixed column positions. getView inflates the row
 * layout only when no recycled view is given and caches its twelve text views in a
 * FacturaRowHolder stored as the view's tag. It then fills those views and styles the row. Rows
 * whose column 1 equals the parent's defaultId are styled with black and green through
 * AppUtils.styleTree. Failures are logged with a step marker, and the view is returned anyway.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class FacturaCompletaAdapter extends BaseAdapter {
    private Context context;
    final facturascompletas parent;

    @Override
    public int getCount() {
        // A null table counts as zero rows.
        return facturascompletas.linkedRows == null ? 0 : facturascompletas.linkedRows.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null; rows are read directly from linkedRows by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    public FacturaCompletaAdapter(facturascompletas parent, Context context) {
        this.parent = parent;
        this.context = context;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        // step records how far getView got, so the log line at the end shows which stage failed.
        // For a recycled view it stays "1" until colouring starts.
        String step = "1";
        try {
            FacturaRowHolder holder;
            // A null view means there is no recycled row, so the layout is inflated and its views
            // are looked up once. A recycled view returns its holder through getTag.
            if (view == null) {
                step = "2";
                view = LayoutInflater.from(context)
                        .inflate(R.layout.filas_cuentas_factura_completa, null);
                holder = new FacturaRowHolder(this);
                step = "3";
                holder.horaView = (TextView) view.findViewById(R.id.HORA);
                holder.numeroView = (TextView) view.findViewById(R.id.NUMERO);
                holder.salaView = (TextView) view.findViewById(R.id.SALA);
                holder.mesaView = (TextView) view.findViewById(R.id.MESA);
                holder.conceptoView = (TextView) view.findViewById(R.id.CONCEPTO);
                holder.operarioView = (TextView) view.findViewById(R.id.OPERARIO);
                holder.importeView = (TextView) view.findViewById(R.id.IMPORTE);
                holder.comensalesView = (TextView) view.findViewById(R.id.COMENSALES);
                holder.fcobroView = (TextView) view.findViewById(R.id.FCOBRO);
                holder.nomclienteView = (TextView) view.findViewById(R.id.NOMCLIENTE);
                holder.puestoView = (TextView) view.findViewById(R.id.PUESTO);
                holder.puntoventaView = (TextView) view.findViewById(R.id.PUNTOVENTA);

                step = "4";
                view.setTag(holder);
                step = "5";
            } else {
                holder = (FacturaRowHolder) view.getTag();
            }

            try {
                // Column 4 marks a filled row. When it is null, the views keep whatever text the
                // recycled view last showed.
                if (facturascompletas.linkedRows[pos][4] != null) {
                    holder.numeroView.setText(facturascompletas.linkedRows[pos][12]);
                    holder.horaView.setText(facturascompletas.linkedRows[pos][11]);
                    holder.salaView.setText(facturascompletas.linkedRows[pos][6]);
                    holder.mesaView.setText(facturascompletas.linkedRows[pos][7]);
                    holder.conceptoView.setText(facturascompletas.linkedRows[pos][4]);
                    holder.operarioView.setText(facturascompletas.linkedRows[pos][14]);
                    holder.importeView.setText(facturascompletas.linkedRows[pos][9]);
                    holder.comensalesView.setText(facturascompletas.linkedRows[pos][20]);
                    holder.nomclienteView.setText(facturascompletas.linkedRows[pos][15]);
                    holder.puestoView.setText(facturascompletas.linkedRows[pos][16]);
                    holder.fcobroView.setText(facturascompletas.linkedRows[pos][18]);
                    holder.puntoventaView.setText(facturascompletas.linkedRows[pos][17]);
                }
            } catch (Exception e) {
                // An error here, such as a row shorter than 21 columns, is logged, and colouring
                // still runs.
                Logger2.log("ERROR FR: uno" + pos + " " + e.toString());
            }

            step = "7";
            // A null column 1 throws here; the outer handler catches it, and the row is left
            // uncoloured.
            if (facturascompletas.linkedRows[pos][1].equals(this.parent.defaultId)) {
                step = "7a";
                holder.numeroView.setTextColor(Color.BLACK);
                holder.puntoventaView.setTextColor(Color.BLACK);
                if (view instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup) view, true, Color.BLACK, Color.GREEN);
                }
            } else {
                // Only the number view is set from AppParamDefinitions.listTextColor before the
                // two-argument styleTree call.
                holder.numeroView.setTextColor(AppParamDefinitions.listTextColor.getColor());
                if (view instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup) view, true);
                }
            }
        } catch (Exception e) {
            Logger2.log("ydcd " + step + " " + pos + " " + e.toString());
        }

        return view;
    }
}
