/*
 * Lists sales-by-zone rows for informe_ventas_zonas. The owner's rowCount gives the number of
 * rows, and the static resultRows matrix supplies their text. Each bind shows or hides the MESA
 * and ARTICULO columns from two checkboxes, then fills seven fields, formatting quantity and
 * amount with the owner's amountFormatter.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.bratatix.winex_pda3.R;

public class ZoneRowAdapter extends BaseAdapter {
    /**
     * The count comes from the owner instance while the data comes from the static resultRows, so
     * both must describe the same result.
     */
    final informe_ventas_zonas owner; private Context context;
    public ZoneRowAdapter(informe_ventas_zonas ventasposiodo, Context context){
        this.owner = ventasposiodo;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                // A row is inflated only when no recycled view is given, and its holder is then
                // kept in the view's tag.
                convertView = LayoutInflater.from(context).inflate(R.layout.filas_informe_ventas_zonas,null);

                if (convertView instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup) convertView, true);
                }

                //2. Creamos un holder y le ponemos los valores del layout
                DetailViewHolder lineViewHolder = new DetailViewHolder(this);

                lineViewHolder.firstText = convertView.findViewById(R.id.ID_ARTICULO);
                lineViewHolder.secondText = convertView.findViewById(R.id.CANTIDAD);
                lineViewHolder.thirdText = convertView.findViewById(R.id.IMPORTE);

                lineViewHolder.fourthText = convertView.findViewById(R.id.ZONA);
                lineViewHolder.fifthText = convertView.findViewById(R.id.MESA);
                lineViewHolder.sixthText = convertView.findViewById(R.id.ARTICULO);
                lineViewHolder.seventhText = convertView.findViewById(R.id.TV_COMENSALES);

                convertView.setTag(lineViewHolder);
            }

            DetailViewHolder lineDetailViewHolder = (DetailViewHolder) convertView.getTag();

            //Column Visibility
            if(owner.mesasCheck.isChecked()){
                lineDetailViewHolder.fifthText.setVisibility(View.VISIBLE);
            }else {
                lineDetailViewHolder.fifthText.setVisibility(View.GONE);
            }
            if(owner.articlesCheck.isChecked()){
                lineDetailViewHolder.sixthText.setVisibility(View.VISIBLE);
            }else {
                lineDetailViewHolder.sixthText.setVisibility(View.GONE);
            }

            try {
                // A null IMPORTE value in column 4 skips all the row's fields, so a recycled view
                // keeps its earlier text.
                if (informe_ventas_zonas.resultRows[position][4] != null) {
                    // The raw text is set first, so a parse failure below still leaves the
                    // unformatted values shown.
                    lineDetailViewHolder.firstText.setText(informe_ventas_zonas.resultRows[position][1]);
                    lineDetailViewHolder.secondText.setText(informe_ventas_zonas.resultRows[position][3]);
                    lineDetailViewHolder.thirdText.setText(informe_ventas_zonas.resultRows[position][4]);

                    try {
                        // Commas become dots before parsing; for example, "12,5" parses as 12.5
                        // and is then shown through amountFormatter.
                        lineDetailViewHolder.secondText.setText(owner.amountFormatter.format(Double.parseDouble(informe_ventas_zonas.resultRows[position][3].replace(",", "."))));
                        lineDetailViewHolder.thirdText.setText(owner.amountFormatter.format(Double.parseDouble(informe_ventas_zonas.resultRows[position][4].replace(",", "."))));
                    } catch (Exception exc) {
                        // keep the raw values when they are not numeric
                    }

                    // Columns 5 to 8 go to the ZONA, MESA, ARTICULO and TV_COMENSALES views;
                    // columns 0 and 2 are not shown.
                    lineDetailViewHolder.fourthText.setText(informe_ventas_zonas.resultRows[position][5]);
                    lineDetailViewHolder.fifthText.setText(informe_ventas_zonas.resultRows[position][6]);
                    lineDetailViewHolder.sixthText.setText(informe_ventas_zonas.resultRows[position][7]);
                    lineDetailViewHolder.seventhText.setText(informe_ventas_zonas.resultRows[position][8]);
                }
            } catch (Exception e) {
                // An error on one row shows a toast with the row's position, and the view is
                // returned filled as far as binding got.
                Toast.makeText(owner, "ERROR FR: uno" + position + " " + e.toString(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(owner, "dcd 1 " + position + " " + e.toString(), Toast.LENGTH_LONG).show();
        }

        return convertView;
    }
}
