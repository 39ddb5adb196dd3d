/*
 * Lists the rows of informe_vtasperiodoiva: rowCount sets how many, and owner.rows supplies the
 * text. Every row shows columns 2 to 6. Series, period, number range and period totals (columns 0,
 * 1 and 7 to 11) appear only on the first row of each series-and-period group. Binding failures
 * show a toast instead of throwing.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.bratatix.winex_pda3.R;

public class VatRowAdapter extends BaseAdapter {
    /**
     * owner.rows must hold at least rowCount entries, each with 12 columns (indexes 0 to 11).
     */
    final informe_vtasperiodoiva owner; private Context context;
    public VatRowAdapter(informe_vtasperiodoiva informe_vtasperiodoiva, Context context){
        this.owner = informe_vtasperiodoiva;
        this.context = context;
    }

    @Override
    public int getCount() {
        return owner.rowCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // paso records the last step reached, so the outer toast shows where inflation or holder
        // setup failed.
        String paso = "1";
        try {
            if (convertView == null) {
                paso = "2";
                // A row is inflated only when no recycled view is given, and a recycled view
                // already carries its holder in its tag.
                convertView = LayoutInflater.from(context).inflate(R.layout.filas_inf_vtasperiodoiva,null);

                if (convertView instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup) convertView, true);
                }

                //2. Creamos un holder y le ponemos los valores del layout
                VatRowHolder lineViewHolder = new VatRowHolder(this);
                paso = "3";


                lineViewHolder.serie = convertView.findViewById(R.id.SERIE);
                lineViewHolder.periodo = convertView.findViewById(R.id.PERIODO);
                lineViewHolder.tipo = convertView.findViewById(R.id.TIPO);
                lineViewHolder.base = convertView.findViewById(R.id.BASE);
                lineViewHolder.cuota = convertView.findViewById(R.id.CUOTA);
                lineViewHolder.total = convertView.findViewById(R.id.TOTAL);

                lineViewHolder.baseTotal = convertView.findViewById(R.id.BASE_TOTAL);
                lineViewHolder.cuotaTotal = convertView.findViewById(R.id.CUOTA_TOTAL);
                lineViewHolder.totalTotal = convertView.findViewById(R.id.TOTAL_TOTAL);

                lineViewHolder.codigo = convertView.findViewById(R.id.CODIGO);

                lineViewHolder.numDesde = convertView.findViewById(R.id.TV_NUM_DESDE);
                lineViewHolder.numHasta = convertView.findViewById(R.id.TV_NUM_HASTA);



                paso = "4";
                // The cast of the tag below depends on this holder being stored for every newly
                // inflated row.
                convertView.setTag(lineViewHolder);
                paso = "5";
            }

            VatRowHolder tag = (VatRowHolder) convertView.getTag();

            try {
                if (position > 0) {
                    // The row has the same series (column 0) and period (column 1) as the previous
                    // row, so the group header is blanked. Example: rows A/Q1, A/Q1, A/Q2 show the
                    // period only on rows 0 and 2.
                    if (owner.rows[position - 1][1].equals(owner.rows[position][1]) && owner.rows[position - 1][0].equals(owner.rows[position][0])) {   //Si son iguales las series y el periodo
                        //Vacíamos el periodo pq es el mismo que el anterior
                        tag.periodo.setText("");
                        // These fields must be set on every bind, because a recycled view may
                        // still hold another row's header text.
                        tag.baseTotal.setText("");
                        tag.cuotaTotal.setText("");
                        tag.totalTotal.setText("");
                        tag.numDesde.setText("");
                        tag.numHasta.setText("");

                        if (owner.rows[position - 1][0].equals(owner.rows[position][0])) {   //Si son iguales las series
                            tag.serie.setText("");
                        } else {
                            tag.serie.setText(owner.rows[position][0]);
                        }
                    }else{
                        // A new series or period shows the full header from columns 0, 1 and 7 to
                        // 11.
                        tag.periodo.setText(owner.rows[position][1]);
                        tag.serie.setText(owner.rows[position][0]);
                        tag.numDesde.setText(owner.rows[position][7]);
                        tag.numHasta.setText(owner.rows[position][8]);
                        tag.baseTotal.setText(owner.rows[position][9]);
                        tag.cuotaTotal.setText(owner.rows[position][10]);
                        tag.totalTotal.setText(owner.rows[position][11]);
                    }
                }else{
                    // The first row always starts a group, so all its header fields are shown.
                    tag.periodo.setText(owner.rows[position][1]);
                    tag.serie.setText(owner.rows[position][0]);
                    tag.baseTotal.setText(owner.rows[position][9]);
                    tag.cuotaTotal.setText(owner.rows[position][10]);
                    tag.totalTotal.setText(owner.rows[position][11]);
                    tag.numDesde.setText(owner.rows[position][7]);
                    tag.numHasta.setText(owner.rows[position][8]);

                }

                tag.tipo.setText(owner.rows[position][3]);
                tag.base.setText(owner.rows[position][2]);

                tag.cuota.setText(owner.rows[position][4]);
                tag.total.setText(owner.rows[position][5]);
                tag.codigo.setText(owner.rows[position][6]);
            } catch (Exception e) {
                // A binding failure, such as a short row, shows a toast and returns the view only
                // partly filled.
                Toast.makeText(owner, "ERROR FR: uno" + position + " " + e.toString(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Outer failures report paso; for example, "dcd 2 5 ..." means inflating the view for
            // row 5 failed.
            Toast.makeText(owner, "dcd " + paso + " " + position + " " + e.toString(), Toast.LENGTH_LONG).show();
        }

        return convertView;
    }
}
