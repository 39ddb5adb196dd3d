/*
 * Confirm callback that starts the brand download only when the entered value equals a number
 * derived from today's date. The text, order line and position arguments are ignored.
 */
package com.bratatix.tpvand2;

import app.model.OrderLine;

import java.util.Calendar;

import app.trazas.UpdateManager;

class DateCodeChecker implements ConfirmCallback {

   final config owner;

   @Override
   public void confirm(String value, String text, OrderLine orderline, int position) {
	   Calendar cal    = Calendar.getInstance();
	   int		dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);	
	   // Calendar counts Sunday as 1, so subtracting one gives Monday=1 through Saturday=6, and
	   // Sunday's 0 is remapped to 7.
	   dayOfWeek -= 1;
	   if(dayOfWeek==0)
		   dayOfWeek = 7;
	   
	   // Example: Wednesday the 10th gives 1535*3*10 = 46050.
	   String code = 1535*dayOfWeek*cal.get(Calendar.DAY_OF_MONTH) + "";
	   
	   if(AppUtils.nullToEmpty(value).equals(code))
	   {
          UpdateManager.startBrandDownload(owner);
	   }
   }
   
   DateCodeChecker(config activity){
      super();
      owner = activity;
   }
}
