package com.bratatix.tpvand2;

/**
 * Runnable whose only action is to call checkStorage on the stored screen.
 */
class PendientesRefreshTask2 implements Runnable
{
	final pendientes screen;
	
    public void run()
    {
    	screen.checkStorage();
    }
    
    PendientesRefreshTask2(pendientes screen)
    {
    	this.screen = screen;
    }
}
