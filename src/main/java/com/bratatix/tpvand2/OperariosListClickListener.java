/*
 * Click handler that forwards every click to the list screen's nuevoOperario method.
 */
package com.bratatix.tpvand2;

import android.view.View;

class OperariosListClickListener implements View.OnClickListener
{
	final operarios_lista list;
	
	public void onClick(View v)
	{
		list.nuevoOperario();
	}
	
	OperariosListClickListener(operarios_lista list)
	{
		this.list = list;
	}
}
