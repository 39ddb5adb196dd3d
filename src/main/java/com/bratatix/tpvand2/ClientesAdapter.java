/*
 * List adapter that draws one row for each entry of clientes.rows, filling six text fields and a
 * checkbox from fixed columns of that row's string array. getView inflates filas_clientes only
 * when no recycled view is passed in, styles it, and caches the looked-up views in an
 * ItemViewHolder stored as the view's tag. Recycled views get that holder back from getTag. Every
 * bind attaches a new ClienteCheckedChangeListener for the position, then sets the texts and the
 * check state. Exceptions are caught and logged with a step marker and the position, so a bad row
 * yields a partly filled view rather than a crash.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class ClientesAdapter extends BaseAdapter {

    final clientes clientes;

    private Context context;

    public ClientesAdapter(clientes clientes, Context context) {
        this.clientes = clientes;
        this.context = context;
     }

    /**
     * The row count follows the length of clientes.rows, so that array must already hold the new
     * rows when the list is told to refresh.
     */
    public int getCount() {
       return clientes.rows.length;
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int pos, View inView, ViewGroup parent) {

        // TODO : MIRAR SI GETAG FALLA
        ItemViewHolder holder;
        View rowView = inView;
        // localizateTest records how far getView got and is written into the outer error log;
        // "uno5", for example, means the failure came while attaching the checkbox listener.
        String localizateTest = "uno";

        try {



            if (rowView == null) {

                LayoutInflater inflater = LayoutInflater.from (this.context);
                rowView = inflater.inflate (R.layout.filas_clientes, null);
                if (rowView instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup) rowView, true, Database.colorTextGray, Database.colorLightGray);
                }
                holder = new ItemViewHolder(this);
                holder.idView = (TextView)rowView.findViewById(R.id.ID);
                holder.nameView = (TextView)rowView.findViewById(R.id.NOMBRE);
                holder.addressView = (TextView)rowView.findViewById(R.id.DIRECCION);
                holder.townView = (TextView)rowView.findViewById(R.id.LOCALIDAD);
                holder.phone1View = (TextView)rowView.findViewById(R.id.TELEFONO1);
                holder.phone2View = (TextView)rowView.findViewById(R.id.TELEFONO2);

                holder.checkBox = (CheckBox)rowView.findViewById(R.id.CheckBox01);

                // Storing the holder as the tag lets later calls that receive this recycled view
                // take the else branch and reuse the cached lookups.
                rowView.setTag (holder);

                // CheckBox
                holder.checkBox.setTag(Integer.valueOf(pos));

            } else {
               // If the tag is not an ItemViewHolder, the cast throws, the outer catch logs it,
               // and the view is returned unbound.
               holder = (ItemViewHolder) rowView.getTag();
            }

            // CheckBox
            localizateTest = "uno5";
            // The listener is replaced on every bind with the current pos, so a recycled checkbox
            // reports changes for the row it now shows. The setChecked calls below run after this
            // line, so they also reach the new listener whenever they change the state.
            holder.checkBox.setOnCheckedChangeListener(new ClienteCheckedChangeListener(this, pos));


            localizateTest = "uno6";

            try {
                // TEXTOS
                holder.idView.setText(clientes.rows[pos][2]);
                holder.nameView.setText(clientes.rows[pos][4]);
                holder.addressView.setText(clientes.rows[pos][7]);
                holder.townView.setText(clientes.rows[pos][3]);
                holder.phone1View.setText(clientes.rows[pos][5]);
                holder.phone2View.setText(clientes.rows[pos][6]);

                // The check state comes from column 1 being "1". A row whose column 4 is null is
                // shown unchecked whatever column 1 holds.
                if (clientes.rows[pos][4] != null) {

                    if (clientes.rows[pos][1].equals("1")) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }

                } else {
                    holder.checkBox.setChecked(false);
                 }
            } catch (Exception E2) {
                // An inner failure, such as a pos past the end of rows, happens before any
                // setText. A recycled view can then keep the previous row's texts.
                Logger2.log("ERROR FR2: uno6 " + pos + " " + E2.toString());
            }

        } catch(Exception ex) {
            Logger2.log("ERROR 2FR: " + localizateTest + " " + pos + " " + ex.toString());
        }

    // If inflation itself threw while inView was null, rowView is still null here and null is
    // returned.
    return rowView;
    }
}
