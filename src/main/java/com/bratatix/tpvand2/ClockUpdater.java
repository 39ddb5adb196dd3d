/*
 * Writes the current time as zero-padded 24-hour HH:MM, e.g. 09:05, into the pendientes clock
 * label if it exists, then always calls onClockTick.
 */
package com.bratatix.tpvand2;

import java.util.Calendar;

class ClockUpdater implements Runnable {
final SyncTimerTask owner;

ClockUpdater(final SyncTimerTask j) {
    owner=j;

}

public void run() {
	
	  Calendar cal=Calendar.getInstance(); 
                  int hora = cal.get(cal.HOUR_OF_DAY);
                  int minutos = cal.get(cal.MINUTE);

                  if (pendientes.clockLabel != null) pendientes.clockLabel.setText(String.format("%02d", hora) + ":" + String.format("%02d", minutos));
				  pendientes.onClockTick();
                
}



}
