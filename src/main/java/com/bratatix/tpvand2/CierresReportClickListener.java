/*
 * Starts the cash-closing report on click by showing the progress bar, emptying the static row
 * buffer, hiding listaCuentas and launching InformeCierresTask with one empty string.
 */
package com.bratatix.tpvand2;

import android.view.View;

import java.lang.reflect.Array;

class CierresReportClickListener implements android.view.View.OnClickListener {
   final informe_cierres_de_caja screen;

   CierresReportClickListener(final informe_cierres_de_caja screen) {
      this.screen = screen;
   }

   @Override
   public void onClick(View v) {
      this.screen.progressBar.setVisibility(View.VISIBLE);
      // The dimensions {0, 13} give an empty String[0][13], so rows left from an earlier run are
      // gone before the task starts.
      informe_cierres_de_caja.rowBuffer = (String[][])Array.newInstance(String.class, new int[]{0, 13});
      this.screen.listaCuentas.setVisibility(View.GONE);
      (new InformeCierresTask(this.screen)).execute(new String[]{""});
   }
}
