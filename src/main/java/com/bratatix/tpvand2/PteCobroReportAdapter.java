/*
 * List adapter for the informe_pte_cobro report. The row count comes from informe.rowCount, and
 * each row is filled from informe.rows[pos]. getView inflates filas_inf_pte_cobro for new views,
 * styles it, and caches five TextViews in a RowViewHolder2 tag that recycled views reuse. Failures
 * are shown as long toasts on the report activity, tagged with a step marker and the position, and
 * the view is still returned.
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

public class PteCobroReportAdapter extends BaseAdapter {

    final informe_pte_cobro informe;


    private Context context;

    public PteCobroReportAdapter(informe_pte_cobro t, Context context) {
        informe = t;
        this.context = context;
     }

    public int getCount() {
       // rowCount must not exceed the length of informe.rows, or each extra position throws and
       // shows a toast.
       return informe.rowCount;
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int pos, View inView, ViewGroup parent) {

        // TODO : MIRAR SI GETAG FALLA
        RowViewHolder2 holder;
        View rowView = inView;

        // step records the last stage reached during view creation and appears in the outer toast;
        // "2", for example, points to inflation.
        String step = "1";

        try {
                    if (rowView == null) {
                        step = "2";
                        LayoutInflater inflater = LayoutInflater.from(this.context);
                        rowView = inflater.inflate(R.layout.filas_inf_pte_cobro, null);

                        if (rowView instanceof ViewGroup) {
                            AppUtils.styleTree((ViewGroup) rowView, true);
                        }



                        if (rowView instanceof ViewGroup) {
                            AppUtils.styleTree((ViewGroup) rowView, true);
                        }

                        holder = new RowViewHolder2(this);
                        step = "3";

                        holder.timeText = (TextView) rowView.findViewById(R.id.HORA);
                        holder.numberText = (TextView) rowView.findViewById(R.id.NUMERO);
                        holder.conceptText = (TextView) rowView.findViewById(R.id.CONCEPTO);
                        holder.nameText = (TextView) rowView.findViewById(R.id.NOMBRE);
                        holder.amountText = (TextView) rowView.findViewById(R.id.IMPORTE);


                        step = "4";
                        // The tag carries the holder so the else branch can reuse the cached
                        // lookups for recycled views.
                        rowView.setTag(holder);
                        step = "5";

                    } else {
                        holder = (RowViewHolder2) rowView.getTag();
                    }

                    try {
                        // Column use: 3 is the name, 2 the number, 11 the time, 4 the concept and
                        // 9 the amount. Unlike the operators report, there is no null check here,
                        // so every row is bound.
                        holder.nameText.setText(informe.rows[pos][3]);
                        holder.numberText.setText(informe.rows[pos][2]);
                        holder.timeText.setText(informe.rows[pos][11]);
                        holder.conceptText.setText(informe.rows[pos][4]);
                        holder.amountText.setText(informe.rows[pos][9]);

                    } catch (Exception E2) {
                        // A failure here leaves a recycled view showing whatever it held before,
                        // and a toast names the position.
                        Toast.makeText(informe, "ERROR FR: uno" + pos + " " + E2.toString(), Toast.LENGTH_LONG).show();
                    }


                } catch(Exception ex) {
                    Toast.makeText(informe, "dcd " + step + " " + pos + " " + ex.toString(), Toast.LENGTH_LONG).show();
                }




        return rowView;
        }


}
