/*
 * Adapter for the ticketscerrados screen's ticket list. It reads the static
 * ticketscerrados.ticketRows, where ticketRows[i][c] is column c of ticket i, and takes its count
 * from scr.ticketCount. getView builds each row once, with a TicketCerradoRowHolder in the view
 * tag and one blank label per active payment method. It then fills the texts from fixed columns
 * and splits column 25 into per-method amounts. Colors are layered after the texts: red when
 * column 21 is "1", then two later restylings. The fase string tags each log line with the step
 * that failed.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.PaymentMethod;
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class TicketsCerradosRowAdapter extends BaseAdapter {

    final ticketscerrados scr;
    private Context context;
    public TicketsCerradosRowAdapter(ticketscerrados scr, Context c) {
        super();
        this.scr = scr;
        this.context = c;
    }
    @Override
    public int getCount() {
        return scr.ticketCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Gives every descendant the same background, and each TextView the text color too. It
     * recurses into nested groups so that deep children are covered.
     */
    private void setColorsRecursively(ViewGroup viewGroup, int textColor, int bgColor) {
        viewGroup.setBackgroundColor(bgColor);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            child.setBackgroundColor(bgColor); // Cambiar color de fondo de la vista actual

            if (child instanceof TextView) {
                ((TextView) child).setTextColor(textColor);
            }

            if (child instanceof ViewGroup) {
                setColorsRecursively((ViewGroup) child, textColor, bgColor);
            }
        }
    }







    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        String fase ="1";
        TicketCerradoRowHolder holder;


