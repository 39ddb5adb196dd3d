/*
 * Supplies list rows for the corregir_ivas screen, whose data is held column-major in the screen's
 * rowData array and read as rowData[column][position]. Each row fills thirteen text fields from
 * fixed columns. It shows a gray background when column 8 is "1" and picks a text color from
 * column 18. It shows either the MOTIVO or the CIVA_AT field depending on the screen's motivoCheck
 * box. The row count comes from the screen's rowCount, so every rowData column read here must hold
 * at least that many entries.
 */
package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.AppUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.Color;

import com.bratatix.winex_pda3.R;

class CorregirIvasAdapter extends BaseAdapter {
    final corregir_ivas screen;
    /**
     * Used only to inflate the row layout.
     */
    private Context context;

    public CorregirIvasAdapter(corregir_ivas screen, Context context) {
        this.screen = screen;
        this.context = context;
    }

    /**
     * Returns null for every position because rows are built straight from screen.rowData by
     * index, not from item objects.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * The position doubles as the id, so ids shift whenever rows are added or removed ahead of a
     * given row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CorregirIvasHolder holder = null;
        // stage is reported in the error toast to show where building the row failed
        String stage = "2";
        try {
            // A fresh row is inflated and its TextViews cached in a holder tag only when no
            // recycled view is offered. Stage moves through 3, 4 and 5 as each step completes,
            // e.g. a failure in inflate or holder creation leaves stage 2, and one in a
            // findViewById cast leaves 3.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.filas_corregir_ivas, null);
                holder = new CorregirIvasHolder(this);
                stage = "3";
                holder.nParteView = (TextView) convertView.findViewById(R.id.N_PARTE);
                holder.horaView = (TextView) convertView.findViewById(R.id.HORA);
                holder.numeroView = (TextView) convertView.findViewById(R.id.NUMERO);
                holder.salaView = (TextView) convertView.findViewById(R.id.SALA);
                holder.clienteView = (TextView) convertView.findViewById(R.id.CLIENTE);
                holder.puestoView = (TextView) convertView.findViewById(R.id.PUESTO);
                holder.importeView = (TextView) convertView.findViewById(R.id.IMPORTE);
                holder.codIvaView = (TextView) convertView.findViewById(R.id.CODIVA);
                holder.totalIvaView = (TextView) convertView.findViewById(R.id.TOTALIVA);
                holder.baseView = (TextView) convertView.findViewById(R.id.BASE);
                holder.cuotaView = (TextView) convertView.findViewById(R.id.CUOTA);
                holder.tipoView = (TextView) convertView.findViewById(R.id.TIPO);
                holder.civaAtView = (TextView) convertView.findViewById(R.id.CIVA_AT);
                holder.motivoView = (TextView) convertView.findViewById(R.id.MOTIVO);
                stage = "4";
                convertView.setTag(holder);
                stage = "5";
            } else {
                // A recycled view still carries the holder set when it was first inflated, so
                // stage 1 in a toast marks the recycled path.
                stage = "1";
            }
            // Both paths read the holder back from the tag, so a recycled view must have been
            // inflated by this adapter.
            holder = (CorregirIvasHolder)convertView.getTag();
            // Inner try: a failure while filling the row shows a toast starting ERROR FR with the
            // position and the exception, and the view is still returned, possibly half filled.
            try {
                // Column 8 equal to "1" grays all thirteen visible fields. Otherwise
                // setBackgroundResource(0) clears the background, which is needed because a
                // recycled view may still be gray from an earlier row.
                if (AppUtils.nullToEmpty(screen.rowData[8][position]).equals("1")) {
                    holder.horaView.setBackgroundColor(Color.GRAY);
                    holder.numeroView.setBackgroundColor(Color.GRAY);
                    holder.salaView.setBackgroundColor(Color.GRAY);
                    holder.importeView.setBackgroundColor(Color.GRAY);
                    holder.totalIvaView.setBackgroundColor(Color.GRAY);
                    holder.baseView.setBackgroundColor(Color.GRAY);
                    holder.cuotaView.setBackgroundColor(Color.GRAY);
                    holder.tipoView.setBackgroundColor(Color.GRAY);
                    holder.clienteView.setBackgroundColor(Color.GRAY);
                    holder.codIvaView.setBackgroundColor(Color.GRAY);
                    holder.puestoView.setBackgroundColor(Color.GRAY);
                    holder.motivoView.setBackgroundColor(Color.GRAY);
                    holder.civaAtView.setBackgroundColor(Color.GRAY);
                } else {
                    holder.horaView.setBackgroundResource(0);
                    holder.numeroView.setBackgroundResource(0);
                    holder.salaView.setBackgroundResource(0);
                    holder.importeView.setBackgroundResource(0);
                    holder.totalIvaView.setBackgroundResource(0);
                    holder.baseView.setBackgroundResource(0);
                    holder.cuotaView.setBackgroundResource(0);
                    holder.tipoView.setBackgroundResource(0);
                    holder.clienteView.setBackgroundResource(0);
                    holder.codIvaView.setBackgroundResource(0);
                    holder.puestoView.setBackgroundResource(0);
                    holder.motivoView.setBackgroundResource(0);
                    holder.civaAtView.setBackgroundResource(0);
                }
                // Text is written only when column 4 exists, so with a null column 4 the views
                // keep their previous text. Mapping examples: HORA from column 15, NUMERO from 16,
                // CLIENTE from 17, PUESTO from 19, MOTIVO from 20, CIVA_AT from 21.
                if (screen.rowData[4] != null) {
                    holder.horaView.setText(screen.rowData[15][position]);
                    holder.numeroView.setText(screen.rowData[16][position]);
                    holder.salaView.setText(screen.rowData[6][position]);
                    holder.importeView.setText(screen.rowData[7][position]);
                    holder.totalIvaView.setText(screen.rowData[10][position]);
                    holder.baseView.setText(screen.rowData[11][position]);
                    holder.cuotaView.setText(screen.rowData[12][position]);
                    holder.tipoView.setText(screen.rowData[13][position]);
                    holder.clienteView.setText(screen.rowData[17][position]);
                    holder.codIvaView.setText(screen.rowData[14][position]);
                    holder.puestoView.setText(screen.rowData[19][position]);
                    holder.motivoView.setText(screen.rowData[20][position]);
                    holder.civaAtView.setText(screen.rowData[21][position]);
                }
                // Column 18 picks the text color: "1" gives red, "2" gives yellow, and anything
                // else, including null, gives white. Every branch sets all thirteen fields, so no
                // color carries over from a recycled row.
                String colorVal = AppUtils.nullToEmpty(screen.rowData[18][position]);
                if (colorVal.equals("1")) {
                    holder.horaView.setTextColor(Color.RED);
                    holder.numeroView.setTextColor(Color.RED);
                    holder.salaView.setTextColor(Color.RED);
                    holder.importeView.setTextColor(Color.RED);
                    holder.totalIvaView.setTextColor(Color.RED);
                    holder.baseView.setTextColor(Color.RED);
                    holder.cuotaView.setTextColor(Color.RED);
                    holder.tipoView.setTextColor(Color.RED);
                    holder.clienteView.setTextColor(Color.RED);
                    holder.codIvaView.setTextColor(Color.RED);
                    holder.puestoView.setTextColor(Color.RED);
                    holder.motivoView.setTextColor(Color.RED);
                    holder.civaAtView.setTextColor(Color.RED);
                } else if (AppUtils.nullToEmpty(screen.rowData[18][position]).equals("2")) {
                    holder.horaView.setTextColor(Color.YELLOW);
                    holder.numeroView.setTextColor(Color.YELLOW);
                    holder.salaView.setTextColor(Color.YELLOW);
                    holder.importeView.setTextColor(Color.YELLOW);
                    holder.totalIvaView.setTextColor(Color.YELLOW);
                    holder.baseView.setTextColor(Color.YELLOW);
                    holder.cuotaView.setTextColor(Color.YELLOW);
                    holder.tipoView.setTextColor(Color.YELLOW);
                    holder.clienteView.setTextColor(Color.YELLOW);
                    holder.codIvaView.setTextColor(Color.YELLOW);
                    holder.puestoView.setTextColor(Color.YELLOW);
                    holder.motivoView.setTextColor(Color.YELLOW);
                    holder.civaAtView.setTextColor(Color.YELLOW);
                } else {
                    holder.horaView.setTextColor(Color.WHITE);
                    holder.numeroView.setTextColor(Color.WHITE);
                    holder.salaView.setTextColor(Color.WHITE);
                    holder.importeView.setTextColor(Color.WHITE);
                    holder.totalIvaView.setTextColor(Color.WHITE);
                    holder.baseView.setTextColor(Color.WHITE);
                    holder.cuotaView.setTextColor(Color.WHITE);
                    holder.tipoView.setTextColor(Color.WHITE);
                    holder.clienteView.setTextColor(Color.WHITE);
                    holder.codIvaView.setTextColor(Color.WHITE);
                    holder.puestoView.setTextColor(Color.WHITE);
                    holder.motivoView.setTextColor(Color.WHITE);
                    holder.civaAtView.setTextColor(Color.WHITE);
                }
                // When checked, CIVA_AT replaces MOTIVO. GONE removes a view from the layout, so
                // only one of the two takes space in the row.
                if (screen.motivoCheck.isChecked()) {
                    holder.motivoView.setVisibility(View.GONE);
                    holder.civaAtView.setVisibility(View.VISIBLE);
                } else {
                    holder.motivoView.setVisibility(View.VISIBLE);
                    holder.civaAtView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Toast.makeText(screen, new StringBuilder("ERROR FR: uno").append(position).append(" ").append(e.toString()).toString(), Toast.LENGTH_LONG).show();
            }
            return convertView;
        } catch (Exception e) {
            Toast.makeText(screen, new StringBuilder("dcd ").append(stage).append(" ").append(position).append(" ").append(e.toString()).toString(), Toast.LENGTH_LONG).show();
            return convertView;
        }
    }

    /**
     * Read from the screen on every call, so the list length follows rowCount. A position beyond a
     * rowData column's length throws inside getView, and the inner catch turns that into a toast.
     */
    @Override
    public int getCount() {
        return screen.rowCount;
    }
}
