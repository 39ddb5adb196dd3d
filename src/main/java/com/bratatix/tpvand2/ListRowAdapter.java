/*
 * List adapter for the informe_vtasperiodo sales-by-period report that shows rowCount rows and
 * fills each one from columns 1 to 4 of the static informe_vtasperiodo.resultRows table. Views are
 * recycled through a CellHolder stored in the view tag. The EMPLEADO column is visible only when
 * empleadosMode is "EMPLEADOS". A failure at any stage shows a Toast with a step code and the
 * position instead of throwing.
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

public class ListRowAdapter extends BaseAdapter {
    final informe_vtasperiodo informe;
    private Context context;

    public ListRowAdapter(final informe_vtasperiodo informe, final Context context) {
        this.informe = informe;
        this.context = context;
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup m) {
        View nvew = view;
        // Step code reported only when binding fails and showing the first error Toast fails as
        // well.
        String dbName = "5";
        // step reported when reading the tag fails
        String tagStep = "1";

        if (nvew == null) {
            // Records how far inflation got for the error Toast: "2" while inflating, "3" while
            // looking up views, "4" while setting the tag.
            String inflateStep = null;
            View inflated = null;

            try {
                inflateStep = "2";
                LayoutInflater vi = LayoutInflater.from(this.context);
                inflated = vi.inflate(R.layout.filas_inf_vtasperiodo, null);
                // Styling is applied only when the inflated root is a ViewGroup, since styleTree
                // walks a view tree.
                if(inflated instanceof ViewGroup){
                    AppUtils.styleTree((ViewGroup)inflated, true);
                }
                CellHolder holder = new CellHolder(this);
                inflateStep = "3";
                holder.nameView = (TextView)inflated.findViewById(R.id.PERIODO);
                holder.dateView = (TextView)inflated.findViewById(R.id.IMPORTE);
                holder.totalView = (TextView)inflated.findViewById(R.id.VECES);
                holder.statusView = (TextView)inflated.findViewById(R.id.EMPLEADO);
                // Visibility is set here and again on every bind below, because a recycled view
                // may have been built under the other mode.
                if (this.informe.empleadosMode.equals("EMPLEADOS")) {
                    holder.statusView.setVisibility(View.VISIBLE);
                } else {
                    holder.statusView.setVisibility(View.GONE);
                }

                inflateStep = "4";
                inflated.setTag(holder);
                // Set to "5" once a fresh view has its holder, so a later tag failure on a new
                // view is told apart from a recycled view's "1".
                tagStep = "5";
                nvew = inflated;
            } catch (Exception e) {
                Toast.makeText(this.informe, "dcd " + inflateStep + " " + position + " " + e.toString(), Toast.LENGTH_LONG).show();
                // Returns the partly built view, or null if inflation itself failed.
                return inflated;
            }
        }

        CellHolder holder;
        try {
            holder = (CellHolder)nvew.getTag();
        } catch (Exception e) {
            Toast.makeText(this.informe, "dcd " + tagStep + " " + position + " " + e.toString(), Toast.LENGTH_LONG).show();
            return nvew;
        }

        try {
            // Column 0 is not shown; columns 1 to 4 go to PERIODO, IMPORTE, VECES and EMPLEADO in
            // that order, so each row needs at least five entries.
            holder.nameView.setText(informe_vtasperiodo.resultRows[position][1]);
            holder.dateView.setText(informe_vtasperiodo.resultRows[position][2]);
            holder.totalView.setText(informe_vtasperiodo.resultRows[position][3]);
            holder.statusView.setText(informe_vtasperiodo.resultRows[position][4]);
            if (this.informe.empleadosMode.equals("EMPLEADOS")) {
                holder.statusView.setVisibility(View.VISIBLE);
            } else {
                holder.statusView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            try {
                Toast.makeText(this.informe, "ERROR FR: uno posic:5 posicion:" + position + " " + e.toString(), Toast.LENGTH_LONG).show();
            } catch (Exception e2) {
                Toast.makeText(this.informe, "dcd " + dbName + " " + position + " " + e2.toString(), Toast.LENGTH_LONG).show();
            }
        }

        return nvew;
    }

    @Override
    public int getCount() {
        // Taken from the report screen; a count above resultRows' length makes binding those
        // positions fail into the error Toast.
        return this.informe.rowCount;
    }

    @Override
    public Object getItem(final int position) {
        // No item objects are exposed; row data is read straight from resultRows by position.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }
}
