/*
 * Click handler for the second tab of the inicial screen. It scrolls to the top and gives pagina2
 * the dark grey background with white text. pagina1 and pagina3 get the plain grey drawable from
 * ButtonDrawables. It then sets panelFirst visible, panelSecond and panelThird gone, and clears
 * any focus held within layout02.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bratatix.tpvand2.AppUtils;
import app.drawable.ButtonDrawables;
import com.bratatix.winex_pda3.R;

class ShowSecondTabListener implements View.OnClickListener {
  final inicial screen;
  final LinearLayout panelFirst;
  final LinearLayout panelSecond;
  final LinearLayout panelThird;

  @Override
  public void onClick(View v) {
    screen.scroll.smoothScrollTo(0, 0);
    screen.scroll.fullScroll(ScrollView.FOCUS_UP);
    // Only the selected tab gets a plain background colour; the two others get a drawable built
    // from gris_fondo and white.
    screen.pagina2.setBackgroundColor(AppUtils.getColor(R.color.gris_oscuro));
    screen.pagina2.setTextColor(Color.WHITE);
    screen.pagina1.setBackgroundDrawable(ButtonDrawables.createLayoutDrawable(
        AppUtils.getColor(R.color.gris_fondo), Color.WHITE, null, null, null));
    screen.pagina3.setBackgroundDrawable(ButtonDrawables.createLayoutDrawable(
        AppUtils.getColor(R.color.gris_fondo), Color.WHITE, null, null, null));
    panelFirst.setVisibility(View.VISIBLE);
    panelSecond.setVisibility(View.GONE);
    panelThird.setVisibility(View.GONE);
    screen.layout02.clearFocus();
  }

  ShowSecondTabListener(inicial screen, LinearLayout panelFirst, LinearLayout panelSecond, LinearLayout panelThird) {
    this.screen = screen;
    this.panelFirst = panelFirst;
    this.panelSecond = panelSecond;
    this.panelThird = panelThird;
  }
}
