/*
 * Shows a long toast on informe_vario saying the named file does not exist or is empty. Being a
 * Runnable, it can be posted to the UI thread.
 */
package com.bratatix.tpvand2;

import android.widget.Toast;

class NoFileToastRunnable implements Runnable
{
	final informe_vario informe_vario;
	final String fileName;
	
	NoFileToastRunnable(informe_vario informe_vario, String filename)
	{
		this.informe_vario = informe_vario;
		this.fileName = filename;
	}
	
	public void run()
	{
		Toast.makeText(this.informe_vario, "NO EXISTE EL FICHERO " + this.fileName + " O ESTA VACIO", Toast.LENGTH_LONG).show();
	}
}
