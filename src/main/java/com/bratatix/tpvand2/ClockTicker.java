/*
 * Shows the current time as HH:mm in a TextView and reposts itself on menu.clockHandler after 1000
 * ms, so a single post keeps the clock updating.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ClockTicker implements Runnable
{      	
	final Menu menu;
	final TextView timeView;
                  	
	public void run() 
	{
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
		String currentTime = formatter.format(new Date());
		timeView.setText(currentTime);
		menu.clockHandler.postDelayed(this, 1000);
	}
	
	ClockTicker(Menu menu, TextView tv)
	{
		this.menu = menu;
		this.timeView = tv;
	}
}
