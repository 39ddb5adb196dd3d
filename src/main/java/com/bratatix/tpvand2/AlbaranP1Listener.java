/*
 * Forwards each click to the albcpra screen's openSearch method, holding that screen from
 * construction.
 */
package com.bratatix.tpvand2;

import android.view.View;

class AlbaranP1Listener implements View.OnClickListener {
   final albcpra albaranScreen;

   AlbaranP1Listener(albcpra albcpra) {
      this.albaranScreen = albcpra;
   }

   public void onClick(View v) {
      this.albaranScreen.openSearch();
   }
}
