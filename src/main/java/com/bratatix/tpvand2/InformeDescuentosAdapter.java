/*
 * Feeds the discounts report list: each row view shows one row of the static
 * informe_descuentos.rows table, and the count comes from the report's rowCount. A row view is
 * inflated and styled once, and its text fields are cached in a ViewHolder3 tag so recycled views
 * can be reused. On every bind, the report's expanded and detail checkboxes decide which columns
 * show. Errors while building or filling a row appear as a toast rather than being thrown.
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

/**
 * Adaptador de descuentos.
 */
public class InformeDescuentosAdapter extends BaseAdapter {

    /**
     * Used to inflate row layouts and to build the fallback empty View; the error toasts use the
     * report activity instead.
     */
    private Context context;

    public InformeDescuentosAdapter(informe_descuentos descuentos,
            Context context) {
        this.descuentos = descuentos;
        this.context = context;
    }

    /**
     * Report screen that supplies rowCount, the two checkboxes that drive column visibility and
     * the Context for toasts; the row data itself comes from the static rows table.
     */
    final informe_descuentos descuentos;

    @Override
    public int getCount() {
        // The length comes from rowCount, not rows.length, so the two must agree or the extra
        // positions fail to bind and show an error toast.
        return descuentos.rowCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so row data has to be read from informe_descuentos.rows
        // by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder3 holder = null;
        // step records how far view creation got, for the outer error toast: 2 while inflating, 3
        // while finding fields, 4 before tagging, 5 after tagging; 1 means creation was skipped or
        // had finished.
        String step = "1";
        try {
            if (convertView == null) {
                step = "2";
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated with no parent, so the row root's layout params are not resolved
                // against the list.
                convertView = inflater.inflate(R.layout.filas_inf_descuentos, (ViewGroup) null);
                if (convertView instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup) convertView, true);
                }
                // The holder caches all fourteen text views, so recycled rows skip findViewById.
                holder = new ViewHolder3(this);
                step = "3";
                holder.tipo = (TextView) convertView.findViewById(R.id.TIPO);
                holder.periodo = (TextView) convertView.findViewById(R.id.PERIODO);
                holder.importe = (TextView) convertView.findViewById(R.id.IMPORTE);
                holder.sala = (TextView) convertView.findViewById(R.id.SALA);
                holder.mesa = (TextView) convertView.findViewById(R.id.MESA);
                holder.operario = (TextView) convertView.findViewById(R.id.OPERARIO);
                holder.cliente = (TextView) convertView.findViewById(R.id.CLIENTE);
                holder.numero = (TextView) convertView.findViewById(R.id.NUMERO);
                holder.descrip = (TextView) convertView.findViewById(R.id.DESCRIP);
                holder.puesto = (TextView) convertView.findViewById(R.id.PUESTO);
                holder.cantidad = (TextView) convertView.findViewById(R.id.CANTIDAD);
                holder.precio = (TextView) convertView.findViewById(R.id.PRECIO);
                holder.dcto = (TextView) convertView.findViewById(R.id.DCTO);
                holder.impDcto = (TextView)convertView.findViewById(R.id.IMP_DCTO);
                step = "4";
                convertView.setTag(holder);
                step = "5";
            }
            // The holder is read back from the tag for new and recycled views alike; a view
            // without a ViewHolder3 tag fails here and falls to the outer catch.
            holder = (ViewHolder3)convertView.getTag();
            try{
                // Columns map to fields by index; columns 11 and 14 are not shown, and puesto,
                // taken from column 10, is set last.
                holder.tipo.setText(informe_descuentos.rows[position][0]);
                holder.periodo.setText(informe_descuentos.rows[position][1]);
                holder.importe.setText(informe_descuentos.rows[position][2]);
                holder.sala.setText(informe_descuentos.rows[position][3]);
                holder.mesa.setText(informe_descuentos.rows[position][4]);
                holder.operario.setText(informe_descuentos.rows[position][5]);
                holder.cliente.setText(informe_descuentos.rows[position][6]);
                holder.numero.setText(informe_descuentos.rows[position][7]);
                holder.descrip.setText(informe_descuentos.rows[position][8]);
                holder.cantidad.setText(informe_descuentos.rows[position][9]);
                holder.precio.setText(informe_descuentos.rows[position][12]);
                holder.dcto.setText(informe_descuentos.rows[position][13]);
                holder.impDcto.setText(informe_descuentos.rows[position][15]);
                holder.puesto.setText(informe_descuentos.rows[position][10]);
            }catch (Exception e){
                // A filling error still leaves the holder set, so the view is returned and its
                // column visibility is still applied.
                Toast.makeText(descuentos, "ERROR FR: uno" + position + " " + e.toString(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Clearing the holder sends control to the fallback return below and skips the
            // visibility code.
            holder = null;
            Toast.makeText(descuentos, "dcd " + step + " " + position + " " + e.toString(), Toast.LENGTH_LONG).show();
        }
        if (holder == null) {
            // If inflation itself failed there is no view to return, so an empty View keeps the
            // list from getting null.
            return convertView != null ? convertView : new View(context);
        }

        // Columnas visibles según las casillas marcadas.
        if (descuentos.expandedCheck.isChecked()) {
            // Expanded mode shows every optional column; periodo, tipo and importe are not touched
            // here.
            holder.descrip.setVisibility(View.VISIBLE);
            holder.cantidad.setVisibility(View.VISIBLE);
            holder.precio.setVisibility(View.VISIBLE);
            holder.dcto.setVisibility(View.VISIBLE);
            holder.sala.setVisibility(View.VISIBLE);
            holder.mesa.setVisibility(View.VISIBLE);
            holder.operario.setVisibility(View.VISIBLE);
            holder.cliente.setVisibility(View.VISIBLE);
            holder.numero.setVisibility(View.VISIBLE);
            holder.puesto.setVisibility(View.VISIBLE);
        } else {
            // Detail mode shows the location and staff columns (sala, mesa, operario, cliente,
            // numero, puesto).
            if (descuentos.detailCheck.isChecked()){
                holder.sala.setVisibility(View.VISIBLE);
                holder.mesa.setVisibility(View.VISIBLE);
                holder.operario.setVisibility(View.VISIBLE);
                holder.cliente.setVisibility(View.VISIBLE);
                holder.numero.setVisibility(View.VISIBLE);
                holder.puesto.setVisibility(View.VISIBLE);
            }else{
                // Summary mode hides those columns and shows periodo.
                holder.sala.setVisibility(View.GONE);
                holder.mesa.setVisibility(View.GONE);
                holder.operario.setVisibility(View.GONE);
                holder.cliente.setVisibility(View.GONE);
                holder.numero.setVisibility(View.GONE);
                holder.puesto.setVisibility(View.GONE);
                holder.periodo.setVisibility(View.VISIBLE);
            }
            // Outside expanded mode the line columns are always set GONE, because a recycled view
            // may still have them visible from an earlier expanded bind.
            holder.descrip.setVisibility(View.GONE);
            holder.cantidad.setVisibility(View.GONE);
            holder.precio.setVisibility(View.GONE);
            holder.dcto.setVisibility(View.GONE);
        }
        // The discount amount column shows in every mode.
        holder.impDcto.setVisibility(View.VISIBLE);
        return convertView;
    }
}
