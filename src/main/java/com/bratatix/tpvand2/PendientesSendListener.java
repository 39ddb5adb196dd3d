/*
 * Sends every selected pending item whose state contains "J". The J is removed from ESTADO in
 * p1011997, the item's p2011997 lines with vezimp 3 are reset, and a print job is queued in
 * impresion for this waiter and terminal.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;

class PendientesSendListener implements View.OnClickListener
{
	final pendientes screen;

	@Override
	public void onClick(View v) 
	{
		for(int i=0;i<pendientes.pendingItems.size();i++)
        {
        	if(pendientes.pendingItems.get(i).isSelected()&&AppUtils.nullToEmpty(pendientes.pendingItems.get(i).getState()).contains("J"))
        	{
        		pendientes.db.executeUpdate("update p1011997 set ESTADO='"+pendientes.pendingItems.get(i).getState().replace("J", "")+"' where N_PARTE="+pendientes.pendingItems.get(i).getId());
        		pendientes.db.executeUpdate("update p2011997 set VISTOCOCINA=0, VEZIMP='0', ESTADOIMP='0' where vezimp = 3 and n_parte="+pendientes.pendingItems.get(i).getId());
        		pendientes.db.insertRecord("insert into impresion (id_doc, camarero, tipo, puesto, imp, varios_ids_en_mesa) values ("+pendientes.pendingItems.get(i).getId()+", '"+pendientes.waiterId+"', '1','"+pendientes.terminalNumber+"','1','0')");
        		
        		// The in-memory state is stripped the same way so the list matches the database;
        		// for example "PJ" becomes "P".
        		pendientes.pendingItems.get(i).setState(pendientes.pendingItems.get(i).getState().replace("J", ""));
        	}
        	// Every item is deselected, whether it was sent or not.
        	pendientes.pendingItems.get(i).setSelected(false);
        }
        ((BaseAdapter)pendientes.pendientesList.getAdapter()).notifyDataSetChanged();
	} 
	PendientesSendListener(pendientes pendientes4)
	{
		this.screen = pendientes4;
	}
}
