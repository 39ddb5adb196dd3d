/*
 * Binds facturascompletas.cuentaRows to invoice rows of eleven text fields such as hora, numero,
 * importe and formaCobro. A row is inflated once and its views cached in a FacturaViewHolder tag
 * that recycled rows reuse. Each bind fills the fields from fixed column indexes, then restyles
 * the whole row: black on green when column 1 equals the owner's selectedFacturaId, the default
 * style otherwise. Errors are logged with a step marker rather than thrown, so a failing row still
 * returns whatever view it has.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class FacturaRowAdapter extends BaseAdapter {

	final  facturascompletas owner;
	
    private Context context;

    public FacturaRowAdapter(final  facturascompletas t_owner,Context ctx) {
        owner=t_owner;
        context=ctx;
    }

    @Override
    public int getCount() {
    	// A null row array is treated as an empty list.
    	if (owner.cuentaRows == null) return 0;
        return owner.cuentaRows.length;        
    }

    @Override
    public Object getItem(int arg) {
        return null;
    }

    @Override
    public long getItemId(int arg) {
        return arg;
    }
    	
    @Override
    	public View getView(int position, View convertView, ViewGroup parent) {

    		// Progress marker included in the log line so a failure can be placed in the inflate,
    		// lookup or styling stage.
    		String step="1";
    		try{
        		FacturaViewHolder viewHolder;


        		if(convertView == null){
        			step="2";
        			LayoutInflater inflater = LayoutInflater.from(context);

        			convertView = inflater.inflate(R.layout.filas_factura_completa, null);
        			viewHolder = new FacturaViewHolder(this);
        			step="3";
        			viewHolder.hora = (TextView) convertView.findViewById(R.id.HORA);
        			viewHolder.numero = (TextView) convertView.findViewById(R.id.NUMERO);
        			viewHolder.sala = (TextView) convertView.findViewById(R.id.SALA);
        			viewHolder.mesa = (TextView) convertView.findViewById(R.id.MESA);
        			viewHolder.concepto = (TextView) convertView.findViewById(R.id.CONCEPTO);
        			viewHolder.operario = (TextView) convertView.findViewById(R.id.OPERARIO);
        			viewHolder.importe = (TextView) convertView.findViewById(R.id.IMPORTE);
        			viewHolder.formaCobro = (TextView) convertView.findViewById(R.id.FCOBRO);
					viewHolder.nombreCliente = (TextView) convertView.findViewById(R.id.NOMCLIENTE);
					viewHolder.puesto = (TextView) convertView.findViewById(R.id.PUESTO);
					viewHolder.puntoVenta = (TextView) convertView.findViewById(R.id.PUNTOVENTA);

        			step="4";
        			convertView.setTag(viewHolder);
        			step="5";
        		}else{
        			// Recycled rows reuse the cached holder and skip all view lookups.
        			viewHolder = (FacturaViewHolder) convertView.getTag();
        		}
        		try { 
                // Column 1 is the row key: when it is null no text is set, so a recycled view
                // keeps the texts it showed before.
                if(owner.cuentaRows[position][1]!=null){
					// Mapping: 12 numero, 11 hora, 6 sala, 7 mesa, 4 concepto, 14 operario, 9
					// importe, 15 nombreCliente, 16 puesto, 18 formaCobro, 17 puntoVenta; columns
					// 0, 2, 3, 5, 8, 10 and 13 are not shown.
					viewHolder.numero.setText(owner.cuentaRows[position][12]);
					viewHolder.hora.setText(owner.cuentaRows[position][11]);
					viewHolder.sala.setText(owner.cuentaRows[position][6]);
					viewHolder.mesa.setText(owner.cuentaRows[position][7]);
        			viewHolder.concepto.setText(owner.cuentaRows[position][4]);
        			viewHolder.operario.setText(owner.cuentaRows[position][14]);
        			viewHolder.importe.setText(owner.cuentaRows[position][9]);
					viewHolder.nombreCliente.setText(owner.cuentaRows[position][15]);
					viewHolder.puesto.setText(owner.cuentaRows[position][16]);
					viewHolder.formaCobro.setText(owner.cuentaRows[position][18]);
					viewHolder.puntoVenta.setText(owner.cuentaRows[position][17]);
                }
        		}catch(Exception e) {
        			// A failing column stops filling the remaining fields, but styling below still
        			// runs.
        			Logger2.log("ERROR FR: uno"+position+" "+e.toString());
        		}
				step="7";
        		// This sits outside the inner try, so a null column 1 throws here and the outer
        		// handler catches it, skipping the styling.
        		if(owner.cuentaRows[position][1].equals(owner.selectedFacturaId)){
        			step="7a";
        			// Selected row: black text on the verde_loomis resource color when
        			// alternateColors is set, plain green otherwise.
        			if(convertView instanceof ViewGroup) AppUtils.styleTree((ViewGroup) convertView, true, Color.BLACK,AppFlags.alternateColors?owner.getResources().getColor(com.bratatix.winex_pda3.R.color.verde_loomis):Color.GREEN); 			
        		}
        		else{
        			// Unselected rows are restyled too, so a recycled view that was highlighted
        			// loses its green.
        			if(convertView instanceof ViewGroup) AppUtils.styleTree((ViewGroup) convertView, true); 
        		}
    		} catch (Exception e) {
    			
    			// The view is returned even after an error; if inflation threw, it is still null.
    			Logger2.log("Gdcd "+step+" "+position+" "+e.toString());
    		}
    		return convertView;
    	}



}
