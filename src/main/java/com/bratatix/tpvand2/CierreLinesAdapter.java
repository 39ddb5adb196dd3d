/*
 * Supplies list rows for the closing lines in cierre.cierreData.lines, showing each line's
 * concepto and its importe formatted with cierre.importeFormat. Rows are inflated once and then
 * reused through a TextViewHolder2 kept as the view tag. The data is read from the v5_cierrecaja
 * on every call, so rows show whatever lines it currently holds.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import util.StringUtils2;

public class CierreLinesAdapter extends BaseAdapter {

    private Context context;
    final v5_cierrecaja cierre;

    public CierreLinesAdapter(final v5_cierrecaja cierre, Context context){

        this.cierre = cierre;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder2 text = null;
        try{
            // A new row is inflated and styled only when no recycled view is offered; otherwise
            // the holder saved in its tag is reused.
            if (convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.filasoperarioscierre, null);
                if (convertView instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup) convertView, true);
                }
                text = new TextViewHolder2(this);
                // Despite their names, fechaView shows the line's concepto and operarioView its
                // formatted importe.
                text.fechaView = (TextView) convertView.findViewById(R.id.CONCEPTO);
                text.operarioView = (TextView) convertView.findViewById(R.id.IMPORTE);
                convertView.setTag(text);
            }else{
                text = (TextViewHolder2) convertView.getTag();
            }

            // A failure filling one row is logged with its position and the view is still
            // returned, so one bad line does not abort the whole list.
            try {
                text.fechaView.setText(cierre.cierreData.lines.get(position).concepto);
                text.operarioView.setText(cierre.importeFormat.format(cierre.cierreData.lines.get(position).importe));
            } catch (Exception e) {
                Logger2.error("ERROR FR: "+position +" "+e.toString());
            }

        }catch(Exception e){
            Logger2.error("dcd  "+ e.toString());
        }

        return convertView;
    }

    @Override
    public int getCount(){
        // The row count is the current size of cierre.cierreData.lines, read on each call.
        return StringUtils2.valueOrDefault(cierre.cierreData.lines.size(), 0).intValue();
    }

    @Override
    public Object getItem(int pos) {
        // getItem always returns null, so row data has to be read from cierre.cierreData.lines by
        // position.
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

}
