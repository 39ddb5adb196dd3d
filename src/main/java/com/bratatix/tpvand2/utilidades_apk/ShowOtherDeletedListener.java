/*
 * Click handler that passes the ly_otros_borrados layout and the screen's otrosBorrados to
 * inicial.toggleLayout; that method alone defines what changes.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.view.View;
import android.widget.LinearLayout;

import com.bratatix.winex_pda3.R;

class ShowOtherDeletedListener implements View.OnClickListener {
  final inicial screen;

  ShowOtherDeletedListener(inicial screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View v) {
    screen.toggleLayout((LinearLayout) screen.findViewById(R.id.ly_otros_borrados), screen.otrosBorrados);
  }
}
