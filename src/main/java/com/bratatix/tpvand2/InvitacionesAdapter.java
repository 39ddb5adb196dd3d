/*
 * Shows the invitations report rows held in informe_invitaciones.resultRows, one row view for each
 * of the owner's rowCount rows. Each row view is inflated once, styled, and given an
 * InvitacionRowHolder holding its twelve TextViews. Later calls reuse that holder through the
 * view's tag. Errors never leave getView: they are shown as long toasts, and the view is returned
 * anyway.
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

public class InvitacionesAdapter extends BaseAdapter {
    final informe_invitaciones owner;
    private Context context;

    public InvitacionesAdapter(informe_invitaciones owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public int getCount() {
        // rowCount must not exceed the number of rows in resultRows, or binding the last positions
        // fails into the toast path.
        return this.owner.rowCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Items are identified by their position, and getItem hands back no object.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // extra records the last step reached, from 1 to 5, and appears in the outer error toast.
        // For example, "dcd 3 ..." points to the TextView lookups.
        String extra = "1";
        try {
            if (convertView == null) {
                extra = "2";
                // Because the parent is null, the layout's root layout parameters are not applied
                // at inflation.
                convertView = LayoutInflater.from(this.context).inflate(R.layout.filas_inf_invitaciones, (ViewGroup) null);

                if (convertView instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup) convertView, true);
                }

                InvitacionRowHolder holder = new InvitacionRowHolder(this);
                extra = "3";
                holder.periodo = (TextView) convertView.findViewById(R.id.PERIODO);
                holder.base = (TextView) convertView.findViewById(R.id.BASE);
                holder.sala = (TextView) convertView.findViewById(R.id.SALA);
                holder.mesa = (TextView) convertView.findViewById(R.id.MESA);
                holder.operarioCob = (TextView) convertView.findViewById(R.id.OPERARIO_COB);
                holder.operarioArt = (TextView) convertView.findViewById(R.id.OPERARIO_ART);
                holder.cliente = (TextView) convertView.findViewById(R.id.CLIENTE);
                holder.autorizado = (TextView) convertView.findViewById(R.id.AUTORIZADO);
                holder.numero = (TextView) convertView.findViewById(R.id.NUMERO);
                holder.descrip = (TextView) convertView.findViewById(R.id.DESCRIP);
                holder.puesto = (TextView) convertView.findViewById(R.id.PUESTO);
                holder.cantidad = (TextView) convertView.findViewById(R.id.CANTIDAD);
                extra = "4";
                convertView.setTag(holder);
                extra = "5";
            }
            InvitacionRowHolder holder2 = (InvitacionRowHolder) convertView.getTag();
            try {
                // Column 0 is not read. Columns 1 to 12 fill the fields in this order, with column
                // 5 going to operarioArt and column 12 to operarioCob.
                holder2.periodo.setText(informe_invitaciones.resultRows[position][1]);
                holder2.base.setText(informe_invitaciones.resultRows[position][2]);
                holder2.sala.setText(informe_invitaciones.resultRows[position][3]);
                holder2.mesa.setText(informe_invitaciones.resultRows[position][4]);
                holder2.operarioArt.setText(informe_invitaciones.resultRows[position][5]);
                holder2.cliente.setText(informe_invitaciones.resultRows[position][6]);
                holder2.numero.setText(informe_invitaciones.resultRows[position][7]);
                holder2.descrip.setText(informe_invitaciones.resultRows[position][8]);
                holder2.cantidad.setText(informe_invitaciones.resultRows[position][9]);
                holder2.puesto.setText(informe_invitaciones.resultRows[position][10]);
                holder2.autorizado.setText(informe_invitaciones.resultRows[position][11]);
                holder2.operarioCob.setText(informe_invitaciones.resultRows[position][12]);
            } catch (Exception e) {
                // A failing row shows its position in a long toast, and
                // the view is still returned.
                Toast.makeText(this.owner, "ERROR FR: uno" + position + " " + e.toString(), Toast.LENGTH_LONG).show();
            }
            return convertView;
        } catch (Exception e) {
            // Reached only for failures outside the binding block; if inflation itself failed, the
            // convertView returned is still the one passed in.
            Toast.makeText(this.owner, "dcd " + extra + " " + position + " " + e.toString(), Toast.LENGTH_LONG).show();
            return convertView;
        }
    }
}
