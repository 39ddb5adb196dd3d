/*
 * Runnable that opens the database and sets PENDIENTE_INSTALAR_PDA to 1 on every config row. It
 * then restarts the app from the given screen.
 */
package com.bratatix.tpvand2;

class PendienteInstallTask implements Runnable
{
	final pendientes screen;
	
	@Override
	public void run()
	{
		pendientes.db.openDatabase();
		
		// Update the table
		pendientes.db.execSqliteChecked("UPDATE config SET PENDIENTE_INSTALAR_PDA = 1");

		// Runs after the update, so the restarted app finds the flag set.
		AppUtils.restartApp(screen);
	}
	
	PendienteInstallTask(pendientes screen)
	{
		this.screen = screen;
	}
}
