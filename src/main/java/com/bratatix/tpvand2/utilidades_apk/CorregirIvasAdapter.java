package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.AppUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bratatix.winex_pda3.R;

class CorregirIvasAdapter extends BaseAdapter {
    final corregir_ivas screen;
    private Context context;

    public CorregirIvasAdapter(corregir_ivas screen, Context context) {
        this.screen = screen;
        this.context = context;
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
        CorregirIvasHolder holder = null;
        // stage is reported in the error toast to show where building the row failed
        String stage = "2";
        try {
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
                stage = "1";
            }
            holder = (CorregirIvasHolder)convertView.getTag();
            try {
                if (AppUtils.nullToEmpty(screen.rowData[8][position]).equals("1")) {
                    holder.horaView.setBackgroundColor(-7829368);
                    holder.numeroView.setBackgroundColor(-7829368);
                    holder.salaView.setBackgroundColor(-7829368);
                    holder.importeView.setBackgroundColor(-7829368);
                    holder.totalIvaView.setBackgroundColor(-7829368);
                    holder.baseView.setBackgroundColor(-7829368);
                    holder.cuotaView.setBackgroundColor(-7829368);
                    holder.tipoView.setBackgroundColor(-7829368);
                    holder.clienteView.setBackgroundColor(-7829368);
                    holder.codIvaView.setBackgroundColor(-7829368);
                    holder.puestoView.setBackgroundColor(-7829368);
                    holder.motivoView.setBackgroundColor(-7829368);
                    holder.civaAtView.setBackgroundColor(-7829368);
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
                String colorVal = AppUtils.nullToEmpty(screen.rowData[18][position]);
                if (colorVal.equals("1")) {
                    holder.horaView.setTextColor(-65536);
                    holder.numeroView.setTextColor(-65536);
                    holder.salaView.setTextColor(-65536);
                    holder.importeView.setTextColor(-65536);
                    holder.totalIvaView.setTextColor(-65536);
                    holder.baseView.setTextColor(-65536);
                    holder.cuotaView.setTextColor(-65536);
                    holder.tipoView.setTextColor(-65536);
                    holder.clienteView.setTextColor(-65536);
                    holder.codIvaView.setTextColor(-65536);
                    holder.puestoView.setTextColor(-65536);
                    holder.motivoView.setTextColor(-65536);
                    holder.civaAtView.setTextColor(-65536);
                } else if (AppUtils.nullToEmpty(screen.rowData[18][position]).equals("2")) {
                    holder.horaView.setTextColor(-256);
                    holder.numeroView.setTextColor(-256);
                    holder.salaView.setTextColor(-256);
                    holder.importeView.setTextColor(-256);
                    holder.totalIvaView.setTextColor(-256);
                    holder.baseView.setTextColor(-256);
                    holder.cuotaView.setTextColor(-256);
                    holder.tipoView.setTextColor(-256);
                    holder.clienteView.setTextColor(-256);
                    holder.codIvaView.setTextColor(-256);
                    holder.puestoView.setTextColor(-256);
                    holder.motivoView.setTextColor(-256);
                    holder.civaAtView.setTextColor(-256);
                } else {
                    holder.horaView.setTextColor(-1);
                    holder.numeroView.setTextColor(-1);
                    holder.salaView.setTextColor(-1);
                    holder.importeView.setTextColor(-1);
                    holder.totalIvaView.setTextColor(-1);
                    holder.baseView.setTextColor(-1);
                    holder.cuotaView.setTextColor(-1);
                    holder.tipoView.setTextColor(-1);
                    holder.clienteView.setTextColor(-1);
                    holder.codIvaView.setTextColor(-1);
                    holder.puestoView.setTextColor(-1);
                    holder.motivoView.setTextColor(-1);
                    holder.civaAtView.setTextColor(-1);
                }
                if (screen.motivoCheck.isChecked()) {
                    holder.motivoView.setVisibility(8);
                    holder.civaAtView.setVisibility(0);
                } else {
                    holder.motivoView.setVisibility(0);
                    holder.civaAtView.setVisibility(8);
                }
            } catch (Exception e) {
                Toast.makeText(screen, new StringBuilder("ERROR FR: uno").append(position).append(" ").append(e.toString()).toString(), 1).show();
            }
            return convertView;
        } catch (Exception e) {
            Toast.makeText(screen, new StringBuilder("dcd ").append(stage).append(" ").append(position).append(" ").append(e.toString()).toString(), 1).show();
            return convertView;
        }
    }

    @Override
    public int getCount() {
        return screen.rowCount;
    }
}
