/*
 * Switches the tabs of grupo_combinacion on click. It paints pageOneButton with the flat colorTab
 * and gives pageTwoButton a drawable built from colorButton and colorGradient. It then shows the
 * first panel passed in and hides the other.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.LinearLayout;

import app.drawable.ButtonDrawables;

class CombinacionResetClickListener implements android.view.View.OnClickListener {
   final LinearLayout panel;
   final LinearLayout otherPanel;
   final grupo_combinacion owner;

   @Override
   public void onClick(View v) {
      this.owner.pageOneButton.setBackgroundColor(grupo_combinacion.colorTab);
      this.owner
          .pageTwoButton
          .setBackgroundDrawable(
              ButtonDrawables.createLayoutDrawable(grupo_combinacion.colorButton, grupo_combinacion.colorGradient, null, null, null)
          );
      this.panel.setVisibility(View.VISIBLE);
      this.otherPanel.setVisibility(View.GONE);
   }

   /**
    * The order of the panel arguments matters: panel is the one shown on click and otherPanel is
    * the one hidden.
    */
   CombinacionResetClickListener(final grupo_combinacion owner, final LinearLayout panel, final LinearLayout otherPanel) {
      this.owner = owner;
      this.panel = panel;
      this.otherPanel = otherPanel;
   }
}
