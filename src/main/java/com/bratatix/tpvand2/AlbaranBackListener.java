/*
 * Handles a back click on the albcpra screen: if its dirty flag is false it calls saveChanges,
 * sets a cancelled result and finishes; otherwise it only shows a notice.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.view.View;

class AlbaranBackListener implements View.OnClickListener {
   final albcpra albaranScreen;

   public void onClick(View v) {
      if (!albaranScreen.dirty) {
         albaranScreen.saveChanges();
         albaranScreen.setResult(Activity.RESULT_CANCELED);
         albaranScreen.finish();
      }
      else {
          albaranScreen.showNotice("Entrada con cambios pendientes");
      }
   }

   AlbaranBackListener(albcpra albcpra) {
      this.albaranScreen = albcpra;
   }
}
