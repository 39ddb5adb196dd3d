/*
 * Feeds the sales report list from the informe_ventas screen's column arrays, where datos[c][i] is
 * column c of row i. getCount reads scr.numFilas. getView inflates the row layout once, caches its
 * text views in an InformeVentasRowHolder stored as the view tag, and then fills them from datos.
 * The fase string records how far row creation got, so the failure toast names the step. Errors
 * while filling the texts get their own toast, and the row is still returned.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.bratatix.winex_pda3.R;

class InformeVentasRowAdapter extends BaseAdapter {
   final informe_ventas scr;
    private Context context;
    public InformeVentasRowAdapter(informe_ventas scr, Context c) {
        super();
        this.scr = scr;
        this.context = c;
    }
    @Override
    public int getCount() {
        // The row count comes from the screen, so it must agree with the length of every datos
        // column read in getView; otherwise the lookup throws and a toast appears instead of the
        // texts.
        return scr.numFilas;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers work with the position, which getItemId also returns.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView = view;
        String fase ="1";
        try {
            final InformeVentasRowHolder holder;
            // Only a fresh view is inflated and searched; a recycled view reuses the holder kept
            // in its tag.
            if (rowView == null) { fase ="2";
                LayoutInflater mInflater = LayoutInflater.from(this.context);
                rowView = mInflater.inflate(R.layout.filas_informe_ventas, null);
                if (rowView instanceof ViewGroup) {
                    // Styling is applied once, when the row is inflated, not on each reuse.
                    AppUtils.styleTree((ViewGroup) rowView, true);
                }
                holder = new InformeVentasRowHolder(this);

                fase ="3";
                holder.hora = rowView.findViewById(R.id.HORA);
                holder.numero = rowView.findViewById(R.id.NUMERO);
                holder.sala = rowView.findViewById(R.id.SALA);
                holder.mesa = rowView.findViewById(R.id.MESA);
                holder.concepto = rowView.findViewById(R.id.CONCEPTO);
                holder.operario = rowView.findViewById(R.id.OPERARIO);
                holder.cliente = rowView.findViewById(R.id.CLIENTE);
                holder.puesto = rowView.findViewById(R.id.PUESTO);
                holder.importe = rowView.findViewById(R.id.IMPORTE);
                holder.cobro = rowView.findViewById(R.id.COBRO);


                fase ="4";
                rowView.setTag(holder);
                fase ="5";
            } else {
                holder = (InformeVentasRowHolder) rowView.getTag();
            }




            try {
                // A null column 4 means no data is loaded. In that case the recycled row keeps
                // whatever texts it last showed.
                if (scr.datos[4] != null) {

                    // Each holder field takes a fixed column: numero 12, hora 11, sala 6, mesa 7,
                    // concepto 4, importe 9, cliente 13, operario 14, puesto 15, cobro 16.
                    holder.numero.setText(scr.datos[12][i]);
                    holder.hora.setText(scr.datos[11][i]);
                    holder.sala.setText(scr.datos[6][i]);
                    holder.mesa.setText(scr.datos[7][i]);
                    holder.concepto.setText(scr.datos[4][i]);
                    holder.importe.setText(scr.datos[9][i]);
                    holder.cliente.setText(scr.datos[13][i]);
                    holder.operario.setText(scr.datos[14][i]);
                    holder.puesto.setText(scr.datos[15][i]);
                    holder.cobro.setText(scr.datos[16][i]);


                }
            } catch (Exception ex) {
                Toast.makeText(scr, "ERROR FR: uno" + i + " " + ex.toString(), Toast.LENGTH_LONG).show();
            }


        } catch (Exception e) {
            // fase names the creation step that failed; for example, "3" means a findViewById
            // assignment. rowView is returned even in this case.
            Toast.makeText(scr, "dcd " + fase + " "+i+" "+ e.toString(), Toast.LENGTH_LONG).show();
        }

        return rowView;


    }
}
