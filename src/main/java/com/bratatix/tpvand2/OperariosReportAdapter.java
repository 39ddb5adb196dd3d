/*
 * List adapter for the informe_operarios1 report. The row count comes from informe.rowCount, while
 * cell values come from the static informe_operarios1.resultRows, so both must describe the same
 * rows. getView inflates filas_inf_operarios1 for new views, styles it, and caches six TextViews
 * in a RowViewHolder tag that recycled views reuse. Errors are shown as long toasts on the report
 * activity, with a step marker and the position, instead of being thrown.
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

public class OperariosReportAdapter extends BaseAdapter {

    final informe_operarios1 informe;


    private Context context;

    public OperariosReportAdapter(informe_operarios1 t, Context context) {
        informe = t;
        this.context = context;
     }

    public int getCount() {
       // rowCount must not exceed the number of rows in resultRows, or binding the extra positions
       // throws and a toast appears for each of them.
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
        RowViewHolder holder;
        View rowView = inView;

        // step marks progress through view creation and appears in the outer toast. For example,
        // "3" means the failure came while looking up the TextViews.
        String step = "1";

        try {
                    if (rowView == null) {
                        step = "2";
                        LayoutInflater inflater = LayoutInflater.from(this.context);
                        rowView = inflater.inflate(R.layout.filas_inf_operarios1, null);

                        if (rowView instanceof ViewGroup) {
                            AppUtils.styleTree((ViewGroup) rowView, true);
                        }

                        holder = new RowViewHolder(this);
                        step = "3";

                        holder.operatorText = (TextView) rowView.findViewById(R.id.OPERARIO);
                        holder.salesText = (TextView) rowView.findViewById(R.id.VENTAS);
                        holder.productionText = (TextView) rowView.findViewById(R.id.PRODUCCION);
                        holder.invitationsText = (TextView) rowView.findViewById(R.id.INVITACION);
                        holder.discountsText = (TextView) rowView.findViewById(R.id.DESCUENTOS);
                        holder.cancellationsText = (TextView) rowView.findViewById(R.id.ANULACIONES);


                        step = "4";
                        // Setting the holder as the tag lets the else branch below reuse these
                        // lookups when the view is recycled.
                        rowView.setTag(holder);
                        step = "5";

                } else {
                        holder = (RowViewHolder) rowView.getTag();
                    }

                    try {
                        // Rows whose column 4 is null are skipped. A recycled view then keeps the
                        // texts of the row it showed before.
                        if (informe_operarios1.resultRows[pos][4] != null) {

                            // Column use: 1 is the operator, 3 sales, 6 production, 8 invitations,
                            // 12 cancellations and 10 discounts.
                            holder.operatorText.setText(informe_operarios1.resultRows[pos][1]);
                            holder.salesText.setText(informe_operarios1.resultRows[pos][3]);
                            holder.productionText.setText(informe_operarios1.resultRows[pos][6]);
                            holder.invitationsText.setText(informe_operarios1.resultRows[pos][8]);
                            holder.cancellationsText.setText(informe_operarios1.resultRows[pos][12]);
                            holder.discountsText.setText(informe_operarios1.resultRows[pos][10]);

                        }
                    } catch (Exception E2) {
                        // Binding failures raise a toast for each getView call, so scrolling over
                        // several bad rows shows several toasts.
                        Toast.makeText(informe, "ERROR FR: uno" + pos + " " + E2.toString(), Toast.LENGTH_LONG).show();
                    }


                } catch(Exception ex) {
                    // Failures in inflation or lookup land here, and rowView is returned as far as
                    // it was built.
                    Toast.makeText(informe, "dcd " + step + " " + pos + " " + ex.toString(), Toast.LENGTH_LONG).show();
                }




        return rowView;
        }


}
