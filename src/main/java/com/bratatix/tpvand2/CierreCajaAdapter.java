/*
 * Builds the list rows from the owner's cierreRows list. getView inflates the filascierrecaja
 * layout only when no recycled view is offered, and caches that layout's TextViews and payment
 * container in a CierreCajaViewHolder stored as the view's tag. Each bind copies one row's fields
 * into those views, formatting the date with pendientes.displayDateFormat and the amount with the
 * owner's importeFormat. The payment container is handed to owner.showFormasCobro to fill.
 * Exceptions are logged with the position instead of being thrown.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

/**
 * One row per entry of owner.cierreRows, read live on every call, so callers must call
 * notifyDataSetChanged after changing that list.
 */
public class CierreCajaAdapter extends android.widget.BaseAdapter {
    /**
     * Supplies the rows, the layout inflater, the amount formatter and the payment-method
     * rendering used by getView.
     */
    final v5_cierrecaja owner;

    public CierreCajaAdapter(v5_cierrecaja owner, Context context) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.cierreRows.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; rows are reached through owner.cierreRows by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the rows
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            CierreCajaViewHolder holder = null;
            // A new view is inflated and its children looked up once; recycled views skip this and
            // reuse the holder from the tag.
            if (convertView == null) {
                holder = new CierreCajaViewHolder(this);
                convertView = owner.getLayoutInflater().inflate(R.layout.filascierrecaja, null);
                if (convertView instanceof ViewGroup) {
                    // Styling runs only on inflation, so a recycled view keeps the styling it
                    // received when it was first created.
                    AppUtils.styleTree(((ViewGroup) convertView), true);
                }
                holder.horaView = (TextView) convertView.findViewById(R.id.HORA);
                holder.numeroView = (TextView) convertView.findViewById(R.id.NUMERO);
                holder.salaView = (TextView) convertView.findViewById(R.id.SALA);
                holder.mesaView = (TextView) convertView.findViewById(R.id.MESA);
                holder.conceptoView = (TextView) convertView.findViewById(R.id.CONCEPTO);
                holder.nomClienteView = (TextView) convertView.findViewById(R.id.NOMCLIENTE);
                holder.operarioView = (TextView) convertView.findViewById(R.id.OPERARIO);
                holder.puestoView = (TextView) convertView.findViewById(R.id.PUESTO);
                holder.idCobroView = (TextView) convertView.findViewById(R.id.IDCOBRO);
                holder.importeView = (TextView) convertView.findViewById(R.id.IMPORTE);
                holder.formasCobroHolder = (LinearLayout) convertView.findViewById(R.id.formasCobroHolder);
                convertView.setTag(holder);
            } else {
                // This relies on setTag at the inflation step, which is the only place this
                // adapter sets the tag.
                holder = (CierreCajaViewHolder) convertView.getTag();
            }
            try {
                // If the list shrank before notifyDataSetChanged ran, an out-of-range position
                // leaves the view showing its previous contents.
                if (position < owner.cierreRows.size()) {
                    holder.row = owner.cierreRows.get(position);
                    // Shows code and count joined by a slash; for example, code 12 and count 3
                    // give "12/3".
                    holder.numeroView.setText(holder.row.code + "/" + holder.row.count);
                    holder.horaView.setText(pendientes.displayDateFormat.format(holder.row.date));
                    holder.salaView.setText(holder.row.name);
                    holder.mesaView.setText(holder.row.concept);
                    holder.conceptoView.setText(holder.row.user);
                    holder.nomClienteView.setText(holder.row.payment);
                    holder.operarioView.setText(holder.row.note);
                    // Concatenating with "" passes a String, so the value is shown as text rather
                    // than going to the setText(int) overload, which takes a resource id.
                    holder.puestoView.setText(holder.row.quantity + "");
                    holder.importeView.setText(owner.importeFormat.format(holder.row.amount));
                    holder.idCobroView.setText(holder.row.filter);
                    owner.showFormasCobro(holder.row, holder.formasCobroHolder);
                }
            } catch (Exception e) {
                // Binding errors are caught separately, so the already prepared view is still
                // returned.
                Logger2.log("ERROR FR posicion:" + position + e.toString());
            }
        } catch (Exception e) {
            Logger2.log("dcd " + position + " " + e.toString());
        }


        return convertView;
    }
}
