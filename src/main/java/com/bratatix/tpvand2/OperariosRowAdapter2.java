/*
 * Turns the static rows table of informe_produccion_operarios01 into list rows. getCount reads the
 * report's rowCount. getView inflates and styles a row layout once, caches its text views in a
 * ProductRowHolder tag, and fills them from the row at that position, formatting quantity and
 * amount with the report's decimalFormat. Errors while filling a row are shown as toasts so the
 * list keeps drawing.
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

public class OperariosRowAdapter2 extends BaseAdapter {
    private Context context;
    final informe_produccion_operarios01 report;

    public OperariosRowAdapter2(informe_produccion_operarios01 report, Context ctx) {
        super();
        this.report = report;
        this.context = ctx;

    }

    @Override
    public int getCount() {
        return report.rowCount;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed as objects: getItem yields null, and getItemId yields the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        try {
            if (vi == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                vi = inflater.inflate(R.layout.filas_informe_produccion_operarios01, null);
                // Styling happens only when a view is inflated, so recycled views keep the styling
                // they already have.
                if (vi instanceof ViewGroup) AppUtils.styleTree((ViewGroup) vi, true);
                ProductRowHolder holder = new ProductRowHolder(this);
                holder.operario = (TextView) vi.findViewById(R.id.OPERARIO);
                holder.idArticulo = (TextView) vi.findViewById(R.id.ID_ARTICULO);
                holder.articulo = (TextView) vi.findViewById(R.id.ARTICULO);
                holder.cantidad = (TextView) vi.findViewById(R.id.CANTIDAD);
                holder.importe = (TextView) vi.findViewById(R.id.IMPORTE);
                holder.familia = (TextView) vi.findViewById(R.id.FAMILIA);
                vi.setTag(holder);

            }
            // The holder stored at inflation is reused for recycled views, which avoids repeated
            // findViewById lookups.
            ProductRowHolder holder = (ProductRowHolder) vi.getTag();
            try
            {
                // A null amount in column 4 skips filling entirely, so a recycled view then keeps
                // the texts of the row it last showed.
                if (informe_produccion_operarios01.rows[position][4]==null) return vi;
                // Columns read here: 5 operator, 1 article id, 2 article, 3 quantity, 4 amount and
                // 8 family.
                holder.operario.setText(informe_produccion_operarios01.rows[position][5]);
                holder.idArticulo.setText(informe_produccion_operarios01.rows[position][1]);
                holder.articulo.setText(informe_produccion_operarios01.rows[position][2]);

                holder.cantidad.setText(informe_produccion_operarios01.rows[position][3]);
                holder.importe.setText(informe_produccion_operarios01.rows[position][4]);

                // valores numericos con formato; si no son numeros queda el texto tal cual
                try {
                    // Decimal commas become points before parsing, so "12,5" parses as 12.5 and is
                    // then formatted by decimalFormat.
                    holder.cantidad.setText(report.decimalFormat.format(Double.parseDouble(informe_produccion_operarios01.rows[position][3].replace(",", "."))));
                    holder.importe.setText(report.decimalFormat.format(Double.parseDouble(informe_produccion_operarios01.rows[position][4].replace(",", "."))));
                } catch (
                        Exception ss) {
                }

                holder.familia.setText(informe_produccion_operarios01.rows[position][8]);
            }catch(Exception dd)
            {
                Toast.makeText(report,"ERROR FR: uno"+position+" "+dd.toString(),Toast.LENGTH_LONG).show();
            }

        } catch (Exception dd) {
            Toast.makeText(report, "dcd 1 " + position + " " + dd.toString(), Toast.LENGTH_LONG).show();
        }

        return vi;
    }

}
