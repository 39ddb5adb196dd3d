/*
 * Click handler that leaves the app for LaunchSettingsActivity: it shuts down UiThread, starts the
 * activity, then ends the process with System.exit(0).
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

import com.bratatix.tpvand2.activities.LaunchSettingsActivity;

import ui.UiThread;

class LaunchSettingsListener implements View.OnClickListener {
   final config config4;

   LaunchSettingsListener(config config) {
      this.config4 = config;
   }

   @Override
   public void onClick(View view) {
      try {
         Intent intent = new Intent(this.config4, LaunchSettingsActivity.class);
         UiThread.shutdown();
         this.config4.startActivity(intent);
         System.exit(0);
      } catch (Exception e) {
      }

   }
}
