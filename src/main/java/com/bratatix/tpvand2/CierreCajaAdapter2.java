/*
 * Binds each cash-closing record in owner.lineas to a row of the filas_informe_cierres_de_caja
 * layout for a list view. getView inflates a row or reuses one, keeps its views in a
 * RowViewHolder6 stored as the view's tag, then fills number, date, post id and totals, plus one
 * inflated sub-item for each visible payment line. Formatting comes from the owner's sdf and df.
 * Which payment methods show, and whether the cardPot view shows, are read from owner.cobroVisible
 * and owner.boteDorrevexVisible on every bind, so a refreshed list reflects their current values.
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

public class CierreCajaAdapter2 extends BaseAdapter {
    /**
     * Activity that owns the data list, the formatters and the visibility flags; it is also the
     * Context used for the error toasts.
     */
    final informe_cierres_de_caja owner;
    private final Context context;

    public CierreCajaAdapter2(informe_cierres_de_caja owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count reads owner.lineas directly, so it follows that list as soon as it
        // changes.
        return owner.lineas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    //Establecemos los datos del array en los correspondientes TextView del layout
    public View getView(int position, View convertView, ViewGroup parent) {
        // paso records the last step reached so the error toasts show where a failure happened;
        // "dcd 3 5 ..." means a findViewById or cast failed while building row 5.
        RowViewHolder6 rowViewHolder;
        View itemView = null;
        String paso="1";

        try {
            // A row is inflated only when there is no view to recycle; a recycled view already
            // carries its holder as its tag.
            if (convertView == null) {
                paso="2";
                itemView = LayoutInflater.from(context).inflate(R.layout.filas_informe_cierres_de_caja, null);
                rowViewHolder = new RowViewHolder6(this);
                paso="3";
                rowViewHolder.titleView = (TextView) itemView.findViewById(R.id.NUMERO);
                rowViewHolder.subtitleView = (TextView) itemView.findViewById(R.id.HORA);
                rowViewHolder.amountView = (TextView) itemView.findViewById(R.id.TOTAL);
                rowViewHolder.container = (ViewGroup) itemView.findViewById(R.id.formaCobroItemContainer);
                rowViewHolder.statusView = (TextView) itemView.findViewById(R.id.PUESTO);
                rowViewHolder.discountView = (TextView) itemView.findViewById(R.id.RECUENTO);
                rowViewHolder.noteView = (TextView) itemView.findViewById(R.id.DESCUADRE);
                rowViewHolder.ivaView = (TextView) itemView.findViewById(R.id.BOTEDATAFONO);
                rowViewHolder.totalView = (TextView) itemView.findViewById(R.id.PAGOS);
                rowViewHolder.countView = (TextView) itemView.findViewById(R.id.COBROS);
                paso="4";
                itemView.setTag(rowViewHolder);
                paso="5";
            } else {
                itemView = convertView;
            }

            rowViewHolder = (RowViewHolder6) itemView.getTag();
        }
        catch(Exception e)
        {
            // If inflating or the view lookups fail, the toast reports step and position and
            // itemView is returned as it is, which is null when inflation itself failed.
            Toast.makeText(owner, "dcd "+paso+" "+position+" "+e.toString(), Toast.LENGTH_LONG).show();
            return itemView;
        }

        try {
            // Positions at or beyond the current list size skip data binding, so such a view keeps
            // whatever it showed before.
            if (position < owner.lineas.size()) {
                CashClosingRow row = owner.lineas.get(position);

                rowViewHolder.titleView.setText(row.number + "");
                rowViewHolder.subtitleView.setText(owner.sdf.format(row.date));
                rowViewHolder.amountView.setText(owner.df.format(owner.lineas.get(position).total));
                rowViewHolder.statusView.setText(row.postId + "");

                // Recycled rows still hold the payment sub-items of their previous record, so
                // these are removed before this record's are added; without this they would pile
                // up.
                rowViewHolder.container.removeAllViews();

                for (CierreCobroLinea payment : row.paymentLines) {
                    // Only methods whose cobroVisible entry is true get a sub-item; three payment
                    // lines with one method hidden give two sub-items.
                    if (owner.cobroVisible.get(payment.method)) {
                        ViewGroup item = (ViewGroup) LayoutInflater.from(context)
                                .inflate(R.layout.layout_informe_cierre_caja_forma_cobro_item, null);
                        ((TextView) item.findViewById(R.id.IMPORTE)).setText(owner.df.format(payment.amount));
                        rowViewHolder.container.addView(item);
                    }
                }
                rowViewHolder.discountView.setText(owner.df.format(row.count));
                rowViewHolder.noteView.setText(owner.df.format(row.difference));
                rowViewHolder.totalView.setText(owner.df.format(row.payments));
                rowViewHolder.countView.setText(owner.df.format(row.collections));
                // GONE makes the cardPot view take no space when hidden, but its text is still set
                // below either way.
                rowViewHolder.ivaView.setVisibility(owner.boteDorrevexVisible ? View.VISIBLE :View.GONE);
                rowViewHolder.ivaView.setText(owner.df.format(row.cardPot));
            }
            // Styling runs on every bind, recycled rows included.
            if(itemView instanceof ViewGroup)
                AppUtils.styleTree((ViewGroup) itemView,true);

            return itemView;
        }
        catch(Exception e)
        {
            try
            {
                // If this toast itself throws, a second toast with the step marker is tried, and
                // the method then falls through to return itemView.
                Toast.makeText(owner, "ERROR FR: uno"+position + " "+e.toString(), Toast.LENGTH_LONG).show();
                return itemView;
            }
            catch (Exception e1)
            {
                Toast.makeText(owner, "dcd "+paso+" "+position+" "+e1.toString(), Toast.LENGTH_LONG).show();
            }
        }
        return itemView;
    }
}
