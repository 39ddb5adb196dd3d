package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

/**
 * TicketLinesAdapter2: Adaptador personalizado para una lista que muestra los detalles de las líneas de un ticket.
 * 
 * Esta clase implementa un adaptador que se utiliza para mostrar información detallada sobre las líneas de un ticket.
 * Cada elemento en la lista representa una línea en el ticket y muestra datos como el número de línea, descripción del artículo,
 * cantidad, precio, importe, valor invitado, operario y puesto.
 * 
 * 
 */
public class TicketLinesAdapter2 extends BaseAdapter {
    /** Objeto principal que contiene las líneas del ticket */
    final conflictos owner;

    /** Contexto de la interfaz de usuario */
    private Context context;

    /** 
     * Constructor de la clase TicketLinesAdapter2.
     * 
     * @param conflictos Objeto que contiene los datos de las líneas del ticket
     * @param context Contexto de la interfaz de usuario, utilizado para inflar las vistas
     */
    public TicketLinesAdapter2(conflictos conflictos , Context context) {
        this.owner = conflictos;
        this.context = context;
    }
    
    /** 
     * Obtiene el número total de líneas en el ticket.
     * 
     * @return El número de líneas en el ticket
     */
    public int getCount() {
        // The row count comes from owner.numLineas, not from the length of owner.lineas, so the
        // two must agree: getView indexes lineas by the same position.
        return owner.numLineas;
    }

    /** 
     * Obtiene el elemento en una posición específica (no utilizado en este caso).
     * 
     * @param i Posición del elemento en la lista
     * @return null, ya que no se necesita devolver un objeto específico en este adaptador
     */
    public Object getItem(int i) {
        return null;
    }

    /** 
     * Obtiene el ID del elemento en una posición específica.
     * 
     * @param i Posición del elemento en la lista
     * @return El ID del elemento, que es simplemente la posición
     */
    public long getItemId(int i) {
        return i;
    }

    
    /** 
     * Crea y devuelve la vista para un elemento en la posición especificada.
     * 
     * Este método se llama cada vez que se necesita mostrar una nueva vista para un elemento en la lista.
     *
     * @param position Posición del elemento en la lista
     * @param convertView Vista reutilizada, si existe
     * @param parent Vista padre que contiene la vista
     * @return Vista configurada para el elemento
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
		// ide records the last step reached while the row is built, so the log line in the catch
		// shows where inflation or view lookup stopped.
		String ide = null;
        View row = convertView;
        ViewHolder4 holder = null;
		try{
            if (row == null){
				ide = "2";
				LayoutInflater wineInflater = LayoutInflater.from(context);
				row = wineInflater.inflate(R.layout.filaslineasticketscerrados, null);
				ide = "2";
				if(row instanceof ViewGroup){
					AppUtils.styleTree((ViewGroup)row, true);				
				}
				holder = new ViewHolder4(this);
				ide = "3";
		        holder.column1 = (TextView)row.findViewById(R.id.num);
		        holder.column2 = (TextView)row.findViewById(R.id.descrip);
		        holder.column3 = (TextView)row.findViewById(R.id.cantidad);
		        holder.column4 = (TextView)row.findViewById(R.id.pre_vent);
		        holder.column5 = (TextView)row.findViewById(R.id.importe);
		        holder.column6 = (TextView)row.findViewById(R.id.valorinvitado);
		        holder.column7 = (TextView)row.findViewById(R.id.operario);
		        holder.column8 = (TextView)row.findViewById(R.id.puesto);

				ide = "4";
		        // The holder is stored as the tag so a recycled convertView skips inflation and
		        // findViewById. The else branch relies on every reused row carrying a ViewHolder4
		        // tag.
		        row.setTag(holder);
				ide = "5";
			}else{
			  	ide = "6";
			  	holder = (ViewHolder4) row.getTag();
			}
		}catch(Exception e){
        	Logger2.log("xdcd " + ide + " "+ position + " " + e.toString());
        	// Sin una fila preparada por completo no hay holder que rellenar
        	holder = null;
        }

    	try{
	        // Columns 0-4 and 6-8 of a line go to the views num, descrip, cantidad, pre_vent,
	        // importe, valorinvitado, operario and puesto. Column 5 is a flag and is never shown
	        // directly.
	        holder.column1.setText(owner.lineas[position][0]);
	        holder.column2.setText(owner.lineas[position][1]);
	        holder.column3.setText(owner.lineas[position][2]);
	        holder.column4.setText(owner.lineas[position][3]);
	        holder.column5.setText(owner.lineas[position][4]);
	        holder.column6.setText(owner.lineas[position][6]);
	        holder.column7.setText(owner.lineas[position][7]);
	        holder.column8.setText(owner.lineas[position][8]);
            // The flag in column 5 goes through AppUtils.safeString before it is compared. "1"
            // replaces price and amount with "Invit.", and "2" replaces them with "Desecho". These
            // overrides must run after the setText calls above, or they would be overwritten.
            if(AppUtils.nullToEmpty(owner.lineas[position][5]).equals("1")) {
                holder.column4.setText("Invit.");
                holder.column5.setText("Invit.");
            }
            if(AppUtils.nullToEmpty(owner.lineas[position][5]).equals("2")) {
                holder.column4.setText("Desecho");
                holder.column5.setText("Desecho");
            }
	        
    	}catch(Exception e){
        	// A failure here is only logged. The row is still returned, and any view not yet set
        	// keeps the text it held before.
        	Logger2.log("ERROR FRss: " + e.toString());
        } 

        return row;
    }

}
