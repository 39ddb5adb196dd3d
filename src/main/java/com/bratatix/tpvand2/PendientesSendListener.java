package com.bratatix.tpvand2;

import app.model.Bill;

import android.view.View;
import android.widget.BaseAdapter;

class PendientesSendListener implements View.OnClickListener
{
	final pendientes screen;

	@Override
	public void onClick(View arg0) 
	{
		for(int i=0;i<pendientes.pendingItems.size();i++)
        {
        	if(((Bill) pendientes.pendingItems.get(i)).isSelected()&&AppUtils.nullToEmpty(((Bill) pendientes.pendingItems.get(i)).getState()).contains("J"))
        	{
        		pendientes.db.executeUpdate("update p1011997 set ESTADO='"+((Bill) pendientes.pendingItems.get(i)).getState().replace("J", "")+"' where N_PARTE="+((Bill) pendientes.pendingItems.get(i)).getId());
        		pendientes.db.executeUpdate("update p2011997 set VISTOCOCINA=0, VEZIMP='0', ESTADOIMP='0' where vezimp = 3 and n_parte="+((Bill) pendientes.pendingItems.get(i)).getId());
        		pendientes.db.insertRecord("insert into impresion (id_doc, camarero, tipo, puesto, imp, varios_ids_en_mesa) values ("+((Bill) pendientes.pendingItems.get(i)).getId()+", '"+pendientes.waiterId+"', '1','"+pendientes.terminalNumber+"','1','0')");
        		
        		((Bill) pendientes.pendingItems.get(i)).setState(((Bill) pendientes.pendingItems.get(i)).getState().replace("J", ""));
        	}
        	((Bill) pendientes.pendingItems.get(i)).setSelected(false);
        }
        ((BaseAdapter)pendientes.pendientesList.getAdapter()).notifyDataSetChanged();
	} 
	PendientesSendListener(pendientes pendientes4)
	{
		this.screen = pendientes4;
	}
}