try {
        if (view == null) { fase ="2";

            LayoutInflater mInflater = LayoutInflater.from(this.context);
            view = mInflater.inflate(R.layout.filas_ticketcerrado, null);
            if (view instanceof ViewGroup) {
                AppUtils.styleTree((ViewGroup) view, true);
            }

            holder = new TicketCerradoRowHolder(this);
            fase ="3";
            holder.hora = view.findViewById(R.id.HORA);
            holder.numero = view.findViewById(R.id.NUMERO);
            holder.sala = view.findViewById(R.id.SALA);
            holder.mesa = view.findViewById(R.id.MESA);
            holder.concepto = view.findViewById(R.id.CONCEPTO);
            holder.operario = view.findViewById(R.id.OPERARIO);
            holder.importe = view.findViewById(R.id.IMPORTE);
            holder.comensales = view.findViewById(R.id.COMENSALES);
            holder.fCobro = view.findViewById(R.id.FCOBRO);
            holder.nomCliente = view.findViewById(R.id.NOMCLIENTE);
            holder.puesto = view.findViewById(R.id.PUESTO);
            holder.puntoVenta = view.findViewById(R.id.PUNTOVENTA);
            holder.idFactura = view.findViewById(R.id.ID_FACTURA);
            holder.formaCobroGroup = view.findViewById(R.id.formaCobroGroup);
            holder.entrega = view.findViewById(R.id.ENTREGA);
            holder.cambio = view.findViewById(R.id.CAMBIO);
            holder.boteDorrevex = view.findViewById(R.id.BOTEDATAFONO);
            holder.nomClienteFraCompleta = view.findViewById(R.id.NOMCLIENTE_FRACOMPLETA);
            holder.fraCompleta = view.findViewById(R.id.FRACOMPLETA);


            // Emptied before the labels are added, so each child index equals the index of an
            // active method.
            holder.formaCobroGroup.removeAllViews();

            // One label per active payment method
            for (PaymentMethod formaCobro : pendientes.paymentMethods) {

                if (formaCobro.isActive()) {
                    TextView textView = scr.createLabel("", 16);
                    holder.formaCobroGroup.addView(textView);
                }
            }

            fase ="4";
            view.setTag(holder);
            fase ="5";
        } else {
            fase ="1";
            holder = (TicketCerradoRowHolder) view.getTag();


        }


try {
    // A null column 4 means the row has no data. In that case the texts stay as the recycled view
    // had them.
    if (ticketscerrados.ticketRows[i][4] != null) {

        // Each holder field reads a fixed column. Columns 29 and 30 may be null and are shown as
        // empty text.
        holder.numero.setText(ticketscerrados.ticketRows[i][12]);
        holder.hora.setText(ticketscerrados.ticketRows[i][11]);
        holder.sala.setText(ticketscerrados.ticketRows[i][6]);
        holder.mesa.setText(ticketscerrados.ticketRows[i][7]);
        holder.concepto.setText(ticketscerrados.ticketRows[i][4]);
        holder.operario.setText(ticketscerrados.ticketRows[i][14]);
        holder.importe.setText(ticketscerrados.ticketRows[i][9]);
        holder.comensales.setText(ticketscerrados.ticketRows[i][20]);
        holder.nomCliente.setText(ticketscerrados.ticketRows[i][15]);
        holder.puesto.setText(ticketscerrados.ticketRows[i][16]);
        holder.fCobro.setText(ticketscerrados.ticketRows[i][18]);
        holder.puntoVenta.setText(ticketscerrados.ticketRows[i][17]);
        holder.idFactura.setText(ticketscerrados.ticketRows[i][24]);
        holder.entrega.setText(ticketscerrados.ticketRows[i][26]);//entrega
        holder.cambio.setText(ticketscerrados.ticketRows[i][27]);//cambio
        holder.boteDorrevex.setText(ticketscerrados.ticketRows[i][28]);//botedatafono

        holder.nomClienteFraCompleta.setText(AppUtils.nullToEmpty(ticketscerrados.ticketRows[i][29]));//NOMCLIENTE_FRACOMPLETA
        holder.fraCompleta.setText(AppUtils.nullToEmpty(ticketscerrados.ticketRows[i][30]));//FRACOMPLETA

        // Column 25 holds one amount per active payment method, separated by "|", in the order of
        // pendientes.paymentMethods. For example, "12.50|0.00" with three active methods puts
        // 12.50 and 0.00 in the first two labels and leaves the third empty.
        String[] amounts=ticketscerrados.ticketRows[i][25].split("\\|");

        int cont=0;
        for (PaymentMethod fc : pendientes.paymentMethods) {
            if (fc.isActive()) {

                // cont counts only active methods, so it indexes the labels made when the row was
                // inflated. If more methods are active now than then, getChildAt returns null and
                // that method is skipped.
                TextView tv=(TextView) holder.formaCobroGroup.getChildAt(cont);
               if (tv!=null){
                   tv.setText("");
                   if (amounts.length>cont)
                   {
                       tv.setText(amounts[cont]);
                   }
               }

                cont++;
            }
        }
    }
} catch (Exception ex) {
    // Fill errors are logged, and the row still goes on to be styled.
    Logger2.log("ERROR FR: uno" + i + " " + ex.toString());
}




try {
    // Runs on every bind, before the conditional colors below, so those colors are laid over it.
    AppUtils.styleTree((ViewGroup) view, true);

    // A column 21 value of "1" paints the whole row red with black text.
    if (ticketscerrados.ticketRows[i][21].equals("1")) {
        setColorsRecursively((ViewGroup) view, Color.BLACK, Color.RED);
        fase="7b";
    } else {
        fase="7";
    }
} catch (Exception ex) {
    fase="7";
    // Rethrown so the outer handler logs it with fase. The grey and green steps below are then
    // skipped for this row.
    throw ex;
}

        // A column 24 (invoice id) other than "0" gives the row light grey texts on black. The
        // selected-account check runs last, so its green texts win.
        if ( !ticketscerrados.ticketRows[i][24].equals("0") && view instanceof ViewGroup) {
            AppUtils.styleTree((ViewGroup) view,true, Color.BLACK, Color.LTGRAY);
        }

        // Column 1 is compared with the screen's selectedAccountId to mark the chosen ticket.
        if (ticketscerrados.ticketRows[i][1].equals(scr.selectedAccountId)) {
              fase="7a";
            if (view instanceof ViewGroup) {
                AppUtils.styleTree((ViewGroup) view,true, Color.BLACK, Color.GREEN);
            }
        }


} catch (Exception e) {
    // Any failure is logged with its step and position, and the view is returned as it stands.
    Logger2.log( "ydcd " + fase + " "+i+" "+ e.toString());
}

        return view;


    }

}
