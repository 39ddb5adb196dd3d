/*
 * Dialog button handler that calls deleteProveedor on the proveedor screen, whatever button index
 * it receives.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ProveedorCancelClickListener implements DialogInterface.OnClickListener
{
	final proveedor proveedor;

	ProveedorCancelClickListener(proveedor proveedor)
	{
		this.proveedor = proveedor;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		this.proveedor.deleteProveedor();
	}
}
