/*
 * Forwards a click on the bound view to objetos.insertNewObjeto.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ObjectsClickListener implements android.view.View.OnClickListener
{
	final objetos objects;

	ObjectsClickListener(objetos objects)
	{
		this.objects = objects;
	}

	@Override
	public void onClick(android.view.View v)
	{
		objects.insertNewObjeto();
	}
}
