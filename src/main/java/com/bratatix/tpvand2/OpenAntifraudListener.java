/*
 * Click handler that launches AntifraudeWeltetorActivity from the owning config screen, using an
 * explicit intent with no extras.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

import com.bratatix.tpvand2.activities.AntifraudeWeltetorActivity;

class OpenAntifraudListener implements View.OnClickListener {

   final config owner;

   @Override
   public void onClick(View v) {
	   Intent i = new Intent(owner, AntifraudeWeltetorActivity.class);
	   owner.startActivity(i);
	   
   }
   
   OpenAntifraudListener(config activity){
      super();
      owner = activity;
   }
}
