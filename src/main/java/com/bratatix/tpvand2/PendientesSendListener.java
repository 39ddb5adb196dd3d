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
        	if(((Bill) pendientes.pendingItems.get(i)).isPending()&&AppUtils.nullToEmpty(((Bill) pendientes.pendingItems.get(i)).getState()).contains("J"))
        	{
        		pendientes.dbHelper.executeUpdate("update p1011997 set ESTADO='"+((Bill) pendientes.pendingItems.get(i)).getState().replace("J", "")+"' where N_PARTE="+((Bill) pendientes.pendingItems.get(i)).getId());
        		pendientes.dbHelper.executeUpdate("update p2011997 set VISTOCOCINA=0, VEZIMP='0', ESTADOIMP='0' where vezimp = 3 and n_parte="+((Bill) pendientes.pendingItems.get(i)).getId());
        		pendientes.dbHelper.executeInsert("insert into impresion (id_doc, camarero, tipo, puesto, imp, varios_ids_en_mesa) values ("+((Bill) pendientes.pendingItems.get(i)).getId()+", '"+pendientes.waiterId+"', '1','"+pendientes.posId+"','1','0')");
        		
        		((Bill) pendientes.pendingItems.get(i)).setState(((Bill) pendientes.pendingItems.get(i)).getState().replace("J", ""));
        	}
        	((Bill) pendientes.pendingItems.get(i)).setSelected(false);
        }
        ((BaseAdapter)pendientes.listaFamilias.getAdapter()).notifyDataSetChanged();
	} 
	PendientesSendListener(pendientes pendientes4)
	{
		this.screen = pendientes4;
	}
}
