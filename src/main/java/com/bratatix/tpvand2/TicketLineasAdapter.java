/*
 * List adapter for the lines of a closed ticket that shows screen.lineCount rows and fills eleven
 * text views per row from screen.lineRows, reusing views through a TicketLineaViewHolder stored in
 * the tag. Column 5 is not displayed but acts as a flag: "1" or "2" replaces the unit price and
 * amount with a label. Errors inside getView are logged through Logger2 with a step code instead
 * of thrown.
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

public class TicketLineasAdapter extends BaseAdapter {
    final ticketscerrados screen;
    private Context context;

    public TicketLineasAdapter(final ticketscerrados screen, final Context context) {
        this.screen = screen;
        this.context = context;
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup m) {
        View nvew = view;
        TicketLineaViewHolder holder = null;
        // Tracks the last step reached for the log line: "2" inflating, "3" looking up views, "4"
        // setting the tag, "5" done, "6" for a recycled view.
        String dbName = null;

        try {
            if (nvew == null) {
                dbName = "2";
                LayoutInflater vi = LayoutInflater.from(this.context);
                nvew = vi.inflate(R.layout.filaslineasticketscerrados, null);
                if(nvew instanceof ViewGroup){
                    AppUtils.styleTree((ViewGroup)nvew, true);
                }
                TicketLineaViewHolder newHolder = new TicketLineaViewHolder(this);
                dbName = "3";
                newHolder.numView = (TextView)nvew.findViewById(R.id.num);
                newHolder.descripView = (TextView)nvew.findViewById(R.id.descrip);
                newHolder.cantidadView = (TextView)nvew.findViewById(R.id.cantidad);
                newHolder.preVentView = (TextView)nvew.findViewById(R.id.pre_vent);
                newHolder.importeView = (TextView)nvew.findViewById(R.id.importe);
                newHolder.detalleView = (TextView)nvew.findViewById(R.id.detalle);
                newHolder.valorInvitadoView = (TextView)nvew.findViewById(R.id.valorinvitado);
                newHolder.operarioView = (TextView)nvew.findViewById(R.id.operario);
                newHolder.puestoView = (TextView)nvew.findViewById(R.id.puesto);
                newHolder.codIvaView = (TextView)nvew.findViewById(R.id.COD_IVA);
                newHolder.porcjIvaView = (TextView)nvew.findViewById(R.id.PORCJ_IVA);
                dbName = "4";
                nvew.setTag(newHolder);
                dbName = "5";
            } else {
                dbName = "6";
            }
            // Read from the tag for both new and recycled views; if this fails, holder stays null
            // and the bind below fails into its own log entry.
            holder = (TicketLineaViewHolder)nvew.getTag();
        } catch (Exception e) {
            Logger2.log("xdcd " + dbName + " " + position + " " + e.toString());
        }

        try {
            // Columns map as 0 num, 1 descrip, 2 cantidad, 3 pre_vent, 4 importe, 6 valorinvitado,
            // 7 operario, 8 puesto, 9 detalle, 10 COD_IVA and 11 PORCJ_IVA, so each row needs at
            // least twelve entries.
            holder.numView.setText(screen.lineRows[position][0]);
            holder.descripView.setText(screen.lineRows[position][1]);
            holder.cantidadView.setText(screen.lineRows[position][2]);
            holder.preVentView.setText(screen.lineRows[position][3]);
            holder.importeView.setText(screen.lineRows[position][4]);
            holder.valorInvitadoView.setText(screen.lineRows[position][6]);
            holder.operarioView.setText(screen.lineRows[position][7]);
            holder.puestoView.setText(screen.lineRows[position][8]);
            holder.detalleView.setText(screen.lineRows[position][9]);
            holder.codIvaView.setText(screen.lineRows[position][10]);
            holder.porcjIvaView.setText(screen.lineRows[position][11]);

            // The flag goes through nullToEmpty before the comparison; flag "1" overwrites the
            // price and amount just set with "Invit.".
            if (AppUtils.nullToEmpty(screen.lineRows[position][5]).equals("1"))     {
                holder.preVentView.setText("Invit.");
                holder.importeView.setText("Invit.");
            }
            // Flag "2" writes "Desecho" instead; any other value leaves the numbers in place.
            if (AppUtils.nullToEmpty(screen.lineRows[position][5]).equals("2"))     {
                holder.preVentView.setText("Desecho");
                holder.importeView.setText("Desecho");
            }
        } catch (Exception e) {
            Logger2.log("ERROR FRss: " + e.toString());
        }

        return nvew;
    }

    @Override
    public int getCount() {
        // A count above lineRows' length makes binding those positions fail into the log.
        return this.screen.lineCount;
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }
}
